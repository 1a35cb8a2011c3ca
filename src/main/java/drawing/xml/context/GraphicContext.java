/*
 * Parses a graphic element by handing a single graphicData child to a GraphicDataContext. In
 * PICTURE mode it adds that child's GraphicFormatContext to its own. Otherwise it stores the
 * child's ObjectList in a ContainerHolder. The fallback frame given to the constructor is not used
 * here; it is only passed down to graphicData.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.GraphicFormatContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ContainerHolder;
import tfm.model.ObjectList;

public class GraphicContext extends ElementFrame{
    private GraphicFormatContext pictureFormat = null;
    /**
     * Kept for GraphicDataContext, which sends it the children it does not parse itself.
     */
    private ElementFrame fallbackFrame = null;
    private boolean graphicDataSeen = false;
    
    public GraphicContext(ParseContext context,ElementFrame parent){
        super(context);
        fallbackFrame = parent;
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);
        
        value = new ContainerHolder();
        
        if (getContext().getType() == ContextType.PICTURE) {            
            pictureFormat = new GraphicFormatContext();
        }          
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if(getContext().getType() == ContextType.PICTURE) {
            if (uri.compareTo("graphicData") == 0) {
                GraphicDataContext gctx = (GraphicDataContext) child;
                // pictureFormat exists only in PICTURE mode, which is the only case this branch
                // runs in.
                pictureFormat.add(gctx.getGraphicFormat());
            }
        } else {
            if (uri.compareTo("graphicData") == 0) {
                ((ContainerHolder)value).setHolder((ObjectList)child.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        GraphicDataContext itr = null;
        // A second graphicData element gets no frame.
        if (uri.compareTo("graphicData") == 0 && graphicDataSeen == false) {
            // fallbackFrame is passed on so that graphicData can hand children it does not parse to that
            // frame.
            itr = new GraphicDataContext(getContext(), fallbackFrame);
            itr.attachChild(this);
            graphicDataSeen = true;
        }
        return itr;
    }
}
