/*
 * Wraps an Arc2D and reads its geometry afresh on each getter call. Alongside it sit slots the
 * caller fills: one whole Shape, four segment Shapes and six points, each null until set. There is
 * also a separate angle that the arc itself never uses.
 */
package tfm.draw;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.Shape;

/**
 * Holds an arc together with a shape, up to four segment shapes,
 * six points and an angle.
 */
public class ArcShape {

	/**
	 * Fixed at six entries and indexed directly by setPoint, so pos must be 0 to 5 or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private Point2D[] points;

	private Shape shape;
	private Shape[] segments;

	/**
	 * Held by reference, so later changes to the Arc2D show up in every delegating getter below.
	 */
	private Arc2D arc;

	/**
	 * Independent of the arc's own start and extent, and stays 0 with the one-argument
	 * constructor.
	 */
	private double angle = 0D;

	public ArcShape (Arc2D arc) {
		this (arc, 0D);
	}

	public ArcShape(Arc2D arc, double angle) {
		this.arc = arc;
		segments = new Shape[4];
		points = new Point2D[6];
		this.angle = angle;
	}

	public Shape getShape () { return shape;	}
	public void setPoint(byte pos, float x, float y) {
		points[pos] = new Point2D.Float(x, y);
	}
	public void setPoint(byte pos, Point2D p2d) {points[pos] = p2d;}
	
	public void setShape (Shape shape) {
		this.shape = shape;
	}
	public Shape getSegment0() {return segments[0];}
	public void setSegment0(Shape segment) {segments[0] = segment;}
	public Shape getSegment1() {return segments[1];}
	public void setSegment1(Shape segment) {segments[1] = segment;}
	public Shape getSegment2() {return segments[2];}
	public void setSegment2(Shape segment) {segments[2] = segment;}
	public Shape getSegment3() {return segments[3];}
	public void setSegment3(Shape segment) {segments[3] = segment;}

	/**
	 * Returns the internal array itself, so writes through it change this object's points.
	 */
	public Point2D[] getPoints () { return points; }
	public double getAngle () { return angle; }
	/**
	 * getArcSpanX yields the arc's angular extent and getArcSpanY its start angle, both in degrees
	 * as Arc2D reports them.
	 */
	public double getArcSpanX() {return arc.getAngleExtent();}
	public double getArcSpanY() {return arc.getAngleStart();}
	public double getAngleStart() {return arc.getAngleStart();}
	public double getAngleExtent() {return arc.getAngleExtent();}
	public double getCenterX() {return arc.getCenterX();}
	public double getCenterY() {return arc.getCenterY();}
	public Point2D getStartPoint() {return arc.getStartPoint();}
	public Point2D getEndPoint() {return arc.getEndPoint();}
	public double getX() {return arc.getX();}
	public double getY() {return arc.getY();}
	public double getWidth() {return arc.getWidth();}
	public double getHeight() {return arc.getHeight();}
	/**
	 * These package-level accessors return the same arc values as the public getters: the centre,
	 * the two end points, then the framing rectangle's x, y, width and height.
	 */
	double arcStartX() 			{return arc.getCenterX();}
	double arcStartY() 			{return arc.getCenterY();}
	Point2D arcStartPoint() 	{return arc.getStartPoint();}
	Point2D arcEndPoint() 		{return arc.getEndPoint();}
	double arcControlX() 		{return arc.getX();}
	double arcControlY() 		{return arc.getY();}
	double arcExtentX() 		{return arc.getWidth();}
	double arcExtentY() 		{return arc.getHeight();}
}
