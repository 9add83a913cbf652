package com.android.objects;

import java.util.ArrayList;

// One page of design images from the content server
public class Category {

    public int statuscode;
    /**
     * The total number of images on the server is kept as text, not as an int.
     */
    public String total_count;
    public ArrayList<ImageData> imageData;
}
