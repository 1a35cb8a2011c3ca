/*
 * Event whose source is a new plain Object and which exposes an integer kind.
 */
package tfm.event2;

import java.util.EventObject;

public class BaseEvent extends EventObject {
    private int kind;
    public int getKind() {
        return kind;
    }
    protected BaseEvent() {
        super(new Object());
    }
}
