/*
 * Lists the account's invitations and hands the picked one to InvitationContainer for display.
 * onCreateView inflates the layout and calls updateInvitaionList. That method opens a new database
 * adapter, loads the invitations, binds them to the list and, on tablets, shows the first one at
 * once. onResume reloads through that same adapter, and whenever loading finds no invitations the
 * activity is closed. The adapter stays open until the next reload or onDestroy.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class InvitationsFragment extends Fragment{
	
	private InvitationContainer invitationContainer;
	private View invitationView;
	private CalendarDbAdapter calDBAdapter;
	View invitationItem;
	private ArrayList<CalendarEventInfo> eventList;
	private Account mAccount = null;
	private ListAdapter listAdapter;
	private ListView listInvitationContent = null;
	private Activity mActivity;
	/**
	 * Longest subject or time text shown before truncation; getView recomputes it from the screen
	 * size for each row.
	 */
	private int timeRangeLength = 25;
	/**
	 * Row drawn highlighted on tablets, -1 meaning none; getView ignores it on phones.
	 */
	private int highlightedInvitationPosition = -1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			
		invitationView = inflater.inflate(R.layout.invitations_list, container, false);
		
		if (Utility.isTablet()){
			highlightedInvitationPosition = 0;
		}
		mActivity = getActivity();
		updateInvitaionList();
		return invitationView;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        Utility.setBackPressed(false);
		// The fragment object is kept across activity re-creation, so its adapter and list survive
		// a rotation; the back-pressed flag cleared above is the one onResume checks.
		setRetainInstance(true); 

	}
	
	public void updateInvitaionList(){
		listInvitationContent = (ListView)invitationView.findViewById(R.id.invitationsListContent);
		mAccount = Preferences.getPreferences(mActivity).getAccount(mActivity.getIntent().getStringExtra("account"));
		// The previous adapter is closed before a new one opens, so at most one stays open per
		// fragment.
		if (calDBAdapter != null){
			calDBAdapter.close();
		}
		calDBAdapter = new CalendarDbAdapter(mActivity,mAccount);
		calDBAdapter.open();
		
		eventList = calDBAdapter.getAllInvitationList(false);
		if ((eventList != null) && (eventList.size() > 0 )){
			
			listAdapter = new ListAdapter(eventList);
			listInvitationContent.setAdapter(listAdapter);
			listInvitationContent.setOnItemClickListener(mListViewOnItemClick);
		}
		else{
			// With no invitations the activity closes and the calendar view marker goes back to
			// the value InvitationContainer saved.
			Toast.makeText(mActivity, R.string.noInvitationMsg, Toast.LENGTH_LONG).show();
			mActivity.finish();
			CalendarContainer_New.currentCalendarContainerView = InvitationContainer.mPrevCalendarContainerView;
			
		}
		// Assigned before dispalyEventDetail below, which calls back into the container.
		invitationContainer = (InvitationContainer)getActivity();
		if((Utility.isTablet()) && (eventList != null) && (eventList.size() >0 )){
			dispalyEventDetail(0);
		}
		
		// Reset to the first row after every reload, matching the first invitation a tablet shows.
		highlightedInvitationPosition = 0;
		if((eventList != null) && (eventList.size() >0 )){
			listAdapter.notifyDataSetChanged();
		}
	}
	
	
	private OnItemClickListener mListViewOnItemClick = new OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position,long id) {
			if(v != null){
		
				if (Utility.isTablet()){
					highlightedInvitationPosition = position;
					// Invalidating redraws every row, clearing the old highlight and drawing the
					// new one.
					listAdapter.notifyDataSetInvalidated();
				}
		
				dispalyEventDetail(position);
			}
		}
	};
	
	/**
	 * Passes the invitation at position to the container; an empty list or a null entry does
	 * nothing, and position must lie within the list.
	 */
	public void dispalyEventDetail(int position){
		if(eventList.size() > 0){
			CalendarEventInfo calEventInfo = eventList.get(position);
			if (calEventInfo != null){
				invitationContainer.addEventDetailView(calEventInfo);
			}
		}
	}
	
	public class ListAdapter extends BaseAdapter{

		/**
		 * The adapter's own list reference, which onResume swaps for a reloaded one.
		 */
		ArrayList<CalendarEventInfo> eventList;
		public	ListAdapter(ArrayList<CalendarEventInfo> list){
			eventList = list;
		}

		public int getCount() {
			return eventList.size();
		}

		public Object getItem(int position) {
			return eventList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			CalendarEventInfo event = eventList.get(position);
			String eventSubject;
			long startTime = 0;
			long endTime = 0;
			 
			startTime = event.getStartDate();
			endTime = event.getEndDate();
			 
			LayoutInflater li = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			invitationItem = li.inflate(R.layout.event_notification_item, null);
				 
			TextView eventTitle = (TextView)invitationItem.findViewById(R.id.taskSubject);
			TextView eventTime = (TextView)invitationItem.findViewById(R.id.timeRange);
			TextView alertIcon = (TextView)invitationItem.findViewById(R.id.img_alert);
			TextView recurrenceIcon = (TextView)invitationItem.findViewById(R.id.img_recurrence);
			TextView eventStateIcon = (TextView)invitationItem.findViewById(R.id.event_state);
			
			eventSubject = event.getSubject();
			// Screen size picks the limit: xlarge allows 45 characters, large 30, normal and small
			// 25. A 32-character subject on a normal screen shows its first 25 characters followed
			// by " ...".
			int screenSize = (getResources().getConfiguration().screenLayout) &  Configuration.SCREENLAYOUT_SIZE_MASK;
			if (screenSize > Configuration.SCREENLAYOUT_SIZE_LARGE) {
				timeRangeLength = 45;
			} else if (screenSize > Configuration.SCREENLAYOUT_SIZE_NORMAL && screenSize <= Configuration.SCREENLAYOUT_SIZE_LARGE) {
				timeRangeLength = 30;
			} else if (screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				timeRangeLength = 25;
			}
			
			if (eventSubject.length() > timeRangeLength) {
				eventSubject = eventSubject.substring(0, timeRangeLength) + " ...";
			}

			eventTitle.setText(eventSubject);
			
			if(event.getRecurrenceEndDate() != 0){
				recurrenceIcon.setVisibility(View.VISIBLE);
			}
			if(event.getAlert() != 0){
				alertIcon.setVisibility(View.VISIBLE);
			}
			
			// Whole hours by integer division, so anything from exactly 24 hours to just under 25
			// counts as all day; a 24.5-hour event gives 88200000 / 3600000 = 24.
			int duration = (int) ((event.getEndDate() - event.getStartDate())/3600000);
			if (duration == 24 ){
				eventTime.setText(getString(R.string.labAllDay));
				eventStateIcon.setBackgroundColor(getResources().getColor(R.color.purple_all_day));
			}else{	
				// response type 2 is a tentative reply
				if (event.getEventResponse() == CalendarConstant.EVENT_RESPONSE_TENTATIVE)
				{
					eventStateIcon.setBackgroundResource(R.drawable.stripped_blue);
				}else{
					eventStateIcon.setBackgroundColor(getResources().getColor(R.color.green_accepted));
				}
					
				Calendar eventCal = Calendar.getInstance();
				
				
				eventCal.setTimeInMillis(startTime);
				String start = CalendarUtility.getLongTime(mActivity.getApplicationContext(),eventCal, false);
				start = start + "-";
				
				eventCal.setTimeInMillis(endTime);
				start = start + CalendarUtility.getLongTime(mActivity.getApplicationContext(),eventCal, false);
				String displayText = "";
				// Recurring events are prefixed with a label built from their recurrence type and
				// end date, others with the start date as full weekday and day/month/year. The
				// prefix and the start-end times are joined with a comma, then cut to
				// timeRangeLength.
				if(event.getRecurrenceEndDate() != 0)
				{	Calendar rCal = Calendar.getInstance();
					rCal.setTimeInMillis(event.getRecurrenceEndDate());
					displayText = CalendarUtility.getRecurrenceLabel(event.getRecurringType(), rCal, mActivity.getApplicationContext());
				}else{
					Calendar eCal = Calendar.getInstance();
					eCal.setTimeInMillis(startTime);
					displayText = getNonRecurrenceLabel(eCal);
				}
				
				displayText += ", " + start;
				
				if (displayText.length() > timeRangeLength) {
					displayText = displayText.substring(0, timeRangeLength) + " ...";
				}
				
				eventTime.setText(displayText);
			}
			
			// On tablets the selected row gets the highlighter background and white text, and
			// every other row a white background.
			if (Utility.isTablet() && highlightedInvitationPosition != -1){
				if (highlightedInvitationPosition == position ){ 
					invitationItem.setBackgroundDrawable(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.email_highlighter));
					eventTitle.setTextColor(getResources().getColor(R.color.white));
					eventTime.setTextColor(getResources().getColor(R.color.white));
				}else{
					invitationItem.setBackgroundDrawable(getActivity().getApplicationContext().getResources().getDrawable(R.color.white));
				}
			}
			
			return invitationItem;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A set back-pressed flag closes the activity, yet the list below is still reloaded.
		if(Utility.isBackPressed()){
			mActivity.finish();
		}
		// Uses the adapter opened by updateInvitaionList, which onCreateView has run before this;
		// an empty result closes the activity.
		eventList = calDBAdapter.getAllInvitationList(false);
		
		if ((eventList != null) && (eventList.size() > 0 )){
			listAdapter.eventList = eventList;
			listAdapter.notifyDataSetChanged();
		}else{
			mActivity.finish();
		}
	}
	
	/**
	 * Formats full weekday name and day/month/year, or returns an empty label for a time of zero
	 * millis.
	 */
	public static String getNonRecurrenceLabel(Calendar cal)
	{
		String label;
		if(cal.getTimeInMillis() == 0){
			label ="";
		}else{
			label = CalendarUtility.formatDate(cal, "EEEEEEEE, dd/MM/yyyy");
		}
		return label;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (calDBAdapter != null){
			calDBAdapter.close();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful result for request code 0 becomes this activity's own result.
		if(requestCode==0 && resultCode==Activity.RESULT_OK){
			mActivity.setResult(Activity.RESULT_OK);
		}
	}
	
	public ArrayList<CalendarEventInfo> getEventList(){
		return eventList;
	}
	
	public ListAdapter getInvitationListAdapter(){
		return listAdapter;
	}
	
	
}
