/*
 * Builds and paints the top-level block of a text story. layout() creates one ParagraphLayout
 * child per paragraph run and stacks them by their vertical spacing. It then shifts paragraphs and
 * lines sideways for horizontal alignment and for centered vertical anchors. paint() walks the
 * same children in order, skipping those outside the visible bounds and stopping at the first one
 * past the far edge. The story and root view given to the constructor are returned by
 * getDocLayout() and getRootView(), which ParagraphLayout uses while laying out lines, so layout
 * must run before release() clears them.
 */
package com.tf.thinkdroid.show.text;

import com.tf.common.imageutil.CancelCheck;
import com.tf.common.imageutil.CancelledException;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextSettings;
import com.tf.show.doc.text.TextStory;

import java.awt.geom.Rectangle2D;

/**
 * DocumentLayout is the representation of the text content in a 
 * view. It lays out the paragraphs of the text story from top to bottom.
 */
public class DocumentLayout extends LayoutBlock {
    
    /**
     * Story whose text, settings and root paragraph this block lays out; release() sets it to
     * null.
     */
    private TextStory docLayout;
    private RootView rootView;
    
    /**
     * The constructor which requires the document content
     *
     * @param docLayout
     * @param rootView
     */
    public DocumentLayout(TextStory docLayout, RootView rootView) {
        // The root paragraph run becomes this block's run, so layout() iterates its sub-runs as
        // paragraphs; this block has no parent.
        super(null, docLayout.getRootParagraph(), FlowDirection.topToBottom);


        this.docLayout = docLayout;
        this.rootView = rootView;
    }
    
    @Override
    public void paint(PaintContext paintContext, Rectangle2D docBounds,
            float offsetX, float offsetY) {
        
        // Child positions are relative to this block, so the block's own position is added to the
        // incoming offset once here.
        float localPosX = offsetX + this.getX();
        float localPosY = offsetY + this.getY();

        float docBoundsEndX = (float) (docBounds.getX() + docBounds.getWidth());
        float docBoundsEndY = (float) (docBounds.getY() + docBounds.getHeight());

        // Checked before each child, so a long paint can be abandoned between paragraphs;
        // cancellation reaches the caller as CancelledException.
        CancelCheck checker = paintContext.getCancelCheck();
        
        for (int i = 0; i < getChildCount(); i++) {
            if (checker != null) {
                if (checker.isCancelled()) {
                    throw new CancelledException();
                }
            }

            TextBlock child = getChild(i);
            
            float childX = localPosX + child.getX();
            float childY = localPosY + child.getY();

            // Width is floored at 1 so a paragraph whose measured width is zero can still
            // intersect the bounds and be painted.
            float childWidth = Math.max(1, child.getWidth());
            float childHeight = child.getHeight();
            
            // Children outside the bounds are skipped but the loop continues, since a child above
            // the visible area may be followed by visible ones.
            if(docBounds.intersects(childX, childY, childWidth, childHeight)) {
                child.paint(paintContext, docBounds, localPosX, localPosY);
            } else if (getDirection() == FlowDirection.topToBottom && docBoundsEndY < childY || 
                    (getDirection() == FlowDirection.leftToRight && docBoundsEndX < childX)) {
                // Children are placed one after another in flow order, so once a child starts
                // beyond the bottom edge (or the right edge for left-to-right flow), later
                // children lie further along and painting stops.
                return;
            }
        }
    }
    
    /**
     * Layout the document 
     */
    @Override
    public void layout(float maxWidth) {
        // The root run's sub-runs are the paragraphs; each is laid out fully before the next, so
        // its vertical spacing is known when placing the following one.
        TextRun content = getRun();
        
        float yPos = 0;
        float maxLineWidth = 0;
        
        for (int i = 0; i < content.getRunCount(); i++) {
            
            TextRun el = content.getRunAt(i);
            String type = el.getType();
            
            if (type.equals("paragraph")) {
                ParagraphLayout block = new ParagraphLayout(this, el);
                
                addChild(block);
                
                block.setY(yPos);
                block.layout(maxWidth);
                // For example, paragraphs with spacing 30 and 18 are placed at y 0 and 30, and a
                // third one at 48.
                yPos += block.getVerticalSpacing();

                // Widest paragraph content width, used below as the common width for horizontal
                // alignment.
                if(!isVertical()) {
                    maxLineWidth = Math.max(maxLineWidth, block.getContentWidth());
                }
            } else {
                // An unknown run type is logged and skipped rather than thrown, so the remaining
                // paragraphs still lay out.
                Exception e = new Exception("unknown element : " + type);
                e.printStackTrace();
            }
        }
        
        // For horizontal text, narrower paragraphs are shifted inside the widest one: alignment 1
        // takes half the slack and alignment 2 all of it. With a widest width of 200 and a
        // paragraph of 120, the shift is 40 or 80.
        if(!isVertical()) {
            float offsetX = 0;
            
            for(int i = 0; i < getChildCount(); i++) {
                ParagraphLayout block = (ParagraphLayout) getChild(i);
                offsetX = 0;
                
                if(maxLineWidth != block.getContentWidth()) {
                    int align = ParagraphUtils.getAlignment(block.getRun().getCharFormat());
                    if(align == 1) {
                        offsetX = (maxLineWidth - block.getContentWidth()) / 2f;
                    } else if(align == 2) {
                        offsetX = maxLineWidth - block.getContentWidth();
                    }
                    
                    if(offsetX != 0) {
                        block.setOffsetX(block.getOffsetX() + offsetX);
                        
                        // Only the paragraph's first line gets its first-line indent moved here;
                        // paragraphs with several lines are re-aligned line by line below.
                        TextFlowLayout lineBlock = (TextFlowLayout) block.getChild(0);
                        lineBlock.setFirstLineIndent(lineBlock.getFirstLineIndent() + offsetX);
                    }
                }
                
                int align = ParagraphUtils.getAlignment(block.getRun().getCharFormat());
                
                int lineCount = block.getChildCount();
                
                // Each line of a multi-line paragraph is aligned against the widest width using
                // that line's own content width.
                if(lineCount > 1) { 
                    for(int k = 0; k < lineCount; k++) {
                        TextFlowLayout lineLayout = (TextFlowLayout) block.getChild(k);

                        if(align == 1) {
                            offsetX = (maxLineWidth - lineLayout.getContentWidth()) / 2f;
                        } else if(align == 2) {
                            offsetX = maxLineWidth - lineLayout.getContentWidth();
                        }
                        
                        if(offsetX != 0) {
                            lineLayout.setLeftIndent(lineLayout.getFirstLineIndent() + offsetX);
                        }
                    }
                }
            } 
        }
        
        // Vertical anchoring comes from the story's text settings; table cells may override it
        // below.
        TextSettings textSettings = getDocLayout().getTextSettings();
        
        int vAlign = textSettings.getAnchor();
        
        /*
         * For table cells with anchor center set, the top, middle and bottom
         * anchors are mapped to their centered counterparts.
         */
        if (textSettings instanceof TableCellProperties) {
            Boolean alignCenter = ((TableCellProperties) textSettings).getAnchorCenter();
            
            if (alignCenter != null && alignCenter) {
                if(vAlign == 0) {
                    vAlign = 3;
                } else if(vAlign == 1) {
                    vAlign = 4;
                } else if(vAlign == 2) {
                    vAlign = 5;
                }
            }
        }
        
        // Anchors 3 to 5, set directly or through the table-cell mapping, center the text block
        // horizontally within maxWidth unless the root run itself has alignment 1.
        if(vAlign == 3 ||
                vAlign == 4 ||
                vAlign == 5) {
            
            int firstRunAlign = ParagraphUtils.getAlignment(getRun().getCharFormat());
            
            if(firstRunAlign != 1) {
                float lineMaxRightPos = 0;
                float lineMinLeftPos = Float.MAX_VALUE;
                
                // Bit flags recording which paragraph alignments occur: 1 for alignment 0 or 3, 16
                // for 1 or 4, and 256 for 2.
                int align = 0;
                
                for(int i = 0; i < getChildCount(); i++) {
                    TextBlock block = getChild(i);
                    
                    int paraAlign = ParagraphUtils.getAlignment(block.getRun().getCharFormat());

                    switch(paraAlign) {
                        case 0:
                        case 3:
                            align = align | 1;
                            break;

                        case 1:
                        case 4:
                            align = align | 1 << 4;
                            break;
                            
                        case 2:
                            align = align | 1 << 8;
                            break;
                    }
                    
                    for(int k = 0; k < block.getChildCount(); k++) {
                        TextFlowLayout lineLayout = (TextFlowLayout) block.getChild(k);
                     
                        // Extent of all lines: the smallest left indent and the largest left
                        // indent plus right indent. ParagraphLayout stores each line's measured
                        // width as its right indent.
                        lineMaxRightPos = Math.max(lineLayout.getLeftIndent() + 
                                lineLayout.getRightIndent(), lineMaxRightPos);
                        lineMinLeftPos = Math.min(lineLayout.getLeftIndent(),
                                lineMinLeftPos);
                    }
                }
                
                float textWidth = lineMaxRightPos - lineMinLeftPos;
                
                float offsetX = 0;
                
                // Any paragraph with the 1 flag shifts every paragraph right by half the free
                // width; otherwise the 256 flag shifts them left by the same amount. With maxWidth
                // 300 and text 200, the shift is 50 or -50. The 16 flag alone leaves the text
                // unmoved.
                if((align & 1) != 0) {
                    offsetX = (maxWidth - textWidth) / 2;
                } else if((align & 1 << 8) != 0) {
                    offsetX = -(maxWidth - textWidth) / 2;
                }
                
                if(offsetX != 0) {
                    for(int i = 0; i < getChildCount(); i++) {
                        TextBlock block = getChild(i);
                        
                        block.setOffsetX(block.getOffsetX() + offsetX); 
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // References are dropped before the parent's release, so getRootView() and getDocLayout()
        // return null afterwards.
        this.docLayout = null;
        rootView = null;
        super.release();
    }

    /**
     * Returns the root view which this view is associated with.
     *
     * @return
     */
    @Override
    public RootView getRootView() {
        return rootView;
    }

    /**
     * Returns the doc. layout which this view is associated with.
     *
     * @return
     */
    @Override
    public TextStory getDocLayout() {
        return docLayout;
    }
}
