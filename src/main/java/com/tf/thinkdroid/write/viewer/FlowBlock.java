/*
 * Lays out the runs of a block element (paragraphs and tables) into a vertical stack of child
 * views such as lines, list items and tables, and keeps left and right floats that are stacked
 * below those lines, drawn with them and hit-tested with them. A fresh pass enters through the
 * four-argument breakLine. A relayout enters through breakLineInContext, which can reuse lines
 * from a previous view (src) through layoutLines, reuse lines from the shared ViewCache, or fall
 * back to the seven-argument breakLine, which lays out runs one at a time with layoutInline or
 * TableLayout. The methods pass status codes to one another and check the section layout's pause
 * flag often, so a paused update stops early with 3. availableHeight is both the running height
 * budget and the value getHeight reports, and layoutFloats grows it to cover the floats after
 * every pass.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Paint;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import app.layout.ClipRegions;
import app.layout.LayoutController;
import app.layout.LayoutMetrics;
import app.layout.ViewCache;
import app.text.format.MeasureUtil;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ElementType;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.Affinity;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.BoxProps;
import com.tf.write.model.properties.CellPropertiesLookup;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.util.UnitConverter;

/*
 * Status codes used by the layout methods:
 * -1 no float group, 0 normal, 1 out of space, 2 end of story, 3 paused.
 */
public class FlowBlock extends ContainerElement {

	/**
	 * Sum of the heights of the left floats, plus 255 for each one added in front; layout
	 * subtracts it from the remaining height, and layoutFloats uses it to find where the left
	 * float stack starts.
	 */
	private float leftFloatWidth;
	/**
	 * Set by the seven-argument breakLine when left floats take height; drawFloats then draws
	 * their separator across the block's width instead of the fixed length.
	 */
	private boolean leftFloatsInFront;
	private float rightFloatWidth;
	private boolean rightFloatsInFront;
	/**
	 * Integer.MIN_VALUE means "use the inherited offsets"; a pass that adds no children pins both
	 * to its start offset, so an empty block reports a zero-length range there.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * Width of the last layout pass; getLayoutWidth and getWidth both return it.
	 */
	protected float availableWidth;
	private ArrayList leftFloats;
	private ArrayList rightFloats;
	private ArrayList pendingFloats;
	/**
	 * Offset pairs read only through getLeftExclusions; while non-null, breakLine and layoutLines
	 * do not report end of story (2).
	 */
	private int[][] leftExclusions;
	private int[][] rightExclusions;
	/**
	 * Nearest LayoutController ancestor, found lazily by getRootLayout and kept after the first
	 * successful walk.
	 */
	private LayoutController rootLayout;
	/**
	 * Height budget while layout runs; afterwards it holds the height the block takes, which
	 * getHeight returns and layoutFloats may enlarge.
	 */
	protected float availableHeight;

	public FlowBlock(ViewNode parent, ModelElement content) {
		super(parent, content);

		leftFloatWidth = 0.0f;
		leftFloatsInFront = false;
		rightFloatWidth = 0.0f;
		rightFloatsInFront = false;
		// Both offsets start at the sentinel, so until a pass leaves the block empty it reports
		// the offsets of its content.
		startIndex = Integer.MIN_VALUE;
		endIndex = Integer.MIN_VALUE;
		leftExclusions = null;
		rightExclusions = null;
	}

	/**
	 * Re-lays out the block from src's existing lines: it keeps src's lines before the one holding
	 * lastLayoutOffset, lays out fresh runs from there until offset reaches lineLimit (or after
	 * one run in cacheMode), then appends src's later lines (up to the first table) if one starts
	 * exactly where fresh layout stopped. Whatever is left goes to breakLine. It returns the same
	 * status codes as breakLine.
	 */
	private int layoutLines( int startOffset, int lastLayoutOffset, int lineLimit,
			float width, float remainingHeight,
			float posY, float startY,
			boolean updateMode, boolean cacheMode,
			ContainerElement src )
	{
		PageSectionLayout pageLayout = getContext().getSectionLayout();
		int status;

		// A paused update returns 3 before touching children, so the block keeps its previous
		// lines.
		if ( pageLayout.isUpdatePaused() ) {
			status = 3;
		} else {
			ModelElement block = getContent();
			int lastOffset = block.getStory().getLength();
			ViewNode[] cache = null;
			// First src line that contains lastLayoutOffset or starts after it; null when every
			// src line ends at or before that offset.
			ViewNode srcChild = findItemAt( lastLayoutOffset, src );
			int offset;

			/*
			 * Reuse the lines of src that precede the changed offset.
			 */
			if ( getFloatContext() == null && srcChild != null ) {
				if ( src.getChildCount() > 0 && srcChild != null ) {
					int foundIndex = LayoutUtils.indexOfChild( src, srcChild );
					// Lines after the found one become cache candidates; the found line itself is
					// always laid out again.
					int fromIndex = foundIndex + 1;

					// foundIndex moves to the line before the found one; for example found at 3
					// gives foundIndex 2 and fromIndex 4, while found at 0 gives -1, meaning no
					// kept prefix.
					if ( foundIndex > 0 ) {
						foundIndex--;
					} else {
						foundIndex = -1;
					}

					if ( foundIndex >= 0 ) {
						// Walks back over earlier lines and moves foundIndex to each one. It stops
						// at a line that starts after startOffset and either starts past
						// lastLayoutOffset or ends before lineLimit; posY then becomes the top of
						// the earliest line reached.
						for ( int t = foundIndex - 1; t >= 0; t-- ) {
							int itemStart = src.children[t].getStartOffset();
							int itemEnd = src.children[t].getEndOffset();

							if ( startOffset < itemStart && ( itemStart > lastLayoutOffset || lineLimit > itemEnd ) ) {
								break;
							}
							foundIndex = t;
						}
						posY = src.getChildAt( foundIndex ).getPosY();
					}

					if ( remainingHeight != Float.NaN ) {
						// The budget is charged for the y already taken by kept lines.
						remainingHeight -= posY;
					}

					// Number of src lines after the found one; with 10 children and fromIndex 4
					// there are 6 candidates.
					int cacheCount = src.getChildCount() - fromIndex;

					// A changed list label invalidates the following lines.
					if ( cacheCount > 0 && srcChild instanceof ListItemView ) {
						ListItemView listItem = (ListItemView) srcChild;

						// If the paragraph still has a list format and its list index or its
						// indent at this width differs from what the view stored, cacheCount
						// becomes 0 and none of the later lines is reused.
						if ( ParagraphPropertyResolver.getListFormat( srcChild.getContent() ) != null
								&& ( LayoutUtils.getListIndex( srcChild.getContent() ) != listItem.getListIndex()
								|| LayoutUtils.getListIndent( srcChild.getContent(), width ) != listItem.getListIndent() ) ) {
							cacheCount = 0;
						}
					}

					if ( cacheCount > 0 ) {
						ViewNode[] copied = new ViewNode[cacheCount];
						System.arraycopy( src.children, fromIndex, copied, 0, cacheCount );

						// Keep only the items before the first table.
						cache = copied;
						// Truncates the candidates at the first TableLayout: [line, line, table]
						// keeps 2 lines, while a leading table leaves no cache. lineLimit is
						// raised to the first cached start, so fresh layout runs at least until
						// the cache can match.
						for ( int t = 0; t < copied.length; t++ ) {
							if ( copied[t] instanceof TableLayout ) {
								if ( t > 0 ) {
									cache = new ViewNode[t];
									System.arraycopy( copied, 0, cache, 0, t );
									lineLimit = Math.max( lineLimit, cache[0].getStartOffset() );
								} else {
									cache = null;
								}
								break;
							}
						}
					}

					// With no kept prefix the block restarts with one empty slot and fresh layout
					// begins at startOffset.
					if ( foundIndex <= 0 ) {
						childCount = 0;
						children = new ViewNode[1];
						offset = startOffset;
					} else if ( foundIndex > 0 ) {
						// Copies foundIndex+1 entries but counts only foundIndex as children, so
						// the line at foundIndex is laid out again starting at the end of the line
						// before it.
						ViewNode[] newChildren = new ViewNode[foundIndex + 1];

						for ( int c = 0; c < newChildren.length; c++ ) {
							newChildren[c] = src.children[c];

							// Kept list items are moved from src to this block and have their
							// vertical layout redone.
							if ( newChildren[c] instanceof ListItemView ) {
								ListItemView listItem = (ListItemView) newChildren[c];
								listItem.layoutVertically();
								listItem.parent = this;
							}
						}

						offset = newChildren[foundIndex - 1].getEndOffset();

						children = newChildren;
						childCount = foundIndex;

						// If the kept lines already reach the block's end, the result is 2 when
						// that is also the story root's end and there are no left exclusions;
						// otherwise it is 0.
						if ( offset == block.getEndOffset() ) {
							if ( block.getStory().getRoot().getEndOffset() == offset && leftExclusions == null ) {
								return 2;
							}
							return 0;
						}
					} else {
						offset = startOffset;
					}
				} else {
					cache = null;
					offset = startOffset;
				}
			} else {
				childCount = 0;
				children = new ViewNode[1];
				cache = null;
				offset = startOffset;
			}

			// Exclude previous float groups bounds.
			if ( getChildCount() == 0 && getContent().getStory().getId() == getPage().getStoryId() ) {
				// An empty block of the page's own story first continues the table that ends the
				// previous block. layoutFloatGroup returns -1 when there is nothing to continue
				// and 1 when the continued row does not fit; any other result consumes the row's
				// height and moves offset past it.
				TableLayout floatGroup = LayoutUtils.findPreviousTable( getParent() );

				if ( floatGroup != null ) {
					offset = floatGroup.getEndOffset();

					status = layoutFloatGroup( floatGroup, startOffset, width, remainingHeight, updateMode );

					if ( status != -1 ) {
						if ( status == 1 ) {
							return status;
						}

						ViewNode item = getChildAt( getChildCount() - 1 );
						float h = item.getHeight();
						offset = item.getEndOffset();
						remainingHeight -= h;
						posY += h;
					}
				}
			}

			ModelElement next = null;

			/*
			 * Layout the rest.
			 */
			if ( offset <= lineLimit ) {
				// Fresh layout starts at the run holding offset and goes run by run.
				int runCount = block.getChildCount();
				int runIndex = block.getChildIndexAt( offset );
				status = 0;

				loop: for ( ; runIndex < runCount; runIndex++ ) {
					next = block.getChild( runIndex );
					ElementType type = next.getType();

					if ( type == DocumentConstants.PARAGRAPH ) {
						status = layoutInline( next, offset, 0.0f, posY, width, remainingHeight, updateMode );
					} else if ( type == DocumentConstants.TABLE ) {
						// If child 0 is a table this block already continues and offset falls
						// strictly inside the table run, that table is broken further; otherwise a
						// new TableLayout is placed at posY and is kept only if it produced rows.
						if ( getChildAt( 0 ) != null &&
								offset > next.getStartOffset() && offset < next.getEndOffset() ) {
							status = ((TableLayout) getChildAt( 0 )).breakLine( offset, width, remainingHeight, updateMode );
						} else {
							TableLayout table = new TableLayout( this, next );
							table.setPosY( posY );
							status = table.breakLine( offset, width, remainingHeight, updateMode );

							if ( table.getChildCount() > 0 ) {
								addChild( table );
							}
						}
					}

					if ( pageLayout.isUpdatePaused() ) {
						break;
					}

					// In a fresh layout, statuses 1 and 4–8 end the loop. For every status but 1,
					// availableHeight becomes the height used since startY plus leftFloatWidth;
					// for example, a last item at y 1000 with height 300, startY 200 and
					// leftFloatWidth 0 gives 1100.
					if ( !updateMode ) {
						switch ( status ) {
						case 1:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8: {
							// Math.max keeps the index at 0 for an empty block; slot 0 can then be
							// null.
							ViewNode item = children[Math.max( 0, childCount - 1 )];
							if ( item != null ) {
								offset = item.getEndOffset();

								if ( status != 1 && remainingHeight != Float.NaN ) {
									float itemY = item.getPosY();
									availableHeight = item.getHeight() + itemY - startY + leftFloatWidth;
								}
							}
							break loop;
						}
						default:
							break;
						}
					}

					// A null last item means this run produced nothing, so the status is returned
					// as it stands.
					ViewNode item = children[Math.max( 0, childCount - 1 )];
					if ( item == null ) {
						return status;
					}

					// posY and offset advance to the bottom and end of the newest child. In update
					// mode that bottom is added to availableHeight; otherwise the remaining height
					// is recomputed from availableHeight minus posY minus the left float height.
					float itemY = item.getPosY();
					posY = item.getHeight() + itemY;
					offset = item.getEndOffset();

					if ( remainingHeight != Float.NaN ) {
						if ( updateMode ) {
							availableHeight += posY;
						} else {
							remainingHeight = availableHeight - posY - leftFloatWidth;
						}
					}

					// Reaching the story length ends with 2; status 4 is returned unchanged
					// instead.
					if ( status != 4 && offset >= lastOffset ) {
						return 2;
					}
					if ( status == 4 ) {
						return status;
					}
					// Fresh layout stops once offset reaches lineLimit, or after a single run in
					// cacheMode; next records the following run so a cached line can be matched to
					// it.
					if ( offset >= lineLimit || cacheMode ) {
						next = block.getChild( runIndex + 1 );
						break;
					}
				}
			} else {
				status = 0;
				next = null;
			}

			/*
			 * Reuse the cached lines that follow.
			 */
			if ( cache != null ) {
				// Finds the first cached line that starts exactly at offset and belongs to run
				// next; the earlier candidates are nulled and not reused.
				int first = -1;
				for ( int t = 0; t < cache.length; t++ ) {
					if ( pageLayout.isUpdatePaused() ) {
						return status;
					}

					if ( offset == cache[t].getStartOffset() && next == cache[t].getContent() ) {
						first = t;
						break;
					}
					cache[t] = null;
				}

				if ( first != -1 ) {
					// In cacheMode the cached lines are merged only if they still abut the last
					// child, for example a last child at y 500 with height 240 and a cached line
					// at y 740.
					if ( cacheMode ) {
						ViewNode firstCached = cache[first];
						if ( firstCached != null ) {
							ViewNode lastItem = getChildAt( getChildCount() - 1 );
							float lastItemY = lastItem.getPosY();

							if ( lastItem.getHeight() + lastItemY == firstCached.getPosY() ) {
								mergeLoop: for ( int i = first; i < cache.length; i++ ) {
									if ( pageLayout.isUpdatePaused() ) {
										return status;
									}

									ViewNode current = cache[first];
									if ( current != null ) {
										cache[i] = null;

										// A cached view without a first child ends the pass with
										// 3.
										if ( current.getChildAt( 0 ) == null ) {
											return 3;
										}

										// When the view's width no longer matches its first
										// child's width, the cache is dropped and the rest is
										// broken again from offset.
										if ( current.getWidth() != current.getChildAt( 0 ).getWidth() ) {
											clearItems( cache );
											return breakLine( offset, width, remainingHeight, posY, startY, updateMode, src );
										}

										float h = current.getHeight();

										// A line is appended only if it fits; placeAnchoredShapes
										// can change the status after each appended line.
										if ( Float.isNaN( remainingHeight ) || remainingHeight >= h ) {
											current.setPosY( posY );
											addChild( current );

											posY += h;

											if ( remainingHeight != Float.NaN ) {
												remainingHeight -= h;
											}

											offset = current.getEndOffset();

											current.parent = this;

											status = LineLayoutEngine.getInstance().placeAnchoredShapes( this, current, status );

											// For a list item's pending break, -1, 4 and 5 let the
											// merge go on. Pending 6, 7 and 8 become status 8, 6
											// and 5, and other values keep the status; the merge
											// stops after this item, and availableHeight becomes
											// posY.
											if ( current instanceof ListItemView ) {
												ListItemView listItem = (ListItemView) current;
												listItem.layoutVertically();

												int pendingBreak = listItem.getPendingBreak();
												switch ( pendingBreak ) {
												case -1:
												case 4:
												case 5:
													break;
												default:
													switch ( pendingBreak ) {
													case 6:
														status = 8;
														break;
													case 7:
														status = 6;
														break;
													case 8:
														status = 5;
														break;
													default:
														break;
													}
													if ( remainingHeight != Float.NaN ) {
														availableHeight = posY;
													}
													first++;
													break mergeLoop;
												}
											}
										}
										first++;
									}
								}
							}
						}
					}

					int index;
					// While the status is still 0, the remaining cached lines are appended in
					// order; the first one that does not fit sets status 1. Views without a first
					// child are disposed and skipped.
					if ( status == 0 ) {
						index = first;

						restLoop: for ( ; first < cache.length; first++ ) {
							if ( pageLayout.isUpdatePaused() ) {
								return status;
							}

							ViewNode current = cache[index];
							if ( current != null ) {
								float h = current.getHeight();
								cache[index] = null;

								if ( remainingHeight != Float.NaN && !( remainingHeight >= h ) ) {
									status = 1;
									break;
								}

								if ( current.getChildAt( 0 ) == null ) {
									current.dispose();
									index++;
								} else {
									boolean widthChanged = current.getWidth() != current.getChildAt( 0 ).getWidth();
									// A line whose own width or whose parent's width no longer
									// matches the layout width makes the pass fall back to a full
									// re-break from offset.
									boolean parentWidthChanged = current.getParent().getWidth() != width;

									if ( widthChanged || parentWidthChanged ) {
										clearItems( cache );
										return breakLine( offset, width, remainingHeight, posY, startY, updateMode, src );
									}

									current.setPosY( posY );
									addChild( current );

									posY += h;

									if ( remainingHeight != Float.NaN ) {
										remainingHeight -= h;
									}

									offset = current.getEndOffset();

									current.parent = this;

									status = LineLayoutEngine.getInstance().placeAnchoredShapes( this, current, status );

									if ( current instanceof ListItemView ) {
										ListItemView listItem = (ListItemView) current;
										listItem.layoutVertically();

										int pendingBreak = listItem.getPendingBreak();
										switch ( pendingBreak ) {
										case -1:
										case 4:
										case 5:
											break;
										default:
											switch ( pendingBreak ) {
											case 6:
												status = 8;
												break;
											case 7:
												status = 6;
												break;
											case 8:
												status = 5;
												break;
											default:
												break;
											}
											if ( remainingHeight != Float.NaN ) {
												availableHeight = posY;
											}
											index++;
											break restLoop;
										}
									}
									index++;
								}
							}
						}
					} else {
						index = first;
					}

					// Hand the unused lines back to the view cache.
					if ( index < cache.length ) {
						for ( ; index < cache.length; index++ ) {
							if ( pageLayout.isUpdatePaused() ) {
								return status;
							}

							ViewNode current = cache[index];
							if ( current != null ) {
								ViewCache.addItem( current );
								cache[index] = null;
							}
						}
					}

					// When the cache is used up: if the last child ends at the story length, the
					// result is 2 and availableHeight is set to its bottom; statuses 5–8 are
					// returned as they stand.
					if ( index == cache.length ) {
						ViewNode last = getChildAt( getChildCount() - 1 );

						if ( getChildAt( getChildCount() - 1 ).getEndOffset() == lastOffset ) {
							if ( remainingHeight != Float.NaN ) {
								availableHeight = last.getPosY() + last.getHeight();
							}
							return 2;
						}

						switch ( status ) {
						case 5:
						case 6:
						case 7:
						case 8:
							return status;
						default:
							break;
						}
					}
				}

				// Ending at or past the story length overrides the status with 2.
				if ( getEndOffset() >= lastOffset ) {
					status = 2;
				}
			}

			// Only a status of 0 continues fresh layout of whatever follows the reused lines, with
			// this block's top as startY.
			if ( status == 0 ) {
				status = breakLine( offset, width, remainingHeight, posY, getPosY(), updateMode, src );
			}

			if ( cache != null ) {
				// Nulls the leftover slots; views still held there are neither disposed nor handed
				// back to ViewCache.
				clearItems( cache );
			}
		}

		return status;
	}

	/**
	 * Continues the last row of a table from the previous block (floatTable) as a one-row
	 * TableLayout added as a child of this block. Returns -1 when lastLayoutOffset is past the
	 * table or there is no current row, 1 when a continued cell ran out of height, and 0
	 * otherwise.
	 */
	private int layoutFloatGroup( TableLayout floatTable, int lastLayoutOffset, float width, float remainingHeight,
			boolean updateMode ) {
		int status;

		if ( lastLayoutOffset > floatTable.getEndOffset() ) {
			status = -1;
		} else {
			TableRowLayout lastRow = (TableRowLayout) floatTable.getChildAt( floatTable.getChildCount() - 1 );
			int rowCellCount = lastRow.getChildCount();

			// A last row that has all of the table's cells becomes the current row to continue.
			if ( floatTable.getCellCount() == rowCellCount ) {
				floatTable.setCurrentRow( lastRow );
			}

			TableRowLayout currentRow = floatTable.getCurrentRow();

			if ( currentRow == null ) {
				status = -1;
			} else {
				status = 0;
				float rowHeight = 0.0f;

				ModelElement row = currentRow.getContent();
				ModelElement group = row.getParent();

				TableLayout frozenContainer = new TableLayout( this, group );
				frozenContainer.setTableWidth( floatTable.getWidth() );
				frozenContainer.setPosX( floatTable.getPosX() );

				TableRowLayout rowLayout = new TableRowLayout( frozenContainer, row );
				rowLayout.setRestartCount( currentRow.getRestartCount() );
				rowLayout.setContinueCount( currentRow.getContinueCount() );
				rowLayout.setRowWidth( currentRow.getWidth() );

				// The row's last model child is not treated as a cell.
				int cellCount = row.getChildCount() - 1;
				for ( int cellIndex = 0; cellIndex < cellCount; cellIndex++ ) {
					ModelElement cellContent = row.getChild( cellIndex );

					// For a cell that continues a vertical merge, the split cell at this index is
					// broken again from where it ended, at its own width. If it overflows with
					// lines, it is hidden and registered with putCell; any other result is
					// replaced by the current status.
					if ( CellPropertiesLookup.getBreakType( cellContent ) == CellMerge.Continue ) {
						for ( int r = floatTable.getChildCount() - 1; r > -1; r-- ) {
							TableCellLayout splitCell = floatTable.getCell( cellIndex );

							if ( splitCell != null ) {
								// continue the cell that was split on the previous page.
								TableCellLayout cell = new TableCellLayout( rowLayout, splitCell.getContent(), splitCell.getLayoutWidth() );
								cell.setPosX( (float) MeasureUtil.getIndent( cell.getContent() ) );
								int breakStatus = cell.breakLine( splitCell.getEndOffset(), splitCell.getLayoutWidth(), remainingHeight, updateMode );

								if ( breakStatus == 1 ) {
									if ( cell.getChildCount() > 0 ) {
										cell.setVisible( false );
										frozenContainer.putCell( cellIndex, cell );
									}
								} else {
									breakStatus = status;
								}

								splitCell.setVisible( true );
								rowLayout.addChild( cell );

								// In a vertical row direction cell heights add up; otherwise the
								// row takes the tallest cell.
								if ( rowLayout.getDirection().isVertical() ) {
									rowHeight = cell.getHeight() + rowHeight;
									status = breakStatus;
									break;
								}
								rowHeight = Math.max( rowHeight, cell.getHeight() );
								status = breakStatus;
								break;
							}

							// When floatTable has no cell at that index, the rows are searched
							// from the bottom for the cell that restarts the merge, and an empty
							// copy is added at its x.
							ViewNode srcCell = floatTable.getChildAt( r ).getChildAt( cellIndex );

							if ( srcCell != null && CellPropertiesLookup.getBreakType( srcCell.getContent() ) == CellMerge.Restart ) {
								TableCellLayout restartCell = new TableCellLayout( rowLayout, srcCell.getContent(), srcCell.getLayoutWidth() );
								restartCell.setPosX( srcCell.getPosX() );
								rowLayout.addChild( restartCell );

								rowHeight = rowLayout.getDirection().isVertical()
										? restartCell.getHeight() + rowHeight
										: Math.max( rowHeight, restartCell.getHeight() );
								break;
							}
						}
					} else {
						// use cells copied from previously existing table.
						for ( int i = currentRow.getChildCount() - 1; i > -1; i-- ) {
							if ( currentRow.getChildAt( i ).getContent() == cellContent ) {
								ViewNode srcCell = currentRow.getChildAt( i );

								TableCellLayout cell = new TableCellLayout( rowLayout, srcCell.getContent(), srcCell.getLayoutWidth() );
								cell.setPosX( srcCell.getPosX() );

								if ( srcCell.getEndOffset() < srcCell.getContent().getEndOffset() ) {
									int breakStatus = cell.breakLine( srcCell.getEndOffset(), srcCell.getLayoutWidth(), remainingHeight, updateMode );

									if ( breakStatus == 1 ) {
										status = breakStatus;
									}
								}

								rowLayout.addChild( cell );

								rowHeight = rowLayout.getDirection().isVertical()
										? cell.getHeight() + rowHeight
										: Math.max( rowHeight, cell.getHeight() );
								break;
							}
						}
					}
				}

				int count = rowLayout.getChildCount();
				// All cells get the common row height before the row and its container are
				// attached to this block.
				for ( int i = 0; i < count; i++ ) {
					((TableCellLayout) rowLayout.getChildAt( i )).setRowHeight( rowHeight );
				}

				rowLayout.setHeight( rowHeight );
				frozenContainer.addChild( rowLayout );
				addChild( frozenContainer );

				// On overflow the new row becomes the container's current row, so the next block
				// can continue it again.
				if ( status == 1 ) {
					frozenContainer.setCurrentRow( rowLayout );
				}
			}
		}

		return status;
	}

	/**
	 * Returns the first child whose range holds startOffset, or the first that starts after it;
	 * with children [0,10) and [10,25), offset 12 gives the second, 5 gives the first, and 30
	 * gives null.
	 */
	private ViewNode findItemAt( int startOffset, ContainerElement source ) {
		int count = source.getChildCount();
		ViewNode item;

		for ( int i = 0; i < count; i++ ) {
			item = source.getChildAt( i );
			int itemStart = item.getStartOffset();
			int itemEnd = item.getEndOffset();

			if ( ( itemStart <= startOffset && startOffset < itemEnd ) || startOffset < itemStart ) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Draws a separator line, then each float that meets the clip rectangle, stopping at the first
	 * float beyond the clip's bottom or right edge in the matching direction. Layout units are
	 * turned into pixels only for the line.
	 */
	private void drawFloats( ArrayList floats, boolean inFront, CanvasPainter painter,
			Rectangle clip, float originX, float originY ) {
		if ( floats != null ) {
			float right;

			// In-front floats get a line across the block's width; other floats get a line of the
			// fixed length 2580 units.
			if ( inFront ) {
				right = UnitConverter.toPixels( getWidth() + originX );
			} else {
				right = UnitConverter.toPixels( 2580.0f + originX );
			}

			// separator line above the floats.
			if ( right > 0.0f ) {
				Paint paint = painter.getPaint();

				// The line sits 127.5 units above the first float in the list.
				float lineY = UnitConverter.toPixels( ((FloatItem) floats.get( 0 )).getPosY() + originY - 127.5f );

				painter.canvas.drawLine( UnitConverter.toPixels( originX ), lineY, right, lineY, paint );
			}

			for ( Iterator i = floats.iterator(); i.hasNext(); ) {
				FloatItem floatItem = (FloatItem) i.next();

				float dx = originX + floatItem.getPosX();
				float dy = originY + floatItem.getPosY();

				if ( clip.intersects( dx, dy, floatItem.getWidth(), floatItem.getHeight() ) ) {
					floatItem.draw( painter, clip, originX, originY );
					continue;
				}

				int clipRight = clip.x + clip.width;
				int clipBottom = clip.y + clip.height;
				// getDirection here always returns topToBottom, so only the bottom check ends the
				// loop.
				if ( getDirection() == TextDirection.topToBottom && clipBottom < dy
						|| getDirection() == TextDirection.leftToRight && clipRight < dx ) {
					return;
				}
			}
		}
	}

	/**
	 * Clears caches.
	 *
	 * @param caches
	 */
	private void clearItems( ViewNode[] caches ) {
		// Only nulls the slots; views the caller wants to keep must be handed back to ViewCache
		// before this call.
		if ( caches != null ) {
			for ( int t = 0; t < caches.length; t++ ) {
				if ( caches[t] != null ) {
					caches[t] = null;
				}
			}
		}
	}

	/**
	 * Stacks the left floats, then the right floats, each starting 255 units below an anchor, and
	 * grows availableHeight to the bottom of each stack. For example, height 10000 and
	 * leftFloatWidth 1500 with flow direction 0 start the left stack at 10000-1500+255 = 8755; a
	 * 1245-high float then ends at 10000.
	 */
	private void layoutFloats( float height ) {
		int direction = BoxProps.getFlowDirection( getModel(), false );
		float above;

		if ( leftFloatWidth > 0.0f && leftFloats != null ) {
			float bottom;

			if ( getChildCount() > 0 ) {
				ViewNode lastItem = getChildAt( getChildCount() - 1 );
				float lastItemY = lastItem.getPosY();
				bottom = lastItem.getHeight() + lastItemY;
			} else {
				bottom = 0.0f;
			}

			// add padding between floats.
			above = ( direction == 0 ? height - leftFloatWidth : bottom ) + 255.0f;

			for ( Iterator i = leftFloats.iterator(); i.hasNext(); ) {
				FloatItem floatItem = (FloatItem) i.next();

				floatItem.setPosY( above );
				above = floatItem.getHeight() + above;
			}

			availableHeight = Math.max( availableHeight, above );
		} else {
			above = 0.0f;
		}

		if ( rightFloatWidth > 0.0f && rightFloats != null ) {
			// The right stack follows the left stack only in flow direction 1 after a left stack
			// was placed; otherwise it anchors to the last child's bottom, or to 0.
			if ( !( above > 0.0f ) || direction != 1 ) {
				if ( getChildCount() > 0 ) {
					ViewNode lastItem = getChildAt( getChildCount() - 1 );
					above = lastItem.getPosY() + lastItem.getHeight();
				} else {
					above = 0.0f;
				}
			}

			// add padding between floats.
			float floatY = above + 255.0f;

			for ( Iterator i = rightFloats.iterator(); i.hasNext(); ) {
				FloatItem floatItem = (FloatItem) i.next();

				floatItem.setPosY( floatY );
				floatY = floatItem.getHeight() + floatY;
			}

			availableHeight = Math.max( availableHeight, floatY );
		}
	}

	/**
	 * Breaks the runs of this block into lines.
	 *
	 * @param startOffset start offset to layout
	 * @param width the width to break lines in
	 * @param remainingHeight the height left for lines
	 * @param posY the y-coordinate of the first new line
	 * @param startY the y-coordinate of this block
	 * @param updateMode
	 * @param src the view the previous offsets are taken from, or null for this block
	 * @return the break status
	 */
	public int breakLine( int startOffset,
			float width, float remainingHeight,
			float posY, float startY,
			boolean updateMode, ViewNode src )
	{
		int result = 0;

		// A fresh layout first lets shrinkOverflowRuns adjust runs using the previous spans of
		// src, or of this block; the height of the left floats is then taken off the budget, and
		// they are marked in front.
		if ( !updateMode ) {
			result = LineLayoutEngine.getInstance().shrinkOverflowRuns( this, false,
					LayoutUtils.getPreviousSpans( src != null ? src : this ), remainingHeight, 0 );

			if ( leftFloatWidth > 0.0f ) {
				remainingHeight -= leftFloatWidth;
				leftFloatsInFront = true;
			}
		}

		/*
		 * Exclude previous float groups bounds.
		 */
		if ( getContent().getStory().getId() == getPage().getStoryId() ) {
			TableLayout floatGroup = LayoutUtils.findPreviousTable( getParent() );

			if ( floatGroup != null ) {
				// Same continuation as in layoutLines: 1 stops the pass, and any other result
				// except -1 moves posY, the budget and startOffset past the continued row.
				int groupStatus = layoutFloatGroup( floatGroup, startOffset, width, remainingHeight, updateMode );

				if ( groupStatus != -1 ) {

					if ( groupStatus == 1 ) {
						return groupStatus;
					}

					ViewNode item = getChildAt( getChildCount() - 1 );
					float h = item.getHeight();
					posY += h;
					remainingHeight -= h;
					startOffset = item.getEndOffset();
				}
			}
		}

		PageSectionLayout pageLayout = getContext().getSectionLayout();
		ModelElement block = getContent();

		// Offset 0 always starts at the first run without a lookup.
		int runIndex = startOffset > 0 ? block.getChildIndexAt( startOffset ) : 0;

		// Layout the runs one at a time until done.
		loop: for ( ; runIndex < block.getChildCount(); runIndex++ ) {
			ModelElement run = block.getChild( runIndex );
			ElementType blockType = run.getType();

			if ( blockType == DocumentConstants.PARAGRAPH ) {
				result = layoutInline( run, startOffset, 0.0f, posY, width, remainingHeight, updateMode );
			} else if ( blockType == DocumentConstants.TABLE ) {
				TableLayout table = new TableLayout( this, run );
				table.setPosY( posY );
				result = table.breakLine( startOffset, width, remainingHeight, updateMode );

				if ( table.getChildCount() > 0 ) {
					addChild( table );
				}
			}

			if ( pageLayout.isUpdatePaused() ) {
				return 3;
			}

			if ( !updateMode ) {
				// Statuses 1 and 4–8 stop a fresh layout. For every status but 1, the budget left
				// below the last item is kept and availableHeight shrinks to what was used; for
				// example, availableHeight 10000 with an item at 6000 of height 400 and startY 0
				// gives remaining 3600 and availableHeight 6400.
				switch ( result ) {
				case 1:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8: {
					ViewNode item = getChildAt( getChildCount() - 1 );

					if ( item != null ) {
						startOffset = item.getEndOffset();

						if ( result != 1 ) {
							// reuse the rest height.
							remainingHeight = availableHeight - item.getPosY() - item.getHeight() - leftFloatWidth;
							float itemY = item.getPosY();
							availableHeight = item.getHeight() + itemY - startY + leftFloatWidth;
						}
					}
					break loop;
				}
				case 3:
					break loop;
				default:
					break;
				}
			}

			// After each run, the next run starts below the newest child and at its end offset.
			ViewNode item = getChildAt( getChildCount() - 1 );
			posY = item.getPosY() + item.getHeight();
			startOffset = item.getEndOffset();

			// reuse the rest of height.
			if ( !updateMode ) {
				remainingHeight = availableHeight - posY - leftFloatWidth;
			} else {
				availableHeight += posY;
			}
		}

		int lastOffset = block.getStory().getLength();
		int status;
		// 2 needs the story length to be reached, a status other than 4 and no left exclusions;
		// any other case keeps the last run's result.
		if ( result != 4 && startOffset >= lastOffset && leftExclusions == null ) {
			status = 2;
		} else {
			status = result;
		}

		// For a body block in a fresh layout, offsets from previous layout, or else the page's
		// wrap regions, go to shrinkOverflowRuns, which may change the status. Without previous
		// offsets this is done only for statuses 2, 6 and 7.
		if ( !updateMode && block.getType() == DocumentConstants.BODY ) {
			int[][] exclusions = LayoutUtils.getPreviousOffsets( src == null ? this : src );
			if ( exclusions == null && status != 6 && status != 7 && status != 2 ) {
				return status;
			}
			if ( exclusions == null ) {
				exclusions = getPage().getWrapRegions().getOffsets( getModel() );
			} else {
				rightFloatsInFront = true;
			}
			if ( exclusions != null ) {
				status = LineLayoutEngine.getInstance().shrinkOverflowRuns( this, true, exclusions,
						remainingHeight, status );
			}
		}

		return status;
	}

	@Override
	public int breakLine( int startOffset, float width, float height, boolean updateMode ) {
		availableWidth = width;

		availableHeight = height;

		float posY = getPosY();
		int result = breakLine( startOffset, width, height, posY, posY, updateMode, null );

		layoutFloats( height );

		if ( getChildCount() == 0 ) {
			endIndex = startOffset;
			startIndex = startOffset;
		}

		return result;
	}

	@Override
	public int breakLineInContext( int startOffset, float width, float height,
			boolean updateMode, LayoutMetrics range, ContainerElement src ) {
		PageSectionLayout pageLayout = getContext().getSectionLayout();
		ModelElement block = getContent();
		int status;

		if ( pageLayout.isUpdatePaused() ) {
			status = 3;
		} else {
			availableWidth = width;

			if ( height != Float.NaN ) {
				availableHeight = height;
			}

			ViewNode[] oldItemNodes = null;
			float posY = getPosY();
			int lastOffset = pageLayout.getContent().getStory().getLength();

			if ( src != null && !( LayoutUtils.findFlowBlock( src ).getLeftFloatWidth() > 0.0f )
					&& LayoutUtils.getPreviousSpans( src != null ? src : this ) == null
					&& !( LayoutUtils.findFlowBlock( src ).getRightFloatWidth() > 0.0f )
					&& LayoutUtils.getPreviousOffsets( src != null ? src : this ) == null ) {

				if ( range != null ) {
					// The range's thirdValue is the changed offset and its secondValue the offset
					// up to which fresh layout runs.
					status = layoutLines( startOffset, range.thirdValue, range.secondValue, width, height, posY, posY,
							updateMode, false, src );
				} else if ( ViewCache.count() > 0 ) {	// reuse cached lines

					// A cache built at a different width is discarded and the block is laid out
					// fresh.
					if ( ViewCache.getItem( 0 ).getLayoutWidth() != width ) {
						ViewCache.clear();
						return breakLine( startOffset, width, height, updateMode );
					}

					// src's lines move into oldItemNodes with one spare slot, and src is left
					// empty, so each view is attached to only one parent.
					int count = src.getChildCount();
					if ( count > 0 ) {
						oldItemNodes = new ViewNode[count + 1];
						System.arraycopy( src.children, 0, oldItemNodes, 0, count );

						// clear pointers.
						src.children = null;
						src.childCount = 0;
					} else {
						oldItemNodes = null;
					}

					int i = 0;
					status = 0;
					float remaining = height;

					cacheLoop: for ( ; i < ViewCache.count(); i++ ) {

						if ( pageLayout.isUpdatePaused() ) {
							// cancel updates.
							clearItems( oldItemNodes );
							return status;
						}

						ViewNode cached = ViewCache.getItem( i );
						if ( cached == null ) {
							continue;
						}

						// lay out the lines in front of the cached one.
						if ( cached.getStartOffset() > startOffset ) {
							while ( true ) {
								try {
									ModelElement paragraph = getContent().getStory().getParagraphAt( startOffset );
									int alignment = ParagraphPropertyResolver.getAlignment( paragraph );
									float lastLeftFloatWidth = leftFloatWidth;
									int paragraphBreakStatus = LineLayoutEngine.getInstance().layoutLineAt( this, paragraph,
											startOffset, width, remaining, 0.0f,
											posY, posY, alignment, updateMode );
									if ( paragraphBreakStatus == 1 ) {
										status = paragraphBreakStatus;
										remaining = -1.0f;
										break;
									}

									ViewNode item = getChildAt( getChildCount() - 1 );
									posY += item.getHeight();
									// Left float height added while placing the line is charged to
									// the budget along with the line.
									remaining -= item.getHeight() + ( leftFloatWidth - lastLeftFloatWidth );
									startOffset = item.getEndOffset();

									if ( startOffset >= cached.getStartOffset() || pageLayout.isUpdatePaused() ) {
										break;
									}
								} catch ( ModelException me ) {
									me.printStackTrace();
									break;
								}
							}
						}

						float h = cached.getHeight();
						// The negated comparison also counts a NaN budget as not fitting.
						if ( !( remaining >= h ) ) {
							status = 1;
							break;
						}

						// add the cached layout again.
						cached.setPosY( posY );
						addChild( cached );

						posY += h;
						remaining -= h;
						startOffset = cached.getEndOffset();

						// Same pending-break mapping as in layoutLines; i is advanced so this item
						// counts as reused before the loop ends.
						if ( cached instanceof ListItemView ) {
							ListItemView listItem = (ListItemView) cached;
							listItem.layoutVertically();

							int pendingBreak = listItem.getPendingBreak();
							switch ( pendingBreak ) {
							case -1:
							case 4:
							case 5:
								break;
							default:
								switch ( pendingBreak ) {
								case 6:
									status = 8;
									break;
								case 7:
									status = 6;
									break;
								case 8:
									status = 5;
									break;
								default:
									break;
								}
								availableHeight = posY;
								i++;
								break cacheLoop;
							}
						}
					}

					// Reused entries 0..i-1 are removed from the highest index down, so the lower
					// indices still name the same items.
					for ( int t = i - 1; t >= 0; t-- ) {

						if ( pageLayout.isUpdatePaused() ) {
							// cancel updates.
							clearItems( oldItemNodes );
							return status;
						}

						ViewCache.removeItem( t );	// remove the reused items from the cache.
					}

					/*
					 * Merge the old items after the reused lines.
					 */
					if ( oldItemNodes != null && oldItemNodes.length > 0 ) {
						int k = 0;

						if ( status == 0 ) {

							mergeLoop: for ( ; k < oldItemNodes.length; k++ ) {
								if ( pageLayout.isUpdatePaused() ) {
									// cancel updates.
									clearItems( oldItemNodes );
									return status;
								}

								ViewNode item = oldItemNodes[k];
								if ( item == null ) {
									continue;
								}
								oldItemNodes[k] = null;

								float h = item.getHeight();

								if ( !( remaining >= h ) ) {
									status = 1;
									break;
								}

								item.setPosY( posY );
								addChild( item );

								posY += h;
								remaining -= h;

								item.getEndOffset();

								if ( item instanceof ListItemView ) {
									ListItemView listItem = (ListItemView) item;
									listItem.layoutVertically();

									int pendingBreak = listItem.getPendingBreak();
									switch ( pendingBreak ) {
									case -1:
									case 4:
									case 5:
										break;
									default:
										switch ( pendingBreak ) {
										case 6:
											status = 8;
											break;
										case 7:
											status = 6;
											break;
										case 8:
											status = 5;
											break;
										default:
											break;
										}
										availableHeight = posY;
										k++;
										break mergeLoop;
									}
								}
							}

							if ( k >= oldItemNodes.length ) {
								if ( getEndOffset() >= lastOffset ) {
									status = 2;
								} else {
									status = 0;
								}
							}

						} else if ( 0 < oldItemNodes.length ) {

							// hand the rest back to the view cache.
							for ( ; k < oldItemNodes.length; k++ ) {
								ViewNode item = oldItemNodes[k];
								if ( item != null ) {
									ViewCache.addItem( item );
									oldItemNodes[k] = null;
								}
							}
						}
					} else if ( status == 0 ) {
						status = breakLine( startOffset, width, remaining, posY, getPosY(), updateMode, src );
					}

				} else if ( src.getChildCount() > 0 ) {	// reuse existing children
					ModelElement child = block.getChild( block.getChildIndexAt( startOffset ) );

					status = layoutLines( startOffset, startOffset, child != null ? child.getEndOffset() : startOffset,
							width, height, posY, posY, updateMode, true, src );
				} else {
					status = breakLine( startOffset, width, height, updateMode );
				}

				// Every reuse strategy ends by stacking the floats and nulling the old-line array.
				layoutFloats( height );
				clearItems( oldItemNodes );
			} else {
				// src's floats are registered with the section layout again before the full
				// re-break, so that layout keeps knowing about them.
				FlowBlock base = src != null ? LayoutUtils.findFlowBlock( src ) : null;
				if ( base != null && base.leftFloats != null ) {
					for ( Iterator i = base.leftFloats.iterator(); i.hasNext(); ) {
						pageLayout.addFloat( (FloatItem) i.next() );
					}
				}
				if ( base != null && base.rightFloats != null ) {
					for ( Iterator i = base.rightFloats.iterator(); i.hasNext(); ) {
						pageLayout.addFloat( (FloatItem) i.next() );
					}
				}

				status = breakLine( startOffset, width, height, posY, posY, updateMode, src );

				layoutFloats( height );

				if ( getChildCount() == 0 ) {
					endIndex = startOffset;
					startIndex = startOffset;
				}
			}
		}

		return status;
	}


	/**
	 * Lays out one paragraph run line by line from startOffset to its end. Each layoutLineAt
	 * status other than 0 is returned at once, and a budget falling below zero gives 1; for
	 * example, 500 less 240-high lines leaves 260, then 20, then -220, which returns 1. A
	 * ModelException is logged and the method returns 0.
	 */
	protected int layoutInline( ModelElement run, int startOffset, float indent, float posY,
			float width, float remainingHeight, boolean updateMode ) {
		int endOffset = run.getEndOffset();

		PageSectionLayout pageLayout = getContext().getSectionLayout();
		LineLayoutEngine layoutEngine = LineLayoutEngine.getInstance();

		int paragraphAlign = ParagraphPropertyResolver.getAlignment( run );
		float lineY = posY;

		try {
			do {
				float lastLeftFloatWidth = leftFloatWidth;
				int status = layoutEngine.layoutLineAt( this, run, startOffset, width, remainingHeight, indent, lineY,
						posY, paragraphAlign, updateMode );
				if ( pageLayout.isUpdatePaused() ) {
					return 3;
				}

				if ( status != 0 ) {
					return status;
				}

				ViewNode item = getChildAt( getChildCount() - 1 );
				if ( remainingHeight != Float.NaN ) {
					// Left float height added by the line is charged too, measured as the growth
					// of leftFloatWidth around the call.
					remainingHeight -= item.getHeight() + ( leftFloatWidth - lastLeftFloatWidth );

					if ( remainingHeight < 0.0f ) {
						return 1;
					}
				}

				lineY = item.getPosY() + item.getHeight();
				startOffset = item.getEndOffset();
			} while ( startOffset < endOffset );
		} catch ( ModelException e ) {
			CategoryLog.e( LogCategory.WRITE, e.getMessage(), e );
		}

		return 0;
	}

	@Override
	public TextRange createRange( float x, float y, float expectedX, float expectedY ) {
		x += getPosX();
		y += getPosY();
		int count = getChildCount();

		for ( int i = 0; i < count; i++ ) {
			ViewNode item = getChildAt( i );

			if ( item != null ) {
				float dx = item.getPosX() + x;
				float dy = item.getPosY() + y;
				float dw = item.getWidth();
				float dh = item.getHeight();

				if ( getDirection().isVertical() && dy <= expectedY && dy + dh > expectedY ||
						getDirection().isHorizontal() && dx <= expectedX && dx + dw > expectedX ) {
					return item.createRange( x, y, expectedX, expectedY );
				}
			}
		}

		if ( leftFloats != null && leftFloats.size() > 0 ) {
			Iterator i = leftFloats.iterator();
			while ( i.hasNext() ) {
				FloatItem floatItem = (FloatItem) i.next();
				float dx = floatItem.getPosX() + x;
				float dy = floatItem.getPosY() + y;
				float dw = floatItem.getWidth();
				float dh = floatItem.getHeight();

				if ( getDirection().isVertical() && dy <= expectedY && dy + dh > expectedY ||
						getDirection().isHorizontal() && dx <= expectedX && dx + dw > expectedX ) {
					return floatItem.createRange( x, y, expectedX, expectedY );
				}
			}
		}
		if ( rightFloats != null && rightFloats.size() > 0 ) {
			Iterator i = rightFloats.iterator();
			while ( i.hasNext() ) {
				FloatItem floatItem = (FloatItem) i.next();
				float dx = floatItem.getPosX() + x;
				float dy = floatItem.getPosY() + y;
				float dw = floatItem.getWidth();
				float dh = floatItem.getHeight();

				if ( getDirection().isVertical() && dy <= expectedY && dy + dh > expectedY ||
						getDirection().isHorizontal() && dx <= expectedX && dx + dw > expectedX ) {
					return floatItem.createRange( x, y, expectedX, expectedY );
				}
			}
		}

		// outside of all items: use the first or the last one.
		TextRange range = null;

		if ( getDirection().isVertical() && y > expectedY ||
				getDirection().isHorizontal() && x > expectedX ) {
			ViewNode first = getChildAt( 0 );
			if ( first != null ) {
				range = first.createRange( x, y, expectedX, expectedY );
			}
		} else if ( getDirection().isVertical() && y < expectedY && expectedY < getHeight() + y ||
				getDirection().isHorizontal() && getWidth() + x < expectedX ) {
			ViewNode last = getChildAt( count - 1 );
			if ( last != null ) {
				range = last.createRange( x, y, expectedX, expectedY );
			}
		}

		if ( range != null ) {
			range.setEstimated( true );
		}

		return range;
	}

	@Override
	public void draw( CanvasPainter painter, Rectangle clip, float x, float y ) {
		x += getPosX();
		y += getPosY();

		for ( int i = 0, count = getChildCount(); i < count; i++ ) {
			ViewNode item = getChildAt( i );
			float dx;
			float dy;

			if ( item instanceof ListItemView ) {
				ListItemView list = (ListItemView) item;
				dx = list.getTextPosX() + x;
				dy = list.getPosY() + y;
			} else {
				dx = x + item.getPosX();
				dy = item.getPosY() + y;
			}

			if ( clip.intersects( dx, dy, Math.max( 1.0f, item.getWidth() ), item.getHeight() ) ) {
				item.draw( painter, clip, x, y );
			} else {
				int clipRight = clip.x + clip.width;
				int clipBottom = clip.y + clip.height;
				if ( getDirection() == TextDirection.topToBottom && clipBottom < dy
						|| getDirection() == TextDirection.leftToRight && clipRight < dx ) {
					break;
				}
			}
		}

		drawFloats( leftFloats, leftFloatsInFront, painter, clip, x, y );
		drawFloats( rightFloats, rightFloatsInFront, painter, clip, x, y );
	}

	/**
	 * Appends the float, registers it with the section layout under its story id, and adds its
	 * height to leftFloatWidth, plus 255 when in front; for example, floats of 1000 in front and
	 * then 500 give 1255 and then 1755.
	 */
	public void addLeftFloat( FloatItem floatItem, boolean inFront ) {
		if ( leftFloats == null ) {
			leftFloats = new ArrayList();
		}
		leftFloats.add( floatItem );

		getContext().getSectionLayout().putFloat( floatItem.getStory().getId(), floatItem );

		float width = leftFloatWidth;
		leftFloatWidth = ( inFront ? 255 : 0 ) + floatItem.getHeight() + width;
	}

	void setPendingFloats( ArrayList floats ) {
		pendingFloats = floats;
	}

	public void setLeftExclusions( int[][] exclusions ) {
		leftExclusions = exclusions;
	}


	/**
	 * Checks the left floats first when the offset belongs to another story.
	 */
	@Override
	public boolean containsOffset( int offset, Affinity position, int targetStoryId ) {
		// For another story, the first left float of that story answers; right floats are not
		// searched.
		if ( getPage().getStoryId() != targetStoryId && leftFloats != null ) {
			for ( Iterator i = leftFloats.iterator(); i.hasNext(); ) {
				FloatItem floatItem = (FloatItem) i.next();
				if ( targetStoryId == floatItem.getStory().getId() ) {
					return floatItem.containsOffset( offset, position, targetStoryId );
				}
			}
		}

		return getContent().getStory().getId() ==
			targetStoryId ? super.containsOffset( offset, position, targetStoryId ) : false;
	}


	@Override
	public float getHeight() {
		return availableHeight;
	}

	/**
	 * Same as addLeftFloat, but on the right list and rightFloatWidth.
	 */
	public void addRightFloat( FloatItem floatItem, boolean inFront ) {

		if ( rightFloats == null ) {
			rightFloats = new ArrayList();
		}
		rightFloats.add( floatItem );

		getContext().getSectionLayout().putFloat( floatItem.getStory().getId(), floatItem );

		float width = rightFloatWidth;
		rightFloatWidth = ( inFront ? 255 : 0 ) + floatItem.getHeight() + width;
	}

	public void setRightExclusions( int [][] exclusions ) {
		rightExclusions = exclusions;
	}


	@Override
	public float getWidth() {
		return getLayoutWidth();
	}


	@Override
	public void setWidth( float width ) {

		PageSectionLayout pageLayout = getContext().getSectionLayout();
		ModelElement block = getContent();

		int startOffset = block.getStartOffset();
		int endOffset = block.getEndOffset();
		int runIndex = startOffset > 0 ? block.getChildIndexAt( startOffset ) : 0;
		int runCount = block.getChildCount();
		float posY = 0.0f;

		// Layout the runs one at a time until done.

		for ( ; runIndex < runCount; runIndex++ ) {
			ModelElement run = block.getChild( runIndex );
			ElementType blockType = run.getType();

			if ( blockType == DocumentConstants.PARAGRAPH ) {
				layoutInline( run, startOffset, 0.0f, posY, width, Float.NaN, false );
			} else if ( blockType == DocumentConstants.TABLE ) {
				TableLayout table = new TableLayout( this, run );
				table.setPosY( posY );
				table.breakLine( startOffset, width, Float.NaN, false );

				if ( table.getChildCount() > 0 ) {
					addChild( table );
				}
			}

			if ( pageLayout.isUpdatePaused() ) {
				break;
			}

			ViewNode item = getChildAt( getChildCount() - 1 );
			posY = item.getPosY() + item.getHeight();
			startOffset = item.getEndOffset();

			if ( startOffset >= endOffset ) {
				break;
			}
		}
	}

	public void setAvailableHeight( float availableHeight ) {
		this.availableHeight = availableHeight;
	}

	@Override
	public TextDirection getDirection() {
		return TextDirection.topToBottom;
	}

	@Override
	public int getStartOffset() {
		if ( startIndex == Integer.MIN_VALUE ) {
			return super.getStartOffset();
		} else {
			return startIndex;
		}
	}

	@Override
	public int getEndOffset() {
		if ( endIndex == Integer.MIN_VALUE ) {
			return super.getEndOffset();
		} else {
			return endIndex;
		}
	}

	@Override
	public float getLayoutWidth() {
		return availableWidth;
	}

	public float getLeftFloatWidth() {
		return leftFloatWidth;
	}

	public float getRightFloatWidth() {
		return rightFloatWidth;
	}

	/**
	 * Returns a new array holding the first two values of each pair, or null when none are set.
	 */
	public int[][] getLeftExclusions() {
		int[][] exclusions = null;

		if ( leftExclusions != null ) {
			int count = leftExclusions.length;
			exclusions = new int[count][2];

			for ( int i = 0; i < count; i++ ) {
				exclusions[i][0] = leftExclusions[i][0];
				exclusions[i][1] = leftExclusions[i][1];
			}
		}

		return exclusions;
	}

	public int[][] getRightExclusions() {
		int[][] exclusions = null;

		if ( rightExclusions != null ) {
			int count = rightExclusions.length;
			exclusions = new int[count][2];

			for ( int i = 0; i < count; i++ ) {
				exclusions[i][0] = rightExclusions[i][0];
				exclusions[i][1] = rightExclusions[i][1];
			}
		}

		return exclusions;
	}

	/** The element the block lays out for: its content, or the section of a header's or footer's layer. */
	public ModelElement getModel() {
		return getElement();
	}

	/**
	 * A non-null result makes layoutLines skip reusing src's lines.
	 */
	public ClipRegions getFloatContext() {
		return getRootLayout().getSelection( false );
	}

	/**
	 * The block itself counts when it is a LayoutController, but is not cached; otherwise the
	 * parents are walked up and the first controller found is kept. With none found, the walk is
	 * tried again on the next call.
	 */
	public LayoutController getRootLayout() {
		if ( rootLayout == null ) {
			if ( this instanceof LayoutController ) {
				return (LayoutController) this;
			}

			ViewNode node = getParent();

			while ( node != null ) {
				if ( node instanceof LayoutController ) {
					rootLayout = (LayoutController) node;
					break;
				} else {
					node = node.getParent();
				}
			}
		}

		return rootLayout;
	}

	ArrayList getPendingFloats() {
		return pendingFloats;
	}

	/** The page this block is laid out on. */
	public PageNode getPage() {
		return LayoutUtils.findBlockAncestor( this );
	}

	public void setTop( int y ) {
		setPosY( y );
	}

	public void setLeft( float x ) {
		setPosX( x );
	}

	/** Gives the block the height it takes in its column or row. */
	public void setOffsetY( float height ) {
		availableHeight = height;
	}

	/** How many items (lines, tables) the last layout put into the block. */
	public int getFloatCount() {
		return getChildCount();
	}

	/** The section after the one this block lays out, or null at the story's end. */
	public ModelElement getNextSection() {
		ModelElement section = getContent().getAncestor( DocumentConstants.SECTION );
		if ( section == null || section.getParent() == null ) {
			return null;
		}
		ModelElement parent = section.getParent();
		// The section is located by id; when it is not found or is the last child, the result is
		// null.
		int i = parent.indexOf( section.getId() );
		return i >= 0 && i + 1 < parent.getChildCount() ? parent.getChild( i + 1 ) : null;
	}
}
