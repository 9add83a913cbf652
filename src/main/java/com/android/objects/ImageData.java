package com.android.objects;

// One design image of the content server
public class ImageData {

    public String id;
    public String file;
}
