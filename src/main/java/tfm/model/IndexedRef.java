/*
 * Pairs a WeightValue with a boxed Integer index that stays null until assigned.
 */
package tfm.model;

import app.drawing.schema.WeightValue;

public class IndexedRef extends ModelBase {
	public WeightValue feature = null;
	public Integer index = null;
}
