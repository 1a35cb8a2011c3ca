/*
 * Turns document change, insert and remove events into page layout for an attached
 * PageSectionLayout. Events inside BEGIN_EDIT/END_EDIT brackets are merged into one pending range,
 * and layout runs once the outermost bracket closes. The affected page is relaid on the caller's
 * thread, and any remaining pages are queued to BackgroundFormatThread through setRequest and
 * wake. Both worker threads call wakeWaiters when idle, and beginFormat and beginFastFormat wait
 * on this object's monitor before locking the document. During loading, pauseLayout and
 * resumeLayout drive FastFormatThread one page at a time and then hand over to the background
 * thread at the format cursor. Listeners get pageFormatted with 1-based page numbers, and
 * pageAllFormatted when layout returns 2.
 */
package app.layout;

import com.tf.thinkdroid.write.viewer.BlockView;
import com.tf.thinkdroid.write.viewer.BoxNode;
import com.tf.thinkdroid.write.viewer.ContainerElement;
import com.tf.thinkdroid.write.viewer.FloatItem;
import com.tf.thinkdroid.write.viewer.FlowBlock;
import com.tf.thinkdroid.write.viewer.LayoutUtils;
import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.PageSectionLayout;
import com.tf.thinkdroid.write.viewer.ShapeLayer;
import com.tf.thinkdroid.write.viewer.TableLayout;
import com.tf.thinkdroid.write.viewer.ViewHost;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.model.Affinity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ViewerCallbacks;
import tfm.event.FormatEvent;
import tfm.event.FormatEventType;
import tfm.event.ListenerList;
import tfm.memory.FormatListener;
import tfm.memory.MemoryMonitor;

public class PageFormatter implements ViewerCallbacks, Pager, FormatListener
{
    /**
     * Page counter advanced by layoutPage and used for the page number it reports.
     */
    private int startPage = 0;
    
    /**
     * Furthest page index reached while updates were paused; isFormatComplete treats a result of 3
     * as complete only at or beyond it.
     */
    private int pendingIndex = 0;

    /**
     * Document offset at the end of the last page the fast thread laid out; resumeLayout continues
     * background layout from here.
     */
    private int formatCursor = 0;

    /**
     * Last layout result stored by the fast thread or formatPages; findPageBefore uses 1 to
     * append, 0 to reuse the last page, and anything else to search by offset.
     */
    private int stopIndex = 0;

    /**
     * Merged edit range: firstValue holds the story id, thirdValue the start offset, secondValue
     * the end offset; null between layouts.
     */
    private LayoutMetrics pendingRange;
    
    BackgroundFormatThread backgroundFormatter;
    
    FastFormatThread fastFormatter;
    
    /**
     * Set by onChange, onRemove or onInsert just before handleEvent; only CHANGE and REMOVE
     * trigger the table step-back below.
     */
    private FormatEventType formatMode;
    
    PageSectionLayout view;

    /**
     * Depth of open BEGIN_EDIT brackets; layout runs only when it is back at 0.
     */
    private int nestingDepth = 0;
    
    private ListenerList listeners = new ListenerList();

    public PageFormatter()
    {

    }

    public void handleEvent(FormatEvent event)
    {
        if (event.getEventType() == FormatEventType.BEGIN_EDIT) {
            // A bracket opening at depth 0 drops any leftover range, so the new bracket starts
            // from the first event inside it.
            if (nestingDepth == 0) {
                pendingRange = null;
            }
            nestingDepth++;
        }
        else if (event.getEventType() == FormatEventType.END_EDIT) {
            nestingDepth--;
        }
        else {
            // Later events only widen the offsets and keep the first story id; for example, events
            // covering 10–20 and then 5–12 give a range of 5–20.
            if (pendingRange == null) {
                pendingRange = new LayoutMetrics();
                pendingRange.firstValue = event.getRange().getStoryId();
                pendingRange.thirdValue = event.getRange().getStartOffset();
                pendingRange.secondValue = event.getRange().getEndOffset();
            }
            else {
                pendingRange.thirdValue = Math.min(pendingRange.thirdValue, event.getRange().getStartOffset());
                pendingRange.secondValue = Math.max(pendingRange.secondValue, event.getRange().getEndOffset());
            }
        }

        // True right after an unbracketed event, or at the END_EDIT that closes the outermost
        // bracket.
        if (nestingDepth == 0 && pendingRange != null) {
            // While updates are paused, layoutAt and formatPages return 3 without laying out;
            // beginFormat resumes them once the worker is idle and the lock is held.
            view.pauseUpdates();

            ViewHost host = view.getHost();
            ViewCache.clearItems();

            // The worker is created and started lazily, once, because the branches below may queue
            // work for it.
            if (backgroundFormatter == null) {
                backgroundFormatter = new BackgroundFormatThread(this);
                backgroundFormatter.start();
            }

            // Tracks whether endFormat is still owed; it is cleared just before the normal
            // endFormat, so the finally unlocks only on an exception.
            boolean locked = false;
            try {
                beginFormat();
                locked = true;

                WriteDocument document = view.getDocument();
                // Defaults to 3 so the paths that leave page null skip both the page removal and
                // the background request after endFormat.
                int finished = 3;
                int pageIndex = 0;

                BoxNode viewerItem = view.findItem(pendingRange.firstValue,
                    pendingRange.thirdValue, Affinity.DEFAULT);
                PageNode page;

                // An edit in a story other than the main one, not inside a float, relays only the
                // block or shape holding it.
                if (viewerItem != null && !(viewerItem instanceof FloatItem)
                    && pendingRange.firstValue != document.getMainStoryId()) {

                    if (viewerItem instanceof BlockView) {
                        // A block is relaid in place with a NaN y; no pages change.
                        viewerItem.layoutAt(0, viewerItem.getLayoutX(), Float.NaN, false,
                            pendingRange, viewerItem);

                        view.getHost().onLayoutChanged();
                        page = null;
                    }
                    else if (viewerItem instanceof ShapeLayer) {
                        ShapeLayer textbox = (ShapeLayer)viewerItem;

                        // zoom and reset hold the shape's posY before and after its relayout; if
                        // they differ, the main story is relaid from page 0 with the range
                        // narrowed to 0–1.
                        float zoom  = textbox.getPosY();
                        viewerItem.layoutAt(0, viewerItem.getLayoutX(), textbox.getLayoutY(), false,
                            pendingRange, viewerItem);
                        float reset = textbox.getPosY();

                        view.getHost().onLayoutChanged();

                        if (zoom != reset) {
                            PageNode firstPage = (PageNode)view.getItem(0);

                            pendingRange.thirdValue = 0;
                            pendingRange.secondValue = 1;
                            pendingRange.firstValue = document.getMainStoryId();

                            finished = layoutAt(firstPage, 0, firstPage.getLayoutX(), 0,
                                false, firstPage.getItemCount() == 0, pendingRange);
                            page = (PageNode)view.getItem(0);

                            // A result that counts as complete but is not 2 becomes 3, so no
                            // background work is queued.
                            if (isFormatComplete(finished, page, 0) &&
                                finished != 2) {
                                finished = 3;
                            }
                        }
                        else {
                            page = null;
                        }
                    }
                    else {
                        page = null;
                    }
                }
                else {
                    // For a float, layout restarts from the start of the page holding it, in the
                    // main story, with a one-character range.
                    if (viewerItem != null && viewerItem instanceof FloatItem) {
                        page = LayoutUtils.findBlockAncestor(viewerItem);

                        pendingRange.firstValue = document.getMainStoryId();
                        pendingRange.thirdValue = page.getStartOffset();
                        pendingRange.secondValue = page.getStartOffset() + 1;

                        pageIndex = findPageIndex((ContainerElement)view,
                                pendingRange.thirdValue);
                    }
                    else {
                        pageIndex = findPageIndex((ContainerElement)view,
                                pendingRange.thirdValue);
                        page = (PageNode)view.getItem(pageIndex);
                    }

                    int startOffset = pendingRange.thirdValue;
                    
                    int pageStart = page.getStartOffset();
                    // Takes the smallest of the page's start, the previous page's end and the edit
                    // start; for example, previous end 480, page start 500 and edit at 490 give
                    // 480.
                    int offset = pageIndex > 0
                        ? Math.min(pageStart,
                            view.getItem(pageIndex - 1).getEndOffset())
                        : pageStart;
                    offset = Math.min(offset, pendingRange.thirdValue);
                    boolean needsMinus = false;

                    // For a change or removal inside a table, the code descends through the page's
                    // last items to a FlowBlock. If that block's first child lays out the same
                    // table element as the previous table, layout restarts from the previous page.
                    if ((formatMode == FormatEventType.CHANGE
                        || formatMode == FormatEventType.REMOVE)
                        && view.getDocument().getStory(pendingRange.firstValue).getTableAt(
                            pendingRange.thirdValue) != null) {

                        TableLayout table = LayoutUtils.findPreviousTable(page);

                        if (table != null) {
                            ViewNode lastCell = page.getItem(page.getItemCount() - 1);

                            while (!(lastCell instanceof FlowBlock)) {
                                lastCell = lastCell.getChildAt(lastCell.getChildCount() - 1);
                            }

                            ViewNode firstCell = lastCell.getChildAt(0);

                            if (firstCell instanceof TableLayout
                                && table
                                    .getElement() == firstCell.getElement()) {
                                pageIndex--;
                                page = (PageNode)view
                                    .getItem(pageIndex);
                                pendingRange.thirdValue = page
                                    .getStartOffset();
                                offset = pendingRange.thirdValue;

                                // Marks that the page has already stepped back, so the row check
                                // below does not step back a second time.
                                needsMinus = true;
                            }
                        }
                    }


                    // If the element found at the page's first offset also covers the edit start,
                    // layout restarts one page earlier, since that element began there.
                    if (!needsMinus && pageIndex > 0) {
                        ViewNode cell = view.hitTest(pendingRange.firstValue,
                            page.getStartOffset(), Affinity.DEFAULT);

                        if(cell != null) {
                            ModelElement rowTag = cell.getElement();

                            if (rowTag.getStartOffset() <= pendingRange.thirdValue
                                && pendingRange.thirdValue <= rowTag.getEndOffset()) {
                                pageIndex = pageIndex - 1;
                                page = (PageNode)view.getItem(pageIndex);
                                pendingRange.thirdValue = page.getStartOffset();
                                offset = pendingRange.thirdValue;
                            }
                        }
                    }

                    // addPage is true only for an empty page, so only then is the page positioned
                    // and appended.
                    finished = layoutAt(page, offset, page.getLayoutX(), page.getHeight(),
                        false, page.getItemCount() == 0, pendingRange);

                    // A result of 2 is kept so trailing pages are removed below; another complete
                    // result becomes 3.
                    if (isFormatComplete(finished, page, pageIndex) &&
                        finished != 2) {
                        finished = 3;
                    }
                }

                locked = false;
                endFormat();

                // Removes pages after pageIndex from the end backwards; for example, pageIndex 2
                // with 6 pages removes 5, 4 and 3, and highlights only when something was removed.
                if (finished == 2) {
                    int fromIndex = pageIndex + 1;
                    int toIndex = view.getItemCount();

                    if (fromIndex != toIndex) {
                        toIndex--;

                        for (;toIndex >= fromIndex; toIndex--) {
                            view.removeItem(toIndex);
                        }

                        host.setHighlight(true);
                    }
                }
                else if (finished != 3) {
                    backgroundFormatter.setRequest(page.getEndOffset(), pendingRange, pageIndex + 1);
                    backgroundFormatter.wake();
                }
            } finally {
                if (locked) {
                    endFormat();
                }
                // The range is cleared whether layout succeeded or threw, so the next event starts
                // a new one.
                pendingRange = null;
            }
        }
    }
    
    public final synchronized void wakeWaiters() {
        // Releases every thread blocked in waitForBackground or waitForFastFormatter; the workers
        // call it when they become idle.
        notifyAll();
    }

    /**
     * Runs on the background thread. It lays out pages one after another, starting at page index
     * endIndex and at offset start, reusing the page at each index or appending a new one. It
     * stops when a result counts as complete, or when it reaches the root's end with result 2. It
     * returns the last result, or 3 at once while updates are paused.
     */
    int formatPages(int start, LayoutMetrics requestRange,
        int endIndex) {

        if (!view.isUpdatePaused()) {
            int index = endIndex;


            int finished = 2;

            // Despite its name, this holds the root's end offset, which is compared with start to
            // detect the end.
            int pageCount = view.getRootElement().getEndOffset();
            PageNode page = null;

            while (true) {
                boolean addPage = false;

                if (index >= view.getItemCount()) {
                    addPage = true;
                    page = createPage(view.getRootElement());
                }
                else {
                    PageNode existing = (PageNode)view.getItem(index);

                    if (page != null) {
                        // If the page at this index is the same object just laid out, a new page
                        // is inserted and positioned at the index instead of relaying that page.
                        if (page == existing) {
                            existing = createPage(view.getRootElement());
                            view.addItem(index, existing);
                            positionPage(existing, index);
                        }
                    }
                    page = existing;
                }

                float offsetY = 0;

                if (index > 0) {
                    ViewNode prevItem = view.getItem(index - 1);
                    offsetY = prevItem.getPosY() + prevItem.getHeight()
                        + LayoutConstants.maxGap;
                }

                // The range is dropped once start passes its end; for example, a range ending at
                // 300 with start 350 passes null.
                LayoutMetrics range = requestRange != null
                        && start > requestRange.secondValue ? null : requestRange;

                finished = layoutAt(page, start, 0, offsetY, false,
                         addPage, range);

                // Reported as index + 1 because listeners receive 1-based page numbers.
                notifyPageFormatted(index + 1);

                if (finished == 3
                    || finished == 2) {

                    ViewCache.clearItems();

                    int pageItemCount = view.getItemCount();

                    if (isFormatComplete(finished, page, index)) {
                        setStopIndex(finished);

                        if (finished == 2) {
                            if (index != pageItemCount - 1) {
                                int i = pageItemCount - 1;
                                final int endCount = index + 1;

                                while (i >= endCount) {
                                    view.removeItem(i--);
                                }
                            }
                            view.getHost().setHighlight(true);
                        }

                        // While paused, the furthest index is remembered for isFormatComplete.
                        // Otherwise the view is relaid from two pages back: index 5 gives 3, and
                        // index 1 gives 0.
                        if (view.isUpdatePaused()) {
                            setPendingIndex(Math.max(getPendingIndex(),
                                index));
                        }
                        else {
                            setPendingIndex(0);
                            index = index - 2 >= 0 ? index - 2 : 0;

                            view.layoutFrom(index);
                        }

                        if (finished == 2) {
                            notifyAllFormatted();
                        }
                        break;
                    }
                }

                // start only moves forward; a page that ended at or before start leaves it
                // unchanged for the next index.
                if (page.getEndOffset() > start) {
                    start = page.getEndOffset();
                }
                index = index + 1;

                if (start >= pageCount && finished == 2) {
                    break;
                }

                // The OutOfMemoryError is caught in BackgroundFormatThread.run, which resets the
                // host and stops that thread.
                if (!MemoryMonitor.getMonitor().isMemoryAvailable()) {
                    throw new OutOfMemoryError();
                }

                // Keeps a dropped range null for the rest of the batch.
                requestRange = range;
            }
            return finished;
        }

        return 3;
    }

    private int layoutFirstPage(int start, float offsetX, float offsetY,
        ModelElement rootElement, boolean checkChanges) {

        PageNode page = createPage(rootElement);

        page.setPosY(offsetY);

        return layoutPage(page, start, offsetX, offsetY, checkChanges);
    }

    private int layoutPage(PageNode page, int skip, float offsetX, float offsetY,
        boolean checkChanges) {

        // While paused, returns 3 without adding the page or advancing the counter.
        if (view.isUpdatePaused()) {
            return 3;
        }

        int oldStartPage = getStartPage();

        page.setPosY(offsetY);

        int finished = page.layoutAt(skip, offsetX, false, checkChanges);

        // Centres the page horizontally, using the host's getOffsetY value as the reference.
        page.setOffset(page
            .computeCenterOffset(view, view.getHost().getOffsetY()));

        addPage(page);

        // The counter goes up by one per appended page, and that new count is the page number
        // reported.
        setStartPage(oldStartPage + 1);

        notifyPageFormatted(oldStartPage + 1);

        view.getHost().onLayoutChanged();
        return finished;
    }

    final int layoutAt(PageNode page, int endIndex, float offsetX,
        float offsetY, boolean checkChanges, boolean addPage,
        LayoutMetrics requestRange) {

        // While paused, returns 3 and leaves the page untouched.
        if (view.isUpdatePaused()) {
            return 3;
        }

        page.setPosY(offsetY);

        int finished = page.breakLineInContext(endIndex, offsetX, page.getPosY(),
            checkChanges, requestRange, page);
 
        if (addPage && view != null) {
            // Positioned before it is added, so the current item count is the index of the page
            // above it.
            positionPage(page, view.getItemCount());
            addPage(page);
        }


        view.getHost().onLayoutChanged();

        return finished;
    }

    PageNode createPage(ModelElement rootElement) {
        PageNode page = new PageNode(view, rootElement);

        return page;
    }

    /**
     * Copies x from the page above and sets y to that page's bottom plus maxGap; for example, posY
     * 20 with height 1000 gives 1020 + maxGap. The first page sits at maxGap.
     */
    private void positionPage(PageNode page, int endIndex) {
        float offsetX = 0;
        float offsetY = 0;
        float centerX = view.getHost().getOffsetY();

        if (endIndex > 0) {
            PageNode lastPage = (PageNode)view.getItem(endIndex - 1);

            offsetX = lastPage.getPosX();
            page.setPosX(offsetX);
            page.setOffset(page.computeCenterOffset(
                view, centerX));
            offsetY = lastPage.getPosY() + lastPage.getHeight()
                + LayoutConstants.maxGap;
            page.setPosY(offsetY);
        }
        else {
            page.setPosX(offsetX);
            page.setOffset(page.computeCenterOffset(
                view, centerX));
            page.setPosY((float)LayoutConstants.maxGap);
        }
    }

    // Result 2: the layout reached the end of the document; 3: it stopped before that.
    private boolean isFormatComplete(int finished, PageNode page, int index) {
        // Any other result counts as incomplete; with pendingIndex 4, a result of 3 at index 3
        // gives false and at index 4 gives true.
        boolean result= false;
        switch (finished) {
            case 2:
                result = true;
                break;

            case 3:
                result = index >= getPendingIndex();
                break;
        }
        return result;
    }

    /**
     * These accessors are synchronized because the UI thread and the worker threads all read and
     * write the values.
     */
    private synchronized void setPendingIndex(int index) {
        pendingIndex = index;
    }

    synchronized void setFormatCursor(int index) {
        formatCursor = index;
    }

    final synchronized void setStopIndex(int index) {
        stopIndex = index;
    }
    
    private synchronized int getPendingIndex() {
        return pendingIndex;
    }

    private synchronized int getFormatCursor() {
        return formatCursor;
    }

    private synchronized int getStopIndex() {
        return stopIndex;
    }
    
    private void beginFormat() {
        // Waits first, so a running background batch finishes before this thread takes the
        // document lock; updates are resumed only afterwards.
        waitForBackground();

        view.getDocument().lock();
        view.resumeUpdates();
    }
    
    private void endFormat() {
        // Only unlocks; updates stay resumed.
        view.getDocument().unlock();
    }

    /**
     * Waits until the background thread is idle. An interrupt ends the wait and the caller continues.
     */
    private synchronized void waitForBackground() {
        // Rechecks busy after each wakeup, because the fast thread also calls wakeWaiters.
        // Requires backgroundFormatter to be non-null.
        while (backgroundFormatter.isBusy()) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                return;
            }
        }
    }
    
    private void beginFastFormat() {
        waitForFastFormatter();
        
        view.getDocument().lock();
        view.resumeUpdates();
    }
    
    private synchronized void waitForFastFormatter() {
        // Unlike waitForBackground, this waits for one wakeup at most and ignores an interrupt.
        if (fastFormatter != null && fastFormatter.isBusy()) {
            try {
                wait();
            } catch (InterruptedException e) {
                ;
            }
        }
    }
 
    /**
     * Returns the child whose start ≤ offset < end. At an exact boundary it prefers the next child
     * if that child starts there: pages 0–100 and 100–250 give index 1 for offset 100. Null
     * children are skipped. If offset is before a child's start, that child is returned; with no
     * match it returns the last index, which is -1 for no children.
     */
    public synchronized int findPageIndex(ContainerElement parent,
        int offset) {
        int childCount = parent.getChildCount();

        // A single child is returned without checking its offsets.
        if (childCount == 1) {
            return 0;
        }
        for (int i = 0; i < childCount; i = i + 1) {
            ViewNode viewNode = parent.getChildAt(i);
            if (viewNode == null) {
                continue;
            }
            int startOffset = viewNode.getStartOffset();
            int endOffset = viewNode.getEndOffset();

            if ((startOffset <= offset) && (endOffset > offset)) {
                return i;
            }

            else if (offset == endOffset) {
                if (i + 1 < childCount) {
                    ViewNode next = parent.getChildAt(i + 1);
                    if (next != null) {
                        if (next.getEndOffset() >= next.getStartOffset()
                                && next.getStartOffset() == offset) {

                            return i + 1;
                        }
                    }

                    return i;
                }
                else {
                    return i;
                }
            }

            else if (offset <= startOffset) {
                return i;
            }
        }

        return childCount - 1;
    }
    
    @Override
    public void addListener(PageFormatListener l) {
        // Stored as a class/listener pair under PageFormatListener.class, which the notify methods
        // check for.
        listeners.add(PageFormatListener.class, l);
    }

    @Override
    public void cancelFormatting() {
        // Pauses updates, clears the worker's signal, then spins until the worker thread is no
        // longer RUNNABLE.
        view.pauseUpdates();

        if (backgroundFormatter != null) {
            backgroundFormatter.clearSignal();

            while (true) {
                Thread.State threadState = backgroundFormatter.getState();
                if (threadState != Thread.State.RUNNABLE) {
                    break;
                }
            }
        }
    }

    public void addPage(ViewNode page) {
        view.addChild(page);
    }

    public void setStartPage(int page) {
        startPage = page;
    }

    public int getStartPage() {
        return startPage;
    }

    @Override
    public void attachView(PageSectionLayout view, float offset) {
        this.view = view;
        // Registers for document events before the first page is laid out.
        view.getDocument().addViewerCallbacks(this);

        startFormatting(offset);
    }

    private void startFormatting(float offset) {
        WriteDocument document = view.getDocument();

        try {
            document.lock();

            // Returns without layout while updates are paused; the finally still unlocks.
            if (view.isUpdatePaused()) {
                return;
            }

            ModelElement rootElement = view.getRootElement();

            // Lays out page 1 at y 0; if it returns 2, the whole root fit and the background
            // thread is never started.
            if (layoutFirstPage(rootElement.getStartOffset(), offset, 0.0F,
                rootElement, false) == 2) {
                notifyAllFormatted();
                view.completeLayout();
                return;
            }

            int end = view.getItem(0).getEndOffset();

            if (backgroundFormatter == null) {
                backgroundFormatter = new BackgroundFormatThread(this);
                backgroundFormatter.start();
            }

            beginFormat();
            // Continues from page 1's end at page index 1, with pendingRange, which is null unless
            // an edit is pending.
            backgroundFormatter.setRequest(end, pendingRange, 1);
            backgroundFormatter.wake();
            endFormat();
        } finally {
            document.unlock();
        }
    }

    @Override
    public void detachView(PageSectionLayout view, float offset) {
        // Stores the view and registers callbacks as attachView does, but starts no layout.
        this.view = view;
        view.getDocument().addViewerCallbacks(this);
    }

    public void notifyAllFormatted() {
        final Object[] listenerList = listeners.getListenerList();
        // The list holds class/listener pairs; stepping back by 2 from the last pair notifies the
        // most recently added listener first.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == PageFormatListener.class) {
                ((PageFormatListener)listenerList[i+1]).pageAllFormatted();
            }
        }
    }

    public void notifyPageFormatted(int page) {
        final Object[] listenerList = listeners.getListenerList();
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == PageFormatListener.class) {
                ((PageFormatListener)listenerList[i+1]).pageFormatted(page);
            }
        }
    }
    
    @Override
    public void removeListener(PageFormatListener l) {
        listeners.remove(PageFormatListener.class, l);
    }
    
    @Override
    public void onChange(FormatEvent event) {
        // The mode is recorded first because handleEvent reads it for the table step-back.
        formatMode = FormatEventType.CHANGE;
        handleEvent(event);
    }

    @Override
    public void onRemove(FormatEvent event) {
        formatMode = FormatEventType.REMOVE;
        handleEvent(event);
    }

    @Override
    public void onInsert(FormatEvent event) {
        formatMode = FormatEventType.INSERT;
        handleEvent(event);    
    }

    @Override
    public void startLayout() {
        if (view != null) {
            view.pauseUpdates();
        }
        if (fastFormatter != null) {
            fastFormatter.interrupt();
            fastFormatter.setSignal(false);
            while(true) {
                Thread.State state = fastFormatter.getState();
                if (state != Thread.State.RUNNABLE) {
                    break;
                }
            }
            fastFormatter = null;
        }
        if (backgroundFormatter != null) {
            backgroundFormatter.interrupt();
            backgroundFormatter.setSignal(false);
            while (true) {
                Thread.State state = backgroundFormatter.getState();
                if (state != Thread.State.RUNNABLE) {
                    break;
                }
            }
            
            backgroundFormatter = null;
        }

        view = null;
    }

    @Override
    public void stopLayout() {
        
    }

    @Override
    public void pauseLayout() {
        if (fastFormatter == null) {
            fastFormatter = new FastFormatThread(this);
            fastFormatter.start();
        }
        if (!fastFormatter.isBusy()) {
            beginFastFormat();
            fastFormatter.setStartPage(getFormatCursor());
            fastFormatter.wake();
            endFormat();
        }
    }

    @Override
    public void resumeLayout() {
        beginFastFormat();
        
        try {
            if (fastFormatter != null) {
                fastFormatter.interrupt();
                fastFormatter = null;
            }

            ViewHost host = view.getHost();
            host.refresh();

            int end = getFormatCursor();

            int endPageIndex;

            if (end < view.getRootElement().getEndOffset()) {
                endPageIndex = findPageBefore(view, end);
               
                if (backgroundFormatter == null) {
                    backgroundFormatter = new BackgroundFormatThread(this);
                    backgroundFormatter.start();
                }

                backgroundFormatter.setRequest(end, null, endPageIndex);
                backgroundFormatter.wake();
            }
            else {
                notifyAllFormatted();
            }
        } finally {
            // Releases the document lock taken by beginFastFormat, even when something above
            // throws.
            endFormat();
        }
    }

    @Override
    public void dispose() {
        // Disposal runs the same teardown as startLayout.
        startLayout();
    }

    /**
     * The stored stop result picks the page: 1 gives the item count (append), and 0 gives the last
     * index (0 when empty). Any other value scans backwards for the last page ending at or before
     * end and returns the index after it. For example, pages ending at 100, 250 and 400 with end
     * 260 give 2; if no page qualifies, it returns the item count.
     */
    synchronized int findPageBefore(ContainerElement parent,
        int end) {

        int childCount = parent.getChildCount();
        
            int stopIndex = getStopIndex();
            switch (stopIndex) {
                case 1 :
                    return childCount;

                case 0 :
                    return childCount != 0 ? childCount - 1 : childCount;

                default :
                    for (int i = childCount - 1; i >= 0; i--) {
                        ViewNode lastPage = parent.getChildAt(i);

                        if (lastPage == null) {
                            continue;
                        }
                        int lastOffset = lastPage.getEndOffset();

                        if (lastOffset <= end) {
                            return i + 1;
                        }
                    }
                    return childCount;
            }

    }
}
