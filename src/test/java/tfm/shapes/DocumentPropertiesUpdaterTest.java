/*
 * Builds an in-memory presentation with one visible and one hidden slide, each holding a single
 * text shape, runs the statistics update twice and checks the counts left in the document
 * properties.
 */
package tfm.shapes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;

/** Saving a presentation writes the statistics of its slides into its document properties. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPropertiesUpdaterTest {

    /**
     * Each slide gets exactly one shape, whose client textbox holds the given text inserted at
     * offset 0 of an empty story.
     */
    private static void slide(ShowDoc doc, boolean visible, String text) {
        SlideBase slide = new SlideBase(doc);
        slide.setVisible(visible);
        doc.addSlide(slide);
        TextStory story = new TextStory();
        TextStoryUtils.insertText(story, 0, text);
        ShowShape shape = new ShowShape();
        shape.setClientTextbox(new ShowClientTextbox(story));
        slide.getShapes().add(shape);
    }

    @Test
    public void saveCountsSlidesWordsParagraphsAndRevisions() {
        ShowDoc doc = new ShowDoc();
        slide(doc, true, "Quarterly results\nGrowth in all regions");
        slide(doc, false, "Hidden notes slide");

        // Two calls leave the revision number at 2, so each call adds one, while the counts stay
        // the same rather than doubling.
        DocumentPropertiesUpdater.updateStatistics(doc, true);
        DocumentPropertiesUpdater.updateStatistics(doc, true);

        DocumentProperties info = doc.getDocumentProperties();
        assertEquals(Integer.valueOf(2), info.getSlideCount());
        assertEquals(Integer.valueOf(1), info.getHiddenSlideCount());
        // The hidden slide is counted too: the first slide's two lines plus the hidden slide's one
        // line give 3 paragraphs, and 2 + 4 + 3 words give 9.
        assertEquals(Integer.valueOf(3), info.getParagraphCount());
        assertEquals(Integer.valueOf(9), info.getWordCount());
        assertEquals(Integer.valueOf(2), info.getRevisionNumber());
    }
}
