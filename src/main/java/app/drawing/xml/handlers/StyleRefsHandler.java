package app.drawing.xml.handlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.show.doc.drawingmodel.DrawingShape;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Collects the style references of a shape and adds them to the drawing target.
 */
class StyleRefsHandler extends TagHandlerBase {

    public StyleRefsHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    /**
     * Creates a fresh map for each element. The child style ref handlers put their entries into
     * it, so this must run before them.
     */
    @Override
    public void start(String tag, Attributes attrs) {
        // Create the state for attributes.
        getState().setAttributeMap(new HashMap<StyleRefType, StyleRef>());
    }

    @Override
    public void end(String tag) {
        DrawingShape drawingTarget = (DrawingShape) getDrawingTarget();
        Map<StyleRefType, StyleRef> attrMap = getState().getAttributeMap();
        // There is one style ref per type, since map keys are unique.
        for (StyleRefType key : attrMap.keySet()) {
            drawingTarget.addStyleRef(key, attrMap.get(key));
        }
        // clear the collected references
        getState().setAttributeMap((HashMap<StyleRefType, StyleRef>)null);
    }
}
