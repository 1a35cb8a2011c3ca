package com.zenrivio.apps.easmail.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenrivio.apps.easmail.R;

/** The calendar's search field (calEventSearch), shown in place of the bottom bar. */
public class SearchBar extends LinearLayout {
	public SearchBar(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.custom_search_layout, this, true);
	}
}
