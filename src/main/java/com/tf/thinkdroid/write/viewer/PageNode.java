/*
 * Lays out, hit-tests and paints one page of a word-processing document. Section margins and page
 * size come from the section properties, a header and footer layer is built or reused, and the
 * body text is broken into ColumnLayout children between them. breakLineInContext and layoutAt
 * both apply the section and set up the header and footer. They then fill the scratch lines list
 * through layoutFrom or layoutLine, let fitLastLine balance or retry the last column, and move the
 * lines into the page's children with flushLines. Floating text boxes registered through
 * containsItem go into two lists, and the regions built from the non-type-3 list are cached for
 * getSelection.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Paint;

import com.tf.write.constant.WidthConstants;
import com.tf.write.model.Affinity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.TextModel;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.PageSetup;
import com.tf.write.util.UnitConverter;

import app.text.format.FormatException;
import app.text.format.NumberFormats;
import app.layout.ClipRegions;
import app.layout.LayoutController;
import app.layout.LayoutMetrics;
import app.layout.ShapeLayout;

import tfm.border.BorderPainter;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class does not represent model. All elements in this class related
 * view. (layout/drawing)
 */
public class PageNode extends ContainerElement implements LayoutController {
	/**
	 * Header layer, built by setupHeaderFooter or taken from the root page's cache; its offsetX
	 * holds the section's header distance, which getHeaderHeight returns.
	 */
	private ShapeLayer header;
	/**
	 * Footer layer, set up like the header; its offsetX holds the section's footer distance from
	 * the page bottom.
	 */
	private ShapeLayer footer;
	
	/**
	 * Section last applied by applyProperties; read by draw for page borders and by
	 * formatPageNumber for the start number.
	 */
	private SectionProperties sectionProperties;

	private float topInset;
	private float leftInset;
	private float rightInset;
	private float bottomInset;
	/**
	 * Horizontal centering shift, set by onUpdate or setOffset and added to posX in getPosX.
	 */
	float offset;
	/**
	 * applyProperties stores the page height in width and the page width in height; getHeight
	 * returns width and getParentOffsetX returns height.
	 */
	private float width, height;

	/**
	 * Floats of every shape type except 3; their wrap areas make up the clip regions. Set back to
	 * null, not left empty, when the last entry goes.
	 */
	private ArrayList wrappedObjects = null;
	/**
	 * Floats of shape type 3; drawn before the text and hit-tested only when the body gives no
	 * exact range.
	 */
	private ArrayList anchoredObjects = null;

	/**
	 * Scratch list of ColumnLayouts built by a layout pass; flushLines moves them into the page's
	 * children and empties it.
	 */
	private ArrayList lines = new ArrayList();
	/**
	 * Cached result of getSelection, rebuilt by refresh whenever the wrapped floats change.
	 */
	private ClipRegions reg;

	/**
	 * Stays -1 until formatPageNumber runs.
	 */
	private int pageNumber = -1;
	private String pageNumberText;
	private int numberingFormat;

	public PageNode(ViewNode parent, ModelElement model) {
		super(parent, model);
	}

	/**
	 * Drops floats anchored before offset or whose content is empty (start equals end), walking
	 * backwards so each removal keeps the remaining indexes valid. The wrap regions are rebuilt
	 * only when a wrapped float went, and an emptied list is set back to null. It returns 0 in
	 * every case, so breakLineInContext goes on to layoutFrom.
	 */
	private int removeFloatsFrom(int offset) {
		boolean removed = false;
		if (wrappedObjects != null) {
			int size = wrappedObjects.size();
			for (int i = size - 1; i > -1; i--) {
				TextboxShapeView floatElement = (TextboxShapeView)wrappedObjects.get(i);
				ModelElement el = floatElement.getContent();
				int start = el.getStartOffset();
				int end = el.getEndOffset();
				if (start < offset) {
					wrappedObjects.remove(i);
					removed = true;
				} else if (start == end) {
					wrappedObjects.remove(i);
					removed = true;
				}
			}			

			if (removed) {
				refresh();
				if (wrappedObjects.size() == 0) {
					wrappedObjects = null;
				}
			}
		}
		
		// Anchored floats do not feed the wrap regions, so no refresh follows their removal.
		removed = false;
		if (anchoredObjects != null) {
			int size = anchoredObjects.size();
			for (int i = size - 1; i > -1; i--) {
				TextboxShapeView floatElement = (TextboxShapeView)anchoredObjects.get(i);
				ModelElement el = floatElement.getContent();
				int start = el.getStartOffset();
				int end = el.getEndOffset();
				if (start < offset) {
					anchoredObjects.remove(i);
					removed = true;
				} else if (start == end) {
					anchoredObjects.remove(i);
					removed = true;
				}
			}			

			if (removed) {
				if (anchoredObjects.size() == 0) {
					anchoredObjects = null;
				}
			}
		}
		return 0;
	}

	/**
	 * Removes floats anchored at or past the end of the last laid-out line, whose anchors did not
	 * land on this page; lines must hold at least one entry. If a removed wrapped float was a
	 * wrapping shape, the text was laid out around it, so the lines are flushed into the children,
	 * the wrap regions rebuilt and the page laid out again from its start. Both lists are then
	 * sorted by z order.
	 */
	private void relayoutFloats(float width, float availableHeight, boolean partial, LayoutMetrics m) {
		boolean relayout = false;
		PageSectionLayout page = getContext().getRootPage();
		int endOffset = ((ColumnLayout)lines.get(lines.size() - 1)).getEndOffset();
		if (wrappedObjects != null) {
			for (int i = wrappedObjects.size() - 1; i >= 0; i--) {
				if (page.isUpdatePaused()) {
					return;
				}
				TextboxShapeView floatElement = (TextboxShapeView)wrappedObjects.get(i);
				ModelElement el = floatElement.getContent();
				if (endOffset <= el.getStartOffset()) {
					relayout |= ShapeLayout.isWrappingShape(floatElement.getShape());
					wrappedObjects.remove(i);
				}
			}
			if (relayout) {
				if (page.isUpdatePaused()) {
					return;
				}
				ViewNode viewNode = getChildAt(0);
				if (viewNode == null) {
					return;
				}
				flushLines(true);
				clearLines();
				refresh();
				// Laying out from the start lets layoutFrom use the just-flushed children as the
				// old columns.
				layoutFrom(getStartOffset(), width, availableHeight, 0, partial, m, this);
				if (wrappedObjects.size() == 0) {
					wrappedObjects = null;
				}
			}
		}
		
		if (anchoredObjects != null) {
			for (int i = 0; i < anchoredObjects.size(); i++) {
				if (page.isUpdatePaused()) {
					return;
				}
				TextboxShapeView o = (TextboxShapeView)anchoredObjects.get(i);
				ModelElement el = o.getContent();
				if (endOffset <= el.getStartOffset()) {
					// i-- keeps the loop on the entry that moved into the freed slot.
					anchoredObjects.remove(i);
					i--;
				}
			}
		}
				
		refreshFloats();
	}

	/**
	 * Sorts both float lists by z order, the order drawFloats paints them in; createRange walks
	 * them in the same order and keeps the last hit.
	 */
	private void refreshFloats() {
		if (wrappedObjects != null) {
			ShapeLayout.sortByZOrder(wrappedObjects, getDocument());
		}
		if (anchoredObjects != null) {
			ShapeLayout.sortByZOrder(anchoredObjects, getDocument());
		}
	}

	private ColumnLayout createLine(ModelElement e) {
		return new ColumnLayout(this, e); 
	}

	/**
	 * Lays out one new column at offset in the section holding that offset and returns breakLine's
	 * status code. The column starts at the left inset, and an offsetY of 0 means the top of the
	 * content area below the header. A column that produced no children is not kept in lines.
	 */
	private int layoutLine(int offset, float width, float availableHeight, float offsetY, boolean partial) {
		ColumnLayout column = createLine(getContent().getStory().getSectionAt(offset));
		float offsetX = getInnerLeft();
		// effectiveWidth yields a vertical position: offsetY itself, or the content top when
		// offsetY is 0.
		float height = effectiveWidth(offsetY);
		column.setPosX(offsetX);
		column.setPosY(height);
		int f = column.breakLine(offset, width, availableHeight, partial);
		addLine(column);
		return f;
	}

	private void clearLines() {
		if (lines.size() > 0) {
			lines.clear();
		}
	}

	private void addLine(ColumnLayout column) {
		if (column.getChildCount() > 0) {
			lines.add(column);
		}
	}

	/**
	 * Lays the column at offset out again while breakLine answers 4. After the first try it clears
	 * lines from offset, rebuilds the wrap regions and retries at most three more times, for
	 * retryCount 0, 1 and 2. Still 4 ends it with 2 when the last kept line reaches the end of the
	 * content and 1 otherwise, which needs lines to be non-empty. A paused update ends it with 3.
	 */
	private int layoutLineRetry(int offset, float width, float availableHeight, float offsetY, int f, ModelElement el, boolean partial) {
		int retryCount = 0;
		f = layoutLine(offset, width, availableHeight, offsetY, partial);
		PageSectionLayout page = getContext().getRootPage();
		// 4: the line has to be laid out again
		while (f == 4) {
			if (page.isUpdatePaused()) {
				return 3;
			}
			if (retryCount <= 2) {
				// Removing lines from offset takes out the column that asked for the retry before
				// it is built again.
				removeLinesFrom(offset);
				refresh();
				f = layoutLine(offset, width, availableHeight, offsetY, partial);
				retryCount++;
				continue;
			}
			// give up after three retries
			if (((ColumnLayout)lines.get(lines.size() - 1)).getEndOffset() == getContent().getEndOffset()) {
				f = 2;
			} else {
				f = 1;
			}
			break;
		}
		return f;
	}
	
	/**
	 * Post-processes the line at lastIndex according to f. For 6, in a section whose break type is
	 * 2 and whose last line has no left float, it balances columns: it estimates an even column
	 * height, lays the line out again with it, fills the page below and calls itself while the
	 * answer stays 6. For 4 it lays the last line out again from its start through
	 * layoutLineRetry. 0 is returned when no height is left below the line; other codes pass
	 * through.
	 */
	private int fitLastLine(int endOffset, int lastIndex, float width, float availableHeight, float offsetY, int f, ModelElement el, boolean partial, boolean firstFit) {
		if (f == 6) {
			int sectionIndex = el.getStory().getSectionAt(endOffset).getPropertiesIndex();
			SectionProperties sc = getDocument().getPropertiesPool().getSection(sectionIndex);
			boolean hasFloat = false;
			ColumnLayout line = (ColumnLayout)lines.get(lastIndex);
			// A left float in any block of the line rules out balancing.
			for (int i = 0; i < line.getChildCount(); i++) {
				FlowBlock pv = (FlowBlock)line.getChildAt(i);
 				if (pv.getLeftFloatWidth() > 0) {
					hasFloat = true;
					break;
				}
			}
			
			if (sc != null && sc.getSectionBreakType() == 2 && !hasFloat) {
				int index = 0;
				int columnCount = line.getColumnCount();
				
				// find real column count among lines
				float columnHeight = 0, heightValue = 0;
				ViewNode paraChild, paraChildChild;
				// Sums the children's heights into columnHeight and their child counts into index.
				// A child whose last child is a ListItemView with index 6 counts with the whole
				// line's height instead.
				for (int i = 0; i < line.getChildCount(); i++) {
					paraChild = line.getChildAt(i);
					paraChildChild = paraChild.getChildAt(paraChild.getChildCount() - 1);
					heightValue = paraChild.getHeight();
					if (paraChildChild instanceof ListItemView && ((ListItemView)paraChildChild).getIndex() == 6) {
						heightValue = line.getHeight();
					}
					columnHeight += heightValue;
					index += paraChild.getChildCount();
				}
				// More columns than laid-out pieces cannot be filled, so the count is capped: 3
				// columns over 2 pieces gives 2.
				columnCount = index < columnCount ? index : columnCount;
				
				if (columnCount > 1) {
					int startOffset;
					float colmnWidth = 0;
					startOffset = line.getStartOffset();
					// Target column height is the even share of the total but never below the
					// first piece's height; a total of 9000 over 3 columns with a first piece of
					// 2000 gives 3000.
					heightValue = Math.max(columnHeight / columnCount, line.getChildAt(0).getChildAt(0).getHeight());
					float value = 0;
					boolean equalSize = true;
					
					sectionIndex = line.getContent().getPropertiesIndex();
					SectionProperties columnsProp = getDocument().getPropertiesPool().getSection(sectionIndex);
					
					// Compares each column's width with the one before, stopping at the first
					// difference.
					for (int i = 0; i < columnCount; i++) {
						colmnWidth = line.getColumnWidth(columnsProp, i);
						if (i > 0) {
							if (value != colmnWidth) {
								equalSize = false;
								break;
							}
						}
						value = colmnWidth;
					}
					
					if (!equalSize) {
						// With unequal widths, the total divided by the ratio of
						// line.getParentOffsetX() to the first child's width is taken when it is
						// larger.
						heightValue = Math.max(heightValue, (columnHeight / (line.getParentOffsetX() / line.getChildAt(0).getWidth())));
					}
					
					index = 0;
					boolean barked = false;
					float avail = heightValue;
					float height;
					// Walks the children against the target height. In the first child taller than
					// the height left, the last piece starting above that limit sets the height to
					// its bottom. Target 100 with children of 60 and 70 leaves 40 and index 60
					// after the first; a piece at y 30 with height 20 in the second gives 20 + 60
					// + 30 = 110.
					for (int i = 0; i < line.getChildCount(); i++) {
						paraChild = line.getChildAt(i);
						height = paraChild.getHeight();
						if (avail < height) {
							for (int j = paraChild.getChildCount() - 1; j > -1; j--) {
								paraChildChild = paraChild.getChildAt(j);
								if (paraChildChild.getPosY() < avail) {
									heightValue = paraChildChild.getHeight() + (index + paraChildChild.getPosY());
									barked = true;
									break;
								}
							}
						}
						if (barked) {
							break;
						}
						avail -= height;
						// index is an int, so each height added is truncated toward zero by the
						// compound assignment.
						index += height;
					}
					
					// On the first fit, a line with several children and no wrapped floats,
					// already exactly at the target height, counts as balanced when no child
					// before the last is shorter than it. The page's existing columns after
					// lastIndex are then kept unchanged and 7 is returned.
					if (line.getChildCount() > 1 && firstFit 
							&& line.getHeight() == heightValue && (wrappedObjects == null || wrappedObjects.size() == 0)) {
						barked = false;
						for (int i = 0; i < line.getChildCount() - 1; i++) {
							ViewNode child = line.getChildAt(i);
							if (child.getHeight() < heightValue) {
								barked = true;
							}
						}
						
						if (!barked) {
							for (int i = lastIndex + 1; i < getChildCount(); i++) {
								ColumnLayout c = (ColumnLayout)getChildAt(i);
								addLine(c);
							}
							return 7;
						}
					}
					
					// Drops the line and everything after it and lays it out again from its start.
					// Its height is the target height, capped by the space between the line's top
					// and the content bottom; 1 and 3 end the fit.
					if (heightValue >= 0) {
						// A first line restarts at 0, which layoutLine turns into the content top.
						offsetY = lastIndex > 0 ? line.getPosY() : 0;
						// remove remains
						for (int i = lines.size() - 1; i >= lastIndex; i--) {
							lines.remove(i);
						}
						float value2 = getHeight() - getContentBottom() - line.getPosY();
						heightValue = value2 <= heightValue ? value2 : heightValue;
						f = layoutLine(startOffset, width, heightValue, offsetY, partial);
						switch (f) {
						case 1:
						case 3:
							return f;
						}
					}
				}
				
				// Continues the page below the current last line with the height that is left.
				lastIndex = lines.size() - 1;
				line = (ColumnLayout)lines.get(lastIndex);
				offsetY = line.getPosY() + line.getHeight();
				availableHeight = getHeight() - getContentBottom() - offsetY;
				if (availableHeight <= 0) {
					return 0;
				}
				f = layoutLine(line.getEndOffset(), width, availableHeight, offsetY, partial);
				switch (f) {
				case 1:
				case 2:
					return f;
				}
				
				// For 4, the new line is dropped and laid out again from its start below the line
				// before it, which needs at least two lines.
				if (f == 4) {
					lastIndex = lines.size() - 1;
					line = (ColumnLayout)lines.get(lastIndex);
					lines.remove(lastIndex);
					int startOffset = line.getStartOffset();
					line = (ColumnLayout)lines.get(lastIndex - 1);
					offsetY = line.getPosY() + line.getHeight();
					refresh();
					f = layoutLineRetry(startOffset, width, availableHeight, offsetY, f, el, partial);
				}
				
				// Another 6 balances the new last line in turn, in the section at its end offset.
				if (f == 6) {
					lastIndex = lines.size() - 1;
					line = (ColumnLayout)lines.get(lastIndex);
					offsetY = line.getPosY();
					availableHeight = getHeight() - getContentBottom() - offsetY;
					if (availableHeight <= 0) {
						return 0;
					}
					endOffset = line.getEndOffset();
					f = fitLastLine(endOffset, lastIndex, width, availableHeight, offsetY, f, el.getStory().getSectionAt(endOffset), partial, firstFit);
				}
			}	
		} else if (f == 4) {
			// For 4 outside balancing, everything from the last line's start is cleared and laid
			// out again from the content top. A retry ending in 6 is then balanced.
			lastIndex = lines.size() - 1;
			ColumnLayout line = (ColumnLayout)lines.get(lastIndex); 
			int startOffset = line.getStartOffset();
			removeLinesFrom(startOffset);
			refresh();
			f = layoutLineRetry(startOffset, width, availableHeight, 0, f, el, partial);
			if (f == 6) {
				lastIndex = lines.size() - 1;
				endOffset = ((ViewNode)lines.get(lastIndex)).getEndOffset();
				f = fitLastLine(endOffset, lastIndex, width, availableHeight, offsetY, f, el, partial, firstFit);
			}
		}
		return f;
	}
	
	private float getLeftInset() {
		return leftInset;
	}
	
	public float getInnerLeft() {
		return leftInset;
	}

	public float getRightInset() {
		return rightInset;
	}

	/**
	 * Returns the header's offsetX, set to the section's header distance, so the value is the
	 * header's top on the page, not its height.
	 */
	public float getHeaderHeight() {
		return header != null ? header.getOffsetX() : 0.0f;
	}
	
	/**
	 * The body starts below the header's bottom or at the top margin, whichever is lower; distance
	 * 720, header height 900 and top margin 1440 give 1620.
	 */
	public float getContentTop() {
		return header != null ? Math.max(header.getOffsetX() + header.getHeight(), topInset) : topInset;
	}
	
	/**
	 * Top of the footer from the page top: the page height less the footer's height and distance.
	 */
	public float getFooterOffset() {
		return footer != null ? getHeight() - (footer.getHeight() + footer.getOffsetX()) : 0.0f;
	}

	/**
	 * Space kept free at the bottom: the footer's extent from the page bottom or the bottom
	 * margin, whichever is larger.
	 */
	public float getContentBottom() {
		return footer != null ? Math.max(footer.getHeight() + footer.getOffsetX(), bottomInset) : bottomInset;
	}

	/**
	 * Returns the content top for an offset of 0 and any other offset unchanged.
	 */
	private float effectiveWidth(float offsetX) {
		float o = topInset;
		if (header != null) {
			o = Math.max(header.getOffsetX() + header.getHeight(), o);
		}
		return offsetX == 0 ? o : offsetX;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Rebuilds the cached wrap regions from the current wrapped floats.
	 */
	@Override
	public void refresh() {
		reg = getSelection(true);
	}

	/**
	 * Without includeContent, the result is the page width less both side margins, e.g. 12240 -
	 * (1800 + 1800) = 8640; with it, the given width is kept.
	 */
	protected float computeContentHeight(float width, boolean includeContent) {
		return !includeContent ? (height - (leftInset + rightInset)) : width;
	}

	/**
	 * Without includeContent, the body height is the page height less the larger of top margin and
	 * content top and the larger of bottom margin and content bottom. With it, NaN, which makes
	 * layoutFrom skip its status checks.
	 */
	protected float computeAvailableHeight(boolean includeContent) {
		return !includeContent ? (width - Math.max(topInset, getContentTop()) 
				- Math.max(bottomInset, getContentBottom())) : Float.NaN;
	}

	/**
	 * Moves the scratch lines into the children and empties lines. With empty set, the old
	 * children are dropped first by resetting the child array; otherwise the lines are appended.
	 * With no parent or a paused update nothing happens, and lines keeps its entries.
	 */
	private void flushLines(boolean empty) {
		if (lines.size() > 0 && parent != null) {
			if (getContext().getRootPage().isUpdatePaused()) {
				return;
			}
			
			if (empty) {
				childCount = 0;
				children = new ViewNode[1];
			}
			
			Iterator iter = lines.iterator();
			while (iter.hasNext()) {
				addChild((ViewNode)iter.next());
			}

			clearLines();
		}
	}
	
	/**
	 * Removes each line starting at or after offset; i-- revisits the slot the next line moved
	 * into.
	 */
	private void removeLinesFrom(int offset) {
		for (int i = 0; i < lines.size(); i++) {
			ColumnLayout l = (ColumnLayout)lines.get(i);
			int start = l.getStartOffset();
			if (offset <= start) {
				lines.remove(i);
				i--;
			}
		}
	}

	/**
	 * Rebuilds the columns from offset, with the current children as old columns. Under metrics m,
	 * an old column ending before m.thirdValue is kept as is and its height taken off the
	 * available height. Once offset is past m.secondValue, new columns are broken without metrics.
	 * Status 2, 4, 5, 6 or 7 stops at once; 3 and 1 stop only on the last old column or a column
	 * that took exactly the height left.
	 */
	public int layoutFrom(int offset, float width, float availableHeight, float offsetY, boolean includeContent, LayoutMetrics m, ContainerElement e) {
		int f = 0;
		PageSectionLayout page = getContext().getRootPage();
		clearLines();
		int size = getChildCount();
		if (size != 0) {
			ColumnLayout column, oColumn;
			LayoutMetrics metrics;
			float offsetX = getInnerLeft();
			float posY = effectiveWidth(offsetY);
			float height;
			for (int i = 0; i < size; i++) {
				if (page.isUpdatePaused()) {
					return 3;
				}
				oColumn = (ColumnLayout)getChildAt(i);
				if (m != null) {
					if (offset > m.secondValue) {
						metrics = null;
					} else {
						height = oColumn.getHeight();
						// reuse columns that end before the changed range
						if (m.thirdValue > oColumn.getEndOffset()) {
							offset = oColumn.getEndOffset();
							addLine(oColumn);
							availableHeight -= height;
							posY += height;
							continue;
						}
						metrics = m;
					}
				} else {
					metrics = m;
				}

				column = createLine(getContent().getStory().getSectionAt(offset));
				column.setPosX(offsetX);
				column.setPosY(posY);
				f = column.breakLineInContext(offset, width, availableHeight, includeContent, metrics, oColumn);
				// During a paused update the new column is not kept.
				if (!page.isUpdatePaused()) {
					addLine(column);
				}
				height = column.getHeight();
				// NaN marks the includeContent path, where height is unbounded and no status ends
				// the loop.
				if (!Float.isNaN(availableHeight)) {
					// last compares i with the childCount field, not with size.
					boolean last = (i == (childCount - 1)) || (height == availableHeight);
					switch (f) {
					case 2:
					case 4:
					case 5:
					case 6:
					case 7:
						return f;
					case 3:
						if (last) {
							return f;
						}
						break;
					}
					if (last && f == 1) {
						return 1;
					}
				}
				offset = column.getEndOffset();
				availableHeight -= height;
				posY += height;
			}
		} else {
			f = layoutLine(offset, width, availableHeight, offsetY, includeContent);
		}
		return f;
	}

	/**
	 * Lays out the page from offset: the section there gives margins and page size, header and
	 * footer are set up, floats anchored before offset are dropped and layoutFrom fills lines.
	 * Unless the update is paused, the last line is then fitted with firstFit set, floats past the
	 * page are removed and the lines replace the children. A 3 from the layout flushes the lines
	 * it has and returns.
	 */
	@Override
	public int breakLineInContext(int offset, float width, float availableHeight, boolean includeContent, LayoutMetrics m, ContainerElement e) {
		WriteDocument doc = getDocument();
		PropertiesPool pool = doc.getPropertiesPool();
		ModelElement el = getContent();
		el = el.getElement(el.getElementIndex(offset));
		
		// get section properties
		int sectionIndex = el.getPropertiesIndex();
		SectionProperties sc = pool.getSection(sectionIndex);

		// prepare header and footer
		applyProperties(sc);
		// applyProperties has to come first, since the content width and available height read the
		// margins and page size it sets.
		width = computeContentHeight(width, includeContent);
		// Header and footer come before the available height, whose content top and bottom depend
		// on their extents.
		setupHeaderFooter(el, sc, width, includeContent);
		availableHeight = computeAvailableHeight(includeContent);
		
		int f = removeFloatsFrom(offset);
		if (f == 0) {
			f = layoutFrom(offset, width, availableHeight, 0, includeContent, m, e);
		}

		switch (f) {
		case 3:
			flushLines(true);
			return f;
		}
			
		if (lines.size() > 0) {
			if (getContext().getRootPage().isUpdatePaused()) {
				return f;
			}
			int lastIndex = lines.size() - 1;
			int endOffset = ((ViewNode)lines.get(lastIndex)).getEndOffset();
			f = fitLastLine(endOffset, lastIndex, width, availableHeight, 0, f, el, includeContent, true);
			if (f != 3) {
				relayoutFloats(width, availableHeight, includeContent, m);
				flushLines(true);
			}
		}
		return f;
	}
	
	/**
	 * Lays the page out with a single layoutLine at startOffset, then fits the last line with
	 * firstFit off, so the balanced shortcut returning 7 is not taken. It then sorts the floats
	 * and appends the lines to the existing children without clearing them.
	 */
	public int layoutAt(int startOffset, float width, boolean fromModel, boolean includeContent) {
		WriteDocument doc = getDocument();
		PropertiesPool pool = doc.getPropertiesPool();
		ModelElement el = getContent();
		el = el.getElement(el.getElementIndex(startOffset));
	
		int sectionIndex = el.getPropertiesIndex();
		SectionProperties sc = pool.getSection(sectionIndex);
		float availableHeight = 0;

		applyProperties(sc);
		width = computeContentHeight(width, includeContent);
		setupHeaderFooter(el, sc, width, includeContent);
		availableHeight = computeAvailableHeight(includeContent);
		
		int f = layoutLine(startOffset, width, availableHeight, 0, includeContent);
		if (lines.size() > 0) {
			if (getContext().getRootPage().isUpdatePaused()) {
				return f;
			}
			int lastIndex = lines.size() - 1;
			int endOffset = ((ViewNode)lines.get(lastIndex)).getEndOffset();
			f = fitLastLine(endOffset, lastIndex, width, availableHeight, 0, f, el, includeContent, false);
			refreshFloats();
			flushLines(false);
		}
		return f;
	}
	
	/**
	 * Returns the horizontal shift, before magnification, that centers the page on screen. A
	 * screen 12000 units wide with the section at posX 0, a page 10000 wide and mag 1 gives (12000
	 * - 10000) / 2 = 1000. It is 0 when the section layout is missing, has no width or does not
	 * fit.
	 */
	public int computeCenterOffset(PageSectionLayout sectionLayout, float mag) {
		int xOffset = 0;
		if (sectionLayout == null || sectionLayout.getWidth() == 0) {
			return xOffset;
		}
		float w = sectionLayout.getWidth() * mag;

		// available width without the margins on both sides
		float pageWidth = UnitConverter.fromPixels(getContext().getScreenWidth());
		pageWidth -= 2 * (mag * sectionLayout.getPosX());

		// only when the section fits into the available width
		if (w < pageWidth) {
			float columnWidth = getWidth() * mag;

			// posX is the raw position, without the shift getPosX adds.
			if (columnWidth > 0 && (posX + columnWidth) < pageWidth) {

				// calculate left offset
				xOffset = (int)((pageWidth - columnWidth) / 2 / mag);
			}
		}
		return xOffset;
	}

	/**
	 * Finds the float view whose content is the given shape element, wrapped floats first; null
	 * when none matches.
	 */
	@Override
	public TextboxShapeView getViewerItem(ModelElement shape) {
		if (wrappedObjects != null) {
			Iterator iter = wrappedObjects.iterator();
			while (iter.hasNext()) {
				TextboxShapeView gr = (TextboxShapeView)iter.next();
				if (gr.getContent() == shape) {
					return gr;
				}
			}
		}

		if (anchoredObjects != null) {
			Iterator iter = anchoredObjects.iterator();
			while (iter.hasNext()) {
				TextboxShapeView gr = (TextboxShapeView)iter.next();
				if (gr.getContent() == shape) {
					return gr;
				}
			}
		}

		return null;
	}

	/**
	 * Hit-tests wrapped floats, then header, then footer, then the body through the superclass,
	 * stopping at the first range found. Anchored floats are tried only when that gave no range or
	 * an inexact one, and their hit wins. In each float list a later hit overrides an earlier one.
	 */
	@Override
	public TextRange createRange(float x, float y, float screenX, float screenY) {
		TextRange range = null;
		if (wrappedObjects != null) {

			TextboxShapeView f;
			Iterator iter = wrappedObjects.iterator();
			float bx0, by0, fx0, fy0, fw, fh;
			while (iter.hasNext()) {
				f = (TextboxShapeView)iter.next();
				if (f == null) {
					continue;
				}
				bx0 = getPosX();
				by0 = getPosY();
				// Float positions are relative to the page, so the page position and the caller's
				// x and y are added.
				fx0 = bx0 + (f.getPosX() + x);
				fy0 = by0 + (f.getPosY() + y);
				fw = f.getWidth();
				fh = f.getHeight();
				if (getDirection().isVertical()) {
					if (fy0 <= screenY && fy0 + fh > screenY && fx0 <= screenX && fx0 + fw > screenX) {
						range = f.createRange(getPosX() + x, getPosY() + y, screenX, screenY);
					}
				}
			}
		}

		if (range == null) {
			if (header != null) {
				float hx0 = header.getPosX() + getLeftInset();
				float hy0 = header.getPosY() + getHeaderHeight();
				float bx0 = getPosX();
				float by0 = getPosY();
				// The point is translated into the header's own coordinates: from the page origin
				// plus left inset across and the header's top down.
				range = header.createRange(0, 0, screenX - (bx0 + x + hx0), screenY - (by0 + y + hy0));
			}
			if (range == null && footer != null) {
				float fx0 = footer.getPosX() + getLeftInset();
				float fy0 = footer.getPosY() + getFooterOffset();
				float bx0 = getPosX();
				float by0 = getPosY();
				range = footer.createRange(0, 0, screenX - (bx0 + x + fx0), screenY - (by0 + y + fy0));
			}
		}
		
		if (range == null) {
			range = super.createRange(x, y, screenX, screenY);
		}
		
		TextRange anchoredRange = null;
		if ((range == null || range.isInexact()) && anchoredObjects != null) {
			TextboxShapeView f;
			Iterator iter = anchoredObjects.iterator();
			float bx0, by0, fx0, fy0, fw, fh;
			while (iter.hasNext()) {
				f = (TextboxShapeView)iter.next();
				if (f == null) {
					continue;
				}
				bx0 = getPosX();
				by0 = getPosY();
				fx0 = bx0 + (f.getPosX() + x);
				fy0 = by0 + (f.getPosY() + y);
				fw = f.getWidth();
				fh = f.getHeight();
				if (getDirection().isVertical()) {
					if (fy0 <= screenY && fy0 + fh > screenY && fx0 <= screenX && fx0 + fw > screenX) {
						anchoredRange = f.createRange(getPosX() + x, getPosY() + y, screenX, screenY);
					}
				}
			}
		}
		return anchoredRange == null ? range : anchoredRange;
	}

	/**
	 * Returns pixel bounds of offset d in story s. For the header or footer story, the layer's
	 * bounds are shifted by the page position, the left inset and the layer's top. Otherwise the
	 * first child containing d answers, and null comes back when none does.
	 */
	@Override
	public Rectangle getBounds(float x, float y, int s, int d, Affinity affin) {
		float bx0 = x + getPosX();
		float by0 = y + getPosY();
		Rectangle rect = null;
		if (header != null && header.getStory().getIndex() == s) {
			rect = header.getBounds(0, 0, s, d, affin);
			if (rect != null) {
				rect.x += Math.round(UnitConverter.toPixels(bx0 + leftInset));
				rect.y += Math.round(UnitConverter.toPixels(by0 + getHeaderHeight()));
			}
			return rect;
		} else if (footer != null && footer.getStory().getIndex() == s) {
			rect = footer.getBounds(0, 0, s, d, affin);
			if (rect != null) {
				rect.x += Math.round(UnitConverter.toPixels(bx0 + leftInset));
				rect.y += Math.round(UnitConverter.toPixels(by0 + getFooterOffset()));
			}
			return rect;
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ViewNode o = getChildAt(i);
			if (o == null) {
				continue;
			}
			if (o.containsOffset(d, affin, s)) {
				return o.getBounds(bx0, by0, s, d, affin);
			}
		}
		return rect;
	}

	/**
	 * Collects floats in story cntrOffset whose anchor starts at or after startOffset and ends
	 * before endOffset, wrapped floats first. Null, not an empty list, when none qualifies.
	 */
	@Override
	public ArrayList getItemsInRange(int startOffset, int endOffset, int cntrOffset) {
		ArrayList al = null;
		
		if (wrappedObjects != null) {
			TextboxShapeView o;
			Iterator iter = wrappedObjects.iterator();
			ModelElement e;
			while (iter.hasNext()) {
				o = (TextboxShapeView)iter.next();
				e = o.getContent();
				if (e.getStory().getIndex() == cntrOffset && 
					startOffset <= e.getStartOffset() && 
					e.getEndOffset() < endOffset) {
					if (al == null) {
						al = new ArrayList();
					}
					al.add(o);
				}
			}
		}
		
		if (anchoredObjects != null) {
			TextboxShapeView o;
			Iterator iter = anchoredObjects.iterator();
			ModelElement e;
			while (iter.hasNext()) {
				o = (TextboxShapeView)iter.next();
				e = o.getContent();
				if (e.getStory().getIndex() == cntrOffset && 
					startOffset <= e.getStartOffset() && 
					e.getEndOffset() < endOffset) {
					if (al == null) {
						al = new ArrayList();
					}
					al.add(o);
				}
			}
		}
		return al;
	}

	/**
	 * Builds the regions text must avoid from the wrapped floats' wrap areas: shape type 6 adds
	 * its bounding rectangle, types 3 and 4 add nothing and other types add the exact area. Unless
	 * refresh is set, a cached reg is reused. Null comes back with no wrapped floats, no
	 * contributing area, or an update paused midway.
	 */
	@Override
	public ClipRegions getSelection(boolean refresh) {
		ClipRegions ret = null;
		if (wrappedObjects != null) {
			if (refresh || reg == null) {
				ClipRegions l = null;
				PageSectionLayout page = getContext().getRootPage();
				for (int i = 0; i < wrappedObjects.size(); i++) {
					if (page.isUpdatePaused()) {
						return ret;
					}
					Area ar = ((TextboxShapeView)wrappedObjects.get(i)).getWrapArea();
					if (ar != null) {
						if (wrappedObjects == null) {
							break;
						}
						int type = ShapeLayout.getShapeType(((TextboxShapeView)wrappedObjects.get(i)).getShape());
						if (type == 6) {
							if (l == null) {
								l = new ClipRegions();
							}
							l.addRect(ar.getBounds());
						} else if (type != 3 && type != 4) {
							if (l == null) {
								l = new ClipRegions();
							}
							l.addArea(ar);
						}
					}
				}
				ret = l;
			} else {
				ret = reg;
			}
		}
		return ret;
	}
	
	/**
	 * Paints the page in pixels: a white background and the section's page borders, then within
	 * the page clip the anchored floats, header and footer, visible columns and wrapped floats, so
	 * wrapped floats cover the text. Draw mode 3 skips both float lists. The frame and shadow come
	 * after the clip is restored.
	 */
	@Override
	public void draw(CanvasPainter painter, Rectangle r, float tx, float ty) {
        float x = getPosX() + tx;
        float y = getPosY() + ty;
        float width = getWidth();
        float height = getHeight();
        
        float cx = UnitConverter.toPixels(x);
        float cy = UnitConverter.toPixels(y);
        float cw = UnitConverter.toPixels(width);
        float ch = UnitConverter.toPixels(height);
        
        Paint paint = painter.fillPaint(0xffffffff);
        painter.canvas.drawRect(cx, cy, cx + cw, cy + ch, paint);

        // the section's page borders (w:pgBorders), each its space in points from the page's edge or outside the text
        PageSetup setup = sectionProperties != null ? sectionProperties.getPageSetup() : null;
        if (setup != null) {
            // margins and d share the side order top, left, bottom, right, the same side index
            // passed to getBorder and drawBorder.
            float[] margins = {topInset, leftInset, bottomInset, rightInset}, d = new float[4];
            for (int side = 0; side < 4; side++) {
                float space = setup.getBorder(side) != null ? setup.getBorder(side).getSpace() * 20 : 0;
                // With offset-from 1 a border sits its space in from the page edge, otherwise its
                // space outside the margin; a margin of 1440 with a space of 4 gives 1440 - 80 =
                // 1360.
                d[side] = UnitConverter.toPixels(setup.getOffsetFrom() == 1 ? space : margins[side] - space);
            }
            // d[1] and d[3] narrow the border box, d[0] and d[2] shorten it.
            Rectangle bounds = new Rectangle(Math.round(cx + d[1]), Math.round(cy + d[0]),
                    Math.round(cw - d[1] - d[3]), Math.round(ch - d[0] - d[2]));
            for (int side = 0; side < 4; side++) {
                BorderPainter.drawBorder(painter, side, setup.getBorder(side), bounds);
            }
        }
        
        // restoreClip runs only when clipTo returned true.
        if (painter.clipTo((int) cx, (int) cy, (int) cw, (int) ch)) {
            
            boolean renderFloats = painter.getDrawMode() != 3;
            
            if (renderFloats && anchoredObjects != null) {
                drawFloats(painter, r, anchoredObjects, tx, ty);
            }
    
            if (header != null || footer != null) {
                drawHeaderFooter(painter, r, tx, ty);
            }
    
            ViewNode child;
            float sx = tx + getPosX();
            float sy = ty + getPosY();
            int i;
            float chx, chy, chw, chh;
            int len = getChildCount();
            for (i = 0; i < len; i++) {
                child = getChildAt(i);
    
                chx = sx + child.getPosX();
                chy = sy + child.getPosY();
                // Width is at least 1 so an empty column can still meet the dirty rectangle.
                chw = Math.max(1, child.getWidth());
                chh = child.getHeight();
    
                // The last column's test box is widened by the right inset.
                if (i == len - 1) {
                    chw += getRightInset();
                }
    
                if (r.intersects(chx, chy, chw, chh)) {
                    child.draw(painter, r, sx, sy);
                } else {
                    // Columns are stacked top to bottom, so once the dirty rectangle ends above a
                    // column no later one can show and the loop stops.
                    int rx = r.x + r.width;
                    int ry = r.y + r.height;

                    if (getDirection() == TextDirection.topToBottom && ry < chy) {
                        break;
                    }
                    if (getDirection() == TextDirection.leftToRight && rx < chx) {
                        break;
                    }
                }
            }
    
            if (renderFloats && wrappedObjects != null) {
                drawFloats(painter, r, wrappedObjects, tx, ty);
            }
            painter.restoreClip();
        }
		drawSelectionFrame(painter, r, cx, cy, cw, ch);
	}

	private void drawHeaderFooter(CanvasPainter painter, Rectangle r, float tx, float ty) {
		float x = tx + getPosX();
		float y = ty + getPosY();
		if (header != null) {
			header.drawLayer(painter, r, x + leftInset, y + getHeaderHeight(), this);
		}
		if (footer != null) {
			footer.drawLayer(painter, r, x + leftInset, y + getFooterOffset(), this);
		}
	}

	/**
	 * Without antialiasing, outlines the page with a 1-pixel black stroke and adds a black shadow
	 * toPixels(20) wide along the right and bottom, shifted down and right by the same size.
	 */
	private void drawSelectionFrame(CanvasPainter painter, Rectangle r, float x, float y, float width, float height) {
		// draw the page border only when not antialiased
		if (!painter.isAntiAliased()) {
			Paint paint = painter.strokePaint(0xFF000000, 1f);
			painter.canvas.drawRect(x, y, x + width, y + height, paint);
			
			// draw simple shadow
			int shadowSize = (int) UnitConverter.toPixels(20);
			paint = painter.fillPaint(0xFF000000);
			painter.canvas.drawRect(x + width, y + shadowSize, x + width + shadowSize, 
					y + shadowSize + height, paint);
			painter.canvas.drawRect(x + shadowSize, y + height, x + width + shadowSize, 
					y + height + shadowSize, paint);
		}
	}

	/**
	 * Draws, in list order, each float that meets the dirty rectangle; positions are
	 * page-relative, and sizes are raised to at least 1 so zero-size floats are still tested.
	 */
	private void drawFloats(CanvasPainter painter, Rectangle r, ArrayList floats, float x0, float y0) {
		x0 += getPosX();
		y0 += getPosY();

		ViewNode o;
		float ox, oy, ow, oh;
		int count = floats.size();
		for (int i = 0; i < count; i++) {
			o = (ViewNode)floats.get(i);
			if (o == null) {
				continue;
			}
			ow = o.getWidth();
			oh = o.getHeight();
			ox = o.getPosX() + x0;
			oy = o.getPosY() + y0;
			ow = Math.max(1, ow);
			oh = Math.max(1, oh);
			if (r.intersects(ox, oy, ow, oh)) {
				o.draw(painter, r, x0, y0);
			}
		}
	}

	/**
	 * Copies the section's margins into the insets; height receives the page width and width the
	 * page height, matching getParentOffsetX and getHeight.
	 */
	private void applyProperties(SectionProperties sec) {
		leftInset = sec.getLeftMargin();
		rightInset = sec.getRightMargin();
		topInset = sec.getTopMargin();
		bottomInset = sec.getBottomMargin();
		height = sec.getPageWidth();
		width = sec.getPageHeight();
		sectionProperties = sec;
	}

	/**
	 * Adds f unless the list already holds it. An entry anchored at the same start offset is
	 * replaced in its slot; otherwise f is appended. Returns true when the list changed.
	 */
	private boolean addFloat(ArrayList floats, TextboxShapeView f) {
		boolean add = false;
		if (!floats.contains(f)) {
			// an entry for the same anchor is replaced
			for (int i = 0; i < floats.size() && !add; i++) {
				TextboxShapeView floatElement = (TextboxShapeView)floats.get(i);
				ModelElement el = floatElement.getContent();
				if (el.getStartOffset() == f.getContent().getStartOffset()) {
					floats.set(i, f);
					add = true;
				}
			}
			if (!add) {
				floats.add(f);
				add = true;
			}
		}
		return add;
	}

	/**
	 * Registers a float for this page: shape type 3 goes to anchoredObjects, other types to
	 * wrappedObjects, each list created on first use. Returns false when the float was already
	 * listed; the wrap regions are not rebuilt here.
	 */
	@Override
	public boolean containsItem(TextboxShapeView i) {
		if (ShapeLayout.getShapeType(i.getShape()) == 3) {
			if (anchoredObjects == null) {
				anchoredObjects = new ArrayList();
			}
			return addFloat(anchoredObjects, i);
		}
		if (wrappedObjects == null) {
			wrappedObjects = new ArrayList();
		}
		return addFloat(wrappedObjects, i);
	}

	/**
	 * Any offset counts as contained when type is the header's or footer's story index; otherwise
	 * a child has to contain it.
	 */
	@Override
	public boolean containsOffset(int offset, Affinity affin, int type) {
		if ((header != null && header.getStory().getIndex() == type) || 
			(footer != null && footer.getStory().getIndex() == type)) {
			return true;
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ViewNode o = getChildAt(i);
			if (o == null) {
				continue;
			}
            
			if (o.containsOffset(offset, affin, type)) {
                return true;
            }
		}
		return false;
	}
	
	/**
	 * Picks and lays out the header and footer once per page, only with includeContent off. Layers
	 * are shared through the root page, keyed by header or footer index, so later pages with the
	 * same index reuse the first layer built.
	 */
	protected void setupHeaderFooter(ModelElement el, SectionProperties sc, float width, boolean includeContent) {
		if (!includeContent && (header == null && footer == null)) {
			int childCount = parent.getChildCount();

			// The page is first in its section when the parent has no pages yet, or when the
			// section at the previous page's last character is another element; a section starting
			// at offset 0 on a later page is not counted as first.
			boolean isFirstPage = childCount == 0;
			if (el.getStartOffset() > 0 && childCount > 0) {
				isFirstPage = model.findElement(parent.getChildAt(childCount - 1).getEndOffset() - 1, DocumentConstants.SECTION) != el;
			}

			PageSectionLayout page = getContext().getRootPage();
			WriteDocument doc = getDocument();
			Boolean mirrorMarginEnable = doc.getPropertiesPool().getDocumentProperties().getMirrorMargins();
			// A title-page section takes the first-page header and footer on its first page.
			Boolean isBidi = sc.isTitlePage();
			int headerType = 0;
			int footerType = 0;
			
			if (isFirstPage && isBidi != null && isBidi) {
				headerType = sc.getFirstHeaderIndex();
				// -1 means the section names no header of this kind, and the index comes from the
				// root page's getMargin(0).
				headerType = headerType != -1 ? headerType : page.getMargin(0);
				footerType = sc.getFirstFooterIndex();
				footerType = footerType != -1 ? footerType : page.getMargin(3);
			} else if (mirrorMarginEnable != null && mirrorMarginEnable && (childCount % 2) != 0) {
				// childCount is the number of pages before this one, so an odd count makes this an
				// even page: 3 earlier pages make it page 4. Mirrored margins then pick the even
				// header and footer.
				headerType = sc.getEvenHeaderIndex();
				headerType = headerType != -1 ? headerType : page.getMargin(1);
				footerType = sc.getEvenFooterIndex();
				footerType = footerType != -1 ? footerType : page.getMargin(4);
			} else {
				headerType = sc.getDefaultHeaderIndex();
				headerType = headerType != -1 ? headerType : page.getMargin(2);
				footerType = sc.getDefaultFooterIndex();
				footerType = footerType != -1 ? footerType : page.getMargin(5);
			}

			if (page.getFirstItem(headerType) == null) {
				TextModel hf = doc.getHeaderFooter(headerType);
				ShapeLayer hl = new ShapeLayer(this, hf, el, width);
				hl.setOffsetX(sc.getHeaderDistance());
				int hlL = sc.getFooterDistance();
				int hlR = sc.getHeaderDistance();
				int hlH = sc.getPageHeight();
				// offsetY is half of the page height left after both distances, integer-divided:
				// (15840 - 720 - 720) / 2 = 7200. The same value bounds the layer's layout height.
				int hlAppliedOffsetY = (hlH - hlL - hlR) / 2;
				hl.setOffsetY(hlAppliedOffsetY);
				// the page holds its layer before the layer is laid out: its shapes are placed from its origin on the page
				header = hl;
				hl.breakLine(0, width, hlAppliedOffsetY, includeContent);
				page.addItem(headerType, hl);
			} else {
				header = (ShapeLayer)page.getFirstItem(headerType);
			}

			if (page.getFirstItem(footerType) == null) {
				TextModel hf = doc.getHeaderFooter(footerType);
				ShapeLayer hl = new ShapeLayer(this, hf, el, width);
				// The footer's offsetX is the footer distance, which getFooterOffset and
				// getContentBottom add to its height.
				hl.setOffsetX(sc.getFooterDistance());
				int hlL = sc.getFooterDistance();
				int hlR = sc.getHeaderDistance();
				int hlH = sc.getPageHeight();
				int hlAppliedOffsetY = (hlH - hlL - hlR) / 2;
				hl.setOffsetY(hlAppliedOffsetY);
				// the page holds its layer before the layer is laid out: its shapes are placed from its origin on the page
				footer = hl;
				hl.breakLine(0, width, hlAppliedOffsetY, includeContent);
				page.addItem(footerType, hl);
			} else {
				footer = (ShapeLayer)page.getFirstItem(footerType);
			}
		}
	}

	@Override
	public void onUpdate() {
		ViewHost vh = getContext();
		if (vh != null) {
			PageSectionLayout layout = vh.getRootPage();
			if (layout != null) {
				// The view host's getOffsetY value is passed as the magnification.
				offset = computeCenterOffset(layout, vh.getOffsetY());
			}
		}
	}

	@Override
	public float getHeight() {
		// Page height, held in the field named width.
		return width;
	}

	@Override
	public float getWidth() {
		// Page width, held in the field named height.
		return getParentOffsetX();
	}

	/**
	 * Computes and caches this page's number and its text. With a section start number, the page
	 * restarts at it when there is no previous page or it has other section properties (compared
	 * by reference), and otherwise continues from its number. Without one, it is the position
	 * among siblings plus 1. With load set, it is formatted using numberingFormat's entry in
	 * NUMBER_FORMATS, otherwise in decimal.
	 */
	public String formatPageNumber(boolean load) {
		int sNum = sectionProperties.getPageNumberStart();
		if (sNum != -1) {
			PageNode node = (PageNode)getParent().getChildAt(getIndexInParent() - 1);
			if (node != null) {
				SectionProperties sec = node.getSectionProperties();
				if (sectionProperties != sec) {
					pageNumber = sNum;
				} else {
					pageNumber = node.getPageNumber() + 1;
				}
			} else {
				pageNumber = sNum;
			}
		} else {
			pageNumber = getIndexInParent() + 1;
		}

		String formatString = load ? WidthConstants.NUMBER_FORMATS[numberingFormat] : null;
		if (formatString != null) {
			try {
				// On a FormatException the text from before, possibly null, is returned.
				pageNumberText = NumberFormats.formatNumbering(formatString, pageNumber);
			} catch (FormatException fe) {
				fe.printStackTrace();
			}
			return pageNumberText;
		}

		pageNumberText = Integer.toString(pageNumber);
		return pageNumberText;
	}

	/**
	 * Formats only the first time; later calls return the cached text whatever load is.
	 */
	public String getPageNumberText(boolean load) {
		if (pageNumberText == null) {
			formatPageNumber(load);
		}
		return pageNumberText;
	}

	/**
	 * Adds the centering shift from computeCenterOffset to the stored position.
	 */
	@Override
	public float getPosX() {
		return posX + offset;
	}

	public void setOffset(int o) {
		offset = o;
	}

	@Override
	public TextDirection getDirection() {
		return TextDirection.topToBottom;
	}

	@Override
	public float getParentOffsetX() {
		return height;
	}
	
	public ShapeLayer getHeader() {
		return header;
	}
	
	public ShapeLayer getFooter() {
		return footer;
	}
	
	public SectionProperties getSectionProperties() {
		return sectionProperties;
	}

	/** The story the page shows. */
	public int getStoryId() {
		return getContent().getStoryIndex();
	}

	/** The regions of the floating shapes that text wraps around. */
	public ClipRegions getWrapRegions() {
		return getSelection( false );
	}

	/** The height between the header and the footer. */
	public float getBodyHeight(boolean lastBreakInPage) {
		// Content top and bottom already include the header and footer extents.
		return getHeight() - getContentTop() - getContentBottom();
	}

	/** Where the page's content starts across. */
	public float getLayoutX() {
		return getPosX();
	}

	/** The height the content may take on the page. */
	public float getAvailableHeight(boolean reVisit) {
		return getBodyHeight(reVisit);
	}

	/**
	 * Same body height as getAvailableHeight.
	 */
	public float getMaxHeight(boolean simulation) {
		return getBodyHeight(simulation);
	}
}
