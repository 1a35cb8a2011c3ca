package app.drawing.xml.handlers;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

/**
 * Resets the line type of the current line format.
 */
class BevelJoinHandler extends TagHandlerBase {

    /**
     * Creates a new instance of BevelJoinHandler.
     */
    public BevelJoinHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tag, Attributes attrs) {
        // Requires a line format in the state. Sets the bevel join (0) on every start, whatever the
        // attributes.
        final LineFormat lineFormat = getState().getLineFormat();
        lineFormat.setJoinStyle(0);
    }

}
