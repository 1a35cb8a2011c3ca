package app.title;

import com.tf.common.api.ResourceGroup;

import tfm.result.OperationResult;

public class DocumentImportException extends OperationResult {
	public DocumentImportException(boolean success, ResourceGroup resourceGroup, int err, int subErr, Throwable e) {
		super(success, resourceGroup, err, subErr, e);
	}
}
