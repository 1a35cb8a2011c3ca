/*
 * Parses the autofit choice of a text body into a FontHolder: createChild picks a handler for the
 * first noAutofit, normAutofit or spAutoFit child, and childEnded stores the matching model in the
 * holder that begin creates. For noAutofit and spAutoFit the child's own value is not read; a
 * fresh marker object records which option was present, while normAutofit stores the NormAutofit
 * handler's value cast to ConnectorSpec.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ChartMarker;
import tfm.model.ConnectorSpec;
import tfm.model.EffectMarker;
import tfm.model.FontHolder;

public class AutoFitContext extends NamedElementHandler {
	/**
	 * Set when the first choice child gets a handler; from then on createChild returns null for
	 * every name, so only one option is parsed per element.
	 */
	private boolean headerDone=false;
	
	public AutoFitContext (ParseContext context) {
		super (context);
		}
	
	@Override
	public void begin (String uri, Attributes atts) {
		super.begin (uri, atts);
		value = new FontHolder ();
		}
	
	/**
	 * Called when a child has ended.
	 */
	@Override
	public void childEnded (String name, ElementFrame child) {
		if (name.compareTo ("noAutofit")==0) {
			FontHolder holder = (FontHolder)value;
			
			holder.setValue (new ChartMarker ());
			}
		if (name.compareTo ("normAutofit")==0) {
			FontHolder holder = (FontHolder)value;
			
			holder.setValue ((ConnectorSpec)child.getValue ());
			}
		if (name.compareTo ("spAutoFit")==0) {
			FontHolder holder = (FontHolder)value;
			
			holder.setValue (new EffectMarker ());
			}
		super.childEnded (name, child);
		}
	
	@Override
	public ElementFrame createChild (String name) {
		ElementFrame childH = null;
		
		if (headerDone==false) {
			if (name.compareTo ("noAutofit")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("normAutofit")==0) {
				childH = new NormAutofit (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			if (name.compareTo ("spAutoFit")==0) {
				childH = new EffectStyleItemParser (getContext ());
				childH.attachChild (this);
				headerDone = true;
				return (childH);
				}
			}
		return (childH);
		}
	}
