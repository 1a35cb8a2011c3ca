package tfm.edit;

import java.util.EventObject;

/** The modified state of a document went from one value to another. */
public class ModifiedEvent extends EventObject {
    private final boolean oldValue;
    private final boolean newValue;

    public ModifiedEvent(Object source, boolean oldValue, boolean newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public boolean getOldValue() {
        return oldValue;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
