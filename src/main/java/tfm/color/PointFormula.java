package tfm.color;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaArgument;

import drawing.path.CoordinatePair;

/**
 * Holds an x and a y formula argument. They are not converted until toPoint, so names resolve
 * against the guides the builder holds at that time.
 */
public class PointFormula {
    /** Formula for calculating the x value. */
    private FormulaArgument xFormula;
    /** Formula for calculating the y value. */
    private FormulaArgument yFormula;
    public PointFormula( FormulaArgument xFormula, FormulaArgument yFormula ){
        this.xFormula = xFormula;
        this.yFormula = yFormula;
    }
    /**
     * Converts both formulas with the given GeometryBuilder.
     * @param builder GeometryBuilder that converts the x and y formulas.
     * @return The CoordinatePair of the converted x and y values.
     */
    public CoordinatePair toPoint( GeometryBuilder builder ){
        // convertFormula can return null, so either coordinate may be null.
        return new CoordinatePair( builder.convertFormula( xFormula ),
                                   builder.convertFormula( yFormula ) );
    }
}
