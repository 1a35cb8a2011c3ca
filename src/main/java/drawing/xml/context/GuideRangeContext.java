/*
 * Builds a ColorChoice from a guide-range element. Each attribute that is present goes through its
 * own ColorChoice setter: the min and max values are parsed by DataChoice.parse, and the gdRef
 * names are kept as strings. A pos child, handled by PointFrame, supplies an EndpointPair, and
 * begin must run before childEnded.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ColorChoice;
import tfm.model.EndpointPair;
import app.drawing.schema.DataChoice;

/**
 * Reads the gdRefX, minX, maxX, gdRefY, minY and maxY attributes
 * and a single "pos" child.
 */
public class GuideRangeContext extends ElementFrame {
	
	private boolean posCreated = false;

	public GuideRangeContext(ParseContext ctx) {
		super(ctx);
	}
	@Override
	public void begin(String name, Attributes attrs) {
		super.begin(name, attrs);
		value = new ColorChoice();
		// An absent attribute leaves its ColorChoice field at its default; for example, with only
		// minX present, only setRgb is called.
		if( attrs.getValue("gdRefX") != null )
			((ColorChoice)value).setSchemeName(attrs.getValue("gdRefX"));
		if( attrs.getValue("minX") != null )
			((ColorChoice)value).setRgb(DataChoice.parse(attrs.getValue("minX")));
		if( attrs.getValue("maxX") != null )
			((ColorChoice)value).setHsl(DataChoice.parse(attrs.getValue("maxX")));
		if( attrs.getValue("gdRefY") != null )
			((ColorChoice)value).setPresetName(attrs.getValue("gdRefY"));
		if( attrs.getValue("minY") != null )
			((ColorChoice)value).setSys(DataChoice.parse(attrs.getValue("minY")));
		if( attrs.getValue("maxY") != null )
			((ColorChoice)value).setScrgb(DataChoice.parse(attrs.getValue("maxY")));
	}
	@Override
	public void childEnded(String name, ElementFrame child) {
		// This does not call super.childEnded, and any name other than pos is ignored.
		if( name.compareTo("pos") == 0 )
			((ColorChoice)value).setColorRef((EndpointPair)child.getValue());		
	}
	@Override
	public ElementFrame createChild(String name) {
		ElementFrame item = null;
		if( name.compareTo("pos") == 0 ) {
			if( !posCreated ) {
				item = new PointFrame(getContext());
				item.attachChild(this);
				posCreated = true;
			}
		}
		return item;
	}	
}
