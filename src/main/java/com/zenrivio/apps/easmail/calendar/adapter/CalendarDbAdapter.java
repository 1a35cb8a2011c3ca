package com.zenrivio.apps.easmail.calendar.adapter;

import android.content.Context;
import android.database.SQLException;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.calendar.database.CalendarDbHelper;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.controller.MailType;
import com.zenrivio.apps.easmail.controller.MessageKeywordController;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;
import com.zenrivio.apps.easmail.mail.store.SearchStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The Class CalendarDbAdapter is responsible for adapting all the calendar data
 * from the db and feeding it back.This also generates the keywords for the
 * search string
 */
public class CalendarDbAdapter {
	/** The context. */
	private Context context;
	/** The cal db helper. */
	private CalendarDbHelper calDbHelper;
	/** The Local calendar. */
	private LocalStore.LocalCalendar localCalendar;
	/** The local store. */
	private LocalStore localStore;
	/** The account. */
	private Account mAccount;
	/** The calendar db adapter. */
	static CalendarDbAdapter calendarDbAdapter;
	/** The keyword for from */
	private Set<String> fromKeyword = new HashSet<String>();

	/** The keyword for to */
	private Set<String> toKeyword = new HashSet<String>();

	/** The keyword for body */
	private Set<String> bodyKeyword = new HashSet<String>();

	/** The keyword for subject */
	private Set<String> subjectKeyword = new HashSet<String>();
	/** The search store. Use for search */
	private SearchStore searchStore;

	/**
	 * Instantiates a new calendar db adapter.
	 *
	 * @param context
	 *            the context
	 */
	public CalendarDbAdapter(Context context) {
		// This constructor does not open anything. getInstance calls open right after
		// construction, and direct users must do the same.
		this.context = context;
	}

	/**
	 * Instantiates a new calendar db adapter.
	 *
	 * @param context
	 *            the context
	 * @param account
	 *            the account
	 */
	public CalendarDbAdapter(Context context, Account account) {
		this.context = context;
		mAccount = account;
	}

	/**
	 * Gets the local store.
	 *
	 * @return the local store
	 */
	public LocalStore.LocalCalendar getLocalStore() {
		// Returns the LocalCalendar, not the LocalStore. It is null when open found no account.
		return localCalendar;
	}

	/**
	 * Gets the single instance of CalendarDbAdapter.
	 *
	 * @param context
	 *            the context
	 * @return single instance of CalendarDbAdapter
	 */
	public static CalendarDbAdapter getInstance(Context context) {
		// Lazily created single shared instance. Once it exists, every later call returns it opened
		// again on its account's store as it is now (a storage move closes the one opened before)
		// and ignores the context passed in. The check-then-assign is not synchronized.
		if (calendarDbAdapter == null) {
			calendarDbAdapter = new CalendarDbAdapter(context);
		}
		calendarDbAdapter.open();
		return calendarDbAdapter;
	}

	/**
	 * Gets the single instance of CalendarDbAdapter.
	 *
	 * @param context
	 *            the context
	 * @param account
	 *            the account
	 * @return single instance of CalendarDbAdapter
	 */
	public static CalendarDbAdapter getInstance(Context context, Account account) {
		// If an instance already exists, the account argument is ignored and the existing adapter
		// keeps whatever account it opened with. The account only takes effect on the first call;
		// later calls open it again on that account's store as it is now.
		if (calendarDbAdapter == null) {
			calendarDbAdapter = new CalendarDbAdapter(context, account);

		}
		calendarDbAdapter.open();
		return calendarDbAdapter;
	}

	/**
	 * This opens the connection to the db.
	 *
	 * @return the calendar db adapter
	 * @throws SQLException
	 *             the sQL exception
	 */
	public CalendarDbAdapter open() throws SQLException {

		try {
			// With no account given, the default account from Preferences is used. If there is no
			// default either, searchStore, localStore and localCalendar stay null. The methods
			// below dereference them and catch only MessagingException or Exception, so open must
			// have found an account first.
			if (mAccount == null) {
				mAccount = Preferences.getPreferences(context).getDefaultAccount();
			}
			if (mAccount != null) {
				searchStore = mAccount.getSearchStore();
				localStore = mAccount.getLocalStore();
				// LocalCalendar is an inner class, so this instance is bound to this particular
				// localStore and scoped by the account number.
				localCalendar = localStore.new LocalCalendar(mAccount.getAccountNumber());
				localCalendar.open();
			}
		} catch (MessagingException e) {
			// A failure here is only logged and open still returns this. Fields assigned before
			// the failing step keep their values, and later ones stay null.
			EASLogWriter.write(e, "Message opening Failed", "Open", "CalendarDbAdapter");
		}
		return this;
	}

	/**
	 * This is reponsible for closing the databse helper if it is open.
	 */
	public void close() {
		if (calDbHelper != null) {
			calDbHelper.close();
		}
	}

	/**
	 * Adds a calendar alarm.
	 *
	 * @param alarmType
	 *            the alarm type
	 * @param calEventId
	 *            the cal event id
	 * @param clearTime
	 *            the clear time
	 * @param snoozeTime
	 *            the snooze time
	 * @param snoozeCount
	 *            the snooze count
	 * @param hasException
	 *            the has exception
	 * @return the long
	 */
	public Long addCalendarAlarm(long alarmType, long calEventId, long clearTime, long snoozeTime, long snoozeCount,
			boolean hasException) {
		// Returns 0 when the insert throws, so callers can treat 0 as "not added".
		Long insertResult = 0l;
		try {
			insertResult = localCalendar.addCalendarAlarm(alarmType, calEventId, clearTime, snoozeTime, snoozeCount,
					hasException);

		} catch (MessagingException e) {
			EASLogWriter.write(e, "Adding Calendar alarm Failed", "addCalendarAlarm", "CalendarDbAdapter");
		}
		return insertResult;
	}

	/**
	 * Deletes the calendar event with the given row id.
	 *
	 * @param rowId
	 *            the row id
	 */
	public void deleteCalendarEvent(long rowId) {
		// Removes only the calendar row. removeEvent below also drops the search entry.
		try {
			localCalendar.removeEvent(rowId);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Deleting Calendar alarm Failed", "deleteCalendarEvent", "CalendarDbAdapter");
			e.printStackTrace();
		}
	}

	/**
	 * Add Calendar Event to the DB.
	 *
	 * @param calEventInfo
	 *            the cal event info
	 * @return the long
	 */
	public Long addCalendarEvent(CalendarEventInfo calEventInfo) {
		// The event row is inserted first because its returned id, as a string, is the key the
		// search keywords are stored under. If the insert throws, indexing is skipped and 0 is
		// returned.
		Long insertResult = 0l;
		try {
			insertResult = localCalendar.addCalendarEvent(calEventInfo, false);
			HashMap<Integer, Set<String>> keywordMap = createSearchKeyword(calEventInfo);
			searchStore.updateSearchKeywords(keywordMap, insertResult.toString());
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Adding Calendar Event Failed", "addCalendarEvent", "CalendarDbAdapter");
		}

		return insertResult;
	}

	/**
	 * Fetches all events.
	 *
	 * @param isDraft
	 *            the is draft
	 * @return the array list
	 */
	public ArrayList<CalendarEventInfo> fetchAllEvent(boolean isDraft) {
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = localCalendar.getAllCalendarEvents(isDraft);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching Calendar all Event Failed", "fetchAllEvent", "CalendarDbAdapter");
		}
		return eventList;
	}

	/**
	 * Fetch invitations count.
	 *
	 * @return the int
	 */
	public int fetchInvitationsCount() {
		int invitationsCount = 0;
		try {
			invitationsCount = localCalendar.fetchInvitationsCount();
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching count of invitations Failed", "fetchInvitationsCount", "CalendarDbAdapter");
		}
		return invitationsCount;
	}

	/**
	 * Gets the all invitation list.
	 *
	 * @param isDraft
	 *            the is draft
	 * @return the all invitation list
	 */
	public ArrayList<CalendarEventInfo> getAllInvitationList(boolean isDraft) {
		// Returns null on failure, unlike the fetch methods that return an empty list. Callers
		// must check for null.
		ArrayList<CalendarEventInfo> eventList = null;
		try {
			eventList = localCalendar.getAllInvitationList(isDraft);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching Calendar all Event Failed", "getAllInvitationList", "CalendarDbAdapter");
			e.printStackTrace();
		}
		return eventList;
	}

	/**
	 * Gets the exception events return the event which are exceptions in
	 * recurring events.
	 *
	 * @param Uid
	 *            the uid
	 * @return the exception events
	 */
	public ArrayList<CalendarEventInfo> getExceptionEvents(String Uid) {
		// Returns null on failure.
		ArrayList<CalendarEventInfo> eventList = null;
		try {
			eventList = localCalendar.getExceptionEvents(Uid);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching Calendar Exception Events Failed", "getExceptionEvents",
					"CalendarDbAdapter");
		}
		return eventList;
	}

	/**
	 * Gets the week view events.This list is populated as per the day.
	 *
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @return the week view events
	 */
	public ArrayList<CalendarEventInfo> getWeekViewEvents(long startTime, long endTime) {
		ArrayList<CalendarEventInfo> finalEventList = new ArrayList<CalendarEventInfo>();
		try {
			// The end bound is widened by one second before querying; the day loop visits the days of
			// the range alone (a day's view draws each event that it gets).
			long endTimePadded = endTime + 1000;
			ArrayList<CalendarEventInfo> eventList = localCalendar.getWeekEventList(startTime, endTimePadded);
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility.getMultiDayEventList(eventList);
			// the occurrences listed, by event, start and exception start
			Set<String> listed = new HashSet<String>();
			// The multi-day cache for day i is populated before day i is filtered; keep that order.
			for (long i = startTime; i < endTime; i += CalendarUtility.ONE_DAY_IN_MILLIS) {
				CalendarUtility.populateMultiDayEventCache(i, filteredMultiDayEventList);
				ArrayList<CalendarEventInfo> eventListTmp = CalendarUtility.getFilteredEventListForWeekView(eventList, i,
						localCalendar, true);
				// an event over several days of the range comes once, with its whole span
				for (CalendarEventInfo e : eventListTmp) {
					if (listed.add(e.getEventId() + "/" + e.getStartDate() + "/" + e.getExceptionStartTime())) {
						finalEventList.add(e);
					}
				}
			}

		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching Week View Events Failed", "getWeekViewEvents", "CalendarDbAdapter");
		}
		return finalEventList;
	}
	
	/**
	 * Gets the day view events. This gets  the events in form of the eventInfo object
	 *
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @return the array list
	 */
	public ArrayList<CalendarEventInfo> getDayViewEvents(long startTime, long endTime) {
		ArrayList<CalendarEventInfo> finalEventList = new ArrayList<CalendarEventInfo>();
		try {
			long endTimePadded = endTime + 1000;
			ArrayList<CalendarEventInfo> eventList = localCalendar.getDayEventList(startTime, endTimePadded);
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility.getMultiDayEventList(eventList);
			// Same day walk as the week view, but it queries with getDayEventList.
			for (long i = startTime; i < endTime; i += CalendarUtility.ONE_DAY_IN_MILLIS) {
				CalendarUtility.populateMultiDayEventCache(i, filteredMultiDayEventList);
				ArrayList<CalendarEventInfo> eventListTmp = CalendarUtility.getFilteredEventListForWeekView(eventList, i,
						localCalendar, true);
				finalEventList.addAll(eventListTmp);
			}

		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching Week View Events Failed", "getWeekViewEvents", "CalendarDbAdapter");
		}
		return finalEventList;

	}
	/**
	 * Gets the event by id return the events by their unique ids.
	 *
	 * @param eventId
	 *            the event id
	 * @param isExceptionType
	 *            the is exception type
	 * @return the event by id
	 */
	public CalendarEventInfo getEventById(long eventId, boolean isExceptionType) {
		CalendarEventInfo calEventInfo = null;
		try {
			if (isExceptionType) {
				calEventInfo = localCalendar.getExceptionEvent(eventId);// exception
																		// events
			} else {
				calEventInfo = localCalendar.getCalendarEvent(eventId);// event
																		// based
			}

		} catch (MessagingException e) {
			EASLogWriter.write(e, "Getting Calendar event Failed", "getEventById", "CalendarDbAdapter");
		}
		return calEventInfo;
	}

	/**
	 * Update exception event.
	 *
	 * @param calEventInfo
	 *            the cal event info
	 */
	public void updateExceptionEvent(CalendarEventInfo calEventInfo) {
		try {
			localCalendar.updateExceptionEvent(calEventInfo);
			// The index leads to rows of calendar_events, so an exception's words go under its series' id.
			CalendarEventInfo series = calEventInfo.getUID() == null ? null
					: localCalendar.getCalendarEventFromUID("UID", calEventInfo.getUID());
			if (series != null) {
				HashMap<Integer, Set<String>> keywordMap = createSearchKeyword(calEventInfo);
				searchStore.updateSearchKeywords(keywordMap, String.valueOf(series.getEventId()));
			}
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating exception event Failed", "updateExceptionEvent", "CalendarDbAdapter");
		}
	}

	/**
	 * Gets the event by server id.
	 *
	 * @param serverId
	 *            the server id
	 * @return the event by server id
	 */
	public CalendarEventInfo getEventByServerId(String serverId) {
		CalendarEventInfo calEventInfo = null;
		try {

			calEventInfo = localCalendar.getCalendarEventByServerId(serverId);

		} catch (MessagingException e) {
			EASLogWriter.write(e, "Getting Calendar event Failed", "getEventByServerId", "CalendarDbAdapter");
		}
		return calEventInfo;
	}

	/**
	 * Removes the all exceptions by uid.
	 *
	 * @param UID
	 *            the uid
	 */
	public void removeAllExceptionsByUID(String UID) {
		try {
			localCalendar.removeAllExceptionsUID(UID);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Removing All exceptions Failed", "removeAllExceptionsByUID", "CalendarDbAdapter");
		}
	}

	/**
	 * Sync updated event. Sends the meeting request for the event according
	 * to the user action.
	 *
	 * @param userAction
	 *            the user action
	 * @param calEventInfo
	 *            the cal event info
	 * @param clientId
	 *            the client id
	 * @param serverId
	 *            the server id
	 * @param isExceptionDeleted
	 *            the is exception deleted
	 * @return the hash map
	 */
	public HashMap<String, String> syncUpdatedEvent(int userAction, CalendarEventInfo calEventInfo, long clientId,
			String serverId, int isExceptionDeleted) {
		// Dispatch on userAction. For 0 to 3, the code travels as the fourth argument with 0 as
		// the third. For 1001 and 1002 it is the third argument with 0 as the fourth. For 1003 it
		// is both. Any other code sends nothing and returns null.
		HashMap<String, String> retData = null;
		switch (userAction) {
		case 0:
			retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, 0, userAction,
					(int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), false, -1);
			break;

		case 1:
		case 2:
		case 3:
			// Codes 1 to 3 are stored as the event's response before the request is built.
			calEventInfo.setEventResponse(userAction);
			retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, 0, userAction,
					(int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), false, -1);
			break;

		case 1001:
			retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, userAction, 0,
					(int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), false, -1);
			break;
		case 1002:

			// Only when isExceptionDeleted is 1 is the seventh argument true. It is then followed
			// by the exception start time, or by the event start date when the event is not an
			// exception.
			if (isExceptionDeleted == 1) {
				// An exception start time of -1 marks an event that is not an exception of a
				// recurring series.
				if (calEventInfo.getExceptionStartTime() != -1) {
					try {
						// The exception takes the parent's recurrence fields but has its own
						// recurrence flag cleared. If the lookup throws, the request is still sent
						// with the event's recurrence fields unchanged.
						CalendarEventInfo parentCal = localCalendar.getExceptionParentEventRecurrenceData(calEventInfo
								.getUID());
						calEventInfo.setFlagRecurrence(false);
						calEventInfo.setdayOfMonth(parentCal.getdayOfMonth());
						calEventInfo.setdayOfWeek(parentCal.getdayOfWeek());
						calEventInfo.setweekOfMonth(parentCal.getweekOfMonth());
						calEventInfo.setmonthOfYear(parentCal.getmonthOfYear());
						calEventInfo.setRecurringType(parentCal.getRecurringType());
						calEventInfo.setRecurringEvery(parentCal.getRecurringEvery());
						calEventInfo.setRecurrenceEndDate(parentCal.getRecurrenceEndDate());
					} catch (MessagingException e) {
						e.printStackTrace();
					}
					retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo,
							userAction, 0, (int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), true,
							calEventInfo.getExceptionStartTime());
				} else {
					retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, userAction,
							0, (int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), true,
							calEventInfo.getStartDate());
				}
			} else
				retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, userAction,
						0, (int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), false, -1);
			break;
		case 1003:
			retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, 1003, 1003,
					(int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), false, -1);
			break;
		}
		return retData;

	}

	/**
	 * Sync responded event To sync the response state of the inbox mail
	 * invitation.
	 *
	 * @param userAction
	 *            the user action
	 * @param eventAction
	 *            the event action
	 * @param calEventInfo
	 *            the cal event info
	 * @param clientId
	 *            the client id
	 * @param serverId
	 *            the server id
	 * @param isExceptionDeleted
	 *            the is exception deleted
	 * @return the hash map
	 */
	public HashMap<String, String> syncRespondedEvent(int userAction, int eventAction, CalendarEventInfo calEventInfo,
			long clientId, String serverId, int isExceptionDeleted) {
		HashMap<String, String> retData = null;
		// Only userAction 0 sends anything, passing eventAction through. Every other value returns
		// null.
		switch (userAction) {
		case 0:
			retData = MessagingController.getInstance(K9.app).newMeetingRequest(mAccount, calEventInfo, 0, eventAction,
					(int) calEventInfo.getEventId(), calEventInfo.getEventInboxId(), false, -1);
			break;
		}
		return retData;

	}

	/**
	 * Sync edited recurring event for the global and the exception events.
	 *
	 * @param parentEvent
	 *            the parent event
	 * @param calEventInfo
	 *            the cal event info
	 * @param clientId
	 *            the client id
	 * @param serverId
	 *            the server id
	 * @param isExceptionDeleted
	 *            the is exception deleted
	 * @return the hash map
	 */
	public HashMap<String, String> syncEditedRecurringEvent(CalendarEventInfo parentEvent, CalendarEventInfo calEventInfo,
			long clientId, String serverId, int isExceptionDeleted) {
		// Always sends 1003 in both code positions.
		return (MessagingController.getInstance(K9.app).editMeetingRequest(parentEvent, mAccount, calEventInfo,
				1003, 1003, (int) calEventInfo.getEventId(),
				calEventInfo.getEventInboxId(), false, -1));

	}

	/**
	 * Sync updated event. Sends the meeting request for the given event.
	 *
	 * @param account
	 *            the account
	 * @param calEventInfo
	 *            the cal event info
	 * @param userResponse
	 *            the user response
	 * @param messageFlag
	 *            the message flag
	 * @param collectionId
	 *            the collection id
	 * @param msgServerId
	 *            the message server id
	 * @param isExceptionDeleted
	 *            the is exception deleted
	 * @param exceptionEventId
	 *            the exception event id
	 * @return the hash map
	 */
	public HashMap<String, String> syncUpdatedEvent(Account account, CalendarEventInfo calEventInfo,
			int userResponse, int messageFlag, int collectionId, String msgServerId, boolean isExceptionDeleted,
			long exceptionEventId) {
		return (MessagingController.getInstance(K9.app).newMeetingRequest(account, calEventInfo, userResponse,
				messageFlag, collectionId, msgServerId, isExceptionDeleted, exceptionEventId));
	}

	/**
	 * Updates the event and its search keywords.
	 *
	 * @param calEventInfo
	 *            the cal event info
	 * @param isServerUpdate
	 *            the is server update
	 * @param saveAll
	 *            the save all
	 */
	public void updateEvent(CalendarEventInfo calEventInfo, boolean isServerUpdate, boolean saveAll) {
		Long insertResult = calEventInfo.getEventId();
		try {
			// An exception start time of -1 means a regular event. Only that branch re-indexes
			// search keywords, and exception events are updated without touching the search store.
			if (calEventInfo.getExceptionStartTime() == -1) // not a exception
															// event
			{
				localCalendar.updateCalendarEvent(calEventInfo, isServerUpdate,saveAll);
				//Remove the existing messageId
				searchStore.removeMessageId(insertResult.toString());
				HashMap<Integer, Set<String>> keywordMap = createSearchKeyword(calEventInfo);
				searchStore.updateSearchKeywords(keywordMap, insertResult.toString());
			} else {
				localCalendar.updateExceptionEvent(calEventInfo, isServerUpdate,saveAll);

			}
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating Calendar event Failed", "updateEvent", "CalendarDbAdapter");
		}

	}

	public void updateExceptionState(long eventId) {
		try {
			localCalendar.updateExceptionState(eventId);
		} catch (MessagingException e) {

			EASLogWriter.write(e, "Updating Calendar event Exception state Failed", "updateExceptionState",
					"CalendarDbAdapter");
		}

	}

	/**
	 * Adds the exception events for the recurring event.
	 *
	 * @param calEventInfo
	 *            the cal event info
	 */
	public void addExceptionEvents(CalendarEventInfo calEventInfo) {
		try {
			localCalendar.addSingleExceptionEvent(calEventInfo);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Adding Calendar Event Exceptions Failed", "addExceptionEvents", "CalendarDbAdapter");
		}
	}

	/**
	 * Fetch all event exceptions by uid.
	 *
	 * @param UID
	 *            the uid
	 * @return the array list
	 */
	public ArrayList<CalendarEventInfo> fetchAllEventExceptions(String UID) {
		// Starts empty, so the result is empty when nothing was added.
		ArrayList<CalendarEventInfo> calendarEventList = new ArrayList<CalendarEventInfo>();
		try {
			localCalendar.getExceptionEventsByUID(calendarEventList, UID);
		} catch (MessagingException e) {

			EASLogWriter.write(e, "Fetching all exception events Failed", "fetchAllEventExceptions", "CalendarDbAdapter");
		}
		return calendarEventList;
	}

	/**
	 * Update event response.
	 *
	 * @param calEventInfo
	 *            the cal event info
	 * @param isServerUpdate
	 *            the is server update
	 */
	public void updateEventResponse(CalendarEventInfo calEventInfo, boolean isServerUpdate) {
		try {
			// Same dispatch as updateEvent: -1 goes to the event table, anything else to the
			// exception path.
			if (calEventInfo.getExceptionStartTime() == -1) {
				localCalendar.updateEventResponse(calEventInfo, isServerUpdate);
			} else {
				localCalendar.updateExceptionResponse(calEventInfo, isServerUpdate);
			}

		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating Calendar event Failed", "updateEvent", "CalendarDbAdapter");
		}

	}

	public void updateExceptionFlagCalendarEvent(CalendarEventInfo calEventInfo, boolean isServerUpdate, boolean saveAll) {
		try {
			localCalendar.updateExceptionFlagCalendarEvent(calEventInfo, isServerUpdate,saveAll);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating Calendar event Failed", "updateEvent", "CalendarDbAdapter");
		}

	}

	public void updateExceptionEvent(CalendarEventInfo calEventInfo, boolean isServerUpdate,boolean saveAll) {
		try {
			localCalendar.updateExceptionEvent(calEventInfo, isServerUpdate,saveAll);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating Calendar event Failed", "updateEvent", "CalendarDbAdapter");
		}

	}

	/**
	 * This reponsible for providing the alarm data for the given reference id.
	 *
	 * @param refId
	 *            the ref id
	 * @return the calendar event info
	 */
	public CalendarEventInfo locateAlarmData(long refId) {
		CalendarEventInfo calEventInfo = null;
		try {
			calEventInfo = localCalendar.locateAlarmData(refId);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Getting Calendar data Failed", "Open", "CalendarDbAdapter");
		}
		return calEventInfo;
	}

	/**
	 * Update alarm data.
	 *
	 * @param eventId
	 *            the event id
	 * @param clearTime
	 *            the clear time
	 * @param snoozeTime
	 *            the snooze time
	 * @param snoozeCount
	 *            the snooze count
	 * @param hasException
	 *            the has exception
	 */
	public void updateAlarmData(long eventId, long clearTime, long snoozeTime, long snoozeCount, boolean hasException) {
		try {
			localCalendar.updateCalendarAlarm(eventId, clearTime, snoozeTime, snoozeCount, hasException);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating Calendar alarm Failed", "locateAlarmData", "CalendarDbAdapter");
		}
	}
	
	/**
	 * Creates the search keyword.
	 *
	 * @param calEventInfo the calinfo object from the event info
	 * @return the keyword sets keyed by type (9 location, 10 subject, 8 attendees, 7 organizer)
	 */
	public HashMap<Integer, Set<String>> createSearchKeyword(CalendarEventInfo calEventInfo) {
		HashMap<Integer, Set<String>> keywordMap = new HashMap<Integer, Set<String>>();
		fromKeyword = new HashSet<String>();
		toKeyword = new HashSet<String>();
		bodyKeyword = new HashSet<String>();
		subjectKeyword = new HashSet<String>();

		// the words left out come with the mail's keyword controller, whether or not mail was indexed
		Utility.VERB_KEYWORD = MessageKeywordController.getVerbKeywords();
		// Location and subject are split on spaces. Attendee and organizer addresses are split on
		// ';' after Utility.validateEmailChar.
		tokenizeKeyword(calEventInfo.getEventLocation(), " ", MailType.CALENDAR_BODY);
		tokenizeKeyword(calEventInfo.getSubject(), " ", MailType.CALENDAR_SUBJECT);
		if(calEventInfo.getAttendeeEmails()!=null){
		tokenizeKeyword(Utility.validateEmailChar(calEventInfo.getAttendeeEmails()), ";", MailType.CALENDAR_TO);
		}
		if(calEventInfo.getOrganizerEmail()!=null){
			tokenizeKeyword(Utility.validateEmailChar(calEventInfo.getOrganizerEmail()), ";", MailType.CALENDAR_FROM);
		}

		// Map keys: 9 is location (stored in bodyKeyword), 10 is subject, 8 is attendees
		// (toKeyword), and 7 is organizer (fromKeyword). These keys must match the mailType values
		// tokenizeKeyword switches on.
		keywordMap.put(MailType.CALENDAR_BODY, bodyKeyword);
		keywordMap.put(MailType.CALENDAR_SUBJECT, subjectKeyword);
		keywordMap.put(MailType.CALENDAR_TO, toKeyword);
		keywordMap.put(MailType.CALENDAR_FROM, fromKeyword);
		return keywordMap;
	}

	/**
	 * Tokenize keyword.
	 *
	 * @param keyword
	 *            the keyword
	 * @param delimeter
	 *            the delimeter split the keyword string with the delimeter
	 * @param mailType
	 *            the mail type
	 */
	private void tokenizeKeyword(String keyword, String delimeter, int mailType) {

		if (keyword != null) {
			// StringTokenizer treats consecutive delimiters as one, so no empty tokens appear. A
			// null keyword adds nothing.
			StringTokenizer stk = new StringTokenizer(keyword, delimeter);
			while (stk.hasMoreTokens()) {
				try {
					String messageKeyword = (String) stk.nextElement();
					// Tokens of two characters or fewer are dropped. The VERB_KEYWORD check and
					// the stored form use the lowercased token. For example, "Q3
					// plan review" drops "Q3" and keeps "plan" and "review" unless VERB_KEYWORD
					// lists them. Repeats collapse because the targets are sets.
					if (messageKeyword.length() > 2) {
						if (mailType == MailType.CALENDAR_BODY) {
							if (!Utility.VERB_KEYWORD.contains(messageKeyword.toLowerCase()))
								bodyKeyword.add(messageKeyword.toLowerCase());
						} else if (mailType == MailType.CALENDAR_TO) {
							if (!Utility.VERB_KEYWORD.contains(messageKeyword.toLowerCase()))
								toKeyword.add(messageKeyword.toLowerCase());
						} else if (mailType == MailType.CALENDAR_FROM) {
							if (!Utility.VERB_KEYWORD.contains(messageKeyword.toLowerCase()))
								fromKeyword.add(messageKeyword.toLowerCase());
						} else if (mailType == MailType.CALENDAR_SUBJECT) {
							if (!Utility.VERB_KEYWORD.contains(messageKeyword.toLowerCase()))
								subjectKeyword.add(messageKeyword.toLowerCase());
						}
					}
				} catch (Exception e) {
					// A failing token is logged and tokenizing continues with the next one. A
					// mailType other than 7 to 10 adds nothing.
					EASLogWriter.write(e, "Tokenizing Keyword failed", "tokenizeKeyword", "CalendarDbAdapter");
				}
			}

		}

	}
	
	public ArrayList<CalendarEventInfo> searchCalendarEvent(String searchKeyword) {
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = searchStore.calenderSearch(searchKeyword);
		} catch (Exception e) {
			EASLogWriter.write(e, "Searching Calendar Event failed", "searchCalendarEvent", "CalendarDbAdapter");
		}
		return eventList;
	}
	
	public ArrayList<CalendarEventInfo> getSearchedEvents(String searchKeyword) {
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = searchStore.searchCalenderEvents(searchKeyword);
		} catch (Exception e) {
			EASLogWriter.write(e, "Searching Calendar Event failed", "searchCalendarEvent", "CalendarDbAdapter");
		}
		return eventList;
	}
	
	public void removeEvent(long eventId) {
		try {
			// The row is removed before the search entry. If the removal throws, the search entry
			// is left in place.
			localCalendar.removeEvent(eventId);
			searchStore.removeMessageId(String.valueOf(eventId));
		} catch (Exception e) {
			EASLogWriter.write(e, "Removing Calendar Event failed", "removeEvent", "CalendarDbAdapter");
		}
	}
	
	public ArrayList<CalendarEventInfo> getMonthEventList(long startDate,long endDateTime){
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = localCalendar.getMonthEventList(startDate,endDateTime);
		} catch (Exception e) {
			EASLogWriter.write(e, "Geting Calendar Event failed", "getEventList", "CalendarDbAdapter");
		}
		return eventList;
	}
	
	public ArrayList<CalendarEventInfo> getOfflineEventList(){
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = localCalendar.getOfflineEventList();
		} catch (Exception e) {
			EASLogWriter.write(e, "Geting Offline Events failed", "getOfflineEventList", "CalendarDbAdapter");
		}
		return eventList;
	}
	
	public ArrayList<CalendarEventInfo> getPartialEventList(long startDate,long endDateTime,boolean isCalledFromAlarm){
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = localCalendar.getPartialEventList(startDate,endDateTime,isCalledFromAlarm);
		} catch (Exception e) {
			EASLogWriter.write(e, "Geting Calendar Event failed", "getPartialEventList", "CalendarDbAdapter");
		}
		return eventList;
	}
	public ArrayList<CalendarEventInfo> getTabletPartialEventList(long startDate, long endDateTime){
		ArrayList<CalendarEventInfo> eventList = new ArrayList<CalendarEventInfo>();
		try {
			eventList = localCalendar.getTabletPartialEventList(startDate,endDateTime);
		} catch (Exception e) {
			EASLogWriter.write(e, "Geting Calendar Event failed", "getTabletPartialEventList", "CalendarDbAdapter");
		}
		return eventList;
	}
	
	public ArrayList<CalendarEventInfo> getExceptionEventsByUID(String UID){
		// Returns null on failure.
		ArrayList<CalendarEventInfo> eventList = null;
		try {
			eventList = localCalendar.getExceptionEventsByUID(UID);
		} catch (Exception e) {
			EASLogWriter.write(e, "Fetching Calendar exception events failed", "getExceptionEventsByUID", "CalendarDbAdapter");
		}
		return eventList;
	}
	
	public void updateRecurrenceEndDate(long eventId,long recurrenceEndDate){
		try {
			this.localCalendar.updateRecurrenceEndDate(eventId, recurrenceEndDate);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Updating event recurrence end date failed", "updateRecurrenceEndDate", "CalendarDbAdapter");
		}
	}
	
	public CalendarEventInfo getExceptionsForNewRecurrence(ArrayList<CalendarEventInfo> exceptionsList,String uid, long newRecurrenceDate, 
			boolean isBeforeNewRecurrenceStartDate) {
		try {
			// Always returns null. The only output the caller can read is what the call leaves in
			// exceptionsList.
			this.localCalendar.getExceptionsForNewRecurrence(exceptionsList,uid, newRecurrenceDate, isBeforeNewRecurrenceStartDate);
		} catch (MessagingException e) {
			EASLogWriter.write(e, "Fetching exceptions for new recurrence failed", "getExceptionsForNewRecurrence", "CalendarDbAdapter");
		}
		return null;
	}
	
	public void deleteExceptions(ArrayList<Long> eventIds){
		try {
			this.localCalendar.deleteExceptions(eventIds);
		} catch (MessagingException e) {
			EASLogWriter.write(e,"Deleting exceptions Failed" , "deleteExceptions", "CalendarDbAdapter");
		}
	}
	
	public boolean isMeetingOverlapping(long startTime, long endTime, long eventId){
		 // Uses the device's default time zone, so "day" means the local calendar day.
		 Calendar nowDate = Calendar.getInstance();

		 nowDate.setTimeInMillis(startTime);
		 // startTime is truncated to local midnight. add(Calendar.DATE, 1) gives the next midnight
		 // even on 23- or 25-hour days, which a fixed 86,400,000 ms step would miss.
		 nowDate.set(Calendar.HOUR_OF_DAY, 0);
		 nowDate.set(Calendar.MILLISECOND, 0);
		 nowDate.set(Calendar.MINUTE, 0);
		 nowDate.set(Calendar.SECOND, 0);
   
		 long selectedStartTime = nowDate.getTimeInMillis();
		 nowDate.add(Calendar.DATE, 1);
		 long selectedEndTime  = nowDate.getTimeInMillis();;

		try {
			// Only events on startTime's local day are checked. A meeting running past midnight is
			// not compared with the next day's events.
			ArrayList<CalendarEventInfo> orginalEventList = getPartialEventList(selectedStartTime,
					selectedEndTime,false);
			ArrayList<CalendarEventInfo> filteredMultiDayEventList = CalendarUtility
					.getMultiDayEventList(orginalEventList);
			CalendarUtility.populateMultiDayEventCache(selectedStartTime, filteredMultiDayEventList);
			ArrayList<CalendarEventInfo> todaysEventList = CalendarUtility.getFilteredEventListForAgendaView(
					orginalEventList,selectedStartTime, getLocalStore(),
					false);
			Iterator<CalendarEventInfo> iterator = todaysEventList.iterator();
			CalendarEventInfo calInfo;
			long eventStartTime;
			while(iterator.hasNext()){
				calInfo = iterator.next();
				eventStartTime = calInfo.getStartDate();
				// The event being edited is skipped so it does not conflict with itself.
				if(eventId != calInfo.getEventId()){
					// Intervals are half-open. It overlaps if the new start falls inside an
					// existing event, or an existing event starts inside the new one. With an
					// existing 10:00 to 11:00, a new 11:00 to 12:00 does not overlap, but 10:30 to
					// 11:30 does.
					if((startTime >= eventStartTime && startTime < calInfo.getEndDate())||(eventStartTime >= startTime && eventStartTime < endTime))
						return true;
				}
			}
		} catch (MessagingException e) {
			// On failure the result is false, meaning no overlap.
			EASLogWriter.write(e, "Getting Events List for day view failed", "createAgendaView", "CalendarMainActivity");
		}
		return false;
	}
}
