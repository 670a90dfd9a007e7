package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.AppEventListener;

public final class InterstitialAd {
    private final com.google.android.gms.ads.internal.client.o a;

    public InterstitialAd(Context context) {
        this.a = new com.google.android.gms.ads.internal.client.o(context);
    }

    public void show() {
        this.a.a();
    }

    public void setAdListener(AdListener listener) {
        this.a.a(listener);
        // The listener always reaches the first overload. Only one that also implements the client
        // a type is passed to the second overload too.
        if (listener != null && (listener instanceof com.google.android.gms.ads.internal.client.a)) {
            this.a.a((com.google.android.gms.ads.internal.client.a) listener);
        } else if (listener == null) {
            // The cast picks the overload, so null is forwarded to both.
            this.a.a((com.google.android.gms.ads.internal.client.a) null);
        }
    }

    public void loadAd(AdRequest request) {
        this.a.a(request.a());
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.a.a(appEventListener);
    }

    public void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.a.a(immersiveMode);
    }
}
