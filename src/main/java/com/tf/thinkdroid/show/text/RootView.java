package com.tf.thinkdroid.show.text;

import java.awt.geom.Rectangle2D;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.common.imageutil.CancelCheck;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TextStory;

/**
 * The laid-out text of a story in a box of a width and height (pixels): it lays the story's
 * paragraphs out into lines and draws them.
 */
public class RootView {

    private final Context context;

    private TextStory story;

    private final float width;

    private final float height;

    private final float fontScale;

    private float zoom = 1f;

    private DocumentLayout layout;

    private CancelCheck cancelCheck;

    private final TextViewState state = new TextViewState();

    public RootView(Context context, TextStory story, float width, float height, float fontScale) {
        this.context = context;
        this.story = story;
        this.width = width;
        this.height = height;
        this.fontScale = fontScale;
    }

    public Context getContext() {
        return context;
    }

    public TextStory getStory() {
        return story;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getFontScale() {
        return fontScale;
    }

    /** Whether the text of the story's shape runs vertically. */
    public boolean isVertical() {
        Shape shape = story != null ? story.getContainer() : null;
        TextFormat format = shape != null ? shape.getTextFormat() : null;
        return format != null && format.getTextDirection() != 0;
    }

    public void setCancelInfo(CancelCheck check) {
        this.cancelCheck = check;
    }

    /** Lays the text out (again). */
    public void layout() {
        if (layout != null) {
            layout.release();
        }
        layout = new DocumentLayout(story, this);
        layout.layout(width);
    }

    public void doLayout() {
        layout();
    }

    public void layoutContent() {
        layout();
    }

    public void layoutText() {
        layout();
    }

    public void requestLayout() {
        layout();
    }

    private DocumentLayout getLayout() {
        if (layout == null) {
            layout();
        }
        return layout;
    }

    public float getContentWidth() {
        return getLayout().getContentWidth();
    }

    public float getContentHeight() {
        return getLayout().getVerticalSpacing();
    }

    public float getTextWidth() {
        return getContentWidth();
    }

    public float getTextHeight() {
        return getContentHeight();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Draws the laid-out text with its top left at the canvas's origin. */
    public void draw(Canvas canvas) {
        PaintContext context = new PaintContext(canvas, cancelCheck);
        Rectangle2D bounds = new Rectangle2D.Float(-width, -getContentHeight(), width * 3 + 1,
                Math.max(height, getContentHeight()) * 3 + 1);
        getLayout().paint(context, bounds, 0, 0);
    }

    /** The caret of text being edited. */
    public static class CaretState {

        private boolean visible;

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /** The viewer shows no caret: null. */
    public CaretState getCaretState() {
        return null;
    }

    public TextViewState getTextViewState() {
        return state;
    }

    /** The tab settings of the text being edited; none in the viewer. */
    public TabSet getTabSet() {
        return null;
    }

    /** The range that the layout's hit test finds at the point (pixels from the text's top left). */
    public TextRange rangeAt(int x, int y) {
        return getLayout().hitTest(0, 0, x, y);
    }

    public void release() {
        if (layout != null) {
            layout.release();
            layout = null;
        }
    }

    public void dispose() {
        release();
        story = null;
    }
}
