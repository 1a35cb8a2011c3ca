package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * The Intents for the print app: it takes a folder of page images (print), or a folder or a file to
 * preview and print, and answers with result code 1 when the viewer is to print.
 */
public final class PrintSupportUtil {

    public static final String ACTION_PRINT = "com.tf.intent.action.PRINT";
    public static final String ACTION_PRINT_PREVIEW = "com.tf.intent.action.PRINT_PREVIEW";
    public static final String EXTRA_TITLE = "com.tf.intent.extra.PRINT_TITLE";
    public static final String EXTRA_CONVERT = "com.tf.intent.extra.PRINT_CONVERT";

    private PrintSupportUtil() {
    }

    /**
     * @return whether a print app is installed
     */
    public static boolean isPrintSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(new Intent(ACTION_PRINT), 0).isEmpty()
                || !pm.queryIntentActivities(new Intent(ACTION_PRINT_PREVIEW), 0).isEmpty();
    }

    public static boolean isPrintable(Context context) {
        return isPrintSupported(context);
    }

    public static boolean isPrintEnabled(Context context) {
        return isPrintSupported(context);
    }

    public static boolean isPrintBlocked(Context context) {
        return !isPrintSupported(context);
    }

    /**
     * An Intent that prints the page images in the folder.
     */
    public static Intent createPrintIntent(String imageDirectory, String title) {
        Intent intent = new Intent(ACTION_PRINT);
        intent.setData(Uri.fromFile(new File(imageDirectory)));
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * An Intent that previews the page images in the folder.
     */
    public static Intent createPreviewIntent(String imageDirectory, String title) {
        Intent intent = new Intent(ACTION_PRINT_PREVIEW);
        intent.setData(Uri.fromFile(new File(imageDirectory)));
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * An Intent that previews a document file; with convert, the print app is to convert it first.
     */
    public static Intent createFilePreviewIntent(File file, String mimeType, boolean convert) {
        Intent intent = new Intent(ACTION_PRINT_PREVIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.putExtra(EXTRA_TITLE, file.getName());
        intent.putExtra(EXTRA_CONVERT, convert);
        return intent;
    }

    public static String getMimeType(String extension) {
        return ExtensionUtils.getMimeType(extension);
    }
}
