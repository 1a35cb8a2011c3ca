package app.write.action;

import android.content.Intent;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.PageImageWriter;
import tfm.context.DocumentContext;

import java.io.File;

/**
 * Execute printing out contents action.
 */
public class PrintAction extends WriteAction {
    /** A file path to print. */
    protected String filePath;
    /** A Intent that has a result. */
    protected Intent resultIntent;
    /** A handle to Printing task.  */
    PageImageWriter printTask;

    /**
     * Execute printing out contents action constructor that takes the parent activity.
     */
    public PrintAction(WriteActivity activity, int actionMode) {
        super(activity, actionMode);
    }
    
    /** 
     * Starts print task. 
     * @param page the page argument passed to the print task.
     * @throws IllegalStateException if printTask is not null, that means printing is started already. 
     */
    private void startPrint(Integer page) {
        // Only one print runs at a time. PrintCallback clears printTask when the task finishes or
        // is cancelled.
        if (this.printTask != null) {
            throw new IllegalStateException("Printing in progress.");
        }
        WriteActivity activity = getActivity();
        
        PageImageWriter printer = new PageImageWriter();
        printer.addListener(new PrintProgressCallback(this));
        printer.addListener(new PrintCallback(this, filePath));
        printer.execute(activity, filePath, 1.f, 0, page);
        this.printTask = printer;
    }

    /**
      * Does nothing.
      */
    private void onPrintBlocked(ActionParams params){
    }
   
    protected void handleActivityResult(int page, Intent data) {
        resultIntent = data;
        // The task receives one less than the given value, so a page count of 5 is passed as 4.
        startPrint(Integer.valueOf(page - 1));
    }

    public void launchIntent(Intent data) {
        WriteActivity activity = getActivity();

        DocumentContext dc = activity.getDocumentContext();
        String filePath = dc.getFilePath();
        int importFilter = dc.getImportFilter();

        int extDotPos = filePath.lastIndexOf('.');
        String fileExt = filePath.substring(extDotPos + 1);

        // The "txt" extension check is case-sensitive. A path with no dot compares the whole path.
        boolean isStream = (importFilter == 111 || 
                            importFilter == 101 || 
                            filePath.substring(filePath.lastIndexOf('.') + 1).equals("txt"));
        
        String documentTitle = activity.getFileName();

        // Stream-type documents are handed to another activity for a result. All others print at
        // once using the current page count.
        if (isStream) {
            activity.startActivityForResult(data, R.id.write_action_print);
        } else {
            int pageCount = activity.getRootView().getRootPage().getPageCount();

            handleActivityResult(pageCount, data);
        }
    }

	/**
	 * From the menu: a .docx, .doc or text document goes to the print app as the file; for another
	 * the print app previews a fresh folder of the session, which the pages are written into once it
	 * answers (its answer comes back here, under this action's id).
	 */
	@Override
	protected void perform(ActionParams params) {
		if (PrintSupportUtil.isPrintBlocked(getActivity())) {
            onPrintBlocked(params);
        } else if (getResultData(params) != null) {
            launchIntent(getResultData(params));
        } else {
            WriteActivity activity = getActivity();
            File dir = new File(activity.getDocumentContext().getDocumentSession().getRootPath(),
                    "print" + File.separator + System.currentTimeMillis());
            dir.mkdirs();
            filePath = dir.getAbsolutePath();
            String path = activity.getDocumentContext().getFilePath();
            String extension = path.substring(path.lastIndexOf('.') + 1);
            int importFilter = activity.getDocumentContext().getImportFilter();
            if (importFilter == 111 || importFilter == 101 || extension.equals("txt")) {
                // a .docx, .doc or text document goes to the print app as the file
                launchIntent(PrintSupportUtil.createFilePreviewIntent(new File(path),
                        PrintSupportUtil.getMimeType(extension), false));
            } else {
                activity.startActivityForResult(PrintSupportUtil.createPreviewIntent(filePath, activity.getFileName()),
                        getActionId());
            }
        }
	}
	
}
