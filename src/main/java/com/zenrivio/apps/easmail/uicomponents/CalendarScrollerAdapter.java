package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CalendarScrollerAdapter extends BaseAdapter {
	private final int[] stringIDs;
	private Context mContext;

	/**
	 * Static and shared by every adapter instance. It grows as new views are created; views of
	 * an earlier context are dropped when an adapter is created with a different context.
	 * getItem(position) is valid only while position is below its size.
	 */
	public static  ArrayList<View> scrollItemList = new ArrayList<View>();

	public CalendarScrollerAdapter(Context context, int[] strings) {
		stringIDs = strings;
		this.mContext = context;
		for (int i = scrollItemList.size() - 1; i >= 0; i--) {
			if (scrollItemList.get(i).getContext() != context) {
				scrollItemList.remove(i);
			}
		}
	}

	public int getCount() {
		// The count makes the list endless. Positions are wrapped onto the text array in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return scrollItemList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView scrollItem;
		if (convertView != null) {
			scrollItem = (TextView) convertView;
		} else {
			scrollItem = getTextView();

			// The modulo wraps any position onto the texts, for example 1073741823 % 4 = 3. An
			// empty array would throw ArithmeticException.
			int itemPos = position % stringIDs.length;
			scrollItem.setText(stringIDs[itemPos]);
			scrollItem.setHeight(100);
			scrollItemList.add(scrollItem);
		}
		return scrollItem;
	}

	private TextView getTextView() {
		TextView txtView = new TextView(mContext);
		txtView.setTextColor(Color.parseColor("#FFFFFF")); 
		return txtView;
	}
}
