/*
 * Keeps one account's mail, contacts, calendar and EMM policies in one SQLite database, with a
 * directory of attachment files beside it. getLocalInstance caches one LocalStore per account
 * uuid. It drops that store when the context changes or the database file is gone, and moves the
 * files when the storage provider changes. Every method reaches the database through db(), which
 * opens or creates it through Helper on first use. LocalFolder and LocalCalendar are inner classes
 * that share their store's helper, account and attachments directory, so they are only reachable
 * from a store instance. Rows link to each other by id: attachments to messages, and attendees and
 * alarms to events or exceptions, with a flag saying which of the two tables.
 */
package com.zenrivio.apps.easmail.mail.store;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.activity.setup.AccountSetupContactPreferences;
import com.zenrivio.apps.easmail.calendar.helper.CalendarEventInfo;
import com.zenrivio.apps.easmail.calendar.helper.EventAttendee;
import com.zenrivio.apps.easmail.contact.ContactDetails;
import com.zenrivio.apps.easmail.crypto.AES;
import com.zenrivio.apps.easmail.crypto.CryptoProvider;
import com.zenrivio.apps.easmail.mail.Address;
import com.zenrivio.apps.easmail.mail.Flag;
import com.zenrivio.apps.easmail.mail.Folder;
import com.zenrivio.apps.easmail.mail.Message;
import com.zenrivio.apps.easmail.mail.MessagingException;
import com.zenrivio.apps.easmail.mail.internet.MimeMessage;
import com.zenrivio.apps.easmail.postdial.MeetingInfo;
import com.zenrivio.apps.emmagent.policy.EMMPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An account's local store: one SQLite database (the account's uuid + ".db") with its folders,
 * messages and their attachments, the EMM policies the agent pushed, its contacts and the cache of
 * addresses typed, the dial-in details of meetings, and its calendar (events, exceptions of
 * recurring events, attendees and alarms). The database is created and upgraded here.
 */
public class LocalStore {
    /**
     * Passed to every Helper. Raising it makes SQLiteOpenHelper call onUpgrade on existing
     * databases instead of onCreate, so a schema change needs its steps written in onUpgrade.
     */
    static final int DB_VERSION = 1;

    /**
     * Maps an account uuid to its open store. Both static methods that read or change it are
     * synchronized on the class, so they never see it half updated.
     */
    private static final Map<String, LocalStore> instances = new HashMap<String, LocalStore>();

    private final Account mAccount;
    private final Context mContext;
    /**
     * Owns the store's database connection. getLocalInstance and removeInstance close it before
     * they drop or move the store.
     */
    private final Helper mHelper;
    /**
     * Holds attachment and inline image files, each named by a number. It sits on the same root as
     * the database, or in the app's files directory when there is no root.
     */
    private final File mAttachmentsDir;
    /** The storage (the account's choice when opened) and the database file on it. */
    private final String mProvider;
    /**
     * The absolute database path. getLocalInstance uses it to check that the file still exists and
     * to move it, and removeInstance uses it to delete it.
     */
    private final File mDatabase;

    /**
     * Derives every path from the provider's root. When StorageManager gives no root, the database
     * goes to the app's default database directory and the attachments go to getFilesDir().
     */
    private LocalStore(Account account, Context context) {
        mAccount = account;
        mContext = context;
        mProvider = account.getLocalStorageProviderId();
        File root = StorageManager.getInstance(context).getRoot(context, mProvider);
        // Example: uuid "a1" with root /sd/x gives /sd/x/a1.db. With no root it gives the
        // platform's database path for "a1.db".
        mDatabase = root == null ? context.getDatabasePath(account.getUuid() + ".db") : new File(root, account.getUuid() + ".db");
        // SQLiteOpenHelper resolves a bare name inside the app's database directory and uses a
        // full path as given, so both cases open the same file that mDatabase names.
        mHelper = new Helper(context, root == null ? account.getUuid() + ".db" : mDatabase.getPath());
        // Example: uuid "a1" with root /sd/x gives /sd/x/a1.db_att.
        mAttachmentsDir = new File(root == null ? context.getFilesDir() : root, account.getUuid() + ".db_att");
    }

    /**
     * Returns the cached store when it still fits the account. Synchronized, so two threads never
     * build two helpers on one file.
     */
    public static synchronized LocalStore getLocalInstance(Account account, Application application)
            throws MessagingException {
        LocalStore store = instances.get(account.getUuid());
        // A store built for another Application object, or one whose file was deleted, is closed
        // and rebuilt. onCreate then makes a fresh schema on first use.
        if (store != null && (store.mContext != application
                || !store.mDatabase.exists())) {
            // wiped: a fresh database
            store.mHelper.close();
            store = null;
        }
        // Runs after the wipe check. A store dropped there is null by now, so the files are never
        // moved from a deleted database.
        if (store != null && !account.getLocalStorageProviderId().equals(store.mProvider)) {
            // the account's storage changed: its database and attachments move there
            store.mHelper.close();
            // Built from the account's current provider, which gives the new database and
            // attachment paths.
            LocalStore moved = new LocalStore(account, application);
            try {
                // The order is the database, then its rollback journal, then the attachments. move
                // does nothing for a source that does not exist, so a missing journal is not an
                // error.
                move(store.mDatabase, moved.mDatabase);
                move(new File(store.mDatabase.getPath() + "-journal"), new File(moved.mDatabase.getPath() + "-journal"));
                move(store.mAttachmentsDir, moved.mAttachmentsDir);
            } catch (java.io.IOException e) {
                // On failure, the cache still maps the uuid to the earlier store, and files
                // already moved stay at their new place.
                throw new MessagingException("Moving the account's data failed", e);
            }
            // From now on, this uuid maps to the store at the new location.
            instances.put(account.getUuid(), moved);
            return moved;
        }
        // Covers the first call for an account and a store dropped by the wipe check.
        if (store == null) {
            store = new LocalStore(account, application);
            instances.put(account.getUuid(), store);
        }
        return store;
    }

    /** Closes and deletes the account's database and attachments. */
    public static synchronized void removeInstance(Account account) {
        // Removed from the cache first, so a later getLocalInstance builds a new store rather than
        // reusing this closed one.
        LocalStore store = instances.remove(account.getUuid());
        if (store != null) {
            store.mHelper.close();
            // SQLiteDatabase.deleteDatabase also removes the journal and other side files that
            // belong to the database.
            android.database.sqlite.SQLiteDatabase.deleteDatabase(store.mDatabase);
            deleteTree(store.mAttachmentsDir);
        }
    }

    /**
     * Moves a file or a whole directory tree. listFiles returns null for a plain file or a missing
     * path, which picks the branch: a directory is recreated at the target, its children are moved
     * one by one, and the emptied source is deleted.
     */
    private static void move(File from, File to) throws java.io.IOException {
        File[] children = from.listFiles();
        if (children != null) {
            to.mkdirs();
            for (File c : children) {
                move(c, new File(to, c.getName()));
            }
            // The result of delete is not checked. A directory that could not be fully emptied
            // stays behind.
            from.delete();
        } else if (from.exists()) {
            to.getParentFile().mkdirs();
            // REPLACE_EXISTING overwrites a file already at the target. Any other failure of
            // Files.move surfaces as an IOException to getLocalInstance.
            java.nio.file.Files.move(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Deletes depth first, so each directory is already empty when its own delete runs. Failed
     * deletes are ignored and a missing path does nothing.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * getWritableDatabase opens the database, creating it through onCreate, on the first call, and
     * afterwards returns the same open database. Every query in this file goes through here.
     */
    SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    /** The schema. */
    private static class Helper extends SQLiteOpenHelper {
        /**
         * name is either a bare file name or a full path, as the LocalStore constructor chose.
         */
        Helper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // server_id is UNIQUE, so createFolders' update by server id matches at most one row.
            // sync_key starts at '0', the same value getSyncKey gives for null.
            db.execSQL("CREATE TABLE folders (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, server_id TEXT UNIQUE,"
                    + " parent_id TEXT, folder_type INTEGER, flag_sync INTEGER DEFAULT 0, sync_key TEXT DEFAULT '0',"
                    + " visible_limit INTEGER, last_updated INTEGER DEFAULT 0)");
            // UNIQUE (folder_id, uid) allows one row per message uid in a folder. appendMessages
            // relies on this when it updates an existing row instead of inserting.
            db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id INTEGER, uid TEXT,"
                    + " subject TEXT, date INTEGER, flags TEXT, sender_list TEXT, to_list TEXT, cc_list TEXT,"
                    + " bcc_list TEXT, reply_to_list TEXT, html_content TEXT, text_content TEXT,"
                    + " attachment_count INTEGER DEFAULT 0, meeting INTEGER DEFAULT 0, meeting_info TEXT,"
                    + " search_flag INTEGER DEFAULT 0, UNIQUE (folder_id, uid))");
            // There are no foreign keys: message_id is kept consistent only by the code that
            // deletes messages first removing their attachment rows.
            db.execSQL("CREATE TABLE attachments (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER,"
                    + " name TEXT, mime_type TEXT, size INTEGER, content_id TEXT, location TEXT, is_inline INTEGER,"
                    + " is_attachment INTEGER, store_data TEXT)");
            // key is the primary key, so addEmmPolicy's replace leaves one value per policy.
            db.execSQL("CREATE TABLE emm_policies (key TEXT PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, folder_id TEXT,"
                    + " first_name TEXT, middle_name TEXT, last_name TEXT, work_email TEXT, personal_email TEXT,"
                    + " work_phone TEXT, home_phone TEXT, mobile_phone TEXT, company TEXT, title TEXT,"
                    + " postal_address TEXT, image BLOB, image_path TEXT, raw_contact_id TEXT, edit_status TEXT)");
            // email is UNIQUE, which is what makes addContactCacheItem skip addresses it already
            // has.
            db.execSQL("CREATE TABLE contact_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT UNIQUE)");
            // message_id is the primary key, so each message keeps at most one set of dial-in
            // details.
            db.execSQL("CREATE TABLE meeting_info (message_id TEXT PRIMARY KEY, phone_number TEXT, meeting_id TEXT,"
                    + " password TEXT)");
            db.execSQL("CREATE TABLE pending_commands (id INTEGER PRIMARY KEY AUTOINCREMENT, command TEXT,"
                    + " arguments TEXT)");
            // Events and exceptions share one column list, so the same values() and event() code
            // serves both tables.
            db.execSQL("CREATE TABLE calendar_events (" + CalendarColumns.CREATE + ")");
            db.execSQL("CREATE TABLE calendar_exceptions (" + CalendarColumns.CREATE + ")");
            // exception is 1 when event_id points into calendar_exceptions and 0 for
            // calendar_events. The two tables number their rows separately, so an id alone would
            // be ambiguous.
            db.execSQL("CREATE TABLE calendar_attendees (id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                    + " exception INTEGER, email TEXT, status INTEGER)");
            // has_exception plays the same role for event_id as the exception column of
            // calendar_attendees.
            db.execSQL("CREATE TABLE calendar_alarms (id INTEGER PRIMARY KEY AUTOINCREMENT, alarm_type INTEGER,"
                    + " event_id INTEGER, clear_time INTEGER, snooze_time INTEGER, snooze_count INTEGER,"
                    + " has_exception INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---- EMM policies ------------------------------------------------------------------------

    public void addEmmPolicy(String key, String value) throws MessagingException {
        // Values are stored as text whatever their type. getAllEmmPolicies parses them back per
        // key, and a key pushed again replaces its earlier value.
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        db().insertWithOnConflict("emm_policies", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The policies stored; those never pushed keep EMMPolicy's defaults. */
    public EMMPolicy getAllEmmPolicies() throws MessagingException {
        // Starts from EMMPolicy's defaults and overwrites only the keys found. Unknown keys are
        // skipped.
        EMMPolicy policy = new EMMPolicy();
        Cursor c = db().query("emm_policies", new String[] { "key", "value" }, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String key = c.getString(0);
                String value = c.getString(1);
                if (EMMPolicy.REQUIRE_PASSCODE.equals(key)) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case. Example:
                    // "TRUE" gives true, while "1" or "yes" give false.
                    policy.setRequirePasscode(Boolean.parseBoolean(value));
                } else if (EMMPolicy.SIMPLE_PASSCODE.equals(key)) {
                    policy.setSimplePasscode(Boolean.parseBoolean(value));
                } else if (EMMPolicy.ALPHANUMERIC_PASSCODE.equals(key)) {
                    policy.setAlphanumericPasscode(Boolean.parseBoolean(value));
                } else if (EMMPolicy.COMPLEX_CHARACTERS.equals(key)) {
                    // Integer.parseInt throws NumberFormatException for text that is not a number.
                    // That exception is unchecked, so it escapes this method as it is, not as a
                    // MessagingException.
                    policy.setComplexChars(Integer.parseInt(value));
                } else if (EMMPolicy.PASSCODE_LENGTH.equals(key)) {
                    policy.setPasscodeLength(Integer.parseInt(value));
                } else if (EMMPolicy.PASSCODE_AGE.equals(key)) {
                    policy.setPasscodeAge(Integer.parseInt(value));
                } else if (EMMPolicy.PASSCODE_HISTORY.equals(key)) {
                    policy.setPasscodeHistory(Integer.parseInt(value));
                } else if (EMMPolicy.AUTO_LOCK_TIME.equals(key)) {
                    policy.setAutoLockTime(Integer.parseInt(value));
                } else if (EMMPolicy.FAILED_ATTEMPTS.equals(key)) {
                    policy.setFailedAttempts(Integer.parseInt(value));
                } else if (EMMPolicy.INTERNAL_MEDIA_ENCRYPTION.equals(key)) {
                    policy.setInternalMediaEncryption(Boolean.parseBoolean(value));
                } else if (EMMPolicy.EXTERNAL_MEDIA_ENCRYPTION.equals(key)) {
                    policy.setExternalMediaEncryption(Boolean.parseBoolean(value));
                } else if (EMMPolicy.COPY_PASTE_ENABLE.equals(key)) {
                    policy.setCopyPasteEnable(Boolean.parseBoolean(value));
                } else if (EMMPolicy.ATTACHMENT_ON_EXTERNAL_MEDIA.equals(key)) {
                    policy.setAttachmentOnExternalMedia(Boolean.parseBoolean(value));
                } else if (EMMPolicy.AUTO_SYNC_IN_ROAMING.equals(key)) {
                    policy.setAutoSyncInRoaming(Boolean.parseBoolean(value));
                }
            }
        } finally {
            c.close();
        }
        return policy;
    }

    // ---- folders -----------------------------------------------------------------------------

    /** A folder of this store by name (it exists in the database once created). */
    public LocalFolder getFolder(String name) throws MessagingException {
        // Looks up by name, which is not unique, so with two folders of one name the first row
        // returned wins.
        Cursor c = db().query("folders", FOLDER_COLUMNS, "name = ?", new String[] { name }, null, null, null);
        try {
            if (c.moveToFirst()) {
                return folderFrom(c);
            }
        } finally {
            c.close();
        }
        // A folder with this name that is not in the database: id -1, no server id, parent "0" and
        // the user mail type. Nothing is written until createFolders stores it.
        return new LocalFolder(name, null, "0", Folder.TYPE_USER_MAIL);
    }

    /** A folder that the server listed, not yet created. */
    public LocalFolder getFolder(String name, String serverId, String parentId, int type) {
        // Only builds the object. createFolders inserts it, and before that its id() finds no row.
        return new LocalFolder(name, serverId, parentId, type);
    }

    /** The folder with this server id (the name is kept for the caller's display). */
    public LocalFolder getFolderByServerId(String name, String serverId) throws MessagingException {
        // Server ids are UNIQUE, so at most one row can match.
        Cursor c = db().query("folders", FOLDER_COLUMNS, "server_id = ?", new String[] { serverId }, null, null, null);
        try {
            if (c.moveToFirst()) {
                return folderFrom(c);
            }
        } finally {
            c.close();
        }
        // Keeps serverId, so once createFolders stores the folder, this object's server-id-based
        // methods reach its row.
        return new LocalFolder(name, serverId, "0", Folder.TYPE_USER_MAIL);
    }

    public String getFolderNameByServerId(String serverId) throws MessagingException {
        Cursor c = db().query("folders", new String[] { "name" }, "server_id = ?", new String[] { serverId }, null,
                null, null);
        try {
            // null when no folder has this server id.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Sets every folder's visible limit (the account's "Messages to show"). */
    public void resetVisibleLimits(int visibleLimit) {
        ContentValues cv = new ContentValues();
        cv.put("visible_limit", visibleLimit);
        // A null where clause updates every row, so each folder gets the same limit.
        db().update("folders", cv, null, null);
    }

    /** Creates the folders, or updates their names and parents when they exist. */
    public void createFolders(List<LocalFolder> folders, int visibleLimit) throws MessagingException {
        // For each folder, first tries an update by server id and inserts only when no row
        // matched. Existing folders therefore keep their visible limit, sync choice and sync key,
        // and only name, parent and type change.
        SQLiteDatabase db = db();
        // One transaction for the whole list: either every folder is written or, if an exception
        // escapes, none is.
        db.beginTransaction();
        try {
            for (LocalFolder folder : folders) {
                ContentValues cv = new ContentValues();
                cv.put("name", folder.getName());
                cv.put("parent_id", folder.getParentid());
                cv.put("folder_type", folder.getFolderType());
                // update returns the number of rows changed. Example: a renamed inbox updates 1
                // row and is not inserted again.
                if (db.update("folders", cv, "server_id = ?", new String[] { folder.getServerId() }) == 0) {
                    cv.put("server_id", folder.getServerId());
                    cv.put("visible_limit", visibleLimit);
                    // A new folder of the inbox type starts synced (1). Every other new folder
                    // starts unsynced (0).
                    cv.put("flag_sync", folder.getFolderType() == Folder.TYPE_INBOX ? 1 : 0);
                    // insert returns the new row id, or -1 on failure. Keeping it in mId spares
                    // id() a lookup later.
                    folder.mId = db.insert("folders", null, cv);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the commit and looks only at this list. When two folders share a type, the
        // later one in the list sets the account. A type missing from the list leaves the
        // account's values as they were.
        for (LocalFolder folder : folders) {
            switch (folder.getFolderType()) {
            case Folder.TYPE_INBOX:
                mAccount.setInboxFolderName(folder.getName());
                mAccount.setInboxFolderServerId(folder.getServerId());
                break;
            case Folder.TYPE_DRAFTS:
                mAccount.setDraftsFolderName(folder.getName());
                mAccount.setDraftsFolderServerId(folder.getServerId());
                break;
            case Folder.TYPE_DELETED:
                mAccount.setTrashFolderName(folder.getName());
                mAccount.setTrashFolderServerId(folder.getServerId());
                break;
            case Folder.TYPE_OUTBOX:
                mAccount.setOutboxFolderName(folder.getName());
                mAccount.setOutboxFolderServerId(folder.getServerId());
                break;
            case Folder.TYPE_CALENDAR:
                mAccount.setCalendarFolderName(folder.getName());
                mAccount.setCalendarFolderServerId(folder.getServerId());
                break;
            case Folder.TYPE_CONTACTS:
                mAccount.setContactsFolderName(folder.getName());
                mAccount.setContactsFolderServerId(folder.getServerId());
                break;
            default:
                break;
            }
        }
    }

    /** Removes a folder that the server no longer has, with its messages. */
    public void deleteFolder(String serverId) throws MessagingException {
        SQLiteDatabase db = db();
        // Runs attachments, then messages, then the folder, because each subquery finds its rows
        // through the folder's row. Deleting the folder first would leave its messages and
        // attachments unreachable. Only database rows are removed here, not files.
        db.execSQL("DELETE FROM attachments WHERE message_id IN (SELECT m.id FROM messages m JOIN folders f"
                + " ON m.folder_id = f.id WHERE f.server_id = ?)", new Object[] { serverId });
        db.execSQL("DELETE FROM messages WHERE folder_id IN (SELECT id FROM folders WHERE server_id = ?)",
                new Object[] { serverId });
        db.delete("folders", "server_id = ?", new String[] { serverId });
    }

    public List<LocalFolder> getPersonalNamespaces() throws MessagingException {
        // Every folder, in id order.
        return foldersWhere(null, null);
    }

    /**
     * Orders by id, which with AUTOINCREMENT is the order the folders were inserted. A null where
     * returns all folders.
     */
    private List<LocalFolder> foldersWhere(String where, String[] args) {
        List<LocalFolder> out = new ArrayList<LocalFolder>();
        Cursor c = db().query("folders", FOLDER_COLUMNS, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                out.add(folderFrom(c));
            }
        } finally {
            c.close();
        }
        return out;
    }

    /**
     * The folder_type values counted as mail folders. It is used by three methods below, so
     * changing it changes all of them.
     */
    private static final String MAIL_TYPES = "folder_type IN (1, 2, 3, 4, 5, 6, 12)";

    /** Each mail folder's server id with its parent's. */
    public TreeMap<String, String> getAllEmailFolders() throws MessagingException {
        // A TreeMap sorts server ids as strings. Example: "10" comes before "2".
        TreeMap<String, String> out = new TreeMap<String, String>();
        for (LocalFolder f : foldersWhere(MAIL_TYPES, null)) {
            out.put(f.getServerId(), f.getParentid());
        }
        return out;
    }

    /** Each mail folder's server id with its parent's, as numbers. */
    public TreeMap<Long, Long> getAllEmailFoldersIdAsInteger() throws MessagingException {
        TreeMap<Long, Long> out = new TreeMap<Long, Long>();
        for (LocalFolder f : foldersWhere(MAIL_TYPES, null)) {
            // Long.parseLong throws NumberFormatException for a server or parent id that is not
            // all digits. isSeverIdNumeric tells beforehand whether that can happen. Sorting is
            // numeric here: 2 comes before 10.
            out.put(Long.parseLong(f.getServerId()), Long.parseLong(f.getParentid()));
        }
        return out;
    }

    /** "isNumeric": whether every folder's server id is a number. */
    public HashMap<String, Object> isSeverIdNumeric() throws MessagingException {
        // Covers every folder, not only mail folders. An empty table gives true.
        boolean numeric = true;
        for (LocalFolder f : foldersWhere(null, null)) {
            // &= keeps the result false once any folder fails. Example: server id "5" with parent
            // "0" passes, but a null parent makes the whole answer false. The loop does not stop
            // early.
            numeric &= f.getServerId() != null && f.getServerId().matches("\\d+")
                    && f.getParentid() != null && f.getParentid().matches("\\d+");
        }
        HashMap<String, Object> out = new HashMap<String, Object>();
        out.put("isNumeric", numeric);
        return out;
    }

    /** The mail folders chosen for sync: name with server id. */
    public HashMap<String, String> getSyncEnabledEmailFolders() throws MessagingException {
        // A LinkedHashMap keeps the folders in id order. Keys are names, so when two synced
        // folders share a name, only the later one's server id is kept.
        HashMap<String, String> out = new LinkedHashMap<String, String>();
        for (LocalFolder f : foldersWhere(MAIL_TYPES + " AND flag_sync = 1", null)) {
            out.put(f.getName(), f.getServerId());
        }
        return out;
    }

    /** The contacts folders. */
    public List<LocalFolder> getAllContactFolders() throws MessagingException {
        // Uses the same id ordering as foldersWhere.
        return foldersWhere("folder_type IN (9, 14)", null);
    }

    /**
     * The positions here are the indexes that folderFrom reads, so the two change together.
     */
    private static final String[] FOLDER_COLUMNS = { "id", "name", "server_id", "parent_id", "folder_type",
            "flag_sync", "sync_key" };

    /**
     * The constructor leaves mId at -1, so the row's id and sync state are set after it.
     */
    private LocalFolder folderFrom(Cursor c) {
        LocalFolder f = new LocalFolder(c.getString(1), c.getString(2), c.getString(3), c.getInt(4));
        f.mId = c.getLong(0);
        f.mFlagSync = c.getInt(5);
        f.mSyncKey = c.getString(6);
        return f;
    }

    /** Marks that a message's keywords are in the search index. */
    public void updateSearchFlagForMessage(String uid) throws MessagingException {
        // Matches the uid in every folder, not just one, so equal uids in two folders are both
        // marked.
        db().execSQL("UPDATE messages SET search_flag = 1 WHERE uid = ?", new Object[] { uid });
    }

    /** A folder of this store, with its messages. */
    public class LocalFolder extends Folder {
        /**
         * -1 means not yet known. id() fills it on first use, and createFolders and folderFrom set
         * it directly.
         */
        long mId = -1;
        int mFlagSync;
        /**
         * Starts as "0", the same value as the column's default and getSyncKey's fallback.
         */
        String mSyncKey = "0";

        LocalFolder(String name, String serverId, String parentId, int type) {
            super(LocalStore.this.mAccount, name, serverId, parentId, type);
        }

        public long getId() {
            return mId;
        }

        /** 1 to sync the folder, 0 not to. */
        public void setFlagSync(int flag) throws MessagingException {
            // Sets the field even when no row has this server id, so the object and the database
            // can differ for a folder that is not stored yet.
            mFlagSync = flag;
            db().execSQL("UPDATE folders SET flag_sync = ? WHERE server_id = ?", new Object[] { flag, mServerId });
        }

        public int getFlagSync() {
            return mFlagSync;
        }

        public String getSyncKey() {
            // Callers never get null: a null key reads as "0".
            return mSyncKey == null ? "0" : mSyncKey;
        }

        public void setSyncKey(String syncKey) throws MessagingException {
            mSyncKey = syncKey;
            ContentValues cv = new ContentValues();
            cv.put("sync_key", syncKey);
            // Every sync key change also stamps the time in milliseconds, which getLastUpdate
            // returns.
            cv.put("last_updated", System.currentTimeMillis());
            db().update("folders", cv, "server_id = ?", new String[] { mServerId });
        }

        /** How many of the folder's newest messages the list shows ("Messages to show"). */
        public int getVisibleLimit() {
            Cursor c = db().query("folders", new String[] { "visible_limit" }, "server_id = ?",
                    new String[] { mServerId }, null, null, null);
            try {
                // Integer.MAX_VALUE when the folder has no row or no limit, so the caller applies
                // no cap.
                return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : Integer.MAX_VALUE;
            } finally {
                c.close();
            }
        }

        public long getLastUpdate() {
            Cursor c = db().query("folders", new String[] { "last_updated" }, "server_id = ?",
                    new String[] { mServerId }, null, null, null);
            try {
                // 0 both when there is no row and when the key was never set, since the column
                // defaults to 0.
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }

        /**
         * Cached after the first successful lookup. If the folder has no row it stays -1.
         * AUTOINCREMENT ids are positive, so queries with -1 match no messages.
         */
        private long id() {
            if (mId < 0) {
                Cursor c = db().query("folders", new String[] { "id" }, "server_id = ?", new String[] { mServerId },
                        null, null, null);
                try {
                    if (c.moveToFirst()) {
                        mId = c.getLong(0);
                    }
                } finally {
                    c.close();
                }
            }
            return mId;
        }

        @Override
        public int getUnreadMessageCount() throws MessagingException {
            // A message counts as read when its flags text contains SEEN anywhere, because flagsOf
            // joins the names with commas. A row with null flags is not counted, since NOT LIKE on
            // NULL is not true.
            Cursor c = db().rawQuery("SELECT COUNT(*) FROM messages WHERE folder_id = ? AND flags NOT LIKE ?",
                    new String[] { String.valueOf(id()), "%" + Flag.SEEN.name() + "%" });
            try {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        }

        public int getMessageCount() throws MessagingException {
            Cursor c = db().rawQuery("SELECT COUNT(*) FROM messages WHERE folder_id = ?",
                    new String[] { String.valueOf(id()) });
            try {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        }

        /** Stores messages of this folder: a message with a uid already stored is replaced. */
        public void appendMessages(List<? extends Message> messages) throws MessagingException {
            // Each message's row is found by folder and uid, then updated or inserted, and its
            // attachment rows are rewritten. All of it runs in one transaction.
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                for (Message m : messages) {
                    ContentValues cv = new ContentValues();
                    cv.put("folder_id", id());
                    cv.put("uid", m.getUid());
                    cv.put("subject", m.getSubject());
                    // A message with no sent date is stored with the current time. messagesWhere
                    // later reads that back as its date.
                    cv.put("date", m.getSentDate() == null ? System.currentTimeMillis() : m.getSentDate().getTime());
                    cv.put("flags", flagsOf(m));
                    cv.put("sender_list", Address.pack(m.getFrom()));
                    cv.put("to_list", Address.pack(m.getRecipients(Message.RecipientType.TO)));
                    cv.put("cc_list", Address.pack(m.getRecipients(Message.RecipientType.CC)));
                    cv.put("bcc_list", Address.pack(m.getRecipients(Message.RecipientType.BCC)));
                    cv.put("reply_to_list", Address.pack(m.getReplyTo()));
                    // crypt throws when encryption fails. That skips setTransactionSuccessful, so
                    // none of the list's messages are stored.
                    cv.put("html_content", crypt(m.getHtmlContent(), true));
                    cv.put("text_content", crypt(m.getTextContent(), true));
                    cv.put("attachment_count", m.getAttachments() == null ? 0 : m.getAttachments().size());
                    cv.put("meeting", m.getMeeting());
                    cv.put("meeting_info", m.getMeetingInfo());
                    // Looks the row up instead of relying on the UNIQUE constraint to replace it,
                    // so a message that is already stored keeps its row id.
                    Cursor c = db.query("messages", new String[] { "id" }, "folder_id = ? AND uid = ?",
                            new String[] { String.valueOf(id()), m.getUid() }, null, null, null);
                    long messageId;
                    try {
                        messageId = c.moveToFirst() ? c.getLong(0) : -1;
                    } finally {
                        c.close();
                    }
                    if (messageId >= 0) {
                        db.update("messages", cv, "id = ?", new String[] { String.valueOf(messageId) });
                        // The old attachment rows are dropped and inserted again below with new
                        // ids, so getAttachmentFile gives new file names for them.
                        db.delete("attachments", "message_id = ?", new String[] { String.valueOf(messageId) });
                    } else {
                        messageId = db.insert("messages", null, cv);
                    }
                    // The caller's message gets the row id, or -1 when the insert failed.
                    m.setId(messageId);
                    if (m.getAttachments() != null) {
                        for (AttachmentInfo a : m.getAttachments()) {
                            ContentValues av = new ContentValues();
                            av.put("message_id", messageId);
                            av.put("name", a.name);
                            av.put("mime_type", a.type);
                            av.put("size", a.size);
                            av.put("content_id", a.contentId);
                            av.put("location", a.location);
                            av.put("is_inline", a.isInLine);
                            av.put("is_attachment", a.isAttachment ? 1 : 0);
                            // Each AttachmentInfo gets its new row id, which names its file in
                            // getAttachmentFile.
                            a.id = db.insert("attachments", null, av);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /** Applies the flags of the given messages (a change the server sent) to the stored ones. */
        public void setFlags(List<? extends Message> changes) throws MessagingException {
            // Every flag set on the change is set on the stored message. Only SEEN and FLAGGED are
            // cleared when the change lacks them; other flags are never cleared here. Example:
            // stored {SEEN, ANSWERED} with change {FLAGGED} becomes {ANSWERED, FLAGGED}.
            for (Message change : changes) {
                // A uid not stored in this folder is skipped. Each lookup loads the whole message,
                // bodies and attachments included.
                Message stored = getMessage(change.getUid());
                if (stored != null) {
                    for (Flag f : change.getFlags()) {
                        stored.setFlag(f, true);
                    }
                    for (Flag f : new Flag[] { Flag.SEEN, Flag.FLAGGED }) {
                        if (!change.isSet(f)) {
                            stored.setFlag(f, false);
                        }
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("flags", flagsOf(stored));
                    db().update("messages", cv, "folder_id = ? AND uid = ?",
                            new String[] { String.valueOf(id()), change.getUid() });
                }
            }
        }

        /** Sets or clears a flag of one stored message. */
        public void setFlag(String uid, Flag flag, boolean set) throws MessagingException {
            // Reads, changes and writes back the full flags text. A uid not in this folder changes
            // nothing.
            Message stored = getMessage(uid);
            if (stored != null) {
                stored.setFlag(flag, set);
                ContentValues cv = new ContentValues();
                cv.put("flags", flagsOf(stored));
                db().update("messages", cv, "folder_id = ? AND uid = ?", new String[] { String.valueOf(id()), uid });
            }
        }

        public void deleteMessages(List<String> uids) throws MessagingException {
            for (String uid : uids) {
                // Attachments go first, because their subquery finds them through the message row.
                // Each statement commits on its own, with no shared transaction.
                db().execSQL("DELETE FROM attachments WHERE message_id IN (SELECT id FROM messages WHERE folder_id = ?"
                        + " AND uid = ?)", new Object[] { id(), uid });
                db().delete("messages", "folder_id = ? AND uid = ?", new String[] { String.valueOf(id()), uid });
            }
        }

        public Message getMessage(String uid) throws MessagingException {
            List<Message> list = messagesWhere("folder_id = ? AND uid = ?", new String[] { String.valueOf(id()), uid });
            // null when the uid is not in this folder.
            return list.isEmpty() ? null : list.get(0);
        }

        /** The folder's messages, newest first. */
        public List<Message> getMessages() throws MessagingException {
            return messagesWhere("folder_id = ?", new String[] { String.valueOf(id()) });
        }

        /**
         * Builds each message as a MimeMessage of this folder, with its bodies decrypted and its
         * attachment rows loaded, which is one more query per message.
         */
        private List<Message> messagesWhere(String where, String[] args) throws MessagingException {
            List<Message> out = new ArrayList<Message>();
            Cursor c = db().query("messages", new String[] { "id", "uid", "subject", "date", "flags", "sender_list",
                    "to_list", "cc_list", "bcc_list", "reply_to_list", "html_content", "text_content",
                    "attachment_count", "meeting", "meeting_info" }, where, args, null, null, "date DESC");
            try {
                while (c.moveToNext()) {
                    MimeMessage m = new MimeMessage(this);
                    m.setId(c.getLong(0));
                    m.setUid(c.getString(1));
                    // The stored uid also serves as the sync server id.
                    m.setSyncServerId(c.getString(1));
                    m.setSubject(c.getString(2));
                    m.setSentDate(new Date(c.getLong(3)));
                    String flags = c.getString(4);
                    if (flags != null) {
                        // split drops trailing empty pieces, and the length check skips the single
                        // empty piece that "" gives. Example: "SEEN,FLAGGED," gives SEEN and
                        // FLAGGED. Flag.valueOf throws IllegalArgumentException for a name that is
                        // not a Flag.
                        for (String f : flags.split(",")) {
                            if (f.length() > 0) {
                                m.setFlag(Flag.valueOf(f), true);
                            }
                        }
                    }
                    Address[] from = Address.unpack(c.getString(5));
                    // Only the first sender address is kept, and an empty sender list gives a null
                    // from.
                    m.setFrom(from.length > 0 ? from[0] : null);
                    m.setRecipients(Message.RecipientType.TO, Address.unpack(c.getString(6)));
                    m.setRecipients(Message.RecipientType.CC, Address.unpack(c.getString(7)));
                    m.setRecipients(Message.RecipientType.BCC, Address.unpack(c.getString(8)));
                    m.setReplyTo(Address.unpack(c.getString(9)));
                    m.setHtmlContent(crypt(c.getString(10), false));
                    m.setTextContent(crypt(c.getString(11), false));
                    // Set from the stored count alone, without opening the attachment rows.
                    m.setFlagAttachment(c.getInt(12) > 0);
                    m.setMeeting(c.getInt(13));
                    m.setMeetingInfo(c.getString(14));
                    m.setAttachments(attachmentsOf(m.getId()));
                    out.add(m);
                }
            } finally {
                c.close();
            }
            return out;
        }

        /**
         * Saves an inline image of a message under a temporary id, where AttachmentProvider finds
         * it; returns the bytes written.
         */
        public long saveInlineImageFile(InputStream in, long tempId) throws IOException {
            // mkdirs creates the directory on first use. The file is named by the temporary id and
            // overwrites any file of that name.
            mAttachmentsDir.mkdirs();
            File file = new File(mAttachmentsDir, String.valueOf(tempId));
            // try-with-resources closes the caller's stream here, whether the copy succeeds or
            // fails.
            try (InputStream source = in) {
                return java.nio.file.Files.copy(source, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * A message's text as the store keeps it: encrypted (or decrypted) through the AES provider with the data key
     * that the passcode wraps ("easKey"); as it is while no passcode has made that key.
     */
    private static String crypt(String text, boolean encrypt) throws MessagingException {
        // Null or empty text is returned unchanged and never reaches the provider.
        if (text == null || text.length() == 0
                || Preferences.getPreferences(K9.app).getPreferences().getString("easKey", "").length() == 0) {
            return text;
        }
        // Each call creates a provider and a key handle, so appendMessages does this twice per
        // message, once for each body.
        CryptoProvider aes = CryptoProvider.createInstance(AES.NAME);
        long key = aes.initAESCrypto(aes.getKek());
        // A zero handle means no key could be set up, and the text is then stored or returned as
        // it is.
        if (key == 0) {
            return text;
        }
        try {
            String out = encrypt ? aes.encryptEASData(key, text) : aes.decryptEASData(key, text);
            // A null result throws when decrypting too, so a read fails instead of giving a
            // message with no body.
            if (out == null) {
                // a failed encryption: the message is not stored rather than stored without its text
                throw new MessagingException("The message text could not be encrypted");
            }
            return out;
        } finally {
            // Releases the key handle on every path, including the exception thrown above.
            aes.endAESCrypto(key);
        }
    }

    /**
     * Each flag name is followed by a comma. Example: {SEEN, FLAGGED} gives "SEEN,FLAGGED,", in
     * the order getFlags returns, and no flags give "".
     */
    private static String flagsOf(Message m) {
        StringBuilder sb = new StringBuilder();
        for (Flag f : m.getFlags()) {
            sb.append(f.name()).append(',');
        }
        return sb.toString();
    }

    /**
     * Returns the rows in id order, which is the order appendMessages inserted them.
     */
    private ArrayList<AttachmentInfo> attachmentsOf(long messageId) {
        ArrayList<AttachmentInfo> out = new ArrayList<AttachmentInfo>();
        Cursor c = db().query("attachments", new String[] { "id", "name", "mime_type", "size", "content_id",
                "location", "is_inline", "is_attachment" }, "message_id = ?", new String[] { String.valueOf(messageId) },
                null, null, "id");
        try {
            while (c.moveToNext()) {
                AttachmentInfo a = new AttachmentInfo();
                a.id = c.getLong(0);
                a.name = c.getString(1);
                a.type = c.getString(2);
                a.size = c.getLong(3);
                a.contentId = c.getString(4);
                a.location = c.getString(5);
                a.isInLine = c.getInt(6);
                // Only the value 1 means true. The column is written as 1 or 0.
                a.isAttachment = c.getInt(7) == 1;
                out.add(a);
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** The file that holds an attachment's content once it is fetched. */
    public File getAttachmentFile(long attachmentId) {
        // Only builds the path, and the file may not exist yet. Inline images live in the same
        // directory under their temporary ids, so attachment ids and temporary ids share one set
        // of names.
        return new File(mAttachmentsDir, String.valueOf(attachmentId));
    }

    /** An attachment of a message: its name, type, size, where the server has it, and how it shows. */
    public static class AttachmentInfo {
        /**
         * -1 until appendMessages stores the row and sets the id.
         */
        public long id = -1;
        public String name;
        public String type;
        public long size;
        public String contentId;
        /** The server's file reference, which ItemOperations fetches. */
        public String location;
        /** 1 when the part is shown in the body (an inline image). */
        public int isInLine;
        public boolean isAttachment;
    }

    // ---- meetings' dial-in details -----------------------------------------------------------

    public void saveMeetingInfo(MeetingInfo info) throws MessagingException {
        // Since message_id is the primary key, saving again for the same message replaces the
        // earlier details.
        ContentValues cv = new ContentValues();
        cv.put("message_id", info.getMessageId());
        cv.put("phone_number", info.getPhoneNumber());
        cv.put("meeting_id", info.getMeetingId());
        cv.put("password", info.getPassword());
        db().insertWithOnConflict("meeting_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public MeetingInfo getMeetingDetails(String messageId) throws MessagingException {
        Cursor c = db().query("meeting_info", new String[] { "phone_number", "meeting_id", "password" },
                "message_id = ?", new String[] { messageId }, null, null, null);
        try {
            if (!c.moveToFirst()) {
                // null when no details were saved for the message.
                return null;
            }
            MeetingInfo info = new MeetingInfo();
            info.setMessageId(messageId);
            info.setPhoneNumber(c.getString(0));
            info.setMeetingId(c.getString(1));
            info.setPassword(c.getString(2));
            return info;
        } finally {
            c.close();
        }
    }

    // ---- contacts ----------------------------------------------------------------------------

    private static final String[] CONTACT_COLUMNS = { "id", "server_id", "folder_id", "first_name", "middle_name",
            "last_name", "work_email", "personal_email", "work_phone", "home_phone", "mobile_phone", "company", "title",
            "postal_address", "image_path", "raw_contact_id", "edit_status", "image" };

    /**
     * Sets every field but id, edit_status and raw_contact_id, which callers and other methods
     * set.
     */
    private ContentValues contactValues(ContactDetails d) {
        ContentValues cv = new ContentValues();
        cv.put("server_id", d.getServerId());
        cv.put("folder_id", d.getFolderId());
        cv.put("first_name", d.getFirstName());
        cv.put("middle_name", d.getMiddleName());
        cv.put("last_name", d.getLastName());
        cv.put("work_email", d.getWorkEmail());
        cv.put("personal_email", d.getPersonalEmail());
        cv.put("work_phone", d.getWorkPhone());
        cv.put("home_phone", d.getHomePhone());
        cv.put("mobile_phone", d.getMobilePhone());
        cv.put("company", d.getCompany());
        cv.put("title", d.getTitle());
        cv.put("postal_address", d.getPostalAddress());
        cv.put("image_path", d.getImagePath());
        // The image is put only when present, so an update without a photo keeps the stored one.
        // removeContactPhoto is what clears it.
        if (d.getBlobImage() != null) {
            cv.put("image", d.getBlobImage());
        }
        return cv;
    }

    /**
     * Besides copying the columns, it derives each initial from the first character of a non-empty
     * name.
     */
    private ContactDetails contactFrom(Cursor c) {
        ContactDetails d = new ContactDetails();
        d.setId(c.getLong(0));
        d.setServerId(c.getString(1));
        d.setFolderId(c.getString(2));
        d.setFirstName(c.getString(3));
        d.setMiddleName(c.getString(4));
        d.setLastName(c.getString(5));
        d.setWorkEmail(c.getString(6));
        d.setPersonalEmail(c.getString(7));
        d.setWorkPhone(c.getString(8));
        d.setHomePhone(c.getString(9));
        d.setMobilePhone(c.getString(10));
        d.setCompany(c.getString(11));
        d.setTitle(c.getString(12));
        d.setPostalAddress(c.getString(13));
        d.setImagePath(c.getString(14));
        d.setRawContactID(c.getString(15));
        d.setIsEdited(c.getString(16));
        // A null blob is skipped, so the contact keeps whatever image it starts with.
        if (!c.isNull(17)) {
            d.setBlobImage(c.getBlob(17));
        }
        if (d.getFirstName() != null && d.getFirstName().length() > 0) {
            d.setFirstInitial(d.getFirstName().charAt(0));
        }
        if (d.getMiddleName() != null && d.getMiddleName().length() > 0) {
            d.setMiddleInitial(d.getMiddleName().charAt(0));
        }
        if (d.getLastName() != null && d.getLastName().length() > 0) {
            d.setLastInitial(d.getLastName().charAt(0));
        }
        return d;
    }

    /** Adds a contact (edit status "ADDED" until the device's address book has it); returns its id. */
    public long addContact(ContactDetails details) throws MessagingException {
        // insert returns -1 on failure, and that becomes the contact's id.
        ContentValues cv = contactValues(details);
        cv.put("edit_status", "ADDED");
        long id = db().insert("contacts", null, cv);
        details.setId(id);
        return id;
    }

    /** Adds a contact with the photo at the given Uri. */
    public long addContact(ContactDetails details, Uri photo) throws MessagingException {
        // A null Uri reads as no image, so the contact is stored without one.
        details.setBlobImage(readUri(photo));
        return addContact(details);
    }

    /** Updates a contact, found by server id, else by id (edit status "EDITED"). */
    public void updateContact(ContactDetails details) throws MessagingException {
        // The edit status is always "EDITED" here.
        ContentValues cv = contactValues(details);
        cv.put("edit_status", "EDITED");
        int n = 0;
        // Tries the server id first. A contact added on the device has no server id until
        // setContactSynced gives it one, so it is updated by its local id instead.
        if (details.getServerId() != null) {
            n = db().update("contacts", cv, "server_id = ?", new String[] { details.getServerId() });
        }
        // A negative id skips this second try, and nothing is updated.
        if (n == 0 && details.getId() >= 0) {
            db().update("contacts", cv, "id = ?", new String[] { String.valueOf(details.getId()) });
        }
    }

    public void updateContact(ContactDetails details, Uri photo) throws MessagingException {
        // A null photo Uri leaves the stored image as it is, since contactValues puts only a
        // non-null image.
        details.setBlobImage(readUri(photo));
        updateContact(details);
    }

    private byte[] readUri(Uri uri) throws MessagingException {
        if (uri == null) {
            return null;
        }
        try {
            // openInputStream reports a missing Uri as FileNotFoundException, an IOException, so
            // it is wrapped below as well. The whole photo is read into memory.
            try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                return com.zenrivio.apps.easmail.mail.internet.MimeUtility.readAll(in);
            }
        } catch (IOException e) {
            throw new MessagingException("Unable to read the photo", e);
        }
    }

    /** A contact added on the device that the server took: it has the server's id from now on. */
    public void setContactSynced(long id, String serverId) throws MessagingException {
        ContentValues cv = new ContentValues();
        cv.put("server_id", serverId);
        // From now on, updateContact and the server-id methods find this row by the server's id.
        db().update("contacts", cv, "id = ?", new String[] { String.valueOf(id) });
    }

    public void removeContact(long id) throws MessagingException {
        // Deletes by local id. removeContactByServerId deletes by the server's id instead.
        db().delete("contacts", "id = ?", new String[] { String.valueOf(id) });
    }

    /** Removes a contact that the server deleted. */
    public void removeContactByServerId(String serverId) throws MessagingException {
        db().delete("contacts", "server_id = ?", new String[] { serverId });
    }

    public void removeContactPhoto(String serverId) throws MessagingException {
        // The value is compared with both columns. SQLite converts text to a number when it is
        // compared with the INTEGER id, so "7" matches the contact with id 7 as well as a server
        // id "7".
        db().execSQL("UPDATE contacts SET image = NULL, image_path = NULL WHERE server_id = ? OR id = ?",
                new Object[] { serverId, serverId });
    }

    public Bitmap getPicWithId(long id) throws MessagingException {
        Cursor c = db().query("contacts", new String[] { "image" }, "id = ?", new String[] { String.valueOf(id) }, null,
                null, null);
        try {
            // null when there is no contact or no image. decodeByteArray also gives null for bytes
            // it cannot decode.
            if (c.moveToFirst() && !c.isNull(0)) {
                byte[] data = c.getBlob(0);
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            return null;
        } finally {
            c.close();
        }
    }

    public ContactDetails getContactWithId(long id) throws MessagingException {
        Cursor c = db().query("contacts", CONTACT_COLUMNS, "id = ?", new String[] { String.valueOf(id) }, null, null,
                null);
        try {
            // null when no contact has this id.
            return c.moveToFirst() ? contactFrom(c) : null;
        } finally {
            c.close();
        }
    }

    public String getWorkEmailById(long id) throws MessagingException {
        ContactDetails d = getContactWithId(id);
        // null both when there is no contact and when it has no work address.
        return d == null ? null : d.getWorkEmail();
    }

    public String getPersonalEmailById(long id) throws MessagingException {
        ContactDetails d = getContactWithId(id);
        return d == null ? null : d.getPersonalEmail();
    }

    public int getContactCount() throws MessagingException {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM contacts", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** True when the contact list comes in two parts: more contacts than its first 100. */
    public boolean isContactListDisplay() throws MessagingException {
        // Example: 101 contacts give true and exactly 100 give false.
        return getContactCount() > 100;
    }

    /**
     * Contacts whose names or addresses contain the text, {@code limit} rows from {@code start}, as the contact
     * list shows them: in the sort order of the contact preferences, and in last-name order with the last name
     * in the first-name field (and the first name in the last-name field).
     */
    public ArrayList<ContactDetails> contactSearch(String text, String language, int start, int limit, int total)
            throws MessagingException {
        // A null text becomes "%%", which matches any non-null value. A % or _ in the text acts as
        // a wildcard, and LIKE ignores letter case for ASCII.
        String like = "%" + (text == null ? "" : text) + "%";
        // The contact preferences are read on every call, so a change there applies to the next
        // search.
        boolean byLast = "lastname".equals(AccountSetupContactPreferences.getSortOrder());
        // Sorts on the last name, or on the first name when that one is empty, ignoring case, then
        // on the other name. Example in last-name order: "Ann Lee" sorts under Lee and "Bob" with
        // no last name under Bob.
        String order = byLast ? "CASE WHEN IFNULL(last_name, '') = '' THEN first_name ELSE last_name END COLLATE NOCASE, first_name COLLATE NOCASE"
                : "CASE WHEN IFNULL(first_name, '') = '' THEN last_name ELSE first_name END COLLATE NOCASE, last_name COLLATE NOCASE";
        Cursor c = db().query("contacts", CONTACT_COLUMNS,
                "first_name LIKE ? OR last_name LIKE ? OR middle_name LIKE ? OR work_email LIKE ? OR personal_email LIKE ?",
                new String[] { like, like, like, like, like }, null, null, order,
                Math.max(start, 0) + "," + Math.max(limit, 0));
        ArrayList<ContactDetails> out = new ArrayList<ContactDetails>();
        try {
            while (c.moveToNext()) {
                ContactDetails d = contactFrom(c);
                // Swaps the names for display. Example: first "Ann", last "Lee" becomes first
                // "Lee", last "Ann", initial 'L'. With an empty first name, both fields hold
                // "Lee".
                if (byLast && d.getLastName() != null && d.getLastName().length() > 0) {
                    String first = d.getFirstName();
                    d.setFirstName(d.getLastName());
                    d.setLastName(first != null && first.length() > 0 ? first : d.getLastName());
                    d.setFirstInitial(d.getFirstName().trim().charAt(0));
                }
                out.add(d);
            }
        } finally {
            c.close();
        }
        return out;
    }

    /**
     * The contacts for the device's address book: "ADDED" those it does not have yet (no raw contact id),
     * "EDITED" those it has and that changed since, "ALL" all.
     */
    public ArrayList<ContactDetails> getContactList(String language, String status) throws MessagingException {
        // Orders by first name only for "first" in any letter case. Anything else, null included,
        // orders by last name.
        String order = "first".equalsIgnoreCase(language) ? "first_name, last_name" : "last_name, first_name";
        // "ADDED" selects contacts with no device row whatever their edit status. Any status other
        // than "ADDED" or "EDITED", null included, selects every contact.
        String where = "ADDED".equals(status) ? "raw_contact_id IS NULL"
                : "EDITED".equals(status) ? "edit_status = 'EDITED' AND raw_contact_id IS NOT NULL" : null;
        Cursor c = db().query("contacts", CONTACT_COLUMNS, where, null, null, null, order);
        ArrayList<ContactDetails> out = new ArrayList<ContactDetails>();
        try {
            while (c.moveToNext()) {
                out.add(contactFrom(c));
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** Records the device address book's row of a contact. */
    public void insertRawContactID(String serverId, String rawContactId) throws MessagingException {
        // Matches by server id, so a contact without one is never updated here.
        db().execSQL("UPDATE contacts SET raw_contact_id = ? WHERE server_id = ?", new Object[] { rawContactId, serverId });
    }

    public void insertEditStatus(String serverId, String status) throws MessagingException {
        // Matches only by server id, like insertRawContactID.
        db().execSQL("UPDATE contacts SET edit_status = ? WHERE server_id = ?", new Object[] { status, serverId });
    }

    /** Removes the contacts that have no name, no address and no phone. */
    public void doDeleteEmptyContacts() throws MessagingException {
        // "Empty" means NULL or ''. Company, title, address and photo are not checked, so a
        // contact with only a company is deleted.
        db().execSQL("DELETE FROM contacts WHERE IFNULL(first_name, '') = '' AND IFNULL(last_name, '') = ''"
                + " AND IFNULL(middle_name, '') = '' AND IFNULL(work_email, '') = '' AND IFNULL(personal_email, '') = ''"
                + " AND IFNULL(mobile_phone, '') = '' AND IFNULL(work_phone, '') = '' AND IFNULL(home_phone, '') = ''");
    }

    /** The addresses typed before, for suggestions. */
    public ArrayList<String> getContactCache() throws MessagingException {
        ArrayList<String> out = new ArrayList<String>();
        // Returned in id order, which is the order the addresses were first added.
        Cursor c = db().query("contact_cache", new String[] { "email" }, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return out;
    }

    public void addContactCacheItem(String[] emails) throws MessagingException {
        for (String email : emails) {
            ContentValues cv = new ContentValues();
            cv.put("email", email);
            // A repeated address is skipped and keeps its first position. UNIQUE compares text
            // exactly, so addresses that differ only in letter case are stored twice.
            db().insertWithOnConflict("contact_cache", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    // ---- pending commands (queued while offline) ---------------------------------------------

    public void addPendingCommand(String command, String arguments) throws MessagingException {
        ContentValues cv = new ContentValues();
        cv.put("command", command);
        cv.put("arguments", arguments);
        // Appended with an increasing id, which gives the queue its order.
        db().insert("pending_commands", null, cv);
    }

    /** The commands queued, oldest first: id, command and arguments. */
    public List<String[]> getPendingCommands() throws MessagingException {
        List<String[]> out = new ArrayList<String[]>();
        Cursor c = db().query("pending_commands", new String[] { "id", "command", "arguments" }, null, null, null, null,
                "id");
        try {
            while (c.moveToNext()) {
                // The id is returned as text, the same form removePendingCommand takes back.
                out.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
            }
        } finally {
            c.close();
        }
        return out;
    }

    public void removePendingCommand(String id) throws MessagingException {
        // Deletes one queued command by the id that getPendingCommands returned.
        db().delete("pending_commands", "id = ?", new String[] { id });
    }

    // ---- calendar ----------------------------------------------------------------------------

    /** The columns of an event (and of an exception, which is an event that replaces one occurrence). */
    static class CalendarColumns {
        /**
         * event() reads these columns by position, so this order and its indexes change together.
         */
        static final String[] NAMES = { "id", "server_id", "inbox_id", "uid", "subject", "description", "location",
                "organizer_name", "organizer_email", "attendee_emails", "start_date", "end_date", "all_day", "alarm",
                "reminder_before", "recurrence", "recurring_type", "recurring_every", "recurrence_end", "day_of_week",
                "week_of_month", "month_of_year", "day_of_month", "occurrences", "time_zone", "busy_status",
                "event_response", "meeting_type", "meeting_status", "draft", "offline_sync", "exception_start",
                "exception_deleted", "has_exceptions", "truncated", "to_recipients", "cc_recipients", "alert",
                "calendar_id", "account_number" };
        /**
         * Only the columns listed here are TEXT. All the others are created as INTEGER.
         */
        static final java.util.List<String> TEXT = java.util.Arrays.asList("server_id", "inbox_id", "uid", "subject",
                "description", "location", "organizer_name", "organizer_email", "attendee_emails", "time_zone",
                "to_recipients", "cc_recipients");
        static final String CREATE;

        static {
            // The loop starts at index 1 because id is declared here with its key. Example output:
            // "id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, …, start_date INTEGER, …".
            StringBuilder sb = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 1; i < NAMES.length; i++) {
                // typed, so that values given as parameters (text) compare as numbers where they are
                sb.append(", ").append(NAMES[i]).append(TEXT.contains(NAMES[i]) ? " TEXT" : " INTEGER");
            }
            CREATE = sb.toString();
        }
    }

    /** The calendar of an account: its events, their exceptions, attendees and alarms. */
    public class LocalCalendar {
        private final int mAccountNumber;

        public LocalCalendar(int accountNumber) {
            mAccountNumber = accountNumber;
        }

        public void open() throws MessagingException {
            // Opens or creates the database now. close does nothing, since the connection belongs
            // to the store.
            db();
        }

        public void close() {
        }

        public LocalStore getLocalStore() {
            return LocalStore.this;
        }

        /**
         * Covers every column but id, exception fields included, so an event and an exception
         * produce the same row shape.
         */
        private ContentValues values(CalendarEventInfo e) {
            ContentValues cv = new ContentValues();
            cv.put("server_id", e.getServerId());
            cv.put("inbox_id", e.getEventInboxId());
            cv.put("uid", e.getUID());
            cv.put("subject", e.getSubject());
            cv.put("description", e.getDescription());
            cv.put("location", e.getEventLocation());
            cv.put("organizer_name", e.getOrganizerName());
            cv.put("organizer_email", e.getOrganizerEmail());
            cv.put("attendee_emails", e.getAttendeeEmails());
            cv.put("start_date", e.getStartDate());
            cv.put("end_date", e.getEndDate());
            cv.put("all_day", e.isFlagAllDay() ? 1 : 0);
            cv.put("alarm", e.isFlagAlarm() ? 1 : 0);
            cv.put("reminder_before", e.getReminderBefore());
            cv.put("recurrence", e.isFlagRecurrence() ? 1 : 0);
            cv.put("recurring_type", e.getRecurringType());
            cv.put("recurring_every", e.getRecurringEvery());
            cv.put("recurrence_end", e.getRecurrenceEndDate());
            cv.put("day_of_week", e.getdayOfWeek());
            cv.put("week_of_month", e.getweekOfMonth());
            cv.put("month_of_year", e.getmonthOfYear());
            cv.put("day_of_month", e.getdayOfMonth());
            cv.put("occurrences", e.getOccurrence());
            cv.put("time_zone", e.getEventTimeZone());
            cv.put("busy_status", e.getBusyStatus());
            cv.put("event_response", e.getEventResponse());
            cv.put("meeting_type", e.isNewMeeting());
            cv.put("meeting_status", e.getMeetingStatus());
            cv.put("draft", e.isDraft() ? 1 : 0);
            cv.put("offline_sync", e.isOfflineSync() ? 1 : 0);
            cv.put("exception_start", e.getExceptionStartTime());
            cv.put("exception_deleted", e.getExceptionDeleted());
            cv.put("has_exceptions", e.hasExceptions() ? 1 : 0);
            cv.put("truncated", e.isTruncated() ? 1 : 0);
            cv.put("to_recipients", e.getToRecipients());
            cv.put("cc_recipients", e.getCcRecipients());
            cv.put("alert", e.getAlert());
            cv.put("calendar_id", e.getCalendarId());
            cv.put("account_number", mAccountNumber);
            return cv;
        }

        /**
         * exception says which table the row came from, so the matching attendee rows are loaded
         * with it.
         */
        private CalendarEventInfo event(Cursor c, boolean exception) {
            CalendarEventInfo e = new CalendarEventInfo();
            e.setEventId(c.getLong(0));
            e.setServerId(c.getString(1));
            e.setEventInboxId(c.getString(2));
            e.setUID(c.getString(3));
            e.setSubject(c.getString(4));
            e.setDescription(c.getString(5));
            e.setEventLocation(c.getString(6));
            e.setOrganizerName(c.getString(7));
            e.setOrganizerEmail(c.getString(8));
            e.setAttendeeEmails(c.getString(9) == null ? "" : c.getString(9));
            e.setStartDate(c.getLong(10));
            e.setEndDate(c.getLong(11));
            // Minutes between start and end. Example: 09:00 to 10:30 is 5,400,000 ms / 60000 = 90.
            e.setDuration((e.getEndDate() - e.getStartDate()) / 60000);
            e.setFlagAllDay(c.getInt(12) == 1);
            e.setFlagAlarm(c.getInt(13) == 1);
            e.setReminderBefore(c.getInt(14));
            e.setFlagRecurrence(c.getInt(15) == 1);
            e.setRecurringType(c.getInt(16));
            e.setRecurringEvery(c.getInt(17));
            e.setRecurrenceEndDate(c.getLong(18));
            e.setdayOfWeek(c.getInt(19));
            e.setweekOfMonth(c.getInt(20));
            e.setmonthOfYear(c.getInt(21));
            e.setdayOfMonth(c.getInt(22));
            e.setOccurrence(c.getInt(23));
            e.setEventTimeZone(c.getString(24));
            e.setBusyStatus(c.getInt(25));
            e.setEventResponse(c.getInt(26));
            e.setMeetingType(c.getInt(27));
            e.setMeetingStatus(c.getInt(28));
            e.setDraft(c.getInt(29) == 1);
            e.setOfflineSync(c.getInt(30) == 1);
            e.setExceptionStartTime(c.getLong(31));
            e.setExceptionDeleted(c.getInt(32));
            e.setHasExceptions(c.getInt(33) == 1);
            e.setTruncated(c.getInt(34));
            e.setToRecipients(c.getString(35) == null ? "" : c.getString(35));
            e.setCcRecipients(c.getString(36) == null ? "" : c.getString(36));
            e.setAlert(c.getInt(37));
            e.setCalendarId(c.getInt(38));
            e.setAttendeeList(attendees(e.getEventId(), exception));
            return e;
        }

        /**
         * Attendee rows are matched on both the id and the exception flag, because an event and an
         * exception can have the same id.
         */
        private ArrayList<EventAttendee> attendees(long eventId, boolean exception) {
            ArrayList<EventAttendee> out = new ArrayList<EventAttendee>();
            Cursor c = db().query("calendar_attendees", new String[] { "email", "status" },
                    "event_id = ? AND exception = ?", new String[] { String.valueOf(eventId), exception ? "1" : "0" },
                    null, null, "id");
            try {
                while (c.moveToNext()) {
                    EventAttendee a = new EventAttendee();
                    a.setAttendeeEmail(c.getString(0));
                    a.setAttendeeStatus(c.getInt(1));
                    out.add(a);
                }
            } finally {
                c.close();
            }
            return out;
        }

        /**
         * Replaces the whole list: old rows go first, then the current ones are inserted. A null
         * list clears the attendees.
         */
        private void saveAttendees(long eventId, boolean exception, CalendarEventInfo e) {
            SQLiteDatabase db = db();
            db.delete("calendar_attendees", "event_id = ? AND exception = ?",
                    new String[] { String.valueOf(eventId), exception ? "1" : "0" });
            if (e.getAttendeeList() != null) {
                for (EventAttendee a : e.getAttendeeList()) {
                    ContentValues cv = new ContentValues();
                    cv.put("event_id", eventId);
                    cv.put("exception", exception ? 1 : 0);
                    cv.put("email", a.getAttendeeEmail());
                    cv.put("status", a.getAttendeeStatus());
                    db.insert("calendar_attendees", null, cv);
                }
            }
        }

        /**
         * Sorted by start date. The table name alone decides whether a row is read as an
         * exception.
         */
        private ArrayList<CalendarEventInfo> events(String table, String where, String[] args) {
            ArrayList<CalendarEventInfo> out = new ArrayList<CalendarEventInfo>();
            Cursor c = db().query(table, CalendarColumns.NAMES, where, args, null, null, "start_date");
            try {
                while (c.moveToNext()) {
                    out.add(event(c, table.equals("calendar_exceptions")));
                }
            } finally {
                c.close();
            }
            return out;
        }

        private CalendarEventInfo first(String table, String where, String[] args) {
            ArrayList<CalendarEventInfo> list = events(table, where, args);
            return list.isEmpty() ? null : list.get(0);
        }

        /** Adds an event and its attendees; returns its id. */
        public long addCalendarEvent(CalendarEventInfo e, boolean isServerUpdate) throws MessagingException {
            // A change made on the device is marked for sending, and getOfflineEventList picks it
            // up. Server changes keep the flag as the object has it.
            if (!isServerUpdate) {
                e.setOfflineSync(true);
            }
            long id;
            try {
                // insertOrThrow turns a failed insert into an exception instead of an id of -1.
                id = db().insertOrThrow("calendar_events", null, values(e));
            } catch (android.database.SQLException x) {
                throw new MessagingException("Event not stored: " + x.getMessage(), x);
            }
            e.setEventId(id);
            saveAttendees(id, false, e);
            if (e.getException() != null) {
                for (CalendarEventInfo x : e.getException()) {
                    // An exception with no UID takes the series', so getExceptionEvents finds it
                    // under the series UID.
                    if (x.getUID() == null) {
                        x.setUID(e.getUID());
                    }
                    addSingleExceptionEvent(x);
                }
            }
            return id;
        }

        /** Adds the event of a meeting request that came by mail, or updates the one with its UID. */
        public long addCalHeaderData(CalendarEventInfo e, boolean isServerUpdate) throws MessagingException {
            // Without a UID no match is tried and the event is always added. With several rows of
            // one UID, the one with the earliest start is updated.
            CalendarEventInfo existing = e.getUID() == null ? null
                    : first("calendar_events", "uid = ?", new String[] { e.getUID() });
            if (existing == null) {
                return addCalendarEvent(e, isServerUpdate);
            }
            e.setEventId(existing.getEventId());
            // Keeps the stored server id when the mail's event has none, so the row stays linked
            // to its server copy.
            if (e.getServerId() == null) {
                e.setServerId(existing.getServerId());
            }
            db().update("calendar_events", values(e), "id = ?", new String[] { String.valueOf(existing.getEventId()) });
            saveAttendees(existing.getEventId(), false, e);
            return existing.getEventId();
        }

        public void updateCalendarEvent(CalendarEventInfo e, boolean isServerUpdate, boolean saveAll)
                throws MessagingException {
            if (!isServerUpdate) {
                e.setOfflineSync(true);
            }
            // Updates by the object's event id, and the offline mark follows the same rule as
            // addCalendarEvent.
            db().update("calendar_events", values(e), "id = ?", new String[] { String.valueOf(e.getEventId()) });
            saveAttendees(e.getEventId(), false, e);
            // With saveAll, each exception is matched by UID and start, then updated or inserted.
            if (saveAll && e.getException() != null) {
                for (CalendarEventInfo x : e.getException()) {
                    updateExceptionEvent(x, isServerUpdate, true);
                }
            }
        }

        public void removeEvent(long eventId) throws MessagingException {
            // Removes the event, its series attendees and its non-exception alarms. Its rows in
            // calendar_exceptions stay until removeAllExceptionsUID or deleteExceptions removes
            // them.
            db().delete("calendar_events", "id = ?", new String[] { String.valueOf(eventId) });
            db().delete("calendar_attendees", "event_id = ? AND exception = 0", new String[] { String.valueOf(eventId) });
            db().delete("calendar_alarms", "event_id = ? AND has_exception = 0", new String[] { String.valueOf(eventId) });
        }

        public void removeServerEvent(String serverId) throws MessagingException {
            // an event that came by mail and was never synced has no server id: nothing of the server's to remove
            if (serverId == null) {
                return;
            }
            // Every event with this server id is removed, not only the first.
            for (CalendarEventInfo e : events("calendar_events", "server_id = ?", new String[] { serverId })) {
                removeEvent(e.getEventId());
            }
        }

        /**
         * Removes the event of a cancelled meeting: "1" when an event with the UID and times was
         * removed, else "0" (the occurrence may be an exception of a series).
         */
        public String removeUIDEvent(String uid, long startDate, long endDate) throws MessagingException {
            // Start and end must match to the millisecond.
            ArrayList<CalendarEventInfo> found = events("calendar_events", "uid = ? AND start_date = ? AND end_date = ?",
                    new String[] { uid, String.valueOf(startDate), String.valueOf(endDate) });
            for (CalendarEventInfo e : found) {
                removeEvent(e.getEventId());
            }
            return found.isEmpty() ? "0" : "1";
        }

        public CalendarEventInfo getCalendarEvent(long eventId) throws MessagingException {
            // null when no event has this id.
            return first("calendar_events", "id = ?", new String[] { String.valueOf(eventId) });
        }

        public CalendarEventInfo getCalendarEventByServerId(String serverId) throws MessagingException {
            // A null server id gives null without a query.
            return serverId == null ? null : first("calendar_events", "server_id = ?", new String[] { serverId });
        }

        private String column(String field) throws MessagingException {
            // Maps a field name, in any letter case, to its column. Anything else throws, so only
            // these three column names ever reach the query text.
            if ("UID".equalsIgnoreCase(field)) {
                return "uid";
            } else if ("serverId".equalsIgnoreCase(field)) {
                return "server_id";
            } else if ("inboxId".equalsIgnoreCase(field)) {
                return "inbox_id";
            }
            throw new MessagingException("Unknown calendar field " + field);
        }

        /** The event whose field (UID, serverId) has the value. */
        public CalendarEventInfo getCalendarEventFromUID(String field, String value) throws MessagingException {
            // With several matches, the one with the earliest start is returned.
            return first("calendar_events", column(field) + " = ?", new String[] { value });
        }

        /** The stored event whose field has the value, else the one given. */
        public CalendarEventInfo getCalendarEventFromServerId(String field, String value, CalendarEventInfo fallback)
                throws MessagingException {
            CalendarEventInfo e = first("calendar_events", column(field) + " = ?", new String[] { value });
            // The fallback is returned as given when nothing matches.
            return e == null ? fallback : e;
        }

        public ArrayList<CalendarEventInfo> getAllCalendarEvents(boolean isDraft) throws MessagingException {
            // Returns the draft events for true and the others for false, by start date.
            return events("calendar_events", "draft = ?", new String[] { isDraft ? "1" : "0" });
        }

        private ArrayList<CalendarEventInfo> inRange(long start, long end) {
            // Drafts are left out. A single event matches when it starts before the range end and
            // ends at or after its start. A series matches when it started before the range end
            // and its recurrence end is 0 or at or after the range start. Occurrences are not
            // expanded: a series comes back as its one stored row.
            return events("calendar_events", "draft = 0 AND ((start_date < ? AND end_date >= ?)"
                    + " OR (recurrence = 1 AND start_date < ? AND (recurrence_end = 0 OR recurrence_end >= ?)))",
                    new String[] { String.valueOf(end), String.valueOf(start), String.valueOf(end), String.valueOf(start) });
        }

        public ArrayList<CalendarEventInfo> getMonthEventList(long start, long end) throws MessagingException {
            // Uses the same query as every other range list.
            return inRange(start, end);
        }

        public ArrayList<CalendarEventInfo> getWeekEventList(long start, long end) throws MessagingException {
            return inRange(start, end);
        }

        public ArrayList<CalendarEventInfo> getDayEventList(long start, long end) throws MessagingException {
            return inRange(start, end);
        }

        public ArrayList<CalendarEventInfo> getTabletPartialEventList(long start, long end) throws MessagingException {
            return inRange(start, end);
        }

        /** The events of the range; for the alarm, only those with an alarm (its minutes before, as synced and edited). */
        public ArrayList<CalendarEventInfo> getPartialEventList(long start, long end, boolean isCalledFromAlarm)
                throws MessagingException {
            ArrayList<CalendarEventInfo> list = inRange(start, end);
            if (isCalledFromAlarm) {
                ArrayList<CalendarEventInfo> out = new ArrayList<CalendarEventInfo>();
                for (CalendarEventInfo e : list) {
                    // An event qualifies through its own alarm flag or a positive alert value.
                    if (e.isFlagAlarm() || e.getAlert() > 0) {
                        out.add(e);
                    }
                }
                return out;
            }
            return list;
        }

        /** The events made or changed while offline, to send. */
        public ArrayList<CalendarEventInfo> getOfflineEventList() throws MessagingException {
            // Returns events and not exceptions. addCalendarEvent and updateCalendarEvent set the
            // mark for device changes.
            return events("calendar_events", "offline_sync = 1", null);
        }

        /** The meeting requests not answered yet (response 2 = none yet, or 5 = not responded). */
        public ArrayList<CalendarEventInfo> getAllInvitationList(boolean isDraft) throws MessagingException {
            // Draft and meeting status filter the same way as the other lists, with events sorted
            // by start.
            return events("calendar_events", "draft = ? AND meeting_status = 1 AND event_response IN (2, 5)",
                    new String[] { isDraft ? "1" : "0" });
        }

        public int fetchInvitationsCount() throws MessagingException {
            // Counts by loading every matching event with its attendees.
            return getAllInvitationList(false).size();
        }

        public void updateEventResponse(CalendarEventInfo e, boolean isServerUpdate) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("event_response", e.getEventResponse());
            // A response from the server clears the offline mark, while one made on the device
            // sets it to be sent.
            cv.put("offline_sync", isServerUpdate ? 0 : 1);
            // the server's copy (its CalendarId) is this event, so the next sync updates it
            cv.put("server_id", e.getServerId());
            cv.put("inbox_id", e.getEventInboxId());
            db().update("calendar_events", cv, "id = ?", new String[] { String.valueOf(e.getEventId()) });
        }

        public void updateRecurrenceEndDate(long eventId, long recurrenceEndDate) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("recurrence_end", recurrenceEndDate);
            // Changes only the recurrence end. Exceptions past the new end stay until the caller
            // deletes them.
            db().update("calendar_events", cv, "id = ?", new String[] { String.valueOf(eventId) });
        }

        /** Gives each event of the series (UID) the flag that it has exceptions. */
        public void updateEventUIDwithException(String uid) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("has_exceptions", 1);
            // Every event row with the UID is marked, not only the series row.
            db().update("calendar_events", cv, "uid = ?", new String[] { uid });
        }

        /** Sets an attendee's response (2 tentative, 3 accept, 4 decline) on the series' attendee list. */
        public void updateSingleAttendeeStatus(CalendarEventInfo e, String email, int status) throws MessagingException {
            // Changes the series' attendee rows for every event with the UID. Exception attendees
            // are left as they are.
            db().execSQL("UPDATE calendar_attendees SET status = ? WHERE exception = 0 AND email = ? AND event_id IN"
                    + " (SELECT id FROM calendar_events WHERE uid = ?)", new Object[] { status, email, e.getUID() });
        }

        public void updateExceptionAttendeeStatusFromInbox(CalendarEventInfo e, String email, int status)
                throws MessagingException {
            // Finds the exception by its series UID and its start, and changes only its attendee
            // rows.
            db().execSQL("UPDATE calendar_attendees SET status = ? WHERE exception = 1 AND email = ? AND event_id IN"
                    + " (SELECT id FROM calendar_exceptions WHERE uid = ? AND exception_start = ?)",
                    new Object[] { status, email, e.getUID(), e.getExceptionStartTime() });
        }

        // exceptions

        public long addSingleExceptionEvent(CalendarEventInfo e) throws MessagingException {
            // A plain insert, so a failure gives an id of -1 instead of an exception.
            long id = db().insert("calendar_exceptions", null, values(e));
            e.setEventId(id);
            saveAttendees(id, true, e);
            return id;
        }

        /** Stores an exception: it replaces the one of the same series and start, else it is added. */
        public void updateExceptionEvent(CalendarEventInfo e, boolean isServerUpdate, boolean insertIfMissing)
                throws MessagingException {
            // An exception is identified by its series UID and the start of the occurrence it
            // replaces.
            CalendarEventInfo existing = first("calendar_exceptions", "uid = ? AND exception_start = ?",
                    new String[] { String.valueOf(e.getUID()), String.valueOf(e.getExceptionStartTime()) });
            if (!isServerUpdate) {
                e.setOfflineSync(true);
            }
            if (existing != null) {
                db().update("calendar_exceptions", values(e), "id = ?", new String[] { String.valueOf(existing.getEventId()) });
                // The caller's object takes the stored id, so later calls by id reach this row.
                e.setEventId(existing.getEventId());
                saveAttendees(existing.getEventId(), true, e);
            } else if (insertIfMissing) {
                addSingleExceptionEvent(e);
            }
        }

        public void updateExceptionEvent(CalendarEventInfo e) throws MessagingException {
            // Updates by the object's id without looking up UID and start, and leaves the offline
            // mark as the object has it.
            db().update("calendar_exceptions", values(e), "id = ?", new String[] { String.valueOf(e.getEventId()) });
            saveAttendees(e.getEventId(), true, e);
        }

        public void updateExceptionResponse(CalendarEventInfo e, boolean isServerUpdate) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("event_response", e.getEventResponse());
            // Same offline rule as updateEventResponse, applied to one exception.
            cv.put("offline_sync", isServerUpdate ? 0 : 1);
            db().update("calendar_exceptions", cv, "id = ?", new String[] { String.valueOf(e.getEventId()) });
        }

        /** Flags the series (exception start -1) as having exceptions; with saveAll its exceptions are stored too. */
        public void updateExceptionFlagCalendarEvent(CalendarEventInfo e, boolean isServerUpdate, boolean saveAll)
                throws MessagingException {
            // Stores the exceptions first, then marks every event row of the UID.
            if (saveAll && e.getException() != null) {
                for (CalendarEventInfo x : e.getException()) {
                    updateExceptionEvent(x, isServerUpdate, true);
                }
            }
            updateEventUIDwithException(e.getUID());
        }

        /** Flags the event (a series whose occurrence was edited) as having exceptions. */
        public void updateExceptionState(long eventId) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("has_exceptions", 1);
            // Marks only this one event row, unlike updateEventUIDwithException.
            db().update("calendar_events", cv, "id = ?", new String[] { String.valueOf(eventId) });
        }

        public CalendarEventInfo getExceptionEvent(long eventId) throws MessagingException {
            // null when no exception has this id.
            return first("calendar_exceptions", "id = ?", new String[] { String.valueOf(eventId) });
        }

        public ArrayList<CalendarEventInfo> getExceptionEvents(String uid) throws MessagingException {
            // All exceptions of the series, by start date.
            return events("calendar_exceptions", "uid = ?", new String[] { uid });
        }

        public ArrayList<CalendarEventInfo> getExceptionEventsByUID(String uid) throws MessagingException {
            return getExceptionEvents(uid);
        }

        /** Adds the series' exceptions to the list. */
        public void getExceptionEventsByUID(ArrayList<CalendarEventInfo> list, String uid) throws MessagingException {
            list.addAll(getExceptionEvents(uid));
        }

        /** The exceptions that the week or day view draws, deleted ones too (they cancel their occurrences). */
        public ArrayList<CalendarEventInfo> getExceptionEventsForWeekView(String uid, boolean isWeekView)
                throws MessagingException {
            // Returns every exception of the UID by start date, the same query for both views.
            return events("calendar_exceptions", "uid = ?", new String[] { uid });
        }

        public ArrayList<CalendarEventInfo> getExceptionEventsForMonthView(String uid) throws MessagingException {
            return events("calendar_exceptions", "uid = ?", new String[] { uid });
        }

        /** The series (recurrence data) that an exception belongs to. */
        public CalendarEventInfo getExceptionParentEventRecurrenceData(String uid) throws MessagingException {
            // The earliest series row of the UID with the recurrence flag set, or null.
            return first("calendar_events", "uid = ? AND recurrence = 1", new String[] { uid });
        }

        /**
         * Moves the exceptions that still fall in the series' new recurrence into the list and
         * returns the series with them; the others stay behind for the caller to delete.
         */
        public CalendarEventInfo getExceptionsForNewRecurrence(ArrayList<CalendarEventInfo> exceptions, String uid,
                long newRecurrenceEnd, boolean keepAll) throws MessagingException {
            CalendarEventInfo series = getExceptionParentEventRecurrenceData(uid);
            for (CalendarEventInfo x : getExceptionEvents(uid)) {
                // keepAll, or a new end of 0, keeps every exception. Otherwise only those starting
                // at or before the new end are added. Example: with a new end of 5000, an
                // exception at 4000 is added and one at 6000 is not.
                if (keepAll || newRecurrenceEnd == 0 || x.getExceptionStartTime() <= newRecurrenceEnd) {
                    exceptions.add(x);
                }
            }
            // May be null when no recurring event has this UID.
            return series;
        }

        public void deleteExceptions(ArrayList<Long> ids) throws MessagingException {
            for (Long id : ids) {
                // Removes the exception and its attendee rows. Alarms marked as belonging to
                // exceptions are not touched.
                db().delete("calendar_exceptions", "id = ?", new String[] { String.valueOf(id) });
                db().delete("calendar_attendees", "event_id = ? AND exception = 1", new String[] { String.valueOf(id) });
            }
        }

        public void removeAllExceptionsUID(String uid) throws MessagingException {
            // Attendee rows go first, because they are found through the exception rows deleted
            // next.
            for (CalendarEventInfo x : getExceptionEvents(uid)) {
                db().delete("calendar_attendees", "event_id = ? AND exception = 1",
                        new String[] { String.valueOf(x.getEventId()) });
            }
            db().delete("calendar_exceptions", "uid = ?", new String[] { uid });
        }

        public void removeAllExceptionsServerId(String serverId) throws MessagingException {
            // Finds the series by server id, and its exceptions by the series UID.
            CalendarEventInfo series = getCalendarEventByServerId(serverId);
            if (series != null && series.getUID() != null) {
                removeAllExceptionsUID(series.getUID());
            }
        }

        // alarms

        public long addCalendarAlarm(long alarmType, long eventId, long clearTime, long snoozeTime, long snoozeCount,
                boolean hasException) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("alarm_type", alarmType);
            cv.put("event_id", eventId);
            cv.put("clear_time", clearTime);
            cv.put("snooze_time", snoozeTime);
            cv.put("snooze_count", snoozeCount);
            // has_exception tells locateAlarmData which table event_id refers to.
            cv.put("has_exception", hasException ? 1 : 0);
            return db().insert("calendar_alarms", null, cv);
        }

        /** The event (or exception) of an alarm, with the alarm's state. */
        public CalendarEventInfo locateAlarmData(long alarmId) throws MessagingException {
            // Matches the number as an alarm id or as an event id, and takes the lowest alarm id.
            // The same number can match both ways.
            Cursor c = db().query("calendar_alarms", new String[] { "event_id", "clear_time", "snooze_time",
                    "snooze_count", "has_exception" }, "id = ? OR event_id = ?",
                    new String[] { String.valueOf(alarmId), String.valueOf(alarmId) }, null, null, "id");
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                // null when the event or exception has since been deleted, and then no alarm state
                // is set.
                CalendarEventInfo e = c.getInt(4) == 1 ? getExceptionEvent(c.getLong(0)) : getCalendarEvent(c.getLong(0));
                if (e != null) {
                    e.setAlarmClearTime(c.getLong(1));
                    e.setAlarmSnoozeTime(c.getLong(2));
                    e.setAlarmSnoozeCount(c.getLong(3));
                }
                return e;
            } finally {
                c.close();
            }
        }

        public void updateCalendarAlarm(long eventId, long clearTime, long snoozeTime, long snoozeCount,
                boolean hasException) throws MessagingException {
            ContentValues cv = new ContentValues();
            cv.put("clear_time", clearTime);
            cv.put("snooze_time", snoozeTime);
            cv.put("snooze_count", snoozeCount);
            // Updates by event and table flag, and inserts an alarm of type 0 when none matched.
            if (db().update("calendar_alarms", cv, "event_id = ? AND has_exception = ?",
                    new String[] { String.valueOf(eventId), hasException ? "1" : "0" }) == 0) {
                addCalendarAlarm(0, eventId, clearTime, snoozeTime, snoozeCount, hasException);
            }
        }

        public void updateAlarmData(long alarmId, long clearTime, long snoozeTime, long snoozeCount,
                boolean hasException) throws MessagingException {
            // Its first argument goes to updateCalendarAlarm as the event id.
            updateCalendarAlarm(alarmId, clearTime, snoozeTime, snoozeCount, hasException);
        }
    }
}
