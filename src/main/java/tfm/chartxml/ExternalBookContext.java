package tfm.chartxml;

import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.ExternalCellBlock;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import tfm.ai.ChartLoadException;
import office.docio.DocumentSession;

import java.util.LinkedList;
import java.util.List;

/**
 * Reads an external link part. Cached cells are grouped into ExternalCellBlock objects of
 * consecutive rows and queued on pendingRefs.
 */
public class ExternalBookContext extends PartHandler{
    /** The parent workbook */
    Sheet workbook;

    /** Completed cell blocks */
    LinkedList pendingRefs;
    CVSupBook supBook;

    /** The external names */
    LinkedList externalNames;

    /** Sheet references, blanks filled where no data is present */
    ExternalCellBlock[] sheetArray;

    /** The current sheet's position in the array */
    int sheetIndex;

    /** Parent document reference */
    Workbook spreadsheetDoc;

    /** The current range built from the row */
    List currentRow;

    /** Is the row open */
    boolean rowPending;

    /** For string cells, the currently built value */
    CVEncodedUnicodeString stringValue = null;

    //Number of cells in the current range
    int rowCount = 0;

    // Parse flags, both bits set by default
    private byte flags = 3;
    
    /* A reference to the Sheet */
    Sheet sheetDoc;
    
    /* A reference to the CellState */
    CellState cellState;

    public ExternalBookContext( PartHandler Parent, PackageFile Source,
        String Path, Sheet DocumentPart, DocumentSession Context)
        throws ChartLoadException
    {
        super( Parent, Source, Path, Context);
        // External links are initialised on the workbook before any handler runs.
        DocumentPart.getWorkbook().initExternalLinks();
        sheetDoc = DocumentPart;
        
        // One CellState is shared by every block and reset each time a block is built.
        cellState = new CellState(this);    
    }

    ExternalCellBlock buildSheet( CellState groupState,
            List contents)
    {
    	// ExternalCellBlock takes the end row before the start row. The block is built before the
    	// reset below so it captures the current values, and currentRow is replaced with a new
    	// list rather than cleared, so the passed list stays with the block.
    	ExternalCellBlock data = new ExternalCellBlock(
                groupState.getEndRow(), groupState.getStartRow(),
                groupState.getColumn(), contents);
    	
        rowCount = 0;
		
        cellState.reset();
        currentRow = new LinkedList();
    	
        return data;
    }

    /**
     * Report whether definitions were seen.
     * @return Non-zero if so
     */
    final boolean hasNamesFlag() {
        // Bit 1 marks names and bit 2 data. The default 3 enables both; setFlags(2) keeps only
        // data.
        return (( flags & 1) == 1);
    }

    /**
     * Report whether data was seen.
     * @return Non-zero if so
     */
    final boolean hasDataFlag() {
        return (( flags & 2) == 2);
    }

    
    @Override
    protected ElementHandler createHandler( String Tag) {
        // Only row, cell and v get a new handler per element; other names come from initHandlers
        // or give null.
        return (Tag.equals("row")
            ? new RowHandler( this)
            : (Tag.equals("cell")
                ? new SheetCellHandler( this)
                : (Tag.equals("v")
                    ? new CellValueHandler( this)
                    : null)));
    }

    /**
     * Set the parse flags.
     */
    public void setFlags( byte flags) {
        this.flags = flags;
    }

    @Override
	protected void initHandlers() {
    	elementHandlers.put( "sheetNames", new SupBookHandler( this));
    	elementHandlers.put( "sheetName", new StringValueHandler( this));  
    	elementHandlers.put( "externalBook", new ExternalBookHandler( this));      	
    	elementHandlers.put( "sheetData", new ExternalSheetDataHandler( this));
		
	}

    public CVSupBook getSupBook() {
        return supBook;
    }

    
    @Override
    protected List getContentTypes() {
        List list = new LinkedList();
        list.add( "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath"); 
        return list;
    }
}
