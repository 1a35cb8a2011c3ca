/*
 * Builds font dictionaries for the fourteen standard Type 1 fonts, each named by its full name or
 * its short key. indexOfFont matches a name against both tables at the same index, and getFontName
 * and getFontKey return the full name and the short key for that index. getEncoding decides what
 * Type1Font.createDict writes under /Encoding: nothing for Symbol and ZapfDingbats, a Differences
 * dictionary for style 1, and otherwise an inherited entry.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.ContentToken;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import app.pdf.draw.FontMetrics;

class StandardType1Font extends Type1Font {

    private static String[] fontNames = {"Courier","Courier-Bold","Courier-Oblique","Courier-BoldOblique",
                                  "Helvetica","Helvetica-Bold","Helvetica-Oblique","Helvetica-BoldOblique",
                                  "Times","Times-Bold","Times-Italic","Times-BoldItalic","Symbol",
                                  "ZapfDingbats"};

    /**
     * Full names and abbreviations are parallel tables, so the same index names the same font in
     * both.
     */
    public static String[] abbreviations = {"Cour","CoBl","CoOb","CoBO","Helv","HeBl","HeOb",
                                     "HeBO","Times","TiBl","TiIt","TiBI","Symb","ZaDb"};

    /**
     * A Differences list: each number sets the code of the name after it, and further names take
     * the codes that follow, so /breve is 24 and /caron is 25.
     */
    private static String[] encodingEntries = {"24","/breve","/caron","/circumflex","/dotaccent","/hungarumlaut",
                                        "/ogonek","/ring","/tilde","39","/quotesingle","96","/grave","128","/bullet","/dagger",
                                        "/daggerdbl","/ellipsis","/emdash","/endash","/florin","/fraction","/guilsinglleft",
                                        "/guilsinglright","/minus","/perthousand","/quotedblbase","/quotedblleft","/quotedblright",
                                        "/quoteleft","/quoteright","/quotesinglbase","/trademark","/fi","/fl","/Lslash","/OE","/Scaron",
                                        "/Ydieresis","/Zcaron","/dotlessi","/lslash","/oe","/scaron","/zcaron","160","/Euro",
                                        "164","/currency","166","/brokenbar","168","/dieresis","/copyright","/ordfeminine","172",
                                        "/logicalnot","/.notdef","/registered","/macron","/degree","/plusminus","/twosuperior",
                                        "/threesuperior","/acute","/mu","183","/periodcentered","/cedilla","/onesuperior","/ordmasculine",
                                        "188","/onequarter","/onehalf","/threequarters","192","/Agrave","/Aacute","/Acircumflex","/Atilde",
                                        "/Adieresis","/Aring","/AE","/Ccedilla","/Egrave","/Eacute","/Ecircumflex","/Edieresis",
                                        "/Igrave","/Iacute","/Icircumflex","/Idieresis","/Eth","/Ntilde","/Ograve","/Oacute","/Ocircumflex",
                                        "/Otilde","/Odieresis","/multiply","/Oslash","/Ugrave","/Uacute","/Ucircumflex","/Udieresis",
                                        "/Yacute","/Thorn","/germandbls","/agrave","/aacute","/acircumflex","/atilde","/adieresis",
                                        "/aring","/ae","/ccedilla","/egrave","/eacute","/ecircumflex","/edieresis","/igrave",
                                        "/iacute","/icircumflex","/idieresis","/eth","/ntilde","/ograve","/oacute","/ocircumflex",
                                        "/otilde","/odieresis","/divide","/oslash","/ugrave","/uacute","/ucircumflex","/udieresis",
                                        "/yacute","/thorn","/ydieresis"};

    /**
     * The encoding argument is not passed on; super receives null.
     */
    StandardType1Font(String name, float size, int color, String encoding, PdfPageRenderer p) {
        super(name, size, color, null, p);
    }

    StandardType1Font(FontMetrics metrics, PdfPageRenderer p) {
        super(metrics, p);
    }

    /**
     * True for a full name or an abbreviation found in the tables.
     */
    static boolean isStandard(String name) {
        return indexOfFont(name) != -1;
    }

    private static int indexOfFont(String name) {
        // The bound 14 is the length of both name tables, and a name found in neither gives -1.
        for (int i = 0; i < 14; i++) {
            if (name.equals(fontNames[i]) || name.equals(abbreviations[i])) return i;
        }
        return -1;
    }

    /**
     * Expects fontName to be a standard name or abbreviation; for any other name indexOfFont gives
     * -1 and the array lookup throws ArrayIndexOutOfBoundsException.
     */
    @Override
    String getFontName() { return fontNames[indexOfFont(fontName)]; }

    @Override
    protected Object getEncoding(int style) {
        if (fontName.equals("Symbol") || fontName.equals("ZapfDingbats"))
            return null;
        if (style == 1)
            return buildEncodingDict();
        // Any other style takes the second element of entries.
        return entries.get(1);
    }

    @Override
    String getFontKey() { return abbreviations[indexOfFont(fontName)]; }

    /**
     * Gives null for Symbol and ZapfDingbats, where buildEncodingArray returns no array; otherwise
     * it writes /Type /Encoding and the /Differences array through one reused token.
     */
    protected PDFDict buildEncodingDict() {
        PDFDict encoding = null;
        PDFArray encodingArray = buildEncodingArray();
        if (encodingArray != null) {
            encoding = new PDFDict(null);
            ContentToken t = new ContentToken();

            t.value = "/Encoding";
            encoding.putIfNotNull("/Type",t);
            t.type = 7;
            t.value = encodingArray;
            encoding.putIfNotNull("/Differences",t);
            t.type = 8;
        }
        return encoding;
    }

    PDFArray buildEncodingArray() {
        PDFArray entries = null;
        // Symbol and ZapfDingbats get null, so no Differences apply to them.
        if (!fontName.equals("Symbol") && !fontName.equals("ZapfDingbats")) {
            entries = new PDFArray(null);
            for (int i = 0; i < encodingEntries.length; i++) {
                // Entries that start with a digit become Integer codes, and the rest stay as name
                // strings.
                if (Character.isDigit(encodingEntries[i].charAt(0)))
                    entries.add(new Integer(encodingEntries[i]));
                else
                    entries.add(encodingEntries[i]);
            }

        }
        return entries;
    }

}
