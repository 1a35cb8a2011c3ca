/*
 * attachView locks the document and returns without layout while updates are paused. Otherwise it
 * builds one PageNode for the root through SimpleFormatThread, adds it to the view and reports
 * page 1, then unlocks. Listeners are kept in a ListenerList as class/listener pairs.
 */
package app.layout;

import com.tf.thinkdroid.write.viewer.PageNode;
import com.tf.thinkdroid.write.viewer.PageSectionLayout;
import com.tf.thinkdroid.write.viewer.ViewNode;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ModelElement;
import tfm.event.ListenerList;

/**
 * Pager that lays out the whole root into one page on the caller's thread. The pause, resume, start
 * and stop calls do nothing.
 */
public class SimpleFormatter implements Pager {

    private PageSectionLayout view;
    private ListenerList listeners = new ListenerList();
    
    /**
     * Always reports page number 1, notifying the newest listener first.
     */
    public void notifyFormatted() {
        final Object[] listenerList = listeners.getListenerList();
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == PageFormatListener.class) {
                ((PageFormatListener)listenerList[i+1]).pageFormatted(1);
            }
        }
    }
    
    /**
     * Runs from SimpleFormatThread's run method, on the caller's thread.
     */
    public void layoutPage(float offset, ModelElement rootElement, boolean checkChanges) {
        // The page breaks lines from the root's start with a NaN y; it is then appended, and no
        // layout result is kept.
        PageNode page = new PageNode(view, rootElement);
        
        page.breakLine(rootElement.getStartOffset(), offset, Float.NaN,
            checkChanges);
        
        addPage(page);
    }
    
    public void addPage(ViewNode page) {
        view.addChild(page);
    }

    @Override
    public void attachView(PageSectionLayout view, float offset) {
        WriteDocument document = view.getDocument();

        try {
            this.view = view;
            document.lock();

            // Returning here still unlocks through the finally, and no page or notification is
            // produced.
            if (view.isUpdatePaused()) {
                return;
            }
            
            ModelElement rootElement = view.getRootElement();
            // Listeners hear about page 1 once its layout has finished, while the document
            // is still locked.
            SimpleFormatThread simpleFormatter = new SimpleFormatThread(this, offset, rootElement, true);
            
            // run is called directly, not through start, so no new thread begins.
            simpleFormatter.run();
            notifyFormatted();
        } finally {
            document.unlock();
        }
    }

    @Override
    public void addListener(PageFormatListener l) {
        listeners.add(PageFormatListener.class, l);
    }

    @Override
    public void detachView(PageSectionLayout view, float offset) {
        
    }

    @Override
    public void removeListener(PageFormatListener l) {
        listeners.remove(PageFormatListener.class, l);
    }

    @Override
    public void stopLayout() {
        
    }

    @Override
    public void startLayout() {
        
    }

    @Override
    public void pauseLayout() {
        
    }

    @Override
    public void resumeLayout() {
        
    }
}
