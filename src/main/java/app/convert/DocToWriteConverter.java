/*
 * Converts the paragraph and run data held by a WordDoc into write-model elements. The two entry
 * points are convertParagraph and convertSectionRange. Each one fills a ParagraphProperties from
 * the document's current PAP, covering style, flags, tabs, spacing, indents, frames, list
 * numbering and formatting revisions. convertParagraph also walks the paragraph's text runs,
 * splits them at annotation positions and wraps revised text in insertion or deletion runs, which
 * it tracks on a stack of ListRef entries through processCharacterRuns. Both entry points then
 * append a paragraph-mark run. State is shared through the WordDoc: setRunProperties loads the
 * current PAP and CHP, and the document also holds an annotation id counter and a list of pending
 * extra runs. Property objects go into the model's properties pool and are referenced by the ids
 * it returns.
 */
package app.convert;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.constant.TextConstants;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.AnnotationInfo;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.FieldState;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.JustificationInfo;
import com.tf.write.filter.doc.structure.LineSpacing;
import com.tf.write.filter.doc.structure.NumberRevision;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.RevisionMark;
import com.tf.write.filter.doc.structure.ShadingDescriptor;
import com.tf.write.filter.doc.structure.StyleDefinition;
import com.tf.write.filter.xmlmodel.wordml.ValueNode;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.CommentRange;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Run;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * Converts Word binary paragraph and run data into the write model.
 */
public final class DocToWriteConverter {

    
    /**
     * Holds only static methods, so no instances are created.
     */
    private DocToWriteConverter() { }

    /**
     * Scales a value by 200/100 in integer arithmetic, so 15 becomes 30 and -7 becomes -14. The
     * character-unit fields (beforeLines, afterLines, rightChar, leftChar, firstLineChar) all pass
     * through it before being stored.
     */
    private static int doubleMeasure(int value) {
        return value * 200 / 100;
    }

    /**
     * Compares a revision mark with the revision run on top of the stack.
     * Returns 1 when no revision run is open, 4 when the open run already carries
     * this mark and 5 when the open run has to be closed first.
     */
    private static int classifyNumbering(RevisionMark mark, int markerCP, ListRef ref) {
        int act = 5;
        if (ref.getStructure() == null) {
            act = 1;
        } else {
            // Callers pass 6 for an insertion mark and 7 for a deletion mark, the same codes that
            // startInsertion and startDeletion give the ListRef they push. A match therefore needs
            // both the same run kind and a matching mark.
            if ((markerCP == ref.getIndex()) && mark.matches(ref.getStructure())) {
                act = 4;
            } else {
                act = 5;
            }
        }
        return act;
    }

    /**
     * Same check for a run that is both inserted and deleted:
     * 1 opens both revision runs, 2 opens only the deletion run,
     * 4 keeps the stack and 5 closes the open run first.
     */
    private static int resolveListKind(RevisionMark startMark, RevisionMark endMark, ListRef ref) {
        int act = 4;

        if (ref.getStructure() == null) {
            act = 1;
        } else {
            // The end mark is checked as a deletion (7) and the start mark as an insertion (6),
            // both against the same top entry.
            int  action2 = classifyNumbering(endMark, 7, ref);
            int  action1 = classifyNumbering(startMark, 6, ref);
            if ((action1 == 4) && (action2 == 4)) {
                act = 4;
            } else if (action1 == 4) {
                // For example, when the top entry is an insertion run opened for this start mark,
                // action1 is 4, so only a deletion run has to be added above it.
                act = 2;
            } else {
                act = 5;
            }
        }
        return act;
    }

    /**
     * Finds where the character run beginning at start ends. The character bound comes from the
     * start position, and the result is limited by maxRange. convertBodyRange calls this both to
     * get its first range and to advance after each range.
     */
    private static CpRange getTextOfRange(WordDoc doc, CpRange start, CpRange maxRange) {
        int charBound = doc.getCharBound(start.getPosition());
        return doc.getTextOfOffset_Run(start.getPieceIndex(), charBound, maxRange);
    }

    /**
     * Attaches the runs the document has queued as extra runs to parentElement, each with marker
     * text, and closes whatever range each run refers to. The list is cleared at the end so a
     * later paragraph does not attach the same runs again.
     */
    private static void flushExtraAmlRuns(WordDoc doc, ModelElement parentElement) {
        ArrayList<Run> amlRunList = doc.getExtraAmlRunList();
        if ( amlRunList.size() > 0 ) {
            HashMap<Integer, Integer> bookMarkIdMap = doc.getBookMarkMap();
            BaseWriteModel tfm = parentElement.getModel();
            for ( Run amlRun : amlRunList ) {
                // The parent is set before writeText so the marker text is written into this
                // element.
                amlRun.setParent((CompositeElement)parentElement);
                RunPropertyWriter.writeText(parentElement, amlRun, TextConstants.MARKER);
                RunProperties rprops = tfm.getPropertiesPool().getRunProperties(amlRun.getPropertiesId());
                Integer emphasisMark = rprops.getEmphasisMark();
                // The emphasis-mark value is used as a key into the bookmark map. -1 means the run
                // carries no such key, and the scaling value is tried instead.
                if (emphasisMark.intValue() != -1) {
                    boolean bookmarkedObject = bookMarkIdMap.get(emphasisMark) != null;
                    
                    if (bookmarkedObject) {
                        Integer sectionId = bookMarkIdMap.get(emphasisMark);
                        // The mapped value indexes the segment cache, and that segment's end is
                        // moved to the document's current last index. This closes the segment at
                        // the point where the marker was just written.
                        tfm.getSegmentCache().get(sectionId.intValue()).setEnd(parentElement.getDocument().getLastIndex());
                    } else {
                        // When the key is not in the bookmark map, the run's annotation flag is
                        // cleared instead.
                        tfm.setAnnotationFlag(amlRun, false);
                    }
                    
                } else if (rprops.getScaling() != -1) {
                    // Here the scaling value is used as a story index, and that story is treated
                    // as a CommentRange whose end is set to the current last index.
                    CommentRange commentRange = (CommentRange)tfm.getStory(rprops.getScaling());
                    commentRange.setEnd(amlRun.getDocument().getLastIndex());
                } else {
                    CategoryLog.e(LogCategory.WRITE, "Sect에 이상한 Run이 들어온다!");
                }
            }
            amlRunList.clear();
        }
    }

    /**
     * Builds one body paragraph. The steps run in order: properties from the current PAP, pending
     * extra runs, the run text, character properties, the pooled paragraph id, list and annotation
     * registration, and finally the paragraph-mark run.
     */
    public static void convertParagraph(WordDoc doc, BaseWriteModel tfm, FieldState paragraph, int type,
            CompositeElement element, CpRange start, CpRange maxRange) {
        ParagraphProperties props = new ParagraphProperties();
        if (doc.getPAP() != null) {
            // List formatting is requested here, unlike applyParagraphProperties. When the
            // document has no PAP, props stays empty, but the rest of the method still runs.
            applyParagraphAttributes(doc, tfm, doc.getPAP(), props, true, false);
        }
        // Pending extra runs are flushed before the body so their markers come ahead of the
        // paragraph text.
        flushExtraAmlRuns(doc, element);
        convertBodyRange(doc, tfm, paragraph, type, element, start, maxRange);

        // This runs after convertBodyRange, so it reads whatever CHP the document holds after the
        // last setRunProperties call in the body loop. The resulting run properties become the
        // paragraph's run properties index, used by the paragraph-mark run below.
        applyCharacterProperties(doc, tfm, props);
        element.setPropertiesId(tfm.getPropertiesPool().addParagraphProperties(props));

        // The effective list properties may come from the paragraph's style through the pool, not
        // only from props. A list id of 0 or below is not registered.
        ListProperties listProps = ParagraphPropertyResolver.getEffectiveListProperties(props, tfm.getPropertiesPool());
        if (listProps != null && listProps.getListId() > 0) {
            tfm.getUndoManager().addListParagraph(element, listProps);
        }

        if (props != null && props.getAnnotation() != null) {
            // Called only when applyAnnotationFormatting attached a formatting revision to props.
            tfm.getAnnotationManager().applyNodeAnnotations(element, false);
        }
        Run paragraphRun = element.getDocument().createElement(DocumentConstants.RUN, element);
        RunPropertyWriter.writeText(element, paragraphRun, TextConstants.PARAGRAPH_MARK);
        // The paragraph-mark run takes the run properties id that applyCharacterProperties stored.
        // If the CHP was empty, that id is whatever props holds by default.
        paragraphRun.setPropertiesId(props.getRunPropertiesId());
        RunPropertyWriter.setRunMode(paragraphRun, 5);
    }
    
    /**
     * Public entry that copies PAP attributes without list formatting and without revision
     * handling.
     */
    public static void applyParagraphProperties(WordDoc doc, BaseWriteModel tfm, PAP paragraphProperties,
            ParagraphProperties properties) {
        applyParagraphAttributes(doc, tfm, paragraphProperties, properties, false, false);
    }

    /**
     * Copies every attribute the PAP defines into properties. A null field leaves the matching
     * property unset, so it can still come from the style. Flag fields become true only when their
     * value is exactly 1, so 0 and any other value give false.
     */
    private static void applyParagraphAttributes(WordDoc doc, BaseWriteModel tfm,
            PAP paragraphProperties, ParagraphProperties properties,
            boolean useListFormatting, boolean isRevision) {
        // The style is applied only when the WordDoc style exists, is defined and has an XML name,
        // when the name maps to a model style id other than -1, and when that pooled style has
        // type 0.
        Integer istd = paragraphProperties.getIstd();
        if (istd != null) {
            StyleDefinition std = doc.getStyles().getStyle(istd.intValue());
            if (std != null && std.isDefined()) {
                String stdName = std.getXmlName();
                if (stdName != null) {
                    int changeSTDIdToWriteModelStyleId = doc
                            .changeSTDIdToWriteModelStyleId(stdName, std.getStyleId(), tfm);
                    if (changeSTDIdToWriteModelStyleId != -1) {
                        Style tfstyle = tfm.getPropertiesPool().getStyle(changeSTDIdToWriteModelStyleId);
                        if (tfstyle != null && tfstyle.getType() == 0) {
                            properties.setStyleId(changeSTDIdToWriteModelStyleId);
                        }
                    }
                }
            }
        }

        Integer fKinsoku = paragraphProperties.getFKinsoku();
        if (fKinsoku != null) {
            properties.setKinsoku(fKinsoku.intValue() == 1);
        }
        Integer fWordWrap = paragraphProperties.getFWordWrap();
        if (fWordWrap != null) {
            properties.setWordWrap(fWordWrap.intValue() == 1);
        }
        Integer fOverflowPunct = paragraphProperties.getFOverflowPunct();
        if (fOverflowPunct != null) {
            properties.setOverflowPunct(fOverflowPunct.intValue() == 1);
        }
        Integer fTopLinePunct = paragraphProperties.getFTopLinePunct();
        if (fTopLinePunct != null) {
            properties.setTopLinePunct(fTopLinePunct.intValue() == 1);
        }
        Integer fAutoSpaceDE = paragraphProperties.getFAutoSpaceDE();
        if (fAutoSpaceDE != null) {
            properties.setAutoSpaceDE(fAutoSpaceDE.intValue() == 1);
        }
        Integer fAutoSpaceDN = paragraphProperties.getFAutoSpaceDN();
        if (fAutoSpaceDN != null) {
            properties.setAutoSpaceDN(fAutoSpaceDN.intValue() == 1);
        }
        Integer fKeepFollow = paragraphProperties.getFKeepFollow();
        if (fKeepFollow != null) {
            properties.setKeepNext(fKeepFollow.intValue() == 1);
        }
        Integer fKeep = paragraphProperties.getFKeep();
        if (fKeep != null) {
            properties.setKeepLines(fKeep.intValue() == 1);
        }
        Integer pageBreak = paragraphProperties.getFPageBreakBefore();
        if (pageBreak != null) {
            properties.setPageBreakBefore(pageBreak.intValue() == 1);
        }
        Integer level = paragraphProperties.getLvl();
        if (level != null) {
            // PAP.checkRange limits the raw level before it is stored. The same getLvl value is
            // read again below for the outline level.
            properties.setLevel(PAP.checkRange(level.intValue()));
        }
        TabList tablist = null;
        // first tabs to delete.
        Integer itbdDelMac = paragraphProperties.getItbdDelMac();
        // Tabs to clear are added first, each as an alignment-6 entry. Its position is set only
        // when the stored value is -1 or higher, which skips the -1 sentinel check above zero only
        // in the sense that any value from -1 up is kept.
        if (itbdDelMac != null) {
            int tabCount = itbdDelMac.intValue();
            if (tabCount > 0) {
                if (tablist == null) {
                    tablist = new TabList();
                }
                int[] tbdDelArray = paragraphProperties.getRgdxaDel();
                // The count is clamped to the array length. For example, itbdDelMac 4 with a
                // 3-entry array adds 3 entries, and a null array adds none.
                if (tbdDelArray == null) {
                    tabCount = 0;
                } else if (tabCount > tbdDelArray.length) {
                    tabCount = tbdDelArray.length;
                }
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = new Tab();
                    tab.setAlignment(6);
                    if (tbdDelArray[i] > -1) {
                        tab.setPosition(tbdDelArray[i]);
                    }
                    tablist.addTab(tab);
                }
            }
        }
        Integer itbdAddMac = paragraphProperties.getItbdAddMac();
        if (itbdAddMac != null) {
            int tabCount = itbdAddMac.intValue();
            if (tabCount > 0) {
                if (tablist == null) {
                    tablist = new TabList();
                }
                // Added tabs need both the justification list and the position array. The count is
                // the smallest of the three values, so itbdAddMac 5 with 3 justification entries
                // and 4 positions gives 3 tabs.
                List rftbd = paragraphProperties.getRftbd();
                int[] rgdxAdd = paragraphProperties.getRgdxaAdd();
                if (rftbd == null || rgdxAdd == null) {
                    tabCount = 0;
                } else {
                    tabCount = Math.min(tabCount, Math.min(rftbd.size(), rgdxAdd.length));
                }
                for (int i = 0; i < tabCount; i++) {
                    JustificationInfo info = (JustificationInfo) rftbd.get(i);
                    byte justification = info.getJustification();
                    byte leader = info.getTabLeader();
                    Tab tab = new Tab();
                    // The justification byte is stored directly as the tab alignment.
                    tab.setAlignment(justification);
                    // the leader is ignored for alignment 6
                    if (leader != -1 && justification != 6) {
                        tab.setLeader(leader);
                    }
                    if (rgdxAdd[i] > -1) {
                        tab.setPosition(rgdxAdd[i]);
                    }
                    tablist.addTab(tab);
                }
            }
        }
        // The tab list is attached only when it ended up with tabs or clear entries, so properties
        // never receive an empty list.
        if (tablist != null && (tablist.getTabCount() > 0 || tablist.getClearTabCount() > 0)) {
            properties.setTabs(tablist);
        }

        Integer fWidowControl = paragraphProperties.getFWidowControl();
        if (fWidowControl != null) {
            properties.setWidowControl(fWidowControl.intValue() == 1);
        }
        Integer fNoLnn = paragraphProperties.getFNoLnn();
        if (fNoLnn != null) {
            properties.setSuppressLineNumbers(fNoLnn.intValue() == 1);
        }
        Integer fNoAutoHyph = paragraphProperties.getFNoAutoHyph();
        if (fNoAutoHyph != null) {
            properties.setSuppressAutoHyphens(fNoAutoHyph.intValue() == 1);
        }
        // Line-based spacing takes priority: when beforeLines is present, dyaBefore is ignored and
        // the value is doubled, so 50 gives 100.
        Integer beforeLines = paragraphProperties.getBeforeLines();
        if (beforeLines != null) {
                properties.setSpaceBefore(doubleMeasure(beforeLines.intValue()));
        } else {
            Long dyaBefore = paragraphProperties.getDyaBefore();
            if (dyaBefore != null) {
                properties.setSpaceBefore(dyaBefore.intValue());
            }
        }
        Integer fBeforeAutospacing = paragraphProperties.getBeforeAutospacing();
        if (fBeforeAutospacing != null) {
            properties.setBeforeAutospacing(fBeforeAutospacing.intValue() == 1);
        }
        Integer afterLines = paragraphProperties.getAfterLines();
        // As with space before, afterLines wins over dyaAfter. However, it is stored through
        // setSpaceAfterLines, while the dyaAfter fallback goes through setSpaceAfter.
        if (afterLines != null) {
                properties.setSpaceAfterLines(doubleMeasure(afterLines.intValue()));
        } else {
            Long dyaAfter = paragraphProperties.getDyaAfter();
            if (dyaAfter != null) {
                properties.setSpaceAfter(dyaAfter.intValue());
            }
        }
        Integer fAfterAutospacing = paragraphProperties.getAfterAutospacing();
        if (fAfterAutospacing != null) {
            properties.setAfterAutospacing(fAfterAutospacing.intValue() == 1);
        }
        LineSpacing lspd = paragraphProperties.getLspd();
        if (lspd != null) {
            int dyaLine = lspd.getDyaLine();
            // Auto spacing keeps the raw value with rule 0. Otherwise, a negative value is stored
            // as its magnitude with rule 2, so -360 becomes 360 with rule 2, and a value of 0 or
            // above keeps rule 1.
            if (lspd.isAuto()) {
                properties.setLineSpacing(dyaLine);
                properties.setLineRule(0);
            } else {
                if (dyaLine < 0) {
                    properties.setLineSpacing(-dyaLine);
                    properties.setLineRule(2);
                } else if (dyaLine >= 0) {
                    properties.setLineSpacing(dyaLine);
                    properties.setLineRule(1);
                }
            }
        }
        Integer fContextualSpacing = paragraphProperties.getFContextualSpacing();
        if (fContextualSpacing != null) {
            properties.setContextualSpacing(fContextualSpacing.intValue() == 1);
        }
        Integer fAdjustRight = paragraphProperties.getFAdjustRight();
        if (fAdjustRight != null) {
            properties.setAdjustRight(fAdjustRight.intValue() == 1);
        }
        Integer fUsePgsuSettings = paragraphProperties.getFUsePgsuSettings();
        if (fUsePgsuSettings != null) {
            properties.setUsePgsuSettings(fUsePgsuSettings.intValue() == 1);
        }
        Integer fSuppressOverlap = paragraphProperties.getFSuppressOverlap();
        if (fSuppressOverlap != null) {
            properties.setSuppressOverlap(fSuppressOverlap.intValue() == 1);
        }
        Integer jcVal = paragraphProperties.getJc();
        if (jcVal != null) {
            properties.setJustification(PAP.mapJustification(jcVal.intValue()));
        }
        Integer textDirection = paragraphProperties.getTextDirection();
        if (textDirection != null) {
            properties.setTextDirection(PAP.mapTextDirection(textDirection.intValue()));
        }
        Integer ilvl = paragraphProperties.getLvl();
        if (ilvl != null) {
            int lvl = ilvl.intValue();
            // Only levels 0 through 8 become an outline level, and any other value leaves it
            // unset.
            if (lvl >= 0 && lvl < 9) {
                properties.setOutlineLevel(lvl);
            }
        }
        Integer fBiDi = paragraphProperties.getFBiDi();
        if (fBiDi != null) {
            properties.setBidi(fBiDi.intValue() == 1);
        }
        
       
        // Frame properties are built only when the PAP reports frame data, and
        // applyFrameProperties also skips default frames.
        if(paragraphProperties.hasFrameProps()) {
            applyFrameProperties(paragraphProperties, properties);
        }
        
        ShadingDescriptor shd = paragraphProperties.getShd();
        if (shd != null) {
            BorderApplier.applyParagraph(shd, properties);
        }

        // apply the special paragraph borders
        PropertyMapper.applyParagraphBorders(properties, paragraphProperties);

        // These three calls run after all the direct attributes. applyAnnotationFormatting goes
        // last because it converts the revision's own PAP through this same method.
        applyListNumbering(doc, tfm, paragraphProperties, useListFormatting,
                isRevision, properties);
        applyParagraphSpacing(paragraphProperties, properties);
        applyAnnotationFormatting(doc, tfm, paragraphProperties, (Properties) properties);
    }
    
    /**
     * Records a paragraph formatting revision as a Word.Formatting annotation. It acts only when
     * the PAP has a revision PAP and a revision mark, and when the revision is not flagged to be
     * skipped.
     */
    private static void applyAnnotationFormatting(WordDoc doc, BaseWriteModel tfm, PAP paragraphProperties, Properties properties){
        if ((paragraphProperties.getPropsRM() != null && (paragraphProperties.hasRMark()) && (!paragraphProperties.isSkipPropRM()))) {
            PAP pPropsRM = paragraphProperties.getPropsRM();
            AnnotationProperties annoProps = new AnnotationProperties();
            FlagUtil.fillAnnotation(doc, paragraphProperties.getPropRMark(), annoProps, tfm.getAnnotationManager());
            annoProps.setType("Word.Formatting");
            ParagraphProperties insertedProperties = new ParagraphProperties();
            // Recursing with isRevision true converts the earlier formatting without creating
            // numbering annotations for it. The recursion goes deeper only if pPropsRM has a
            // revision of its own.
            applyParagraphAttributes(doc, tfm, pPropsRM, insertedProperties, false, true);
  
            // An empty result is swapped for a fresh ParagraphProperties, so the annotation always
            // carries a paragraph properties object.
            if(!insertedProperties.isEmpty()){
                annoProps.setParagraphProperties(insertedProperties);
            }else{
                annoProps.setParagraphProperties(new ParagraphProperties());
            }
            // Only ParagraphProperties can hold the annotation. For other Properties types the
            // built annotation is dropped.
            if(properties instanceof ParagraphProperties) {
                ((ParagraphProperties) properties).setAnnotation(annoProps);
                
            }
        }
    }
    
    /**
     * Converts the PAP list reference and any numbering revision. The useListFormatting flag is
     * accepted but not read in this method.
     */
    private static void applyListNumbering(WordDoc doc, BaseWriteModel tfm, PAP paragraphProperties, boolean useListFormatting, boolean isRevision, ParagraphProperties properties) {
        int ilvl = -1;
        int ilfo = -1;

        // Both values stay -1 unless the PAP reports list info, and two -1 values mean there is no
        // list and the method does nothing.
        if (paragraphProperties.hasListInfo()) {
            if (paragraphProperties.getIlvl() != null) {
                ilvl = paragraphProperties.getIlvl().intValue();
            }
            if (paragraphProperties.getIlfo() != null) {
                ilfo = paragraphProperties.getIlfo().intValue();
            }
        }
        
        boolean stop = !(ilfo != -1 || ilvl != -1); 
            
        if (!stop) {
            ListProperties listProperties = null;
            // A ListProperties is created up front only when a list id exists, with level 0 when
            // no level is given. A level without an id only leads to list properties if a
            // numbering annotation is added below.
            if (ilfo != -1) {
                listProperties = new ListProperties();
                listProperties.setListId(ilfo);
                if (ilvl != -1) {
                    listProperties.setLevel(ilvl);
                } else {
                    listProperties.setLevel(0);
                }
                properties.setListProperties(listProperties);
            }

            NumberRevision numberRevision = paragraphProperties.getNumrm();
            CommentProcessor cmtProcessor = new CommentProcessor(doc);

            // A revised numbering record takes priority over the numbering-inserted flag. Both
            // branches are skipped while converting a revision PAP.
            if (!isRevision && numberRevision != null && numberRevision.isRevised()) {
                if (listProperties == null) {
                    listProperties = new ListProperties();
                    properties.setListProperties(listProperties);
                }

                AnnotationProperties annotaionProperties = new AnnotationProperties();
                // The annotation id is the document counter's current value, and the counter is
                // then advanced, so each numbering annotation gets the next id.
                String afID = Integer.toString(doc.get_atnId());
                doc.inceaseAtnId();
                if (afID != null) {
                    cmtProcessor.setCommentReference(doc, annotaionProperties, afID, -1, tfm.getAnnotationManager());
                }

                // The author comes from the document's string table at the revision's author
                // index.
                String userName = doc.getSttbfs().getString(numberRevision.getAuthorIndex());
                if (userName != null) {
                    annotaionProperties.setAuthor(userName);
                } else {
                    // A missing author name is stored as a tab character, and a missing date falls
                    // back to AnnotationManager.currentDateString().
                    annotaionProperties.setAuthor("\t");
                }
                
                // The date is the value of the revision's date node. When there is no node or
                // value, the current date is used.
                ValueNode numberMRNode = numberRevision.getDateTime().getNode();
                String date = null;
                
                if (numberMRNode != null) {
                	date = numberMRNode.getValue();
                }
                
                if (date != null) {
                    annotaionProperties.setDate(date);
                } else {
                    annotaionProperties.setDate(AnnotationManager.currentDateString());
                }
                
                annotaionProperties.setType("Word.Numbering");
                listProperties.setAnnotation(annotaionProperties);

            } else if (!isRevision && paragraphProperties.getFNumRMins() != null && paragraphProperties.getFNumRMins().intValue() == 1) {
                if ((numberRevision == null) || (numberRevision != null && !numberRevision.isRevised())) {
                    if (listProperties == null) {
                        listProperties = new ListProperties();
                        properties.setListProperties(listProperties);
                    }
                    AnnotationProperties annotaionProperties = new AnnotationProperties();
                    String afID = Integer.toString(doc.get_atnId());
                    doc.inceaseAtnId();
                    if (afID != null) {
                        cmtProcessor.setCommentReference(doc, annotaionProperties, afID, -1, tfm.getAnnotationManager());
                    }

                    if (numberRevision == null) {
                        // without a numbering revision the first author entry is used
                        String userName = doc.getSttbfs().getString(0);
                        if (userName != null) {
                            annotaionProperties.setAuthor(userName);
                        } else {
                            annotaionProperties.setAuthor("\t");
                        }

                    } else {

                        String userName = doc.getSttbfs().getString(numberRevision.getAuthorIndex());
                        if (userName != null) {
                            annotaionProperties.setAuthor(userName);
                        } else {
                            annotaionProperties.setAuthor("\t");
                        }
                        
                        ValueNode numberMRNode = numberRevision.getDateTime().getNode();
                        String date = null;
                        if (numberMRNode != null) {
                        	date = numberMRNode.getValue();
                        }
                        
                        if (date != null) {
                            annotaionProperties.setDate(date);
                        } else {
                            annotaionProperties.setDate(AnnotationManager.currentDateString());
                        }
                    }
                    annotaionProperties.setType("Word.Insertion");
                    listProperties.setAnnotation(annotaionProperties);
                }
            }
            // Setting the list properties again makes sure the annotated ListProperties, including
            // one created in a branch above, ends up on properties whenever it is not empty.
            if (listProperties != null && !listProperties.isEmpty()) {
                properties.setListProperties(listProperties);
            }
        }
    }
    
    /**
     * Turns the document's current CHP into the paragraph's run properties. Before that, it sets
     * the skip flag back to false for one revision mark: insertion when present, otherwise
     * deletion. This undoes the true value that processCharacterRuns may have set during the body.
     */
    private static void applyCharacterProperties(WordDoc doc, BaseWriteModel tfm,
            ParagraphProperties properties) {
        CharacterProperties chp = doc.getCHP();

        if (chp.isRMarkInserted()) {
            setCharacterRevision(chp, false);
        } else if (chp.isRMarkDeleted()) {
            clearCharacterRevision(chp, false);
        }

        // An empty CHP adds nothing to the pool, so the paragraph keeps its default run properties
        // index.
        if (!chp.isEmpty()) {
            RunProperties rp = new RunProperties();
            RunPropertyWriter.applyCharacterProperties(doc, null, null, chp, rp, tfm);
            properties.setRunPropertiesIndex(tfm.getPropertiesPool().addRunProperties(rp));
        }
    }

    /**
     * Writes the text between textStart and textEnd as one run range, after arranging revision
     * runs on the stack for the current CHP. An empty range writes nothing.
     */
    private static void emitSeparatorRun(WordDoc document, BaseWriteModel tfm,
            DocTextRunWriter writer, Stack stack, CpRange textStart, CpRange textEnd,
            CpRange maxRange, boolean revisionAllowed) {
        if (textStart.getCp() != textEnd.getCp()) {
            char[] characters;
            // When the range ends at the first section CP or at the end of maxRange, its last
            // character is dropped, because the paragraph or section mark is written separately as
            // its own run.
            if (textEnd.getCp() == document.getSectDoc().getCp(0)) {
                characters = document.getCharArray_DeleteLastChar(textStart, textEnd);
            } else if (textEnd.getCp() == maxRange.getCp()) {
                characters = document.getCharArray_DeleteLastChar(textStart, textEnd);
            } else {
                characters = document.getCharArray(textStart, textEnd);
            }

            if (characters.length != 0) {
                if (DebugLog.DEBUG) {
                    System.out.println("sep_run Text : " + new String(characters));
                    System.out.println("0x" + Integer.toHexString(characters[0]));
                }

                // processCharacterRuns must run before the writer so the stack top is the revision
                // run that should receive these characters.
                CharacterProperties characterProperties = document.getCHP();
                processCharacterRuns(document, tfm, characterProperties, stack);
                writer.processCharacters(stack, characters, textStart, characterProperties,
                        revisionAllowed);
            } else {
                if (DebugLog.DEBUG) {
                    System.out.println("텍스트가 없다(섹션 마크, 파라엔드 마크?)....");
                }
            }
        }
    }

    /**
     * Builds FrameProperties from the PAP frame fields, unless the frame is the default, in which
     * case nothing is set. Each field is copied only when present.
     */
    private static void applyFrameProperties(PAP paragraphProperties, ParagraphProperties properties) {
        if (!paragraphProperties.isDefaultFrame()) {
        	FrameProperties frameProperties = new FrameProperties();
            // Drop-cap type and line count are read only when the PAP has drop-cap data.
            if (paragraphProperties.getDcs() != null) {
                Integer dcsType = paragraphProperties.getDcsType();
                if (dcsType != null) {
                    frameProperties.setDropCapType(dcsType.intValue());
                }
                Integer dcsLevel = paragraphProperties.getDcsLevel();
                if (dcsLevel != null) {
                    frameProperties.setDropCapLines(dcsLevel);
                }
            }

            if (paragraphProperties.getDxaWidth() != null) {
                Integer width = paragraphProperties.getDxaWidth().intValue();
                if (width != null) {
                    frameProperties.setWidth(width);
                }
            }

            if (paragraphProperties.getWHeightAbs() != null) {
                Integer absHeight = paragraphProperties.getWHeightAbs().intValue();
                if (absHeight != null) {
                    frameProperties.setHeight(absHeight);
                    frameProperties.setHeightRule(paragraphProperties.getWHeightAbsType());
                }
            }
            
            if (paragraphProperties.getDyaFromText() != null) {                
                Integer dyaFromText = paragraphProperties.getDyaFromText().intValue();
                if (dyaFromText != null) {
                    frameProperties.setVerticalSpace(dyaFromText);
                }
            }

            if (paragraphProperties.getDxaFromText() != null) {                
                Integer dxaFromText = paragraphProperties.getDxaFromText().intValue();
                if (dxaFromText != null) {
                    frameProperties.setHorizontalSpace(dxaFromText);
                }
            }

            if (paragraphProperties.getWr() != null) {                
            	Integer wrap = paragraphProperties.getFramePrWrap();
                if (wrap != null) {
                    frameProperties.setWrap(wrap);
                }
            }

            // A vertical anchor is set only when the PAP anchor value is present and not 3. The
            // horizontal anchor below follows the same rule.
            if (paragraphProperties.getPcVert() != null 
            		&& paragraphProperties.getPcVert().intValue() != 3) {
                Integer vertPosition = paragraphProperties.getVertPosition();
                if (vertPosition != null) {
                    frameProperties.setVerticalAnchor(vertPosition);
                }
            }

            if (paragraphProperties.getPcHorz() != null 
            		&& paragraphProperties.getPcHorz().intValue() != 3) {
                Integer horzPosition = paragraphProperties.getHorzPosition();
                if (horzPosition != null) {
                    frameProperties.setHorizontalAnchor(horzPosition);
                }
            }

            if (paragraphProperties.getDxaAbs() != null) {
                int dxaAbs = paragraphProperties.getDxaAbs();
                // The special values 0, -4, -8, -12 and -16 become alignment codes 0 through 4,
                // and any other value is taken as an absolute position. For example, -8 gives
                // horizontal alignment 2, while 1440 gives horizontal position 1440.
                switch (dxaAbs) {
                case 0:
                    frameProperties.setHorizontalAlignment(0);
                    break;
                case -4:
                    frameProperties.setHorizontalAlignment(1);
                    break;
                case -8:
                    frameProperties.setHorizontalAlignment(2);
                    break;
                case -12:
                    frameProperties.setHorizontalAlignment(3);
                    break;
                case -16:
                    frameProperties.setHorizontalAlignment(4);
                    break;
                default:
                    frameProperties.setHorizontalPosition(dxaAbs);
                }
            }

            if (paragraphProperties.getDyaAbs() != null) {
                int dyaAbs = paragraphProperties.getDyaAbs();
                // The vertical mapping has one more special value than the horizontal one: -20
                // becomes alignment 5.
                switch (dyaAbs) {
                case 0:
                    frameProperties.setVerticalAlignment(0);
                    break;
                case -4:
                    frameProperties.setVerticalAlignment(1);
                    break;
                case -8:
                    frameProperties.setVerticalAlignment(2);
                    break;
                case -12:
                    frameProperties.setVerticalAlignment(3);
                    break;
                case -16:
                    frameProperties.setVerticalAlignment(4);
                    break;
                case -20:
                    frameProperties.setVerticalAlignment(5);
                    break;
                default:
                    frameProperties.setVerticalPosition(dyaAbs);
                }
            }

            if (paragraphProperties.getFLocked() != null) {
                Boolean fLocked = paragraphProperties.isFLocked();
                if (fLocked != null) {
                    frameProperties.setLocked(fLocked.booleanValue());
                }
            }

            properties.setFrameProperties(frameProperties);
        }
    }
    
    /**
     * Sets the skip flag of the insertion revision mark on the CHP, and also on the CHP's revision
     * properties when they exist, so both stay in step.
     */
    private static void setCharacterRevision(CharacterProperties characterProperties,
            boolean left) {
        characterProperties.setSkipRM(left);
        if (characterProperties.getPropsRM() != null) {
            characterProperties.getPropsRM().setSkipRM(left);
        }
    }

    /**
     * Annotations that are not available are ignored. The target must be a composite element, so
     * callers pass the parent when the stack top is a Run.
     */
    private static void applyAnnotation(ModelElement target, AnnotationInfo annotationInfo, WordDoc doc) {
        if (annotationInfo.isAvailable()) {
            AnnotationConverter.insertAnnotationWithRuns(annotationInfo, (CompositeElement) target, doc);
        }
    }

    /**
     * Pops open revision runs until it reaches an entry with no structure. In classifyNumbering,
     * an entry with no structure means no revision run is open.
     */
    private static void popToParagraph(Stack stack) {
        while (((ListRef) stack.peek()).getStructure() != null) {
            stack.pop();
        }
    }

    /**
     * Orders the two positions by piece index first and then by file offset. For example, start
     * piece 2 offset 0x100 against end piece 2 offset 0x180 gives true, while equal offsets in the
     * same piece, or a later start piece, give false.
     */
    private static boolean isBeforeOffset(CpRange textStart, CpRange textEnd) {
        boolean nextWithinEndLoop = true;

        if (textStart.getPieceIndex() >= textEnd.getPieceIndex()) {
            if (textStart.getPieceIndex() == textEnd.getPieceIndex()) {
                if (textStart.getFc() >= textEnd.getFc()) {
                    nextWithinEndLoop = false;
                }
            } else {
                nextWithinEndLoop = false;
            }
        }
        return nextWithinEndLoop;
    }

    /**
     * The loop stops when no run end was found or when the start has reached the end CP of
     * maxRange.
     */
    private static boolean hasPendingRun(CpRange textStart, CpRange textEnd, CpRange maxRange) {
        return ((textEnd != null) && (textStart.getCp() < maxRange.getCp()));
    }

    private static void logRunRange(WordDoc document, CpRange textStart, CpRange textEnd) {
        if (DebugLog.DEBUG) {
            // Ranges of zero length are not logged.
            if (textStart.getFc() == textEnd.getFc()) {
                return;
            }
            char ca[] = null;
            System.out.println("run  start( " + textStart.getPieceIndex() + " ) : "
                    + Integer.toHexString(textStart.getFc()) + "  end( " + textEnd.getPieceIndex() + " ) : "
                    + Integer.toHexString(textEnd.getFc()) + "----------");
            ca = document.getCharArray(textStart, textEnd);
            System.out.println("Run Text: " + new String(ca));
        }
    }


    /**
     * Walks the paragraph's text run by run. The stack starts with the paragraph element alone,
     * and revision runs are pushed above it as needed. One DocTextRunWriter serves the whole
     * paragraph.
     */
    private static void convertBodyRange(WordDoc doc, BaseWriteModel tfm, FieldState paragraph, int type, CompositeElement element, CpRange start, CpRange maxRange) {
        CpRange textStart = start;
        CpRange textEnd = getTextOfRange(doc, textStart, maxRange);

        Stack stack = new Stack();
        stack.push(new ListRef(element));
        DocTextRunWriter writer = new DocTextRunWriter(doc, type, paragraph);

        boolean hasRevisionMark = false;
        int lastMarkerId = -1;
        while (hasPendingRun(textStart, textEnd, maxRange)) {
            // This loads the document's current PAP and CHP for the range. emitSeparatorRun and
            // the outline marker both read them.
            doc.setRunProperties(textStart, textEnd);

            AnnotationInfo annotationInfo = doc.get_AtnInfo(textStart.getCp(), textEnd.getCp());

            // For type 2 or 5, a marker run with outline level 9 (type 2) or 10 (type 5) is
            // written at the start of the range. It is written only if the element count has
            // changed since the last marker, so two ranges in a row add just one marker.
            if(type == 2 || type == 5 ) {
                if(lastMarkerId == element.getElementCount()) {
                    // marker already written
                } else {
                    Run outlineLevelRun = element.getDocument().createElement(DocumentConstants.RUN, element);
                    int outlineLevel = type == 2 ? 9 : 10;
                    RunProperties rp = new RunProperties();
                    RunPropertyWriter.applyCharacterProperties(doc, null, doc.getPAP(), doc.getCHP(), rp, element.getModel());
                    rp.setOutlineLevel(outlineLevel);
                    outlineLevelRun.setPropertiesId(element.getPropertiesPool().addRunProperties(rp));
                    RunPropertyWriter.writeText(element, outlineLevelRun, TextConstants.MARKER);

                    lastMarkerId = element.getElementCount();
                    // This lets the next text emitted after the marker pass revision handling
                    // through to the writer.
                    hasRevisionMark = true;
                }
            } else {
                lastMarkerId = 0;
            }

            while (isBeforeOffset(textStart, textEnd)) {
                CpRange sep_chp_textStart = textStart;
                // Each annotation position in the range splits the text. The part before the
                // annotation is written first, then the annotation is inserted into the current
                // stack target, and the next annotation is searched at the new position.
                while (annotationInfo != null) {
                    // textEnd is moved to the annotation's offset. After the last annotation, it
                    // still points there, so the emit below is empty and the rest of the original
                    // run is found by the next outer iteration starting from that position.
                    textEnd = doc.getTextOfOffset_FC(0, annotationInfo.getFc());

                    if (DebugLog.DEBUG) {
                        logRunRange(doc, sep_chp_textStart, textEnd);
                    }

                    emitSeparatorRun(doc, tfm, writer, stack, sep_chp_textStart, textEnd,
                            maxRange, false);

                    ModelElement target = ((ListRef) stack.peek()).getTarget();
                    
                    // An open revision Run cannot hold the annotation, so its parent receives it
                    // instead.
                    if (target instanceof Run) applyAnnotation(target.getParent(), annotationInfo, doc);
                    else applyAnnotation(target, annotationInfo, doc);
                    annotationInfo = doc.get_AtnInfo(textEnd.getCp(), textEnd.getCp());
                    sep_chp_textStart = textEnd;
                }

                if (DebugLog.DEBUG) {
                    logRunRange(doc, sep_chp_textStart, textEnd);
                }

                emitSeparatorRun(doc, tfm, writer, stack, sep_chp_textStart, textEnd, maxRange,
                        hasRevisionMark);
                // Revision handling is allowed for only one emit after a marker.
                hasRevisionMark = false;
                textStart = textEnd;
            }
            // The next range starts where the last one ended.
            textEnd = getTextOfRange(doc, textStart, maxRange);
        }
    }

    /**
     * Opens an insertion revision run on top of the stack.
     */
    private static void startInsertion(WordDoc document, BaseWriteModel tfm,
            RevisionMark revisionMark, Stack stack) {
        AnnotationProperties annotation = new AnnotationProperties();
        FlagUtil.fillAnnotation(document, revisionMark, annotation, tfm.getAnnotationManager());
        annotation.setType("Word.Insertion");

        RunProperties properties = new RunProperties();
        if (!annotation.isEmpty()) {
            properties.setAnnotation(annotation);
        }
        int propertiesId = tfm.getPropertiesPool().addRunProperties(properties);

        ModelElement target = ((ListRef) stack.peek()).getTarget();
        // The insertion run is created under the current stack target, which may itself be an open
        // revision run.
        Run runElement = target.getDocument().createElement(DocumentConstants.RUN, target);
        runElement.setPropertiesId(propertiesId);
        // Kind 6 marks this entry as an insertion, which classifyNumbering compares against.
        stack.add(new ListRef(runElement, revisionMark, 6));
    }
    
    /**
     * Opens a deletion revision run on top of the stack.
     */
    private static void startDeletion(WordDoc document, BaseWriteModel tfm,
            RevisionMark revisionMark, Stack stack) {
        AnnotationProperties annotation = new AnnotationProperties();
        FlagUtil.fillAnnotation(document, revisionMark, annotation, tfm.getAnnotationManager());
        annotation.setType("Word.Deletion");

        RunProperties properties = new RunProperties();
        if (!annotation.isEmpty()) {
            properties.setAnnotation(annotation);
        }
        int propertiesId = tfm.getPropertiesPool().addRunProperties(properties);

        ModelElement target = ((ListRef) stack.peek()).getTarget();
        // A deletion run is never nested inside another Run. It is created under the Run's parent,
        // but it is still pushed above that Run on the stack.
        if (target instanceof Run) {
            target = target.getParent();
        }

        Run run = target.getDocument().createElement(DocumentConstants.RUN, target);
        run.setPropertiesId(propertiesId);
        // Kind 7 marks this entry as a deletion.
        stack.add(new ListRef(run, revisionMark, 7));
    }

    /**
     * Arranges the stack so its top is the revision run that should receive text with these
     * character properties. Entries that do not match are popped until one matches or the stack
     * reaches the paragraph entry. Actions 1, 2 and 4 end each loop, and only 5 repeats it.
     */
    public static void processCharacterRuns(WordDoc document, BaseWriteModel tfm,
            CharacterProperties characterProperties, Stack stack) {
        if (characterProperties.isRMarkInserted() && characterProperties.isRMarkDeleted()) {
            int action = 5;
            
            while (action == 5) {
                RevisionMark startMark = characterProperties.getRMark();
                RevisionMark endMark = characterProperties.getRMarkDel();
                action = resolveListKind(startMark, endMark, ((ListRef) stack.peek()));
                switch (action) {
                case 1:
                    // Both marks are opened, insertion first. Because startDeletion steps up from
                    // the new insertion Run, the stack becomes paragraph, insertion, deletion.
                    startInsertion(document, tfm, characterProperties.getRMark(), stack);
                    startDeletion(document, tfm, characterProperties.getRMarkDel(), stack);
                    break;
                case 2:
                    startDeletion(document, tfm, characterProperties.getRMarkDel(), stack);
                    break;
                case 5:
                    stack.pop();
                    break;
                default:
                    break;
                }
            }
            // Both skip flags are set to true once the runs exist. applyCharacterProperties later
            // sets one of them back to false for the paragraph mark.
            clearCharacterRevision(characterProperties, true);
            setCharacterRevision(characterProperties, true);
        } else if (characterProperties.isRMarkDeleted()) {
            RevisionMark delMark = characterProperties.getRMarkDel();
            int action = 5;
            
            while (action == 5) {
                // Example: the stack holds an insertion run and this CHP is only deleted. The
                // insertion entry has kind 6, not 7, so it is popped. The paragraph entry then
                // gives 1, and a deletion run is opened.
                action = classifyNumbering(delMark, 7, ((ListRef) stack.peek()));
                switch (action) {
                // A top entry that already matches this deletion is kept, so consecutive runs
                // with the same mark share one deletion run.
                case 4:
                    break;
                case 1:
                    startDeletion(document, tfm, delMark, stack);
                    break;
                default:
                    stack.pop();
                    break;
                }
            }
            clearCharacterRevision(characterProperties, true);
        } else if (characterProperties.isRMarkInserted()) {
            RevisionMark insMark = characterProperties.getRMark();
            int action = 5;
            
            while (action == 5) {
                action = classifyNumbering(insMark, 6, ((ListRef) stack.peek()));
                switch (action) {
                // Same rule as the deletion branch: a matching insertion run stays open and is
                // reused.
                case 4:
                    break;
                case 1:
                    startInsertion(document, tfm, insMark, stack);
                    break;
                default:
                    stack.pop();
                    break;
                }
            }
            setCharacterRevision(characterProperties, true);
        } else {
            // Plain text closes every open revision run, so it is written directly into the
            // paragraph.
            popToParagraph(stack);
        }
    }


    /**
     * Builds the paragraph that holds a section mark. It reads the first run range only and writes
     * no body text, then adds the paragraph-mark run.
     */
    public static void convertSectionRange(WordDoc doc, BaseWriteModel tfm,
            CompositeElement element, CpRange start, CpRange end) {
        int charBound = doc.getCharBound(start.getPosition());
        CpRange endOfPara = doc.getTextOfOffset_Run(start.getPieceIndex(), charBound, end);
        // Run properties have to be loaded before the PAP and CHP are read below.
        doc.setRunProperties(start, endOfPara);
        ParagraphProperties properties = new ParagraphProperties();
        applyParagraphAttributes(doc, tfm, doc.getPAP(), properties, false, false);
        applyCharacterProperties(doc, tfm, properties);
        element.setPropertiesId(tfm.getPropertiesPool().addParagraphProperties(properties));
        
        // Here pending extra runs are flushed after the properties are pooled, whereas
        // convertParagraph flushes them before the body.
        flushExtraAmlRuns(doc, element);
        
        ListProperties listProperties = ParagraphPropertyResolver.getEffectiveListProperties(properties, tfm.getPropertiesPool());
        if (listProperties != null && listProperties.getListId() > 0) {
            tfm.getUndoManager().addListParagraph(element, listProperties);
        }

        AnnotationInfo annotationInfo = doc.get_AtnInfo(start.getCp());
        // Annotations are inserted one by one at the start CP for as long as the document still
        // reports one there.
        while (annotationInfo != null) {
            applyAnnotation(element, annotationInfo, null);
            annotationInfo = doc.get_AtnInfo(start.getCp());
        }
        Run paragraphRun = element.getDocument().createElement(DocumentConstants.RUN, element);
        RunPropertyWriter.writeText(element, paragraphRun, TextConstants.PARAGRAPH_MARK);
        paragraphRun.setPropertiesId(properties.getRunPropertiesId());
        RunPropertyWriter.setRunMode(paragraphRun, 5);
    }

    /**
     * Sets the right, left and first-line indents. Each uses the first source present, in order:
     * character units (doubled), then the plain value, then the dxa value.
     */
    private static void applyParagraphSpacing(PAP paragraphProperties, ParagraphProperties properties) {
        boolean fLeftChar = false;
        Integer rightChar = paragraphProperties.getRightChar();
        if (rightChar != null) {
                properties.setRightIndent(doubleMeasure(rightChar.intValue()));
        } else {
            Integer right = paragraphProperties.getRight();
            if (right != null) {
                properties.setRightIndent(right.intValue());
            } else {
                Integer dxaRight = paragraphProperties.getDxaRight();
                if (dxaRight != null) {
                    properties.setRightIndent(dxaRight.intValue());
                }
            }
        }
        Integer leftChar = paragraphProperties.getLeftChar();
        if (leftChar != null) {
                fLeftChar = true;
                // When property 3 is already defined, a leftChar of 0 leaves the existing left
                // indent in place. A non-zero leftChar, or an undefined property 3, always sets
                // the left indent.
                if (properties.isDefined(3)) {
                    if (leftChar.intValue() != 0) {
                        properties.setLeftIndent(doubleMeasure(leftChar.intValue()));
                    }
                } else {
                    properties.setLeftIndent(doubleMeasure(leftChar.intValue()));
                }
        } else {
            Integer left = paragraphProperties.getLeft();
            if (left != null) {
                properties.setLeftIndent(left.intValue());
            } else {
                Integer dxaLeft = paragraphProperties.getDxaLeft();
                if (dxaLeft != null) {
                    properties.setLeftIndent(dxaLeft.intValue());
                }
            }
        }
        Integer firstLineChar = paragraphProperties.getFirstLineChar();
        if (firstLineChar != null) {
                int charSize = firstLineChar.intValue();
                properties.setFirstLineIndent(doubleMeasure(charSize));
                // A negative first-line value recomputes the left indent, but only when property 8
                // is defined and leftChar was present. Here the sum is doubled: leftChar 100 and
                // firstLineChar -50 give a first-line indent of -100 and a left indent of
                // doubleMeasure(150) = 300.
                if (charSize < 0) {
                    if (properties.isDefined(8) && fLeftChar) {
                        int indextCF = charSize * -1;
                        properties.setLeftIndent(doubleMeasure(paragraphProperties.getLeftChar().intValue() + indextCF));
                    }
                }
        } else {
            Integer firstLine = paragraphProperties.getFirstLine();
            if (firstLine != null) {
                int charSize = firstLine.intValue();
                properties.setFirstLineIndent(charSize);
                if (charSize < 0) {
                    if (properties.isDefined(8) && fLeftChar) {
                        int indextCF = charSize * -1;
                        // In this branch only leftChar is doubled and the twip magnitude is added
                        // afterward. For example, leftChar 100 and firstLine -360 give a left
                        // indent of 200 + 360 = 560.
                        properties.setLeftIndent(doubleMeasure(paragraphProperties.getLeftChar().intValue()) + indextCF);
                    }
                }
            } else {
                Integer dxaLeft1 = paragraphProperties.getDxaLeft1();
                if (dxaLeft1 != null) {
                    int charSize = dxaLeft1.intValue();
                    properties.setFirstLineIndent(charSize);
                    if (charSize < 0) {
                        if (properties.isDefined(8) && fLeftChar) {
                            int indextCF = charSize * -1;
                            properties.setLeftIndent(doubleMeasure(paragraphProperties.getLeftChar().intValue()) + indextCF);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the skip flag of the deletion revision mark on the CHP, and also on its revision
     * properties when they exist.
     */
    private static void clearCharacterRevision(CharacterProperties characterProperties,
            boolean left) {
        characterProperties.setSkipRMDel(left);
        if (characterProperties.getPropsRM() != null) {
            characterProperties.getPropsRM().setSkipRMDel(left);
        }
    }

}
