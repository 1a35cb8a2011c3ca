/*
 * Draws one horizontal border line onto a CanvasPainter canvas from a BorderSpec, picking solid
 * bands, dashed center lines or zigzags by the spec's type code. paintBorder turns the spec into
 * an integer rectangle whose height is a thickness derived from bs.height and the type.
 * drawShadowedBorder then optionally paints an offset copy in a fixed light color and paints the
 * real border over it. Both painting paths switch on the same type codes, so a new type needs a
 * case in computeLineWidth, drawBorderByStyle and drawBorderStyled.
 */
package writer.border;

import android.graphics.Paint;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.thinkdroid.write.viewer.CanvasPainter;

import java.awt.Rectangle;

public final class BorderDrawer {

	private BorderDrawer() {}

	/** 선의 굵은 정도를 결정하는 부분. */
	private static int computeLineWidth(float len, int typeCode) {

		// Types 0 and -1 give zero thickness. Every other type starts from 90% of len, is
		// multiplied by 2 or 3 for the heavier styles, and is floored at minVar before rounding.
		// For example, len 2 with type 3 gives 2*0.9*3 = 5.4, so max(3, 5.4) rounds to 5; len 0.5
		// with type 1 gives 0.45, which is raised to 1.
		int intWidth = 0;

		if ( typeCode == 0 || typeCode == -1 ) {
			intWidth = 0;
		} else {
			float coef = 0.9f;
			float fVar = len * coef;
			int minVar = 1;

			switch (typeCode) {
				case 1:
				case 2:
				case 5:
				case 7:
				case 9:
				case 11:
				case 13:
					break;
				case 3:
					minVar = 3;
					fVar = len * coef * 3f;
					break;
				case 4:
					minVar = 2;
					fVar = len * coef * 2f;
					break;
				case 6:
				case 8:
				case 10:
				case 12:
				case 14:
					minVar = 2;
					fVar = len * coef * 2f;
					break;
				case 15:
					minVar = 2;
					fVar = len * coef * 3f;
					break;
				case 16:
					minVar = 2;
					fVar = len * coef * 3f;
					break;
				case 17:
					minVar = 3;
					fVar = len * coef * 3f;
					break;
				default:
					// An unknown type is logged with a stack trace but still gets 90% of len with
					// a floor of 1.
					CategoryLog.d(LogCategory.WRITE, "알 수 없는 형식 : " + typeCode, new Throwable());
			}
			intWidth = Math.round(Math.max(minVar, fVar));
		}

		return intWidth;
	}

	/**
	 * Every interval is a multiple of len, so the dash pattern keeps its proportions as the line
	 * gets thicker. For example, type 5 with len 4 gives intervals 6 and 6.
	 */
	private static Paint createDashPaint(CanvasPainter cp, int color, int len, int code) {
		
		Paint paint;
		
		float[] intervals;
		float phase = 0.0f;

		switch (code) {
			case 5:
				intervals = new float[] { len * 1.5f, len * 1.5f };
				break;
			case 6:
				intervals = new float[] { len * 0.75f, len * 0.75f };
				break;
			case 7:
				intervals = new float[] { len * 5f, len * 3f };
				break;
			case 8:
				intervals = new float[] { len * 2.5f, len * 1.5f };
				break;
			case 9:
				intervals = new float[] { len * 11f, len * 6f };
				break;
			case 10:
				intervals = new float[] { len * 5.5f, len * 3f };
				break;
			case 11:
				intervals = new float[] { len * 6f, len * 2f, len * 2f, len * 2f };
				break;
			case 12:
				intervals = new float[] { len * 3f, len * 1f, len * 1f, len * 1f };
				break;
			case 13:
				intervals = new float[] { len * 4.0f, len * 1.5f, len * 1.5f, len * 1.5f, len * 1.5f, len * 1.5f };
				break;
			case 14:
				intervals = new float[] { len * 2.0f, len * 0.75f, len * 0.75f, len * 0.75f, len * 0.75f, len * 0.75f };
				break;
			// Any other code gets two equal intervals of len.
			default:
				intervals = new float[] { len, len * 1.0f };
				break;
		}

		paint = cp.configureStroke(color, len, 1.0f, Paint.Join.BEVEL, Paint.Cap.BUTT, intervals, phase);
		
		return paint;
	}

	private static void drawSolidBorder(CanvasPainter cp, Rectangle r, int color) {
		cp.canvas.drawRect(r.x, r.y, r.x + r.width, r.y + r.height, cp.fillPaint(color));
	}


	private static void drawZigzag(CanvasPainter cp,
			Rectangle r, int color, float lineSpacing, float wavelength, float height) {
		Paint pen = cp.strokePaint(color, lineSpacing);

		boolean isDownwards = false;
		// Each step draws one diagonal of a triangle wave and flips direction. j is truncated to
		// int after every step, so segments start on whole pixels while still spanning the full
		// float wavelength.
		for (int j = r.x; j < r.x + r.width; j = (int) (j + wavelength)) {
			float startY, endX, endY, startX;

			if (isDownwards) {
				startY = r.y + height;
				startX = (float) j;
				endY = r.y;
				endX = (float) j + wavelength;
			} else {
				startY = r.y;
				startX = (float) j;
				endY = r.y + height;
				endX = (float) j + wavelength;
			}

			// 마지막 구간은 사각형 오른쪽 끝에서 자른다.
			if (r.x + r.width < j + wavelength) {
				// For example, with r.x 0, width 10, wavelength 4 and height 6, the third segment
				// starts at x 8 heading from r.y toward r.y+6. Then over = 2, so it ends at x 10
				// and y r.y+3, keeping the same slope.
				float over = (float) j + wavelength - (r.x + r.width);

				if (isDownwards)
					endY += height * over / wavelength;
				else
					endY -= height * over / wavelength;

				endX -= over;
			}

			cp.canvas.drawLine(startX, startY, endX, endY, pen);
			isDownwards = !isDownwards;
		}
	}

	/** 가운데 선 형태의 테두리를 그리는 함수. */
	private static void drawCenterLine(CanvasPainter cp, Rectangle r, int color, int borderStyle) {
		
		// The stroke runs along the rectangle's middle row, starts half a thickness in from the
		// left edge, and createDashPaint receives the full height as len.
		float len = ((float) r.height) / 2.0f;
		
		cp.canvas.drawLine((float) r.x + len, (float) r.y + len, (float) r.x + r.width, (float) r.y
				+ len, createDashPaint(cp, color, r.height, borderStyle));
	}

	private static void drawShadowedBorder(CanvasPainter cp, Rectangle r, BorderSpec bs) {
		
		if (bs.shadow || bs.engrave || bs.emboss) {
			Rectangle shadowRect = new Rectangle(r);
			float width = r.height;

			float offset = width;
			// Engrave takes priority over emboss, and emboss over shadow. Engrave shifts the copy
			// up-left by 20% of the thickness, emboss down-right by 30%, and a plain shadow by the
			// full thickness.
			if (bs.engrave)
				offset = (-width) * 0.20f;
			else if (bs.emboss)
				offset = width * 0.30f;
			else if (bs.shadow)
				offset += 0.0f;

			// Compound assignment to the int fields truncates the float offset. With thickness 2
			// and emboss, 0.6 truncates to 0 and the copy would coincide with r, so the check
			// below pushes it one pixel down to keep it visible.
			shadowRect.x += offset;
			shadowRect.y += offset;

			if (shadowRect.equals(r))
				++shadowRect.y;

			int shadowColor = -4144960; // silver color, very light.

			// The copy is painted first, so the real border drawn next covers it and only the
			// shifted edge shows.
			drawBorderStyled(cp, shadowRect, bs, shadowColor, offset);
		}
		
		drawBorderByStyle(cp, r, bs);
	}

	// 그림자용 테두리를 스타일에 따라 주어진 색으로 그린다.
	private static void drawBorderStyled(CanvasPainter cp, Rectangle r, BorderSpec bs, int color, float sizeOfShaddow) {
		
		// Most cases shift the rectangle a further tenth of the offset up-left and restore x and y
		// afterward. The thicker styles 4, 6, 8, 10, 12 and 14 first move back by half the offset.
		int borderStyle = bs.type;
		
		switch (borderStyle) {
			case 1:
			case 2:
    			{
    				int oldX = r.x;
    				int oldY = r.y;
    				r.y = Math.round(r.y - sizeOfShaddow / 10.0f);
    				r.x = Math.round(r.x - sizeOfShaddow / 10.0f);
    				
	    			drawSolidBorder(cp, r, color);
	    			
	    			r.x = oldX;
	    			r.y = oldY;
    			}
    			
    			break;
    			
			case 3:
    			{
    				// These two blocks mirror the two thin bands of type 3 in drawBorderByStyle,
    				// each shifted by the rounded tenth of the offset.
    				Rectangle upper = new Rectangle(r.x, r.y, r.width, Math.round(r.height / 3.0f));
	    			int oldX = upper.x;
	    			int oldY = upper.y;
	    			upper.y = Math.round(upper.y - Math.round(sizeOfShaddow / 10.0f));
	    			upper.x = Math.round(upper.x - Math.round(sizeOfShaddow / 10.0f));
	    			drawSolidBorder(cp, upper, color);
	    			upper.x = oldX;
	    			upper.y = oldY;
    			}
    			{
    				Rectangle lower = new Rectangle(r.x, r.y + Math.round(r.height * 2.0f / 3.0f), r.width,
    						Math.round(r.height / 3.0f));
    				int oldX = lower.x;
	    			int oldY = lower.y;
	    			lower.y = Math.round(lower.y - Math.round(sizeOfShaddow / 10.0f));
	    			lower.x = Math.round(lower.x - Math.round(sizeOfShaddow / 10.0f));
	    			drawSolidBorder(cp, lower, color);
	    			lower.x = oldX;
	    			lower.y = oldY;
    			}
    			break;
    			
			case 4:
    			// For example, a shadow offset of 4 from x 10 puts the copy at 14. Halving the
    			// offset to 2 moves it to 12, and 12 - 0.2 rounds back to 12, so this style's
    			// shadow sits only half as far out.
    			sizeOfShaddow /= 2.0f;
    			{
    				int oldX = r.x;
    				int oldY = r.y;
    				r.y = Math.round(r.y - sizeOfShaddow);
    				r.x = Math.round(r.x - sizeOfShaddow);
    				r.y = Math.round(r.y - sizeOfShaddow / 10.0f);
    				r.x = Math.round(r.x - sizeOfShaddow / 10.0f);
    				
	    			drawSolidBorder(cp, r, color);
	    			
	    			r.x = oldX;
	    			r.y = oldY;
    			}

    			break;
    			
			case 5:
			case 7:
			case 9:
			case 11:
			case 13:
			{
				int oldX = r.x;
				int oldY = r.y;
				r.y = Math.round(r.y - sizeOfShaddow / 10.0f);
				r.x = Math.round(r.x - sizeOfShaddow / 10.0f);
				
				drawCenterLine(cp, r, color, borderStyle);
				
				r.x = oldX;
				r.y = oldY;
			}
			
				break;
			case 6:
			case 8:
			case 10:
			case 12:
			case 14:
			{
				sizeOfShaddow = Math.round(sizeOfShaddow / 2.0f);
				
				int oldX = r.x;
				int oldY = r.y;
				r.y = Math.round(r.y - sizeOfShaddow);
				r.x = Math.round(r.x - sizeOfShaddow);
				r.y = Math.round(r.y - sizeOfShaddow / 10.0f);
				r.x = Math.round(r.x - sizeOfShaddow / 10.0f);
				
				drawCenterLine(cp, r, color, borderStyle);
				
				r.x = oldX;
				r.y = oldY;
			}
			
				break;
			case 15:
				// The zigzag styles ignore sizeOfShaddow and are drawn at the shifted rectangle as
				// given.
				drawZigzag(cp, r, color, 0.5f, (float) r.height / 1.5f, r.height);
				break;
			case 16:
				drawZigzag(cp, r, color, 1.5f, (float) r.height / 1.5f, r.height);
				break;
			case 17:
				{
					Rectangle r1 = new Rectangle(r.x, r.y, r.width, r.height);
					float len = (float) r.height / 2.0f;
					drawZigzag(cp, r1, color, 0.5f, len, len);
					Rectangle r2 = new Rectangle(r.x, r.y + Math.round(len), r.width, r.height);
					drawZigzag(cp, r2, color, 0.5f, len, len);
				}
				break;
				
			// Types outside 1 to 17 draw no shadow copy.
			default:
		}
	}

	/** 주어진 테두리 정보로 테두리를 그린다. */
	public static void paintBorder(CanvasPainter cp, BorderSpec bs) {
		// The rectangle's height is the computed stroke thickness, not bs.height.
		Rectangle r = new Rectangle(Math.round(bs.x), Math.round(bs.y), Math.round(bs.width),
				computeLineWidth(bs.height, bs.type));
		
		drawShadowedBorder(cp, r, bs);
	}

	private static void drawBorderByStyle(CanvasPainter cp, Rectangle r, BorderSpec bs ) {
				
		int color = bs.color;
		int borderStyle = bs.type;
		
		switch (borderStyle) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				drawCenterLine(cp, r, color, borderStyle);
				break;
			case 1:
			case 2:
			case 4:
				drawRectBorder(cp, r, bs);
				break;
			// Draws two bands, each a third of the thickness tall, at the top and two thirds down,
			// with a gap between them. For example, thickness 6 gives bands of height 2 at y and
			// y+4. Types missing from this switch, such as 0, draw nothing.
			case 3:
				drawRectBorder(cp, new Rectangle(r.x, r.y, r.width, Math.round(r.height / 3f)), bs);
				int mod = Math.round((float) r.height * 2.0f / 3.0f);
				drawRectBorder(cp, new Rectangle(r.x, r.y + mod, r.width, Math.round(r.height / 3f)), bs);
				break;
			case 15:
				drawZigzag(cp, r, color, 0.5f, (float) r.height / 1.5f, r.height);
				break;
			// Type 16 differs from 15 only in the width passed to strokePaint.
			case 16:
				drawZigzag(cp, r, color, 1.5f, (float) r.height / 1.5f, r.height);
				break;
			// Draws two zigzag rows, the second lowered by half the thickness, each with
			// wavelength and amplitude of half the thickness.
			case 17:
				{
					Rectangle r1 = new Rectangle(r.x, r.y, r.width, r.height);
					float len = (float) r.height / 2.0f;
					drawZigzag(cp, r1, color, 0.5f, len, len);
					Rectangle r2 = new Rectangle(r.x, r.y + Math.round(len), r.width, r.height);
					drawZigzag(cp, r2, color, 0.5f, len, len);
				}
				break;
		}
	}

	/** 사각형 형태의 테두리를 그린다. 외곽선 모드이면 선으로만 그린다. */
	private static void drawRectBorder(CanvasPainter cp, Rectangle r, BorderSpec bs) {
		
		int color = bs.color;
		
		// Outline mode strokes the rectangle's edges at width 1 instead of filling it.
		if (bs.outline) {
			cp.canvas.drawRect(r.x, r.y, r.x + r.width, r.y + r.height, cp.strokePaint(color, 1.0f));
		} else {
			cp.canvas.drawRect(r.x, r.y, r.x + r.width, r.y + r.height, cp.fillPaint(color));
		}
	}
}
