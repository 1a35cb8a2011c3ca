/*
 * Reusable header view. The constructor inflates the top component layout into this RelativeLayout
 * and exposes its child views as public fields. TopInterface implementations such as
 * SettingsTopBar then set titles, visibility and click listeners on those fields. The progress bar
 * starts invisible, and callers make it visible when needed.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;

public class TopComponent extends RelativeLayout{

	public ImageView icon;
	public TextView itemTitle;
	public TextView contentTitle;
	public TextView mailCount;
	public ImageView newitem;
	/**
	 * Tap transparent image view to perform specific action
	 */
	public ImageView tapImage;
	public ImageView mNavigationMenu;
	/**
	 * Represents progress bar on top component
	 */
    public ProgressBar mProgressBar;
	
	public TopComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because the layout attaches to this view, lookups on v and on this search the same tree,
		// so both forms below find the same children.
		View v = inflater.inflate(R.layout.topcomponent, this);
        
        icon = (ImageView) v.findViewById(R.id.icon);
        itemTitle = (TextView) v.findViewById(R.id.itemtitle);
        contentTitle = (TextView) v.findViewById(R.id.contenttitle);
        mailCount = (TextView) v.findViewById(R.id.count);
        newitem = (ImageView) v.findViewById(R.id.newitem);
        tapImage = (ImageView) v.findViewById(R.id.tapimage);
        mNavigationMenu = (ImageView) v.findViewById(R.id.menu_navigation);
        // Every id must exist in the inflated layout; if the progress bar were absent, the next
        // line would throw a NullPointerException.
        mProgressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.INVISIBLE);
    }
}
