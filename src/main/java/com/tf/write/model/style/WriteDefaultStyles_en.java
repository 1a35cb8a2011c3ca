/*
 * Fills a model's properties pool with the defaults that applyDefaultWriteStyle installs: three
 * font table entries and the default fonts, one DocPr and one SectionProperties, then the built-in
 * character, paragraph, table and list styles. Each style is built as a keyed property map. Every
 * nested run, paragraph, table, cell, row or font object is handed to the pool first, the style
 * stores the value the pool hands back, and only then is the style itself handed to the pool.
 * Styles point at each other through pool lookups by name and a kind number, so call order
 * matters: Default Paragraph Font, Normal, Normal Table and No List are each registered before any
 * style that looks them up. The methods share no fields; all state lives in the pool of the model
 * passed in.
 */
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
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderProperties;
import java.awt.Color;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.TableBorderSet;
import java.awt.Color;
import com.tf.write.model.properties.TableRowProperties;

/**
 * Declares no fields, so every call works only on the model argument. The integer keys follow one
 * pattern by value type throughout. Keys from 536870912 (2^29) upward always get Boolean values.
 * Keys from 1073741824 (2^30) upward get strings or structured objects. The one key with the sign
 * bit set, -2147483647, gets a Long. Small keys get ints, style lookups or values returned by the
 * pool.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/**
	 * Registers eighteen character styles in a fixed order. Block 1 must run first, because blocks
	 * 2 to 18 each call findStyle("Default Paragraph Font", 1) and store the result under key 0,
	 * and that name exists in the pool only once block 1 has registered it. A block that gives its
	 * style run properties registers the RunProperties first and stores what the pool returns
	 * under CharacterStyle.RUN_PROPERTIES; the style itself is registered last.
	 */
	private void initializeCharacterStyle(BaseWriteModel model){
		// 1
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			// Every style in this file fills three name keys. Keys 1073741826 and 1073741824 often
			// match, as here, but can differ: block 2 pairs "Comment Reference" with "annotation
			// reference". Every name passed to findStyle or a lookup in this file uses the
			// 1073741824 spelling. Key 1073741827 holds a form of the name with the spaces
			// removed.
			cs.put(1073741826, "Default Paragraph Font");
			cs.put(1073741827, "DefaultParagraphFont");
			cs.put(1073741824, "Default Paragraph Font");
			// Only four styles in the file get key 536870912 set true at style level, and each is
			// the first registered of its kind: this one, Normal, Normal Table and No List. Each
			// is also the style that most others of its kind look up as their base.
			cs.put(536870912, true);
			RunProperties rp = new RunProperties();
			// setOutlineLevel is called nowhere else in this file; every other RunProperties is
			// filled only through put.
			rp.setOutlineLevel(0);
			// rp is not used after this line. The style holds whatever register returned for it,
			// not the local object.
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			// The style is registered only after all its keys are set. Every block in the file
			// follows this order, so lookups made by later blocks find a complete entry.
			model.getPropertiesPool().register(cs);
		}

		// 2
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			cs.put(1073741826, "Comment Reference");
			// The kind number 1 matches the CharacterStyle being looked up. Across the file the
			// kind numbers line up as 0 for paragraph styles, 1 for character styles, 2 for table
			// styles and 3 for list styles, both in base lookups and in self lookups.
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "CommentReference");
			// Key 1073741824 carries the lowercase "annotation reference", not the display text on
			// key 1073741826. Any lookup of this style that follows the convention of the rest of
			// the file would have to pass this spelling.
			cs.put(1073741824, "annotation reference");
			RunProperties rp = new RunProperties();
			// Keys 11 and 10 are always set together and to the same value throughout the file.
			// Here both get 16, against 24 on the Normal paragraph style.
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
			// Keys 536870915 and 536870914 are also always set as a pair in this file. Emphasis,
			// HTML Cite, HTML Definition and HTML Variable set only this pair, so their run
			// properties have identical content and differ only in the style that owns them.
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
			// Key 13 set to 1 is used only by Endnote Reference and by Footnote Reference further
			// down. Those two styles have otherwise empty and identical run properties.
			rp.put(13, 1);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}

		// 5
		{
			CharacterStyle cs = new CharacterStyle();
			cs.setBuiltIn(true);
			// The display name here has no space, unlike most built-in names. It matches the
			// values under keys 1073741827 and 1073741824 exactly, so all three name keys hold the
			// same string.
			cs.put(1073741826, "FollowedHyperlink");
			cs.put(0, model.getPropertiesPool().findStyle("Default Paragraph Font", 1));
			cs.put(1073741827, "FollowedHyperlink");
			cs.put(1073741824, "FollowedHyperlink");
			RunProperties rp = new RunProperties();
			// Every hex ColorValue literal in the file has ff in its top byte. This literal and
			// the one in the Hyperlink block are the only difference between the two styles apart
			// from their names.
			rp.put(1073741824, new ColorValue(0xff800080));
			// A Borders object, not a pool handle, goes under run key 1073741826. It is built
			// fresh in each block, so Hyperlink and FollowedHyperlink do not share one instance.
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
			// Same single key 13 as Endnote Reference. The two blocks differ only in their three
			// name strings.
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
			// HTML Acronym, Line Number and Page Number are the only character styles registered
			// with no RUN_PROPERTIES entry at all. Every paragraph style, by contrast, registers a
			// RunProperties even when it is empty.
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
			// HTML Code, HTML Keyboard and HTML Typewriter carry identical run properties: 20
			// under both size keys plus Courier New. HTML Sample, further down, has the font
			// without the size keys.
			rp.put(11, 20);
			rp.put(10, 20);
			// A fresh FontDescriptor is built for each style even where the contents repeat.
			// eastAsia is left unset, so only the ascii, cs and highAnsi slots name Courier New.
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Courier New";
			fd.cs = "Courier New";
			fd.highAnsi = "Courier New";
			// The font is registered on its own and the returned value goes under run key 1. That
			// is the key every style in this file uses for its font, in character, paragraph and
			// table styles alike.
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
			fd.cs = "Courier New";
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
			// HTML Sample sets only the font and no size keys, unlike the three Courier New styles
			// around it that also set 20 under keys 11 and 10.
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Courier New";
			fd.cs = "Courier New";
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
			fd.cs = "Courier New";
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
			// HTML Variable repeats the Emphasis pair exactly. It is one of four character styles
			// whose run properties contain nothing but 536870915 and 536870914.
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
			// Only this color literal differs from the FollowedHyperlink block. The Borders setup
			// that follows is repeated line for line with the same style number and AUTO color.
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
			// Line Number and Page Number carry only their names and base. Apart from those
			// strings, nothing distinguishes the two styles.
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
			// Strong sets the 536870912/536870913 pair, which, like the other pairs, is never
			// split anywhere in the file. Most heading styles, Caption and several table styles
			// reuse the same pair.
			rp.put(536870912, true);
			rp.put(536870913, true);
			cs.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().register(rp));
			model.getPropertiesPool().register(cs);
		}


	}
	/**
	 * Registers three font table entries, sets the font table's default fonts, then registers one
	 * DocPr and one SectionProperties. applyDefaultWriteStyle runs it first, so these entries
	 * exist before any style registers its own FontDescriptor. Each font block turns one hex digit
	 * string into the Panose byte array and six more into the ints UsbCsbInfo takes, then builds
	 * and registers a Font.
	 */
	private void initializeETC(BaseWriteModel model) {
		// 1
		{
			// The buffer holds one byte per two hex digits, so a 20-character string gives 10
			// bytes. With an odd-length string the integer division would drop the last digit and
			// the loop would never read it.
			byte[] buf = new byte["02030600000101010101".length() / 2];
			// substring(i * 2, i * 2 + 2) takes the i-th digit pair, Integer.parseInt reads it in
			// base 16, and Byte.parseByte turns the decimal text back into a byte. A pair such as
			// "1f" becomes 31, then "31", then the byte 31. Byte.parseByte accepts only -128 to
			// 127, so a pair from 80 to ff would throw NumberFormatException instead of wrapping
			// to a negative byte.
			for (int i = 0; i < buf.length; i++)
				buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt("02030600000101010101".substring(i * 2, i * 2 + 2), 16)));
			
			// Panose receives the converted array. The same two-step conversion is written out
			// again in each font block rather than shared.
			Panose panose = new Panose(buf);

			// Each word is parsed as a long first. An eight-digit hex value whose first digit is 8
			// or above exceeds Integer.MAX_VALUE, which Integer.parseInt with radix 16 rejects
			// with an exception. The long then goes through LineParser.toInt to become the int
			// argument.
			UsbCsbInfo usbcsb = new UsbCsbInfo(LineParser.toInt(Long.parseLong("b00002af", 16)),
											   LineParser.toInt(Long.parseLong("69d77cfb", 16)),
											   LineParser.toInt(Long.parseLong("00000030", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)),
											   LineParser.toInt(Long.parseLong("0008009f", 16)),
											   LineParser.toInt(Long.parseLong("00000000", 16)));
			// Font entries go straight into the font table through getFontTable().register, not
			// through the pool methods that the styles use.
			Font f = new Font("Batang", "Batang", 0x81, "Roman", panose, 2, usbcsb);
			model.getPropertiesPool().getFontTable().register(f);			
		}
		// 2
		{
			// Same conversion as block 1, applied to a different digit string. The Tahoma entry
			// registered by this block is the font that the Balloon Text and Document Map
			// paragraph styles later name.
			byte[] buf = new byte["020b0604030504040204".length() / 2];
			for (int i = 0; i < buf.length; i++)
				buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt("020b0604030504040204".substring(i * 2, i * 2 + 2), 16)));
			
			Panose panose = new Panose(buf);

			// Four of the six UsbCsbInfo words here differ from the Batang entries; the two
			// all-zero words sit in the same positions in all three font blocks.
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
			// Block 3 repeats block 1's Panose and UsbCsbInfo inputs unchanged and registers them
			// under the Batang name with an @ prefix.
			byte[] buf = new byte["02030600000101010101".length() / 2];
			for (int i = 0; i < buf.length; i++)
				buf[i] = Byte.parseByte(String.valueOf(Integer.parseInt("02030600000101010101".substring(i * 2, i * 2 + 2), 16)));
			
			Panose panose = new Panose(buf);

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
			// The default fonts put Times New Roman in the ascii, cs and highAnsi slots and
			// Batang, the first font table entry, in eastAsia.
			FontDescriptor fd = new FontDescriptor();
			fd.ascii = "Times New Roman";
			fd.cs = "Times New Roman";
			fd.eastAsia = "Batang";
			fd.highAnsi = "Times New Roman";
			// Defaults are set on the font table itself rather than registered with the pool. No
			// style below reuses this descriptor.
			model.getPropertiesPool().getFontTable().setDefaultFonts(fd);
		}

		{
			// The DocPr is a flat map of mixed int, Boolean and String values. Its variable shares
			// the name sp with the SectionProperties below, which compiles only because each sits
			// in its own block.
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
			// Compat is a separate map, so reusing numbers that also appear as DocPr keys does not
			// clash. Keys 536870959, 536870961 and 536870962 are all true here, while on the DocPr
			// 536870959 is true and the other two are false.
			Compat c = new Compat();
			c.put(536870958, true);
			c.put(536870961, true);
			c.put(536870955, true);
			c.put(536870959, true);
			c.put(536870954, true);
			c.put(536870962, true);
			// The Compat object is stored directly under key 1073741843 rather than registered
			// with the pool first, unlike the run and paragraph properties that styles hold.
			sp.put(1073741843, c);
			sp.put(536870951, false);
			sp.put(536870960, false);
			sp.put(6, 0);
			// Registered through the same pool register call that the character styles use.
			model.getPropertiesPool().register(sp);	
		}
		
		// SectionProperty
		{
			SectionProperties sp = new SectionProperties();
			// Keys 17, 18 and 16 all get 1701 and key 15 gets 1985. Keys 19 and 20 both get 708,
			// the same value the Cols spacing uses below, so 708 appears three times in this
			// block.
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
			// One column, no separator and spacing 708. The Cols object is stored directly under
			// key 1073741825, like the Compat object above, instead of going through the pool.
			Cols cols = new Cols();
			cols.setColumnCount(1);
			cols.setSeparator(false);
			cols.setSpace(708);
			sp.put(1073741825, cols);
			model.getPropertiesPool().register(sp);
		}
	}

	/**
	 * Registers the No List base and two outline list styles; applyDefaultWriteStyle runs it last.
	 * No List must be registered first, because the other two call findStyle("No List", 3).
	 */
	private void initializeListStyle(BaseWriteModel model) {
		// 1. no style list
		{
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
			// Kind 3 selects list styles in the lookup. It is the only kind number this method
			// uses.
			ls.put(0, model.getPropertiesPool().findStyle("No List", 3));
			// Key 1073741827 is the display name with the spaces, slashes and dots removed. "1 /
			// 1.1 / 1.1.1" leaves six 1s, giving "111111"; the next block does the same to "1 / a
			// / i" and gets "1ai".
			ls.put(1073741827, "111111");
			ParagraphProperties pp = new ParagraphProperties();
			ListProperties lp = new ListProperties();
			// ListProperties key 1 gets 11 here and 13 in the next block. The List Bullet and List
			// Number paragraph styles use 1 to 10 under the same key, and 12 appears nowhere in
			// the file.
			lp.put(1, 11);
			// The ListProperties sits inside the ParagraphProperties under key 1073741825, the
			// same nesting the List Bullet and List Number paragraph styles use.
			pp.put(1073741825, lp);
			// The list style stores the paragraph properties handle under
			// ListStyle.PARAGRAPH_PROPERTIES and has no run properties of its own.
			ls.put(ListStyle.PARAGRAPH_PROPERTIES, model.getPropertiesPool().register(pp));
			// Key 1073741824 carries "Outline List 2", which shares no words with the display name
			// on key 1073741826.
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
			// Same structure as the block above, with 13 under ListProperties key 1 and "Outline
			// List 1" as the 1073741824 name.
			lp.put(1, 13);
			pp.put(1073741825, lp);
			ls.put(ListStyle.PARAGRAPH_PROPERTIES, model.getPropertiesPool().register(pp));
			ls.put(1073741824, "Outline List 1");
			model.getPropertiesPool().register(ls);
		}
	}

	/**
	 * Runs the four parts in order. Part 1 registers Normal first, and Parts 2 to 4 all look it up
	 * with kind 0, so Part 1 has to stay first. Later parts also depend on nothing else registered
	 * by earlier parts, except through that Normal lookup.
	 */
	private void initializeParagraphStyle(BaseWriteModel model) {
		this.initializeParagraphStylePart1(model);
		this.initializeParagraphStylePart2(model);
		this.initializeParagraphStylePart3(model);
		this.initializeParagraphStylePart4(model);
	}


    /**
     * Registers Normal, Heading 1 to 9, and Balloon Text through E-mail Signature using
     * addRunProperties, addParagraphProperties, addFont, getStyleIndex and addStyle. Every style
     * except Normal puts a lookup of its own 1073741824 name under paragraph key 0 and a lookup of
     * its base under style-level key 0. Two styles are based on styles registered earlier in this
     * method rather than on Normal, so their relative order matters.
     */
    private void initializeParagraphStylePart1(BaseWriteModel document) {
        // The four locals are reused for every style in the method. Each style block assigns fresh
        // objects before use, and tempFont is reassigned whenever a style sets a font, so nothing
        // carries over from the previous style.
        ParagraphProperties tempParaProp;
        ParagraphStyle paraStyle;
        RunProperties tempRunProp;
        FontDescriptor tempFont;

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        paraStyle.put(1073741826, "Normal");
        tempRunProp = new RunProperties();
        tempRunProp.put(11, 24); // font size
        tempRunProp.put(10, 24); // font size
        // Normal's run properties set both size keys to 24. The other styles in this method depart
        // from it: 32 for Heading 1, 28 for Heading 2, down to 16 for Balloon Text.
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(1073741827, "Normal");
        paraStyle.put(1073741824, "Normal");
        paraStyle.put(536870912, true);
        // Normal registers an empty ParagraphProperties. It is the only paragraph style with no
        // key 0 entry inside its paragraph properties, and, along with Macro Text, one of two with
        // no style-level key 0.
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(new ParagraphProperties()));
        // Every getStyleIndex("Normal", 0) below, and every Normal lookup in the later parts, runs
        // after this addStyle.
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Each style looks up its own 1073741824 name here, before the addStyle at the end of its
        // block. The lookup therefore runs against the pool as it stood before this style was
        // added.
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 1", 0));
        // Only headings 1 to 4 set key 536870924; headings 5 to 9 omit it.
        tempParaProp.put(536870924, true); // keep with next
        // The value is the heading number minus one. Heading 1 gets 0 here, and heading 9 gets 8.
        tempParaProp.put(6, 0); // outline level
        // All nine headings set key 14 to 240 and key 15 to 60. Title, in Part 4, repeats the same
        // pair.
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        // Display name "Heading 1", while key 1073741824 below holds "heading 1" and key
        // 1073741827 holds "Heading1".
        paraStyle.put(1073741826, "Heading 1");

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 32); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 32);
        // This is the only negative key in the file. The L suffix boxes the value as a Long, where
        // every other numeric value here is an Integer. Title in Part 4 sets the same key to 28L.
        tempRunProp.put(-2147483647, 32L);
        tempFont = new FontDescriptor();
        tempFont.ascii = "Arial";
        tempFont.cs = "Arial";
        tempFont.highAnsi = "Arial";
        // Headings 1 to 3 and Heading 9 carry Arial through this font handle; headings 4 to 8
        // register no font.
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        // Style-level key 0 names the base style. It is separate from key 0 inside the paragraph
        // properties, which names the style itself.
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading1");
        paraStyle.put(1073741824, "heading 1");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 2", 0));
        tempParaProp.put(536870924, true); // keep with next
        tempParaProp.put(6, 1); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 2");

        tempRunProp = new RunProperties();
        // Heading 2 combines both Boolean pairs, 536870912/536870913 and 536870915/536870914, at
        // size 28.
        tempRunProp.put(536870915, true);
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 28); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(536870914, true);
        tempRunProp.put(10, 28);
        tempFont = new FontDescriptor();
        tempFont.ascii = "Arial";
        tempFont.cs = "Arial";
        tempFont.highAnsi = "Arial";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));

        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading2");
        paraStyle.put(1073741824, "heading 2");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 3", 0));
        tempParaProp.put(536870924, true); // keep with next
        tempParaProp.put(6, 2); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 3");

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        // Heading 3 has only the 536870912/536870913 pair, at size 26, plus Arial.
        tempRunProp.put(11, 26); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 26);
        tempFont = new FontDescriptor();
        tempFont.ascii = "Arial";
        tempFont.cs = "Arial";
        tempFont.highAnsi = "Arial";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));

        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading3");
        paraStyle.put(1073741824, "heading 3");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 4", 0));
        tempParaProp.put(536870924, true); // keep with next
        tempParaProp.put(6, 3); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 4");

        // Heading 4 has the same pair and size 28 as Heading 2, but without the second pair and
        // with no font.
        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 28); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 28);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));

        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading4");
        paraStyle.put(1073741824, "heading 4");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 5", 0));
        // From Heading 5 on, key 536870924 is absent, so these paragraph properties hold only the
        // self lookup, the outline value and the 240/60 pair.
        tempParaProp.put(6, 4); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 5");

        tempRunProp = new RunProperties();
        // Heading 5 repeats Heading 2's two pairs at size 26 and has no font.
        tempRunProp.put(536870915, true);
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 26); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(536870914, true);
        tempRunProp.put(10, 26);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));

        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading5");
        paraStyle.put(1073741824, "heading 5");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 6", 0));
        tempParaProp.put(6, 5); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 6");

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        // Heading 6 has only the 536870912/536870913 pair, at size 22.
        tempRunProp.put(11, 22); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 22);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));

        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading6");
        paraStyle.put(1073741824, "heading 6");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 7", 0));
        tempParaProp.put(6, 6); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 7");

        tempRunProp = new RunProperties();
        // Heading 7 registers an empty RunProperties. Its only settings beyond the names sit in
        // its paragraph properties.
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading7");
        paraStyle.put(1073741824, "heading 7");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 8", 0));
        tempParaProp.put(6, 7); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 8");

        tempRunProp = new RunProperties();
        // Heading 8 sets only the 536870915/536870914 pair.
        tempRunProp.put(536870915, true);
        tempRunProp.put(536870914, true);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading8");
        paraStyle.put(1073741824, "heading 8");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 9", 0));
        tempParaProp.put(6, 8); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 9");

        tempRunProp = new RunProperties();
        // Heading 9 has size 22 and Arial but neither Boolean pair.
        tempRunProp.put(11, 22); // font size
        tempRunProp.put(10, 22);
        tempFont = new FontDescriptor();
        tempFont.ascii = "Arial";
        tempFont.cs = "Arial";
        tempFont.highAnsi = "Arial";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading9");
        paraStyle.put(1073741824, "heading 9");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Balloon Text's paragraph properties hold only the self lookup.
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Balloon Text", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Balloon Text");

        tempRunProp = new RunProperties();
        tempRunProp.put(11, 16); // font size
        tempRunProp.put(10, 16);
        // Tahoma here matches the second font table entry registered in initializeETC.
        tempFont = new FontDescriptor();
        tempFont.ascii = "Tahoma";
        tempFont.cs = "Tahoma";
        tempFont.highAnsi = "Tahoma";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BalloonText");
        paraStyle.put(1073741824, "Balloon Text");
        document.getPropertiesPool().addStyle(paraStyle);
        
        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Keys 8 and 9 both get 1440, and key 15 gets 120. Block Text is the only paragraph style
        // in the file that sets key 9.
        tempParaProp.put(8, 1440); // left indent 1inch
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Block Text", 0));
        tempParaProp.put(9, 1440); // right indent 1inch
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Block Text");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BlockText");
        paraStyle.put(1073741824, "Block Text");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Body Text adds key 15 = 120 and nothing else. Six more Body Text variants follow, and
        // two of them are based on this style or on its indent variant rather than on Normal.
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text", 0));
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BodyText");
        paraStyle.put(1073741824, "Body Text");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Keys 5 and 4 appear together in only three styles: here (0 and 480), in Body Text Indent
        // 2 with the same values, and in Header with 0 and 240.
        tempParaProp.put(5, 0);
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text 2", 0));
        tempParaProp.put(4, 480);
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text 2");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BodyText2");
        paraStyle.put(1073741824, "Body Text 2");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text 3", 0));
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text 3");

        tempRunProp = new RunProperties();
        // Body Text 3 shares key 15 = 120 with Body Text and drops to size 16.
        tempRunProp.put(11, 16); // font size
        tempRunProp.put(10, 16);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BodyText3");
        paraStyle.put(1073741824, "Body Text 3");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text First Indent", 0));
        // Key 12 is positive 210 here. The Index, List, Table of Authorities and Message Header
        // styles set key 12 to a negative value.
        tempParaProp.put(12, 210); // first line indent
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text First Indent");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        // This style is based on Body Text rather than Normal, so Body Text must already be
        // registered; the blocks above do that.
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Body Text", 0));
        paraStyle.put(1073741827, "BodyTextFirstIndent");
        paraStyle.put(1073741824, "Body Text First Indent");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // 283 is the same step that the List and List Continue styles in Part 3 multiply by.
        tempParaProp.put(8, 283); // left indent
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text Indent", 0));
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text Indent");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BodyTextIndent");
        paraStyle.put(1073741824, "Body Text Indent");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text First Indent 2", 0));
        tempParaProp.put(12, 210); // first line indent
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text First Indent 2");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        // This style is based on Body Text Indent, registered two blocks up. Moving that block
        // below this one would make the lookup run before the base exists.
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Body Text Indent", 0));
        paraStyle.put(1073741827, "BodyTextFirstIndent2");
        paraStyle.put(1073741824, "Body Text First Indent 2");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Body Text Indent 2 merges Body Text Indent's key 8 = 283 with Body Text 2's key 5 = 0
        // and key 4 = 480, plus the shared key 15 = 120.
        tempParaProp.put(8, 283); // left indent
        tempParaProp.put(5, 0);
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text Indent 2", 0));
        tempParaProp.put(4, 480);
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text Indent 2");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BodyTextIndent2");
        paraStyle.put(1073741824, "Body Text Indent 2");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(8, 283); // left indent
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Body Text Indent 3", 0));
        tempParaProp.put(15, 120);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text Indent 3");

        tempRunProp = new RunProperties();
        // Body Text Indent 3 is Body Text Indent plus the size 16 of Body Text 3.
        tempRunProp.put(11, 16); // font size
        tempRunProp.put(10, 16);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BodyTextIndent3");
        paraStyle.put(1073741824, "Body Text Indent 3");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // The self lookup uses "caption" in lowercase, matching key 1073741824, while the display
        // name is "Caption".
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("caption", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Caption");

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 20); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 20);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Caption");
        paraStyle.put(1073741824, "caption");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Closing's only setting is key 8 = 4252. Signature in Part 4 carries the same value.
        tempParaProp.put(8, 4252); // left indent
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Closing", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Closing");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Closing");
        paraStyle.put(1073741824, "Closing");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // The lookup and key 1073741824 use "annotation text", while the display name is "Comment
        // Text".
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("annotation text", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Comment Text");

        tempRunProp = new RunProperties();
        tempRunProp.put(11, 20); // font size
        tempRunProp.put(10, 20);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "CommentText");
        paraStyle.put(1073741824, "annotation text");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("annotation subject", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Comment Subject");

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(536870913, true);
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        // Comment Subject is based on "annotation text", the style registered in the block just
        // above, so these two blocks must keep their order.
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("annotation text", 0));
        paraStyle.put(1073741827, "CommentSubject");
        paraStyle.put(1073741824, "annotation subject");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // Date carries only names, base and the self lookup, with empty run properties.
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Date", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Date");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Date");
        paraStyle.put(1073741824, "Date");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Document Map", 0));
        // A Shade object goes straight into paragraph key 1073741827 with 0 as its first argument
        // and 0xff000080 in the third position. Message Header in Part 4 uses the same key with
        // different Shade arguments.
        tempParaProp.put(1073741827, new Shade(0,
                ColorValue.AUTO, new ColorValue(0xff000080),
                ColorValue.AUTO));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Document Map");

        tempRunProp = new RunProperties();
        tempRunProp.put(11, 20); // font size
        tempRunProp.put(10, 20);
        tempFont = new FontDescriptor();
        // Document Map pairs Tahoma with size 20, while Balloon Text pairs it with 16.
        tempFont.ascii = "Tahoma";
        tempFont.cs = "Tahoma";
        tempFont.highAnsi = "Tahoma";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "DocumentMap");
        paraStyle.put(1073741824, "Document Map");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("E-mail Signature", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "E-mail Signature");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        // Key 1073741827 keeps the hyphen. Only the space is removed, so "E-mail Signature"
        // becomes "E-mailSignature".
        paraStyle.put(1073741827, "E-mailSignature");
        paraStyle.put(1073741824, "E-mail Signature");
        document.getPropertiesPool().addStyle(paraStyle);

    }


	/*
	 * Builds the default paragraph styles from the endnote text style through the
	 * index 8 style and registers each one with the model's properties pool.
	 */
	private void initializeParagraphStylePart2(BaseWriteModel writeModel) {
		// The locals are reused across styles. The Tab variable used by Footer is declared later
		// without a block, so the Header block can reassign it instead of declaring its own.
		ParagraphStyle paraStyle;
		ParagraphProperties paraProp;
		RunProperties runProp;
		FontDescriptor fDesc;
		FrameProperties frameProp;
		TabList tabList;
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// This part calls lookupStyle and add on the pool, where Part 1 called getStyleIndex and
		// the typed add methods. Each return value is stored the same way.
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("endnote text", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Endnote Text");
		runProp = new RunProperties();
		// Endnote Text and Footnote Text carry identical run properties: size 20 on both keys.
		runProp.put(11, 20);
		runProp.put(10, 20);
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "EndnoteText");
		paraStyle.put(1073741824, "endnote text");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Envelope Address gets key 8 = 2880 and a FrameProperties with eight int keys.
		paraProp.put(8, 2880);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("envelope address", 0));
		frameProp = new FrameProperties();
		frameProp.put(3, 3);
		frameProp.put(4, 180);
		frameProp.put(1, 1980);
		// Frame key 8 is 7920, four times the 1980 under frame key 1.
		frameProp.put(8, 7920);
		frameProp.put(2, 1);
		frameProp.put(9, 0);
		frameProp.put(12, 1);
		frameProp.put(13, 3);
		// The FrameProperties is stored directly under paragraph key 1073741826, not registered
		// with the pool. Envelope Address is the only style in the file with one.
		paraProp.put(1073741826, frameProp);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Envelope Address");
		runProp = new RunProperties();
		fDesc = new FontDescriptor();
		fDesc.ascii = "Arial";
		fDesc.highAnsi = "Arial";
		fDesc.cs = "Arial";
		// Envelope Address and Envelope Return both use Arial, but only Envelope Return also sets
		// size 20.
		runProp.put(1, writeModel.getPropertiesPool().add(fDesc));
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "EnvelopeAddress");
		paraStyle.put(1073741824, "envelope address");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("envelope return", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Envelope Return");
		runProp = new RunProperties();
		runProp.put(11, 20);
		runProp.put(10, 20);
		fDesc = new FontDescriptor();
		fDesc.ascii = "Arial";
		fDesc.highAnsi = "Arial";
		fDesc.cs = "Arial";
		runProp.put(1, writeModel.getPropertiesPool().add(fDesc));
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "EnvelopeReturn");
		paraStyle.put(1073741824, "envelope return");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("footer", 0));
		// Footer and Header get identical two-tab lists, each built from its own new TabList and
		// new Tab objects.
		tabList = new TabList();
		// tab is declared at method level, outside any block. That is why the Header block later
		// reassigns it instead of declaring its own.
		Tab tab = new Tab();
		tab.setAlignment(1);
		// The second stop, at 8838, is exactly twice this first stop at 4419.
		tab.setPosition(4419);
		tab.setLeader(0);
		// These tabs call setClear; the Macro Text tabs in Part 3 call setFlags instead.
		tab.setClear(0);
		// addTab is called in position order, first 4419 and then 8838.
		tabList.addTab(tab);
		tab = new Tab();
		tab.setAlignment(2);
		tab.setPosition(8838);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		// The list goes directly under paragraph key 1073741829. Macro Text stores its tab list
		// under the same key.
		paraProp.put(1073741829, tabList);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Footer");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Footer");
		paraStyle.put(1073741824, "footer");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("footnote text", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Footnote Text");
		runProp = new RunProperties();
		runProp.put(11, 20);
		runProp.put(10, 20);
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "FootnoteText");
		paraStyle.put(1073741824, "footnote text");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("header", 0));
		tabList = new TabList();
		tab = new Tab();
		tab.setAlignment(1);
		tab.setPosition(4419);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		tab = new Tab();
		tab.setAlignment(2);
		tab.setPosition(8838);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		paraProp.put(1073741829, tabList);
		// Header adds key 5 = 0, key 15 = 0 and key 4 = 240, which Footer lacks, so the two differ
		// beyond their names.
		paraProp.put(5, 0);
		paraProp.put(15, 0);
		paraProp.put(4, 240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Header");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Header");
		paraStyle.put(1073741824, "header");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("HTML Address", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "HTML Address");
		runProp = new RunProperties();
		// HTML Address uses the same single pair as the HTML Cite character style.
		runProp.put(536870915, true);
		runProp.put(536870914, true);
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "HTMLAddress");
		paraStyle.put(1073741824, "HTML Address");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("HTML Preformatted", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "HTML Preformatted");
		runProp = new RunProperties();
		runProp.put(11, 20);
		runProp.put(10, 20);
		// HTML Preformatted matches the HTML Code character style: Courier New and size 20 on both
		// keys.
		fDesc = new FontDescriptor();
		fDesc.ascii = "Courier New";
		fDesc.highAnsi = "Courier New";
		fDesc.cs = "Courier New";
		runProp.put(1, writeModel.getPropertiesPool().add(fDesc));
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "HTMLPreformatted");
		paraStyle.put(1073741824, "HTML Preformatted");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index n gets key 8 = 240 × n and key 12 = -240. Index 1 gets 240, Index 8 gets 1920, and
		// Index 9 in Part 3 continues with 2160.
		paraProp.put(8, 240);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 1", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 1");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index1");
		paraStyle.put(1073741824, "index 1");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 2: 2 × 240 = 480, with key 12 unchanged at -240.
		paraProp.put(8, 480);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 2", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 2");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index2");
		paraStyle.put(1073741824, "index 2");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 3: 3 × 240 = 720, the same value Normal Indent and TOC 4 use for key 8.
		paraProp.put(8, 720);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 3", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 3");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index3");
		paraStyle.put(1073741824, "index 3");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 4: 4 × 240 = 960; key 12 stays at -240, as on every Index level.
		paraProp.put(8, 960);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 4", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 4");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index4");
		paraStyle.put(1073741824, "index 4");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 5: 1200, the same value TOC 6 uses for key 8 in Part 4.
		paraProp.put(8, 1200);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 5", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 5");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index5");
		paraStyle.put(1073741824, "index 5");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 6: 1440, the value Block Text puts under both key 8 and key 9.
		paraProp.put(8, 1440);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 6", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 6");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index6");
		paraStyle.put(1073741824, "index 6");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 7: 7 × 240 = 1680.
		paraProp.put(8, 1680);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 7", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 7");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index7");
		paraStyle.put(1073741824, "index 7");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Index 8: 1920. This part ends here and leaves Index 9 to Part 3.
		paraProp.put(8, 1920);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 8", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 8");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index8");
		paraStyle.put(1073741824, "index 8");
		writeModel.getPropertiesPool().addStyle(paraStyle);
	}

    // Registers the built-in index, list and macro paragraph styles in the model's properties pool.
    private void initializeParagraphStylePart3(BaseWriteModel wbm)
    {
        // This part uses getStyleReference, getParagraphReference, getRunReference,
        // getFontReference and registerStyle. Each block reassigns pst, pp and rp to new objects,
        // so no entries carry over between styles.
        ParagraphStyle pst;
        ParagraphProperties pp;
        RunProperties rp;
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // Index 9: 9 × 240 = 2160, continuing Part 2's sequence with the same -240 under key
            // 12.
            pp.put(8, 2160);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("index 9", 0));
            pp.put(12, -240);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "Index 9");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "Index9");
            pst.put(1073741824, "index 9");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("index heading", 0));
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "Index Heading");
            rp = new RunProperties();

            // Index Heading has the 536870912/536870913 pair and Arial, with no size keys.
            rp.put(536870912, true);
            rp.put(536870913, true);

            FontDescriptor fd = new FontDescriptor();
            fd.ascii = "Arial";
            fd.cs = "Arial";
            fd.highAnsi = "Arial";
            rp.put(1, wbm.getPropertiesPool().getFontReference(fd));

            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "IndexHeading");
            pst.put(1073741824, "index heading");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List n gets key 8 = 283 × n and key 12 = -283, the negative of the List step. List 2
            // is 566, List 3 is 849 and List 5 is 1415.
            pp.put(8, 283);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List");
            pst.put(1073741824, "List");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List 2: 2 × 283 = 566.
            pp.put(8, 566);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 2", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List2");
            pst.put(1073741824, "List 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List 3: 3 × 283 = 849.
            pp.put(8, 849);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 3", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List3");
            pst.put(1073741824, "List 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List 4: 4 × 283 = 1132.
            pp.put(8, 1132);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 4", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List4");
            pst.put(1073741824, "List 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List 5: 5 × 283 = 1415, the last of the List levels.
            pp.put(8, 1415);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 5", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List5");
            pst.put(1073741824, "List 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet", 0));
            // List Bullet n stores n under ListProperties key 1, and List Number n stores n + 5.
            // The ten styles therefore use 1 to 10 with no overlap.
            ListProperties lp = new ListProperties();
            lp.put(1, 1);
            // The ListProperties is nested under paragraph key 1073741825, as in the outline list
            // styles of initializeListStyle.
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet");
            pst.put(1073741824, "List Bullet");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 2", 0));
            ListProperties lp = new ListProperties();
            // List Bullet 2 stores 2. Like every bullet and number style here, it has no indent
            // keys of its own.
            lp.put(1, 2);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet2");
            pst.put(1073741824, "List Bullet 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 3", 0));
            ListProperties lp = new ListProperties();
            // List Bullet 3 stores 3.
            lp.put(1, 3);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet3");
            pst.put(1073741824, "List Bullet 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 4", 0));
            ListProperties lp = new ListProperties();
            // List Bullet 4 stores 4.
            lp.put(1, 4);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet4");
            pst.put(1073741824, "List Bullet 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 5", 0));
            ListProperties lp = new ListProperties();
            // List Bullet 5 stores 5, the last bullet value before the number styles start at 6.
            lp.put(1, 5);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet5");
            pst.put(1073741824, "List Bullet 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List Continue n uses the same key 8 values as List n (283 × n), but sets key 15 =
            // 120 instead of a negative key 12.
            pp.put(8, 283);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue");
            pst.put(1073741824, "List Continue");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List Continue 2: 566.
            pp.put(8, 566);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 2", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue2");
            pst.put(1073741824, "List Continue 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List Continue 3: 849.
            pp.put(8, 849);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 3", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue3");
            pst.put(1073741824, "List Continue 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List Continue 4: 1132.
            pp.put(8, 1132);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 4", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue4");
            pst.put(1073741824, "List Continue 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // List Continue 5: 1415.
            pp.put(8, 1415);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 5", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue5");
            pst.put(1073741824, "List Continue 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number", 0));
            ListProperties lp = new ListProperties();
            // List Number stores 6, that is 1 + 5.
            lp.put(1, 6);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber");
            pst.put(1073741824, "List Number");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 2", 0));
            ListProperties lp = new ListProperties();
            // List Number 2 stores 7.
            lp.put(1, 7);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber2");
            pst.put(1073741824, "List Number 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 3", 0));
            ListProperties lp = new ListProperties();
            // List Number 3 stores 8.
            lp.put(1, 8);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber3");
            pst.put(1073741824, "List Number 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 4", 0));
            ListProperties lp = new ListProperties();
            // List Number 4 stores 9.
            lp.put(1, 9);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber4");
            pst.put(1073741824, "List Number 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 5", 0));
            ListProperties lp = new ListProperties();
            // List Number 5 stores 10, the highest value under this key among paragraph styles.
            lp.put(1, 10);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber5");
            pst.put(1073741824, "List Number 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // Macro Text looks itself up as "macro", the value under key 1073741824, while its
            // display name is "Macro Text".
            pp.put(0, wbm.getPropertiesPool().getStyleReference("macro", 0));
            // Tab stops every 480 units.
            TabList tl = new TabList();
            {
                // Nine stops go at 480 × k for k = 1 to 9, from 480 to 4320, each with alignment 0
                // and leader 0.
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(480);
                t.setLeader(0);
                // setFlags(0) is used here, where the Footer and Header tabs call setClear(0).
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(960);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(1440);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(1920);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(2400);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(2880);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(3360);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(3840);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                // The ninth and last stop is at 9 × 480 = 4320.
                t.setPosition(4320);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }

            pp.put(1073741829, tl);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "Macro Text");
            rp = new RunProperties();
            {
                FontDescriptor fd = new FontDescriptor();
                fd.ascii = "Courier New";
                fd.cs = "Courier New";
                fd.highAnsi = "Courier New";
                // Courier New is the only run setting, without the size 20 that HTML Preformatted
                // and Plain Text add.
                rp.put(1, wbm.getPropertiesPool().getFontReference(fd));
            }

            // No style-level key 0 is put for Macro Text. Apart from Normal, it is the only
            // paragraph style in the file without one.
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(1073741827, "MacroText");
            pst.put(1073741824, "macro");

            wbm.getPropertiesPool().registerStyle(pst);
        }
    }



	/**
	 * Registers Message Header through TOC 9 with getStyleId, addParagraphProperties,
	 * addRunProperties, addFont and addStyle. paragraphStyle, paragraphProperties,
	 * tParaStylePropList and fontDescriptor are reassigned to new objects at the start of each
	 * style, so no entries leak from one style into the next.
	 */
	private void initializeParagraphStylePart4(BaseWriteModel writeModel) {
	    ParagraphStyle paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    ParagraphProperties paragraphProperties = new ParagraphProperties();

	    // Borders
	    BorderProperties borderProperties = new BorderProperties();
	    // Four separate BorderLine objects fill slots 0 to 3 of the array that getBorders returns.
	    // The third argument is 1 here, while every BorderLine in the table styles passes 0.
	    BorderLine l = new BorderLine(1, 6, 1, false, false, new Color(0, 0, 0));
	    borderProperties.getBorders()[0] = l;
	    l = new BorderLine(1, 6, 1, false, false, new Color(0, 0, 0));
	    borderProperties.getBorders()[1] = l;
	    l = new BorderLine(1, 6, 1, false, false, new Color(0, 0, 0));
	    borderProperties.getBorders()[2] = l;
	    l = new BorderLine(1, 6, 1, false, false, new Color(0, 0, 0));
	    borderProperties.getBorders()[3] = l;
	    // The BorderProperties goes directly under paragraph key 1073741828. Message Header is the
	    // only paragraph style with borders.
	    paragraphProperties.put(1073741828, borderProperties);

	    // LeftIndent
        paragraphProperties.put(8, 1134);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Message Header", 0));

	    // RightIndent
	    paragraphProperties.put(12, -1134);

	    // Shading
	    Shade shading = new Shade(20,
	      ColorValue.AUTO,
	      ColorValue.AUTO,
	      new ColorValue(0xFFCCCCCC));
	    // This Shade gets 20 as its first argument and its literal colour in the fourth position.
	    // Document Map's Shade has 0 first and its colour in the third position.
	    paragraphProperties.put(1073741827, shading);
	    // Key 12 above is -1134, the negative of key 8's 1134. The Index styles (240/-240) and
	    // List styles (283/-283) use the same pairing.
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Message Header");

	    // RunProperties
	    RunProperties tParaStylePropList = new RunProperties();

	    // Font
	    FontDescriptor fontDescriptor = new FontDescriptor();
	    // Arial again fills ascii, highAnsi and cs. They are set in a different order than in Part
	    // 1, but to the same three slots.
	    fontDescriptor.ascii = "Arial";
	    fontDescriptor.highAnsi = "Arial";
	    fontDescriptor.cs = "Arial";
	    tParaStylePropList.put(1, writeModel.getPropertiesPool().addFont(fontDescriptor));

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "MessageHeader");

	    // SName
	    paragraphStyle.put(1073741824, "Message Header");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // NormalWeb
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Normal (Web) has only the self lookup and its names. Key 1073741827 drops the
	    // parentheses as well as the space, giving "NormalWeb".
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Normal (Web)", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Normal (Web)");
	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "NormalWeb");
	    // SName
	    paragraphStyle.put(1073741824, "Normal (Web)");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);


	    // NormalIndent
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Normal Indent's only setting is key 8 = 720, three times the 240 step used by the Index
	    // and TOC levels.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 720);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Normal Indent", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Normal Indent");

	    // RunProperties
	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "NormalIndent");

	    // SName
	    paragraphStyle.put(1073741824, "Normal Indent");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // DocNoteHeading
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Note Heading has no settings beyond its names, base and self lookup.
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Note Heading", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Note Heading");
	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "NoteHeading");
	    // SName
	    paragraphStyle.put(1073741824, "Note Heading");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // DocPlainText
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Plain Text", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Plain Text");
	    // Plain Text matches HTML Preformatted: Courier New with 20 on both size keys.
	    tParaStylePropList = new RunProperties();

	    // FontSize
	    tParaStylePropList.put(11, 20);

	    // CsFontSize
	    tParaStylePropList.put(10, 20);

	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.ascii = "Courier New";
	    fontDescriptor.highAnsi = "Courier New";
	    fontDescriptor.cs = "Courier New";
	    tParaStylePropList.put(1, writeModel.getPropertiesPool().addFont(fontDescriptor));

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "PlainText");
	    // SName
	    paragraphStyle.put(1073741824, "Plain Text");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // DocSalutation
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Salutation carries only names, base and self lookup, like Date in Part 1.
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Salutation", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Salutation");
	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "Salutation");
	    // SName
	    paragraphStyle.put(1073741824, "Salutation");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // DocSignature
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Signature's key 8 = 4252 equals Closing's in Part 1.
	    paragraphProperties = new ParagraphProperties();
	    // LeftIndent
	    paragraphProperties.put(8, 4252);
	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Signature", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Signature");
	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "Signature");
	    // SName
	    paragraphStyle.put(1073741824, "Signature");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // DocSubtitle
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Subtitle and Title both set key 2 to 1. Subtitle also sets key 6 to 1 and key 15 to 60,
	    // with no key 14.
	    paragraphProperties = new ParagraphProperties();
	    // Justification
	    paragraphProperties.put(2, 1);
	    // ParentParaId

	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Subtitle", 0));

	    // Key 6 here is 1, the value Heading 2 uses; Title below uses 0, like Heading 1.
	    paragraphProperties.put(6, 1);
	    // SpaceAfter
	    paragraphProperties.put(15, 60);
	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Subtitle");
	    tParaStylePropList = new RunProperties();
	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.ascii = "Arial";
	    fontDescriptor.highAnsi = "Arial";
	    fontDescriptor.cs = "Arial";
	    tParaStylePropList.put(1, writeModel.getPropertiesPool().addFont(fontDescriptor));

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "Subtitle");
	    // SName
	    paragraphStyle.put(1073741824, "Subtitle");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // DocZzTitle
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // Title repeats Heading 1's keys 14 = 240 and 15 = 60, and its Boolean pair at size 32
	    // with Arial.
	    paragraphProperties = new ParagraphProperties();
	    // Justification
	    paragraphProperties.put(2, 1);
	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Title", 0));
	    paragraphProperties.put(6, 0);
	    // SpaceBefore

	    paragraphProperties.put(14, 240);

	    // SpaceAfter
	    paragraphProperties.put(15, 60);
	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Title");
	    tParaStylePropList = new RunProperties();
	    // FontBold
	    tParaStylePropList.put(536870912, true);
	    // FontSize
	    tParaStylePropList.put(11, 32);
	    // CsFontBold
	    tParaStylePropList.put(536870913, true);
	    // CsFontSize
	    tParaStylePropList.put(10, 32);
	    // This is the same key as Heading 1's 32L, but set to 28L here, while both size keys stay
	    // at 32 as in Heading 1.
	    tParaStylePropList.put(-2147483647, 28L);
	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.ascii = "Arial";
	    fontDescriptor.highAnsi = "Arial";
	    fontDescriptor.cs = "Arial";
	    tParaStylePropList.put(1, writeModel.getPropertiesPool().addFont(fontDescriptor));

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "Title");
	    // SName
	    paragraphStyle.put(1073741824, "Title");
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // TOAHeading
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOA Heading sets key 14 to 120 and no key 15. Its display name is upper case, while key
	    // 1073741824 and the self lookup use "toa heading".
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toa heading", 0));

	    // SpaceBefore
	    paragraphProperties.put(14, 120);

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOA Heading");

	    // The 536870912/536870913 pair and Arial, with no size keys, like Index Heading in Part 3.
	    tParaStylePropList = new RunProperties();

	    // FontBold
	    tParaStylePropList.put(536870912, true);

	    // CsFontBold
	    tParaStylePropList.put(536870913, true);

	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.ascii = "Arial";
	    fontDescriptor.highAnsi = "Arial";
	    fontDescriptor.cs = "Arial";
	    tParaStylePropList.put(1, writeModel.getPropertiesPool().addFont(fontDescriptor));

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOAHeading");

	    // SName
	    paragraphStyle.put(1073741824, "toa heading");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc1
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 1 has no key 8. TOC n for n of 2 or more gets 240 × (n - 1), one step behind Index
	    // n.
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 1", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 1");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC1");

	    // SName
	    paragraphStyle.put(1073741824, "toc 1");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc2
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 2: 240 × 1 = 240.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 240);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 2", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 2");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC2");

	    // SName
	    paragraphStyle.put(1073741824, "toc 2");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc3
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 3: 240 × 2 = 480.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 480);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 3", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 3");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC3");

	    // SName
	    paragraphStyle.put(1073741824, "toc 3");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);


	    // Toc4
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 4: 720, the same as Normal Indent.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 720);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 4", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 4");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC4");

	    // SName
	    paragraphStyle.put(1073741824, "toc 4");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc5
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 5: 960, the same as Index 4.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 960);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 5", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 5");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC5");

	    // SName
	    paragraphStyle.put(1073741824, "toc 5");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc6
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 6: 1200.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 1200);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 6", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 6");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC6");

	    // SName
	    paragraphStyle.put(1073741824, "toc 6");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc7
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 7: 1440.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 1440);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 7", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 7");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC7");

	    // SName
	    paragraphStyle.put(1073741824, "toc 7");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc8
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 8: 1680.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 1680);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 8", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 8");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC8");

	    // SName
	    paragraphStyle.put(1073741824, "toc 8");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // Toc9
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    // TOC 9: 1920, the same as Index 8, and the last paragraph style this part registers.
	    paragraphProperties = new ParagraphProperties();

	    // LeftIndent
	    paragraphProperties.put(8, 1920);

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toc 9", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOC 9");

	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "TOC9");

	    // SName
	    paragraphStyle.put(1073741824, "toc 9");

	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	}

	/**
	 * Runs four parts. Part 1 registers Normal Table first, and every later table style looks up
	 * "Normal Table" with kind 2, so Part 1 has to stay first. Part 4 also registers two paragraph
	 * styles that look up "Normal", which is why applyDefaultWriteStyle runs this after
	 * initializeParagraphStyle.
	 */
	private void initializeTableStyle(BaseWriteModel writeModel) {
		initializeTableStylePart1(writeModel);
		initializeTableStylePart2(writeModel);
		initializeTableStylePart3(writeModel);
		initializeTableStylePart4(writeModel);
	}



    /**
     * Registers Normal Table, Table Grid, the three 3D effects styles and Table Classic 1 to 3
     * through the pool's add and findStyle. The locals are reused: each style reassigns rupr,
     * desc, tp and margin before use, and cp and shade only in styles that have cell properties.
     */
    private void initializeTableStylePart1(BaseWriteModel wd) {
        TableStyle ts;
        RunProperties rupr;
        FontDescriptor desc;
        TableProperties tp;
        TableCellProperties cp;
        Shade shade;

        // TableNormal
        ts = new TableStyle();
        // ts is assigned a new TableStyle for every style, so settings from one never reach the
        // next.
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        // Normal Table names Times New Roman in ascii only. Every other table style in Parts 1 and
        // 2 puts Batang there, and Parts 3 and 4 move Batang to eastAsia.
        desc.ascii = "Times New Roman";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        // The display name "Table Normal" differs from the 1073741824 value "Normal Table", which
        // is the name every other table style passes to its lookup.
        ts.put(1073741826, "Table Normal");
        ts.put(1073741827, "TableNormal");
        ts.put(1073741824, "Normal Table");
        // This is the base flag, the table counterpart of the one on Normal. Normal Table is the
        // only table style without a key 0 base.
        ts.put(536870912, true);

        tp = new TableProperties();
        // Every table style in the file gets this same margin set: 108 left and right, 0 top and
        // bottom, and type 2 on all four sides.
        CellMargins margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        // LineStyle(0, 2) under key 1073741831 is likewise present on every table style's
        // TableProperties.
        LineStyle ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        // The style is registered with add, the same method used for its nested objects. Part 2
        // uses intern and Part 4 uses addStyle for this step.
        wd.getPropertiesPool().add(ts);


        // TableGrid
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Grid");
        // Table Grid is the first style to look up Normal Table, which the block above registered.
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));
        ts.put(1073741827, "TableGrid");
        ts.put(1073741824, "Table Grid");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        // Six BorderLine slots, all (1, 4, ...) in black. Table Theme in Part 4 repeats exactly
        // this set.
        TableBorderSet tbs = new TableBorderSet();
        BorderLine bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[1] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[2] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[3] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[4] = bl;
        bl = new BorderLine(1, 4, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[5] = bl;

        // The border set goes directly under key 1073741827, next to the margins under 1073741826.
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // Table3Deffects1
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table 3D effects 1");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));


            // Table 3D effects 1 and 2 share this cell Shade: 100 first, then 0xffc0c0c0,
            // 0xffffffff and 0xffc0c0c0. Table Classic 3 repeats it.
            cp = new TableCellProperties();
            shade = new Shade(100, new ColorValue(0xffc0c0c0),
                new ColorValue(0xffffffff),
                new ColorValue(0xffc0c0c0));
            cp.put(1073741826, shade);
            // Cell properties are stored under TableStyle.CELL_PROPERTIES in Parts 1 and 3, while
            // Parts 2 and 4 put them under TableStyle.TABLE_CELL_PROPERTIES.
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "Table3Deffects1");
        ts.put(1073741824, "Table 3D effects 1");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // Table3Deffects2
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table 3D effects 2");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

            cp = new TableCellProperties();
            shade = new Shade(100, new ColorValue(0xffc0c0c0),
                new ColorValue(0xffffffff),
                new ColorValue(0xffc0c0c0));
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "Table3Deffects2");
        ts.put(1073741824, "Table 3D effects 2");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        // 3D effects 2 adds key 2 = 1 to the table properties; otherwise it matches 3D effects 1.
        tp.put(2, 1);
        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // Table3Deffects3
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table 3D effects 3");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

        // 3D effects 3 has no cell properties at all, unlike 1 and 2.
        ts.put(1073741827, "Table3Deffects3");
        ts.put(1073741824, "Table 3D effects 3");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);
        // Both key 3 and key 2 are set to 1 here. The Columns styles in Part 2 set only key 3.
        tp.put(3, 1);
        tp.put(2, 1);
        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);

        // TableClassic1
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Classic 1");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

            cp = new TableCellProperties();
            // An all-AUTO Shade with 0 first. Many later table styles register this same shade for
            // their cells.
            shade = new Shade(0, ColorValue.AUTO,
                ColorValue.AUTO,
                ColorValue.AUTO);
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "TableClassic1");
        ts.put(1073741824, "Table Classic 1");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        tbs = new TableBorderSet();
        // Only slot 0 is filled, with a (1, 12) black line; the other slots stay as the new
        // TableBorderSet leaves them.
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // TableClassic2
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1, 
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES, 
            wd.getPropertiesPool().add(rupr));
        // Table Classic 2 is built identically to Classic 1, except for its three name strings.
        ts.put(1073741826, "Table Classic 2");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));

            cp = new TableCellProperties();
            shade = new Shade(0, ColorValue.AUTO,
                ColorValue.AUTO,
                ColorValue.AUTO);
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "TableClassic2");
        ts.put(1073741824, "Table Classic 2");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        tbs = new TableBorderSet();
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


        // TableClassic3
        ts = new TableStyle();
        ts.setBuiltIn(true);
        rupr = new RunProperties();
        // Classic 3 is the only style in this part with a run colour, 0xff000080, the same literal
        // that Document Map's Shade uses.
        rupr.put(1073741824, new ColorValue(0xff000080));
        desc = new FontDescriptor();
        desc.ascii = "Batang";
        rupr.put(1,
            wd.getPropertiesPool().add(desc));
        ts.put(TableStyle.RUN_PROPERTIES,
            wd.getPropertiesPool().add(rupr));
        ts.put(1073741826, "Table Classic 3");
        ts.put(0, 
            wd.getPropertiesPool().findStyle("Normal Table", 2));


            cp = new TableCellProperties();
            shade = new Shade(100, new ColorValue(0xffc0c0c0),
                new ColorValue(0xffffffff),
                new ColorValue(0xffc0c0c0));
            cp.put(1073741826, shade);
            ts.put(TableStyle.CELL_PROPERTIES,
                wd.getPropertiesPool().add(cp));

        ts.put(1073741827, "TableClassic3");
        ts.put(1073741824, "Table Classic 3");

        tp = new TableProperties();
        margin = new CellMargins();
        margin.setLeftWidth(108);
        margin.setLeftType(2);
        margin.setRightWidth(108);
        margin.setRightType(2);
        margin.setTopWidth(0);
        margin.setTopType(2);
        margin.setBottomWidth(0);
        margin.setBottomType(2);
        tp.put(1073741826, margin);

        tbs = new TableBorderSet();
        // Slots 0 to 3 get (1, 12) black lines; slots 4 and 5 stay unset.
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[0] = bl;
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[1] = bl;
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[2] = bl;
        bl = new BorderLine(1, 12, 0, false, false, new Color(0,0,0));
        tbs.getBorders()[3] = bl;
        tp.put(1073741827, tbs);

        ls = new LineStyle(0, 2);
        tp.put(1073741831, ls);
        ts.put(TableStyle.TABLE_PROPERTIES, 
            wd.getPropertiesPool().add(tp));

        wd.getPropertiesPool().add(ts);


    }

    /**
     * Registers the built-in table styles from "Table Classic 4" through "Table Grid 3".
     */
    private void initializeTableStylePart2(BaseWriteModel model) {
        // Each style here has its own uniquely named locals, so nothing is shared between blocks.
        // All registration, of nested objects and of styles, goes through intern.
        TableStyle classic4Style = new TableStyle();
        classic4Style.setBuiltIn(true);
        RunProperties classic4RunProperties = new RunProperties();
        FontDescriptor classic4Font = new FontDescriptor();
        classic4Font.ascii = "Batang";
        // The font is interned first and its result is stored under run key 1; the run properties
        // are then interned in turn, and that result goes on the style.
        classic4RunProperties.put(1, model.getPropertiesPool().intern(classic4Font));
        classic4Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(classic4RunProperties));
        classic4Style.put(1073741826, "Table Classic 4");
        classic4Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties classic4CellProperties = new TableCellProperties();
        // An all-AUTO Shade is stored under cell key 1073741826, the same key the other parts use
        // for cell shading.
        classic4CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        classic4Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(classic4CellProperties));
        classic4Style.put(1073741827, "TableClassic4");
        classic4Style.put(1073741824, "Table Classic 4");
        TableProperties classic4TableProperties = new TableProperties();
        CellMargins classic4Margins = new CellMargins();
        classic4Margins.setLeftWidth(108);
        classic4Margins.setLeftType(2);
        classic4Margins.setRightWidth(108);
        classic4Margins.setRightType(2);
        classic4Margins.setTopWidth(0);
        classic4Margins.setTopType(2);
        classic4Margins.setBottomWidth(0);
        classic4Margins.setBottomType(2);
        classic4TableProperties.put(1073741826, classic4Margins);
        TableBorderSet classic4Borders = new TableBorderSet();
        // Widths alternate 12, 6, 12, 6 across slots 0 to 3. Grid 3 below uses the reverse order:
        // 6, 12, 6, 12.
        BorderLine classic4Border0 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[0] = classic4Border0;
        BorderLine classic4Border1 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[1] = classic4Border1;
        BorderLine classic4Border2 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[2] = classic4Border2;
        BorderLine classic4Border3 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        classic4Borders.getBorders()[3] = classic4Border3;
        classic4TableProperties.put(1073741827, classic4Borders);
        LineStyle classic4LineStyle = new LineStyle(0,2);
        classic4TableProperties.put(1073741831, classic4LineStyle);
        classic4Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(classic4TableProperties));
        // The style is interned last, after its table properties.
        model.getPropertiesPool().intern(classic4Style);

        TableStyle colorful1Style = new TableStyle();
        colorful1Style.setBuiltIn(true);
        RunProperties colorful1RunProperties = new RunProperties();
        // ColorValue(-1) is the int 0xffffffff written in decimal.
        colorful1RunProperties.put(1073741824, new ColorValue(-1));
        FontDescriptor colorful1Font = new FontDescriptor();
        colorful1Font.ascii = "Batang";
        colorful1RunProperties.put(1, model.getPropertiesPool().intern(colorful1Font));
        colorful1Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(colorful1RunProperties));
        colorful1Style.put(1073741826, "Table Colorful 1");
        colorful1Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties colorful1CellProperties = new TableCellProperties();
        // -16744320 is 0xff008080 as a signed int, the same red, green and blue as the Color(0,
        // 128, 128) borders below. -1 is 0xffffffff.
        colorful1CellProperties.put(1073741826, new Shade(100,new ColorValue(-16744320),new ColorValue(-1),new ColorValue(-16744320)));
        colorful1Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(colorful1CellProperties));
        colorful1Style.put(1073741827, "TableColorful1");
        colorful1Style.put(1073741824, "Table Colorful 1");
        TableProperties colorful1TableProperties = new TableProperties();
        CellMargins colorful1Margins = new CellMargins();
        colorful1Margins.setLeftWidth(108);
        colorful1Margins.setLeftType(2);
        colorful1Margins.setRightWidth(108);
        colorful1Margins.setRightType(2);
        colorful1Margins.setTopWidth(0);
        colorful1Margins.setTopType(2);
        colorful1Margins.setBottomWidth(0);
        colorful1Margins.setBottomType(2);
        colorful1TableProperties.put(1073741826, colorful1Margins);
        TableBorderSet colorful1Borders = new TableBorderSet();
        BorderLine colorful1Border0 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[0] = colorful1Border0;
        BorderLine colorful1Border1 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[1] = colorful1Border1;
        BorderLine colorful1Border2 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[2] = colorful1Border2;
        BorderLine colorful1Border3 = new BorderLine(1,12,0,false,false,new Color(0,128,128));
        colorful1Borders.getBorders()[3] = colorful1Border3;
        // Slot 4 differs from slots 0 to 3: width 6 and Color(0, 255, 255). Slot 5 is not set.
        BorderLine colorful1Border4 = new BorderLine(1,6,0,false,false,new Color(0,255,255));
        colorful1Borders.getBorders()[4] = colorful1Border4;
        colorful1TableProperties.put(1073741827, colorful1Borders);
        LineStyle colorful1LineStyle = new LineStyle(0,2);
        colorful1TableProperties.put(1073741831, colorful1LineStyle);
        colorful1Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(colorful1TableProperties));
        model.getPropertiesPool().intern(colorful1Style);

        TableStyle colorful2Style = new TableStyle();
        colorful2Style.setBuiltIn(true);
        RunProperties colorful2RunProperties = new RunProperties();
        FontDescriptor colorful2Font = new FontDescriptor();
        colorful2Font.ascii = "Batang";
        colorful2RunProperties.put(1, model.getPropertiesPool().intern(colorful2Font));
        colorful2Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(colorful2RunProperties));
        colorful2Style.put(1073741826, "Table Colorful 2");
        colorful2Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties colorful2CellProperties = new TableCellProperties();
        // -256 is 0xffffff00 and -17 is 0xffffffef; the first argument is 20.
        colorful2CellProperties.put(1073741826, new Shade(20,new ColorValue(-256),new ColorValue(-1),new ColorValue(-17)));
        colorful2Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(colorful2CellProperties));
        colorful2Style.put(1073741827, "TableColorful2");
        colorful2Style.put(1073741824, "Table Colorful 2");
        TableProperties colorful2TableProperties = new TableProperties();
        CellMargins colorful2Margins = new CellMargins();
        colorful2Margins.setLeftWidth(108);
        colorful2Margins.setLeftType(2);
        colorful2Margins.setRightWidth(108);
        colorful2Margins.setRightType(2);
        colorful2Margins.setTopWidth(0);
        colorful2Margins.setTopType(2);
        colorful2Margins.setBottomWidth(0);
        colorful2Margins.setBottomType(2);
        colorful2TableProperties.put(1073741826, colorful2Margins);
        TableBorderSet colorful2Borders = new TableBorderSet();
        // Colorful 2 registers an empty TableBorderSet, so its table properties hold a border
        // entry with no slots filled here.
        colorful2TableProperties.put(1073741827, colorful2Borders);
        LineStyle colorful2LineStyle = new LineStyle(0,2);
        colorful2TableProperties.put(1073741831, colorful2LineStyle);
        colorful2Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(colorful2TableProperties));
        model.getPropertiesPool().intern(colorful2Style);

        TableStyle colorful3Style = new TableStyle();
        colorful3Style.setBuiltIn(true);
        RunProperties colorful3RunProperties = new RunProperties();
        FontDescriptor colorful3Font = new FontDescriptor();
        colorful3Font.ascii = "Batang";
        colorful3RunProperties.put(1, model.getPropertiesPool().intern(colorful3Font));
        colorful3Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(colorful3RunProperties));
        colorful3Style.put(1073741826, "Table Colorful 3");
        colorful3Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties colorful3CellProperties = new TableCellProperties();
        // -2234650 is 0xffdde6e6. The first argument, 25, appears in no other Shade call.
        colorful3CellProperties.put(1073741826, new Shade(25,new ColorValue(-16744320),new ColorValue(-1),new ColorValue(-2234650)));
        colorful3Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(colorful3CellProperties));
        colorful3Style.put(1073741827, "TableColorful3");
        colorful3Style.put(1073741824, "Table Colorful 3");
        TableProperties colorful3TableProperties = new TableProperties();
        CellMargins colorful3Margins = new CellMargins();
        colorful3Margins.setLeftWidth(108);
        colorful3Margins.setLeftType(2);
        colorful3Margins.setRightWidth(108);
        colorful3Margins.setRightType(2);
        colorful3Margins.setTopWidth(0);
        colorful3Margins.setTopType(2);
        colorful3Margins.setBottomWidth(0);
        colorful3Margins.setBottomType(2);
        colorful3TableProperties.put(1073741826, colorful3Margins);
        TableBorderSet colorful3Borders = new TableBorderSet();
        // Slots 0 to 3 use width 18, the only 18 in the file; slot 4 is Color(192, 192, 192) at
        // width 6.
        BorderLine colorful3Border0 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[0] = colorful3Border0;
        BorderLine colorful3Border1 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[1] = colorful3Border1;
        BorderLine colorful3Border2 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[2] = colorful3Border2;
        BorderLine colorful3Border3 = new BorderLine(1,18,0,false,false,new Color(0,0,0));
        colorful3Borders.getBorders()[3] = colorful3Border3;
        BorderLine colorful3Border4 = new BorderLine(1,6,0,false,false,new Color(192,192,192));
        colorful3Borders.getBorders()[4] = colorful3Border4;
        colorful3TableProperties.put(1073741827, colorful3Borders);
        LineStyle colorful3LineStyle = new LineStyle(0,2);
        colorful3TableProperties.put(1073741831, colorful3LineStyle);
        colorful3Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(colorful3TableProperties));
        model.getPropertiesPool().intern(colorful3Style);

        TableStyle columns1Style = new TableStyle();
        columns1Style.setBuiltIn(true);
        RunProperties columns1RunProperties = new RunProperties();
        // Columns 1 to 3 set the 536870912/536870913 pair on their run properties; Columns 4 and 5
        // do not.
        columns1RunProperties.put(536870912, true);
        columns1RunProperties.put(536870913, true);
        FontDescriptor columns1Font = new FontDescriptor();
        columns1Font.ascii = "Batang";
        columns1RunProperties.put(1, model.getPropertiesPool().intern(columns1Font));
        columns1Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns1RunProperties));
        columns1Style.put(1073741826, "Table Columns 1");
        columns1Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns1Style.put(1073741827, "TableColumns1");
        columns1Style.put(1073741824, "Table Columns 1");
        TableProperties columns1TableProperties = new TableProperties();
        CellMargins columns1Margins = new CellMargins();
        columns1Margins.setLeftWidth(108);
        columns1Margins.setLeftType(2);
        columns1Margins.setRightWidth(108);
        columns1Margins.setRightType(2);
        columns1Margins.setTopWidth(0);
        columns1Margins.setTopType(2);
        columns1Margins.setBottomWidth(0);
        columns1Margins.setBottomType(2);
        columns1TableProperties.put(1073741826, columns1Margins);
        // Key 3 = 1 is set on all five Columns styles.
        columns1TableProperties.put(3, 1);
        TableBorderSet columns1Borders = new TableBorderSet();
        BorderLine columns1Border0 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[0] = columns1Border0;
        BorderLine columns1Border1 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[1] = columns1Border1;
        BorderLine columns1Border2 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[2] = columns1Border2;
        BorderLine columns1Border3 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        columns1Borders.getBorders()[3] = columns1Border3;
        columns1TableProperties.put(1073741827, columns1Borders);
        LineStyle columns1LineStyle = new LineStyle(0,2);
        columns1TableProperties.put(1073741831, columns1LineStyle);
        columns1Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns1TableProperties));
        model.getPropertiesPool().intern(columns1Style);

        TableStyle columns2Style = new TableStyle();
        columns2Style.setBuiltIn(true);
        RunProperties columns2RunProperties = new RunProperties();
        columns2RunProperties.put(536870912, true);
        columns2RunProperties.put(536870913, true);
        FontDescriptor columns2Font = new FontDescriptor();
        columns2Font.ascii = "Batang";
        columns2RunProperties.put(1, model.getPropertiesPool().intern(columns2Font));
        columns2Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns2RunProperties));
        columns2Style.put(1073741826, "Table Columns 2");
        columns2Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns2Style.put(1073741827, "TableColumns2");
        columns2Style.put(1073741824, "Table Columns 2");
        TableProperties columns2TableProperties = new TableProperties();
        CellMargins columns2Margins = new CellMargins();
        columns2Margins.setLeftWidth(108);
        columns2Margins.setLeftType(2);
        columns2Margins.setRightWidth(108);
        columns2Margins.setRightType(2);
        columns2Margins.setTopWidth(0);
        columns2Margins.setTopType(2);
        columns2Margins.setBottomWidth(0);
        columns2Margins.setBottomType(2);
        columns2TableProperties.put(1073741826, columns2Margins);
        // Columns 2 has no border set at all, only margins, key 3 and the line style.
        columns2TableProperties.put(3, 1);
        LineStyle columns2LineStyle = new LineStyle(0,2);
        columns2TableProperties.put(1073741831, columns2LineStyle);
        columns2Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns2TableProperties));
        model.getPropertiesPool().intern(columns2Style);

        TableStyle columns3Style = new TableStyle();
        columns3Style.setBuiltIn(true);
        RunProperties columns3RunProperties = new RunProperties();
        columns3RunProperties.put(536870912, true);
        columns3RunProperties.put(536870913, true);
        FontDescriptor columns3Font = new FontDescriptor();
        columns3Font.ascii = "Batang";
        columns3RunProperties.put(1, model.getPropertiesPool().intern(columns3Font));
        columns3Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns3RunProperties));
        columns3Style.put(1073741826, "Table Columns 3");
        columns3Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns3Style.put(1073741827, "TableColumns3");
        columns3Style.put(1073741824, "Table Columns 3");
        TableProperties columns3TableProperties = new TableProperties();
        CellMargins columns3Margins = new CellMargins();
        columns3Margins.setLeftWidth(108);
        columns3Margins.setLeftType(2);
        columns3Margins.setRightWidth(108);
        columns3Margins.setRightType(2);
        columns3Margins.setTopWidth(0);
        columns3Margins.setTopType(2);
        columns3Margins.setBottomWidth(0);
        columns3Margins.setBottomType(2);
        columns3TableProperties.put(1073741826, columns3Margins);
        columns3TableProperties.put(3, 1);
        TableBorderSet columns3Borders = new TableBorderSet();
        // Columns 3 draws slots 0 to 3 at width 6 in Color(0, 0, 128).
        BorderLine columns3Border0 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[0] = columns3Border0;
        BorderLine columns3Border1 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[1] = columns3Border1;
        BorderLine columns3Border2 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[2] = columns3Border2;
        BorderLine columns3Border3 = new BorderLine(1,6,0,false,false,new Color(0,0,128));
        columns3Borders.getBorders()[3] = columns3Border3;
        columns3TableProperties.put(1073741827, columns3Borders);
        LineStyle columns3LineStyle = new LineStyle(0,2);
        columns3TableProperties.put(1073741831, columns3LineStyle);
        columns3Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns3TableProperties));
        model.getPropertiesPool().intern(columns3Style);

        // Columns 4 has neither the Boolean pair nor borders: only margins, key 3 and the line
        // style.
        TableStyle columns4Style = new TableStyle();
        columns4Style.setBuiltIn(true);
        RunProperties columns4RunProperties = new RunProperties();
        FontDescriptor columns4Font = new FontDescriptor();
        columns4Font.ascii = "Batang";
        columns4RunProperties.put(1, model.getPropertiesPool().intern(columns4Font));
        columns4Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns4RunProperties));
        columns4Style.put(1073741826, "Table Columns 4");
        columns4Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns4Style.put(1073741827, "TableColumns4");
        columns4Style.put(1073741824, "Table Columns 4");
        TableProperties columns4TableProperties = new TableProperties();
        CellMargins columns4Margins = new CellMargins();
        columns4Margins.setLeftWidth(108);
        columns4Margins.setLeftType(2);
        columns4Margins.setRightWidth(108);
        columns4Margins.setRightType(2);
        columns4Margins.setTopWidth(0);
        columns4Margins.setTopType(2);
        columns4Margins.setBottomWidth(0);
        columns4Margins.setBottomType(2);
        columns4TableProperties.put(1073741826, columns4Margins);
        columns4TableProperties.put(3, 1);
        LineStyle columns4LineStyle = new LineStyle(0,2);
        columns4TableProperties.put(1073741831, columns4LineStyle);
        columns4Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns4TableProperties));
        model.getPropertiesPool().intern(columns4Style);

        TableStyle columns5Style = new TableStyle();
        columns5Style.setBuiltIn(true);
        RunProperties columns5RunProperties = new RunProperties();
        FontDescriptor columns5Font = new FontDescriptor();
        columns5Font.ascii = "Batang";
        columns5RunProperties.put(1, model.getPropertiesPool().intern(columns5Font));
        columns5Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(columns5RunProperties));
        columns5Style.put(1073741826, "Table Columns 5");
        columns5Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        columns5Style.put(1073741827, "TableColumns5");
        columns5Style.put(1073741824, "Table Columns 5");
        TableProperties columns5TableProperties = new TableProperties();
        CellMargins columns5Margins = new CellMargins();
        columns5Margins.setLeftWidth(108);
        columns5Margins.setLeftType(2);
        columns5Margins.setRightWidth(108);
        columns5Margins.setRightType(2);
        columns5Margins.setTopWidth(0);
        columns5Margins.setTopType(2);
        columns5Margins.setBottomWidth(0);
        columns5Margins.setBottomType(2);
        columns5TableProperties.put(1073741826, columns5Margins);
        columns5TableProperties.put(3, 1);
        TableBorderSet columns5Borders = new TableBorderSet();
        // Columns 5 uses Color(128, 128, 128) at width 12 on slots 0 to 3.
        BorderLine columns5Border0 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[0] = columns5Border0;
        BorderLine columns5Border1 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[1] = columns5Border1;
        BorderLine columns5Border2 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[2] = columns5Border2;
        BorderLine columns5Border3 = new BorderLine(1,12,0,false,false,new Color(128,128,128));
        columns5Borders.getBorders()[3] = columns5Border3;
        columns5TableProperties.put(1073741827, columns5Borders);
        LineStyle columns5LineStyle = new LineStyle(0,2);
        columns5TableProperties.put(1073741831, columns5LineStyle);
        columns5Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(columns5TableProperties));
        model.getPropertiesPool().intern(columns5Style);

        TableStyle contemporaryStyle = new TableStyle();
        contemporaryStyle.setBuiltIn(true);
        RunProperties contemporaryRunProperties = new RunProperties();
        FontDescriptor contemporaryFont = new FontDescriptor();
        contemporaryFont.ascii = "Batang";
        contemporaryRunProperties.put(1, model.getPropertiesPool().intern(contemporaryFont));
        contemporaryStyle.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(contemporaryRunProperties));
        contemporaryStyle.put(1073741826, "Table Contemporary");
        contemporaryStyle.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        contemporaryStyle.put(1073741827, "TableContemporary");
        contemporaryStyle.put(1073741824, "Table Contemporary");
        TableProperties contemporaryTableProperties = new TableProperties();
        CellMargins contemporaryMargins = new CellMargins();
        contemporaryMargins.setLeftWidth(108);
        contemporaryMargins.setLeftType(2);
        contemporaryMargins.setRightWidth(108);
        contemporaryMargins.setRightType(2);
        contemporaryMargins.setTopWidth(0);
        contemporaryMargins.setTopType(2);
        contemporaryMargins.setBottomWidth(0);
        contemporaryMargins.setBottomType(2);
        contemporaryTableProperties.put(1073741826, contemporaryMargins);
        // Contemporary sets key 2 = 1 and registers an empty border set.
        contemporaryTableProperties.put(2, 1);
        TableBorderSet contemporaryBorders = new TableBorderSet();
        contemporaryTableProperties.put(1073741827, contemporaryBorders);
        LineStyle contemporaryLineStyle = new LineStyle(0,2);
        contemporaryTableProperties.put(1073741831, contemporaryLineStyle);
        contemporaryStyle.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(contemporaryTableProperties));
        model.getPropertiesPool().intern(contemporaryStyle);

        TableStyle elegantStyle = new TableStyle();
        elegantStyle.setBuiltIn(true);
        RunProperties elegantRunProperties = new RunProperties();
        FontDescriptor elegantFont = new FontDescriptor();
        elegantFont.ascii = "Batang";
        elegantRunProperties.put(1, model.getPropertiesPool().intern(elegantFont));
        elegantStyle.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(elegantRunProperties));
        elegantStyle.put(1073741826, "Table Elegant");
        elegantStyle.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties elegantCellProperties = new TableCellProperties();
        elegantCellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        elegantStyle.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(elegantCellProperties));
        elegantStyle.put(1073741827, "TableElegant");
        elegantStyle.put(1073741824, "Table Elegant");
        TableProperties elegantTableProperties = new TableProperties();
        CellMargins elegantMargins = new CellMargins();
        elegantMargins.setLeftWidth(108);
        elegantMargins.setLeftType(2);
        elegantMargins.setRightWidth(108);
        elegantMargins.setRightType(2);
        elegantMargins.setTopWidth(0);
        elegantMargins.setTopType(2);
        elegantMargins.setBottomWidth(0);
        elegantMargins.setBottomType(2);
        elegantTableProperties.put(1073741826, elegantMargins);
        TableBorderSet elegantBorders = new TableBorderSet();
        // Elegant's slots 0 to 3 pass 3 as the first BorderLine argument and slots 4 and 5 pass 1;
        // all six are width 6.
        BorderLine elegantBorder0 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[0] = elegantBorder0;
        BorderLine elegantBorder1 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[1] = elegantBorder1;
        BorderLine elegantBorder2 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[2] = elegantBorder2;
        BorderLine elegantBorder3 = new BorderLine(3,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[3] = elegantBorder3;
        BorderLine elegantBorder4 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[4] = elegantBorder4;
        BorderLine elegantBorder5 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        elegantBorders.getBorders()[5] = elegantBorder5;
        elegantTableProperties.put(1073741827, elegantBorders);
        LineStyle elegantLineStyle = new LineStyle(0,2);
        elegantTableProperties.put(1073741831, elegantLineStyle);
        elegantStyle.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(elegantTableProperties));
        model.getPropertiesPool().intern(elegantStyle);

        TableStyle grid1Style = new TableStyle();
        grid1Style.setBuiltIn(true);
        RunProperties grid1RunProperties = new RunProperties();
        FontDescriptor grid1Font = new FontDescriptor();
        grid1Font.ascii = "Batang";
        grid1RunProperties.put(1, model.getPropertiesPool().intern(grid1Font));
        grid1Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(grid1RunProperties));
        grid1Style.put(1073741826, "Table Grid 1");
        grid1Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties grid1CellProperties = new TableCellProperties();
        grid1CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        grid1Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(grid1CellProperties));
        grid1Style.put(1073741827, "TableGrid1");
        grid1Style.put(1073741824, "Table Grid 1");
        TableProperties grid1TableProperties = new TableProperties();
        CellMargins grid1Margins = new CellMargins();
        grid1Margins.setLeftWidth(108);
        grid1Margins.setLeftType(2);
        grid1Margins.setRightWidth(108);
        grid1Margins.setRightType(2);
        grid1Margins.setTopWidth(0);
        grid1Margins.setTopType(2);
        grid1Margins.setBottomWidth(0);
        grid1Margins.setBottomType(2);
        grid1TableProperties.put(1073741826, grid1Margins);
        TableBorderSet grid1Borders = new TableBorderSet();
        // Grid 1 fills all six slots with identical (1, 6) black lines.
        BorderLine grid1Border0 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[0] = grid1Border0;
        BorderLine grid1Border1 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[1] = grid1Border1;
        BorderLine grid1Border2 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[2] = grid1Border2;
        BorderLine grid1Border3 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[3] = grid1Border3;
        BorderLine grid1Border4 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[4] = grid1Border4;
        BorderLine grid1Border5 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid1Borders.getBorders()[5] = grid1Border5;
        grid1TableProperties.put(1073741827, grid1Borders);
        LineStyle grid1LineStyle = new LineStyle(0,2);
        grid1TableProperties.put(1073741831, grid1LineStyle);
        grid1Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(grid1TableProperties));
        model.getPropertiesPool().intern(grid1Style);

        TableStyle grid2Style = new TableStyle();
        grid2Style.setBuiltIn(true);
        RunProperties grid2RunProperties = new RunProperties();
        FontDescriptor grid2Font = new FontDescriptor();
        grid2Font.ascii = "Batang";
        grid2RunProperties.put(1, model.getPropertiesPool().intern(grid2Font));
        grid2Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(grid2RunProperties));
        grid2Style.put(1073741826, "Table Grid 2");
        grid2Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties grid2CellProperties = new TableCellProperties();
        grid2CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        grid2Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(grid2CellProperties));
        grid2Style.put(1073741827, "TableGrid2");
        grid2Style.put(1073741824, "Table Grid 2");
        TableProperties grid2TableProperties = new TableProperties();
        CellMargins grid2Margins = new CellMargins();
        grid2Margins.setLeftWidth(108);
        grid2Margins.setLeftType(2);
        grid2Margins.setRightWidth(108);
        grid2Margins.setRightType(2);
        grid2Margins.setTopWidth(0);
        grid2Margins.setTopType(2);
        grid2Margins.setBottomWidth(0);
        grid2Margins.setBottomType(2);
        grid2TableProperties.put(1073741826, grid2Margins);
        TableBorderSet grid2Borders = new TableBorderSet();
        // Grid 2 registers an empty border set, like Colorful 2.
        grid2TableProperties.put(1073741827, grid2Borders);
        LineStyle grid2LineStyle = new LineStyle(0,2);
        grid2TableProperties.put(1073741831, grid2LineStyle);
        grid2Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(grid2TableProperties));
        model.getPropertiesPool().intern(grid2Style);

        TableStyle grid3Style = new TableStyle();
        grid3Style.setBuiltIn(true);
        RunProperties grid3RunProperties = new RunProperties();
        FontDescriptor grid3Font = new FontDescriptor();
        grid3Font.ascii = "Batang";
        grid3RunProperties.put(1, model.getPropertiesPool().intern(grid3Font));
        grid3Style.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().intern(grid3RunProperties));
        grid3Style.put(1073741826, "Table Grid 3");
        grid3Style.put(0, model.getPropertiesPool().findStyle("Normal Table", 2));
        TableCellProperties grid3CellProperties = new TableCellProperties();
        grid3CellProperties.put(1073741826, new Shade(0,ColorValue.AUTO,ColorValue.AUTO,ColorValue.AUTO));
        grid3Style.put(TableStyle.TABLE_CELL_PROPERTIES, model.getPropertiesPool().intern(grid3CellProperties));
        grid3Style.put(1073741827, "TableGrid3");
        grid3Style.put(1073741824, "Table Grid 3");
        TableProperties grid3TableProperties = new TableProperties();
        CellMargins grid3Margins = new CellMargins();
        grid3Margins.setLeftWidth(108);
        grid3Margins.setLeftType(2);
        grid3Margins.setRightWidth(108);
        grid3Margins.setRightType(2);
        grid3Margins.setTopWidth(0);
        grid3Margins.setTopType(2);
        grid3Margins.setBottomWidth(0);
        grid3Margins.setBottomType(2);
        grid3TableProperties.put(1073741826, grid3Margins);
        TableBorderSet grid3Borders = new TableBorderSet();
        // Grid 3 uses widths 6, 12, 6, 12 in slots 0 to 3.
        BorderLine grid3Border0 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[0] = grid3Border0;
        BorderLine grid3Border1 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[1] = grid3Border1;
        BorderLine grid3Border2 = new BorderLine(1,6,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[2] = grid3Border2;
        BorderLine grid3Border3 = new BorderLine(1,12,0,false,false,new Color(0,0,0));
        grid3Borders.getBorders()[3] = grid3Border3;
        grid3TableProperties.put(1073741827, grid3Borders);
        LineStyle grid3LineStyle = new LineStyle(0,2);
        grid3TableProperties.put(1073741831, grid3LineStyle);
        grid3Style.put(TableStyle.TABLE_PROPERTIES, model.getPropertiesPool().intern(grid3TableProperties));
        model.getPropertiesPool().intern(grid3Style);
    }


	/*table grid, table list*/
	private void initializeTableStylePart3(BaseWriteModel m) {
		// Registers Table Grid 4 to 8 and Table List 1 to 6. The locals are reused across styles,
		// and each style reassigns them before use. Every style here calls setDefaultStyle(true)
		// where the other table-style methods call setBuiltIn(true), and uses lookupStyle and
		// intern on the pool.
		TableStyle style;
		FontDescriptor fd;
		RunProperties rpt;
		TableProperties tp;
		TableCellProperties tcp;
		TableBorderSet tcb;
		BorderLine bl;
		{	//<w:style w:styleId="TableGrid4">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				// Batang goes into eastAsia here, the slot that Parts 1 and 2 leave empty while
				// filling ascii.
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));
				// <w:name w:val="Table Grid 4"/>
				style.put(1073741826, "Table Grid 4");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid4");
				style.put(1073741824, "Table Grid 4");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						// Every style in this method uses the same margins: 0 on top and bottom,
						// 108 on the sides, and type 2 on all four.
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					// <w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						// Grid 4 fills only slots 1 and 3, each a (1, 12) black line.
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid5">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 5"/>
				style.put(1073741826, "Table Grid 5");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid5");
				style.put(1073741824, "Table Grid 5");
				// <w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						// Grid 5 has width 12 on slots 0 to 3 and width 6 on slots 4 and 5; Grid 7
						// repeats this set exactly.
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[5] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid6">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 6"/>
				style.put(1073741826, "Table Grid 6");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid6");
				style.put(1073741824, "Table Grid 6");
				// <w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Grid 6 has slots 0 to 3 at width 12 and leaves slots 4 and 5 unset.
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid7">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				// Grid 7 is the only style in this part with the 536870912/536870913 pair.
				rpt.put(536870912, true);
				rpt.put(536870913, true);
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 7"/>
				style.put(1073741826, "Table Grid 7");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid7");
				style.put(1073741824, "Table Grid 7");
				//<w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[5] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableGrid8">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table Grid 8"/>
				style.put(1073741826, "Table Grid 8");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableGrid8");
				style.put(1073741824, "Table Grid 8");
				//<w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Grid 8 fills all six slots at width 6 in Color(0, 0, 0x80).
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x80));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x80));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x80));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x80));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x80));
						tcb.getBorders()[4] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x80));
						tcb.getBorders()[5] = bl;
						tp.put(1073741827, tcb);
					}
					{
						tp.put(1073741831, new LineStyle(0, 2));
					}
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList1">
			// Table List 1 has no cell properties, unlike the Grid styles above it.
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 1"/>
				style.put(1073741826, "Table List 1");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// style id
				style.put(1073741827, "TableList1");
				style.put(1073741824, "Table List 1");
				//<w:tblPr>
				{
					tp = new TableProperties();
					//<w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					// Key 2 = 1 on List 1; List 2 sets 2 and List 6 sets 1 again.
					tp.put(2, 1);
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// Widths 12, 6, 12, 6 over slots 0 to 3 in Color(0x00, 0x80, 0x80), the
						// same colour as the Colorful 1 borders.
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x80, 0x80));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x80, 0x80));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x80, 0x80));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x80, 0x80));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList2">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 2"/>
				style.put(1073741826, "Table List 2");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// style id
				style.put(1073741827, "TableList2");
				style.put(1073741824, "Table List 2");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					// List 2 is the only style in the file that puts 2 under key 2.
					tp.put(2, 2);
					// <w:tblBorders>, left empty
					{
						tcb = new TableBorderSet();
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList3">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 3"/>
				style.put(1073741826, "Table List 3");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList3");
				style.put(1073741824, "Table List 3");
				//<w:tblPr>
				{
					//<w:tblCellMar>
					tp = new TableProperties();
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// List 3 fills only slots 0 and 2, each at width 12.
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;

						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));

					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList4">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 4"/>
				style.put(1073741826, "Table List 4");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList4");
				style.put(1073741824, "Table List 4");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 12, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						// List 4 adds slot 4 at width 6 to four width-12 slots.
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
		{	//<w:style w:styleId="TableList5">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 5"/>
				style.put(1073741826, "Table List 5");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// <w:shd w:val="clear" w:color="auto" w:fill="auto"/>
					tcp.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList5");
				style.put(1073741824, "Table List 5");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// List 5 has slots 0 to 4 all at width 6 and leaves slot 5 unset.
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[4] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);

		}
		{	//<w:style w:styleId="TableList6">
			style = new TableStyle();
			style.setDefaultStyle(true);
			{
				rpt = new RunProperties();
				fd = new FontDescriptor();
				fd.eastAsia = "Batang";
				rpt.put(1, m.getPropertiesPool().intern(fd));
				style.put(TableStyle.RUN_PROPERTIES, m.getPropertiesPool().intern(rpt));

				// <w:name w:val="Table List 6"/>
				style.put(1073741826, "Table List 6");
				// <w:basedOn w:val="NormalTable"/>
				style.put(0, m.getPropertiesPool().lookupStyle("Normal Table", 2));
				// <w:tcPr>
				{
					tcp = new TableCellProperties();
					// List 6 is the only style with a Shade whose first argument is 50; its
					// colours are 0xff000000, 0xffffffff and 0xff7f7f7f.
					tcp.put(1073741826, new Shade(50
							, new ColorValue(0xff000000)
							, new ColorValue(0xffffffff)
							, new ColorValue(0xff7f7f7f)
							));
					style.put(TableStyle.CELL_PROPERTIES, m.getPropertiesPool().intern(tcp));
				}
				// style id
				style.put(1073741827, "TableList6");
				style.put(1073741824, "Table List 6");
				// <w:tblPr>
				{
					tp = new TableProperties();
					// <w:tblCellMar>
					{
						CellMargins cm = new CellMargins();
						cm.setTopWidth(0);
						cm.setTopType(2);
						cm.setBottomWidth(0);
						cm.setBottomType(2);
						cm.setLeftWidth(108);
						cm.setLeftType(2);
						cm.setRightWidth(108);
						cm.setRightType(2);
						tp.put(1073741826, cm);
					}
					tp.put(2, 1);
					//<w:tblBorders>
					{
						tcb = new TableBorderSet();
						// List 6 has slots 0 to 3 at width 6, with key 2 = 1 as on List 1.
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[0] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[1] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[2] = bl;
						bl = new BorderLine(1, 6, 0, false, false, new Color(0x00, 0x00, 0x00));
						tcb.getBorders()[3] = bl;
						tp.put(1073741827, tcb);
					}
					tp.put(1073741831, new LineStyle(0, 2));
					style.put(TableStyle.TABLE_PROPERTIES, m.getPropertiesPool().intern(tp));
				}
			}
			m.getPropertiesPool().intern(style);
		}
	}

	// Registers the built-in styles from "Table List 7" through "Table Web 3".
	private void initializeTableStylePart4(BaseWriteModel wModel) {

		{
			// Each style sits in its own block with its own locals. Styles are registered with
			// addStyle, nested objects with intern, and lookups go through getStyleRef.
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table List 7");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableList7");
			type.put(1073741824, "Table List 7");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			// CellMargins is filled here with setLeft, setRight, setTop and setBottom rather than
			// the setLeftWidth family used in Parts 1 to 3, with the same 108 and 0 values and
			// type 2.
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(2, 1);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// List 7 follows List 1's 12/6 alternation in Color(0, 128, 0) and adds slot 4 at
			// width 6 in black.
			tblBorders_.getBorders()[0] = new BorderLine(1, 12, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 12, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 6, 0, false, false, new Color(0, 128, 0));
			tblBorders_.getBorders()[4] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table List 8");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableList8");
			type.put(1073741824, "Table List 8");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(2, 1);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// List 8 has four black width-6 lines and key 2 = 1.
			tblBorders_.getBorders()[0] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			// A paragraph style registered in the middle of the table styles. Its lookup of
			// "Normal" with kind 0 relies on initializeParagraphStyle having registered Normal
			// before initializeTableStyle runs.
			ParagraphStyle type = new ParagraphStyle();
			type.setBuiltIn(true);
			ParagraphProperties uPapx_ = new ParagraphProperties();
			// Key 8 = 240 and key 12 = -240 are the same pair as Index 1.
			uPapx_.put(8, 240);
			uPapx_.put(0, wModel.getPropertiesPool().getStyleRef("table of authorities", 0));
			uPapx_.put(12, -240);
			type.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wModel.getPropertiesPool().intern(uPapx_));
			type.put(1073741826, "Table of Authorities");
			RunProperties rPr_ = new RunProperties();
			type.put(ParagraphStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal", 0));
			type.put(1073741827, "TableofAuthorities");
			type.put(1073741824, "table of authorities");
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			// Table of Figures carries only names, base and self lookup.
			ParagraphStyle type = new ParagraphStyle();
			type.setBuiltIn(true);
			ParagraphProperties uPapx_ = new ParagraphProperties();
			uPapx_.put(0, wModel.getPropertiesPool().getStyleRef("table of figures", 0));
			type.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wModel.getPropertiesPool().intern(uPapx_));
			type.put(1073741826, "Table of Figures");
			RunProperties rPr_ = new RunProperties();
			type.put(ParagraphStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal", 0));
			type.put(1073741827, "TableofFigures");
			type.put(1073741824, "table of figures");
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Professional");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableProfessional");
			type.put(1073741824, "Table Professional");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Professional has six black (1, 6) lines, the same set as Grid 1.
			tblBorders_.getBorders()[0] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Simple 1");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableSimple1");
			type.put(1073741824, "Table Simple 1");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Simple 1 fills only slot 0, at width 12 in Color(0, 128, 0).
			tblBorders_.getBorders()[0] = new BorderLine(1, 12, 0, false, false, new Color(0, 128, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			// Simple 2 has no cell properties and no border set, only margins and the line style.
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Simple 2");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableSimple2");
			type.put(1073741824, "Table Simple 2");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Simple 3");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableSimple3");
			type.put(1073741824, "Table Simple 3");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Simple 3 has slots 0 to 3 at width 12 in black.
			tblBorders_.getBorders()[0] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 12, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Subtle 1");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableSubtle1");
			type.put(1073741824, "Table Subtle 1");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			// Subtle 1 has key 2 = 1 and no border set or cell properties.
			tblPr_.put(2, 1);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Subtle 2");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableSubtle2");
			type.put(1073741824, "Table Subtle 2");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Subtle 2 fills only slot 1.
			tblBorders_.getBorders()[1] = new BorderLine(1, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Theme");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			type.put(1073741827, "TableTheme");
			type.put(1073741824, "Table Theme");
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Theme has six (1, 4) black lines, matching Table Grid in Part 1.
			tblBorders_.getBorders()[0] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(1, 4, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Web 1");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableWeb1");
			type.put(1073741824, "Table Web 1");
			TableRowProperties trPr_ = new TableRowProperties();
			// The three Web styles put LineStyle(20, 2) under key 1073741829 on both their row and
			// table properties, next to the LineStyle(0, 2) under 1073741831.
			trPr_.put(1073741829, new LineStyle(20, 2));
			// Row properties are interned and stored under TableStyle.TABLE_ROW_PROPERTIES; the
			// Web styles are the only ones in the file with this entry.
			type.put(TableStyle.TABLE_ROW_PROPERTIES, wModel.getPropertiesPool().intern(trPr_));
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741829, new LineStyle(20, 2));
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Web 1 uses 24 as the first BorderLine argument on all six slots, at width 6.
			tblBorders_.getBorders()[0] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Web 2");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableWeb2");
			type.put(1073741824, "Table Web 2");
			TableRowProperties trPr_ = new TableRowProperties();
			trPr_.put(1073741829, new LineStyle(20, 2));
			type.put(TableStyle.TABLE_ROW_PROPERTIES, wModel.getPropertiesPool().intern(trPr_));
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741829, new LineStyle(20, 2));
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Web 2 uses 25 in the same place, on all six slots at width 6.
			tblBorders_.getBorders()[0] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(25, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}

		{
			TableStyle type = new TableStyle();
			type.setBuiltIn(true);
			RunProperties rPr_ = new RunProperties();
			FontDescriptor ef_ = new FontDescriptor();
			ef_.eastAsia = "Batang";
			rPr_.put(1, wModel.getPropertiesPool().intern(ef_));
			type.put(TableStyle.RUN_PROPERTIES, wModel.getPropertiesPool().intern(rPr_));
			type.put(1073741826, "Table Web 3");
			type.put(0, wModel.getPropertiesPool().getStyleRef("Normal Table", 2));
			TableCellProperties tcPr_ = new TableCellProperties();
			tcPr_.put(1073741826, new Shade(0, ColorValue.AUTO, ColorValue.AUTO, ColorValue.AUTO));
			type.put(TableStyle.TABLE_CELL_PROPERTIES, wModel.getPropertiesPool().intern(tcPr_));
			type.put(1073741827, "TableWeb3");
			type.put(1073741824, "Table Web 3");
			TableRowProperties trPr_ = new TableRowProperties();
			trPr_.put(1073741829, new LineStyle(20, 2));
			type.put(TableStyle.TABLE_ROW_PROPERTIES, wModel.getPropertiesPool().intern(trPr_));
			TableProperties tblPr_ = new TableProperties();
			CellMargins wtblCellMar_ = new CellMargins();
			wtblCellMar_.setLeft(108);
			wtblCellMar_.setLeftType(2);
			wtblCellMar_.setRight(108);
			wtblCellMar_.setRightType(2);
			wtblCellMar_.setTop(0);
			wtblCellMar_.setTopType(2);
			wtblCellMar_.setBottom(0);
			wtblCellMar_.setBottomType(2);
			tblPr_.put(1073741826, wtblCellMar_);
			tblPr_.put(1073741829, new LineStyle(20, 2));
			TableBorderSet tblBorders_ = new TableBorderSet();
			// Web 3 uses 24 as the first argument throughout, with width 24 on slots 0 to 3 and 6
			// on slots 4 and 5.
			tblBorders_.getBorders()[0] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[1] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[2] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[3] = new BorderLine(24, 24, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[4] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblBorders_.getBorders()[5] = new BorderLine(24, 6, 0, false, false, new Color(0, 0, 0));
			tblPr_.put(1073741827, tblBorders_);
			tblPr_.put(1073741831, new LineStyle(0, 2));
			type.put(TableStyle.TABLE_PROPERTIES, wModel.getPropertiesPool().intern(tblPr_));
			wModel.getPropertiesPool().addStyle(type);
		}
	}


    /**
     * Applies default style informations of En version to model.
     * 
     * @param model the model to apply the default styles to
     */
    @Override
    public void applyDefaultWriteStyle(BaseWriteModel model) {

        // initializeETC goes first so the font table and its default fonts are in place before any
        // style registers a font. Each call registers every entry again; nothing here checks
        // whether the model already holds them.
        initializeETC(model);
        // Character styles come next. They depend only on Default Paragraph Font, which they
        // register themselves.
        initializeCharacterStyle(model);
        // Paragraph styles must come before table styles, because initializeTableStylePart4
        // registers two paragraph styles based on Normal.
        initializeParagraphStyle(model);
        // Table styles look up only Normal Table, which they register themselves, and Normal,
        // which is already present at this point.
        initializeTableStyle(model);
        // List styles come last. No earlier method looks them up by name, and the List Bullet and
        // List Number paragraph styles refer to lists only through the numbers in their
        // ListProperties.
        initializeListStyle(model);
    }
}
