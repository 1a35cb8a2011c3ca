/*
 * Gathers the four style references of a shape style: line, fill, effect and font. Each kind is
 * accepted once; lnRef, fillRef and effectRef are parsed by StyleMatrixReferenceContext, and
 * fontRef by FontReferenceContext. In PICTURE mode childEnded turns each one into a StyleRef
 * stored in a HashMap keyed by StyleRefType. Otherwise the raw values fill the FourPart's first,
 * second, third and binding fields.
 */
package drawing.xml.context;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;

import java.util.HashMap;

import org.xml.sax.Attributes;

import tfm.model.BindingRef;
import tfm.model.FourPart;
import tfm.model.FxRecord;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class StyleRefsParser extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    private HashMap styleRefs = null;
    
    // entered
    private boolean lnRefSeen = false;
    /**
     * Each flag is set when createChild first accepts that reference, so a repeated element gets
     * null.
     */
    private boolean fillRefSeen = false;
    private boolean effectRefSeen = false;
    private boolean fontRefSeen = false;
    
    public StyleRefsParser(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        value = new FourPart();
        if(this.getContext().getType() == ContextType.PICTURE) {
            styleRefs = new HashMap();
        }
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        if(this.getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("lnRef") == 0) {
                // toStyleRef returns null when the reference has no idx, and HashMap accepts that,
                // so a key can be present with a null value.
                styleRefs.put(StyleRefType.lnRef, ((StyleMatrixReferenceContext)frame).toStyleRef());
            } else if (name.compareTo("fillRef") == 0) {
                styleRefs.put(StyleRefType.fillRef, ((StyleMatrixReferenceContext)frame).toStyleRef());
            } else if (name.compareTo("effectRef") == 0) {
                styleRefs.put(StyleRefType.effectRef, ((StyleMatrixReferenceContext)frame).toStyleRef());
            } else if (name.compareTo("fontRef") == 0) {
                // fontRef comes from a FontReferenceContext, not a StyleMatrixReferenceContext, so its
                // StyleRef is built here. The index comes from the BindingRef's joint.
                FontReferenceContext refContext = (FontReferenceContext)frame;
                StyleRef fontRef = new StyleRef();
                fontRef.setIndex(((BindingRef)refContext.getValue()).joint.getCode());
                // getColorFormat() must be non-null here, because toColor and getAlpha are called
                // on it without a check.
                fontRef.setColor(refContext.getColorFormat().toColor());
                fontRef.setAlpha(refContext.getColorFormat().getAlpha());
                // A fontRef is always stored with a StyleRef, whereas the other three keys can map
                // to null.
                styleRefs.put(StyleRefType.fontRef, fontRef);
            }
        } else {
            if (name.compareTo("lnRef") == 0) {
                ((FourPart)value).first = (FxRecord)frame.getValue();
            } else if (name.compareTo("fillRef") == 0) {
                ((FourPart)value).second = (FxRecord)frame.getValue();
            } else if (name.compareTo("effectRef") == 0) {
                ((FourPart)value).third = (FxRecord)frame.getValue();
            } else if (name.compareTo("fontRef") == 0) {
                ((FourPart)value).binding = (BindingRef)frame.getValue();
            } 
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // Any name other than these four, or a second element of a kind already seen, returns
        // null.
        if(name.compareTo("lnRef") == 0 && !lnRefSeen) {
            lnRefSeen = true;
            ElementFrame child = new StyleMatrixReferenceContext(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("fillRef") == 0 && !fillRefSeen) {
            fillRefSeen = true;
            ElementFrame child = new StyleMatrixReferenceContext(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("effectRef") == 0 && !effectRefSeen) {
            effectRefSeen = true;
            ElementFrame child = new StyleMatrixReferenceContext(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("fontRef") == 0 && !fontRefSeen) {
            fontRefSeen = true;
            ElementFrame child = new FontReferenceContext(getContext());
            child.attachChild(this);
            return child;
        } else {	// Unknown element
            return null;
        }
    }
    
    /**
     * Returns the field itself, not a copy, and returns null outside PICTURE mode.
     */
    public HashMap getStyleRefs() {
        return styleRefs;
    }
}
