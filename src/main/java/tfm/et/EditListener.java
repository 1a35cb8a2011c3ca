package tfm.et;

import tfm.edit.ModelEvent;
import tfm.edit.ModelListener;

/**
 * Hears about edits done, undone and redone. As a model listener it takes every model event that
 * is an edit as done.
 */
public interface EditListener extends ModelListener {
    void editPerformed(Edit edit);

    void editUndone(Edit edit);

    void editRedone(Edit edit);

    @Override
    default void insertUpdate(ModelEvent event) {
        if (event instanceof Edit) {
            editPerformed((Edit) event);
        }
    }

    @Override
    default void removeUpdate(ModelEvent event) {
        if (event instanceof Edit) {
            editPerformed((Edit) event);
        }
    }

    @Override
    default void changedUpdate(ModelEvent event) {
        if (event instanceof Edit) {
            editPerformed((Edit) event);
        }
    }
}
