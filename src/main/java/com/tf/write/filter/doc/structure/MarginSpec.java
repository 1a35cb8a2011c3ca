/*
 * Holds a one-byte type code and a 16-bit width read from three consecutive bytes. getType returns
 * the code translated to another numbering, while setType and copy work with the raw code.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

public class MarginSpec {
	private int type;//dtr
	private int width; //w;
	public MarginSpec(){}
	public MarginSpec(ByteArrayReader r, int start){
		this.type = r.readUByte(start);
		start++;
		this.width = r.readUShort(start);
	}
	
	/**
	 * Maps raw 0 to 0, 1 to 3, 2 to 1 and 3 to 2; any other code returns 2 and calls the debug
	 * check when logging is on.
	 */
	public int getType() {
		int t = 0;
		switch(type){
			case 0: break;
			case 1: t = 3; break;
			case 2: t = 1; break;
			case 3: t = 2; break;
			default: t = 2; if(DebugLog.enabled) DebugLog.check(false, "margin width type이 이상함...."+type, true);
		}
		return t;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void read(ByteArrayReader r, int start) {
		this.type = r.readUByte(start);
		this.width = r.readUShort(start+1);
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * The raw type is copied, so the copy's getType gives the same result as the original's.
	 */
	public MarginSpec copy(){
		MarginSpec spec = new MarginSpec();
		spec.setType(type);
		spec.setWidth(getWidth());
		return spec;
	}
	@Override
	public Object clone(){
		return copy();
	}
}
