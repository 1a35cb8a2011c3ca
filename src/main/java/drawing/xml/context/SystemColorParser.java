/*
 * Parses a system color: val names the color, and lastClr is kept in the SystemColorSpec as parsed
 * hex. In PICTURE mode the name is resolved to an RGB value and wrapped as an MSOColor, and every
 * color transform child is merged into the same ColorFormatContext. Otherwise transforms are added
 * to the spec as items.
 */
package drawing.xml.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import org.xml.sax.Attributes;

import tfm.color.SystemColors;
import tfm.model.ColorTransformChain;
import tfm.model.SystemColorSpec;
import app.drawing.schema.HexBox;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class SystemColorParser extends ElementFrame {

    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    private ColorFormatContext colorContext = null;
    
    public SystemColorParser(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        value = new SystemColorSpec();
        
        // @val
        if (attrs.getValue("val") != null)
            ((SystemColorSpec)value).name = attrs.getValue("val");
        
        // @lastClr
        if (attrs.getValue("lastClr") != null)
            ((SystemColorSpec)value).color = HexBox.parse(attrs.getValue("lastClr"));
        
        if(this.getContext().getType() == ContextType.PICTURE) {
            colorContext = new ColorFormatContext();
            // lastClr plays no part in PICTURE mode, and when val is absent the color is left
            // unset. java.awt.Color(int) takes the low 24 bits as RGB with full alpha.
            if(((SystemColorSpec)value).name != null)
                colorContext.color = new MSOColor(new java.awt.Color(SystemColors.getSystemColor(((SystemColorSpec)value).name)));
        }
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        if(this.getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("_EG_ColorTransform") == 0) {
                // Transforms are merged into the one context in the order their elements end.
                colorContext.mergeFrom(((ColorTransformContext)frame).getPictureContext());
            }
        } else {
            if (name.compareTo("_EG_ColorTransform") == 0) {
                ((SystemColorSpec)value).addItem((ColorTransformChain)frame.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // Every call probes a fresh ColorTransformContext and there is no once-only flag, so any
        // number of transform elements are accepted. A name the probe does not match returns null.
        ColorTransformContext ctContext = new ColorTransformContext(this.getContext());
        ElementFrame frame = ctContext.findChild(name);
        if(frame != null) {
            ctContext.attachChild(this);
            ctContext.begin("_EG_ColorTransform", null);
        } else {
            frame = null;
        }
        return frame;
    }
    
    public ColorFormatContext getColorContext() {
        return colorContext;
    }
}
