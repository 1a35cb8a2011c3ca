package stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's address book (Android's contacts provider, authority com.android.contacts), which
 * Robolectric does not have: raw contacts with their account and source id, their data rows (mimetype, data1 to
 * data15) and the accounts' settings, on SQLite. Deleting a raw contact deletes its data. Only what the
 * program's sync adapter and its tests use.
 */
public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Puts the address book on the device. */
    public static ContactsProvider install() {
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "device-contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, sourceid TEXT, aggregation_mode INTEGER, deleted INTEGER DEFAULT 0)");
                StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER, mimetype TEXT");
                for (int i = 1; i <= 15; i++) {
                    data.append(", data").append(i).append(" TEXT");
                }
                db.execSQL(data.append(')').toString());
                db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The table of a Uri: raw_contacts, data or settings; a last numeric segment is a row's id. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("raw_contacts") && !table.equals("data") && !table.equals("settings")) {
            throw new IllegalArgumentException("not in the address book: " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            String id = "_id = " + Long.parseLong(segments.get(1));
            return selection == null ? id : "(" + selection + ") AND " + id;
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = db.insertOrThrow(table, null, values);
        return ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, table), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table.equals("raw_contacts")) {
            List<String> ids = new ArrayList<String>();
            Cursor c = db.query(table, new String[] { "_id" }, where(uri, selection), selectionArgs, null, null, null);
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
            c.close();
            for (String id : ids) {
                db.delete("data", "raw_contact_id = ?", new String[] { id });
            }
        }
        return db.delete(table, where(uri, selection), selectionArgs);
    }

    /**
     * The address book, one line a raw contact: its account type, then each data row's non-empty values
     * (the name's given and family name, a phone's number, an address).
     */
    public List<String> contacts() {
        List<String> out = new ArrayList<String>();
        Cursor raw = db.query("raw_contacts", new String[] { "_id", "account_type" }, null, null, null, null, "_id");
        while (raw.moveToNext()) {
            StringBuilder sb = new StringBuilder(raw.getString(1)).append(':');
            Cursor data = db.query("data", new String[] { "data1", "data2", "data3", "mimetype" }, "raw_contact_id = ?",
                    new String[] { raw.getString(0) }, null, null, "_id");
            while (data.moveToNext()) {
                boolean name = data.getString(3).equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                for (String value : name ? new String[] { data.getString(1), data.getString(2) }
                        : new String[] { data.getString(0) }) {
                    if (value != null && value.length() > 0) {
                        sb.append(' ').append(value);
                    }
                }
            }
            data.close();
            out.add(sb.toString());
        }
        raw.close();
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
