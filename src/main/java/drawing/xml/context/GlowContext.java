/*
 * Parses a glow element into an OwnerBinding holding the rad size and the colour. In PICTURE mode
 * it also fills a GlowFormatContext with the radius in EMU and, once the colour group ends, its
 * colour and an alpha scaled to 0..1. The colour arrives through a ColorChoiceContext group frame
 * that createChild sets up for the first colour element only.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.GlowFormatContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorValue;
import tfm.model.OwnerBinding;
import app.drawing.schema.EmuSize;

public class GlowContext extends ElementFrame {
    private GlowFormatContext glowFormat;
    private boolean colorSeen = false;
    
    public GlowContext(ParseContext context) {
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);
        value = new OwnerBinding();
        
        if (attributes.getValue("rad") != null) {
            ((OwnerBinding)value).setOwner(EmuSize.parse(attributes.getValue("rad")));
        }
        // glowFormat exists only in PICTURE mode, so getGlowFormat returns null in any other mode.
        if (getContext().getType() == ContextType.PICTURE) {        
            glowFormat = new GlowFormatContext();
            // With no rad attribute the owner stays unset and the radius keeps the
            // GlowFormatContext default.
            if (((OwnerBinding)value).getOwner() != null) {
                glowFormat.radius = ((OwnerBinding)value).getOwner().getEmuValue(); // radius of glow
            }
        } 
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (uri.compareTo("_EG_ColorChoice") == 0) {
                ColorChoiceContext cctx = (ColorChoiceContext) child;
                glowFormat.color = cctx.getPictureContext().toColor();
                // Alpha is read on a 0..255 scale and divided by 255, so 255 gives 1.0 and 128
                // gives about 0.502.
                glowFormat.alpha = cctx.getPictureContext().getAlpha() / (double) 255; // alpha
            }
        } else {
            if (uri.compareTo("_EG_ColorChoice") == 0) {
                ((OwnerBinding)value).setNode((ColorValue) child.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {      
        // Only the first colour element is accepted; after that, and for any name the colour group
        // does not know, null is returned.
        if (colorSeen == false) {
            ColorChoiceContext collectr = new ColorChoiceContext(getContext());
            ElementFrame child = collectr.findChild(uri);
            if (child != null) {
                collectr.attachChild(this);
                // The group frame is begun under the group name so that childEnded sees
                // "_EG_ColorChoice" rather than the concrete colour element's name.
                collectr.begin("_EG_ColorChoice", null);
                colorSeen = true;
                return child;
            }
        }
        return null;
    }
    
    public GlowFormatContext getGlowFormat() {
        return glowFormat;
    }
}
