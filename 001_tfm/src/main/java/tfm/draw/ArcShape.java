package tfm.draw;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.n;

/**
 * Holds an arc together with a shape, up to four segment shapes,
 * six points and an angle.
 */
public class ArcShape {

	/**
	 * Six slots, filled by index 0 to 5 through setPoint; getPoints returns this array itself.
	 */
	private Point2D[] points;

	private n shape;
	private n[] segments;

	private Arc2D arc;

	private double angle = 0D;

	public ArcShape (Arc2D arc) {
		this (arc, 0D);
	}

	/**
	 * The arc is held as given; the one-argument constructor sets angle to 0.
	 */
	public ArcShape(Arc2D arc, double angle) {
		this.arc = arc;
		// Segments and points stay null until set, and shape until setShape.
		segments = new n[4];
		points = new Point2D[6];
		this.angle = angle;
	}

	public n getShape () { return shape;	}
	/**
	 * A pos outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	public void setPoint(byte pos, float x, float y) {
		points[pos] = new Point2D.Float(x, y);
	}
	public void setPoint(byte pos, Point2D p2d) {points[pos] = p2d;}
	
	public void setShape (n shape) {
		this.shape = shape;
	}
	public n getSegment0() {return segments[0];}
	public void setSegment0(n segment) {segments[0] = segment;}
	public n getSegment1() {return segments[1];}
	public void setSegment1(n segment) {segments[1] = segment;}
	public n getSegment2() {return segments[2];}
	public void setSegment2(n segment) {segments[2] = segment;}
	public n getSegment3() {return segments[3];}
	public void setSegment3(n segment) {segments[3] = segment;}

	public Point2D[] getPoints () { return points; }
	public double getAngle () { return angle; }
	public double getArcSpanX() {return arc.i();}
	public double getArcSpanY() {return arc.h();}
	double arcStartX() 			{return arc.q();}
	double arcStartY() 			{return arc.r();}
	Point2D arcStartPoint() 	{return arc.k();}
	Point2D arcEndPoint() 		{return arc.l();}
	double arcControlX() 		{return arc.c();}
	double arcControlY() 		{return arc.d();}
	double arcExtentX() 		{return arc.f();}
	double arcExtentY() 		{return arc.e();}
}
