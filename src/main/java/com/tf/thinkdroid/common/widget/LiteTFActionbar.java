package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The small action bar of the lite controller: an icon, a title and icon buttons.
 */
public class LiteTFActionbar extends Actionbar {

    public LiteTFActionbar(Context context) {
        super(context);
    }

    public void addActionIconButton(Integer id, Drawable icon) {
        addIconButton(id, null, icon);
    }

    public void setTitle(String title) {
        setActionbarTitle(title);
    }

    public void setIcon(Drawable icon) {
        ((ImageView) getChildAt(0)).setImageDrawable(icon);
    }
}
