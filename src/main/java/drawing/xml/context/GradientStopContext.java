/*
 * Parses one gradient stop: begin reads the pos attribute into a TypedBinding, and the first
 * colour element is routed through a ColorChoiceContext group frame. In PICTURE mode the finished
 * colour is kept as a full DrawingMLMSOColor, and getColor pairs it with the position for
 * GradientStopListContext. Otherwise the colour value is stored in the binding.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.GradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorValue;
import tfm.model.TypedBinding;
import app.drawing.schema.PercentPair;

public class GradientStopContext extends ElementFrame {
    private DrawingMLMSOColor color = null;
    private boolean colorSeen = false;
 
    
    public GradientStopContext(ParseContext context) {
        super(context);
    }
    
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);  
        value = new TypedBinding();
        
        if (attributes.getValue("pos") != null) {
            ((TypedBinding)value).setRange(PercentPair.parse(attributes.getValue("pos")));
        }
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (uri.compareTo("_EG_ColorChoice") == 0) {
                ColorChoiceContext cctx = (ColorChoiceContext) child;
                // toFullColor is used here, where GlowContext uses toColor and a separate alpha.
                color = cctx.getPictureContext().toFullColor();
            }
        } else {
            if (uri.compareTo("_EG_ColorChoice") == 0) {
                ((TypedBinding)value).setNode((ColorValue)child.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        // As in the other colour-bearing frames, only the first colour element is taken; later
        // ones get null.
        if (colorSeen == false) {
            ColorChoiceContext collectr = new ColorChoiceContext(getContext());
            ElementFrame itr = collectr.findChild(uri);
            if (itr != null) {
                collectr.attachChild(this);
                collectr.begin("_EG_ColorChoice", null);
                colorSeen = true;
                return itr;
            }
        } 
        return null;
    }
    
    public GradientStop getColor(){
        // Relies on begin having set the range from pos; the colour is null if no colour element
        // was parsed or outside PICTURE mode.
        return new GradientStop(color,((TypedBinding)value).getRange().getValue().getPosition());
    }
}
