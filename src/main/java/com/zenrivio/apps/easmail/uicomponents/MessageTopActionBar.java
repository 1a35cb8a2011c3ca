/*
 * Screen that lists navigation targets built from int arrays passed as intent extras. Tapping a
 * row opens the message list, calendar, contacts or settings and closes this screen. Touching the
 * background closes it without navigating. Before leaving, each row resets static filter and
 * widget state in MessageListFragment and SecureContainerAppWidgetProvider. The inbox row also
 * resets MessageContainer state. onPause then checks that state to decide whether to mark a
 * pending filter return.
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

public class MessageTopActionBar extends TopActionBar implements
		View.OnTouchListener {
	
	private CustomListAdapter adapter;

	/** Have actionbaricons variable which can have the listicons id's */

	private int[] listIcons;

	private ListView listView1;
	/** Have actionbartext variable which can have the listitems text */

	private int[] listTitles;

	/**
	 * Have statusicons for the actionbaritems which can have the statusicons
	 * drawable id(Boolean value)
	 */

	private int[] sortStatusIcons;

	/**
	 * Have listitems for the actionbaraitems which can have the listitems
	 * id(values)
	 */

	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();

	private static final String EXTRA_ACCOUNT = "account";

	private static final String EXTRA_FOLDER_ID = "folderServerId";

	/**
	 * These values equal the list positions handled in onItemClick, which switches on the literal
	 * numbers instead.
	 */
	protected static final int INBOX = 0, CALENDAR = 1, CONTACTS = 2,
			SETTINGS = 3;

	/**
	 * Default account captured when the screen is created. The inbox row uses its inbox folder,
	 * and the settings row uses its UUID.
	 */
	Account mAccount = Preferences.getPreferences(K9.app)
			.getDefaultAccount();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_main);

		LinearLayout ll = (LinearLayout) findViewById(R.id.listbackground);

		/** Get the data from previous activity */

		Bundle extras = getIntent().getExtras();
		// The three arrays are parallel and indexed by row. listIcons sets the row count, so
		// listTitles and sortStatusIcons must be at least as long, and the extras bundle must be
		// present.
		listIcons = extras.getIntArray("listIcons");
		listTitles = extras.getIntArray("listTitles");
		sortStatusIcons = extras.getIntArray("sortStatusIcons");

		listIcons = (int[]) getIntent().getExtras().get("listIcons");
		listTitles = (int[]) getIntent().getExtras().get("listTitles");

		/**
		 * To get the listitems from the previous activity according to our
		 * wants
		 */

		for (int item = 0; item < listIcons.length; item++) {

			// Row n combines listIcons[n], the string resolved from listTitles[n] and
			// sortStatusIcons[n]. For example, row 2 uses element 2 of each array.
			ContentItems contentItems = new ContentItems(listIcons[item],
					getString(listTitles[item]), sortStatusIcons[item]);
			contentData.add(contentItems);
		}
		/**
		 * Deploy the contentData into the custom list layout with the setted
		 * adapter
		 */
		adapter = new CustomListAdapter(this, R.layout.listview_item_row_top,
				contentData);
		// Touching the background layout closes the screen (see onTouch).
		ll.setOnTouchListener(this);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);

		/** Make the click event to the items which in the listview */

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Handling is by position, so row order in the passed arrays must be inbox,
				// calendar, contacts, settings.
				switch (position) {

				case 0: {

						Intent messageIntent = new Intent(getApplicationContext(),
								MessageContainer.class);
						// Folder name and server id come from the default account. The account
						// extra is instead forwarded from the intent that opened this screen.
						messageIntent.putExtra("folder", mAccount.getInboxFolderName());
						messageIntent.putExtra("folderServerId", mAccount.getInboxFolderServerId());
						messageIntent.putExtra(EXTRA_ACCOUNT,
								getIntent().getStringExtra("account"));
						SecureContainerAppWidgetProvider.bCalendarActive = false;
						
						// Batch selection and filter state are reset so the message list opens
						// with nothing selected and no filter applied.
						MessageListFragment.isBatchButtonVisible=false;
						MessageListFragment.mSelectedCount=0;
						MessageListFragment.isFilterLayoutVisible = false;
						MessageListFragment.showingFilterResults = false;
						MessageListFragment.mFilterString = "";
						
						// Touches MessageContainer's static state, so
						// MessageContainer.messageContainer must be non-null whenever currentView
						// is 2.
						if(MessageContainer.currentView == 2) {
							MessageContainer.currentView = 1;
							MessageContainer.messageContainer.toggleCollapseState(true);
						}
						
						// Tags this launch as MESSAGE_LIST for the receiving container.
						messageIntent.putExtra("NEW_INTENT", "MESSAGE_LIST");
						startActivity(messageIntent);
						finish();
					break;
				}

				case 1: {

					Intent calendarIntent = new Intent(getApplicationContext(),
							 CalendarContainer_New.class);

					// CLEAR_TOP closes any activities above an existing calendar instance in the
					// task and brings that instance to the front instead of stacking a new one.
					calendarIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					calendarIntent.putExtra(EXTRA_ACCOUNT,
							getIntent().getStringExtra("account"));


					 SecureContainerAppWidgetProvider.bCalendarActive =
					 false;
					 
					// Calendar and contacts clear the filter state but, unlike the inbox row,
					// leave batch selection and MessageContainer state untouched.
					MessageListFragment.isFilterLayoutVisible=false;
					MessageListFragment.showingFilterResults=false;
					MessageListFragment.mFilterString="";
						
					 startActivity(calendarIntent);
					 finish();
					break;
				}

				case 2: {

					Intent contactsIntent = new Intent(
							getApplicationContext(), ContactContainer.class);

					contactsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contactsIntent.putExtra(EXTRA_ACCOUNT,
							getIntent().getStringExtra("account"));

					SecureContainerAppWidgetProvider.bCalendarActive = false;
					MessageListFragment.isFilterLayoutVisible=false;
					MessageListFragment.showingFilterResults=false;
					MessageListFragment.mFilterString="";
					startActivity(contactsIntent);
					 finish();

					break;
				}

				// Settings passes the default account's UUID rather than the received "account"
				// extra, and it clears Utility.mPanelOpen.
				case 3: {

					Intent i = new Intent(getApplicationContext(), SettingsContainer.class);
					i.putExtra(EXTRA_ACCOUNT,mAccount.getUuid());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					MessageListFragment.mFilterString="";
					startActivity(i);
					Utility.mPanelOpen=false;
					finish();
					break;
				}

				// Positions past 3 do nothing and the list stays open.
				default:
					break;
				}

			}

		});

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on the background closes the screen. Returning true consumes the event.
		finish();
		return true;

	}

	@Override
	protected void onPause() {
		// Every row handler clears mFilterString before finish, so navigating through the list
		// never sets mFilterBack. Only leaving another way, such as a background touch while a
		// filter is active, sets it.
		if( !MessageListFragment.mFilterString.equals("") ) {
			MessageListFragment.mFilterBack = true;
		}
		super.onPause();
	}
	
	/**
	 * Two-choice dialog: choice 0 opens Prefs and choice 1 opens SettingsContainer. Both pass the
	 * default account's UUID, start in a new task and close this screen.
	 */
	private void showSettingsDialog() {
		CharSequence[] items = { getString(R.string.general_settings_dialog_title), getString(R.string.account_settings_dialog_title)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.settings_dialog_title));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {

		    	if (item == 0) {
					Intent i = new Intent(
							getApplicationContext(), Prefs.class);
					i.putExtra("account", mAccount.getUuid());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();
		    	}
		    	else if (item == 1) {
					Intent i = new Intent(
							getApplicationContext(), SettingsContainer.class);
					i.putExtra("account", mAccount.getUuid());
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					finish();
		    	}
		        // Dismissed after either choice, including one that matched neither branch.
		        dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
		    
	}

}
