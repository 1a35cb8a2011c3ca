/*
 * Same wiring as the message-view component, but with an EventDetailsActivity as the target. The
 * reply, reply all and forward icons call onReplyOrAccept, onReplyAllOrMaybe and
 * onForwardOrDecline respectively. Calling it again replaces the previous listeners. The activity
 * parameter is final because the anonymous listeners capture it.
 */
package com.zenrivio.apps.easmail.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenrivio.apps.easmail.calendar.activity.EventDetailsActivity;

public class EventDetailEmailReplyComponent implements EventDetailReplyLayoutClickables {
	@Override
	public void actionReplyReplyAllForward(final EventDetailsActivity mEventDetailsActivity, MessageReplyLayout mMessageReplyLayout) {
		mMessageReplyLayout.getReplyIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEventDetailsActivity.onReplyOrAccept();
				
			}
		});
		mMessageReplyLayout.getReplyAllIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEventDetailsActivity.onReplyAllOrMaybe();
				
			}
		});
		mMessageReplyLayout.getForwardIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEventDetailsActivity.onForwardOrDecline();
				
			}
		});
	}
}
