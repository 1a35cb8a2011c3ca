/*
 * Serves stored attachment files to other components through content URIs that getAttachmentUri
 * builds from an account's UUID and an attachment id. openFile and query both resolve a URI
 * through fileOf, which finds the account in Preferences and asks its local store for the
 * attachment file. fileOf turns every failed lookup into FileNotFoundException. openFile returns a
 * read-only descriptor, query returns one name-and-size row or an empty cursor, and insert, update
 * and delete change nothing.
 */
package com.zenrivio.apps.easmail.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Gives the attachments and inline images that the program keeps to its own screens and the
 * viewer: content://.../ACCOUNT_UUID/ID opens the file of attachment ID of that account.
 */
public class AttachmentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.zenrivio.apps.easmail.attachmentprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The UUID becomes the first path segment and the id the second, the order in which fileOf
     * reads them; for id 42 the path ends in /UUID/42.
     */
    public static Uri getAttachmentUri(Account account, long id) {
        return CONTENT_URI.buildUpon().appendPath(account.getUuid()).appendPath(Long.toString(id)).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Segments past the second are ignored. A missing account, a file that does not exist, a store
     * error or a non-numeric id such as "x" each end as FileNotFoundException, so callers handle a
     * single exception type.
     */
    private File fileOf(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            throw new FileNotFoundException(uri.toString());
        }
        Account account = Preferences.getPreferences(getContext()).getAccount(segments.get(0));
        if (account == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            File file = account.getLocalStore().getAttachmentFile(Long.parseLong(segments.get(1)));
            if (!file.exists()) {
                throw new FileNotFoundException(uri.toString());
            }
            return file;
        } catch (MessagingException e) {
            throw new FileNotFoundException(e.getMessage());
        } catch (NumberFormatException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is not consulted; the descriptor is read-only whatever the caller asks
        // for.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The column names follow the OpenableColumns convention. Projection, selection and sort
        // order are ignored, and a URI that cannot be resolved yields a cursor with no rows rather
        // than null.
        MatrixCursor c = new MatrixCursor(new String[] { "_display_name", "_size" });
        try {
            File f = fileOf(uri);
            c.addRow(new Object[] { f.getName(), f.length() });
        } catch (FileNotFoundException e) {
            // no row
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
