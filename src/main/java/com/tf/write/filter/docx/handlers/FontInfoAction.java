package com.tf.write.filter.docx.handlers;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IFontValue;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.FontSignature;
import com.tf.write.model.struct.Panose;

import tfm.util.LineParser;

import org.xml.sax.Attributes;

/**
 * The details of the font that the font action is reading: w:panose1 (hexadecimal bytes),
 * w:charset (hexadecimal), w:family, w:pitch, w:sig (the Unicode and code page ranges), w:altName
 * and w:notTrueType. A value that is no hexadecimal number leaves its detail unset.
 */
class FontInfoAction extends TagAction {
	private final FontAction font;

	FontInfoAction(FontAction font) {
		this.font = font;
	}

	@Override
	public void start(String name, Attributes attributes) {
		Font current = font.current;
		if (current == null) {
			return;
		}
		String value = DocxTagAction.val(attributes);
		try {
			if ("panose1".equals(name) && value != null) {
				byte[] bytes = new byte[value.length() / 2];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) Integer.parseInt(value.substring(i * 2, i * 2 + 2), 16);
				}
				current.setPanose(new Panose(bytes));
			} else if ("charset".equals(name) && value != null) {
				current.setCharset(Integer.parseInt(value, 16));
			} else if ("family".equals(name)) {
				current.setFamilyName(value);
			} else if ("pitch".equals(name)) {
				int pitch = DocxTagAction.indexOf(IFontValue.PITCH_NAME, value);
				if (pitch != -1) {
					current.setPitch(pitch);
				}
			} else if ("sig".equals(name)) {
				current.setSig(new FontSignature(hex(attributes, "usb0"), hex(attributes, "usb1"), hex(attributes, "usb2"),
						hex(attributes, "usb3"), hex(attributes, "csb0"), hex(attributes, "csb1")));
			} else if ("altName".equals(name)) {
				current.setAltName(value);
			} else if ("notTrueType".equals(name)) {
				current.setNotTrueType(DocxTagAction.isOn(attributes));
			}
		} catch (NumberFormatException e) {
			// not a hexadecimal number: the detail stays unset
		}
	}

	private static int hex(Attributes attributes, String name) {
		String value = DocxTagAction.attr(attributes, name);
		return value == null ? 0 : LineParser.toInt(Long.parseLong(value, 16));
	}
}
