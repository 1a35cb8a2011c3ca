package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.tf.thinkdroid.common.app.ErrorActivity;
import com.tf.thinkdroid.common.app.TFApplication;

import office.docio.DocumentSession;
import office.docio.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the document that an Intent names and builds the Intents that the viewers start: the error
 * screen, and sending or sharing a document.
 */
public final class IntentUtil {

    public static final String EXTRA_TITLE = "com.tf.intent.extra.TITLE";
    public static final String EXTRA_MESSAGE = "com.tf.intent.extra.MESSAGE";
    public static final String EXTRA_CAUSE = "com.tf.intent.extra.CAUSE";

    private IntentUtil() {
    }

    /**
     * @return the path of a file Uri in the Intent, or null for another Uri
     */
    public static String getFilePath(ContentResolver resolver, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return null;
        }
        return uri.getPath();
    }

    /**
     * @return the name of the document that the Intent names: a file's name, or the display name that a
     *         content provider gives
     */
    public static String getFileName(ContentResolver resolver, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String path = getFilePath(resolver, intent);
        if (path != null) {
            return new File(path).getName();
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a provider that can't tell the name: the Uri's last segment stands for it
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    public static String getDisplayName(ContentResolver resolver, Intent intent) {
        return getFileName(resolver, intent);
    }

    public static String getTitle(ContentResolver resolver, Intent intent) {
        return getFileName(resolver, intent);
    }

    /**
     * Opens the document at the Uri: a file in place, other content copied into the session.
     */
    public static RoBinary openBinary(ContentResolver resolver, Uri uri, DocumentSession session) {
        if ("file".equals(uri.getScheme())) {
            return RoBinary.createFileRoBinary(new File(uri.getPath()));
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            try {
                return RoBinary.copyFrom(in, "contents", session);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + uri, e);
        }
    }

    public static RoBinary getBinary(ContentResolver resolver, Uri uri, DocumentSession session) {
        return openBinary(resolver, uri, session);
    }

    /**
     * An Intent for the screen that shows an error and ends the viewer.
     */
    public static Intent createErrorIntent(String title, String message, Throwable cause, Context parent) {
        Intent intent = new Intent(parent, ErrorActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (cause != null) {
            intent.putExtra(EXTRA_CAUSE, cause.toString());
        }
        return intent;
    }

    public static Intent createAlertIntent(String title, String message, Throwable cause, Context parent) {
        return createErrorIntent(title, message, cause, parent);
    }

    /**
     * An Intent that sends the document at the Uri, with the title as its subject.
     */
    public static Intent createSendIntent(Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(ExtensionUtils.getMimeTypeOfName(uri.getLastPathSegment()));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    /**
     * An Intent that mails the activity's document, with the given subject.
     */
    public static Intent createMailIntent(Activity activity, String subject) {
        return createSendIntent(activity.getIntent().getData(), subject);
    }

    /**
     * An Intent that shares the document at the Uri under its file name.
     */
    public static Intent createShareIntent(Uri uri, String fileName, Context context) {
        TFApplication application = (TFApplication) context.getApplicationContext();
        return application.createShareIntent(uri, fileName, ExtensionUtils.getMimeTypeOfName(fileName));
    }

    /**
     * An Intent that tells others about the program: its title and the address of its page.
     */
    public static Intent createShareAppIntent(String title, String url, Uri image, int iconResId, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        return intent;
    }

    /**
     * The address of the program's page in the store, for a browser.
     */
    public static String getAppUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
