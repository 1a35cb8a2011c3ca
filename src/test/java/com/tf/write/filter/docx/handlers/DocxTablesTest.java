package com.tf.write.filter.docx.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.tf.common.util.FileTypeDetector;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.write.WriteViewerActivity;
import com.tf.thinkdroid.write.viewer.TableRowLayout;
import com.tf.thinkdroid.write.viewer.TableLayout;
import com.tf.thinkdroid.write.viewer.TableCellLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.constant.TextConstants;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.WriteFilterFactory;
import com.tf.write.model.CommentRange;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.style.InitialStyler;
import com.tf.write.model.style.NumberingStyler;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.numbering.ListUtils;

/**
 * .docx documents read into the model as the write activity's loading thread reads them (type
 * detected from the bytes, importer from the filter factory): tables, list numbering, sections
 * with their headers and footers; and a table laid out in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DocxTablesTest {

    private static WriteDocument load(String resource) throws Exception {
        File file = new File(DocxTablesTest.class.getResource(resource).toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        int type = detector.detect(session);
        assertEquals(111, type);
        IWriteImporter importer = WriteFilterFactory.getImporter(type, session);
        WriteDocument model = new WriteDocument();
        InitialStyler.getInstance().applyStyles(model);
        NumberingStyler.apply(1, model);
        importer.readContent(detector, model, null);
        return model;
    }

    private static String text(TextModel story, ModelElement element) throws Exception {
        return story.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
    }

    /** A table, a numbered list and a section whose header and footer are parts of their own. */
    @Test
    public void tableListAndSectionWithHeaderAndFooter() throws Exception {
        WriteDocument model = load("/write/tables.docx");
        PropertiesPool pool = model.getPropertiesPool();
        TextModel story = model.getStory(model.getMainStoryIndex());
        ModelElement section = story.getHead().getChild(0);
        assertEquals(4, section.getChildCount());

        // the table: two grid columns, two rows of two cells and the row-end cell each
        ModelElement table = section.getChild(1);
        assertEquals(DocumentConstants.TABLE, table.getElementType());
        TableProperties tableProperties = pool.getTableProperties(table.getPropertiesIndex());
        assertEquals(2, tableProperties.getGrid().getColumnCount());
        assertEquals(3000, tableProperties.getGrid().getColumnWidth(1));
        assertEquals(1, tableProperties.getBorders().getBorder(0).getStyle());
        assertEquals(2, table.getChildCount());
        ModelElement row = table.getChild(1);
        assertEquals(3, row.getChildCount());
        assertEquals("Apples" + TextConstants.PARAGRAPH_MARK, text(story, row.getChild(0).getChild(0)));
        assertEquals("12" + TextConstants.PARAGRAPH_MARK, text(story, row.getChild(1).getChild(0)));
        assertEquals(3000, pool.getTableCellProperties(row.getChild(1).getPropertiesIndex()).getWidth());
        // the line between two cells is the table's inside border, kept by the cells
        assertEquals(1, pool.getTableCellProperties(row.getChild(1).getPropertiesIndex()).getBorders().getBorder(1).getStyle());
        assertEquals(1, pool.getTableCellProperties(row.getChild(0).getPropertiesIndex()).getBorders().getBorder(0).getStyle());
        assertTrue(pool.getTableRowProperties(table.getChild(0).getPropertiesIndex()).isHeader());

        // the list: both paragraphs in list 1 at its first level, decimal numbers "1."
        ListProperties list = pool.getParagraphProperties(section.getChild(2).getPropertiesIndex()).getListProperties();
        assertEquals(1, list.getListId());
        assertEquals(0, list.getLevel());
        Lvl first = ListUtils.getLevel(pool, 1, 0);
        assertEquals("%1.", first.getLevelText());
        assertEquals(0, first.getNumberFormat());
        assertEquals(4, ListUtils.getLevel(pool, 1, 1).getNumberFormat());

        // the section: A4 with its margins, its header and footer stories
        SectionProperties properties = pool.getSectionProperties(section.getPropertiesIndex());
        assertEquals(11906, properties.getPageWidth());
        assertEquals(1300, properties.getLeftMargin());
        TextModel header = model.getStory(properties.getDefaultHeaderIndex());
        assertEquals("Quarterly stock" + TextConstants.PARAGRAPH_MARK, header.getText(0, header.getLength()));
        TextModel footer = model.getStory(properties.getDefaultFooterIndex());
        assertTrue(footer.getText(0, footer.getLength()).contains("PAGE"));
    }

    private static List<ViewNode> all(ViewNode node, Class<?> type, List<ViewNode> into) {
        if (type.isInstance(node)) {
            into.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) != null) {
                all(node.getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** The .docx opened as the manifest routes its type: page one lays the table out, its rows of cells as wide as their columns. */
    @Test
    public void tableLaidOutOnPageOne() throws Exception {
        File f = File.createTempFile("stock", ".docx");
        Files.copy(new File(DocxTablesTest.class.getResource("/write/tables.docx").toURI()).toPath(), f.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        ActivityController<WriteViewerActivity> controller = Robolectric.buildActivity(WriteViewerActivity.class, intent);
        WriteViewerActivity viewer = controller.setup().get();
        try {
            long end = System.currentTimeMillis() + 20000;
            while (viewer.getAction(R.id.write_action_show_zoom_dialog) == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            ViewNode pageOne = viewer.getRootView().getRootPage().getChildAt(0);
            List<ViewNode> tables = all(pageOne, TableLayout.class, new ArrayList<>());
            assertEquals(1, tables.size());
            List<ViewNode> rows = all(tables.get(0), TableRowLayout.class, new ArrayList<>());
            assertEquals(2, rows.size());
            assertEquals(2, all(rows.get(1), TableCellLayout.class, new ArrayList<>()).size());
            TextModel story = viewer.getDocument().getTextModel(viewer.getDocument().getMainStoryIndex());
            ViewNode lastCell = all(rows.get(1), TableCellLayout.class, new ArrayList<>()).get(1);
            assertEquals("12", story.getText(lastCell.getStartOffset(), 2));
            // the cell is as wide as its grid column, so its text shows
            assertEquals(3000f, lastCell.getLayoutWidth(), 0f);
        } finally {
            viewer.finish();
            controller.pause().stop().destroy();
        }
    }

    /**
     * The parts that tables and lists take from elsewhere: the table style's own borders and its
     * first row's bold text and cell fill; a list's level replaced by a level override; the
     * settings' default tab stop.
     */
    @Test
    public void tableStyleLevelOverrideAndSettings() throws Exception {
        WriteDocument model = load("/write/tables.docx");
        PropertiesPool pool = model.getPropertiesPool();
        TextModel story = model.getStory(model.getMainStoryIndex());
        ModelElement table = story.getHead().getChild(0).getChild(1);
        TableStyle style = (TableStyle) pool.getStyle(pool.getTableProperties(table.getPropertiesIndex()).getStyleIndex());
        assertEquals("Stock Grid", style.getName());
        assertEquals(3, pool.getTableProperties(style.getTablePropertiesId()).getBorders().getBorder(0).getStyle());
        TableStyleOverride firstRow = style.getOverrides().getOverride(1);
        assertTrue(pool.getRunProperties(firstRow.getCharacterPropertiesId()).isBold());
        assertEquals(0xDDDDDD, pool.getTableCellProperties(firstRow.getTableCellPropertiesId()).getShading().getFill().getRgb() & 0xFFFFFF);

        Lvl overridden = ListUtils.getLevel(pool, 2, 0);
        assertEquals(5, overridden.getStart());
        assertEquals(1, overridden.getNumberFormat());
        assertEquals("%1)", overridden.getLevelText());
        assertEquals(0, ListUtils.getLevel(pool, 1, 0).getNumberFormat());

        assertEquals(708, pool.getDocPr().getDefaultTabStop());
    }

    /**
     * Marks in the text: a field's instruction goes into an instruction run and its result shows, a
     * hyperlink is a HYPERLINK field to its relationship's target, a bookmark spans its text, a
     * comment's text is a story of its own, and tracked deleted text is left out.
     */
    @Test
    public void fieldsLinksBookmarksCommentsAndChanges() throws Exception {
        WriteDocument model = load("/write/fields.docx");
        PropertiesPool pool = model.getPropertiesPool();
        TextModel story = model.getStory(model.getMainStoryIndex());
        String text = story.getText(0, story.getLength());
        int instruction = text.indexOf(" PAGE ");
        assertEquals("instruction", pool.getRunProperties(story.findRun(instruction + 1).getPropertiesIndex()).getField().getType());
        assertTrue(text.startsWith("Page "));
        assertTrue(text.contains(" HYPERLINK \"http://example.org/stock\" "));
        assertTrue(text.contains("the site"));
        assertTrue(text.contains(" kept"));
        assertTrue(!text.contains("gone"));

        tfm.bookmark.AnnotationEntry bookmark = model.getSegmentCache().get("top");
        assertEquals(0, bookmark.getStart());
        assertEquals(text.indexOf("\n"), bookmark.getEnd());

        assertEquals(1, model.getCommentRanges().size());
        CommentRange comment = (CommentRange) model.getCommentRanges().values().iterator().next();
        assertEquals("Check the link" + TextConstants.PARAGRAPH_MARK, comment.getText(0, comment.getLength()));
        assertEquals("Ann", comment.getAnnotation().getAuthor());
    }

    /**
     * A section break in a paragraph ends its section with that paragraph; a table without a grid
     * takes its columns from the cells' widths, a spanning cell adding no column.
     */
    @Test
    public void paragraphSectionBreakAndGridFromCellWidths() throws Exception {
        WriteDocument model = load("/write/sections.docx");
        PropertiesPool pool = model.getPropertiesPool();
        TextModel story = model.getStory(model.getMainStoryIndex());
        assertEquals(2, story.getHead().getChildCount());
        ModelElement first = story.getHead().getChild(0);
        ModelElement second = story.getHead().getChild(1);
        assertEquals(1, first.getChildCount());
        assertEquals("Portrait page" + TextConstants.PARAGRAPH_MARK, text(story, first.getChild(0)));
        assertEquals(12240, pool.getSectionProperties(first.getPropertiesIndex()).getPageWidth());
        assertEquals(15840, pool.getSectionProperties(second.getPropertiesIndex()).getPageWidth());

        ModelElement table = second.getChild(0);
        TableProperties tableProperties = pool.getTableProperties(table.getPropertiesIndex());
        assertEquals(2, tableProperties.getGrid().getColumnCount());
        assertEquals(1500, tableProperties.getGrid().getColumnWidth(0));
        assertEquals(2500, tableProperties.getGrid().getColumnWidth(1));
        assertEquals(2, pool.getTableCellProperties(table.getChild(1).getChild(0).getPropertiesIndex()).getGridSpan());
    }
}
