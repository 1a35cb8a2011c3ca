/*
 * Activity shown as a bottom popup menu. It reads menu labels, icons and status icons as
 * resource-id arrays from intent extras, and sizes the list by screen size class, pixel width,
 * density and item count. It then builds the rows through CustomListAdapter. It uses the
 * menuIcons_auto_sync_enabled icon set when the default account's check interval is 0, calendar
 * sync is on and that array was supplied. Row 0 requests a calendar sync when online, and row 1
 * locks the app. A touch on the background closes the menu.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.zenrivio.apps.easmail.controller.MessagingController;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.view.NotificationToastMessageView;

import java.util.ArrayList;

public class ViewInvitationBottomActionBar extends BottomActionBar implements View.OnTouchListener {

	/**
	 * Only these two positions are handled in onItemClick; a tap on any other row leaves the menu
	 * open and does nothing.
	 */
	protected static final int ITEMZERO = 0;
	protected static final int ITEMFIRST = 1;

	private ListView listView2;
	private int[] menuIcons;
	private int[] menuItems;
	private int[] menuIcons_auto_sync_enabled;
	private ContentItems contentItems;
	private ArrayList<ContentItems> contentData = new ArrayList<ContentItems>();
	private Context context;
	private Account mAccount;
	private boolean mIsSortView = false;
	private int[] sortStatusIcons;
	/**
	 * Built during field initialization with this activity; shows the fetching and offline
	 * messages.
	 */
	private NotificationToastMessageView mNotificationTaostView = new NotificationToastMessageView(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottomactionbar_main);
		context = this;

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.listbackground1);
		Bundle extras = getIntent().getExtras();

		// menuItems, menuIcons and sortStatusIcons are required and parallel by index; a missing
		// menuItems array makes the length read below throw.
		menuItems = extras.getIntArray("menuItems");
		menuIcons = extras.getIntArray("menuIcons");
		menuIcons_auto_sync_enabled = extras.getIntArray("menuIcons_auto_sync_enabled");
		int[] sortMenuItems = extras.getIntArray("sortMenuItems");
		int[] sortMenuIcons = extras.getIntArray("sortMenuIcons");
		sortStatusIcons = extras.getIntArray("sortStatusIcons");
		mIsSortView = extras.getBoolean("sort_view");
		// The sizing below handles only menus of 2 or 5 rows; any other count keeps the list size
		// from the layout.
		int length = menuItems.length;

		mAccount = Preferences.getPreferences(this).getDefaultAccount();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		// widthPixels is the default display's current width in raw pixels, and is checked against
		// 720, 600 and 480 below.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Masks screenLayout down to its size bits; normal-size screens skip the width table and
		// only get a fixed height.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize != Configuration.SCREENLAYOUT_SIZE_NORMAL) {

			// For example, a 720-pixel-wide screen at density exactly 2.0 with two items gets
			// margins 85, 245 and 145 and a 204-pixel list.
			if (width >= 720) {
				if (displaymetrics.density == 2){
				if (length == 2) {

					ListView lv = (ListView) findViewById(R.id.listView2);
					params.leftMargin = 85;
					params.rightMargin = 245;
					params.bottomMargin = 145;
					lv.setLayoutParams(params);
					// params is now the list's layout params, so this height replaces the
					// WRAP_CONTENT height it was built with.
					lv.getLayoutParams().height = 204;

				} else if (length == 5) {

					ListView lv = (ListView) findViewById(R.id.listView2);
					params.leftMargin = 150;
					params.rightMargin = 45;
					lv.setLayoutParams(params);
					lv.getLayoutParams().height = 506;

				}
				
				} else {
					
					// At 720 pixels or wider with any density other than exactly 2.0, smaller
					// margins and heights apply.
					if (length == 2) {

						ListView lv = (ListView) findViewById(R.id.listView2);
						params.leftMargin = 205;
						params.rightMargin = 345;
						params.bottomMargin = 86;
						lv.setLayoutParams(params);
						lv.getLayoutParams().height = 124;

					} else if (length == 5) {

						ListView lv = (ListView) findViewById(R.id.listView2);
						params.leftMargin = 125;
						lv.setLayoutParams(params);
						lv.getLayoutParams().height = 306;

					}
				}
			} else if (width > 480 && width < 720) {

				// A width of exactly 600 has its own sizing; with two items only the height of the
				// layout's existing params changes.
				if (width == 600){

					ListView lv = (ListView) findViewById(R.id.listView2);

					if (length == 2) {

						lv.getLayoutParams().height = 204;

					} else if (length == 5) {

						lv.getLayoutParams().height = 510;
						params.leftMargin = 165;
						params.rightMargin = 48;
						params.bottomMargin = 110;
						lv.setLayoutParams(params);
					}
				} else {

					// Widths strictly between 480 and 720, other than 600, take this branch.
					if (length == 2) {

						params.leftMargin = 120;
						params.rightMargin = 190;
						params.bottomMargin = 72;
						ListView lv = (ListView) findViewById(R.id.listView2);
						lv.setLayoutParams(params);
						lv.getLayoutParams().height = 126;

					} else if (length == 5) {

						ListView lv = (ListView) findViewById(R.id.listView2);
						lv.getLayoutParams().height = 306;
					}
				}
			} else if (width <= 480) {

				// At 480 pixels or narrower, only the height changes: 100 for two rows, 250 for
				// five.
				if (length == 2) {

					ListView lv = (ListView) findViewById(R.id.listView2);
					lv.getLayoutParams().height = 100;

				} else if (length == 5) {

					ListView lv = (ListView) findViewById(R.id.listView2);
					lv.getLayoutParams().height = 250;
				}
			}
		} else {

			// On normal-size screens only the height changes: 124 for two rows, 310 for five.
			if (length == 2) {

				ListView lv = (ListView) findViewById(R.id.listView2);
				lv.getLayoutParams().height = 124;

			} else if (length == 5) {

				ListView lv = (ListView) findViewById(R.id.listView2);
				lv.getLayoutParams().height = 310;

			}
		}

		// The calendar-sync flag is stored per account under the account uuid plus
		// ".syncCalendarStatus" and defaults to true when unset.
		SharedPreferences prefs = 
			Preferences.getPreferences(K9.app).getPreferences();

		boolean mSyncCalendarStatus = 
			prefs.getBoolean(mAccount.getUuid() + ".syncCalendarStatus",true);

		
		// In this branch the alternate icon array's length drives the loop, so menuItems and
		// sortStatusIcons must be at least as long.
		if (mAccount.getAutomaticCheckIntervalMinutes() == 0 && mSyncCalendarStatus &&
				null != menuIcons_auto_sync_enabled) {

			for (int item = 0; item < menuIcons_auto_sync_enabled.length; item++) {

				contentItems = new ContentItems(menuIcons_auto_sync_enabled[item], getString(menuItems[item]), sortStatusIcons[item]);
				contentData.add(contentItems);

			}

		} else {

			for (int item = 0; item < menuIcons.length; item++) {

				contentItems = new ContentItems(menuIcons[item], getString(menuItems[item]), sortStatusIcons[item]);
				contentData.add(contentItems);

			}
		}

		CustomListAdapter adapter = 
			new CustomListAdapter(this, R.layout.listview_item_row, contentData);
		// Touches on the background layout reach onTouch, which closes the menu.
		ll.setOnTouchListener(this);

		listView2 = (ListView) findViewById(R.id.listView2);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {

				case ITEMZERO:
					
					// The sync request goes through the messaging controller singleton with the
					// account's calendar folder name and server id. When offline, the list is
					// hidden and an offline message shown, but the activity stays open until the
					// background is touched.
					if (Utility.hasConnectivity(ViewInvitationBottomActionBar.this)) {
						MessagingController.getInstance(ViewInvitationBottomActionBar.this.getApplication())
								.synchronizeCalendar(mAccount, mAccount.getCalendarFolderName(),
										mAccount.getCalendarFolderServerId(), null, null);

						mNotificationTaostView.showToastMessage(
							getString(R.string.lbl_events_fetching), context);
						// The toast reports that events are being fetched, then finishing closes
						// the menu while the sync continues outside it.
						finish();

					} else {

							listView2.setVisibility(View.GONE);
							mNotificationTaostView.showToastMessage(
							getString(
								R.string.dialog_contact_offline_alert_message), context);
					}

					break;

				case ITEMFIRST:
					
					// The lock call gets the application context, so it does not depend on this
					// menu activity, which finishes right after.
					EASLogin.lockApplication(getApplicationContext());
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
