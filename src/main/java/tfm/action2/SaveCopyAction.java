/*
 * Saves a copy of the open document into a directory the user picks, then reports the outcome in a
 * toast. createIntent returns a directory chooser, and the base ShowAction launches it. The chosen
 * path reaches handleNegative, which passes it to saveToDirectory. That method reads the
 * document's binary through the launching intent's data URI and the document session. It then
 * copies the bytes to a free file name in that directory with copyToDirectory.
 */
package tfm.action2;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.DirectoryChooser;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.util.StorageUtils;
import com.tf.thinkdroid.show.ShowActivity;
import office.docio.DocumentSession;
import office.docio.IoUtils;
import office.docio.RoBinary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveCopyAction extends ShowAction {

	public SaveCopyAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}

	/**
	 * Copies the source input stream to the storage directory.
	 * 
	 * @param srcInput
	 * @param srcFileName
	 * @param destDirName
	 * @return 
	 * 		   Returns the path of the file which is saved.
	 * @throws IOException
	 */
	private static String copyToDirectory(InputStream srcInput, String srcFileName, String destDirName) throws IOException {
		// Argument errors are thrown before any file work, and saveToDirectory catches them like
		// any other failure and shows them in its failure toast.
		if(srcInput == null) {
			throw new IllegalArgumentException("Source input stream should not be null.");
		}
		if(srcFileName == null) {
			throw new IllegalArgumentException("Source file name should not be null.");
		}
		if(destDirName == null) {
			throw new IllegalArgumentException("Destination directory name should not be null.");
		}
		
		final File searchDir = new File(destDirName);
		// A missing directory is not created; the IllegalStateException carries the path so the
		// failure toast can show it.
		if(searchDir.exists()) {
			final File targetFile = StorageUtils.findAvailableFile(searchDir, srcFileName);
			// A null result means no usable target name could be found in the directory.
			if(targetFile != null) {
				OutputStream out = null;
				try {
					// The output is closed even when copying fails; an error while closing after a
					// failed copy is only logged.
					out = new BufferedOutputStream(new FileOutputStream(targetFile));
					IoUtils.copyStream(srcInput, out);
					// Closing inside the try lets a close error propagate as a failed save, and
					// clearing out keeps the finally block from closing the stream a second time.
					out.close();
					out = null;
				}
				finally {
					if(out != null) {
						try {
							out.close();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// The canonical path is what the success toast shows the user.
				return targetFile.getCanonicalPath();
			}
			else {
				throw new IllegalStateException("Cannot find appropriate file path to save.");
			}
		}
		else {
			throw new IllegalStateException("Cannot find directory: " + destDirName);
		}
	}
	
	/**
	 * Copies a source file to the storage directory.
	 * 
	 * @param destDirectoryPath
	 */
	private void saveToDirectory(String destDirectoryPath) {
		final ShowActivity activity = getActivity();
		final ContentResolver resolver = activity.getContentResolver();
		final Intent srcIntent = activity.getIntent();
		final Uri uri = srcIntent.getData();
		final DocumentSession accessor = activity.getDocumentSession();
		final RoBinary roBinary = IntentUtil.getBinary(resolver, uri, accessor);
		final String fileName = IntentUtil.getFileName(resolver, srcIntent);
		
		String result;
		// The caller owns this stream: copyToDirectory only reads it, and the finally block below
		// closes it.
		InputStream roInputStream = roBinary.createInputStream();
		try {
			String savePath = copyToDirectory(roInputStream, fileName, destDirectoryPath);
			result = activity.getString(R.string.msg_saved_to, savePath);
		}
		catch (Exception e) {
			e.printStackTrace();
			// The failure text puts the generic message, the file name and the exception's own
			// message on separate lines.
			result = activity.getString(R.string.msg_failed_to_save) + "\n" + fileName + "\n" + e.getLocalizedMessage();
		}
		finally {
			if(roInputStream != null) {
				try {
					roInputStream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A toast follows every attempt, reporting either the saved path or the failure.
		Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected Intent createIntent() {
	    // The directory chosen here comes back through handleNegative, that is, with a 'which' of
	    // -1.
	    return DirectoryChooser.createChooserIntent(0, getActivity().getString(R.string.save_to), R.drawable.ic_actionbar_show);	
	}
	
	@Override
	protected boolean handleNegative(ActionParams params) {
		final String destDirectoryPath = DirectoryChooser.getSelectedPath(getResultData(params)); 
		saveToDirectory(destDirectoryPath);
		// Returning false leaves the base class's handled flag false, so no active-slide event is
		// fired after saving.
		return false;
	}
	
}
