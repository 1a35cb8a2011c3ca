/*
 * Shows a pop-up section menu over the calendar screen and sends the user to inbox, contacts or
 * settings. The launcher passes parallel icon, title and status-icon arrays as intent extras.
 * onCreate turns them into ContentItems rows for a CustomListAdapter. A tapped list position is
 * matched against the INBOX to SETTINGS constants, so the arrays must follow that order. Each menu
 * choice clears SecureContainerAppWidgetProvider.bCalendarActive before leaving, and touching the
 * background outside the list closes the menu.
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
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.widget.SecureContainerAppWidgetProvider;

import java.util.ArrayList;

public class CalendarTopActionBar extends TopActionBar implements View.OnTouchListener{

	/** POSITIONS **/
    protected static final int INBOX = 0;
    protected static final int CALENDAR = 1;
    protected static final int CONTACTS = 2;
    protected static final int SETTINGS = 3;
	private static final String EXTRA_ACCOUNT = "account";
	private static final String EXTRA_FOLDER_ID = "folderServerId";

    private ListView listView1;
    private ArrayList < ContentItems > contentData = new ArrayList < ContentItems > ();
	/**
	 * Resolved once at construction from the default account. The inbox folder name and server id
	 * and the settings account uuid come from it, while the account extra passed on to inbox and
	 * contacts is copied from the launching intent.
	 */
	private Account mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
    private int[] listIcons;
    private int[] listTitles;
    private int[] sortStatusIcons;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar_main);
        LinearLayout ll = (LinearLayout)findViewById(R.id.listbackground);
        Bundle intentData = getIntent().getExtras();
        // All three extras are required. Bundle.getIntArray returns null for a missing key, and
        // the loop below then fails on length or indexing.
        listIcons = intentData.getIntArray("listIcons");
        listTitles = intentData.getIntArray("listTitles");
        sortStatusIcons = intentData.getIntArray("sortStatusIcons");
        listIcons = (int[])getIntent().getExtras().get("listIcons");
        listTitles = (int[])getIntent().getExtras().get("listTitles");
        // Builds one row per icon. listTitles and sortStatusIcons must be at least as long as
        // listIcons or the indexing throws. Titles are string resource ids turned into text with
        // getString.
        for (int item = 0; item < listIcons.length; item++) {
            ContentItems contentItems = new ContentItems(listIcons[item], getString(listTitles[item]), sortStatusIcons[item]);
            contentData.add(contentItems);
        }
        CustomListAdapter adapter = new CustomListAdapter(this, R.layout.listview_item_row_top, contentData);
        // Touches on the background layout around the list reach onTouch, which closes the menu.
        ll.setOnTouchListener(this);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView < ? > parent, View view, int position, long id) {
        	  Intent messageIntent;
        	  Intent i;
              // position is the row index. It matches the constants only because the extras list
              // inbox, calendar, contacts and settings in that order, as CalendarTopBar supplies
              // them.
              switch (position) {
              case INBOX:
				  messageIntent = new Intent(getApplicationContext(),
							MessageContainer.class);
					// CLEAR_TOP reuses a MessageContainer already in the task and removes the
					// activities above it, instead of stacking a new copy.
					messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					messageIntent.putExtra("folder", mAccount.getInboxFolderName());
					messageIntent.putExtra(EXTRA_FOLDER_ID, mAccount.getInboxFolderServerId());
					messageIntent.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
					// Resets shared list state so the message list opens with batch buttons hidden
					// and zero messages selected.
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					MessageListFragment.isBatchButtonVisible = false;
					MessageListFragment.mSelectedCount = 0;
					messageIntent.putExtra("NEW_INTENT", "MESSAGE_LIST");
					startActivity(messageIntent);
					finish();
				break;
              case CALENDAR:
            	  
            	  	// Choosing calendar starts no activity. It only clears the flag and closes the
            	  	// menu.
            	  	SecureContainerAppWidgetProvider.bCalendarActive = false;
            	  	finish();
            	  	
                break;
              case CONTACTS:
					
					Intent contactsIntent = new Intent(getApplicationContext(), ContactContainer.class);
					contactsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					contactsIntent.putExtra(EXTRA_ACCOUNT,getIntent().getStringExtra(EXTRA_ACCOUNT));
					SecureContainerAppWidgetProvider.bCalendarActive = false;
					startActivity(contactsIntent);
					finish();
				break;
              case SETTINGS:
                  i = new Intent(getApplicationContext(), SettingsContainer.class);
                  i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  // It clears Utility.mPanelOpen after starting the activity.
                  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  SecureContainerAppWidgetProvider.bCalendarActive = false;
                  // Empties the shared message filter string before the settings screen opens.
                  MessageListFragment.mFilterString = "";
          		  startActivity(i);
          		  Utility.mPanelOpen = false;
          		  finish();
                break;
              default:
            	  break;
              }
          }
        });
    }
    
    //User touches the list activity - it gets dismissed
    public boolean onTouch(View v, MotionEvent event) {
     
        // Any touch event, including the first down, closes the menu. Returning true consumes it.
        finish();
        return true;
    }
	
	/**
	 * Offers general settings (Prefs) or account settings (SettingsContainer) for the default
	 * account. Either choice starts that screen with NEW_TASK and closes this menu, and the dialog
	 * is dismissed after any tap.
	 */
	private void showSettingsDialog () {
        final CharSequence[] items = {getString(R.string.general_settings_dialog_title), getString(R.string.account_settings_dialog_title)};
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
            		Intent i = new Intent(getApplicationContext(), SettingsContainer.class);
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
