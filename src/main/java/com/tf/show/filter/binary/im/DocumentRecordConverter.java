/*
 * Converts the parsed binary presentation records into the ShowDoc model. initDocument reads the
 * document-wide records into the ShowDoc: page setup, sections, external objects and their
 * actions, text defaults, sounds, drawing defaults, slide lists, show settings, header/footer data
 * and the notes and handout masters. initSlide then handles one slide: it links the slide to a
 * layout, loads its transition, drawing, pictures, animation or timing, headers and footers, and
 * import flags. Pictures are read from the picture stream through BSE entries and registered in
 * the document's BlipStore under their blip index. Style atoms are read field by field under bit
 * masks, so each flagged field must be consumed in order to keep the read position aligned.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.BlipStore;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.DrawingConverter;
import com.tf.drawing.filter.EscherRecord;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.EscherUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.ShapeTreeUtil;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.io.SeekableInputStream;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.HeaderFooter;
import com.tf.show.doc.LayoutType;
import com.tf.show.doc.ShowCore;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowMode;
import com.tf.show.doc.ShowRange;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.ShowStartupListener;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideNote;
import com.tf.show.doc.TextStyles;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.NumberRecord;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.TransitionRecord;
import com.tf.show.doc.drawingmodel.MediaShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.TableStyleUtil;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AttributeEntry;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.FontUtil;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ParagraphStyle;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TabStopList;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextSource;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStyleType;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.filter.SlideLayoutBuilder;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.IntegerArrayRecord;
import com.tf.show.filter.binary.record.IntegerPairRecord;
import com.tf.show.filter.binary.record.LongValueRecord;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SoundData;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.action.Action;
import app.action.HyperlinkAction;
import app.action.IntegerPair;
import app.action.NameAction;
import app.action.OleObjectAction;
import app.action.TextAction;
import office.docio.ByteArrayRoBinaryInputStream;
import office.docio.IoUtils;
import office.docio.OpaquePartialBinary;
import office.docio.RoBinary;
import tfm.context.CommandCode;
import tfm.context.DocumentContext;
import tfm.context.FlagSet;
import office.crypt.Decryptor;
import office.crypt.OleDocumentDecryptor;
import app.table.FillType;
import app.sound.BuiltInSound;
import app.sound.MediaType;
import app.sound.SoundItem;
import tfm.show.RecordFactory;
import tfm.settings.ThreadSettings;
import tfm.table.style.TableStyleFactory;
import tfm.table.style.TableStyleTemplate;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.SlidePlaceholderUtil;
import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.ShowUtil;
import tfm.shapes.UnitConverter;

/**
 * Holds no conversion state except the parser; results are written into the ShowDoc, slides and
 * BlipStore passed to each method.
 */
public class DocumentRecordConverter {

    /**
     * Supplies the drawing and text converters, the persist directory, the document session and
     * on-demand layout and master parsing.
     */
    protected PPTParser _parser;

    public DocumentRecordConverter(PPTParser parser) {
        _parser = parser;
    }

    private DrawingConverter getDrawingConverter() {
        return _parser.getDrawingConverter();
    }

    /**
     * Maps the slide atom's layout code, refined by its placeholder ids, to a LayoutType; codes
     * not listed, such as 2 or 12, fall to BLANK. Layout 8 indexes placeholderIds up to [2] and
     * layout 11 reads [3], so the array must be that long. For example, layout 8 with ids [x, 14,
     * 22] gives TEXT_AND_CLIP_ART, while [x, 14, 14] gives TWO_OBJECTS.
     */
    ShowCore getLayoutType(SlideAtom slideAtom) {
        ShowCore layoutType;

        int atomType = slideAtom.layout;
        short[] phIds = slideAtom.placeholderIds;

        switch (atomType) {
        case 0:
            layoutType = LayoutType.TITLE;
            break;
        case 1:
            // Layout 1 is refined only by the second placeholder id: 18 and 21 pick special kinds,
            // and any other value gives TITLE_AND_OBJECT.
            if (phIds[1] == 18) {
                layoutType = LayoutType.VERTICAL_TEXT;
            } else if (phIds[1] == 21) {
                layoutType = LayoutType.TABLE;
            } else {
                layoutType = LayoutType.TITLE_AND_OBJECT;
            }
            break;
        case 7:
            layoutType = LayoutType.TITLE_ONLY;
            break;
        case 8:
            // When the second id is 14, the third id decides the kind: 22 gives TEXT_AND_CLIP_ART,
            // 24 gives TEXT_AND_MEDIA, another non-14 value gives TEXT_AND_OBJECT, and 14 gives
            // TWO_OBJECTS.
            if (phIds[1] == 14) {
                if (phIds[2] == 22) {
                    layoutType = LayoutType.TEXT_AND_CLIP_ART;
                } else if (phIds[2] == 24) {
                    layoutType = LayoutType.TEXT_AND_MEDIA;
                } else if (phIds[2] != 14) {
                    layoutType = LayoutType.TEXT_AND_OBJECT;
                } else {
                    layoutType = LayoutType.TWO_OBJECTS;
                }
            } else if (phIds[1] == 22) {
                if (phIds[2] == 18) {
                    layoutType = LayoutType.CLIP_ART_AND_VERTICAL_TEXT;
                } else {
                    layoutType = LayoutType.CLIP_ART_AND_TEXT;
                }
            } else if (phIds[1] == 24) {
                layoutType = LayoutType.MEDIA_AND_TEXT;
            } else if (phIds[2] == 14) {
                layoutType = LayoutType.OBJECT_AND_TEXT;
            } else {
                layoutType = LayoutType.TWO_OBJECTS;
            }

            break;
        case 9:
            if (phIds[1] == 14) {
                layoutType = LayoutType.TEXT_OVER_OBJECT;
            } else {
                layoutType = LayoutType.OBJECT_OVER_TEXT;
            }
            break;
        case 10:
            if (phIds[1] == 14) {
                layoutType = LayoutType.TEXT_AND_TWO_OBJECTS;
            } else {
                layoutType = LayoutType.OBJECT_AND_TWO_OBJECT;
            }
            break;
        case 11:
            // Layout 11 is the only case that checks the fourth placeholder id rather than the
            // second.
            if (phIds[3] == 14) {
                layoutType = LayoutType.TWO_OBJECTS_AND_TEXT;
            } else {
                layoutType = LayoutType.TWO_OBJECTS_AND_OBJECT;
            }
            break;
        case 13:
            layoutType = LayoutType.TWO_OBJECTS_OVER_TEXT;
            break;
        case 14:
            layoutType = LayoutType.FOUR_OBJECTS;
            break;
        case 15:
            layoutType = LayoutType.OBJECT;
            break;
        case 17:
            layoutType = LayoutType.VERTICAL_TITLE_AND_TEXT;
            break;
        case 18:
            layoutType = LayoutType.VERTICAL_TITLE_AND_TEXT_OVER_CHART;
            break;
        default:
            layoutType = LayoutType.BLANK;
            break;
        }

        return layoutType;
    }

    /**
     * Walks a group's shapes depth-first and loads up to three pictures per leaf shape: its
     * picture blip, its fill blip and its line blip. Each positive index is looked up as a BSE in
     * the document, and loadBlipImage registers it under the same index. Nested groups are
     * recursed into instead of being checked for blips themselves.
     */
    private void loadShapePictures(GroupShape group, Document document, InputStream binaryIn, BlipStore blipStore, boolean isAfterMaster) {
        DrawingContainer container = group.getDrawingContainer();
        int shapeCount = container.size();

        for (int idx = 0; idx < shapeCount; idx++) {
            Shape shape = container.getShape(idx);

            if (shape instanceof GroupShape) {
                // The continue skips the blip checks for the group itself; only leaf shapes carry
                // picture, fill or line indexes here.
                loadShapePictures((GroupShape) shape, document, binaryIn, blipStore, isAfterMaster);
                continue;
            }

            // Only a positive index refers to a BSE entry, so an index of 0 means the shape has no
            // picture of this kind.
            int blipIndex = shape.getBlipFormat().getBlipIndex();
            if (blipIndex > 0) {
                MsofbtBSE bse = document.getBse(blipIndex);
                if (bse != null) {
                    loadBlipImage(blipStore, bse, binaryIn, blipIndex);
                }
            }

            int fillIdx = shape.getFillFormat().getBlipIndex();
            if (fillIdx > 0) {
                MsofbtBSE bse = document.getBse(fillIdx);
                if (bse != null) {
                    loadBlipImage(blipStore, bse, binaryIn, fillIdx);
                }
            }

            int lineIdx = shape.getLineFormat().getBlipIndex();
            if (lineIdx > 0) {
                MsofbtBSE bse = document.getBse(lineIdx);
                if (bse != null) {
                    loadBlipImage(blipStore, bse, binaryIn, lineIdx);
                }
            }
        }
    }

    /**
     * Registers one blip in the store at the given index. A BSE with zero size, or a call with no
     * picture stream, gets an entry with format -1, null data and a reference count of 1.
     * Otherwise the blip record is read once and cached on the BSE through setBlipData, so later
     * references to the same BSE skip the stream. Any exception is logged and swallowed, and the
     * index then gets no entry from this call.
     */
    private void loadBlipImage(BlipStore blipStore, MsofbtBSE bse, InputStream binaryIn, int index) {
        try {
            if (bse.size == 0 || binaryIn == null) {
                blipStore.addBlip(index, -1, null, 1);
                return;
            }

            // The picture stream ends before this blip's data.
            if (((SeekableInputStream) binaryIn).getLength() < bse.foDelay + bse.size) {
                blipStore.addBlip(index, -1, null, 1);
                return;
            }

            MsofbtBlip storedBlip = bse.getBlipData();
            if (storedBlip == null) {
                ((SeekableInputStream) binaryIn).seek(bse.foDelay);

                final RoBinary bytes;
                final InputStream inputStream;

                // For a byte-array stream the blip bytes are read into a new array of the BSE's
                // size. Otherwise the blip is described as a partial binary of the whole picture
                // binary, starting at the stream's current offset after the seek.
                if (binaryIn instanceof ByteArrayRoBinaryInputStream) {
                    byte[] imageData = new byte[(int) bse.size];
                    binaryIn.read(imageData);

                    bytes = RoBinary.createByteArrayBinary(imageData);
                    inputStream = bytes.createInputStream();
                }
                else {
                    int offset = (int) ((SeekableInputStream) binaryIn).getStreamOffset();
                    RoBinary allPictureBin = _parser.getPersistDirectory().getPictureBinary();

                    bytes = new OpaquePartialBinary(allPictureBin, offset, (int) bse.size);
                    inputStream = bytes.createInputStream();
                }

                // The reader parses records from the blip's own bytes, so record positions are
                // relative to the start of this blip.
                EscherRecordReader blipReader = new EscherRecordReader(inputStream, bytes, _parser.getDocumentSession());
                EscherRecord blipRec;

                Decryptor decryptor = OleDocumentDecryptor.getInstance();

                // When a decryptor instance exists and has flag 2 set, the record is requested at
                // position 0; otherwise the reader returns its next record.
                if ((decryptor != null) && (decryptor.hasFlag(2)))
                    blipRec = blipReader.getRecord(0);
                else
                    blipRec = blipReader.getRecord();

                // Only an MsofbtBlip result is cached. Any other record leaves storedBlip null, so
                // no entry is added for this index.
                if (blipRec instanceof MsofbtBlip) {
                    storedBlip = (MsofbtBlip) blipRec;
                    bse.setBlipData(storedBlip);
                }

                // Closes only the per-blip stream; the shared picture stream stays open for the
                // caller, which closes it after all shapes are done.
                IoUtils.closeQuietly(inputStream);
            }

            if (storedBlip != null) {
                // The entry's format comes from the blip record, its data from the BSE, and its
                // reference count from the BSE's cRef.
                int format = storedBlip.getTFImageType();

                blipStore.addBlip(index, format, bse.getTFImageData(), (int) bse.cRef);
            }

        } catch (Exception e) {
            CategoryLog.log(LogCategory.SHOW, e.getMessage(), e);
        }
    }

    /**
     * Reads the picture-bullet part of a master's bullet atom: a 2-byte entry count, then for each
     * entry a 4-byte mask, the fields that mask flags, and a trailing 4-byte value. Entry cnt
     * updates the slide's text style of the given level at paragraph index cnt. The read order
     * must stay picture index, flags, font index, trailing value, or every later entry is
     * misaligned.
     */
    private void applyBulletPictures(MAtom styleAtom, MContainer drawingGroup, ShowDoc doc, ShowSlide style, int level) {
        int bulletsWithPictures = styleAtom.readSInt2();
        for (int cnt = 0; cnt < bulletsWithPictures; cnt++) {
            ParagraphStyle paraStyle = style.getTextStyle(TextStyleType.fromLevel(level), cnt);

            int mask = styleAtom.readSInt4();

            // Bit 8388608 flags a 2-byte picture index into the drawing group's children. A
            // matching ImageBulletDataAtom is stored in the BlipStore at index + 1 and linked to
            // the paragraph style by that number; for example, child 0 becomes blip 1.
            if (TextConverter.compareAttr(mask, 8388608)) {
                int index = styleAtom.readSInt2();
                EscherRecord[] bulletRecords = drawingGroup != null ? drawingGroup.getChildren() : null;
                // The index is read even when it is -1, out of range or not an image bullet, so
                // the position stays aligned; in those cases the paragraph is left unchanged.
                if (index != -1 && bulletRecords != null && index >= 0 && index < bulletRecords.length
                        && bulletRecords[index] instanceof ImageBulletDataAtom) {
                    ImageBulletDataAtom imageBulletDataAtom = (ImageBulletDataAtom) bulletRecords[index];
                    int shapeType = EscherUtil.mapShapeType(imageBulletDataAtom.shapeType);

                    RoBinary readData = imageBulletDataAtom.getBlipStoreEntry().getTFImageData();
                    doc.getBlipStore().addBlip(index + 1, shapeType, readData, 1);
                    ParagraphUtils.setBulletPicture(paraStyle, true);
                    ParagraphUtils.setBulletPictureIndex(paraStyle, index + 1);
                }
            }

            if (TextConverter.compareAttr(mask, 16777216)) {
                int bulletFlags = styleAtom.readSInt4();

                if (bulletFlags != -1) {
                    // A low two-bit value of 1, or flags of exactly 0, turn the bullet on and make
                    // it follow the font. For example, 0x5 has low bits 01 and turns it on, while
                    // 0x2 does not. The raw flags are stored either way, including -1.
                    if ((bulletFlags & 0x03) == 1 || bulletFlags == 0) {
                        ParagraphUtils.setBulletEnabled(paraStyle, true);
                        ParagraphUtils.setBulletFollowFont(paraStyle, true);
                    }
                }
                ParagraphUtils.setBulletFlags(paraStyle, bulletFlags);
            }

            if (TextConverter.compareAttr(mask, 33554432)) {
                ParagraphUtils.setBulletFontIndex(paraStyle, styleAtom.readSInt2());
            }

            // The trailing 4 bytes of each entry are read and dropped so the next entry's mask
            // starts at the right position.
            styleAtom.readSInt4();
        }
    }

    /**
     * Reads one level of a style atom: the paragraph block must be read before the character block
     * because that is their order in the atom. The level index is set first so the style knows its
     * level. The atom's instance is passed through as the paragraph reader's level argument.
     */
    private void readStyleLevel(MAtom styleAtom, ParagraphStyle paraStyle, FontCollection fonts, int level) {
        ParagraphUtils.setLevelIndex(paraStyle, level);
        readParagraphAttributes(styleAtom, paraStyle, styleAtom.getHeader().getInstance());
        readFontAttributes(styleAtom, paraStyle, fonts);
    }

    /**
     * Fills one text style type from a style atom, chosen by the atom's instance, and links each
     * level to a parent style. It first reads a 2-byte level count. Levels the atom does not carry
     * are then generated up to nine, except for instances 0 and 6.
     */
    private void readTextStyles(MAtom styleAtom, TextStyles textStyles, FontCollection fonts) {
        ParagraphStyle paraStyle = null;
        ParagraphStyle prevStyle = null;
        int akey = styleAtom.getHeader().getInstance();
        TextStyleType type = TextStyleType.fromInstance(akey);

        int styleLevels = styleAtom.readSInt2();

        int paraLevel;

        try {
            for (paraLevel = 0; paraLevel < styleLevels; paraLevel++) {
                // Instances 5 to 8 carry a 2-byte prefix before each level, which is read and
                // dropped. For these instances the parent is the TITLE (instance 6) or BODY style
                // already held at the same level, looked up before the new style is added.
                if (akey == 6) {
                    styleAtom.readSInt2();
                    prevStyle = textStyles.getTextStyle(TextStyleType.TITLE, paraLevel);
                }
                else if (akey == 5) {
                    styleAtom.readSInt2();
                    prevStyle = textStyles.getTextStyle(TextStyleType.BODY, paraLevel);
                }
                else if (akey == 7) {
                    styleAtom.readSInt2();
                    prevStyle = textStyles.getTextStyle(TextStyleType.BODY, paraLevel);
                }
                else if (akey == 8) {
                    styleAtom.readSInt2();
                    prevStyle = textStyles.getTextStyle(TextStyleType.BODY, paraLevel);
                }

                // For instances without a prefix, prevStyle still holds the previous level's style
                // from the end of the last pass, so level n links to level n - 1; level 0 has no
                // parent.
                paraStyle = textStyles.addTextStyle(type, paraLevel, null);
                readStyleLevel(styleAtom, paraStyle, fonts, paraLevel);

                if (prevStyle != null) {
                    TextStoryUtils.linkParagraphStyle(paraStyle, prevStyle);
                }

                prevStyle = paraStyle;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            CategoryLog.log(LogCategory.SHOW, e.getMessage(), e);
        }

        // Generate the missing paragraph styles up to nine levels.
        if (akey != 0 && akey != 6) {
            for (paraLevel = styleLevels; paraLevel < 9; paraLevel++) {
                paraStyle = textStyles.addTextStyle(type, paraLevel, prevStyle);
                TextStoryUtils.linkParagraphStyle(paraStyle, prevStyle);
                ParagraphUtils.setLeftIndent(paraStyle, ParagraphUtils.getLeftIndent(prevStyle) + 720); // 0.5"

                prevStyle = paraStyle;
            }
        }
    }

    /**
     * Reads a paragraph attribute block: a 4-byte mask, then one value for each flagged field in a
     * fixed order. The order must match the atom layout, because a field that is read late or
     * skipped shifts every later read. Indents, spacing and tab positions go through toUnits.
     */
    private void readParagraphAttributes(MAtom styleAtom, MutableAttributeSet tabStyle, int level) {
        int mask = styleAtom.readSInt4();
        // Any of the low four mask bits means one shared 2-byte bullet value follows; setBulletOn
        // interprets it against the mask.
        if ((mask & 0xf) != 0) {
            TextConverter.setBulletOn((TabSet) tabStyle, mask, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 128)) {
            ParagraphUtils.setSpaceBefore(tabStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 16)) {
            ParagraphUtils.setAlignment(tabStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 64)) {
            ParagraphUtils.setLineSpacing(tabStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 32)) {
            // The bullet color is a 4-byte value passed through RecordFactory.getInstanceKey
            // before it becomes an MSOColor.
            long key = RecordFactory.getInstanceKey(styleAtom.readUInt4());
            ParagraphUtils.setBulletColor(tabStyle, new MSOColor((int) key));
        }
        if (TextConverter.compareAttr(mask, 2048)) {
            ParagraphUtils.setBulletSize(tabStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 4096)) {
            ParagraphUtils.setBulletStartAt(tabStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 8192)) {
            ParagraphUtils.setBulletScale(tabStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 16384)) {
            ParagraphUtils.setBulletOffset(tabStyle, styleAtom.readSInt2());
        }

        // Integer.MIN_VALUE marks that this block carries no left indent, which the right-indent
        // step below depends on.
        int lIndent = Integer.MIN_VALUE;

        if (TextConverter.compareAttr(mask, 1024)) // left
        {
            lIndent = toUnits(styleAtom.readSInt2());
            ParagraphUtils.setLeftIndent(tabStyle, lIndent);
        }

        if (TextConverter.compareAttr(mask, 256)) {
            // The right indent is stored relative to the left indent.
            int rIndent = toUnits(styleAtom.readSInt2());
            // The right indent is set only when this block also set a left indent; otherwise its
            // value is read and dropped. For example, after conversion, a left indent of 100 and a
            // right value of 150 give a right indent of 50.
            if (lIndent != Integer.MIN_VALUE) {
                ParagraphUtils.setRightIndent(tabStyle, rIndent - lIndent);
            }
        }

        if (TextConverter.compareAttr(mask, 32768)) {
            ParagraphUtils.setSpacing(tabStyle, toUnits(styleAtom.readSInt2()));
        }

        if (TextConverter.compareAttr(mask, 1048576)) {
            // A tab count of zero or less creates no tab list. Each tab is a 2-byte position,
            // converted through toUnits, followed by a 2-byte alignment.
            int tabs = styleAtom.readSInt2();

            if (tabs > 0) {
                ArrayList<TabStop> tabStops = new ArrayList<TabStop>();

                for (int i = 0; i < tabs; i++) {
                    int position = styleAtom.readSInt2();
                    int alignment = styleAtom.readSInt2();
                    tabStops.add(new TabStop(toUnits(position), alignment));
                }

                ParagraphUtils.setTabs(tabStyle, new TabStopList(tabStops));
            }
        }

        if (TextConverter.compareAttr(mask, 65536)) {
            // The value under bit 65536 is read only to keep the position aligned; it is not
            // stored.
            styleAtom.readSInt2();
        }

        // Any of the three direction bits means one shared 2-byte word. Its bits 1, 2 and 4 set
        // the primary direction, the secondary direction and right-to-left; for example, 5 sets
        // primary and right-to-left and clears secondary.
        if (TextConverter.compareAttr(mask, 131072) || TextConverter.compareAttr(mask, 262144)
                || TextConverter.compareAttr(mask, 524288)) {
            int textDirection = styleAtom.readSInt2();

            if ((textDirection & 1) == 1) {
                ParagraphUtils.setPrimaryDirection(tabStyle, true);
            }
            else {
                ParagraphUtils.setPrimaryDirection(tabStyle, false);
            }

            if ((textDirection & 2) == 2) {
                ParagraphUtils.setSecondaryDirection(tabStyle, true);
            }
            else {
                ParagraphUtils.setSecondaryDirection(tabStyle, false);
            }

            if ((textDirection & 4) == 4) {
                ParagraphUtils.setRightToLeft(tabStyle, true);
            }
            else {
                ParagraphUtils.setRightToLeft(tabStyle, false);
            }
        }

        if (TextConverter.compareAttr(mask, 2097152)) {
            ParagraphUtils.setCapStyle(tabStyle, styleAtom.readSInt2());
        }
    }

    /**
     * Reads a character attribute block: a 4-byte mask, then the flagged fields in fixed order,
     * for the same alignment reason as the paragraph block. The color is a 4-byte value stored as
     * the foreground of a new FillFormat.
     */
    private void readFontAttributes(MAtom styleAtom, MutableAttributeSet charStyle, FontCollection fonts) {
        int mask = styleAtom.readSInt4();
        // Any bit in the low byte, or bit 1024, means one shared 2-byte style word follows;
        // setFontStyleOn decodes it against the mask.
        if ((mask & 0xff) != 0 || TextConverter.compareAttr(mask, 1024)) {
            TextConverter.setFontStyleOn((TabSet) charStyle, mask, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 65536)) {
            ParagraphUtils.setLanguageId(charStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 2097152)) {
            int index = styleAtom.readSInt2();

            // If the font at the stored index is not available, the index is replaced by the
            // collection's index for the locale font name from ShowUtil.
            if (!FontUtil.isAvailable(fonts.getFontName(index))) {
                String localeName = ShowUtil.getLocaleName();
                index = fonts.getFontIndex(localeName);
            }

            ParagraphUtils.setFontIndex(charStyle, index);
        }
        if (TextConverter.compareAttr(mask, 4194304)) {
            ParagraphUtils.setFontSizeValue(charStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 8388608)) {
            ParagraphUtils.setUnderlineColor(charStyle, styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 131072)) {
            // The font scale is stored as a 2-byte integer and kept as a float.
            ParagraphUtils.setFontScale(charStyle, (float) styleAtom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 262144)) {
            long key = RecordFactory.getInstanceKey(styleAtom.readUInt4());
            FillFormat fillFormat = new FillFormat();
            fillFormat.setForegroundColor(new MSOColor((int) key));
            ParagraphUtils.setFillFormat(charStyle, fillFormat);
        }
        if (TextConverter.compareAttr(mask, 524288)) {
            ParagraphUtils.setEffects(charStyle, styleAtom.readSInt2());
        }
    }

    /**
     * Registers a HyperlinkAction under the id of the container's ExHyperlinkAtom; a container
     * without that atom adds nothing. CString children fill four text slots by their header
     * instance, and instances outside 0 to 3 are ignored. For example, a CString with instance 2
     * lands in slot 2, and slots with no CString stay null.
     */
    private void loadHyperlinks(ShowDoc doc, MContainer container) {
        ExHyperlinkAtom linkAtom = (ExHyperlinkAtom) container.findChild(4051);
        if (linkAtom != null) {
            Integer linkId = linkAtom.id;

            String[] customData = new String[] {
                    null, null, null, null
            };

            EscherRecord[] children = container.getChildren();
            for (EscherRecord escherRecord : children) {
                if (escherRecord == null) {
                    continue;
                }
                if (escherRecord.getRecordType() == 4026) {
                    int role = escherRecord.getHeader().getInstance();
                    if (role >= 0 && role < customData.length) {
                        customData[role] = ((CString) escherRecord).text;
                    }
                }
            }
            CTHyperlink hlink = new CTHyperlink("hlinkClick");
            hlink.setCustomObject(customData);

            doc.putAction(linkId, new HyperlinkAction(hlink));
        }
    }


    /**
     * Registers one action per container that has an id record. Nested containers are handled
     * first by recursion with the same type. When a record kind repeats, the last one wins.
     * Container types 4074, 4102 and 4103 give a TextAction, types 4109, 4110 and 4112 give a
     * NameAction, and 4111 gives an IntegerPair built from the 4115 pair record.
     */
    private void loadActionLinks(ShowDoc doc, MContainer container, int type) {
        EscherRecord[] records = container.getChildren();
        Long id = null;

        String link = null;
        Action action = null;
        IntegerPairRecord presentIds = null;

        for (EscherRecord record : records) {
            if (record == null) {
                continue;
            }

            if (record instanceof MContainer) {
                loadActionLinks(doc, (MContainer) record, type);
            }

            if (record.getHeader().getType() == 4100) {
                id = ((LongValueRecord) record).value;
            }
            else if (record.getHeader().getType() == 4026) {
                link = ((CString) record).text;
            }
            else if (record.getHeader().getType() == 4115) {
                presentIds = ((IntegerPairRecord) record);
            }
        }

        if (id != null) {
            if (link != null) {
                // Slashes are changed to the platform separator only when the first slash is not
                // at position 0, and the result gets a leading separator. For example,
                // "media/a.wav" becomes "\media\a.wav" where the separator is a backslash.
                if (link.indexOf("/") > 0) {
                    link = link.replace("/", File.separator);
                }
                if (!link.startsWith(File.separator)) {
                    link = File.separator + link;
                }
            }

            // A container with an id but neither a link nor a pair registers nothing. Type 4111
            // also registers nothing unless a pair record was found.
            if (link != null || presentIds != null) {
                switch (type) {
                case 4074:
                case 4102:
                case 4103:
                    action = new TextAction(link);
                    break;
                case 4109:
                case 4110:
                case 4112:
                    action = new NameAction(link);
                    break;
                case 4111:
                    if (presentIds != null) {
                        action = new IntegerPair(presentIds.first, presentIds.second);
                    }
                    break;
                default:
                    break;
                }
                if (action != null) {
                    // The long id is narrowed to int so it matches the Integer keys the document's
                    // other actions use.
                    doc.putAction(Integer.valueOf(id.intValue()), action);
                }
            }
        }
    }

    /**
     * Looks up the container's ExOleObjAtom and loads the OLE storage by its persist id. A failed
     * load is logged and registers nothing. On success an OleObjectAction is keyed by the atom's
     * object id. The document gets flag code1007Level1 for type 4 and code1002 for other types;
     * each flag is added at most once.
     */
    private void loadOleObjects(ShowDoc doc, MContainer container, PersistDirectory persist) {
        ExOleObjAtom oleObjectAtom = (ExOleObjAtom) container.findChild(4035);
        if (oleObjectAtom != null) {
            int persistId = oleObjectAtom.storageId;
            boolean isEmbed = (oleObjectAtom.type == 4);

            ExOleObjStg exOleObjStg = null;
            try {
                exOleObjStg = persist.getOleData(persistId);
            } catch (IOException e1) {
                CategoryLog.log(LogCategory.SHOW, e1.getMessage(), e1);
            }
            if (exOleObjStg != null) {
                int shapeId = oleObjectAtom.objectId;
                OleObjectAction action = new OleObjectAction(container, exOleObjStg);

                doc.putAction(Integer.valueOf(shapeId), action);

                FlagSet filterFlags = doc.getFlags();
                if (isEmbed) {
                    if (!filterFlags.contains(CommandCode.code1007Level1)) {
                        filterFlags.add(CommandCode.code1007Level1);
                    }
                } else {
                    if (!filterFlags.contains(CommandCode.code1002)) {
                        filterFlags.add(CommandCode.code1002);
                    }
                }
            }
        }
    }

    /**
     * Dispatches each child of the document's ExObjList (record 1033) by record type to the OLE,
     * hyperlink or action-link loaders; other types and null children are skipped. This must run
     * before the hyperlink tooltips in initList are read, since those look up the actions
     * registered here.
     */
    private void loadExObjects(ShowDoc doc, PersistDirectory persist) {
        Document showDoc = persist.getDocument();
        if (showDoc.findChild(1033) != null) {
            ExObjList exObjList = (ExObjList) showDoc.findChild(1033);

            // Iterate all sub records of the object list.
            for (EscherRecord escherRecord : exObjList.getChildren()) {
                if (escherRecord == null) {
                    continue;
                }
                switch (escherRecord.getHeader().getType()) {
                case 4044:
                    loadOleObjects(doc, (MContainer) escherRecord, persist);
                    break;
                case 4055:
                    loadHyperlinks(doc, (MContainer) escherRecord);
                    break;
                case 4074:
                case 4102:
                case 4103:
                case 4109:
                case 4110:
                case 4112:
                    loadActionLinks(doc, (MContainer) escherRecord, escherRecord.getHeader().getType());
                    break;
                case 4111:
                    loadActionLinks(doc, (MContainer) escherRecord, escherRecord.getHeader().getType());
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Sets page size, orientation, first slide number and document flags from the DocumentAtom
     * (record 1001), which must be present. The size is stored in tenths and converted by
     * UnitConverter. A square slide counts as portrait, so the landscape argument is false for it.
     * An 8064 by 6048 size, in either orientation, forces size type 7 whatever type is stored.
     */
    private void applyPageSetup(ShowDoc doc, Document showDoc) {
        DocumentAtom documentAtom = (DocumentAtom) showDoc.findChild(1001);
        double slideWidth = documentAtom.slideSize.x;
        double slideHeight = documentAtom.slideSize.y;
        short loadType = documentAtom.slideSizeType;
        boolean isPortrait = slideWidth <= slideHeight;

        Dimension size = new Dimension(UnitConverter.scaleFromTenths((long) slideWidth), UnitConverter.scaleFromTenths((long) slideHeight));

        if (slideWidth == 8064D && slideHeight == 6048D || slideWidth == 6048D && slideHeight == 8064D) {
            loadType = 7;
        }

        doc.getPageSetup().setCustom(loadType, size, !isPortrait);
        doc.getPageSetup().setFirstSlideNumber(documentAtom.firstSlideNumber);

        doc.setFlags(documentAtom.flags);
    }

    /**
     * Scans the master's 5000 container for 5002 groups and their 5003 containers. A 12010 atom
     * whose first 4 bytes have the low bit set makes the master release resources. A 1060 atom's
     * first byte builds a new HeaderFooter for the master: bit 1 footer, or header when the footer
     * placeholder holds a field, bit 2 date and bit 8 slide number. Each 5003 container with a
     * 1060 atom replaces the earlier preset, so the last one wins.
     */
    private void applyBuildInfo(ShowSlide origin, MContainer slide) {
        MContainer origRoot = (MContainer) slide.findChild(5000);

        if (origRoot != null) {
            EscherRecord[] records = origRoot.getChildren();
            for (int a = 0; a < origRoot.getChildCount(); a++) {
                if (records[a].getRecordType() == 5002) {
                    MContainer dgContainer = (MContainer) records[a];
                    EscherRecord[] dgRecords = dgContainer.getChildren();
                    for (int b = 0; b < dgContainer.getChildCount(); b++) {
                        if (dgRecords[b].getRecordType() == 5003) {
                            MContainer spgr = (MContainer) dgRecords[b];
                            MAtom shape = (MAtom) spgr.findChild(12010);
                            if (shape != null && (shape.readSInt4() & 1) == 1) {
                                origin.releaseResources(true);
                            }

                            MAtom header = (MAtom) spgr.findChild(1060);
                            if (header != null) {
                                HeaderFooter presetInfo = new HeaderFooter();

                                // For example, a flags byte of 0x0B runs the footer check and sets
                                // both the date and slide-number flags.
                                int flags = header.data[0];
                                if ((flags & 1) == 1) {
                                    Shape shp = PlaceholderUtil.findFirstShapeInSlide((SlideBase) origin, 3);

                                    if (shp != null) {
                                        presetInfo.setEnabled(true);
                                        presetInfo.setFooterFlag(true);

                                        ShowClientTextbox clientTextbox = (ShowClientTextbox) shp.getClientTextbox();
                                        TextStory textStory = clientTextbox.getTextStory();

                                        // Runs of placeholder 3 are scanned in order. The first
                                        // run carrying a field attribute with key 4087 or 4088
                                        // switches the preset from footer to header and ends the
                                        // scan.
                                        for (int i = 0; i < textStory.getRunCount(); i++) {
                                            TextRun run = textStory.getRun(i);
                                            CharFormat charFormat = run.getCharFormat();

                                            if (ParagraphUtils.hasAttribute(charFormat)) {
                                                AttributeEntry attribute = ParagraphUtils.getAttribute(charFormat);
                                                int key = attribute.getKey();

                                                if (key == 4087 || key == 4088) {
                                                    presetInfo.setHeaderFlag(true);
                                                    presetInfo.setFooterFlag(false);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                if ((flags & 2) == 2) {
                                    presetInfo.setDateFlag(true);
                                }
                                if ((flags & 8) == 8) {
                                    presetInfo.setSlideNumberFlag(true);
                                }

                                origin.setPresetInfo(presetInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the notes text only from a shape container whose 61457 child holds an OEPlaceholderAtom
     * of type 12, taking the text from its 61453 container. Every matching shape calls setText, so
     * the last match in the shape list wins.
     */
    private void readNotesText(SlideNote notes, MContainer notesContainer) {
        MContainer slideFS = (MContainer) notesContainer.findChild(61457);
        if (slideFS != null) {
            OEPlaceholderAtom placeholder = (OEPlaceholderAtom) slideFS.findChild(3011);
            if ((placeholder != null) && (placeholder.placeholderType == 12)) {
                MContainer textClient = (MContainer) notesContainer.findChild(61453);
                if (textClient != null) {
                    notes.setText(TextConverter.getText(textClient));
                }
            }
        }
    }


    /**
     * Fallback timing, used by initSlide only when loadAnimations finds no animation effect.
     */
    private void loadSlideTiming(SlideBase slide) {
        AnimationInfoAtomReader animationInfoAtomReader = new AnimationInfoAtomReader(slide);
        slide.setTiming(animationInfoAtomReader.getSlideTiming());
    }

    /**
     * Stores the slide atom's link info. Then, for ordinary slides only, it resolves the slide's
     * layout in this order: the explicit slide and layout indexes in record 1058; a layout of the
     * right kind among the master's layouts, created if missing; or, with no master, the parser's
     * layout for the link index. The layout is parsed if needed, and the slide's link index is
     * changed from the master id to the layout's slide id.
     */
    private void linkSlideLayout(SlideBase slide, MContainer slideContainer) {
        SlideAtom slideAtom = (SlideAtom) slideContainer.findChild(1007);
        slide.setLinkInfo(createSlideLinkInfo(slideAtom));

        if (!slide.isLayout() && !slide.isMaster()) {
            ShowDoc doc = _parser.getDocument();
            ShowLayout layout = null;

            EscherRecord att_rec = slideContainer.findChild(1058);
            if (att_rec != null) {
                MAtom sllv = (MAtom) att_rec;

                // Both values are stored 1-based. For example, 2 and 1 select slides[1] and the
                // first layout id of that slide; 0 or out-of-range values leave the layout
                // unresolved.
                int slideIdx = sllv.readSInt4() - 1;
                int layoutIdx = sllv.readSInt4() - 1;

                ArrayList<ShowSlide> slides = doc.getSlides();

                if (0 <= slideIdx && slideIdx < slides.size()) {
                    ShowSlide slide_ = slides.get(slideIdx);

                    ArrayList<Integer> layoutIds = doc.getLayoutIdsOf(slide_);

                    if (0 <= layoutIdx && layoutIdx < layoutIds.size()) {
                        int layoutId = layoutIds.get(layoutIdx).intValue();
                        layout = doc.getLayoutById(layoutId);
                    }
                }
            }

            if (layout == null) {
                // At this point the link index still holds the master id from the link info, which
                // is why it is looked up as a master.
                ShowSlide master = doc.getMasterById(slide.getLinkIndex());
                if (master == null) {
                    // Without a master, the parser supplies the layout for the link index.
                    layout = _parser.getLayoutFrom(slide.getLinkIndex());
                } else {
                    ShowCore layoutType = getLayoutType(slideAtom);

                    ArrayList<Integer> layoutIds = doc.getLayoutIdsOf(master);

                    // Search the master's layouts for one of the slide's kind.
                    for (int layoutId : layoutIds) {
                        layout = doc.getLayoutById(layoutId);
                        if (layout.getKind() == layoutType) {
                            break;
                        }
                    }
                    // If no layout matched, the loop leaves the last layout it checked in place,
                    // so a kind mismatch resets it to null.
                    if (layout != null && layout.getKind() != layoutType) {
                        layout = null;
                    }

                    if (layout == null) {
                        // The master must be parsed before a layout is built from it, because the
                        // builder copies from the master's content.
                        if (!_parser.isLoadedSlideContainer(master)) {
                            _parser.parseEmptyMaster(master);
                        }
                        layout = SlideLayoutBuilder.createSlideLayout(layoutType, master);
                        // The new layout is inserted just after the master's last layout in the
                        // global list. For example, if that layout sits at position 4 it goes in
                        // at 5; a master with no layouts inserts at 0.
                        int index = 0;
                        if (layoutIds.size() > 0) {
                            ShowLayout thisLayout = doc.getLayoutById(layoutIds.get(layoutIds.size() - 1));
                            index = doc.getLayouts().indexOf(thisLayout) + 1;
                        }
                        doc.insertLayout(layout, index);

                        _parser.fireParserEvent(3, layout, doc.getLayoutCount() - 1);
                    }
                }
            }

            // The chosen layout must be loaded before the slide is linked to it, so that later
            // placeholder lookups against the layout find its shapes.
            if (!_parser.isLoadedSlideContainer(layout)) {
                _parser.parseEmptyLayout(layout);
            }

            slide.setLinkIndex(layout.getSlideId());
        }
    }

    /**
     * Loads a blip for each table cell whose fill is a picture, texture or pattern and whose
     * texture index is positive. These use the same BSE index space as shape pictures.
     */
    private void loadTablePictures(ShowTableShape tableShape, Document document, InputStream binaryIn, BlipStore blipStore, boolean isAfterMaster) {
        Iterator<TableRow> tableRowList = tableShape.getTableRowList().iterator();
        while (tableRowList.hasNext()) {
            TableRow tableRow = tableRowList.next();
            List<TableCell> tableCellList = tableRow.getTableCellList();
            for (TableCell tableCell : tableCellList) {
                app.table.FillFormat fillContext = tableCell.getTableCellProperties().getFillContext();
                if (fillContext.getFillType() == FillType.PictureFill || fillContext.getFillType() == FillType.TextureFill
                        || fillContext.getFillType() == FillType.PatternFill) {
                    int textureIndex = fillContext.getTextureIndex();
                    if (textureIndex > 0) {
                        MsofbtBSE bse = document.getBse(textureIndex);
                        if (bse != null) {
                            loadBlipImage(blipStore, bse, binaryIn, textureIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * A notes master id of 0 means there is none. A failed load is logged and stores a null notes
     * master.
     */
    private void loadNotesMaster(Document document, PersistDirectory persist, ShowDoc doc) {
        DocumentAtom documentAtom = (DocumentAtom) document.findChild(1001);

        if (documentAtom.notesMasterId != 0L) {
            MContainer notesMaster = null;
            try {
                notesMaster = persist.getNotesMaster(documentAtom.notesMasterId);
            } catch (IOException e1) {
                CategoryLog.log(LogCategory.SHOW, e1.getMessage(), e1);
            }

            doc.setNotesMaster(notesMaster);
        }
    }

    /**
     * The handout master is stored only when one is found; a failed load is logged and leaves the
     * document unchanged.
     */
    private void loadHandoutMaster(Document document, PersistDirectory persist, ShowDoc doc) {
        MContainer handoutMaster = null;
        try {
            handoutMaster = persist.getHandoutMaster();
        } catch (IOException e1) {
            CategoryLog.log(LogCategory.SHOW, e1.getMessage(), e1);
        }
        if (handoutMaster != null) {
            doc.setHandoutMaster(handoutMaster);
        }
    }

    /**
     * Style atom instances 0, 1 and 5 to 8 count as text types here; initMasterStyle skips every
     * other instance.
     */
    private boolean isTextLayoutType(int layoutType) {
        switch (layoutType) {
        case 0:
        case 1:
        case 5:
        case 6:
        case 7:
        case 8:
            return true;
        default:
        }
        return false;
    }

    /**
     * Returns true if any shape of the flattened group is a callout type.
     */
    private boolean hasGroupShapeType(GroupShape groupShape) {
        boolean result = false;
        DrawingContainer groupContainer = groupShape.getGroupContainer();
        // Flattening lets a callout nested at any depth be found; the loop stops at the first one.
        DrawingContainer flattenedGroup = ShapeTreeUtil.flatten(groupContainer, false);

        for (int i = 0; i < flattenedGroup.size(); i++) {
            Shape j = flattenedGroup.getShape(i);
            short shapeType = (short) j.getShapeType();
            if (ShapeTypeChecks.isCalloutType(shapeType)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Builds the animation reader from the slide container, the document's sound map and a color
     * scheme made from the slide's own scheme and map. Timing is set only when an effect exists,
     * and the returned flag tells initSlide whether to fall back to loadSlideTiming.
     */
    private boolean loadAnimations(ShowDoc doc, SlideBase slide, MContainer cont) {
        final AnimationRecordReader reader = new AnimationRecordReader(cont, slide, doc.getSoundMap(),
                new ColorSchemeAtom(ColorSchemeUtil.createColorScheme(slide.getColorScheme(), slide.getColorMap())));
        if (reader.hasAnimationEffect()) {
            slide.setTiming(reader.getSlideTiming());
        }
        return reader.hasAnimationEffect();
    }

    /**
     * Converts a stored indent, spacing or tab value from tenths through UnitConverter, the same
     * conversion used for the page size.
     */
    private int toUnits(int value) {
        return UnitConverter.scaleFromTenths(value);
    }

    /**
     * Copies the master id, the notes id and the three follow-master flags from the slide atom
     * into a new link info.
     */
    private static SlideLinkInfo createSlideLinkInfo(SlideAtom slideAtom) {
        int masterId = slideAtom.masterId;
        int slideId = slideAtom.notesId;
        boolean isFollowMasterBg = slideAtom.isFollowMasterBackground();
        boolean isFollowMasterObjects = slideAtom.isFollowMasterObjects();
        boolean isFollowMasterScheme = slideAtom.isFollowMasterScheme();

        return new SlideLinkInfo(masterId, slideId, isFollowMasterBg, isFollowMasterObjects, isFollowMasterScheme);
    }

    private TextRecordConverter getTextConverter() {
        return _parser.getTextConverter();
    }

    /**
     * Walks the drawing-group container: 5002 children, then their 5003 children, then their 4068
     * containers, each of which may carry a tooltip. Null children are skipped at every level.
     */
    private void loadHyperlinkTooltips(ShowDoc doc, MContainer gDg) {
        EscherRecord[] children = gDg.getChildren();
        for (int r = 0; r < children.length; r++) {
            if (children[r] != null && children[r].getRecordType() == 5002) {
                EscherRecord[] groupChildren = ((MContainer) children[r]).getChildren();
                for (int s = 0; s < groupChildren.length; s++) {
                    if (groupChildren[s] != null && groupChildren[s].getRecordType() == 5003) {
                        EscherRecord[] dataChildren = ((MContainer) groupChildren[s]).getChildren();
                        for (int c = 0; c < dataChildren.length; c++) {
                            if (dataChildren[c] != null && dataChildren[c].getRecordType() == 4068) {
                                applyHyperlinkTooltip(doc, (MContainer) dataChildren[c]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the link atom and tooltip text in any order, then applies the tooltip only if both
     * exist and the link id maps to a HyperlinkAction that loadExObjects already registered. The
     * 4120 flags record is read but changes nothing.
     */
    private void applyHyperlinkTooltip(ShowDoc doc, MContainer container) {
        String tooltip = null;
        EscherRecord[] children = container.getChildren();
        HyperlinkAction hyperlink = null;
        for (EscherRecord record : children) {
            if (record == null) {
                continue;
            }
            if (record.getRecordType() == 4051) {
                Action action = doc.getAction(Integer.valueOf(((ExHyperlinkAtom) record).id));
                hyperlink = action instanceof HyperlinkAction ? (HyperlinkAction) action : hyperlink;
            }
            else if (record.getRecordType() == 4026) {
                tooltip = ((CString) record).text;
            }
            else if (record.getRecordType() == 4120) {
                switch ((int) ((ExHyperlinkFlags) record).flags) {
                case 1:
                    break;
                case 2:
                    break;
                default:
                    break;
                }
            }
        }
        if (hyperlink != null && tooltip != null) {
            hyperlink.getHyperlink().setTooltip(tooltip);
        }
    }

    /**
     * Loads document text defaults from the 1010 container, which must exist together with its
     * 2005 font collection. Character defaults come from 4004, paragraph bullet defaults from 4005
     * and run defaults from 4009. The leveled text styles come from 4003, which must be present.
     * Character attributes missing from the defaults are then taken from the level-0 text style.
     */
    private void loadTextDefaults(ShowDoc doc, Document showDoc) {
        MContainer docTextInfo = (MContainer) showDoc.findChild(1010);

        // try and read all the default text styles
        FontCollection fonts = (FontCollection) ((FontCollection) docTextInfo.findChild(2005)).clone();
        // The document keeps a clone of the font collection, and the readers below use the
        // document's copy for font index fallback.
        doc.setFontCollection(fonts);

        MutableAttributeSet para = new SimpleAttributeSet();

        MAtom textStyle = (MAtom) docTextInfo.findChild(4004);

        if (textStyle != null) {
            readFontAttributes(textStyle, para, doc.getFontCollection());
        }

        doc.setParagraphDefaults(para);
        MutableAttributeSet bulletStyle = new SimpleAttributeSet();

        MAtom paraStyle = (MAtom) docTextInfo.findChild(4005);
        if (paraStyle != null) {
            // Reading of the 4005 atom starts two bytes in, so the paragraph mask is taken from
            // offset 2.
            paraStyle.setOffset(2);
            readParagraphAttributes(paraStyle, bulletStyle, -1);
        }

        doc.setBulletDefaults(bulletStyle);
        SimpleAttributeSet run = new SimpleAttributeSet();

        MAtom runStyle = (MAtom) docTextInfo.findChild(4009);
        if (runStyle != null) {
            TextConverter.parseSIRun(runStyle, run, 0);
            doc.setRunDefaults(run);
        }

        MAtom styleTextProp = (MAtom) docTextInfo.findChild(4003);

        readTextStyles(styleTextProp, doc, doc.getFontCollection());
        ParagraphStyle defaultsBody = doc.getLevelStyle(0);
        // sync up between bullet styles and normal text styles
        if (para.getAttribute(Integer.valueOf(3)) == null) {
            if ((Boolean) defaultsBody.getAttribute(Integer.valueOf(3))) {
                ParagraphUtils.setBold(para, true);
            }
        }
        if (para.getAttribute(Integer.valueOf(4)) == null) {
            if ((Boolean) defaultsBody.getAttribute(Integer.valueOf(4))) {
                ParagraphUtils.setItalic(para, true);
            }
        }
        if (para.getAttribute(Integer.valueOf(28)) == null) {
            ParagraphUtils.setTextColorIndex(para, ((Integer) defaultsBody.getAttribute(Integer.valueOf(28))).intValue());
        }
        if (para.getAttribute(Integer.valueOf(6)) == null) {
            if ((Boolean) defaultsBody.getAttribute(Integer.valueOf(6))) {
                ParagraphUtils.setUnderline(para, true);
            }
        }
        if (para.getAttribute(ParagraphUtils.FONT_SCALE) == null && defaultsBody.getAttribute(ParagraphUtils.FONT_SCALE) != null) {
            float scale = ((Float) defaultsBody.getAttribute(ParagraphUtils.FONT_SCALE)).floatValue();
            ParagraphUtils.setFontScale(para, scale);
        }
        // The bullet size goes into the bullet defaults rather than the character defaults, and
        // only when level 0 defines one.
        if (bulletStyle.getAttribute(ParagraphUtils.BULLET_SIZE) == null && defaultsBody.getAttribute(ParagraphUtils.BULLET_SIZE) != null) {
            ParagraphUtils.setBulletSize(bulletStyle, ((Integer) defaultsBody.getAttribute(ParagraphUtils.BULLET_SIZE)).intValue());
        }
    }

    /**
     * Without a transition record, the slide keeps its current transition and visibility; with
     * one, the slide is visible unless the record is marked hidden.
     */
    private void loadTransition(SlideBase slide, MContainer slideCont) {
        TransitionRecord transition = (TransitionRecord) slideCont.findChild(1017);
        if (transition != null) {
            slide.setTransition(TransitionRecordParser.parse(transition));
            slide.setVisible(!transition.isHidden());
        }
    }

    /**
     * Builds the document's sound map from the 2022 containers inside record 2020. CString
     * instances 0 to 3 give the file name, extension, numeric type and built-in id; the last two
     * are parsed with Integer.valueOf. Only items with a 2023 sound data record are stored, keyed
     * by type. The map is set even if empty, but only when the 2020 container exists.
     */
    private void loadCustomShows(ShowDoc doc, Document showDoc) {
        MContainer shows = (MContainer) showDoc.findChild(2020);
        if (shows != null) {
            IntegerIdentityMap<SoundItem> map = new IntegerIdentityMap<SoundItem>(false, true);
            for (EscherRecord escherRecord : shows.getChildren()) {
                if (escherRecord == null || escherRecord.getHeader().getType() != 2022) {
                    continue;
                }
                SoundItem soundItem = new SoundItem();
                for (EscherRecord record : ((MContainer) escherRecord).getChildren()) {
                    if (record == null || !(record instanceof CString)) {
                        continue;
                    }
                    CString cstring = (CString) record;
                    switch (cstring.getHeader().getInstance()) {
                    case 0:
                        soundItem.fileName = cstring.text;
                        break;
                    case 1:
                        soundItem.extension = cstring.text;
                        break;
                    case 2:
                        soundItem.type = Integer.valueOf(cstring.text);
                        break;
                    case 3:
                        soundItem.builtInId = Integer.valueOf(cstring.text);
                        break;
                    default:
                        break;
                    }
                }
                // For example, a file name unknown to BuiltInSound loops, and so does any item
                // with a built-in id; a known built-in name without an id does not.
                if ((BuiltInSound.fromFileName(soundItem.fileName) == null) || (soundItem.builtInId != null)) {
                    soundItem.setLoop(true);
                }
                EscherRecord soundData = ((MContainer) escherRecord).findChild(2023);
                if (soundData != null) {
                    try {
                        // A failed prepare is logged, and the item is still put in the map.
                        soundItem.prepare(DocumentContext.getSession(doc), ((SoundData) soundData).getBinary());
                    } catch (IOException e) {
                        CategoryLog.log(LogCategory.SHOW, e.getMessage(), e);
                    }
                    map.put(soundItem.type, soundItem);
                }
            }
            doc.setSoundMap(map);
        }
    }

    /**
     * Reads the drawing group defaults from 1035 and its 61440 container, both of which must
     * exist. Children are scanned in order: each MsofbtDgg met before the first MsofbtOPT is
     * converted into the document, and the scan stops at that OPT, which sets the document's
     * default shape properties.
     */
    private void loadDrawingOptions(ShowDoc doc, Document showDoc) {
        MsofbtOPT opt = null;
        MsofbtDgg dgg = null;

        EscherRecord result = showDoc.findChild(1035);
        result = ((MContainer) result).findChild(61440);
        EscherRecord[] records = ((MContainer) result).getChildren();
        for (int i = 0; i < ((MContainer) result).getChildCount(); i++) {
            if (records[i] instanceof MsofbtOPT) {
                opt = (MsofbtOPT) records[i];
                break;
            }
            else if (records[i] instanceof MsofbtDgg) {
                dgg = (MsofbtDgg) records[i];
                getDrawingConverter().getConverter().convertDgg(dgg, doc);
            }
        }
        if (opt != null) {
            ShapeRecordConverter.convertOpt(opt, doc.getDefaultShape(), _parser.getDocumentSession());
        }
    }

    /**
     * Adds a CustomShow for each 1041 container in the 1040 list that has both a CString name and
     * an IntegerArrayRecord of slide ids. If either kind repeats, the last one wins, and a
     * container missing either is skipped. This runs before loadSlideShowSettings, which looks
     * these shows up by name.
     */
    private void loadSectionList(ShowDoc doc, Document showDoc) {
        EscherRecord sectionList = showDoc.findChild(1040);
        if (sectionList == null || !(sectionList instanceof MContainer)) {
            return;
        }

        for (EscherRecord escherRecord : ((MContainer) sectionList).getChildren()) {
            if (escherRecord == null || !(escherRecord instanceof MContainer)) {
                continue;
            }
            if (escherRecord.getRecordType() != 1041) {
                continue;
            }

            EscherRecord[] records = ((MContainer) escherRecord).getChildren();

            // ID list of the contained slides.
            Integer[] ids = null;
            String name = null;

            for (EscherRecord e : records) {
                if (e instanceof CString) {
                    name = ((CString) e).text;
                }
                else if (e instanceof IntegerArrayRecord) {
                    ids = ((IntegerArrayRecord) e).value;
                }
            }

            if (name == null || ids == null) {
                continue;
            }

            doc.addCustomShow(new CustomShow(name, ids));
        }
    }

    /**
     * Copies the slide show settings from the 1025 atom; with no atom the startup settings stay as
     * they are. Browse mode wins over kiosk mode, and presenter is the default. Narration is set
     * only in browse mode. The range is a slide range if one is set, otherwise a custom show if
     * flagged, otherwise all slides. Pen state and color are copied last.
     */
    private void loadSlideShowSettings(ShowDoc doc, Document showDoc) {
        SSDocInfoAtom docInfo = (SSDocInfoAtom) showDoc.findChild(1025);
        if (docInfo == null) {
            return;
        }

        ShowStartupListener startupItem = doc.getStartup();

        ShowMode mode;
        if (docInfo.isBrowseMode()) {
            mode = ShowMode.BROWSE;
            if (docInfo.isNarrationDisabled()) {
                startupItem.setNarration(Boolean.valueOf(false));
            }
            else {
                startupItem.setNarration(Boolean.valueOf(true));
            }
        }
        else if (docInfo.isKioskMode()) {
            mode = ShowMode.KIOSK;
        }
        else {
            mode = ShowMode.PRESENTER;
        }
        startupItem.setMode(mode);

        startupItem.setLoop(Boolean.valueOf(docInfo.isLoopUntilEsc()));
        startupItem.setUseTimings(Boolean.valueOf(!docInfo.hasNoTimings()));
        startupItem.setAnimation(!docInfo.isAnimationHidden());

        if (docInfo.hasSlideRange()) {
            startupItem.setRange(ShowRange.SLIDE_RANGE);
            startupItem.setStartSlide(Integer.valueOf(docInfo.getStartSlide()));
            startupItem.setEndSlide(Integer.valueOf(docInfo.getEndSlide()));
        }
        else if (docInfo.hasCustomShow()) {
            startupItem.setRange(ShowRange.CUSTOM_SHOW);
        }
        else {
            startupItem.setRange(ShowRange.ALL_SLIDES);
        }

        String showName = docInfo.getCustomShowName().trim();
        if (showName != null && showName.length() > 0) {
            // The stored name may be truncated, so match by prefix.
            for (Integer showId : doc.getCustomShowIds()) {
                CustomShow show = doc.getShowById(showId.intValue());
                // A prefix match links the startup to the first custom show, in id order, whose
                // name starts with the stored name; for example, a stored "Sales" matches a show
                // named "Sales Q1".
                if (show.getName().startsWith(showName)) {
                    startupItem.setCustomShowId(showId);
                    break;
                }
            }
        }

        startupItem.setPenEnabled(docInfo.getPenFlag());
        startupItem.setPenColor(new MSOColor((int) docInfo.getPenColor()));
    }

    /**
     * Builds one TextStory per record, in order, and hands the whole list to the text converter as
     * the slide's text. Each record must be an MContainer. When slideIndex is not -1 and the
     * document has tag data, the tag data decides whether the story uses extended bullets, and
     * setExBullet then applies the matching bullet record with the record's position as its
     * instance.
     */
    public ArrayList<TextStory> createSlideText(int slideIndex, ArrayList<EscherRecord> record, ShowDoc doc, PersistDirectory persist) {
        Document showDoc = persist.getDocument();

        ArrayList<TextStory> textStories = new ArrayList<TextStory>();

        for (int i = 0; i < record.size(); i++) {

            final MContainer cont = (MContainer) record.get(i);

            boolean isExBullet = false;

            if (slideIndex != -1 && i != -1) {
                BinaryTagData doccontainer = showDoc.getTagData();
                if (doccontainer != null) {
                    isExBullet = doccontainer.hasExBullet(slideIndex, i, TextConverter.getTextType(cont), doc);
                }
            }

            TextStory story = getTextConverter().createShapeText(cont, null, isExBullet);
            story.setTextType(TextConverter.getTextType(cont));
            // set ex bullet attribute
            if (slideIndex != -1 && i != -1) {
                BinaryTagData doccontainer = showDoc.getTagData();
                if (doccontainer != null) {
                    setExBullet(doccontainer, slideIndex, i, TextConverter.getTextType(cont), story, doc);
                }
            }
            textStories.add(story);
        }
        getTextConverter().setSlideText(textStories);
        return textStories;
    }

    /**
     * Document-wide setup, whose order carries dependencies. Sections are loaded before the show
     * settings that find custom shows by name. External objects are loaded before initList reads
     * tooltips for their hyperlinks. Text defaults and the font collection come before later style
     * reading. The sound map is built before slides read animations. ThreadSettings is filled only
     * when it is not already ready.
     */
    protected void initDocument(ShowDoc doc, PersistDirectory persist) {
        Document showDoc = persist.getDocument();

        if (!ThreadSettings.isReady()) {
            ThreadSettings.setPictureBinary(persist.getPictureBinary());
            ThreadSettings.setDocInfo(persist.getDocument().getDocInfo());
        }

        applyPageSetup(doc, showDoc);
        loadSectionList(doc, showDoc);
        loadExObjects(doc, persist);
        loadTextDefaults(doc, showDoc);
        loadCustomShows(doc, showDoc);
        loadDrawingOptions(doc, showDoc);
        initList(doc, showDoc);
        loadSlideShowSettings(doc, showDoc);

        initHeadersFooters(doc, showDoc);

        loadNotesMaster(showDoc, persist, doc);

        loadHandoutMaster(showDoc, persist, doc);

        setImportInfo(doc, showDoc);
    }

    /**
     * Converts the slide's drawing container and loads the pictures and table styles of its shapes.
     */
    public void initDrawingList(ShowDoc doc, SlideBase slide, PersistDirectory persist, MContainer slideCont) {
        // The 1036 container and its 61442 drawing container must exist. The drawing is converted
        // into the slide before pictures are loaded, because picture loading walks the converted
        // shapes.
        MContainer dgCont_ppD = (MContainer) slideCont.findChild(1036);
        MContainer dgContainer = (MContainer) dgCont_ppD.findChild(61442);

        getDrawingConverter().convertDgContainer(dgContainer, slide, true);
        initShowDrawingList(doc, slide, persist);

        DrawingContainer container = slide.getDrawingContainer();
        for (int i = 0; i < container.size(); i++) {
            Shape beginShp = container.getShape(i);

            short shpType = (short) beginShp.getShapeType();
            // Flag code1004 is added once if any top-level shape is a callout, or is a group that
            // holds a callout at any depth; once it is set, the group check is skipped.
            if (ShapeTypeChecks.isCalloutType(shpType) && !doc.getFlags().contains(CommandCode.code1004)) {
                doc.getFlags().add(CommandCode.code1004);
            }
            if (beginShp instanceof GroupShape && !doc.getFlags().contains(CommandCode.code1004)) {
                GroupShape groupShp = (GroupShape) beginShp;
                if (hasGroupShapeType(groupShp)) {
                    doc.getFlags().add(CommandCode.code1004);
                }
            }

            // Each top-level table registers a style built for its template id against the owning
            // slide; a later table with the same id replaces the earlier entry. The table is then
            // normalized.
            if (beginShp instanceof ShowTableShape) {
                final ShowTableShape tableShape;

                tableShape = (ShowTableShape) beginShp;
                final ShowSlide owner = ShapeStyleUtil.resolveDocument(doc, slide);
                final TableStyleTemplate templateID = tableShape.getTableProperties().getTableStyleId().getTableStyleID();
                final DefaultTableStyle tblStyle = TableStyleFactory.createTableStyle(getClass().getClassLoader(), templateID, owner);
                doc.getTableStyles().put(templateID, tblStyle);

                TableStyleUtil.normalize(tableShape);
            }
        }
    }

    /**
     * Scans the document's 4057 containers. Instance 3 sets a preset with only the header flag on,
     * and a later instance-3 record replaces it. Instance 4 is stored as the document's
     * header/footer container.
     */
    protected void initHeadersFooters(ShowDoc doc, Document showDoc) {
        EscherRecord[] records = showDoc.getChildren();

        for (int a = 0; a < showDoc.getChildCount(); a++) {
            EscherRecord record = records[a];
            if (record.getRecordType() == 4057) {
                if (records[a].getHeader().getInstance() == 3) {
                    HeaderFooter presetInfo = new HeaderFooter();
                    presetInfo.setHeaderFlag(true);
                    doc.setHeaderFooter(presetInfo);
                }
                else if (records[a].getHeader().getInstance() == 4) {
                    //store the header footer container (4057) for later use
                    doc.setHeaderFooterContainer((MContainer) records[a]);
                }
            }
        }
    }

    /**
     * Builds the slide's header/footer preset and applies it to the footer (3), date (5) and
     * slide-number (4) placeholders. The slide's own instance-0 4057 container comes first. If it
     * is absent, the document's instance-3 container is used, and failing that an empty preset.
     * Each NumberRecord gives the field guid, CString instance 0 the header text and instance 2
     * the footer text. Ordinary slides whose layout is in the document's layout list stop early;
     * the rest is applied only to masters, layouts and link-enabled slides.
     */
    protected void initHeadersFooters(SlideBase slide, MContainer slideCont, MContainer utilitiesContainer) {
        int guid = 0;
        String headerText = null;
        String footerText = null;

        EscherRecord[] records = slideCont.getChildren();
        HeaderFooter presetInfo = null;

        for (int a = 0; a < slideCont.getChildCount(); a++) {
            EscherRecord record = records[a];
            if (record.getRecordType() == 4057 && record.getHeader().getInstance() == 0) {
                MContainer hf = (MContainer) record;
                presetInfo = new HeaderFooter(hf);
                // The slide gets its preset only when it has its own container; in the fallback
                // paths only masters store the preset, at the end.
                slide.setPresetInfo(presetInfo);

                for (int b = 0; b < hf.getChildCount(); b++) {
                    record = hf.getChildren()[b];
                    if (record instanceof NumberRecord) {
                        guid = ((NumberRecord) record).getValue();
                    }
                    else if (record instanceof CString) {
                        switch (record.getHeader().getInstance()) {
                        case 0x000:
                            headerText = ((CString) record).text;
                            break;
                        case 0x002:
                            footerText = ((CString) record).text;
                            presetInfo.setFooterText(footerText);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }

        if (presetInfo == null) {
            if (utilitiesContainer != null) {
                presetInfo = new HeaderFooter(utilitiesContainer);

                for (int b = 0; b < utilitiesContainer.getChildCount(); b++) {
                    EscherRecord record = utilitiesContainer.getChildren()[b];

                    if (record instanceof NumberRecord) {
                        guid = ((NumberRecord) record).getValue();
                        // In the document fallback, a guid above 12 is treated as 0, so 15 becomes
                        // 0 and no field key is re-applied below.
                        if (guid > 12) {
                            guid = 0;
                        }
                    }
                    else if (record instanceof CString) {
                        switch (record.getHeader().getInstance()) {
                        case 0x000:
                            headerText = ((CString) record).text;
                            break;
                        case 0x002:
                            footerText = ((CString) record).text;
                            presetInfo.setFooterText(footerText);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
            else {
                presetInfo = new HeaderFooter();
            }
        }

        // A disabled preset with the header flag rewrites the footer placeholder's runs. Non-field
        // runs are re-applied with their own attributes. The first run with field key 4087 or 4088
        // is re-tagged as 4087, only when the guid is nonzero, and the scan stops there. Every
        // attribute set taken from the cache is released on both branches.
        if (!presetInfo.isEnabled() && presetInfo.isHeaderFlag()) {
            Shape shape = PlaceholderUtil.findFirstShapeInSlide(slide, 3);

            if (shape != null) {
                ShowClientTextbox clientTextbox = (ShowClientTextbox) shape.getClientTextbox();
                TextStory textStory = clientTextbox.getTextStory();

                for (int i = 0; i < textStory.getRunCount(); i++) {
                    TextRun run = textStory.getRun(i);
                    CharFormat charFormat = run.getCharFormat();

                    if (ParagraphUtils.hasAttribute(charFormat)) {
                        SimpleAttributeSet attr = AttributeSetCache.take();
                        attr.addAttributes(charFormat);

                        AttributeEntry attribute = ParagraphUtils.getAttribute(charFormat);

                        int key = attribute.getKey();
                        if (key == 4088 || key == 4087) {
                            if (guid != 0) {
                                ParagraphUtils.addAttribute(attr, new AttributeEntry(4087, attribute.getValue()));
                                textStory.applyCharAttributes(run.getStart(), run.getEnd() - run.getStart(), attr, true);
                            }
                            AttributeSetCache.release(attr);
                            break;

                        }
                        else {
                            textStory.applyCharAttributes(run.getStart(), run.getEnd() - run.getStart(), attr, true);
                            AttributeSetCache.release(attr);
                        }
                    }
                }
            }
        }

        ShowDoc doc = slide.getDoc();

        // The early return happens only when the layout found for the slide is the same object
        // stored at its index in the layout list, so that slide's placeholders are left as they
        // are.
        if (doc.hasLayouts() && !slide.isMaster() && !slide.isLayout()) {
            ShowLayout layout = doc.getLayoutFor(slide);
            ShowLayout checkagain = doc.getLayoutAt(doc.indexOfLayout(layout));
            if (layout == checkagain) {
                return;
            }
        }

        if (slide.isMaster() || slide.isLayout() || slide.isLinkEnabled()) {
            if (presetInfo.isEnabled()) {
                Shape footerShape = null;

                if (presetInfo.isFooterFlag()) {
                    if (slide.isMaster() || slide.isLayout()) {
                        Shape shape = PlaceholderUtil.findFirstShapeInSlide(slide, 3);
                        if (shape != null) {
                            TextStory textStory = ((ShowClientTextbox) shape.getClientTextbox()).getTextStory();

                            // On masters and layouts, non-empty header text replaces the whole
                            // footer placeholder text. Otherwise a first run that is a field is
                            // cleared, and if no runs remain the footer flag is turned off.
                            if (headerText != null && headerText.length() > 0) {
                                TextStoryUtils.deleteRange(textStory, 0, textStory.getRunCount());
                                TextStoryUtils.insertText(textStory, 0, headerText);
                            }
                            else {
                                boolean remove = false;
                                TextRun run = textStory.getRun(0);
                                if (run != null) {
                                    CharFormat charFormat = run.getCharFormat();
                                    if (ParagraphUtils.hasAttribute(charFormat)) {
                                        int key = ParagraphUtils.getAttribute(charFormat).getKey();
                                        if (key == 4088 || key == 4087) {
                                            remove = true;
                                        }
                                    }
                                }
                                if (remove) {
                                    TextStoryUtils.clearRange(textStory, 0, textStory.getRunCount());
                                }
                                if (textStory.getRunCount() <= 0) {
                                    presetInfo.setFooterFlag(false);
                                }
                            }
                        }
                    }
                    else {// is slide
                        // On slides, the slide's own footer placeholder, created if missing, gets
                        // the header text only when the layout's footer has runs and the header
                        // text is not empty.
                        Shape refshp = PlaceholderUtil.findFirstShapeInSlide(doc.getLayoutFor(slide), 3);
                        if (refshp != null) {
                            boolean existText = false;
                            if (headerText != null && headerText.length() > 0) {
                                existText = true;
                            }

                            if (TextStoryUtils.getTextStory(refshp).getRunCount() > 0 && existText) {
                                TextStory textStory = ((ShowClientTextbox) SlidePlaceholderUtil.getOrCreatePlaceholder(slide, 3).getClientTextbox()).getTextStory();
                                TextStoryUtils.clearRange(textStory, 0, textStory.getRunCount());
                                TextStoryUtils.setTextRange((TextSource) textStory, 0, headerText);
                            }
                        }
                    }// is slide
                }// isFooterFlag
                else {
                    // With the footer flag off, a slide whose layout footer is empty gets a
                    // one-character "*" in its own footer, tagged as field 4087 with the guid. The
                    // ADDITIONAL_TEXT_INDEX step below replaces such markers.
                    if (slide.isMaster() || slide.isLayout()) {
                        footerShape = PlaceholderUtil.findFirstShapeInSlide(slide, 3);
                    }
                    else {// is slide
                        Shape refshp = PlaceholderUtil.findFirstShapeInSlide(doc.getLayoutFor(slide), 3);
                        if (refshp != null) {
                            footerShape = SlidePlaceholderUtil.getOrCreatePlaceholder(slide, 3);
                            TextStory textStory = TextStoryUtils.getTextStory(refshp);
                            if (textStory.getRunCount() < 1) {
                                TextStory strStory = TextStoryUtils.getTextStory(footerShape);

                                SimpleAttributeSet attr = AttributeSetCache.take();
                                ParagraphUtils.addAttribute(attr, new AttributeEntry(4087, guid));

                                TextStoryUtils.setTextRangeWithAttributes((TextSource) strStory, 0, "*", (CharFormat) attr);

                                AttributeSetCache.release(attr);
                            }
                        }
                    }

                    if (footerShape != null) {
                        TextStory textStory = TextStoryUtils.getTextStory(footerShape);
                        boolean remove = false;
                        for (int t = 0; t < textStory.getRunCount(); t++) {
                            TextRun run = textStory.getRun(t);
                            CharFormat charFormat = run.getCharFormat();
                            if (ParagraphUtils.hasAttribute(charFormat)) {
                                int key = ParagraphUtils.getAttribute(charFormat).getKey();
                                if (key == 4088 || key == 4087) {
                                    remove = true;
                                    break;
                                }
                            }
                        }

                        // A footer holding a field run has its slide fields updated with the guid.
                        // A footer without one disables the preset but marks it as a footer.
                        if (remove) {
                            TextStoryUtils.updateSlideFields(slide, guid, -1);
                        }
                        else {
                            presetInfo.setEnabled(false);
                            presetInfo.setFooterFlag(true);
                        }

                    }

                }// is not footer flag

            }

            // Shapes with an ADDITIONAL_TEXT_INDEX have the "*" at that position replaced by the
            // footer text, keeping the character format of the run at that index; with no footer
            // text the marker is only removed. The property is removed in every case so it is
            // handled once.
            DrawingContainer container = slide.getDrawingContainer();
            for (int a = 0; a < container.size(); a++) {
                Shape shp = container.getShape(a);
                Object property = shp.getAdditionalProperty(Shape.ADDITIONAL_TEXT_INDEX);

                if (property != null) {
                    Integer index = (Integer) property;
                    TextStory textStory = TextStoryUtils.getTextStory(shp);
                    String range = TextStoryUtils.getTextRange((TextSource) textStory, index.intValue(), 1);

                    if (range != null && range.equals("*"))// Field property
                    {
                        TextStoryUtils.clearRange(textStory, index.intValue(), 1);

                        if (footerText != null && footerText.length() > 0) {
                            CharFormat attr = textStory.getRun(index.intValue()).getCharFormat();
                            TextStoryUtils.setTextRange((TextSource) textStory, index.intValue(), footerText);
                            textStory.setCharAttributes(index.intValue(), footerText.length(), attr, false);
                        }
                    }
                    shp.removeAdditionalProperty(Shape.ADDITIONAL_TEXT_INDEX);
                }
            }

            if (presetInfo.isDateFlag()) {
                Shape dateShape = null;

                // On masters and layouts, an empty date placeholder turns the date flag off. A
                // date placeholder without a text box is removed from the drawing, and the flag is
                // turned off too.
                if (slide.isMaster() || slide.isLayout()) {
                    dateShape = PlaceholderUtil.findFirstShapeInSlide(slide, 5);
                    if (dateShape != null) {
                        ShowClientTextbox clientTextbox = (ShowClientTextbox) dateShape.getClientTextbox();
                        if (clientTextbox != null) {
                            TextStory textStory = clientTextbox.getTextStory();

                            String range = TextStoryUtils.getTextRange((TextSource) textStory, 0, textStory.getRunCount());

                            if (range == null || range.length() < 1) {
                                presetInfo.setDateFlag(false);
                            }
                        }
                        else {
                            slide.getDrawingContainer().removeShape(dateShape);
                            presetInfo.setDateFlag(false);
                        }
                    }
                }
                else {// is slide
                    Shape refshp = PlaceholderUtil.findFirstShapeInSlide(doc.getLayoutFor(slide), 5);
                    if (refshp != null) {
                        TextStory refStory = TextStoryUtils.getTextStory(refshp);
                        boolean existText = false;
                        if (footerText != null && footerText.length() > 0) {
                            existText = true;
                        }

                        // On slides, a date placeholder is created when the layout's date
                        // placeholder has text or a footer text exists. Its text is rewritten only
                        // when a footer text exists.
                        if (refStory.getRunCount() > 0 || existText) {
                            dateShape = SlidePlaceholderUtil.getOrCreatePlaceholder(slide, 5);
                        }

                        if (dateShape != null && existText) {
                            ShowClientTextbox clientTextbox = (ShowClientTextbox) dateShape.getClientTextbox();
                            TextStory textStory = clientTextbox.getTextStory();

                            SlideBase layout = ShowUtil.getSlideContainer(refshp);
                            if (layout != null) {
                                String layoutDate = layout.getName();
                                // The layout's name is taken as its date text. If that name occurs
                                // inside the layout's date text, the first occurrence is replaced;
                                // for example, name "Monday", text "Date: Monday" and footer
                                // "Tuesday" give "Date: Tuesday". If the whole text equals the
                                // name it becomes the footer text, and if the layout has no name
                                // the footer text is used directly.
                                if (layoutDate != null && layoutDate.length() > 0) {
                                    if (!layoutDate.equals(footerText)) {
                                        TextStory layoutTextStroy = TextStoryUtils.getTextStory(refshp);
                                        String range = TextStoryUtils.getTextRange((TextSource) layoutTextStroy, 0, layoutTextStroy.getRunCount());

                                        if (!range.equals(layoutDate)) {
                                            range = range.replaceFirst(Pattern.quote(layoutDate), Matcher.quoteReplacement(footerText));
                                        }
                                        else {
                                            range = footerText;
                                        }

                                        TextStoryUtils.clearRange(textStory, 0, textStory.getRunCount());
                                        TextStoryUtils.setTextRange((TextSource) textStory, 0, range);
                                    }
                                }
                                else {
                                    TextStoryUtils.clearRange(textStory, 0, textStory.getRunCount());
                                    TextStoryUtils.setTextRange((TextSource) textStory, 0, footerText);
                                }
                            }// layout != null
                        }// dateShape != null && existText
                    }

                }// is slide
            }

            // Ordinary slides get their own slide-number placeholder only when the layout's
            // slide-number placeholder has text.
            if (presetInfo.isSlideNumberFlag() && !slide.isMaster() && !slide.isLayout()) {
                Shape slidenumShape = PlaceholderUtil.findFirstShapeInSlide(doc.getLayoutFor(slide), 4);
                if (slidenumShape != null) {
                    TextStory refStory = TextStoryUtils.getTextStory(slidenumShape);
                    if (refStory.getRunCount() > 0) {
                        SlidePlaceholderUtil.getOrCreatePlaceholder(slide, 4);
                    }
                }
            }

            // A shape tagged with PARENT_SHAPE_PROPERTY is matched to the placeholder whose index
            // equals the stored value and whose resolve parent is set. On a match its placeholder
            // property is dropped, and its line is turned off unless the line was explicitly
            // defined. A constant line format is swapped for a new one before it is changed. The
            // tag is removed whether or not a match is found.
            for (int a = 0; a < container.size(); a++) {
                Shape shp = container.getShape(a);
                if (shp.isAdditionalPropertyDefined(Shape.PARENT_SHAPE_PROPERTY)) {
                    Integer index = (Integer) shp.getAdditionalProperty(Shape.PARENT_SHAPE_PROPERTY);
                    for (int b = 0; b < container.size(); b++) {
                        Shape dateShape = container.getShape(b);
                        int phId = PlaceholderUtil.getPlaceholderIndex(dateShape);
                        if (phId == index.intValue() && dateShape.getResolveParent() != null) {
                            ShowClientData cd = (ShowClientData) shp.getClientData();
                            cd.setPlaceholderProperty((PlaceholderProperty) null);
                            LineFormat lineFormat = shp.getLineFormat();
                            if (lineFormat.isConstant()) {
                                lineFormat = new LineFormat();
                            }
                            if (!lineFormat.isDefined(LineFormat.PROP_LINE_DEFINED)) {
                                lineFormat.setLineOn(false);
                                shp.setLineFormat(lineFormat);
                            }
                            break;
                        }
                    }
                    shp.removeAdditionalProperty(Shape.PARENT_SHAPE_PROPERTY);
                }
            }

            if (slide.isMaster()) {
                slide.setPresetInfo(presetInfo);
            }
        }
    }

    /**
     * Reads the 2000 container, which must exist. 1018 records with header version 15 become slide
     * lists and those with version 31 become notes lists; 5000 records supply hyperlink tooltips,
     * which need the actions loaded earlier by loadExObjects.
     */
    protected void initList(ShowDoc doc, Document showDoc) {
        MContainer level1Cont = (MContainer) showDoc.findChild(2000);

        EscherRecord[] records = level1Cont.getChildren();
        for (int a = 0; a < level1Cont.getChildCount(); a++) {
            if (records[a].getRecordType() == 1018) {
                if (records[a].getHeader().getVersion() == 15) {
                    doc.addSlideList((MContainer) records[a]);
                }
                else if (records[a].getHeader().getVersion() == 31) {
                    doc.addNoteList((MContainer) records[a]);
                }
            }
            //load the hyperlink tooltips
            else if (records[a].getRecordType() == 5000) {
                loadHyperlinkTooltips(doc, (MContainer) records[a]);
            }
        }
    }

    /**
     * Reads a master's 4003 style atoms into its text styles; instances other than the text types
     * are skipped. For instances 0, 1 and 4, an existing level-0 style means that type is already
     * loaded and the atom is skipped. After each atom, the master atom found by the same instance
     * supplies bullet pictures. OTHER styles missing at level 0 are then copied from a default
     * master for all nine levels, each linked to the level before.
     */
    protected void initMasterStyle(ShowDoc doc, ShowSlide slide, MainMaster master, MContainer drawingGroup) {
        EscherRecord[] records = master.getChildren();

        for (int a = 0; a < master.getChildCount(); a++) {
            if (records[a].getRecordType() == 4003) {
                MAtom styleAtom = (MAtom) records[a];
                int layoutType = styleAtom.getHeader().getInstance();

                if (!isTextLayoutType(layoutType)) {
                    continue;
                }

                if (layoutType == 0 || layoutType == 1 || layoutType == 4) {
                    if (slide.getTextStyle(TextStyleType.fromLevel(layoutType), 0) != null) {
                        continue;
                    }
                }

                readTextStyles(styleAtom, slide, doc.getFontCollection());

                // bullet text style
                MAtom paraStyle = master.findAtom(layoutType);
                if (paraStyle != null) {
                    applyBulletPictures(paraStyle, drawingGroup, doc, slide, layoutType);
                }
            }
        }

        // initialize missing paragraph styles from the default master
        final TextStyleType other = TextStyleType.OTHER;
        if (slide.getTextStyle(other, 0) == null) {
            ShowSlide defaultMaster = SlideLayoutBuilder.createDefaultMaster(null);

            ParagraphStyle prevStyle = null;

            for (int i = 0; i < 9; i++) {
                SimpleAttributeSet styleProps = new SimpleAttributeSet(defaultMaster.getTextStyle(other, i));

                prevStyle = slide.addTextStyle(other, i, prevStyle);
                prevStyle.applyAttributes(styleProps);
            }
        }
    }

    /**
     * Loads the notes that the slide atom's notes id points to; a failed load is logged and leaves
     * the slide without notes. The notes drawing path 1036, 61442 and 61443 must exist, and each
     * shape record in the group must be an MContainer.
     */
    public void initNotes(SlideBase slide, MContainer slideCont, PersistDirectory persist) {
        SlideAtom slideAtom = (SlideAtom) slideCont.findChild(1007);

        MContainer notesCont = null;
        try {
            notesCont = persist.getNotes(slideAtom.notesId);
        } catch (IOException e) {
            CategoryLog.log(LogCategory.SHOW, e.getMessage(), e);
        }
        if (notesCont != null) {
            SlideNote notes = new SlideNote();

            MContainer dgCont_ppD = (MContainer) notesCont.findChild(1036);
            MContainer dgContainer = (MContainer) dgCont_ppD.findChild(61442);
            MContainer spgrContainer = (MContainer) dgContainer.findChild(61443);

            EscherRecord[] records = spgrContainer.getChildren();
            for (int spgr1 = 0; spgr1 < spgrContainer.getChildCount(); spgr1++) {
                readNotesText(notes, (MContainer) records[spgr1]);
            }

            slide.setNotes(notes);
        }
    }

    /**
     * Opens the picture stream once for the slide, loads the pictures of each top-level shape and
     * of the background, then closes the stream. Groups and tables go through their own walkers.
     * Other shapes load picture, fill and line blips from the shared BSE table, so a blip used by
     * several shapes is read from the stream only once thanks to caching on the BSE.
     */
    public void initShowDrawingList(ShowDoc doc, SlideBase slide, PersistDirectory persist) {
        Document showDoc = persist.getDocument();

        InputStream binaryIn = null;
        RoBinary pictureBinary = persist.getPictureBinary();

        if (pictureBinary != null) {
            binaryIn = pictureBinary.createInputStream();
        }

        BlipStore pictureStore = doc.getBlipStore();

        int shapeCount = slide.getDrawingContainer().size();
        boolean isAfterMaster = slide.isMaster();

        for (int i = 0; i < shapeCount; i++) {
            Shape shape = slide.getDrawingContainer().getShape(i);

            if (shape instanceof GroupShape) {
                loadShapePictures((GroupShape) shape, showDoc, binaryIn, pictureStore, isAfterMaster);
            }
            else if (shape instanceof ShowTableShape) {
                loadTablePictures((ShowTableShape) shape, showDoc, binaryIn, pictureStore, isAfterMaster);
            }
            else {
                int blipIndex = shape.getBlipFormat().getBlipIndex();
                if (blipIndex > 0) {
                    MsofbtBSE bse = showDoc.getBse(blipIndex);
                    if (bse != null) {
                        loadBlipImage(pictureStore, bse, binaryIn, blipIndex);
                    }
                }

                int fillIdx = shape.getFillFormat().getBlipIndex();
                if (fillIdx > 0) {
                    MsofbtBSE bse = showDoc.getBse(fillIdx);
                    if (bse != null) {
                        loadBlipImage(pictureStore, bse, binaryIn, fillIdx);
                    }
                }

                int lineIdx = shape.getLineFormat().getBlipIndex();
                if (lineIdx > 0) {
                    MsofbtBSE bse = showDoc.getBse(lineIdx);
                    if (bse != null) {
                        loadBlipImage(pictureStore, bse, binaryIn, lineIdx);
                    }
                }
                else {
                    // A shape with no line blip has any nonzero line width set to 0.
                    if (shape.getLineFormat().getLineWidth() != 0) {
                        shape.getLineFormat().setLineWidth(0);
                    }
                }
            }

            if (shape instanceof MediaShape) {
                MediaShape media = (MediaShape) shape;

                // set media type of mediashape by using hyperlink
                Action action = doc.getAction(Integer.valueOf(media.getActionId()));
                if (action instanceof NameAction || action instanceof IntegerPair) {
                    media.setMediaType(MediaType.Audio);
                }
                else if (action instanceof TextAction) {
                    media.setMediaType(MediaType.Video);
                }
            }
        }

        if (slide.getShape() != null) {
            Shape back = slide.getShape();
            if (back.isDefined(Shape.FILL_BLIP_PROPERTY)) {
                int blipIndex = back.getFillFormat().getBlipIndex();
                if (blipIndex > 0) {
                    MsofbtBSE bse = showDoc.getBse(blipIndex);

                    // The background blip is loaded when its BSE has data, or when it is empty but
                    // the slide's link is not pending; an empty BSE on a pending link adds
                    // nothing.
                    if (bse != null && (bse.size != 0 || !slide.isLinkPending())) {
                        loadBlipImage(pictureStore, bse, binaryIn, blipIndex);
                    }
                }
            }
        }
        IoUtils.closeQuietly(binaryIn);
    }

    /**
     * Loads one slide, master or layout. Layout linking runs first, then the transition, then the
     * drawing, and then animations, falling back to plain timing. Headers and footers run after
     * the drawing because they search the converted placeholders. Import flags are checked last,
     * and masters also apply their build info. The load id is set both before and after the
     * header/footer step.
     */
    public void initSlide(ShowDoc doc, SlideBase slide, PersistDirectory persist, MContainer slideCont) {
        if (slideCont instanceof PContainer) {
            slide.setLoadId(((PContainer) slideCont).getLoadId());
        }

        if (slide.isLayout()) {
            int linkIndex = slide.getLinkIndex();

            // Layouts are linked too, but their original link index is restored afterwards.
            linkSlideLayout(slide, slideCont);

            // keep layout's link
            slide.setLinkIndex(linkIndex);
        }
        else {
            linkSlideLayout(slide, slideCont);
        }

        loadTransition(slide, slideCont);
        initDrawingList(doc, slide, persist, slideCont);

        if (!loadAnimations(doc, slide, slideCont)) {
            loadSlideTiming(slide);
        }

        Document showDoc = persist.getDocument();

        EscherRecord[] records = showDoc.getChildren();

        MContainer utilitiesContainer = null;
        // The last instance-3 4057 container in the document is the fallback for slides without
        // their own header/footer record.
        for (int a = 0; a < showDoc.getChildCount(); a++) {
            EscherRecord record = records[a];
            if (record.getRecordType() == 4057 && records[a].getHeader().getInstance() == 3) {
                utilitiesContainer = (MContainer) records[a];
            }
        }
        initHeadersFooters(slide, slideCont, utilitiesContainer);

        if (slideCont instanceof PContainer) {
            slide.setLoadId(((PContainer) slideCont).getLoadId());
        }

        setImportInfo(doc, slideCont);
        if (slide.isMaster() == true) {
            applyBuildInfo((ShowSlide) slide, slideCont);
        }

    }

    /**
     * Applies extended bullet data to a story. It finds the first 4015 atom whose object id, type
     * and header instance equal i, instance and j, and whose next record is a 4012
     * ExBulletInfoAtom. Only that first match is parsed; with no tag container or no match the
     * story is unchanged.
     */
    public void setExBullet(BinaryTagData docContainer, int i, int j, int instance, TextStory story, ShowDoc doc) {

        MContainer bdContainer = docContainer.getContainer();
        if (null != bdContainer) {
            EscherRecord[] records = bdContainer.getChildren();
            for (int a = 0; a < bdContainer.getChildCount(); a++) {
                if (records[a].getRecordType() == 4015) {
                    OEExInfoAtom infoAtom = (OEExInfoAtom) records[a];
                    if (infoAtom.objectId == i && infoAtom.type == instance && infoAtom.getHeader().getInstance() == j
                            && a + 1 < bdContainer.getChildCount() && a + 1 < records.length
                            && records[a + 1].getRecordType() == 4012) {
                        TextConverter.parseExBulletAttribute(story, (ExBulletInfoAtom) records[a + 1], docContainer.getDocument(), doc);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called with both the document container and each slide container. Flag code4005 is added
     * once if any 5003 container under a 5002 group of the 5000 container has a 12000 child.
     */
    protected void setImportInfo(ShowDoc doc, MContainer showDoc) {

        MContainer dgContainer = (MContainer) showDoc.findChild(5000);
        if (null != dgContainer) {
            EscherRecord[] dgRecords = dgContainer.getChildren();
            for (int a = 0; a < dgContainer.getChildCount(); a++) {
                if (dgRecords[a].getRecordType() == 5002) {
                    MContainer dgCont = (MContainer) dgRecords[a];
                    EscherRecord[] spgrRecords = dgCont.getChildren();
                    for (int n = 0; n < dgCont.getChildCount(); n++) {
                        if (spgrRecords[n].getRecordType() == 5003
                                && ((MContainer) spgrRecords[n]).findChild(12000) != null) {
                            FlagSet filterFlags = doc.getFlags();
                            if (!filterFlags.contains(CommandCode.code4005))
                                filterFlags.add(CommandCode.code4005);
                        }
                    }
                }

            }
        }
    }

}
