package com.tf.show.filter.xml.importer;

import java.awt.geom.Rectangle2D;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.Shape;

/**
 * The state of one shape while it is read: the shape, its transform as the element gives it, the
 * shapes a connector joins, a group's child coordinates and fill, and, for a placeholder resolved
 * from a diagram layout, the layout's bounds.
 */
public class ShapeContext implements ShapeImporter, ConnectionContext {

    private Shape shape;

    /** The rotation in 60000ths of a degree; -1 when the element gave none. */
    private double rotation = -1;

    private Boolean flipH;

    private Boolean flipV;

    private IClientBounds bounds;

    private IClientBounds layoutBounds;

    private int startShapeId, startSite, endShapeId, endSite;

    /** A group's child coordinate space (chOff and chExt). */
    private Rectangle2D.Double groupBounds;

    private FillFormat fillFormat;

    private BlipFormat blipFormat;

    public ShapeContext(ShapeImportHandler context, Shape shape) {
        this.shape = shape;
    }

    public ShapeContext(ShapeImportHandler context) {
        this(context, null);
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public double getRotation() {
        return rotation;
    }

    @Override
    public void setFlipH(Boolean flip) {
        flipH = flip;
    }

    public Boolean getFlipH() {
        return flipH;
    }

    @Override
    public void setFlipV(Boolean flip) {
        flipV = flip;
    }

    public Boolean getFlipV() {
        return flipV;
    }

    @Override
    public void setBounds(IClientBounds bounds) {
        this.bounds = bounds;
    }

    public IClientBounds getBounds() {
        return bounds;
    }

    public IClientBounds getLayoutBounds() {
        return layoutBounds;
    }

    public void setLayoutBounds(IClientBounds layoutBounds) {
        this.layoutBounds = layoutBounds;
    }

    @Override
    public void setStartId(int id) {
        startShapeId = id;
    }

    @Override
    public void setStartIdx(int idx) {
        startSite = idx;
    }

    @Override
    public void setEndId(int id) {
        endShapeId = id;
    }

    @Override
    public void setEndIdx(int idx) {
        endSite = idx;
    }

    public int getStartShapeId() {
        return startShapeId;
    }

    public int getStartSite() {
        return startSite;
    }

    public int getEndShapeId() {
        return endShapeId;
    }

    public int getEndSite() {
        return endSite;
    }

    /** A group's child coordinate space; its own bounds when no child space was given. */
    public Rectangle2D.Double getGroupBounds() {
        if (groupBounds == null && shape != null && shape.getBounds() instanceof com.tf.drawing.RectangularBounds) {
            com.tf.drawing.RectangularBounds b = (com.tf.drawing.RectangularBounds) shape.getBounds();
            return new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        }
        return groupBounds;
    }

    public void setChildRect(Rectangle2D.Double childRect) {
        this.groupBounds = childRect;
    }

    /** The fill of a group, which its children with a group fill take. */
    public void applyFill(FillFormat fill) {
        this.fillFormat = fill;
    }

    public void setFillFormat(FillFormat fill) {
        applyFill(fill);
    }

    public void applyFillFormat(FillFormat fill) {
        applyFill(fill);
    }

    public void applyBlip(BlipFormat blip) {
        this.blipFormat = blip;
    }

    public FillFormat getFillFormat() {
        return fillFormat;
    }

    public BlipFormat getBlipFormat() {
        return blipFormat;
    }
}
