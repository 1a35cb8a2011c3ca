package tfm.vml;

/**
 * An "f" element of a shape's formulas: its "eqn" becomes the next formula.
 */
class FormulaTagAction extends FormulasTagAction2 {

    FormulaTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }
}
