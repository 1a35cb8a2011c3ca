/*
 * Hosts the invitation screen. It loads the account's invitations and shows them as a list.
 * Details appear in a second pane on tablets, or are pushed over the list on phones. The list
 * fragment calls addEventDetailView when an invitation is picked, and the activity then swaps in a
 * new details fragment and rebuilds the top bar. The bar's actions depend on device type,
 * orientation and the static currentView flag. Back, user interaction, new intents and the accept,
 * tentative and decline buttons are routed to the current details fragment, and the shared
 * calendar view marker is overwritten on create and put back when the screen closes.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hcl.fragment.handler.Message;
import com.hcl.fragment.handler.MessageHandler;
import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar.Action;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar.IntentAction;
import com.zenrivio.apps.easmail.uicomponents.CustomBottomActionBar;
import com.zenrivio.apps.easmail.uicomponents.ViewInvitationBottomActionBar;
import com.zenrivio.apps.easmail.view.ConfirmationMessageDialogView;
import com.zenrivio.apps.easmail.view.NotificationMessageDialogView;

import java.util.ArrayList;
import java.util.Calendar;

public class InvitationContainer extends ScSliderActivity implements MessageHandler { 
	
	private FragmentManager fragmentManager;
	public EventDetailsFragment mEventDetails;
	
	public InvitationsFragment invitationListFragment;
	/**
	 * 0 while the list is on top, 1 while a phone shows details over the list; being static it is
	 * shared by every instance, and initializeLayout sets it back to 0 when invitations load.
	 */
	public  static int currentView = 0;
	private CustomActionBar customActionBar;
	private CustomBottomActionBar  customBottomActionBar;
	private LinearLayout customLayout;
	private LinearLayout customBottomLayout;
	private Account mAccount = null;
	private CalendarDbAdapter calDBAdapter;
	private ArrayList<CalendarEventInfo> eventList;
	private Activity mActivity;
	private ViewGroup panel1;
	private ViewGroup panel2;
	private ConfirmationMessageDialogView  mconfirmationMessageDialogView = new ConfirmationMessageDialogView(mActivity);
	private NotificationMessageDialogView  mNotificationDialogView = new NotificationMessageDialogView(mActivity);
	private ImageView mNavigationMenu;
	/**
	 * Holds the marker value current before this screen opened; static, and InvitationsFragment
	 * reads it to restore the marker when it closes the activity itself.
	 */
	public static int mPrevCalendarContainerView;
	 
	@Override
	public void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Save the old value before overwriting it, so it can be restored on exit; before
        // initializeLayout, which finishes at once when there are no invitations.
        mPrevCalendarContainerView = CalendarContainer_New.currentCalendarContainerView;
        CalendarContainer_New.currentCalendarContainerView = 6;  
        initializeLayout();

	}

	/** An answer that closes this screen gives the calendar its view back too, as back does. */
	@Override
	public void finish() {
		super.finish();
		CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
	}
	
	private void initializeLayout(){
		setContentView(R.layout.twopane_invitation_container);
		
		panel1 = (ViewGroup) findViewById(R.id.panel1);
		mSlidingLayout = (ScSlidingPane)findViewById(R.id.sliding_pane_layout);
		// The account is looked up by the "account" string extra, which the new-event action and
		// the list fragment read from this same intent again.
		mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra("account"));
		calDBAdapter = new CalendarDbAdapter(this,mAccount);
    	calDBAdapter.open();
    	
		// A null or empty result goes to the else branch below, which shows a toast and closes the
		// screen without building any fragments or bars.
		eventList = calDBAdapter.getAllInvitationList(false);
		
		if ((eventList != null) && (eventList.size() > 0 )){
			if(!Utility.isTablet()){
				findViewById(R.id.eventSearch).setVisibility(View.GONE);
			}
			
			mEventDetails = new EventDetailsFragment();
			invitationListFragment = new InvitationsFragment();
			 
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			currentView = 0;
			
			
			customActionBar = new CustomActionBar(this);
			
			customLayout = (LinearLayout)findViewById(R.id.custom_bar);
			customLayout.addView(customActionBar);
	        
			// The bottom bar exists only on phones; showActionBar touches it only under phone-only
			// conditions, so on tablets it stays null and unused.
			if (!Utility.isTablet()){
				customBottomActionBar = new CustomBottomActionBar(this);
				customBottomLayout = (LinearLayout)findViewById(R.id.custom_bottom_bar);
				customBottomLayout.addView(customBottomActionBar);
				customBottomLayout.setVisibility(View.GONE);
			}
			
			customActionBar.setItemTitle(getString(R.string.acc_options_calendar));
			
			Calendar dayCalendar = Calendar.getInstance();
		    dayCalendar.setTimeInMillis(System.currentTimeMillis());
		    // Shows today as short weekday, two-digit day, short month name and four-digit year.
		    String selectedDateTitleBar = CalendarUtility.formatDate(dayCalendar,"EEE, dd MMM yyyy");
			customActionBar.setContentTitle(selectedDateTitleBar);
			showActionBar();
			
			// Tablets get the list in panel1 and a details fragment in panel2 at once; phones get
			// only the list, with the sliding pane closed, and details are added later over the
			// list.
			if(Utility.isTablet()){
				panel2 = (ViewGroup) findViewById(R.id.panel2);
				
				fragmentTransaction.add(R.id.panel1, invitationListFragment,"EVENT LIST");
				fragmentTransaction.replace(R.id.panel2, mEventDetails,"EVENT DETAIL");
			
			}
			else{
				fragmentTransaction.add(R.id.panel1, invitationListFragment,"MESSAGE_LIST");
				mSlidingLayout.closePane();
			}
			
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			
			mNavigationMenu = (ImageView)customActionBar.findViewById(R.id.menu_navigation);
			mNavigationMenu.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					// Utility.mPanelOpen is taken as the pane state, so each click toggles: an
					// open pane closes, a closed one opens.
					if(Utility.mPanelOpen){
						mSlidingLayout.closePane();
					}
					else{
						mSlidingLayout.openPane();
					}
				}
			});
		}
		else{
			Toast.makeText(this, R.string.noInvitationMsg, Toast.LENGTH_LONG).show();
			finish();
		}
			
	}

	
	/**
	 * Called by the list fragment with the picked invitation. The event and its flags go onto this
	 * activity's own intent, and a fresh details fragment is built each time. On tablets it
	 * replaces the one in panel2; on phones it is added over the list in panel1 and currentView
	 * becomes 1. The transaction goes on the back stack so back on a phone can pop the details,
	 * and the bar is rebuilt to show the answer actions.
	 */
	public void addEventDetailView(CalendarEventInfo calEventInfo){
	 getIntent().putExtra("calEventInfo",calEventInfo);
	 getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	 
	 getIntent().putExtra("event_detail", true);
	 getIntent().putExtra("invitation_flag", true);
	 
	 FragmentTransaction ft = fragmentManager.beginTransaction();
	 mEventDetails = new EventDetailsFragment();
	 if(Utility.isTablet()){
		 ft.replace(R.id.panel2,mEventDetails,"EVENT DETAIL");
	 }
	 else{
		 ft.add(R.id.panel1,mEventDetails,"EVENT DETAIL");
		 currentView = 1;
	 }
	 ft.addToBackStack(null);
	 ft.commit();
	 
	 showActionBar();
	}
	
	@Override
	public void onBackPressed() {
		// An open sliding pane is closed first and back does nothing else.
		if(Utility.mPanelOpen){
			mSlidingLayout.closePane();
		}
		else{
			// On a phone with details on top, super pops the details transaction; currentView is
			// reset before showActionBar so the answer actions drop out of the bar.
			if(currentView==1){
				super.onBackPressed();
				currentView = 0;
				 showActionBar();
				 mEventDetails.onBackPressed();
				 Utility.setValidAccess(true);
			}
			else{
				// With the list on top the screen closes; tablets tell the details pane first,
				// since panel2 always holds one there.
				if(Utility.isTablet()){
					mEventDetails.onBackPressed();
				}
				finish();
				CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
			}
		}
		
	}
	
	@Override
	public void onUserInteraction(){
		// Details are present only when a phone shows them (currentView 1) or on a tablet, where
		// panel2 always holds them.
		if((currentView == 1)||Utility.isTablet()){
			mEventDetails.onUserInteraction();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		mEventDetails.doOnNewIntent(intent);
		super.onNewIntent(intent);
	}
 
	
	/**
	 * Rebuilds the top bar from scratch on each call. Tablets always get new event plus accept,
	 * tentative and decline. Phones in landscape get new event, plus the three answer actions only
	 * while currentView is 1, and phones in portrait get new event alone. Example: a phone in
	 * portrait showing details gets one action, and turning it to landscape makes
	 * onConfigurationChanged call this again, giving four. The bottom bar is hidden in every phone
	 * case.
	 */
	public void showActionBar(){
		
		OnClickListener newEventListener = new OnClickListener() {
	        public void onClick(View arg0) {
	        	Intent intentToFire = new Intent(K9.app, CreateEventContainer.class);
	        	intentToFire.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intentToFire.putExtra("account", getIntent().getStringExtra("account"));
		        startActivityForResult(intentToFire, 0);
			    }
		};
		
		OnClickListener navigationMenuListener = new OnClickListener() {
	        public void onClick(View v) {
	         	Intent newIntent = new Intent(K9.app, ViewInvitationBottomActionBar.class);
	         	newIntent.putExtra("menuItems", new int[] {R.string.refresh_action,R.string.lock_app});
			    newIntent.putExtra("menuIcons", new int[] {R.drawable.ic_menu_refresh,R.drawable.device_access_secure});
			    newIntent.putExtra("sort_view", false);
			    newIntent.putExtra("sortStatusIcons", new int[] {R.drawable.transparent_background,R.drawable.transparent_background});
			    newIntent.putExtra("menuIcons_auto_sync_enabled", new int[] {R.drawable.navigation_refresh_disabled_grey,R.drawable.device_access_secure});
			    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(newIntent);
			}
		};
		
		// The answer listeners read mEventDetails when clicked, not when built, so they reach
		// whichever details fragment addEventDetailView put in place last.
		OnClickListener eventDetailsAcceptListener = new OnClickListener() {
	        public void onClick(View arg0) {
				mEventDetails.eventAccepted();
			}
		};
		
		OnClickListener eventDetailsDeclineListener = new OnClickListener() {
	        public void onClick(View arg0) {
				mEventDetails.eventDeclined();
			}
		};
		
		OnClickListener eventDetailsMaybeListener = new OnClickListener() {
	        public void onClick(View arg0) {
				mEventDetails.eventTentative();
			}
		};
		
		
		Action newEvent = new IntentAction(K9.app, newEventListener, R.drawable.content_new_event_blue);
		Action eventDetailsAccept  = new IntentAction(K9.app,eventDetailsAcceptListener, R.drawable.navigation_accept_new);
		Action eventDetailsDecline  = new IntentAction(K9.app,eventDetailsDeclineListener, R.drawable.navigation_cancel);
		Action eventDetailsMaybe  = new IntentAction(K9.app,eventDetailsMaybeListener, R.drawable.navigation_questionmark);
		
		// Existing actions are cleared so repeated calls do not stack duplicates.
		if(customActionBar.getChildCount() > 0){
			customActionBar.removeAllActions();
		}
		
		if(Utility.isTablet() || (!Utility.isTablet() && ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)))){
			customActionBar.addAction(newEvent, false);
			if((!Utility.isTablet() && currentView==1) || ((Utility.isTablet()))){
				customActionBar.addAction(eventDetailsAccept, false);
				customActionBar.addAction(eventDetailsMaybe, false);
				customActionBar.addAction(eventDetailsDecline, false);
			}
			
			if(!Utility.isTablet() && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){
				customBottomActionBar.setVisibility(View.GONE);
				customBottomLayout.setVisibility(View.GONE);
			}
		}
		else{
			if(customActionBar.getChildCount() > 0){
				customActionBar.removeAllActions();
			}
			if(customBottomActionBar.getChildCount() > 0){
				customBottomActionBar.removeAllActions();
			}
			customBottomActionBar.setVisibility(View.GONE);
			customBottomLayout.setVisibility(View.GONE);
			
			customActionBar.addAction(newEvent, false);
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On phones the action set depends on orientation, so it is rebuilt after a rotation
		// handled here.
		showActionBar();
	}
	
	public void onSliderButtonClick(View v){
		if(Utility.mPanelOpen){
			mSlidingLayout.closePane();
		}
		else{
			mSlidingLayout.openPane();
		}
	}

	
	/**
	 * REFRESH_EVENT_LIST reloads the invitation list from the database; every other message ID is
	 * ignored.
	 */
	public void process(Message message) {
		
		switch(message.messageID) {
		case REFRESH_EVENT_LIST:
			invitationListFragment.updateInvitaionList();
		}
	}
	public void request(Message message) {
		
	}
	

}
