package com.zenrivio.apps.easmail.controller;

import com.zenrivio.apps.easmail.mail.Message;

/**
 * Retrieval callbacks: start and finish for each message with its position out of the total, then
 * a final total.
 */
public interface MessageRetrievalListener {

        public void messageStarted(String folder, int number, int ofTotal);
        public void messageFinished(Message message, int number, int ofTotal);
        public void messagesFinished(int total);
    }
