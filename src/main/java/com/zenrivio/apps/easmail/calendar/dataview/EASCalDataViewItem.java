/*
 * Holds one calendar event as the calendar and alarm views show it: the start time split into hour
 * and minute, a reminder time, repeat settings and a bitmask of visible days. It can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order and with the same types, so a new field has to go at
 * the same position in both. The day bitmask feeds getVisibleDay, getTimeDataAsBitMask and
 * getOverdueDays, and getOverdueDays in turn drives timeOverdue together with getTimeKey.
 */
package com.zenrivio.apps.easmail.calendar.dataview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class EASCalDataViewItem implements Parcelable {
	public long lID;
	public String sSubject;
	/**
	 * Private so that it changes only through setStartDate, which keeps iHour and iMinute in step
	 * with it.
	 */
	private long lStartDate; // Date;
	public int iHour;
	public int iMinute;
	/**
	 * Filled by setRemindHours and read by getTimeKey when the alarm-before key is wanted.
	 */
	public int remindHours;
	public int remindMinutes;
	public long lRepeatEndOnDate;
	public long lDueDate;
	public int iDurationInMinutes;	
	public boolean bAlarm;
	public boolean bDone;
	public boolean bAllDay;
	public long lPriority;
	public int iRepeatType;
	public int iRepeatEvery;
	/**
	 * Matched against agendaViewType when the data view counts rows; -1 by default.
	 */
	public int viewMode;
	public int alertBefore;
	public boolean isFlagRecurrence;
	/*
	 * each bit represents a day which is visible for the entry,
	 * bit position - day number
	 */
	private long lRepeatDaysBitMask;

	public int hourOfDay;
	public boolean isExceptionType;
	public String timeZoneId;
	public String location;
	public String form;
	/**
	 * endTime and busyType are not set in the no-argument constructor, so they start at Java's
	 * default of 0.
	 */
	public long endTime;
	public int eventResponse;
	public long recurrenceEndDate;
	public int recurringType;
	public int busyType;

	public EASCalDataViewItem() {
		lID = -1;
		sSubject = "";		
		lStartDate = 0;
		iHour = 0;
		iMinute = 0;
		remindHours = 0;
		remindMinutes = 0;
		lRepeatEndOnDate = 0;
		lDueDate = 0;	
		iDurationInMinutes = 0;
		bAlarm = true;
		bDone = false;
		bAllDay = false;
		lPriority = -1;
		iRepeatType = 0;
		iRepeatEvery = 1;		
		viewMode = -1;
		alertBefore = 0;
		isFlagRecurrence = false;
		lRepeatDaysBitMask = 0;
		hourOfDay = 0;
		isExceptionType = false;
		timeZoneId = "";
		location = "";
		form = "";
		recurrenceEndDate = 0;
		recurringType = 0;
		eventResponse = 0;
	}

	/**
	 * Applies the same defaults first, then overwrites every field from the parcel in exactly the
	 * order writeToParcel wrote them.
	 */
	public EASCalDataViewItem(Parcel source) {
		lID = -1;
		sSubject = "";		
		lStartDate = 0;
		iHour = 0;
		iMinute = 0;
		remindHours = 0;
		remindMinutes = 0;
		lRepeatEndOnDate = 0;
		lDueDate = 0;	
		iDurationInMinutes = 0;
		bAlarm = true;
		bDone = false;
		bAllDay = false;
		lPriority = -1;
		iRepeatType = 0;
		iRepeatEvery = 1;		
		viewMode = -1;
		alertBefore = 0;
		isFlagRecurrence = false;
		lRepeatDaysBitMask = 0;
		hourOfDay = 0;
		isExceptionType = false;
		timeZoneId = "";
		location = "";
		form = "";
		recurrenceEndDate = 0;
		recurringType = 0;
		eventResponse = 0;

		lID = source.readLong();
		sSubject = source.readString();
		lStartDate = source.readLong();
		iHour = source.readInt();
		iMinute = source.readInt();
		remindHours = source.readInt();
		remindMinutes = source.readInt();
		lRepeatEndOnDate = source.readLong();
		lDueDate = source.readLong();		
		iDurationInMinutes = source.readInt();
		// Booleans travel as ints, and any value other than 1 reads back as false.
		bAlarm = source.readInt() == 1;
		bDone = source.readInt() == 1;
		bAllDay = source.readInt() == 1;
		lPriority = source.readLong();	
		iRepeatType = source.readInt();
		iRepeatEvery = source.readInt();			
		viewMode = source.readInt();
		alertBefore = source.readInt();
		isFlagRecurrence = source.readInt()==1;
		lRepeatDaysBitMask = source.readLong();
		hourOfDay = source.readInt();
		isExceptionType = source.readInt() == 1;
		timeZoneId = source.readString();
		location = source.readString(); 
		form = source.readString();		
		eventResponse = source.readInt();
		recurrenceEndDate=source.readLong();
		recurringType=source.readInt();
		busyType=source.readInt();
		endTime=source.readLong();
	}

	// Clear days in this item
	public void clear() {
		lRepeatDaysBitMask = 0;
	}

	// Does this item repeat?
	public boolean isRepeat() {
		return (iRepeatType > 0);
	}

	// Use repeat end on date?
	public boolean useRepeatEndOnDate() {
		return (lRepeatEndOnDate > 0);
	}

	// Use due date?
	public boolean useDueDate() {
		return (lDueDate > 0);
	}	

	// Set start date.
	public void setStartDate(Calendar calUtilDate, long lStartDate ) {
		this.lStartDate = lStartDate;
		calUtilDate.setTimeInMillis(this.lStartDate);
		iHour = calUtilDate.get(Calendar.HOUR_OF_DAY);
		iMinute = calUtilDate.get(Calendar.MINUTE);
	}

	// setRemind Hours and Minutes. 
	public void setRemindHours(Calendar calUtilDate) {
		remindHours = calUtilDate.get(Calendar.HOUR_OF_DAY);
		remindMinutes = calUtilDate.get(Calendar.MINUTE);
	}

	// Get start time as long.
	public long getStartDateAsLong() {
		return lStartDate;
	}

	// Get start hour.
	public int getStartHour() {
		// All-day items report midnight, so getTimeKey and getTimeDataAsBitMask treat them as hour
		// 0, minute 0.
		return (bAllDay ? 0 : iHour);
	}

	// Get start minute.
	public int getStartMinute() {
		return (bAllDay ? 0 : iMinute);
	}

	// Get duration.
	public int getDuration() {
		return iDurationInMinutes;
	}

	// Get priority.
	public long getPriority() {
		return lPriority;
	}

	// Set day for visibility.
	public void setVisibleDay(int iDay) {
		// Sets bit iDay, e.g. iDay 3 ORs in 8. A long shift uses only the low six bits, so only
		// days 0 to 63 map to distinct bits.
		lRepeatDaysBitMask = lRepeatDaysBitMask | (1L << iDay);
	}

	// Get day visibility.
	public boolean getVisibleDay(int iDay) {
		long bitMask = (1L << iDay);
		return ((lRepeatDaysBitMask & bitMask) == 0 ? false : true);
	}

	// Get visible days as bit mask.
	public long getVisibleDays() {
		return (lRepeatDaysBitMask);
	}

	// Get time data as bit mask.
	public long getTimeDataAsBitMask(int iDay) {
		int iHour;
		long l = 0;
		if (getVisibleDay(iDay)) {
			iHour = getStartHour();
			l = (1L << iHour);
		}
		return (l);
	}

	// Get number of overdue days.
	public int getOverdueDays() {
		// Finds the lowest set bit among bits 0 to 6, e.g. a mask of 0b0100 gives 2. A mask with
		// none of those bits set also gives 0, the same as bit 0 alone.
		long bitMask = 0x01;
		int iDayIndex;

		// Find the first instance of a flagged bit
		iDayIndex = 0;

		while (iDayIndex < 7) {
			if ((lRepeatDaysBitMask & bitMask) == bitMask) {
				return (iDayIndex);
			}
			bitMask = bitMask << 1;
			iDayIndex++;
		}

		// No flagged bit within the week
		return 0;
	}

	// Get time key.
	public int getTimeKey(boolean isAlarmBefore) {
		// Encodes a time as hour*100+minute, e.g. 9:45 gives 945, so keys compare as plain
		// integers.
		return (isAlarmBefore ? ((remindHours * 100) + remindMinutes) : ((getStartHour() * 100) + getStartMinute()));
	}

	// See if time is overdue.
	public boolean timeOverdue(int iCurrTimeKey, boolean isAlarmBefore) {
		int iOverdueDays;
		boolean b = true;

		iOverdueDays = getOverdueDays();
		if (iOverdueDays == 0) {
			if (isAlarmBefore) {
				if (iCurrTimeKey < getTimeKey(isAlarmBefore)) {
					b = false;
				}
			} else {
				b = false;
			}
		} else if (iOverdueDays < 0) {
			b = false;
		}

		return (b);
	}

	public int getHourOfDay() {
		return hourOfDay;
	}

	public void setHasException(boolean isExceptionType) {
		this.isExceptionType = isExceptionType;
	}

	public boolean hasException() {
		return isExceptionType;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(lID);
		dest.writeString(sSubject);
		dest.writeLong(lStartDate);
		dest.writeInt(iHour);
		dest.writeInt(iMinute);
		dest.writeInt(remindHours);
		dest.writeInt(remindMinutes);
		dest.writeLong( lRepeatEndOnDate);
		dest.writeLong(lDueDate);		
		dest.writeInt(iDurationInMinutes);
		dest.writeInt(bAlarm==true ? 1: 0);
		dest.writeInt(bDone==true ? 1: 0);
		dest.writeInt(bAllDay==true ? 1: 0);
		dest.writeLong(lPriority);
		dest.writeInt(iRepeatType);
		dest.writeInt(iRepeatEvery);
		dest.writeInt(viewMode);	
		dest.writeInt(alertBefore);
		dest.writeInt(isFlagRecurrence==true ? 1: 0);
		dest.writeLong(lRepeatDaysBitMask);
		dest.writeInt(hourOfDay);
		dest.writeInt(isExceptionType==true ? 1:0);
		dest.writeString(timeZoneId);
		dest.writeString(location);
		dest.writeString(form);	
		dest.writeInt(eventResponse);
		dest.writeLong(recurrenceEndDate);
		dest.writeInt(recurringType);
		dest.writeInt(busyType);
		dest.writeLong(endTime);
	}
	/**
	 * Android looks up this static field by the name CREATOR to rebuild items and arrays of items
	 * from a parcel.
	 */
	public static final Parcelable.Creator<EASCalDataViewItem> CREATOR =
			new Parcelable.Creator<EASCalDataViewItem>() {
		@Override
		public EASCalDataViewItem createFromParcel(Parcel in) {
			return new EASCalDataViewItem(in);
		}

		@Override
		public EASCalDataViewItem[] newArray(int size) {
			return new EASCalDataViewItem[size];
		}
	};
}
