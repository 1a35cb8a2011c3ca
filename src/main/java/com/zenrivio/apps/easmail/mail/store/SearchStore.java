package com.zenrivio.apps.easmail.mail.store;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.controller.MailType;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The search index of an account: the keywords of each message (from, to, cc, subject, body) and
 * of each calendar event (organizer, attendees, subject, location), by MailType, in a database of
 * its own (the account's uuid + "_search.db").
 */
public class SearchStore extends SQLiteOpenHelper {
    private static final Map<String, SearchStore> instances = new HashMap<String, SearchStore>();

    private final Account mAccount;
    private final Application mApplication;

    private SearchStore(Account account, Application application) {
        super(application, account.getUuid() + "_search.db", null, 1);
        mAccount = account;
        mApplication = application;
    }

    public static synchronized SearchStore getInstance(Account account, Application application) {
        SearchStore store = instances.get(account.getUuid());
        if (store == null || !application.getDatabasePath(account.getUuid() + "_search.db").exists()) {
            if (store != null) {
                store.close();
            }
            store = new SearchStore(account, application);
            // its file made now: until it exists, the next caller would open a second helper on it
            store.getWritableDatabase();
            instances.put(account.getUuid(), store);
        }
        return store;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keywords (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id TEXT, type INTEGER,"
                + " keyword TEXT)");
        db.execSQL("CREATE INDEX keywords_keyword ON keywords (keyword)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the keywords of one message or event, by type. */
    public void updateSearchKeywords(HashMap<Integer, Set<String>> keywords, String messageId) throws MessagingException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, Set<String>> e : keywords.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                for (String keyword : e.getValue()) {
                    if (keyword != null && keyword.trim().length() > 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("message_id", messageId);
                        cv.put("type", e.getKey());
                        cv.put("keyword", keyword.trim().toLowerCase(Locale.US));
                        db.insert("keywords", null, cv);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Indexes the senders, recipients and subjects of messages. */
    public void updateSearchKeywords(Message[] messages) throws MessagingException {
        for (Message m : messages) {
            HashMap<Integer, Set<String>> map = new HashMap<Integer, Set<String>>();
            map.put(MailType.FROM, addresses(m.getFrom()));
            map.put(MailType.TO, addresses(m.getRecipients(Message.RecipientType.TO)));
            map.put(MailType.CC, addresses(m.getRecipients(Message.RecipientType.CC)));
            Set<String> subject = new LinkedHashSet<String>();
            if (m.getSubject() != null) {
                for (String word : m.getSubject().split("\\s+")) {
                    subject.add(word);
                }
            }
            map.put(MailType.SUBJECT, subject);
            Set<String> names = new LinkedHashSet<String>();
            if (m.getAttachments() != null) {
                for (LocalStore.AttachmentInfo a : m.getAttachments()) {
                    if (a.isAttachment && a.name != null) {
                        names.add(a.name);
                    }
                }
            }
            map.put(MailType.ATTACHEMENT, names);
            removeMessageId(m.getUid());
            updateSearchKeywords(map, m.getUid());
        }
    }

    private static Set<String> addresses(Address[] list) {
        Set<String> out = new LinkedHashSet<String>();
        if (list != null) {
            for (Address a : list) {
                out.add(a.getAddress());
                if (a.getPersonal() != null) {
                    for (String word : a.getPersonal().split("\\s+")) {
                        out.add(word);
                    }
                }
            }
        }
        return out;
    }

    public void removeMessageId(String messageId) throws MessagingException {
        getWritableDatabase().delete("keywords", "message_id = ?", new String[] { messageId });
    }

    private ArrayList<CalendarEventInfo> events(String where, String[] args) throws MessagingException {
        ArrayList<CalendarEventInfo> out = new ArrayList<CalendarEventInfo>();
        Cursor c = getReadableDatabase().query(true, "keywords", new String[] { "message_id" }, where, args, null, null,
                null, null);
        LocalStore.LocalCalendar calendar = mAccount.getLocalStore().new LocalCalendar(mAccount.getAccountNumber());
        try {
            while (c.moveToNext()) {
                try {
                    CalendarEventInfo e = calendar.getCalendarEvent(Long.parseLong(c.getString(0)));
                    if (e != null) {
                        out.add(e);
                    }
                } catch (NumberFormatException ignored) {
                    // not an event's id
                }
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** The events with a keyword (organizer, attendee, subject or location) that starts with the text. */
    public ArrayList<CalendarEventInfo> calenderSearch(String text) throws MessagingException {
        return events("type BETWEEN 7 AND 10 AND keyword LIKE ?",
                new String[] { text.trim().toLowerCase(Locale.US) + "%" });
    }

    /** The events with a keyword that contains the text. */
    public ArrayList<CalendarEventInfo> searchCalenderEvents(String text) throws MessagingException {
        return events("type BETWEEN 7 AND 10 AND keyword LIKE ?",
                new String[] { "%" + text.trim().toLowerCase(Locale.US) + "%" });
    }

    /** The uids of the messages with a keyword of one field (a MailType) that starts with the text. */
    public ArrayList<String> messageSearch(String text, int type) throws MessagingException {
        return messageIds("type = ? AND keyword LIKE ?", String.valueOf(type), text.trim().toLowerCase(Locale.US) + "%");
    }

    /** The uids of the messages with a keyword that starts with the text. */
    public ArrayList<String> messageSearch(String text) throws MessagingException {
        return messageIds("type BETWEEN 1 AND 6 AND keyword LIKE ?", text.trim().toLowerCase(Locale.US) + "%");
    }

    private ArrayList<String> messageIds(String where, String... args) {
        ArrayList<String> out = new ArrayList<String>();
        Cursor c = getReadableDatabase().query(true, "keywords", new String[] { "message_id" }, where, args,
                null, null, null, null);
        try {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return out;
    }
}
