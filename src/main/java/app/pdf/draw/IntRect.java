/*
 * Integer rectangle kept as origin plus size; right and bottom edges are computed as left + width
 * and top + height wherever they are needed. Callers change it in place (set, offset,
 * intersectWith, unionWith) or convert it to an Android Rect or RectF for drawing. The geometric
 * tests treat edges as inclusive.
 */
package app.pdf.draw;

import android.graphics.Rect;
import android.graphics.RectF;

public class IntRect
{
	public int left;
	public int top;
	public int width;
	public int height;
	
	public IntRect() {}
	
	public IntRect(int left, int top, int width, int height)
	{
		this.left = left; 
		this.top = top; 
		this.width = width;
		this.height = height;
	}
	
	public IntRect(IntRect intModel)
	{
		left = intModel.left;
		top = intModel.top;
		width = intModel.width;
		height = intModel.height;
	}
	
	/** 
	 * check whether a rect intersects with another
	 *  
	 * @param a
	 * @param b
	 * @return
	 */
	public static boolean intersects(IntRect a, IntRect b)
	{
		// Edges are inclusive. With a at left 0, width 10 and b at left 10, 10 <= 0 + 10 holds, so
		// rectangles that only share an edge count as intersecting.
		return b.left <= a.left + a.width && b.top <= a.top + a.height &&
				b.left + b.width >= a.left && b.top + b.height >= a.top;
	}
	
	public Rect toRect()
	{
		Rect rect = new Rect();
		rect.left = left;
		rect.top = top;
		rect.right = left + width;
		rect.bottom = top + height;
		return rect;
	}
	
	public void set(int left, int top, int width, int height)
	{
		this.left = left; 
		this.top = top; 
		this.width = width;
		this.height = height;
	}
	
	public boolean contains(int x, int y)
	{
		// The far edges, x = left + width and y = top + height, count as inside.
		return x >= left && x <= left + width
			&& y >= top && y <= top + height;
	}
	
	public boolean hasSameBounds(IntRect other)
	{
		return (other.left == left) && (other.width == width) && (other.top == top) && (other.height == height);
	}
	
	public RectF toRectF()
	{
		RectF rect = new RectF();
		rect.left = left;
		rect.top = top;
		rect.right = left + width;
		rect.bottom = top + height;
		return rect;
	}
	
	public void offset(int dx, int dy)
	{
		left += dx;
		top += dy;
	}
	
	public void measure(int startX, int startY, int w, int h)
	{
		int left = Math.min(startX, startX);
		int top = Math.min(startY, startY);
		int right = Math.max(startX + w, startX + w);
		int bottom = Math.max(startY + h, startY + h);
		int width = right - left;
		int height = bottom - top;
	}
	
	public boolean isAdjacentTo(IntRect other)
	{
		boolean isAdjacent = true;
		
		// Horizontally side by side
		if ((other.top == top) && (other.height == height))
		{
			// This case checks only the side to the right of this rect: other must span x, the
			// column one past the right edge. Example: this at left 0, width 10 gives x = 11;
			// other at left 10, width 5 spans 10..15, so it is adjacent.
			int x = left + width + 1;
			if((other.left > x) || ((other.left + other.width) < x))
			{
				isAdjacent = false;
			}
		}
		// Vertically adjacent
		else if ((other.left == left) && (other.width == width))
		{
			// Same rule below this rect, using the row one past the bottom edge.
			int y = top + height + 1;
			if((other.top > y) || ((other.top + other.height) < y))
			{
				isAdjacent = false;
			}
		}
		else
		{
			isAdjacent = false;
		}
		return isAdjacent;
	}
	
	public boolean containsRect(IntRect other)
	{
		return (other.left >= left) && (other.top >= top) && (other.left + other.width <= left + width) &&
	              (other.top + other.height <= top + height);
	}
	
	public void intersectWith(IntRect other)
	{
		// Clips this rect to other in place. A near edge moves inward only as far as the current
		// far edge, so width and height stay non-negative, and the far-edge steps clamp at zero
		// when there is no overlap. Example: 0,0,10,10 with 5,5,10,10 gives 5,5,5,5.
		if (other.left >= left)
		{
			int right = left + width;
			left = Math.min(other.left, left + width);
			width = right - left;
		}

		if (other.top >= top)
		{
			int bottom = top + height;
			top = Math.min(other.top, top + height);
			height = bottom - top;
		}
		if (other.left + other.width <= left + width)
		{
			width = Math.max(0, other.left + other.width - left);
		}
		if (other.top + other.height <= top + height)
		{
			height = Math.max(0, other.top + other.height - top);
		}
	}
	
	public void unionWith(IntRect another)
	{
		// Replaces this rect with the smallest rect covering both.
		int minLeft = Math.min(left, another.left);
		int minTop = Math.min(top, another.top);
		int maxRight = Math.max(left + width, another.left + another.width);
		int maxBottom = Math.max(top + height, another.top + another.height);
		left = minLeft;
		top = minTop;
		width = maxRight - minLeft;
		height = maxBottom - minTop;
	}
}
