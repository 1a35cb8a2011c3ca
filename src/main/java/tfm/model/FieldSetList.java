/*
 * Ordered collection of FieldSetEntry objects; entryIterator yields them in the order addEntry
 * appended them.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class FieldSetList extends ModelBase {
	private ArrayList entries = new ArrayList();
	
	public Iterator entryIterator() {
		return entries.iterator();
	}
	
	public void addEntry(FieldSetEntry entry) {
		entries.add(entry);
	}

}
