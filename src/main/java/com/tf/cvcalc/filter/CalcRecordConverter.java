package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVShape;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.ClientData;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.OfficeArtConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.util.BoundsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import office.docio.DocumentSession;

/**
 * Makes the shapes of a binary sheet's drawing: each shape with client data takes the next object
 * id the sheet's OBJ records gave, so a chart or a filter button the reader made already is used
 * as that shape, and a text box gets the text of its TXO record. Shapes are placed by their cell
 * anchors.
 */
public class CalcRecordConverter extends OfficeArtConverter {

	private CVCalcBook book;
	private CVCalcSheet sheet;
	private Map txoMap = new HashMap();
	private Map hostCtrlMap = new HashMap();
	private Map objMap = new HashMap();
	private Map macroFormulaMap = new HashMap();
	private Queue objIdQueue;
	private Integer currentObjId;

	public CalcRecordConverter(DocumentSession session) {
		super(session);
	}

	public void configure(CVCalcBook book, CVCalcSheet sheet, HashMap txoMap, HashMap hostCtrlMap, HashMap objMap,
			HashMap macroFormulaMap, Queue objIdQueue) {
		this.book = book;
		this.sheet = sheet;
		this.txoMap = txoMap;
		this.hostCtrlMap = hostCtrlMap;
		this.objMap = objMap;
		this.macroFormulaMap = macroFormulaMap;
		this.objIdQueue = objIdQueue;
	}

	@Override
	public Shape createShapeInstance(MContainer spContainer) {
		currentObjId = null;
		if (spContainer.getChild(0xF011) != null && objIdQueue != null) {
			Object id = objIdQueue.poll();
			if (id instanceof Integer) {
				currentObjId = (Integer) id;
				Object host = hostCtrlMap.get(currentObjId);
				if (host instanceof Shape) {
					return (Shape) host;
				}
			}
		}
		Shape base = super.createShapeInstance(spContainer);
		return base == null ? null : new CVShape();
	}

	/** A group takes the object id of its own OBJ record, so that its shapes take theirs. */
	@Override
	public GroupShape createGroupShapeInstance(MContainer groupContainer) {
		if (((MContainer) groupContainer.getChildren()[0]).getChild(0xF011) != null && objIdQueue != null) {
			objIdQueue.poll();
		}
		return super.createGroupShapeInstance(groupContainer);
	}

	/** The anchor of a sheet's shape: flags, then the top-left and bottom-right cells and offsets. */
	@Override
	public IClientBounds createBounds(MsofbtAnchor anchor, Shape shape) {
		byte[] a = anchor.m_anchor;
		if (a != null && a.length == 16) {
			// a group's coordinate space, or a shape's place in it: left, top, right, bottom
			return new RectangularBounds(anchor.getInt(0), anchor.getInt(4), anchor.getInt(8) - anchor.getInt(0),
					anchor.getInt(12) - anchor.getInt(4));
		}
		if (a == null || a.length < 18) {
			return new CVShapeBounds(new CVCellBounds(0, 0, 0, 0, 0, 0, 0, 0));
		}
		int col1 = u16(a, 2);
		int dx1 = u16(a, 4);
		int row1 = u16(a, 6);
		int dy1 = u16(a, 8);
		int col2 = u16(a, 10);
		int dx2 = u16(a, 12);
		int row2 = u16(a, 14);
		int dy2 = u16(a, 16);
		return new CVShapeBounds(new CVCellBounds(row1, dy1, col1, dx1, row2, dy2, col2, dx2));
	}

	private static int u16(byte[] a, int p) {
		return (a[p] & 0xFF) | ((a[p + 1] & 0xFF) << 8);
	}

	@Override
	public void convertChildBounds(Shape refShape, IClientBounds newAnchor) {
		if (newAnchor instanceof RectangularBounds && refShape.getBounds() instanceof RectangularBounds) {
			// the shape's anchor as parts of its group's coordinate space, which the shape's bounds hold
			newAnchor = new ChildBounds(BoundsUtil.toRatioBounds(((RectangularBounds) refShape.getBounds()).getRectangle(),
					((RectangularBounds) newAnchor).getRectangle()));
		}
		refShape.setBounds(newAnchor);
	}

	@Override
	public void convertAnchor(com.tf.drawing.filter.record.MsofbtAnchor anchor, Shape shape) {
		shape.setBounds(createBounds(anchor, shape));
	}

	@Override
	public void convertData(ClientData data, Shape shape) {
	}

	@Override
	public void convertTextbox(ClientData data, Shape shape) {
		if (currentObjId != null) {
			Object text = txoMap.get(currentObjId);
			if (text instanceof IClientTextbox) {
				shape.setClientTextbox((IClientTextbox) text);
			}
		}
	}

	public CVCalcBook getBook() {
		return book;
	}

	public CVCalcSheet getSheet() {
		return sheet;
	}
}
