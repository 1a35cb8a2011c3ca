/*
 * Reads a list entry header: an int id, a packed byte with a 4-bit level and three flag fields,
 * and three fixed bytes. When the template bit is set and the next int is not -1, it then parses
 * the ListLevel that follows. read returns the offset just past what it consumed, so a caller can
 * continue with the next entry.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

public class ParagraphInfo {


	private int id;
	private short level;
	private short tentative;
	private short templateFlag;
	private short reservedBits;
	private byte[] fixedBytes;
	ListLevel extension = null;

    public ParagraphInfo(){
		    fixedBytes = new byte[3];
    }



    /**
     * 현재 list level속성을 저장하는 ListLevel object를 얻어낸다.
     * 읽지 않았으면 null을 돌려준다.
     *
     * @return 현재 list level속성이 담겨있는 ListLevel object.
     */
    public ListLevel getExtension() {

        return extension;
    }

    public int read(ByteArrayReader reader, int offset)
    {
    	id = (int)reader.readInt(offset);
        offset+=4;

        short b = (short) reader.readUByte(offset);

          level = (short) (b&0x0f);
          tentative = (short) (( b&0x10 )>>4);
          templateFlag = (short) (( b&0x20 ) >> 5);
          reservedBits = (short) (( b&0xc0 ) >> 6);
          ++offset;

          for (int i = 0; i < 3; ++i) {
              fixedBytes[i] = (byte) reader.readUByte(offset);
              ++offset;
          }

          // The next int is only peeked here. When it is -1, or the template bit is clear, the
          // returned offset stops right after the three fixed bytes and extension stays null.
          if(templateFlag==0x01){

          if ( reader.readInt(offset) != -1 ) {
              extension = new ListLevel();

              offset = extension.read(reader, offset );
          }}



        return offset;

    }

    public boolean isTentative(){
    	return (FlagUtil.isSet(tentative));
	}

    public short getLevel(){
    	return level ;
	}

    public int getId(){
    	return id;
    }


}
