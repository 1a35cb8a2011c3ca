/*
 * Activity that shows a dropdown list of app sections and opens the one chosen. The list is built
 * from three parallel arrays of resource ids sent as intent extras, one entry per row. Inbox,
 * calendar and contacts each start their container activity with FLAG_ACTIVITY_CLEAR_TOP and the
 * caller's account extra, clear the widget's calendar-active flag, and finish. The settings row
 * only clears that flag and finishes. A touch on the background outside the list also closes the
 * menu.
 */
package com.zenrivio.apps.easmail.uicomponents;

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
import com.zenrivio.apps.easmail.calendar.activity.CalendarContainer_New;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.util.ArrayList;

public class SettingsTopActionBar extends TopActionBar implements View.OnTouchListener {

	/**
	 * List positions handled in onItemClick; they match the order of the arrays SettingsTopBar
	 * sends, so reordering those arrays changes which screen each row opens.
	 */
	protected static final int INBOX = 0;
	protected static final int CALENDAR = 1;
	protected static final int CONTACTS = 2;
	protected static final int SETTINGS = 3;

	private ListView listView1;
	private int[] listIcons;
	private int[] listTitles;
	private int[] sortStatusIcons;
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();
	/**
	 * Read when the instance is created; the inbox branch takes its inbox folder name and server
	 * id from this account.
	 */
	Account mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();

	/**
	 * Key for the caller's account string, which is forwarded unchanged to the target screen; the
	 * inbox branch writes the same literal "account".
	 */
	private static final String EXTRA_ACCOUNT = "account";
	private static final String EXTRA_FOLDER_ID = "folderServerId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.actionbar_main);
		LinearLayout ll = (LinearLayout) findViewById(R.id.listbackground);
		Bundle extras = getIntent().getExtras();

		// All three arrays must be present and at least as long as listIcons, or the loop below
		// throws.
		listIcons = extras.getIntArray("listIcons");
		listTitles = extras.getIntArray("listTitles");
	    sortStatusIcons = extras.getIntArray("sortStatusIcons");
		listIcons = (int[]) getIntent().getExtras().get("listIcons");
		listTitles = (int[]) getIntent().getExtras().get("listTitles");

		
		// Row n gets icon listIcons[n], the string resolved from listTitles[n] and status icon
		// sortStatusIcons[n], so four entries give four rows at positions 0 to 3.
		for (int item = 0; item < listIcons.length; item++) {
			ContentItems contentItems = new ContentItems(listIcons[item], getString(listTitles[item]), sortStatusIcons[item]);
			contentData.add(contentItems);
		}
		
		CustomListAdapter adapter = new CustomListAdapter(this, R.layout.listview_item_row_top, contentData);
		// Touches that land on the background container go to onTouch, which dismisses the menu.
		ll.setOnTouchListener(this);

		listView1 = (ListView) findViewById(R.id.listView1);

		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				switch (position) {

				case INBOX:

					Intent messageIntent = new Intent(getApplicationContext(),
							MessageContainer.class);
					
					messageIntent.putExtra("folder", mAccount.getInboxFolderName());
					messageIntent.putExtra("folderServerId", mAccount.getInboxFolderServerId());
					messageIntent.putExtra("account", getIntent().getStringExtra(EXTRA_ACCOUNT));
					// CLEAR_TOP removes the activities above an existing instance of the target in
					// the task, so returning to the inbox does not stack another copy.
					messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					// Resets the message list's batch-selection statics, so the list opens with no
					// selection and the batch button hidden.
					MessageListFragment.isBatchButtonVisible = false;
					MessageListFragment.mSelectedCount = 0;
					messageIntent.putExtra("NEW_INTENT", "MESSAGE_LIST");
					startActivity(messageIntent);
					// Finishing closes this menu, so Back from the inbox does not return to it.
					finish();
					
					break;

				case CALENDAR:


					Intent calendarIntent = new Intent(getApplicationContext(), CalendarContainer_New.class);
					calendarIntent.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
					calendarIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					startActivity(calendarIntent);
					finish();
					
					break;

				case CONTACTS:
					
					Intent contactsIntent = new Intent(getApplicationContext(), ContactContainer.class);
					contactsIntent.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
					contactsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					startActivity(contactsIntent);
					finish();
					
					break;

				case SETTINGS:

					SecureContainerAppWidgetProvider.bCalendarActive = false;
					
					// Settings starts no activity; the menu just closes.
					finish();

					break;
				}

			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch that reaches this listener closes the menu; returning true consumes the event.
		finish();
		return true;
	}
}
