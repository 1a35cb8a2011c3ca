/*
 * Appends RunEntry items to a private list in call order.
 */
package tfm.model;

import java.util.ArrayList;

public class RunList extends ModelBase
{
	private ArrayList runs = new ArrayList();

	public void addEntry(RunEntry entry)
	{
		runs.add(entry);
	}
}
