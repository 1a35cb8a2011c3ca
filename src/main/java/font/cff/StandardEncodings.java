/*
 * Builds name tables once, when the class loads: STANDARD maps a character code to a glyph name,
 * ISO_ADOBE maps a glyph index to a SID, and STRINGS maps a SID to a name. STRINGS is assembled in
 * one fixed order: .notdef, then the named codes of STANDARD in code order, then the words of a
 * literal list. So a SID is simply its position in that sequence.
 */
package font.cff;

import com.tf.thinkdroid.pdf.pdf.GlyphNameTable;

/**
 * The predefined data of CFF fonts: the 391 standard strings (glyph names by SID), the standard
 * encoding (glyph names by code, shared with the simple fonts) and the ISOAdobe charset. The
 * expert encoding and charsets are not part of this program; fonts that name them get no glyph
 * names from them.
 */
class StandardEncodings {
	/**
	 * This shares GlyphNameTable's array rather than copying it, so a change made through either
	 * name shows in both. Type1Font hands this same array out as a font's encoding.
	 */
	static final String[] STANDARD = GlyphNameTable.names;
	static final String[] EXPERT = new String[256];
	/**
	 * The static block makes this an identity map: glyph index i has SID i, for i from 0 to 228.
	 */
	static final int[] ISO_ADOBE = new int[229];
	static final int[] EXPERT_CHARSET = new int[0];
	static final int[] EXPERT_SUBSET = new int[0];
	/**
	 * Assigned once in the static block. Its length is one, plus the non-null names among
	 * STANDARD's first 256 entries, plus the words of rest.
	 */
	static final String[] STRINGS;

	static {
		for (int i = 0; i < ISO_ADOBE.length; ++i) {
			ISO_ADOBE[i] = i;
		}
		// A growable list collects the names while their count is still unknown; copyInto then
		// fills an array of exactly that size.
		java.util.Vector v = new java.util.Vector();
		v.add(".notdef");
		// SIDs 1 to 149 are the glyphs of the standard encoding in the order of their codes
		for (int code = 0; code < 256; ++code) {
			// Codes without a glyph are null and are skipped, so no SID is spent on them. STANDARD
			// must hold at least 256 entries, or class loading fails here.
			if (STANDARD[code] != null) {
				v.add(STANDARD[code]);
			}
		}
		String rest = "onesuperior logicalnot mu trademark Eth onehalf plusminus Thorn onequarter divide brokenbar degree thorn "
				+ "threequarters twosuperior registered minus eth multiply threesuperior copyright Aacute Acircumflex Adieresis "
				+ "Agrave Aring Atilde Ccedilla Eacute Ecircumflex Edieresis Egrave Iacute Icircumflex Idieresis Igrave Ntilde "
				+ "Oacute Ocircumflex Odieresis Ograve Otilde Scaron Uacute Ucircumflex Udieresis Ugrave Yacute Ydieresis Zcaron "
				+ "aacute acircumflex adieresis agrave aring atilde ccedilla eacute ecircumflex edieresis egrave iacute "
				+ "icircumflex idieresis igrave ntilde oacute ocircumflex odieresis ograve otilde scaron uacute ucircumflex "
				+ "udieresis ugrave yacute ydieresis zcaron exclamsmall Hungarumlautsmall dollaroldstyle dollarsuperior "
				+ "ampersandsmall Acutesmall parenleftsuperior parenrightsuperior twodotenleader onedotenleader zerooldstyle "
				+ "oneoldstyle twooldstyle threeoldstyle fouroldstyle fiveoldstyle sixoldstyle sevenoldstyle eightoldstyle "
				+ "nineoldstyle commasuperior threequartersemdash periodsuperior questionsmall asuperior bsuperior centsuperior "
				+ "dsuperior esuperior isuperior lsuperior msuperior nsuperior osuperior rsuperior ssuperior tsuperior ff ffi "
				+ "ffl parenleftinferior parenrightinferior Circumflexsmall hyphensuperior Gravesmall Asmall Bsmall Csmall "
				+ "Dsmall Esmall Fsmall Gsmall Hsmall Ismall Jsmall Ksmall Lsmall Msmall Nsmall Osmall Psmall Qsmall Rsmall "
				+ "Ssmall Tsmall Usmall Vsmall Wsmall Xsmall Ysmall Zsmall colonmonetary onefitted rupiah Tildesmall "
				+ "exclamdownsmall centoldstyle Lslashsmall Scaronsmall Zcaronsmall Dieresissmall Brevesmall Caronsmall "
				+ "Dotaccentsmall Macronsmall figuredash hypheninferior Ogoneksmall Ringsmall Cedillasmall questiondownsmall "
				+ "oneeighth threeeighths fiveeighths seveneighths onethird twothirds zerosuperior foursuperior fivesuperior "
				+ "sixsuperior sevensuperior eightsuperior ninesuperior zeroinferior oneinferior twoinferior threeinferior "
				+ "fourinferior fiveinferior sixinferior seveninferior eightinferior nineinferior centinferior dollarinferior "
				+ "periodinferior commainferior Agravesmall Aacutesmall Acircumflexsmall Atildesmall Adieresissmall Aringsmall "
				+ "AEsmall Ccedillasmall Egravesmall Eacutesmall Ecircumflexsmall Edieresissmall Igravesmall Iacutesmall "
				+ "Icircumflexsmall Idieresissmall Ethsmall Ntildesmall Ogravesmall Oacutesmall Ocircumflexsmall Otildesmall "
				+ "Odieresissmall OEsmall Oslashsmall Ugravesmall Uacutesmall Ucircumflexsmall Udieresissmall Yacutesmall "
				+ "Thornsmall Ydieresissmall 001.000 001.001 001.002 001.003 Black Bold Book Light Medium Regular Roman Semibold";
		// The split is on single spaces, and each word becomes one SID in order. A doubled space
		// would insert an empty name and shift every later SID by one.
		String[] names = rest.split(" ");
		for (int i = 0; i < names.length; ++i) {
			v.add(names[i]);
		}
		STRINGS = new String[v.size()];
		v.copyInto(STRINGS);
	}
}
