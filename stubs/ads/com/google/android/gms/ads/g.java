// Plain stand-in for the Google ads SDK's ad size: only the banner size the code names.
package com.google.android.gms.ads;

public class g {
    public static final g a = new g();
}
