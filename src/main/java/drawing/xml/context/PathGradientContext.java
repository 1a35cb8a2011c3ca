/*
 * Parses a path gradient fill: the path attribute becomes a numeric index on a PathShade, and one
 * fillToRect child supplies its rectangle. In picture mode, a FillFormatContext read through
 * getFillContext also takes the index as its gradient style and the rectangle, converted by
 * ColorConverter, as bounds.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import tfm.convert.ColorConverter;
import tfm.model.PathShade;
import tfm.model.QuadRecord;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PathGradientContext extends ElementFrame {

    // Picture
    private FillFormatContext fillContext = null;
    
    /**
     * Limits the element to one fillToRect frame; a second fillToRect is not parsed.
     */
    private boolean fillToRectAdded = false;

    public PathGradientContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new PathShade();
        // The mapping is circle to 1, rect to 2, shape to 0, and any other text to -1. Matching is
        // case-sensitive, so Circle gives -1.
        if (atts.getValue("path") != null)
            ((PathShade) value).setIndex(atts.getValue("path").equals(
                    "circle") ? 1 : atts.getValue("path").equals("rect") ? 2
                    : atts.getValue("path").equals("shape") ? 0 : -1);
        if (getContext().getType() == ContextType.PICTURE) {
            fillContext = new FillFormatContext();
            // The index is read back from the PathShade, so without a path attribute the gradient
            // style is whatever index the PathShade holds by default.
            int fillMode = ((PathShade) value).getIndex();
            getFillContext().gradientStyle = fillMode;            
        }
    }

    public void childEnded(String name, ElementFrame data) {
        // In picture mode fillToRect goes only into fillContext as bounds. The PathShade is left
        // without it.
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("fillToRect") == 0) {
                QuadRecord qr = (QuadRecord) data.getValue();
                fillContext.fillBounds = ColorConverter.toBounds(qr);
            }
        } else {
            if (name.compareTo("fillToRect") == 0) {
                ((PathShade) value).setQuad((QuadRecord) data
                        .getValue());
            }            
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("fillToRect") == 0 && !fillToRectAdded) {
            found = new FillRectHandler(getContext());
            found.attachChild(this);
            fillToRectAdded = true;
        }
        return found;
    }
    
    public FillFormatContext getFillContext() {
        return fillContext;
    }
}
