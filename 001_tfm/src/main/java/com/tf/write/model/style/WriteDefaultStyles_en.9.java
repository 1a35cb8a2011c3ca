package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorderSet;

import java.awt.Color;

/**
 * Holds the built-in style definitions that are registered into a BaseWriteModel's properties
 * pool. Every style built here is marked built-in, and each table style starts from the same
 * template: "Batang" as the run font, "Normal Table" as its parent, and identical cell margins.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {
	// Registers the built-in styles from "Table List 7" through "Table Web 3".
	private void initializeTableStylePart4(BaseWriteModel wModel) {

		{
			// Each brace block is its own scope, so the local names are reused for a fresh set of
			// objects per style. Apart from interned values and pool references, nothing built in
			// one block is shared with another.
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			// Each property object is filled in completely before it is passed to intern, and only
			// the interned result is stored. Keep that order when adding entries.
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table List 7");
			// The second argument to getStyleRef matches the kind of style being built. This file
			// uses 2 for every TableStyle parent ("Normal Table") and 0 for every ParagraphStyle
			// reference.
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableList7");
			type.put(1073741824, "Table List 7");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			// The margins object is stored without going through intern, unlike the run, cell, row
			// and table property sets. Every table style in this method uses the same values: 108
			// left and right, 0 top and bottom, all with type 2.
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(2, 1);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Border slots are addressed by array index. This style fills slots 0 through 4, using
			// green for 0 to 3 and black for 4, and leaves slot 5 as TableBorderSet created it.
			tblBorders_.getBorders()[0] = new BorderLine(1, 12, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 12, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 6, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[4] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			// Every table style in this method stores LineStyle(0, 2) under 1073741831 as the last
			// table-level entry.
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table List 8");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableList8");
			type.put(1073741824, "Table List 8");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(2, 1);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Only slots 0 to 3 are filled here. Slots 4 and 5 keep whatever TableBorderSet starts
			// with.
			tblBorders_.getBorders()[0] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			// Neither paragraph style in this method sets any run property. The empty
			// RunProperties is still interned and stored, so the RUN_PROPERTIES key is always
			// present.
			ParagraphStyle type = new ParagraphStyle();
			type.setBuiltIn(true);
			ParagraphProperties uPapx_ = new ParagraphProperties();
			// The value under 12 is the negation of the value under 8: 240 here and -240 below.
			uPapx_.put(8, 240);
			// This reference names the paragraph style currently being built, and it runs before
			// addStyle registers that style below. So getStyleRef has to accept a name that is not
			// in the pool yet.
			uPapx_.put(0, wModel.getPropertiesPool().getStyleRef("table of authorities", 0));
			uPapx_.put(12, -240);
			type.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wModel.getPropertiesPool().intern(uPapx_));
			type.put(1073741826, "Table of Authorities");
			RunProperties rPr_ = new RunProperties();
			type.put(ParagraphStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			// The paragraph styles take "Normal" with kind 0 as their parent, while the table
			// styles above take "Normal Table" with kind 2.
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal", 0));
			type.put(1073741827, "TableofAuthorities");
			// This lowercase string is the same one passed to getStyleRef above, while the
			// title-case form sits under 1073741826. Keep this value and the self-reference
			// identical, or the style will point at a name that nothing registers.
			type.put(1073741824, "table of authorities");
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			ParagraphStyle type = new ParagraphStyle();
			type.setBuiltIn(true);
			ParagraphProperties uPapx_ = new ParagraphProperties();
			// As with the table of authorities style, this self-reference uses the exact lowercase
			// name stored under 1073741824 further down, and it is resolved before addStyle.
			uPapx_.put(0, wModel.getPropertiesPool().getStyleRef("table of figures", 0));
			type.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wModel.getPropertiesPool().intern(uPapx_));
			type.put(1073741826, "Table of Figures");
			RunProperties rPr_ = new RunProperties();
			type.put(ParagraphStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal", 0));
			type.put(1073741827, "TableofFigures");
			type.put(1073741824, "table of figures");
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Professional");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			// A Shade whose three colours are all ColorValue.AUTO is stored as the cell properties
			// of Table Professional, Table Simple 1, Table Simple 3 and all three Table Web
			// styles.
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableProfessional");
			type.put(1073741824, "Table Professional");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// All six slots get the same black line here. In Table List 7 and Table List 8 at
			// least one slot is left unset.
			tblBorders_.getBorders()[0] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Simple 1");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableSimple1");
			type.put(1073741824, "Table Simple 1");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Only slot 0 is set, so every other slot stays at its initial value.
			tblBorders_.getBorders()[0] = new BorderLine(1, 12, 0, false, false, new Color(0, 128, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Simple 2");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableSimple2");
			type.put(1073741824, "Table Simple 2");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			// This style stores no TableBorderSet at all, unlike its neighbours. Table Subtle 1 is
			// the same in this respect.
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Simple 3");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableSimple3");
			type.put(1073741824, "Table Simple 3");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			tblBorders_.getBorders()[0] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Subtle 1");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableSubtle1");
			type.put(1073741824, "Table Subtle 1");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			// The entry (2, 1) appears only in Table List 7, Table List 8 and this style. The
			// other table styles in this method leave key 2 unset.
			tblPr_.put(2, 1);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Subtle 2");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableSubtle2");
			type.put(1073741824, "Table Subtle 2");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Only slot 1 is filled. Slot 0 and slots 2 to 5 remain at their initial values.
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Theme");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableTheme");
			type.put(1073741824, "Table Theme");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// The six slots share one setting, with 4 as the second argument. The other
			// black-bordered styles in this method use 6 or 12 there.
			tblBorders_.getBorders()[0] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Web 1");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableWeb1");
			type.put(1073741824, "Table Web 1");
			TableRowProperties trPr_ = new TableRowProperties();
			// The Web styles put the same LineStyle(20, 2) under 1073741829 in both the row
			// properties and the table properties, as two separate objects. Changing one does not
			// change the other.
			trPr_.put(1073741829, new LineStyle(20, 2));
			type.put(TableStyle.TABLE_ROW_PROPERTIES, wModel.getPropertiesPool().intern(trPr_));
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741829, new LineStyle(20, 2));
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Table Web 1 uses 24 as the first BorderLine argument in all six slots, Table Web 2
			// uses 25, and Table Web 3 uses 24 again.
			tblBorders_.getBorders()[0] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Web 2");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableWeb2");
			type.put(1073741824, "Table Web 2");
			TableRowProperties trPr_ = new TableRowProperties();
			trPr_.put(1073741829, new LineStyle(20, 2));
			type.put(TableStyle.TABLE_ROW_PROPERTIES, wModel.getPropertiesPool().intern(trPr_));
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741829, new LineStyle(20, 2));
			TableBorderSet tblBorders_ = new TableBorderSet();
			tblBorders_.getBorders()[0] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.fontName = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Web 3");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableWeb3");
			type.put(1073741824, "Table Web 3");
			TableRowProperties trPr_ = new TableRowProperties();
			trPr_.put(1073741829, new LineStyle(20, 2));
			type.put(TableStyle.TABLE_ROW_PROPERTIES, wModel.getPropertiesPool().intern(trPr_));
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741829, new LineStyle(20, 2));
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Slots 0 to 3 take 24 as the second BorderLine argument, while slots 4 and 5 below
			// take 6. In the other two Web styles all six slots take 6.
			tblBorders_.getBorders()[0] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}
	}
}
