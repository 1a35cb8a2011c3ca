/*
 * The attributes are stored on the PresetShadowEffect first, and the picture format is then copied
 * from those stored values. So the ShadowFormatContext fields are set only for attributes that
 * were present. Only one color child is accepted, through a ColorChoiceContext collector begun
 * under _EG_ColorChoice. childEnded sends that color to the shadow format in picture contexts and
 * to the effect otherwise.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;

import org.xml.sax.Attributes;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorValue;
import tfm.model.PresetShadowEffect;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;

/**
 * Reads a shadow element's prst, dist and dir into a PresetShadowEffect. In picture contexts it also
 * builds a ShadowFormatContext, which gets its color from the first color child.
 */
public class PresetShadowContext extends ElementFrame {

    /**
     * Null outside picture contexts. childEnded dereferences it only under the same context check.
     */
    private ShadowFormatContext shadowContext = null;
    /**
     * Set when the first recognised color child is started. Afterwards createChild returns null
     * for every name.
     */
    private boolean colorHandled = false;

    public PresetShadowContext(final ParseContext clientContext) {
        super(clientContext);
    }


    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        value = new PresetShadowEffect();

        if (null != attributes.getValue("prst")) {
            ((PresetShadowEffect) value).setText(attributes.getValue("prst"));
        }

        if (null != attributes.getValue("dist")) {
            ((PresetShadowEffect) value).setWidth(
                    EmuSize.parse(attributes.getValue("dist")));
        }

        if (null != attributes.getValue("dir")) {
            ((PresetShadowEffect) value).setRotation(
                    AngleWrap.parse(attributes.getValue("dir")));
        }

        if (getContext().getType() == ContextType.PICTURE) {
            shadowContext = new ShadowFormatContext();

			// Each field is copied only when its attribute was parsed, so a missing dist leaves
			// distance at its default.
			if(((PresetShadowEffect)value).getWidth()!=null){shadowContext.distance = ((PresetShadowEffect)value).getWidth().getEmuValue();}
			if(((PresetShadowEffect)value).getText() != null){shadowContext.presetName = ((PresetShadowEffect)value).getText();}
            if(((PresetShadowEffect)value).getRotation() != null){shadowContext.direction = ((PresetShadowEffect)value).getRotation().getDegrees();}
        }
    }


    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (namespaceURI.compareTo("_EG_ColorChoice") == 0) {
                ColorChoiceContext colorCtx = (ColorChoiceContext) child;
                shadowContext.shadowColor = colorCtx.getPictureContext().getColor();
                // The color's alpha is divided by 255.0, so an alpha of 255 gives 1.0 and 128
                // gives about 0.502.
                shadowContext.alpha = colorCtx.getPictureContext().getAlpha() / 255.0;
            }
        } else {
            if (namespaceURI.compareTo("_EG_ColorChoice") == 0) {
                ((PresetShadowEffect) value).setColor((ColorValue) child.getValue());
            }
        }
    }


    @Override
    public ElementFrame createChild(final String namespaceURI) {
        ElementFrame context = null;

        if (!colorHandled) {
            // find a color context
            ColorChoiceContext colorNode = new ColorChoiceContext(getContext());
            context = colorNode.findChild(namespaceURI);
            // An unrecognised name leaves colorHandled false, so a later color child can still be
            // taken.
            if (context != null) {
                colorNode.attachChild(this);
                colorNode.begin("_EG_ColorChoice", null);
                colorHandled = true;
            }
        }

        return context;
    }

    /**
     * Returns null unless begin ran in a picture context.
     */
    public ShadowFormatContext getShadowContext() {
        return shadowContext;
    }
}
