/*
 * Turns one body-properties element into a TextBodyProperties. begin creates the object and copies
 * each attribute that is present, createChild hands out a handler for each recognized child, and
 * childEnded stores the finished child's value on the object. createChild and childEnded share the
 * five has* flags, which createChild sets the first time it accepts each child kind, so a repeat
 * of that kind is refused. Two kinds are choice groups whose frames are started under a group
 * name, and childEnded matches those group names rather than the element names.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import app.drawing.schema.Angle;
import app.drawing.schema.DepthValue;
import app.drawing.schema.SizePair;
import app.drawing.schema.SizeValue;
import app.drawing.schema.TextDirection;
import tfm.model.HyperlinkRecord;
import tfm.model.FontHolder;
import tfm.model.GeometryHolder;
import tfm.model.ReferenceRecord;
import tfm.model.Scene3DProperties;
import tfm.model.TextBodyProperties;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Builds a TextBodyProperties from the element's attributes and children. Each named child is accepted at
 * most once, and the has* flags record which ones have already been seen.
 */
public class BodyPropsHandler extends ElementFrame{

	/**
	 * Only createChild sets these flags, and begin does not reset them, so each limit holds for as
	 * long as this handler object is used.
	 */
	private boolean hasPrstTxWarp = false;
	private boolean hasTextAutofit = false;
	private boolean hasScene3d = false;
	private boolean hasText3d = false;
	private boolean hasExtLst = false;

	public BodyPropsHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void begin(String name, Attributes attributes)
	{
		super.begin(name, attributes);
		// A fresh object is created on every begin; any attribute the element lacks leaves its
		// field at whatever TextBodyProperties starts it with.
		value = new TextBodyProperties();
		// Each attribute is tested for presence before conversion, so Angle.parse, SizeValue.parse
		// and the other helpers are never handed a missing value, and an absent attribute
		// overwrites nothing.
		if (attributes.getValue("rot") != null)
			((TextBodyProperties)value).colorScheme = 
			Angle.parse(attributes.getValue("rot"));
		if (attributes.getValue("spcFirstLastPara") != null)
			((TextBodyProperties)value).hidden = 
			isTrue(attributes.getValue("spcFirstLastPara"));
		if (attributes.getValue("vertOverflow") != null)
			((TextBodyProperties)value).title = 
			attributes.getValue("vertOverflow");
		if (attributes.getValue("horzOverflow") != null)
			((TextBodyProperties)value).description = 
			attributes.getValue("horzOverflow");
		if (attributes.getValue("vert") != null)
			((TextBodyProperties)value).anchor = 
			TextDirection.fromName(attributes.getValue("vert"));
		if (attributes.getValue("wrap") != null)
			((TextBodyProperties)value).altText = 
			attributes.getValue("wrap");
		if (attributes.getValue("lIns") != null)
			((TextBodyProperties)value).leftInset = 
			SizeValue.parse(attributes.getValue("lIns"));
		if (attributes.getValue("tIns") != null)
			((TextBodyProperties)value).topInset = 
			SizeValue.parse(attributes.getValue("tIns"));
		if (attributes.getValue("rIns") != null)
			((TextBodyProperties)value).rightInset = 
			SizeValue.parse(attributes.getValue("rIns"));
		if (attributes.getValue("bIns") != null)
			((TextBodyProperties)value).bottomInset = 
			SizeValue.parse(attributes.getValue("bIns"));
		if (attributes.getValue("numCol") != null)
			((TextBodyProperties)value).autoFit = 
			DepthValue.parse(attributes.getValue("numCol"));
		if (attributes.getValue("spcCol") != null)
			((TextBodyProperties)value).wrap = 
			SizePair.parse(attributes.getValue("spcCol"));
		if (attributes.getValue("rtlCol") != null)
			((TextBodyProperties)value).rotated = 
			isTrue(attributes.getValue("rtlCol"));
		if (attributes.getValue("fromWordArt") != null)
			((TextBodyProperties)value).flipped = 
			isTrue(attributes.getValue("fromWordArt"));
		if (attributes.getValue("anchor") != null)
			((TextBodyProperties)value).presetName = 
			attributes.getValue("anchor");
		if (attributes.getValue("anchorCtr") != null)
			((TextBodyProperties)value).locked = 
			isTrue(attributes.getValue("anchorCtr"));
		if (attributes.getValue("forceAA") != null)
			((TextBodyProperties)value).selectable = 
			isTrue(attributes.getValue("forceAA"));
		if (attributes.getValue("upright") != null)
			((TextBodyProperties)value).visible = 
			isTrue(attributes.getValue("upright"));
		if (attributes.getValue("compatLnSpc") != null)
			((TextBodyProperties)value).printable = 
			isTrue(attributes.getValue("compatLnSpc"));
	}
	
	@Override
	public void childEnded(String type, ElementFrame child)
	{

		// The tests are separate ifs rather than else-if, but since the names differ at most one
		// branch runs; each cast assumes the value type built by the handler that createChild gave
		// out for that name.
		if (type.compareTo("prstTxWarp") == 0)
			((TextBodyProperties)value).fill = 
				(HyperlinkRecord)child.getValue();
		// _EG_TextAutofit is the name createChild passes to AutoFitContext.begin, so the autofit
		// result arrives here under the group name, not under the element's own name.
		if (type.compareTo("_EG_TextAutofit") == 0)
			((TextBodyProperties)value).line = 
				(FontHolder)child.getValue();
		if (type.compareTo("scene3d") == 0)
			((TextBodyProperties)value).effects = 
				(Scene3DProperties)child.getValue();
		if (type.compareTo("_EG_Text3D") == 0)
			((TextBodyProperties)value).geometry = 
				(GeometryHolder)child.getValue();
		if (type.compareTo("extLst") == 0)
			((TextBodyProperties)value).transform = 
				(ReferenceRecord)child.getValue();
	}
	
	@Override
	public ElementFrame createChild(String type)
	{
		ElementFrame obj = null;
		// The order of tests matters: prstTxWarp is checked first, then the autofit group may
		// claim the name, then scene3d, then the 3D group, then extLst.
		if (type.compareTo("prstTxWarp") == 0 && !hasPrstTxWarp)
		{
			PresetGeometryHandler member =
				new PresetGeometryHandler(getContext());
			obj = member;
			member.attachChild(this);
			hasPrstTxWarp = true;
		}
		else
		{
			// a choice group's frame resolves the element; it is then started under the group's name
			if (!hasTextAutofit)
			{
				// A throwaway group frame is built on each call until one accepts; if its
				// findChild returns null, the frame is dropped and the name falls through to the
				// later checks.
				AutoFitContext member = new AutoFitContext(getContext());
				obj = member.findChild(type);
				if (obj != null)
				{
					// The group frame, not obj, is attached to this handler and started, and obj
					// is returned at once so no later check can overwrite it.
					member.attachChild(this);
					member.begin("_EG_TextAutofit", null);
					hasTextAutofit = true;
					return obj;
				}
			}
			// This is reached once the autofit flag is set or when the group declined the name;
			// for example, a second scene3d finds hasScene3d true and moves on to the 3D group and
			// extLst checks.
			if (type.compareTo("scene3d") == 0 && !hasScene3d)
			{
				Scene3DHandler scene3d = new Scene3DHandler(getContext());
				obj = scene3d;
				scene3d.attachChild(this);
				hasScene3d = true;
			}
			else
			{
				if (!hasText3d)
				{
					Shape3DContext text3D = new Shape3DContext(getContext());
					obj = text3D.findChild(type);
					if (obj != null)
					{
						text3D.attachChild(this);
						text3D.begin("_EG_Text3D", null);
						hasText3d = true;
						return obj;
					}
				}
				// Anything not claimed by this point gets null, including repeats of prstTxWarp,
				// scene3d or extLst that no group frame accepts.
				if (type.compareTo("extLst") == 0 && !hasExtLst)
				{
					ExtensionListContext extLst = new ExtensionListContext(getContext());
					obj = extLst;
					extLst.attachChild(this);
					hasExtLst = true;
				}
				else
					obj = null;
			}
		}
		return obj;
	}

}
