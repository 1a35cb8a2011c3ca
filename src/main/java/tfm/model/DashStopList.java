/*
 * Appends DashStop spans in the order added; duplicates and nulls are kept.
 */
package tfm.model;

import java.util.ArrayList;

public class DashStopList extends ModelBase {
	private ArrayList spans = new ArrayList();
	
	public void addSpan(DashStop span) {
		spans.add(span);
	}

}
