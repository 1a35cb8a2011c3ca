/*
 * Parses a typography record: a packed 16-bit word of flags and small codes, two punctuation
 * counts, and two fixed-size character tables of 101 and 51 UTF-16 slots. Only each count's worth
 * of characters is kept. The getters map the packed codes to result values and log out-of-range
 * codes when debugging is enabled. read must run before getNoLineBreaksAfter and
 * getNoLineBreaksBefore, whose arrays are null until then.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * DOPTYPOGRAPHY
 */
public class Typography {



    private byte fKerningPunct;
    private short justification;
    private short levelOfKinsoku;
    private byte printTwoOnOne;
    private short languageCode;
    private byte strictFirstAndLastChars;
    private short reserved;
    private short followingPunctCount;
    private short leadingPunctCount;
    private char[] noLineBreaksBefore;
    private char[] noLineBreaksAfter;

    public void read(ByteArrayReader reader, int offset) {
    	  int temp = 0;
    	  int temp2 = 0;
        // The word's bit layout is: bit 0 kerning, bits 1-2 justification, bits 3-4 kinsoku level,
        // bit 5 printTwoOnOne, bits 6-9 language code, bit 10 strict flag and bits 11-15 reserved.
        // For example, 0x0091 gives kerning 1, justification 0, kinsoku level 2 and language code
        // 2.
        short b = (short) reader.readShort(offset);
        offset += 2;
        fKerningPunct = (byte) (b&1);
        justification = (short) (( b&6 )>>1);
        levelOfKinsoku = (short) (( b&0x18 )>>3);
        printTwoOnOne = (byte) (( b&0x20 ) >> 5);
        languageCode = (short) (( b&0x3c0 ) >> 6);
        strictFirstAndLastChars = (byte) ( ( b&0x400 ) >> 10);
        reserved = (short) ( ( b&0xf800 ) >> 11);
        followingPunctCount = (short) reader.readShort(offset);
        offset += 2;
        leadingPunctCount = (short) reader.readShort(offset);
        offset += 2;

        // fixed-size arrays: 101 following and 51 leading punctuation slots
        int followingLength = Math.max(0, Math.min(followingPunctCount, 101));
        noLineBreaksBefore = new char[followingLength];
        // The loop steps over all 101 slots whatever the count, so the leading table always starts
        // 202 bytes after the two counts.
        for(temp = 0;temp<101;temp++, offset+=2)
        {
           if(temp < followingLength)
               noLineBreaksBefore[temp] = (char) reader.readUShort(offset);
        }

        int leadingLength = Math.max(0, Math.min(leadingPunctCount, 51));
        noLineBreaksAfter = new char[leadingLength];
        for(temp2 = 0;temp2<51;temp2++, offset+=2)
        {
           if(temp2 < leadingLength)
               noLineBreaksAfter[temp2] = (char) reader.readUShort(offset);
        }
        System.out.println();
    }

    public boolean isPunctuationKerning() {
        return FlagUtil.isSet(fKerningPunct);
    }

    public short getJustification() {
    	short rc = 0;

        // Justification code 3 is the only value that reaches the default; it logs when enabled
        // and leaves rc at 0.
        switch (justification){
        	case 0:
        		rc = 0;
        		break;
        	case 1:
        		rc = 1;
        		break;
        	case 2:
        		rc = 2;
        		break;
    		default:
        		if( DebugLog.enabled )
        			DebugLog.check(false, "Invald Value", true);
        		break;
        }
        return rc;
    }


    public boolean isPrintTwoOnOne() {
        return FlagUtil.isSet(printTwoOnOne);
    }

    public boolean isStrictFirstAndLastChars() {
        return FlagUtil.isSet(strictFirstAndLastChars);
    }

    public boolean isKinsoku() {
    	boolean rc = false;
    	// Only level 2 gives true; levels 0, 1 and 3 give false, and level 3 also logs when
    	// debugging is enabled.
    	switch (levelOfKinsoku)
    	{
		case 0:
			rc = false;
			break;
		case 1:
			rc = false;
			break;
		case 2:
			rc = true;
			break;
		default:
			if( DebugLog.enabled )
	            DebugLog.check(false, "_iLevelOfKinsoku\uac12\uc774 \uc801\uc808\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4." + levelOfKinsoku, true);
			break;

    	}
    	return rc;
    }

    public int getLanguageId() {
    	int rc = 0;

    	// Codes 2, 4, 6 and 8 map to 1041, 2052, 1042 and 1028, and code 0 maps to 0. Every other
    	// code logs when enabled and returns 1042.
    	switch (languageCode)
    	{
    		case 0:
    			rc = 0;
    			break;
    		case 2:
    			rc = 1041;
    			break;
    		case 4:
    			rc = 2052;
    			break;
    		case 6:
    			rc = 1042;
    			break;
    		case 8:
    			rc = 1028;
    			break;
			default:
				if( DebugLog.enabled )
		            DebugLog.check(false, "lang \uac12\uc774 \uc801\uc808\ud558\uc9c0 \uc54a\ub124\uc694. " + languageCode, true);
				rc = 1042;
				break;
    	}
    	return rc;
    }
    public String getNoLineBreaksAfter(){
    	return new String(noLineBreaksAfter);
    }
    public String getNoLineBreaksBefore(){
    	return new String(noLineBreaksBefore );
    }

    public void dump() {

        if (DebugLog.verbose) {

            DebugLog.log(1, "DOPTYPOGRAPHY : ");
            DebugLog.log(2, "_fKerningPunct(punctuationKerning) : "
                            + fKerningPunct);
            DebugLog.log(2, "_iJustification(characterSpacingControl) : "
                            + justification);
            DebugLog.log(2, "_iLevelOfKinsoku : " + levelOfKinsoku);
            DebugLog.log(2, "_f2on1(printTwoOnOne) : " + printTwoOnOne);
            DebugLog.log(2, "_lang(noLineBreaksAfter/Before - lang) : " + languageCode);
            DebugLog.log(2, "_fStrictFirstAndLastChars: "+ strictFirstAndLastChars);
            DebugLog.log(2, "_reserved : " + reserved);
            DebugLog.log(2, "_cchFollowingPunct : " + followingPunctCount);
            DebugLog.log(2, "_cchLeadingPunct : " + leadingPunctCount);
            DebugLog.log(2, "_rgxchFPunct(noLineBreaksBefore - val) : " + new String(noLineBreaksBefore));
            DebugLog.log(2, "_rgxchLPunct(noLineBreaksAfter - val) : " + new String(noLineBreaksAfter));
        }
    }
}
