/*
 * Handles the "iscomment" element by setting the ink-type flag on the parser's current shape and
 * turning its fill off, so a shape must already have been created.
 */
package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.ShapeProperties;

import org.xml.sax.Attributes;

class CommentTagAction extends TagAction {

    final VmlShapeParser context;

    CommentTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "iscomment" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String string, Attributes attributes) {
        this.context.shape.setInkType(true);
        ((ShapeProperties)this.context.shape).setFillOK(false);
    }
}
