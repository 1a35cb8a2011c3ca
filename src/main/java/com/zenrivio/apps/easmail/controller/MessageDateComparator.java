/*
 * Orders messages newest sent date first, with undated messages after all dated ones. If reading a
 * date throws, the error is logged and the pair counts as equal.
 */
package com.zenrivio.apps.easmail.controller;

import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.mail.Message;

import java.util.Comparator;

/**
 * This is common class for comparing the Date of two mail.
 */
public class MessageDateComparator implements Comparator<Message> {
    @Override
    public int compare(Message message1, Message message2) {
        int returnValue = 0;
        try {
            if (message1.getSentDate() == null) {
                returnValue = message2.getSentDate() == null ? 0 : 1;
            }
            else if (message2.getSentDate() == null) {
                returnValue = -1;
            }
            else {
                // The arguments are reversed, so a later message1 gives a negative value and sorts
                // first.
                returnValue = message2.getSentDate().compareTo(message1.getSentDate());
            }
        }
        catch (Exception e) {
            EASLogWriter.write(e, "Date Comparater Failed", "compare", "MessageDateComparator");
        }
        return returnValue;
    }
}
