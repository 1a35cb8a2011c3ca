package com.tf.drawing;

/** A connector's link: the connector shape and the shapes A and B that its ends are attached to, by shape id. */
public class ConnectorRule implements ShapeConnection, ShapeLink {
	private long shapeA;
	private long shapeB;
	private long connectorShape;
	private int ruleId;

	public long getShapeA() {
		return shapeA;
	}

	public void setShapeA(long shapeA) {
		this.shapeA = shapeA;
	}

	public long getShapeB() {
		return shapeB;
	}

	public void setShapeB(long shapeB) {
		this.shapeB = shapeB;
	}

	public long getConnectorShape() {
		return connectorShape;
	}

	public void setConnectorShape(long connectorShape) {
		this.connectorShape = connectorShape;
	}

	/** The drawing's number of this rule. */
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public void setConnectorShapeId(long id) {
		connectorShape = id;
	}

	/** The shape that the connector's start is attached to: first the id in the file, then the shape's id. */
	public long getStartId() {
		return shapeA;
	}

	public long getStartShapeId() {
		return shapeA;
	}

	public long getFirstShapeId() {
		return shapeA;
	}

	public void setStartShapeId(long id) {
		shapeA = id;
	}

	public void setFirstShapeId(long id) {
		shapeA = id;
	}

	/** The shape that the connector's end is attached to. */
	public long getEndId() {
		return shapeB;
	}

	public long getEndShapeId() {
		return shapeB;
	}

	public long getSecondShapeId() {
		return shapeB;
	}

	public void setEndShapeId(long id) {
		shapeB = id;
	}

	public void setSecondShapeId(long id) {
		shapeB = id;
	}
}
