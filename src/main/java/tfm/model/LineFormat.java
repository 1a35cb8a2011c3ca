/*
 * Collects line settings that are set one by one: head and tail HyperlinkInfo ends, a
 * ReferenceRecord fill, a WeightValue width, dash style and compound strings, and a visible flag.
 * Each starts null, so a setting that is never given stays null. The setters may run in any order.
 */
package tfm.model;

import app.drawing.schema.WeightValue;

public class LineFormat extends ModelBase {
	private HyperlinkInfo head = null;
	private HyperlinkInfo tail = null;
	private ReferenceRecord fill = null;
	private WeightValue width = null;
	private String dashStyle = null;
	private String compound = null;
	private Boolean visible = null;
	
	public void setVisible(Boolean visible) {
		this.visible = visible;		
	}
	
	public void setDashStyle(String dashStyle) {
		this.dashStyle = dashStyle;		
	}
	
	public void setHead(HyperlinkInfo head) {
		this.head = head;
	}
	
	public void setFill(ReferenceRecord fill) {
		this.fill = fill;		
	}
	
	public void setWidth(WeightValue width) {
		this.width = width;		
	}
	
	public void setCompound(String compound) {
		this.compound = compound;
	}
	
	public void setTail(HyperlinkInfo tail) {
		this.tail = tail;
	}
}
