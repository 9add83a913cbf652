// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its unit id is not empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

// a banner: an empty view that never draws an ad; loadAd reports through the AdListener
public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;
    private boolean filled;

    private final Runnable deliverResult = () -> {
        loading = false;
        if (adListener == null) return;
        if (filled) adListener.onAdLoaded();
        else adListener.onAdFailedToLoad(new LoadAdError(1, "Ad unit id is empty"));
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.removeCallbacks(deliverResult);
        filled = !TextUtils.isEmpty(adUnitId);
        loading = true;
        handler.post(deliverResult);
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
    }

    public void resume() {
    }

    // a destroyed banner reports nothing more
    public void destroy() {
        handler.removeCallbacks(deliverResult);
        loading = false;
        adListener = null;
    }
}
