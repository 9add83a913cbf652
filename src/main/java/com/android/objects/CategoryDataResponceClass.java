package com.android.objects;

import java.util.ArrayList;

// How-to-draw categories answer of the content server
public class CategoryDataResponceClass {

    public int statuscode;
    public CategoryMainInfoClass categoryMainInfoClass;

    /**
     * This nested object holds the category list of the answer.
     */
    public static class CategoryMainInfoClass {
        public ArrayList<CategoryInfoClass> categoryInfoClasses;
    }
}
