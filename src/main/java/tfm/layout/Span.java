/*
 * Groups image elements into one span with a bounding box, a clamped width and height, and their
 * area. Each element's bounds are clipped to its clip box when it has one, and the box only grows
 * as elements are added.
 */
package tfm.layout;

import app.pdf.draw.ImageElement;

import java.util.Vector;

public class Span {
	public Vector elements;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	public int area;
	public int index;

	public Span(ImageElement element, int index) {
		this.elements = new Vector(1, 10);
		this.elements.addElement(element);
		// Example: bounds top 0 height 80 with clip top 10 height 40 gives top 10, bottom 50.
		if (element.clipBox != null) {
			this.left = Math.max(element.bounds.left, element.clipBox.left);
			this.top = Math.max(element.bounds.top, element.clipBox.top);
			this.right = Math.min(element.bounds.left + element.bounds.width, element.clipBox.left + element.clipBox.width);
			this.bottom = Math.min(element.bounds.top + element.bounds.height, element.clipBox.top + element.clipBox.height);
		} else {
			this.left = element.bounds.left;
			this.top = element.bounds.top;
			this.right = element.bounds.left + element.bounds.width;
			this.bottom = element.bounds.top + element.bounds.height;
		}
		this.index = index;
		this.width = this.right - this.left;
		// Clamped to 1 so area stays positive even when the clip leaves nothing.
		if (this.width <= 0) {
			this.width = 1;
		}
		this.height = this.bottom - this.top;
		if (this.height <= 0) {
			this.height = 1;
		}
		this.area = this.width * this.height;
	}

	public void addElement(ImageElement element) {
		this.elements.addElement(element);
		if (element.clipBox != null) {
			// Takes the union of the current box with the element's clipped box; an element fully
			// inside changes nothing but is still added to elements.
			this.left = Math.min(Math.max(element.bounds.left, element.clipBox.left), this.left);
			this.top = Math.min(Math.max(element.bounds.top, element.clipBox.top), this.top);
			this.right = Math.max(Math.min((element.bounds.left + element.bounds.width), (element.clipBox.left + element.clipBox.width)),
					this.right);
			this.bottom = Math.max(Math.min((element.bounds.top + element.bounds.height), (element.clipBox.top + element.clipBox.height)),
					this.bottom);
		} else {
			this.left = Math.min(element.bounds.left, this.left);
			this.top = Math.min(element.bounds.top, this.top);
			this.right = Math.max((element.bounds.left + element.bounds.width), this.right);
			this.bottom = Math.max((element.bounds.top + element.bounds.height), this.bottom);
		}
		this.width = this.right - this.left;
		if (this.width <= 0) {
			this.width = 1;
		}
		this.height = this.bottom - this.top;
		if (this.height <= 0) {
			this.height = 1;
		}
		this.area = this.width * this.height;
	}
}
