package com.tf.thinkdroid.write.viewer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.common.i18n.LocaleUtil;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.common.util.StringUtils;
import com.tf.write.drawing.DrawingUtils;
import com.tf.write.model.Affinity;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.Shade;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.util.ArrayList;

import tfm.bookmark.AnnotationEntry;
import tfm.border.BorderPainter;
import writer.border.BorderDrawer;
import writer.border.BorderSpec;
import app.text.format.ColorTable;
import app.text.format.FontResolver;
import app.text.format.StoryUtils;

public class LineLayoutBox extends ViewNode {

    ////////////////////////////////////////////////////////////////////////
    // Static class fields
    ////////////////////////////////////////////////////////////////////////
    
    private static float[][] spellCheckPattern = null;
    private static float[][] grammarCheckPattern = null;
    private static float[][] tabArrowPattern = null;

    private static final char[] paragraphMarkChars = {'\u00B6'};
    private static final char[] genericMarkChars = {'\u00A4'};
    private static final char[] sectionMarkChars = {'\u00A7'};
    private static final char[] spaceMarkChars = {'\u00B7'};
    private static final char[] boxMarkChars = {'\u25A1'};

    static final float defaultMarkWidth = UnitConverter.toModel(10);

    ////////////////////////////////////////////////////////////////////////
    // Private fields
    ////////////////////////////////////////////////////////////////////////
    
    private boolean highlighted = false;
    private boolean justified = false;
    
    private float height;
    private float cachedTotalWidth;

    private ArrayList lines;

    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////
    
    public LineLayoutBox(ViewNode parentNode) {
        super(parentNode);
    }

    ////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////

    public int getLineCount() {
        return (this.lines != null) ? this.lines.size() : 0; 
    }

    public float getLeftInset() {
        return ((ListItemView) parent).getTopInset();
    }
    
    public float getRightInset() {
        return ((ListItemView) parent).getBottomInset();
    }

    @Override
    public float getHeight() {
        return ((ListItemView) parent).getHeight();
    }

    int getSelectionStart() {
        return -1;
    }

    int getSelectionEnd() {
        return -1;
    }

    float getExtraSpacing() {
        return 0.0F;
    }

    @Override
    public float getWidth() {
        return getParentOffsetX();
    }
    
    @Override
    public float getParentOffsetX() {
        return height;
    }

    @Override
    public int getStartOffset() {
        int baseOffset = getContent().getStartOffset();
        return ((this.lines != null) ? ((LineItem) this.lines.get(0)).getStartOffset() : 0) + baseOffset;
    }

    @Override
    public int getEndOffset() {
        int baseOffset = getContent().getStartOffset();
        return ((this.lines != null) ? ((LineItem) this.lines.get(getLineCount() - 1)).getEndOffset() : 0)
                + baseOffset;
    }

    void clearAt(int index) {
        // not supported
    }

    void setOffsetIndex(int index) {
        // not supported
    }
    
    void setOffsetX(float x) {
        // not supported
    }

    ////////////////////////////////////////////////////////////////////////
    // Drawing methods
    ////////////////////////////////////////////////////////////////////////

    /**
     * LineLayoutBox 내용을 그려준다.
     * 
     * @param painter
     * @param dirty
     * @param offx
     * @param offy
     */
    @Override
    public void draw(CanvasPainter painter, Rectangle dirty, float offx, float offy) {
        float x = offx + this.getPosX();
        float y = offy + this.getPosY();
        
        // get current draw mode
        int drawMode = painter.getDrawMode();
        // marks (paragraph, tab, space...) are drawn only in this state
        boolean drawMarks = (painter.isPrinting() && drawMode == 0);

        // model data
        ModelElement content = this.getContent();
        int baseOffset = content.getStartOffset();

        // when this content is hidden...
        if (this.lines == null) {
            return;
        }
        int numberOfLines = this.lines.size();
        if (numberOfLines == 0) {
            return;
        }

        Segment segment = SegmentCache.getSharedSegment();

        // variables for drawing
        float currentY = this.adjustX(y);
        float currentX = x + this.getLine(0).getAlignOffset();

        TextModel tm = content.getTextModel();
        try {
            if (!(this.justified && drawMode == 2) && drawMode != 3) {
                if (!this.justified || drawMode != 1) {
                    // Draws all text
                    float extraSpacing = 0;
                    for (int i = 0; i < numberOfLines; i++) {
                        float currentWidth = 0;
                        if (i >= this.getSelectionStart() && i <= this.getSelectionEnd()) {
                            extraSpacing = UnitConverter.toPixel(this.getExtraSpacing());
                        }
                        boolean lastSpaced = (i == this.getSelectionEnd());

                        // stop at the lines right of the clip area.
                        if (dirty != null && (dirty.x + dirty.width) < currentX) {
                            break;
                        }

                        // get a drawing string
                        LineItem currentLine = this.getLine(i);
                        if (currentLine instanceof PageFieldItem) {
                            ((PageFieldItem) currentLine).fillSegment(segment);
                        }
                        else if (currentLine instanceof SubstituteTextItem) {
                            segment.array = ((SubstituteTextItem) currentLine).getText().toCharArray();
                            segment.offset = 0;
                            segment.count = segment.array.length;
                        }
                        else {
                            tm.getText(currentLine.getStartOffset() + baseOffset,
                                    currentLine.getEndOffset() - currentLine.getStartOffset(), segment);
                        }

                        ModelElement runElement = content.getElement(
                                content.getElementIndex(currentLine.getStartOffset() + baseOffset));
                        if (runElement == null) {
                            continue;
                        }

                        boolean complexScript = StringUtils.needsShaping(
                                FontResolver.getFontName(runElement, tm, tm.getDocument().getPropertiesPool()));

                        // draw a structure-frame first, if attribute was applied.
                        if (currentLine.getShade() != null) {
                            drawStructureFrame(painter, i, x, y);
                        }

                        // draw a highlight box first, if attribute was applied.
                        if (currentLine.getHighlightColor() != null) {
                            drawTextRangeBox(painter, i, x, y);
                        }

                        // draw the run's border (w:bdr) around its text, as the highlight box
                        if (frameOf(i) != null) {
                            drawTextRangeFrame(painter, i, x, y);
                        }

                        char currentFirst = segment.charAt(0);
                        if (currentFirst == '\u0001') {
                            int pType = RunPropertyHelper.getRunProperties(runElement).getSpecialType();
                            if (pType == 2) {
                                if (StoryUtils.getShapeBounds(runElement) != null && currentLine instanceof ShapeTextboxElement) {
                                    currentWidth = ((ShapeTextboxElement) currentLine).getWidth();
                                    ((ShapeTextboxElement) currentLine).drawShape(this.getContext(), painter, dirty,
                                            currentX, currentY);
                                }
                            }
                            else if (pType == 14) {
                                currentWidth = 0;
                                if (drawMarks) {
                                    int startPos = baseOffset + currentLine.getStartOffset();
                                    AnnotationEntry fieldResult = this.getDocument().getAnnotations().find(startPos,
                                            runElement.getTextModel().getId());
                                    if (fieldResult != null) {
                                        painter.canvas.drawLine(UnitConverter.toPixel(currentX), UnitConverter.toPixel(y),
                                                UnitConverter.toPixel(currentX), UnitConverter.toPixel(this.getHeight() + y),
                                                painter.strokePaint(-8355712, 1.0f));
                                        if (fieldResult.getStartOffset() == startPos) {
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            TextStyle textStyle = currentLine.getTextStyle();
                            switch (currentFirst) {
                                case '\t':
                                    currentWidth = this.getLine(i).getWidth();
                                    painter.drawText(textStyle, new char[0], 0, 0, UnitConverter.toPixel(currentX),
                                            UnitConverter.toPixel(currentY), UnitConverter.toPixel(currentWidth),
                                            extraSpacing, lastSpaced);
                                    if (drawMarks) {
                                        this.drawTabArrow(painter, UnitConverter.toPixel(currentX),
                                                UnitConverter.toPixel(currentY), UnitConverter.toPixel(currentWidth));
                                    }
                                    break;
                                case '\n':
                                    if (drawMarks) {
                                        if (RunPropertyHelper.getRunProperties(runElement).getSpecialType() == 7) {
                                            // Section mark. '§'
                                            painter.drawText(textStyle, sectionMarkChars, 0, 1,
                                                    UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY), 0,
                                                    extraSpacing, lastSpaced);
                                        } else if (LocaleUtil.useLineMarks()) {
                                            this.drawSpellCheckMark(painter, UnitConverter.toPixel(currentX),
                                                    UnitConverter.toPixel(currentY));
                                        } else {
                                            // at the end of a table row, draw a generic mark, '¤'.
                                            char[] markChars = paragraphMarkChars;
                                            if (parent != null && parent.parent instanceof TableCellLayout
                                                    && parent.parent.getChildCount() == parent.getIndexInParent() + 1) {
                                                markChars = genericMarkChars;
                                            }
                                            painter.drawText(textStyle, markChars, 0, 1,
                                                    UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY), 0,
                                                    extraSpacing, lastSpaced);
                                        }
                                        currentWidth = 0;
                                    }
                                    break;
                                case '\u000b':
                                    if (drawMarks) {
                                        if (LocaleUtil.useLineMarks()) {
                                            this.drawGrammarCheckMark(painter, UnitConverter.toPixel(currentX),
                                                    UnitConverter.toPixel(currentY));
                                        } else {
                                            this.drawSpellCheckMark(painter, UnitConverter.toPixel(currentX),
                                                    UnitConverter.toPixel(currentY));
                                        }
                                        currentWidth = 0;
                                    }
                                    break;
                                default: {
                                    int firstIdx = segment.getBeginIndex();
                                    int lastIdx = segment.getEndIndex();
                                    int textLen = lastIdx - firstIdx;
                                    currentWidth = this.getLine(i).getWidth();
                                    if (isSpace(currentFirst) && drawMarks) {
                                        painter.drawText(textStyle, currentFirst == ' ' ? spaceMarkChars : boxMarkChars,
                                                0, 1, UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY),
                                                UnitConverter.toPixel(currentWidth), extraSpacing, lastSpaced);
                                    } else if (complexScript) {
                                        painter.drawText(textStyle, StringUtils.shape(segment.array, firstIdx, textLen),
                                                firstIdx, textLen, UnitConverter.toPixel(currentX),
                                                UnitConverter.toPixel(currentY), UnitConverter.toPixel(currentWidth),
                                                extraSpacing, lastSpaced);
                                    } else {
                                        painter.drawText(textStyle, segment.array, firstIdx, textLen,
                                                UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY),
                                                UnitConverter.toPixel(currentWidth), extraSpacing, lastSpaced);
                                    }
                                    break;
                                }
                            }
                        }
                        currentX = currentWidth + currentX;
                    }
                } else {
                    int selStart = this.getStartOffset();
                    int selEnd = this.getEndOffset();
                    int selLen = selEnd - selStart;

                    if (selLen > 0) {
                        boolean doNotDrawExtraSpace = (content.getEndOffset() == selEnd);
                        if (selLen != 1 || !doNotDrawExtraSpace) {
                            TextStyle rStyle = this.getLine(0).getTextStyle();
                            boolean styleChanged = false;
                            boolean textStarted = false;
                            for (int i = 0; i < numberOfLines
                                    && (dirty == null || !((dirty.x + dirty.width) < currentX)); i++) {
                                LineItem currentLine = this.getLine(i);
                                int lineStart = currentLine.getStartOffset();
                                int lineEnd = currentLine.getEndOffset();
                                int lineLen = lineEnd - lineStart;
                                if (i == numberOfLines - 1 && doNotDrawExtraSpace) {
                                    lineLen--;
                                }

                                if (currentLine instanceof PageFieldItem) {
                                    ((PageFieldItem) currentLine).fillSegment(segment);

                                    // set the length of text
                                    lineLen = segment.getEndIndex() - segment.getBeginIndex();
                                }
                                else {
                                    tm.getText(baseOffset + lineStart, lineEnd - lineStart, segment);
                                }

                                float currentWidth = this.getLine(i).getWidth();

                                char firstChar = segment.charAt(0);
                                if (firstChar == '\u0001') {
                                    if (!textStarted) {
                                        styleChanged = true;
                                    }
                                    ModelElement textBoxElement = content.getElement(
                                            content.getElementIndex(currentLine.getStartOffset() + baseOffset));
                                    if (textBoxElement == null) {
                                        continue;
                                    }
                                    if (RunPropertyHelper.getRunProperties(textBoxElement).getSpecialType() == 2
                                            && RunPropertyHelper.getShapeId(textBoxElement) != -1L) {
                                        Shape shape = StoryUtils.getShapeBounds(textBoxElement);
                                        if (shape != null) {
                                            currentWidth = DrawingUtils.getShapeSize(shape).width;
                                            ((ShapeTextboxElement) currentLine).drawShape(this.getContext(), painter,
                                                    dirty, currentX, currentY);
                                        }
                                    }
                                } else if (firstChar == '\u000b' || firstChar == '\t' || isSpace(firstChar)) {
                                    if (!textStarted) {
                                        styleChanged = true;
                                    }
                                } else {
                                    if (styleChanged) {
                                        rStyle = this.getLine(i).getTextStyle();
                                        styleChanged = false;
                                    }
                                    if (!textStarted) {
                                        textStarted = true;
                                    }
                                    int firstIdx = segment.getBeginIndex();
                                    if (StringUtils.needsShaping(FontResolver.getFontName(currentLine.getElement(), tm,
                                            tm.getDocument().getPropertiesPool()))) {
                                        painter.drawText(rStyle, StringUtils.shape(segment.array, firstIdx, lineLen),
                                                firstIdx, lineLen, UnitConverter.toPixel(currentX),
                                                UnitConverter.toPixel(currentY), UnitConverter.toPixel(currentWidth),
                                                0.0F, false);
                                    } else {
                                        painter.drawText(rStyle, segment.array, firstIdx, lineLen,
                                                UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY),
                                                UnitConverter.toPixel(currentWidth), 0.0F, false);
                                    }
                                }

                                // update currentX
                                currentX += currentWidth;
                            }
                        }
                    }
                }
            } else {
                int selStart = this.getStartOffset();
                int selEnd = this.getEndOffset();
                int selLen = selEnd - selStart;

                if (selLen > 0) {
                    boolean doNotDrawExtraSpace = (content.getEndOffset() == selEnd);
                    if (selLen != 1 || !doNotDrawExtraSpace) {
                        // text in this kind of parent is clipped to the box bounds
                        boolean clipToBounds = (content.getParentElement().getKind() == DocumentConstants.TEXT_BOX);

                        boolean needRestoreClip = true;
                        if (clipToBounds) {
                            needRestoreClip = painter.clipTo(
                                    (int) UnitConverter.toPixel(x),
                                    (int) UnitConverter.toPixel(y),
                                    (int) UnitConverter.toPixel(this.getWidth()),
                                    (int) UnitConverter.toPixel(this.getHeight()));
                        }
                        if (needRestoreClip) {
                            // draw selected range
                            TextStyle rStyle = this.getLine(0).getTextStyle();

                            if (doNotDrawExtraSpace) {
                                selLen--;
                            }

                            tm.getText(selStart, selLen, segment);
                            for (int i = 0; i < numberOfLines; i++) {
                                LineItem currentLine = this.getLine(i);
                                if (currentLine instanceof PageFieldItem) {
                                    PageFieldItem obj = (PageFieldItem) currentLine;
                                    segment.array = obj.getText().toCharArray();
                                    segment.offset = 0;
                                    segment.count = segment.array.length;

                                    // set the length of text
                                    selLen = segment.getEndIndex() - segment.getBeginIndex();
                                }
                            }

                            int firstIdx = segment.getBeginIndex();

                            // compute a selection width
                            LineItem lastLine = this.getLine(this.getLineCount() - 1);
                            float currentWidth = lastLine.getAlignOffset() + lastLine.getWidth();

                            if (StringUtils.needsShaping(FontResolver.getFontName(lastLine.getElement(), tm,
                                    tm.getDocument().getPropertiesPool()))) {
                                painter.drawText(rStyle, StringUtils.shape(segment.array, firstIdx, selLen), firstIdx,
                                        selLen, UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY),
                                        UnitConverter.toPixel(currentWidth), 0.0F, false);
                            } else {
                                painter.drawText(rStyle, segment.array, firstIdx, selLen,
                                        UnitConverter.toPixel(currentX), UnitConverter.toPixel(currentY),
                                        UnitConverter.toPixel(currentWidth), 0.0F, false);
                            }

                            // restore clipping area
                            if (clipToBounds) {
                                painter.restoreClip();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        finally {
            SegmentCache.releaseSharedSegment(segment);
        }
        
        // draw the decorations of the lines.
        drawDecorations(painter, x, y);
    }

    /**
     * line에서 적용된 decoration을 그려준다.
     * 
     * @param painter
     * @param offx
     * @param offy
     */
    private void drawDecorations(CanvasPainter painter, float offx, float offy) {
        // loop each line
        int numberOfLines = this.getLineCount();
        for (int i = 0; i < numberOfLines; i++) {
            // if not exist an RunDecoration, then ignore
            if (this.getLine(i).getDecorationType() == 0)
                continue;

            // draw current line with RunDecoration attribute
            i = this.mergeRunDecoration(painter, offx, offy, i);
        }
    }

    /**
     * RunDecoration을 그려준다.
     * 
     * @param currentX
     * @param currentY
     * @param lineIndex
     *            - line index
     * @return index - last line index merged into the decoration
     */
    private int mergeRunDecoration(CanvasPainter painter, float currentX, float currentY, int lineIndex) {
        int decorationMode = painter.getDecorationMode();

        // create and draw a current decoration
        BorderSpec curDecorator = this.createDecoration(decorationMode, lineIndex, currentX, currentY);
        if (curDecorator != null) {
            // merge decoration
            int numberOfLines = this.getLineCount();
            int index = lineIndex;
            for (int i = lineIndex+1; i < numberOfLines; i++) {
                // check line property(decoration and height)
                BorderSpec nextDecorator = this.createDecoration(decorationMode, i, currentX, currentY);
                
                if (nextDecorator == null) {
                    // end merging
                }
                else if (nextDecorator.type != curDecorator.type || nextDecorator.color != curDecorator.color || nextDecorator.bold != curDecorator.bold || nextDecorator.outline != curDecorator.outline || nextDecorator.italic != curDecorator.italic || nextDecorator.fontColor != curDecorator.fontColor) {
                    // end merging
                }
                else {
                    // process next line
                    curDecorator.width += nextDecorator.width;
                    curDecorator.y = Math.max(curDecorator.y, nextDecorator.y);
                    curDecorator.height = Math.max(curDecorator.height, nextDecorator.height);
                    index = i;
                    continue;
                }

                // end merging
                break;
            }

            // find border boundary
            for (int i = lineIndex-1; i >= 0; i--) {
                BorderSpec searcher = this.createDecoration(decorationMode, i, currentX, currentY);
                if (searcher == null) {
                    // end merging
                }
                else if (searcher.type != curDecorator.type) {
                    // end merging
                }
                else {
                    // process next line
                    curDecorator.y = Math.max(curDecorator.y, searcher.y);
                    curDecorator.height = Math.max(curDecorator.height, searcher.height);
                    continue;
                }
        
                // end merging
                break;
            }
            for (int i = index+1; i < numberOfLines; i++) {
                BorderSpec searcher = this.createDecoration(decorationMode, i, currentX, currentY);
                if (searcher == null) {
                    // end merging
                }
                else if (searcher.type != curDecorator.type) {
                    // end merging
                }
                else {
                    // process next line
                    curDecorator.y = Math.max(curDecorator.y, searcher.y);
                    curDecorator.height = Math.max(curDecorator.height, searcher.height);
                    continue;
                }
        
                // end merging
                break;
            }

            // draw RunDecoration at once
            BorderDrawer.paintBorder(painter, curDecorator);
            lineIndex = index;
            return lineIndex;
        }
        
        return lineIndex;
    }

    /**
     * RunDecorator를 생성한다.
     * 
     * @param decorationMode
     * @param lineIndex
     * @param currentX
     * @param currentY
     * @return decorator
     */
    private BorderSpec createDecoration(int decorationMode, int lineIndex, float currentX, float currentY) {
        ModelElement content = getContent();
        // the line ending the content has no decoration
        if (this.getLine(lineIndex).getEndOffset()+content.getStartOffset() == content.getEndOffset()) {
            return null;
        }

        LineItem line = this.getLine(lineIndex);
        TextStyle style = line.getTextStyle();
        if(line.getDecorationType() == 0) { 
            return null;
        }

        //
        // Set decoration attributes..
        // 
        BorderSpec decorator = new BorderSpec();
        decorator.x = UnitConverter.toPixel(this.getLine(lineIndex).getAlignOffset() + currentX);
        decorator.width = UnitConverter.toPixel(this.getLine(lineIndex).getWidth()); 
        decorator.y = UnitConverter.toPixel(this.adjustForPage(currentY));
        decorator.height = this.twipsToPixels(style.getFontSize());
        decorator.type = line.getDecorationType();
        if (decorationMode == 1) {
            decorator.color = -14606047;
        } else if (decorationMode == 2) {
            decorator.color = -4672606;
        } else {
            decorator.color = line.getDecorationColor();
        }
        decorator.fontColor = style.getColor();
        
        if(style.isBold()){
            decorator.bold = true;
        } else if(style.isItalic()){
            decorator.italic = true;
        } else if(style.isOutline()){
            decorator.outline = true;
        }
        
        return decorator;
    }

    private void drawTabArrow(CanvasPainter painter, float currentX, float currentY, float currentWidth) {
        float scale = this.getContext().getDensity();
        if (tabArrowPattern == null) {
            float[][] a = {
                           {6*scale, -2*scale, 7*scale, -2*scale},
                           {6*scale, -1*scale, 8*scale, -1*scale},
                           {0*scale, 0*scale, 9*scale, 0*scale},
                           {6*scale, 1*scale, 8*scale, 1*scale},
                           {6*scale, 2*scale, 7*scale, 2*scale},
            };
            tabArrowPattern = a;
        }
        float tabX = currentX + (currentWidth - scale * 10.0f) / 2;
        float tabY = currentY - UnitConverter.toPixel(this.getLeftInset()) / 2;
        
        float[][] pattern = tabArrowPattern;
        Paint paint = painter.strokePaint(-8355712, 1.0f);

        Canvas canvas = painter.canvas;
        int n = canvas.save();
        scale = painter.getScale();
        canvas.translate(tabX, tabY);
        canvas.scale(1/scale, 1/scale);
        int len = pattern.length;
        for (int i = 0; i < len; i++) {
            canvas.drawLine(pattern[i][0], pattern[i][1], pattern[i][2], pattern[i][3], paint);
        }
        canvas.restoreToCount(n);
    }

    /**
     * Fills the pattern of the structure shade over the run of lines sharing it.
     * 
     * @param painter
     * @param index
     *            line index
     * @param currentX
     * @param currentY
     */
    private void drawStructureFrame(CanvasPainter painter, int index, float currentX, float currentY) {
        Shade structShade = this.getLine(index).getShade();

        // draw the frame only at first line
        if (index > 0 && structShade.equals(this.getLine(index-1).getShade())) {
            return;
        }

        int endLine = index;
        int numberOfLines = this.getLineCount();
        for (int i = index; i < numberOfLines-1; i++) {
            LineItem nextLine = this.getLine(i+1);

            // if the next line is not have a structure, then break
            if (nextLine == null || false == structShade.equals(nextLine.getShade())) {
                break;
            }

            endLine = i+1;
        }

        float left = currentX + this.getLine(index).getAlignOffset();
        float top = currentY;
        float right = currentX + this.getLine(endLine).getAlignOffset() + this.getLine(endLine).getWidth();

        Rectangle boundsOfIndicator = new Rectangle();
        boundsOfIndicator.x = Math.round(UnitConverter.toPixel(left));
        boundsOfIndicator.y = Math.round(UnitConverter.toPixel(top));
        boundsOfIndicator.width = Math.round(UnitConverter.toPixel(right)-boundsOfIndicator.x);
        boundsOfIndicator.height = Math.round(UnitConverter.toPixel(this.getLeftInset() + this.getRightInset()));
        PatternPainter.paint(painter, boundsOfIndicator, structShade);
    }
    
    private void drawSpellCheckMark(CanvasPainter painter, float currentX, float currentY) {
        if (parent == null) {
            return;
        }
        
        if (spellCheckPattern == null) {
            float scale = this.getContext().getDensity();
            float[][] a = {
                           {0*scale, -4*scale, 5*scale, -4*scale},
                           {1*scale, -5*scale, 1*scale, -3*scale},
                           {2*scale, -6*scale, 2*scale, -2*scale},
                           {6*scale, -8*scale, 6*scale, -5*scale},
            };
            spellCheckPattern = a;
        }
        float[][] pattern = spellCheckPattern;
        
        Paint paint = painter.strokePaint(-8355712, 1.0f);
        Canvas canvas = painter.canvas;
        int n = canvas.save();
        float scale = painter.getScale();
        canvas.translate(currentX, currentY);
        canvas.scale(1/scale, 1/scale);
        int len = pattern.length;
        for (int i = 0; i < len; i++) {
            canvas.drawLine(pattern[i][0], pattern[i][1], pattern[i][2], pattern[i][3], paint);
        }
        canvas.restoreToCount(n);
    }
    
    private void drawGrammarCheckMark(CanvasPainter painter, float currentX, float currentY) {
        if (grammarCheckPattern == null) {
            float scale = this.getContext().getDensity();
            float[][] a = {
                           {4*scale, -8*scale, 4*scale, 0*scale},
                           {2*scale, -3*scale, 6*scale, -3*scale},
                           {3*scale, -2*scale, 5*scale, -2*scale},
            };
            grammarCheckPattern = a;
        }
        float[][] pattern = grammarCheckPattern;
        
        Paint paint = painter.strokePaint(-8355712, 1.0f);
        Canvas canvas = painter.canvas;
        int n = canvas.save();
        float scale = painter.getScale();
        canvas.translate(currentX, currentY);
        canvas.scale(1/scale, 1/scale);
        int len = pattern.length;
        for (int i = 0; i < len; i++) {
            canvas.drawLine(pattern[i][0], pattern[i][1], pattern[i][2], pattern[i][3], paint);
        }
        canvas.restoreToCount(n);
    }
    
    /**
     * Fills the highlight color over the run of lines sharing it.
     * 
     * @param painter
     * @param index
     *            line index
     * @param currentX
     * @param currentY
     */
    private void drawTextRangeBox(CanvasPainter painter, int index, float currentX, float currentY) {
        String color = this.getLine(index).getHighlightColor();

        // draw the frame only at first line
        if(index > 0 && color.equals(this.getLine(index-1).getHighlightColor())) {
            return;
        }

        int endLine = index;
        int numberOfLines = this.getLineCount();
        for(int i = index; i < numberOfLines-1; i++) {
            LineItem nextLine = this.getLine(i+1);

            // if the next line does not have the same highlight, then break
            if (nextLine == null || !color.equals(nextLine.getHighlightColor())) {
                break;
            }

            endLine = i+1;
        }

        float left = currentX + this.getLine(index).getAlignOffset();
        float top = currentY;
        float right = currentX + this.getLine(endLine).getAlignOffset() + this.getLine(endLine).getWidth();

        // fill a highlight bounds
        Rectangle boundsOfIndicator = new Rectangle();
        boundsOfIndicator.x = Math.round(UnitConverter.toPixel(left));
        boundsOfIndicator.y = Math.round(UnitConverter.toPixel(top));
        boundsOfIndicator.width = Math.round(UnitConverter.toPixel(right)-boundsOfIndicator.x);
        boundsOfIndicator.height = Math.round(UnitConverter.toPixel(this.getLeftInset() + this.getRightInset()));
        PatternPainter.fillRect(painter, boundsOfIndicator, ColorTable.getColor(color).getRGB());
    }

    private BorderLine frameOf(int index) {
        return index < 0 || index >= getLineCount() ? null
                : RunPropertyHelper.getRunProperties(getLine(index).getElement()).getFrameProperties();
    }

    /** Draws one box of the run's border around the pieces of lines sharing it, as drawTextRangeBox fills them. */
    private void drawTextRangeFrame(CanvasPainter painter, int index, float currentX, float currentY) {
        BorderLine frame = frameOf(index);
        if (frame.equals(frameOf(index - 1))) {
            return;
        }
        int endLine = index;
        while (frame.equals(frameOf(endLine + 1))) {
            endLine++;
        }
        float left = currentX + this.getLine(index).getAlignOffset();
        float right = currentX + this.getLine(endLine).getAlignOffset() + this.getLine(endLine).getWidth();
        Rectangle bounds = new Rectangle(Math.round(UnitConverter.toPixel(left)), Math.round(UnitConverter.toPixel(currentY)), 0,
                Math.round(UnitConverter.toPixel(this.getLeftInset() + this.getRightInset())));
        bounds.width = Math.round(UnitConverter.toPixel(right)) - bounds.x;
        for (int side = 0; side < 4; side++) {
            BorderPainter.drawBorder(painter, side, frame, bounds);
        }
    }

    private float adjustX(float height) {
        return this.getLeftInset() + height;
    }

    private float adjustForPage(float height) {
        ListItemView pageItm = (ListItemView) parent;
        // top inset.
        height += pageItm.getTopInset();
        // bottom inset.
        height += pageItm.getBottomInset();
        return height;
    }

    private float twipsToPixels(float value) {
        return value / 15.0F;
    }

    float measureTextWidth(float offsetX, int offset, Affinity affinity, boolean includeTextBox,
            boolean trace) {
        ModelElement contentModel = this.getContent();
        TextModel textModel = contentModel.getTextModel();
        int baseOffset = contentModel.getStartOffset();

        int len = this.getLineCount();
        int i = 0;
        for (i = 0; i < len; i++) {
            LineItem line = this.getLine(i);
            if (offset < line.getStartOffset() + baseOffset) {
                break;
            }
        }

        float minX = offsetX;
        i--;
        if (i >= 0) {
            minX += this.getLine(i).getAlignOffset();
        }

        if(i >= 0 && getLine(i).getStartOffset() + baseOffset < offset) {
            LineItem lastLine = this.getLine(i);
            Segment segment = SegmentCache.getSharedSegment();
            try {
                TextStyle textStyle = lastLine.getTextStyle();
                
                int start = lastLine.getStartOffset();
                textModel.getText(start + baseOffset, offset - start - baseOffset, segment);

                int offsetCandidate = segment.offset;
                int testLen = segment.count;
                char[] text = segment.array;
                
                boolean complexScript = StringUtils.needsShaping(FontResolver.getFontName(lastLine.getElement(),
                        textModel, textModel.getDocument().getPropertiesPool()));
                
                if(includeTextBox && StoryUtils.isBreakChar(text[0])) {
                    ModelElement txbxModel = contentModel.findElement(start+baseOffset, DocumentConstants.PARAGRAPH);
                    if(txbxModel == null) {
                        return offsetX;
                    }
                    else {
                        if(RunPropertyHelper.getRunProperties(txbxModel).getSpecialType() == 7) {
                            text = sectionMarkChars;
                        }
                        else {
                            text = paragraphMarkChars;
                        }
                        offsetCandidate = 0;
                        testLen = 1;
                    }
                }
                
                Paint p = new Paint();
                float[] extent = new float[testLen];
                textStyle.applyTo(p);
                if (complexScript) {
                    minX += UnitConverter.toModel(textStyle.measureText(p, StringUtils.shape(text, offsetCandidate, testLen),
                            offsetCandidate, testLen, extent));
                } else {
                    minX += UnitConverter.toModel(textStyle.measureText(p, text, offsetCandidate, testLen, extent));
                }
                if (getExtraSpacing() > 0 && testLen > 0) {
                    if ((i >= getSelectionStart()) && (i <= getSelectionEnd())) {
                        float spacing = getExtraSpacing();
                        boolean lastCaret = (i == getSelectionEnd()) && (testLen == (lastLine.getEndOffset() - lastLine.getStartOffset()));
                        minX += spacing * (testLen - (lastCaret ? 1 : 0));
                    }
                }
            } catch (ModelException ex) {
                ex.printStackTrace();
            } finally {
                SegmentCache.releaseSharedSegment(segment);
            }
        }
        
        return minX;
    }
    
    private boolean isBoxedType(int pType) {
        switch (pType) {
        case 4 :
        case 5 :
        case 6 :
        case 7 :
        case 8 :
            return true;
        }
        return false;
    }
    
    @Override
    public ListItemView hitTest(int absX, int absY, Affinity pref) {
        return null;
    }
    
    @Override
    public TextRange createRange(float onx, float ony, float absx, float absy) {
        float currentX = onx + this.getPosX();
        float currentY = ony + this.getPosY();

        // content model data
        ModelElement contentModel = this.getContent();
        TextModel textModel = contentModel.getTextModel();
        int baseOffset = contentModel.getStartOffset();
        int endOffset = contentModel.getEndOffset();

        int numberOfLines = this.getLineCount();
        for (int i=0; i<numberOfLines; i++) {
            LineItem currentLine = this.getLine(i);
            // if the line width is 0, ignore.
            if (currentLine.getWidth() <= 0) {
                continue;
            }

            float left = currentLine.getAlignOffset() + currentX;
            float right = left + currentLine.getWidth();
            if (left <=  absx && right > absx) {
                int startOffset = currentLine.getStartOffset() + baseOffset;
                int endOffset2 = currentLine.getEndOffset() + baseOffset;
                
                int nextOffset = startOffset + 1;
                while (endOffset2 > nextOffset) {
                    // compute a width up to the next character
                    float currentLeft = this.measureTextWidth(currentX, nextOffset, Affinity.FORWARD, false, false);
                    
                    // found a character
                    if (left <= absx && currentLeft > absx) {
                        break;
                    }
                    
                    nextOffset++;
                    startOffset++;
                    left = currentLeft;
                }
                
                return new TextRange(textModel.getId(), startOffset, Affinity.FORWARD, startOffset, Affinity.FORWARD);
            }
        }

        TextRange range;
        if (this.getTotalWidth() + currentX <= absx) {
            int lineEndOffset = this.getEndOffset();
            if (endOffset == lineEndOffset) {
                range = new TextRange(textModel.getId(), endOffset - 1, Affinity.FORWARD, endOffset - 1, Affinity.FORWARD, true);
            }
            else if (((ListItemView)parent).getPendingBreak() != -1) {
                range = new TextRange(textModel.getId(), lineEndOffset - 1, Affinity.FORWARD, lineEndOffset - 1, Affinity.FORWARD, true);
            }
            else {
                range = new TextRange(textModel.getId(), lineEndOffset, Affinity.BACKWARD, lineEndOffset, Affinity.BACKWARD, true);
            }
        }
        else if (currentX > absx) {
            range = new TextRange(textModel.getId(), this.getStartOffset(), Affinity.FORWARD, this.getStartOffset(), Affinity.FORWARD, true);
        }
        else {
            range = null;
        }
        
        return range;
    }
    
    @Override
    public Rectangle getBounds(float onx, float ony, int s, int e, Affinity ap) {
        float currentX = onx + this.getPosX();
        float currentY = ony + this.getPosY();

        LineItem currentLine = this.findLineAt(e);
        
        Rectangle newCaret = null;
        if(currentLine != null) {
            float x = measureTextWidth(currentX, e, ap, true, false);
            
            x = UnitConverter.toPixel(x);
            float y = UnitConverter.toPixel(currentY);
            float height = UnitConverter.toPixel(this.getHeight());

            y = UnitConverter.toPixel(this.adjustX(currentY));
            Paint paint = new Paint();
            Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();

            currentLine.getTextStyle().applyTo(paint);
            paint.getFontMetricsInt(metrics);
            
            y = y - Math.abs(metrics.ascent);
            height = Math.abs(metrics.ascent) + Math.abs(metrics.descent) + Math.abs(metrics.leading);
            newCaret = new Rectangle(Math.round(x), Math.round(y), 1, Math.round(height));
        }
        
        return newCaret;
    }
    
    // ----
    
    private LineItem findLineAt(int offset) {
        LineItem curr = null;
        
        int numberOfLines = this.getLineCount();
        for (int i = 0; i < numberOfLines; i++) {
            curr = this.getLine(i);

            if ((curr.getElement().getStartOffset() > offset)
                    || this.isBoxedType(RunPropertyHelper.getRunProperties(curr.getElement()).getSpecialType())) {
                break;
            }
        }
        
        return curr;
    }

    
    //////////////////////////////////////////////////////////////////////////////////

    public LineItem getLine(int index) {
        return ((index < 0) || (index >= this.getLineCount()))? null : (LineItem) this.lines.get(index);
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void addLine(LineItem line) {
        if (this.lines == null) {
            this.lines = new ArrayList();
        }
        this.lines.add(line);
    }

    public float getTotalWidth() {
        if (this.cachedTotalWidth == 0) {
            int numberOfLines = this.getLineCount();
            for (int i = 0; i < numberOfLines; i++) {
                LineItem line = (LineItem) this.lines.get(i);
                this.cachedTotalWidth += line.getWidth();
            }
        }
        
        return this.cachedTotalWidth;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setJustified(boolean justified) {
        this.justified = justified;
    }

    public boolean hasOffset(int offset, Affinity affinity) {
        return containsOffset(offset, affinity);
    }

    private boolean containsFloatingShape;
    private int lastStretchIndex = -1;

    /** Whether a floating shape is anchored in the line. */
    public void setContainsFloatingShape(boolean contains) {
        this.containsFloatingShape = contains;
    }

    public boolean containsFloatingShape() {
        return this.containsFloatingShape;
    }

    /** The last piece widened to fill a justified line. */
    public void setLastStretchIndex(int index) {
        this.lastStretchIndex = index;
    }

    /** Where the line starts, after the indent and the alignment. */
    public void setLeftOffset(float x) {
        setPosX(x);
    }
}
