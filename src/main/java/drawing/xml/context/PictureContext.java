/*
 * Parses a picture element that has at most one nvPicPr, one blipFill and one spPr child. Outside
 * picture mode, it builds a ShapeObject from the children's values: the style set, the cell spec
 * and the shape properties. In picture mode, it instead fills a PictureFormatContext with the blip
 * data from the BlipFillHandler and the shape properties from PictureShapePropertiesParser. In
 * that mode nvPicPr is parsed, but its result is not used.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.picture.PictureFormatContext;

import tfm.model.CellSpec;
import tfm.model.DrawingBase;
import tfm.model.ShapeObject;
import tfm.model.StyleSet;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PictureContext extends ElementFrame implements tfm.context.PictureContext {

    // Picture
    private PictureFormatContext pictureContext = null;

    private boolean nvPicPrAdded = false;

    private boolean blipFillAdded = false;

    private boolean spPrAdded = false;

    public PictureContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new ShapeObject();
        if (getContext().getType() == ContextType.PICTURE) {
            // getPictureContext relies on this object, which begin creates only in picture mode.
            pictureContext = new PictureFormatContext();
        }
    }

    public void childEnded(String name, ElementFrame data) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("blipFill") == 0) {
                pictureContext.blipFill = ((BlipFillHandler) data).getBlipContext();
            } else if (name.compareTo("spPr") == 0) {
                // The child is cast to the parser type built in createChild. Its own picture
                // context is applied onto this one rather than replacing it.
                pictureContext.applyShapeProperties(((PictureShapePropertiesParser) data).getPictureContext());
            }
        } else {
            if (name.compareTo("nvPicPr") == 0) {
                ((ShapeObject) value).setStyleSet((StyleSet) data.getValue());
            } else if (name.compareTo("blipFill") == 0) {
                ((ShapeObject) value)
                        .setCell((CellSpec) data.getValue());
            } else if (name.compareTo("spPr") == 0) {
                ((ShapeObject) value).setSpPr((DrawingBase) data.getValue());
            }
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("nvPicPr") == 0 && !nvPicPrAdded) {
            found = new NonVisualPicContext(getContext());
            found.attachChild(this);

            nvPicPrAdded = true;
        } else if (name.compareTo("blipFill") == 0 && !blipFillAdded) {
            found = new BlipFillHandler(getContext());
            found.attachChild(this);

            blipFillAdded = true;
        } else if (name.compareTo("spPr") == 0 && !spPrAdded) {
            found = new PictureShapePropertiesParser(getContext());
            found.attachChild(this);

            spPrAdded = true;
        }
        return found;
    }
    
    public PictureFormatContext getPictureContext() {
        // Every call sets presetType to 75 on the shared context before returning it, overwriting
        // whatever preset type it held.
        pictureContext.presetType = 75;
        return pictureContext;
    }
}
