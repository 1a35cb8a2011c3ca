/*
 * Groups an AngleWrap with left and right PercentHolder values in public fields, all initially
 * null.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;
import app.drawing.schema.PercentHolder;

public class LinkPair extends ModelBase { 
	public AngleWrap query = null;
	public PercentHolder left = null;
	public PercentHolder right = null;
	
}
