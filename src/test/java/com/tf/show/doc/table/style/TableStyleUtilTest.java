/*
 * Builds a document with one master, one layout and one slide, puts a table carrying a style id on
 * that slide, and asks TableStyleUtil for the style that draws it. An id that has a template class
 * of its own yields that class. Its fill reference and inside vertical border are checked, and a
 * second lookup returns the same instance. An id without a class of its own yields a plain
 * DefaultTableStyle that still has its first-row context.
 */
package com.tf.show.doc.table.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;

/** A table's style id names the built-in style that draws it; one without its class falls back. */
@RunWith(RobolectricTestRunner.class)
public class TableStyleUtilTest {

    /**
     * The master is added as a template slide, the layout is added under it, and the slide is
     * parented to the layout. The table is listed among the slide's shapes and also given the
     * slide as its container, so the table, slide and document are all linked before any lookup.
     */
    private static ShowTableShape tableOnSlide(ShowDoc doc, String styleGuid) {
        ShowSlide master = new ShowSlide(doc);
        doc.addTemplateSlide(master);
        ShowLayout layout = new ShowLayout(doc);
        doc.addLayout(layout, master);
        SlideBase slide = new SlideBase(doc);
        doc.addSlide(slide);
        doc.setParent(slide, layout);
        ShowTableShape table = new ShowTableShape();
        TableProperties props = new TableProperties("tblPr");
        props.setTableStyleId(styleGuid);
        table.setTableProperties(props);
        slide.getShapes().add(table);
        table.setContainer(slide);
        return table;
    }

    @Test
    public void styleIdLoadsItsTemplateOncePerDocument() {
        ShowDoc doc = new ShowDoc();
        // Themed Style 2 - Accent 1
        ShowTableShape table = tableOnSlide(doc, "{D113A9D2-9D6B-4929-AA2D-F23B5EE8CBE7}");

        DefaultTableStyle style = TableStyleUtil.getTableStyle(table);

        assertEquals(TableStyle_Theme2_Accent1.class, style.getClass());
        assertEquals(Integer.valueOf(3), style.getBackgroundFillRef());
        assertNotNull(style.getTableStyleContext(TableStyleElement.Whole_Table)
                .getLineContext(BorderType.InsideVerticalBorder));
        // The second lookup must return the identical object, not an equal copy.
        assertSame(style, TableStyleUtil.getTableStyle(table));
    }

    @Test
    public void styleWithoutItsClassIsTheDefaultStyle() {
        // Light Style 1
        ShowTableShape table = tableOnSlide(new ShowDoc(), "{9D7B26C5-4107-4FEC-AEDC-1716B250A1EF}");

        DefaultTableStyle style = TableStyleUtil.getTableStyle(table);

        assertEquals(DefaultTableStyle.class, style.getClass());
        assertNotNull(style.getTableStyleContext(TableStyleElement.First_Row));
    }
}
