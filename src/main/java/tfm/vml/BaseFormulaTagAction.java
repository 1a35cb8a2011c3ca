package tfm.vml;

import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.Formula;

import org.xml.sax.Attributes;

/**
 * Turns each "f" element (a child of "formulas") that has an "eqn" attribute into a Formula.
 */
class BaseFormulaTagAction extends TagAction {

    final VmlShapeParser context;

    BaseFormulaTagAction(VmlShapeParser vmlShapeParser) {
        super(new String[]{"f"});
        this.context = vmlShapeParser;
    }

    @Override
    public void start(String qName, Attributes atts) {
        // Without "eqn" nothing is added. Formulas are appended to context.children in document
        // order.
        if (ComplexType.isDefined(null, "eqn", atts)) {
            String eqn = atts.getValue("eqn");
            Formula formula = new Formula();
            formula.setEquation(eqn);
            context.children.add(formula);
        }
    }
}
