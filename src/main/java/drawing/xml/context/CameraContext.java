/*
 * Builds a CameraSpec from a camera element. prst is copied into name, fov is parsed as an angle
 * into locks, zoom is parsed as a percentage into extents, and the first rot child's SphereCoords
 * is stored as graphic.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.CameraSpec;
import tfm.model.SphereCoords;
import app.drawing.schema.AngleSetter;
import app.drawing.schema.PercentWrap;

public class CameraContext extends ElementFrame {

    private boolean rotCreated = false;

    public CameraContext(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String uri, Attributes atts) {
        super.begin(uri, atts);
        
        value = new CameraSpec(); 
        if (atts.getValue("prst") != null) {
            ((CameraSpec)value).name = atts.getValue("prst");
        }
        // Each attribute is optional. A missing one leaves the field as the new CameraSpec has it.
        if (atts.getValue("fov") != null) {
            ((CameraSpec)value).locks = AngleSetter.parse(atts.getValue("fov"));
        }    
        if (atts.getValue("zoom") != null) {
            ((CameraSpec)value).extents = PercentWrap.parse(atts.getValue("zoom"));
        }    
    }
    
    @Override
    public void childEnded(String uri, ElementFrame childFrame) {
        // Only rot is handled here, and its value is whatever RotationContext produced for it.
        if (uri.compareTo("rot") == 0) { 
            ((CameraSpec)value).graphic = (SphereCoords)childFrame.getValue();
        }    
    }    
    
    @Override
    public ElementFrame createChild(String localName) {
        RotationContext geoPointParser = null;
        // Only the first rot gets a RotationContext; a later rot gets null, so it is not parsed
        // into this spec.
        if (localName.compareTo("rot") == 0 && !rotCreated) {
            geoPointParser = new RotationContext(getContext());
            geoPointParser.attachChild(this);
            
            rotCreated = true;
        }
	    return geoPointParser;
   }
}
