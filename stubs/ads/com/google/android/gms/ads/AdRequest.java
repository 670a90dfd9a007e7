// Plain stand-in for the Google ads SDK's ad request and its builder: it carries nothing, since the stand-in SDK loads no ad.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest a() {
        return this;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
