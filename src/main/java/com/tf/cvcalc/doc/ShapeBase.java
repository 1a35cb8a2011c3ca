package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.PropertyKey;

import java.util.Arrays;

/**
 * A shape of a sheet, drawn from its geometry. Beside the drawing properties it keeps the object it hosts (a chart) and the
 * chart's own drawing, under keys past the drawing model's own.
 */
public class ShapeBase extends AutoShape {

	/** The hosted object (a chart document). */
	public static final PropertyKey HOST_OBJECT = new PropertyKey("hostObject", PropertyKey.OBJECT, 58);
	/** The drawing container of the hosted chart. */
	public static final PropertyKey CHART_DOC = new PropertyKey("chartDoc", PropertyKey.OBJECT, 59);
	/** The id the file gave the hosted object. */
	public static final PropertyKey HOST_OBJECT_ID = new PropertyKey("hostObjectId", PropertyKey.INT, 15);
	/** Whether the shape may have a line: the drawing model's stroke flag. */
	public static final PropertyKey LINE_OK = STROKE_OK;
	/** Whether the user may select the shape. */
	public static final PropertyKey SELECT_OK = new PropertyKey("selectOk", PropertyKey.BOOLEAN, 31);

	public ShapeBase() {
		super();
		objectProps = Arrays.copyOf(objectProps, Math.max(objectProps.length, CHART_DOC.index + 1));
		intProps = Arrays.copyOf(intProps, Math.max(intProps.length, HOST_OBJECT_ID.index + 1));
		booleanProps = Arrays.copyOf(booleanProps, Math.max(booleanProps.length, SELECT_OK.index + 1));
	}

	public void setHostObject(IHostObj obj) {
		setObjectProperty(HOST_OBJECT, obj);
	}

	public void setHostObj(IHostObj obj) {
		setHostObject(obj);
	}

	public IHostObj getHostObj() {
		return (IHostObj) getObjectProperty(HOST_OBJECT);
	}

	/** The drawing container of the hosted chart, or null. */
	public DrawingContainer getDrawing() {
		Object drawing = getObjectProperty(CHART_DOC);
		return drawing instanceof DrawingContainer ? (DrawingContainer) drawing : null;
	}

	public boolean isSelectOK() {
		return !isDefined_BooleanProperty(SELECT_OK) || getBooleanProperty(SELECT_OK);
	}
}
