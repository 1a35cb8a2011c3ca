/*
 * Loads one worksheet part of a spreadsheet package into a Sheet model with a hand-built character
 * scanner. parse2 loads the comments part first when the sheet has relationships, then loadSheet
 * opens the part stream and parseSheetXml walks its characters. Each tag name becomes an integer
 * id through resolveTagId, and that id drives startElement2 and endElement2; appendText keeps text
 * only for the few elements whose content is used. Shared fields carry state between calls:
 * attributes holds the current tag's attributes, nameBuffer the token being scanned, textBuffer
 * the kept element text, rowState and cells the row under construction, and the current* fields
 * the open nested element. Cell values are written to the sheet only when their row's closing tag
 * is reached.
 */
package tfm.chartxml;

import com.tf.cvcalc.doc.CVHyperlink;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.util.NumberParser;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.ChartBinding;
import com.tf.cvcalc.doc.FilterValue;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvcalc.doc.PageBreakView;
import com.tf.cvcalc.doc.PrintInfoView;
import com.tf.cvcalc.doc.SheetOptionsView;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVSharedStringTable;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.RowInfo;
import com.tf.spreadsheet.doc.CVCell;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.StyleWithProperties;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.util.DocUtils;
import tfm.memory.MemoryMonitor;
import com.tf.spreadsheet.doc.util.TwipsConverter;
import com.tf.spreadsheet.filter.FormatManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

import tfm.headerfooter.TextParser;
import tfm.ai.ChartLoadException;
import tfm.theme.PictureContext;
import app.model.ShortTriple;
import office.docio.DocumentSession;
import tfm.context.CommandCode;

public class SheetXmlReader extends WorksheetReader {
    /**
     * Tag names are kept as char arrays so resolveTagId can compare them directly with nameBuffer
     * without building a String; the length of each array decides which case of that method's
     * length switch tests it.
     */
    protected final static char[] ROW_BREAKS_TAG = "rowBreaks".toCharArray();
    protected final static char[] PAGE_MARGINS_TAG = "pageMargins".toCharArray();
    protected final static char[] PAGE_SETUP_TAG = "pageSetup".toCharArray();
    protected final static char[] SHEET_VIEW_TAG = "sheetView".toCharArray();
    protected final static char[] DRAWING_TAG = "drawing".toCharArray();
    protected final static char[] COL_BREAKS_TAG = "colBreaks".toCharArray();
    protected final static char[] BRK_TAG = "brk".toCharArray();
    protected final static char[] PRINT_OPTIONS_TAG = "printOptions".toCharArray();
    protected final static char[] F_TAG = "f".toCharArray();
    protected final static char[] SHEET_FORMAT_PR_TAG = "sheetFormatPr".toCharArray();
    protected final static char[] COLS_TAG = "cols".toCharArray();
    protected final static char[] COL_TAG = "col".toCharArray();
    protected final static char[] OUTLINE_PR_TAG = "outlinePr".toCharArray();
    protected final static char[] PAGE_SETUP_PR_TAG = "pageSetUpPr".toCharArray();
    protected final static char[] SHEET_PROTECTION_TAG = "sheetProtection".toCharArray();
    protected final static char[] HEADER_FOOTER_TAG = "headerFooter".toCharArray();
    protected final static char[] LEGACY_DRAWING_TAG = "legacyDrawing".toCharArray();
    protected final static char[] AUTO_FILTER_TAG = "autoFilter".toCharArray();
    protected final static char[] FILTER_COLUMN_TAG = "filterColumn".toCharArray();
    protected final static char[] FILTERS_TAG = "filters".toCharArray();
    protected final static char[] FILTER_TAG = "filter".toCharArray();
    protected final static char[] CUSTOM_FILTERS_TAG = "customFilters".toCharArray();
    protected final static char[] CUSTOM_FILTER_TAG = "customFilter".toCharArray();
    protected final static char[] TOP10_TAG = "top10".toCharArray();
    protected final static char[] MERGE_CELLS_TAG = "mergeCells".toCharArray();
    protected final static char[] MERGE_CELL_TAG = "mergeCell".toCharArray();
    protected final static char[] PANE_TAG = "pane".toCharArray();
    protected final static char[] TAB_COLOR_TAG = "tabColor".toCharArray();
    protected final static char[] ODD_HEADER_TAG = "oddHeader".toCharArray();
    protected final static char[] ODD_FOOTER_TAG = "oddFooter".toCharArray();
    protected final static char[] HYPERLINKS_TAG = "hyperlinks".toCharArray();
    protected final static char[] HYPERLINK_TAG = "hyperlink".toCharArray();
    protected final static char[] DATA_VALIDATION_TAG = "dataValidation".toCharArray();
    protected final static char[] PICTURE_TAG = "picture".toCharArray();
    protected final static char[] CF_RULE_TAG = "cfRule".toCharArray();
    protected final static char[] OLE_OBJECTS_TAG = "oleObjects".toCharArray();
    protected final static char[] PROTECTED_RANGE_TAG = "protectedRange".toCharArray();
    protected final static char[] WORKSHEET_TAG = "worksheet".toCharArray();
    protected final static char[] DIMENSION_TAG = "dimension".toCharArray();
    protected final static char[] SELECTION_TAG = "selection".toCharArray();
    protected final static char[] SHEET_DATA_TAG = "sheetData".toCharArray();
    protected final static char[] PHONETIC_PR_TAG = "phoneticPr".toCharArray();
    protected final static char[] ROW_TAG = "row".toCharArray();
    protected final static char[] C_TAG = "c".toCharArray();
    protected final static char[] IS_TAG = "is".toCharArray();
    protected final static char[] T_TAG = "t".toCharArray();
    protected final static char[] V_TAG = "v".toCharArray();
    protected final static char[] CONDITIONAL_FORMATTING_TAG = "conditionalFormatting".toCharArray();
    protected final static char[] SHEET_VIEWS_TAG = "sheetViews".toCharArray();
    protected final static char[] CONDITIONAL_FORMATTING_RULE_TAG = "conditionalFormattingRule".toCharArray();
    protected final static char[] BACKGROUND_TAG = "background".toCharArray();
    /**
     * Count of characters currently held in nameBuffer. The same buffer is reused for tag names,
     * attribute names, attribute values and runs of text, so every state that starts a new token
     * resets this to 0 or 1.
     */
    protected int tokenLength;
    /**
     * Count of characters kept in textBuffer for the element now open; start handlers reset it to
     * 0 for t, v, oddHeader and oddFooter, and readFormula sets it to 1.
     */
    protected int textLength;
    /**
     * Index of the next character of xmlChars to read. Entity, comment and declaration states also
     * advance it by several characters when they consume lookahead.
     */
    protected int readPos;
    /**
     * Whole decoded part, held only while parseSheetXml runs and set to null when it finishes
     * normally or finds an empty part.
     */
    protected char[] xmlChars;
    /**
     * Record for the open c element: startCell creates it, readFormula and the ends of f, is, t
     * and v fill it, and the end of c queues it in cells.
     */
    protected PooledRecord currentCell;
    /**
     * Comments from the comments part, set by parse2 before the sheet is scanned and handed to the
     * drawing context in readDrawing; it stays null when no comments part was loaded.
     */
    protected List comments;
    /**
     * Filter settings for the open filters or customFilters element; created at either start tag
     * and set back to null when that element ends.
     */
    protected ParseSettings currentFilter = null;
    /**
     * Filter column chosen by colId of the open filterColumn element; filter, customFilter and
     * top10 handlers write to it, and it is cleared when filterColumn ends.
     */
    protected AutoFilterColumn currentFilterColumn = null;
    /**
     * Both buffers start at 512 characters; nameBuffer grows in 512-character steps through
     * growNameBuffer and textBuffer to a multiple of 512 in appendText.
     */
    protected char[] nameBuffer = new char[512];
    protected char[] textBuffer = new char[512];
    /**
     * Attributes of the tag being scanned. They are cleared at every '<' and read by the handlers
     * that startElement2 calls, so handlers must read them before the next tag begins.
     */
    protected StringPairTable attributes = new StringPairTable();
    /**
     * Id of the last tag whose name was resolved, or -1 for a name resolveTagId does not know;
     * both dispatch switches and appendText act on it.
     */
    protected int currentTagId = -1;
    /**
     * Print info captured by readPageMargins; readPageSetup does nothing while this is null, so
     * page settings are applied only when pageMargins comes before pageSetup in the part.
     */
    protected PrintInfoView pageSetup = null;
    /**
     * Sum of protection values built up by readSheetProtection and stored into the sheet options
     * when sheetProtection ends.
     */
    protected int protectionFlags = 0;
    /**
     * Region that collects the ranges of mergeCell elements; created at the start of mergeCells
     * only when it has a count attribute, and dropped after applyRegionStyles runs at its end.
     */
    protected CVRegion currentRegion = null;
    protected int regionCount = 0;
    /**
     * Range parsed from the ref of the hyperlink being read; later branches of readHyperlink use
     * it to build the link and to find the cell whose text becomes the display text.
     */
    protected CVRange currentRange = null;
    protected CVHyperlink currentHyperlink = null;
    /**
     * Maps a sheet index to a Boolean recording that endRow has already called updateRowCount for
     * that sheet after reaching row 30, so that call happens once per sheet.
     */
    private HashMap sharedFormulaRows = new HashMap();
    /**
     * Set once endRow has made the second, active-sheet updateRowCount call, so that call is also
     * made only once.
     */
    private boolean topLeftSet = false;
    /**
     * Number of row elements started so far; startRow uses it to decide when to check free memory.
     */
    private int rowCounter = 0;
    protected MemoryMonitor utilFormat = MemoryMonitor.getInstance();
    /**
     * Attributes of the row being read: reset in startRow, widened by startCell to cover each
     * cell's column, and turned into a sheet row in endRow.
     */
    protected ResettableProperties rowState = new ResettableProperties();
    /**
     * Cell records of the current row in document order; endRow applies them, returns them to the
     * pool and empties the list.
     */
    protected List cells = new ArrayList();

    public SheetXmlReader(PartHandler parent, PackageFile part, String path, DocumentSession session) throws ChartLoadException {
        super(parent, part, path, session);
    }

    /**
     * Keeps at least one free slot past tokenLength before a caller appends a character. Example:
     * with a 512-slot buffer and tokenLength 511, 511 + 1 >= 512, so a 1024-slot array is made and
     * the old 512 characters are copied in.
     */
    private void growNameBuffer() {
        if(tokenLength + 1 >= nameBuffer.length) {
            char[] oldBuffer = nameBuffer;
            int oldLength = nameBuffer.length;
            nameBuffer = new char[oldLength + 512];
            System.arraycopy(oldBuffer, 0, nameBuffer, 0, oldLength);
        }

    }

    /**
     * Takes copy() of the cell's current format, marks it locked, registers it in the workbook
     * style set and points the cell at the index that addCellFormat returns, cast to short.
     */
    private void applyCellStyle(int row, int col) {
        CellFormat cellCf = sheetDoc.getCellFormat(row, col).copy();
        cellCf.setLocked(true);
        short index = (short)sheetDoc.getWorkbook().getStyleSet().addCellFormat(cellCf);
        sheetDoc.setFormat(row, col, index, true);
    }

    /**
     * Called when mergeCells ends, with the region built from its mergeCell children. For each
     * range it locks formats through applyColumnStyle, applyRowStyle or applyCellStyle, then
     * stores a range with the same corners at the next slot of the sheet's conditional formatting,
     * so the n-th range goes to slot n.
     */
    private void applyRegionStyles(CVRegion region) {
        Iterator iterator = region.ranges();
        int regionId = 0;

        while(iterator.hasNext()) {
            CVRange range = (CVRange)iterator.next();
            int row1 = range.getTopRow();
            int row2 = range.getLastRow();
            int col1 = range.getLeftCol();
            int col2 = range.getLastCol();
            if(row1 == 0 && row2 == '\uffff') {
                // whole columns: lock the column formats and every row in use
                int startRow = sheetDoc.getFirstRowIndex();
                // The row span comes from the rows the sheet already holds, so for whole columns
                // only rows between the first and last existing row are touched.
                int endRow = sheetDoc.getLastRowIndex();

                // Columns are walked from right to left; each column's own format is locked before
                // its cells.
                for(int col = col2; col >= col1; --col) {
                    ColumnInfo column = sheetDoc.getColInfoMgr().getColumnInfo(col);
                    this.applyColumnStyle(column);

                    // Cells that already have a format keep it; only cells without one get a
                    // locked copy of what getCellFormat returns for them.
                    for(int row = startRow; row <= endRow; ++row) {
                        if(!sheetDoc.hasCellFormat(row, col)) {
                            this.applyCellStyle(row, col);
                        }
                    }
                }
            } else if(col1 == 0 && col2 == 255) {
                // whole rows: lock the row formats and every cell in use
                for(int row = row2; row >= row1; --row) {
                    StyleWithProperties rowInfo = sheetDoc.getRow(row);
                    this.applyRowStyle(rowInfo);
                    // The variable named endCol is the loop index; it starts at the row's first
                    // column and runs up to its last column, both inclusive.
                    int endCol = rowInfo.getFirstCol();
                    short lastCol = rowInfo.getLastColumn();

                    for(; endCol <= lastCol; ++endCol) {
                        if(!sheetDoc.hasCellFormat(row, endCol)) {
                            this.applyCellStyle(row, endCol);
                        }
                    }
                }
            } else {
                // Any other range locks every cell, including those that already have a format.
                // Example: rows 1 to 2 and columns 1 to 2 give calls for (2,2), (2,1), (1,2) and
                // (1,1) in that order.
                for(int row = row2; row >= row1; --row) {
                    for(int col = col2; col >= col1; --col) {
                        this.applyCellStyle(row, col);
                    }
                }
            }

            // A new CVRange with the same four corners is stored instead of the range read from
            // the iterator.
            CVRange newRange = new CVRange(row1, col1, row2, col2);
            sheetDoc.getCondFormatting().setRange(regionId, newRange);
            regionId++;
        }

    }

    /**
     * Same locking as applyCellStyle, applied to the row: the format at the row's current index is
     * copied, locked, added, and its new index is stored back on the row.
     */
    private void applyRowStyle(StyleWithProperties row) {
        CellFormat rowCf = (sheetDoc.getWorkbook().getStyleSet().getCellFormat(row.getCellFormatIndex())).copy();
        rowCf.setLocked(true);
        short rowCfIndex = (short)sheetDoc.getWorkbook().getStyleSet().addCellFormat(rowCf);
        row.setCellFormatIndex(rowCfIndex);
    }

    /**
     * Column counterpart of applyRowStyle: the column's format is copied, locked, added to the
     * style set, and the column takes the new index.
     */
    private void applyColumnStyle(ColumnInfo column) {
        CellFormat colCf = (sheetDoc.getWorkbook().getStyleSet().getCellFormat(column.getCellFormatIndex())).copy();
        colCf.setLocked(true);
        short colCfIndex = (short)sheetDoc.getWorkbook().getStyleSet().addCellFormat(colCf);
        column.setCellFormatIndex(colCfIndex);
    }

    // Hand-written tokenizer: each state is a position inside text, a tag, an attribute or an entity.
    private void parseSheetXml(InputStream stream) throws SAXException {
        // Starts text collection from an empty token so nothing left over from an earlier parse is
        // taken as text.
        this.tokenLength = 0;

        int charCount;
        try {
            // available() only sizes the first buffer; the read loop below grows the array as
            // needed, so a stream that reports 0 still reads fully.
            charCount = stream.available();
            // The part is always decoded as UTF-8; the XML declaration is skipped by state 14 and
            // never examined.
            InputStreamReader reader = new InputStreamReader(stream, "utf8");
            // The 512 floor keeps the buffer from having zero length, which would make read ask
            // for zero characters and never reach the end of the stream.
            this.xmlChars = new char[Math.max(charCount, 512)];
            charCount = 0;
            int read;
            // Each read fills the remaining space; when the array becomes full it is doubled, for
            // example from 512 to 1024, so the next read always has room for at least one
            // character.
            while((read = reader.read(this.xmlChars, charCount, this.xmlChars.length - charCount)) != -1) {
                charCount += read;
                if(charCount == this.xmlChars.length) {
                    char[] grown = new char[charCount * 2];
                    System.arraycopy(this.xmlChars, 0, grown, 0, charCount);
                    this.xmlChars = grown;
                }
            }
            reader.close();
            // An empty part leaves the sheet untouched and returns without scanning.
            if(charCount < 1) {
                this.xmlChars = null;
                return;
            }
        } catch (IOException e) {
            // IO errors are wrapped so that loadSheet handles read failures and syntax errors
            // through the same SAXException path.
            throw new SAXException(e);
        }

        // Name of the attribute whose value is being read; it survives states 4 to 7 because
        // nameBuffer is reused for the value.
        String attributeName = null;
        this.readPos = 0;
        // States: 0 text, 1 just after '<', 2 tag name, 3 blank after a tag name, 4 attribute
        // name, 5 blank before '=', 6 waiting for the opening quote, 7 attribute value, 8 just
        // after the closing quote, 9 after '/' of an empty tag, 10 first letter of a closing tag,
        // 11 closing tag name, 12 blank after a closing tag name, 13 just after '&', 14 inside
        // '<?...?>', 15 inside a comment, 16 blank after an attribute value.
        int state = 0;

        while(this.readPos < charCount) {
            char ch = this.xmlChars[this.readPos++];
            switch(state) {
                // In text, '<' (60) starts a tag and '&' (38) an entity; every other character is
                // added to nameBuffer and is kept only if a closing tag follows.
                case 0:
                    if(ch == 60) {
                        state = 1;
                    } else if(ch == 38) {
                        state = 13;
                    } else {
                        this.growNameBuffer();
                        this.nameBuffer[this.tokenLength++] = ch;
                    }
                    break;
                case 1:
                    // Attributes are cleared at each tag start, so a handler never sees attributes
                    // of an earlier tag.
                    this.attributes.clear();
                    // Text collected before an opening tag is dropped here, because the tag name
                    // overwrites nameBuffer from index 0 and tokenLength becomes 1.
                    if(this.isLetter(ch)) {
                        this.nameBuffer[0] = ch;
                        this.tokenLength = 1;
                        state = 2;
                    } else if(ch == 47) {
                        // Collected text reaches appendText only when a closing tag begins, so the
                        // text counted is what sits directly before the end tag, credited to the
                        // element whose id is still in currentTagId.
                        this.appendText();
                        state = 10;
                    } else if(ch == 63) {
                        // A '<?' declaration or processing instruction is skipped by state 14.
                        state = 14;
                    } else {
                        // After '<!' only a comment is recognised; when '--' does not follow, the
                        // scanner stays in state 1 and reads the next character as the start of a
                        // tag.
                        if(ch != 33) {
                            throw new SAXException("Illegal tag name.");
                        }

                        if(this.xmlChars[this.readPos] == 45 && this.xmlChars[this.readPos + 1] == 45) {
                            state = 15;
                            this.readPos += 2;
                        }
                    }
                    break;
                case 2:
                    // Names may hold letters, digits and ':'. A namespace prefix stays in the
                    // name, so a prefixed tag such as one starting 'x:' gets no id in resolveTagId
                    // and is ignored.
                    if(!this.isLetter(ch) && !this.isDigit(ch) && ch != 58) {
                        if(ch == 47) {
                            // A slash right after the name marks an empty element such as '<x/>';
                            // state 9 then fires both start and end handlers.
                            this.currentTagId = this.resolveTagId();
                            state = 9;
                        } else if(this.isBlank(ch)) {
                            this.currentTagId = this.resolveTagId();
                            state = 3;
                        } else {
                            // Any other character, such as '_' or '-', ends the scan with "Illegal
                            // tag name."
                            if(ch != 62) {
                                throw new SAXException("Illegal tag name.");
                            }

                            // '>' right after the name starts an element that has no attributes.
                            this.currentTagId = this.resolveTagId();
                            this.startElement2();
                            // Resets the token so the element's text content starts empty.
                            this.tokenLength = 0;
                            state = 0;
                        }
                    } else {
                        this.growNameBuffer();
                        this.nameBuffer[this.tokenLength++] = ch;
                    }
                    break;
                case 3:
                    // The first letter of an attribute name; names may not start with a digit or
                    // ':'.
                    if(this.isLetter(ch)) {
                        this.nameBuffer[0] = ch;
                        this.tokenLength = 1;
                        state = 4;
                    } else if(ch == 47) {
                        // an empty element written with a space: <x />
                        state = 9;
                    } else if(ch == 62) {
                        // Here '>' follows only blanks after the tag name, so the element starts
                        // with no attributes.
                        this.startElement2();
                        this.tokenLength = 0;
                        state = 0;
                    } else if(!this.isBlank(ch)) {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case 4:
                    if(this.isLetter(ch) || this.isDigit(ch) || ch == 58) {
                        this.growNameBuffer();
                        this.nameBuffer[this.tokenLength++] = ch;
                    } else if(this.isBlank(ch)) {
                        // The name is captured when blanks come before '='; state 5 then waits for
                        // the '='.
                        attributeName = new String(this.nameBuffer, 0, this.tokenLength);
                        state = 5;
                    } else {
                        // Only '=' may end an attribute name without blanks; anything else ends
                        // the scan with "Illegal tag name."
                        if(ch != 61) {
                            throw new SAXException("Illegal tag name.");
                        }

                        attributeName = new String(this.nameBuffer, 0, this.tokenLength);
                        state = 6;
                    }
                    break;
                case 5:
                    if(this.isBlank(ch)) {
                        state = 5;
                    } else {
                        if(ch != 61) {
                            throw new SAXException("Illegal tag name.");
                        }

                        state = 6;
                    }
                    break;
                case 6:
                    // Only a double quote opens a value; every other character in this state is
                    // skipped.
                    if(ch == 34) {
                        // The value collects from the start of nameBuffer, overwriting the
                        // attribute name, which was already saved in attributeName.
                        this.tokenLength = 0;
                        state = 7;
                    }
                    break;
                case 7:
                    // The value ends at the next double quote; state 7 has no branch for '&', so
                    // references stay raw here and decodeEntities handles them.
                    if(ch == 34) {
                        if(attributeName != null) {
                            // Values are stored after decodeEntities so handlers see '<' rather
                            // than the escaped form.
                            this.attributes.add(attributeName, this.decodeEntities(new String(this.nameBuffer, 0, this.tokenLength)));
                        }

                        state = 8;
                    } else {
                        this.growNameBuffer();
                        this.nameBuffer[this.tokenLength++] = ch;
                    }
                    break;
                case 8:
                    // After a value, a blank leads to state 16, which accepts another attribute,
                    // '/' or '>'; other characters are ignored in states 8 and 16.
                    if(this.isBlank(ch)) {
                        state = 16;
                    } else if(ch == 47) {
                        state = 9;
                    } else if(ch == 62) {
                        this.startElement2();
                        this.tokenLength = 0;
                        state = 0;
                    }
                    break;
                case 9:
                    // For an empty element the start and end handlers both run with the same
                    // currentTagId and attribute table.
                    if(ch == 62) {
                        this.startElement2();
                        this.endElement2();
                        this.tokenLength = 0;
                        state = 0;
                    } else if(!this.isBlank(ch)) {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case 10:
                    // A closing tag must start with a letter; '</' followed by anything else ends
                    // the scan with "Illegal tag name."
                    if(!this.isLetter(ch)) {
                        throw new SAXException("Illegal tag name.");
                    }

                    // The closing tag's name overwrites nameBuffer after appendText has already
                    // saved any text it held.
                    this.nameBuffer[0] = ch;
                    this.tokenLength = 1;
                    state = 11;
                    break;
                case 11:
                    if(!this.isLetter(ch) && !this.isDigit(ch) && ch != 58) {
                        if(ch == 62) {
                            // currentTagId is replaced by the closing tag's id before endElement2
                            // runs, so the end handler acts on the element being closed.
                            this.currentTagId = this.resolveTagId();
                            this.endElement2();
                            this.tokenLength = 0;
                            state = 0;
                        } else {
                            if(!this.isBlank(ch)) {
                                throw new SAXException("Illegal tag name.");
                            }

                            // A blank after the closing name is allowed; state 12 waits for '>'.
                            this.currentTagId = this.resolveTagId();
                            state = 12;
                        }
                    } else {
                        this.growNameBuffer();
                        this.nameBuffer[this.tokenLength++] = ch;
                    }
                    break;
                case 12:
                    if(ch == 62) {
                        // nameBuffer still holds the closing name because blanks are not stored,
                        // so resolving again gives the same id as in state 11.
                        this.currentTagId = this.resolveTagId();
                        this.endElement2();
                        this.tokenLength = 0;
                        state = 0;
                    } else if(!this.isBlank(ch)) {
                        throw new SAXException("Illegal tag name.");
                    }
                    break;
                case 13:
                    // One growth check covers the entity branch, which writes one or two
                    // characters.
                    this.growNameBuffer();
                    // '&lt;' writes '<' and skips 't;'. If 't;' does not follow, '&' and the
                    // letter are written back as plain text and scanning goes on after the letter.
                    if(ch == 108) {
                        if(this.xmlChars[this.readPos] == 116 && this.xmlChars[this.readPos + 1] == 59) {
                            this.nameBuffer[this.tokenLength++] = 60;
                            this.readPos += 2;
                            state = 0;
                        } else {
                            this.nameBuffer[this.tokenLength++] = 38;
                            this.nameBuffer[this.tokenLength++] = ch;
                            state = 0;
                        }
                    } else if(ch == 103) {
                        // '&gt;' works like '&lt;' and writes '>'; anything else after '&g' is
                        // kept as the literal '&g'.
                        if(this.xmlChars[this.readPos] == 116 && this.xmlChars[this.readPos + 1] == 59) {
                            this.nameBuffer[this.tokenLength++] = 62;
                            this.readPos += 2;
                            state = 0;
                        } else {
                            this.nameBuffer[this.tokenLength++] = 38;
                            this.nameBuffer[this.tokenLength++] = ch;
                            state = 0;
                        }
                    } else if(ch == 113) {
                        // '&quot;' needs four more characters, 'uot;', and writes '"'.
                        if(this.xmlChars[this.readPos] == 117 && this.xmlChars[this.readPos + 1] == 111 && this.xmlChars[this.readPos + 2] == 116 && this.xmlChars[this.readPos + 3] == 59) {
                            this.nameBuffer[this.tokenLength++] = 34;
                            this.readPos += 4;
                            state = 0;
                        } else {
                            this.nameBuffer[this.tokenLength++] = 38;
                            this.nameBuffer[this.tokenLength++] = ch;
                            state = 0;
                        }
                    } else if(ch == 97) {
                        // An 'a' may start '&amp;', which writes '&', or '&apos;', which writes an
                        // apostrophe; the next character chooses between them before the rest is
                        // checked.
                        if(this.xmlChars[this.readPos] == 109) {
                            if(this.xmlChars[this.readPos + 1] == 112 && this.xmlChars[this.readPos + 2] == 59) {
                                this.nameBuffer[this.tokenLength++] = 38;
                                this.readPos += 3;
                                state = 0;
                            } else {
                                this.nameBuffer[this.tokenLength++] = 38;
                                this.nameBuffer[this.tokenLength++] = ch;
                                state = 0;
                            }
                        } else if(this.xmlChars[this.readPos] == 112) {
                            if(this.xmlChars[this.readPos + 1] == 111 && this.xmlChars[this.readPos + 2] == 115 && this.xmlChars[this.readPos + 3] == 59) {
                                this.nameBuffer[this.tokenLength++] = 39;
                                this.readPos += 4;
                                state = 0;
                            } else {
                                this.nameBuffer[this.tokenLength++] = 38;
                                this.nameBuffer[this.tokenLength++] = ch;
                                state = 0;
                            }
                        }
                    } else if(ch == 35) {
                        // Numeric reference. Example: '&#x41;' takes radix 16, adds the digits 4
                        // and 1 as 4 * 16 + 1 = 65, and writes the char 65; '&#65;' reaches the
                        // same value in radix 10.
                        int entityStart = this.readPos;
                        int radix;
                        // A following 'x' chooses hexadecimal and is consumed; otherwise the
                        // digits are read as decimal.
                        if(this.xmlChars[this.readPos] == 120) {
                            radix = 16;
                            ++this.readPos;
                        } else {
                            radix = 10;
                        }

                        // Counts the characters looked at before ';'; once the count passes six
                        // the reference is treated as plain text.
                        int digitCount = 0;

                        int val;
                        // The loop stops at ';', at the end of input, or after seven characters.
                        for(val = 0; this.readPos < charCount && this.xmlChars[this.readPos] != 59 && digitCount <= 6; ++this.readPos) {
                            if(this.isDigit(this.xmlChars[this.readPos])) {
                                val = val * radix + (this.xmlChars[this.readPos] - 48);
                            } else if(this.isLetter(this.xmlChars[this.readPos])) {
                                // Uppercase 'A' to 'F' count as 10 to 15; every other letter goes
                                // through the lowercase formula, so 'a' also gives 10. Characters
                                // that are neither digits nor letters are counted but do not
                                // change val.
                                if(this.xmlChars[this.readPos] >= 65 && this.xmlChars[this.readPos] <= 70) {
                                    val = val * radix + (this.xmlChars[this.readPos] - 65 + 10);
                                } else {
                                    val = val * radix + (this.xmlChars[this.readPos] - 97 + 10);
                                }
                            }

                            ++digitCount;
                        }

                        // Success means the loop stopped at ';' within six characters; the ';' is
                        // then consumed and val is written as one char.
                        if(digitCount <= 6 && this.readPos < charCount) {
                            this.nameBuffer[this.tokenLength++] = (char)val;
                            ++this.readPos;
                        } else {
                            // On failure '&' and '#' are written as text and readPos goes back to
                            // just after '#', so the rest, including any 'x', is scanned again as
                            // ordinary text.
                            this.nameBuffer[this.tokenLength++] = 38;
                            this.nameBuffer[this.tokenLength++] = ch;
                            this.readPos = entityStart;
                        }

                        state = 0;
                    }
                    break;
                case 14:
                    // Everything up to '?>' is skipped; both characters are consumed.
                    if(ch == 63 && this.xmlChars[this.readPos] == 62) {
                        ++this.readPos;
                        state = 0;
                    }
                    break;
                case 15:
                    // Inside a comment each '-' must start '-->', which ends the comment; any
                    // other '-' ends the scan with "Illegal comment."
                    if(ch == 45) {
                        if(this.xmlChars[this.readPos] != 45 || this.xmlChars[this.readPos + 1] != 62) {
                            throw new SAXException("Illegal comment.");
                        }

                        // Text collected before the comment is discarded along with it.
                        this.tokenLength = 0;
                        this.readPos += 2;
                        state = 0;
                    }
                    break;
                case 16:
                    if(this.isLetter(ch)) {
                        this.nameBuffer[0] = ch;
                        this.tokenLength = 1;
                        state = 4;
                    } else if(ch == 47) {
                        state = 9;
                    } else if(ch == 62) {
                        this.startElement2();
                        this.tokenLength = 0;
                        state = 0;
                    }
                    break;
                default:
                    throw new SAXException("Illegal state.");
            }
        }

        // Drops the decoded characters once scanning ends so the array is not kept with the
        // reader.
        this.xmlChars = null;
    }

    /**
     * ASCII digits only; these checks compare char codes and ignore other Unicode digits and
     * letters.
     */
    private boolean isDigit(int ch) {
        return ch >= 48 && ch <= 57;
    }

    // Zero-based column index of a cell reference such as "AB12".
    private int columnIndexOf(String coordinate) {
        // Finds where the letters end by looking for the first character below 'A' among the first
        // four characters; index is left on the last letter. If none of the four is below 'A',
        // index is set to 0 and only the first letter counts. The coordinate must be non-null and
        // start with a letter.
        int index = 0;

        while(true) {
            if(index >= 4) {
                index = 0;
                break;
            }

            // A leading digit gives index -1, so the loop below adds nothing and the method
            // returns -1.
            if(coordinate.charAt(index) < 'A') {
                --index;
                break;
            }

            ++index;
        }

        int col = 0;
        int factor = 1;

        // Reads the letters right to left as base 26 with A = 1. Example: "AB12" stops at '1',
        // leaving index 1; col = ('B' - 64) * 1 + ('A' - 64) * 26 = 2 + 26 = 28, and 27 is
        // returned.
        for(; index >= 0; --index) {
            col += (coordinate.charAt(index) - 64) * factor;
            factor *= 26;
        }

        return col - 1;
    }

    /**
     * ASCII letters only, so tag or attribute names starting with '_' or a non-ASCII letter are
     * rejected by the scanner.
     */
    private boolean isLetter(int ch) {
        return ch >= 97 && ch <= 122|| ch >= 65 && ch <= 90;
    }

    /**
     * Space, tab, line feed and carriage return are the only blanks the tokenizer accepts between
     * tokens.
     */
    private boolean isBlank(int ch) {
        return ch == 32 || ch == 9 || ch == 10 || ch == 13;
    }

    private String decodeEntities(String value) {
        // Values without '&' are returned unchanged, which spares the five replace calls for most
        // attributes.
        if(value.indexOf('&') < 0) {
            return value;
        }

        // '&amp;' is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<". Numeric
        // references are not decoded in attribute values.
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * Parses the ref of a mergeCell relative to (0, 0) and registers the range with the sheet as a
     * merged area; startElement2 also adds the same ref to currentRegion.
     */
    protected void readMergeCell() {
        CVRange range = new CVRange();
        String coordinate = this.attributes.lookup("ref");
        RangeParser.parse(this.sheetDoc, range, 0, 0, coordinate, false);
        this.sheetDoc.addMergedCell(range);
    }

    /**
     * colId picks the column by index from the sheet's chart binding. A non-numeric colId throws
     * NumberFormatException from parseInt, which loadSheet does not catch.
     */
    protected void readFilterColumn() {
        String col = this.attributes.lookup("colId");
        if(col != null) {
            int hiddenButton = Integer.parseInt(col);
            this.currentFilterColumn = this.sheetDoc.getChartBinding().get(hiddenButton);
        }

        String showButton = this.attributes.lookup("showButton");
        // showButton "0", or "false" in any case, hides the button and removes the drop-down; when
        // no column was chosen, nothing happens.
        if(this.currentFilterColumn != null && showButton != null && (showButton.equals("0") || showButton.equalsIgnoreCase("FALSE"))) {
            this.currentFilterColumn.setShowButton(false);
            this.currentFilterColumn.setDropDown(null);
        }

    }

    /**
     * Runs when a filters element opens (id 18) and starts fresh filter settings; a blank
     * attribute, with any value, sets both comparison values to empty strings.
     */
    protected void readCustomFilters() {
        this.currentFilter = new ParseSettings(this);
        if(this.attributes.lookup("blank") != null) {
            this.currentFilter.firstValue = "";
            this.currentFilter.secondValue = "";
        }

    }

    /**
     * The first customFilter fills the first operator and value and clears firstCondition; each
     * later one fills the second slots, so a third would overwrite the second.
     */
    protected void readCustomFilter() {
        String operator;
        if(this.currentFilter.firstCondition) {
            operator = this.attributes.lookup("operator");
            if(operator != null) {
                // Operator text is mapped to a comparison code by
                // CellStyleConverter.toComparisonOperator; the code is stored only when the
                // attribute exists, so otherwise the ParseSettings default stays.
                this.currentFilter.firstOperator = CellStyleConverter.toComparisonOperator(operator);
            }

            String val = this.attributes.lookup("val");
            if(val != null) {
                this.currentFilter.firstValue = val;
            }

            this.currentFilter.firstCondition = false;
        } else {
            operator = this.attributes.lookup("operator");
            if(operator != null) {
                this.currentFilter.secondOperator = CellStyleConverter.toComparisonOperator(operator);
            }

            // The local named operator is reused here to hold the val attribute.
            operator = this.attributes.lookup("val");
            if(operator != null) {
                this.currentFilter.secondValue = operator;
            }
        }

    }

    /**
     * Top-or-bottom filter with defaults top = true, count = 10 and percent = false, each replaced
     * when its attribute exists. currentFilterColumn must already be set by an enclosing
     * filterColumn.
     */
    protected void readTop10() {
        boolean top = true;
        String unit = this.attributes.lookup("top");
        if(unit != null) {
            top = CellStyleConverter.isTrueValue(unit);
        }

        int count = 10;
        unit = this.attributes.lookup("val");
        if(unit != null) {
            count = Integer.parseInt(unit);
        }

        boolean percent = false;
        unit = this.attributes.lookup("percent");
        if(unit != null) {
            percent = CellStyleConverter.isTrueValue(unit);
        }

        this.attributes.lookup("filterVal");
        // The values go to the column in one call as (top, percent, count); setTop10 takes percent
        // before count, unlike the order the attributes are read.
        this.currentFilterColumn.setTop10(top, percent, count);
    }

    /**
     * Builds currentHyperlink from up to three attributes: ref gives the range, location gives an
     * in-document target with optional display text, and r:id gives a relationship target that
     * replaces any link made from location. endElement2 adds the result to the sheet when the
     * hyperlink closes.
     */
    protected void readHyperlink() {
        String ref = this.attributes.lookup("ref");
        if(ref != null) {
            this.currentRange = new CVRange();
            RangeParser.parse(this.sheetDoc, this.currentRange, 0, 0, ref, false);
        }

        String location = this.attributes.lookup("location");
        if(location != null) {
            this.currentHyperlink = new CVHyperlink(this.currentRange);
            this.currentHyperlink.setLocation(location.trim());
            String link = this.attributes.lookup("display");
            if(link != null) {
                this.currentHyperlink.setDisplayText(link.trim());
            }
        }

        // The r:id branches read the top-left cell's current string as display text, so they
        // depend on that cell already being loaded; hyperlinks must therefore come after sheetData
        // in the part.
        String link1 = this.attributes.lookup("r:id");
        if(link1 != null) {
            CT_Relationship relationship = this.relationships.getByID(link1);
            if(relationship != null) {
                URI uri = relationship.getTarget();
                CVCell type = null;
                // Targets starting with "mailto" or "http" (which includes "https") become
                // external links whose address is the trimmed target text.
                if(uri.toString().startsWith("mailto")) {
                    this.currentHyperlink = new CVHyperlink(this.currentRange);
                    type = this.sheetDoc.getCell(this.currentRange.getTopRow(), this.currentRange.getLeftCol());
                    this.currentHyperlink.setDisplayText(type.getString(this.sheetDoc.getWorkbook()));
                    this.currentHyperlink.external = true;
                    this.currentHyperlink.setAddress(uri.toString().trim());
                } else if(uri.toString().startsWith("http")) {
                    this.currentHyperlink = new CVHyperlink(this.currentRange);
                    type = this.sheetDoc.getCell(this.currentRange.getTopRow(), this.currentRange.getLeftCol());
                    this.currentHyperlink.setDisplayText(type.getString(this.sheetDoc.getWorkbook()));
                    this.currentHyperlink.external = true;
                    this.currentHyperlink.setAddress(uri.toString().trim());
                } else {
                    this.currentHyperlink = new CVHyperlink(this.currentRange);
                    type = this.sheetDoc.getCell(this.currentRange.getTopRow(), this.currentRange.getLeftCol());
                    this.currentHyperlink.setDisplayText(type.getString(this.sheetDoc.getWorkbook()));
                    this.currentHyperlink.external = false;
                    location = uri.toString().trim();
                    location = location.replaceAll("%20", " ");
                    if(location.startsWith("file://")) {
                        this.currentHyperlink.setAbsolute(true);
                    }

                    if(location.startsWith("file:///")) {
                        location = location.substring("file:///".length());
                    }

                    // The same path is stored both as path part 0 and as the file path.
                    this.currentHyperlink.setPathPart(0, location);
                    this.currentHyperlink.setFilePath(location);
                }
            }

        }
    }

    /**
     * Runs for printOptions (id 7); each of the four attributes present sets one print flag, and
     * missing ones leave the print info as it is.
     */
    protected void readSheetViewOptions() {
        String val = this.attributes.lookup("gridLines");
        boolean value;
        if(val != null) {
            value = CellStyleConverter.isTrueValue(val);
            this.sheetDoc.getPrintInfo().setPrintGridlines(value);
        }

        val = this.attributes.lookup("headings");
        if(val != null) {
            value = CellStyleConverter.isTrueValue(val);
            this.sheetDoc.getPrintInfo().setPrintHeadings(value);
        }

        val = this.attributes.lookup("horizontalCentered");
        if(val != null) {
            value = CellStyleConverter.isTrueValue(val);
            this.sheetDoc.getPrintInfo().setCenterHorizontally(value);
        }

        val = this.attributes.lookup("verticalCentered");
        if(val != null) {
            value = CellStyleConverter.isTrueValue(val);
            this.sheetDoc.getPrintInfo().setCenterVertically(value);
        }

    }

    /**
     * Runs for legacyDrawing (id 15): loads the part named by r:id, passes it the comments that
     * parse2 read earlier, and parses it. A load failure is logged and the sheet scan goes on.
     */
    protected void readDrawing() {
        try {
            SpreadsheetDrawingContext drawing = (SpreadsheetDrawingContext)this.loadPart(this.sheetDoc.getWorkbook(), this.attributes.lookup("r:id"), this.sheetDoc);
            drawing.setComments(this.comments);
            drawing.parse2();
        } catch (ChartLoadException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }

    }

    /**
     * Handles a closing tag by the id that state 11 or 12 (or state 9 for an empty element) just
     * resolved; ids without a case are ignored.
     */
    protected void endElement2() {
        switch(this.currentTagId) {
            // readFormula put '=' at textBuffer[0], so a length above 1 means the f element had
            // text; refersTo then holds for example "=SUM(A1:A3)". An empty f clears the hidden
            // flag again, so applyCellValue will not queue a formula for it.
            case 8:
                if(this.textLength > 1) {
                    this.currentCell.refersTo = new String(this.textBuffer, 0, this.textLength);
                } else {
                    this.currentCell.hidden = false;
                }
                break;
            case 13:
                // Protection values summed by readSheetProtection are stored only when the element
                // closes, and only if the sheet has options.
                if(this.sheetDoc.getSheetOptions() != null) {
                    this.sheetDoc.getSheetOptions().setProtectionFlags(this.protectionFlags);
                }
                break;
            case 16:
                this.endAutoFilter();
                break;
            case 17:
                this.currentFilterColumn = null;
                break;
            case 18:
                this.currentFilter = null;
                break;
            case 21:
                this.endCustomFilter();
                break;
            case 26:
                this.endOddHeader();
                break;
            case 27:
                this.endOddFooter();
                break;
            case 28:
                // The link joins the sheet's list only when one was built; currentRange is cleared
                // so the next hyperlink starts without a range.
                if(this.currentHyperlink != null) {
                    this.sheetDoc.getHyperlinks().add(this.currentHyperlink);
                    this.currentRange = null;
                }
                break;
            case 40:
                this.endRow();
                break;
            case 41:
                // The record is only queued here; its value reaches the sheet when the row ends.
                this.cells.add(this.currentCell);
                break;
            case 42:
                // Inline-string cells: the text left in formula by the nested t element is added
                // to the shared strings, and the cell is turned into an "s" cell holding the new
                // index, so applyCellValue handles it like any shared-string cell.
                if("inlineStr".equals(this.currentCell.name)) {
                    CVUnicodeString text = new CVUnicodeString(this.currentCell.formula, null);
                    this.currentCell.localSheetId = (short)this.sheetDoc.getWorkbook().getSharedStrings().add(text);
                    this.currentCell.name = "s";
                }
                break;
            case 43:
                // Each t end replaces formula rather than adding to it.
                this.currentCell.formula = new String(this.textBuffer, 0, this.textLength);
                break;
            case 44:
                // The v text is read according to the cell's t attribute, which startCell stored
                // in name.
                String valueText = new String(this.textBuffer, 0, this.textLength);
                int id;
                CVSharedStringTable table;
                // Shared string: the value is the table index. Example: t="s" with v "3" stores 3
                // in localSheetId and puts the text of entry 3 into formula.
                if(this.currentCell.name != null && this.currentCell.name.equals("s")) {
                    id = CellStyleConverter.parseDigits(valueText);
                    this.currentCell.localSheetId = id;
                    table = this.sheetDoc.getWorkbook().getSharedStrings();
                    this.currentCell.formula = table.getString(id);
                } else if(this.currentCell.name != null && this.currentCell.name.equals("b")) {
                    // Boolean values are compared with the LogicalValues true and false names,
                    // ignoring case, and normalised to "1" or "0"; other text is kept as it is.
                    if(valueText.equalsIgnoreCase(LogicalValues.getTrue())) {
                        this.currentCell.formula = "1";
                    } else if(valueText.equalsIgnoreCase(LogicalValues.getFalse())) {
                        this.currentCell.formula = "0";
                    } else {
                        this.currentCell.formula = valueText;
                    }
                } else {
                    this.currentCell.formula = valueText;
                }
                break;
            case 48:
                // The region gathered from mergeCell children is applied once, then dropped.
                this.applyRegionStyles(this.currentRegion);
                this.currentRegion = null;
                break;
            default:
                break;
        }

    }

    /**
     * Turns the row state and the queued cell records into a sheet row; runs when a row element
     * closes, so values are written one row at a time.
     */
    protected void endRow() {
        ResettableProperties state = this.rowState;
        StyleWithProperties rowFmt;
        // A row whose cells widened the column range spans firstCol to lastCol; otherwise it spans
        // firstCol alone. Example: cells in columns 2 and 5 give createRow(row, 2, 5); one cell in
        // column 3 gives createRow(row, 3, 3).
        if(state.lastCol > state.firstCol) {
            rowFmt = this.sheetDoc.createRow(state.row, state.firstCol, state.lastCol);
        } else {
            rowFmt = this.sheetDoc.createRow(state.row, state.firstCol, state.firstCol);
        }

        rowFmt.setCustomHeight(state.customHeight);
        rowFmt.setHidden(state.hidden);
        rowFmt.setCollapsed(state.collapsed);
        rowFmt.setCustomFormat(state.customFormat);
        // Height, outline level and style index are applied only when non-negative; startRow sets
        // them only when the matching attribute is present.
        if(state.height >= 0) {
            rowFmt.setHeight(state.height);
        }

        if(state.outlineLevel >= 0) {
            rowFmt.setOutlineLevel(state.outlineLevel);
        }

        if(state.styleIndex >= 0) {
            rowFmt.setCellFormatIndex(state.styleIndex);
        }

        List cells = this.cells;
        Iterator iterator = cells.iterator();

        // Each record is applied to the row and then recycled to the pool; the list is emptied so
        // the next row starts without cells, and currentCell must not be used until startCell sets
        // it again.
        while(iterator.hasNext()) {
            PooledRecord cell = (PooledRecord)iterator.next();
            this.applyCellValue(rowFmt, cell);
            cell.recycle();
        }

        cells.clear();
        Sheet sheet = this.sheetDoc;
        // The first row at index 30 or above triggers one updateRowCount call per sheet index,
        // guarded by sharedFormulaRows. Example: rows 0 to 40 cause a single call, at row 30.
        if(state.row >= 30) {
            Boolean flag = (Boolean)this.sharedFormulaRows.get(sheet.indexInWorkbook());
            if(flag == null || !flag) {
                sheet.getWorkbook().updateRowCount(sheet.indexInWorkbook(), state.row);
                this.sharedFormulaRows.put(sheet.indexInWorkbook(), true);
            }
        }

        // For the active sheet a second one-off call happens at the first row at least 30 past the
        // column count. Example: with a column count of 10 it fires at row 40.
        if(sheet.indexInWorkbook() == sheet.getWorkbook().getActiveSheetIndex() && state.row >= sheet.getColCount() + 30 && !this.topLeftSet) {
            sheet.getWorkbook().updateRowCount(sheet.indexInWorkbook(), state.row);
            this.topLeftSet = true;
        }

    }

    /**
     * Walks the binding's columns in order. The first unfiltered column of each run is remembered,
     * and the next filtered column's host link is set to it. Example: for columns [no, no, yes,
     * no, yes], column 2 takes column 0 as host and column 4 takes column 3.
     */
    protected void endAutoFilter() {
        ChartBinding binding = this.sheetDoc.getChartBinding();
        if(binding != null) {
            AutoFilterColumn prominent = null;

            for(int i = 0; i < binding.getCount(); ++i) {
                AutoFilterColumn column = binding.get(i);
                if(!column.hasFilter()) {
                    if(prominent == null) {
                        prominent = column;
                    }
                } else if(prominent != null) {
                    column.getHostLink().setHost((IHostObj)prominent);
                    prominent = null;
                }
            }
        }

    }

    /**
     * Applied at the end of customFilters. An operator of -1 counts as unset: only the first set
     * gives one condition, a set second operator gives two conditions joined by joinWithAnd, and
     * neither gives no condition. Each FilterValue is built with the same text in both arguments.
     */
    protected void endCustomFilter() {
        if(this.currentFilter.secondOperator == -1 && this.currentFilter.firstOperator != -1) {
            this.currentFilterColumn.setCondition(new FilterValue(this.currentFilter.firstValue, this.currentFilter.firstValue), this.currentFilter.firstOperator);
        } else if(this.currentFilter.secondOperator != -1) {
            this.currentFilterColumn.setConditions(new FilterValue(this.currentFilter.firstValue, this.currentFilter.firstValue), this.currentFilter.firstOperator, this.currentFilter.joinWithAnd, new FilterValue(this.currentFilter.secondValue, this.currentFilter.secondValue), this.currentFilter.secondOperator);
        }

        this.currentFilter = null;
    }

    /**
     * Passes the text gathered for oddHeader to text parser 0; entities were already decoded in
     * state 13, so "&amp;C" arrives as "&C". Parser errors are logged so a malformed header does
     * not stop the load.
     */
    protected void endOddHeader() {
        TextParser parser = this.sheetDoc.getTextParser((byte)0);
        if(parser != null) {
            try {
                parser.parse(new String(this.textBuffer, 0, this.textLength));
            } catch (Exception e) {
                CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            }
        }

    }

    /**
     * Footer counterpart of endOddHeader, using text parser 1.
     */
    protected void endOddFooter() {
        TextParser parser = this.sheetDoc.getTextParser((byte)1);
        if(parser != null) {
            try {
                parser.parse(new String(this.textBuffer, 0, this.textLength));
            } catch (Exception e) {
                CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            }
        }

    }

    /**
     * Keeps text only for f, oddHeader, oddFooter, t and v (ids 8, 26, 27, 43 and 44); text inside
     * any other element is dropped.
     */
    protected void appendText() {
        switch(this.currentTagId) {
            case 8:
            case 26:
            case 27:
            case 43:
            case 44:
                // The buffer grows to the needed length rounded up to a multiple of 512. Example:
                // textLength 500 plus tokenLength 30 needs 530, so the new buffer has ceil(530 /
                // 512) * 512 = 1024 slots.
                if(this.textBuffer.length <= this.textLength + this.tokenLength) {
                    char[] temp = this.textBuffer;
                    this.textBuffer = new char[(int)(Math.ceil((this.textLength + this.tokenLength) / 512.0) * 512.0)];
                    if(this.textLength > 0) {
                        System.arraycopy(temp, 0, this.textBuffer, 0, this.textLength);
                    }
                }

                // The new token is added after the text already kept, so text split into pieces,
                // for example by a comment, is still gathered in order.
                System.arraycopy(this.nameBuffer, 0, this.textBuffer, this.textLength, this.tokenLength);
                this.textLength += this.tokenLength;
                break;
            default:
                break;
        }

    }

    /**
     * Returns no handler object; this reader dispatches elements itself through startElement2 and
     * endElement2.
     */
    @Override
    protected ElementHandler createHandler(String i) {
        return null;
    }

    @Override
    protected void setSheetIndex(int i) {
        this.sheetIndex = i;
    }

    protected void applyCellValue(StyleWithProperties rowFmt, PooledRecord cell) {
        Workbook book = this.sheetDoc.getWorkbook();
        // hidden is true only for a cell with a non-empty f element, and refersTo holds '=' plus
        // the formula text. The formula is queued when the cell has no stored result or the book
        // calculates on load.
        if(cell.hidden && cell.refersTo != null && (cell.formula == null || cell.formula.isEmpty() || book.getFormulaManager().isCalcOnLoad())) {
            // a formula with no stored result, or in a book asking for calculation on load: computed once the book is read
            int sheetIndex = book.getSheetIndex(this.sheetDoc);
            try {
                // The formula is generated at the cell's own row and column and queued together
                // with its style index; a failure in generation is logged and the cell still gets
                // its stored value below.
                book.getFormulaManager().addUncalculated(sheetIndex, this.rowState.row, cell.colCount, cell.index,
                        book.getFormulaGenerator().generate(cell.refersTo, sheetIndex, this.rowState.row, cell.colCount, false));
            } catch (RuntimeException e) {
                CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            }
            // An empty stored result becomes null so the numeric branch below sets only the format
            // instead of parsing an empty string.
            if(cell.formula != null && cell.formula.isEmpty()) {
                cell.formula = null;
            }
        }
        // No type attribute, or "n", means a number; a cell without a value still receives its
        // style through setFormat.
        if(cell.name == null || cell.name.equals("n")) {
            if(cell.formula == null) {
                this.sheetDoc.setFormat(rowFmt, this.rowState.row, cell.colCount, cell.index, true);
            } else {
                // Number text is parsed with NumberParser.parseDouble.
                double val = NumberParser.parseDouble(cell.formula);
                this.sheetDoc.putNumber(rowFmt, this.rowState.row, cell.colCount, val, cell.index);
            }
        } else {
            if(cell.name.equals("s")) {
                // Shared-string cells store the index kept in localSheetId; formula, filled by the
                // end of v or is, must be non-null or nothing is stored. Font runs are fixed first
                // by applySharedString.
                if(cell.formula != null) {
                    this.applySharedString(cell);
                    rowFmt.putStringIndex(cell.colCount, cell.localSheetId, cell.index);
                }
            } else if(cell.name.equals("b")) {
                // The "1" or "0" made at the end of v is read through isTrueValue.
                boolean flag = CellStyleConverter.isTrueValue(cell.formula);
                this.sheetDoc.putBoolean(rowFmt, this.rowState.row, cell.colCount, flag, cell.index);
            } else if(cell.name.equals("e")) {
                // Error text is turned into an error byte by CVErr.getErrorType; a missing value
                // stores nothing.
                String message = cell.formula;
                if(message != null) {
                    byte errorCode = CVErr.getErrorType(message);
                    this.sheetDoc.putByte(rowFmt, this.rowState.row, cell.colCount, errorCode, cell.index);
                }
            } else if(cell.name.equals("str")) {
                // A string formula result is added to the workbook's shared strings and the cell
                // points at the returned index. Any other t value stores nothing.
                int id = this.sheetDoc.getWorkbook().addSharedString(cell.formula);
                rowFmt.putStringIndex(cell.colCount, id, cell.index);
            }
        }

    }

    @Override
    protected void setContext(Sheet sheetDoc) {
        setSheetDoc(sheetDoc);
    }

    /**
     * For each format run of the cell's shared string whose font index is 0, the index is replaced
     * by the font index of the cell's own format; the runs returned by getFormatRuns are updated
     * directly.
     */
    protected void applySharedString(PooledRecord cell) {
        CVUnicodeString sst = this.sheetDoc.getWorkbook().getSharedStrings().getEntry(cell.localSheetId);
        ShortTriple[] flags = sst.getFormatRuns();
        if(flags != null) {
            for(int i = 0; i < flags.length; ++i) {
                if(flags[i].getFontIndex() == 0) {
                    CellFormat cellFormat = this.sheetDoc.getWorkbook().getStyleSet().getCellFormat(cell.index);
                    flags[i].setFontIndex(cellFormat.getFontIndex());
                }
            }
        }

    }

    @Override
    public void setPictureContext(PictureContext spc) {
        this.pictureContext = spc;
    }

    /**
     * Forwarded unchanged to the parent handler; startElement2 uses it for sheet features this
     * reader does not load itself.
     */
    @Override
    public void propagateSetting(CommandCode setting) {
        this.parent.propagateSetting(setting);
    }

    @Override
    protected void setEnabledFlag(boolean b) {
        this.enabledFlag = b;
    }

    /**
     * Parses the sheet in one pass and returns whether the scan ended without a SAX or IO error.
     * finishSetup runs after the scan even when it fails, and the record pool is cleared at the
     * end.
     */
    @Override
    public boolean parse2() {
        boolean loaded;
        if(this.relationships == null) {
            loaded = this.loadSheet();
            this.sheetDoc.finishSetup();
        } else {
            try {
                // The comments part is looked up by relationship type and loaded before the sheet
                // scan, so readDrawing can pass the comments on. Failures are logged and the sheet
                // is still loaded.
                CT_Relationship[] list = this.relationships.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"));
                if(list != null && list[0] != null) {
                    try {
                        CommentsParser parser = (CommentsParser)this.loadPart(this.sheetDoc.getWorkbook(), "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", this.sheetDoc);
                        parser.parse2();
                        this.comments = parser.getComments();
                    } catch (ChartLoadException e) {
                        CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
                    }
                }
            } catch (URISyntaxException e) {
                CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            }

            loaded = this.loadSheet();
            this.sheetDoc.finishSetup();
        }

        // Cell records recycled by endRow are released once the whole sheet has been read.
        PooledRecord.clearPool();
        return loaded;
    }

    /**
     * True when the first length characters of both arrays are equal. Callers pass a constant
     * whose length equals length, so this is a full match; with length 0 it returns true.
     */
    protected boolean prefixMatches(char[] chars, char[] keyChars, int length) {
        boolean isMatch = false;

        for(int i = 0; i < length; ++i) {
            if(chars[i] != keyChars[i]) {
                return isMatch;
            }
        }

        isMatch = true;
        return isMatch;
    }

    @Override
    protected void setSheetName(String name) {
        this.sheetName = name;
    }

    @Override
    protected CVCalcChartDoc createChart(Sheet sheet) {
        return new CVCalcChartDoc(sheet);
    }

    @Override
    protected void initHandlers() {
    }

    @Override
    public void setAutoFlag(boolean flag) {
        this.autoFlag = flag;
    }

    /**
     * Returns false after logging SAX and IO failures. Runtime exceptions, and the
     * OutOfMemoryError from startRow, pass through to the caller. The stream is closed in every
     * case, and errors while closing it are ignored.
     */
    public boolean loadSheet() {
        InputStream in = null;

        try {
            in = this.openPartStream();
            this.parseSheetXml(in);
            return true;
        } catch (SAXException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            return false;
        } catch (IOException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            return false;
        } finally {
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * Handles an opening tag after its attributes were scanned; for an empty element it runs just
     * before endElement2.
     */
    protected void startElement2() {
        switch(this.currentTagId) {
            case 0:
                // rowBreaks and colBreaks only record which list the following brk elements belong
                // to; readPageBreaks reads the name back.
                this.breaksTagName = "rowBreaks";
                if(CellStyleConverter.isNoCount(this.attributes.lookup("manualBreakCount"))) {
                    this.sheetDoc.setManualPageBreaks(false);
                }
                break;
            case 1:
                this.readPageMargins();
                break;
            case 2:
                this.readPageSetup();
                break;
            case 3:
                this.readSheetView();
                break;
            // Id 4 is the drawing element; readStyles loads the drawing part.
            case 4:
                this.readStyles();
                break;
            case 5:
                this.breaksTagName = "colBreaks";
                if(CellStyleConverter.isNoCount(this.attributes.lookup("manualBreakCount"))) {
                    this.sheetDoc.setManualPageBreaks(false);
                }
                break;
            case 6:
                this.readPageBreaks();
                break;
            // Id 7 is printOptions.
            case 7:
                this.readSheetViewOptions();
                break;
            case 8:
                this.readFormula();
                break;
            case 9:
                this.readSheetFormatPr();
                break;
            case 11:
                this.readColumnInfo();
                break;
            case 12:
                this.readPageSetUpPr();
                break;
            case 13:
                this.readSheetProtection();
                break;
            case 15:
                this.readDrawing();
                break;
            // An autoFilter start needs no work; endAutoFilter links the columns when it closes.
            case 16:
                break;
            case 17:
                this.readFilterColumn();
                break;
            case 18:
                this.readCustomFilters();
                break;
            // Each filter value sets one condition with operator code 2 on the current filter
            // column, which an enclosing filterColumn must have set.
            case 19:
                String v = this.attributes.lookup("val");
                if(v != null) {
                    this.currentFilterColumn.setCondition(new FilterValue(v, v), (byte)2);
                }
                break;
            case 20:
                this.readCustomFilter();
                break;
            // A customFilters start replaces the settings made at the filters start; an "and"
            // attribute read as true joins the two conditions with AND.
            case 21:
                this.currentFilter = new ParseSettings(this);
                if(CellStyleConverter.isTrueValue(this.attributes.lookup("and"))) {
                    this.currentFilter.joinWithAnd = true;
                }
                break;
            case 22:
                this.readTop10();
                break;
            // Registers the merged area and also adds its range to currentRegion, which exists
            // only when the enclosing mergeCells had a count attribute.
            case 23:
                this.readMergeCell();
                String ref = this.attributes.lookup("ref");
                if(ref != null) {
                    CVRange range = new CVRange();
                    RangeParser.parseRange(range, ref);
                    this.currentRegion.add(range);
                }
                break;
            case 24:
                this.readPane();
                break;
            case 25:
                this.readColor();
                break;
            // Header and footer text starts empty at the element's start.
            case 26:
            case 27:
                this.textLength = 0;
                break;
            case 28:
                this.readHyperlink();
                break;
            // Data validation, OLE objects, protected ranges, conditional formatting and
            // background are not read; only the parent is told they exist.
            case 30:
                this.propagateSetting(CommandCode.DATA_VALIDATION);
                break;
            case 33:
                this.propagateSetting(CommandCode.OLE_OBJECT);
                break;
            case 34:
                // A protected range that has a password is reported as such before the general
                // protection setting.
                if(this.attributes.lookup("password") != null) {
                    this.propagateSetting(CommandCode.PROTECTED_RANGE_PASSWORD);
                }

                this.propagateSetting(CommandCode.ENHANCED_PROTECTION);
                break;
            case 36:
                this.readDimension();
                break;
            case 37:
                this.readSelection();
                break;
            case 40:
                this.startRow();
                break;
            case 41:
                this.startCell();
                break;
            // t and v start with empty text; f starts at length 1 in readFormula instead.
            case 43:
            case 44:
                this.textLength = 0;
                break;
            case 45:
            case 49:
                this.propagateSetting(CommandCode.CONDITIONAL_FORMATTING);
                break;
            case 47:
                this.readOutlinePr();
                break;
            // The count is parsed and handed to the conditional formatting object before any
            // mergeCell child is read; without it no region is created.
            case 48:
                String attrValue = this.attributes.lookup("count");
                if(attrValue != null) {
                    this.regionCount = CellStyleConverter.parseDigits(attrValue);
                    this.sheetDoc.getCondFormatting().setRegionCount(this.regionCount);
                    this.currentRegion = new CVRegion();
                }
                break;
            case 50:
                this.propagateSetting(CommandCode.BACKGROUND);
                break;
            default:
                break;
        }

    }

    @Override
    protected String getSheetName() {
        return this.sheetName;
    }

    /**
     * Applies the sheetView attributes to the sheet. Only attributes that are present change a
     * setting, except topLeftCell, whose absence resets the top row and left column to 0.
     */
    protected void readSheetView() {
        String attrValue = this.attributes.lookup("tabSelected");
        boolean flag;
        if(attrValue != null) {
            flag = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setSelected(flag);
        }

        this.attributes.lookup("defaultGridColor");
        // colorId goes through a new FormatManager to get the sheet's grid colour index.
        attrValue = this.attributes.lookup("colorId");
        if(attrValue != null) {
            int colorIndex = CellStyleConverter.parseDigits(attrValue);
            byte gridColor = (new FormatManager(true)).toColorIndex(colorIndex);
            this.sheetDoc.setGridColor(gridColor);
        }

        attrValue = this.attributes.lookup("topLeftCell");
        CVRange cellRange = new CVRange();
        if(attrValue != null) {
            RangeParser.parse(this.sheetDoc, cellRange, 0, 0, attrValue, false);
            this.sheetDoc.setTopRow(cellRange.getTopRow());
            this.sheetDoc.setLeftCol(cellRange.getLeftCol());
        } else {
            this.sheetDoc.setTopRow(0);
            this.sheetDoc.setLeftCol(0);
        }

        attrValue = this.attributes.lookup("showFormulas");
        if(attrValue != null) {
            flag = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setShowFormulas(flag);
        }

        // showRowColHeaders is stored inverted, through setHideRowHeaders.
        attrValue = this.attributes.lookup("showRowColHeaders");
        if(attrValue != null) {
            flag = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setHideRowHeaders(!flag);
        }

        attrValue = this.attributes.lookup("showZeros");
        if(attrValue != null) {
            flag = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setShowZeros(flag);
        }

        attrValue = this.attributes.lookup("showOutlineSymbols");
        if(attrValue != null) {
            flag = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setShowOutlineSymbols(flag);
        }

        attrValue = this.attributes.lookup("showGridLines");
        if(attrValue != null) {
            flag = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setShowGridlines(flag);
        }

        attrValue = this.attributes.lookup("view");
        String zoom;
        // Zoom percentages become factors, for example "85" becomes 0.85. Page break preview uses
        // zoomScale and falls back to 1.0; any other view uses zoomScaleNormal and leaves the zoom
        // alone when it is absent.
        if(attrValue != null && attrValue.equals("pageBreakPreview")) {
            zoom = this.attributes.lookup("zoomScale");
            this.sheetDoc.setPageBreakPreview(true);
            if(zoom != null) {
                this.sheetDoc.setZoom(Float.parseFloat(zoom) / 100.0F);
            } else {
                this.sheetDoc.setZoom(1.0F);
            }
        } else {
            zoom = this.attributes.lookup("zoomScaleNormal");
            if(zoom != null) {
                this.sheetDoc.setZoom(Float.parseFloat(zoom) / 100.0F);
            }
        }

        this.attributes.lookup("zoomScaleSheetLayoutView");
        this.attributes.lookup("workbookViewId");
    }

    @Override
    protected boolean isEnabled() {
        return this.enabledFlag;
    }

    /**
     * Does nothing until readPageMargins has captured the print info. The local named paperSize is
     * reused as scratch for fitToHeight, the four-character limit, verticalDpi and copies.
     */
    protected void readPageSetup() {
        if(this.pageSetup != null) {
            String attrValue = this.attributes.lookup("paperSize");
            short paperSize;
            if(attrValue != null) {
                paperSize = CellStyleConverter.parseShortValue(attrValue);
                this.pageSetup.setPaperSize(paperSize);
            } else {
                // With no paperSize attribute the paper size is set to 1.
                this.pageSetup.setPaperSize((short)1);
            }

            attrValue = this.attributes.lookup("scale");
            if(attrValue != null) {
                short scale = CellStyleConverter.parseShortValue(attrValue);
                // A zero or negative scale becomes 100.
                if(scale <= 0) {
                    scale = 100;
                }

                this.pageSetup.setScale(scale);
            }

            attrValue = this.attributes.lookup("fitToWidth");
            if(attrValue != null) {
                short fitToWidth = CellStyleConverter.parseShortValue(attrValue);
                this.pageSetup.setFitToWidth(fitToWidth);
            }

            attrValue = this.attributes.lookup("fitToHeight");
            if(attrValue != null) {
                paperSize = CellStyleConverter.parseShortValue(attrValue);
                this.pageSetup.setFitToHeight(paperSize);
            }

            // Any orientation other than "portrait" is treated as landscape.
            attrValue = this.attributes.lookup("orientation");
            if(attrValue != null) {
                if(attrValue.equals("portrait")) {
                    this.pageSetup.setLandscape(false);
                } else {
                    this.pageSetup.setLandscape(true);
                }
            }

            attrValue = this.attributes.lookup("horizontalDpi");
            if(attrValue != null) {
                // DPI text is cut to its first four characters before parsing; for example "12000"
                // is read as 1200.
                paperSize = 4;
                if(attrValue.length() >= paperSize) {
                    attrValue = attrValue.substring(0, paperSize);
                }

                short horizontalDpi = CellStyleConverter.parseShortValue(attrValue);
                this.pageSetup.setHorizontalDpi(horizontalDpi);
            }

            attrValue = this.attributes.lookup("verticalDpi");
            if(attrValue != null) {
                paperSize = 4;
                if(attrValue.length() >= paperSize) {
                    attrValue = attrValue.substring(0, paperSize);
                }

                paperSize = CellStyleConverter.parseShortValue(attrValue);
                this.pageSetup.setVerticalDpi(paperSize);
            }

            attrValue = this.attributes.lookup("copies");
            if(attrValue != null) {
                paperSize = CellStyleConverter.parseShortValue(attrValue);
                this.pageSetup.setCopies(paperSize);
            }

            attrValue = this.attributes.lookup("blackAndWhite");
            if(attrValue != null) {
                boolean blackAndWhite = CellStyleConverter.isTrueValue(attrValue);
                this.pageSetup.setBlackAndWhite(blackAndWhite);
            }
        }

    }

    @Override
    public boolean isAutoFlag() {
        return this.autoFlag;
    }

    /**
     * Captures the sheet's print info into pageSetup, which readPageSetup requires. Each margin
     * present is parsed as a double and multiplied by 71.1 before storage; for example 0.75
     * becomes 53.325.
     */
    protected void readPageMargins() {
        if(this.pageSetup == null) {
            this.pageSetup = this.sheetDoc.getPrintInfo();
        }

        String attrValue = this.attributes.lookup("left");
        if(this.sheetDoc.getPrintInfo() != null) {
            if(attrValue != null) {
                double margin = Double.parseDouble(attrValue) * 71.1D;
                this.sheetDoc.getPrintInfo().setLeftMargin(margin);
            }

            attrValue = this.attributes.lookup("right");
            double v1;
            if(attrValue != null) {
                v1 = Double.parseDouble(attrValue) * 71.1D;
                this.sheetDoc.getPrintInfo().setRightMargin(v1);
            }

            attrValue = this.attributes.lookup("top");
            if(attrValue != null) {
                v1 = Double.parseDouble(attrValue) * 71.1D;
                this.sheetDoc.getPrintInfo().setTopMargin(v1);
            }

            attrValue = this.attributes.lookup("bottom");
            if(attrValue != null) {
                v1 = Double.parseDouble(attrValue) * 71.1D;
                this.sheetDoc.getPrintInfo().setBottomMargin(v1);
            }

            attrValue = this.attributes.lookup("header");
            if(attrValue != null) {
                v1 = Double.parseDouble(attrValue) * 71.1D;
                this.sheetDoc.getPrintInfo().setHeaderMargin(v1);
            }

            attrValue = this.attributes.lookup("footer");
            if(attrValue != null) {
                v1 = 71.1D * Double.parseDouble(attrValue);
                this.sheetDoc.getPrintInfo().setFooterMargin(v1);
            }
        }

    }

    /**
     * Runs for the drawing element (id 4): loads the part at PackageUris.drawingUri, gives it the
     * picture context as its theme and parses it. Failures are logged and the sheet scan goes on.
     */
    protected void readStyles() {
        try {
            SpreadsheetDrawingContext reader = (SpreadsheetDrawingContext)this.loadPart(this.sheetDoc.getWorkbook(), PackageUris.drawingUri.toString(), this.sheetDoc);
            reader.setTheme(this.pictureContext);
            reader.parse2();
            // For sheets of type 2 the parsed shapes become the sheet's drawing shapes, and the
            // shape list is then emptied by removing its first entry until none remain.
            if(this.sheetDoc.getSheetType() == 2) {
                this.sheetDoc.setDrawingShapes(reader.getShapes());

                while(this.sheetDoc.getShapeList().size() > 0) {
                    this.sheetDoc.getShapeList().remove(this.sheetDoc.getShapeList().get(0));
                }
            }
        } catch (ChartLoadException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }

    }

    protected void readColor() {
        String theme = this.attributes.lookup("theme");
        String tint = this.attributes.lookup("tint");
        String rgb = this.attributes.lookup("rgb");
        String auto = this.attributes.lookup("auto");
        String indexed = this.attributes.lookup("indexed");
        // The five colour attributes are resolved to one index; -1 means no colour could be
        // resolved, and the tab colour is then left as it was.
        byte color = CellStyleConverter.resolveColorIndex(theme, tint, rgb, auto, indexed, this.sheetDoc.getWorkbook());
        if(color != -1) {
            this.sheetDoc.setTabColor(color);
        }

    }

    /**
     * Each of the three outline attributes that is present sets the matching field of the sheet's
     * outline; absent ones keep their current value.
     */
    protected void readOutlinePr() {
        String attrValue = this.attributes.lookup("applyStyles");
        boolean autoStyle;
        if(attrValue != null) {
            autoStyle = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.getOutline().applyStyles = autoStyle;
        }

        attrValue = this.attributes.lookup("summaryBelow");
        if(attrValue != null) {
            autoStyle = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.getOutline().rowSumsBelow = autoStyle;
        }

        attrValue = this.attributes.lookup("summaryRight");
        if(attrValue != null) {
            autoStyle = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.getOutline().colSumsRight = autoStyle;
        }

    }

    protected void readPageSetUpPr() {
        String attrValue = this.attributes.lookup("fitToPage");
        if(attrValue != null) {
            boolean val = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.getPrintInfo().setFitToPage(val);
        }

    }

    /**
     * The dimension is applied only when it spans more than one row and the sheet has no rows yet
     * (last row index -1); a single-cell ref such as "A1" has equal top and last rows and changes
     * nothing.
     */
    protected void readDimension() {
        String attrValue = this.attributes.lookup("ref");
        if(attrValue != null) {
            CVRange range = new CVRange();
            RangeParser.parse(this.sheetDoc, range, 0, 0, attrValue, false);
            int sr = range.getTopRow();
            int er = range.getLastRow();
            if(er > sr && this.sheetDoc.getLastRowIndex() == -1) {
                this.sheetDoc.setDimension(sr, er);
            }
        }

    }

    /**
     * "frozen" and "frozenSplit" both freeze the panes; any other state leaves the frozen flag
     * unchanged. Split sizes and the top-left cell of the lower pane are stored when present.
     */
    protected void readPane() {
        String attrValue = this.attributes.lookup("state");
        if(attrValue != null) {
            if(attrValue.equals("frozenSplit")) {
                this.sheetDoc.setFrozen(true);
            } else if(attrValue.equals("frozen")) {
                this.sheetDoc.setFrozen(true);
            }
        }

        String xSplit = this.attributes.lookup("xSplit");
        if(xSplit != null) {
            this.sheetDoc.setSplitX(Integer.parseInt(xSplit));
        }

        String ySplit = this.attributes.lookup("ySplit");
        if(ySplit != null) {
            this.sheetDoc.setSplitY(Integer.parseInt(ySplit));
        }

        attrValue = this.attributes.lookup("topLeftCell");
        if(attrValue != null) {
            CVRange range = new CVRange();
            RangeParser.parse(this.sheetDoc, range, 0, 0, attrValue, false);
            this.sheetDoc.setSplitLeftColumn(range.getLeftCol());
            this.sheetDoc.setSplitTopRow(range.getTopRow());
        }

        // The active pane follows from which splits are present: no xSplit gives 2, xSplit without
        // ySplit gives 1, and both give 0.
        if(xSplit == null) {
            this.sheetDoc.setActivePane((short)2);
        } else if(ySplit == null) {
            this.sheetDoc.setActivePane((short)1);
        } else {
            this.sheetDoc.setActivePane((short)0);
        }

    }

    /**
     * Picks the candidate names by token length, then compares the name against each one in turn;
     * unmatched names return -1, which both dispatchers ignore. Example: "row" has length 3, fails
     * against COL_TAG at 'r', matches ROW_TAG and gives 40. Some ids, such as those for cols,
     * worksheet and sheetData, have no case in either dispatcher.
     */
    protected int resolveTagId() {
        int ret = -1;
        switch(this.tokenLength) {
            case 1:
                if(this.prefixMatches(this.nameBuffer, C_TAG, this.tokenLength)) {
                    ret = 41;
                } else if(this.prefixMatches(this.nameBuffer, V_TAG, this.tokenLength)) {
                    ret = 44;
                } else if(this.prefixMatches(this.nameBuffer, T_TAG, this.tokenLength)) {
                    ret = 43;
                } else if(this.prefixMatches(this.nameBuffer, F_TAG, this.tokenLength)) {
                    ret = 8;
                }
                break;
            case 2:
                if(this.prefixMatches(this.nameBuffer, IS_TAG, this.tokenLength)) {
                    ret = 42;
                }
                break;
            case 3:
                if(this.prefixMatches(this.nameBuffer, COL_TAG, this.tokenLength)) {
                    ret = 11;
                } else if(this.prefixMatches(this.nameBuffer, ROW_TAG, this.tokenLength)) {
                    ret = 40;
                } else if(this.prefixMatches(this.nameBuffer, BRK_TAG, this.tokenLength)) {
                    ret = 6;
                }
                break;
            case 4:
                if(this.prefixMatches(this.nameBuffer, COLS_TAG, this.tokenLength)) {
                    ret = 10;
                } else if(this.prefixMatches(this.nameBuffer, PANE_TAG, this.tokenLength)) {
                    ret = 24;
                }
                break;
            case 5:
                if(this.prefixMatches(this.nameBuffer, TOP10_TAG, this.tokenLength)) {
                    ret = 22;
                }
                break;
            case 6:
                if(this.prefixMatches(this.nameBuffer, CF_RULE_TAG, this.tokenLength)) {
                    ret = 32;
                } else if(this.prefixMatches(this.nameBuffer, FILTER_TAG, this.tokenLength)) {
                    ret = 19;
                }
                break;
            case 7:
                if(this.prefixMatches(this.nameBuffer, DRAWING_TAG, this.tokenLength)) {
                    ret = 4;
                } else if(this.prefixMatches(this.nameBuffer, PICTURE_TAG, this.tokenLength)) {
                    ret = 31;
                } else if(this.prefixMatches(this.nameBuffer, FILTERS_TAG, this.tokenLength)) {
                    ret = 18;
                }
                break;
            case 8:
                if(this.prefixMatches(this.nameBuffer, TAB_COLOR_TAG, this.tokenLength)) {
                    ret = 25;
                }
                break;
            case 9:
                if(this.prefixMatches(this.nameBuffer, ODD_HEADER_TAG, this.tokenLength)) {
                    ret = 26;
                } else if(this.prefixMatches(this.nameBuffer, ODD_FOOTER_TAG, this.tokenLength)) {
                    ret = 27;
                } else if(this.prefixMatches(this.nameBuffer, HYPERLINK_TAG, this.tokenLength)) {
                    ret = 28;
                } else if(this.prefixMatches(this.nameBuffer, ROW_BREAKS_TAG, this.tokenLength)) {
                    ret = 0;
                } else if(this.prefixMatches(this.nameBuffer, PAGE_SETUP_TAG, this.tokenLength)) {
                    ret = 2;
                } else if(this.prefixMatches(this.nameBuffer, SHEET_VIEW_TAG, this.tokenLength)) {
                    ret = 3;
                } else if(this.prefixMatches(this.nameBuffer, COL_BREAKS_TAG, this.tokenLength)) {
                    ret = 5;
                } else if(this.prefixMatches(this.nameBuffer, MERGE_CELL_TAG, this.tokenLength)) {
                    ret = 23;
                } else if(this.prefixMatches(this.nameBuffer, WORKSHEET_TAG, this.tokenLength)) {
                    ret = 35;
                } else if(this.prefixMatches(this.nameBuffer, DIMENSION_TAG, this.tokenLength)) {
                    ret = 36;
                } else if(this.prefixMatches(this.nameBuffer, SELECTION_TAG, this.tokenLength)) {
                    ret = 37;
                } else if(this.prefixMatches(this.nameBuffer, SHEET_DATA_TAG, this.tokenLength)) {
                    ret = 38;
                } else if(this.prefixMatches(this.nameBuffer, OUTLINE_PR_TAG, this.tokenLength)) {
                    ret = 47;
                }
                break;
            case 10:
                if(this.prefixMatches(this.nameBuffer, HYPERLINKS_TAG, this.tokenLength)) {
                    ret = 29;
                } else if(this.prefixMatches(this.nameBuffer, AUTO_FILTER_TAG, this.tokenLength)) {
                    ret = 16;
                } else if(this.prefixMatches(this.nameBuffer, OLE_OBJECTS_TAG, this.tokenLength)) {
                    ret = 33;
                } else if(this.prefixMatches(this.nameBuffer, PHONETIC_PR_TAG, this.tokenLength)) {
                    ret = 39;
                } else if(this.prefixMatches(this.nameBuffer, SHEET_VIEWS_TAG, this.tokenLength)) {
                    ret = 46;
                } else if(this.prefixMatches(this.nameBuffer, MERGE_CELLS_TAG, this.tokenLength)) {
                    ret = 48;
                } else if(this.prefixMatches(this.nameBuffer, BACKGROUND_TAG, this.tokenLength)) {
                    ret = 50;
                }
                break;
            case 11:
                if(this.prefixMatches(this.nameBuffer, PAGE_MARGINS_TAG, this.tokenLength)) {
                    ret = 1;
                } else if(this.prefixMatches(this.nameBuffer, PAGE_SETUP_PR_TAG, this.tokenLength)) {
                    ret = 12;
                }
                break;
            case 12:
                if(this.prefixMatches(this.nameBuffer, PRINT_OPTIONS_TAG, this.tokenLength)) {
                    ret = 7;
                } else if(this.prefixMatches(this.nameBuffer, HEADER_FOOTER_TAG, this.tokenLength)) {
                    ret = 14;
                } else if(this.prefixMatches(this.nameBuffer, FILTER_COLUMN_TAG, this.tokenLength)) {
                    ret = 17;
                } else if(this.prefixMatches(this.nameBuffer, CUSTOM_FILTER_TAG, this.tokenLength)) {
                    ret = 20;
                }
                break;
            case 13:
                if(this.prefixMatches(this.nameBuffer, LEGACY_DRAWING_TAG, this.tokenLength)) {
                    ret = 15;
                } else if(this.prefixMatches(this.nameBuffer, CUSTOM_FILTERS_TAG, this.tokenLength)) {
                    ret = 21;
                } else if(this.prefixMatches(this.nameBuffer, SHEET_FORMAT_PR_TAG, this.tokenLength)) {
                    ret = 9;
                }
                break;
            case 14:
                if(this.prefixMatches(this.nameBuffer, DATA_VALIDATION_TAG, this.tokenLength)) {
                    ret = 30;
                } else if(this.prefixMatches(this.nameBuffer, PROTECTED_RANGE_TAG, this.tokenLength)) {
                    ret = 34;
                }
                break;
            // Names longer than fourteen characters land here: sheetProtection,
            // conditionalFormatting and conditionalFormattingRule.
            default:
                if(this.prefixMatches(this.nameBuffer, SHEET_PROTECTION_TAG, this.tokenLength)) {
                    ret = 13;
                } else if(this.prefixMatches(this.nameBuffer, CONDITIONAL_FORMATTING_TAG, this.tokenLength)) {
                    ret = 45;
                } else if(this.prefixMatches(this.nameBuffer, CONDITIONAL_FORMATTING_RULE_TAG, this.tokenLength)) {
                    ret = 49;
                }
        }

        return ret;
    }

    /**
     * Applies the sheet-wide defaults from sheetFormatPr. The default row height, in points, is
     * converted by TwipsConverter.pointsToTwentieths and passed to setDefaultColFormat.
     */
    protected void readSheetFormatPr() {
        String attrValue = this.attributes.lookup("defaultRowHeight");
        if(attrValue != null) {
            short intValue = (short)TwipsConverter.pointsToTwentieths(Float.parseFloat(attrValue));
            this.sheetDoc.setDefaultColFormat(intValue);
        }

        attrValue = this.attributes.lookup("defaultColWidth");
        // The workbook's first font becomes the column manager's default font before any width is
        // set.
        this.sheetDoc.getColInfoMgr().setDefaultFont(this.sheetDoc.getWorkbook().getFonts().get(0));
        if(attrValue != null) {
            // The default column width has 0.625 taken off and is then truncated; for example
            // 9.140625 becomes 8.515625 and is stored as 8. A missing attribute gives 8.
            short attrValue1 = (short)(int)(Double.parseDouble(attrValue) - 0.625D);
            this.sheetDoc.getColInfoMgr().setDefaultWidth(attrValue1);
        } else {
            this.sheetDoc.getColInfoMgr().setDefaultWidth((short)8);
        }

        attrValue = this.attributes.lookup("zeroHeight");
        if(attrValue != null) {
            boolean zeroHeight = CellStyleConverter.isTrueValue(attrValue);
            this.sheetDoc.setDefaultRowHidden(zeroHeight);
        }

        attrValue = this.attributes.lookup("outlineLevelRow");
        if(attrValue != null) {
            short rowLevel = Short.parseShort(attrValue);
            // Outline levels are stored one higher than written; outlineLevelRow "2" gives
            // rowLevels 3.
            this.sheetDoc.getGuts().rowLevels = (short)(rowLevel + 1);
        }

        attrValue = this.attributes.lookup("outlineLevelCol");
        if(attrValue != null) {
            short colLevel = Short.parseShort(attrValue);
            this.sheetDoc.getGuts().colLevels = (short)(colLevel + 1);
        }

    }

    /**
     * Builds one ColumnInfo for the span min to max and hands it to the column manager. The
     * 1-based attributes become 0-based, and a missing min or max gives 0.
     */
    protected void readColumnInfo() {
        int col1;
        int col2;
        short width;
        boolean bestFit;
        String attrValue;
        byte outlineLevel;
        String levelValue;
        attrValue = this.attributes.lookup("min");
        if(attrValue != null) {
            col1 = CellStyleConverter.parseDigits(attrValue) - 1;
        } else {
            col1 = 0;
        }

        attrValue = this.attributes.lookup("max");
        if(attrValue != null) {
            col2 = CellStyleConverter.parseDigits(attrValue) - 1;
        } else {
            col2 = 0;
        }

        attrValue = this.attributes.lookup("width");
        if(attrValue != null) {
            // Width is character count times the manager's character width, plus 0.5, then
            // truncated. Example: 8.43 with a character width of 7 gives 59.01 + 0.5 = 59.51,
            // stored as 59. A width of 0 takes the default width, and a missing width gives 0.
            width = (short)(int)(Float.parseFloat(attrValue) * this.sheetDoc.getColInfoMgr().getCharWidth() + 0.5);
            if(Float.parseFloat(attrValue) == 0.0F) {
                width = this.sheetDoc.getColInfoMgr().getDefaultWidth();
            }
        } else {
            width = 0;
        }

        bestFit = false;
        attrValue = this.attributes.lookup("bestFit");
        if(attrValue != null) {
            bestFit = CellStyleConverter.isTrueValue(attrValue);
        }

        short style = 0;
        attrValue = this.attributes.lookup("style");
        if(attrValue != null) {
            style = CellStyleConverter.parseShortValue(attrValue);
        }

        boolean hidden = false;
        attrValue = this.attributes.lookup("hidden");
        if(attrValue != null) {
            hidden = CellStyleConverter.isTrueValue(attrValue);
        }

        // customWidth is always passed through isTrueValue, even when the attribute is absent.
        boolean customWidth = CellStyleConverter.isTrueValue(this.attributes.lookup("customWidth"));
        outlineLevel = 0;
        levelValue = this.attributes.lookup("outlineLevel");
        if(levelValue != null) {
            outlineLevel = Byte.parseByte(levelValue);
        }

        boolean collapsed = false;
        levelValue = this.attributes.lookup("collapsed");
        if(levelValue != null) {
            collapsed = CellStyleConverter.isTrueValue(levelValue);
        }

        ColumnInfo newColInfo = new ColumnInfo(col1, col2, width, style);
        newColInfo.setHidden(hidden);
        newColInfo.setCustomWidth(customWidth, true);
        newColInfo.setBestFit(bestFit);
        newColInfo.setOutlineLevel(outlineLevel);
        newColInfo.setCollapsed(collapsed);
        this.sheetDoc.getColInfoMgr().addColumnInfo(newColInfo);
    }

    /** The page breaks element (rowBreaks or colBreaks) whose brk elements are being read. */
    protected String breaksTagName;

    /**
     * Returns the list name recorded by the last rowBreaks or colBreaks start, not the name of the
     * tag being read.
     */
    protected String currentTagName() {
        return this.breaksTagName;
    }

    /**
     * Adds one brk to the row breaks when the last breaks element was rowBreaks, and to the column
     * breaks otherwise, including before any breaks element was seen. id, min and max default to
     * 0, and a non-numeric value throws NumberFormatException.
     */
    protected void readPageBreaks() {
        int v3 = 0;
        String value = this.currentTagName();
        PageBreakView pageBreaks;
        if(value != null && value.equals("rowBreaks")) {
            pageBreaks = this.sheetDoc.getRowBreaks();
            if(pageBreaks != null) {
                value = this.attributes.lookup("id");
                int id = value != null?Integer.parseInt(value):0;
                value = this.attributes.lookup("min");
                int min = value != null?Integer.parseInt(value):0;
                value = this.attributes.lookup("max");
                int max = value != null?Integer.parseInt(value):v3;
                pageBreaks.addBreak(this.sheetDoc, new CVPageBreak(id, min, max), true);
            }
        } else {
            pageBreaks = this.sheetDoc.getColBreaks();
            if(pageBreaks != null) {
                value = this.attributes.lookup("id");
                int id = value != null?Integer.parseInt(value):0;
                value = this.attributes.lookup("min");
                int min = value != null?Integer.parseInt(value):0;
                value = this.attributes.lookup("max");
                int max = value != null?Integer.parseInt(value):0;
                pageBreaks.addBreak(this.sheetDoc, new CVPageBreak(id, min, max), false);
            }
        }

    }

    /**
     * Builds the selection from sqref, which holds space-separated references; for example "A1:B2
     * D4" gives two ranges. activeCell, when present, sets the active cell. Without sqref the
     * sheet's selection is left unchanged.
     */
    protected void readSelection() {
        String attrValue = this.attributes.lookup("activeCell");
        CVRange cellRange;
        if(attrValue != null) {
            cellRange = new CVRange();
            RangeParser.parse(this.sheetDoc, cellRange, 0, 0, attrValue, false);
        } else {
            cellRange = null;
        }

        attrValue = this.attributes.lookup("sqref");
        if(attrValue != null) {
            StringTokenizer st = new StringTokenizer(attrValue);
            CVRange range = new CVRange();
            CVSelection sel = new CVSelection();

            while(st.hasMoreTokens()) {
                String ref = st.nextToken();
                // One CVRange is reused for parsing each token, and copy() of it is added to the
                // selection.
                RangeParser.parse(this.sheetDoc, range, 0, 0, ref, false);
                sel.addRange(range.copy());
            }

            sel.setSheetIndex(DocUtils.getSheetIndex(this.sheetDoc));
            if(cellRange != null) {
                sel.setActiveCell(cellRange.getTopRow(), cellRange.getLeftCol());
            }

            this.sheetDoc.setSelection(sel);
        }
    }

    /**
     * Reads sheet protection when the sheet has options. The hex password is stored as decimal
     * text; for example "1A" becomes "26". The values added to protectionFlags are distinct powers
     * of two, so within one element the sum works like a bitwise OR.
     */
    protected void readSheetProtection() {
        String attrValue = this.attributes.lookup("password");
        SheetOptionsView sheetOptions = this.sheetDoc.getSheetOptions();
        if(sheetOptions != null) {
            if(attrValue != null) {
                int objectProtection = Integer.parseInt(attrValue, 16);
                sheetOptions.setPassword(Integer.toString(objectProtection), true);
            }

            attrValue = this.attributes.lookup("sheet");
            boolean enabledSheet;
            if(attrValue != null) {
                enabledSheet = CellStyleConverter.isTrueValue(attrValue);
                sheetOptions.setProtected(enabledSheet);
            }

            // A missing selectLockedCells or selectUnlockedCells attribute adds its value, while
            // the other attributes add theirs only when present and read as false. Example:
            // formatCells="0" and insertRows="0", with both select attributes present, add 4 + 64
            // = 68.
            if(this.attributes.lookup("selectLockedCells") == null) {
                this.protectionFlags += 1024;
            }

            if(this.attributes.lookup("selectUnlockedCells") == null) {
                this.protectionFlags += 16384;
            }

            attrValue = this.attributes.lookup("formatCells");
            if(attrValue != null) {
                enabledSheet = CellStyleConverter.isTrueValue(attrValue);
                if(!enabledSheet) {
                    this.protectionFlags += 4;
                }
            }

            attrValue = this.attributes.lookup("formatColumns");
            if(attrValue != null) {
                enabledSheet = CellStyleConverter.isTrueValue(attrValue);
                if(!enabledSheet) {
                    this.protectionFlags += 8;
                }
            }

            attrValue = this.attributes.lookup("formatRows");
            if(attrValue != null) {
                enabledSheet = CellStyleConverter.isTrueValue(attrValue);
                if(!enabledSheet) {
                    this.protectionFlags += 16;
                }
            }

            attrValue = this.attributes.lookup("insertColumns");
            if(attrValue != null) {
                enabledSheet = CellStyleConverter.isTrueValue(attrValue);
                if(!enabledSheet) {
                    this.protectionFlags += 32;
                }
            }

            attrValue = this.attributes.lookup("insertRows");
            if(attrValue != null) {
                enabledSheet = CellStyleConverter.isTrueValue(attrValue);
                if(!enabledSheet) {
                    this.protectionFlags += 64;
                }
            }

            boolean allowed;
            attrValue = this.attributes.lookup("deleteColumns");
            if(attrValue != null) {
                allowed = CellStyleConverter.isTrueValue(attrValue);
                if(!allowed) {
                    this.protectionFlags += 256;
                }
            }

            attrValue = this.attributes.lookup("deleteRows");
            if(attrValue != null) {
                allowed = CellStyleConverter.isTrueValue(attrValue);
                if(!allowed) {
                    this.protectionFlags += 512;
                }
            }

            attrValue = this.attributes.lookup("sort");
            if(attrValue != null) {
                allowed = CellStyleConverter.isTrueValue(attrValue);
                if(!allowed) {
                    this.protectionFlags += 2048;
                }
            }

            // objects adds 1 whenever it is present, whatever its value.
            attrValue = this.attributes.lookup("objects");
            if(attrValue != null) {
                ++this.protectionFlags;
            }

        }
    }

    /**
     * Starts a row: counts it, resets rowState and reads the row attributes into that state.
     * Values reach the sheet only in endRow.
     */
    protected void startRow() {
        ++this.rowCounter;
        ResettableProperties attrValue = this.rowState;
        attrValue.reset();
        // every tenth row past the threshold, give up when memory runs low
        if(this.rowCounter > MemoryMonitor.ROW_THRESHOLD && this.rowCounter % 10 == 0 && !this.utilFormat.hasFreeMemory()) {
            throw new OutOfMemoryError();
        } else {
            String rowId = this.attributes.lookup("r");
            if(rowId != null) {
                // r is 1-based and is stored 0-based; for example r="5" gives row 4.
                attrValue.row = CellStyleConverter.parseDigits(rowId) - 1;
            }

            String attrValue1 = this.attributes.lookup("ht");
            if(attrValue1 != null) {
                attrValue.customHeight = true;
                // A row height in points is stored in twentieths through TwipsConverter and marks
                // the row as having a custom height.
                attrValue.height = (short)TwipsConverter.pointsToTwentieths(NumberParser.parseDouble(attrValue1));
            }

            // LibreOffice writes hidden="false" on every row
            if(CellStyleConverter.isTrueValue(this.attributes.lookup("hidden"))) {
                attrValue.hidden = true;
            }

            String outlineLevel = this.attributes.lookup("outlineLevel");
            if(outlineLevel != null) {
                attrValue.outlineLevel = Byte.parseByte(outlineLevel);
            }

            String collapsed = this.attributes.lookup("collapsed");
            if(collapsed != null) {
                attrValue.collapsed = CellStyleConverter.isTrueValue(collapsed);
            }

            // The row's style index s is read only when customFormat is also present.
            String customFormat = this.attributes.lookup("customFormat");
            if(customFormat != null) {
                attrValue.customFormat = CellStyleConverter.isTrueValue(customFormat);
                String cellStyle = this.attributes.lookup("s");
                if(cellStyle != null) {
                    attrValue.styleIndex = CellStyleConverter.parseShortValue(cellStyle);
                }
            }
        }
    }

    /**
     * Takes a pooled record for the new cell and fills its row, column, style index (0 when s is
     * absent) and type attribute.
     */
    protected void startCell() {
        PooledRecord cell = PooledRecord.obtain();
        cell.rowCount = this.rowState.row;
        // The column comes from the r reference; for example "C5" gives 2. The r attribute must be
        // present, since columnIndexOf reads its characters.
        cell.colCount = this.columnIndexOf(this.attributes.lookup("r"));
        String attrValue = this.attributes.lookup("s");
        if(attrValue == null) {
            cell.index = 0;
        } else {
            cell.index = CellStyleConverter.parseShortValue(attrValue);
        }

        cell.name = this.attributes.lookup("t");
        ResettableProperties state = this.rowState;
        // The row's column span grows to cover this cell, and endRow sizes the row from it.
        state.firstCol = Math.min(state.firstCol, cell.colCount);
        state.lastCol = Math.max(state.lastCol, cell.colCount);
        this.currentCell = cell;
    }

    /**
     * Prepares the cell for formula text: textBuffer starts with '=' so the text appended when f
     * closes follows it, and hidden marks the cell as having a formula.
     */
    protected void readFormula() {
        this.textLength = 1;
        this.textBuffer[0] = 61;
        this.currentCell.hidden = true;
        String ref = this.attributes.lookup("t");
        if(ref != null) {
            // The f element's t attribute is kept in the record's comment field.
            this.currentCell.comment = ref;
        }

        ref = this.attributes.lookup("ref");
        if(ref != null) {
            try {
                // visible is set before the ref is parsed into the record's range; parse failures
                // are ignored so the cell still loads with its stored value.
                this.currentCell.visible = true;
                RangeParser.parse(this.sheetDoc, this.currentCell.getRange(), 0, 0, ref, false);
            } catch (Exception e) {
            }
        }

    }
}
