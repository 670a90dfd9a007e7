// Plain stand-in for the Google ads SDK's ad request builder: builds an empty request for a stand-in SDK that loads no ad.
package com.google.android.gms.ads;

public class f {
    public d a() {
        return new d();
    }
}
