package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.TransformEffect;
import app.drawing.schema.AngleBox;
import app.drawing.schema.EmuLength;
import app.drawing.schema.Percentage;

/*
 * Reads the sx, sy, kx, ky, tx and ty attributes.
 */
public class TransformEffectContext extends ElementFrame {

	public TransformEffectContext( ParseContext ctx ) {
		super( ctx );
	}
	@Override
	public void begin(String name, Attributes attrs) {
		super.begin(name, attrs);
		// Each element gets a fresh TransformEffect, so nothing carries over from an earlier one. An
		// absent attribute leaves its field at the TransformEffect default, and a present one goes to
		// its parser as the raw string.
		value = new TransformEffect();
		if( attrs.getValue("sx") != null )
			((TransformEffect)value).startArrow = Percentage.parse(attrs.getValue("sx"));
		if( attrs.getValue("sy") != null )
			((TransformEffect)value).endArrow = Percentage.parse(attrs.getValue("sy"));		
		if( attrs.getValue("kx") != null )
			((TransformEffect)value).startHead = AngleBox.parse(attrs.getValue("kx"));
		if( attrs.getValue("ky") != null )
			((TransformEffect)value).endHead = AngleBox.parse(attrs.getValue("ky"));		
		if( attrs.getValue("tx") != null )
			((TransformEffect)value).startSpacing = EmuLength.parse(attrs.getValue("tx"));
		if( attrs.getValue("ty") != null )
			((TransformEffect)value).endSpacing = EmuLength.parse(attrs.getValue("ty"));		
	}	
}
