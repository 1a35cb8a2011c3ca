/*
 * Decodes a packed height descriptor from a ByteArrayReader into flag and size fields. read picks
 * one of two layouts by version and starts one byte past offset 0, while readCell decodes the
 * version-0 layout from a given start.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.Assertions;
import com.tf.write.model.struct.ByteArrayReader;

public class ParagraphHeight {
	private int fAuto;
	private int fBit2;
	private int fHasExtra;
	private int kind;
	private int extra;
	private int cellSpec;
	private int spacing;
	private int width;
	private int startWidth;
	private int endWidth;
	private int cellWidth;

	public ParagraphHeight() {
	}

	public void read(ByteArrayReader r, int version) {
		int pos = 0;
		if(version == 0){
			int tmp = r.readShort(pos+1);
			this.fAuto = (tmp & 0x0001);
			this.fBit2 = (tmp & 0x0002)>> 1;
			this.fHasExtra = (tmp & 0x0004)>> 2;
			// Bits 3-7 of the flag word. For example, tmp 0x0105 gives fAuto 1, fBit2 0, fHasExtra
			// 1 and kind 0, so extra keeps its earlier value.
			this.kind = (tmp & 0x00F8)>> 3;
			if(fHasExtra == 0){
				this.extra = (tmp & 0xFF00) >> 8;
			}
			this.spacing = r.readShort(pos+3);
			this.width = (int)r.readInt(pos+5);
			if(fHasExtra ==0){
				this.startWidth = (int)r.readInt(pos+9);
			}
			this.endWidth = (int)r.readInt(pos+9);
		}else if(version == 1) {
			int tmp = (int)r.readUInt(pos+1);
			fAuto = tmp & 0x0001;
			fBit2 = (tmp & 0x0002) >> 1;
			// Every bit from bit 2 up, shifted down, so the top bits of the unsigned value are
			// kept as well.
			cellSpec = (tmp & ~3) >> 2;
			this.width = (int)r.readInt(pos+5);
			this.cellWidth = (int)r.readInt(pos+9);
		} else{
			// An unknown version leaves every field as it was, and only raises the assertion when
			// assertions are enabled.
			if(Assertions.enabled) Assertions.check(false, "Invalid Value", true);
		}
	}

	public void readCell(ByteArrayReader r, int start) {
		int tmp = r.readShort(start);						start += 2;
		this.fAuto = (tmp & 0x0001);
		this.fBit2 = (tmp & 0x0002)>> 1;
		this.fHasExtra = (tmp & 0x0004)>> 2;
		this.kind = (tmp & 0x00F8)>> 3;
		if(fHasExtra == 0){
			this.extra = (tmp & 0xFF00) >> 8;
		}
		
		this.spacing = r.readShort(start);					start += 2;
		this.width = (int)r.readInt(start);					start += 4;
		if(fHasExtra ==0){
			this.startWidth = (int)r.readInt(start);
		}
		this.endWidth = (int)r.readInt(start);
	}
}
