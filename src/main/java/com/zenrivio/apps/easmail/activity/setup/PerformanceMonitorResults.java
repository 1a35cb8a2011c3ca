/*
 * Shows a summary table of recorded performance readings (CPU, cycle, memory, two battery figures,
 * total CPU and optionally data transferred) and opens ResultsDetail for whichever row is tapped.
 * onCreate first decides whether the network rows appear and builds them if so. It then fills
 * every reading view from PerformanceResultsDatabase and attaches click listeners, and both of
 * these later steps look up the added views by their numeric ids, so the rows must exist first.
 * The choice made on a firstView launch is kept in a static field and reused on other launches.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.appstatistics.ResultsDetail;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

public class PerformanceMonitorResults extends Activity {

	private TextView cpu_view, memory_view, cycle_view, battery_view,
			battery_view2, time_view;
	private TextView cpu_view_total;
	private TextView title;
	/**
	 * Static, so it outlives this activity instance and is shared across launches in the same
	 * process; it resets to false when the process restarts.
	 */
	private static boolean lastResultIncludesDataUsage = false;
	private PerformanceResultsDatabase res;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = new PerformanceResultsDatabase(getApplicationContext());
		// Window features must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		setContentView(R.layout.performance_monitor_results);
		// Must run before furnishResults, which writes to the fields filled here; otherwise those
		// calls would hit null references.
		this.initVariables();

		boolean showNetworkInfo = getIntent().getBooleanExtra(
				"showNetworkInfo", false);
		boolean status = getIntent().getBooleanExtra("firstView", false);
		setVisible(true);
		// On a launch not marked firstView the extra is ignored and the last first-view choice
		// decides, so reopening the screen keeps the same set of rows.
		if (!status)
			showNetworkInfo = lastResultIncludesDataUsage;
		if (showNetworkInfo)
			this.addNetworkUsageRows();
		this.furnishResults(showNetworkInfo);
		this.addRowListeners(showNetworkInfo);
		// Only a firstView launch updates the remembered choice.
		if (status)
			lastResultIncludesDataUsage = showNetworkInfo;

	}

	/**
	 * Each reading has two table rows (tableRow2 to tableRow9 in pairs), and both rows of a pair
	 * open ResultsDetail with the same parameter: 1 for CPU, 2 for cycle, 3 for memory, 4 for
	 * battery and 5 for data.
	 */
	private void addRowListeners(boolean showNetworkInfo) {
		TableRow cpu1 = (TableRow) findViewById(R.id.tableRow2);
		TableRow cpu2 = (TableRow) findViewById(R.id.tableRow3);
		TableRow cycle1 = (TableRow) findViewById(R.id.tableRow4);
		TableRow cycle2 = (TableRow) findViewById(R.id.tableRow5);
		TableRow mem1 = (TableRow) findViewById(R.id.tableRow6);
		TableRow mem2 = (TableRow) findViewById(R.id.tableRow7);
		TableRow bat1 = (TableRow) findViewById(R.id.tableRow8);
		TableRow bat2 = (TableRow) findViewById(R.id.tableRow9);

		cpu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 1);
				startActivity(i);

			}
		});

		cpu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 1);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		cycle1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 2);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		});

		cycle2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 2);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		mem1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 3);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		});

		mem2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 3);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		bat1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 4);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		});

		bat2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						ResultsDetail.class);
				i.putExtra("parameter", 4);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		// Rows 5000 and 5001 exist only when addNetworkUsageRows ran, and onCreate calls it under
		// the same flag, so these lookups find the added rows.
		if (showNetworkInfo) {
			TableRow data1 = (TableRow) findViewById(5000);
			TableRow data2 = (TableRow) findViewById(5001);
			data1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							ResultsDetail.class);
					i.putExtra("parameter", 5);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});

			data2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(),
							ResultsDetail.class);
					i.putExtra("parameter", 5);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});

		}

	}

	private void initVariables() {
		cpu_view = (TextView) findViewById(R.id.cpu);
		cpu_view_total = (TextView) findViewById(R.id.cpuTotalValue);
		memory_view = (TextView) findViewById(R.id.memory);
		cycle_view = (TextView) findViewById(R.id.cycle);
		battery_view = (TextView) findViewById(R.id.battery);
		battery_view2 = (TextView) findViewById(R.id.battery2);
		time_view = (TextView) findViewById(R.id.time);

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Builds two gray rows at the end of layout1. Row 5000 holds an icon and a bold label in one
	 * cell, and the reading text (id 1001) with a 30 dp icon in a second cell. Row 5001 holds only
	 * an empty TextView.
	 */
	private void addNetworkUsageRows() {

		TableLayout layout = (TableLayout) findViewById(R.id.layout1);
		TableRow trow = new TableRow(getApplicationContext());
		trow.setId(5000);
		trow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int color = Color.rgb(102, 102, 102);
		trow.setBackgroundColor(color);
		RelativeLayout rlayout = new RelativeLayout(getApplicationContext());

		// Width 0 with a weight makes the row split its width by weight alone; against params2
		// this is 2 : 1, so this cell gets two thirds of the row.
		TableRow.LayoutParams params = new TableRow.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 2.0f);
		ImageView image = new ImageView(getApplicationContext());
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		image.setImageResource(R.drawable.ic_bytes);
		image.setId(1000);

		rlayout.addView(image, imageParams);

		TextView text = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, image.getId());
		// 14 is raw pixels, not scaled by density like the 30 dp icon below.
		textParams.leftMargin = 14;
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text.setId(1002);
		text.setText(getString(R.string.data_transferred_label));
		text.setTextColor(Color.BLACK);
		text.setTypeface(null, Typeface.BOLD);
		rlayout.addView(text, textParams);

		RelativeLayout rlayout2 = new RelativeLayout(getApplicationContext());
		rlayout2.setBackgroundColor(color);
		TableRow.LayoutParams params2 = new TableRow.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		TextView textReading = new TextView(getApplicationContext());
		RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams2.addRule(RelativeLayout.CENTER_VERTICAL);

		textReading.setTextColor(Color.BLACK);
		// Id 1001 is how furnishResults finds this view to write the data readings.
		textReading.setId(1001);

		textReading.setTypeface(null, Typeface.BOLD);

		ImageView image2 = new ImageView(getApplicationContext());
		// Converts 30 dp to pixels for this screen; at a density of 2.0 this gives 60 px for both
		// width and height.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				30, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(
				px, px);
		image2.setImageResource(R.drawable.ic_more);

		imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageParams2.addRule(RelativeLayout.CENTER_VERTICAL);

		rlayout2.addView(image2, imageParams2);

		rlayout2.addView(textReading, textParams2);

		trow.addView(rlayout, params);
		trow.addView(rlayout2, params2);

		TableRow trow2 = new TableRow(getApplicationContext());
		trow2.setId(5001);
		trow2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView textEmpty = new TextView(getApplicationContext());

		trow2.setBackgroundColor(color);
		trow2.addView(textEmpty);

		// Appended after the rows from the layout file, so the data rows sit at the bottom of the
		// table.
		layout.addView(trow);
		layout.addView(trow2);
	}

	/**
	 * Any exception, such as a missing tab-separated field or a non-numeric value, ends the whole
	 * method through the empty catch and leaves the views not yet reached unchanged.
	 */
	private void furnishResults(boolean showNetworkInfo) {

		try {
			time_view.setTextColor(Color.rgb(255, 255, 255));
			String time[] = { "", "" };
			int trial = 1;

			// The loop body runs at most once; a failure reading the time values falls back to two
			// empty strings, giving an empty range.
			while (trial <= 1) {
				try {
					// Expects start and end separated by a tab; a value with no tab yields one
					// element, and time[1] then throws into the outer catch.
					time = res.getTimeValues().split("\t");
					break;
				} catch (Exception e) {
					time = new String[] { "", "" };
				}
				trial++;
			}
			time_view.setText("   " + time[0] + " - " + time[1]);

			// Both strings are tab-separated in the same field order: 0 CPU, 1 cycle, 2 memory, 3
			// and 4 battery, then either total CPU at 5, or data at 5 and total CPU at 6 when
			// network info is included.
			String maxReadings[] = res.getMaxReadings(2, showNetworkInfo)
					.split("\t");
			String avgReadings[] = res.getAvgReadings(showNetworkInfo).split(
					"\t");

			// Rounds the first four fields to two decimals: 12.3456 times 100 is 1234.56, which
			// rounds to 1235 and divides back to 12.35.
			for (int i = 0; i <= 3; i++) {
				maxReadings[i] = Double.toString(Math.round(Double
						.parseDouble(maxReadings[i]) * 100) / 100.0);
				avgReadings[i] = Double.toString(Math.round(Double
						.parseDouble(avgReadings[i]) * 100) / 100.0);
			}
			cpu_view.setTextColor(Color.rgb(0, 0, 0));
			cpu_view.setText("M " + maxReadings[0] + " %" + "\n");
			cpu_view.append("A  " + avgReadings[0] + " %");

			cycle_view.setTextColor(Color.rgb(255, 255, 255));
			cycle_view.setText("M " + maxReadings[1] + " %" + "\n" + "A  "
					+ avgReadings[1] + " %");

			memory_view.setTextColor(Color.rgb(0, 0, 0));
			memory_view.setText("M " + maxReadings[2] + " MB" + "\n" + "A  "
					+ avgReadings[2] + " MB");

			battery_view.setTextColor(Color.rgb(255, 255, 255));
			battery_view.setText("M " + maxReadings[3] + " %" + "\nA  "
					+ avgReadings[3] + " %");

			battery_view2.setTextColor(Color.rgb(255, 255, 255));
			// Field 4 is rounded here, outside the loop that covers fields 0 to 3.
			String batteryUsageMaximum = Double.toString(Math
					.round(Double.parseDouble(maxReadings[4]) * 100) / 100.0);
			String batteryUsageAverage = Double.toString(Math
					.round(Double.parseDouble(avgReadings[4]) * 100) / 100.0);

			battery_view2.setText("M " + batteryUsageMaximum + " %" + "\nA  "
					+ batteryUsageAverage + " %");

			cpu_view_total.setTextColor(Color.rgb(0, 0, 0));
			// Including the data field shifts total CPU from index 5 to 6.
			if (showNetworkInfo) {
				String totalCpuMaxReading = Double.toString(Math
						.round(Double.parseDouble(maxReadings[6]) * 100) / 100.0);
				String totalCpuAvgReading = Double.toString(Math
						.round(Double.parseDouble(avgReadings[6]) * 100) / 100.0);
				cpu_view_total.setText("M   " + totalCpuMaxReading + " %"
						+ "\nA   " + totalCpuAvgReading + " %");
			} else {
				String totalCpuMaxReading = Double.toString(Math
						.round(Double.parseDouble(maxReadings[5]) * 100) / 100.0);
				String totalCpuAvgReading = Double.toString(Math
						.round(Double.parseDouble(avgReadings[5]) * 100) / 100.0);
				cpu_view_total.setText("M   " + totalCpuMaxReading + " %"
						+ "\nA   " + totalCpuAvgReading + " %");
			}
			cpu_view_total.setTypeface(null, Typeface.BOLD);

			// The data values at index 5 are shown unrounded, and the field from the average
			// string is labelled Total.
			if (showNetworkInfo) {
				TextView data_usage_view = (TextView) findViewById(1001);
				data_usage_view.setText("M       " + maxReadings[5] + " kB"
						+ "\n" + "Total  " + avgReadings[5] + " kB");

			}

		} catch (Exception e) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only forwards to the superclass; this class starts ResultsDetail with startActivity, so
		// no result arrives here from it.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
