/*
 * Saves small files into the app's Pictures folder through TestSupport, then checks how AppUtils
 * lists, finds and deletes saved images. It also checks how AppUtils counts days between dates and
 * converts date strings, where bad date input is expected to give 0 or an empty string.
 */
package com.pelvavex.photosuit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.objects.FrameData;
import com.pelvavex.photosuit.TestSupport;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsFilesTest {

    @Test
    public void savedImagesAreListedNewestFirstFoundAndRemoved() throws Exception {
        File old = TestSupport.saveImage("Simple Mehndi Design Image_mehndi_01.jpg", 1_000_000L);
        File newest = TestSupport.saveImage("Simple Mehndi Design Image_mehndi_02.jpg", 3_000_000L);
        TestSupport.saveImage("Simple Mehndi Design Image_mehndi_03.jpg", 2_000_000L);
        // This file lacks the saved-image name prefix, so the listing is expected to skip it even
        // though it is the newest.
        TestSupport.saveImage("other.jpg", 4_000_000L);

        ArrayList<FrameData> frames = AppUtils.getSavedFrames();
        assertEquals(3, frames.size());
        // Frames are ordered by modification time, newest first: 3,000,000 comes first and
        // 1,000,000 last.
        assertEquals(newest.getAbsolutePath(), frames.get(0).sdcardPath);
        assertEquals(old.getAbsolutePath(), frames.get(2).sdcardPath);

        // Lookup takes only the part after the prefix, "mehndi_01", and matches it to the first
        // file.
        assertTrue(AppUtils.isImageSaved(TestSupport.app(), "mehndi_01"));
        assertEquals(old.getAbsolutePath(), AppUtils.findSavedImage(TestSupport.app(), "mehndi_01"));
        assertTrue(AppUtils.removeFromDownload(TestSupport.app(), old));
        assertFalse(old.exists());
        assertFalse(AppUtils.isImageSaved(TestSupport.app(), "mehndi_01"));
        assertNull(AppUtils.findSavedImage(TestSupport.app(), "mehndi_01"));
        // Removing a file that is already gone returns false.
        assertFalse(AppUtils.removeFromDownload(TestSupport.app(), old));
    }

    @Test
    public void datesAreCountedAndConverted() {
        // 2024 is a leap year, so 29 February counts: 4 days to the 29th, 1 to 1 March and 5 more
        // to the 6th, giving 10.
        assertEquals(10, AppUtils.daysBetween("2024-02-25", "2024-03-06"));
        // Text that does not parse as a date gives 0.
        assertEquals(0, AppUtils.daysBetween("not a date", "2024-03-06"));
        assertEquals("2024-12-25", AppUtils.convertDateFormat("25-12-2024", "dd-MM-yyyy", "yyyy-MM-dd"));
        // Input that does not match the given pattern gives an empty string.
        assertEquals("", AppUtils.convertDateFormat("2024/12/25", "dd-MM-yyyy", "yyyy-MM-dd"));
    }
}
