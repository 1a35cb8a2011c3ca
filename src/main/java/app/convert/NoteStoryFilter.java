/*
 * Converts footnote and endnote settings and note text from a parsed Word binary document into the
 * write model. Document-wide settings go through applyDocNoteProperties into a DocPr. For each
 * note kind it either builds story entries found in the header table or falls back to a separator
 * pair. Section-level settings go through the applyXxxNoteSection methods, which fill a fresh
 * property object from a SectionInfo, add it to the model's properties pool and store the returned
 * pool index on the section. The export methods run the paragraph processor over a CP range and
 * then write back the layout state recorded by setLayoutState, so that call has to come first.
 */
package app.convert;

import com.tf.write.constant.WidthConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.DocumentProperties;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SectionInfo;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.wordml.ExtendedQ;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.StoryType;

/**
 * All header-table lookups use the wordDoc inherited from ParagraphProcessor, whose constructor
 * receives it.
 */
public class NoteStoryFilter extends ParagraphProcessor
{
    private boolean enabled = true;
    private ExtendedQ xmlSink = null;
    /**
     * Layout state recorded by setLayoutState and written back to wordDoc after each note export;
     * it stays null until that method is called.
     */
    private CharacterProperties chp = null;
    private PAP pap = null;
    private TAP tap = null;
    /**
     * Supplies the properties pool that section-level note settings are added to.
     */
    private BaseWriteModel model = null;
    public NoteStoryFilter(WordDoc wordDoc, BaseWriteModel model)
    {
        super(wordDoc);
        this.model = model;
    }
    /**
     * Copies only the endnote fields that SectionInfo actually carries (non-null) into props, then
     * registers props in the pool and returns its index, which applyEndNoteSection stores on the
     * section.
     */
    private int applyEndNoteProperties(EndNoteProperties props, SectionInfo sectionInfo)
    {
        if (sectionInfo.getEndNotePosition() != null) {
            int position = sectionInfo.getEndNotePosition().intValue();

            // The range checks only raise an assertion when Assertions.ENABLED is set; they never
            // filter, so an out-of-range position such as 7 is still passed to setPosition below.
            if (Assertions.ENABLED) {
                switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    Assertions.check(false, true);
                }
            }
            props.setPosition(position);
        }

        // Number formats 0 to 60 are the values the assertion accepts; as with position, the value
        // is set whatever it is.
        if (sectionInfo.getEndNoteNumFormat() != null) {
            int style = sectionInfo.getEndNoteNumFormat().intValue();

            if (Assertions.ENABLED) {
                switch (style) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    break;
                default:
                    if (Assertions.ENABLED)
                        Assertions.check(false, true);
                }
            }

            props.setNumberFormat(style);
        }

        if (sectionInfo.getEndNoteStartNumber() != null) {
            props.setStart(sectionInfo.getEndNoteStartNumber().intValue());
        }

        if (sectionInfo.getEndNoteRestart() != null) {
            int restart = sectionInfo.getEndNoteRestart().intValue();

            // Unlike position and format, restart is filtered at run time: only 0, 1 or 2 reach
            // setRestart, and any other value leaves props at its default without an assertion.
            switch (restart) {
            case 0:
            case 1:
            case 2:
                props.setRestart(restart);
                break;
            }
        }

        // The pool index is the method's result; callers keep the index rather than the props
        // object.
        return model.getPropertiesPool().add(props);
    }

    /**
     * Same flow as applyEndNoteProperties, reading the footnote getters of SectionInfo; the result
     * is the pool index that applyFootNoteSection stores on the section.
     */
    private int applyFootNoteProperties(FootNoteProperties props, SectionInfo sectionInfo)
    {
        if (sectionInfo.getFootNotePosition() != null) {
            int position = sectionInfo.getFootNotePosition().intValue();

            if (Assertions.ENABLED) {
                switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    Assertions.check(false, true);
                }
            }
            props.setPosition(position);
        }

        if (sectionInfo.getFootNoteNumFormat() != null) {
            int style = sectionInfo.getFootNoteNumFormat().intValue();

            if (Assertions.ENABLED) {
                switch (style) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    break;
                default:
                    if (Assertions.ENABLED)
                        Assertions.check(false, true);
                }
            }

            props.setNumberFormat(style);
        }

        if (sectionInfo.getFootNoteStartNumber() != null) {
            props.setStart(sectionInfo.getFootNoteStartNumber().intValue());
        }

        if (sectionInfo.getFootNoteRestart() != null) {
            int restart = sectionInfo.getFootNoteRestart().intValue();

            // Restart values outside 0 to 2 are dropped silently here as well.
            switch (restart) {
            case 0:
            case 1:
            case 2:
                props.setRestart(restart);
                break;
            }
        }

        return model.getPropertiesPool().add(props);
    }

    /**
     * Set endnote separator
     */
    private void setEdnSeparator(EdnDocProperties props)
    {
        // Story type 1 is the value this class uses for the separator; the continuation separator
        // uses 2.
        StoryType story = new StoryType();
        story.setType(1);
        props.setStory(story);
    }

    /**
     * Append EdnStory information.
     */
    private void addEdnStory(
        EdnDocProperties props,
        int type,
        CpRange initialCpPos,
        CpRange finalCpPos)
    {
        // The story type is validated twice: by an assertion when enabled, and by the switch
        // below, which calls setType only for 0 to 3. For any other type the story is still handed
        // to setStory, just without a type set.
        StoryType story = new StoryType();

        if (Assertions.ENABLED) {
            switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                Assertions.check(false, true);
            }
        }
        switch (type) {
        case 0:
        case 1:
        case 2:
        case 3:
            story.setType(type);
            break;
        }
        props.setStory(story);
    }

    private void applyEdnStories(EdnDocProperties props, DocumentProperties documentInfo)
    {
        // Document-level endnote settings are copied before any story is added, so both paths in
        // applyStories leave the same settings on props.
        copyEdnProperties(props, documentInfo);

        // Header-table entries 3, 4 and 5 hold the endnote stories, mapped to story types 1, 2 and
        // 3. Each range ends at the start of the following entry, so entry 5 reads fcPlcfhdd[6]
        // and the array needs at least seven entries whenever isHeader(5) is true.
        int[] fcPlcfhdd = wordDoc.get_fcPlcfhdd();

        if (wordDoc.isHeader(3))
            addEdnStory(
                props,
                1,
                wordDoc.getTextOfOffset_FC_Header(fcPlcfhdd[3], 0),
                wordDoc.getTextOfOffset_FC_Header(fcPlcfhdd[4], 1));

        if (wordDoc.isHeader(4))
            addEdnStory(
                props,
                2,
                wordDoc.getTextOfOffset_FC_Header(fcPlcfhdd[4], 0),
                wordDoc.getTextOfOffset_FC_Header(fcPlcfhdd[5], 1));

        if (wordDoc.isHeader(5))
            addEdnStory(
                props,
                3,
                wordDoc.getTextOfOffset_FC_Header(fcPlcfhdd[5], 0),
                wordDoc.getTextOfOffset_FC_Header(fcPlcfhdd[6], 1));
    }

    /**
     * Set footnote separator
     */
    private void setFntSeparator(FntDocProperties props)
    {
        StoryType story = new StoryType();
        story.setType(1);
        props.setStory(story);
    }

    /**
     * Append FntStory information.
     */
    private void addFntStory(
        FntDocProperties props,
        int type,
        CpRange initialCpPos,
        CpRange finalCpPos)
    {
        StoryType story = new StoryType();

        if (Assertions.ENABLED) {
            switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                Assertions.check(false, true);
            }
        }
        switch (type) {
        case 0:
        case 1:
        case 2:
        case 3:
            story.setType(type);
            break;
        }
        props.setStory(story);
    }

    private void applyFntStories(FntDocProperties props, DocumentProperties documentInfo)
    {
        copyFntProperties(props, documentInfo);
        // Footnotes use header-table entries 0, 1 and 2 for story types 1, 2 and 3. For example,
        // entry 2 spans from HeaderArr[2] to HeaderArr[3].
        int[] HeaderArr = wordDoc.get_fcPlcfhdd();
        if (wordDoc.isHeader(0))
            addFntStory(
                props,
                1,
                wordDoc.getTextOfOffset_FC_Header(HeaderArr[0], 0),
                wordDoc.getTextOfOffset_FC_Header(HeaderArr[1], 1));

        if (wordDoc.isHeader(1))
            addFntStory(
                props,
                2,
                wordDoc.getTextOfOffset_FC_Header(HeaderArr[1], 0),
                wordDoc.getTextOfOffset_FC_Header(HeaderArr[2], 1));
        if (wordDoc.isHeader(2))
            addFntStory(
                props,
                3,
                wordDoc.getTextOfOffset_FC_Header(HeaderArr[2], 0),
                wordDoc.getTextOfOffset_FC_Header(HeaderArr[3], 1));
    }

    /**
     * Footnotes and endnotes are decided separately. If any of their three header-table entries
     * exists, those stories are used. Otherwise, if isFtnEdn is true, a separator pair is built.
     * When neither holds, the DocPr is given no properties object for that note kind at all.
     */
    private void applyStories(DocPr docPr, DocumentProperties documentInfo)
    {
        if (wordDoc.isHeader(0) || wordDoc.isHeader(1) || wordDoc.isHeader(2)) {
            FntDocProperties props = new FntDocProperties();
            applyFntStories(props, documentInfo);
            docPr.setFntDocProperties(props);
        }
        else if (wordDoc.isFtnEdn()) {
            FntDocProperties props = new FntDocProperties();
            applyFntSeparators(props, documentInfo);
            docPr.setFntDocProperties(props);
        }

        // This check runs whatever the footnote branch did, so a document can get story-based
        // endnotes together with separator-based footnotes, or the other way round.
        if (wordDoc.isHeader(3) || wordDoc.isHeader(4) || wordDoc.isHeader(5)) {
            EdnDocProperties props = new EdnDocProperties();
            applyEdnStories(props, documentInfo);
            docPr.setEdnDocProperties(props);
        }
        else if (wordDoc.isFtnEdn()) {
            EdnDocProperties props = new EdnDocProperties();
            applyEdnSeparators(props, documentInfo);
            docPr.setEdnDocProperties(props);
        }
    }


    /**
     * Set endnote continuation separator
     */
    private void setEdnContinuationSeparator(EdnDocProperties props)
    {
        StoryType story = new StoryType();
        story.setType(2);
        props.setStory(story);
    }

    /**
     * The fallback path when no endnote entries exist in the header table: it copies the settings,
     * then passes the separator story (type 1) and then the continuation separator story (type 2)
     * to setStory, in that order.
     */
    private void applyEdnSeparators(EdnDocProperties props, DocumentProperties documentInfo)
    {
        copyEdnProperties(props, documentInfo);
        setEdnSeparator(props);
        setEdnContinuationSeparator(props);
    }

    /**
     * Set footnote continuation separator
     */
    private void setFntContinuationSeparator(FntDocProperties props)
    {
        StoryType story = new StoryType();
        story.setType(2);
        props.setStory(story);
    }

    /**
     * Footnote counterpart of applyEdnSeparators, with the same order: settings, then a type 1
     * story, then a type 2 story.
     */
    private void applyFntSeparators(FntDocProperties props, DocumentProperties documentInfo)
    {
        copyFntProperties(props, documentInfo);
        setFntSeparator(props);
        setFntContinuationSeparator(props);
    }

    /**
     * Maps document-wide endnote settings onto props. Position becomes the kind and is applied
     * only for 0 to 3. Restart mode is applied only for 0 to 2. Values outside those ranges leave
     * the props defaults in place.
     */
    private void copyEdnProperties(EdnDocProperties props, DocumentProperties documentInfo)
    {
        int value = documentInfo.getEndnotePosition();

        if (Assertions.ENABLED) {
            switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                Assertions.check(false, true);
            }
        }
        switch (value) {
        case 0:
        case 1:
        case 2:
        case 3:
            props.setKind(value);
            break;
        }

        value = documentInfo.getEndnoteNumberFormat();
        if (Assertions.ENABLED) {
            switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
                break;
            default:
                if (Assertions.ENABLED)
                    Assertions.check(false, true);
            }
        }

        // Outside assertions, the only run-time bound on the number style is the length of
        // WidthConstants.widthTable. A format at or beyond that length is skipped and the style
        // keeps its default.
        if (value < WidthConstants.widthTable.length)
            props.setNumberStyle(value);

        if (!documentInfo.isLabelDoc())
            props.setNumberStart(documentInfo.getZoomPercent());

        int restart = documentInfo.getEndnoteRestart();
        // Restart modes other than 0, 1 or 2 are ignored without any assertion.
        switch (restart) {
        case 0:
        case 1:
        case 2:
           props.setRestartMode(restart);
           break;
        }
    }

    /**
     * Footnote counterpart of copyEdnProperties, with the same filtering rules: kind for 0 to 3,
     * number style below the width-table length, and restart mode for 0 to 2.
     */
    private void copyFntProperties(FntDocProperties props, DocumentProperties documentInfo)
    {
        int value = documentInfo.getFootnotePosition();

        if (Assertions.ENABLED) {
            switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                Assertions.check(false, true);
            }
        }
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
                props.setKind(value);
                break;
        }
        value = documentInfo.getFootnoteNumberFormat();

        if (Assertions.ENABLED) {
            switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
                break;
            default:
                if (Assertions.ENABLED)
                    Assertions.check(false, true);
            }
        }

        // Same width-table bound as for endnotes, so format values the assertion accepts but the
        // table cannot index are skipped.
        if (value < WidthConstants.widthTable.length)
            props.setNumberStyle(value);

        if (!documentInfo.isGutterAtTop())
            props.setNumberStart(documentInfo.getGutterPos());

        if (!documentInfo.isHyphenationDisabled()) {
            int restart = documentInfo.getFootnoteRestart();
            switch (restart) {
            case 0:
            case 1:
            case 2:
                props.setRestartMode(restart);
                break;
            }
        }
    }
    /**
     * Records the layout state that the export methods restore afterwards; call it before
     * exportFootnotes or exportEndnotes.
     */
    public void setLayoutState(CharacterProperties chp, PAP pap, TAP tap)
    {
        this.chp = chp;
        this.pap = pap;
        this.tap = tap;
    }
    /**
     * Converts the CP range into paragraphs under modelSink, passing 2 as the processing mode,
     * which is the value used for footnotes (endnotes use 5).
     */
    public void exportFootnotes (ModelElement modelSink, CpRange initialCpPos, CpRange finalCpPos)
    {
        processParagraphs(modelSink, initialCpPos, finalCpPos, 2);
        // Processing the paragraphs changes the current PAP, TAP and CHP on wordDoc. Writing back
        // the recorded values lets the caller's layout continue unaffected after the notes are
        // exported.
        wordDoc.setPAP(pap);
        wordDoc.setTAP(tap);
        wordDoc.setCHP(chp);
    }

    public void applyDocNoteProperties(DocPr docPr, DocumentProperties documentInfo)
    {
        applyStories(docPr, documentInfo);
    }
    /**
     * The section receives a pool index, not the properties object; that index comes from
     * applyFootNoteProperties.
     */
    public void applyFootNoteSection(SectionProperties sectionPr, SectionInfo props)
    {
        sectionPr.setFootnotePosition(applyFootNoteProperties(new FootNoteProperties(), props));
    }
    public void exportEndnotes (ModelElement modelSink, CpRange initialCpPos, CpRange finalCpPos)
    {
        // Identical to exportFootnotes except for mode 5, followed by the same restoration of
        // layout state.
        processParagraphs(modelSink, initialCpPos, finalCpPos, 5);
        wordDoc.setPAP(pap);
        wordDoc.setTAP(tap);
        wordDoc.setCHP(chp);
    }
    public void applyEndNoteSection(SectionProperties sectionPr, SectionInfo props)
    {
        // As with footnotes, the section stores the pool index returned by applyEndNoteProperties.
        sectionPr.setEndnotePosition(applyEndNoteProperties(new EndNoteProperties(), props));
    }
}
