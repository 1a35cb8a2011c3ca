/*
 * Walks a story paragraph by paragraph and converts each into the write model. processParagraphs
 * asks the document for each paragraph's end bound, which also sets its normal properties, then
 * lets processParagraph insert annotations at the paragraph start and convert either a table or a
 * single paragraph; the returned position starts the next paragraph. The field state is shared by
 * every paragraph of the walk, and processStory can replace it first.
 */
package app.convert;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.FieldState;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.TextModel;

public abstract class ParagraphProcessor
{
    protected WordDoc wordDoc;
    protected FieldState fieldState = new FieldState();
    /**
     * Defaults to false here and is not read in this class.
     */
    protected boolean inRegion = false;

    public ParagraphProcessor(WordDoc doc)
    {
        this.wordDoc = doc;
    }

    /**
     * Returns the position where the next paragraph starts: the paragraph end, or for a table
     * whatever position TableConverter reports after consuming its rows.
     */
    private CpRange processParagraph(ModelElement parent, CpRange paraStart, CpRange paraEnd, CpRange regionEnd, FieldState fieldState, int storyType)
    {
        if (DebugLog.traceEnabled)
        {
            this.logParagraph(paraStart, paraEnd, storyType);
        }

        // Annotations at the paragraph start are inserted before the content so they come ahead of
        // it in the parent.
        this.applyAnnotations((CompositeElement)parent, paraStart.getCp(), this.wordDoc);

        if (this.wordDoc.getPAP().getFInTable() != null) 
        {
            TableConverter converter = new TableConverter(this.wordDoc, parent.getDocument(), storyType);
            converter.convert(parent, paraStart, paraEnd, regionEnd);
            paraEnd = converter.getResult();
        } 
        else 
        {
            CompositeElement list =
                                        parent
                                            .getTextModel()
                                            .createIterator(
                                                DocumentConstants.PARAGRAPH, parent);

            // The new paragraph element is attached to the parent before conversion fills it.
            parent.addChild(list);
            DocToWriteConverter.convertParagraph(
                        this.wordDoc, parent.getDocument(),
                        fieldState, storyType, list, paraStart, paraEnd);
        }

        return paraEnd;
    }

    /**
     * Labels a story type for tracing; comment stories use 3, "Annotation". An unknown type
     * asserts when assertions are on and yields "???".
     */
    private String sectionName(int type)
    {
        String result;
        switch (type)
        {
            case 0: result = "Section"; break;
            case 1: result = "Header"; break;
            case 2: result = "Footnote"; break;
            case 3: result = "Annotation"; break;
            case 4: result = "Micro"; break;
            case 5: result = "Endnote"; break;
            case 6: result = "Textbox"; break;
            case 7: result = "Header Texbox"; break;
            default:
                if(DebugLog.assertEnabled)
                {
                    DebugLog.assertCondition(false, "Invalid value", true);
                }
                result = "???";
        }
        return result;
    }

    private void logParagraph(CpRange paraStart, CpRange paraEnd, int storyType)
    {
        if (DebugLog.traceEnabled)
        {
            System.out.println(sectionName(storyType) + "  paragraph  start( " + paraStart.getIndex() + " ) : " + Integer.toHexString(paraStart.getFileOffset()) + "  end( " + paraEnd.getIndex() + " ) : " + Integer.toHexString(paraEnd.getFileOffset()) + "--------------------");
        }
    }

    /**
     * Inside a table nothing is inserted here. Outside, every annotation the document reports at
     * the offset is inserted in turn, skipping invalid ones; the loop needs get_AtnInfo to return
     * null eventually for the same offset.
     */
    protected void applyAnnotations(CompositeElement parent, int offset, WordDoc doc)
    {
        if(this.wordDoc.getPAP().getFInTable() == null) 
        {
            AtnInfo atnInfo = this.wordDoc.get_AtnInfo(offset);
            while(atnInfo != null) 
            {
                if(atnInfo.isValid()) 
                {
                    AnnotationConverter.insertAnnotation(atnInfo, parent, doc);
                }

                atnInfo = this.wordDoc.get_AtnInfo(offset);
            }
        }
    }

    protected void processParagraphs(ModelElement parent, CpRange storyStart, CpRange storyEnd, int storyType)
    {
        // The first call gives the end of the first paragraph and sets the paragraph properties
        // used by processParagraph.
        CpRange paraEnd = this.wordDoc.getParagraphBoundTextAndSetNormalProperties(storyStart, storyEnd);
        TextModel textModel = parent.getTextModel();
        int mainStoryIndex = parent.getDocument().getMainStoryIndex();
        int index = textModel.getIndex();
        // Loaded paragraphs are reported only when a fast-loading listener exists and the parent
        // belongs to the main story.
        boolean fFastSave = this.wordDoc.getIFastLoadingListener() != null;

        CpRange paraStart = storyStart;
        while(this.hasMoreText(paraStart, paraEnd, storyEnd)) 
        {
            this.wordDoc.setParaPropertiesFastsave(paraStart, paraEnd);
            paraStart = this.processParagraph(parent, paraStart, paraEnd, storyEnd, this.fieldState, storyType);
            // The next bound is taken from the returned position, so a table's several paragraphs
            // are skipped in one step.
            paraEnd = this.wordDoc.getParagraphBoundTextAndSetNormalProperties(paraStart, storyEnd);

            if(mainStoryIndex == index && fFastSave) 
            {
                // The paragraph just converted is the parent's last child.
                ModelElement paragraph = parent.getChild(parent.getChildCount() - 1);
                this.wordDoc.fireLoadedElement(paragraph);
            }
        }
    }

    /**
     * The given field state replaces the shared one before the walk; regionEnd serves as the story
     * end.
     */
    protected void processStory(ModelElement story, CpRange storyRange, CpRange regionEnd, FieldState fieldState, int storyType)
    {
        this.fieldState = fieldState;
        this.processParagraphs(story, storyRange, regionEnd, storyType);
    }


    /**
     * Stops when no further paragraph bound exists or the start has reached the story end; a start
     * cp of 10 with end cp 10 gives false.
     */
    public boolean hasMoreText(CpRange paraStart, CpRange paraEnd, CpRange storyEnd)
    {
        return paraEnd != null && paraStart.getCp() < storyEnd.getCp();
    }
}
