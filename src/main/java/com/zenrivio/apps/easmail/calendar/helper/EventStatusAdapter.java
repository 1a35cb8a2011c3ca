package com.zenrivio.apps.easmail.calendar.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

import java.util.ArrayList;

/**
 * The Class EventStatusAdapter.
 */
public class EventStatusAdapter extends ArrayAdapter<String> {
	/** The status list. */
	ArrayList<String> statusList = null;

	/** The holder. */
	private CustomItemsHolder holder = null;

	/** The layout resource id. */
	int layoutResourceId;

	/** The context. */
	Context context;

	/**
	 * Instantiates a new event status adapter.
	 * 
	 * @param context
	 *            the context
	 * @param layoutResourceId
	 *            the layout resource id
	 * @param data
	 *            the data
	 */
	public EventStatusAdapter(Context context, int layoutResourceId,
			ArrayList<String> data) {
		// The list passed in is also kept as statusList, so getView reads from the same list the
		// adapter was built with.
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.statusList = data;
	}

	/**
	 * Gets the holder.
	 * 
	 * @return the holder
	 */
	public CustomItemsHolder getHolder() {

		return holder;
	}

	/*
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The context must be an Activity, because the cast fails with a ClassCastException
			// for any other Context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			// The holder field is overwritten on every getView call. getHolder() therefore returns
			// the holder of the most recently bound row, not the row at a particular position.
			holder = new CustomItemsHolder();
			holder.statusTitle = (TextView) row.findViewById(R.id.statusTitle);
			// The text color is set only when the row is inflated. Recycled rows keep the color
			// they were created with.
			holder.statusTitle.setTextColor(Color.DKGRAY);

			// Tagging the row lets recycled rows skip findViewById on the next bind.
			row.setTag(holder);
		}

		else {
			holder = (CustomItemsHolder) row.getTag();
		}
		String status = statusList.get(position);
		holder.statusTitle.setText(status);

		return row;
	}

	/**
	 * The Class CustomItemsHolder.
	 */
	public static class CustomItemsHolder {
		/** The status title. */
		public TextView statusTitle;
	}

}
