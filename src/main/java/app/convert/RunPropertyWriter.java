/*
 * Converts the character properties of a Word binary document into pooled RunProperties, and
 * writes runs for text, symbols, field markers, shapes and embedded pictures into the model's
 * stories. Most public writers follow the same order. They build a fresh RunProperties and fill it
 * from the document's current CHP through applyCharacterProperties. They set a run mode and any
 * field, symbol or object data, add the properties to the pool and store the returned id on the
 * run. Then writeText appends the run's text to its story, records the run's offsets and attaches
 * the run to its parent. Shared state is the properties pool, the story text and the document's
 * UCS command list, which several steps add command codes to.
 */
package app.convert;

import app.convert2.StructInterner;
import tfm.context.CommandCode;
import app.embed.EmbedObject;
import com.tf.common.util.algo.BinaryEncoder;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.write.model.DocumentConstants;
import com.tf.write.constant.LineTypeTable;
import com.tf.write.constant.TextConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.UcsState;
import com.tf.write.filter.doc.EmbeddedObject;
import com.tf.write.filter.doc.FieldContext;
import com.tf.write.filter.doc.FieldResult;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.FontTable;
import com.tf.write.filter.doc.TextRunWalker;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.FarEastLayout;
import com.tf.write.filter.doc.structure.BorderCode;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.FieldData;
import com.tf.write.filter.doc.structure.FloatingShapeAnchor;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PictureInfo;
import com.tf.write.filter.doc.structure.ShadingDescriptor;
import com.tf.write.filter.doc.structure.StyleDefinition;
import com.tf.write.filter.drawing.WordDrawingGroup;
import com.tf.write.filter.drawing.DrawingContent;
import com.tf.write.filter.drawing.GroupShapeHolder;
import com.tf.write.filter.drawing.LeafShapeHolder;
import com.tf.write.filter.drawing.VmlDrawingShape;
import com.tf.write.filter.xmlmodel.vml.VmlShape;
import com.tf.write.filter.xmlmodel.wordml.OleObject;
import com.tf.write.filter.xmlmodel.wordml.ThemeFonts;
import com.tf.write.filter.xmlmodel.wordml.W_rPr;
import com.tf.write.model.ElementType;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.ObjectReference;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.TabStops;
import com.tf.write.model.struct.TextKey;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * This class is responsible for writing the properties and content of runs.
 * </p>
 */
public final class RunPropertyWriter {
    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private RunPropertyWriter() {

    }

    /**
     * Maps mode 1 or 7 to 1 and every other mode to 0; for example mode 7 gives 1 and mode 2 gives
     * 0. This is the same test writeShapeRun uses for propMode, and the result is passed to
     * PictureInfo.read.
     */
    private static int toBooleanFlag(int mode) {
        int result;
        switch (mode) {
        case 1:
        case 7:
            result = 1;
            break;
        default:
            result = 0;
            break;
        }
        return result;
    }

    /**
     * The id of the drawing's shape, which the layout looks the shape up by; -1 unless the
     * drawing's VML shape is a VmlDrawingShape.
     */
    private static long getDrawingShapeId(ModelElement emPara, RunProperties rpr, DrawingContent dwg) {
        VmlShape vs = dwg.getVmlShape();
        // The instanceof test is false for null as well. The VML id string is reduced to a number
        // by parseStyleId; for example an id of "i7" gives 7.
        return (vs != null && (vs instanceof VmlDrawingShape)) ? parseStyleId(((VmlDrawingShape) vs).getId()) : -1L;
    }

    /**
     * Takes the digits after the first 's' that is directly followed by digits, and only when
     * there is none, the digits after the first such 'i'. For example, "i12s3" gives 3, because
     * the 's' pattern is tried first. Null or a string with neither pattern gives -1, and a digit
     * run too long for a long makes Long.parseLong throw NumberFormatException.
     */
    private static long parseStyleId(String styleKey) {
        long sid = -1;
        if (styleKey != null) {
            Pattern pattern = Pattern.compile("s\\d+");
            Matcher matcher = pattern.matcher(styleKey);
            if (matcher.find()) {
                // The substring starts one past matcher.start() to drop the leading letter and
                // keep only the digits.
                sid = Long.parseLong(styleKey.substring(matcher.start() + 1, matcher.end()));
            } else {
                pattern = Pattern.compile("i\\d+");
                matcher = pattern.matcher(styleKey);
                if (matcher.find())
                    sid = Long.parseLong(styleKey.substring(matcher.start() + 1, matcher.end()));
            }
        }
        return sid;
    }

    /**
     * Fills the specified RunProperties object with CHP properties.
     *
     * @param doc
     *            The Word document being read.
     * @param style
     *            The style definition used to resolve toggle flags, or null.
     * @param paraProps
     *            The paragraph properties used to resolve toggle flags, or null.
     * @param chp
     *            An CharacterProperties object with properties to load from.
     * @param rpr
     *            A RunProperties object to move properties to.
     * @param model
     *            The write model receiving the properties.
     */
    public static void applyCharacterProperties(WordDoc doc, StyleDefinition style, PAP paraProps, CharacterProperties chp, RunProperties rpr,
            BaseWriteModel model) {

        // 1. character style
        Integer colorIR = chp.getIstd();
        // The style index from getIstd is turned into a style name, then into a write-model style
        // id requested with type argument 1. rpr gets that id only when the id is not -1 and the
        // pooled style reports type 1; otherwise no style id is set.
        if (colorIR != null) {
            String colorName = doc.getStyles().getStyleName(colorIR.intValue());
            if (colorName != null) {
                int styleid = doc.changeSTDIdToWriteModelStyleId(colorName, 1, model);
                if (styleid != -1) {
                    Style charStyle = model.getPropertiesPool().getStyle(styleid);
                    if (charStyle != null) {
                        if (charStyle.getType() == 1) {
                            rpr.setStyleId(styleid);
                        }
                    }
                }
            }
        }
        // Font slots are resolved first, into a pooled FontDescriptor whose index is stored on
        // rpr.
        applyFontInfo(doc, chp, rpr, model);

        // 2. Bold
        Integer tmp = chp.getFBold();
        // Each toggle hands its raw value and its own flag number to hasFlag: bold 0, italic 1,
        // underline 2, strike 3, double strike 4, vanish 5, emboss 6, shadow 7, imprint 8, outline
        // 9, TmcNe 10, TmcEq 11, boxed 12, highlight 13, ole2 14, emphasis 15. A property whose
        // getter returns null is left unset.
        if (tmp != null)
            rpr.setBold(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 0));
        // 3. italic
        tmp = chp.getFItalic();
        if (tmp != null)
            rpr.setItalic(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 1));
        // 4. Underline
        tmp = chp.getKul();
        if (tmp != null)
            rpr.setUnderline(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 2));
        // 5. strikout
        tmp = chp.getFStrike();
        if (tmp != null)
            rpr.setStrike(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 3));
        // 6. doublestrick
        tmp = chp.getFDStrike();
        if (tmp != null)
            rpr.setDoubleStrike(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 4));
        // 7. Vanish
        tmp = chp.getFVanish();
        if (tmp != null)
            rpr.setVanish(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 5));
        // 8. Emboss
        tmp = chp.getFEmboss();
        if (tmp != null)
            rpr.setEmboss(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 6));
        // 9. shadow
        tmp = chp.getFShadow();
        if (tmp != null)
            rpr.setShadow(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 7));
        // 10. Imprint
        tmp = chp.getFImprint();
        if (tmp != null)
            rpr.setImprint(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 8));
        // 11. Outline
        tmp = chp.getFOutline();
        if (tmp != null)
            rpr.setOutline(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 9));

        // 12.FTmcNE

        tmp = chp.getTmcNe();
        if (tmp != null) {
            rpr.setTmcNe(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 10));
        }
        // 13. FTmcEQ
        tmp = chp.getTmcEq();
        if (tmp != null) {
            rpr.setTmcEq(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 11));
        }

        // 14. Lock (fLocked)
        tmp = chp.getLocked();
        // Locked is only set when present, and only the value 1 counts as true.
        if (tmp != null)
            rpr.setLocked(tmp.intValue() == 1);

        // 15. Autospace (fNoAutoSpace)
        tmp = chp.getAutoSpace();
        // Unlike the other flags, autospace is always set: a missing value means true, and any
        // present value other than 1 means false. For example, 0 gives false.
        rpr.setAutoSpace(tmp == null || tmp.intValue() == 1);

        // 17. fBoxed
        tmp = chp.getBoxed();
        if (tmp != null) {
            rpr.setBoxed(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 12));
        }

        // 18. fOle2
        tmp = chp.getFOle2();
        if (tmp != null) {
            rpr.setOle2(hasFlag(doc, style, paraProps, chp, tmp.intValue(), 14));
        }

        // 20*******color*******//
        ColorValue cv = null;
        // An explicit RGB color takes precedence over the ico palette index. Either one goes
        // through StructInterner.intern before it is stored on rpr.
        ColorValue charColor = chp.getIcoRGB();
        if (charColor != null) {
            cv = StructInterner.intern(charColor);
        } else {
            Integer icolor = chp.getIco();
            if (icolor != null) {
                cv = StructInterner.intern(CharacterProperties.toIcoColor(icolor.intValue()));
            }
        }

        if (cv != null) {
            rpr.setColor(cv);
        }

        // 21. Language
        Integer language = chp.getLidDefault();
        if (language != null)
            rpr.setLanguage(language.intValue());

        // 22. CharacterTracking
        Integer ftracking = chp.getDxaSpace();
        if (ftracking != null) {
            int tracking = ftracking;
            // Tracking is accepted only in the range 0 to 600 inclusive. A value such as 601 or -1
            // is reported through DebugLog when it is enabled and is otherwise dropped, leaving
            // tracking unset.
            if (tracking < 0 || tracking > 600) {
                if (DebugLog.enabled)
                    DebugLog.check(false, "Invalid Value", true);
            } else {
                rpr.setTracking(tracking);
            }
        }

        // 23. Scale
        Integer scale = chp.getWCharScale();
        // The scale is widened to long for setScale.
        if (scale != null)
            rpr.setScale(((long) scale));

        // 24. Kerning
        Integer kerning = chp.getHpsKern();
        if (kerning != null) {
            rpr.setKerning(kerning.intValue());
        }

        // 25. FontSize
        Integer sizeIR = chp.getHps();
        if (sizeIR != null) {
            rpr.setFontSize(sizeIR.intValue());
        }

        // 26. Position
        Integer position = chp.getHpsPos();
        if (position != null) {
            rpr.setPosition(position.intValue());
        }

        // The color name is set from the ico index on its own, whenever that index is within
        // COLOR_NAMES, so a run can carry both an RGB color and a color name.
        Integer ico = chp.getIco();
        if (ico != null && ico.intValue() >= 0 && ico.intValue() < W_rPr.COLOR_NAMES.length)
            rpr.setColorName(W_rPr.COLOR_NAMES[ico.intValue()]);

        // LineType, lineColor
        Integer lineType = null;

        // The line style and the underline color together decide whether a Borders object is
        // built; with neither present, rpr gets no borders from this step.
        Integer width = chp.getLineStyle();
        if (width != null)
            lineType = CharacterProperties.toLineType(width.intValue());

        cv = null;
        Integer color1 = chp.getUnderlineColor();
        if (color1 != null)
            cv = StructInterner.intern(new ColorValue(color1.intValue()));

        if (lineType != null || cv != null) {
            Borders border = new Borders();
            if (lineType != null) {
                // A mapped line type is kept only if it indexes into LineTypeTable.entries. For
                // example, with 10 entries a value of 10 fails Assertions.check, and the border
                // keeps no line type.
                if (lineType.intValue() >= 0 && lineType.intValue() < LineTypeTable.entries.length) {
                    border.setLineType(lineType.intValue());
                } else {
                    Assertions.check(false, "invalue lineType=" + lineType);
                }
            }

            if (cv != null) {
                border.setColor((cv));
            }
            rpr.setBorders(border);
        }
        Integer highlight = chp.getIcoHighlight();
        if (highlight != null) {
            rpr.setHighlight(highlight.intValue());
        }

        // 33. Borders
        BorderCode bi = chp.getBrc();
        // The CHP border code and shading are applied by separate helpers after the underline
        // Borders object is set.
        if (bi != null) {
            PropertyMapper.applyRunBorder(rpr, bi);
        }
        // 34. Shadings
        ShadingDescriptor shading = chp.getShd();
        if (shading != null) {
            BorderApplier.applyRun(rpr, shading);
        }

        // Asian Two Lines in One
        Integer twolines = chp.getTwoLines();
        // The bracket type is read only when the two-lines-in-one value is present.
        if (twolines != null) {
            rpr.setTwoLines(twolines.intValue());
            Integer toplines = chp.getTwoLinesBrackets();
            if (toplines != null) {
                rpr.setTwoLinesBrackets(toplines.intValue());
            }
        }
        // CC_Revised Property
        Integer author = chp.getIdslRMReason();
        if (author != null)
            rpr.setRevisionAuthor(author.intValue());

        // 19. fEmphasis
        Integer fcsAscii = chp.getKcd();
        // The kcd value is resolved as the emphasis toggle with flag number 15.
        if (fcsAscii != null)
            rpr.setEmphasis(hasFlag(doc, style, paraProps, chp, fcsAscii.intValue(), 15));

        // fHighlight
        Integer highlite = chp.getHighlightFlag();
        if (highlite != null)
            rpr.setHighlighted(hasFlag(doc, style, paraProps, chp, highlite.intValue(), 13));

        // 31. Kern (kern pairs)
        Integer kernaFlag = chp.getHpsKern();
        if (kernaFlag != null)
            rpr.setKerning(kernaFlag.intValue());

        // 35. Font: Ascii
        Integer ftc = chp.getAsciiTheme();
        // Each of the three theme fonts is set only when ThemeFonts.toName returns a name for the
        // stored value.
        if (ftc != null) {
            String rFontAscii = ThemeFonts.toName(ftc);
            if (rFontAscii != null)
                rpr.setAsciiTheme(rFontAscii);
        }

        // 35. Font: Asian
        ftc = chp.getEastAsiaTheme();
        if (ftc != null) {
            String rFontEastAsia = ThemeFonts.toName(ftc);
            if (rFontEastAsia != null)
                rpr.setEastAsiaTheme(rFontEastAsia);
        }

        // 35. Font: Complex
        ftc = chp.getComplexTheme();
        if (ftc != null) {
            String rFontCs = ThemeFonts.toName(ftc);
            if (rFontCs != null)
                rpr.setComplexTheme(rFontCs);
        }

        // Two Lines in One
        FarEastLayout asianLayout = chp.getAsianLayout();
        // The id is always copied, while combine, vertical and vertical-compress are copied only
        // when true, and the brackets only when non-zero.
        if (asianLayout != null) {
            AsianLayout layout = new AsianLayout();
            layout.setId(asianLayout.getId());
            if (asianLayout.isCombine()) {
                layout.setCombine(asianLayout.isCombine());
            }
            if (asianLayout.getCombineBrackets() != 0) {
                layout.setCombineBrackets(asianLayout.getCombineBrackets());
            }
            if (asianLayout.isVert()) {
                layout.setVertical(asianLayout.isVert());
            }
            if (asianLayout.isVertCompress()) {
                layout.setVerticalCompress(asianLayout.isVertCompress());
            }
            rpr.setAsianLayout(layout);
            // Each run with an East Asian layout adds CommandCode.code2010 to the document's UCS
            // state.
            doc.getUCS().addCommand(CommandCode.code2010);
        }

        // vertical
        Integer vert = chp.getVertical();
        if (vert != null) {
            rpr.setVertical(vert.intValue() == 1);
        }

        // Word Annotation Insert or Delete
        // 1. Word Formatting (AnnotationRevisedFormatting)
        CharacterProperties propsChp = chp.getPropsRM();
        // Formatting revisions use propsChp, the CHP as it was before the change. Its properties
        // are built by a recursive call with a null style, so an empty result is replaced by a new
        // RunProperties and the annotation always carries run properties.
        if (propsChp != null && chp.hasPropRMark() && !chp.isSkipPropRM()) {
            AnnotationProperties da = new AnnotationProperties();
            FlagUtil.fillAnnotation(doc, chp.getPropRMark(), da, model.getAnnotationManager());
            da.setType("Word.Formatting");
            RunProperties rcrp = new RunProperties();
            RunPropertyWriter.applyCharacterProperties(doc, null, paraProps, propsChp, rcrp, model);
            if (!rcrp.isEmpty()) {
                da.setRunProperties(rcrp);
            } else {
                da.setRunProperties(new RunProperties());
            }
            rpr.setAnnotation(da);
        }

        // 2. Word Deletion (DeletedAnnotationRevised)
        if (chp.isRMarkDeleted() && !chp.isSkipRMDel()) {
            AnnotationProperties da = new AnnotationProperties();
            FlagUtil.fillAnnotation(doc, chp.getRMarkDel(), da, model.getAnnotationManager());
            da.setType("Word.Deletion");
            rpr.setAnnotation(da);
        }

        // 3. Word Insertion (InsertedAnnotationRevised)
        if (chp.isRMarkInserted() && !chp.isSkipRM()) {
            AnnotationProperties ia = new AnnotationProperties();
            FlagUtil.fillAnnotation(doc, chp.getRMark(), ia, model.getAnnotationManager());
            ia.setType("Word.Insertion");
            rpr.setAnnotation(ia);
        }
    }

    /**
     * Fills a FontDescriptor only with the slots that are present, creating it lazily on the first
     * slot found. When nothing is present, rpr gets no font index.
     */
    private static void applyFontInfo(WordDoc doc, CharacterProperties chp, RunProperties rpr, BaseWriteModel model) {
        FontTable fontTable = doc.getFontInfo();
        FontDescriptor font = null;
        int fontCount = fontTable.getFontCount();
        Integer ascii = chp.getFtcAscii();
        if (ascii != null) {
            // The only bound check is fontCount >= index. With 5 fonts, index 5 is looked up and
            // index 6 is skipped for that slot.
            if (fontCount >= ascii.intValue()) {
                if (font == null) {
                    font = new FontDescriptor();
                }
                font.ascii = fontTable.getFontName2(ascii.intValue());
            }
        }
        Integer asian = chp.getFtcFE();
        if (asian != null) {
            if (fontCount >= asian.intValue()) {
                if (font == null) {
                    font = new FontDescriptor();
                }
                font.eastAsia = fontTable.getFontName2(asian.intValue());
            }
        }
        Integer hAnsi = chp.getFtcOther();
        if (hAnsi != null) {
            if (fontCount >= hAnsi.intValue()) {
                if (font == null) {
                    font = new FontDescriptor();
                }
                font.highAnsi = fontTable.getFontName2(hAnsi.intValue());
            }
        }
        Integer cs = chp.getFtcBi();
        if (cs != null) {
            if (fontCount >= cs.intValue()) {
                if (font == null) {
                    font = new FontDescriptor();
                }
                font.cs = fontTable.getFontName2(cs.intValue());
            }
        }

        // The hint value itself is only tested for null; the stored hint comes from
        // getIdctHintName.
        Integer size = chp.getIdctHint();
        if (size != null) {
            if (font == null) {
                font = new FontDescriptor();
            }
            font.hint = chp.getIdctHintName();
        }

        // The descriptor is registered in the properties pool, and the index returned by addFonts
        // is what rpr records.
        if (font != null) {
            rpr.setFontIndex(model.getPropertiesPool().addFonts(font));
        }
    }

    /**
     * Fills the specified RunProperties object with CharacterProperties.
     *
     * @param doc
     *            The Word document being read.
     * @param element
     *            The element whose properties are set.
     * @param rpr
     *            RunProperties
     * @param chp
     *            An CharacterProperties object with properties to load from.
     */
    public static void applyRunProperties(WordDoc doc, ModelElement element, RunProperties rpr, CharacterProperties chp) {
        // Toggles are resolved against the document's current paragraph properties, with no style.
        BaseWriteModel model = element.getModel();
        applyCharacterProperties(doc, null, doc.getPAP(), chp, rpr, model);

        // rpr must be completely filled before it is added, because the element keeps only the
        // pool id returned here.
        int rid = model.getPropertiesPool().add(rpr);
        element.setPropertiesId(rid);
    }

    /**
     * Applies the current CHP to the run and writes a special character as its content.
     *
     * @param doc
     *            The Word document being read.
     * @param emPara
     *            The run to write.
     */
    public static void writeChpRun(WordDoc doc, Run emPara) {

        // Writes a special-character run with run mode 8, using the current CHP for formatting.
        CharacterProperties chp = doc.getCHP();
        PropertiesPool pool = emPara.getPropertiesPool();

        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), chp, rpr, emPara.getModel());
        // The properties are pooled before writeText, so the annotation check inside writeText
        // sees this run's new properties.
        rpr.setRunMode(8);

        int id = pool.add(rpr);
        emPara.setPropertiesId(id);
        writeText(emPara.getParent(), emPara, DocumentConstants.SPECIAL);
    }

    /**
     * Writes the run that opens a field: a "start" field marker, not dirty and never locked.
     */
    public static void writeFieldStart(WordDoc doc, Run emRun, FieldContext fc) {

        PropertiesPool pool = emRun.getPropertiesPool();
        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emRun.getModel());
        // writeFieldMarker appends the anchor text before the pool.add below. Inside writeText,
        // the run therefore still carries the properties id it had before this call.
        writeFieldMarker(emRun, rpr, "start", null);
        int id = pool.add(rpr);
        emRun.setPropertiesId(id);
    }

    /**
     * Writes an embedded picture or object for the current CHP.
     *
     * @param doc
     *            The Word document being read.
     * @param emPara
     *            The run to write.
     * @param fc
     *            FieldContext
     * @param shapePosition
     *            The drawing mode.
     */

    public static void writeFieldDrawing(WordDoc doc, Run emPara, FieldContext fc, int shapePosition) {
        // Starts from the current CHP and then overlays the properties already pooled for this
        // run, before the embedded picture or object data is added.
        BaseWriteModel model = emPara.getModel();

        int rid = emPara.getPropertiesId();
        PropertiesPool pool = model.getPropertiesPool();
        RunProperties rpr = pool.getRunProperties(rid);
        RunProperties rcrp = new RunProperties();
        RunPropertyWriter.applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rcrp, model);
        // When the run already had pooled properties, the fresh annotation is merged with the old
        // one. It is then set again after put, so rcrp ends up with the merged annotation whatever
        // put copies.
        if (rpr != null) {
            AnnotationProperties da = rcrp.getAnnotation();
            if (da != null) {
                da.merge(rpr.getAnnotation());
            }
            rcrp.put(rpr);
            if (da != null) {
                rcrp.setAnnotation(da);
            }
        }
        PropertiesPool pp = emPara.getPropertiesPool();
        // applyEmbeddedObject may set an object id and run mode 2 and append anchor text. It does
        // so before rcrp is pooled and the run's id is replaced.
        applyEmbeddedObject(rcrp, fc, shapePosition, doc, doc.getCHP(), emPara);

        int ccrp = pp.add(rcrp);
        emPara.setPropertiesId(ccrp);
    }

    /**
     * Uses the same merge of fresh CHP properties with the run's earlier pooled properties as
     * writeFieldDrawing, then marks the result as a mode-0 text run.
     */
    public static void writeFieldInstruction(WordDoc doc, Run emRun, String text) {
        BaseWriteModel model = emRun.getModel();
        int rid = emRun.getPropertiesId();
        PropertiesPool pool = model.getPropertiesPool();
        RunProperties rpr = pool.getRunProperties(rid);
        RunProperties rcrp = new RunProperties();
        RunPropertyWriter.applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rcrp, model);
        if (rpr != null) {
            AnnotationProperties da = rcrp.getAnnotation();
            if (da != null) {
                da.merge(rpr.getAnnotation());
            }
            rcrp.put(rpr);
            if (da != null) {
                rcrp.setAnnotation(da);
            }
        }
        rcrp.setRunMode(0);

        rid = pool.add(rcrp);
        emRun.setPropertiesId(rid);
        // Annotations are applied once the new id is stored, before any text is appended. A null
        // text leaves the run without story text.
        if (emRun.getPropertiesId() != -1 && rcrp.getAnnotation() != null) {
            model.getAnnotationManager().applyAnnotations(emRun);
        }

        if (text != null)
            writeText(emRun.getParent(), emRun, text);
    }

    /**
     * Writes a field-result run in mode 0 using the current CHP. dirty is unboxed, so it must not
     * be null.
     */
    public static void writeFieldResult(WordDoc doc, Run emRun, String text, Boolean dirty) {
        PropertiesPool pool = emRun.getPropertiesPool();
        RunProperties rpr = new RunProperties();
        applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emRun.getModel());
        rpr.setRunMode(0);
        // Only a dirty result gets a FieldProperties of type "result". A clean result run carries
        // no field properties.
        if (dirty) {
            // set "Dirty Bit" if need.
            FieldProperties fp = new FieldProperties();
            fp.setDirty(true);
            fp.setType("result");
            rpr.setField(fp);
        }
        int id = pool.add(rpr);
        emRun.setPropertiesId(id);
        if (text != null)
            writeText(emRun.getParent(), emRun, text);
        if (emRun.getPropertiesId() != -1 && rpr.getAnnotation() != null) {
            emRun.getModel().getAnnotationManager().applyAnnotations(emRun);
        }
    }

    /**
     * Writes a field separator into a newly created run, not into emRun. emRun is used for its
     * story, its parent and its previous properties.
     */
    public static void writeFieldSeparator(WordDoc doc, Run emRun, boolean needSeparator) {

        CharacterProperties chp = doc.getCHP();
        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), chp, rpr, emRun.getModel());
        PropertiesPool pool = emRun.getPropertiesPool();

        // When the CHP marks its deletion or insertion mark as skipped, applyCharacterProperties
        // sets no such annotation. The annotation already pooled for emRun is carried over
        // instead.
        if (chp.isSkipRMDel() || chp.isSkipRM()) {
            RunProperties prpr = pool.getRunProperties(emRun.getPropertiesId());
            if (prpr != null) {
                AnnotationProperties ad = prpr.getAnnotation();
                if (ad != null) {
                    rpr.setAnnotation(ad);
                }
            }
        }
        // The new run is created in emRun's story under emRun's parent, and writeText attaches it
        // to that parent.
        Run run = emRun.getStory().createElement(DocumentConstants.RUN, emRun.getParent());

        // With needSeparator, the run carries a dirty "result" field. Without it, the run carries
        // a tab stop built from 180, "none" and 2 instead.
        if (needSeparator) {
            FieldProperties fp = new FieldProperties();
            fp.setType("result");
            fp.setDirty(true);
            rpr.setField(fp);
        } else {
            rpr.setTabStops(new TabStops(180, "none", 2));
        }
        // The separator text is appended before the properties are pooled and the id is set on the
        // new run.
        rpr.setRunMode(3);
        writeText(run.getParent(), run, DocumentConstants.SEPARATOR);

        int id = pool.add(rpr);
        run.setPropertiesId(id);
    }

    /** only one Run is generated */
    public static void writeShape(FloatingShapeAnchor fsa, WordDoc doc, Run emRun, int mode, FieldContext fc) {
        // The properties are filled from the current CHP, then writeShapeRun adds the shape's
        // object id and mode. Only then are they pooled for emRun.
        CharacterProperties chp = doc.getCHP();
        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), chp, rpr, emRun.getModel());
        // If the shape cannot be found, rpr keeps just the CHP properties and no anchor text is
        // written for the run.
        writeShapeRun(fsa, rpr, fc, mode, doc, emRun);

        int ccrp = emRun.getPropertiesPool().add(rpr);
        emRun.setPropertiesId(ccrp);
        if (DebugLog.shapeEnabled)
            DebugLog.logLevel(0, "--Shape-- ");
    }

    /**
     * Looks up the floating shape by its id, builds a DrawingContent tree of holders for it and
     * its children, and writes an anchor run that refers to the shape's id.
     */
    private static void writeShapeRun(FloatingShapeAnchor fsa, RunProperties rpr, FieldContext fc, int mode, WordDoc doc, Run emRun) {

        int shapeId = fsa.getShapeId();
        // Modes 1 and 7 select property mode 1 for the shape lookup; all other modes select 0, the
        // same mapping as toBooleanFlag.
        int propMode = (mode != 1 && mode != 7) ? 0 : 1;

        Shape sh = ((WordDrawingGroup) doc.getDrawingGroupContainer()).getShape(shapeId, propMode);

        if (sh != null) {
            // A shape inside a nested field context is forced to be non-floating.
            if (fc.isNested()) {
                sh.getExtraFormat().setFloating(false);
            }
            DrawingContent dwg = new DrawingContent();
            // A group builds a holder tree depth-first through writeGroupShape. A single shape
            // gets one leaf holder. Either holder is named with the anchor's shape id in decimal.
            if (sh instanceof GroupShape) {
                GroupShapeHolder groupHolder = new GroupShapeHolder(sh, Integer.toString(fsa.getShapeId()));
                writeGroupShape(dwg, sh, groupHolder, rpr, mode, doc, emRun);
                dwg.addGroup(groupHolder);
            } else {
                LeafShapeHolder shapeHolder = new LeafShapeHolder(sh, Integer.toString(fsa.getShapeId()), false);
                writeShapeContent(dwg, sh, shapeHolder, rpr, mode, doc, emRun);
                dwg.addShape(shapeHolder);
            }
            // The object id is parsed from the drawing's VML shape id, and is -1 when that id
            // cannot be read. Run mode 2 marks this run as an anchor.
            rpr.setObjectId(getDrawingShapeId(emRun, rpr, dwg));

            rpr.setRunMode(2);
            writeText(emRun.getParent(), emRun, DocumentConstants.ANCHOR);
        }
    }

    /**
     * Walks the group's children in order. Nested groups recurse before being added to their
     * parent holder, and each leaf gets its content written with the same rpr, mode and run.
     */
    private static void writeGroupShape(DrawingContent dwg, Shape shape, GroupShapeHolder groupHolder, RunProperties rpr, int mode, WordDoc doc, Run emRun) {

        GroupShape gsh = (GroupShape) shape;
        int count = gsh.getChildCount();
        for (int i = 0; i < count; i++) {
            Shape childShape = gsh.getChild(i);
            if (childShape instanceof GroupShape) {
                // Child holders are named with the child's shape id, cast to int and written in
                // decimal.
                GroupShapeHolder childGroupHolder = new GroupShapeHolder(childShape, Integer.toString((int) childShape.getShapeID()));
                writeGroupShape(dwg, childShape, childGroupHolder, rpr, mode, doc, emRun);
                groupHolder.addGroup(childGroupHolder);
            } else {
                LeafShapeHolder shapeHolder = new LeafShapeHolder(childShape, Integer.toString((int) childShape.getShapeID()), false);
                writeShapeContent(dwg, childShape, shapeHolder, rpr, mode, doc, emRun);
                groupHolder.addShape(shapeHolder);
            }
        }
    }

    /**
     * Finds the text box pointer for the shape and mode, then chooses by shape type between a
     * picture, a bitmap-style OLE object and a text box. A negative pointer means nothing is
     * written for the shape.
     */
    private static void writeShapeContent(DrawingContent dwg, Shape shape, LeafShapeHolder shapeHolder, RunProperties rpr, int mode, WordDoc doc, Run emRun) {

        if (DebugLog.enabled) {
            String msg = " Shape - id : " + shape.getShapeID() + ", type :" + shape.getShapeType();
            DebugLog.log(msg);
        }

        // The OLE check below adds CommandCode.code1004 to the UCS state for each OLE shape,
        // whatever branch follows.
        int ptr = doc.get_FTXBXS((int) shape.getShapeID(), mode);
        if (shape != null && ShapeTypeChecks.isOLEObject(shape.getShapeType())) {
            doc.getUCS().addCommand(CommandCode.code1004);
        }
        switch (shape.getShapeType()) {
        // For type 75, a TextRunWalker processes the text box. Its list label is used as the key
        // to read the embedded object, and a null label skips the picture.
        case 75: { // picture frame

            if (ptr >= 0) {
                TextRunWalker trw = new TextRunWalker(doc, mode);
                trw.process(ptr);
                String dataOffset = trw.getListLabel();
                if (dataOffset != null) {
                    addEmbeddedPicture(dwg, doc.getDocReader().readObject(dataOffset), shapeHolder.getMetaType());
                }
            }
            break;
        }
        // For type 201, the walker's list label is passed to readObject directly, and the result
        // is added to the drawing as an OleObject.
        case 201: { // host control

            if (ptr >= 0) {
                TextRunWalker trw = new TextRunWalker(doc, mode);
                trw.process(ptr);

                String dataOffset = trw.getListLabel();
                addEmbeddedBitmap(dwg, doc.getDocReader().readObject(dataOffset), shapeHolder.getMetaType());
            }
            break;
        }
        // Any other type that has a text box pointer gets its text inserted through
        // TextBoxInserter, using the same run properties.
        default: {
            if (ptr >= 0) {
                new TextBoxInserter(doc, mode, emRun.getModel()).insertTextbox(null, shape, ptr, rpr);
            }
            break;
        }
        }
    }

    /**
     * Wraps an embedded object as an "Embed" EmbedObject carrying its object id and meta type. A
     * null object adds nothing.
     */
    private static void addEmbeddedPicture(DrawingContent dwg, EmbeddedObject eo, String metaType) {

        if (eo != null) {
            EmbedObject eop = new EmbedObject();
            eop.setKind("Embed");
            eop.setMetaType(metaType);
            eop.setObjectId(eo.getObjectId());
            dwg.addEmbed(eop);
        }
    }

    /**
     * Only a non-empty field result is used. Hyperlink data becomes an embedded picture and
     * form-field data becomes an OleObject; any other field data adds nothing.
     */
    private static void addEmbeddedObject(DrawingContent dwg, String metaType, FieldContext fc, WordDoc doc) {

        if (!fc.isResultEmpty()) {
            FieldResult fr = fc.getResult();
            FieldData fd = fr.getData();
            String dataOffset = fr.getDataKey();

            if (fd.isHyperlink()) {
                addEmbeddedPicture(dwg, doc.getDocReader().readObject(dataOffset), metaType);

                UcsState ucs = doc.getUCS();
                // For a hyperlink, an inactive UCS state gets CommandCode.code1002 added, while an
                // active one is switched off instead.
                if (!ucs.isActive()) {
                    ucs.addCommand(CommandCode.code1002);
                } else {
                    ucs.setActive(false);
                }
            } else if (fd.isFormField()) {
                addEmbeddedBitmap(dwg, doc.getDocReader().readObject(dataOffset), metaType);
            }
        }
    }

    /**
     * Gives an element a run mode without changing the pooled properties it currently uses.
     */
    public static void setRunMode(ModelElement emRun, int mode) {

        PropertiesPool pool = emRun.getStory().getModel().getPropertiesPool();
        if (emRun.getPropertiesId() != -1) {
            RunProperties rpr = pool.getRunProperties(emRun.getPropertiesId());
            if (rpr != null) {
                // The pooled properties are cloned before the mode changes, so other elements that
                // share the old pool id keep the old mode. If the pool returns null for the id,
                // the element keeps its id.
                RunProperties copy = rpr.clone();
                copy.setRunMode(mode);
                emRun.setPropertiesId(pool.add(copy));
            }
        } else {
            // An element with no properties (id -1) gets a new RunProperties that holds only the
            // mode.
            RunProperties rpr = new RunProperties();
            rpr.setRunMode(mode);
            emRun.setPropertiesId(pool.add(rpr));
        }
    }

    /** Writes the placeholder of a special character, a field separator or an anchor. */
    public static void writeText(ModelElement emRun, Run otherRun, DocumentConstants kind) {
        writeText(emRun, otherRun, TextConstants.SPECIAL_CHARACTER);
    }

    /**
     * Appends text to otherRun's story and sets the run's offsets. It then attaches the run to the
     * container and finishes annotation and object-reference bookkeeping.
     */
    public static void writeText(ModelElement emRun, Run otherRun, String text) {

        // When a run is passed as the container, its parent receives otherRun, so runs are not
        // nested inside runs.
        if (emRun instanceof Run) {
            emRun = emRun.getParent();
        }
        try {
            // start is the story length before the append. For example, with a 40-character story
            // and the text "abc", start is 40 and end is 43.
            int start = otherRun.getStory().getLength();
            otherRun.getStory().append(text);
            int end = text.length() + start;
            otherRun.setStart(start);
            otherRun.setEnd(end);
            // The run's pooled properties are read after it is attached, so callers that pool
            // before calling here get their new properties checked.
            emRun.addChild(otherRun);

            int rid = otherRun.getPropertiesId();
            PropertiesPool pool = otherRun.getPropertiesPool();
            RunProperties rpr = pool.getRunProperties(rid);
            // Annotations are applied whenever the run's current pooled properties carry one.
            if (rpr != null && rpr.getAnnotation() != null) {
                emRun.getModel().getAnnotationManager().applyAnnotations(otherRun);
            }
            // Only mode-2 runs that refer to a story (a text box's) move that ObjectReference to
            // this run's start and story; the object id is the shape's.
            if (rpr != null && rpr.getRunMode() == 2 && rpr.getScaling() != -1) {
                Integer embsid = rpr.getScaling();
                ObjectReference or = (ObjectReference) otherRun.getModel().getStory(embsid.intValue());
                or.setPosition(start);
                or.setOwner(otherRun.getStory().getId());
            }
        } catch (ModelException ex) {
            // A ModelException is only printed. Steps done before the failure, such as the story
            // append, stay in place, and the rest are skipped.
            ex.printStackTrace();
        }
    }

    /**
     * Gives the run only mode 4 with no character formatting, then writes the special placeholder.
     */
    public static void writeSpecialRun(Run run) {

        RunProperties rpr = new RunProperties();
        rpr.setRunMode(4);
        run.setPropertiesId(run.getPropertiesPool().add(rpr));
        writeText(run.getParent(), run, DocumentConstants.SPECIAL);
    }

    /**
     * A lock is set only for "end" markers with field data: dirty gives "lock-on", clean gives
     * "lock-off".
     */
    private static void writeFieldMarker(Run emRun, RunProperties rpr, String markerType, FieldData fieldData) {

        // Every marker starts as not dirty. Only the lock depends on fieldData, and the field
        // properties replace any field set earlier on rpr.
        FieldProperties fp = new FieldProperties();

        fp.setType(markerType);
        fp.setDirty(false);

        if (markerType.equals("end") && fieldData != null) {
            if (fieldData.isDirty()) {
                fp.setLock("lock-on");
            } else {
                fp.setLock("lock-off");
            }
        }
        rpr.setField(fp);

        // The anchor text is appended here, before callers pool rpr. During writeText the run
        // still has its previous properties id.
        writeText(emRun.getParent(), emRun, DocumentConstants.ANCHOR);
    }

    /**
     * Handles the picture position the CHP points to. It either stores the picture's data as
     * encoded meta information on the field, or builds a drawing anchor for it. Nothing happens
     * when the CHP has no picture position.
     */
    private static void applyEmbeddedObject(RunProperties rpr, FieldContext fc, int mode, WordDoc doc, CharacterProperties chp, Run emRun) {
        if (chp.getFcPic() == null) {
            return;
        }
        int pos = chp.getFcPic().intValue();
        // With data on, the picture header is read at pos, using the mode reduced to 0 or 1.
        if (chp.isDataOn()) {
            PictureInfo info = new PictureInfo();
            info.read(pos, toBooleanFlag(mode), doc);
            // Meta information is taken once per field context: the bytes after the header, of the
            // header's stated length, are encoded with BinaryEncoder. A zero length stores nothing
            // and adds no UCS command.
            if (!fc.isMetaInfoLoaded()) {
                String metaInfo = BinaryEncoder
                        .encode(doc.get_DataStruct().slice(pos + info.getHeaderSize(), info.getLength()).getBytes());
                if (info.getLength() != 0) {
                    fc.getEmbeddedObject().setMetaInfo(metaInfo);
                    doc.getUCS().addCommand(CommandCode.code2013);
                }
            }
        } else if (chp.isOle2On()) {
            if (DebugLog.enabled)
                DebugLog.log("OLE2....\uadf8\ub9bc \uc815\ubcf4\ub97c Data stream\uc5d0\uc11c \uc77d\uc5b4 \uc62c\uc218 \uc5c6\ub2e4.???");
        } else {
            // With the OLE2 flag set, the picture is not read; with neither flag set, the object
            // flag only adds a debug log before the picture is read.
            if (chp.isObjOn()) {
                if (DebugLog.enabled)
                    DebugLog.log("Object ???");
            }
            // When PictureInfo yields a shape holder, the run becomes an anchor (mode 2). Its
            // object id comes from that shape, and field result data may add an embed or OLE
            // object.
            PictureInfo info = new PictureInfo();
            info.read(pos, toBooleanFlag(mode), doc);
            LeafShapeHolder shapeHolder = info.getShapeHolder();
            if (shapeHolder != null) {
                DrawingContent dwg = new DrawingContent();
                dwg.addShape(shapeHolder);

                addEmbeddedObject(dwg, shapeHolder.getMetaType(), fc, doc);

                rpr.setObjectId(getDrawingShapeId(emRun, rpr, dwg));
                rpr.setRunMode(2);
                writeText(emRun.getParent(), emRun, DocumentConstants.ANCHOR);
            }
        }
    }

    /**
     * Resolves a toggle value to a boolean. Paragraph properties take precedence, even when a
     * style is given; without them, a null style falls back to the bare value test and a non-null
     * style uses the style's effect. Every call in this class passes a null style.
     */
    private static boolean hasFlag(WordDoc doc, StyleDefinition style, PAP paraProps, CharacterProperties chp, int ir, int flag) {
        if (paraProps != null) {
            return CharacterProperties.applyStyleToggle(ir, flag, paraProps, chp, doc);
        }
        if (style == null) {
            return CharacterProperties.isToggleValue(ir);
        }
        return CharacterProperties.applyEffectToggle(ir, flag, style, doc);
    }

    /**
     * Does the same as writeChpRun, except that the run gets mode 4 instead of 8.
     */
    public static void writeSymbolPlaceholder(WordDoc doc, Run emPara) {
        PropertiesPool pool = emPara.getPropertiesPool();
        RunProperties rpr = new RunProperties();

        RunPropertyWriter.applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emPara.getModel());
        rpr.setRunMode(4);
        int id = pool.add(rpr);
        emPara.setPropertiesId(id);
        writeText(emPara.getParent(), emPara, DocumentConstants.SPECIAL);
    }

    /**
     * Writes field instruction text as a mode-0 run whose field type is "instruction" and not
     * dirty. It is pooled before the text is appended.
     */
    public static void writeFieldInstructionText(WordDoc doc, Run emPara, String text) {
        PropertiesPool pool = emPara.getPropertiesPool();
        RunProperties rpr = new RunProperties();
        RunPropertyWriter.applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emPara.getModel());
        FieldProperties fp = new FieldProperties();
        fp.setDirty(false);
        fp.setType("instruction");
        rpr.setField(fp);
        rpr.setRunMode(0);

        int id = pool.add(rpr);
        emPara.setPropertiesId(id);
        if (text != null)
            writeText(emPara.getParent(), emPara, text);
    }

    /**
     * Wraps an embedded object as an OleObject with its object id and meta type. A null object
     * adds nothing.
     */
    private static void addEmbeddedBitmap(DrawingContent dwg, EmbeddedObject eo, String metaType) {
        if (eo != null) {
            OleObject ebo = new OleObject();
            ebo.objectId = eo.getObjectId();
            ebo.setMetaType(metaType);
            dwg.addOleObject(ebo);
        }
    }

    /** the field's end mark, locked as the field's data says */
    public static void writeFieldEnd(WordDoc doc, Run emRun, FieldData fieldData) {
        // The field data only decides the lock on the end marker; fresh CHP properties are used
        // for formatting.
        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emRun.getModel());
        writeFieldMarker(emRun, rpr, "end", fieldData);

        int ccrp = emRun.getPropertiesPool().add(rpr);
        emRun.setPropertiesId(ccrp);
    }

    /**
     * Writes a "separate" marker; fieldData is null here, so the marker is never locked.
     */
    public static void writeFieldSeparatorMarker(WordDoc doc, Run emRun) {
        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emRun.getModel());
        writeFieldMarker(emRun, rpr, "separate", null);

        int ccrp = emRun.getPropertiesPool().add(rpr);
        emRun.setPropertiesId(ccrp);
    }

    /**
     * Writes a symbol run in mode 1. getFtcSym and getXchSym are unboxed, so both must be present
     * in the CHP.
     */
    public static void writeSymbol(WordDoc doc, Run emPara) {
        CharacterProperties chp = doc.getCHP();
        RunProperties rpr = new RunProperties();

        applyCharacterProperties(doc, null, doc.getPAP(), chp, rpr, emPara.getModel());
        String font = doc.getFontInfo().getFontName2(chp.getFtcSym().intValue());
        char c = (char) chp.getXchSym().intValue();
        // map the symbol into the private use area
        char finalChar = (char) (c | 0x0000f000);
        // Only the TextKey holds the OR-ed character; for example 0x41 becomes 0xF041. The story
        // text below gets the original character from getXchSym.
        rpr.setSymbol(new TextKey(font, finalChar));
        rpr.setRunMode(1);

        int ccrp = emPara.getPropertiesPool().add(rpr);
        emPara.setPropertiesId(ccrp);
        writeText(emPara.getParent(), emPara, String.valueOf((char) chp.getXchSym().intValue()));

    }

    /**
     * Writes an anchor run (mode 2) that refers to no shape, since its object id is -1.
     */
    public static void writeDrawingPlaceholder(WordDoc doc, Run emPara) {
        RunProperties rpr = new RunProperties();
        applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emPara.getModel());

        rpr.setObjectId(-1L);
        rpr.setRunMode(2);
        emPara.setPropertiesId(emPara.getPropertiesPool().add(rpr));
        writeText(emPara.getParent(), emPara, DocumentConstants.ANCHOR);
    }

    /**
     * Writes a special-character placeholder with the current CHP formatting and run mode 6.
     */
    public static void writeSpecialChar(WordDoc doc, Run emPara) {
        RunProperties rpr = new RunProperties();
        RunPropertyWriter.applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rpr, emPara.getModel());

        rpr.setRunMode(6);
        emPara.setPropertiesId(emPara.getPropertiesPool().add(rpr));
        writeText(emPara.getParent(), emPara, DocumentConstants.SPECIAL);
    }

}
