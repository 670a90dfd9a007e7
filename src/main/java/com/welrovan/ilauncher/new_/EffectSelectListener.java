package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.data.AppLoader;

class EffectSelectListener implements ItemSelectListener {
    final DisplaySettingsActivity activity;

    EffectSelectListener(DisplaySettingsActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void select(int index) {
        // Out-of-range indices are ignored. The chosen type is kept on the activity, persisted,
        // and passed to AppLoader as the current screen.
        if (index < activity.effectOptions.length) {
            int type = activity.effectOptions[index];
            activity.effectType = type;
            com.welrovan.ilauncher.new_.utils.PrefUtils.putInt(activity, DisplaySettingsActivity.KEY_EFFECT_TYPE, type);
            AppLoader.setCurrentScreen(type);
        }
    }
}
