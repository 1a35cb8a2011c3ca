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

    private ReflectionFormatContext reflectionContext ;

    public ReflectionEffectHandler(final ParseContext clientContext) {
        super(clientContext);
    }

    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
        value = new ChartStyle();

        if (null != attributes.getValue("blurRad")) {
            ((ChartStyle) value).setBlurRadius(EmuSize.parse(
                    attributes.getValue("blurRad")));
        }
        if (null != attributes.getValue("stA")) {
            ((ChartStyle) value).setStartAlpha(PercentPair.parse(
                    attributes.getValue("stA")));
        }
        if (null != attributes.getValue("stPos")) {
            ((ChartStyle) value).setStartPos(PercentPair.parse(
                    attributes.getValue("stPos")));
        }
        if (null != attributes.getValue("endA")) {
            ((ChartStyle) value).setEndAlpha(PercentPair.parse(
                    attributes.getValue("endA")));
        }
        if (null != attributes.getValue("endPos")) {
            ((ChartStyle) value).setEndPos(PercentPair.parse(
                    attributes.getValue("endPos")));
        }
        if (null != attributes.getValue("dist")) {
            ((ChartStyle) value).setDistance(EmuSize.parse(
                    attributes.getValue("dist")));
        }
        if (null != attributes.getValue("dir")) {
            ((ChartStyle) value).setDirection(AngleWrap.parse(
                    attributes.getValue("dir")));
        }
        if (null != attributes.getValue("fadeDir")) {
            ((ChartStyle) value).setFadeDirection(AngleWrap.parse(
                    attributes.getValue("fadeDir")));
        }
        if (null != attributes.getValue("sx")) {
            ((ChartStyle) value).setScaleX(Percentage.parse(
                    attributes.getValue("sx")));
        }
        if (null != attributes.getValue("sy")) {
            ((ChartStyle) value).setScaleY(Percentage.parse(
                    attributes.getValue("sy")));
        }
        if (null != attributes.getValue("kx")) {
            ((ChartStyle) value).setSkewX(AngleBox.parse(
                    attributes.getValue("kx")));
        }
        if (null != attributes.getValue("ky")) {
            ((ChartStyle) value).setSkewY(AngleBox.parse(
                    attributes.getValue("ky")));
        }
        if (null != attributes.getValue("algn")) {
            ((ChartStyle) value).setAlignment(attributes.getValue("algn"));
        }
        // The flag is boxed only when the attribute is present, so getRotateWithShape returns null
        // when it is absent.
        if (null != attributes.getValue("rotWithShape")) {
            ((ChartStyle) value).setRotateWithShape(
                    Boolean.valueOf(isTrue(attributes.getValue("rotWithShape"))));
        }

        // Outside picture contexts reflectionContext stays null. Inside, fields whose attribute
        // was absent keep whatever ReflectionFormatContext starts with.
        if (getContext().getType() == ContextType.PICTURE) {

        	reflectionContext = new ReflectionFormatContext();

			if(((ChartStyle)value).getBlurRadius()!=null){reflectionContext.blurRadius = ((ChartStyle)value).getBlurRadius().getValue();}
            // Alpha and position values come through PercentPair, so the inner percentage is
            // unwrapped before use.
            if(((ChartStyle)value).getStartAlpha()!=null){reflectionContext.startAlpha = ((ChartStyle)value).getStartAlpha().getPercentage().getValue();}
            if(((ChartStyle)value).getStartPos()!=null){reflectionContext.startPos = ((ChartStyle)value).getStartPos().getPercentage().getValue();}
            if(((ChartStyle)value).getEndAlpha()!=null){reflectionContext.endAlpha = ((ChartStyle)value).getEndAlpha().getPercentage().getValue();}
            if(((ChartStyle)value).getEndPos()!=null){reflectionContext.endPos = ((ChartStyle)value).getEndPos().getPercentage().getValue();}
            if(((ChartStyle)value).getDistance()!=null){reflectionContext.distance = ((ChartStyle)value).getDistance().getValue();}
            // Directions here use the raw angle value, while ShadowEffectHandler uses getDegrees.
            if(((ChartStyle)value).getDirection()!=null){reflectionContext.direction = ((ChartStyle)value).getDirection().getAngle().getValue();}
            if(((ChartStyle)value).getFadeDirection()!=null){reflectionContext.fadeDirection = ((ChartStyle)value).getFadeDirection().getAngle().getValue();}
            if(((ChartStyle)value).getScaleX()!=null){reflectionContext.scaleX = ((ChartStyle)value).getScaleX().getValue();}
            if(((ChartStyle)value).getScaleY()!=null){reflectionContext.scaleY = ((ChartStyle)value).getScaleY().getValue();}
            if(((ChartStyle)value).getSkewX()!=null){reflectionContext.skewX = ((ChartStyle)value).getSkewX().getAngle().getValue();}
            if(((ChartStyle)value).getSkewY()!=null){reflectionContext.skewY = ((ChartStyle)value).getSkewY().getAngle().getValue();}
            if(((ChartStyle)value).getAlignment()!=null){reflectionContext.alignment = ((ChartStyle)value).getAlignment();}
            if(((ChartStyle)value).getRotateWithShape()!=null){reflectionContext.rotateWithShape = ((ChartStyle)value).getRotateWithShape();}
		}


    }

    public ReflectionFormatContext getReflectionContext(){
    	return reflectionContext;
    }
}
