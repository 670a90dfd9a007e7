package com.google.android.gms.ads;

import android.content.Context;

import com.welrovan.ilauncher.new_.AppEventListener;

public final class k {
    private final com.google.android.gms.ads.internal.client.o a;

    public k(Context context) {
        this.a = new com.google.android.gms.ads.internal.client.o(context);
    }

    public void a() {
        this.a.a();
    }

    public void a(a listener) {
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

    public void a(d request) {
        this.a.a(request.a());
    }

    public void a(AppEventListener appEventListener) {
        this.a.a(appEventListener);
    }

    public void a(String str) {
        this.a.a(str);
    }

    public void a(boolean z) {
        this.a.a(z);
    }
}
