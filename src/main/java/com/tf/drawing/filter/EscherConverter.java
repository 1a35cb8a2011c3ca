package com.tf.drawing.filter;

import com.tf.drawing.IShapeConverter;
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
