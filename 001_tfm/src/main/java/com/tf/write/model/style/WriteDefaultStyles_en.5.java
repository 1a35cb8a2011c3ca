package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Shade;

import java.awt.h;

public class WriteDefaultStyles_en extends WriteDefaultStyles{


	/**
	 * Registers the built-in paragraph styles Message Header, Normal (Web), Normal Indent, Note
	 * Heading, Plain Text, Salutation, Signature, Subtitle, Title, toa heading and toc 1 to toc 9.
	 * Each block keeps the same order: fill the paragraph properties and hand them to the pool,
	 * set the next-style name, fill and hand over the run properties, set the base style, sling id
	 * and style name, and only then call addStyle.
	 */
	private void initializeParagraphStylePart4(BaseWriteModel writeModel) {
	    ParagraphStyle paragraphStyle = new ParagraphStyle();
	    // The same key means different things in different maps. Key 0 is ParentParaId in
	    // ParagraphProperties but BaseParaStyle on the ParagraphStyle. Key 1073741827 is Shading
	    // in ParagraphProperties but IdSlingParaStyle on the ParagraphStyle.
	    paragraphStyle.setBuiltIn(true);
	    // Message Header sets a left indent of 1134 and a right indent of -1134, the same size
	    // with opposite sign.
	    ParagraphProperties paragraphProperties = new ParagraphProperties();

	    // Borders
	    BorderProperties borderProperties = new BorderProperties();
	    // Each of the four border slots, 0 to 3, gets its own BorderLine built from identical
	    // arguments, so later changes to one side leave the other three alone.
	    BorderLine l = new BorderLine(1, 6, 1, false, false, new h(0, 0, 0));
	    borderProperties.getBorders()[0] = l;
	    l = new BorderLine(1, 6, 1, false, false, new h(0, 0, 0));
	    borderProperties.getBorders()[1] = l;
	    l = new BorderLine(1, 6, 1, false, false, new h(0, 0, 0));
	    borderProperties.getBorders()[2] = l;
	    l = new BorderLine(1, 6, 1, false, false, new h(0, 0, 0));
	    borderProperties.getBorders()[3] = l;
	    // Key 1073741828 is 0x40000004. Like every other key at 0x40000000 or above in this file,
	    // it carries an object rather than a plain number.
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
	    // All paragraph entries, shading included, are put before addParagraphProperties on the
	    // next line, so the pool call sees the finished set.
	    paragraphProperties.put(1073741827, shading);
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Message Header");

	    // RunProperties
	    RunProperties tParaStylePropList = new RunProperties();

	    // Font
	    FontDescriptor fontDescriptor = new FontDescriptor();
	    // All three name fields carry the same family. It is the result of addFont, not the
	    // descriptor, that goes under run key 1.
	    fontDescriptor.name = "Arial";
	    fontDescriptor.otherName = "Arial";
	    fontDescriptor.defaultLatinName = "Arial";
	    tParaStylePropList.put(1, writeModel.getPropertiesPool().addFont(fontDescriptor));

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));

	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));

	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "MessageHeader");

	    // SName
	    paragraphStyle.put(1073741824, "Message Header");

	    // addStyle is the last step of each block, after the sling id and style name are set. The
	    // ParentParaId lookup above asks for this style's own name before it is added here, and
	    // that lookup string matches the SName value.
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);

	    // NormalWeb
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Normal (Web)", 0));

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));
	    // NextParaStyle
	    paragraphStyle.put(1073741826, "Normal (Web)");
	    // An empty RunProperties is still passed to the pool, so every style here carries a
	    // RUN_PROPERTIES entry even without run settings.
	    tParaStylePropList = new RunProperties();

	    // Add ParaStylePropList to ParaStyle
	    paragraphStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().addRunProperties(tParaStylePropList));
	    // BaseParaStyle
	    paragraphStyle.put(0, writeModel.getPropertiesPool().getStyleId("Normal", 0));
	    // IdSlingParaStyle
	    paragraphStyle.put(1073741827, "NormalWeb");
	    // SName
	    paragraphStyle.put(1073741824, "Normal (Web)");
	    // The sling id is the style name with spaces and parentheses removed, so "Normal (Web)"
	    // becomes "NormalWeb". For the toa and toc styles the prefix is also upper-cased, as in
	    // "TOC1".
	    writeModel.getPropertiesPool().addStyle(paragraphStyle);


	    // NormalIndent
	    paragraphStyle = new ParagraphStyle();
	    paragraphStyle.setBuiltIn(true);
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
	    // Plain Text sets FontSize and CsFontSize to the same value, 20. Every style in this
	    // method that sets one of the two keys also sets the other to a matching value.
	    tParaStylePropList = new RunProperties();

	    // FontSize
	    tParaStylePropList.put(11, 20);

	    // CsFontSize
	    tParaStylePropList.put(10, 20);

	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.name = "Courier New";
	    fontDescriptor.otherName = "Courier New";
	    fontDescriptor.defaultLatinName = "Courier New";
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
	    paragraphProperties = new ParagraphProperties();
	    // Justification
	    paragraphProperties.put(2, 1);
	    // ParentParaId

	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("Subtitle", 0));

	    // Key 6 has no label here. Subtitle stores 1 and Title stores 0, so both styles set it
	    // explicitly rather than leaving it out.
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
	    fontDescriptor.name = "Arial";
	    fontDescriptor.otherName = "Arial";
	    fontDescriptor.defaultLatinName = "Arial";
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
	    // Title pairs each run setting with its Cs counterpart. Key 536870912 goes with 536870913
	    // for bold, and key 11 goes with 10 for size, both sizes being 32.
	    tParaStylePropList = new RunProperties();
	    // FontBold
	    tParaStylePropList.put(536870912, true);
	    // FontSize
	    tParaStylePropList.put(11, 32);
	    // CsFontBold
	    tParaStylePropList.put(536870913, true);
	    // CsFontSize
	    tParaStylePropList.put(10, 32);
	    // 28L is a long literal, so the value is boxed as a Long, unlike the int and boolean
	    // values beside it. Dropping the L would store an Integer instead. The key -2147483647 is
	    // Integer.MIN_VALUE + 1.
	    tParaStylePropList.put(-2147483647, 28L);
	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.name = "Arial";
	    fontDescriptor.otherName = "Arial";
	    fontDescriptor.defaultLatinName = "Arial";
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
	    // For this style the lookup and SName use the lower-case "toa heading", while
	    // NextParaStyle is "TOA Heading" and the sling id is "TOAHeading".
	    paragraphProperties = new ParagraphProperties();

	    // ParentParaId
	    paragraphProperties.put(0, writeModel.getPropertiesPool().getStyleId("toa heading", 0));

	    // SpaceBefore
	    paragraphProperties.put(14, 120);

	    // Add ParaPropList to Storage
	    paragraphStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().addParagraphProperties(paragraphProperties));

	    // NextParaStyle
	    paragraphStyle.put(1073741826, "TOA Heading");

	    // TOA heading sets bold on both 536870912 and 536870913 but no size, so it only overrides
	    // weight and font.
	    tParaStylePropList = new RunProperties();

	    // FontBold
	    tParaStylePropList.put(536870912, true);

	    // CsFontBold
	    tParaStylePropList.put(536870913, true);

	    // Font
	    fontDescriptor = new FontDescriptor();
	    fontDescriptor.name = "Arial";
	    fontDescriptor.otherName = "Arial";
	    fontDescriptor.defaultLatinName = "Arial";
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
	    // The toc 1 to toc 9 blocks look up and name themselves as lower-case "toc n", while
	    // NextParaStyle holds "TOC n".
	    paragraphStyle.setBuiltIn(true);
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
	    // The left indent grows by 240 per toc level: toc n gets 240 × (n − 1). For example, toc 2
	    // is 240, toc 5 is 960 and toc 9 is 1920. toc 1 has no LeftIndent entry at all.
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
	 * Runs the four table-style parts one after another, in a fixed order, on the same model.
	 */
	private void initializeTableStyle(BaseWriteModel writeModel) {
		initializeTableStylePart1(writeModel);
		initializeTableStylePart2(writeModel);
		initializeTableStylePart3(writeModel);
		initializeTableStylePart4(writeModel);
	}
}
