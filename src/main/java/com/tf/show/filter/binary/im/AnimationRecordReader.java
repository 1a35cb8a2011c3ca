/*
 * Turns the binary animation records under a record container into a SlideTiming tree of time
 * nodes and, when one exists, a build list. The constructor does all the work. buildTiming first
 * finds the tagged data that holds the root time node and converts it recursively, depth first.
 * Each node's common data takes an id from a shared counter in read order. The node is then placed
 * in its parent list as a sequence, a parallel, a media element or behavior elements, and its
 * conditions, child nodes and sub nodes follow. The build list is read separately from the same
 * tagged data. The sound map and color scheme are used during media and color conversion.
 * getSlideTiming and hasAnimationEffect only expose the finished result.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.LogCategory;
import com.tf.base.CategoryLog;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTIndexRange;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLIterateIntervalTime;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTLTriggerRuntimeNode;
import com.tf.show.doc.anim.CTTLTriggerTimeNodeID;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLAnimateMotionPathEditMode;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.TextRun;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.List;

import app.sound.SoundItem;

/**
 * Class reads animation information from the binary animation records
 * and converts into the SlideTiming element.
 *
 */
public class AnimationRecordReader {
    /**
     * Searched for the tagged-data child by both buildTimeNodeList and readBuildList. It is
     * assigned once in the constructor and only read afterwards.
     */
    private MContainer recordContainer;
    /**
     * Built by buildTiming during construction and handed out unchanged by getSlideTiming.
     */
    private SlideTiming slideTiming;
    /**
     * Set when buildTimeNodeList or readBuildList meets a tagged record that carries a time node.
     * Both readers stop at the same first such record, so either one alone decides the flag.
     */
    private boolean animationFound = false;
    private boolean logTiming = false;
    /**
     * Looked up by the int value of a shape id in convertMediaNode, and only for sound targets. A
     * hit supplies the sound name and the built-in flag; a miss leaves both unset.
     */
    private IntegerIdentityMap soundMap;
    /**
     * Passed unchanged to parseFlagSetValue, which fills the color values of animClr elements.
     */
    private ColorSchemeAtom colorScheme;
    /** The id of the next time node: the records give none, the nodes are numbered in the order they are read. */
    private int nextTimeNodeId = 1;
    
    /**
     * The fields must be assigned before buildTiming runs, because the conversion reads
     * recordContainer, soundMap and colorScheme. The slide may be null; shape targets then keep
     * only their shape id and get no paragraph range.
     */
    public AnimationRecordReader (MContainer recordContainer, 
            SlideBase slide,
            IntegerIdentityMap soundMap,
            ColorSchemeAtom colorScheme){
        this.recordContainer = recordContainer;
        this.soundMap = soundMap;
        this.colorScheme = colorScheme;
        buildTiming(slide);
    }
    
    /**
     * Reads the build information from the binary record and convert it to CTBuildList
     * @return CTBuildList
     */
    private CTBuildList readBuildList(){
        // Stays null unless a tagged record with a time node is found and its build list has at
        // least one child.
        CTBuildList buildList = null;
            
        // The tagged data sits two levels below this child: inside the child's first record, then
        // among that record's own children. buildTimeNodeList walks the same path.
        MContainer cont = (MContainer) recordContainer.findChild(5000);
        if(cont != null){
            MRecord [] ds = cont.getChildRecords();
            // Only the first child record is descended into. If it is not a container there is no
            // build list, even when later records would hold one.
            if(ds == null || !(ds[0] instanceof MContainer))
                return null;
            ds = ((MContainer)ds[0]).getChildRecords();
            
            // Records are scanned in order. Any CString met before the wanted tagged record whose
            // text is not exactly "___PPT10" ends the method with null.
            for(MRecord d: ds) {
                if(d instanceof CString){
                    CString cs = (CString) d;
                    if(!cs.text.equals("___PPT10"))
                        return null;
                }
                
                if (d instanceof BinaryTagData){
                    BinaryTagData data = (BinaryTagData)d;
                    // Only a tagged record that also carries a time node is used, and only the
                    // first one. This is the same record buildTimeNodeList converts, so the timing
                    // and the build list always come from one record.
                    if (data.getTimeNode() != null) {
                        BRBuildList brBuildList = data.getBuildList();
                        buildList = new CTBuildList("bldLst");
                        convertBuildList(brBuildList, buildList);
                        // The flag is set before the empty check, so a record with an empty build
                        // list still counts as an animation.
                        animationFound = true;
                        
                        // An empty binary list yields null rather than an empty bldLst.
                        // buildTiming then attaches only the time node list.
                        if(brBuildList.getChildren().size() == 0)
                            buildList = null;
                        return buildList;
                    }
                }
            }
        }
        
        
        return buildList;
    }
    
    /**
     * Convert the BRCommonBehaviorData and BRTimeNode.getNodeData (CTTLCommonTimeNodeData) 
     * to CTTLCommonBehaviorData
     * @param slide
     * @param brCommonBehaviorData
     * @param nodeData
     * @return CTTLcommonBehaviorData
     */
    private CTTLCommonBehaviorData convertCommonBehavior(SlideBase slide,
            BRCommonBehaviorData brCommonBehaviorData, CTTLCommonTimeNodeData nodeData) {
        CTTLCommonBehaviorData commonBehaviorData = new 
                CTTLCommonBehaviorData("cBhvr");
        
        // Every behavior converted for one time node receives the same nodeData instance here. The
        // node's cTn is therefore reached through each behavior's cBhvr instead of being appended
        // to the parent list.
        commonBehaviorData.appendChildNode(nodeData);
        
        BRCommonBehaviorDataAttributes attributes =
            brCommonBehaviorData.getAttributes();
        if (attributes != null) {
            // propertiesSet is a bit mask read through parseBitFlag. Flag 0 gates additive, flag 1
            // accumulate and flag 3 the transform type; flag 2 is not read here. A value is
            // applied only when its flag is set.
            int propertiesSet = (Integer) attributes.propertiesSet.value();
            
            if (AnimationRecordAttributeConverter.parseBitFlag(propertiesSet, 0)) {
                // Codes 0 to 4 map to BASE, SUM, REPLACE, MULTIPLY and NONE. Any other code leaves
                // additive unset instead of failing.
                switch ((Integer) attributes.additive.value()) {
                case 0:
                    commonBehaviorData.setAdditive(STTLBehaviorAdditiveType.BASE);
                    break;
                case 1:
                    commonBehaviorData.setAdditive(STTLBehaviorAdditiveType.SUM);
                    break;
                case 2:
                    commonBehaviorData.setAdditive(STTLBehaviorAdditiveType.REPLACE);
                    break;
                case 3:
                    commonBehaviorData.setAdditive(STTLBehaviorAdditiveType.MULTIPLY);
                    break;
                case 4:
                    commonBehaviorData.setAdditive(STTLBehaviorAdditiveType.NONE);
                    break;
                }
            }
           
            if (AnimationRecordAttributeConverter.parseBitFlag(propertiesSet, 1)) {
                // Only codes 0 (NONE) and 1 (ALWAYS) are mapped. Other codes leave accumulate
                // unset.
                switch ((Integer) attributes.accumulate.value()) {
                case 0:
                    commonBehaviorData.setAccumulate(STTLBehaviorAccumulateType.NONE);
                    break;
                case 1:
                    commonBehaviorData.setAccumulate(STTLBehaviorAccumulateType.ALWAYS);
                    break;
                }
            }
        
            if (AnimationRecordAttributeConverter.parseBitFlag(propertiesSet, 3)) {
                // Code 0 maps to POINT and 1 to IMAGE. Anything else leaves the transform type
                // unset.
                switch ((Integer) attributes.transformType.value()) {
                case 0:
                    commonBehaviorData.setTransformType(STTLBehaviorTransformType.POINT);
                    break;
                case 1:
                    commonBehaviorData.setTransformType(STTLBehaviorTransformType.IMAGE);
                    break;
                }
            }
        }
        
        BRTimeTargetElement brTimeTarget = brCommonBehaviorData.getTargetElement();
        if (brTimeTarget != null) {
            CTTLTimeTargetElement timeTargetElement = 
                new CTTLTimeTargetElement("tgtEl");
            // One spTgt is built for each shape target child and handed to setShapeTarget, in
            // record order.
            List<BRShapeTarget> lstBRShapeTargets = brTimeTarget.getChildren(BRShapeTarget.class);
            for (BRShapeTarget brShapeTarget : lstBRShapeTargets) {
                CTTLShapeTargetElement shapeTarget =
                    new CTTLShapeTargetElement("spTgt");
                Long shapeId = (Long)brShapeTarget.shapeID.value();
                shapeTarget.setShapeID(shapeId);
                // A text range is attached only when neither data value is -1. Otherwise the spTgt
                // carries just the shape id.
                if (((Integer)brShapeTarget.data0.value) != -1 &&
                        ((Integer)brShapeTarget.data1.value) != -1) {
                    // Type 2 treats data0 and data1 as character offsets and maps them to
                    // paragraph indices. Type 8 targets the whole text. Any other type keeps only
                    // the shape id.
                    if (brShapeTarget.type.value == 
                        BinaryField.SInt.valueOf(2).value) {
                        // The offsets are widened to long so applyParagraphRange can compare them
                        // with the start and end offsets of the runs.
                        long startIndex = ((Integer)brShapeTarget.data0.value).intValue();
                        long endIndex = ((Integer)brShapeTarget.data1.value).intValue();
                        if (slide != null) {
                            // Needs both a slide and a shape with this id. The client textbox is
                            // cast to ShowClientTextbox and its root run is the one searched for
                            // matching paragraph offsets.
                            Shape shape = slide.getShapes().findShape(shapeId.longValue());
                            if (shape != null) {
                                applyParagraphRange(shapeTarget, startIndex, endIndex,
                                    ((ShowClientTextbox)shape.getClientTextbox()).getTextDocument().getRootRun());
                            }
                        }
                    } else if (brShapeTarget.type.value == 
                        BinaryField.SInt.valueOf(8).value) {
                        CTTLTextTargetElement ttElement =
                            new CTTLTextTargetElement("txEl");
                        // The whole text of the shape as character range
                        CTIndexRange indexRange = new CTIndexRange("charRg");
                        indexRange.setStart(new Long(0xffffffffL));
                        indexRange.setEnd(new Long(0xffffffffL));
                        ttElement.setCharacterRange(indexRange);
                        shapeTarget.setTextElement(ttElement);
                    }
                }
                
                timeTargetElement.setShapeTarget(shapeTarget);
            }
            
            List<BRSlideTarget> lstBRSlideTarget = brTimeTarget.getChildren(BRSlideTarget.class);
            // Any number of slide target children produce a single empty sldTgt.
            if (lstBRSlideTarget.size() > 0)
                timeTargetElement.setSlideTarget(new CTEmpty("sldTgt"));
            
            commonBehaviorData.setTargetElement(timeTargetElement);
        }
        
        BRBehaviorAttributeNameList brNameList = brCommonBehaviorData.getAttributeNameList();
        if (brNameList != null) {
            CTTLBehaviorAttributeNameList commonNameList = 
                new CTTLBehaviorAttributeNameList("attrNameLst");
            List<BRAnimVariant> lstAnimVariant = brNameList.getAttributeNames();
            // Each attribute name becomes one attrName element, in record order. The variant value
            // is cast to String.
            for (BRAnimVariant brAnimVariant : lstAnimVariant) {
                Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(brAnimVariant);
                StringElement strElement = new StringElement("attrName");
                strElement.setTextContent((String)obj);
                commonNameList.add(strElement);
            }
            
            commonBehaviorData.setAttributeNameList(commonNameList);
        }
        
        BRAttributeList brAttrList = brCommonBehaviorData.getAttributeList();
        if (brAttrList != null) {
            List<BRAnimVariant> lstAnimVariant = brAttrList.getAttributes();
            for (BRAnimVariant brAnimVariant : lstAnimVariant) {
                Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(brAnimVariant);
                // Only string variants with instance 2 become the runtime context here.
                // convertEffectBehaviors reads instance 1 of this same list as the property list.
                if (obj != null && obj instanceof String) {
                    String strVal = (String)obj;
                    if (brAnimVariant.getInstance() == 2) {
                        commonBehaviorData.setRuntimeContext(strVal);
                    }
                }
            }
        }
        
        return commonBehaviorData;
    }
    
    /**
     * Converts the BinaryRecord representing the sub time nodes and the SlideBase slide
     * to CTTLCommonTimeNodeData 
     * @param slide
     * @param subTimeNode
     * @param parent
     * @return CTTLCommonTimeNodeData
     */
    private CTTLCommonTimeNodeData convertSubTimeNode(SlideBase slide, BRSubTimeNode subTimeNode, CTTimeNodeList parent) {
        CTTLCommonTimeNodeData nodeData = null;
        
        // A sub node without common node data returns null and adds nothing to parent. The id
        // counter is not advanced in that case.
        BRCommonTimeNodeData brNodeData = 
                subTimeNode.getFirstChild(BRCommonTimeNodeData.class);
        
        if (brNodeData == null)
            return null;
        
        // The true flag gives every sub node the NEXT_CLICK master relation and the after-effect
        // mark, and its duration is never read.
        nodeData = convertCommonTimeNode(brNodeData, true);

        // Only the first behavior kind found, in this fixed order, is converted. A sub node with
        // both set and animate children converts only the set ones. Conditions and iterate data
        // are converted only in the command branch and the fallback branch.
        if (subTimeNode.getChildren(BRSetBehavior.class).size() > 0) {
            convertSetBehaviors(slide, subTimeNode.getChildren(BRSetBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRAnimateBehavior.class).size() > 0) {
            convertAnimateBehaviors(slide, subTimeNode.getChildren(BRAnimateBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRAnimateColorBehavior.class).size() > 0) {
            convertColorBehaviors(slide, subTimeNode.getChildren(BRAnimateColorBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
            convertEffectBehaviors(slide, subTimeNode.getChildren(BRAnimateEffectBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
            convertMotionBehaviors(slide, subTimeNode.getChildren(BRAnimateMotionBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
            convertRotationBehaviors(slide, subTimeNode.getChildren(BRAnimateRotationBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
            convertScaleBehaviors(slide, subTimeNode.getChildren(BRAnimateScaleBehavior.class), parent, nodeData);
        } else if (subTimeNode.getChildren(BRCommandBehavior.class).size() > 0) {
            convertCommandBehaviors(slide, subTimeNode.getChildren(BRCommandBehavior.class), parent, nodeData);
            convertSubTimeNodeConditions(subTimeNode, nodeData);
        } else {
            // When no audio or video target applies, nodeData is wrapped in a new par element that
            // is added to the list.
            if (!convertMediaNode(subTimeNode, parent, nodeData)){            
                CTTLTimeNodeParallel parElement = new CTTLTimeNodeParallel("par");
                parent.add(parElement);
                parElement.appendChildNode(nodeData);
            }
            convertSubTimeNodeConditions(subTimeNode, nodeData);
        }

        return nodeData;
    }
    
    /**
     * Converts the common time node data of a time node to CTTLCommonTimeNodeData.
     * @param brCommonNodeElement
     * @param fromSubTimeNode
     * @return CTTLCommonTimeNodeData
     */
    private CTTLCommonTimeNodeData convertCommonTimeNode(BRCommonTimeNodeData brCommonNodeElement, boolean fromSubTimeNode) {
        CTTLCommonTimeNodeData commonNodeElement = null;
        // Null input yields null without using an id, and callers then pass that null on.
        if (brCommonNodeElement != null) {
            commonNodeElement = new CTTLCommonTimeNodeData("cTn");
            // Ids follow conversion order. A root with two children, where the first child has one
            // sub node, gets 1, that child 2, its sub node 3 and the second child 4. Trigger
            // conditions copy node ids from the records and do not map them onto these numbers.
            commonNodeElement.setID(nextTimeNodeId++);
            //The bit mask of the BRCommonTimeNodeData properties that are set. 
            //A value of 0 (false) indicates unused.
            int bitMaskPropertiesSet = (Integer)brCommonNodeElement.propertiesSet.value();
            if (AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 0)) {
                STTLTimeNodeFillType timeNodeFillType = AnimationRecordAttributeConverter.
                getFillType((Integer)brCommonNodeElement.fillType.value());
                
                //Apply the effect only if it has a value
                if (timeNodeFillType != null) {
                    // A fill code that getFillType cannot map leaves the fill unset.
                    commonNodeElement.setFill(timeNodeFillType);
                }
            }
            
            if(AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 1)){
                commonNodeElement.setRestart(AnimationRecordAttributeConverter.
                    getRestartType((Integer)brCommonNodeElement.restartType.value()));
            }
            
            if(AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 2)){
                //not handled
            }
            if(AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 3)){
                //not handled
            }
        
            // Sub nodes skip the duration even when flag 4 is set, because this check comes first.
            if(fromSubTimeNode){
                commonNodeElement.setMasterRelation(STTLTimeNodeMasterRelation.NEXT_CLICK);
                commonNodeElement.setAfterEffect(true);
            } else if(AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 4)){
                // A negative duration becomes "indefinite" and zero sets nothing. A positive value
                // is passed as an int: -1 gives indefinite, 0 gives no duration, 500 gives
                // AnimTime(500).
                Long duration = (Long)brCommonNodeElement.duration.value();
                if(duration < 0)
                    commonNodeElement.setDuration(new AnimTime("indefinite"));
                else if(duration > 0)
                    commonNodeElement.setDuration(new AnimTime(duration.intValue()));
            }
        }
        return commonNodeElement;
    }
    
    /**
     *  Converts the time animate values defined as the BRTimeAnimateValueList 
     *  into an appropriate element CTTLTimeAnimateValueList
     * @param brAnimValueList
     * @return CTTLTimeAnimateValueList
     */
    private CTTLTimeAnimateValueList convertTimeAnimateValues(BRTimeAnimateValueList brAnimValueList) {        
        // Always returns a list, possibly empty, so the caller can attach it without a null check.
        CTTLTimeAnimateValueList timeAnimateValueList = 
            new CTTLTimeAnimateValueList("tavLst");
        
        // The children form one flat list. Each BRTimeAnimateValue is followed by the variants
        // that belong to it, up to the next BRTimeAnimateValue.
        List<BinaryRecord> children = brAnimValueList.getChildren();
        for(int i=0; i<children.size(); i++) {
            BinaryRecord br = children.get(i);
            
            if(br instanceof BRTimeAnimateValue){
                BRTimeAnimateValue brAnimValue = (BRTimeAnimateValue) br;
                CTTLTimeAnimateValue timeAnimateValue = 
                        new CTTLTimeAnimateValue("tav");
                // The record time is scaled by 100: 250 becomes 25000.
                timeAnimateValue.setTime(((Long)brAnimValue.time.value()).intValue() * 100);
                
                // Advances i past each variant that belongs to this value, so the outer loop
                // resumes at the next value record. Stops early on the next BRTimeAnimateValue.
                while (i + 1 < children.size()) {
                    BinaryRecord br2 = children.get(i + 1);
                    if (br2 instanceof BRTimeAnimateValue) {
                        break;
                    }
                    if (br2 instanceof BRAnimVariant) {
                        BRAnimVariant brAnimVariant = (BRAnimVariant) br2;
                        // Instance 0 carries the value and instance 1 the formula. Variants with
                        // other instances are stepped over without effect.
                        if(brAnimVariant.getInstance() == 0) {
                            CTTLAnimVariant animVariantElement = 
                                    AnimationRecordAttributeConverter.parseAnimVariant(brAnimVariant, "val");
                            if (animVariantElement != null) {
                                timeAnimateValue.setValue(animVariantElement);
                            }
                        } else if(brAnimVariant.getInstance() == 1) {
                            Object animValue = AnimationRecordAttributeConverter.
                                    getAnimVariantValue(BinaryField.String.class, brAnimVariant);
                            // An empty formula string is dropped, so the tav gets no formula.
                            if (!animValue.equals("")) {
                                timeAnimateValue.setFormula(animValue.toString());
                            }
                        }
                        i++;
                    }
                }
                // The tav is added even when no value or formula followed it, so it may carry only
                // a time.
                timeAnimateValueList.add(timeAnimateValue);
            }
        }
        return timeAnimateValueList;
     }
    
    /**
     * Convert the BRSequenceAttributes to the CTTLTimeNodeSequence element, consisting of the 
     * sequence related information like concurrent, next action, ...,
     * @param brSequenceAttribute
     * @return CTTLTimeNodeSequence
     */
    private CTTLTimeNodeSequence convertSequence(BRSequenceAttributes brSequenceAttribute){
        CTTLTimeNodeSequence sequence = null;
        // Null input returns null. convertTimeNodeData calls this only after checking for non-null
        // attributes.
        if(brSequenceAttribute != null){
            sequence = new CTTLTimeNodeSequence("seq");
            sequence.setConcurrent(((Boolean)brSequenceAttribute.concurrent.value()).booleanValue());
            STTLNextActionType nextActionType = AnimationRecordAttributeConverter.
                getNextAction((Integer)brSequenceAttribute.nextAction.value());
            // A next-action code the converter cannot map leaves nextAction unset, while
            // concurrent is always written.
            if(nextActionType != null)
                sequence.setNextAction(nextActionType);
        }
        return sequence;
    }
 
    /**
     * Maps a character range onto paragraph indices of the shape's text. It finds the first child
     * run whose start offset equals textStartIndex, then the first run at or after it whose end
     * offset equals textEndIndex, and stores both child indices in a pRg. Example: runs spanning
     * 0-10, 10-25 and 25-40 with a range of 10 to 40 give pRg 1 to 2. If no run starts exactly at
     * the start offset, or no end matches, no text element is set.
     */
    private void applyParagraphRange (CTTLShapeTargetElement shapeTarget, long textStartIndex, long textEndIndex, TextRun shapeTextRun) {
        for(int shapeId = 0; shapeId  < shapeTextRun.getChildCount(); shapeId ++){
            TextRun tempTextRun = shapeTextRun.getChild(shapeId);
            int start = tempTextRun.getStartOffset();
            int end = tempTextRun.getEndOffset();
            // Only exact offset equality counts. A range starting inside a run matches nothing.
            if(start == textStartIndex){
                CTTLTextTargetElement textElement = new CTTLTextTargetElement("txEl");
                CTIndexRange range = new CTIndexRange("pRg");
                range.setStart(new Long(shapeId));
                // When the same run also ends at textEndIndex, the range covers that single
                // paragraph, for example pRg 1 to 1.
                if(end != textEndIndex){
                    boolean startMatched = false;
                    // The search starts at the starting run itself. Since its end already differs,
                    // the first possible match is the next run.
                    for(int i=shapeId; i< shapeTextRun.getChildCount(); i++){
                        TextRun nextRun = shapeTextRun.getChild(i);
                        if(nextRun.getEndOffset() == textEndIndex){
                            range.setEnd(new Long(i));
                            startMatched = true;
                            break;
                        }
                    }
                    if(startMatched){
                        textElement.setParagraphTextRange(range);
                        shapeTarget.setTextElement(textElement);
                    }
                    // Returns whether or not an end was found, so no later run with the same start
                    // offset is tried.
                    return;
                } else {
                    range.setEnd(new Long(shapeId));
                    textElement.setParagraphTextRange(range);
                    shapeTarget.setTextElement(textElement);
                    return;
                }
            }
        }
    }

    private void buildTiming(SlideBase slide) {
        slideTiming = new SlideTiming();
        CTSlideTiming slidTiming = null;
        // The time nodes are converted before the build list. Both readers scan the same tagged
        // record independently, and only the time node conversion draws ids from nextTimeNodeId.
        CTTimeNodeList timeNodeList = buildTimeNodeList(slide);
        CTBuildList buildList = readBuildList();

        // slideTiming was just created, so this reads whatever a new SlideTiming starts with; a
        // timing element is created when that is null.
        slidTiming = slideTiming.getTiming();
        if(slidTiming==null){
            slidTiming = new CTSlideTiming("timing");
        }

        // The build list is attached only together with a time node list, and after it. Without
        // time nodes the timing element stays empty but is still set.
        if(timeNodeList != null) {
            slidTiming.appendChildNode(timeNodeList);
            if(buildList != null)
                slidTiming.appendChildNode(buildList);
        }
        slideTiming.setTiming(slidTiming);
    }

    /**
     * Convert the BRTimeNode and its child nodes into the given CTTimeNodeList.
     * @param slide
     * @param record
     * @param parent
     */
    private void convertTimeNode(SlideBase slide, BRTimeNode record, CTTimeNodeList parent) {
        // Converts this node's own data first, which also places its element (seq, par, media or
        // behaviors) into parent and takes its id from the counter.
        CTTLCommonTimeNodeData ctNodeData = convertTimeNodeData(slide, record, parent);

        // Timing attributes and then the attribute list are written onto the cTn after it has been
        // placed. The attributes therefore change an element that is already in the tree.
        List<BRTimingAttributes> lstTimingAttr = record.getTimingAttributes();
        if(lstTimingAttr != null && lstTimingAttr.size() > 0){
            for (BRTimingAttributes brTimingAttributes : lstTimingAttr) {
                AnimationRecordAttributeConverter.parseTimingAttribute(brTimingAttributes, 
                    ctNodeData);
            }
        }
        
        // The attribute list of the record is applied in order through
        // parseCommonTimeNodeAttribute.
        applyAttributeList(record.getAttributes(), ctNodeData);
        
        // All child nodes share one childTnLst appended to this node's cTn. It is created only at
        // the first non-null child, so a node with no non-null children gets none.
        List<BRTimeNode> lstChildNodes = record.getChildNodes();
        CTTimeNodeList timeNodeList = null;
        for (BRTimeNode brTimeNode : lstChildNodes) {
            if (brTimeNode == null)
                continue;
            
            if (timeNodeList == null) {
                timeNodeList = new CTTimeNodeList("childTnLst");
                ctNodeData.appendChildNode(timeNodeList);
                // The recursion is depth first, so a child's whole subtree is numbered before its
                // next sibling.
                convertTimeNode(slide, brTimeNode, timeNodeList);
            } else {
                convertTimeNode(slide, brTimeNode, timeNodeList);
            }
        }
        
        // Sub nodes are converted after every child node, so their ids come after the ids of the
        // whole child subtree.
        convertSubTimeNodes(slide, record, ctNodeData);
    }
    
    private void convertSubTimeNodes(SlideBase slide, BRTimeNode record, DocElement parent) {
        List<BRSubTimeNode> lstBRSubTimeNode = record.getChildren(BRSubTimeNode.class);
        CTTimeNodeList subTimeNodeList = null;
        for (BRSubTimeNode brSubTimeNode : lstBRSubTimeNode) {
            if (brSubTimeNode == null)
                continue;
            
            // All sub nodes share one subTnLst, created on the first non-null sub node and set
            // through setSubTimeNodeList. parent must be a CTTLCommonTimeNodeData for the cast to hold.
            if (subTimeNodeList == null) {
                subTimeNodeList = new CTTimeNodeList("subTnLst");
                ((CTTLCommonTimeNodeData) parent).setSubTimeNodeList(subTimeNodeList);
            }
            // Each sub node adds its own element to the shared list; the node data it returns is
            // not needed here.
            convertSubTimeNode(slide, brSubTimeNode, subTimeNodeList);
        }
    }
    
    private void convertAnimateBehaviors(SlideBase slide, List<BRAnimateBehavior> lstAnimBehaviors, 
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one anim per non-null record, appended directly to parent. The shared nodeData
        // reaches each one through its cBhvr.
        for (BRAnimateBehavior brAnimBehavior : lstAnimBehaviors) {
            if (brAnimBehavior == null)
                continue;
            
            CTTLAnimateBehavior animBehavior = new CTTLAnimateBehavior("anim");
            BRAnimateBehaviorAttributes attributes = 
                brAnimBehavior.getAttributes();
            
            // Calc mode and value type are read without checking flags. Codes the converter cannot
            // map leave these attributes off.
            Integer calculationMode = (Integer)attributes.calculationMode.value();
            STTLAnimateBehaviorCalcMode ctCalcMode = 
                AnimationRecordAttributeConverter.getAnimateBehaviorCalculationMode(calculationMode);
            if (ctCalcMode != null) {
                animBehavior.setAttributeValue("calcmode", ctCalcMode);
            }
            
            Integer valueType = (Integer)attributes.valueType.value();
            STTLAnimateBehaviorValueType ctValueType = 
                AnimationRecordAttributeConverter.getAnimateBehaviorValueType(valueType);
            if (ctValueType != null) {
                animBehavior.setAttributeValue("valueType", ctValueType);
            }
            
            // By, from and to come from string variants with instance 1, 2 and 3; empty strings
            // and other instances are skipped. Example: variants (2, "0") and (3, "1") yield from
            // "0" and to "1".
            List<BinaryRecord> lstChildNodes = brAnimBehavior.getChildren();
            for (BinaryRecord childNode : lstChildNodes) {
                if (childNode instanceof BRAnimVariant) {
                    BRAnimVariant brAnimVariant = (BRAnimVariant) childNode;
                    Object value = AnimationRecordAttributeConverter.
                            getAnimVariantValue(BinaryField.String.class, brAnimVariant);
                    if (value != null) {
                        String strValue = String.valueOf(value);
                        if (!strValue.equals("")) {
                            switch (brAnimVariant.getInstance()) {
                            case 1:
                                animBehavior.setBy(strValue);
                                break;
                            case 2: 
                                animBehavior.setFrom(strValue);
                                break;
                            case 3:
                                animBehavior.setTo(strValue);
                                break;
                            }
                        }
                    }
                }
            }
            
            BRCommonBehaviorData commonBehaviorData = brAnimBehavior.getBehaviorData();
            if (commonBehaviorData != null) {
                // The behavior data is set before the tavLst, and only when the record has one, so
                // an anim may lack cBhvr.
                CTTLCommonBehaviorData ctBehaviorData = convertCommonBehavior(slide, commonBehaviorData, nodeData);
                animBehavior.setBehaviorData(ctBehaviorData);
            }
            
            BRTimeAnimateValueList brAnimValueList = brAnimBehavior.getAnimatedValueList();
            if (brAnimValueList != null) {
                CTTLTimeAnimateValueList ctAnimValueList = convertTimeAnimateValues(brAnimValueList);                
                animBehavior.setTimeAnimateValueList(ctAnimValueList);
            }
            
            parent.appendChildNode(animBehavior);
        }
    }

    private void applyAttributeList(BRAttributeList attrList, CTTLCommonTimeNodeData ctNodeData) {
        // Each variant is handed in order to parseCommonTimeNodeAttribute, which writes onto the
        // given node data. attrList must not be null.
        List<BRAnimVariant> attributes = attrList.getAttributes();
        for(int i=0; i<attributes.size(); i++){
            BRAnimVariant var = attributes.get(i);
            AnimationRecordAttributeConverter.parseCommonTimeNodeAttribute(ctNodeData, var);
        }
    }

    private void convertBuildList(BRBuildList brBuildList, CTBuildList buildList) {
        // Produces one bldP for each BRBuildParagraph child and ignores other child records.
        // Inside a paragraph, BRBuildAttributes supplies the shape and group ids, and
        // BRBuildParagraphAttributes supplies the build type, level and background.
        List<BinaryRecord> lstBuildParagraphs = brBuildList.getChildren();
        for (BinaryRecord brBuildParagraph : lstBuildParagraphs) {
            if (brBuildParagraph instanceof BRBuildParagraph) {
                BRBuildParagraph brBuildParagraphElement = (BRBuildParagraph) brBuildParagraph;
                CTTLBuildParagraph buildParagraph = 
                        new CTTLBuildParagraph("bldP");
                List<BinaryRecord> lstParagraphInfo = brBuildParagraphElement.getChildren();
                for (BinaryRecord record : lstParagraphInfo) {
                    if (record instanceof BRBuildAttributes) {
                        BRBuildAttributes tempAttribute = (BRBuildAttributes) record;
                        // Both ids are stored as int values widened to long.
                        buildParagraph.setShapeID(((Integer)tempAttribute.tgtID.value).longValue());
                        buildParagraph.setGroupID(((Integer)tempAttribute.groupID.value).longValue());
                    } else if (record instanceof BRBuildParagraphAttributes) {                        
                        BRBuildParagraphAttributes paraAttr = (BRBuildParagraphAttributes)record;
                        BinaryField.SInt buildType = paraAttr.buildType;
                        // The build type code is used as a position in STTLParaBuildType.values(),
                        // so code 0 picks the first declared constant.
                        buildParagraph.setBuildTypes(STTLParaBuildType.values()[((Integer)buildType.value()).intValue()]);
                        // A build level is set only when the code equals the ordinal of PARAGRAPH;
                        // other build types keep no level.
                        if(buildType != null && ((Integer)buildType.value).intValue() == STTLParaBuildType.PARAGRAPH.ordinal())
                            buildParagraph.setBuildLevel((Long)paraAttr.buildLevel.value);
                        
                        
                        // A byte of 1 sets animateBackground. Any other value instead sets
                        // autoUpdateAnimationBackground to false and leaves animateBackground
                        // untouched.
                        if(((Byte)paraAttr.animateBackground.value()).byteValue() == 1){
                            buildParagraph.setAnimateBackground(true);
                        } else {
                            buildParagraph.setAutoUpdateAnimationBackground(false);
                        }
                    }
                }
                buildList.add(buildParagraph);
            }
        }
    }
    
    private void convertSubTimeNodeConditions(BRSubTimeNode brSubTimeNode, DocElement docElement) {
        // Time conditions are added before iterate data, so the condition lists come first among
        // docElement's new children. For sub nodes docElement is always the cTn.
        List<BRTimeCondition> lstTimeConditions = brSubTimeNode.getChildren(BRTimeCondition.class);
        
        convertTimeConditions(lstTimeConditions, docElement);
        convertIterateData(brSubTimeNode.getChildren(BRIterateData.class), docElement);
    }
    
    private void convertTimeNodeConditions(BRTimeNode brTimeNode, DocElement docElement) {
        // For a sequence node docElement is the seq element, otherwise the cTn. This decides where
        // convertTimeConditions puts start lists and endSync, since both look for cTn children of
        // docElement.
        convertTimeConditions(brTimeNode.getConditions(), docElement);
        convertIterateData(brTimeNode.getChildren(BRIterateData.class), docElement);
    }

    private void convertIterateData(List<BRIterateData> lstBRIterateData, 
            DocElement docElement) {
        if (lstBRIterateData.size() == 0)
            return;
        
        for (BRIterateData brIterateData : lstBRIterateData) {
            // One iterate element is appended per record. A record whose flags are all clear still
            // yields an empty iterate element.
            CTTLIterateData iterateData = new CTTLIterateData("iterate");            
            // Flag 0 gates direction (0 means backwards), flag 1 the iterate type, flag 2 the
            // interval value and flag 3 the interval type. An interval is written only when flags
            // 2 and 3 are both set.
            int bitMaskPropertiesSet = (Integer)brIterateData.propertiesSet.value();
            if (AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 0)) {
                if ((Integer)brIterateData.direction.value() == 0)
                    iterateData.setBackwards(true);
            }
            
            if (AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 1)) {
                // Codes 0, 1 and 2 map to ELEMENT, WORD and LETTER. Other codes leave the type
                // unset.
                switch ((Integer)brIterateData.type.value()) {
                case 0:
                    iterateData.setIterateType(STIterateType.ELEMENT);
                    break;
                case 1:
                    iterateData.setIterateType(STIterateType.WORD);
                    break;
                case 2:
                    iterateData.setIterateType(STIterateType.LETTER);
                    break;
                }
            }
            
            Float intervalValue = null; 
            if (AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 2)) {
                intervalValue = (Float)brIterateData.interval.value();
            }
            
            //Time or %
            if (AnimationRecordAttributeConverter.parseBitFlag(bitMaskPropertiesSet, 3) && intervalValue != null) {
                if((Integer)brIterateData.intervalType.value() == 0){//Time
                    CTTLIterateIntervalTime timeAbs = 
                        new CTTLIterateIntervalTime("tmAbs");
                    // The interval is scaled by 1000 and cast to long, which drops any fraction:
                    // 0.5 gives 500, and 0.0015 gives 1.
                    timeAbs.setTime(AnimTime.valueOf((long)(intervalValue.floatValue() * 1000)));
                    iterateData.setTimeAbsolute(timeAbs);
                } else if ((Integer)brIterateData.intervalType.value() == 1) {//Percentage
                    CTTLIterateIntervalPercentage percentage = 
                        new CTTLIterateIntervalPercentage("tmPct");
                    // The interval is divided by 100: 50 becomes AnimPercentage.valueOf(0.5f).
                    percentage.setValue(AnimPercentage.valueOf(intervalValue.floatValue() / 100));
                    iterateData.setTimePercentage(percentage);
                }
            }
            docElement.appendChildNode(iterateData);
        }
    }
    
    /**
     * Returns true when the first shape target under the first time target element has type 3 or
     * 4. That adds an audio or video element wrapping a new cMediaNode that holds childNode; the
     * flag is true for video as well. Any other case adds nothing and returns false, and callers
     * then wrap the node in a par.
     */
    private boolean convertMediaNode(BinaryContainer brSubTNode,
            CTTimeNodeList parentTimeNode, DocElement childNode) {
        boolean foundAudio = false;
        
        BinaryRecord brTimeTarget = 
            brSubTNode.getFirstChild(BinaryRecordType.TIME_TARGET_ELEMENT);
        
        if (brTimeTarget == null)
            return false;

        BinaryRecord brShapeTargetRecord = 
            ((BRTimeTargetElement)brTimeTarget).getFirstChild(BinaryRecordType.SHAPE_TARGET);
        // A first child that is not a BRShapeTarget ends the check, even if a later child would
        // match.
        if (brShapeTargetRecord == null || 
                !(brShapeTargetRecord instanceof BRShapeTarget))
            return false;
                
        BRShapeTarget brShapeTarget = (BRShapeTarget)brShapeTargetRecord;
        CTTLCommonMediaNodeData mediaNode = null;
        // Only codes 3 and 4 create a media node. For every other code mediaNode stays null and
        // the rest is skipped.
        switch ((Integer)brShapeTarget.type.value()) {
        case 3:
            CTTLMediaNodeAudio audioNode = new CTTLMediaNodeAudio("audio");
            mediaNode = new CTTLCommonMediaNodeData("cMediaNode");
            audioNode.setMediaNodeData(mediaNode);
            parentTimeNode.add(audioNode);
            mediaNode.appendChildNode(childNode);
            foundAudio = true;
            break;
        case 4:
            CTTLMediaNodeVideo videoNode = new CTTLMediaNodeVideo("video");
            mediaNode = new CTTLCommonMediaNodeData("cMediaNode");
            videoNode.setMediaNodeData(mediaNode);
            parentTimeNode.add(videoNode);
            mediaNode.appendChildNode(childNode);
            foundAudio = true;
            break;
        } 
        
        if (mediaNode != null) {
            List<BRAttributeList> lstAttrList = 
                    brSubTNode.getChildren(BRAttributeList.class);
            for (BRAttributeList brAttributeList : lstAttrList) {
                // childNode is cast to CTTLCommonTimeNodeData, which both callers pass. Attribute
                // lists are applied to it after it sits inside the media node.
                applyAttributeList(brAttributeList, (CTTLCommonTimeNodeData)childNode);
            }
            CTTLTimeTargetElement timeTarget = 
                    new CTTLTimeTargetElement("tgtEl");
            // A refType of 2 turns the shape id into a sound target, used both as relationship id
            // text and as an Integer custom object. Any other refType gives a plain shape target
            // with that id.
            if ((Integer)brShapeTarget.refType.value() == 2) {                
                Long valShapeId = (Long)brShapeTarget.shapeID.value();
                // soundMap must be present whenever a sound target occurs. A missing entry only
                // leaves the sound name and the built-in flag unset.
                SoundItem soundItem = (SoundItem)soundMap.get(valShapeId.intValue());
                CTEmbeddedWAVAudioFile sndTarget = new CTEmbeddedWAVAudioFile(
                    "sndTgt");
                timeTarget.setSoundTarget(sndTarget);
                sndTarget.setTargetAudioRelationshipID(new STRelationshipId(valShapeId.toString()));
                sndTarget.setCustomObject(Integer.valueOf(valShapeId.toString()));
                if(soundItem != null){
                    sndTarget.setSoundName(soundItem.fileName);
                    // The built-in flag is set only when the sound item has a builtInId, and is
                    // never set to false here.
                    if(soundItem.builtInId != null)
                        sndTarget.setRecognizedBuiltInSound(true);
                }
            } else {
                CTTLShapeTargetElement shapeTarget = new CTTLShapeTargetElement("spTgt");
                timeTarget.setShapeTarget(shapeTarget);
                Long val = (Long)brShapeTarget.shapeID.value();
                shapeTarget.setShapeID(val);
            }
            
            mediaNode.setTargetElement(timeTarget);
        }
        
        return foundAudio;        
    }
    
    private CTTLCommonTimeNodeData convertTimeNodeData(SlideBase slide,
            BRTimeNode record, CTTimeNodeList parent) {
        
        // Exactly one placement is chosen, in this order: sequence, each behavior kind, media,
        // then a plain par. In every branch the conditions are converted after the element is
        // placed, so they can find the cTn through its parent.
        CTTLCommonTimeNodeData ctNodeData = 
                convertCommonTimeNode(record.getNodeData(), false);
        
        if (record.getSequenceAttributes() != null) {            
            CTTLTimeNodeSequence ctSequence = convertSequence(record.getSequenceAttributes());
            // The seq goes into parent and holds the cTn, and conditions go onto the seq. In the
            // behavior branches the cTn is reached only through each behavior's cBhvr and the
            // conditions go onto the cTn itself.
            parent.appendChildNode(ctSequence);
            ctSequence.appendChildNode(ctNodeData);
            convertTimeNodeConditions(record, ctSequence);
        } else if (record.getChildren(BRSetBehavior.class).size() > 0) {
            convertSetBehaviors(slide, record.getChildren(BRSetBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRAnimateBehavior.class).size() > 0) {
            convertAnimateBehaviors(slide, record.getChildren(BRAnimateBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRAnimateColorBehavior.class).size() > 0) {
            convertColorBehaviors(slide, record.getChildren(BRAnimateColorBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
            convertEffectBehaviors(slide, record.getChildren(BRAnimateEffectBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
            convertMotionBehaviors(slide, record.getChildren(BRAnimateMotionBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
            convertRotationBehaviors(slide, record.getChildren(BRAnimateRotationBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
            convertScaleBehaviors(slide, record.getChildren(BRAnimateScaleBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else if (record.getChildren(BRCommandBehavior.class).size() > 0) {
            convertCommandBehaviors(slide, record.getChildren(BRCommandBehavior.class), parent, ctNodeData);
            convertTimeNodeConditions(record, ctNodeData);
        } else {
            if (!convertMediaNode(record, parent, ctNodeData)){
                CTTLTimeNodeParallel parElement = new CTTLTimeNodeParallel("par");
                parent.add(parElement);
                parElement.appendChildNode(ctNodeData);
            }
            convertTimeNodeConditions(record, ctNodeData);
        }
        
        return ctNodeData;
    }

    private CTTimeNodeList buildTimeNodeList(SlideBase slide) {
        BRTimeNode rootTimeNode = null;

        CTTimeNodeList timeNodeList = null;
        // Follows the same path as readBuildList. It returns null if the child is missing, its
        // first record is not a container, a non-matching CString comes first, or no tagged record
        // has a time node.
        MContainer cont = (MContainer) recordContainer.findChild(5000);
        if(cont != null){
            MRecord [] ds = cont.getChildRecords();
            if(ds == null || !(ds[0] instanceof MContainer))
                return null;
            ds = ((MContainer)ds[0]).getChildRecords();
            
            for(MRecord d: ds) {
                if(d instanceof CString){
                    CString cs = (CString) d;
                    if(!cs.text.equals("___PPT10"))
                        return null;
                }
                
                if (d instanceof BinaryTagData){
                    BinaryTagData data = (BinaryTagData)d;
                    if (data.getTimeNode() != null) {
                        // Only the first tagged record with a time node is converted, into a new
                        // tnLst, and the method returns at once.
                        rootTimeNode = data.getTimeNode();
                        timeNodeList = new CTTimeNodeList("tnLst");
                        convertTimeNode(slide, rootTimeNode, timeNodeList);
                        animationFound = true;
                        return timeNodeList;
                    }
                }
            }
        }

        return timeNodeList;
    }

    private void convertColorBehaviors(SlideBase slide, List<BRAnimateColorBehavior> lstColorBehavior,
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one animClr per non-null record, appended directly to parent.
        for (BRAnimateColorBehavior brColorBehaviour : lstColorBehavior) {
            if (brColorBehaviour == null)
                continue;
            
            CTTLAnimateColorBehavior animateColor = new 
                    CTTLAnimateColorBehavior("animClr");
            
            BRAnimateColorBehaviorAttributes attributes = 
                    brColorBehaviour.getAttributes();
            
            // A color space the converter cannot find leaves the color space unset.
            STTLAnimateColorSpace colorSpace = AnimationRecordAttributeConverter.getColorSpace(attributes);
            if (colorSpace != null) {
                animateColor.setColorSpace(colorSpace);
            }
            
            // Flag 4 of the attribute flags picks the direction: set gives CLOCKWISE, clear gives
            // COUNTER_CLOCKWISE. A direction is therefore always written.
            if (AnimationRecordAttributeConverter.parseBitFlag(
                    (Integer)attributes.flags.value(), 4)) {
                animateColor.setDirection(STTLAnimateColorDirection.CLOCKWISE);
            } else {
                animateColor.setDirection(STTLAnimateColorDirection.COUNTER_CLOCKWISE);
            }
            
            BRCommonBehaviorData brCommonBehavior = brColorBehaviour.getBehaviorData();
            if (brCommonBehavior != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide, brCommonBehavior, nodeData);
                animateColor.setBehaviorData(commonBehaviorData);
            }
            
            // The color values are filled after the behavior data is set, using colorScheme.
            AnimationRecordAttributeConverter.parseFlagSetValue(attributes, animateColor, colorScheme);
            parent.appendChildNode(animateColor);
        }
    }

    private void convertTimeConditions(List<BRTimeCondition> lstBRTimeConditions, DocElement docElement) {
        if (lstBRTimeConditions.size() == 0)
            return;
        // Each condition with attributes becomes one cond; records without attributes are skipped.
        // The condition type picks the target (1 for slide or shape, 2 for a node id, 3 for a
        // runtime node, others none). Event and delay follow, and the record instance then picks
        // the list the cond joins.
        for (BRTimeCondition brTimeCondition : lstBRTimeConditions) {
            BRTimeConditionAttributes brConditionAttributes = brTimeCondition.getAttributes();
            if (brConditionAttributes != null) {

                CTTLTimeCondition timeCondition = 
                        new CTTLTimeCondition("cond");
                switch ((Integer)brConditionAttributes.type.value()) {
                case 1:
                    // When both slide and shape targets are present, setTargetElement is called
                    // twice, for the slide target first and then the shape target.
                    BRTimeTargetElement timeTargetElement = brTimeCondition.getTargetElement();
                    if (timeTargetElement != null) {
                        List<BRSlideTarget> lstBRSlideTarget = 
                                timeTargetElement.getChildren(BRSlideTarget.class);
                        if (lstBRSlideTarget.size() > 0) {
                            CTTLTimeTargetElement timeTarget = 
                                    new CTTLTimeTargetElement("tgtEl");
                            timeTarget.setSlideTarget(new CTEmpty(
                                    "sldTgt"));
                            timeCondition.setTargetElement(timeTarget);
                        }
                        
                        List<BRShapeTarget> lstBRShapeTargets = 
                                timeTargetElement.getChildren(BRShapeTarget.class);
                        if (lstBRShapeTargets.size() > 0) {                            
                            // Only the first shape target is used, and it gets a shape id but no
                            // text element.
                            BRShapeTarget brShapeTarget = lstBRShapeTargets.get(0);
                            CTTLTimeTargetElement timeTarget = 
                                new CTTLTimeTargetElement("tgtEl");                        
                            CTTLShapeTargetElement shapeTarget = 
                                new CTTLShapeTargetElement("spTgt");
                            shapeTarget.setShapeID(((Long)brShapeTarget.shapeID.value));
                            timeTarget.setShapeTarget(shapeTarget);
                            timeCondition.setTargetElement(timeTarget);
                        }
                    }
                    break;
                case 2:
                    Integer val = (Integer)brConditionAttributes.triggerNode.value();
                    if (val != null) {
                        CTTLTriggerTimeNodeID timeNodeId = new CTTLTriggerTimeNodeID(
                                "tn");
                        // The trigger node id is copied as read and is not mapped onto the ids
                        // from nextTimeNodeId.
                        timeNodeId.setValue(val.longValue());
                        timeCondition.setTimeNode(timeNodeId);
                    }
                    break;
                case 3:
                    val = (Integer)brConditionAttributes.triggerNode.value();

                    if (val != null) {
                        CTTLTriggerRuntimeNode runtimeTriggerNode = 
                                new CTTLTriggerRuntimeNode("rtn");

                        STTLTriggerRuntimeNode triggerRuntimeNode = 
                                AnimationRecordAttributeConverter.getRuntimeTriggerNode(val); 
                        // A runtime node code the converter cannot map leaves the cond without a
                        // runtime trigger.
                        if (triggerRuntimeNode != null) {
                            runtimeTriggerNode.setValue(triggerRuntimeNode);
                            timeCondition.setRuntimeTriggerNode(runtimeTriggerNode);
                        }
                    }
                    break;
                }
                
                STTLTriggerEvent triggerEvent = AnimationRecordAttributeConverter.
                        getEventType((Integer)brConditionAttributes.event.value());
                
                // An event code the converter cannot map leaves the trigger event unset.
                if (triggerEvent != null) {
                    timeCondition.setTriggerEvent(triggerEvent);
                }
                
                // A negative delay becomes "indefinite"; zero and positive values are kept. -1
                // gives indefinite and 0 gives AnimTime(0), while a duration of 0 in
                // convertCommonTimeNode sets nothing.
                Long delay = (Long)brConditionAttributes.delay.value();
                if(delay < 0)
                    timeCondition.setTriggerDelay(new AnimTime("indefinite"));
                else
                    timeCondition.setTriggerDelay(new AnimTime(delay.intValue()));
                
                switch (brTimeCondition.getInstance()) {
                case 1://BeginOptionList
                    // When docElement has no children yet, the new stCondLst goes directly into
                    // it. Otherwise it goes into each cTn child, which for a seq is its own cTn.
                    if (docElement.getChildNodes("stCondLst").size() == 0) {
                        CTTLTimeConditionList condList = 
                                new CTTLTimeConditionList("stCondLst");
                        condList.add(timeCondition);
                        List<DocElement> lstDocElements = docElement.getChildNodes();
                        if (lstDocElements.size() == 0) {
                            docElement.appendChildNode(condList);
                        } else {
                            for (DocElement element : lstDocElements) {
                                if (element instanceof CTTLCommonTimeNodeData) {
                                    element.appendChildNode(condList);
                                }
                            }                            
                        }
                    } else {
                        List<DocElement> lstStConditions = 
                                docElement.getChildNodes("stCondLst");
                        CTTLTimeConditionList conditionList = 
                                (CTTLTimeConditionList)lstStConditions.get(0);
                        conditionList.add(timeCondition);
                    }
                    break;
                case 2://EndOptionList
                    // End and next conditions always go directly onto docElement: one list per
                    // name, and later conditions join the first list of that name.
                    if (docElement.getChildNodes("endCondLst").size() == 0) {
                        CTTLTimeConditionList condList = 
                                new CTTLTimeConditionList("endCondLst");
                        condList.add(timeCondition);                        
                        docElement.appendChildNode(condList);                        
                    } else {
                        List<DocElement> lstStConditions = 
                                docElement.getChildNodes("endCondLst");
                        CTTLTimeConditionList conditionList = 
                                (CTTLTimeConditionList)lstStConditions.get(0);
                        conditionList.add(timeCondition);
                    }
                    break;
                case 3://NextOptionList
                    if (docElement.getChildNodes("nextCondLst").size() == 0) {
                        CTTLTimeConditionList condList = 
                                new CTTLTimeConditionList("nextCondLst");
                        condList.add(timeCondition);                        
                        docElement.appendChildNode(condList);
                    } else {
                        List<DocElement> lstStConditions = 
                                docElement.getChildNodes("nextCondLst");
                        CTTLTimeConditionList conditionList = 
                                (CTTLTimeConditionList)lstStConditions.get(0);
                        conditionList.add(timeCondition);
                    }
                    break;
                case 4://Previous
                    // An existing nextCondLst is removed and added again after the prevCondLst, so
                    // the previous list comes before the next list among docElement's children.
                    List<DocElement> nextCondList = null;
                    if (docElement.getChildNodes("nextCondLst").size() > 0) {
                        nextCondList = docElement.getChildNodes("nextCondLst");
                        docElement.removeChildNode("nextCondLst");
                    }
                    
                    if (docElement.getChildNodes("prevCondLst").size() == 0) {
                        CTTLTimeConditionList condList = 
                                new CTTLTimeConditionList("prevCondLst");
                        condList.add(timeCondition);
                        
                        docElement.appendChildNode(condList);
                    } else {
                        List<DocElement> lstStConditions = 
                                docElement.getChildNodes("prevCondLst");
                        CTTLTimeConditionList conditionList = 
                                (CTTLTimeConditionList)lstStConditions.get(0);
                        conditionList.add(timeCondition);
                    }
                    
                    if (nextCondList != null) {
                        docElement.appendChildNode(nextCondList.get(0));
                    }
                    
                    break;
                case 5://End sync
                    // The endSync copies only the event and the delay; any target or node id of
                    // the cond is left out. It is added only to cTn children of docElement, so for
                    // a seq it lands in its cTn.
                    CTTLTimeCondition endSyncElement = 
                            new CTTLTimeCondition("endSync");                   
                    STTLTriggerEvent ctEvent = timeCondition.getTriggerEvent();                    
                    AnimTime delayTime = timeCondition.getTriggerDelay();
                    
                    endSyncElement.setTriggerEvent(ctEvent);
                    endSyncElement.setTriggerDelay(delayTime);
                    
                    List<DocElement> lstDocElements = docElement.getChildNodes();
                    for (DocElement element : lstDocElements) {
                        if (element instanceof CTTLCommonTimeNodeData) {
                            element.appendChildNode(endSyncElement);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void convertEffectBehaviors(SlideBase slide, List<BRAnimateEffectBehavior> lstEffectBehaviors,
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one animEffect per non-null record, appended directly to parent.
        for (BRAnimateEffectBehavior brAnimEffectBehaviour : lstEffectBehaviors) {
            if (brAnimEffectBehaviour == null)
                continue;
            
            CTTLAnimateEffectBehavior animateEffect = new
                    CTTLAnimateEffectBehavior("animEffect");
            
            BRAnimateEffectBehaviorAttributes attributes = 
                    brAnimEffectBehaviour.getAttributes();
            
            // Flag 0 gates the transition and flag 2 the progress variant; the converter applies
            // the transition code.
            if (AnimationRecordAttributeConverter.parseBitFlag(
                    (Integer)attributes.propertiesSet.value(), 0)) {
                AnimationRecordAttributeConverter.applyTransition(
                    animateEffect, (Integer)attributes.transition.value());
            }
            
            if (AnimationRecordAttributeConverter.parseBitFlag(
                    (Integer)attributes.propertiesSet.value(), 2)) {
                CTTLAnimVariant animVariant = 
                        AnimationRecordAttributeConverter.parseAnimVariant(
                            brAnimEffectBehaviour.getProgress(), "progress");
                animateEffect.setProgress(animVariant);
            }

            BRCommonBehaviorData brCommonBehaviorData = brAnimEffectBehaviour.getBehaviorData();
            if (brCommonBehaviorData != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide, brCommonBehaviorData, nodeData);
                animateEffect.setBehaviorData(commonBehaviorData);
                //retrieving additional information
                BRAttributeList attributeList = brCommonBehaviorData.getAttributeList();
                
                if (attributeList != null) {
                    List<BRAnimVariant> attributes2 = attributeList.getAttributes();
                    for (BRAnimVariant var : attributes2) {
                        Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(var);
                        if (obj != null && obj instanceof String) {
                            String str = (String)obj;
                            if (var.getInstance() == 1) {
                                animateEffect.setPropertyList(str);
                            }
                        }
                    }
                }
            }
            
            List<BinaryRecord> lstChildren = brAnimEffectBehaviour.getChildren();
            // Among the direct variant children, instance 1 gives the filter and instance 3 a
            // runtime context. That context is set after the one from the attribute list, and the
            // record must have behavior data for getBehaviorData to return it.
            for (BinaryRecord binaryRecord : lstChildren) {
                if (binaryRecord != null && binaryRecord instanceof BRAnimVariant) {
                    if (binaryRecord.getInstance() == 1) {
                        BRAnimVariant brAnimVariant = (BRAnimVariant) binaryRecord;
                        Object obj = AnimationRecordAttributeConverter.getAnimVariantValue(brAnimVariant);
                        if (obj != null && obj instanceof String) {
                            String str = (String)obj;                            
                            animateEffect.setFilter(str);
                        }
                    } else if (binaryRecord.getInstance() == 3) {
                        BRAnimVariant brAnimVariant = (BRAnimVariant) binaryRecord;
                        Object obj = AnimationRecordAttributeConverter.
                                getAnimVariantValue(brAnimVariant);
                        if (obj != null && obj instanceof String) {
                            String str = (String)obj;
                            animateEffect.getBehaviorData().setRuntimeContext(str);
                        }
                    }
                }
            }
            parent.appendChildNode(animateEffect);
        }
    }
    
    private void convertMotionBehaviors(SlideBase slide, List<BRAnimateMotionBehavior> lstMotionBehaviors,
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one animMotion per non-null record, appended directly to parent.
        for (BRAnimateMotionBehavior brAnimMotionBehaviour : lstMotionBehaviors) {
            if (brAnimMotionBehaviour == null)
                continue;
            
            CTTLAnimateMotionBehavior animMotion = new 
                    CTTLAnimateMotionBehavior("animMotion");
            
            // An origin code the converter cannot map leaves the origin unset.
            STTLAnimateMotionBehaviorOrigin motionOrigin = 
                    AnimationRecordAttributeConverter.getOrigin((Integer)brAnimMotionBehaviour.getAttributes().origin.value());
            
            if (motionOrigin != null)
                animMotion.setOrigin(motionOrigin);
            
            // The path edit mode is always RELATIVE, whatever the record holds.
            animMotion.setPathEditMode(STTLAnimateMotionPathEditMode.RELATIVE);

            // The behavior data is taken as the first matching child, where the other behavior
            // kinds call getBehaviorData.
            BRCommonBehaviorData brCommonBehaviorData = brAnimMotionBehaviour.
                    getFirstChild(BRCommonBehaviorData.class);
            
            if(brCommonBehaviorData != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide, 
                        brCommonBehaviorData, nodeData);
                animMotion.setBehaviorData(commonBehaviorData);
            }
            
            BRAnimVariant animVariant = brAnimMotionBehaviour.getPath();
            Object pathValue = AnimationRecordAttributeConverter.getAnimVariantValue(animVariant);
            // A path value that is not a String, null included, leaves the path unset.
            if (pathValue instanceof String) {
                String sPath = (String)pathValue;
                animMotion.setPath(sPath);
            }
            parent.appendChildNode(animMotion);
        }
    }
    
    private void convertRotationBehaviors(SlideBase slide, List<BRAnimateRotationBehavior> lstRotationBehaviors,
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one animRot per non-null record, appended directly to parent.
        for (BRAnimateRotationBehavior brAnimRotationBehaviour : lstRotationBehaviors) {
            if (brAnimRotationBehaviour == null)
                continue;
            
            CTTLAnimateRotationBehavior animRotation = 
                    new CTTLAnimateRotationBehavior("animRot");
            BRAnimateRotationBehaviorAttributes attributes = 
                    brAnimRotationBehaviour.getAttributes();
            
            // Flags 0, 1 and 2 gate by, from and to, each read as a float.
            Integer iFlag = (Integer)attributes.flags.value();
            
            if (AnimationRecordAttributeConverter.parseBitFlag(iFlag, 0)) {
                Float byVal = (Float)attributes.by.value();
                // The float is truncated toward zero, then multiplied by 60000: 90.7 gives 5400000
                // and -45.5 gives -2700000. from and to below use the same scaling.
                animRotation.setBy(byVal.intValue() * 60000);
            }
            
            if (AnimationRecordAttributeConverter.parseBitFlag(iFlag, 1)) {
                Float fromVal = (Float)attributes.from.value();
                animRotation.setFrom(fromVal.intValue() * 60000);
            }
            
            if (AnimationRecordAttributeConverter.parseBitFlag(iFlag, 2)) {
                Float toVal = (Float)attributes.to.value();
                animRotation.setTo(toVal.intValue() * 60000);                
            }
            
            if (AnimationRecordAttributeConverter.parseBitFlag(iFlag, 3)) {
            }
            BRCommonBehaviorData brCommonBehaviorData = brAnimRotationBehaviour.getBehaviorData();
            if (brCommonBehaviorData != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide,
                        brCommonBehaviorData, nodeData);
                animRotation.setBehaviorData(commonBehaviorData);
            }
            
            parent.appendChildNode(animRotation);
        }
    }
    
    /**
     * Command behavior handled with limited properties
     * @param slide
     * @param lstCommandBehaviors
     * @param parent
     * @param nodeData
     */
    private void convertCommandBehaviors(SlideBase slide, List<BRCommandBehavior> lstCommandBehaviors,
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one cmd per non-null record, appended directly to parent.
        for (BRCommandBehavior brCommandBehaviour : lstCommandBehaviors) {
            if (brCommandBehaviour == null)
                continue;
            
            CTTLCommandBehavior command = new CTTLCommandBehavior(
                    "cmd");
            BRCommandBehaviorAttributes attributes = 
                    brCommandBehaviour.getAttributes();
            
            if (attributes.propertiesUsed.getState(0)) {
            }
            
            // State 1 gates the command type. A code the converter cannot map leaves it unset.
            if (attributes.propertiesUsed.getState(1)) {
                STTLCommandType cmdType = AnimationRecordAttributeConverter.
                getCommandType((Long)attributes.commandType.value);
                if (cmdType != null)
                    command.setCommandType(cmdType);
            }
            
            // The command text is always set from the variant value's toString, whatever the
            // property states hold.
            Object cmdValue = AnimationRecordAttributeConverter.
                getAnimVariantValue(BinaryField.String.class, brCommandBehaviour.getCommand());
            command.setCommand(cmdValue.toString());
            
            BRCommonBehaviorData brCommonBehaviorData = brCommandBehaviour.getBehaviorData();
            if (brCommonBehaviorData != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide, 
                        brCommonBehaviorData, nodeData);
                command.setBehaviorData(commonBehaviorData);
            }
            
            parent.appendChildNode(command);
        }
    }
    
    private void convertScaleBehaviors(SlideBase slide, List<BRAnimateScaleBehavior> lstScaleBehaviors,
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one animScale per non-null record, appended directly to parent.
        for (BRAnimateScaleBehavior brAnimScaleBehaviour : lstScaleBehaviors) {
            if (brAnimScaleBehaviour == null)
                continue;
            
            CTTLAnimateScaleBehavior animScale = new 
                    CTTLAnimateScaleBehavior("animScale");

            BRAnimateScaleBehaviorAttributes attributes = 
                    brAnimScaleBehaviour.getAttributes();            

            BRCommonBehaviorData brCommonBehaviorData = brAnimScaleBehaviour.getBehaviorData();
            if (brCommonBehaviorData != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide, brCommonBehaviorData, nodeData);
                animScale.setBehaviorData(commonBehaviorData);
            }
            
            // The scale values are filled by the converter from the attributes, after the behavior
            // data is set.
            AnimationRecordAttributeConverter.parseFlagSetValue(attributes, animScale);
            parent.appendChildNode(animScale);
        }
    }
    
    private void convertSetBehaviors(SlideBase slide, List<BRSetBehavior> lstSetBehaviors, 
            CTTimeNodeList parent, CTTLCommonTimeNodeData nodeData) {
        // Produces one set element per non-null record, appended directly to parent.
        for (BRSetBehavior brSetBehaviour : lstSetBehaviors) {
            if (brSetBehaviour == null)
                continue;
            
            CTTLSetBehavior setBehavior = new CTTLSetBehavior("set");
            if (brSetBehaviour.getAttributes() != null) {
            }
            
            BRCommonBehaviorData brCommonBehaviorData = brSetBehaviour.getBehaviorData();
            if(brCommonBehaviorData != null) {
                CTTLCommonBehaviorData commonBehaviorData = convertCommonBehavior(slide, 
                        brCommonBehaviorData, nodeData);
                setBehavior.setBehaviorData(commonBehaviorData);
            }
            
            // The to value is parsed under the element name "to" and set as returned by
            // parseAnimVariant.
            CTTLAnimVariant to = AnimationRecordAttributeConverter.
                parseAnimVariant(brSetBehaviour.getTo(), "to");
            setBehavior.setTo(to);
            parent.appendChildNode(setBehavior);
        }
    }

    /**
     * Returns the timing built in the constructor; every call returns the same object.
     */
    public SlideTiming getSlideTiming() {
        if(logTiming && slideTiming != null){
            CategoryLog.debug(LogCategory.SHOW, slideTiming.getDocument().toString());
        }
        return slideTiming;
    }

    /**
     * True when either reader found a tagged record with a time node. Both readers use the same
     * first such record, so the result also says whether a tnLst was built.
     */
    public boolean hasAnimationEffect(){
        return animationFound;
    }
}
