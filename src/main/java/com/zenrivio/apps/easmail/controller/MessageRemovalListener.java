package com.zenrivio.apps.easmail.controller;

import com.zenrivio.apps.easmail.mail.Message;

/**
 * Callback taking one Message, named for notifying its removal.
 */
public interface MessageRemovalListener {
    public void messageRemoved(Message message);
}
