/*
 * Applies a transform element's rotation and flip attributes to one of three targets, chosen by
 * the parent tag: the drawing target for spPr or graphicFrame, the alternate drawing target for
 * grpSpPr, and the filter context's ShapeImporter for sp. Start also puts new bounds into the
 * shared parse state, plus a new PathTransformer for every case except sp. End reads them back,
 * hands the bounds to the same target and then clears the bounds from the state.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.PathTransformer;
import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.show.filter.xml.importer.ShapeImporter;

import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

import app.drawing.schema.Angle;

/**
 * Handles a transform element under &lt;spPr&gt;, &lt;graphicFrame&gt;, &lt;grpSpPr&gt; or &lt;sp&gt;.
 */
class ShapeXfrmHandler extends TagHandlerBase {

    /**
     * Creates a new instance of ShapeXfrmHandler.
     */
    public ShapeXfrmHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // Parent tags other than spPr, graphicFrame, grpSpPr and sp make start do nothing, and end
        // then only clears the bounds.
        final String ptag = getParentTag2();
        if (ptag.equals("spPr") || ptag.equals("graphicFrame")) { //$NON-NLS-1$ //$NON-NLS-2$
            final Shape shape = getDrawingTarget();
            // With no drawing target the attributes are skipped, but the bounds and transformer
            // are still reset below.
            if (shape != null) {
                if (attrs.getValue("rot") != null) { //$NON-NLS-1$
                    // Here rot is parsed through Angle and stored in degrees, while the sp branch
                    // below passes the raw integer to the ShapeImporter.
                    shape.setRotation(Angle.parse(
                                    attrs.getValue("rot")).getDegrees()); //$NON-NLS-1$
                }
                if (attrs.getValue("flipH") != null) { //$NON-NLS-1$
                    shape.setFlipH(parseBoolean(attrs.getValue("flipH"))); //$NON-NLS-1$
                }
                if (attrs.getValue("flipV") != null) { //$NON-NLS-1$
                    shape.setFlipV(parseBoolean(attrs.getValue("flipV"))); //$NON-NLS-1$
                }
            }
            getState().setBounds(new FloatRectangularBounds());
            getState().setShape(new PathTransformer());
        } else if (ptag.equals("grpSpPr")) { //$NON-NLS-1$
            final Shape parent = getAltDrawingTarget();
            if (parent != null) {
                if (attrs.getValue("rot") != null) { //$NON-NLS-1$
                    parent.setRotation(Angle.parse(
                                    attrs.getValue("rot")).getDegrees()); //$NON-NLS-1$
                }
                if (attrs.getValue("flipH") != null) { //$NON-NLS-1$
                    parent.setFlipH(parseBoolean(attrs.getValue("flipH"))); //$NON-NLS-1$
                }
                if (attrs.getValue("flipV") != null) { //$NON-NLS-1$
                    parent.setFlipV(parseBoolean(attrs.getValue("flipV"))); //$NON-NLS-1$
                }
            } 
            getState().setBounds(new FloatRectangularBounds());
            getState().setShape(new PathTransformer());
        } else if (ptag.equals("sp")) { //$NON-NLS-1$
            final ShapeImporter shapeImporter = getContext()
                    .getFilterContext().getShapeImporter();
            // Rotation is always set on the importer and defaults to 0 when rot is absent; for
            // example, rot="5400000" is passed on as 5400000.0 without conversion.
            double angle = 0.0f;
            if (attrs.getValue("rot") != null) { //$NON-NLS-1$
                angle = Integer.parseInt(attrs.getValue("rot"));
            }
            shapeImporter.setRotation(angle);
            if (attrs.getValue("flipH") != null) { //$NON-NLS-1$
                shapeImporter.setFlipH(Boolean.valueOf(parseBoolean(attrs.getValue("flipH")))); //$NON-NLS-1$
            }
            if (attrs.getValue("flipV") != null) { //$NON-NLS-1$
                shapeImporter.setFlipV(Boolean.valueOf(parseBoolean(attrs.getValue("flipV")))); //$NON-NLS-1$
            }
            // No PathTransformer is installed for sp, so end relies only on the bounds for this
            // branch.
            getState().setBounds(new FloatRectangularBounds());
        }
    }

    @Override
    public void end(String tag) {
        final String ptag = getParentTag2();
        if (ptag.equals("spPr") || ptag.equals("graphicFrame")) { //$NON-NLS-1$ //$NON-NLS-2$
            final Shape shape = getDrawingTarget();
            if (shape != null) {
                shape.setBounds(getState().getBounds());
            }
        } else if (ptag.equals("grpSpPr")) { //$NON-NLS-1$
            Shape parent = getAltDrawingTarget();
            if (parent != null) {
                final FloatRectangularBounds groupBounds = getState().getBounds();
                // The transformer's rectangle becomes the group transform's child rectangle, while
                // the separately filled bounds become the group shape's own bounds.
                PathTransformer transformer = getState().getShape();
                double x = transformer.getX();
                double y = transformer.getY();
                double w = transformer.getWidth();
                double h = transformer.getHeight();
                Rectangle2D.Double bounds = new Rectangle2D.Double(x, y, w, h);
                getContext().getFilterContext().getGroupTransform()
                        .setChildRect(bounds);

                parent.setBounds(groupBounds);
            } 
        } else if (ptag.equals("sp")) { //$NON-NLS-1$
            // The importer receives the bounds object itself, just before the state drops its
            // reference to it below.
            getContext().getFilterContext().getShapeImporter()
                    .setBounds(getState().getBounds());
        }

        // remove
        getState().setBounds((FloatRectangularBounds)null);
    }    
}
