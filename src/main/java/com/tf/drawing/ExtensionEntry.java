package com.tf.drawing;

/**
 * An extension that a 3-D shape carries (an ext of its extLst), known by its uri.
 */
public class ExtensionEntry implements java.io.Serializable {

	private String uri;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
