// Plain stand-in for the Google ads SDK's ad listener: the stand-in SDK shows nothing and loads no ad, so it never calls these.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
