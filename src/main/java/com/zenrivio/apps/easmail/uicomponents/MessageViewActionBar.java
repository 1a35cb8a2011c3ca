/*
 * Screen that shows a list of message actions built from the menuItems and menuIcons intent
 * extras. Each row calls into the static MessageViewFragment.messageViewFragment and then closes
 * the screen. A two-row list maps to move and delete. Any other length maps to read, move and
 * delete. A background touch or a configuration change closes the screen without acting.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageViewFragment;

import java.util.ArrayList;

public class MessageViewActionBar extends BottomActionBar implements
		View.OnTouchListener {

	/** Have actionbaricons variable which have the listicons id's */

	private int[] menuIcons;

	/** Have actionbartext variable which have the listitems text */

	private int[] menuItems;

	/** Have listitems for the actionbaraitems which have the listitems id(values) */
	
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();

	/**
	 * Position constants for the rows, used by both click mappings below.
	 */
	protected static final int ITEMZERO = 0;

	protected static final int ITEMFIRST = 1;

	protected static final int ITEMSECOND = 2;

	private CustomListAdapter adapter;

	private ListView listView2;

	/**
	 * Public so other code can reach the sort icon. It is set from imgSort in onCreate.
	 */
	public ImageView sortClickIcon = null;

	public ListView getListView2() {
		return listView2;
	}

	public void setListView2(ListView listView2) {
		this.listView2 = listView2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottomactionbar_main);
		sortClickIcon = (ImageView) findViewById(R.id.imgSort);

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.listbackground1);
		ll.setOnTouchListener(this);

		/** Get the data from previous activity */

		Bundle extras = getIntent().getExtras();

		// menuIcons sets the row count, so menuItems must be at least as long, and the extras
		// bundle must be present.
		menuItems = extras.getIntArray("menuItems");
		menuIcons = extras.getIntArray("menuIcons");

		/** To get the listitems from the previous activity according to our wants */

		for (int item = 0; item < menuIcons.length; item++) {

			ContentItems contentItems = new ContentItems(menuIcons[item],
					getString(menuItems[item]));
			contentData.add(contentItems);
		}
		/**
		 * Deploy the contentData into the custom list layout with the setted adapter
		 */
		adapter = new CustomListAdapter(this, R.layout.listview_item_row,
				contentData);
		listView2 = (ListView) findViewById(R.id.listView2);
		listView2.setAdapter(adapter);

		/** Make the click event to the items which in the listview */

		if (menuItems.length == 2) {

			listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					switch (position) {

					case ITEMZERO: {
						// Requires MessageViewFragment.messageViewFragment to be set while this
						// screen is open.
						MessageViewFragment.messageViewFragment.onMoveClick();
						finish();
						break;
					}

					case ITEMFIRST: {
						MessageViewFragment.messageViewFragment.onDeleteClick();
						finish();
						break;
					}

					default:
						break;
					}

				}

			});
		}
		else {
			
			listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {

					switch (position) {

					case ITEMZERO: {
						MessageViewFragment.messageViewFragment.onReadMailClick();
						finish();
						break;
					}

					case ITEMFIRST: {
						MessageViewFragment.messageViewFragment.onMoveClick();
						finish();
						break;
					}

					case ITEMSECOND: {
						MessageViewFragment.messageViewFragment.onDeleteClick();
						finish();
						break;
					}

					default:
						break;
					}

				}

			});			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation or other configuration change closes the list instead of rebuilding it.
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on the background closes the list. Returning true consumes the event.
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
}
