/*
 * Parses a font reference: the idx attribute becomes the BindingRef's joint through
 * VersionLevel.fromName, and at most one color child is read. In picture contexts that color is
 * kept as the ColorFormatContext taken from the ColorChoiceContext collector, replacing the empty
 * one created in begin. Otherwise its ColorValue goes into the BindingRef's node.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.BindingRef;
import tfm.model.ColorValue;
import app.drawing.schema.VersionLevel;

public class FontReferenceContext extends ElementFrame{
    private ColorFormatContext colorFormat = null;
    /**
     * Set once a recognised color child is started. After that, createChild returns null for every
     * name.
     */
    private boolean colorSeen = false;
    
    public FontReferenceContext(ParseContext context){
        super(context);
        
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);       
        value = new BindingRef();
        if (attributes.getValue("idx") != null) {
            ((BindingRef)value).joint = VersionLevel.fromName(attributes.getValue("idx"));
        }
        if (getContext().getType() == ContextType.PICTURE) {
            // Outside picture contexts colorFormat stays null.
            colorFormat = new ColorFormatContext();
        }           
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE){
            if (uri.compareTo("_EG_ColorChoice") == 0) {
                // The cast holds because only ColorChoiceContext collectors are begun under this name.
                ColorChoiceContext cctx = (ColorChoiceContext) child;
                // The collector's picture context replaces the one made in begin, so
                // getColorFormat returns the parsed color once the child has ended.
                colorFormat = cctx.getPictureContext();
            }
        } else {
            if (uri.compareTo("_EG_ColorChoice") == 0) {
                ((BindingRef)value).node = (ColorValue) child.getValue();
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        if (colorSeen == false) {
            ColorChoiceContext collectr = new ColorChoiceContext(getContext());
            ElementFrame child = collectr.findChild(uri);
            // An unrecognised name leaves colorSeen false, so a later color child can still be
            // taken.
            if (child != null) {
                collectr.attachChild(this);
                collectr.begin("_EG_ColorChoice", null);
                colorSeen = true;
                return child;
            }
        }
        return null;
    }
    
    /**
     * @return the colorFormat
     */
    public ColorFormatContext getColorFormat() {
        return colorFormat;
    }
}
