// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its unit id is not empty.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
