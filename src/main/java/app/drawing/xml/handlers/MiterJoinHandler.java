package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

class MiterJoinHandler extends TagHandlerBase {
    
    public MiterJoinHandler(DrawingXmlHandler context) {
        super(context, new String[0]);
    }    
    
    @Override
    public void start(String uri, Attributes attributes) {
       	// Needs a line format already in the state; it is given the miter join (1).
       	this.getState().getLineFormat().setJoinStyle(1);
    }
}
