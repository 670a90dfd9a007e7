package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.data.ThemeManager;

/**
 * Installs the bundled theme, then dismisses any switch-theme dialog. The reference is cleared
 * afterward so a later run skips the dismiss.
 */
class BundledThemeInstallTask implements Runnable {
    final Launcher launcher;

    BundledThemeInstallTask(Launcher topLevel) {
        launcher = topLevel;
    }

    @Override
    public void run() {
        ThemeManager.getInstance().installBundledTheme();
        if (launcher.switchThemeDialog != null) {
            launcher.switchThemeDialog.dismiss();
        }
        launcher.switchThemeDialog = null;
    }
}
