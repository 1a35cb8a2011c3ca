package com.zenrivio.apps.easmail.calendar.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TimeZone;

public class CalendarUtility 
{
	/**
	 * This is created once when the class loads, so it keeps that moment's time.
	 */
	private static Calendar calInstance = Calendar.getInstance();
	public static long ONE_DAY_IN_MILLIS = 24*60*60*1000;
	public static int selectedDay = 0;
	public static int selectedMonth = -1;
	public static Calendar todayInst = null;

	/**
	 * Populate list of eventId for which we need to populate Monthly/Yearly multi-day event list
	 * @param eventList  List of event
	 * @param clickedDateInMillis Date for which we need to populate Monthly/Yearly multi-day event list 
	 */
	public static void populateMonthlyYearlyMultiDayEvents(ArrayList<CalendarEventInfo> eventList,long clickedDateInMillis)
	{
		Calendar eventStartCal = null;
		Calendar eventEndCal = null;
		Calendar todayCal = null;
		TimeZone eventTimezone;

		// The shared instance is created lazily and reused by every later call.
		if(todayInst == null)
		{
			todayInst = Calendar.getInstance();
		}
		// Clones keep the shared todayInst unchanged while still taking its time zone and
		// settings.
		todayCal = (Calendar)todayInst.clone();
		eventStartCal = (Calendar)todayInst.clone();
		todayCal.setTimeInMillis(clickedDateInMillis);
		Calendar endytCal = (Calendar)todayInst.clone();
		eventEndCal = (Calendar)todayInst.clone();
		for (CalendarEventInfo calEventInfo : eventList)
		{
			eventStartCal.setTimeInMillis(calEventInfo.getStartDate());
			String timeZoneId = calEventInfo.getEventTimeZone();
			eventTimezone = getTimeZoneById(timeZoneId);
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),eventTimezone);
			eventEndCal.setTimeInMillis(calEventInfo.getEndDate());

			// Only events that start at or before the clicked time are considered.
			if(todayCal.getTimeInMillis() >= calEventInfo.getStartDate())
			{
				if(isMultiDayEvent(eventStartCal,eventEndCal))
				{
					if (eventEndCal.get(Calendar.HOUR_OF_DAY) == 0)
					{
						// An end exactly at midnight is moved back one second so it counts on the
						// previous day. For example, an end of 00:00 on the 5th becomes 23:59:59
						// on the 4th.
						eventEndCal.add(Calendar.SECOND, -1);
					}
					int recurringEvery = 0;

					// A zero interval is treated as 1, so the modulo checks below never divide by
					// zero.
					if(calEventInfo.getRecurringEvery() == 0)
					{
						recurringEvery = 1;
					}
					else
					{
						recurringEvery = calEventInfo.getRecurringEvery();
					}
					endytCal.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

					if(isMultiDayEvent(eventStartCal, eventEndCal))
					{
						// Duration is in minutes, so 90 minutes adds 5,400,000 ms to the
						// recurrence end.
						long newMS = endytCal.getTimeInMillis() + (calEventInfo.getDuration() * (60 * 1000L));
						endytCal.setTimeInMillis(newMS);
					}
					// The recurrence end takes the clicked date's time of day, so the before()
					// checks below only fail when the recurrence ends on an earlier day.
					setRecurEndDateTime(todayCal, endytCal);

					// Day-of-year difference, for example day 362 minus day 360 gives 2.
					int meetingtDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
					long differenceDays;
					switch (calEventInfo.getRecurringType()) {

					case 1:
					{
						if(!endytCal.before(todayCal))
						{
							int eventDay = eventStartCal.get(Calendar.DAY_OF_YEAR);
							int selectedDay = todayCal.get(Calendar.DAY_OF_YEAR);
							// Day-of-year distance modulo the interval. For example, every 3 days
							// from day 10 matches day 16, since 6 % 3 == 0.
							long difference = ((selectedDay - eventDay) % recurringEvery);

							// 62: repeats on working days (Monday to Friday)
							if(calEventInfo.getdayOfWeek() == 62)
							{
								if((todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || todayCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || !isMultiDayEvent(eventStartCal, eventEndCal))
								{
									// Only the switch is left here; the loop continues with the
									// next event.
									break;
								}
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							else if(difference == 0)
							{
								if(!isMultiDayEvent(eventStartCal, eventEndCal))
								{
									continue;
								}
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
						}
						break;
					}
					case 2:
					{
						int recurEvery = recurringEvery;
						// The interval becomes a count of days, so every 2 weeks becomes 14.
						recurringEvery = recurringEvery *7;

						// Dividing by a double and rounding absorbs an hour of daylight-saving
						// shift, so 13 days 23 hours still counts as 14 days.
						differenceDays = Math.round((todayCal.getTimeInMillis() -  calEventInfo.getStartDate()) /86400000.0d);
						differenceDays = differenceDays%recurringEvery;
						int eventWeek = eventStartCal.get(Calendar.WEEK_OF_YEAR);
						int selectedWeek = todayCal.get(Calendar.WEEK_OF_YEAR);
						if(todayCal.getTimeInMillis() == calEventInfo.getStartDate())
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							continue;
						}
						else if(differenceDays == 0 )
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							continue;
						}
						if(differenceDays != 0)
						{
							// The weekday is read in the event's own time zone, not the device's.
							Calendar sourceCal = Calendar.getInstance();
							sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
							sourceCal.setTimeZone(eventTimezone);
							boolean isValidWeekDay = isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK), calEventInfo.getdayOfWeek());
							// Week numbers must differ by a multiple of the interval. For example,
							// every 2 weeks from week 10 matches week 14 but not week 15.
							if (((selectedWeek - eventWeek) % recurEvery == 0) && isValidWeekDay)
							{
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
									populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
									populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
								}
								continue;
							}
						}
						break;
					}
					case 3:
					{
						differenceDays = Math.round((todayCal.getTimeInMillis() -  calEventInfo.getStartDate()) /86400000.0d);
						// This type always uses a fixed 14-day period and ignores the stored
						// interval.
						differenceDays = differenceDays%(14);

						if(todayCal.getTimeInMillis() == calEventInfo.getStartDate())
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);
							}
							continue;
						}
						else if(differenceDays == 0)
						{
							if(isMultiDayEvent(eventStartCal, eventEndCal))
							{
								CalendarEventInfo calInfo = updateEventTime(calEventInfo,todayCal.getTimeInMillis());
								populatePreviousDayList(calInfo.getEndDate(),todayCal,calEventInfo.getEventId());
								populateMultiDayEventList(todayCal, eventStartCal,eventEndCal,calEventInfo,meetingtDuration);

							}
							continue;
						}
						break;
					}
					case 4:
					case 6:
					{
						if(!endytCal.before(todayCal))
						{
							int eventMonth = eventStartCal.get(Calendar.MONTH);
							int selectedMonth = todayCal.get(Calendar.MONTH);
							// Months apart modulo the interval. For example, every 2 months from
							// March (2) matches May (4).
							long diff = selectedMonth - eventMonth;
							if (((diff % recurringEvery) == 0))
							{
								if(getEvent(eventStartCal, todayCal, calEventInfo,eventTimezone))
								{
									int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
									if(isMultiDayEvent(eventStartCal, eventEndCal))
									{
										populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
									}
								}
							}
						}
						break;
					}
					case 5:
					{
						// Year lengths are compared so a yearly date can be shifted across a leap
						// day. For example, 1 March is day 60 in a 365-day year and day 61 in a
						// leap year, hence the +1 when the event starts after February.
						if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventStartCal.getActualMaximum(Calendar.DAY_OF_YEAR)) 
						{
							if(eventStartCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) + 1 ||
									eventStartCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR)) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						else if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventStartCal.getActualMaximum(Calendar.DAY_OF_YEAR))
						{
							if((todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR))) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						else
						{
							// This is the reverse case: the event year is longer than the clicked
							// year, so dates after the leap day fall one day-of-year earlier here.
							if(eventStartCal.get(Calendar.MONTH) >= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) - 1 ||
									eventStartCal.get(Calendar.MONTH) < Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR)) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
							else if((eventStartCal.get(Calendar.MONTH) == Calendar.FEBRUARY && eventStartCal.get(Calendar.DATE) == 29 
									&& todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) - 1) ||
									eventStartCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR) - 1  
									||
									eventStartCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY &&
									todayCal.get(Calendar.DAY_OF_YEAR) == eventStartCal.get(Calendar.DAY_OF_YEAR)) 
							{
								int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						break;
					}
					case 7: 
					{
						int eventDuration = eventEndCal.get(Calendar.DAY_OF_YEAR) - eventStartCal.get(Calendar.DAY_OF_YEAR);// For multiday 
						if(!endytCal.before(todayCal))
						{
							// This type needs the clicked month to equal the event's start month
							// before the day is checked.
							if(todayCal.get(Calendar.MONTH) == eventStartCal.get(Calendar.MONTH) && 
						    getEvent(eventStartCal, todayCal, calEventInfo,eventTimezone))
							{
								if(isMultiDayEvent(eventStartCal, eventEndCal))
								{
									populateMultiDayEventList(todayCal,eventStartCal,eventEndCal,calEventInfo,eventDuration);
								}
							}
						}
						break;
					}
				}
					}
			}
		}
	}

	/**
	 * set Recur End date time
	 * @param todayCal
	 * @param calenTo
	 */
	private static void setRecurEndDateTime(Calendar todayCal, Calendar calenTo)
	{
		// This overwrites calenTo's time-of-day fields with todayCal's and keeps calenTo's date.
		calenTo.set(Calendar.HOUR_OF_DAY, todayCal.get(Calendar.HOUR_OF_DAY));
		calenTo.set(Calendar.MINUTE, todayCal.get(Calendar.MINUTE));
		calenTo.set(Calendar.SECOND, todayCal.get(Calendar.SECOND));
		calenTo.set(Calendar.MILLISECOND, todayCal.get(Calendar.MILLISECOND));
	}

	/**
	 * Return multi day event list
	 * @param orginalEventList
	 * @return
	 */
	public static ArrayList<CalendarEventInfo> getMultiDayEventList(ArrayList<CalendarEventInfo> orginalEventList)
	{
		// This builds a new list and leaves the input untouched; empty input gives an empty list.
		ArrayList<CalendarEventInfo> multiDayList = new ArrayList<CalendarEventInfo>();
		Calendar eventStartCal = Calendar.getInstance();
		Calendar eventeventCal = Calendar.getInstance();
		for (CalendarEventInfo calInfo : orginalEventList)
		{
			eventStartCal.setTimeInMillis(calInfo.getStartDate());
			eventeventCal.setTimeInMillis(calInfo.getEndDate());
			if(isMultiDayEvent(eventStartCal,eventeventCal))
			{
				multiDayList.add(calInfo);
			}
		}
		return multiDayList;
	}

	/**
	 * Populate multi day event cache for previous 7 days
	 * @param startTime
	 * @param multiDayList
	 */
	public static void populateMultiDayEventCache(long startTime,ArrayList<CalendarEventInfo> multiDayList)
	{
		// This calls the population step eight times, from startTime minus 7 days up to startTime
		// inclusive. Each step adds a fixed 24 hours, so across a daylight-saving change the local
		// time of day moves by an hour.
		long recurStartTime = startTime - 7*ONE_DAY_IN_MILLIS;
		while(recurStartTime <= startTime)
		{
		populateMonthlyYearlyMultiDayEvents(multiDayList,recurStartTime);
		recurStartTime = recurStartTime + ONE_DAY_IN_MILLIS;
		}
	}

	/**
	 * Get the formated date in required format
	 * 
	 * @param date
	 *            {@link Calendar} input date to be formated
	 * @param timeFormat
	 *            {@link String} format required
	 * @return {@link String} formated date
	 */
	public static String getFormatedDate(Calendar date, String timeFormat) 
	{
		String formatedDate = null;
		try
		{
			// A null date formats the class-load time held in calInstance. A null format throws
			// inside the try, so the method then returns null.
			if ((date == null) && (timeFormat != null)) 
			{
				formatedDate = new SimpleDateFormat(timeFormat).format(calInstance.getTime()).toString();
			} 
			else
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
				dateFormat.setTimeZone(date.getTimeZone());
				formatedDate = dateFormat.format(date.getTime());
				
			}
		} 
		
		catch (Exception e)
		{
			EASLogWriter.write(e,"Getting Calendar time as string failed",
					"getTimeAsString","CalendarUtility");
			e.printStackTrace();
		}
		return formatedDate;
	}

	/**
	 * generate recurrence label to display on calendar event detail screen
	 * @param recType
	 * @param dateEndOn
	 * @param context
	 * @return
	 */
	public static String getRecurrenceLabel(int recType,Calendar dateEndOn,Context context)
	{
		String repeatLabel = context.getString(R.string.eventRepeat);

		String sUntil = context.getString(R.string.until);
		String recuEndDate = "";
		// A time of 0 means no end date, so the "until" clause is left out.
		if(dateEndOn.getTimeInMillis() == 0)
		{
			recuEndDate = "";
		}
		else
		{
			recuEndDate = ", "+ sUntil+" "+ getDateAsLong(dateEndOn, "EEE, dd MMM yyyy");
		}

		// For an unlisted type, the plain repeat string is returned unformatted.
		switch(recType)
		{
		case 1:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryDay), recuEndDate);
			break;
		}
		case 2:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryWeek), recuEndDate);
			break;
		}
		case 3:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryBiWeek), recuEndDate);
			break;
		}
		case 4:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryMonth), recuEndDate);
			break;
		}
		case 5:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryYear), recuEndDate);
			break;
		}
		case 6: 
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryMonth), recuEndDate);
			break;
		}
		case 7:
		{
			repeatLabel = String.format(context.getString(R.string.repeateEveryYear), recuEndDate);
			break;
		}
		}

		return repeatLabel;
	}

	/**
	 * return the busy status as per value
	 * @param busyStatusValue
	 * @return
	 */
	public static String getBusyStatusText(int busyStatusValue)
	{
		// Any unlisted value falls back to BUSY.
		String busyStatusText = "BUSY";

		switch(busyStatusValue)
		{
		case 0:
		{
			busyStatusText = "FREE";
			break;
		}
		case 1:
		{
			busyStatusText = "TENTATIVE";
			break;
		}
		case 2:
		{
			busyStatusText = "BUSY";
			break;
		}
		case 3:
		{
			busyStatusText = "OOF";
			break;
		}

		}
		return busyStatusText;
	}

	/**
	 * return true if event duration is valid
	 * @param calEventInfo
	 * @param context
	 * @return
	 */
	public static boolean isValidRecurDuration(CalendarEventInfo calEventInfo,Context context)
	{
		boolean isValidDuration = true;
		int recurrenceType = calEventInfo.getRecurringType(); 	
		long eventDurationInMinute = calEventInfo.getDuration();


		// Durations are in minutes: daily events allow at most 1440 and types 2 to 5 at most
		// 10080. Other types always pass. A failure also stores the alert text on the event
		// object.
		if(recurrenceType ==  1)
		{
			if(eventDurationInMinute > 60 * 24)
			{
				isValidDuration = false;
				calEventInfo.setAlertMessage(context.getString(R.string.daily_event_duartion_alert_string));
			}
		}
		else if(recurrenceType == 2 || recurrenceType == 3 
				|| recurrenceType == 4 || recurrenceType == 5)
		{
			if(eventDurationInMinute > 60 * 24 * 7)
			{
				isValidDuration = false;
				calEventInfo.setAlertMessage(context.getString(R.string.weekly_biWeekly_monthly_yearly_event_duartion_alert_string));
			}
		}
		return isValidDuration;
	}

	/**
	 * Get at which week event we are currently displaying
	 * @param todayCal
	 * @param calTemp
	 * @param calEventInfo
	 * @param isValidWeekDay
	 * @return
	 */
	private static long getDisplayWeekOfEvent(Calendar todayCal,Calendar calTemp,CalendarEventInfo calEventInfo,boolean isValidWeekDay)
	{
		// This returns 0 when both dates fall in the same Sunday-first week of the same year.
		long eventDisplayWeek = 0;
		Calendar tempTodayCal = Calendar.getInstance();
		Calendar eventDayCal = Calendar.getInstance();

		tempTodayCal.setTimeInMillis(todayCal.getTimeInMillis());

		tempTodayCal.setFirstDayOfWeek(Calendar.SUNDAY);
		eventDayCal.setTimeInMillis(calTemp.getTimeInMillis());
		eventDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
		if((tempTodayCal.get(Calendar.WEEK_OF_YEAR) != eventDayCal.get(Calendar.WEEK_OF_YEAR)) || (tempTodayCal.get(Calendar.YEAR) != eventDayCal.get(Calendar.YEAR)))
		{
			if(todayCal.get(Calendar.YEAR) == calTemp.get(Calendar.YEAR))
			{
				eventDisplayWeek = todayCal.get(Calendar.WEEK_OF_YEAR) - calTemp.get(Calendar.WEEK_OF_YEAR);
			}
			else
			{
				int visibleDaysInWeek = 0;
				for (int eventDays = 1; eventDays <= 7; eventDays++) 
				{
					// Bit eventDays-1 of the day mask is tested, so a mask of 62 counts 5 days.
					int today = (int)Math.pow(2 ,eventDays-1);

					if((today & calEventInfo.getdayOfWeek()) != 0)
					{
						visibleDaysInWeek = visibleDaysInWeek + 1;
					}
				}

				// Integer division drops any partial day.
				long noOfDays = (todayCal.getTimeInMillis() - calTemp.getTimeInMillis())/(86400000L); 

				if (isValidWeekDay && todayCal.get(Calendar.DAY_OF_WEEK) != calTemp.get(Calendar.DAY_OF_WEEK)) 
				{
					Calendar dummyCal = Calendar.getInstance();
					dummyCal.setTimeInMillis(calTemp.getTimeInMillis());
					dummyCal.add(Calendar.DAY_OF_MONTH, visibleDaysInWeek-1);

					if (dummyCal.get(Calendar.DAY_OF_MONTH) != calTemp.get(Calendar.DAY_OF_MONTH)) 
					{
						noOfDays = noOfDays + visibleDaysInWeek - 1;
					}
				}
				// Only whole weeks count, so 13 days gives 1.
				eventDisplayWeek = noOfDays/7; 
			}
		}
		return eventDisplayWeek;
	}

	/**
	 * Class to ignore "time" in the basic comparison of calendars.  It ignores time but
	 * takes into account YEAR, MONTH and DAY_OF_MONTH
	 *
	 */
	
	public static class TimeIgnoringComparator implements Comparator<Calendar> 
	{
		@Override
		public int compare(Calendar c1, Calendar c2) 
		{
			// Fields are read in each calendar's own time zone, and their small ranges keep the
			// subtraction from overflowing.
			if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) 
			{
				return c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
			}

			if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) 
			{
				return c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
			}

			return c1.get(Calendar.DAY_OF_MONTH) - c2.get(Calendar.DAY_OF_MONTH);
		}
	}
	
	public static int convertDipToPixels(Context context, float dips)
	{
	    // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
	    // gives 4.5 + 0.5, which becomes 5.
	    return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	public static float dipToPixels(Context context, float dipValue) 
	{
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    // This returns the unrounded pixel value.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

}
