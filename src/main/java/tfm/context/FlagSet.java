package tfm.context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds CommandCode constants. Adding one twice keeps a single entry, and iteration order is
 * unspecified.
 */
public class FlagSet {

    private Set items = new HashSet();


    /**
     *  It returns <code>true</code>, if there are at least one item. Otherwise, it returns <code>false</code>.
     * @return If it returns <code>true</code>, it means there are one or more items. Otherwise, it returns no items.
     */
    public boolean hasItems() {
        return !items.isEmpty();
    }


    /**
     * It returns <code>true</code>, if this flag set contains the item. Otherwise, it returns <code>false</code>.
     *
     * @param item It means a kind of flag set.
     * @return It returns true or false.
     */
    public boolean contains(CommandCode item) {
        boolean rv = false;

        Iterator iterator = iterator();

        CommandCode commandCode = null;

        while (iterator.hasNext()) {
            commandCode = (CommandCode) iterator.next();
            // Matches by reference, so only the exact constant counts. A null item matches a
            // stored null.
            if (commandCode == item) {
                rv = true;
                break;
            }
        }

        return rv;
    }


    /**
     * Get an iterator of this class.
     *
     * @return An iterator of this class.
     */
    public Iterator iterator() {
        return items.iterator();
    }


    /**
     * Adds a flag.
     *
     * @param value A flag.
     */
    public void add(CommandCode value) {
        items.add(value);
    }
}
