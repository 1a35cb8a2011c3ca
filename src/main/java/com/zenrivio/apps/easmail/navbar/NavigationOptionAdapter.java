/*
 * Fills a four-row navigation list (mail, calendar, contacts, settings) from a label array passed
 * in by the caller and a fixed icon array, reusing row views through a holder stored as each row's
 * tag. getView checks each row's position to decide whether its count badge and date text show. It
 * reads the unread mail count and the search and filter state from MessageListFragment statics,
 * and the day of month and non-responded event count from Utility. The last bound row's holder,
 * and whether that row was the mail row, are kept in static fields that setUnreadCountonNavBar
 * reads afterwards.
 */
package com.zenrivio.apps.easmail.navbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.helper.Utility;

public class NavigationOptionAdapter extends ArrayAdapter<Menu> {
	private String[] mNavMenuItem = null;
	/**
	 * Indexed by row position in the same order as the position constants below, so label i and
	 * icon i belong to the same row.
	 */
	private Integer[] mNavItemImage = { R.drawable.color_inbox, 	
			R.drawable.color_calendar, 
			R.drawable.color_contact, 
			R.drawable.color_settings };
	private static final int EMAIL_LIST_POSITION = 0;
	private static final int CALENDER_LIST_POSITION = 1;
	private static final int CONTACT_LIST_POSITION = 2;
	private static final int SETTING_LIST_POSITION = 3;
	/**
	 * True when the last bound row was the mail row; each bind of positions 0 to 3 sets it, and
	 * setUnreadCountonNavBar reads it.
	 */
	public static boolean bMailCount;
    /**
     * Holder of the most recently bound row; being static, it is shared by every adapter instance.
     */
    private static ViewHolder mHolder;
	private android.content.Context context;

	public NavigationOptionAdapter(android.content.Context context, int nav_list_row_item,
			String[] navMenuItem) {
		// Only the layout id reaches the superclass, so its own item list stays empty; that is why
		// getCount is overridden to use the label array.
		super(context, nav_list_row_item);
		this.context = context;
		mNavMenuItem = navMenuItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder mItemHolder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views are looked up once and cached in a holder; recycled rows get that holder
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nav_list_row_item, null);
			mItemHolder = new ViewHolder();
			mItemHolder.mUnreadCount = (TextView) convertView
					.findViewById(R.id.unread_count);
			
			mItemHolder.mNavOption = (TextView) convertView
					.findViewById(R.id.menu_item);
			
			mItemHolder.mNavItemImage = (ImageView) convertView
					.findViewById(R.id.list_image);
			
			mItemHolder.mDiplayDate = (TextView)convertView.findViewById(R.id.dateCount);

			convertView.setTag(mItemHolder);
			
		} else {
			mItemHolder = (ViewHolder) convertView.getTag();
		}
		
		mItemHolder.mNavOption.setText(mNavMenuItem[position]);
		mItemHolder.mNavItemImage.setImageResource(mNavItemImage[position]);
		mHolder = mItemHolder;
		switch (position) {
		case EMAIL_LIST_POSITION:
			
			bMailCount = true;
			mHolder.mDiplayDate.setText("");

			MessageListFragment mMessageList = MessageListFragment.mMessageList;
			int unReadCount = MessageListFragment.getmUnreadMessageListCount();			
			
			// A zero or negative count hides the badge; 3 unread shows "3", unless a search is
			// active or a filter string is set, in which case the badge stays hidden.
			if (unReadCount <= 0) {
				mHolder.mUnreadCount.setVisibility(View.GONE);
		
			} else {
				if (MessageListFragment.isSearch || !"".equals(MessageListFragment.mFilterString)){
					mHolder.mUnreadCount.setVisibility(View.GONE);
				} else {
					mHolder.mUnreadCount.setVisibility(View.VISIBLE);
			
					mHolder.mUnreadCount.setText(unReadCount + "");
				}
			}
			break;

		case CALENDER_LIST_POSITION:
			
			int missedEventCount = 0;
			// The calendar row shows the day of month in the date slot, and its badge appears only
			// for one or more events awaiting a response.
			mHolder.mDiplayDate.setText(Utility.getDayofMonth());
			missedEventCount = Utility.getNonResponded_CalEvents();
			if (missedEventCount < 1) {
				mHolder.mUnreadCount.setVisibility(View.GONE);
			} else {
				mHolder.mUnreadCount.setVisibility(View.VISIBLE);
				mHolder.mUnreadCount.setText(missedEventCount + "");
			}
			bMailCount = false;
			break;
		case CONTACT_LIST_POSITION:
			mHolder.mDiplayDate.setText("");
			mHolder.mUnreadCount.setVisibility(View.GONE);
			bMailCount = false;
			break;
		case SETTING_LIST_POSITION:
			mHolder.mUnreadCount.setVisibility(View.GONE);
			mHolder.mDiplayDate.setText("");
			bMailCount = false;
			break;
		// Positions past 3 leave the badge and date as they were from the row's earlier binding.
		default:
			break;
		}
		return convertView;

	}

	private class ViewHolder {
		TextView mDiplayDate;
		TextView mNavOption;
		TextView mUnreadCount;
		ImageView mNavItemImage;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		// The label array length, not the superclass list, decides how many rows appear.
		return mNavMenuItem.length;
	}

	/**
	 * Hides the badge on the last bound row only when that row was not the mail row; after a
	 * mail-row bind it does nothing.
	 */
	public static void setUnreadCountonNavBar() {
		if(!bMailCount)
			mHolder.mUnreadCount.setVisibility(View.GONE);

	}
	

}
