/*
 * Builds a PictureSpec from the four parts of a theme's elements. begin creates the spec,
 * createChild picks ColorSchemeFrame, FontSchemeContext, ThemeFormatSchemeParser or
 * ExtensionListContext for a part and marks that part taken, and childEnded casts the finished
 * part's value into its field.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.FormatScheme;
import tfm.model.FieldSet;
import tfm.model.PictureSpec;
import tfm.model.ReferenceRecord;
import tfm.model.ScopePair;

/**
 * Reads themeElements: clrScheme, fontScheme, fmtScheme and extLst. Each is taken at most once,
 * in any order.
 */
public class ThemeElementsContext extends ElementFrame {
	/**
	 * These flags live on the instance and are never reset, so a duplicate part gets null from
	 * createChild; a new instance is needed for each element.
	 */
	private boolean clrDone = false, fontDone = false, fmtDone = false;
	private boolean extDone = false;
	
	public ThemeElementsContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new PictureSpec ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		// Uses the same field mapping as ThemeOverrideContext. clrScheme goes to blipFill,
		// fontScheme to shapeProps, fmtScheme to nonVisual, and extLst to style.
		if (name.compareTo ("clrScheme")==0) {
			PictureSpec frame = (PictureSpec)value;
			// The clrScheme value must be a FieldSet; the same holds for each later cast, which
			// throws ClassCastException on a mismatch.
			frame.blipFill = (FieldSet)child.getValue ();
			}
		if (name.compareTo ("fontScheme")==0) {
			PictureSpec frame = (PictureSpec)value;
			frame.shapeProps = (ScopePair)child.getValue ();
			}
		if (name.compareTo ("fmtScheme")==0) {
			PictureSpec frame = (PictureSpec)value;
			frame.nonVisual = (FormatScheme)child.getValue ();
			}
		if (name.compareTo ("extLst")==0) {
			PictureSpec frame = (PictureSpec)value;
			frame.style = (ReferenceRecord)child.getValue ();
			}
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		// Names other than the four, and any part already seen, fall through every branch and
		// return null.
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
		else if (name.compareTo ("extLst")==0 && extDone==false) {
			childH = new ExtensionListContext (this.getContext ());
			childH.attachChild (this);
			extDone = true;
			}
		return (childH);
		}
	}
