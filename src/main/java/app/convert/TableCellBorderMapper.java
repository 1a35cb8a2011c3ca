/*
 * Copies cell margin data from a TAP into MarginSet values on table and cell properties.
 * applyTableBorder uses the TAP's table-wide cell margin if present, otherwise the gap-half value
 * on left and right, otherwise zero left and right margins. applyCellBorder copies the per-cell
 * margins for one position. Sides are indexed 0 top, 1 left, 2 bottom and 3 right, and a MarginSet
 * is stored only when at least one side was set.
 */
package app.convert;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.doc.structure.CellMargins;
import com.tf.write.filter.doc.structure.MarginSpec;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.MarginSet;

public class TableCellBorderMapper {

	/**
	 * Read on every call, so one mapper serves one table's TAP.
	 */
	private TAP tap = null;

	public TableCellBorderMapper(TAP tap) {
		this.tap = tap;
	}

	/**
	 * Sets the side to gapHalf with margin type 2; a side index outside 0 to 3 leaves cm
	 * unchanged.
	 */
	private void setBorderSide(MarginSet cm, int gapHalf, int localTop) {
		if (localTop == 1) {
			cm.setLeft(gapHalf);
			cm.setLeftType(2);
		} else if (localTop == 3) {
			cm.setRight(gapHalf);
			cm.setRightType(2);
		} else if (localTop == 0) {
			cm.setTop(gapHalf);
			cm.setTopType(2);
		} else if (localTop == 2) {
			cm.setBottom(gapHalf);
			cm.setBottomType(2);
		}
	}

	/**
	 * A missing side spec becomes a zero-width margin of type 2 rather than an unset side.
	 */
	private void applyBorderSide(MarginSet cm, MarginSpec marginSpec, int localTop) {
		if (marginSpec != null) {
			applyCellBorderSide(cm, marginSpec, localTop);
		} else {
			setBorderSide(cm, 0, localTop);
		}
	}

	private void applyCellBorderSide(MarginSet cm, MarginSpec cellMarginSpec2, int step) {
		if (cellMarginSpec2 == null || Integer.valueOf(step) == null)
			return;

		int width = cellMarginSpec2.getWidth();
		int type = cellMarginSpec2.getType();

		if(Assertions.enabled) Assertions.check(
				type == 0
				|| type == 1
				|| type == 2
				|| type == 3, "type 값이 적절하지 않습니다." + type,
				true);

		// -1: type not set
		if(Assertions.enabled) Assertions.check(type != -1, "type이 설정되지 않았습니다.",
				true);

		if(Assertions.enabled) Assertions.check(width >= 0 && width <= 31678, "Invalid Value", true);

		// With assertions off, a type of -1 still leaves the side unset, while other types and
		// widths are copied as given.
		if (type == -1)
			return;

		if (step == 0) {
			cm.setTop(width);
			cm.setTopType(type);
		} else if (step == 2) {
			cm.setBottom(width);
			cm.setBottomType(type);
		} else if (step == 1) {
			cm.setLeft(width);
			cm.setLeftType(type);
		} else if (step == 3) {
			cm.setRight(width);
			cm.setRightType(type);
		}
	}

	public void applyCellBorder(TableCellProperties cp, int pos) {

		if (tap.getCellMargins() != null) {
			// pos must be within the per-cell margins array and its element non-null.
			CellMargins cm = tap.getCellMargins()[pos];
			MarginSet margin = new MarginSet();

			applyCellBorderSide(margin, cm.getTop(), 0);
			applyCellBorderSide(margin, cm.getLeft(), 1);
			applyCellBorderSide(margin, cm.getBottom(), 2);
			applyCellBorderSide(margin, cm.getRight(), 3);
			// Sides with a null spec or type -1 stay unset; if none was set, cp keeps its existing
			// margins.
			if (margin.hasTop() || margin.hasBottom() || margin.hasLeft() || margin.hasRight()) {
				cp.setMargins(margin);
			}
			
		}

	}

	public void applyTableBorder(TableProperties tp, boolean isTableLibreOffice) {
		MarginSet margins = null;
		CellMargins cm;

		if (tap.getCellMargin() != null) {
			margins = new MarginSet();
			cm = tap.getCellMargin();
			applyBorderSide(margins, cm.getTop(), 0);
			applyBorderSide(margins, cm.getLeft(), 1);
			applyBorderSide(margins, cm.getBottom(), 2);
			applyBorderSide(margins, cm.getRight(), 3);
		} else if (tap.getGapHalf() != null) {
			margins = new MarginSet();
			// For example a gap half of 108 gives left 108 and right 108, both type 2, with top
			// and bottom unset.
			setBorderSide(margins, tap.getGapHalfOrZero(), 1);
			setBorderSide(margins, tap.getGapHalfOrZero(), 3);
		} else {
			// With neither source, left and right get zero margins of type 2 whatever
			// isTableLibreOffice is.
			margins = new MarginSet();
			if (!isTableLibreOffice) {
				setBorderSide(margins, 0, 1);
				setBorderSide(margins, 0, 3);
			} else {
				setBorderSide(margins, 0, 1);
				setBorderSide(margins, 0, 3);
			}
		}
		if (margins != null && (margins.hasTop() || margins.hasBottom() || margins.hasLeft() || margins.hasRight())) {
			tp.setCellMargins(margins);
		}
		
	}
}
