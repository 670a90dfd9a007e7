/*
 * Styleable attribute tables: each int[] lists attribute resource identifiers, and each constant
 * sharing its prefix indexes into it, e.g. AdsAttrs_adUnitId is 2, selecting AdsAttrs[2], so
 * entries must stay in the order the indices assume.
 */
package com.welrovan.ilauncher.new_;

public final class StyleableAttrs {
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] SignInButton = {2130771982, 2130771983, 2130771984};
}
