// Stand-in for the Meta Audience Network SDK (com.facebook.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its placement id is not empty.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
