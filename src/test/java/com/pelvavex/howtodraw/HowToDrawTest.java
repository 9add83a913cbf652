/*
 * Tests the how-to-draw flow: the category list fed by the content server, the step pager screen,
 * the stored return point, the update broadcast and Main2Activity's buttons. openList starts the
 * server, builds the list online and waits up to 5 s until the first category item has a tag.
 * openSteps takes the next started intent, checks that it targets this package's DashboardActivity
 * and builds it. Shared preferences such as category_page and category_NAME carry state from one
 * screen to the next.
 */
package com.pelvavex.howtodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvavex.photosuit.Main2Activity;
import com.pelvavex.photosuit.TestSupport;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.smartmob.simple.mehndi.design.image.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HowToDrawTest {

    ContentServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    // the category list, online, once the server's categories (shipped or in dataDir) are shown
    ActivityController<MainActivity> openList(File dataDir) throws Exception {
        TestSupport.setOnline(true);
        server = TestSupport.startServer(dataDir);
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        // A tag on the first item shows that the list has been filled from the server.
        assertTrue(TestSupport.waitFor(() -> list.get().categoryItem1.getTag() != null, 5000));
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // the screen the activity starts next (once a shown interstitial is dismissed)
    static Intent nextStarted(Activity activity) {
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 2000));
        return shadowOf(activity).getNextStartedActivity();
    }

    static DashboardActivity openSteps(Activity list) {
        Intent next = nextStarted(list);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    @Test
    public void categoryListShowsSixAPageWithThumbnails() throws Exception {
        MainActivity main = openList(null).get();
        View root = main.getWindow().getDecorView();
        // The shipped data fills the first page with six categories, e.g. the first is Round
        // Mandala, Easy, 3 Steps.
        assertEquals("Round Mandala", text(root, R.id.txt_category_name1));
        assertEquals("Easy", text(root, R.id.txt_category_level1));
        assertEquals("3 Steps", text(root, R.id.txt_category_step1));
        assertEquals("Leaf Vine", text(root, R.id.txt_category_name3));
        assertEquals("Medium", text(root, R.id.txt_category_level3));
        assertEquals("Arabic Finger", text(root, R.id.txt_category_name6));
        assertEquals("Hard", text(root, R.id.txt_category_level6));
        ImageView thumb = root.findViewById(R.id.img_category1);
        assertTrue(TestSupport.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable, 5000));

        root.findViewById(R.id.frm_next).performClick();
        // The second page holds only Bridal Hand, so item 2 is invisible; going back shows all six
        // again.
        assertEquals("Bridal Hand", text(root, R.id.txt_category_name1));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.lay_category_item2).getVisibility());
        root.findViewById(R.id.frm_previous).performClick();
        assertEquals("Round Mandala", text(root, R.id.txt_category_name1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_category_item6).getVisibility());
    }

    @Test
    public void sixLessonsEndOnTheFirstPage() throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        // Six empty folders named number-name under howtodraw give a list of exactly one full
        // page.
        for (int i = 1; i <= 6; i++) new File(dir, "howtodraw/1-lesson_" + i).mkdirs();
        MainActivity main = openList(dir).get();
        // On the last page the next icon gets a #424242 MULTIPLY tint and next keeps the page at
        // 0.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.MULTIPLY), main.nextIcon.getColorFilter());
        main.findViewById(R.id.frm_next).performClick();
        assertEquals(0, main.currentPage);
    }

    @Test
    public void offlineListShowsConnectionAlert() {
        TestSupport.setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the list shows the connection_not_available alert straight away.
        assertTrue(main.dialogManager.isShowing());
        TextView message = main.dialogManager.alertDialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.connection_not_available), message.getText().toString());
    }

    @Test
    public void stepsPagerMovesAndFinishStoresPage() throws Exception {
        MainActivity main = openList(null).get();
        // The second category opens a three-step lesson whose name is stored on finish.
        main.findViewById(R.id.lay_category_item2).performClick();
        DashboardActivity steps = openSteps(main);
        ImageView step = (ImageView) steps.viewPager.getChildAt(0);
        // The first step image loads asynchronously into the pager's first child.
        assertTrue(TestSupport.waitFor(() -> step.getDrawable() instanceof BitmapDrawable, 5000));
        TextView page = steps.findViewById(R.id.tv_pagenumber);
        View next = steps.findViewById(R.id.iv_next);
        View finish = steps.findViewById(R.id.iv_finish_next);
        assertEquals("1/3", page.getText().toString());
        next.performClick();
        next.performClick();
        // At 3/3 next is gone and the finish button and finish text appear; prev to 2/3 hides them
        // again.
        assertEquals("3/3", page.getText().toString());
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, steps.finishText.getVisibility());
        steps.findViewById(R.id.iv_prev).performClick();
        assertEquals("2/3", page.getText().toString());
        assertEquals(View.GONE, finish.getVisibility());
        assertEquals(View.GONE, steps.finishText.getVisibility());
        next.performClick();
        finish.performClick();
        // Finishing at 3/3 stores the zero-based step 2 and the category name, then closes the
        // screen.
        assertEquals(2, AppUtils.getPrefInt(steps, "category_page", 0));
        assertEquals("Simple Flower", AppUtils.getPrefString(steps, "category_NAME", ""));
        assertTrue(TestSupport.waitFor(steps::isFinishing, 2000));
    }

    @Test
    public void returnButtonReopensStoredCategoryAtStoredPage() throws Exception {
        // A stored page 1 and category Leaf Vine make the return button visible and reopen that
        // lesson at 2/3.
        AppUtils.putPrefInt(TestSupport.app(), "category_page", 1);
        AppUtils.putPrefString(TestSupport.app(), "category_NAME", "Leaf Vine");
        MainActivity main = openList(null).get();
        View back = main.findViewById(R.id.rl_return);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        DashboardActivity steps = openSteps(main);
        assertEquals("2-leaf_vine", steps.categoryInfo.name);
        // The main looper is run 100 ms ahead before the pager position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, steps.viewPager.getCurrentItem());
        assertEquals("2/3", ((TextView) steps.findViewById(R.id.tv_pagenumber)).getText().toString());
    }

    void sendUpdate(String json) {
        String pkg = TestSupport.app().getPackageName();
        // Both the action and the extra name are prefixed with the package name; idling the main
        // looper delivers the local broadcast.
        Intent intent = new Intent(pkg + ".UPDATE_ACTION").putExtra(pkg + ".SPLASH_DATA", json);
        LocalBroadcastManager.getInstance(TestSupport.app()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateBroadcastShowsUpdateDialogAndNoServiceMessage() {
        TestSupport.setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The offline alert is dismissed first, so any dialog shown afterwards comes from the
        // broadcast.
        main.dialogManager.dismiss();
        // update_app 2 brings up the Update available dialog; status 3 then shows
        // no_service_available and sets the no-service flag.
        sendUpdate("{\"statuscode\":1,\"meta_values\":{\"update_app\":2,\"update_url\":\"u\",\"current_version_code\":9}}");
        assertTrue(main.dialogManager.isShowing());
        assertEquals("Update available", ((TextView) main.dialogManager.alertDialog.findViewById(R.id.alertTitle)).getText().toString());
        sendUpdate("{\"statuscode\":3}");
        TextView message = main.dialogManager.alertDialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.no_service_available), message.getText().toString());
        assertTrue(AppUtils.getPrefBoolean(main, Constants.NO_SERVICE_KEY, false));
    }

    @Test
    public void main2OpensListAndCountsFirstButton() {
        TestSupport.setOnline(true);
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // bn1 only advances ad_counter_progress to 1; bn2 starts MainActivity and nothing else is
        // started.
        main2.findViewById(R.id.bn1).performClick();
        assertEquals(1, AppUtils.getPrefInt(main2, "ad_counter_progress", 0));
        main2.findViewById(R.id.bn2).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(main2).getComponent().getClassName());
        assertNull(shadowOf(main2).getNextStartedActivity());
    }
}
