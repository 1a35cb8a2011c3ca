package tfm.vml;

/**
 * An "f" element of a shape's formulas: its "eqn" becomes the next formula.
 */
class FormulaTagAction extends BaseFormulaTagAction {

    FormulaTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }
}
