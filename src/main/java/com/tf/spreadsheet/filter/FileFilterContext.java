/*
 * Carries what a reader needs to open one document: a file or its bytes, a name, a zip entry, a
 * password and named attributes. Callers fill it through setters before handing it to a reader,
 * and setFile also supplies the name when none was set.
 */
package com.tf.spreadsheet.filter;

import com.tf.io.XFile;

import java.util.HashMap;
import java.util.Map;

import office.docio.RoBinary;

/**
 * What a reader is given to read: the file (or its bytes), its name, an entry of a zip to take,
 * the password and other attributes.
 */
public class FileFilterContext {

	private String fileName;
	private XFile file;
	private RoBinary bytes;
	private String entryName;
	private String password;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public FileFilterContext() {
	}

	public FileFilterContext(String fileName, RoBinary bytes) {
		this.fileName = fileName;
		this.bytes = bytes;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public XFile getFile() {
		return file;
	}

	public void setFile(XFile file) {
		this.file = file;
		// Only an unset name is filled, so a name given earlier is kept, while a later setFileName
		// call still replaces the path.
		if (fileName == null && file != null) {
			fileName = file.getPath();
		}
	}

	public RoBinary getBytes() {
		return bytes;
	}

	public void setBytes(RoBinary bytes) {
		this.bytes = bytes;
	}

	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * A repeated name replaces the earlier value; getAttribute gives null for a name never set.
	 */
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
