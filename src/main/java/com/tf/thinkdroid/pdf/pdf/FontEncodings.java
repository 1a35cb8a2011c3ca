/*
 * Holds the code-to-glyph-name tables of five simple font encodings and a lookup from glyph name
 * to Unicode text. Each table is built once by build from pairs of a start code and a
 * space-separated list of names, giving a 256-entry array whose uncovered codes stay null.
 * toUnicode fills a shared name map on its first call, seeding it from the WinAnsi table and then
 * adding or overriding entries from EXTRA. Names not in the map fall back to parsing the uniXXXX
 * and uXXXX forms.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The glyph names of the simple font encodings, by code: the standard encoding of Latin text
 * fonts, the built-in encodings of Symbol and ZapfDingbats, and the WinAnsi and MacRoman
 * encodings that font dictionaries name. Tables are written as runs of names from a first code;
 * "." marks a code without a glyph.
 */
public class FontEncodings {
	/**
	 * Codes below 32 and codes that fall between runs stay null, so callers must expect null for a
	 * code that has no glyph.
	 */
	public static final String[] standardEncoding = build(new Object[] {
			32, "space exclam quotedbl numbersign dollar percent ampersand quoteright parenleft "
				+ "parenright asterisk plus comma hyphen period slash zero one two three four five six "
				+ "seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K "
				+ "L M N O P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum "
				+ "underscore quoteleft a b c d e f g h i j k l m n o p q r s t u v w x y z braceleft "
				+ "bar braceright asciitilde",
			161, "exclamdown cent sterling fraction yen florin section currency quotesingle "
				+ "quotedblleft guillemotleft guilsinglleft guilsinglright fi fl . endash dagger "
				+ "daggerdbl periodcentered . paragraph bullet quotesinglbase quotedblbase quotedblright "
				+ "guillemotright ellipsis perthousand . questiondown . grave acute circumflex tilde "
				+ "macron breve dotaccent dieresis . ring cedilla . hungarumlaut ogonek caron emdash",
			225, "AE . ordfeminine",
			232, "Lslash Oslash OE ordmasculine",
			241, "ae",
			245, "dotlessi",
			248, "lslash oslash oe germandbls"
	});

	/**
	 * The same code can name unrelated glyphs in different tables: code 65 is Alpha here but A in
	 * the standard table.
	 */
	public static final String[] symbolEncoding = build(new Object[] {
			32, "space exclam universal numbersign existential percent ampersand suchthat parenleft "
				+ "parenright asteriskmath plus comma minus period slash zero one two three four five "
				+ "six seven eight nine colon semicolon less equal greater question congruent Alpha Beta "
				+ "Chi Delta Epsilon Phi Gamma Eta Iota theta1 Kappa Lambda Mu Nu Omicron Pi Theta Rho "
				+ "Sigma Tau Upsilon sigma1 Omega Xi Psi Zeta bracketleft therefore bracketright "
				+ "perpendicular underscore radicalex alpha beta chi delta epsilon phi gamma eta iota "
				+ "phi1 kappa lambda mu nu omicron pi theta rho sigma tau upsilon omega1 omega xi psi "
				+ "zeta braceleft bar braceright similar",
			160, "Euro Upsilon1 minute lessequal fraction infinity florin club diamond heart spade "
				+ "arrowboth arrowleft arrowup arrowright arrowdown degree plusminus second greaterequal "
				+ "multiply proportional partialdiff bullet divide notequal equivalence approxequal "
				+ "ellipsis arrowvertex arrowhorizex carriagereturn aleph Ifraktur Rfraktur weierstrass "
				+ "circlemultiply circleplus emptyset intersection union propersuperset reflexsuperset "
				+ "notsubset propersubset reflexsubset element notelement angle gradient registerserif "
				+ "copyrightserif trademarkserif product radical dotmath logicalnot logicaland logicalor "
				+ "arrowdblboth arrowdblleft arrowdblup arrowdblright arrowdbldown lozenge angleleft "
				+ "registersans copyrightsans trademarksans summation parenlefttp parenleftex "
				+ "parenleftbt bracketlefttp bracketleftex bracketleftbt bracelefttp braceleftmid "
				+ "braceleftbt braceex . angleright integral integraltp integralex integralbt "
				+ "parenrighttp parenrightex parenrightbt bracketrighttp bracketrightex bracketrightbt "
				+ "bracerighttp bracerightmid bracerightbt"
	});

	/**
	 * Each of the two runs has one "." slot, which leaves that code without a glyph.
	 */
	public static final String[] zapfDingbatsEncoding = build(new Object[] {
			32, "space a1 a2 a202 a3 a4 a5 a119 a118 a117 a11 a12 a13 a14 a15 a16 a105 a17 a18 a19 a20 "
				+ "a21 a22 a23 a24 a25 a26 a27 a28 a6 a7 a8 a9 a10 a29 a30 a31 a32 a33 a34 a35 a36 a37 "
				+ "a38 a39 a40 a41 a42 a43 a44 a45 a46 a47 a48 a49 a50 a51 a52 a53 a54 a55 a56 a57 a58 "
				+ "a59 a60 a61 a62 a63 a64 a65 a66 a67 a68 a69 a70 a71 a72 a73 a74 a203 a75 a204 a76 a77 "
				+ "a78 a79 a81 a82 a83 a84 a97 a98 a99 a100 . a89 a90 a93 a94 a91 a92 a205 a85 a206 a86 "
				+ "a87 a88 a95 a96",
			161, "a101 a102 a103 a104 a106 a107 a108 a112 a111 a110 a109 a120 a121 a122 a123 a124 a125 "
				+ "a126 a127 a128 a129 a130 a131 a132 a133 a134 a135 a136 a137 a138 a139 a140 a141 a142 "
				+ "a143 a144 a145 a146 a147 a148 a149 a150 a151 a152 a153 a154 a155 a156 a157 a158 a159 "
				+ "a160 a161 a163 a164 a196 a165 a192 a166 a167 a168 a169 a170 a171 a172 a173 a162 a174 "
				+ "a175 a176 a177 a178 a179 a193 a180 a199 a181 a200 a182 . a201 a183 a184 a197 a185 "
				+ "a194 a198 a186 a195 a187 a188 a189 a190 a191"
	});

	/**
	 * Names repeat here: bullet fills several codes, and space and hyphen each appear twice, so a
	 * reverse lookup has to pick one code per name (toUnicode keeps the first).
	 */
	static final String[] winAnsiEncoding = build(new Object[] {
			32, "space exclam quotedbl numbersign dollar percent ampersand quotesingle parenleft "
				+ "parenright asterisk plus comma hyphen period slash zero one two three four five six "
				+ "seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K "
				+ "L M N O P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum "
				+ "underscore grave a b c d e f g h i j k l m n o p q r s t u v w x y z braceleft bar "
				+ "braceright asciitilde bullet Euro bullet quotesinglbase florin quotedblbase ellipsis "
				+ "dagger daggerdbl circumflex perthousand Scaron guilsinglleft OE bullet Zcaron bullet "
				+ "bullet quoteleft quoteright quotedblleft quotedblright bullet endash emdash tilde "
				+ "trademark scaron guilsinglright oe bullet zcaron Ydieresis space exclamdown cent "
				+ "sterling currency yen brokenbar section dieresis copyright ordfeminine guillemotleft "
				+ "logicalnot hyphen registered macron degree plusminus twosuperior threesuperior acute "
				+ "mu paragraph periodcentered cedilla onesuperior ordmasculine guillemotright "
				+ "onequarter onehalf threequarters questiondown Agrave Aacute Acircumflex Atilde "
				+ "Adieresis Aring AE Ccedilla Egrave Eacute Ecircumflex Edieresis Igrave Iacute "
				+ "Icircumflex Idieresis Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply "
				+ "Oslash Ugrave Uacute Ucircumflex Udieresis Yacute Thorn germandbls agrave aacute "
				+ "acircumflex atilde adieresis aring ae ccedilla egrave eacute ecircumflex edieresis "
				+ "igrave iacute icircumflex idieresis eth ntilde ograve oacute ocircumflex otilde "
				+ "odieresis divide oslash ugrave uacute ucircumflex udieresis yacute thorn ydieresis"
	});

	/**
	 * Like WinAnsi, this table gives space two codes, and the slot right after asciitilde is left
	 * empty.
	 */
	static final String[] macRomanEncoding = build(new Object[] {
			32, "space exclam quotedbl numbersign dollar percent ampersand quotesingle parenleft "
				+ "parenright asterisk plus comma hyphen period slash zero one two three four five six "
				+ "seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K "
				+ "L M N O P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum "
				+ "underscore grave a b c d e f g h i j k l m n o p q r s t u v w x y z braceleft bar "
				+ "braceright asciitilde . Adieresis Aring Ccedilla Eacute Ntilde Odieresis Udieresis "
				+ "aacute agrave acircumflex adieresis atilde aring ccedilla eacute egrave ecircumflex "
				+ "edieresis iacute igrave icircumflex idieresis ntilde oacute ograve ocircumflex "
				+ "odieresis otilde uacute ugrave ucircumflex udieresis dagger degree cent sterling "
				+ "section bullet paragraph germandbls registered copyright trademark acute dieresis "
				+ "notequal AE Oslash infinity plusminus lessequal greaterequal yen mu partialdiff "
				+ "summation product pi integral ordfeminine ordmasculine Omega ae oslash questiondown "
				+ "exclamdown logicalnot radical florin approxequal Delta guillemotleft guillemotright "
				+ "ellipsis space Agrave Atilde Otilde OE oe endash emdash quotedblleft quotedblright "
				+ "quoteleft quoteright divide lozenge ydieresis Ydieresis fraction currency "
				+ "guilsinglleft guilsinglright fi fl daggerdbl periodcentered quotesinglbase "
				+ "quotedblbase perthousand Acircumflex Ecircumflex Aacute Edieresis Egrave Iacute "
				+ "Icircumflex Idieresis Igrave Oacute Ocircumflex apple Ograve Uacute Ucircumflex "
				+ "Ugrave dotlessi circumflex tilde macron breve dotaccent ring cedilla hungarumlaut "
				+ "ogonek caron"
	});

	/** Unicode of glyph names that are not in the WinAnsi encoding, or whose first WinAnsi code is not their character. */
	private static final String EXTRA = "fi FB01 fl FB02 ff FB00 ffi FB03 ffl FB04 fraction 2044 Lslash 0141 lslash 0142 bullet 2022 "
			+ "dotlessi 0131 breve 02D8 dotaccent 02D9 ring 02DA ogonek 02DB hungarumlaut 02DD caron 02C7 minus 2212 "
			+ "notequal 2260 infinity 221E lessequal 2264 greaterequal 2265 partialdiff 2202 summation 2211 "
			+ "product 220F pi 03C0 integral 222B Omega 2126 radical 221A approxequal 2248 Delta 2206 lozenge 25CA "
			+ "nbspace 00A0 sfthyphen 00AD apple F8FF alpha 03B1 beta 03B2 gamma 03B3 delta 03B4 epsilon 03B5 "
			+ "zeta 03B6 eta 03B7 theta 03B8 iota 03B9 kappa 03BA lambda 03BB mu 00B5 nu 03BD xi 03BE omicron 03BF "
			+ "rho 03C1 sigma 03C3 tau 03C4 upsilon 03C5 phi 03C6 chi 03C7 psi 03C8 omega 03C9";
	/**
	 * Written and read only inside the synchronized toUnicode, so every access holds the class
	 * lock.
	 */
	private static java.util.HashMap glyphUnicode;

	/**
	 * The Unicode text of a glyph name: the names of the WinAnsi encoding and a few more, and
	 * names of the forms uniXXXX and uXXXX; a suffix after a period is ignored. Null when unknown.
	 */
	static synchronized String toUnicode(String name) {
		// Built on the first call; later calls reuse the same map.
		if (glyphUnicode == null) {
			java.util.HashMap m = new java.util.HashMap();
			// containsKey keeps the first code of a repeated name, so space maps to code 32 rather
			// than to its second slot.
			for (int code = 32; code < 256; ++code) {
				String n = winAnsiEncoding[code];
				if (n != null && !m.containsKey(n)) {
					try {
						// The single byte is decoded through the windows-1252 charset, so a code
						// such as the one holding Euro yields the euro sign instead of the raw
						// code value.
						m.put(n, new String(new byte[] {(byte) code}, "windows-1252"));
					} catch (java.io.UnsupportedEncodingException e) {
						// Fallback when the platform lacks the charset: the code itself becomes
						// the character.
						m.put(n, String.valueOf((char) code));
					}
				}
			}
			// EXTRA holds alternating name and hex code point words; the i + 1 bound skips a
			// trailing word that has no partner.
			String[] extra = EXTRA.split(" ");
			for (int i = 0; i + 1 < extra.length; i += 2) {
				// Runs after the WinAnsi pass, so EXTRA wins: bullet first appears at code 127,
				// which the charset decodes as a control character, and here it becomes U+2022.
				// Each value becomes a single char, so EXTRA can only hold BMP code points.
				m.put(extra[i], String.valueOf((char) Integer.parseInt(extra[i + 1], 16)));
			}
			glyphUnicode = m;
		}
		// Drops everything from the first period on, so "a.sc" looks up "a"; the dot > 0 test
		// keeps a name that starts with a period, such as ".notdef", whole.
		int dot = name.indexOf('.');
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// A known name is returned before the numeric forms below are tried.
		String u = (String) glyphUnicode.get(name);
		if (u != null) {
			return u;
		}
		// NumberFormatException and the error toChars throws for an invalid code point are both
		// IllegalArgumentException, so unparsable uni or u names end at the null return.
		try {
			// Each group of four hex digits becomes one UTF-16 unit, so "uni00410042" gives "AB".
			// Digits left over after the last full group are ignored, and the length of at least 7
			// guarantees one group.
			if (name.startsWith("uni") && name.length() >= 7) {
				StringBuilder sb = new StringBuilder();
				for (int i = 3; i + 4 <= name.length(); i += 4) {
					sb.append((char) Integer.parseInt(name.substring(i, i + 4), 16));
				}
				return sb.toString();
			}
			// Four to six hex digits name one code point, which toChars may turn into a surrogate
			// pair.
			if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7) {
				return new String(Character.toChars(Integer.parseInt(name.substring(1), 16)));
			}
		} catch (IllegalArgumentException e) {
			// not a Unicode name
		}
		return null;
	}

	/**
	 * Even slots hold the Integer start code and odd slots its names, and the k-th name lands at
	 * code + k, so a run reaching past 255 would throw while the class initializes. Example: 225,
	 * "AE . ordfeminine" puts AE at 225, leaves 226 null and puts ordfeminine at 227.
	 */
	private static String[] build(Object[] runs) {
		String[] table = new String[256];
		for (int i = 0; i < runs.length; i += 2) {
			int code = ((Integer) runs[i]).intValue();
			// Splitting on runs of spaces lets the concatenated strings put any number of spaces
			// between names.
			String[] names = ((String) runs[i + 1]).split(" +");
			for (int k = 0; k < names.length; ++k) {
				table[code + k] = names[k].equals(".") ? null : names[k];
			}
		}
		return table;
	}
}
