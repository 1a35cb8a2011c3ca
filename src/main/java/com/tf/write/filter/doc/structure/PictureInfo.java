/*
 * Reads a picture header from the document's data stream at a given position, then builds a
 * drawing shape for it through a converter chosen by the header's mfpType. The total size and
 * header length read first drive every derived length and absolute position used by the converter.
 * For types 94 and 102, a length-prefixed link path follows the header, and the helpers that skip
 * it depend on linkLength. readSprm updates display flags and borders separately from property
 * modifiers, and createShape runs at the end of read and reports callout shapes to the command
 * set.
 */
package com.tf.write.filter.doc.structure;

import com.tf.drawing.Shape;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.CommandSet;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.drawing.LeafShapeHolder;
import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;

import tfm.context.CommandCode;
import app.cyvatia.DrawingConverter;

public class PictureInfo {
	private int size;//4
	private int offset;//2
	private short mfpType; //2
	private short xSize; //2
	private short ySize; //2
	private short flag; //2
	private byte[] reserved = new byte[14];
	private short width; //2
	private short height; //2
	private int scaleX; //2
	private int scaleY; //2
	private short top; //2
	private short bottom; //2
	private short left; //2
	private short right; //2
	private byte dispFlags;
	private byte flagQ;
	private byte flagR;
	private byte flagS;
	private byte flagT;
	private short flagU;
	private byte brcl;
	private BorderCode brcTop = new BorderCode();
	private BorderCode brcLeft = new BorderCode();
	private BorderCode brcBottom = new BorderCode();
	private BorderCode brcRight = new BorderCode();
	private short cropLeft; //2
	private short cropTop; //2
	private short cropRight; //2

	private String linkPath = null;
	private int linkLength;
	private LeafShapeHolder shape = null;
	
	public PictureInfo(){
	}

	/**
	 * With start being the header position, the result is where data after the header begins.
	 */
	private int toAbsolute(int a_iCP) {
		return this.offset + a_iCP;
	}

	/**
	 * Also skips the link path: one length byte plus linkLength characters; e.g. offset 68, start
	 * 1000, linkLength 10 gives 1079.
	 */
	private int toAbsoluteEnd(int a_iCP) {
		return (this.offset + a_iCP + (this.linkLength + 1)); 
	}

	/**
	 * Bytes left after the header and the link path; e.g. size 500, offset 68, linkLength 10 gives
	 * 421.
	 */
	private int getTextEnd() {
		return (this.size - this.offset - (this.linkLength + 1)); 
	}

	/**
	 * size includes the header, so this is the data length; e.g. 500 - 68 = 432.
	 */
	public int getLength() {
		return (this.size - this.offset);
	}

	/** the size of the picture's header (cbHeader), after which its data begins */
	public int getHeaderSize() {
		return this.offset;
	}

	/**
	 * Returns the operand size in bytes so the caller can skip it; unless bits 10-12 equal 3
	 * nothing is read and 0 comes back. Bits 13-15 give the operand size type, where 6 means
	 * variable: the first byte holds the length and the length byte itself is added.
	 */
	public int readSprm(int operate, ByteArrayReader r, int start) {
		int operandSize = 0;
		if(Assertions.verbose) System.out.println("\t\t****************sprms(PIC): "+ Integer.toHexString(operate));
		if(3 == ((operate & 0x1C00) >> 10)) {
			int spraType = (operate & 0xE000) >> 13;
			switch(operate & 0x01FF){
				case 0: this.dispFlags = (byte)r.readByte(start); break;
				// For code 1 a variable operand is only measured; otherwise it is read into the
				// top border.
				case 1: if (0x06 == spraType) {
					operandSize = r.readUByte(start) + 1;	//variable
					break;
				}
				brcTop.read(r, start); break;
				case 2: brcTop.read(r, start); break;
				case 3: brcLeft.read(r, start); break;
				case 4: brcBottom.read(r, start); break;
				case 5: brcRight.read(r, start); break;
				default : if (0x06 == spraType){
					operandSize = r.readUByte(start);	//variable
					operandSize += 1;
				}
				break;
			}
			// Any non-variable type takes its size from the shared table, replacing the 0 set
			// above.
			if(0x06 !=  spraType) 
				operandSize = WordDoc.getSpraOperandSize(spraType);
		}
		return operandSize;
	}

	public void setDispFlags(byte dispFlags){
		this.dispFlags = dispFlags;
	}
	/**
	 * Does nothing when size is 0 or less, leaving the fields at their defaults and the shape
	 * holder null; start keeps the header position for absolute offsets while pos advances.
	 */
	public void read(int pos, int shapeID, WordDoc doc) {
		int start = pos;
		BinaryReader r = doc.get_DataStruct();
		this.size = (int)r.readInt(pos); pos += 4;//4
		if(this.size > 0) {
			// The header length read here is what the length helpers subtract and add.
			this.offset = r.readUShort(pos);		pos += 2;//2
			this.mfpType = (short)r.readShort(pos);		pos += 2;//2
			this.xSize = (short)r.readShort(pos);	pos += 2;//2
			this.ySize = (short)r.readShort(pos);	pos += 2;//2
			this.flag = (short)r.readShort(pos);	pos += 2;//2
			
			for(int i = 0; i < 14; i++){
				reserved[i] = (byte)r.readUByte(pos);		pos += 1;//1
			}
			this.width = (short)r.readShort(pos);	pos += 2;//2
			this.height = (short)r.readShort(pos);	pos += 2;//2
			this.scaleX = r.readUShort(pos);	pos += 2;//2
			this.scaleY = r.readUShort(pos);	pos += 2;//2
			this.top = (short)r.readShort(pos);	pos += 2;//2
			this.bottom = (short)r.readShort(pos);	pos += 2;//2
			this.left = (short)r.readShort(pos);	pos += 2;//2
			this.right = (short)r.readShort(pos);	pos += 2;//2
			
			// The 16-bit word splits into 4-bit display flags, four one-bit flags and a high byte.
			int ioff = r.readShort(pos);	pos += 2;//2
			this.dispFlags = (byte)(ioff & 0x000F);
			this.flagQ = (byte)((ioff & 0x0010) >> 4);
			this.flagR = (byte)((ioff & 0x0020) >> 5);
			this.flagS = (byte)((ioff & 0x0040) >> 6);
			this.flagT = (byte)((ioff & 0x0080) >> 7);
			this.flagU = (short)((ioff & 0xFF00) >> 8);
			
			// Each border code takes 4 bytes.
			brcTop.readPap(r, pos); pos +=4; //4
			brcLeft.readPap(r, pos); pos +=4;//4
			brcBottom.readPap(r, pos); pos +=4;//4
			brcRight.readPap(r, pos); pos +=4;//4
			
			this.cropLeft = (short)r.readShort(pos);	pos += 2;//2
			this.cropTop = (short)r.readShort(pos);		pos += 2;//2
			this.cropRight = (short)r.readShort(pos);			pos += 2;//2
			// With logging on, checks that the cursor landed exactly at the end of the header as
			// given by offset.
			if(DebugLog.enabled) DebugLog.check(this.offset + start == pos, "PICF에 확장된 정보가 있습니다. 확인바람.", true);
			
			
			// The link path is a length byte followed by one byte per character, each widened
			// straight to a char.
			if (94 == this.mfpType || 102 == this.mfpType) {
				this.linkLength = r.readUByte(pos); 				pos += 1;//1
				StringBuffer sb = new StringBuffer(this.linkLength);
				int cTmp;
				for (int loop = 0; (loop < this.linkLength); loop++) {
					cTmp = r.readUByte(pos); 		pos += 1;//1
					sb.append((char) cTmp);
				}
				this.linkPath = sb.toString();
				if(DebugLog.verbose) {
					DebugLog.printRaw("Linked Picture ----------------------------------------\n");
					DebugLog.printRaw( this.linkPath + "\n");
					// Only under verbose logging: measures the data, creating the drawing manager
					// first if it is missing.
					if(doc.getDrawingMgr() == null) doc.createInLinePictureDrawing();
					doc.getDrawingMgr().measureShapeData(r,
							getTextEnd(), // 길이
							pos); // 시작위치
				}
			}
			else if (100 == this.mfpType) {
				if(DebugLog.verbose) {
					DebugLog.printRaw("Picture ----------------------------------------\n");
					if(doc.getDrawingMgr() == null) doc.createInLinePictureDrawing();
					doc.getDrawingMgr().measureShapeData(r,
							getLength(), // 길이
							pos); // 시작위치
				}
			}
			// Runs for every positive size; the holder is null when the type is not handled.
			shape = createShape(new DrawingConverter(doc, shapeID), shapeID, start, doc.getUCS());//create Shape	
		}
	}
	
	/**
	 * Every handled type reads the result from the converter and wraps it with its ID as a string;
	 * types 4 and 8 share one path.
	 */
	private LeafShapeHolder createShape(DrawingConverter converter, int shapeID, int start, CommandSet ucs){
		Shape shape = null;
		LeafShapeHolder ret = null;
		switch(this.mfpType){
			case 4: 
			case 8:
				converter.convertPictureData(toAbsolute(start), getLength(), this);
				shape = converter.getShape();
				ret = new LeafShapeHolder(shape , Long.toString(shape.getShapeID()), true );
				break;
			case 94: 
				converter.convertInlinePicture(this);
				shape = converter.getShape();
				ret = new LeafShapeHolder(shape , Long.toString(shape.getShapeID()), true );
				break;
			case 100:
				converter.convertShapeRecords(getLength(), toAbsolute(start)/*시작위치*/, this);
				shape = converter.getShape();
				ret = new LeafShapeHolder(shape , Long.toString(shape.getShapeID()), true );
				break;
			case 102:	
				// For type 102 the shape records start after the link path and run getTextEnd
				// bytes.
				converter.convertShapeRecords(getTextEnd(), toAbsoluteEnd(start)/*시작위치*/, this);
				converter.convertPictureFile(this);
				shape = converter.getShape();
				ret = new LeafShapeHolder(shape , Long.toString(shape.getShapeID()), true );
				break;
			default:ret = null; if(DebugLog.enabled) DebugLog.check(false, "확인 요망....................mfp_mm: " + this.mfpType);
		}
		if(DebugLog.enabled) {
			if (null != shape)
				DebugLog.print(" in line Shape   id : " + shape.getShapeID() + ", type :" + shape.getShapeType());
			else
				DebugLog.print(" in line Shape   null....... : ");
		}
		// Callout shapes trigger one extra command on the given command set.
		if (shape != null && ShapeTypeChecks.isCalloutType(shape.getShapeType()))
			ucs.execute(CommandCode.CALLOUT_SHAPE);
		return ret;
	}
	
    public short getWidth() {
		return width;
	}
	public short getHeight() {
		return height;
	}
	public int getScaleX() {
		return scaleX;
	}
	public int getScaleY() {
		return scaleY;
	}
	public String getLinkPath(){
		return linkPath;
	}
	
	public int getOffset() {
        return offset;
    }
	/**
	 * Null until read sees a positive size and a handled type.
	 */
	public LeafShapeHolder getShapeHolder() {
		return shape;
	}

	/** the picture's border style (brcl), from a piece's one-sprm PRM */
	public void setBrcl(byte brcl) {
		this.brcl = brcl;
	}
}
