package tfm.edit;

import java.util.EventListener;

/** Hears about text inserted into, removed from, or changed in a document model. */
public interface ModelListener extends EventListener {
    void insertUpdate(ModelEvent event);

    void removeUpdate(ModelEvent event);

    void changedUpdate(ModelEvent event);
}
