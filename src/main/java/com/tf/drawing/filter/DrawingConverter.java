package com.tf.drawing.filter;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingGroup;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShapeConverter;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;

/**
 * Walks the drawing records of a binary document (a drawing group, a drawing's shapes and their
 * groups) and lets the document's shape converter make the shapes.
 */
public class DrawingConverter {

	public static final int DGG = 0xF006;
	public static final int DG = 0xF008;
	public static final int SPGR_CONTAINER = 0xF003;
	public static final int SPGR = 0xF009;
	public static final int SP_CONTAINER = 0xF004;
	public static final int SP = 0xF00A;
	public static final int OPT = 0xF00B;
	public static final int EX_OPT = 0xF122;
	public static final int CLIENT_TEXTBOX = 0xF00D;
	public static final int CHILD_ANCHOR = 0xF00F;
	public static final int CLIENT_ANCHOR = 0xF010;
	public static final int CLIENT_DATA = 0xF011;

	protected OfficeArtConverter converter;

	public DrawingConverter(IShapeConverter converter) {
		this.converter = (OfficeArtConverter) converter;
	}

	public OfficeArtConverter getConverter() {
		return converter;
	}

	/** Reads the drawing group (the numbering of the drawings' shapes). */
	public void convertDggContainer(MContainer dggContainer, Object document) {
		if (dggContainer == null) {
			return;
		}
		MRecord dgg = dggContainer.getChild(DGG);
		if (dgg instanceof MsofbtDgg && document instanceof DrawingGroup) {
			converter.convertDgg((MsofbtDgg) dgg, (DrawingGroup) document);
		}
	}

	/** Makes the shapes of a drawing and adds them to the container. */
	public void convertDgContainer(MContainer dgContainer, DrawingContainer target, boolean keepGroups) {
		if (dgContainer == null) {
			return;
		}
		MRecord dg = dgContainer.getChild(DG);
		if (dg instanceof MsofbtDg) {
			converter.convertDg((MsofbtDg) dg, target);
		}
		MRecord[] children = dgContainer.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] instanceof MContainer && children[i].getRecordType() == SPGR_CONTAINER) {
				convertGroup((MContainer) children[i], target, keepGroups);
			} else if (children[i] instanceof MContainer && children[i].getRecordType() == SP_CONTAINER) {
				addShape((MContainer) children[i], target);
			}
		}
	}

	/**
	 * The shapes of the drawing's top group; the group's own first record (the patriarch) makes no shape.
	 * A format that reads the drawing's shape tree itself takes this step.
	 */
	protected void convertGroup(MContainer group, DrawingContainer target, boolean keepGroups) {
		MRecord[] children = group.getChildren();
		for (int i = 1; children != null && i < children.length; i++) {
			if (children[i].getRecordType() == SPGR_CONTAINER) {
				Shape shape = convertGroupShape((MContainer) children[i], target);
				if (target.getShapeList() != null) {
					target.getShapeList().add(shape);
				}
			} else if (children[i].getRecordType() == SP_CONTAINER) {
				addShape((MContainer) children[i], target);
			}
		}
	}

	/**
	 * A group: its first record holds the group's own shape (its coordinate space, properties and
	 * anchor); the others are its shapes and groups, each anchored in that coordinate space. A shape's
	 * place is the group's anchor + (its anchor - the coordinate space) x (the group's anchor's size
	 * over the space's): the format's converter makes the shape's share of the space from the shape,
	 * set to the space, and the shape's anchor; the group's anchor then scales and moves it.
	 */
	public Shape convertGroupShape(MContainer groupContainer, DrawingContainer container) {
		MRecord[] children = groupContainer.getChildren();
		MContainer own = (MContainer) children[0];
		GroupShape group = converter.createGroupShapeInstance(groupContainer);
		group.setContainer(container);
		IClientBounds groupBounds = null;
		MRecord spgr = own.getChild(SPGR);
		if (spgr instanceof MsofbtAnchor) {
			groupBounds = converter.createBounds((MsofbtAnchor) spgr, group);
		}
		convertSpContainer(own, group);
		for (int i = 1; i < children.length; i++) {
			Shape shape = null;
			if (children[i].getRecordType() == SP_CONTAINER) {
				shape = convertShape((MContainer) children[i], group);
			} else if (children[i].getRecordType() == SPGR_CONTAINER) {
				shape = convertGroupShape((MContainer) children[i], group);
			}
			if (shape != null) {
				group.addShape(shape);
				IClientBounds anchor = shape.getBounds();
				if (groupBounds != null && anchor != null) {
					shape.setBounds(groupBounds);
					converter.convertChildBounds(shape, anchor);
				}
			}
		}
		return group;
	}

	protected void addShape(MContainer spContainer, DrawingContainer target) {
		MRecord sp = spContainer.getChild(SP);
		if (sp instanceof MsofbtSp && ((MsofbtSp) sp).isBackground()) {
			convertBackground(spContainer, target);
			return;
		}
		Shape shape = convertShape(spContainer, target);
		if (shape != null && target.getShapeList() != null && target.getShapeList().indexOf(shape) < 0) {
			target.getShapeList().add(shape);
		}
	}

	/** The drawing's background shape: none here; a format whose drawings have backgrounds takes it. */
	protected void convertBackground(MContainer spContainer, DrawingContainer target) {
	}

	/** The shape of a shape container, or null for the records that make none. */
	public Shape convertShape(MContainer spContainer) {
		return convertShape(spContainer, null);
	}

	/** The shape, in the container (when given) before its client data and text are read. */
	protected Shape convertShape(MContainer spContainer, DrawingContainer target) {
		MRecord sp = spContainer.getChild(SP);
		if (!(sp instanceof MsofbtSp)) {
			return null;
		}
		Shape shape = converter.createShapeInstance(spContainer);
		if (shape == null) {
			return null;
		}
		if (target != null) {
			shape.setContainer(target);
		}
		convertSpContainer(spContainer, shape);
		return shape;
	}

	/** Reads the records of a shape container (none for no shape) into the shape. */
	protected void convertSpContainer(MContainer spContainer, Shape shape) {
		MRecord sp = spContainer.getChild(SP);
		if (shape == null || !(sp instanceof MsofbtSp)) {
			return;
		}
		converter.convertSp((MsofbtSp) sp, shape);
		MRecord opt = spContainer.getChild(OPT);
		if (opt instanceof MsofbtOPT) {
			converter.convertOpt((MsofbtOPT) opt, shape);
		}
		MRecord exOpt = spContainer.getChild(EX_OPT);
		if (exOpt instanceof MsofbtExOPT) {
			converter.convertExOpt((MsofbtExOPT) exOpt, shape);
		}
		MRecord anchor = spContainer.getChild(CLIENT_ANCHOR);
		if (anchor == null) {
			// a shape in a group is placed by its child anchor
			anchor = spContainer.getChild(CHILD_ANCHOR);
		}
		if (anchor instanceof MsofbtAnchor) {
			converter.convertAnchor((MsofbtAnchor) anchor, shape);
		}
		MRecord data = spContainer.getChild(CLIENT_DATA);
		if (data != null) {
			converter.convertData(new ClientData(data), shape);
		}
		MRecord textbox = spContainer.getChild(CLIENT_TEXTBOX);
		if (textbox != null) {
			converter.convertTextbox(new ClientData(textbox), shape);
		}
	}
}
