// Stand-in for Google Mobile Ads' AdError: the ad SDK is not served here. The stand-in never fails,
// so no error is ever made.
package com.google.android.gms.ads;

public class AdError {
    protected String message;

    public String getMessage() {
        return message;
    }
}
