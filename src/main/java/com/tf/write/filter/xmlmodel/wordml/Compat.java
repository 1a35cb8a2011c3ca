/*
 * Holds a document's compatibility options as single bits in two ints and writes them out as one
 * w:compat element. A preset, applied by the constructor or later through applyPreset, fills both
 * ints from scratch. After that, each option's setter turns only its own bit on or off. writeProps
 * reads the bits through the is methods at write time, so the last preset or setter call before
 * writing decides the output.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Compatibility options packed into two bit sets. Each option has a write, set and is method, and
 * writeProps emits one empty element for each set bit.
 */
public class Compat implements Renderable {
	/**
	 * Uses all 32 bits, from 0x00000001 to 0x80000000.
	 */
	private int flags = 0;
	/**
	 * Uses bits 0x00000001 to 0x00080000. Bit 0x00080000 is stored but never written.
	 */
	private int extraFlags = 0;

	/**
	 * Defaults to preset 1, not to all options off. Use Compat(0) to get all options off.
	 */
	public Compat() {
		// So new Compat().isUseFELayout() is true and isApplyBreakingRules() is false, without any
		// setter being called.
		this(1);
	}

	public Compat(int preset) {
		// Any int is accepted here; a number outside 0 to 10 reaches the default branch of
		// applyPreset and leaves both ints at 0.
		applyPreset(preset);
	}

	/**
	 * Clearing ANDs with the complement, so the other bits are kept. Example: flags 0xE10 with
	 * 0x10 cleared gives 0xE00.
	 */
	private void setFlag(int flag, boolean b) {
		if (b) {
			// OR only adds the bit. Example: setting 0x10 on flags 0xE00 gives 0xE10, and setting
			// it again changes nothing.
			flags |= flag;
		} else {
			flags &= (~flag);
		}
	}

	private void setExtraFlag(int flag, boolean b) {
		if (b) {
			// Example: extraFlags 0x40000 with 0x8 set becomes 0x40008, and clearing 0x40000
			// afterwards leaves 0x8.
			extraFlags |= flag;
		} else {
			extraFlags &= (~flag);
		}
	}

	/**
	 * True when any bit of the mask is set. Callers pass single bits.
	 */
	private boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	private boolean hasExtraFlag(int flag) {
		// With extraFlags 0x6CC08 (preset 1), mask 0x8 gives true and mask 0x10 gives false.
		return (extraFlags & flag) != 0;
	}

	/**
	 * From here to writeFootnoteLayoutLikeWW8 are the top six bits of flags, 0x04000000 to
	 * 0x80000000.
	 */
	public void writeTruncateFontHeight(final XmlWriter xmlWriter) {
		// No preset sets 0x04000000, so this element appears only when setTruncateFontHeight(true)
		// is called after the last applyPreset.
		if (isTruncateFontHeight()) {
			xmlWriter.emptyElement("w:truncateFontHeight");
		}
	}

	public void setTruncateFontHeight(boolean b) {
		// Example: flags 0x80000E10 with this bit turned on become 0x84000E10; the other bits are
		// untouched.
		setFlag(0x04000000, b);
	}

	public boolean isTruncateFontHeight() {
		return hasFlag(0x04000000);
	}

	public void writeMwSmallCaps(final XmlWriter xmlWriter) {
		if (isMwSmallCaps()) {
			xmlWriter.emptyElement("w:mwSmallCaps");
		}
	}

	public void setMwSmallCaps(boolean b) {
		// Preset 9 sets this, and its flags come out as 0x08321009, with this bit as the leading
		// 8.
		setFlag(0x08000000, b);
	}

	public boolean isMwSmallCaps() {
		return hasFlag(0x08000000);
	}

	public void writeUsePrinterMetrics(final XmlWriter xmlWriter) {
		if (isUsePrinterMetrics()) {
			xmlWriter.emptyElement("w:usePrinterMetrics");
		}
	}

	public void setUsePrinterMetrics(boolean b) {
		// Presets 6, 7 and 8 turn 0x10000000 on, and no other preset does.
		setFlag(0x10000000, b);
	}

	public boolean isUsePrinterMetrics() {
		return hasFlag(0x10000000);
	}

	public void writeWw6BorderRules(final XmlWriter xmlWriter) {
		if (isWw6BorderRules()) {
			xmlWriter.emptyElement("w:ww6BorderRules");
		}
	}

	public void setWw6BorderRules(boolean b) {
		// Only presets 6 and 7 set this. Together with 0x10000000 and 0x80000000 it gives preset
		// 7's flags of 0xB0000000.
		setFlag(0x20000000, b);
	}

	public boolean isWw6BorderRules() {
		return hasFlag(0x20000000);
	}

	public void writeWrapTrailSpaces(final XmlWriter xmlWriter) {
		if (isWrapTrailSpaces()) {
			xmlWriter.emptyElement("w:wrapTrailSpaces");
		}
	}

	public void setWrapTrailSpaces(boolean b) {
		// No preset sets 0x40000000 either, so the presets use only four of the six top bits of
		// flags.
		setFlag(0x40000000, b);
	}

	public boolean isWrapTrailSpaces() {
		return hasFlag(0x40000000);
	}
	
	public void writeFootnoteLayoutLikeWW8(final XmlWriter xmlWriter) {
		// Presets 4, 5, 6, 7, 8 and 10 set this, each of them together with ShapeLayoutLikeWW8 and
		// AlignTablesRowByRow.
		if (isFootnoteLayoutLikeWW8()) {
			xmlWriter.emptyElement("w:footnoteLayoutLikeWW8");
		}
	}

	public void setFootnoteLayoutLikeWW8(boolean b) {
		// 0x80000000 is a negative int. That is why hasFlag tests != 0 and not > 0.
		setFlag(0x80000000, b);
	}

	public boolean isFootnoteLayoutLikeWW8() {
		// Example: after preset 5, flags are exactly 0x80000000, so this is the only flags option
		// that preset writes.
		return hasFlag(0x80000000);
	}

	public void writeShapeLayoutLikeWW8(final XmlWriter xmlWriter) {
		// Written right after footnoteLayoutLikeWW8, as the first element that comes from
		// extraFlags rather than flags.
		if (isShapeLayoutLikeWW8()) {
			xmlWriter.emptyElement("w:shapeLayoutLikeWW8");
		}
	}

	public void setShapeLayoutLikeWW8(boolean b) {
		// flags has no free bits left, so options from here on use extraFlags, starting at
		// 0x00000001.
		setExtraFlag(0x00000001, b);
	}

	public boolean isShapeLayoutLikeWW8() {
		return hasExtraFlag(0x00000001);
	}

	public void writeAlignTablesRowByRow(final XmlWriter xmlWriter) {
		if (isAlignTablesRowByRow()) {
			xmlWriter.emptyElement("w:alignTablesRowByRow");
		}
	}

	public void setAlignTablesRowByRow(boolean b) {
		// Bit 0x2 of extraFlags; the presets that set it are the same six that set
		// ShapeLayoutLikeWW8.
		setExtraFlag(0x00000002, b);
	}

	public boolean isAlignTablesRowByRow() {
		return hasExtraFlag(0x00000002);
	}

	public void writeForgetLastTabAlignment(final XmlWriter xmlWriter) {
		if (isForgetLastTabAlignment()) {
			xmlWriter.emptyElement("w:forgetLastTabAlignment");
		}
	}

	public void setForgetLastTabAlignment(boolean b) {
		// Presets 4 to 10 all set this, preset 9 included, while presets 1, 2 and 3 do not.
		setExtraFlag(0x00000004, b);
	}

	public boolean isForgetLastTabAlignment() {
		return hasExtraFlag(0x00000004);
	}

	public void writeAdjustLineHeightInTable(final XmlWriter xmlWriter) {
		if (isAdjustLineHeightInTable()) {
			xmlWriter.emptyElement("w:adjustLineHeightInTable");
		}
	}

	public void setAdjustLineHeightInTable(boolean b) {
		// Presets 1, 2, 3 and 10 set 0x8; it is the low 8 in preset 1's extraFlags 0x6CC08.
		setExtraFlag(0x00000008, b);
	}

	public boolean isAdjustLineHeightInTable() {
		return hasExtraFlag(0x00000008);
	}

	public void writeAutoSpaceLikeWord95(final XmlWriter xmlWriter) {
		if (isAutoSpaceLikeWord95()) {
			xmlWriter.emptyElement("w:autoSpaceLikeWord95");
		}
	}

	public void setAutoSpaceLikeWord95(boolean b) {
		// Only presets 6 and 7 set this. Its 0x10 is why their extraFlags are 0x513D7, where
		// presets 4 and 5 have 0x513C7.
		setExtraFlag(0x00000010, b);
	}

	public boolean isAutoSpaceLikeWord95() {
		return hasExtraFlag(0x00000010);
	}

	public void writeNoSpaceRaiseLower(final XmlWriter xmlWriter) {
		if (isNoSpaceRaiseLower()) {
			xmlWriter.emptyElement("w:noSpaceRaiseLower");
		}
	}

	public void setNoSpaceRaiseLower(boolean b) {
		// Presets 8 and 10 set 0x20; with it, preset 8's extraFlags come out as 0x513E7.
		setExtraFlag(0x00000020, b);
	}

	public boolean isNoSpaceRaiseLower() {
		return hasExtraFlag(0x00000020);
	}

	public void writeDoNotUseHTMLParagraphAutoSpacing(final XmlWriter xmlWriter) {
		if (isDoNotUseHTMLParagraphAutoSpacing()) {
			xmlWriter.emptyElement("w:doNotUseHTMLParagraphAutoSpacing");
		}
	}

	public void setDoNotUseHTMLParagraphAutoSpacing(boolean b) {
		// Set by every preset from 4 to 10, the same presets that set ForgetLastTabAlignment.
		setExtraFlag(0x00000040, b);
	}

	public boolean isDoNotUseHTMLParagraphAutoSpacing() {
		return hasExtraFlag(0x00000040);
	}

	public void writeLayoutRawTableWidth(final XmlWriter xmlWriter) {
		if (isLayoutRawTableWidth()) {
			xmlWriter.emptyElement("w:layoutRawTableWidth");
		}
	}

	public void setLayoutRawTableWidth(boolean b) {
		// Presets 4, 5, 6, 7, 8 and 10 set this together with LayoutTableRowsApart and
		// UseWord97LineBreakingRules, never one without the others.
		setExtraFlag(0x00000080, b);
	}

	public boolean isLayoutRawTableWidth() {
		return hasExtraFlag(0x00000080);
	}

	public void writeLayoutTableRowsApart(final XmlWriter xmlWriter) {
		if (isLayoutTableRowsApart()) {
			xmlWriter.emptyElement("w:layoutTableRowsApart");
		}
	}

	public void setLayoutTableRowsApart(boolean b) {
		setExtraFlag(0x00000100, b);
	}

	public boolean isLayoutTableRowsApart() {
		return hasExtraFlag(0x00000100);
	}

	public void writeUseWord97LineBreakingRules(final XmlWriter xmlWriter) {
		if (isUseWord97LineBreakingRules()) {
			xmlWriter.emptyElement("w:useWord97LineBreakingRules");
		}
	}

	public void setUseWord97LineBreakingRules(boolean b) {
		// Preset 10's extraFlags, 0x513EF, include this bit and every bit from 0x1 to 0x200 except
		// 0x10.
		setExtraFlag(0x00000200, b);
	}

	public boolean isUseWord97LineBreakingRules() {
		return hasExtraFlag(0x00000200);
	}

	public void writeBreakWrappedTables(final XmlWriter xmlWriter) {
		if (isBreakWrappedTables()) {
			xmlWriter.emptyElement("w:breakWrappedTables");
		}
	}

	public void setBreakWrappedTables(boolean b) {
		// Presets 1, 2 and 9 set this, each of them together with SnapToGridInCell,
		// WrapTextWithPunct and UseAsianBreakRules.
		setExtraFlag(0x00000400, b);
	}

	public boolean isBreakWrappedTables() {
		return hasExtraFlag(0x00000400);
	}

	public void writeSnapToGridInCell(final XmlWriter xmlWriter) {
		if (isSnapToGridInCell()) {
			xmlWriter.emptyElement("w:snapToGridInCell");
		}
	}

	public void setSnapToGridInCell(boolean b) {
		setExtraFlag(0x00000800, b);
	}

	public boolean isSnapToGridInCell() {
		return hasExtraFlag(0x00000800);
	}

	public void writeDontAllowFieldEndSelect(final XmlWriter xmlWriter) {
		if (isDontAllowFieldEndSelect()) {
			xmlWriter.emptyElement("w:dontAllowFieldEndSelect");
		}
	}

	public void setDontAllowFieldEndSelect(boolean b) {
		// Every preset from 3 to 10 except 9 sets 0x1000; presets 1 and 2 leave it off.
		setExtraFlag(0x00001000, b);
	}

	public boolean isDontAllowFieldEndSelect() {
		return hasExtraFlag(0x00001000);
	}

	public void writeApplyBreakingRules(final XmlWriter xmlWriter) {
		if (isApplyBreakingRules()) {
			xmlWriter.emptyElement("w:applyBreakingRules");
		}
	}

	public void setApplyBreakingRules(boolean b) {
		// The only written extraFlags option that no preset sets, so it is off unless its setter
		// is called after the last preset.
		setExtraFlag(0x00002000, b);
	}

	public boolean isApplyBreakingRules() {
		return hasExtraFlag(0x00002000);
	}

	public void writeWrapTextWithPunct(final XmlWriter xmlWriter) {
		if (isWrapTextWithPunct()) {
			xmlWriter.emptyElement("w:wrapTextWithPunct");
		}
	}

	public void setWrapTextWithPunct(boolean b) {
		setExtraFlag(0x00004000, b);
	}

	public boolean isWrapTextWithPunct() {
		return hasExtraFlag(0x00004000);
	}

	public void writeUseAsianBreakRules(final XmlWriter xmlWriter) {
		if (isUseAsianBreakRules()) {
			xmlWriter.emptyElement("w:useAsianBreakRules");
		}
	}

	public void setUseAsianBreakRules(boolean b) {
		setExtraFlag(0x00008000, b);
	}

	public boolean isUseAsianBreakRules() {
		return hasExtraFlag(0x00008000);
	}

	public void writeUseWord2002TableStyleRules(final XmlWriter xmlWriter) {
		if (isUseWord2002TableStyleRules()) {
			xmlWriter.emptyElement("w:useWord2002TableStyleRules");
		}
	}

	public void setUseWord2002TableStyleRules(boolean b) {
		// Every preset from 2 to 10 except 9 sets this. Presets 1 and 9 set DontGrowAutofit
		// instead.
		setExtraFlag(0x00010000, b);
	}

	public boolean isUseWord2002TableStyleRules() {
		return hasExtraFlag(0x00010000);
	}

	public void writeDontGrowAutofit(final XmlWriter xmlWriter) {
		if (isDontGrowAutofit()) {
			xmlWriter.emptyElement("w:dontGrowAutofit");
		}
	}

	public void setDontGrowAutofit(boolean b) {
		// Only presets 1 and 9 set 0x20000, so no preset turns it on together with
		// UseWord2002TableStyleRules.
		setExtraFlag(0x00020000, b);
	}

	public boolean isDontGrowAutofit() {
		return hasExtraFlag(0x00020000);
	}

	public void writeUseFELayout(final XmlWriter xmlWriter) {
		// The last element written; its bit 0x40000 is the highest that any write method reads.
		if (isUseFELayout()) {
			xmlWriter.emptyElement("w:useFELayout");
		}
	}

	public void setUseFELayout(boolean b) {
		setExtraFlag(0x00040000, b);
	}

	public boolean isUseFELayout() {
		return hasExtraFlag(0x00040000);
	}

	// sets a flag that is not written out
	public void setUnnamedFlag(boolean b) {
		// No is or write method reads this bit, and applyPreset clears it.
		setExtraFlag(0x00080000, b);
	}

	/**
	 * Replaces every option. Both sets are cleared first, so a preset never mixes with earlier
	 * calls or setters. Example: preset 1 leaves flags 0xE10 and extraFlags 0x6CC08.
	 */
	public void applyPreset(int preset) {
		flags = 0;
		extraFlags = 0;
		
		// Every preset except 0 sets UseFELayout.
		switch (preset) {
			// Preset 0 leaves every option off.
			case 0 :
				// Example: applyPreset(0) on a preset-1 object leaves both ints at 0, and
				// writeProps then emits w:compat with no children.
				break;
			case 1 :
				// These four calls make up flags 0xE10, and presets 1, 2, 3, 4, 6 and 10 each make
				// all four.
				setSpaceForUL(true);
				setDoNotLeaveBackslashAlone(true);
				setUlTrailSpace(true);
				setDoNotExpandShiftReturn(true);
				
				setAdjustLineHeightInTable(true);
				setBreakWrappedTables(true);
				setSnapToGridInCell(true);
				setWrapTextWithPunct(true);
				setUseAsianBreakRules(true);
				setDontGrowAutofit(true);
				setUseFELayout(true);
				break;
			// Same as preset 1, except UseWord2002TableStyleRules replaces DontGrowAutofit.
			case 2 :
				setSpaceForUL(true);
				setDoNotLeaveBackslashAlone(true);
				setUlTrailSpace(true);
				setDoNotExpandShiftReturn(true);
				
				setAdjustLineHeightInTable(true);
				setBreakWrappedTables(true);
				setSnapToGridInCell(true);
				setWrapTextWithPunct(true);
				setUseAsianBreakRules(true);
				setUseWord2002TableStyleRules(true);
				// Result of preset 2: flags 0xE10 and extraFlags 0x5CC08, which is preset 1's
				// 0x6CC08 with 0x20000 swapped for 0x10000.
				setUseFELayout(true);
				break;
			// The four leading flags plus AdjustLineHeightInTable, DontAllowFieldEndSelect,
			// UseWord2002TableStyleRules and UseFELayout.
			case 3 :
				setSpaceForUL(true);
				setDoNotLeaveBackslashAlone(true);
				setUlTrailSpace(true);
				setDoNotExpandShiftReturn(true);
				
				setAdjustLineHeightInTable(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				// Result of preset 3: flags 0xE10 and extraFlags 0x51008.
				break;
			case 4 :
				setSpaceForUL(true);
				setDoNotLeaveBackslashAlone(true);
				setUlTrailSpace(true);
				setDoNotExpandShiftReturn(true);
				
				// Result of preset 4: flags 0x80000E10 and extraFlags 0x513C7.
				setFootnoteLayoutLikeWW8(true);
				setShapeLayoutLikeWW8(true);
				setAlignTablesRowByRow(true);
				setForgetLastTabAlignment(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setLayoutRawTableWidth(true);
				setLayoutTableRowsApart(true);
				setUseWord97LineBreakingRules(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				break;
			// Preset 4 without SpaceForUL, DoNotLeaveBackslashAlone, UlTrailSpace and
			// DoNotExpandShiftReturn.
			case 5 :
				// Result of preset 5: flags 0x80000000 and extraFlags 0x513C7.
				setFootnoteLayoutLikeWW8(true);
				setShapeLayoutLikeWW8(true);
				setAlignTablesRowByRow(true);
				setForgetLastTabAlignment(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setLayoutRawTableWidth(true);
				setLayoutTableRowsApart(true);
				setUseWord97LineBreakingRules(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				break;
			// Preset 4 plus UsePrinterMetrics, Ww6BorderRules and AutoSpaceLikeWord95.
			case 6 :
				setSpaceForUL(true);
				setDoNotLeaveBackslashAlone(true);
				setUlTrailSpace(true);
				setDoNotExpandShiftReturn(true);
				
				// Result of preset 6: flags 0xB0000E10 and extraFlags 0x513D7.
				setUsePrinterMetrics(true);
				setWw6BorderRules(true);
				setFootnoteLayoutLikeWW8(true);
				setShapeLayoutLikeWW8(true);
				setAlignTablesRowByRow(true);
				setForgetLastTabAlignment(true);
				setAutoSpaceLikeWord95(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setLayoutRawTableWidth(true);
				setLayoutTableRowsApart(true);
				setUseWord97LineBreakingRules(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				break;
			// Preset 6 without SpaceForUL, DoNotLeaveBackslashAlone, UlTrailSpace and
			// DoNotExpandShiftReturn.
			case 7 :
				// Result of preset 7: flags 0xB0000000 and extraFlags 0x513D7.
				setUsePrinterMetrics(true);
				setWw6BorderRules(true);
				setFootnoteLayoutLikeWW8(true);
				setShapeLayoutLikeWW8(true);
				setAlignTablesRowByRow(true);
				setForgetLastTabAlignment(true);
				setAutoSpaceLikeWord95(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setLayoutRawTableWidth(true);
				setLayoutTableRowsApart(true);
				setUseWord97LineBreakingRules(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				break;
			// Sets none of the four flags that most presets start with, and is one of only two
			// presets with SuppressSpBfAfterPgBrk.
			case 8 :
				// Result of preset 8: flags 0x93828000 and extraFlags 0x513E7.
				setPrintColBlack(true);
				setShowBreaksInFrames(true);
				setSuppressSpBfAfterPgBrk(true);
				setSwapBordersFacingPages(true);
				setConvMailMergeEsc(true);
				
				setUsePrinterMetrics(true);
				setFootnoteLayoutLikeWW8(true);
				setShapeLayoutLikeWW8(true);
				setAlignTablesRowByRow(true);
				setForgetLastTabAlignment(true);
				setNoSpaceRaiseLower(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setLayoutRawTableWidth(true);
				setLayoutTableRowsApart(true);
				setUseWord97LineBreakingRules(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				break;
			// The only preset that sets OrigWordTableRules, NoLeading, SpacingInWholePoints, the
			// top-spacing suppressions and MwSmallCaps.
			case 9 :
				// Result of preset 9: flags 0x08321009 and extraFlags 0x6CC44.
				setOrigWordTableRules(true);
				setNoLeading(true);
				setSpacingInWholePoints(true);
				setShowBreaksInFrames(true);
				setSuppressTopSpacing(true);
				setSuppressTopSpacingMac5(true);
				setMwSmallCaps(true);
				setForgetLastTabAlignment(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setBreakWrappedTables(true);
				setSnapToGridInCell(true);
				setWrapTextWithPunct(true);
				setUseAsianBreakRules(true);
				setDontGrowAutofit(true);
				setUseFELayout(true);
				break;
			// The only preset that sets NoTabHangInd.
			case 10 : 
				// Result of preset 10: flags 0x80820E14 and extraFlags 0x513EF, which writes 20
				// elements, more than any other preset.
				setNoTabHangInd(true);
				setSpaceForUL(true);
				setDoNotLeaveBackslashAlone(true);
				setUlTrailSpace(true);
				setDoNotExpandShiftReturn(true);
				
				setShowBreaksInFrames(true); 
				setSuppressSpBfAfterPgBrk(true); 
				setFootnoteLayoutLikeWW8(true);
				setShapeLayoutLikeWW8(true);
				setAlignTablesRowByRow(true);
				setForgetLastTabAlignment(true);
				setAdjustLineHeightInTable(true);
				setNoSpaceRaiseLower(true);
				setDoNotUseHTMLParagraphAutoSpacing(true);
				setLayoutRawTableWidth(true);
				setLayoutTableRowsApart(true);
				setUseWord97LineBreakingRules(true);
				setDontAllowFieldEndSelect(true);
				setUseWord2002TableStyleRules(true);
				setUseFELayout(true);
				break;
			// An unknown preset leaves every option off, because both sets were already cleared.
			// The assertion fires only when assertions are enabled.
			default :
				// If the check returns, the method ends with both ints still at 0 from the
				// clearing above.
				if(com.tf.write.filter.Assertions.enabled) com.tf.write.filter.Assertions.check (false, "invalid", true);  //$NON-NLS-1$
		}
	}

	/**
	 * Writes options in ascending bit order, all of flags first and then all of extraFlags. Keep
	 * the call order matched to the bit order when adding an option. Example: preset 1 writes
	 * spaceForUL, doNotLeaveBackslashAlone, ulTrailSpace, doNotExpandShiftReturn, then
	 * adjustLineHeightInTable through useFELayout.
	 */
	@Override
	public void writeProps(final WordDocumentWriter context, final XmlWriter xmlWriter) {
		// The w:compat element is always written, and it is empty when no bit is set.
		xmlWriter.startElement("w:compat");
		writeOrigWordTableRules(xmlWriter);
		writeWpJustification(xmlWriter);
		writeNoTabHangInd(xmlWriter);
		writeNoLeading(xmlWriter);
		writeSpaceForUL(xmlWriter);
		writeNoColumnBalance(xmlWriter);
		writeBalanceSingleByteDoubleByteWidth(xmlWriter);
		writeTransparentMetafiles(xmlWriter);
		writeNoExtraLineSpacing(xmlWriter);
		
		writeDoNotLeaveBackslashAlone(xmlWriter);
		writeUlTrailSpace(xmlWriter);
		writeDoNotExpandShiftReturn(xmlWriter);
		writeSpacingInWholePoints(xmlWriter);
		writeLineWrapLikeWord6(xmlWriter);
		writePrintBodyTextBeforeHeader(xmlWriter);
		writePrintColBlack(xmlWriter);
		writeWpSpaceWidth(xmlWriter);
		writeShowBreaksInFrames(xmlWriter);
		writeSubFontBySize(xmlWriter);
		writeSuppressBottomSpacing(xmlWriter);
		writeSuppressTopSpacing(xmlWriter);
		writeSuppressTopSpacingMac5(xmlWriter);
		
		writeSuppressTopSpacingWP(xmlWriter);
		writeSuppressSpBfAfterPgBrk(xmlWriter);
		writeSwapBordersFacingPages(xmlWriter);
		writeConvMailMergeEsc(xmlWriter);
		writeTruncateFontHeight(xmlWriter);
		
		writeMwSmallCaps(xmlWriter);
		writeUsePrinterMetrics(xmlWriter);
		writeWw6BorderRules(xmlWriter);
		writeWrapTrailSpaces(xmlWriter);
		// Top bit of flags. The next call starts extraFlags at bit 0x00000001.
		writeFootnoteLayoutLikeWW8(xmlWriter);
		writeShapeLayoutLikeWW8(xmlWriter);
		writeAlignTablesRowByRow(xmlWriter);
		writeForgetLastTabAlignment(xmlWriter);
		writeAdjustLineHeightInTable(xmlWriter);
		writeAutoSpaceLikeWord95(xmlWriter);
		writeNoSpaceRaiseLower(xmlWriter);
		writeDoNotUseHTMLParagraphAutoSpacing(xmlWriter);
		writeLayoutRawTableWidth(xmlWriter);
		writeLayoutTableRowsApart(xmlWriter);
		writeUseWord97LineBreakingRules(xmlWriter);
		
		writeBreakWrappedTables(xmlWriter);
		writeSnapToGridInCell(xmlWriter);
		writeDontAllowFieldEndSelect(xmlWriter);
		writeApplyBreakingRules(xmlWriter);
		writeWrapTextWithPunct(xmlWriter);
		writeUseAsianBreakRules(xmlWriter);
		writeUseWord2002TableStyleRules(xmlWriter);
		writeDontGrowAutofit(xmlWriter);
		writeUseFELayout(xmlWriter);

		// Each write call above adds at most one empty element, so w:compat holds at most 51
		// children, one for each written bit.
		xmlWriter.endElement();
	}

	/**
	 * Bit 0x00000001 of flags. The triples below rise one bit at a time up to 0x02000000 and
	 * continue at 0x04000000 with writeTruncateFontHeight.
	 */
	public void writeOrigWordTableRules(final XmlWriter xmlWriter) {
		// Only preset 9 sets this. Together with NoLeading's 0x8 it gives the low digit 9 of that
		// preset's flags.
		if (isOrigWordTableRules()) {
			xmlWriter.emptyElement("w:origWordTableRules");
		}
	}

	public void setOrigWordTableRules(boolean b) {
		setFlag(0x00000001, b);
	}

	public boolean isOrigWordTableRules() {
		return hasFlag(0x00000001);
	}

	public void writeWpJustification(final XmlWriter xmlWriter) {
		if (isWpJustification()) {
			xmlWriter.emptyElement("w:wpJustification");
		}
	}

	public void setWpJustification(boolean b) {
		// No preset sets 0x2. Like NoColumnBalance and the three bits above it, this option comes
		// only from its setter.
		setFlag(0x00000002, b);
	}

	public boolean isWpJustification() {
		return hasFlag(0x00000002);
	}

	public void writeNoTabHangInd(final XmlWriter xmlWriter) {
		if (isNoTabHangInd()) {
			xmlWriter.emptyElement("w:noTabHangInd");
		}
	}

	public void setNoTabHangInd(boolean b) {
		// Adds the 4 that turns the low digits of preset 10's flags from 0xE10 into 0xE14.
		setFlag(0x00000004, b);
	}

	public boolean isNoTabHangInd() {
		return hasFlag(0x00000004);
	}

	public void writeNoLeading(final XmlWriter xmlWriter) {
		if (isNoLeading()) {
			xmlWriter.emptyElement("w:noLeading");
		}
	}

	public void setNoLeading(boolean b) {
		setFlag(0x00000008, b);
	}

	public boolean isNoLeading() {
		return hasFlag(0x00000008);
	}

	public void writeSpaceForUL(final XmlWriter xmlWriter) {
		if (isSpaceForUL()) {
			xmlWriter.emptyElement("w:spaceForUL");
		}
	}

	public void setSpaceForUL(boolean b) {
		setFlag(0x00000010, b);
	}

	public boolean isSpaceForUL() {
		return hasFlag(0x00000010);
	}

	public void writeNoColumnBalance(final XmlWriter xmlWriter) {
		if (isNoColumnBalance()) {
			xmlWriter.emptyElement("w:noColumnBalance");
		}
	}

	public void setNoColumnBalance(boolean b) {
		setFlag(0x00000020, b);
	}

	public boolean isNoColumnBalance() {
		return hasFlag(0x00000020);
	}

	public void writeBalanceSingleByteDoubleByteWidth(final XmlWriter xmlWriter) {
		if (isBalanceSingleByteDoubleByteWidth()) {
			xmlWriter.emptyElement("w:balanceSingleByteDoubleByteWidth");
		}
	}

	public void setBalanceSingleByteDoubleByteWidth(boolean b) {
		setFlag(0x00000040, b);
	}

	public boolean isBalanceSingleByteDoubleByteWidth() {
		return hasFlag(0x00000040);
	}

	public void writeTransparentMetafiles(final XmlWriter xmlWriter) {
		if (isTransparentMetafiles()) {
			xmlWriter.emptyElement("w:transparentMetafiles");
		}
	}

	public void setTransparentMetafiles(boolean b) {
		setFlag(0x00000080, b);
	}

	public boolean isTransparentMetafiles() {
		return hasFlag(0x00000080);
	}

	public void writeNoExtraLineSpacing(final XmlWriter xmlWriter) {
		if (isNoExtraLineSpacing()) {
			xmlWriter.emptyElement("w:noExtraLineSpacing");
		}
	}

	public void setNoExtraLineSpacing(boolean b) {
		setFlag(0x00000100, b);
	}

	public boolean isNoExtraLineSpacing() {
		return hasFlag(0x00000100);
	}

	public void writeDoNotLeaveBackslashAlone(final XmlWriter xmlWriter) {
		if (isDoNotLeaveBackslashAlone()) {
			xmlWriter.emptyElement("w:doNotLeaveBackslashAlone");
		}
	}

	public void setDoNotLeaveBackslashAlone(boolean b) {
		// The presets set 0x200, 0x400 and 0x800 together with 0x10 and never set only some of the
		// four.
		setFlag(0x00000200, b);
	}

	public boolean isDoNotLeaveBackslashAlone() {
		return hasFlag(0x00000200);
	}

	public void writeUlTrailSpace(final XmlWriter xmlWriter) {
		if (isUlTrailSpace()) {
			xmlWriter.emptyElement("w:ulTrailSpace");
		}
	}

	public void setUlTrailSpace(boolean b) {
		setFlag(0x00000400, b);
	}

	public boolean isUlTrailSpace() {
		return hasFlag(0x00000400);
	}

	public void writeDoNotExpandShiftReturn(final XmlWriter xmlWriter) {
		if (isDoNotExpandShiftReturn()) {
			xmlWriter.emptyElement("w:doNotExpandShiftReturn");
		}
	}

	public void setDoNotExpandShiftReturn(boolean b) {
		setFlag(0x00000800, b);
	}

	public boolean isDoNotExpandShiftReturn() {
		return hasFlag(0x00000800);
	}

	public void writeSpacingInWholePoints(final XmlWriter xmlWriter) {
		if (isSpacingInWholePoints()) {
			xmlWriter.emptyElement("w:spacingInWholePoints");
		}
	}

	public void setSpacingInWholePoints(boolean b) {
		// Only preset 9 sets 0x1000, which is part of the 0x1009 at the low end of its flags.
		setFlag(0x00001000, b);
	}

	public boolean isSpacingInWholePoints() {
		return hasFlag(0x00001000);
	}

	public void writeLineWrapLikeWord6(final XmlWriter xmlWriter) {
		if (isLineWrapLikeWord6()) {
			xmlWriter.emptyElement("w:lineWrapLikeWord6");
		}
	}

	public void setLineWrapLikeWord6(boolean b) {
		// No preset sets 0x2000, nor the 0x4000 of PrintBodyTextBeforeHeader just above it.
		setFlag(0x00002000, b);
	}

	public boolean isLineWrapLikeWord6() {
		return hasFlag(0x00002000);
	}

	public void writePrintBodyTextBeforeHeader(final XmlWriter xmlWriter) {
		if (isPrintBodyTextBeforeHeader()) {
			xmlWriter.emptyElement("w:printBodyTextBeforeHeader");
		}
	}

	public void setPrintBodyTextBeforeHeader(boolean b) {
		setFlag(0x00004000, b);
	}

	public boolean isPrintBodyTextBeforeHeader() {
		return hasFlag(0x00004000);
	}

	public void writePrintColBlack(final XmlWriter xmlWriter) {
		if (isPrintColBlack()) {
			xmlWriter.emptyElement("w:printColBlack");
		}
	}

	public void setPrintColBlack(boolean b) {
		// Only preset 8 sets 0x8000. With ShowBreaksInFrames it makes the 0x28000 in that preset's
		// flags.
		setFlag(0x00008000, b);
	}

	public boolean isPrintColBlack() {
		return hasFlag(0x00008000);
	}

	public void writeWpSpaceWidth(final XmlWriter xmlWriter) {
		if (isWpSpaceWidth()) {
			xmlWriter.emptyElement("w:wpSpaceWidth");
		}
	}

	public void setWpSpaceWidth(boolean b) {
		// No preset sets 0x10000 in flags.
		setFlag(0x00010000, b);
	}

	public boolean isWpSpaceWidth() {
		return hasFlag(0x00010000);
	}

	public void writeShowBreaksInFrames(final XmlWriter xmlWriter) {
		if (isShowBreaksInFrames()) {
			xmlWriter.emptyElement("w:showBreaksInFrames");
		}
	}

	public void setShowBreaksInFrames(boolean b) {
		// Presets 8, 9 and 10 set this, and it is the only flags bit all three share.
		setFlag(0x00020000, b);
	}

	public boolean isShowBreaksInFrames() {
		return hasFlag(0x00020000);
	}

	public void writeSubFontBySize(final XmlWriter xmlWriter) {
		if (isSubFontBySize()) {
			xmlWriter.emptyElement("w:subFontBySize");
		}
	}

	public void setSubFontBySize(boolean b) {
		// No preset sets this or SuppressBottomSpacing. The same values, 0x40000 and 0x80000, are
		// UseFELayout and the unwritten bit in extraFlags, so the bit must go through setFlag and
		// not setExtraFlag.
		setFlag(0x00040000, b);
	}

	public boolean isSubFontBySize() {
		return hasFlag(0x00040000);
	}

	public void writeSuppressBottomSpacing(final XmlWriter xmlWriter) {
		if (isSuppressBottomSpacing()) {
			xmlWriter.emptyElement("w:suppressBottomSpacing");
		}
	}

	public void setSuppressBottomSpacing(boolean b) {
		setFlag(0x00080000, b);
	}

	public boolean isSuppressBottomSpacing() {
		return hasFlag(0x00080000);
	}

	public void writeSuppressTopSpacing(final XmlWriter xmlWriter) {
		if (isSuppressTopSpacing()) {
			xmlWriter.emptyElement("w:suppressTopSpacing");
		}
	}

	public void setSuppressTopSpacing(boolean b) {
		// Preset 9 sets this and SuppressTopSpacingMac5 together, giving the 0x300000 in its
		// flags.
		setFlag(0x00100000, b);
	}

	public boolean isSuppressTopSpacing() {
		return hasFlag(0x00100000);
	}

	public void writeSuppressTopSpacingMac5(final XmlWriter xmlWriter) {
		if (isSuppressTopSpacingMac5()) {
			xmlWriter.emptyElement("w:suppressTopSpacingMac5");
		}
	}

	public void setSuppressTopSpacingMac5(boolean b) {
		setFlag(0x00200000, b);
	}

	public boolean isSuppressTopSpacingMac5() {
		return hasFlag(0x00200000);
	}

	public void writeSuppressTopSpacingWP(final XmlWriter xmlWriter) {
		if (isSuppressTopSpacingWP()) {
			xmlWriter.emptyElement("w:suppressTopSpacingWP");
		}
	}

	public void setSuppressTopSpacingWP(boolean b) {
		// Unlike the two bits below it, 0x400000 is set by no preset.
		setFlag(0x00400000, b);
	}

	public boolean isSuppressTopSpacingWP() {
		return hasFlag(0x00400000);
	}

	public void writeSuppressSpBfAfterPgBrk(final XmlWriter xmlWriter) {
		if (isSuppressSpBfAfterPgBrk()) {
			xmlWriter.emptyElement("w:suppressSpBfAfterPgBrk");
		}
	}

	public void setSuppressSpBfAfterPgBrk(boolean b) {
		// Example: clearing this on preset 10's flags 0x80820E14 gives 0x80020E14.
		setFlag(0x00800000, b);
	}

	public boolean isSuppressSpBfAfterPgBrk() {
		return hasFlag(0x00800000);
	}

	public void writeSwapBordersFacingPages(final XmlWriter xmlWriter) {
		if (isSwapBordersFacingPages()) {
			xmlWriter.emptyElement("w:swapBordersFacingPages");
		}
	}

	public void setSwapBordersFacingPages(boolean b) {
		// The presets set 0x1000000 and 0x2000000 only together, in preset 8, where they form the
		// 3 in 0x93828000.
		setFlag(0x01000000, b);
	}

	public boolean isSwapBordersFacingPages() {
		return hasFlag(0x01000000);
	}

	public void writeConvMailMergeEsc(final XmlWriter xmlWriter) {
		if (isConvMailMergeEsc()) {
			xmlWriter.emptyElement("w:convMailMergeEsc");
		}
	}

	public void setConvMailMergeEsc(boolean b) {
		setFlag(0x02000000, b);
	}

	public boolean isConvMailMergeEsc() {
		// After preset 8 this returns true, since 0x93828000 & 0x02000000 is nonzero.
		return hasFlag(0x02000000);
	}
}
