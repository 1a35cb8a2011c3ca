/*
 * Same wiring as the activity version, but with an EventDetailsFragment as the target. The reply,
 * reply all and forward icons call onReplyOrAccept, onReplyAllOrMaybe and onForwardOrDecline
 * respectively. Calling it again replaces the previous listeners. The fragment parameter is final
 * because the anonymous listeners capture it.
 */
package com.zenrivio.apps.easmail.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenrivio.apps.easmail.calendar.activity.EventDetailsFragment;

public class EventDetailEmailReplyComponentFragment implements EventDetailReplyLayoutClickablesFragment {
	@Override
	public void actionReplyReplyAllForward(final EventDetailsFragment mEventDetailsFragment, MessageReplyLayout mMessageReplyLayout) {
		mMessageReplyLayout.getReplyIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEventDetailsFragment.onReplyOrAccept();
				
			}
		});
		mMessageReplyLayout.getReplyAllIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEventDetailsFragment.onReplyAllOrMaybe();
				
			}
		});
		mMessageReplyLayout.getForwardIcon().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEventDetailsFragment.onForwardOrDecline();
				
			}
		});
	}
}
