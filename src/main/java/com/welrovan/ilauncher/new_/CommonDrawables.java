/*
 * Holds int resource identifiers for drawables, chiefly sign-in button images in icon and text
 * shapes, each in dark and light schemes with disabled, focused, normal and pressed variants plus
 * an unsuffixed entry per group. The values are consecutive and, being static final int constants,
 * are copied into calling classes at compile time, so changing one here requires recompiling its
 * users.
 */
package com.welrovan.ilauncher.new_;

public final class CommonDrawables {
    public static final int common_full_open_on_phone = 2130837563;
    /**
     * Within each sign-in group the unsuffixed entry comes first, followed by its state variants
     * in alphabetical order.
     */
    public static final int common_google_signin_btn_icon_dark = 2130837564;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837565;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837566;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837567;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837568;
    public static final int common_google_signin_btn_icon_light = 2130837569;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837570;
    public static final int common_google_signin_btn_icon_light_focused = 2130837571;
    public static final int common_google_signin_btn_icon_light_normal = 2130837572;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837573;
    public static final int common_google_signin_btn_text_dark = 2130837574;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837575;
    public static final int common_google_signin_btn_text_dark_focused = 2130837576;
    public static final int common_google_signin_btn_text_dark_normal = 2130837577;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837578;
    public static final int common_google_signin_btn_text_light = 2130837579;
    public static final int common_google_signin_btn_text_light_disabled = 2130837580;
    public static final int common_google_signin_btn_text_light_focused = 2130837581;
    public static final int common_google_signin_btn_text_light_normal = 2130837582;
    public static final int common_google_signin_btn_text_light_pressed = 2130837583;
}
