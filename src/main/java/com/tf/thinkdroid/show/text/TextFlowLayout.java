package com.tf.thinkdroid.show.text;

import com.tf.drawing.Shape;
import com.tf.show.doc.text.LinePosition;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStopList;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextSource;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.TextException;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.common.util.StringUtils;
import com.tf.thinkdroid.show.DensityUtil;
import tfm.shapes.FontResolver;
import tfm.shapes.PlaceholderUtil;

import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

public class TextFlowLayout extends TextBlock {

    private int startOffset;
    private int endOffset;

    private float spaceBefore;
    private float spaceAfter;

	private Vector lines; 
	private float rightIndent;
	private float firstLineIndent;
	private float leftIndent;
	private int spaceCount=0;
	private int lastSpaceLine=-1;

	Hashtable tabStops = new Hashtable();
	
    public TextFlowLayout(TextBlock prev) {
        super(prev, prev.getTextRun());
    }

	
	private void buildLines() {
		
		if(lines != null) return;
		
		lines = new Vector();
		int startRun = getStartIndex();
		int endRun = getEndIndex();
		TextRun tfr = getTextRun();
		int tfrStart = tfr.getStart();
		Shape shape = getStory().getContainer();
		TextStory doc = getStory();
		
		try{
			while(startRun < endRun){
				
				StyledRun line = new StyledRun();
				TextRun styleRun = tfr.getRunAt(tfr.getRunIndex(startRun));
				line.start = startRun - tfrStart;
				
				line.end = Math.min(styleRun.getEnd(),endRun) - tfrStart;
			
				Attr newObj = new Attr();
                TextAttributes.applyParagraphStyle(shape, styleRun, newObj);
				line.attr = newObj;
				
				lines.add(line);

				String mark=getStory().getText(startRun , line.end+tfrStart-startRun);
				if(mark.length()>0 && mark.charAt(0)!=' ')
					lastSpaceLine=lines.size()-1;
				startRun = line.end + tfrStart;
			}
			

			if(isJustifiable()){
				int align = ParagraphUtils.getAlignment(tfr.getCharFormat());

				if(align==3){
					for(int i=0; i<lastSpaceLine; i++){
						String t=doc.getText(getLine(i).start+tfrStart, 1);	
						if(t.charAt(0)==' ')
							spaceCount+=1;
					}
					
				}else if(align==4){
					
					int startText=getStartIndex();
					int endText=getEndIndex();
					int count=endText-startText;
					String wholeText=getStory().getText(startText, count);

					int spaceCounter=0;
					for(int j=count-1; j>=0; j--){
						char c=wholeText.charAt(j);
						if(c==' ' || c=='\n')
							spaceCounter+=1;
						else 
							break;
					}
					spaceCount=count-spaceCounter-1;
				}
			}
			
		}catch(TextException te){te.printStackTrace();}
		
	}
	




	private float getXAtIndex(float scaledOffset, int index, LinePosition position, boolean substituteSpaceCharacter) {
    
        int i = 0;
        for (i = 0; i < getLineCount() && index >= (getLine(i).start + getTextRun().getStart()); i++);

        i--;
        float offset = getLineStartX(i, scaledOffset, substituteSpaceCharacter);

        if (i < 0 || getLine(i) == null || (getLine(i).start + getTextRun().getStart()) >= index) {
            return offset;
        }
        try {
            Attr attr = getLine(i).attr;
            String text = getStory().getText(getLine(i).start + getTextRun().getStart(),
                        index - getLine(i).start - getTextRun().getStart());

            if (text.length() == 0) {
                offset = 0;
            } else {
                if (substituteSpaceCharacter && PaintContext.isLineBreak(text.charAt(0))) {
                    text = "\u00B6";
                }
                
                if (attr.isAllCaps()) {
                    text = text.toUpperCase();
                }
                    
                if (StringUtils.isSymbolFontName(attr.getFontName())) {
                    text = toSmallCaps(text, 0, text.length());
                }
                
                int align = ParagraphUtils.getAlignment(getTextRun().getCharFormat());
                if(isJustifiable() && align == 4){
                    
                    float widthHasToFill = getWidth()- ParagraphLayout.indent- getRightIndent()-leftIndent;
                    float pixelSpaceIncrement = DensityUtil.toPixels(widthHasToFill/spaceCount);

                    for (int j = 0; j < text.length(); j++) {
                        String stringToGetWidth = text.substring(j, j+1);
                    	offset = offset + attr.getStringWidth(stringToGetWidth) + pixelSpaceIncrement;  
                    }
                    
                } else {
                    offset += attr.getStringWidth(text);
                }
            }
    
        } catch (TextException e) {
            e.printStackTrace();
        }

        return offset;
    }

	
	private float getLineStartX(int lineIndex, float scaledOffset, boolean substituteSpaceCharacter) {
        
        float shift = DensityUtil.toPixels(leftIndent);
        for (int i = 0; i < lineIndex; i++) {
            shift += getLineWidth(i, substituteSpaceCharacter);
        }
        return scaledOffset + shift;
    }
	
	
	private float getLineWidth(int lineIndex, boolean substituteSpaceCharacter) {
		float w = 0;
		int index;
		
		
		try {

			StyledRun line = getLine(lineIndex);
			Attr attr = line.attr;
			TextRun tr = getTextRun();
			
			String text;
			index = tr.getStart() + line.start;
			if ( line.end+index - line.start > getStory().getLength()) {
				
				return w;
			
			}else{
				
			text = getStory().getText(index, line.end - line.start);
			}
			
			int align = ParagraphUtils.getAlignment(tr.getCharFormat());

		    if (attr.isAllCaps()) {
		        text = text.toUpperCase();
		    }

		    if (StringUtils.isSymbolFontName(attr.getFontName())) {
		        text = toSmallCaps(text, 0, text.length());
		    }

		    if (text.length() > 0 && text.charAt(0) == '\t') {
				
		    	int i = line.start - getStartOffset();
				
				if(tabStops.containsKey(i))
				   w =  DensityUtil.toPixels(((Float)tabStops.get(i)).floatValue());
			// 탭 캐릭터 길이 그릴 때 이것을 참조한다.
			} else if (text.length() > 0 && !(PaintContext.isLineBreak(text.charAt(0)))) {
				
				if (isJustifiable() 
						&& align == 3 
						&& lineIndex < lastSpaceLine
						&& tr.getEnd()>getEndIndex() 
						&& text.charAt(0)==' ') {
					
						w  = attr.getStringWidth(text);
						float widthHasToFill = getWidth()- ParagraphLayout.indent - getRightIndent()-leftIndent;	
						float pixelSpaceIncrement = widthHasToFill/spaceCount;
						w += Math.max(DensityUtil.toPixels(pixelSpaceIncrement),0);	
				
				} else if (isJustifiable() && align == 4 && lineIndex < lastSpaceLine){ 
					
					float widthHasToFill = getWidth()- ParagraphLayout.indent - getRightIndent()-leftIndent;	
					float pixelSpaceIncrement = widthHasToFill/spaceCount;//일정하게 하도록.
					pixelSpaceIncrement = Math.max(DensityUtil.toPixels(pixelSpaceIncrement),0);
					for (int i = 0; i < text.length(); i++) {
                        String stringToGetWidth = text.substring(i, i+1);
						w += attr.getStringWidth(stringToGetWidth);		
						w += pixelSpaceIncrement;
					}		
				} else {
					w = attr.getStringWidth(text);
				}
				
			} else if (text.length() > 0 && substituteSpaceCharacter && PaintContext.isLineBreak(text.charAt(0))) {
				w += attr.getStringWidth("\u00B6");
			}
			
		} catch (TextException e) {
			e.printStackTrace();
		}

		return w;
	}

    
    private int mergeBorderRun(PaintContext context, float indent, float scaledOffset, int line) {

        int merged = line;
        BorderInfo resultBorder = getBorderInfo(line, indent, scaledOffset, context);

        if (resultBorder != null) {       
            for (int next = line + 1; next < getLineCount(); next++) {
                BorderInfo b = getBorderInfo(next, indent, scaledOffset, context);
                if (b == null || b.type != resultBorder.type || b.color != resultBorder.color || b.effect != resultBorder.effect) {
                    break;
                }
                resultBorder.width += b.width;
                resultBorder.y = Math.max(resultBorder.y, b.y);
                resultBorder.thickness = Math.max(resultBorder.thickness, b.thickness);
                merged = next;
            }
    
            for (int prev = line - 1; prev >= 0; prev--) {
                BorderInfo b = getBorderInfo(prev, indent, scaledOffset, context);
                if (b == null || b.type != resultBorder.type) {
                    break;
                }
                resultBorder.y = Math.max(resultBorder.y, b.y);
                resultBorder.thickness = Math.max(resultBorder.thickness, b.thickness);
            }
    
            for (int next = merged + 1; next < getLineCount(); next++) {
                BorderInfo b = getBorderInfo(next, indent, scaledOffset, context);
                if (b == null || b.type != resultBorder.type) {
                    break;
                }
                resultBorder.y = Math.max(resultBorder.y, b.y);
                resultBorder.thickness = Math.max(resultBorder.thickness, b.thickness);
            }
    
            BorderPainter.paint(resultBorder, context, getRootView().getZoom());
        }

        return merged;  
    }

    private BorderInfo getBorderInfo(int lineIndex, float indent, float scaledOffset, PaintContext context) {

        BorderInfo resultBorder = null;
       
        StyledRun line = getLine(lineIndex);
        Attr attr = line.attr;
        float zoom = getRootView().getZoom();

        if (attr.getBorder() != null && attr.getBorder().getType() != 0) {

            resultBorder = new BorderInfo();
            resultBorder.x = getLineStartX(lineIndex, DensityUtil.toPixels(indent), false);
            resultBorder.width = getLineWidth(lineIndex, false);
            resultBorder.y = toScaledPosition(scaledOffset, zoom);
            resultBorder.thickness = toInches(attr.getFontSize());
            resultBorder.type = attr.getBorder().getType();
            resultBorder.color = attr.getBorder().getColor();
            
            if (attr.isShadow()) {
                resultBorder.effect = TextEffect.shadow;
            } else if (attr.isEmboss()) {
                resultBorder.effect = TextEffect.emboss;
            } else if (attr.isEngrave()) {
                resultBorder.effect = TextEffect.engrave;
            }
        }
        
        return resultBorder;
    }

    private static String toSmallCaps(String str, int start, int end) {

        char[] upperChars = str.toCharArray();
        char[] resultChars = new char[upperChars.length];
        
        for (int i = 0; i < upperChars.length; i++) {
            if ((upperChars[i] >= 'a' && upperChars[i] <= 'z') || (upperChars[i] >= 'A' && upperChars[i] <= 'Z') ) {
                resultChars[i] = StringUtils.mapSymbolChars(upperChars, i, 1)[i];
            } else {
                resultChars[i] = upperChars[i];
            }
        }

        return String.valueOf(resultChars);
    }
    

    private void drawBorders(PaintContext context, float indent, float scaledOffset) {
        
        for (int line = 0; line < getLineCount(); line++) {
            if (getLine(line).attr.getBorder() != null
                    && getLine(line).attr.getBorder().getType() != 0) {
                line = mergeBorderRun(context, indent, scaledOffset, line);
            }
        }
    }


    private boolean overlapsRange(TextRange lineSelection) {

        int lineStart = getStartIndex();
        int lineEnd = getEndIndex();

        return lineSelection.isSelection()
        &&
             (
               (lineStart <= lineSelection.getStart() && lineEnd > lineSelection.getStart())
               ||
               (lineStart < lineSelection.getEnd() && lineEnd >= lineSelection.getEnd())
               ||
               (lineStart >= lineSelection.getStart() && lineEnd <= lineSelection.getEnd())
             );
    }

    private boolean isSymbolFont(String fontName) {
        return fontName.equals("Monotype Sorts");
    }

    private float toScaledPosition(float position, float zoom) {
        float shifted = shiftBySpaceBefore(position);
        float scaledPosition = (shifted / zoom);
        return scaledPosition;
    }

    private void drawBullet(PaintContext context, float offset, float scaledOffset) {

     // Draw bullet
        TextRun tfr = getTextRun();
        CharFormat cf = tfr.getCharFormat();
        boolean drawBullet = getLineNumber() == 0 && ParagraphUtils.hasBullet(cf);
        Shape shape = getStory().getContainer();
        if(drawBullet && PlaceholderUtil.isTitleType(shape)) {
            drawBullet = tfr.getStart() == 0;
        }

        RootView rv = getRootView();
        
        if(drawBullet && tfr.getEnd() - tfr.getStart() == 1 ) {
            TextViewState tvs = rv.getTextViewState();
            TextRange tr = tvs.getSelection();
            if(rv.getCaretState() == null ||
                    tr == null ||
                    tr.isSelection() || 
                    getStartIndex() > tr.getStart() 
                    ||
                    getEndIndex() <= tr.getEnd()) {
                drawBullet = false;
            }
        }
        if (drawBullet) {
            
            float zoomRatio = rv.getZoom();
            float firstIndent = this.firstLineIndent;
            
            float startX = offset;

            firstIndent = DensityUtil.toPixels(firstIndent) * zoomRatio;
            startX += firstIndent; 
                
            Attr oldAttr = context.getAttr();
            Attr newAttr = oldAttr.copy();
            int nFontSize = (int) TextAttributes.scaleFontSize(rv, tfr, newAttr.getFontSize());
            newAttr.setFontSize(nFontSize);
            
            CharFormat cfTmp = tfr.getRunAt(0).getCharFormat();

            if (ParagraphUtils.hasBulletColor(cf)) {
                newAttr.setColor(ParagraphUtils.getBulletColor(cf).resolve(shape).getRGB());
            } else {
                newAttr.setColor(TextStoryUtils.resolveColor(cfTmp, shape).getRGB());
            }
            
            String fontName = FontResolver.getRunFontName(cf, cfTmp, getStory().getFontCollection(), shape);
            newAttr.setFontName(fontName);
            newAttr.setZoom(zoomRatio);
            
            context.setAttr(newAttr);
            
            char bulletChar = (char)ParagraphUtils.getBulletChar(cf);

            if (StringUtils.isSymbolFontName(fontName)) {
                bulletChar = StringUtils.mapSymbolChar(bulletChar);
            } else if (isSymbolFont(fontName)) {
                bulletChar = '\u2022';   
            }
    
            context.drawString(String.valueOf(bulletChar), startX, scaledOffset, 0);

            context.setAttr(oldAttr);
        }

    }

    private void drawDecorations(PaintContext context, float offset, float scaledOffset) {
        
        Attr oldAttr = context.getAttr();
        RootView rv = getRootView();

        int lineStart = getStartIndex();
        int lineEnd = getEndIndex();
        float zoom = rv.getZoom();

        float startX = DensityUtil.toPixels(offset/zoom);
        float baseY = DensityUtil.toPixels(scaledOffset);
        float scaledSpaceGap = DensityUtil.toPixels(getLineHeight());

        // Underline the marked ranges
        TextViewState tvs = rv.getTextViewState();
        
        if(tvs.hasSpellErrors()) {
            float startY = baseY;
            float lineLength = scaledSpaceGap;
            TextRange[] ress = tvs.getSpellErrors();
            TextRange tcr = tvs.getSelection();
    
            for(int i = 0; i < ress.length; i++) {
                TextRange tr = ress[i];
                if(overlapsRange(tr)) {
                    int selectionStart = Math.max(lineStart, tr.getStart());
                    int selectionEnd = Math.min(lineEnd, tr.getEnd());

                    float selectionStartScaledXOffset = getXAtIndex(startX, selectionStart, LinePosition.LEADING, true) * zoom;
                    float selectionEndScaledXOffset = getXAtIndex(startX, selectionEnd, LinePosition.TRAILING, true) * zoom;

                    float scaledSelectionXLength = selectionEndScaledXOffset - selectionStartScaledXOffset;

                    drawUnderline(context, selectionStartScaledXOffset, startY, 
                                  scaledSelectionXLength, lineLength, tr.equals(tcr));
                }
            }
    
        }
        
        // Draw the caret line at the collapsed selection
        TextRange symRange = tvs.getSelection();
        if (symRange != null && !symRange.isSelection()  && rv.getCaretState() != null && rv.getCaretState().isVisible()) {
            int pos = symRange.getPosition() == LinePosition.LEADING ? symRange.getOffset() : symRange.getOffset() - 1;
            pos = Math.max(pos, 0);
            if(lineStart <= pos && lineEnd > pos) {
                float selectionStartScaledXOffset = getXAtIndex(startX, pos, LinePosition.LEADING,
                        true) * zoom;

                float startY ;
                float lineLength;

                TabSet ts = rv.getTabSet();
                boolean hasTabStop = ts != null && ts.contains(Integer.valueOf(1));
                float cursorXOffset = DensityUtil.fromPixels(baseY);
                float shiftY = shiftBySpaceBefore(cursorXOffset);
                StyledRun line = findLineAt(ViewHelper.getCaret(rv).getIndex());
                
                if (hasTabStop) {
                    
                    Attr attr;
                    if (line != null) {
                        attr = line.attr.copy();
                    } else {
                        attr = context.getAttr().copy();
                    }

                    int tabPos = (int)ParagraphUtils.getTabPosition(ts);
                    attr.setFontSize(TextAttributes.toPoints(tabPos));
                    attr.updateFontMetrics();
                    
                    FontMetrics fm = attr.getFontMetrics();
                    
                    startY = baseY; 
                    lineLength = scaledSpaceGap;

                    if (fm != null) {
                        startY = shiftY - Math.abs(fm.ascent) * zoom;
                        lineLength = Math.abs(fm.ascent + fm.descent + fm.leading);
                        lineLength = lineLength * zoom;
                    }
                } else if (line != null) {
                    line.attr.updateFontMetrics();
                    FontMetrics fm = line.attr.getFontMetrics();
                    startY = baseY; 
                    lineLength = scaledSpaceGap;
    
                    if (fm != null) {
                        startY = shiftY - Math.abs(fm.ascent) * zoom;
                        lineLength = Math.abs(fm.ascent + fm.descent + fm.leading);
                        lineLength = lineLength * zoom;
                    }
    
                } else  {
                    startY = baseY; 
                    lineLength = scaledSpaceGap;
                }
                
                float topX =
                	ViewHelper.isItalicCaret(rv)
                	?(lineLength / 5.0F + selectionStartScaledXOffset)
                	: (selectionStartScaledXOffset);
                context.setAttr(AttrPool.getCaretAttr());
                context.drawLine(topX,
                		startY,
                		selectionStartScaledXOffset,
                		lineLength + startY);
            }
        }

        // If there's an IME selection, underline it
        TextRange tr2 = tvs.getComposition();
        if (tr2 != null && overlapsRange(tr2)) {
            int selectionStart = Math.max(lineStart, tr2.getStart());
            int selectionEnd = Math.min(lineEnd, tr2.getEnd());
            
            float selectionStartScaledXOffset = getXAtIndex(startX, selectionStart, LinePosition.LEADING, true) * zoom;
            float selectionEndScaledXOffset = getXAtIndex(startX, selectionEnd, LinePosition.TRAILING, true) * zoom;

            context.setAttr(AttrPool.getCompositionAttr());
            
            float thirdLine = DensityUtil.toPixels(getScaledSpaceBefore()+getScaledSpaceAfter()) + baseY;
            context.drawLine(selectionStartScaledXOffset, thirdLine, selectionEndScaledXOffset, thirdLine);
        }
        
        context.setAttr(oldAttr);
    }

    public void drawUnderline(PaintContext context, float scaledLineStartX, float scaledLineStartY, 
            float scaledLengh, float lineThickness, boolean alternateAttribs) {
        if(alternateAttribs) {
            context.setAttr(AttrPool.getSpellHighlightAttr());
            context.fillRect((int)scaledLineStartX, (int)scaledLineStartY, 
                 (int)scaledLengh, (int)lineThickness);
        } else {
            context.setAttr(AttrPool.getSpellBackgroundAttr());
            context.fillRect((int)scaledLineStartX, (int)scaledLineStartY, 
                  (int)scaledLengh, (int)lineThickness);
            context.setAttr(AttrPool.getSpellHighlightAttr());
            context.drawRect((int)scaledLineStartX, (int)scaledLineStartY, 
                  (int)scaledLengh, (int)lineThickness);
        }
    }

    public float getRightIndent() {
		return rightIndent;
	}

	public float getFirstLineIndent() {
		return firstLineIndent;
	}

	public float getLeftIndent() {
		return leftIndent;
	}

	public int getLineCount() {
		if (lines != null) {
			return lines.size();
		} else {
			return 0;
		}
	}
    
    
    private float shiftBySpaceBefore(float vaild_y) {
        return DensityUtil.toPixels(getScaledSpaceBefore()+vaild_y);
    }
    
    private float toInches(float value) {
        return value/15.0f;
    }


    @Override
    public float getVerticalSpacing() {
        return getSpaceBefore() + getSpaceAfter();
    }
    
    @Override
    protected float roundUpToGrid(float offset, float tabWidth) {
        float gridSize = DensityUtil.toPixels(getGridSize());
        return gridSize * ((int)offset / (int)gridSize + 1);
    }

    @Override
    public TextRange hitTest(float scaledLineStartX, float l, float scaledX, float scaledY) {
       
        buildLines();
        
        float zoom = getRootView().getZoom();
        
        scaledLineStartX = scaledLineStartX + getLeftOffset();
        l = getTopOffset() + l;
        
        float startX = DensityUtil.toPixels(scaledLineStartX/zoom);
        float hitX = DensityUtil.toPixels(scaledX);

        
        for (int i = 0; i < getLineCount(); i++) {
        	float lineStartX = getLineStartX(i, startX, false)*zoom;
            float width = getLineWidth(i, false)*zoom;
        	if (lineStartX <= hitX && width+lineStartX > hitX) {
        		int start = getLine(i).start + getTextRun().getStart();
	            int end = getLine(i).end + getTextRun().getStart();
	            for (int j = start + 1; j < end; j++) {
	           		float onScaledX = getXAtIndex(startX, j, LinePosition.LEADING, false)*zoom;
	
	            	if (lineStartX <= hitX && onScaledX > hitX) break;
	            	lineStartX = onScaledX;
	            	start += 1;
	            }
	            
	            return new TextRange(start, LinePosition.LEADING, start, LinePosition.LEADING);
        	}
        }

       
        if ( (leftIndent+getRightIndent())*zoom + scaledLineStartX <= scaledX) {
           
        	if (getTextRun().getEnd()==getEndIndex()){
            	return new TextRange(getTextRun().getEnd() - 1, LinePosition.LEADING, getTextRun().getEnd() - 1, LinePosition.LEADING);
            
            }else{
            	return new TextRange(getEndIndex(), LinePosition.TRAILING, getEndIndex(), LinePosition.TRAILING);
            
            }
        
        } else {
            return new TextRange(getStartIndex(), LinePosition.LEADING, getStartIndex(), LinePosition.LEADING);
        
        }
    }

    @Override
    public Rectangle2D.Float getCharBounds(float l, float t, int index, LinePosition position) {
        
    	buildLines();
        Rectangle2D.Float result = new Rectangle2D.Float();

        float zoom = getRootView().getZoom();
        float scaledOffset = DensityUtil.toPixels((getLeftOffset() + l)/zoom);
        
        result.x = zoom * getXAtIndex(scaledOffset, index, position, false);
        result.y = DensityUtil.toPixels(getTopOffset()+t);
        result.width = 1.0F;
        result.height = DensityUtil.toPixels(getLineHeight());
       
        return result;
    }


    @Override
    public void draw(PaintContext pc, Rectangle2D rc, float l, float t) {

    	buildLines();
        
    
        int globalStart = getTextRun().getStart();
        
        if (lines != null && lines.size() > 0) {
            
            int numStyles = lines.size();
            l = l + getLeftOffset();
            t = t + getTopOffset();
            float indent = l; 

            float vaild_y=shiftBySpaceBefore(t);
            float zoom = getRootView().getZoom();

            float x = getLineStartX(0, DensityUtil.toPixels(indent/zoom), false)*zoom;

            TextStory doc = getStory();  
            
            for (int st = 0; st < numStyles; st++) {
                
                StyledRun line = getLine(st);
                Attr attr = line.attr.copy();
                
                attr.setZoom(zoom);
                
                pc.setAttr(attr);
                
                if (st == 0) {
                    drawBullet(pc, DensityUtil.toPixels(indent), vaild_y); 
                    drawDecorations(pc, indent, t);
                }
                String text = TextStoryUtils.getText((TextSource)doc, line.start + globalStart, line.end - line.start);

                if(!text.equals("\n") && isTextBoxRun(line.start)){
                    text = TextStoryUtils.getFieldText(doc, doc.getCharacterRun(line.start + globalStart));
                }
                
                float lineW=0;

                if (text.length() > 0 && text.charAt(0) == '\t') {
                	
                	lineW = getLineWidth(st, false)*zoom;
                    pc.drawString("", x, vaild_y, lineW);
                    x += lineW;
                } else {

                    if (text.endsWith("\u000b")) {

                        text = text.substring(0, text.length() - 1);
                        
                    } else if (text.endsWith("\n")) {
                        text = text.substring(0, text.length() - 1);
                    }
		            
		            if (StringUtils.isSymbolFontName(attr.getFontName())) {
		                text = toSmallCaps(text, 0, text.length());
		            }
                    
                    int align = ParagraphUtils.getAlignment(getTextRun().getCharFormat());
                    
                    	if (isJustifiable() && align == 4){
                    	// cDistribute는 글자들의 상대거리가 일정해야 한다.  
		                    float widthHasToFill = getWidth()- ParagraphLayout.indent - getRightIndent()-leftIndent;	
		                    float pixelSpaceIncrement = widthHasToFill/spaceCount;
                    	
		                    pixelSpaceIncrement = DensityUtil.toPixels(pixelSpaceIncrement)*zoom;
		                    
		                    for(int i=0; i<text.length(); i++){
		                    	String inLine=text.substring(i,i+1);
				                lineW = line.attr.getStringWidth(inLine)*zoom;
				                pc.drawString(inLine, x, vaild_y, lineW);
		                    	x+=(lineW+pixelSpaceIncrement);
		                    }
                    }else{
		                lineW = getLineWidth(st, false)*zoom;
		                pc.drawString(text, x, vaild_y, lineW);
		                x += lineW;
                    }
                }
            }

            // Draw borders
            drawBorders(pc, indent/zoom, t + getScaledSpaceAfter()/2);
        }    
    }

	public void setTabStops(Hashtable tabStops) {
		this.tabStops = tabStops;
	}


	@Override
	protected float getTabWidth(float x, float i, boolean outer) {
		
		TabStopList ts = getTabStopList(); // a Text Block's getter
		if(ts != null) {
			TabStop pfts = ts.findTabStop(DensityUtil.fromPixels(x));
			if(pfts != null) {
				return DensityUtil.toPixels(pfts.getPosition()) - x; 
			}
		}
		return roundUpToGrid(x, i) - x;
	}
	
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

	
	public StyledRun getLine(int line) {
    
        if (line < 0 ||
            line >= getLineCount()) {
                return null;
        }
        return (StyledRun)lines.get(line);
    }



	public StyledRun findLineAt(int index) {
        
		StyledRun lineMatch = null;
        int numLines = getLineCount();
        int relativeIndex = index - getTextRun().getStart();
        
        for(int i = 0; i < numLines; i++) {
           if(relativeIndex >= getLine(i).start &&
              relativeIndex < getLine(i).end) {
                       lineMatch = getLine(i);
                       break;
           }
        }
        
       
        return lineMatch;
    }

	


    public void setSpaceBefore(float spaceBefore) {
        this.spaceBefore = spaceBefore;
    }

    public void setSpaceAfter(float spaceAfter) {
        this.spaceAfter = spaceAfter;
    }    
    
    public void setRightIndent(float rightIndent) {
        this.rightIndent = rightIndent;
    }
    public void setFirstLineIndent(float firstLineIndent) {
        this.firstLineIndent = firstLineIndent;
    }

    public void setLeftIndent(float leftIndent) {
        this.leftIndent = leftIndent;
    }

    @Override
    public int getStartIndex() {
        return getTextRun().getStart() + startOffset;
    }

    @Override
    public int getEndIndex() {
        return getTextRun().getStart() + endOffset;
    }

    public float getSpaceBefore() {
        return this.spaceBefore;
    }
    public float getScaledSpaceBefore() {
        return getSpaceBefore()*getRootView().getZoom();
    }

    public float getSpaceAfter() {
        return this.spaceAfter;
    }

    public float getScaledSpaceAfter() {
        return getSpaceAfter()*getRootView().getZoom();
    }

    
}
