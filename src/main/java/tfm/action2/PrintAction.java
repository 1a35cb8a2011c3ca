/*
 * Prints the presentation. handleOperation opens a print preview when printing is supported.
 * Later, handleIntent sends the document on to printing in one of three ways: it saves a copy to
 * outputPath and then starts the print intent through PrintIntentRunnable, it starts the print
 * intent directly for PowerPoint MIME types, or it exports slide images with SlideImageExportTask,
 * whose PrintCallback starts the print intent. outputPath and printDirectory are set during the
 * preview step and read later, so handleIntent depends on openPrintedFile having run first.
 */
package tfm.action2;

import android.content.Intent;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.filter.DocumentFilterCategory;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowCore;
import tfm.document.SlideImageExportTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrintAction extends ShowAction {
	
	/**
	 * Non-null while an export is running. It stays package-visible so PrintCallback can clear it
	 * when the task finishes or is cancelled.
	 */
	SlideImageExportTask printTask;
	private String outputPath;
	private String printDirectory;

	public PrintAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	private void startPrint() {
      // Only one export may run at a time; a second call before the callback clears printTask
      // throws.
      if (printTask != null) {
      	throw new IllegalStateException("Printing in progress.");
      }

      ShowActivity activity = getActivity();
      
      SlideImageExportTask task = new SlideImageExportTask();
      task.setPresentation(activity.getCore().getPresentationControl().getPresentation());
      task.addListener(new PrintCallback(this));
      task.execute(activity, printDirectory);
      printTask = task;
	}
	
	private void openPrintedFile(ActionParams o) {
		final ShowActivity activity = getActivity();
		final ShowCore core = activity.getCore();
		final String path = core.getFilePath();
		// Encrypted, temporary and template documents are all treated alike, so they are previewed
		// from a copy in the session's temp directory.
		final boolean isEncrypted = core.isEncrypted() ||
				activity.getDocumentContext().isTemporary() ||
				activity.getIntent().getBooleanExtra("templatefile", false);
		final boolean isPDFConvertible = isEncrypted;
		
		final int type = DocumentFilterCategory.getFormat(path);
		// Format codes other than 301 and 304 take the slide-directory preview path.
		final boolean isPPTXOrPPT = type != 301 && type != 304;
		if (isPPTXOrPPT) {
			final String fileName = core.getFileName();
			// Sets outputPath for handleIntent.
			outputPath = activity.getDocumentSession().getTempDirPath() + "/" + fileName;
			renderSlides(activity, fileName, core.getPresentationControl().getSlideCount());
			activity.startActivityForResult(
		        PrintSupportUtil.createPreviewIntent(printDirectory, fileName), 
		        6516850);
		}
		else {
			if (!isPDFConvertible) {			
				// Unprotected documents are previewed straight from their own path. The MIME type
				// comes from the text after the last dot.
				activity.startActivityForResult(
	  				PrintSupportUtil.createFilePreviewIntent(
	  				new File(path), PrintSupportUtil.getMimeType(path.substring(path.lastIndexOf('.') + 1)),
	  				false
	  				), 
	  				6516850);
			}
			else {	
				// for encrypted file
				final String fileName = core.getFileName();
				outputPath = activity.getDocumentSession().getTempDirPath() + "/" + fileName;
				// The preview points at outputPath with the flag set to true. handleIntent later
				// saves the document there before printing.
				activity.startActivityForResult(
					PrintSupportUtil.createFilePreviewIntent(
		   				new File(outputPath),
		   				PrintSupportUtil.getMimeType(outputPath.substring(outputPath.lastIndexOf('.') + 1)),
		   				true
						), 
		   			6516850);
			}
		}
	}
	
	public void handleIntent(Intent intent) {
		final String mimeType = intent.getType();
		final ShowActivity activity = getActivity();
		// Same protection test as in openPrintedFile, so outputPath has been set whenever this
		// branch runs.
		final boolean isEncrypted = activity.getCore().isEncrypted() ||
			activity.getDocumentContext().isTemporary() ||
			activity.getIntent().getBooleanExtra("templatefile", false);
		if (isEncrypted) {
			// The document is saved to outputPath first; the print preview starts afterwards.
			final PrintIntentRunnable r = new PrintIntentRunnable(this, activity);
			activity.getCore().getPresentationControl().saveAs(outputPath, r, activity);
			return;
		}
		
		if ("application/vnd.ms-powerpoint".equals(mimeType) ||
				"application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
			activity.startActivityForResult(activity.getIntentFromPrint(), 7369332);	
		} else {
			startPrint();	
		}
	}

	/**
	 * Creates print/<current millis> under the session's temp directory and stores its path in
	 * printDirectory. It then creates slide_0.png up to slide_<slideCount - 1>.png there, each
	 * holding the single byte 32. It throws IllegalStateException if the directory already exists,
	 * cannot be created or is not writable. A failure on one file is logged and the loop moves on.
	 */
	public void renderSlides(ShowActivity activity, String fileName, int slideCount) {
        long timeStamp = System.currentTimeMillis();
        File dir = new File(activity.getDocumentSession().getTempDirPath(), "print" + File.separator + timeStamp);
        printDirectory = dir.getAbsolutePath();

        if (dir.exists()) {
            throw new IllegalStateException("The directory already exists: " + dir);
        }
        else if (!dir.mkdirs()) {
            throw new IllegalStateException("Cannot create a directory: " + dir);
        }
        else if (!dir.canWrite()) {
            throw new IllegalStateException("Not allowed to write to the directory: " + dir);
        }

        FileOutputStream fos = null;
        for (int index = 0; index < slideCount; index++) {
            File file = new File(printDirectory, "slide_" + index + ".png");
            try {
                // Files that already exist are left untouched.
                if (!file.exists()) {
                    fos = new FileOutputStream(file);
                    fos.write(32);
                }
                else {
                	continue;
                }
            }
            catch (FileNotFoundException e) {
                CategoryLog.d(LogCategory.SHOW, "Cannot create a image file : " + file);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
	    }
	}

	@Override
	protected boolean handleOperation(ActionParams o) {
		if (PrintSupportUtil.isPrintSupported(getActivity())) {
			openPrintedFile(o);
		}
		return false;
	}
	

}
