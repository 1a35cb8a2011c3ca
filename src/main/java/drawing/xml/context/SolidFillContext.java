/*
 * Builds a ValueHolder for a solid fill from its single colour child. In picture-type parse
 * contexts the colour goes into a ColorFormatContext instead, which getColorContext returns.
 * createChild finds the colour element through a ColorChoiceContext probe begun under the name
 * _EG_ColorChoice, and childEnded matches that same name to take the result.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import org.xml.sax.Attributes;

import tfm.model.ColorValue;
import tfm.model.ValueHolder;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class SolidFillContext extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    private ColorFormatContext colorContext = null;
    
    // entered
    private boolean colorSeen = false;
    
    public SolidFillContext(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        value = new ValueHolder();
        
        // colorContext stays null outside picture contexts, and childEnded in picture mode relies
        // on begin having set it first.
        if(this.getContext().getType() == ContextType.PICTURE) {
            colorContext = new ColorFormatContext();
        }
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        if(this.getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("_EG_ColorChoice") == 0) {
                colorContext.mergeFrom(((ColorChoiceContext)frame).getPictureContext());
            }
        } else {
            if (name.compareTo("_EG_ColorChoice") == 0) {
                ((ValueHolder)value).setValue((ColorValue)frame.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // Only the first matching colour element is accepted; a name the probe does not know
        // leaves colorSeen false, so later elements are still tried.
        if(!colorSeen) {
            // This local ColorChoiceContext shadows the colorContext field and serves only as a probe.
            ColorChoiceContext colorContext = new ColorChoiceContext(this.getContext());
            ElementFrame frame = colorContext.findChild(name);
            if(frame != null) {
                colorContext.attachChild(this);
                colorContext.begin("_EG_ColorChoice", null);
                colorSeen = true;
                return frame;
            } 
        }
        return null;
    }
    
    public ColorFormatContext getColorContext() {
        return colorContext;
    }
}
