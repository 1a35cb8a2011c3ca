/*
 * Holds one font entry that read parses from a byte reader. The entry is a length byte, then a
 * packed byte of pitch, TrueType and family bits, a weight, a character set, an alt-name index
 * byte, 10 panose bytes and 24 signature bytes. When the length exceeds 39, up to 64 UTF-16
 * characters follow. getFontName and getAltName split that character array at its null characters,
 * and the getSignatureWord methods return reversed 4-byte slices of the signature. read fills
 * every field, so it must run before the getters.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;


/**
 * SttbfFName에서 읽은 FFN-1 문자열 내용을 담는다.
 */

public class FontFace {

	public byte[] panose;

    public short totalLength;
    public short pitch;
    public byte[] fontSignature;
    public short trueType;
    public short reserved1;
    public short familyId;
    public short reserved2;
    public short weight;
    public short charSetId;
    public short altNameOffset;
    public char[] fontChars;


    /**
     * FFN-1객체의 생성자
     */
    public FontFace(){
    	panose = new byte[10];
    	fontSignature = new byte[24];
    }
    /**
     * 주어진 위치에 따라 FFN 필드에서 값을 읽어들인다.
     */
	public void read(int offset, ByteArrayReader reader) {
		int temp = 0;
		totalLength = (short)reader.readUByte(offset++);
		// Bits 0-1 hold pitch, bit 2 TrueType, bit 3 reserved, bits 4-6 family and bit 7 reserved.
		// For example, 0x26 gives pitch 2, trueType 1 and familyId 2.
		int buf2 = reader.readUByte(offset++);

		pitch = (short)(buf2 & 0x3);
		trueType = (short)((buf2 & 0x4) >> 2);
		reserved1 = (short)((buf2 & 0x8) >> 3);
		familyId = (short)((buf2 & 0x70) >> 4);
		reserved2 = (short)((buf2 & 0x80) >> 7);

		weight = (short)reader.readShort(offset);
		offset+=2;
		charSetId = (short)reader.readUByte(offset++);
		altNameOffset = (short)reader.readUByte(offset++);
		panose = reader.copyRange(offset, 10);
		offset+= 10;

		fontSignature = reader.copyRange(offset, 24);
		offset += 24;

	    if(hasAltName()) {

			int temp2 = 0;
			// totalLength counts the bytes after itself, and 39 of those bytes come before the
			// name. Subtracting 39 and halving gives the character count: totalLength 71 gives 16
			// characters. Counts above 64 are clamped to 64.
			temp = (totalLength - 39)/2;
			if(temp>64||temp<0)
				temp=64;
			fontChars = new char[temp];
			for(temp2 = 0;temp2<temp;temp2++){
				fontChars[temp2] = (char)reader.readUShort(offset);
				offset+=2;
			}
	    }
	}

    /**
     * FontSignature에서 주어진 위치부터 거꾸로 4byte를 끊어서 읽는다.
     * @param flag - 읽기 시작할 마지막 byte의 위치.
     * @return
     */
    private byte[] readWordAt(int flag){

            // Copies four bytes in reverse order, from index flag down to flag minus 3, so
            // readWordAt(3) returns signature bytes 3, 2, 1, 0. flag must be between 3 and 23.
            byte[] result = new byte[4];
            int i;
            for(i = 0;i<4;i++)
            {
                result[i]=(byte)(fontSignature[flag-i]&0xFF);
            }
            return result;
    }

    /**
     * 이름 속성이 있는 유니코드 문자열을 얻어낸다.
     * @return 구분문자열인 Name
     */
    public String getFontName(){
    	// Collects characters up to the first null and skips control characters 1 to 31. It
    	// returns an empty string when no characters were read, and a single space when nothing
    	// was collected.
    	String rc = "";
    	StringBuffer sb;
    	if(fontChars==null)
    		return rc;
    	else{
    		int idx = 0;
			sb = new StringBuffer();
            for(idx = 0;idx<fontChars.length;idx++)
            {
                if(fontChars[idx]=='\0' )
                    break;
                else if((fontChars[idx]>'\0') && (fontChars[idx]<' '))
                {
                    if( DebugLog.enabled )
                        DebugLog.check(false, "font name\uc5d0 \ud22d\uc218 \ubb38\uc790\uac00 \uc788\uc74c");
                    continue;
                }
                else
                {
                    sb.append(fontChars[idx]);
                }
            }
            if(sb.length()==0)
                sb.append(' ');
            rc = sb.toString();
    	}
    	return rc;
    }

    /**
     * cbFfnM1 필드가 39가 넘으면 FFN-1 필드에 문자열을 담고 있다.
     *
     * @return true 문자열 있음 false 없음
     */
    public boolean hasAltName(){
        return (totalLength>39);
    }
    /**
     * 첫 번째 null 문자 뒤의 대체 이름 문자열을 얻어낸다.
     *
     * @return 대체 이름 문자열
     */
    public String getAltName(){
    	// Returns only the characters between the first and second null. The result is empty when
    	// there is no null or nothing follows the first one.
    	String rc = "";
    	StringBuffer sb;
    	if(fontChars==null)
    		return rc;
    	else{
    		int idx = 0;
    		boolean isNull = false;
			sb = new StringBuffer();
            for(idx = 0;idx<fontChars.length;idx++)
            {
                if(fontChars[idx]=='\0')
                    if(isNull)
                        break;
                    else
                        isNull = true;
                else if(isNull)
                {
                    sb.append(fontChars[idx]);
                }
            }
            rc = sb.toString();
    	}
    	return rc;
    }

    public int getPitch(){
    	return pitch;
    }

    public String getFamilyName(){
    	String rc;
    	// familyId has three bits, so values 6 and 7 reach the default; they assert when enabled
    	// and map to "Auto".
    	switch(familyId)
    	{
    	case 0:
    		rc = "Auto";
    		break;
    	case 1:
    		rc = "Roman";
    		break;
    	case 2:
    		rc = "Swiss";
    		break;
    	case 3:
    		rc = "Modern";
    		break;
    	case 4:
    		rc = "Script";
    		break;
    	case 5:
    		rc = "Decorative";
    		break;
    	default:
    		if( Assertions.enabled )
                Assertions.check( false , "FFN: ff  Invalid Value " + familyId , true );
    			rc = "Auto";
            break;
    	}
    	return rc;
    }
    public boolean isTrueType(){
    	return (FlagUtil.isSet(trueType));
    }
    /**
     *  Font Signature의 읽기 시작위치가 3에서 부터
     *   4byte씩 끊는다.
     *
     */

    public byte[] getSignatureWord1(){
    	return readWordAt(3);
    }
    public byte[] getSignatureWord2(){
    	return readWordAt(7);
    }
    public byte[] getSignatureWord3(){
    	return readWordAt(11);
    }
    public byte[] getSignatureWord4(){
    	return readWordAt(15);
    }
    public byte[] getSignatureWord5(){
    	return readWordAt(19);
    }
    public byte[] getSignatureWord6(){
    	return readWordAt(23);
    }

    public void dump(FontFace ffn1, int i){
        // Logs the fields of the passed ffn1, labelled with i, only when verbose logging is on.
        if (DebugLog.verbose) {
            DebugLog.log(0, "\n\u2665\u2665Font\uc758 \uc815\ubcf4\u2665\u2665\u2665\u2665\u2665\u2665\u2665  " + i);
            DebugLog.log(0, "cbFfnM1(total length - FFN-1) : " + ffn1.totalLength);
            DebugLog.log(0, "prq(pitch) : " + ffn1.pitch);
            DebugLog.log(0, "fTrueType : " + ffn1.trueType);
            DebugLog.log(0, "reserved1 : " + ffn1.reserved1);
            DebugLog.log(0, "ff(font family) : " + ffn1.familyId);
            DebugLog.log(0, "reserved2 : " + ffn1.reserved2);
            DebugLog.log(0, "wWeight : " + ffn1.weight);
            DebugLog.log(0, "chs(character set) : " + ffn1.charSetId);
            DebugLog.log(0, "ixchSzAlt : " + ffn1.altNameOffset);
            DebugLog.log(0, "panose : ");

            int j = 0;
            for(j = 0; j < 10; j++){
                DebugLog.logInline(0, " " + Integer.toHexString(ffn1.panose[j] & 0xFF));
            }
            DebugLog.log(0, "");

            DebugLog.log(0, "fs : ");
            for(j = 0; j < 24; j++){
                DebugLog.logInline(0, " " + Integer.toHexString(ffn1.fontSignature[j] & 0xFF));
            }
            DebugLog.log(0, "");
            DebugLog.log(0, "fontName : " + ffn1.getFontName());
            DebugLog.log(0, "altName : " + ffn1.getAltName());
        }
    }
}
