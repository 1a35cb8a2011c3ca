/*
 * Keeps one shared reader over the app's ContentResolver and uses it to turn the contact URI
 * returned by the contact picker into an e-mail address. Callers get the reader through
 * getInstance, which holds the application context when there is one, else the given context.
 */
package com.zenrivio.apps.easmail.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Reads the device's address book: the address of a contact that the contact picker returned. */
public class Contacts {
    private static Contacts sInstance;
    private final ContentResolver mContentResolver;

    private Contacts(Context context) {
        mContentResolver = context.getContentResolver();
    }

    /**
     * Synchronized so that two first calls cannot build two instances; once built, the context of
     * later calls is ignored.
     */
    public static synchronized Contacts getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Contacts(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The first e-mail address of the contact in the picker's result, or null. */
    public String getEmailFromContactPicker(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // The URI's last path segment is used as the contact id; with no sort order, which of
        // several addresses comes first is left to the provider.
        Cursor c = mContentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Email.DATA },
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[] { uri.getLastPathSegment() }, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor even when reading it throws.
            c.close();
        }
    }
}
