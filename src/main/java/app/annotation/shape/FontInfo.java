/*
 * Describes a font at a given size for laying out form text, measuring, encoding and scaling
 * characters through FontMetrics. Metrics are created once and kept in the renderer's cache, keyed
 * by a hash of font, pixel size, flags and encoding differences. Document fonts are prepared in
 * place; fonts known only by name are built from a synthesized Type1 dictionary. The factories
 * pick StandardFont for standard names.
 */
package app.annotation.shape;

import app.pdf.draw.FontData;
import app.pdf.draw.FontMetrics;
import app.pdf.draw.IntRect;

import com.tf.thinkdroid.pdf.pdf.ContentToken;
import com.tf.thinkdroid.pdf.pdf.FontEncodings;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;
import com.tf.thinkdroid.pdf.pdf.ToUnicodeMap;

public class FontInfo {
    protected String family;
    protected String fontName;
    protected float averageWidth;
    public float size;
    public int flags;
    public FontMetrics metrics;
    protected PdfPageRenderer metricsCache;

    FontInfo(GfxFont font, float size, int flags, PdfPageRenderer renderer) {
        this.family = font.getDisplayName();
        this.fontName = font.resourceName;
        // A missing width of 500 gives 0.5; 0 leaves computeWidth to work it out later.
        this.averageWidth = font.getMissingWidth() / 1000.0F;
        this.size = size;
        this.flags = flags;
        this.metricsCache = renderer;
        initMetrics(font);
    }

    FontInfo(String fontName, float size, int flags, PdfPageRenderer renderer) {
        this.fontName = fontName;
        this.size = size;
        this.flags = flags;
        this.metricsCache = renderer;
        initStandard();
    }
    /**
     * Because StandardFont supplies encoding differences, the same font with and without them gets
     * different keys.
     */
    private int hashKey(GfxFont font, int size, int flags) {
        int hashcode = 17;

        hashcode = hashcode * 31 + font.resourceName.hashCode();
        hashcode = hashcode * 31 + font.getBaseFont().hashCode();
        hashcode = hashcode * 31 + font.getFontType();
        hashcode = hashcode * 31 + font.getWritingMode();
        hashcode = hashcode * 31 + font.getFlags();
        hashcode = hashcode * 31 + size;
        hashcode = hashcode * 31 + flags;
        String encodingDiffs = getEncodingDiffs();
        if (encodingDiffs != null) {
            hashcode = hashcode * 31 + encodingDiffs.hashCode();
        }
        return hashcode;
    }

    /**
     * Returns null unless the reference resolves to a dictionary.
     */
    static GfxFont loadFont(PdfXrefTable xref, PDFRef ref, String name) {
        Object obj = xref.getObject(ref);
        GfxFont font = null;
        if (obj instanceof PDFDict) {
            GfxFont gfxFont = GfxFont.createFont(xref, "/" + name, ref, (PDFDict)obj);
            prepareFont(gfxFont);
            font = gfxFont;
        }
        return font;
    }

    static FontInfo createFromFont(GfxFont font, float size, int flags, PdfPageRenderer renderer) {
        return (StandardFont.indexOfStandard(font.resourceName) != -1
                ? new StandardFont(font, size, flags, renderer)
                : new FontInfo(font, size, flags, renderer));
    }

    /**
     * Full names map to the short form at the same index: "Helvetica" is index 4 and becomes
     * "Helv".
     */
    static FontInfo createFromName(String name, float size, int flags, PdfPageRenderer renderer) {
        int pos = StandardFont.indexOfStandard(name);
        return (pos != -1
                ? new StandardFont(StandardFont.shortNames[pos], size, flags, renderer)
                : new FontInfo(name, size, flags, renderer));
    }

    private void initMetrics(GfxFont font) {
        // Example: size 12 gives 12 × 4.1666665 + 0.5, about 50.5, truncated to 50 pixels.
        int pixelSize = (int) (size * 4.1666665F + 0.5F);
        int id = hashKey(font, pixelSize, flags);
        metrics = metricsCache.getPageView(id);
        // Metrics are created and registered only on a cache miss, so fonts with the same key
        // share one FontMetrics.
        if (metrics == null) {
            metrics = new FontMetrics(pixelSize, flags, true, false, 0, 0.0F, 100, 0, 0, 100, 0, font, id);
            metricsCache.registerPageView(id, metrics);
        }
    }

    private static void prepareFont(GfxFont font) {
        boolean ok = true;
        // Mode 4 remains if the mapping below fails; success sets 2, and a type 5 font sets 3
        // last, overriding both.
        font.setWritingMode(4);

        if (font.metrics != null) {
            int i;
            font.glyphIndices = new int[256];
            String[] map = FontEncodings.standardEncoding;
            if (font.getDisplayName().equals("Symbol"))
                map = FontEncodings.symbolEncoding;
            else if (font.getDisplayName().equals("ZapfDingbats"))
                map = FontEncodings.zapfDingbatsEncoding;

            // Reached only when the font has metrics, which the casts require to be an 8-bit font.
            String[] encoding = ((Gfx8BitFont) font).getEncoding();
            boolean nopatch = ((Gfx8BitFont) font).isStrictEncoding();

            // map every named code to its position in the standard encoding
            for (i = 0; i < 256; i++) {
                String name = encoding[i];
                if (name == null) {
                    continue;
                }

                boolean found = false;
                // Linear search for the glyph name in the chosen encoding; codes with no name keep
                // index 0, and with a strict encoding one unmatched name stops the loop.
                for(int j = 0; j < 256; ++j) {
                    if (map[j] != null && name.equals(map[j])) {
                        font.glyphIndices[i] = j;
                        found = true;
                        break;
                    }
                }

                if (!found && nopatch) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                font.setWritingMode(2);
            } else {
                // Indices and metrics are dropped together, so later code sees no metrics for this
                // font.
                font.glyphIndices = null;
                font.metrics = null;
            }
        }

        if (font.getFontType() == 5) {
            font.setWritingMode(3);
            float[] fontMatrix = font.getFontMatrix();
            float[] fontBBox = font.getFontBBox();
            // A bounding box from -200 to 800 gives 1000; if not positive, 1 / matrix[3] is used,
            // so 0.001 gives 1000, else 1.
            font.fontSize = fontBBox[3] - fontBBox[1];
            if (font.fontSize <= 0.0F) {
                if (fontMatrix[3] > 0.0F) {
                    font.fontSize = 1.0F / fontMatrix[3];
                } else {
                    font.fontSize = 1.0F;
                }
            }
        }

    }

    private void initStandard() {
        // fontName must already be set, since getName and getBaseFontName read it.
        GfxFont font = GfxFont.createFont(null, "/" + getName(), null, buildFontDict());
        prepareFont(font);
        initMetrics(font);
    }

    private PDFDict buildFontDict() {
        PDFDict ret = new PDFDict(null);
        ContentToken tmp = new ContentToken();
        tmp.type = 5;
        tmp.value = "/Font";
        ret.putIfNotNull("/Type", tmp);
        tmp.value = "/Type1";
        ret.putIfNotNull("/Subtype", tmp);
        tmp.value = "/" + getBaseFontName();
        ret.putIfNotNull("/BaseFont", tmp);
        tmp.value = "/" + getName();
        ret.putIfNotNull("/Name", tmp);
        String differences = getEncodingDiffs();
        if (differences != null) {
            PDFDict encoding = new PDFDict(null);
            tmp.value = "/Encoding";
            encoding.putIfNotNull("/Type", tmp);
            tmp.type = 7;
            tmp.value = buildDifferences(differences);
            encoding.putIfNotNull("/Differences", tmp);
            tmp.type = 8;
            tmp.value = encoding;
            ret.putIfNotNull("/Encoding", tmp);
        }
        return ret;
    }

    float computeWidth(float[] glyphWidths) {
        int count;

        // Worked out once and cached: missing width first, then the mean of the widest glyph and
        // the average, last three fifths of the pixel size. Example: widths 0.4, 0.6 and 0.8 give
        // (0.8 + 0.6) / 2 = 0.7.
        if (averageWidth == 0.0F) {
            averageWidth = metrics.font.getMissingWidth() / 1000;
            if (averageWidth == 0.0F) {
                count = glyphWidths.length;
                float totalWidth = 0.0F;
                float maxWidth = 0.0F;

                for (int i=0; i<count; i++) {
                    totalWidth += glyphWidths[i];
                    if (maxWidth < glyphWidths[i]) {
                        maxWidth = glyphWidths[i];
                    }
                }
                averageWidth = (maxWidth + totalWidth / count) / 2.0F;
                if (averageWidth == 0.0F) {
                    averageWidth = metrics.size * 3 / 5;
                }
            }
        }
        return averageWidth;
    }

    int scaleSize(int size) {
        // Example: 48 gives about 2.5, truncated to 2; zero uses 1.2 times the pixel size, so 50
        // gives 60.
        return size != 0
                ? (int) ((size * 4.1666665F + 50.0F) / 100.0F)
                : getPixelSize() * 12 / 10;
    }

    // parses "code/name/name code/name..." into a /Differences array
    PDFArray buildDifferences(String list) {
        PDFArray ret = new PDFArray(null);
        int begin = list.indexOf('/');
        int separator = list.indexOf('/', begin+1);
        int end = -1;

        // Example: "24/breve/caron 39/quotesingle" gives [24, "/breve", "/caron", 39,
        // "/quotesingle"]; each number runs from after the previous space to its first slash, and
        // each name keeps its slash and ends at the next slash or space.
        while (begin < list.length()) {
            // begin < end means begin is inside the current group's names; otherwise end steps
            // past the space and the number before begin is read.
            if (begin < end) {
                if (separator < end) {
                    ret.add(list.substring(begin, separator));
                } else {
                    ret.add(list.substring(begin, end));
                }
                int next = list.indexOf('/', separator + 1);
                if (next == -1) {
                    begin = separator;
                    separator = list.length();
                } else {
                    begin = separator;
                    separator = next;
                }
            } else {
                end++;
                ret.add(Integer.valueOf(Integer.parseInt(list.substring(end, begin))));
                end = list.indexOf(' ', begin);
                if (end == -1) {
                    // After the last space no numbers remain, so end is pushed past any index and
                    // the remaining names run to the end.
                    end = Integer.MAX_VALUE;
                }
            }
        }
        return ret;
    }

    String getName() {
        return fontName;
    }

    IntRect charBounds(char ch) {
        IntRect ret = new IntRect();
        FontData cachedMetrics = metrics.font.metrics;
        // Metric values are scaled by pixel size over 250, so 500 at 50 pixels gives 100.
        ret.width = cachedMetrics.charMetrics.Ws[ch] * metrics.size / 250;
        ret.height = cachedMetrics.charMetrics.Hs[ch] * metrics.size / 250;
        return ret;
    }

    char[] encode(String string, boolean force) {
        char[] chars = string.toCharArray();
        int count = string.length();
        ToUnicodeMap unicodeMap = metrics.font.getToUnicode();

        for (int i=0; i<count; i++) {
            // Only chars above 255 are remapped through the font's ToUnicode codes; one with no
            // code becomes 164 unless force is set, which keeps the 0.
            if (chars[i] > 255) {
                int tmp = unicodeMap.getCode(chars[i]);
                if (tmp == 0 && !force) {
                    chars[i] = 164;
                } else {
                    chars[i] = (char)tmp;
                }
            }
        }
        return chars;
    }

    float[] measureChars(char[] chars, int start, int count) {
        float[] widths = new float[count];
        metrics.font.getCharMetrics(chars, start, count, metrics.size, widths);
        return widths;
    }

    char mapChar(char ch) {
        return (char)metrics.font.getToUnicode().getCode(ch);
    }

    String getBaseFontName() {
        return fontName;
    }

    FontMetrics getMetrics() {
        return metrics;
    }

    int getPixelSize() {
        return metrics.size;
    }

    int getAscent() {
        int ret = metrics.font.getAscent();
        if (ret == 0) {
            ret = (int)metrics.font.getFontBBox()[3];
            if (ret == 0) {
                ret = 1000;
            }
        }
        // Falls back to the bounding box top, then 1000, and scales by pixel size with rounding:
        // 800 at 50 pixels gives (40000 + 500) / 1000 = 40.
        return (ret * metrics.size + 500) / 1000;
    }

    String getEncodingDiffs() {
        return null;
    }
}
