/*
 * Parses one paragraph content choice, a run (r), a line break (br) or a field (fld), into a
 * ParagraphItemHolder. begin creates the holder, createChild hands the first of these children to
 * TextRunHandler, LineBreakContext or TextFieldContext, and childEnded casts that handler's value
 * and stores it.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ParagraphItemHolder;
import tfm.model.PictureRecord;
import tfm.model.ShapeGroup;
import tfm.model.ShapeWrapper;

public class ParagraphContentContext extends NamedElementHandler {
	/**
	 * Guards the choice: once an r, br or fld has been given a handler, createChild returns null
	 * for all names, so this instance does not parse later siblings.
	 */
	private boolean headerDone=false;
	
	public ParagraphContentContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new ParagraphItemHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("r")==0) {
			ParagraphItemHolder holder = (ParagraphItemHolder)value;
			
			// Each cast must match the handler made in createChild. TextRunHandler,
			// LineBreakContext and TextFieldContext produce PictureRecord, ShapeWrapper
			// and ShapeGroup.
			holder.setValue ((PictureRecord)child.getValue ());
			}
		if (name.compareTo ("br")==0) {
			ParagraphItemHolder holder = (ParagraphItemHolder)value;
			
			holder.setValue ((ShapeWrapper)child.getValue ());
			}
		if (name.compareTo ("fld")==0) {
			ParagraphItemHolder holder = (ParagraphItemHolder)value;
			
			holder.setValue ((ShapeGroup)child.getValue ());
			}
		// Runs for every child name, after any holder update above.
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("r")==0) {
				childH = new TextRunHandler (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("br")==0) {
				childH = new LineBreakContext (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("fld")==0) {
				childH = new TextFieldContext (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		// Returns null both for unknown names and for any child after the first.
		return (childH);
		}
	}
