/*
 * Reads an 8-byte record: a 16-bit word split into five bit fields, a 32-bit raw value and a
 * 16-bit length. setSpan must run after read, because start, end and the wide flag are only set
 * there from bit 30 of the raw value. toIndex and toPosition then convert between positions and
 * character indexes, at one or two units per character.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

public class OffsetRange {
	private short kind;
	private short flagB;
	private short flagC;
	private short level;
	private short extra;
	private int rawValue;
	private int length;
	private int start;
	private int end;
	private boolean wide;
	
	public void read(ByteArrayReader r, int start) {
		int v = r.readUShort(start);						start += 2;
		this.kind = (short)(v & 0x0001); //0b 0000 0000 0000 0001
		this.flagB = (short)((v & 0x0002)>> 1); //0b 0000 0000 0000 0010
		this.flagC = (short)((v & 0x0004)>> 2); //0b 0000 0000 0000 0100
		this.level = (short)((v & 0x00F8)>> 3); //0b 0000 0000 1111 1000
		this.extra = (short)((v & 0xFF00)>> 8); //0b 1111 1111 0000 0000
		
		this.rawValue = (int)r.readUInt(start);				start += 4;
		this.length = r.readUShort(start);
	}
	
	/**
	 * E.g. raw 0x40000400 with span 10 has bit 30 set: start is 0x400 / 2 = 512 and end 522; raw
	 * 0x400 gives wide units, start 1024 and end 1044.
	 */
	public void setSpan(int span){
		if((rawValue & 0x40000000)>> 30 == 1){
			wide = false;
			this.start = (rawValue & 0xfffffff) / 2;
			this.end = this.start + span;
		}else{
			wide = true;
			this.start = rawValue;
			this.end  = rawValue + span *2;
		}
	}
	/**
	 * With wide units each character takes two positions: start 1024 and position 1030 give index
	 * 3, and toPosition(3) gives 1030 back.
	 */
	public int toIndex(int a_iCP) {
		if (wide) {
			return (a_iCP - start) / 2;
		}
		else {
			return (a_iCP - start);
		}
	}
	public int toPosition(int a_iIdx) {
		if (wide) {
			return start + (a_iIdx * 2);
		}
		else {
			return start + a_iIdx;
		}
	}
	public boolean isWide(){
		return wide;
	}
	public boolean contains(int p){
		return (p >= start && p < end);
	}
	
	/**
	 * kind is a single masked bit, so only 0 (valid) and 1 (not valid) occur.
	 */
	public boolean isValid(){
		boolean valid = true;
		if(kind == 0) valid = true;
		else if(kind == 1) valid = false;
		else {
			valid = false;
			if(DebugLog.enabled) DebugLog.check(false, "값이 적절하지 않습니다.", true);
		}
		return valid;
	}
	public int getEnd(){
		return end;
	}
	/**
	 * Moves start alone; end and the wide flag stay as setSpan left them.
	 */
	public void setStart(int start){
		this.start = start;
	}
	public int getStart() {
		return start;
	}
	public int getLength() {
		return length;
	}
}
