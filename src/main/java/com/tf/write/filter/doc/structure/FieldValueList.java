package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;
import java.util.Vector;

/**
 * uint32 값 9개로 이루어진 필드 값 목록 구조체.
 *
 */
public class FieldValueList {
    /**
     * Stays null when the count read is 0, so getValue and getValues then have no list to use.
     */
    Vector values = null;

    /**
     * idx에 해당하는 FieldValue 를 리턴한다.
     * @param idx uint32 값을 가리키는 인덱스 (0~)
     * @return int uint32 값
     * @exception 	java.lang.ArrayIndexOutOfBoundsException
    */
    public int getValue(int idx) {
    	return ((Integer)values.get(idx)).intValue();
    }

    /**
     * 개수(uint16)를 읽고, 0이 아니면 uint32 값 9개를 읽는다.
     * @param stream ByteArrayReader
     * @param offset int 시작 위치
     * @return int 읽은 뒤의 새로운 offset
     */
    public int readValues(ByteArrayReader stream, int offset) {
    	int idx = 0;
        // The count only chooses between nothing and nine values and never sizes the read. A
        // nonzero count advances 2 + 9 * 4 = 38 bytes, and a zero count advances 2.
        int cData = stream.readUShort(offset);
        if(cData == 0) {
        	offset += 2;
        } else {
        	if(DebugLog.enabled) {
        		DebugLog.check(cData == 0x12, "0x12이외의 값이 존재 하네...? " + cData);
        	}
        	offset += 2;
            values = new Vector(9);
            while(idx < 9) {
            	values.addElement(new Integer((int)stream.readUInt(offset)));
                offset += 4;
                idx++;
            }
        }
        return offset;
    }

    public Vector getValues() {
        return this.values;
    }

}
