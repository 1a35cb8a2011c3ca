/*
 * Watches heap use against a fixed fraction of the JVM's maximum heap. When asked, it has
 * registered Refreshable listeners release memory before it requests garbage collection. One
 * shared instance is reachable through a static accessor and can be swapped out. Listener
 * registration and the free-memory check synchronize on whichever instance is called.
 */
package tfm.shapes;

import java.util.ArrayList;
import java.util.Iterator;

public class MemoryMonitor {

    protected static final Runtime runtime = Runtime.getRuntime();
    protected static final long maxMemory = runtime.maxMemory();
    /**
     * High-water mark at 83% of the maximum heap; for example, a 1000 MB maximum gives 830 MB.
     */
    private static final double memoryHighLimit = maxMemory * .83d;
    private static final double memoryLowLimit = maxMemory * .73d;
    private static MemoryMonitor instance = new MemoryMonitor();
    private ArrayList listeners = new ArrayList();

    public static MemoryMonitor getInstance() {
        return instance;
    }

    public static void setInstance(MemoryMonitor newInstance) {
        instance = newInstance;
    }

    public synchronized void addListener(Refreshable listener) {
        listeners.add(listener);
    }

    /**
     * Returns true at once when usage is at or below the mark. Otherwise it refreshes every
     * listener and calls System.gc, and returns false only if usage is still above the mark
     * afterwards.
     */
    public synchronized boolean tryFreeMemory() {
        boolean ret = true;
        if (isMemoryHigh()) {
            notifyListenersAndGc();
            if (isMemoryHigh()) ret = false;
        }
        return ret;
    }

    protected void notifyListenersAndGc() {
        Iterator itor = listeners.iterator();
        while (itor.hasNext()) {
            ((Refreshable) itor.next()).refresh();
        }
        System.gc();
    }

    protected boolean isMemoryHigh() {
        return !(getUsedMemory() <= memoryHighLimit);
    }

    protected long getUsedMemory() {
        return runtime.totalMemory() - runtime.freeMemory();
    }

}
