package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.LineProps;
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
		// Each element gets a fresh LineProps, so nothing carries over from an earlier one. An
		// absent attribute leaves its field at the LineProps default, and a present one goes to
		// its parser as the raw string.
		value = new LineProps();
		if( attrs.getValue("sx") != null )
			((LineProps)value).startArrow = Percentage.parse(attrs.getValue("sx"));
		if( attrs.getValue("sy") != null )
			((LineProps)value).endArrow = Percentage.parse(attrs.getValue("sy"));		
		if( attrs.getValue("kx") != null )
			((LineProps)value).startHead = AngleBox.parse(attrs.getValue("kx"));
		if( attrs.getValue("ky") != null )
			((LineProps)value).endHead = AngleBox.parse(attrs.getValue("ky"));		
		if( attrs.getValue("tx") != null )
			((LineProps)value).startSpacing = EmuLength.parse(attrs.getValue("tx"));
		if( attrs.getValue("ty") != null )
			((LineProps)value).endSpacing = EmuLength.parse(attrs.getValue("ty"));		
	}	
}
