/*
 * Turns one chunk of source characters into runs of the write model, keeping field, note and shape
 * state across the chunk. Plain characters collect in a text buffer, and each control code first
 * flushes that buffer and then writes a field marker, special run, shape, symbol or note reference
 * into a run made on demand under the current node. Footnote and endnote references build their
 * own story, convert its text through a NoteStoryFilter and then write the reference mark back in
 * the host story. A comment reference chunk is handed to CommentProcessor instead.
 */
package app.convert;

import com.tf.write.constant.TextConstants;
import com.tf.write.filter.UcsInfo;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.FieldState;
import com.tf.write.filter.doc.FtnEdnDoc;
import com.tf.write.filter.doc.ShapeDoc;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.FieldData;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.PlaceholderStory;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Run;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.TextKey;
import tfm.context.CommandCode;

import java.util.Stack;

public class DocTextRunWriter
{
    /**
     * Set after a note story is written and cleared by every ensureRun call, so it is non-null
     * only while no run has been made since the last note.
     */
    private NoteStoryFilter footnoteHandler = null;
    private ModelElement currentNode;
    private StringBuilder textBuffer = new StringBuilder();
    private WordDoc doc;
    /**
     * True between a field separator and field end, so buffered text is written as field result;
     * shared across calls for the same writer.
     */
    private boolean fieldResultFlag = false;
    private int storyType;
    private FieldState fieldState;
    private CharacterProperties charProps;

    public DocTextRunWriter(WordDoc doc, int storyType, FieldState fieldState)
    {
        this.doc = doc;
        this.storyType = storyType;
        this.fieldState = fieldState;
    }

    /**
     * A null run yields a new one: a sibling under the parent when the current node is itself a
     * Run, otherwise a child of the current node. A non-null run is returned unchanged.
     */
    private Run ensureRun(Run run)
    {
        this.footnoteHandler = null;
        if(run == null) 
        {
            if (this.currentNode instanceof Run)
            {
                run = this.currentNode.getTextModel().createRun(DocumentConstants.RUN, this.currentNode.getParent());
            } else
            {
                run = this.currentNode.getTextModel().createRun(DocumentConstants.RUN, this.currentNode);
            } 
        }
        return run;
    }

    /**
     * Builds a footnote story, converts its text and writes the reference mark in the host story.
     */
    private void writeFootnote()
    {
        // Pending text is flushed only while a previous note's handler is still set, so it lands
        // before this note's reference.
        if (this.footnoteHandler != null)
            flushPendingText();

        FtnEdnDoc ftnEdnDoc = this.doc.getFtnEdnDoc();
        if (ftnEdnDoc != null)
        {
            ftnEdnDoc.nextFootnote();
            BaseWriteModel workDocument = this.currentNode.getDocument();
            RunProperties props;
            Run run;

            // An existing Run is reused with its pooled properties (or fresh ones when it has
            // none); any other node gets a new run with fresh properties.
            if (this.currentNode instanceof Run)
            {
                run = (Run)this.currentNode;
                if (this.currentNode.getPropertiesId() == -1)
                {
                    props = new RunProperties();
                } else
                {
                    props = this.currentNode.getRunPropertiesPool().getProperties(this.currentNode.getPropertiesId());
                }
            } else
            {
                run = this.currentNode.getTextModel().createRun(DocumentConstants.RUN, this.currentNode);
                props = new RunProperties();
            }

            RunPropertyWriter.applyCharacterProperties(this.doc, null, this.doc.getPAP(), this.doc.getCHP(), props, workDocument);
            // Outline level 11 marks the run as a footnote reference, and the scaling field
            // carries the new story index.
            props.setOutlineLevel(11);
            int footnoteIndex = workDocument.addStory(DocumentConstants.FOOTNOTE_STORY);
            props.setScaling(footnoteIndex);
            run.setPropertiesId(workDocument.getPropertiesPool().addProperties(props));
            PlaceholderStory frame = (PlaceholderStory)workDocument.getStory(footnoteIndex);
            Boolean autoNumbering = ftnEdnDoc.getAutoNumbering();
            if (autoNumbering != null)
            {
                frame.setAutoNumbering(autoNumbering.booleanValue());
            }

            // The footnote story is pushed so the filter writes into it, and the filter gets
            // clones of the current character, paragraph and table properties rather than the live
            // objects.
            this.doc.pushStory(frame);
            this.footnoteHandler = new NoteStoryFilter(this.doc, workDocument);
            
            this.footnoteHandler
                .setLayoutState(
                    (CharacterProperties)this.charProps.clone(), 
                    (PAP)this.doc.getPAP().clone(), 
                    (TAP)this.doc.getTAP().clone());

            this.footnoteHandler
                .exportFootnotes(frame.getStoryElement(), ftnEdnDoc.getNoteStart(), ftnEdnDoc.getNoteEnd());

            // The story is popped before the reference mark is written, so the mark goes into the
            // host story; its run positions then become the story's start and end.
            this.doc.popStory();
            RunPropertyWriter.writeText(this.currentNode, run, TextConstants.REFERENCE_MARK);
            frame.setStart(run.getStartPosition());
            frame.setEnd(run.getEndPosition());
        }
    }

    /**
     * Writes the shape anchored at this character: the next primary or secondary shape when it
     * sits at this position, advancing that cursor, otherwise a drawing placeholder, as also when
     * there is no ShapeDoc.
     */
    private void writeShapeText(CpRange range, int index)
    {
        ShapeDoc drawing = this.doc.getShapeDoc();
        if(drawing == null) {
            RunPropertyWriter.writeDrawingPlaceholder(this.doc, this.ensureRun(null));
        } else if(drawing.isPrimaryShapeAt(range, index)) {
            RunPropertyWriter.writeShape(drawing.getPrimaryShape(), this.doc, this.ensureRun(null), this.storyType, this.fieldState);
            drawing.nextPrimaryShape();
        } else if(drawing.isSecondaryShapeAt(range, index)) {
            RunPropertyWriter.writeShape(drawing.getSecondaryShape(), this.doc, this.ensureRun(null), this.storyType, this.fieldState);
            drawing.nextSecondaryShape();
        } else {
            RunPropertyWriter.writeDrawingPlaceholder(this.doc, this.ensureRun(null));
        }
    }

    /**
     * Same steps as writeFootnote, using outline level 12, an endnote story and the endnote
     * cursor.
     */
    private void writeEndnote() {
        if(this.footnoteHandler != null) {
            this.flushPendingText();
        }

        FtnEdnDoc ftnEdnDoc = this.doc.getFtnEdnDoc();
        if(ftnEdnDoc != null) {
            ftnEdnDoc.nextEndnote();
            BaseWriteModel workModel = this.currentNode.getDocument();
            RunProperties properties;
            Run run;

            if(this.currentNode instanceof Run) {
                run = (Run)this.currentNode;
                if(this.currentNode.getPropertiesId() == -1) {
                    properties = new RunProperties();
                } else {
                    properties = this.currentNode.getRunPropertiesPool().getProperties(this.currentNode.getPropertiesId());
                }
            } else {
                run = this.currentNode.getTextModel().createRun(DocumentConstants.RUN, this.currentNode);
                properties = new RunProperties();
            }

            properties.setOutlineLevel(12);
            RunPropertyWriter.applyCharacterProperties(this.doc, null, this.doc.getPAP(), this.doc.getCHP(), properties, run.getDocument());
            int endnoteIndex = workModel.addStory(DocumentConstants.ENDNOTE_STORY);
            properties.setScaling(endnoteIndex);
            run.setPropertiesId(workModel.getPropertiesPool().addProperties(properties));
            PlaceholderStory endnoteFrame = (PlaceholderStory)workModel.getStory(endnoteIndex);
            Boolean autoNumbering = ftnEdnDoc.getAutoNumbering();
            if(autoNumbering != null) {
                endnoteFrame.setAutoNumbering(autoNumbering.booleanValue());
            }

            this.doc.pushStory(endnoteFrame);
            this.footnoteHandler = new NoteStoryFilter(this.doc, workModel);
            this.footnoteHandler.setLayoutState((CharacterProperties)this.charProps.clone(), (PAP)this.doc.getPAP().clone(), (TAP)this.doc.getTAP().clone());
            this.footnoteHandler.exportEndnotes(endnoteFrame.getStoryElement(), ftnEdnDoc.getNoteStart(), ftnEdnDoc.getNoteEnd());
            this.doc.popStory();
            RunPropertyWriter.writeText(this.currentNode, run, TextConstants.REFERENCE_MARK);
            endnoteFrame.setStart(run.getStartPosition());
            endnoteFrame.setEnd(run.getEndPosition());
        }
    }

    private void flushPendingText() {
        if(this.textBuffer.length() != 0) {
            this.writeText();
        }
    }

    /**
     * Writes the buffer according to field state and always clears it, so text is dropped when the
     * field code is suppressed.
     */
    private void writeText() {
        UcsInfo ch;
        if(this.fieldState.isInFieldCode()) {
            if(!this.fieldState.isSuppressed()) {
                // Inside an unsuppressed field code the buffer is instruction text.
                RunPropertyWriter.writeFieldInstructionText(this.doc, this.ensureRun(null), this.textBuffer.toString());
            } else if(this.textBuffer.toString() != null && this.textBuffer.toString().length() > "Chart.8 \\s ".length() && this.textBuffer.toString().substring(this.textBuffer.toString().length() - "Chart.8 \\s ".length(), this.textBuffer.toString().length()).equals("Chart.8 \\s ")) {
                // suppressed field code that ends with an embedded chart object
                ch = this.doc.getUCS();
                ch.addCode(CommandCode.code1007Level2);
                ch.setMarked(true);
            }
        } else if(!this.charProps.isSkipRMDel() && !this.charProps.isSkipRM()) {
            RunPropertyWriter.writeFieldResult(this.doc, this.ensureRun(null), this.textBuffer.toString(), Boolean.valueOf(this.fieldResultFlag));
        } else {
            RunPropertyWriter.writeFieldInstruction(this.doc, this.ensureRun((Run)this.currentNode), this.textBuffer.toString());
        }

        this.textBuffer.delete(0, this.textBuffer.length());
    }

    /**
     * The stack top's target becomes the current node. When the range is a comment reference and
     * the first character is 5, the chunk stands for an annotation; chars[0] is read only for
     * comment reference ranges.
     */
    public void processCharacters(Stack stack, char[] chars, CpRange range, CharacterProperties props, boolean inShape)
    {   
        this.charProps = props;
        this.currentNode = ((ListRef)stack.peek()).getTarget();
        if(!this.doc.isCmtRef(range) || 5 != chars[0])
        {
            int length = chars.length;
            boolean isNoteRef = false;

            // Note references are checked per position before the switch, with footnotes first, so
            // a reference character still reaches its case below.
            for(int i = 0; i < length; ++i) 
            {
                if(!this.doc.isFtnRef(range, i)) 
                {
                    // isNoteRef holds only for the current position and lets a following symbol
                    // (case 40) restyle the reference run.
                    isNoteRef = false;
                    if(this.doc.isEdnRef(range, i)) 
                    {
                        isNoteRef = true;
                        this.writeEndnote();
                    } // isEdnRef
                } // isFtnRef
                else {
                    isNoteRef = true;
                    this.writeFootnote();
                }

                switch(chars[i]) 
                {
                    case 0:
                        if(!this.fieldState.isSuppressed()) 
                        {
                            RunPropertyWriter.applyRunProperties(this.doc, this.ensureRun(null), new RunProperties(), this.doc.getCHP());
                        }
                        break;
                    // The drawing group container is created once and shared with the model.
                    // Hidden pictures add a code instead of being drawn unless hidden text is
                    // shown; this case then falls into case 2, which only breaks.
                    case 1:
                        if(this.doc.getDrawingGroupContainer() == null) {
                            this.doc.createInLinePictureDrawing();
                            this.currentNode.getDocument().setDrawingContext(this.doc.getDrawingGroupContainer());
                        }

                        if(!this.fieldState.isDrawingSkipped()) 
                        {
                            if(this.charProps.getFVanish() != null && this.charProps.applyVanish(this.doc) && !this.fieldState.isHiddenShown()) 
                            {
                                this.doc.getUCS().addCode(CommandCode.code2011);
                            } else {
                                RunPropertyWriter.writeFieldDrawing(this.doc, this.ensureRun(!this.charProps.isSkipRMDel() && !this.charProps.isSkipRM()?null:(Run)this.currentNode), this.fieldState, this.storyType);
                            }
                        }
                    case 2:
                        break;
                    case 3:
                    {
                        // Codes 3 and 4 write an empty run flagged emphasized or decorated,
                        // carrying the current character properties.
                        RunProperties emphasisProps = new RunProperties();
                        emphasisProps.setEmphasized(true);
                        RunPropertyWriter.applyRunProperties(this.doc, this.ensureRun(null), emphasisProps, this.doc.getCHP());
                        break;
                    }
                    case 4:
                    {
                        RunProperties decorationProps = new RunProperties();
                        decorationProps.setDecorated(true);
                        RunPropertyWriter.applyRunProperties(this.doc, this.ensureRun(null), decorationProps, this.doc.getCHP());
                        break;
                    }
                    case 5:
                        break;
                    case 6:
                    case 7:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        // These codes call writeText directly, not the emptiness-checked flush, so
                        // a run is written even when the buffer is empty; the code itself is not
                        // added to the text.
                        this.writeText();
                        break;
                    case 8:
                        this.writeShapeText(range, i);
                        break;
                    case 9:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            // The separator goes into the current node when it is a Run, otherwise
                            // into a new run.
                            RunPropertyWriter.writeFieldSeparator(this.doc, this.ensureRun(this.currentNode instanceof Run?(Run)this.currentNode:null), this.fieldResultFlag);
                        }

                        if(this.currentNode instanceof Run) {
                            DocToWriteConverter.processCharacterRuns(this.doc, this.currentNode.getDocument(), this.charProps, stack);
                            // After the character runs are processed with the stack, the current
                            // node is re-read from the stack top.
                            this.currentNode = ((ListRef)stack.peek()).getTarget();
                        }
                        break;
                    case 11:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            RunPropertyWriter.writeFieldEnd(this.doc, this.ensureRun(null), null);
                        }
                        break;
                    case 12:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            RunPropertyWriter.writeChpRun(this.doc, this.ensureRun(null));
                        }
                        break;
                    case 13:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            RunPropertyWriter.writeSpecialRun(this.ensureRun(null));
                        }
                        break;
                    case 14:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            RunPropertyWriter.writeSpecialChar(this.doc, this.ensureRun(null));
                        }
                        break;
                    case 19:
                        // With special characters on, this begins a field; a field not found at
                        // range cp plus i gets an empty FieldData, so beginField never receives
                        // null. Otherwise it only flushes.
                        if(this.charProps.isSpecOn()) {
                            FieldData field = this.doc.findFld(range.getCp() + i, this.storyType);
                            if(field == null) {
                                field = new FieldData();
                            }

                            this.fieldState.beginField(field);
                            if(!this.fieldState.isSuppressed()) {
                                RunPropertyWriter.writeFieldStart(this.doc, this.ensureRun(null), this.fieldState);
                            }
                        } else {
                            this.writeText();
                        }
                        break;
                    case 20:
                        if(this.charProps.isSpecOn()) {
                            this.fieldState.separate();
                            if(!this.fieldState.isSuppressed()) {
                                // From here until field end, buffered text is written as field
                                // result.
                                this.fieldResultFlag = true;
                                RunPropertyWriter.writeFieldSeparatorMarker(this.doc, this.ensureRun(null));
                            }
                        } else {
                            this.writeText();
                        }
                        break;
                    case 21:
                        this.flushPendingText();
                        if(this.charProps.isSpecOn()) {
                            if(!this.fieldState.isSuppressed()) {
                                this.fieldResultFlag = false;
                                // fieldResultFlag is reset before the end marker so later text is
                                // not taken as result.
                                RunPropertyWriter.writeFieldEnd(this.doc, this.ensureRun(null), this.doc.findFld(range.getCp() + i, this.storyType));
                            }

                            // endField runs even for suppressed fields, so field nesting stays
                            // balanced.
                            this.fieldState.endField();
                        }
                        break;
                    case 30:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            RunPropertyWriter.applyRunProperties(this.doc, this.ensureRun(null), new RunProperties(), this.doc.getCHP());
                        }
                        break;
                    case 31:
                        this.flushPendingText();
                        if(!this.fieldState.isSuppressed()) {
                            RunPropertyWriter.applyRunProperties(this.doc, this.ensureRun(null), new RunProperties(), this.doc.getCHP());
                        }
                        break;
                    case 40:
                        if(this.charProps.isSpecOn()) {
                            if(!this.fieldState.isSuppressed()) {
                                // After a note reference or inside a shape, the symbol restyles
                                // the last child of the current node instead of adding a run; its
                                // pooled properties are cloned, updated and pooled again.
                                if(isNoteRef || inShape) {
                                    ModelElement lastElement = this.currentNode.getChild(this.currentNode.getChildCount() - 1);
                                    RunProperties symbolProps = lastElement.getRunPropertiesPool().getProperties(lastElement.getPropertiesId()).clone();
                                    RunPropertyWriter.applyCharacterProperties(this.doc, null, this.doc.getPAP(), this.charProps, symbolProps, lastElement.getDocument());
                                    String fontName = this.doc.getFontInfo().getFontName2(this.charProps.getFtcSym().intValue());
                                    char fcSym = (char) this.charProps.getXchSym().intValue();
                                    
                                    // symbol characters are placed in the U+F000 range
                                    fcSym = (char)(fcSym | '\uf000');
                                    symbolProps.setSymbol(new TextKey(fontName, fcSym));
                                    lastElement.setPropertiesId(lastElement.getRunPropertiesPool().addProperties(symbolProps));
                                } else {
                                    RunPropertyWriter.writeSymbol(this.doc, this.ensureRun(null));
                                }
                            }

                            // inShape is a parameter, so clearing it only affects later characters
                            // of this call.
                            inShape = false;
                        } else {
                            this.textBuffer.append(chars[i]);
                        }
                        break;
                    default:
                        // A char is never negative, so only codes 32 and above are kept; an
                        // unhandled control such as 10 is dropped.
                        if(chars[i] < 0 || chars[i] >= 32) {
                            this.textBuffer.append(chars[i]);
                        }
                }
            }

            // Text left after the last control code is written once the loop ends.
            if(this.textBuffer.length() != 0) {
                this.flushPendingText();
            }
        }
        else
        {
            // comment reference: convert the annotation attached to it
            if(this.doc.getAtnDoc() != null)
            {
                // The comment goes into a fresh run under the current node.
                new CommentProcessor(this.doc).processComments(this.doc, this.ensureRun(null));
            }
        }
    }
}
