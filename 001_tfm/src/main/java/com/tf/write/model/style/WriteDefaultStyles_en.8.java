package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorderSet;

import java.awt.h;

public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/*table grid, table list*/
	private void initializeTableStylePart3(BaseWriteModel m) {
		// These locals are shared by all eleven style blocks below. Each block assigns a new
		// object before using one, so nothing from the previous style carries over. A block that
		// skipped a "new" would silently reuse and change the last style's object.
		TableStyle style;
		FontDescriptor fd;
		RunProperties rpt;
		TableProperties tp;
		TableCellProperties tcp;
		TableBorderSet tcb;
		BorderLine bl;
		{	//<w:style w:styleId="TableGrid4">
			style = new TableStyle();
			// Every style in this method is marked as a default style.
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				// All eleven styles use Batang as their font.
				fd.fontName = "Batang";
				// The run properties keep the descriptor that intern returns, not fd itself. The
				// same holds for every intern result stored below, so inner parts are interned
				// before the outer object that holds them.
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));
				// <w:name w:val="Table Grid 4"/>
				style.put(1073741826, "Table Grid 4");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid4");
				// Key 1073741827 gets the id without spaces, while this key and 1073741826 both
				// get the display name with spaces. The same pairing repeats in every block, so a
				// rename has to change all three.
				style.put(1073741824, "Table Grid 4");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						// Every style in this method uses the same margins: 108 on top and bottom,
						// 0 on the sides, and type 2 on all four.
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					// <w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Each slot gets its own BorderLine instance, even when the arguments
						// match the one before, so no two slots share an object.
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						// Only slots 1 and 3 are filled here, and the rest keep whatever a new
						// TableBorderSet holds. Table Grid 6 fills slots 0 to 3 with the same
						// line.
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					{
						// Every style in this method stores the same LineStyle(0, 2) under key
						// 1073741831.
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			// The result of interning the style is discarded, and the next block overwrites style,
			// so nothing in this method keeps a reference to the finished object.
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid5">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 5"/>
				style.put(1073741826, "Table Grid 5");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid5");
				style.put(1073741824, "Table Grid 5");
				// <w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						// Slots 4 and 5 use 6 where slots 0 to 3 use 12. Table Grid 7 repeats this
						// pattern.
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[5] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid6">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 6"/>
				style.put(1073741826, "Table Grid 6");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid6");
				style.put(1073741824, "Table Grid 6");
				// <w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid7">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				// Table Grid 7 is the only style in this method that sets these two run flags.
				// They go into rpt before it is interned, together with the font.
				rpt.put(536870912, true);
				rpt.put(536870913, true);
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 7"/>
				style.put(1073741826, "Table Grid 7");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid7");
				style.put(1073741824, "Table Grid 7");
				//<w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[5] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid8">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 8"/>
				style.put(1073741826, "Table Grid 8");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid8");
				style.put(1073741824, "Table Grid 8");
				//<w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Table Grid 8 uses 6 on all six slots, in a color that differs from the
						// grid styles before it.
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x80));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x80));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x80));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x80));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x80));
						tcb.getBorders()[4] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x80));
						tcb.getBorders()[5] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList1">
			// Table List 1 and Table List 2 put no cell properties into the style, unlike the
			// other styles here.
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 1"/>
				style.put(1073741826, "Table List 1");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// style id
				style.put(1073741827, "TableList1");
				style.put(1073741824, "Table List 1");
				//<w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					// Only Table List 1, 2 and 6 set key 2 in the table properties. Lists 1 and 6
					// set it to 1, and List 2 sets it to 2.
					tp.put(2, 1);
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Slots 0 and 2 use 12 and slots 1 and 3 use 6, all in one color that no
						// other style in this method uses.
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x80, 0x80));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x80, 0x80));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x80, 0x80));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x80, 0x80));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList2">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 2"/>
				style.put(1073741826, "Table List 2");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// style id
				style.put(1073741827, "TableList2");
				style.put(1073741824, "Table List 2");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					tp.put(2, 2);
					// <w:tblBorders>, left empty
					{
						tcb = new TableBorderSet();
						// The empty set is still stored, so this key holds a set with no slots
						// filled rather than being absent from the table properties.
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList3">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 3"/>
				style.put(1073741826, "Table List 3");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList3");
				style.put(1073741824, "Table List 3");
				//<w:tblPr>
				{
					//<w:tblCellMar>
					tp = new TableProperties();
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Only slots 0 and 2 are filled, and the other slots stay as the new set
						// holds them.
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;

						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));

					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList4">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 4"/>
				style.put(1073741826, "Table List 4");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList4");
				style.put(1073741824, "Table List 4");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						// Table List 4 fills slot 4 but not slot 5, unlike Table Grid 5 and 7,
						// which fill both.
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList5">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 5"/>
				style.put(1073741826, "Table List 5");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList5");
				style.put(1073741824, "Table List 5");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// These are the same five slots as in Table List 4, but all use 6,
						// including slots 0 to 3 where List 4 uses 12.
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);

		}
		{	//<w:style w:styleId="TableList6">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.fontName = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 6"/>
				style.put(1073741826, "Table List 6");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// Unlike every other style here, this shade uses 50 and explicit colors
					// instead of 0 and AUTO. These hex literals are int literals with the top bit
					// set, so as ints they are negative; 0xff000000 is -16777216.
					tcp.put(1073741826, new Shade(50
							, new ColorValue(0xff000000)
							, new ColorValue(0xffffffff)
							, new ColorValue(0xff7f7f7f)
							));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList6");
				style.put(1073741824, "Table List 6");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(108);
						cm.setTopType(2);
						cm.setBottomWidth(108);
						cm.setBottomType(2);
						cm.setLeftWidth(0);
						cm.setLeftType(2);
						cm.setRightWidth(0);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					tp.put(2, 1);
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new h(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
	}
}
