/*
 * Parses a pattern fill that has a preset name and one foreground and one background color child.
 * Outside picture mode, the name and the two color values are stored on a CommentRecord as text,
 * start and end. In picture mode, a FillFormatContext is built as well, and each child
 * ColorFrame's color context is turned directly into a color and a fractional alpha-derived
 * number.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import tfm.model.CommentRecord;
import tfm.model.ColorWrapper;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PatternFillContext extends ElementFrame {

    // Picture
    private FillFormatContext fillContext = null;

    private boolean fgColorAdded = false;

    private boolean bgColorAdded = false;

    public PatternFillContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new CommentRecord();
        if (atts.getValue("prst") != null)
            ((CommentRecord) value).setText(atts.getValue("prst"));
        
        if (getContext().getType() == ContextType.PICTURE) {
            fillContext = new FillFormatContext();
            // fillType is set to 1 as soon as the picture context exists, before any color child
            // arrives. fillMode is set only when prst is present.
            fillContext.fillType = 1;
            
            if (((CommentRecord)value).getText() != null) {
                byte patternCode = com.tf.drawing.openxml.drawingml.defaultImpl.PatternConverter.toPatternCode(((CommentRecord)value).getText());
                // The prst name is first converted to a pattern code, then looked up through the
                // parse context's source to get the index stored as fillMode.
                fillContext.fillMode = getContext().getSource().getPatternIndex(patternCode);
            }
        }
    }

    public void childEnded(String name, ElementFrame data) {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("fgClr") == 0) {
                fillContext.foregroundColor = ((ColorFrame)data).getColorContext().toColor();
                // Dividing by 255d scales the alpha: 255 becomes 1.0 and 128 becomes about 0.502.
                fillContext.alpha = ((ColorFrame)data).getColorContext().getAlpha() / 255d;
            } else if (name.compareTo("bgClr") == 0) {
                fillContext.backgroundColor = ((ColorFrame)data).getColorContext().toColor();
                // The background color's alpha is scaled the same way but is stored in tint, not
                // alpha.
                fillContext.tint = ((ColorFrame)data).getColorContext().getAlpha()/ 255d;
            }            
        } else {
            if (name.compareTo("fgClr") == 0) {
                ((CommentRecord) value).setStart((ColorWrapper) data
                        .getValue());
            } else if (name.compareTo("bgClr") == 0) {
                ((CommentRecord) value).setEnd((ColorWrapper) data
                        .getValue());
            }
        }
    }

    public ElementFrame createChild(String name) {
        ElementFrame found = null;

        if (name.compareTo("fgClr") == 0 && !fgColorAdded) {
            found = new ColorFrame(getContext());
            found.attachChild(this);

            fgColorAdded = true;
        } else if (name.compareTo("bgClr") == 0 && !bgColorAdded) {
            found = new ColorFrame(getContext());
            found.attachChild(this);

            bgColorAdded = true;
        }
        return found;
    }
    
    public FillFormatContext getFillContext() {
        return fillContext;
    }
}
