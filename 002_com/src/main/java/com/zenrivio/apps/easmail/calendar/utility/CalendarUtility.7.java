package com.zenrivio.apps.easmail.calendar.utility;

import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtility {	
	
	/**
	 * getAdjacentEvents never reads this field.
	 */
	public static int selectedMonth = -1;
	
	/**
	 * Returns the occurrences of calEventInfo for each day from eventStartDate up to eventEndDate,
	 * covering single, multi-day and recurring events. Exception rows for a recurring event are
	 * read through calendarDbAdapter only when hasExceptions() is true.
	 */
	public static ArrayList<CalendarEventInfo> getAdjacentEvents(CalendarEventInfo calEventInfo , long eventStartDate, long eventEndDate, 
			  CalendarDbAdapter calendarDbAdapter) {
		
		ArrayList<CalendarEventInfo> filteredEventList = new ArrayList<CalendarEventInfo>();

		
		// These calendars are created once and reset on each pass through the loop.
		Calendar todayCal = Calendar.getInstance();
		Calendar eventDayCal = Calendar.getInstance();
		Calendar recurEndDate = Calendar.getInstance();
		
		Calendar eventEndDayCal = Calendar.getInstance();
		
		
		//Loop against each day into the calendar to see if we have any event scheduled on those date.
		
		for(long selectedDate = eventStartDate; selectedDate < eventEndDate; selectedDate += 86400000L){
			
			todayCal.setTimeInMillis(selectedDate);
			eventDayCal.setTimeInMillis(calEventInfo.getStartDate());
			
			// This length comes from the stored start and end in milliseconds. Elsewhere the
			// length is getDuration() in minutes times 60,000.
			long durationInMillis = calEventInfo.getEndDate() - calEventInfo.getStartDate();
			String timeZoneId = calEventInfo.getEventTimeZone();
			TimeZone eventTimezone = getTimeZoneById(timeZoneId);
			// Further down, todayCal is compared with the event start by exact millisecond. The
			// first occurrence matches only when this step leaves the selected day at the start's
			// clock time.
			setTimeAsStartTime(todayCal, calEventInfo.getStartDate(), eventTimezone);
			
			// eventEndDayCal is reset from the stored end on every pass because the one-second
			// step below changes it. Without the reset, the steps would pile up across days.
			eventEndDayCal.setTimeInMillis(calEventInfo.getEndDate());
			
			// Days before the event's first start produce nothing, whether or not the event
			// recurs.
			if(todayCal.getTimeInMillis() >= calEventInfo.getStartDate()){
					
					// An end at hour 0 is moved back one second so an event ending at midnight is
					// not counted on the next day. For example, an end of 00:00 on the 2nd becomes
					// 23:59:59 on the 1st. Only the hour is tested, so an end at 00:30 also loses
					// one second but stays on the same day.
					if(eventEndDayCal.get(Calendar.HOUR_OF_DAY) == 00){
						eventEndDayCal.add(Calendar.SECOND, -1);	
					}
				
			
				if(!calEventInfo.isFlagRecurrence()){
					
					if(todayCal.get(Calendar.DAY_OF_MONTH) == eventDayCal.get(Calendar.DAY_OF_MONTH) &&
					   todayCal.get(Calendar.MONTH) == eventDayCal.get(Calendar.MONTH) &&
					   todayCal.get(Calendar.YEAR) == eventDayCal.get(Calendar.YEAR)){
					
						/* The event starts on the selected day */
						filteredEventList.add(updateEventTime(calEventInfo, eventDayCal.getTimeInMillis()));
					
					}else if( todayCal.after(eventDayCal) 
							&& (todayCal.before(eventEndDayCal) || 
							   (todayCal.get(Calendar.DAY_OF_MONTH) == eventEndDayCal.get(Calendar.DAY_OF_MONTH) &&
									todayCal.get(Calendar.MONTH) == eventEndDayCal.get(Calendar.MONTH) &&
									todayCal.get(Calendar.YEAR) == eventEndDayCal.get(Calendar.YEAR)))){
							
							// Unlike the start-day branch, this branch changes calEventInfo itself
							// and adds that same object. The caller's event afterwards carries
							// this day's start, and an end derived from getDuration() in minutes:
							// 90 minutes adds 5,400,000 ms.
							long endDateTime = eventDayCal.getTimeInMillis() + (calEventInfo.getDuration() * 60000L);
							calEventInfo.setStartDate(eventDayCal.getTimeInMillis());
							calEventInfo.setEndDate(endDateTime);
							
							filteredEventList.add(calEventInfo);
							
					}
				/**
				 * Handle recurring events here.
				 */		
				}else{
					// exceptions stays null whenever hasExceptions() is false. Helpers called in
					// those branches, such as processMultidayEvent, then receive null.
					ArrayList<CalendarEventInfo> exceptions = null;
					
					if(calEventInfo.hasExceptions()) {
						exceptions = calendarDbAdapter.getExceptionEventsByUID(calEventInfo.getUID());
						
						// An exception that covers this day and is not deleted replaces the
						// generated occurrence, and continue skips the rest of the day. A deleted
						// exception falls through, so the recurrence branches below see it again
						// through modifyExceptionEvent.
						CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo, 
										eventDayCal, eventEndDayCal, durationInMillis);
						
						if(exception != null && exception.getExceptionDeleted() == 0){
							filteredEventList.add(exception);
							
							continue;
						}
					}
					
					int recurEvery;
					
					// An interval of 0 is treated as 1, so the % below never divides by zero.
					if(calEventInfo.getRecurringEvery() == 0)
						recurEvery = 1;
					else
						recurEvery = calEventInfo.getRecurringEvery();
					
					// Cases 1, 4, 6 and 7 stop once recurEndDate lies before the selected day.
					// Cases 2, 3 and 5 instead compare getRecurrenceEndDate() with the
					// occurrence's start.
					recurEndDate.setTimeInMillis(calEventInfo.getRecurrenceEndDate());

					// For a multi-day event the recurrence end is pushed back by the event's
					// length, so the trailing days of the last occurrence still show. A duration
					// of 2880 minutes adds 172,800,000 ms, which is two days.
					if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
						//Add the duration of the event to the Recur end date.
						long newRecurEndDate = recurEndDate.getTimeInMillis() + (calEventInfo.getDuration() * 60000L);
						recurEndDate.setTimeInMillis(newRecurEndDate);
					}
					
					setRecurEndDateTime(todayCal, recurEndDate);
					
					// The recurrence type selects the rule. Values not listed add nothing for the
					// day.
					switch(calEventInfo.getRecurringType()){
					
						case 1: // every n days
							
							if(recurEndDate.before(todayCal))
								break;
								
							// The millisecond gap is rounded to whole days so that a one-hour
							// clock shift does not cut off a day. For example, 255,600,000 ms /
							// 86,400,000 is about 2.96 and rounds to 3. With an interval of 2, 3 %
							// 2 = 1, so the day is not an occurrence.
							long dayDiff = (todayCal.getTimeInMillis() - eventDayCal.getTimeInMillis());
							
							dayDiff =  Math.round((double)dayDiff / 86400000.0);
							
							dayDiff = dayDiff % recurEvery;

							// This branch ignores the interval and adds every day except Saturday
							// and Sunday. In java.util.Calendar those are 7 and 1.
							if (calEventInfo.getdayOfWeek() == 62) {

								if (todayCal.get(Calendar.DAY_OF_WEEK) != 7
										&& todayCal.get(Calendar.DAY_OF_WEEK) != 1){

									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else {
											filteredEventList.add(updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis()));
										}
									} else {
										if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
											processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
										}else{
												filteredEventList.add(updateEventTime(calEventInfo,
														todayCal.getTimeInMillis()));
										}							
									}
								}
							}else{
								//not Workday
								if(dayDiff == 0){	
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));

										} else {
											if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
												processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
											}else{
												if (!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(),
														calEventInfo)) {
													filteredEventList
															.add(updateEventTime(
																	calEventInfo,
																	todayCal
																			.getTimeInMillis()));
												}
											}
										}
									} else {
										if(isMultiDayEvent(eventDayCal, eventEndDayCal)){			
											processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
										}else{
											filteredEventList.add(updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis()));
										}
									}
									
								}else{
									/**
									 * Add an event for each day of the specified range even when not recurring for the day.
									 */
									if(isMultiDayEvent(eventDayCal, eventEndDayCal) ){
										
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(exceptions, todayCal
													.getTimeInMillis(), calEventInfo, eventDayCal, eventEndDayCal, durationInMillis);

											if (exception != null) {
												if (exception.getExceptionDeleted() == 0) {
												}

											}else if (isExeptionEvent(exceptions, todayCal.getTimeInMillis(), durationInMillis)){
												addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
											}	
										} else {												
											addMultiDayEvent(filteredEventList, todayCal, calEventInfo);
										}
									}	
								}
							}
													
							break;	

						case 2: // every n weeks
									
							/* The day is a recurrence when it lies a whole number of recurrence periods after the start,
							 * or when its week matches the recurrence interval and its weekday is one of the event's days. */
							int rec = recurEvery;		
										
							// The interval is turned into days, while rec keeps it in weeks for
							// the week-number test. With rec 2, the period is 14 days.
							recurEvery = 7*recurEvery;							
							
							dayDiff = (todayCal.getTimeInMillis() - calEventInfo.getStartDate());
							
							dayDiff =  Math.round((double)dayDiff / 86400000.0);
							
							dayDiff = dayDiff % recurEvery;

							// WEEK_OF_YEAR follows the week rules of the default locale, because
							// both calendars come from Calendar.getInstance().
							int eventWeek = eventDayCal.get(Calendar.WEEK_OF_YEAR);
							int selectedWeek = todayCal.get(Calendar.WEEK_OF_YEAR);				
						
									
							if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){

								if (calEventInfo.hasExceptions()) {
									CalendarEventInfo exception = modifyExceptionEvent(
											exceptions, todayCal
													.getTimeInMillis(),
											calEventInfo);

									if (exception != null) {
										if (exception.getExceptionDeleted() == 0)
											filteredEventList
													.add(updateEventTime(
															exception,
															exception
																	.getStartDate()));
									} else {
										if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											filteredEventList
													.add(updateEventTime(
															calEventInfo,
															todayCal
																	.getTimeInMillis()));
										}
									}
								} else {
									if (isMultiDayEvent(eventDayCal,
											eventEndDayCal)) {
										processMultidayEvent(filteredEventList,
												todayCal, calEventInfo,
												eventDayCal, exceptions, durationInMillis);
									} else {
										filteredEventList
												.add(updateEventTime(
														calEventInfo, todayCal
																.getTimeInMillis()));
									}
								}
							
							}else{
							
								if(dayDiff == 0){
									
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(exceptions, todayCal.getTimeInMillis(), calEventInfo);
												
										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));

										} else {	
											if(!hasAnyExceptionToday(exceptions, todayCal.getTimeInMillis(), calEventInfo)){
												CalendarEventInfo calInfo = updateEventTime(calEventInfo, todayCal.getTimeInMillis());
												// Occurrences starting after the stored recurrence
												// end are dropped. This check uses
												// getRecurrenceEndDate(), not the extended
												// recurEndDate.
												if(calEventInfo.getRecurrenceEndDate() >= calInfo.getStartDate())
													filteredEventList.add(calInfo);
											}
										}
									} else {
										if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
											//Daily processing here.
											processMultidayEvent(filteredEventList, todayCal, calEventInfo, eventDayCal, exceptions, durationInMillis);
										}else{
											filteredEventList.add(updateEventTime(calEventInfo,
													todayCal.getTimeInMillis()));
										}
									}
								}else if(dayDiff != 0L){
									
									// The weekday is read in the event's own time zone rather than
									// the device's. A late-evening start can fall on a different
									// weekday in the two zones.
									Calendar sourceCal = Calendar.getInstance();
									sourceCal.setTimeInMillis(todayCal.getTimeInMillis());	
									sourceCal.setTimeZone(eventTimezone);
									
									boolean isValidWeekDay = isValidWeekDay(sourceCal.get(Calendar.DAY_OF_WEEK), calEventInfo.getdayOfWeek());
								
										// The day is an occurrence when the week gap is a multiple
										// of rec and its weekday is one of the event's days. For
										// example, event week 10, selected week 14 and rec 2 give
										// 4 % 2 = 0.
										if(((selectedWeek - eventWeek) % rec == 0) && isValidWeekDay){	
										
											if (calEventInfo.hasExceptions()) {
												CalendarEventInfo exception = modifyExceptionEvent(
														exceptions, todayCal
																.getTimeInMillis(),
														calEventInfo);

												if (exception != null) {
													if (exception
															.getExceptionDeleted() == 0)
														filteredEventList
																.add(updateEventTime(
																		exception,
																		exception
																				.getStartDate()));
												} else {
													if (!hasAnyExceptionToday(
															exceptions, todayCal
																	.getTimeInMillis(),
															calEventInfo)) {
														CalendarEventInfo calInfo = updateEventTime(
																calEventInfo,
																todayCal
																		.getTimeInMillis());
														if (calEventInfo
																.getRecurrenceEndDate() >= calInfo
																.getStartDate())
															filteredEventList
																	.add(calInfo);
													}
												}
											} else {
												if (isMultiDayEvent(eventDayCal,
														eventEndDayCal)) {
													// Daily processing here.
													processMultidayEvent(
															filteredEventList,
															todayCal, calEventInfo,
															eventDayCal, exceptions, durationInMillis);
												} else {
													filteredEventList
															.add(updateEventTime(
																	calEventInfo,
																	todayCal
																			.getTimeInMillis()));
												}
											}								
																			
										}else{
											
											if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
												if (calEventInfo.hasExceptions()) {
													CalendarEventInfo exception = getExceptionEvent(
															exceptions,
															todayCal.getTimeInMillis(),
															calEventInfo,
															eventDayCal,
															eventEndDayCal,
															durationInMillis);

													if (exception != null) {
														if (exception
																.getExceptionDeleted() == 0) {
														}

													} else if (isExeptionEvent(
															exceptions,
															todayCal.getTimeInMillis(),
															durationInMillis)) {
														addMultiDayEvent(
																filteredEventList,
																todayCal,
																calEventInfo);
													}
												} else {
													addMultiDayEvent(
															filteredEventList,
															todayCal, calEventInfo);
												}
											}
										}
								}
							}
						
							break;
						
						// The period here is fixed at 14 days, and getRecurringEvery() is not
						// used.
						case 3: // every two weeks
									
							dayDiff = (todayCal.getTimeInMillis() - calEventInfo.getStartDate());
							dayDiff = Math.round((double)dayDiff / 86400000.0);
							dayDiff = dayDiff % 14;
							
							if(todayCal.getTimeInMillis() == calEventInfo.getStartDate()){
								
								if (calEventInfo.hasExceptions()) {
									CalendarEventInfo exception = modifyExceptionEvent(
											exceptions, todayCal
													.getTimeInMillis(),
											calEventInfo);

									if (exception != null) {
										if (exception.getExceptionDeleted() == 0)
											filteredEventList.add(updateEventTime(
													exception, exception
															.getStartDate()));
									} else {
										if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											filteredEventList
													.add(updateEventTime(
															calEventInfo,
															todayCal
																	.getTimeInMillis()));
										}
									}
								} else {
									if (isMultiDayEvent(eventDayCal,
											eventEndDayCal)) {
										processMultidayEvent(filteredEventList,
												todayCal, calEventInfo,
												eventDayCal, exceptions, durationInMillis);
									} else {
										filteredEventList
												.add(updateEventTime(
														calEventInfo, todayCal
																.getTimeInMillis()));
									}
								}
							}else{
							
								if(dayDiff == 0){
							
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList.add(updateEventTime(
														exception, exception
																.getStartDate()));
										}  else {
											if (!hasAnyExceptionToday(
													exceptions, todayCal
															.getTimeInMillis(),
													calEventInfo)) {
												CalendarEventInfo calInfo = updateEventTime(
														calEventInfo, todayCal
																.getTimeInMillis());
												if (calEventInfo
														.getRecurrenceEndDate() >= calInfo
														.getStartDate())
													filteredEventList.add(calInfo);
											}
										}
									} else {
										if (isMultiDayEvent(eventDayCal,
												eventEndDayCal)) {
											// Daily processing here.
											processMultidayEvent(
													filteredEventList, todayCal,
													calEventInfo, eventDayCal,
													exceptions, durationInMillis);
										} else {
											filteredEventList
													.add(updateEventTime(
															calEventInfo,
															todayCal
																	.getTimeInMillis()));
										}
									}
							
								}else{
									if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo,
													eventDayCal,
													eventEndDayCal,
													durationInMillis);

											if (exception != null) {
												if (exception.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}
							}
						
							break;
						
						case 4: // every n months
						case 6:
							
							if(recurEndDate.before(todayCal))
								break;
							
							int eventMonth = eventDayCal.get(Calendar.MONTH);
							// This local variable shadows the static field selectedMonth, which
							// this method leaves untouched.
							int selectedMonth = todayCal.get(Calendar.MONTH);

							// Only month numbers are compared, and the year plays no part. Java's
							// % keeps the sign of the left side, so an earlier selected month
							// gives a zero or negative remainder. For example, (1 - 10) % 3 = 0
							// and (1 - 10) % 2 = -1. Only zero counts as a match.
							long monthDiff = (selectedMonth - eventMonth) % recurEvery;
							
							if(monthDiff == 0){
								
								if(getEvent(eventDayCal, todayCal, calEventInfo, eventTimezone)){
									
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else {
											if (!hasAnyExceptionToday(
													exceptions, todayCal
															.getTimeInMillis(),
													calEventInfo)) {
												filteredEventList
														.add(updateEventTime(
																calEventInfo,
																todayCal
																		.getTimeInMillis()));
											}
										}
									} else {		
										filteredEventList.add(updateEventTime(calEventInfo, todayCal.getTimeInMillis()));
									}
							
								}else{
									if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo,
													eventDayCal,
													eventEndDayCal,
													durationInMillis);

											if (exception != null) {
												if (exception.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}
							}
							
							break;
						
						case 5: // yearly
							
							//The selected year is a leap year while the event's year is not
							if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) > eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
									
								// In a leap selected year, dates after February sit one day later
								// in the year than in the event's common year. March 1 is day 60
								// there and day 61 here. Dates in January or February keep the
								// same day of the year, so February 10 is day 41 in both.
								if((eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) + 1)||
									(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR))){
											
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											CalendarEventInfo calInfo = updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis());

											if (calEventInfo
													.getRecurrenceEndDate() >= calInfo
													.getStartDate())
												filteredEventList.add(calInfo);
										}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
									
								}else{
									
									if (isMultiDayEvent(eventDayCal, eventEndDayCal)) {
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo,
													eventDayCal,
													eventEndDayCal,
													durationInMillis);

											if (exception != null) {
												if (exception
														.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}
								
							}else if(todayCal.getActualMaximum(Calendar.DAY_OF_YEAR) == eventDayCal.getActualMaximum(Calendar.DAY_OF_YEAR)){
								 	    															 	
					
								if(todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)){

									if (calEventInfo.hasExceptions()) {
										
										CalendarEventInfo exception = modifyExceptionEvent(exceptions,
												todayCal.getTimeInMillis(), calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));

										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											CalendarEventInfo calInfo = updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis());

											if (calEventInfo
													.getRecurrenceEndDate() >= calInfo
													.getStartDate())
												filteredEventList.add(calInfo);

											}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
								}
									
								// This block is not in an else of the day-of-year test. It also
								// runs on the matching day, unlike the other yearly branches.
								if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = getExceptionEvent(
												exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo, eventDayCal,
												eventEndDayCal, durationInMillis);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0) {
											}
										} else if (isExeptionEvent(exceptions,
												todayCal.getTimeInMillis(),
												durationInMillis)) {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									} else {
										addMultiDayEvent(filteredEventList,
												todayCal, calEventInfo);
									}
								}
																		
							}else{
								
								/**
								 * Here the selected year is not a leap year while the event's year is.
								 */
								
								if((eventDayCal.get(Calendar.MONTH) == Calendar.FEBRUARY && eventDayCal.get(Calendar.DAY_OF_MONTH) == 29) && 
									(todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) -1)||
									(eventDayCal.get(Calendar.MONTH) > Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR) -1)||
									(eventDayCal.get(Calendar.MONTH) <= Calendar.FEBRUARY && todayCal.get(Calendar.DAY_OF_YEAR) == eventDayCal.get(Calendar.DAY_OF_YEAR)) ){

									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											CalendarEventInfo calInfo = updateEventTime(
													calEventInfo, todayCal
															.getTimeInMillis());

											if (calEventInfo
													.getRecurrenceEndDate() >= calInfo
													.getStartDate())
												filteredEventList.add(calInfo);

										}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
								}else{
									if(isMultiDayEvent(eventDayCal, eventEndDayCal)){
										if (calEventInfo.hasExceptions()) {
											CalendarEventInfo exception = getExceptionEvent(
													exceptions,
													todayCal.getTimeInMillis(),
													calEventInfo, eventDayCal,
													eventEndDayCal, durationInMillis);

											if (exception != null) {
												if (exception
														.getExceptionDeleted() == 0) {
												}
											} else if (isExeptionEvent(
													exceptions, todayCal
															.getTimeInMillis(),
													durationInMillis)) {
												addMultiDayEvent(
														filteredEventList,
														todayCal, calEventInfo);
											}
										} else {
											addMultiDayEvent(filteredEventList,
													todayCal, calEventInfo);
										}
									}
								}							
							}											
							break;
							
						// Only days in the same month of the year as the event's start are
						// considered.
						case 7: // on a given day within the event's month
								if (recurEndDate.before(todayCal)
										|| !(todayCal.get(Calendar.MONTH) == eventDayCal
												.get(Calendar.MONTH)))
									break;

								if (getEvent(eventDayCal, todayCal,
										calEventInfo, eventTimezone)) {
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = modifyExceptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo);

										if (exception != null) {
											if (exception.getExceptionDeleted() == 0)
												filteredEventList
														.add(updateEventTime(
																exception,
																exception
																		.getStartDate()));
										} else if (!hasAnyExceptionToday(
												exceptions, todayCal
														.getTimeInMillis(),
												calEventInfo)) {
											filteredEventList
													.add(updateEventTime(
															calEventInfo, todayCal
																	.getTimeInMillis()));
										}
									} else {
										filteredEventList
												.add(updateEventTime(calEventInfo,
														todayCal
																.getTimeInMillis()));
									}
									addMultiDayEvent(filteredEventList,
											todayCal, calEventInfo);
								}

								if (isMultiDayEvent(eventDayCal,
										eventEndDayCal)) {
									if (calEventInfo.hasExceptions()) {
										CalendarEventInfo exception = getExceptionEvent(
												exceptions,
												todayCal.getTimeInMillis(),
												calEventInfo, eventDayCal,
												eventEndDayCal,
												durationInMillis);

										if (exception != null) {
											if (exception
													.getExceptionDeleted() == 0) {
											}
										} else if (isExeptionEvent(
												exceptions, todayCal
														.getTimeInMillis(),
												durationInMillis)) {
											addMultiDayEvent(
													filteredEventList,
													todayCal, calEventInfo);
										}
									} else {
										addMultiDayEvent(filteredEventList,
												todayCal, calEventInfo);
									}
								}

								break;
					}																			
				}
			}
			
		}
		
		// The list may hold several entries for one day, and may hold calEventInfo itself.
		return filteredEventList;
	}
		

}
