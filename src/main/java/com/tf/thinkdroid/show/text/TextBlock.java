package com.tf.thinkdroid.show.text;

import java.awt.geom.Rectangle2D;

import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.LinePosition;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TabStopList;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.show.DensityUtil;

/**
 * A block of laid-out text: a line of a paragraph, or (as a {@link LayoutBlock}) a paragraph or
 * the whole document. Positions are pixels relative to the parent block.
 */
public abstract class TextBlock {

    private final TextBlock parent;

    private final TextRun run;

    private float x, y, width, height, offsetX;

    protected TextBlock(TextBlock parent, TextRun run) {
        this.parent = parent;
        this.run = run;
    }

    public TextBlock getParent() {
        return parent;
    }

    /** The text run (paragraph or root) this block lays out. */
    public TextRun getRun() {
        return run;
    }

    public TextRun getTextRun() {
        return run;
    }

    public RootView getRootView() {
        return parent != null ? parent.getRootView() : null;
    }

    public TextStory getDocLayout() {
        return parent != null ? parent.getDocLayout() : null;
    }

    public TextStory getStory() {
        return getDocLayout();
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /** The left edge of this block within the block it is drawn from. */
    public float getLeftOffset() {
        return x + offsetX;
    }

    public float getTopOffset() {
        return y;
    }

    public int getChildCount() {
        return 0;
    }

    /** The first index of the story this block lays out. */
    public int getStartIndex() {
        return run.getStart();
    }

    /** The index after the last one this block lays out. */
    public int getEndIndex() {
        return run.getEnd();
    }

    public TextBlock getChild(int index) {
        return null;
    }

    /** The width the content takes. */
    public float getContentWidth() {
        return width;
    }

    /** The height this block advances the next one by. */
    public float getVerticalSpacing() {
        return height;
    }

    public float getLineHeight() {
        return getVerticalSpacing();
    }

    /** The index of this line among the lines of its paragraph. */
    public int getLineNumber() {
        if (parent == null) {
            return 0;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChild(i) == this) {
                return i;
            }
        }
        return 0;
    }

    public boolean isVertical() {
        RootView root = getRootView();
        return root != null && root.isVertical();
    }

    public FlowDirection getDirection() {
        return FlowDirection.topToBottom;
    }

    public void layout(float maxWidth) {
    }

    /** Draws this block with the given origin of the block it is drawn from. */
    public void paint(PaintContext context, Rectangle2D bounds, float originX, float originY) {
        draw(context, bounds, originX, originY);
    }

    public void draw(PaintContext context, Rectangle2D bounds, float originX, float originY) {
    }

    public TextRange hitTest(float lineStartX, float top, float x, float y) {
        return null;
    }

    public Rectangle2D.Float getCharBounds(float left, float top, int index, LinePosition position) {
        return null;
    }

    public void release() {
    }

    // paragraph formats

    /** The factor the line's height is spaced by (the paragraph's line spacing). */
    public float getScaleFactor() {
        int spacing = ParagraphUtils.getLineSpacing(run);
        return spacing > 0 ? percent(spacing) : 1f;
    }

    /** The space before a paragraph whose first line is of the height. */
    public float scaleLineHeight(float lineHeight) {
        return space(ParagraphUtils.getSpacingBefore(run), lineHeight);
    }

    /** The space after a paragraph whose last line is of the height. */
    public float scaleParagraphGap(float lineHeight) {
        return space(ParagraphUtils.getSpacingAfter(run), lineHeight);
    }

    /** Percent values may be written in 1000ths of a percent. */
    private static float percent(int value) {
        return value > 1000 ? value / 100000f : value / 100f;
    }

    /** Positive: a part of the line height; negative: hundredths of a point. */
    private static float space(int value, float lineHeight) {
        if (value > 0) {
            return lineHeight * percent(value);
        }
        return value < 0 ? DensityUtil.scale(-value / 100f) : 0;
    }

    public boolean isFieldAt(int index) {
        TextStory story = getStory();
        return story != null && index < story.getLength() && ParagraphUtils.hasAttribute(story.getCharacterRun(index));
    }

    public boolean isTextBoxRun(int lineIndex) {
        return isFieldAt(run.getStart() + lineIndex);
    }

    /** Whether the line is spread over the width: any line of a justified paragraph but its last. */
    public boolean isJustifiable() {
        int align = ParagraphUtils.getAlignment(run);
        return (align == 3 || align == 4) && parent != null && getLineNumber() < parent.getChildCount() - 1;
    }

    // tabs

    public TabStopList getTabStopList() {
        return ParagraphUtils.getTabStops(run);
    }

    /** The default tab width in pixels. */
    public float getGridSize() {
        CharFormat format = run;
        return Math.max(1f, DensityUtil.toPixels(ParagraphUtils.getDefaultTabSize(format)));
    }

    protected float roundUpToGrid(float offset, float tabWidth) {
        float grid = getGridSize();
        return grid * ((int) (offset / grid) + 1);
    }

    /** The distance from x to the next tab stop (or default tab position). */
    protected float getTabWidth(float x, float wrapWidth, boolean outer) {
        TabStop stop = findTabStop(x);
        if (stop != null) {
            return DensityUtil.toPixels(stop.getPosition()) - x;
        }
        return roundUpToGrid(x, wrapWidth) - x;
    }

    /** How the text after the tab at x is aligned: 1 left, 2 centred, 3 right, 4 decimal. */
    public int getTabAlignment(float x, float wrapWidth, boolean outer) {
        TabStop stop = findTabStop(x);
        return stop != null ? stop.getAlignment() + 1 : 1;
    }

    public boolean canFitTab(float x, float wrapWidth, boolean outer) {
        return x + getTabWidth(x, wrapWidth, outer) <= wrapWidth;
    }

    private TabStop findTabStop(float x) {
        TabStopList stops = getTabStopList();
        return stops != null ? stops.findTabStop(DensityUtil.fromPixels(x)) : null;
    }
}
