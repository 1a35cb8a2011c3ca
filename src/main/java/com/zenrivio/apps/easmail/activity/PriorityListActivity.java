/*
 * Shows a small popup list of message priorities, placed near a vertical coordinate passed in the
 * intent, and returns the chosen one to the caller. onCreate sets the list's margins, width and
 * height from the screen size class and pixel width, using shorter heights when isLotusServer is
 * set because that list has two rows instead of three. Picking a row sets RESULT_OK with the label
 * as the data URI and finishes. A touch on the background finishes with no result, and onPause
 * clears MessageComposeFragment.priorityFlag each time.
 */
package com.zenrivio.apps.easmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.PriorityListAdapter;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

public class PriorityListActivity extends Activity implements View.OnTouchListener {

	private ListView listView1;
	private ArrayList<String> priorityList;
	
	private boolean isLotusServer = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.priority_listview);

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.prioritylistbackground);
		// The launching intent must carry extras, since b is used without a null check; yPosition
		// defaults to 0 and anchors every topMargin below.
		Bundle b = getIntent().getExtras();
		b.getInt("xPosition", 0);
		int yPosition = b.getInt("yPosition", 0);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int screenWidth = displaymetrics.widthPixels;
		isLotusServer = Preferences.getPreferences(PriorityListActivity.this).getDefaultAccount().getServerType().equals("Lotus");
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Any size class other than normal is handled here by width bucket: 720 and up, 481 to
		// 719, and 480 or less.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			if (screenWidth >= 720) {
				//check density
				if( displaymetrics.density == 2.0f) {	
					// get out of if condition. List view's height will not be set properly.
				}else {
					final ListView lv = (ListView) findViewById(R.id.priorityListView1);
					int com_orientation = this.getResources().getConfiguration().orientation;
					Configuration configuration = this.getResources()
							.getConfiguration();
					// Orientation 2 is ORIENTATION_LANDSCAPE, but both orientation branches set
					// the same values, so only the Utility device check changes the result. For
					// example, yPosition 300 on the else path gives topMargin 317 and rightMargin
					// 95.
					if (com_orientation == 2) {
						if (Utility.isGoogleNexusTab()) {
							params.rightMargin = 120;
							params.topMargin = yPosition - 15;
						} else {
							params.rightMargin = 95;
							params.topMargin = yPosition + 17;

						}
					} else {
						if (Utility.isGoogleNexusTab()) {

							params.rightMargin = 120;
							params.topMargin = yPosition - 15;
						} else {

							params.rightMargin = 95;
							params.topMargin = yPosition + 17;

						}
					}
					lv.setLayoutParams(params);
					// Width and height are set on the params just assigned to the list; the
					// smaller height goes with the two-row list built below.
					lv.getLayoutParams().width = 145;
					if(isLotusServer){
						lv.getLayoutParams().height = 98;
					}
					else{
						lv.getLayoutParams().height = 146;
					}
				}
			} 
			
			else if (screenWidth > 480 && screenWidth < 720) {

				// Only a width of exactly 600 is repositioned; other widths from 481 to 719 keep
				// the layout file's placement.
				if (screenWidth == 600) {

					final ListView lv = (ListView) findViewById(R.id.priorityListView1);
					
					params.rightMargin = 15;
					params.topMargin = yPosition - 22;

					lv.setLayoutParams(params);
					lv.getLayoutParams().width = 125;
					if(isLotusServer){
						lv.getLayoutParams().height = 98;
					}
					else{
						lv.getLayoutParams().height = 146;
					}
				}
	
			} 
			
			else if (screenWidth <= 480) {

				final ListView lv = (ListView) findViewById(R.id.priorityListView1);
				
				params.rightMargin = 15;
				params.topMargin = yPosition - 17;
				
				lv.setLayoutParams(params);
				lv.getLayoutParams().width = 125;
				if(isLotusServer){
					lv.getLayoutParams().height = 98;
				}
				else{
					lv.getLayoutParams().height = 146;
				}
			}

		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			// Normal-size screens are split into five width buckets that together cover every
			// width: 320 or less, 321 to 480, 481 to 539, 540 to 719, and 720 or more.
			if (screenWidth > 320 && screenWidth <= 480) {

				final ListView lv = (ListView) findViewById(R.id.priorityListView1);
				params.rightMargin = 15;
				params.topMargin = yPosition - 22;
				lv.setLayoutParams(params);
				lv.getLayoutParams().width = 152;
				if(isLotusServer){
					lv.getLayoutParams().height = 99;
				}
				else{
					lv.getLayoutParams().height = 148;
				}

			} else if (screenWidth <= 320) {

				final ListView lv = (ListView) findViewById(R.id.priorityListView1);
				params.rightMargin = 15;
				// On the narrowest screens the list is lifted above the anchor by more than its
				// own height (158 against 146, 109 against 99). With yPosition 400 the top margin
				// is 242 for three rows and 291 for two.
				if(isLotusServer){
					params.topMargin = yPosition - 109;
				}
				else{
					params.topMargin = yPosition - 158;
				}				
				lv.setLayoutParams(params);
				lv.getLayoutParams().width = 130;
				if(isLotusServer){
					lv.getLayoutParams().height = 99;
				}
				else{
					lv.getLayoutParams().height = 146;
				}

			}  else if (screenWidth > 480 && screenWidth < 540) {

				final ListView lv = (ListView) findViewById(R.id.priorityListView1);
				params.rightMargin = 15;
				params.topMargin = yPosition - 28;
				lv.setLayoutParams(params);
				lv.getLayoutParams().width = 155;
				if(isLotusServer){
					lv.getLayoutParams().height = 100;
				}
				else{
					lv.getLayoutParams().height = 150;
				}

			} else if (screenWidth >= 540 && screenWidth < 720) {

				final ListView lv = (ListView) findViewById(R.id.priorityListView1);
				params.rightMargin = 15;
				params.topMargin = yPosition - 21;
				lv.setLayoutParams(params);
				lv.getLayoutParams().width = 155;
				if(isLotusServer){
					lv.getLayoutParams().height = 100;
				}
				else{
					lv.getLayoutParams().height = 150;
				}

			}else if (screenWidth >= 720) {

				final ListView lv = (ListView) findViewById(R.id.priorityListView1);
				params.rightMargin = 15;
				params.topMargin = yPosition - 21;
				lv.setLayoutParams(params);
				lv.getLayoutParams().width = 155;
				if(isLotusServer){
					lv.getLayoutParams().height = 100;
				}
				else{
					lv.getLayoutParams().height = 150;
				}

			}

		}

		// Bottom padding of 100 applies to the same size classes as the first branch above.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
		ll.setPadding(0, 0, 0, 100);
		}
		priorityList = new ArrayList<String>();

		// This repeats the isLotusServer test. The row count built here must match the heights
		// chosen above, and positions 0, 1 and 2 map to high, normal and low in the switch below.
		if(  Preferences.getPreferences(PriorityListActivity.this).getDefaultAccount().getServerType().equals("Lotus")){
			// list without low
			priorityList.add(getString(R.string.priority_high));
			priorityList.add(getString(R.string.priority_normal));
		}
		else{
			priorityList.add(getString(R.string.priority_high));
			priorityList.add(getString(R.string.priority_normal));
			priorityList.add(getString(R.string.priority_low));
		}
		PriorityListAdapter adapter = new PriorityListAdapter(this,
				R.layout.listview_priority_item_row, priorityList);
		// A touch on the background finishes without setResult, so the caller gets the default
		// RESULT_CANCELED.
		ll.setOnTouchListener(this);
		listView1 = (ListView) findViewById(R.id.priorityListView1);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The result's data URI is the localized label parsed as a URI, so the receiver
				// must compare it with the same string resources. Case 2 can fire only when the
				// low row was added.
				switch (position) {
				case 0:
					Intent priorityIntent = new Intent();
					priorityIntent.setData(Uri.parse(getString(R.string.priority_high)));
					setResult(RESULT_OK, priorityIntent);
					finish();
					break;

				case 1:
					Intent priorityIntent2 = new Intent(PriorityListActivity.this, MessageComposeContainer.class);
					priorityIntent2.setData(Uri.parse(getString(R.string.priority_normal)));
					setResult(RESULT_OK, priorityIntent2);
					finish();
					break;

				case 2:
					Intent priorityIntent3 = new Intent(PriorityListActivity.this, MessageComposeContainer.class);
					priorityIntent3.setData(Uri.parse(getString(R.string.priority_low)));
					setResult(RESULT_OK, priorityIntent3);
					finish();
					break;

				}
			}
		});
	}

	/**
	 * Returning true consumes the touch, so the first event that reaches the background closes the
	 * popup.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared on every pause, whether a priority was picked or the popup was
		// dismissed.
		MessageComposeFragment.priorityFlag = false;
	}
}
