/*
 * Builds a FieldSetEntry whose fields come from the first clrScheme child, parsed by
 * ColorSchemeFrame, and whose meta comes from the first clrMap child, parsed by ColorMapHandler.
 * createChild marks each kind as taken, so a repeat returns null and never reaches childEnded.
 * begin must run first, because childEnded writes into the entry it creates.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.FieldSet;
import tfm.model.FieldSetEntry;
import tfm.model.Metadata;

/**
 * Builds a FieldSetEntry from one clrScheme and one clrMap child.
 */
public class ExtraColorSchemeContext extends ElementFrame {
	/**
	 * Each flag stays set for the frame's lifetime, so at most one frame of each kind is created
	 * per instance.
	 */
	private boolean clrSchemeCreated = false;
	private boolean clrMapCreated = false;

    public ExtraColorSchemeContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);
        value = new FieldSetEntry();
    }

    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
        if (uri.compareTo("clrScheme") == 0) {
        	((FieldSetEntry)value).fields = (FieldSet)childFrame.getValue();
        }
        if (uri.compareTo("clrMap") == 0) {
        	((FieldSetEntry)value).meta = (Metadata)childFrame.getValue();
        }
    }  
    
    @Override
    public ElementFrame createChild(String localName) {
        ElementFrame child = null;
    	if (localName.compareTo("clrScheme") == 0 && !clrSchemeCreated) {
    		ColorSchemeFrame colorSchemeFrame = new ColorSchemeFrame(getContext());
        	child = colorSchemeFrame;
        	colorSchemeFrame.attachChild(this);
        	
        	clrSchemeCreated = true;
        } else if (localName.compareTo("clrMap") == 0 && !clrMapCreated) {
        	ColorMapHandler colorMapHandler = new ColorMapHandler(getContext());
        	child = colorMapHandler;
        	colorMapHandler.attachChild(this);
        	clrMapCreated = true;
        }

        // Any other name, or a repeated one, returns null.
        return child;
   }
}
