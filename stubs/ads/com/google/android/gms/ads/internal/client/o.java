// Plain stand-in for the Google ads SDK's interstitial client: loads nothing, shows nothing and reports no ad loaded.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.AppEventListener;

public class o {
    public o(Context context) {
    }

    public void a() {
    }

    public void a(com.google.android.gms.ads.AdListener listener) {
    }

    public void a(a listener) {
    }

    public void a(AdRequest request) {
    }

    public void a(AppEventListener listener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean immersive) {
    }
}
