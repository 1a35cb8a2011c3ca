/*
 * Drawing shape that keeps a host object and a chart ShapeContainer as object properties, and
 * chart properties and an autofilter in plain fields. When the host is a CVCalcChartDoc,
 * setHostObject switches off fill, line, shadow and selection. In that case setContainer also
 * points the doc's sheet field at the Sheet the shape is placed in. copy clones the bounds and the
 * host, and gives the cloned doc the copy's shape ID.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.ShapeContainer;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.Shape;
import com.tf.spreadsheet.doc.Sheet;

/**
 * ChartShape provides the common methods such as set/get a chart ShapeContainer and so on.
 */
public class ChartShape extends ShapeBase {
	
	/**
	 * Sets the HostObject.
	 */
	public void setHostObject(IHostObj obj) {
		setObjectProperty(HOST_OBJECT, obj);
		if (objectProps[HOST_OBJECT.index] instanceof CVCalcChartDoc) {
			// 차트 호스트인 경우 아래 속성들을 끈다.
			setBooleanProperty(FILL_OK, false);
			setBooleanProperty(LINE_OK, false);
			setBooleanProperty(SHADOW_OK, false);
			setBooleanProperty(SELECT_OK, false);
		}
	}
	
	/**
	 * Sets the ChartDoc.
	 */
	public void setChartDoc(ShapeContainer cd) {
		setObjectProperty(CHART_DOC, cd);
	}
	
	/**
	 * Return the HostObject.
	 */
	public IHostObj getHostObject() {
		return (IHostObj)getObjectProperty(HOST_OBJECT);
	}
	
	/**
	 * Return the ChartDoc.
	 */
	public ShapeContainer getChartDoc() {
		return (ShapeContainer)getObjectProperty(CHART_DOC);
	}
	
	@Override
	public Shape copy() {
		try {
			// host
			IHostObj hostObj = getHostObject();
			// Bounds and host are cloned separately for the copy, while the chart ShapeContainer
			// below is shared by reference.
			ChartShape chart = (ChartShape)super.copy();
			IClientBounds bounds = getBounds();
			chart.setBounds((IClientBounds)(bounds.clone()));
			if (hostObj != null) {
				IHostObj newHost = (IHostObj)hostObj.clone();
				// The cloned doc receives the copy's shape ID before setHostObject runs, and the
				// copy's HOST_OBJECT_ID property is removed afterwards.
				if (newHost instanceof CVCalcChartDoc) {
					((CVCalcChartDoc)newHost).shapeId = chart.getShapeID();
				}
				chart.setHostObject(newHost);
				chart.removeIntProperty(HOST_OBJECT_ID);
				
				// chartDoc
				ShapeContainer chartDoc = getChartDoc();
				// The chart doc is carried over only when a host exists, and the same
				// ShapeContainer object is then set on both shapes.
				if (chartDoc != null) {
					chart.setChartDoc(chartDoc);
				}
			}
			return chart;
		} catch (Throwable thrown) {
			// Any throwable from copying is rethrown unchanged, whether checked or not; the throw
			// keyword here only lets the method compile.
			throw sneakyThrow(thrown);
		}
	}
	
	public boolean hasChartHost() {
		IHostObj hostObj = getHostObject();
		if (hostObj != null && hostObj instanceof CVCalcChartDoc) {
			return true;
		}
		return false;
	}
	
	@Override
	public int getShapeType() {
		return 201;
	}
	
	@Override
	public boolean isAdjustable() {
		return false;
	}
	
	@Override
	public boolean isRotateOK() {
		// When ROTATE_OK was never set, the answer comes from getBooleanDefaultValue, which this
		// class makes false.
		if (isDefined_BooleanProperty(ROTATE_OK)) {
			return super.isRotateOK();
		} else {
			return getBooleanDefaultValue(ROTATE_OK);
		}
	}

	@Override
	public boolean getBooleanDefaultValue(PropertyKey key) {
		// Keys are matched by type and index, not by object identity.
		if (key.type == ROTATE_OK.type && key.index == ROTATE_OK.index) return false;
		
		return super.getBooleanDefaultValue(key);
	}
	
	@Override
	public void setContainer(DrawingContainer container) {
		super.setContainer(container);
		
		IHostObj obj = getHostObject();
		if (obj instanceof CVCalcChartDoc && container instanceof Sheet) {
			((CVCalcChartDoc)obj).sheet = (Sheet)container;
		}
	}

	/** checked 예외를 선언 없이 그대로 다시 던진다. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable leaves as is and the
		// method never returns normally.
		throw (T) thrown;
	}

	/** Takes the chart-level properties the chart reader gave (kept with the shape). */
	public void applyChartProperties(Object properties) {
		chartProperties = properties;
	}

	private Object chartProperties;

	public Object getChartProperties() {
		return chartProperties;
	}

	private CVAutoFilter autoFilter;

	/** Makes the shape the drop-down button of an autofilter column. */
	public void setAutoFilter(CVAutoFilter filter) {
		autoFilter = filter;
	}

	public CVAutoFilter getAutoFilter() {
		return autoFilter;
	}
}
