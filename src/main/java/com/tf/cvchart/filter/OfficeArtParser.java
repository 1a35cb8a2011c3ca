package com.tf.cvchart.filter;

import com.tf.cvchart.doc.ShapeContainer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.ClientData;
import com.tf.drawing.filter.DrawingConverter;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.OfficeArtConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;

import java.io.IOException;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * The shapes drawn on a chart (the drawing record of a chart substream): text boxes, pictures and
 * auto shapes, placed by fractions of the chart area (1/4000 each).
 */
public class OfficeArtParser extends OfficeArtConverter {

    private final DocumentSession session;

    public OfficeArtParser(ChartParser parser) {
        super(parser.getSession());
        this.session = parser.getSession();
    }

    /**
     * A container holding the drawing record in the buffer (its 4-byte header first).
     */
    public static ShapeContainer parseShapeContainer(DrawingGroupContainer dggContainer, byte[] buffer) {
        int length = (buffer[2] & 0xFF) | (buffer[3] & 0xFF) << 8;
        DrawingDocument parent = dggContainer instanceof DrawingDocument ? (DrawingDocument) dggContainer : null;
        ShapeContainer container = new ShapeContainer(parent, length);
        container.writeBytes(buffer, 4, length);
        return container;
    }

    /**
     * Makes the shapes of the drawing that the container holds.
     */
    public void processShapes(ShapeContainer container) throws IOException {
        RoBinary data = RoBinary.createByteArrayBinary(container.getBuffer());
        MContainer dgContainer = new EscherRecordReader(data.createInputStream(), data, session).getContainer();
        new DrawingConverter(this).convertDgContainer(dgContainer, container, false);
    }

    /**
     * The shapes of the chart belong to the chart's container.
     */
    public static void bindDrawing(DocumentSession session, DrawingContainer dgContainer, ShapeContainer container) {
        ShapeList shapes = container.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            shapes.get(i).setContainer(container);
        }
    }

    @Override
    public IClientBounds createBounds(MsofbtAnchor anchor, Shape shape) {
        // the flags come first, then the left, top, right and bottom edges
        return new ChildBounds(new RatioBounds(anchor.getInt(2) / 4000.0, anchor.getInt(6) / 4000.0,
                anchor.getInt(10) / 4000.0, anchor.getInt(14) / 4000.0));
    }

    @Override
    public void convertChildBounds(Shape refShape, IClientBounds newAnchor) {
        ((com.tf.drawing.ShapeProperties) refShape).setOwnObjectProperty(Shape.CLIENT_BOUNDS, newAnchor);
    }

    @Override
    public void convertData(ClientData oicd, Shape shape) {
        // a chart's shapes carry no client data of their own
    }

    @Override
    public void convertTextbox(ClientData oicd, Shape shape) {
        // the text of a chart's text box comes with the chart's text records
    }
}
