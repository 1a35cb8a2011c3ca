/*
 * Sets up the contacts screen's three-button bottom bar and opens ContactsBottomActionBar as its
 * overflow menu. The menu gets two entries, device sync and lock app. The current device sync
 * status decides whether the sync entry shows a check icon.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.contact.EasContactDeviceSync;

public class ContactsBottomBar implements BottomInterface, View.OnClickListener {

	private BottomComponent mBtmComponent;
	private Context mContext;

	/**
	 * Two entries, so ContactsBottomActionBar maps position 0 to device sync and position 1 to
	 * locking the app.
	 */
	private int[] menuItems = { R.string.device_sync_contacts,
			R.string.lock_app };
	private int[] menuIcons = {
 R.drawable.contacts, R.drawable.device_access_secure 
}; 

	public ContactsBottomBar(Context con, View v) {
		mContext = con;
		mBtmComponent = (BottomComponent) v;
	}

	@Override
	public void setBottomButtons() {

		// Images for the three-button layout. The five- and four-button layouts are hidden just
		// below.
		int[] imgList = { R.drawable.navigation_refresh,
				R.drawable.action_search, R.drawable.more_selection };

		mBtmComponent.imgThreeItemsFirst.setImageResource(imgList[0]);
		mBtmComponent.imgThreeItemsSecond.setImageResource(imgList[1]);
		mBtmComponent.imgThreeItemsThird.setImageResource(imgList[2]);
		mBtmComponent.fiveItemsLayout.setVisibility(View.GONE);
		mBtmComponent.threeItemsLayout.setVisibility(View.VISIBLE);
		mBtmComponent.fourItemsLayout.setVisibility(View.GONE);

		// Only the third button gets a listener here, and its clicks open the menu.
		mBtmComponent.imgThreeItemsThird.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.threeitemsthird: {

			Intent newIntent1 = new Intent(mContext, ContactsBottomActionBar.class);
			newIntent1.putExtra("menuItems", menuItems);
			newIntent1.putExtra("menuIcons", menuIcons);
			EasContactDeviceSync deviceSync = EasContactDeviceSync
					.getSingleInstance();
			String sync_enable_status = deviceSync.getDeviceSyncStatus();
			// The status array is indexed like menuItems. The sync row gets a check mark when the
			// status contains enabled, and a transparent icon otherwise, including when the status
			// is null.
			if (sync_enable_status != null
					&& sync_enable_status.contains("enabled")) {
				newIntent1
						.putExtra(
								"sortStatusIcons",
								new int[] { R.drawable.navigation_accept,
										R.drawable.transparent_background });
			} else {
				newIntent1
						.putExtra(
								"sortStatusIcons",
								new int[] { R.drawable.transparent_background,
										R.drawable.transparent_background });
			}
			
			// NEW_TASK lets startActivity succeed even when mContext is not an Activity.
			newIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(newIntent1);

		}
			break;
		}

	}

}
