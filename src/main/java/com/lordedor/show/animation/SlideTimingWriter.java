/*
 * Walks the slide's animation timing tree and replays it, node by node, as a flat series of calls
 * on a TimingSink. writeTiming starts at the first node of the time node list. writeTimeNode then
 * finds each node's common time data and its id, calls the matching begin method, writes that
 * node's own data, calls setParent, and recurses into the node's child list with its own id as the
 * parent. Behavior nodes write their common timing, target and attribute names through
 * writeBehaviorTarget before their own values. Color values are resolved against the target shape,
 * which findTargetShape looks up in the slide. hasUnresolvedTarget is shared state: it starts
 * false, is set when a node has no id or its target shape is not on the slide, and is never
 * cleared, so writeTiming reports the result of every write done so far on the instance.
 */
package com.lordedor.show.animation;

import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.StringElement;
import com.tf.thinkdroid.show.SlideShapeUtils;
import tfm.shapes.ShowUtil;
import tfm.timing.TimingSink;

import java.util.Iterator;
import java.util.List;

/**
 * Writer for SlideTiming
 * Writes timing stuff to underlying TimingSink.
 */
public class SlideTimingWriter {
   /**
    * Slide whose shape lists are searched for targets and whose timing is read in the constructor.
    */
   protected SlideBase document = null;
   /**
    * Cached once by the constructor; writeTiming reads it without a null check, so the slide must
    * have timing before writeTiming is called.
    */
   protected SlideTiming timing = null;
   /**
    * Only ever set to true, by writeTimeNode for a time node without an id and by
    * writeBehaviorTarget for a shape id that containsShape cannot find; it makes writeTiming
    * return false.
    */
   private boolean hasUnresolvedTarget = false;

   /**
    * Reads the timing eagerly, so slideDocument must be non-null and later timing changes on the
    * slide are not seen.
    */
   public SlideTimingWriter(SlideBase slideDocument) {
      document = slideDocument;
      timing = document.getTiming();
   }

   /**
    * Finds corresponding shape for target element,
    * from current document given by SlideTimingWriter.
    * @param behaviorData The behavior data whose shape target is searched.
    * @return The corresponding Shape instance is found, null for otherwise.
    */
   private Shape findTargetShape(CTTLCommonBehaviorData behaviorData) {
      // Takes the spid from the behavior's shape target, if there is one, and scans the slide's
      // shape list for the first shape whose id equals it; returns null when there is no target
      // element, no shape target, or no match.
      Long targetShapeID = null;
      CTTLTimeTargetElement targetEl = behaviorData.getTargetElement();
      if (targetEl != null) {
         CTTLShapeTargetElement shapeTarget = targetEl.getShapeTarget();
         if (shapeTarget != null) {
            targetShapeID = shapeTarget.getShapeID();
         }
      }
      // A null id means the target is a slide, sound or ink target, or there is no target at all;
      // no search is done in that case.
      if (targetShapeID != null) {
         ShapeList shapeContainer = document.getShapeList();
         int size = shapeContainer.size();
         for (int n = 0; n < size; n++) {
            Shape shape = shapeContainer.get(n);
            // The boxed id is unboxed here so that the ids are compared as numbers rather than as
            // object references.
            if (shape.getShapeID() == targetShapeID.longValue()) {
               return shape;
            }
         }
      }
      return null;
   }

   /**
    * Checks if the first time node of the given SlideTiming is a par node
    * having a child time node list.
    */
   public static boolean isParallelTiming(SlideTiming timing) {
      // Uses the same first-node rule as writeTiming but also requires the par node to have a cTn
      // that holds a childTnLst; any other case, including a null timing or an empty list, gives
      // false.
      boolean isValid = false;
      if (timing != null) {
         CTTimeNodeList tlst = timing.getTimeNodeList();
         if (tlst != null) {
            // Only the node at index 0 is considered; any later sibling nodes are ignored.
            DocElement elem = tlst.getChildNode(0);
            if (elem != null && elem.getName().equals("par")) {
               DocElement cTn = elem.getChildNode("cTn");
               if (cTn.getChildNode("childTnLst") != null) {
                  isValid = true;
               }
            }
         }
      }
      return isValid;
   }

   /**
    * Maps a trigger event to its sink code, 11 for any other event.
    */
   int toTriggerCode(STTLTriggerEvent event) {
      // Codes 0 to 10 follow the order of the cases below, for example ON_CLICK gives 4 and
      // ON_NEXT gives 8; any other event gives 11, the same value writeCondition uses when a
      // condition has no event at all.
      int code;

      switch (event) {
         case ON_BEGIN:
            code = 0;
            break;
         case ON_END:
            code = 1;
            break;
         case BEGIN:
            code = 2;
            break;
         case END:
            code = 3;
            break;
         case ON_CLICK:
            code = 4;
            break;
         case ON_DOUBLE_CLICK:
            code = 5;
            break;
         case ON_MOUSE_OVER:
            code = 6;
            break;
         case ON_MOUSE_OUT:
            code = 7;
            break;
         case ON_NEXT:
            code = 8;
            break;
         case ON_PREVIOUS:
            code = 9;
            break;
         case ON_STOP_AUDIO:
            code = 10;
            break;
         default:
            code = 11;
            break;
      }
      return code;
   }

   /**
    * Forwards each common time attribute only when it is present on the element, so absent
    * attributes leave the sink untouched; the element must be a CTTLCommonTimeNodeData.
    */
   void writeCommonTimeNode(DocElement element, TimingSink sink) {
      CTTLCommonTimeNodeData data = (CTTLCommonTimeNodeData) element;
      if (element.getAttributeNode("presetClass") != null) {

         // Any preset class not listed below falls back to 0, the same code as ENTRANCE.
         int presetClass;
         switch (data.getPresetClass()) {
            case ENTRANCE:
               presetClass = 0;
               break;
            case EXIT:
               presetClass = 1;
               break;
            case EMPHASIS:
               presetClass = 2;
               break;
            case PATH:
               presetClass = 3;
               break;
            case VERB:
               presetClass = 4;
               break;
            case MEDIA_CALL:
               presetClass = 5;
               break;
            default:
               presetClass = 0;
         }
         sink.setPresetClass(presetClass);
      }

      if (element.getAttributeNode("presetID") != null) {
         sink.setPresetId(data.getPresetID());
      }

      // The raw attribute is read as a string: "indefinite" in any case gives setDuration(0,
      // true), and anything else is parsed as a decimal integer, so "500" gives setDuration(500,
      // false) and a non-numeric value throws NumberFormatException.
      Object value = element.getAttributeValue("dur");
      if (value != null) {
         String strValue = value.toString();
         if (strValue.equalsIgnoreCase("indefinite")) {
            sink.setDuration(0, true);
         }
         else {
            sink.setDuration(Integer.valueOf(strValue).intValue(), false);
         }
      }

      // The repeat count is truncated to int by the cast, so a value of 2.5 is sent as 2.
      if (element.getAttributeNode("repeatCount") != null) {
         AnimTime time = data.getRepeatCount();
         if (time.isIndefinite()) {
            sink.setRepeatCount(0, true);
         }
         else {
            sink.setRepeatCount((int) time.value(), false);
         }
      }

      // Speed, acceleration and deceleration are sent as the permillicent values of the typed
      // getters, not as the raw attribute text.
      if (element.getAttributeNode("spd") != null) {
         sink.setSpeed(data.getSpeed().permillicent());
      }

      if (element.getAttributeNode("accel") != null) {
         sink.setAcceleration(data.getAcceleration().permillicent());
      }

      if (element.getAttributeNode("decel") != null) {
         sink.setDeceleration(data.getDeceleration().permillicent());
      }

      if (element.getAttributeNode("autoRev") != null) {
         sink.setAutoReverse(data.getAutoReverse().booleanValue());
      }

      if (element.getAttributeNode("fill") != null) {

         // Any fill value other than the three listed keeps the code 0.
         int fillType = 0;
         switch (data.getFill()) {
            case FREEZE:
               fillType = 1;
               break;
            case HOLD:
               fillType = 2;
               break;
            case TRANSITION:
               fillType = 3;
               break;
         }
         sink.setFill(fillType);
      }

      if (element.getAttributeNode("tmFilter") != null) {
         sink.setTimeFilter(data.getTimeFilter());
      }

      // Start conditions are written last, after all the attributes, each one with type 1 so that
      // writeCondition sends it to addStartCondition.
      DocElement child = element.getChildNode("stCondLst");
      if (child != null) {
         List list = child.getChildNodes();
         if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
               writeCondition((DocElement) iter.next(), sink, 1);
            }
         }
      }
   }

   /**
    * A null list, for example a node with no childTnLst, writes nothing; each child is written
    * with the given parent id, and the children are written in document order.
    */
   void writeChildNodes(DocElement element, TimingSink sink, int parent) {
      if (element != null) {
         for (int n = 0; n < element.getChildNodes().size(); n++) {
            writeTimeNode(element.getChildNode(n), sink, parent);
         }
      }
   }

   /**
    * Checks if the shapes of the document contain the given shape id.
    * @param shapeId  The specified shape id to check
    * @return Returns true if shape with given id is found.
    */
   boolean containsShape(int shapeId) {
      // Shapes come from SlideShapeUtils.getShapes and are matched by ShowUtil.hasShapeId, a
      // different lookup from the plain shape list scan in findTargetShape; the loop stops at the
      // first match.
      boolean contains = false;
      List<Shape> shapes = SlideShapeUtils.getShapes(this.document, false);
      for (int n = 0, size = shapes.size(); n < size; n++) {
         if (ShowUtil.hasShapeId(shapes.get(n), shapeId)) {
            contains = true;
            break;
         }
      }
      return contains;
   }

   /**
    * Writes the timing of the slide to the sink.
    *
    * @param sink
    * @return true if the first time node was found and no target was left unresolved
    */
   public boolean writeTiming(TimingSink sink) {
      // Returns false when there is no time node list, when it has no first node, or when any
      // target was left unresolved.
      boolean accepted = false;
      
      CTTimeNodeList tlst = timing.getTimeNodeList();
      if (tlst != null) {
         // Only this first node is written.
         DocElement elem = tlst.getChildNode(0); // Use only first node
         if (elem != null) {
            // A first node that is not a par is not written at all, but the result can still be
            // true if the flag is clear.
            if (elem.getName().equals("par")) {
               writeTimeNode(elem, sink, 0);
            }
            // The flag may also have been set by an earlier write on the same instance, since
            // nothing clears it.
            if (!hasUnresolvedTarget) {
               accepted = true;
            }
         }
      }
      return accepted;
   }

   /**
    * Writes, in this order, the behavior's common time data, its target and its animated attribute
    * names; every sink call here follows the begin call made in writeTimeNode.
    */
   void writeBehaviorTarget(DocElement element, TimingSink sink) {
      DocElement cTn = element.getChildNode("cTn");
      if (cTn != null) {
         writeCommonTimeNode(cTn, sink);
      }

      DocElement tgtEl = element.getChildNode("tgtEl");
      if (tgtEl != null) {
         // 4 stands for a target element with no known kind. The checks below run in order and
         // each overrides the one before, so when more than one kind is present the code is 3 for
         // ink, then 2 for shape, 1 for sound, 0 for slide.
         int targetType = 4;
         CTTLTimeTargetElement tte = (CTTLTimeTargetElement) tgtEl;
         if (tte.getSlideTarget() != null) {
            targetType = 0;
         }
         if (tte.getSoundTarget() != null) {
            targetType = 1;
         }
         CTTLShapeTargetElement shapeTarget = tte.getShapeTarget();
         // The id stays 0 for every target kind except a shape.
         Integer targetId = 0;
         if (shapeTarget != null) {
            targetType = 2;
            // The spid is parsed from the string form of the attribute value, so a value of "5"
            // gives 5.
            targetId = Integer.valueOf(shapeTarget.getAttributeValue("spid")
                  .toString());
            // A shape id that is not on the slide makes the whole timing unaccepted, but the
            // target is still written to the sink.
            if (!containsShape(targetId)) {
               hasUnresolvedTarget = true;
            }
            // The id is passed to BitmapCache whether or not the shape was found.
            BitmapCache.addId(targetId);
         }
         if (tte.getInkTarget() != null) {
            targetType = 3;
         }

         // setTarget is called only when a tgtEl exists; a behavior without one sends no target.
         sink.setTarget(targetType, targetId);
      }

      // Attribute names are added in document order, and each child must be a StringElement.
      DocElement attrNameLst = element.getChildNode("attrNameLst");
      if (attrNameLst != null) {
         List list = attrNameLst.getChildNodes();
         if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
               StringElement ste = (StringElement) iter.next();
               sink.addAttributeName(ste.getContent());
            }
         }
      }
   }

   /**
    * Finds the node's cTn, writes the node if the cTn has an id, and then recurses into its
    * children; parent is the id of the enclosing node, or 0 for the root.
    */
   void writeTimeNode(DocElement element, TimingSink sink, int parent) {
      DocElement cTn = null;
      int id = -1;

      // Container nodes hold their cTn directly. The name test here ignores case, while the
      // dispatch below compares names exactly.
      if (element.getName().equalsIgnoreCase("par")
            || element.getName().equalsIgnoreCase("seq")
            || element.getName().equalsIgnoreCase("excl")) {
         cTn = element.getChildNode("cTn");
      } else if (element.getName().equalsIgnoreCase("audio")
            || element.getName().equalsIgnoreCase("video")) {
         cTn = null;
      } else {
         // Behavior nodes keep their cTn inside cBhvr; a node with no cBhvr, or a cBhvr with no
         // cTn, is skipped together with all its children.
         DocElement cBhvr = element.getChildNode("cBhvr");
         if (cBhvr != null) {
            cTn = cBhvr.getChildNode("cTn");
         }
      }

      if (cTn != null) {
         DocAttribute docAttr = cTn.getAttributeNode("id");
         // A cTn without an id stops this subtree before any sink call is made, so no begin call
         // and no setParent are sent, and the timing is marked unaccepted.
         if (docAttr == null) {
            this.hasUnresolvedTarget = true;
            return;
         }
         // The id is parsed from the attribute value's string form; it becomes the parent id
         // passed to every child.
         id = Integer.valueOf(docAttr.getValue().toString());

         // For each node, the begin call, the node's own data and setParent all happen before any
         // child is begun, so the calls for one node are grouped together.
         if (element.getName().equals("par")) {
            sink.beginPar(id);
            writeParContainer(element, sink);
         }
         else if (element.getName().equals("seq")) {
            sink.beginSeq(id);
            writeSeqNode(element, sink);
         }
         else if (element.getName().equals("excl")) {
            sink.beginExcl(id);
            writeExclContainer(element, sink);
         }
         else if (element.getName().equals("anim")) {
            sink.beginAnim(id);
            writeAnimateNode(element, sink);
         }
         else if (element.getName().equals("animClr")) {
            sink.beginAnimColor(id);
            writeAnimateColorNode(element, sink);
         }
         else if (element.getName().equals("animEffect")) {
            sink.beginAnimEffect(id);
            writeAnimateEffectNode(element, sink);
         }
         else if (element.getName().equals("animMotion")) {
            sink.beginAnimMotion(id);
            writeAnimateMotionNode(element, sink);
         }
         else if (element.getName().equals("animRot")) {
            sink.beginAnimRotation(id);
            writeAnimateRotationNode(element, sink);
         }
         else if (element.getName().equals("animScale")) {
            sink.beginAnimScale(id);
            writeAnimateScaleNode(element, sink);
         }
         else if (element.getName().equals("cmd")) {
            sink.beginCommand(id);
            writeCommandNode(element, sink);
         }
         else if (element.getName().equals("set")) {
            sink.beginSet(id);
            writeSetNode(element, sink);
         }
         else if (element.getName().equals("audio")) {
            sink.beginAudio(id);
            writeAudioNode(element, sink);
         }
         else if (element.getName().equals("video")) {
            sink.beginVideo(id);
            writeVideoNode(element, sink);
         }

         // Called once the node's own data is written; the root gets 0 from writeTiming. For
         // example, if the root has id 1, each of its children gets setParent(1).
         sink.setParent(parent);

         // The child list may be absent; writeChildNodes accepts null and writes nothing in that
         // case.
         writeChildNodes(cTn.getChildNode("childTnLst"), sink, id);

      }
   }

   /**
    * A par writes only its common time data; its children are written by writeTimeNode.
    */
   void writeParContainer(DocElement element, TimingSink sink) {
      DocElement cTn = element.getChildNode("cTn");
      if (cTn != null) {
         writeCommonTimeNode(cTn, sink);
      }
   }

   /**
    * Writes a time condition.
    *
    * @param type 1 for a start condition, 2 for a previous and 3 for a next condition
    */
   void writeCondition(DocElement element, TimingSink sink, int type) {
      // Without an evt attribute the event code is 11, and without a delay attribute the delay is
      // 0 and not indefinite.
      CTTLTimeCondition condition = (CTTLTimeCondition) element;
      int event = 11;
      if (element.getAttributeNode("evt") != null) {
         event = toTriggerCode(condition.getTriggerEvent());
      }

      boolean delay_indefinite = false;
      int delay = 0;
      if (element.getAttributeNode("delay") != null) {
         AnimTime time = condition.getTriggerDelay();
         if (time.isIndefinite()) {
            delay_indefinite = true;
         }
         else {
            // A finite delay is truncated to int by the cast.
            delay = (int) time.value();
         }
      }

      // The target kind comes only from the name of the first child of tgtEl, and the shape id is
      // not checked against the slide, so conditions never set hasUnresolvedTarget.
      DocElement tgtEl = element.getChildNode("tgtEl");
      int targetType = 4;
      int target = 0;
      if (tgtEl != null) {
         DocElement type2 = tgtEl.getChildNode(0);
         if (type2 != null) {
            if (type2.getName().equals("sldTgt")) {
               targetType = 0;
            }
            else if (type2.getName().equals("sndTgt")) {
               targetType = 1;
            }
            else if (type2.getName().equals("spTgt")) {
               targetType = 2;

               CTTLShapeTargetElement shapeTarget =
                     (CTTLShapeTargetElement) type2;
               DocAttribute docAttr = shapeTarget.getAttributeNode("spid");
               if (docAttr != null) {
                  // The attribute value is cast straight to Integer here, unlike the string parse
                  // in writeBehaviorTarget, so it must already be held as an Integer.
                  target = (Integer) docAttr.getValue();
               }
            }
            else if (type2.getName().equals("inkTgt")) {
               targetType = 3;
            }
         }
      }

      // A type other than 1, 2 or 3 sends nothing for the condition.
      if (type == 1) {
         sink.addStartCondition(event, delay, delay_indefinite, targetType, target);
      }
      else if (type == 2) {
         sink.addPrevCondition(event, delay, delay_indefinite, targetType, target);
      }
      else if (type == 3) {
         sink.addNextCondition(event, delay, delay_indefinite, targetType, target);
      }
   }

   /**
    * A seq writes its common time data, then its previous conditions with type 2, then its next
    * conditions with type 3, each list in document order.
    */
   void writeSeqNode(DocElement element, TimingSink sink) {
      DocElement cTn = element.getChildNode("cTn");
      if (cTn != null) {
         writeCommonTimeNode(cTn, sink);
      }

      DocElement prevCondLst = element.getChildNode("prevCondLst");
      if (prevCondLst != null) {
         List list = prevCondLst.getChildNodes();
         if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
               writeCondition((DocElement) iter.next(), sink, 2);
            }
         }
      }

      DocElement nextCondLst = element.getChildNode("nextCondLst");
      if (nextCondLst != null) {
         List list = nextCondLst.getChildNodes();
         if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
               writeCondition((DocElement) iter.next(), sink, 3);
            }
         }
      }
   }

   /**
    * An excl writes only its common time data, just as a par does.
    */
   void writeExclContainer(DocElement element, TimingSink sink) {
      DocElement cTn = element.getChildNode("cTn");
      if (cTn != null) {
         writeCommonTimeNode(cTn, sink);
      }
   }

   /**
    * The behavior target is written before the animate values, and cBhvr is needed again below to
    * resolve color values against the target shape.
    */
   void writeAnimateNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      CTTLAnimateBehavior behavior = (CTTLAnimateBehavior) element;

      // by, from and to are each sent as the string form of the typed getter's value, and only
      // when the attribute is present.
      if (element.getAttributeNode("by") != null) {
         sink.setAnimateBy(behavior.getBy().toString());
      }

      if (element.getAttributeNode("from") != null) {
         sink.setAnimateFrom(behavior.getFrom().toString());
      }

      if (element.getAttributeNode("to") != null) {
         sink.setAnimateTo(behavior.getTo().toString());
      }

      if (element.getAttributeNode("calcmode") != null) {

         // Any calculation mode not listed below keeps 0, the same code as DISCRETE.
         int calcMode = 0;
         switch (behavior.getCalculationMode()) {
            case DISCRETE:
               calcMode = 0;
               break;
            case LINEAR:
               calcMode = 1;
               break;
            case FORMULA:
               calcMode = 2;
               break;
         }
         sink.setCalcMode(calcMode);
      }

      DocElement tavLst = element.getChildNode("tavLst");
      if (tavLst != null) {
         List list = tavLst.getChildNodes();
         if (list != null) {
            Iterator iter = list.iterator();
            // time and indefinite are declared outside the loop, so an entry without tm reuses the
            // previous entry's time. For example, tm="0" followed by an entry with no tm sends
            // both at time 0, finite; a first entry with no tm is sent as indefinite at time 0.
            boolean indefinite = true;
            int time = 0;
            while (iter.hasNext()) {
               CTTLTimeAnimateValue anime = (CTTLTimeAnimateValue) iter.next();
               DocAttribute docAttr = ((DocElement) anime).getAttributeNode("tm");
               if (docAttr != null) {
                  if (docAttr.toString().equalsIgnoreCase("indefinite")) {
                     indefinite = true;
                  }
                  else {
                     time = anime.getTime();
                     indefinite = false;
                  }
               }

               // When there is no fmla attribute an empty formula string is sent.
               String fmla = "";
               if (((DocElement) anime).getAttributeNode("fmla") != null) {
                  fmla = anime.getFormula();
               }

               CTTLAnimVariant var = anime.getValue();
               // The variant kinds are tried in a fixed order: boolean, float, integer, string,
               // color. The first non-null kind is the one sent, and a variant with none of them
               // sends nothing for this entry.
               if (var != null) {
                  if (var.getBooleanValue() != null) {
                     boolean b = var.getBooleanValue().getValue().booleanValue();
                     sink.addBooleanValue(time, indefinite, fmla, b);
                  }
                  else if (var.getFloatValue() != null) {
                     float f = var.getFloatValue().getValue().floatValue();
                     sink.addFloatValue(time, indefinite, fmla, f);
                  }
                  else if (var.getIntegerValue() != null) {
                     int i = var.getIntegerValue().getValue().intValue();
                     sink.addIntValue(time, indefinite, fmla, i);
                  }
                  else if (var.getStringValue() != null) {
                     String t = var.getStringValue().getValue();
                     sink.addStringValue(time, indefinite, fmla, t);
                  }
                  else if (var.getColorValue() != null) {
                     // The color is converted with the target shape passed to MSOColor.toColor;
                     // that shape is null when the spid is not found in the slide's shape list.
                     Shape shape = findTargetShape((CTTLCommonBehaviorData) cBhvr);
                     MSOColor color = (MSOColor) var.getColorValue()
                           .getCustomObject();
                     java.awt.Color tColor = color.toColor(shape);
                     // Each channel of java.awt.Color lies between 0 and 255, so the cast to char
                     // keeps its value.
                     sink.addColorValue(time, indefinite, fmla, (char) tColor.getRed(),
                           (char) tColor.getGreen(), (char) tColor.getBlue());
                  }
               }
            }
         }
      }
   }

   void writeAnimateColorNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      CTTLAnimateColorBehavior behavior =
            (CTTLAnimateColorBehavior) element;

      // Only the presence of clrSpc is forwarded; the sink always receives 0, whatever the
      // attribute holds.
      if (element.getAttributeNode("clrSpc") != null) {
         sink.setColorSpace(0);
      }

      if (element.getAttributeNode("dir") != null) {
         // Any direction other than the two listed keeps 0, the same code as CLOCKWISE.
         int dir = 0;
         switch (behavior.getDirection()) {
            case CLOCKWISE:
               dir = 0;
               break;
            case COUNTER_CLOCKWISE:
               dir = 1;
               break;
         }
         sink.setColorDirection(dir);
      }

      DocElement by = element.getChildNode("by");
      if (by != null) {
         CTTLByAnimateColorTransform trans = (CTTLByAnimateColorTransform) by;
         CTTLByRgbColorTransform rgb = trans.getRGB();
         if (rgb != null) {
            // Each channel is the percent() value scaled by 255 and truncated by the char cast;
            // for example, a percent() of 0.5 gives 127.5 and is sent as 127.
            char r = (char) (rgb.getRed().percent() * 255);
            char g = (char) (rgb.getGreen().percent() * 255);
            char b = (char) (rgb.getBlue().percent() * 255);
            sink.setColorBy(r, g, b);
         }
         // An HSL transform sends a fixed 0x80 on all three channels, whatever its values; when
         // both RGB and HSL are present, this call comes after the RGB one.
         if (trans.getHSL() != null) {
            sink.setColorBy('\u0080', '\u0080', '\u0080');
         }
      }

      DocElement from = element.getChildNode("from");
      if (from != null) {
         CustomElement fromColor = (CustomElement) from;
         // The from and to colors are each resolved against the target shape, with a separate
         // lookup for each.
         Shape shape = findTargetShape((CTTLCommonBehaviorData) cBhvr);
         MSOColor color = (MSOColor) fromColor.getCustomObject();
         java.awt.Color tColor = color.toColor(shape);
         sink.setColorFrom((char) tColor.getRed(), (char) tColor.getGreen(), (char) tColor.getBlue());
      }

      DocElement to = element.getChildNode("to");
      if (to != null) {
         CustomElement toColor = (CustomElement) to;
         Shape shape = findTargetShape((CTTLCommonBehaviorData) cBhvr);
         MSOColor color = (MSOColor) toColor.getCustomObject();
         java.awt.Color tColor = color.toColor(shape);
         sink.setColorTo((char) tColor.getRed(), (char) tColor.getGreen(), (char) tColor.getBlue());
      }
   }

   void writeAnimateEffectNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      CTTLAnimateEffectBehavior behavior =
            (CTTLAnimateEffectBehavior) element;

      if (element.getAttributeNode("transition") != null) {
         // OUT gives 1, NONE gives 2, and any other transition keeps 0.
         int trans = 0;
         switch (behavior.getTransition()) {
            case OUT:
               trans = 1;
               break;
            case NONE:
               trans = 2;
               break;
         }
         sink.setTransition(trans);
      }

      if (element.getAttributeNode("filter") != null) {
         // The filter string is forwarded exactly as the behavior returns it.
         sink.setFilter(behavior.getFilter());
      }
   }

   void writeAnimateMotionNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      CTTLAnimateMotionBehavior behavior =
            (CTTLAnimateMotionBehavior) element;

      if (element.getAttributeNode("path") != null) {
         // The path is forwarded as the behavior returns it; the sink is not given a parsed form.
         sink.setPath(behavior.getPath());
      }

      // For motion, presence is tested on child elements, not attributes, and each point is sent
      // as the percent() values of its X and Y.
      if (element.getChildNode("by") != null) {
         CTTLPoint point = behavior.getBy();
         sink.setMotionBy(point.getX().percent(), point.getY().percent());
      }

      if (element.getChildNode("from") != null) {
         CTTLPoint point = behavior.getFrom();
         sink.setMotionFrom(point.getX().percent(), point.getY().percent());
      }

      if (element.getChildNode("to") != null) {
         CTTLPoint point = behavior.getTo();
         sink.setMotionTo(point.getX().percent(), point.getY().percent());
      }
   }

   void writeAnimateRotationNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      CTTLAnimateRotationBehavior behavior =
            (CTTLAnimateRotationBehavior) element;

      // Rotation by, from and to are sent as the behavior's values when their attributes are
      // present, with no conversion here.
      if (element.getAttributeNode("by") != null) {
         sink.setRotationBy(behavior.getBy());
      }

      if (element.getAttributeNode("from") != null) {
         sink.setRotationFrom(behavior.getFrom());
      }

      if (element.getAttributeNode("to") != null) {
         sink.setRotationTo(behavior.getTo());
      }
   }

   void writeAnimateScaleNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      CTTLAnimateScaleBehavior scale =
            (CTTLAnimateScaleBehavior) element;

      // Scale points are the percent() values multiplied by 1000; for example, a percent() of 1.5
      // on X is sent as 1500.
      if (element.getChildNode("by") != null) {
         CTTLPoint point = scale.getBy();
         sink.setScaleBy(point.getX().percent() * 1000,
               point.getY().percent() * 1000);
      }

      if (element.getChildNode("from") != null) {
         CTTLPoint point = scale.getFrom();
         sink.setScaleFrom(point.getX().percent() * 1000,
               point.getY().percent() * 1000);
      }

      if (element.getChildNode("to") != null) {
         CTTLPoint point = scale.getTo();
         sink.setScaleTo(point.getX().percent() * 1000,
               point.getY().percent() * 1000);
      }
   }

   /**
    * A command node writes only its behavior target.
    */
   void writeCommandNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }
   }

   void writeSetNode(DocElement element, TimingSink sink) {
      DocElement cBhvr = element.getChildNode("cBhvr");
      if (cBhvr != null) {
         writeBehaviorTarget(cBhvr, sink);
      }

      // The to value follows the same variant order as the animate values: boolean, float,
      // integer, string, then color resolved against the target shape.
      CTTLSetBehavior set = (CTTLSetBehavior) element;
      if (element.getChildNode("to") != null) {
         CTTLAnimVariant var = set.getTo();
         if (var.getBooleanValue() != null) {
            sink.setToBoolean(var.getBooleanValue().getValue().booleanValue());
         }
         else if (var.getFloatValue() != null) {
            sink.setToFloat(var.getFloatValue().getValue().floatValue());
         }
         else if (var.getIntegerValue() != null) {
            sink.setToInteger(var.getIntegerValue().getValue());
         }
         else if (var.getStringValue() != null) {
            sink.setToStringValue(var.getStringValue().getValue());
         }
         else if (var.getColorValue() != null) {
            Shape shape = findTargetShape((CTTLCommonBehaviorData) cBhvr);
            MSOColor color = (MSOColor) var.getColorValue()
                  .getCustomObject();
            java.awt.Color tColor = color.toColor(shape);
            sink.setToColor((char) tColor.getRed(), (char) tColor.getGreen(), (char) tColor.getBlue());
         }
      }
   }

   void writeAudioNode(DocElement element, TimingSink sink) {
   }

   void writeVideoNode(DocElement element, TimingSink sink) {
   }
}
