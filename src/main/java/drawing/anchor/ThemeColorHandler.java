/*
 * Parses a scheme-color element and, inside a picture context, resolves its name straight away
 * into a concrete java.awt.Color. begin stores the element's val attribute on the parsed
 * SchemeColorSpec. For picture contexts it also builds a DrawingMLMSOColor and puts it on the
 * color context. Resolution maps alias names to base names, then schemeColorFor picks the matching
 * ColorWrapper from the picture's blipFill. resolveColor turns that wrapper into a Color by its
 * spec type, so a scheme entry that names another scheme entry is resolved again.
 */
package drawing.anchor;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.PercentConverter;

import org.xml.sax.Attributes;

import tfm.color3.ColorConverter;
import tfm.color.NamedColors;
import tfm.color.SystemColors;
import drawing.xml.context.SchemeColorContext;
import tfm.model.FieldSet;
import tfm.model.HslColorSpec;
import tfm.model.ShapeProperties;
import tfm.model.PresetColorSpec;
import tfm.model.SrgbColorSpec;
import tfm.model.ScRgbColorSpec;
import tfm.model.SchemeColorSpec;
import tfm.model.SystemColorSpec;
import tfm.model.ColorWrapper;
import xml.core.ContextType;
import xml.core.ParseContext;

public class ThemeColorHandler extends SchemeColorContext {

	/**
	 * Source of the theme color table, read as shapeProperties.picture.blipFill on every lookup;
	 * picture and blipFill must be set before a picture-context begin.
	 */
	private ShapeProperties shapeProperties;
	
	public ThemeColorHandler(ParseContext context,ShapeProperties shapeProperties) {
		super(context);		
		this.shapeProperties = shapeProperties;
	}
	/**
	 * Returns null when the wrapped spec is none of the six handled types, and also when a scheme
	 * name has no entry.
	 */
	private java.awt.Color resolveColor(ColorWrapper color) {
		java.awt.Color ajavacolor = null;

		Object originalColor = color.getColor();
		if (originalColor instanceof HslColorSpec) {
			// hslToRgb returns floats that go into the float Color constructor, which needs each
			// component in 0..1.
			float[] rgb = ColorConverter.hslToRgb(
					((HslColorSpec) originalColor).query.getTurns(),
					((HslColorSpec) originalColor).from.getPercent(),
					((HslColorSpec) originalColor).to.getPercent());
			ajavacolor = new java.awt.Color(rgb[0], rgb[1], rgb[2]);
		} else if (originalColor instanceof PresetColorSpec) {
			ajavacolor = new java.awt.Color(NamedColors
					.getColorValue(((PresetColorSpec) originalColor).name));
		} else if (originalColor instanceof SchemeColorSpec) {
			// Aliases are normalized first, so "bg1" is looked up as "lt1".
			String val = normalizeSchemeName(((SchemeColorSpec)originalColor).getName());
			
			ajavacolor = schemeColorFor(val);
		} else if (originalColor instanceof ScRgbColorSpec) {
			// Each scRGB component is converted by PercentConverter.toUnit and passed to the float
			// Color constructor.
			ajavacolor = new java.awt.Color(
					PercentConverter
							.toUnit(((ScRgbColorSpec) originalColor).first
									.getValue()),
					PercentConverter
							.toUnit(((ScRgbColorSpec) originalColor).second
									.getValue()),
					PercentConverter
							.toUnit(((ScRgbColorSpec) originalColor).third
									.getValue()));
		} else if (originalColor instanceof SrgbColorSpec) {
			// The sRGB value is a packed int, read through two getValue levels.
			ajavacolor = new java.awt.Color(((SrgbColorSpec) originalColor)
					.getColor().getValue().getValue());
		} else if (originalColor instanceof SystemColorSpec) {
			ajavacolor = new java.awt.Color(SystemColors
					.getSystemColor(((SystemColorSpec) originalColor).name));
		}

		return ajavacolor;
	}

	/**
	 * The wrapped Color can be null when the name matches no scheme entry.
	 */
	private DrawingMLMSOColor createMsoColor(String name) {
		String val = normalizeSchemeName(name);
		return new DrawingMLMSOColor(schemeColorFor(val));
	}
	/**
	 * Maps tx1→dk1, bg1→lt1, tx2→dk2, bg2→lt2 and phClr→dk1; any other name comes back unchanged.
	 * The name must be non-null, because equals is called on it.
	 */
	private String normalizeSchemeName(String name) {
		return name.equals("tx1") ? "dk1" : name.equals("bg1") ? "lt1" : name
				.equals("tx2") ? "dk2" : name.equals("bg2") ? "lt2" : name
				.equals("phClr") ? "dk1" : name.toString();
	}

	/**
	 * Field order: dk1 header, lt1 footer, dk2 body, lt2 title, accent1–6 label, summary, notes,
	 * author, date, version, hlink status, folHlink owner; anything else gives null.
	 */
	private java.awt.Color schemeColorFor(String name) {
		FieldSet fs = shapeProperties.picture.blipFill;
		return name.equals("dk1") ? resolveColor(fs.header) : name
				.equals("lt1") ? resolveColor(fs.footer) : name.equals("dk2") ? resolveColor(fs.body)
				: name.equals("lt2") ? resolveColor(fs.title) : name.equals("accent1") ? resolveColor(
						fs.label)
						: name.equals("accent2") ? resolveColor(fs.summary)
								: name.equals("accent3") ? resolveColor(fs.notes)
										: name.equals("accent4") ? resolveColor(fs.author) : name
												.equals("accent5") ? resolveColor(fs.date) : name
												.equals("accent6") ? resolveColor(fs.version)
												: name.equals("hlink") ? resolveColor(fs.status)
														: name.equals("folHlink") ? resolveColor(fs.owner)
																: null;
	}
	
	

	@Override
	public void begin(String uri, Attributes attrs) {
		// The superclass runs first, so the value being parsed is already available before its
		// name is set.
		super.begin(uri, attrs);
		String val = attrs.getValue("val");
		if (val != null) {
			((SchemeColorSpec) value).setName(val);
		}
		
		// Only picture contexts with a val attribute resolve a color here; the raw val is
		// normalized inside createMsoColor.
		if (getContext().getType() == ContextType.PICTURE && val != null) {
			DrawingMLMSOColor msoColor = createMsoColor(val);
			getColorContext().color = msoColor;
		}
	}
	

}
