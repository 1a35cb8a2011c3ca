/*
 * Parses one list level record from a byte reader at a given offset and keeps the decoded values
 * for the getters. read moves a local cursor through the fixed-size fields, then through two byte
 * blocks whose sizes come from bytes read earlier, then through a count-prefixed table of 16-bit
 * values, which it also turns into a string. It returns the offset just past the record, so a
 * caller can read levels one after another. Until read runs, the byte arrays are null and the
 * string is empty.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

public class ListLevel {
	private int startAt;
	private short nfc;
	private short alignment;
	private short legal;
	private short noRestart;
	private short prevSpace;
	private short trailingTab;
	private short tentative;
	private short specialIndent;
	private short follow;
	private int dxaSpace;
	private int dxaIndent;
	private short cbChpx; 
	private short cbPapx;
	private short reserved;
	private byte[] chpxBytes;
	private byte[] papxBytes;
	private int tabCount;
	private int[] tabPositions;
	private byte[] numberText = new byte[9];
	private String followText = "";
	
	public ListLevel(){}
	
	/**
	 * Fixed fields take 28 bytes, then cbPapx, cbChpx, 2 and 2 per table entry; e.g. with cbPapx
	 * 3, cbChpx 5 and two entries, the result is offset + 42.
	 */
	public int read(ByteArrayReader r, int offset){
		int start = offset;
		startAt = (int)r.readInt(start);						start += 4;
		nfc = (short)r.readUByte(start);						start += 1;
		short tmp;
		// One byte packs seven fields: bits 0-1 are the alignment, and bits 2 to 7 are one flag
		// each.
		tmp = (short)r.readUByte(start); 						start += 1;
		alignment = (short)(tmp & 0x0003); //0b 0000 0000 0011
		legal = (short)((tmp & 0x0004)>> 2); //0b 0000 0000 0100
		noRestart = (short)((tmp & 0x0008)>> 3); //0b 0000 0000 1000
		prevSpace = (short)((tmp & 0x0010)>> 4); //0b 0000 0001 0000
		trailingTab = (short)((tmp & 0x0020)>> 5); //0b 0000 0010 0000
		tentative = (short)((tmp & 0x0040)>> 6); //0b 0000 0100 0000
		specialIndent = (short)((tmp & 0x0080)>> 7); //0b 0000 1000 0000
		for(int i = 0; i< 9; i++){
			numberText[i] = (byte)r.readUByte(start);			start += 1;
		}
		
		follow = (short)r.readUByte(start);						start += 1;
		dxaSpace = (int)r.readInt(start);						start += 4;
		dxaIndent = (int)r.readInt(start);						start += 4;
		cbChpx = (short)r.readUByte(start); 					start += 1;
		cbPapx = (short)r.readUByte(start); 					start += 1;
		reserved = (short)r.readShort(start);					start += 2;
		// The papx block comes before the chpx block even though its size byte is read second; the
		// two sizes are unsigned bytes, so each block is 0 to 255 bytes.
		papxBytes = r.copyRange(start, cbPapx);	start += cbPapx;
		chpxBytes = r.copyRange(start, cbChpx);	start += cbChpx;
		
		tabCount = r.readUShort(start);							start += 2;
		// A count of zero gives an empty array and an empty string.
		tabPositions = new int[tabCount];
		for(int i = 0; i< tabCount; i++){
			tabPositions[i] = r.readUShort(start);				start += 2;
		}
		// values 0..8 are level placeholders, written as %1..%9
		StringBuilder sb = new StringBuilder(512);
		// E.g. entries 0, 46, 1 become "%1.%2", since 46 is appended as the character '.'.
		for(int i = 0; i <tabCount; i++){
			if(tabPositions[i] >=0 && tabPositions[i] <=8)
				sb.append("%").append(tabPositions[i]+1);
			else
				sb.append((char)tabPositions[i]);
		}
		followText = sb.toString();
		return start;
	}
	
	/**
	 * Values 0, 1 and 2 map to names; any other value calls the debug check when logging is on and
	 * still returns "Tab".
	 */
	public String getFollowText(){
		String s = "Tab";
		switch(follow){
			case 0: s = "Tab";break;	
			case 1: s = "Space"; break;
			case 2: s = "Nothing"; break;
			default: if(DebugLog.enabled) DebugLog.check(false, "ixchFollow 정의되지 않은 값입니다.  "+ follow, true);
		}
		return s;
	}
	public boolean isTentative(){
		return FlagUtil.isSet(tentative);
	}
	public int getDxaSpace(){
		return dxaSpace;
	}
	public int getDxaIndent(){
		return dxaIndent;
	}
	
	public byte[] getChpxBytes(){
		return chpxBytes;
	}
	public boolean isSpecialIndent(){
		return FlagUtil.isSet(specialIndent);
	}
	public int getStartAt() {
		return startAt;
	}
	public short getFollow() {
		return follow;
	}
	public short getAlignment() {
		return alignment;
	}
	public short getNfc() {
		return nfc;
	}
	public byte[] getPapxBytes() {
		return papxBytes;
	}
	/**
	 * Returns the string built from the trailing table in read, not the nine numberText bytes.
	 */
	public String getNumberText() {
		return followText;
	}
}
