/*
 * Parses one gd guide from its name and fmla attributes, in one of two forms chosen by the parse
 * context type. In PICTURE mode it builds a GeometryGuide with the formula text parsed by
 * FormulaParser, read through getGuideValue. Otherwise it stores the name and raw formula text as
 * a StringPair value.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaParser;
import com.tf.drawing.openxml.drawingml.defaultImpl.GeometryGuide;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.StringPair;

public class GuideContext extends ElementFrame {
    private GeometryGuide guideValue = null;
    
    public GuideContext(ParseContext context) {
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {
        super.begin(uri, attributes); 
        // In PICTURE mode value is never set, so getValue gives nothing useful there; outside it
        // guideValue stays null.
        if (getContext().getType() == ContextType.PICTURE) {                                                          
            guideValue = new GeometryGuide();            
            if (attributes.getValue("name") != null) {
                guideValue.setName(attributes.getValue("name"));
            }
            // The formula is parsed as soon as the element starts; an absent fmla leaves it unset.
            if (attributes.getValue("fmla") != null) {
                guideValue.setFormula(FormulaParser.parse(attributes.getValue("fmla")));
            }
        } else {
            value = new StringPair();        
            if (attributes.getValue("name") != null) {
                ((StringPair)value).setKey(attributes.getValue("name"));
            }
            if (attributes.getValue("fmla") != null) {
                ((StringPair)value).setValue(
                        attributes.getValue("fmla"));
            }
        }
    }
    
    public GeometryGuide getGuideValue(){
        return guideValue;
    }
}
