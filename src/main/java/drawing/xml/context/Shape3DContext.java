/*
 * Parses a 3D text choice into a GeometryHolder. An sp3d child is read by Shape3DHandler and
 * stored as Shape3DProperties, and a flatTx child is read by FlatTextContext and stored as
 * DescRef. begin must run before childEnded, which casts the holder begin creates.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.Shape3DProperties;
import tfm.model.DescRef;
import tfm.model.GeometryHolder;

public class Shape3DContext extends NamedElementHandler {
	/**
	 * Once the first sp3d or flatTx has a handler, createChild returns null for any name, so only
	 * one choice is parsed.
	 */
	private boolean headerDone=false;
	
	public Shape3DContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		
		value = new GeometryHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("sp3d")==0) {
			GeometryHolder holder = (GeometryHolder)value;
			
			holder.setValue ((Shape3DProperties)child.getValue ());
			}
		if (name.compareTo ("flatTx")==0) {
			GeometryHolder holder = (GeometryHolder)value;
			
			holder.setValue ((DescRef)child.getValue ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("sp3d")==0) {
				childH = new Shape3DHandler (getContext ());
				childH.attachChild (this);
				headerDone=true;
				return (childH);
				}
				
			if (name.compareTo ("flatTx")==0) {
				childH = new FlatTextContext (getContext ());
				childH.attachChild (this);
				headerDone=true;
				return (childH);
				}
			}
		return (childH);
		}
	}
