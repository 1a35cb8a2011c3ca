/*
 * Holds a named series: an ordered list of ValueWrapper values, EmuSize minimum and maximum, and
 * visible and enabled flags. addValue, addSegment and setValue all append to the same list. A
 * value therefore appears once per call, in iteration order, whichever of the three added it.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.drawing.schema.EmuSize;

public class SeriesData extends ModelBase {
	private ArrayList values = new ArrayList();
	private EmuSize minimum = null;
	private EmuSize maximum = null;
	private String name = null;
	private Boolean visible = null;
	private Boolean enabled = null;
	
	public Iterator iterator() {
		return values.iterator();
	}
	
	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void addValue(ValueWrapper value) {
		values.add(value);
	}

	public void addSegment(ValueWrapper segment) {
		addValue(segment);
	}

	/**
	 * Appends rather than replaces: calling setValue(a) and then setValue(b) leaves both a and b
	 * in the list.
	 */
	public void setValue(ValueWrapper value) {
		addValue(value);
	}
	
	public void setMinimum(EmuSize minimum) {
		this.minimum = minimum;		
	}
	
	public EmuSize getMinimum() {
		return minimum;
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setMaximum(EmuSize maximum) {
		this.maximum = maximum;		
	}
	
	public EmuSize getMaximum() {
		return maximum;
	}
	
	public String getName() {
		return name;
	}
	
	public Boolean getVisible() {
		return visible;
	}
}
