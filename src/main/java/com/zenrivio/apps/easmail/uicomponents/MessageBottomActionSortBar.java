/*
 * Shows a popup list of message sort options for one folder and applies the chosen option.
 * onCreate reads the menu arrays and the folder from the launching intent, marks the folder's
 * current sort type with the accept icon, and fills a CustomListAdapter. Tapping a row saves that
 * sort type for the folder through Utility and MessagingController, starts MessageContainer with a
 * flag for the type, and closes this screen. Touching the background or any configuration change
 * only closes it.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.controller.MessagingController.SORT_TYPE;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

public class MessageBottomActionSortBar extends BottomActionBar implements
		OnTouchListener {

	private static final int ONE = 1;

	private ListView listView2 = null;

	public RelativeLayout ll = null;
	private String folderName;
	private String folderServerId;
	private CustomListAdapter adapter = null;
	/**
	 * Static, so the last sort type survives into the next instance of this menu; onCreate assigns
	 * it in both branches before any use, either from the folder's saved status or as SORT_DATE.
	 */
	private static SORT_TYPE mSortStatus = SORT_TYPE.SORT_DATE;
	private MessagingController mController;

	public ImageView sortClickIcon = null;
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();
	/**
	 * One status icon per menu row, indexed like sortMenuItems; setClickIconStatus overwrites only
	 * the entry of the current sort type, and every other row keeps the icon the caller sent.
	 */
	private int[] sortStatusIcons;
	private static final String EXTRA_FOLDER_ID = "folderServerId";

	private int screenId = 0;

	private static final String EXTRA_FOLDER = "folder";
	private Intent sortIntent = null;

	private int[] sortMenuIcons;
	private int[] sortMenuItems;

	/**
	 * 0th Entry returns ITEMZERO 1st Entry returns ITEMFIRST 2nd Entry returns
	 * ITEMSECOND 3rd Entry returns ITEMTHIRD
	 */
	protected static final int ITEMZERO = 0;
	protected static final int ITEMFIRST = 1;
	protected static final int ITEMSECOND = 2;
	protected static final int ITEMTHIRD = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bottomactionbar_sort);
		ll = (RelativeLayout) findViewById(R.id.listbackground1);
		sortClickIcon = (ImageView) findViewById(R.id.imgSort);

		Bundle extras = getIntent().getExtras();
		// All three arrays must be supplied. sortMenuItems sets the row count, and sortMenuIcons
		// and sortStatusIcons are read at the same indexes, so each needs at least that many
		// entries.
		sortStatusIcons = extras.getIntArray("sortStatusIcons");
		sortMenuItems = extras.getIntArray("sortMenuItems");

		sortMenuIcons = extras.getIntArray("sortMenuIcons");

		screenId = extras.getInt("viewtype");

		folderName = extras.getString(EXTRA_FOLDER);
		folderServerId = extras.getString(EXTRA_FOLDER_ID);

		mController = MessagingController.getInstance(getApplication());

		// If no id is stored for this folder name, date order is assumed and row 0 is checked;
		// otherwise the sort status saved under that id chooses the row.
		if (Utility.getFolderId(folderName) == null) {
			mSortStatus = SORT_TYPE.SORT_DATE;
			sortStatusIcons[0] = R.drawable.navigation_accept;
		} else {
			mSortStatus = Utility.getfoldersortstatus(Utility
					.getFolderId(folderName));
			setClickIconStatus();
		}

		setClickIconStatus();

		// Builds one row per menu string; for example, four strings give rows 0 to 3, which match
		// the four cases of the click listener.
		for (int cntItems = 0; cntItems < sortMenuItems.length; cntItems++) {

			ContentItems items = new ContentItems(sortMenuIcons[cntItems],
					getString(sortMenuItems[cntItems]),
					sortStatusIcons[cntItems]);
			contentData.add(items);
		}

		adapter = new CustomListAdapter(MessageBottomActionSortBar.this,
				R.layout.listview_item_row, contentData);
		ll.setOnTouchListener(this);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each handled position sets its sort type, stores the folder name and id pair and
				// the folder's sort status through Utility, passes the type to the controller and
				// raises the MessageListFragment intent flag. All of this happens before
				// MessageContainer is started, and the menu finishes afterwards. A position above
				// 3 matches no case and leaves the menu open.
				switch (position) {
				case ITEMZERO:

					mSortStatus = SORT_TYPE.SORT_DATE;
					sortIntent = new Intent(MessageBottomActionSortBar.this,
							MessageContainer.class);
					// Each case sends its own flag extra with value 1: sort_date_flag,
					// sort_sender_flag, sort_subject_flag or sort_attach_flag, together with the
					// folder extras and the NEW_INTENT marker.
					sortIntent.putExtra("sort_date_flag", ONE);
					sortIntent.putExtra(EXTRA_FOLDER, folderName);
					sortIntent.putExtra(EXTRA_FOLDER_ID, folderServerId);
					sortIntent.putExtra("NEW_INTENT",
							"BOTTOM_ACTION_SORT_BAR");
					// The name and id pair saved here is what onCreate looks up with
					// Utility.getFolderId the next time the menu opens for this folder.
					Utility.setFolderId(folderName, folderServerId);
					Utility.setFolderSortStatus(folderServerId,
							mSortStatus);
					mController.setSortType(mSortStatus);
					MessageListFragment.setIntentReceived(true);
					startActivity(sortIntent);
					finish();

					break;

				case ITEMFIRST:
					mSortStatus = SORT_TYPE.SORT_SENDER;
					sortIntent = new Intent(MessageBottomActionSortBar.this,
							MessageContainer.class);
					sortIntent.putExtra("sort_sender_flag", ONE);
					sortIntent.putExtra(EXTRA_FOLDER, folderName);
					sortIntent.putExtra(EXTRA_FOLDER_ID, folderServerId);
					sortIntent.putExtra("NEW_INTENT",
							"BOTTOM_ACTION_SORT_BAR");
					Utility.setFolderId(folderName, folderServerId);
					Utility.setFolderSortStatus(folderServerId,
							mSortStatus);
					mController.setSortType(mSortStatus);
					MessageListFragment.setIntentReceived(true);
					startActivity(sortIntent);
					finish();
					break;

				case ITEMSECOND:
					mSortStatus = SORT_TYPE.SORT_SUBJECT;
					sortIntent = new Intent(MessageBottomActionSortBar.this,
							MessageContainer.class);
					sortIntent
							.putExtra("sort_subject_flag", ONE);
					sortIntent.putExtra(EXTRA_FOLDER, folderName);
					sortIntent.putExtra(EXTRA_FOLDER_ID, folderServerId);
					sortIntent.putExtra("NEW_INTENT",
							"BOTTOM_ACTION_SORT_BAR");
					Utility.setFolderId(folderName, folderServerId);
					Utility.setFolderSortStatus(folderServerId,
							mSortStatus);
					mController.setSortType(mSortStatus);
					MessageListFragment.setIntentReceived(true);
					startActivity(sortIntent);
					finish();
					break;

				case ITEMTHIRD:
					mSortStatus = SORT_TYPE.SORT_ATTACHMENT;
					sortIntent = new Intent(MessageBottomActionSortBar.this,
							MessageContainer.class);
					sortIntent.putExtra("sort_attach_flag", ONE);
					sortIntent.putExtra(EXTRA_FOLDER, folderName);
					sortIntent.putExtra(EXTRA_FOLDER_ID, folderServerId);
					sortIntent.putExtra("NEW_INTENT",
							"BOTTOM_ACTION_SORT_BAR");
					Utility.setFolderId(folderName, folderServerId);
					Utility.setFolderSortStatus(folderServerId,
							mSortStatus);
					mController.setSortType(mSortStatus);
					MessageListFragment.setIntentReceived(true);
					startActivity(sortIntent);
					finish();
					break;

				}

			}
		});

	}

	/**
	 * Closes the sort menu when the background is touched.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on the background closes the menu, whether the event is a press or a move, and
		// returning true consumes it.
		finish();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Marks the entry of the current sort type with the accept icon.
	 */
	private void setClickIconStatus() {
		// This only writes the accept icon and never resets other rows; a sort type outside these
		// four marks no row.
		if (SORT_TYPE.SORT_DATE == mSortStatus)
			sortStatusIcons[0] = R.drawable.navigation_accept;
		else if (SORT_TYPE.SORT_SENDER == mSortStatus)
			sortStatusIcons[1] = R.drawable.navigation_accept;
		else if (SORT_TYPE.SORT_SUBJECT == mSortStatus)
			sortStatusIcons[2] = R.drawable.navigation_accept;
		else if (SORT_TYPE.SORT_ATTACHMENT == mSortStatus)
			sortStatusIcons[3] = R.drawable.navigation_accept;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// A configuration change such as rotation closes the menu instead of rebuilding it.
		finish();

	}

}
