/*
 * Creates saved PNG files through TestSupport.saveImage, then builds My Works, ImageViewsActivity,
 * My Gallery and ImageDetailsGalleryActivity on them and drives their buttons with performClick.
 * Screens are chained by building the next activity from the intent the previous one started.
 * Share and set-as first run a media scan, which ScanShadow captures; chosen completes it and
 * reads the chooser that follows. Every test runs offline with external storage mounted, and the
 * saved array and the shadow's static fields are shared state refilled or cleared per test.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.objects.FrameData;
import com.app.ImageDetailsGalleryActivity;
import com.app.MyGalleryActivity;
import com.smartmob.simple.mehndi.design.image.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// My Works, image views, My Gallery and gallery details over images saved in Pictures/"Simple Mehndi Design Image"
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SavedImagesTest.ScanShadow.class)
public class SavedImagesTest {

    // Robolectric's own shadow never calls back: keep the listener so the test can answer the scan
    @Implements(MediaScannerConnection.class)
    public static class ScanShadow {
        static MediaScannerConnection.OnScanCompletedListener listener;
        static String path;

        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            listener = l;
            path = paths[0];
        }
    }

    /**
     * Indexed by image number, 1 to 7, so slot 0 stays empty and save(7) fills the largest index.
     */
    private final File[] saved = new File[8];

    @Before
    public void offline() {
        TestSupport.setOnline(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ScanShadow.listener = null;
    }

    private void save(int count) throws Exception {
        // The second value rises by 60,000 per image, from base plus 60,000 for image 1 to base
        // plus 420,000 for image 7, so higher numbers are newer.
        for (int i = 1; i <= count; i++) // _count is the newest
            saved[i] = TestSupport.saveImage("Simple Mehndi Design Image_" + i + ".png", 1_600_000_000_000L + i * 60_000L);
    }

    private static boolean gray(ImageView icon) {
        return tinted(icon, "#424242");
    }

    /**
     * Matches only a multiply filter of exactly that colour; gray means #424242.
     */
    private static boolean tinted(ImageView icon, String color) {
        return new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY).equals(icon.getColorFilter());
    }

    /**
     * Image views on these screens carry a FrameData tag whose sdcardPath names the file shown.
     */
    private static String path(View view) {
        return ((FrameData) view.getTag()).sdcardPath;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // answers the last media scan and returns the intent offered in the chooser that follows
    private static Intent chosen(Activity activity) {
        ScanShadow.listener.onScanCompleted(ScanShadow.path, Uri.fromFile(new File(ScanShadow.path)));
        // Idling lets work the callback posted to the main looper run before the chooser is looked
        // for.
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share or set-as intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // taps the second image of My Works
    private Intent openFromMyWorks() {
        // Images show newest first, so the second slot is the second newest; after save(2) that is
        // saved[1].
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        works.imageView2.performClick();
        return shadowOf(works).getNextStartedActivity();
    }

    @Test
    public void myWorksPagesNewestFirstAndOpensTappedImage() throws Exception {
        MyWorksActivity empty = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.noMediaText.getVisibility());
        assertEquals(empty.getString(R.string.no_download), empty.noMediaText.getText().toString());

        save(7);
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        assertEquals(View.GONE, works.noMediaText.getVisibility());
        // The first page holds six images newest first: imageView1 is image 7, imageView6 is image
        // 2, and previous is grayed on page one.
        assertEquals(saved[7].getPath(), path(works.imageView1));
        assertEquals(saved[2].getPath(), path(works.imageView6));
        assertTrue(gray(works.previousIcon));

        works.nextButton.performClick();
        // Page two holds only image 1, so slot two has no tag, and previous is active again.
        assertEquals(saved[1].getPath(), path(works.imageView1));
        assertNull(works.imageView2.getTag());
        assertFalse(gray(works.previousIcon));
        works.nextButton.performClick();
        assertTrue(gray(works.nextIcon));

        works.imageView1.performClick();
        Intent next = shadowOf(works).getNextStartedActivity();
        assertEquals(ImageViewsActivity.class.getName(), next.getComponent().getClassName());
        // start is the position in the whole newest-first list, as a string: image 1 is seventh of
        // seven, index 6, shown in slot 1 of page 2.
        assertEquals("6", next.getStringExtra("start"));
        assertTrue(next.getStringExtra("FrameCategory").contains(saved[1].getName()));
    }

    @Test
    public void imageViewsShowsStepsAndDeletesBackToList() throws Exception {
        save(2);
        ImageViewsActivity views = Robolectric.buildActivity(ImageViewsActivity.class, openFromMyWorks()).setup().get();
        // The image loads asynchronously; imageLoaded is polled for up to 3000 ms.
        assertTrue(TestSupport.waitFor(() -> views.imageLoaded, 3000));
        assertTrue(views.fullPhotoView.getDrawable() instanceof BitmapDrawable);
        assertEquals(saved[1].getPath(), views.frameData.sdcardPath);
        // At the last of the two images, the next icon carries the #4D4D4D tint.
        assertTrue(tinted(views.nextIcon, "#4D4D4D"));

        // An intent carrying only start "1", with no FrameCategory extra, must resolve to the same
        // file.
        ImageViewsActivity fromList = Robolectric.buildActivity(ImageViewsActivity.class,
                new Intent(TestSupport.app(), ImageViewsActivity.class).putExtra("start", "1")).setup().get();
        assertTrue(TestSupport.waitFor(() -> fromList.imageLoaded, 3000));
        assertEquals(saved[1].getPath(), fromList.frameData.sdcardPath);

        views.previousFrame.performClick();
        assertEquals(saved[2].getPath(), views.frameData.sdcardPath);
        views.nextFrame.performClick();
        assertEquals(saved[1].getPath(), views.frameData.sdcardPath);

        // Deleting moves to the remaining image; idle lets posted work finish before the file and
        // screen are checked. Deleting the last image closes the screen.
        views.deleteFrame.performClick();
        idle();
        assertFalse(saved[1].exists());
        assertEquals(saved[2].getPath(), views.frameData.sdcardPath);
        views.deleteFrame.performClick();
        idle();
        assertFalse(saved[2].exists());
        assertTrue(views.isFinishing());
    }

    @Test
    public void imageViewsSharesSetsAsAndReportsMissingFile() throws Exception {
        save(2);
        ImageViewsActivity views = Robolectric.buildActivity(ImageViewsActivity.class, openFromMyWorks()).setup().get();
        // Sharing goes through a media scan first; chosen answers it and returns an ACTION_SEND
        // with the file as stream and its path as text.
        views.shareFrame.performClick();
        Intent share = chosen(views);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(saved[1].getPath(), share.getStringExtra(Intent.EXTRA_TEXT));

        views.wallpaperFrame.performClick();
        Intent setAs = chosen(views);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(saved[1]), setAs.getData());

        assertTrue(saved[1].delete());
        // Once the file is gone, sharing reports it with a toast.
        views.shareFrame.performClick();
        assertEquals(views.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myGalleryPagesSavedPathsAndOpensDetails() throws Exception {
        save(7);
        MyGalleryActivity gallery = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        assertEquals(View.GONE, gallery.noMediaText.getVisibility());
        // Seven paths give a first page of six thumbnails, each tagged with its path from
        // imagePaths, so thumbnail6 holds index 5.
        assertEquals(gallery.imagePaths.get(5), gallery.thumbnail6.getTag());
        gallery.nextFrame.performClick();
        assertEquals(gallery.imagePaths.get(6), gallery.thumbnail1.getTag());
        // Page two holds only index 6: thumbnail1 shows it, thumbnail2 is INVISIBLE rather than
        // GONE, and next is grayed.
        assertEquals(View.INVISIBLE, gallery.thumbnail2.getVisibility());
        assertTrue(gray(gallery.nextButton));

        gallery.thumbnail1.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageDetailsGalleryActivity.class.getName(), next.getComponent().getClassName());
        // The details screen receives the tapped index, 6, and the whole path list as ARRAYLIST.
        assertEquals(6, next.getIntExtra("image_position", -1));
        assertEquals(gallery.imagePaths, next.getSerializableExtra("ARRAYLIST"));
    }

    /**
     * Opens details on the second thumbnail, position 1. The flag reaches the gallery as
     * isHandleimage: when false, the download button deletes; when true, it returns the path, as
     * the two tests below show.
     */
    private ImageDetailsGalleryActivity openDetails(boolean handleImage) {
        Intent start = new Intent(TestSupport.app(), MyGalleryActivity.class).putExtra("isHandleimage", handleImage);
        MyGalleryActivity gallery = Robolectric.buildActivity(MyGalleryActivity.class, start).setup().get();
        gallery.thumbnail2.performClick();
        return Robolectric.buildActivity(ImageDetailsGalleryActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    @Test
    public void galleryDetailsShowsStepsSharesSetsAsAndDeletes() throws Exception {
        save(2);
        ImageDetailsGalleryActivity details = openDetails(false);
        String first = details.imagePaths.get(0), second = details.imagePaths.get(1);
        assertEquals(second, details.currentPath);
        assertTrue(TestSupport.waitFor(() -> details.photoLoaded, 3000));
        // At the last position, next stays on the same path and is grayed.
        details.nextLayout.performClick();
        assertEquals(second, details.currentPath);
        assertTrue(gray(details.nextImageView));
        details.previousLayout.performClick();
        assertEquals(first, details.currentPath);

        details.shareLayout.performClick();
        assertEquals(Intent.ACTION_SEND, chosen(details).getAction());
        details.wallpaperLayout.performClick();
        assertEquals(Uri.fromFile(new File(first)), chosen(details).getData());

        // Without isHandleimage, the download button deletes the shown file, the first one here,
        // and moves to the remaining one.
        details.downloadLayout.performClick();
        idle();
        assertFalse(new File(first).exists());
        assertEquals(second, details.currentPath);
    }

    @Test
    public void galleryDetailsTickReturnsChosenPath() throws Exception {
        save(2);
        ImageDetailsGalleryActivity details = openDetails(true);
        // With isHandleimage set, sharing is hidden, and the download button finishes with
        // RESULT_OK and the shown path as sdcardPath.
        assertEquals(View.INVISIBLE, details.shareLayout.getVisibility());
        details.downloadLayout.performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(details.imagePaths.get(1), shadowOf(details).getResultIntent().getStringExtra("sdcardPath"));
    }
}
