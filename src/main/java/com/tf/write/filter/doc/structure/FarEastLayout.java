package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.ByteArrayReader;

/**
* Asian layout 구조체.
*
*/
public class FarEastLayout {
    private byte vert; //글자 방향
    private byte combine; //2형식 2줄 텍스트
    private byte vertCompress;
    private byte combineBrackets; // 2형식 2줄 텍스트의 괄호 특성

    private int id;

    /**
     * 2형식 2줄 텍스트 설정 여부 변수
     *
     * @return 2형식 2줄 텍스트를 설정한/설정하지 않은 경우
     */
    public boolean isCombine() {
        return combine == 1;
    }

    /**
     * 2형식 2줄 텍스트의 괄호 특성을 나태내는 변수
     *
     * @return byte 괄호특성 enum값 중에서 하나 (0~4)
     */
    public byte getCombineBrackets() {
    	// Checks only in debug mode, and an out-of-range value is still returned.
    	if(DebugLog.enabled) {
	    	switch (combineBrackets) {
	    	case 0:
	    	case 1:
	    	case 2:
	    	case 3:
	    	case 4:
	    		break;
	    		
	    	default:
	    		DebugLog.check(false, "combine-brackets 값이 적절하지 않습니다.", true);
	    	}
    	}
        return combineBrackets;
    }

    /**
     * vert 설정 여부 변수
     *
     * @return 글자배치 설정 여부
     */
    public boolean isVert() {
        return FlagUtil.isSet(vert);
    }

    public Object clone() {
        return this.copy();
    }

    /**
     * vertCompress 설정 여부 변수
     *
     * @return 글자배치 설정 여부
     */
    public boolean isVertCompress() {
        return FlagUtil.isSet(vertCompress);
    }

    /**
     * 아시안 Layout Id 값
     *
     * @return 아시안 Layout Id 값
     */
    public int getId() {
        return this.id;
    }

    /**
     * Copies every field that read() sets, so the copy does not depend on this instance.
     */
    public FarEastLayout copy() {
        FarEastLayout asianLayout = new FarEastLayout();
        asianLayout.vert = this.vert;
        asianLayout.combine = this.combine;
        asianLayout.vertCompress = this.vertCompress;
        asianLayout.combineBrackets = this.combineBrackets;
        asianLayout.id = this.id;
        return asianLayout;
    }

    public void print() {
        if (DebugLog.verbose) {
            System.out.println("asianLayout: ");
            System.out.println("\tvert: " + vert + "  combine: " + combine + "  vertCompress: " + vertCompress + "  combineBrackets: " + combineBrackets);
            System.out.println("\tid: " + id);
        }
    }

    /**
     * Reads two flag bytes at offset and offset+1, then the id as a 4-byte int at offset+2. The
     * new position is not returned.
     */
    public void read(ByteArrayReader stream, int offset) {
        int idx = offset;
        /*----------------------------------------
        * byte 0 : flags
        *---------------------------------------*/
        /*
            vert : 글자 세로 쓰기
            combine : 2형식 2줄 텍스트
        */
        int flag = stream.readUByte(idx++);
        // Bit 0 is vert and bit 1 is combine. The shift leaves combine as exactly 0 or 1, which
        // isCombine relies on.
        vert = (byte)(flag & 0x01);
        combine = (byte)((flag & 0x02) >> 1);
        /*----------------------------------------
        * byte 1 : flags2
        *---------------------------------------*/
        /*
            combineBrackets : 2형식 2줄 텍스트의 괄호 enum값 (하위 3비트)
            vertCompress : 상위 4비트
        */
        int flag2 = stream.readUByte(idx++);
        // Bit 3 is ignored. For example, flag2 0x23 gives combineBrackets 3 and vertCompress 2.
        // Three bits allow 0–7, but getCombineBrackets accepts only 0–4, and only when debugging.
        combineBrackets = (byte)(flag2 & 0x0007);
        vertCompress = (byte) ((flag2 & 0x00F0) >> 4);

        id = (int)stream.readInt(idx);
    }
}
