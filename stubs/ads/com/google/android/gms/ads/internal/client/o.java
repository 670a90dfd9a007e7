// Plain stand-in for the Google ads SDK's interstitial client: loads nothing, shows nothing and reports no ad loaded.
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.d;
import com.welrovan.ilauncher.new_.AppEventListener;

public class o {
    public o(Context context) {
    }

    public void a() {
    }

    public void a(com.google.android.gms.ads.a listener) {
    }

    public void a(a listener) {
    }

    public void a(d request) {
    }

    public void a(AppEventListener listener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean immersive) {
    }
}
