/*
 * Holds a shading entry: foreground and background colour indexes and a pattern code, loaded
 * either from a packed 16-bit word by read or from two 4-byte colours plus a 16-bit pattern by
 * readRgb. The getters map each index to a named ColorValue and the pattern code to a percentage.
 * Either read sets the loaded flag, which copy carries over. readRgb does not touch the indexes
 * and read does not touch the RGB values, so the two sets of fields can come from different calls.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;
import com.tf.write.model.struct.ColorValue;

public class ShadingDescriptor{
	private int foreIndex;
	private int backIndex;
	private int pattern;
	private ColorValue foreRgb = null;
	private ColorValue backRgb = null;
	private boolean loaded = false;
	
	public ShadingDescriptor() {
		super();
	}
	
	/**
	 * E.g. word 0x1428 gives foreIndex 8 (WHITE), backIndex 1 (BLACK) and pattern 5 (25 percent).
	 */
	void read(ByteArrayReader r, int start) {
		int tmp = r.readShort(start);
		foreIndex =  tmp & 0x001F; //        0b0000 0000 0001 1111
		backIndex = (tmp & 0x03E0) >> 5; //  0b0000 0011 1110 0000
		pattern = (tmp & 0xFC00) >> 10;//    0b1111 1100 0000 0000
		loaded = true;
	}
	/**
	 * Each colour is red, green, blue and a fourth byte that must be 0 for the colour to be kept;
	 * otherwise the field keeps its old value (null at first), but 4 bytes are still skipped. E.g.
	 * FF 80 00 00 gives 0xFF8000, and the pattern is read at start + 8.
	 */
	void readRgb(ByteArrayReader r, int start) {
		if(0 == r.readUByte(start + 3)){ //cv fore auto
			int red = r.readUByte(start+0);
			int green = r.readUByte(start+1);
			int blue = r.readUByte(start+2);
			foreRgb = new ColorValue(red <<16 | green <<8 | blue);
			start += 4;
		}else
			start +=4;
		if(0 == r.readUByte(start + 3)){ //cv back auto
			int red = r.readUByte(start+0);
			int green = r.readUByte(start+1);
			int blue = r.readUByte(start+2);
			backRgb = new ColorValue(red <<16 | green <<8 | blue);
			start += 4;
		}else
			start += 4;
		pattern = r.readUShort(start);
		loaded = true;
	}
	
	/**
	 * Indexes 0 to 16 map to fixed constants; read can store up to 31, and any value above 16
	 * calls the debug check without the enabled guard and returns AUTO.
	 */
	public ColorValue getForeColorValue() {
		ColorValue c8 = null;
		switch(this.foreIndex){
	    	case 0:
				{
					c8 = ColorValue.AUTO; 
				}
				break;
	      	case 1:
				{
					c8 = ColorValue.BLACK; 
				}
				break;
	      	case 2:
				{
					c8 = ColorValue.BLUE; 
				}
				break;
	      	case 3:
				{
					c8 = ColorValue.CYAN; 
				}
				break;
	      	case 4:
				{
					c8 = ColorValue.GREEN; 
				}
				break;
	      	case 5:
				{
					c8 = ColorValue.MAGENTA; 
				}
				break;
	      	case 6:
				{
					c8 = ColorValue.RED; 
				}
				break;
	      	case 7:
				{
					c8 = ColorValue.YELLOW; 
				}
				break;
	      	case 8:
				{
					c8 = ColorValue.WHITE; 
				}
				break;
	      	case 9:
				{
					c8 = ColorValue.DARK_BLUE; 
				}
				break;
	      	case 10:
				{
					c8 = ColorValue.DARK_CYAN; 
				}
				break;
	      	case 11:
				{
					c8 = ColorValue.DARK_GREEN; 
				}
				break;
	      	case 12:
				{
					c8 = ColorValue.DARK_MAGENTA; 
				}
				break;
	      	case 13:
				{
					c8 = ColorValue.DARK_RED; 
				}
				break;
	      	case 14:
				{
					c8 = ColorValue.DARK_YELLOW; 
				}
				break;
	      	case 15:
				{
					c8 = ColorValue.DARK_GRAY; 
				}
				break;
	      	case 16:
				{
					c8 = ColorValue.LIGHT_GRAY; 
				}
				break;
	      	default:
				{
					DebugLog.check(false, "Invalid Value", true);
					c8 = ColorValue.AUTO; //error
				}
				break;
			}
		
		return c8;
	}

	/**
	 * Uses the same index-to-colour table as the foreground.
	 */
	public ColorValue getBackColorValue() {
		ColorValue v = null;
		{
			switch(this.backIndex){
				case 0:  v = ColorValue.AUTO; break;
	       		case 1: v = ColorValue.BLACK; break;
	       		case 2: v = ColorValue.BLUE; break;
	       		case 3: v = ColorValue.CYAN; break;
	       		case 4: v = ColorValue.GREEN; break;
	       		case 5: v = ColorValue.MAGENTA; break;
	       		case 6: v = ColorValue.RED; break;
	       		case 7: v = ColorValue.YELLOW; break;
	       		case 8: v = ColorValue.WHITE; break;
	       		case 9: v = ColorValue.DARK_BLUE; break;
	       		case 10: v = ColorValue.DARK_CYAN; break;
	       		case 11: v = ColorValue.DARK_GREEN; break;
	       		case 12: v = ColorValue.DARK_MAGENTA; break;
	       		case 13: v = ColorValue.DARK_RED; break;
	       		case 14: v = ColorValue.DARK_YELLOW; break;
	       		case 15: v = ColorValue.DARK_GRAY; break;
	       		case 16: v = ColorValue.LIGHT_GRAY; break;
	       		default:{
	       			DebugLog.check(false, "Invalid Value", true);
	       			v = ColorValue.AUTO; //error
	       		} 				
			}
		}
		return v;
	}
	
	/**
	 * 0 and 65535 give 0, 1 gives 100, 2-13 give stepped percentages, 14-25 give codes 101-112,
	 * and a sparse set from 37 to 60 gives further percentages; any other code logs and returns 0.
	 * Only readRgb can store 65535, since read keeps 6 bits.
	 */
	public int getShadePercent() {
		int p = 0;
		switch ( this.pattern ) {
			case 0 					:
			case 65535 				: break;
			case 1 					: p = 100; break;
			case 2 					: p = 5; break;
			case 3 					: p = 10; break;
			case 4 					: p = 20; break;
			case 5 					: p = 25; break;
			case 6 					: p = 30; break;
			case 7 					: p = 40; break;
			case 8 					: p = 50; break;
			case 9 					: p = 60; break;
			case 10 				: p = 70; break;
			case 11 				: p = 75; break;
			case 12 				: p = 80; break;
			case 13 				: p = 90; break;
			case 14 				: p = 101; break;
			case 15 				: p = 102; break;
			case 16 				: p = 103; break;
			case 17 				: p = 104; break;
			case 18 				: p = 105; break;
			case 19 				: p = 106; break;
			case 20 				: p = 107; break;
			case 21 				: p = 108; break;
			case 22 				: p = 109; break;
			case 23 				: p = 110; break;
			case 24 				: p = 111; break;
			case 25 				: p = 112; break;
			case 37 				: p = 12;  break;
			case 38 				: p = 15;  break;
			case 43 				: p = 35;  break;
			case 44 				: p = 37;  break;
			case 46 				: p = 45;  break;
			case 49 				: p = 55;  break;
			case 51 				: p = 62;  break;
			case 52 				: p = 65;  break;
			case 57 				: p = 85;  break;
			case 58 				: p = 87;  break;
			case 60 				: p = 95;  break;
			default    : if(DebugLog.enabled) DebugLog.check(false,  "getShadePattern() : shadePattern(ipat) assertion failed " + this.pattern, true); break;
		};
		return p;
	}
	
	@Override
	public Object clone() {
		return this.copy();
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	public ColorValue getBackRgb() {
		return backRgb;
	}
	public ColorValue getForeRgb() {
		return foreRgb;
	}
	
	/**
	 * Copies every field; the ColorValue objects themselves are shared, not duplicated.
	 */
	public ShadingDescriptor copy(){
		ShadingDescriptor out = new ShadingDescriptor();
		out.foreIndex = foreIndex;
		out.backIndex = backIndex;
		out.pattern = pattern;
		out.foreRgb = foreRgb;
		out.backRgb = backRgb;
		out.loaded = loaded;
		return out;
	}
	/**
	 * Prints only under verbose logging, and each RGB value only when it is set.
	 */
	public void dump(){
		if(DebugLog.verbose){
			DebugLog.printLevel(1, "--SHD : ");
			DebugLog.printLevel(2, "icoFore : "+foreIndex);
			DebugLog.printLevel(2, "icoBack : "+backIndex);
			DebugLog.printLevel(2, "ipat : "+pattern);
			if(foreRgb != null) DebugLog.printLevel(2, "icoForeRGB : "+foreRgb.getRgb());
			if(backRgb != null) DebugLog.printLevel(2, "icoBackRGB : "+backRgb.getRgb());
		}
	}
}
