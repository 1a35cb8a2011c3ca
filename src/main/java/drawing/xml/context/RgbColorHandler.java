package drawing.xml.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ResolvedColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import org.xml.sax.Attributes;
import tfm.convert.ColorConverter;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorTransformChain;
import tfm.model.ScRgbColorSpec;
import app.drawing.schema.Percentage;

/**
 * Parses r, g and b percentages into an ScRgbColorSpec. In picture contexts it builds a
 * ColorFormatContext from the resolved color.
 */
public class RgbColorHandler extends ElementFrame {

    private ColorFormatContext colorContext = null;

    public RgbColorHandler(ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        value = new ScRgbColorSpec();

        if (null != attributes.getValue("r")) {
            ((ScRgbColorSpec) value).first = Percentage.parse(
                    attributes.getValue("r"));
        }
        if (null != attributes.getValue("g")) {
            ((ScRgbColorSpec) value).second = Percentage.parse(
                    attributes.getValue("g"));
        }
        if (null != attributes.getValue("b")) {
            ((ScRgbColorSpec) value).third = Percentage.parse(
                    attributes.getValue("b"));
        }

        // Outside picture contexts colorContext stays null and only the ScRgbColorSpec is filled.
        if (getContext().getType() == ContextType.PICTURE) {
            colorContext = new ColorFormatContext();
			// The base color is resolved in begin, before any transform child is seen. Transforms
			// are added later as separate operations, and the value is used without the red/blue
			// swap done in SrgbColorContext.
			ResolvedColor color = ColorResolver.resolve(ColorConverter.convert(((ScRgbColorSpec)value)));
			colorContext.color = new MSOColor(color.getValue());
        }
    }

    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {

        // Transform children reach this method under the name passed to colorNode.begin in
        // createChild.
        if (getContext().getType() == ContextType.PICTURE) {
            if (namespaceURI.compareTo("_EG_ColorTransform") == 0) {
                ColorTransformContext ctCtx = (ColorTransformContext) child;
                colorContext.addColorOperation(ctCtx.getPictureContext());
            }
        }else {
	        if (namespaceURI.compareTo("_EG_ColorTransform") == 0) {
	            ((ScRgbColorSpec) value).addItem(
	                    (ColorTransformChain) child.getValue());
	        }
        }
    }



    /**
     * Each recognized transform element gets a new wrapper, so any number of transforms are
     * collected.
     */
    @Override
    public ElementFrame createChild(final String namespaceURI) {
        // create model for each color transform
        ColorTransformContext colorNode = new ColorTransformContext(getContext());
        ElementFrame context = colorNode.findChild(namespaceURI);
        if (context != null) {
            colorNode.attachChild(this);
            colorNode.begin("_EG_ColorTransform", null);
        }
        return context;
    }

    public ColorFormatContext getColorContext() {
        return colorContext;
    }
}
