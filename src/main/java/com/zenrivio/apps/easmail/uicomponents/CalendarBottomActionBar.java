/*
 * Shows a popup list of calendar actions and runs the one the user picks before closing itself.
 * The row labels, icons and status icons arrive as int arrays in the starting intent. onCreate
 * builds ContentItems rows from those arrays and hands them to a CustomListAdapter; it uses the
 * alternate icon set when automatic checking is off and calendar sync is on. A row click is mapped
 * by its position to invitations, search, drafts, refresh or lock, and most branches end with
 * finish(). Touching the background or a configuration change also closes the popup, and onPause
 * posts to home_handler and sets the static mIsBackPress flag that onCreate clears.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.calendar.activity.EventDraftsContainer;
import com.zenrivio.apps.easmail.calendar.activity.InvitationContainer;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class represents the Bottom action bar Activity for the calendar module.
 * 
 */
public class CalendarBottomActionBar extends BottomActionBar implements View.OnTouchListener{

	/**
	 * Rows for the list, filled once in onCreate in menu array order, so a row's position equals
	 * its array index.
	 */
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();
	private ListView listView2;
	private ContentItems contentItems;
	private int[] menuItems;
	private int[] menuIcons;
	private int[] menuIcons_auto_sync_enabled;
	private int[] sortStatusIcons;
	private Context context;
	private Account mAccount;
	/**
	 * True for the view-options menu; in that mode position 0 does nothing.
	 */
	private  boolean mIsSortView=false;
	private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(this);
	private NotificationMessageDialogView mNotificationDialogView = new NotificationMessageDialogView(this);
	/**
	 * Static so other classes can read it; onCreate clears it and onPause sets it.
	 */
	public static boolean mIsBackPress = false;
	private CalendarDbAdapter calDBAdapter;
	/**
	 * Row positions of the more-actions menu; CalendarBottomBar's dataItems lists its labels in
	 * this order.
	 */
	protected static final int ITEMZERO = 0;
	protected static final int ITEMFIRST = 1;
	protected static final int ITEMSECOND = 2;
	protected static final int ITEMTHIRD = 3;
	protected static final int ITEMFOURTH = 4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		setContentView(R.layout.bottomactionbar_main);

		mIsBackPress = false;
		context=this;
		
		RelativeLayout listBackground = (RelativeLayout) findViewById(R.id.listbackground1);		

		// menuItems, menuIcons and sortStatusIcons are read unconditionally;
		// menuIcons_auto_sync_enabled may be absent, as the view menu sends none, and then it
		// stays null.
		Bundle extras = getIntent().getExtras();
		menuItems = extras.getIntArray("menuItems");
		menuIcons = extras.getIntArray("menuIcons");
		menuIcons_auto_sync_enabled = extras.getIntArray("menuIcons_auto_sync_enabled");
		extras.getIntArray("sortMenuItems");
		extras.getIntArray("sortMenuIcons");
		sortStatusIcons = extras.getIntArray("sortStatusIcons");
	    mIsSortView =extras.getBoolean("sort_view");
		int currentscroll = menuItems.length;		

		mAccount = Preferences.getPreferences(this).getDefaultAccount();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		RelativeLayout.LayoutParams myparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 

		SharedPreferences prefs = Preferences.getPreferences(K9.app)
				.getPreferences();
		// Per-account key built from the account UUID; it defaults to true when nothing is stored.
		boolean mSyncCalendarStatus=prefs.getBoolean(mAccount.getUuid() + ".syncCalendarStatus", true);

		// The loop length comes from the icon array, so menuItems and sortStatusIcons must be at
		// least as long. Example: the more menu sends five of each, and the alternate set differs
		// only at index 3, where it shows a disabled refresh icon.
		if((mAccount.getAutomaticCheckIntervalMinutes()==0) && mSyncCalendarStatus && menuIcons_auto_sync_enabled!=null){
			for (int j = 0; j < menuIcons_auto_sync_enabled.length; j++) {
				contentItems = new ContentItems(menuIcons_auto_sync_enabled[j],getString(menuItems[j]),sortStatusIcons[j]);
				contentData.add(contentItems);
			}
		}
		else{
			for (int j = 0; j < menuIcons.length; j++) {
				contentItems = new ContentItems(menuIcons[j],getString(menuItems[j]),sortStatusIcons[j]);
				contentData.add(contentItems);
			}	
		}
		
		final CustomListAdapter adapter = new CustomListAdapter(this,
				R.layout.listview_item_row,contentData);

		// Touches on the background outside the list reach onTouch and close the popup.
		listBackground.setOnTouchListener(this);
		listView2 = (ListView) findViewById(R.id.listView2);		   

		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,
					final View view, 
					int position,
					long id) { 


				switch(position)
				{
				case ITEMZERO:

					if(!mIsSortView){
						// The adapter is opened and closed around the single query, and the
						// decision is made on the returned list after it is closed.
						calDBAdapter = new CalendarDbAdapter(context, mAccount);					
				    	calDBAdapter.open();
				    	ArrayList<CalendarEventInfo> calendarInvitationList = calDBAdapter.getAllInvitationList(false);
				    	calDBAdapter.close();
				    	// With at least one invitation it opens InvitationContainer; otherwise it
				    	// closes and shows the no-invitation toast.
				    	if(calendarInvitationList.size()>0){
				    		Intent inetntToFire = new Intent(CalendarBottomActionBar.this,InvitationContainer.class);
							startActivityForResult(inetntToFire, 0);
							finish();					    		
				    	} else {
				    		finish();
				    		displayToast();
				    	}
					}
					break;
				case ITEMFIRST:
					// Turns on search mode and clears the container's static warning state, so
					// search starts without a stale error and with the keyboard requested.
					Utility.setEventSearch(true);
					if(CalendarContainer_New.txtWarningMessage!=null){
						CalendarContainer_New.txtWarningMessage.setVisibility(View.GONE);
					}
					CalendarContainer_New.searchErrorMessageAvailable=false;					
					CalendarContainer_New.shouldShowSoftKeyboard=true;										
					// Returns this activity's own intent, tagged with isFromBottomBar, as result
					// code 1.
					Intent intent = getIntent();
					intent.putExtra("isFromBottomBar", true);
					setResult(1,intent);
					finish();	
					break;
				case ITEMSECOND:
					// Drafts open only if any exist; the popup closes in either case.
					onOpenEventDrafts();
					finish();
					break;
				case ITEMTHIRD:
					// A calendar folder sync starts only when connectivity exists; either way a
					// toast reports the outcome and the popup closes.
					if (Utility.hasConnectivity(CalendarBottomActionBar.this)) {
						MessagingController.getInstance(getApplication()).synchronizeCalendar(mAccount,
								mAccount.getCalendarFolderName(), mAccount.getCalendarFolderServerId(), null, null);
						mNotificationTaostView.showToastMessage(
								getString(R.string.lbl_events_fetching), context);
					} else {
						listView2.setVisibility(View.GONE);
						mNotificationTaostView.showToastMessage(
								getString(R.string.dialog_contact_offline_alert_message),
								context);
					}
					finish();
					break;
				case ITEMFOURTH:
					Utility.setFromMessageContainer(false);
					EASLogin.lockApplication(getApplicationContext());
					finish();
					break;
				}
			}
		});
	}	

	/**
	 * Handles message 1, which onPause posts, by resetting the calendar container's current view
	 * index to 0 when the app has gone to the background. Returning false lets the Handler's own
	 * handleMessage run as well, which does nothing because it is not overridden.
	 */
	Handler home_handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				if(Utility.isApplicationSentToBackground(CalendarBottomActionBar.this)){
					CalendarContainer_New.currentCalendarContainerView=0;
				}
				break;
			}

			return false;
		}
	});

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change delivered here, such as a rotation, closes the popup instead of
		// rebuilding it.
		finish();
	}	

	protected void onPause() {
		super.onPause();

		// The background check is posted rather than run inline, so it runs after onPause returns.
		home_handler.sendEmptyMessage(1);
		mIsBackPress = true;  
	}

	/**
	 * Shows toast message to the user if no invitations present.
	 */
	public void displayToast() {
		Toast.makeText(this, R.string.noInvitationMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Any touch on the background closes the popup; returning true consumes the event.
		finish();
		return true;
	}	
	
	/**
	 * Updates UI to the users to show the list of draft events
	 */
	public void onOpenEventDrafts() {
		calDBAdapter = new CalendarDbAdapter(this, mAccount);					
    	calDBAdapter.open();
    	ArrayList<CalendarEventInfo> draftsList = calDBAdapter.fetchAllEvent(true);					    	
    	calDBAdapter.close();
    	// An empty list launches nothing. Otherwise the list is reversed, so drafts are shown in
    	// the opposite order to the database fetch, and it is sent with this activity's account
    	// string and the event_detail flag.
    	if(!draftsList.isEmpty()){
    		Collections.reverse(draftsList);
    		Intent inetntToFire = new Intent(this,EventDraftsContainer.class);
    		inetntToFire.putExtra("account", getIntent().getStringExtra("account"));
    		inetntToFire.putExtra("eventList", draftsList);
    		inetntToFire.putExtra("event_detail", true);
    		startActivityForResult(inetntToFire, 0); 
    	}
    }
}
