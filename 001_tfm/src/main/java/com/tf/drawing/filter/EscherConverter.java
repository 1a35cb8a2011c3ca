package com.tf.drawing.filter;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeConverter;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.write.filter.drawing.WordDrawing;

import java.io.EOFException;
import java.io.InputStream;
import java.io.IOException;

import office.docio.RoBinary;

/**
 * The drawing records of a Word 97 document: a drawing container given as its bytes becomes the
 * shapes of a drawing, and a blip record read from the data stream becomes the picture of its
 * blip store entry.
 */
public class EscherConverter extends DrawingConverter {

	public EscherConverter(IShapeConverter converter) {
		super(converter);
	}

	/**
	 * Makes the shapes of the drawing container (header included) and adds them to the drawing;
	 * the container's background shape becomes the drawing's main shape.
	 */
	public void convertDgContainer(byte[] record, WordDrawing drawing, boolean keepGroups) throws EOFException {
		MContainer container = readContainer(record);
		convertDgContainer(container, drawing, keepGroups);
		MRecord[] children = container.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] instanceof MContainer && children[i].getRecordType() == SP_CONTAINER) {
				MRecord sp = ((MContainer) children[i]).getChild(SP);
				if (sp instanceof MsofbtSp && ((MsofbtSp) sp).isBackground()) {
					// the background shape is kept out of the drawing's shapes
					drawing.setMainShape(convertShape((MContainer) children[i]));
				}
			}
		}
	}

	/**
	 * The drawing's shapes; a group in it is one group shape, which the text anchors by its id, its
	 * shapes placed within the group's coordinate space.
	 */
	@Override
	protected void convertGroup(MContainer group, DrawingContainer target, boolean keepGroups) {
		MRecord[] children = group.getChildren();
		for (int i = 1; children != null && i < children.length; i++) {
			if (children[i] instanceof MContainer && children[i].getRecordType() == SPGR_CONTAINER) {
				target.getShapeList().add(convertAnchoredGroup((MContainer) children[i], target));
			} else if (children[i] instanceof MContainer && children[i].getRecordType() == SP_CONTAINER) {
				addShape((MContainer) children[i], target);
			}
		}
	}

	private GroupShape convertAnchoredGroup(MContainer spgrContainer, DrawingContainer target) {
		MRecord[] children = spgrContainer.getChildren();
		// the group's own shape record, its coordinate space and its anchor come first
		GroupShape group = getConverter().createGroupShapeInstance(spgrContainer);
		group.setContainer(target);
		MContainer first = (MContainer) children[0];
		getConverter().convertSp((MsofbtSp) first.getChild(SP), group);
		MRecord anchor = first.getChild(CLIENT_ANCHOR) != null ? first.getChild(CLIENT_ANCHOR) : first.getChild(CHILD_ANCHOR);
		if (anchor instanceof MsofbtAnchor) {
			getConverter().convertAnchor((MsofbtAnchor) anchor, group);
		}
		MsofbtAnchor spgr = (MsofbtAnchor) first.getChild(0xF009);
		RectangularBounds space = new RectangularBounds();
		space.setX(spgr.getInt(0));
		space.setY(spgr.getInt(4));
		space.setWidth(spgr.getInt(8) - spgr.getInt(0));
		space.setHeight(spgr.getInt(12) - spgr.getInt(4));
		for (int i = 1; i < children.length; i++) {
			Shape child = null;
			if (children[i] instanceof MContainer && children[i].getRecordType() == SPGR_CONTAINER) {
				child = convertAnchoredGroup((MContainer) children[i], group);
			} else if (children[i] instanceof MContainer && children[i].getRecordType() == SP_CONTAINER) {
				child = convertShape((MContainer) children[i], group);
			}
			if (child != null && child.getBounds() instanceof RectangularBounds) {
				// the child's anchor, in the group's space, becomes its share of the group
				RectangularBounds childAnchor = (RectangularBounds) child.getBounds();
				child.setBounds(space);
				getConverter().convertChildBounds(child, childAnchor);
				group.addShape(child);
			}
		}
		return group;
	}

	private MContainer readContainer(byte[] record) throws EOFException {
		RoBinary binary = RoBinary.createByteArrayBinary(record);
		return new EscherRecordReader(binary.createInputStream(), binary, getConverter().getDocumentSession()).getContainer();
	}

	/** Reads the blip record (header included) and makes it the entry's picture. */
	public MsofbtBlip setBlip2Bse(RoBinary binary, MsofbtBSE bse) throws IOException {
		InputStream in = binary.createInputStream();
		try {
			EscherRecord record = new EscherRecordReader(in, binary, getConverter().getDocumentSession()).getRecord();
			if (record instanceof MsofbtBlip) {
				bse.setBlipData((MsofbtBlip) record);
			}
			return bse.getBlipData();
		} finally {
			in.close();
		}
	}
}
