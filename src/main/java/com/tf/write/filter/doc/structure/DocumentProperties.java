/*
 * Decodes the binary document-properties record into private fields and answers queries about it.
 * read walks the record from initOffset with one running offset, splitting packed shorts and bytes
 * into flag and count fields and handing fixed-width blocks to Copts60, Copts80, Typography,
 * DrawingGrid, CharCounts, DopCopts and three Dttm values; the record length decides how far it
 * goes and which version it records. The getters return stored fields, test single bits through
 * FlagUtil, or map codes through switch tables or the map methods from ValueConverter. read must
 * run before the getters mean anything and before dumpProperties, which dereferences objects that
 * read creates.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.xmlmodel.wordml.HexId;
import com.tf.write.model.struct.ByteArrayReader;
import java.util.Date;

public class DocumentProperties extends ValueConverter {

	/**
	 * Like most int and byte fields below, this holds only the bits read masks out of a packed
	 * short or byte. Here that is bit 7 of the byte at record offset 6. Every such field is 0 on a
	 * fresh object until read reaches it.
	 */
	private int fDfltTrueType;
	private int fPagSuppressTopSpacing;
	private int fProtEnable;
	private int fDispFormFldSel;
	private int fRMView;
	private int fRMPrint;
	private int reserved7_5;
	private int fLockRev;
	private int fEmbedFonts;
	/**
	 * Created by read at record offset 8 and null until then. dumpProperties calls its dump, so
	 * dumping needs a prior read.
	 */
	private Copts60 showCore;
	/**
	 * Read from the 16-bit word at offset 10 and returned by getDefaultTabStop.
	 */
	private int dxaTab;
	private int wSpare;
	/**
	 * The 16-bit word at offset 14, returned unchanged by getHyphenationZone.
	 */
	private int dxaHorz;
	private int cConsecHypLim;
	private int wSpare2;
	/**
	 * A 16-bit value at offset 32, returned by getRevisionCount.
	 */
	private int nRevision;
	/**
	 * tmEdited, cWords, cCh and cParas are 4-byte values narrowed to int by read, while cPg
	 * between them is only 16 bits wide.
	 */
	private int tmEdited;
	private int cWords;
	private int cCh;
	private int cPg;
	private int cParas;
	/**
	 * rncEdn and nEdn split the short at offset 52 the same way rncFtn and nFtn split the short at
	 * offset 2: two low bits, then the remaining fourteen.
	 */
	private int rncEdn;
	private int nEdn;
	private int fFacingPages;
	private int fGramAllDone;
	private int fGramAllClean;
	private int fSubsetFonts;
	private int fHideLastVersion;
	private int fHtmlDoc;
	private int reserved410_11;
	private int fSnapBorder;
	private int fIncludeHeader;
	private int fIncludeFooter;
	private int fForcePageSizePag;
	private int fMinFontSizePag;
	private int fHaveVersions;
	private int fAutoVersion;
	private int reserved412_2;
	private int cChWS;
	private int cChWSFtnEdn;
	private int grfDocEvents;
	private int fVirusPrompted;
	private int fVirusLoadSafe;
	private int keyVirusSession30;
	private int reserved472;
	private int reserved476;
	private int cDBC;
	private int cDBCFtnEdn;
	private int epc;
	private int nfcFtnRef;
	private int nfcEdnRef;
	private int fPrintFormData;
	private int fSaveFormData;
	private int fShadeFormData;
	private int reserved54_13;
	private int fWCFtnEdn;
	/**
	 * Taken from offset 56 and returned by getLineCount. The lines count inside charCounts is a
	 * separate value that only dumpProperties prints.
	 */
	private int cLines;
	private int cWordsFtnEnd;
	private int cChFtnEdn;
	private int cPgFtnEdn;
	private int cParaFtnEdn;
	private int cLinesFtnEdn;
	/**
	 * Holds the stored 32-bit key unchanged. getKeyValue returns it as an int, and
	 * getUnprotectPassword wraps it in a new HexId on each call.
	 */
	private int lKeyProtDoc;
	private int wvkSaved;
	private int wScaleSaved;
	private int zkSaved;
	private int fRotateFontW6;
	private int iGutterPos;
	/**
	 * Created by read at offset 84, so getNestedProperties returns null before read.
	 */
	private Copts80 nestedProperties;
	/**
	 * Read as a signed short from offset 88. getDocumentType maps only 0, 1 and 2.
	 */
	private int adt;
	private int reserved410;
	private int lvl;
	private int fWindowControl;
	
	/**
	 * Created only when the record runs past the 500-byte base layout. For a 500-byte record, or
	 * before read, it stays null and getWebOptions returns null.
	 */
	private DopCopts webOptions;
	/**
	 * Created with the object and never reassigned, so getDrawingGrid and getTypography return the
	 * same instances before and after read. read fills drawingGrid from offset 400.
	 */
	private DrawingGrid drawingGrid = new DrawingGrid();
	private Typography typography = new Typography();
	/**
	 * Six words read from offsets 516 to 539 of the extension. Only dumpProperties uses them.
	 */
	private long reserved516;
	private long reserved520;
	private long reserved524;
	private long reserved528;
	private long reserved532;
	private long reserved536;
	/**
	 * The 16-bit word at offset 540, read only when the record goes past 500 bytes.
	 */
	private int verCompatPreW10;
	private int fPMHMainDoc;
	
	
	/**
	 * The three dates are created with the object and filled from 4 bytes each at offsets 20, 24
	 * and 28. The date getters convert them through Dttm.toDate on every call.
	 */
	private Dttm dttmCreated = new Dttm();   
	private Dttm dttmRevised = new Dttm();   
	private Dttm dttmLastPrint = new Dttm();    
	private int grfSuppression;
	private int fpc;
	private int reserved0_7;
	private int fgrplhdt;
	private int rncFtn;
	private int nFtn;
	/**
	 * Both come from the byte at offset 4: fOutlineDirtySave is bit 0, and reserved4_1 is the
	 * other seven bits, from 0 to 127.
	 */
	private byte fOutlineDirtySave;
	private byte reserved4_1;
	private int fOnlyMacPics;
	private int fOnlyWinPics;
	private int fLabelDoc;
	private int fHyphCapitals;
	private int fAutoHyphen;
	private int fFormNoField;
	private int fLinkStyles;
	private int fRevMarking;
	private int fBackup;
	private int fExactWords;
	private int fPagHidden;
	private int fPagResults;
	private int fLockAtn;
	private int fMirrorMargins;
	private int reserved6_6;
	private byte fNoMargPgSaved;
	private byte fNoMargPgvwPag;
	private byte fWebViewPag;
	private byte fSeeDrawingsPag;
	private byte fBulletProofed;
	private byte fCorrupted;
	private byte fSaveUim;
	private byte fRemovePersonalInformation;
	private byte fInReplaceNoRM;
	private byte fSeenRepairs;
	private byte fHasXML;
	private byte fSeeScriptAnchorsPag;
	private byte fValidateAgainstSchema;
	private byte fSaveInvalidXML;
	private byte fUnderlineInvalidXML;
	private byte fAlwaysMergeEmptyNamespace;
	private byte fLiveRecover;
	private byte fEmbedFactoids;
	private byte fFactoidXML;
	private byte fFactoidAllDone;
	/**
	 * bookFoldPrinting is bit 6 of the byte at offset 548, so read stores only 0 or 1 in it.
	 */
	private byte bookFoldPrinting;
	private byte  fReverseFolio; 
	private byte  iTextLineEnding;
	private byte  fHideFcc;
	private byte fAcetateShowMarup;
	private byte fAcetateShowAtn;
	private byte fAcetateShowInsDel;
	private byte fAcetateShowProps;
	/**
	 * istdTableDflt, verCompat and grfFmtFilter are the 16-bit words at 550, 552 and 554, read
	 * only past the 544 checkpoint.
	 */
	private int istdTableDflt;
	private int verCompat;
	private int grfFmtFilter;
	/**
	 * Read signed from offset 556, so negative values survive. getBookFoldPrintingSheets returns
	 * it raw.
	 */
	private short bookFoldPrintingSheets;
	private int cpgText;
	/**
	 * Seven words from offsets 560 to 587, read with readUInt into longs.
	 */
	private long cpMinRMText;
	private long cpMinRMFtn;
	private long cpMinRMHdd;
	private long cpMinRMAtn;
	private long cpMinRMEdn;
	private long cpMinRMTxbx;
	private long cpMinRMHdrTxbx;
	/**
	 * The word at offset 588. It is the last field a 594-byte record fills.
	 */
	private long rsidRoot;
	/**
	 * Flags from the 4-byte word at offset 592, filled only when the record goes past the 594
	 * checkpoint.
	 */
	private byte fTreatLockAtnAsReadOnly;
	private byte fStyleLock;
	private byte autoFormatOverride;
	private byte fRemoveWordML;
	private byte fApplyCustomForm;
	private byte fStyleLockEnforced;
	private byte fFakeLockAtn;
		
	private byte fIgnoreMixedContent;
	private byte fAlwaysShowPlacholderText;
	private int grf;
	/**
	 * From the 2-byte word at offset 596. Bits 0 to 3 are single flags, bits 4 to 6 form
	 * iDocProtcur, bit 7 is fDispBkSpSaved and the high byte is fSpare.
	 */
	private byte ReadingModeInkLockDown;
	private byte fAcetateShowInkAtn;
	private byte fFilterDttm;
	private byte fEnforceDocProt;
	private byte iDocProtcur;
	private byte fDispBkSpSaved;
	private byte fSpare;
	/**
	 * The block from offset 598 to 608, filled only when the record goes past the 600 checkpoint.
	 */
	private short dxaPageLock;
	private short dyaPageLock;
	private int pctFontLock;
	private short reserved607;
	private int ilfoMacAtCleanup;
	
	/**
	 * Flags from the bytes at offsets 504 and 505. reserved504_4 and screenSizeWebOpt take the
	 * high four bits of their byte, so each ranges from 0 to 15.
	 */
	private byte fLADAllDone;
	private byte fShowEnvelop;
	private byte fMaybeTentativeListInDoc;
	private byte fMaybeFitText;
	private byte reserved504_4;
	private byte reserved505_0;
	private byte fRelyOnCss;
	private byte fRelyOnVML;
	private byte fAllowPNG;
	private byte screenSizeWebOpt;
	private byte fOrganizeInFolder;
	private byte fUseLongFileNames;
	private short iPixelsPerInchWebOpt;
	private byte fWebOptionsInit;
	private byte fMaybeFEL;
	private byte fCharLineUnits;
	private byte fMaybeRTLTables;
	/**
	 * The word at offset 544, the first field past the 544-byte layout.
	 */
	private long cpMaxListCacheMainDoc;
	/**
	 * Bits 0 and 1 of the byte at offset 548. isEmbedSystemFontsDisabled reads
	 * doNotEmbedSystemFonts.
	 */
	private byte doNotEmbedSystemFonts;
	private byte fWordCompat;
	private int reserved488;
	/**
	 * The last four shorts of the 500-byte base, at offsets 492 to 499. The footnote and endnote
	 * number-format getters use nfcFtnRef2 and nfcEdnRef2.
	 */
	private int nfcFtnRef2;
	private int nfcEdnRef2;
	private int hpsZoonFontPag;
	private int dywDispPag;
	/**
	 * The unsigned bytes at 500 and 501, the first fields past the base layout, so each ranges
	 * from 0 to 255. clickAndTypeStyle is the short at 502.
	 */
	private short ilvlLastBulletMain;
	private short  ilvlLastNumberMain;
	private int clickAndTypeStyle;
	/**
	 * Exactly 30 bytes; read fills every slot, starting at offset 442.
	 */
	private byte[] spare = new byte[30];
	
	/**
	 * Created with the object and filled from the 12 bytes at offset 414. Only dumpProperties
	 * reads it back, so getWordCount, getCharCount and getLineCount come from other fields.
	 */
	private CharCounts charCounts = new CharCounts();


	/**
	 * Stays 0 until read runs. read sets 1 to 4 from the record length, and isAtLeastVersion
	 * compares against it.
	 */
	private int version = 0;

	/**
	 * Debug-only trace of where the record's extension starts and where it ends; it prints nothing
	 * unless DebugLog.enabled. It calls dumpProperties first, so it must run only after read has
	 * created showCore and nestedProperties. Every caller passes an extendOffset equal to
	 * initOffset + 500, the end of the base layout.
	 */
	private void logLimits(ByteArrayReader reader, int initOffset, int extendOffset, int limitOffset, String str) {
		if (DebugLog.enabled) {
			dumpProperties();

			DebugLog.print(0, str + " - initOffset: " + Integer.toHexString(initOffset) + "  extend offset: " + Integer.toHexString(extendOffset) + "  limit offset: " + Integer.toHexString(limitOffset));
			int extendLength = limitOffset - extendOffset;
			DebugLog.print(0, "확장 DOP binary");

			extendLength = limitOffset - initOffset;
			DebugLog.print(0, "DOP binary");
		}
	}

	/**
	 * fProtEnable is bit 1 of the byte at offset 7.
	 */
	public boolean isProtEnabled() {
		return FlagUtil.isSet(fProtEnable);
	}

	/**
	 * 문서 보호가 되어 있는가? 변경내용 추적/주석/폼필드와 같은 보호.
	 */
	public boolean isProtected() {
		// Each field is a single decoded bit, so comparing with 1 is the same as testing that it
		// is set. Any one of the three marks the document as protected.
		return fLockRev == 1 || fLockAtn == 1 || fProtEnable == 1;
	}

	// Maps iDocProtcur to a protection type code.
	public short getDocProtectionType() {
		short result;

		// iDocProtcur is a 3-bit field, so 4 to 7 reach the default and give 1. It is only filled
		// for records of at least 598 bytes; for shorter ones it stays 0 and the result is 3.
		switch (iDocProtcur) {
		case 0:
			result = 3;
			break;
		case 1:
			result = 2;
			break;
		case 2:
			result = 4;
			break;
		case 3:
			result = 1;
			break;
		default:
			if (DebugLog.enabled) {
				DebugLog.check(false, "Invalid Value", true);
			}
			result = 1;
			break;
		}

		return result;
	}

	/**
	 * Checks the three locks in priority order, so with both fLockRev and fLockAtn set the result
	 * is 3. 0 means none of the three bits is set.
	 */
	public short getProtectionMode() {
		short result;
		if (fLockRev == 1) {
			result = 3;
		} else if (fLockAtn == 1) {
			result = 2;
		} else if (fProtEnable == 1) {
			result = 4;
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * 문서 암호 해제를 위한 id 리턴
	 */
	public HexId getUnprotectPassword() {
		// A new HexId is built from the stored key on every call, so callers never share one
		// instance.
		return new HexId(lKeyProtDoc);
	}

	/**
	 * fShowEnvelop is bit 1 of the byte at offset 504, so it keeps its initial 0 for a 500-byte
	 * record.
	 */
	public boolean isShowEnvelope() {
		return FlagUtil.isSet(fShowEnvelop);
	}

	/**
	 * fSubsetFonts is bit 7 of the short at offset 410.
	 */
	public boolean isSubsetFonts() {
		return FlagUtil.isSet(fSubsetFonts);
	}

	/**
	 * Bit 0 of the byte at offset 548. It keeps its initial 0 unless read gets past the 544
	 * checkpoint.
	 */
	public boolean isEmbedSystemFontsDisabled() {
		return FlagUtil.isSet(doNotEmbedSystemFonts);
	}

	public boolean isNotSupported() {
		return false;
	}

	public boolean isMirrorMarginsEnabled() {
		return FlagUtil.isSet(fAllowPNG);
	}

	public boolean isNotDefaultTabStop() {
		return !FlagUtil.isSet(fRelyOnCss);
	}

	public boolean isPagSuppressTopSpacing() {
		return FlagUtil.isSet(fRelyOnVML);
	}

	public boolean isNotOnlyWinPics() {
		return !FlagUtil.isSet(fOrganizeInFolder);
	}

	public boolean isNotHyphenateCaps() {
		return !FlagUtil.isSet(fUseLongFileNames);
	}

	public boolean isLinkStyles() {
		return FlagUtil.isSet(fSaveInvalidXML);
	}

	public boolean isNotProtected() {
		return !FlagUtil.isSet(fUnderlineInvalidXML);
	}

	public boolean isFormFieldSelect() {
		return FlagUtil.isSet(fValidateAgainstSchema);
	}

	/**
	 * Bit 7 of the word at offset 592, filled only past the 594 checkpoint.
	 */
	public boolean isIgnoreMixedContent() {
		return FlagUtil.isSet(fIgnoreMixedContent);
	}

	public boolean isRMPrint() {
		return FlagUtil.isSet(fAlwaysShowPlacholderText);
	}

	public boolean isFolioValid() {
		boolean result = false;
		// Returns true only when bookFoldPrinting is 1; every other value gives false.
		if (bookFoldPrinting == 1) {
			result = true;
		} else if (bookFoldPrintingSheets == 3 || bookFoldPrinting == 0) {
			result = false;
		} else if (DebugLog.enabled) {
			DebugLog.check(false, "Invalid Value", true);
		}
		return result;
	}

	public boolean isFolioInvalid() {
		if (bookFoldPrinting == 3) {
			return true;
		} else if (bookFoldPrinting == 1 || bookFoldPrinting == 0) {
			return false;
		} else if (DebugLog.enabled) {
			DebugLog.check(false, "Invalid Value", true);
		}
		return false;
	}

	public short getBookFoldPrintingSheets() {
		if (DebugLog.enabled) {
			// Checked only when debugging; the raw value is returned even if it is not a multiple
			// of 4 or is below -4. It is read only for records longer than 544 bytes and stays 0
			// otherwise.
			if ((bookFoldPrintingSheets % 4) != 0) {
				DebugLog.check(false, "Invalid Value", true);
			}
			if (bookFoldPrintingSheets < -4) {
				DebugLog.check(false, "Invalid Value", true);
			}
		}
		return bookFoldPrintingSheets;
	}

	public boolean isReserved() {
		return false;
	}

	public boolean isReserved2() {
		return false;
	}

	public boolean isReserved3() {
		return false;
	}

	public boolean isReserved4() {
		return false;
	}

	/**
	 * Decodes the record field by field from initOffset. Each read is followed by its exact byte
	 * width, so the order and widths here are the layout, and moving or resizing one read shifts
	 * every later field. The record length (limitOffset - initOffset) picks the layout: 500 bytes
	 * gives version 1, 544 gives 2, 594 gives 3, 600 gives 2 and 616 gives 4. Only an exact match
	 * stops decoding at a checkpoint; any other length goes on into the next larger layout.
	 * Returns the offset where decoding stopped.
	 */
	public int read(ByteArrayReader reader, int initOffset, int limitOffset) {
		// currentOffset is the only cursor. Each step reads at it and then advances it by that
		// field's width, so after each step it equals initOffset plus the record offset quoted in
		// these comments.
		int currentOffset = initOffset;

		// The first short holds facing pages at bit 0, window control at 1, fPMHMainDoc at 2,
		// grfSuppression at 3 to 4, fpc at 5 to 6, a reserved bit at 7 and fgrplhdt at 8 to 15.
		// For 0x0123, fFacingPages and fWindowControl are 1, fPMHMainDoc and grfSuppression are 0,
		// fpc is 1, reserved0_7 is 0 and fgrplhdt is 1.
		int i = reader.readShort(currentOffset);
		currentOffset += 2;

		// The first short packs seven bit fields. fgrplhdt takes the high byte, so it ranges 0 to
		// 255 whatever sign readShort gives.
		fFacingPages = i & 1;
		fWindowControl = (i & 2) >> 1;
		fPMHMainDoc = (i & 4) >> 2;
		grfSuppression = (i & 24) >> 3;
		fpc = (i & 96) >> 5;
		reserved0_7 = (i & 128) >> 7;
		fgrplhdt = (i & 65280) >> 8;



		i = reader.readShort(currentOffset);
		currentOffset += 2;

		rncFtn = i & 3;
		// Masking with 65532 keeps bits 2 to 15 only, so nFtn is 0 to 16383 even if the short
		// comes back sign-extended. For example, a raw value of 0x0005 gives rncFtn 1 and nFtn 1.
		nFtn = (i & 65532) >> 2;


		// The four bytes at offsets 4 to 7 are read with readUByte and split into single bits.
		// Their order fixes which flag each mask yields.
		int b = reader.readUByte(currentOffset);
		currentOffset += 1;

		fOutlineDirtySave = (byte) (b & 1);
		reserved4_1 = (byte) ((b & 254) >> 1);
		
		b = reader.readUByte(currentOffset);
		currentOffset += 1;

		fOnlyMacPics = b & 1;
		fOnlyWinPics = (b & 2) >> 1;
		fLabelDoc = (b & 4) >> 2;
		fHyphCapitals = (b & 8) >> 3;
		fAutoHyphen = (b & 16) >> 4;
		fFormNoField = (b & 32) >> 5;
		fLinkStyles = (b & 64) >> 6;
		fRevMarking = (b & 128) >> 7;
		
		b = reader.readUByte(currentOffset);
		currentOffset += 1;

		fBackup = b & 1;
		fExactWords = (b & 2) >> 1;
		fPagHidden = (b & 4) >> 2;
		fPagResults = (b & 8) >> 3;
		fLockAtn = (b & 16) >> 4;
		fMirrorMargins = (b & 32) >> 5;
		reserved6_6 = (b & 64) >> 6;
		fDfltTrueType = (b & 128) >> 7;


		// For a byte of 0x42 here, fProtEnable and fLockRev are both 1, so getProtectionMode gives
		// 3 and isProtected is true.
		b = reader.readUByte(currentOffset);
		currentOffset += 1;

		fPagSuppressTopSpacing = b & 1;
		fProtEnable = (b & 2) >> 1;
		fDispFormFldSel = (b & 4) >> 2;
		fRMView = (b & 8) >> 3;
		fRMPrint = (b & 16) >> 4;
		reserved7_5 = (b & 32) >> 5;
		fLockRev = (b & 64) >> 6;
		fEmbedFonts = (b & 128) >> 7;


		// A fresh Copts60 is built on every call to read, so a second read replaces the object
		// rather than updating it.
		showCore = new Copts60();
		showCore.read(reader, currentOffset);
		// The offset advances by the fixed width on this line regardless of how much Copts60.read
		// consumes. The same holds for Copts80 (4), Typography (310), DrawingGrid (10),
		// CharCounts (12) and webOptions (8).
		currentOffset += 2;

		// The five 16-bit words from offsets 10 to 19 are read with readUShort, each into its own
		// int field.
		dxaTab = reader.readUShort(currentOffset);
		currentOffset += 2;

		wSpare = reader.readUShort(currentOffset);
		currentOffset += 2;

		dxaHorz = reader.readUShort(currentOffset);
		currentOffset += 2;

		cConsecHypLim = reader.readUShort(currentOffset);
		currentOffset += 2;

		wSpare2 = reader.readUShort(currentOffset);
		currentOffset += 2;

		// The same three Dttm objects are reused on every read, with Dttm.read called on them at
		// offsets 20, 24 and 28.
		dttmCreated.read(reader, currentOffset);
		currentOffset += 4;
		dttmRevised.read(reader, currentOffset);
		currentOffset += 4;
		dttmLastPrint.read(reader, currentOffset);
		currentOffset += 4;

		nRevision = reader.readUShort(currentOffset);
		currentOffset += 2;
		// The casts on the 4-byte counts at 34, 38 and 42 keep the low 32 bits, so a stored value
		// above 0x7FFFFFFF comes out as a negative int.
		tmEdited = (int) reader.readInt(currentOffset);
		currentOffset += 4;
		cWords = (int) reader.readInt(currentOffset);
		currentOffset += 4;
		cCh = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		// cPg is only 16 bits wide at offset 46, between the 32-bit counts. A wider read here
		// would shift cParas and everything after it.
		cPg = reader.readUShort(currentOffset);
		currentOffset += 2;
		cParas = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		// Same split as the footnote short at offset 2. For 0x0009, rncEdn is 1 and nEdn is 2.
		i = reader.readShort(currentOffset);
		currentOffset += 2;
		rncEdn = i & 3;
		nEdn = (i & 65532) >> 2;

		// For a short of 0x0405 at offset 54, epc is 1, nfcFtnRef is 1, nfcEdnRef is 0 and
		// fPrintFormData is 1, with the other flags 0.
		i = reader.readShort(currentOffset);
		currentOffset += 2;
		// epc, nfcFtnRef and nfcEdnRef here are 2-, 4- and 4-bit fields. The number-format getters
		// use the 16-bit nfcFtnRef2 and nfcEdnRef2 read at offset 492, not these.
		epc = i & 3;
		nfcFtnRef = (i & 60) >> 2;
		nfcEdnRef = (i & 960) >> 6;
		fPrintFormData = (i & 1024) >> 10;
		fSaveFormData = (i & 2048) >> 11;
		fShadeFormData = (i & 4096) >> 12;
		reserved54_13 = (i & 24576) >> 13;
		fWCFtnEdn = (i & 32768) >> 15;


		cLines = (int) reader.readInt(currentOffset);
		currentOffset += 4;
		cWordsFtnEnd = (int) reader.readInt(currentOffset);
		currentOffset += 4;
		cChFtnEdn = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		cPgFtnEdn = reader.readShort(currentOffset);
		currentOffset += 2;
		cParaFtnEdn = (int) reader.readInt(currentOffset);
		currentOffset += 4;
		cLinesFtnEdn = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		// The cast keeps all 32 bits. Stored values above 0x7FFFFFFF become negative ints, and
		// getUnprotectPassword wraps that same bit pattern.
		lKeyProtDoc = (int) reader.readUInt(currentOffset);
		currentOffset += 4;

		// Bits 0-2 are the view kind and bits 3-11 the zoom percent (0 to 511). Bits 12-13 are the
		// zoom kind (0 to 3), followed by one bit each for fRotateFontW6 and iGutterPos.
		i = reader.readShort(currentOffset);
		currentOffset += 2;
		// For 0x1322, wvkSaved is 2, wScaleSaved is 100 and zkSaved is 1, so getViewKind gives 3,
		// getZoomPercent gives 100 and getZoomKind gives 1.
		wvkSaved = i & 7;
		wScaleSaved = (i & 4088) >> 3;
		zkSaved = (i & 12288) >> 12;
		fRotateFontW6 = (i & 16384) >> 14;
		iGutterPos = (i & 32768) >> 15;

		// A new Copts80 is built on each read at offset 84, replacing any earlier one.
		nestedProperties = new Copts80();
		nestedProperties.read(reader, currentOffset);
		currentOffset += 4;

		// adt is a signed short at offset 88, ending the fixed fields before the 310-byte
		// Typography block.
		adt = reader.readShort(currentOffset);
		currentOffset += 2;

		// Typography and DrawingGrid take the offset from 90 to 410 relative to initOffset.
		typography.read(reader, currentOffset);
		currentOffset += 310;
		drawingGrid.read(reader, currentOffset);
		currentOffset += 10;


		// In the short at offset 410, lvl takes bits 1 to 4 (0 to 15) and bits 5 to 15 are single
		// flags. For 0x3002, lvl is 1 and both fIncludeHeader and fIncludeFooter are 1.
		i = reader.readShort(currentOffset);
		currentOffset += 2;
		reserved410 = i & 1;
		lvl = (i & 30) >> 1;
		fGramAllDone = (i & 32) >> 5;
		fGramAllClean = (i & 64) >> 6;
		fSubsetFonts = (i & 128) >> 7;
		fHideLastVersion = (i & 256) >> 8;
		fHtmlDoc = (i & 512) >> 9;
		reserved410_11 = (i & 1024) >> 10;
		fSnapBorder = (i & 2048) >> 11;
		fIncludeHeader = (i & 4096) >> 12;
		fIncludeFooter = (i & 8192) >> 13;
		fForcePageSizePag = (i & 16384) >> 14;
		fMinFontSizePag = (i & 32768) >> 15;


		// In the short at offset 412, bits 0 and 1 are the version flags and the other 14 bits
		// give reserved412_2, from 0 to 16383.
		i = reader.readShort(currentOffset);
		currentOffset += 2;
		fHaveVersions = i & 1;
		fAutoVersion = (i & 2) >> 1;
		reserved412_2 = (i & 65532) >> 2;

		// charCounts takes offsets 414 to 425. The three 32-bit words after it run from 426 to
		// 437.
		charCounts.read(reader, currentOffset);
		currentOffset += 12;

		cChWS = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		cChWSFtnEdn = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		grfDocEvents = (int) reader.readInt(currentOffset);
		currentOffset += 4;

		int iWord = (int) reader.readInt(currentOffset);
		currentOffset += 4;
		
		// For a word of 0x0000000D at offset 438, fVirusPrompted is 1, fVirusLoadSafe is 0 and
		// keyVirusSession30 is 3.
		fVirusPrompted = iWord & 1;
		fVirusLoadSafe = (iWord & 2) >> 1;
		// (iWord & ~3) >> 2 is an arithmetic shift on an int, so when the top bit of the word is
		// set the key comes out negative. Its range is -2^29 to 2^29 - 1.
		keyVirusSession30 = (iWord & ~3) >> 2;

		// The 30 spare bytes run from offset 442 to 472, where reserved472 begins.
		for (int j = 0; j < 30; j++) {
			// Each byte is cast from its unsigned value, so values from 0x80 up are stored as
			// negative bytes in spare.
			spare[j] = (byte) reader.readUByte(currentOffset);
			currentOffset += 1;
		}

		/* ######################################모르는 부분#################################### */
		long long4;
		// The five words from 472 to 491 are read into a long and narrowed to int. reserved472,
		// reserved476, cDBC, cDBCFtnEdn and reserved488 have no getter and only appear in
		// dumpProperties.
		long4 = reader.readInt(currentOffset);
		currentOffset += 4;
		reserved472 = (int) long4;// reserved472(4)

		long4 = reader.readInt(currentOffset);
		currentOffset += 4;
		reserved476 = (int) long4;// reserved476(4)

		long4 = reader.readInt(currentOffset);
		currentOffset += 4;
		cDBC = (int) long4;// cDBC(4)

		long4 = reader.readInt(currentOffset);
		currentOffset += 4;
		cDBCFtnEdn = (int) long4;// cDBCFtnEdn(4)

		long4 = reader.readInt(currentOffset);
		currentOffset += 4;
		reserved488 = (int) long4;// reserved488(4)

		// Four shorts from 492 to 499. nfcFtnRef2 and nfcEdnRef2 feed the number-format getters.
		nfcFtnRef2 = reader.readShort(currentOffset);
		currentOffset += 2;
		nfcEdnRef2 = reader.readShort(currentOffset);
		currentOffset += 2;
		hpsZoonFontPag = reader.readShort(currentOffset);
		currentOffset += 2;
		dywDispPag = reader.readShort(currentOffset);
		currentOffset += 2;

		// At this point 500 bytes have been consumed. The spare block ends at 472, and the five
		// 4-byte words plus four shorts add 28, so a 500-byte record ends here.
		if (currentOffset == limitOffset) {
			// 500(8) , Word 97
			version = 1;

			if (DebugLog.enabled) {
				logLimits(reader, initOffset, currentOffset, limitOffset,  "word97, 500(8)" );
			}
		} else {

			// Read with readUByte and widened to short, so each level ranges from 0 to 255.
			ilvlLastBulletMain = (short) reader.readUByte(currentOffset);
			currentOffset += 1;
			ilvlLastNumberMain = (short) reader.readUByte(currentOffset);
			currentOffset += 1;
			clickAndTypeStyle = reader.readShort(currentOffset);
			currentOffset += 2;
			// In the byte at offset 504, bits 0 to 3 are single flags and reserved504_4 takes the
			// high nibble.
			i = reader.readUByte(currentOffset);
			currentOffset += 1;

			fLADAllDone = (byte) (i & 1);
			fShowEnvelop = (byte) ((i & 2) >> 1);
			fMaybeTentativeListInDoc = (byte) ((i & 4) >> 2);
			fMaybeFitText = (byte) ((i & 8) >> 3);
			reserved504_4= (byte) ((i & 240) >> 4);
			
			// For a byte of 0x36 at offset 505, reserved505_0 is 0, fRelyOnCss and fRelyOnVML are
			// 1, fAllowPNG is 0 and screenSizeWebOpt is 3.
			i = reader.readUByte(currentOffset);
			currentOffset += 1;
			reserved505_0= (byte) (i & 1);
			fRelyOnCss= (byte) ((i & 2) >> 1);
			fRelyOnVML= (byte) ((i & 4) >> 2);
			fAllowPNG= (byte) ((i & 8) >> 3);
			screenSizeWebOpt= (byte) ((i & 240) >> 4);
			
			i = reader.readUShort(currentOffset);
			currentOffset += 2;
			// For a word of 0x1180 at offset 506, fOrganizeInFolder and fUseLongFileNames are 0,
			// iPixelsPerInchWebOpt is 96 and fWebOptionsInit is 1.
			fOrganizeInFolder = (byte) (i & 1);
			fUseLongFileNames = (byte) ((i & 2) >> 1);
			// Bits 2 to 11 give a value from 0 to 1023.
			iPixelsPerInchWebOpt = (short) ((i & 4092) >> 2);
			fWebOptionsInit = (byte) ((i & 4096) >> 12);
			fMaybeFEL = (byte) ((i & 8192) >> 13);
			fCharLineUnits = (byte) ((i & 16384) >> 14);
			fMaybeRTLTables = (byte) ((i & 32768) >> 15);
			
			// Created only on this branch. Every path that sets version to 2 or higher passes
			// through here, which is why dumpProperties may call webOptions.dump in its version-2
			// group.
			webOptions = new DopCopts();
			webOptions.read(reader, currentOffset);
			currentOffset += 8;

			// Six words from offsets 516 to 539, kept in longs.
			reserved516 = reader.readUInt(currentOffset);
			currentOffset += 4;
			reserved520 = reader.readUInt(currentOffset);
			currentOffset += 4;
			reserved524 = reader.readUInt(currentOffset);
			currentOffset += 4;
			reserved528 = reader.readUInt(currentOffset);
			currentOffset += 4;
			reserved532 = reader.readUInt(currentOffset);
			currentOffset += 4;
			reserved536 = reader.readUInt(currentOffset);
			currentOffset += 4;
			
			// The 16-bit word at offset 540.
			verCompatPreW10 = reader.readUShort(currentOffset);
			currentOffset += 2;
			
			// The byte at offset 542. Its bit 7 is fRemovePersonalInformation.
			i = reader.readUByte(currentOffset);
			currentOffset += 1;
			fNoMargPgSaved = (byte) (i & 1);
			fNoMargPgvwPag = (byte) ((i & 2) >> 1);
			fWebViewPag = (byte) ((i & 4) >> 2);
			fSeeDrawingsPag = (byte) ((i & 8) >> 3);
			fBulletProofed = (byte) ((i & 16) >> 4);
			fCorrupted = (byte) ((i & 32) >> 5);
			fSaveUim = (byte) ((i & 64) >> 6);
			fRemovePersonalInformation = (byte) ((i & 128) >> 7);
			// The byte at offset 543 closes the 544-byte layout. fSeenRepairs is bit 1, and
			// fValidateAgainstSchema, fSaveInvalidXML and fUnderlineInvalidXML are bits 4 to 6.
			i = reader.readUByte(currentOffset);
			currentOffset += 1;
			fInReplaceNoRM = (byte) (i & 1);
			fSeenRepairs = (byte) ((i & 2) >> 1);
			fHasXML = (byte) ((i & 4) >> 2);
			fSeeScriptAnchorsPag = (byte) ((i & 8) >> 3);
			fValidateAgainstSchema = (byte) ((i & 16) >> 4);
			fSaveInvalidXML = (byte) ((i & 32)  >> 5);
			fUnderlineInvalidXML = (byte) ((i & 64) >> 6);
			fAlwaysMergeEmptyNamespace = (byte) ((i & 128) >> 7);
			
			// 44 bytes have been read since offset 500: 1+1+2 for levels and style, 2 flag bytes,
			// 2 bytes of web bits, 8 for webOptions, 24 reserved, 2 for verCompatPreW10 and 2 flag
			// bytes. A 544-byte record therefore ends here, and 544 - 4*11 = 500 is passed to the
			// log as the extension start.
			if (currentOffset == limitOffset) {
				//544, word2000
				version = 2;
				if (DebugLog.enabled) {
					logLimits(reader, initOffset, currentOffset - (4*11), limitOffset, "word2000, 544" );
				}
			} else {
				
				// The word at offset 544, the first field read past the 544 checkpoint.
				cpMaxListCacheMainDoc = reader.readUInt(currentOffset);
				currentOffset += 4;

				// The byte at offset 548 holds eight single flags, with bookFoldPrinting at bit 6.
				i = reader.readUByte(currentOffset);
				currentOffset += 1;
				
				doNotEmbedSystemFonts = (byte) (i & 1);
				fWordCompat = (byte) ((i & 2) >> 1);
				fLiveRecover = (byte) ((i & 4) >> 2);
				fEmbedFactoids= (byte) ((i & 8) >> 3);
				fFactoidXML = (byte) ((i & 16) >> 4);
				fFactoidAllDone = (byte) ((i & 32) >> 5);
				bookFoldPrinting = (byte) ((i & 64) >> 6);
				fReverseFolio = (byte) ((i & 128) >> 7);
				
				// In the byte at offset 549, iTextLineEnding takes the low 3 bits (0 to 7),
				// followed by five single flags.
				i = reader.readUByte(currentOffset);
				currentOffset += 1;
				iTextLineEnding = (byte) (i & 7);
				fHideFcc = (byte) ((i & 8) >> 3);
				fAcetateShowMarup = (byte) ((i & 16) >> 4);
				fAcetateShowAtn = (byte) ((i & 32) >> 5);
				fAcetateShowInsDel = (byte) ((i & 64) >> 6);
				fAcetateShowProps = (byte) ((i & 128) >> 7);
				
				// Five 16-bit fields from 550 to 559. bookFoldPrintingSheets is the only one read
				// signed.
				istdTableDflt = reader.readUShort(currentOffset);
				currentOffset += 2;
				verCompat = reader.readUShort(currentOffset);
				currentOffset += 2;
				grfFmtFilter = reader.readUShort(currentOffset);
				currentOffset += 2;
				bookFoldPrintingSheets = (short) reader.readShort(currentOffset);
				currentOffset += 2;
				cpgText = reader.readUShort(currentOffset);
				currentOffset += 2;
				
				// Seven words from 560 to 587, then rsidRoot from 588 to 591.
				cpMinRMText = reader.readUInt(currentOffset);
				currentOffset += 4;
				cpMinRMFtn = reader.readUInt(currentOffset);
				currentOffset += 4;
				cpMinRMHdd = reader.readUInt(currentOffset);
				currentOffset += 4;
				cpMinRMAtn = reader.readUInt(currentOffset);
				currentOffset += 4;
				cpMinRMEdn = reader.readUInt(currentOffset);
				currentOffset += 4;
				cpMinRMTxbx = reader.readUInt(currentOffset);
				currentOffset += 4;
				cpMinRMHdrTxbx = reader.readUInt(currentOffset);
				currentOffset += 4;
				rsidRoot = reader.readUInt(currentOffset);
				currentOffset += 4;
				
				// After rsidRoot the offset is 592 relative to initOffset. A 594-byte record has
				// two trailing bytes that are skipped without being read, and 594 - 94 = 500 marks
				// the extension start for the log.
				if (currentOffset + 2 == limitOffset) {
					version = 3;
					if (DebugLog.enabled) {
						logLimits(reader, initOffset, currentOffset + 2 - 94, limitOffset, "word2002, 594");
					}
					currentOffset += 2;
				} else {
					// For a word of 0x301 at offset 592, fTreatLockAtnAsReadOnly and
					// fAlwaysShowPlacholderText are 1, grf is 1 and the other flags are 0.
					long long1 = reader.readInt(currentOffset);
					currentOffset += 4;
					fTreatLockAtnAsReadOnly = (byte) (long1 & 0x1);
					fStyleLock = (byte) ((long1 & 0x2) >> 1);
					autoFormatOverride = (byte) ((long1 & 0x4) >> 2);
					fRemoveWordML = (byte) ((long1 & 0x8) >> 3);
					fApplyCustomForm = (byte)((long1 & 0x10) >> 4);
					fStyleLockEnforced = (byte) ((long1 & 0x20) >> 5);
					fFakeLockAtn = (byte) ((long1 & 0x40) >> 6);	
					fIgnoreMixedContent = (byte)((long1 & 0x80) >> 7);
					fAlwaysShowPlacholderText = (byte) ((long1 & 0x100) >> 8);
					// The byte cast keeps only bits 9 to 16 of the 32-bit word; higher bits of
					// this field are dropped.
					grf = (byte) ((long1 & ~0x1FFL) >> 9);
		
					int short1 = reader.readUShort(currentOffset);
					currentOffset += 2;
					
					// For a word of 0x0038 at offset 596, fEnforceDocProt is 1 and iDocProtcur is
					// 3, so getDocProtectionType gives 1.
					ReadingModeInkLockDown = (byte) (short1 & 0x1);
					fAcetateShowInkAtn = (byte) ((short1 & 0x2) >> 1);
					fFilterDttm= (byte) ((short1 & 0x4) >> 2);
					fEnforceDocProt = (byte) ((short1 & 0x8) >> 3);
					iDocProtcur = (byte)((short1 & 0x70) >> 4);
					fDispBkSpSaved = (byte)((short1 & 0x80) >> 7);
					fSpare = (byte)((short1 & 0xFF00) >> 8);
					
					// After the 4-byte and 2-byte flag words the offset is 598. A 600-byte record
					// is tagged version 2, so dumpProperties prints only the version-2 groups for
					// it even though the fields through fSpare were filled. Its last two bytes are
					// not consumed, so read returns 598 for it, and 600 - 4*25 = 500 goes to the
					// log.
					if (currentOffset+2 == limitOffset) { // open office(?) , 600
						version = 2;
						if (DebugLog.enabled) {
							logLimits(reader, initOffset, currentOffset + 2 - (4 * 25), limitOffset, "open office(?), 600");
						}
					} else {
						//616, word2003
						dxaPageLock = (short) reader.readShort(currentOffset);
						currentOffset += 2;
						dyaPageLock = (short) reader.readShort(currentOffset);
						currentOffset += 2;
						pctFontLock = (int) reader.readInt(currentOffset);						
						currentOffset += 4;
						reserved607 = (short) reader.readUByte(currentOffset);
						currentOffset += 1;
						ilfoMacAtCleanup = reader.readUShort(currentOffset);
						currentOffset += 2;

						// The last block brings the offset to 609. A 616-byte record has seven
						// trailing bytes skipped unread and is tagged version 4. For any other
						// length nothing further is read, version keeps its previous value, and
						// the returned offset stays at 609.
						if (currentOffset + 7 == limitOffset) {
							version = 4;
							if (DebugLog.enabled) {
								logLimits(reader, initOffset, currentOffset + 7 - 116, limitOffset, "word2003, 616");
							}
							currentOffset += 7;
						}	
					}					
				}				
			}		
		}
		
		// The result is initOffset plus 500, 544, 594 or 616 for those lengths and 598 for a
		// 600-byte record. Every other length, including lengths under 500, returns initOffset
		// plus 609, so read consumes 609 bytes for it.
		return currentOffset;
	}

	/**
	 * fFacingPages is bit 0 of the first short.
	 */
	public boolean isFacingPages() {
		return FlagUtil.isSet(fFacingPages);
	}

	/**
	 * Before read, version is 0, so any argument above 0 gives false.
	 */
	public boolean isAtLeastVersion(int version) {
		return this.version >= version;
	}

	/*---------------------------------------------------------------------
	 * debugging method
	 *---------------------------------------------------------------------*/
	public void dumpProperties() {
		// Everything here is gated by DebugLog.dumpEnabled, not the DebugLog.enabled flag used by
		// the checks. The base fields print unconditionally, and later groups are added by
		// version: 2 adds offsets 500 to 543, 3 adds 544 to 591 and 4 adds 592 to 608.
		if (DebugLog.dumpEnabled) {
			DebugLog.print(0, "\n@@Document Properties  정보@@@@@@@@@@@@@@@@@@@@@@@@");

			DebugLog.print(1, "fFacingPages(evenAndOddHeaders: 머리글/바닥글- 짝수, 홀수 페이지 다르게 지정) : " + isFacingPages());
			DebugLog.print(1, "fWindowControl() : " + fWindowControl);
			DebugLog.print(1, "fPMHMainDoc() : " + fPMHMainDoc);
			DebugLog.print(1, "grfSuppression() : " + grfSuppression);
			DebugLog.print(1, "fpc() : " + fpc);
			DebugLog.print(1, "reserved0_7() : " + reserved0_7);
			DebugLog.print(1, "fgrplhdt() : " + fgrplhdt);
			DebugLog.print(1, "rncFtn() : " + rncFtn);
			DebugLog.print(1, "nFtn() : " + nFtn);
			
			DebugLog.print(1, "fOutlineDirtySave() : " + fOutlineDirtySave);
			DebugLog.print(1, "reserved4_1() : " + reserved4_1);
			
			DebugLog.print(1, "fOnlyMacPics() : " + fOnlyMacPics);
			DebugLog.print(1, "fOnlyWinPics() : " + fOnlyWinPics);
			DebugLog.print(1, "fLabelDoc() : " + fLabelDoc);
			DebugLog.print(1, "fHyphCapitals(doNotHyphenateCaps) : " + fHyphCapitals);
			DebugLog.print(1, "fAutoHyphen(autoHyphenation) : " + fAutoHyphen);
			DebugLog.print(1, "fFormNoField() : " + fFormNoField);
			DebugLog.print(1, "fLinkStyles(linkStyles) : " + fLinkStyles);
			DebugLog.print(1, "fRevMarking(trackRevisions) : " + fRevMarking);
			DebugLog.print(1, "fBackup() : " + fBackup);
			DebugLog.print(1, "fExactWords() : " + fExactWords);
			DebugLog.print(1, "fPagHidden(dontDisplayPageBoundaries) : " + fPagHidden);
			DebugLog.print(1, "fPagResults() : " + fPagResults);
			DebugLog.print(1, "fLockAtn() : " + fLockAtn);
			DebugLog.print(1, "fMirrorMargins(mirrorMargins) : " + fMirrorMargins);
			DebugLog.print(1, "reserved6_6() : " + reserved6_6);
			DebugLog.print(1, "fDfltTrueType() : " + fDfltTrueType);
			DebugLog.print(1, "fPagSuppressTopSpacing() : " + fPagSuppressTopSpacing);
			DebugLog.print(1, "fProtEnable() : " + fProtEnable);
			DebugLog.print(1, "fDispFormFldSel() : " + fDispFormFldSel);
			DebugLog.print(1, "fRMView() : " + fRMView);
			DebugLog.print(1, "fRMPrint() : " + fRMPrint);
			DebugLog.print(1, "reserved7_5() : " + reserved7_5);
			DebugLog.print(1, "fLockRev() : " + fLockRev);
			DebugLog.print(1, "fEmbedFonts(embedTrueTypeFonts) : " + fEmbedFonts);

			showCore.dump();

			DebugLog.print(1, "dxaTab(defaultTabStop: 기본탭 간격) : " + dxaTab);
			DebugLog.print(1, "wSpare() : " + wSpare);
			DebugLog.print(1, "dxaHorz(hyphenationZone) : " + dxaHorz);
			DebugLog.print(1, "cConsecHypLim() : " + cConsecHypLim);
			DebugLog.print(1, "wSpare2() : " + wSpare2);

			DebugLog.print(1, "dttmCreated() : ");
			// Each date is converted through toDate only for printing; the stored raw values are
			// not changed.
			DebugLog.print(1, dttmCreated.toDate().toString());
			DebugLog.print(1, "dttmRevised() : ");
			DebugLog.print(1, dttmRevised.toDate().toString());
			DebugLog.print(1, "dttmLastPrint() : ");
			DebugLog.print(1, dttmLastPrint.toDate().toString());

			DebugLog.print(1, "nRivision() : " + nRevision);
			DebugLog.print(1, "tmEdited() : " + tmEdited);
			DebugLog.print(1, "cWords() : " + cWords);
			DebugLog.print(1, "cCh() : " + cCh);
			DebugLog.print(1, "cPg() : " + cPg);
			DebugLog.print(1, "cParas() : " + cParas);
			DebugLog.print(1, "rncEdn() : " + rncEdn);
			DebugLog.print(1, "nEdn() : " + nEdn);
			DebugLog.print(1, "epc() : " + epc);
			DebugLog.print(1, "nfcFtnRef() : " + nfcFtnRef);
			DebugLog.print(1, "nfcEdnRef() : " + nfcEdnRef);
			DebugLog.print(1, "fPrintFormData(printFormsData) : " + fPrintFormData);
			DebugLog.print(1, "fSaveFormData() : " + fSaveFormData);
			DebugLog.print(1, "fShadeFormData(doNotShadeFormData) : " + fShadeFormData);
			DebugLog.print(1, "reserved54_13() : " + reserved54_13);
			DebugLog.print(1, "fWCFtnEdn() : " + fWCFtnEdn);

			DebugLog.print(1, "cLines() : " + cLines);
			DebugLog.print(1, "cWordsFtnEnd() : " + cWordsFtnEnd);
			DebugLog.print(1, "cChFtnEdn() : " + cChFtnEdn);
			DebugLog.print(1, "cPgFtnEdn() : " + cPgFtnEdn);
			DebugLog.print(1, "cParaFtnEdn() : " + cParaFtnEdn);
			DebugLog.print(1, "cLinesFtnEdn() : " + cLinesFtnEdn);
			DebugLog.print(1, "lKeyProtDoc(unprotectPassword) 0x: " + Integer.toHexString(lKeyProtDoc));
			DebugLog.print(1, "wvkSaved(view) : " + wvkSaved);
			DebugLog.print(1, "wScaleSaved(zoom-percent) : " + wScaleSaved);
			DebugLog.print(1, "zkSaved(zoom-val) : " + zkSaved);
			DebugLog.print(1, "fRotateFontW6() : " + fRotateFontW6);
			DebugLog.print(1, "iGutterPos(gutterAtTop) : " + iGutterPos);

			nestedProperties.dump();
			DebugLog.print(1, "adt(documentType) : " + adt);

			typography.dump();
			drawingGrid.dump();

			DebugLog.print(1, "reserved410() : " + reserved410);
			DebugLog.print(1, "lvl() : " + lvl);
			DebugLog.print(1, "fGramAllDone() : " + fGramAllDone);
			DebugLog.print(1, "fGramAllClean() : " + fGramAllClean);
			DebugLog.print(1, "fSubsetFonts(saveSubsetFonts) : " + fSubsetFonts);
			DebugLog.print(1, "fHideLastVersion() : " + fHideLastVersion);
			DebugLog.print(1, "fHtmlDoc() : " + fHtmlDoc);
			DebugLog.print(1, "reserved410_11() : " + reserved410_11);
			DebugLog.print(1, "fSnapBorder(alignBordersAndEdges) : " + fSnapBorder);
			DebugLog.print(1, "fIncludeHeader(bordersDontSurroundHeader) : " + fIncludeHeader);
			DebugLog.print(1, "fIncludeFooter(bordersDontSurroundFooter) : " + fIncludeFooter);
			DebugLog.print(1, "fForcePageSizePag() : " + fForcePageSizePag);
			DebugLog.print(1, "fMinFontSizePag() : " + fMinFontSizePag);
			DebugLog.print(1, "fHaveVersions() : " + fHaveVersions);
			DebugLog.print(1, "fAutoVersion() : " + fAutoVersion);
			DebugLog.print(1, "reserved412_2() : " + reserved412_2);

			charCounts.dump();

			DebugLog.print(1, "cChWS() : " + cChWS);
			DebugLog.print(1, "cChWSFtnEdn() : " + cChWSFtnEdn);
			DebugLog.print(1, "grfDocEvents() : " + grfDocEvents);
			DebugLog.print(1, "fVirusPrompted() : " + fVirusPrompted);
			DebugLog.print(1, "fVirusLoadSafe() : " + fVirusLoadSafe);
			DebugLog.print(1, "KeyVirusSession30() : " + keyVirusSession30);

			DebugLog.print(1, "Spare() : ");
			for (int j = 0; j < 30; j++) {
				// spare holds bytes cast from unsigned values, so Integer.toHexString sign-extends
				// anything from 0x80 up; for example, 0xFF prints as "ffffffff".
				DebugLog.printRaw(0, Integer.toHexString(spare[j]) + " ");
			}

			DebugLog.print(1, "");
			DebugLog.print(1, "reserved472() : " + reserved472);
			DebugLog.print(1, "reserved476() : " + reserved476);
			DebugLog.print(1, "cDBC() : " + cDBC);
			DebugLog.print(1, "cDBCFtnEdn() : " + cDBCFtnEdn);
			DebugLog.print(1, "reserved488() : " + reserved488);
			DebugLog.print(1, "nfcFtnRef() : " + nfcFtnRef2);
			DebugLog.print(1, "nfcEdnRef() : " + nfcEdnRef2);
			DebugLog.print(1, "hpsZoonFontPag() : " + hpsZoonFontPag);
			DebugLog.print(1, "dywDispPag() : " + dywDispPag);
			
			// Version 2 or higher guarantees that read created webOptions, so webOptions.dump
			// below is reached only when it is set.
			if (isAtLeastVersion(2)) {
				DebugLog.print(1, "ilvlLastBulletMain() : " + ilvlLastBulletMain);
				DebugLog.print(1, "ilvlLastNumberMain() : " + ilvlLastNumberMain);
				DebugLog.print(1, "clickAndTypeStyle() : " + clickAndTypeStyle);
				DebugLog.print(1, "fLADAllDone() : " + fLADAllDone);
				DebugLog.print(1, "fShowEnvelop() : " + fShowEnvelop);
				DebugLog.print(1, "fMaybeTentativeListInDoc() : " + fMaybeTentativeListInDoc);
				DebugLog.print(1, "fMaybeFitText() : " + fMaybeFitText);
				DebugLog.print(1, "reserved504_4() : " + reserved504_4);
				
				DebugLog.print(1, "reserved505_0(1) : " + reserved505_0);
				DebugLog.print(1, "fRelyOnCss() : " + fRelyOnCss);
				DebugLog.print(1, "fRelyOnVML() : " + fRelyOnVML);
				DebugLog.print(1, "fAllowPNG() : " + fAllowPNG);
				DebugLog.print(1, "screenSize_webOpt() : " + screenSizeWebOpt);
				
				DebugLog.print(1, "fOrganizeInFolder() : " + fOrganizeInFolder);
				DebugLog.print(1, "fUseLongFileNames() : " + fUseLongFileNames);
				
				DebugLog.print(1, "iPixelsPerInch_webOpt() : " + iPixelsPerInchWebOpt);
				DebugLog.print(1, "fWebOptionsInit() : " + fWebOptionsInit);
				DebugLog.print(1, "fMaybeFEL() : " + fMaybeFEL);
				DebugLog.print(1, "fCharLineUnits() : " + fCharLineUnits);
				DebugLog.print(1, "fMaybeRTLTables() : " + fMaybeRTLTables);
				
				webOptions.dump();
				DebugLog.print(1, "reserved516(4) : 0x" + Long.toHexString(reserved516));
				DebugLog.print(1, "reserved520(4) : 0x" + Long.toHexString(reserved520));
				DebugLog.print(1, "reserved524(4) : 0x" + Long.toHexString(reserved524));
				DebugLog.print(1, "reserved528(4) : 0x" + Long.toHexString(reserved528));
				DebugLog.print(1, "reserved532(4) : 0x" + Long.toHexString(reserved532));
				DebugLog.print(1, "reserved536(4) : 0x" + Long.toHexString(reserved536));
				
				DebugLog.print(1, "verCompatPreW10() : " + verCompatPreW10);
				
				DebugLog.print(1, "fNoMargPgSaved() : " + fNoMargPgSaved);
				DebugLog.print(1, "fNoMargPgvwPag() : " + fNoMargPgvwPag);
				DebugLog.print(1, "fWebViewPag() : " + fWebViewPag);
				DebugLog.print(1, "fSeeDrawingsPag() : " + fSeeDrawingsPag);
				DebugLog.print(1, "fBulletProofed() : " + fBulletProofed);
				DebugLog.print(1, "fCorrupted() : " + fCorrupted);
				DebugLog.print(1, "fSaveUim() : " + fSaveUim);
				DebugLog.print(1, "fRemovePersonalInformation(?) : " + fRemovePersonalInformation);
				
				DebugLog.print(1, "fInReplaceNoRM() : " + fInReplaceNoRM);
				DebugLog.print(1, "fSeenRepairs() : " + fSeenRepairs);
				DebugLog.print(1, "fHasXML() : " + fHasXML);
				DebugLog.print(1, "fSeeScriptAnchorsPag() : " + fSeeScriptAnchorsPag);
				DebugLog.print(1, "fValidateAgainstSchema() : " + fValidateAgainstSchema);
				DebugLog.print(1, "fSaveInvalidXML() : " + fSaveInvalidXML);
				DebugLog.print(1, "fUnderlineInvalidXML() : " + fUnderlineInvalidXML);
				DebugLog.print(1, "fAlwaysMergeEmptyNamespace() : " + fAlwaysMergeEmptyNamespace);				
			}
			
			// Prints the fields from offsets 544 to 591, which a 594-byte record fills.
			if (isAtLeastVersion(3)) {
				DebugLog.print(1, "cpMaxListCacheMainDoc() : " + cpMaxListCacheMainDoc);
				DebugLog.print(1, "doNotEmbedSystemFonts() : " + doNotEmbedSystemFonts);
				DebugLog.print(1, "fWordCompat() : " + fWordCompat);
				DebugLog.print(1, "fLiveRecover() : " +  fLiveRecover);
				DebugLog.print(1, "fEmbedFactoids() : " + fEmbedFactoids);
				DebugLog.print(1, "fFactoidXML() : " + fFactoidXML);
				DebugLog.print(1, "fFactoidAllDone() : " + fFactoidAllDone);
				DebugLog.print(1, "bookFoldPrinting() : " + bookFoldPrinting);
				DebugLog.print(1, "fReverseFolio() : " + fReverseFolio);
				DebugLog.print(1, "iTextLineEnding() : " + iTextLineEnding);
				DebugLog.print(1, "fHideFcc() : " + fHideFcc);
				DebugLog.print(1, "fAcetateShowMarup() : " + fAcetateShowMarup);
				DebugLog.print(1, "fAcetateShowAtn() : " + fAcetateShowAtn);
				DebugLog.print(1, "fAcetateShowInsDel() : " + fAcetateShowInsDel);
				DebugLog.print(1, "fAcetateShowProps() : " + fAcetateShowProps);
				DebugLog.print(1, "istdTableDflt() : " + istdTableDflt);
				DebugLog.print(1, "verCompat() : " + verCompat);
				DebugLog.print(1, "grfFmtFilter() : " + grfFmtFilter);
				DebugLog.print(1, "bookFoldPrintingSheets() : " + bookFoldPrintingSheets);
				DebugLog.print(1, "cpgText() : " + cpgText);
				DebugLog.print(1, "cpMinRMText() : " + cpMinRMText);
				DebugLog.print(1, "cpMinRMFtn() : " + cpMinRMFtn);
				DebugLog.print(1, "cpMinRMHdd() : " + cpMinRMHdd);
				DebugLog.print(1, "cpMinRMAtn() : " + cpMinRMAtn);
				DebugLog.print(1, "cpMinRMEdn() : " + cpMinRMEdn);
				DebugLog.print(1, "cpMinRMTxbx() : " + cpMinRMTxbx);
				DebugLog.print(1, "cpMinRMHdrTxbx() : " + cpMinRMHdrTxbx);
				DebugLog.print(1, "rsidRoot() : " + rsidRoot);
				
			}
			
			// Prints the fields from offsets 592 to 608, which only a record past the 600
			// checkpoint fills completely.
			if (isAtLeastVersion(4)) {
				DebugLog.print(1, "fTreatLockAtnAsReadOnly() : " + fTreatLockAtnAsReadOnly);
				DebugLog.print(1, "fStyleLock() : " + fStyleLock);
				DebugLog.print(1, "autoFormatOverride() : " + autoFormatOverride);
				DebugLog.print(1, "fRemoveWordML() : " + fRemoveWordML);
				DebugLog.print(1, "fApplyCustomForm() : " + fApplyCustomForm);
				DebugLog.print(1, "fStyleLockEnforced() : " + fStyleLockEnforced);
				DebugLog.print(1, "fFakeLockAtn() : " + fFakeLockAtn);
				DebugLog.print(1, "fIgnoreMixedContent() : " + fIgnoreMixedContent);
				DebugLog.print(1, "fAlwaysShowPlacholderText() : " + fAlwaysShowPlacholderText);
				DebugLog.print(1, "grf() : " + grf);
				DebugLog.print(1, "ReadingModeInkLockDown() : " + ReadingModeInkLockDown);
				DebugLog.print(1, "fAcetateShowInkAtn() : " + fAcetateShowInkAtn);
				DebugLog.print(1, "fFilterDttm() : " + fFilterDttm);
				DebugLog.print(1, "fEnforceDocProt() : " + fEnforceDocProt);
				DebugLog.print(1, "iDocProtcur() : " + iDocProtcur);
				DebugLog.print(1, "fDispBkSpSaved() : " + fDispBkSpSaved);
				DebugLog.print(1, "fSpare() : " + fSpare);
				DebugLog.print(1, "dxaPageLock() : " + dxaPageLock);
				DebugLog.print(1, "dyaPageLock() : " + dyaPageLock);
				DebugLog.print(1, "pctFontLock() : " + pctFontLock);
				DebugLog.print(1, "reserved607() : " + reserved607);
				DebugLog.print(1, "ilfoMacAtCleanup() : " + ilfoMacAtCleanup);
			}
		}
	}

	/**
	 * fRevMarking is bit 7 of the byte at offset 5.
	 */
	public boolean isRevMarking() {
		return FlagUtil.isSet(fRevMarking);
	}

	public boolean isReservedOption() {
		return false;
	}

	/**
	 * Bit 7 of the byte at offset 542. It keeps its initial 0 for a 500-byte record.
	 */
	public boolean isRemovePersonalInformation() {
		return FlagUtil.isSet(fRemovePersonalInformation);
	}

	/**
	 * This is the negation of bit 3 of the byte at offset 5.
	 */
	public boolean isNotHyphCapitals() {
		return !FlagUtil.isSet(fHyphCapitals);
	}

	/**
	 * This is the negation of bit 12 of the short at offset 54.
	 */
	public boolean isNotShadeFormData() {
		return !FlagUtil.isSet(fShadeFormData);
	}

	/**
	 * Bit 4 of the byte at offset 5. isHyphenationDisabled returns the opposite answer from the
	 * same bit.
	 */
	public boolean isAutoHyphen() {
		return FlagUtil.isSet(fAutoHyphen);
	}

	/**
	 * The raw 16-bit value from offset 14, returned without any mapping.
	 */
	public int getHyphenationZone() {
		return dxaHorz;
	}

	/**
	 * It keeps its initial 0 for a 500-byte record, where read stops before offset 502.
	 */
	public int getClickAndTypeStyle() {
		return clickAndTypeStyle;
	}

	/**
	 * The 16-bit value at offset 32.
	 */
	public int getRevisionCount() {
		return nRevision;
	}

	/**
	 * The 4-byte value at offset 34, narrowed to int by read.
	 */
	public int getEditingTime() {
		return tmEdited;
	}

	public boolean hasLastPrintDate() {
		// A zero raw date value is taken to mean no print date.
		return dttmLastPrint.getValue() != 0;
	}

	/**
	 * toDate is called even when no print date is stored, so callers test hasLastPrintDate first
	 * to tell a missing date from a real one.
	 */
	public Date getLastPrintDate() {
		return dttmLastPrint.toDate();
	}

	public Date getCreatedDate() {
		return dttmCreated.toDate();
	}

	public Date getRevisedDate() {
		return dttmRevised.toDate();
	}

	/**
	 * A 16-bit value from offset 46, unlike the word, character and paragraph counts, which are 32
	 * bits wide.
	 */
	public int getPageCount() {
		return cPg;
	}

	/**
	 * The counts come from offsets 38 (words), 42 (characters), 56 (lines) and 48 (paragraphs),
	 * not from charCounts.
	 */
	public int getWordCount() {
		return cWords;
	}

	public int getCharCount() {
		return cCh;
	}

	public int getLineCount() {
		return cLines;
	}

	public int getParagraphCount() {
		return cParas;
	}

	/**
	 * The 14-bit value from the short at offset 2, from 0 to 16383. getEndnoteStart reads the
	 * matching value from offset 52.
	 */
	public int getFootnoteStart() {
		return nFtn;
	}

	public int getEndnoteStart() {
		return nEdn;
	}

	/**
	 * Returns null before read creates the object.
	 */
	public Copts80 getNestedProperties() {
		return nestedProperties;
	}

	/**
	 * 웹 문서 정보
	 */
	public DopCopts getWebOptions() {
		return webOptions;
	}

	public DrawingGrid getDrawingGrid() {
		return drawingGrid;
	}

	public Typography getTypography() {
		return typography;
	}

	/**
	 * 0 before read. After read it is 1 to 4 for the matched lengths listed at read, and it is
	 * left unchanged for any other length.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Default Tab Stop
	 */
	public int getDefaultTabStop() {
		// The sign check runs only when debugging; dxaTab is returned as stored in every case.
		if (DebugLog.enabled) {
			DebugLog.check(dxaTab >= 0, "Invalid Value", true);
		}
		return dxaTab;
	}

	public int getViewKind() {
		int result = 0;
		// wvkSaved is three bits (0 to 7). 1 and 7 both map to 1, 2 and 3 swap, and 6 falls to the
		// default, which also gives 1.
		switch (wvkSaved) {
		case 0:
			break;
		case 1:
		case 7:
			result = 1;
			break;
		case 2:
			result = 3;
			break;
		case 3:
			result = 2;
			break;
		case 4:
			result = 4;
			break;
		case 5:
			result = 5;
			break;
		default:
			if (DebugLog.enabled) {
				DebugLog.check(false, "Invalid Value" + wvkSaved, true);
			}
			result = 1;
			break;
		}
		return result;
	}

	/**
	 * Each value from 0 to 3 is returned unchanged. Those are all the values read can decode from
	 * the two bits, so the default only logs.
	 */
	public int getZoomKind() {
		int result = 0;

		switch (zkSaved) {
		case 0:
			break;
		case 1:
			result = 1;
			break;
		case 2:
			result = 2;
			break;
		case 3:
			result = 3;
			break;
		default:
			if (DebugLog.enabled) {
				DebugLog.check(false, "Invalid Value", true);
			}
			break;
		}

		return result;
	}

	public int getZoomPercent() {
		if (DebugLog.enabled) {
			// The check accepts 0 or 10 to 500. The decoded field can reach 511, and the value is
			// returned unchanged either way.
			DebugLog.check((wScaleSaved >= 10) && (wScaleSaved <= 500) || (wScaleSaved == 0), "Invalid Value" + wScaleSaved, true);
		}
		return wScaleSaved;
	}

	/**
	 * fIncludeFooter is bit 13 of the short at offset 410, and fIncludeHeader is bit 12.
	 */
	public boolean isIncludeFooter() {
		return FlagUtil.isSet(fIncludeFooter);
	}

	public boolean isIncludeHeader() {
		return FlagUtil.isSet(fIncludeHeader);
	}

	public int getFootnotePosition() {
		// fpc is a 2-bit field (0 to 3) from the first short.
		return mapJustification(fpc);
	}

	/**
	 * epc is the 2-bit field from the short at offset 54. It goes through the same mapping that
	 * getFootnotePosition uses.
	 */
	public int getEndnotePosition() {
		return mapJustification(epc);
	}

	public int getFootnoteNumberFormat() {
		// Uses the 16-bit nfcFtnRef2, not the 4-bit nfcFtnRef from the bit-packed short.
		return mapCharacterCode(nfcFtnRef2);
	}

	/**
	 * Uses the 16-bit value at offset 494, not the 4-bit nfcEdnRef.
	 */
	public int getEndnoteNumberFormat() {
		return mapCharacterCode(nfcEdnRef2);
	}

	/**
	 * rncFtn is the 2-bit field from offset 2, from 0 to 3. isFootnoteRestartZero tests the same
	 * field directly.
	 */
	public int getFootnoteRestart() {
		return mapKinsokuLevel(rncFtn);
	}

	public int getEndnoteRestart() {
		return mapKinsokuLevel(rncEdn);
	}

	/**
	 * A short of 0x0004 at offset 2 gives nFtn 1 and rncFtn 0, so both this and
	 * isFootnoteRestartZero are true.
	 */
	public boolean isFootnoteStartOne() {
		return nFtn == 1;
	}

	public boolean isFootnoteRestartZero() {
		return rncFtn == 0;
	}

	public boolean isEndnoteStartOne() {
		return nEdn == 1;
	}

	/**
	 * fMirrorMargins is bit 5 of the byte at offset 6.
	 */
	public boolean isMirrorMargins() {
		return FlagUtil.isSet(fMirrorMargins);
	}

	/**
	 * Bit 15 of the short at offset 82. getGutterPos returns the same bit as an int.
	 */
	public boolean isGutterAtTop() {
		return FlagUtil.isSet(iGutterPos);
	}

	/**
	 * fSnapBorder is bit 11 of the short at offset 410.
	 */
	public boolean isSnapBorder() {
		return FlagUtil.isSet(fSnapBorder);
	}

	/**
	 * fPrintFormData is bit 10 of the short at offset 54.
	 */
	public boolean isPrintFormData() {
		return FlagUtil.isSet(fPrintFormData);
	}

	/**
	 * fEmbedFonts is bit 7 of the byte at offset 7.
	 */
	public boolean isEmbedFonts() {
		return FlagUtil.isSet(fEmbedFonts);
	}

	public int getDocumentType() {
		int result = 0;
		// adt comes from a signed short; anything but 0, 1 or 2 yields 0.
		switch (adt) {
		case 0:
			break;
		case 1:
			result = 1;
			break;
		case 2:
			result = 2;
			break;
		default:
			if (DebugLog.enabled) {
				DebugLog.check(false, "Invalid Value", true);
			}
			break;
		}
		return result;
	}

	/**
	 * fLinkStyles is bit 6 of the byte at offset 5.
	 */
	public boolean isLinkStylesEnabled() {
		return FlagUtil.isSet(fLinkStyles);
	}

	/**
	 * Bit 2 of the word at offset 592, filled only past the 594 checkpoint.
	 */
	public boolean isAutoFormatOverride() {
		return FlagUtil.isSet(autoFormatOverride);
	}

	/**
	 * Bit 3 of the word at offset 596, filled only past the 594 checkpoint.
	 */
	public boolean isEnforceDocProt() {
		return FlagUtil.isSet(fEnforceDocProt);
	}

	public boolean isReservedFlag() {
		return false;
	}

	/**
	 * fBackup is bit 0 of the byte at offset 6.
	 */
	public boolean isBackupEnabled() {
		return FlagUtil.isSet(fBackup);
	}

	/**
	 * fVirusPrompted is bit 0 of the word at offset 438.
	 */
	public boolean isVirusPrompted() {
		return FlagUtil.isSet(fVirusPrompted);
	}

	/**
	 * fSeenRepairs is bit 1 of the byte at offset 543.
	 */
	public boolean isSeenRepairs() {
		return FlagUtil.isSet(fSeenRepairs);
	}

	/**
	 * fAcetateShowAtn is bit 5 and fAcetateShowMarup is bit 4 of the byte at offset 549.
	 */
	public boolean isAcetateShowAtn() {
		return FlagUtil.isSet(fAcetateShowAtn);
	}

	public boolean isAcetateShowMarkup() {
		return FlagUtil.isSet(fAcetateShowMarup);
	}

	/**
	 * fLockAtn is bit 4 of the byte at offset 6. isProtected and getProtectionMode test the same
	 * field.
	 */
	public boolean isLockAtn() {
		return FlagUtil.isSet(fLockAtn);
	}

	/**
	 * fStyleLockEnforced is bit 5 of the word at offset 592.
	 */
	public boolean isStyleLockEnforced() {
		return FlagUtil.isSet(fStyleLockEnforced);
	}

	/**
	 * fLabelDoc is bit 2 of the byte at offset 5.
	 */
	public boolean isLabelDoc() {
		return FlagUtil.isSet(fLabelDoc);
	}

	/**
	 * This is the negation of isAutoHyphen, reading the same bit 4 of the byte at offset 5.
	 */
	public boolean isHyphenationDisabled() {
		return !FlagUtil.isSet(fAutoHyphen);
	}

	/**
	 * This is the negation of bit 11 of the short at offset 54.
	 */
	public boolean isNotSaveFormData() {
		return !FlagUtil.isSet(fSaveFormData);
	}

	/**
	 * Returns 0 or 1, the same bit that isGutterAtTop tests.
	 */
	public int getGutterPos() {
		return iGutterPos;
	}

	/**
	 * The raw key as an int. It is negative when the stored word's top bit is set.
	 */
	public int getKeyValue() {
		return lKeyProtDoc;
	}

	/**
	 * fExactWords is bit 1 of the byte at offset 6.
	 */
	public boolean isExactWords() {
		return FlagUtil.isSet(fExactWords);
	}

	/** The reader keeps no bit for a long editing time: false. */
	public boolean isLongEditingTime() {
		return false;
	}

	/** The reader keeps no bit for URI mapping; Word maps them unless told not to. */
	public boolean isMapUris() {
		return true;
	}
}
