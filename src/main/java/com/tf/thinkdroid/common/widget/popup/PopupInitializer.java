package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.content.res.Resources;

import com.tf.thinkdroid.R;

/**
 * The sizes and colors of the viewer's popups (the dictionary popup and the submenus), read once from
 * the resources of the first activity that starts.
 */
public final class PopupInitializer {

    private static int[] colors;
    private static float popupWidth;
    private static float popupHeight;
    private static float popupMargin;
    private static int captionHeight;
    private static float captionTextSize;
    private static int captionTextColor;

    private PopupInitializer() {
    }

    public static synchronized void init(Context context) {
        if (colors != null) {
            return;
        }
        Resources res = context.getResources();
        colors = new int[] { res.getColor(R.color.s_drop_popup_border), res.getColor(R.color.s_drop_popup_background),
                res.getColor(R.color.s_drop_popup_arrow) };
        popupWidth = res.getDimension(R.dimen.dictionary_width);
        popupHeight = res.getDimension(R.dimen.dictionary_height);
        popupMargin = res.getDimension(R.dimen.popupwindow_arrowsize);
        captionHeight = res.getDimensionPixelSize(R.dimen.captionbar_height);
        captionTextSize = res.getDimension(R.dimen.spopup_selected_tab_name_text_size) / res.getDisplayMetrics().scaledDensity;
        captionTextColor = res.getColor(R.color.s_tab_name_selected);
    }

    /**
     * The stroke, fill and arrow colors of a popup.
     */
    public static int[] getColors() {
        return colors;
    }

    public static float getPopupWidth() {
        return popupWidth;
    }

    public static float getPopupHeight() {
        return popupHeight;
    }

    public static float getPopupMargin() {
        return popupMargin;
    }

    public static int getCaptionHeight() {
        return captionHeight;
    }

    /**
     * In scaled pixels, as TextView.setTextSize(float) takes it.
     */
    public static float getCaptionTextSize() {
        return captionTextSize;
    }

    public static int getCaptionTextColor() {
        return captionTextColor;
    }
}
