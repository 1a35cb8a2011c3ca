/*
 * Parses a pathLst element into a SeriesList. Each path child gets its own Path2DContext, and the
 * SeriesData it produces is appended, so any number of paths is kept in document order.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.SeriesData;
import tfm.model.SeriesList;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the pathLst element.
 * 
 */
public class PathListContext extends ElementFrame {

	/**
	 * Context for parsing the pathLst element.
	 */
	public PathListContext(ParseContext ctx) {
		super(ctx);
	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new SeriesList();
	}

	public void childEnded(String pName, ElementFrame child) {

		if (pName.compareTo("path") == 0) {

			((SeriesList) value).addSeries((SeriesData) child.getValue());
		}
	}

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// Names other than path return null.
		if (childName.compareTo("path") == 0) {

			Path2DContext ctx = new Path2DContext(getContext());
			ctx.attachChild(this);
			child = ctx;
		}

		return child;
	}
}
