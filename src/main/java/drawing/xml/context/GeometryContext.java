/*
 * Reads a preset geometry element and its avLst guide list into a PresetGeometrySpec named by the
 * prst attribute. The parse context's type decides where the guides go. In picture mode, begin
 * also fills a PictureFormatContext with a converted preset type, and childEnded keeps the raw
 * guide collection in avList for callers to read through the getters. In any other mode, the
 * guides are stored on the spec as a StringPairList.
 */
package drawing.xml.context;

import java.util.Collection;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.PresetConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureFormatContext;

import tfm.model.PresetGeometrySpec;
import tfm.model.StringPairList;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Parses a preset geometry. In picture mode the preset becomes a presetType and the guides are
 * kept in avList; otherwise both go into PresetGeometrySpec.
 */
public class GeometryContext extends ElementFrame {

    // Picture
    private PictureFormatContext pictureContext = null;    
    private Collection avList = null;
    
    /**
     * Set once the first avLst child is created. A repeated avLst then gets no frame from
     * createChild and is not parsed.
     */
    private boolean avListAdded = false;

    public GeometryContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new PresetGeometrySpec();
        if (atts.getValue("prst") != null)
            ((PresetGeometrySpec) value).setText(atts.getValue("prst"));

        if (getContext().getType() == ContextType.PICTURE) {
            pictureContext = new PictureFormatContext();
            if (((PresetGeometrySpec) value).getText() != null) {
                pictureContext.presetType = PresetConverter.toPresetType(((PresetGeometrySpec) value).getText());
            } else {
                pictureContext.presetType = 0;
            }
        }
    }

    public void childEnded(String name, ElementFrame data) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("avLst") == 0) {
                // The cast relies on the child being the GeometryGuideListContext built in
                // createChild. The guides are taken from it directly instead of from its value.
                avList = ((GeometryGuideListContext)data).getGuides();
            }
        } else {
            if (name.compareTo("avLst") == 0) {
                ((PresetGeometrySpec) value).setPairs((StringPairList) data
                        .getValue());
            }            
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;
        if (name.compareTo("avLst") == 0 && !avListAdded) {
            found = new GeometryGuideListContext(getContext());
            found.attachChild(this);

            avListAdded = true;
        }
        return found;
    }
    
    public PictureFormatContext getPictureContext() {
        return pictureContext;
    }
    
    public Collection getAvList() {
        return avList;
    }
}
