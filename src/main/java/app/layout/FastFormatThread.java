/*
 * Lays out one page per wake on a daemon thread, used while a document is still loading. formatOne
 * asks the owner for the page index at startPage and creates a new page when that index is past
 * the last one. It places the page below the previous one plus the gap, then records the result as
 * the owner's stop index and the page's end offset as its format cursor. resumeLayout later
 * continues from that cursor on the background thread. The signal and busy flags are guarded by
 * this thread's monitor, and a wake during a page triggers one more page.
 */
package app.layout;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.ViewNode;

class FastFormatThread extends Thread {

    private boolean cancelled;
    private boolean signaled;
    private int startPage;
    private boolean busy = false;
    final PageFormatter owner;
    
    public FastFormatThread(PageFormatter owner) {
        this.owner = owner;
        
        setDaemon(true);
        setName("Fast-Formatter");
    }

    void setSignal(boolean on) {
        synchronized (this) {
            signaled = on;

            if (signaled) {
                notify();
            }
        }
    }

    private synchronized void markBusy() {
        busy = true;
        // Updates must be resumed here, because the owner's layoutAt returns 3 without laying out
        // anything while updates are paused.
        owner.view.resumeUpdates();
    }

    private synchronized void markIdle() {
        busy = false;
        owner.wakeWaiters();
    }

    final synchronized boolean isBusy() {
        return busy;
    }

    public void clearSignal() {
        setSignal(false);
    }

    public synchronized void setStartPage(int page) {
        startPage = page;
    }

    public void wake() {
        setSignal(true);
    }
    
    public void formatOne() {
        // Cleared through the owner's reference before the page is laid out, so a wake during the
        // layout is kept for the next loop.
        owner.fastFormatter.clearSignal();

        try {
        markBusy();
        int pageIndex = owner.findPageBefore(owner.view, startPage);
             
        // findPageBefore returns the item count when the stop index is 1, which makes this call
        // create and append a fresh page.
        boolean addPage = pageIndex >= owner.view.getItemCount();
        PageNode page;

        if (addPage) {
            page = owner.createPage(owner.view.getRootElement());
        }
        else {
            page = (PageNode)owner.view.getItem(pageIndex);
        }

        float offsetY = 0;

        if (pageIndex > 0) {
            ViewNode prevItem = owner.view.getItem(pageIndex - 1);
            // Example: a previous page at posY 40 with height 900 puts this page at 940 + maxGap.
            offsetY = prevItem.getPosY() + prevItem.getHeight() +
                LayoutConstants.maxGap;
        }

        int finished;
            
        finished = owner.layoutAt(page, startPage, 0, offsetY, false,
             addPage, null);

        // The stored result decides which page findPageBefore picks on the next wake.
        owner.setStopIndex(finished);
        owner.setFormatCursor(page.getEndOffset());

        // A non-zero result is reported as the 1-based page number, and the host highlight is
        // turned off.
        if (finished != 0) {
            owner.notifyPageFormatted(pageIndex + 1);
            owner.view.getHost().setHighlight(false);
        }
        
        } finally {
            // Wakes the owner's waiters even when the layout throws, so beginFastFormat does not
            // keep waiting.
            markIdle();
        }
    }

    @Override
    public void run() {

        while (!this.isInterrupted() && !cancelled) {
            try {
                synchronized (this) {
                    while (!signaled) {
                        wait();
                    }
                }

                formatOne();
            }
            catch (NullPointerException e) {
                if (DebugLog.isEnabled()) {
                    e.printStackTrace();
                }
                return;
            }
            catch (InterruptedException e) {
                // Interrupt has already set cancelled, so after logging the loop test ends the
                // thread.
                CategoryLog.log(LogCategory.WRITE, e.getMessage(), e);
            }
        }
    }
    
    @Override
    public void interrupt(){
        cancelled = true;
        super.interrupt();
    }
}
