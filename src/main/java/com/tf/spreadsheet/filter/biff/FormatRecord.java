/*
 * Reads one FORMAT record into a CellFormat and stores it in the shared map under its id as a
 * decimal string, so id 164 is stored as "164". The format text is a byte string with a one-byte
 * length in BIFF7, and otherwise a Unicode string.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.UnknownOpcodeException;

import java.util.HashMap;

/**
 * FORMAT 레코드
 */
public class FormatRecord extends TableStyles {

    /** 포맷 정보 저장 */
    private HashMap formats;
    
    /**
     * FormatRecord 생성자
     * @param con BiffRecordContext
     * @param formats 포맷 정보 저장
     */
    public FormatRecord(BiffRecordContext con, HashMap formats) {
        super(con);

        this.formats = formats;
    }

    /**
     * 레코드를 변환한다.
     * FORMAT
     */
    public void parse() {
        BiffRecordContext con = getContext();

        // Retrieve the id of the format.
        final int id = con.readShort();

        final String _formatStr;

        if (con.isBiff7()) {
            _formatStr = con.readString();
        } else {
            // BIFF8 gives the character count in a short, read ahead of the option flags that
            // readUnicode reads.
            final int dataLen = con.readShort();
            _formatStr = con.readUnicode(dataLen);
        }

        CellFormat format = new CellFormat();
        // A format code the table rejects is only logged, and the CellFormat is stored under its
        // id all the same.
        try {
            format.setFormat(_formatStr, con.getBook().getFormatTable().lookup(_formatStr));
            CategoryLog.log(LogCategory.CALC, "index = " + id +" :: FormatRecord.parse() " + _formatStr);
        } catch (UnknownOpcodeException e) {
            CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
        }

        formats.put(id+"", format);
    }

}
