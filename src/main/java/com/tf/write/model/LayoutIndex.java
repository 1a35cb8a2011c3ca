package com.tf.write.model;

import java.util.ArrayList;

import tfm.event.EditEvent;

/**
 * Keeps the element tree of a story in step with its text. Inserted text goes into the run at
 * the insertion point, or into a new run when it brings other run properties; removed text
 * shrinks the runs it covers, and runs and branches left empty are dropped. Runs after the edit
 * move by its length.
 */
public class LayoutIndex {
    private final TextModel story;
    private final ModelElement root;

    public LayoutIndex(TextModel story, ModelElement root) {
        this.story = story;
        this.root = root;
    }

    private void collect(ModelElement e, ArrayList leaves) {
        if (e.isLeaf()) {
            leaves.add(e);
            return;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            collect(e.getChild(i), leaves);
        }
    }

    private ArrayList leaves() {
        ArrayList leaves = new ArrayList();
        collect(root, leaves);
        return leaves;
    }

    /** Applies text of the given length inserted at the offset. */
    public void insert(int offset, int length, RevisionItem[] items, EditEvent event) {
        ArrayList leaves = leaves();
        int target = -1;
        for (int i = 0; i < leaves.size(); i++) {
            Run r = (Run) leaves.get(i);
            if (r.getStartOffset() <= offset && offset < r.getEndOffset()) {
                target = i;
                break;
            }
        }
        if (target > 0) {
            Run before = (Run) leaves.get(target - 1);
            Run at = (Run) leaves.get(target);
            if (at.getStartOffset() == offset && before.getEndOffset() == offset && before.getParent() == at.getParent()) {
                target--;
            }
        }
        if (target == -1 && !leaves.isEmpty()) {
            target = leaves.size() - 1;
        }
        for (int i = target + 1; i < leaves.size(); i++) {
            Run r = (Run) leaves.get(i);
            r.setStart(r.getStartOffset() + length);
            r.setEnd(r.getEndOffset() + length);
        }
        if (target < 0) {
            return;
        }
        Run run = (Run) leaves.get(target);
        int props = contentProperties(items, run.getPropertiesId());
        if (props == run.getPropertiesId() || !(run.getParent() instanceof CompositeElement)) {
            run.setEnd(run.getEndOffset() + length);
            return;
        }
        // other properties: the new text becomes a run of its own, splitting the run it lands in
        CompositeElement parent = (CompositeElement) run.getParent();
        int at = parent.indexOf(run);
        int runEnd = run.getEndOffset();
        Run inserted = story.createRun(DocumentConstants.RUN, parent);
        inserted.setPropertiesId(props);
        inserted.setStart(offset);
        inserted.setEnd(offset + length);
        if (offset <= run.getStartOffset()) {
            run.setStart(run.getStartOffset() + length);
            run.setEnd(runEnd + length);
            parent.insertChild(at, inserted);
        } else if (offset >= runEnd) {
            parent.insertChild(at + 1, inserted);
        } else {
            Run tail = story.createRun(DocumentConstants.RUN, parent);
            tail.setPropertiesId(run.getPropertiesId());
            tail.setStart(offset + length);
            tail.setEnd(runEnd + length);
            run.setEnd(offset);
            parent.insertChild(at + 1, inserted);
            parent.insertChild(at + 2, tail);
        }
    }

    private static int contentProperties(RevisionItem[] items, int fallback) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].getAction() == 3 && items[i].getPropertiesIndex() != -1) {
                    return items[i].getPropertiesIndex();
                }
            }
        }
        return fallback;
    }

    /** Applies the removal of the text of the given length at the offset. */
    public void change(int offset, int length, EditEvent event) {
        if (length <= 0) {
            return;
        }
        int removedEnd = offset + length;
        ArrayList leaves = leaves();
        for (int i = 0; i < leaves.size(); i++) {
            Run r = (Run) leaves.get(i);
            int s = r.getStartOffset();
            int e = r.getEndOffset();
            if (e <= offset) {
                continue;
            }
            if (s >= removedEnd) {
                r.setStart(s - length);
                r.setEnd(e - length);
                continue;
            }
            int ns = s < offset ? s : offset;
            int ne = e > removedEnd ? e - length : offset;
            r.setStart(ns);
            r.setEnd(ne);
            if (ns >= ne) {
                prune(r);
            }
        }
    }

    /** Takes an empty element out, and its parents when they become empty, up to the root. */
    private void prune(ModelElement e) {
        ModelElement parent = e.getParent();
        while (parent instanceof CompositeElement && parent != root) {
            ((CompositeElement) parent).removeChild(e);
            if (parent.getChildCount() > 0) {
                return;
            }
            e = parent;
            parent = e.getParent();
        }
        if (parent == root && parent instanceof CompositeElement) {
            ((CompositeElement) parent).removeChild(e);
        }
    }

    /** Records, in the edit, the element changes of the range; nothing changes structure here. */
    public void recordRange(int offset, int length, tfm.et.CompoundEdit edit) {
    }
}
