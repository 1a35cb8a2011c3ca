package tfm.et;

import com.tf.write.model.TextRange;

/** An edit made of several edits over one range. */
public interface CompoundEdit extends Edit, tfm.edit.Edit, tfm.edit.ModelEvent {
    boolean addEdit(tfm.undo.Edit edit);

    void end();

    tfm.undo.Edit getEdit(int index);

    int getEditCount();

    TextRange getRange();
}
