/*
 * Parses a scheme color element in two modes, chosen by the parse context type. Outside picture
 * parsing, the val name and each transform's ColorTransformChain go into a SchemeColorSpec; in
 * picture parsing, transforms go to a ColorFormatContext instead. createChild wraps each transform
 * element in a ColorTransformContext group, so childEnded sees the group name rather than the
 * element name.
 */
package drawing.xml.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import org.xml.sax.Attributes;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorTransformChain;
import tfm.model.SchemeColorSpec;

/**
 * Parses a scheme color (schemeClr). In picture contexts it stores the scheme index in an MSOColor and
 * collects its color transforms.
 */
public class SchemeColorContext extends ElementFrame {

    /**
     * Created in begin only in picture contexts; otherwise it stays null, and getColorContext
     * returns null.
     */
    private ColorFormatContext colorContext = null;

    public SchemeColorContext(ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes){
		super.begin(namespaceURI, attributes);
		value = new SchemeColorSpec();

		// attributes must be non-null here. Without val the name stays unset, and no MSOColor is
		// built below.
		if (null != attributes.getValue("val")) {
			((SchemeColorSpec) value).setName(attributes.getValue("val"));
		}

        if (getContext().getType() == ContextType.PICTURE) {
            colorContext = new ColorFormatContext();
			if(((SchemeColorSpec)value).getName() != null){
				RearGestureHandler color = RearGestureHandler.fromName(((SchemeColorSpec)value).getName());
                // The 0 passed to the constructor is replaced by the scheme index, so the MSOColor
                // holds an index rather than RGB.
                MSOColor msoColor = new MSOColor(0);
                msoColor.setType(8);
                msoColor.setValue(color.getIndex());
                getColorContext().color = msoColor;
			}
        }

    }

    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {

        if (getContext().getType() == ContextType.PICTURE) {
            if (namespaceURI.compareTo("_EG_ColorTransform") == 0) {
               ColorTransformContext ctCtx = (ColorTransformContext) child;
               // Relies on begin having run in a picture context, since colorContext is created
               // there.
               colorContext.addColorOperation(ctCtx.getPictureContext());
            }
        } else {
        	if (namespaceURI.compareTo("_EG_ColorTransform") == 0) {
            	((SchemeColorSpec) value).addItem((ColorTransformChain) child.getValue());
        	}
        }
    }


    @Override
    public ElementFrame createChild(final String namespaceURI) {
        // create model for each color transform
        ColorTransformContext colorNode = new ColorTransformContext(getContext());
        // findChild returns null for names that are not color transforms; the wrapper is then
        // dropped without being attached or begun.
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
