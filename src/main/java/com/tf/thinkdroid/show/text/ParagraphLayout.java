/*
 * Breaks one paragraph run into line children stacked top to bottom. layout() creates a
 * TextFlowLayout per line and calls layoutLine(), which scans runs from the line's start and adds
 * each character's pixel width until the wrap width is reached. layoutLine() then stores on the
 * child the line's start and end offsets, per-character widths, ascent and descent spacing, and
 * indents. Tabs with alignment 1, 2 or 4 are sized by measuring the text after them with
 * measureFitWidth(), measureWidth() and findWordEnd(). layout() resumes at each line's end offset
 * until the paragraph's end is reached.
 */
package com.tf.thinkdroid.show.text;

import com.tf.common.i18n.CharClassifier;
import com.tf.drawing.Shape;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextException;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.thinkdroid.common.util.StringUtils;
import com.tf.thinkdroid.show.DensityUtil;
import tfm.shapes.FontResolver;
import tfm.shapes.PlaceholderUtil;

import java.util.Hashtable;

public class ParagraphLayout extends LayoutBlock {
    /**
     * Ten density-independent pixels converted to screen pixels; used as a gap before the wrap
     * edge when shrinking a tab, and added to the width of vertical lines.
     */
    public static final float indent = DensityUtil.dpToPx(10.0f);
    
    public ParagraphLayout(TextBlock parent, TextRun run) {
        super(parent, run, FlowDirection.topToBottom);
    }
    
    /**
     * @return the width of the text after start up to the next tab or newline,
     *         or -1 if it does not fit into availWidth.
     */
    private float measureFitWidth(TextStory docLayout, int start, float availWidth, int sequence) throws TextException {
        float width = 0;
        // A pooled Attr, restyled for each run and handed back to the pool before the normal
        // return.
        Attr attr = AttrPool.acquire();
        
        int pos = start + 1;
        
        // The whole story's text is fetched, so start and the end found here are story offsets.
        String text = docLayout.getText(0, docLayout.getLength());
        int end = findSegmentEnd(text, start);
        
        boolean isFit = true;
        
        if(sequence == 2 || sequence == 4) {
            availWidth = availWidth * 2;
        }
         
        while(pos < end) {
            TextRun run = docLayout.getRunAt(pos);
            
            TextAttributes.applyCharStyle(run.getCharFormat(), attr,
                    1, docLayout.getFontCollection());
                
            for(int i = pos; i < Math.min(run.getEnd(), end); i++) {
                width += DensityUtil.dpToPx(attr.getStringWidth(String.valueOf(text.charAt(i))));
                
                if(width > availWidth) {
                    isFit = false;
                    break;
                }
            }
            
            if(!isFit) {
                width = -1;
                break;
            }
            
            // The next pass starts at the end of the current run, so each run's style is applied
            // once.
            pos = run.getEnd();
        }
        
        AttrPool.release(attr);
        
        return width;
    }
    
    /**
     * Same summation as measureFitWidth() but without a limit, over story offsets from start+1 up
     * to end exclusive; used for the width up to a word end.
     */
    private float measureWidth(TextStory docLayout, int start, int end) throws TextException {
        float width = 0;
        Attr attr = AttrPool.acquire();
        
        int pos = start + 1;
        
        String text = docLayout.getText(0, docLayout.getLength());
        
        while(pos < end) {
            TextRun run = docLayout.getRunAt(pos);
            
            TextAttributes.applyCharStyle(run.getCharFormat(), attr,
                        1, docLayout.getFontCollection());
                
            for(int i = pos; i < Math.min(run.getEnd(), end); i++) {
                width += DensityUtil.dpToPx(attr.getStringWidth(String.valueOf(text.charAt(i))));
            }
            
            pos = run.getEnd();
        }
        
        AttrPool.release(attr);
        
        return width;
    }
    
    /**
     * Returns the first offset after start that ends a word, or the text length. For "\t12 ab"
     * from 0, the digit at 1 sets the flag and the space at 3 is returned; for "\tab cd." the
     * space is ignored and the period at 6 is returned.
     */
    private int findWordEnd(String text, int start) {
        boolean hasPrevDigit = false;
        int newlineIndex = text.length();
        
        for(int i = start + 1; i < text.length(); i++) {
            char chr = text.charAt(i);
            
            if(Character.isDigit(chr)) {
                hasPrevDigit = true;
            }
            
            /* a word ends at '.', tab or newline, or at a space
             * once a digit has been seen.
             */
            if(chr == '.' || chr == '\t' || chr == '\n' || (hasPrevDigit && chr == ' ')) {
                newlineIndex = i;
                break;
            }
        }
        
        return newlineIndex;
    }
    
    /**
     * Lays out one line that begins at startIndex within the given line width.
     * 
     * @param firstLine
     * @param startIndex
     * @param lineWidth
     * @param child
     * @throws TextException
     */
    private void layoutLine(boolean firstLine, int startIndex, float lineWidth,
            TextFlowLayout child) throws TextException {

        // Wrap mode 2 multiplies the wrap width by ten; other modes break at the given line width.
        boolean isWordWrap = (getDocLayout().getTextSettings().getWrapMode() == 2);

        float wrapWidth = isWordWrap ? lineWidth * 10 : lineWidth;

        TextStory docLayout = getDocLayout();

        // startIndex is a story offset, while paraIndex and endIndex are relative to the
        // paragraph; the child receives paragraph-relative offsets.
        int docStartIndex = getRun().getStart();
        int paraIndex = startIndex - docStartIndex;

        float width = 0;
        
        child.setStartOffset(paraIndex);
        
        // Exclusive end of the line; it starts one character past the line start and is moved as
        // characters are placed.
        int endIndex = paraIndex + 1;
        
        CharFormat prevPara = getRun().getCharFormat();
        
        // Maps each character's position relative to the line start to its advance width, tabs
        // included; a line-break character is entered with 0. The line width below is the sum of
        // these entries.
        Hashtable tabStops = new Hashtable();
        
        // Ascent and descent per run, keyed by the run's start relative to the line; the largest
        // values give the line's spacing.
        Hashtable locAscent = new Hashtable();
        Hashtable locDescent = new Hashtable();
        
        // Last character placed, or the one that stopped the scan; the word-wrap check below is
        // skipped when it is a line break.
        char prevChar = '\n';
        
        // Paragraph-relative end just after the latest space, hyphen or tab placed on the line, or
        // -1. The line is cut back to it when it would otherwise end inside a word.
        int tempWrapIndex = -1;
        boolean gotBreakChar = false;
        
        boolean showBullet = false;
        
        // Only the first line of a paragraph can carry a bullet.
        if(firstLine) {
            showBullet = ParagraphUtils.hasBullet(prevPara);
        }
    
        Shape shape = getDocLayout().getContainer();
        
        // In title placeholders, a bullet shows only on the very first line of the story.
        if(showBullet && PlaceholderUtil.isTitleType(shape)) {
            
            if(startIndex == 0 && docStartIndex == 0) {
                showBullet = true;
            } else {
                showBullet = false;
            }
        }
        
        // Bullet indent and offset from the paragraph format; a negative offset pulls the first
        // line left of the indent.
        float pre = ParagraphUtils.getBulletIndent(prevPara);
        float paraDrawX = ParagraphUtils.getBulletOffset(prevPara);
        float bulletX = 0;
        float indentWidth = 0;
        float totalBulletSize = 0;
        
        int tabLoc = -1;
        int tabSequence = -1;
        
        int runCount = getRun().getRunCount();
        int startRun = getRun().findRunIndexAt(startIndex);
        
        for(int i = startRun; i < runCount; i++) {
            
            TextRun run = getRun().getRunAt(i);
            
            if(run != null) {
                Attr attr = new Attr();
                CharFormat charFormat = run.getCharFormat();
                TextAttributes.applyCharStyle(charFormat, attr, 1f, docLayout.getFontCollection());
                
                if(i == startRun) {
                    
                    if(showBullet) {
                        Attr bulletAttr = attr.copy();
                        
                        float attrSize = bulletAttr.getFontSize();
                        attrSize = TextAttributes.scaleFontSize(getRootView(), getRun(), attrSize);
                        bulletAttr.setFontSize(attrSize);
                        
                        String fontName = FontResolver.getRunFontName(prevPara,
                                charFormat, getDocLayout().getFontCollection(), shape);
                        
                        char bulletChar = (char) ParagraphUtils.getBulletChar(prevPara);
                        if(StringUtils.isSymbol(fontName)) {
                            bulletChar = StringUtils.toSymbolChar(bulletChar);
                        }
                        
                        bulletAttr.setFontName(fontName);
                        
                        String bulletText = String.valueOf(bulletChar);
                        totalBulletSize = DensityUtil.dpToPx(bulletAttr.getStringWidth(bulletText));
                        
                        // Space reserved for the bullet. With indent 20, offset -10 and a bullet
                        // 15 wide, 15 exceeds 10, so the text starts 15 + 10 = 25 in and the
                        // bullet sits at 10. A narrower bullet instead reserves the larger of 20
                        // and 10.
                        if(totalBulletSize > Math.abs(paraDrawX)) {
                            wrapWidth -= totalBulletSize + Math.min(pre, pre + paraDrawX);
                            indentWidth = totalBulletSize + Math.min(pre, pre + paraDrawX);
                        } else {
                            wrapWidth -= Math.max(pre, pre + paraDrawX);
                            indentWidth = Math.max(pre, pre + paraDrawX);
                        }
                        
                        bulletX = Math.min(pre, pre + paraDrawX);
                    
                    } else {
                        
                        // Without a bullet, the first line uses indent plus offset when that is
                        // positive, and later lines use the plain indent; that amount is taken off
                        // the wrap width.
                        if(firstLine) {
                            
                            float topLeftInset = pre + paraDrawX;
                            
                            if(topLeftInset > 0) {
                                wrapWidth -= topLeftInset;
                                indentWidth = topLeftInset;
                            }
                            
                        } else {
                            wrapWidth -= pre;
                            indentWidth = pre;
                        }
                    }
                }
                
                // Text from the scan position to this run's end. startIndex moves to each run's
                // end, so on the first run this begins at the line start rather than the run
                // start.
                String text = docLayout.getText(startIndex, run.getEnd() - startIndex);

                // A field run is replaced by its expanded text, which is what gets measured.
                if(!text.equals("\n") && isFieldAt(startIndex)) {
                    TextRun textRun = docLayout.getRunAt(startIndex);
                    text = TextStoryUtils.expandText(docLayout, textRun.getCharFormat());
                }
                
                // An empty run ends the scan.
                if(text.length() == 0) {
                    break;
                }
                
                boolean gotText = false;
                boolean breakLoop = false;
                
                for(int k = 0; k < text.length(); k++) {
                    char chr = text.charAt(k);
                    
                    // A line-break character ends the line right after itself with zero width, and
                    // gotBreakChar keeps it out of the line's total width.
                    if(PaintContext.isLineBreak(chr)) {
                        breakLoop = true;
                        endIndex = startIndex - docStartIndex + k + 1;

                        gotText = true;
                        tabStops.put(endIndex - 1 - paraIndex, 0f);
                        gotBreakChar = true;
                        prevChar = chr;
                        break;
                    }
                    
                    boolean isTab = (chr == '\t');
                    
                    float size;
        
                    /* tab */
                    if(isTab) {
                        
                        // Tab position relative to the line start, compared later with the last
                        // wrap point.
                        tabLoc = startIndex - docStartIndex + k - paraIndex;
                        
                        size = getTabWidth(width, wrapWidth, false);
                        // At the line start, the tab width is reduced by the indent already
                        // applied. A width of 72 with indent 20 and offset 10 becomes 42; with a
                        // negative offset and an indent below the width, it becomes the offset's
                        // magnitude.
                        if(width == 0) {
                            if(paraDrawX > 0) {
                                if(paraDrawX + pre < size) {
                                    size -= paraDrawX + pre;
                                }
                            } else if(paraDrawX == 0){
                                if(paraDrawX + pre < size) {
                                    size -= paraDrawX + pre;
                                }
                            } else {
                                if(pre < size) {
                                    size = -paraDrawX;
                                }
                            }
                        } 
                        
                        int sequence = getTabAlignment(width, wrapWidth, false);
                        tabSequence = sequence;
                        
                        // Alignments 1, 2 and 4 place the following text against the tab stop: the
                        // tab shrinks by the text's full width, by half of it, or by its width up
                        // to the next word end. Text that cannot fit makes the tab zero wide. For
                        // example, a stop 100 away followed by text 40 wide with alignment 1 gives
                        // a tab of 60.
                        if(sequence == 2 || sequence == 1 || sequence == 4) {
                            
                            float textWidth = measureFitWidth(docLayout, startIndex + k,
                                    size, sequence);
                            
                            if(textWidth == -1) {
                                size = 0;
                            } else {
                                float offset = 0;
                                
                                if(sequence == 2) {
                                    offset = textWidth / 2;
                                } else if(sequence == 1) {
                                    offset = textWidth;
                                } else if(sequence == 4) {
                                    String wordCheck = docLayout.getText(0, docLayout.getLength());
                                    int wordEnd = findWordEnd(wordCheck, startIndex + k);
                                    
                                    offset = measureWidth(docLayout, startIndex + k, wordEnd);
                                }
                                
                                size -= offset;
                                
                                // If the tab and its text together pass the wrap edge, the tab is
                                // shrunk so the text ends one indent before that edge, or set to 0
                                // when even the text alone does not fit.
                                if(width + size + textWidth > wrapWidth) {
                                    if(wrapWidth - width > textWidth) {
                                       size =  wrapWidth - width - (indent + textWidth);
                                    } else {
                                        size = 0;
                                    }
                                }
                            }
                        }
                    } else {
                        size = DensityUtil.dpToPx(attr.getStringWidth(String.valueOf(chr)));
                    }
                        
                    // A character is placed only when it is strictly narrower than the remaining
                    // width; its end is remembered as a wrap point when it is a space, hyphen or
                    // tab.
                    if(wrapWidth - width > size) {
                        gotText = true;
                        width += size;
                        endIndex = startIndex - docStartIndex + k + 1;
                        tabStops.put(endIndex - paraIndex - 1, size);

                        if(isBreakChar(chr)) {
                            tempWrapIndex = endIndex;
                        }
                        
                        prevChar = chr;
                        
                        continue;
                    }
                    
                    // A tab that does not fit ends the line when canFitTab() returns true; the end
                    // is set two past the tab's position, and this run's metrics are not recorded.
                    if(isTab) {
                        if(canFitTab(width, wrapWidth, false)) {
                            breakLoop = true;
                            gotText = false;
                            prevChar = '\t';
                            endIndex = startIndex - docStartIndex + k + 2;
                            break;
                        }
                    } else if(tabLoc != -1 && tabLoc + paraIndex == tempWrapIndex
                            && !(tabSequence == 1 ||
                                    tabSequence == 2 ||
                                    tabSequence == 4)) {
                        
                        prevChar = '\t';
                        gotText = true;
                        tempWrapIndex = tabLoc + paraIndex;
                        breakLoop = true;
                        startIndex = tempWrapIndex;
                        endIndex = tempWrapIndex;
                        break;
                    }
                    
                    // An empty line always takes its first character even if it is too wide, so
                    // each line advances; otherwise the overflowing character is dropped and
                    // prevChar keeps the last placed one.
                    if(width == 0) {
                        gotText = true;
                        width += size;
                        endIndex = startIndex - docStartIndex + k + 1;
                        tabStops.put(endIndex - paraIndex - 1, size);
                        
                        if(isBreakChar(chr)) {
                            tempWrapIndex = endIndex;
                        }
                    } else {
                        chr = prevChar;
                    }
                    
                    breakLoop = true;
                    prevChar = chr;
                    break;
                }
                
                // Metrics are recorded only for runs that contributed text, converted to pixels,
                // with leading counted into the descent.
                if(gotText) {
                    attr.updateMetrics();
                    GlyphMetrics metrics = attr.getMetrics();
                    Float ascent = DensityUtil.dpToPx(Math.abs(metrics.ascent));
                    Float descent = DensityUtil.dpToPx(Math.abs(metrics.descent) + Math.abs(metrics.leading));

                    locAscent.put(startIndex-docStartIndex-paraIndex, ascent);
                    locDescent.put(startIndex-docStartIndex-paraIndex, descent);
                }
                
                if(breakLoop) {
                    break;
                }
                startIndex = run.getEnd();
            }
        }

        
        /* If the prevChar was a space, then the next word will wrap automatically;
         * if was not a space, then we have to find the break for the word
         */
        if(!PaintContext.isLineBreak(prevChar)) {
            // Story offset of the first character after the line.
            int nextFetchIndex = endIndex + docStartIndex;
            if(nextFetchIndex >= 0 && nextFetchIndex < docLayout.getLength()) {
                String nextChar = docLayout.getText(nextFetchIndex, 1);
                if(nextChar.length() > 0) {
                    char nextFetchChar = nextChar.charAt(0);
                    
                    // When the line would split a word, with neither neighbouring character a
                    // break or wide character, it is cut back to the last wrap point if there is
                    // one. For "ab cdef" overflowing after "cd", the line ends after the space and
                    // "cdef" moves to the next line.
                    if(!isBreakChar(prevChar) && !isWideChar(prevChar)
                            && !isBreakChar(nextFetchChar)
                            && !isWideChar(nextFetchChar)) {
                        
                        if(tempWrapIndex >= 0) {
                            endIndex = tempWrapIndex;
                        }
                    }
                }
            }
        }
        
        child.setEndOffset(endIndex);
        
        float totalTabLength = 0;
        float totalOffsetX = 0;
        float offsetX = 0;
        float maxAscent = 0;
        float maxDescent = 0;
        
        // Sums the widths and takes the largest ascent and descent for positions 0 up to the line
        // length; a trailing line-break character is skipped unless it is the only one.
        int displayEndIndex = endIndex - paraIndex;
        int count = 0;
        
        while(count < displayEndIndex) {
            if(gotBreakChar && count > 0 && count == displayEndIndex - 1) {
                break;
            }
            
            if(tabStops.containsKey(count)) {
                float tabLength = (Float) tabStops.get(count);
                
                totalTabLength += tabLength;
            }
            
            if(locAscent.containsKey(count)) {
                maxAscent = Math.max(maxAscent,((Float) locAscent.get(count)).floatValue());
            }
            
            if(locDescent.containsKey(count)) {
                maxDescent = Math.max(maxDescent, (Float) locDescent.get(count));
            }
            count++;
        }
        
        totalOffsetX = totalTabLength;
        
        // The line's total width is stored as its right indent, which DocumentLayout adds to the
        // left indent to find each line's right edge.
        child.setRightIndent(totalOffsetX);
        
        if(!isVertical()) {
            child.setWidth(totalOffsetX);
        }

        // Ascent above and descent below the line, scaled by this block's scale factor.
        float scaleFactor = this.getScaleFactor();

        child.setSpaceBefore(scaleFactor * maxAscent);
        child.setSpaceAfter(scaleFactor * maxDescent);
        
        int startOffset = getRun().getStart();
        // The first line of a paragraph that does not start at story offset 0 gets an extra gap of
        // 1.1 times its height through scaleLineHeight(); with ascent 12 and descent 4, that is
        // 17.6 before scaling.
        if(startOffset != 0) {
            
            if(child.getStartIndex() == startOffset) {
                float lineHeight = maxAscent + maxDescent;
                
                lineHeight = 1.1f * lineHeight;
                
                child.setSpaceBefore(child.getSpaceBefore() + scaleLineHeight(lineHeight));
            }
        }
        int endOffset = getRun().getEnd();
        // The line that ends the paragraph gets 1.2 times its height added below through
        // scaleParagraphGap().
        if(child.getEndIndex() == endOffset) {
            float lineHeight = maxAscent + maxDescent;
            
            lineHeight = 1.2f * lineHeight;
            
            child.setSpaceAfter(child.getSpaceAfter() + scaleParagraphGap(lineHeight));
        }

        offsetX = 0;
        if(isVertical()) {
            /* we are only doing alignment in case of a 
             * vertical text.
             */
            if(ParagraphUtils.getAlignment(prevPara) == 1) {
                // Alignment 1 centres the content and indent within lineWidth, and alignment 2
                // pushes them to the right edge. With lineWidth 200, width 100 and indent 20, the
                // offsets are 40 and 80.
                offsetX = (lineWidth / 2) - (totalOffsetX + indentWidth) / 2;
            } else if(ParagraphUtils.getAlignment(prevPara) == 2) {
                offsetX = lineWidth - (totalOffsetX + indentWidth);
            }
        }
        
        // Every line's left indent includes the alignment offset, but the first-line indent
        // includes it only on the first line.
        float firstIndent = firstLine ? bulletX + offsetX : bulletX;
        child.setLeftIndent(indentWidth + offsetX);
        child.setFirstLineIndent(firstIndent);
        child.setTabStops(tabStops);
    }
    
    /**
     * Returns true if chr is wideChar set, else false.
     * @param chr
     * 
     * @return
     */
    private boolean isWideChar(char chr) {
        // Character class 1 from CharClassifier lets a line end next to the character without a
        // space or hyphen.
        return CharClassifier.classify(chr) == 1;
    }

    /**
     * Returns true if chr is a break char, else false.
     * @param chr
     * 
     * @return
     */
    private boolean isBreakChar(char chr) {
        
        // Space, hyphen and tab are the only points where a line is cut back inside a word-like
        // run of text.
        if(chr == '-' || chr == ' ' || chr == '\t') {
            return true;
        }
        
        return false;
    }
    
    /**
     * First tab or newline after start, or the text length; this bounds the text measured after a
     * tab.
     */
    private int findSegmentEnd(String text, int start) {
        int newlineIndex = text.length();
        
        for(int i = start + 1; i < text.length(); i++) {
            char chr = text.charAt(i);
                        
            if(chr == '\t' || chr == '\n') {
                newlineIndex = i;
                break;
            }
        }
        
        return newlineIndex;
    }
    
    @Override
    public void layout(float width) {
        // Story offsets bounding the paragraph; scanning starts at its first character.
        int paraStartIndex = getRun().getStart();
        int paraEndIndex = getRun().getEnd();
        
        float yPos = 0;
        boolean isFirstLine = true;
        
        try {
            while(true) {
                TextFlowLayout child = new TextFlowLayout(this);
                layoutLine(isFirstLine, paraStartIndex, width, child);
                
                /* vertical text lines get the extra indent added to their width */
                if(isVertical()) {
                    child.setWidth(indent + width);
                }
                
                child.setY(yPos);
                // Lines are stacked by each line's vertical spacing.
                yPos += child.getVerticalSpacing();
                
                addChild(child);
                
                int newIndex = child.getEndIndex();
                
                // A line that ends where it started is forced one character forward, so the loop
                // always advances and terminates.
                if(paraStartIndex == newIndex) {
                    newIndex++;
                }

                paraStartIndex = newIndex;
                isFirstLine = false;
                
                // Stops once the next start reaches the paragraph's end offset.
                if(paraStartIndex >= paraEndIndex) {
                    break;
                }
            }
        } catch (TextException e) {
            // A TextException stops this paragraph's layout; lines already added stay in place.
            e.printStackTrace();
        }
    }
}
