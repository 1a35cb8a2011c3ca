package app.annotation.shape;

import android.util.Xml;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFStream;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads the XFA packets of a form (one stream, or an array of name and stream pairs) and lists the
 * data elements, so the form can check that its fields match them.
 */
class XdpDataParser {
    private final AcroForm form;
    private final byte[] xml;

    XdpDataParser(AcroForm form, Object xfa) {
        this.form = form;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (xfa instanceof PDFArray) {
            PDFArray packets = (PDFArray) xfa;
            for (int i = 1; i < packets.size(); i += 2) {
                if (packets.get(i) instanceof PDFStream) {
                    readStream((PDFStream) packets.get(i), out);
                }
            }
        } else if (xfa instanceof PDFStream) {
            readStream((PDFStream) xfa, out);
        }
        xml = out.toByteArray();
    }

    private static void readStream(PDFStream stream, ByteArrayOutputStream out) {
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = stream.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the dotted path of every leaf element under the data packet to tags, and its own name
     * to mains. A document that does not parse adds what was read before the fault.
     */
    void collectSingleTags(Set<String> tags, Set<String> mains) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(xml), null);
            List<String> path = new ArrayList<>();
            int dataDepth = -1;
            boolean leaf = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (dataDepth >= 0) {
                        path.add(parser.getName());
                    } else if (parser.getName().equals("data")) {
                        dataDepth = parser.getDepth();
                    }
                    leaf = true;
                } else if (event == XmlPullParser.END_TAG) {
                    if (dataDepth >= 0 && parser.getDepth() == dataDepth) {
                        dataDepth = -1;
                    } else if (dataDepth >= 0) {
                        if (leaf) {
                            tags.add(String.join(".", path));
                            mains.add(parser.getName());
                        }
                        path.remove(path.size() - 1);
                    }
                    leaf = false;
                }
            }
        } catch (Exception e) {
        }
    }
}
