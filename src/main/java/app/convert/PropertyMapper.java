package app.convert;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.doc.structure.BorderCode;
import com.tf.write.filter.doc.structure.BorderSet;
import com.tf.write.filter.doc.structure.LegacyBorderCode;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SectionInfo;
import com.tf.write.filter.xmlmodel.wordml.BorderSide;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.CellBorderSet;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.PageSetup;
import com.tf.write.model.struct.TableBorderSet;
import app.convert2.StructInterner;

/**
 * DOC 모듈의 PAPX/SEPX/CHPX 구조체를 TextModel 모듈의 프로퍼티 구조체로 매핑한다.<br/>
 */
public final class PropertyMapper {

	private PropertyMapper() {
		// Utility class - no instantiation
	}

	// =========================================================
	//  Border conversion: BorderCode → TextModel
	// =========================================================

	/**
	 * DOC의 단일 BorderInfo2를 TextModel의 BorderLine으로 매핑한다.<br/>
	 *
	 * @param bi2 BorderCode (테두리 정보)
	 * @return BorderLine 인스턴스
	 */
	private static BorderLine toBorder(BorderCode bi2) {
		BorderLine tbl = new BorderLine();

		// type 설정
		int type = bi2.getBrcType();
		tbl.setType(type);

		// The type is always copied, but for 66535 every other field keeps the BorderLine default.
		if (type != 66535) {
			if (type == 0) {
				// 테두리 없음
				tbl.setWidth(0);
				tbl.setSpace(0);
				// Even with no border, the source shadow flag is kept.
				tbl.setShadow(bi2.isShadow());
				tbl.setFrame(false);
				tbl.setColor(java.awt.Color.BLACK);
			} else {
				// width: 음수 값은 그대로 두고, 그 외에는 필요 시 1/8 point 단위로 변환
				double writerWidth = bi2.getWidthPoints();
				// Width is scaled by 8 unless it is negative or the type has a fixed width. The
				// cast truncates, e.g. 0.75 becomes 6 and 0.3 becomes 2.
				if (writerWidth >= 0 && type != 0 && !com.tf.write.model.struct.BorderSide.isArtBorder(type)) {
					writerWidth = writerWidth * 8;
				}
				tbl.setWidth((int) writerWidth);

				tbl.setFrame(false); // 현재는 항상 비활성화
				tbl.setSpace(bi2.getSpace());
				tbl.setShadow(bi2.isShadow());

				// 색상 설정: explicit color 존재 시 그것을 사용, 없으면 색상 코드 사용
				ColorValue colorVal;
				// An explicit color wins over the color code. If interning yields null, the color
				// keeps its default.
				if (bi2.getBorderColor() != null) {
					colorVal = StructInterner.intern(bi2.getBorderColor());
				} else {
					colorVal = StructInterner.intern(bi2.getColor());
				}
				if (colorVal != null) {
					if (colorVal.isAuto()) {
						tbl.setColor(java.awt.Color.BLACK);
					} else {
						tbl.setColor(new java.awt.Color(colorVal.getRgb()));
					}
				}
			}
		}
		return tbl;
	}

	/**
	 * LegacyBorderCode를 TextModel의 BorderLine으로 매핑한다.<br/>
	 *
	 * @param blc LegacyBorderCode (테두리 정보)
	 * @return BorderLine 인스턴스
	 */
	private static BorderLine toSimpleBorder(LegacyBorderCode blc) {
		BorderLine tbl = new BorderLine();
		tbl.setType(1);
		// Always type 1. A value of 0 means no border: width and space are 0 and the shadow is
		// off.
		if (blc.getValue() != 0) {
			double writerWidth = blc.getWidth();
			if (writerWidth < 0 || com.tf.write.model.struct.BorderSide.isArtBorder(1)) {
				// 변환하지 않음
			} else {
				writerWidth = writerWidth * 8;
			}

			tbl.setWidth((int) writerWidth);
			tbl.setSpace(blc.getSpace());
			tbl.setFrame(false);
			tbl.setShadow(blc.isShadow());
			// The color always comes from ColorValue.DEFAULT, never from the legacy code.
			ColorValue color = StructInterner.intern(ColorValue.DEFAULT);
			if (color.isAuto()) {
				tbl.setColor(java.awt.Color.BLACK);
			} else {
				tbl.setColor(new java.awt.Color(color.getRgb()));
			}
		} else {
			tbl.setWidth(0);
			tbl.setSpace(0);
			tbl.setFrame(false);
			tbl.setShadow(false);
			tbl.setColor(java.awt.Color.BLACK);
		}
		return tbl;
	}

	// =========================================================
	//  Paragraph borders
	// =========================================================

	/**
	 * 한 면의 테두리를 BorderProperties에 설정한다.<br/>
	 *
	 * <p>다음 우선순위로 처리한다:
	 * <ol>
	 * <li>BorderInfo2가 non-null이면 toBorder()로 변환 후 설정</li>
	 * <li>BorderInfo2는 null이지만 LegacyBorderCode가 있으면 toSimpleBorder()로 변환 후 설정</li>
	 * <li>둘 다 null이면 해당 면은 설정 안 함</li>
	 * </ol>
	 *
	 * @param props 대상 BorderProperties (null이면 필요 시 생성)
	 * @param bi2   BorderCode
	 * @param blc   LegacyBorderCode
	 * @param edge  테두리 면의 위치
	 */
	private static BorderProperties mergeParagraphBorders(BorderProperties props, BorderCode bi2, LegacyBorderCode blc, int edge) {
		// 둘 다 null이면 아무것도 설정 안 함
		if (bi2 == null && blc == null) {
			// Returning the incoming props unchanged keeps it null when no side is present, so the
			// target is never touched.
			return props;
		}

		// BorderProperties 객체 생성
		if (props == null) {
			props = new BorderProperties();
		}

		// 변환된 BorderLine으로 설정
		if (bi2 != null) {
			props.setBorder(edge, toBorder(bi2));
		} else if (blc != null) {
			props.setBorder(edge, toSimpleBorder(blc));
		}
		return props;
	}

	/**
	 * BorderInfo2를 TableBorderSet의 한 면에 설정한다.<br/>
	 *
	 * @param props  대상 TableBorderSet (null이면 필요 시 생성)
	 * @param bi2    BorderCode
	 * @param edge   테두리 면의 위치
	 */
	private static TableBorderSet mergeTableBorders(TableBorderSet props, BorderCode bi2, int edge) {
		if (bi2 == null) return props;

		if (props == null) {
			props = new TableBorderSet();
		}
		props.setBorder(edge, toBorder(bi2));
		return props;
	}

	/**
	 * BorderInfo2를 CellBorderSet의 한 면에 설정한다.<br/>
	 * 값이 0이면 설정 생략
	 *
	 * @param props  대상 CellBorderSet (null이면 필요 시 생성)
	 * @param bi2    BorderCode
	 * @param edge   테두리 면의 위치
	 */
	private static CellBorderSet mergeCellBorders(CellBorderSet props, BorderCode bi2, int edge,
			boolean isTableLibreOffice) {
		// For cells, a value of 0 counts as absent, unlike table and paragraph borders.
		if (bi2 == null||bi2.getValue()==0) return props;

		if (props == null) {
			props = new CellBorderSet();
		}
		props.setBorder(edge, toBorder(bi2));
		return props;
	}

	/**
	 * ParagraphProperties2의 5개 면 테두리를 한 번에 적용한다.<br/>
	 *
	 * <p>BorderInfo2가 없는 면은 LegacyBorderCode를 사용한다.
	 * 설정된 면이 있으면 pp에 설정한다.</p>
	 *
	 * @param pp   대상 ParagraphProperties
	 * @param papx PAP (PAPX 테두리 정보)
	 */
	public static void applyParagraphBorders(ParagraphProperties pp, PAP papx) {
		// Edge indices are 0 top, 1 left, 2 bottom, 3 right, 4 between. Tables add 5 for inside
		// vertical, and cells add 6 and 7 for the diagonals.
		BorderProperties props = null;

		BorderCode bi2;
		LegacyBorderCode blc;

		// 1. Top
		bi2 = papx.getBrcTop();
		// The legacy code is only consulted when the BorderCode for that side is absent.
		blc = bi2 == null ? papx.getBrcTop10() : null;
		props = mergeParagraphBorders(props, bi2, blc, 0);

		// 2. Left
		bi2 = papx.getBrcLeft();
		blc = bi2 == null ? papx.getBrcLeft10() : null;
		props = mergeParagraphBorders(props, bi2, blc, 1);

		// 3. Bottom
		bi2 = papx.getBrcBottom();
		blc = bi2 == null ? papx.getBrcBottom10() : null;
		props = mergeParagraphBorders(props, bi2, blc, 2);

		// 4. Right
		bi2 = papx.getBrcRight();
		blc = bi2 == null ? papx.getBrcRight10() : null;
		props = mergeParagraphBorders(props, bi2, blc, 3);

		// 5. Horizontal (Between paragraphs)
		bi2 = papx.getBrcBetween();
		blc = bi2 == null ? papx.getBrcBetween10() : null;
		props = mergeParagraphBorders(props, bi2, blc, 4);

		// 설정
		if (props != null) {
			pp.setBorders(props);
		}
	}

	/**
	 * RunProperties에 단일 테두리를 적용한다.<br/>
	 *
	 * @param rp   대상 RunProperties
	 * @param bi2  BorderCode (null이면 아무것도 하지 않음)
	 */
	public static void applyRunBorder(RunProperties rp, BorderCode bi2) {
		if (bi2 == null) return;
		BorderLine tbl = toBorder(bi2);
		rp.setBorder(tbl);
	}

	/**
	 * SEPX 섹션의 4면 테두리를 PageSetup 객체에 설정하고 SectionProperties에 붙인다.<br/>
	 *
	 * @param sp    대상 TextModel SectionProperties
	 * @param secti DOC 모듈 SectionInfo (SEPX 정보)
	 */
	public static void applySectionBorders(SectionProperties sp, SectionInfo secti) {
		PageSetup pageSetup = new PageSetup();

		// Z-order, display and offset-from are only copied when page border info exists; otherwise
		// offset-from is 1. The checks run only when Assertions is enabled, and out-of-range
		// values are still copied.
		if (secti.getPageBorderInfo() != null) {
			int z_order = secti.getZOrder();
			if(Assertions.enabled) Assertions.check(z_order == 0 || z_order == 1, "invalid z_order("+z_order+")", true);
			pageSetup.setZOrder(z_order);
			int display = secti.getDisplay();
			if(Assertions.enabled) Assertions.check( display == 0 || display == 1 || display == 2, "invalid display("+display+")", true);
			pageSetup.setDisplay(display);
			int distance_from = secti.getOffsetFrom();
			if(Assertions.enabled) Assertions.check( distance_from == 0 || distance_from == 1, "invalid offset-from("+distance_from+")", true);
			pageSetup.setOffsetFrom(distance_from);
		}else {
			pageSetup.setOffsetFrom(1);
		}

		// Top
		BorderCode bi = secti.getTopBorder();
		// Undefined sides are left unset. PageSetup is attached even when no side is set.
		if (bi != null && bi.hasBorder()) {
			BorderLine tbl = toBorder(bi);
			pageSetup.setBorder(0, tbl);
		}
		// Left
		bi = secti.getLeftBorder();
		if (bi != null && bi.hasBorder()) {
			BorderLine tbl = toBorder(bi);
			pageSetup.setBorder(1, tbl);
		}
		// Bottom
		bi = secti.getBottomBorder();
		if (bi != null && bi.hasBorder()) {
			BorderLine tbl = toBorder(bi);
			pageSetup.setBorder(2, tbl);
		}
		// Right
		bi = secti.getRightBorder();
		if (bi != null && bi.hasBorder()) {
			BorderLine tbl = toBorder(bi);
			pageSetup.setBorder(3, tbl);
		}

		sp.setPageSetup(pageSetup);
	}

	// =========================================================
	//  Table borders (TAP → TextModel)
	// =========================================================

	/**
	 * 표의 6개 면에 기본 BorderLine을 설정한다.<br/>
	 *
	 * @param tp 대상 TableProperties
	 */
	public static void applyDefaultTableBorders(TableProperties tp) {
		TableBorderSet tbs = new TableBorderSet();
		// All six edges get a fresh BorderLine with its defaults.
		tbs.setBorder(0, new BorderLine());
		tbs.setBorder(1, new BorderLine());
		tbs.setBorder(2, new BorderLine());
		tbs.setBorder(3, new BorderLine());
		tbs.setBorder(4, new BorderLine());
		tbs.setBorder(5, new BorderLine());
		tp.setBorders(tbs);
	}

	/**
	 * 표의 6개 면 테두리를 TextModel의 TableBorderSet에 적용한다.<br/>
	 *
	 * BorderSet의 정보를 모두 합친 후 한 번에 tp에 설정한다.<br/>
	 *
	 * @param tp    대상 TableProperties
	 * @param bset2 BorderSet (표 테두리 정보)
	 */
	public static void applyTableBorders(TableProperties tp, BorderSet bset2) {
		TableBorderSet tbs = null;
		BorderCode bi;

		bi = bset2.getTop();
		tbs = mergeTableBorders(tbs, bi, 0);

		bi = bset2.getLeft();
		tbs = mergeTableBorders(tbs, bi, 1);

		bi = bset2.getBottom();
		tbs = mergeTableBorders(tbs, bi, 2);

		bi = bset2.getRight();
		tbs = mergeTableBorders(tbs, bi, 3);

		bi = bset2.getInsideHorizontal();
		tbs = mergeTableBorders(tbs, bi, 4);

		bi = bset2.getInsideVertical();
		tbs = mergeTableBorders(tbs, bi, 5);

		// tbs stays null when no side is present, so tp keeps its previous borders.
		if (tbs != null) {
			tp.setBorders(tbs);
		}
	}

	/**
	 * 셀의 8개 테두리를 TextModel의 CellBorderSet에 적용한다.<br/>
	 *
	 * BorderSet의 정보를 모두 합친 후 한 번에 cp에 설정한다.<br/>
	 *
	 * @param cp    대상 TableCellProperties
	 * @param bset2 BorderSet (셀 테두리 정보)
	 */
	public static void applyCellBorders(TableCellProperties cp, BorderSet bset2, boolean isTableLibreOffice) {
		CellBorderSet cbs = null;
		BorderCode bi;

		bi = bset2.getTop();
		cbs = mergeCellBorders(cbs, bi, 0, isTableLibreOffice);
		bi = bset2.getLeft();
		cbs = mergeCellBorders(cbs, bi, 1, isTableLibreOffice);
		bi = bset2.getBottom();
		cbs = mergeCellBorders(cbs, bi, 2, isTableLibreOffice);
		bi = bset2.getRight();
		cbs = mergeCellBorders(cbs, bi, 3, isTableLibreOffice);
		bi = bset2.getInsideHorizontal();
		cbs = mergeCellBorders(cbs, bi, 4, isTableLibreOffice);
		bi = bset2.getInsideVertical();
		cbs = mergeCellBorders(cbs, bi, 5, isTableLibreOffice);
		bi = bset2.getDiagonalDown();
		cbs = mergeCellBorders(cbs, bi, 6, isTableLibreOffice);
		bi = bset2.getDiagonalUp();
		cbs = mergeCellBorders(cbs, bi, 7, isTableLibreOffice);

		// cbs stays null when every side is absent or 0, so cp is left unchanged.
		if (cbs != null) {
			cp.setBorders(cbs);
		}
	}
}
