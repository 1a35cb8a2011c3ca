package com.tf.write.filter.docx.types;

/**
 * One entry of {@link LocaleTable}: a locale's tag, its Windows LCID and its script.
 */
class LocaleInfo {
	/** What unknown locale ids fall back to: US English. */
	static final LocaleInfo DEFAULT = new LocaleInfo("en-US", 1033, LocaleScript.Latn);

	final String name;
	final int lcid;
	final LocaleScript script;

	LocaleInfo(String name, int lcid, LocaleScript script) {
		this.name = name;
		this.lcid = lcid;
		this.script = script;
	}
}
