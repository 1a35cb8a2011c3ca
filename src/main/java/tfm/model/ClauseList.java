/*
 * Ordered list of ClauseParts: addClause appends, and clauseIterator walks the clauses in
 * insertion order.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ClauseList extends ModelBase {
	private ArrayList clauses = new ArrayList();

	public Iterator clauseIterator() {
		return clauses.iterator();
	}

	public void addClause(ClauseParts clause) {
		clauses.add(clause);
	}
}
