package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.drawing.AutoShape;
import com.tf.drawing.Formula;

import org.xml.sax.Attributes;

import java.util.ArrayList;

/**
 * A "formulas" element: collects the formulas of its "f" children and gives them to the shape at
 * its end, in document order, so that the path's "@n" names the n-th.
 */
class FormulasTagAction extends TagAction {

    final VmlShapeParser context;

    FormulasTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[] { "formulas" });
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String name, Attributes attributes) {
        context.children = new ArrayList();
    }

    @Override
    public void end(String name) {
        if (context.shape instanceof AutoShape && context.children != null) {
            ((AutoShape) context.shape).setFormulas((Formula[]) context.children.toArray(new Formula[context.children.size()]));
        }
        context.children = null;
    }
}
