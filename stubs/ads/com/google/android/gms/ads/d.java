// Plain stand-in for the Google ads SDK's ad request: it carries nothing, since the stand-in SDK loads no ad.
package com.google.android.gms.ads;

public class d {
    public d a() {
        return this;
    }
}
