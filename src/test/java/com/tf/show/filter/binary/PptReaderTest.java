package com.tf.show.filter.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.filter.binary.im.PersistDirectory;
import com.tf.show.filter.binary.im.TextConverter;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;

import office.docio.MemorySessionFactory;
import office.docio.RoBinary;

/** The binary reader's persist directory: the document, its slide list and the slides it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PptReaderTest {

    @Test
    public void thePersistDirectoryLeadsToTheDocumentAndEachSlide() throws Exception {
        File file = File.createTempFile("deck", ".ppt");
        try (InputStream in = getClass().getResourceAsStream("/show/deck.ppt")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PptReader reader = new PptReader(new MemorySessionFactory().newSession("deck"));
        PersistDirectory directory = reader.createPptPersistDirectory(RoBinary.createFileRoBinary(file));
        Document document = directory.getDocument();
        assertNotNull(document);
        assertEquals(3, document.getSlideCount());
        assertTrue(document.getMasterList().getSlideCount() >= 1);

        SlideListWithText slides = document.getSlideList();
        int previous = -1;
        for (int i = 0; i < 3; i++) {
            SlidePersistAtom atom = slides.getSlidePersistAtom(i);
            // slide ids rise in the list's order, and each slide's container is read under its id
            assertTrue(atom.slideId > previous);
            previous = atom.slideId;
            MContainer slide = directory.createContainer(atom, 1006);
            assertTrue(slide instanceof PContainer);
            assertEquals(atom.slideId, ((PContainer) slide).getLoadId());
            assertNotNull(slide.findChild(1007));
            assertTrue(slide.findChild(1007) instanceof SlideAtom);
        }
        // a master's persist atom names a main master, not a slide
        assertEquals(null, directory.createContainer(document.getMasterList().getSlidePersistAtom(0), 1006));
    }

    @Test
    public void aRulerThatCountsItsLevelsStillPutsTheTextWhereItSays() {
        // a ruler with its count of levels (1), then level 1's text at 1 inch and its bullet at half an inch
        // (576 and 288 master units)
        int[] ruler = { 0x0A, 0x01, 0, 0, 1, 0, 0x40, 0x02, 0x20, 0x01 };
        TextStory story = new TextStory();
        TextStoryUtils.insertText(story, 0, "One");
        TextConverter.parseIndentAttribute(story, ruler);
        TextRun paragraph = story.getParagraphRoot().getElement(0);
        assertEquals(1440, ParagraphUtils.getLeftIndent(paragraph.getCharFormat()));
        assertEquals(-720, paragraph.getCharFormat().getAttribute(ParagraphUtils.INDENT));
    }
}
