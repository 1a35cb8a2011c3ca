package com.tf.drawing;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import drawing.path.CustomPath;

/**
 * The preset geometries of the shape types: path, formulas and adjust values of each, read once
 * from the shape types bundled as /com/tf/drawing/resources/autoshape-defaults.xml. A DOM is not
 * safe to read from two threads at once (slides and their thumbnails are drawn on threads of their
 * own), so its readers take the class's lock.
 */
public final class ShapeDefaults {

	private static final Map<Integer, Element> TYPES = new HashMap<Integer, Element>();

	static {
		try {
			InputStream in = ShapeDefaults.class.getResourceAsStream("/com/tf/drawing/resources/autoshape-defaults.xml");
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("v:shapetype");
			in.close();
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				TYPES.put(Integer.valueOf(e.getAttribute("o:spt")), e);
			}
		} catch (Exception e) {
			CategoryLog.error(LogCategory.DRAWING, e.getMessage(), e);
		}
	}

	private ShapeDefaults() {
	}

	/** The default adjust values of the type ("16200,5400"), or null. */
	public static synchronized String getAdjustDefaults(int shapeType) {
		Element e = TYPES.get(shapeType);
		return e == null || e.getAttribute("adj").length() == 0 ? null : e.getAttribute("adj");
	}

	/** The default adjust value at the index, or 0. */
	public static int getAdjustDefault(int shapeType, int index) {
		String adj = getAdjustDefaults(shapeType);
		if (adj != null) {
			String[] values = adj.split(",");
			if (index < values.length && values[index].trim().length() > 0) {
				return Integer.parseInt(values[index].trim());
			}
		}
		return 0;
	}

	/** The preset path of the type, or null when the type has none: a new one each call, as its segments hold the shape's values while it is built. */
	public static synchronized CustomPath getPath(int shapeType) {
		Element e = TYPES.get(shapeType);
		return e == null ? null : new CustomPath(e.getAttribute("path"));
	}

	/** The preset formulas of the type ("@n" of its path), or null: new ones each call, as for the path. */
	public static synchronized Formula[] getFormulas(int shapeType) {
		Element e = TYPES.get(shapeType);
		if (e == null) {
			return null;
		}
		NodeList fs = e.getElementsByTagName("v:f");
		List<Formula> list = new ArrayList<Formula>();
		for (int i = 0; i < fs.getLength(); i++) {
			list.add(new Formula(((Element) fs.item(i)).getAttribute("eqn")));
		}
		return list.toArray(new Formula[list.size()]);
	}

	/** False for the types that are drawn without a fill (lines, connectors). */
	public static synchronized boolean isFilled(int shapeType) {
		Element e = TYPES.get(shapeType);
		return e == null || !"f".equals(e.getAttribute("filled"));
	}
}
