package com.android.objects;

// One saved image on the sdcard
public class FrameData {

    public String sdcardPath;
    public long lastModified;
}
