/*
 * Runs a daemon worker that, each time it is woken, takes the request last stored by setRequest
 * (offset, range, page index) and passes it to the owning PageFormatter's formatPages on this
 * thread. The signal flag, busy flag and request fields are all guarded by this thread's own
 * monitor. The busy flag brackets each formatPages call, so the owner can wait until the worker is
 * idle. When a batch ends, the owner's waiters are woken and the host is told the layout changed.
 */
package app.layout;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;

class BackgroundFormatThread extends Thread {

    /**
     * Document offset the next batch starts from; PageFormatter stores a page's end offset here
     * through setRequest.
     */
    private int startPage;

    /**
     * Page index the next batch starts at, passed to formatPages as its endIndex argument.
     */
    private int cursor;

    /**
     * Edit range handed to formatPages, or null when formatting continues without one.
     */
    private LayoutMetrics range;

    /**
     * Set by interrupt so the loop still ends after wait has cleared the interrupted status by
     * throwing.
     */
    private boolean cancelled;
    private boolean busy = false;
    private boolean signaled;
    final PageFormatter owner;
    
    public BackgroundFormatThread(PageFormatter owner) {
        this.owner = owner;

        setDaemon(true);
        setName("BG-Formatter");
    }

    final void setSignal(boolean on) {
        synchronized (this) {
            signaled = on;

            if (signaled) {
                notify();
            }
        }
    }

    private void formatBatch() {
        // Cleared before the request is copied, so a wake that arrives during formatPages sets the
        // flag again and the loop runs one more batch instead of losing it.
        owner.backgroundFormatter.clearSignal();

        int batchStart;
        LayoutMetrics batchRange;
        int batchCursor;
        // Copied under the monitor so a concurrent setRequest cannot mix fields from two requests.
        synchronized (this) {
            batchStart = startPage;
            batchRange = range;
            batchCursor = cursor;
        }

        markBusy();
        try {
            owner.formatPages(batchStart, batchRange, batchCursor);
        } finally {
            markIdle();
        }
    }

    private synchronized void markBusy() {
        busy = true;

    }

    private synchronized void markIdle() {
        busy = false;

        // Releases threads waiting on the owner's monitor in waitForBackground or
        // waitForFastFormatter.
        owner.wakeWaiters();
        owner.view.getHost().onLayoutChanged();
    }

    final synchronized boolean isBusy() {
        return busy;
    }

    public void clearSignal() {
        setSignal(false);
    }

    public synchronized void setRequest(int startPage, LayoutMetrics range,
        int cursor) {

        this.startPage = startPage;
        this.cursor = cursor;
        this.range = range;
    }

    public void wake() {
        setSignal(true);
    }
    
    @Override
    public void interrupt(){
        cancelled = true;
        super.interrupt();
    }

    @Override
    public void run() {
        try {
            while (!this.isInterrupted() && !cancelled) {
                try {
                    synchronized (this) {
                        while (!signaled) {
                            wait();
                        }
                    }

                    formatBatch();
                }
                catch (InterruptedException e) {
                    CategoryLog.log(LogCategory.WRITE, e.getMessage(), e);
                }
            }
        }
        catch (OutOfMemoryError oomErr) {
            owner.view.getHost().reset();
            interrupt();
        }
    }
}
