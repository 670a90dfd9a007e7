/*
 * Shows a layout in a dialog sized to the host activity's content view, with translucent status
 * and navigation bars from KitKat on.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog
{

    public FullScreenDialog(Context context, View layout, int theme)
    {
        super(context, theme);
        this.setContentView(layout);
        final android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        //在4.4以后，下方导航栏会占用空间，此处手动处理下
        View win = ((Activity) context).getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        params.height = win.getHeight();
        params.width = win.getWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Applying the attributes last puts the copied width and height into effect.
        this.getWindow().setAttributes(params);
    }

}
