/*
 * Reads an sRGB colour element: the val attribute is parsed by HexBox into a new SrgbColorSpec,
 * and each colour-transform child found through a ColorTransformContext probe is appended to it in
 * document order. In picture-type parse contexts the colour and transforms go instead into a
 * ColorFormatContext, which getColorContext returns.
 */
package drawing.xml.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import org.xml.sax.Attributes;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorTransformChain;
import tfm.model.SrgbColorSpec;
import app.drawing.schema.HexBox;

public class SrgbColorContext extends ElementFrame {

    private ColorFormatContext colorContext = null;

    public SrgbColorContext(ParseContext clientContext) {
        super(clientContext);
    }

    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        value = new SrgbColorSpec();

        if (null != attributes.getValue("val")) {
            ((SrgbColorSpec) value).setColor(HexBox.parse(attributes.getValue("val")));
        }

        if (getContext().getType() == ContextType.PICTURE) {
            colorContext = new ColorFormatContext();

			// With no val attribute the ColorFormatContext keeps no colour, though transforms are
			// still added to it.
			if(((SrgbColorSpec)value).getColor() != null){
				int rgb = ((SrgbColorSpec)value).getColor().getValue().getValue();
				// Swaps the red and blue bytes and drops the top byte: 0x112233 becomes 0x11 |
				// 0x2200 | 0x330000 = 0x332211.
				rgb = (((rgb & 0x00FF0000) >> 16) | (rgb & 0x0000FF00) | ((rgb & 0x000000FF) << 16));

				colorContext.color = new MSOColor(rgb);
			}
        }


    }


    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {

        if (getContext().getType() == ContextType.PICTURE) {
           	if (namespaceURI.compareTo("_EG_ColorTransform") == 0) {
            	ColorTransformContext ctCtx = (ColorTransformContext) child;
    	        colorContext.addColorOperation(ctCtx.getPictureContext());
        	}
        } else {
        	if (namespaceURI.compareTo("_EG_ColorTransform") == 0) {
            	((SrgbColorSpec) value).addItem(
            		 (ColorTransformChain) child.getValue());
        	}
        }
    }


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
