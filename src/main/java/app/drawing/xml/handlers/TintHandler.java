/*
 * Parses a percentage val and adds a matching percent color operation to the color currently being
 * built in the parse state.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.color.operations.ColorOperationFactory;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

import app.drawing.schema.PercentPair;

/**
 * Adds a percentage-based color operation to the current color.
 */
class TintHandler extends TagHandlerBase {
    /**
     * Creates a new instance of TintHandler.
     */
    public TintHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        if(attrs.getValue("val") != null) {
            PercentPair val = PercentPair.parse(attrs.getValue("val"));
            
            DrawingMLMSOColor color;
            // The outline color takes priority, so inside duotone, once the later color exists,
            // the operation applies to it instead of the fill.
            if(getState().getOutlineColor() != null) {
                color = getState().getOutlineColor();
            } else {
                color = getState().getFillColor();
            }
            
            // When neither color is set, the value is parsed but dropped.
            if(color != null) {
                GroupColorOperation groupOp = color.getColorOperation();
                // Any existing operations are kept and the new one joins them, so repeated
                // elements accumulate on the same color.
                if(groupOp == null) {
                    groupOp = new GroupColorOperation();
                }

                groupOp.add(ColorOperationFactory.createPercentOperation(val.getValue().getAmount()));

                color.setColorOperation(groupOp);
            }
        }
    }

}
