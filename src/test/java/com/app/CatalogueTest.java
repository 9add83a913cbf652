/*
 * Tests the catalogue and its details screen against a local content server. Each test can control
 * that server's data folder, its set of images and its status file. Helpers build the dashboard
 * online or offline and wait up to 5 s for a design's id to sit on an ImageView holding a decoded
 * bitmap. They also read back the intents the screens start. The tests cover six-design paging
 * that fetches each new page, with 14 designs in the shipped set, and rolling back the page index
 * when a page comes back empty or failed. They also cover status codes 2 and 3, the bundled
 * offline images, and the download, delete, share, set-as and handle-image result paths.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.objects.ImageData;
import com.pelvavex.photosuit.TestSupport;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Constants;
import com.smartmob.simple.mehndi.design.image.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import contentserver.ContentServer;

// Mehndi designs: the catalogue (com.app.DashboardActivity), its details screen and the downloads
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CatalogueTest.ScanShadow.class)
public class CatalogueTest {

    // Robolectric's media scanner never calls back: this one does, at once
    @Implements(MediaScannerConnection.class)
    public static class ScanShadow {
        /**
         * Calls the listener with the first path and a file Uri for it, so code waiting on the
         * scan can finish; other paths are ignored.
         */
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            if (l != null) l.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * Each test gets a fresh folder for its server data, which JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ContentServer server;

    @Before
    public void setUp() {
        // External storage is reported as mounted before each test, since the download tests save
        // images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    // the server with the first n shipped images and an optional status file
    File serve(int n, String status) throws Exception {
        // Copies the two-digit-numbered stub images, e.g. n = 7 gives mehndi_01.png through
        // mehndi_07.png.
        File dir = tmp.newFolder(), images = new File(dir, "images");
        images.mkdirs();
        for (int i = 1; i <= n; i++) {
            String name = String.format("mehndi_%02d.png", i);
            Files.copy(new File("stubs/server/data/images", name).toPath(), new File(images, name).toPath());
        }
        // With status null no status file is written; tests write one later to switch codes
        // mid-test.
        if (status != null) Files.write(new File(dir, "status").toPath(), status.getBytes());
        server = TestSupport.startServer(dir);
        return dir;
    }

    // the server answers each image page with a server error from now on
    void failImagePages() {
        // Swaps the handler for /api/images on the running server, so every later page request
        // gets a 500 with an empty body.
        server.server.removeContext("/api/images");
        server.server.createContext("/api/images", e -> ContentServer.send(e, 500, "text/plain", new byte[0]));
    }

    static String shown(View v) {
        // Online slots carry an ImageData tag and offline slots carry a String asset path; an
        // empty slot has no tag and yields null.
        Object tag = v.getTag();
        return tag instanceof ImageData ? ((ImageData) tag).id : (String) tag;
    }

    static DashboardActivity online(String firstId) {
        TestSupport.setOnline(true);
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Fails at once if the first slot does not show firstId within 5 s.
        assertTrue(shows(dash.firstImage, firstId));
        return dash;
    }

    // the design with that id is on the image, loaded from the server
    static boolean shows(ImageView image, String id) {
        // The id alone could match a slot whose bitmap is not yet decoded, so the drawable type is
        // checked as well.
        return TestSupport.waitFor(() -> id.equals(shown(image)) && image.getDrawable() instanceof BitmapDrawable, 5000);
    }

    static DashboardActivity offline() {
        TestSupport.setOnline(false);
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    static ImageDetailsDashActivity details(Intent intent) {
        ImageDetailsDashActivity d = Robolectric.buildActivity(ImageDetailsDashActivity.class, intent).setup().get();
        // Polls the details screen's imageLoaded field for up to 5 s.
        assertTrue(TestSupport.waitFor(() -> d.imageLoaded, 5000));
        return d;
    }

    // the action of the intent the started chooser offers
    static String chosen(android.app.Activity a) {
        // The started activity is a chooser; its EXTRA_INTENT holds the wrapped intent, whose
        // action is returned.
        return ((Intent) started(a).getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
    }

    static int icon(ImageDetailsDashActivity d) {
        // Returns the resource id the download icon's drawable was made from, e.g.
        // R.drawable.ic_delete once the file is saved.
        return shadowOf(d.downloadIcon.getDrawable()).getCreatedFromResId();
    }

    static Intent started(android.app.Activity a) {
        // The wait result is ignored; if nothing starts within 5 s, getNextStartedActivity returns
        // null and the caller fails on it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void onlineCataloguePagesSixDesignsFetchingEachNewPage() throws Exception {
        server = TestSupport.startServer(null);
        DashboardActivity dash = online("mehndi_01");
        // The sixth slot is filled together with the first, so design 6 is read without waiting.
        assertEquals("mehndi_06", shown(dash.sixthImage));
        dash.nextButton.performClick();
        assertTrue(shows(dash.firstImage, "mehndi_07"));
        dash.nextButton.performClick();
        assertTrue(shows(dash.secondImage, "mehndi_14"));
        // Page index 2 holds only designs 13 and 14, so the third slot has no tag and the list has
        // grown to 14.
        assertNull(dash.thirdImage.getTag());
        assertEquals(14, dash.imageDataList.size());
        // A further next on the last, partial page leaves the index at 2.
        dash.nextButton.performClick();
        assertEquals(2, dash.pageIndex);
        dash.prevButton.performClick();
        // Going back to index 1 shows design 12 in slot six; the check runs without waiting.
        assertEquals("mehndi_12", shown(dash.sixthImage));
    }

    @Test
    public void twelveDesignsEndOnTheSecondPage() throws Exception {
        serve(12, null);
        DashboardActivity dash = online("mehndi_01");
        dash.nextButton.performClick();
        assertTrue(shows(dash.sixthImage, "mehndi_12"));
        // With exactly 12 designs the second page is full and last; the next icon gets a #424242
        // MULTIPLY tint and a further next keeps the index at 1.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#424242"), PorterDuff.Mode.MULTIPLY), dash.nextIcon.getColorFilter());
        dash.nextButton.performClick();
        assertEquals(1, dash.pageIndex);
    }

    @Test
    public void emptyOrFailedPageUndoesThePageChange() throws Exception {
        File dir = serve(7, null);
        DashboardActivity dash = online("mehndi_01");
        // Deleting design 7 leaves the second page empty on the server.
        new File(dir, "images/mehndi_07.png").delete();
        dash.nextButton.performClick();
        // The empty page shows the no-media text, the index goes back to 0 and page one stays on
        // screen.
        assertTrue(TestSupport.waitFor(() -> dash.noMediaText.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, dash.pageIndex);
        assertEquals("mehndi_01", shown(dash.firstImage));

        // an ordinary status with an empty list, then a server error
        Files.write(new File(dir, "status").toPath(), "1".getBytes());
        dash.nextButton.performClick();
        // Under status 1 the empty page hides the no-media text, but the index is still rolled
        // back.
        assertTrue(TestSupport.waitFor(() -> dash.noMediaText.getVisibility() == View.GONE, 5000));
        assertEquals(0, dash.pageIndex);
        // After a 500 the first slot still shows design 1 and the index stays 0.
        failImagePages();
        dash.nextButton.performClick();
        assertTrue(shows(dash.firstImage, "mehndi_01"));
        assertEquals(0, dash.pageIndex);
    }

    @Test
    public void status2RemovesTheBannerAndStatus3StopsTheService() throws Exception {
        File dir = serve(7, "2");
        DashboardActivity dash = online("mehndi_01");
        Context app = TestSupport.app();
        // A condition that never holds turns waitFor into a fixed 500 ms pause for the status to
        // be applied.
        TestSupport.waitFor(() -> false, 500);
        assertTrue(AppUtils.getPrefBoolean(app, Constants.AD_DISABLED_KEY, false));
        ViewGroup ads = dash.findViewById(R.id.adLayout);
        // Status 2 sets the ads-disabled flag and leaves adLayout empty and gone.
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());

        // Under status 3 the next page request sets the no-service flag and keeps page 0. It also
        // shows the no-media text and a dialog with the no_service_available message.
        Files.write(new File(dir, "status").toPath(), "3".getBytes());
        dash.nextButton.performClick();
        assertTrue(TestSupport.waitFor(() -> AppUtils.getPrefBoolean(app, Constants.NO_SERVICE_KEY, false), 5000));
        assertEquals(0, dash.pageIndex);
        assertEquals(View.VISIBLE, dash.noMediaText.getVisibility());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(dash.getString(R.string.no_service_available), message.getText().toString());
    }

    @Test
    public void offlineCataloguePagesTheBundledImagesAndOpensDetails() {
        DashboardActivity dash = offline();
        // Offline slots are tagged with asset paths under OfflineImage.
        assertTrue(shows(dash.firstImage, "assets://OfflineImage/offline_1.png"));
        dash.nextButton.performClick();
        assertEquals("assets://OfflineImage/offline_8.png", shown(dash.secondImage));
        // The second page shows offline_7 and offline_8 only, so there are eight bundled images
        // and the third slot is empty.
        assertNull(dash.thirdImage.getTag());
        dash.thirdImage.performClick();
        // Clicking an empty slot starts no activity.
        assertNull(shadowOf(dash).peekNextStartedActivity());
        dash.secondImage.performClick();
        Intent next = started(dash);
        assertEquals(ImageDetailsDashActivity.class.getName(), next.getComponent().getClassName());
        ImageDetailsDashActivity d = details(next);
        // The second slot of the second page is list position 7 (6 + 1).
        assertEquals(7, d.imagePosition);
    }

    @Test
    public void onlineDetailsNavigateFetchingTheNextPageUpToTheLast() throws Exception {
        serve(7, null);
        DashboardActivity dash = online("mehndi_01");
        // Design 6 is the last of the loaded page, so next in details has to fetch the following
        // page.
        dash.sixthImage.performClick();
        ImageDetailsDashActivity d = details(started(dash));
        assertEquals("mehndi_06", d.currentImage.id);
        d.nextFrame.performClick();
        assertTrue(TestSupport.waitFor(() -> "mehndi_07".equals(d.currentImage.id), 5000));
        // Once that page arrives, the details list holds all seven designs.
        assertEquals(7, d.images.size());
        d.previousFrame.performClick();
        assertEquals("mehndi_06", d.currentImage.id);
    }

    @Test
    public void onlineDetailsStayOnTheImageWhenTheNextPageIsEmptyOrFails() throws Exception {
        File dir = serve(7, null);
        DashboardActivity dash = online("mehndi_01");
        dash.sixthImage.performClick();
        ImageDetailsDashActivity d = details(started(dash));
        // An empty next page under status 1 leaves the screen on design 6, at zero-based
        // currentPage 5.
        new File(dir, "images/mehndi_07.png").delete();
        Files.write(new File(dir, "status").toPath(), "1".getBytes());
        d.nextFrame.performClick();
        assertTrue(TestSupport.waitFor(() -> d.currentPage == 5, 5000));
        assertEquals("mehndi_06", d.currentImage.id);

        failImagePages();
        d.nextFrame.performClick();
        // After a server error the screen also stays on design 6 and still shows a bitmap.
        assertTrue(TestSupport.waitFor(() -> d.currentPage == 5 && d.fullPhotoView.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals("mehndi_06", d.currentImage.id);
    }

    @Test
    public void offlineDetailsShowTheImageAfterAnOnlineListOfOne() throws Exception {
        serve(1, null);
        // An online session with a single design must not disturb offline details, so the first
        // bundled image opens at position 0.
        online("mehndi_01");
        DashboardActivity dash = offline();
        dash.firstImage.performClick();
        assertEquals(0, details(started(dash)).imagePosition);
    }

    @Test
    public void onlineDetailsDownloadDeleteShareAndSetAs() throws Exception {
        server = TestSupport.startServer(null);
        DashboardActivity dash = online("mehndi_01");
        dash.firstImage.performClick();
        ImageDetailsDashActivity d = details(started(dash));
        // The saved name is the app title, an underscore and the design id, with .jpg for online
        // designs and .png for bundled ones.
        File saved = new File(TestSupport.savedDir(), "Simple Mehndi Design Image_mehndi_01.jpg");
        downloadDeleteShareAndSetAs(d, saved);
    }

    // download turns the icon to delete, delete removes the file; share and set-as download first
    private void downloadDeleteShareAndSetAs(ImageDetailsDashActivity d, File saved) {
        d.downloadFrame.performClick();
        // The download runs asynchronously; the icon turns into ic_delete when the file is
        // written.
        assertTrue(TestSupport.waitFor(() -> icon(d) == R.drawable.ic_delete, 5000));
        assertTrue(saved.length() > 0);
        // A second click on the same frame deletes the file at once and restores ic_down_white.
        d.downloadFrame.performClick();
        assertFalse(saved.exists());
        assertEquals(R.drawable.ic_down_white, icon(d));

        d.shareFrame.performClick();
        assertEquals(Intent.ACTION_SEND, chosen(d));
        // Sharing saves the image again before offering it, so the deleted file exists once more.
        assertTrue(saved.exists());
        d.wallpaperFrame.performClick();
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(d));
    }

    @Test
    public void handleImageModeReturnsTheSavedPath() throws Exception {
        server = TestSupport.startServer(null);
        DashboardActivity dash = online("mehndi_01");
        dash.firstImage.performClick();
        // With isHandleimage set, the download finishes the screen and returns the saved absolute
        // path as sdcardPath.
        Intent intent = started(dash).putExtra("isHandleimage", true);
        ImageDetailsDashActivity d = details(intent);
        d.downloadFrame.performClick();
        assertTrue(TestSupport.waitFor(d::isFinishing, 5000));
        assertEquals(new File(TestSupport.savedDir(), "Simple Mehndi Design Image_mehndi_01.jpg").getAbsolutePath(),
                shadowOf(d).getResultIntent().getStringExtra("sdcardPath"));
    }

    @Test
    public void offlineHandleImageModeReturnsTheCopiedPath() {
        DashboardActivity dash = offline();
        dash.firstImage.performClick();
        Intent intent = started(dash).putExtra("isHandleimage", true);
        ImageDetailsDashActivity d = details(intent);
        d.downloadFrame.performClick();
        File saved = new File(TestSupport.savedDir(), "Simple Mehndi Design Image_offline_1.png");
        // Offline, the first click only copies the bundled image; the second click finishes with
        // the path.
        assertTrue(TestSupport.waitFor(saved::exists, 5000));
        d.downloadFrame.performClick();
        assertTrue(d.isFinishing());
        assertEquals(saved.getAbsolutePath(), shadowOf(d).getResultIntent().getStringExtra("sdcardPath"));
    }

    @Test
    public void offlineDetailsNextThenCopyDeleteShareAndSetAsABundledImage() {
        DashboardActivity dash = offline();
        dash.secondImage.performClick();
        ImageDetailsDashActivity d = details(started(dash));
        // Next from the second bundled image moves on to offline_3.
        d.nextFrame.performClick();
        File saved = new File(TestSupport.savedDir(), "Simple Mehndi Design Image_offline_3.png");
        downloadDeleteShareAndSetAs(d, saved);
    }

    @Test
    public void galleryButtonOpensMyGallery() {
        DashboardActivity dash = offline();
        dash.galleryButton.performClick();
        assertEquals(MyGalleryActivity.class.getName(), started(dash).getComponent().getClassName());
    }
}
