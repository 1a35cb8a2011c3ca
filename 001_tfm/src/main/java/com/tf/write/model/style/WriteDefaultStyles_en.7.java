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

import java.awt.Color;

/**
 * Every table style this class registers has English style names and sets the font name "Batang"
 * in its run properties.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {
    /**
     * Registers the built-in table styles from "Table Classic 4" through "Table Grid 3".
     */
    private void initializeTableStylePart2(BaseWriteModel model) {
        // Each block below follows the same order. It builds and interns the font, then the run
        // properties, sets the names and parent, and interns the cell properties. Next it fills
        // margins, borders and line style into the table properties, and finally interns the
        // style. Property sets are interned before being stored, while margins, border sets and
        // line styles go into the table properties as plain objects.
        TableStyle classic4Style = new TableStyle();
        // Every style in this method is marked built-in.
        classic4Style.setBuiltIn(true);
        RunProperties classic4RunProperties = new RunProperties();
        FontDescriptor classic4Font = new FontDescriptor();
        classic4Font.name = "Batang";
        // The font is interned before it is stored, and the run properties keep the instance that
        // intern returns, not the local. Changes made to classic4Font after this line are not
        // guaranteed to reach the style. The same intern-then-put order is used for each property
        // set in this method.
        classic4RunProperties.put(1, model.getPropertiesPool().intern(classic4Font));
        classic4Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(classic4RunProperties));
        // The full name is stored under both 1073741826 and 1073741824, and the name without
        // spaces under 1073741827 (line 36). Renaming a style means changing all three strings
        // together. Key 1073741826 is also used on cell properties and table properties with other
        // value types, so a key only has meaning within the map it is put on.
        classic4Style.put(1073741826, "Table Classic 4");
        // The parent style is looked up by name, so "Normal Table" must already be in the pool
        // when this method runs, or the lookup has nothing to find. Every style below repeats this
        // lookup with the same arguments.
        classic4Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties classic4CellProperties = new TableCellProperties();
        // The first argument is 0 and all three colours are ColorValue.AUTO. Classic 4, Elegant
        // and Grid 1 to 3 use this same value. Colorful 1 to 3 pass explicit colours, and the
        // Columns and Contemporary styles set no cell properties at all.
        classic4CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        classic4Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(classic4CellProperties));
        classic4Style.put(1073741827, "TableClassic4");
        classic4Style.put(1073741824, "Table Classic 4");
        TableProperties classic4TableProperties = new TableProperties();
        CellMargins classic4Margins = new CellMargins();
        // This margin block is repeated unchanged in every style of this method: 108 left and
        // right, 0 top and bottom, and type 2 on every side. A change to it must be made in each
        // copy.
        classic4Margins.setLeftWidth(108);
        classic4Margins.setLeftType(2);
        classic4Margins.setRightWidth(108);
        classic4Margins.setRightType(2);
        classic4Margins.setTopWidth(0);
        classic4Margins.setTopType(2);
        classic4Margins.setBottomWidth(0);
        classic4Margins.setBottomType(2);
        classic4TableProperties.put(1073741826, classic4Margins);
        TableBorderSet classic4Borders = new TableBorderSet();
        // Slots 0 and 2 get width 12 and slots 1 and 3 get width 6; Grid 3 uses the opposite
        // pairing. Slots 4 and 5 stay unset here. Colorful 1, Colorful 3, Elegant and Grid 1 fill
        // slot 4 or both.
        BorderLine classic4Border0 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        // Slots are written through getBorders() before the set is stored under 1073741827. All
        // slot assignments for a style come before that put.
        classic4Borders.getBorders()[0] = classic4Border0;
        BorderLine classic4Border1 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[1] = classic4Border1;
        BorderLine classic4Border2 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[2] = classic4Border2;
        BorderLine classic4Border3 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[3] = classic4Border3;
        classic4TableProperties.put(1073741827, classic4Borders);
        // LineStyle(0,2) under 1073741831 is the same in every style here.
        LineStyle classic4LineStyle = new LineStyle(0,2);
        classic4TableProperties.put(1073741831, classic4LineStyle);
        classic4Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(classic4TableProperties));
        // The result of interning the finished style is dropped, so from here on the style is
        // reached only through the pool. Every put on classic4Style has to happen before this
        // line, because the pool receives the object in whatever state it is in at this call.
        model.getPropertiesPool().intern(classic4Style);

        TableStyle colorful1Style = new TableStyle();
        colorful1Style.setBuiltIn(true);
        RunProperties colorful1RunProperties = new RunProperties();
        // Only Colorful 1 gives its run properties a colour under 1073741824, put before the font.
        // The other styles carry only the font under key 1.
        colorful1RunProperties.put(1073741824, new ColorValue(-1));
        FontDescriptor colorful1Font = new FontDescriptor();
        colorful1Font.name = "Batang";
        colorful1RunProperties.put(1, model.getPropertiesPool().intern(colorful1Font));
        colorful1Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(colorful1RunProperties));
        colorful1Style.put(1073741826, "Table Colorful 1");
        colorful1Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties colorful1CellProperties = new TableCellProperties();
        colorful1CellProperties.put(1073741826, new Shade(100,new ColorValue(-16744320),new ColorValue(-1),new ColorValue(-16744320)));
        colorful1Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(colorful1CellProperties));
        colorful1Style.put(1073741827, "TableColorful1");
        colorful1Style.put(1073741824, "Table Colorful 1");
        TableProperties colorful1TableProperties = new TableProperties();
        CellMargins colorful1Margins = new CellMargins();
        colorful1Margins.setLeftWidth(108);
        colorful1Margins.setLeftType(2);
        colorful1Margins.setRightWidth(108);
        colorful1Margins.setRightType(2);
        colorful1Margins.setTopWidth(0);
        colorful1Margins.setTopType(2);
        colorful1Margins.setBottomWidth(0);
        colorful1Margins.setBottomType(2);
        colorful1TableProperties.put(1073741826, colorful1Margins);
        TableBorderSet colorful1Borders = new TableBorderSet();
        // Slots 0 to 3 share width 12 and colour (0,128,128). Each BorderLine gets its own Color
        // object.
        BorderLine colorful1Border0 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[0] = colorful1Border0;
        BorderLine colorful1Border1 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[1] = colorful1Border1;
        BorderLine colorful1Border2 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[2] = colorful1Border2;
        BorderLine colorful1Border3 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[3] = colorful1Border3;
        // Slot 4 differs from slots 0 to 3 in both width (6 against 12) and colour ((0,255,255)
        // against (0,128,128)).
        BorderLine colorful1Border4 = new BorderLine(1,6,0,false,false,new Color(0,255,255));
        colorful1Borders.getBorders()[4] = colorful1Border4;
        colorful1TableProperties.put(1073741827, colorful1Borders);
        LineStyle colorful1LineStyle = new LineStyle(0,2);
        colorful1TableProperties.put(1073741831, colorful1LineStyle);
        colorful1Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(colorful1TableProperties));
        model.getPropertiesPool().intern(colorful1Style);

        TableStyle colorful2Style = new TableStyle();
        colorful2Style.setBuiltIn(true);
        RunProperties colorful2RunProperties = new RunProperties();
        FontDescriptor colorful2Font = new FontDescriptor();
        colorful2Font.name = "Batang";
        colorful2RunProperties.put(1, model.getPropertiesPool().intern(colorful2Font));
        colorful2Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(colorful2RunProperties));
        colorful2Style.put(1073741826, "Table Colorful 2");
        colorful2Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties colorful2CellProperties = new TableCellProperties();
        // Colorful 2 uses 20 as the first Shade argument and Colorful 3 (line 149) uses 25.
        // Colorful 1 uses 100, and the AUTO shades use 0.
        colorful2CellProperties.put(1073741826, new Shade(20,new ColorValue(-256),new ColorValue(-1),new ColorValue(-17)));
        colorful2Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(colorful2CellProperties));
        colorful2Style.put(1073741827, "TableColorful2");
        colorful2Style.put(1073741824, "Table Colorful 2");
        TableProperties colorful2TableProperties = new TableProperties();
        CellMargins colorful2Margins = new CellMargins();
        colorful2Margins.setLeftWidth(108);
        colorful2Margins.setLeftType(2);
        colorful2Margins.setRightWidth(108);
        colorful2Margins.setRightType(2);
        colorful2Margins.setTopWidth(0);
        colorful2Margins.setTopType(2);
        colorful2Margins.setBottomWidth(0);
        colorful2Margins.setBottomType(2);
        colorful2TableProperties.put(1073741826, colorful2Margins);
        TableBorderSet colorful2Borders = new TableBorderSet();
        // An empty border set is still stored under 1073741827, so the key is present with no
        // slots filled in. Contemporary and Grid 2 do the same. Columns 2 and Columns 4 put no
        // border set at all, and code that reads these properties can tell the two cases apart.
        colorful2TableProperties.put(1073741827, colorful2Borders);
        LineStyle colorful2LineStyle = new LineStyle(0,2);
        colorful2TableProperties.put(1073741831, colorful2LineStyle);
        colorful2Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(colorful2TableProperties));
        model.getPropertiesPool().intern(colorful2Style);

        TableStyle colorful3Style = new TableStyle();
        colorful3Style.setBuiltIn(true);
        RunProperties colorful3RunProperties = new RunProperties();
        FontDescriptor colorful3Font = new FontDescriptor();
        colorful3Font.name = "Batang";
        colorful3RunProperties.put(1, model.getPropertiesPool().intern(colorful3Font));
        colorful3Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(colorful3RunProperties));
        colorful3Style.put(1073741826, "Table Colorful 3");
        colorful3Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties colorful3CellProperties = new TableCellProperties();
        colorful3CellProperties.put(1073741826, new Shade(25,new ColorValue(-16744320),new ColorValue(-1),new ColorValue(-2234650)));
        colorful3Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(colorful3CellProperties));
        colorful3Style.put(1073741827, "TableColorful3");
        colorful3Style.put(1073741824, "Table Colorful 3");
        TableProperties colorful3TableProperties = new TableProperties();
        CellMargins colorful3Margins = new CellMargins();
        colorful3Margins.setLeftWidth(108);
        colorful3Margins.setLeftType(2);
        colorful3Margins.setRightWidth(108);
        colorful3Margins.setRightType(2);
        colorful3Margins.setTopWidth(0);
        colorful3Margins.setTopType(2);
        colorful3Margins.setBottomWidth(0);
        colorful3Margins.setBottomType(2);
        colorful3TableProperties.put(1073741826, colorful3Margins);
        TableBorderSet colorful3Borders = new TableBorderSet();
        BorderLine colorful3Border0 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[0] = colorful3Border0;
        BorderLine colorful3Border1 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[1] = colorful3Border1;
        BorderLine colorful3Border2 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[2] = colorful3Border2;
        BorderLine colorful3Border3 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[3] = colorful3Border3;
        // Slot 4 is lighter and thinner than slots 0 to 3. Those slots use width 18, the widest
        // value in this method.
        BorderLine colorful3Border4 = new BorderLine(1,6,0,false,false,new Color(192,192,192));
        colorful3Borders.getBorders()[4] = colorful3Border4;
        colorful3TableProperties.put(1073741827, colorful3Borders);
        LineStyle colorful3LineStyle = new LineStyle(0,2);
        colorful3TableProperties.put(1073741831, colorful3LineStyle);
        colorful3Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(colorful3TableProperties));
        model.getPropertiesPool().intern(colorful3Style);

        TableStyle columns1Style = new TableStyle();
        columns1Style.setBuiltIn(true);
        RunProperties columns1RunProperties = new RunProperties();
        // Keys 536870912 and 536870913 are set to true only in Columns 1 to 3; Columns 4 and 5
        // leave them out.
        columns1RunProperties.put(536870912, true);
        columns1RunProperties.put(536870913, true);
        FontDescriptor columns1Font = new FontDescriptor();
        columns1Font.name = "Batang";
        columns1RunProperties.put(1, model.getPropertiesPool().intern(columns1Font));
        columns1Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns1RunProperties));
        columns1Style.put(1073741826, "Table Columns 1");
        columns1Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns1Style.put(1073741827, "TableColumns1");
        columns1Style.put(1073741824, "Table Columns 1");
        TableProperties columns1TableProperties = new TableProperties();
        CellMargins columns1Margins = new CellMargins();
        columns1Margins.setLeftWidth(108);
        columns1Margins.setLeftType(2);
        columns1Margins.setRightWidth(108);
        columns1Margins.setRightType(2);
        columns1Margins.setTopWidth(0);
        columns1Margins.setTopType(2);
        columns1Margins.setBottomWidth(0);
        columns1Margins.setBottomType(2);
        columns1TableProperties.put(1073741826, columns1Margins);
        // Each Columns style puts 1 under key 3. Contemporary (line 379) puts 1 under key 2
        // instead, and no other style here sets either key.
        columns1TableProperties.put(3, 1);
        TableBorderSet columns1Borders = new TableBorderSet();
        BorderLine columns1Border0 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[0] = columns1Border0;
        BorderLine columns1Border1 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[1] = columns1Border1;
        BorderLine columns1Border2 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[2] = columns1Border2;
        BorderLine columns1Border3 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[3] = columns1Border3;
        columns1TableProperties.put(1073741827, columns1Borders);
        LineStyle columns1LineStyle = new LineStyle(0,2);
        columns1TableProperties.put(1073741831, columns1LineStyle);
        columns1Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns1TableProperties));
        model.getPropertiesPool().intern(columns1Style);

        TableStyle columns2Style = new TableStyle();
        columns2Style.setBuiltIn(true);
        RunProperties columns2RunProperties = new RunProperties();
        columns2RunProperties.put(536870912, true);
        columns2RunProperties.put(536870913, true);
        FontDescriptor columns2Font = new FontDescriptor();
        columns2Font.name = "Batang";
        columns2RunProperties.put(1, model.getPropertiesPool().intern(columns2Font));
        columns2Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns2RunProperties));
        columns2Style.put(1073741826, "Table Columns 2");
        columns2Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns2Style.put(1073741827, "TableColumns2");
        columns2Style.put(1073741824, "Table Columns 2");
        TableProperties columns2TableProperties = new TableProperties();
        CellMargins columns2Margins = new CellMargins();
        columns2Margins.setLeftWidth(108);
        columns2Margins.setLeftType(2);
        columns2Margins.setRightWidth(108);
        columns2Margins.setRightType(2);
        columns2Margins.setTopWidth(0);
        columns2Margins.setTopType(2);
        columns2Margins.setBottomWidth(0);
        columns2Margins.setBottomType(2);
        columns2TableProperties.put(1073741826, columns2Margins);
        // No border set is put here, unlike Columns 1, 3 and 5.
        columns2TableProperties.put(3, 1);
        LineStyle columns2LineStyle = new LineStyle(0,2);
        columns2TableProperties.put(1073741831, columns2LineStyle);
        columns2Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns2TableProperties));
        model.getPropertiesPool().intern(columns2Style);

        TableStyle columns3Style = new TableStyle();
        columns3Style.setBuiltIn(true);
        RunProperties columns3RunProperties = new RunProperties();
        columns3RunProperties.put(536870912, true);
        columns3RunProperties.put(536870913, true);
        FontDescriptor columns3Font = new FontDescriptor();
        columns3Font.name = "Batang";
        columns3RunProperties.put(1, model.getPropertiesPool().intern(columns3Font));
        columns3Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns3RunProperties));
        columns3Style.put(1073741826, "Table Columns 3");
        columns3Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns3Style.put(1073741827, "TableColumns3");
        columns3Style.put(1073741824, "Table Columns 3");
        TableProperties columns3TableProperties = new TableProperties();
        CellMargins columns3Margins = new CellMargins();
        columns3Margins.setLeftWidth(108);
        columns3Margins.setLeftType(2);
        columns3Margins.setRightWidth(108);
        columns3Margins.setRightType(2);
        columns3Margins.setTopWidth(0);
        columns3Margins.setTopType(2);
        columns3Margins.setBottomWidth(0);
        columns3Margins.setBottomType(2);
        columns3TableProperties.put(1073741826, columns3Margins);
        columns3TableProperties.put(3, 1);
        TableBorderSet columns3Borders = new TableBorderSet();
        // Columns 3 uses width 6 on all four slots, with colour (0,0,128).
        BorderLine columns3Border0 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[0] = columns3Border0;
        BorderLine columns3Border1 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[1] = columns3Border1;
        BorderLine columns3Border2 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[2] = columns3Border2;
        BorderLine columns3Border3 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[3] = columns3Border3;
        columns3TableProperties.put(1073741827, columns3Borders);
        LineStyle columns3LineStyle = new LineStyle(0,2);
        columns3TableProperties.put(1073741831, columns3LineStyle);
        columns3Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns3TableProperties));
        model.getPropertiesPool().intern(columns3Style);

        TableStyle columns4Style = new TableStyle();
        columns4Style.setBuiltIn(true);
        RunProperties columns4RunProperties = new RunProperties();
        FontDescriptor columns4Font = new FontDescriptor();
        columns4Font.name = "Batang";
        columns4RunProperties.put(1, model.getPropertiesPool().intern(columns4Font));
        columns4Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns4RunProperties));
        columns4Style.put(1073741826, "Table Columns 4");
        columns4Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns4Style.put(1073741827, "TableColumns4");
        columns4Style.put(1073741824, "Table Columns 4");
        TableProperties columns4TableProperties = new TableProperties();
        CellMargins columns4Margins = new CellMargins();
        columns4Margins.setLeftWidth(108);
        columns4Margins.setLeftType(2);
        columns4Margins.setRightWidth(108);
        columns4Margins.setRightType(2);
        columns4Margins.setTopWidth(0);
        columns4Margins.setTopType(2);
        columns4Margins.setBottomWidth(0);
        columns4Margins.setBottomType(2);
        columns4TableProperties.put(1073741826, columns4Margins);
        columns4TableProperties.put(3, 1);
        LineStyle columns4LineStyle = new LineStyle(0,2);
        columns4TableProperties.put(1073741831, columns4LineStyle);
        columns4Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns4TableProperties));
        model.getPropertiesPool().intern(columns4Style);

        TableStyle columns5Style = new TableStyle();
        columns5Style.setBuiltIn(true);
        RunProperties columns5RunProperties = new RunProperties();
        FontDescriptor columns5Font = new FontDescriptor();
        columns5Font.name = "Batang";
        columns5RunProperties.put(1, model.getPropertiesPool().intern(columns5Font));
        columns5Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns5RunProperties));
        columns5Style.put(1073741826, "Table Columns 5");
        columns5Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns5Style.put(1073741827, "TableColumns5");
        columns5Style.put(1073741824, "Table Columns 5");
        TableProperties columns5TableProperties = new TableProperties();
        CellMargins columns5Margins = new CellMargins();
        columns5Margins.setLeftWidth(108);
        columns5Margins.setLeftType(2);
        columns5Margins.setRightWidth(108);
        columns5Margins.setRightType(2);
        columns5Margins.setTopWidth(0);
        columns5Margins.setTopType(2);
        columns5Margins.setBottomWidth(0);
        columns5Margins.setBottomType(2);
        columns5TableProperties.put(1073741826, columns5Margins);
        columns5TableProperties.put(3, 1);
        TableBorderSet columns5Borders = new TableBorderSet();
        BorderLine columns5Border0 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[0] = columns5Border0;
        BorderLine columns5Border1 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[1] = columns5Border1;
        BorderLine columns5Border2 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[2] = columns5Border2;
        BorderLine columns5Border3 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[3] = columns5Border3;
        columns5TableProperties.put(1073741827, columns5Borders);
        LineStyle columns5LineStyle = new LineStyle(0,2);
        columns5TableProperties.put(1073741831, columns5LineStyle);
        columns5Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns5TableProperties));
        model.getPropertiesPool().intern(columns5Style);

        TableStyle contemporaryStyle = new TableStyle();
        contemporaryStyle.setBuiltIn(true);
        RunProperties contemporaryRunProperties = new RunProperties();
        FontDescriptor contemporaryFont = new FontDescriptor();
        contemporaryFont.name = "Batang";
        contemporaryRunProperties.put(1, model.getPropertiesPool().intern(contemporaryFont));
        contemporaryStyle.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(contemporaryRunProperties));
        contemporaryStyle.put(1073741826, "Table Contemporary");
        contemporaryStyle.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        contemporaryStyle.put(1073741827, "TableContemporary");
        contemporaryStyle.put(1073741824, "Table Contemporary");
        TableProperties contemporaryTableProperties = new TableProperties();
        CellMargins contemporaryMargins = new CellMargins();
        contemporaryMargins.setLeftWidth(108);
        contemporaryMargins.setLeftType(2);
        contemporaryMargins.setRightWidth(108);
        contemporaryMargins.setRightType(2);
        contemporaryMargins.setTopWidth(0);
        contemporaryMargins.setTopType(2);
        contemporaryMargins.setBottomWidth(0);
        contemporaryMargins.setBottomType(2);
        contemporaryTableProperties.put(1073741826, contemporaryMargins);
        // Key 2 is used here rather than the key 3 of the Columns styles.
        contemporaryTableProperties.put(2, 1);
        TableBorderSet contemporaryBorders = new TableBorderSet();
        contemporaryTableProperties.put(1073741827, contemporaryBorders);
        LineStyle contemporaryLineStyle = new LineStyle(0,2);
        contemporaryTableProperties.put(1073741831, contemporaryLineStyle);
        contemporaryStyle.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(contemporaryTableProperties));
        model.getPropertiesPool().intern(contemporaryStyle);

        TableStyle elegantStyle = new TableStyle();
        elegantStyle.setBuiltIn(true);
        RunProperties elegantRunProperties = new RunProperties();
        FontDescriptor elegantFont = new FontDescriptor();
        elegantFont.name = "Batang";
        elegantRunProperties.put(1, model.getPropertiesPool().intern(elegantFont));
        elegantStyle.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(elegantRunProperties));
        elegantStyle.put(1073741826, "Table Elegant");
        elegantStyle.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties elegantCellProperties = new TableCellProperties();
        elegantCellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        elegantStyle.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(elegantCellProperties));
        elegantStyle.put(1073741827, "TableElegant");
        elegantStyle.put(1073741824, "Table Elegant");
        TableProperties elegantTableProperties = new TableProperties();
        CellMargins elegantMargins = new CellMargins();
        elegantMargins.setLeftWidth(108);
        elegantMargins.setLeftType(2);
        elegantMargins.setRightWidth(108);
        elegantMargins.setRightType(2);
        elegantMargins.setTopWidth(0);
        elegantMargins.setTopType(2);
        elegantMargins.setBottomWidth(0);
        elegantMargins.setBottomType(2);
        elegantTableProperties.put(1073741826, elegantMargins);
        TableBorderSet elegantBorders = new TableBorderSet();
        // Slots 0 to 3 use 3 as the first argument, while slots 4 and 5 use 1. All six share width
        // 6 and black.
        BorderLine elegantBorder0 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[0] = elegantBorder0;
        BorderLine elegantBorder1 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[1] = elegantBorder1;
        BorderLine elegantBorder2 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[2] = elegantBorder2;
        BorderLine elegantBorder3 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[3] = elegantBorder3;
        BorderLine elegantBorder4 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[4] = elegantBorder4;
        BorderLine elegantBorder5 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[5] = elegantBorder5;
        elegantTableProperties.put(1073741827, elegantBorders);
        LineStyle elegantLineStyle = new LineStyle(0,2);
        elegantTableProperties.put(1073741831, elegantLineStyle);
        elegantStyle.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(elegantTableProperties));
        model.getPropertiesPool().intern(elegantStyle);

        TableStyle grid1Style = new TableStyle();
        grid1Style.setBuiltIn(true);
        RunProperties grid1RunProperties = new RunProperties();
        FontDescriptor grid1Font = new FontDescriptor();
        grid1Font.name = "Batang";
        grid1RunProperties.put(1, model.getPropertiesPool().intern(grid1Font));
        grid1Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(grid1RunProperties));
        grid1Style.put(1073741826, "Table Grid 1");
        grid1Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties grid1CellProperties = new TableCellProperties();
        grid1CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        grid1Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(grid1CellProperties));
        grid1Style.put(1073741827, "TableGrid1");
        grid1Style.put(1073741824, "Table Grid 1");
        TableProperties grid1TableProperties = new TableProperties();
        CellMargins grid1Margins = new CellMargins();
        grid1Margins.setLeftWidth(108);
        grid1Margins.setLeftType(2);
        grid1Margins.setRightWidth(108);
        grid1Margins.setRightType(2);
        grid1Margins.setTopWidth(0);
        grid1Margins.setTopType(2);
        grid1Margins.setBottomWidth(0);
        grid1Margins.setBottomType(2);
        grid1TableProperties.put(1073741826, grid1Margins);
        TableBorderSet grid1Borders = new TableBorderSet();
        // All six slots receive the same line; no other style in this method fills every slot
        // identically.
        BorderLine grid1Border0 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[0] = grid1Border0;
        BorderLine grid1Border1 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[1] = grid1Border1;
        BorderLine grid1Border2 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[2] = grid1Border2;
        BorderLine grid1Border3 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[3] = grid1Border3;
        BorderLine grid1Border4 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[4] = grid1Border4;
        BorderLine grid1Border5 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[5] = grid1Border5;
        grid1TableProperties.put(1073741827, grid1Borders);
        LineStyle grid1LineStyle = new LineStyle(0,2);
        grid1TableProperties.put(1073741831, grid1LineStyle);
        grid1Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(grid1TableProperties));
        model.getPropertiesPool().intern(grid1Style);

        TableStyle grid2Style = new TableStyle();
        grid2Style.setBuiltIn(true);
        RunProperties grid2RunProperties = new RunProperties();
        FontDescriptor grid2Font = new FontDescriptor();
        grid2Font.name = "Batang";
        grid2RunProperties.put(1, model.getPropertiesPool().intern(grid2Font));
        grid2Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(grid2RunProperties));
        grid2Style.put(1073741826, "Table Grid 2");
        grid2Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties grid2CellProperties = new TableCellProperties();
        grid2CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        grid2Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(grid2CellProperties));
        grid2Style.put(1073741827, "TableGrid2");
        grid2Style.put(1073741824, "Table Grid 2");
        TableProperties grid2TableProperties = new TableProperties();
        CellMargins grid2Margins = new CellMargins();
        grid2Margins.setLeftWidth(108);
        grid2Margins.setLeftType(2);
        grid2Margins.setRightWidth(108);
        grid2Margins.setRightType(2);
        grid2Margins.setTopWidth(0);
        grid2Margins.setTopType(2);
        grid2Margins.setBottomWidth(0);
        grid2Margins.setBottomType(2);
        grid2TableProperties.put(1073741826, grid2Margins);
        TableBorderSet grid2Borders = new TableBorderSet();
        grid2TableProperties.put(1073741827, grid2Borders);
        LineStyle grid2LineStyle = new LineStyle(0,2);
        grid2TableProperties.put(1073741831, grid2LineStyle);
        grid2Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(grid2TableProperties));
        model.getPropertiesPool().intern(grid2Style);

        TableStyle grid3Style = new TableStyle();
        grid3Style.setBuiltIn(true);
        RunProperties grid3RunProperties = new RunProperties();
        FontDescriptor grid3Font = new FontDescriptor();
        grid3Font.name = "Batang";
        grid3RunProperties.put(1, model.getPropertiesPool().intern(grid3Font));
        grid3Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(grid3RunProperties));
        grid3Style.put(1073741826, "Table Grid 3");
        grid3Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties grid3CellProperties = new TableCellProperties();
        grid3CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        grid3Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(grid3CellProperties));
        grid3Style.put(1073741827, "TableGrid3");
        grid3Style.put(1073741824, "Table Grid 3");
        TableProperties grid3TableProperties = new TableProperties();
        CellMargins grid3Margins = new CellMargins();
        grid3Margins.setLeftWidth(108);
        grid3Margins.setLeftType(2);
        grid3Margins.setRightWidth(108);
        grid3Margins.setRightType(2);
        grid3Margins.setTopWidth(0);
        grid3Margins.setTopType(2);
        grid3Margins.setBottomWidth(0);
        grid3Margins.setBottomType(2);
        grid3TableProperties.put(1073741826, grid3Margins);
        TableBorderSet grid3Borders = new TableBorderSet();
        BorderLine grid3Border0 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[0] = grid3Border0;
        // Slots 1 and 3 are 12 wide and slots 0 and 2 are 6 wide, the reverse of Classic 4.
        BorderLine grid3Border1 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[1] = grid3Border1;
        BorderLine grid3Border2 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[2] = grid3Border2;
        BorderLine grid3Border3 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[3] = grid3Border3;
        grid3TableProperties.put(1073741827, grid3Borders);
        LineStyle grid3LineStyle = new LineStyle(0,2);
        grid3TableProperties.put(1073741831, grid3LineStyle);
        grid3Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(grid3TableProperties));
        model.getPropertiesPool().intern(grid3Style);
    }
}
