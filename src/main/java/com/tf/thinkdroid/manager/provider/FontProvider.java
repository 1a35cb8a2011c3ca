/*
 * Serves the app's font list from the font table through a content provider whose authority is the
 * package name plus ".font". onCreate builds the helper and the URI matcher that the data methods
 * depend on. The collection path accepts query, insert, update and delete, while a numeric id path
 * accepts only delete. insert first deletes any row with the same _id and then inserts, so it acts
 * as a replace. Successful inserts and deletes notify both the content resolver and the static
 * FontChangeListener list, whereas update notifies only the resolver. getFontList is the static
 * read side, turning each row into a FontInfo.
 */
package com.tf.thinkdroid.manager.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

import tfm.font.FontInfo;

public class FontProvider extends ContentProvider {
    private static final String TABLE_LOCAL_FONTS = "font";
    private static final String KEY_ID = "_id";
    private static final String KEY_MDATE = "mdate";
    private static final String KEY_DESC = "description";
    private static final String KEY_META = "meta";
    private static final String KEY_FILE = "filename";
    /**
     * Built once from the first context passed to getContentUri and reused for all later calls.
     */
    private static Uri contentUri = null;

    private SQLiteOpenHelper dbHelper;
    /**
     * Static, so listeners are shared by every provider instance and stay registered until
     * removed; entries are cast to FontChangeListener when used.
     */
    private static ArrayList changeListeners = new ArrayList();
    
    private static final int MULTIPLE_FONT = 1;
    private static final int SINGLE_FONT = 2;
    private static final String LOCAL_FONTS_PATH = "font_files";

    private UriMatcher uriMatcher;

    /**
     * Queries all rows through the resolver and returns them as FontInfo objects in cursor order;
     * a null cursor yields an empty list.
     */
    public static ArrayList getFontList(Context context) {
        ArrayList ret = new ArrayList();
        Cursor cs =
                context.getContentResolver().query(getContentUri(context), null, null, null, null);
        if (cs != null) {
            int rowCount = cs.getCount();

            // Each column must be present in the result, otherwise getColumnIndexOrThrow throws
            // IllegalArgumentException.
            int listID = cs.getColumnIndexOrThrow(KEY_ID);
            int listFile = cs.getColumnIndexOrThrow(KEY_FILE);
            int listDesc = cs.getColumnIndexOrThrow(KEY_DESC);
            int listMeta = cs.getColumnIndexOrThrow(KEY_META);
            int listMdate = cs.getColumnIndexOrThrow(KEY_MDATE);

            for (int i = 0; i < rowCount; i++) {
                cs.moveToPosition(i);
                String id = cs.getString(listID);
                String filename = cs.getString(listFile);
                // The description column is read as a long, matching its LONG declaration in
                // FontDbHelper.
                long desc = cs.getLong(listDesc);
                String meta = cs.getString(listMeta);
                String mdate = cs.getString(listMdate);
                ret.add(new FontInfo(id, filename, desc, meta, mdate));
            }

            cs.close();
        }
        return ret;
    }

    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".font";
    }

    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            contentUri = Uri.parse("content://" + getAuthority(context) + "/" + LOCAL_FONTS_PATH);
        }

        return contentUri;
    }

    /** Registers a listener that insert and delete call after rows change. */
    public static void addFontChangeListener(FontChangeListener listener) {
        changeListeners.add(listener);
    }

    public static void removeFontChangeListener(FontChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public int delete(Uri uri, String wheres, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case MULTIPLE_FONT:
                count = db.delete(TABLE_LOCAL_FONTS, wheres, whereArgs);
                break;

            case SINGLE_FONT:
                // path segments are ["font_files", "<id>"]
                String id = uri.getPathSegments().get(1);
                
                // The "/#" pattern matches only digits, so id is always numeric when concatenated
                // into the clause. The caller's condition, if any, must hold too.
                String idClause = KEY_ID + "=" + id + (wheres != null && wheres.length() > 0 ? " AND (" + wheres + ")" : "");
                count = db.delete(TABLE_LOCAL_FONTS, idClause, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers and listeners hear nothing when no row matched.
        if (count > 0) {
            Uri notifyUri = uri;
            getContext().getContentResolver().notifyChange(notifyUri, null);
            
            if(changeListeners.size() != 0) {
            	for(int i = 0; i < changeListeners.size(); i++) {
            		FontChangeListener listener = (FontChangeListener) changeListeners.get(i);
            		listener.onFontsChanged();
            	}
            }
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either path.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != MULTIPLE_FONT) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Works on a copy so the caller's values are left unchanged; null values become an empty
        // set.
        ContentValues cv = (values != null) ? new ContentValues(values) : new ContentValues();
        // desc holds the incoming _id; if values carry no _id, String.valueOf turns the null into
        // the text "null".
        String desc = cv.getAsString(KEY_ID);
        // Removing any row with the same id makes the insert a replace; if a row is removed,
        // delete fires its own notifications, so listeners hear twice.
        delete(uri, KEY_ID + "=? COLLATE NOCASE", new String[] { String.valueOf(desc) });

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(TABLE_LOCAL_FONTS, "", cv);
        // SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException.
        if (rowId > 0) {
            Uri nUri = ContentUris.withAppendedId(getContentUri(getContext()), rowId);
            // Notifies the collection URI, not the new row's nUri.
            getContext().getContentResolver().notifyChange(uri, null);
            
            if(changeListeners.size() != 0) {
            	for(int i = 0; i < changeListeners.size(); i++) {
            		FontChangeListener listener = (FontChangeListener) changeListeners.get(i);
            		listener.onFontsChanged();
            	}
            }
            
            return nUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new FontDbHelper(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        uriMatcher.addURI(authority, LOCAL_FONTS_PATH, MULTIPLE_FONT);
        // The # wildcard matches only digits, so SINGLE_FONT URIs always end in a numeric id.
        uriMatcher.addURI(authority, LOCAL_FONTS_PATH + "/#", SINGLE_FONT);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where,
            String[] whereArgs, String sortOrder) {
        if (uriMatcher.match(uri) != MULTIPLE_FONT) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_LOCAL_FONTS);

        // With orderBy null, rows come back in SQLite's default order.
        String orderBy = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, where, whereArgs, null, null, orderBy);

        // Ties the cursor to the request URI so that notifyChange calls on that URI let the
        // cursor's observers refresh.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        if (uriMatcher.match(uri) != MULTIPLE_FONT) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(TABLE_LOCAL_FONTS, values, where, whereArgs);
        // Notifies the resolver even when no row changed, and never calls the FontChangeListener
        // list.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
