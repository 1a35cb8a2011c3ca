/*
 * Reads a soft-edge radius from the rad attribute into a SingleRef as an EMU size. In PICTURE mode
 * it also builds a SoftEdgesFormatContext from that radius.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.SoftEdgesFormatContext;

import org.xml.sax.Attributes;

import tfm.model.SingleRef;
import app.drawing.schema.EmuSize;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class SoftEdgesParser extends ElementFrame {

    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    private SoftEdgesFormatContext softEdges;
    
    // Ctor
    public SoftEdgesParser(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        value = new SingleRef();
        
        // @rad
        if (attrs.getValue("rad") != null) {
            ((SingleRef)value).setValue(EmuSize.parse(attrs.getValue("rad")));
        }
        
        if(this.getContext().getType() == ContextType.PICTURE) {
            softEdges = new SoftEdgesFormatContext();
            // The radius is copied only when rad was present; otherwise the new context keeps its
            // own default. getSoftEdges returns null outside PICTURE mode.
            if(((SingleRef)value).getValue() != null)
                softEdges.radius = ((SingleRef)value).getValue().getEmuValue();
        }
    }
    
    public SoftEdgesFormatContext getSoftEdges() {
        return softEdges;
    }
}
