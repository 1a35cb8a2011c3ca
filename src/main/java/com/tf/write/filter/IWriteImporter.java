package com.tf.write.filter;

import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.write.model.BaseWriteModel;
import office.docio.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public interface IWriteImporter {
	public InputStream getXmlSource() throws IOException;

	/**
	 * Returns the DocumentSession that this importer is inited with.
	 * 
	 * @return the DocumentSession this object is inited with
	 */
	public DocumentSession getDocumentSession();

	/**
	 * Implementations differ: PlainTextReader fills the model during this call, while WordMLReader
	 * only records the source for a later getXmlSource.
	 */
	public void readContent(FileTypeDetector source, BaseWriteModel model, ImportProperties documentProperties) throws FilterException;

	public void readContent(InputStream source, BaseWriteModel model, ImportProperties documentProperties) throws FilterException;

	/**
	 * A flag indicates whether this is paste mode.
	 */
	public boolean isPasteMode();

	public void setPasteMode(boolean flag);

	public void closeImporter();

	public boolean isDirectConversion();

	public Hashtable getDataTable();

	public DrawingGroupContainer getDrawingGroupContainer();
}
