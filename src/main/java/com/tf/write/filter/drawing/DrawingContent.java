package com.tf.write.filter.drawing;

import app.embed.EmbedObject;
import com.tf.write.filter.xmlmodel.vml.VmlShape;
import com.tf.write.filter.xmlmodel.wordml.OleObject;

import java.util.ArrayList;
import java.util.List;

/** What one run of a Word 97 document anchors: its shape or group, and the objects in them. */
public class DrawingContent {
	private final List<VmlShape> shapes = new ArrayList<VmlShape>();
	private final List<Object> objects = new ArrayList<Object>();

	public void addShape(LeafShapeHolder shape) {
		shapes.add(shape);
	}

	public void addGroup(GroupShapeHolder group) {
		shapes.add(group);
	}

	public void addEmbed(EmbedObject embed) {
		objects.add(embed);
	}

	public void addOleObject(OleObject object) {
		objects.add(object);
	}

	/** The run's shape (the first added), or null. */
	public VmlShape getVmlShape() {
		return shapes.isEmpty() ? null : shapes.get(0);
	}

	public List<Object> getObjects() {
		return objects;
	}
}
