package tfm.document;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.DocumentFilterCategory;
import com.tf.show.filter.IShowWriter;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.thinkdroid.common.drm.DrmAgent;
import com.tf.thinkdroid.common.util.StorageUtils;

import office.docio.DocumentSession;
import office.docio.FileBinary;

import tfm.context.DocumentContext;
import tfm.shapes.DocumentPropertiesUpdater;
import tfm.task.CallbackTask;
import tfm.view.ViewEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the document to a temporary file and only then renames it over the destination, so a
 * failed write leaves the destination file as it was.
 */
class SaveDocumentTask extends CallbackTask {

	/**
	 * for converting filters
	 */
	private DocumentSession session;

	/**
	 * code block which should be executed after saving has finished
	 */
	private Runnable onFinish;
	
	/**
	 * for running executions on the ui thread.
	 */
	private Context context;
	
	/**
	 * specific document session settings
	 */
	private ShowDocumentSession preferences = null;
	
	SaveDocumentTask(DocumentSession session, Runnable onFinish, Context context, 
			ShowDocumentSession preferences) {
		this.session = session;
		this.onFinish = onFinish;
		this.context = context;
		this.preferences = preferences;
	}
	
    /**
     * The filter type and writer come from the destination path, so its extension picks the format
     * even though the bytes go to the temporary stream. The 0 returned here is the success value
     * that saveDocument passes on.
     */
    private Object writeDocument(ShowDoc doc, OutputStream out, String path) throws Exception {
        int filterType = DocumentFilterCategory.getFilterType(path);
        IShowWriter writer = ShowWriterFactory.createWriter(path, doc, session, filterType);
        writer.write(out, path, filterType);
        return 0;
    }

    /**
     * Returns the backup path for the given file path, with ".bak" inserted before the extension.
     */
    private static final String backupPath(String path) {
        // Only a dot in the file name is used, e.g. "docs/a.ppt" gives "docs/a.bak.ppt" and
        // "docs/a" gives "docs/a.bak".
        int index = path.lastIndexOf(".");
        if (index > path.lastIndexOf(File.separatorChar)) {
            return path.substring(0, index) + ".bak" + path.substring(index);
        } else {
            return path +  ".bak";
        }
    }

    private String canonicalSourcePath(DocumentSession session) {
        String sourcePath = Uri.fromFile(((FileBinary) session.getBinary()).getFile()).toString();
        // Decoding undoes the percent-escapes that Uri.fromFile adds. The result is null when the
        // canonical path cannot be resolved.
        sourcePath = android.net.Uri.decode(sourcePath);
        XFile sourceF = new XFile(sourcePath);
        String sourceCanonicalPath = null;
        try {
            sourceCanonicalPath = sourceF.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sourceCanonicalPath;
    }
    
    /**
     * Saves the document. The parameters are the document, the destination path
     * and whether to back up an existing file first.
     * Returns 0 on success, null on failure.
     */
    protected Integer saveDocument(Object... params) {
        Object resultObj = null;
        ShowDoc doc = null;
        String path = null;
        boolean createBackup = true;

        // Parameters are read only when at least three are given. A missing or mistyped one keeps
        // its default, so backup is on unless false is passed.
        if (params.length > 2 && params[0] instanceof ShowDoc) {
            doc = (ShowDoc)params[0];
        }
        if (params.length > 2 && params[1] instanceof String) {
            path = (String)params[1];
        }
        if (params.length > 2 && params[2] instanceof Boolean) {
            createBackup = (Boolean)params[2];
        }
        
        if (doc != null && path != null) {
        	boolean isDrmFile = false;
        	if (preferences != null) {
        		isDrmFile = preferences.getFlag("drm_file", false);
        	}
        	if (!isDrmFile) {
        		DocumentPropertiesUpdater.updateStatistics(doc, true);
        	}
            File destFile = new File(path);
            File backupFile = null;
            // A failed backup is only logged and backupFile is reset to null, so the DRM step
            // below falls back to another source.
            if (createBackup) {
	            if (destFile.exists()) {
	            	// The original document file exists. 
	        		try {
	        			backupFile = new File(backupPath(path));
						StorageUtils.copy(destFile, backupFile);
						// mark the backup file as modified now
						backupFile.setLastModified(System.currentTimeMillis());
					} catch (IOException e) {
						e.printStackTrace();
						backupFile = null;
						// Even if failed to backup, do not stop the saving process
					}
	            }
            }
            
            // First, write the document to a temporary file.
            File tempFile = session.getDefaultTempFile();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tempFile);
                // resultObj holds either the 0 from writeDocument or the exception thrown while
                // writing.
                resultObj = writeDocument(doc, out, path);
            } catch (Exception e) {
                resultObj = e;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // DRM is applied to the temporary file before it is moved. The source is the fresh
            // backup, then the "session.filepath" property, then the session's own file.
            if (isDrmFile) {
            	File drmSrc = backupFile;
				if (drmSrc == null) {
					// get the Drm source file
					String drmSrcPath = (String) session.getProperty("session.filepath");
					if (drmSrcPath != null) {// use drmSrcFile info
						drmSrc = new File(drmSrcPath);
						System.out.println(">> get DRM source path : " + drmSrcPath);
					} else {// use this as the drm source set as default
						drmSrc = new File(canonicalSourcePath(session));
					}
				}
				DrmAgent.getInstance().applyDrm(tempFile, drmSrc);
			}
            // Then, move the temporary file over the destination file.
            try {
                // The file is moved only when writing did not throw. A failed rename is logged
                // and reported as an error.
                if (resultObj instanceof Throwable == false) {
                	if (!StorageUtils.rename(tempFile, destFile)) {
                		System.err.println("failed to rename: " + tempFile + "to " + destFile);
                		resultObj = new IOException("failed to rename: " + tempFile + " to " + destFile);
                	} else {
                	session.setProperty("session.filepath", 
                			destFile.getCanonicalPath());
                	}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        } else {
            resultObj = new IllegalArgumentException("Document and file path should be specified.");
        }
        // onFinish runs on the UI thread after success and failure alike, and the context must be
        // an Activity.
        if (onFinish != null) {
        	Activity activity = (Activity) context;
        	activity.runOnUiThread(onFinish);
        }
        // Only success yields an Integer. On failure null is returned and the error is published
        // as a ViewEvent.
        Integer result = null;
        if (resultObj instanceof Integer) {
            result = (Integer) resultObj;
        } else if (resultObj instanceof Throwable) {
        	Throwable error = (Throwable) resultObj;
        	publishProgress(new ViewEvent[]{new ViewEvent(error)});
        }
        return result;
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return saveDocument(params);
	}
}
