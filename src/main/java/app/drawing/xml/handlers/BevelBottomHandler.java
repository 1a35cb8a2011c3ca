package app.drawing.xml.handlers;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

/**
 * Reads the w, h and prst attributes of a bevel into the 3D shape format.
 */
class BevelBottomHandler extends TagHandlerBase {

    public BevelBottomHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {

        // Writes the bottom bevel, and absent attributes leave earlier values. w and h parse as
        // longs, and a non-numeric value throws NumberFormatException.
        final Shape3DFormat shapeInfo = getState().getShape3d();
        if(attrs.getValue("w") != null) { //$NON-NLS-1$
            shapeInfo.setBottomBevelWidth(Long
                    .parseLong(attrs.getValue("w"))); //$NON-NLS-1$
        }
        if(attrs.getValue("h") != null) { //$NON-NLS-1$
            shapeInfo.setBottomBevelHeight(Long
                    .parseLong(attrs.getValue("h"))); //$NON-NLS-1$
        }
        if(attrs.getValue("prst") != null) { //$NON-NLS-1$
            shapeInfo.setBottomBevelPreset(attrs.getValue("prst")); //$NON-NLS-1$
        }
    }
}
