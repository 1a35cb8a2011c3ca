/*
 * Shows a navigation list of icon rows for the contacts screen and sends a tap to the inbox,
 * calendar, contacts or settings screen. onCreate reads parallel resource-id arrays from the
 * launching intent's extras, turns each index into a ContentItems row, and binds the rows to
 * listView1 through CustomListAdapter. A list tap starts the chosen screen (except for contacts)
 * and then finishes this activity; a touch on the background only finishes it. Before leaving,
 * each branch clears static flags held by other classes such as SecureContainerAppWidgetProvider
 * and MessageListFragment, so those screens open from a reset state.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.activity.SettingsContainer;
import com.zenrivio.apps.easmail.activity.setup.Prefs;
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.util.ArrayList;

public class ContactsTopActionBar extends TopActionBar implements
		View.OnTouchListener {
	private static final String EXTRA_ACCOUNT = "account";
	private ListView listView1;
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();
	private int[] listIcons;
	private int[] listTitles;
	private int[] sortStatusIcons;
	private static final String EXTRA_FOLDER_ID = "folderServerId";

	/**
	 * Row positions; they follow the order of the arrays ContactsTopBar sends, so position 0 is
	 * the inbox row and position 3 the settings row.
	 */
	protected static final int INBOX = 0;
	protected static final int CALENDAR = 1;
	protected static final int CONTACTS = 2;
	protected static final int SETTINGS = 3;
	/**
	 * Read once when the activity object is created; the inbox and settings branches take the
	 * folder names and the account uuid from it rather than from the intent.
	 */
	Account mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_main);

		LinearLayout listBackground = (LinearLayout) findViewById(R.id.listbackground);
		Bundle data = this.getIntent().getExtras();
		listIcons = data.getIntArray("listIcons");
		listTitles = data.getIntArray("listTitles");
		sortStatusIcons = data.getIntArray("sortStatusIcons");
		listIcons = (int[]) getIntent().getExtras().get("listIcons");
		listTitles = (int[]) getIntent().getExtras().get("listTitles");
		// The loop length comes from listIcons alone, so listTitles and sortStatusIcons must hold
		// at least as many entries or indexing throws ArrayIndexOutOfBoundsException;
		// ContactsTopBar's arrays give four rows.
		for (int i = 0; i < listIcons.length; i++) {
			ContentItems p = new ContentItems(listIcons[i],
					getString(listTitles[i]), sortStatusIcons[i]);
			contentData.add(p);
		}
		CustomListAdapter adapter = new CustomListAdapter(this,
				R.layout.listview_item_row_top, contentData);
		// Touching the background outside the list closes the menu through onTouch.
		listBackground.setOnTouchListener(this);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {

				case INBOX:
					Intent intent = new Intent(getApplicationContext(),
							MessageContainer.class);
					intent.putExtra("folder",
							mAccount.getInboxFolderName());
					intent.putExtra(EXTRA_FOLDER_ID,
							mAccount.getInboxFolderServerId());
					// The account extra is passed on from whatever started this activity, not
					// taken from mAccount.
					intent.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(
							EXTRA_ACCOUNT));
					// CLEAR_TOP brings an existing MessageContainer to the front and drops the
					// activities above it, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					// Resets the batch selection state so the message list opens with no messages
					// selected.
					MessageListFragment.isBatchButtonVisible = false;
					MessageListFragment.mSelectedCount = 0;
					intent.putExtra("NEW_INTENT", "MESSAGE_LIST");
					startActivity(intent);
					finish();
					break;

				case CALENDAR:

					Intent intent_calendar = new Intent(
							getApplicationContext(), CalendarContainer_New.class);
					intent_calendar.putExtra(EXTRA_ACCOUNT, getIntent()
							.getStringExtra(EXTRA_ACCOUNT));
					intent_calendar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					startActivity(intent_calendar);
					finish();
					break;

				// No new activity is started; finishing returns to the contacts screen below, and
				// the static flag tells ContactContainer it is being resumed from this menu.
				case CONTACTS:
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					ContactContainer.comingfromContactTopBar = true;
					finish();
					break;

				case SETTINGS:
					Intent settingsIntent = new Intent(
							getApplicationContext(), SettingsContainer.class);
					settingsIntent.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
					settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// NEW_TASK is added here along with CLEAR_TOP, unlike the inbox and calendar
					// branches.
					settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					// Empties the message filter so a later message list is not filtered.
					MessageListFragment.mFilterString = "";
					startActivity(settingsIntent);
					Utility.mPanelOpen = false;
					finish();
					break;
				}
			}
		});

	}

	/**
	 * Any touch event on the background, whether down or move, closes the menu; returning true
	 * consumes it.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Offers two settings choices: index 0 opens Prefs and index 1 opens SettingsContainer, both
	 * with the default account's uuid; the dialog is dismissed after either choice, and any other
	 * index only dismisses it.
	 */
	private void showSettingsDialog() {

		final CharSequence[] items = {
				getString(R.string.general_settings_dialog_title),
				getString(R.string.account_settings_dialog_title) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.settings_dialog_title));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					Intent i = new Intent(getApplicationContext(), Prefs.class);
					i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();
				} else if (item == 1) {
					Intent i = new Intent(getApplicationContext(),
							SettingsContainer.class);
					i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

}
