/*
 * Handles the start of a cell element in an external book's sheet data. It widens the owner's cell
 * state to cover the cell's reference and records the cell's value type. It does nothing unless
 * the owner's data flag is set, and it ignores the element's end.
 */
package tfm.chartxml;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.RangeParser;

import org.xml.sax.Attributes;

class SheetCellHandler extends ElementHandler{
    
	final ExternalBookContext parent; 
	
	SheetCellHandler(ExternalBookContext parent){
		this.parent = parent;
	}
	
	@Override
	public void endElement(String uri) {
		
	}

	/* Starts parsing the Cell element*/
	@Override
	public void startElement( String uri, Attributes atts) {
		if( parent.hasDataFlag()) {
            String indexStr = atts.getValue( "r");
            if( indexStr != null) {
                CVRange range = new CVRange();
                RangeParser.parse( parent.sheetDoc, range, 0, 0, indexStr, false);

                // Record the row index parsed
                if( !parent.rowPending
                        && ( parent.cellState.endRow + 1 != range.getFirstRow()))
                {
                    // For example, with endRow at 4, a cell at row 7 closes the block, while a
                    // cell at row 5 extends it. buildSheet reads the state before resetting it, so
                    // the min/max updates below start again from startRow 16384 and endRow 0.
                    parent.pendingRefs.add( parent.buildSheet(
                    		parent.cellState, parent.currentRow));
                }
                parent.rowPending = false;

                // Start the range
                if( parent.cellState.startRow > range.getFirstRow()) {
                    parent.cellState.startRow = range.getFirstRow();
                }
                if( parent.cellState.endRow < range.getLastRow()) {
                	parent.cellState.endRow = range.getLastRow();
                }
                parent.cellState.column = range.getFirstCol();
            }

            // Process the cell info
            String typeStr = atts.getValue( "t");
            // "str" gives type 2, "b" 4, "e" 16, and no attribute or any other value 1.
            if( typeStr != null) {
                if( typeStr.equals( "str")) {
                	parent.cellState.cellType = 2;
                }else if( typeStr.equals( "b")) {
                	parent.cellState.cellType = 4;
                }else if( typeStr.equals( "e")) {
                	parent.cellState.cellType = 16;
                }else{
                	parent.cellState.cellType = 1;
                }
            }else{
            	parent.cellState.cellType = 1;
            }
        }
	}
}
