package tfm.debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Times a named piece of work between start and stop; the finished timings and the heap in use are
 * reported by getDebugInfo.
 */
public final class DebugInfo {

    private static final List<String> finished = new ArrayList<String>();

    private final String name;
    private long startTime;

    public DebugInfo(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        long elapsed = System.currentTimeMillis() - startTime;
        synchronized (finished) {
            finished.add(name + ": " + elapsed + " ms");
        }
    }

    public static String getDebugInfo() {
        Runtime rt = Runtime.getRuntime();
        StringBuilder sb = new StringBuilder();
        sb.append("Heap used: ").append((rt.totalMemory() - rt.freeMemory()) / 1024).append(" KB of ")
                .append(rt.maxMemory() / 1024).append(" KB");
        synchronized (finished) {
            for (String s : finished) {
                sb.append('\n').append(s);
            }
        }
        return sb.toString();
    }
}
