/*
 * Background service that keeps calendar reminder notifications current. onCreate schedules two
 * repeating tasks on a Handler: every 30 s, it rebuilds alarm data when the minute has changed and
 * CalendarUtility reports the event table updated; every 5 s, it rebuilds when the reminder dialog
 * has flagged a clear. onStart opens the default account's calendar database, creates the data
 * view and the notifier, and loads the current alarms. It also starts an AsyncTask that re-arms
 * the performance sampling alarm. onDestroy removes the notification and both tasks, and onBind
 * returns null.
 */
package com.zenrivio.apps.easmail.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.activity.setup.MMSPerformanceMonitor;
import com.zenrivio.apps.easmail.appstatistics.AlarmBroadcastReceiver;
import com.zenrivio.apps.easmail.calendar.activity.EASReminderDialog;
import com.zenrivio.apps.easmail.calendar.adapter.CalendarDbAdapter;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

import java.util.Calendar;

public class EASCalReminderService  extends Service {

	private CalendarDbAdapter calendarDbAdapter ;
	private Account mAccount;
	private EASCalReminderDataView eASCalReminderDataView = null;
	private EASCalReminder eASCalReminder  = null;
	/**
	 * Refreshed by updateTodayDate; iUpdateDate_minute holds its minute at the last load, so the
	 * 30 s task can tell when the minute changes.
	 */
	private Calendar dateToday = Calendar.getInstance();
	private Handler onUpdateDateHandler = new Handler();
	private int iUpdateDate_minute = 0;
	private CalendarUtility utils;
	private static final int iHandlerUpdateTime = 30000;
	private static final int refreshHandlarTime = 5000;
	
	// arguments of alarm manager
	public long sample = 900l;
	public long totalduration = 43200l;
	public AlarmBroadcastReceiver receiver;
	public PerformanceResultsDatabase db;
	
	/**
	 * The finally block reposts the task even when the refresh throws, so polling never stops
	 * while the service runs.
	 */
	private Runnable handlerUpdateDateTask = new Runnable() {
		public void run() {
			try {
				updateTodayDate();
			
			// calendarDbAdapter is null until getDBConnetion succeeds, so no refresh happens
			// before onStart finds a usable account.
			if(iUpdateDate_minute != dateToday.get(Calendar.MINUTE) && calendarDbAdapter!= null && CalendarUtility.isEventTableUpdated ){
				refreshAlarmData();
			}
			}finally {
				onUpdateDateHandler.postDelayed(this, iHandlerUpdateTime);
			}
		}
	};
	
	private Runnable refreshHandalerTask = new Runnable() {

		public void run() {
			try {
			// A static flag set by EASReminderDialog and reset here after it is handled, so each
			// clear causes at most one refresh.
			if(EASReminderDialog.isAlarmCleared){
				if(calendarDbAdapter!= null ){
					refreshAlarmData();
				}
				EASReminderDialog.isAlarmCleared = false;
			}
			}finally {
				onUpdateDateHandler.postDelayed(this, refreshHandlarTime);
			}
		}
	};

	public void onCreate(){



		utils = new CalendarUtility(this);
		receiver = new AlarmBroadcastReceiver();
		// Removing any pending copies first means one instance of each task is ever queued.
		onUpdateDateHandler.removeCallbacks(handlerUpdateDateTask);
		onUpdateDateHandler.removeCallbacks(refreshHandalerTask);
		onUpdateDateHandler.postDelayed(handlerUpdateDateTask,iHandlerUpdateTime);
		onUpdateDateHandler.postDelayed(refreshHandalerTask,refreshHandlarTime);

	}
	
	@Override
	public void onStart(Intent intent, int startId) {

		getDBConnetion();

		new Populate_diagnostic_data().execute();

	}
	/**
	 * Runs off the main thread. It requires showNetworkInfo to be false and stored results to
	 * exist. It parses "total,current" from the sample data; a missing comma or a non-number
	 * throws and is logged.
	 */
	class Populate_diagnostic_data extends AsyncTask<Void, Void, Void>
	{
		protected Void doInBackground(Void... arg0) {
			
			try{
				
				if(!Utility.showNetworkInfo) {
					db = new PerformanceResultsDatabase(getApplicationContext());
					boolean check = db.checkIfResultsExist();

					if(check) {
						//retrieve data from diagnostic db
						String res = db.getsampledata();  // samples
						PerformanceResultsDatabase.count = db.getrowscountInTableMMS();
						
						String[] temp = res.split(",");
						String noOfSamples = String.valueOf(temp[0]);
						String currentSample = String.valueOf(temp[1]);

						int total_samples = Integer.parseInt(noOfSamples);
						int current_sample = Integer.parseInt(currentSample);
						
						// For example, "12,3" with 5 stored rows re-arms the receiver with 13
						// samples starting at sample 3 and sets the monitor flag; 12 or more rows
						// clear the flag instead.
						if(PerformanceResultsDatabase.count < total_samples) {
							
							total_samples = total_samples +1;
							receiver.setArgs(sample, totalduration);
							receiver.currentSample = current_sample;
							receiver.noOfSamples = total_samples;

							receiver.setAlarm(getApplicationContext());
							MMSPerformanceMonitor.flag = true;
						}
						else
							MMSPerformanceMonitor.flag = false;
					}
				}
				
			} catch (Exception e) {
			
            EASLogWriter.write(e, " No data found","doInBackground","");
			} 
			
			return null;
	    }	
	}
	public void onDestroy() {

		if(eASCalReminder != null )
			eASCalReminder.removeNotify();

		if(onUpdateDateHandler != null){
			onUpdateDateHandler.removeCallbacks(handlerUpdateDateTask);
			onUpdateDateHandler.removeCallbacks(refreshHandalerTask);
		}
	}

	/**
	 * Synchronised on the service, the same lock that refreshAlarmData uses.
	 */
	public synchronized void updateTodayDate() {
		dateToday.setTimeInMillis(System.currentTimeMillis());
	
	}

	/**
	 * The new data reaches the notifier, and a notification is shown, only when collectAlarmItems
	 * returns true; otherwise the previous alarms stay in place.
	 */
	private synchronized void refreshAlarmData() {
		iUpdateDate_minute = dateToday.get(Calendar.MINUTE);
		// the account's store as it is now: a storage move since the start closed the one opened then
		calendarDbAdapter.open();
		if (eASCalReminderDataView != null) {
			if (eASCalReminderDataView.collectAlarmItems() == true) {
				if (eASCalReminder != null) {
					eASCalReminder.clear();
					eASCalReminder.addAlarmData(eASCalReminderDataView.getApptsData());
					eASCalReminder.showNotification();
				}
			}
		}
	}

	public IBinder onBind(Intent arg0) {
		return null;
	}
	/**
	 * Any missing preference, default account or known server type returns early and leaves the
	 * previous adapter in place, which is null on the first start. Each successful call builds a
	 * new adapter, data view and notifier.
	 */
	void getDBConnetion(){
		Preferences prefs = Preferences.getPreferences(EASCalReminderService.this);
		if (prefs == null) return;

		Account account = prefs.getDefaultAccount();
		if (account == null) return;

		String serverType = account.getServerType();
		if (serverType == null || 
				serverType.equalsIgnoreCase("Unknown")) 
		{
			return;
		}

		calendarDbAdapter = new CalendarDbAdapter(EASCalReminderService.this, account);
		
		if (calendarDbAdapter == null ) return;

		calendarDbAdapter.open();
		eASCalReminderDataView = new EASCalReminderDataView(EASCalReminderService.this, calendarDbAdapter, utils);
		eASCalReminder = new EASCalReminder(EASCalReminderService.this);
		// Records the current minute so the 30 s task waits for the next minute change. This first
		// load fills the notifier without showing it; display comes from refreshAlarmData.
		iUpdateDate_minute = dateToday.get(Calendar.MINUTE);
		if (eASCalReminderDataView != null) {
			if (eASCalReminderDataView.collectAlarmItems() == true) {
				if (eASCalReminder != null) {
					eASCalReminder.clear();
					eASCalReminder.addAlarmData(eASCalReminderDataView.getApptsData());
				}
			}
		}
		
	}
}
