package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Panose;
import com.tf.write.model.struct.UsbCsbInfo;

import tfm.util.LineParser;

/**
 * Registers the English built-in styles, fonts and document defaults into a model's properties
 * pool: character styles, list styles, fonts, document properties and section properties.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/**
	 * Blocks run in sequence because every style after the first looks up "Default Paragraph Font"
	 * by name. Moving a block above block 1 means its lookup runs before that style is in the
	 * pool.
	 */
	private void initializeCharacterStyle(BaseWriteModel model){
		// 1
		{
			// Root of the character styles. It puts no key 0 entry, and it is the only character
			// style here that sets 536870912.
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Default Paragraph Font");
			cs.put(1073741827, "DefaultParagraphFont");
			cs.put(1073741824, "Default Paragraph Font");
			cs.put(536870912, true);
			RunProperties rp = new RunProperties();
			rp.setOutlineLevel(0);
			// The style stores the value returned by register, not rp itself. Put every entry into
			// rp before this call.
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 2
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Comment Reference");
			// The second findStyle argument is 1 for every character-style lookup in this method.
			// The list styles below use 3.
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "CommentReference");
			// In each style, key 1073741827 holds the name with the spaces removed. Key 1073741824
			// holds a name that may differ in case or wording from key 1073741826, as here.
			cs.put(1073741824, "annotation reference");
			RunProperties rp = new RunProperties();
			rp.put(11, 16);
			rp.put(10, 16);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 3
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Emphasis");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "Emphasis");
			cs.put(1073741824, "Emphasis");
			RunProperties rp = new RunProperties();
			rp.put(536870915, true);
			rp.put(536870914, true);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 4
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Endnote Reference");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "EndnoteReference");
			cs.put(1073741824, "endnote reference");
			RunProperties rp = new RunProperties();
			rp.put(13, 1);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 5
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "FollowedHyperlink");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "FollowedHyperlink");
			cs.put(1073741824, "FollowedHyperlink");
			RunProperties rp = new RunProperties();
			// FollowedHyperlink and Hyperlink differ only in this color. The border entry is built
			// the same way in both.
			rp.put(1073741824, new ColorValue(0xff800080));
			Borders b = new Borders();
			b.setStyle(2);
			b.setColor(ColorValue.AUTO);
			rp.put(1073741826, b);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 6
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Footnote Reference");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "FootnoteReference");
			cs.put(1073741824, "footnote reference");
			RunProperties rp = new RunProperties();
			rp.put(13, 1);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 7
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Acronym");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLAcronym");
			cs.put(1073741824, "HTML Acronym");
			// HTML Acronym, Line Number and Page Number register no run properties, so they add
			// nothing beyond the parent reference and names.
			model.getPropertiesPool().register(cs);
		}

		// 8
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Cite");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLCite");
			cs.put(1073741824, "HTML Cite");
			RunProperties rp = new RunProperties();
			rp.put(536870915, true);
			rp.put(536870914, true);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 9
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Code");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLCode");
			cs.put(1073741824, "HTML Code");
			RunProperties rp = new RunProperties();
			rp.put(11, 20);
			rp.put(10, 20);
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Courier New";
			fd.complexScript = "Courier New";
			fd.highAnsi = "Courier New";
			// The run properties keep the pool's result for fd, so fd is complete before it is
			// registered.
			rp.put(1, model.getPropertiesPool().register(fd));
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 10
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Definition");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLDefinition");
			cs.put(1073741824, "HTML Definition");
			RunProperties rp = new RunProperties();
			rp.put(536870915, true);
			rp.put(536870914, true);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 11
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Keyboard");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLKeyboard");
			cs.put(1073741824, "HTML Keyboard");
			RunProperties rp = new RunProperties();
			rp.put(11, 20);
			rp.put(10, 20);
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Courier New";
			fd.complexScript = "Courier New";
			fd.highAnsi = "Courier New";
			rp.put(1, model.getPropertiesPool().register(fd));
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 12
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Sample");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLSample");
			cs.put(1073741824, "HTML Sample");
			RunProperties rp = new RunProperties();
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Courier New";
			fd.complexScript = "Courier New";
			fd.highAnsi = "Courier New";
			rp.put(1, model.getPropertiesPool().register(fd));
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 13
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Typewriter");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLTypewriter");
			cs.put(1073741824, "HTML Typewriter");
			RunProperties rp = new RunProperties();
			rp.put(11, 20);
			rp.put(10, 20);
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Courier New";
			fd.complexScript = "Courier New";
			fd.highAnsi = "Courier New";
			rp.put(1, model.getPropertiesPool().register(fd));
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 14
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "HTML Variable");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "HTMLVariable");
			cs.put(1073741824, "HTML Variable");
			RunProperties rp = new RunProperties();
			rp.put(536870915, true);
			rp.put(536870914, true);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 15
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Hyperlink");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "Hyperlink");
			cs.put(1073741824, "Hyperlink");
			RunProperties rp = new RunProperties();
			// Same layout as FollowedHyperlink above, apart from the color value.
			rp.put(1073741824, new ColorValue(0xff0000ff));
			Borders b = new Borders();
			b.setStyle(2);
			b.setColor(ColorValue.AUTO);
			rp.put(1073741826, b);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 16
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Line Number");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "LineNumber");
			cs.put(1073741824, "line number");
			model.getPropertiesPool().register(cs);
		}

		// 17
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Page Number");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "PageNumber");
			cs.put(1073741824, "page number");
			model.getPropertiesPool().register(cs);
		}

		// 18
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Strong");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "Strong");
			cs.put(1073741824, "Strong");
			RunProperties rp = new RunProperties();
			rp.put(536870912, true);
			rp.put(536870913, true);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}


	}
	private void initializeETC(BaseWriteModel model) {
		// 1
		{
			// The hex string has 20 characters, so buf holds 10 bytes, two hex digits each.
			byte[] buf = new byte["02030600000101010101".length() / 2];
			// Byte.parseByte accepts only -128..127. A pair like "7f" gives 127, but any pair from
			// "80" upward gives 128 or more and throws NumberFormatException.
			for (int i = 0; i < buf.length; i++)
				buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt("02030600000101010101".substring(i * 2, i * 2 + 2), 16)));
			
			Panose panose = new Panose(buf);

			// The masks are parsed with Long.parseLong. Eight-digit hex values from "80000000"
			// upward exceed Integer.MAX_VALUE, and Integer.parseInt would throw on them. Each long
			// goes through LineParser.toInt before reaching UsbCsbInfo.
			UsbCsbInfo usbcsb = new UsbCsbInfo(LineParser.toInt(Long.parseLong("b00002af", 16)),
											   LineParser.toInt(Long.parseLong("69d77cfb", 16)),
											   LineParser.toInt(Long.parseLong("00000030", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)),
											   LineParser.toInt(Long.parseLong("0008009f", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)));
			Font f = new Font("Batang", "Batang", 0x81, "Roman", panose, 2, usbcsb);
			model.getPropertiesPool().getFontTable().register(f);			
		}
		// 2
		{
			byte[] buf = new byte["020b0604030504040204".length() / 2];
			for (int i = 0; i < buf.length; i++)
				buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt("020b0604030504040204".substring(i * 2, i * 2 + 2), 16)));
			
			Panose panose = new Panose(buf);

			UsbCsbInfo usbcsb = new UsbCsbInfo(LineParser.toInt(Long.parseLong("61007a87", 16)),
											   LineParser.toInt(Long.parseLong("80000000", 16)),
											   LineParser.toInt(Long.parseLong("00000008", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)),
											   LineParser.toInt(Long.parseLong("000101ff", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)));
			Font f = new Font("Tahoma", "null", 0x00, "Swiss", panose, 2, usbcsb);
			model.getPropertiesPool().getFontTable().register(f);			
		}
		// 3
		{
			byte[] buf = new byte["02030600000101010101".length() / 2];
			for (int i = 0; i < buf.length; i++)
				buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt("02030600000101010101".substring(i * 2, i * 2 + 2), 16)));
			
			Panose panose = new Panose(buf);

			// Same Panose bytes and masks as the Batang entry in block 1. Only the font names
			// differ.
			UsbCsbInfo usbcsb = new UsbCsbInfo(LineParser.toInt(Long.parseLong("b00002af", 16)),
											   LineParser.toInt(Long.parseLong("69d77cfb", 16)),
											   LineParser.toInt(Long.parseLong("00000030", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)),
											   LineParser.toInt(Long.parseLong("0008009f", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)));
			Font f = new Font("@Batang", "null", 0x81, "Roman", panose, 2, usbcsb);
			model.getPropertiesPool().getFontTable().register(f);			
		}
		
		// 4.
		{
			// eastAsia names Batang, which this method registers in the font table just above.
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Times New Roman";
			fd.complexScript = "Times New Roman";
			fd.eastAsia = "Batang";
			fd.highAnsi = "Times New Roman";
			model.getPropertiesPool().getFontTable().setDefaultFonts(fd);
		}

		{
			// All entries go into the DocPr before it is registered.
			DocPr sp = new DocPr();
			sp.put(2, 100);
			sp.put(0, 1);
			sp.put(536870961, false);
			sp.put(20, 0);
			sp.put(536870962, false);
			sp.put(536870959, true);
			sp.put(9, 720);
			sp.put(1, 0);
			sp.put(536870948, false);
			sp.put(7, 0);
			sp.put(1073741826, "");
			sp.put(536870919, false);
			// The Compat object is filled completely before it is stored under 1073741843.
			Compat c = new Compat();
			c.put(536870958, true);
			c.put(536870961, true);
			c.put(536870955, true);
			c.put(536870959, true);
			c.put(536870954, true);
			c.put(536870962, true);
			sp.put(1073741843, c);
			sp.put(536870951, false);
			sp.put(536870960, false);
			sp.put(6, 0);
			model.getPropertiesPool().register(sp);	
		}
		
		// SectionProperty
		{
			// Every entry is put before register, including the Cols object under 1073741825.
			SectionProperties sp = new SectionProperties();
			sp.put(12, 15840);
			sp.put(20, 708);
			sp.put(19, 708);
			sp.put(17, 1701);
			sp.put(21, 0);
			sp.put(18, 1701);
			sp.put(11, 12240);
			sp.put(33, 360);
			sp.put(16, 1701);
			sp.put(15, 1985);
			// A single column with no separator. Its spacing uses the same value, 708, that keys
			// 19 and 20 carry.
			Cols cols = new Cols();
			cols.setColumnCount(1);
			cols.setSeparator(false);
			cols.setSpace(708);
			sp.put(1073741825, cols);
			model.getPropertiesPool().register(sp);
		}
	}

	private void initializeListStyle(BaseWriteModel model) {
		// 1. no style list
		{
			// Root of the list styles. Both list styles below look it up by name, so this block
			// must stay first. It puts no key 0 entry and sets 536870912, as "Default Paragraph
			// Font" does.
			ListStyle ls = new ListStyle();
			ls.setBuiltIn(true);
			ls.put(1073741826, "No List");
			ls.put(1073741827, "NoList");
			ls.put(1073741824, "No List");
			ls.put(536870912, true);
			model.getPropertiesPool().register(ls);
		}
		// 2. "1 / 1.1 / 1.1.1" list
		{
			ListStyle ls = new ListStyle();
			ls.setBuiltIn(true);
			ls.put(1073741826, "1 / 1.1 / 1.1.1");
			// List-style lookups pass 3 as the second findStyle argument, where character styles
			// pass 1.
			ls.put(0, model.getPropertiesPool().findStyle("No List", 3));
			ls.put(1073741827, "111111");
			ParagraphProperties pp = new ParagraphProperties();
			// lp is stored inside pp directly and is not registered in the pool on its own. pp is
			// registered, and the style keeps that result.
			ListProperties lp = new ListProperties();
			lp.put(1, 11);
			pp.put(1073741825, lp);
			ls.put(ListStyle.PARAGRAPH_PROPERTIES, model.getPropertiesPool().register(pp));
			ls.put(1073741824, "Outline List 2");
			model.getPropertiesPool().register(ls);
		}
		// 3. "1 / a / i" list
		{
			ListStyle ls = new ListStyle();
			ls.setBuiltIn(true);
			ls.put(1073741826, "1 / a / i");
			ls.put(0, model.getPropertiesPool().findStyle("No List", 3));
			ls.put(1073741827, "1ai");
			ParagraphProperties pp = new ParagraphProperties();
			ListProperties lp = new ListProperties();
			// This list style differs from the previous one only in its names and in this value
			// under key 1.
			lp.put(1, 13);
			pp.put(1073741825, lp);
			ls.put(ListStyle.PARAGRAPH_PROPERTIES, model.getPropertiesPool().register(pp));
			ls.put(1073741824, "Outline List 1");
			model.getPropertiesPool().register(ls);
		}
	}

	/**
	 * Runs the four paragraph-style parts one after another against the same model.
	 */
	private void initializeParagraphStyle(BaseWriteModel model) {
		this.initializeParagraphStylePart1(model);
		this.initializeParagraphStylePart2(model);
		this.initializeParagraphStylePart3(model);
		this.initializeParagraphStylePart4(model);
	}
}
