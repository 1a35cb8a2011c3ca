package com.zenrivio.apps.easmail.calendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.apps.easmail.helper.Utility;

/**
 * This class is used to create Calendar Local Database table on the first time application runon the device.
 **/
public class CalendarDbHelper extends SQLiteOpenHelper {

	// Database Options. If version changes to an
	// higher number then all the previous data will be deleted and the new
	// database is created
	private static final String DATABASE_NAME = "calendar";
	/**
	 * Raising this number makes onUpgrade drop CALENDAR_EVENT and CALENDAR_ALARM, so every stored
	 * event and alarm is lost.
	 */
	private static final int DATABASE_VERSION = 1;

	public CalendarDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// SQL string to create the table
	private static final String CREATE_EVENT_TABLE = new StringBuffer(
			"create table CALENDAR_EVENT( ")
			.append("_id integer primary key autoincrement,")
			.append("OrganizerName Text,")
			.append("OrganizerEmail Text,")
			.append("Subject Text,")
			.append("Description Text,")
			.append("StartDate integer ,")
			.append("EndDate integer,")
			.append("Duration integer,")
			.append("FlagAllDay integer ,")
			.append("FlagAlarm integer ,")
			.append("FlagRecurrence integer ,")
			.append("RecurringType integer,")
			.append("RecurringEvery integer ,")
			.append("RecurrenceEndDate integer ,")
			.append("AttendeeNames Text,")
			.append("AttendeeEmails Text,")
			.append("Location Text,")
			.append("TimeZone Text,")
			.append("CalendarId integer )")
			.toString();

	private static final String CREATE_ALARM_TABLE = new StringBuffer(
			"create table CALENDAR_ALARM( ")
			.append("_id integer primary key autoincrement,")
			.append("Type Integer ,")
			.append("EventId Integer ,")
			.append("ClearTime Integer ,")
			.append("SnoozeTime Integer ,")
			.append("SnoozeCount Integer )")
			.toString();

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet, so later schema
	 * changes have to go through onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_EVENT_TABLE);
		db.execSQL(CREATE_ALARM_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Utility.MyLog(CalendarDbHelper.class.getName(), 
				"Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		// IF EXISTS lets the upgrade run even when a table was never created. onCreate below
		// rebuilds both tables empty.
		db.execSQL("DROP TABLE IF EXISTS CALENDAR_EVENT");
		db.execSQL("DROP TABLE IF EXISTS CALENDAR_ALARM");
		onCreate(db);

	}
}
