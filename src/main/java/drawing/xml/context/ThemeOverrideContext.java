/*
 * Builds a ConnectorShape from the color, font and format scheme parts of a theme override, and
 * converts it with toThemeModel. begin creates the holder, createChild assigns each part its
 * handler, childEnded stores the result, and toThemeModel copies the three fields into a new
 * ThemePictureContext.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.FormatScheme;
import tfm.model.ConnectorShape;
import tfm.model.FieldSet;
import tfm.model.ScopePair;
import tfm.theme.PictureContext;
import tfm.theme.ThemePictureContext;

/**
 * Reads the clrScheme, fontScheme and fmtScheme children of a theme override. Each is taken at
 * most once, in any order.
 */
public class ThemeOverrideContext extends ElementFrame {
	/**
	 * Per-instance flags that are never cleared. A repeated part, and extLst, which is not handled
	 * here, get null from createChild.
	 */
	private boolean clrDone = false, fontDone = false, fmtDone = false;

	public ThemeOverrideContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ConnectorShape ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("clrScheme")==0) {
			ConnectorShape themeEl = (ConnectorShape)value;
			themeEl.blipFill = (FieldSet)child.getValue ();
			}
		if (name.compareTo ("fontScheme")==0) {
			ConnectorShape themeEl = (ConnectorShape)value;
			themeEl.shapeProps = (ScopePair)child.getValue ();
			}
		if (name.compareTo ("fmtScheme")==0) {
			ConnectorShape themeEl = (ConnectorShape)value;
			themeEl.nonVisual = (FormatScheme)child.getValue ();
			}
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (name.compareTo ("clrScheme")==0 && clrDone==false) {
			childH = new ColorSchemeFrame (this.getContext ());
			childH.attachChild (this);
			clrDone = true;
			}
		else if (name.compareTo ("fontScheme")==0 && fontDone==false) {
			childH = new FontSchemeContext (this.getContext ());
			childH.attachChild (this);
			fontDone = true;
			}
		else if (name.compareTo ("fmtScheme")==0 && fmtDone==false) {
			childH = new ThemeFormatSchemeParser (this.getContext ());
			childH.attachChild (this);
			fmtDone = true;
			}
		return (childH);
		}
	
	/**
	 * Must follow begin, since it casts the holder that begin creates; parts that never ended are
	 * copied as the holder left them.
	 */
	public PictureContext toThemeModel () {
		ConnectorShape obj = (ConnectorShape)value;
		ThemePictureContext container = new ThemePictureContext ();
		
		// blipFill holds the color scheme, nonVisual the format scheme and shapeProps the font
		// scheme, following the mapping in childEnded.
		container.setThemeColors (obj.blipFill);
		container.setFormatScheme (obj.nonVisual);
		container.setFontScheme (obj.shapeProps);
		return (container);
		}
	}
