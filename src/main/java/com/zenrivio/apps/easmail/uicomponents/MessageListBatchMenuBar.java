/*
 * Shows a popup list of text labels and returns the position of the tapped row to the caller.
 * onCreate chooses the contact layout or the batch layout from the tag_contact extra, turns the
 * menuItemsforBatch string resources into labels and hands them to BatchMenuItemListAdapter. A tap
 * sets RESULT_OK with the position under "index" and finishes, and a background touch only
 * finishes. A configuration change closes the batch menu but leaves the contact menu open.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageListFragment;

import java.util.ArrayList;

/**
 * Popup menu listing the batch actions; returns the index of the chosen entry.
 */
public class MessageListBatchMenuBar extends Activity implements
		OnTouchListener {

	/** The string resources of the menu entries. */

	private int[] menuItemsforBatch;

	private ArrayList<String> batchMenuItemList;

	/**
	 * On create.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Both layouts must contain a RelativeLayout with id messagelistbatchmenulist that holds
		// listView2, because the lookups below expect them in either case.
		if (getIntent().getBooleanExtra("tag_contact", false)) {
			setContentView(R.layout.contact_menu_list);
		} else {
			setContentView(R.layout.message_list_batch_menu_list);
		}
		RelativeLayout listBackground = (RelativeLayout) findViewById(R.id.messagelistbatchmenulist);
		listBackground.setOnTouchListener(this);
		ListView listView = (ListView) listBackground
				.findViewById(R.id.listView2);
		menuItemsforBatch = getIntent().getExtras().getIntArray(
				"menuItemsforBatch");

		batchMenuItemList = new ArrayList<String>();

		// If the array is missing or empty, the list stays empty and the menu shows no rows.
		if (menuItemsforBatch != null && menuItemsforBatch.length > 0) {
			for (int batchMenuitem : menuItemsforBatch) {
				batchMenuItemList.add(getApplicationContext().getResources()
						.getString(batchMenuitem));
			}
		}

		BatchMenuItemListAdapter bMenuItemListAdapter = new BatchMenuItemListAdapter(
				batchMenuItemList);
		listView.setAdapter(bMenuItemListAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The result is the row position, so the caller maps it back to the order of its
				// menuItemsforBatch array; for example, tapping the third label returns index 2.
				MessageListBatchMenuBar.this.setResult(RESULT_OK,
						new Intent().putExtra("index", position));
				finish();

			}
		});

	}

	/**
	 * Closes the menu when the background is touched.
	 * 
	 * @param v
	 *            the touched view
	 * @param event
	 *            the touch event
	 * @return true
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return true;
	}

	/** Flags the filter for restoring when a filter string is set. */
	@Override
	public void onPause() {

		// This only raises mFilterBack; nothing here lowers it again.
		if (!MessageListFragment.mFilterString.equals("")) {
			MessageListFragment.mFilterBack = true;
		}

		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * on resume.
	 * 
	 * 
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {

		super.finish();
		setResult(RESULT_OK);
	}

	/**
	 * on configuration change; closes the menu unless it was opened for a
	 * contact.
	 * 
	 * 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Opened for a contact, the menu stays on screen across configuration changes.
		if (!getIntent().getBooleanExtra("tag_contact", false)) {
			finish();
		}

	}

	// Adapter for the batch menu entries
	public class BatchMenuItemListAdapter extends BaseAdapter {

		ArrayList<String> batchMenuItemList;

		public BatchMenuItemListAdapter(ArrayList<String> batchMenuItemList) {
			this.batchMenuItemList = batchMenuItemList;
		}

		@Override
		public int getCount() {
			return this.batchMenuItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.batchMenuItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handler goes by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String menuItem = this.batchMenuItemList.get(position);

			// Inflates a new row on each call and puts the label at this position into txtTitle.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = (RelativeLayout) vi.inflate(
					R.layout.message_list_batch_menu_listitem, null);

			TextView textView = (TextView) v
					.findViewById(R.id.txtTitle);

			textView.setText(menuItem);

			return v;
		}

	}
}
