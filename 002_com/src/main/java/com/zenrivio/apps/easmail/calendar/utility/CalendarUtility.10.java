package com.zenrivio.apps.easmail.calendar.utility;

import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static helpers that turn stored calendar events into the list shown for one selected day.
 */
public class CalendarUtility {
	
	/**
	 * Public and static, so any caller can replace it. Every Calendar in the filter is cloned from
	 * it.
	 */
	public static Calendar todayInst = null;
	
	
	/**
     * This method filters the calendar events based on day view and week view(filtering events to be showndaily and weekly in starttime basis)
     * @param eventList event list from local and server
     * @param clickedDateInMillis the selected day
     * @param localStore LocalCalendar instance
     * @param isWeekView whether exception events are fetched for the week view
     * @return list of events in day/week view according to the calendar event settings
     * @throws MessagingException
     */
	
	public static ArrayList<CalendarEventInfo> getFilteredEventListForWeekView(ArrayList<CalendarEventInfo> eventList,long clickedDateInMillis,LocalStore.LocalCalendar localStore, boolean isWeekView) throws MessagingException	{
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();
		int recurEvery;

		// The shared template is created on first use. All working calendars are clones, so the
		// template itself is never changed here, and its zone and locale carry into every clone.
		if(todayInst == null){
			todayInst = Calendar.getInstance(); 
		}

		Calendar todayCal = (Calendar)todayInst.clone();
		Calendar eventDayCal = (Calendar)todayInst.clone();
		// `todayCal` is set to the clicked day only once. Each event then adjusts it in place
		// through `setTimeAsStartTime`, so the selected date must survive that call. The later
		// `==` checks against `getStartDate()` compare against this adjusted value.
		todayCal.setTimeInMillis(clickedDateInMillis);

		Calendar recurEndDate = (Calendar)todayInst.clone();
		Calendar eventEndDayCal = (Calendar)todayInst.clone();
		ArrayList<CalendarEventInfo> exceptions;
		for (CalendarEventInfo calEventInfo : eventList) {
			// `eventDayCal` and `eventEndDayCal` are reused for every event and reset from its
			// start and end here.
			eventDayCal.setTimeInMillis(calEventInfo.getStartDate()); 
			boolean isExceptionToday = false;
			long durationInMillis = calEventInfo.getEndDate() - calEventInfo.getStartDate();

			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);

			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(),eventTimezone);
			eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());

			if(calEventInfo.hasExceptions()){
				exceptions = localStore.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
				CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal, durationInMillis);
				if(exception != null){
					isExceptionToday = true;
				}

			}
			// Events starting after the selected moment are skipped, unless one of their
			// exceptions falls on that day.
			if(((todayCal.getTimeInMillis() < calEventInfo.getStartDate()) && !isExceptionToday)){
				continue;
			}
			if(!calEventInfo.isFlagRecurrence()){
				if(todayCal.get(Calendar.DAY_OF_MONTH) == eventDayCal.get(Calendar.DAY_OF_MONTH) && todayCal.get(Calendar.MONTH)== eventDayCal.get(Calendar.MONTH) && todayCal.get(Calendar.YEAR) == eventDayCal.get(Calendar.YEAR)){
					filteredEventList.add(updateEventTime(calEventInfo, eventDayCal.getTimeInMillis()));

				}else if((todayCal.after(eventDayCal)) && ( (todayCal.before(eventEndDayCal))||(todayCal.get(Calendar.DAY_OF_MONTH) == eventEndDayCal.get(Calendar.DAY_OF_MONTH) && todayCal.get(Calendar.MONTH)== eventEndDayCal.get(Calendar.MONTH) && todayCal.get(Calendar.YEAR) == eventEndDayCal.get(Calendar.YEAR)))){

					//the multi day events handled here
					long endDateTime = eventDayCal.getTimeInMillis()+(long)(calEventInfo.getDuration())*60000;
					CalendarEventInfo retEventInfo = new CalendarEventInfo(calEventInfo);
					retEventInfo.setEventSelectedDay(eventDayCal.getTimeInMillis());
					retEventInfo.setStartDate(eventDayCal.getTimeInMillis());
					retEventInfo.setEndDate(endDateTime);
					
					filteredEventList.add(retEventInfo);
				}
				continue;
			}else {
				// `exceptions` is shared across loop iterations. Clearing it keeps the previous
				// event's list from reaching the helpers below when this event has no exceptions.
				exceptions = null;
				if(calEventInfo.hasExceptions()){
					exceptions = localStore.getExceptionEventsForWeekView(calEventInfo.getUID(), isWeekView);
					CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal, durationInMillis);
					if(exception != null){
						// An exception whose deleted flag is 0 replaces the occurrence. Any other
						// value cancels it. In both cases `continue` keeps the regular occurrence
						// from being added as well.
						if(exception.getExceptionDeleted() == 0){
							filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
						}
						continue;
					}
				}
				
				// A stored interval of 0 is read as "every 1". Without this, the `%` operations
				// below would throw ArithmeticException.
				if(calEventInfo.getRecurringEvery() ==0 ){
					recurEvery = 1;
				}else{
					recurEvery =  calEventInfo.getRecurringEvery() ;
				}
				recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

				// For a multi-day event starting on the selected day, the recurrence end is pushed
				// out by the event's length so the last occurrence's tail still falls inside the
				// range. For example, 2 days is 2880 minutes, or 172,800,000 ms.
				if(isMultiDayEvent(eventDayCal,eventEndDayCal)&& eventDayCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR) &&(recurEndDate.equals(todayCal) ||recurEndDate.after(todayCal))){
					long newRecurEndDate = recurEndDate.getTimeInMillis()+(long)(calEventInfo.getDuration())*60000;
					recurEndDate.setTimeInMillis(newRecurEndDate);
					
				}
				// The end date is adjusted here, before the `before(todayCal)` checks in each
				// case.
				setRecurEndDateTime(todayCal,recurEndDate);
				

				switch(calEventInfo.getRecurringType()){
				case 1://daily
				{
					if(recurEndDate.before(todayCal)){
						continue;
					}
					long dayDiff = todayCal.getTimeInMillis() - eventDayCal.getTimeInMillis();
					// The millisecond gap is rounded to whole days rather than truncated, so a 23-
					// or 25-hour day around a daylight-saving change still counts as one day. For
					// example, 25 hours gives 1.04, which rounds to 1.
					dayDiff = (long)Math.round(dayDiff/(24.0*60.0*60.0*1000.0));
					
					dayDiff=dayDiff%recurEvery;
					// 62: weekdays only (Monday to Friday)
					if(calEventInfo.getdayOfWeek()==62){
						if(todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && todayCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
									processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);

							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}

					}else if( dayDiff == 0){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{
								// Prevents a second entry when some exception already accounts for
								// the selected day.
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){

							processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
							
						}else{
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
									
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
							
						}else{
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
				}
				break;
				case 2://weekly
				{
					int originalRecurEvery = recurEvery;
					recurEvery = recurEvery *7 ;
					// `todayCal` holds the event's time of day, so this gap is close to whole days
					// before rounding.
					long daysDiff =  todayCal.getTimeInMillis()-calEventInfo.getStartDate(); 
					daysDiff = Math.round((double)daysDiff/(24.0*60.0*60.0*1000.0));
					// `recurEvery` is now in days. An event every 2 weeks gives 14, so a selected
					// day 28 days after the start gives 28 % 14 == 0.
					daysDiff=daysDiff%recurEvery;
					eventDayCal.setFirstDayOfWeek(Calendar.SUNDAY);
					todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
					// The returned values are discarded. `get()` only makes each Calendar
					// recompute its fields after the first-day-of-week change.
					eventDayCal.get(Calendar.WEEK_OF_YEAR);
					todayCal.get(Calendar.WEEK_OF_YEAR);	


					if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){

						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){

									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));

								}
							}else{

								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}else{
							if(calEventInfo.isFlagRecurrence() && (todayCal.getTimeInMillis() > calEventInfo.getRecurrenceEndDate())){
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}	
					}else if(daysDiff == 0){ 
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
									// Compared against the occurrence's start after
									// `updateEventTime`, so an occurrence beginning after the
									// recurrence end date is dropped.
									if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
										filteredEventList.add(calInfo);
									}
								}
							}
						}else{
							if(calEventInfo.isFlagRecurrence() && (todayCal.getTimeInMillis() > calEventInfo.getRecurrenceEndDate())){
							}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{	
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
					}else if(daysDiff != 0){
						Calendar sourceCal = Calendar.getInstance();
						sourceCal.setTimeInMillis(todayCal.getTimeInMillis());
						// The weekday is read in the event's own time zone. Near midnight it can
						// differ from the weekday in the device's zone.
						sourceCal.setTimeZone(eventTimezone);
						boolean isValidWeekDay = (isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK), calEventInfo.getdayOfWeek()));
						
						long displayWeek = getDisplayWeekOfEvent(todayCal, eventDayCal,calEventInfo,isValidWeekDay);
						// `displayWeek` is tested against the interval in weeks,
						// `originalRecurEvery`, because `recurEvery` was multiplied by 7 above.
						if(displayWeek%originalRecurEvery == 0 && isValidWeekDay ){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
										if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
											filteredEventList.add(calInfo);
										}
									}
								}
							}else{
								if(calEventInfo.isFlagRecurrence() && (todayCal.getTimeInMillis() > calEventInfo.getRecurrenceEndDate())){
								}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
									
									processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
									
								}else{
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}

						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){

							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
								}
								
							}else{
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
						}
					}
				}
				break;
				case 3://every two weeks
				{
					long daysDiff =  todayCal.getTimeInMillis()-calEventInfo.getStartDate(); 
					daysDiff = (long)Math.round((double)daysDiff/(24.0*60.0*60.0*1000.0));
					// This cycle is fixed at 14 days, and `recurEvery` is not consulted.
					daysDiff=daysDiff%(7*2);
					if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
								}
							}
						}else{
							if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
	
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{	
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
					}else if(daysDiff == 0){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
									if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
										filteredEventList.add(calInfo);
									}
								}
							}
						}else{
							if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
								
								processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
								
							}else{	
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}
					}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){

						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}	
						}else{
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
				}
				break;	
				case 5://yearly
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
					}
					if(recurEndDate.before(todayCal)){
						continue;
					}
					// When the selected day's year is one day longer than the event's year, every
					// date after February sits one day later in the year. In a 365-day year March
					// 1 is day 60; in a 366-day year it is day 61. That is why the `+ 1` applies
					// only when the event month is after February.
					if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
						if(((eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR)== (eventDayCal.get(Calendar.DAY_OF_YEAR) + 1)) ||
								(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)))){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
										if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
											filteredEventList.add(calInfo);
										}
									}
								}
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
							
							if(calEventInfo.hasExceptions()){
								
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
									
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){									
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
								}	
							}else{									
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
						}
					}else if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
						if(todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
										if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
											filteredEventList.add(calInfo);
										}
									}
								}
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
							
							if(calEventInfo.hasExceptions()){
								
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
								}	
							}else{								
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}
						}
					}else if(((eventDayCal.get(Calendar.MONTH)==Calendar.FEBRUARY) && (eventDayCal.get(Calendar.DAY_OF_MONTH) == 29) && (todayCal.get(Calendar.DAY_OF_YEAR)== (eventDayCal.get(Calendar.DAY_OF_YEAR)-1))) ||
							(eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR)== (eventDayCal.get(Calendar.DAY_OF_YEAR)-1)) ||
							(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY) && (todayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY) && (todayCal.get(Calendar.DAY_OF_YEAR)== eventDayCal.get(Calendar.DAY_OF_YEAR))){
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
							}else{
								if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
									CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
									if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate()){
										filteredEventList.add(calInfo);
									}
								}
							}
						}else{
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					
					}else if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						
						if(calEventInfo.hasExceptions()){
							
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}	
						}else{					
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
					break;
				case 4://monthly
				case 6://monthly
				{
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
					
						addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
					}
					if(recurEndDate.before(todayCal)){
						continue;
					}
					boolean isEventPresentToday = true;
					int eventMonth = eventDayCal.get(Calendar.MONTH);
					// Only the month index is compared, and Java's `%` keeps the sign of the left
					// operand. With `recurEvery` 2, an event in November (10) matches a January
					// (0) selected day: (0 - 10) % 2 == 0.
					long monthDiff = (todayCal.get(Calendar.MONTH) - eventMonth)%recurEvery;
					if(monthDiff == 0 && getEvent(eventDayCal, todayCal,calEventInfo, eventTimezone)){	
						if(calEventInfo.hasExceptions()){
							CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
									filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
								}
								// An exception, whether kept or deleted, takes the place of
								// today's regular occurrence.
								isEventPresentToday = false;
							}
							if(isEventPresentToday && !hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
						}else{
							filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
						}
					}
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						
						if(calEventInfo.hasExceptions()){
							
							CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
							if(exception != null){
								if(exception.getExceptionDeleted() == 0){
								
								}
							}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							}	
						}else{				
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
						}
					}
				}
				break;	
				case 7://only in the event's own month
				{
					if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
						addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
					}
					if(recurEndDate.before(todayCal)){
						continue;
					}
					if(todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH)){
						boolean isEventPresentToday = getEvent(eventDayCal, todayCal, calEventInfo, eventTimezone);	

						if(isEventPresentToday){
							if(calEventInfo.hasExceptions()){
								CalendarEventInfo exception = modifyExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										filteredEventList.add(updateEventTime(exception,exception.getStartDate()));
									}
								}else{
									if(!hasAnyExceptionToday(exceptions,todayCal.getTimeInMillis(),calEventInfo)){
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
								}
							}else{
								filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
							}
							// The `continue` skips the multi-day block below for this event.
							addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
							continue;
						}
						if(isMultiDayEvent(eventDayCal.get(Calendar.DAY_OF_MONTH),eventEndDayCal.get(Calendar.DAY_OF_MONTH))){
							
							if(calEventInfo.hasExceptions()){
								
								CalendarEventInfo exception = getExceptionEvent(exceptions,todayCal.getTimeInMillis(),calEventInfo,eventDayCal,eventEndDayCal,durationInMillis);
								if(exception != null){
									if(exception.getExceptionDeleted() == 0){
										
									}
								}else if(isExeptionEvent(exceptions,todayCal.getTimeInMillis(),durationInMillis)){
									addMultiDayEvent(filteredEventList, todayCal, calEventInfo);	
								}
								
							}else{
								addMultiDayEvent(filteredEventList, todayCal, calEventInfo);	
							}
						}
					}

				}
				break;
				default:
					break;
				}
			}
		}
		return filteredEventList;

	}
    

}
