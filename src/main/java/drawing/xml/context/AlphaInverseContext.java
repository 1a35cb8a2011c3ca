/*
 * Reads one color-choice child into a ColorHolder. begin creates the holder. createChild asks a
 * fresh ColorChoiceContext for the frame that fits the element name. On a match it links that
 * context under this frame and begins it as "_EG_ColorChoice", so childEnded later receives that
 * name and stores the ColorValue.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorHolder;
import tfm.model.ColorValue;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class AlphaInverseContext extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////

    // entered
    private boolean colorSeen = false;
    
    public AlphaInverseContext(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        
        value = new ColorHolder();
        
        // no attributes
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        if (name.compareTo("_EG_ColorChoice") == 0) {
            ((ColorHolder)value).colorValue = (ColorValue)frame.getValue();
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        if(!colorSeen) {
            ColorChoiceContext colorContext = new ColorChoiceContext(this.getContext());
            // findChild returns null when the name is not a color choice. Then nothing is attached
            // and colorSeen stays false, so a later element can still match.
            ElementFrame frame = colorContext.findChild(name);
            if(frame != null) {
                colorContext.attachChild(this);
                // The context begins with no attributes, under the name that childEnded checks
                // for.
                colorContext.begin("_EG_ColorChoice", null);
                colorSeen = true;
                return frame;
            } 
        }
        return null;
    }
}
