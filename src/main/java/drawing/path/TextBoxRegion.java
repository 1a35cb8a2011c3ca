/*
 * Computes the text rectangle of a shape from one, two, three or six GuideRect entries parsed from
 * a guide string. computeTextRect picks rectangles by count: two choose by the text anchor, three
 * are blended by the shape's single adjust handle through computeAdjustedRect and interpolateRect,
 * and six split into two such triples chosen by anchor. getTextRectTransformed first swaps the
 * bounds for rotated text flow, then maps the rectangle through the shape's coordinate space and a
 * view transform.
 */
package drawing.path;

import com.tf.drawing.Handle;
import com.tf.drawing.Guide;
import com.tf.drawing.HeightGuide;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.Shape;
import com.tf.drawing.LnStyleListParser;
import com.tf.drawing.TextFormat;
import com.tf.drawing.WidthGuide;
import com.tf.drawing.util.TransformUtil;
import com.tf.drawing.AutoShape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * <p>A container for GuideRect instances representing different 
 * possible text box regions for a Shape object.</p>
 * 
 */
public class TextBoxRegion implements Serializable {
	
	private GuideRect[] rects;
	
    /**
     * Spans the whole shape, from 0,0 to the width and height guides.
     */
    private final static GuideRect defaultRect = new GuideRect(new Guide(0), new Guide(0),
	                                                                 new WidthGuide(), new HeightGuide());
    
	public static final TextBoxRegion DEFAULT = new TextBoxRegion(new GuideRect[] { defaultRect });
	
public TextBoxRegion() {
}
	
public TextBoxRegion(String input) {
	this(parseRects(input));
}

private TextBoxRegion(GuideRect[] rects) {
	this.rects = rects;
}


/**
 * Blends each edge linearly: left 0 in gd1, left 100 in gd2 and ratio 0.25 give left 25; the
 * result is normalized like GuideRect.toRectangle.
 */
private final static Rectangle interpolateRect(GuideRect gd1, GuideRect gd2, AutoShape sp,
                                                       double ratio, Rectangle bounds) {
	int gd1Left = gd1.computeLeft(sp, bounds);
	int gd1Top = gd1.computeTop(sp, bounds);
	int gd1Right = gd1.computeRight(sp, bounds);
	int gd1Bottom = gd1.computeBottom(sp, bounds);
	int gd2Left = gd2.computeLeft(sp, bounds);
	int gd2Top = gd2.computeTop(sp, bounds);
	int gd2Right = gd2.computeRight(sp, bounds);
	int gd2Bottom = gd2.computeBottom(sp, bounds);
	 	 	 	
	int left = gd1Left + (int)Math.round(((double)(gd2Left - gd1Left) * ratio));
	int top = gd1Top + (int)Math.round(((double)(gd2Top - gd1Top) * ratio));
	int right = gd1Right + (int)Math.round(((double)(gd2Right - gd1Right) * ratio));
	int bottom = gd1Bottom + (int)Math.round(((double)(gd2Bottom - gd1Bottom) * ratio));
	
	return new Rectangle(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
}

private final static Rectangle computeAdjustedRect(GuideRect[] rects, AutoShape sp, Rectangle bounds) {
	Rectangle result = null;
	
	Handle[] adjustHandles = sp.getAdjustHandles();
	
	// Needs exactly one adjust handle, otherwise an IllegalStateException is thrown; rects must
	// hold at least three entries, since indexes 0 to 2 are read.
	if(adjustHandles != null && adjustHandles.length == 1)
	{
		Handle adjustHandle = sp.getAdjustHandles()[0];
	
		boolean adjustHandleValueUsed = true;
	
		LnStyleListParser xRange = adjustHandle.getXRange();
	
		// Without an x range the y range is used, and false instead of true is passed to evaluate.
		if (xRange == null) 
		{
			xRange = adjustHandle.getYRange();
			adjustHandleValueUsed = false;
		}
	
		double lowerLimit = xRange.getLower().evaluate(sp, adjustHandleValueUsed, bounds);
		double upperLimit = xRange.getUpper().evaluate(sp, adjustHandleValueUsed, bounds);
		// The range is split at its middle: lower 0 and upper 21600 give 10800, and an adjust
		// value of 5400 blends rects[0] and rects[1] at 0.5.
		double midPoint = lowerLimit + (upperLimit - lowerLimit) / 2.0;
	
		int currentPosition = sp.getAdjustValue(0);
	
		// Values at or beyond a limit clamp to the first or third rect; exactly the midpoint uses
		// the second.
		if (currentPosition <= lowerLimit) 
		{
			result = rects[0].toRectangle(sp, bounds);
		} 
		else if (currentPosition > lowerLimit && currentPosition < midPoint) 
		{
			double fraction = (currentPosition - lowerLimit) / (midPoint - lowerLimit);
			result = interpolateRect(rects[0], rects[1], sp, fraction, bounds);
		} 
		else if (currentPosition == midPoint) 
		{
			result = rects[1].toRectangle(sp, bounds);
		} 
		else if (currentPosition > midPoint && currentPosition < upperLimit) 
		{
			double fraction = (currentPosition - midPoint) / (upperLimit - midPoint);
			result = interpolateRect(rects[1], rects[2], sp, fraction, bounds);
		} 
		else if (currentPosition >= upperLimit) 
		{
			result = rects[2].toRectangle(sp, bounds);
		}
	}
	else
	{
		throw new IllegalStateException("textboxrect의 개수가 3개인 도형의 adjust handle은  반드시 한개여야 합니다. <adjust handles :" + adjustHandles + ">");
	}
	
	return result;
}

/**
 * Checks to see if a shape uses the default text layout, ignoring
 * custom text boxes.  This is true when the anchor value is 0 or 4.
 * @param tf the text format of the shape in question.
 * @return true if the shape will use default text layout.
 */
private final static boolean usesDefaultLayout(TextFormat tf) {
	boolean result = false;
	
	switch(tf.getAnchor())
	{
		case 0:
		case 4:
		{
			result = true;
		}
		break;
	}
	
	return result;
}

/**
 * Splits on both ';' and ',', so the two delimiters are interchangeable, and groups guides by four
 * as left, top, right, bottom; guides past the last full group are dropped.
 */
private final static GuideRect[] parseRects(String input) {
	ArrayList guideList = new ArrayList();
	StringTokenizer tokens = new StringTokenizer(input, ";,");
	
	while (tokens.hasMoreTokens()) 
	{
		String guide = tokens.nextToken();
		guideList.add(Guide.parse(guide));
	}
	
	GuideRect[] guideRectArray = new GuideRect[guideList.size() / 4];
	
	for (int i = 0; i < guideRectArray.length; i++)
	{
		guideRectArray[i] = new GuideRect((Guide)guideList.get(i * 4),
		                                  (Guide)guideList.get(i * 4 + 1),
		                                  (Guide)guideList.get(i * 4 + 2),
		                                  (Guide)guideList.get(i * 4 + 3));
	}

	return guideRectArray;
}

private Rectangle computeTextRect(Shape sp, Rectangle bounds) {
	Rectangle result;
	
	// Shapes that are not AutoShapes ignore the rects and use the extent of their coordinate
	// space, rounded to ints.
	if (!(sp instanceof AutoShape) ) {

		PathTransformer coordinateSpace = sp.getCoordinateSpace();
		
		int x = Math.round(coordinateSpace.getLeft());
		int y = Math.round(coordinateSpace.getTop());
		int width = Math.round(coordinateSpace.getRight() - coordinateSpace.getLeft());
		int height = Math.round(coordinateSpace.getBottom() - coordinateSpace.getTop());
		
		result = new Rectangle(x, y, width, height);
		
	} else {
		result = null;
		
		int textRectCount = rects.length;
	
		// A count other than 1, 2, 3 or 6 leaves result null and ends in the exception below.
		if (textRectCount == 1) {
			result = rects[0].toRectangle(sp, bounds);
		}
		else if (textRectCount == 2) {
			// If sp has default behavior, use the first rect, otherwise use the second.
			if (usesDefaultLayout(sp.getTextFormat())) {
				result = rects[0].toRectangle(sp, bounds);
			} else {
				result = rects[1].toRectangle(sp, bounds);
			}
		}
		else if (textRectCount == 3) {
			result = computeAdjustedRect(rects, (AutoShape)sp, bounds);
		}
		else if (textRectCount == 6) {
			if (usesDefaultLayout(sp.getTextFormat())) {
				result = computeAdjustedRect(rects, (AutoShape)sp, bounds);
			}
			else {
				// Six rects hold two triples: the first for default layout, the last three
				// otherwise.
				GuideRect[] rectSubset = new GuideRect[3];
				System.arraycopy(rects, 3, rectSubset, 0, 3);
				result = computeAdjustedRect(rectSubset, (AutoShape)sp, bounds);
			}
		}
	
		if(result == null) {
			throw new IllegalStateException("Can't find matching textboxrect.");
		}
	}
	
	return result;
}

public Rectangle getTextRect(Shape sp, Rectangle bounds) {
	return getTextRectTransformed(sp, bounds, false);
}

public Rectangle getTextRectTransformed(Shape sp, Rectangle bounds, boolean isVertical) {
	// Apply text flow...
	TextFormat tf = sp.getTextFormat();
	Rectangle textRect;
	Rectangle result;
	
	// A text flow whose value modulo 2 is 1 rotates the bounds a quarter turn about their center,
	// swapping width and height before the rect is computed.
	if((tf.getTextFlow() % 2.0) == 1.0)
	{
		bounds = AffineTransform.getRotateInstance((Math.PI / 2), bounds.getCenterX(), bounds.getCenterY()).createTransformedShape(bounds).getBounds();
	}
	
	textRect = computeTextRect(sp, bounds);
	// Maps the computed rect from the shape's coordinate space into bounds.
	textRect = sp.getCoordinateSpace().transformRect(textRect, bounds);
	
	AffineTransform viewTransform;
	if (isVertical) {
		
		// When isVertical is set, exactly one flip mirrors the rect left to right about the
		// bounds' center; two flips or none leave it unchanged.
		if(sp.isFlipH() ^ sp.isFlipV()) {
			viewTransform = AffineTransform.getTranslateInstance(bounds.getCenterX(), bounds.getCenterY());
			viewTransform.scale(-1D, 1D);
			viewTransform.translate(-bounds.getCenterX(), -bounds.getCenterY());
		}
		else {
			viewTransform = new AffineTransform();
		}

		
	} else {
		// Otherwise the shape's full transform from TransformUtil is applied about the bounds'
		// center.
		viewTransform = TransformUtil.createShapeTransform(sp, bounds.getCenterX(), bounds.getCenterY());
		
	}
	
	result = viewTransform.createTransformedShape(textRect).getBounds();
	
	return result;
}

public void setRects(GuideRect[] rects) {
	this.rects = rects;
}

public GuideRect[] getRects() {
	return rects;
}
}
