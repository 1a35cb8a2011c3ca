/*
 * Describes one font: its name, directory name, size, raw name data parsed into a FontNameTable,
 * and attributes. The font file path is the storage font directory followed by dirName, a slash
 * and dirName again.
 */
package tfm.font;

import com.tf.thinkdroid.common.util.StorageUtils;

import java.io.File;

public class FontInfo {
	protected String name;
	private String dirName;
	protected long size;
	protected String nameData;
	private FontNameTable names;
	protected String attributes;
	protected boolean installed;

	public FontInfo(String name, String dirName, long size, String nameData, String attributes) {
		// Derives installed from whether a regular file exists at the same path that getPath
		// builds.
		this(name, dirName, size, nameData, attributes, new File(StorageUtils.getFontDirectory() + dirName + "/" + dirName).isFile());
	}

	public FontInfo(String name, String dirName, long size, String nameData, String attributes, boolean installed) {
		this.name = name;
		this.dirName = dirName;
		this.size = size;

		this.nameData = nameData;
		// names stays null for null or empty nameData, so getNames can return null.
		if (this.nameData != null && this.nameData.length() > 0) {
			this.names = new FontNameTable(this.nameData);
		}

		this.attributes = attributes;
		this.installed = installed;
	}

	public FontNameTable getNames() {
		return this.names;
	}

	public String getPath() {
		return StorageUtils.getFontDirectory() + getDirName() + "/" + getDirName();
	}

	public String getDirName() {
		return this.dirName;
	}
}
