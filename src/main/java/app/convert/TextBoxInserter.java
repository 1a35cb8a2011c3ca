/*
 * Converts the text of a drawing shape's textbox into its own textbox story in the write model.
 * insertTextbox creates the story and links it to the shape in both directions. It then processes
 * the textbox's text range inside that story, using the inherited paragraph processing. The
 * document's current character, paragraph and table properties are saved before this step and
 * restored after it, so the surrounding text keeps its own formatting.
 */
package app.convert;

import com.tf.drawing.Shape;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.drawing.DrawingContext;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ObjectReference;
import com.tf.write.model.properties.RunProperties;

import app.text.format.StoryUtils;

public class TextBoxInserter extends ParagraphProcessor {

    /**
     * Chooses which text ranges applyTextboxRange reads: 1 for header textboxes, 0 for main
     * textboxes; any other value is reported and nothing is processed.
     */
    private int mode;
    private BaseWriteModel model;

    public TextBoxInserter(WordDoc doc, int mode, BaseWriteModel model) {
        super(doc);
        this.mode = mode;
        this.model = model;
    }

    public void insertTextbox(DrawingContext ctx, Shape sh, int offset, RunProperties oRunsProps) {
        int id = model.createStory(DocumentConstants.STORY_TEXTBOX);
        ObjectReference ref = (ObjectReference) model.getStory(id);
        // The story reference takes the shape's id, narrowed to int, so that the reference and the
        // shape can be matched.
        ref.setId((int) sh.getShapeID());

        DrawingClientTextBox data = new DrawingClientTextBox(sh);
        data.setStoryId(id);
        sh.setClientTextbox(data);

        // The new story id is stored in the run properties through setScaling.
        oRunsProps.setScaling(id);

        // The document's current properties are cloned before processing so they can be restored
        // afterwards.
        CharacterProperties tmpChpx = (CharacterProperties) wordDoc.getCHP().clone();
        PAP tmpPapx = (PAP) wordDoc.getPAP().clone();
        TAP tmpTapx = (TAP) wordDoc.getTAP().clone();

        // Pushing the reference directs the processed paragraphs into the textbox story, and
        // popStory must follow before the properties are restored.
        wordDoc.pushStory(ref);
        applyTextboxRange(ref.getElement(), offset);
        wordDoc.popStory();

        // Restores with fresh clones, so the document never holds the saved copies themselves.
        wordDoc.setCHP((CharacterProperties) tmpChpx.clone());
        wordDoc.setPAP((PAP) tmpPapx.clone());
        wordDoc.setTAP((TAP) tmpTapx.clone());
    }

    private void applyTextboxRange(ModelElement element, int offset) {
        switch (mode) {
            case 1:
                processParagraphs(element, wordDoc.getTextOfOffset_FC_HeaderTextbox(offset, 0),
                        wordDoc.getTextOfOffset_FC_HeaderTextbox(offset + 1, 1),
                        7);
                break;
            case 0:
                CpRange cpRange = wordDoc.getTextOfOffset_FC_Textbox(
                        offset, 0);
                CpRange cpRange2 = wordDoc.getTextOfOffset_FC_Textbox(
                        offset + 1, 1);
                // Main textboxes are processed only when the range at offset + 1 exists; header
                // textboxes have no such check.
                if (cpRange2 != null) {
                    processParagraphs(element, cpRange, cpRange2,
                            6);
                }
                // An empty textbox story, for example when cpRange2 is null, has its document
                // passed to StoryUtils.storyIterator.
                if (element.getChildCount() == 0) {
                    StoryUtils.storyIterator(element.getDocument());
                }
                break;
            default:
                if (DebugLog.checkEnabled) {
                    DebugLog.check(false, "Invalid Value", true);
                }
                    break;
        }
    }
}
