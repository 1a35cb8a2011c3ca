/*
 * Ties document loading to page layout. On the first loaded element it switches the view to the
 * loaded story. After that, every interval-th main-story element triggers a memory check and a
 * pauseLayout call that lays out one more page. When loading completes, it resumes background
 * layout and reports the document as opened and loaded. Once page 1 is formatted, it unregisters
 * itself from the pager.
 */
package app.layout;

import android.app.ProgressDialog;

import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import tfm.event.DocumentLoadListener;
import tfm.memory.MemoryMonitor;
import app.text.format.StoryUtils;

public class ProgressListener implements PageFormatListener, DocumentLoadListener
{

    /**
     * Set by attach and cleared at load completion, after which pauseLayout is no longer called.
     */
    private Pager paginator;
    /**
     * Cleared after page 1 is reported, so the listener removes itself only once.
     */
    private Pager listenedPager;

    private ProgressDialog progressDialog;
    private AndroidRootView view;

    private final int initialInterval = 40;
    /**
     * With 40, the 40th, 80th and so on main-story elements each trigger one page of layout.
     */
    private int interval = initialInterval;
    private int counter = 0;
    private boolean started = false;

    public ProgressListener(AndroidRootView view)
    {
        this.view = view;
    }

    @Override
    public void pageFormatted( int pageIndex )
    {
        // Only the first page matters here; later page numbers are ignored.
        if ( pageIndex == 1 ) {

            if ( progressDialog != null ) {
                progressDialog.dismiss();
            }

            if ( listenedPager != null ) {
                listenedPager.removeListener(this);
                listenedPager = null;
            }
        }
    }

    @Override
    public void pageAllFormatted()
    {
    }

    @Override
    public void onElementLoaded(ModelElement elem)
    {
        // Runs once, for the first loaded element of any story. attach must come before it, since
        // paginator is used here without a null check.
        if(!started) {
            started = true;
            WriteDocument document = (WriteDocument) elem.getDocument();
            view.getWriteActivity().updateAvaliableFontNameList(document);

            view.reloadLayoutKeepView();
            paginator.stopLayout();
            ModelElement story = elem.getTextModel().getRoot();
            StoryUtils.prepareStory(story);
            view.getRootPage().setStory(story);
        }

        // Only elements whose parent is the main story are counted.
        if(elem.getParent().getType() != DocumentConstants.MAIN_STORY)
            return;

        counter++;

        if ( (counter % interval) == 0 ) {
            MemoryMonitor memory = MemoryMonitor.getMonitor();


            if ( MemoryMonitor.isLowMemory() || !memory.isMemoryAvailable() ) {
                // Thrown to the loader when memory is low, before any further layout is requested.
                throw new OutOfMemoryError();
            }

            startFastFormat();

        }
    }

    public void attach(Pager paginator)
    {
        this.paginator = paginator;
        this.listenedPager = paginator;
        paginator.addListener(this);
    }


    private void startFastFormat()
    {
        if ( paginator != null ) {
            paginator.pauseLayout();
        }
    }


    @Override
    public void onLoadComplete()
    {
        view.getWriteActivity().getImportExportListener()
            .onDocumentOpened(view.getDocument3());

        if ( paginator != null ) {
            paginator.resumeLayout();
        }

        view.getWriteActivity().documentLoaded();
        // After this, startFastFormat does nothing.
        paginator = null;
    }
}
