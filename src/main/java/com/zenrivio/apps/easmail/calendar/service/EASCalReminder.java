/*
 * Keeps a sorted list of calendar reminder items and turns it into one status-bar notification
 * plus a toast. Callers fill the list with clear and addAlarmData, then call showNotification. It
 * posts only when order-0 items exist and a fingerprint of the items plus today's date differs
 * from the last one seen. Tapping the notification opens the alarm dialog with those items as
 * numbered bundle extras, and sound, vibration and LED follow the default account's calendar
 * settings.
 */
package com.zenrivio.apps.easmail.calendar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.NotificationSetting;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class EASCalReminder {

	/**
	 * One fixed ID is used for every post and cancel, so this class shows at most one reminder
	 * notification at a time.
	 */
	private final static int iNotifyID1 = 1;
	private Context context = null;

	private Account mAccount;

	private ArrayList<EASCalReminderDataViewItem> alarmItems = new ArrayList<EASCalReminderDataViewItem>();

	private NotificationManager mNM = null;

	//Utility
	CalendarUtility utils;

	/**
	 * Hash of the last fingerprint seen; 0 means nothing is remembered, so the next non-empty set
	 * counts as changed.
	 */
	private int iLastAlarmsHash = 0;
	private Calendar calHashToday = Calendar.getInstance();

	private String msgYouHaveASTS = "";
	private String msgASTS = "";
	private String msgAS = "";
	private String strReminder = "";

	String account;

	public EASCalReminder(Context ctx) {
		context = ctx;
		mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		removeNotify();

		msgYouHaveASTS = ctx.getString(R.string.reminder_header);
		msgAS = ctx.getString(R.string.reminder_header);
		strReminder = ctx.getString(R.string.msg_event_reminder);
	}

	public void clear() {
		alarmItems.clear();
	}

	public void removeNotify() {
		mNM.cancel(iNotifyID1);
	}

	/**
	 * Items are appended to those already held, so callers clear first to replace the set; the
	 * whole list is re-sorted by the items' own ordering after each add.
	 */
	public void addAlarmData(ArrayList<EASCalReminderDataViewItem> items) {
		alarmItems.addAll(items);
		Collections.sort(alarmItems);
	}

	public boolean isAlarm() {
		if (alarmItems.size() > 0) { return true; }
		return false;
	}

	public int getItemsCount(int iOrderFilter) {
		int iCount = 0;
		EASCalReminderDataViewItem item;
		for (int index = 0; index < alarmItems.size(); index++) {
			item = alarmItems.get(index);
			if (item.getOrder() == iOrderFilter ) { iCount++; }
		}
		return iCount;
	}

	public String getPopupMsg(int iCountAppts) {
		String msg = String.format(msgYouHaveASTS, iCountAppts);
		if (iCountAppts > 0) {
			msg = String.format(msgYouHaveASTS, iCountAppts);
		}
		return msg;
	}

	public String getStatusMsg(int iCountAppts) {
		String msg = String.format(msgASTS, iCountAppts);
		if (iCountAppts > 0) {
			msg = String.format(msgAS, iCountAppts);
		}
		return msg;
	}

	public String getTodayHashString() {
		calHashToday.setTimeInMillis(System.currentTimeMillis());
		// Year, zero-based month and day of month are joined with no separators, so the value
		// changes once per day and a new day alters the fingerprint even when the items are the
		// same.
		return Integer.toString(calHashToday.get(Calendar.YEAR))+Integer.toString(calHashToday.get(Calendar.MONTH))+Integer.toString(calHashToday.get(Calendar.DAY_OF_MONTH));
	}

	public String getAlarmsHashString() {
		String sMsg = "";
		EASCalReminderDataViewItem item;
		for (int index = 0; index < alarmItems.size(); index++) {
			item = alarmItems.get(index);
			sMsg = sMsg + item.getHashString();
		}
		sMsg = sMsg + getTodayHashString();
		return sMsg;
	}

	public boolean alarmsChanged() {
		boolean isDataChanged;
		String sAlarmsHashString = getAlarmsHashString();
		// Only String.hashCode values are compared; on a difference the new hash is stored at
		// once, so a second call with the same data returns false.
		if (sAlarmsHashString.hashCode() == iLastAlarmsHash) {
			isDataChanged = false;
		} else {
			iLastAlarmsHash = sAlarmsHashString.hashCode();
			isDataChanged = true;
		}
		return isDataChanged;
	}

	public void putDataItemsToBundle(Bundle data, int iOrderFilter) {
		EASCalReminderDataViewItem item;
		int iKeyIndex = 0;
		Calendar selectedCal = Calendar.getInstance();
		for (int index = 0; index < alarmItems.size(); index++) {
			item = alarmItems.get(index);
			if (item.getOrder() == iOrderFilter ) { 

				// The index counts only matching items, so keys run from 0 without gaps: for
				// filter 0 the second match is stored as rowid_0_1, text_0_1 and so on, and
				// typetotal_0 holds the number written.
				String sKey = "_" + Integer.toString(iOrderFilter) + "_" + Integer.toString(iKeyIndex);
				long alarmDateAsLong  = item.getEventSelectedData();
				selectedCal.setTimeInMillis(alarmDateAsLong);
				data.putLong("rowid"+sKey, item.getID());
				data.putParcelable("easCalDataViewItem" + sKey, item.easCalDataViewItem); 
				data.putString("text"+sKey, item.getText(utils, selectedCal.get(Calendar.HOUR_OF_DAY)));	
				data.putInt("hasException" + sKey, item.hasException() ? 1 : 0);
				data.putLong("eventSelectedData" + sKey, selectedCal.getTimeInMillis());
				iKeyIndex++;
			}
		}
		data.putInt("typetotal_" + Integer.toString(iOrderFilter), iKeyIndex);
	}

	public PendingIntent getAlarmDialogIntent() {
		Intent intentAlarmDialog = new Intent("android.intent.action.eas.ACTION_MODE_VIEW_ALARMDIALOG");
		Bundle data = new Bundle();
		putDataItemsToBundle(data, 0);
		intentAlarmDialog.putExtras(data);
		// FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent, so the dialog receives the
		// bundle built now.
		return PendingIntent.getActivity(context, 0, intentAlarmDialog, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void showNotification() {

		if (!isAlarm()) {		
			removeNotify();
			// Resetting the hash means the same items reappearing later are treated as new and
			// notify again.
			iLastAlarmsHash = 0;
			return;
		}

		// Check:
		// 1. type 0 count > 0
		// 2. data changed
		int iCountAppts = getItemsCount(0);
		if (iCountAppts <= 0) { return; }
		// The new hash is stored here, before the account check below, so with calendar
		// notifications off this set still counts as seen and will not notify later unless the
		// items or the day change.
		if (!alarmsChanged()) { return; }

		removeNotify();

		mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
		if (!mAccount.isNotifyCalender()) { return; } // if cal notify is not enabled return

		String sMessage = getPopupMsg(iCountAppts);
		String sStatus = getStatusMsg(iCountAppts);

		Toast.makeText(context, sMessage, Toast.LENGTH_LONG).show(); // Show Message

		Notification  notifyItem = new Notification(R.drawable.ic_popup_reminder, sStatus, System.currentTimeMillis());

		// set ringtone: Notification
		NotificationSetting notificSet = mAccount.getNotificationSetting();
		if (notificSet.shouldCalRing()) {
			notifyItem.sound = Uri.parse(notificSet.getCalRingtone());
		} 

		// set vibrate
		if (notificSet.shouldCalVibrate()) {
			Vibrator vibrate = (Vibrator) K9.app.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibration runs at once through the Vibrator service, not through the notification;
			// -1 plays the pattern once without repeating.
			vibrate.vibrate(NotificationSetting.getVibration(notificSet.getCalVibratePattern(), notificSet.getCalVibrateTimes()), -1);
		}

		// set LED
		if (notificSet.shouldCalLed()) {
			notifyItem.ledARGB = Color.GREEN;
			// Assigning flags replaces any earlier value; the LED blinks 300 ms on and 1000 ms
			// off.
			notifyItem.flags = Notification.FLAG_SHOW_LIGHTS;
			notifyItem.ledOnMS = 300; 
			notifyItem.ledOffMS = 1000;
		}

		notifyItem.setLatestEventInfo(context, strReminder, sStatus, getAlarmDialogIntent());

		mNM.notify(iNotifyID1, notifyItem); // notify
	} 
}
