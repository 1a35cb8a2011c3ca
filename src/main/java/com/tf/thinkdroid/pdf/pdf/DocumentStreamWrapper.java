package com.tf.thinkdroid.pdf.pdf;

/**
 * Reads a DocumentStream from its start, for the annotation object model.
 */
public class DocumentStreamWrapper extends BufferStreamWrapper {
	public DocumentStreamWrapper(DocumentStream stream) {
		super(stream);
	}
}
