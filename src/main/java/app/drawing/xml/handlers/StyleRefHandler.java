/*
 * Turns an lnRef, fillRef, effectRef or fontRef element into a StyleRef that holds its index, the
 * parse state's current fill color and the pending opacity. It stores that reference in the
 * attribute map that StyleRefsHandler creates on start and copies to the shape on end.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.HashMap;

import org.xml.sax.Attributes;

import app.drawing.schema.VersionLevel;

/**
 * Handles the lnRef, fillRef, effectRef and fontRef style references.
 */
class StyleRefHandler extends TagHandlerBase {
    /**
     * Holds the parsed idx; while it is null, end builds no reference.
     */
    Integer styleIndex = null;

    public StyleRefHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        if (attrs.getValue("idx") != null) { //$NON-NLS-1$
            if (tag.equals("fontRef")) { //$NON-NLS-1$
                // A fontRef carries a named index that is resolved through VersionLevel, while the
                // other tags carry a plain integer.
                styleIndex = VersionLevel.fromName(
                        attrs.getValue("idx")).getCode(); //$NON-NLS-1$
            } else {
                styleIndex = Integer.parseInt(attrs
                        .getValue("idx")); //$NON-NLS-1$
            }
        }
    }

    @Override
    public void end(String tag) {
        if (styleIndex != null) {
            StyleRef ref = new StyleRef();
            // Assign index, color and opacity to the style ref.
            ref.setIndex(styleIndex.intValue());
            DrawingMLMSOColor color = getState().getFillColor();
            // When the state has no color, a default DrawingMLMSOColor is used so the reference
            // never holds null.
            if (color == null) {
                color = new DrawingMLMSOColor();
            }
            ref.setColor(color);
            ref.setOpacity(getState().takeOpacity());

            // Assign the style ref to the corresponding local reference ID.
            HashMap<StyleRefType, StyleRef> map = getState().getAttributeMap();
            // A second element with the same tag replaces the earlier map entry for that type.
            if (tag.equals("lnRef")) { //$NON-NLS-1$
                map.put(StyleRefType.lnRef, ref);
            } else if (tag.equals("fillRef")) { //$NON-NLS-1$
                map.put(StyleRefType.fillRef, ref);
            } else if (tag.equals("effectRef")) { //$NON-NLS-1$
                map.put(StyleRefType.effectRef, ref);
            } else if (tag.equals("fontRef")) { //$NON-NLS-1$
                map.put(StyleRefType.fontRef, ref);
            }

            // remove attributes
            getState().setFillColor((DrawingMLMSOColor)null);
        }
    }
}
