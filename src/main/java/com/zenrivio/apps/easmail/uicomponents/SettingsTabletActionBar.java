/*
 * Custom action bar view for tablet settings screens. The constructor inflates its layout into
 * this RelativeLayout and exposes three child views as public fields, which SettingsTabletBar
 * fills with text and a click listener. On tablets, each configuration change resets the item
 * title's layout params. Portrait gets a fixed width with a 12-character cap and end ellipsis.
 * Landscape gets a wrap-content width.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;

public class SettingsTabletActionBar extends RelativeLayout {

	public TextView itemTitle;
	public TextView contentTitle;
	public ImageView mNavigationMenu;

	
	public SettingsTabletActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's views to this bar, so the lookups on v
		// below search this bar's own tree.
		View v = inflater.inflate(R.layout.settings_tablet_action_bar, this);

		itemTitle = (TextView) v.findViewById(R.id.itemtitle);
        contentTitle = (TextView) v.findViewById(R.id.contenttitle);
        mNavigationMenu = (ImageView) v.findViewById(R.id.menu_navigation);
	}
	
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (Utility.isTablet()){
        	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        	    // TableRow.LayoutParams sizes are raw pixels, so the title is 87 pixels wide with
        	    // a 6-pixel left margin, whatever the screen density.
        	    TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(87, LayoutParams.WRAP_CONTENT);
        	    folderNameParam.setMargins(6, 0, 0, 0);
        	    itemTitle.setLayoutParams(folderNameParam);
        	    itemTitle.setSingleLine(true);
        	    // LengthFilter drops characters past the 12th when setText runs, and END ellipsis
        	    // marks text that still overflows the 87-pixel single line.
        	    int maxLength = 12;
		        itemTitle.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		        itemTitle.setEllipsize(TextUtils.TruncateAt.END);
        	    
        	} else {
        		
        		TableRow.LayoutParams folderNameParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	    folderNameParam.setMargins(3, 0, 0, 0);
        	    itemTitle.setSingleLine(true);
        	    itemTitle.setLayoutParams(folderNameParam);
        	}
        }
        
    }
}
