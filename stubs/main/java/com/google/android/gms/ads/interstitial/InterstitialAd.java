// Stand-in for the ad SDK's interstitial ad (an ad service can't be had here): a load answers at
// once with an ad, and showing it reports it dismissed at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Answers before load returns; the SDK's load answers asynchronously.
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setImmersiveMode(boolean immersive) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
