package tfm.perf;

import android.util.Log;

/** Measures how long a named step takes and logs it when stopped. */
public class PerformanceMonitor {
    private final String name;
    private long start;

    public PerformanceMonitor(String name) {
        this.name = name;
    }

    public void start() {
        start = System.nanoTime();
    }

    /** Logs and returns the milliseconds since start. */
    public long stop() {
        long ms = (System.nanoTime() - start) / 1000000L;
        Log.d("perf", name + ": " + ms + " ms");
        return ms;
    }
}
