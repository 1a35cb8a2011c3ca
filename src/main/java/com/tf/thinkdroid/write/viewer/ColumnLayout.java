/*
 * Lays out one section's text in columns. breakLine and breakLineInContext create one FlowBlock
 * per column, size and place it with getColumnWidth and getColumnX, and start each block where the
 * one before it ended. Each block's integer result code decides whether the loop goes on to the
 * next column, stops, or returns at once. The layout's height is kept apart from its children and,
 * after a non-full break, becomes the height passed in. createRange, draw and containsOffset then
 * walk the child blocks, offsetting by this node's position.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Affinity;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.util.UnitConverter;

import app.layout.LayoutMetrics;

import java.awt.Rectangle;

public class ColumnLayout extends ContainerElement {

    // The height can be bigger than children if, e.g. the last column does not span the maximum
    // allowed height in a document.
    private float height;
    /**
     * Set by each break from the section's Cols count, or 1 when there is none; draw clips every
     * child to its column only when this is above 1.
     */
    private int columnCount;
    /**
     * The width passed to the last break, returned by getParentOffsetX and so by getWidth.
     */
    private float contentWidth;

    public ColumnLayout(ViewNode parent, ModelElement srcElement) {
        super(parent, srcElement);
    }


    /**
     * Column 0 always starts at 0. When Cols lists an entry at index i, the column starts at the
     * previous child's right edge plus the previous entry's space, so the block for column i-1
     * must already be a child. Otherwise columns are evenly spaced: width 200, spacing 20 and i =
     * 2 give 2*200 + 2*20 = 440.
     */
    public float getColumnX(SectionProperties sectProps, float width, int i) {
    	float ret = 0.0f;
    	if (i == 0) {
    		return ret;
    	}
    	
    	Cols cols = sectProps.getColumns();
    	if (cols == null) {
    		return ret;
    	}
    	
    	if (cols.size() > i) {
    		Col col = cols.get(i - 1);
    		ViewNode childNode = getChildAt(i - 1);
    		float childOffsetX = childNode.getPosX();
    		float childWidth = childNode.getWidth();
    		return childOffsetX + childWidth + col.getSpace();
    	}

    	int spacing = cols.getSpacing();
    	return i * width + i * spacing;
    }

    
    /**
     * With no Cols, the column spans the page width minus both margins. A listed entry gives its
     * own width, or 0 for a null entry. Otherwise the text width, less the gaps, is split evenly:
     * page 600, margins 50 and 50, spacing 20 and 3 columns give (600-50-50-40)/3 ≈ 153.3.
     */
    public float getColumnWidth(SectionProperties sectProps, int i) {
    	float ret = 0.0f;
    	
    	Cols cols = sectProps.getColumns();
    	if (cols == null) {
    		return sectProps.getPageWidth() - sectProps.getLeftMargin() 
    				- sectProps.getRightMargin();
    	}
    	
    	if (cols.size() > i) {
    		Col col = cols.get(i);
    		if (col != null) {
    			ret = col.getWidth();
    		}
    	} else {
    		float lineNumberStart = sectProps.getPageWidth();
    		float borderDistance = sectProps.getLeftMargin();
    		float borderWidth = sectProps.getRightMargin();
    		int colSpacing = cols.getSpacing();
    		int colNum = cols.getNum() == null ? 1 : cols.getNum();
    		ret = (lineNumberStart - borderDistance - borderWidth - (float) colSpacing 
    				* (colNum - 1)) / colNum;
    	}
    	
    	return ret;
    }


	@Override
	public int breakLine(int pos, float width, float height, boolean fullBreak) {
		
		ModelElement elem = getContent();
		PropertiesPool attrs = getDocument().getPropertyPool();
    	SectionProperties sectProps = attrs.getSection(elem.getPropertiesIndex());
    	PageSectionLayout pageDoc = getContext().getRootPage();
    	
		Cols columns = sectProps.getColumns();
		// A missing Cols or a missing count means a single column.
		columnCount = columns == null || columns.getNum() == null ? 1 : columns.getNum();
		int offsetY = 0;
		contentWidth = width;
		int result = 0;
		
		columnLoop:
		for (int i = 0; i < columnCount; i++) {
	    	
	    	// A paused update ends the loop with code 3 before any more blocks are made.
	    	if (pageDoc.isUpdatePaused()) {
	    		result = 3;
	    		break;
			}
	    	
	    	FlowBlock block = new FlowBlock(this, elem);
			block.setTop(offsetY);
			
			// A non-full break sizes each block to its column and moves it to that column's x. A
			// full break uses the whole width and no height limit, so blocks stack and their
			// heights add up.
			if (!fullBreak) {
	            float columnWidth = getColumnWidth(sectProps, i);
	            block.setLeft(getColumnX(sectProps, columnWidth, i));
	            result = block.breakLine(pos, columnWidth, height, fullBreak);
			} else {
				result = block.breakLine(pos, width, Float.NaN, fullBreak);
				this.height += block.getHeight();
			}
			
			// Only blocks that hold laid-out items or float widths become children and push offsetY down.
			if (block.getFloatCount() > 0 || block.getLeftFloatWidth() > 0
					|| block.getRightFloatWidth() > 0) {
				
				addChild(block);
				offsetY += block.getHeight();
				
				// the next column goes on where the block's items end.
				if(block.getFloatCount() > 0) {
					pos = block.getEndOffset();
				}
			}
			
			// A NaN height means no limit, so result codes are ignored and every column is laid
			// out.
			if (Float.isNaN(height)) {
				continue;
			}
			
			// Code 1 moves to the next column only when the block holds items and is not the last.
			// Codes 2-4 stop the loop, and 5-7 return at once with the tallest height so far.
			boolean bLastBlock = i == columnCount - 1;
			switch (result) {
			case 1:
				// With items laid out the text goes on in the next column,
				// unless this is the last one.
				if (bLastBlock || !(block.getFloatCount() > 0 || block.getLeftFloatWidth() > 0
						|| block.getRightFloatWidth() > 0)) {
					break columnLoop;
				}
				break;

			case 2:
			case 3:
			case 4:
				break columnLoop;

			case 5:
			case 6:
			case 7:
				this.height = Math.max(this.height, offsetY);
				return result;
			}
			
			// Each column starts again at the top; height keeps the tallest column seen so far.
			if (!fullBreak) {
	            if (this.height != offsetY) {
	                this.height = Math.max(this.height, offsetY);
	            }
	        	offsetY = 0;
	        }
        }
		
		// After a non-full break, height becomes the height that was available, not the content's
		// height.
		if (!fullBreak) {
            if(getChildCount() == 1) {
                ((FlowBlock) getChildAt(0)).setOffsetY(height);
            }
            this.height = height;
        }
		return result;
	}


	/**
	 * Lays out again, reusing prevElem's blocks where possible, so prevElem must not be null.
	 * Columns beyond prevElem's child count are laid out afresh. For the others, the metrics are
	 * dropped once pos passes m.secondValue. If m.thirdValue lies past the old block's end, that
	 * block is added back unchanged and pos jumps to its end.
	 */
	@Override
	public int breakLineInContext(int pos, float width, float height, boolean fullBreak,
			LayoutMetrics m, ContainerElement prevElem) {

		ModelElement elem = getContent();
		PropertiesPool attrs = getDocument().getPropertyPool();
    	SectionProperties sectProps = attrs.getSection(elem.getPropertiesIndex());
    	PageSectionLayout pageDoc = getContext().getRootPage();
    	
		Cols columns = sectProps.getColumns();
		int offsetY = 0;
		columnCount = columns == null || columns.getNum() == null ? 1 : columns.getNum();
		contentWidth = width;
		// Reset here, whereas breakLine only adds to the height it already held.
		this.height = 0;
		int result = 0;

        columnLoop:
        for (int i = 0; i < columnCount; i++) {
        	
        	if (pageDoc.isUpdatePaused()) {
        		// Returns at once, leaving height as it stands and adding no block for this
        		// column.
        		return 3;
			}
        	
        	FlowBlock outBlock = new FlowBlock(this, elem);
			outBlock.setTop(offsetY);
			
			// check the previous layout
			if (i >= prevElem.getChildCount()) {
				if (fullBreak) {
					result = outBlock.breakLine(pos, width, Float.NaN, fullBreak);
					this.height += outBlock.getHeight();
				} else { //Non FullBreak
					float columnWidth = getColumnWidth(sectProps, i);
					outBlock.setLeft(getColumnX(sectProps, columnWidth, i));
					result = outBlock.breakLine(pos, columnWidth, height, fullBreak);
				}
			} else {
				FlowBlock inBlock = i < prevElem.getChildCount() ? 
						(FlowBlock) prevElem.getChildAt(i) : null;
				LayoutMetrics columnMetrics = m;
				if (m != null) {
					if (pos > m.secondValue) {
						columnMetrics = null;
					} else {
						if (inBlock != null && m.thirdValue > inBlock.getEndOffset()) {
							pos = inBlock.getEndOffset();
							addChild(inBlock);
							// Skips the offset, the result-code switch and the height update for a
							// reused block.
							continue;
						}
					}
				}
				
				if (fullBreak) {
					result = outBlock.breakLineInContext(pos, width, Float.NaN,
							fullBreak, columnMetrics, inBlock);
					this.height += outBlock.getHeight();
				} else {
					float columnWidth = getColumnWidth(sectProps, i);
					outBlock.setLeft(getColumnX(sectProps, columnWidth, i));
					result = outBlock.breakLineInContext(pos, columnWidth, height,
							fullBreak, columnMetrics, inBlock);
				}
			}
			// Every new block becomes a child here, unlike in breakLine, where empty blocks are
			// dropped.
			offsetY += outBlock.getHeight();
			pos = outBlock.getEndOffset();
			addChild(outBlock);
			
			if (Float.isNaN(height)) {
				continue;
			}
			
			boolean bLastBlock = i == columnCount - 1;
			switch (result) {
			// Codes 1 and 3 go on to the next column unless this is the last one; 2 and 4 stop; 5
			// to 7 return at once with the tallest height so far.
			case 1:
			case 3:
				if (bLastBlock) {
					break columnLoop;
				}
				break;

			case 2:
			case 4:
				break columnLoop;

			case 5:
			case 6:
			case 7:
				this.height = Math.max(this.height, offsetY);
				return result;
			}

			if (!fullBreak) {
	            if (this.height != offsetY) {
	                this.height = Math.max(this.height, offsetY);
	            }
	            offsetY = 0;
	        }
        }
        
        if (!fullBreak) {
            if(columnCount == 1) {
                ((FlowBlock) getChildAt(0)).setOffsetY(height);
            }
            this.height = height;
        }

		return result;
	}

	/**
	 * Hit-tests the point (mx, my) against each child, offset by this node's position, and lets
	 * the first child that contains it build the range. If no child is hit, a point left of the
	 * layout goes to the first child and one to its right goes to the last child. Any range found
	 * is highlighted.
	 */
	@Override
	public TextRange createRange(float x, float y, float mx, float my) {
		float offsetX = x + getPosX();
		float offsetY = y + getPosY();
		
		// first check the children
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewNode child = getChildAt(i);
            if (child == null) {
            	continue;
            }
            
            // just call the child's createRange() if the range boundaries are exactly on
            //  an element.
            float childX = child.getPosX() + offsetX;
            float childY = child.getPosY() + offsetY;
            float width = child.getWidth();
            float height = child.getHeight();
            boolean intersect = getDirection().isVertical()
            		&& childY <= my && childY + height > my
            		&& childX <= mx && childX + width > mx
            		|| getDirection().isHorizontal() && childX <= mx && childX + width > mx;
            if (intersect) {
            	return child.createRange(offsetX, offsetY, mx, my);
            }
        }
        
        // if we are totally out of our area.
        TextRange ret = null;
        if (getDirection().isVertical()
        		&& offsetY < my && offsetY + getHeight() > my && offsetX > mx
        		|| getDirection().isHorizontal() && offsetX > mx) {
        	ViewNode child = getChildAt(0);
        	if (child != null) {
        		ret = child.createRange(offsetX, offsetY, mx, my);
        	}
        	
        } else if (getDirection().isVertical()
        		&& offsetY < my && offsetY + getHeight() > my && offsetX < mx
        		|| getDirection().isHorizontal() && offsetX + getWidth() > mx) {
        	ViewNode child = getChildAt(childCount - 1);
        	if (child != null) {
        		ret = child.createRange(offsetX, offsetY, mx, my);
        	}
        }
        
        // and highlight the range.
        if (ret != null) {
			ret.setHighlighted(true);
		}
        return ret;
	}
	
	
	/**
	 * Draws each child that meets the clip, passing this node's position rather than the child's.
	 * The last child's test area is widened by the owner page's right inset. With several columns,
	 * each child is clipped to its width plus 40 units before drawing.
	 */
	@Override
	public void draw(CanvasPainter r, Rectangle clip, float x, float y) {
        x += getPosX();
        y += getPosY();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ViewNode child = getChildAt(i);
            if (child == null) {
            	continue;
            }
            
            float childX = x + child.getPosX();
            float childY = y + child.getPosY();
            float childW = Math.max(1.f, child.getWidth());
            float childH = child.getHeight();

            if (clip.intersects(childX, childY,
            		i == count - 1 ? childW + ((PageNode) getOwnerPage()).getRightInset()
            		: childW, childH)) {
            	if(columnCount > 1) {
                    if (r.clipTo((int) UnitConverter.toPixels(childX),
                    		(int) UnitConverter.toPixels(childY), 
                            (int) UnitConverter.toPixels(child.getWidth() + 40),
                            (int) UnitConverter.toPixels(childH))) {
                        child.draw(r, clip, x, y);
                        r.restoreClip();
                    }
                } else {
                    child.draw(r, clip, x, y);
                }

            } else {
            	
            	int clipRight = clip.x + clip.width;
            	int clipBottom = clip.y + clip.height;
            	
            	// Once a child lies wholly below the clip (or past it on the right), the method
            	// returns and the remaining children are not drawn.
            	if (getDirection() == TextDirection.topToBottom && clipBottom < childY
            			|| getDirection() == TextDirection.leftToRight && clipRight < childX) {
                    return;
            	}
            }
        }
	}


	@Override
	public boolean containsOffset(int offset, Affinity affinity, int arrowKey) {
        // True when any child holds the offset; null children are skipped.
        int childCount = getChildCount();
        boolean result = false;
		for (int i = 0; i < childCount; i++) {
            ViewNode child = getChildAt(i);
            if (child != null && child.containsOffset(offset, affinity, arrowKey)) {
                result = true;
                break;
            }
        }
		return result;
	}


	@Override
	public float getHeight() {
		return height;
	}

	
	@Override
	public float getWidth() {
		// The width is the content width of the last break.
		return getParentOffsetX();
	}


	@Override
	public TextDirection getDirection() {
		return TextDirection.topToBottom;
	}


	@Override
	public float getParentOffsetX() {
		return contentWidth;
	}
	
	
	public int getColumnCount() {
        return columnCount;
    }

	/** The page the columns are on. */
	public ViewNode getOwnerPage() {
		// draw casts this to PageNode to read its right inset.
		return LayoutUtils.findBlockAncestor(this);
	}
}
