/*
 * Fills a table with the stored records of one metric type, chosen by the "parameter" extra.
 * Records come from the results database as one string, with rows separated by newlines and cells
 * by tabs; the first cell is a timestamp and the later cells are numbers. Types 1 and 4 get a
 * header row and two value columns, while all other types get one rounded value column with a
 * unit. Every row is followed by an empty spacer row in the same colour.
 */
package com.zenrivio.apps.easmail.appstatistics;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.mail.store.PerformanceResultsDatabase;

public class ResultsDetail_Textual extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        setContentView(R.layout.text_summary);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on each resume rather than in onCreate re-reads the database whenever the
        // activity returns to the front.
        int parameter = getIntent().getIntExtra("parameter", 0);
        fetchResults(parameter);
    }

    private void fetchResults(int choice) {
        PerformanceResultsDatabase res = new PerformanceResultsDatabase(getApplicationContext());
        String records = res.getRecordsOfType(choice);

        String[] splitRows = records.split("\n");

        TableLayout t = (TableLayout) findViewById(R.id.resTable);
        // Clearing first keeps repeated resumes from appending a second copy of the rows.
        t.removeAllViews();

        // Types other than 1 and 4 use three columns: serial number, timestamp and value.
        if (choice != 4 && choice != 1) {
            for (int i = 0; i < splitRows.length; i++) {
                String[] splitCells = splitRows[i].split("\t");

                TableRow trow = new TableRow(getApplicationContext());
                trow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                int color;
                // Odd rows get the darker grey and even rows the lighter one, so row 0 is lighter,
                // row 1 darker, and so on.
                if (i % 2 == 1) {
                    color = Color.rgb(33, 33, 33);
                    trow.setBackgroundColor(color);
                } else {
                    color = Color.rgb(66, 66, 66);
                    trow.setBackgroundColor(color);
                }

                RelativeLayout rlayout = new RelativeLayout(getApplicationContext());
                // Column weights of 1, 7 and 3 split the row width and give the timestamp most of
                // the room. The width of 0 lets the weights alone decide the size.
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                RelativeLayout rlayout2 = new RelativeLayout(getApplicationContext());
                TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7f);
                RelativeLayout rlayout3 = new RelativeLayout(getApplicationContext());
                TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f);

                TextView t_slno = new TextView(getApplicationContext());
                t_slno.setTextColor(Color.WHITE);
                // Serial numbers are 1-based positions in the record string, not stored ids.
                t_slno.setText(Integer.toString(i + 1));

                TextView t_timestamp = new TextView(getApplicationContext());
                t_timestamp.setTextColor(Color.WHITE);
                t_timestamp.setText(splitCells[0]);

                // The value is rounded to two decimals before its unit is appended. For example,
                // "12.3456" becomes 12.35 and, for type 5, "12.35 kB".
                splitCells[1] = Double.toString(Math.round(Double.parseDouble(splitCells[1]) * 100.0) / 100.0);
                // Type 1 is handled in the other branch, so only type 2 gets a percent sign here.
                // Type 3 shows MB and every other type shows kB.
                if (choice == 2 || choice == 1) {
                    splitCells[1] = splitCells[1] + " %";
                } else if (choice == 3) {
                    splitCells[1] = splitCells[1] + " MB";
                } else {
                    splitCells[1] = splitCells[1] + " kB";
                }

                TextView t_value = new TextView(getApplicationContext());
                t_value.setTextColor(Color.WHITE);
                t_value.setText(splitCells[1]);

                rlayout.addView(t_slno);
                rlayout2.addView(t_timestamp);
                rlayout3.addView(t_value);
                trow.addView(rlayout, params);
                trow.addView(rlayout2, params2);
                trow.addView(rlayout3, params3);
                t.addView(trow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                // The spacer row reuses the data row's colour, so each record and its spacer share
                // one band of colour.
                TableRow trow2 = new TableRow(getApplicationContext());
                trow2.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                trow2.setBackgroundColor(color);

                TextView t_empty = new TextView(getApplicationContext());
                trow2.addView(t_empty);
                t.addView(trow2);

            }

        } else {
            // row -1 is the header row
            for (int i = -1; i < splitRows.length; i++) {
                // The header pass keeps an empty cell array, and every read of splitCells below is
                // guarded by i >= 0.
                String[] splitCells = new String[0];
                if (i >= 0)
                    splitCells = splitRows[i].split("\t");

                TableRow trow = new TableRow(getApplicationContext());
                trow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                int color;
                // In Java, -1 % 2 is -1, not 1, so the header needs its own check to get the
                // darker grey. Data rows then alternate lighter and darker from row 0.
                if (i % 2 == 1 || i == -1) {
                    color = Color.rgb(33, 33, 33);
                    trow.setBackgroundColor(color);
                } else {
                    color = Color.rgb(66, 66, 66);
                    trow.setBackgroundColor(color);
                }

                RelativeLayout rlayout = new RelativeLayout(getApplicationContext());
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                RelativeLayout rlayout2 = new RelativeLayout(getApplicationContext());
                TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7f);
                RelativeLayout rlayout3 = new RelativeLayout(getApplicationContext());
                TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f);
                RelativeLayout rlayout4 = new RelativeLayout(getApplicationContext());
                // The fourth column holds the second value and shares the third column's weight of
                // 3.
                TableRow.LayoutParams params4 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f);

                TextView t_slno = new TextView(getApplicationContext());
                t_slno.setTextColor(Color.WHITE);
                // The header row leaves the serial cell empty.
                if (i >= 0)
                    t_slno.setText(Integer.toString(i + 1));

                TextView t_timestamp = new TextView(getApplicationContext());
                t_timestamp.setTextColor(Color.WHITE);
                // The header text is set first and then overwritten for data rows.
                t_timestamp.setText(getString(R.string.results_timestamp));
                if (i >= 0)
                    t_timestamp.setText(splitCells[0]);

                // Unlike the three-column branch, both values are shown as stored, with no
                // rounding, and always with a percent sign.
                if (i >= 0) {
                    splitCells[1] = splitCells[1] + " %";
                    splitCells[2] = splitCells[2] + " %";
                }

                TextView t_value = new TextView(getApplicationContext());
                t_value.setTextColor(Color.WHITE);
                TextView t_value_abs = new TextView(getApplicationContext());
                // Type 1 takes its column headings from the CPU title strings, and the other type
                // takes them from the battery title strings.
                if (choice == 1) {
                    if (i >= 0)
                        t_value.setText(splitCells[1]);
                    else {
                        t_value.setText(getString(R.string.cpu_usage_absolute_title));
                    }
                    t_value_abs.setTextColor(Color.WHITE);
                    if (i >= 0)
                        t_value_abs.setText(splitCells[2]);
                    else
                        t_value_abs.setText(getString(R.string.cpu_usage_total_tab_title));
                } else {
                    if (i >= 0)
                        t_value.setText(splitCells[1]);
                    else
                        t_value.setText(getString(R.string.results_relative_battery_title));

                    t_value_abs = new TextView(getApplicationContext());
                    t_value_abs.setTextColor(Color.WHITE);
                    if (i >= 0)
                        t_value_abs.setText(splitCells[2]);
                    else
                        t_value_abs.setText(getString(R.string.results_absolute_battery_title));
                }

                rlayout.addView(t_slno);
                rlayout2.addView(t_timestamp);
                rlayout3.addView(t_value);
                rlayout4.addView(t_value_abs);
                trow.addView(rlayout, params);
                trow.addView(rlayout2, params2);
                trow.addView(rlayout3, params3);
                trow.addView(rlayout4, params4);
                t.addView(trow, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                TableRow trow2 = new TableRow(getApplicationContext());
                trow2.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                trow2.setBackgroundColor(color);

                TextView t_empty = new TextView(getApplicationContext());
                trow2.addView(t_empty);
                t.addView(trow2);

            }
        }
    }
}
