/*
 * Covers the fourteen standard fonts, known by a short or a full name held in two parallel arrays
 * of the same order, so an index found in either array picks the matching entry in the other.
 * Except for the short names Symb and ZaDb, it supplies a shared Differences string, which
 * FontInfo parses into the synthesized font's encoding and adds to the metrics cache key.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

class StandardFont extends FontInfo {

    private static String[] fullNames =
        {"Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
         "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
         "Times", "Times-Bold", "Times-Italic", "Times-BoldItalic",
         "Symbol", "ZapfDingbats"};
    public static String[] shortNames = {"Cour", "CoBl", "CoOb", "CoBO", "Helv",
            "HeBl", "HeOb", "HeBO", "Times", "TiBl", "TiIt", "TiBI", "Symb", "ZaDb"};
    private static String encodingDiffs = "24/breve/caron/circumflex/dotaccent/hungarumlaut/ogonek/ring/tilde 39/quotesingle" +
            " 96/grave 128/bullet/dagger/daggerdbl/ellipsis/emdash/endash/florin/fraction/guilsinglleft/guilsinglright/minus" +
            "/perthousand/quotedblbase/quotedblleft/quotedblright/quoteleft/quoteright/quotesinglbase/trademark/fi/fl/Lslash" +
            "/OE/Scaron/Ydieresis/Zcaron/dotlessi/lslash/oe/scaron/zcaron 160/Euro 164/currency 166/brokenbar 168/dieresis" +
            "/copyright/ordfeminine 172/logicalnot/.notdef/registered/macron/degree/plusminus/twosuperior/threesuperior/acute" +
            "/mu 183/periodcentered/cedilla/onesuperior/ordmasculine 188/onequarter/onehalf/threequarters 192/Agrave/Aacute" +
            "/Acircumflex/Atilde/Adieresis/Aring/AE/Ccedilla/Egrave/Eacute/Ecircumflex/Edieresis/Igrave/Iacute/Icircumflex" +
            "/Idieresis/Eth/Ntilde/Ograve/Oacute/Ocircumflex/Otilde/Odieresis/multiply/Oslash/Ugrave/Uacute/Ucircumflex/Udieresis" +
            "/Yacute/Thorn/germandbls/agrave/aacute/acircumflex/atilde/adieresis/aring/ae/ccedilla/egrave/eacute/ecircumflex" +
            "/edieresis/igrave/iacute/icircumflex/idieresis/eth/ntilde/ograve/oacute/ocircumflex/otilde/odieresis/divide/oslash/" +
            "ugrave/uacute/ucircumflex/udieresis/yacute/thorn/ydieresis";

    StandardFont(GfxFont font, float size, int flags, PdfPageRenderer renderer)  {
        super(font, size, flags, renderer);
    }

    StandardFont(String name, float size, int flags, PdfPageRenderer renderer) {
        super(name, size, flags, renderer);
    }

    /**
     * Short names are searched first, then full names; anything else gives -1, and "Times",
     * present in both arrays, is index 8 either way.
     */
    static int indexOfStandard(String name) {
        int ret = -1;
        int i = 0;
        for (String fontName: shortNames) {
            if (fontName.equals(name)) {
                ret = i;
                break;
            }
            i++;
        }
        if (ret < 0) {
            i = 0;
            for (String fontName: fullNames) {
                if (fontName.equals(name)) {
                    ret = i;
                    break;
                }
                i++;
            }
        }
        return ret;
    }

    @Override
    String getBaseFontName() {
        // Maps a short name to its full name; any name not among the short ones, a full name
        // included, falls back to Helvetica.
        int i = 0;
        for (String name: shortNames) {
            if (name.equals(fontName)) {
                return fullNames[i];
            }
            i++;
        }
        return fullNames[4/*Helvetica*/];
    }

    @Override
    String getEncodingDiffs() {
        // Symb and ZaDb get no differences, so their synthesized dictionaries carry no /Encoding
        // entry.
        if (fontName.equals("Symb") || fontName.equals("ZaDb")) {
            return null;
        }
        return encodingDiffs;
    }
}
