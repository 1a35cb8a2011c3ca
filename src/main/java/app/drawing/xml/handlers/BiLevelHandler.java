package app.drawing.xml.handlers;

import com.tf.drawing.BlipFormat;

import org.xml.sax.Attributes;

/**
 * Switches on the current shape format, if there is one.
 */
class BiLevelHandler extends TagHandlerBase {

    /**
     * Creates a new instance of BiLevelHandler.
     */
    public BiLevelHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // Only activates an existing shape format. With none in the state, the element has no
        // effect.
        final BlipFormat blipFormat = getState().getShapeFormat();
        if(blipFormat != null) {
            blipFormat.setActive(true);
        }
    }
}
