/*
 * Configures the calendar's five-button bottom bar and opens CalendarBottomActionBar as a popup
 * from two of its buttons. setBottomButtons must run first: it sets the images, shows the
 * five-item layout and attaches this object as the click listener of the second and fifth buttons
 * only. onClick then sends either the two-entry view menu or the five-entry more-actions menu as
 * int arrays in the intent extras.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;

/**
 * Class Represents bottom UI Component for the Calendar module.
 */
public class CalendarBottomBar implements BottomInterface,View.OnClickListener {

	private Context mContext;
	private Account mAccount;
	private BottomComponent mBtmComponent;
	/**
	 * Labels of the more-actions menu; their order must match CalendarBottomActionBar's ITEMZERO
	 * to ITEMFOURTH positions, which decide the action that runs.
	 */
	private int[] dataItems = { R.string.invities,R.string.search_action,R.string.lbl_cal_drafts,R.string.refresh_action,R.string.lock_app };
	private int[] dataViewItems = { R.string.agenda_view,R.string.list_view };
	private int[] menuIcons = {R.drawable.av_add_to_queue, R.drawable.action_search_grey,R.drawable.content_copy, R.drawable.ic_menu_refresh,  R.drawable.device_access_secure };
	/**
	 * Same as menuIcons except at index 3, a disabled refresh icon, which the popup uses when
	 * automatic checking is off.
	 */
	private int[] menuIcons_auto_sync_enabled = {R.drawable.av_add_to_queue, R.drawable.action_search_grey,R.drawable.content_copy, R.drawable.navigation_refresh_disabled_grey,  R.drawable.device_access_secure };
	private int[] menuViewIcons={R.drawable.collections_go_to_today,R.drawable.collections_go_to_today };	
	/**
	 * One status icon per menu entry, two for the view menu and five for the more menu, because
	 * the popup reads them with the same index as the icons.
	 */
	private int[] sortStatusIcons1={R.drawable.transparent_background,R.drawable.transparent_background};
	private int[] sortStatusIcons2={R.drawable.transparent_background,R.drawable.transparent_background,R.drawable.transparent_background,R.drawable.transparent_background, R.drawable.transparent_background};

	public CalendarBottomBar(Context context, View view) {
		mContext = context;
		mBtmComponent = (BottomComponent) view;
	}

	/*
	 * Displays five buttons on the bottom bar with icons
	 * (non-Javadoc)
	 * @see com.zenrivio.apps.easmail.uicomponents.BottomInterface#setBottomButtons()
	 */
	public void setBottomButtons() {
		mAccount = Preferences.getPreferences(mContext).getDefaultAccount();
		// Fixed images that do not depend on the current calendar view.
		int[] imgList = new int[] {R.drawable.day_detailed_disabled,R.drawable.day_view_selected, R.drawable.week_view_unselected, R.drawable.month_view_unselected,R.drawable.more_selection};
		
		mBtmComponent.imgFiveItemsFirst.setImageResource(imgList[0]);
		mBtmComponent.imgFiveItemsSecond.setImageResource(imgList[1]);
		mBtmComponent.imgFiveItemsThird.setImageResource(imgList[2]);
		mBtmComponent.imgFiveItemsFourth.setImageResource(imgList[3]);
		mBtmComponent.imgFiveItemsFifth.setImageResource(imgList[4]);
		
		mBtmComponent.fiveItemsLayout.setVisibility(View.VISIBLE);
		mBtmComponent.threeItemsLayout.setVisibility(View.GONE);
		mBtmComponent.fourItemsLayout.setVisibility(View.GONE);
		mBtmComponent.imgFiveItemsMore.setVisibility(View.VISIBLE);
		// Only the second and fifth buttons respond; the other buttons get no listener here.
		mBtmComponent.imgFiveItemsSecond.setOnClickListener(this);
		mBtmComponent.imgFiveItemsFifth.setOnClickListener(this);
		mBtmComponent.imgFiveItemsFirstBackground.setVisibility(View.VISIBLE); 
	}
		
	/*
	 * Handles the actions depending on click when the buttons are clicked.
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fiveitemssecond:
			// Show the view options menu
			Intent newIntent = new Intent(mContext,CalendarBottomActionBar.class);
			// No auto-sync icon array is sent, so the popup always uses menuViewIcons for this
			// menu.
			newIntent.putExtra("menuItems", dataViewItems);
			newIntent.putExtra("menuIcons", menuViewIcons);
			newIntent.putExtra("sort_view",true);
			newIntent.putExtra("sortStatusIcons", sortStatusIcons1);
			// Needed because mContext may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(newIntent);
			break;
		case R.id.fiveitemsfifth:
			// Show the more actions menu
			Intent newIntent2 = new Intent(mContext,CalendarBottomActionBar.class);
			newIntent2.putExtra("menuItems", dataItems);
			newIntent2.putExtra("menuIcons", menuIcons);
			newIntent2.putExtra("sort_view",false);
			newIntent2.putExtra("sortStatusIcons", sortStatusIcons2);
			newIntent2.putExtra("menuIcons_auto_sync_enabled", menuIcons_auto_sync_enabled);
			newIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(newIntent2);
			break;
		default:
			break;
		}
	}
}
