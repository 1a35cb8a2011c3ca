/*
 * Keeps a screen size index and writes it as a single w:targetScreenSz element whose w:val is a
 * width-by-height string. For example, index 4 writes "1024x768". The no-argument constructor
 * passes the default index to the one-argument constructor, and that constructor goes through the
 * setter. writeProps rereads the stored index on every call and writes nothing when the index is
 * the default or lies outside 0 to 10.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Indices 0 to 10 each select one fixed resolution. Index 3 is the default and is never written.
 */
public class TargetScreenSize implements Renderable
{
    /**
     * Can hold a value outside 0 to 10, so every reader that matters revalidates it with
     * isValidIndex instead of trusting the field.
     */
    private int screenSizeIndex;


    public TargetScreenSize()
    {
        // Both constructors share one path, so any later validation in the setter covers the
        // default case too.
        this(3);
    }


    /**
     * The field is set to the default first, because the setter stores any value once assertions
     * are disabled.
     */
    public TargetScreenSize(final int screenSize)
    {
        screenSizeIndex = 3;
        setScreenSizeIndex(screenSize);
    }


    /**
     * Every case from 0 to 10 falls through to the same assignment, so only those eleven values
     * return true. For example, -1 or 11 leave ret false.
     */
    private static boolean isValidIndex(final int index)
    {
        boolean ret = false;
        switch (index)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            ret = true;
        }
        return ret;
    }


    public int getScreenSizeIndex()
    {
        return screenSizeIndex;
    }


    public void setScreenSizeIndex(final int val)
    {
        if (Assertions.enabled)
        {
            Assertions.check(isValidIndex(val), "invalid", true);
        }
        // When assertions are disabled the value is stored without any check. An index such as 11
        // is then kept, and writeProps silently writes nothing for it.
        screenSizeIndex = val;
    }


    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        // The default index and invalid indices are skipped here, so case 3 and the default branch
        // below are never reached.
        if (!isValidIndex(getScreenSizeIndex()) || getScreenSizeIndex() == 3)
        {
            return;
        }
        // Every case writes the same one-attribute element and differs only in the size string.
        // For example, index 7 writes w:val "1280x1024" and index 0 writes "544x376".
        switch (getScreenSizeIndex())
        {
            case 0:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "544x376");
            xmlwriter.endElement();
            break;

            case 1:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "640x480");
            xmlwriter.endElement();
            break;

            case 2:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "720x512");
            xmlwriter.endElement();
            break;

            case 3:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "800x600");
            xmlwriter.endElement();
            break;

            case 4:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1024x768");
            xmlwriter.endElement();
            break;

            case 5:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1152x882");
            xmlwriter.endElement();
            break;

            case 6:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1152x900");
            xmlwriter.endElement();
            break;

            case 7:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1280x1024");
            xmlwriter.endElement();
            break;

            case 8:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1600x1200");
            xmlwriter.endElement();
            break;

            case 9:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1800x1440");
            xmlwriter.endElement();
            break;

            case 10:
            xmlwriter.startElement("w:targetScreenSz");
            xmlwriter.attribute("w:val", "1920x1200");
            xmlwriter.endElement();
            break;
            
            default:
        }
    }
}
