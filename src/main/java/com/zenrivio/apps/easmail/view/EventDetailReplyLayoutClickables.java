/*
 * Contract for binding a MessageReplyLayout's reply, reply all and forward icons to an
 * EventDetailsActivity.
 */
package com.zenrivio.apps.easmail.view;

import com.zenrivio.apps.easmail.calendar.activity.EventDetailsActivity;

public interface EventDetailReplyLayoutClickables {
	public void actionReplyReplyAllForward(EventDetailsActivity messageView ,MessageReplyLayout replyLayout);
}
