package com.zenrivio.apps.easmail.email.activesync.parser;

import android.util.Base64;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncManager;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.EasMailRTFParser;
import com.zenrivio.apps.easmail.helper.RTFToPlainTextConverter;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.store.LocalStore;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Code for parsing the calendar in exchange server
 */
public class EASCalendarSyncParser extends EASParser {

	/*
	 * A time zone, as used in Microsoft EAS protocol, occupies a total of 172
	 * bytes
	 */

	/*
	 * These are offsets in bytes within the time zone block
	 */

	/*
	 * The time zone bias, in minutes, for converting from UTC (e.g. USA PDT)
	 */
	static final int MSFT_TIME_ZONE_BIAS_OFFSET = 0;
	/* The name of the non-daylight time zone (e.g. Pacific Standard Time) */
	static final int MSFT_TIME_ZONE_STANDARD_NAME_OFFSET = 4;
	/* A "SystemTime" Microsoft block that indicates when we revert to non-DST */
	static final int MSFT_TIME_ZONE_STANDARD_DATE_OFFSET = 68;
	/* The number of minutes to add to the time bias for non-DST */
	static final int MSFT_TIME_ZONE_STANDARD_BIAS_OFFSET = 84;
	/* The name of the daylight-savings time zone (e.g. Pacific Daylight Time) */
	static final int MSFT_TIME_ZONE_DAYLIGHT_NAME_OFFSET = 88;
	/* A "SystemTime" Microsoft block that indicates when we switch to DST */
	static final int MSFT_TIME_ZONE_DAYLIGHT_DATE_OFFSET = 152;
	/* The number of minutes to add to the time bias for DST */
	static final int MSFT_TIME_ZONE_DAYLIGHT_BIAS_OFFSET = 168;

	/* The size of a wide character in Microsoft EAS */
	static final int MSFT_WCHAR_SIZE = 2;
	/* The size of a word in Microsoft EAS */
	static final int MSFT_WORD_SIZE = 2;
	/* The size of a long in Microsoft EAS */
	static final int MSFT_LONG_SIZE = 4;
	/* The size in bytes of Microsoft's internal representation of a time zone */
	static final int MSFT_TIME_ZONE_SIZE = 172;

	static final long DAYS = 24 * 60 * 60 * 1000;
	/* The number of milliseconds in an hour */
	static final int HOURS = 60 * 60 * 1000;
	/* The number of milliseconds in a minute */
	static final int MINUTES = 60 * 1000;
	/* The number of milliseconds in a second */
	static final int SECONDS = 1000;
	/* The current year, computed once */
	static final int sCurrentYear = new GregorianCalendar().get(Calendar.YEAR);
	private ArrayList<CalendarEventInfo> calendarResult = new ArrayList<CalendarEventInfo>();
	private ArrayList<CalendarEventInfo> deletedCalendar = new ArrayList<CalendarEventInfo>();
	private ArrayList<CalendarEventInfo> updateCalendar = new ArrayList<CalendarEventInfo>();

	/* Indexes within the date block for various components */
	static final int MSFT_SYSTEMTIME_YEAR = 0;
	/**
	 * Each field is a 2-byte WORD, so the offsets step by 2. The second and millisecond words, at
	 * 12 and 14, are not read.
	 */
	static final int MSFT_SYSTEMTIME_MONTH = 2;
	static final int MSFT_SYSTEMTIME_DAY_OF_WEEK = 4;
	static final int MSFT_SYSTEMTIME_DAY = 6;
	static final int MSFT_SYSTEMTIME_HOUR = 8;
	static final int MSFT_SYSTEMTIME_MINUTE = 10;

	/* The size of a date block in Microsoft's representation */
	static final int MSFT_SYSTEMTIME_SIZE = 16;
	private int calendarCount = 0;

	/*
	 * Layout of a time zone block: int32 bias (time zone = UTC + bias);
	 * wchar_t standardName[32]; SYSTEMTIME standardDate; int32 standardBias;
	 * wchar_t daylightName[32]; SYSTEMTIME daylightDate; int32 daylightBias.
	 *
	 * A SYSTEMTIME consists of 8 16-bit WORD values: wYear; wMonth (1-12);
	 * wDayOfWeek (0-6); wDay (week of month, 5 meaning the last one); wHour;
	 * wMinute; wSecond; wMilliseconds. A wMonth of zero means the date is
	 * empty and should be ignored.
	 */

	/**
	 * Constructor
	 */
	public EASCalendarSyncParser(InputStream in) throws IOException {
		super(in);
	}

	/**
	 * function to return the calendar results
	 * 
	 * @return calendarResult the added calendar result list
	 */
	public ArrayList<CalendarEventInfo> getCalendarResult() {
		// Returns the same list the parser fills, not a copy.
		return calendarResult;
	}

	/**
	 * function to return the deleted calendar results
	 * 
	 * @return deletedCalendar the deleted calendar result list
	 */
	public ArrayList<CalendarEventInfo> getDeletedCalendarResult() {
		return deletedCalendar;
	}

	/**
	 * function to return the updated calendar results
	 * 
	 * @return updateCalendar the updated calendar result list
	 */
	public ArrayList<CalendarEventInfo> getUpdateCalendarResult() {
		return updateCalendar;

	}

	/**
	 * function to parse the calendar result
	 * 
	 * @return result the result from the server
	 * @throws IOException
	 * @throws MessagingException
	 */
	@Override
	public HashMap<String, String> parse() throws IOException,
			MessagingException {
		// Fill this with the results of parsing the XML stream
		HashMap<String, String> result = new HashMap<String, String>();
		// A flag is set if more data is available
		boolean moreAvailable = false;
		// The stream must open with tag 5; otherwise EasParserException is thrown.
		if (nextTag(0) != 5)
			throw new EasParserException();
		while (nextTag(0) != 3) {
			if (tag == 15 || tag == 28) {
				// not skipped; their child tags are read by this loop
			} else if (tag == 14) { // status
				result.put("Status", getValueInt() + "");
			} else if (tag == 11) { // sync key
				result.put("SyncKey", getValue());
			} else if (tag == 22) { // commands
				commandsParser();
			} else if (tag == 20) { // more available
				moreAvailable = true;
			} else {
				skipTag();
			}
		}
		// moreAvailable is true when its tag is present at all; the tag's value is never read.
		result.put("moreAvailable", moreAvailable + "");
		result.put("ResultCount", calendarCount + "");

		return result;
	}

	/**
	 * Parser for the commands coming from the server. Looks for adds, deletes,
	 * and changes
	 * 
	 * @throws IOException
	 * @throws MessagingException
	 */
	public void commandsParser() throws IOException, MessagingException {
		while (nextTag(22) != 3) {
			if (tag == 7) // add
				parserApplicationdata();
			else if (tag == 9) // delete
				deleteParser(deletedCalendar, tag);
			else if (tag == 8) // change
				updatParser(updateCalendar, tag);
			else{
				skipTag();
			}
		}
	}

	/**
	 * function to delete the calendar
	 * 
	 * @param deletes
	 * @param entryTag
	 * @throws IOException
	 */
	void deleteParser(ArrayList<CalendarEventInfo> deletes, int entryTag)
			throws IOException {
		// Each server id in a delete yields its own entry carrying only that id.
		while (nextTag(entryTag) != 3) {
			switch (tag) {
			case 13: // server id
				CalendarEventInfo delMsg = new CalendarEventInfo();
				delMsg.setServerId(getValue());
				deletes.add(delMsg);
				break;
			default:
				skipTag();
			}
		}
	}

	/**
	 * function to update the calendar
	 * 
	 * 
	 * @param update
	 * @param entryTag
	 * @throws IOException
	 */
	void updatParser(ArrayList<CalendarEventInfo> update, int entryTag)
			throws IOException {
		Account account;
		// One object per change element; it is added to the list even when no server id arrives.
		CalendarEventInfo updtaeMsg = new CalendarEventInfo();
			while (nextTag(entryTag) != 3) {
			switch (tag) {
			case 29: // application data
				try {
					parseProperties(updtaeMsg);
				} catch (MessagingException e) {
					EASLogWriter.write(e,
							"CalenderEventInfo parse updation failed",
							"updatParser", "EASCalendarSyncParser");
				}
				break;
			case 13: // server id
				updtaeMsg.setServerId(getValue());
				// Looks up the default account, not necessarily the account being synced.
				account = Preferences.getPreferences(K9.app)
						.getDefaultAccount();
				try {
					LocalStore localStore = account.getLocalStore();
					LocalStore.LocalCalendar localCalendar = localStore.new LocalCalendar(
							account.getAccountNumber());
					localCalendar.open();
					// Fills updtaeMsg from the locally stored event that has this server id.
					localCalendar
							.getCalendarEventFromServerId(
									"serverId",
									updtaeMsg.getServerId(), updtaeMsg);
					localCalendar.close();
				} catch (MessagingException me) {
					EASLogWriter.write(me,
							"Exception Occured while geting calendar details from DB",
							"updatParser", "EASCalendarSyncParser");
				}

				break;
			default:
				skipTag();
				break;
			}
		}
		// A change without a recurrence element clears all recurrence fields.
		if (!updtaeMsg.isRecurrenceTagComing()) {
			updtaeMsg.setRecurrenceEndDate(0L);
			updtaeMsg.setRecurringType(0);
			updtaeMsg.setRecurringEvery(0);
			updtaeMsg.setFlagRecurrence(false);
		}
		update.add(updtaeMsg);

	}

	/**
	 * function to parse the application data
	 * 
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void parserApplicationdata() throws IOException,
			MessagingException {
		// Created lazily by whichever child tag comes first.
		CalendarEventInfo msg = null;
		while (nextTag(7) != 3) {
			if (tag == 29) { // application data
				if (msg == null) {
					msg = new CalendarEventInfo();
				}
				parseProperties(msg);
			} else if (tag == 13) { // server id
				if (msg == null) {
					msg = new CalendarEventInfo();
				}
				String serverId = getValue();
				msg.setServerId(serverId);

			} else {

				skipTag();
			}

		}
		// If an add has neither child tag, null is appended, so the list can hold null entries.
		calendarResult.add(msg);
		calendarCount++;

	}

	/**
	 * Return a long from four bytes in a byte array, at given offset Bytes are
	 * in low-to-high order (i.e. Intel order)
	 * 
	 * @param bytes
	 *            The source array
	 * @param offset
	 *            The starting offset in the array
	 * @return The long value
	 */
	static int getLong(byte[] bytes, int offset) {
		int val = 0;
		// Little-endian read: bytes E0 01 00 00 give 480.
		val = bytes[offset++] & 0xFF;
		val += (bytes[offset++] & 0xFF) << 8;
		val += (bytes[offset++] & 0xFF) << 16;
		// The top byte is shifted into bit 31, so bytes FF FF FF C4 give -60 as a signed int.
		return val + ((bytes[offset] & 0xFF) << 24);
	}

	/**
	 * Return a word from two bytes in a byte array, at given offset Bytes are
	 * in low-to-high order (i.e. Intel order)
	 * 
	 * @param bytes
	 *            The source array
	 * @param offset
	 *            The starting offset in the array
	 * @return The word value
	 */
	static int getWord(byte[] bytes, int offset) {
		// Unsigned little-endian 16-bit read, range 0 to 65535.
		int val = (bytes[offset++] & 0xFF);
		return val + ((bytes[offset] & 0xFF) << 8);
	}

	/**
	 * Write a word to two bytes in a byte array, at given offset Bytes are in
	 * low-to-high order (i.e. Intel order)
	 * 
	 * @param bytes
	 *            The target array
	 * @param offset
	 *            The starting offset in the array
	 * @param val
	 *            The word value to write
	 */
	static void setWord(byte[] bytes, int offset, int val) {
		// Writes the low byte first, matching getWord.
		bytes[offset++] = (byte) (val & 0xFF);
		bytes[offset] = (byte) ((val >> 8) & 0xFF);
	}

	/**
	 * Extract a TimeZoneDate object from a SystemTime block in a time zone
	 * 
	 * @param bytes
	 *            The byte array that contains the time zone
	 * @param offset
	 *            Where in that array the SystemTime block is located
	 * @return A TimeZoneDate object, if this SystemTime block denotes a date;
	 *         otherwise null
	 */
	static TimeZoneDate getTimeZoneDateFromSystemTime(byte[] bytes, int offset) {
		TimeZoneDate tzd = new TimeZoneDate();
		tzd.year = Integer.toString(getWord(bytes,
				offset + MSFT_SYSTEMTIME_YEAR));
		// If there's no month, then this is not a valid SYSTEMTIME
		int monthOffset = offset + MSFT_SYSTEMTIME_MONTH;
		int smonth = getWord(bytes, monthOffset);
		// A month of zero marks an empty SYSTEMTIME, so callers receive null.
		if (smonth == 0) {
			return null;
		} else {
			tzd.month = smonth - 1; // Calendar uses base 0
		}
		// Get day of week offset
		int dayOfWeekOffset = offset + MSFT_SYSTEMTIME_DAY_OF_WEEK;
		// Convert from Sunday = 0 to our standard Sunday = 1
		tzd.dayOfWeek = getWord(bytes, dayOfWeekOffset) + 1;
		// Get week of month offset
		int dayOffset = offset + MSFT_SYSTEMTIME_DAY;
		// Get week of month
		int wom = getWord(bytes, dayOffset);
		// Microsoft uses 5 for the last week in the month; Calendar uses -1
		if (wom == 5) {
			// For example, month word 3, weekday 0 and week 5 become Calendar month 2, Sunday (1)
			// and the last week (-1).
			tzd.day = -1;
		} else {
			tzd.day = wom; // Just use specified day of week
		}
		// Get hour offset
		int hourOffset = offset + MSFT_SYSTEMTIME_HOUR;
		// Get hour of day
		tzd.hour = getWord(bytes, hourOffset);
		// Get minute offset
		int minuteOffset = offset + MSFT_SYSTEMTIME_MINUTE;
		// Minutes are also a WORD
		tzd.minute = getWord(bytes, minuteOffset);
		// For example, hour 2 and minute 30 give 9,000,000 ms.
		tzd.time = tzd.hour * HOURS + tzd.minute * MINUTES;
		return tzd;
	}

	/**
	 * Determine the time (GMT) for a particular date and timezone in the
	 * current year.
	 * 
	 * @param timeZone
	 *            The TimeZone in question
	 * @param tzd
	 *            The TimeZoneDate in question
	 * @return System time (GMT) in ms of the transition
	 */
	static long getMillisAtTimeZoneDateTransition(TimeZone timeZone,
			TimeZoneDate tzd) {
		// Fields not set below, such as milliseconds, keep their values from the current time. The
		// one-minute probes leave room for this.
		Calendar testCalendar = Calendar.getInstance(timeZone);
		// Always tests transitions in the year fixed when the class loaded, not in tzd.year.
		testCalendar.set(Calendar.YEAR, sCurrentYear);
		testCalendar.set(Calendar.MONTH, tzd.month);
		testCalendar.set(Calendar.DAY_OF_WEEK, tzd.dayOfWeek);
		// A value of -1 selects the last matching weekday of the month.
		testCalendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, tzd.day);
		testCalendar.set(Calendar.HOUR_OF_DAY, tzd.hour);
		testCalendar.set(Calendar.MINUTE, tzd.minute);
		testCalendar.set(Calendar.SECOND, 0);
		return testCalendar.getTimeInMillis();
	}

	/**
	 * Converts a time zone as used by Microsoft to a Java time zone ID.
	 * 
	 * Among the time zones with the raw offset of the block, the one whose DST
	 * start, DST end and DST savings in the current year match the block is
	 * returned. Failing that, the first of them that observes daylight time is
	 * used, else the first of them. If no time zone has this offset, the
	 * device time zone is used.
	 * 
	 * @param timeZone
	 *            A base64 encoded string representing the time zone to convert
	 * @return the java version of the time zone
	 */
	static String converTimeZoneToStr(String timeZone) {
		// Decode the Microsoft time zone block
		byte[] timeZoneBytes = Base64.decode(timeZone, Base64.DEFAULT);
		// Blocks shorter than 172 bytes fall back to the device zone. A string that is not valid
		// Base64 makes Base64.decode throw before this check.
		if (timeZoneBytes == null || timeZoneBytes.length < MSFT_TIME_ZONE_SIZE)
			// Incomplete time zone block, so use the device time zone
			return CalendarConstant.DEVICE_TIMEZONE.getID();
		// The bias is stored in minutes; negate it to get the raw offset in ms
		int bias = -1 * getLong(timeZoneBytes, MSFT_TIME_ZONE_BIAS_OFFSET)
				* MINUTES;
		// A stored bias of 480 gives -28,800,000 ms here, so only zones 8 hours behind UTC are
		// candidates. The first of these is the fallback answer.
		String[] sTimeZones = TimeZone.getAvailableIDs(bias);
		if (sTimeZones.length > 0)
			// Return this if we can't find a match
			timeZone = sTimeZones[0];
		else
			// No time zone has this offset, so use the device time zone
			return CalendarConstant.DEVICE_TIMEZONE.getID();
		// Without a standard date, the first zone for this offset is returned and no DST matching
		// is done.
		TimeZoneDate tzd = getTimeZoneDateFromSystemTime(timeZoneBytes,
				MSFT_TIME_ZONE_STANDARD_DATE_OFFSET);
		// If we don't get a standard date, use the first for this offset;
		// otherwise, try to find a matching TimeZone
		if (tzd != null) {
			// Get the TimeZone starting date for daylight savings
			TimeZoneDate tzdStart = getTimeZoneDateFromSystemTime(
					timeZoneBytes, MSFT_TIME_ZONE_DAYLIGHT_DATE_OFFSET);
			// Negated daylight bias in ms. A daylight bias of -60 gives 3,600,000, which is
			// compared against getDSTSavings().
			long stdOffset = -1
					* getLong(timeZoneBytes,
							MSFT_TIME_ZONE_DAYLIGHT_BIAS_OFFSET) * MINUTES;
			/*
			 * For each time zone with this offset, we're going to try to match
			 * the starting and ending DST dates in the MSFT TimeZone with
			 * actual TimeZone DST transitions; we do this by finding out
			 * the times (in GMT) in the current year of those transitions.
			 */
			for (String sTimeZone : sTimeZones) {
				TimeZone tz = TimeZone.getTimeZone(sTimeZone);
				// A zone matches only if DST is off one minute before the computed start
				// transition and on one minute after it.
				long dstStart = getMillisAtTimeZoneDateTransition(tz, tzdStart);
				Date startTransitionMinusOneMinute = new Date(dstStart
						- MINUTES);
				Date startTransitionPlusOneMinute = new Date(dstStart + MINUTES);
				// Make sure the date prior indicates that DST is not in effect,
				// and the date after indicates that it is
				if (tz.inDaylightTime(startTransitionMinusOneMinute)
						|| !tz.inDaylightTime(startTransitionPlusOneMinute))
					continue;
				// Get the ending date; this is where we revert to standard time
				// This also has to match
				TimeZoneDate stopTzd = getTimeZoneDateFromSystemTime(
						timeZoneBytes, MSFT_TIME_ZONE_STANDARD_DATE_OFFSET);
				long dstStop = getMillisAtTimeZoneDateTransition(tz, stopTzd);
				// Steps back by the DST savings plus one minute, so the probe lands before the
				// local fall-back time.
				Date stopTransitionMinusDstOffsetAndOneMinute = new Date(
						dstStop - (stdOffset + MINUTES));
				Date stopTransitionPlusOneMinute = new Date(dstStop + MINUTES);
				// Make sure that right before the stop transition, DST is
				// in effect, and after, it isn't
				if (!tz.inDaylightTime(stopTransitionMinusDstOffsetAndOneMinute)
						|| tz.inDaylightTime(stopTransitionPlusOneMinute))
					continue;
				// Get the DST adjustment for this time zone
				int tzStdOffset = tz.getDSTSavings();
				// If it doesn't match this event, go check next tz
				if (stdOffset != tzStdOffset)
					continue;
				// We have a match, so return this time zone
				return tz.getID();
			}
			// With no exact match, the first candidate that observes daylight time is preferred
			// over the first candidate.
			for (String sTimeZone : sTimeZones) {
				if (CalendarUtility.getTimeZoneById(sTimeZone)
						.useDaylightTime()) {
					timeZone = sTimeZone;
					break;
				}
			}
		}
		return timeZone;
	}

	/**
	 * gets the recurrance type
	 * 
	 * @param type
	 * @return type
	 */
	public int getRecurranceType(int type) {
		// Maps server recurrence codes to internal ones: 0→1, 1→2, 2→4, 3→6, 5→5 and 6→7. Code 4
		// and any unlisted code give 0.
		switch (type) {
		case 0:
			type = 1;
			break;
		case 1:
			type = 2;
			break;
		case 2:
			type = 4;
			break;
		case 3:
			type = 6;
			break;
		case 5:
			type = 5;
			break;
		case 6:
			type = 7;
			break;
		default:
			type = 0;
		}
		return type;
	}

	/**
	 * Parse the exception tag in the calendar event information
	 * 
	 * @param mainMsg
	 * @param msg
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void exceptionParser(CalendarEventInfo mainMsg,
			CalendarEventInfo msg) throws IOException, MessagingException {

		// Copies the parent's fields first, so the exception only overrides the fields it sends.
		msg.setAttendeeEmails(mainMsg.getAttendeeEmails());
		msg.setOrganizerEmail(mainMsg.getOrganizerEmail());
		msg.setOrganizerName(mainMsg.getOrganizerName());
		msg.setDescription(mainMsg.getDescription());
		msg.setEventLocation(mainMsg.getEventLocation());
		// assigning start time to exception as starttime is not parsed here.
		msg.setExceptionStartTime(mainMsg.getStartDate());
		msg.setEventTimeZone(mainMsg.getEventTimeZone());
		msg.setServerId(mainMsg.getServerId());
		msg.setEventInboxId(mainMsg.getEventInboxId());
		msg.setSubject(mainMsg.getSubject());
		msg.setUID(mainMsg.getUID());
		msg.setEventResponse(mainMsg.getEventResponse());
		msg.setFlagAllDay(mainMsg.isFlagAllDay());
		msg.setStartDate(mainMsg.getStartDate());
		msg.setEndDate(mainMsg.getEndDate());
		msg.setBusyStatus(mainMsg.getBusyStatus());
		// Tracks whether an end time tag arrived; this decides whether the end is derived after
		// the loop.
		boolean isEndTimeParse = false;

		// Reset the deleted flag for this exception
		msg.setExceptionDeleted(0);
		while (nextTag(29) != 3) {
			switch (tag) {
			case 294: // subject
				msg.setSubject(getValue());
				break;
			case 279: // location
				msg.setEventLocation(getValue());
				break;
			case 262: // all day event
				if (getValueInt() == 1)
					msg.setFlagAllDay(true);
				else
					msg.setFlagAllDay(false);
				break;
			case 295: // start time
				SimpleDateFormat startTime = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss'Z'");
				startTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
				try {
					startTime.parse(getValue());

				} catch (ParseException e) {
				}
				msg.setStartDate(startTime.getCalendar().getTimeInMillis());
				break;
			case 274: // end time
				isEndTimeParse = true;
				SimpleDateFormat endTime = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss'Z'");
				endTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
				try {
					endTime.parse(getValue());

				} catch (ParseException e) {
				}
				msg.setEndDate(endTime.getCalendar().getTimeInMillis());
				break;
			case 267:
				msg.setDescription(getValue());
				break;
			case 269: // busy status
				msg.setBusyStatus(getValueInt());
				break;
			case 292: // reminder minutes before
				msg.setAlert(getValueInt());
				break;
			case 1098: // body
				parserBody(msg);
				break;
			case 310: // response type
				int response = getValueInt();

				switch (response) {

				case 0:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
					break;
				case 2:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
					break;
				case 5:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
					break;
				case 3:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
					break;
				case 4:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
					break;
				case 1:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
					break;

				}
				break;

			case 280: // meeting status
				int meetingStatus = getValueInt();
				msg.setMeetingStatus(meetingStatus);

				if (meetingStatus == 0) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
				} else if (meetingStatus == 7) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
				} else {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DEFAULT);
				}
				break;
			case 263: // attendees
				parserAttendees(msg);
				break;
			case 265:
				parserAttendees(msg);
				break;

			case 278: // exception start time
				// Set Exception start time from this tag
				SimpleDateFormat exceptionStartTime = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss'Z'");
				exceptionStartTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
				try {
					exceptionStartTime.parse(getValue());

				} catch (ParseException e) {
				}
				Calendar startExcCal = exceptionStartTime.getCalendar();
				msg.setExceptionStartTime(startExcCal.getTimeInMillis());
				break;
			case 277: // exception deleted
				// Set ExceptionDeleted value from this Tag
				msg.setExceptionDeleted(getValueInt());
				break;
			default:
				skipTag();
			}
		}
		// set the response for exception
		if (msg.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_FREE) {
			// Busy status decides the response here (0 gives 2, anything else 1) and replaces what
			// the response type and meeting status tags set.
			msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
		} else
			msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
		// if Event is created by logged in user set the exception response to
		// accept
		if (msg.getOrganizerEmail() != null) {
			// An exception in an event organised by the default account always gets response 1.
			if (msg.getOrganizerEmail().equalsIgnoreCase(
					Preferences.getPreferences(K9.app).getDefaultAccount()
							.getEmail())) {
				msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
			}
		}
		// if Exception is deleted set its Start date as exception start time
		if (msg.getExceptionDeleted() == 1) {
			// A deleted exception takes its exception start time as its start date.
			msg.setStartDate(msg.getExceptionStartTime());
		}

		// Handling the case when end time tag missing for the exception block
		if (!isEndTimeParse) {
			// Without an end tag, the end is derived from the exception start. Multi-day spans
			// keep their length; otherwise the parent's end time of day is used.
			Calendar excStartDate = Calendar.getInstance();
			Calendar excEndCal = Calendar.getInstance();
			excStartDate.setTimeInMillis(msg.getExceptionStartTime());
			excEndCal.setTimeInMillis(msg.getEndDate());
			if (CalendarUtility.isMultiDayEvent(excStartDate, excEndCal)) {
				// Duration in whole minutes. For example, a span of 90,000,000 ms gives 1500.
				long durationInMinut = (excEndCal.getTimeInMillis() - excStartDate
						.getTimeInMillis())
						/ (1000 * 60);

				msg.setEndDate(msg.getStartDate()
						+ (excEndCal.getTimeInMillis() - excStartDate
								.getTimeInMillis()));
				msg.setDuration(durationInMinut);
			} else {
				// Same-day case: the exception start date with the parent's end hour, minute and
				// second, taken in the device time zone. For example, a start at 10:00 and a
				// parent end at 11:30 give 11:30 that day.
				Calendar endCal = Calendar.getInstance();
				endCal.setTimeInMillis(msg.getExceptionStartTime());
				Calendar tempCal = Calendar.getInstance();
				tempCal.setTimeInMillis(mainMsg.getEndDate());
				// setting hours and minutes to End Date for an exception
				endCal.set(Calendar.HOUR_OF_DAY,
						tempCal.get(Calendar.HOUR_OF_DAY));
				endCal.set(Calendar.MINUTE, tempCal.get(Calendar.MINUTE));
				endCal.set(Calendar.SECOND, tempCal.get(Calendar.SECOND));
				msg.setEndDate(endCal.getTimeInMillis());

			}
		}
	}

	/**
	 * Parse the Exceptions sent by the server with the event
	 * 
	 * @param msg
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void exceptionsParser(CalendarEventInfo msg) throws IOException,
			MessagingException {
		// Each exception is built from the parent's current fields, so properties parsed after
		// this element are not inherited.
		while (nextTag(276) != 3) {
			switch (tag) {
			case 275: // exception
				CalendarEventInfo exceptionMsg = new CalendarEventInfo();
				if (msg != null) {

					exceptionParser(msg, exceptionMsg);
					if (exceptionMsg != null) {
						msg.setException(exceptionMsg);
					}
				}
				break;

			default:
				skipTag();
			}
		}
	}

	/**
	 * function to parse the properties
	 * 
	 * @param msg
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void parseProperties(CalendarEventInfo msg) throws IOException,
			MessagingException {

		// Starts at -1. The value 0 is set only by meeting status, and a 0 after the loop triggers
		// the fallback rules at the end.
		msg.setEventResponse(-1);

		while (nextTag(29) != 3) {

			switch (tag) {
			case 13: // server id
				msg.setServerId(getValue());
				break;

			case 263: // attendees
				parserAttendees(msg);
				break;

			case 280: // meeting status
				int meetingStatus = getValueInt();
				msg.setMeetingStatus(meetingStatus);

				// Status 3 gives 2, unless the default account's server type matches the string
				// tested here. A later response type tag overrides the value.
				if (meetingStatus == 0 || meetingStatus == 1) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
				} else if (meetingStatus == 7) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
				} else if (meetingStatus == 3) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DEFAULT);

					Account account = Preferences
							.getPreferences(K9.app).getDefaultAccount();
					if (account != null) {
						if (!account.getServerType()
								.equalsIgnoreCase("Lotus")) {
							msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
						}
					}

				} else {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DEFAULT);
				}
				break;

			case 310: // response type
				int response = getValueInt();

				// Values outside 0–5 leave the response unchanged, and a later meeting status tag
				// can replace it.
				switch (response) {

				case 0:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
					break;
				case 2:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
					break;
				case 5:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
					break;
				case 3:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
					break;
				case 4:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
					break;
				case 1:
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
					break;

				}
				break;
			case 261: // time zone
				String timeZone = getValue();

				// Special handling the base64 encoded timezone data for time
				// zone
				timeZone = converTimeZoneToStr(timeZone);

				// Stores a Java time zone ID, not the Base64 block received.
				msg.setEventTimeZone(timeZone);
				break;

			case 272: // RTF compressed notes
				// Base64 is decoded, decompressed and converted to plain text. A later body tag
				// overwrites this description.
				msg.setDescription(RTFToPlainTextConverter
						.getPlainText(EasMailRTFParser
								.easdecompressNotesInRTFFormat(Base64.decode(
										getValue(), Base64.DEFAULT))));
				break;

			case 279: // location
				String lcoStr = getValue();
				msg.setEventLocation(lcoStr);
				break;
			case 262: // all day event
				// This flag is recomputed from the start and end after the loop.
				if (getValueInt() == 1)
					msg.setFlagAllDay(true);
				else
					msg.setFlagAllDay(false);
				break;
			case 295: // start time
				SimpleDateFormat startTime = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss'Z'");
				startTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
				try {
					startTime.parse(getValue());

				} catch (ParseException e) {
				}
				Calendar cal = startTime.getCalendar();
				msg.setStartDate(cal.getTimeInMillis());

				break;
			case 274: // end time
				SimpleDateFormat endTime = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss'Z'");
				endTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
				try {
					endTime.parse(getValue());

				} catch (ParseException e) {
				}
				Calendar endCal = endTime.getCalendar();
				msg.setEndDate(endCal.getTimeInMillis());

				break;
			case 269: // busy status
				msg.setBusyStatus(getValueInt());
				break;
			case 283: // recurrence

				int intDayOfWeek = -1;
				// The mask defaults to all seven days (127) until a day-of-week tag arrives.
				msg.setdayOfWeek(127);
				// Marks the event so updatParser keeps its recurrence fields instead of clearing
				// them.
				msg.setRecurrenceTagComing(true);
				while (nextTag(283) != 3) {

					if (tag == 284) { // recurrence type

						// Codes that map to 0 leave flagRecurrence unchanged.
						int recurrenceType = getRecurranceType(getValueInt());
						if (recurrenceType != 0) {
							msg.setFlagRecurrence(true);

						}
						msg.setRecurringType(recurrenceType);
						if (recurrenceType == 1 || recurrenceType == 2) {
							// Provisional end date derived from the start date parsed so far. An
							// until tag or an occurrences tag replaces it.
							msg.setRecurrenceEndDate(CalendarUtility
									.getRecurrenceEndDate(msg.getStartDate(),
											5, 10));
						} else {
							msg.setRecurrenceEndDate(CalendarUtility
									.getRecurrenceEndDate(msg.getStartDate(),
											5, 20));
						}

					} else if (tag == 287) { // interval
						msg.setRecurringEvery(getValueInt());
					} else if (tag == 285) { // until

						String untilData = getValue();
						SimpleDateFormat untilTime = new SimpleDateFormat(
								"yyyyMMdd'T'HHmmss'Z'");
						untilTime.setTimeZone(ActiveSyncManager.sGmtTimeZone);
						try {
							untilTime.parse(untilData);

						} catch (ParseException e) {
						}
						Calendar startCal = untilTime.getCalendar();

						long endTime1 = startCal.getTimeInMillis();
						msg.setRecurrenceEndDate(endTime1);
					} else if (tag == 286) { // occurrences

						// Stores the count minus one. An occurrences value of 0 gives -1, which
						// the check after the loop treats the same as no occurrences tag.
						intDayOfWeek = (getValueInt() - 1);
						msg.setOccurrence(intDayOfWeek);
					} else if (tag == 288) { // day of week

						// The day mask uses bit i - 1 for Calendar day i, so Sunday is 1 and
						// Saturday is 64. The value 62 (2 + 4 + 8 + 16 + 32) selects Calendar days
						// 2 through 6.
						msg.setdayOfWeek(getValueInt());
					} else if (tag == 289) { // day of month

						msg.setdayOfMonth(getValueInt());
					} else if (tag == 290) { // week of month

						msg.setweekOfMonth(getValueInt());
					} else if (tag == 291) { // month of year

						msg.setmonthOfYear(getValueInt());
					} else {
						skipTag();
					}
				}

				if (intDayOfWeek != -1) {
					int interval = msg.getRecurringEvery();
					// && binds tighter than ||, so this branch takes every type 2 recurrence, and
					// type 1 only when the day mask is 62.
					if (msg.getRecurringType() == 2 || msg.getRecurringType() == 1 && msg.getdayOfWeek() == 62) {

						/**
						 * Special check for weekly type. When setting the end
						 * date we need to consider the first day of the week,
						 * so that the recurrence end date is counted from the
						 * week of the actual event.
						 */

						int actualInterval = msg.getRecurringEvery();

						// Restores the full occurrence count that was reduced by one at the
						// occurrences tag.
						intDayOfWeek = intDayOfWeek + 1;
						Calendar calTemp = Calendar.getInstance();
						calTemp.setTimeInMillis(msg.getStartDate());
						int numberofDaysInfirstWeek = 0;
						int balanceOccurrences = 0;

						numberofDaysInfirstWeek = CalendarUtility
								.numberOfDaysThisWeek(calTemp, msg.getdayOfWeek());

						int totalIterationsForFirstWeek = CalendarUtility
								.NumberOfSetBits(numberofDaysInfirstWeek);
						// This is the number of occurrences left after the first week. For
						// example, a count of 10 with 3 instances in the first week and 3 days in
						// the mask gives a balance of 7, 2 whole weeks and 1 remaining day.
						balanceOccurrences = intDayOfWeek
								- totalIterationsForFirstWeek;
						int oppremainder = balanceOccurrences
								/ CalendarUtility.NumberOfSetBits(msg
										.getdayOfWeek());
						int remainingday = balanceOccurrences
								% CalendarUtility.NumberOfSetBits(msg
										.getdayOfWeek());
						// Rounds up to at least one week, so the step below never moves the date
						// backwards.
						if (oppremainder == 0) {
							oppremainder = 1;
						}
						int dayOfWeek = 0;
						if (msg.getRecurringType() == 2) {
							dayOfWeek = calTemp.get(Calendar.DAY_OF_WEEK);
							dayOfWeek = calTemp.get(Calendar.DAY_OF_WEEK);
							// Moves calTemp forward to the locale's first day of the week. If it
							// is already on that day, it stays put.
							while (calTemp.get(Calendar.DAY_OF_WEEK) != calTemp.getFirstDayOfWeek()) {
								dayOfWeek++;
								calTemp.add(Calendar.DAY_OF_WEEK, 1);
							}

							if (remainingday == 0) {

								if (interval > 1 && oppremainder == 1) {

									calTemp.setTimeInMillis(CalendarUtility
											.getRecurrenceEndDate(calTemp.getTimeInMillis(),
													msg.getRecurringType(), oppremainder
															* interval));
								} else {
									calTemp.setTimeInMillis(CalendarUtility
											.getRecurrenceEndDate(calTemp.getTimeInMillis(),
													msg.getRecurringType(), (oppremainder - 1)
															* interval));
								}
								remainingday = balanceOccurrences;
							} else {

								if (interval > 1
										&& balanceOccurrences == 1) {

									calTemp.setTimeInMillis(CalendarUtility
											.getRecurrenceEndDate(calTemp.getTimeInMillis(),
													msg.getRecurringType(), oppremainder
															* interval));
								} else {
									calTemp.setTimeInMillis(CalendarUtility
											.getRecurrenceEndDate(calTemp.getTimeInMillis(),
													msg.getRecurringType(), oppremainder
															* interval));
								}
							}
							dayOfWeek = calTemp.get(Calendar.DAY_OF_WEEK);
							// Walks forward from the reached day and uses up remainingday on each
							// selected day, stopping at Saturday (day 7) at the latest.
							for (int i = dayOfWeek; i <= 7; i++) {
								double pow = Math.pow((double) 2, i - 1);
								if (((int) pow & msg.getdayOfWeek()) != 0) {
									remainingday = remainingday - 1;
								}
								if (remainingday <= 0) {
									break;
								}
								calTemp.add(Calendar.DAY_OF_WEEK, 1);
							}
							if (msg.getdayOfWeek() == 62) {
								if (intDayOfWeek > 1) {
									this.getRecurrenceEndDateForWeekDaysEvent(
											msg, intDayOfWeek, calTemp);
								} else {
									msg.setRecurrenceEndDate(msg.getStartDate());
								}
							} else {

								calTemp.setTimeInMillis(msg.getStartDate());
								int numberofDaysFromActualStartDate = 0;
								boolean flagpastDays = false;
								int pastDaysInfirstWeek = 0;
								// Counts every selected day of the week, and separately the
								// selected days that fall before the start date's weekday.
								for (int i = 1; i <= 7; i++) {

									int isDaySet = (int) Math.pow((double) 2,
											i - 1)
											& msg.getdayOfWeek();

									if (isDaySet != 0) {
										numberofDaysFromActualStartDate = numberofDaysFromActualStartDate + 1;
									}
									if (isDaySet != 0 && i < calTemp.get(Calendar.DAY_OF_WEEK)) {
										flagpastDays = true;
										pastDaysInfirstWeek = pastDaysInfirstWeek + 1;
									}
								}
								// With one selected day and interval 1, the last instance is count
								// - 1 weeks after the start. For example, 5 weekly occurrences end
								// 4 weeks later.
								if (numberofDaysFromActualStartDate == 1
										&& actualInterval == 1) {
									calTemp.add(Calendar.WEEK_OF_MONTH, (intDayOfWeek - 1) * interval);
									msg.setRecurrenceEndDate(calTemp.getTimeInMillis());
								} else {

									int remainder = intDayOfWeek
											% numberofDaysFromActualStartDate;
									int noOfWeek=0;
									if (remainder > 0) {
										noOfWeek = (intDayOfWeek / numberofDaysFromActualStartDate) + 1;
									} else if (flagpastDays) {
										noOfWeek = (intDayOfWeek / numberofDaysFromActualStartDate) + 1;
									} else {
										noOfWeek = intDayOfWeek
												/ numberofDaysFromActualStartDate;
									}
									int noOfWeek3 = noOfWeek - 1;
									// Adds (noOfWeek - 1) * interval weeks in total: noOfWeek +
									// (noOfWeek - 1) * (interval - 1) - 1 simplifies to that. For
									// example, noOfWeek 4 and interval 2 move the date 6 weeks
									// ahead.
									int noOfWeek4 = noOfWeek3
											* (interval - 1);
									int noOfWeek1 = noOfWeek + noOfWeek4 - 1;
									calTemp.add(Calendar.WEEK_OF_MONTH,
											noOfWeek1);
									// When selected days fall before the start weekday and the
									// count divides evenly, the end is moved back by those days.
									if (flagpastDays && remainder == 0) {
										calTemp.add(Calendar.DATE,
												-pastDaysInfirstWeek);

									}
									calculateLastInstanceVisibleDaysCal(msg,
											intDayOfWeek, interval,
											calTemp, numberofDaysFromActualStartDate,
											noOfWeek1);
									msg.setRecurrenceEndDate(calTemp.getTimeInMillis());
								}
							}
						} else if (msg.getdayOfWeek() == 62) {
							if (intDayOfWeek > 1) {

								this.getRecurrenceEndDateForWeekDaysEvent(
										msg, intDayOfWeek, calTemp);
							} else {
								msg.setRecurrenceEndDate(msg.getStartDate());
							}
						} else {
							msg.setRecurrenceEndDate(CalendarUtility
									.getRecurrenceEndDate(msg.getStartDate(),
											msg.getRecurringType(), oppremainder
													* interval));

						}
					} else {
						// For all other patterns, the end is the start plus (count - 1) * interval
						// units of the recurring type. For example, 5 occurrences every 2 units
						// end 8 units after the start.
						msg.setRecurrenceEndDate(CalendarUtility.getRecurrenceEndDate(msg.getStartDate(),
								msg.getRecurringType(), intDayOfWeek * interval));
					}
				}

				// Weekday-only patterns are stored as type 1. This runs after the end date is
				// computed, so that calculation used the original type.
				if (msg.getdayOfWeek() == 62) {
					if (msg.getRecurringType() == 1
							|| msg.getRecurringType() == 2) {
						msg.setRecurringType(1);
					}

				}
				break;

			case 296: // UID
				// UIDs are stored upper-case, matching the generated ones.
				msg.setUID(getValue().toUpperCase());
				break;
			case 292: // reminder minutes before
				msg.setAlert(getValueInt());
				break;
			case 1098: // body
				parserBody(msg);
				break;

			case 276: // exceptions
				msg.setHasExceptions(true);
				// A UID is generated before exceptions are parsed, so every exception copies the
				// same UID from its parent.
				if (msg.getUID() == null || msg.getUID().equals(""))
					msg.setUID(UUID.randomUUID().toString().toUpperCase());
				exceptionsParser(msg);
				break;
			case 281: // organizer email
				msg.setOrganizerEmail(getValue());
				break;
			case 282: // organizer name
				msg.setOrganizerName(getValue());
				break;
			case 294: // subject
				msg.setSubject(getValue());
				break;

			default:
				skipTag();
			}
		}
		if (msg.getUID() == null || msg.getUID().equals("")) {
			msg.setUID(UUID.randomUUID().toString().toUpperCase());
		}

		// if organizer email is empty set with logged in email
		if (msg.getOrganizerEmail() == null || msg.getOrganizerEmail().equals("")) {
			// Uses the default account's email, which the all-day response rule below compares
			// against.
			msg.setOrganizerEmail(Preferences.getPreferences(K9.app)
					.getDefaultAccount().getEmail());
		}

		// An event of exactly one day is all-day; one that the server sends as all-day stays so over whole days.
		if (CalendarUtility.isFullDay(msg.getStartDate(), msg.getEndDate()) || (msg.isFlagAllDay()
				&& (msg.getEndDate() - msg.getStartDate()) % CalendarUtility.ONE_DAY_IN_MILLIS == 0))
			msg.setFlagAllDay(true);
		else
			msg.setFlagAllDay(false);

		// Only events still at response 0 get a fallback response here.
		if (msg.getEventResponse() == CalendarConstant.EVENT_RESPONSE_DEFAULT) {

			if (msg.getSubject() != null) {
				// A subject prefixed "Canceled:" gives response 3 before busy status is
				// considered.
				if (msg.getSubject().startsWith("Canceled:")) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
				} else if (msg.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
				} else if (msg.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_FREE) {
					if (msg.isFlagAllDay()) {
						if (msg.getOrganizerEmail().equalsIgnoreCase(Preferences.getPreferences(K9.app).getDefaultAccount().getEmail())) {
							msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
						} else {
							msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
						}
					} else {
						msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
					}

				} else {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
				}
			} else {
				if (msg.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_TENTATIVE) {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
				} else if (msg.getBusyStatus() == CalendarConstant.EVENT_BUSY_STATUS_FREE) {
					if (msg.isFlagAllDay()) {
						if (msg.getOrganizerEmail().equalsIgnoreCase(
								Preferences.getPreferences(K9.app)
										.getDefaultAccount().getEmail())) {
							msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
						} else {
							msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_TENTATIVE);
						}
					} else {
						msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_DECLINE);
					}
				} else {
					msg.setEventResponse(CalendarConstant.EVENT_RESPONSE_ACCEPT);
				}
			}
		}

	}

	/**
	 * function to calculate the last instance of the visible days
	 * 
	 * @param msg
	 * @param intDayOfWeek
	 * @param interval
	 * @param calTemp
	 * @param numberofDaysFromActualStartDate
	 * @param noOfWeek1
	 */
	private void calculateLastInstanceVisibleDaysCal(CalendarEventInfo msg,
			int intDayOfWeek, int interval, Calendar calTemp,
			int numberofDaysFromActualStartDate, int noOfWeek1) {
		int reminderOccurances;
		int i = 1;
		// The occurrences not covered by the whole weeks already added, that is count - (noOfWeek
		// - 1) * selected days.
		reminderOccurances = intDayOfWeek
				- (noOfWeek1 / interval)
				* numberofDaysFromActualStartDate;
		int isDaySet;
		// Only advances through the rest of the current week, never past Saturday.
		for (int j = calTemp.get(Calendar.DAY_OF_WEEK); j <= 7; j++) {
			double pow = Math.pow((double) 2, j - 1);

			isDaySet = (int) pow & msg.getdayOfWeek();
			if ((isDaySet) != 0 && i != 1 && reminderOccurances > 0) {
				calTemp.add(Calendar.DAY_OF_WEEK, 1);
				reminderOccurances = reminderOccurances - 1;

			}
			// The first iteration counts the current day as an instance without moving the date.
			if (i == 1) {
				reminderOccurances = reminderOccurances - 1;
			}
			if (isDaySet == 0) {
				if (reminderOccurances > 0) {
					calTemp.add(Calendar.DAY_OF_WEEK, 1);
				}
			}
			i++;
		}

	}

	/**
	 * function to parse the body
	 * 
	 * @param msg
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void parserBody(CalendarEventInfo msg) throws IOException,
			MessagingException {
		while (nextTag(140) != 3) {
			switch (tag) {
			case 1099: // data
				msg.setDescription(getValue());
				break;
			case 1101: // truncated
				msg.setTruncated(getValueInt());
				break;
			default:
				skipTag();
			}
		}
	}

	/**
	 * function to parse the attendees
	 * 
	 * @param msg
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void parserAttendees(CalendarEventInfo msg) throws IOException,
			MessagingException {
		// Clears the attendee field before the attendees are read again.
		msg.setAttendeeEmails(null);
		while (nextTag(263) != 3) {
			if (tag == 264) // attendee
				parserAttendee(msg);
			else
				skipTag();
		}
	}

	/**
	 * function to parse the attendee
	 * 
	 * @param msg
	 * @throws IOException
	 * @throws MessagingException
	 */
	private void parserAttendee(CalendarEventInfo msg) throws IOException,
			MessagingException {
		String attendeeEmail = null;
		int attendeeStatus = 0;

		while (nextTag(264) != 3) {
			switch (tag) {
			case 265: // attendee email
				attendeeEmail = getValue();
				break;
			case 297: // attendee status
				attendeeStatus = getValueInt();
				break;

			default:
				skipTag();
			}
		}
		// Each attendee is passed as "email=status". The status defaults to 0, and a missing email
		// yields "null=0".
		msg.setAttendeeEmails(attendeeEmail + "=" + attendeeStatus);
	}

	/**
	 * function to get the recurrance end date for week days event
	 * 
	 * @param msg
	 * @param intDayOfWeek
	 * @param calTemp
	 */
	private void getRecurrenceEndDateForWeekDaysEvent(CalendarEventInfo msg,
			int intDayOfWeek, Calendar calTemp) {
		calTemp.setTimeInMillis(msg.getStartDate());
		// Takes count - 1 steps across weekdays only. Friday jumps 3 days, Saturday 2 and Sunday
		// 1, so each step lands on a weekday. For example, a Thursday start with a count of 3 ends
		// on Monday.
		for (int i = 1; i < intDayOfWeek; i++) {
			int dayOfWeek = calTemp.get(Calendar.DAY_OF_WEEK);
			if (dayOfWeek == Calendar.SATURDAY) {
				calTemp.add(Calendar.DATE, 2);
			} else if (dayOfWeek == Calendar.SUNDAY) {
				calTemp.add(Calendar.DATE, 1);
			} else if (dayOfWeek == Calendar.FRIDAY) {
				calTemp.add(Calendar.DATE, 3);
			} else if (i == 1) {
				calTemp.add(Calendar.DATE, 1);
			} else {
				calTemp.add(Calendar.DATE, 1);
			}
		}
		msg.setRecurrenceEndDate(calTemp.getTimeInMillis());
	}

	/**
	 * Class used for parsing and converting Microsoft's exchange time zone data
	 * block
	 */
	static class TimeZoneDate {
		/** The year of the DST transition */
		String year;
		/** The month of the DST transition (zero-based) */
		int month;
		/** The week of the month of the DST transition (-1 for the last) */
		int day;
		/** The day of week of the DST transition */
		int dayOfWeek;
		/** The hour of the DST transition */
		int hour;
		/** The minute of the DST transition */
		int minute;
		/** The time (milliseconds) of the DST transition */
		int time;
	}
}
