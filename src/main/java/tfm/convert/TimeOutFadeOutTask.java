package tfm.convert;

import app.convert.DocSettingsReader;
import app.convert.ListConverter;
import app.convert.SectionConverter;
import app.convert.StyleBuilder;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.SectionFieldState;
import com.tf.write.filter.doc.SectionDoc;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.TextModel;

/**
 * Converts a Word 97 document that WordDoc has read into the write model: the document's
 * settings, the lists, the styles (then the lists' links to list styles), and then each section
 * of the main text with its paragraphs, in order.
 */
public class TimeOutFadeOutTask {
    private final WordDoc doc;
    private final BaseWriteModel model;

    public TimeOutFadeOutTask(WordDoc doc, BaseWriteModel model) {
        this.doc = doc;
        this.model = model;
    }

    public void execute() {
        new DocSettingsReader().readDocSettings(doc, model);
        ListConverter lists = new ListConverter(doc, model);
        lists.convertLists();
        new StyleBuilder(doc, model).convertStyles();
        lists.resolveListStyleLinks();

        TextModel main = model.getStory(model.createStory(DocumentConstants.MAIN_STORY));
        doc.pushStory(main);
        SectionDoc sections = doc.getSectDoc();
        CpRange start = doc.getTextOfOffset_FC(0, 0);
        for (int i = 0; i < sections.getSectionCount(); i++) {
            CpRange end = doc.getTextOfOffset_section(i);
            doc.setSEP(sections.getSection(i));
            doc.setSectionProperties(start, end);
            new SectionConverter(doc, model, i, new SectionFieldState()).convertSection(start, end, main);
            start = end;
        }
        doc.popStory();
    }
}
