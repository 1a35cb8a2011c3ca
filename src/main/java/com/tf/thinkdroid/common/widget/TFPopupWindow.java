/*
 * Sets a frame as the window's content and keeps a scroll view inside it, so content given through
 * setContentView lands in the scroll view instead of replacing the frame. The window's size and
 * the scroll view's size are set separately. Scroll buttons are made on the first
 * setScrollButtonDrawable call and laid over the frame's right corners. Each one scrolls by the
 * scroll view's current height.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

/**
 * A popup whose content scrolls inside a wrapper of a given size, with optional buttons that scroll
 * it up and down by a page.
 */
public class TFPopupWindow extends PopupWindow {

    private final FrameLayout frame;
    private final ScrollView wrapper;
    private ImageView upButton;
    private ImageView downButton;

    public TFPopupWindow(Context context) {
        super(context);
        frame = new FrameLayout(context);
        wrapper = new ScrollView(context);
        frame.addView(wrapper);
        // Calls the super method directly because the override below would put the frame inside
        // the scroll view.
        super.setContentView(frame);
    }

    public void setPopupWidth(int width) {
        setWidth(width);
    }

    public void setPopupHeight(int height) {
        setHeight(height);
    }

    public View getContentWrapper() {
        return wrapper;
    }

    @Override
    public void setContentView(View content) {
        // The wrapper is null only while the superclass constructor runs, before the field is set,
        // and any content given then goes to the window itself.
        if (wrapper == null) {
            super.setContentView(content);
            return;
        }
        // A ScrollView holds one child and throws if given a second, so the old content is removed
        // first.
        wrapper.removeAllViews();
        wrapper.addView(content);
    }

    public void setContentSize(int width, int height) {
        // Sizes the scroll view within the frame; the window size comes from setPopupWidth and
        // setPopupHeight.
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void setScrollButtonDrawable(Drawable up, Drawable down) {
        // The buttons are made only once, and later calls just change their images.
        if (upButton == null) {
            upButton = scrollButton(Gravity.TOP | Gravity.RIGHT, -1);
            downButton = scrollButton(Gravity.BOTTOM | Gravity.RIGHT, 1);
        }
        upButton.setImageDrawable(up);
        downButton.setImageDrawable(down);
    }

    private ImageView scrollButton(int gravity, final int direction) {
        ImageView button = new ImageView(frame.getContext());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the wrapper 300 pixels high, the up button (direction -1) scrolls
                // by -300 and the down button by 300.
                wrapper.smoothScrollBy(0, direction * wrapper.getHeight());
            }
        });
        // Added after the wrapper, so the frame draws the button above the content.
        frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }
}
