package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.smartmob.simple.mehndi.design.image.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

// shared by the tests: network on/off, the content server stand-in, saved images, waiting on the main looper
public class TestSupport {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a single connected wifi network. Mobile is always cleared, so offline
        // really has no network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, online ? wifi : null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    // the content server stand-in on the port of the app's setting, serving the shipped data or dataDir
    public static ContentServer startServer(File dataDir) throws Exception {
        // The server listens on the port from api_base_url, so the app's requests reach it
        // unchanged.
        int port = Uri.parse(app().getString(R.string.api_base_url)).getPort();
        ContentServer server = new ContentServer(port, dataDir != null ? dataDir : new File("stubs/server/data"));
        server.start();
        return server;
    }

    // runs the main looper, its clock going along with real time, until the condition holds (at most timeoutMs)
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock forward 20 ms and sleeps 20 ms of real time, so
            // posted delays and background threads progress together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.getAsBoolean();
    }

    public static File savedDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Simple Mehndi Design Image");
    }

    // a saved image in Pictures/"Simple Mehndi Design Image", modified at the given time
    public static File saveImage(String name, long lastModified) throws Exception {
        File dir = savedDir();
        // The result of mkdirs is ignored; if it fails, the stream below throws.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes of content; the tests rely on the file's name and modification time.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Set after writing, since the write itself would update the time.
        file.setLastModified(lastModified);
        return file;
    }
}
