// Stand-in for Google Mobile Ads' FullScreenContentCallback: the ad SDK is not served here. The
// screens override what they need.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
