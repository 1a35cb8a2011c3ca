/*
 * Builds, once at class load, one shared ControlWord per table name and keeps them in a map by
 * name. The table is read three strings at a time (name, decimal key, type mark), so a word's key
 * and type come from the table alone. Callers look a word up with get, getting null for a name the
 * table lacks, then branch on getKey and getType. Instances never change after construction, so
 * the same object is handed out for every lookup of a name.
 */
package com.tf.write.filter.rtf;

import java.util.HashMap;
import java.util.Map;

/**
 * An RTF control word. Each word has a fixed key, its place in the alphabetical list of the
 * specification's words (keys from 10000 are words added after that list), by which the
 * destinations dispatch, and a type: 0 for a destination word, which opens a part of the file
 * whose content belongs to it, 2 for a toggle (a word without a parameter stands for the
 * parameter 1, as \b for \b1), 1 for any other word.
 */
public final class ControlWord
{
    /**
     * Destination is the fallback of the static block: any mark that is neither empty nor "t"
     * gives it, as "*" does for colortbl.
     */
    public static final int TYPE_DESTINATION = 0;
    /**
     * An empty mark gives this type, as for cell and par.
     */
    public static final int TYPE_OTHER = 1;
    /**
     * Given by the "t" mark, as for b, i and ul; no parameter is stored here, so reading a missing
     * one as 1 is left to the caller.
     */
    public static final int TYPE_TOGGLE = 2;

    /** name, key and "*" for a destination, "t" for a toggle */
    private static final String[] TABLE = {
        "ab", "10", "t", "af", "26", "", "afs", "28", "", "ai", "58", "t", "alang", "59", "",
        "animtext", "64", "", "annotation", "65", "*", "ansi", "67", "", "ansicpg", "68", "",
        "atnauthor", "77", "*", "atnid", "80", "*", "atrfend", "84", "*", "atrfstart", "85", "*",
        "author", "86", "*", "b", "93", "t", "background", "94", "*", "bin", "109", "",
        "binfsxn", "110", "", "binsxn", "111", "", "blue", "115", "", "brdrcf", "129", "",
        "brdrdash", "130", "", "brdrdashd", "131", "", "brdrdashdd", "132", "", "brdrdashdotstr", "133", "",
        "brdrdashsm", "134", "", "brdrdb", "135", "", "brdrdot", "136", "", "brdremboss", "137", "",
        "brdrengrave", "138", "", "brdrhair", "140", "", "brdrinset", "141", "", "brdroutset", "144", "",
        "brdrs", "146", "", "brdrsh", "147", "", "brdrth", "150", "", "brdrthtnlg", "151", "", "brdrthtnmg", "152", "",
        "brdrthtnsg", "153", "", "brdrtnthlg", "154", "", "brdrtnthmg", "155", "", "brdrtnthsg", "156", "",
        "brdrtnthtnlg", "157", "", "brdrtnthtnmg", "158", "", "brdrtnthtnsg", "159", "", "brdrtriple", "160", "",
        "brdrwavy", "162", "", "brdrwavydb", "163", "", "brdrnil", "1402", "",
        "brdrw", "161", "", "brsp", "165", "", "bullet", "166", "",
        "caps", "169", "t", "cell", "172", "", "cellx", "173", "", "cf", "176", "", "cgrid", "178", "",
        "charscalex", "180", "", "chbrdr", "194", "", "chcbpat", "195", "", "chcfpat", "196", "",
        "chftn", "200", "", "chpgn", "203", "", "chshdng", "204", "", "colortbl", "257", "*", "company", "20001", "*",
        "cols", "260", "", "cs", "269", "", "dbch", "278", "", "deff", "279", "", "deflang", "280", "",
        "embo", "408", "t", "emdash", "409", "", "endash", "411", "", "expnd", "417", "",
        "expndtw", "418", "", "f", "420", "", "falt", "422", "*", "fbidi", "425", "",
        "fcharset", "428", "", "fdecor", "431", "", "fi", "445", "", "field", "446", "*",
        "filetbl", "459", "*", "fittext", "460", "", "fldinst", "465", "*", "fldrslt", "467", "*",
        "fmodern", "471", "", "fnil", "470", "", "fonttbl", "477", "*", "footer", "478", "*",
        "footerf", "479", "*", "footerl", "480", "*", "footerr", "481", "*", "footery", "482", "",
        "footnote", "483", "*", "fprq", "491", "", "froman", "492", "", "fs", "500", "",
        "fscript", "497", "", "fswiss", "498", "", "ftech", "502", "", "generator", "543", "*",
        "green", "545", "", "gutter", "547", "", "guttersxn", "548", "", "header", "549", "*",
        "headerf", "550", "*", "headerl", "551", "*", "headerr", "552", "*", "headery", "553", "",
        "hich", "554", "", "highlight", "555", "", "i", "572", "t", "ilvl", "573", "", "impr", "575", "t",
        "info", "576", "*", "intbl", "580", "", "jpegblip", "586", "", "keep", "588", "", "keepn", "589", "",
        "kerning", "590", "", "lang", "595", "", "langfe", "596", "", "ldblquote", "600", "", "levelfollow", "601", "", "levelindent", "602", "", "leveljc", "603", "",
        "leveljcn", "604", "", "levellegal", "605", "", "levelnfc", "606", "", "levelnfcn", "607", "",
        "levelnumbers", "609", "*", "levelstartat", "614", "", "leveltext", "616", "*",
        "li", "618", "", "lin", "619", "", "line", "621", "", "linebetcol", "623", "", "list", "631", "", "listid", "633", "", "listlevel", "634", "",
        "listname", "635", "*", "listoverride", "636", "",
        "listoverridetable", "646", "*", "listtable", "652", "*", "listtemplateid", "653", "", "listtext", "654", "*",
        "loch", "658", "", "lquote", "659", "", "ls", "660", "", "ltrch", "661", "", "mac", "671", "",
        "margb", "675", "", "margbsxn", "676", "", "margl", "677", "", "marglsxn", "678", "",
        "margr", "680", "", "margrsxn", "681", "", "margt", "682", "", "margtsxn", "683", "",
        "nonshppict", "705", "*", "noproof", "707", "", "nosupersub", "711", "",
        "object", "745", "*", "oldcprops", "748", "*", "oldpprops", "749", "*",
        "oldsprops", "750", "*", "oldtprops", "751", "*", "operator", "752", "*", "outl", "755", "t",
        "page", "758", "", "paperh", "760", "", "paperw", "761", "", "par", "762", "",
        "pard", "764", "", "pc", "766", "", "pca", "767", "", "pgbrdrb", "768", "", "pgbrdrl", "771", "",
        "pgbrdrr", "773", "", "pgbrdrt", "775", "", "pghsxn", "776", "",
        "pgptbl", "821", "*", "pgwsxn", "822", "", "pich", "832", "", "pichgoal", "833", "", "picscalex", "836", "", "picscaley", "837", "",
        "pict", "838", "*", "picw", "839", "", "picwgoal", "840", "", "pngblip", "844", "", "plain", "841", "",
        "pntext", "845", "*", "qc", "950", "", "qd", "951", "", "qj", "953", "", "ql", "955", "",
        "qr", "956", "", "rdblquote", "985", "", "red", "984", "", "revtbl", "986", "*",
        "ri", "990", "", "row", "991", "", "rquote", "993", "", "rsidtbl", "994", "*",
        "rtf", "1001", "", "rtlch", "1002", "", "s", "1009", "", "sa", "1011", "",
        "sbasedon", "1038", "", "sb", "1039", "", "sect", "1050", "", "sectd", "1051", "",
        "shad", "1088", "t", "shp", "1090", "*", "shppict", "20002", "*", "sl", "1095", "", "slmult", "1096", "",
        "snext", "1100", "", "scaps", "1047", "t", "strike", "1139", "t", "striked", "1140", "t",
        "stshfbi", "1141", "", "stshfdbch", "1142", "", "stshfhich", "1143", "",
        "stshfloch", "1144", "", "stylesheet", "1145", "*", "sub", "1147", "", "subject", "1149", "*",
        "super", "1151", "", "tab", "1160", "", "template", "1170", "*", "title", "1190", "*",
        "titlepg", "1180", "", "trowd", "1300", "", "tx", "1320", "", "uc", "1327", "",
        "ul", "1329", "t", "ulc", "1330", "", "uld", "1331", "t", "uldash", "1332", "t",
        "uldashd", "1333", "t", "uldashdd", "1334", "t", "uldb", "1335", "t", "ulhwave", "1337", "t",
        "ulldash", "1338", "t", "ulnone", "1339", "", "ulth", "1340", "t", "ulthd", "1341", "t",
        "ulthdash", "1342", "t", "ulthdashd", "1343", "t", "ulthdashdd", "1344", "t",
        "ulthldash", "1345", "t", "ululdbwave", "1346", "t", "ulw", "1347", "t", "ulwave", "1348", "t",
        "up", "1350", "", "userprops", "1354", "*", "v", "1355", "t", "webhidden", "1372", "",
        "xe", "1382", "*", "latentstyles", "10000", "*", "protusertbl", "10016", "*",
    };

    /**
     * Written only in the static block and read only by get afterwards; names match exactly, so
     * "B" does not find "b".
     */
    private static final Map<String, ControlWord> WORDS = new HashMap<>();

    /**
     * Runs once before first use; a key string that is not a decimal number would make parseInt
     * throw and the class fail to initialize, so every table key must be digits.
     */
    static
    {
        // Steps over whole triples; the table's length must be a multiple of three, or the last
        // partial triple reads past the end.
        for (int i = 0; i < TABLE.length; i += 3)
        {
            // Worked through: "b", "93", "t" gives key 93 and TYPE_TOGGLE; "colortbl", "257", "*"
            // gives 257 and TYPE_DESTINATION; "cell", "172", "" gives 172 and TYPE_OTHER.
            ControlWord word = new ControlWord(TABLE[i], Integer.parseInt(TABLE[i + 1]),
                    TABLE[i + 2].isEmpty() ? TYPE_OTHER : TABLE[i + 2].equals("t") ? TYPE_TOGGLE : TYPE_DESTINATION);
            // Keyed by the word's name; a name listed twice would keep only its later triple.
            WORDS.put(word.name, word);
        }
    }

    /**
     * The name without its backslash, as the table lists it.
     */
    private final String name;
    /**
     * Parsed once from the table's decimal string; it is not the word's RTF parameter.
     */
    private final int key;
    private final int type;

    /**
     * Private, so only the static block creates instances, and get returns the one mapped object
     * for a name on every call.
     */
    private ControlWord(String name, int key, int type)
    {
        this.name = name;
        this.key = key;
        this.type = type;
    }

    /** The word of that name, or null for a word that no destination takes. */
    public static ControlWord get(String name)
    {
        // The caller must handle null; no instance is made for an unknown name.
        return WORDS.get(name);
    }

    public String getName()
    {
        return name;
    }

    public int getKey()
    {
        return key;
    }

    /**
     * Always one of the three TYPE_ constants, since the static block picks only among them.
     */
    public int getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        // Gives the word as RTF writes it, without a parameter: "b" shows as \b.
        return "\\" + name;
    }
}
