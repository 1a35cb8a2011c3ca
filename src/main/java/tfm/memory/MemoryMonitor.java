package tfm.memory;

/** Tells the formatters whether there is memory left to go on. */
public final class MemoryMonitor {
    private static final MemoryMonitor INSTANCE = new MemoryMonitor();

    /** The rows that a sheet reader reads before it begins to check the memory left. */
    public static final int ROW_THRESHOLD = 1000;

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

    public boolean hasFreeMemory() {
        return isMemoryAvailable();
    }
}
