// Plain stand-in for the Google ads SDK's client-side ad listener: a type only, the stand-in SDK reports no ad.
package com.google.android.gms.ads.internal.client;

public interface a {
}
