/*
 * Shows a list of four availability statuses and returns the one the user taps to the caller. The
 * same label strings fill the adapter and become the result, so the position constants must match
 * the order in which the labels are added. A tap sets RESULT_OK with an Intent whose data Uri is
 * the tapped label, then finishes. A touch on the background or a configuration change finishes
 * without a result.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.helper.EventStatusAdapter;

import java.util.ArrayList;

public class EventStatusActivity extends Activity implements View.OnTouchListener {

	/**
	 * List positions, in the order the labels are added in onCreate.
	 */
	protected static final int Busy = 0;
	protected static final int Tentative = 1;
	protected static final int Out_Of_Office = 2;
	protected static final int Free = 3;

	private ListView listView1;
	private ArrayList<String> statusList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventstatus_listview);
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.statuslistbackground);
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			// screen is not of normal size
			ll.setPadding(0, 0, 0, 0);
		}
		statusList = new ArrayList<String>();
		statusList.add(getString(R.string.status_busy));
		statusList.add(getString(R.string.status_tentative));
		statusList.add(getString(R.string.status_out_of_office));
		statusList.add(getString(R.string.status_free));

		EventStatusAdapter adapter = new EventStatusAdapter(this, R.layout.listview_eventstatus_item_row, statusList);
		// A touch on the background layout closes the screen without calling setResult, so the
		// caller receives RESULT_CANCELED.
		ll.setOnTouchListener(this);
		listView1 = (ListView) findViewById(R.id.statusListView1);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case Busy:// Busy
					Intent busyIntent = new Intent();
					// The caller gets the localized label as a Uri, so it has to compare the value
					// against the same string resource.
					busyIntent.setData(Uri.parse(getString(R.string.status_busy)));
					setResult(RESULT_OK, busyIntent);
					finish();
					break;

				case Out_Of_Office:// out of office
					Intent outoffficeIntent = new Intent(EventStatusActivity.this, CreateEventContainer.class);
					outoffficeIntent.setData(Uri.parse(getString(R.string.status_out_of_office)));
					setResult(RESULT_OK, outoffficeIntent);
					finish();
					break;

				case Free:// Free
					Intent freeIntent = new Intent(EventStatusActivity.this, CreateEventContainer.class);
					freeIntent.setData(Uri.parse(getString(R.string.status_free)));
					setResult(RESULT_OK, freeIntent);
					finish();
					break;
				case Tentative://Tentative
					Intent outoffficeIntent1 = new Intent(EventStatusActivity.this, CreateEventContainer.class);
					outoffficeIntent1.setData(Uri.parse(getString(R.string.status_tentative)));
					setResult(RESULT_OK, outoffficeIntent1);
					finish();
					break;
				}
			}

		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When this callback runs, the list closes instead of being rebuilt for the new
		// configuration.
		this.finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true so the touch counts as handled after finishing.
		this.finish();
		return true;
	}

}// Class
