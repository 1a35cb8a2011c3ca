/*
 * Lays out one table cell: breakLine walks the cell's child elements from a start offset, placing
 * paragraphs through layoutInline and nested tables as new TableLayout children, then sets the
 * cell's height from its content, the row margins and the row height rule. Shapes anchored in the
 * cell arrive through containsItem and are split into a floating list and an inline list, which
 * breakLine's final step sorts by z-order. The inline list feeds getSelection, whose result is
 * cached by refresh. Drawing paints, in order, floating shapes, shading, the clipped children,
 * inline shapes and the two diagonal borders.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ElementType;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.properties.RowPropertiesLookup;
import com.tf.write.model.properties.TablePositionProps;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TrHeight;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;

import tfm.border.BorderPainter;
import app.layout.ClipRegions;
import app.layout.LayoutController;
import app.layout.ShapeLayout;

/**
 * Lays out the content of a table cell in the viewer model: its paragraphs,
 * nested tables and the shapes anchored in it.
 */
public class TableCellLayout extends FlowBlock implements LayoutController {

    /**
     * Only set and read through setVisible and isVisible; nothing here consults it while laying
     * out or drawing.
     */
    private boolean visible = true;
    /**
     * True when the content element has either diagonal border (slots 6 or 7), so draw skips both
     * border lookups for cells without them.
     */
    private boolean hasBorder = false;
    /**
     * Handed to PatternPainter.paintWithShading on each draw and replaced by the index it returns.
     */
    private int lastDrawnIndex = Integer.MIN_VALUE;
    /**
     * Anchored shapes whose shape type is not 3, created on the first such item; they are drawn
     * above the cell text and are the only source of getSelection's wrap regions.
     */
    private ArrayList inlineItems;
    /**
     * Anchored shapes of shape type 3, created on the first such item and drawn before the shading
     * and text.
     */
    private ArrayList floatingItems;
    /**
     * Wrap regions kept by refresh so getSelection(false) can skip rebuilding them.
     */
    private ClipRegions cachedRegion;
    /**
     * Lowest bottom edge of any wrapping shape added so far; computeRequiredHeight never returns
     * less than this within the cell's own row.
     */
    private float maxBottom;
    /**
     * Holds the shade looked up from the content element at construction, painted under the cell
     * on every draw.
     */
    private Shade rowProperties;

    public TableCellLayout(ViewNode parent, ModelElement row, float width) {
        super (parent, row);
        availableWidth = width;
        rowProperties = CellPropertiesLookup.getShade(row);
        hasBorder = CellPropertiesLookup.getBorder(row, 6) != null
                || CellPropertiesLookup.getBorder(row, 7) != null;
    }

    /**
     * Sorts both shape lists in place by z-order, which sets the order drawItems paints them in
     * and so which shape ends up on top.
     */
    private void applyLayout() {
        if (inlineItems != null) {
            ShapeLayout.sortByZOrder(inlineItems, getDocument());
        }
        if (floatingItems != null)  {
            ShapeLayout.sortByZOrder(floatingItems, getDocument());
        }
    }
    
    /**
     * Computes the vertical position of a floating table.
     */
    private float computeTopOffset(CellMargins tableMargins, TablePositioningProperties tablePos, float currTop) {
        // Starts from the table's vertical offset and adds a base chosen by the anchor; for
        // example anchor 1 with offset 10 and currTop 40 gives 50.
        float top;
        int v = tablePos.getVertAnchor();
        top = tablePos.getVertOffset();
        
        // The top margin, or 0 when no margins are given, is added for anchors 0 and 2.
        int value = 0;
        if (tableMargins != null) {
            value = tableMargins.getTop();
        }
        switch (v) {
            default:
                CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                top = 0;
                break;
            case 1:
                top += currTop;
                break;
            case 0:
            case 2:
                top += value;
                break;
            // Anchor 3 falls out of the switch, leaving the bare vertical offset.
            case 3:
            }     
        return top;
    }
    
    /**
     * Receives the cell margins from breakLine; for anchors 0 and 2 the table is placed inside the
     * margins, otherwise across the full cell width.
     */
    private float computeLeftOffset(CellMargins tableMargins, TablePositioningProperties tablePos, TableLayout table) {
        float left;
        float offset = 0;
        float maxWidth = getWidth();
        int h = tablePos.getHorzAnchor();
        int leftMargin = 0;
        int rightMargin = 0;

        if(tableMargins != null) {
            leftMargin = tableMargins.getLeft();
            rightMargin = tableMargins.getRight();
        }
        if(h == 0
                || h == 2){
            offset = leftMargin;
            maxWidth = getWidth() - leftMargin - rightMargin;
        }

        // Alignment 1 centres and 2 right-aligns against the available width; for example maxWidth
        // 500, table width 300 and offset 0 give 152.5 for alignment 1 and 305 for alignment 2,
        // both including the constant 105.
        switch(tablePos.getHorzAlign()) {
            default:
                CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                left = offset;
                break;
            case -1:
            case 0:
                left = offset;
                break;
            case 1:
                left = offset + (maxWidth - table.getWidth() + 105) / 2;
                break;
            case 2:
                left = offset + maxWidth - table.getWidth() + 105;
                break;
        }
        return left;
    }

    /**
     * Item positions are relative to the cell, so the cell's own position plus the offset is added
     * before the visibility test.
     */
    private void drawItems(CanvasPainter painter, Rectangle visibleBounds, ArrayList items, float offsetX, float offsetY) {
        float startX = offsetX + getPosX();
        float startY = offsetY + getPosY();
        int length = items.size();
        for (int i = 0; i < length; i++) {
            ViewNode item = (ViewNode) items.get(i);
            // Widths and heights are raised to at least 1 so an item with zero size can still
            // intersect the visible bounds and be drawn.
            if (item != null
                && visibleBounds.intersects(startX + item.getPosX(), startY + item.getPosY(), Math.max(1, item.getWidth()), Math.max(1, item.getHeight()))) {
                item.draw(painter, visibleBounds, startX, startY);
            }
        }
    }
    
    /**
     * Returns true when the list changed; an item already present leaves it unchanged and returns
     * false.
     */
    private boolean addToList(ArrayList list, TextboxShapeView node) {
        boolean modified = false;
        if (list.contains(node) == false) {
            for (int i = 0; i < list.size(); i++) {
                TextboxShapeView n = (TextboxShapeView) list.get(i);
                if (n.getContent().getStartOffset() == node.getContent().getStartOffset()) {
                    // an item for the same anchor is only removed
                    list.remove(i);
                    return true;
                }
            }
            // Only wrapping shapes push maxBottom down, so a non-wrapping shape below the text
            // does not grow the cell.
            if (ShapeLayout.isWrappingShape(node.getShape())) {
                maxBottom = Math.max(maxBottom, node.getPosY() + node.getHeight());
            }
            list.add(node);
            modified = true;
        }
        return modified;
    }
    /**
     * Computes total height of cell contents.
     * @return height of cell contents in pixel
     */
    public int sumCellHeights() {
        // The int total truncates at each step, since the compound assignment casts the sum:
        // heights 10.6 and 10.6 give 10, then 20, not 21.
        int h = 0;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            ViewNode item = getChildAt(i);
            if (item != null) {
                h += item.getHeight();
            }
        }
        return h;
    }
    
    @Override
    public void refresh() {
        // Rebuilds the wrap regions from the inline shapes and caches them, so a following
        // getSelection(false) returns the same object.
        cachedRegion = getSelection(true);
    }
        
    /**
     * Computes the height the cell requires, taking the row margins,
     * the border and the row height rule into account.
     * @return required minimum height
     */
    public float computeRequiredHeight() {
        // Example: children totalling 40, row margins 5 and 5 and a left width of 2 give 52; rule
        // 0 with a row height of 60 raises it to 60, rule 1 with 30 sets it to 30, and maxBottom
        // may then raise either.
        CellMargins margins = ((TableRowLayout) getParent()).getMargins();
        // Assumes the parent is a TableRowLayout and that the row element has a TrHeight; a null
        // from the lookup would fail at getRule.
        TrHeight trHeight = RowPropertiesLookup.getTrHeight(getContent().getParent());
        float minHeight = sumCellHeights() + (margins != null ? margins.getTop() + margins.getBottom() : 0)
           + ((TableRowLayout) getParent()).getLeftWidth();
        int rule = trHeight.getRule();
        if (getParent().getContent() == getContent().getParent()) {    
            // the row height rule applies only within the cell's own row
            switch (rule) {
                case 0:
                    minHeight = Math.max(minHeight, trHeight.getHeight());
                    break;
                case 1:
                    minHeight = trHeight.getHeight();
                    break;
                default:
                    break;
            }
            minHeight = Math.max(maxBottom, minHeight);
        } 
        return minHeight;
    }

    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Shifts the lines only for the cell's first piece, the one whose start matches the content's
     * start, so a continued piece keeps its top-aligned lines.
     */
    public void alignContent() {
        int last = 0;
        int len = getChildCount();
        if (len > 0 && getStartOffset() == getContent().getStartOffset()) {
            ViewNode node;
            float height;
            switch (CellPropertiesLookup.getVerticalAlignment(getContent())) {
            case 1:
                node = getChildAt(len - 1);
                height = getHeight();
                float itemY = node.getPosY();
                // Alignment 1 moves every line down by half the free space under the last one;
                // with a cell height of 100 and a last line ending at 60, each moves 20.
                float offsetY = 0.5f*(height - (itemY + node.getHeight()));
                for (int i = last; i < len; i++) {
                    node = getChildAt(i);
                    itemY = node.getPosY();
                    if (offsetY + itemY < 0) {
                        // stop before a line would move above the cell top
                        break;
                    }
                    node.setPosY(itemY + offsetY);
                }
                break;
            // Alignment 2 moves every line by the whole free space, 40 in the same example; a last
            // line that overflows gives a negative shift and lifts all lines.
            case 2:
                node = getChildAt(len - 1);
                height = getHeight();
                float h = node.getHeight();
                float py = node.getPosY();
                offsetY = height - (py + h);
                for (int i = last; i < len; i++) {
                    node = getChildAt(i);
                    node.setPosY(node.getPosY() + offsetY);
                }
                break;
            }
        }
    }
    
    /**
     * Takes the left and right cell margins, or 0 when there are none, and raises each to at least
     * half the border width, in integer division, plus one unit in pixels, rounded.
     */
    public CellMargins computeCellMargins() {
        // Cell margin
        CellMargins cellMargin = CellPropertiesLookup.getCellMargins(getContent());
        CellMargins margins = new CellMargins();
        if (cellMargin != null) {
            margins.setLeft(cellMargin.getLeft());
            margins.setRight(cellMargin.getRight());
        }
        // Adjust cell margins according left and right border width
        BorderLine leftBorderLine = CellPropertiesLookup.getBorder(model,  1);
        int leftBorderWidth = BorderPainter.getWidth(leftBorderLine);
        float leftBorder = UnitConverter.toPixels(1);
        // A left border of width 3 gives 3 / 2 = 1 plus the pixel size of one unit, rounded, as
        // the least left margin.
        margins.setLeft(Math.max(margins.getLeft(), Math.round(leftBorderWidth / 2 + leftBorder)));
        BorderLine rightBorderLine = CellPropertiesLookup.getBorder(model,  3);
        int rightBorderWidth = BorderPainter.getWidth(rightBorderLine);
        float rightBorder = UnitConverter.toPixels(1);
        margins.setRight(Math.max(margins.getRight(), Math.round(rightBorderWidth / 2 + rightBorder)));
        return margins;
    }
    
    @Override
    public int breakLine(int beginOffset, float pageWidth, float maxHeight, boolean isSimulation) {
        // Casts the parent to TableRowLayout and reads its margins without a null check, unlike
        // computeRequiredHeight and getAvailableHeight.
        CellMargins tableMargins = ((TableRowLayout) getParent()).getMargins();
        CellMargins cellMargins = computeCellMargins();
        int lr = cellMargins.getLeft();
        int ur = tableMargins.getTop();
        
        // Text inside the cell gets the row-given width minus both computed cell margins; the cell
        // itself keeps the full width.
        float width = pageWidth - (cellMargins.getRight() + lr);
        // the cell is as wide as the row gives it, as a block takes its width in FlowBlock.breakLine
        availableWidth = pageWidth;
        TableRowLayout rowParent = ((TableRowLayout) getParent());
        int lw = rowParent.getLeftWidth();
        int rw = rowParent.getRightWidth();
        // The height for content drops the table's top margin and the row's left and right widths;
        // layout begins at py = top margin plus left width.
        float height = maxHeight - ur - (rw + lw);
        int result = 0;
        float py = ur + lw;
        PageSectionLayout pageLayout = getContext().getPageLayout();
        ModelElement row = getContent();
        int first = row.getChildIndex(beginOffset);
        int last = row.getChildCount();
        FlowBlock section = LayoutUtils.findEnclosingSection(this);
        // The section's left float width is sampled now so later growth of it, from shapes placed
        // while laying out, can be taken off the remaining height.
        float initSqueeze = section.getLeftFloatWidth();
        int continueCount = 0;
        float remaining = height;
        
        for (int i = first ; i < last; i++) {
            ModelElement cell = row.getChildAt(i);
            int begin = Math.max(beginOffset, cell.getStartOffset());
            ElementType type = cell.getType();
            if (type == DocumentConstants.PARAGRAPH) {
                // Paragraphs are placed at the left cell margin and the current py, with only the
                // height still left below earlier elements.
                result = layoutInline(cell, begin, lr, py, width, remaining, isSimulation);
            } else if (type == DocumentConstants.TABLE) {
                // A new TableLayout is built on each pass and added only when it laid out at least
                // one child, so an empty nested table leaves no node.
                TableLayout table = new TableLayout(this, cell);
                
                result = table.breakLine(begin, width, remaining, isSimulation);
                
                if (table.getChildCount() > 0) {
                    int posId = TablePositionProps.getPositioningIndex(cell);
                    if (posId != -1) { // floating table
                        TablePositioningProperties tablePos = getDocument().getTablePositions().get(posId);
                        // A positive positioning index marks a floating table, placed by its
                        // positioning properties; otherwise it sits at the left margin and current
                        // py like a paragraph.
                        float left = computeLeftOffset(cellMargins, tablePos, table);
                        float top = computeTopOffset(tableMargins, tablePos, py);
                        
                        table.setPosX(left);
                        table.setPosY(top);
                    } else { // inline table
                        table.setPosX(lr);
                        table.setPosY(py);
                    }
                    addChild(table);
                }
            }
            
            // A paused page update ends the layout at once with 3, before the cell's height is set
            // or its shapes sorted.
            if (pageLayout.isUpdatePaused()) {
                return 3;
            }
            
            // Any non-zero result other than 4 stops the loop and is returned after the height is
            // set.
            if (result != 0) {
                if (result == 4) {
                    continueCount++;
                    if (continueCount < 2) {
                        // lay the cell out once more from its first element
                        refresh();
                        // Dropping all children and setting i to first - 1 makes the loop's
                        // increment restart at the first element with py and remaining reset.
                        children = new ViewNode[1];
                        i = first - 1;
                        childCount = 0;
                        py = ur + lw;
                        remaining = height;
                        continue;
                    } else {
                        // On a second 4 in a story whose root is a row, the result is cleared to 0
                        // when text or another section follows the cell, else it becomes 2 and the
                        // loop stops.
                        if ((row.getStory().getRoot().getType() == DocumentConstants.ROW)) {
                            if (this.getEndOffset() + 1 < row.getStory().getLength() || LayoutUtils.findEnclosingSection(this).getNextSection() != null) {
                                result = 0;
                            } else {
                                result = 2;
                                break;
                            }
                        }
                    }                    
                } else {
                    break;
                }
            }
         
            if (getChildCount() > 0) {
                ViewNode lastChild = getChildAt(getChildCount() - 1);
                // The next element starts right under the last child laid out, whatever element
                // produced it.
                py = lastChild.getHeight() + lastChild.getPosY();
            }
            // Example: height 200, py 80 and the left float width grown by 15 since the start
            // leave 105 for the next element.
            remaining = height - py - (section.getLeftFloatWidth() - initSqueeze);
        }      
        
        // The cell's height is the required height, capped by the maximum height of the nearest
        // block ancestor.
        this.availableHeight = Math.min(LayoutUtils.findBlockAncestor(this).getMaxHeight(isSimulation), computeRequiredHeight());
        
        applyLayout();
        return result;
    }
    
    @Override
    public TextboxShapeView getViewerItem(ModelElement model) {
        // Matches by identity of the content element, searching inline shapes before floating
        // ones, and returns null when neither list holds it.
        if (inlineItems != null) {
            for (Iterator iter = inlineItems.iterator(); iter.hasNext();) {
                TextboxShapeView node = (TextboxShapeView) iter.next();
                if (node.getContent() == model) {
                    return node;
                }
            }
        }
        if (floatingItems != null) {
            for (Iterator iter = floatingItems.iterator(); iter.hasNext();) {
                TextboxShapeView node = (TextboxShapeView) iter.next();
                if (node.getContent() == model) {
                    return node;
                }
            }
        }
        return null;
    }
    
    @Override
    public TextRange createRange(float x, float y, float pivotX, float pivotY) {
        // Later shapes in the inline list overwrite a range found for an earlier one, so the last
        // hit in list order wins.
        TextRange range = null;
        if (inlineItems != null) {
            for (Iterator iter = inlineItems.iterator(); iter.hasNext();) {
                TextboxShapeView node = (TextboxShapeView) iter.next();
                if (node != null) {
                    float paraX = getPosX();
                    float paraY = getPosY();
                    float nodeX = paraX + (node.getPosX() + x);
                    float nodeY = paraY + (node.getPosY() + y);
                    float nodeW = node.getWidth();
                    float nodeH = node.getHeight();
                    // The inline and floating hit tests only run when the direction reports
                    // vertical.
                    if (getDirection().isVertical()) {
                        if (nodeY <= pivotY && nodeY + nodeH > pivotY
                            && nodeX <= pivotX && nodeX + nodeW > pivotX) {
                            range = node.createRange(getPosX() + x, getPosY() + y,
                                                     pivotX, pivotY);
                        }
                    }
                }
            }
        }

        // The cell's own text is tried only when no inline shape took the point, and floating
        // shapes only when the text gave no range either.
        if (range == null) {
            range = super.createRange(x, y, pivotX, pivotY);
        }
        
        if (range == null && floatingItems != null) {
            for (Iterator iter = floatingItems.iterator(); iter.hasNext();) {
                TextboxShapeView node = (TextboxShapeView) iter.next();
                if (node != null) {
                    float paraX = getPosX();
                    float paraY = getPosY();
                    float nodeX = paraX + (node.getPosX() + x);
                    float nodeY = paraY + (node.getPosY() + y);
                    float nodeW = node.getWidth();
                    float nodeH = node.getHeight();
                    if (getDirection().isVertical()) {
                        if (nodeY <= pivotY && nodeY + nodeH > pivotY
                            && nodeX <= pivotX && nodeX + nodeW > pivotX) {
                            range = node.createRange(getPosX() + x, getPosY() + y,
                                                     pivotX, pivotY);
                        }
                    } 
                }
            }
        }
        return range;
    }

    @Override
    public ArrayList getItemsInRange(int begin, int end, int context) {
        // Returns null rather than an empty list when no shape matches; a shape counts when it
        // belongs to the given story, starts at or after begin and ends before end.
        ArrayList list = null;
        if (inlineItems != null) {
            for (Iterator iter = inlineItems.iterator(); iter.hasNext();) {
                TextboxShapeView node = (TextboxShapeView) iter.next();
                ModelElement model = node.getContent();
                if (model.getStory().getId() == context
                    && begin <= model.getStartOffset()
                    && model.getEndOffset() < end) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(node);
                }
            }
        }
        if (floatingItems != null) {
            for (Iterator iter = floatingItems.iterator(); iter.hasNext();) {
                TextboxShapeView node = (TextboxShapeView) iter.next();
                ModelElement model = node.getContent();
                if (model.getStory().getId() == context
                    && begin <= model.getStartOffset()
                    && model.getEndOffset() < end) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(node);
                }
            }
        }
        return list;
    }

    @Override
    public ClipRegions getSelection(boolean refresh) {
        ClipRegions regions = null;
        if (inlineItems != null) {
            if (refresh || cachedRegion == null) {
                PageSectionLayout pageLayout = getContext().getPageLayout();
                for (int i = 0; i < inlineItems.size(); i++) {
                    // A paused page update abandons the rebuild and returns null, leaving
                    // cachedRegion as it was.
                    if (pageLayout.isUpdatePaused()) {
                        return null;
                    }
                    Area area = ((TextboxShapeView)inlineItems.get(i)).getWrapArea();
                    if (area != null) {
                        if (inlineItems == null) {
                            break;
                        }
                        int wrapType = ShapeLayout.getShapeType(((TextboxShapeView)inlineItems.get(i)).getShape());
                        // Shape type 6 contributes only its bounding rectangle, types 3 and 4
                        // contribute nothing, and every other type its full wrap area.
                        if (wrapType == 6) {
                            if (regions == null) {
                                regions = new ClipRegions();
                            }
                            regions.addRect(area.getBounds());
                        } else if (wrapType != 3
                            && wrapType != 4) {
                            if (regions == null) {
                                regions = new ClipRegions();
                            }
                            regions.addArea(area);
                        }
                    }
                }
            } else {
                // Reuses the regions cached by refresh; with no inline shapes the result is null
                // whatever is cached.
                regions = cachedRegion;
            }
        }
        return regions;
    }

    @Override
    public void draw(CanvasPainter painter, Rectangle visibleBounds,
                     float offsetX, float offsetY) {
        float nodeX = UnitConverter.toScreen(getPosX() + offsetX);
        float nodeY = UnitConverter.toScreen(getPosY() + offsetY);
        float nodeW = UnitConverter.toScreen(getWidth());
        float nodeH = UnitConverter.toScreen(getHeight());

        // Draw mode 3 skips both shape lists and paints only shading, text and borders.
        boolean isWriterView = (painter.getDrawMode() != 3);
        if (isWriterView && floatingItems != null) {
            drawItems(painter, visibleBounds, floatingItems, offsetX, offsetY);
        }
        if (rowProperties != null) {
            lastDrawnIndex = PatternPainter.paintWithShading(painter, new Rectangle(Math.round(nodeX), Math.round(nodeY), Math.round(nodeW), Math.round(nodeH)), rowProperties, true, lastDrawnIndex);
        }
        // Children are drawn only when the clip to the cell succeeds, and the clip is restored
        // right after so shapes and borders are not cut by it.
        if (childCount > 0 && painter.clipTo((int)nodeX, (int)nodeY, (int)nodeW, (int)nodeH)) {
            super.draw(painter, visibleBounds, offsetX, offsetY);
            painter.restoreClip();
        }
        if (isWriterView && inlineItems != null) {
            drawItems(painter, visibleBounds, inlineItems, offsetX, offsetY);
        }

        // Both diagonal borders are looked up again at draw time; hasBorder only records that one
        // existed at construction.
        if(hasBorder) {
            BorderLine topBorder = CellPropertiesLookup.getBorder(getContent(), 6);
            BorderLine bottomBorder = CellPropertiesLookup.getBorder(getContent(), 7);
            Rectangle bounds = new Rectangle(Math.round(nodeX), Math.round(nodeY), Math.round(nodeW), Math.round(nodeH));
            BorderPainter.drawBorder(painter, 6, topBorder, bounds);
            BorderPainter.drawBorder(painter, 7, bottomBorder, bounds);
        }
    }

    @Override
    public boolean containsItem(TextboxShapeView item) {
        boolean modified = false;
        // Shape type 3 goes to the floating list and every other type to the inline list, which is
        // then used for wrap regions.
        if (ShapeLayout.getShapeType(item.getShape()) == 3) {
            if (floatingItems == null) {
                floatingItems = new ArrayList();
            }
            modified = addToList(floatingItems, item);
        } else {
            if (inlineItems == null) {
                inlineItems = new ArrayList();
            }
            modified = addToList(inlineItems, item);
        }
        return modified;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    @Override
    public TextDirection getDirection() {
        return TextDirection.topToBottom;
    }

    @Override
    public int getStartOffset() {
        int result;
        // With no laid-out children the cell reports its content's offsets, so an empty piece
        // still covers the cell's text range.
        if (getChildCount() < 1) {
            result = getContent().getStartOffset();
        } else {
            result = super.getStartOffset();
        }
        return result;
    }

    @Override
    public int getEndOffset() {
        int result;
        if (getChildCount() > 0) {
            result = super.getEndOffset();
        } else {
            result = getContent().getEndOffset();
        }
        return result;
    }
    
    @Override
    public ModelElement getModel()
    {
        ModelElement model = getContent();
        
        // In the cell's own story this gives the element at the cell's start; in another current
        // story it looks up, in that story, the element at the start of the nearest block
        // ancestor's content.
        int ownerID = getDocument().getCurrentStoryId();
        if( ownerID == model.getStory().getId() )
            model = model.getStory().getElementAt(model.getStartOffset());
        else   
        {
            model = getDocument().getStory(ownerID).getElementAt(LayoutUtils.findBlockAncestor(this).getContent().getStartOffset());
        }
        return model;
    }
    
    float getAvailableHeight() {
        // Starts from the parent offset X given by the superclass and subtracts the row's left and
        // right margins when the row has any.
        float lw = super.getParentOffsetX();
        CellMargins margins = ((TableRowLayout)getParent()).getMargins();
        if (margins != null) {
            int left = margins.getLeft();
            int right = margins.getRight();
            lw -= right + left;
        }
        return lw;
    }

    /** All cells of a row take the row's height. */
    public void setRowHeight(float height) {
        // Overwrites the height breakLine computed, so cells of one row can be given a common
        // height after each is laid out.
        availableHeight = height;
    }

    public void setCellHeight(float height) {
        setRowHeight(height);
    }
}
