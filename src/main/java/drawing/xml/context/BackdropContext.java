/*
 * createChild chooses a child frame by name: anchor gets a Point3DContext, norm and up each get an
 * Offset3DContext, and extLst gets an ExtensionListContext. childEnded copies each finished
 * child's value into a Backdrop field: anchor into chart, norm into plotArea, up into legend, and
 * extLst into title. begin must run before any child ends, because childEnded casts value to
 * Backdrop.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.BorderSpec;
import tfm.model.Backdrop;
import tfm.model.ReferenceRecord;
import tfm.model.TripleRecord;

/**
 * Reads anchor, norm, up and extLst into a Backdrop. Each name is handled at most once, in any
 * order, through its own flag.
 */
public class BackdropContext extends ElementFrame {
	/**
	 * Each flag turns true when its child frame is created. A second element with the same name
	 * then falls through every branch and gets null.
	 */
	private boolean anchorDone = false, normDone = false;
	private boolean upDone = false, extDone = false;
	
	public BackdropContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new Backdrop ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		// These are separate ifs rather than else-ifs, but the four names differ, so at most one
		// matches a given child. Each cast follows the type of frame that createChild made for
		// that name.
		if (name.compareTo ("anchor")==0) {
			Backdrop obj = (Backdrop)value;
			obj.chart = (TripleRecord)child.getValue ();
			}
		if (name.compareTo ("norm")==0) {
			Backdrop obj = (Backdrop)value;
			obj.plotArea = (BorderSpec)child.getValue ();
			}
		if (name.compareTo ("up")==0) {
			Backdrop obj = (Backdrop)value;
			obj.legend = (BorderSpec)child.getValue ();
			}
		if (name.compareTo ("extLst")==0) {
			Backdrop obj = (Backdrop)value;
			obj.title = (ReferenceRecord)child.getValue ();
			}
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;

		// The name is tested before the flag, so an unknown name fails all four branches and
		// childH stays null.
		if (name.compareTo ("anchor")==0 && anchorDone==false) {
			childH = new Point3DContext (this.getContext ());
			childH.attachChild (this);
			anchorDone=true;
			}
		else if (name.compareTo ("norm")==0 && normDone==false) {
			childH = new Offset3DContext (this.getContext ());
			childH.attachChild (this);
			normDone=true;
			}
		else if (name.compareTo ("up")==0 && upDone==false) {
			childH = new Offset3DContext (this.getContext ());
			childH.attachChild (this);
			upDone=true;
			}
		else if (name.compareTo ("extLst")==0 && extDone==false) {
			childH = new ExtensionListContext (this.getContext ());
			childH.attachChild (this);
			extDone=true;
			}
		// Null for unknown names and for repeats of a name already handled.
		return (childH);
		}
	}
