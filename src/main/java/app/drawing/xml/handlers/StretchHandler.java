package app.drawing.xml.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Leaves the handling of the element start to the base handler.
 */
class StretchHandler extends TagHandlerBase {

    /**
     * Creates a new instance of StretchHandler.
     */
    public StretchHandler(DrawingXmlHandler handler) {
        // Registers no child tags. Start only delegates, so the behaviour is whatever the base
        // handler does.
        super(handler, new String[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tag, Attributes attrs) throws SAXException {
        super.start(tag, attrs);
    }
}
