/*
 * Shows the app's CPU, cycle, memory and battery readings, and the spinner switches between
 * real-time sampling and a 12-hour background run. In real-time mode a Timer samples through
 * StartIndividualMonitors every 2000 ms and posts MyRunnable to the UI thread. In 12-hour mode
 * AlarmBroadcastReceiver is armed, and MonitorService later broadcasts each sample, which
 * UiUpdater hands to RunnableMonitorMode. onResume registers both receivers and then either
 * redraws the newest stored record or restarts the Timer; onPause undoes both, so the Timer and
 * receivers live only while the screen is visible. The static isForeground flag, read through
 * isAppInForeground, tells MonitorService whether to push updates.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.appstatistics.AlarmBroadcastReceiver;
import com.zenrivio.apps.easmail.appstatistics.StartIndividualMonitors;
import com.zenrivio.apps.easmail.appstatistics.SystemSpecs;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

import java.util.Timer;
import java.util.TimerTask;

//////////////////////////////////////////////////////////
//                                                      //
// Class for monitoring the performance statistic data  //
// of the components                                    //
//                                                      //
//////////////////////////////////////////////////////////

public class MMSPerformanceMonitor extends Activity {

	/**
	 * When true at creation, initVariables preselects spinner position 1 and resets it, and the
	 * spinner listener also sets it false, so each true value is used once.
	 */
	public static boolean flag = false;

	private TextView cpu_view, memory_view, cycle_view, battery_view,
			battery_view_Abs, capacityReading, RAMReading, diskUsageReading;

	private StartIndividualMonitors monitor;

	/**
	 * Real-time sampling timer; it is null after onPause and after a 12-hour run is set up, and
	 * onResume starts a new one only when it finds it null.
	 */
	private Timer timer;

	/**
	 * Arms and cancels the alarm behind the background run; its static serviceStarted and
	 * monitorMode12hr fields decide which mode the screen shows.
	 */
	private AlarmBroadcastReceiver receiver;

	private DiskUsageReceiver diskusage_updater;

	/**
	 * Static, so onDestroy clears it only when it still holds this instance's button.
	 */
	public static Button viewResultsButton;
	public static boolean active;

	private UiUpdater ui_updater;

	private Spinner spinner;

	private PerformanceResultsDatabase database;

	/**
	 * Together with myReceiverDiskIsRegistered, keeps register and unregister paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	private boolean myReceiverIsRegistered = false;

	private boolean myReceiverDiskIsRegistered = false;

	private ProgressDialog progressDialog = null;

	/**
	 * Handed to AlarmBroadcastReceiver.setArgs together with totalduration when a 12-hour run
	 * starts.
	 */
	public long sample = 900;

	/**
	 * 12 × 3600 = 43200, so the value is in seconds.
	 */
	public long totalduration = 43200;// 12 hours

	/**
	 * Starts true; onResume sets it and onPause clears it.
	 */
	private static boolean isForeground = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		setContentView(R.layout.activity_mmsperformance_monitor);
		initVariables();
	}

	// clear the text fields
	private void clearTextFields() {
		cpu_view.setText("");
		cycle_view.setText("");
		memory_view.setText("");
		battery_view.setText("");
		battery_view_Abs.setText("");
	}

	/**
	 * Looks up the views, creates the database, monitor and receivers, enables the results button
	 * only if stored results exist, then installs the spinner handling and fills the hardware
	 * readings; the findViewById calls need setContentView to have run first.
	 */
	private void initVariables() {
		cpu_view = (TextView) findViewById(R.id.cpu);
		memory_view = (TextView) findViewById(R.id.memory);
		cycle_view = (TextView) findViewById(R.id.cycle);
		battery_view = (TextView) findViewById(R.id.battery);
		battery_view_Abs = (TextView) findViewById(R.id.battery2);
		capacityReading = (TextView) findViewById(R.id.capacityReading);
		RAMReading = (TextView) findViewById(R.id.ramReading);
		diskUsageReading = (TextView) findViewById(R.id.diskReading);
		spinner = (Spinner) findViewById(R.id.spinner1);

		viewResultsButton = (Button) findViewById(R.id.button1);
		database = new PerformanceResultsDatabase(getApplicationContext());

		// Set the spinner to the previous option selected by the user
		if (MMSPerformanceMonitor.flag) {
			// initializeMonitorOptions below sets the selection again, so that call decides the
			// final initial position.
			spinner.setSelection(1);
		}
		MMSPerformanceMonitor.flag = false;

		monitor = new StartIndividualMonitors(getApplicationContext());
		receiver = new AlarmBroadcastReceiver();

		diskusage_updater = new DiskUsageReceiver();

		ui_updater = new UiUpdater();
		myReceiverIsRegistered = false;

		if (database != null && database.checkIfResultsExist()) {
			viewResultsButton.setEnabled(true);
		} else {
			viewResultsButton.setEnabled(false);
		}

		initializeMonitorOptions();

		// The settings icon only opens the spinner's dropdown, so both routes end in the same
		// onItemSelected handling.
		ImageButton ib = (ImageButton) findViewById(R.id.settingsButton);
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Spinner) findViewById(R.id.spinner1)).performClick();
			}
		});

		// identify system specs and populate textviews
		identifySystemSpecs();

	}

	// Monitor mode options
	private void initializeMonitorOptions() {
		// default selection of the spinner view
		if (AlarmBroadcastReceiver.serviceStarted
				&& AlarmBroadcastReceiver.monitorMode12hr) {
			// Position 1 is the 12-hour mode, so it is reselected only while a background run
			// started in that mode is active.
			spinner.setSelection(1);
		} else {
			spinner.setSelection(0);
		}
		// set listener for the spinner
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			String toastMessage = "";

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Position 0 stops any background run (network rows removed if they were recorded,
				// alarm cancelled, stored table dropped) and then always restarts real-time
				// sampling.
				if (position == 0) {

					toastMessage = getString(R.string.monitor_mode_disabled_notification);

					flag = false;

					if (AlarmBroadcastReceiver.serviceStarted) {

						if (AlarmBroadcastReceiver.isNetworkDataRecorded()) {
							removeNetworkRows();
						}
						receiver.cancelAlarm(getApplicationContext());

						database.dropTable();
						// notify
						Toast.makeText(getApplicationContext(), toastMessage,
								Toast.LENGTH_LONG).show();
					}

					// Remove all headings and textual info and perform realtime
					// monitoring
					clearTextFields();
					// The old timer is cancelled so that two tasks never sample at once; a
					// cancelled Timer cannot be scheduled again, so a new one is created.
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					startContinuousMonitor();

				} else if (position == 1) {
					// Acts only while monitorMode12hr is false, so selecting position 1 again
					// during a 12-hour run leaves that run alone.
					if (!AlarmBroadcastReceiver.monitorMode12hr) {
						toastMessage = getString(R.string.monitor_mode_12hour_notification);
						flag = false;

						// Clears earlier results before a new run; if a run was active, the table
						// is dropped again after its alarm is cancelled.
						database.dropTable();

						if (AlarmBroadcastReceiver.serviceStarted) {
							if (AlarmBroadcastReceiver.isNetworkDataRecorded()) {
								removeNetworkRows();
							}
							receiver.cancelAlarm(getApplicationContext());
							database.dropTable();
						}

						// The button and the inflated layout are never attached to the window; the
						// SamplePeriodChoicesListener constructor starts the run, and its onClick
						// has no body.
						Button s = new Button(getApplicationContext());
						LinearLayout layout = (LinearLayout) View.inflate(
								getApplicationContext(),
								R.layout.activity_mmsperformance_monitor, null);
						layout.addView(s, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						// The 43200 is stored in the listener, while setArgs takes the activity's
						// sample and totalduration fields.
						SamplePeriodChoicesListener l = new SamplePeriodChoicesListener(
								43200, null, toastMessage);
						s.setOnClickListener(l);
						s.performClick();

					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * MonitorService runs outside the activity and calls this to skip broadcasts and the results
	 * launch while the screen is paused.
	 */
	public static boolean isAppInForeground() {
		return isForeground;
	}

	/**
	 * On click listener for the sample period choices
	 * 
	 **/
	private class SamplePeriodChoicesListener implements View.OnClickListener {

		long duration = 0;
		ArrayAdapter dataAdapter;
		String toastMessage = "";

		/**
		 * Building this listener starts the 12-hour run: it adds the hidden network rows, stops
		 * real-time sampling and nulls the timer, clears the readings, shows the toast, then
		 * passes sample and totalduration to the receiver and arms the alarm.
		 */
		SamplePeriodChoicesListener(long duration, ArrayAdapter d,
				String message) {

			this.duration = duration;
			this.dataAdapter = d;
			this.toastMessage = message;

			// The rows start hidden; onResume later fills the text view with id 1001 when a record
			// has 12 fields.
			addNetworkUsageSummaryRow();

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			clearTextFields();

			// notify
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
					.show();

			// start alarm service
			MMSPerformanceMonitor.this.receiver.setArgs(sample, totalduration);
			MMSPerformanceMonitor.this.receiver
					.setAlarm(getApplicationContext());
		}

		public void onClick(View v) {

		}
	}

	// onClickListener for view results button
	public void viewPrevResults(View v) {
		// Rechecks the database on each click, because the button's enabled state is only set when
		// the screen is created.
		if (database.checkIfResultsExist()) {
			Intent resIntent = new Intent(MMSPerformanceMonitor.this,
					PerformanceMonitorResults.class);
			startActivity(resIntent);
		}
	}

	/**
	 * Identify the ram and battery sizes if possible
	 */
	private void identifySystemSpecs() {

		SystemSpecs specs = new SystemSpecs(getApplicationContext());

		// Any exception from SystemSpecs is swallowed, so readings not yet set keep their layout
		// text.
		try {
			// battery capacity
			int batCapacity = specs.getBatteryCapacity();
			// A capacity of 0 leaves the layout text untouched; for example, 3000 is shown as
			// "3000 mAh".
			if (batCapacity != 0) {
				capacityReading.setText(batCapacity + "" + " mAh");
			}

			// RAM size
			double ramSize = specs.getRAMSize();
			// Concatenating a double keeps the decimal, so 2048 is shown as "2048.0 MB".
			RAMReading.setText(ramSize + "" + " MB");
		} catch (Exception e) {

		}
	}

	// dynamically add the network usage row
	private void addNetworkUsageSummaryRow() {
		// Builds two hidden rows with fixed ids that other methods look up: row 5000 holds the
		// label (image 1000, text 1002) and the reading text 1001, and row 5001 is an empty row in
		// the same color. Each call appends a new pair, and with duplicate ids findViewById
		// returns the first match.
		TableLayout layout = (TableLayout) findViewById(R.id.tableLayout1);

		TableRow trow = new TableRow(getApplicationContext());
		trow.setVisibility(View.GONE);
		trow.setId(5000);
		trow.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// One dark gray background shared by both rows and the reading cell.
		int color = Color.rgb(51, 51, 51);
		trow.setBackgroundColor(color);

		RelativeLayout rlayout = new RelativeLayout(getApplicationContext());
		rlayout.setVisibility(View.GONE);

		// A width of 0 with weights 3 and 1 splits the row 3:1 between the label and the reading.
		TableRow.LayoutParams params = new TableRow.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 3f);

		ImageView image = new ImageView(getApplicationContext());
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setImageResource(R.drawable.ic_bytes);
		image.setId(1000);
		rlayout.addView(image, imageParams);

		TextView text = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// RIGHT_OF needs the image id, which is why setId(1000) comes before this rule.
		textParams.addRule(RelativeLayout.RIGHT_OF, image.getId());
		// Converts 14 dp to pixels for the current density; for example, a density of 2.0 gives 28
		// px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				14, getResources().getDisplayMetrics());
		textParams.leftMargin = px;
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text.setId(1002);
		text.setText(getString(R.string.data_transferred_label));
		text.setTextColor(Color.WHITE);
		rlayout.addView(text, textParams);

		RelativeLayout rlayout2 = new RelativeLayout(getApplicationContext());
		rlayout2.setVisibility(View.GONE);
		rlayout2.setBackgroundColor(color);
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1f);

		TextView textReading = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		textReading.setTextColor(Color.WHITE);
		textReading.setId(1001);
		rlayout2.addView(textReading, textParams2);

		trow.addView(rlayout, params);
		trow.addView(rlayout2, params2);

		TableRow trow2 = new TableRow(getApplicationContext());
		trow2.setVisibility(View.GONE);
		trow2.setId(5001);
		trow2.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		trow2.setBackgroundColor(color);

		TextView textEmpty = new TextView(getApplicationContext());

		trow2.addView(textEmpty);

		layout.addView(trow);
		layout.addView(trow2);
	}

	// remove the added summary table row and its border
	private void removeNetworkRows() {
		// Each row may be absent, so every step checks for null; each row is emptied before it is
		// detached, and one call removes only the first row found for each id.
		TableRow row = (TableRow) findViewById(5000);
		if (row != null) {
			row.removeAllViews();
		}
		TableRow row2 = (TableRow) findViewById(5001);
		if (row2 != null) {
			row2.removeAllViews();
		}
		TableLayout layout = (TableLayout) findViewById(R.id.tableLayout1);
		if (row != null) {
			layout.removeView(row);
		}
		if (row2 != null) {
			layout.removeView(row2);
		}
	}

	// real time monitor
	private void startContinuousMonitor() {
		// A failure here is only logged, and sampling starts anyway.
		try {
			Utility.computeJiffyToSec();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With delay 0 and period 2000 ms, the first sample is taken at once and then one every 2
		// seconds, on the Timer's background thread.
		timer.schedule(new TimerTask() {
			// initiate ui update
			boolean firstSample = true;

			@Override
			public void run() {
				// Locks on the TimerTask itself; the Timer runs its tasks one at a time on a
				// single thread.
				synchronized (this) {
					// firstSample is true only on this task's first run; the 2 goes in the slot
					// where MonitorService passes its sample period.
					double[] results = monitor.monitorMMS(2, false,
							firstSample);
					if (firstSample) {
						firstSample = false;
					}
					String[] results2 = new String[results.length];

					for (int i = 0; i < results.length; i++) {
						results2[i] = Double.toString(results[i]);
					}

					// Views may only be changed on the UI thread, so the strings reach MyRunnable
					// through runOnUiThread.
					final MyRunnable myRunnable = new MyRunnable(results2);
					runOnUiThread(myRunnable);

				}
			}
		}, 0, 2000);
	}

	/**
	 * Inner class for updating the views ui thread
	 */
	private class MyRunnable implements Runnable {

		private final String[] message;

		MyRunnable(String[] message) {
			this.message = message;
		}

		public void run() {

			// Reads indices 0–4 only, and a shorter array throws; for example, 12.5 is shown as
			// "12.5 % ".
			String cpuData = message[0] + " % ";
			String cycleData = message[1] + " % ";
			String memData = message[2] + " MB";
			String batData = message[3] + " % ";
			String batDataAbs = message[4] + " % ";

			cpu_view.setText(cpuData);
			cycle_view.setText(cycleData);
			memory_view.setText(memData);
			battery_view.setText(batData);
			battery_view_Abs.setText(batDataAbs);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		MMSPerformanceMonitor.isForeground = true;
		if (myReceiverIsRegistered == false) {
			// This action string must match the one MonitorService broadcasts.
			registerReceiver(ui_updater, new IntentFilter(
					"com.zenrivio.apps.easmail.activity.setup.ui_update"));
			myReceiverIsRegistered = true;
		}

		if (myReceiverDiskIsRegistered == false) {
			// A sender must use exactly this action string to reach DiskUsageReceiver.
			registerReceiver(diskusage_updater, new IntentFilter(
					"com.zenrivio.apps.easmail.activity.setup.diksUsageUpdate"));
			myReceiverDiskIsRegistered = true;
		}

		// While a background run is active, the screen is redrawn from the newest stored record
		// instead of waiting for the next broadcast.
		if (AlarmBroadcastReceiver.serviceStarted) {
			String records = database
					.getLatestRecords(AlarmBroadcastReceiver
							.isNetworkDataRecorded());

			// Fields are tab-separated; String.split drops trailing empty fields, which changes
			// the length checked below.
			String[] message = records.split("\t");

			for (int i = 0; i < message.length; i++) {
				// Empty and "null" fields become 0, and every field is normalised through Double,
				// so "7" becomes "7.0"; a non-numeric field throws NumberFormatException.
				if (message[i].isEmpty() || message[i].equals("null")) {
					message[i] = "0";
				}
				message[i] = Double.toString(Double.parseDouble(message[i]));
			}

			String cpuData = "", cycleData = "", memData = "", batData = "", batDataAbs = "";

			cpuData = message[0] + " % ";
			// The cycle text already ends with a newline, so its second value is appended without
			// one.
			cycleData = message[1] + " %\n";
			memData = message[2] + " MB";
			batData = message[3] + " % ";
			batDataAbs = message[4] + " % ";
			String dataTransf = "";

			// With ten fields the second values come from indices 5–9; any other length reads
			// indices 6–10, needs at least 11 fields and skips index 5.
			if (message.length == 10) {

				cpuData = cpuData + "\n" + message[5] + " %";
				cycleData = cycleData + message[6] + " %";
				memData = memData + "\n" + message[7] + " MB ";
				batData = batData + "\n" + message[8] + " % ";
				batDataAbs = batDataAbs + "\n" + message[9] + " %";
			} else {
				cpuData = cpuData + "\n" + message[6] + " %";
				cycleData = cycleData + message[7] + " %";
				memData = memData + "\n" + message[8] + " MB ";
				batData = batData + "\n" + message[9] + " % ";
				batDataAbs = batDataAbs + "\n" + message[10] + " %";
			}

			cpu_view.setText(cpuData);
			cycle_view.setText(cycleData);
			memory_view.setText(memData);
			battery_view.setText(batData);
			battery_view_Abs.setText(batDataAbs);

			// update network rows
			if (message.length == 12) {

				TextView dataUsageView = (TextView) findViewById(1001);

				if (dataUsageView == null) {
					addNetworkUsageSummaryRow();
					dataUsageView = (TextView) findViewById(1001);
				}

				dataUsageView.setText(dataTransf);

			}
		} else {

			// Service is not running, extra precaution to prevent the appearing
			// of
			// network data rows
			if (spinner.getSelectedItemPosition() != 0) {

				if (spinner.getSelectedItemPosition() == 4
						|| spinner.getSelectedItemPosition() == 5
						|| spinner.getSelectedItemPosition() == 6) {
					removeNetworkRows();
				}

				spinner.setSelection(0);

			}

			// After onPause the timer is null, so coming back to a screen with no background run
			// restarts real-time sampling.
			if (timer == null) {
				timer = new Timer();

				startContinuousMonitor();
			}

		}

	}

	@Override
	public void onPause() {
		// Cleared first so that MonitorService stops broadcasting and does not open the results
		// screen while the activity is hidden.
		MMSPerformanceMonitor.isForeground = false;
		// Setting the timer to null lets onResume start a fresh one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (myReceiverIsRegistered == true) {
			unregisterReceiver(ui_updater);
			myReceiverIsRegistered = false;
		}

		if (myReceiverDiskIsRegistered == true) {
			unregisterReceiver(diskusage_updater);
			myReceiverDiskIsRegistered = false;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only a button that belongs to this instance is released; a button set by another
		// instance stays, and the static field no longer keeps this destroyed activity reachable.
		if (viewResultsButton != null && viewResultsButton.getContext() == this) {
			viewResultsButton = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (viewResultsButton.isEnabled()) {
			viewResultsButton.setEnabled(true);
		} else {
			viewResultsButton.setEnabled(false);
		}
	}

	/**
	 * Listener for receiver that updates disk view
	 */
	public class DiskUsageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0.0 and is shown as "0.0 MB".
			double diskUsage = intent.getDoubleExtra("disk_size", 0.0);
			diskUsageReading.setText(Double.toString(diskUsage) + " MB");
		}
	}

	public static void actionEditOptions(Context context, Account account) {
		Intent i = new Intent(context, MMSPerformanceMonitor.class);
		// CLEAR_TOP reuses an instance already in the task and closes the activities above it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

	/**
	 * Listener for receiver that updates the ui
	 */
	public class UiUpdater extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Expects the "values" array that MonitorService sends, with 11 entries without
			// network data or 13 with it.
			double[] values = intent.getDoubleArrayExtra("values");
			String[] results2 = new String[values.length];

			for (int i = 0; i < results2.length; i++) {
				results2[i] = Double.toString(values[i]);
			}

			final RunnableMonitorMode monitorMode = new RunnableMonitorMode(
					results2);
			runOnUiThread(monitorMode);

		}
	}

	/**
	 * Inner class for updating the views in the monitor when it is running from
	 * the background
	 */
	private class RunnableMonitorMode implements Runnable {

		private final String[] message;

		RunnableMonitorMode(String[] message) {

			this.message = message;
		}

		public void run() {

			String dataTransf = "";

			// Append ui elements with data transferred if required
			String cpuData = message[0] + " % ", cycleData = message[1]
					+ " %\n", memData = message[2] + " MB", batData = message[3]
					+ " % ", batDataAbs = message[4] + " % ";

			// Ten values take the second group from indices 5–9; the 11- and 13-value arrays from
			// MonitorService take it from indices 6–10 and skip index 5.
			if (message.length == 10) {

				cpuData = cpuData + "\n" + message[5] + " %";
				cycleData = cycleData + message[6] + " %";
				memData = memData + "\n" + message[7] + " MB ";
				batData = batData + "\n" + message[8] + " % ";
				batDataAbs = batDataAbs + "\n" + message[9] + " % ";
			} else {
				cpuData = cpuData + "\n" + message[6] + " %";
				cycleData = cycleData + message[7] + " %";
				memData = memData + "\n" + message[8] + " MB ";
				batData = batData + "\n" + message[9] + " % ";
				batDataAbs = batDataAbs + "\n" + message[10] + " % ";
			}

			cpu_view.setText(cpuData);
			cycle_view.setText(cycleData);
			memory_view.setText(memData);
			battery_view.setText(batData);
			battery_view_Abs.setText(batDataAbs);

		}
	}

}
