/*
 * Keeps FillChoiceHolder entries in insertion order. contentIterator is live, so appending during
 * iteration fails fast.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentList extends ModelBase {
	private ArrayList contents = new ArrayList();
	public Iterator contentIterator() { 
		return contents.iterator();
	}
	
	public void addContent(FillChoiceHolder content) {
		contents.add(content);
	}
}
