/*
 * Builds a search page that takes text from one field and lists matching installed apps, images,
 * audio, video, contacts and inbox messages, with a button that passes the typed text to a web or
 * general search activity. SearchTextWatcher receives text changes, and startSearches starts three
 * background threads with the query. The query methods read content providers and return plain
 * lists, and the matching show method turns each list into rows. Each show method clears and
 * rebuilds its section and hides it when its list is empty, so these methods touch views and must
 * run on the main thread. The row listeners, the handler and the watcher are all built with this
 * page, and each row listener reads the tag stored on the tapped view. View fields stay null until
 * onFinishInflate binds them and sets up the ad banner chosen by a saved preference.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.BannerAdSize;
import com.welrovan.ilauncher.new_.BannerAdView;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The page is its own click listener for the web-search text and the clear button only; result
 * rows use the separate listeners below.
 */
public class SearchPage extends LinearLayout implements View.OnClickListener {

    /**
     * Holds whichever banner initViews set up; show and hide toggle this container, not the banner
     * itself.
     */
    private LinearLayout adContainer;
    /**
     * Set only by setupBannerAd and set back to null by destroyAd, so a second destroyAd call
     * skips it.
     */
    private BannerAdView bannerAd;

    private View panel;
    /**
     * Set only by setupAdMob; the pause, resume and destroy methods do nothing while it is null.
     */
    private com.google.android.gms.ads.AdView adView;
    private GridLayout appGrid;
    private LinearLayout mediaLayout;
    private LinearLayout contactsLayout;
    private LinearLayout smsLayout;
    private TextView queryText;
    View clearButton;
    EditText searchField;
    Context context;

    /**
     * Each of these four listeners is shared by every row of its section, so a tap is told apart
     * only by the tag on the view; media and contact tags carry action 0 for the row itself and
     * action 1 for its secondary button.
     */
    View.OnClickListener mediaClickListener = new MediaItemClickListener(this);

    View.OnClickListener contactClickListener = new ContactClickListener(this);

    View.OnClickListener smsClickListener = new SuggestionClickListener(this);

    View.OnClickListener appClickListener = new AppClickListener(this);

    /**
     * The four codes are distinct so the handler can tell messages apart; within this class only
     * hide sends one, hideResultsMessage.
     */
    int mediaResultsMessage = 22;
    int contactResultsMessage = 23;
    int smsResultsMessage = 24;
    int hideResultsMessage = 25;

    Handler handler = new SearchResultHandler(this);

    TextWatcher searchWatcher = new SearchTextWatcher(this);

    public SearchPage(Context context) {
        super(context);
        this.context = context;
    }

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchPage(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        this.context = context;
    }

    /**
     * The media argument selects the store: 0 images, 1 audio, 2 video. Any other value leaves the
     * cursor null and yields an empty list. The query is wrapped in % so a display name matches
     * when it contains it, e.g. "cat" matches "my_cat.jpg". Any % or _ typed by the user also acts
     * as a wildcard, and a null sort order keeps the provider's default order.
     */
    final ArrayList queryMedia(Context context, int media, String query) {
        Cursor cursor = null;

        if (media == 0) {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            BaseColumns._ID, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.TITLE,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATA
                    },
                    MediaStore.Images.Media.DISPLAY_NAME + " like ?",
                    new String[]{"%" + query + "%"},
                    null
            );
        } else if (media == 1) {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            BaseColumns._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.MIME_TYPE,
                            MediaStore.Audio.Media.SIZE,
                            MediaStore.Audio.Media.DATA
                    },
                    MediaStore.Audio.Media.DISPLAY_NAME + " like ?",
                    new String[]{"%" + query + "%"},
                    null
            );
        } else if (media == 2) {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            BaseColumns._ID, MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.MIME_TYPE,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATA
                    },
                    MediaStore.Video.Media.DISPLAY_NAME + " like ?",
                    new String[]{"%" + query + "%"},
                    null
            );
        }

        // The result is never null, so callers can check size alone.
        ArrayList result = new ArrayList();
        if (cursor == null)
            return result;

        // Columns are read by position, so the projection order above must be kept: 1 name, 2
        // title, 3 MIME type, 5 data path. An empty or missing cursor gives an empty list.
        try {
            if (cursor.moveToFirst()) {
                do {
                    MediaItem m = new MediaItem(this);
                    m.displayName = cursor.getString(1);
                    m.title = cursor.getString(2);
                    m.mimeType = cursor.getString(3);
                    // kind carries the media selector so showMedia can choose an icon, and action
                    // 0 marks the row as the open case rather than share.
                    m.kind = media;
                    m.action = 0;
                    // When the data column is null, path keeps whatever MediaItem starts with.
                    if (cursor.getString(5) != null)
                        m.path = cursor.getString(5);
                    result.add(m);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * The three threads run at the same time, so the media, contact and message results can arrive
     * in any order.
     */
    void startSearches(String query) {
        new Thread(new MediaSearchRunnable(this, query)).start();
        new Thread(new ContactSearchRunnable(this, query)).start();
        new Thread(new SmsSearchRunnable(this, query)).start();
    }

    /**
     * A null list clears the rows but leaves the heading's visibility as it was; an empty list
     * hides both heading and container.
     */
    void showMedia(ArrayList data) {
        mediaLayout.removeAllViews();
        if (data == null)
            return;
        if (data.size() == 0) {
            findViewById(R.id.media_suggestion_title).setVisibility(View.GONE);
            findViewById(R.id.media_layout).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.media_suggestion_title).setVisibility(View.VISIBLE);
            findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < data.size(); i++) {
            MediaItem item = (MediaItem) data.get(i);
            View child = inflater.inflate(R.layout.search_item, null);
            ImageView icon = (ImageView) child.findViewById(R.id.icon);
            TextView title = (TextView) child.findViewById(R.id.title);
            ImageView gallery = (ImageView) child.findViewById(R.id.btn_gallery);
            ImageView share = (ImageView) child.findViewById(R.id.btn_share);

            // Kind 0 (images) sets no icon here, so the icon drawn by the layout stays.
            if (item.kind == 1)
                icon.setImageResource(R.drawable.ic_category_media);
            else if (item.kind == 2)
                icon.setImageResource(R.drawable.ic_category_media2);

            title.setText(item.displayName);

            gallery.setImageResource(R.drawable.ic_gallery);
            share.setImageResource(R.drawable.ic_share);

            child.setTag(item);
            child.setOnClickListener(mediaClickListener);

            // The share button gets its own MediaItem with action 1 and only the path and MIME
            // type copied, so the shared listener can tell share apart from a tap on the row.
            MediaItem gItem = new MediaItem(this);
            gItem.path = item.path;
            gItem.mimeType = item.mimeType;
            gItem.action = 1;

            share.setTag(gItem);
            share.setOnClickListener(mediaClickListener);

            mediaLayout.addView(child);
        }
    }

    /**
     * One query finds contacts whose name contains the text, then a second query per contact reads
     * its phone rows. The loop keeps the last number it sees, so a contact with numbers 111 then
     * 222 ends with 222, and a contact with none gets "". An exception stops the loop but keeps
     * the contacts already collected.
     */
    ArrayList queryContacts(String query) {
        ArrayList result = new ArrayList();
        Cursor names = getContext().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,  // The content URI of the phone contacts
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}
                , ContactsContract.Contacts.DISPLAY_NAME + " like ?"
                , new String[]{"%" + query + "%"}
                , null
        );
        if (names == null) {
            return result;
        }
        // The count is only printed; the loop below does not use it.
        int num = names.getCount();
        System.out.println(num + "");
        try {
            while (names.moveToNext()) {
                long id = names.getLong(names.getColumnIndex(ContactsContract.Contacts._ID));
                // The id comes from the contact row and is a long, and it is joined straight into
                // the selection to limit phone rows to that contact.
                Cursor phone = getContext().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + Long.toString(id),
                        null,
                        null
                );
                String phoneNumber = "";
                while (phone.moveToNext()) {
                    phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
                String name = names.getString(names.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                ContactTag tag = new ContactTag(this);
                tag.name = name;
                tag.number = phoneNumber;
                tag.action = 0;
                result.add(tag);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            names.close();
        }
        return result;
    }

    /**
     * Uses the same empty and null rules as showMedia; the layout's btn_gallery slot shows the
     * contact image and btn_share becomes the dial button.
     */
    void showContacts(ArrayList data) {
        contactsLayout.removeAllViews();
        if (data == null)
            return;
        if (data.size() == 0) {
            findViewById(R.id.contact_suggestion_title).setVisibility(View.GONE);
            findViewById(R.id.contact_layout).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.contact_suggestion_title).setVisibility(View.VISIBLE);
            findViewById(R.id.contact_layout).setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < data.size(); i++) {
            ContactTag item = (ContactTag) data.get(i);
            View child = inflater.inflate(R.layout.search_item, null);
            ImageView icon = (ImageView) child.findViewById(R.id.icon);
            TextView title = (TextView) child.findViewById(R.id.title);
            ImageView contact = (ImageView) child.findViewById(R.id.btn_gallery);
            ImageView dial = (ImageView) child.findViewById(R.id.btn_share);

            icon.setImageResource(R.drawable.contact_item_suggest);
            dial.setImageResource(R.drawable.call_item);
            contact.setImageResource(R.drawable.heading_item_contact);

            title.setText(item.name);

            child.setTag(item);
            child.setOnClickListener(contactClickListener);

            // The dial button carries a copy with action 1 and the same name and number, so
            // contactClickListener can tell a dial tap apart from a row tap.
            ContactTag t = new ContactTag(this);
            t.name = item.name;
            t.number = item.number;
            t.action = 1;
            dial.setTag(t);
            dial.setOnClickListener(contactClickListener);

            contactsLayout.addView(child);
        }

    }

    /**
     * Reads the SMS inbox through its content URI, matching messages whose body or sender address
     * contains the text. The sort argument also carries "limit 4", which orders newest first and
     * caps the rows at four where the provider appends the sort text to its SQL. Columns are read
     * by position: 0 is body and 1 is address.
     */
    ArrayList querySms(String query) {
        ArrayList result = new ArrayList();
        Uri thread = Uri.parse("content://sms/inbox");
        Cursor cur = getContext().getContentResolver().query(
                thread,
                new String[]{
                        "body",
                        "address",
                },
                "body like ?"
                        + " or address like ?"
                , new String[]{
                        "%" + query + "%",
                        "%" + query + "%"
                }
                , "date desc limit 4");

        if (cur == null) {
            return result;
        }
        try {
            while (cur.moveToNext()) {
                SuggestionItem suggestion = new SuggestionItem(this);
                suggestion.address = cur.getString(1);
                suggestion.body = cur.getString(0);
                result.add(suggestion);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cur.close();
        }
        return result;
    }

    /**
     * Has no early return for an empty list, unlike the media and contact methods, but the outcome
     * is the same: heading and container hidden and no rows.
     */
    void showSms(ArrayList data) {
        smsLayout.removeAllViews();
        if (data == null)
            return;
        if (data.size() == 0) {
            findViewById(R.id.sms_suggestion_title).setVisibility(View.GONE);
            findViewById(R.id.sms_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sms_suggestion_title).setVisibility(View.VISIBLE);
            findViewById(R.id.sms_layout).setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (int i = 0; i < data.size(); i++) {
                SuggestionItem sugestion = (SuggestionItem) data.get(i);
                View child = inflater.inflate(R.layout.sms_suggestion_item_layout, null);
                TextView title = (TextView) child.findViewById(R.id.address);
                TextView content = (TextView) child.findViewById(R.id.content);

                title.setText(sugestion.address);
                content.setText(sugestion.body);

                child.setTag(sugestion);
                child.setOnClickListener(smsClickListener);

                smsLayout.addView(child);
            }
        }
    }

    /**
     * A null number opens the SMS composer with no recipient. Starting the activity throws
     * ActivityNotFoundException when nothing handles ACTION_SENDTO.
     */
    final void openSmsComposer(String number) {
        Uri smsUri;
        if (number != null)
            smsUri = Uri.parse("smsto:" + number);
        else
            smsUri = Uri.parse("smsto:");
        Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsUri);
        getContext().startActivity(smsIntent);
    }

    /**
     * Runs once from onFinishInflate, because findViewById returns nothing before inflation ends.
     * The ad choice is an exact, case-sensitive match on "Admob", and any other stored or default
     * value leads to setupBannerAd.
     */
    private void initViews() {
        searchField = (EditText) findViewById(R.id.search_field);
        searchField.addTextChangedListener(searchWatcher);
        // IME_ACTION_DONE makes the keyboard show a done key instead of a newline.
        searchField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        panel = findViewById(R.id.panel);
        queryText = (TextView) findViewById(R.id.query_text);
        appGrid = (GridLayout) findViewById(R.id.app);
        mediaLayout = (LinearLayout) findViewById(R.id.media_list);
        contactsLayout = (LinearLayout) findViewById(R.id.contact_list);
        smsLayout = (LinearLayout) findViewById(R.id.sms_list);

        clearButton = findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);

        findViewById(R.id.search_text).setOnClickListener(this);

        adContainer = (LinearLayout) findViewById(R.id.ad);
        String adsource = PrefUtils.getString(context, "AdSource", ApiUrls.DEFAULT_AD_SOURCE);
        if (adsource.equals("Admob")) {
            setupAdMob();
        } else {
            setupBannerAd();
        }
    }

    final void hidePanel() {
        panel.setVisibility(View.GONE);
    }

    final void showPanel() {
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * queryText mirrors the field, and onClick sends this copy, not the field itself, as the web
     * search query.
     */
    final void updateQueryText() {
        queryText.setText(searchField.getText().toString());
    }

    /**
     * Reads the query straight from searchField rather than from an argument. A null app list
     * leaves the grid empty without changing the section's visibility.
     */
    final void showApps() {

        appGrid.removeAllViews();

        AppLoader loader = AppLoader.getInstance();

        List users = loader.searchApps(searchField.getText().toString());

        if (users == null)
            return;

        if (users.size() == 0) {
            findViewById(R.id.app_suggestion_title).setVisibility(View.GONE);
            findViewById(R.id.app_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.app_suggestion_title).setVisibility(View.VISIBLE);
            findViewById(R.id.app_layout).setVisibility(View.VISIBLE);

            // Integer division splits the grid width evenly, e.g. 1080 px over 4 columns gives 270
            // px cells. Before the grid has been laid out, its width is 0 and every cell gets
            // width 0.
            int grid_cell_width = appGrid.getWidth() / appGrid.getColumnCount();

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (int i = 0; i < users.size(); i++) {
                LauncherItem item = (LauncherItem) users.get(i);
                View child = inflater.inflate(R.layout.applauncher_search_item, null);
                ImageView icon = (ImageView) child.findViewById(R.id.app_icon);
                TextView title = (TextView) child.findViewById(R.id.app_title);

                icon.setImageBitmap(item.icon);
                title.setText(item.title);

                // The app tag and listener sit on the icon, not the whole row, so only a tap on
                // the icon reaches appClickListener.
                icon.setTag(item);
                icon.setOnClickListener(appClickListener);

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(grid_cell_width, ViewGroup.LayoutParams.WRAP_CONTENT);

                GridLayout.LayoutParams p = new GridLayout.LayoutParams(params);
                appGrid.addView(child, p);
            }
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the ones a
     * plain startActivity can reach.
     */
    private boolean hasWebSearch() {
        final PackageManager packageManager = getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    private void hideKeyboard() {
        InputMethodManager lManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view in the app is the input method's
        // target; the hide request uses this page's window token.
        if (lManager.isActive()) {
            lManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Inflation is the first point where the child views exist, so binding them here is required
     * before any other method touches fields such as panel or searchField.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    /**
     * Builds a standard banner centred in adContainer. The listener is attached before loadAd so
     * that load callbacks from the request reach it.
     */
    private void setupAdMob() {
        adView = new com.google.android.gms.ads.AdView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        adView.setLayoutParams(params);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        String adUnitId = context.getString(R.string.admob_id_banner_search);
        adView.setAdUnitId(adUnitId);
        adContainer.addView(adView);
        adView.setAdListener(new SearchBannerAdListener(this));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Uses a 90-height banner, and the listener is set before the view is added and loaded so that
     * no load callback is missed.
     */
    private void setupBannerAd() {
        String bannerId = context.getString(R.string.fb_id_banner_search);
        bannerAd = new BannerAdView(context, bannerId, BannerAdSize.BANNER_HEIGHT_90);
        bannerAd.setAdListener(new SearchPageListenerAdapter(this));
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Opening the page closes any results panel left open and shows the ad; unlike hide, it sends
     * no message to the handler.
     */
    public void show() {
        if (panel.getVisibility() == View.VISIBLE) {
            hidePanel();
        }
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The hide message is sent only when the results panel was open, and the ad container is
     * hidden in both cases.
     */
    public void hide() {
        if (panel.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessage(hideResultsMessage);
            hidePanel();
        }
        adContainer.setVisibility(View.GONE);
    }

    public void pauseAd() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeAd() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * adView stays referenced after destroy, while bannerAd is taken out of the container and
     * cleared.
     */
    public void destroyAd() {
        if (adView != null) {
            adView.destroy();
        }

        if (bannerAd != null) {
            adContainer.removeView(bannerAd);
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The statistic is sent before the search starts. ACTION_WEB_SEARCH is used when some
        // activity resolves it, and ACTION_SEARCH is used otherwise.
        if (id == R.id.search_text) {
            StatisticHelper.sendStatistic("GOOGLE_SEARCH");
            Intent search = new Intent();
            if (hasWebSearch()) {
                search.setAction(Intent.ACTION_WEB_SEARCH);
            } else {
                search.setAction(Intent.ACTION_SEARCH);
            }
            search.putExtra(SearchManager.QUERY, queryText.getText().toString());
            getContext().startActivity(search);
        } else if (id == R.id.btn_clear_search) {
            // The keyboard is hidden first; clearing the text then fires the watcher with an empty
            // query.
            hideKeyboard();
            searchField.setText("");
        }
    }
}
