package com.zenrivio.apps.easmail.calendar.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Class CalendarEventInfo.
 */
public class CalendarEventInfo implements Serializable,
		Comparable<CalendarEventInfo>, Cloneable {
	/**
	 * The version id is fixed, so adding or removing fields does not by itself stop earlier
	 * serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	/** The alarm snooze count. */
	private long alarmSnoozeCount;
	/** The alarm snooze time. */
	private long alarmSnoozeTime;
	/** The alarm clear time. */
	private long alarmClearTime;
	/** The alarm message. */
	private String alertMessage;
	/** The event id. */
	private long eventId;
	/** The organizer name. */
	private String organizerName;
	/** The organizer email. */
	private String organizerEmail;
	/** The subject. */
	private String subject;
	/** The description. */
	private String description;
	/** The start date. */
	private long startDate;
	/** The end date. */
	private long endDate;
	/** The start time. */
	private String startTime;
	/** The end time. */
	private String endTime;
	/** The duration. */
	private long duration;
	/** The flag all day. */
	private boolean flagAllDay;
	/** The flag alarm. */
	private boolean flagAlarm;
	/** The flag recurrence. */
	private boolean flagRecurrence;
	/** The recurring type. */
	private int recurringType;
	/** The recurring every. */
	private int recurringEvery;
	/** The recurrence end date. */
	private long recurrenceEndDate;
	/** The attendee emails. */
	private StringBuilder attendeeEmails = new StringBuilder();
	/** The event location. */
	private String eventLocation;
	/** The event time zone. */
	private String eventTimeZone;
	/** The calendar id. */
	private int calendarId;
	/** The reminder before. */
	private int remiderBefore;
	/** The str start date. */
	private Date strStartDate;
	private Date strEndDate;

	/** The event response. */
	private int eventResponse;
	/** The alert. */
	private int alert;
	/** The meeting type. */
	private int meetingType;
	/** The exchange id. */
	private String serverId;
	/** The exechange inbox id. */
	private String serverInboxId;
	/** The UID. */
	private String UID;
	private boolean isDraft;
	
	/**
	 * Keeps the response subject for reply
	 */
	private String responseSubject = "";
	
	/**
	 * Keeps the response description for reply
	 */
	private String responseDescription = "";
	
	/**
	 * The toRecipients.
	 */
	private String toRecipients = "";
	
	/**
	 * The ccRecipients.
	 */
	private String ccRecipients = "";
	
	/**
	 * The bccRecipients.
	 */
	private String bccRecipients = "";

	/** The day of week. used to set flag for recurring event. */
	private int dayOfWeek;
	/** The week of month. */
	private int weekOfMonth;
	/** The month of year. */
	private int monthOfYear;
	/** The day of month. */
	private int dayOfMonth;
	/** The event selected day. */
	private long eventSelectedDay;
	/** The event exception */
	private ArrayList<CalendarEventInfo> eventException;
	/** The event exception start time */
	private long exceptionStartTime = -1;
	/** The event exception deleted */
	private int exceptionDeleted;

	/**
	 * Set only through setHasExceptions and the copy paths. Adding or clearing exceptions does not
	 * change it, so it can disagree with the contents of getException().
	 */
	private boolean hasExceptions = false;

	/** Offline sync flag. */
	private boolean isOfflineSync;
	/** Number of occurrences of a recurring event. */
	private int occurrences = 0;
	
	/** Editing a Recurrent event Series**/
	private boolean isSeriesEditing;
	
	/** Calendar forwarded to the organizer . */
	private boolean isCalForwardedToOrganizer;
	
	private boolean isRecurrenceTagComing;
	
	/**
	 * Event Response Type for Offline
	 */
	private int eventResponseType;

	/**
	 * Attendee email Id with answer status
	 */
	private ArrayList<EventAttendee> attendeeList;
	
	/**
	 * Truncation flag; 1 means truncated.
	 */
	private int truncated = 0;
	
	/**
	 * A value of -1 means the status is not yet set. The first setAttendeeEmails call moves it to
	 * 0, even when that call clears the list.
	 */
	private int meetingStatus = -1;
	
	/**
	 * Read and written through getBusyStatus and setBusyStatus.
	 */
	private int busyType;
	
	/**
	 * These defaults apply only to objects built here and by clone(). The copy constructor does
	 * not chain to this one.
	 */
	public CalendarEventInfo() {
		super();
		dayOfWeek = 127;
		// clone() keeps this empty list when the source list is null, and otherwise replaces it
		// with a copy of the source list.
		eventException = new ArrayList<CalendarEventInfo>();
		// getEventTimeZone also returns "GMT" when the field is later set to null or an empty
		// string.
		eventTimeZone = "GMT";
		// The recurrence interval starts at 1, not 0.
		recurringEvery = 1;
	}
	/**
	 * Copy Constructor.
	 * Constructs an object of the CalendarEventInfo class by copying the main attributes from the 
	 * passed object.
	 * @param eventInfo
	 * <br> eventInfo - CalendarEventInfo object from which the attributes needs to be copied.
	 */
	public CalendarEventInfo(CalendarEventInfo eventInfo) {
		// This calls super(), not this(). The no-arg defaults are therefore missing: dayOfWeek
		// stays 0, eventTimeZone stays null (the getter still reports "GMT"), and the exception
		// list stays null. Start and end dates and times, organizer name, reminder, attendee list
		// and recurrence pattern fields are not copied.
		super();
		this.eventId = eventInfo.getEventId();
		this.alert = eventInfo.getAlert();
		// This appends the string form into this object's own builder. Unlike clone(), later
		// attendee changes on either object do not reach the other.
		this.attendeeEmails.append(eventInfo.getAttendeeEmails());
		this.calendarId = eventInfo.getCalendarId();
		// Only the flag is copied. The exception list itself is left null.
		this.hasExceptions = eventInfo.hasExceptions();
		// A value of -1 is kept as-is when the source never had an exception start time.
		this.exceptionStartTime = eventInfo.getExceptionStartTime();
		this.exceptionDeleted = eventInfo.getExceptionDeleted();
		this.recurrenceEndDate = eventInfo.getRecurrenceEndDate();
		this.serverId = eventInfo.getServerId();
		this.serverInboxId = eventInfo.getEventInboxId();
		this.eventResponse = eventInfo.getEventResponse();
		this.recurringType = eventInfo.getRecurringType();
		this.flagAlarm = eventInfo.isFlagAlarm();
		this.flagRecurrence = eventInfo.isFlagRecurrence();
		this.flagAllDay = eventInfo.isFlagAllDay();
		this.recurringEvery = eventInfo.getRecurringEvery();
		this.meetingStatus = eventInfo.getMeetingStatus();
		this.duration = eventInfo.getDuration();
		this.busyType = eventInfo.getBusyStatus();
		// String data members
		this.organizerEmail = eventInfo.getOrganizerEmail();
		// Copied as a raw reference, so a null source value stays null.
		this.alertMessage = eventInfo.getAlertMessage();
		// The getters for description, location and subject turn null into "", so after copying
		// these three fields are never null.
		this.description = eventInfo.getDescription();
		this.eventLocation = eventInfo.getEventLocation();
		this.subject = eventInfo.getSubject();
		this.UID = eventInfo.getUID();
	}

	/**
	 * To String.
	 * 
	 * @return the java.lang. string
	 */
	public String toString() {
		return new StringBuffer().append("eventId = " + eventId)
				.append("\n").append("subject = " + subject).append("\n")
				.append("startDate = " + startDate).append("\n")
				.append("startTime = " + startTime).append("\n")
				.append("endTime = " + endTime).append("\n")
				.append("duration = " + duration).append("\n")
				.append("attendeeEmails = " + attendeeEmails.toString())
				.append("\n").append("eventLocation = " + eventLocation)
				.append("\n").append("strStartDate = " + strStartDate)
				.append("\n").append("eventLocation = " + eventLocation)
				.append("\n").append("Notes = " + description).append("\n")
				.append("alert = " + alert).append("\n")
				.append("eventResponse = " + eventResponse).append("\n")
				.append("serverId = " + serverId).append("\n")
				.append("calendarId = " + calendarId).append("\n")
				.append("recurringType = " + recurringType).append("\n")
				.append("recurrenceEndDate = " + recurrenceEndDate).append("\n")
				.append("isDraft = "+isDraft).append("\n")
				.append("UID = "+UID).append("\n")
				.toString();
	}

	/**
	 * @return the isDraft
	 */
	public boolean isDraft() {
		return isDraft;
	}
	/**
	 * @param isDraft
	 * 					the isDraft to set
	 */
	public void setDraft(boolean isDraft) {
		this.isDraft = isDraft;
	}
	/**
	 * Gets the alarm clear time.
	 * 
	 * @return the alarm clear time
	 */
	public long getAlarmClearTime() {
		return alarmClearTime;
	}

	/**
	 * Sets the alarm clear time.
	 * 
	 * @param alarmClearTime
	 *            the new alarm clear time
	 */
	public void setAlarmClearTime(long alarmClearTime) {
		this.alarmClearTime = alarmClearTime;
	}

	/**
	 * Gets the alarm snooze time.
	 * 
	 * @return the alarm snooze time
	 */
	public long getAlarmSnoozeTime() {
		return alarmSnoozeTime;
	}

	/**
	 * Sets the alam snooze time.
	 * 
	 * @param alarmSnoozeTime
	 *            the new alam snooze time
	 */
	public void setAlarmSnoozeTime(long alarmSnoozeTime) {
		this.alarmSnoozeTime = alarmSnoozeTime;
	}

	/**
	 * Gets the alarm snooze count.
	 * 
	 * @return the alarm snooze count
	 */
	public long getAlarmSnoozeCount() {
		return alarmSnoozeCount;
	}

	/**
	 * Sets the alarm snooze count.
	 * 
	 * @param alarmSnoozeCount
	 *            the new alarm snooze count
	 */
	public void setAlarmSnoozeCount(long alarmSnoozeCount) {
		this.alarmSnoozeCount = alarmSnoozeCount;
	}

	/**
	 * Gets the event response.
	 * 
	 * @return the eventResponse
	 */
	public int getEventResponse() {
		return eventResponse;
	}

	/**
	 * Sets the event response.
	 * 
	 * @param eventResponse
	 *            the eventResponse to set
	 */
	public void setEventResponse(int eventResponse) {
		this.eventResponse = eventResponse;
	}

	/**
	 * Gets the str start date.
	 * 
	 * @return the strStartDate
	 */
	public Date getStrStartDate() {
		return strStartDate;
	}
	
	public Date getStrEndDate() {
		return strEndDate;
	}

	public void setStrEndDate(Date strEndDate) {
		this.strEndDate = strEndDate;
	}

	/**
	 * Sets the str start date.
	 * 
	 * @param strStartDate
	 *            the new str start date
	 */
	public void setStrStartDate(Date strStartDate) {
		this.strStartDate = strStartDate;
	}

	/**
	 * Gets the alarm message.
	 * 
	 * @return the alarm message
	 */
	public String getAlertMessage() {
		return alertMessage;
	}

	/**
	 * Sets the alarm message.
	 * 
	 * @param alertMessage
	 *            the new alarm message
	 */
	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	/**
	 * Gets the event id.
	 * 
	 * @return the event id
	 */
	public long getEventId() {
		return eventId;
	}

	/**
	 * Sets the event id.
	 * 
	 * @param eventId
	 *            the new event id
	 */
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	/**
	 * Gets the organizer name.
	 * 
	 * @return the organizer name
	 */
	public String getOrganizerName() {
		return organizerName;
	}

	/**
	 * Sets the organizer name.
	 * 
	 * @param organizerName
	 *            the new organizer name
	 */
	public void setOrganizerName(String organizerName) {
		this.organizerName = organizerName;
	}

	/**
	 * Gets the organizer email.
	 * 
	 * @return the organizer email
	 */
	public String getOrganizerEmail() {
		return organizerEmail;
	}

	/**
	 * Sets the organizer email.
	 * 
	 * @param organizerEmail
	 *            the new organizer email
	 */
	public void setOrganizerEmail(String organizerEmail) {
		this.organizerEmail = organizerEmail;
	}

	/**
	 * Gets the subject.
	 * 
	 * @return the subject
	 */
	public String getSubject() {
		// Never returns null. setSubject already stores "" for null, and a null can still arrive
		// through clone() of an object whose subject was never set.
		return (subject == null) ? "" : subject;
	}

	/**
	 * Sets the subject.
	 * 
	 * @param subject
	 *            the new subject
	 */
	public void setSubject(String subject) {
		// Unlike setDescription and setEventLocation, a null subject is stored as "". Those two
		// store null and rely on their getters to return "".
		if (subject != null)
			this.subject = subject;
		else
			this.subject = "";
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		// Returns "" for null, because setDescription stores null as given.
		return (description == null) ? "" : description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the start date.
	 * 
	 * @return the start date
	 */
	public long getStartDate() {
		return startDate;
	}

	/**
	 * Sets the start date.
	 * 
	 * @param startDate
	 *            the new start date
	 */
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	
	/**
	 * Gets the end date.
	 * 
	 * @return the end date
	 */
	public long getEndDate() {
		return endDate;
	}
	
	/**
	 * Sets the end date.
	 * 
	 * @param endDate
	 *            the new end date
	 */
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Gets the start time.
	 * 
	 * @return the start time
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * Sets the start time.
	 * 
	 * @param startTime
	 *            the new start time
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Gets the end time.
	 * 
	 * @return the end time
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * Sets the end time.
	 * 
	 * @param endTime
	 *            the new end time
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Gets the duration.
	 * 
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * Sets the duration.
	 * 
	 * @param duration
	 *            the new duration
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Checks if is flag all day.
	 * 
	 * @return true, if is flag all day
	 */
	public boolean isFlagAllDay() {
		return flagAllDay;
	}

	/**
	 * Sets the flag all day.
	 * 
	 * @param flagAllDay
	 *            the new flag all day
	 */
	public void setFlagAllDay(boolean flagAllDay) {
		this.flagAllDay = flagAllDay;
	}

	/**
	 * Checks if is flag alarm.
	 * 
	 * @return true, if is flag alarm
	 */
	public boolean isFlagAlarm() {
		return flagAlarm;
	}

	/**
	 * Sets the flag alarm.
	 * 
	 * @param flagAlarm
	 *            the new flag alarm
	 */
	public void setFlagAlarm(boolean flagAlarm) {
		this.flagAlarm = flagAlarm;
	}

	/**
	 * Checks if is flag recurrence.
	 * 
	 * @return true, if is flag recurrence
	 */
	public boolean isFlagRecurrence() {
		return flagRecurrence;
	}

	/**
	 * Sets the flag recurrence.
	 * 
	 * @param flagRecurrence
	 *            the new flag recurrence
	 */
	public void setFlagRecurrence(boolean flagRecurrence) {
		this.flagRecurrence = flagRecurrence;
	}

	/**
	 * Gets the recurring type.
	 * 
	 * @return the recurring type
	 */
	public int getRecurringType() {
		return recurringType;
	}

	/**
	 * Sets the recurring type.
	 * 
	 * @param recurringType
	 *            the new recurring type
	 */
	public void setRecurringType(int recurringType) {
		this.recurringType = recurringType;
	}

	/**
	 * Gets the recurring every.
	 * 
	 * @return the recurring every
	 */
	public int getRecurringEvery() {
		return recurringEvery;
	}

	/**
	 * Sets the recurring every.
	 * 
	 * @param recurringEvery
	 *            the new recurring every
	 */
	public void setRecurringEvery(int recurringEvery) {
		this.recurringEvery = recurringEvery;
	}

	/**
	 * Gets the recurrence end date.
	 * 
	 * @return the recurrence end date
	 */
	public long getRecurrenceEndDate() {
		return recurrenceEndDate;
	}

	/**
	 * Sets the recurrence end date.
	 * 
	 * @param recurrenceEndDate
	 *            the new recurrence end date
	 */
	public void setRecurrenceEndDate(long recurrenceEndDate) {
		this.recurrenceEndDate = recurrenceEndDate;
	}

	/**
	 * Gets the attendee emails.
	 * 
	 * @return the attendee emails
	 */
	public String getAttendeeEmails() {
		// Returns a snapshot of the semicolon-separated list. Changing the returned string does
		// not change this object.
		return attendeeEmails.toString();
	}

	/**
	 * Sets the attendee emails.
	 * 
	 * @param attendeeEmail
	 *            the new attendee emails
	 */
	public void setAttendeeEmails(String attendeeEmail) {

		// Despite its name, this method adds to the list rather than replacing it. Each call
		// appends one value. Any call first moves an unset meetingStatus (-1) to 0.
		if (this.meetingStatus == -1)
			this.meetingStatus = 0;

		// Both null and an empty string clear the whole list. Checking for empty here also
		// protects the charAt(length - 1) below from an empty string.
		if (attendeeEmail == null || (attendeeEmail.equals("")))
			this.attendeeEmails.setLength(0);
		else if ((";" + this.attendeeEmails).indexOf(";" + attendeeEmail
				+ (attendeeEmail.endsWith(";") ? "" : ";")) == -1) {
			/**
			 * If an attendee is being added - that implies that is a meeting event - 
			 * only if the meeting status is yet to be set.
			 */
			if(this.meetingStatus == -1)
				this.meetingStatus = 1;
			// A value is skipped when it already appears in the accumulated list as whole entries,
			// but not when it only appears inside another entry.
			this.attendeeEmails.append(attendeeEmail);
			// Every entry ends with ';', so entries stay separated. For example, calls with "a@x"
			// then "b@x" give "a@x;b@x;". A call with "a@x;b@x" is appended whole, and since it
			// does not end in ';', one is added.
			if (!(attendeeEmail.charAt(attendeeEmail.length() - 1) == ';'))
				this.attendeeEmails.append(";");
		}
	}

	/**
	 * Gets the event location.
	 * 
	 * @return the event location
	 */
	public String getEventLocation() {
		// Returns "" for null, because setEventLocation stores null as given.
		return (eventLocation == null) ? "" : eventLocation;
	}

	/**
	 * Sets the event location.
	 * 
	 * @param eventLocation
	 *            the new event location
	 */
	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	/**
	 * Gets the event time zone.
	 * 
	 * @return the event time zone
	 */
	public String getEventTimeZone() {
		// The stored value stays raw. Only readers of this getter see the "GMT" fallback for null
		// or an empty string.
		return (eventTimeZone == null || eventTimeZone.equals("")) ? "GMT"
				: eventTimeZone;
	}

	/**
	 * Sets the event time zone.
	 * 
	 * @param eventTimeZone
	 *            the new event time zone
	 */
	public void setEventTimeZone(String eventTimeZone) {
		this.eventTimeZone = eventTimeZone;
	}

	/**
	 * Gets the calendar id.
	 * 
	 * @return the calendar id
	 */
	public int getCalendarId() {
		return calendarId;
	}

	/**
	 * Sets the calendar id.
	 * 
	 * @param calendarId
	 *            the new calendar id
	 */
	public void setCalendarId(int calendarId) {
		this.calendarId = calendarId;
	}

	/**
	 * Gets the reminder before.
	 * 
	 * @return the remider before
	 */
	public int getReminderBefore() {
		return remiderBefore;
	}

	/**
	 * Sets the reminder before.
	 * 
	 * @param reminderBefore
	 *            the remider before to set
	 */
	public void setReminderBefore(int reminderBefore) {
		this.remiderBefore = reminderBefore;
	}

	/**
	 * Sets the meeting type.
	 * 
	 * @param meetingType
	 *            the new meeting type
	 */
	public void setMeetingType(int meetingType) {
		this.meetingType = meetingType;
	}

	/**
	 * Gets the meeting type.
	 * 
	 * @return the meeting type
	 */
	public int isNewMeeting() {
		// Returns the raw int meetingType value, not a boolean.
		return meetingType;
	}

	/**
	 * Gets the server id.
	 * 
	 * @return the servere id
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * Sets the server id.
	 * 
	 * @param serverId
	 *            the new exchange server id
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * Gets the alert.
	 * 
	 * @return the alert
	 */
	public int getAlert() {
		return alert;
	}

	/**
	 * Sets the alert.
	 * 
	 * @param alert
	 *            the new alert
	 */
	public void setAlert(int alert) {
		this.alert = alert;
	}

	/**
	 * Gets the UID.
	 * 
	 * @return the uID
	 */
	public String getUID() {
		return UID;
	}

	/**
	 * Sets the UID.
	 * 
	 * @param uID
	 *            the uID to set
	 */
	public void setUID(String uID) {
		UID = uID;
	}

	public void setBusyStatus(int busyType) {
		this.busyType = busyType;
	}

	public int getBusyStatus() {
		return this.busyType;
	}

	public void setEventInboxId(String inboxId) {
		// Stored in serverInboxId, which the copy constructor and clone() both carry over.
		serverInboxId = inboxId;
	}

	public String getEventInboxId() {
		return serverInboxId;
	}

	/**
	 * Set the day of Week.
	 * For recurring events
	 */    
	public void setdayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getdayOfWeek() {
		return dayOfWeek;
	}
	
	/**
	 * Set the week day of the month.
	 * For recurring events
	 * 
	 * @param weekOfMonth.
	 */   
	public void setweekOfMonth(int weekOfMonth) {
		this.weekOfMonth = weekOfMonth;
	}

	public int getweekOfMonth() {
		return weekOfMonth;
	}
	
	/**
	 * Set the month.
	 * For recurring events
	 * 
	 * @param monthOfYear.
	 */   	
	public void setmonthOfYear(int monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public int getmonthOfYear() {
		return monthOfYear;
	}
	
	/**
	 * Sets the day of the month.
	 * For recurring events.
	 * @param dayOfMonth.
	 */	
	public void setdayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public int getdayOfMonth() {
		return dayOfMonth;
	}
	
	/**
	 * Sets the "EventSelectedDay" value.
	 * For recurring events.
	 * @param eventSelectedDay
	 */
	public void setEventSelectedDay(long eventSelectedDay) {
		this.eventSelectedDay = eventSelectedDay;
	}

	public long getEventSelectedDay() {
		return eventSelectedDay;
	}

	/**
	 * Adds event exception in an list of event Exceptions.
	 * For recurring events
	 * @param exceptionEvent
	 */
	public void setException(CalendarEventInfo exceptionEvent) {
		// Appends and never replaces. The list is recreated when null, as it is after the copy
		// constructor. hasExceptions is not updated here.
		if(this.eventException==null)
			this.eventException = new ArrayList<CalendarEventInfo>();
		this.eventException.add(exceptionEvent);
	}
	/**
	 * Removes all exceptions in an list of event Exceptions.
	 * For recurring events
	 */
	public void removeAllExceptions(){
		// Empties the same list instance, so references obtained from getException() see it empty.
		// hasExceptions keeps its value.
		if(this.eventException!= null)
			this.eventException.clear();
	}
	
	/**
	 * Returns the list of event exceptions.
	 * @return
	 * 		List<CalendarEventInfo>
	 */
	public ArrayList<CalendarEventInfo> getException() {
		// Returns the live list, not a copy. It is null after the copy constructor until
		// setException is called.
		return eventException;
	}

	/**
	 * Sets the event exception start time  .
	 * For event exception in recurring events
	 * @param startTime
	 */
	public void setExceptionStartTime(long startTime){
		this.exceptionStartTime = startTime;
	}
	
	/**
	 * Returns the event exception start time.
	 * For recurring events
	 * @return
	 * 		long
	 */
	public long getExceptionStartTime() {
		// -1 means no exception start time has been set.
		return this.exceptionStartTime;
	}
	
	/**
	 * Sets the event exception Deleted flag .
	 * For event exception in recurring events
	 * @param exceptionDeleted
	 */
	public void setExceptionDeleted(int exceptionDeleted){
		this.exceptionDeleted = exceptionDeleted;
	}
	
	/**
	 * Returns the event exception deleted flag.
	 * For recurring events
	 * @return
	 * 		int
	 */
	public int getExceptionDeleted() {
		return this.exceptionDeleted;
	}
	

	public void setHasExceptions(boolean hasExceptions){
		this.hasExceptions = hasExceptions;
	}
	/**
	 * Returns if any event exceptions exist for an event in an list of event Exceptions.
	 * For recurring events
	 * 
	 * @return
	 * 		boolean
	 */
	public boolean hasExceptions() {
		return this.hasExceptions;
	}
	
	/**
	 * Checks if is equal (same event id).
	 * 
	 * @param obj
	 *            the obj
	 * @return true, if is equal
	 */
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test, so it returns false rather than throwing.
		if (!(obj instanceof CalendarEventInfo))
			return false;

		CalendarEventInfo calInfo = (CalendarEventInfo) obj;
		// Equality depends on eventId alone. Two unsaved events with the same default id of 0
		// compare as equal.
		if (calInfo.eventId == this.eventId)
			return true;

		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals(), which depends on eventId alone.
		return (int) (eventId ^ (eventId >>> 32));
	}

	/*
	 * @see Comparable#compareTo()
	 */
	@Override
	public int compareTo(CalendarEventInfo another) {

		// Orders by startDate ascending. Explicit comparisons avoid the overflow that subtracting
		// two longs and narrowing the result to int could cause. Events with the same start
		// compare as 0 even when equals() is false, so a TreeSet or TreeMap keyed on them keeps
		// only one.
		return (this.getStartDate() < another.getStartDate() ? -1 : (this
				.getStartDate() > another.getStartDate() ? 1 : 0));
	}

	/**
	 * Checks whether this is an offline sync record.
	 * 
	 * @return result
	 */
	public boolean isOfflineSync() {
		return isOfflineSync;
	}

	/**
	 * Sets whether this is an offline sync record.
	 * 
	 * @param isOfflineSync
	 *            the offline sync flag
	 */
	public void setOfflineSync(boolean isOfflineSync) {
		this.isOfflineSync = isOfflineSync;
	}

	/**
	 * Sets the Occurrence for a recurring event.
	 * 
	 * @param occurrence
	 *            the number of occurrences.
	 */
	public void setOccurrence(int occurrence) {
		this.occurrences = occurrence;
	}

	/**
	 * Gets the occurrence for a recurring event.
	 * 
	 * @return Occurrence
	 */
	public int getOccurrence() {
		return occurrences;
	}

	public void setTruncated(int isTruncated) {
		this.truncated = isTruncated;
	}

	public boolean isTruncated() {
		// Only the exact value 1 counts as truncated. Any other number, including 2 or -1, reads
		// as false.
		return (this.truncated == 1) ? true : false;
	}
	

	/**
	 * Get the attendee list for meeting/calendar event
	 * @return
	 */
	public ArrayList<EventAttendee> getAttendeeList() {
		return attendeeList;
	}

	/**
	 * Set the list of attendees with the final status with an email 
	 * @param attendeeList
	 */
	public void setAttendeeList(ArrayList<EventAttendee> attendeeList) {
		this.attendeeList = attendeeList;
	}

	public void setMeetingStatus(int meetingStatus) {
		this.meetingStatus = meetingStatus;
	}

	public int getMeetingStatus() {
		return this.meetingStatus;
	}


	/**
	 * Sets the event response type.
	 */
	public void setEventResponseType(int eventResponseType) {
		this.eventResponseType = eventResponseType;
	}


	public int getEventResponseType() {
		return eventResponseType;
	}
	
	/**
	 * Gets the "ToRecipients" attribute value.
	 * @return the toRecipients
	 */
	public String getToRecipients() {
		return toRecipients;
	}
	/**
	 * Sets the "ToRecipients" attribute value.
	 * @param toRecipients the toRecipients to set
	 */
	public void setToRecipients(String toRecipients) {
		this.toRecipients = toRecipients;
	}
	/**
	 * Gets the "CcRecipients" attribute value.
	 * @return the ccRecipients
	 */
	public String getCcRecipients() {
		return ccRecipients;
	}
	/**
	 * Sets the "CcRecipients" attribute value.
	 * @param ccRecipients the ccRecipients to set
	 */
	public void setCcRecipients(String ccRecipients) {
		this.ccRecipients = ccRecipients;
	}
	/**
	 * Gets the "BccRecipients" attribute value.
	 * @return the bccRecipients
	 */
	public String getBccRecipients() {
		return bccRecipients;
	}
	/**
	 * Sets the "BccRecipients" attribute value.
	 * @param bccRecipients the bccRecipients to set
	 */
	public void setBccRecipients(String bccRecipients) {
		this.bccRecipients = bccRecipients;
	}
	/**
	 * Sets the "setResponseSubject" attribute value this keeps the subject for response.
	 * @param responseSubject the responseSubject to set
	 */
	public void setResponseSubject(String responseSubject) {
		this.responseSubject = responseSubject;
	}
	/**
	 * Gets the "setResponseSubject" attribute value this keeps the subject for response.
	 * @return the responseSubject
	 */
	public String getResponseSubject() {
		return responseSubject;
	}
	/**
	 * Sets the "ResponseDescription" attribute value this keeps the description for response.
	 * @param responseDescription the responseDescription to set
	 */
	public void setResponseDescription(String responseDescription) {
		this.responseDescription = responseDescription;
	}
	/**
	 * Gets the "responseDescription" attribute value this keeps the description for response.
	 * @return the responseDescription
	 */
	public String getResponseDescription() {
		return responseDescription;
	}

	/**
	 * Returns a copy of this event. The exception list is copied shallowly;
	 * the attendee emails builder and attendee list are shared with this object.
	 *
	 * @return a copy of this instance.
	 */
	public CalendarEventInfo clone() {
		// Starting from the no-arg constructor means fields not copied below keep its defaults.
		// These include strEndDate, the recipient and response strings, the series-edit, forward
		// and recurrence-tag flags, and eventResponseType.
		CalendarEventInfo clonedObject = new CalendarEventInfo();
		clonedObject.eventId = this.eventId;
		clonedObject.organizerName	= this.organizerName;
		clonedObject.organizerEmail	= this.organizerEmail;
		clonedObject.subject = this.subject;
		clonedObject.description = this.description;
		clonedObject.startDate = this.startDate;
		clonedObject.endDate = this.endDate;
		clonedObject.startTime = this.startTime;
		clonedObject.endTime = this.endTime;
		clonedObject.duration = this.duration;
		clonedObject.flagAllDay = this.flagAllDay;
		clonedObject.flagAlarm = this.flagAlarm;
		clonedObject.flagRecurrence = this.flagRecurrence;
		clonedObject.isDraft = this.isDraft;
		clonedObject.recurringType = this.recurringType;
		clonedObject.recurringEvery = this.recurringEvery;
		clonedObject.recurrenceEndDate = this.recurrenceEndDate;
		// The builder is shared, so a setAttendeeEmails call on either the copy or the source
		// changes both.
		clonedObject.attendeeEmails	= this.attendeeEmails;
		clonedObject.eventLocation	= this.eventLocation;
		clonedObject.eventTimeZone = this.eventTimeZone;
		clonedObject.calendarId	= this.calendarId;
		clonedObject.alertMessage	= this.alertMessage;
		clonedObject.strStartDate	= this.strStartDate;
		clonedObject.eventResponse	= this.eventResponse;
		clonedObject.alert = this.alert;
		clonedObject.serverId	= this.serverId;
		clonedObject.remiderBefore	= this.remiderBefore;
		clonedObject.meetingType = this.meetingType;
		clonedObject.UID = this.UID;
		clonedObject.serverInboxId = this.serverInboxId;
		clonedObject.dayOfWeek = this.dayOfWeek;
		clonedObject.weekOfMonth = this.weekOfMonth;
		clonedObject.monthOfYear = this.monthOfYear;
		clonedObject.dayOfMonth = this.dayOfMonth;
		clonedObject.eventSelectedDay = this.eventSelectedDay;
		clonedObject.hasExceptions = this.hasExceptions;
		clonedObject.exceptionStartTime = this.exceptionStartTime;
		clonedObject.exceptionDeleted = this.exceptionDeleted;
		// A null exception list, as after the copy constructor, leaves the copy with an empty
		// list. The copied list holds the same exception objects.
		if (this.eventException != null)
			clonedObject.eventException = (ArrayList<CalendarEventInfo>)this.eventException.clone();
		clonedObject.isOfflineSync	= this.isOfflineSync;
		clonedObject.occurrences	= this.occurrences;
		clonedObject.truncated = this.truncated;
		clonedObject.meetingStatus	= this.meetingStatus;
		clonedObject.busyType = this.busyType;
		clonedObject.alarmClearTime = this.alarmClearTime;
		clonedObject.alarmSnoozeTime = this.alarmSnoozeTime;
		clonedObject.alarmSnoozeCount = this.alarmSnoozeCount;
		// The same list object is shared, so adding or removing attendees through either object
		// shows in both.
		clonedObject.attendeeList = this.attendeeList;
		return clonedObject;
	}
	
	/**
	 * @return the isSeriesEditing
	 */
	public boolean isSeriesEditing() {
		return isSeriesEditing;
	}
	/**
	 * @param isSeriesEditing the isSeriesEditing to set
	 */
	public void setSeriesEditing(boolean isSeriesEditing) {
		this.isSeriesEditing = isSeriesEditing;
	}

	public boolean isCalForwardedToOrganizer() {
		return isCalForwardedToOrganizer;
	}

	public void setCalForwardedToOrganizer(boolean isCalForwardedToOrganizer) {
		this.isCalForwardedToOrganizer = isCalForwardedToOrganizer;
	}

	/**
	 * @return the isRecurrenceTagComing
	 */
	public boolean isRecurrenceTagComing() {
		return isRecurrenceTagComing;
	}

	/**
	 * @param isRecurrenceTagComing the isRecurrenceTagComing to set
	 */
	public void setRecurrenceTagComing(boolean isRecurrenceTagComing) {
		this.isRecurrenceTagComing = isRecurrenceTagComing;
	}
}
