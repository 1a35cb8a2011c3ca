/*
 * Hosts the reminder list fragment in a panel activity, with action-bar buttons that pass dismiss,
 * clear-all and snooze on to that fragment. On creation it closes an open slider panel, saves the
 * shared CalendarContainer_New view value and sets it to 9. Back press and isFinishing both put
 * the saved value back. addEventDetailView swaps the list for an event-details fragment after
 * storing the event in this activity's intent extras.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.ScSliderActivity;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar.Action;
import com.zenrivio.apps.easmail.uicomponents.CustomActionBar.IntentAction;

public class EASReminderContainer extends ScSliderActivity {

	private CustomActionBar customActionBar;
	private LinearLayout customLayout;
	FragmentManager fragmentManager;
	String REMINDER_LIST="EASReminderList";
	String REMINDER_DETAILS="EASReminderDetails";
	EASReminderDialog easReminders;
	EventDetailsFragment mEventDetails;
	/**
	 * Static, so the saved value is shared by every instance of this activity.
	 */
	public static int mPrevCalendarContainerView = 0;	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and initializeLayout, because a window feature can only
		// be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		initializeLayout();
		
		if(Utility.mPanelOpen)
		{
			closePanel();
			Utility.mPanelOpen=false;
		}
		mPrevCalendarContainerView = CalendarContainer_New.currentCalendarContainerView;
		// The previous value is saved first so that onBackPressed and isFinishing can restore it.
		CalendarContainer_New.currentCalendarContainerView = 9;
		
	}

	public void onSliderButtonClick(View view) {
	}

	private void initializeLayout() {
		setContentView(R.layout.eas_fragment_panel);
		customActionBar = new CustomActionBar(this);
		customLayout = (LinearLayout) findViewById(R.id.custom_bar);
		customLayout.addView(customActionBar);
		customActionBar.setItemTitle(getString(R.string.label_event_notifications));
		CustomActionBar.menuLayout.setVisibility(View.GONE);
		// The listeners built here read easReminders only when clicked, so it is safe that the
		// field is assigned a few lines below.
		showTopActionBar();
		fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		easReminders = new EASReminderDialog();
		fragmentTransaction.add(R.id.panel, easReminders,REMINDER_LIST);
		// The list goes on the back stack, but onBackPressed below finishes the activity instead
		// of popping it.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	public void showTopActionBar() {
		OnClickListener dismissListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				easReminders.dismissReminder();
			}
		};

		OnClickListener clearAllListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				easReminders.clearAllReminder();
			}
		};
		
		OnClickListener snoozeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				easReminders.snoozeReminder();
			}
		};
		
		
		Action dismiss = new IntentAction(K9.app, dismissListener, R.drawable.decline_button);
		Action clearAll = new IntentAction(K9.app, clearAllListener, R.drawable.decline_button);
		Action snooze = new IntentAction(K9.app, snoozeListener, R.drawable.decline_button);
		
		// Tablets and landscape phones get three text actions in the bar. Portrait phones get
		// none, matching the fragment, which shows its own bottom buttons under the same test.
		if (Utility.isTablet()
				|| getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Clearing first keeps a rebuild after rotation from adding the actions twice.
			if (customActionBar.getChildCount() > 0) {
				customActionBar.removeAllActions();
			}
			customActionBar.addTextImg(dismiss, "dismiss");
			customActionBar.addTextImg(clearAll, "clear");
			customActionBar.addTextImg(snooze, "snooze");
		} else if (!Utility.isTablet()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (customActionBar.getChildCount() > 0) {
				customActionBar.removeAllActions();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showTopActionBar();
	}
	
	public void addEventDetailView(CalendarEventInfo calEventInfo)
	{			
		// The extras are put on this activity's own intent rather than passed as fragment
		// arguments.
		getIntent().putExtra("calEventInfo", calEventInfo);
		getIntent().putExtra("isAlarm",true);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		mEventDetails = new EventDetailsFragment();
		// Replaced without addToBackStack, so no back-stack entry is added for the details.
		ft.replace(R.id.panel, mEventDetails,REMINDER_DETAILS);
		ft.commit();
	}
	
	@Override	
	public void onBackPressed()
	{
		// The shared value is restored before finishing, so the calendar container sees its
		// earlier view again.
		CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
		finish();
	}
	
	@Override
	public boolean isFinishing () 
	{
		// Restores the shared view value only when the activity is actually finishing.
		boolean finishing = super.isFinishing();
		if (finishing) {
			CalendarContainer_New.currentCalendarContainerView = mPrevCalendarContainerView;
		}
		return finishing;
	}
}
