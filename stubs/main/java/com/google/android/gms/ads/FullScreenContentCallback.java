// Stand-in for the ad SDK's full screen callback (an ad service can't be had here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
