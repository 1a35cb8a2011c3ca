/*
 * Turns one ActionBarItem description into an Android view, choosing the layout or view class from
 * the item's type. Callers get a fresh factory for their context through getInstance and call
 * setIcon once for each item. The returned view is not yet attached to the parent passed in.
 */
package com.zenrivio.apps.easmail.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.actionbar.ActionBarItem.ItemType;

// Builds the view for an action bar item
public class ItemFactory {
	   private Context context;
	   
	   /**
	    * Each call to getInstance makes an instance with the context passed in, so every view is
	    * inflated from the caller's context and no static reference keeps a destroyed activity.
	    */
	   private ItemFactory(Context context){
		   this.context = context;
	   }
	   
	   static public ItemFactory getInstance(Context context) {
	      return new ItemFactory(context);
	   }
	   
	   public View setIcon(ActionBarItem actnBar,ViewGroup layout){
		   View view =null;
		   LayoutInflater inflater = LayoutInflater.from(context);
			if(actnBar.getType().equals(ItemType.ICON)) {
				// The parent supplies only layout parameters; attachToRoot is false, so the caller
				// must add the view to the layout.
				view = inflater.inflate(R.layout.actionbar_icon_item, layout, false);
				ImageView icon = (ImageView) view;
				icon.setImageResource(actnBar.getResourceId());
			}else if(actnBar.getType().equals(ItemType.TEXT)){
				view = inflater.inflate(R.layout.actionbar_text_item, layout, false);
				((TextView)view).setText(actnBar.getResourceId());
			}else if(actnBar.getType().equals(ItemType.WIDGET)){
				// Only a resource ID of 11 produces a Display_Today widget; any other ID is
				// printed and view stays null.
				if(actnBar.getResourceId()==11) {
					new Canvas();
					view=new Display_Today(context);
				}
				else System.out.println(actnBar.getResourceId());
			}else if(actnBar.getType().equals(ItemType.MENU)){
				view = inflater.inflate(R.layout.actionbar_menu_item, layout, false);
				// The menu layout must contain menuIcon and menuText children, or findViewById
				// returns null and the next call throws.
				ImageView menuIcon = (ImageView) view.findViewById(R.id.menuIcon);
				menuIcon.setImageResource(actnBar.getResourceId());
				TextView menuTextView = (TextView) view.findViewById(R.id.menuText);
				menuTextView.setText(actnBar.getTextId());
				view.setBackgroundResource(R.drawable.border);
			}
		// Null when the type matches no branch or when a WIDGET has another ID.
		return view;
	   }
	}
