package com.tf.write.filter.rtf.util;

import com.tf.common.i18n.CodePage;

/** The code pages that an RTF font's \fcharset stands for. */
public final class CPGUtility
{
    private CPGUtility()
    {
    }

    /** The Windows code page of a font charset code, or 0 when it names none (default, symbol). */
    public static int fontCharsetCode2CodePage(int fcharset)
    {
        switch (fcharset)
        {
        case 0: return 1252;
        case 77: return 10000;
        case 128: return 932;
        case 129: return 949;
        case 134: return 936;
        case 136: return 950;
        case 161: return 1253;
        case 162: return 1254;
        case 163: return 1258;
        case 177: return 1255;
        case 178: return 1256;
        case 186: return 1257;
        case 204: return 1251;
        case 222: return 874;
        case 238: return 1250;
        case 255: return 437;
        default: return 0;
        }
    }

    /** The Java charset for a font charset code; windows-1252 where the code names none. */
    public static String fontCharsetCode2JavaCharsetName(int fcharset)
    {
        int codePage = fontCharsetCode2CodePage(fcharset);
        String name = codePage == 0 ? null : CodePage.toJavaCharsetName(codePage);
        return name != null ? name : "windows-1252";
    }
}
