/*
 * Turns the timing writer's sink calls into a tree of nodes, then flattens that tree into steps of
 * effects. Each begin call makes a new node current, and the set and add calls that follow fill it
 * in. setParent then links the node under an earlier node, or makes it the root. Once writing
 * ends, collectSteps finds the first sequence node in depth-first order and makes each of its
 * children a step. A group that needs no click is folded into the step before it, with its delays
 * shifted. If a runtime exception occurs during building, the steps and entering shapes are
 * emptied, so callers get an empty timeline rather than a partial one.
 */
package com.lordedor.show.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideTiming;

import tfm.timing.TimingSink;

/**
 * The animations of a slide as its timing says, in the order a show steps through them: the main
 * sequence's groups, each started by a click (or at once, when the group's start does not wait
 * for one), and in each group its effects, each with its shape, its kind (entrance, exit,
 * emphasis, path), its preset, its filter, its delay and its length.
 * <p>
 * It is built from the slide's timing tree through the timing writer's sink calls.
 */
public class AnimationTimeline implements TimingSink {

    /** The length of an effect whose behaviours give none, in milliseconds. */
    public static final int DEFAULT_DURATION = 500;

    /** One effect on one shape. */
    public static final class Effect {
        /**
         * The id of the first node below the preset node whose target type is 2; it is 0 when
         * setTarget got a null id.
         */
        public final int shapeId;
        public final PresetClass presetClass;
        public final int presetId;
        public final String filter;
        /**
         * The raw value from setTransition on the target node, or -1 when that node got no such
         * call.
         */
        public final int transition;
        /**
         * The sum of start delays from the group down to the preset node, plus the previous step's
         * length when the group was folded into it.
         */
        public final int delay;
        public final int duration;

        Effect(int shapeId, PresetClass presetClass, int presetId, String filter, int transition, int delay, int duration) {
            this.shapeId = shapeId;
            this.presetClass = presetClass;
            this.presetId = presetId;
            this.filter = filter;
            this.transition = transition;
            this.delay = delay;
            this.duration = duration;
        }

        /** When the effect ends, from its step's start. */
        public int end() {
            return delay + duration;
        }
    }

    /** The effects one click (or the slide's start) runs. */
    public static final class Step {
        public final boolean onClick;
        public final List effects = new ArrayList();

        Step(boolean onClick) {
            this.onClick = onClick;
        }

        /** When the last effect of the step ends, from the step's start. */
        public int length() {
            int length = 0;
            for (int i = 0; i < effects.size(); i++) {
                // Effects may overlap, so the length is the latest end, not the sum. Effects
                // ending at 500 and 1200 give 1200; a step with no effects gives 0.
                length = Math.max(length, ((Effect) effects.get(i)).end());
            }
            return length;
        }
    }

    /**
     * Node kinds; every begin call other than par, seq and excl maps to BEHAVIOR.
     */
    private static final int PAR = 1;
    private static final int SEQ = 2;
    private static final int EXCL = 3;
    private static final int BEHAVIOR = 4;

    private static final class Node {
        final int id;
        final int kind;
        /**
         * -1 means no setPresetClass call came. collectEffects treats only nodes at 0 or above as
         * effects and does not look further down from them.
         */
        int presetClass = -1;
        int presetId;
        /**
         * Stays -1 until a definite duration arrives; an indefinite one leaves it unchanged.
         */
        int duration = -1;
        int delay;
        /**
         * Set by any start condition with an indefinite delay. collectSteps reads it only on the
         * direct children of the main sequence.
         */
        boolean waitsForClick;
        /**
         * Starts at 4 so that a node is never taken as a shape target until setTarget gives it
         * type 2.
         */
        int targetType = 4;
        int target;
        String filter;
        int transition = -1;
        final List children = new ArrayList();

        Node(int id, int kind) {
            this.id = id;
            this.kind = kind;
        }
    }

    /**
     * Keyed by Integer id so setParent can look up the parent. A repeated id replaces the map
     * entry, but the earlier node stays in its parent's children.
     */
    private final Map nodes = new HashMap();

    /**
     * The node begun most recently; set calls made before any begin are ignored.
     */
    private Node current;

    /**
     * The first node whose parent id is unknown or is its own id; later nodes like that stay
     * outside the tree.
     */
    private Node root;

    private final List steps = new ArrayList();

    /**
     * Shape ids, boxed as Integer.
     */
    private final Set enteringShapes = new HashSet();

    /** The timeline of the slide; empty when the slide has no timing or it cannot be read. */
    public static AnimationTimeline build(SlideBase slide) {
        AnimationTimeline timeline = new AnimationTimeline();
        SlideTiming timing = slide != null ? slide.getTiming() : null;
        // With no time node list, no writer runs and the timeline stays empty.
        if (timing != null && timing.getTimeNodeList() != null) {
            try {
                new SlideTimingWriter(slide).writeTiming(timeline);
                // Runs only after writing ends, because parents must hold all their children
                // before the tree is walked.
                timeline.collectSteps();
            } catch (RuntimeException e) {
                timeline.steps.clear();
                timeline.enteringShapes.clear();
            }
        }
        return timeline;
    }

    public List getSteps() {
        return steps;
    }

    public int getStepCount() {
        return steps.size();
    }

    public Step getStep(int index) {
        return (Step) steps.get(index);
    }

    /** The shapes an entrance effect brings in: hidden until their step runs. */
    public Set getEnteringShapes() {
        return enteringShapes;
    }

    // the sink

    private void begin(int id, int kind) {
        current = new Node(id, kind);
        nodes.put(Integer.valueOf(id), current);
    }

    @Override
    public void beginPar(int id) {
        begin(id, PAR);
    }

    @Override
    public void beginSeq(int id) {
        begin(id, SEQ);
    }

    @Override
    public void beginExcl(int id) {
        begin(id, EXCL);
    }

    @Override
    public void beginAnim(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginAnimColor(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginAnimEffect(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginAnimMotion(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginAnimRotation(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginAnimScale(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginCommand(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void beginSet(int id) {
        begin(id, BEHAVIOR);
    }

    @Override
    public void setParent(int parentId) {
        if (current == null) {
            return;
        }
        Node parent = (Node) nodes.get(Integer.valueOf(parentId));
        // Skipping a node named as its own parent keeps it out of its own children, which would
        // otherwise make the recursive walks below never end.
        if (parent != null && parent != current) {
            parent.children.add(current);
        } else if (root == null) {
            root = current;
        }
    }

    @Override
    public void setPresetClass(int presetClass) {
        if (current != null) {
            current.presetClass = presetClass;
        }
    }

    @Override
    public void setPresetId(int presetId) {
        if (current != null) {
            current.presetId = presetId;
        }
    }

    @Override
    public void setDuration(int millis, boolean indefinite) {
        // An indefinite length leaves -1, so the node adds nothing in longestBehavior.
        if (current != null && !indefinite) {
            current.duration = millis;
        }
    }

    @Override
    public void addStartCondition(int event, int delay, boolean delayIndefinite, int targetType, int target) {
        if (current == null) {
            return;
        }
        if (delayIndefinite) {
            current.waitsForClick = true;
        } else {
            // When several conditions come, the largest definite delay wins: delays 0 and 250 give
            // 250.
            current.delay = Math.max(current.delay, delay);
        }
    }

    @Override
    public void setTarget(int targetType, Integer targetId) {
        if (current != null) {
            current.targetType = targetType;
            // A null target id becomes 0.
            current.target = targetId != null ? targetId.intValue() : 0;
        }
    }

    @Override
    public void setFilter(String filter) {
        if (current != null) {
            current.filter = filter;
        }
    }

    @Override
    public void setTransition(int transition) {
        if (current != null) {
            current.transition = transition;
        }
    }

    // the steps

    private void collectSteps() {
        if (root == null) {
            return;
        }
        // Only the first sequence found in preorder acts as the main sequence; other sequences are
        // walked as parts of its groups.
        Node main = findSeq(root);
        if (main == null) {
            // With no sequence, every effect under the root makes one step that starts without a
            // click.
            Step step = new Step(false);
            collectEffects(root, 0, step);
            addStep(step);
            return;
        }
        for (int i = 0; i < main.children.size(); i++) {
            Node group = (Node) main.children.get(i);
            Step step = new Step(group.waitsForClick);
            collectEffects(group, 0, step);
            addStep(step);
        }
    }

    private void addStep(Step step) {
        // An empty group adds nothing, so a no-click group after it joins whatever step came
        // before.
        if (step.effects.isEmpty()) {
            return;
        }
        // The first step is kept as its own step even when it needs no click; it starts with the
        // slide.
        if (!step.onClick && !steps.isEmpty()) {
            // a group that follows the previous one without a click runs after it in the same step
            Step previous = (Step) steps.get(steps.size() - 1);
            // If the previous effects end at 500 and 1200, the offset is 1200, and an effect with
            // delay 100 is added with delay 1300.
            int offset = previous.length();
            for (int i = 0; i < step.effects.size(); i++) {
                Effect e = (Effect) step.effects.get(i);
                // A new Effect is built because the fields are final.
                previous.effects.add(new Effect(e.shapeId, e.presetClass, e.presetId, e.filter, e.transition,
                        e.delay + offset, e.duration));
            }
            return;
        }
        steps.add(step);
    }

    private static Node findSeq(Node node) {
        if (node.kind == SEQ) {
            return node;
        }
        for (int i = 0; i < node.children.size(); i++) {
            Node found = findSeq((Node) node.children.get(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds the effects under the node; each is delayed by the start delays of the node and of the
     * nodes between it and the node.
     */
    private void collectEffects(Node node, int delay, Step step) {
        // Delays add up on the way down: a group delay of 200 and an effect node delay of 300
        // start the effect at 500.
        int start = delay + node.delay;
        if (node.presetClass >= 0) {
            Node target = firstTarget(node);
            // A preset node without a shape target gives no effect, and the walk still stops here.
            if (target != null) {
                PresetClass presetClass = toPresetClass(node.presetClass);
                // longestBehavior gives -1 when no behaviour has a length, which is raised to 0
                // and then replaced by the default. Behaviours at delay 0 with length 500 and at
                // delay 250 with length 750 give 1000.
                int duration = Math.max(0, longestBehavior(node));
                step.effects.add(new Effect(target.target, presetClass, node.presetId, firstFilter(node),
                        target.transition, start, duration > 0 ? duration : DEFAULT_DURATION));
                // Only entrance targets are recorded, so that they can be hidden before their
                // step.
                if (presetClass == PresetClass.Entr) {
                    enteringShapes.add(Integer.valueOf(target.target));
                }
            }
            return;
        }
        for (int i = 0; i < node.children.size(); i++) {
            collectEffects((Node) node.children.get(i), start, step);
        }
    }

    private static Node firstTarget(Node node) {
        // Type 2 is the only target type taken as a shape here.
        if (node.targetType == 2) {
            return node;
        }
        for (int i = 0; i < node.children.size(); i++) {
            Node found = firstTarget((Node) node.children.get(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String firstFilter(Node node) {
        if (node.filter != null) {
            return node.filter;
        }
        for (int i = 0; i < node.children.size(); i++) {
            String found = firstFilter((Node) node.children.get(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest end of the behaviours under the node (delay plus length). */
    private static int longestBehavior(Node node) {
        // The behaviour's own delay counts: delay 100 with length 400 ends at 500. A node without
        // a positive length gives -1 and leaves the children to decide.
        int longest = node.kind == BEHAVIOR && node.duration > 0 ? node.delay + node.duration : -1;
        for (int i = 0; i < node.children.size(); i++) {
            longest = Math.max(longest, longestBehavior((Node) node.children.get(i)));
        }
        return longest;
    }

    /**
     * Any code outside 0 to 5 maps to None.
     */
    private static PresetClass toPresetClass(int code) {
        switch (code) {
        case 0:
            return PresetClass.Entr;
        case 1:
            return PresetClass.Exit;
        case 2:
            return PresetClass.Emph;
        case 3:
            return PresetClass.Path;
        case 4:
            return PresetClass.Verb;
        case 5:
            return PresetClass.Mediacall;
        default:
            return PresetClass.None;
        }
    }

    /** The transition an effect draws with: from its filter, else from its preset. */
    public static TransitionType toTransitionType(Effect effect) {
        String filter = effect.filter;
        if (filter != null) {
            // The filter is trimmed first. Wipes must match exactly, while the other names need
            // only match at the start, so "fade(in)" also gives fade.
            String f = filter.trim();
            if (f.startsWith("fade")) {
                return TransitionType.fade;
            } else if (f.startsWith("dissolve")) {
                return TransitionType.dissolve;
            } else if (f.equals("wipe(down)")) {
                return TransitionType.wipe_down;
            } else if (f.equals("wipe(up)")) {
                return TransitionType.wipe_up;
            } else if (f.equals("wipe(left)")) {
                return TransitionType.wipe_left;
            } else if (f.equals("wipe(right)")) {
                return TransitionType.wipe_right;
            } else if (f.startsWith("box(in)")) {
                return TransitionType.box_in;
            } else if (f.startsWith("box(out)")) {
                return TransitionType.box_out;
            } else if (f.startsWith("circle(in)")) {
                return TransitionType.circle_in;
            } else if (f.startsWith("circle(out)")) {
                return TransitionType.circle_out;
            } else if (f.startsWith("blinds(horizontal)")) {
                return TransitionType.blinds_horizontal;
            } else if (f.startsWith("blinds(vertical)")) {
                return TransitionType.blinds_vertical;
            } else if (f.startsWith("wedge")) {
                return TransitionType.wedge;
            }
        }
        // The preset id is used only when the filter is null or matches none of the names above.
        switch (effect.presetId) {
        case 1:
            return TransitionType.None; // appear
        case 2:
            return TransitionType.slide_fromBottom; // fly in
        case 10:
            return TransitionType.fade;
        case 22:
            return TransitionType.wipe_up;
        default:
            return TransitionType.fade;
        }
    }
}
