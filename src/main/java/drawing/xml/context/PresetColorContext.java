package drawing.xml.context;

import com.tf.drawing.MSOColor;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import tfm.color.NamedColors;
import tfm.model.PresetColorSpec;
import tfm.model.ColorTransformChain;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Parses a named color and its color transforms. In picture mode the transforms go into a
 * ColorFormatContext; otherwise they go into the PresetColorSpec.
 */
public class PresetColorContext extends ElementFrame {
    // Picture
    private ColorFormatContext colorContext = null;

    public PresetColorContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new PresetColorSpec();
        if (atts.getValue("val") != null)
            ((PresetColorSpec) value).name = atts.getValue("val");
        if (getContext().getType() == ContextType.PICTURE) {
            colorContext = new ColorFormatContext();
            if (((PresetColorSpec) value).name != null) {
                // java.awt.Color(int) takes red, green and blue from the low 24 bits and sets
                // alpha to 255. For example, 0xFF0000 gives opaque red.
                colorContext.color = new MSOColor(new java.awt.Color(NamedColors.getColorValue(((PresetColorSpec) value).name)));
            }
        }
    }

    public void childEnded(String name, ElementFrame data) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("_EG_ColorTransform") == 0) {
                colorContext.addColorOperation(((ColorTransformContext) data).getPictureContext());
            }
        } else {
            if (name.compareTo("_EG_ColorTransform") == 0) {
                ((PresetColorSpec) value).addChild((ColorTransformChain) data.getValue());
            }            
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;

        // Let ColorTransformContext decide whether it handles this element
        ColorTransformContext colorFrame = new ColorTransformContext(
                getContext());
        found = colorFrame.findChild(name);
        if (found != null) {
            // attach the ColorTransformContext and start it under the group name,
            // so its result is reported back as _EG_ColorTransform
            colorFrame.attachChild(this);
            colorFrame.begin("_EG_ColorTransform", null);
        }

        return found;
    }

    /**
     * Null unless the context type is PICTURE.
     */
    public ColorFormatContext getColorContext() {
        return colorContext;
    }
}
