package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.filter.FormatMgr;

import java.util.HashMap;

/**
 * FONT 레코드
 */
public class FontRecord extends TableStyles {
    
    /** 폰트 */
    private HashMap fonts;
	
    /** 인덱스 */
    private int index;
    
	/** 폰트 이름 */
    public String name;
	
    /** 폰트 패밀리 */
    private int family;
    
	/** 폰트 크기 */
    private int size;
    
	/** 폰트 캐릭터셋 */
    private int charset;
	
    /**
     * FontRecord를 생성한다.
     * @param con 문서 context
     * @param fonts 폰트 정보
     * @param index 인덱스 번호
     */
    public FontRecord(BiffRecordContext con, HashMap fonts, int index) {
        super(con);

        this.fonts = fonts;
        this.index = index;
    }

	/**
	 * 레코드를 파싱한다.
     */
	public void parse() {
		BiffRecordContext con = getContext();
		FormatMgr fm = con.getFormatMgr();
		    
        int sz = con.readShort();            // height of font (1/20 of a point)

        int grbit = con.readByte();        // option flags : italic, strikeout
        int nItalic = (grbit & 0x02) >> 1;
        int nStrikeout = (grbit & 0x08) >> 3;
        
        con.skip(1);

        int colorIndex = con.readShort(); // color index
        
        int boldstyle = con.readShort(); // weight 400= normal, 700 = bold
                
        int superSubScript = con.readShort();
        
        int fontStyle = con.readByte();
        
        family = con.readByte(); // font family
        
        charset = con.readByte(); // character set
        
        con.skip(1); // reserved
        
        String name2 = fm.usesByteString() ? con.readString() : con.readUnicode();

        name = name2;
        size = sz / 20;
        final byte color = fm.toColorIndex(colorIndex);

        CellFont font =  new CellFont(
                name,                      // font family
                (short) size,              // font size
                color,                     // color 
                (boldstyle == 700) ? true : false,       // bold style
                fm.toBoolean(nItalic),        // italic
                (byte) fontStyle,          // under line style
                fm.toBoolean(nStrikeout),     // strike out
                (byte) superSubScript      // super/sub script
                );

        if(index == 0)
            con.getBook().getFontMgr().setFont(index, font);
        
        fonts.put(index+"", font);
	}
	
    /**
     * 폰트 정보를 반환한다.
     */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("["+index+" FONT]\n");
		sb.append("    Name = ");
		sb.append(name);
		sb.append('\n');
				
		sb.append("    Size = ");
		sb.append(size);
		sb.append('\n');
				
		sb.append("    Family = ");
		sb.append(family);
		sb.append('\n');
				
		sb.append("    Charset = ");
		sb.append(charset);
		sb.append('\n');

		sb.append("[/FONT]\n");
		
		return sb.toString();
	}
	
}
