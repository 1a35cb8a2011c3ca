/*
 * Converts an HSL color element into an RGB color and stores it in the shared parse state. Hue,
 * saturation and luminance are parsed into an HslColorSpec and converted by ColorConverter. The
 * result becomes the fill color, or the outline color when a duotone parent already holds a fill
 * color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;

import org.xml.sax.Attributes;

import tfm.color3.ColorConverter;
import tfm.model.HslColorSpec;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.Percentage;

class HslColorParser extends TagHandlerBase {

    @Override
    public void start(String uri, Attributes attributes) {
     	HslColorSpec hsl = new HslColorSpec();
    	if (attributes.getValue("hue") != null) {
    		hsl.query = AngleWrap.parse(attributes.getValue("hue")); 
    	}
    	
    	if (attributes.getValue("sat") != null) {
    		hsl.from = Percentage.parse(attributes.getValue("sat")); 
    	}
    	
    	if (attributes.getValue("lum") != null) {
    		hsl.to = Percentage.parse(attributes.getValue("lum")); 
    	}
    	
        float[] color = ColorConverter.hslToRgb(hsl.query.getTurns(),
                                        hsl.from.getPercent(),
                                        hsl.to.getPercent());
        
        // Color's float constructor takes components from 0.0 to 1.0 and throws
        // IllegalArgumentException for values outside that range.
        Color sRGB = new Color(color[0], color[1], color[2]);       
        DrawingMLMSOColor msoColor = new DrawingMLMSOColor(sRGB);
        
        ShapeParseState context = this.getState();
        String parentTag = this.getParentTag2();
        // Inside duotone the first color lands in the fill slot, and a second one seen while the
        // fill is still set goes to the outline slot, so both colors of the pair are kept.
        if (context.getFillColor() != null && parentTag.equals("duotone")) {
        	context.setOutlineColor(msoColor);
        }
        else {
        	context.setFillColor(msoColor);
        }
              
    }

    public HslColorParser(DrawingXmlHandler context) {
        super(context, new String[0]);
    }
}
