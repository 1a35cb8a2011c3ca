package com.tf.show.filter.binary.im;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.CharClassifier;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.filter.EscherUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.drawingmodel.TableStyleLookup;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextType;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.ParagraphStyle;
import com.tf.show.doc.text.TabStopList;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextRun;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import tfm.show.RecordFactory;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.UnitConverter;
import office.docio.RoBinary;

public class TextConverter {
    private static SimpleAttributeSet createIndentAttributes(int leftIndent, int rightIndent) {
        return createIndentAttributes(leftIndent, rightIndent, 4);
    }

    private static SimpleAttributeSet createIndentAttributes(int leftIndent, int rightIndent, int indentLevel) {
        SimpleAttributeSet tSet = new SimpleAttributeSet();

        int tFirstIndent = Integer.MAX_VALUE;
        if (leftIndent != -1) {
            ParagraphUtils.setLeftMargin(tSet, leftIndent);
            if (rightIndent != -1) {
                tFirstIndent = rightIndent - leftIndent;
            }
            else {
                tFirstIndent = Integer.MAX_VALUE;
            }
        }
        else if (rightIndent != -1) {
            tFirstIndent = rightIndent;
        }

        if (tFirstIndent != Integer.MAX_VALUE) {
            ParagraphUtils.setFirstLineIndent(tSet, tFirstIndent);
        }

        return tSet;
    }

    /**
     * compare Attribute
     * 
     * @param aValue1
     * @param aValue2
     * @return boolean
     */
    public static boolean compareAttr(int aValue1, int aValue2) {
        return ((aValue1 & aValue2) == aValue2);
    }

    /**
     * convert buffered character array from PowerPoint to Show Character Enter
     * : 0x0D(Ppt) --> 0x0A(Show)
     * 
     * @param aBuf
     * @return char[]
     */
    public static char[] convertPptEnterToShow(char[] aBuf) {
        char tcChr;

        for (int tnIdx = 0; tnIdx < Array.getLength(aBuf); ++tnIdx) {
            tcChr = aBuf[tnIdx];

            if (tcChr == '\r') {
                aBuf[tnIdx] = '\n';
            }
        }

        return aBuf;
    }

    /**
     * convert a string from Show to PowerPoint Character Enter
     * : 0x0A(Show) --> 0x0D(Ppt)
     * 
     * @param aValue
     * @return char[]
     */
    public static char[] convertShowEnterToPpt(String aValue) {
        char[] tBuf = null;

        tBuf = aValue.toCharArray();

        for (int tnIdx = 0; tnIdx < aValue.length(); tnIdx++) {
            if (tBuf[tnIdx] == '\n') {
                tBuf[tnIdx] = '\r';
            }
        }

        return tBuf;
    }

    /**
     * create the character style mask from TextStory and CharFormat
     * 
     * @param textStory
     * @param tCharFormat
     * @param tIndex
     * @return int
     */
    public static int getCharAttrStyleTextProp(TextStory textStory, CharFormat tCharFormat, int tIndex) {
        int nFlag = 0;
        if (tCharFormat.isDefined(Integer.valueOf(3))) {
            nFlag |= 0x1;
        }

        if (tCharFormat.isDefined(Integer.valueOf(4))) {
            nFlag |= 0x2;
        }

        if (tCharFormat.isDefined(Integer.valueOf(28))) {
            nFlag |= 0x4;
        }

        if (tCharFormat.isDefined(Integer.valueOf(6))) {
            nFlag |= 0x10;
        }

        if (tCharFormat.isDefined(Integer.valueOf(5))) {
            nFlag |= 0x200;
        }

        if (tCharFormat.isDefined(Integer.valueOf(12))) {
            nFlag |= 0x10000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(13))) {
            nFlag |= 0x200000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(14))) {
            nFlag |= 0x00400000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(17))) {
            nFlag |= 0x800000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(1)) || tCharFormat.isDefined(Integer.valueOf(24))
                || textStory.scale != -1.0f) {
            nFlag |= 0x20000;
        }

        boolean isStyleColor = false;
        if (((TableStyleLookup) textStory.getContainer()).getStyleRef(StyleRefType.fontRef) != null)
            isStyleColor = true;
        if (tCharFormat.isDefined(Integer.valueOf(38))
                && (ParagraphUtils.getFillFormat(tCharFormat).isDefined(FillFormat.COLOR) || isStyleColor)) {
            nFlag |= 0x00040000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(11))) {
            nFlag |= 0x00080000;
        }

        nFlag |= 0x80;

        // the font index goes into the bits above the style flags
        int tnStartPosition = textStory.getFontIndexAt(tIndex);

        if (tnStartPosition != -1) {
            int tnValue = ((tnStartPosition * 4) << 8);
            nFlag |= tnValue;
        }

        return nFlag;
    }

    /**
     * return the DateTimeMCAtom of the container
     * 
     * @param aOutlineContainer
     * @return DateTimeMCAtom
     */
    public static DateTimeMCAtom getDateTimeMCAtom(MContainer aOutlineContainer) {
        return (DateTimeMCAtom) aOutlineContainer.getChildAtom(4087);
    }

    /**
     * get ExBulletAttr from CharFormat
     * 
     * @param charFormat
     * @return exBulletAttr
     */
    public static int getExBulletAttr(CharFormat charFormat) {
        int exBulletAttr = 0;
        if (charFormat.isDefined(Integer.valueOf(88)) && ParagraphUtils.hasPictureBullet(charFormat)) {
            exBulletAttr = 0x800000;
        }

        if (charFormat.isDefined(Integer.valueOf(87)) && ParagraphUtils.hasBulletSize(charFormat)) {
            exBulletAttr |= 0x1000000;
            exBulletAttr |= 0x2000000;
        }

        return exBulletAttr;
    }

    /**
     * return the FooterMCAtom of the container
     * 
     * @param aOutlineContainer
     * @return FooterMCAtom
     */
    public static FooterMCAtom getFooterMCAtom(MContainer aOutlineContainer) {
        return (FooterMCAtom) aOutlineContainer.getChildAtom(4090);
    }

    /**
     * return the GenericDateMCAtom of the container
     * 
     * @param aOutlineContainer
     * @return GenericDateMCAtom
     */
    public static GenericDateMCAtom getGenericDateMCAtom(MContainer aOutlineContainer) {
        return (GenericDateMCAtom) aOutlineContainer
                .getChildAtom(4088);
    }

    /**
     * return the HeaderMCAtom of the container
     * 
     * @param aOutlineContainer
     * @return HeaderMCAtom
     */
    public static HeaderMCAtom getHeaderMCAtom(MContainer aOutlineContainer) {
        return (HeaderMCAtom) aOutlineContainer.getChildAtom(4089);
    }

    /**
     * get indent value from ppt Record
     * 
     * @param aIndent
     * @return int : Indent
     */
    public static int getIndentValue(int aIndent) {
        return UnitConverter.scaleFromTenths(aIndent);
    }

    /**
     * 
     * Get outline text reference id
     * 
     * @param aOutlineContainer
     */
    public static int getOutlineIndex(MContainer aOutlineContainer) {

        OutlineTextRefAtom tAtom = (OutlineTextRefAtom) aOutlineContainer
                .getChildAtom(3998);

        if (tAtom != null) {
            return tAtom.index;
        }

        return -1;
    }

    /**
     * create the paragraph style mask from CharFormat
     * 
     * @param tCharFormat
     * @return int
     */
    public static int getParaAttrStyleTextProp(CharFormat tCharFormat) {
        int nFlag = 0;

        if (tCharFormat.isDefined(Integer.valueOf(86))) {
            nFlag |= 0x1;
        }

        if (tCharFormat.isDefined(Integer.valueOf(93))) {
            nFlag |= 0x2;
        }

        if (tCharFormat.isDefined(Integer.valueOf(95))) {
            nFlag |= 0x8;
        }

        if (tCharFormat.isDefined(Integer.valueOf(94))) {
            nFlag |= 0x4;
        }

        if (tCharFormat.isDefined(Integer.valueOf(90))) {
            nFlag |= 0x80;
        }

        if (tCharFormat.isDefined(Integer.valueOf(89))) {
            nFlag |= 0x10;
        }

        if (tCharFormat.isDefined(Integer.valueOf(92))) {
            nFlag |= 0x40;
        }

        if (tCharFormat.isDefined(Integer.valueOf(91))) {
            nFlag |= 0x20;
        }

        if (tCharFormat.isDefined(Integer.valueOf(70))) {
            nFlag |= 0x800;
        }

        if (tCharFormat.isDefined(Integer.valueOf(81))) {
            nFlag |= 0x1000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(82))) {
            nFlag |= 0x2000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(83))) {
            nFlag |= 0x4000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(73))) {
            nFlag |= 0x10000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(72))) {
            nFlag |= 0x20000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(76))) {
            nFlag |= 0x40000;
        }

        if (tCharFormat.isDefined(Integer.valueOf(74))) {
            nFlag |= 0x80000;
        }

        return nFlag;
    }

    /**
     * return the SlideNumberMCAtom of the container
     * 
     * @param aOutlineContainer
     * @return SlideNumberMCAtom
     */
    public static SlideNumberMCAtom getSlideNumberMCAtom(MContainer aOutlineContainer) {
        return (SlideNumberMCAtom) aOutlineContainer.getChildAtom(4056);
    }

    public static int[] getStyleTextProp(MContainer aOutlineContainer) {
        MAtom aStyleTextPropAtom = aOutlineContainer
                .getChildAtom(4001);
        if (aStyleTextPropAtom != null)
            return aStyleTextPropAtom.getData();

        return null;
    }

    /**
     * get text string from TextBytesAtom or TextCharsAtom
     * 
     * @param aOutlineContainer
     * @return String
     */
    public static String getText(MContainer aOutlineContainer) {
        TextBytesAtom tTextAtom = (TextBytesAtom) aOutlineContainer
                .getChildAtom(4008);
        TextCharsAtom tTextCharsAtom = (TextCharsAtom) aOutlineContainer
                .getChildAtom(4000);
        String tstr = null;

        if (tTextAtom != null) {
            int tType = getTextType(aOutlineContainer);

            // text types 0 and 6: line feeds become vertical tabs
            if ((tType == 0) || (tType == 6)) {
                for (int i = 0; i < Array.getLength(tTextAtom.chars); i++) {
                    if (tTextAtom.chars[i] == '\n')
                        tTextAtom.chars[i] = '\u000b';
                }
            }

            tstr = new String(tTextAtom.chars);
        }

        if (tTextCharsAtom != null) {
            int tType = getTextType(aOutlineContainer);

            if ((tType == 0) || (tType == 6)) {
                for (int i = 0; i < Array.getLength(tTextCharsAtom.chars); i++) {
                    if (tTextCharsAtom.chars[i] == '\n')
                        tTextCharsAtom.chars[i] = '\u000b';
                }
            }

            tstr = new String(tTextCharsAtom.chars);
        }

        return tstr;
    }

    /**
     * return TextRuler Array when TextRun has TextRuler Object information
     * 
     * @param aOutlineContainer
     * @return TextRuler
     */
    public static int[] getTextRuler(MContainer aOutlineContainer) {
        MAtom aTextRulerAtom = aOutlineContainer
                .getChildAtom(4006);
        if (aTextRulerAtom != null)
            return aTextRulerAtom.getData();

        return null;
    }

    public static int getTextType(MContainer aOutlineContainer) {
        int tPlaceHolderType = -1;
        if (aOutlineContainer == null) {
            return tPlaceHolderType;
        }

        TextHeaderAtom tAtom = (TextHeaderAtom) aOutlineContainer
                .getChildAtom(3999);
        if (tAtom != null) {
            tPlaceHolderType = tAtom.textType;
        }

        return tPlaceHolderType;
    }

    /**
     * check whether the record holds a text atom
     * 
     * @param aRecord
     * @return boolean
     */
    public static boolean isText(MContainer aRecord) {
        TextBytesAtom tTextAtom = (TextBytesAtom) aRecord
                .getChildAtom(4008);
        TextCharsAtom tTextCharsAtom = (TextCharsAtom) aRecord
                .getChildAtom(4000);

        return (tTextCharsAtom != null || tTextAtom != null);
    }

    public static void parseCharacterAttribute(String aText, int[] aData, TextStory aTextStory,
            boolean resetPosition) {
        if (aData == null) {
            return;
        }

        int tnPos = 0;
        try {

            int tnTextLength = 0;
            int tnCurTP = 0;

            if (aText == null) {
                tnTextLength = 1;
                tnCurTP = 0;
            }
            else {
                tnTextLength = aText.length() + 1;
                tnCurTP = 0;
            }

            // 1st - skip the runs in front of the character runs
            while (tnCurTP < tnTextLength) {
                tnCurTP += EscherUtil.readIntAt(aData, tnPos);
                int tnMaskPos = tnPos + 4;
                tnPos = tnMaskPos + 6;
                int tnMask = EscherUtil.readIntAt(aData, tnMaskPos + 2);

                if ((tnMask & 0x0000000F) != 0)
                    tnPos += 2;
                if ((tnMask & 0x00000080) == 0x00000080)
                    tnPos += 2;
                if ((tnMask & 0x00000010) == 0x00000010)
                    tnPos += 2;
                if ((tnMask & 0x00000040) == 0x00000040)
                    tnPos += 2;
                if ((tnMask & 0x00000020) == 0x00000020)
                    tnPos += 4;
                if ((tnMask & 0x00000100) == 0x00000100)
                    tnPos += 2;
                if ((tnMask & 0x00000200) == 0x00000200)
                    tnPos += 2;
                if ((tnMask & 0x00000400) == 0x00000400)
                    tnPos += 2;
                if ((tnMask & 0x00000800) == 0x00000800)
                    tnPos += 2;
                if ((tnMask & 0x00001000) == 0x00001000)
                    tnPos += 2;
                if ((tnMask & 0x00002000) == 0x00002000)
                    tnPos += 2;
                if ((tnMask & 0x00004000) == 0x00004000)
                    tnPos += 2;
                if ((tnMask & 0x00008000) == 0x00008000)
                    tnPos += 2;
                if ((tnMask & 0x00100000) == 0x00100000)
                    tnPos += 2 + 4 * EscherUtil.readShortAt(aData, tnPos);
                if ((tnMask & 0x00010000) == 0x00010000)
                    tnPos += 2;
                if ((tnMask & 0x00040000) == 0x00040000
                        || (tnMask & 0x00020000) == 0x00020000
                        || (tnMask & 0x00080000) == 0x00080000)
                    tnPos += 2;
                if ((tnMask & 0x00200000) == 0x00200000)
                    tnPos += 2;
            }

            // 2nd - real work
            tnCurTP = 0;
            float size = -1f;

            SimpleAttributeSet tSet = AttributeSetCache.obtain();

            while (tnCurTP < tnTextLength) {

                int tnSI = EscherUtil.readIntAt(aData, tnPos);
                tnCurTP += tnSI;
                int tnMaskPos = tnPos + 4;
                tnPos = tnMaskPos + 4;

                int tnMask = EscherUtil.readIntAt(aData, tnMaskPos);

                if ((tnMask & 0x0000FFFF) != 0) {
                    int tnValue = EscherUtil.readShortAt(aData, tnPos);

                    setFontStyleOn(tSet, tnMask, tnValue);

                    if ((tnMask & 0x0000FC00) != 0) {
                        // offset from the upper bits of the style value: ((value & 0xFC00) >> 8) / 4
                        tnValue &= 0xFC00;
                        tnValue >>= 8;
                        tnValue = tnValue / 4;
                        ParagraphUtils.setScriptOffset(tSet, tnValue);
                    }
                    else if (resetPosition) {
                        ParagraphUtils.setScriptOffset(tSet, 0);
                    }

                    tnPos += 2;
                }
                else if (resetPosition) {
                    ParagraphUtils.setScriptOffset(tSet, 0);
                }

                if ((tnMask & 0x00010000) == 0x00010000) {

                    int tnFontIndex = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setFontIndex(tSet, tnFontIndex);

                    tnPos += 2;
                }

                if ((tnMask & 0x00200000) == 0x00200000) {
                    int tnEastAsianFont = EscherUtil.readShortAt(aData, tnPos);
                    ParagraphUtils.setEastAsianFontIndex(tSet, tnEastAsianFont);
                    tnPos += 2;
                }

                if ((tnMask & 0x00400000) == 0x00400000) {
                    int tnAnsiFont = EscherUtil.readShortAt(aData, tnPos);
                    ParagraphUtils.setAnsiFontIndex(tSet, tnAnsiFont);
                    tnPos += 2;
                }

                if ((tnMask & 0x00800000) == 0x00800000) {
                    int tnSymbolFont = EscherUtil.readShortAt(aData, tnPos);
                    ParagraphUtils.setSymbolFontIndex(tSet, tnSymbolFont);
                    tnPos += 2;
                }

                if ((tnMask & 0x00020000) == 0x00020000) {
                    ParagraphUtils.setFontSize(tSet, (float) EscherUtil.readShortAt(aData, tnPos));
                    tnPos += 2;
                }

                if ((tnMask & 0x00040000) == 0x00040000) {
                    long tnFontColor = EscherUtil.readUnsignedIntAt(aData, tnPos);
                    tnFontColor = RecordFactory.getInstanceKey(tnFontColor);
                    MSOColor tPColor = new MSOColor((int) tnFontColor);
                    if (tPColor.getColorType() != 8
                            || tPColor.getIndex() < RearGestureHandler.values().length) {
                        FillFormat tFill = new FillFormat();
                        tFill.setColor(tPColor);
                        ParagraphUtils.setFill(tSet, tFill);
                    }

                    tnPos += 4;
                }

                if ((tnMask & 0x00080000) == 0x00080000) {
                    int tnPosition = EscherUtil.readShortAt(aData, tnPos);
                    ParagraphUtils.setPosition(tSet, tnPosition);
                    tnPos += 2;
                }

                if (aText == null) {

                    aTextStory.setDefaultCharacterAttributes(tSet);
                }
                else {
                    int nStart = tnCurTP - tnSI;

                    if (tnSI == 1 && (aText.length() > nStart)
                            && (aText.charAt(nStart) == '\n') && size != -1
                            && tnCurTP > 0 && aText.charAt(nStart - 1) != '\n') {
                        ParagraphUtils.setFontSize(tSet, size);
                    }
                    else if (aText.length() == nStart && size != -1) {
                        ParagraphUtils.setFontSize(tSet, size);
                    }

                    aTextStory.setCharacterAttributes(nStart, tnSI, tSet, false);
                    size = tSet.isDefined(Integer.valueOf(1)) ? ParagraphUtils.getFontSize(tSet) : -1;

                    if (tSet.isDefined(Integer.valueOf(17))) {
                        SimpleAttributeSet tSet2 = AttributeSetCache.obtain();
                        int tFirst, tLength;

                        tFirst = tnCurTP - tnSI;
                        tLength = 0;

                        boolean tEa = false;
                        boolean tEaTemp = false;
                        for (int i = tnCurTP - tnSI; i < tnCurTP; i++) {

                            if (aText.length() > i) {
                                char tChar = aText.charAt(i);

                                if ((tChar & 0xf000) == 0xf000
                                        || CharClassifier.getScriptType(tChar) == 5) {
                                    tEaTemp = true;
                                }
                                else {
                                    tEaTemp = false;
                                }
                            }
                            else {
                                tEaTemp = false;
                            }

                            if (i == 0) {
                                tEa = tEaTemp;
                            }

                            if (tEa != tEaTemp) {
                                ParagraphUtils.setEastAsianText(tSet2, tEa);
                                aTextStory.applyCharacterAttributes(tFirst, tLength, tSet2, false);

                                tFirst = i;
                                tLength = 1;
                            }
                            else {
                                tLength++;
                            }
                            tEa = tEaTemp;
                        }
                        if (tLength > 0) {
                            ParagraphUtils.setEastAsianText(tSet2, tEa);
                            aTextStory.applyCharacterAttributes(tFirst, tLength, tSet2, false);
                        }

                        AttributeSetCache.release(tSet2);
                    }
                }

                tSet.removeAttributes(tSet);
            }// end loop for all

            AttributeSetCache.release(tSet);
        }

        catch (Exception aExcept) {
            CategoryLog.debugError(LogCategory.SHOW, aExcept.getMessage(), aExcept);
        }
    }

    public static void parseExBulletAttribute(TextStory textStory, ExBulletInfoAtom exBulletAtom,
            MContainer doc, ShowDoc showDoc) {
        if (textStory == null || exBulletAtom == null) {
            return;
        }

        try {
            int[] data = exBulletAtom.getData();
            int size = (int) exBulletAtom.getRecordLength();
            int offset = 0;
            int paragraphIndex = 0;

            while (offset < size) {
                SimpleAttributeSet attrs = AttributeSetCache.obtain();
                int bulletAttr = EscherUtil.readIntAt(data, offset);
                offset += 4;

                if ((bulletAttr & 0x800000) == 0x800000) {
                    int imageId = EscherUtil.readShortAt(data, offset);

                    if (imageId != -1 && doc != null) {
                        ImageBulletDataAtom imageBulletAtom = ((ImageBulletDataAtom) doc
                                .getChildren()[imageId]);

                        int imageDataLen = EscherUtil.packBytes(imageBulletAtom.rawData);
                        RoBinary data2 = imageBulletAtom.getBlipRecord().getTFImageData();

                        showDoc.getBulletImageStore().addBlip(imageId + 1, imageDataLen, data2, 1);
                        ParagraphUtils.setPictureBullet(attrs, true);
                        ParagraphUtils.setPictureBulletIndex(attrs, imageId + 1);
                    }
                    offset += 2;
                }

                if ((bulletAttr & 0x1000000) == 0x1000000) {
                    int bulletSize = EscherUtil.readIntAt(data, offset);
                    if (bulletSize != -1
                            && (((bulletSize & 0x3) == 1) || bulletSize == 0))
                        ParagraphUtils.setBulletSizeRelative(attrs, true);
                    ParagraphUtils.setBulletSizeValue(attrs, EscherUtil.readIntAt(data, offset));
                    offset += 4;
                }

                if ((bulletAttr & 0x2000000) == 0x2000000) {
                    int sizeType = EscherUtil.readShortAt(data, offset);
                    ParagraphUtils.setBulletSizeType(attrs, EscherUtil.readShortAt(data, offset));
                    offset += 2;

                    if (bulletAttr == 0x2000000
                            || bulletAttr == 0x2800000) {
                        if (sizeType == 1) {
                            ParagraphUtils.setBulletSizeRelative(attrs, true);
                            ParagraphUtils.setBulletSizeValue(attrs, 196609);
                        }
                    }
                }

                for (TextRun tRun : (List<TextRun>) textStory.getParagraphRuns(paragraphIndex)) {
                    textStory.applyParagraphAttributes(tRun.getStartOffset(),
                            tRun.getEndOffset() - tRun.getStartOffset(), attrs, false);
                }

                if (offset < size) {
                    int complatedAttr = EscherUtil.readIntAt(data, offset);
                    offset += 4;

                    if ((complatedAttr & 0x100000) == 0x100000) {
                        offset += 4;
                    }
                    else {
                        if ((EscherUtil.readIntAt(data, offset) & 0x20) == 0x20) {
                            offset += 4;
                        }
                    }

                    offset += 4;
                }
                paragraphIndex++;
                AttributeSetCache.release(attrs);
            }
        }
        catch (Exception e) {
            CategoryLog.debugError(LogCategory.SHOW, e.getMessage(), e);
        }
    }

    public static void parseIndentAttribute(TextStory textStory, int[] aData) {
        if (aData == null) {
            return;
        }

        int tnPos = 0;
        int tnFlag = EscherUtil.readIntAt(aData, tnPos);
        tnPos += 4;

        SimpleAttributeSet tSet = AttributeSetCache.obtain();

        if ((tnFlag & 0x000002) == 0x000002) {
            tnPos += 2;
        }

        if ((tnFlag & 0x000001) == 0x000001) {

            int tFirst = EscherUtil.readShortAt(aData, tnPos);
            tnPos += 2;
            ParagraphUtils.setDefaultTabSize(tSet, getIndentValue(tFirst));
            textStory.applyParagraphAttributes(0, textStory.getLength(), tSet, false);
        }

        if ((tnFlag & 0x000004) == 0x000004) {

            int tabCount = EscherUtil.readShortAt(aData, tnPos);
            tnPos += 2;

            if (tabCount > 0) {
                int alignment;
                int position;
                List<TabStop> tabStopVector = new ArrayList<TabStop>();
                for (int i = 0; i < tabCount; i++) {

                    position = EscherUtil.readShortAt(aData, tnPos);
                    tnPos += 2;

                    alignment = EscherUtil.readShortAt(aData, tnPos);

                    TabStop tab = new TabStop(getIndentValue(position), alignment);
                    tabStopVector.add(tab);
                    tnPos += 2;
                }

                ParagraphUtils.setTabStops(tSet, new TabStopList(tabStopVector));
            }
            else {
                ParagraphUtils.setTabStops(tSet, new TabStopList(null));
            }
            textStory.applyParagraphAttributes(0, textStory.getLength(), tSet, false);
        }

        AttributeSetCache.release(tSet);

        // level 0; values not given for a level carry over to the next one. The margins and indents are in
        // master units (576 an inch), as twips
        int tMarLeft = -1;
        int tIndent = -1;

        if ((tnFlag & 0x000008) == 0x000008) {
            tMarLeft = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        if ((tnFlag & 0x000100) == 0x000100) {
            tIndent = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        SimpleAttributeSet tSet0 = createIndentAttributes(tMarLeft, tIndent, textStory.getLevelCount());

        // level 1
        if ((tnFlag & 0x000010) == 0x000010) {
            tMarLeft = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        if ((tnFlag & 0x000200) == 0x000200) {
            tIndent = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        SimpleAttributeSet tSet1 = createIndentAttributes(tMarLeft, tIndent);

        // level 2
        if ((tnFlag & 0x000020) == 0x000020) {
            tMarLeft = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        if ((tnFlag & 0x000400) == 0x000400) {
            tIndent = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        SimpleAttributeSet tSet2 = createIndentAttributes(tMarLeft, tIndent);

        // level 3
        if ((tnFlag & 0x000040) == 0x000040) {
            tMarLeft = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        if ((tnFlag & 0x000800) == 0x000800) {
            tIndent = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        SimpleAttributeSet tSet3 = createIndentAttributes(tMarLeft, tIndent);

        // level 4
        if ((tnFlag & 0x000080) == 0x000080) {
            tMarLeft = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        if ((tnFlag & 0x001000) == 0x001000) {
            tIndent = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
            tnPos += 2;
        }

        SimpleAttributeSet tSet4 = createIndentAttributes(tMarLeft, tIndent);

        TextRun tRoot = textStory.getParagraphRoot();
        for (int i = 0; i < tRoot.getElementCount(); i++) {
            TextRun tPara = tRoot.getElement(i);
            // a paragraph whose style record gives its margin or indent keeps them over the ruler's
            if (tPara.isDefined(ParagraphUtils.LEFT_MARGIN) || tPara.isDefined(ParagraphUtils.INDENT)) {
                continue;
            }

            switch (ParagraphUtils.getIndentLevel(tPara.getAttributes())) {
                case 0:
                    if (tSet0.getAttributeCount() > 0) {
                        textStory.setParagraphAttributes(tPara.getStartOffset(),
                                tPara.getEndOffset() - tPara.getStartOffset(), tSet0, false);
                    }
                    break;
                case 1:
                    if (tSet1.getAttributeCount() > 0) {
                        textStory.setParagraphAttributes(tPara.getStartOffset(),
                                tPara.getEndOffset() - tPara.getStartOffset(), tSet1, false);
                    }
                    break;
                case 2:
                    if (tSet2.getAttributeCount() > 0) {
                        textStory.setParagraphAttributes(tPara.getStartOffset(),
                                tPara.getEndOffset() - tPara.getStartOffset(), tSet2, false);
                    }
                    break;
                case 3:
                    if (tSet3.getAttributeCount() > 0) {
                        textStory.setParagraphAttributes(tPara.getStartOffset(),
                                tPara.getEndOffset() - tPara.getStartOffset(), tSet3, false);
                    }
                    break;
                case 4:
                    if (tSet4.getAttributeCount() > 0) {
                        textStory.setParagraphAttributes(tPara.getStartOffset(),
                                tPara.getEndOffset() - tPara.getStartOffset(), tSet4, false);
                    }
                    break;
            }
        }
    }

    public static void parseMasterTextAttribute(int aType, String aText, int[] aData,
            TextStory aTextStory, Shape aShape) {
        ShowDoc showDoc = (ShowDoc) aShape.getContainer().getDocument();
        aShape.getContainer();

        if (aData == null) {
            return;
        }

        try {

            int tnCurTP = 0;
            int tnTextLength = 0;

            if (aText == null) {
                tnTextLength = 1;
            }
            else {
                tnTextLength = aText.length();
                aTextStory.insertString(0, aText, null);
            }

            int tnPos = 0;
            TextType tType = TextType.fromValue(aType);
            while (tnCurTP < tnTextLength) {

                SimpleAttributeSet tSet = AttributeSetCache.obtain();
                int tnSI = EscherUtil.readIntAt(aData, tnPos);
                tnCurTP += tnSI;
                tnPos += 4;

                int tIndentLevel = EscherUtil.readShortAt(aData, tnPos);
                if (tIndentLevel > 4) {
                    tIndentLevel = 4;
                }

                int tnStartPosition = tnCurTP - tnSI;
                int tnLength = tnSI;

                ParagraphStyle tProperty = ShapeStyleUtil.resolveDocument(showDoc,
                        aShape.getContainer()).getParagraphStyle(tType, tIndentLevel);

                ParagraphUtils.setIndentLevel(tSet, tIndentLevel);
                tnPos += 2;

                aTextStory.setParagraphAttributes(tnStartPosition, tnLength, tSet, true);

                int tParagraphPosition;
                int tStartPosition = tnCurTP - tnSI;

                TextRun tRun = aTextStory.getParagraphRoot();

                for (int startPos = 0, rLevel = tRun.getElementCount(); startPos < rLevel; startPos++) {
                    TextRun tSetPara = tRun.getElement(startPos);

                    tParagraphPosition = tSetPara.getStartOffset();

                    if (tStartPosition > tParagraphPosition) {
                        continue;
                    }

                    if (tParagraphPosition >= tnStartPosition + tnLength) {
                        break;
                    }

                    aTextStory.setParagraphStyle(tParagraphPosition, tProperty);
                }

                AttributeSetCache.release(tSet);
            }
        }
        catch (Exception aExcept) {
            CategoryLog.debugError(LogCategory.SHOW, aExcept.getMessage(), aExcept);
        }
    }

    public static void parseParagraphAttribute(String aText, int[] aData, TextStory aTextStory) {

        try {

            int tnCurTP = 0;
            int tnTextLength = 0;

            if (aText == null) {
                tnTextLength = 1;
            }
            else {
                tnTextLength = aText.length() + 1;
            }

            SimpleAttributeSet tSet = AttributeSetCache.obtain();
            int tnPos = 0;

            while (tnCurTP < tnTextLength) {

                int tnSI = EscherUtil.readIntAt(aData, tnPos);
                tnCurTP += tnSI;
                tnPos += 4;

                int tIndentLevel = aData[tnPos];
                if (tIndentLevel > 4) {
                    tIndentLevel = 4;
                }
                ParagraphUtils.setIndentLevel(tSet, tIndentLevel);

                // mask
                int tnMask = EscherUtil.readIntAt(aData, tnPos + 2);
                tnPos += 6;

                if ((tnMask & 0x0000000F) != 0) {

                    int tnValue = EscherUtil.readShortAt(aData, tnPos);

                    setBulletOn(tSet, tnMask, tnValue);

                    tnPos += 2;
                }

                if ((tnMask & 0x00000080) == 0x00000080) {

                    int tnBulletChar = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setBulletChar(tSet, tnBulletChar);

                    tnPos += 2;
                }

                if ((tnMask & 0x00000010) == 0x00000010) {

                    int tnBulletFont = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setBulletFont(tSet, tnBulletFont);
                    ParagraphUtils.setTypeface(tSet, tnBulletFont);

                    tnPos += 2;
                }

                if ((tnMask & 0x00000040) == 0x00000040) {

                    int tnBulletSize = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setBulletSize(tSet, tnBulletSize);

                    tnPos += 2;
                }

                if ((tnMask & 0x00000020) == 0x00000020) {
                    long tnBulletColor = EscherUtil.readUnsignedIntAt(aData, tnPos);
                    tnBulletColor = RecordFactory.getInstanceKey(tnBulletColor);

                    ParagraphUtils.setBulletColor(tSet, new MSOColor((int) tnBulletColor));

                    tnPos += 4;
                }

                // conditional values follow
                if ((tnMask & 0x00000800) == 0x00000800) {

                    int tnAlignment = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setAlignment(tSet, tnAlignment);

                    tnPos += 2;
                }

                if ((tnMask & 0x00001000) == 0x00001000) {

                    int tnLineSpacing = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setLineSpacing(tSet, tnLineSpacing);

                    tnPos += 2;
                }

                if ((tnMask & 0x00002000) == 0x00002000) {

                    int tnSpaceBefore = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setSpaceBefore(tSet, tnSpaceBefore);

                    tnPos += 2;
                }

                if ((tnMask & 0x00004000) == 0x00004000) {

                    int tnSpaceAfter = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setSpaceAfter(tSet, tnSpaceAfter);

                    tnPos += 2;
                }

                // the text's left margin and the bullet's position, in master units (576 an inch), as twips
                int tnLeftMargin = -1;
                if ((tnMask & 0x00000100) == 0x00000100) {
                    tnLeftMargin = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
                    tnPos += 2;
                }

                int tnIndent = -1;
                if ((tnMask & 0x00000400) == 0x00000400) {
                    tnIndent = EscherUtil.readShortAt(aData, tnPos) * 5 / 2;
                    tnPos += 2;
                }
                tSet.addAttributes(createIndentAttributes(tnLeftMargin, tnIndent));

                // skipped values
                if ((tnMask & 0x00008000) == 0x00008000) {
                    tnPos += 2;
                }

                // the tab stops: their count, then a position and a type of two bytes each
                if ((tnMask & 0x00100000) == 0x00100000) {
                    tnPos += 2 + 4 * EscherUtil.readShortAt(aData, tnPos);
                }

                if ((tnMask & 0x00010000) == 0x00010000) {
                    int tnFontAlign = EscherUtil.readShortAt(aData, tnPos);

                    ParagraphUtils.setFontAlignment(tSet, tnFontAlign);

                    tnPos += 2;
                }

                if ((tnMask & 0x00040000) == 0x00040000 || (tnMask & 0x00020000) == 0x00020000
                        || (tnMask & 0x00080000) == 0x00080000) {
                    int tnWrapFlags = EscherUtil.readShortAt(aData, tnPos);
                    if ((tnWrapFlags & 1) == 1) {

                        ParagraphUtils.setCharWrap(tSet, true);

                    }
                    else {

                        ParagraphUtils.setCharWrap(tSet, false);

                    }

                    if ((tnWrapFlags & 2) == 2) {

                        ParagraphUtils.setWordWrap(tSet, true);

                    }
                    else {

                        ParagraphUtils.setWordWrap(tSet, false);

                    }

                    if ((tnWrapFlags & 4) == 4) {

                        ParagraphUtils.setOverflow(tSet, true);

                    }
                    else {

                        ParagraphUtils.setOverflow(tSet, false);

                    }

                    tnPos += 2;
                }

                if ((tnMask & 0x00200000) == 0x00200000) {

                    tnPos += 2;
                }

                if (aText == null) {

                    aTextStory.setDefaultParagraphAttributes(tSet);
                }
                else {

                    aTextStory.setParagraphAttributes(tnCurTP - tnSI, tnSI, tSet, true);

                }

                tSet.removeAttributes(tSet);
            }// end loop

            AttributeSetCache.release(tSet);
        }
        catch (Exception aExcept) {
            CategoryLog.debug(LogCategory.SHOW, "Text Error" + aText);
            CategoryLog.debugError(LogCategory.SHOW, aExcept.getMessage(), aExcept);
        }
    }

    public static int parseSIRun(MAtom aStyleTextAtom, TabSet aTabStops, int aOffset) {

        int nMask = EscherUtil.readAtomInt(aStyleTextAtom, aOffset);
        aOffset += 4;

        if (TextConverter.compareAttr(nMask, 0x00000001)) {
            aOffset += 2;
        }

        if (TextConverter.compareAttr(nMask, 0x00000002)) {
            int nValue = EscherUtil.readAtomShort(aStyleTextAtom, aOffset);
            aOffset += 2;
            ParagraphUtils.setLanguage(aTabStops, nValue);
        }

        if (TextConverter.compareAttr(nMask, 0x00000004)) {
            int nValue = EscherUtil.readAtomShort(aStyleTextAtom, aOffset);
            aOffset += 2;
            ParagraphUtils.setAltLanguage(aTabStops, nValue);
        }

        return aOffset;
    }

    public static void setBulletOn(TabSet aTabStops, int aMask, int aValue) {

        if (compareAttr(aMask, 0x00000001)) {
            ParagraphUtils.setHasBullet(aTabStops, compareAttr(aValue, 0x00000001));
        }

        if (compareAttr(aMask, 0x00000002)) {
            ParagraphUtils.setBulletHasFont(aTabStops, compareAttr(aValue, 0x00000002));
        }

        if (compareAttr(aMask, 0x00000004)) {
            ParagraphUtils.setBulletHasColor(aTabStops, compareAttr(aValue, 0x00000004));
        }

        if (compareAttr(aMask, 0x00000008)) {
            ParagraphUtils.setBulletHasSize(aTabStops, compareAttr(aValue, 0x00000008));
        }
    }

    public static void setFontStyleOn(TabSet aTabStops, int aMask, int aValue) {

        if (compareAttr(aMask, 0x0001)) {
            ParagraphUtils.setBold(aTabStops, compareAttr(aValue, 0x0001));
        }

        if (compareAttr(aMask, 0x0002)) {
            ParagraphUtils.setItalic(aTabStops, compareAttr(aValue, 0x0002));
        }

        if (compareAttr(aMask, 0x0004)) {
            ParagraphUtils.setUnderline(aTabStops, compareAttr(aValue, 0x0004) ? 2 : 0);
        }

        if (compareAttr(aMask, 0x0010)) {
            ParagraphUtils.setShadow(aTabStops, compareAttr(aValue, 0x0010));
        }

        if (compareAttr(aMask, 0x0200)) {
            ParagraphUtils.setEmboss(aTabStops, compareAttr(aValue, 0x0200));
        }
        if (compareAttr(aMask, 0x0080)) {
            ParagraphUtils.setKumimoji(aTabStops, compareAttr(aValue, 0x0080));
        }
    }
}
