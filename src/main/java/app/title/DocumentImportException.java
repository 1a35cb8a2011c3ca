package app.title;

import com.tf.common.api.OfficeType;
import com.tf.common.api.ResourceGroup;

import tfm.result.OperationResult;

public class DocumentImportException extends OperationResult {
	public DocumentImportException(boolean success, ResourceGroup resourceGroup, int err, int subErr, Throwable e) {
		super(success, resourceGroup, err, subErr, e);
	}

	/** The error (1001 to 1012), as the viewers report it to their caller. */
	public int getErrorCode() {
		return getSeverity();
	}

	/** The document the error is about, when the resource group is one. */
	public OfficeType getDocumentKey() {
		return getInfo() instanceof OfficeType ? (OfficeType) getInfo() : null;
	}

	public Throwable getError() {
		return getCause();
	}
}
