/*
 * Keeps SeriesData entries in insertion order. addPath is the same as addSeries, and paths and
 * getPathIterator both return iterator over that one list.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class SeriesList extends ModelBase {
	private ArrayList series = new ArrayList();
	
	public Iterator iterator() {
		return series.iterator();
	}
	
	public void addSeries(SeriesData series) {
		this.series.add(series);
	}

	public void addPath(SeriesData path) {
		addSeries(path);
	}

	public Iterator paths() {
		return iterator();
	}

	public Iterator getPathIterator() {
		return iterator();
	}
}
