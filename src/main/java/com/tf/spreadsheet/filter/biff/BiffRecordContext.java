package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.filter.FormatMgr;
import com.tf.spreadsheet.filter.RecordReader;

import tfm.context.CommandCode;

/**
 * XLSFilter 및 서브 레코드들이 사용하는 문맥 정보
 *
 */
public interface BiffRecordContext extends RecordReader {

    /**
     * 수식 변환자를 반환한다.
     * @return 수식 변환자.
     */
    public BiffFormulaParser getFormulaParser();
    
    /**
     * 외부 참조 수식 변환자를 반환한다.
     * @return 외부 참조 수식 변환자.
     */
    public BiffFormulaParser getExternFormulaParser();
    
    
    /**
     * 서식 문맥
     * @return 서식 문맥
     */
    public FormatMgr getFormatMgr();
    
    /**
     * BIFF7 버전인지 아닌지 반환한다.
     * @return biff7 version ? true/false
     */
    public boolean isBiff7();
    
    /**
     * 문서를 반환한다.
     * @return 문서
     */
    public Book getBook();
    
    /**
     * 시트를 반환한다.
     * @return 시트
     */
    public Sheet getSheet();
    
    
    /**
     * define name을 추가한다.
     * @param name 이름
     * @param buf 이름 버퍼
     */
    public void addName(String name, byte[] buf, int sheetIndex, int flags, boolean array);
    
    /**
     * 처리하지 못하는 record를 강제로 셋팅한다. ex)매크로
     * @param commandCode 처리하지 못하는 record의 Code
     */
    void setUnsupport(CommandCode commandCode);

    /** A string of cch code page bytes (BIFF7) as a link's encoded path. */
    com.tf.spreadsheet.doc.CVEncodedUnicodeString readEncodedUnicode(int cch);
}
