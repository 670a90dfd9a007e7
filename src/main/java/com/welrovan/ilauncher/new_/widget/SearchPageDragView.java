/*
 * Runs a launcher search page with a header the user drags up to hide, a search field, result
 * lists for installed apps, media files, contacts and inbox SMS, and an ad banner. initViews
 * inflates the layout, finds the views and attaches the listeners. The query methods read content
 * providers and build result lists, and the show methods turn those lists into rows.
 * startSearchThreads runs the media, contact and SMS searches on background threads. The header's
 * position is the top margin of headerLayout, kept between minus its height (hidden) and 0
 * (shown); touch handling, the scroller and the handler move it, and the background alpha follows.
 */
package com.welrovan.ilauncher.new_.widget;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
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

@SuppressLint("HandlerLeak")
public class SearchPageDragView extends FrameLayout implements OnClickListener{

	
	/**
	 * Its top margin is the header offset that scrollHeaderBy, hideHeader and scrollToTarget read
	 * and write.
	 */
	LinearLayout headerLayout;
	

	private GridLayout recentGrid;

	
	EditText searchInput;
	View clearButton;
	
	


	
	private int stateIdle = 0;
	/**
	 * Four distinct message codes, 1 to 4: one for each kind of result update (media, contacts,
	 * SMS) and one for hiding results.
	 */
	int mediaResultsMessage = 1;
	int contactResultsMessage = 2;
	int smsResultsMessage = 3;
	int hideResultsMessage = 4;
	
	private LinearLayout bodyLayout;
	ImageView headerBackground;
	
	private com.google.android.gms.ads.AdView adView;
	Scroller scroller;
	

	
	private BannerAdView bannerAd;
	
	
	
	
	private View searchContent;
	ScrollView scrollView;

	private TextView searchQueryText;
	private GridLayout appsGrid;

	/**
	 * Milliseconds for a header slide; slideHeaderClosed also uses half of it (250 ms) as a
	 * message delay.
	 */
	private final int animDuration=500;

	public SearchPageDragView(Context context) {
		super(context);
		
			// The field must be set before initViews, because initViews reads it to load the
			// ad-source preference. The listener and watcher fields declared further down are
			// already built here, since field initializers run right after super().
			this.context=context;
			initViews();
	
		
	}
	

	public SearchPageDragView(Context context, AttributeSet attrs) {
		
		// A defStyleAttr of 0 means no default style attribute is applied.
		super(context, attrs,0);
		this.context=context;
		initViews();
	
		
	}
	private LinearLayout adContainer;

	
	
	private LinearLayout sectionHeader;
	
	
	// mode: 0 images, 1 audio, 2 video
	final ArrayList queryMedia(Context context,int mode,String mText)
	{
		// Any mode other than 0, 1 or 2 leaves the cursor null, so the method returns an empty
		// list.
		Cursor cursor = null;
		ArrayList lstMedia =new ArrayList ();
		if(mode==0)
		{
			// The pattern wraps the text in % on both sides, so a display name matches if it
			// contains the text anywhere; a % or _ typed by the user also acts as a wildcard. For
			// example, "cat" matches "my_cat.jpg".
			cursor = context.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID,
									MediaStore.Images.Media.DISPLAY_NAME,
									MediaStore.Images.Media.TITLE,
									MediaStore.Images.Media.MIME_TYPE,
									MediaStore.Images.Media.SIZE,
									MediaStore.Images.Media.DATA },
							MediaStore.Images.ImageColumns.DISPLAY_NAME
									+ " like ?", new String[] { "%"+mText+"%" },
									null);		
		}
		else if(mode==1)
		{
			cursor = context.getContentResolver()
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media._ID,
									MediaStore.Audio.Media.DISPLAY_NAME,
									MediaStore.Audio.Media.TITLE,
									MediaStore.Audio.Media.MIME_TYPE,
									MediaStore.Audio.Media.SIZE,
									MediaStore.Audio.Media.DATA },
							MediaStore.Audio.AudioColumns.DISPLAY_NAME
									+ " like ?", new String[] { "%"+mText+"%" },
									null);	
		}
		else if(mode==2)
		{
			cursor = context.getContentResolver()
					.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Video.Media._ID,
									MediaStore.Video.Media.DISPLAY_NAME,
									MediaStore.Video.Media.TITLE,
									MediaStore.Video.Media.MIME_TYPE,
									MediaStore.Video.Media.SIZE,
									MediaStore.Video.Media.DATA },
							MediaStore.Video.VideoColumns.DISPLAY_NAME
									+ " like ?", new String[] { "%"+mText+"%" },
									null);	
		}
		
		if (cursor == null)
			return lstMedia;
		try {
			if (cursor.moveToFirst()) {
				do {
					// Column indexes follow the projection: 1 is DISPLAY_NAME, 3 is MIME_TYPE and
					// 5 is DATA, the file path. clickType 0 marks a tap on the whole row.
					SearchEntry sEn = new SearchEntry(this);
					sEn.name=cursor.getString(1);
					sEn.mimeType=cursor.getString(3);
					sEn.type=mode;
					sEn.clickType=0;
					// A null DATA column leaves path at whatever SearchEntry sets by default.
					if(cursor.getString(5)!=null)
						sEn.path=cursor.getString(5);
					lstMedia.add(sEn);
				
				} while (cursor.moveToNext());
			}
		} finally {
			// Closing the cursor in finally releases it even if reading a row throws.
			cursor.close();
		}
		return lstMedia;
	}
	

	Context context;

	
	void startSearchThreads(String query)
	{		
		// Each search runs on its own thread, so the three results can arrive in any order.
		new Thread(new DragMediaSearchRunnable(this, query)).start();
		new Thread(new DragContactSearchRunnable(this, query)).start();
		new Thread(new DragSmsSearchRunnable(this, query)).start();

		
	}

	
	
	
	public boolean scrollToBottom=true;
	/**
	 * A null list only clears the old rows. An empty list also hides the suggestion headers, and a
	 * non-empty list shows them and adds one row per entry.
	 */
	final void showMediaResults(ArrayList lstMedia)
	{

		
		// 加载媒体数据
			
		mediaList.removeAllViews();
		
		if(lstMedia!=null)
		{
			if(lstMedia.size()==0)
			{
				findViewById(R.id.text_sugestion_header).setVisibility(View.GONE);
				findViewById(R.id.search_section_header_view).setVisibility(View.GONE);
				
			}
			else
			{
				findViewById(R.id.text_sugestion_header).setVisibility(View.VISIBLE);
				findViewById(R.id.search_section_header_view).setVisibility(View.VISIBLE);
				LayoutInflater inflater = LayoutInflater.from(getContext());
				for(int i=0 ;i<lstMedia.size(); i++)
				{											
					SearchEntry sEn = (SearchEntry) lstMedia.get(i);
					View layout = inflater.inflate(R.layout.search_sugestion_item2, null);
	                ImageView icon = (ImageView) layout.findViewById(R.id.iconifyImageView);
	                TextView title = (TextView) layout.findViewById(R.id.text1);
	                TextView secondTitle = (TextView) layout.findViewById(R.id.text2);
	                ImageView right_icon = (ImageView) layout.findViewById(R.id.iconifyImageView2);
	                ImageView right_icon2 = (ImageView) layout.findViewById(R.id.iconifyImageView3);
	                				                
	                // Type 1 gets the audio icon and type 2 the video icon; type 0 (images) keeps
	                // the icon from the layout.
	                if(sEn.type==1)
	                {
	                	icon.setImageResource(R.drawable.en_icon_search_audio);
	                }
	                else if(sEn.type==2)
	                {
	                	icon.setImageResource(R.drawable.en_icon_search_video);
	                }
	                
	                
	                title.setText(sEn.name);
	                
	                
	                right_icon.setImageResource(R.drawable.add_shortcut_icon_white);
	                right_icon2.setImageResource(R.drawable.play_icon);
	                layout.setTag(sEn);
	                layout.setOnClickListener(mediaClickListener);
	                // the play button carries a copy marked as the secondary action
	                SearchEntry sEnClone = new SearchEntry(this);
	                sEnClone.path=sEn.path;	                
	                sEnClone.mimeType=sEn.mimeType;
	                sEnClone.clickType=1;
	                right_icon2.setTag(sEnClone);
	                right_icon2.setOnClickListener(mediaClickListener);
	                
       				mediaList.addView(layout);  			       				
				}
			}

		}
	}
	OnClickListener mediaClickListener = new DragMediaItemClickListener(this);

	private  void setSectionHidden(boolean fIsHide)
	{
		// showSearchContent passes true and hideSearchContent passes false, so the section header
		// is visible only while the search content is hidden.
		if(fIsHide)
		{		
				sectionHeader.setVisibility(View.GONE);
		}
		else
		{
			sectionHeader.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	final ArrayList queryContacts(String queryString)
	{
		
		
			ArrayList lstContacts = new ArrayList();

				// Contact names are matched with the same contains-anywhere pattern as media.
				Cursor cursor = getContext().getContentResolver()
						.query(ContactsContract.Contacts.CONTENT_URI,
								new String[] { ContactsContract.Contacts._ID,
										ContactsContract.Contacts.DISPLAY_NAME },
								ContactsContract.Contacts.DISPLAY_NAME + " like ?", new String[] { "%"+queryString+"%" },
								null);
				if (cursor != null) {
					int i = cursor.getCount();
					System.out.println("" + i);

					try {
						while (cursor.moveToNext()) {

							// A second query per matched contact fetches its phone rows. Only the
							// last number read is kept, and a contact with no phones gets an empty
							// string.
							long contactId = cursor
									.getLong(cursor
											.getColumnIndex(ContactsContract.Contacts._ID));

							// 获取联系人的电话号码列表
							Cursor phones = getContext()
									.getContentResolver()
									.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											null,
											ContactsContract.CommonDataKinds.Phone.CONTACT_ID
													+ "=" + Long.toString(contactId),
											null, null);
							String phoneText="";
							while (phones.moveToNext()) {
								phoneText = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								
							}phones.close();

							String name = cursor.getString(cursor
								 .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
							
							
							SearchItemTag lTag = new SearchItemTag(this);
							lTag.name=name;
							lTag.phoneNumber=phoneText;
							lTag.clickType=0;
							lstContacts.add(lTag);
							
							
						}
					} catch (Exception e) {
						// An exception stops the loop, and the contacts read before it are still
						// returned.
						e.printStackTrace();
					} finally {
						cursor.close();
					}
				}
		
		return lstContacts;

	}
	Runnable scrollRunnable = new ScrollRunnable(this);
	private int scrollStartMargin;
	private void scrollToTarget(int target)
	{
		// The animation starts from the current top margin and runs by target minus start. For
		// example, a margin of -120 and a target of 0 give a delta of +120 over 500 ms.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout
				.getLayoutParams();
		scrollStartMargin = lp.topMargin;
		int deltaY=target-scrollStartMargin;
		
		scroller.startScroll(0, scrollStartMargin  , 0, deltaY, animDuration);
		// A delay of 0 queues scrollRunnable on the handler's thread to run as soon as possible.
		handler.postDelayed(scrollRunnable, 0);
	}
	/**
	 * Follows the same null, empty and non-empty rules as showMediaResults, using the contact
	 * headers.
	 */
	final void showContactResults(ArrayList lstContacts)
	{
		

		
		contactList.removeAllViews();
		
		if(lstContacts!=null)
		{
			if(lstContacts.size()==0)
			{
				findViewById(R.id.text_contact_header).setVisibility(View.GONE);
				findViewById(R.id.header_contact_line1).setVisibility(View.GONE);
			}
			else
			{
				findViewById(R.id.text_contact_header).setVisibility(View.VISIBLE);
				findViewById(R.id.header_contact_line1).setVisibility(View.VISIBLE);
				LayoutInflater inflater = LayoutInflater.from(getContext());
				for(int i=0 ;i<lstContacts.size(); i++)
				{											
					SearchItemTag lTag = (SearchItemTag) lstContacts.get(i);
					View layout = inflater.inflate(R.layout.search_sugestion_item2, null);
	                ImageView icon = (ImageView) layout.findViewById(R.id.iconifyImageView);
	                TextView title = (TextView) layout.findViewById(R.id.text1);
	                TextView secondTitle = (TextView) layout.findViewById(R.id.text2);
	                ImageView right_icon = (ImageView) layout.findViewById(R.id.iconifyImageView2);
	                ImageView right_icon2 = (ImageView) layout.findViewById(R.id.iconifyImageView3);
	                
	                icon.setImageResource(R.drawable.new_icon_search_message);
	                right_icon.setImageResource(R.drawable.new_icon_search_add_to_launcher);
	                right_icon2.setImageResource(R.drawable.new_icon_search_email);
	                title.setText(lTag.name);
	                
	              
	                layout.setTag(lTag);
	                layout.setOnClickListener(contactClickListener);
	                // The email icon gets a copy with clickType 1, so the shared contact listener
	                // can tell it apart from a tap on the row (clickType 0).
	                SearchItemTag lTagClone = new SearchItemTag(this);
	                lTagClone.name=lTag.name;
	                lTagClone.phoneNumber=lTag.phoneNumber;
	                lTagClone.clickType=1;
	                right_icon2.setTag(lTagClone);
	                right_icon2.setOnClickListener(contactClickListener);
	                
	                
        			contactList.addView(layout);  			       				
				}
			}

		}
	}
	
	OnClickListener contactClickListener = new DragContactClickListener(this);
	final ArrayList querySms(String queryString)
	{
		
		
			ArrayList lstAttributes = new ArrayList();

			// Only inbox messages are searched, matching either the message text or the sender
			// address.
			Uri SMS_INBOX = Uri.parse("content://sms/inbox");
			// Appending "limit 4" to the sort order caps the result at the four newest matching
			// messages.
			Cursor cursor = getContext().getContentResolver().query(
					SMS_INBOX, new String[] { "body",
							"address" }, "body like ? or address like ?",
					new String[]{"%"+queryString+"%","%"+queryString+"%"}, "date desc limit 4");

			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {

						String body = cursor.getString(0);
						String address = cursor.getString(1);
						SuggestionTag lTag = new SuggestionTag(this);
						lTag.address=address;
						lTag.body=body;
						lstAttributes.add(lTag);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		
		return lstAttributes;

	}
	
	
	/**
	 * A null list only clears the rows; an empty list hides the SMS header and its line.
	 */
	final void showSmsResults(ArrayList lstAttributes)
	{
		// 加载SMS数据
		

		
		smsList.removeAllViews();
		
		if(lstAttributes!=null)
		{
			if(lstAttributes.size()==0)
			{
				findViewById(R.id.text_sms_header).setVisibility(View.GONE);
				findViewById(R.id.header_sms_line1).setVisibility(View.GONE);
			}
			else
			{
				findViewById(R.id.text_sms_header).setVisibility(View.VISIBLE);
				findViewById(R.id.header_sms_line1).setVisibility(View.VISIBLE);
				LayoutInflater inflater = LayoutInflater.from(getContext());
				for(int i=0 ;i<lstAttributes.size(); i++)
				{											
					SuggestionTag SuggestionTag = (SuggestionTag) lstAttributes.get(i);
					
					View layout = inflater.inflate(R.layout.search_sugestion_sms_item, null);
	                TextView title = (TextView) layout.findViewById(R.id.sms_text1);
	                TextView secondTitle = (TextView) layout.findViewById(R.id.sms_text2);
	                
	              
	                title.setText(SuggestionTag.address);
	                secondTitle.setText(SuggestionTag.body);
	                
	 	              
	                layout.setTag(SuggestionTag);
	                layout.setOnClickListener(smsClickListener);
	                
        			smsList.addView(layout);  			       				
				}
			}

		}
	}
	
	
	OnClickListener smsClickListener = new DragSuggestionClickListener(this);
	
	/**
	 * The text goes into the smsto: URI as the recipient; null gives a bare smsto: with no
	 * recipient.
	 */
	final void sendSms(String text)
	{
		Uri uri;
		if(text!=null)
			uri = Uri.parse("smsto:"+text);
		else
			uri = Uri.parse("smsto:");
		// startActivity is called on the view's context, which may not be an Activity.
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		getContext().startActivity(it);
	}
	
	
	

	 final void hideSearchContent() {
		this.searchContent.setVisibility(View.GONE);
		setSectionHidden(false);
	}
	 final void showSearchContent() {
		
			
			this.searchContent.setVisibility(View.VISIBLE);
			setSectionHidden(true);
		
	}
	 
	
	/**
	 * Copies the typed text into searchQueryText, which the web search button later reads as the
	 * query.
	 */
	final void updateSearchQuery()
	{
		searchQueryText.setText(searchInput.getText().toString());			
	}
	
	
	final void loadAppResults()
	{


		// The app grid is rebuilt from scratch on each call, using the current text of the search
		// field.
		appsGrid.removeAllViews();
		// 加载本地搜索的数据
		List originalIcons = AppLoader.getInstance().searchApps( searchInput.getText().toString());

		
		if(originalIcons!=null)
		{
			if(originalIcons.size()==0)
			{
				findViewById(R.id.text_app_header).setVisibility(View.GONE);
				findViewById(R.id.header_app_line1).setVisibility(View.GONE);
				
			}
			else
			{
				findViewById(R.id.text_app_header).setVisibility(View.VISIBLE);
				findViewById(R.id.header_app_line1).setVisibility(View.VISIBLE);
				// Each cell gets an equal share of the grid's current width; for example, 1080 px
				// over 4 columns gives 270 px. Before the grid is laid out its width is 0, so the
				// cells get width 0.
				int width=appsGrid.getWidth()/appsGrid.getColumnCount();

				LayoutInflater inflater = LayoutInflater.from(getContext());
				for(int i=0;i<originalIcons.size(); i++)
				{
					LauncherItem iconner = (LauncherItem) originalIcons.get(i);

					View iconLayout2 = inflater.inflate(R.layout.search_app_button, null);					
					((ImageView)iconLayout2.findViewById(R.id.search_app_symbol)).setImageBitmap(iconner.icon);
					((TextView)iconLayout2.findViewById(R.id.search_app_name)).setText(iconner.title);
					// The LauncherItem is attached to the icon view, not the whole button, so
					// appClickListener sees a tap only on the icon.
					iconLayout2.findViewById(R.id.search_app_symbol).setTag(iconner);
					iconLayout2.findViewById(R.id.search_app_symbol).setOnClickListener(appClickListener);
					ViewGroup.LayoutParams DIParams=new ViewGroup.LayoutParams(width , LayoutParams.WRAP_CONTENT);
					
					GridLayout.LayoutParams llp = new GridLayout.LayoutParams(DIParams);
					appsGrid.addView(iconLayout2,llp);
				}
				
			}
				
		}

	}
	
	
	/**
	 * Asks whether any activity handles ACTION_WEB_SEARCH, so onClick can fall back to
	 * ACTION_SEARCH when none does.
	 */
	private boolean hasWebSearchActivity() {
        return getContext().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_WEB_SEARCH), PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
	

	final void hideKeyboard()
	{
		final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active; the window token comes
        // from this view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
	}
	private void initAdMobBanner()
	{

		// Builds the AdMob banner, adds it to adContainer and starts loading. adContainer must
		// already be found, which initViews does before calling this.
		adView = new com.google.android.gms.ads.AdView(context);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER_HORIZONTAL;
		adView.setLayoutParams(ll);
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		String admob_banner_id = context.getString(R.string.admob_banner_search_id);
		adView.setAdUnitId(admob_banner_id);
		adContainer.addView(adView);
		adView.setAdListener(new DragSearchBannerAdListener(this));
		com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
		com.google.android.gms.ads.AdRequest adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);
	}
	
	private void initBannerAd(){
		String admob_banner_id = context.getString(R.string.appnerBanner_search_id);	
		 // The banner is created with the 90 height size and added to the same container as the
		 // AdMob option.
		 bannerAd= new BannerAdView(context,admob_banner_id,BannerAdSize.BANNER_HEIGHT_90);		 
	     bannerAd.setAdListener(new DragSearchPageListenerAdapter(this));
	     adContainer.addView(bannerAd);
		 bannerAd.loadAd();
	}

	public void initViews()
	{
		// The layout is attached to this FrameLayout, so every findViewById below looks inside it.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_drag_search_page, this,true);
		
		
		//init top header
		headerLayout = (LinearLayout) findViewById(R.id.search_drag_header);
		headerBackground = (ImageView) findViewById(R.id.search_header_background);
		bodyLayout = (LinearLayout) findViewById(R.id.search_drag_body);
		// Creates the scroller only if none exists yet, so calling initViews a second time reuses
		// the existing scroller.
		if (scroller == null){
			scroller = new Scroller(getContext());
			
		}
		searchInput = (EditText) findViewById(R.id.header_search_input);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchContent = findViewById(R.id.frame_search_content);
		scrollView = (ScrollView) findViewById(R.id.ScrollView01);
		
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		
		searchQueryText = (TextView) findViewById(R.id.search_query_text);
		appsGrid = (GridLayout) findViewById(R.id.search_app_grid);
		recentGrid = (GridLayout) findViewById(R.id.recent_app_grid);
		sectionHeader =(LinearLayout) findViewById(R.id.search_section_header);
		
		mediaList = (LinearLayout) findViewById(R.id.list_media_result);
		contactList = (LinearLayout) findViewById(R.id.list_contact_result);
		smsList=(LinearLayout) findViewById(R.id.list_sms_result);

		clearButton = findViewById(R.id.header_search_clear);
		clearButton.setOnClickListener(this);
		findViewById(R.id.search_input_google).setOnClickListener(this);
		adContainer = (LinearLayout) findViewById(R.id.search_drag_ad_container);
		// the configured ad source decides which banner is shown
		String provider = PrefUtils.getString(context, "AdSource", ApiUrls.DEFAULT_AD_SOURCE);
		if(provider.equals("Admob")){
			initAdMobBanner();
		}else{
			initBannerAd();
		}
	}
	
	
	TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	/**
	 * Moves the header by one twentieth of deltaY, clamped to [-height, 0]. For example, a height
	 * of 300, a margin of 0 and a deltaY of -200 give a margin of -10. The alpha is then updated
	 * to match.
	 */
	public void scrollHeaderBy(int deltaY) {


		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout
				.getLayoutParams();
		lp.topMargin = lp.topMargin + deltaY / 20;
		if (lp.topMargin < -headerLayout.getHeight())
			lp.topMargin = -headerLayout.getHeight();
		else if (lp.topMargin > 0)
			lp.topMargin = 0;
		
		headerLayout.setLayoutParams(lp);
		setSearchBgAlpha(lp.topMargin);
		this.invalidate();

	}

	// fully shown header (offset 0) is opaque, fully hidden is transparent
	final void setSearchBgAlpha(int offset) {
		// alpha = (offset + height) / height. For example, a height of 300 gives alpha 1 at offset
		// 0, 0.5 at -150 and 0 at -300. This needs the header to have a measured height; 0 would
		// divide by zero.
		float alpha =((float)offset + headerLayout.getHeight())/headerLayout.getHeight();
		headerBackground.setAlpha(alpha);
		bodyLayout.setAlpha(alpha);
	}

	public void hideHeader() {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout
				.getLayoutParams();
		// Hides the header at once without animation, setting the same end state a finished close
		// animation reaches.
		lp.topMargin = -headerLayout.getHeight();

		headerLayout.setLayoutParams(lp);
		setSearchBgAlpha(lp.topMargin);
		this.invalidate();
	}

	public void snapHeader() {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout
				.getLayoutParams();
		// Below the half-height point the header closes, otherwise it opens. For example, with a
		// height of 300 the halfway line is -150; a margin of -100 opens and -200 closes.
		int currentHeaderY = lp.topMargin;
		int headerHalfHeight = -headerLayout.getHeight() * 1 / 2;

		if (currentHeaderY > headerHalfHeight) {

			openHeader();
		} else {

			slideHeaderClosed();
		}
	}


	public void slideHeaderClosed() {
		
		scrollToTarget(-headerLayout.getHeight());
		// Message code -1 reaches the handler 250 ms into the 500 ms close animation.
		handler.sendEmptyMessageDelayed(-1, animDuration / 2);
		
	}

	private float touchDownY=0;
	private float touchDownX=0;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {


		// The masked action is used in the switch, so actions on a second pointer still fall into
		// these cases.
		final int action = event.getAction();
		int deltaY, deltaX;
		
		Log.i("SearchDrag", "scrolltobottom="+scrollToBottom+" mSearchContent.visibility="+searchContent.getVisibility());
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Remember where the motion event started
			touchDownX = event.getX();
			touchDownY = event.getY();

			break;
		case MotionEvent.ACTION_UP:
			// Release the drag.

				if ((event.getY()-touchDownY == 0)&&(searchContent.getVisibility() != View.VISIBLE)&&(touchDownY>headerLayout.getBottom())) {
					slideHeaderClosed();
				} 
				else if ((event.getY()-touchDownY < 0)&&(searchContent.getVisibility() != View.VISIBLE)) 
				{

					slideHeaderClosed();	//关闭下拉参数
					
				} 
				
				else {	
						snapHeader();
				}

			break;

		case MotionEvent.ACTION_MOVE:

			// Deltas are measured from the touch-down point, not the previous move, so each move
			// adds the total drag so far divided by 20. For example, down at y 500 and a move to
			// 400 shifts the margin by -5.
			deltaX = (int) (event.getX() - touchDownX);
			deltaY = (int) (event.getY() - touchDownY);
			
			// Only mostly-vertical upward drags are taken. While search content is hidden they
			// move the header and are consumed, so the children do not see them; other gestures
			// fall through to normal dispatch.
			if (Math.abs(deltaX) < Math.abs(deltaY) && deltaY < 0) {

				if(searchContent.getVisibility()!=View.VISIBLE)
				{
					 scrollHeaderBy(deltaY);
						return true;	
				}

			}
			break;
		}

		return super.dispatchTouchEvent(event);

		
	}
	
	public void loadRecentApps()
	{

		
		// Rebuilds the recent-apps grid the same way as loadAppResults, sizing cells from the
		// grid's current width.
		recentGrid.removeAllViews();
		List originalIcons = AppLoader.getInstance().getRecentApps();

		
		if(originalIcons!=null)
		{
			if(originalIcons.size()==0)
			{
				// With no recent apps, the whole recent section header and its line are hidden.
				findViewById(R.id.search_section_header).setVisibility(View.GONE);
				findViewById(R.id.add_shortcut_line1).setVisibility(View.GONE);
				
			}
			else
			{
				findViewById(R.id.search_section_header).setVisibility(View.VISIBLE);
				findViewById(R.id.add_shortcut_line1).setVisibility(View.VISIBLE);
				int width=recentGrid.getWidth()/recentGrid.getColumnCount();

				LayoutInflater inflater = LayoutInflater.from(getContext());
				for(int i=0;i<originalIcons.size(); i++)
				{
					LauncherItem iconner = (LauncherItem) originalIcons.get(i);

					View iconLayout2 = inflater.inflate(R.layout.search_app_button, null);					
					((ImageView)iconLayout2.findViewById(R.id.search_app_symbol)).setImageBitmap(iconner.icon);
					((TextView)iconLayout2.findViewById(R.id.search_app_name)).setText(iconner.title);
					iconLayout2.findViewById(R.id.search_app_symbol).setTag(iconner);
					iconLayout2.findViewById(R.id.search_app_symbol).setOnClickListener(appClickListener);
					ViewGroup.LayoutParams DIParams=new ViewGroup.LayoutParams(width , LayoutParams.WRAP_CONTENT);
					
					GridLayout.LayoutParams llp = new GridLayout.LayoutParams(DIParams);
					recentGrid.addView(iconLayout2,llp);
				}				
			}
		}
	}
	
	OnClickListener appClickListener = new DragAppClickListener(this);
	
	

	public void openHeader() {

		// A target margin of 0 slides the header fully into view.
		scrollToTarget(0);
		
	}

	private LinearLayout contactList;
	
	private LinearLayout mediaList;

	private LinearLayout smsList;


	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.search_input_google:
			// The query comes from searchQueryText, which holds the text last copied there by
			// updateSearchQuery, not from the field directly.
			StatisticHelper.sendStatistic("GOOGLE_SEARCH");
			
			Intent intent = new Intent();
	        if (hasWebSearchActivity()) {
	            intent.setAction(Intent.ACTION_WEB_SEARCH);
	        } else {
	            intent.setAction(Intent.ACTION_SEARCH);
	        }
	        intent.putExtra(SearchManager.QUERY, searchQueryText.getText().toString());
	        getContext().startActivity(intent);
			break;
		case R.id.header_search_clear:
			// Clearing the field fires searchTextWatcher like any other text change.
			hideKeyboard();
			searchInput.setText("");
			
			break;
		}
		
	}
	Handler handler=new SearchHandler(this);





/**
 * Sets the drawable as the image view's background, so it shows behind any image set on that view.
 */
public void setBlurBackground(Drawable blurBg) {
	headerBackground.setBackgroundDrawable(blurBg);
}

}
