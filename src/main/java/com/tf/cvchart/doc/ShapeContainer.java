package com.tf.cvchart.doc;

import com.tf.cvcalc.doc.CalcShape;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PropertyTable;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeProperties;
import com.tf.spreadsheet.doc.EffectStyleListParser;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.filter.PropertyLookupState;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Rectangle;
import java.awt.Color;

/**
 * Drawing container of a chart.
 */
public class ShapeContainer implements DrawingContainer {

    /** The buffer. */
    private byte[] buffer;

    /** The parent. */
    private DrawingDocument parent;

    /** The objects. */
    private ShapeList shapes;

    /** The object table. */
    private ChartObjectTable objectMaps;

    /** The write pos. */
    private int writePos;

    /** The cur shape. */
    private Shape currentShape;

    /**
     * Holds the last seriesIdx passed to putSeries; 0 before any call.
     */
    private int index;
    /**
     * The constructor which takes the contained object's buffer size and
     * initializes with the given one.
     *
     * @param bufferSize
     *            buffer size
     */
    private ShapeContainer(int bufferSize) {
        // The assert runs only with assertions enabled; otherwise a size of 0 gives an empty
        // buffer and a negative size throws NegativeArraySizeException.
        assert (bufferSize > 0) : "wrong buffer size: " + bufferSize;
        buffer = new byte[bufferSize];
        shapes = new DefaultShapeList();
        properties = new PropertyTable();
    }

    private PropertyTable properties;
    
    /**
     * Buffer, parent and object table stay null with this constructor, so writeBytes, putSeries
     * and the registry lookups cannot be used, and getBuffer and getObjectTable return null.
     */
    public ShapeContainer() {
        shapes = new DefaultShapeList();
        properties = new PropertyTable();
    }
    
    /**
     * The constructor which takes the contained object's buffer size and
     * initializes with the given one.
     *
     * @param parent
     *            parent
     * @param bufferSize
     *            buffer size
     */
    public ShapeContainer(DrawingDocument parent, int bufferSize) {
        this(bufferSize);
        this.parent = parent;
        objectMaps = new ChartObjectTable();
    }

    @Override
    public Color getColor(int index) {
        // The parent must be a Workbook, or the cast throws ClassCastException. The color map of
        // the color source is tried first; the palette is used when there is no source or the map
        // has no color for the index.
        if ( ((Workbook)parent).getColorSource() != null ){
            final MSOColor cl =((Workbook)parent).getColorSource().getColorMap().getColor(index);
            if (cl!=null){
                return cl.toColor(this, 255);
            }
        }
            
        final byte fontId = PropertyLookupState.toPaletteIndex(index);

        return new Color(((Workbook)parent).getPalette().getColor(fontId), true);
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getContainerId()
     */
    @Override
    public long getContainerId() {
        return ((Workbook) parent).getDrawingIdManager().getContainerId(this);
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getContainerIndex()
     */
    @Override
    public int getContainerIndex() {
        return ((Workbook) parent).getDrawingIdManager().getContainerIndex(this);
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#findShape(long)
     */
    @Override
    public Shape findShape(long shapeId) {
        Shape shape = null;

        // Nested containers are searched depth first, and only their children are compared with
        // the id, not the container itself. An empty list gives null.
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            shape = shapes.getShape(i);

            if (shape instanceof DrawingContainer) {
                shape = ((DrawingContainer)shape).findShape(shapeId);

                if (shape != null) {
                    return shape;
                }

            } else if (shape.getShapeID() == shapeId) {
                return shape;
            }
        }

        return null;
    }

    
    /**
     * Assigns each drawing part to an individual series or/and axis maps.
     *
     * @param seriesIdx
     *            contains the unique index of series or axis
     * @param parser
     *            contains the series fill styles or the axis number format
     */
    public void putSeries(int seriesIdx, EffectStyleListParser parser) {
        this.index = seriesIdx;
        objectMaps.putSeries(seriesIdx, parser);
    }
    
    public int getSeriesIndex() {
        return index;
    }
    
    public ChartObjectTable getObjectTable() {
        return objectMaps;
    }
    
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getDocument()
     */
    @Override
    public DrawingDocument getDocument() {
        return parent;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getCurrentShape()
     */
    @Override
    public Shape getCurrentShape() {
        return currentShape;
    }

    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#createShape(int, boolean, boolean)
     */
    @Override
    public Shape createShape(int type, boolean needChild, boolean needProperties) {
        // Every shape is created as a CalcShape, whatever the type; type 202 gets rotation turned
        // off.
        Shape shape = new CalcShape();

        shape.setShapeType(type);
        // The shape is bound to this container but not added to the shape list.
        shape.setContainer(this);
        
        if  (type == 202) {
            ((ShapeProperties)shape).setRotateOK(false);
        }

        return shape;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#setCurrentShape(com.tf.drawing.Shape)
     */
    @Override
    public void setCurrentShape(Shape shape) {
        currentShape = shape;
    }
    
    /**
     * Copies the given bytes into the buffer at the write position and
     * advances the write position.
     *
     * @param input
     *            Input byte
     * @param offset
     *            the offset of the source
     * @param length
     *            length of the source
     */
    public void writeBytes(byte[] input, int offset, int length) {
        // The buffer never grows: a write past its end throws IndexOutOfBoundsException from
        // System.arraycopy, and writePos is then left unchanged.
        System.arraycopy(input, offset, buffer, writePos, length);
        writePos += length; // inc length
    }

    /**
     * Getter for the buffer.
     *
     * @return buffer
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public byte[] getBuffer() {
        // The live buffer is returned, so changes made by the caller show up here.
        return buffer;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getShapeList()
     */
    @Override
    public ShapeList getShapeList() {
        return shapes;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#getPropertyTable()
     */
    @Override
    public PropertyTable getPropertyTable() {
        return properties;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContainer#createClientBounds(java.awt.Rectangle)
     */
    @Override
    public IClientBounds createClientBounds(Rectangle rect) {
        // Always throws; client bounds cannot be created for a chart container.
        throw new RuntimeException();
    }


}
