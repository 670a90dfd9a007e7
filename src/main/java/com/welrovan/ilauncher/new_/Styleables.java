/*
 * Groups resource attribute id arrays with index constants that give each attribute's position in
 * its array, for four attribute groups. Each index constant selects one id from the array whose
 * name it starts with.
 */
package com.welrovan.ilauncher.new_;

public final class Styleables {
    public static final int[] AdsAttrs = new int[]{
            2130771968,
            2130771969,
            2130771970
    };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = new int[]{
            2130771971,
            2130771972,
            2130771973
    };
    /**
     * These indices do not follow declaration order: imageAspectRatioAdjust is entry 0 and
     * imageAspectRatio is entry 1.
     */
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int[] RoundProgressBar = new int[]{
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
            2130771980,
            2130771981
    };
    /**
     * Indices 0 to 7 cover all eight entries; for example, RoundProgressBar_max = 5 reads the
     * sixth id.
     */
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textSize = 4;
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_style = 7;
    public static final int[] SignInButton = new int[]{
            2130771982,
            2130771983,
            2130771984
    };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
}
