/*
 * Activity that lists message-list actions built from resource ids passed in intent extras and
 * runs the one tapped. onCreate pairs menuIcons with menuItems into ContentItems and shows them
 * through CustomListAdapter. Row positions 0 to 7 map to toggling select all, opening the sort
 * bar, filter, mark all read, EASLogin.lockApplication, refresh, folder list and cancel search,
 * which act on MessageListFragment's static state; every action except opening the sort bar closes
 * this activity. A touch on the background layout or a configuration change also finishes it.
 * onResume resets the static flags and refills the list, which is emptied when the sort bar opens.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.EASLogin;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

/**
 * Custom Bottom Action Bar for Messages Screen
 * 
 *
 */
public class MessageBottomActionBar extends BottomActionBar implements View.OnTouchListener {
	/**
	 * Shared with the adapter, so clearing or refilling it changes the rows shown once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();
	/** Stores the menu item */
	private int[] menuItems;
	/** Stores the menu icons to determine the action */
	private int[] menuIcons;
	/** Stores the Icons of Sort status(Ascending or Descending) **/
	private int[] sortStatusIcons;
	/** Stores the folder name for sort bottom bar **/
	private String folderName;
	/** Stores the folderId for sort bottom bar **/
	private String folderServerId;
	/** Intent extra keys for the folder **/
	private static final String EXTRA_FOLDER = "folder";
	/**
	 * These folder keys are reused for the extras sent to the sort bar and to MessageContainer.
	 */
	private static final String EXTRA_FOLDER_ID = "folderServerId";
	/** Stores the menu items for sort options **/
	private int[] sortMenuItems;
	/** Stores the menu icons for sort options  **/
	private int[] sortMenuIcons;
	// positions of the items in the menu
	protected static final int ITEMZERO = 0;

	private ListView listView2;

	/**
	 * onItemClick acts by row position, so the menuItems and menuIcons extras must list the
	 * actions in this order.
	 */
	protected static final int ITEMFIRST = 1;

	protected static final int ITEMSECOND = 2;

	protected static final int ITEMTHIRD = 3;

	protected static final int ITEMFOURTH = 4;

	protected static final int ITEMFIFTH = 5;

	protected static final int ITEMSIXTH = 6;

	protected static final int ITEMSEVENTH = 7;

	/** Used for storing the current Sort type **/
	private static MessagingController.SORT_TYPE mSortStatus = MessagingController.SORT_TYPE.SORT_DATE;
	/** True, if user clicked on the sort option of the bottom bar **/
	private static boolean bClicked = false;
	/** True, if all messages were selected through the 'Select All' option **/ 
	private static boolean isSelected = false;
	
	/**
	 * Looked up from this activity's layout; this class never reads it.
	 */
	public ImageView sortClickIcon = null;

	private CustomListAdapter adapter;

	/** Relative layout used for defining event for the outside click of bottom option bar **/
	public RelativeLayout ll;

	public ListView getListView2() {
		return listView2;
	}

	public void setListView2(ListView listView2) {
		this.listView2 = listView2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain listbackground1, imgSort and listView2, which are looked up
		// below.
		setContentView(R.layout.bottomactionbar_main);
		ll = (RelativeLayout) findViewById(R.id.listbackground1);
		sortClickIcon = (ImageView) findViewById(R.id.imgSort);

		//retrieve information from intent extra
		Bundle extras = getIntent().getExtras();
		// Extras must be present, and menuItems must be at least as long as menuIcons, because the
		// loop below indexes both by the icons' length.
		menuItems = extras.getIntArray("menuItems");
		menuIcons = extras.getIntArray("menuIcons");
		sortStatusIcons = extras.getIntArray("sortStatusIcons");
		folderName=extras.getString(EXTRA_FOLDER);
		folderServerId=extras.getString(EXTRA_FOLDER_ID);
		sortMenuItems = extras.getIntArray("sortMenuItems");
		sortMenuIcons = extras.getIntArray("sortMenuIcons");

		for (int i = 0; i < menuIcons.length; i++) {
			// getString turns the title id into text, which CustomListAdapter compares with its
			// string resources to enable or grey each row.
			ContentItems tmp = new ContentItems(menuIcons[i], getString(menuItems[i]));
			contentData.add(tmp);
		}

		adapter = new CustomListAdapter(this, R.layout.listview_item_row, contentData);
		// A touch on the background outside the list closes the menu.
		ll.setOnTouchListener(this);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean isTotalSyncDone = false;
				switch(position){
				case ITEMZERO:
					// onResume resets isSelected to false, so each fresh opening first selects
					// all; tapping again in the same visit deselects.
					if (!isSelected) {
						MessageListFragment.mMessageList.setAllSelected(true);
						isSelected = true;
					} else {
						MessageListFragment.mMessageList.setAllSelected(false);
						isSelected = false;
					}
					finish();
					break;
				case ITEMFIRST:
					// bClicked stops a second tap from starting another sort bar before this
					// activity pauses; onPause, onStop and onResume clear it.
					if(!bClicked){
						// Empties the list behind the sort bar; onResume rebuilds it on return.
						contentData.clear();
						adapter.notifyDataSetChanged();
						Intent intent = new Intent(MessageBottomActionBar.this, MessageBottomActionSortBar.class);
						intent.putExtra("sortMenuItems", sortMenuItems);
						intent.putExtra("sortMenuIcons", sortMenuIcons);
						intent.putExtra("sortStatusIcons", sortStatusIcons);
						intent.putExtra("viewtype",MessageContainer.currentView);
						intent.putExtra(EXTRA_FOLDER, folderName);
						intent.putExtra(EXTRA_FOLDER_ID, folderServerId);
						startActivity(intent);
						bClicked = true;
					}
					break;
				case ITEMSECOND:
					if (Utility.mInitialMailSyncdone && Utility.mInitialCalSyncdone && Utility.mInitialConSyncdone){
						isTotalSyncDone = true;
					}
					// Filter options open only after all three initial syncs; the menu closes
					// either way.
					if(isTotalSyncDone){
						MessageListFragment.mMessageList.showFilterOptions(true);
					}
					finish();
					break;
				case ITEMTHIRD:
					//mark all as read clicked
					MessageListFragment.setIntentReceived(true);
					Intent markReadIntent = new Intent(MessageBottomActionBar.this, MessageContainer.class);
					markReadIntent.putExtra("markall_read_flag", 1);
					// IsFilterFlagOn is added when the filter string is non-empty or a search is
					// active.
					if(MessageListFragment.mFilterString.equals("") && !(MessageListFragment.isSearch)){
					  }else{
						  markReadIntent.putExtra("IsFilterFlagOn", 1);
					  }
					markReadIntent.putExtra(EXTRA_FOLDER, folderName);
					markReadIntent.putExtra(EXTRA_FOLDER_ID, folderServerId);
					markReadIntent.putExtra("NEW_INTENT", "MESSAGE_LIST");
					startActivity(markReadIntent);
					finish();
					break;
				case ITEMFOURTH:
					// Clears the filter string before the lock call.
					MessageListFragment.mFilterString = "";
					Utility.setFromMessageContainer(true);
					EASLogin.lockApplication(getApplicationContext());
					finish();
					break;
				case ITEMFIFTH:
					MessageListFragment.mMessageList.onRefreshClick();
					finish();
					break;
				case ITEMSIXTH:
					MessageListFragment.mMessageList.onFolderListClick();
					finish();
					break;
				case ITEMSEVENTH:
					//Cancel search
					if (MessageListFragment.mMessageList != null) {
						MessageListFragment.mMessageList.onCancelSearchClick();
					}
					finish();
					break;
				}
			}

		});
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch after closing.
		finish();
		return true;
	}


	@Override
	public void onPause() {
		super.onPause();
		// A non-empty filter string sets mFilterBack as this menu pauses.
		if(!MessageListFragment.mFilterString.equals("")){
			MessageListFragment.mFilterBack = true;
		}
		bClicked = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		bClicked = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		bClicked = false;
		isSelected = false;
		// Rebuilds the same items as onCreate, but only after the list was cleared by opening the
		// sort bar.
		if (contentData.isEmpty()) {
			for (int i = 0; i < menuIcons.length; i++) {
				contentData.add(new ContentItems(menuIcons[i], getString(menuItems[i])));
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Closes the menu rather than keep it open across the configuration change.
		finish();
	}
}
