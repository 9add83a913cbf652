// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its unit id is not empty.
package com.google.android.gms.ads;

// banner ad events
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
