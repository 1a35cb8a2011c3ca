package tfm.edit;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Listeners kept as class and listener pairs in one array, which callers walk two at a time.
 */
public class ListenerList {
    private Object[] list = new Object[0];

    public synchronized void add(Class type, EventListener listener) {
        if (listener == null) {
            return;
        }
        Object[] grown = new Object[list.length + 2];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = type;
        grown[list.length + 1] = listener;
        list = grown;
    }

    public synchronized void remove(Class type, EventListener listener) {
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == type && list[i + 1] == listener) {
                Object[] shrunk = new Object[list.length - 2];
                System.arraycopy(list, 0, shrunk, 0, i);
                System.arraycopy(list, i + 2, shrunk, i, list.length - i - 2);
                list = shrunk;
                return;
            }
        }
    }

    /** The pairs; the array is not changed later, so callers may keep it. */
    public Object[] getListenerList() {
        return list;
    }

    public EventListener[] getListeners(Class type) {
        Object[] pairs = list;
        ArrayList found = new ArrayList();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i] == type) {
                found.add(pairs[i + 1]);
            }
        }
        return (EventListener[]) found.toArray(new EventListener[0]);
    }

    public int getListenerCount() {
        return list.length / 2;
    }
}
