// Plain stand-in for the Google ads SDK's banner view: an empty view that shows nothing and reports no ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class h extends FrameLayout {
    public h(Context context) {
        super(context);
    }

    public void setAdSize(g size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(a listener) {
    }

    public void a(d request) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
