/*
 * Static helpers for the layout code: paragraph indent arithmetic, matching border groups between
 * neighbouring paragraphs, and tree walks. The walks find a node's enclosing page or section, and
 * the section or table that comes before it. getPreviousSpans and getPreviousOffsets both go
 * through findPreviousSection and return that section's exclusion arrays, or null when there is
 * none.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.struct.BorderProperties;

public class LayoutUtils {

	private LayoutUtils() {
	}

	/**
	 * A negative first-line indent pulls the first line left of the left indent. With left 720 and
	 * first-line -360 the result is 360; with first-line +360 it stays 720.
	 */
	public static float getLeadingIndent(final ModelElement node) {
		final int indent = ParagraphPropertyResolver.getFirstLineIndent(node);
		final int tmp = ParagraphPropertyResolver.getLeftIndent(node);
		return indent < 0 ? tmp + indent : tmp;
	}

	/**
	 * Subtracts the left and right indents from inputRight. A negative first-line indent is
	 * subtracted too, which adds its magnitude back. With inputRight 9000, left 720, first-line
	 * -360 and right 0: 9000 - 720 + 360 = 8640.
	 */
	public static float getAvailableWidth(final ModelElement node, final float inputRight) {
		float inputLeft = inputRight;
		inputLeft -= ParagraphPropertyResolver.getLeftIndent(node);
		final int indent = ParagraphPropertyResolver.getFirstLineIndent(node);
		if (indent < 0) {
		    inputLeft -= indent;
		}
		return inputLeft - ParagraphPropertyResolver.getRightIndent(node);
	}

	/**
	 * Compares by identity and returns -1 when child is not a direct child of parent.
	 */
	public static int indexOfChild(ContainerElement parent, ViewNode child) {
		final int cnt = parent.getChildCount();
		for (int i = 0; i < cnt; ++i) {
			if (parent.getChildAt(i) == child) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns val itself when it is a PageNode, else its nearest PageNode ancestor, or null when
	 * there is none.
	 */
	public static PageNode findBlockAncestor(ViewNode val) {
		while (val != null && !(val instanceof PageNode)) {
			val = val.getParent();
		}
		return (PageNode) val;
	}

	/**
	 * True only when next is a paragraph with equal borders and with the same leading indent and
	 * available width as cur. Both widths are computed from the same breakWidth.
	 */
	public static boolean isSameBorder(ModelElement cur, BorderProperties bBox, ModelElement next, float breakWidth) {
		return next != null
			&& next.getType() == DocumentConstants.PARAGRAPH
			&& bBox.equals(ParagraphPropertyResolver.getBorders(next))
			&& getLeadingIndent(cur) == LayoutUtils.getLeadingIndent(next)
			&& getAvailableWidth(cur,  breakWidth) == getAvailableWidth(next,  breakWidth);
	}

	/**
	 * The page found must not be null, since its index is read at once. An index of -1 selects the
	 * last child of the page's parent, otherwise the previous index; that index is then looked up
	 * in the root page.
	 */
	public static TableLayout findPreviousTable(ViewNode node) {
		final PageNode block = LayoutUtils.findBlockAncestor(node);
		int nextIndex = block.getIndexInParent();
		nextIndex = nextIndex == -1 ? block.getParent().getChildCount()-1 : nextIndex-1;
		final ViewNode nextBlock = node.getContext().getRootPage().getChildAt(nextIndex);

		if(nextBlock != null && block != nextBlock) {
		    ViewNode p = node.getContext().getRootPage().getChildAt(nextIndex);
			// Descends through last children until a FlowBlock is reached, or a null child ends
			// the walk.
			while(!(p instanceof FlowBlock)){
			    if (p == null) {
			        break;
			    }
			    p = p.getChildAt(p.getChildCount() - 1);
			}

			if (p != null) {
			    // A table is returned only when it is the last child of that flow block.
			    ViewNode last = p.getChildAt(p.getChildCount() - 1);
			    if(last instanceof TableLayout) {
			        return (TableLayout) last;
			    }
			}
		}

		return null;
	}

	/**
	 * Finds the outermost enclosing section.
	 */
	public static FlowBlock findEnclosingSection(ViewNode anchor) {
		// Each FlowBlock met while walking up overwrites the previous one, so the outermost wins.
		// The anchor must not be null, because the do-while reads its parent before any check.
		ViewNode pivot = anchor;
		FlowBlock section = null;
		do {
			if (pivot instanceof FlowBlock) { // FlowBlock
				section = (FlowBlock) pivot;
			}
			pivot = pivot.getParent();
		} while (pivot != null);
		return section;
	}

	/**
	 * Only nodes in the document's main story are searched. The search tries three places in
	 * order: the section's previous sibling, the last child of the previous block's last child on
	 * the same page, and the last child of the previous page's last child's last child.
	 */
	public static FlowBlock findPreviousSection(ViewNode node) {
		FlowBlock result = null;

	    if (node != null
	        && node.getContent().getStory().getType() == node.getContent().getDocument().getMainStoryType()) {

    		// Look for the outermost enclosing section.
    		final FlowBlock section = findEnclosingSection(node);
    		if (section != null) {
    			int sectionIndex = section.getIndexInParent();
    			final ViewNode context = section.getParent();
    			if (context != null) {
    				// A negative index is treated as one past the end, so the last sibling is
    				// chosen.
    				if (sectionIndex < 0) {
    					sectionIndex = context.getChildCount();
    				}
    				if (sectionIndex > 0) {
    					result = (FlowBlock)context.getChildAt(sectionIndex-1);
    				} else {
    					int blockIndex = context.getIndexInParent();
    					final PageNode tmp = findBlockAncestor(node);

    					if (tmp != null) {
    						if (blockIndex < 0) {
    							blockIndex = tmp.getChildCount();
    						}

    						if (blockIndex > 0) {
    							final ViewNode prevBlock = tmp.getChildAt(blockIndex - 1);
    							result = (FlowBlock)prevBlock.getChildAt(prevBlock.getChildCount() - 1);
    						} else {
    							int pageIndex = tmp.getIndexInParent();
    							pageIndex = pageIndex == -1
    									? tmp.getParent().getChildCount()-1
    									: pageIndex-1;
    							// No earlier page exists when pageIndex is negative, and the
    							// result stays null.
    							if(pageIndex >= 0){
    								final ViewNode prevPage = tmp.getParent().getChildAt(pageIndex);
    								final ViewNode tmpFlowBlock = prevPage.getChildAt(prevPage.getChildCount() - 1);
    								if (tmpFlowBlock != null) {
    									result = (FlowBlock)tmpFlowBlock.getChildAt(tmpFlowBlock.getChildCount()-1);
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    	}

        return result;
	}

	public static int[][] getPreviousSpans(ViewNode node) {
		final FlowBlock section = findPreviousSection(node);
		// The left exclusions of the previous section, or null when findPreviousSection finds
		// none.
		return section != null ? section.getLeftExclusions()
				: null;
	}

	public static int[][] getPreviousOffsets(ViewNode node) {
		final FlowBlock section = findPreviousSection(node);
		// Same lookup as getPreviousSpans, but returns the right exclusions.
		return section != null ? section.getRightExclusions()
				: null;
	}

	/** The list a paragraph is numbered in, or -1. */
	public static int getListIndex(ModelElement paragraph) {
		return ParagraphPropertyResolver.getNumberingId(paragraph);
	}

	/** The indent of a list paragraph's first line. */
	public static float getListIndent(ModelElement paragraph, float width) {
		return getLeadingIndent(paragraph);
	}

	/** The flow block a container belongs to: itself, or its nearest flow block ancestor. */
	public static FlowBlock findFlowBlock(ViewNode node) {
		while (node != null && !(node instanceof FlowBlock)) {
			node = node.getParent();
		}
		return (FlowBlock) node;
	}
}
