package com.tf.write.filter.docx.handlers;

/**
 * w:themeFontLang (settings): the languages of the theme fonts. The document settings have no
 * place for them and the WordML reader reads none: the tag is only consumed.
 */
class ThemeFontLangAction extends DocxTagAction {
	ThemeFontLangAction(DocxParseHandler handler) {
		super(handler);
	}
}
