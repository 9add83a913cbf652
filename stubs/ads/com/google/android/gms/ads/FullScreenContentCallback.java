// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its unit id is not empty.
package com.google.android.gms.ads;

// events of a full screen ad being shown
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
