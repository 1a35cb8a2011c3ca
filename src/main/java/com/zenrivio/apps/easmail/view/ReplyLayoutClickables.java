/*
 * Declares one callback taking a message view fragment and its reply layout.
 */
package com.zenrivio.apps.easmail.view;

import com.zenrivio.apps.easmail.activity.MessageViewFragment;

public interface ReplyLayoutClickables {
	
 public void actionReplyReplyAllForward( MessageViewFragment fragment, MessageReplyLayout mainLayout);
}
