// Plain stand-in for the Google ads SDK's ad size: only the banner size the code names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
