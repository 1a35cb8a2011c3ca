/*
 * Parses a gradient fill into a StatementState carrying the flip code, rotWithShape flag, stop
 * list, shade properties and tile rectangle. In PICTURE mode it also builds a FillFormatContext
 * typed as a gradient, taking the stops and the first and last stop colours from a
 * GradientStopListContext. It merges in the fill format of the shade group and turns tileRect into
 * tile bounds. createChild accepts gsLst, the shade group and tileRect at most once each. The
 * shade group is found by probing a ShadePropertiesContext, which is begun under the group name.
 */
package drawing.xml.context;

import java.util.List;

import org.xml.sax.Attributes;

import com.tf.drawing.GradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import tfm.convert.ColorConverter;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.QuadRecord;
import tfm.model.StatementState;
import tfm.model.StyleHolder;
import tfm.model.TypedBindingList;

public class GradientFillContext extends ElementFrame {
    private FillFormatContext fillFormat = null;
    private boolean stopsSeen = false;
    private boolean shadeSeen = false;
    private boolean tileRectSeen = false;
    
    public GradientFillContext(ParseContext context) {
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes);  
        
        value = new StatementState();
        
        // Maps flip to an int code: none 0, x 1, y 2, xy 3, anything else -1; e.g. flip="xy"
        // stores 3 as the depth.
        if (attributes.getValue("flip") != null) {
            int jflip;
            if (attributes.getValue("flip").equals("none")) {
                jflip = 0; // NONE
            } else if (attributes.getValue("flip").equals("x")) {
                jflip = 1; // X_ONLY
            } else if (attributes.getValue("flip").equals("y")) {
                jflip = 2; // Y_ONLY
            } else if (attributes.getValue("flip").equals("xy")) {
                jflip = 3; // XY_AXIS
            } else {
                jflip = -1;
            }
            ((StatementState)value).setDepth(jflip);
        }
        if (attributes.getValue("rotWithShape") != null) {
            ((StatementState)value).setEnabled(isTrue(attributes.getValue("rotWithShape")));
        }
        // The fill format is built after the attributes so it can copy the flip code into
        // tileAlign and the rotWithShape flag.
        if (getContext().getType() == ContextType.PICTURE) {                            
            fillFormat = new FillFormatContext();
            fillFormat.fillType = 10; // gradient fill
            fillFormat.tileAlign = ((StatementState)value).getDepth();                            
            fillFormat.setEnabled(((StatementState)value).isEnabled());           
        }
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        if (getContext().getType() == ContextType.PICTURE) {            
            if (uri.compareTo("gsLst") == 0) {
                GradientStopListContext gctx = (GradientStopListContext) child;
                List stops = gctx.getStops();           
                // Two or more stops keep the gradient, with the first stop's colour as foreground
                // and the last stop's as background; e.g. three stops give colours from index 0
                // and index 2.
                if (stops.size() > 1) {
                    fillFormat.stops = stops;                            
                    fillFormat.foregroundColor = (DrawingMLMSOColor)((GradientStop)stops.get(0)).getColor();
                    fillFormat.backgroundColor = (DrawingMLMSOColor)(((GradientStop)stops.get(stops.size()-1)).getColor());
                } else {
                    // a single stop is drawn as a solid fill
                    fillFormat.fillType = 0;                            
                    fillFormat.foregroundColor = (DrawingMLMSOColor)((GradientStop)stops.get(0)).getColor();
                }
            } else if (uri.compareTo("_EG_ShadeProperties") == 0) {
                        ShadePropertiesContext gctx = (ShadePropertiesContext) child;
                        // The shade group's fill format is merged into this one rather than
                        // replacing it, so the gradient type and stops set here are combined with
                        // its settings.
                        fillFormat.mergeFrom(gctx.getFillFormat());
            } else if (uri.compareTo("tileRect") == 0) {
                QuadRecord rect = (QuadRecord)child.getValue();
                fillFormat.tileBounds = ColorConverter.toBounds(rect);
            }
        } else {            
            if (uri.compareTo("gsLst") == 0) {
                ((StatementState)value).setBody((TypedBindingList)child.getValue());
            } else if (uri.compareTo("_EG_ShadeProperties") == 0) {              
                ((StatementState)value).setTarget((StyleHolder) (child.getValue()));
            } else if (uri.compareTo("tileRect") == 0) {
                ((StatementState)value).setScope((QuadRecord)child.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        ElementFrame itr = null;
        // Checked in order: gsLst first, then the shade group probe, then tileRect; a repeated
        // gsLst falls through to the later checks.
        if (uri.compareTo("gsLst") == 0 && stopsSeen == false) {
            itr = new GradientStopListContext(getContext());
            itr.attachChild(this);
            stopsSeen = true;
        } else {
            // A throwaway group frame is built on each call only to ask whether it recognises the
            // name; it is attached and begun only on a match.
            if (shadeSeen == false) {
                ShadePropertiesContext collectr = new ShadePropertiesContext(getContext());
                itr = collectr.findChild(uri);
                if (itr != null) {
                    collectr.attachChild(this);
                    collectr.begin("_EG_ShadeProperties", null);
                    shadeSeen = true;
                    return itr;
                }
            }   
            // Reached only when the shade probe did not match, with itr still null from it.
            if (uri.compareTo("tileRect") == 0 && tileRectSeen == false) {
                itr = new FillRectHandler(getContext());
                itr.attachChild(this);
                tileRectSeen = true;
            }
        }
        return itr;
    }
    
    public FillFormatContext getFillFormat() {
        return fillFormat;
    }
}
