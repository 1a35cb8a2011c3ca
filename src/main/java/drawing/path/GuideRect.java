/*
 * Holds four guides as the edges of a rectangle and resolves them against a shape and its bounds:
 * each compute method evaluates one guide and rounds it to an int, and toRectangle combines the
 * four into a java.awt.Rectangle.
 */
package drawing.path;

import com.tf.drawing.Guide;
import com.tf.drawing.Shape;

import java.awt.Rectangle;
import java.io.Serializable;

public class GuideRect implements Serializable
{
    private Guide left, top, right, bottom;
    
public GuideRect(Guide left, Guide top, Guide right, Guide bottom) {
	this.left = left;
	this.top = top;
	this.right = right;
	this.bottom = bottom;
}

public Guide getLeft() {
	return left;
}

public Rectangle toRectangle(Shape sp, Rectangle bounds)
{
	int left = computeLeft(sp, bounds);
	int top = computeTop(sp, bounds);
	int right = computeRight(sp, bounds);
	int bottom = computeBottom(sp, bounds);
	
	// Min and abs keep width and height non-negative when edges are reversed: left 80 and right 20
	// give x 20 and width 60.
	return new Rectangle(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
}

public int computeBottom(Shape sp, Rectangle bounds)
{
	return (int)Math.round(bottom.evaluate(sp, false, bounds));
}

public Guide getTop()
{
	return top;
}

public int computeRight(Shape sp, Rectangle bounds)
{
	return (int)Math.round(right.evaluate(sp, true, bounds));
}

public Guide getRight()
{
	return right;
}

public int computeTop(Shape sp, Rectangle bounds)
{
	return (int)Math.round(top.evaluate(sp, false, bounds));
}

public Guide getBottom()
{
	return bottom;
}

public int computeLeft(Shape sp, Rectangle bounds)
{
	return (int)Math.round(left.evaluate(sp, true, bounds));
}
}
