/*
 * Gives an account its outgoing-mail sender: getInstance builds a new ActiveSyncTransport on every
 * call, with no caching, and subclasses implement open, sendMessage and close.
 */
package com.zenrivio.apps.easmail.mail;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.mail.transport.ActiveSyncTransport;

/** Sends an account's outgoing mail. */
public abstract class Transport {

    public static Transport getInstance(Account account) throws MessagingException {
        return new ActiveSyncTransport(account);
    }

    public abstract void open() throws MessagingException;

    public abstract void sendMessage(Message message) throws MessagingException;

    public abstract void close();
}
