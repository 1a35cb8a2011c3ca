/*
 * Takes one performance sample per start request and stores it in PerformanceResultsDatabase.
 * While MMSPerformanceMonitor is in the foreground, it also broadcasts the sample and the stored
 * maxima on the ui_update action that UiUpdater listens for. onStartCommand reads the intent
 * extras into fields, calls startMMSMonitor and saves the table. At the end of a run it opens
 * PerformanceMonitorResults if the screen is visible, then stops itself.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.apps.easmail.appstatistics.AlarmBroadcastReceiver;
import com.zenrivio.apps.easmail.appstatistics.StartIndividualMonitors;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

//////////////////////////////////////////////////////
// Service class for handling the storing of        //
// the performance data recorded per run            //
/////////////////////////////////////////////////////

public class MonitorService extends Service {

	private StartIndividualMonitors monitor;

	// duration of the sample period
	public static long samplePeriod = 0;
	private boolean showNetworkInfo;
	private boolean isFirstSample;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it returns no binder.
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts a sticky service; with nothing to sample,
		// the service stops and asks not to be restarted.
		if (intent == null) {
			stopSelf();
			return Service.START_NOT_STICKY;
		}
		monitor = new StartIndividualMonitors(getApplicationContext());

		// Defaults to 0 when the extra is absent; startMMSMonitor casts it to int for monitorMMS.
		samplePeriod = intent.getLongExtra("samplePeriod", 0);

		// Extra data
		showNetworkInfo = intent.getBooleanExtra("showNetworkInfo", false);

		isFirstSample = intent.getBooleanExtra("firstSample", false);

		// Runs on the main thread, as onStartCommand does.
		startMMSMonitor();

		boolean finishedMonitoring = intent.getBooleanExtra(
				"finishedMonitoring", false);

		PerformanceResultsDatabase database = null;
		if (finishedMonitoring) {

			database = new PerformanceResultsDatabase(getApplicationContext());
			//force save the table
			database.saveTable(showNetworkInfo);

			// Results open only while the activity is visible; FLAG_ACTIVITY_NEW_TASK is required
			// to start an activity from a service context.
			if (MMSPerformanceMonitor.isAppInForeground()) {
				Intent intentRes = new Intent(getApplicationContext(),
						PerformanceMonitorResults.class);
				intentRes.putExtra("firstView", true);
				intentRes.putExtra("showNetworkInfo", showNetworkInfo);
				intentRes.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intentRes);
			}
		}else{
			//Next sample
			database = new PerformanceResultsDatabase(getApplicationContext());
			database.saveTable(showNetworkInfo);
		}

		// Each request handles a single sample, and the service then stops until the next start
		// request.
		stopSelf();
		return Service.START_STICKY;
	}

	public void startMMSMonitor() {

		double results[] = monitor.monitorMMS((int) samplePeriod,
				showNetworkInfo, isFirstSample);

		String timeStamp = "";
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss");
		Date date = new Date();
		timeStamp = dateFormat.format(date);

		while (timeStamp == "") {

			timeStamp = dateFormat.format(date);
		}

		// The sample's indices 0–5; index 6 exists only when network info is recorded.
		double cpu_app = results[0], cycle = results[1], memory = results[2], batteryLevel = results[3], batLevelAbsolute = results[4], cpu_total = results[5];

		PerformanceResultsDatabase database = new PerformanceResultsDatabase(
				getBaseContext());
		if (showNetworkInfo) {
			database.addRecord(timeStamp, cpu_app, cycle, memory,
					batteryLevel, batLevelAbsolute, cpu_total, results[6],
					AlarmBroadcastReceiver.noOfSamples,
					AlarmBroadcastReceiver.currentSample);
		} else {
			database.addRecord(timeStamp, cpu_app, cycle, memory,
					batteryLevel, batLevelAbsolute, cpu_total,
					AlarmBroadcastReceiver.noOfSamples,
					AlarmBroadcastReceiver.currentSample);
		}

		// The maxima come back tab-separated: indices 0–4 match the first five readings, followed
		// by data transferred and total CPU when network info is shown, or total CPU alone
		// otherwise.
		String arguments = database.getMaxReadings(1, showNetworkInfo);

		String[] args = arguments.split("\t");

		// update ui only if app is in foreground
		if (MMSPerformanceMonitor.isAppInForeground()) {
			// send message to update ui elements
			double maxCPU_App = Double.parseDouble(args[0]), maxCycle = Double
					.parseDouble(args[1]), maxMemory = Double
					.parseDouble(args[2]), maxBattery = Double
					.parseDouble(args[3]), maxbatLevelAbsolute = Double
					.parseDouble(args[4]);
			Intent intent = new Intent(
					"com.zenrivio.apps.easmail.activity.setup.ui_update");
			if (showNetworkInfo) {
				double maxDataTransf = Double.parseDouble(args[5]), maxCPU_Total = Double
						.parseDouble(args[6]);
				// Thirteen values: six current readings at indices 0–5 and the maxima at 6–12.
				double[] values = new double[13];
				values[0] = results[0];
				values[1] = results[1];
				values[2] = results[2];
				values[3] = results[3];
				values[4] = results[4];
				values[5] = results[5];
				values[6] = maxCPU_App;
				values[7] = maxCycle;
				values[8] = maxMemory;
				values[9] = maxBattery;
				values[10] = maxbatLevelAbsolute;
				values[11] = maxDataTransf;
				values[12] = maxCPU_Total;
				intent.putExtra("values", values);

			} else {
				double maxCPU_Total = Double.parseDouble(args[5]);
				// Eleven values: five current readings at indices 0–4 and the maxima at 5–10.
				double[] values = new double[11];
				values[0] = results[0];
				values[1] = results[1];
				values[2] = results[2];
				values[3] = results[3];
				values[4] = results[4];
				values[5] = maxCPU_App;
				values[6] = maxCycle;
				values[7] = maxMemory;
				values[8] = maxBattery;
				values[9] = maxbatLevelAbsolute;
				values[10] = maxCPU_Total;
				intent.putExtra("values", values);
			}
			sendBroadcast(intent);
		}

	}
}
