/*
 * Decodes a field marker of one or two bytes. The low five bits of the first byte give a character
 * type, and the second byte is read only for two types: as a field type code for 0x13 and as eight
 * single-bit flags for 0x15. The predicates then test the field type code against fixed code sets.
 * fieldType stays 0 unless a 0x13 marker was read, so for any other marker every predicate sees
 * code 0.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * FLDCHAR
 */
public class FieldData {


    private byte charType;
    private byte flags;
    private byte fieldType;


    private byte locked;
    private byte privateResult;
    private byte resultEdited;
    private byte nested;
    private byte dirty;
    private byte hasSeparator;
    private byte fieldChanged;
    private byte fieldFlagK;



    public void read(ByteArrayReader reader, int offset) {
        int b = reader.readUByte(offset);
        ++offset;
        charType = (byte) (b & 0x1F);
        // The top three bits of the first byte go to flags; for example, byte 0x73 gives charType
        // 0x13 and flags 3.
        flags = (byte) ((b & 0xE0) >> 5);
        if (charType == 0x13) {
            fieldType = (byte) reader.readUByte(offset);
        }
        else if (charType == 0x15) {
            b = reader.readUByte(offset);

            locked = (byte) ( b & 0x01 );
            privateResult = (byte) ( (b & 0x02) >> 1 );
            resultEdited = (byte) ( (b & 0x04) >> 2 );
            nested = (byte) ( (b & 0x08) >> 3 );
            dirty = (byte) ( (b & 0x10) >> 4 );
            hasSeparator = (byte) ( (b & 0x20) >> 5 );
            fieldChanged = (byte) ( (b & 0x40) >> 6 );
            fieldFlagK = (byte) ( (b & 0x80) >> 7 );

        }
    }

    public boolean isDirty()
    {
        return FlagUtil.isSet(dirty);
    }

    public boolean isResultField()
    {
    	boolean rc = false;
    	switch (fieldType){
    	case 0x02:
    	case 0x3a:
    	case 0x43:
    	case 0x57:
    	case 0x5b:
    	case 0x5f:
    		rc = true;
    		break;
    	default:
    		rc = false;
    		break;
    	}
    	return rc;
    }
    public boolean isPlainField()
    {
    	boolean rc = false;
    	switch (fieldType){
    	case 0x02:
    	case 0x5f:
    		rc = true;
    		break;
    	default:
    		rc = false;
    		break;
    	}
    	return rc;
    }

    /**
     * Unlike the other predicates, this one defaults to true: only the six listed codes return
     * false. Every other code, including 0 from a marker that carried no type, is logged when
     * debugging is enabled.
     */
    public boolean shouldSkipData()
    {
    	boolean rc = true;

    	switch (fieldType){
    	case 0x03:
    	case 0x25:
    	case 0x46:
    	case 0x47:
    	case 0x48:
    	case 0x53:
    		rc = false;
    		break;
    	default:
    		if ( DebugLog.enabled )
    			DebugLog.log("fldData\uac12\uc744 \uc0dd\ub7b5\ud558\ub294 fieldType: " + fieldType);
    		rc = true;
    		break;
    	}

    	return rc;
    }

   /**
     * isHyperlink
     */
    public boolean isHyperlink() {
        return ((fieldType) == 0x3a);
    }

    /**
     * isFormField
     */
    public boolean isFormField() {
    	boolean rc = false;
    	switch (fieldType){
    	case 0x57:
    	case 0x5b:
    		rc = true;
    		break;
    	default:
    		rc = false;
    		break;
    	}
        return rc;
    }


}
