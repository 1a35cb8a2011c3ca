package tfm.chartxml;

import com.tf.drawing.ConnectorRule;
import com.tf.drawing.DrawingProperties;

/**
 * Clearable storage for anchoring data for a shape in a spreadsheet drawing context.
 */
class ShapeAnchorData {
    /** Top left cell row */
    int fromRow;

    /** Top left row offset */
    int fromRowOffset;

    /** Top left cell column */
    int fromCol;

    /** Top left column offset */
    int fromColOffset;

    /** Bottom right */
    int toCol;
    int toColOffset;
    int toRow;
    int toRowOffset;

    /** Absolute location */
    int x;

    /** Absolute location */
    int y;

    /** Anchor width */
    int width;

    /** Anchor height */
    int height;

    /** Child coordinate offsets */
    int childOffsetX;
    int childOffsetY;

    /** Child dimensions */
    int childWidth;
    int childHeight;

    /** The rotation of the shape */
    double rotation;

    /** The scale of the X and Y axes */
    double scaleX;
    double scaleY;

    /** The shear to apply to a shape */
    double shear;

    /** Any hyperlink associated */
    String hyperlinkTarget;

    /** The type seen */
    int drawingType;

    /** The name of the shape, if exposed */
    String shapeName;

    /** Drawing properties associated */
    DrawingProperties properties;

    /** Z order to set */
    int zOrder;

    /** The corners of a chart user shape, as fractions of the chart's width and height. */
    double fromX;
    double fromY;
    double toX;
    double toY;
    /** The size of an absolute-size anchor (EMU). */
    int extentWidth;
    int extentHeight;
    /** The shape's id in the drawing part, and the id that connections refer to it by. */
    int shapeId;
    int xmlShapeId;
    /** The connection of a connector shape being read, or null. */
    ConnectorRule connectorRule;
    /** How the shape moves with the cells: 0 two cells, 1 one cell, 2 absolute. */
    int editAs;
    /** A position offset (EMU). */
    int offset;
    /** 1 for an anchor of a chart's plot area. */
    int anchorType;
    /** Whether the anchor's client data (print and lock flags) was read. */
    boolean clientData;
    /** Whether the anchor's shape is read to its end. */
    boolean completed;

    void markClientData() {
        clientData = true;
    }

    void complete() {
        completed = true;
    }

    /**
     * Build a clear cell settings object.
     */
    public ShapeAnchorData() {
    }

    /**
     * Clear out the values into default values.
     */
    public void reset() {
        // Top left cell
        fromColOffset = 0;
        // Every field goes back to its Java default, so a reset object matches a newly built one.
        // The scale factors become 0.0, not 1.0.
        fromCol = 0;
        fromRowOffset = 0;
        fromRow = 0;

        // Bottom right
        toRowOffset = 0;
        toRow = 0;
        toColOffset = 0;
        toCol = 0;

        // Absolute position
        y = 0;
        x = 0;

        // Offset position/size
        height = 0;
        // width and height also size oneCellAnchor and absoluteAnchor shapes, and createChild
        // overwrites them for embedded drawings.
        width = 0;
        childOffsetY = 0;
        childOffsetX = 0;
        childHeight = 0;
        childWidth = 0;

        // Hyperlink properties
        hyperlinkTarget = null;

        // Shape/connector type
        drawingType = 0;

        // Shape name
        shapeName = null;

        // Transformation
        shear = rotation =
            scaleX = scaleY = 0.0;

        // Object details
        properties = null;

        // Z Order of the shape
        zOrder = 0;

        fromX = fromY = toX = toY = 0.0;
        extentWidth = extentHeight = 0;
        shapeId = xmlShapeId = 0;
        connectorRule = null;
        editAs = 0;
        offset = 0;
        anchorType = 0;
        clientData = false;
        completed = false;
    }
}
