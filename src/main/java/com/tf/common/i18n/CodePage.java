package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Windows code page numbers, as documents name a text's encoding, and the Java charsets for them.
 */
public final class CodePage {

    private CodePage() {
    }

    /** The Java charset name of a code page, or null when there is none on this platform. */
    public static String toJavaCharsetName(int codePage) {
        String name;
        switch (codePage) {
            case 1200: name = "UTF-16LE"; break;
            case 1201: name = "UTF-16BE"; break;
            case 65001: name = "UTF-8"; break;
            case 20127: name = "US-ASCII"; break;
            case 28591: name = "ISO-8859-1"; break;
            case 932: name = "Shift_JIS"; break;
            case 936: name = "GBK"; break;
            case 949: name = Charset.isSupported("x-windows-949") ? "x-windows-949" : "EUC-KR"; break;
            case 950: name = "Big5"; break;
            case 54936: name = "GB18030"; break;
            case 51949: name = "EUC-KR"; break;
            case 51932: name = "EUC-JP"; break;
            case 10000: name = "x-MacRoman"; break;
            case 437: name = "IBM437"; break;
            case 850: name = "IBM850"; break;
            default:
                if (codePage >= 1250 && codePage <= 1258) {
                    name = "windows-" + codePage;
                } else if (codePage >= 28592 && codePage <= 28605) {
                    name = "ISO-8859-" + (codePage - 28590);
                } else {
                    name = "Cp" + codePage;
                }
                break;
        }
        try {
            return Charset.isSupported(name) ? name : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
