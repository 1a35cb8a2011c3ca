/*
 * Describes a connection through an EndpointPair, a name, a label, and matching start and end
 * pairs of DataChoice values and ColorChoice colors. Each field starts null and is filled by its
 * own setter in any order. The start and end setters are independent, so setting one side leaves
 * the other null.
 */
package tfm.model;

import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;

public class ConnectionRecord extends ModelBase {	
	private EndpointPair endpoints = null;
	private String name = null;
	private DataChoice startValue = null;
	private DataChoice endValue = null;
	private String label = null;
	private ColorChoice startColor = null;
	private ColorChoice endColor = null;
	
	public void setName(String name) {
		this.name = name;		
	}
	
	public void setEndpoints(EndpointPair endpoints) {
		this.endpoints = endpoints;
	}
	
	public void setStartColor(ColorChoice startColor) {
		this.startColor = startColor;
	}
	
	public void setStartValue(DataChoice startValue) {
		this.startValue = startValue;		
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setEndColor(ColorChoice endColor) {
		this.endColor = endColor;		
	}
	
	public void setEndValue(DataChoice endValue) {
		this.endValue = endValue;		
	}
}
