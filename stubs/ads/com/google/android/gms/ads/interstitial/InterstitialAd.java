// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its unit id is not empty.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        deliver(adUnitId, new InterstitialAd(), loadCallback);
    }
}
