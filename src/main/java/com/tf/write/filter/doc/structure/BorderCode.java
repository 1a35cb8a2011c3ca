/*
 * Decodes one border's settings from binary document data into fields, then turns them into the
 * values the rest of the filter uses. read and readPap unpack two 16-bit words: width and type,
 * then a palette index, spacing, and shadow, frame and direction bits. readBrc reads an RGB color
 * with an auto flag, then width and type bytes, and readColor reads only that color, so which
 * fields are filled depends on which reader ran. getColor maps the palette index, getBorderType
 * renumbers the raw type and getWidthPoints scales the width, while hasBorder and copy work on
 * whatever the readers and setters left.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;
import com.tf.write.model.struct.ColorValue;

/**
 * Plain mutable holder with no constructor of its own; every field starts at zero, false or null
 * until a reader or setter fills it, and BorderSet creates instances on demand before decoding
 * into them.
 */
public class BorderCode {
    /**
     * Raw type as stored: the high byte of the first word in read and readPap, or the byte after
     * width in readBrc; getBorderType and getWidthPoints both switch on this raw value.
     */
    private short brcType;  // Border-Line Type
    /**
     * Low byte of the first word, or the fifth byte of the readBrc layout; getWidthPoints divides
     * it by 8 only for the raw types it lists.
     */
    private short lineWidth; // 0.125pt 단위
    /**
     * Bits 8 to 12 of the second word, so 0 to 31 after read or readPap.
     */
    private byte space;
    /**
     * Palette index from the low byte of the second word; it is kept apart from borderColor and
     * only getColor translates it.
     */
    private short color;
    /**
     * Full color object set by readBrc, readColor or setBorderColor; it stays null if none of them
     * runs, and hasBorder treats null like AUTO.
     */
    private ColorValue borderColor;
    /**
     * Bit 14 of the second word; in this class it is only read, set and copied.
     */
    private byte frame;
    /**
     * Bit 15 of the second word; in this class it is only read, set and copied.
     */
    private byte rtl;
    /**
     * Bit 13 of the second word, so 0 or 1 after read; isShadow and hasBorder test it.
     */
    private byte shadow;
    /**
     * Only setExplicit writes it and only copy reads it, so it travels with copies; no reader ever
     * changes it.
     */
    private boolean explicit = false; //복사를 위한 플래그

    /** The border's first word (width and type); 0 for no border. */
    public int getValue() {
        // Rebuilds the first word from the fields, width in the low byte and type in the high
        // byte, so lineWidth 8 with brcType 1 gives 0x0108, which is 264; masking with 0xff keeps
        // each part to 8 bits even if a setter stored something wider.
        return (lineWidth & 0xff) | ((brcType & 0xff) << 8);
    }

    public void setSpace(byte space) {
        this.space = space;
    }

    /**
     * Narrows the int with a cast, so a value outside the short range wraps instead of failing;
     * BorderSet.applyBrcType passes unsigned bytes 0 to 255, which fit.
     */
    public void setBrcType(int brcType) {
        this.brcType =(short)brcType;
    }

    /**
     * Translates the palette index, not borderColor: 1 to 16 select named colors, 0 and 255 both
     * give AUTO, and any other index is reported through DebugLog.check and also falls back to
     * AUTO, so the result is never null.
     */
    public ColorValue getColor() {
        ColorValue color;

        switch (this.color) {
            case 0:
                color = ColorValue.AUTO;
                break;
            case 1:
                color = ColorValue.BLACK;
                break;
            case 2:
                color = ColorValue.BLUE;
                break;
            case 3:
                color = ColorValue.CYAN;
                break;
            case 4:
                color = ColorValue.GREEN;
                break;
            case 5:
                color = ColorValue.MAGENTA;
                break;
            case 6:
                color = ColorValue.RED;
                break;
            case 7:
                color = ColorValue.YELLOW;
                break;
            case 8:
                color = ColorValue.WHITE;
                break;
            case 9:
                color = ColorValue.DARK_BLUE;
                break;
            case 10:
                color = ColorValue.DARK_CYAN;
                break;
            case 11:
                color = ColorValue.DARK_GREEN;
                break;
            case 12:
                color = ColorValue.DARK_MAGENTA;
                break;
            case 13:
                color = ColorValue.DARK_RED;
                break;
            case 14:
                color = ColorValue.DARK_YELLOW;
                break;
            case 15:
                color = ColorValue.DARK_GRAY;
                break;
            case 16:
                color = ColorValue.LIGHT_GRAY;
                break;
            case 255:
                color = ColorValue.AUTO;
                break;
            default:
            	DebugLog.check(false, "Invalid Value - border color: " + this.color, true);
            	color = ColorValue.AUTO;
            	break;
        }
        return color;
    }

    public void setBorderColor(ColorValue borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Takes a BinaryReader where read takes a ByteArrayReader; the decoding is identical,
     * consuming 4 bytes from offset as two words.
     */
    public void readPap(BinaryReader stream, int offset) {
        int idx = offset;
        // Every field below is masked out of this word, so the result does not depend on whether
        // readShort sign-extends.
        int flag = stream.readShort(idx);
        idx += 2;
        /*----------------------------------------
         * 첫 번째 word : 선 두께, 선 종류
         *---------------------------------------*/
        this.lineWidth = (short) (flag  & 0x00ff);
        // Masking with 0xff00 before shifting keeps the type in 0 to 255 even for a sign-extended
        // word; for example 0x0108 gives lineWidth 8 and brcType 1.
        this.brcType   = (short) ((flag & 0xff00) >> 8);
        /*----------------------------------------
         * 두 번째 word : 색, 간격, 그림자, frame, rtl
         *---------------------------------------*/
        flag = stream.readShort(idx);
        idx += 2;
        // Example second word 0x2506: color 6 (RED in getColor), space 5 from 0x0500, shadow 1
        // from bit 13, frame 0 and rtl 0.
        this.color  = (short) (flag  & 0x000000ff);
        this.space  = (byte)  ((flag & 0x00001f00) >> 8);
        this.shadow = (byte)  ((flag & 0x00002000) >> 13);
        this.frame  = (byte)  ((flag & 0x00004000) >> 14);
        this.rtl    = (byte)  ((flag & 0x00008000) >> 15);
    }

    /**
     * Decoding route used by BorderSet.readAt; it overwrites width, type, palette index, spacing
     * and the three bits but leaves borderColor and explicit as they were, so a color read earlier
     * into the same object survives.
     */
    public void read(ByteArrayReader stream, int offset) {
        int idx = offset;
        int flag;

        flag = stream.readShort(idx);
        idx += 2;
        /*----------------------------------------
         * 첫 번째 word : 선 두께, 선 종류
         *---------------------------------------*/
        this.lineWidth = (short) (flag  & 0x00ff);
        this.brcType   = (short) ((flag & 0xff00) >> 8);
        /*----------------------------------------
         * 두 번째 word : 색, 간격, 그림자, frame, rtl
         *---------------------------------------*/
        flag = stream.readShort(idx);
        idx += 2;
        // Each mask isolates one field before its shift, so bit 15 still gives rtl 0 or 1 when the
        // word arrives sign-extended.
        this.color  = (short) (flag  & 0x000000ff);
        this.space  = (byte)  ((flag & 0x00001f00) >> 8);
        this.shadow = (byte)  ((flag & 0x00002000) >> 13);
        this.frame  = (byte)  ((flag & 0x00004000) >> 14);
        this.rtl    = (byte)  ((flag & 0x00008000) >> 15);
    }

    /**
     * Writes at two DebugLog levels; the bdrwidth figure is lineWidth times 2.5 truncated to int,
     * so 8 becomes 20 and 3 becomes 7.
     */
    public void log(String header) {
        DebugLog.log(1, header);
        DebugLog.log(2, "val : " + brcType + "\tsz : " + lineWidth + "\tbdrwidth : " + (int) (lineWidth * 2.5) + "\tspace : " + space + "\tcolor : " + color + "\tshadow : " + shadow);
    }
    
    /**
     * This overload is the one copy picks, since the field is already a short, so no narrowing
     * happens on that path.
     */
    public void setBrcType(short brcType) {
        this.brcType = brcType;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    /**
     * Renumbers the raw type: 0, 1 and 3 keep their value, 6 to 27 drop by 2 (6 gives 4, 27 gives
     * 25), 64 to 227 drop by 38 (64 gives 26, 227 gives 189), and 255 gives 66535. Anything else,
     * such as 2, 4, 5, 28 to 63 or 228 to 254, reaches the default case and returns 0, the same
     * result as raw 0.
     */
    public int getBorderType() {
        int type = 0;
        switch (brcType) {
            case 0:
            	type = 0;
            	break;
            case 1:
            	type = 1;
            	break;
            case 3:
            	type = 3;
            	break;
            case 6:
            	type = 4;
            	break;
            case 7:
            	type = 5;
            	break;
            case 8:
            	type = 6;
            	break;
            case 9:
            	type = 7;
            	break;
            case 10:
            	type = 8;
            	break;
            case 11:
            	type = 9;
            	break;
            case 12:
            	type = 10;
            	break;
            case 13:
            	type = 11;
            	break;
            case 14:
            	type = 12;
            	break;
            case 15:
            	type = 13;
            	break;
            case 16:
            	type = 14;
            	break;
            case 17:
            	type = 15;
            	break;
            case 18:
            	type = 16;
            	break;
            case 19:
            	type = 17;
            	break;
            case 20:
            	type = 18;
            	break;
            case 21:
            	type = 19;
            	break;
            case 22:
            	type = 20;
            	break;
            case 23:
            	type = 21;
            	break;
            case 24:
            	type = 22;
            	break;
            case 25:
            	type = 23;
            	break;
            case 26:
            	type = 24;
            	break;
            case 27:
            	type = 25;
            	break;
            case 64:
            	type = 26;
            	break;
            case 65:
            	type = 27;
            	break;
            case 66:
            	type = 28;
            	break;
            case 67:
            	type = 29;
            	break;
            case 68:
            	type = 30;
            	break;
            case 69:
            	type = 31;
            	break;
            case 70:
            	type = 32;
            	break;
            case 71:
            	type = 33;
            	break;
            case 72:
            	type = 34;
            	break;
            case 73:
        		type = 35;
        		break;
            case 74:
            	type = 36;
            	break;
            case 75:
            	type = 37;
            	break;
            case 76:
            	type = 38;
            	break;
            case 77:
            	type = 39;
            	break;
            case 78:
            	type = 40;
            	break;
            case 79:
            	type = 41;
            	break;
            case 80:
            	type = 42;
            	break;
            case 81:
            	type = 43;
            	break;
            case 82:
            	type = 44;
            	break;
            case 83:
            	type = 45;
            	break;
            case 84:
            	type = 46;
            	break;
            case 85:
            	type = 47;
            	break;
            case 86:
            	type = 48;
            	break;
            case 87:
            	type = 49;
            	break;
            case 88:
            	type = 50;
            	break;
            case 89:
            	type = 51;
            	break;
            case 90:
            	type = 52;
            	break;
            case 91:
            	type = 53;
            	break;
            case 92:
            	type = 54;
            	break;
            case 93:
            	type = 55;
            	break;
            case 94:
            	type = 56;
            	break;
            case 95:
            	type = 57;
            	break;
            case 96:
            	type = 58;
            	break;
            case 97:
            	type = 59;
            	break;
            case 98:
            	type = 60;
            	break;
            case 99:
            	type = 61;
            	break;
            case 100:
            	type = 62;
            	break;
            case 101:
            	type = 63;
            	break;
            case 102:
            	type = 64;
            	break;
            case 103:
            	type = 65;
            	break;
            case 104:
            	type = 66;
            	break;
            case 105:
            	type = 67;
            	break;
            case 106:
            	type = 68;
            	break;
            case 107:
            	type = 69;
            	break;
            case 108:
            	type = 70;
            	break;
            case 109:
            	type = 71;
            	break;
            case 110:
            	type = 72;
            	break;
            case 111:
            	type = 73;
            	break;
            case 112:
            	type = 74;
            	break;
            case 113:
            	type = 75;
            	break;
            case 114:
            	type = 76;
            	break;
            case 115:
            	type = 77;
            	break;
            case 116:
            	type = 78;
            	break;
            case 117:
            	type = 79;
            	break;
            case 118:
            	type = 80;
            	break;
            case 119:
            	type = 81;
            	break;
            case 120:
            	type = 82;
            	break;
            case 121:
            	type = 83;
            	break;
            case 122:
            	type = 84;
            	break;
            case 123:
            	type = 85;
            	break;
            case 124:
            	type = 86;
            	break;
            case 125:
            	type = 87;
            	break;
            case 126:
            	type = 88;
            	break;
            case 127:
            	type = 89;
            	break;
            case 128:
            	type = 90;
            	break;
            case 129:
            	type = 91;
            	break;
            case 130:
            	type = 92;
            	break;
            case 131:
            	type = 93;
            	break;
            case 132:
            	type = 94;
            	break;
            case 133:
            	type = 95;
            	break;
            case 134:
            	type = 96;
            	break;
            case 135:
            	type = 97;
            	break;
            case 136:
            	type = 98;
            	break;
            case 137:
            	type = 99;
            	break;
            case 138:
            	type = 100;
            	break;
            case 139:
            	type = 101;
            	break;
            case 140:
            	type = 102;
            	break;
            case 141:
            	type = 103;
            	break;
            case 142:
            	type = 104;
            	break;
            case 143:
            	type = 105;
            	break;
            case 144:
            	type = 106;
            	break;
            case 145:
            	type = 107;
            	break;
            case 146:
            	type = 108;
            	break;
            case 147:
            	type = 109;
            	break;
            case 148:
            	type = 110;
            	break;
            case 149:
            	type = 111;
            	break;
            case 150:
            	type = 112;
            	break;
            case 151:
            	type = 113;
            	break;
            case 152:
            	type = 114;
            	break;
            case 153:
            	type = 115;
            	break;
            case 154:
            	type = 116;
            	break;
            case 155:
            	type = 117;
            	break;
            case 156:
            	type = 118;
            	break;
            case 157:
            	type = 119;
            	break;
            case 158:
            	type = 120;
            	break;
            case 159:
            	type = 121;
            	break;
            case 160:
            	type = 122;
            	break;
            case 161:
            	type = 123;
            	break;
            case 162:
            	type = 124;
            	break;
            case 163:
            	type = 125;
            	break;
            case 164:
            	type = 126;
            	break;
            case 165:
            	type = 127;
            	break;
            case 166:
            	type = 128;
            	break;
            case 167:
            	type = 129;
            	break;
            case 168:
            	type = 130;
            	break;
            case 169:
            	type = 131;
            	break;
            case 170:
            	type = 132;
            	break;
            case 171:
            	type = 133;
            	break;
            case 172:
            	type = 134;
            	break;
            case 173:
            	type = 135;
            	break;
            case 174:
            	type = 136;
            	break;
            case 175:
            	type = 137;
            	break;
            case 176:
            	type = 138;
            	break;
            case 177:
            	type = 139;
            	break;
            case 178:
            	type = 140;
            	break;
            case 179:
            	type = 141;
            	break;
            case 180:
            	type = 142;
            	break;
            case 181:
            	type = 143;
            	break;
            case 182:
            	type = 144;
            	break;
            case 183:
            	type = 145;
            	break;
            case 184:
            	type = 146;
            	break;
            case 185:
            	type = 147;
            	break;
            case 186:
            	type = 148;
            	break;
            case 187:
            	type = 149;
            	break;
            case 188:
            	type = 150;
            	break;
            case 189:
            	type = 151;
            	break;
            case 190:
            	type = 152;
            	break;
            case 191:
            	type = 153;
            	break;
            case 192:
            	type = 154;
            	break;
            case 193:
            	type = 155;
            	break;
            case 194:
            	type = 156;
            	break;
            case 195:
            	type = 157;
            	break;
            case 196:
            	type = 158;
            	break;
            case 197:
            	type = 159;
            	break;
            case 198:
            	type = 160;
            	break;
            case 199:
            	type = 161;
            	break;
            case 200:
            	type = 162;
            	break;
            case 201:
            	type = 163;
            	break;
            case 202:
            	type = 164;
            	break;
            case 203:
            	type = 165;
            	break;
            case 204:
            	type = 166;
            	break;
            case 205:
            	type = 167;
            	break;
            case 206:
            	type = 168;
            	break;
            case 207:
            	type = 169;
            	break;
            case 208:
            	type = 170;
            	break;
            case 209:
            	type = 171;
            	break;
            case 210:
            	type = 172;
            	break;
            case 211:
            	type = 173;
            	break;
            case 212:
            	type = 174;
            	break;
            case 213:
            	type = 175;
            	break;
            case 214:
            	type = 176;
            	break;
            case 215:
            	type = 177;
            	break;
            case 216:
            	type = 178;
            	break;
            case 217:
            	type = 179;
            	break;
            case 218:
            	type = 180;
            	break;
            case 219:
            	type = 181;
            	break;
            case 220:
            	type = 182;
            	break;
            case 221:
            	type = 183;
            	break;
            case 222:
            	type = 184;
            	break;
            case 223:
            	type = 185;
            	break;
            case 224:
            	type = 186;
            	break;
            case 225:
            	type = 187;
            	break;
            case 226:
            	type = 188;
            	break;
            case 227:
            	type = 189;
            	break;
            case 255:
            	type = 66535;
            	break;
            default:
            	// The check runs only when debugging is enabled; either way type keeps its initial
            	// 0.
            	if (DebugLog.enabled) {
            		DebugLog.check(false, "Border Type Invaild Value : " + brcType, true);
            	}
            	break;
        }
        return type;
    }

    public void setFrame(byte frame) {
        this.frame = frame;
    }

    public void setLineWidth(short lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 색(3바이트 + fAuto 1바이트)에 이어 선 두께와 선 종류를 읽어온다.
     * @param stream
     * @param offset
     */
    public void readBrc(ByteArrayReader stream, int offset) {
        // The layout is 6 bytes from offset: red, green, blue, an auto flag, width, type. Unlike
        // read, this leaves the palette index, spacing and the three bits untouched.
        int idx = offset;
        // 네 번째 바이트(fAuto)가 0일때만 RGB 색을 쓴다.
        int flag = stream.readUByte(idx + 3);
        // Example bytes FF 00 00 00 08 01 give color 0xFF0000, width 8 and type 1; with a nonzero
        // fourth byte the three color bytes are ignored and the color becomes AUTO.
        if (flag == 0) {
        	int r = stream.readUByte(idx++);
        	int g = stream.readUByte(idx++);
            int b = stream.readUByte(idx);
            // After red and green idx is offset+2, so adding 2 lands on offset+4, the same place
            // the else branch sets; both paths then read width from offset+4 and type from
            // offset+5.
            idx += 2;
            this.borderColor = new ColorValue((r<<16)|(g<<8)|b);
        } else {
        	this.borderColor = ColorValue.AUTO;
            idx = offset + 4;
        }
        this.lineWidth = (short)stream.readUByte(idx++);
        this.brcType = (short)stream.readUByte(idx++);
    }

    /**
     * 색(3바이트 + fAuto 1바이트)만 읽어온다.
     * @param stream
     * @param offset
     */
    public void readColor(ByteArrayReader stream, int offset) {
        // Reads only the 4 color bytes; width, type and the other fields keep their values, which
        // lets BorderSet pair this with a separate packed read for the same index.
        int idx = offset;
        // 네 번째 바이트(fAuto)가 0일때만 RGB 색을 쓴다.
        int flag = stream.readUByte(idx + 3);
        if (flag == 0) {
            int r = stream.readUByte(idx++);
            int g = stream.readUByte(idx++);
            int b = stream.readUByte(idx++);
            idx += 2;
            // Same packing as readBrc despite the operand order; red 0x12, green 0x34 and blue
            // 0x56 give 0x123456.
            this.borderColor = new ColorValue((g<<8)|(r<<16)|b);
        } else {
            /*----------------------------------------
            * 0xff000000 일때는 auto로
            *---------------------------------------*/
            long tmp = stream.readInt(idx);
            // Only the exact 4-byte value 0xFF000000, compared in signed form, sets AUTO; any
            // other value with a nonzero flag leaves borderColor as it was, which may still be
            // null.
            if (tmp == -16777216L)
            	this.borderColor = ColorValue.AUTO;
        }
    }

    public void setColor(short color) {
        this.color = color;
    }

    public void setShadow(byte shadow) {
        this.shadow = shadow;
    }

    /**
     * Tests the shadow bit, which read and readPap leave as 0 or 1.
     */
    public boolean isShadow() {
        return FlagUtil.isSet(shadow);
    }

    /**
     * Returns copy() typed as Object instead of calling Object.clone.
     */
    public Object clone() {
        return copy();
    }

    /**
     * border width(points)
     */
    public double getWidthPoints() {
        double width;
        // For raw types 0, 1, 3, 6 to 27 and 255 the width counts eighths of a point, so 12 gives
        // 1.5; every other raw type, including 64 and above, returns lineWidth unchanged.
        switch(this.brcType) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 255:
            	width = lineWidth / 8.0;
            	break;
            
            default:
            	width = lineWidth;
        }
        return width;
    }

    public void setRtl(byte rtl) {
        this.rtl = rtl;
    }

    /**
     * Returns the raw stored type; getBorderType gives the renumbered value.
     */
    public int getBrcType() {
        return brcType;
    }

    public int getSpace() {
        return space;
    }

    /**
     * Null until a color reader or setBorderColor has run.
     */
    public ColorValue getBorderColor() {
        return borderColor;
    }

    /**
     * Copies all nine fields through the setters; the ColorValue reference is shared, not
     * duplicated.
     */
    public BorderCode copy() {
        BorderCode borderInfo2 = new BorderCode();
        borderInfo2.setLineWidth(this.lineWidth);
        borderInfo2.setBrcType(this.brcType);
        borderInfo2.setColor(this.color);
        borderInfo2.setSpace(this.space);
        borderInfo2.setShadow(this.shadow);
        borderInfo2.setFrame(this.frame);
        borderInfo2.setRtl(this.rtl);
        borderInfo2.setBorderColor(this.borderColor);
        borderInfo2.setExplicit(this.explicit);
        return borderInfo2;
    }

    /**
     * True when width, type, spacing, shadow or palette index is nonzero, or when borderColor is
     * set to something not equal to AUTO; frame, rtl and explicit do not count, so an object with
     * only the frame bit set reports false.
     */
    public boolean hasBorder() {
        return ((lineWidth != 0) || (brcType != 0) || (space != 0) || (shadow != 0) || (color != 0)
               || ((borderColor != null) && !borderColor.equals(ColorValue.AUTO)));
    }

    /**
     * Omits shadow, frame, rtl, borderColor and explicit, so two objects with the same string can
     * still differ.
     */
    public String toString() {
        String result = "dptLineWidth : " + lineWidth + " brcType : " + brcType + " ico : " + color + " dptSpace : " + space; 
        return result;
    }

}
