/*
 * Turns table paragraphs of a Word binary document into table, row and cell elements of the write
 * model, with their table, row and cell properties. convert sets the active flag and the fallback
 * style index. convertRange then walks the paragraphs one by one: setParagraphRange loads their
 * PAP and TAP, and convertTable routes each one into convertParagraph, convertRow or convertCells.
 * A TableBuilderStack holds one TableBuilderState per nesting depth. A deeper depth pushes a new
 * state through startNewRow. A shallower depth, or the end of the table, pops a state through
 * applyColumnSpans, which builds the column grid and attaches the collected rows. The
 * three-argument constructor loads the PAP and TAP that convert reads first, and getResult reports
 * where conversion stopped.
 */
package app.convert;

import com.tf.write.constant.TextConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.LangIdKeys;
import com.tf.write.filter.doc.AnnotationInfo;
import com.tf.write.filter.doc.CellFieldState;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.TableBuilderStack;
import com.tf.write.filter.doc.TableBuilderState;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.BorderSet;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.ShadingDescriptor;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.doc.structure.TableCell;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.TableGrid;
import com.tf.write.model.struct.TrHeight;

import java.util.Vector;

public class TableConverter extends ParagraphProcessor {
	/**
	 * Paragraph range returned by convertRange, where conversion stopped; it stays null until
	 * convert has run.
	 */
	private CpRange result = null;
	/**
	 * Write model that supplies the annotation manager, and the properties pool used for styles
	 * and positioning properties.
	 */
	private BaseWriteModel model = null;
	/**
	 * Style index taken from the first paragraph's istd in convert; applyTableProperties uses it
	 * when the TAP names no table style, and it stays -1 when istd is absent.
	 */
	private int baseIndex = -1;

	/* current nesting depth of tables */
	private int nestingLevel = 1;

	/**
	 * Set to true by convert and passed as isRevision to every property applier, including the
	 * public fill methods. While it is false, no revision annotations and no default table borders
	 * are produced.
	 */
	private boolean active = false;

        /**
         * Field state shared by every paragraph converted into a cell through
         * DocToWriteConverter.convertParagraph; only the three-argument constructor creates it.
         */
        private CellFieldState annotationState;
        /**
         * Offset handed unchanged to each DocToWriteConverter.convertParagraph call.
         */
        private int startOffset;

	/* pap and tap */
	private PAP paragraphProps;
	/**
	 * TAP of the paragraph being converted; setParagraphRange replaces it for each paragraph, so
	 * code that needs a stable copy must clone it.
	 */
	private TAP tableProps;

        /**
         * Stores only the document and the model; annotationState, startOffset, paragraphProps and
         * tableProps are left unset.
         */
        public TableConverter(WordDoc docFile, BaseWriteModel writemodel)
        {
        	super(docFile);
                model = writemodel;
        }


        /**
         * Also snapshots the document's current PAP and TAP, which convert reads before the first
         * call to setParagraphRange.
         */
        public TableConverter(WordDoc docFile, BaseWriteModel writemodel, int rangeStartOffset)
        {
        	super(docFile);
                model = writemodel;
                annotationState = new CellFieldState();
		startOffset = rangeStartOffset;
                paragraphProps = docFile.getPAP();
                tableProps = docFile.getTAP();
        }


	/**
	 * Routes one paragraph and returns null when the paragraph lies outside any table, which tells
	 * convertRange to close the table. For any other paragraph it returns textBound so the walk
	 * can continue. Depth changes are reconciled first, then the paragraph is handled as cell
	 * content or as a row end.
	 */
	private CpRange convertTable(TableBuilderStack imageSrv, CpRange paraBound,
			CpRange textBound) {
		int i, endRowNum;

		if (DebugLog.verbose) {
			System.out.println("Table start( " + paraBound.getPieceIndex() + " ) : "
					+ Integer.toHexString(paraBound.getFc()) + "  end( "
					+ textBound.getPieceIndex() + " ) : "
					+ Integer.toHexString(textBound.getFc()));
		}

		// if the paragraph is not inside a table, the table ends here
		if (paragraphProps.getFInTable() == null) {
			return null;
		}

		// Despite its name, this holds the paragraph's table nesting depth. For example,
		// nestingLevel 3 and depth 1 make the loop below run twice.
		endRowNum = paragraphProps.getTblDepth().intValue();

		/*
		 * If depth of here is smaller than the last depth, close the deeper
		 * tables
		 */
		if (endRowNum < nestingLevel) {

			// Each call with a null target pops the innermost state and attaches its rows to the
			// current cell of the state beneath it.
			for (i = 0; i < nestingLevel - endRowNum; i++)
				applyColumnSpans(imageSrv, null);

			nestingLevel = endRowNum;
		}
		/*
		 * If depth of here is bigger than the last depth, start a nested
		 * table in the current cell
		 */
		else if (endRowNum > nestingLevel) {
			// Each push starts a table inside the current cell of the state below, so moving from
			// depth 1 to depth 3 pushes two states.
			for (i = 0; i < endRowNum - nestingLevel; i++) {
				startNewRow(imageSrv);
			}

			nestingLevel = endRowNum;
		}

		// in case of a paragraph inside a cell (not a row end)
		if (paragraphProps.getFEndRow() == null && paragraphProps.getFTtp() == null) {
	
			// The paragraph ends a cell when the character before textBound's cp has code 7 or the
			// PAP marks a cell end, and convertParagraph then closes the cell. Any other paragraph
			// is only appended to the open cell by convertRow.
			if (wordDoc.getSingleText(textBound.getCp() - 1) == 7 || (paragraphProps.isEndCell())) {
				convertParagraph(imageSrv, paraBound, textBound);
			}
			else {
				convertRow(imageSrv, paraBound, textBound);
			}
			return textBound;
	
		}

		// in case of table row end paragraph
		TableBuilderState tch = imageSrv.getCurrent();

		// A stored TAP that isTableTap rejects (the current TAP is not at the same position) means
		// this row belongs to a different table. The finished table is closed into the parent
		// element. A fresh state is then pushed that keeps the previous row element and grid
		// bounds vector, and its table element is added under that row.
		if ((tch.getTap() != null) && (!isTableTap(tch.getTap()))) {
			ModelElement table = tch.getTable().getParent();
			CompositeElement mytable = tch.getRow();

			Vector gb = tch.getGridBounds();

			// close the previous table
			applyColumnSpans(imageSrv, table);

			// Only for tables in the main story, and only when a fast-loading listener is
			// registered, the last child just attached is passed to fireLoadedElement.
			if ((table.getDocument().getMainStoryIndex() == table.getTextModel().getId()) && (wordDoc.getIFastLoadingListener() != null)) {
				ModelElement lastRow = table.getChild(table.getChildCount() - 1);
				wordDoc.fireLoadedElement(lastRow);
			}

			// now start a new table
			tch = new TableBuilderState(table);
			imageSrv.push(tch);
			tch = imageSrv.getCurrent();
			tch.setRow(mytable);
			mytable.addChild(tch.getTable());
			tch.setGridBounds(gb);
		}

		// The state keeps a clone, not the shared tableProps object that setParagraphRange
		// replaces each paragraph, because isTableTap compares the stored TAP at the next row end.
		TAP newTap = (TAP) tableProps.clone();
		tch.setTap(newTap);
		convertCells(imageSrv, paraBound, textBound);

		return textBound;
	}

	/**
	 * <code>mergeColumnBounds</code> 각각의 경우의 수들을 모두 받아서 한개의 boundsVector data vector 에
	 * 넣고 정렬함
	 * 
	 * @param tbh
	 *            TableBuilderState Table builder
	 * @return Vector boundary vector
	 */
	private Vector mergeColumnBounds(TableBuilderState tbh) {
		if (tbh == null)
			return null;
		// Builds the sorted union of every row's cell bounds, with duplicates dropped, by
		// insertion. The scan position is reset per row but not per bound, so each row's bounds
		// must be ascending. Example: rows {0,100,300} and {0,200,300} give {0,100,300}, then 200
		// is inserted before 300, giving {0,100,200,300}.
		Vector bounds = new Vector();

		// insert the boundary information of all cases onto bounds vector
		// for every row index
		for (int k = 0; k < tbh.getBoundsCount(); k++) {
			Integer boundsArray[] = tbh.getBounds(k);
			int tempInteger, tempBounds, position;
			position = 0;
			for (int i = 0; i < boundsArray.length; i++) {
				tempInteger = boundsArray[i].intValue();
				for (; position < bounds.size(); position++) {
					tempBounds = ((Integer) bounds.elementAt(position)).intValue();
					if (tempInteger < tempBounds) {
						bounds.insertElementAt(new Integer(tempInteger), position);
						break;
					} else if (tempInteger == tempBounds) {
						break;
					}
				}
				// The bound exceeded every stored value, or the vector was empty, so it goes at
				// the end.
				if (position == bounds.size())
					bounds.addElement(new Integer(tempInteger));
			}
		}
		return bounds;
	}

	/**
	 * Adds a formatting annotation to the cell when the TAP carries a previous TAP and its
	 * property-revision-mark flag is set; the annotation's author and time data come from
	 * FlagUtil.fillAnnotation.
	 */
	private void applyCellAnnotation(WordDoc wordDoc, TAP tap, int index,
			TableCellProperties props, AnnotationManager am) {

		if (tap.getPropsRM() != null && tap.hasPropRMarkFlag()) {

			AnnotationProperties ap = new AnnotationProperties();
			FlagUtil.fillAnnotation(wordDoc, tap.getPropRMark(), ap, am);
			ap.setType("Word.Formatting");

			props.addAnnotation(ap);
		}
	}

	/**
	 * Adds up to three annotations to the row: an insertion and a deletion, taken from the current
	 * CHP's revision marks, and a formatting change taken from the TAP's previous TAP. Each one
	 * requires isRevision.
	 */
	private void applyRowAnnotations(WordDoc wordDoc, TAP tap,
			TableRowProperties props, boolean isRevision, AnnotationManager am) {
		CharacterProperties chp = wordDoc.getCHP();

		if (chp.isRMarkInserted() && isRevision) {
			AnnotationProperties ap = new AnnotationProperties();
			FlagUtil.fillAnnotation(wordDoc, chp.getRMark(), ap, am);
			ap.setType("Word.Insertion");
			props.addAnnotation(ap);
		}
		if (chp.isRMarkDeleted() && isRevision) {
			AnnotationProperties ap = new AnnotationProperties();
			FlagUtil.fillAnnotation(wordDoc, chp.getRMarkDel(), ap, am);
			ap.setType("Word.Deletion");
			props.addAnnotation(ap);
		}
		if (tap.getPropsRM() != null && tap.hasPropRMarkFlag() && isRevision) {

			// The old row properties come from running applyRowProperties on the previous TAP with
			// isRevision false. That recursion adds no annotations, because every branch here
			// requires isRevision.
			TAP prevTAP = tap.getPropsRM();
			if (prevTAP.isEmpty() == false) {
				// Whatever annotation props already reports, such as an insertion added just
				// above, is chained into the formatting annotation as its old annotation.
				AnnotationProperties existingAp = props.getAnnotation();

				AnnotationProperties ap = new AnnotationProperties();
				FlagUtil.fillAnnotation(wordDoc, tap.getPropRMark(), ap, am);

				TableRowProperties oldProps = new TableRowProperties();
				applyRowProperties(prevTAP, oldProps, false);

				if (oldProps != null && !oldProps.isEmpty()) {
					ap.setOldRowProperties(oldProps);
				}
				if (existingAp != null) {
					ap.setOldAnnotation(existingAp);
				}
				ap.setType("Word.Formatting");

				if (props instanceof TableRowProperties) {
					props.addAnnotation(ap);
				}
			}
		}
	}

	/**
	 * Loads the paragraph and table properties for this range and refreshes the cached PAP and
	 * TAP. convertTable reads both, so this must run first for each paragraph.
	 */
	private void setParagraphRange(CpRange paraBound, CpRange textBound) {
		wordDoc.setParaPropertiesFastsave(paraBound, textBound);
		paragraphProps = wordDoc.getPAP();
		tableProps = wordDoc.getTAP();
	}

	/**
	 * Fills the properties of cell index from the TAP: merges, preferred width, fitting, wrapping,
	 * vertical alignment, borders, shading and annotation. index must be within the TAP's cell,
	 * border and shading arrays.
	 */
	private void applyCellProperties(TAP tap, TableCellProperties props,
			int index, boolean isRevision) {

		if (tap.getCells() != null) {
			TableCell tc = tap.getCells()[index];

			// horizontal merge
			if (tc.isFirstMerged() && tc.isMerged()) {
				if (Assertions.enabled) {
					Assertions.check(true, "Invalid Value", true);
				}
				props.setHorizontalMerge(CellMerge.Restart);
			} else if (tc.isMerged()) {
				if (Assertions.enabled) {
					Assertions.check(true, "Invalid Value", true);
				}
				props.setHorizontalMerge(CellMerge.Continue);
			}

			// vertical merge: rotated and fitText hold the TC's fVertMerge and fVertRestart bits
			// (0x20, 0x40), which sprmTVertMerge sets
			if (tc.isRotated() && tc.isFitText()) {
				if (Assertions.enabled) {
					Assertions.check(true, "Invalid Value", true);
				}
				props.setVerticalMerge(CellMerge.Restart);
			} else if (tc.isRotated()) {
				if (Assertions.enabled) {
					Assertions.check(true, "Invalid Value", true);
				}
				props.setVerticalMerge(CellMerge.Continue);
			}

			Integer type = null;
			Integer cellwidth = null;

			// A nonzero width type means the cell carries its own width. Otherwise type 2 is used,
			// with the width taken as the gap between adjacent column centers, so centers
			// [0,1440,2880] give cell 1 a width of 1440.
			if (tc.getWidthType() != 0) {
				int type2 = tc.getWidthType();
				if (Assertions.enabled) {
					switch (type2) {
					case 0:
					case 1:
					case 2:
					case 3:
						break;

					default:
						Assertions.check(false, "tcW type값이 바르지 않음.", true);
						break;
					}
				}
				type = LangIdKeys.valueOf(type2);
				int cellWidth2 = tc.getCellWidth();

				if (Assertions.enabled) {
					Assertions.check(true, "cell 타입이 설정안됨.", true);

					if (type != null) {
						if (type2 == 1) {
							Assertions.check(cellWidth2 >= 0
									&& cellWidth2 <= 5000, "Invalid Value",
									true);
						}
						if (type2 == 2) {
							Assertions.check(cellWidth2 >= 0
									&& cellWidth2 <= 0x7bbe, "Invalid Value",
									true);
						}
					}
				}
				props.setWidth(cellWidth2);
				cellwidth = LangIdKeys.valueOf(cellWidth2);
			} else {
				if (Assertions.enabled) {
					switch (2) {
					case 0:
					case 1:
					case 2:
					case 3:
						break;

					default:
						Assertions.check(false, "tcW type값이 바르지 않음.", true);
						break;
					}
				}
				type = LangIdKeys.valueOf(2);
				int cwInTwips;

				cwInTwips = tap.getColumnCenters()[index + 1] - tap.getColumnCenters()[index];

				if (Assertions.enabled) {
					Assertions.check(true, "cell 타입이 설정안됨.", true);

					if (type != null) {
						Assertions.check(cwInTwips >= 0
								&& cwInTwips <= 0x7bbe, "Invalid Value",
								true);
					}
				}

				props.setWidth(cwInTwips);
				cellwidth = LangIdKeys.valueOf(cwInTwips);
			}

			// The preferred width is emitted as a LineStyle that pairs the converted width with
			// its type.
			if (cellwidth != null) {
				LineStyle cls = new LineStyle();
				cls.setWidth(cellwidth.intValue());

				if (type != null) {
					cls.setType(type.intValue());
				}
				props.setPreferredWidth(cls);
			}

			Boolean fitText = tc.isFitText();
			if (fitText != null) {
				props.setFitText(fitText.booleanValue());
			}

			Boolean noWrap = tc.isNoWrap();
			if (noWrap != null) {
				props.setNoWrap(noWrap.booleanValue());
			}

			short raw_val = tc.getVerticalAlign();
			if (DebugLog.enabled) {
				DebugLog.check(raw_val >= 0 && raw_val <= 3,
						"Invalid Value", true);
			}
			Integer alignment = LangIdKeys.valueOf(raw_val);
			if (alignment != null) {
				props.setVerticalAlignment(alignment.intValue());
			}
		}

		// When the column centers cover this index, their difference is written as the width
		// again. It takes precedence over the width set above, unless the converted value is 1.
		if (tap.getColumnCenters() != null && index >= 0 && tap.getColumnCenters().length > index + 1) {
			Integer containsIntItem = LangIdKeys
					.valueOf(tap.getColumnCenters()[index + 1] - tap.getColumnCenters()[index]);
			if (containsIntItem != null) {
				if (containsIntItem.intValue() != 1) {
					props.setWidth(containsIntItem.intValue());
				}
			}
		}

		/*
		 * Check if we have any border specifications.
		 */
		BorderSet[] borderDescriptors = tap.getCellBorders();
		// Border and shading arrays are indexed per cell, while TableCellBorderMapper applies its
		// own cell border from the whole TAP afterwards.
		if (borderDescriptors != null) {
			PropertyMapper.applyCellBorders(props, borderDescriptors[index], isRevision);
		}

		/* apply table cell shading */
		ShadingDescriptor[] sdArray = tap.getCellShadings();
		if (sdArray != null) {
			BorderApplier.applyCell(props, sdArray[index]);
		}
		/* apply table cell border */
		TableCellBorderMapper borderMapper = new TableCellBorderMapper(
				tap);
		borderMapper.applyCellBorder(props, index);

	
		applyCellAnnotation(wordDoc, tap, index, props, model
				.getAnnotationManager());
	}

	/**
	 * Fills table-level properties from the TAP: style, shading, band sizes, borders, alignment,
	 * overlap, width, justification, indent, cell spacing, look, layout, floating position and
	 * annotation. isRevision controls default borders and, through the recursion in
	 * applyTableAnnotations, annotations.
	 */
	private void applyTableProperties(TAP tap, TableProperties props,
			int baseIndex, boolean isRevision) {
		int pStyleId = -1;

		/*
		 * If table contains table style use it, else use the given base index
		 */
		if (tap.getStyleIndex() != null) {
			pStyleId = tap.getStyleIndex().intValue();
		} else {
			pStyleId = baseIndex;
		}

		// The style is resolved by name. No style id is set when the name is missing, when the
		// model has no mapping (-1), or when the pooled style is not of type 2.
		String styleId = wordDoc.getStyles().getStyleName(pStyleId);
		if (styleId != null) {
			pStyleId = wordDoc.changeSTDIdToWriteModelStyleId(styleId,
					2, model);

			if (pStyleId != -1) {
				Style style = model.getPropertiesPool().getStyle(
						pStyleId);

				/*
				 * only a table style is applied
				 */
				if ((style != null) && (style.getType() == 2)) {
					props.setStyleId(pStyleId);
				}
			}
		}

		// The result of hasAnyTableProps is used as the text-wrapping flag that the assertions and
		// the position code check.
		Boolean around = tap.hasAnyTableProps();

		ShadingDescriptor sdTableBand = tap.getShading();
		if (sdTableBand != null) {
			BorderApplier.applyTable(props, sdTableBand);
		}

		Integer hBand = null;
		if (tap.getStyleRowBandSize() != null) {
			hBand = LangIdKeys.valueOf(tap.getStyleRowBandSize());
			if (hBand != null) {
				props.setRowBandSize(hBand.intValue());
			}
		}
		Integer vBand = null;
		if (tap.getStyleColBandSize() != null) {
			vBand = LangIdKeys.valueOf(tap.getStyleColBandSize());
			if (vBand != null) {
				props.setColumnBandSize(vBand.intValue());
			}
		}

		TableCellBorderMapper borderMapper = new TableCellBorderMapper(
				tap);

		// The table border mapper runs before the explicit BorderSet below, and it receives the
		// styles' dirty flag.
		borderMapper.applyTableBorder(props, wordDoc.getStyles().isDirty());

		/* apply borderInfo */
		BorderSet bdArray = tap.getBorderTable();
		// Without explicit table borders, default borders are applied only when isRevision is
		// true.
		if (bdArray != null) {
			PropertyMapper.applyTableBorders(props, bdArray);
		} else {
			if (isRevision) {
				PropertyMapper.applyDefaultTableBorders(props);
			}
		}

		Integer alignment = null;
		if (tap.getJustification() != null) 
		{
			if ((tap.hasAnyTableProps())) 
			{
				alignment = LangIdKeys.valueOf(tap.getJustification());

				/* check attribute */
				if (Assertions.enabled) 
				{
					Assertions.check(alignment.intValue() == 0 || alignment.intValue() == 1, "Invalid Value", true);

					if (around != null) 
					{						
						Assertions.report(around.booleanValue(),	"text wrapping이 around일 때만 설정 가능");
					}
					Assertions.check(around != null,"tblTextwrapping이 설정 안됨.", true);
				}

				if (alignment != null) 
				{
					props.setAlignment(alignment.intValue());
				}
			}
		}

		if (tap.getAllowOverlap() != null) {
			Boolean allowOverlap = tap.getAllowOverlap() != 0;
			if (allowOverlap != null) {
				props.setAllowOverlap(allowOverlap.booleanValue());
			}
		}

		applyTableWidth(tap, props);

		// Justification is copied whenever present, while the alignment above also requires
		// hasAnyTableProps.
		if (tap.getJustification() != null) {
			alignment = LangIdKeys.valueOf(tap.getJustification());
			if (alignment != null) {
				props.setJustification(alignment.intValue());
			}
		}

		applyTableIndent(tap, props);
		applyTableJustification(tap, props, around);

		// The look value is range-checked as unsigned 32-bit and stored as int, so values of
		// 0x80000000L or more become negative; 0x80000000L becomes -2147483648.
		if (tap.getTableLook() != null) {
			long look = tap.getTableLook().value;
			if (Assertions.enabled) {
				Assertions.check((look >= 0) && (look <= 0xffffffffL),
						"Invalid Value", true);
			}
			Long containsLongItem = new Long(look);
			if (containsLongItem != null) {
				props.setLook(containsLongItem.intValue());
			}
			props.setLook((int) look);
		}

		int layout = tap.getTableLayoutValue();
		if (Assertions.enabled) {
			Assertions.check(layout == 0
					|| layout == 1, "Invalid Value",
					true);
		}
		Integer flayout = LangIdKeys.valueOf(layout);
		if (flayout != null) {
			props.setLayout(flayout.intValue());
		}
	
		// Annotations come last. applyTableAnnotations runs this method again on the previous TAP
		// with base index -1 and isRevision false.
		applyTablePositionProperties(tap, props, around, model);

		applyTableAnnotations(tap, props);

	}

	/**
	 * Applies the table indent.
	 * 
	 * @param tap
	 *            TAP
	 * @param props
	 *            TableProperties
	 * @param around
	 *            Boolean
	 */
	private void applyTableJustification(TAP tap, TableProperties props,
			Boolean around) {
		// Despite the Javadoc, this sets the table indent. A nonzero indent type supplies both
		// type and width. Otherwise type 2 is used with the first column center plus
		// getGapHalfOrZero, so center -108 and gap 108 give 0 before conversion. With neither
		// source, no indent is set.
		Integer lineType = null;
		Integer ltHorizontalSpace = null;
		Integer align = null;

		if (tap.getIndentType() != null && tap.getIndentType().intValue() != 0) {
			lineType = tap.getIndentType();
			ltHorizontalSpace = tap.getIndentWidth().intValue();
		} else if (tap.getColumnCenters() != null) {
			lineType = new Integer(2);
			ltHorizontalSpace = new Integer(tap.getColumnCenters()[0] + tap.getGapHalfOrZero());
		}

		if (Assertions.enabled) {
			Assertions.check((around != null),
					"Text Wrapping이 먼저 설정되어야 합니다.", true);
			if (around != null) {
				Assertions.check(!around.booleanValue(),
						"Text Wrapping이 around일 때는 설정 불가", true);
			}
			Assertions.check(props.isDefined(5),
					"JC(정렬)값이 먼저 설정되어야 합니다.", true);

			if (props.isDefined(5)) {
				Assertions.check(props.getJustification() == 0,
						"왼쪽 정렬일 때만 설정 가능.", true);
			}

			Assertions.check((lineType != null),			"type이 설정되지 않았습니다.",true);
			if (lineType != null) {
				Assertions.check(lineType.intValue() != 3,"type이 auto일 때는 이 값을 설정할 수 없습니다.", true);
				Assertions.check((lineType.intValue() == 3)|| (lineType.intValue() == 2),"Invalid Value", true);
			}
			
			if (ltHorizontalSpace != null) {
				Assertions.check((ltHorizontalSpace.intValue() >= -21597)
						&& (ltHorizontalSpace.intValue() <= 21597),
						"Invalid Value", true);
			}
		}

		if (lineType != null) {
			int type = LangIdKeys.valueOf(lineType.intValue());

			// Types 1 and 2 keep the horizontal space, and any other type forces the indent width
			// to 0.
			switch (type) {
			case 1:
			case 2:
				align = (ltHorizontalSpace != null) ? LangIdKeys.valueOf(ltHorizontalSpace.intValue()) : new Integer(
						0);

				break;

			default:
				align = new Integer(0);
				break;
			}
			props.setIndent(new LineStyle(align.intValue(), type));
		}
	}

	/**
	 * Applies the floating table position.
	 * 
	 * @param tap
	 *            TAP
	 * @param tableProperties
	 *            TableProperties
	 * @param around
	 *            Boolean
	 * @param model
	 *            BaseWriteModel
	 */
	private void applyTablePositionProperties(TAP tap,
			TableProperties tableProperties, Boolean around,
			BaseWriteModel model) {
		// Position values are read only when hasAnyTableProps is true. The positioning object is
		// created lazily, so the table gets a positioning id only if at least one value was
		// produced.
		if (tap.hasAnyTableProps()) {
			TablePositioningProperties tablePositioningProperties = null;
			Integer re;
			if (tap.getLeftFromText() != null) {
				int leftFromText = tap.getLeftFromText();
				if (Assertions.enabled) {
					if (around != null) {
						Assertions.check(around.booleanValue(),
								"Text Wrapping이 none일 때는 설정 불가", true);
					} else {
						Assertions.check(false,
								"Text Wrapping이 먼저 설정되어야 합니다.", true);
					}
					Assertions.check((leftFromText >= 0)
							&& (leftFromText <= 0x7bbe), "Invalid Value", true);
				}
				re = LangIdKeys.valueOf(leftFromText);
				if (re != null) {
					if (tablePositioningProperties == null)
						tablePositioningProperties = new TablePositioningProperties();
					tablePositioningProperties.setLeftFromText(re.intValue());
				}
			}
			if (tap.getRightFromText() != null) {
				int rightFromText = tap.getRightFromText();
				if (Assertions.enabled) {
					if (around != null) {
						Assertions.check(around.booleanValue(),
								"Text Wrapping이 none일 때는 설정 불가", true);
					} else {
						Assertions.check(false,
								"Text Wrapping이 먼저 설정되어야 합니다.", true);
					}
					Assertions.check((rightFromText >= 0)
							&& (rightFromText <= 0x7bbe), "Invalid Value", true);
				}
				re = LangIdKeys.valueOf(rightFromText);
				if (re != null) {
					if (tablePositioningProperties == null)
						tablePositioningProperties = new TablePositioningProperties();
					tablePositioningProperties.setRightFromText(re.intValue());
				}
			}
			if (tap.getTopFromText() != null) {
				int topFromText = tap.getTopFromText();
				if (Assertions.enabled) {
					if (around != null) {
						Assertions.check(around.booleanValue(),
								"Text Wrapping이 none일 때는 설정 불가", true);
					} else {
						Assertions.check(false,
								"Text Wrapping이 먼저 설정되어야 합니다.", true);
					}
					Assertions.check((topFromText >= 0)
							&& (topFromText <= 0x7bbe), "Invalid Value", true);
				}
				re = LangIdKeys.valueOf(topFromText);
				if (re != null) {
					if (tablePositioningProperties == null)
						tablePositioningProperties = new TablePositioningProperties();
					tablePositioningProperties.setTopFromText(re.intValue());
				}
			}
			if (tap.getBottomFromText() != null) {
				int bottomFromText = tap.getBottomFromText();
				if (Assertions.enabled) {
					if (around != null) {
						Assertions.check(around.booleanValue(),
								"Text Wrapping이 none일 때는 설정 불가", true);
					} else {
						Assertions.check(false,
								"Text Wrapping이 먼저 설정되어야 합니다.", true);
					}
					Assertions.check((bottomFromText >= 0)
							&& (bottomFromText <= 0x7bbe), "Invalid Value",
							true);
				}
				re = LangIdKeys.valueOf(bottomFromText);
				if (re != null) {
					if (tablePositioningProperties == null)
						tablePositioningProperties = new TablePositioningProperties();
					tablePositioningProperties.setBottomFromText(re.intValue());
				}
			}

			if (tap.getPositionRelativeTo() != null) {
				if (tablePositioningProperties == null)
					tablePositioningProperties = new TablePositioningProperties();
				applyTextWrapFlags(tap, around, tablePositioningProperties);
			}

			if (tap.getPositionHorz() != null) {
				if (tablePositioningProperties == null)
					tablePositioningProperties = new TablePositioningProperties();
				applyHorizontalPosition(tap, around,
						tablePositioningProperties);
			}

			if (tap.getPositionVert() != null) {
				if (tablePositioningProperties == null)
					tablePositioningProperties = new TablePositioningProperties();
				applyVerticalPosition(tap, around, tablePositioningProperties);
			}

			// The positioning properties are pooled, and the table stores only the returned id.
			if (tablePositioningProperties != null) {
				tableProperties.setPositioningId(model.getPropertiesPool().addPositioningProperties(
						tablePositioningProperties));
			}
		}
	}

	/**
	 * Fills row properties from the TAP: height, widths before and after, cant-split, header flag,
	 * cell spacing and revision annotations.
	 */
	private void applyRowProperties(TAP tap, TableRowProperties props,
			boolean isRevision) {
		if (tap.getRowHeight() != null) {
			Integer heightRule;
			Integer heightValue;

			// A non-negative height gets rule 0 with that value, and a negative one gets rule 1
			// with its magnitude: -300 gives rule 1 and height 300. A height of 0 sets only the
			// rule, because the height is written only when it is positive.
			if (tap.getRowHeight().intValue() >= 0) {
				heightRule = LangIdKeys.valueOf(0);

				int minHeight = tap.getRowHeight();

				if (Assertions.enabled) {
					Assertions.check((minHeight >= 0) && (minHeight <= 0x7bbe),
							"Invalid Value", true);
				}
				heightValue = LangIdKeys.valueOf(minHeight);
			} else {
				heightRule = LangIdKeys.valueOf(1);

				int exHeight = -tap.getRowHeight().intValue();
				if (Assertions.enabled) {
					Assertions.check((exHeight >= 0) && (exHeight <= 0x7bbe),
							"Invalid Value", true);
				}
				heightValue = LangIdKeys.valueOf(exHeight);
			}

			if (heightRule != null || heightValue != null) {
				TrHeight trHeight = new TrHeight();
				if (heightRule != null) {
					trHeight.setRule(heightRule.intValue());
				}
				if (heightValue != null && heightValue.intValue() > 0) {
					trHeight.setHeight(heightValue.intValue());
				}
				props.setHeight(trHeight);
			}
		}

		// Width-before and width-after types are checked against 0..3 by sectionName only when
		// assertions are enabled; the values are used as they are.
		if (tap.getWBefore() != null) {
			int lineStyleType = tap.getWBeforeType();
			if (Assertions.enabled) {
				Assertions.check(sectionName(lineStyleType),
						"Invalid table width property's type...", true);
			}
			Integer lineStyle = new Integer(lineStyleType);
			Integer value = tap.getWBefore();
			props.setWidthBefore(new LineStyle(value.intValue(), lineStyle.intValue()));
		}

		if (tap.getWAfter() != null) {
			int lineStyleType = tap.getWAfterType();
			if (Assertions.enabled) {
				Assertions.check(sectionName(lineStyleType),
						"Invalid table width property's type...", true);
			}
			Integer lineStyle = new Integer(lineStyleType);
			Integer value = tap.getWAfter();
			props.setWidthAfter(new LineStyle(value.intValue(), lineStyle.intValue()));
		}

		// Any nonzero cant-split value means the row cannot split.
		if (tap.getCantSplit() != null) {
			Boolean cantSplit = tap.getCantSplit() != 0;
			if (cantSplit != null) {
				props.setCantSplit(cantSplit.booleanValue());
			}
		}

		if (tap.getTableHeader() != null) {
			Boolean repeatingRow = tap.isRowHeader();
			if (repeatingRow != null) {
				props.setHeader(repeatingRow.booleanValue());
			}
		}

		applyRowSpacing(tap, props);
		applyRowAnnotations(wordDoc, tap, props, isRevision, model
				.getAnnotationManager());
	}

	/**
	 * Reads anchor bits from the checked positioning value. Bit 0x10 gives horizontal anchor 3,
	 * and otherwise bit 0x20 gives 1. Bit 0x40 gives vertical anchor 2, and otherwise bit 0x80
	 * gives 3. For example, 0x50 yields horizontal 3 and vertical 2.
	 */
	private void applyTextWrapFlags(TAP tap, Boolean around,
			TablePositioningProperties tpp) {
		int dropCap = tap.getCheckedPositionRelativeTo();

		if ((dropCap & 0x10) >> 4 == 1) {
			if (Assertions.enabled) {
				if (around != null) {
					Assertions.check(around.booleanValue(),
							"Text Wrapping이 none일 때는 설정 불가", true);
				} else {
					Assertions.check(false,
							"Text Wrapping이 먼저 설정되어야 합니다.", true);
				}
				Assertions.check(true, "Invalid Value", true);
			}
			Integer re = LangIdKeys.valueOf(3);
			if (re != null) {
				if (tpp == null)
					tpp = new TablePositioningProperties();
				tpp.setHorizontalAnchor(re);
			}
		} else if ((dropCap & 0x20) >> 5 == 1) {
			if (Assertions.enabled) {
				if (around != null) {
					Assertions.check(around.booleanValue(),
							"Text Wrapping이 none일 때는 설정 불가", true);
				} else {
					Assertions.check(false,
							"Text Wrapping이 먼저 설정되어야 합니다.", true);
				}
				Assertions.check(true, "Invalid Value", true);
			}
			Integer re = LangIdKeys.valueOf(1);
			if (re != null) {
				if (tpp == null)
					tpp = new TablePositioningProperties();
				tpp.setHorizontalAnchor(re);
			}
		}

		if ((dropCap & 0x40) >> 6 == 1) {
			if (Assertions.enabled) {
				if (around != null) {
					Assertions.check(around.booleanValue() == true,
							"Text Wrapping이 none일 때는 설정 불가", true);
				} else {
					Assertions.check(false,
							"Text Wrapping이 먼저 설정되어야 합니다.", true);
				}
				Assertions.check(true, "Invalid Value", true);
			}
			Integer re = LangIdKeys.valueOf(2);
			if (re != null) {
				if (tpp == null)
					tpp = new TablePositioningProperties();
				tpp.setVerticalAnchor(re);
			}
		} else if ((dropCap & 0x80) >> 7 == 1) {
			if (Assertions.enabled) {
				if (around != null) {
					Assertions.check(around.booleanValue() == true,
							"Text Wrapping이 none일 때는 설정 불가", true);
				} else {
					Assertions.check(false,
							"Text Wrapping이 먼저 설정되어야 합니다.", true);
				}
				Assertions.check(true, "Invalid Value", true);
			}
			Integer re = LangIdKeys.valueOf(3);
			if (re != null) {
				if (tpp == null)
					tpp = new TablePositioningProperties();
				tpp.setVerticalAnchor(re);
			}
		}
	}

	/**
	 * Starts a nested table by pushing a state rooted at the current cell of the top state;
	 * convertTable calls it once per level of added depth.
	 */
	private void startNewRow(TableBuilderStack imageSrv) {
		TableBuilderState tch = imageSrv.getCurrent();

		CompositeElement cell = tch.getCell();
		tch = new TableBuilderState(cell);
		imageSrv.push(tch);

	}


	/**
	 * Pops the innermost state and attaches its finished rows to table, or, when table is null, to
	 * the current cell of the state now on top. When the first bounds row has more than one entry,
	 * the merged bounds become the grid, one column per gap: {0,100,200,300} gives grid
	 * {100,100,100}. Each child j of the element from getTableAt(i) is then fitted with bounds row
	 * j.
	 */
	private void applyColumnSpans(TableBuilderStack imageSrv, ModelElement table) {
		TableBuilderState tch = imageSrv.pop();
		CompositeElement mCRow, mCCell;
		PropertiesPool pPool;

		if (table == null)
			table = imageSrv.getCurrent().getCell();
		pPool = table.getPropertiesPool();

		Vector columnBounds = null;

		for (int i = 0; i < tch.getTableCount(); i++) {
			mCRow = tch.getTableAt(i);
			TableProperties tProp = pPool
					.getTableProperties(mCRow.getPropertiesIndex());

			Integer[] boundsArray = tch.getBounds(0);
			if (boundsArray != null && boundsArray.length > 1) {
				columnBounds = mergeColumnBounds(tch);

				int beforePos = ((Integer) columnBounds.get(0)).intValue();
				// create Column Grid Array
				int[] columnGrid = new int[columnBounds.size() - 1];
				for (int k = 1, j = 0, size = columnBounds.size(); k < size; k++, j++) {
					int afterPos = ((Integer) columnBounds.elementAt(k))
							.intValue();
					columnGrid[j] = afterPos - beforePos;
					beforePos = afterPos;
				}

				tProp.setGrid(new TableGrid(columnGrid));
			}

			int colSz = tch.getBoundsCount();
			for (int j = 0; j < colSz; j++) {
				Integer[] bound = tch.getBounds(j);
				mCCell = (CompositeElement) mCRow.getChild(j);

				// columnBounds stays null when the first bounds row has one entry or fewer, and
				// then no spans are computed.
				if (columnBounds != null) {
					applyCellSpans(mCCell, columnBounds, bound, pPool);
				}
			}
			// empty elements are not added

			if (mCRow.getChildCount() > 0) {
				table.addChild((ModelElement) mCRow);
			}
		}
	}

	/**
	 * Fits the row and its cells onto the merged column grid.
	 *
	 * @param mCRow
	 * @param columnBounds
	 * @param beginBounds
	 * @param pPool
	 */
	private void applyCellSpans(CompositeElement mCRow, Vector columnBounds,
			Integer[] beginBounds, PropertiesPool pPool) {
		int boundsSize = beginBounds.length;

		// The pooled row properties are cloned and edited, then added back to the pool at the end.
		// The row's index is replaced only when the pool returns a different one.
		int i = mCRow.getPropertiesIndex();
		TableRowProperties trParam = pPool
				.getRowProperties(i).clone();
		LineStyle widthBefore = trParam.getWidthBefore();

		// j becomes the grid column where the first cell of the row starts
		int j;
		rowStart: {
			// With an existing nonzero width before, the offset is compared with each grid line's
			// distance from the first line. Type-2 cell spacing adds three times its width to the
			// offset. An exact match gives gridBefore j; otherwise the nearer of j-1 and j wins.
			// With grid {0,100,250}, offset 120 gives 1, because 20 < 130, and offset 180 gives 2,
			// because 80 is not less than 70.
			if (trParam != null && widthBefore != null && widthBefore.getWidth() != 0) {
				// the row already has a width before: snap it to the nearest grid column
				int beforeValue = widthBefore.getWidth();
				LineStyle spacing = trParam.getCellSpacing();
				int cellBoundsStart = beforeValue
						+ (spacing != null && Integer.valueOf(spacing.getType()) != null
								&& spacing.getType() == 2 ? spacing.getWidth() * 3 : 0);
				for (j = 0; j < columnBounds.size(); j++) {
					int rowSpanInTwips = ((Integer) columnBounds.elementAt(j)).intValue()
							- ((Integer) columnBounds.elementAt(0)).intValue();
					if (cellBoundsStart == rowSpanInTwips) {
						trParam.setGridBefore(j);
						break rowStart;
					}
					if (cellBoundsStart < rowSpanInTwips) {
						if (j - 1 < 0) {
							((Integer) columnBounds.elementAt(0)).intValue();
						} else if (cellBoundsStart
								- (((Integer) columnBounds.elementAt(j - 1)).intValue()
										- ((Integer) columnBounds.elementAt(0)).intValue()) < rowSpanInTwips
								- cellBoundsStart) {
							j--;
						}
						trParam.setGridBefore(j);
						break rowStart;
					}
				}
			} else {
				// the row starts on the grid column of its first cell bound
				int cellBoundsStart = beginBounds[0].intValue();
				int rowGridSpan = 0;
				j = 0;
				while (j < columnBounds.size()) {
					int rowSpanInTwips = ((Integer) columnBounds.elementAt(j))
							.intValue();
					if (cellBoundsStart <= rowSpanInTwips) {
						if (rowGridSpan != 0) {
							trParam.setGridBefore(rowGridSpan);
							int rowGridBeforeValue = ((Integer) columnBounds.elementAt(rowGridSpan))
									.intValue()
									- ((Integer) columnBounds.elementAt(0)).intValue();
							trParam.setWidthBefore(new LineStyle(rowGridBeforeValue, 2));
						}
						break rowStart;
					}
					if (cellBoundsStart > rowSpanInTwips) {
						rowGridSpan++;
						j++;
					}
				}
			}
			// This line runs only when no break fired. break rowStart skips it, so j keeps the
			// grid index where the row starts.
			j = 0;
		}

		if (boundsSize < mCRow.getChildCount()) {
			int remaining = mCRow.getChildCount() + 1 - boundsSize;
			int c = 0;
			while (remaining > 0 && c < mCRow.getChildCount()) {
				if (pPool.getCellProperties(mCRow.getChild(c++).getPropertiesIndex()).getHorizontalMerge() == null) {
					remaining--;
				}
			}
		}

		// apply the grid span of each cell
		for (int m = 0; m < mCRow.getChildCount() - 1; m++) {
			CompositeElement mCCell = (CompositeElement) mCRow.getChild(m);
			int afterBoundsValue = beginBounds[m + 1].intValue();
			int k = j;

			while (true) {
				if (k >= columnBounds.size()) {
					k = j;
					break;
				}
				TableCellProperties tcPropertyTmp = pPool
						.getCellProperties(mCCell.getPropertiesIndex()).clone();
				int beforeBoundsValue = ((Integer) (columnBounds.elementAt(k)))
						.intValue();
				if ((tcPropertyTmp == null)
						|| (afterBoundsValue != beforeBoundsValue)) {
					k++;
					continue;
				}
				if (k - j != 1) {
					tcPropertyTmp.setGridSpan(k - j);

					mCCell.setPropertiesIndex(pPool
							.addCellProperties(tcPropertyTmp));

					if (tcPropertyTmp.getHorizontalMerge() != null) {
						tcPropertyTmp.setGridSpan(k - j);
					}
				}
				break;
			}

			j = k;
		}

		// Without a width after, this counts grid lines right of the last bound. With grid
		// {0,100,200,300} and last bound 200, gridAfter is 1 and width after is 300 - 200 = 100.
		// With a width after already set, gridAfter is the number of columns left after j.
		if (trParam == null || trParam.getWidthAfter() == null) {
			int afterBoundsValue = beginBounds[boundsSize - 1].intValue();
			int scNum = 0;
			int k = columnBounds.size() - 1;

			while (k >= 0) {
				int beforeBoundsValue = ((Integer) (columnBounds.elementAt(k)))
						.intValue();
				if (afterBoundsValue >= beforeBoundsValue) {
					if (scNum != 0) {
						trParam.setGridAfter(scNum);

						int rowGridAfterValue = ((Integer) columnBounds
								.elementAt(columnBounds.size() - 1)).intValue()
								- ((Integer) columnBounds.elementAt(k)).intValue();
						trParam
								.setWidthAfter(new LineStyle(
										rowGridAfterValue,
										2));
					}
					break;
				}
				if (afterBoundsValue < beforeBoundsValue) {
					scNum++;
					k--;
				}
			}
		} else {
			trParam.setGridAfter(columnBounds.size() - 1 - j);
		}

		int newIndex = pPool.addRowProperties(trParam);
		if (newIndex != i) {
			mCRow.setPropertiesIndex(newIndex);
		}

	}

	/**
	 * Adds a paragraph holding one run with effect 5 whose text is the row mark; appendCell uses
	 * it to fill the row-end cell.
	 */
	private void appendRowEnd(ModelElement elem) {
		CompositeElement mParent2 = elem.getTextModel().createElement(
				DocumentConstants.PARAGRAPH, elem);
		elem.addChild((ModelElement) mParent2);

		Run mStartRun = elem.getTextModel().createRun(
				DocumentConstants.RUN, mParent2);
		RunProperties mPropertyParam = new RunProperties();
		mPropertyParam.setEffect(5);
		mStartRun.setPropertiesIndex(mStartRun.getPropertiesPool().addRunProperties(mPropertyParam));
		appendText(mParent2, mStartRun, TextConstants.ROW_MARK);
	}

	private void appendText(ModelElement elem, Run mStartRun, String text) {
		try {
			// The run covers exactly the appended text: with model length 40 and one character
			// appended, the run is set to start 40 and end 41. On ModelException the trace is
			// printed and the run is not added.
			int beforeStartPos = mStartRun.getTextModel().getLength();
			mStartRun.getTextModel().append(text);

			int afterStartPos = beforeStartPos + text.length();

			mStartRun.setStart(beforeStartPos);
			mStartRun.setEnd(afterStartPos);

			elem.addRun(mStartRun);
		} catch (ModelException me) {
			me.printStackTrace();
		}
	}

	/**
	 * Adds a cell with fresh cell properties, flagged as the row end when asked, and fills it with
	 * a row-mark paragraph.
	 */
	private void appendCell(ModelElement elem, boolean addRowEnd) {

		CompositeElement mParent = elem.getTextModel().createElement(
				DocumentConstants.TABLE_CELL, elem);
		elem.addChild((ModelElement) mParent);

		TableCellProperties cellProps = new TableCellProperties();
		if (addRowEnd) {
			cellProps.setRowEnd(true);
		}

		mParent.setPropertiesIndex(elem.getPropertiesPool().addCellProperties(cellProps));
		appendRowEnd(mParent);
	}

	/**
	 * Accepts width types 0 to 3; it is called only inside assertion checks.
	 */
	private boolean sectionName(int type) {
		boolean result = true;
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
			result = true;
			break;
		default:
			result = false;
		}

		return result;
	}

	/**
	 * True when the given TAP exists, the current paragraph is in a table, and the current TAP
	 * reports the same position; convertTable treats false as the start of another table.
	 */
	private boolean isTableTap(TAP t) {
		return ((t != null) && (paragraphProps.getFInTable() != null) && tableProps.hasSamePosition(t));
	}

	/**
	 * Walks paragraphs from paraBound with one builder stack rooted at elem. Each step advances
	 * paraBound to the previous textBound and fetches the next paragraph bound with normal
	 * properties. It returns the bound of the first paragraph outside the table, or the last bound
	 * reached.
	 */
	private CpRange convertRange(ModelElement elem, CpRange paraBound,
			CpRange textBound, CpRange paradocumentBound) {
		TableBuilderStack imageSrv = new TableBuilderStack(elem);
		CpRange newPara;

		while (hasMoreText(paraBound, textBound, paradocumentBound)) {
			setParagraphRange(paraBound, textBound);

			newPara = convertTable(imageSrv, paraBound, textBound);

			if (newPara == null) {
				// the table ends before this paragraph
				applyColumnSpans(imageSrv, elem);
				return paraBound;
			}

			paraBound = textBound;
			textBound = wordDoc
					.getParagraphBoundTextAndSetNormalProperties(
							paraBound, paradocumentBound);
		}

		// the document ends with the table
		if (paradocumentBound.getFc() == paraBound.getFc()) {
			applyColumnSpans(imageSrv, elem);
		}

		return paraBound;
	}

	/**
	 * Sets the absolute horizontal position of a floating table; applyHorizontalPosition uses it
	 * for values that are not one of its alignment codes.
	 */
	public void applyLeftOffset(int leftOffset, Boolean around,
			TablePositioningProperties tpp) {
		if (Assertions.enabled) {
			if (around != null) {
				Assertions.check(around.booleanValue(),
						"Text Wrapping이 none일 때는 설정 불가", true);
			} else {
				Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.",
						true);
			}
			Assertions.check((leftOffset >= -31678)
					&& (leftOffset <= 31678), "Invalid Value", true);
			Assertions.check(!tpp.isDefined(2),
					"tblpPr_tblpX가 설정되어 있음, 동시 설정 불가", true);
		}

		Integer re = LangIdKeys.valueOf(leftOffset);
		if (re != null) {
			if (tpp == null)
				tpp = new TablePositioningProperties();
			tpp.setX(re);
		}
	}

	/**
	 * Public entry points that apply cell, table or row properties with the converter's current
	 * active flag and, for tables, its base style index.
	 */
	public void fillCellProperties(TAP arap, TableCellProperties props,
			int i) {

		applyCellProperties(arap, props, i, active);
	}

	public void fillTableProperties(TAP arap, TableProperties props) {

		applyTableProperties(arap, props, baseIndex, active);
	}

	public void fillRowProperties(TAP arap, TableRowProperties props) {
		applyRowProperties(arap, props, active);
	}

	public void convert(ModelElement elem, CpRange paraBound,
			CpRange textBound, CpRange paradocumentBound) {
		// Set before conversion so that every property applied during this pass includes revision
		// annotations and default table borders.
		active = true;

		/* 초기화 부분.. PAP의 BaseProperties 부분. */
		if (paragraphProps.getIstd() != null) {
			baseIndex = paragraphProps.getIstd().intValue();
		}

		result = convertRange(elem, paraBound, textBound, paradocumentBound);

	}

	/**
	 * Null until convert has run.
	 */
	public CpRange getResult() {
		return result;
	}

	/**
	 * A spacing code of 3 sets the type only, so no cell spacing is written, because the value
	 * stays null. Any other code is doubled before conversion and written with type 2, so 10
	 * becomes 20.
	 */
	private void applyRowSpacing(TAP tap, TableRowProperties props) {
		if (tap.getCellSpacing() != null) {
			Integer spacing = null;
			Integer spacingType = null;

			if (tap.getCellSpacing()[0][0] == 3) {
				spacingType = LangIdKeys.valueOf(3);
			} else {
				spacingType = LangIdKeys.valueOf(2);
				int spacingTemp = 2 * tap.getCellSpacing()[0][0];
				spacing = LangIdKeys.valueOf(spacingTemp);
			}

			if (spacing != null && spacingType != null) {
				props.setCellSpacing(new LineStyle(spacing.intValue(),
						spacingType.intValue()));
			}
		}
	}

	private void applyHorizontalPosition(TAP tap, Boolean around,
			TablePositioningProperties tpp) {
		int horzAlign = tap.getPositionHorz();

		// The codes -16, -12, -8 and -4 map to horizontal alignments 4, 3, 2 and 1. Any other
		// value is taken as an absolute X offset, so -8 gives alignment 2 and 720 gives X 720.
		switch (horzAlign) {
		case -16:
			applyHorizontalOffset(4, around, tpp);
			break;

		case -12:
			applyHorizontalOffset(3, around, tpp);
			break;

		case -8:
			applyHorizontalOffset(2, around, tpp);
			break;

		case -4:
			applyHorizontalOffset(1, around, tpp);
			break;

		default:
			applyLeftOffset(horzAlign, around, tpp);

		}
	}

	private void applyTableWidth(TAP tap, TableProperties props) {
		// An explicit width keeps its type, while type 3 forces the width to 0. Without an
		// explicit width, a TAP with column centers and a cell count gets preferred width 0 of
		// type 3.
		if (tap.getWidth() != null) {
			int widthType = tap.getWidthType();
			if (Assertions.enabled) {
				switch (widthType) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				default:
					Assertions.check(false, "Invalid Value", true);
					break;
				}
			}
			Integer type = LangIdKeys.valueOf(widthType);
			double width = tap.getWidth().intValue();

			if (Assertions.enabled) {
				Assertions.check((type != null),
						"type이 설정되지 않았습니다.", true);
				if (type != null && type.intValue() == 2) {
					Assertions.check((width >= 0)
							&& (width <= 31678),
							"Invalid Value", true);
				} else if ((type != null)
						&& (type.intValue() == 1)) {
					Assertions.check((width >= 0)
							&& (width <= 5000),
							"Invalid Value", true);
				}
			}
			Double tableWidth = new Double(width);
			if (type != null) {
				LineStyle tableWidthLineStyle = new LineStyle();
				switch (type.intValue()) {
				case 1:
				case 2:
					if (Assertions.enabled) {
						Assertions.check((tableWidth != null),
								"테이블 너비값이 설정되지 않았습니다.", true);
					}
					tableWidthLineStyle.setWidth(tableWidth.intValue());
					break;
				case 3:
					tableWidthLineStyle.setWidth(0);
					break;

				default:
					if (Assertions.enabled) {
						Assertions.check(false,
								"타입이 잘못 되었습니다." + type, true);
					}
					break;
				}

				tableWidthLineStyle.setType(type.intValue());
				props.setPreferredWidth(tableWidthLineStyle);
			}
		} else if ((tap.getColumnCenters() != null) && tap.getCellCount() != null)
		{
			if (Assertions.enabled) {
				switch (3) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				default:
					Assertions.check(false, "Invalid Value", true);
					break;
				}
			}
			Integer type = LangIdKeys.valueOf(3);
			if (type != null) {
				LineStyle tableWidthLineStyle = new LineStyle();
				tableWidthLineStyle.setWidth(0);
				tableWidthLineStyle.setType(type.intValue());
				props.setPreferredWidth(tableWidthLineStyle);
			}
		}
	}

	private void applyVerticalPosition(TAP tap, Boolean around,
			TablePositioningProperties tpp) {
		int vertAlign = tap.getPositionVert();

		// The codes -20 to -4, in steps of 4, map to vertical alignments 5 down to 1, and any
		// other value becomes the Y offset.
		switch (vertAlign) {
		case -20:
			applyVerticalOffset(5, around, tpp);
			break;

		case -16:
			applyVerticalOffset(4, around, tpp);
			break;

		case -12:
			applyVerticalOffset(3, around, tpp);
			break;

		case -8:
			applyVerticalOffset(2, around, tpp);
			break;

		case -4:
			applyVerticalOffset(1, around, tpp);
			break;

		default:
			applyOffsetY(vertAlign, around, tpp);

		}
	}

	/**
	 * Closes the current cell with this paragraph. A fresh cell is created when the stored cell is
	 * not under the current row. Pending annotations at the paragraph start are inserted first. A
	 * paragraph whose first character has code 7 goes through convertSectionRange, and any other
	 * goes through convertParagraph. The cell is then attached to the row, recorded in the state,
	 * and replaced by a new empty cell.
	 */
	private void convertParagraph(TableBuilderStack imageSrv, CpRange paraBound,
			CpRange textBound) {
        CompositeElement mParent, mRowParent, mParent2;
        ModelElement mTableParent;
        TextModel textModel;

		TableBuilderState tch = imageSrv.getCurrent();
		mRowParent = tch.getRow();
		mTableParent = tch.getTable().getParent();
		textModel = mTableParent.getTextModel();
		mParent = tch.getCell();

		if (mParent.getParent() != mRowParent) {
			mParent = textModel.createElement(
			        DocumentConstants.TABLE_CELL, mRowParent);
		}

		applyAnnotations2(mParent, paraBound.getCp(), wordDoc);

		if (wordDoc.getSingleText(paraBound) == '\007') {
			mParent2 = textModel.createElement(
			        DocumentConstants.PARAGRAPH, mParent);
		
			DocToWriteConverter.convertSectionRange(this.wordDoc,
			                    textModel.getContext(), mParent2, paraBound, textBound);
			mParent.addChild((ModelElement) mParent2);
		}
		else {
			mParent2 = textModel.createElement(
			        DocumentConstants.PARAGRAPH, mParent);
			DocToWriteConverter.convertParagraph(this.wordDoc,
			                    textModel.getContext(), annotationState,
			                    startOffset, mParent2, paraBound, textBound);
			mParent.addChild((ModelElement) mParent2);
		}

		mRowParent.addChild((ModelElement) mParent);
		tch.addCell(mParent);
		tch.setCell(textModel.createElement(
		        DocumentConstants.TABLE_CELL, mRowParent));

	}

	/**
	 * Sets the absolute vertical position of a floating table for values that
	 * applyVerticalPosition does not map to an alignment.
	 */
	private void applyOffsetY(int offsetY, Boolean around,
			TablePositioningProperties tpp) {
		if (Assertions.enabled) {
			if (around != null) {
				Assertions.check(around.booleanValue(),
						"Text Wrapping이 none일 때는 설정 불가", true);
			} else {
				Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.",
						true);
			}
			Assertions
					.check(offsetY >= -31678 && offsetY <= 31678, "Invalid Value", true);
			Assertions.check(!tpp.isDefined(3), "tblpPr_tblpX가 설정되어 있음, 동시 설정 불가",
					true);
		}

		Integer re = LangIdKeys.valueOf(offsetY);
		if (re != null) {
			if (tpp == null)
				tpp = new TablePositioningProperties();
			tpp.setY(re);
		}
	}

	/**
	 * Despite its name, this sets the table's cell spacing. Code 3 gives type 3 with width 0. Any
	 * other value is doubled and then halved after conversion, so 54 becomes 108 and is stored as
	 * 54 with type 2.
	 */
	private void applyTableIndent(TAP tap, TableProperties props) {
		if (tap.getCellSpacing() != null) {
			Integer indentType = null;
			Integer indent = null;

			if (tap.getCellSpacing()[0][0] == 3) {

				if (Assertions.enabled) {
					Assertions.check(false, "Invalid Value", true);
				}

				indentType = LangIdKeys.valueOf(3);
			} else {
				indentType = LangIdKeys.valueOf(2);
				int indentInTwips = 2 * tap.getCellSpacing()[0][0];

				if (Assertions.enabled) {
					Assertions.check(true, "Invalid Value", true);

					Assertions.check(indentType != null,
							"type이 설정되지 않았습니다.", true);

					if (indentType != null) {
						Assertions.check(indentType.intValue() != 3,
								"type이 auto일 때는 이 값을 설정할 수 없습니다.", true);
					}

					Assertions
							.check((indentInTwips >= 0)
									&& (indentInTwips <= 1213),
									"Invalid Value", true);
				}
				indent = LangIdKeys.valueOf(indentInTwips);
			}

			if (indentType != null) {
				int indentTypeInt = indentType.intValue();

				if (indentTypeInt == 2) {
					indent = (indent != null) ? Integer.valueOf(indent / 2) : Integer.valueOf(0);
				} else {
					indent = new Integer(0);
				}
				props.setCellSpacing(new LineStyle(indent.intValue(),
						indentTypeInt));
			}
		}
	}



	/**
	 * Stores the horizontal alignment code chosen by applyHorizontalPosition.
	 */
	private void applyHorizontalOffset(int hOffset, Boolean around,
			TablePositioningProperties tpp) {
		if (Assertions.enabled) {
			if (around != null) {
				Assertions.check(around.booleanValue(),
						"Text Wrapping이 none일 때는 설정 불가", true);
			} else {
				Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.",
						true);
			}
			Assertions
					.check((hOffset >= 0) && (hOffset <= 4), "Invalid Value", true);
			Assertions.check(
					!tpp.isDefined(4),
					"tblpPr_tblpX가 설정되어 있음, 동시 설정 불가", true);
		}

		Integer re = LangIdKeys.valueOf(hOffset);
		if (re != null) {
			if (tpp == null)
				tpp = new TablePositioningProperties();
			tpp.setHorizontalAlignment(re);
		}
	}

	/**
	 * Stores the vertical alignment code chosen by applyVerticalPosition.
	 */
	private void applyVerticalOffset(int vOffset, Boolean around,
			TablePositioningProperties tpp) {
		if (Assertions.enabled) {
			if (around != null) {
				Assertions.check(around.booleanValue(),
						"Text Wrapping이 none일 때는 설정 불가", true);
			} else {
				Assertions.check(false, "Text Wrapping이 먼저 설정되어야 합니다.",
						true);
			}
			Assertions.check((around != null),
					"Vertical Anchor가 먼저 설정되어야 함.", true);
			Assertions
					.check((vOffset >= 0) && (vOffset <= 5), "Invalid Value", true);
			Assertions.check(
					!tpp.isDefined(5),
					"tblpPr_tblpX가 설정되어 있음, 동시 설정 불가", true);
		}

		Integer re = LangIdKeys.valueOf(vOffset);
		if (re != null) {
			if (tpp == null)
				tpp = new TablePositioningProperties();
			tpp.setVerticalAlignment(re);
		}
	}

	/**
	 * Adds a formatting annotation whose old table properties come from running
	 * applyTableProperties on the previous TAP with base index -1 and isRevision false; empty old
	 * properties are not attached.
	 */
	private void applyTableAnnotations(TAP tap, TableProperties props) {
		if (tap.getPropsRM() != null && tap.hasPropRMarkFlag()) {

			TAP prevTAP = tap.getPropsRM();
			AnnotationProperties ap = new AnnotationProperties();
			FlagUtil.fillAnnotation(wordDoc, tap.getPropRMark(), ap, model
					.getAnnotationManager());
			ap.setType("Word.Formatting");

			TableProperties oldProps = new TableProperties();
			applyTableProperties(prevTAP, oldProps, -1, false);

			if (oldProps != null && !oldProps.isEmpty()) {
				ap.setOldTableProperties(oldProps);
			}

			if (props instanceof TableProperties) {
				props.addAnnotation(ap);
			}
		}
	}

	/**
	 * Finishes a row at its row-end paragraph. Character properties are loaded first for the row
	 * annotations. Table properties are then set when this is the first row, the row's column
	 * bounds are recorded, and row and cell properties are pooled. Finally the row-end cell is
	 * appended and the next row is prepared.
	 */
	private void convertCells(TableBuilderStack imageSrv, CpRange paraBound,
			CpRange textBound) {
		int i = 0;
		wordDoc.getCharBound(paraBound.getPosition());
		wordDoc.setRunProperties(paraBound, textBound);

		TableBuilderState tch = imageSrv.getCurrent();
		CompositeElement table = tch.getTable();
		CompositeElement row = tch.getRow();
		PropertiesPool pPool = table.getDocument().getPropertiesPool();

		// the table properties are taken from the first row
		if (tch.getBoundsCount() == 0) {
			TableProperties tableProperties = new TableProperties();
			applyTableProperties(tableProps, tableProperties, baseIndex, active);
			if (!tableProperties.isEmpty()) {
				table.setPropertiesIndex(pPool.addTableProperties(tableProperties));
			}
		}

		// The bounds are the first cellCount + 1 column centers, capped by the array length: 3
		// cells with 4 centers give 4 bounds. applyColumnSpans later merges these rows into the
		// grid.
		if (tableProps.getCellCount() != null && tableProps.getColumnCenters() != null) {
			int tapCellCount = Math.min(tableProps.getCellCount(),
					tableProps.getColumnCenters().length - 1);
			if (tapCellCount >= 0) {
				Integer[] bounds = new Integer[tapCellCount + 1];
				for (int k = 0; k < tapCellCount + 1; k++) {
					bounds[k] = new Integer(tableProps.getColumnCenters()[k]);
				}
				tch.addBounds(bounds);
			}
		}

		TableRowProperties rowProperties = new TableRowProperties();
		applyRowProperties(tableProps, rowProperties, active);
		row.setPropertiesIndex(pPool.addRowProperties(rowProperties));

		// Cells collected by convertParagraph are matched to TAP cell entries by position.
		int cellCount = tch.getCellCount();
		for (; i < cellCount; i++) {
			TableCellProperties cellProperties = new TableCellProperties();
			applyCellProperties(tableProps, cellProperties, i, active);
			tch.getCellAt(i).setPropertiesIndex(pPool.addCellProperties(cellProperties));
		}

		// Rows that received no cells are not attached and get no row-end cell.
		if (row.getChildCount() > 0) {
			table.addChild((ModelElement) row);
			appendCell(row, true);
		}

		// prepare the next row with its first cell
		CompositeElement nextRow = row.getTextModel().createElement(DocumentConstants.TABLE_ROW, table);
		tch.setRow(nextRow);
		tch.resetCells();
		tch.setCell(row.getTextModel().createElement(DocumentConstants.TABLE_CELL, nextRow));
		tch.finishRow();
	}

	/**
	 * Appends a paragraph that does not end its cell to the open cell, which stays open for
	 * following paragraphs.
	 */
	private void convertRow(TableBuilderStack imageSrv, CpRange paraBound,CpRange textBound) 
	{
		ModelElement mTableParent;
		CompositeElement mRowParent;
		TextModel textModel;
		CompositeElement mParent2;

		TableBuilderState tch = imageSrv.getCurrent();
		mRowParent = tch.getCell();
		mTableParent = tch.getTable().getParent();
		textModel = mTableParent.getTextModel();
		mParent2 = textModel.createElement(DocumentConstants.PARAGRAPH, mRowParent);
		DocToWriteConverter.convertParagraph(this.wordDoc, textModel.getContext(), annotationState, startOffset, mParent2, paraBound, textBound);
		mRowParent.addChild((ModelElement) mParent2);
	}


	/**
	 * Inserts every pending annotation found at cp by fetching again after each one; the loop ends
	 * only when get_AtnInfo returns null for cp.
	 */
	protected void applyAnnotations2(CompositeElement model, int cp,
			WordDoc doc) {
		AnnotationInfo annoInfo = wordDoc.get_AtnInfo(cp);

		while (annoInfo != null) {
			if (annoInfo.isPending()) {
				AnnotationConverter.insertAnnotation(annoInfo, model, doc);
			}
			annoInfo = wordDoc.get_AtnInfo(cp);
		}

	}

}
