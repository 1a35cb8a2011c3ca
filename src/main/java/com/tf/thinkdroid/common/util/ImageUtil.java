package com.tf.thinkdroid.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tf.thinkdroid.R;

/**
 * The images and colors of the text cursor (caret) and of selected text in a viewer's document.
 */
public final class ImageUtil {

    /** The viewers by type: 1 spreadsheet, 2 word processor, 3 presentation, else PDF. */
    private static final int[] HANDLES = { R.drawable.text_select_handle_calc, R.drawable.text_select_handle_write,
        R.drawable.text_select_handle_show };

    private static Bitmap caretBitmap;
    private static int caretColor = Color.rgb(0x33, 0x66, 0xcc);
    private static int highlightColor = Color.argb(0x66, 0x33, 0x99, 0xff);

    private ImageUtil() {
    }

    /**
     * Loads the caret of the viewer of the given type.
     */
    public static void init(int type, Resources res) {
        int id = type >= 1 && type <= HANDLES.length ? HANDLES[type - 1] : R.drawable.text_select_handle_pdf;
        caretBitmap = BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap getCaretBitmap() {
        return caretBitmap;
    }

    public static int getCaretWidth() {
        return caretBitmap == null ? 0 : caretBitmap.getWidth();
    }

    public static int getCaretHeight() {
        return caretBitmap == null ? 0 : caretBitmap.getHeight();
    }

    public static int getCaretColor() {
        return caretColor;
    }

    public static int getHighlightColor() {
        return highlightColor;
    }
}
