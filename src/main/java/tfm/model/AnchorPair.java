/*
 * Holds two public PercentHolder fields, from and to, both null until assigned.
 */
package tfm.model;

import app.drawing.schema.PercentHolder;

public class AnchorPair extends ModelBase {	
	public PercentHolder from = null;
	public PercentHolder to = null;
}
