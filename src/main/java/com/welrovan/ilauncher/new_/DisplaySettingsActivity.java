package com.welrovan.ilauncher.new_;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.utils.LauncherConfig;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

/**
 * Settings screen for page grid, dock, icon and label size, text color and page effect. Each value
 * lives in preferences under a KEY_ constant. This activity reads them in onResume and opens
 * SingleSelectActivity with the matching listener to change one.
 */
public class DisplaySettingsActivity extends Activity implements View.OnClickListener {

    /**
     * Preference key names. Renaming one drops the value already stored under it.
     */
    public static String KEY_PAGE_APP_ROW = "page_app_row";
    public static String KEY_PAGE_APP_COLUMN = "page_app_column";
    public static String KEY_DOCK_APP_COLUMN = "dock_app_column";
    public static String KEY_TEXT_COLOR = "text_color_value";
    public static String KEY_ICON_SIZE = "icon_size";
    public static String KEY_LABEL_SIZE = "label_size";
    public static String KEY_EFFECT_TYPE = "effect_type_value";
    public static String KEY_EFFECT_NEW_FEATURE = "effect_new_feature";
    public static String KEY_TEXT_COLOR_NEW_FEATURE = "text_color_new_feature";

    /**
     * Stored text color values are positions in COLOR_PALETTE: 0 is "#ffffff" and 1 is "#000000".
     */
    public static int TEXT_COLOR_WHITE = 0;
    public static int TEXT_COLOR_BLACK = 1;
    /**
     * Effect values are stored as ints and passed to AppLoader, so renumbering changes what an
     * already saved setting means.
     */
    public static int EFFECT_CARD_FLIP = 0;
    public static int EFFECT_SCALE_IN = 1;
    public static int EFFECT_ROTATE = 2;
    public static int EFFECT_SLIDE_UP = 3;
    public static int EFFECT_FADE = 4;
    public static int EFFECT_CORKSCREW = 5;
    public static int EFFECT_WAVE = 6;
    public static int EFFECT_FLAPPER = 7;
    public static int EFFECT_PAGE_TURN = 8;
    public static int EFFECT_THUNDER = 9;

    /**
     * 19 entries, positions 0–18. updateTextColor indexes this array directly with the stored
     * value.
     */
    public static String[] COLOR_PALETTE = {"#ffffff", "#000000", "#723e28", "#fcab98",
            "#426cb6", "#335815", "#8575cd", "#19d1c9", "#fc8a03", "#3130c9", "#fc525d",
            "#491560", "#93da00", "#ffb600", "#100fab", "#00a52c", "#dd331c", "#fff000",
            "#f044a6"};

    ImageView textColorBadge;
    ImageView effectBadge;
    TextView pageAppRowView;
    int pageAppRow;
    TextView pageAppColumnView;
    int pageAppColumn;
    TextView dockAppColumnView;
    int dockAppColumn;
    View textColorView;
    int textColorIndex;
    TextView iconSizeView;
    int iconSize;
    TextView labelSizeView;
    int labelSize;
    TextView effectView;
    int effectType;

    /**
     * Each options array pairs by position with its labels array. The pickers show the labels and
     * preselect by searching the options.
     */
    int[] pageAppRowOptions = {4, 5, 6};
    String[] pageAppRowLabels = {"4", "5", "6"};
    int[] pageAppColumnOptions = {4, 5};
    String[] pageAppColumnLabels = {"4", "5"};
    /**
     * Order is medium, small, large, matching iconSizeLabels as filled in onCreate. Label size
     * uses the same arrays.
     */
    int[] iconSizeOptions = {LauncherConfig.sizeMedium, LauncherConfig.sizeSmall, LauncherConfig.sizeLarge};
    String[] iconSizeLabels = new String[iconSizeOptions.length];
    int[] colorIndexes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    /**
     * EFFECT_THUNDER is not offered. A stored 9 still gets its label in updateEffectType, but the
     * picker then preselects position 0. Order must match effectLabels as filled in onCreate.
     */
    int[] effectOptions = {EFFECT_CARD_FLIP, EFFECT_SCALE_IN, EFFECT_ROTATE, EFFECT_SLIDE_UP, EFFECT_FADE,
            EFFECT_CORKSCREW, EFFECT_WAVE, EFFECT_FLAPPER, EFFECT_PAGE_TURN};
    String[] effectLabels = new String[effectOptions.length];

    ItemSelectListener textColorListener = new TextColorListener(this);
    ItemSelectListener effectListener = new EffectSelectListener(this);
    ItemSelectListener pageAppRowListener = new PageRowSelectListener(this);
    ItemSelectListener pageAppColumnListener = new PageColumnSelectListener(this);
    ItemSelectListener dockAppColumnListener = new DockColumnSelectListener(this);
    ItemSelectListener iconSizeListener = new IconSizeSelectListener(this);
    ItemSelectListener labelSizeListener = new LabelSizeSelectListener(this);

    /**
     * Each badge shows until its flag is stored as false. An absent flag counts as true, so a
     * fresh install shows both.
     */
    private void updateNewFeatureBadges() {
        if (PrefUtils.getBoolean(this, KEY_TEXT_COLOR_NEW_FEATURE, true)) {
            textColorBadge.setVisibility(View.VISIBLE);
        } else {
            textColorBadge.setVisibility(View.GONE);
        }

        if (PrefUtils.getBoolean(this, KEY_EFFECT_NEW_FEATURE, true)) {
            effectBadge.setVisibility(View.VISIBLE);
        } else {
            effectBadge.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.page_app_row).setOnClickListener(this);
        findViewById(R.id.page_app_column).setOnClickListener(this);
        findViewById(R.id.dock_app_column).setOnClickListener(this);
        findViewById(R.id.item_icon_size).setOnClickListener(this);
        findViewById(R.id.item_label_size).setOnClickListener(this);
        findViewById(R.id.text_color).setOnClickListener(this);
        findViewById(R.id.effect).setOnClickListener(this);
        pageAppRowView = (TextView) findViewById(R.id.page_app_row_value);
        pageAppColumnView = (TextView) findViewById(R.id.page_app_column_value);
        dockAppColumnView = (TextView) findViewById(R.id.dock_app_column_value);
        textColorView = findViewById(R.id.text_color_value);
        iconSizeView = (TextView) findViewById(R.id.icon_size_value);
        labelSizeView = (TextView) findViewById(R.id.label_size_value);
        effectView = (TextView) findViewById(R.id.effect_value);
        textColorBadge = (ImageView) findViewById(R.id.text_color_new_feature);
        effectBadge = (ImageView) findViewById(R.id.effect_new_feature);
    }

    private void updatePageAppRow() {
        pageAppRow = PrefUtils.getInt(this, KEY_PAGE_APP_ROW, LauncherConfig.defaultPageRows);
        pageAppRowView.setText(String.valueOf(pageAppRow));
    }

    private void updatePageAppColumn() {
        pageAppColumn = PrefUtils.getInt(this, KEY_PAGE_APP_COLUMN, LauncherConfig.defaultPageColumns);
        pageAppColumnView.setText(String.valueOf(pageAppColumn));
    }

    private void updateDockAppColumn() {
        dockAppColumn = PrefUtils.getInt(this, KEY_DOCK_APP_COLUMN, LauncherConfig.defaultDockColumns);
        dockAppColumnView.setText(String.valueOf(dockAppColumn));
    }

    private void updateTextColor() {
        textColorIndex = PrefUtils.getInt(this, KEY_TEXT_COLOR, TEXT_COLOR_WHITE);
        // The stored index must be 0–18; anything else throws ArrayIndexOutOfBoundsException.
        textColorView.setBackgroundColor(Color.parseColor(COLOR_PALETTE[textColorIndex]));
    }

    private void updateEffectType() {
        effectType = PrefUtils.getInt(this, KEY_EFFECT_TYPE, EFFECT_CARD_FLIP);
        if (effectType == EFFECT_CARD_FLIP) {
            effectView.setText(R.string.effect_card_flip);
        } else if (effectType == EFFECT_SCALE_IN) {
            effectView.setText(R.string.effect_scale_in);
        } else if (effectType == EFFECT_ROTATE) {
            effectView.setText(R.string.effect_rotate);
        } else if (effectType == EFFECT_SLIDE_UP) {
            effectView.setText(R.string.effect_slide_up);
        } else if (effectType == EFFECT_FADE) {
            effectView.setText(R.string.effect_fade);
        } else if (effectType == EFFECT_CORKSCREW) {
            effectView.setText(R.string.corkscrew);
        } else if (effectType == EFFECT_WAVE) {
            effectView.setText(R.string.wave);
        } else if (effectType == EFFECT_FLAPPER) {
            effectView.setText(R.string.flapper);
        } else if (effectType == EFFECT_PAGE_TURN) {
            effectView.setText(R.string.page_turn);
        } else if (effectType == EFFECT_THUNDER) {
            effectView.setText(R.string.thunder);
        }
        // Runs on every resume, so AppLoader gets the stored effect even when no label matched
        // above.
        AppLoader.setCurrentScreen(effectType);
    }

    private void updateIconSize() {
        iconSize = PrefUtils.getInt(this, KEY_ICON_SIZE, LauncherConfig.sizeSmall);
        // A value other than the three sizes leaves the previous text in place.
        if (iconSize == LauncherConfig.sizeSmall) {
            iconSizeView.setText(R.string.small);
        } else if (iconSize == LauncherConfig.sizeMedium) {
            iconSizeView.setText(R.string.medium);
        } else if (iconSize == LauncherConfig.sizeLarge) {
            iconSizeView.setText(R.string.large);
        }
    }

    private void updateLabelSize() {
        labelSize = PrefUtils.getInt(this, KEY_LABEL_SIZE, LauncherConfig.sizeSmall);
        if (labelSize == LauncherConfig.sizeSmall) {
            labelSizeView.setText(R.string.small);
        } else if (labelSize == LauncherConfig.sizeMedium) {
            labelSizeView.setText(R.string.medium);
        } else if (labelSize == LauncherConfig.sizeLarge) {
            labelSizeView.setText(R.string.large);
        }
    }

    /**
     * Falls back to position 0 when the stored value is not an option, e.g. a stored row count of
     * 7 preselects "4".
     */
    private void showPageRowPicker() {
        int selectedPos = 0;
        for (int i = 0; i < pageAppRowOptions.length; i++) {
            if (pageAppRow == pageAppRowOptions[i]) {
                selectedPos = i;
                break;
            }
        }
        SingleSelectActivity.launch(this, getString(R.string.item_row_number), null, pageAppRowLabels,
                selectedPos, 0, pageAppRowListener);
    }

    private void showPageColumnPicker() {
        int selectedPos = 0;
        for (int i = 0; i < pageAppColumnOptions.length; i++) {
            if (pageAppColumn == pageAppColumnOptions[i]) {
                selectedPos = i;
                break;
            }
        }
        SingleSelectActivity.launch(this, getString(R.string.item_column_number), null, pageAppColumnLabels,
                selectedPos, 0, pageAppColumnListener);
    }

    private void showDockColumnPicker() {
        int selectedPos = 0;
        // The dock picker reuses the page column options and labels, so dock columns can only be
        // chosen as 4 or 5.
        for (int i = 0; i < pageAppColumnOptions.length; i++) {
            if (dockAppColumn == pageAppColumnOptions[i]) {
                selectedPos = i;
                break;
            }
        }
        SingleSelectActivity.launch(this, getString(R.string.dock_column_number), null, pageAppColumnLabels,
                selectedPos, 0, dockAppColumnListener);
    }

    /**
     * With the default sizeSmall, position 1 is preselected.
     */
    private void showIconSizePicker() {
        int selectedPos = 0;
        for (int i = 0; i < iconSizeOptions.length; i++) {
            if (iconSize == iconSizeOptions[i]) {
                selectedPos = i;
                break;
            }
        }
        SingleSelectActivity.launch(this, getString(R.string.icon_size), null, iconSizeLabels,
                selectedPos, 0, iconSizeListener);
    }

    private void showLabelSizePicker() {
        int selectedPos = 0;
        for (int i = 0; i < iconSizeOptions.length; i++) {
            if (labelSize == iconSizeOptions[i]) {
                selectedPos = i;
                break;
            }
        }
        SingleSelectActivity.launch(this, getString(R.string.labelsize), null, iconSizeLabels,
                selectedPos, 0, labelSizeListener);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.text_color) {
            // colorIndexes holds 0, 1, 2…, so for an in-range value the position found equals
            // textColorIndex itself.
            int selectedPos = 0;
            for (int i = 0; i < colorIndexes.length; i++) {
                if (textColorIndex == colorIndexes[i]) {
                    selectedPos = i;
                    break;
                }
            }
            StatisticHelper.sendStatistic("SETTING_TEXT_COLOR");
            SingleSelectActivity.launch(this, getString(R.string.text_color),
                    getString(R.string.text_color_hint),
                    COLOR_PALETTE, selectedPos, 1,
                    textColorListener);
        } else if (id == R.id.effect) {
            int selectedPos = 0;
            for (int i = 0; i < effectOptions.length; i++) {
                if (effectType == effectOptions[i]) {
                    selectedPos = i;
                    break;
                }
            }
            StatisticHelper.sendStatistic("SETTING_EFFECT");
            SingleSelectActivity.launch(this, getString(R.string.labeleffect),
                    getString(R.string.text_color_hint),
                    effectLabels, selectedPos, 2,
                    effectListener);
        } else if (id == R.id.page_app_row) {
            StatisticHelper.sendStatistic("SETTING_PAGE_APP_ROW");
            showPageRowPicker();
        } else if (id == R.id.page_app_column) {
            StatisticHelper.sendStatistic("SETTING_PAGE_APP_COLUMN");
            showPageColumnPicker();
        } else if (id == R.id.dock_app_column) {
            StatisticHelper.sendStatistic("SETTING_DOCK_APP_COLUMN");
            showDockColumnPicker();
        } else if (id == R.id.item_icon_size) {
            StatisticHelper.sendStatistic("SETTING_ICON_SIZE");
            showIconSizePicker();
        } else if (id == R.id.item_label_size) {
            StatisticHelper.sendStatistic("SETTING_TEXT_SIZE");
            showLabelSizePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.disp_setting_layout);
        Log.d("Activity", this.getClass().getName().toString());
        // Labels are filled here rather than in field initializers, because getString needs the
        // activity's resources, which are not ready while fields are initialized.
        iconSizeLabels[0] = getString(R.string.medium);
        iconSizeLabels[1] = getString(R.string.small);
        iconSizeLabels[2] = getString(R.string.large);
        effectLabels[0] = getString(R.string.effect_card_flip);
        effectLabels[1] = getString(R.string.effect_scale_in);
        effectLabels[2] = getString(R.string.effect_rotate);
        effectLabels[3] = getString(R.string.effect_slide_up);
        effectLabels[4] = getString(R.string.effect_fade);
        effectLabels[5] = getString(R.string.corkscrew);
        effectLabels[6] = getString(R.string.wave);
        effectLabels[7] = getString(R.string.flapper);
        effectLabels[8] = getString(R.string.page_turn);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
        // Every value is reread on each resume, so choices saved from SingleSelectActivity show
        // once it returns. The fields the pickers search are set only here.
        updatePageAppRow();
        updatePageAppColumn();
        updateDockAppColumn();
        updateTextColor();
        updateIconSize();
        updateLabelSize();
        updateEffectType();
        updateNewFeatureBadges();
    }
}
