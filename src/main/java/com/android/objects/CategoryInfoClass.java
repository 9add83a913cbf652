package com.android.objects;

import java.util.ArrayList;

// One how-to-draw drawing and its step images
public class CategoryInfoClass {

    public String name;
    public String type;
    public String category;
    public Steps steps;

    public static class Steps {
        public String thumb_image;
        public ArrayList<String> images;
    }
}
