/*
 * Computes the geometry of pie and doughnut slices. layout fits an inner ellipse inside the outer
 * bounds, shrunk by gapPercent: either a flat circle or, with findBounds, an ellipse tilted by
 * startAngle with a depth band of radialOffset beneath it. For rings it also derives the band
 * thickness. layoutSlice then turns one slice's angles into an ArcShape shifted along its middle
 * angle, building a ring segment, a pie slice with walls and lower bands, or a plain pie slice.
 * layout must run before layoutSlice, because the slice builders read the innerBounds, size, scale
 * and radialOffset it sets.
 */
package tfm.draw;

import com.tf.cvchart.doc.AngleMath;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class PieSliceLayout {
	/**
	 * Clockwise direction and angle by degree.
	 */
	private short baseAngle = 0;
	
	/**
	 * The ring level. If this is 0, it is non ring level.
	 */
	private short ringLevel = 0;
	
	/**
	 * This is a percent of spare room: layout divides sizes by 1 + gapPercent / 100.
	 */
	private short gapPercent = 0;
	
	/**
	 * Number of rings in the layout.
	 */
	private int ringIndex = 0;

	/**
	 * layout uses this as a tilt angle in degrees, so the ellipse height is its width times
	 * sin(startAngle).
	 */
	private short startAngle = 0;
	
	private short sweepAngle = 0;
	
	/**
	 * This percent sets the depth band: layout passes it to labelWidth together with the width and
	 * startAngle.
	 */
	private short angleOffset = 0;
	
	/**
	 * The view distance to draw the leader line.
	 */
	private float radialOffset = 0;
	
	/**
	 * These give the size of the ellipse that every slice is drawn on, centred in innerBounds.
	 */
	private float innerWidth = 0, innerHeight = 0;
	
	/**
	 * This is the thickness of one ring band, set by layout only when ringLevel is above 0.
	 */
	private float scale = 0;
	
	private Rectangle2D cachedBounds = null;
	
	private Rectangle outerBounds = null;
	/**
	 * innerBounds starts as a copy of outerBounds, and the findBounds layout takes radialOffset
	 * off its height.
	 */
	private Rectangle innerBounds = null;
	
	public PieSliceLayout(Rectangle bounds, short gapPercent) {
		setOuterBounds(bounds);
		setGapPercent(gapPercent);
	}
	
	public PieSliceLayout(Rectangle bounds, short gapPercent, short ringLevel, int ringIndex){
		this(bounds, gapPercent);
		setRingLevel(ringLevel);
		setRingIndex(ringIndex);
	}

	public void setOuterBounds(Rectangle bounds) {
		outerBounds = bounds;
	}
	
	private void setInnerBounds(Rectangle bounds) {
		innerBounds = bounds;
	}
		
	private void setInnerWidth(float innerWidth) {
		this.innerWidth = innerWidth;
	}
	
	private void setInnerHeight(float innerHeight) {
		this.innerHeight = innerHeight;
	}
	
	private void setRingIndex(int ringIndex){
		this.ringIndex = ringIndex;
	}
	
	private void setScale(float scale){
		this.scale = scale;
	}
	
	private void setRadialOffset(float radialOffset) {
		this.radialOffset = radialOffset;
	}
	
	public void setBaseAngle(short baseAngle) {
		this.baseAngle = baseAngle;
	}

	private Rectangle getOuterBounds() {
		return outerBounds;
	}

	private Rectangle getInnerBounds() {
		return innerBounds;
	}

	private float getInnerHeight() {
		return innerHeight;
	}

	private float getInnerWidth() {
		return innerWidth;
	}

	private int getRingIndex() {
		return ringIndex;
	}

	private float getScale() {
		return scale;
	}
		
	/**
	 * Clockwise angle offset from 0 degree.
	 */
	private double adjustForBaseAngle(double chartAngle) {
		return AngleMath.toMathAngle(getBaseAngle(), chartAngle);
	}
	
	/**
	 * @param x0 start of the span
	 * @param width width of the span
	 * @return middle of the span
	 */
	private double centerOffset(double x0, double width) {
		return x0 + width / 2;
	}
	
	/**
	 * @param a ellipse width
	 * @param b ellipse height
	 * @param angle math angle
	 * @return radius
	 */
	public static double ellipseRadiusAt(double a, double b, double angle) {
		double tan = Math.tan(Math.toRadians(angle));
		double a2 = a / 2;
		double b2 = b / 2;
		double x = (float) (a2 * b2 / Math.sqrt(a2 * a2 * tan * tan + b2 * b2));
		double y = (float) tan * x;
		return Math.sqrt(x * x + y * y);
	}
	
	/*
	 * Point index orders
	 * Outer 0 1 2
	 * Inner 3 4 5
	 */
	private void setArcPoints(ArcShape newArc, Arc2D arc2d, boolean isInner) {
		// The end point of an arc with half the extent is the midpoint of the full arc. The flag
		// only picks the slots: false fills slots 0 to 2 and true fills slots 3 to 5.
		Arc2D half = new Arc2D.Double(arc2d.getX(), arc2d.getY(), 
				arc2d.getWidth(), arc2d.getHeight(), arc2d.getAngleStart(), arc2d.getAngleExtent() / 2, Arc2D.OPEN);
		if (isInner) {
			newArc.setPoint((byte) 3,
					arc2d.getStartPoint());
			newArc.setPoint((byte) 4,
					half.getEndPoint());
			newArc.setPoint((byte) 5,
					arc2d.getEndPoint());
		} else {
			newArc.setPoint((byte) 0, arc2d.getStartPoint());
			newArc.setPoint((byte) 1, half.getEndPoint());
			newArc.setPoint((byte) 2, arc2d.getEndPoint());
		}
	}
	
	/**
	 * Overwrites slots 3 to 5 with the midpoint between start and centre, the centre itself, and
	 * the midpoint between end and centre. With centre (100,100) and start (200,100), slot 3 is
	 * (150,100).
	 */
	private void setArcHandles(ArcShape newArc, Arc2D arc2d) {
		newArc.setPoint((byte) 3, (float) (arc2d.getStartPoint().getX() + arc2d
				.getCenterX()) / 2, (float) (arc2d.getStartPoint().getY() + arc2d.getCenterY()) / 2);
		newArc.setPoint((byte) 4, (float) arc2d.getCenterX(),
				(float) arc2d.getCenterY());
		newArc
				.setPoint((byte) 5,
						(float) (arc2d.getEndPoint().getX() + arc2d.getCenterX()) / 2, (float) (arc2d
								.getEndPoint().getY() + arc2d.getCenterY()) / 2);
	}

	private float labelWidth(short angleOffset, short gapPercent, short dataLabelFontHeight){
		// The one caller passes startAngle, angleOffset and the truncated width, so the result is
		// width / 8 * angleOffset / 100 * cos(startAngle). Width 400, angleOffset 40 and
		// startAngle 30 give about 17.3.
		return (float) (dataLabelFontHeight / 8f * gapPercent / 100 * Math.cos(Math.toRadians(angleOffset)));
	}
	
	private static boolean needsLabelAdjust(ArcShape arc) {
		// True for a non-empty slice whose start or end lies in the third or fourth quadrant. It
		// is also true when the sweep is large enough to pass through those quadrants between its
		// ends: over 270 with both ends in the first or both in the second quadrant, or over 180
		// from the second to the first. Such slices get a lower band.
		double startMathAngle = arc.getAngleStart();
		double sweepMathAngle = arc.getAngleExtent();
		double chartOffset = startMathAngle + sweepMathAngle;
		return (sweepMathAngle != 0)
				&& (((AngleMath.isThirdQuadrant(startMathAngle) || AngleMath
						.isFourthQuadrant(AngleMath.normalizeAngle(startMathAngle)))
						|| (AngleMath.isThirdQuadrant(chartOffset) || AngleMath
								.isFourthQuadrant(chartOffset)))
						|| (sweepMathAngle > 270
								&& AngleMath.isSecondQuadrant(startMathAngle) && AngleMath
								.isSecondQuadrant(chartOffset))
						|| (sweepMathAngle > 270
								&& AngleMath.isFirstQuadrant(startMathAngle) && AngleMath
								.isFirstQuadrant(chartOffset)) || (sweepMathAngle > 180
						&& AngleMath.isSecondQuadrant(startMathAngle) && AngleMath
						.isFirstQuadrant(chartOffset)));
	}

	private boolean needsInsideLabel(ArcShape arc) {
		// A sweep over 180 with both ends in the third or fourth quadrant leaves the lower half
		// showing in two separate pieces, so a second band is built.
		double startMathAngle = arc.getAngleStart();
		double sweepMathAngle = arc.getAngleExtent();
		double chartOffset = startMathAngle + sweepMathAngle;
		return (sweepMathAngle > 180)
				&& (AngleMath.isThirdQuadrant(startMathAngle) || AngleMath
						.isFourthQuadrant(AngleMath.normalizeAngle(startMathAngle)))
				&& (AngleMath.isThirdQuadrant(chartOffset) || AngleMath
						.isFourthQuadrant(chartOffset));
	}

	private static boolean isOutsideLabel(ArcShape arc, boolean onStart) {
		// The start face is tested against the first and fourth quadrants, and the end face
		// against the second and third.
		boolean outsideLabel = false;
		if (onStart) {
			if (AngleMath.isFirstQuadrant(arc.getAngleStart())
					|| AngleMath.isFourthQuadrant(arc.getAngleStart())) {
				outsideLabel = true;
			}
		} else {
			if (AngleMath.isSecondQuadrant(arc.getAngleStart() + arc.getAngleExtent())
					|| AngleMath.isThirdQuadrant(arc.getAngleStart() + arc.getAngleExtent())) {
				outsideLabel = true;
			}
		}
		return outsideLabel;
	}

	/**
	 * Creates the label path about right angle.
	 */
	private static GeneralPath buildLeaderLine(ArcShape arc, double labelHeight,
			boolean onStart) {
		// Traces a closed wall: the centre, the centre moved down by labelHeight, the start or end
		// point moved down, that point itself, and back to the centre. Coordinates are truncated
		// to int.
		GeneralPath leaderLine = new GeneralPath();
		leaderLine.moveTo((int) arc.getCenterX(), (int) arc.getCenterY());
		leaderLine.lineTo((int) arc.getCenterX(), (int) (arc.getCenterY() + labelHeight));
		if (onStart) {
			leaderLine.lineTo((int) arc.getStartPoint().getX(), (int) (arc.getStartPoint().getY() + labelHeight));
			leaderLine.lineTo((int) arc.getStartPoint().getX(), (int) arc.getStartPoint().getY());
		} else {
			leaderLine.lineTo((int) arc.getEndPoint().getX(), (int) (arc.getEndPoint().getY() + labelHeight));
			leaderLine.lineTo((int) arc.getEndPoint().getX(), (int) arc.getEndPoint().getY());
		}
		leaderLine.closePath();
		return leaderLine;
	}

	/**
	 * Create a mid curve path of pie chart.
	 */
	private static Shape buildArcPath(ArcShape arc, double labelHeight,
			boolean counter) {
		// Only the part of the arc from 180 degrees on, which Arc2D places on the lower half of
		// the ellipse, is kept. Without counter, an arc whose normalized end isn't above its start
		// is cut to stop at 360, and a start below 180 is moved to 180 with the sweep reduced to
		// match. With counter, an arc starting at or after 180 whose end is also at or after 180
		// keeps only 180 to its end. For start 300 and sweep 250 (end 190), the first call draws
		// 300 to 360 and the counter call draws 180 to 190.
		double startMathAngle = arc.getAngleStart();
		double sweepMathAngle = arc.getAngleExtent();
		double endMathAngle = AngleMath.normalizeAngle(startMathAngle
				+ sweepMathAngle);
		if (!counter) {
			if (endMathAngle > startMathAngle) {

			} else {
				sweepMathAngle = 360.0 - startMathAngle;
			}
		}
		if (startMathAngle < 180) {
			sweepMathAngle -= 180 - startMathAngle;
			startMathAngle = 180;
		} else if (counter) {
			if (endMathAngle < 180) {

			} else {
				startMathAngle = 180;
				sweepMathAngle = endMathAngle - 180;
			}
		}
		Arc2D arc2d = new Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(),
				arc.getHeight(), startMathAngle, sweepMathAngle, Arc2D.OPEN);
		// The same arc moved down by labelHeight forms the bottom edge of the band.
		Arc2D offsetArc2d = new Arc2D.Double(arc.getX(),
				arc.getY() + labelHeight, arc.getWidth(), arc.getHeight(), startMathAngle,
				sweepMathAngle, Arc2D.OPEN);

		GeneralPath arcLine = new GeneralPath(arc2d);
		// An open Arc2D yields a MOVETO followed by cubic segments. The first point and each cubic
		// are kept so the offset arc can be replayed in reverse.
		PathIterator pi = offsetArc2d.getPathIterator(null);
		float[] coordinates = new float[6];
		float[] startXY = new float[6];
		List<float[]> points = new ArrayList<float[]>();
		while (!pi.isDone()) {
			switch (pi.currentSegment(coordinates)) {
			case PathIterator.SEG_MOVETO:
				System.arraycopy(coordinates, 0, startXY, 0, coordinates.length);
				break;
			case PathIterator.SEG_CUBICTO:
				float[] pathCoor = new float[6];
				System.arraycopy(coordinates, 0, pathCoor, 0, coordinates.length);
				points.add(pathCoor);
				break;
			}

			pi.next();
		}
		float[] pathCoor = new float[2];
		int pointsSize = points.size();
		// An arc that yields no cubic segments is returned as the bare arc, without a band.
		if (pointsSize != 0) {
			coordinates = points.get(pointsSize - 1);
			arcLine.lineTo(coordinates[4], coordinates[5]);
			// walk the offset arc backwards to close the band
			for (int pointIdx = pointsSize - 1; pointIdx >= 0; pointIdx--) {
				coordinates = points.get(pointIdx);
				if (pointIdx == 0) {
					pathCoor[0] = startXY[0];
					pathCoor[1] = startXY[1];
				} else {
					float[] preCoor = points.get(pointIdx - 1);
					pathCoor[0] = preCoor[4];
					pathCoor[1] = preCoor[5];
				}
				// Reversing a cubic swaps its two control points and ends at the previous
				// segment's end point, or at the MOVETO point for the first segment.
				arcLine.curveTo(coordinates[2], coordinates[3], coordinates[0],
						coordinates[1], pathCoor[0], pathCoor[1]);
			}
			arcLine.closePath();
		}
		return arcLine;
	}

	private ArcShape createSlice(double chartAngle, double sweepMathAngle,
			double radius, double arcOffsetX, double arcOffsetY) {
		// Centres the innerWidth by innerHeight ellipse in innerBounds, then shifts it by the
		// slice's offset.
		double offsetX = innerBounds.x
				+ (innerBounds.width - getInnerWidth()) / 2;
		double offsetY = innerBounds.y
				+ (innerBounds.height - getInnerHeight()) / 2;

		Arc2D arc2d = new Arc2D.Double(offsetX + arcOffsetX, offsetY
				+ arcOffsetY, getInnerWidth(), getInnerHeight(),
				chartAngle, sweepMathAngle, Arc2D.PIE);
		ArcShape newArc = new ArcShape(arc2d, getRadialOffset());
		newArc.setShape(arc2d);
		setArcPoints(newArc, arc2d, false);
		setArcHandles(newArc, arc2d);
		return newArc;
	}
	
	private ArcShape createRingSlice(double chartAngle, double sweepMathAngle,
			double radius, double arcOffsetX, double arcOffsetY, int ringLevel) {
		float offsetX = innerBounds.x
				+ (innerBounds.width - getInnerWidth()) / 2;
		float offsetY = innerBounds.y
				+ (innerBounds.height - getInnerHeight()) / 2;
		// Ring n lies between insets scale*(ringIndex-n-1) and scale*(ringIndex-n). With 2 rings
		// and scale 25, n=0 spans insets 25 to 50 and n=1 spans 0 to 25, so a higher n lies
		// further out.
		float innerOff = getScale() * (getRingIndex() - (ringLevel + 1));
		float outerOff = getScale() * (getRingIndex() - ringLevel);
		Arc2D innerArc2d = new Arc2D.Double(offsetX + innerOff + arcOffsetX, offsetY
				+ innerOff + arcOffsetY, getInnerWidth() - innerOff * 2, getInnerHeight() - innerOff * 2,
				chartAngle, sweepMathAngle, Arc2D.OPEN);
		// The second arc runs backwards from the slice's end, so appending it with a connecting
		// line and closing the path gives one ring segment.
		Arc2D outerArc2d = new Arc2D.Double(offsetX + outerOff + arcOffsetX, offsetY
				+ outerOff + arcOffsetY, getInnerWidth() - outerOff * 2, getInnerHeight() - outerOff * 2,
				chartAngle + sweepMathAngle, -sweepMathAngle, Arc2D.OPEN);
		GeneralPath newArc = new GeneralPath();
		newArc.append(innerArc2d, false);
		newArc.append(outerArc2d, true);
		newArc.closePath();
		ArcShape ringArc = new ArcShape(innerArc2d);
		ringArc.setShape(newArc);
		setArcPoints(ringArc, innerArc2d, false);
		setArcPoints(ringArc, outerArc2d, true);
		return ringArc;
	}
	
	private ArcShape createLayoutSlice(double startOffset, double sweep,
			double radius, double arcOffsetX, double arcOffsetY) {
		ArcShape newArc = createSlice(startOffset, sweep, radius,
				arcOffsetX, arcOffsetY);
		// Walls are added under the start or end face when isOutsideLabel picks that face. Lower
		// bands are added when needsLabelAdjust holds, and a second band when needsInsideLabel
		// holds.
		if (isOutsideLabel(newArc, true)) {
			newArc.setSegment0(buildLeaderLine(newArc, getRadialOffset(),
					true));
		}

		if (isOutsideLabel(newArc, false)) {
			newArc.setSegment1(buildLeaderLine(newArc, getRadialOffset(),
					false));
		}

		if (needsLabelAdjust(newArc)) {
			newArc.setSegment2(buildArcPath(newArc, getRadialOffset(), false));
			if (needsInsideLabel(newArc)) {
				newArc.setSegment3(buildArcPath(newArc, getRadialOffset(), true));
			}
		}
		return newArc;
	}
	
	public ArcShape layoutSlice(double startAngle,
			double sweepAngle, short ringLevel, int ringIndex, boolean findBounds) {
		
		// The arc begins at the start angle converted through baseAngle, minus the sweep,
		// normalized.
		double chartOffset = AngleMath.normalizeAngle(adjustForBaseAngle(startAngle) - sweepAngle);
		// The shift distance is ringLevel percent of the ellipse radius at the slice's middle
		// angle: a 200 by 200 ellipse with ringLevel 10 moves the slice by 10 along that angle. Y
		// is negated because screen y grows downward.
		double radius = ellipseRadiusAt(getInnerWidth(), getInnerHeight(), centerOffset(chartOffset, sweepAngle)) * ringLevel / 100;		
		double arcOffsetX = centerOffset(chartOffset, sweepAngle), arcOffsetY = centerOffset(chartOffset, sweepAngle);		

		arcOffsetX = AngleMath.projectX(radius, arcOffsetX);
		arcOffsetY = -AngleMath.projectY(radius, arcOffsetY);
		
		ArcShape newArc = null;
		// The ringLevel field, not the parameter, decides whether ring slices are built, and the
		// ringIndex argument becomes the ring number n.
		if(getRingLevel() > 0){
			newArc = createRingSlice(chartOffset, sweepAngle, radius,
					arcOffsetX, arcOffsetY, ringIndex);
		}
		else if(findBounds){
			newArc = createLayoutSlice(chartOffset, sweepAngle, radius,
					arcOffsetX, arcOffsetY);
		}else{
			newArc = createSlice(chartOffset, sweepAngle, radius,
					arcOffsetX, arcOffsetY);
		}
		return newArc;
	}

	public short getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(short baseAngle) {
		this.startAngle = baseAngle;
	}
	
	public void layout(boolean findBounds) {

		// The outer bounds are cloned so the height changes below don't alter them.
		setInnerBounds((Rectangle) getOuterBounds().clone());
		if(findBounds){
			// This is the half width after the gap. For width 400 and gap 0 it is 200, the height
			// at startAngle 30 is 400 * sin 30 = 200, and the depth with angleOffset 40 is about
			// 17.3.
			float innerWidth = getInnerBounds().width / (1 + getGapPercent() / 100f) / 2;
			float innerHeight = (float) (innerWidth * 2 * Math.sin(Math.toRadians(getStartAngle())));
			
			setInnerWidth(innerWidth * 2);
			setInnerHeight(innerHeight);
			setRadialOffset(labelWidth(getStartAngle(), getAngleOffset(), (short)getInnerWidth()));
			
			getInnerBounds().height -= getRadialOffset();
			
			// When the ellipse plus its depth exceed the gapped outer height, the half width w is
			// solved from the height instead: H/(1+gap/100) = w*(2 sin t + angleOffset/100 * cos t
			// / 4). With outer height 150, gap 0, t = 30 and angleOffset 40, w ≈ 138, giving an
			// ellipse of about 276 by 138 with a depth of about 12 that fills the 150.
			if((getRadialOffset() + innerHeight) > getOuterBounds().height / (1 + getGapPercent() / 100f)){
				getInnerBounds().height = getOuterBounds().height;
				
				innerWidth = (float) ((float)getOuterBounds().height / (1 + getGapPercent() / 100f) / 
						(2 * Math.sin(Math.toRadians(getStartAngle())) + (((float)getAngleOffset()) / 100f) * Math.cos(Math.toRadians(getStartAngle())) / 4));
				innerHeight = (float) (innerWidth * 2 * Math.sin(Math.toRadians(getStartAngle())));
	
				setInnerWidth(innerWidth * 2);
				setInnerHeight(innerHeight);
				setRadialOffset(labelWidth(getStartAngle(), getAngleOffset(), (short)getInnerWidth()));
				
				getInnerBounds().height -= getRadialOffset();
			}
		}else{
			// A flat pie is a circle fitted to the shorter side after the gap, minus one: 300 by
			// 200 with gap 25 gives 159 by 159.
			if(getInnerBounds().width > getInnerBounds().height){
				setInnerHeight(getInnerBounds().height / (1 + getGapPercent() / 100f) - 1);
				setInnerWidth(getInnerHeight());
			}else{
				setInnerWidth(getInnerBounds().width / (1 + getGapPercent() / 100f) - 1);
				setInnerHeight(getInnerWidth());			
			}
		}
		if(getRingLevel() > 0){
			// The hole takes ringLevel percent of the radius, and the rest is split evenly into
			// ringIndex bands. Width 200, ringLevel 50 and 2 rings give a margin of 50 and a scale
			// of 25.
			double margin = (getInnerWidth() / 2) * getRingLevel() / 100;
			setScale((float)((getInnerWidth() / 2 - margin) / getRingIndex()));
		}
	}
	
	public short getGapPercent(){
		return gapPercent;
	}
	
	public void setGapPercent(short gapPercent) {
		this.gapPercent = gapPercent;
	}

	public short getAngleOffset() {
		return angleOffset;
	}

	public void setAngleOffset(short angleOffset) {
		this.angleOffset = angleOffset;
	}

	public short getRingLevel(){
		return ringLevel;
	}
	
	public void setRingLevel(short ringLevel){
		this.ringLevel = ringLevel;
	}
	
	public short getBaseAngle() {
		return baseAngle;
	}

	public void setSweepAngle(short sweepAngle) {
		this.sweepAngle = sweepAngle;
	}
	
	public float getRadialOffset() {
		return radialOffset;
	}

}
