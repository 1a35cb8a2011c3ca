package com.zenrivio.apps.easmail.appstatistics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zenrivio.apps.easmail.activity.setup.MonitorService;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

/**
 * This class sets up an alarm to trigger periodic sampling
 * for the MMS Feasibility application performance monitor
 * 
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {
	static long sampleInterval = 0; //Sampling Interval in seconds
	static long duration = 0; //Measurement Duration in seconds
	public static double noOfSamples = 0, currentSample = 0; //No. of samples (counter)
	public static boolean serviceStarted = false;
	
	public static boolean monitorMode1min = false;
	public static boolean monitorMode1hr = false;
	public static boolean monitorMode2hr = false;
	public static boolean monitorMode6hr = false;
	public static boolean monitorMode12hr = false;
	public static boolean monitorMode24hr = false;
	public static boolean resultsStarted = false;
	
	/**
	 * Call before setAlarm, which reads duration to pick the mode and sampleInterval for the alarm
	 * period. Integer division, plus one for the sample at time zero: 3600 s at 60 s gives 61
	 * samples. A zero sampleInterval throws ArithmeticException.
	 */
	public void setArgs(long sampleInterval, long duration) {
		AlarmBroadcastReceiver.sampleInterval = sampleInterval;
		AlarmBroadcastReceiver.duration = duration;
		noOfSamples = (double)(duration / sampleInterval + 1);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running until the service has been started, and is
		// released at the end.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Wakelock MMS Monitor");
	    wl.acquire();
	    
		currentSample += 1;
		
		// Broadcasts arriving after the last sample start no service.
		if (currentSample <= noOfSamples) {
			Intent serviceIntent = new Intent(context, MonitorService.class);
			serviceIntent.putExtra("samplePeriod",sampleInterval);
			serviceIntent.putExtra("showNetworkInfo",isNetworkDataRecorded());
			if (currentSample == 1) {
				serviceIntent.putExtra("firstSample",true);
			}
			if (currentSample < noOfSamples) {
				serviceIntent.putExtra("finishedMonitoring",false);
			}
			else if (currentSample == noOfSamples) {
				serviceIntent.putExtra("finishedMonitoring",true);
			}
			context.startService(serviceIntent);
		}
		
		if (currentSample >= noOfSamples) { //Cancel the alarm after last sample is recorded
			Intent serviceIntent = new Intent(context, AlarmBroadcastReceiver.class);
			// Same target and request code as in setAlarm, so this matches the alarm set there.
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			serviceStarted = false;
			// setAlarm sets at most one mode flag, so clearing the first set flag ends the
			// session.
			if(monitorMode1min)
				monitorMode1min = false;
			else if(monitorMode1hr)
				monitorMode1hr = false;
			else if(monitorMode2hr)
				monitorMode2hr = false;
			else if(monitorMode6hr)
				monitorMode6hr = false;
			else if(monitorMode12hr)
				monitorMode12hr = false;
			else if(monitorMode24hr)
				monitorMode24hr = false;
			// Reset so the next session counts from 1 again.
			currentSample = 0;
		}
		
		wl.release();
	}
	
	/**
	 * Network data is recorded for the 1 min, 6 hr, 12 hr and 24 hr measurement modes
	 * @return boolean variable indicating if network data is recorded in current session or not
	 */
	public static boolean isNetworkDataRecorded() {
		return (monitorMode6hr || monitorMode1min || monitorMode12hr 
				|| monitorMode24hr);
	}
	
	/**
	 * Cancels the recording alarm and stops the monitor service
	 * @param context Activity context
	 * No return value
	 */
	public void cancelAlarm(Context context) {
		Intent serviceIntent = new Intent(context, AlarmBroadcastReceiver.class);
		// Same target and request code as in setAlarm, so this matches the alarm set there.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		serviceStarted = false;
		if(monitorMode1min)
			monitorMode1min = false;
		else if(monitorMode1hr)
			monitorMode1hr = false;
		else if(monitorMode2hr)
			monitorMode2hr = false;
		else if(monitorMode6hr)
			monitorMode6hr = false;
		else if(monitorMode12hr)
			monitorMode12hr = false;
		else if(monitorMode24hr)
			monitorMode24hr = false;
		Intent stopIntent = new Intent(context, MonitorService.class);
		context.stopService(stopIntent);
		currentSample = 0;
	}
	
	/**
	 * Sets a timed alarm for monitor service and stops any previous instance of the alarm
	 * and the monitor service if it is running
	 * @param context Activity context
	 * No return value
	 */
	public void setAlarm(Context context) {
		try {
			// A failure here is only printed and setup continues.
			Utility.computeJiffyToSec();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent stopIntent = new Intent(context, MonitorService.class);
		context.stopService(stopIntent);
		serviceStarted = true;
		currentSample = 0;
		monitorMode1min = monitorMode1hr = monitorMode2hr = monitorMode6hr = monitorMode12hr = monitorMode24hr = false;
		//Set up monitoring mode variable according to duration
		if(duration == 60)
			monitorMode1min = true;
		else if(duration == 3600)
			monitorMode1hr = true;
		else if(duration == 7200)
			monitorMode2hr = true;
		else if(duration == 21600)
			monitorMode6hr = true;
		else if(duration == 43200)
			monitorMode12hr = true;
		else if(duration == 86400)
			monitorMode24hr = true;
		//Create measurement tables in SQLite database
		PerformanceResultsDatabase database = new PerformanceResultsDatabase(context);
		// The table is created before the alarm is set so that it exists when the first sample is
		// taken.
		database.createResultsTable(isNetworkDataRecorded());
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// The first alarm fires immediately, then every sampleInterval seconds, converted to
		// milliseconds.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sampleInterval*1000, pi);
	}
}
