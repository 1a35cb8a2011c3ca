package com.tf.drawing.filter;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtSp;

/**
 * The drawing converter of a document format that reads a drawing's shape tree itself: its groups
 * (and what they stand for) and its background shape; a drawing's loose shapes are read as usual.
 */
public abstract class ConverterBase extends DrawingConverter {

	public ConverterBase(OfficeArtConverter converter) {
		super(converter);
	}

	/** Makes the drawing's shapes: its shape tree, its background and its other shapes. */
	@Override
	public void convertDgContainer(MContainer dgContainer, DrawingContainer target, boolean verticalText) {
		if (dgContainer == null) {
			return;
		}
		MRecord dg = dgContainer.getChild(DG);
		if (dg instanceof MsofbtDg) {
			converter.convertDg((MsofbtDg) dg, target);
		}
		MRecord[] children = dgContainer.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (!(children[i] instanceof MContainer)) {
				continue;
			}
			MContainer child = (MContainer) children[i];
			if (child.getRecordType() == SPGR_CONTAINER) {
				convertSpgrContainer(child, target, verticalText);
			} else if (child.getRecordType() == SP_CONTAINER) {
				MRecord sp = child.getChild(SP);
				if (sp instanceof MsofbtSp && ((MsofbtSp) sp).isBackground()) {
					convertBackground(child, target);
				} else {
					Shape shape = convertShape(child, target);
					if (shape != null) {
						target.getShapeList().add(shape);
					}
				}
			}
		}
	}

	/** Adds the shapes of the group container (the drawing's tree or a group in it) to the container. */
	public abstract void convertSpgrContainer(MContainer groupContainer, DrawingContainer drawingContainer,
			boolean verticalText);

	/** The shape converter must be one that the format's groups and tables can use. */
	public abstract void setConverter(OfficeArtConverter converter);
}
