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
 * Supplies the table styles that initializeTableStylePart1 registers in a document's properties
 * pool.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {


    /**
     * Adds built-in table styles to the properties pool of wd, one block per style. Every block
     * after TableNormal looks TableNormal up by name, so TableNormal must stay first. A null wd
     * throws NullPointerException at the first pool call.
     */
    private void initializeTableStylePart1(BaseWriteModel wd) {
        TableStyle ts;
        RunProperties rupr;
        FontDescriptor desc;
        TableProperties tp;
        TableCellProperties cp;
        Shade shade;

        // TableNormal
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Times New Roman";
        // The value stored is what the pool's add returns, not desc itself. Each sub-object goes
        // into the pool before the object that refers to it.
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        // TableNormal keeps two different strings under 1073741826 and 1073741824. The later
        // styles put the same text under both keys.
        ts.put(1073741826, "Table Normal");
        ts.put(1073741827, "TableNormal");
        ts.put(1073741824, "Normal Table");
        ts.put(536870912, true);

        tp = new TableProperties();
        CellMargins margin = new CellMargins();
        // Every style in this method repeats these margins: 108 on left and right, 0 on top and
        // bottom, each with type 2. Changing the default margins means editing every copy.
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        // Each style gets its own new LineStyle and CellMargins instead of sharing one object.
        LineStyle ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        // The lookups in every later block depend on this add having run first. If it moves below
        // them, they run before TableNormal is in the pool.
        wd.getPropertiesPool().add(ts);


        // TableGrid
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Grid");
        // This lookup passes "Normal Table", which matches the value TableNormal stored under
        // 1073741824, not its 1073741826 value "Table Normal". Renaming either side breaks the
        // link, so keep the two strings in step.
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));
        ts.put(1073741827, "TableGrid");
        ts.put(1073741824, "Table Grid");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        // Table Grid is the only style here that fills all six border slots, 0 through 5. Each
        // slot gets its own BorderLine with second argument 4.
        TableBorderSet tbs = new TableBorderSet();
        BorderLine bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[1] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[2] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[3] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[4] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[5] = bl;

        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // Table3Deffects1
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table 3D effects 1");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));


            cp = new TableCellProperties();
            shade = new Shade(100, new ColorValue(0xffc0c0c0),
                new ColorValue(0xffffffff),
                new ColorValue(0xffc0c0c0));
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        // The 1073741827 value is the space-free form of the name; "Table 3D effects 1" becomes
        // "Table3Deffects1".
        ts.put(1073741827, "Table3Deffects1");
        ts.put(1073741824, "Table 3D effects 1");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // Table3Deffects2
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table 3D effects 2");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

            cp = new TableCellProperties();
            shade = new Shade(100, new ColorValue(0xffc0c0c0),
                new ColorValue(0xffffffff),
                new ColorValue(0xffc0c0c0));
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "Table3Deffects2");
        ts.put(1073741824, "Table 3D effects 2");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        // This differs from Table3Deffects1 only in setting key 2 to 1 here.
        tp.put(2, 1);
        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // Table3Deffects3
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        // Unlike effects 1 and 2, this style adds no cell properties and no shade.
        ts.put(1073741826, "Table 3D effects 3");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

        ts.put(1073741827, "Table3Deffects3");
        ts.put(1073741824, "Table 3D effects 3");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        // Table3Deffects3 sets key 3 as well as key 2, where Table3Deffects2 sets only key 2.
        tp.put(3, 1);
        tp.put(2, 1);
        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);

        // TableClassic1
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Classic 1");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

            cp = new TableCellProperties();
            // The Classic 1 and 2 shades use 0 with ColorValue.AUTO for all three colors, where
            // the 3D and Classic 3 styles use 100 with explicit colors.
            shade = new Shade(0, ColorValue.AUTO,
                ColorValue.AUTO,
                ColorValue.AUTO);
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "TableClassic1");
        ts.put(1073741824, "Table Classic 1");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        tbs = new TableBorderSet();
        // Classic 1 and 2 fill only border slot 0, here with second argument 12 rather than the 4
        // used in Table Grid. Slots 1 to 5 are left as the new TableBorderSet has them.
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // TableClassic2
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Classic 2");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

            cp = new TableCellProperties();
            shade = new Shade(0, ColorValue.AUTO,
                ColorValue.AUTO,
                ColorValue.AUTO);
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "TableClassic2");
        ts.put(1073741824, "Table Classic 2");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        tbs = new TableBorderSet();
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // TableClassic3
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        // Classic 3 is the only style here that puts a value under 1073741824 in its run
        // properties, alongside the font.
        rupr.put(1073741824, new ColorValue(0xff000080));
        desc = new FontDescriptor();
        desc.name = "Batang";
        rupr.put(1,
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES,
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Classic 3");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));


            cp = new TableCellProperties();
            shade = new Shade(100, new ColorValue(0xffc0c0c0),
                new ColorValue(0xffffffff),
                new ColorValue(0xffc0c0c0));
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "TableClassic3");
        ts.put(1073741824, "Table Classic 3");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        tbs = new TableBorderSet();
        // Classic 3 fills slots 0 through 3, all with the same line. Slots 4 and 5 are left unset.
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[1] = bl;
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[2] = bl;
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[3] = bl;
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


    }
}
