/*
 * Parses a style matrix reference: the idx attribute becomes the FxRecord rank, and a single color
 * child is accepted through a ColorChoiceContext probe. In PICTURE mode the color ends up in a
 * ColorFormatContext, and toStyleRef combines it with the index into a StyleRef. Otherwise the
 * color value goes onto the FxRecord.
 */
package drawing.xml.context;

import com.tf.drawing.StyleRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import org.xml.sax.Attributes;

import tfm.model.ColorValue;
import tfm.model.FxRecord;
import app.drawing.schema.RankValue;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class StyleMatrixReferenceContext extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////

    private ColorFormatContext colorContext = null;
    
    // entered
    private boolean colorSeen = false;
    
    public StyleMatrixReferenceContext(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        
        value = new FxRecord();
        
        // @idx
        if (attrs.getValue("idx") != null) {
            ((FxRecord)value).rank = RankValue.parse(attrs.getValue("idx"));
        }
        
        if(this.getContext().getType() == ContextType.PICTURE) {
            // An empty color context is made up front, so toStyleRef still has one to read when no
            // color child follows.
            colorContext = new ColorFormatContext();
        }
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        if(this.getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("_EG_ColorChoice") == 0) {
                // The child's context replaces the field rather than being merged into it.
                colorContext = ((ColorChoiceContext)frame).getPictureContext();
            }
        } else {
            if (name.compareTo("_EG_ColorChoice") == 0) {
                ((FxRecord)value).color = (ColorValue)frame.getValue();
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        // Only the first element that the color probe matches is accepted; later ones return null.
        if(!colorSeen) {
            // This local ColorChoiceContext shadows the colorContext field and serves only as a probe.
            ColorChoiceContext colorContext = new ColorChoiceContext(this.getContext());
            ElementFrame frame = colorContext.findChild(name);
            if(frame != null) {
                colorContext.attachChild(this);
                colorContext.begin("_EG_ColorChoice", null);
                colorSeen = true;
                return frame;
            } 
        }
        return null;
    }
    
    public ColorFormatContext getColorContext() {
        return colorContext;
    }
    
    /**
     * Returns null when idx is absent. With idx set it reads getColorContext(), which is set only
     * in PICTURE mode, so outside that mode this call needs idx to be absent.
     */
    public StyleRef toStyleRef() {
        StyleRef styleRef = null;
        
        RankValue idxValue = ((FxRecord)value).rank;
        if (idxValue  != null) {
            styleRef = new StyleRef();
            styleRef.setIndex(idxValue.getValue().intValue());
            styleRef.setColor(getColorContext().toColor());
            styleRef.setAlpha(getColorContext().getAlpha());
        }
        
        return styleRef;
    }
}
