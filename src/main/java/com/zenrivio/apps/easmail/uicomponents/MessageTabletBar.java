/*
 * Fills the tablet action bar's header and forwards its click, editor-action and long-click events
 * to a MessageTabletClickInteface callback. setTabletTopButtons picks the title from the launching
 * intent's message reference or the current subfolder, shows the default account's description,
 * and registers this object as click listener on the tap image and navigation menu. onClick maps
 * each view id to one callback method. Read, move and delete ids fire only while server search is
 * off.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageReference;
import com.zenrivio.apps.easmail.activity.MessageViewFragment;
import com.zenrivio.apps.easmail.helper.Utility;

public class MessageTabletBar implements TabletActionBarInterface, View.OnClickListener, TextView.OnEditorActionListener, View.OnLongClickListener {
	
	private MessageTabletClickInteface tabletClickInterface;
	/**
	 * Read once when the bar is created, so a later change of default account is not seen by this
	 * instance.
	 */
	private Account mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
	private Intent mApplicationIntent;

	public MessageTabletBar(Context context, Intent applicationIntent, MessageTabletClickInteface tabletClickInterface) {
		mApplicationIntent = applicationIntent;
		this.tabletClickInterface = tabletClickInterface;
	}

	public void setTabletTopButtons(MessageTabletActionBar messageTabletActionBar) {
		MessageReference messageCheck = mApplicationIntent.getParcelableExtra("message_reference");
		String folderName = mAccount.getInboxFolderName();
		
		// With a message reference in the intent, its folder replaces the inbox name as the title.
		// Without one, the title stays the account's inbox folder.
		if(messageCheck != null) {
			folderName = ((MessageReference)mApplicationIntent.getParcelableExtra("message_reference")).folderName;
		}
		
		String mSubFolderName = MessageViewFragment.getmEmailSubFolderName();
		// The subfolder name from MessageViewFragment wins only when the folder is not the inbox.
		// For example, a reference to folder "Work" with subfolder "Work/Reports" shows
		// "Work/Reports". A reference to the inbox keeps the inbox name.
		if (mSubFolderName != null && !(folderName.equals(mAccount.getInboxFolderName()))){
			folderName = mSubFolderName;
		}
		messageTabletActionBar.itemTitle.setText(folderName);
		
		messageTabletActionBar.itemTitle.setTypeface(null,Typeface.BOLD);
		messageTabletActionBar.contentTitle.setText(mAccount.getDescription());
		// Only these two views get this listener here. Every other id in onClick reaches a
		// callback only if this object is set as that view's listener.
		messageTabletActionBar.tapImage.setOnClickListener(this);
		messageTabletActionBar.mNavigationMenu.setOnClickListener(this);
	}
	
	/**
	 * Intentionally empty: the tablet bar sets no bottom buttons.
	 */
	public void setTabletBottomButtons(MessageTabletActionBar messageTabletActionBar) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_navigation: {
			tabletClickInterface.onMenuNavigation();
			break;
		}
		case R.id.searchButton: {
			tabletClickInterface.onSearchButtonClick();
			break;
		}
		case R.id.btnCancelSearch: {
			tabletClickInterface.onCancelSearchClick();
			break;
		}
		case R.id.searchMail: {
			tabletClickInterface.onSearchMailClick();
			break;
		}
		case R.id.filterButton: {
			tabletClickInterface.onFilterButtonClick();
			break;
		}
		case R.id.btnCancelFilter: {
			tabletClickInterface.onCancelFilterClick();
			break;
		}
		case R.id.tapimage: {
			tabletClickInterface.onTapImageClick();
			break;
		}
		case R.id.messageComposeItem:{
			tabletClickInterface.onMessageComposeClick();
			break;
		}
		// Both sync ids share one callback.
		case R.id.syncFolderItem: 
		case R.id.syncItem:{
			tabletClickInterface.onSyncClick();
			break;
		}
		case R.id.folderSyncItem:{
			tabletClickInterface.onFolderSyncClick();
			break;
		}
		case R.id.refreshItem:{
			tabletClickInterface.onRefreshClick();
			break;
		}
		case R.id.folderListItem:{
			tabletClickInterface.onFolderListClick();
			break;
		}
		// searchItem and searchMail lead to the same callback, as do deleteComposeItem and
		// deleteItem.
		case R.id.searchItem:{
			tabletClickInterface.onSearchMailClick();
			break;
		}
		case R.id.undoItem:{
			tabletClickInterface.onUndoClick();
			break;
		}
		case R.id.sendMailItem:{
			tabletClickInterface.onSendEmailClick();
			break;
		}
		case R.id.saveItem:{
			tabletClickInterface.onSaveClick();
			break;
		}
		case R.id.deleteComposeItem:{
			tabletClickInterface.onDeleteClick();
			break;
		}
		case R.id.previousItem:
			tabletClickInterface.onPreviousClick();
			break;
		case R.id.nextItem:
			tabletClickInterface.onNextClick();
			break;
		case R.id.moreOptionSymbol: 
			tabletClickInterface.onMoreOptionClick();
			break;
		default:
			// While server search is enabled, read, move and delete clicks are dropped. Any id not
			// listed in either switch does nothing.
			if (!Utility.isServerSearchEnabled_Flag()) {
				switch (v.getId()) {
				case R.id.readMailItem:
					tabletClickInterface.onReadMailClick();
					break;
				case R.id.moveItem:
					tabletClickInterface.onMoveClick();
					break;
				case R.id.deleteItem:
					tabletClickInterface.onDeleteClick();
					break;
				}
			}
			break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the editor action decides the callback here; actionId and event are not examined.
		switch (v.getId()) {
		case R.id.searchMail:
				tabletClickInterface.onSearchEditClick();
			break;
		case R.id.filterMail:
			tabletClickInterface.onCancelSearchClick();
			break;
		default:
			break;
		}
		// Returning false leaves the action unconsumed, so the TextView's default editor handling
		// still runs.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Every view this is registered on triggers the same callback. Returning false leaves the
		// long press unconsumed, so the view's normal click can still fire on release.
		tabletClickInterface.onSearchButtonLongClick();
		return false;
	}
}
