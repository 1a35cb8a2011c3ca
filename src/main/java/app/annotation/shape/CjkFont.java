/*
 * Builds the PDF font dictionaries for a composite CJK font based on DroidSansFallback. createDict
 * makes the Type0 dictionary, and buildDescendantFonts wraps the CIDFontType0 dictionary from
 * buildCidFont, which holds the font descriptor and a /W width array parsed from a text table. The
 * inherited alias picks the language: exactly "UniJIS-UCS2-H" gives the Japan1 ordering and the
 * Japanese table, and any other alias gives Korea1 and the Korean table. The int argument is
 * passed down unchanged; only 1 builds fresh sub-objects, and any other value reuses what entries
 * holds at indexes 1, 2 and 3.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.ContentToken;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import app.pdf.draw.FontMetrics;

class CjkFont extends FontBase {

    /**
     * Width table in /W layout, a start number followed by a bracketed run of widths, repeated;
     * for example "97[375]" becomes the two items 97 and [375].
     */
    private static String japaneseWidths = "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304] 62[304 531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] 97[375] 101[269] 107[550] 117[269] 126[425] 129[410] 134[207] 139[851 332] 142[742] 144[351 832] 148[578] 150[601 320] 154[832] 157[332 332] 160[332 738 738 738] 179[683] 192[578 531 531] 200[535 535 535] 204[257 257] 208[578] 210[578 578] 216[589 589] 219[589] 221[585] 645[578] 647[578] 694[550 550 550] 707[429] 720[484] 778[656]";
    private static String koreanWidths = "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304 375 304 531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] 107[578] 130[550 550 550] 138[429] 155[484] 199[578] 206[207] 208[269 425] 214[550] 244[656] 666[851 683 332] 673[742] 675[351 578] 748[738] 751[738 738] 757[832] 759[578] 766[578] 768[601 585] 842[332 332 332]";

    CjkFont(String name, float size, int color, String encoding, PdfPageRenderer p) {
        super(name, size, color, encoding, p);
    }

    CjkFont(FontMetrics metrics, PdfPageRenderer p) {
        super(metrics, p);
    }

    /**
     * Style 1 builds the CID font now; any other value puts the object from entries index 1 into
     * the single-element array instead.
     */
    private PDFArray buildDescendantFonts(int style) {
        PDFArray a = new PDFArray(null);
        a.add(style == 1 ? buildCidFont(1) : entries.get(1));
        return a;
    }

    /**
     * One ContentToken is reused for every entry, so its type code is set again each time the kind
     * of value assigned to t changes.
     */
    private PDFDict buildCidFont(int a) {
        PDFDict fontDict = new PDFDict(null);
        ContentToken t = new ContentToken();
        t.type = 5;

        // Font
        t.value = "/Font";
        fontDict.putIfNotNull("/Type",t);

        // CIDFontType0
        t.value = "/CIDFontType0";
        fontDict.putIfNotNull("/Subtype", t);

        // DroidSansFallback
        t.value = "/DroidSansFallback";
        fontDict.putIfNotNull("/BaseFont", t);

        // 1000
        t.type = 1;
        t.intValue = 1000;
        fontDict.putIfNotNull("/DW",t);

        // CIDSystemInfo
        PDFDict d = new PDFDict(null);

        // 4
        t.intValue = 4;
        d.putIfNotNull("/Supplement", t);

        // (Japan1),(Korea1)
        t.type = 6;
        // Any alias other than "UniJIS-UCS2-H" falls to Korea1, the same test buildWidthArray uses
        // to pick its table.
        if (alias.equals("UniJIS-UCS2-H"))
            t.value = new PDFString("Japan1");
        else
            t.value = new PDFString("Korea1");
        d.putIfNotNull("/Ordering",t);

        // (Adobe)
        t.value = new PDFString("Adobe");
        d.putIfNotNull("/Registry",t);

        // CIDSystemInfo
        t.type = 8;
        t.value = d;
        fontDict.putIfNotNull("/CIDSystemInfo",t);

        // With a == 1 the descriptor and width array are built fresh; otherwise entries 2 and 3
        // are reused as they stand.
        putEntry(fontDict,"/FontDescriptor", a == 1 ? buildFontDescriptor() : entries.get(2));
        putEntry(fontDict,"/W", a == 1 ? buildWidthArray() : entries.get(3));

        return fontDict;
    }

    private PDFDict buildFontDescriptor() {
        PDFDict fdDict = new PDFDict(null);
        ContentToken t = new ContentToken();
        t.type = 5;

        // FontDescriptor
        t.value = "/FontDescriptor";
        fdDict.putIfNotNull("/Type",t);

        // The name from getFontName gets a slash so it is written as a PDF name.
        t.value = "/" + getFontName();
        fdDict.putIfNotNull("/FontName", t);

        // Normal
        t.value = "/Normal";
        fdDict.putIfNotNull("/FontStretch", t);

        // (Droid Sans Fallback)
        t.type = 6;
        t.value = "(Droid Sans Fallback)";
        fdDict.putIfNotNull("/FontFamily",t);


        // 60
        t.type = 1;
        t.intValue = 60;
        fdDict.putIfNotNull("/StemV",t);

        // 400
        t.intValue = 400;
        fdDict.putIfNotNull("/FontWeight",t);

        // 32
        t.intValue = 32;
        fdDict.putIfNotNull("/Flags", t);

        // -265
        t.intValue = -265;
        fdDict.putIfNotNull("/Descent", t);

        // 1042
        t.intValue = 1042;
        fdDict.putIfNotNull("/Ascent",t);

        // 535
        t.intValue = 535;
        fdDict.putIfNotNull("/XHeight",t);

        // 714
        t.intValue = 714;
        fdDict.putIfNotNull("/CapHeight",t);

        // 0
        t.intValue = 0;
        fdDict.putIfNotNull("/ItalicAngle",t);

        // [ -207 -265 1218 1042 ]
        PDFArray ba = new PDFArray(null);
        ba.add(-207);
        ba.add(-265);
        ba.add(1218);
        ba.add(1042);
        t.type = 7;
        t.value = ba;
        fdDict.putIfNotNull("/FontBBox",t);

        return fdDict;
    }

    /**
     * Numbers go to da, which is the outer array wa except between '[' and ']', where it is a new
     * inner array appended to wa at the ']' before da returns to wa. Trace for "1[261 269]": 1
     * ends at the '[' and is added to wa, '[' opens a fresh array, 261 and 269 go into it, and ']'
     * adds it to wa, giving [1 [261 269]].
     */
    private PDFArray buildWidthArray(){
        PDFArray wa = new PDFArray(null);
        PDFArray da = wa;

        String widths = (alias.equals("UniJIS-UCS2-H") ? japaneseWidths : koreanWidths);
        int i = 0;
        while (i < widths.length()) {
            char c = widths.charAt(i);
            if (c == '[') {
                da = new PDFArray(null);
                i++;
                continue;
            }
            if (c == ']') {
                wa.add(da);
                da = wa;
                i++;
                continue;
            }
            if  (c == ' ') {
                i++;
                continue;
            }
            // A number ends at the nearest space, '[' or ']'; a delimiter that no longer occurs
            // counts as the string length, so Math.min still picks the real one.
            int space = widths.indexOf(' ', i);
            if (space == -1)
                space = widths.length();
            int open = widths.indexOf('[', i);
            if (open == -1)
                open = widths.length();
            int close = widths.indexOf(']',i);
            if (close == -1)
                close = widths.length();
            int end = Math.min(space,Math.min(open,close));
            da.add(Integer.parseInt(widths.substring(i, end)));
            i = end;
        }
        return wa;
    }

    /**
     * The result is the em size from getEmSize for any n.
     */
    @Override
    int toPixels(int n) { return getEmSize(); }

    @Override
    protected PDFDict createDict(int a) {
        PDFDict result = new PDFDict(null);
        ContentToken t = new ContentToken();
        t.type = 5;

        // Font
        t.value = "/Font";
        result.putIfNotNull("/Type",t);

        // Type0
        t.value = "/Type0";
        result.putIfNotNull("/Subtype", t);

        // DroidSansFallback
        t.value = "/DroidSansFallback";
        result.putIfNotNull("/BaseFont", t);

        t.value = "/" + alias;
        result.putIfNotNull("/Encoding", t);

        putEntry(result,"/DescendantFonts", buildDescendantFonts(a));

        return result;
    }

    /**
     * Joining font name and alias lets FontCache.findFont match a composite font by this key and
     * check it for the requested alias.
     */
    @Override
    String getFontKey() { return fontName + "-" + alias; }

}
