/*
 * Shows the stored results for one metric type as two tabs, a text table and a line chart. Both
 * tabs are driven by the integer "parameter" extra this activity receives, which is 0 when absent.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.zenrivio.apps.easmail.R;

public class ResultsDetail extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();

        TabHost.TabSpec textResults = tabHost.newTabSpec("Text Summary");
        textResults.setIndicator(getString(R.string.results_text_summary));

        Intent textSummaryIntent = new Intent(this, ResultsDetail_Textual.class);
        int parameter = getIntent().getIntExtra("parameter", 0);

        // The same type is forwarded so the text tab loads the same records that the chart does.
        textSummaryIntent.putExtra("parameter", parameter);
        textResults.setContent(textSummaryIntent);

        TabHost.TabSpec graphResults = tabHost.newTabSpec("Graph Usage History");
        graphResults.setIndicator(getString(R.string.results_graph_summary));
        SummaryGraph summary = new SummaryGraph();
        // The chart tab's content is the intent SummaryGraph builds from the database records,
        // created once here in onCreate.
        Intent graphIntent = summary.getIntent(this.getApplicationContext(), parameter);
        graphResults.setContent(graphIntent);

        tabHost.addTab(textResults);
        tabHost.addTab(graphResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
