/*
 * Parses the bullet type choice into a BulletHolder. buNone is recorded as a new ParagraphMarker,
 * while buAutoNum, buChar and buBlip each get their own handler, and that handler's finished value
 * is stored in the holder. Parsing flows from begin, which creates the holder, through
 * createChild, which picks a handler for the first choice child only, to childEnded, which copies
 * that handler's value across.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.BulletHolder;
import tfm.model.LabelRecord;
import tfm.model.ParagraphMarker;
import tfm.model.BlipFillRecord;
import tfm.model.BulletChar;

public class BulletTypeContext extends NamedElementHandler {
	/**
	 * Once the first choice child has a handler, createChild returns null for every later name, so
	 * this instance parses at most one bullet type.
	 */
	private boolean headerDone=false;
	
	public BulletTypeContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new BulletHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		// The value of the buNone handler is not read; only the presence of the element is kept,
		// as the new marker.
		if (name.compareTo ("buNone")==0) {
			BulletHolder holder = (BulletHolder)value;
			
			holder.setValue (new ParagraphMarker ());
			}
		if (name.compareTo ("buAutoNum")==0) {
			BulletHolder holder = (BulletHolder)value;
			
			// Each cast below must match the handler createChild made for that name.
			// AutoNumberBulletParser, BulletCharHandler and BulletBlipContext produce LabelRecord,
			// BulletChar and TRecord.
			holder.setValue ((LabelRecord)child.getValue ());
			}
		if (name.compareTo ("buChar")==0) {
			BulletHolder holder = (BulletHolder)value;
			
			holder.setValue ((BulletChar)child.getValue ());
			}
		if (name.compareTo ("buBlip")==0) {
			BulletHolder holder = (BulletHolder)value;
			
			// The BulletBlipContext value is stored as a BlipFillRecord; any other type fails this
			// cast.
			holder.setValue ((BlipFillRecord)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("buNone")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buAutoNum")==0) {
				childH = new AutoNumberBulletParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buChar")==0) {
				childH = new BulletCharHandler (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("buBlip")==0) {
				childH = new BulletBlipContext (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
