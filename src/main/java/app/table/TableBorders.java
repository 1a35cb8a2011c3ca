package app.table;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableRow;

public class TableBorders {
	
	/**
	 * Returns null at the table edge in the given direction, and always for the diagonal sides.
	 * The cell list of a row is indexed by column.
	 */
	private static TableCell getAdjacentCell(ShowTableShape table, int rowIndex, int colIndex, BorderSide side) {
		TableCell cell = null;
		
		switch (side) {
		
		case Bottom:
			if(rowIndex + 1 <= table.getRowSize() - 1) {
			    cell = table.getTableRowList().get(rowIndex + 1).getTableCellList().get(colIndex);
			}
			break;
		case Left:
			if (colIndex - 1 >= 0) {
			    cell = table.getTableRowList().get(rowIndex).getTableCellList().get(colIndex - 1);
			}
			break;
		case Right:
			if (colIndex + 1 <= table.getColumnSize() - 1) {
			    cell = table.getTableRowList().get(rowIndex).getTableCellList().get(colIndex + 1);
			}
			break;
		case Top:
			if (rowIndex - 1 >=0) {
			    cell = table.getTableRowList().get(rowIndex - 1).getTableCellList().get(colIndex);
			}
			break;
			
		default:
			break;
		
		}
		
		return cell;
		
	}
	
	/**
	 * The style is copied, so each border owns its own line context. A null style yields a border
	 * without a line context.
	 */
	public static TableLineProperties createBorderLine(BorderSide side, TableLineContext style) {
		TableLineProperties border = new TableLineProperties(side.toString());
		if (style != null) {
			border.setLineContext(style.copy());
		}
		
		return border;
	}
	
	/**
	 * Repairs the borders of merged cells by interpolating a missing value with a nearby value.
	 * 
	 * @param table The table to repair.
	 */
	public static void fixMergedBorders(ShowTableShape table) {
		
		TableElementList rows = table.getTableRowList();
		
		// Fix the top and right border lines of the merged cells in the first row
		TableRow tableRow = (TableRow) rows.get(0);
		TableElementList cells = tableRow.getTableCellList();
	    
	    int columnSize = table.getColumnSize();
	    for(int cellIndex = 0; cellIndex < columnSize; cellIndex++) {
	    	TableCell cell = (TableCell) cells.get(cellIndex);
	    	if(cell.isHorizontalMerge()) {
	    		if(cell.getTableCellProperties().getTopBorderLineProperties() == null) {
	    			// The left neighbour belongs to the same merged span, so its edge is reused.
	    			TableCell adjacentCell = (TableCell) cells.get(cellIndex - 1);
	    			TableLineProperties properties = adjacentCell.getTableCellProperties().getTopBorderLineProperties();
	    			if(properties != null) {
	    				TableLineProperties opposite = (TableLineProperties) properties.copyElement();
	    				cell.getTableCellProperties().setTopBorderLineProperties(opposite);
	    			}
	    		}
	    		if(cell.getTableCellProperties().getRightBorderLineProperties() == null) {
	    			TableCell adjacentCell = (TableCell) cells.get(cellIndex - 1);
	    			TableLineProperties properties = adjacentCell.getTableCellProperties().getRightBorderLineProperties();
	    			if(properties != null) {
	    				TableLineProperties opposite = (TableLineProperties) properties.copyElement();
	    				cell.getTableCellProperties().setRightBorderLineProperties(opposite);
	    			}
	    		}
	    	}
	    }
		
		// Fix the border lines of the merged cells in the last row
		tableRow = (TableRow) rows.get(rows.size() - 1);
		cells = tableRow.getTableCellList();
		for(int cellIndex = 0; cellIndex < columnSize; cellIndex++) {
			TableCell cell = (TableCell) cells.get(cellIndex);
			if(cell.isHorizontalMerge()) {
				if(cell.getTableCellProperties().getTopBorderLineProperties() == null) {
					TableCell adjacentCell = (TableCell) cells.get(cellIndex - 1);
					TableLineProperties properties = adjacentCell.getTableCellProperties().getTopBorderLineProperties();
					if(properties != null) {
						TableLineProperties opposite = (TableLineProperties) properties.copyElement();
						cell.getTableCellProperties().setTopBorderLineProperties(opposite);
					}
				}
				if(cell.getTableCellProperties().getBottomBorderLineProperties() == null) {
		    		TableCell adjacentCell = (TableCell) cells.get(cellIndex - 1);
		    		TableLineProperties properties = adjacentCell.getTableCellProperties().getBottomBorderLineProperties();
		    		if(properties != null) {
		    			TableLineProperties opposite = (TableLineProperties) properties.copyElement();
	    				cell.getTableCellProperties().setBottomBorderLineProperties(opposite);
		    		}
				}
				if(cell.getTableCellProperties().getRightBorderLineProperties() == null) {
					TableCell adjacentCell = (TableCell) cells.get(cellIndex - 1);
		    		TableLineProperties properties = adjacentCell.getTableCellProperties().getRightBorderLineProperties();
		    		if(properties != null) {
		    			TableLineProperties opposite = (TableLineProperties) properties.copyElement();
	    				cell.getTableCellProperties().setRightBorderLineProperties(opposite);
		    		}
				}
			}
		}
    
	    // Fix the borders of merged cells at the left and right border lines
	    for(int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
	    	TableRow row = (TableRow) rows.get(rowIndex);
	    	cells = row.getTableCellList();
	    	TableCell merged = (TableCell) cells.get(0);
	    	if(merged.isVerticalMerge() && merged.getTableCellProperties().getLeftBorderLineProperties() == null) {
	    		// The cell above belongs to the same vertical merge, so its outer edge carries
	    		// down.
	    		TableCell adjacentCell = ((TableRow) rows.get(rowIndex - 1)).getTableCellList().get(0);
	    		TableLineProperties properties = adjacentCell.getTableCellProperties().getLeftBorderLineProperties();
	    		// Fix the border line when a border line is specified.
		    	if(properties != null) {
		    		TableLineProperties opposite = (TableLineProperties) properties.copyElement();
	    			merged.getTableCellProperties().setLeftBorderLineProperties(opposite);
		    	}        		
	    	}
	    	// Uses the cell count of this row, so the last cell is found even when it differs from
	    	// the column size.
	    	merged =  (TableCell) cells.get(cells.size() - 1);
	    	if(merged.isVerticalMerge() && merged.getTableCellProperties().getRightBorderLineProperties() == null) {
	    		TableCell adjacentCell = ((TableRow) rows.get(rowIndex - 1)).getTableCellList().get(cells.size() - 1);
	    		TableLineProperties properties = adjacentCell.getTableCellProperties().getRightBorderLineProperties();
	    		// Fix the border line when a border line is specified.
		    	if(properties != null) {
		    		TableLineProperties opposite = (TableLineProperties) properties.copyElement();
	    			merged.getTableCellProperties().setRightBorderLineProperties(opposite);
		    	}
	    	}
	    }
	}
	
	/**
	 * Applies borders to the cell at the specified location.
	 * 
	 * @param table The table to apply the borders to.
	 * @param row The row of the cell to apply the borders to.
	 * @param col The column of the cell to apply the borders to.
	 * @param style The table border style to use to create the borders.
	 * @param sides The sides of the cell to add borders to.
	 */
	public static void applyBorders(ShowTableShape table, int row, int col, TableLineContext style, BorderSide ... sides) {
		// Each side is set on the cell and mirrored onto the neighbour that shares that edge, so
		// both sides of a shared line agree. Diagonal sides touch only this cell. A side given
		// twice is simply applied again.
		TableCell cell = table.getTableRowList().get(row).getTableCellList().get(col);
		for(BorderSide side : sides) {
			applyCellBorders(cell, style, side);
			switch(side) {
			// Add the opposite border to the adjacent cell in that direction.
			case Top:
				TableCell adjacentCell = getAdjacentCell(table, row, col, BorderSide.Top);
				if(adjacentCell != null) {
					TableLineProperties border = createBorderLine(BorderSide.Bottom, style);
					adjacentCell.getTableCellProperties().setBottomBorderLineProperties(border);
				}
				break;
			case Left:
				adjacentCell = getAdjacentCell(table, row, col, BorderSide.Left);
				if(adjacentCell != null) {
					TableLineProperties border = createBorderLine(BorderSide.Right, style);
					adjacentCell.getTableCellProperties().setRightBorderLineProperties(border);
				}
				break;
			case Right:
				adjacentCell = getAdjacentCell(table, row, col, BorderSide.Right);
				if(adjacentCell != null) {
					TableLineProperties border = createBorderLine(BorderSide.Left, style);
					adjacentCell.getTableCellProperties().setLeftBorderLineProperties(border);
				}
				break;
			case Bottom:
				adjacentCell = getAdjacentCell(table, row, col, BorderSide.Bottom);
				if(adjacentCell != null) {
					TableLineProperties border = createBorderLine(BorderSide.Top, style);
					adjacentCell.getTableCellProperties().setTopBorderLineProperties(border);
				}
				break;
			}
		}
	}
	
	/**
	 * Applies one or more borders to the specified cell.
	 * 
	 * @param cell The cell to apply the new border to.
	 * @param style The border style to use to create the border.
	 * @param borders The sides of the cell to add borders to.
	 */
	public static void applyCellBorders(TableCell cell, TableLineContext style, BorderSide ... borders) {
		
		TableCellProperties properties  = cell.getTableCellProperties();
		applyBorderProperties(properties, style, borders);
	}
	
	/**
	 * Applies one or more borders to the specified cell.
	 * 
	 * @param properties The table cell properties object to apply the new border to.
	 * @param style The border style to use to create the border.
	 * @param sides The sides of the cell to add borders to.
	 */
	public static void applyBorderProperties(TableCellProperties properties, TableLineContext style, BorderSide ... sides) {
		// Each side gets a freshly created border that replaces any existing one on that side.
		for(BorderSide side : sides) {
			TableLineProperties border = createBorderLine(side, style);
			switch(side) {
			case Bottom:
				properties.setBottomBorderLineProperties(border);
				break;
			case Left:
				properties.setLeftBorderLineProperties(border);
				break;
			case Right:
				properties.setRightBorderLineProperties(border);
				break;
			case Top:
				properties.setTopBorderLineProperties(border);
				break;
			case TopLeftToBottomRight:
				properties.setTopLefttoBottomRightBorderLineProperties(border);
				break;
			case BottomLeftToTopRight:
				properties.setBottomLefttoTopRightBorderLineProperties(border);
				break;
			}
		}		
	}
}
