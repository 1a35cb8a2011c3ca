package com.tf.drawing;

/** A connector's link: the connector shape and the shapes A and B that its ends are attached to, by shape id. */
public class ConnectorRule {
	private long shapeA;
	private long shapeB;
	private long connectorShape;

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
}
