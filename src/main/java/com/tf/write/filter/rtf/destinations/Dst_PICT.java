/*
 * Collects one picture's bytes from hex text or \bin data together with its size words. On close
 * it adds the picture to the owning paragraph as a w:pict holding base64 w:binData and a VML shape
 * that refers to it. Only the PNG and JPEG words set a type; a picture in any other format still
 * gathers data, but nothing is added. Every word is reported handled, so an ignorable word inside
 * the picture group never makes the reader skip it.
 */
package com.tf.write.filter.rtf.destinations;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * A picture (\pict): a PNG or JPEG given in hex (or \bin) with its size, which goes into its
 * paragraph as an inline VML picture with its data. Other formats (metafiles, device bitmaps)
 * are skipped.
 */
public class Dst_PICT extends Destination
{
    private final PAR par;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private String type = null;
    private int picw, pich, goalw, goalh;
    private int scalex = 100, scaley = 100;
    /**
     * The high half of a byte waiting for its low hex digit, or -1; it survives between handleText
     * calls, so a pair split across text chunks still joins.
     */
    private int nibble = -1;

    public Dst_PICT(RTFReader reader, PAR par)
    {
        super(reader);
        this.par = par;
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        switch (controlWord.getKey())
        {
        case 844: // pngblip
            type = "png";
            return true;
        case 586: // jpegblip
            type = "jpg";
            return true;
        default:
            // words of other formats and the picture's properties group
            return true;
        }
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        switch (controlWord.getKey())
        {
        case 839: picw = parameter; break;
        case 832: pich = parameter; break;
        case 840: goalw = parameter; break;
        case 833: goalh = parameter; break;
        case 836: scalex = parameter; break;
        case 837: scaley = parameter; break;
        default: break;
        }
        // Every parameter word returns true, unknown ones included.
        return true;
    }

    @Override
    public void handleText(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            // Whitespace and other non-hex characters are skipped, e.g. "89 504e" yields bytes
            // 0x89, 0x50, 0x4E.
            int d = Character.digit(text.charAt(i), 16);
            if (d < 0)
            {
                continue;
            }
            if (nibble < 0)
            {
                nibble = d;
            }
            else
            {
                // A trailing odd digit never becomes a byte.
                data.write(nibble << 4 | d);
                nibble = -1;
            }
        }
    }

    @Override
    public void handleBytes(byte[] bytes)
    {
        data.write(bytes, 0, bytes.length);
    }

    @Override
    public void close()
    {
        // Nothing is added for an unsupported format or for empty data.
        if (type == null || data.size() == 0)
        {
            return;
        }
        // the size in points: the goal size (twips) scaled, else the picture's pixels at 96 dpi
        float width = (goalw > 0 ? goalw / 20f : picw * 0.75f) * scalex / 100f;
        float height = (goalh > 0 ? goalh / 20f : pich * 0.75f) * scaley / 100f;
        int number = Integer.parseInt(getReader().generateAnnotationId());
        String name = "wordml://rtf" + number + "." + type;
        String base64 = Base64.getEncoder().encodeToString(data.toByteArray());
        // The writer runs later, but name, size and base64 text are captured now, so its XML does
        // not depend on later reader state.
        par.addPicture((w, x) -> {
            x.startElement("w:pict");
            x.startElement("w:binData");
            x.attribute("w:name", name);
            x.text(base64);
            x.endElement();
            x.startElement("v:shape");
            x.attribute("id", "_x0000_i" + (1025 + number));
            x.attribute("type", "#_x0000_t75");
            x.attribute("style", "width:" + width + "pt;height:" + height + "pt");
            x.startElement("v:imagedata");
            x.attribute("src", name);
            x.endElement();
            x.endElement();
            x.endElement();
        });
    }
}
