/*
 * Shows the contacts screen's pop-up action menu and runs the chosen action. Labels, icons and
 * status icons arrive as intent extras. The number of icons (two, three or four) decides which
 * action each list position triggers, so actions move to lower positions as entries are dropped.
 * Actions work on the static ContactContainer.contactListFragment and ContactListFragment state,
 * or toggle device contact sync through the shared EasContactDeviceSync instance. The menu closes
 * after an action, after an outside touch and after a configuration change.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.contact.ContactListFragment;
import com.zenrivio.apps.easmail.contact.EasContactDeviceSync;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

public class ContactsBottomActionBar extends BottomActionBar implements View.OnTouchListener  {


	/**
	 * Row positions. What each one does depends on menuIcons.length; see onItemClick.
	 */
	protected static final int ITEMFIRST = 1;
	protected static final int ITEMSECOND = 2;
	protected static final int ITEMTHIRD = 3;
	protected static final int ITEMFOURTH = 4;
	protected static final int ITEMZERO = 0;
	private ListView listView2;
	private ArrayList < ContentItems > contentData = new ArrayList < ContentItems > ();
	
	private int[] menuItems;
	private int[] menuIcons;
	private int[] sortStatusIcons;
	/**
	 * Shared singleton whose status string drives both the toggle here and the check mark set by
	 * ContactsBottomBar.
	 */
	private EasContactDeviceSync deviceSync =  EasContactDeviceSync.getSingleInstance();
	private final Account mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
	private final AccountManager mAccountManager = AccountManager.get(K9.app);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottomactionbar_main);
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.listbackground1);
		Bundle intentData = getIntent().getExtras();
		menuItems = intentData.getIntArray("menuItems");
		menuIcons = intentData.getIntArray("menuIcons");
		int[] sortMenuItems = intentData.getIntArray("sortMenuItems");
		int[] sortMenuIcons = intentData.getIntArray("sortMenuIcons");
		sortStatusIcons = intentData.getIntArray("sortStatusIcons");
		listView2 = (ListView) findViewById(R.id.listView2);
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // One row per icon. menuItems and sortStatusIcons must be at least as long as menuIcons or
        // the indexing throws.
        for (int item = 0; item < menuIcons.length; item++) {
			ContentItems contentItems = new ContentItems(menuIcons[item],
					getString(menuItems[item]),sortStatusIcons[item]);
			contentData.add(contentItems);
		}
        // On tablets the adapter gets true only when the contact container exists, its
        // specifications fragment exists and that fragment is added, and false otherwise. Phones
        // use the constructor without the flag.
        if(Utility.isTablet()){
        	if(ContactContainer.contactContainer != null && ContactContainer.contactContainer.contactSpecificationsFragment != null && ContactContainer.contactContainer.contactSpecificationsFragment.isAdded()){
        		CustomListAdapter adapter = new CustomListAdapter(this, R.layout.listview_item_row,
        				contentData,true);
        		listView2.setAdapter(adapter);	
        	}
        	else
        	{
        		CustomListAdapter adapter = new CustomListAdapter(this, R.layout.listview_item_row,
        				contentData,false);
        		listView2.setAdapter(adapter);	
        	}
        	
        }
        else
        {
	        CustomListAdapter adapter = new CustomListAdapter(this, R.layout.listview_item_row,
					contentData);
			listView2.setAdapter(adapter);
        }
		ll.setOnTouchListener(this);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView < ? > parent, View view, int position, long id) {
			  switch (position) {
			  case ITEMZERO:
				  // With four entries, position 0 deletes contacts when the static details list is
				  // non-empty. With three, tablets refresh during a server search and otherwise
				  // delete, while phones always refresh. With two, it toggles device sync.
				  if(menuIcons.length == 4) {
					  if(ContactListFragment.contactDetailsList.size() > 0){			  
			        	ContactContainer.contactListFragment.deleteContacts();
			        }
				  } else if(menuIcons.length == 3) {
					  if(Utility.isTablet()){
							if(ContactListFragment.mServerSearchFlag){
								if(ContactContainer.contactListFragment != null){
								ContactContainer.contactListFragment.refreshContacts();
								}
							}
							else{
								if(ContactListFragment.contactDetailsList != null && ContactListFragment.contactDetailsList.size() > 0){
									  if(ContactContainer.contactListFragment != null){
										  ContactContainer.contactListFragment.deleteContacts();
									  }
								}
							}
						}
						else{
							ContactContainer.contactListFragment.refreshContacts();
						}
			          
				  } 
				  else if(menuIcons.length == 2) {
					  deviceNativesync();
				  }
				  finish();
				break;
			  case ITEMFIRST:
				  // With four entries position 1 refreshes, with three it toggles sync, and with
				  // two it locks the app. The first check is a separate if, but the lengths cannot
				  // match at once.
				  if(menuIcons.length == 4) {
					  ContactContainer.contactListFragment.refreshContacts();
				  }
				  if(menuIcons.length == 3) {
					  deviceNativesync();
				  } else if(menuIcons.length == 2) {
					  // Only the two-entry layout clears the from-message-container flag before
					  // locking.
					  Utility.setFromMessageContainer(false);
					  EASLogin.lockApplication(getApplicationContext());
				  }
				  finish();
                break;
			  case ITEMSECOND:
				  // With four entries position 2 toggles sync, and with three it locks the app. A
				  // two-entry menu has no row here.
				  if(menuIcons.length == 4) {
					  deviceNativesync();
				  } else if(menuIcons.length == 3) {
					  EASLogin.lockApplication(getApplicationContext());
				  }
				  finish();
				break;
			  // Only a four-entry menu has a row at position 3.
			  case ITEMTHIRD:
				  EASLogin.lockApplication(getApplicationContext());
				  finish();
				break;
			  default:
				  break;
			  }
		  }
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes the menu whenever the system delivers a configuration change to this activity.
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// User touches the list activity - it gets dismissed
		finish();
		return true;
	}

	/**
	 * Toggles automatic contact sync for the device account. A status containing enabled turns
	 * sync off and stores disabled. Any other status, null included, turns sync on, stores enabled
	 * and starts a SYNC_ON operation, but only when deviceSync reports online, so nothing changes
	 * while offline. The menu is closed in every case.
	 */
	public void deviceNativesync() {

		String sync_enable_status = deviceSync
				.getDeviceSyncStatus();

		if (sync_enable_status != null
				&& sync_enable_status.contains("enabled")) {

			ContentResolver.setSyncAutomatically(Utility.getDeviceAccount(),
					ContactsContract.AUTHORITY, false);

			deviceSync
					.setDeviceSyncStatus("disabled");
			
		} else {

			if (deviceSync.isOnline()) {

				ContentResolver.setSyncAutomatically(
						Utility.getDeviceAccount(),
						ContactsContract.AUTHORITY, true);

				deviceSync
						.setDeviceSyncStatus("enabled");
				
				deviceSync.deviceSyncOperation("SYNC_ON");
			}
		}
		finish();
	}
}
