package app.cellrender;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.util.DocUtils;
import com.tf.spreadsheet.doc.util.TwipsConverter;
import com.tf.thinkdroid.common.text.TypefaceCache;
import com.tf.thinkdroid.common.util.StringUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.image.PatternKey;
import com.tf.xcom.filleffect.PatternFillEffect;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import office.docio.RoBinary;
import tfm.imagecache.ImageManager;
import app.model.ShortTriple;

/**
 * Static rendering helpers for spreadsheet cell text, borders and fills.
 */
public class CellRenderer {

	public static final int PATTERN_SIZE =
		TwipsConverter.twipsToDeviceUnits((Sheet.defaultFormat*7)/10);

	//the array of width-checking characters
	private static char[] MEASURE_CHARS = new char[] {'\'', ':', '.'};
	/**
	 * fontMetrics, the width buffer, textMeasurer, clipRect and lineWrapper are shared scratch
	 * objects. Drawing calls must therefore not run concurrently.
	 */
	private static float[] CHAR_WIDTHS = new float[MEASURE_CHARS.length];
	private static FontMetrics fontMetrics = new FontMetrics();
	private static TextMeasurer textMeasurer = new TextMeasurer();
	private static Rect clipRect = new Rect();
	private static LineBreakIterator lineWrapper = new LineBreakIterator();

	/**
	 * Keyed by pattern number and both colours, so each combination builds its tiled bitmap once;
	 * entries are never removed here.
	 */
	private final static Map shaderCache = new HashMap(5);
	/**
	 * Indexed by pattern number, so valid numbers are 0 to 49.
	 */
	static final Bitmap[] patternBitmaps = new Bitmap[50];

	/**
	 * Compute the left x-coordinate of a cell value's text for a given horizontal alignment.
	 * @param centerX absolute x of the text anchor.
	 * @param width width of cell value text
	 * @param horizontalAlignment alignment of text.
	 * @param textBoxWidth width of cell value box.
	 * @param indentLevel indent-level
	 * @param inset inset
	 * @param zoom vertical zoom factor
	 */
	public static float alignedX(float centerX, float width, int horizontalAlignment,
		int textBoxWidth, int indentLevel, float inset, float zoom) {
		float posX;

		// Any bit of 0x2c600000 gives 0 whatever the other arguments are.
		if ((horizontalAlignment & 0x2c600000) != 0) {
			posX = 0;
		} else {
			// Only alignments with a bit of 0x11000000 reduce width by the inset and scaled indent
			// before subtracting.
			if ((horizontalAlignment & 0x11000000) != 0) {
				width -= inset;
				if (indentLevel != 0) {
				    width -= scaledWidth(indentLevel, zoom);
				}
			}
			posX = centerX - width;
		}

		return posX;
	}

	/**
	 * Scales the given value by the vertical zoom factor and returns the result.
	 * @param twips the value to be scaled
	 * @return the input, scaled
	 */
	public static float scaledWidth(int twips, float vertZoomFactor) {
		// For example, PATTERN_SIZE 4, indent level 2 and zoom 1.5 give 12.
		return PATTERN_SIZE * twips * vertZoomFactor;
	}

	/**
	 * Width that is available for the text inside a cell of the given width.
	 */
	private static float alignTextX(final int width, final float zoom, final int horizontalAlignment, final float inset, final int indentLevel) {
		// Centered alignment ignores the indent. 536870912 removes indent and inset on both sides,
		// and others remove the indent once and the inset twice; for example, width 100, inset 2
		// and indent 4 gives 92.
		float hIndent = 0.f;
		float leftX;
		if (indentLevel > 0) {
			hIndent = scaledWidth(indentLevel, zoom);
		}
		if ((horizontalAlignment & 0x11000000) != 0) {
			leftX = width - 2 * inset;
		} else if (horizontalAlignment == 536870912) {
			leftX = width - (hIndent + inset) * 2;
		} else {
			leftX = width - (hIndent + 2 * inset);
		}
		return leftX;
	}

	/**
	 * Draw cell-value-text. If it does not fit and is not wrapped, the number is drawn with
	 * fewer decimal places or as its integer part.
	 * @param g the canvas
	 * @param paint the paint
	 * @param text the cell text
	 * @param cellFont the font, may be null
	 * @param zoom the vertical zoom factor
	 * @param indentLevel indent level
	 * @param inset inset
	 * @param hAlignment horizontal alignment
	 * @param vAlignment vertical alignment
	 * @param posX x of the cell box
	 * @param posY y of the cell box
	 * @param width width of the cell box
	 * @param height height of the cell box
	 * @param wrapText true if the text is wrapped
	 * @param zeroLeft x offset used when ltrTextInRtl is set
	 * @param ltrTextInRtl true if the x position is adjusted by zeroLeft
	 * @return cell value text width (After wrap text or truncation text)
	 */
	public static float drawCellText(Canvas g,
									 Paint paint,
									 String text,
									 CellFont cellFont,
									 float zoom,
									 int indentLevel,
									 float inset,
									 int hAlignment,
									 int vAlignment,
									 int posX,
									 int posY,
									 int width,
									 int height,
									 boolean wrapText,
									 int zeroLeft,
									 boolean ltrTextInRtl)
	{
		// Text is never wrapped here. wrapText only decides whether an overflowing value is
		// rejected with a negative result, so that it can be shortened and drawn a second time.
		float textHeight = drawCellTextAligned(g,
											  paint,
											  text,
											  cellFont,
											  zoom,
											  indentLevel,
											  inset,
											  hAlignment,
											  vAlignment,
											  posX,
											  posY,
											  width,
											  height,
											  false,
											  !wrapText,
											  true,
											  zeroLeft,
											  ltrTextInRtl
		);

		// The negated test also catches NaN. A negative result is the full width of the rejected
		// text.
		if (!(textHeight >= 0)) {
			// Added implementation which prints decimal value and numbers only that fits in column

			// 문자열의 decimal 값이 몇자리 표시할 수 있는지 계산한다.

            int del = text.indexOf('E');

            String errExpression = null;
            String tailExpression = null;    // "E+" or "E-" part

			// Decimal shortening is only tried without an indent. With an indent the integer-part
			// fallback below is used.
			if(indentLevel <= 0) {

                float exceedWidth = -textHeight;
                float allowWidth = alignTextX(width, zoom, hAlignment, inset, indentLevel);

                // Plain decimals are shortened directly. Exponent forms keep their exponent, whose
                // width is taken off both budgets before the mantissa is shortened.
                if (del < 0) {
                    errExpression  = truncateDecimal(text, paint, exceedWidth, allowWidth);
                } else {
                    // ex) 1.23E+10 -> tailExpression "E+10"
                    tailExpression = text.substring(del);
                    float eWidth = paint.measureText(tailExpression);
                    // From here on, text holds only the mantissa. If shortening fails, the
                    // fallback below shows only its integer part, for example "1.23E+10" becomes
                    // "1".
                    text = text.substring(0, del);

                    allowWidth -= eWidth;
                    exceedWidth -= eWidth;

                    errExpression  = truncateDecimal(text, paint, exceedWidth, allowWidth);

                    if(errExpression != null) {
                        errExpression += tailExpression;
                    }
                }
			}
			if(errExpression == null) {
				// If fail to get the clipped string, just display integer part of the number
				int point = text.indexOf('.');
                // Integer part only, for example "123.456" becomes "123"; text without a point is
                // drawn as is.
                errExpression = (point >= 0) ? text.substring(0, point) : text;
            }

			// The second pass never rejects, so the shortened text is always drawn, clipped if it
			// is still too wide.
			textHeight = drawCellTextAligned(g, 
                                     paint,
                                     errExpression,
                                     cellFont,
									 zoom,
									 indentLevel,
									 inset,
									 hAlignment,
									 vAlignment,
									 posX,
									 posY,
									 width,
									 height,
									 false,
									 false,
									 true,
									 zeroLeft,
									 ltrTextInRtl
            );
		}
		
		return textHeight;
	}

	/**
	 * Draw a cell's text.
	 * @param concreteG			the canvas
	 * @param text	cell's text.
	 * @param cellFont   the font, may be null
	 * @param vertZoomFactor	the current vertical zoom factor.
	 * @param indentLevel		indenting level.
	 * @param hAlignment		horizontal alignment
	 * @param vAlignment		vertical alignment
	 * @param wrapText		true if the string is wrapped.
	 * @param rejectOverflow true if nothing is drawn when the text is too wide
	 * @param allowFormulaUnderlines true if underline styles 33 and 34 are drawn below the text
	 * @param zeroLeft x offset used when ltrTextInRtl is set
	 * @param ltrTextInRtl true if the x position is adjusted by zeroLeft
	 * @return the text width, the cell width if the text was wrapped, or the negative text width if
	 * rejectOverflow is set and the text does not fit
	 */
	public static float drawCellTextAligned(
			Canvas concreteG,
			Paint paint,
			String text,
			CellFont cellFont,
			float vertZoomFactor,
			int indentLevel,
			float inset,
			int hAlignment,
			int vAlignment,
			int posX,
			int posY,
			int width,
			int height,
			boolean wrapText,
			boolean rejectOverflow,
			boolean allowFormulaUnderlines,
			int zeroLeft,
			boolean ltrTextInRtl
	)
	{
		// Font, size, skew and text alignment are set on the caller's paint and remain set after
		// return.
		final FontMetrics fm = fontMetrics;
		float textBaseline = 0;
		float linePadding = inset;
		byte underline = 0;

		if (cellFont != null) {
			applyFont(paint, cellFont, vertZoomFactor);
			paint.getFontMetrics(fm);
			textBaseline = baselineOffset(cellFont, fm);
			underline = cellFont.getUnderline();

			if(StringUtils.isSymbolFont(cellFont.getFontName())) {
				// Symbol fonts map letters before measuring, so the measured width matches the
				// drawn glyphs.
				text = mapLetters(text, 0, text.length());
			}
		} else {
			paint.getFontMetrics(fm);
		}

		// Ascent is negative, so this is the distance from the line top to the baseline, plus any
		// super or subscript shift.
		float lineSpacing = fm.ascent * -1 + textBaseline;
		TextMeasurer tm = textMeasurer;
		tm.setPaint(paint);
		float textWidth = tm.measure(text);

		//absolute x-coordinate of the text anchor
		float xPos = posX;
		final float textHeight = fm.descent - fm.ascent + fm.leading;
		float hIndent = 0;

		// Any bit of 0x11000000 counts as centered. Centered text uses no inset and no indent.
		boolean centered = (hAlignment & 0x11000000) != 0;

		if (centered) {
			int width0 = (width >> 1);
			xPos += width0;
			linePadding = 0;
			paint.setTextAlign(Align.CENTER);
		} else if (hAlignment == 33554432) {
			if (indentLevel != 0) {
			    hIndent = scaledWidth(indentLevel, vertZoomFactor);
			}
			linePadding += hIndent;
			xPos += width - linePadding;
			paint.setTextAlign(Align.RIGHT);
		} else if (hAlignment == 67108864) {
			// repeat the text as often as it fits into the cell
			int numRepeatedStrings = (int) ((width - linePadding) / textWidth);
			if (numRepeatedStrings > 1) {
				StringBuilder sb = new StringBuilder(text.length() * numRepeatedStrings + 1);
				for (int i = numRepeatedStrings; i > 0; i--) {
					sb.append(text);
				}
				text = sb.toString();
				textWidth *= numRepeatedStrings;
			}
			// Repeated text is never wrapped.
			wrapText = false;
			xPos += linePadding;
			paint.setTextAlign(Align.LEFT);
        } else {
			if (indentLevel != 0) {
			    hIndent = scaledWidth(indentLevel, vertZoomFactor);
			}
			linePadding += hIndent;
			xPos += linePadding;
			paint.setTextAlign(Align.LEFT);
        }

        // wrap text?
		if (wrapText) {
			// Indent and the inset on both sides are removed from the wrap width.
			float clipWidth = width - hIndent - 2*inset;
			if (textWidth > clipWidth) {
				float clipHeight = height - inset;
				StringLineIterator iter = new StringLineIterator(text, paint, clipWidth);
				// Cell has to fit at least one line
				if (textHeight < clipHeight) {
					float usedHeight = 0;

					// Add one more row in case the real height in the drawings is
					// slightly higher than the measured textHeight
					String[] texts = new String[(int)(clipHeight / textHeight)+1];
					int numRows = 0;
					while (usedHeight < clipHeight && iter.hasNext()) {
						texts[numRows] = iter.nextLine();
						usedHeight += textHeight;
						numRows++;
					}

					// didn't fit all the lines, text is oversized
					if (usedHeight > clipHeight) {
						// The last row overflows, so the block is drawn from the top.
						vAlignment = 0;
					}

					// Reduce the number of rows if necessary
					if (numRows != texts.length) {
						String[] tmpTexts = new String[numRows];
						System.arraycopy(texts, 0, tmpTexts, 0, tmpTexts.length);
						texts = tmpTexts;
					}

					// Rows are already split, so wrapText is false.
					drawWrappedLines(concreteG, paint, fm, texts, posX, posY, width, height, vertZoomFactor, indentLevel, inset, hAlignment, vAlignment, lineSpacing, underline, false);
					// Wrapped text reports the cell width, not the text width.
					return width;
				} else {
					// The text does not fit even one line
					vAlignment = 0;
					// Only the first line is drawn, from the top; it is empty when the iterator
					// yields nothing.
					text = iter.hasNext() ? iter.nextLine() : "";
				}
			}
		} else if (rejectOverflow && (textWidth > width - linePadding || hAlignment == 268435456)) {
			// If the text is too long to fit into the cell, then don't display it at all.
			return -textWidth;
		}

		final float adjVertAlignment;
		// 524288 centres the line in the height, and 1048576 puts it at the bottom less half the
		// inset. Any other value draws from the top plus half the inset.
		if(vAlignment == 524288)
		{
			adjVertAlignment = (height - textHeight) / 2.f;
		} else if (vAlignment == 1048576)
		{
			adjVertAlignment = height - textHeight - inset/2f;
		} else {
			adjVertAlignment = inset/2f;
		}

		// draw text
		Rect clipBounds = clipRect;
		boolean foundClipBound = concreteG.getClipBounds(clipBounds);
		// Without a clip, the range 0 to 32767 is assumed so the visibility tests below still
		// draw.
		if(!foundClipBound) {
		    clipBounds.top = 0;
		    clipBounds.bottom = 32767;
		}
		float drawPosY = posY + adjVertAlignment;
	    // Text wholly outside the clip is not drawn, but the same width is returned.
	    if(drawPosY > clipBounds.bottom) // check for performance
	    		return textWidth;

	    if(drawPosY + textHeight < clipBounds.top)
        		return textWidth;

	    // Moves from the line top to the baseline.
	    drawPosY += lineSpacing;

		// The narrowest of three thin characters bounds how many characters can show. For example,
		// 60 px with a narrowest width of 3 gives 21 characters.
		if (!centered && textWidth > width) {
			char[] chars = MEASURE_CHARS;
			float[] widths = CHAR_WIDTHS;
			paint.getTextWidths(chars, 0, chars.length, widths);
			float minWidth = widths[0] < widths[1]
			    ? (widths[0] < widths[2] ? widths[0] : widths[2])
			    : (widths[1] < widths[2] ? widths[1] : widths[2]);
			int numCharsToDraw = (int)(width / minWidth) + 1;
            int end = text.length();
            if (numCharsToDraw >= end) {
                if (ltrTextInRtl) {
                    concreteG.drawText(text, DocUtils.distanceFloat(xPos, 0, zeroLeft), drawPosY, paint);
                } else {
                    concreteG.drawText(text, xPos, drawPosY, paint);
                }
            } else {
                // At most 1024 characters are drawn in one call.
                if (numCharsToDraw > 1024) {
                    numCharsToDraw = 1024;
                }
                int startChar;
                // Right-aligned text keeps its last characters so the visible end stays in place;
                // other alignments keep the first ones.
                if (hAlignment == 33554432) {
                    startChar = end - numCharsToDraw;
                } else {
                    startChar = 0;
                    end = numCharsToDraw;
                }
                concreteG.drawText(text, startChar, end, xPos, drawPosY, paint);
            }
		} else if (text.length() <= 1024) {
			// A left-aligned anchor is taken from the cell's right edge, and a right-aligned one
			// from the left edge plus padding, before adjustX with zeroLeft; centered text adjusts
			// its own anchor.
			if (ltrTextInRtl) {
				if (paint.getTextAlign() == Align.LEFT) {
					xPos = DocUtils.distanceFloat((float) (posX + width), 0, zeroLeft);
				} else if (paint.getTextAlign() == Align.RIGHT) {
					xPos = DocUtils.distanceFloat(posX + linePadding, 0, zeroLeft);
				} else if (paint.getTextAlign() == Align.CENTER) {
					xPos = DocUtils.distanceFloat(xPos, 0, zeroLeft);
				}
			}
			concreteG.drawText(text, xPos, drawPosY, paint);
		} else {
			concreteG.drawText(text, 0, 1024, xPos, drawPosY, paint);
		}

		if (underline != 0) {
			float strike = underlineThickness(fm);

			// Get starting x-coordinate of underline
			if (centered) {
				xPos -= textWidth/2f;
			} else if (hAlignment == 33554432) {
				xPos -= textWidth;
			}

			// styles 33 and 34 are drawn below the text only if allowed, otherwise across the cell
			if (underline == 1 || (underline == 33 && allowFormulaUnderlines)) {
				drawUnderlineBar(concreteG, paint, fm, xPos, drawPosY, textWidth, strike);
			} else if (underline == 2 || (underline == 34 && allowFormulaUnderlines)) {
				drawDoubleBar(concreteG, paint, fm, xPos, drawPosY, textWidth, strike, underlineGap(fm));
			} else {
				drawDecorationLine(concreteG, paint, fm, inset / 2f, underline,
				                   strike,
				                   underlineGap(fm),
				                   vAlignment, posX, posY, width, height);
			}
		}

		return textWidth;
	}

    /**
     * Draw a cell's text without any right-to-left position adjustment.
     * 
     * @param concreteG the canvas 
     * @param text the string
     * @param cellFont the font
     * @param vertZoomFactor the vertical zoom factor
     * @param indentLevel the indentation
     * @param inset the inset
     * @param hAlignment the alignment
     * @param vAlignment the vertical alignment
     * @param posX the x position
     * @param posY the y position
     * @param width the width
     * @param height the height
     * @param wrapText true if text should be wrapped
     * @param rejectOverflow true if nothing is drawn when the text is too wide
     * @param allowFormulaUnderlines true if underline styles 33 and 34 are drawn below the text
     * @return the text width
     */
    public static float drawCellTextDecorated(Canvas concreteG,
                                              Paint paint, 
                                              String text,
                                              CellFont cellFont,
                                              float vertZoomFactor,
                                              int indentLevel, 
                                              float inset, 
                                              int hAlignment,
                                              int vAlignment, 
                                              int posX, 
                                              int posY, 
                                              int width, 
                                              int height,
                                              boolean wrapText, 
                                              boolean rejectOverflow, 
                                              boolean allowFormulaUnderlines)
    {

        FontMetrics fm = fontMetrics;
        float textBaseline = 0;
        float linePadding = inset;
        byte underline = 0;

        if (cellFont != null) {
            applyFont(paint, cellFont, vertZoomFactor);
            paint.getFontMetrics(fm);

            textBaseline = baselineOffset(cellFont, fm);
            underline = cellFont.getUnderline();
            if(StringUtils.isSymbolFont(cellFont.getFontName())) {
				text = mapLetters(text, 0, text.length());
			}
        } else {
            paint.getFontMetrics(fm);
        }
        float minimumBaseliningHeight = fm.ascent * -1;
        float lineSpacing = minimumBaseliningHeight + textBaseline;

        TextMeasurer textMeasurer = CellRenderer.textMeasurer;
        textMeasurer.setPaint(paint);
        float textWidth = textMeasurer.measure(text);
        // Holds the text anchor: the cell middle, the right edge less padding, or the left edge
        // plus padding.
        float cellLeftEdgeX = posX; // absolute left X of cell
        final float textHeight = fm.descent - fm.ascent + fm.leading;
        float hIndent = 0;

        boolean centered = (hAlignment & 0x11000000) != 0;
        if (centered) { // CASE: Center Aligned
            int width0 = (width >> 1);
            cellLeftEdgeX += width0;
            linePadding = 0;
            paint.setTextAlign(Align.CENTER);
        } else if (hAlignment == 33554432) { // CASE: Right Aligned
            if (indentLevel != 0) {
                hIndent = scaledWidth(indentLevel, vertZoomFactor);
            }
            linePadding += hIndent;
            cellLeftEdgeX += width - linePadding;
            paint.setTextAlign(Align.RIGHT);
        } else if (hAlignment == 67108864) { // CASE: Repeat
            // Repeat only even multiples of the cell width
            int numRepeatedStrings = (int) ((width - linePadding) / textWidth);
            if (numRepeatedStrings > 1) {
                StringBuilder sb = new StringBuilder(text.length() * numRepeatedStrings + 1);
                for (int i = numRepeatedStrings; i > 0; i--) {
                    sb.append(text);
                }
                text = sb.toString();
                textWidth *= numRepeatedStrings;
            }
            wrapText = false;
            cellLeftEdgeX += linePadding;
            paint.setTextAlign(Align.LEFT);
        } else { // CASE: General Alignment - General Alignment 에서는 숫자는 right_aligned, 텍스트는 left_aligned 하다.
            // Only indent if specified
            if (indentLevel != 0) {
                // Indent for left aligned
                hIndent = scaledWidth(indentLevel, vertZoomFactor);
            }
            linePadding += hIndent;
            cellLeftEdgeX += linePadding;
            paint.setTextAlign(Align.LEFT);
        }
        String clipString = text;

        if (wrapText) {
            float clipWidth = width - hIndent - 2 * inset;
            if (textWidth > clipWidth) {
                float clipHeight = height - inset;
                StringLineIterator iter = new StringLineIterator(clipString, paint, clipWidth);

                if (textHeight < clipHeight) {
                    float usedHeight = 0;
                    String[] texts = new String[(int) (clipHeight / textHeight) + 1];
                    int numRows = 0;
                    while (usedHeight < clipHeight && iter.hasNext()) {
                        texts[numRows] = iter.nextLine();
                        usedHeight += textHeight;
                        numRows++;
                    }
                    // didn't fit all the lines, text is oversized
                    if (usedHeight > clipHeight) {
                        vAlignment = 0;
                    }
                    // Reduce the number of rows if necessary
                    if (numRows != texts.length) {
                        String[] tmpTexts = new String[numRows];
                        System.arraycopy(texts, 0, tmpTexts, 0, tmpTexts.length);
                        texts = tmpTexts;
                    }
                    drawWrappedLines(concreteG,
                                     paint,
                                     fm,
                                     texts,
                                     posX,
                                     posY,
                                     width,
                                     height,
                                     vertZoomFactor,
                                     indentLevel,
                                     inset,
                                     hAlignment,
                                     vAlignment,
                                     lineSpacing,
                                     underline,
                                     false);
                    return width;
                } else {
                    vAlignment = 0;
                    clipString = iter.hasNext() ? iter.nextLine() : "";
                }
            }
        } else if (rejectOverflow && (textWidth > width - linePadding || hAlignment == 268435456)) {
            return -textWidth;
        }
        // clip height
        final float adjVertAlignment;

        if(vAlignment == 524288) { // adjusts vertical align
            adjVertAlignment = (height - textHeight) / 2f;

        } else if (vAlignment == 1048576) {
            adjVertAlignment = height - textHeight - inset/2f;

        } else {
            adjVertAlignment = inset/2f;
        }

        Rect clipBounds = clipRect;
        if (!concreteG.getClipBounds(clipBounds)) {
            clipBounds.top = 0;
            clipBounds.bottom = 32767;
        }
        float drawPosY = posY + adjVertAlignment;
        if (drawPosY > clipBounds.bottom || drawPosY + textHeight < clipBounds.top) {
            return textWidth;
        }

        // text OK, draw the string
        drawPosY += lineSpacing;
        final float drawPosX = cellLeftEdgeX;

        if (!centered && textWidth > width) {
            char[] chars = MEASURE_CHARS;
            float[] widths = CHAR_WIDTHS;
            paint.getTextWidths(chars, 0, chars.length, widths);
            float minWidth = widths[0] < widths[1]
                ? (widths[0] < widths[2] ? widths[0] : widths[2])
                : (widths[1] < widths[2] ? widths[1] : widths[2]);
            int numCharsToDraw = (int) (width / minWidth) + 1;
            int end = clipString.length();
            // No right-to-left adjustment is made in this method.
            if (numCharsToDraw >= end) {
                concreteG.drawText(clipString, drawPosX, drawPosY, paint);
            } else {
                if (numCharsToDraw > 1024) {
                    numCharsToDraw = 1024;
                }
                int startChar;
                if (hAlignment == 33554432) {
                    startChar = end - numCharsToDraw;
                } else {
                    startChar = 0;
                    end = numCharsToDraw;
                }
                concreteG.drawText(clipString, startChar, end, drawPosX, drawPosY, paint);
            }
        } else if(clipString.length() <= 1024) {
            concreteG.drawText(clipString, drawPosX, drawPosY, paint);
        } else {
            concreteG.drawText(clipString, 0, 1024, drawPosX, drawPosY, paint);
        }

        if (underline != 0) {
            float strike = underlineThickness(fm);
            // Get starting x-coordinate for underline
            if (centered) {
                cellLeftEdgeX -= textWidth / 2f;
            } else if (hAlignment == 33554432) {
                cellLeftEdgeX -= textWidth;
            }

            // styles 33 and 34 are drawn below the text only if allowed, otherwise across the cell
            if (underline == 1 || (underline == 33 && allowFormulaUnderlines)) {
                drawUnderlineBar(concreteG,
                                 paint,
                                 fm,
                                 cellLeftEdgeX,
                                 drawPosY,
                                 textWidth,
                                 strike);
            } else if (underline == 2 || (underline == 34 && allowFormulaUnderlines)) {
                float gap = underlineGap(fm);
                drawDoubleBar(concreteG,
                              paint,
                              fm,
                              cellLeftEdgeX,
                              drawPosY,
                              textWidth, 
                              strike, 
                              gap);
            } else {
                drawDecorationLine(concreteG,
                                   paint,
                                   fm,
                                   inset / 2f,
                                   underline,
                                   strike, 
                                   underlineGap(fm),
                                   vAlignment, 
                                   posX, 
                                   posY, 
                                   width, 
                                   height);
            }
        }
        return textWidth;
    }

    /**
     * Draw a cell's text; both values of ltrTextInRtl draw at the same position.
     *
     * @return the text width, the cell width if the text was wrapped, or the negative text width if
     * rejectOverflow is set and the text does not fit
     */
    public static float drawCellTextPlain(Canvas concreteG,
                                          Paint paint,
                                          String text,
                                          CellFont cellFont,
                                          float vertZoomFactor,
                                          int indentLevel,
                                          float inset,
                                          int hAlignment,
                                          int vAlignment,
                                          int posX,
                                          int posY,
                                          int width,
                                          int height,
                                          boolean wrapText,
                                          boolean rejectOverflow,
                                          boolean allowFormulaUnderlines,
                                          boolean ltrTextInRtl)
    {
        final FontMetrics fm = fontMetrics;
        float textBaseline = 0;
        float linePadding = inset;
        byte underline = 0;

        if (cellFont != null) {
            applyFont(paint, cellFont, vertZoomFactor);
            paint.getFontMetrics(fm);
            textBaseline = baselineOffset(cellFont, fm);
            underline = cellFont.getUnderline();

            if(StringUtils.isSymbolFont(cellFont.getFontName())) {
                text = mapLetters(text, 0, text.length());
            }
        } else {
            paint.getFontMetrics(fm);
        }

        float lineSpacing = fm.ascent * -1 + textBaseline;
        TextMeasurer tm = textMeasurer;
        tm.setPaint(paint);
        float textWidth = tm.measure(text);

        float xPos = posX;
        final float textHeight = fm.descent - fm.ascent + fm.leading;
        float hIndent = 0;

        boolean centered = (hAlignment & 0x11000000) != 0;

        if (centered) {
            xPos += (width >> 1);
            linePadding = 0;
            paint.setTextAlign(Align.CENTER);
        } else if (hAlignment == 33554432) {
            if (indentLevel != 0) {
                hIndent = scaledWidth(indentLevel, vertZoomFactor);
            }
            linePadding += hIndent;
            xPos += width - linePadding;
            paint.setTextAlign(Align.RIGHT);
        } else if (hAlignment == 67108864) {
            // repeat the text as often as it fits into the cell
            int numRepeatedStrings = (int) ((width - linePadding) / textWidth);
            if (numRepeatedStrings > 1) {
                StringBuilder sb = new StringBuilder(text.length() * numRepeatedStrings + 1);
                for (int i = numRepeatedStrings; i > 0; i--) {
                    sb.append(text);
                }
                text = sb.toString();
                textWidth *= numRepeatedStrings;
            }
            wrapText = false;
            xPos += linePadding;
            paint.setTextAlign(Align.LEFT);
        } else {
            if (indentLevel != 0) {
                hIndent = scaledWidth(indentLevel, vertZoomFactor);
            }
            linePadding += hIndent;
            xPos += linePadding;
            paint.setTextAlign(Align.LEFT);
        }

        if (wrapText) {
            float clipWidth = width - hIndent - 2 * inset;
            if (textWidth > clipWidth) {
                float clipHeight = height - inset;
                StringLineIterator iter = new StringLineIterator(text, paint, clipWidth);
                if (textHeight < clipHeight) {
                    float usedHeight = 0;
                    String[] texts = new String[(int) (clipHeight / textHeight) + 1];
                    int numRows = 0;
                    while (usedHeight < clipHeight && iter.hasNext()) {
                        texts[numRows] = iter.nextLine();
                        usedHeight += textHeight;
                        numRows++;
                    }
                    if (usedHeight > clipHeight) {
                        vAlignment = 0;
                    }
                    if (numRows != texts.length) {
                        String[] tmpTexts = new String[numRows];
                        System.arraycopy(texts, 0, tmpTexts, 0, tmpTexts.length);
                        texts = tmpTexts;
                    }
                    drawWrappedLines(concreteG, paint, fm, texts, posX, posY, width, height, vertZoomFactor, indentLevel, inset, hAlignment, vAlignment, lineSpacing, underline, false);
                    return width;
                } else {
                    vAlignment = 0;
                    text = iter.hasNext() ? iter.nextLine() : "";
                }
            }
        } else if (rejectOverflow && (textWidth > width - linePadding || hAlignment == 268435456)) {
            return -textWidth;
        }

        final float adjVertAlignment;
        if (vAlignment == 524288) {
            adjVertAlignment = (height - textHeight) / 2.f;
        } else if (vAlignment == 1048576) {
            adjVertAlignment = height - textHeight - inset / 2f;
        } else {
            adjVertAlignment = inset / 2f;
        }

        Rect clipBounds = clipRect;
        if (!concreteG.getClipBounds(clipBounds)) {
            clipBounds.top = 0;
            clipBounds.bottom = 32767;
        }
        float drawPosY = posY + adjVertAlignment;
        if (drawPosY > clipBounds.bottom || drawPosY + textHeight < clipBounds.top) {
            return textWidth;
        }
        drawPosY += lineSpacing;

        if (!centered && textWidth > width) {
            char[] chars = MEASURE_CHARS;
            float[] widths = CHAR_WIDTHS;
            paint.getTextWidths(chars, 0, chars.length, widths);
            float minWidth = widths[0] < widths[1]
                ? (widths[0] < widths[2] ? widths[0] : widths[2])
                : (widths[1] < widths[2] ? widths[1] : widths[2]);
            int numCharsToDraw = (int) (width / minWidth) + 1;
            int end = text.length();
            if (numCharsToDraw >= end) {
                if (ltrTextInRtl) {
                    concreteG.drawText(text, xPos, drawPosY, paint);
                } else {
                    concreteG.drawText(text, xPos, drawPosY, paint);
                }
            } else {
                if (numCharsToDraw > 1024) {
                    numCharsToDraw = 1024;
                }
                int startChar;
                if (hAlignment == 33554432) {
                    startChar = end - numCharsToDraw;
                } else {
                    startChar = 0;
                    end = numCharsToDraw;
                }
                concreteG.drawText(text, startChar, end, xPos, drawPosY, paint);
            }
        } else if (text.length() <= 1024) {
            if (ltrTextInRtl) {
                concreteG.drawText(text, xPos, drawPosY, paint);
            } else {
                concreteG.drawText(text, xPos, drawPosY, paint);
            }
        } else {
            concreteG.drawText(text, 0, 1024, xPos, drawPosY, paint);
        }

        if (underline != 0) {
            float strike = underlineThickness(fm);
            if (centered) {
                xPos -= textWidth / 2f;
            } else if (hAlignment == 33554432) {
                xPos -= textWidth;
            }

            if (underline == 1 || (underline == 33 && allowFormulaUnderlines)) {
                drawUnderlineBar(concreteG, paint, fm, xPos, drawPosY, textWidth, strike);
            } else if (underline == 2 || (underline == 34 && allowFormulaUnderlines)) {
                drawDoubleBar(concreteG, paint, fm, xPos, drawPosY, textWidth, strike, underlineGap(fm));
            } else {
                drawDecorationLine(concreteG, paint, fm, inset / 2f, underline, strike, underlineGap(fm),
                                   vAlignment, posX, posY, width, height);
            }
        }

        return textWidth;
    }

    /**
     * Reads the specified pattern bitmap and returns it. 
     * 
     * @param patternNumber the number of the pattern that should be loaded
     * 
     * @return the pattern bitmap.
     */
    public static Bitmap loadPatternBitmap(byte patternNumber) {
    	// A slot is reloaded when it is empty or its bitmap was recycled. Numbers outside 0 to 49
    	// throw.
    	if(patternBitmaps[patternNumber] == null || patternBitmaps[patternNumber].isRecycled()) {
	        InputStream is = PatternFillEffect.class.getResourceAsStream("/com/tf/xcom/control/images/pattern" + patternNumber + ".bmp");
	        if (is != null) {
	            try {
	                // available() is taken as the whole resource size and read in one call.
	                int size = is.available();
	                byte[] buffer = new byte[size];
	                is.read(buffer);
	                
	                ImageSizeProbe imageProbe = new ImageSizeProbe(RoBinary.createByteArrayBinary(buffer), 6);
			        BitmapDrawable drawable = (BitmapDrawable) ImageManager.getDefault().get(imageProbe, null);
			        // Without a decoded drawable the slot stays empty and null is returned; load
			        // errors are logged and also yield null.
			        if(drawable!=null) {
			        	patternBitmaps[patternNumber] = drawable.getBitmap();
			        }
			        imageProbe.close();
	            } catch (Throwable th) {
	                CategoryLog.error(LogCategory.CALC, th.getMessage(), th);
	            } finally {
	                try {
	                    is.close();
	                } catch (IOException e) {
	                	CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
	                }
	            }
	        }
    	}
        return patternBitmaps[patternNumber];
    }

    /**
     * Draw a cell's rich text line.
     * @param canvas the canvas
     * @param line the text line
     * @param defaultCellFont the font
     * @param colorPal the color palette
     * @param vertZoomFactor the vertical zoom factor
     * @param indentLevel the indentation
     * @param inset the inset
     * @param hAlignment the alignment
     * @param vAlignment the vertical alignment
     * @param posX the x position
     * @param posY the y position
     * @param width the width
     * @param height the height
     * @param wrapText true if text should be wrapped
     * @param rejectOverflow true if nothing is drawn when the text is too wide
     * @return the line width, the cell width if the line was wrapped, or the negative line width if
     * rejectOverflow is set and the line does not fit
     */
    public static float drawTextBlock(Canvas canvas, Paint paint, TextLine line,
                                    CellFont defaultCellFont, ColorPalette colorPal,
                                    float vertZoomFactor, int indentLevel, float inset,
                                    int hAlignment, int vAlignment, int posX, int posY, int width,
                                    int height, boolean wrapText, boolean rejectOverflow) {

        float lineWidth = line.getWidth();
        float lineHeight = line.getHeight();

        // calculate indentation
        HAlign textAlign;
        float hIndent = 0;
        float hPadding = inset; // additional horizontal space between border and first text character 

        if ((hAlignment & 0x11000000) != 0) { // CASE: Center Aligned
            textAlign = HAlign.CENTER;
            hPadding = 0;

        } else if (hAlignment == 33554432) { // CASE: Right Aligned
            if (indentLevel != 0) {
                hIndent = scaledWidth(indentLevel, vertZoomFactor); // Indent for Right Aligned
                hPadding += hIndent;
            }
            textAlign = HAlign.RIGHT;

        } else { // CASE: other alignments are drawn left aligned
            if (indentLevel != 0) { // Indent for left aligned
                hIndent = scaledWidth(indentLevel, vertZoomFactor);
                hPadding += hIndent;
            }
            textAlign = HAlign.LEFT;
        }

        if (wrapText) {
            float clipWidth = width - hIndent - 2 * inset;
            if (lineWidth > clipWidth) {
                float clipHeight = height - inset;
                LineBreakIterator lineBreaker = lineWrapper;
                lineBreaker.begin(line, clipWidth);
                // Cell has to fit at least one line
                if (lineHeight < clipHeight) {
                    int usedHeight = 0;
                    ArrayList lines = new ArrayList((int) (clipHeight / lineHeight) + 1);
                    while (usedHeight < clipHeight && lineBreaker.hasNext()) {
                        TextLine newLine = lineBreaker.nextLine();
                        usedHeight += newLine.getHeight();
                        lines.add(newLine);
                    }
                    // Rows are already broken, so wrapText is false. A block taller than the clip
                    // height is drawn from the top.
                    drawTextRuns(canvas, paint, lines, defaultCellFont, colorPal, vertZoomFactor, indentLevel, inset,
                                 hAlignment, usedHeight > clipHeight ? 0 : vAlignment, posX, posY, width, height, false);
                    return width;
                }
                // The text does not fit even one line - display only the first line
                vAlignment = 0;
                // Only the first broken line is drawn. The unbroken line stays when the breaker
                // yields nothing.
                if (lineBreaker.hasNext()) {
                    line = lineBreaker.nextLine();
                }
            }
        } else if (rejectOverflow && (lineWidth > width - hPadding || hAlignment == 268435456)) {
            // text is too long and mustn't be truncated
            return -lineWidth;
        }
        
        // Calculate start y
        final float startY;
        if(vAlignment == 524288) {
            startY = (height - lineHeight) / 2f;
        }
        else if (vAlignment == 1048576) {
            startY = height - lineHeight - inset / 2f;
        }
        else {
            startY = inset / 2f;
        }
        
        // draw text
        Rect clipBounds = clipRect;
        boolean foundClipBound = canvas.getClipBounds(clipBounds);
        if(!foundClipBound) {
            clipBounds.top = 0;
            clipBounds.bottom = 32767;
        }

        // check for performance
        if ((startY + posY > clipBounds.bottom) // line start is below clip bounds 
                || (startY + posY + lineHeight < clipBounds.top)) { // line end is above clip bounds 
            return lineWidth;
        }

        float lineTop = startY + posY;
        // The x value is the cell left plus the alignment offset, and the y value is the baseline
        // of the line.
        drawLineRuns(canvas, line, colorPal, textAlign.getOffset(width, lineWidth, hPadding) + posX,
                     line.getBaseline() + lineTop, width, textAlign.code);
        
        // Only styles 33 and 34 come from the default font here; styles 1 and 2 are drawn per run
        // in drawLineRuns.
        byte underline = (defaultCellFont != null) ? defaultCellFont.getUnderline() : 0;
        if (underline == 33 || underline == 34) {
            FontMetrics fm = fontMetrics;
            paint.getFontMetrics(fm);
            float strike = underlineThickness(fm);
            drawDecorationLine(canvas, paint, fm, inset/2, underline, strike, underlineGap(fm), vAlignment, posX, posY, width, height);
        }
        
        return lineWidth;
    }

    /**
     * Compute half ascent.
     * @param fm
     * @return a negative number, half of the ascent
     */
    static float halfAscent(FontMetrics fm) {
        return fm.ascent * 0.5f;
    }
    
    static final float lineHeightBelow(FontMetrics fm) {
        return fm.descent + fm.leading;
    }

    /**
     * A quarter of the space below the baseline, at least 1. For example, descent 8 and leading 0
     * gives 2.
     */
    static float underlineThickness(FontMetrics fm) {
        final float height = fm.descent + fm.leading;
        return Math.max(1f, height * 0.25f);
    }

	/**
	 * 40 percent of the space below the baseline, at least 2. For example, 8 gives 3.2.
	 */
	static float underlineGap(FontMetrics fm) {
	    return Math.max(2f, (fm.descent + fm.leading) * 0.4f);
	}

    /**
     * 90 percent of the space below, capped so the bar stays within twice that space. For example,
     * 8 with thickness 2 gives 7.2.
     */
    static float superscriptOffset(FontMetrics fm, float underlineThickness) {
        float delta = lineHeightBelow(fm);
        float max = delta * 2;

        delta *= 0.9f;

        return delta + underlineThickness > max ? max - underlineThickness : delta;
    }

    static float subscriptOffset(FontMetrics fm, float underlineThickness, float gap) {
        float delta = lineHeightBelow(fm);
        // height of both bars and the gap between them
        float min = underlineThickness + underlineThickness + gap;
        // If two bars and the gap fit, the offset grows by the spare room; otherwise it is 2 less.
        // For example, 8, thickness 2 and gap 3.2 give 8.8.
        delta = min < delta ? delta + (delta - min) : delta - 2;
        return delta;
    }

    /**
     * Creates the path effect for a dash style. Each dash is scaled by the zoom factor; dashes of
     * length 0 or less are at least 0.3 pixels long.
     * 
     * @param dashStyle
     *            the dash style
     * @param zoomFactor
     *            the zoom factor
     * @return the path effect, or null for an unknown style
     */
    private static PathEffect createDashEffect(int dashStyle, float zoomFactor) {
        // Each entry is multiplied by the zoom. For example, style 3 at zoom 2 gives dashes of 6,
        // 2, 2, 2.
        int[] patterns = null;
        switch(dashStyle) {
	        case 1: patterns = new int[] {3, 1}; break;
	        case 2: patterns = new int[] {1, 1}; break;
	        case 3: patterns = new int[] {3, 1, 1, 1}; break;
	        case 4: patterns = new int[] {3, 1, 1, 1, 1, 1}; break;
	        case 5: patterns = new int[] {1, 3}; break;
	        case 6: patterns = new int[] {4, 3}; break;
	        case 7: patterns = new int[] {8, 3}; break;
	        case 8: patterns = new int[] {4, 3, 1, 3}; break;
	        case 9: patterns = new int[] {8, 3, 1, 3}; break;
	        case 10: patterns = new int[] {8, 3, 1, 3, 1, 3}; break;
	        case 12: patterns = new int[] {2, 1};break;
	        // Unknown styles give null, which draws a solid line; style 11 is handled below.
	        default: patterns = null; break;
        }
        PathEffect dashEffect;
        if (patterns != null) {
            float[] pattern = new float[patterns.length];
            for (int i = 0; i < pattern.length; i++) {
                int patternUnscaled = patterns[i];
                if (patternUnscaled <= 0) {
                    pattern[i] = Math.max(0.3f, 0.01f * zoomFactor);
                } else {
                    pattern[i] = (float) patternUnscaled * zoomFactor;
                }
            }
            dashEffect = new DashPathEffect(pattern, 0);
        } else if(dashStyle == 11){
            // this style stamps a path instead of dashes
            Path path = new Path();

            // Style 11 stamps this outline every 6 units along the line, rotated to follow its
            // direction.
            path.moveTo(1, 0);
            path.lineTo(0, 1);
            path.lineTo(6, 1);
            path.lineTo(6, 0);
            path.lineTo(4, 0);
            path.lineTo(4, -1);
            path.lineTo(0, -1);
            path.lineTo(0, 0);
            path.lineTo(1, 0);

            path.moveTo(6, 0);
            path.lineTo(7, 0);
            path.lineTo(7, 1);
            path.lineTo(9, 1);
            path.lineTo(9, 0);
            path.lineTo(8, 0);
            path.lineTo(8, -1);
            path.lineTo(6, -1);
            path.lineTo(6, 0);

            float advance = 6;
            dashEffect = new PathDashPathEffect(path, advance, 0, PathDashPathEffect.Style.ROTATE);
        }
        else {
            dashEffect = null;
        }
        return dashEffect;
    }

    public static float minStrokeWidth(Paint paint, float zoom) {
        // For example, zoom 1 and an "M" 20 wide gives max(3, 4) = 4.
        return Math.max(3 * zoom, 0.2f * paint.measureText("M"));
    }

    public static void drawBorderLine(Canvas canvas,
                                      Paint paint,
                                      int lineStyle,
                                      int startX,
                                      int startY,
                                      int endX,
                                      int endY)
    {
        // Reset first so unlisted styles draw a solid 1 px line.
        paint.setStrokeWidth(1.f);
        paint.setPathEffect(null);

        switch (lineStyle) {
            // Stroke width 0 is a hairline, one pixel wide at any scale.
            case 1: paint.setStrokeWidth(0.f); paint.setPathEffect(null); break;
            case 2: paint.setStrokeWidth(2.f); paint.setPathEffect(null); break;
            case 3: paint.setStrokeWidth(3.f); paint.setPathEffect(null); break;
            case 10: paint.setStrokeWidth(1.f); paint.setPathEffect(null); break;
            case 17: paint.setStrokeWidth(1.f); paint.setPathEffect(createDashEffect(2, 2.f)); break;
            case 25: paint.setStrokeWidth(1.f); paint.setPathEffect(createDashEffect(12, 2.f)); break;
            case 33: paint.setStrokeWidth(1.f); paint.setPathEffect(createDashEffect(1, 2.f)); break;
            case 42: paint.setStrokeWidth(2.f); paint.setPathEffect(createDashEffect(7, 2.f)); break;
            case 49: paint.setStrokeWidth(1.f); paint.setPathEffect(createDashEffect(3, 2.f)); break;
            case 50: paint.setStrokeWidth(2.f); paint.setPathEffect(createDashEffect(3, 2.f)); break;
            case 57: paint.setStrokeWidth(1.f); paint.setPathEffect(createDashEffect(4, 2.f)); break;
            case 58: paint.setStrokeWidth(2.f); paint.setPathEffect(createDashEffect(4, 2.f)); break;
            case 66: paint.setStrokeWidth(2.f); paint.setPathEffect(createDashEffect(11, 2.f)); break;
            default: paint.setPathEffect(null); break;
        }

        // style 10 is drawn as two lines, one pixel on each side
        if (lineStyle == 10) {
            if (startX == endX) {
                canvas.drawLine(startX - 1, startY, endX - 1, endY, paint);
                canvas.drawLine(startX + 1, startY, endX + 1, endY, paint);
            } else {
                canvas.drawLine(startX, startY - 1, endX, endY - 1, paint);
                canvas.drawLine(startX, startY + 1, endX, endY + 1, paint);
            }
        } else {
            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        // The path effect is cleared so later strokes are not dashed; the stroke width stays as
        // set.
        paint.setPathEffect(null);

    }

	/**
	 * Draws the bars of underline styles 33 and 34 across the whole cell width.
	 */
	public static void drawDecorationLine(Canvas g,
	                                      Paint paint,
	                                      FontMetrics fontMetrics,
	                                      float inset,
	                                      byte underline,
	                                      float lineThickness,
	                                      float gap,
	                                      int vAlignment,
	                                      int posX,
	                                      int posY,
	                                      int width,
	                                      int height) {
        // Bars span the cell less inset on both sides.
        float lineWidth = width - 2 * inset;
	
	    // Computes a y position from vAlignment; any other value leaves posY unchanged.
	    if (vAlignment == 524288)
	        posY += (height - fontMetrics.descent - fontMetrics.leading + fontMetrics.ascent) / 2f + (fontMetrics.leading - fontMetrics.ascent);
	    else if (vAlignment == 0)
	        posY += fontMetrics.leading - fontMetrics.ascent + inset;
	    else if (vAlignment == 1048576)
	        posY += height - inset - fontMetrics.descent;
	
        paint.setStyle(Style.FILL);
	
        // Style 33 draws one bar and 34 draws two; other styles draw nothing.
        if (underline == 33) {
            int x1 = (int) (posX + inset);
            int y1 = (int) (posY + superscriptOffset(fontMetrics, lineThickness));
            g.drawRect(x1, y1, x1 + lineWidth, y1 + lineThickness, paint);
        } else if (underline == 34) {
            int x1 = (int) (posX + inset);
            int y1 = (int) (posY + subscriptOffset(fontMetrics, lineThickness, gap));
            g.drawRect(x1, y1, x1 + lineWidth, y1 + lineThickness, paint);
            // The second bar lies one gap above the first.
            int y2 = (int) (y1 - gap);
            g.drawRect(x1, y2, x1 + lineWidth, y2 + lineThickness, paint);
        }
    }
	
    /**
     * Draws lines of a cell's text.
     * 
     * @param concreteG : canvas for drawing.
     * @param text : lines to draw
     * @param cellFont : CellFont, may be null.
     * @param vertZoomFactor : zoom factor
     * @param indentLevel : indent level
     * @param inset : padding from cell border
     * @param hAlignment : horizontal text alignment
     * @param vAlignment : vertical text alignment
     * @param posX : absolute text-box position x
     * @param posY : absolute text-box position y
     * @param width : text-box width
     * @param height : text-box height
     * @param wrapText : true means text-wrap
     */
    public static void drawStringLines(Canvas concreteG, 
                                Paint paint, 
                                String[] text, 
                                CellFont cellFont, 
                                float vertZoomFactor,
                                int indentLevel, 
                                float inset, 
                                int hAlignment, 
                                int vAlignment, 
                                int posX, 
                                int posY, 
                                int width,
                                int height, 
                                boolean wrapText
    ) {
        float textBaseline = 0;
        byte underline = 0;
        FontMetrics fm = fontMetrics;

        if (cellFont != null) {
            applyFont(paint, cellFont, vertZoomFactor);
            paint.getFontMetrics(fm);
            textBaseline = baselineOffset(cellFont, fm);
            underline = cellFont.getUnderline();
            if(StringUtils.isSymbolFont(cellFont.getFontName()))
            {
                // map latin letters in place in array
                for (int i = 0; i < text.length; i++) {
                	text[i] = mapLetters(text[i], 0, text[i].length());
				}
            }
        } else {
            paint.getFontMetrics(fm);
        }
        float startY = textBaseline + fm.ascent * -1;

        drawWrappedLines(concreteG,
                         paint,
                         fm,
                         text,
                         posX,
                         posY,
                         width,
                         height,
                         vertZoomFactor,
                         indentLevel,
                         inset,
                         hAlignment,
                         vAlignment,
                         startY,
                         underline,
                         wrapText);
    }

    public static void drawTextRuns(Canvas canvas, Paint paint, AbstractList lines, CellFont defaultCellFont, ColorPalette colorPal, float vertZoomFactor, int indentLevel, float inset, int hAlignment, int vAlignment, int posX, int posY, int width, int height, boolean wrapText) {
        
        float textHeight = 0;
        float textX = 0;
        HAlign hAlign;
        float hPadding;

        if ((hAlignment & 0x11000000) != 0) { // CASE: Center Aligned
        		hAlign = HAlign.CENTER;
        		hPadding = 0;
        		textX = 0;
        } else {
        		// Indent applies to left and right alignment only; centered lines get neither
        		// indent nor inset.
        		if (indentLevel != 0) {
        		    textX = scaledWidth(indentLevel, vertZoomFactor);
                    hPadding = textX + inset;
        		} else {
        			hPadding = inset;
        		}
        		hAlign = hAlignment == 33554432 ? HAlign.RIGHT : HAlign.LEFT;
        }

        int size;
        if (wrapText) {
            float clipWidth = width - textX - 2 * inset;
            
            LineBreakIterator lineBreaker = lineWrapper;
            lineBreaker.startWith(paint);
            textHeight = 0;
            for (int i = 0; i < lines.size(); ++i) {
                TextLine line = (TextLine) lines.get(i);
                float lineWidth = line.getWidth();

                if (lineWidth > clipWidth) 
                {
                    // A line that is too wide is replaced by its first piece, and the remaining
                    // pieces are inserted right after it. This changes the caller's list, which
                    // must support set and add.
                    lineBreaker.restart(line, clipWidth);
                    if (lineBreaker.hasNext())
                    {
                        TextLine newLine = lineBreaker.nextLine();
                        textHeight += newLine.getHeight();
                        lines.set(i, newLine);
                        while (lineBreaker.hasNext()) {
                            newLine = lineBreaker.nextLine();
                            textHeight += newLine.getHeight();
                            // The pre-increment moves i onto each inserted piece, so pieces are
                            // not broken again.
                            lines.add(++i, newLine);
                        }
                    }
                } else {
                	textHeight += line.getHeight();
                }
            }
            size = lines.size();
            // oversized text is drawn from the top
            vAlignment = textHeight > height - inset ? 0 : vAlignment;
        } else {
            size = lines.size();
            for (int i = size - 1; i >= 0; --i) {
                TextLine line = (TextLine) lines.get(i);
                textHeight += line.getHeight();
            }
        }
        
        float startY;
        
        //top, center, bottom
        if(vAlignment == 524288)
        		startY = (height - textHeight) / 2f;
        else if (vAlignment == 1048576)
        		startY = (height - textHeight) - inset / 2f;
        else
        		startY = inset / 2f;
        
        // clip bound
        Rect clipBounds = clipRect;
        boolean foundClipBound = canvas.getClipBounds(clipBounds);
        if(!foundClipBound) {
            clipBounds.top = 0;
            clipBounds.bottom = 32767;
        }

        float lineY = posY + startY;
        // check for performance
        if (!(lineY > clipBounds.bottom) && !(lineY + textHeight < clipBounds.top))
        {
        	for (int i = 0; i < size; i++) {
        		TextLine line = (TextLine)lines.get(i);
        		drawLineRuns(canvas, line, colorPal, posX + hAlign.getOffset(width, line.getWidth(), hPadding), lineY + line.getBaseline(), width, hAlign.code);
        		lineY += line.getHeight();
			}
        	
            byte underline = (defaultCellFont != null) ? defaultCellFont.getUnderline() : 0;
            if (underline == 33 || underline == 34) {
                FontMetrics fm = fontMetrics;
                paint.getFontMetrics(fm);
                float strike = underlineThickness(fm);
                // defaultCellFont is non-null here because underline is 0 without it.
                paint.setColor(colorPal.getColor(defaultCellFont.getColorIndex()));
                drawDecorationLine(canvas, paint, fm, inset/2, underline, strike, underlineGap(fm), vAlignment, posX, posY, width, height);
            }
		}
    }


	/**
	 * Draws prepared lines, one per textHeight step. With wrapText set, lines wider than the wrap
	 * width are split again first.
	 */
	private static void drawWrappedLines(Canvas concreteG,
										 Paint paint,
										 FontMetrics fm,
										 String[] text,
										 int posX,
										 int posY,
										 int width,
										 int height,
										 float vertZoomFactor,
										 int indentLevel,
										 float inset,
										 int hAlignment,
										 int vAlignment,
										 float lineSpacing,
										 byte underline,
										 boolean wrapText)
	{
        float cellLeftEdgeX = posX;
        final float lineHeight = fm.descent - fm.ascent + fm.leading;

        float linePadding = inset;
        float hIndent = 0;
        boolean centered = (hAlignment & 0x11000000) != 0;
        if (centered) { // CASE: Center Aligned
            int width0 = (width >> 1);
            cellLeftEdgeX += width0;
            paint.setTextAlign(Align.CENTER);

        } else if (hAlignment == 33554432) {
            if (indentLevel != 0) {
                hIndent = scaledWidth(indentLevel, vertZoomFactor); // Indent for Right Aligned
            }
            linePadding += hIndent;
            cellLeftEdgeX += width - linePadding;
            paint.setTextAlign(Align.RIGHT);
        } else { // CASE: other alignments are drawn left aligned
            if (indentLevel != 0) {
                hIndent = scaledWidth(indentLevel, vertZoomFactor); // Indent for left aligned
            }
            linePadding += hIndent;
            cellLeftEdgeX += linePadding;
            paint.setTextAlign(Align.LEFT);
        }

        if (wrapText) {
            float clipWidth = width - hIndent - 2 * inset; // trim space for indent

            StringLineIterator textIter = new StringLineIterator();
            // Capacity for each line splitting once.
            ArrayList lines = new ArrayList(text.length << 1);

            for (int i = 0; i < text.length; i++) {
                float txtW = paint.measureText(text[i]);

                if (txtW > clipWidth) {
                    textIter.restart(text[i], paint, clipWidth);
                    while (textIter.hasNext()) {
                        lines.add(textIter.nextLine());
                    }
                }
                else {
                    lines.add(text[i]);
                }
            }
            int len = lines.size();
            String[] newText = null;
            
            // A new array is built only when splitting added lines.
            if (len > text.length) {
                newText =  (String[]) lines.toArray(new String[len]);
            } else {
                newText = text;
            }

            // oversized text is drawn from the top
            if (newText.length * lineHeight > height - inset) {
                vAlignment = 0;
            }

            text = newText;
        }

        // calculate base y as upper left point
        float baseY;
        if(vAlignment == 524288)
	        baseY = (height - text.length*lineHeight) / 2f;
	    else if (vAlignment == 1048576)
	        baseY = height - text.length*lineHeight - inset/2f;
	    else
	        baseY = inset/2f;

		float strike = underlineThickness(fm);
        float gap = underlineGap(fm);

        // draw text
        Rect clipBounds = clipRect;
        boolean foundClipBound = concreteG.getClipBounds(clipBounds);
        if(!foundClipBound) {
            clipBounds.top = 0;
            clipBounds.bottom = 32767;
        }

        final float base = posY + baseY;
        if(base > clipBounds.bottom) // check for performance
        	return;
        if(base + text.length*lineHeight < clipBounds.top) // check for performance
        	return;

        // Styles 1 and 2 get bars under each line; 33 and 34 are drawn once across the cell after
        // the loop.
        final boolean underlineReal = (underline == 1)
                                      || (underline == 2);
        float startY = base + lineSpacing;
        float startX = cellLeftEdgeX;
        for (int i = 0; i < text.length; i++, startY += lineHeight) {
        	concreteG.drawText(text[i], cellLeftEdgeX, startY, paint);
        	if (underlineReal) {
        		float textWidth = paint.measureText(text[i]);
        		startX = cellLeftEdgeX;
        		
        		if (centered) {
        			startX -= textWidth / 2f;
        		} else if (hAlignment == 33554432) {
        			startX -= textWidth;
        		}
        		
        		if (underline == 1) {
                    drawUnderlineBar(concreteG, paint, fm, startX, startY, textWidth, strike);
                } else {
                    drawDoubleBar(concreteG, paint, fm, startX, startY, textWidth, strike, gap);
                }
        	}
        }
        if (underline == 33 || underline == 34) {
            drawDecorationLine(concreteG, paint, fm, inset/2f, underline, strike, gap, vAlignment, posX, posY, width, height);
        }
    }

    private static void drawUnderlineBar(Canvas concreteG,
                                         Paint paint,
                                         FontMetrics fm,
                                         float startX,
                                         float startY,
                                         float textWidth,
                                         float lineThickness)
    {
        float y = startY + underlineOffset(fm, lineThickness);
        paint.setStyle(Style.FILL);
        concreteG.drawRect(startX, y, startX + textWidth, y + lineThickness, paint);
    }

    private static void drawDoubleBar(Canvas concreteG,
                                      Paint paint,
                                      FontMetrics fm, 
                                      float startX,
                                      float startY,
                                      float textWidth,
                                      float lineThickness,
                                      float gap)
    {
        float firstY = startY + lineGapOffset(fm, lineThickness, gap);
        float x2 = startX + textWidth;
        paint.setStyle(Style.FILL);
        concreteG.drawRect(startX, firstY, x2, firstY + lineThickness, paint);
        float secondY = firstY + gap;
        concreteG.drawRect(startX, secondY, x2, secondY + lineThickness, paint);
    }

    /**
     * Draws a text line run by run at the given position; with a non-centered alignment a run wider
     * than the remaining width is clipped and ends the line.
     */
    static void drawLineRuns(Canvas canvas, TextLine line, ColorPalette colorPal, float x, float y, float width, int align) {
        FontMetrics fm = fontMetrics;
        int runCount = line.getSegmentCount();
        // Only lines wider than the cell are clipped, and never centered ones.
        boolean clipped = align != HAlign.CENTER.code && line.getWidth() > width;
        for (int i = 0; i < runCount; i++) {
            TextSegment run = line.segmentAt(i);
            CellFont runFont = run.font;
            float runY = y + run.offset;
            String runText = run.text;
            float runWidth = run.width;
            Paint runPaint = run.paint;
            if (runFont != null) {
                // A run with a font gets its colour and typeface set on its own paint before
                // drawing.
                runPaint.setColor(colorPal.getColor(runFont.getColorIndex()));
                runPaint.setTypeface(TypefaceCache.getTypeface(runFont.getFontName()));
            }
            // width shrinks by each drawn run, so the first run wider than the remaining space is
            // truncated.
            if (clipped && runWidth > width) {
                char[] chars = MEASURE_CHARS;
                float[] widths = CHAR_WIDTHS;
                runPaint.getTextWidths(chars, 0, chars.length, widths);
                float minWidth = widths[0] < widths[1]
                    ? (widths[0] < widths[2] ? widths[0] : widths[2])
                    : (widths[1] < widths[2] ? widths[1] : widths[2]);
                int numCharsToDraw = (int) (width / minWidth) + 1;
                int end = runText.length();
                if (numCharsToDraw >= end) {
                    canvas.drawText(runText, x, runY, runPaint);
                } else {
                    if (numCharsToDraw > 1024) {
                        numCharsToDraw = 1024;
                    }
                    int startChar;
                    if (align == HAlign.RIGHT.code) {
                        startChar = end - numCharsToDraw;
                    } else {
                        startChar = 0;
                        end = numCharsToDraw;
                    }
                    canvas.drawText(runText, startChar, end, x, runY, runPaint);
                }
                // the remaining runs are not drawn
                i = runCount;
            } else if (runText.length() <= 1024) {
                canvas.drawText(runText, x, runY, runPaint);
            } else {
                canvas.drawText(runText, 0, 1024, x, runY, runPaint);
            }
            if (runFont != null) {
                byte runUnderline = runFont.getUnderline();
                if (runUnderline != 0) {
                    runPaint.getFontMetrics(fm);
                    float strike = underlineThickness(fm);
                    if (runUnderline == 1) {
                        drawUnderlineBar(canvas, runPaint, fm, x, runY, runWidth, strike);
                    } else if (runUnderline == 2) {
                        drawDoubleBar(canvas, runPaint, fm, x, runY, runWidth, strike, underlineGap(fm));
                    }
                }
            }
            x += runWidth;
            width -= runWidth;
        }
    }

    /**
     * Fills the cell area with the fill pattern of the format.
     */
    public static void drawCellBackground(Canvas canvas, Paint paint, CellFormat format, ColorPalette colorPal,
                                          int x, int y, int width, int height) {
        byte fillPattern = format.getFillPattern();
        if (fillPattern != 0) {
            Shader oldShader = paint.getShader();
            paint.setStyle(Style.FILL);
            if (fillPattern == 1) {
                byte colorIndex = format.getForegroundColor();
                // Colour index 57 draws no solid fill.
                if (colorIndex != 57) {
                    paint.setColor(colorPal.getColor(colorIndex));
                    // One extra pixel right and below so the fill reaches the far edges of the
                    // cell.
                    canvas.drawRect(x, y, x + width + 1, y + height + 1, paint);
                }
            } else if (fillPattern != 0) {
                int foreground = colorPal.getColor(format.getForegroundColor());
                int background = colorPal.getColor(format.getBackgroundColor());
                PatternKey key = new PatternKey(fillPattern, new java.awt.Color(foreground),
                        new java.awt.Color(background));
                Shader shader = (Shader) shaderCache.get(key);
                // Pattern numbers of 50 or more get no shader and are filled with the plain
                // background colour.
                if (shader == null && fillPattern < patternBitmaps.length) {
                    Bitmap bitmap = DrawingImageManager.recolorBitmap(loadPatternBitmap(fillPattern), foreground,
                            background, false, null);
                    shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    shaderCache.put(key, shader);
                }
                if (shader != null) {
                    paint.setShader(shader);
                    paint.setColor(colorPal.getColor(format.getBackgroundColor()));
                } else {
                    paint.setColor(colorPal.getColor(format.getBackgroundColor()));
                }
                canvas.drawRect(x, y, x + width + 1, y + height + 1, paint);
                // The caller's shader is restored; the style stays FILL.
                paint.setShader(oldShader);
            }
        }
    }

    public static void applyFont(Paint paint, CellFont cellFont, float vertZoomFactor) {
        paint.setFakeBoldText(cellFont.isBold());
        // Italic is a skew of -0.25 rather than a separate typeface.
        paint.setTextSkewX(cellFont.isItalic() ? -0.25f : 0);
        paint.setStrikeThruText(cellFont.isStrikeout());
        paint.setTextSize(cellFont.getSize(vertZoomFactor));
        paint.setTypeface(TypefaceCache.getTypeface(cellFont.getFontName()));
    }

    /**
     * Vertical baseline shift for superscript and subscript fonts.
     */
    public static float baselineOffset(CellFont cellFont, FontMetrics fm) {
        // Superscript uses half the ascent, which is negative and raises the text; subscript uses
        // the space below the baseline, which lowers it.
        float offset = 0;
        if (cellFont != null) {
            if (cellFont.isSuperscript()) {
                offset = halfAscent(fm);
            } else if (cellFont.isSubscript()) {
                offset = lineHeightBelow(fm);
            }
        }
        return offset;
    }

    static float lineGapOffset( FontMetrics fm, float lineThickness, float gap ) {
        float delta = fm.descent + fm.leading;
        float needed = lineThickness + lineThickness + gap;
        // Spare room below the baseline after two bars and the gap, or -1 when they do not fit.
        // For example, 8 - 7.2 = 0.8.
        return needed < delta ? delta - needed : -1;
    }

    static float underlineOffset(FontMetrics fm, float strike) {
        float height = lineHeightBelow(fm);
        float fld = height * 0.2f;
        // 20 percent of the space below, pulled up so the bar stays inside it. For example, 8
        // gives 1.6.
        return fld + strike > height ? height - strike : fld;
    }

    /**
     * Maps the latin letters of the text for a symbol font.
     * @param text  string to map
     */
    private static String mapLetters(String text, int off, int len) {
        char[] src = text.toCharArray();
        char[] trg = new char[src.length];

        for (int i = 0; i < src.length; i++) {

            // Only ASCII letters are mapped; other characters are copied.
            if (src[i] >= 'a' && src[i] <= 'z' || src[i] >= 'A' && src[i] <= 'Z') {
                trg[i] = StringUtils.mapSymbolChars(src, i, 1)[i];
            } else {
                trg[i] = src[i];

            }
        }
        return String.valueOf(trg);
    }

    /**
     * Returns the number with fewer decimals, rounded, so that it fits in width. Returns null when
     * there is no decimal point, when the integer part alone is wider than leftClipSize, or when
     * the integer part plus the point is wider than width.
     */
    private static String truncateDecimal(String text, Paint paint, final float leftClipSize, final float width) {
        int pos = text.indexOf('.');
        if (pos < 0) {
            return null;
        } else {
            // decimal string보다 더 짧게 표시할 수 있는 경우, 반올림 시킨다.
            final String integerPart = text.substring(0, pos);
            int decimalStart = pos + 1;
            final String decimalPoint = ".";

            float integerWidth = paint.measureText(integerPart);

            // leftClipSize is the width of the rejected text as passed by drawCellText.
            if (integerWidth > leftClipSize) {
                return null;
            }

            float pointWidth = paint.measureText(decimalPoint);

            // Width left for decimal digits after the integer part and the point.
            float remainWidth = width - (integerWidth + pointWidth);
            if (remainWidth < 0) {
                return null;
            }

            // the digits after the decimal point
            String clippedDecimal = text.substring(decimalStart, text.length());

            // computes how much charcters can be rendered in remainWidth
            float advance = paint.measureText(clippedDecimal);
            // The first guess scales the digit count by the width ratio. For example, 30 px left
            // for six decimals measuring 60 px gives about three digits, which the loops below
            // then correct.
            float ratio = remainWidth / advance; // ratio to accommodate in original string
            int wordLen = (int) (clippedDecimal.length() * ratio) + decimalStart; // end index of the characters that fit
            // then shrink or grow the characters
            float decimalWidth = paint.measureText(text.substring(decimalStart, wordLen));
            // In both branches wordLen ends one digit past the last decimal that fits. That extra
            // digit drives the rounding below and is then removed.
            if (decimalWidth > remainWidth) {
                while ((decimalWidth = paint.measureText(text.substring(decimalStart, --wordLen))) > remainWidth)
                    ;
                // Steps back to one past the fitting length, matching where the grow loop stops.
                wordLen++;
            } else {
                // Grows until the measured decimals reach remainWidth, so the final wordLen is one
                // past the last fitting digit.
                while ((decimalWidth = paint.measureText(text.substring(decimalStart, ++wordLen))) < remainWidth)
                    ;
            }
            int stringWordLen = wordLen - decimalStart;

            // Result
            String result = null;

            // next decimal place가 존재하는 경우, 표현할수 있는 유효수치를 구해낸다.
            if (stringWordLen > 0) {
                try {
                    final int itLength = stringWordLen;
                    double newDataDouble = Double.parseDouble(text.substring(0, decimalStart + itLength));
                    int point = 1;
                    for (int j = 0; j < itLength; j++) {
                        point *= 10;
                    }

                    // Rounds half away from zero at the last digit that fits, then cuts that extra
                    // digit off. For example, "3.14159" with two fitting decimals parses "3.141",
                    // adds 0.005 to get 3.146..., and is cut to "3.14"; "-3.146" gives -3.151.
                    String newData = String.valueOf(newDataDouble + Math.copySign(5.0 / (double) point, newDataDouble));
                    // A carry into a new integer digit, as "9.996" gives 10.001, moves the point
                    // one place on.
                    if (newData.indexOf('.') > pos) {
                        pos++;
                    }
                    // Index one before the last parsed character; the rounded string is cut here.
                    int end = pos + itLength;
                    if (newData.length() > end) {
                        newData = newData.substring(0, end);
                    }

                    // drop trailing zeros, and the point if no digit remains
                    int n;
                    // Drops trailing zeros, and the point itself when no nonzero decimal is left.
                    // For example, "2.996" rounded to two places gives "3.00", which becomes "3".
                    for (n = newData.length() - 1; n > pos; n--) {
                        if (newData.charAt(n) > '0') {
                            end = n + 1;
                            break;
                        }
                    }
                    return newData.substring(0, n == pos ? pos : end);
                } catch (NumberFormatException e) {
                    // Text that does not parse as a number is returned unchanged.
                    result = text;
                }
            }
            // next decimal place가 존재하지 않는 경우, 유효수치를 []를 붙이지 않고
            // 정수부만으로 표현한다.
            else {
                try {
                    // No decimal fits, so the value is rounded half up to a whole number, for
                    // example "7.6" gives "8". The int cast limits the result to the int range.
                    double newDataDouble = Double.parseDouble(text) + 0.5;
                    result = String.valueOf((int)newDataDouble);
                } catch (NumberFormatException e) {
                    result = integerPart;
                }
            }
            return result;
        }
    }

	/**
	 * Plain integers become one digit, a point and the exponent. For example, "12345" gives
	 * "1.2345E+4" and "-12345" gives "-1.2345E+4"; at least one digit is required.
	 */
	public static String toScientific(char[] currentCd) {

		// Scientific notation
		final String t = new String(currentCd);
		String d;

		if (t.indexOf("E") == -1) {
			/* the string is not scientific notation */
			if (t.indexOf(".") == -1) {
				if (currentCd[0] == '-') {
					d = t.substring(0, 2) + "." + t.substring(2) + "E+"
							+ (t.length() - 2);
				} else {
					d = t.substring(0, 1) + "." + t.substring(1) + "E+"
							+ (t.length() - 1);
				}
			} else {
				// Text with a point and no exponent is returned unchanged.
				d = t;
			}
		} else {
			/* the string is scientific notation */
			double number = Double.parseDouble(t);
			String tempStr2 = Double.toString(number);
			int index = tempStr2.indexOf("E");

			// Double.toString writes no plus sign, so "E+" is inserted; with "E-" the sign is
			// already there and is skipped.
			if (t.indexOf("E-") > -1) {
                d = tempStr2.substring(0, index) + "E-"
                        + tempStr2.substring(index + 2, tempStr2.length());
            } else {
                d = tempStr2.substring(0, index) + "E+"
                        + tempStr2.substring(index + 1, tempStr2.length());
            }
		}

		return d;

	}


	/**
	 * Splits the text into lines at line feeds, switching fonts at the given run positions.
	 * @param line the line the text is appended to
	 * @param cellFontMgr the font manager
	 * @param cellFont the font of the first run
	 * @param text the text
	 * @param sdl the font runs
	 * @param zoom value passed to new lines
	 * @return the lines, or null if the text has no line feed
	 */
	public static ArrayList splitIntoLines(TextLine line
								   		  ,CellFontMgr cellFontMgr
								   		  ,CellFont cellFont
								   		  ,String text
								   		  ,ShortTriple[] sdl
								   		  ,float zoom) {

		CellFont locCellFont = null;
		int startPos = 0, endPos = 0;
    	Paint linePaint = line.getPaint();
		
		int length = text.length();
		ArrayList lines = null;
		int fontIndex = 0;
		// sdl[i].getCode() is the position where the font sdl[i].getFlags() starts. Text before it
		// is appended in the current font, and codes must not decrease.
		while (true) {
			if (fontIndex < sdl.length) {
				endPos = sdl[fontIndex].getCode();
				// A code at or past the end only closes the last run; the font does not change.
				if (endPos < length) {
					locCellFont = cellFontMgr.get(sdl[fontIndex].getFlags());
				} else {
					endPos = length;
				}
				++fontIndex;
				// A run that starts at the current position only switches the font; no text is
				// appended.
				if (endPos == startPos) {
                    cellFont = locCellFont;
                    continue;
                }
			} else {
				if (startPos >= length) {
					// A final line is kept only if some line feed was found and the line holds
					// text, so a trailing line feed adds no empty line.
					if (lines != null && !line.isEmpty()) {
		                lines.add(line);
		            }
					// Null when the text has no line feed. The passed line has still received all
					// of the text.
					return lines;
				}
				endPos = length;
			}

	        String leftText = text.substring(startPos, endPos);
			int newLineIndex = leftText.indexOf('\n');
			while (newLineIndex >= 0) {
				// Means exist new line char
				// move to next line
				if (lines == null) {
                    lines = new ArrayList();
                }
				line.append(leftText.substring(0, newLineIndex), cellFont);
				lines.add(line);

				// Each line feed closes the current line and starts a new one with the same paint
				// and zoom. For example, "ab\ncd" gives the lines "ab" and "cd".
				line = TextLine.obtain(linePaint, zoom);
				leftText = leftText.substring(newLineIndex + 1);

				newLineIndex = leftText.indexOf('\n');
			}

			if (leftText.length() > 0) {
                line.append(leftText, cellFont);
            }

			/**
			 * Prepare for new iteration
			 */
			startPos = endPos;
			// The font read with this run's end code applies to the next run.
			cellFont = locCellFont;
		}
	}

	/**
	 * The shared measurer keeps the paint set by the last drawing call.
	 */
	public static TextMeasurer getTextMeasurer() {
		return textMeasurer;
	}

	/**
	 * Draw a cell's text; with ltrTextInRtl set the x position is adjusted by zeroLeft.
	 *
	 * @return the text width, the cell width if the text was wrapped, or the negative text width if
	 * rejectOverflow is set and the text does not fit
	 */
	public static float drawCellTextShifted(Canvas concreteG,
											Paint paint,
											String text,
											CellFont cellFont,
											float vertZoomFactor,
											int indentLevel,
											float inset,
											int hAlignment,
											int vAlignment,
											int posX,
											int posY,
											int width,
											int height,
											boolean wrapText,
											boolean rejectOverflow,
											boolean allowFormulaUnderlines,
											int zeroLeft,
											boolean ltrTextInRtl)
	{
		final FontMetrics fm = fontMetrics;
		float textBaseline = 0;
		float linePadding = inset;
		byte underline = 0;

		if (cellFont != null) {
			applyFont(paint, cellFont, vertZoomFactor);
			paint.getFontMetrics(fm);
			textBaseline = baselineOffset(cellFont, fm);
			underline = cellFont.getUnderline();

			if(StringUtils.isSymbolFont(cellFont.getFontName())) {
				text = mapLetters(text, 0, text.length());
			}
		} else {
			paint.getFontMetrics(fm);
		}

		float lineSpacing = fm.ascent * -1 + textBaseline;
		TextMeasurer tm = textMeasurer;
		tm.setPaint(paint);
		float textWidth = tm.measure(text);

		float xPos = posX;
		final float textHeight = fm.descent - fm.ascent + fm.leading;
		float hIndent = 0;

		boolean centered = (hAlignment & 0x11000000) != 0;

		if (centered) {
			xPos += (width >> 1);
			linePadding = 0;
			paint.setTextAlign(Align.CENTER);
		} else if (hAlignment == 33554432) {
			if (indentLevel != 0) {
			    hIndent = scaledWidth(indentLevel, vertZoomFactor);
			}
			linePadding += hIndent;
			xPos += width - linePadding;
			paint.setTextAlign(Align.RIGHT);
		} else if (hAlignment == 67108864) {
			// repeat the text as often as it fits into the cell
			int numRepeatedStrings = (int) ((width - linePadding) / textWidth);
			if (numRepeatedStrings > 1) {
				StringBuilder sb = new StringBuilder(text.length() * numRepeatedStrings + 1);
				for (int i = numRepeatedStrings; i > 0; i--) {
					sb.append(text);
				}
				text = sb.toString();
				textWidth *= numRepeatedStrings;
			}
			wrapText = false;
			xPos += linePadding;
			paint.setTextAlign(Align.LEFT);
		} else {
			if (indentLevel != 0) {
			    hIndent = scaledWidth(indentLevel, vertZoomFactor);
			}
			linePadding += hIndent;
			xPos += linePadding;
			paint.setTextAlign(Align.LEFT);
		}

		if (wrapText) {
			float clipWidth = width - hIndent - 2 * inset;
			if (textWidth > clipWidth) {
				float clipHeight = height - inset;
				StringLineIterator iter = new StringLineIterator(text, paint, clipWidth);
				if (textHeight < clipHeight) {
					float usedHeight = 0;
					String[] texts = new String[(int) (clipHeight / textHeight) + 1];
					int numRows = 0;
					while (usedHeight < clipHeight && iter.hasNext()) {
						texts[numRows] = iter.nextLine();
						usedHeight += textHeight;
						numRows++;
					}
					if (usedHeight > clipHeight) {
						vAlignment = 0;
					}
					if (numRows != texts.length) {
						String[] tmpTexts = new String[numRows];
						System.arraycopy(texts, 0, tmpTexts, 0, tmpTexts.length);
						texts = tmpTexts;
					}
					drawWrappedLines(concreteG, paint, fm, texts, posX, posY, width, height, vertZoomFactor, indentLevel, inset, hAlignment, vAlignment, lineSpacing, underline, false);
					return width;
				} else {
					vAlignment = 0;
					text = iter.hasNext() ? iter.nextLine() : "";
				}
			}
		} else if (rejectOverflow && (textWidth > width - linePadding || hAlignment == 268435456)) {
			return -textWidth;
		}

		final float adjVertAlignment;
		if (vAlignment == 524288) {
			adjVertAlignment = (height - textHeight) / 2.f;
		} else if (vAlignment == 1048576) {
			adjVertAlignment = height - textHeight - inset / 2f;
		} else {
			adjVertAlignment = inset / 2f;
		}

		Rect clipBounds = clipRect;
		if (!concreteG.getClipBounds(clipBounds)) {
			clipBounds.top = 0;
			clipBounds.bottom = 32767;
		}
		float drawPosY = posY + adjVertAlignment;
		if (drawPosY > clipBounds.bottom || drawPosY + textHeight < clipBounds.top) {
			return textWidth;
		}
		drawPosY += lineSpacing;

		if (!centered && textWidth > width) {
			char[] chars = MEASURE_CHARS;
			float[] widths = CHAR_WIDTHS;
			paint.getTextWidths(chars, 0, chars.length, widths);
			float minWidth = widths[0] < widths[1]
			    ? (widths[0] < widths[2] ? widths[0] : widths[2])
			    : (widths[1] < widths[2] ? widths[1] : widths[2]);
			int numCharsToDraw = (int) (width / minWidth) + 1;
			int end = text.length();
			if (numCharsToDraw >= end) {
				// Unlike drawCellTextAligned, adjustX is applied to the anchor itself for every
				// alignment.
				if (ltrTextInRtl) {
					concreteG.drawText(text, DocUtils.distanceFloat(xPos, 0, zeroLeft), drawPosY, paint);
				} else {
					concreteG.drawText(text, xPos, drawPosY, paint);
				}
			} else {
				if (numCharsToDraw > 1024) {
					numCharsToDraw = 1024;
				}
				int startChar;
				if (hAlignment == 33554432) {
					startChar = end - numCharsToDraw;
				} else {
					startChar = 0;
					end = numCharsToDraw;
				}
				concreteG.drawText(text, startChar, end, xPos, drawPosY, paint);
			}
		} else if (text.length() <= 1024) {
			if (ltrTextInRtl) {
				concreteG.drawText(text, DocUtils.distanceFloat(xPos, 0, zeroLeft), drawPosY, paint);
			} else {
				concreteG.drawText(text, xPos, drawPosY, paint);
			}
		} else {
			concreteG.drawText(text, 0, 1024, xPos, drawPosY, paint);
		}

		if (underline != 0) {
			float strike = underlineThickness(fm);
			if (centered) {
				xPos -= textWidth / 2f;
			} else if (hAlignment == 33554432) {
				xPos -= textWidth;
			}

			if (underline == 1 || (underline == 33 && allowFormulaUnderlines)) {
				drawUnderlineBar(concreteG, paint, fm, xPos, drawPosY, textWidth, strike);
			} else if (underline == 2 || (underline == 34 && allowFormulaUnderlines)) {
				drawDoubleBar(concreteG, paint, fm, xPos, drawPosY, textWidth, strike, underlineGap(fm));
			} else {
				drawDecorationLine(concreteG, paint, fm, inset / 2f, underline, strike, underlineGap(fm),
				                   vAlignment, posX, posY, width, height);
			}
		}

		return textWidth;
	}
}
