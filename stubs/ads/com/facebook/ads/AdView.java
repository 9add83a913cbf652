// Stand-in for the Meta Audience Network SDK (com.facebook.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its placement id is not empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

// a banner: an empty view that never draws an ad; loadAd reports through the AdListener
public class AdView extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    private final Runnable deliverResult = () -> {
        if (adListener == null) return;
        if (!TextUtils.isEmpty(placementId)) adListener.onAdLoaded(this);
        else adListener.onError(this, new AdError(1001, "Placement id is empty"));
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.removeCallbacks(deliverResult);
        handler.post(deliverResult);
    }

    // a destroyed banner reports nothing more
    @Override
    public void destroy() {
        handler.removeCallbacks(deliverResult);
        adListener = null;
    }
}
