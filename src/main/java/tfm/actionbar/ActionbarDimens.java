/*
 * Reads action bar sizes, margins and title text settings from the application resources through
 * static getters. init must be called with a Context before any getter, because every getter reads
 * the static resources field, which starts out null. The integer getters return the integer
 * resource unchanged. The dimension getters return getDimension's pixel value cut to an int.
 */
package tfm.actionbar;

import android.content.Context;
import android.content.res.Resources;

import com.tf.thinkdroid.R;

public class ActionbarDimens {

    /**
     * Set only by init and shared by all getters; calling init again changes the source for every
     * later read.
     */
    private static Resources resources;

    public static int getTitleTextSize() {
        // Title size, style, color and alignment are stored as plain integer resources, not as
        // dimension or color resources.
        return resources.getInteger(R.integer.actionbar_title_text_size);
    }

    public static void init(Context context) {
        resources = context.getResources();
    }

    public static int getTitleTextStyle() {
        return resources.getInteger(R.integer.actionbar_title_text_style);
    }

    /**
     * The color is read with getInteger, so the resource must be an integer resource, not a color
     * resource.
     */
    public static int getTitleTextColor() {
        return resources.getInteger(R.integer.actionbar_title_text_color);
    }

    public static int getTitleTextAlign() {
        return resources.getInteger(R.integer.actionbar_title_text_align);
    }

    public static int getLeftEdgeMargin() {
        // getDimension gives pixels already scaled for screen density; the cast drops the
        // fraction, so 10.7 px becomes 10.
        return (int) resources.getDimension(R.dimen.actionbar_left_edge_margin);
    }

    public static int getRightEdgeMargin() {
        return (int) resources.getDimension(R.dimen.actionbar_right_edge_margin);
    }

    public static int getPortraitItemRightMargin() {
        return (int) resources.getDimension(
                R.dimen.actionbar_portrait_item_right_margin);
    }

    public static int getLandscapeItemRightMargin() {
        return (int) resources.getDimension(
                R.dimen.actionbar_landscape_item_right_margin);
    }

    public static int getScribblePadLeftEdgeMargin() {
        return (int) resources.getDimension(
                R.dimen.scribble_pad_left_edge_margin);
    }

    public static int getScribblePadRightEdgeMargin() {
        return (int) resources.getDimension(
                R.dimen.scribble_pad_right_edge_margin);
    }

    public static int getScribblePadItemRightMargin() {
        return (int) resources.getDimension(
                R.dimen.scribble_pad_item_right_margin);
    }

    public static int getActionbarIconSize() {
        return (int) resources.getDimension(R.dimen.actionbar_icon_size);
    }

    public static int getActionbarItemWidth() {
        return (int) resources.getDimension(R.dimen.actionbar_item_width);
    }

    /**
     * ActionbarController.setParentView uses this as the bar's layout height.
     */
    public static int getActionbarItemHeight() {
        return (int) resources.getDimension(R.dimen.actionbar_item_height);
    }

    public static int getToggleButtonWidth() {
        return (int) resources.getDimension(R.dimen.actionbar_toggle_button_width);
    }

    public static int getTitleImageLeftMargin() {
        return (int) resources.getDimension(R.dimen.actionbar_title_image_left_margin);
    }

    public static int getTitleImageRightMargin() {
        return (int) resources.getDimension(R.dimen.actionbar_title_image_right_margin);
    }

    public static int getScribblePadCustomIconTopPadding() {
        return (int) resources.getDimension(R.dimen.scribble_pad_custom_icon_top_padding);
    }
    
    public static int getScribblePadCustomIconBottomPadding() {
        return (int) resources.getDimension(R.dimen.scribble_pad_custom_icon_bottom_padding);
    }
    
    public static int getScribblePadCustomIconHorizontalPadding() {
        return (int) resources.getDimension(R.dimen.scribble_pad_custom_icon_horizontal_padding);
    }

}
