/*
 * Model node exposing one nullable Long as a public field.
 */
package tfm.layout3;

import tfm.model.ModelBase;

public class LongProperty extends ModelBase {
	public Long value = null;
}
