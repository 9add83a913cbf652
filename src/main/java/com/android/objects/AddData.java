package com.android.objects;

// One "more apps" entry of the app settings
public class AddData {

    /**
     * package_name is the Android package name of the listed app, as the settings answer gives it.
     */
    public String name;
    public String image;
    public String package_name;
}
