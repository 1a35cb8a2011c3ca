package com.tf.thinkdroid.write.viewer;

import android.graphics.Paint;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.ScriptUtils;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.common.util.StringUtils;
import com.tf.write.drawing.DrawingUtils;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.Run;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TextKey;
import com.tf.write.util.UnitConverter;

import tfm.bookmark.BookmarkTable;
import tfm.border.BorderSpacing;
import tfm.field.FieldCode;
import tfm.field.FieldPosition;
import app.layout.ClipRegions;
import app.layout.LayoutController;
import app.layout.ShapeLayout;
import app.text.format.FontResolver;
import app.text.format.StoryUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A line-level layout processor.
 */
public final class LineLayoutEngine {
	
	/**
	 * Thread-local instance.
	 */
	private static final ThreadLocal instanceHolder = 
		new ThreadLocal();
	
	private LineLayoutEngine() {
	}
	
	/**
	 * Resolves the specified line spacing rule.
	 * @param type		the spacing type
	 * @param spacing	the spacing value
	 * @param inCell	whether the section has a special layout type
	 * @param height	the section's layout value
	 * @param isAutoSpaced 	whether the spacing is set to "auto"
	 * @param fontHeight the line's ascent
	 * @param ascent the line's ascent without shapes
	 * @param line	the line's descent
	 */
	private float resolveLineSpacing(int type, int spacing, boolean inCell, int height, boolean isAutoSpaced, float fontHeight, float ascent, float line) {
		// Resolve the line spacing
		float lineSpacing = 0;
		switch (type) {
		case 0:
			lineSpacing = (ShapeLayout.computeLength(
								height, inCell, isAutoSpaced, fontHeight, ascent, line, spacing / 240f));
			break;
		case 1:
			lineSpacing = (Math.max(spacing, ShapeLayout.computeLength(
								height, inCell, isAutoSpaced, fontHeight, ascent, line, 1)));
			break;
		case 2:
			lineSpacing = (spacing);
			break;
		}
		return lineSpacing;
	}
	
	/**
	 * Returns the vertical position of the sibling view that starts
	 * where the list item's content starts, or the paragraph's own position.
	 */
	private float getLineAscent(ViewNode paragraph) {
		if (paragraph instanceof ListItemView) {
			ListItemView ptem = (ListItemView) paragraph;
			ViewNode parent = paragraph.getParent();			
			int prevStart = ptem.getContent().getStartOffset();
			
			if (prevStart < ptem.getStartOffset() &&			
				parent.getChildCount() > 1) {
				
				for (int i = ptem.getIndexInParent(); i > -1 ; i--) {
					ViewNode sibling = parent.getChildAt(i);
					if (sibling.getStartOffset() == prevStart) {
						return sibling.getPosY();	
					}
				}
				return parent.getChildAt(0).getPosY();
			}
		}
		return paragraph.getPosY();
	}

	/**
	 * Computes the height of a line of the specified paragraph.
	 * @param par		the paragraph in question
	 * @param baseY		the ascent height
	 * @param extra		the descent height
	 * @param topLine	the ascent height without shapes
	 * @param cap		the available line height (unused)
	 */
	private float computeParagraphHeight(ModelElement par, float baseY, float extra, float topLine, float cap, boolean first, boolean hangingIndent, float borderSp) {
		BaseWriteModel model = par.getModel();
		boolean inCell = false;
		int pageHeight = 360;
		
		if (par.getTextModel().getIndex() == model.getMainStoryIndex()) {
			ModelElement section;
			// find the section
			for (section = par.getParent();
				DocumentConstants.SECTION != section.getType();
					section = section.getParent()) {}
			
			SectionProperties sectionProps = model.getPropertiesPool().getSectionProperties(
					section.getPropertyIndex());
			int pageWidth = sectionProps.getGridType();
			
			inCell = (pageWidth == 2
				|| pageWidth == 1);
			
			pageHeight = sectionProps.getLineSpacing();
		}
		
		boolean isAutoSpaced = ParagraphPropertyResolver.isSnapToGrid(par);
		int spacingType = ParagraphPropertyResolver.getLineSpacingRule(par);
		int spacing = ParagraphPropertyResolver.getLineSpacing(par);
		
		FrameProperties frameProps = ParagraphPropertyResolver.getFrame(par);
		if (null != frameProps && 0 != frameProps.getFrameType()) {
			// framed paragraphs use "at least" spacing
			spacingType = 1;
		}
		
		float fontHeight = baseY + extra;
		float ascent = fontHeight - extra;
		float line = extra;
		
		float lineSpacing = resolveLineSpacing(spacingType, spacing,
			inCell, pageHeight, isAutoSpaced, ascent, topLine, line);

		lineSpacing = Math.max(lineSpacing - fontHeight + fontHeight, lineSpacing);
		
		float parHeight = lineSpacing;
		if (first) {
			parHeight += ShapeLayout.computeIndent(par);
		}
		
		if (hangingIndent) {
			parHeight += ShapeLayout.getLeftIndent(par);
		}
		
		parHeight += borderSp;
		return parHeight;
	}
	
	/**
	 * Groups the paragraph contents into smaller line boxes.
	 */
	private int layoutParagraph(FlowBlock context, ListItemView prg, ModelElement par, int offset, 
		float width, float cap, float extra, float pos, float lineSpace, int justifyType, 
				boolean reVisit, ArrayList shapeRuns) throws ModelException {
	
		int flags = 0;
		PageSectionLayout viewer = prg.getContext().getRootPage();
		
		// The floating shapes this block has to flow around, if any.
		ClipRegions layoutEx = context.getFloatContext();
		
		if (null != layoutEx) {
			if (prg.getChildCount() == 0) {
				flags = layoutTextRuns(context, prg, par, offset, width, cap, extra, pos, lineSpace, justifyType, reVisit, shapeRuns);
			}
			
			if (flags != 1 && flags != 4) {
				
				// place the line below a shape anchored at the offset
				if (layoutEx.getRects() != null) {
					ModelElement elt = par;
					TextModel model = elt.getTextModel();
					Run run = model.findRun(offset);			
					
					Shape shape = StoryUtils.getShapeBounds(run);
					
					if(shape != null && ShapeLayout.getShapeType(shape) == 6) {
						TextboxShapeView tbsv = context.getRootLayout().getViewerItem(run);
						if(tbsv != null) {
							float start_y = tbsv.getPosY();
							prg.setPosY(start_y + tbsv.getHeight() );
							
							ViewNode parent = context.getParent();
							float offset_y = (parent instanceof ColumnLayout) ? 
									parent.getPosY() : 0;
							prg.setPosY(prg.getPosY() - offset_y);
							
							return flags;
						}
					}
				}
				
				// layout arbitrary-shaped exclusions
				if (layoutEx.getArea() != null) {
					if (!viewer.isUpdatePaused()) {
						
						// If we are inside a textbox,
						// do not wrap text around the shapes that we are in.
						for (ViewNode block = context.getParent()
								; block != null ; block = block.getParent()) {
							if (block instanceof TextboxShapeView) {
								return flags;
							}
						}
						
						ViewNode parent = context.getParent();
						float offsetX = (parent instanceof ColumnLayout) ? parent.getPosX() : 0;
						float offsetY = (parent instanceof ColumnLayout) ? parent.getPosY() : 0;
						offsetX += context.getPosX() + extra;
						offsetY += context.getPosY() + pos;
						float lineHeight = prg.getBaseY() + prg.getExtraHeight();
						Area hole = new Area(new Rectangle2D.Float(offsetX, offsetY, prg.getWidth(), lineHeight));
						
						hole.intersect(layoutEx.getArea());
						hole.transform(AffineTransform.getTranslateInstance(-offsetX, -offsetY));
						
						if (!hole.isEmpty()) {
							Rectangle2D.Float[] holes = ShapeLayout.toRectangles(hole);
							for (int i = 0; i < holes.length; i++) {
								holes[i].y = pos;
								holes[i].height = lineHeight;
							}
							
							Area area = new Area(new Rectangle2D.Float(extra, pos, prg.getWidth(), lineHeight));
							for (int i = 0; i < holes.length; i++) {
								area.add(new Area(holes[i]));
							}
							Rectangle2D.Float[] rects = ShapeLayout.toRectangles(area);
							if (rects != null) {
								ModelElement content = prg.getContent();
								prg.childCount = 0;
								prg.children = new ViewNode[1];
								shapeRuns.clear();
								flags = 0;
								for (int i = 0; i < rects.length; i++) {
									if (viewer.isUpdatePaused())
										break;
						
									flags = layoutTextRuns(context, prg, content, offset, rects[i].width, rects[i].y + rects[i].height, rects[i].x, rects[i].y, lineSpace, justifyType, false, shapeRuns);
									
									if (viewer.isUpdatePaused())
										break;
									
									// stop once a break character ended the line
									if (prg.getIndex() != -1) {
										break;
									}
									
									if (i < rects.length - 1) {
										// step into next chunk
										if (prg.getChildCount() == 0)
											break;
										
										// set the next offset
										int count = prg.getChildCount();
										ViewNode kid = prg.getChildAt(count - 1);
										offset = kid.getEndOffset(); 
									}
								}
								return flags;
							} else {
								if (prg.getChildCount() == 1 && ((LineLayoutBox) prg.getChildAt(0)).isHighlighted()) {
									return flags;
								}
							}
							
							// Reset the children laid out so far.
							prg.childCount = 0;
							prg.children = new ViewNode[1];
						}
						return flags;
					} else {
						flags = 3;
					}
				}
			}
		} else {

			flags = layoutTextRuns(context, prg, par, offset, width, cap, extra, pos, lineSpace, justifyType, reVisit, shapeRuns);
		}
		return flags;
	}

	/**
	 * Updates the specified floating shape.
	 */
	private int updateFloatingShape(FlowBlock context, TextboxShapeView tbsv, Shape shape, float offsetX, float offsetY, float lineY, int flags) {
		if (ShapeLayout.isAnchoredToPage(shape) 
			|| tbsv.hasTextboxes()) {
			SectionProperties sp = context.getDocument().getPropertiesPool().getSectionProperties(context.getModel().getPropertyIndex());
			Point pos = computePosition(context, shape, offsetY, lineY, offsetX, context.getParentOffsetX(), sp, 0);
			
			boolean modified = (tbsv.getPosX() != pos.x) || (tbsv.getPosY() != pos.y);
			
			Rectangle dim = DrawingUtils.getShapeBounds(shape);
			modified = (dim.width != tbsv.getWidth()) || (dim.height != tbsv.getHeight()) || modified;
			
			if (modified) {
				tbsv.setPosition(pos.x, pos.y);
				
				if (ShapeLayout.isWrappingShape(shape)) {
					context.getRootLayout().refresh();
					flags = 4;
				}
			}
		}
		return flags;
	}

	/**
	 * The place of a floating shape in the frame of the layout that holds it. ShapeLayout places a
	 * shape anchored to the page or its margins on the page, and one anchored to the text where the
	 * text stands; a header's or footer's layer lays out its text from its own origin, so there the
	 * text's coordinates are taken to the page and the place back to the layer.
	 */
	private static Point computePosition(FlowBlock context, Shape shape, float offsetY, float lineY, float offsetX,
			float width, SectionProperties sp, float lineOffsetX) {
		float ox = 0;
		float oy = 0;
		LayoutController layout = context.getRootLayout();
		if (layout instanceof ShapeLayer && ((ShapeLayer) layout).getParent() instanceof PageNode) {
			PageNode page = (PageNode) ((ShapeLayer) layout).getParent();
			ox = page.getInnerLeft();
			oy = page.getFooter() == layout ? page.getFooterOffset() : page.getHeaderHeight();
		}
		Point pos = ShapeLayout.computePosition(shape, offsetY + oy, lineY + oy, offsetX + ox, width, sp, lineOffsetX);
		pos.translate((int) -ox, (int) -oy);
		return pos;
	}

	/**
	 * Adds the specified floating shape.
	 */
	private int addFloatingShape(FlowBlock context, ModelElement run, Shape shape
		, float offsetY, float lineY, float offsetX, float width, float cap, float lineOffsetX, int flags
	) {
		
		LayoutController viewer = context.getRootLayout();
		
		TextboxShapeView tbsv = viewer.getViewerItem(run);
		if (tbsv == null) {
			ModelElement pivot = context.getModel();
			SectionProperties sp = context.getDocument().getPropertiesPool().getSectionProperties(pivot.getPropertyIndex());
			tbsv = new TextboxShapeView((ViewNode) viewer, run, shape);
			
			Point pos = computePosition(context, shape, offsetY, lineY, offsetX, width, sp, lineOffsetX);
			tbsv.setPosX(pos.x);
			tbsv.setPosY(pos.y);
			
			boolean isPushFlow = ShapeLayout.isFloatingMode(ShapeLayout.getShapeType(shape));
			if (isPushFlow && cap < tbsv.getHeight() && context.getChildAt(0) != null) {
				flags = 1;
			} else if (isPushFlow && viewer.containsItem(tbsv)) {
				flags = 4;
			} else {
				ArrayList floats = context.getPendingFloats();
				if (floats == null) {
					floats = new ArrayList();
					context.setPendingFloats(floats);
				} 
				floats.add(tbsv);
			}
		} else {
			flags = updateFloatingShape(context, tbsv, shape, offsetX, offsetY, lineY, flags);
		}
		return flags;
	}
	
	/**
	 * Obtains a shared instance.
	 */
	public static LineLayoutEngine getInstance() {
		LineLayoutEngine instance = 
			(LineLayoutEngine) instanceHolder.get();
		if (null == instance) {
			instance = new LineLayoutEngine();
			instanceHolder.set(instance);
		}
		return instance;
	}
	
	/**
	 * Creates a run element.
	 */
	private static LineItem createRunElement(Run run, TextStyle ts,
		Shape shape, int pos, float start, float range,
		LineLayoutBox lp, ArrayList ar, String text, boolean wordMode
	) {
		boolean suppress = ((ts == null) || (ts == PageSectionLayout.sharedRenderer));
		Shade mark = suppress ? null : RunPropertyHelper.getShade(run);
		Borders border = suppress ? null : RunPropertyHelper.getBorders(run);
		String key = suppress ? null : RunPropertyHelper.getLinkName(run);
		
		if ("none".equals(key)) { //$NON-NLS-1$
			key = null;
		}
		
		LineItem elem = null;
		if(text != null) {
			elem = new SubstituteTextItem(run, text);
		}
		else if (shape != null) {
			elem = new ShapeTextboxElement(shape, run, lp);
		} 
		else {
			FieldProperties field = run.getPropertiesPool().getRunProperties(run.getPropertyIndex()).getField();
			
			if (wordMode && field != null && field.isActive() && field.getType().equals("result")) { //$NON-NLS-1$
				TextModel textModel = run.getTextModel();
				FieldPosition position = FieldCode.findFieldAt(run.getStartOffset(), textModel);

				if (position != null) {
					try {
						String command = textModel.getText(position.position + 1, position.beginIndex - (position.position + 1)).trim();
						int index = command.indexOf('\\');
						String first_argument = index > -1 ? command.substring(0, index) : command;
						first_argument = first_argument.trim().toLowerCase();
						
						if (StoryUtils.isPageFieldName(first_argument) && StoryUtils.isHeaderOrFooter(run)) {
							elem = new PageFieldItem(run, first_argument, lp);
						}
						else if(first_argument.contains("Hyperlink".toLowerCase())) {
							elem = new HyperlinkItem(run);
						}
						
					} catch (ModelException e) {
						CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
					}
				}
			}
			if (null == elem) {
				if (suppress) {
					elem = new LineItem(run);
				} else if ((null != mark) || (null != border) || (null != key)) {
					elem = new DecoratedItem(run);
				} else {
					elem = new PlainItem(run);				
				}
				
			}
		}
		
		elem.setHighlight(ts);
		elem.setName(key);
		elem.setRange(mark);
		if (null != border) {
			elem.setName(border.getName());
			int lineColor = (ColorValue.AUTO == border.getColor()) ?
					ts.getColor()
					: (0xff << 24) | border.getColor().getValue();
			elem.setWidth(lineColor);
		}
		elem.setStyle(pos);
		elem.setAlignment(pos+1);
		elem.setOffset(start);
		elem.setSpacing(range);
		ar.add(elem);
		return elem;
	}

	/**
	 * Checks whether the specified character is a Hangul character.
	 */
	private boolean isHangulChar(char c) {
		Character.UnicodeBlock set = Character.UnicodeBlock.of(c); 
		return (set == Character.UnicodeBlock.HANGUL_SYLLABLES)
			|| (set == Character.UnicodeBlock.HANGUL_JAMO)
			|| (set == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO);
	}
	
	/**
	 * Checks whether or not the specified field should be 
	 * visible in a formatted edit layout.
	 * @param field		a field attribute
	 * @param type		the field type
	 */
	private boolean isFieldVisible(FieldProperties field, int type) {
		boolean vis = false;
		switch (type) {
			case 0:
			case 3:
			case 4:
			case 5:
			case 9:
			case 10:
			case 11:
			case 12:
				vis = (field == null) || field.isActive();
				break;
		}
		return vis;
	}

	
	/**
	 * Applies the paragraph borders to the line and returns
	 * the extra top and bottom spacing they need.
	 */
	private static float[] computeBorderSpacing(boolean pageFirstLine, ListItemView line_item
		, ModelElement par,int par_offset) {
		
		float spacings[] = {0f,0f};
		BorderProperties border = ParagraphPropertyResolver.getBorders(par);
		
		
		if(border != null) {
			float offsetX = line_item.getParentOffsetX();
			ModelElement prev = null;
			ModelElement parent = par.getParent();
			int cur_par_index = parent.getIndexAt(par.getStartOffset());
			if( cur_par_index > 0)
				prev = parent.getChildAt(cur_par_index - 1);
			
			boolean same = LayoutUtils.isSameBorder(par, border, prev, offsetX);
			
			if (!pageFirstLine && par_offset == 0)
				pageFirstLine = !same;
			
			line_item.setBorder(border);
			
			if (!pageFirstLine)
				line_item.setSuppressBorder(true);
			
			// allocate top spacing for the first line of the bordered group
			if( pageFirstLine && ( par_offset == 0 ) && !same) {
				BorderLine above = border.getLine(0);
				 if( above != null && above.style != 66535 && above.style != 0 ) {
					 int edgeSpace = BorderSpacing.getSpacing(above);
					 spacings[0] = UnitConverter.toPoints(above.space) + edgeSpace;
					 line_item.setBottomSpacing(line_item.getBottomSpacing() + spacings[0]);
					 line_item.setDrawTopBorder(false);
				 }
			}
			
			// if the line is last line of par, allocate bottom spacing
			if ( line_item.getEndOffset() == par.getEndOffset() ) {
				BorderLine below = border.getLine(2);
				 if( below != null && below.style != 66535 && below.style != 0 ) {
					// skip when the next paragraph has the same border
					 if( !LayoutUtils.isSameBorder(par, border, cur_par_index < (parent.getChildCount() - 1)
								? parent.getChildAt(cur_par_index + 1) : null, offsetX)) {
								int edgeSpace = BorderSpacing.getSpacing(below);
								spacings[1] = UnitConverter.toPoints(below.space) + edgeSpace;	
								line_item.setDrawBottomBorder(false);
				        }
				 }
			}
		}
		
		return spacings;
	}
	
	/**
	 * Groups the paragraph runs into a line box.
	 */
	private int layoutTextRuns(FlowBlock context, ListItemView prg, ModelElement par, int offset, 
		float width, float cap, float extra, float pos, float lineSpace, int justifyType, 
		boolean reVisit, ArrayList bookMarkLocations) throws ModelException {
		int flags = 0;
		ViewHost host = context.getContext();
		PageSectionLayout viewer = host.getRootPage();
		TextModel items = par.getTextModel();

		Segment segment = SegmentCache.obtain();
		
		int startPos = par.getStartOffset();
		int endPos = par.getEndOffset();

		LineLayoutBox view;
		if (justifyType == 5) {
			view = new ParagraphLayoutItem(prg);
		} else {
			view = new LineLayoutBox(prg);
		}
		
		boolean spaceReversed = ParagraphPropertyResolver.isWordWrap(par);
		int runStartIndex = 0;
		Run runToRender = null;
		TextStyle cachedStyle = null;
		Dimension shapeDim = null;
		float cachedWidth = 0;
		float baseX = 0;
		float lineAscent = 0;
		int pageType = 0;
		ArrayList elements = new ArrayList();
		
		int fieldToSaveType = -1;
		int breakPos = -1;
		int lastTabIndex = -1;
		boolean floatsChanged = false;
		boolean justifyLine = true;
		String fieldText = null;
		int charIndex = 0;
		
		Paint paint = new Paint();
		char[] charToRender = new char[1];
		float[] widths = new float[1];
		
		try {
			int runIndex = par.getIndexAt(offset);
			LineItem textLayout = null;
			char cachedChar = 0;
			int runEnd = 0;
			int i = offset;
			while (i < endPos) {
				if (viewer.isUpdatePaused()) {
					return 3;
				}
				
				int nextRunIndex;
				if (runToRender != null && runEnd > i) {
					// The current run still contains the offset.
					nextRunIndex = runIndex;
				} else {
					fieldText = null;
					cachedWidth = 0;
					nextRunIndex = runIndex + 1;
					
					runToRender = (Run) par.getChildAt(runIndex);
					RunProperties runProperties = RunPropertyHelper.getRunProperties(runToRender);
					runEnd = runToRender.getEndOffset();
					pageType = runProperties.getOutlineLevel();
					
					FieldProperties fp = runProperties.getField();
					if (!isFieldEditable(fp, pageType)) {
						// skip the whole run
						textLayout = null;
						i = runEnd;
						runIndex = nextRunIndex;
						continue;
					}
					
					if (8 == fieldToSaveType) {
						if (endPos == items.getLastIndex() || 8 == pageType) {
							break;
						}
						if (!StoryUtils.isSpecialStoryType(pageType)) {
							break;
						}
					}
					
					items.readText(i, runEnd - i, segment);
					if (pageType == 11 || pageType == 9 || pageType == 12 || pageType == 10) {
						if(!reVisit && pageType == 11) {
							bookMarkLocations.add(runToRender);
						}
						fieldText = items.getDocument().getLayoutInfo().resolveFieldText(runToRender, context.getModel());
						if (fieldText == "!!EACH_PAGE!!") {
							fieldText = "!PAGE!";
						}
						else if( fieldText == "!!SUPPRESS!!" ) {
							TextKey cspacing = runProperties.getCharacterSpacing();
							if(cspacing == null) {
								runStartIndex = i;
								textLayout = null;
								i = runEnd;
								runIndex = nextRunIndex;
								continue;
							}
							fieldText = String.valueOf(StringUtils.formatKey(cspacing.getText(), cspacing.getKey()));
						}
						charIndex = 0;
					}
					if (segment.length() <= 0) {
						break;
					}
					// resolve the run's font style
					if (isFieldVisible(fp, pageType)) {
						cachedStyle = TextStyle.fromTextRun(runToRender);
					} else {
						cachedStyle = PageSectionLayout.sharedRenderer;
					}
					cachedStyle.applyToPaint(paint);
					textLayout = null;
					runStartIndex = i;
				}
				
				if (fieldText != null) {
					charToRender[0] = fieldText.charAt(charIndex++);
				} else {
					charToRender[0] = segment.charAt(i - runStartIndex);
				}
				
				int charIndexInPar = i - startPos;
				
				Shape shapeToRender = (charToRender[0] == '\u0001') ? StoryUtils.getShapeBounds(runToRender) : null;

				if (shapeToRender != null && !ShapeLayout.isInline(shapeToRender)) {
					// floating shape
					ViewNode parent = context.getParent();
					float parentX = (parent instanceof ColumnLayout) ? parent.getPosX() : 0;
					float parentY = (parent instanceof ColumnLayout) ? parent.getPosY() : 0;
					flags = addFloatingShape(context, runToRender, shapeToRender, parentY + pos, parentY + lineSpace,
							parentX + context.getPosX(), width, cap, baseX, flags);
					if (flags == 1) {
						return 1;
					}
					if (flags == 4) {
						floatsChanged = true;
						justifyLine = false;
					}
					view.setContainsFloatingShape(true);
				} else if (charToRender[0] != '\n' && charToRender[0] != '\u000b') {
					float runWidth;
					if (shapeToRender != null) {
						shapeDim = DrawingUtils.getShapeSize(shapeToRender);
						runWidth = shapeDim.width;
					} else if (charToRender[0] == '\t') {
						// find the next tab stop
						int tabSz = par.getStory().getDefaults().getDefaultTabWidth();
						runWidth = tabSz - (baseX % tabSz);
					} else {
						if (StringUtils.isEastAsianFont(FontResolver.getFontName(runToRender, items, items.getDocument().getPropertiesPool()))) {
							charToRender[0] = StringUtils.convertChar(charToRender[0]);
						}
						runWidth = UnitConverter.toTwips(cachedStyle.measureText(paint, charToRender, 0, 1, widths));
					}
					if ( charToRender[0] != ' ' && charToRender[0] != '\u3000' ) {
						if (!(width - baseX > runWidth) && baseX != 0) {
							// the character does not fit: wrap the line
							if (cachedChar != 0
								&& ScriptUtils.getScript(cachedChar) != ScriptUtils.getScript(charToRender[0])) {
								breakPos = charIndexInPar - 1;
							}
							break;
						}
						
						if (shapeToRender != null) {
							lineAscent = Math.max(lineAscent, shapeDim.height);
							justifyLine = false;
						}

						if (charToRender[0] != '\t' && charToRender[0] != '-' && shapeToRender == null) {
							if (textLayout == null) {
								boolean multiScript = cachedChar != 0
									&& ScriptUtils.getScript(cachedChar) != ScriptUtils.getScript(charToRender[0]);
								int tempNewLine = multiScript
									? charIndexInPar - 1 : breakPos;
								textLayout = createRunElement(runToRender, cachedStyle, null
										, charIndexInPar, baseX, runWidth, view, elements, fieldText, true);
								charIndexInPar = tempNewLine;
								cachedWidth = runWidth;
							} else {
								if (cachedChar != 0
									&& ScriptUtils.getScript(cachedChar) != ScriptUtils.getScript(charToRender[0])
								) {
									textLayout = createRunElement(runToRender, cachedStyle, null
											, charIndexInPar, baseX, runWidth, view, elements, fieldText, true);
									cachedWidth = 0;
									breakPos = charIndexInPar - 1;
								}
								textLayout.setAlignment(charIndexInPar + 1);
								cachedWidth += runWidth;
								textLayout.setSpacing(cachedWidth);
								charIndexInPar = breakPos;
							}
						} else {
							// create the image/tab/hyphen
							createRunElement(runToRender, cachedStyle, shapeToRender, charIndexInPar
									, baseX, runWidth, view, elements, fieldText, false);
							lastTabIndex = charToRender[0] == '\t' ? elements.size() - 1 : lastTabIndex;
							justifyLine = false;
							textLayout = null;
						}
						baseX += runWidth;
						breakPos = charIndexInPar;
					} else {
						createRunElement(runToRender, cachedStyle, null, charIndexInPar, baseX, runWidth, view, elements, fieldText, false);
						baseX += runWidth;
						breakPos = charIndexInPar;
						textLayout = null;
					}
				} else {
					// line or paragraph break character
					createRunElement(runToRender, cachedStyle, null, charIndexInPar, baseX, 0, view, elements, fieldText, false);
					if (8 != fieldToSaveType) {
						fieldToSaveType = pageType;
					}

					if (pageType == 7) {
						justifyLine = false;
						flags = 6;
						break;
					}
					
					if (pageType != 8) {
						if (pageType == 6) {
							justifyLine = false;
							flags = 8;
						}
						break;
					}
					flags = 5;
					justifyLine = false;
				}
				
				cachedChar = charToRender[0];
				runIndex = nextRunIndex;
				if (fieldText == null) {
					i++;
				} else if (charIndex >= fieldText.length()) {
					i = runEnd;
				}
			}
			
			// Number of pending spaces between words and the number of counted spaces.
			int blankCount = 0, textCount = 0;
			
			// Line stretch register
			int firstScaled = -1;
			int lastScaled = -1;
			
			int contentW = 0;
			int blankWidth = 0;

			boolean scaleLine = (justifyType == 3) && (fieldToSaveType == -1);
			boolean jdLine = (justifyType == 5);
			int charCount = 0;
			int lineCount = elements.size();
			if (lineCount > 0) {
				BookmarkTable bookmarks = viewer.getDocument().getSegmentCache();
				int story = items.getIndex();
				boolean layout = host.isPaginated();
				boolean visible = prg.isBulletVisible();
				
				int groupRenderer = -1;
				float margin = 0, descent = 0;
				float lineHeight = 0;

				Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
				// Does the line wrap in the middle of the last word?
				boolean wrapAtBreak = fieldToSaveType == -1
					&& breakPos >= 0 && breakPos < ((LineItem) elements.get(lineCount - 1)).getStyle();
				if (wrapAtBreak) {
					items.readText(((LineItem) elements.get(lineCount - 1)).getAlignment() + startPos - 1, 1, segment);
					if (segment.length() <= 0) {
						return 3;
					}
					char c = segment.charAt(0);
					if (isHangulChar(c)) {
						wrapAtBreak = spaceReversed;
					} else if (ScriptUtils.getScript(c) == 1) {
						wrapAtBreak = false;
					}
				}
				
				// Lay out the text segments in their positions.
				for (int k = 0; k < lineCount; k++) {
					if (viewer.isUpdatePaused()) {
						return 3;
					}
					LineItem cue = (LineItem) elements.get(k);
					float size = cue.getSpacing();
					
					// the rest belongs to the word moved to the next line
					if (wrapAtBreak && cue.getStyle() > breakPos) {
						break;
					}

					// collect widths and spaces for justified lines
					if (scaleLine || jdLine) {
						items.readText(cue.getStyle() + startPos, 1, segment);
						char cl = segment.charAt(0);
						if (k > lastTabIndex 
							&& cl != ' ' && cl != '\u3000' && cl != '\n' && cl != '\u000b')
						{
							if (firstScaled < 0)
								firstScaled = k;
							
							charCount += cue.getAlignment() - cue.getStyle();
							contentW = (int) (contentW + size);
							
							// pending spaces become stretchable
							if (blankCount > 0) {
								textCount += blankCount;
								contentW = blankWidth + contentW;
								charCount += blankCount;
								blankCount = 0;
								blankWidth = 0;
							}
							lastScaled = k;
						} 
						// collect count of instances of spaces between words
						else if (lastScaled >= 0 && (cl == ' ' || cl == '\u3000')) {
							blankCount++;
							blankWidth = (int) (blankWidth + size);
						} 
						else {
							contentW = (int) (contentW + size);
						}
					}
					// Calculate the line's max height
					if (size > 0 || (0 == baseX && -1 != fieldToSaveType && k == (lineCount - 1))) {
						cue.getBorder().applyFontToPaint(paint, true);
						paint.getFontMetricsInt(fontMetrics);

						descent = UnitConverter.toTwips(Math.abs(fontMetrics.ascent));
						if (!(cue instanceof ShapeTextboxElement))
							margin = Math.max(margin, descent);
						lineAscent = Math.max(lineAscent, descent);
						descent = UnitConverter.toTwips(Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading));
						lineHeight = Math.max(lineHeight, descent);
						
						// the line is higher than the available height
						if (cap != Float.NaN && (lineAscent + lineHeight) > cap) {
							float maxExtent = LayoutUtils.findBlockAncestor(context).getAvailableHeight(reVisit);
							if ((lineAscent + lineHeight) <= maxExtent || maxExtent != cap) {
								return 1;
							}
						}
					}
					
					if (layout && !visible && bookmarks.findAt(cue.getStyle() + startPos, story) != null) {
						visible = true;
						prg.setBulletVisible(true);
					}
					view.addLine(cue);
					
					// lines whose runs have different properties are not justified
					if (justifyLine) {
						int group = cue.getElement().getPropertyIndex();
						if(groupRenderer != -1 && groupRenderer != group) {
							if (fieldToSaveType != 5
								|| (k != lineCount - 1)
							) {
								justifyLine = false;
							}
						} else {
							groupRenderer = group;
						}
					}
				}
				
				lineCount = view.getLineCount();
				if (scaleLine && lineCount > 0) {
					if (textCount > 0) {
						float stretch = (width - contentW) / textCount;
						if (stretch > 0) {
							float loc = view.getLine(firstScaled + 1).getOffset();
							for (int k = firstScaled + 1; k < lineCount; k++) {
								if (viewer.isUpdatePaused()) {
									return 3;
								}
								
								LineItem cue = view.getLine(k);

								if (k < lastScaled) {
									items.readText(cue.getStyle() + startPos, 1, segment);
									char cl = segment.charAt(0);
									if (cl == ' ' || cl == '\u3000') {
										cue.setSpacing(cue.getSpacing() + stretch);
									}
								}
								
								cue.setOffset(loc);
								loc += cue.getSpacing();
							}
						}
					} else if (prg.getChildCount() > 0) {
						float rest = width - contentW;
						if (rest > 0) {
							for (int k = 0; k < lineCount; k++) {
								LineItem cue = view.getLine(k);
								cue.setOffset(cue.getOffset() + rest);
							}
						}
					}
				}

				// a line holding a single shape is distributed as well
				boolean isShapeAlienPlace = 
						charCount == 1 
						&& view.getLine(0) instanceof ShapeTextboxElement;
				
				if (!isShapeAlienPlace)
					charCount--;
				
				if (jdLine) {
					if (lastScaled >= 0 && charCount > 0 || isShapeAlienPlace) {
						float stretch = (width - contentW) / charCount;
						if (stretch > 0) {
							view.setOffsetX(stretch);
							view.clearAt(firstScaled);
							view.setLastStretchIndex(lastScaled);
							float loc = view.getLine(firstScaled).getOffset();
							for (int k = firstScaled; k < lineCount; k++)
							{
								if (viewer.isUpdatePaused()) {
									return 3;
								}
								
								LineItem cue = view.getLine(k);
								if (k <= lastScaled) {
									float aWidth = cue.getSpacing();
									cue.setSpacing((cue.getAlignment() - cue.getStyle() - ((k == lastScaled) ? 1 : 0)) * stretch + aWidth);
								}
								cue.setOffset(loc);
								loc += cue.getSpacing();
							}
						}
					} else {
						// center the line
						float halfSpacing = (width - contentW) / 2f;
						if (halfSpacing > 0) {
							for (int k = 0; k < lineCount; k++) {
								if (viewer.isUpdatePaused()) {
									return 3;
								}
								LineItem cue = view.getLine(k);
								cue.setOffset(halfSpacing);
								halfSpacing += cue.getSpacing();
							}
						}
					}
				}
				
				float len = view.getTotalWidth();
				
				view.setJustified(justifyLine);
				view.setLeftOffset(extra);
				view.setHeight(width < len ? len : width);
				prg.setBaseY(Math.max(prg.getBaseY(), lineAscent));
				prg.setExtraWidth(Math.max(prg.getExtraWidth(), margin));
				prg.setExtraHeight(Math.max(prg.getExtraHeight(), lineHeight));
				prg.setIndex(fieldToSaveType);
				if (viewer.isUpdatePaused()) {
					return 3;
				}
				prg.addChild(view);
			}
			if (floatsChanged) {
				return 4;
			}
			return flags;
		} finally {
			SegmentCache.recycle(segment);
		}
	} 

	/**
	 * Checks whether a run of the given field type takes part in the layout.
	 */
	private boolean isFieldEditable(FieldProperties fp, int type) {
		boolean vis = false;
		switch (type) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			vis = (fp == null) || fp.isActive();
			break;
		}
		
		return vis;
	}
	
	/**
	 * Lay out one line of text, starting at the specified offset.
	 * @param context	the receiving section
	 * @param par		a building paragraph
	 * @param parOffset	the starting offset
	 * @param width		the available line width
	 * @param cap		the available line height
	 * @param extra		the indent
	 * @param pos		the vertical location
	 * @param lineSpace	the vertical position used for anchored shapes
	 * @param justifyType	the justification type
	 * @param reVisit	whether the line is laid out again
	 */
	public int layoutLineAt(FlowBlock context, ModelElement par
		, int parOffset, float width, float cap, float extra, float pos, float lineSpace, int justifyType, boolean reVisit
	) throws ModelException {
		ListItemView prg = new ListItemView(context, par);
		prg.setLeftMargin(width);
		
		int offsetInPar = par.getStartOffset();
		int row = parOffset - offsetInPar;
		boolean first = (!reVisit && (row == 0));
		int extraHeight = prg.measureHeight(par, first);
		int tabWidth = ParagraphPropertyResolver.getRightIndent(par);
		
		if (0 != extraHeight)
			width -= extraHeight;
		if (0 != tabWidth)
			width -= tabWidth;
			
		prg.setPosX(0);
		prg.setPosY(pos);
		prg.setContentHeight(width);
		ArrayList shapeRuns = new ArrayList();
		
		int flags = layoutParagraph(context, prg, par, parOffset, width, cap, 0, pos, lineSpace, justifyType, reVisit, shapeRuns);
		if (flags == 1 || flags == 3) {
			context.setPendingFloats(null);
			return flags;
		}

		LayoutController viewer = context.getRootLayout();
		ArrayList floats = context.getPendingFloats();
		if (floats != null && floats.size() > 0) {
			int nof = floats.size();
			for (int i = 0; i < nof; i++) {
				viewer.containsItem((TextboxShapeView)floats.get(i));
			}
			context.setPendingFloats(floats);
		}

		// the end offset comes from the last generated line box
		int endRow = row;
		int kc = prg.getChildCount();
		if (kc > 0) {
			kc--;
			endRow = prg.getChildAt(kc).getEndOffset() - offsetInPar;
		}
		prg.setContentHeight(Math.max(width, prg.getChildrenWidth()));

		float align = extraHeight + extra;
		
		if (justifyType == 1) {
			align += (width - prg.getChildrenWidth()) / 2.0f;
		} else if (justifyType == 2) {
			align = (int) (width - prg.getChildrenWidth() + extraHeight);
		}
		
		prg.setFirstLineIndent(LayoutUtils.getLeadingIndent(par) + extra);
		prg.setWrapWidth(LayoutUtils.getAvailableWidth(par, prg.getParentOffsetX()));
		prg.setTopSpacing(align);
		prg.setOffset(row);
		prg.setEndOffset(endRow);

		float[] extraSpace = computeBorderSpacing(context.getChildCount() == 0, prg, par, row);
		
		float paraHeight = computeParagraphHeight(par, prg.getBaseY(), prg.getExtraHeight(), prg.getExtraWidth(), cap, first
			, prg.getIndex() == 5, extraSpace[0] + extraSpace[1]);
		
		if (cap != Float.NaN && paraHeight > cap) {
			if (context.getChildCount() > 1) {
				return 1;
			}
			paraHeight = cap;
		}

		prg.setLineHeight(paraHeight);
		
		if (context.getContext().getRootPage().isUpdatePaused()) {
			flags = 3;
			return flags;
		}
		boolean ok = true;
		float restWidth = cap - paraHeight;
		
		if (!reVisit && restWidth > 0 && shapeRuns.size() > 0) {
			ArrayList cache = new ArrayList(shapeRuns.size());
			int size = prg.getEndOffset();
			
			for (Iterator it = shapeRuns.iterator(); it.hasNext(); ) {
				Run run = (Run) it.next();
				if (size <= run.getStartOffset())
					break;
				cache.add(new int[] {
					RunPropertyHelper.getRunProperties(run).getScaling(),
					0,
				});
			}
			
			if (cache.size() > 0) {
				int[][] temp = new int[cache.size()][];
				cache.toArray(temp);
				
				FlowBlock encl = LayoutUtils.findEnclosingSection(context);
				float w = encl.getLeftFloatWidth();
				
				flags = shrinkOverflowRuns(context, false, temp, restWidth, flags);
				ok = encl.getLeftFloatWidth() - w > 0;
			}
		}
		if (ok) {
			context.addChild(prg);
		} else {
			flags = 1;
		}
		
		return flags;
	}

	/**
	 * Lays out the referenced stories as floats beside the enclosing section.
	 * @param context  	the receiving block
	 * @param reflowed	whether the floats go on the right side
	 * @param rects		pairs of a story index and a starting offset
	 * @param widthConstraints	the available width
	 * @param flags		the current layout flags
	 */
	public int shrinkOverflowRuns(FlowBlock context, boolean reflowed, int[][] rects, float widthConstraints, int flags) {
		ViewHost host = context.getContext();
		PageSectionLayout viewer = host.getRootPage();
		
		boolean layout = context.getContent().getTextModel().getIndex() == context.getContent().getModel().getMainStoryIndex();
		int len = (null != rects) ? rects.length : 0;
		
		if (layout && 1 != flags 
			&& 3 != flags && len > 0
		) {
			FlowBlock locator = LayoutUtils.findEnclosingSection(context);
			float originx = locator.getParentOffsetX();
			boolean wrote;
			if (reflowed) {
				wrote = (locator.getRightFloatWidth() == 0);
			} else {
				wrote = (locator.getLeftFloatWidth() == 0);
			}
			// the first float on this side keeps a gap
			if (wrote) {
				widthConstraints -= 255.0F;
				if (widthConstraints <= 0) {
					if(!reflowed) {
						locator.setLeftExclusions(null);
					}
					flags = 1;
					return flags;
				}
			}
			
			int k = 0;
			for (; k < len; k++) {
				if (viewer.isUpdatePaused()) {
					flags = 3;
					return flags;
				}
				int[] cache = rects[k];
				TextModel items = viewer.getDocument().getStory(cache[0]);

				if (null != items) {				
					FloatItem line = new FloatItem(locator, items);
					int result = line.layout(cache[1], originx, widthConstraints, false);
					
					if (3 == result) {
						flags = 3;
						return flags;
					}
					if (line.getItemCount() > 0) {
						if (reflowed) {
							locator.addRightFloat(line, wrote);
						} else {
							locator.addLeftFloat(line, wrote);
						}
						wrote = false;
						widthConstraints -= line.getWidth();
					}
					
					// the story is done
					if (2 == result) {
						cache[0] = -1;
						continue;
					}
					
					// remember where to resume
					if (1 == result) {
						if (line.getItemCount() > 0)
							cache[1] = line.getEndOffset();
						flags = 1;
						break;
					}
					
					Thread.dumpStack();
					System.out.println("formatting result : " + result);
				}
			}
			if ((!reflowed && k == 0 && rects[0][1] == 0) || k >= len) {
				rects = null;
			} else {
				// keep the stories that are still pending
				int[][] utilityCache = new int[len - k][];
				System.arraycopy(rects, k, utilityCache, 0, len - k);
				rects = utilityCache;
			}
			if (reflowed) {
				locator.setRightExclusions(rects);
			} else {
				locator.setLeftExclusions(rects);
			}
		}
		return flags;
	}

	/**
	 * Repositions the floating shapes anchored in the given paragraph view.
	 */
	public int placeAnchoredShapes(FlowBlock context
		, ViewNode paragraph, int layoutResult) {
		LayoutController layoutController =
			context.getRootLayout();
	
		ArrayList shapeLocations = layoutController.getItemsInRange(
				paragraph.getStartOffset(),
				paragraph.getEndOffset(), 
				paragraph.getContent().getTextModel().getIndex());
		
		if (null != shapeLocations) {
			ViewNode par = context.getParent();
			float dx = (par instanceof ColumnLayout)? par.getPosX() : 0;
			float dy = (par instanceof ColumnLayout)? par.getPosY() : 0;
			float ddx = context.getPosX();
			float pdx = paragraph.getPosX();
			float pdy = paragraph.getPosY();
			int itemCount = shapeLocations.size();
			
			for (int i = 0; i < itemCount; i++) {
				TextboxShapeView stv = (TextboxShapeView)shapeLocations.get(i);
				Shape shape = stv.getShape();
				
				layoutResult = updateFloatingShape(context, stv, shape, dx + ddx + pdx, dy + pdy, dy + getLineAscent(paragraph), layoutResult);
				
				if (layoutResult == 1)
					return layoutResult;
			}
		}
		return layoutResult;
	}

}
