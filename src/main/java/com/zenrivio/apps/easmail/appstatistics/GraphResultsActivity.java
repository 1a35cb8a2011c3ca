package com.zenrivio.apps.easmail.appstatistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrivio.apps.easmail.R;

/**
 * This class shows Activity which displays statistics 
 * in graphical form for the MMS Feasibility application
 * 
 */
public class GraphResultsActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.results_summary);
		SummaryGraph summary = new SummaryGraph();
		Intent intent = getIntent();
		// The "parameter" extra defaults to 0 when absent. The chart opens as a separate activity
		// on top of this one.
		Intent chartIntent = summary.getIntent(getApplicationContext(), 
				intent.getIntExtra("parameter",0));
		startActivity(chartIntent);
	}
}
