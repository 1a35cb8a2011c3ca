/*
 * Reads an EXTERNSHEET record into the book's XTI manager, with parse() choosing the layout by
 * version. For BIFF8 it reads a count, then that many SupBook, first-sheet and last-sheet
 * triplets, storing triplet i in slot i of both the local array and the manager. For BIFF7 it
 * reads one encoded reference and either builds a CVSupBook and registers a new XTI, or, for a
 * reference into this book in mode 1, looks up a local XTI. Callers read the outcome through
 * getSupBook and getSheetIndex after parse().
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.filter.ExternalBookLoader;

/**
 * EXTERNSHEET - worksheet내의 외부 문서를 참조하는 경우 필요하다.
 */
public class ExternSheetRecord extends TableStyles {

    /** XTI 목록 */
    private CVXTI[] xtis;
    
    /** SupBook */
    private CVSupBook supBook;
    
    /** 시트의 index */
    private int sheetIndex;
    
    /** XTI 갯수 */
    private int xtiCount =0;

	/** define name 모드 */
    private int mode;
	
    /**
     * ExternSheetRecord 생성자
     * @param context BiffRecordContext
     * @param mode define name 모드
     */
    public ExternSheetRecord(BiffRecordContext context, int mode) {
        super(context);
        // Only mode 1 resolves references into this book into sheetIndex; in other modes such
        // references leave it unchanged.
        this.mode = mode;
    }

    /**
     * EXTERNSHEET 을 읽는다. BIFF7이 아닌 경우에만 이 코드가 실행된다.
     * 
     * @param context BiffRecordContext
     */
    private void readExternSheet(BiffRecordContext context) {
        // Read the count of XTI
        xtiCount = context.readShort();

        xtis = new CVXTI[xtiCount];

        // Sizing the manager first lets entry i be set in file order, so an XTI index read later
        // from a formula selects the same triplet.
        context.getBook().getXTIMgr().setSize(xtiCount);

        for (int i = 0; i < xtiCount; i++) {
            // Read the index of sup book.
            final int xtiSupBook = context.readShort();

            // Read first-sheet index
            final int c1 = context.readShort();

            // Read last-sheet index
            final int c2 = context.readShort();

            final CVXTI cvxti = new CVXTI(xtiSupBook, c1, c2);
            xtis[i] = cvxti;
            context.getBook().getXTIMgr().set(i, cvxti);
        }
    }

    /**
     * BIFF7에서만 사용하는 메서드
     * 
     * @param context BiffRecordContext
     */
    private void readExternName(BiffRecordContext context) {

        int pos = context.getPos();

        final int optionFlags = context.readShort(pos);

        supBook = new CVSupBook(context.getBook());

        // Flag value 0x3A01 marks an add-in, and 0x0401 a reference to this book.
        final boolean bAddIn = (optionFlags == 0x3A01);
        boolean bSelfRef = (optionFlags == 0x0401);

        final CVEncodedUnicodeString essref = context.readEncodedUnicode(context.readByte());

        String fullName = essref.getString();
        String name;
        
        //fomula extern refer
        if (fullName.indexOf("]") != -1) {
            // A name such as "[Book1.xls]Sheet1" keeps "Book1.xls" as the file name and "Sheet1"
            // as the name; the file name drops the first character and everything from the last
            // ']'. Text without any ']' is always taken as a name in this book.
            essref.setString(fullName.substring(1, fullName.lastIndexOf(']')));
            name = fullName.substring(fullName.lastIndexOf(']') + 1);
        } 
        //inner define name refer
        else {
            name = fullName;
            bSelfRef = true; //inner define name
        }

        boolean bAnalysis = false;
        // Only names longer than eight characters that start with "Analysis" are flagged as the
        // analysis add-in.
        if (fullName != null && fullName.length() > 8 && fullName.substring(0, 8).equals("Analysis")) {
            bAnalysis = true;
        }

        supBook.setAddIn(bAddIn);
        supBook.setSelfRef(bSelfRef);
        supBook.setAnalysisAddIn(bAnalysis);
        final int name_index = supBook.addName(name);

        CVXTIMgr gx = context.getBook().getXTIMgr();

        if (!bSelfRef) {
            supBook.setFileName(essref);
            int fSheetIndex = name_index;
            int lSheetIndex = name_index;

            // Loading the external book sets both ends of the sheet range to the last sheet whose
            // name equals name, or to -1 when none does. If loading throws, the SupBook's name
            // index is used for both ends instead.
            try {
                String sheetNames[] = ExternalBookLoader
                    .load(context.getBook().getDocumentContext(), supBook).getSheetNames();

                supBook.setSheetNames(sheetNames);
                supBook.setSheetCount(sheetNames.length);

                fSheetIndex = lSheetIndex = -1;
                for (int i = 0; i < sheetNames.length; i++) {
                    if (sheetNames[i].equals(name)) {
                        fSheetIndex = lSheetIndex = i;
                    }
                }
            } catch (Exception ex) {
                fSheetIndex = lSheetIndex = name_index;
            }

            sheetIndex = gx.addXTI(context.getBook().getSupBookMgr().addSupBook(supBook), fSheetIndex, lSheetIndex);
        }
        else {
            // The first sheet of this book with a matching name wins, falling back to the name
            // index; both ends of the local XTI are that sheet.
            if (mode == 1) {
                String sheetNames[] = context.getBook().getSheetNames();
                // 같은 이름의 시트가 없으면 name의 색인을 쓴다.
                int k = name_index;
                for (int i = 0; i < sheetNames.length; i++) {
                    if (sheetNames[i].equals(name)) {
                        k=i;
                        break;
                    }
                }
                sheetIndex = context.getBook().getLocalXTIIndex(k, k);
            }
        }
    }

    /**
     * 레코드를 파싱한다.
     */
    public void parse() {
        BiffRecordContext con = getContext();
        // BIFF7 records carry one reference, while BIFF8 records carry a whole XTI table.
        if (con.isBiff7()) {
            readExternName(con);
        } else {
            readExternSheet(con);
        }
    }

    /**
     * SupBook을 반환한다.(BIFF7 only).
     * @return SupBook
     */
    public CVSupBook getSupBook() {
        return supBook;
    }

    /**
     * 시트의 index를 반환한다.
     * @return 시트의 index
     */
    public int getSheetIndex() {
        return sheetIndex;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("[EXTERNSHEET]\n");

        sb.append("    Count of XTI : ");
        sb.append(xtiCount);
        sb.append('\n');

        if (xtis != null) {
            for (int i = 0; i < xtis.length; i++) {
                sb.append("    ");
                sb.append(xtis[i].toString());
                sb.append('\n');
            }
        }

        sb.append("[/EXTERNSHEET]\n");

        return sb.toString();
    }

}
