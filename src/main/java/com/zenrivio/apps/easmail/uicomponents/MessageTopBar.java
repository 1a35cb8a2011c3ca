/*
 * Fills the phone top bar on message screens and routes its clicks to a MessageTabletClickInteface
 * callback. setTopButtons works out the folder title from the launching intent's message reference
 * or the current subfolder, then sets the compose icon, the bold title style and the account
 * description. On tablets the title text is left as it was and the navigation menu gets no
 * listener. Only the navigation menu, tap image and compose icon clicks produce callbacks.
 */
package com.zenrivio.apps.easmail.uicomponents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.MessageReference;
import com.zenrivio.apps.easmail.activity.MessageViewFragment;
import com.zenrivio.apps.easmail.helper.Utility;

/**
 * Helper class to manage the top bar of the message screens.
 */
public class MessageTopBar implements TopInterface, View.OnClickListener,View.OnLongClickListener {
	private MessageTabletClickInteface tabletClickInterface;
	private Account mAccount = Preferences.getPreferences(K9.app).getDefaultAccount();
	private Intent mApplicationIntent;
	/**
	 * Recomputed on every setTopButtons call. It holds the last title chosen.
	 */
	private String folderName;
	private Context mContext;

	public MessageTopBar(Context context, Intent applicationIntent, MessageTabletClickInteface tabletClickInterface) {
		this.tabletClickInterface = tabletClickInterface;
		mApplicationIntent = applicationIntent;
		mContext = context;
	}

	/**
	 * Set the buttons for the top bar
	 * @param topComponent contains buttons
	 */
	public void setTopButtons(TopComponent topComponent) {
		MessageReference messageCheck = mApplicationIntent.getParcelableExtra("message_reference");
		folderName = mAccount.getInboxFolderName();

		// Only setting the folder when being passed via message_reference.
		if(messageCheck != null) {
			folderName = ((MessageReference)mApplicationIntent.
					getParcelableExtra("message_reference")).folderName;
		}

		// Use the current subfolder name when one is set
		String mSubFolderName = MessageViewFragment.getmEmailSubFolderName();
		// Compared with the localized inbox string, not the account's inbox folder name as
		// MessageTabletBar does. Calling equals on the string resource keeps a null folderName
		// from throwing here.
		if (mSubFolderName != null && !(mContext.getString(R.string.special_mailbox_name_inbox).equals(folderName)))
			folderName = mSubFolderName;

		// A null folder name leaves the title text unchanged.
		if(folderName!=null){
			if (folderName.equals(mContext.getString(R.string.special_mailbox_name_inbox))) {
				if(!Utility.isTablet()){
					topComponent.itemTitle.setText(R.string.special_mailbox_name_inbox);}
			} else if(!Utility.isTablet()){
				topComponent.itemTitle.setText(folderName);}

		}
		topComponent.newitem.setImageResource(R.drawable.contentnewemail);

		topComponent.itemTitle.setTypeface(null,Typeface.BOLD);
		topComponent.contentTitle.setText(mAccount.getDescription());
		topComponent.tapImage.setOnClickListener(this);
		topComponent.newitem.setOnClickListener(this);
		// The navigation menu listener is only set on phones, matching the phone-only title update
		// above.
		if(!Utility.isTablet()){
			topComponent.mNavigationMenu.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than these three are ignored.
		switch (v.getId()) {
		case R.id.menu_navigation: {
			tabletClickInterface.onMenuNavigation();
			break;
		}
		case R.id.tapimage: {
			tabletClickInterface.onTapImageClick();
			break;
		}
		case R.id.newitem:{
			tabletClickInterface.onMessageComposeClick();
			break;
		}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Same long-click behaviour as MessageTabletBar: the long press is left unconsumed, so a
		// normal click can still follow.
		tabletClickInterface.onSearchButtonLongClick();
		return false;
	}
}
