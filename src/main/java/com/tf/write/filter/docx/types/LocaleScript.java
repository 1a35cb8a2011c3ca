package com.tf.write.filter.docx.types;

/**
 * The writing system of a locale, by its four-letter script code (see {@link LocaleTable}).
 */
public enum LocaleScript {
	Arab, Armn, Cans, Cyrl, Deva, Geor, Grek, Gujr, Guru, Hang, Hans, Hant, Hebr, Jpan, Khmr, Knda, Laoo, Latn,
	Mlym, Mong, Orya, Sinh, Syrc, Taml, Telu, Thaa, Thai, Tibt, Yiii
}
