package com.tf.write.filter.rtf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tf.write.filter.xmlmodel.wordml.W_tcMar;
import tfm.xml.XmlWriter;

/** The RTF reader's tokenizer, through the reader as the viewer's loader runs it. */
@RunWith(RobolectricTestRunner.class)
public class RtfReaderTest {

    static String xml(String rtf) throws Exception {
        RTFReader reader = new RTFReader(null);
        reader.read(new ByteArrayInputStream(rtf.getBytes(StandardCharsets.ISO_8859_1)));
        return new String(reader.getXmlSource().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The text of the paragraphs that the reader writes, one line each. */
    static String text(String rtf) throws Exception {
        String xml = xml(rtf);
        StringBuilder text = new StringBuilder();
        Matcher p = Pattern.compile("<w:p>(.*?)</w:p>").matcher(xml);
        while (p.find()) {
            Matcher t = Pattern.compile("<w:t>([^<]*)</w:t>").matcher(p.group(1));
            while (t.find()) {
                text.append(t.group(1));
            }
            text.append('\n');
        }
        return text.toString();
    }

    @Test
    public void readsHexBytesUnicodeWithItsFallbackAndSkipsIgnorableGroups() throws Exception {
        // hex bytes in the code page, a unicode word with its fallback characters skipped (a \'hh counts as one),
        // an unknown \* destination and a field instruction skipped with their groups
        assertEquals("caf\u00e9 \u20acx\u2014y z\n", text("{\\rtf1\\ansi\\ansicpg1252 caf\\'e9 {\\*\\unknowndest hidden}"
                + "\\uc1\\u8364?x\\uc2\\u8212\\'3f?y {\\*\\fldinst skip}z\\par}"));
        // the code page that the document names, and a negative unicode word as the 16-bit value it stands for
        assertEquals("\u0439\uff21\n", text("{\\rtf1\\ansi\\ansicpg1251 \\'e9\\u-223?\\par}"));
    }

    /** Without \\uc a unicode word has one fallback character, as the format says: the next letter stays. */
    @Test
    public void skipsOneFallbackCharacterByDefault() throws Exception {
        assertEquals("caf\u00e9s\n", text("{\\rtf1\\ansi caf\\u233?s\\par}"));
    }

    /** A \\sect without \\sectd starts from the section before it, whose header is written once. */
    @Test
    public void readsASecondSectionAfterOneWithAHeader() throws Exception {
        String xml = xml("{\\rtf1\\ansi {\\header \\pard H\\par}\\pard A\\par\\sect\\pard B\\par}");
        assertTrue(xml, xml.contains("<w:t>A</w:t>") && xml.contains("<w:t>B</w:t>"));
    }

    /** Korean text in code page 949 keeps the syllables that plain EUC-KR lacks. */
    @Test
    public void readsKoreanCodePage949() throws Exception {
        assertEquals("\ub620\ud55c\n", text("{\\rtf1\\ansi\\ansicpg949 \\'8c\\'63\\'c7\\'d1\\par}"));
    }

    /** \plain drops all character formatting, the fonts of the text before included. */
    @Test
    public void plainResetsTheFontsOfTheTextBefore() throws Exception {
        String xml = xml("{\\rtf1\\ansi{\\fonttbl{\\f0 Times New Roman;}{\\f1 Courier New;}}\\f1\\b one\\par\\plain\\f0 two\\par}");
        assertTrue(xml.contains("<w:r><w:rPr><w:rFonts w:ascii=\"Times New Roman\" w:h-ansi=\"Times New Roman\" "
                + "w:fareast=\"Times New Roman\" w:cs=\"Times New Roman\"/></w:rPr><w:t>two</w:t>"));
    }

    /** A PNG picture's hex data comes out as the picture's data, at its goal size in points. */
    @Test
    public void readsAPictureFromItsHexData() throws Exception {
        String xml = xml("{\\rtf1{\\pict\\pngblip\\picw8\\pich8\\picwgoal1440\\pichgoal720 89504e47\r\n0d0a1a0a}\\par}");
        assertTrue(xml.contains("<w:binData w:name=\"wordml://rtf0.png\">iVBORw0KGgo=</w:binData>"));
        assertTrue(xml.contains("style=\"width:72.0pt;height:36.0pt\""));
        // as Word writes it: the picture in \shppict is read once, its copy for older readers (\nonshppict) is not
        xml = xml("{\\rtf1{\\*\\shppict{\\pict\\pngblip\\picwgoal1440\\pichgoal1440 89504e47}}"
                + "{\\nonshppict{\\pict\\pngblip\\picwgoal720\\pichgoal720 89504e47}}\\par}");
        assertEquals(1, xml.split("<w:binData ", -1).length - 1);
        assertTrue(xml.contains("style=\"width:72.0pt;height:72.0pt\""));
    }

    /** A file without \\sectd: its header and its footer both go into the section's properties. */
    @Test
    public void keepsTheHeaderAndFooterWithoutSectd() throws Exception {
        String xml = xml("{\\rtf1{\\header top\\par}{\\footer bottom\\par}body\\par}");
        String sectPr = xml.substring(xml.lastIndexOf("<w:sectPr"));
        assertTrue(xml, sectPr.contains("<w:t>top</w:t>") && sectPr.contains("<w:t>bottom</w:t>"));
    }

    /** A page border (\\pgbrdrt with \\brdrs, \\pgbrdrr with \\brdrdb) comes out as the section's w:pgBorders: single and double. */
    @Test
    public void readsPageBorders() throws Exception {
        String xml = xml("{\\rtf1\\sectd\\pgbrdrt\\brdrs\\brdrw30\\brsp24\\pgbrdrr\\brdrdb\\brdrw15 body\\par}");
        String borders = xml.substring(xml.indexOf("<w:pgBorders"));
        assertTrue(xml, borders.contains("<w:top w:val=\"single\"") && borders.contains("<w:right w:val=\"double\""));
    }

    /** Without \\sectd the first section word (\\pgbrdrt, no number) is kept: the top side is there. */
    @Test
    public void readsAPageBorderWithoutSectd() throws Exception {
        String xml = xml("{\\rtf1\\pgbrdrt\\brdrs\\pgbrdrb\\brdrs body\\par}");
        assertTrue(xml, xml.substring(xml.indexOf("<w:pgBorders")).contains("<w:top w:val=\"single\""));
    }

    /** Line spacing: sl with slmult 1 is a multiple of single spacing, a negative sl is exact. */
    @Test
    public void readsLineSpacing() throws Exception {
        String xml = xml("{\\rtf1\\pard\\sl480\\slmult1 double\\par\\sl-300\\slmult0 exact\\par}");
        assertTrue(xml, xml.contains("w:line=\"480\" w:line-rule=\"auto\"/></w:pPr><w:r><w:rPr/><w:t>double"));
        assertTrue(xml, xml.contains("w:line=\"300\" w:line-rule=\"exact\"/></w:pPr><w:r><w:rPr/><w:t>exact"));
    }

    /** A cell's margins are written in the order of the format: top, left, bottom, right. */
    @Test
    public void writesCellMarginsInTheFormatsOrder() throws Exception {
        W_tcMar margins = new W_tcMar();
        margins.top.setWidth(10);
        margins.bottom.setWidth(20);
        margins.left.setWidth(30);
        margins.right.setWidth(40);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlWriter xml = new XmlWriter(bytes);
        margins.writeProps(null, xml);
        xml.flush();
        String out = bytes.toString("UTF-8");
        assertTrue(out, out.indexOf("w:top") < out.indexOf("w:left") && out.indexOf("w:left") < out.indexOf("w:bottom")
                && out.indexOf("w:bottom") < out.indexOf("w:right"));
    }
}
