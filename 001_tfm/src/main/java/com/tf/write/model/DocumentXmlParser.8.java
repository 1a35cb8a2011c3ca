package com.tf.write.model;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import java.io.IOException;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads Word document-property elements from a pull parser into a DocPr and stores it in the
 * document's properties pool. It also keeps string-to-index maps that resolveIndex and getIndex
 * consult.
 */
public class DocumentXmlParser {
    protected Document2 document;
    protected XmlPullParser parser;
    /**
     * Keys are strings and values are Integer indexes, as getIndex casts them.
     */
    private HashMap bookmarkMap = new HashMap();

    /**
     * Expects the parser positioned on the docPr start tag. Every setting it reads goes into one
     * new DocPr, which replaces the pool's DocPr at the end.
     */
    private void parseDocProperties() throws IOException, XmlPullParserException {
        // The depth captured here is the limit for the child loop, so nested elements are never
        // mistaken for siblings of docPr.
        int depth = this.parser.getDepth();
        DocPr docPr = new DocPr();

        // The outer loop never repeats. Once the child loop leaves the docPr element, the method
        // stores the result and returns.
        while(true) {
            // The depth taken at entry bounds this loop to direct content of docPr. Each
            // recognised child ends by skipping to its own end tag, so the next pass starts on the
            // following sibling.
            while(this.isWithinDepth(depth, WordTag.DOC_PR)) {
                String namespace = this.parser.getNamespace();
                String name = this.parser.getName();
                boolean found = false;
                int index;
                if(WordTag.VIEW.matches(namespace, name)) {
                    String viewValue = this.readAttribute(WordAttribute.VAL);
                    index = 0;

                    while(true) {
                        // The stored view is the position of the matched string in VIEWS, so
                        // reordering that array changes what every stored view number means. A
                        // value equal to VIEWS[2] stores 2.
                        if(index >= com.tf.write.constant.DocPrConstants.VIEWS.length) {
                            break;
                        }

                        if(viewValue != null && viewValue.equals(com.tf.write.constant.DocPrConstants.VIEWS[index])) {
                            docPr.setView(index);
                            found = true;
                            break;
                        }

                        ++index;
                    }

                    // A missing or unrecognised view falls back to 1, not 0. The zoom and document
                    // type fallbacks below use 0 instead.
                    if(!found) {
                        docPr.setView(1);
                    }

                    this.skipToEndTag();
                } else if(WordTag.ZOOM.matches(namespace, name)) {
                    String zoomValue = this.readAttribute(WordAttribute.VAL);
                    index = 0;

                    while(true) {
                        if(index >= com.tf.write.constant.DocPrConstants.ZOOM_TYPES.length) {
                            break;
                        }

                        // The zoom type is the index into ZOOM_TYPES, and a missing or unknown
                        // value stores 0.
                        if(zoomValue != null && zoomValue.equals(com.tf.write.constant.DocPrConstants.ZOOM_TYPES[index])) {
                            docPr.setZoomType(index);
                            found = true;
                            break;
                        }

                        ++index;
                    }

                    if(!found) {
                        docPr.setZoomType(0);
                    }

                    // The percent is read whether or not the zoom type was recognised, so a known
                    // percent is kept beside a fallback type of 0.
                    int percent = this.readIntAttribute(WordAttribute.PERCENT);
                    docPr.setZoomPercent(percent);
                    this.skipToEndTag();
                } else {
                    Boolean flag;
                    if(WordTag.REMOVE_PERSONAL_INFORMATION.matches(namespace, name)) {
                        // The toggles in this chain pass false as readBoolean's second argument.
                        // Only validateAgainstSchema and defaultOnSetting pass true.
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setRemovePersonalInformation(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DONT_DISPLAY_PAGE_BOUNDARIES.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setDontDisplayPageBoundaries(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DISPLAY_BACKGROUND_SHAPE.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setDisplayBackgroundShape(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.PRINT_POST_SCRIPT_OVER_TEXT.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setPrintPostScriptOverText(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.PRINT_FRACTIONAL_CHARACTER_WIDTH.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setPrintFractionalCharacterWidth(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.PRINT_FORMS_DATA.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setPrintFormsData(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.EMBED_TRUE_TYPE_FONTS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setEmbedTrueTypeFonts(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DO_NOT_EMBED_SYSTEM_FONTS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setDoNotEmbedSystemFonts(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.SAVE_SUBSET_FONTS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setSaveSubsetFonts(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.SAVE_FORMS_DATA.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setSaveFormsData(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.MIRROR_MARGINS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setMirrorMargins(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.ALIGN_BORDERS_AND_EDGES.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setAlignBordersAndEdges(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.BORDERS_DONT_SURROUND_HEADER.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setBordersDontSurroundHeader(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.BORDERS_DONT_SURROUND_FOOTER.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setBordersDontSurroundFooter(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.GUTTER_AT_TOP.matches(namespace, name)) {
                        // present without a value means switched on
                        if(this.readAttribute(WordAttribute.VAL) != null) {
                            flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setGutterAtTop(flag.booleanValue());
                        } else {
                            docPr.setGutterAtTop(true);
                        }

                        this.skipToEndTag();
                    } else if(WordTag.HIDE_SPELLING_ERRORS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setHideSpellingErrors(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.HIDE_GRAMMATICAL_ERRORS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setHideGrammaticalErrors(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.ACTIVE_WRITING_STYLE.matches(namespace, name)) {
                        String lang = this.readAttribute(WordAttribute.LANG);
                        docPr.setWritingStyleLang(lang);
                        // index is reused here as a scratch int for the vendor id, the dll version
                        // and the option set.
                        index = this.readIntAttribute(WordAttribute.VENDOR_ID);
                        docPr.setWritingStyleVendorId(index);
                        index = this.readIntAttribute(WordAttribute.DLL_VERSION);
                        docPr.setWritingStyleDllVersion(index);
                        String nlCheck = this.readAttribute(WordAttribute.NL_CHECK);
                        // Only the exact strings "on" and "off" change the setting. Any other
                        // value, or none, leaves it as DocPr already has it.
                        if(nlCheck != null) {
                            if(nlCheck.equals("on")) {
                                docPr.setWritingStyleNlCheck(true);
                            } else if(nlCheck.equals("off")) {
                                docPr.setWritingStyleNlCheck(false);
                            }
                        }

                        index = this.readIntAttribute(WordAttribute.OPTION_SET);
                        docPr.setWritingStyleOptionSet(index);
                        this.skipToEndTag();
                    } else if(WordTag.PROOF_STATE.matches(namespace, name)) {
                        String spelling = this.readAttribute(WordAttribute.SPELLING);
                        String grammar = this.readAttribute(WordAttribute.GRAMMAR);
                        // An unmatched spelling or grammar value leaves that proof state unchanged
                        // rather than resetting it. Each value is matched against PROOF_STATES
                        // independently.
                        if(spelling != null || grammar != null) {
                            if(spelling != null) {
                                for(index = 0; index < com.tf.write.constant.DocPrConstants.PROOF_STATES.length; ++index) {
                                    if(spelling.equals(com.tf.write.constant.DocPrConstants.PROOF_STATES[index])) {
                                        docPr.setProofStateSpelling(index);
                                        break;
                                    }
                                }
                            }

                            if(grammar != null) {
                                for(index = 0; index < com.tf.write.constant.DocPrConstants.PROOF_STATES.length; ++index) {
                                    if(grammar.equals(com.tf.write.constant.DocPrConstants.PROOF_STATES[index])) {
                                        docPr.setProofStateGrammar(index);
                                        break;
                                    }
                                }
                            }
                        }

                        this.skipToEndTag();
                    } else if(WordTag.FORMS_DESIGN.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setFormsDesign(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.ATTACHED_TEMPLATE.matches(namespace, name)) {
                        String template = this.readAttribute(WordAttribute.VAL);
                        // A missing template is stored as an empty string, so this setter never
                        // receives null. The style pane filter and web page encoding below pass
                        // the raw value, which may be null.
                        if(template == null) {
                            template = "";
                        }

                        docPr.setAttachedTemplate(template);
                        this.skipToEndTag();
                    } else if(WordTag.LINK_STYLES.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setLinkStyles(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.STYLE_PANE_FORMAT_FILTER.matches(namespace, name)) {
                        docPr.setStylePaneFormatFilter(this.readAttribute(WordAttribute.VAL));
                        this.skipToEndTag();
                    } else if(WordTag.DOCUMENT_TYPE.matches(namespace, name)) {
                        // The document type is the index into DOCUMENT_TYPES. A missing or unknown
                        // value stores 0.
                        String documentType = this.readAttribute(WordAttribute.VAL);
                        boolean documentTypeFound = false;
                        index = 0;

                        while(true) {
                            if(index >= com.tf.write.constant.DocPrConstants.DOCUMENT_TYPES.length) {
                                break;
                            }

                            if(documentType != null && documentType.equals(com.tf.write.constant.DocPrConstants.DOCUMENT_TYPES[index])) {
                                docPr.setDocumentType(index);
                                documentTypeFound = true;
                                break;
                            }

                            ++index;
                        }

                        if(!documentTypeFound) {
                            docPr.setDocumentType(0);
                        }

                        this.skipToEndTag();
                    } else if(WordTag.MAIL_MERGE.matches(namespace, name)) {
                        // Mail merge settings are skipped whole, and nothing from them reaches
                        // DocPr.
                        this.skipToEndTag();
                    } else if(WordTag.REVISION_VIEW.matches(namespace, name)) {
                        // readBooleanAttribute yields null for an absent attribute. Only
                        // attributes that are present overwrite DocPr, and the rest keep whatever
                        // DocPr already holds.
                        Boolean revisionFlag = this.readBooleanAttribute(WordAttribute.MARKUP);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewMarkup(revisionFlag.booleanValue());
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.COMMENTS);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewComments(revisionFlag);
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.INS_DEL);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewInsDel(revisionFlag);
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.FORMATTING);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewFormatting(revisionFlag);
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.INK_ANNOTATIONS);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewInkAnnotations(revisionFlag);
                        }

                        this.skipToEndTag();
                    } else if(WordTag.TRACK_REVISIONS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setTrackRevisions(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DOCUMENT_PROTECTION.matches(namespace, name)) {
                        // the protection settings are read but not kept in the document properties
                        com.tf.write.model.struct.DocumentProtection protection = new com.tf.write.model.struct.DocumentProtection();
                        String edit = this.readAttribute(WordAttribute.EDIT);
                        if(edit != null) {
                            // The edit mode is the index into EDIT_TYPES. An unmatched value
                            // leaves the protection's default edit mode.
                            for(index = 0; index < com.tf.write.model.struct.DocumentProtection.EDIT_TYPES.length; ++index) {
                                if(edit.equals(com.tf.write.model.struct.DocumentProtection.EDIT_TYPES[index])) {
                                    protection.setEdit(index);
                                    break;
                                }
                            }
                        }

                        // Formatting and enforcement are applied only when present, just as the
                        // revision view flags are.
                        Boolean protectionFlag = this.readBooleanAttribute(WordAttribute.FORMATTING);
                        if(protectionFlag != null) {
                            protection.setFormatting(protectionFlag);
                        }

                        protectionFlag = this.readBooleanAttribute(WordAttribute.ENFORCEMENT);
                        if(protectionFlag != null) {
                            protection.setEnforcement(protectionFlag.booleanValue());
                        }

                        String password = this.readAttribute(WordAttribute.UNPROTECT_PASSWORD);
                        if(password != null) {
                            // The password is read as base-16 into a long, so "CA3B" becomes
                            // 51771. Long.parseLong is signed, so a value of 16 hex digits with
                            // the top bit set, such as "FFFFFFFFFFFFFFFF", throws
                            // NumberFormatException, as does any non-hex text. Either exception
                            // leaves docPr unstored.
                            protection.setPassword(Long.parseLong(password, 16));
                        }

                        this.skipToEndTag();
                    } else if(WordTag.AUTO_FORMAT_OVERRIDE.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setAutoFormatOverride(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DEFAULT_TAB_STOP.matches(namespace, name)) {
                        // 720 is what is stored when val is absent. The other getIntAttribute
                        // calls in this chain likewise pass the value stored for a missing
                        // attribute.
                        index = this.getIntAttribute(WordAttribute.VAL, 720);
                        docPr.setDefaultTabStop(index);
                        this.skipToEndTag();
                    } else {
                        Boolean enabled;
                        if(WordTag.AUTO_HYPHENATION.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setAutoHyphenation(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.CONSECUTIVE_HYPHEN_LIMIT.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 0);
                            docPr.setConsecutiveHyphenLimit(index);
                            this.skipToEndTag();
                        } else if(WordTag.HYPHENATION_ZONE.matches(namespace, name)) {
                            // Without a val attribute the hyphenation zone stores 360, and the
                            // consecutive hyphen limit above stores 0.
                            index = this.getIntAttribute(WordAttribute.VAL, 360);
                            docPr.setHyphenationZone(index);
                            this.skipToEndTag();
                        } else if(WordTag.DO_NOT_HYPHENATE_CAPS.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setDoNotHyphenateCaps(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.SHOW_ENVELOPE.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setShowEnvelope(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.SUMMARY_LENGTH.matches(namespace, name)) {
                            // Unlike the getIntAttribute calls nearby, this uses readIntAttribute
                            // and gives no explicit fallback.
                            index = this.readIntAttribute(WordAttribute.VAL);
                            docPr.setSummaryLength(index);
                            this.skipToEndTag();
                        } else if(WordTag.CLICK_AND_TYPE_STYLE.matches(namespace, name)) {
                            // The style id and the style name are read independently. Each is set
                            // only when present, so one can be updated without the other.
                            String clickAndTypeValue = this.readAttribute(WordAttribute.STYLE_ID);
                            if(clickAndTypeValue != null) {
                                docPr.setClickAndTypeStyleId(clickAndTypeValue);
                            }

                            clickAndTypeValue = this.readAttribute(WordAttribute.VAL);
                            if(clickAndTypeValue != null) {
                                docPr.setClickAndTypeStyle(clickAndTypeValue);
                            }

                            this.skipToEndTag();
                        } else if(WordTag.DEFAULT_TABLE_STYLE.matches(namespace, name)) {
                            String tableStyleValue = this.readAttribute(WordAttribute.STYLE_ID);
                            if(tableStyleValue != null) {
                                docPr.setDefaultTableStyleId(tableStyleValue);
                            }

                            tableStyleValue = this.readAttribute(WordAttribute.VAL);
                            if(tableStyleValue != null) {
                                docPr.setDefaultTableStyle(tableStyleValue);
                            }

                            this.skipToEndTag();
                        } else if(WordTag.EVEN_AND_ODD_HEADERS.matches(namespace, name)) {
                            // Presence alone turns this on. Any val attribute is ignored, so an
                            // explicit false still stores true.
                            docPr.setEvenAndOddHeaders(true);
                            this.skipToEndTag();
                        } else if(WordTag.BOOK_FOLD_REV_PRINTING.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setBookFoldRevPrinting(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.BOOK_FOLD_PRINTING.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setBookFoldPrinting(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.BOOK_FOLD_PRINTING_SHEETS.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 0);
                            docPr.setBookFoldPrintingSheets(index);
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_HORIZONTAL_SPACING.matches(namespace, name)) {
                            // Both grid spacings store 180 without a val attribute, and both
                            // display-every counts below store 1.
                            index = this.getIntAttribute(WordAttribute.VAL, 180);
                            docPr.setDrawingGridHorizontalSpacing(index);
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_VERTICAL_SPACING.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 180);
                            docPr.setDrawingGridVerticalSpacing(index);
                            this.skipToEndTag();
                        } else if(WordTag.DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 1);
                            docPr.setDisplayHorizontalDrawingGridEvery(index);
                            this.skipToEndTag();
                        } else if(WordTag.DISPLAY_VERTICAL_DRAWING_GRID_EVERY.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 1);
                            docPr.setDisplayVerticalDrawingGridEvery(index);
                            this.skipToEndTag();
                        } else if(WordTag.DO_NOT_USE_MARGINS_FOR_DRAWING_GRID_ORIGIN.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setDoNotUseMarginsForDrawingGridOrigin(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_HORIZONTAL_ORIGIN.matches(namespace, name)) {
                            // The horizontal origin stores 1701 and the vertical origin 1985 when
                            // val is absent.
                            index = this.getIntAttribute(WordAttribute.VAL, 1701);
                            docPr.setDrawingGridHorizontalOrigin(index);
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_VERTICAL_ORIGIN.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 1985);
                            docPr.setDrawingGridVerticalOrigin(index);
                            this.skipToEndTag();
                        } else if(WordTag.DO_NOT_SHADE_FORM_DATA.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setDoNotShadeFormData(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.PUNCTUATION_KERNING.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setPunctuationKerning(enabled.booleanValue());
                            this.skipToEndTag();
                        } else {
                            String text;
                            if(WordTag.CHARACTER_SPACING_CONTROL.matches(namespace, name)) {
                                text = this.readAttribute(WordAttribute.VAL);

                                // The stored value is the index into CHARACTER_SPACING_CONTROLS.
                                // An unmatched value leaves the previous setting.
                                for(index = 0; index < com.tf.write.constant.DocPrConstants.CHARACTER_SPACING_CONTROLS.length; ++index) {
                                    if(text.equals(com.tf.write.constant.DocPrConstants.CHARACTER_SPACING_CONTROLS[index])) {
                                        docPr.setCharacterSpacingControl(index);
                                        break;
                                    }
                                }

                                this.skipToEndTag();
                            } else if(WordTag.PRINT_TWO_ON_ONE.matches(namespace, name)) {
                                enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                docPr.setPrintTwoOnOne(enabled.booleanValue());
                                this.skipToEndTag();
                            } else if(WordTag.STRICT_FIRST_AND_LAST_CHARS.matches(namespace, name)) {
                                enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                docPr.setStrictFirstAndLastChars(enabled.booleanValue());
                                this.skipToEndTag();
                            } else {
                                String val;
                                if(WordTag.NO_LINE_BREAKS_AFTER.matches(namespace, name)) {
                                    // Both the language and the character list go into the
                                    // restriction as read, and either may be null. The before and
                                    // after restrictions differ only in their kind constant.
                                    text = this.readAttribute(WordAttribute.LANG);
                                    val = this.readAttribute(WordAttribute.VAL);
                                    com.tf.write.model.struct.LineBreakRestriction noBreakAfter = new com.tf.write.model.struct.LineBreakRestriction(com.tf.write.model.struct.LineBreakRestriction.NO_BREAK_AFTER, val, text);
                                    docPr.setNoLineBreaksAfter(noBreakAfter);
                                    this.skipToEndTag();
                                } else if(WordTag.NO_LINE_BREAKS_BEFORE.matches(namespace, name)) {
                                    text = this.readAttribute(WordAttribute.LANG);
                                    val = this.readAttribute(WordAttribute.VAL);
                                    com.tf.write.model.struct.LineBreakRestriction noBreakBefore = new com.tf.write.model.struct.LineBreakRestriction(com.tf.write.model.struct.LineBreakRestriction.NO_BREAK_BEFORE, val, text);
                                    docPr.setNoLineBreaksBefore(noBreakBefore);
                                    this.skipToEndTag();
                                } else if(WordTag.WEB_PAGE_ENCODING.matches(namespace, name)) {
                                    text = this.readAttribute(WordAttribute.VAL);
                                    docPr.setWebPageEncoding(text);
                                    this.skipToEndTag();
                                } else if(WordTag.OPTIMIZE_FOR_BROWSER.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setOptimizeForBrowser(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.RELY_ON_VML.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setRelyOnVML(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.ALLOW_PNG.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setAllowPNG(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_RELY_ON_CSS.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotRelyOnCSS(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_SAVE_AS_SINGLE_FILE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotSaveAsSingleFile(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_ORGANIZE_IN_FOLDER.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotOrganizeInFolder(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_USE_LONG_FILE_NAMES.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotUseLongFileNames(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.PIXELS_PER_INCH.matches(namespace, name)) {
                                    // The fallback pixels-per-inch value comes from DocPrConstants
                                    // rather than a literal.
                                    index = this.getIntAttribute(WordAttribute.VAL, com.tf.write.constant.DocPrConstants.DEFAULT_PIXELS_PER_INCH);
                                    docPr.setPixelsPerInch(index);
                                    this.skipToEndTag();
                                } else if(WordTag.TARGET_SCREEN_SIZE.matches(namespace, name)) {
                                    text = this.readAttribute(WordAttribute.VAL);
                                    docPr.setTargetScreenSize(text);
                                    this.skipToEndTag();
                                } else if(WordTag.SAVE_PREVIEW_PICTURE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setSavePreviewPicture(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.VALIDATE_AGAINST_SCHEMA.matches(namespace, name)) {
                                    // This toggle reads with true as the second argument, unlike
                                    // its neighbours.
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, true));
                                    docPr.setValidateAgainstSchema(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.SAVE_INVALID_XML.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setSaveInvalidXML(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.IGNORE_MIXED_CONTENT.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setIgnoreMixedContent(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.ALWAYS_SHOW_PLACEHOLDER_TEXT.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setAlwaysShowPlaceholderText(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_UNDERLINE_INVALID_XML.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotUnderlineInvalidXML(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.REMOVE_WORD_SCHEMA_ON_SAVE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setRemoveWordSchemaOnSave(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.USE_XSLT_WHEN_SAVING.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setUseXSLTWhenSaving(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.SAVE_THROUGH_XSLT.matches(namespace, name)) {
                                    // The xslt path and the solution id are set only when present,
                                    // each on its own.
                                    text = this.readAttribute(WordAttribute.XSLT);
                                    if(text != null) {
                                        docPr.setXslt(text);
                                    }

                                    text = this.readAttribute(WordAttribute.SOLUTION_ID);
                                    if(text != null) {
                                        docPr.setSolutionId(text);
                                    }

                                    this.skipToEndTag();
                                } else if(WordTag.SHOW_XML_TAGS.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setShowXMLTags(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.ALWAYS_MERGE_EMPTY_NAMESPACE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setAlwaysMergeEmptyNamespace(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.HDR_SHAPE_DEFAULTS.matches(namespace, name)) {
                                    // Only shapeDefaults children are read, through
                                    // readEmbeddedImage. Every other child of this element is
                                    // skipped whole.
                                    while(this.isWithinDepth(depth, WordTag.HDR_SHAPE_DEFAULTS)) {
                                        String childNamespace = this.parser.getNamespace();
                                        String childName = this.parser.getName();
                                        if(WordTag.SHAPE_DEFAULTS.matches(childNamespace, childName)) {
                                            this.readEmbeddedImage();
                                            this.skipToEndTag();
                                        } else {
                                            this.skipElement();
                                        }
                                    }

                                    this.skipToEndTag();
                                } else if(WordTag.FOOTNOTE_PR.matches(namespace, name)) {
                                    // The footnote and endnote properties are parsed by their own
                                    // loops, which return at the end of their element. The
                                    // following skipToEndTag moves past that element's end tag.
                                    FntDocProperties footnoteProperties = this.parseFntDocProperties();
                                    docPr.setFootnoteProperties(footnoteProperties);
                                    this.skipToEndTag();
                                } else if(WordTag.ENDNOTE_PR.matches(namespace, name)) {
                                    EdnDocProperties endnoteProperties = this.parseEdnDocProperties();
                                    docPr.setEndnoteProperties(endnoteProperties);
                                    this.skipToEndTag();
                                } else if(WordTag.COMPAT.matches(namespace, name)) {
                                    Compat compat = this.readCompat();
                                    docPr.setCompat(compat);
                                    this.skipToEndTag();
                                } else if(WordTag.DEFAULT_ON_SETTING.matches(namespace, name)) {
                                    // Like validateAgainstSchema, this toggle reads with true as
                                    // the second argument.
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, true));
                                    docPr.setDefaultOnSetting(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else {
                                    // Elements that no branch recognises are only logged, so they
                                    // leave DocPr untouched.
                                    this.logSkippedElement(namespace, name);
                                }
                            }
                        }
                    }
                }
            }

            // The DocPr reaches the properties pool only after every child has been read. An
            // exception thrown while parsing any child leaves the pool's previous DocPr in place.
            this.document.getPropertiesPool().setDocPr(docPr);
            // Moves the parser past the docPr end tag before returning to the caller.
            this.skipToEndTag();
            return;
        }

    }

    /**
     * Expects the parser on a footnotePr start tag and returns a new FntDocProperties built from
     * its children. Unrecognised children are skipped whole.
     */
    private FntDocProperties parseFntDocProperties() throws IOException, XmlPullParserException {
        // The depth captured here limits the loop to children of footnotePr.
        int depth = this.parser.getDepth();
        FntDocProperties properties = new FntDocProperties();

        while(this.isWithinDepth(depth, WordTag.FOOTNOTE_PR)) {
            String namespace = this.parser.getNamespace();
            String name = this.parser.getName();
            String value;
            int index;
            if(WordTag.FOOTNOTE.matches(namespace, name)) {
                com.tf.write.model.struct.SpecialNote note = new com.tf.write.model.struct.SpecialNote();
                // The note type is looked up only when the attribute exists. An unmatched type
                // leaves the new note's default type.
                if(this.hasAttribute(WordAttribute.TYPE)) {
                    value = this.readAttribute(WordAttribute.TYPE);

                    for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_TYPES.length; ++index) {
                        if(value.equals(com.tf.write.constant.ListConstants.NOTE_TYPES[index])) {
                            note.setType(index);
                            break;
                        }
                    }
                }

                // suppressRef can only turn the flag on. A false or absent attribute leaves the
                // note's default.
                boolean suppressRef = this.readBoolean(WordAttribute.SUPPRESS_REF, false);
                if(suppressRef) {
                    note.setSuppressRef(true);
                }

                // Each footnote child replaces the special note set before it, so with duplicates
                // the last one wins.
                properties.setSpecialNote(note);
                this.skipToEndTag();
            } else if(WordTag.POS.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                // The position is the index into NOTE_POSITIONS. An unmatched value leaves the
                // position unchanged.
                for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_POSITIONS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NOTE_POSITIONS[index])) {
                        properties.setPosition(index);
                        break;
                    }
                }

                this.skipToEndTag();
            } else if(WordTag.NUM_FMT.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.WidthConstants.NUMBER_FORMATS.length; ++index) {
                    if(value.equals(com.tf.write.constant.WidthConstants.NUMBER_FORMATS[index])) {
                        properties.setNumberFormat(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else if(WordTag.NUM_START.matches(namespace, name)) {
                index = this.readIntAttribute(WordAttribute.VAL);
                properties.setNumberStart(index);
            } else if(WordTag.NUM_RESTART.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.ListConstants.NUMBER_RESTARTS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NUMBER_RESTARTS[index])) {
                        properties.setNumberRestart(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else {
                this.skipElement();
            }
        }

        return properties;
    }

    /**
     * Mirrors parseFntDocProperties for an endnotePr element, with endnote children and an
     * EdnDocProperties result.
     */
    private EdnDocProperties parseEdnDocProperties() throws IOException, XmlPullParserException {
        // The depth captured here limits the loop to children of endnotePr.
        int depth = this.parser.getDepth();
        EdnDocProperties properties = new EdnDocProperties();

        while(this.isWithinDepth(depth, WordTag.ENDNOTE_PR)) {
            String namespace = this.parser.getNamespace();
            String name = this.parser.getName();
            String value;
            int index;
            if(WordTag.ENDNOTE.matches(namespace, name)) {
                com.tf.write.model.struct.SpecialNote note = new com.tf.write.model.struct.SpecialNote();
                // The note type is looked up only when the attribute exists. An unmatched type
                // leaves the new note's default type.
                if(this.hasAttribute(WordAttribute.TYPE)) {
                    value = this.readAttribute(WordAttribute.TYPE);

                    for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_TYPES.length; ++index) {
                        if(value.equals(com.tf.write.constant.ListConstants.NOTE_TYPES[index])) {
                            note.setType(index);
                            break;
                        }
                    }
                }

                // suppressRef can only turn the flag on. A false or absent attribute leaves the
                // note's default.
                boolean suppressRef = this.readBoolean(WordAttribute.SUPPRESS_REF, false);
                if(suppressRef) {
                    note.setSuppressRef(true);
                }

                // Each endnote child replaces the special note set before it, so with duplicates
                // the last one wins.
                properties.setSpecialNote(note);
                this.skipToEndTag();
            } else if(WordTag.POS.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                // The position is the index into NOTE_POSITIONS. An unmatched value leaves the
                // position unchanged.
                for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_POSITIONS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NOTE_POSITIONS[index])) {
                        properties.setPosition(index);
                        break;
                    }
                }

                this.skipToEndTag();
            } else if(WordTag.NUM_FMT.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.WidthConstants.NUMBER_FORMATS.length; ++index) {
                    if(value.equals(com.tf.write.constant.WidthConstants.NUMBER_FORMATS[index])) {
                        properties.setNumberFormat(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else if(WordTag.NUM_START.matches(namespace, name)) {
                index = this.readIntAttribute(WordAttribute.VAL);
                properties.setNumberStart(index);
            } else if(WordTag.NUM_RESTART.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.ListConstants.NUMBER_RESTARTS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NUMBER_RESTARTS[index])) {
                        properties.setNumberRestart(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else {
                this.skipElement();
            }
        }

        return properties;
    }

    // Returns the index mapped to the key; allocates a new one when asked to, else -1.
    protected int resolveIndex(int mapKind, String key, boolean create) {
        // The map is chosen by mapKind, so the same key can hold different indexes in different
        // maps.
        HashMap map = this.selectMap(mapKind);
        int index;
        // A key already in the map always returns its first index, even when create is true, so a
        // repeated key never allocates twice.
        if(map.containsKey(key)) {
            index = ((Integer)map.get(key)).intValue();
        } else if(create) {
            // The new index comes from the properties pool, not from this map's size, and is
            // recorded so later lookups of the same key return it.
            index = this.document.getPropertiesPool().nextIndex();
            map.put(key, Integer.valueOf(index));
        } else {
            // -1 means the key is unknown and nothing was allocated. Callers must check for it
            // before using the result as an index.
            index = -1;
        }

        return index;
    }

    /**
     * The key must already be in bookmarkMap. An unknown key makes get return null, and unboxing
     * it throws NullPointerException.
     */
    public int getIndex(String key) {
        return ((Integer)this.bookmarkMap.get(key)).intValue();
    }

    /**
     * Returns the shape unchanged and does not use the container. Being protected, it can be
     * overridden by a subclass.
     */
    protected Shape adjustProperties(Shape shape, DrawingContainer container) {
        return shape;
    }
}
