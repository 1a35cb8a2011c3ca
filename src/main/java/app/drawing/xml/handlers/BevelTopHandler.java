package app.drawing.xml.handlers;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

/**
 * Reads the w, h and prst attributes of a bevel into the 3D shape format,
 * using default values where they are missing.
 */
class BevelTopHandler extends TagHandlerBase {

    /**
     * Creates a new instance of BevelTopHandler.
     */
    public BevelTopHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // Writes the top bevel. Defaults go in first and the attributes then override them, so an
        // element with no attributes still resets the bevel.
        final Shape3DFormat shapeInfo = getState().getShape3d();
        // Add defaults in case attributes are not specified
        shapeInfo.setTopBevelWidth(DEFAULT_EMU_SIZE);
        shapeInfo.setTopBevelHeight(DEFAULT_EMU_SIZE.longValue());
        shapeInfo.setTopBevelPreset("circle"); //$NON-NLS-1$

        // Replace defaults with attributes if specified
        if (attrs.getValue("w") != null) { //$NON-NLS-1$
            shapeInfo.setTopBevelWidth(Long
                    .parseLong(attrs.getValue("w"))); //$NON-NLS-1$
        }
        if (attrs.getValue("h") != null) { //$NON-NLS-1$
            shapeInfo.setTopBevelHeight(Long
                    .parseLong(attrs.getValue("h"))); //$NON-NLS-1$
        }
        if (attrs.getValue("prst") != null) { //$NON-NLS-1$
            shapeInfo.setTopBevelPreset(attrs.getValue("prst")); //$NON-NLS-1$
        }
    }
}
