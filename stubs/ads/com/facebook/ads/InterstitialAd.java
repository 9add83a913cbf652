// Stand-in for the Meta Audience Network SDK (com.facebook.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its placement id is not empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private InterstitialAdListener adListener;
    private boolean adLoaded;

    private final Runnable deliverResult = () -> {
        adLoaded = !TextUtils.isEmpty(placementId);
        if (adListener == null) return;
        if (adLoaded) adListener.onAdLoaded(this);
        else adListener.onError(this, new AdError(1001, "Placement id is empty"));
    };

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.removeCallbacks(deliverResult);
        handler.post(deliverResult);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    // nothing is drawn: a loaded ad reports displayed, then dismissed at once; it is used up
    public boolean show() {
        if (!adLoaded) return false;
        adLoaded = false;
        handler.post(() -> {
            if (adListener == null) return;
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        });
        return true;
    }

    // a destroyed ad reports nothing more
    @Override
    public void destroy() {
        handler.removeCallbacks(deliverResult);
        adLoaded = false;
        adListener = null;
    }
}
