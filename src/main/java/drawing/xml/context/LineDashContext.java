/*
 * Reads a preset dash element's val attribute into a TextValue. When parsing in picture mode, it
 * also turns the dash name into a numeric dash style on a LineFormatContext, which callers read
 * through getLineContext. In other modes only the TextValue is produced, and getLineContext
 * returns null.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import org.xml.sax.Attributes;

import tfm.model.TextValue;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class LineDashContext extends ElementFrame {
    // Picture
    private LineFormatContext lineContext = null;

    public LineDashContext(ParseContext context) {
        super(context);
    }

    public void begin(String name, Attributes atts) {
        super.begin(name, atts);
        value = new TextValue();
        if (atts.getValue("val") != null)
            ((TextValue) value).setValue(atts.getValue("val"));
        
        // The LineFormatContext is created in picture mode even when val is missing; in that case
        // dashStyle is not set here.
        if (getContext().getType() == ContextType.PICTURE) {
            lineContext = new LineFormatContext();
            if (((TextValue) value).getValue() != null) {
                String dashName = ((TextValue) value).getValue();
                // map the preset dash name to its dash style index
                if ("solid".equals(dashName))
                    getLineContext().dashStyle = 0;
                else if ("sysDash".equals(dashName))
                    getLineContext().dashStyle = 1;
                else if ("sysDot".equals(dashName))
                    getLineContext().dashStyle = 2;
                else if ("sysDashDot".equals(dashName))
                    getLineContext().dashStyle = 3;
                else if ("sysDashDotDot".equals(dashName))
                    getLineContext().dashStyle = 4;
                else if ("dot".equals(dashName))
                    getLineContext().dashStyle = 5;
                else if ("dash".equals(dashName))
                    getLineContext().dashStyle = 6;
                else if ("lgDash".equals(dashName))
                    getLineContext().dashStyle = 7;
                else if ("dashDot".equals(dashName))
                    getLineContext().dashStyle = 8;
                else if ("lgDashDot".equals(dashName))
                    getLineContext().dashStyle = 9;
                else if ("lgDashDotDot".equals(dashName))
                    getLineContext().dashStyle = 10;
            }
        }
    }
    
    public LineFormatContext getLineContext() {
        return lineContext;
    }
}
