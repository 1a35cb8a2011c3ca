/*
 * Converts the token bytes of a BIFF7 or BIFF8 formula into the internal formula byte layout. Each
 * of the three public parse methods sets the inherited read position, end of tokens and output
 * index. Each then calls parseRecord, which reads tokens until EOF, hands each one to parseToken
 * to pick a converter by its header, and writes a length prefix at the front. Array constants and
 * memArea regions follow the token stream in the source, so parseArray and parseMemArea only queue
 * a kind in pendingKinds, and those kinds are converted in queue order after all tokens. Jump
 * offsets from attr and mem tokens are written as zero placeholders and registered as read
 * observers, and observe() runs after every token. In BIFF7, 3D references and NameX tokens are
 * resolved through the book's XTI and SupBook managers, using index lists that callers must supply
 * through setXtiIndexes, setSupBookIndex, addExternNameIndex and addOwnNameIndex before parsing.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.formula.PtgManager;
import com.tf.spreadsheet.doc.formula.PtgTokens;
import com.tf.spreadsheet.filter.FormulaRWriter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * MS Excel 파일의 수식 컬럼을 분석
 * BIFF 형식의 수식 바이트를 내부 형식의 바이트로 변환해준다.
 */
public class BiffFormulaParser extends FormulaRWriter
    implements PtgTokens {

    /* array, region 정보는 토큰 뒤에 오므로 종류를 따로 저장했다가 나중에 처리한다. */
    @SuppressWarnings("rawtypes")
	private List pendingKinds;

    /**
     * 시트용 변환자 생성자
     *
     * @param sheet sheet
     * @param biff7 biff7버전인지 아닌지
     */
    public BiffFormulaParser(Sheet sheet, boolean biff7) {
        // Takes the book from the given sheet; this is the only constructor that sets the sheet
        // field.
        this.biff7 = biff7;
        this.sheet = sheet;
        book = this.sheet.getWorkbook();
        pendingKinds = new ArrayList(3);
    }

    /**
     * MS Excel용 변환자 생성자
     *
     * @param book 분석 대상 book
     * @param biff7 biff7버전인지 아닌지
     */
    public BiffFormulaParser(Book book, boolean biff7) {
        // Book-only variant: the sheet field stays null, and every lookup in this class goes
        // through book.
        this.book = book;
        this.biff7 = biff7;
        pendingKinds = new ArrayList(3);
    }

    /** 문서 */
    protected Book book;

    /** biff7버전인지 아닌지 */
    private boolean biff7;

    /**
     * 레코드를 파싱
     * @param sized 추가 정보의 길이가 주어졌는지 여부
     * @return byte[] 변환된 레코드, 토큰 변환 중 오류가 나면 null
     */
    private final byte[] parseRecord(boolean sized) {
        // Any exception from a token converter ends the parse with null, including an index past
        // the end of one of the name or XTI lists. pendingKinds is cleared first so queued kinds
        // don't carry over into the next formula parsed by this instance.
        while (isNotEOF()) {
            try {
                parseToken();
            } catch (Exception ex) {
                CategoryLog.logException(LogCategory.CALC, ex.getMessage(), ex);
                pendingKinds.clear();
                return null;
            }
        }

        // 선두에 변환된 수식 길이를 기록한다.
        write(0, m_nIndex - 2);

        // The length prefix was already written, so it counts only converted tokens, not the array
        // or region data appended here. It is m_nIndex minus the two prefix bytes, e.g. an index
        // of 9 gives 7.
        if (pendingKinds.size() > 0) {
            // 보류된 region, array 정보를 순서대로 처리한다.
            for (int i = 0; i < pendingKinds.size(); i++) {
                Object item = pendingKinds.get(i);
                // The identity comparison works because parseMemArea adds the same interned
                // literal; every other entry, that is "array", goes to parseArrayConst.
                if (item == "region") {
                    parseRegions();
                } else {
                    parseArrayConst();
                }
            }
        }

        // Only the first m_nIndex bytes of m_toFormula, the part actually written, are copied out.
        byte[] tempIndex = new byte[m_nIndex];
        System.arraycopy(m_toFormula, 0, tempIndex, 0, m_nIndex);
        pendingKinds.clear();
        return tempIndex;
    }

    //------------------------------------------
    // Individual parsers
    //------------------------------------------

    /**
     * 셀 참조를 변환한다.
     */
    private final void parseRef() {
        // Reads a 16-bit row, then a column whose size readCol chooses by version. BIFF7 keeps the
        // two relative flags in bits 15 and 14 of the row, and BIFF8 keeps them in the column
        // word; the flag bits are stripped from whichever word holds them. Example: BIFF8 column
        // word 0xC005 gives gr=1, gc=1 and column 5.
        int r = readRow();
        int c = readCol();
        int gr = 0;
        int gc = 0;

        if (isBiff7() == true) {
            gr = (r & 0x8000) >> 15;
            gc = (r & 0x4000) >> 14;

            r &= 0x3fff;
        } else {
            gr = (c & 0x8000) >> 15;
            gc = (c & 0x4000) >> 14;

            c &= 0x3fff;
        }

        writeRow(r, gr);
        writeCol(c, gc);
    }

    /**
     * 영역 참조를 변환한다.
     */
    private final void parseArea() {
        // Same flag split as parseRef, applied to both corners. The source order is first row,
        // last row, first column, last column, and the output keeps rows before columns.
        int r1f = readRow();
        int r2f = readRow();
        int c1f = readCol();
        int c2f = readCol();
        int gr1 = 0;
        int gc1 = 0;
        int gr2 = 0;
        int gc2 = 0;

        if (isBiff7()) {
            gr1 = (r1f & 0x8000) >> 15;
            gc1 = (r1f & 0x4000) >> 14;
            gr2 = (r2f & 0x8000) >> 15;
            gc2 = (r2f & 0x4000) >> 14;

            r1f &= 0x3fff;
            r2f &= 0x3fff;
        } else {
            gr1 = (c1f & 0x8000) >> 15;
            gc1 = (c1f & 0x4000) >> 14;
            gr2 = (c2f & 0x8000) >> 15;
            gc2 = (c2f & 0x4000) >> 14;

            c1f &= 0x3fff;
            c2f &= 0x3fff;
        }

        writeRowRange(r1f, gr1, r2f, gr2);
        writeColRange(c1f, gc1, c2f, gc2);
    }

    /**
     * Passes two 16-bit values through unchanged; used for the ptgExp and ptgTbl operands.
     */
    private void copyShortPair() {
        final int s0 = readShort();
        final int s1 = readShort();

        write(s0);
        write(s1);
    }

    /**
     * Kept as a separate entry for ptgTbl but behaves exactly like copyShortPair.
     */
    private void copyPtgShortPair() {
        copyShortPair();
    }

    /**
     * Attr records
     * 점프 위치는 나중에 observer가 변환된 위치로 채운다.
     */
    private void parseAttr() {
        // The option byte is copied first; its value decides how many jump words follow.
        final int bAttr = readByte();
        write((byte) bAttr);

        // For option 2, the jump distance is counted from the read position just after the
        // distance word, so the observer's source target is br plus that position. Example: a
        // distance word ending at offset 10 with br=6 targets offset 16. A zero placeholder is
        // written now, and its output position bw is handed to the observer.
        if (bAttr == 2) {
            final int br = readShort();

            // store the data for later modifying
            final int index = m_nOffset;
            final int bw = m_nIndex;

            write((short) 0);

            addRecordReadObserver(br + index, m_nIndex, bw);
        } else if (bAttr == 4) {
            // Option 4 carries a case count followed by nCase+1 offsets, all counted from the
            // position after the count word. Each offset gets its own two-byte placeholder: bw
            // marks the table start and h_bw walks the slots. For nCase=2, three slots at bw, bw+2
            // and bw+4 are written.
            final int nCase = readShort();

            write((short) nCase);

            // store the data for later modifying
            final int index = m_nOffset;
            final int bw = m_nIndex;

            int h_bw = bw;
            for (int i = 0; i <= nCase; ++i) {
                final int br = readShort();

                addRecordReadObserver(br + index, bw, h_bw);

                h_bw += 2;

                // The actual size will be determined later
                write((short) 0);
            }
        } else if (bAttr == 8) {
            // Option 8 stores its distance one short, so 1 is added before forming the target, and
            // the observer is registered with the extra true flag.
            final int br = readShort() + 1;
            final int index = m_nOffset;
            final int bw = m_nIndex;

            write((short) 0);

            addRecordReadObserver(br + index, m_nIndex, bw, true);
        } else {
            // Every other option byte has a two-byte payload that goes through unchanged.
            writeRecord(2);
        }
    }

    /**
     * name 색인을 변환한다.
     */
    private final void parseName() {
        // Only the name index survives; the trailing bytes (12 in BIFF7, 2 in BIFF8) are skipped.
        final int iname = readShort();

        skip(isBiff7() ? 12 : 2);

        write((short) iname);
    }

    /**
     * @return 문서
     */
    private Book getBook() {
        return book;
    }

    /**
     * name이 참조할 다른 통합문서 이름을 해석한다.
     * 기존 문서의 name인지, XTI인지 확인해야한다.
     */
    private final void parseNameX() {
        // The 0-based name index is what gets written. In BIFF7 it also selects an entry of
        // ownNameIndexes or externNameIndexes.
        int ixti = readShort();

        skip(isBiff7() ? 8 : 0);

        // the index 1 based
        int nameIndex = readShort() - 1;

        skip(isBiff7() ? 12 : 2);
        if (isBiff7()) {
            // 0xFFFE marks a reference to this book: ixti is replaced by a new XTI over the self
            // SupBook, with both sheet indexes set to 0xFFFE.
            if (ixti == 0xfffe) {
                int cvrefIdx = getBook().getSupBookMgr().getSelfIndex();
                ixti = getBook().getXTIMgr().addXTI(cvrefIdx, 0XFFFE, 0XFFFE);
            }
            else {
                int supBookIdx = -1;

                // ixti is 1-based here. When it points at the SupBook index given through
                // setSupBookIndex, the name is treated as an analysis add-in and remapped through
                // ownNameIndexes; otherwise it is an add-in remapped through externNameIndexes.
                // Each such token adds a new SupBook and a new XTI.
                if ((ixti - 1) == supBookIndex) {
                    CVSupBook supBook = new CVSupBook(book);
                    supBook.setAnalysisAddIn(true);
                    supBookIdx = getBook().getSupBookMgr().addSupBook(supBook);
                    nameIndex = ((Integer) ownNameIndexes.get(nameIndex)).intValue();
                }
                else {
                    CVSupBook supBook = new CVSupBook(book);
                    supBook.setAddIn(true);
                    supBookIdx = getBook().getSupBookMgr().addSupBook(supBook);
                    nameIndex = ((Integer) externNameIndexes.get(nameIndex)).intValue();
                }

                ixti = getBook().getXTIMgr().addXTI(supBookIdx, 0XFFFE, 0XFFFE);
            }
        }

        // Output order is XTI index, then name index, both as 16-bit values.
        write((short) ixti);
        write((short) nameIndex);
    }

    /**
     * 상수 배열 값은 수식 뒤에 저장되므로 보류한다.
     */
    private final void parseArray() {

        // Seven bytes of the token go through now. The constant values come after the whole token
        // stream and are converted later by parseArrayConst.
        pendingKinds.add("array");
        writeRecord(7);
    }

    /**
     * memArea의 영역 정보는 수식 뒤에 저장되므로 보류한다.
     */
    private final void parseMemArea() {

        // The region list sits after the tokens, so only its kind is queued. The four bytes before
        // the size word are replaced by a zero written through write(0).
        pendingKinds.add("region");

        skip(4);

        write(0);

        parseMem();
    }

    private final void parseMem() {
        // br is the byte length of the subexpression that follows. The observer target is the read
        // position after the length word plus br, and the zero placeholder at bw is left for the
        // observer.
        int br = readShort();
        // store the data for later modifying
        int index = m_nOffset;
        int bw = m_nIndex;

        write((short) 0);

        addRecordReadObserver(br + index, m_nIndex, bw);
    }

    private final void parseMemErr() {

        // ptgMemErr keeps its four leading bytes unchanged, unlike ptgMemArea and ptgMemNoMem,
        // which write a zero in their place.
        writeRecord(4);

        parseMem();
    }

    private final void parseMemNoMem() {

        skip(4);

        write(0);

        parseMem();
    }

    private final void parseMemFunc() {
        parseMem();
    }

    private final boolean parseRegions() {
        boolean result = false;
        // Runs only while unread bytes remain before m_nEndOffset. The count is copied first, then
        // each rectangle is converted like parseArea, including the version-dependent flag bits.
        if (m_nOffset < m_nEndOffset) {
            int count = readShort();
            write((short) count);

            for (int i = 0; i < count; i++) {
                int r1f = readRow();
                int r2f = readRow();
                int c1f = readCol();
                int c2f = readCol();
                int gr1 = 0;
                int gc1 = 0;
                int gr2 = 0;
                int gc2 = 0;

                if (isBiff7()) {
                    gr1 = (r1f & 0x8000) >> 15;
                    gc1 = (r1f & 0x4000) >> 14;
                    gr2 = (r2f & 0x8000) >> 15;
                    gc2 = (r2f & 0x4000) >> 14;

                    r1f &= 0x3fff;
                    r2f &= 0x3fff;
                } else {
                    gr1 = (c1f & 0x8000) >> 15;
                    gc1 = (c1f & 0x4000) >> 14;
                    gr2 = (c2f & 0x8000) >> 15;
                    gc2 = (c2f & 0x4000) >> 14;

                    c1f &= 0x3fff;
                    c2f &= 0x3fff;
                }

                writeRowRange(r1f, gr1, r2f, gr2);
                writeColRange(c1f, gc1, c2f, gc2);
            }

            result = true;
        }
        return result;
    }

    private final void parseToken() {
        // readHeader loads m_header, which selects at most one converter below; a header matching
        // no branch gets no payload conversion.
        readHeader();

        // 연산자, ptgParen, ptgMissArg는 변환할 내용이 없다.
        if (PtgManager.isPtgOper(m_header) || (m_header == 21) || (m_header == 22)) {
            // do nothing
        }
        // ptgExp
        else if (m_header == 1) {
            copyShortPair();
        }
        // ptgTbl
        else if (m_header == 2) {
            copyPtgShortPair();
        }
        // ptgErr, ptgBool
        else if ((m_header == 28) || (m_header == 29)) {
            // ptgErr and ptgBool carry one byte, ptgNum an eight-byte double, ptgInt and ptgFunc
            // two bytes, and ptgFuncVar three bytes; each is copied unchanged through writeRecord.
            writeRecord(1);
        }
        // ptgStr
        else if (m_header == 23) {
            // Passing 0 means a BIFF8 string skips no extra byte after its length; array constants
            // pass 1 instead.
            parseString(0);
        }
        else if (m_header == 24) {
            writeRecord(5);
        }
        // ptgNum
        else if (m_header == 31) {
            writeRecord(8);
        }
        // ptgFunc, ptgInt
        else if (PtgManager.isPtgFunc(m_header) || (m_header == 30)) {
            writeRecord(2);
        }
        // ptgFuncVar
        else if (PtgManager.isPtgFuncVar(m_header)) {
            writeRecord(3);
        }
        // ptgAttr
        else if (m_header == 25) {
            parseAttr();
        }
        // ptgName
        else if (PtgManager.isPtgName(m_header)) {
            parseName();
        }
        // ptgNameX
        else if (PtgManager.isPtgNameX(m_header)) {
            parseNameX();
        }
        // ptgRef
        else if (PtgManager.isPtgRef(m_header) || PtgManager.isPtgRefN(m_header)
            || PtgManager.isPtgRefErr(m_header)) {
            parseRef();
        }
        // ptgRef3d
        else if (PtgManager.isPtgRef3d(m_header) || PtgManager.isPtgRefErr3d(m_header)) {
            parseRef3d();
        }
        // ptgArea
        else if (PtgManager.isPtgArea(m_header) || PtgManager.isPtgAreaN(m_header)
            || PtgManager.isPtgAreaErr(m_header)) {
            parseArea();
        }
        // ptgArea3d
        else if (PtgManager.isPtgArea3d(m_header) || PtgManager.isPtgAreaErr3d(m_header)) {
            parseArea3d();
        }
        // ptgArray
        else if (PtgManager.isPtgArray(m_header)) {
            parseArray();
        }
        // ptgMem
        else if (PtgManager.isPtgMem(m_header)) {
            parseMem();
        }
        // ptgMemArea
        else if (PtgManager.isPtgMemArea(m_header)) {
            parseMemArea();
        }
        // ptgMemErr
        else if (PtgManager.isPtgMemErr(m_header)) {
            parseMemErr();
        }
        // ptgMemFunc
        else if (PtgManager.isPtgMemFunc(m_header)) {
            parseMemFunc();
        }
        // ptgMemNoMem
        else if (PtgManager.isPtgMemNoMem(m_header)) {
            parseMemNoMem();
        }

        // observe() runs after every token, whatever its kind, so registered jump observers are
        // checked at each token boundary.
        observe();
    }

    /**
     * Converts a BIFF7 external sheet reference into an index in the book's XTI manager. The mask
     * test holds for 0xFFxx whether readShort returned it signed or unsigned (e.g. -2 and 0xFFFE
     * both give 0xFF00), and such a reference builds an XTI on the self SupBook with first and
     * last as read. Otherwise ixti and last are both 1-based positions in xtiIndexes, e.g. ixti=3
     * reads xtiIndexes[2]. Each maps to an XTI whose first sheet becomes the new first or last,
     * and the SupBook comes from last's XTI.
     */
    protected int mapExternSheet(int ixti, int first, int last) {
        int xti = 0;
        CVXTI gti = null;
        CVXTIMgr gxti = book.getXTIMgr();
        if ((ixti & 0xff00) == 0xff00) {
            int iSupBook = book.getSupBookMgr().getSelfIndex();

            gti = new CVXTI(iSupBook, first, last);
        } else {
            first = ((Integer) xtiIndexes.get(ixti - 1)).intValue();
            first = gxti.get(first).getFirstSheet();
            last = ((Integer) xtiIndexes.get(last - 1)).intValue();
            CVXTI temp = gxti.get(last);
            last = temp.getFirstSheet();

            int iSupBook = temp.getSupBookIndex();

            gti = new CVXTI(iSupBook, first, last);
        }

        xti = gxti.add(gti);

        return xti;
    }

    /**
     * 3차원 영역 참조를 변환한다.
     */
    protected void parseArea3d() {
        int ixti = 0;
        int r1f = 0;
        int r2f = 0;
        int c1f = 0;
        int c2f = 0;

        int gr1 = 0;
        int gc1 = 0;
        int gr2 = 0;
        int gc2 = 0;

        // BIFF7 layout: XTI word, 8 skipped bytes, first and last sheet words, then rows and
        // one-byte columns, with the flags in the row bits. mapExternSheet turns the sheets and
        // XTI word into an XTI index.
        if (isBiff7()) {
            ixti = readShort();
            skip(8);
            int c1 = readShort();
            int c2 = readShort();

            r1f = readRow();
            r2f = readRow();
            c1f = readCol();
            c2f = readCol();

            gr1 = (r1f & 0x8000) >> 15;
            gc1 = (r1f & 0x4000) >> 14;
            gr2 = (r2f & 0x8000) >> 15;
            gc2 = (r2f & 0x4000) >> 14;

            r1f &= 0x3fff;
            r2f &= 0x3fff;

            ixti = mapExternSheet(ixti, c1, c2);
        } else {
            // BIFF8 already holds an XTI index, so it is written as read. The flags come from the
            // column words, and the column is masked to its low 8 bits, e.g. 0x4102 gives gc=1 and
            // column 2.
            ixti = readShort();

            r1f = readRow();
            r2f = readRow();
            c1f = readCol();
            c2f = readCol();

            gr1 = (c1f & 0x8000) >> 15;
            gc1 = (c1f & 0x4000) >> 14;
            gr2 = (c2f & 0x8000) >> 15;
            gc2 = (c2f & 0x4000) >> 14;

            c1f &= 0xff;
            c2f &= 0xff;
        }

        write((short) ixti);
        writeRowRange(r1f, gr1, r2f, gr2);
        writeColRange(c1f, gc1, c2f, gc2);
    }

    /**
     * 3차원 셀 참조를 변환한다.
     */
    protected void parseRef3d() {
        int ixti = 0;
        int r = 0;
        int c = 0;

        int gr = 0;
        int gc = 0;

        // Same two layouts as parseArea3d, for a single cell.
        if (isBiff7()) {
            ixti = readShort();
            skip(8);
            int c1 = readShort();
            int c2 = readShort();

            r = readRow();
            c = readCol();

            gr = (r & 0x8000) >> 15;
            gc = (r & 0x4000) >> 14;

            r &= 0x3fff;

            ixti = mapExternSheet(ixti, c1, c2);
        } else {
            ixti = readShort();

            r = readRow();
            c = readCol();

            gr = (c & 0x8000) >> 15;
            gc = (c & 0x4000) >> 14;

            c &= 0xff;
        }

        write((short) ixti);
        writeRow(r, gr);
        writeCol(c, gc);
    }

    // supBook 인덱스
    private int supBookIndex = -1;
    /**
     * Compared with ixti-1 in parseNameX; with the default of -1, only an ixti of 0 matches.
     */
    public void setSupBookIndex(int supBookIndex) {
        this.supBookIndex = supBookIndex;
    }

    /**
     * The relative flag goes into the sign bit of the written int, e.g. row 5 with gRow=1 becomes
     * 0x80000005; an absolute row is written as is.
     */
    protected final void writeRow(int row, int gRow) {
        if (i2b(gRow)) {
            row |= 0x80000000;
        }

        write(row);
    }

    protected final void writeRowRange(int row1, int gRow1, int row2, int gRow2) {
        writeRow(row1, gRow1);
        writeRow(row2, gRow2);

    }
    
    private Sheet sheet;

    /**
     * In BIFF7 3D references, an ixti value minus 1 indexes this list to reach an XTI manager
     * index. setXtiIndexes replaces the list with the caller's own instance.
     */
    private ArrayList xtiIndexes = new ArrayList();

    /**
     * Positions match the 0-based NameX name index; filled in call order by addExternNameIndex and
     * addOwnNameIndex.
     */
    private ArrayList externNameIndexes = new ArrayList();

    private ArrayList ownNameIndexes = new ArrayList();

    /**
     * ixti 변환에 쓰이는 XTI 색인 목록을 지정한다.
     * @param xtiIndexes XTI 색인 목록
     */
    public void setXtiIndexes(ArrayList xtiIndexes) {
        this.xtiIndexes = xtiIndexes;
    }

    /**
     * Parsing a formula starting from the index 0.
     * @param formula 원본 수식
     *
     * @return 변환된 Byte 배열
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
	public byte[] parseBytes(byte[] formula) {
        // Parses an array that holds only tokens: reading starts at 0 and EOF is the array length.
        // Output starts at 2 to reserve the length prefix. m_nEndOffset is not set here, so the
        // array and region data checks use whatever value it already has.
        m_bBuf = formula;
        m_nOffset = 0;
        m_nRecordLength = formula.length;
        m_nIndex = 2;
        m_nEOF = formula.length;
        sized = false;
        return parseRecord(false);
    }

    /**
     * 주어진 옵셋으로 부터 주어진 길이만큼 변환한다.
     *
     * @param formula 변환할 byte[]
     * @param offset 변환 시작 위치
     * @param counts 변환해야할 길이
     * @return 변환된 byte[]
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
	public byte[] parseBytesAt(byte[] formula, int offset, int counts) {
        // The first short at offset is the token length, so EOF is offset plus that length plus
        // the two length bytes, e.g. offset 10 and length 7 give EOF 19. m_nEndOffset is counts
        // plus 4 and bounds the trailing array and region data.
        m_bBuf = formula;
        m_nOffset = offset;
        m_nRecordLength = counts;
        m_nIndex = 2;
        m_nEndOffset = m_nRecordLength + 4;
        m_nEOF = offset + readShort() + 2;
        sized = false;
        return parseRecord(false);
    }

    /**
     * 수식 길이와 추가 정보의 길이가 주어진 수식을 변환한다.
     * @param formula 변환 대상
     * @param offset 변환 시작
     * @param counts 변환 길이
     * @param formulaLength 수식 길이
     * @param extraLength 문서 내 참조 정보의 길이
     *
     * @return 변환된 byte[]
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
	public byte[] parseSizedBytes(byte[] formula, int offset, int counts, int formulaLength,
                              int extraLength) {
        // offset points at the first token here, since no length word is read; EOF is offset plus
        // formulaLength.
        m_bBuf = formula;
        m_nOffset = offset;
        m_nRecordLength = counts;
        m_nIndex = 2;
        m_nEndOffset = m_nRecordLength + 4;
        m_nEOF = formulaLength + offset;
        sized = true;
        return parseRecord(true);
    }

    private boolean sized;

    protected boolean isBiff7() {
        return biff7;
    }

    /**
     * 문자열 토큰을 파싱한다.
     * @param byteLen BIFF7이 아닐 때 길이 뒤에서 건너뛸 바이트 수
     */
    protected void parseString(int byteLen) {
        // Strings are rewritten as a 16-bit byte count followed by UTF-16LE bytes, e.g. "AB"
        // becomes count 4 then 41 00 42 00. Every Java platform must support UTF-16LE, so the
        // catch blocks do not run in practice.
        if (isBiff7()) {
            int strLen = readByte();
            String s = readString(strLen);

            try {
                byte[] b = s.getBytes("UTF-16LE");
                int bLength = b.length;

                write((short) bLength);
                write(b);
            } catch (UnsupportedEncodingException e) {
                CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            }

            // For an empty BIFF7 string, both the read and write positions step back by one byte
            // after the zero count has been written.
            if (strLen == 0) {
                // 길이가 0인 문자열은 위치를 하나 되돌린다.
                m_nIndex--;
                m_nOffset--;
            }
        } else {
            int strLen = readByte();

            skip(byteLen);

            String s = readUnicode(strLen);

            try {
                byte[] b = s.getBytes("UTF-16LE");
                int bLength = b.length;

                write((short) bLength);
                write(b);
            } catch (UnsupportedEncodingException e) {
                CategoryLog.logException(LogCategory.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * arrayConst을 파싱한다.
     * 이 때 문자열 길이 등의 정보를 변환한다.
     * @return 빈 배열이면 false, 그 외에는 true
     */
    protected boolean parseArrayConst() {

        boolean result = false;

        // Works only while unread bytes remain before m_nEndOffset; without them, the method
        // returns true having read nothing.
        if (m_nOffset < m_nEndOffset) {
            int r = readByte();

            int c = readShort();

            // BIFF8 stores both counts minus one, while BIFF7 stores them directly; after this
            // step both are real counts. The output always stores count minus one. Example: BIFF8
            // bytes 2 and 3 give r=3 and c=4, so twelve values are read, and 2 and 3 are written
            // back.
            if(!isBiff7()) {
                r += 1;
                c += 1;                
            }

            // empty array?
            if ((r == 0) || (c == 0)) {
                // A zero count ends the method here with false and nothing written.
                return result;
            }

            write((byte) (r - 1));
            write((short) (c - 1));

            for (int nr = 0; nr < r; nr++) {
                for (int nc = 0; nc < c; nc++) {
                    // Each value starts with a type byte. Types 0x00, 0x01, 0x04 and 0x10 are
                    // followed by eight bytes copied unchanged. Type 0x02 is followed by a string
                    // converted with one extra byte skipped in BIFF8. Any other type byte is
                    // consumed with nothing written.
                    int attr1 = readByte();
                    if ((attr1 == 0x00) || (attr1 == 0x01) || (attr1 == 0x04) || (attr1 == 0x10)) {
                        write((byte) attr1);
                        writeRecord(8);
                    } else if (attr1 == 0x02) {
                        write((byte) attr1);
                        parseString(1);
                    }
                }
            }
        }

        return true;
    }

    public void addExternNameIndex(int nameIndex) {
        // The nth call fills position n-1, which is what a NameX name index of n resolves to.
        externNameIndexes.add(new Integer(nameIndex));
    }

    protected final void writeCol(int col, int gCol) {
        if (i2b(gCol)) {
            col |= 0x80000000;
        }

        write(col);
    }

    protected final void writeColRange(int col1, int gCol1, int col2, int gCol2) {
        writeCol(col1, gCol1);
        writeCol(col2, gCol2);
    }

    @Override
    public int readCol() {
        // BIFF7 columns are one byte with no flags; BIFF8 columns are 16-bit words carrying the
        // relative flags in bits 15 and 14.
        return (isBiff7()) ? readByte() : readShort();
    }

    @Override
    public int readRow() {
        int row = readShort();
        // A negative row is only logged and is returned unchanged.
        if (row < 0) {
            CategoryLog.log(LogCategory.CALC, "CVFormulaParser::Row is NEGATIVE ");
        }

        return row;
    }

    public void addOwnNameIndex(int ownNameIndex) {
        ownNameIndexes.add(new Integer(ownNameIndex));
    }

}
