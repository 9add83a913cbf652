package com.android.objects;

// An image queued for download, and what to do with it once it is saved
public class MyQueue {

    /**
     * The design to download; its id also names the saved file.
     */
    public ImageData photo;
    public boolean setAsWallpaper;
    public boolean isShare;
}
