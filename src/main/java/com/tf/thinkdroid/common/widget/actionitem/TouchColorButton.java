package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

/**
 * An action bar button that runs the activity's action with its id. An icon button shows whether it
 * is selected; a color item shows its chosen color as a bar under the icon.
 */
public class TouchColorButton extends ImageButton {

    /**
     * Runs the action that the activity holds under an item id.
     */
    public static class ActionClick implements View.OnClickListener {
        private final int id;

        public ActionClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (v.getContext() instanceof ActionFrameWorkActivity) {
                Action action = ((ActionFrameWorkActivity) v.getContext()).getAction(id);
                if (action != null) {
                    action.onClick(v);
                }
            }
        }
    }

    private final Paint barPaint = new Paint();
    private final boolean none;
    private final boolean transparent;
    private final boolean automatic;
    private final boolean selectedItemVisible;
    private final boolean iconButton;
    private Object selectedValue;

    public TouchColorButton(Context context, AttributeSet attrs, int id, String title, Drawable icon, boolean none,
            boolean transparent, boolean automatic, boolean selectedItemVisible, boolean iconButton) {
        super(context, attrs);
        setId(id);
        setImageDrawable(icon);
        setContentDescription(title);
        this.none = none;
        this.transparent = transparent;
        this.automatic = automatic;
        this.selectedItemVisible = selectedItemVisible;
        this.iconButton = iconButton;
        setOnClickListener(new ActionClick(id));
    }

    /**
     * A Boolean selects an icon button; a color (an Integer) is the value of a color item.
     */
    public void setSelected(Object value) {
        selectedValue = value;
        if (value instanceof Boolean) {
            setSelected(((Boolean) value).booleanValue());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!iconButton && selectedItemVisible && selectedValue instanceof Integer) {
            int color = ((Integer) selectedValue).intValue();
            if (transparent && Color.alpha(color) == 0 || none && color == Color.TRANSPARENT) {
                return;
            }
            barPaint.setColor(automatic && color == -1 ? Color.BLACK : color);
            int h = Math.max(2, getHeight() / 8);
            canvas.drawRect(getPaddingLeft(), getHeight() - getPaddingBottom() - h, getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom(), barPaint);
        }
    }
}
