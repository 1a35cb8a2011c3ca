/*
 * Backs a menu ListView whose rows each show a title, an icon and a sort icon from a list of
 * ContentItems, and decides for each row whether it can be tapped. getView inflates a row only
 * when no recycled view is passed in. It caches the row's views in a CustomItemsHolder stored as
 * the row's tag, and on that first inflation picks dark or light grey for the title from isEnabled
 * and a second set of conditions. isEnabled reads static state from Utility, MessageListFragment,
 * MessageContainer, ContactContainer, ContactListFragment and EASMessagingController, plus the
 * default account, so a row's state follows whatever those hold when the list asks. Rows are told
 * apart only by comparing titles with string resources, so the menu titles must come from those
 * same resources.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageContainer;
import com.zenrivio.apps.easmail.activity.MessageListFragment;
import com.zenrivio.apps.easmail.contact.ContactContainer;
import com.zenrivio.apps.easmail.contact.ContactListFragment;
import com.zenrivio.apps.easmail.controller.EASMessagingController;
import com.zenrivio.apps.easmail.helper.Utility;

import java.util.ArrayList;

/**
 * Adaptor for a ListView whose rows are populated using a textview
 * along with an image
 */

public class CustomListAdapter extends ArrayAdapter<ContentItems> {
	/** Defining all variables here **/
	Context context;
	/**
	 * Layout resource inflated for every new row in getView.
	 */
	int layoutResourceId;
	/**
	 * The same list handed to the ArrayAdapter superclass; getItem and getView index it directly,
	 * so position must be within its size.
	 */
	ArrayList<ContentItems> data = null;
	/**
	 * Holder of the row most recently inflated or rebound in getView, which getHolder exposes; it
	 * changes with every getView call.
	 */
	private CustomItemsHolder holder = null;
	/**
	 * Set only by the four-argument constructor; while false, isEnabled disables the
	 * delete-contact row whenever the tablet contact-list conditions hold.
	 */
	private boolean isContactSpecificationFragmentAdded = false;
	/**
	 * Default account captured once, when the adapter is built, and used only for the
	 * refresh-interval check; the other checks fetch the default account again on each call.
	 */
	private final Account mAccount = Preferences.getPreferences(K9.app)
			.getDefaultAccount();
	
	/**
	 * Constructor for CustomListAdapter Class.
	 * 
	 * @param context
	 *                  It is the context of the current state of the application
	 * @param resource
	 *                  The resource ID for a layout file containing a layout to use when 
	 *                  instantiating views.
	 * @param contentData
	 *                  Contains data derived from ContentItems Object
	 */
	
	public CustomListAdapter(Context context, int resource,
			ArrayList<ContentItems> contentData) {
		// Leaves isContactSpecificationFragmentAdded false.
		super(context, resource, contentData);
		/** Assigning to fields **/
		layoutResourceId = resource;
		this.context = context;
		data = contentData;
	}
	
	/**
	 * Used where the caller knows whether a contact specification fragment is shown, which feeds
	 * the delete-contact check in isEnabled.
	 */
	public CustomListAdapter(Context context, int resource,	ArrayList<ContentItems> contentData,boolean isContactFragment) {
		super(context, resource, contentData);
		/** Assigning to fields **/
		layoutResourceId = resource;
		this.context = context;
		data = contentData;
		this.isContactSpecificationFragmentAdded=isContactFragment;
	}
	
	/**
	 * returns holder static class reference
	 * @return CustomItemsHolder
	 */
	public CustomItemsHolder getHolder() {
		return holder;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		View row = v;

			/**
			 * Check whether row view is null
			 */
			if (row == null) {
	
				// The context is cast to Activity, so this adapter must be built with an Activity
				// or inflation fails with a ClassCastException.
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
	
				holder = new CustomItemsHolder();
				holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
				holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
				// Dark grey is the default colour; the checks below can only change it to light
				// grey, never back.
				holder.txtTitle.setTextColor(Color.DKGRAY);
				if(!isEnabled(position)){
					holder.txtTitle.setTextColor(Color.LTGRAY);
				}
				
				/**
				 * Greys out menu options based on the sync status
				 * and the visible layouts
				 */
				boolean isTotalSyncDone = false;
				// Overall sync counts as done only when all three Utility initial-sync flags are
				// set.
				if (Utility.mInitialMailSyncdone && Utility.mInitialCalSyncdone && Utility.mInitialConSyncdone){
					isTotalSyncDone = true;
				}
				boolean isDomTotalSyncDone = false;
				// The server type is compared case-insensitively with a fixed name, and the check
				// also needs EASMessagingController.mInitialSync.
				if (Preferences.getPreferences(K9.app).getDefaultAccount().getServerType().equalsIgnoreCase("Lotus") 
						&& EASMessagingController.mInitialSync)
				{
					isDomTotalSyncDone = true;
				}
				
				boolean isSearchEnabled = false;
				// The search row counts as blocked while the filter layout is visible.
				if (MessageListFragment.isFilterLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.search).trim())){
					isSearchEnabled = true;						
				}
				// These are the same checks as the last disabling branch of isEnabled, so a row
				// greyed here is also reported disabled there. For example, with the search layout
				// visible, the filter row turns light grey and cannot be clicked. Change both
				// places together, or colour and clickability will disagree.
				if(MessageListFragment.isSearchLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim()) ||
						(MessageListFragment.isFilterLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.sort).trim()) ||
						(MessageListFragment.isSearchLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.refresh_action).trim())) ||
						(MessageListFragment.isFilterLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.refresh_action).trim())) ||
						isSearchEnabled ||
						(!isTotalSyncDone && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim())) ||
						(EASMessagingController.mInitialSync && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim())) ||
						(isDomTotalSyncDone && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim())) ||
						(Preferences.getPreferences(K9.app).getDefaultAccount().getServerType().equalsIgnoreCase("Lotus") &&
								MessageContainer.currentView == 2 && 
								getItem(position).title.equals(context.getResources().getString(R.string.lbl_move_to_folder).trim()))
						)) {
					holder.txtTitle.setTextColor(Color.LTGRAY);
				}
				
				holder.imgSort = (ImageView) row.findViewById(R.id.imgSort);
	
				// Storing the holder as the tag lets recycled rows skip findViewById.
				row.setTag(holder);
			} else {
	
				// A recycled row keeps the title colour chosen when it was inflated; only the text
				// and icons below are rebound.
				holder = (CustomItemsHolder) row.getTag();
			}
			
			/**
			 * Item for the current row
			 */
			ContentItems contentData = data.get(position);
	
			/**
			 * Populate values from ContentItems of ArrayList
			 */
			holder.txtTitle.setText(contentData.title);
			// icon and iconSort are drawable resource ids set straight on the image views.
			holder.imgIcon.setImageResource(contentData.icon);
			holder.imgSort.setImageResource(contentData.iconSort);
	
		return row;
	}
	
	/**
	 * Return data item from ContentItems data ArrayList
	 * @param position
	 *               Refers to current item in ArrayList object. 
	 * @return current position of data in ContentItems Array
	 */
	
	@Override
	public ContentItems getItem(int position) {
		// Reads the field list, the same object that was passed to the superclass.
		return data.get(position);
	}
	
	/**
	 * Checks run in a fixed order: the refresh-interval rule, then the server-search and
	 * empty-list rules, then the layout and sync rules; any match returns false, and ListView does
	 * not deliver clicks for disabled rows.
	 */
	@Override
	public boolean isEnabled(int position) {
		// Trimmed and lower-cased so most comparisons ignore case; the search, refresh,
		// filter-sync and move-to-folder checks compare the raw title instead.
		String item = getItem(position).title.trim().toLowerCase();
		boolean isDomTotalSyncDone = false;
		if (Preferences.getPreferences(K9.app).getDefaultAccount().getServerType().equalsIgnoreCase("Lotus") 
				&& EASMessagingController.mInitialSync)
		{
			isDomTotalSyncDone = true;
		}
		boolean isTotalSyncDone = false;
		if (Utility.mInitialMailSyncdone && Utility.mInitialCalSyncdone && Utility.mInitialConSyncdone){
			isTotalSyncDone = true;
		}
		boolean isSearchEnabled = false;
		if (MessageListFragment.isFilterLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.search).trim())){
			isSearchEnabled = true;						
		}
		boolean isDisabled_MarkAllRead = false;
		// While Utility.isServerSearchEnabled_Flag() is true, the six rows checked here (mark all
		// read, sort, select all, move to folder, mark unread, delete) are all disabled.
		if (Utility.isServerSearchEnabled_Flag() && item.equals(context.getResources().getString(R.string.mark_all_as_read).trim().toLowerCase())){
			isDisabled_MarkAllRead = true;
		}
		boolean isDisabled_sortBy = false;
		if (Utility.isServerSearchEnabled_Flag() && item.equals(context.getResources().getString(R.string.sort).trim().toLowerCase())){
			isDisabled_sortBy = true;
		}
		boolean isDisabled_selectAll = false;
		if (Utility.isServerSearchEnabled_Flag() && item.equals(context.getResources().getString(R.string.batch_select_all).trim().toLowerCase())){
			isDisabled_selectAll = true;
		}
		boolean isDisable_moveToFolder = false;
		if(Utility.isServerSearchEnabled_Flag() && item.equals(context.getResources().getString(R.string.lbl_move_to_folder).trim().toLowerCase())){
			isDisable_moveToFolder = true;
		}
		boolean isDisable_markAsRead = false;
		if(Utility.isServerSearchEnabled_Flag() && item.equals(context.getResources().getString(R.string.mark_as_unread_action).trim().toLowerCase())){
			isDisable_markAsRead = true;
		}
		boolean isDisable_deleteServer = false;
		if(Utility.isServerSearchEnabled_Flag() && item.equals(context.getResources().getString(R.string.delete_action).trim().toLowerCase())){
			isDisable_deleteServer = true;
		}
		
		boolean isDisable_noMsg_selectAll = false;
		// With a message count of 0, the select-all, sort, mark-all-read and filter rows are
		// disabled.
		if(Utility.message_Count==0 && item.equals(context.getResources().getString(R.string.batch_select_all).trim().toLowerCase())){
			isDisable_noMsg_selectAll = true;
		}
		boolean isDisable_noMsg_sortBy = false;
		if(Utility.message_Count==0 && item.equals(context.getResources().getString(R.string.sort).trim().toLowerCase())){
			isDisable_noMsg_sortBy = true;
		}
		boolean isDisable_noMsg_MarkAllRead = false;
		if(Utility.message_Count==0 && item.equals(context.getResources().getString(R.string.mark_all_as_read).trim().toLowerCase())){
			isDisable_noMsg_MarkAllRead = true;
		}
		boolean isDisable_noMsg_filterBy = false;
		if(Utility.message_Count==0 && item.equals(context.getResources().getString(R.string.filter).trim().toLowerCase())){
			isDisable_noMsg_filterBy = true;
		}
		// While the filter layout is visible, this clears only the empty-list reason for the
		// filter row; the final branch can still disable it, for example before total sync is
		// done.
		if(MessageListFragment.isFilterLayoutVisible && item.equals(context.getResources().getString(R.string.filter).trim().toLowerCase())){
			isDisable_noMsg_filterBy = false;
		}
		
		boolean isDisable_noContact_delete = false;
		// On a tablet with the contact list fragment added, delete contact is disabled when the
		// details list exists and is empty, when there is no specification fragment, or when this
		// adapter was built with the flag false.
		if(Utility.isTablet() && (ContactContainer.contactContainer!=null) && (ContactContainer.contactListFragment != null) && ContactContainer.contactListFragment.isAdded() &&
				((ContactListFragment.contactDetailsList!=null && ContactListFragment.contactDetailsList.size() == 0) || ContactContainer.contactContainer.contactSpecificationsFragment ==null 
				|| (ContactContainer.contactContainer.contactSpecificationsFragment != null && !isContactSpecificationFragmentAdded) )
				&& item.equals(context.getResources().getString(R.string.delete_contact_label).trim().toLowerCase())){
			isDisable_noContact_delete = true;
		}
		
		// Refresh is disabled while the contact list fragment is added and the default account's
		// automatic check interval is 0 minutes.
		if(((ContactContainer.contactContainer!=null) && (ContactContainer.contactListFragment!=null) && ContactContainer.contactListFragment.isAdded() && item.equals(context.getResources().getString(R.string.refresh_action).trim().toLowerCase())) &&
				(mAccount.getAutomaticCheckIntervalMinutes()==0)){
			return false;
		}
		else if(isDisabled_MarkAllRead || isDisabled_sortBy || isDisabled_selectAll || isDisable_moveToFolder || isDisable_markAsRead || isDisable_deleteServer
				|| isDisable_noMsg_selectAll || isDisable_noMsg_sortBy || isDisable_noMsg_MarkAllRead || isDisable_noMsg_filterBy || isDisable_noContact_delete){
			return false;
		} else if ((MessageListFragment.isSearchLayoutVisible && item.equals(context.getResources().getString(R.string.filter).trim().toLowerCase())) ||
				(MessageListFragment.isFilterLayoutVisible && item.equals(context.getResources().getString(R.string.sort).trim().toLowerCase()))
				|| (MessageListFragment.isSearchLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.refresh_action).trim()))
				|| (MessageListFragment.isFilterLayoutVisible && getItem(position).title.equals(context.getResources().getString(R.string.refresh_action).trim()))
				|| isSearchEnabled ||
				(!isTotalSyncDone && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim())) ||
				(EASMessagingController.mInitialSync && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim())) ||
				(isDomTotalSyncDone && getItem(position).title.equals(context.getResources().getString(R.string.filter).trim())) ||
				(Preferences.getPreferences(K9.app).getDefaultAccount().getServerType().equalsIgnoreCase("Lotus") &&
						MessageContainer.currentView == 2 && 
						getItem(position).title.equals(context.getResources().getString(R.string.lbl_move_to_folder).trim()))
						) {
			// Same conditions as the grey-out block in getView.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Class to Hold TextView and ImageView Object
	 *
	 */
	
	public static class CustomItemsHolder {
		/**
		 * Filled once per inflated row in getView and reused while that row is recycled.
		 */
		public TextView txtTitle;
		public ImageView imgIcon, imgSort;
	}
}
