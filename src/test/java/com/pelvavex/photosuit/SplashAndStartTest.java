/*
 * Launches the splash either against a local ContentServer serving a settings folder or with the
 * network off. It waits for the splash to open StartActivity, then checks stored preferences,
 * dialogs, the intents the buttons start and the review request. settings copies the shipped
 * settings.json into a temp folder with text replaced, and launch starts the server, sets
 * connectivity and builds both screens. The server and splash fields are shared between a test and
 * the helpers, and @After stops whatever server is left in the field.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavex.howtodraw.MainActivity;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.pelvavex.photosuit.util.ExitHelper;
import com.smartmob.simple.mehndi.design.image.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAndStartTest {

    ContentServer server;
    SplashActivty2 splash;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    // the shipped settings with some values replaced, in a data folder of its own
    File settings(String... fromTo) throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        String json = new String(Files.readAllBytes(new File("stubs/server/data/settings.json").toPath()), "UTF-8");
        // Arguments are from/to pairs applied in order with String.replace, so every exact match
        // changes, and a pair that matches nothing leaves the file as it was; an odd count fails
        // on the missing partner.
        for (int i = 0; i < fromTo.length; i += 2) json = json.replace(fromTo[i], fromTo[i + 1]);
        Files.write(new File(dir, "settings.json").toPath(), json.getBytes("UTF-8"));
        return dir;
    }

    // launches the app and returns the start screen the splash opened
    StartActivity launch(File data, boolean online) throws Exception {
        // Only an online launch starts a server, and the new one replaces whatever the field held.
        if (online) server = TestSupport.startServer(data);
        TestSupport.setOnline(online);
        splash = Robolectric.buildActivity(SplashActivty2.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Every launch, whatever the reply, must open StartActivity within 5000 ms and finish the
        // splash.
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(StartActivity.class, next).setup().get();
    }

    static String dialogMessage(StartActivity start) {
        return ((TextView) start.dialogManager.alertDialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String nextStarted(StartActivity start) {
        Intent intent = shadowOf(start).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    // the app started for a result comes back: the spinner shown before it is gone
    static void returnFrom(StartActivity start) {
        ShadowActivity.IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        // A non-negative request code shows the intent was started for a result; the canceled
        // reply must hide the spinner shown before it.
        assertTrue(started.requestCode >= 0);
        shadowOf(start).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(start.materialProgressDialog.isShowing());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one, visible or
     * not; returns null when none matches.
     */
    static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void launchStoresSettingsShowsAppOpenAdAndOpensStart() throws Exception {
        // Changing interstitial_position from 7, the value AppStartTest sees stored offline, to 4
        // makes the served value detectable; the test expects 4 under progress_ad_count.
        StartActivity start = launch(settings("\"interstitial_position\": \"7\"", "\"interstitial_position\": \"4\""), true);
        // The ad loader's startOpened flag is set here, unlike the failed-request case below.
        assertTrue(splash.adLoader.startOpened);
        assertEquals("IMG_16_9_APP_INSTALL#placement_native", AppUtils.getPrefString(start, Constants.FACEBOOK_NATIVE_ID_KEY, ""));
        assertEquals("ca-app-pub-3940256099942544/9257395921", AppUtils.getPrefString(start, Constants.GOOGLE_APP_OPEN_ID_KEY, ""));
        assertEquals(4, AppUtils.getPrefInt(start, "progress_ad_count", 0));
        assertTrue(AppUtils.getPrefString(start, "updateappdata", "").contains("Kurti Designs"));
    }

    @Test
    public void failedRequestOpensStartAtOnce() throws Exception {
        // Online with no server running, so the settings request fails; the splash must still
        // start the next screen within 5000 ms, with startOpened false.
        TestSupport.setOnline(true);
        splash = Robolectric.buildActivity(SplashActivty2.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        assertFalse(splash.adLoader.startOpened);
    }

    @Test
    public void repliesWithoutUsableSettingsStillOpenStart() throws Exception {
        // Each launch serves a reply that lacks something: meta_values renamed, statuscode 0,
        // admob_ad_id renamed. launch itself asserts that the start screen still opens each time.
        StartActivity start = launch(settings("\"meta_values\"", "\"other_values\""), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(start.getString(R.string.moreapps_1), start.txtMoreApp1.getText().toString());
        // Stopped before the next launch, since launch overwrites the field and @After stops only
        // the last server.
        server.stop();
        launch(settings("\"statuscode\": 1", "\"statuscode\": 0"), true);
        server.stop();
        launch(settings("\"admob_ad_id\"", "\"other_id\""), true);
    }

    @Test
    public void noServiceIsStoredAndShownOnStart() throws Exception {
        // A statuscode of 3 in the reply is stored as no-service and shown as the start screen's
        // dialog message.
        StartActivity start = launch(settings("\"statuscode\": 1", "\"statuscode\": 3"), true);
        assertTrue(AppUtils.getPrefBoolean(start, Constants.NO_SERVICE_KEY, false));
        assertEquals(start.getString(R.string.no_service_available), dialogMessage(start));
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        StartActivity start = launch(settings("\"update_app\": 0", "\"update_app\": 1",
                "\"current_version_code\": 1", "\"current_version_code\": 2"), true);
        // Runs 20 ms of main-looper time so that a dialog posted during start is showing before
        // its message is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(dialogMessage(start).startsWith("A new version of"));
    }

    @Test
    public void buttonsOpenTheirScreensAfterThePermission() throws Exception {
        StartActivity start = launch(null, false);
        start.startBtn.performClick();
        assertEquals(Constants.MEDIA_REQUEST_CODE, shadowOf(start).getLastRequestedPermission().requestCode);
        Object asked = shadowOf(start).getLastRequestedPermission();
        start.onRequestPermissionsResult(Constants.MEDIA_REQUEST_CODE, new String[0], new int[0]);
        start.onRequestPermissionsResult(Constants.MEDIA_REQUEST_CODE, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        // An empty result and a denial (-1 is PERMISSION_DENIED) do not ask again: the last
        // request is still the same object.
        assertSame(asked, shadowOf(start).getLastRequestedPermission());
        shadowOf(start).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Once granted, a result of 0 (PERMISSION_GRANTED) opens the dashboard; the other buttons
        // open their screens directly.
        start.onRequestPermissionsResult(Constants.MEDIA_REQUEST_CODE, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        assertEquals(com.app.DashboardActivity.class.getName(), nextStarted(start));
        start.ideasBtn.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(start));
        start.workBtn.performClick();
        assertEquals(MyWorksActivity.class.getName(), nextStarted(start));
        start.mPolicy.performClick();
        assertEquals(PrivacyPolicy.class.getName(), nextStarted(start));
    }

    @Test
    public void returnFromMyWorkRefreshesSettingsAndCategories() throws Exception {
        // Starts offline, then brings up a server and connectivity, so anything fetched comes
        // after the return from My Works.
        StartActivity start = launch(null, false);
        server = TestSupport.startServer(null);
        TestSupport.setOnline(true);
        start.workBtn.performClick();
        // Answering My Works with RESULT_OK must fill category_json_data within 8000 ms and update
        // the more-app label within 5000 ms.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.waitFor(() -> !AppUtils.getPrefString(start, "category_json_data", "").isEmpty(), 8000));
        assertTrue(TestSupport.waitFor(() -> start.txtMoreApp1.getText().toString().endsWith("Designs"), 5000));
    }

    @Test
    public void moreAppsShowStoredAppsAndOpenTheirPage() throws Exception {
        // The default served data supplies the more-app names; the first and third labels must be
        // among them, and the first two must differ.
        StartActivity start = launch(null, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> names = Arrays.asList("Rangoli Designs", "Nail Art Designs", "Blouse Designs", "Kurti Designs");
        assertTrue(names.contains(start.txtMoreApp1.getText().toString()));
        assertTrue(names.contains(start.txtMoreApp3.getText().toString()));
        assertNotEquals(start.txtMoreApp1.getText(), start.txtMoreApp2.getText());
        assertTrue(TestSupport.waitFor(() -> start.imgMoreApp3.getDrawable() instanceof BitmapDrawable, 5000));
        start.imgMoreApp2.performClick();
        // An image's tag holds the package that its market details page opens.
        assertEquals("android.intent.action.VIEW market://details?id=" + start.imgMoreApp2.getTag(), nextStarted(start));
        TestSupport.setOnline(false);
        // When offline, tapping a more-app label shows the no-connection toast once the looper
        // runs.
        start.txtMoreApp1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footerLinksStartTheirIntentsAndReviewIsAsked() throws Exception {
        // Preset to 1 before launch; the test then expects a review request after the footer
        // actions and 3 seconds of looper time.
        AppUtils.putPrefInt(TestSupport.app(), "rate_us_count", 1);
        StartActivity start = launch(null, false);
        TestSupport.setOnline(true);
        View root = start.findViewById(android.R.id.content);
        byText(root, "Feedback").performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(start).getNextStartedActivity().getAction());
        // Each footer action is started for a result; returnFrom answers it and checks that the
        // spinner is gone before the next action.
        returnFrom(start);
        byText(root, "More Apps").performClick();
        assertEquals("android.intent.action.VIEW market://search?q=pub:SmartMob", nextStarted(start));
        returnFrom(start);
        byText(root, "Share App").performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(start).getNextStartedActivity().getAction());
        returnFrom(start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(reviewAsked());
        byText(root, "Rate Us").performClick();
        assertEquals("android.intent.action.VIEW market://details?id=" + start.getPackageName(), nextStarted(start));
        returnFrom(start);
        ShadowLog.clear();
        // After the log is cleared, a fresh start screen must log no review request within 3
        // seconds.
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(reviewAsked());
    }

    static boolean reviewAsked() {
        // The request is detected only through a PlayCore log line containing requestInAppReview.
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("requestInAppReview"));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        // lastBackPressTime is static, so it is reset here so that the first press counts as a
        // first press whatever earlier tests did.
        ExitHelper.lastBackPressTime = 0;
        StartActivity start = launch(null, false);
        start.onBackPressed();
        // The first press only shows the toast; the second, right after it, finishes the screen.
        assertEquals("Press Back twice to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
