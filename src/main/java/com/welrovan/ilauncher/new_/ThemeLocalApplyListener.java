/*
 * Applies a downloaded theme when its apply control is clicked. The theme id is read from the
 * view's tag, and the file <temp path>/<id>.theme is loaded into ThemeManager. The theme is then
 * applied to the application. A toast reports success or failure, and either way the close message
 * is sent to the activity's handler.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;

class ThemeLocalApplyListener implements View.OnClickListener
{
    final ThemeLocalDownloadActivity activity;

    ThemeLocalApplyListener(ThemeLocalDownloadActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        String themeId = (String) v.getTag();
        // A view without an id tag does nothing, not even close the screen.
        if (themeId != null)
        {
            // Example: theme id abc gives <temp path>/abc.theme.
            String source = StoragePaths.getTempPath() + File.separator
                    + themeId + ".theme";
            ThemeManager manager = ThemeManager.getInstance();
            manager.loadTheme(source, themeId);
            if (ThemeManager.getInstance().applyTheme(
                    LaucherApplication.getInstance(), themeId))
            {
                Toast.makeText(activity, R.string.theme_apply_succeeded,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(activity, R.string.apply_failed,
                        Toast.LENGTH_SHORT).show();
            }
            // The screen is closed after both success and failure.
            activity.handler.sendEmptyMessage(activity.closeMessage);
        }
    }
}
