/*
 * Turns a drawing textbox record container into a TextStory and attaches it to its shape.
 * convertTextbox sorts the container into master, slide-placeholder or plain shape text and sends
 * it down one of three build paths. Master text is either parsed from its own 4002 record or
 * synthesized from resource strings. Shape text gets its paragraph and character runs, bullets,
 * field markers and hyperlinks. Media placeholders may instead reuse a story from the list given
 * to setSlideText, so that list has to be set before convertTextbox runs if placeholders are to
 * bind to it.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.EscherUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoRecord;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowDrawingShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.NamedStyleKey;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.StyleAttribute;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.DateTimeInfo;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;

import java.io.CharArrayWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import tfm.resources.Resources;
import tfm.show.HyperlinkConverter;
import tfm.show.RecordFactory;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.ShowUtil;

/**
 * Holds the target document and persist directory for its whole life; the only per-call state it
 * keeps is the slide text list.
 */
public class TextRecordConverter {
    /**
     * Stories indexed by outline index; convertTextbox reads it for media placeholders, and a null
     * list sends them down the shape-text path instead.
     */
    private ArrayList slideText;
    
    /**
     * These three values match the literal cases 0, 1 and 2 in convertTextbox's switch.
     */
    final int MASTER_TEXT = 0;
    final int SLIDE_PLACEHOLDER_TEXT = 1;
    final int SHAPE_TEXT = 2;

    private ShowDoc document;

    /**
     * Queried for whether the master is imported and for the bullet images used in extended bullet
     * parsing.
     */
    protected PersistDirectory _pptDoc;

    public TextRecordConverter(ShowDoc document, PersistDirectory _pptDoc) {
        this.document = document;
        this._pptDoc = _pptDoc;
    }

    /**
     * Checks in priority order: a 4002 record makes it master text even when the shape is also
     * flagged as a placeholder. Every path returns one of the three constants.
     */
    private int getTextKind(MContainer mc, ShowDrawingShape shapeModel) {
        if (mc.findRecord(4002) != null)
            return MASTER_TEXT;
        if (PlaceholderUtil.isPlaceholderByFlag((Shape) shapeModel))
            return SLIDE_PLACEHOLDER_TEXT;
        return SHAPE_TEXT;
    }

    /**
     * The record data that is built is the same layout parseMasterTextAttribute reads on the
     * import path, so both master paths share one parser.
     */
    private TextStory createTemplateText(MContainer textbox, Shape sm) {
        String text = null;
        TextStory textStory;
        BaseTextPropAtom rec;
        int type;

        textStory = new TextStory();

        // Types 0 and 6 both get the title prompt; type 1 gets five outline levels joined by '\n';
        // type 5 gets the subtitle prompt.
        type = TextConverter.getTextType(textbox);
        switch (type) {
        case 0:
        case 6:
            // MASTER Title text
            text = Resources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
            break;
        case 1:
            // MASTER OutLine Text
            text =
                    new StringBuffer(Resources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT"))
                            .append('\n').append(
                                    Resources.getString("IDS_TEMPLATE_SECONDLEVEL")).append('\n')
                            .append(Resources.getString("IDS_TEMPLATE_THIRDLEVEL")).append('\n')
                            .append(Resources.getString("IDS_TEMPLATE_FORTHLEVEL")).append('\n')
                            .append(Resources.getString("IDS_TEMPLATE_FIFTHLEVEL")).toString();
            break;
        case 5:
            // MASTER Subtitle text
            text = Resources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE");
            break;
        default:
            // Falls back to empty text with a single zero-length run rather than failing.
            text = "";
            CategoryLog.debug(LogCategory.SHOW, " 마스터 템플릿 개체 생성 실패 ");
        }
        // Build the text prop atom data: run length and indent level per paragraph
        CharArrayWriter wOut = new CharArrayWriter();
        // Each run is a 4-unit length followed by a 2-unit indent level. Non-outline text is one
        // run covering the whole string at level 0.
        if (type != 1) {
            EscherUtil.writeInt4ToWriter(wOut, text.length());
            EscherUtil.writeInt2ToWriter(wOut, 0);
        } else {
            // The first four outline runs add 1 for the '\n' that follows them. The fifth has
            // none, so if the five prompts are 20, 12, 11, 12 and 12 characters long, the runs are
            // 21, 13, 12, 13 and 12, which sums to the 71-character joined text.
            EscherUtil.writeInt4ToWriter(wOut, Resources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT")
                    .length()+1);
            EscherUtil.writeInt2ToWriter(wOut, 0);
            
            EscherUtil.writeInt4ToWriter(wOut, Resources.getString("IDS_TEMPLATE_SECONDLEVEL")
                    .length()+1);
            EscherUtil.writeInt2ToWriter(wOut, 1);
            
            EscherUtil.writeInt4ToWriter(wOut, Resources.getString("IDS_TEMPLATE_THIRDLEVEL")
                    .length()+1);
            EscherUtil.writeInt2ToWriter(wOut, 2);
            
            EscherUtil.writeInt4ToWriter(wOut, Resources.getString("IDS_TEMPLATE_FORTHLEVEL")
                    .length()+1);
            EscherUtil.writeInt2ToWriter(wOut, 3);

            EscherUtil.writeInt4ToWriter(wOut, Resources.getString("IDS_TEMPLATE_FIFTHLEVEL")
                    .length());
            EscherUtil.writeInt2ToWriter(wOut, 4);
            
        }
        // The synthesized record is used only as parser input here; it is never added to the
        // textbox container.
        rec = (BaseTextPropAtom) RecordFactory.createRecord(4002);
        // Widens each written char into one int element, because the record holds its data as an
        // int array. The record length is the number of chars written.
        int[] data2 = new int[wOut.size()];
        char[] data = wOut.toCharArray();
        // copy
        for (int i = 0; i < wOut.size(); i++)
            data2[i] = data[i];
        rec.data = data2;
        rec.setRecordLength(wOut.size());
        // make attributeset
        TextConverter.parseMasterTextAttribute(type, text, rec.getData(), textStory, sm);
        // text is never null at this point, so this always takes the clearing branch of
        // setTextAttribute.
        setTextAttribute(textStory, text);
        return textStory;

    }

    /**
     * rpos is the index of a 4082 container. Its 4083 child holds the link target, and the record
     * right after it must be a TxInteractiveInfoAtom carrying the character range.
     */
    private void applyHyperlinks(MContainer textbox, int rpos, TextStory ts,
            Shape sm) {
        MRecord[] inRecs = textbox.getRecords();
        // Checks the bound against both the record count and the array length, so rpos + 1 is a
        // valid index under either.
        if (rpos >= 0 && inRecs != null && textbox.getRecordCount() > rpos + 1
                && inRecs.length > rpos + 1 && inRecs[rpos] instanceof MContainer) {
            MContainer rec1 = (MContainer) inRecs[rpos];
            MRecord iRec = rec1.findRecord(4083);
            MRecord rec = inRecs[rpos + 1];

            if (iRec != null && rec instanceof TxInteractiveInfoAtom) {
                InteractiveInfoRecord tir = (InteractiveInfoRecord) iRec;
                Integer docType = null;
                try {
                    docType = HyperlinkConverter.resolveHyperlink(document, tir, sm);
                } catch (URISyntaxException e) {
                    CategoryLog.error(LogCategory.SHOW, e.getMessage());
                }

                if (docType != null) {
                    TxInteractiveInfoAtom info = (TxInteractiveInfoAtom) rec;
                    SimpleAttributeSet charAttr = AttributeSetCache.obtain();
                    charAttr.addAttribute(ParagraphUtils.HYPERLINK, docType);
                    // Covers end - start characters from start. For example, start 5 and end 12
                    // mark the 7 characters at offsets 5 through 11.
                    ts.applyAttributesInRange(info.start, info.end - info.start, charAttr, false);
                    AttributeSetCache.release(charAttr);
                }
            }
        }
    }

    /**
     * Indents are only applied when the textbox carries ruler data; otherwise the story keeps the
     * indents it already has.
     */
    private void applyRuler(TextStory ts, MContainer textbox) {
        int[] ruler = TextConverter.getTextRuler(textbox);
        if (ruler != null) {
            TextConverter.parseIndentAttribute(ts, ruler);
        }
    }

    /**
     * Static so that callers outside this converter can mark field placeholders on a story built
     * elsewhere. One pooled attribute set is reused for every record and released at the end.
     */
    public static void markFieldData(MContainer textbox, TextStory ts, Shape sm) {
        MRecord[] inRecords = textbox.getRecords();
        // Returning early here means the pooled set is never obtained, so there is nothing to
        // release.
        if (inRecords == null || inRecords.length == 0) {
            return;
        }

        SimpleAttributeSet charAttr = AttributeSetCache.obtain();
        for (int i = 0; i < textbox.getRecordCount(); i++) {
            switch (inRecords[i].getRecordType()) {
            // These three header/footer field types each mark one character at their position with
            // date/time info whose calendar value is -1.
            case 4089:
            case 4088:
            case 4056: {
                charAttr.clear(charAttr);
                ParagraphUtils.setDateTimeInfo(charAttr, new DateTimeInfo(((HeaderFooterMCAtom) inRecords[i]).getFieldType(), -1));
                ts.applyCharAttributes(((HeaderFooterMCAtom) inRecords[i]).getPosition(), 1, charAttr, false);
            }
                break;
            // The footer atom changes no text; it only records its position as a property on the
            // shape, and only when there is a shape.
            case 4090: {
                if (sm != null) {
                    sm.putAdditionalProperty(Shape.FOOTER_TEXT_PROPERTY, ((HeaderFooterMCAtom) inRecords[i])
                            .getPosition());
                }
            }
                break;
            case 4087: {
                charAttr.clear(charAttr);
                int isLunar = ((DateTimeMCAtom) inRecords[i]).getCalendarType();
                ParagraphUtils.setDateTimeInfo(charAttr, new DateTimeInfo(((DateTimeMCAtom) inRecords[i]).getFieldType(), isLunar));
                ts.applyAttributesInRange(((DateTimeMCAtom) inRecords[i]).getPosition(), 1, charAttr, false);
            }
                break;
            // Walks variable-length runs: a 4-unit character count, then a run whose length
            // parseSIRun decides and returns as the next offset.
            case 4010: {
                MAtom ptmRec = (MAtom) inRecords[i];
                int pos = 0;
                for (int j = 0; j < ptmRec.getData().length;) {
                    charAttr.clear(charAttr);
                    int count = EscherUtil.readAtomInt(ptmRec, j);
                    j += 4;
                    j = TextConverter.parseSIRun(ptmRec, charAttr, j);
                    // Attributes go on only when the run produced some and the paragraph at the
                    // run start has a tab set. The position still advances past skipped runs, so
                    // counts of 3 then 5 cover offsets 0 to 2 and then 3 to 7.
                    if(charAttr.size() > 0){
                        CharFormat frm = ts.getParagraphAt(pos).getCharFormat();
                        if(ParagraphUtils.hasTabSet((TabSet) frm)){
                            ts.applyCharAttributes(pos, count, charAttr, false);
                        }
                    } 
                    pos += count;
                }
            }
                break;
            case 4117: {
                charAttr.clear(charAttr);
                String rtf = ((RTFDateTimeMCAtom) inRecords[i]).getFormat();
                ParagraphUtils.setDateTimeInfo(charAttr, new DateTimeInfo(((RTFDateTimeMCAtom) inRecords[i]).getFieldType(), -1, rtf));
                ts.applyAttributesInRange(((RTFDateTimeMCAtom) inRecords[i]).getPosition(), 1, charAttr, false);
            }
                break;
            default:
                break;

            }
            // Cleared after every record, including ones that were ignored, so nothing carries
            // over into the next record's attributes.
            charAttr.clear(charAttr);
        }

        AttributeSetCache.release(charAttr);
    }

    /**
     * Every text kind produces a story, and the story is wired to the shape, given its indent
     * ruler and wrapped as the shape's client textbox.
     */
    public void convertTextbox(MRecord textbox, Shape sm) {
        TextStory ts = null;
        ShowDrawingShape shapeModel = (ShowDrawingShape) sm;
        boolean isTemplateText = false;
        
        switch (getTextKind((MContainer) textbox, shapeModel)) {
        case 0:
            ts = createMasterText((MContainer) textbox, sm);
            break;
        case 1:
            // A media placeholder reuses the prebuilt slide story at its outline index when that
            // index is inside the list; any other index, or a missing list, builds fresh shape
            // text instead.
            if (PlaceholderUtil.isMediaPlaceholder(sm)) {
                int bindingIndex = TextConverter.getOutlineIndex((MContainer) textbox);
                List lst = getSlideText();
                if (lst != null && bindingIndex >= 0 && bindingIndex < lst.size()) {
                    // Marks the story as shared, so its state is left alone further down.
                    isTemplateText = true;
                    ts = (TextStory) lst.get(bindingIndex);
                } else {
                    ts = createShapeText((MContainer) textbox, sm, false);
                }

                // Copies the placeholder's character formats into the slide's named style.
                int phIndex = PlaceholderUtil.getPlaceholderIndex(sm);
                if (PlaceholderUtil.isGroupTwo(phIndex)
                        || PlaceholderUtil.isOwnedByLayoutWithBackground(sm)) {
                    SlideBase slide = ShowUtil.getSlideContainer(sm);
                    ShowSlide renderingSlide = ShapeStyleUtil.resolveDocument(slide.getDoc(), slide);
                    NamedStyleKey key = NamedStyleKey.fromGroup(phIndex);
                    // Writes the named style only when the rendering slide has none yet at level
                    // 0, or when a master slide holds a group-two placeholder, which is always
                    // rewritten.
                    if (renderingSlide.getNamedAttribute(key, 0) == null
                            || (slide.isMaster() && PlaceholderUtil.isGroupTwo(phIndex))) {
                        CharFormat cf = ts.getParagraphAt(0).getCharFormat();
                        CharFormat masterFrm = ts.findParagraphAt(0).getCharFormat();
                        ShowDoc doc = renderingSlide.getDocument();
                        StyleAttribute defaultCopy = doc.getDefaultStyle(0);
                        // Starts from a copy of default style 0. The master paragraph's format,
                        // the placeholder's own first-paragraph format and the default style are
                        // then applied in that order.
                        StyleAttribute copy = renderingSlide.setNamedAttribute(
                            key, 0, defaultCopy);
                        TextStoryUtils.applyCharFormat(copy, masterFrm);
                        TextStoryUtils.applyCharFormat(copy, cf);
                        TextStoryUtils.applyStyleAttribute(copy, defaultCopy);
                        copy.setValue(Integer.valueOf(21));
                    }
                }
            } else {
                ts = createShapeText((MContainer) textbox, sm, false);                
            }
            break;
        case 2:
            ts = createShapeText((MContainer) textbox, sm, false);
            break;
        }

        if (ts != null) {
            // The state comes from this textbox's text type and is skipped for a reused slide
            // story.
            if(!isTemplateText) {
                ts.setState(TextConverter.getTextType((MContainer) textbox));                
            }
            // For a reused slide story this points the shared story's container at this shape.
            ts.setContainer(sm);
            applyRuler(ts, (MContainer) textbox);
            ShowClientTextbox customData = new ShowClientTextbox(ts);
            sm.setClientTextbox(customData);
        }
    }
    
    /**
     * Relies on the 4002 record being present, which getTextKind guarantees on the master path.
     * Unlike the template path, it does not call setTextAttribute.
     */
    protected TextStory createImportMasterText(MContainer textbox, Shape sm) {
        TextStory textStory = new TextStory();
        String line = TextConverter.getText(textbox);
        MAtom rec = (MAtom)(textbox.findRecord(4002));
        
        int textType = TextConverter.getTextType(textbox);
        
        TextConverter.parseMasterTextAttribute(textType, line, rec.getData(), textStory, sm);
        
        return textStory;
    }
    
    /**
     * Chooses real master text when the persist directory reports an imported master, and resource
     * prompts otherwise.
     */
    protected TextStory createMasterText(MContainer textbox, Shape sm) {
        if(_pptDoc.isImportMaster()){
            return createImportMasterText(textbox, sm);
        }else{
            return createTemplateText(textbox, sm);
        }
    }

    /**
     * Text is inserted first, so the style runs, field markers and hyperlink ranges that follow
     * all index into that text.
     */
    public TextStory createShapeText(MContainer textbox, Shape sm, boolean isPlaceHolder) {
        TextStory textStory = new TextStory();
        String line = TextConverter.getText(textbox);
        int[] styleTextProps = TextConverter.getStyleTextProp(textbox);

        if (line != null)
            TextStoryUtils.insertText(textStory, 0, line);

        if (styleTextProps != null) {
            ExBulletInfoAtom exBulletInfo = null;
            if (sm != null && sm.isAdditionalPropertyDefined(Shape.BULLET_INFO_PROPERTY)) {
                exBulletInfo = (ExBulletInfoAtom) sm.getAdditionalProperty(Shape.BULLET_INFO_PROPERTY);
            }
            // Having extended bullet info on the shape forces placeholder character parsing,
            // whatever the caller passed.
            if (exBulletInfo != null)
                isPlaceHolder = true;

            // Paragraph runs are parsed before character runs, and extended bullets are parsed
            // after both.
            TextConverter.parseParagraphAttribute(line, styleTextProps, textStory);
            TextConverter.parseCharacterAttribute(line, styleTextProps, textStory, isPlaceHolder);

            if(exBulletInfo != null){
                TextConverter.parseExBulletAttribute(textStory, exBulletInfo, _pptDoc.getDocument().getBulletImages(), document);
            }
        }
        
        textStory.setContainer(sm);
        markFieldData(textbox, textStory, sm);
        // Field markers are applied before this call, which clears the story whenever the line is
        // not null.
        setTextAttribute(textStory, line);

        // Hyperlinks from interactive info records
        if (textbox.findRecord(4082) != null) {
            MRecord[] inRecords = textbox.getRecords();
            // Every 4082 record in the textbox is handled by index, because applyHyperlinks also
            // needs the record that follows it.
            for (int i = 0; i < textbox.getRecordCount(); i++) {
                if (inRecords[i] != null && inRecords[i].getRecordType() == 4082) {
                    applyHyperlinks(textbox, i, textStory, sm);
                }
            }

        }
        return textStory;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it are seen by later
     * conversions.
     */
    public ArrayList getSlideText() {
        return slideText;
    }

    /**
     * @param slideText
     *            The slideText to set.
     */
    public void setSlideText(ArrayList slideText) {
        this.slideText = slideText;
    }

    /**
     * Clears the story when there is text; without text, the bullet of the
     * first character is turned off in CJK locales.
     * 
     * @param textStory
     * @param line
     */
    protected void setTextAttribute(TextStory textStory, String line) {
        
        if (line != null) {
            TextStoryUtils.clear(textStory);
        } else {

            // The pooled set is obtained and released even when the locale is not CJK and the set
            // is left unused.
            SimpleAttributeSet charAttr = AttributeSetCache.obtain();

            // locale 에 맞게 처리
            boolean isCJK = LocaleUtil.isCjk(ShowUtil.getDefaultLocale());

            if (isCJK) {
                ParagraphUtils.setBulletNone(charAttr, 1);
                textStory.applyCharAttributes(0, 1, charAttr, false);
            }

            AttributeSetCache.release(charAttr);            
        }


    }
}
