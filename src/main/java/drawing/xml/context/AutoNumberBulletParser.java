/*
 * Builds a LabelRecord from the start tag's attributes and leaves it in the inherited value field;
 * all the work happens in begin.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.LabelRecord;
import app.drawing.schema.StepValue;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Reads the auto-number type and startAt. It has no children.
 */
public class AutoNumberBulletParser extends ElementFrame {
    
    public AutoNumberBulletParser(ParseContext context) {
        super(context);
    }
    
    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        // A fresh record is made on each begin call, so a missing type or startAt leaves that
        // field at its LabelRecord default, and startAt is parsed with StepValue.parse rather than
        // kept as text.
        value = new LabelRecord();
        
        // @type
        if (attrs.getValue("type") != null)
            ((LabelRecord)value).text = attrs.getValue("type");
        
        // @startAt
        if (attrs.getValue("startAt") != null) {
            ((LabelRecord)value).step = (StepValue.parse(attrs.getValue("startAt")));
        }
        
        // no children
    }
}
