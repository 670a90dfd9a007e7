// Plain stand-in for the Google ads SDK's app-event listener: a type only, the stand-in SDK sends no event.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
}
