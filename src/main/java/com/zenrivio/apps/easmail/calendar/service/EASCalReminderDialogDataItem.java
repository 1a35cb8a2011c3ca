/*
 * Backs one row of the event reminder dialog: it holds an event's id, text, selection, exception
 * flag, sort order, chosen action and a correlation value, and it implements Parcelable so the row
 * can be passed between components. The context constructor also builds a ViewItem from an
 * EASCalDataViewItem. The Parcel constructor restores only the scalar fields, so listViewItem
 * stays null after unparcelling, and setSelected then only changes the flag. ViewItem inflates the
 * row layout and fills in the subject, the time range with a recurrence or date prefix, the
 * busy-state marker and the alert icon.
 */
package com.zenrivio.apps.easmail.calendar.service;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.dataview.EASCalDataViewItem;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;

import java.util.Calendar;

public class EASCalReminderDialogDataItem implements Parcelable{
	private static final long serialVersionUID = 1L;
	/**
	 * Android reads parcels through this static CREATOR, which hands each Parcel to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<EASCalReminderDialogDataItem> CREATOR = new Parcelable.Creator<EASCalReminderDialogDataItem>() {
		public EASCalReminderDialogDataItem createFromParcel(Parcel source) { return new EASCalReminderDialogDataItem(source); }
		public EASCalReminderDialogDataItem[] newArray(int size) { return new EASCalReminderDialogDataItem[size]; }
	};

	private boolean bSelected = false;
	private int iOrderFilter = -1;
	private long ID = -1;
	private String sText = null;
	private ViewItem listViewItem = null;
	/**
	 * Set through setAction, which EASCalReminderManager.putAlarmToProcess calls with one of its
	 * iAction_ codes; 0 equals iAction_NONE.
	 */
	private int iAction = 0;
	private boolean hasException = false;
	private int timeRangeLength = 25;
	/**
	 * Keeps the correlationId given to the constructor and is carried through the parcel
	 * unchanged.
	 */
	private long eventSelectedData;
  
	public EASCalReminderDialogDataItem(Context context, int iorder, long id, String txt, boolean hasexception, long correlationId, EASCalDataViewItem eve) {
		iOrderFilter = iorder;
		ID = id;
		sText = txt;
		hasException = hasexception;
		eventSelectedData = correlationId;
		// ViewItem is an inner class, so it is created against this instance and writes this
		// item's timeRangeLength while it builds.
		listViewItem = new ViewItem(context, this, sText, eve);
		listViewItem.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
	}

	/**
	 * Reads in exactly the order writeToParcel writes: long, string, int, int, int, int, long. Any
	 * change to one method must be made to the other.
	 */
	public EASCalReminderDialogDataItem(Parcel source) {
		ID = source.readLong();
		sText = source.readString();
		// Booleans travel as ints, and only 1 counts as true.
		bSelected = ((source.readInt() == 1) ? true : false);
		hasException = ((source.readInt() == 1) ? true : false);
		iOrderFilter = source.readInt();
		iAction = source.readInt();
		eventSelectedData = source.readLong();

	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ID);
		dest.writeString(sText);
		dest.writeInt((true == bSelected) ? 1:0);
		dest.writeInt((true == hasException) ? 1:0);
		dest.writeInt(iOrderFilter);
		dest.writeInt(iAction);
		dest.writeLong(eventSelectedData);
	}

	public int describeContents() {
		return 0;
	}

	public boolean isSelected() {
		return bSelected;
	}
	public int getOrderFilter() {
		return iOrderFilter;
	}
	public long getID() {
		return ID;
	}
	public String getText() {
		return sText;
	}
	/**
	 * The background changes only when a view exists: a gradient drawable when selected, plain
	 * white otherwise.
	 */
	public void setSelected(boolean _bSelected) {
		bSelected = _bSelected;
		if ((listViewItem != null) && (listViewItem.layout != null)) {
			if (bSelected)
				listViewItem.layout.setBackgroundResource(R.drawable.unhighlight_gradient);  
			else 
				listViewItem.layout.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}
	public ViewItem getView() {
		return listViewItem;
	}
	public void setAction(int iaction) {
		iAction = iaction;
	}
	public int getAction() {
		return iAction;
	}

	public void setHasException(boolean hasexception) {
		  hasException = hasexception;
	}	

	public boolean hasException() {
		return hasException;
	}
 
	/**
	 * Horizontal container for the inflated row; layout points at its LContent child, which is the
	 * view setSelected recolours.
	 */
	public class ViewItem extends LinearLayout {
		private View layout;
		private EASCalReminderDialogDataItem item;
		public ViewItem(Context context, EASCalReminderDialogDataItem _item, String txt,EASCalDataViewItem ev) {
			super(context);

			setOrientation(HORIZONTAL);

			item = _item;
			LayoutInflater li = 
					(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			ViewGroup eventNotiFicationItem = (LinearLayout) li.inflate(R.layout.event_notification_item, null, false);
			layout = eventNotiFicationItem.findViewById(R.id.LContent);
			TextView eventTitle = (TextView) eventNotiFicationItem.findViewById(R.id.taskSubject);
			TextView eventTime = (TextView) eventNotiFicationItem.findViewById(R.id.timeRange);
			TextView alertIcon = (TextView) eventNotiFicationItem.findViewById(R.id.img_alert);
			TextView recurrenceIcon = (TextView) eventNotiFicationItem.findViewById(R.id.img_recurrence);
			TextView eventStateIcon = (TextView) eventNotiFicationItem.findViewById(R.id.event_state);
			String eventSubject = ev.sSubject;
			// The masked size decides timeRangeLength: above LARGE gives 45, NORMAL < size <=
			// LARGE gives 30, and NORMAL or smaller gives 25. For example, a large screen gives
			// 30.
			int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

			if(screenSize > Configuration.SCREENLAYOUT_SIZE_LARGE)
				timeRangeLength = 45;
			else if(screenSize > Configuration.SCREENLAYOUT_SIZE_NORMAL && screenSize <= Configuration.SCREENLAYOUT_SIZE_LARGE)
				timeRangeLength = 30;
			else if(screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL)
				timeRangeLength = 25;
			eventTitle.setText(eventSubject);
			long startTime1 = ev.getStartDateAsLong(); 
			// Integer division means any duration from 1440 to 1499 minutes counts as all day. For
			// example, 1450/60 = 24. This branch uses the purple all-day colour instead of the
			// busy-type colour.
			if(ev.iDurationInMinutes/60l ==24l)
			{
				eventTime.setText(context.getResources().getString(R.string.labAllDay));
				eventStateIcon.setBackgroundColor(getResources().getColor(R.color.purple_all_day));
			}
			else
			{
				// Only busy types 0 to 3 are handled; any other value leaves the state marker's
				// background as inflated.
				switch (ev.busyType) {
				//event is free
				case 0:
					eventStateIcon.setBackgroundColor(CalendarUtility.getEventBackgroundColour(context, ev.busyType));
					break;
					//event is tentative
				case 1:
					eventStateIcon.setBackgroundResource(R.drawable.stripped_blue);
					break;
					//event is busy
				case 2:
					eventStateIcon.setBackgroundColor(CalendarUtility.getEventBackgroundColour(context, ev.busyType));
					break;
					//event is out of office
				case 3:
					eventStateIcon.setBackgroundColor(CalendarUtility.getEventBackgroundColour(context, ev.busyType));
					break;
				}

			}
			Calendar eventStartCal = Calendar.getInstance();
			eventStartCal.setTimeInMillis(startTime1);
			String timeRange = CalendarUtility.getLongTime(context, eventStartCal, false) + "-";

			// End = start + minutes * 60000 ms. For example, a 90-minute event starting at 9:00
			// gives 10:30, which produces "start-end".
			eventStartCal.setTimeInMillis(startTime1+(ev.iDurationInMinutes*60000));
			timeRange = timeRange + CalendarUtility.getLongTime(context, eventStartCal, false);

			// Recurring events show "<recurrence label>, <range>"; other events show "<date
			// label>, <range>".
			if(ev.isFlagRecurrence){

				recurrenceIcon.setVisibility(View.VISIBLE);
				Calendar recurrenceCal = Calendar.getInstance(); 
				recurrenceCal.setTimeInMillis(ev.recurrenceEndDate);

				String recurrence = CalendarUtility.getRecurrenceLabel(ev.recurringType, recurrenceCal, getContext());
				String tvEventTimeRecuurrence = recurrence + ", " + timeRange; 
				eventTime.setText(tvEventTimeRecuurrence);
			} else {
				timeRange = ", "+timeRange;

				recurrenceIcon.setVisibility(View.GONE);

				Calendar eventDate = Calendar.getInstance();
				eventDate.setTimeInMillis(startTime1);

				// Gives an empty label when the start time is epoch 0, so the text becomes just ",
				// <range>".
				String eventTimeText = getNonRecurrenceLabel(eventDate);
				eventTimeText = eventTimeText + timeRange;
				eventTime.setText(eventTimeText);

			}
			if(ev.alertBefore > 0)
				alertIcon.setVisibility(View.VISIBLE);
			else
				alertIcon.setVisibility(View.GONE);
			// Adds the row at full width and content height.
			addView(eventNotiFicationItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  


		}
		public EASCalReminderDialogDataItem getDataItem() {
			return item;
		}
	}

	/**
	 * Returns "" for a time of exactly 0; otherwise it formats the date with a weekday, dd/MM/yyyy
	 * pattern through CalendarUtility.formatDate.
	 */
	public static String getNonRecurrenceLabel(Calendar cal) {

		String label = "";
		long dateInMilis = cal.getTimeInMillis();
		if(dateInMilis != 0){
			label = CalendarUtility.formatDate(cal, "EEEEEEEE, dd/MM/yyyy");	
		}
		return label;
	}
	public long getEventSelectedData() {
		return eventSelectedData;
	}

}
