/*
 * Lays out and paints a drawing shape that sits in the text flow, together with the text boxes
 * carried by its leaf shapes. Whenever the view's region is set, the position is stored, the width
 * and height come from the shape bounds (taken from a quarter-turn rotated rectangle for
 * vertically rotated shapes), and each leaf with a text box gets a fresh BlockView. That BlockView
 * is registered in the root page layout under its sub-document id. Painting draws the shape and
 * then looks those BlockViews up by the same id to draw their text on top, and selection bounds
 * use the same lookup. The wrap-area methods build the region that surrounding text flows around,
 * from the shape's outline, its line width and its wrap distance.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Canvas;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.drawing.DrawingUtils;
import com.tf.write.model.Affinity;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.util.UnitConverter;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

import app.layout.ShapeLayout;
import app.text.format.StoryUtils;

public class TextboxShapeView extends ContainerElement {

    /**
     * The width calculated with the rotation.
     */
    private int width;
    
    /**
     * The height calculated with the rotation.
     */
    private int height;
    
    /**
     * The representing bean for this view.
     */
    private Shape shape;
    
    /**
     * Constructor.
     * 
     * @param parent the parent.
     * @param modelElement the model element.
     */
    public TextboxShapeView(ViewNode parent, ModelElement modelElement) {
        // Resolves the shape from the model element before delegating, so both constructors end in
        // the same layout step.
        this(parent, modelElement, StoryUtils.getShapeBounds(modelElement));
    }
    
    /**
     * Constructor.
     * 
     * @param parent the parent.
     * @param modelElement the model element.
     * @param shape the shape.
     */
    public TextboxShapeView(ViewNode parent, ModelElement modelElement, Shape shape) {
        super(parent, modelElement);
        
        // The shape must be stored before updateRegion runs, since the rotation check and the text
        // box attachment both read this field; attachment also calls getDocument() and
        // getContext() here, during construction, right after super has taken the parent and model
        // element.
        this.shape = shape;
        
        Rectangle rect = DrawingUtils.getShapeBounds(this.shape);
        updateRegion(rect.x, rect.y, rect.width, rect.height);
    }
    
    /**
     * Find selected shape
     * @param shape
     */
    private Shape findSelectedShape(Shape shape) {
        
        // Depth-first search for the first selected leaf: group shapes are only walked, never
        // returned themselves, and the loop stops at the first child subtree that yields a hit.
        // Returns null when no leaf is selected.
        Shape selectedShape = null;
        if (shape instanceof GroupShape) {
            GroupShape root = (GroupShape)shape;
            int childCount = root.getChildCount();
            for (int x = 0; x < childCount; x++) {
                if ((selectedShape = findSelectedShape(root.getChild(x))) != null) break;
            }
        }
        else if (shape.isSelected()) {
            selectedShape = shape;
        }
        
        return selectedShape;
    }

    /**
     * Updates the region's size and position.
     * 
     * @param regionX   the specified x
     * @param regionY   the specified y
     * @param regionWidth   the specified width
     * @param regionHeight  the specified height
     */
    private void updateRegion(int regionX, int regionY, int regionWidth, int regionHeight) {
        
        // Position is stored as given, while the size depends on the rotation; every call also
        // rebuilds the text box BlockViews, so setPosition triggers a full re-attachment as well.
        this.posX = regionX;
        this.posY = regionY;
        
        // calculate width / height of this view based on the rotation
        if (DrawingUtils.isVerticalRotation(this.shape)) {
            // For a vertically rotated shape the view's width and height come from the rotated
            // rectangle rather than from the region passed in.
            Rectangle rect = new Rectangle(regionX, regionY, regionWidth, regionHeight);
            // do basic rotation
            DrawingUtils.rotateRectangle(rect, Math.PI / 2);
            this.width = rect.width;
            this.height = rect.height;
        } else {
            this.width = regionWidth;
            this.height = regionHeight;
        }
        
        // attach textboxes to corresponded BlockViews
        attachTextboxes(this.shape, this);
    }
    
    /**
     * @param shape     the shape
     * @param parent    the parent for BlockView
     */
    private void attachTextboxes(Shape shape, ViewNode parent) {
        // Recurses through groups so every nested leaf is visited, but all BlockViews share the
        // same parent node and are positioned against this view's top-level shape.
        if (shape instanceof GroupShape) {
            GroupShape root = (GroupShape)shape;
            int childCount = root.getChildCount();
            for (int x = 0; x < childCount; x++) {
                attachTextboxes(root.getChild(x), parent);
            }
        } else {
            IClientTextbox clientTextbox = shape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                int pnSub = ((DrawingClientTextBox)clientTextbox).getSubDocumentId();
                // An id of -1 marks a text box without a sub-document; such leaves get no
                // BlockView, although hasTextbox still counts them.
                if (pnSub != -1) {
                    TextModel textModel = this.getDocument().getTextModel(pnSub);
                    
                    // The text rectangle is computed per leaf from that leaf's own bounds.
                    Rectangle textboxRect = shape.getTextboxRect().getTextRect(shape, DrawingUtils.getShapeBounds(shape));
                    float textboxWidth = (float) textboxRect.getWidth();
                    float textboxHeight = (float) textboxRect.getHeight();
                    Insets padding = null;
                    
                    TextFormat textFormat = shape.getTextFormat();
                    if (textFormat != null) {
                        // compute padding
                        Insets rawInsets = new Insets(textFormat.getTopMargin(), textFormat.getLeftMargin(), textFormat.getBottomMargin(), textFormat.getRightMargin());
                        // Insets takes top, left, bottom, right, while getRotatedInsets is called
                        // with left, right, top, bottom, so argument order matters when editing
                        // either call.
                        padding = DrawingUtils.getRotatedInsets(shape, Math.round(rawInsets.left), Math.round(rawInsets.right), Math.round(rawInsets.top), Math.round(rawInsets.bottom));
                        
                        // The rotated padding is taken off the text area: a 1000 by 500 text
                        // rectangle with rotated padding of 100 left, 100 right, 50 top and 50
                        // bottom leaves an 800 by 400 block. Without a text format the full
                        // rectangle is used and no padding is set.
                        textboxWidth -= (padding.left + padding.right);
                        textboxHeight -= (padding.top + padding.bottom);
                    }
                    
                    BlockView blockView = new BlockView(parent, textModel, textboxWidth, textboxHeight);
                    blockView.setWidth(textboxWidth);
                    
                    // Offsets are measured from this view's own shape, not the leaf, so a leaf
                    // text box at x 1500 inside a group whose bounds start at x 1000 gets posX
                    // 500.
                    Rectangle shapeRect = DrawingUtils.getShapeBounds(this.shape);
                    // for getting relative position
                    blockView.setPosX(textboxRect.x - shapeRect.x);
                    blockView.setPosY(textboxRect.y - shapeRect.y);
                    
                    if (padding != null) {
                        // note that BlockView also has padding + border
                        blockView.setPaddingLeft(padding.left);
                        blockView.setPaddingTop(padding.top);
                    }
                    
                    // add item to PageSectionLayout, replacing a previous one
                    PageSectionLayout pageSectionLayout = getContext().getRootPage();
                    // Lookup and removal go through the first item stored under pnSub, the same
                    // key that drawTextboxes and getBounds read back with getFirstItem.
                    BoxNode boxNode = pageSectionLayout.getFirstItem(pnSub);
                    if (boxNode != null) {
                        pageSectionLayout.removeItem(boxNode);
                    }
                    pageSectionLayout.addItem(pnSub, blockView);
                }
            }
        }
    }

    /**
     * @param root  the root to have BlockViews
     * @param graphics  the target graphics
     */
    private void drawTextboxes(ViewHost root, Shape shape, float offsetX, float offsetY, CanvasPainter graphics) {
        
        // Walks the same leaves as attachTextboxes and paints each BlockView registered under the
        // leaf's sub-document id, skipping ids with no registered block. The offsets are the
        // document-unit coordinates computed in draw, and the clip rectangle is this whole view's
        // size at that offset, so every block in a group shares one clip.
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape)shape;
            for (int x = 0; x < groupShape.getChildCount(); x++) {
                drawTextboxes(root, groupShape.getChild(x), offsetX, offsetY, graphics);
            }
        } else {
            IClientTextbox clientTextbox = shape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                int pnSub = ((DrawingClientTextBox)clientTextbox).getSubDocumentId();
                if (pnSub != -1) {
                    BlockView blockView = (BlockView) root.getRootPage().getFirstItem(pnSub);
                    if (blockView != null) {
                        // paint it with offset
                        blockView.draw(graphics, new Rectangle(Math.round(offsetX), Math.round(offsetY), Math.round(getWidth()), Math.round(getHeight())), offsetX, offsetY);
                    }
                }
            }
        }
    }
    
    /**
     * Reports true as soon as any leaf carries a DrawingClientTextBox, whatever its sub-document
     * id; a group with no such leaf reports false.
     */
    private boolean hasTextbox(Shape shape) {
        if (shape instanceof GroupShape) {
            GroupShape root = (GroupShape)shape;
            int childCount = root.getChildCount();
            for (int x = 0; x < childCount; x++) {
                if (hasTextbox(root.getChild(x))) {
                    return true;
                }
            }
        } else {
            IClientTextbox clientTextbox = shape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public TextRange createRange(float x, float y, float offsetx, float offsety) {
        
        // The touch coordinates are ignored: a hit anywhere on the shape selects the whole content
        // element, from its start to its end offset, both with forward affinity.
        ModelElement modelElement = getContent();
        return new TextRange(modelElement.getParentModel().getSectionIndex(), modelElement.getStartOffset(), Affinity.FORWARD, modelElement.getEndOffset(), Affinity.FORWARD); 
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public ModelElement getContent() {
    
        // Prefers the element that the parent model places at this element's start offset. The own
        // element is kept when it is empty (start equals end) or when that lookup finds the same
        // element; otherwise the element found at the start offset is returned.
        ModelElement modelElement = super.getContent();
        ModelElement inlineElement = modelElement.getParentModel().getElementAt(modelElement.getStartOffset());
        return modelElement.getStartOffset() == modelElement.getEndOffset() || (modelElement == inlineElement) ? modelElement : inlineElement;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getBounds(float x, float y, int w, int h, Affinity affinity) {
        
        // Bounds come only from the selected leaf's text box: with no selected leaf, no
        // DrawingClientTextBox, an id of -1 or no registered BlockView, null is returned. The
        // given x and y are shifted by this view's position before BlockView turns them into
        // absolute bounds.
        Shape selectedShape = findSelectedShape(shape);
        if (selectedShape != null) {
            IClientTextbox clientTextbox = selectedShape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                int pnSub = ((DrawingClientTextBox) clientTextbox).getSubDocumentId();
                if (pnSub != -1) {

                    BlockView blockView = (BlockView) this.getContext().getRootPage().getFirstItem(pnSub);
                    if (blockView != null) {
                        return blockView.getAbsoluteBounds(getPosX() + x, getPosY() + y, w, h, affinity);
                    }
                }
            }
        }

        return null;
    }

    public Area getWrappedArea(Shape shape, AffineTransform transform) {

        // Top-level shapes wrap by their bounding box grown by the wrap distance on each side,
        // while child shapes keep the exact area from getShapeArea. For bounds (100, 200, 300,
        // 400) and a wrap distance of left 10, top 20, right 30, bottom 40 the result is (90, 180,
        // 340, 460).
        Area area = getShapeArea(shape, transform);

        if (!shape.isChild()) {
            // shape is a top-level element
            Rectangle rect = area.getBounds();
            rect.x -= shape.getWrapDistance().left;
            rect.y -= shape.getWrapDistance().top;
            rect.width += shape.getWrapDistance().left + shape.getWrapDistance().right;
            rect.height += shape.getWrapDistance().top + shape.getWrapDistance().bottom;

            area = new Area(rect);
        }

        return area;
    }
    
    /**
     * Set position for this object.
     * 
     * @param x the x.
     * @param y the y.
     */
    public void setPosition(float x, float y) {
        // Float coordinates are truncated to int, and the size is re-read from the shape bounds,
        // so only the position changes before the region and text boxes are rebuilt.
        Rectangle rect = DrawingUtils.getShapeBounds(shape);
        updateRegion((int)x, (int)y, rect.width, rect.height);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(CanvasPainter painter, Rectangle rect, float x, float y) {
        
        // Hidden shapes draw nothing, not even their text boxes. The incoming x and y are the
        // parent's offset and become this view's absolute document position; only the shape uses
        // the pixel values, while text boxes get the document-unit offset.
        if (!shape.isHidden()) {
            ViewHost root = getContext();
            
            x += this.getPosX();
            y += this.getPosY();
            
            float posX = UnitConverter.toPixels(x);
            float posY = UnitConverter.toPixels(y);
            
            Rectangle rect2 =  DrawingUtils.getShapeBounds(shape);
            // The pixel size is clamped to at least 1 so a zero-sized shape still yields a
            // drawable rectangle.
            float width = Math.max(1, UnitConverter.toPixels(rect2.width));
            float height = Math.max(1, UnitConverter.toPixels(rect2.height));
            
            // Bordered painting draws only the outline rectangle with the painter's paint;
            // otherwise the full shape is rendered.
            if (painter.isBordered()) {
                painter.canvas.drawRect(posX, posY, posX + width, posY + height, painter.getPaint());
            } else {
                Canvas canvas = painter.canvas;
                float scale = painter.getScale();
                int saveCount = canvas.save();
                // the shape is drawn in unscaled coordinates
                canvas.scale(1.0F / scale, 1.0F / scale);
                // Coordinates are multiplied by the scale after the canvas was shrunk by 1/scale,
                // so the shape lands at the same on-screen place: with scale 2, posX 50 is passed
                // as 100 on a canvas halved in size. restoreToCount then pops every state saved
                // since, undoing the scaling.
                painter.drawChart(shape, rect2.width, rect2.height, posX*scale, posY*scale, width*scale, height*scale, scale);
                canvas.restoreToCount(saveCount);
            }
            
            // Text boxes are painted after the shape so their text sits on top of it.
            drawTextboxes(root, shape, x, y, painter);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getHeight() {
        return height;
    }

    public Area getShapeArea(Shape shape, AffineTransform transform) {

        // The area starts from the shape's size placed at this view's position, rotated by a
        // quarter turn for vertical rotation so the circumscribed rectangle is used.
        Rectangle rectangle = DrawingUtils.getShapeBounds(shape);

        Rectangle bounds = new Rectangle((int) getPosX(), (int) getPosY(), rectangle.width, rectangle.height);

        if (DrawingUtils.isVerticalRotation(shape)) {
            // should use circumscribed rectangle
            DrawingUtils.rotateRectangle90(bounds);
        }

        // The shape's own transform is built around the centre of those bounds.
        AffineTransform transform2 = TransformUtil.createTransform(shape, bounds.getCenterX(), bounds.getCenterY());
        if (transform != null) {
            // consider the global transformation as well.
            Point centerPoint = new Point(bounds.x + bounds.width/2, bounds.y + bounds.height/2);
            try {
                transform.createInverse().transform(centerPoint, centerPoint);
            } catch (NoninvertibleTransformException e) {
                e.printStackTrace();
            }
            bounds = new Rectangle(centerPoint.x - bounds.width/2, centerPoint.y - bounds.height/2, bounds.width, bounds.height);
            transform.concatenate(transform2);
        } else {
            transform = transform2;
        }

        Rectangle2D.Double rect = null;

        // Only AutoShapes other than type 202 use their path geometry; all other shapes fall back
        // to the bounds alone.
        if (shape instanceof AutoShape && shape.getShapeType() != 202) {
            ShapePath shapePath = ((AutoShape) shape).getPath();
            if (shapePath == null) {
                shapePath = null;
            }

            rect = new Rectangle2D.Double();
            
            // 1. shape's contour
            GeneralPath contourPath = null;
            // Path building errors are logged and treated as no path, so a failing contour or
            // outline is simply left out of the area.
            try {
                contourPath = shapePath != null ? shapePath.getPath(shape, bounds) : null;
            } catch (Exception e) {
                CategoryLog.d(LogCategory.WRITE, e.getMessage(), e);
            }
            if (contourPath != null) {
                contourPath.transform(transform);
                Rectangle2D rect2 = contourPath.getBounds2D();
                // rect starts empty, so the first path's bounds replace it and later ones are
                // merged in with add; bounds already contained in rect change nothing.
                if (!rect.contains(rect2)) {
                    if (rect.isEmpty()) {
                        rect.setRect(rect2);
                    } else {
                        rect.add(rect2);
                    }
                }
            }

            // 2. path's outline
            GeneralPath outlinePath = null;
            try {
                outlinePath = shapePath != null ? shapePath.getLineOnlyPath(shape, bounds) : null;
            } catch (Exception e) {
                CategoryLog.d(LogCategory.WRITE, e.getMessage(), e);
            }
            if (outlinePath != null) {
                outlinePath.transform(transform);

                Rectangle2D rect3 = outlinePath.getBounds2D();
                // A positive line width grows the outline bounds by width * 20 / 2 on each side: a
                // width of 1.5 grows each edge by 15, adding 30 to both width and height.
                if (shape.getLineFormat().getWidth() > 0) {
                    { double grow = shape.getLineFormat().getWidth() * 20 / 2; rect3.setRect(rect3.getX() - grow, rect3.getY() - grow, rect3.getWidth() + 2 * grow, rect3.getHeight() + 2 * grow); }
                }
                if (!rect.contains(rect3)) {
                    if (rect.isEmpty()) {
                        rect.setRect(rect3);
                    } else {
                        rect.add(rect3);
                    }
                }
            }
        } else {
            rect = new Rectangle2D.Double();
            rect.setRect(bounds); // only use bounds
        }

        // 3. bounds
        rect.add(new Rectangle((int) getPosX(), (int) getPosY(), (int) getWidth(), (int) getHeight()));

        // By this point the view's own rectangle, its position plus the rotation-aware width and
        // height, has been merged in, so the area always covers at least the laid-out view.
        return new Area(rect);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getWidth() {
        return width;
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public TextDirection getDirection() {
    
        // Reports top-to-bottom in every case, whatever the shape's rotation.
        return TextDirection.topToBottom;
    }
    
    /**
     * Returns the shape.
     * 
     * @return the shape
     */
    public Shape getShape() {
        return shape;
    }
    
    /**
     * Verifies whether this element has the text boxes.
     * 
     * @return true if it has the text boxes, otherwise false
     */
    public boolean hasTextboxes() {
        return hasTextbox(shape);
    }
    
    /**
     * Shape types 2 and 5 wrap around the outline-based area from getShapeArea; every other type
     * uses getWrappedArea without a global transform.
     */
    public Area getWrapArea() {

        Area area;
        switch (ShapeLayout.getShapeType(shape)) {
        case 2:
        case 5:
            area = getShapeArea(shape, null);
            if (area != null) {
                break;
            }
            // if an area can't be created, create a default area.
        default:
            area = getWrappedArea(shape, (AffineTransform) null);
            break;
        }
        return area;
    }
}
