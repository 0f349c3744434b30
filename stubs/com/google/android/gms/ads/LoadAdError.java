// Stand-in for Google Mobile Ads' LoadAdError: the ad SDK is not served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
