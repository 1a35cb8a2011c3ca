package tfm.error;

import app.title.DocumentImportException;

import com.tf.common.api.ResourceGroup;

/**
 * Why a document could not be opened: the document, the format it was read as and the error code
 * (1001 to 1012) that the viewer reports to its caller.
 */
public class OpenErrorInfo extends DocumentImportException {
	public OpenErrorInfo(boolean success, ResourceGroup document, int format, int errorCode, Throwable cause) {
		super(success, document, format, errorCode, cause);
	}
}
