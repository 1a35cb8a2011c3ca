package com.tf.write.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.common.util.FileTypeDetector;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.Document2;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;
import com.tf.write.model.style.InitialStyler;
import com.tf.write.model.style.NumberingStyler;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Documents read into the model as the write activity's loading thread does it: the type is
 * detected from the file's bytes, the filter factory gives the importer, the empty model gets its
 * default styles and numbering, and the importer reads the content.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReadersTest {

    private static Document2 load(String resource, int expectedType, String encoding) throws Exception {
        File file = new File(WriteReadersTest.class.getResource(resource).toURI());
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        FileTypeDetector detector = new FileTypeDetector(RoBinary.createFileRoBinary(file));
        int type = detector.detect(session);
        assertEquals(expectedType, type);
        IWriteImporter importer = WriteFilterFactory.getImporter(type, session);
        if (importer instanceof TextImporter) {
            ((TextImporter) importer).setTextEncoding(encoding);
        }
        Document2 model = new Document2();
        InitialStyler.getInstance().applyStyles(model);
        NumberingStyler.apply(1, model);
        importer.readContent(detector, model, null);
        return model;
    }

    private static String paragraphText(TextModel story, ModelElement paragraph) throws Exception {
        return story.getText(paragraph.getStartOffset(), paragraph.getEndOffset() - paragraph.getStartOffset());
    }

    /** Text in a one-byte charset that the user picked: lines become paragraphs, a tab stays. */
    @Test
    public void plainTextInTheChosenCharset() throws Exception {
        Document2 model = load("/write/latin1.txt", -1, "ISO-8859-1");
        TextModel story = model.getStory(model.getMainStoryIndex());
        // the paragraphs are in the main story's section, as the pages lay them out
        ModelElement body = story.getHead().getChild(0);
        assertEquals(2, body.getChildCount());
        assertEquals("Café crème" + TextConstants.PARAGRAPH_MARK, paragraphText(story, body.getChild(0)));
        assertEquals("Zweite Zeile\tGrüße" + TextConstants.PARAGRAPH_MARK, paragraphText(story, body.getChild(1)));
    }
}
