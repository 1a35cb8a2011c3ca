/*
 * Concatenates items into a string. join writes start, then each item preceded by a Joiner
 * instance whose toString returns empty the first time and the separator every later time, and
 * finally end.
 */
package app.annotation.shape;

import java.util.Iterator;

public class Joiner {
	public static String join(String start, String end, Iterable objects, String separator) {
		// An empty iterable yields "", not start plus end.
		if (isEmpty(objects)) return "";
		else {
			Joiner joiner = new Joiner(separator);
			Iterator ite = objects.iterator();
			String joined = start;
			while (ite.hasNext()) {
				joined += joiner;
				joined += ite.next().toString();
			}
			joined += end;
			return joined;
		}
	}

	public static boolean isEmpty(Iterable iterable) {
		return !iterable.iterator().hasNext();
	}

	public Joiner(String separator) {
		this.separator = separator;
	}

	// yields nothing the first time and the separator afterwards
	@Override
	public String toString() {
		if (!first) return separator;
		else {
			first = false;
			return "";
		}
	}

	boolean first = true;
	private final String separator;
}
