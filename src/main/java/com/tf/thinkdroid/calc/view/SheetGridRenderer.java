/*
 * Paints a scrolled block of a spreadsheet onto an Android Canvas: cell backgrounds and text row
 * by row, then merged ranges, then borders. drawSheet copies the book, sheet, palette, zoom and
 * padding from the SheetDrawState into fields that the other methods read, so it has to run before
 * any of them. drawRow draws each cell clipped to its own column and records each cell whose text
 * drawing returned a negative overflow width. drawOverflowCells then lays those records out across
 * neighbouring columns and redraws their text in a wider clip. Border styles are gathered in a
 * BorderCache while cells and merged ranges are drawn, erased where overflow text spans columns,
 * painted after all text, and cleared at the end of drawSheet.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVCellStyle;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CellComment;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;

import app.cellrender.CellRenderer;
import app.cellrender.TextLine;
import app.cellrender.TextMeasurer;
import app.model.ShortTriple;
import tfm.event.FormulaTextReader;
import tfm.pool.LargeEntry;
import tfm.pool.LargeEntryPool;
import tfm.pool.SmallEntry;
import tfm.pool.SmallEntryPool;
import tfm.util.CellUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-draw state lives in instance fields (paints, the record list, the border cache, the copied
 * document references), so one draw on an instance must finish before another starts on it.
 */
public class SheetGridRenderer {

    /**
     * Read by initResources to decide whether the paints, lists and caches still need to be
     * allocated.
     */
    private boolean initialized = false;

    /**
     * Set through setMaxVisibleCell. maxVisibleRow is passed to the CellRenderer text calls, and
     * drawMergedCells clamps a merged range's right edge to maxVisibleRow and its bottom edge to
     * maxVisibleCol.
     */
    protected int maxVisibleRow;
    protected int maxVisibleCol;

    /**
     * Book, sheet and palette of the current draw, copied from the SheetDrawState at the start of
     * drawSheet and read by every drawing helper.
     */
    private CVCalcBook document;
    private CVCalcSheet sheet;
    private ColorPalette palette;
    /**
     * Viewport zoom, used to scale fonts, text lines and measurements.
     */
    private float scale;
    /**
     * Viewport font size, used as the text inset and added to a measured number width before
     * fitting.
     */
    private float padding;
    /**
     * Number of column entries in the draw state; drawBorders walks this many columns and
     * drawOverflowCells uses it to bound the visible column range.
     */
    private int columnCount;
    /**
     * Set to true when the book is not read-only; drawRow then marks every cell that has a
     * comment.
     */
    private boolean showComments = false;
    /**
     * Empty row style used wherever the sheet has no row object at an index; drawRow skips the
     * overflow pass for it.
     */
    private CVCellStyle defaultRow;
    
    /**
     * Antialiased base text paint. It is never drawn with directly; it is copied into tempPaint or
     * textPaint before each text draw, so one cell's font and color do not carry over to the next.
     */
    private Paint cellPaint;
    private Paint tempPaint;
    /**
     * Shared by cell background fills, border lines and the merged-cell fill, which each set color
     * and style before use.
     */
    private Paint borderPaint;
    private Paint backgroundPaint;
    /**
     * Colored with drawState.backgroundColor in drawSheet; drawOverflowCells draws over the
     * grid-line positions collected for an overflow record with it.
     */
    private Paint gridLinePaint;

    /**
     * CellRecord list for the row being drawn; drawRow clears it before filling it left to right,
     * so records are ordered by column.
     */
    private AbstractList cellRecords;

    private FormulaTextReader textBuilder;

    private BorderCache borderCache;

    /**
     * Column info for the visible columns, indexed by column index minus the first visible column;
     * rebuilt in each drawSheet.
     */
    private ColumnInfo[] columnInfos;

    /**
     * Draws one cell's text and returns a width that tells drawRow what happened: a negative value
     * means the text did not fit and the cell should be redrawn by the overflow pass. This method
     * returns -w itself for multi-line text with alignment 268435456 in the overflow pass, and
     * otherwise passes on the value from CellRenderer or drawTextRuns. Text comes from textBuilder
     * when builderFilled is set, from cell.getString for type 2 otherwise, and from
     * getDisplayString as a fallback. Types 1, 33, 25 and 17 are first shortened by
     * formatNumberToFit.
     */
    private float drawCellText(Canvas canvas, Paint textPaint,
            Cell cell, CellFormat cellFormat, int x, int y, int w, int h, boolean drawOverflow, int dataIndex1, int dataIndex2) {

        float overflowWidth = 0;
        // A zero width, a null cell or a cell in default state draws nothing and reports no
        // overflow.
        if (w == 0 || cell == null || CellUtils.isDefaultState(cell)) {
            return overflowWidth;
        }

        final CVCalcBook book = document;
        final CellFont font = sheet.getFont(cellFormat);
        int align = cellFormat.getAlignment();
        // Any bit of this mask set in the text flags turns underline on.
        boolean underline = (cellFormat.getTextFlags() & 0x28640000) != 0;
        // The type is read from the sheet at (dataIndex1, dataIndex2), which every caller passes
        // as the cell's row and column.
        short dataType = sheet.getCell(dataIndex1, dataIndex2).getCellType();
        short styleIndex = cellFormat.getNumberFormat();
        int color = 0;

        // Fill the builder at first
        final boolean builderFilled = (styleIndex != 0) || 
                (dataType == 8) || 
                (dataType == 4) || 
                (dataType == 3);

        String text = null;

        // Type 2 has its own handling: single-line joining for alignment 67108864, styled text
        // runs, and explicit line breaks.
        boolean handleRichText = dataType == 2;
        if (handleRichText) {
            if (!builderFilled) {
                text = cell.getString(book, true);
            } else {
                // The builder's code is a color; it stays 0 when the builder gives no color, so
                // the font color is used.
                final FormulaTextReader builder = this.textBuilder;
                builder.setup(book, sheet, cell, styleIndex);
                text = builder.getText();
                color = builder.getCode();
            }

            // Alignment 67108864 joins all lines and then continues to the general single-line
            // draw at the end of the method.
            if (align == 67108864) {
                // This alignment draws a single line only.
                // If the cell has multi line, we re-create it as a single line.
                int breakIndex = text.indexOf('\n');
                if (breakIndex >= 0) {

                    // copy it as a single string
                    StringBuilder work = new StringBuilder(text.length());
                    // Pieces are appended with no separator, so "ab\ncd" becomes "abcd". If every
                    // piece is empty (the text was only line breaks), nothing is drawn and 0 is
                    // returned.
                    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('\n');
                    splitter.setString(text);
                    while (splitter.hasNext()) {
                        String s = splitter.next();
                        work.append(s);
                    }

                    if (work.length() == 0) {
                        return 0;
                    }
                    text = work.toString();
                }
            } else {
                // Styled runs are used only for unformatted type 2 text that has runs stored under
                // its text index; drawTextRuns then does all drawing and returns.
                if (!builderFilled) {
                    final ShortTriple[] runs = book.getTextRuns(cell.getTextIndex());
                    if (runs != null) {
                        return drawTextRuns(canvas, textPaint, text, runs, font, cellFormat.getRotation(), align, cellFormat.getVerticalAlignment(), x, y, w, h, underline, drawOverflow);
                    }
                }

                // Multi-line text in the overflow pass with alignment 268435456 is deferred by
                // returning -w. Underlined text is drawn line by line and reports its width w.
                // Otherwise the breaks are removed and the text drawn as one line.
                if (text.indexOf('\n') >= 0) {
                    if (drawOverflow && align == 268435456) {
                        return -w;
                    }
                    textPaint.setColor((color == 0) ? palette.getColor(font.getColorIndex()) : color);
                    if (underline) {
                        CellRenderer.drawStringLines(canvas, textPaint, CellUtils.splitString(text, '\n'), font, scale, cellFormat.getRotation(), padding, align, cellFormat.getVerticalAlignment(), x, y, w, h, underline);
                        return w;
                    }
                    text = text.replaceAll(String.valueOf('\n'), "");
                    return CellRenderer.drawCellTextAligned(
                            canvas, textPaint, text, font, scale, cellFormat.getRotation(), padding, align, cellFormat.getVerticalAlignment(), x, y, w, h, underline, drawOverflow,
                            !cell.isEmptyText(), maxVisibleRow, sheet.isRightToLeft());                    
                }
            }
        } else {
            // Does alignment directly
            if (align != 268435456) {
                drawOverflow = false;
            }

            if (dataType != 1 && dataType != 33 && dataType != 25 && dataType != 17) {
                // General alignment of boolean and error values
                if (align == 0 && (cell.isBoolean() || cell.isError())) {
                    align = 16777216;
                }
                // Without a number format the text stays null here and is filled from
                // getDisplayString below.
                if (builderFilled) {
                    final FormulaTextReader builder = this.textBuilder;
                    builder.setup(book, sheet, cell, styleIndex);
                    text = builder.getText();
                    color = builder.getCode();
                } else {
                    color = 0;
                    text = null;
                }
            } else {
                // Types 1, 33, 25 and 17 always go through the builder for their text, but its
                // color and scientific flag are read only when builderFilled is set.
                final FormulaTextReader builder = this.textBuilder;
                builder.setup(book, sheet, cell, styleIndex);
                text = builder.getText();
                
                boolean exponetiatedText = false;
                if (builderFilled) {
                    color = builder.getCode();
                    exponetiatedText = builder.isScientific();
                }
                
                // Scientific text and alignment 268435456 skip this shortcut and take the general
                // path below, which can report overflow; the rest are fitted and drawn here
                // without overflow.
                if (!exponetiatedText && align != 268435456) {
                    // Numbers with general alignment are drawn with this alignment
                    if(align == 0) {
                        align = 33554432;
                    }
                    
                    // text
                    if (text == null) {
                        text = cell.getDisplayString(book);
                    }
                    // applyFont runs before measure is called inside the next statement's
                    // arguments, so the width reflects the cell font at the current zoom.
                    final TextMeasurer measurer = CellRenderer.getTextMeasurer();
                    measurer.setPaint(textPaint);
                    CellRenderer.applyFont(textPaint, font, scale);
                    text = formatNumberToFit(text, measurer.measure(text) + padding, cellFormat, w, measurer, dataType);
                    textPaint.setColor((color != 0)? color : palette.getColor(font.getColorIndex()));
                    // builderFilled is passed in the place where other calls pass underline, and
                    // drawOverflow is not passed, so this path does not defer the cell.
                    return CellRenderer.drawCellText(canvas, textPaint, text, font, scale,
                            cellFormat.getRotation(), padding, align, cellFormat.getVerticalAlignment(), x, y, w, h, builderFilled, maxVisibleRow, sheet.isRightToLeft());
                }
            }
        }

        // Any branch that left text null draws the cell's display string.
        if (text == null) {
            text = cell.getDisplayString(book);
        }
        
        // Types 1, 33, 25 and 17 reach this point only with scientific text or alignment
        // 268435456, and are fitted here the same way as in the shortcut above.
        if (dataType == 1 || dataType == 33 || dataType == 25 || dataType == 17) {
        	final TextMeasurer measurer = CellRenderer.getTextMeasurer();
            measurer.setPaint(textPaint);
            CellRenderer.applyFont(textPaint, font, scale);
            text = formatNumberToFit(text, measurer.measure(text) + padding, cellFormat, w, measurer, dataType);
        }
        textPaint.setColor((color == 0)? palette.getColor(font.getColorIndex()) : color);
        overflowWidth = CellRenderer.drawCellTextAligned(
                canvas, textPaint, text, font, scale, cellFormat.getRotation(), padding, align, cellFormat.getVerticalAlignment(), x, y, w, h, underline, drawOverflow,
                !cell.isEmptyText(), maxVisibleRow, sheet.isRightToLeft());
        return overflowWidth;
    }
    
    /**
     * Lays out styled runs with pooled TextLine objects and returns the overflow width. A null
     * line list means the text fit on one line held in tempLineBuffer, which drawTextBlock draws
     * and measures. Multiple lines are deferred with -w in the overflow pass under alignment
     * 268435456, and otherwise drawn and reported as the full width w. On every path the obtained
     * lines are recycled before returning.
     */
    private float drawTextRuns(Canvas canvas, Paint textPaint,
            String text, ShortTriple[] runs, CellFont cellFont, int rotate, int align, int valignment, int x, int y, int w, int h, boolean underline, boolean drawOverflow) {
        
        float columnWidth = w;
        final float zoom = scale;
        final CellFontMgr fontMgr = document.getFontMgr();
        
        final TextLine tempLineBuffer = TextLine.obtain(textPaint, zoom);
        final AbstractList lines = CellRenderer.splitIntoLines(tempLineBuffer, fontMgr, cellFont, text, runs, zoom);
        if (lines == null) {
            float overflowWidth = CellRenderer.drawTextBlock(
                    canvas, textPaint, tempLineBuffer, cellFont, palette, zoom, rotate, padding, align, valignment, x, y, w, h, underline, drawOverflow);
            TextLine.recycle(tempLineBuffer);
            return overflowWidth;
        }
        if (drawOverflow && align == 268435456) {
            TextLine.recycleAll(lines);
            return -columnWidth;
        }

        CellRenderer.drawTextRuns(
                canvas, textPaint, lines, cellFont, palette, zoom, rotate, padding, align, valignment, x, y, w, h, underline);
        TextLine.recycleAll(lines);
        return columnWidth;
    }

    /**
     * Returns the pixel width of column colIdx. Columns inside the pooled range are read from the
     * entry at colIdx - minColIdx, whose index field holds the width; for example with minColIdx
     * 5, column 7 reads entry 2. Columns outside it, such as those left of the view reached while
     * searching for overflow sources, are asked of viewport.getRowHeight(colIdx, false).
     */
    private int columnOffset(SheetViewport viewport, SmallEntryPool cols, int colIdx, int minColIdx) {
        int pos = colIdx - minColIdx;
        if ((pos < 0) || (pos >= cols.getCount())) {
            return viewport.getRowHeight(colIdx, false);
        }
        return ((SmallEntry) cols.get(pos)).index;
    }
    
    /**
     * Subtracts each character's measured width from width in turn and stops at the first one that
     * brings it to zero or below; returns the index of the last character that still fit. With
     * width 25 and 10-pixel characters: 15 after index 0, 5 after index 1, -5 at index 2, so 1 is
     * returned. It returns chars.length - 1 when all fit and -1 when none does; the array needs at
     * least one character.
     */
    private int countFittingDigits(char[] chars, double value, int width, TextMeasurer measurer) {
        int index = 0;
        double count = 50;
        do {
            width -= measurer.measure("" + chars[index]);
            if (width <= 0) {
                break;
            }
            if (count < 10) {
                count /=10;
                if(width <= 0) {
                    break;
                }
            }
            if((chars[index] == '.')) {
                count /=10;
            }
            index++;
        } while (index != chars.length);
        
        return index - 1;
    }

    /**
     * Leaves text unchanged when numberWidth fits in width. Otherwise returns a run of '#'
     * characters: one for each hash width step, starting at that width, while the position is
     * below width. With width 50 and a 12-pixel '#', positions 12, 24, 36 and 48 each add one,
     * giving "####".
     */
    private String fillHashes(int width, float numberWidth, TextMeasurer measurer, String text) {
        if (numberWidth > width) {
            StringBuffer scientific = new StringBuffer();
            CellRenderer.toScientific(text.toCharArray());
            final float hashWidth = measurer.measure("#");
            if (numberWidth > width) {
                for (int index = (int) hashWidth; index < width;) {
                    scientific.append('#');
                    index += hashWidth;
                }
            }
            text = scientific.toString();
        }
        return text;
    }
    
    /**
     * Shortens a number's text to fit cellWidth. If the sheet's number format is not visible, the
     * text may become hashes. Types 1, 33, 25 and 17 that already measure under cellWidth are
     * returned unchanged. Wider ones are converted by toScientific: exponent forms have their
     * mantissa rounded by adjustExponent, and plain decimals are rounded to the digits that fit.
     * The rounded result then goes through fillHashes. Any exception, such as a parse failure on
     * formatted text, falls back to hash-filling the original string.
     */
    private String formatNumberToFit(String s, float numberWidth, CellFormat format, int cellWidth, TextMeasurer measurer, int dataType) {
        String text = s;
        if (!CellUtils.isStyleVisible(sheet, format.getNumberFormat())) {
            text = fillHashes(cellWidth, numberWidth, measurer, text);
        } else {
            try {
            	if(dataType == 1 || dataType == 33 || dataType == 25 || dataType == 17) {
                    if (measurer.measure(text) < cellWidth) {
                        return text;
                    }
	                // Only text with neither '.' nor 'E' gains an exponent here; plain decimals
	                // come back unchanged and take the rounding branch below.
	                text = toScientific(text.toCharArray());
	                char[] chars = text.toCharArray();
	                int e = text.indexOf("E");
	                if (e > -1) {
	                    text = adjustExponent(text, chars, e, measurer);
	                    text = fillHashes(cellWidth, numberWidth, measurer, text);
	                } else {
	                    double value  = Double.parseDouble(text);
	                    int fittingDigits = countFittingDigits(chars, value, cellWidth, measurer);
	                    int position = text.indexOf(".");
	                    // Fewer fitting characters than the integer part holds: the integer part
	                    // alone is converted to exponent form, and its mantissa is rounded to the
	                    // digits that fit in the width of the original text up to the exponent
	                    // position, one fewer for a negative value because of the '-'.
	                    if (fittingDigits < position) {
	                        String tempText = toScientific(text.substring(0, position).toCharArray());
	                        char[] tempChars =tempText.toCharArray();
	                        
	                        int index = tempText.indexOf("E");
	                        int tempWidth = (int)measurer.measure(s.substring(0, index));
	                        int tempDigits = countFittingDigits(tempChars, Double.parseDouble(tempText.substring(0,index)), tempWidth, measurer);
	                        if(value < 0) {
	                            tempDigits--;
	                        }
	                        tempText = roundOff(tempText.substring(0, index),tempDigits)+tempText.substring(index, tempText.length());  
	                        text = fillHashes(cellWidth, numberWidth, measurer, tempText);
	                    } else {
	                        // The fraction is rounded as "1.<fraction>" so the result has a known
	                        // leading digit f. A carry out of the fraction makes f 2, and f is
	                        // added to the integer part minus one. Example "3.96" with 2 fitting
	                        // characters after the point: roundOff("1.96", 2) gives "2.0",
	                        // remaining ".0", f 2, so 3 - 1 + 2 = 4 and the text becomes "4.0".
	                        int lastDigit = (fittingDigits - position) + 1;
	                        long numericPartInt = Long.parseLong(text.substring(0, position)) - 1;
	                        int startIndex = position+1;
	                        int endIndex = roundOff("1."+text.substring(startIndex), lastDigit).length();
	                        String remaining = roundOff("1."+text.substring(startIndex), lastDigit).substring(startIndex-position, endIndex);
	                        int f = Integer.parseInt(roundOff("1."+text.substring(startIndex), lastDigit).substring(0, 1));
                      
	                        // For negatives the integer part is already below zero, so 2 - f is
	                        // added instead: "-3.96" gives -4 + 0 = -4, while no carry (f 1) gives
	                        // -4 + 1 = -3.
	                        numericPartInt += (value < 0) ? 2 - f : f;
	                        text = "" + numericPartInt + remaining;
	                        // A negative value whose integer part ends at 0, as "-0.5" without
	                        // carry, has lost its sign in the long, so "-" is put back in front.
	                        if (numericPartInt == 0 && value < 0) {
	                            text = "-"+text;
	                        }
	                        numberWidth = measurer.measure(text);
	                        text = fillHashes(cellWidth, numberWidth, measurer, text);
	                    }
	                }
            	}
            } catch (Exception e) {
                // Falls back to the untouched input string s, not the partly converted text.
                text = fillHashes(cellWidth, numberWidth, measurer, s);
            }
        }
        return text;
    }
    
    /**
     * Rounds half up to digits - 1 decimal places, as floor(x * 10^(digits-1) + 0.5) /
     * 10^(digits-1); roundOff("1.96", 2) is floor(20.1) * 0.1 = 2.0. If the printed double then
     * has more than digits fraction characters, as 1.1400000000000001 does, only digits - 1
     * fraction digits are kept.
     */
    private String roundOff(String s, int digits) {
        double temp = Double.parseDouble(s);
        temp=Math.floor((temp*Math.pow(10,digits-1)+0.5))*Math.pow(10,-(digits-1));
        s= String.valueOf(temp);
        char[] chars = s.toCharArray();
        int count=0;
        int retLen=0;
        int total = s.length()- (s.indexOf(".")+1);
        retLen = s.length()- total + digits;
        if(total > digits) {
            char chars1[]= new char[retLen - 1];
            boolean dec = false;
            // When the first dropped character is '9', the kept characters are increased from the
            // right: each '9' becomes '0' and the carry moves left, passing over the '.', until a
            // digit that is not '9' is raised by one.
            if (chars[retLen-1]== '9') {
            dec=true;
            }
            for (count=retLen-2;count>=0;count--) {
                if(dec== true && chars[count] == '9') {
                    chars1[count] =  '0';
                } else if(dec==true && chars[count]== '.') {
                    dec=true;
                    chars1[count] = chars[count];
                } else if(dec==true) {
                    dec=false;
                    chars1[count] =  (char) (chars[count] + 1);
                } else {
                    chars1[count] =  chars[count];
                }
            }
            s= new String(chars1);
        }
        return s;
    }

    /**
     * Rounds the mantissa before the 'E' at index e and re-attaches the exponent part unchanged.
     * The digit count comes from countFittingDigits with maxVisibleRow as the width. A count of 1
     * rounds to 1 digit and larger counts to count - 1. When nothing fits, a negative exponent
     * collapses the text to "-0" for a negative number or "0" otherwise, and a positive exponent
     * leaves it as it is.
     */
    private String adjustExponent(String s, char[] chars, int e, TextMeasurer measurer) {
        boolean isNegative = false;
        if (chars[e+1] == '-') {
        isNegative = true;
    }
    int val = countFittingDigits(chars, Double.parseDouble(s.substring(0, e)), maxVisibleRow, measurer);
    if (chars[0] == '-') {
        if (val > 0) {
            if (val == 1) {
                s = roundOff(s.substring(0, e), val) + s.substring(e, s.length());
            } else {
                s = roundOff(s.substring(0, e), val - 1) + s.substring(e, s.length());
            }
        } else {
            s = isNegative ? "-0" : s;
        }
    } else {
        if (val > 0) {
           if(val==1) {
             s = roundOff(s.substring(0, e), val) + s.substring(e, s.length());
           } else {
                s = roundOff(s.substring(0, e), val - 1) + s.substring(e, s.length());
            }
        } else {
            s = isNegative ? "0" : s;
        }
    }
    return s;
    }
    
    /**
     * Puts an explicit exponent on plain integers: "12345" becomes "1.2345E+4" and "-123" becomes
     * "-1.23E+2". Text with '.' but no 'E' is returned unchanged. Text with 'E' is reparsed and
     * printed through Double.toString, and a '+' is added to non-negative exponents, so "15E9"
     * becomes "1.5E+10".
     */
    private String toScientific(char[] c) {
        String s = new String(c);
        if (s.indexOf("E") == -1) {
            if (s.indexOf(".") == -1) {
                if (c[0] == '-') {
                    s = s.substring(0,2) + "." + s.substring(2) + "E" + "+" + (s.length() - 2);
                } else {
                    s = s.substring(0,1) + "." + s.substring(1) + "E" + "+" + (s.length() - 1);
                }
            }
        } else {
            String str = Double.toString(Double.parseDouble(s));
            int e = str.indexOf("E");
            if (s.indexOf("E-") > -1) {
                s = str.substring(0, e) + "E" + "-" + str.substring(e + 2, str.length());
            } else {
                s = str.substring(0, e) + "E" + "+" + str.substring(e + 1, str.length());
            }
        }
        return s;
    }

    /**
     * Allocates the paints, the record list, the text formatter and the border cache that
     * drawSheet and its helpers use; drawSheet calls it before touching any of them.
     */
    private void initResources() {
        if (initialized) {
            return;
        }

        defaultRow = new CVCellStyle(CVCalcSheet.EMPTY_SHEET, (short) 0, true);

        cellPaint = new Paint();
        cellPaint.setAntiAlias(true);

        tempPaint = new Paint();
        borderPaint = new Paint();
        backgroundPaint = new Paint();
        gridLinePaint = new Paint();

        cellRecords = new ArrayList<CellRecord>();
        textBuilder = new FormulaTextReader();
        borderCache = new BorderCache();
    }

    /**
     * Fills a red right triangle with 15-pixel legs whose right-angle corner is at (x, y), running
     * left and down from it; callers pass the top-right corner of the cell or merged range.
     */
    private void drawCommentMarker(Canvas canvas, int x, int y) {
        Path cornerPath = new Path();
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        cornerPath.moveTo(x, y);
        cornerPath.lineTo(x - 15, y);
        cornerPath.lineTo(x, y + 15);
        canvas.drawPath(cornerPath, mPaint);
    }

    /**
     * Second pass over the cells that drawRow recorded as overflowing in this row. Each record is
     * laid out once by layoutOverflow; the grid lines under its widened text are covered; then the
     * text is redrawn clipped to the widened area, with overflow reporting off so it cannot be
     * deferred again.
     */
    private void drawOverflowCells(Canvas canvas, Paint textPaint, SheetDrawState drawState,
            CVCellStyle rowObj, int x, int y, int h, AbstractList overflowRecords) {
        final Paint cellPaint = this.cellPaint;
        final Paint gridLinePaint = this.gridLinePaint;

        final CVColInfoMgr colInfoMgr = sheet.getCVColInfoMgr();
        final int actualFirstIndex = drawState.firstColumn;
        final int actualLastIndex = actualFirstIndex + columnCount;

        int indexWS = -1;
        int indexWE = overflowRecords.size() - 1;
        // Start one record before the first one beginning at or after the first visible column,
        // since an earlier cell's text can reach into view. It stays -1 when none does, and the
        // draw loop then starts at indexWE.
        for (int i = 0; i <= indexWE; i++) {
            final CellRecord r = (CellRecord) overflowRecords.get(i);
            if (r.firstColumn >= actualFirstIndex) {
                indexWS = Math.max(0, i - 1);
                break;
            }
        }
        // End one record after the last one beginning at or before the last visible column. With
        // records at columns 2, 5 and 9 and columns 4 to 8 visible, indexWS is 0 and indexWE is 2.
        for (int i = indexWE; i >= 0; i--) {
            final CellRecord r = (CellRecord) overflowRecords.get(i);
            if (r.firstColumn <= actualLastIndex) {
                indexWE = Math.min(indexWE, i + 1);
                break;
            }
        }

        final int borderSize = 1;
        // The clip starts one pixel below the row's top so the horizontal border line on that edge
        // is not painted over.
        final int clipTop = y + borderSize;
        final int clipBottom = y + h;

        for (int i = (indexWS < 0) ? indexWE : indexWS; i <= indexWE; i++) {
            final CellRecord r = (CellRecord) overflowRecords.get(i);

            final int cellX = r.x;

            // Ensures clipping information is present.
            if (r.clipLeft == -1 || r.clipWidth == -1) {
                layoutOverflow(drawState, r, rowObj, colInfoMgr, x, cellX, actualFirstIndex, actualLastIndex);
            }

            // Covers the grid lines under the overflowed text
            if (r.gridLineXs != null) {
                int[] currXs = r.gridLineXs;
                for (int m = currXs.length - 1; m >= 0; m--) {
                    final int currX = currXs[m];
                    canvas.drawLine(currX, clipTop, currX, clipBottom, gridLinePaint);
                }
            }

            // Draw text
            textPaint.set(cellPaint);
            final int cellWidth = r.clipWidth;

            final int clipLeft = r.clipLeft;
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(clipLeft, clipTop, clipLeft + cellWidth, clipBottom);
            CellFormat format = r.format;
            // If the alignment has any bit of 0x14000000, the text is laid out across the record's
            // spanned width, starting at textX. Otherwise it uses the widened textWidth from
            // layoutOverflow.
            drawCellText(canvas, textPaint, r.cell, format, r.textX, y,
                    ((format.getAlignment() & 0x14000000) != 0) ? r.width : r.textWidth, h, false, r.row, r.column);
            canvas.restore();
        }
    }

    /**
     * Draws borders collected in borderCache over the visible grid, starting one pixel above and
     * left of the scrolled origin like drawSheet. Along each row, adjacent top edges with the same
     * style and color are joined into one segment, drawn when the style changes or at the row's
     * end. Down each column, the parallel arrays hold the open vertical segment's start y, style
     * and color, and the segment is drawn when the style changes or at the last row. Diagonals are
     * drawn per cell, and merged-range diagonals at the end.
     */
    private void drawBorders(Canvas canvas, SheetDrawState drawState, LargeEntryPool rows, SmallEntryPool cols) {
        int rowTop = -drawState.offsetY - 1;
        final int rowCount = rows.getCount();

        // Zero-filled, so each column starts with style 0 and color 0 until a cached vertical
        // border differs.
        final int[] columnStyleBeginY = new int[cols.getCount()];
        final byte[] columnStyles = new byte[columnStyleBeginY.length];
        final byte[] columnColors = new byte[columnStyleBeginY.length];

        for (int i = 0; i < rowCount; i++) {
            LargeEntry row = (LargeEntry) rows.get(i);
            final int rowSize = row.index;
            if (rowSize <= 0) {
                continue;
            }

            int columnLeft = -drawState.offsetX - 1;
            int borderBeginX = columnLeft;
            int j;

            byte rowStyle = 0;
            byte rowColor = -1;

            for (j = 0; j < columnCount; j++) {
                SmallEntry col = (SmallEntry) cols.get(j);
                final int colSize = col.index;
                if (colSize <= 0) {
                    continue;
                }

                // Each cache entry is a pair: element 0 is the line style and element 1 the
                // palette color index.
                byte[] box = borderCache.getHorizontalBorder(row.size, col.size);

                // Already computed borders
                if (rowStyle != box[0] || rowColor != box[1]) {
                    drawBorderSegment(drawState, canvas, rowStyle, rowColor, borderBeginX, rowTop, columnLeft, rowTop);
                    borderBeginX = columnLeft;

                    rowStyle = box[0];
                    rowColor = box[1];
                }

                byte[] columnBox = borderCache.getVerticalBorder(row.size, col.size);

                if (columnStyles[j] != columnBox[0] || columnColors[j] != columnBox[1]) {
                    // Closes the column's previous vertical run at the top of this row before
                    // starting a new one with this cell's style.
                    drawBorderSegment(drawState, canvas, columnStyles[j], columnColors[j], columnLeft, columnStyleBeginY[j], columnLeft, rowTop);
                    columnStyleBeginY[j] = rowTop;

                    columnStyles[j] = columnBox[0];
                    columnColors[j] = columnBox[1];
                }

                // if is last row and next cell is computed.
                if (i + 1 == rowCount) {
                    drawBorderSegment(drawState, canvas, columnStyles[j], columnColors[j],
                            columnLeft, columnStyleBeginY[j], columnLeft, rowTop + rowSize);
                }

                // left down to right up
                byte[] rightUpCrossBox = borderCache.getRisingDiagonal(row.size, col.size);
                if (rightUpCrossBox[0] != 0) {
                    borderPaint.setColor(palette.getColor(rightUpCrossBox[1]));
                    CellRenderer.drawBorderLine(canvas, borderPaint, rightUpCrossBox[0], columnLeft, rowTop + rowSize, columnLeft + colSize, rowTop);
                }
                // left up to right down
                byte[] rightDownCrossBox = borderCache.getFallingDiagonal(row.size, col.size);
                if (rightDownCrossBox[0] != 0) {
                    borderPaint.setColor(palette.getColor(rightDownCrossBox[1]));
                    CellRenderer.drawBorderLine(canvas, borderPaint, rightDownCrossBox[0], columnLeft, rowTop, columnLeft + colSize, rowTop + rowSize);
                }

                columnLeft += colSize;
            }

            // Closes the row's last horizontal run at the right edge of the final column.
            drawBorderSegment(drawState, canvas, rowStyle, rowColor, borderBeginX, rowTop, columnLeft, rowTop);

            rowTop += rowSize;
        }

        // Diagonals of merged ranges are drawn across the whole range, from the pixel bounds
        // stored by addMergedRange.
        for (TableStyleLookup segndg : borderCache.getMergedSegments()) {
            if (segndg.style != 0) {
                int color = palette.getColor(segndg.color);
                if (segndg.risingDiagonal) {
                    borderPaint.setColor(color);
                    CellRenderer.drawBorderLine(canvas, borderPaint, segndg.style, segndg.left, segndg.bottom, segndg.right, segndg.top);
                }
                if (segndg.fallingDiagonal) {
                    borderPaint.setColor(color);
                    CellRenderer.drawBorderLine(canvas, borderPaint, segndg.style, segndg.left, segndg.top, segndg.right, segndg.bottom);
                }
            }
        }
    }

    /**
     * Records the outer edges of one cell inside a merged range and clears its inner edges, so no
     * lines show between the range's cells. The top and left edges are stored only when they
     * differ in style or color from the facing edge of the neighbour above or to the left. The
     * bottom and right edges are always stored, at row + 1 and column + 1.
     */
    private void collectBorders(CellFormat cellFormat, int rowIdx, int colIdx, CVCalcSheet sheet, CVRange range) {
        final int firstRow = range.getBeginRow();
        final int lastRow = range.getEndRow();

        final int firstColumn = range.getBeginColumn();
        final int lastColumn = range.getEndColumn();

        // 1. Top border
        if (rowIdx == firstRow) {
            boolean draw = true;
            if (rowIdx > 0) {
                final CellFormat topCellFormat = sheet.getCellFormat(rowIdx - 1, colIdx);
                draw = (cellFormat.getTopBorderStyle() != topCellFormat.getBottomBorderStyle())
                        || (cellFormat.getTopBorderColor() != topCellFormat.getBottomBorderColor());
            }
            if (draw) {
                borderCache.setHorizontalBorder(rowIdx, colIdx,
                        cellFormat.getTopBorderStyle(), cellFormat.getTopBorderColor());
            }
        } else {
            borderCache.clearHorizontalBorder(rowIdx, colIdx);
        }

        // 2. Left border
        if (colIdx == firstColumn) {
            boolean draw = true;
            if (colIdx > 0) {
                final CellFormat leftCellFormat = sheet.getCellFormat(rowIdx, colIdx - 1);
                draw = (cellFormat.getLeftBorderStyle() != leftCellFormat.getRightBorderStyle())
                        || (cellFormat.getLeftBorderColor() != leftCellFormat.getRightBorderColor());
            }
            if (draw) {
                borderCache.setVerticalBorder(rowIdx, colIdx,
                        cellFormat.getLeftBorderStyle(), cellFormat.getLeftBorderColor());
            }
        } else {
            borderCache.clearVerticalBorder(rowIdx, colIdx);
        }

        // 3. Bottom border
        if (rowIdx == lastRow) {
                borderCache.setHorizontalBorder(rowIdx + 1, colIdx,
                        cellFormat.getBottomBorderStyle(), cellFormat.getBottomBorderColor());
        } else {
            borderCache.clearHorizontalBorder(rowIdx + 1, colIdx);
        }

        // 4. Right border
        if (colIdx == lastColumn) {
                borderCache.setVerticalBorder(rowIdx, colIdx + 1,
                        cellFormat.getRightBorderStyle(), cellFormat.getRightBorderColor());
        } else {
            borderCache.clearVerticalBorder(rowIdx, colIdx + 1);
        }
    }

    /**
     * A style of -1 draws nothing. Style 0 draws a one-style grid line with drawState.gridPaint,
     * and only when grid lines are shown. Any other style draws a border line in the palette
     * color.
     */
    private void drawBorderSegment(SheetDrawState drawState, Canvas canvas, byte style, byte color, int colX, int rowY, int endColX,
            int endRowY) {
        if (style != -1) {
            if (style != 0) {
                borderPaint.setColor(palette.getColor(color));
                CellRenderer.drawBorderLine(canvas, borderPaint, style, colX, rowY, endColX, endRowY);
            } else {
                if (drawState.showGridLines) {
                    CellRenderer.drawBorderLine(canvas, drawState.gridPaint, 1, colX, rowY, endColX, endRowY);
                }
            }
        }
    }

    /**
     * Computes how far an overflowing cell's text may extend and where its clip lies, and stores
     * the result in the record. The alignment chooses the side: 0 and 8388608 grow right, 33554432
     * grows left, 16777216 and 268435456 split a positive overflow between both sides. Expansion
     * walks unhidden neighbour columns until their total width reaches the overflow or a merged
     * cell is met. Borders under the text are erased, and the grid-line x positions under it are
     * collected for drawOverflowCells.
     */
    private void layoutOverflow(SheetDrawState drawState, CellRecord cellRecord, CVCellStyle row, CVColInfoMgr colInfoMgr,
            int minX, int cellLeft, int minColIdx, int maxColIdx) {
        CellFormat cellFormat = cellRecord.format;
        final int cellWidth = cellRecord.width;

        final int align = cellFormat.getAlignment();
        int overflowWidth = (int) CellRenderer.alignedX(
                cellRecord.overflowWidth, cellWidth, align, cellFormat.getVerticalAlignment(), cellFormat.getRotation(), padding, scale);

        boolean leftExpandable = false;
        boolean rightExpandable = false;
        switch (align) {
            case 0:
            case 8388608:
                rightExpandable = true;
                break;
            case 16777216:
            case 268435456:
                if (overflowWidth > 0) {
                    rightExpandable = true;
                    // The overflow is shared by both sides.
                    overflowWidth >>= 1;
                    leftExpandable = true;
                }
                break;
            case 33554432:
                leftExpandable = true;
                break;
            default:
                break;
        }

        final int beginCol = cellRecord.firstColumn;
        final int endCol = cellRecord.lastColumn;
        AbstractList tempXs = new ArrayList();
        final SheetViewport viewport = drawState.viewport;
        final SmallEntryPool widths = drawState.columns;

        // This is the right edge of the record's first column, which is the boundary between it
        // and the next column spanned by the record.
        int columnLeft = cellLeft + columnOffset(viewport, widths, beginCol, minColIdx);

        CellFormat leftCellFormat;
        CellFormat rightCellFormat = cellFormat;

        int currCol = beginCol + 1;

        // Erases the borders inside the cell and collects its grid lines.
        while (true) {
            Cell currCell = row.getCell(currCol);
            leftCellFormat = rightCellFormat;
            rightCellFormat = CellUtils.getCellFormat(currCell, sheet, row, colInfoMgr, currCol);

            // The cell and format of currCol are read before this check, so the loop always reads
            // one column past endCol.
            if (currCol > endCol) {
                break;
            }
            // Inner columns of the span lose both borders, and the end column and first column
            // each lose one, so no border lines remain between the spanned columns.
            if (currCol < endCol) {
                borderCache.eraseBorders(cellRecord.row, currCol, true, true);
            } else {
                // Erases the borders between the end cell and the first cell.
                borderCache.eraseBorders(cellRecord.row, currCol, true, false);
                borderCache.eraseBorders(cellRecord.row, cellRecord.firstColumn, false, true);
            }

            // Grid line between two cells without fill
            if (leftCellFormat.getFillPattern() == 0
                    && rightCellFormat.getFillPattern() == 0) {
                tempXs.add(Integer.valueOf(columnLeft));
            }

            columnLeft += columnOffset(viewport, widths, currCol, minColIdx);
            currCol++;
        }

        int textX = cellLeft;
        int clipLeft = cellLeft;
        int clipWidth = cellWidth;
        int textWidth = cellWidth;

        // Expands to left.
        if (leftExpandable) {
            int neighborCol = beginCol - 1;
            // Becomes false at the first neighbour that is not in default state and stays false.
            // From then on, neighbour widths still count toward the text position but no longer
            // toward the clip, grid lines or border erasing, so the text is cut at the first
            // occupied cell.
            boolean isDefault = true;
            int overflowLeftWidth = 0;
            int neighborColWidth = 0;

            rightCellFormat = cellFormat;

            for (; neighborCol >= 0; neighborCol--) {
                if (!sheet.isColumnHidden(neighborCol)) {
                    Cell currCell = row.getCell(neighborCol);
                    if (isDefault && !CellUtils.isDefaultState(currCell)) {
                        isDefault = false;
                    }

                    leftCellFormat = CellUtils.getCellFormat(currCell, sheet, row, colInfoMgr, neighborCol);

                    if (leftCellFormat.isMerged()) {
                        break;
                    }

                    if (isDefault && rightCellFormat.getFillPattern() == 0
                            && leftCellFormat.getFillPattern() == 0) {
                        // The first neighbour gives cellLeft itself, the boundary between the cell
                        // and its left neighbour; later ones step left by the widths already
                        // passed.
                        tempXs.add(Integer.valueOf(cellLeft - neighborColWidth));
                    }

                    if (isDefault && neighborCol + 1 < beginCol) {
                        // Erases the borders of the previous cell.
                        borderCache.eraseBorders(cellRecord.row, neighborCol + 1, true, true);
                    }

                    final int colWidth = columnOffset(viewport, widths, neighborCol, minColIdx);
                    neighborColWidth += colWidth;
                    if (isDefault) {
                        overflowLeftWidth += colWidth;
                    }
                    if (neighborColWidth >= overflowWidth) {
                        break;
                    }
                    rightCellFormat = leftCellFormat;
                }
            }

            // Zero means no unhidden neighbour column with a width was reached, so the cell keeps
            // its own bounds.
            if (neighborColWidth > 0) {
                // The text start moves left by the whole overflow share, but the clip moves only
                // by the width of the default neighbours.
                textX = cellLeft - overflowWidth;
                textWidth = cellWidth + overflowWidth;
                clipLeft = cellLeft - overflowLeftWidth;
                clipWidth = cellWidth + overflowLeftWidth;

                if (overflowLeftWidth > 0) {
                    borderCache.eraseBorders(cellRecord.row, cellRecord.firstColumn, true, false);
                }

                if (isDefault && neighborCol + 1 < beginCol) {
                    borderCache.eraseBorders(cellRecord.row, neighborCol + 1, false, true);
                }
            }
        }

        // Expands to right.
        if (rightExpandable) {
            final int columnRight = cellWidth + cellLeft;
            // Columns up to and including maxColIdx are searched.
            final int rightBound = maxColIdx + 1;
            boolean isDefault = true;
            int overflowRightWidth = 0;
            int neighborColWidth = 0;

            leftCellFormat = cellFormat;

            int neighborCol;
            for (neighborCol = endCol + 1; neighborCol < rightBound; neighborCol++) {
                if (!sheet.isColumnHidden(neighborCol)) {
                    Cell currCell = row.getCell(neighborCol);
                    if (isDefault && !CellUtils.isDefaultState(currCell)) {
                        isDefault = false;
                    }

                    rightCellFormat = CellUtils.getCellFormat(currCell, sheet, row, colInfoMgr, neighborCol);

                    if (rightCellFormat.isMerged()) {
                        break;
                    }

                    if (isDefault && leftCellFormat.getFillPattern() == 0
                            && rightCellFormat.getFillPattern() == 0) {
                        tempXs.add(Integer.valueOf(columnRight + neighborColWidth));
                    }

                    if (isDefault && neighborCol - 1 > endCol) {
                        // Erases the borders of the previous cell.
                        borderCache.eraseBorders(cellRecord.row, neighborCol - 1, true, true);
                    }

                    final int colWidth = columnOffset(viewport, widths, neighborCol, minColIdx);
                    neighborColWidth += colWidth;
                    if (isDefault) {
                        overflowRightWidth += colWidth;
                    }
                    if (neighborColWidth >= overflowWidth) {
                        break;
                    }
                    leftCellFormat = rightCellFormat;
                }
            }

            // Growing right keeps textX and clipLeft; with both sides, the text gets cellWidth
            // plus the halved overflow twice.
            if (neighborColWidth > 0) {
                textWidth += overflowWidth;
                clipWidth += overflowRightWidth;

                if (isDefault && neighborCol - 1 > endCol) {
                    borderCache.eraseBorders(cellRecord.row, neighborCol - 1, true, false);
                }

                if (overflowRightWidth > 0) {
                    borderCache.eraseBorders(cellRecord.row, cellRecord.firstColumn, false, true);
                }
            }
        }

        // Collects all computed x borders.
        int[] xs = new int[tempXs.size()];
        for (int i = xs.length - 1; i >= 0; i--) {
            xs[i] = ((Integer) tempXs.get(i)).intValue();
        }
        cellRecord.gridLineXs = xs;

        cellRecord.clipLeft = clipLeft;
        cellRecord.clipWidth = clipWidth;

        cellRecord.textX = textX;
        cellRecord.textWidth = textWidth;
    }

    /**
     * Stores the bounds that drawMergedCells clamps against and that the text calls receive.
     */
    public void setMaxVisibleCell(int maxVisibleRow, int maxVisibleCol) {
        this.maxVisibleRow = maxVisibleRow;
        this.maxVisibleCol = maxVisibleCol;
    }

    /**
     * Draws the sheet through drawSheet with needTitleWork set to true.
     */
    public void draw(Canvas canvas, SheetDrawState drawState) {
        drawSheet(canvas, drawState, true);
    }

    /**
     * Draws one row at y. Each entry's size is a sheet index and its index is a pixel size (height
     * here, width for columns). The start is moved left to an earlier cell whose text may run into
     * view, and the end is extended to a later cell that isSpecialFormat accepts. Each cell is
     * drawn clipped to its own column, cells reporting overflow are recorded, and
     * drawOverflowCells redraws those with their widened clips. Merged cells are skipped here.
     */
    protected void drawRow(Canvas canvas, SheetDrawState drawState, int minX, int y, LargeEntry rowEntry, SmallEntryPool widths) {
        int height = rowEntry.index;

        if (height <= 0) {
            return;
        }

        CVCalcSheet sheet = drawState.sheet;
        ColorPalette palette = drawState.palette;
        Paint borderPaint = this.borderPaint;

        CVCellStyle row = sheet.getRowAt(rowEntry.size);
        final SheetViewport viewport = drawState.viewport;

        if (row == null) {
            row = defaultRow;
        }

        final CVColInfoMgr colInfoMgr = sheet.getCVColInfoMgr();
        final Paint cellPaint = this.cellPaint;
        final Paint tempPaint = this.tempPaint;
        final int actualFirstIndex = drawState.firstColumn;

        // Sheet column index of the last pooled column.
        final int visibleRightBound = ((SmallEntry) widths.top()).size;

        int rightBound = visibleRightBound;
        int x = minX;

        int cellCol =  actualFirstIndex;

        // If the first visible cell is empty, scan left to the nearest non-default cell, or to the
        // row's first column.
        if (actualFirstIndex > 0 && CellUtils.isDefaultState(row.getCell(actualFirstIndex))) {
            final int beginColIdx = actualFirstIndex;

            final short firstColIdx = row.getFirstColumn();
            Cell currCell;
            do {
                cellCol--;
                currCell = row.getCell(cellCol);
            } while (CellUtils.isDefaultState(currCell) && cellCol > firstColIdx);

            CellFormat currCellFormat = CellUtils.getCellFormatAt(currCell, sheet, row, colInfoMgr.getColumnInfo(cellCol), cellCol, rowEntry.size, drawState);

            // Auto filling
            if (CellUtils.isDefaultFormat(currCell, currCellFormat)) {
                int offsetX = 0;
                for (int i = beginColIdx - 1; i >= cellCol; i--) {
                    offsetX += columnOffset(viewport,  widths,  i,  actualFirstIndex);
                }
                x = minX - offsetX;
            } else {
                cellCol = beginColIdx;
            }
        }

        // If the last visible cell is empty, scan right for the next non-default cell, up to the
        // row's last column, and include it when isSpecialFormat accepts it.
        if (CellUtils.isDefaultState(row.getCell(visibleRightBound - 1))) {
            int endColIdx = visibleRightBound - 1;

            final short lastColIdx = row.getLastColumn();
            Cell currCell;
            do {
                endColIdx++;
                currCell = row.getCell(endColIdx);
            } while (CellUtils.isDefaultState(currCell) && endColIdx < lastColIdx);

            CellFormat currCellFormat = CellUtils.getCellFormatAt(currCell, sheet, row, colInfoMgr.getColumnInfo(endColIdx), endColIdx, rowEntry.size, drawState);
            if (CellUtils.isSpecialFormat(currCell, currCellFormat)) {
                rightBound = endColIdx + 1;
            }
        }

        AbstractList cellRecords = this.cellRecords;
        cellRecords.clear();

        // The bound is inclusive, so the column at rightBound is processed too.
        for (; cellCol <= rightBound; cellCol++) {
            int cellWidth = columnOffset(viewport, widths, cellCol, actualFirstIndex);
            // Breaking out of this labelled block skips the rest of the cell but still advances x
            // by its width below.
            cellBlock:
            if (cellWidth != 0) {
                Cell currCell = row.getCell(cellCol);
                boolean isDefaultState = CellUtils.isDefaultState(currCell);

                boolean isVisible = (cellCol <= visibleRightBound && cellCol >= actualFirstIndex);

                ColumnInfo colInfo;
                if (isVisible) {
                    colInfo = columnInfos[cellCol - actualFirstIndex];
                } else {
                    colInfo = colInfoMgr.getColumnInfo(cellCol);
                }

                CellFormat cellFormat;
                // Only cells inside the visible columns add their borders to the cache and get a
                // background painted. Cells outside them are used only to draw text that may
                // overflow into view, and default ones among them are skipped.
                if (isVisible) {
                    cellFormat = CellUtils.getCellFormatAt(currCell, sheet, row, colInfo, cellCol, rowEntry.size, drawState);
                    // Merged cells are drawn separately.
                    if (cellFormat.isMerged()) {
                        break cellBlock;
                    }
                    borderCache.addCell(rowEntry.size, cellCol, cellFormat);
                    CellRenderer.drawCellBackground(canvas, borderPaint, cellFormat, palette, x, y, cellWidth, height);
                } else {
                    if (isDefaultState) {
                        break cellBlock;
                    }
                    cellFormat = CellUtils.getCellFormatAt(currCell, sheet, row, colInfo, cellCol, rowEntry.size, drawState);
                }

                float overflowWidth;
                if (isDefaultState) {
                    overflowWidth = 0;
                } else {
                    // Draws current column text.
                    tempPaint.set(cellPaint);
                    // Clip current column
                    canvas.save(Canvas.CLIP_SAVE_FLAG);
                    // The first text draw is clipped to the cell, so overflowing text is drawn
                    // fully only in the overflow pass.
                    canvas.clipRect(x, y, x + cellWidth, y + height);
                    overflowWidth = drawCellText(canvas, tempPaint, currCell, cellFormat, x, y,
                            cellWidth, height,
                            true, rowEntry.size, cellCol);
                    canvas.restore();
                }

                if (overflowWidth < 0) {
                    CellRecord cellRecord = new CellRecord();
                    cellRecord.row = rowEntry.size;
                    cellRecord.column = cellCol;
                    cellRecord.cell = currCell;
                    cellRecord.format = cellFormat;
                    cellRecord.firstColumn = cellCol;
                    cellRecord.x = x;
                    cellRecord.overflowWidth = -overflowWidth;

                    // Under alignment 268435456 the record also takes in the following empty
                    // columns with the same alignment, painting their backgrounds and adding their
                    // widths. cellCol is stepped back after the loop so the outer increment lands
                    // on the first column not taken in, and x advances by the combined width.
                    if (cellFormat.getAlignment() == 268435456) {
                        int currX = x + cellWidth;
                        while (true) {
                            cellCol++;
                            Cell nextCell = row.getCell(cellCol);
                            CellFormat nextFormat = CellUtils.getCellFormatAt(nextCell, sheet, row, colInfoMgr.getColumnInfo(cellCol), cellCol, rowEntry.size, drawState);
                            if (cellCol > sheet.getMaxCol() || nextFormat.getAlignment() != 268435456 || !CellUtils.isDefaultState(nextCell)) {
                                break;
                            }
                            int colWidth = columnOffset(viewport, widths, cellCol, actualFirstIndex);
                            CellRenderer.drawCellBackground(canvas, borderPaint, nextFormat, palette, currX, y, colWidth, height);
                            cellWidth += colWidth;
                            currX += colWidth;
                        }
                        cellCol--;
                    }
                    cellRecord.lastColumn = cellCol;
                    cellRecord.width = cellWidth;
                    cellRecords.add(cellRecord);
                }

                // After a span was taken in, cellCol is its last column and x + cellWidth its
                // right edge, so the marker is placed at the span's top-right corner.
                if (this.showComments && sheet.getCommentMgr().find(cellCol, rowEntry.size) != null) {
                    drawCommentMarker(canvas, x + cellWidth, y);
                }
            }
            x += cellWidth;
        }

        // Rows with no sheet row object never run the overflow pass.
        if (row != defaultRow && !cellRecords.isEmpty()) {
            drawOverflowCells(canvas, tempPaint, drawState, row, minX, y, height, cellRecords);
        }
    }

    /**
     * Runs one full draw: copies state into fields, caches visible column info, then draws rows
     * top to bottom, merged ranges, and finally the borders collected by both. The border cache is
     * cleared at the end, so it holds only this draw's cells. Nothing is drawn when there are no
     * rows or no columns.
     */
    public void drawSheet(Canvas canvas, SheetDrawState drawState, boolean needTitleWork) {
        // init member resources
        initResources();

        document = drawState.book;
        sheet = drawState.sheet;
        palette = drawState.palette;

        scale = drawState.viewport.getZoom();
        backgroundPaint.setColor(drawState.paperColor);
        gridLinePaint.setColor(drawState.backgroundColor);

        columnCount = drawState.columns.getCount();
        padding = drawState.viewport.getFontSize();
        
        // Drawing starts one pixel above and to the left of the scrolled origin, the same start
        // drawBorders uses.
        int drawX = -drawState.offsetX - 1;
        int drawY = -drawState.offsetY - 1;
        
        final LargeEntryPool rows = drawState.rows;
        final SmallEntryPool cols = drawState.columns;
        final int rowCount = rows.getCount();
        if (rowCount > 0 && columnCount > 0) {
            // The visible range runs from the first row to the first row plus the row count minus
            // 1, and from the first column to the column index of the last pooled entry.
            borderCache.setVisibleRange(drawState.firstRow, drawState.firstRow + rowCount - 1, drawState.firstColumn, ((SmallEntry) cols.top()).size);
            
            this.showComments = !this.document.isReadOnly();
            
            int firstColumn = ((SmallEntry) drawState.columns.get(0)).size;
            int lastColumn = ((SmallEntry) drawState.columns.top()).size;

            columnInfos = new ColumnInfo[lastColumn - firstColumn + 1];
            // for sheet info
            CVColInfoMgr colInfoMgr = sheet.getCVColInfoMgr();
            int colIdx = 0;
            for (int i = firstColumn; i <= lastColumn; i++, colIdx++) {
                columnInfos[colIdx] = colInfoMgr.getColumnInfo(i);
            }
            
            // draw rows one by one from top to bottom
            for (int i = 0; i < rowCount; ++i) {
                LargeEntry rowEntry = (LargeEntry) rows.get(i);
                // Rows with zero height are skipped and do not move drawY.
                if (rowEntry.index > 0) {
                    CVCellStyle row = sheet.getRowAt(rowEntry.size);
                    if (row == null){
                        row = defaultRow;
                    }
                    drawRow(canvas, drawState, drawX, drawY, rowEntry, cols);
                    // add row height
                    drawY += rowEntry.index;
                }
            }                
            
            // paint Merged Cells
            drawMergedCells(canvas, drawState);
            
            //paint border
            drawBorders(canvas, drawState, rows, cols);
            // Clearing here keeps the cell formats, erased edges and merged ranges of this draw
            // from carrying into the next.
            borderCache.clear();
        }
    }

    /**
     * Draws every merged range that overlaps the visible block: its fill, its top-left cell's text
     * across the whole range, its borders into the cache, and a comment marker. It runs after the
     * rows, so the fill covers the grid lines drawn beneath, and before drawBorders, which paints
     * the borders collected here.
     */
    protected void drawMergedCells(Canvas canvas, SheetDrawState drawState) {
        final CVCalcSheet sheet = drawState.sheet;
        final CVMergedCells mergedCells = sheet.getMergedCells();
        final int rangeCount = mergedCells.getCount();
        if (rangeCount < 1) {
            return;
        }

        final SheetViewport viewport = drawState.viewport;
        final ColorPalette palette = drawState.palette;

        final int firstRow = drawState.firstRow; // Actual row index
        final int firstCol = drawState.firstColumn; // Actual column index
        final int offsetX = drawState.offsetX;
        final int offsetY = drawState.offsetY;

        final int borderColor = drawState.backgroundColor;

        final Paint cellPaint = this.cellPaint;
        final Paint cellBorderPaint = this.borderPaint;
        final Paint tempPaint = this.tempPaint;

        final int lastVisibleRow = firstRow + drawState.rows.getCount();
        final int lastVisibleCol = firstCol + drawState.columns.getCount();
        int rowEnd;
        int colEnd;

        for (int i = 0; i < rangeCount; i++) {
            CVRange range = mergedCells.getRange(i);
            int rowStart = range.getBeginRow();
            int colStart = range.getBeginColumn();
            // Ranges entirely below or right of the view, or entirely above or left of it, are
            // skipped.
            if (rowStart > lastVisibleRow || colStart > lastVisibleCol) {
                continue;
            }

            rowEnd = range.getEndRow();
            colEnd = range.getEndColumn();
            if (rowEnd < firstRow || colEnd < firstCol) {
                continue;
            }
            
            // The range's pixel right and bottom edges are one less than where the column and row
            // after it begin.
            final int mergeColEnd = viewport.colScrollDelta(colEnd + 1, firstCol, offsetX) - 1;
            final int mergeRowEnd = viewport.rowScrollDelta(rowEnd + 1, firstRow, offsetY) - 1;
            final int rightBound = Math.min(mergeColEnd, this.maxVisibleRow);
            final int bottomBound = Math.min(mergeRowEnd, this.maxVisibleCol);
            
            // The one-pixel shift lines the range's left and top edges up with the border grid
            // that starts at -offset - 1.
            final int mergeX = viewport.colScrollDelta(colStart, firstCol, offsetX) - 1;
            final int mergeY = viewport.rowScrollDelta(rowStart, firstRow, offsetY) - 1;
            if (mergeX > rightBound || mergeY > bottomBound) {
                continue;
            }
            final Cell cell = sheet.getCell(rowStart, colStart);
            final int formatIndex = CellUtils.resolveCellFormatIndex(sheet, rowStart, colStart);
            CellFormat cellFormat = sheet.getFormat(formatIndex);
            
            
            // Unfilled ranges are painted with the sheet background color, inset by one pixel at
            // the left and top, so grid lines inside the range are hidden.
            if (cellFormat.getFillPattern() != 0) {
                CellRenderer.drawCellBackground(canvas, cellBorderPaint, cellFormat, palette, mergeX, mergeY,
                            rightBound - mergeX, bottomBound - mergeY);
            } else {
                cellBorderPaint.setColor(borderColor);
                cellBorderPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mergeX + 1, mergeY + 1, rightBound, bottomBound, cellBorderPaint);
            }

            if (!CellUtils.isDefaultState(cell)) {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.clipRect(mergeX, mergeY, rightBound, bottomBound);
                // Draw cell text
                tempPaint.set(cellPaint);
                // The text is laid out over the full, unclamped range size while the clip uses the
                // clamped bounds, so alignment stays relative to the whole merged area.
                drawCellText(canvas, tempPaint, cell, cellFormat, mergeX, mergeY, mergeColEnd - mergeX, mergeRowEnd - mergeY,
                        false, rowStart, colStart);
                canvas.restore();
            }
            
            final int maxRow = drawState.rows.getCount() + firstRow - 1;
            final int maxCol = drawState.columns.getCount() + firstCol - 1;
            // Borders are collected only for the range's cells inside the visible rows and
            // columns.
            for (int j = Math.max(rowStart, firstRow); j <= rowEnd && j <= maxRow; ++j) {
                for (int k = Math.max(colStart, firstCol); k <= colEnd && k <= maxCol; ++k) {
                    final CellFormat nbCellFormat = sheet.getCellFormat(j, k);
                    collectBorders(nbCellFormat, j, k, sheet, range);
                }
            }
            // Stores the range's pixel bounds and format so drawBorders can draw its diagonals
            // across the whole range.
            borderCache.addMergedRange(mergeX, mergeColEnd, mergeY, mergeRowEnd, cellFormat);

            CellComment comment = null;
            // Only editable books get the marker; it is placed at the range's top-right corner
            // when any comment lies in the range.
            if (!this.document.isReadOnly()) {
                Iterator cmts = sheet.getCommentMgr().getComments(range);
                if (cmts.hasNext()) {
                    comment = (CellComment) cmts.next();
                }
                if (comment != null) {
                    drawCommentMarker(canvas, mergeColEnd, mergeY);
                }
            }
        }
    }
}
