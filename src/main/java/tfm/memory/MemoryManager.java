package tfm.memory;

/** Watches the memory that is left while a document is read. */
public final class MemoryManager {
    private static final MemoryManager INSTANCE = new MemoryManager();

    private MemoryManager() {
    }

    public static MemoryManager getInstance() {
        return INSTANCE;
    }

    /** The bytes the program may still allocate. */
    public long getAvailableMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
    }

    /** Whether more than a tenth of the memory is left. */
    public boolean isMemoryAvailable() {
        return !isLowMemory();
    }

    /** Whether less than a tenth of the memory is left. */
    public boolean isLowMemory() {
        return getAvailableMemory() < Runtime.getRuntime().maxMemory() / 10;
    }
}
