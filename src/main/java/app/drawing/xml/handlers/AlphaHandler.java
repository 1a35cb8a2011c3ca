/*
 * Turns a percentage val attribute into a colour operation and queues it on the parse state's
 * group colour operation, where ShapeParseState.takeOpacity or applyColorOp later consumes it and
 * clears it.
 */
package app.drawing.xml.handlers;

import app.drawing.schema.PercentPair;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;

import org.xml.sax.Attributes;

class AlphaHandler extends TagHandlerBase {

    public AlphaHandler(DrawingXmlHandler context) {
        super(context, new String[0]);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        if(attrs.getValue("val") != null) {
            float val = PercentPair.parse(attrs.getValue("val")).getValue().getPercent();
            GroupColorOperation op = getState().getGroupColor();
            // The first queued operation creates the group. Later elements append to it in
            // document order until a consumer resets it to null.
            if(op == null) {
                op = new GroupColorOperation();
                getState().setGroupColor(op);
            }
            op.addOperation(ColorOperations.fromPercent(val));
        }
    }
}
