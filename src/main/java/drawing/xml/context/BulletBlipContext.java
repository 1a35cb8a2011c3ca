/*
 * Collects a bullet's picture: begin makes an empty BlipFillRecord, createChild hands the first
 * blip element to a BlipHandler, and childEnded stores that handler's ParagraphSpec as the
 * record's blip.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.BlipFillRecord;
import tfm.model.ParagraphSpec;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Wraps an optional blip child in a BlipFillRecord.
 */
public class BulletBlipContext extends ElementFrame {

    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////

    private boolean blipSeen = false;
    
    public BulletBlipContext(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        value = new BlipFillRecord();
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        // Only a frame that createChild returned can end here, so at most one blip is stored.
        if (name.compareTo("blip") == 0) {
            ((BlipFillRecord)value).blip = (ParagraphSpec)frame.getValue();
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // Only the first blip is parsed; a repeated one returns null.
        if(name.compareTo("blip") == 0 && !blipSeen) {
            // The flag is set as soon as the first blip arrives, so a second blip gets null and
            // its content is not attached to this record.
            blipSeen = true;
            ElementFrame child = new BlipHandler(getContext());
            child.attachChild(this);
            return child;
        } else {	// Unknown element
            return null;
        }
    }
}
