/*
 * Builds a horizontal bar in code: an icon, a title that takes the free width, a hidden progress
 * spinner and a row that holds the items. Items are found by the id they were added under. The
 * state setters look an item up in the item row and change its view directly, and do nothing when
 * the id is not there. The viewer and limited flags only decide whether the title shows in
 * portrait.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;

/**
 * The program's own action bar view: an icon and a title on the left, then a progress indicator and
 * the item buttons, each of which runs the activity's action with its id.
 */
public class Actionbar extends LinearLayout implements IActionbar {

    /**
     * Added first, so it is child 0 of the bar.
     */
    private final ImageView titleImage;
    private final TextView title;
    private final ProgressBar progress;
    private final LinearLayout itemArea;
    /**
     * Both flags feed setActionbarTitleVisibility, and each setter re-evaluates it at once.
     */
    private boolean viewerMode;
    private boolean limitedMode;

    public Actionbar(Context context) {
        this(context, null);
    }

    public Actionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleImage = new ImageView(context);
        addView(titleImage);
        title = new TextView(context);
        title.setSingleLine(true);
        // A width of 0 with weight 1 lets the title take all the width the other children leave,
        // which pushes the spinner and the items to the right end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        // Starts hidden, and GONE also frees its space until setProgressIndicatorVisibility shows
        // it.
        progress.setVisibility(GONE);
        addView(progress);
        itemArea = new LinearLayout(context);
        addView(itemArea);
    }

    /**
     * Setting the id on the view is what lets findActionItemById, and so every per-id setter,
     * reach the item later.
     */
    private void addItem(int id, View item) {
        item.setId(id);
        itemArea.addView(item);
    }

    @Override
    public void addColorItem(int id, Drawable color, boolean hasNoneMenu, boolean hasTransparentMenu,
            boolean hasAutomaticMenu, Boolean isTransparent, boolean isImage) {
        addItem(id, new TouchColorButton(getContext(), null, id, null, color, hasNoneMenu, hasTransparentMenu,
                hasAutomaticMenu, true, isImage));
    }

    @Override
    public void addIconButton(Integer id, String text, Drawable icon) {
        // For a null id, id.intValue() throws NullPointerException before anything is added. The
        // text is also set as the content description for accessibility services.
        TouchColorButton button = new TouchColorButton(getContext(), null, id.intValue(), text, icon, false, false,
                false, false, true);
        button.setContentDescription(text);
        addItem(id.intValue(), button);
    }

    @Override
    public void addTitleIconButton(Integer id, String text, Drawable icon) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        button.setOnClickListener(new TouchColorButton.ActionClick(id.intValue()));
        addItem(id.intValue(), button);
    }

    @Override
    public View findActionItemById(int id) {
        // Searches only the item row, so the icon and the title are never returned; an unknown id
        // gives null.
        return itemArea.findViewById(id);
    }

    @Override
    public void hideActionbarItems() {
        itemArea.setVisibility(GONE);
    }

    @Override
    public void showActionbarItems() {
        itemArea.setVisibility(VISIBLE);
    }

    @Override
    public void onCongifurationChanged(int orientation) {
        setActionbarTitleVisibility(orientation);
    }

    @Override
    public void setActionbarTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setActionbarTitleTextColor(int color) {
        title.setTextColor(color);
    }

    /**
     * In portrait the title shows only in viewer or limited mode.
     */
    @Override
    public void setActionbarTitleVisibility(int orientation) {
        // Example: portrait with both modes off gives false, so the title is INVISIBLE; any other
        // orientation, or either mode on, gives VISIBLE. INVISIBLE keeps the title's space, so the
        // items don't move.
        boolean shown = viewerMode || limitedMode || orientation != Configuration.ORIENTATION_PORTRAIT;
        title.setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setTitleImage(int resId) {
        titleImage.setImageResource(resId);
    }

    @Override
    public void setProgressIndicatorVisibility(boolean visible, int orientation) {
        progress.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The bar has one row; the split mode of the platform's bar doesn't apply.
     */
    @Override
    public void setSplitMode(boolean splitMode) {
    }

    /**
     * The bar shows the items that were added to it, whatever the set.
     */
    @Override
    public void setUISet(int uiSet) {
    }

    @Override
    public void setViewerMode(boolean viewerMode) {
        this.viewerMode = viewerMode;
        // Reads the current orientation from resources because the caller gives none, so the title
        // updates without waiting for a configuration change.
        setActionbarTitleVisibility(getResources().getConfiguration().orientation);
    }

    @Override
    public void setLimitedMode(boolean limitedMode) {
        this.limitedMode = limitedMode;
        setActionbarTitleVisibility(getResources().getConfiguration().orientation);
    }

    @Override
    public void setIcon(int id, Drawable icon) {
        View item = findActionItemById(id);
        // Only ImageView items take an icon; others, such as the plain Button of
        // addTitleIconButton, are left as they are.
        if (item instanceof ImageView) {
            ((ImageView) item).setImageDrawable(icon);
        }
    }

    @Override
    public void setEnabled(int id, boolean enabled) {
        View item = findActionItemById(id);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public boolean isEnabled(int id) {
        View item = findActionItemById(id);
        // An id with no item counts as disabled.
        return item != null && item.isEnabled();
    }

    @Override
    public void setSelected(int id, boolean selected) {
        View item = findActionItemById(id);
        if (item != null) {
            item.setSelected(selected);
        }
    }

    @Override
    public void setSelected(int id, Object selected) {
        View item = findActionItemById(id);
        // The object form is passed on only to TouchColorButton items, and other views ignore it.
        if (item instanceof TouchColorButton) {
            ((TouchColorButton) item).setSelected(selected);
        }
    }

    @Override
    public void setItemVisibility(int id, int visibility) {
        View item = findActionItemById(id);
        if (item != null) {
            item.setVisibility(visibility);
        }
    }
}
