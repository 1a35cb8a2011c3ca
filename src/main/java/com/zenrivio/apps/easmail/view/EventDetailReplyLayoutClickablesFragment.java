/*
 * Contract for binding a MessageReplyLayout's reply, reply all and forward icons to an
 * EventDetailsFragment instead of an activity.
 */
package com.zenrivio.apps.easmail.view;

import com.zenrivio.apps.easmail.calendar.activity.EventDetailsFragment;

public interface EventDetailReplyLayoutClickablesFragment {
	public void actionReplyReplyAllForward(EventDetailsFragment messageView ,MessageReplyLayout replyLayout);
}
