package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Shade;

/**
 * provide default styles information.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

    /**
     * Adds the built-in English paragraph styles, from Normal through E-mail Signature, to the
     * document's properties pool, one block per style. Order matters: each block looks up other
     * styles by name before it adds its own, so a style must be added before any block that refers
     * to it. Normal comes first because nearly every later block looks it up.
     */
    private void initializeParagraphStylePart1(BaseWriteModel document) {
        ParagraphProperties tempParaProp;
        ParagraphStyle paraStyle;
        RunProperties tempRunProp;
        FontDescriptor tempFont;

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        // Each style carries three names. 1073741826 holds the display name, 1073741827 the same
        // name with spaces removed, and 1073741824 the name that the lookups pass. For Normal all
        // three are "Normal".
        paraStyle.put(1073741826, "Normal");
        tempRunProp = new RunProperties();
        // Keys 11 and 10 are always set together with the same value in this method. Change both
        // together.
        tempRunProp.put(11, 24); // font size
        tempRunProp.put(10, 24); // font size
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(1073741827, "Normal");
        paraStyle.put(1073741824, "Normal");
        // This flag is set on the style itself and only for Normal. The same number 536870912 on
        // RunProperties is the bold entry, because each property map numbers its keys separately.
        paraStyle.put(536870912, true);
        // Normal gets an empty ParagraphProperties. Unlike every other style it has no key 0 entry
        // pointing at another style, so it is the root the others refer back to.
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(new ParagraphProperties()));
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        // This lookup of the style's own name runs before the addStyle call at the end of the
        // block. It therefore sees the pool as it stands at that point, without the style being
        // built here. Every block below follows the same pattern.
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 1", 0));
        // Only headings 1 to 4 set keep-with-next. Headings 5 to 9 leave it out.
        tempParaProp.put(536870924, true); // keep with next
        // The outline level is the heading number minus one: heading 1 gets 0 and heading 9 gets
        // 8.
        tempParaProp.put(6, 0); // outline level
        // All nine headings use 240 under 14 and 60 under 15. The body-text styles set 120 under
        // 15 only.
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 1");

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 32); // font size
        // Wherever bold 536870912 is set in this method, 536870913 is also set to true.
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 32);
        // Only Heading 1 sets this key. The L suffix stores a Long, while the other numeric values
        // in this method are boxed as Integer.
        tempRunProp.put(-2147483647, 32L);
        // All three name fields get the same face, and the other fields keep their constructed
        // values. The pool's return value from addFont is what run key 1 stores.
        tempFont = new FontDescriptor();
        tempFont.asciiName = "Arial";
        tempFont.complexName = "Arial";
        tempFont.highAnsiName = "Arial";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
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
        // 536870915 and 536870914 appear only as a pair, both true, in Heading 2, 5 and 8.
        tempRunProp.put(536870915, true);
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 28); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(536870914, true);
        tempRunProp.put(10, 28);
        tempFont = new FontDescriptor();
        tempFont.asciiName = "Arial";
        tempFont.complexName = "Arial";
        tempFont.highAnsiName = "Arial";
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
        tempRunProp.put(11, 26); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 26);
        tempFont = new FontDescriptor();
        tempFont.asciiName = "Arial";
        tempFont.complexName = "Arial";
        tempFont.highAnsiName = "Arial";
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

        tempRunProp = new RunProperties();
        tempRunProp.put(536870912, true); // bold
        tempRunProp.put(11, 28); // font size
        tempRunProp.put(536870913, true);
        tempRunProp.put(10, 28);
        // Headings 4 to 8 put no font under run key 1, unlike headings 1 to 3 and 9.
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));

        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading4");
        paraStyle.put(1073741824, "heading 4");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("heading 5", 0));
        tempParaProp.put(6, 4); // outline level
        tempParaProp.put(14, 240);
        tempParaProp.put(15, 60);
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Heading 5");

        tempRunProp = new RunProperties();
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
        // Heading 7's run properties stay empty but are still added to the pool. As a result,
        // every style here carries a RUN_PROPERTIES entry. Block Text, Body Text and several
        // others follow the same rule.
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
        // Heading 8 sets only this pair and no size, bold or font.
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
        tempRunProp.put(11, 22); // font size
        tempRunProp.put(10, 22);
        tempFont = new FontDescriptor();
        tempFont.asciiName = "Arial";
        tempFont.complexName = "Arial";
        tempFont.highAnsiName = "Arial";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "Heading9");
        paraStyle.put(1073741824, "heading 9");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
        tempParaProp.put(0, document.getPropertiesPool().getStyleIndex("Balloon Text", 0));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Balloon Text");

        tempRunProp = new RunProperties();
        tempRunProp.put(11, 16); // font size
        tempRunProp.put(10, 16);
        tempFont = new FontDescriptor();
        tempFont.asciiName = "Tahoma";
        tempFont.complexName = "Tahoma";
        tempFont.highAnsiName = "Tahoma";
        tempRunProp.put(1, document.getPropertiesPool().addFont(tempFont));
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Normal", 0));
        paraStyle.put(1073741827, "BalloonText");
        paraStyle.put(1073741824, "Balloon Text");
        document.getPropertiesPool().addStyle(paraStyle);
        
        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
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
        // 5 with 0 and 4 with 480 occur only together, here and in Body Text Indent 2.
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
        // The First Indent styles set no key 15 spacing, unlike Body Text and Body Text Indent.
        tempParaProp.put(12, 210); // first line indent
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Body Text First Indent");

        tempRunProp = new RunProperties();
        paraStyle.put(ParagraphStyle.RUN_PROPERTIES, document.getPropertiesPool().addRunProperties(tempRunProp));
        // Unlike its neighbours, this style points at "Body Text" rather than Normal. The Body
        // Text block above must stay ahead of this one.
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Body Text", 0));
        paraStyle.put(1073741827, "BodyTextFirstIndent");
        paraStyle.put(1073741824, "Body Text First Indent");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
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
        // Points at "Body Text Indent", which is added earlier. Moving that block below this one
        // would change what the lookup finds.
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("Body Text Indent", 0));
        paraStyle.put(1073741827, "BodyTextFirstIndent2");
        paraStyle.put(1073741824, "Body Text First Indent 2");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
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
        // The lookup uses lower-case "caption", which matches the value stored under 1073741824
        // below, while the display name under 1073741826 is "Caption". Lookups in this method
        // always pass the 1073741824 value.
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
        // Points at "annotation text", the style added just above. The string passed is that
        // style's value under 1073741824, not its display name "Comment Text".
        paraStyle.put(0, document.getPropertiesPool().getStyleIndex("annotation text", 0));
        paraStyle.put(1073741827, "CommentSubject");
        paraStyle.put(1073741824, "annotation subject");
        document.getPropertiesPool().addStyle(paraStyle);

        paraStyle = new ParagraphStyle();
        paraStyle.setBuiltIn(true);
        tempParaProp = new ParagraphProperties();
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
        // On ParagraphProperties, 1073741827 holds a Shade. The same number on ParagraphStyle
        // holds the spaceless name string. Only the second colour is explicit; the other two are
        // ColorValue.AUTO.
        tempParaProp.put(1073741827, new Shade(0,
                ColorValue.AUTO, new ColorValue(0xff000080),
                ColorValue.AUTO));
        paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, document.getPropertiesPool().addParagraphProperties(tempParaProp));
        paraStyle.put(1073741826, "Document Map");

        tempRunProp = new RunProperties();
        tempRunProp.put(11, 20); // font size
        tempRunProp.put(10, 20);
        tempFont = new FontDescriptor();
        tempFont.asciiName = "Tahoma";
        tempFont.complexName = "Tahoma";
        tempFont.highAnsiName = "Tahoma";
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
        // Only spaces are dropped from this name, so the hyphen stays.
        paraStyle.put(1073741827, "E-mailSignature");
        paraStyle.put(1073741824, "E-mail Signature");
        document.getPropertiesPool().addStyle(paraStyle);

    }
}
