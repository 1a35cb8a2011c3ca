package tfm.memory;

/** Tells the formatters whether there is memory left to go on. */
public final class MemoryMonitor {
    private static final MemoryMonitor INSTANCE = new MemoryMonitor();

    private MemoryMonitor() {
    }

    public static MemoryMonitor getMonitor() {
        return INSTANCE;
    }

    public static MemoryMonitor getInstance() {
        return INSTANCE;
    }

    /** Whether less than a tenth of the memory is left. */
    public static boolean isLowMemory() {
        return MemoryManager.getInstance().isLowMemory();
    }

    public boolean isMemoryAvailable() {
        return MemoryManager.getInstance().isMemoryAvailable();
    }

    public boolean hasEnoughMemory() {
        return isMemoryAvailable();
    }
}
