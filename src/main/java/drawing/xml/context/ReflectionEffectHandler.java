/*
 * Reads a reflection effect element's attributes into a ChartStyle, reusing its general geometry
 * slots. Blur and distance go into width and height, alphas and positions into the X and Y pairs,
 * directions into rotation and skew, scales into scale, kx and ky into offset, alignment into
 * label, and rotWithShape into visible. In picture contexts begin then reads those slots back into
 * a ReflectionFormatContext, which callers fetch through getReflectionContext once begin has run.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ReflectionFormatContext;

import org.xml.sax.Attributes;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ChartStyle;
import app.drawing.schema.AngleBox;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;
import app.drawing.schema.PercentPair;
import app.drawing.schema.Percentage;

/**
 * Copies a reflection element's attributes into a ChartStyle, and each attribute is optional. In
 * picture contexts the parsed values are also flattened into a ReflectionFormatContext.
 */
public class ReflectionEffectHandler extends ElementFrame {

    /**
     * Replaced with a new instance by each begin in a picture context, so it holds only the latest
     * such element.
     */
    private ReflectionFormatContext reflectionContext ;

    public ReflectionEffectHandler(final ParseContext clientContext) {
        super(clientContext);
    }

    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        // A fresh ChartStyle per call means an attribute missing on this element reads back as
        // null rather than a value left from an earlier element.
        value = new ChartStyle();

        // The blur radius is kept as an EmuSize in the width slot, and the picture branch reads it
        // back through getWidth.
        if (null != attributes.getValue("blurRad")) {
            ((ChartStyle) value).setWidth(EmuSize.parse(
                    attributes.getValue("blurRad")));
        }
        // Start and end alphas go to X1 and X2, and start and end positions to Y1 and Y2, so each
        // start/end pair uses a matching pair of slots.
        if (null != attributes.getValue("stA")) {
            ((ChartStyle) value).setX1(PercentPair.parse(
                    attributes.getValue("stA")));
        }
        if (null != attributes.getValue("stPos")) {
            ((ChartStyle) value).setY1(PercentPair.parse(
                    attributes.getValue("stPos")));
        }
        if (null != attributes.getValue("endA")) {
            ((ChartStyle) value).setX2(PercentPair.parse(
                    attributes.getValue("endA")));
        }
        if (null != attributes.getValue("endPos")) {
            ((ChartStyle) value).setY2(PercentPair.parse(
                    attributes.getValue("endPos")));
        }
        // The distance shares the EmuSize form of blurRad but uses the height slot.
        if (null != attributes.getValue("dist")) {
            ((ChartStyle) value).setHeight(EmuSize.parse(
                    attributes.getValue("dist")));
        }
        // Both dir and fadeDir are parsed with AngleWrap and stored in the rotation and skew
        // slots.
        if (null != attributes.getValue("dir")) {
            ((ChartStyle) value).setRotation(AngleWrap.parse(
                    attributes.getValue("dir")));
        }
        if (null != attributes.getValue("fadeDir")) {
            ((ChartStyle) value).setSkew(AngleWrap.parse(
                    attributes.getValue("fadeDir")));
        }
        // Scales are plain Percentage values, not PercentPair, so reading them back unwraps only
        // one level.
        if (null != attributes.getValue("sx")) {
            ((ChartStyle) value).setScaleX(Percentage.parse(
                    attributes.getValue("sx")));
        }
        if (null != attributes.getValue("sy")) {
            ((ChartStyle) value).setScaleY(Percentage.parse(
                    attributes.getValue("sy")));
        }
        // kx and ky are parsed with AngleBox into the offset slots, and the picture branch copies
        // them to skewX and skewY.
        if (null != attributes.getValue("kx")) {
            ((ChartStyle) value).setOffsetX(AngleBox.parse(
                    attributes.getValue("kx")));
        }
        if (null != attributes.getValue("ky")) {
            ((ChartStyle) value).setOffsetY(AngleBox.parse(
                    attributes.getValue("ky")));
        }
        // The alignment is kept as the raw attribute string, without parsing.
        if (null != attributes.getValue("algn")) {
            ((ChartStyle) value).setLabel(attributes.getValue("algn"));
        }
        // The flag is boxed only when the attribute is present, so getRotateWithShape returns null
        // when it is absent.
        if (null != attributes.getValue("rotWithShape")) {
            ((ChartStyle) value).setVisible(
                    Boolean.valueOf(isTrue(attributes.getValue("rotWithShape"))));
        }

        // Outside picture contexts reflectionContext stays null. Inside, fields whose attribute
        // was absent keep whatever ReflectionFormatContext starts with.
        if (getContext().getType() == ContextType.PICTURE) {

        	// A new context per call keeps fields from an earlier element's reflection out of this
        	// one.
        	reflectionContext = new ReflectionFormatContext();

			// Blur radius and distance are copied as EMU values taken from getEmuValue.
			if(((ChartStyle)value).getWidth()!=null){reflectionContext.blurRadius = ((ChartStyle)value).getWidth().getEmuValue();}
            // Alpha and position values come through PercentPair, so the inner percentage is
            // unwrapped before use.
            if(((ChartStyle)value).getX1()!=null){reflectionContext.startAlpha = ((ChartStyle)value).getX1().getValue().getValue();}
            if(((ChartStyle)value).getY1()!=null){reflectionContext.startPos = ((ChartStyle)value).getY1().getValue().getValue();}
            if(((ChartStyle)value).getX2()!=null){reflectionContext.endAlpha = ((ChartStyle)value).getX2().getValue().getValue();}
            if(((ChartStyle)value).getY2()!=null){reflectionContext.endPos = ((ChartStyle)value).getY2().getValue().getValue();}
            if(((ChartStyle)value).getHeight()!=null){reflectionContext.distance = ((ChartStyle)value).getHeight().getEmuValue();}
            // Directions here use the raw angle value, while PresetShadowContext uses getDegrees.
            if(((ChartStyle)value).getRotation()!=null){reflectionContext.direction = ((ChartStyle)value).getRotation().getValue().getValue();}
            if(((ChartStyle)value).getSkew()!=null){reflectionContext.fadeDirection = ((ChartStyle)value).getSkew().getValue().getValue();}
            // Each scale needs one getValue call, not the two used for the PercentPair and angle
            // slots.
            if(((ChartStyle)value).getScaleX()!=null){reflectionContext.scaleX = ((ChartStyle)value).getScaleX().getValue();}
            if(((ChartStyle)value).getScaleY()!=null){reflectionContext.scaleY = ((ChartStyle)value).getScaleY().getValue();}
            if(((ChartStyle)value).getOffsetX()!=null){reflectionContext.skewX = ((ChartStyle)value).getOffsetX().getValue().getValue();}
            if(((ChartStyle)value).getOffsetY()!=null){reflectionContext.skewY = ((ChartStyle)value).getOffsetY().getValue().getValue();}
            // The alignment string passes through unchanged from the label slot.
            if(((ChartStyle)value).getLabel()!=null){reflectionContext.alignment = ((ChartStyle)value).getLabel();}
            // The Boolean in the visible slot comes from rotWithShape through isTrue.
            if(((ChartStyle)value).getVisible()!=null){reflectionContext.rotateWithShape = ((ChartStyle)value).getVisible();}
		}


    }

    /**
     * Returns null until begin has run for an element in a picture context.
     */
    public ReflectionFormatContext getReflectionContext(){
    	return reflectionContext;
    }
}
