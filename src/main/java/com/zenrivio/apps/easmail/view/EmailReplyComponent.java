/*
 * Wires a MessageReplyLayout's three icons to a MessageViewFragment: reply calls onReplyOrAccept,
 * reply all calls onReplyAllOrMaybe, and forward calls onForwardOrDecline. Each call replaces any
 * listener already set on those icons. The icons are the ones the layout found at construction,
 * unless its setters replaced them.
 */
package com.zenrivio.apps.easmail.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenrivio.apps.easmail.activity.MessageViewFragment;

public class EmailReplyComponent implements ReplyLayoutClickables {


	@Override
	public void actionReplyReplyAllForward(final MessageViewFragment mMessageView, MessageReplyLayout mMessageReplyLayout) {
		
		
		mMessageReplyLayout.getReplyIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mMessageView.onReplyOrAccept();
				
			}
		});
		mMessageReplyLayout.getReplyAllIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mMessageView.onReplyAllOrMaybe();
				
			}
		});
		mMessageReplyLayout.getForwardIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mMessageView.onForwardOrDecline();
				
			}
		});
	}
	

}
