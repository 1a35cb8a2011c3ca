/*
 * Builds a Metadata record from a color-map element. Each of the twelve mapping attributes is
 * copied as a raw string into its field, and the first extLst child's ReferenceRecord is kept as
 * extLst. Nothing is validated or resolved here, so the strings are stored exactly as the document
 * wrote them.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.Metadata;
import tfm.model.ReferenceRecord;

public class ColorMapHandler extends ElementFrame {
    /**
     * This guards createChild so that only the first extLst gets an ExtensionListContext; later
     * ones get null and are not parsed.
     */
    private boolean extLstCreated = false;
    
    public ColorMapHandler(ParseContext ctx) {
        super(ctx);
    }
    
    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);
        
        value = new Metadata();
        // The attribute names map one-to-one onto fields. "hlink" and "folHlink" land in hlink
        // and folHlink.
        if (atts.getValue("bg1") != null) {
            ((Metadata)value).bg1 = atts.getValue("bg1");
        }
        // A missing attribute leaves its field at the value the new Metadata started with, so a
        // partial map keeps those initial values for the rest.
        if (atts.getValue("tx1") != null) {
        	((Metadata)value).tx1 = atts.getValue("tx1");
        }    
        if (atts.getValue("bg2") != null) {
        	((Metadata)value).bg2 = atts.getValue("bg2");
        }    
        if (atts.getValue("tx2") != null) {
        	((Metadata)value).tx2 = atts.getValue("tx2");
        }    
        if (atts.getValue("accent1") != null) {
        	((Metadata)value).accent1 = atts.getValue("accent1");
        }    
        if (atts.getValue("accent2") != null) {
        	((Metadata)value).accent2 = atts.getValue("accent2");
        }    
        if (atts.getValue("accent3") != null) {
        	((Metadata)value).accent3 = atts.getValue("accent3");
        }    
        if (atts.getValue("accent4") != null) {
        	((Metadata)value).accent4 = atts.getValue("accent4");
        }    
        if (atts.getValue("accent5") != null) {
        	((Metadata)value).accent5 = atts.getValue("accent5");
        }    
        if (atts.getValue("accent6") != null) {
        	((Metadata)value).accent6 = atts.getValue("accent6");
        }    
        if (atts.getValue("hlink") != null) {
        	((Metadata)value).hlink = atts.getValue("hlink");
        }    
        if (atts.getValue("folHlink") != null) {
        	((Metadata)value).folHlink = atts.getValue("folHlink");
        }            
    }
    
    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
        // Only extLst is recognised, and any other finished child is ignored.
        if (uri.compareTo("extLst") == 0) { 
            ((Metadata)value).extLst = (ReferenceRecord)childFrame.getValue();
        }    
    }    
    
    @Override
    public ElementFrame createChild(String localName) {
    	ExtensionListContext extensionListContext = null;
        // Other names, and any repeated extLst, get null here.
        if (localName.compareTo("extLst") == 0 && !extLstCreated) {
        	extensionListContext = new ExtensionListContext(getContext());
        	extensionListContext.attachChild(this);
        	
        	extLstCreated = true;
        }
	    return extensionListContext;
   }
}
