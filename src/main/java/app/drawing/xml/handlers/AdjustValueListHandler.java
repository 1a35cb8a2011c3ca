package app.drawing.xml.handlers;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Starts a new list of adjust values.
 */
class AdjustValueListHandler extends TagHandlerBase {

    /**
     * Creates a new instance of AdjustValueListHandler.
     */
    public AdjustValueListHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tag, Attributes attrs) {
        // Creates a fresh list for each element, replacing any earlier adjust values.
        getState().setAdjustValues(new ArrayList());
    }

}
