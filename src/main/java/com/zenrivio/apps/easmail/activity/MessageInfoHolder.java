package com.zenrivio.apps.easmail.activity;

import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Message;

/** A row of the message list: the message, whether it is read and whether it is selected. */
public class MessageInfoHolder {
    public final Message message;
    public final MessageReference reference;
    public boolean read;
    public boolean selected;

    public MessageInfoHolder(Message message, MessageReference reference) {
        this.message = message;
        this.reference = reference;
        this.read = message.isSet(Flag.SEEN);
    }
}
