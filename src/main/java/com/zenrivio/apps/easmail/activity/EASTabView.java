/*
 * Builds a four-tab screen: a disabled logo tab, then mail, calendar and contacts tabs, each run
 * from its own activity intent. The static launchers put the account UUID, and an optional folder
 * or search specification, into the starting intent, and store the UUID in a static field.
 * setupTab later copies that UUID into the calendar and contacts intents. onCreate records the
 * screen size in DeviceDimensions and adds the tabs in index order 0 to 3. The selected tab is
 * saved as tabPos and selected again on restore and resume.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.BaseAccount;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.SearchAccount;
import com.zenrivio.apps.easmail.calendar.activity.CalendarTableActivity;
import com.zenrivio.apps.easmail.calendar.helper.DeviceDimensions;
import com.zenrivio.apps.easmail.contact.EasContactsTablet;
import com.zenrivio.apps.easmail.helper.Utility;

public class EASTabView extends K9TabActivity
{
	private TabHost mTabHost;
	private int tabContentWidth;
	private int tabContentHeight;
	public Intent tabIntent;
	private TabHost.TabSpec setContent;
	private int tabPos = -1;
	private int tabsHeight = 0;
	private TabWidget tabs = null;
	/**
	 * Shared by all instances; written by the launchers and read by setupTab for tabs 2 and 3, so
	 * it holds the UUID from the most recent launch.
	 */
	private static String accountId = null;
	private static int width;
	/*******Constants********/
	private static final String EXTRA_QUERY = "query";
	private static final String EXTRA_QUERY_FLAGS = "queryFlags";
	private static final String EXTRA_FORBIDDEN_FLAGS = "forbiddenFlags";
	private static final String EXTRA_INTEGRATE = "integrate";
	private static final String EXTRA_ACCOUNT_UUIDS = "accountUuids";
	private static final String EXTRA_FOLDER_NAMES = "folderNames";
	private static final String EXTRA_ACCOUNT = "account";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_FOLDER = "folder";
	private static final String ACCOUNT_TYPE = "acc_type";
	public static void launchTabActivity(Activity context, BaseAccount account)
	{
		Intent i = new Intent(context, EASTabView.class);
		i.putExtra(EXTRA_ACCOUNT, account.getUuid());
		// The search specification itself travels as a serializable extra; setupTab unpacks it
		// into query extras for the mail tab.
		if ((account instanceof SearchAccount))  {
			SearchAccount acc = (SearchAccount)account;
			i.putExtra(ACCOUNT_TYPE,acc);
		}
		if ((account instanceof Account))  {
			Account acc = (Account)account;
			String folder = acc.getAutoExpandFolderName();
			i.putExtra(EXTRA_ACCOUNT, account.getUuid());
			if(folder != null)
				i.putExtra(EXTRA_FOLDER, folder);
		}
		
		// Kept statically because setupTab runs in the new activity instance and reads it there
		// rather than from its intent.
		accountId = i.getStringExtra(EXTRA_ACCOUNT);
		context.startActivity(i);
	}
	
	public static void actionFolder(Context context, Account account, String folder) {
		Intent i = new Intent(context, EASTabView.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        if(folder != null)
			i.putExtra(EXTRA_FOLDER, folder);
        accountId = i.getStringExtra(EXTRA_ACCOUNT);
  		context.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.tablayout);
		// Without a default account the app is locked and no tabs are built; the return stops
		// onCreate from touching views it never needs.
		if (Preferences.getPreferences(getApplicationContext()).getDefaultAccount() == null) {
			EASLogin.lockApplication(K9.app);
			finish();
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// getting the dimensions of the devices for calculating this dynamically
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Integer percentages, e.g. a 1080x1920 screen gives 1080*99/100 = 1069 wide and
		// 1920*90/100 = 1728 high.
		tabContentWidth = (width*99)/100;
		tabContentHeight = (height * 90)/100;
		tabs = (TabWidget)findViewById(android.R.id.tabs);
		ViewTreeObserver  tabsVTO  =  tabs.getViewTreeObserver();
        tabsVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                 @Override
                 public void onGlobalLayout() {
                         tabsHeight = tabs.getHeight();
                         DeviceDimensions.setTabsHeight(tabsHeight);
                 }
       });
		DeviceDimensions.setWidth(width);
		DeviceDimensions.setHeight(height);
		DeviceDimensions.setTabsHeight(tabsHeight);
		// Tabs must be added in index order, because setupTab resizes the tab widget child whose
		// index equals tagId.
		setupTab(new TextView(this), getString(R.string.lbl_app_logo), 0, null);
		setupTab(new TextView(this), getString(R.string.email_title), 1, getIntent());
		setupTab(new TextView(this), getString(R.string.calendar_title), 2, null);
		setupTab(new TextView(this), getString(R.string.contacts_title), 3, null);
		// Runs after setupTab has already selected tab 1, so a saved position overrides that
		// default.
		if(savedInstanceState != null)
		{
			int curState = savedInstanceState.getInt("tabPos");
			mTabHost.setCurrentTab(curState);
		}
	}
	
	private void setupTab(final View view, final String tag, int tagId, Intent intent) 
	{
		View tabview = createTabView(mTabHost.getContext(), tag);
		// Copying keeps the extras added below out of the activity's own intent, and gives each
		// tab its own intent object.
		if(intent == null)
		{
			tabIntent = new Intent();
		}
		else
		{
			tabIntent = new Intent(intent);
		}
		 Display display = getWindowManager().getDefaultDisplay();
		 width = display.getWidth();
		
		 switch(tagId)
			{
				case 0:
					tabview.setEnabled(false); 
					break;
				case 1:
					tabIntent.setClass(this, MessageContainer.class);
					// Set only when launchTabActivity was given a SearchAccount; other accounts
					// open the mail tab with just the account and folder extras.
					if (tabIntent.getSerializableExtra(ACCOUNT_TYPE) instanceof SearchAccount) {
						SearchAccount searchSpecification = (SearchAccount) tabIntent.getSerializableExtra(ACCOUNT_TYPE);
			            String title = searchSpecification.getDescription();
			            tabIntent.putExtra(EXTRA_QUERY, searchSpecification.getQuery());
			            if (searchSpecification.getRequiredFlags() != null) {
			            	tabIntent.putExtra(EXTRA_QUERY_FLAGS, Utility.combine(searchSpecification.getRequiredFlags(), ','));
			            }
			            if (searchSpecification.getForbiddenFlags() != null) {
			            	tabIntent.putExtra(EXTRA_FORBIDDEN_FLAGS, Utility.combine(searchSpecification.getForbiddenFlags(), ','));
			            }
			            tabIntent.putExtra(EXTRA_INTEGRATE, searchSpecification.isIntegrate());
			            tabIntent.putExtra(EXTRA_ACCOUNT_UUIDS, searchSpecification.getAccountUuids());
			            tabIntent.putExtra(EXTRA_FOLDER_NAMES, searchSpecification.getFolderNames());
			            tabIntent.putExtra(EXTRA_TITLE, title);
			            tabIntent.putExtra("NEW_INTENT", "MESSAGE_LIST");
					}
					tabview.setMinimumWidth(width/2);
					break;
				case 2:
					tabIntent.setClass(this, CalendarTableActivity.class);
					tabIntent.putExtra(EXTRA_ACCOUNT, accountId);
					break;
				case 3:
					tabIntent.setClass(this, EasContactsTablet.class);
					tabIntent.putExtra(EXTRA_ACCOUNT, accountId);
					break;
			}
		
		// The logo tab shows the given TextView through a content factory instead of starting an
		// activity.
		if(tagId == 0)
		{
			setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {

				@Override
				public View createTabContent(String str) 
				{
					return view;
				}
			});
		}
		else
		{
			setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(this.tabIntent);
		}
	
		mTabHost.addTab(setContent);
	
		// tabPos stays -1 until onSaveInstanceState runs, so a new screen defaults to the mail
		// tab.
		if(tabPos == -1)
		{
			mTabHost.setCurrentTab(1);
		}
		switch(tagId)
		{
			case 0:
				 // The logo tab takes half the width and tabs 1 to 3 share the rest, all 42 px
				 // high. For example, width 1080 gives a 540 logo tab and three tabs of
				 // (1080-540)/3 = 180.
				 mTabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams((width)/2,42));
				break;
			case 1:
			case 2:
			case 3:
				mTabHost.getTabWidget().getChildAt(tagId).setLayoutParams(new LinearLayout.LayoutParams((width - (width)/2)/3,42));
				break;
		}
	}
	
	
	 @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Kept in the field as well as the bundle, since onResume and onRestoreInstanceState
	        // read the field.
	        tabPos = mTabHost.getCurrentTab();
	        outState.putInt("tabPos",tabPos);
	    }
	 
	 
	  @Override
	    protected void onRestoreInstanceState(Bundle state) {
	        super.onRestoreInstanceState(state);
	        if(tabPos != -1)
	           mTabHost.setCurrentTab(tabPos);
	    }
	  
	  
	  @Override
	    public void onResume() {
	        super.onResume();
	        if(tabPos != -1)
	            mTabHost.setCurrentTab(tabPos);
	        
	    }
	  
	 private static View createTabView(final Context context, final String text) 
	 {
		  // Inflated without a parent; the TabHost attaches it as the tab indicator.
		  View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	        TextView tabText = (TextView) view.findViewById(R.id.tabsText);
	        // Labels containing this fixed text get a 20 sp size, while all other labels keep the
	        // size set in the layout.
	        if(text.contains("McAfee\u00ae Secure Container"))
	        	tabText.setTextSize(20);	 
	        tabText.setText(text);
	        tabText.setTypeface(null, Typeface.BOLD);
	        return view;
	 }	 
}
