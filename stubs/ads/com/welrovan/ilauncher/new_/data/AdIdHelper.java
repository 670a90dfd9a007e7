// Plain stand-in for the advertising-id SDK: reports no advertising id, so ad requests carry the device id instead.
package com.welrovan.ilauncher.new_.data;

import android.content.Context;

public class AdIdHelper {
    private static final AdIdHelper instance = new AdIdHelper();

    public static AdIdHelper getInstance(Context context) {
        return instance;
    }

    public String getAdvertisingId() throws Exception {
        return null;
    }
}
