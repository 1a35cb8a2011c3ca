/*
 * Parses a color-choice element whose child is one of six color elements: scrgbClr, srgbClr,
 * hslClr, sysClr, schemeClr or prstClr. createChild builds the handler for that name, and
 * childEnded copies the child's parsed value into the ColorValue held in value. When the parse
 * context type is PICTURE, childEnded also takes a ColorFormatContext from the child, and
 * getPictureContext returns it. begin must run first, because it creates the ColorValue and, for
 * PICTURE, the first ColorFormatContext.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.PresetColorSpec;
import tfm.model.ColorValue;
import tfm.model.ScRgbColorSpec;
import tfm.model.SchemeColorSpec;
import tfm.model.SrgbColorSpec;
import tfm.model.SystemColorSpec;
import tfm.model.HslColorSpec;

public class ColorChoiceContext extends NamedElementHandler {
		
	private ColorFormatContext pictureContext = null;
	/**
	 * Set once the first recognized child is built and never cleared, so this handler makes at
	 * most one child.
	 */
	private boolean childCreated = false;
		
	public ColorChoiceContext(ParseContext context) {
		super(context);
	}
	@Override
	public void begin(String name, Attributes attrs) {
		super.begin(name, attrs);
		// A new ColorValue for each begin call; childEnded casts value to ColorValue and fails if
		// begin has not run.
		value = new ColorValue();
		if( getContext().getType() == ContextType.PICTURE )
			pictureContext = new ColorFormatContext();
	}
	@Override
	public void childEnded(String name, ElementFrame child) {
		// In PICTURE mode the ColorFormatContext made in begin is replaced by the child's own, so
		// it survives only if no recognized child ends.
		if( getContext().getType() == ContextType.PICTURE ) {
			if( name.compareTo("scrgbClr") == 0 )
				pictureContext = ((RgbColorHandler)child).getColorContext();
			if( name.compareTo("srgbClr") == 0 )
				pictureContext = ((SrgbColorContext)child).getColorContext();
			if( name.compareTo("hslClr") == 0 )
				pictureContext = ((HslColorContext)child).buildColorContext();
			if( name.compareTo("sysClr") == 0 )
				pictureContext = ((SystemColorParser)child).getColorContext();
			if( name.compareTo("schemeClr") == 0 )
				pictureContext = ((SchemeColorContext)child).getColorContext();
			if( name.compareTo("prstClr") == 0 )
				pictureContext = ((PresetColorContext)child).getColorContext();
		}
		// These branches run in every mode and store the child value through the setter named on
		// each line, so scrgbClr goes to setRgb and srgbClr goes to setHsl; an unrecognized name
		// leaves the ColorValue unchanged.
		if( name.compareTo("scrgbClr") == 0 )
			((ColorValue)value).setRgb((ScRgbColorSpec)child.getValue());
		if( name.compareTo("srgbClr") == 0 )
			((ColorValue)value).setHsl((SrgbColorSpec)child.getValue());
		if( name.compareTo("hslClr") == 0 )
			((ColorValue)value).setPreset((HslColorSpec)child.getValue());
		if( name.compareTo("sysClr") == 0 )
			((ColorValue)value).setSrgb((SystemColorSpec)child.getValue());
		if( name.compareTo("schemeClr") == 0 )
			((ColorValue)value).setScheme((SchemeColorSpec)child.getValue());
		if( name.compareTo("prstClr") == 0 )
			((ColorValue)value).setSystem((PresetColorSpec)child.getValue());
		super.childEnded(name, child);
	}
	@Override
	public ElementFrame createChild(String name) {
		ElementFrame item = null;
		// Once one child exists, every later call returns null whatever the name; an unknown name
		// also returns null and does not use up the slot.
		if( !childCreated ) {
			if( name.compareTo("scrgbClr") == 0 ) {
				item = new RgbColorHandler(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			if( name.compareTo("srgbClr") == 0 ) {
				item = new SrgbColorContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			if( name.compareTo("hslClr") == 0 ) {
				item = new HslColorContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			if( name.compareTo("sysClr") == 0 ) {
				item = new SystemColorParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			if( name.compareTo("schemeClr") == 0 ) {
				item = new SchemeColorContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			if( name.compareTo("prstClr") == 0 ) {
				item = new PresetColorContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
		}
		return item;
	}
	public ColorFormatContext getPictureContext() { return pictureContext; }
}
