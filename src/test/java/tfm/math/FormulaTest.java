/*
 * Checks Formula.evaluate on nested brackets: 2*(3+(4)) is 2*7 = 14 and SQRT(1+(3)) is SQRT(4) =
 * 2, both compared exactly.
 */
package tfm.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormulaTest {
    @Test
    public void nestedBracketsAreEvaluatedInnermostFirst() throws Exception {
        assertEquals(14.0, Double.parseDouble(Formula.evaluate("2*(3+(4))")), 0);
        assertEquals(2.0, Double.parseDouble(Formula.evaluate("SQRT(1+(3))")), 0);
    }
}
