/*
 * Shows a full-screen overlay with a pop-up quick-action menu next to a chosen launcher icon or
 * widget. showForItem stores the item and calls populateItems, which picks the menu rows from the
 * item's runtime class or item type and fills the shared items list, title and the showHeader and
 * weatherMode flags. inflateMenu turns that state into a rounded, theme-colored LinearLayout
 * placed beside the item, and it grows the menu out of the icon's centre. dismiss plays the
 * reverse animation, and dispatchDraw paints the selected item over everything. selectItem must be
 * set before populating, building, animating or drawing, because each of these reads it.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Events;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.ResolverActivity;
import com.welrovan.ilauncher.new_.data.ForecastInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeInfo;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.data.WeatherManager;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.utils.DeviceUtil;

import java.util.ArrayList;

public class Touch3DLayer extends RelativeLayout {
    /**
     * Menu rows built by populateItems and rendered by inflateMenu, one row per entry. The list is
     * cleared on every populate, so rows never carry over between items.
     */
    private ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    /**
     * URI scheme used by openAppSettings to build a package URI such as package:<pkg>.
     */
    private final String packageScheme = "package";
    private WidgetHost workspace;
    /**
     * The icon or widget the menu belongs to. Placement, animation origin and the drawing in
     * dispatchDraw all read its bounds.
     */
    AppIconItem selectItem;
    private final int maxItems = 20;
    /**
     * Header text. populateItems sets it to the app title first, and some branches replace it.
     */
    private String title = null;
    /**
     * Kept at 0 together with the background drawable's alpha whenever a new item is shown.
     */
    int backgroundAlpha = 0;
    /**
     * The menu view that is currently shown. Each inflateMenu call replaces it, and the next
     * populateItems call removes the old one.
     */
    LinearLayout container;
    Handler handler;
    /**
     * Whether a title row sits above the items. inflateMenu also uses it to count rows when the
     * menu is placed above the icon.
     */
    private boolean showHeader = true;
    /**
     * Set only for the weather widget. It switches the menu to accent colors and larger icons.
     */
    private boolean weatherMode = false;
    /**
     * Created lazily on the first draw and reused after that.
     */
    private DrawFilter drawFilter;
    private final int defaultStyle = 1;

    public Touch3DLayer(Context context) {
        super(context);
        // Every constructor creates the handler, so populateItems and dismiss can post to it
        // however the view was built.
        handler = new FadeHandler(this);
    }

    public Touch3DLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new FadeHandler(this);
    }

    public Touch3DLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new FadeHandler(this);
    }

    /**
     * Builds the grow animation (animType 0) or the shrink animation (any other value). The scale
     * uses the default pivot at the view's top-left corner. The translation offsets that corner by
     * the distance from the menu origin to the icon centre, so the menu appears to grow from the
     * icon centre, or collapse back into it. Example: bounds.left 100, icon width 160 and startx
     * 120 give tx 180 and endx 60, so the grow animation starts 60 px to the right of the final
     * position and slides back to 0.
     */
    private AnimationSet buildAnimation(float startx, float starty, int animType) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation;
        if (animType == 0)
            animation = new ScaleAnimation(0, 1, 0, 1);
        else
            animation = new ScaleAnimation(1, 0, 1, 0);
        animation.setDuration(200);
        animationSet.addAnimation(animation);
        // Fill-after keeps the end state, so a shrunk menu stays at scale 0 when the animation
        // finishes.
        animationSet.setFillAfter(true);
        float tx, ty;
        float endx, endy;
        tx = selectItem.getScreenBounds().left + ScreenUtils.getIconWidth() / 2;
        ty = selectItem.getScreenBounds().top + ScreenUtils.getIconHeight() / 2;
        endx = tx - startx;
        endy = ty - starty;
        if (animType == 0)
            animation = new TranslateAnimation(endx, 0, endy, 0);
        else
            animation = new TranslateAnimation(0, endx, 0, endy);
        animation.setDuration(200);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * Opens the system app-details screen for pkg through an ACTION_APPLICATION_DETAILS_SETTINGS
     * intent whose data is a package: URI.
     */
    void openAppSettings(String pkg) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(packageScheme, pkg, null);
        if (uri != null) {
            intent.setData(uri);
            getContext().startActivity(intent);
        }
    }

    final void sendMenuReport(String packageName, String menuType) {
        // Reporting runs on its own MenuReportThread, so the caller returns at once.
        new MenuReportThread(this, packageName, menuType).start();
    }

    final void openSmsComposer(String number) {
        // A null number yields a bare smsto: URI, which opens the composer with no recipient.
        Uri uri = number != null ? Uri.parse("smsto:" + number) : Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        getContext().startActivity(sendIntent);
    }

    /**
     * Null gives "N/A". The temperature_unit preference defaults to 1, which appends ℃ to the
     * value unchanged. Unit 0 converts to Fahrenheit and truncates: "20" becomes 20*1.8+32 = 68.0,
     * shown as "68℉", and "-3" becomes 26.6, shown as "26℉". A value that is not an integer makes
     * parseInt throw NumberFormatException.
     */
    private String formatTemperature(String value) {
        if (value == null)
            return "N/A";
        int unit = PrefUtils.getInt(getContext(), "temperature_unit", 1);
        if (unit == 0) {
            int temp = Integer.parseInt(value);
            double fTemp = temp * 1.8 + 32;
            value = (int) fTemp + "℉";
        } else
            value += "℃";
        return value;
    }

    private void setupViews() {

    }

    /**
     * Rebuilds the menu model for selectItem. It first detaches any old menu and resets the
     * background, items, title and flags. Then the first matching branch wins. Class checks for
     * the weather, boost, date, clock and theme items come before the item-type checks, and the
     * TYPE_APP and TYPE_LINK checks come before the SettingMenuItem and contacts-activity checks.
     */
    private void populateItems() {
        if (container != null) {
            // Stops any running or filled-after animation before the old menu is detached.
            container.clearAnimation();
            removeView(container);
        }
        getBackground().setAlpha(0);
        backgroundAlpha = 0;
        items.clear();
        title = selectItem.getAppInfo().title;
        weatherMode = false;
        // The header is shown only when the theme's indicator style is 1. Some branches below turn
        // it off again.
        if (ThemeManager.getInstance().getIndicatorStyle() == 1)
            showHeader = true;
        else
            showHeader = false;
        if (selectItem instanceof WeatherWidget) {
            weatherMode = true;
            title = getContext().getString(R.string.forecast);
            ArrayList<ForecastInfo> wList = WeatherManager.getInstance().getForecastList();
            // Forecast rows appear only when more than three days are known. The first four days
            // become rows such as "Mon 12℃-20℃", each with that day's icon.
            if (wList != null && wList.size() > 3)
                for (int i = 0; i < 4; i++)
                    items.add(new MenuItem(this, Touch3DAction.weather_forcast, wList.get(i).day + " " + formatTemperature(wList.get(i).low) + "-" + formatTemperature(wList.get(i).high), null, wList
                            .get(i).iconResId));
        } else if (selectItem instanceof BoostPageView) {
            // The boost page and the wallpaper item add no rows and no header.
            showHeader = false;
        } else if (selectItem instanceof DateWidget) {
            items.add(new MenuItem(this, Touch3DAction.add_calender_event, getContext().getString(R.string.add_calender_event), null, R.drawable.icon_add_event));
            getCalenderEvent();
        } else if (selectItem instanceof ClockView) {
            items.add(new MenuItem(this, Touch3DAction.set_alarm, getContext().getString(R.string.alarm_clock), null, R.drawable.icon_alarm));
            getAlarmClock();
        } else if (selectItem instanceof ThemeMenuItem) {
            getLocalTheme();
        } else if (selectItem instanceof WallpaperItem) {
            showHeader = false;
        } else if (selectItem.getAppInfo().itemType == LauncherItem.TYPE_APP) {
            items.add(new MenuItem(this, Touch3DAction.send_sms, getContext().getString(R.string.send_sms), null, R.drawable.icon_edit));
            getSMSList();
        } else if (selectItem.getAppInfo().itemType == LauncherItem.TYPE_LINK) {
            getContactRecord();
        } else if (selectItem instanceof SettingMenuItem) {
            String defaultLauncher = PrefUtils.getDefaultLauncherPackage(getContext());
            if (!getContext().getPackageName().equals(defaultLauncher))
                items.add(new MenuItem(this, Touch3DAction.set_default_app, getContext().getString(R.string.set_default_app), null, R.drawable.icon_choose));
            items.add(new MenuItem(this, Touch3DAction.focus_us, getContext().getString(R.string.focus_us), null, R.drawable.icon_website));
            items.add(new MenuItem(this, Touch3DAction.praise_us, getContext().getString(R.string.praise_us), null, R.drawable.icon_share));
            items.add(new MenuItem(this, Touch3DAction.feedback, getContext().getString(R.string.feedback), null, R.drawable.icon_mail));
        } else if (selectItem.getAppInfo().activityName.equals("com.android.contacts.activities.PeopleActivity")) {
            getContacter();
        } else {
            items.add(new MenuItem(this, Touch3DAction.app_detail, getContext().getString(R.string.app_detail), null, R.drawable.icon_detail));
            items.add(new MenuItem(this, Touch3DAction.change_name, getContext().getString(R.string.rename), null, R.drawable.icon_edit));
        }
        // Sent only after items, title, showHeader and weatherMode are final, so anything that
        // acts on message 1 sees a complete model.
        handler.sendEmptyMessage(1);
    }

    final void startSetAlarm() {
        Intent alarmClockIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
        getContext().startActivity(alarmClockIntent);
    }

    final void insertCalendarEvent() {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(Events.CONTENT_URI);
        getContext().startActivity(intent);
    }

    /**
     * Starts the system resolver for HOME intents so the user can pick a default launcher. On
     * pre-Lollipop devices that DeviceUtil reports as lacking a home chooser, the app's own
     * ResolverActivity is also started, on top of the first activity.
     */
    final void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        getContext().startActivity(intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (!DeviceUtil.isHomeChooserSupported()) {
                Intent i = new Intent(getContext(), ResolverActivity.class);
                getContext().startActivity(i);
            }
        }
    }

    private void getAlarmClock() {
        // A null cursor adds nothing. Each row adds one item per column, labelled with the column
        // name followed by its value, so column "hour" with value "7" gives "hour7".
        Cursor cur = getContext().getContentResolver().query(Uri.parse("content://com.android.alarmclock/alarm"), null, null, null, null);
        if (cur != null) {
            try {
                while (cur.moveToNext())
                    for (int i = 0; i < cur.getColumnCount(); i++)
                        items.add(new MenuItem(this, Touch3DAction.set_alarm, cur.getColumnName(i) + cur.getString(i), null, R.drawable.icon_alarm));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    private void getCalenderEvent() {
        ContentResolver cr = getContext().getContentResolver();
        // Selects only events whose start time, in epoch milliseconds, is now or later.
        String selection = "(" + Events.DTSTART + " >= " + System.currentTimeMillis() + ")";
        // The " limit 3" appended to the sort order caps the result to the three earliest upcoming
        // events.
        Cursor cur = cr.query(Events.CONTENT_URI, null, selection, null, "dtstart asc limit 3");
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    // The title column is looked up by name because the query asks for all
                    // columns.
                    String eventTitle = cur.getString(cur.getColumnIndex(Events.TITLE));
                    items.add(new MenuItem(this, Touch3DAction.calender_event_list, eventTitle, null, R.drawable.icon_event));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    private void getContactRecord() {
        // Reads the four most recent call-log numbers, newest first.
        Cursor cur = getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, "date desc limit 4");
        if (cur != null) {
            // An empty call log replaces the header with a "no call record" message and adds no
            // rows.
            if (!cur.moveToFirst()) {
                title = getContext().getString(R.string.no_call_record);
                cur.close();
            } else {
                try {
                    // A do-while is used because moveToFirst has already placed the cursor on the
                    // first row.
                    do
                        items.add(new MenuItem(this, Touch3DAction.contact_record, cur.getString(0), null, R.drawable.icon_call));
                    while (cur.moveToNext());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cur.close();
                }
            }
        }
    }

    /**
     * Adds one row per starred contact. The label is the display name and the extra is a phone
     * number found by a second query on that contact's phone rows.
     */
    private void getContacter() {
        Cursor cur = getContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts.STARRED + " =  1 ", null, null);
        if (cur != null) {
            int m = cur.getCount();
            System.out.println(m + "");
            try {
                while (cur.moveToNext()) {
                    String name;
                    long contactId = cur.getLong(cur.getColumnIndex(BaseColumns._ID));
                    String phone = "";
                    Cursor phoneCursor = getContext()
                            .getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + Long.toString(contactId), null, null);
                    // Every phone row overwrites phone, so a contact with several numbers keeps
                    // the last one returned. A contact with no number keeps the empty string.
                    while (phoneCursor.moveToNext())
                        phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneCursor.close();
                    name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    items.add(new MenuItem(this, Touch3DAction.contacter, name, phone, R.drawable.icon_contact));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    /**
     * Lists every installed theme as a row, with the theme name as the label and its themeId as
     * the extra value passed to the set_theme action.
     */
    private void getLocalTheme() {
        ArrayList<ThemeInfo> settings = new ArrayList<ThemeInfo>();
        settings = ThemeManager.getInstance().getAllThemes();
        if (settings != null)
            title = getContext().getString(R.string.choose_local_theme);
        for (int i = 0; i < settings.size(); i++)
            items.add(new MenuItem(this, Touch3DAction.set_theme, settings.get(i).name, settings.get(i).themeId, R.drawable.icon_theme));
    }

    private void getSMSList() {
        Uri uri = Uri.parse("content://sms/inbox");
        // Reads the four newest inbox messages. Index 0 is the body, shown as the label, and index
        // 1 is the sender address, because the indices follow the order of the projection.
        Cursor cur = getContext().getContentResolver().query(uri, new String[]{"body", "address"}, null, null, "date desc limit 4");
        if (cur != null) {
            try {
                while (cur.moveToNext())
                    items.add(new MenuItem(this, Touch3DAction.sms_list, cur.getString(0), cur.getString(1), R.drawable.icon_message));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    private void getUsingTime() {
    }

    final void showRenameDialog() {
        // The EditText is handed to RenameClickListener, which receives it when OK is pressed.
        // Cancel has no listener, so it only closes the dialog.
        final EditText edittext = new EditText(getContext());
        edittext.setHint(getContext().getString(R.string.input_new_name));
        new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle(getContext().getString(R.string.rename)).setView(edittext)
                .setPositiveButton("ok", new RenameClickListener(this, edittext)).setNegativeButton(getContext().getString(R.string.cancel), null).create().show();
    }

    final void showSupportDialog() {
        // Inflates the dialog content and wires its three link views to their listeners. Each
        // listener receives this layer.
        View viewDlg = inflate(getContext(), R.layout.guesture_guide_dialog, null);
        viewDlg.findViewById(R.id.firstUrl).setOnClickListener(new FirstLinkListener(this));
        viewDlg.findViewById(R.id.secUrl).setOnClickListener(new SecondLinkListener(this));
        viewDlg.findViewById(R.id.thirdUrl).setOnClickListener(new ThirdLinkListener(this));
        new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).setTitle(getContext().getString(R.string.focus_us)).setView(viewDlg)
                .setNegativeButton(getContext().getString(R.string.cancel), null).create().show();
    }

    /**
     * An empty menu is handed straight to the handler with message 20, without animation. A
     * non-empty menu plays the shrink animation from its current margins, and FadeOutListener
     * receives its end. If no menu was ever built, nothing happens.
     */
    public void dismiss() {
        if (container != null && container.getChildCount() < 1)
            handler.sendEmptyMessage(20);
        else if (container != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
            AnimationSet as = buildAnimation(lp.leftMargin, lp.topMargin, 1);
            as.setAnimationListener(new FadeOutListener(this));
            container.startAnimation(as);
        }
    }

    /**
     * Entry point for showing the menu. selectItem is assigned before populateItems because every
     * branch there reads it.
     */
    public void showForItem(AppIconItem item) {
        selectItem = item;
        getBackground().setAlpha(0);
        backgroundAlpha = 0;
        populateItems();
        setVisibility(VISIBLE);
    }

    /**
     * Builds the visible menu from the state populateItems left. It must run after populateItems,
     * since the row count, header, colors and title all come from it.
     */
    public void inflateMenu() {
        StatisticHelper.sendStatistic("3D_TOUCH_SHOW");
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        int indicatorStyle = ThemeManager.getInstance().getLabelMode();
        int indicatorItemStyle = ThemeManager.getInstance().getShadowMode();
        String dividerColor = ThemeManager.getInstance().getSearchBarColor();
        String bgColor, fgColor;
        if (weatherMode) {
            bgColor = ThemeManager.getInstance().getAccentColor();
            fgColor = ThemeManager.getInstance().getHighlightTextColor();
        } else {
            bgColor = ThemeManager.getInstance().getDockColor();
            fgColor = ThemeManager.getInstance().getDockTextColor();
        }
        // The corner radius is the theme's margin value scaled from a 1080-px reference width
        // using integer math. A value of 30 on a 720-px screen gives 30*720/1080 = 20.
        int radius = ThemeManager.getInstance().getDockIconMargin() * ScreenUtils.getScreenWidth() / 1080;
        // Eight values give equal x and y radii for all four corners.
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(Color.parseColor(bgColor));
        container.setBackgroundDrawable(drawable);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getMenuWidth(), LayoutParams.WRAP_CONTENT);
        // An icon in the left half aligns the menu's left edge with the icon. Otherwise the menu's
        // right edge lines up with the icon's right edge. Example: left 800, icon width 160, menu
        // width 600 and gap 40 give 800+160-600+20 = 380.
        if (selectItem.getScreenBounds().left < ScreenUtils.getScreenWidth() / 2)
            lp.leftMargin = selectItem.getScreenBounds().left + ScreenUtils.getHorizontalGap() / 2;
        else
            lp.leftMargin = selectItem.getScreenBounds().left + ScreenUtils.getIconWidth() - ScreenUtils.getMenuWidth() + ScreenUtils.getHorizontalGap() / 2;
        // An icon above the middle gets the menu below it. Otherwise the menu sits above it,
        // raised by one row height per item plus one for the header. With 4 items, a header, row
        // height 150 and top 1500, the top margin is 1500-750 = 750.
        if (selectItem.getScreenBounds().top < ScreenUtils.getScreenHeight() / 2 - ScreenUtils.getIconHeight() / 2)
            lp.topMargin = selectItem.getScreenBounds().bottom - ScreenUtils.getWindowTopOffset();
        else {
            if (showHeader)
                lp.topMargin = selectItem.getScreenBounds().top - ScreenUtils.getMenuItemHeight() * (items.size() + 1);
            else
                lp.topMargin = selectItem.getScreenBounds().top - ScreenUtils.getMenuItemHeight() * (items.size());
        }
        container.setLayoutParams(lp);
        if (showHeader) {
            RelativeLayout layout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getMenuItemHeight());
            layout.setLayoutParams(linearParams);
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setTextColor(Color.parseColor(fgColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setEllipsize(TruncateAt.END);
            tv.setSingleLine(true);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(ScreenUtils.getMenuItemHeight() / 5, 0, 0, 0);
            rp.addRule(RelativeLayout.CENTER_VERTICAL);
            tv.setLayoutParams(rp);
            layout.addView(tv);
            container.addView(layout);
            // A divider goes under the header only when the theme's label mode is 1.
            if (indicatorStyle == 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor(dividerColor));
                divider.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1));
                container.addView(divider);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getMenuItemHeight());
            layout.setLayoutParams(params);
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(items.get(i).iconRes);
            int iconSize;
            // Forecast icons take two thirds of the row height and other icons one third, so a
            // 150-px row gives 100 px or 50 px.
            if (weatherMode)
                iconSize = ScreenUtils.getMenuItemHeight() * 2 / 3;
            else
                iconSize = ScreenUtils.getMenuItemHeight() * 1 / 3;
            LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(iconSize, iconSize);
            ip.setMargins(ScreenUtils.getMenuItemHeight() / 5, 0, 0, 0);
            ip.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(ip);
            layout.addView(iv);
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i).label);
            tv.setTextColor(Color.parseColor(fgColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setEllipsize(TruncateAt.END);
            tv.setSingleLine(true);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.setMargins(ScreenUtils.getMenuItemHeight() / 5, 0, 0, 0);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            // Weight 1 makes the label fill the width left after the icon, so long text is
            // ellipsized at the end.
            lp1.weight = 1;
            tv.setLayoutParams(lp1);
            layout.addView(tv);
            // Each row's listener gets its own MenuItem, so a tap runs that row's action.
            layout.setOnClickListener(new MenuItemClickListener(this, items.get(i)));
            container.addView(layout);
            // Dividers sit only between rows. The i < size-1 check leaves none after the last row.
            if (indicatorItemStyle == 1 && i < items.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor(dividerColor));
                divider.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1));
                container.addView(divider);
            }
        }
        addView(container);
        // The same margins used for placement are passed in, so the grow animation starts exactly
        // at the icon centre.
        container.startAnimation(buildAnimation(lp.leftMargin, lp.topMargin, 0));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The draw filter adds anti-aliasing and bitmap filtering to everything drawn through this
        // canvas.
        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);
        super.dispatchDraw(canvas);
        // The selected item is drawn after the children, so it shows above the background and the
        // menu. It receives a copy of its bounds, not the original Rect.
        Rect r = new Rect(selectItem.getBounds());
        selectItem.drawAtWindow(canvas, r, true);
    }

    public AppIconItem getSelectItem() {
        return selectItem;
    }

    public WidgetHost getWorkspace() {
        return workspace;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    public void setWorkspace(WidgetHost workspace) {
        this.workspace = workspace;
    }
}
