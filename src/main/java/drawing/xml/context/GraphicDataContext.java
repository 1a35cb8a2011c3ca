/*
 * Parses a graphicData element into an ObjectList named by its uri attribute. pic children go to a
 * PictureContext and end here. In PICTURE mode each picture's format is also added to a
 * GraphicFormatContext. Any other child name is offered to the fallback frame, which creates the
 * child and becomes its parent, so that child's result goes to the fallback frame and never
 * reaches this childEnded.
 */
package drawing.xml.context;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.GraphicFormatContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ModelBase;
import tfm.model.ObjectList;

public class GraphicDataContext extends ElementFrame{
    private GraphicFormatContext graphicFormat = null;
    private ElementFrame fallbackFrame = null;
    ArrayList children = new ArrayList();
    
    public GraphicDataContext(ParseContext context, ElementFrame parent){
        super(context);
        fallbackFrame = parent;
    }

    @Override
    public void begin(String uri, Attributes attributes){
        super.begin(uri, attributes);
        value = new ObjectList();
        if (attributes.getValue("uri") != null) {
            ((ObjectList)value).name = attributes.getValue("uri");
        }
        if (getContext().getType() == ContextType.PICTURE) {                    
            graphicFormat = new GraphicFormatContext();
        }
    }
        
    @Override
    public void childEnded(String uri, ElementFrame child){
        if(getContext().getType() == ContextType.PICTURE) {
	        // Only pic adds to the graphic format; the ObjectList add below runs for every child
	        // that ends here in either mode.
	        if (uri.compareTo("pic") == 0) {
	            PictureContext pctx = (PictureContext) child;
	            graphicFormat.add(pctx.getPictureContext());
	        }
        }
            ((ObjectList)value).addValue((ModelBase) child.getValue());
        // After the value is recorded, the call is passed on to the base ElementFrame handling.
        super.childEnded(uri, child);
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        PictureContext itr = null;
        // Any number of pic children is accepted.
        if (uri.compareTo("pic") == 0) {
            itr = new PictureContext(getContext());
            itr.attachChild(this);
        } else {
            // other content is handed to the enclosing parser
            if (fallbackFrame != null) {
                // The child is created by the enclosing frame and reports its result back to it.
                ElementFrame other = fallbackFrame.createChild(uri);
                if (other != null) {
                    // Attaching to the fallback frame, not this one, sends the child's end event
                    // to that frame.
                    other.attachChild(fallbackFrame);
                }
                // Null when the fallback frame does not know the name as well.
                return other;
            } 
        }
        return itr;
    }
    
    public GraphicFormatContext getGraphicFormat() {
    	return graphicFormat;
    }
}
