package app.drawing.xml.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler that only passes the start tag on to the base implementation.
 */
class LineSpacingHandler extends TagHandlerBase {

    public LineSpacingHandler(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    /**
     * Declares SAXException so errors from the base start reach the SAX parser.
     */
    @Override
    public void start(String uri, Attributes attributes) throws SAXException {
        
        super.start(uri, attributes);
    }
}
