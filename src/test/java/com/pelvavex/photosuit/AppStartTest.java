/*
 * Two Robolectric tests of startup. One checks what the application object leaves behind before
 * any screen opens: the image loader, the stored user agent, a future alarm and an ad log line.
 * The other launches the splash offline and checks the default ad settings it stores and the start
 * screen it opens.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.smartmob.simple.mehndi.design.image.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpAdsLoaderAgentAndAlarm() {
        Context app = TestSupport.app();
        assertTrue(app instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // The stored user agent must end with "(1;1.0)"; the empty default makes a missing value
        // fail.
        assertTrue(AppUtils.getPrefString(app, "User_Agent", "").endsWith("(1;1.0)"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
        // The condition never holds, so this only spends its 20 ms limit, giving background
        // startup work time to log before the check below.
        TestSupport.waitFor(() -> false, 20);
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("Intilize OpenAds")));
    }

    @Test
    public void launcherOfflineStoresDefaultsAndOpensStartScreen() {
        TestSupport.setOnline(false);
        ActivityController<SplashActivty2> splash = Robolectric.buildActivity(SplashActivty2.class).setup();
        // The wait's result is not asserted; assertNotNull below fails if nothing was started
        // within 2000 ms.
        TestSupport.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null, 2000);

        Context app = TestSupport.app();
        assertEquals(7, AppUtils.getPrefInt(app, "interstitial_position", 0));
        assertEquals(3, AppUtils.getPrefInt(app, "rotate_position", 0));
        assertEquals(100, AppUtils.getPrefInt(app, "google_ad_ratio", 0));
        // Reading with a default of true means the check passes only if false was actually stored.
        assertFalse(AppUtils.getPrefBoolean(app, Constants.NO_SERVICE_KEY, true));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.lyStart).getVisibility());
        assertNotNull(start.findViewById(R.id.lyIdeas));
        assertNotNull(start.findViewById(R.id.lymywork));
        // With no server data the first more-app label keeps its bundled string.
        assertEquals(start.getString(R.string.moreapps_1), start.txtMoreApp1.getText().toString());
    }
}
