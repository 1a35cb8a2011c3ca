/*
 * Sets the opacity of the state's current fill format from an alpha tag's amt attribute, parsed
 * through PercentWrap, with the string 100000 parsed in its place when amt is absent.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

import tfm.model.ShapeRef;
import app.drawing.schema.PercentWrap;

class AlphaModFixHandler extends TagHandlerBase {

    @Override
    public void start(String uri, Attributes attributes) {
    	ShapeRef shapeRef = new ShapeRef();
        if (attributes.getValue("amt") != null) {
            shapeRef.shape = PercentWrap.parse(attributes.getValue("amt"));
        } else {
            shapeRef.shape = PercentWrap.parse("100000");
        }
        
        // With no fill format in the state, the parsed amount is dropped and nothing changes.
        FillFormat fillBase = this.getState().getFillFormat();
        if (fillBase!= null) {
        	fillBase.setOpacity((shapeRef.shape.getValue().getPercent()));
        }
    }

    public AlphaModFixHandler(DrawingXmlHandler context) {
        super(context, new String[0]);
    }
}
