/*
 * Represents one laid-out piece of a paragraph, often a list item, as a container of LineLayoutBox
 * lines. During layout, layoutVertically calls measureHeight, which resolves the indents and, for
 * the first piece, builds the ListLabel and reaches a tab stop past it through computeTabStop. The
 * result goes into topSpacing, the horizontal offset of the content that createRange, getBounds
 * and draw all add. When drawing, the border comes first, then the bullet image and tab leader
 * boxes, then the lines, then the caret marker and highlight underline, and last the number label.
 * offset and endOffset are relative to the start of the content element.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Color;
import android.graphics.Paint;

import com.tf.common.i18n.CharsetUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.common.util.StringUtils;
import com.tf.write.model.Affinity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ElementType;
import com.tf.write.model.ElementTypes;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.IndentCalculator;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.UsageListener;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.TabList;
import com.tf.write.util.FontUtil;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;

import tfm.border.BorderRenderer;
import app.text.format.ColorTable;
import app.text.format.FontResolver;
import app.layout.ShapeLayout;
import tfm.numbering.ListUtils;

public class ListItemView extends ContainerElement {

    /**
     * One shape is shared by every instance and drawn by drawBulletImage; the static block below
     * gives it a yellow fill once, when the class loads.
     */
    private static Shape bulletImage = new AutoShape(55);

    static {
        FillFormat fillFormat = new FillFormat();
        fillFormat.setColor(new MSOColor(java.awt.Color.YELLOW));
        bulletImage.setFillFormat(fillFormat);
    }

    /**
     * Stays -1 until setIndex is called; getPendingBreak returns this same value.
     */
    private int index = -1;

    /** if true, renderer draw bullet */
    private boolean bulletVisible = false;
    
    /** this item's offset from the base offset. */
    private int offset;
    
    /** this item's end offset from the base offset. */
    private int endOffset;
    
    /** the horizontal offset of the content, including the computed indent */
    private float topSpacing;

    /** the vertical space above the content */
    private float bottomSpacing;

    /** left margin */
    private float leftMargin;

    /** height of the plain text in the paragraph */
    private float lineHeight;

    /** the wrap width of the plain text in the paragraph */
    private float contentHeight;
    
    /** first line indent that is considered in rendering */
    private float firstLineIndent = 0;

    /** the wrap width that is considered when drawing border */
    private float wrapWidth = 0;

    /** if true, the top border is left out when drawing the border */
    private boolean drawTopBorder = true;

    /** if true, the bottom border is left out when drawing the border */
    private boolean drawBottomBorder = true;

    /* the paragraph border */
    private BorderProperties border = null;
    
    /** delta from the base Y */
    private float baseY;

    /** extra height */
    private float extraHeight;

    /** extra width */
    private float extraWidth;

    /** if true, the border continues the border of the previous item */
    private boolean suppressBorder = false;

    /** CACHED CHILDREN WIDTH */
    private float cachedChildrenWidth = 0;

    /** LIST LABEL */
    private ListLabel numberLabel;

    /**
     * Every measurement field keeps its default until the layout code calls the setters or
     * layoutVertically runs.
     */
    public ListItemView(ViewNode parent, ModelElement content) {
        super(parent, content);
    }

    /**
     * Returns a tab stop from current x-position.
     */
    private int computeTabStop(Lvl level, int firstIndent, int restIndent, int firstLineWidth, PropertiesPool propertiesPool) {
        TabList tabStops;
        int tabId = level.getParagraphPropertiesId();
        if (tabId != -1) {
            tabStops = propertiesPool.getParagraphProperties(tabId).getTabs();
        } else {
            int styleId = level.getParagraphStyleId();
            if (styleId != -1) {
                ParagraphStyle paragraphStyle = (ParagraphStyle) propertiesPool.getStyle(styleId);
                tabId = paragraphStyle.getParagraphPropertiesId();
                if (tabId != -1) {
                    tabStops = propertiesPool.getParagraphProperties(tabId).getTabs();
                } else {
                    tabStops = null;
                }
            } else {
                tabStops = null;
            }
        }
        
        int currentPosition = firstLineWidth + Math.abs(firstIndent + restIndent);
        int position = restIndent;

        if (tabStops != null && tabStops.getCount() >= 1) {
            // first tab position
            int tabPosition = tabStops.getTab(0).getPosition();
            // If the first tab lies before the target it is discarded by setting 0, so the loop
            // below moves on through tabs 1, 2 and so on.
            if (tabPosition < currentPosition) {
                tabPosition = 0;
            }
            int count = 1;
            while (tabPosition < currentPosition) {
                if (tabStops.getCount() >= count + 1) { // if tab index is in range
                    tabPosition = tabStops.getTab(count).getPosition();
                    count++;
                } else {
                    // Once the explicit tabs run out, the position advances in default tab stop
                    // steps from the last tab reached.
                    tabPosition += propertiesPool.getDefaults().getDefaultTabStop();
                }
            }
            
            // The hanging indent wins when it lies between the target and the found tab. Example:
            // restIndent 720, first tab at 1000, target 400; neither condition holds, so 720 is
            // returned.
            if (tabPosition < restIndent || currentPosition >= restIndent) {
                position = tabPosition;
            }
        } else if (restIndent < currentPosition) {
            int defaultTabStop = propertiesPool.getDefaults().getDefaultTabStop();
            position = defaultTabStop;
            while (currentPosition > position) {
                position += defaultTabStop;
            }
        }
        return position;
    }

    /**
     * 
     * @param x
     * @param numOffset
     * @param numAffinity
     * @param fractionalMetrics
     * @param letterSpacing
     * @return the x position of a given offset
     */
    public float findPosition(float x, int numOffset, Affinity numAffinity, boolean fractionalMetrics, boolean letterSpacing) {
        LineLayoutBox box;
        final int lines = getChildCount();

        for (int i = 0; i < lines; i++) {
            box = (LineLayoutBox) getChildAt(i);

            if (box.hasOffset(numOffset, numAffinity)) {
                return box.measureTextWidth(box.getPosX() + x, numOffset, numAffinity, fractionalMetrics, letterSpacing);
            } else {
                final int firstChildOffset = box.getStartOffset();
                if (numOffset < firstChildOffset) { // the offset is behind this line
                    return box.measureTextWidth(box.getPosX() + x, firstChildOffset, numAffinity, fractionalMetrics, letterSpacing);
                }
            }
        } // end for
        
        return x;
    }
    
    /**
     * Computes the indent of the first or the following lines and, for the first line,
     * creates the list label.
     * @param element
     * @param firstLine
     * @return
     */
    int measureHeight(ModelElement element, boolean firstLine) {
        if (firstLine) {
            bottomSpacing = ShapeLayout.computeIndent(element);
        }
        
        PropertiesPool pool = element.getPropertiesPool();
        int restBasis = 0;
        final UsageListener startIndent = new UsageListener();
        final UsageListener endIndent = new UsageListener();
        final int paraStyle = element.getPropertiesId();
        
        int firstBasis;

        if (paraStyle != -1) {
            ParagraphProperties para = pool.getParagraphProperties(paraStyle);
            // When the paragraph defines key 12 but not key 8 and its first-line indent is
            // positive, both indents are marked settled, with the rest indent at 0. This keeps the
            // calculators below from overwriting them.
            if (para.isDefined(12) && !para.isDefined(8) && (firstBasis = para.getFirstLineIndent()) > 0) {
                restBasis = 0;
                startIndent.markUsed();
                endIndent.markUsed();
            } else {
                firstBasis = 0;
            }
            if (startIndent.isUsed() == false) {
                firstBasis = IndentCalculator.computeFirstIndent(para, pool, startIndent);
            } // if

            if (endIndent.isUsed() == false) {
                restBasis = IndentCalculator.computeRestIndent(para, pool, endIndent);
            } // if
        } else {
            firstBasis = 0;
        }

        int firstLineIndent = 0;
        final ListProperties listProps = ParagraphPropertyResolver.getListProperties(element);
        
        // The list path is taken only for a list id above 0. If the level cannot be found, control
        // falls through to the final return of 0.
        if ((listProps != null) && (listProps.getListId() > 0)) {
            final Lvl level = ListUtils.getLevel(pool, listProps.getListId(), listProps.getLevelIndex());
            if (level != null) {
                if (startIndent.isUsed() == false) {
                    firstBasis = IndentCalculator.computeFirstIndent(listProps, pool, startIndent);
                }
                int listRestBasis;
                if (endIndent.isUsed() == false) {
                    listRestBasis = IndentCalculator.computeRestIndent(listProps, pool, endIndent);
                } else {
                    // If the paragraph already settled the rest indent, the list reuses that value
                    // instead of its own.
                    listRestBasis = restBasis;
                }

                if (firstLine) {
                    String text = listProps.getText();
                    // An empty text in the list properties falls back to the numbering's generated
                    // label for this paragraph.
                    if (text == null || text.length() == 0) {
                        text = this.getDocument().getNumbering().getLabelText(element);
                    }
                    if (text != null && text.length() > 0) {
                        numberLabel = new ListLabel(this, element, level, text, 0);

                        // tab stop position that is nearest from the end of the label
                        int width = computeTabStop(level, firstBasis, listRestBasis, (int) numberLabel.width, pool);
                        // labelOffset is how far left of the content start the label is drawn.
                        // Example: tab 720, firstBasis -360, listRestBasis 720 gives 720 - 360 =
                        // 360.
                        numberLabel.labelOffset = width - Math.abs(firstBasis + listRestBasis);
                        return width;
                    }
                    // With no label text, the first line still jumps to the first tab stop from
                    // zero width.
                    return computeTabStop(level, firstBasis, listRestBasis, 0, pool);
                }
                return listRestBasis;
            }
        } else if (firstLine) {
            if (endIndent.isUsed() == true) {
                firstLineIndent = restBasis;
            }
            if (startIndent.isUsed() == true) {
                return firstLineIndent + firstBasis;
            }
        } else if (endIndent.isUsed() == true) {
            return restBasis;
        }
        
        return firstLineIndent;
    }

    /**
     * @return this item itself
     */
    @Override
    public ListItemView hitTest(int x, int y, Affinity affinity) {
        // Hit testing ends at the item and never descends into its lines.
        return this;
    }

    /**
     * Returns the range at the given point. If no child contains the point,
     * the first or the last child is used.
     */
    @Override
    public TextRange createRange(final float x, final float y, float numStartPointHeight, float endPointHeight) {
        float offsetX = x;
        float offsetY = y;
        offsetX += (getPosX() + this.getTopSpacing());

        offsetY += getPosY();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ViewNode band = getChildAt(i);
            if (band != null) {
                float childNodeX = band.getPosX() + offsetX;
                float childNodeWidth = band.getWidth();
                if (childNodeX <= numStartPointHeight && childNodeX + childNodeWidth > numStartPointHeight) {
                    return band.createRange(offsetX, offsetY, numStartPointHeight, endPointHeight);
                }
            } else
                continue;
        }

        // This fallback lets clicks in the margins still land on the nearest line.
        if (offsetX > numStartPointHeight) {
            ViewNode band = getChildAt(0);
            if (band != null) {
                return band.createRange(offsetX, offsetY, numStartPointHeight, endPointHeight);
            }
        } else {
            ViewNode band = getChildAt(count - 1);
            if (band != null) {
                return band.createRange(offsetX, offsetY, numStartPointHeight, endPointHeight);
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getBounds(float x, final float y, int start, int end, Affinity affinity) {
        // The same shifts that draw applies are used here: topSpacing on x and, for the first
        // piece only, bottomSpacing on y. This keeps the returned bounds aligned with the painted
        // text.
        x = this.getPosX() + this.getTopSpacing() + x;
        float dy = this.getPosY() + y;
        if (offset == 0) {
            dy += bottomSpacing;
        }
        final int lineCount = getChildCount();
        for (int i = 0; i < lineCount; ++i) {
            ViewNode band = getChildAt(i);
            // The first line whose containsOffset accepts end with this affinity and start
            // supplies the bounds. If none does, null is returned.
            if (band != null && band.containsOffset(end, affinity, start) == true) {
                return band.getBounds(x, dy, start, end, affinity);
            }
        }
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(CanvasPainter g, Rectangle clip, float x, float y) {
        // A detached item draws nothing.
        if (this.getParent() == null) {
            return;
        }

        // Draw mode 0 gates both the bullet image and the marker/underline pass further down.
        boolean beenPrader = g.getDrawMode() == 0;
        drawBorder(g, clip, x, y);
       
        boolean hookIsReady = beenPrader && g.isTransparent();
        if (hookIsReady) {
            // The bullet gets x before the topSpacing shift, so its position is measured from the
            // item's own left edge.
            drawBulletImage(g, x, this.bottomSpacing + y);
        }

        // From here on x is the content start, which the tab leaders, lines, markers and label all
        // use.
        x = this.getTopSpacing() + x;
        WriteDocument doc = this.getDocument();

        boolean drawLeader = doc.getViewMode() == 0;
        // Tab leader boxes are drawn only when the painter is not anti-aliased, the view mode is 0
        // and the story shows tab ranges.
        if (!g.isAntiAliased() && drawLeader && doc.getStory().isTabRangeVisible()) {
            drawTabLeaders(g, x, y);
        }
        // Only positive spacing moves the lines down; zero or negative values are ignored.
        if (this.bottomSpacing > 0) {
            y += this.getBottomSpacing();
        }
        drawChildren(g, clip, x, y);

        if (beenPrader && !g.isAntiAliased() && drawLeader) {
            drawBorderLines(g, x, y);
        }
        
        // The label belongs only to the piece that starts at offset 0 of the paragraph.
        if ((this.offset == 0) && (this.numberLabel != null)) {
            drawNumbering(g, x, y);
        }
    }


    /**
     * The label is drawn at content start minus labelOffset, on the baseline given by offsetY. An
     * optional background fills the gap up to the content start.
     */
    private void drawNumbering(CanvasPainter g, float x, float y) {
        float ox = x;
        float oy = y;
        ox += getPosX();
        oy += this.getPosY();
        
        ListLabel label = this.numberLabel;
        String text = label.text;

        // for number format 23 the label character is converted for the charset of the level's font
        if (23 == label.levelId && text.length() > 0) {
            ModelElement paraElement = getContent();
            PropertiesPool pool = getDocument().getPropertiesPool();
            // The list properties here come directly from the paragraph's own properties, not
            // through the resolver that measureHeight uses.
            ListProperties listProperties = pool.getParagraphProperties(paraElement.getPropertiesId()).getListProperties();

            if (listProperties != null && listProperties.getListId() > 0) {
                Lvl targetLevel = ListUtils.getLevel(pool, listProperties.getListId(), listProperties.getLevelIndex());
                if (targetLevel != null) {
                    // The result is one converted character, so any further characters of the
                    // label are not drawn in this case.
                    text = String.valueOf(StringUtils.convertChar(FontUtil.getCharset(pool,
                            pool.getFont(pool.getRunProperties(targetLevel.getRunPropertiesId()).getFontId()),
                            CharsetUtil.getCharset(text.charAt(0))), text.charAt(0)));
                }
            }
        }
        
        float labelOffset = label.labelOffset; 
        float offset = label.width;
        // if there is any specific color
        String color = label.fontName;
        // fontName was filled from the run properties' font name in ListLabel, and it is used here
        // as a color name. The fill spans labelOffset in width and baseY + extraHeight in height.
        if (color != null && color != "none") {
            PatternPainter.fillRect(g, new Rectangle(Math.round(UnitConverter.toPixel(ox - labelOffset)),
                    Math.round(UnitConverter.toPixel(oy)),
                    Math.round(UnitConverter.toPixel(labelOffset)),
                    Math.round(UnitConverter.toPixel(getBaseY() + getExtraHeight()))), ColorTable.getColor(color).getRGB());
        }
                
        // The measured label width is passed as the advance for the text run.
        g.drawText(label.font, text.toCharArray(), 0, text.length(),
                UnitConverter.toPixel(ox - labelOffset), UnitConverter.toPixel(offsetY(oy)),
                UnitConverter.toPixel(offset), 0.0F, false);
    }
    
    /**
     * check whether a point is located within the current page
     * 
     * @param fX a point x
     * @param fY a point y
     * @return
     */
    private boolean containsPoint(float fX, float fY) {
        // Only the page at the page section's current index is tested, with both edges included on
        // each axis.
        PageSectionLayout pageSection = getContext().getPageSection();
        ViewNode page = pageSection.getPage(pageSection.getCurrentPageIndex());
        
        boolean result = false;
        float lPosX = page.getPosX();
        if (lPosX <= fX && fX <= lPosX + page.getWidth()) {
            result = true;
        }
        if (result) {
            float fPosY = page.getPosY();
            if (fPosY <= fY && fY <= fPosY + page.getHeight()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * @param textRange a range
     * @return return true if a part of item is located in a range
     */
    private boolean overlapsRange(TextRange textRange) {
        // Only selections in the same story count. The item [start, end) overlaps if it holds the
        // range start, holds the range end, or lies fully inside the range. Example: item [10,20)
        // and range [5,10) fail all three tests, so merely touching ends does not overlap.
        ModelElement firstElement = getContent().getStory().getElementAt(getStartOffset());
        
        int itemStartOffset = getStartOffset();
        int itemEndOffset = getEndOffset();
        // check intersect
        if (textRange.isSelection() && firstElement.getStory().getId() == textRange.getStoryId()) {
            if ((itemStartOffset <= textRange.getStart() && itemEndOffset > textRange.getStart()) ||
                    (itemStartOffset < textRange.getEnd() && itemEndOffset >= textRange.getEnd()) ||
                    (itemStartOffset >= textRange.getStart() && itemEndOffset <= textRange.getEnd())) {
                return true;
            }
        }
        return false;
    }

    private float offsetY(float start) {
        // Converts a line top into the baseline, using baseY as the ascent.
        return getBaseY() + (start);
    }    
    
    /**
     * Draws the bullet image when the bullet is visible.
     * 
     * @param g
     * @param dx
     * @param dy
     */
    private void drawBulletImage(CanvasPainter g, float dx, float dy) {

        if (isBulletVisible() == false) {
            return;
        }
        
        float x = this.getPosX() + dx;
        float y = dy + this.getPosY();

        // The bullet is a fixed 100 by 100 model-unit box, placed 500 units left of the item and
        // half the ascent below its top.
        int posX = Math.round(UnitConverter.toPixel(x - 500.0F));
        int posY = Math.round(UnitConverter.toPixel(getBaseY() / 2.0F + y));
        int width = Math.round(UnitConverter.toPixel(100.0F));
        int height = Math.round(UnitConverter.toPixel(100.0F));
        
        g.drawChartAt(bulletImage, posX, posY, width, height);
    }
    
    /**
     * Draws the marker at the focused position and the underline of the highlighted range.
     */
    private void drawBorderLines(CanvasPainter g, float x, float y) {
        // There are two independent passes. The first draws a caret marker for a collapsed focused
        // range. The second underlines the part of the highlight range that falls inside this
        // item.
        final ViewHost host = this.getContext();
        x += this.getPosX();
        y += this.getPosY();
        final ModelElement paraElement = this.getContent();
        final WriteDocument doc = this.getDocument();
        final int offsetStart = this.getStartOffset();
        final int offsetEnd = this.getEndOffset();
        ModelStory textstory = doc.getStory();
        TextRange textRange_num_format = textstory.getFocusedRange();
        if (textRange_num_format != null && !textRange_num_format.isSelection() && host.isCaretMarkerVisible()) {
            // With backward affinity the character before the caret is checked, clamped to 0.
            // Example: offset 0 backward gives -1, which becomes 0, so the caret at a story start
            // still matches the first item.
            int numberingOffset = Math.max((textRange_num_format.getAffinity() == Affinity.FORWARD ? textRange_num_format.getOffset() : (textRange_num_format.getOffset() - 1)), 0);
            if (textRange_num_format.getStoryId() == paraElement.getStory().getId() && offsetStart <= numberingOffset && offsetEnd > numberingOffset) {
                ElementType type = doc.getSubStory(textRange_num_format.getStoryId()).getRoot().getType();
                // In header and footer stories the marker also needs the point to lie on the
                // current page; elsewhere it is always allowed.
                final boolean doesBorderAllow = (type == ElementTypes.HEADER || type == ElementTypes.FOOTER) ? containsPoint(x, y) : true;
                if (doesBorderAllow) {
                    Paint paint = g.strokePaint(-16749097, 2.0F * host.getDensity());
                    ModelElement runElement = FontResolver.getRunElement(doc);
                    Rectangle bounds = this.getNumberingBounds(x, y, textRange_num_format.getOffset(), runElement, textRange_num_format.getAffinity());
                    float startX;
                    if (FontResolver.isItalic(doc)) {
                        // For italic runs the top is pushed right by height/5 so the marker leans
                        // with the text. Example: height 20 moves it 4 pixels.
                        startX = bounds.x + bounds.height / 5;
                    } else {
                        startX = bounds.x;
                    }
                    float endX = bounds.x;
                    float startY = bounds.y;
                    float endY = bounds.height + bounds.y;
                    float width = 5.0F * host.getDensity();

                    // A nonzero style draws a V whose tip is moved width pixels below the top.
                    // Style 1 also joins the arm ends across the original top, giving a triangle.
                    if (textstory.getStartMarkerStyle() != 0) {
                        startY += width;
                        g.canvas.drawLine(startX, startY, startX - width, startY - width, paint);
                        g.canvas.drawLine(startX, startY, startX + width, startY - width, paint);
                        if (textstory.getStartMarkerStyle() == 1) {
                            g.canvas.drawLine(startX - width, startY - width, startX + width, startY - width, paint);
                        }
                    }

                    // This is the mirror image at the bottom: the tip moves up, and the arms open
                    // down to the original bottom.
                    if (textstory.getEndMarkerStyle() != 0) {
                        endY -= width;
                        g.canvas.drawLine(endX, endY, endX - width, endY + width, paint);
                        g.canvas.drawLine(endX, endY, endX + width, endY + width, paint);
                        if (textstory.getEndMarkerStyle() == 1) {
                            g.canvas.drawLine(endX - width, endY + width, endX + width, width + endY, paint);
                        }
                    }

                    g.canvas.drawLine(startX, startY, endX, endY, paint);
                }
            }
        }

        TextRange textRange_others = textstory.getHighlightRange();
        if (textRange_others != null && this.overlapsRange(textRange_others)) {
            // The highlight is clamped to the item, and both ends become x positions through
            // findPosition. The underline sits at baseline plus extraHeight, the bottom of the
            // descent.
            int tmpStart = Math.max(offsetStart, textRange_others.getStart());
            int tmpEnd = Math.min(offsetEnd, textRange_others.getEnd());

            float xStart = this.findPosition(x, tmpStart, Affinity.FORWARD, true, false);
            float xEnd = this.findPosition(x, tmpEnd, Affinity.BACKWARD, true, false);
            Paint paint = g.strokePaint(Color.BLACK, 2.0F * host.getDensity());
            float lineY = UnitConverter.toPixel(this.getBaseY() + y + this.getExtraHeight());
            
            g.canvas.drawLine(UnitConverter.toPixel(xStart), lineY, UnitConverter.toPixel(xEnd), lineY, paint);
        }
    }

    /**
     * Renders the border.
     * 
     * @param g
     * @param clip
     * @param absX1
     * @param absY1
     */
    private void drawBorder(CanvasPainter g, Rectangle clip, float absX1, float absY1) {
        BorderProperties border = this.border;
        // Items without border properties draw no border.
        if (border == null) {
            return;
        }

        ViewNode parent = this.getParent();
        int siblingCount = parent.getChildCount();
        int indexInParent = this.getIndexInParent();
        // An item with suppressBorder continues the previous item's border and normally skips
        // drawing. It still draws when the clip misses the previous item, because that item will
        // not paint the shared border in this pass.
        boolean shouldDraw = !this.suppressBorder;
        if (shouldDraw == false && indexInParent > 0 && clip != null) {
            ViewNode lPrevNode = parent.getChildAt(indexInParent - 1);
            if (lPrevNode instanceof ListItemView) {
                ListItemView lPrevItem = (ListItemView) lPrevNode;
                // drawn only if the clip doesn't intersect with the previous item's bounds.
                if (!clip.intersects(lPrevItem.getPosX() + lPrevItem.getTopSpacing() + absX1, absY1 + lPrevItem.getPosY(),
                        lPrevItem.getWidth(), lPrevItem.getHeight())) {
                    shouldDraw = true;
                }
            }
        }

        if (shouldDraw == false) {
            return;
        }

        boolean drawTopBorder = this.drawTopBorder;
        boolean drawBottomBorder = this.drawBottomBorder;
        
        // The box starts at the first-line indent, and its width is wrapWidth rather than the text
        // width.
        float posX = absX1 + this.firstLineIndent;
        float posY = this.getPosY() + this.bottomSpacing;
        float width = this.wrapWidth;
        float height = this.getExtraHeight() + this.getBaseY();
        // The box height grows over each following sibling that is a ListItemView with
        // suppressBorder set. It ends at that sibling's descent bottom, and the bottom flag is
        // taken from the last sibling merged. The run stops at the first null, non-item or
        // non-suppressed sibling.
        for (int i = indexInParent + 1; i < siblingCount; ++i) {
            ViewNode sibling = parent.getChildAt(i);
            if (sibling == null)
                break;
            if ((sibling instanceof ListItemView) == false)
                break;
            ListItemView next = (ListItemView) sibling;
            if (next.suppressBorder == false)
                break;
            height = next.getPosY() + next.getBaseY() + next.getExtraHeight() - posY;
            drawBottomBorder = next.drawBottomBorder;
        } // for

        posY = absY1 + posY;
        Rectangle bounds = new Rectangle(Math.round(UnitConverter.toPixel(posX)), Math.round(UnitConverter.toPixel(posY)),
                Math.round(UnitConverter.toPixel(width)), Math.round(UnitConverter.toPixel(height)));
        
        // modify border properties
        BorderProperties newBorder = border;
        // Sides 0 and 2 are cleared on the result of copy() rather than on the stored border. This
        // follows the field notes, where true means that edge is left out.
        if (drawTopBorder || drawBottomBorder) {
            newBorder = border.copy();
            if (drawTopBorder) {
                newBorder.setBorder(0, null);
            }
            if (drawBottomBorder) {
                newBorder.setBorder(2, null);
            }
        }
        
        BorderRenderer.paint(g, newBorder, bounds, BorderRenderer.measure(newBorder, 1, bounds, true, false));
    }
    
    /**
     * Renders the tab leaders.
     * 
     * @param g
     * @param dx
     * @param dy
     */
    private void drawTabLeaders(CanvasPainter g, float dx, float dy) {
        // The x value passed in already includes topSpacing. Each overlapping tab range is clamped
        // to the item and drawn as a box of full item height. The range equal to the focused range
        // is flagged to drawBox.
        float x = dx, y = dy;
        x += this.getPosX();
        y += this.getPosY();
        
        WriteDocument doc = this.getDocument();
        int offsetStart = this.getStartOffset();
        int offsetEnd = this.getEndOffset();
        float lineHeight = this.getHeight();
        
        ModelStory textstory = doc.getStory();
        
        TextRange[] tabRangeArray = textstory.getTabRanges();
        TextRange focusedRange = textstory.getFocusedRange();
        
        for (int i = 0; i < tabRangeArray.length; i++) {
            TextRange range = tabRangeArray[i];
            if (this.overlapsRange(range) == false) {
                continue;
            }
            int tmpStart = Math.max(offsetStart, range.getStart());
            int tmpEnd = Math.min(offsetEnd, range.getEnd());
            float xStart = this.findPosition(x, tmpStart, Affinity.FORWARD, true, false);
            float xEnd = this.findPosition(x, tmpEnd, Affinity.BACKWARD, true, false);
            boolean isFocused = range.equals(focusedRange);
            this.drawBox(g, xStart, y, xEnd - xStart, lineHeight, isFocused);
        }
    }

    /**
     * @param border the border to set
     */
    public void setBorder(BorderProperties border) {
        this.border = border;
    }

    /**
     * @param drawTopBorder the drawTopBorder to set
     */
    public void setDrawTopBorder(boolean drawTopBorder) {
        this.drawTopBorder = drawTopBorder;
    }

    /**
     * @param drawBottomBorder the drawBottomBorder to set
     */
    public void setDrawBottomBorder(boolean drawBottomBorder) {
        this.drawBottomBorder = drawBottomBorder;
    }
    
    /**
     * @param bottomSpacing the bottomSpacing to set 
     */
    public void setBottomSpacing(float value) {
        // draw adds this to y before drawing the lines, and getBounds adds it on the first piece.
        // measureHeight overwrites it on the first line.
        this.bottomSpacing = value;
    }

    /**
     * @param topSpacing the topSpacing to set 
     */
    public void setTopSpacing(float value) {
        // layoutVertically overwrites this whenever the item has a label.
        this.topSpacing = value;
    }

    /**
     * @param contentHeight the contentHeight to set 
     */
    public void setContentHeight(float value) {
        // This serves as the available width in getWidth and in the alignment offsets of
        // layoutVertically.
        this.contentHeight = value;
    }

    /**
     * @param extraWidth the extraWidth to set
     */
    public void setExtraWidth(float value) {
        this.extraWidth = value;
    }

    /**
     * @param extraHeight the extraHeight to set
     */
    public final void setExtraHeight(float value) {
        this.extraHeight = value;
    }

    /**
     * @param baseY the baseY to set
     */
    public final void setBaseY(float value) {
        this.baseY = value;
    }

    /**
     * @param firstLineIndent the firstLineIndent to set 
     */
    public void setFirstLineIndent(float value) {
        this.firstLineIndent = value;
    }

    /**
     * @return the firstLineIndent
     */
    public float getFirstLineIndent() {
        return firstLineIndent;
    }

    /**
     * @return the bottomSpacing
     */
    public float getBottomSpacing() {
        return bottomSpacing;
    }

    /**
     * @return the baseY
     */
    public final float getBaseY() {
        return baseY;
    }

    /**
     * @param wrapWidth the wrapWidth to set
     */
    public void setWrapWidth(float value) {
        this.wrapWidth = value;
    }

    /**
     * @return the wrapWidth
     */
    public float getWrapWidth() {
        return wrapWidth;
    }

    /**
     * @return the extraWidth
     */
    public float getExtraWidth() {
        return extraWidth;
    }

    /**
     * @return the extraHeight
     */
    public final float getExtraHeight() {
        return extraHeight;
    }
    
    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }
    
    /**
     * @return the label is visible
     */
    public boolean isBulletVisible() {
        return this.bulletVisible;
    }

    /**
     * @param visible the visible to set
     */
    public void setBulletVisible(boolean visible) {
        this.bulletVisible = visible;
    }

    /**
     * @param suppressBorder the suppressBorder to set 
     */
    public void setSuppressBorder(boolean suppressBorder) {
        // This is read by drawBorder on this item and by the earlier item that extends its border
        // over this one.
        this.suppressBorder = suppressBorder;
    }

    /**
     * @return the topSpacing
     */
    public float getTopSpacing() {
        return topSpacing;
    }

    /**
     * 
     * @see com.tf.thinkdroid.write.viewer.ViewNode#getDirection()
     */
    @Override
    public TextDirection getDirection() {
        // This is fixed for every item.
        return TextDirection.topToBottom;
    }
    
    /**
     * Draws the children. Without a clip every child is drawn.
     */
    public void drawChildren(CanvasPainter g, Rectangle clip, float dx, float dy) {
        // With a clip, drawing defers to the container's own draw. Without one, every non-null
        // line is drawn at the item's position.
        if (clip != null) {
            super.draw(g, clip, dx, dy);
        } else {
            float x = dx, y = dy;
            x += this.getPosX();
            y += this.getPosY();

            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewNode child = getChildAt(i);
                if (child != null) {
                    child.draw(g, clip, x, y);
                }
            }
        }
    }


    /**
     * {@inheritDoc}
     */ 
    @Override
    public float getWidth() {
        // The available width plus the content offset.
        return this.contentHeight + this.topSpacing;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public float getHeight() {
        // This is the value from setLineHeight, not the sum of the line heights.
        return this.lineHeight;
    }
    
    /**
     * @param lineHeight The lineHeight to set.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }
    
    /**
     * {@inheritDoc}
     */
    public int getOffset() {
        return this.offset;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getStartOffset() {
        // Example: content starting at 100 with offset 25 gives 125.
        int start = this.getContent().getStartOffset();
        start += this.offset;
        return start;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getEndOffset() {
        ModelElement content = this.getContent();
        // When the content has no first child element, the end is the content end plus 1.
        // Otherwise it is the content start plus endOffset.
        boolean isEndPara = content.getElement(0) == null;
        if (isEndPara == false) {
            int end = content.getStartOffset();
            end += this.endOffset;
            return end;
        }

        int size = content.getEndOffset();
        return size + 1;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setOffset(int value) {
        this.offset = value;
    }  
    
    /**
     * {@inheritDoc}
     */
    public void setEndOffset(int value) {
        this.endOffset = value;
    }  
    
    /**
     * Computes the horizontal offset of the content from the indent and the alignment.
     */
    void layoutVertically() {
        // This runs only after measureHeight has created a label, since the first-line pass is
        // what creates it. The indent plus posX becomes topSpacing, and alignments 1 and 2 then
        // use the width left over.
        if (this.numberLabel != null) {
            boolean firstLine = false;        
            ModelElement content = this.getContent();
            if (this.getOffset() == 0) {
                firstLine = true;
            }
            int height = measureHeight(content, firstLine);
            float y = this.posX + height;
            int alignment = ParagraphPropertyResolver.getAlignment(content);
            // Example: contentHeight 5000, children 3000 wide, indent 720 and posX 0. Alignment 1
            // gives 720 + 1000 = 1720. Alignment 2 gives 2000 + 720 = 2720, dropping posX and
            // truncating to an int.
            if (alignment == 1) {
                y += (this.contentHeight - this.getChildrenWidth()) / 2.0F;
            } else if (alignment == 2) {
                y = (int) (this.contentHeight - this.getChildrenWidth() + height);
            }
            this.topSpacing = y;  
        }
    }
    
    public float getChildrenWidth() {
        // The result is cached, and nothing in this class resets the cache, so it is computed once
        // unless it comes out 0. With no lines the width stays 0 and is retried on each call.
        if (cachedChildrenWidth == 0) {
            int lineCount = this.getChildCount();
            if (lineCount > 0) {
                LineLayoutBox preLine = (LineLayoutBox) this.getChildAt(0);
                float totalWidth = preLine.getTotalWidth();
                for (int i = 1; i < lineCount; i++) {
                    LineLayoutBox line = (LineLayoutBox) this.getChildAt(i);
                    float curX = line.getPosX();
                    float preX = preLine.getPosX();
                    totalWidth += curX - (preLine.getTotalWidth() + preX) + line.getTotalWidth();
                    preLine = line;
                }
                cachedChildrenWidth = totalWidth;  
            }
        }
        return cachedChildrenWidth;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getParentOffsetX() {
        return this.leftMargin;
    }
    
    /**
     * @param leftMargin The leftMargin to set.
     */
    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    private Rectangle getNumberingBounds(float x, float y, int offset, ModelElement runElement, Affinity affinity) {
        // The result is a 1-pixel-wide caret box at the offset's x. Without a run element it takes
        // the item's top and full height.
        float left = UnitConverter.toPixel(findPosition(x, offset, affinity, true, false));
        float top = UnitConverter.toPixel(y);
        float height = UnitConverter.toPixel(getHeight());

        if (runElement != null) {
            TextStyle textStyle = TextStyle.fromTextRun(runElement);
            Paint dummy = new Paint();
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            textStyle.applyToPaint(dummy);
            dummy.getFontMetricsInt(fm);

            // With a run element the box is the run font's line: the baseline minus the ascent,
            // and ascent plus descent plus leading tall. The Paint exists only to read the
            // metrics.
            top = UnitConverter.toPixel(this.offsetY(y)) - Math.abs(fm.ascent);
            height = Math.abs(fm.ascent) + Math.abs(fm.descent) + Math.abs(fm.leading);
        }

        return new Rectangle((int) left, (int) top, 1, (int) height);
    }

    /** The list the paragraph is numbered in. */
    public int getListIndex() {
        return LayoutUtils.getListIndex(getContent());
    }

    public float getListIndent() {
        // This is the same first-line indent that drawBorder adds to the border's x.
        return getFirstLineIndent();
    }

    /** The page or column break that ended this piece (-1 none); kept in the index slot. */
    public int getPendingBreak() {
        // This returns the same slot that setIndex writes.
        return getIndex();
    }

    /** Where the text starts: the item's x plus the content offset. */
    public float getTextPosX() {
        return getPosX() + getTopSpacing();
    }

    /** The line's ascent: the distance from its top to the base line. */
    public float getTopInset() {
        return getBaseY();
    }

    /** The line's descent below the base line. */
    public float getBottomInset() {
        return getExtraHeight();
    }
}
