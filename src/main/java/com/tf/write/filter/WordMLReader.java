/*
 * Importer for WordML documents that reads no content itself: readContent only records the
 * document's binary source, and getXmlSource later opens a stream on it. As isDirectConversion
 * reports false, it hands back a source stream instead of filling the model.
 */
package com.tf.write.filter;

import com.tf.base.Fragile;
import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.write.model.BaseWriteModel;
import office.docio.DocumentSession;
import office.docio.RoBinary;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

public class WordMLReader implements Fragile, IWriteImporter {

// <Fields>
	private DocumentSession documentSession;
	
	/**
	 * Set only by readContent; getXmlSource depends on readContent having been called first.
	 */
	private RoBinary binary;

// <Constructor>
	/**
	 * Creates a new instance of WordMLReader
	 */
	public WordMLReader(DocumentSession parent) {
		this.documentSession = parent;
	}

// <Methods>
	@Override
	public void closeImporter() {
	}

	@Override
	public DocumentSession getDocumentSession(){
		return documentSession;
	}
	
	@Override
	public DrawingGroupContainer getDrawingGroupContainer() {
		return null;
	}

	@Override
	public InputStream getXmlSource() {
		return binary.createInputStream();
	}

	public byte[] getXmlContent() {
		return null;
	}

	public UCSConverter getUCS() {
		return null;
	}

	public void setUCS(UCSConverter wmfConverter) {
	}

	@Override
	public void readContent(FileTypeDetector model, BaseWriteModel documentModel, ImportProperties props
                           ){
		// The document model and properties are not touched; only the detector's source is kept.
		binary = model.getSource();
	}

	@Override
	public boolean isDirectConversion() {
		return false;
	}

	@Override
	public void readContent(InputStream is, BaseWriteModel model, ImportProperties props){
		// The given stream is not read; the binary is opened from the file at the session's URI
		// instead.
		binary = RoBinary.createFileRoBinary(new File(this.documentSession.getUri()));
	}
	@Override
	public Hashtable getDataTable() {
		return null;
	}

	@Override
	public boolean isPasteMode() {
		return false;
	}

	@Override
	public void setPasteMode(boolean isPasteMode) {
	}
}
