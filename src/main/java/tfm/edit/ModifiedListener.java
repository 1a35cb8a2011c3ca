package tfm.edit;

import java.util.EventListener;

/** Hears when a document becomes modified or unmodified. */
public interface ModifiedListener extends EventListener {
    void modifiedChanged(ModifiedEvent event);
}
