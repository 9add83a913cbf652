/*
 * Runs the nested Run test from a plain main method through JUnitCore, so RobolectricTestRunner
 * still builds the Android environment. Run marks the app online, gives the installed package a
 * signature and builds the launcher activity named by the launch intent. It waits for that
 * activity to start its follow-up screen, builds that screen as StartActivity, and prints the
 * texts of its views and of any dialog it shows.
 */
package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

// Starts the app under Robolectric (its host here) from its launcher activity, runs it until the start
// screen shows and prints that screen and its texts. Not a test: see README, "Starting the app".
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        // Each failure's stack trace is printed; the exit code is 0 only when every test passed,
        // otherwise 1.
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void launch() throws Exception {
            TestSupport.setOnline(true);
            // an installed app is signed: StartActivity logs the key hash of the signature
            shadowOf(TestSupport.app().getPackageManager()).getInternalMutablePackageInfo(TestSupport.app().getPackageName())
                    .signatures = new Signature[]{new Signature(new byte[]{1})};
            Intent launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
            // The class name comes from the package's launch intent, so whichever activity the
            // manifest declares there is built; asSubclass fails at once if it is not an Activity.
            Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
            System.out.println("Launched: " + first.getName());
            // Peeking leaves the started intent queued, so getNextStartedActivity below still
            // returns it; the splash is given up to 20000 ms.
            if (!TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000)) {
                throw new AssertionError("the start screen was not opened");
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            // Running 50 ms of main-looper time lets messages posted during setup, such as a
            // dialog, take effect before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            System.out.println("Screen: " + start.getClass().getName());
            printTexts(start.getWindow().getDecorView());
            if (start.dialogManager.isShowing()) {
                // A dialog has its own window, so its views are not under the activity's decor
                // view.
                printTexts(start.dialogManager.alertDialog.getWindow().getDecorView());
            }
        }

        /**
         * Depth-first walk: a view that is not VISIBLE is skipped with its whole subtree, and
         * every visible TextView with non-empty text, subclasses such as buttons included, prints
         * indented by two spaces.
         */
        static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
