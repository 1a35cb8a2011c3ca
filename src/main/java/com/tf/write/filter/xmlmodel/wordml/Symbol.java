/*
 * Writes a w:sym element that names a font and a character code, and throws FilterException if
 * either of them is unset.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.FilterException;
import lombok.SneakyThrows;
import tfm.xml.XmlWriter;

public class Symbol implements BaseWriter
{
    public String fontName = null;
    private Character charCode = null;


    public Character getCharCode()
    {
        return charCode;
    }


    public void setCharCode(final char charCode)
    {
        // The code is ORed with 0xF000 before it is stored; for 'A' (0x41) this gives 0xF041,
        // which writeProps writes as "F041".
        final int value = 0xf000 | charCode;
        this.charCode = new Character((char)value);
    }


    @Override
    @SneakyThrows
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        if (Assertions.enabled)
        {
            Assertions.check(fontName != null, "need fontname", true);
        }
        // This throw runs even when assertions are off, so a missing font always stops the write.
        if (fontName == null)
        {
            throw new FilterException();
        }
        if (Assertions.enabled)
        {
            Assertions.check(getCharCode() != null, "need char code", true);
        }
        if (getCharCode() == null)
        {
            throw new FilterException();
        }
        xmlwriter.startElement("w:sym");
        xmlwriter.attribute("w:font", fontName);
        xmlwriter.attribute("w:char", Integer.toHexString(getCharCode().charValue()).toUpperCase());
        xmlwriter.endElement();
    }
}
