package com.welrovan.ilauncher.new_.utils;

import android.content.Intent;

import com.welrovan.ilauncher.new_.LaucherApplication;

public class DeviceUtil {

    /**
     * True when the system's own chooser resolves for the HOME intent.
     */
    public static boolean isHomeChooserSupported() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        intent.setClassName("android", "com.android.internal.app.ResolverActivity");
        return intent.resolveActivity(LaucherApplication.getInstance().getPackageManager()) != null;
    }
}
