/*
 * Converts a from or to column offset, given as length text in EMU, into 1024ths of the anchored
 * column's width and stores it on the shared anchor. The width is looked up from the anchor's
 * column index, so that index must already have been read by the column handler.
 */
package tfm.chartxml;

import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;

/**
 * handler for parsing width of fromoffset, toOffset</br>
 */
class AnchorColumnOffsetHandler extends TextContentHandler{
	/**
	 * Raw parsed lengths of the last from and to offsets, narrowed to short.
	 */
	short fromValue, toValue;
	private final SpreadsheetDrawingContext context;

	AnchorColumnOffsetHandler(SpreadsheetDrawingContext ctx){
		this.context = ctx;
	}

	/*
	 *  (non-Javadoc)
	 * @see tfm.chartxml.TextContentHandler#handleText(java.lang.String)
	 */
	@Override
	protected void handleText(String txt){
		if(context.getParentName().equals("from")){
			fromValue = (short)UnitConverter.parseLength(txt, UnitConstants.emu);
			short colWidth = (short) context.sheetDoc.getColInfoMgr().getColumnWidth(context.anchor.fromCol, 1.0F);
			// A zero width would divide by zero, so the offset is then left as it was. For
			// example, a parsed value of 500 with a width of 2000 gives 500 * 1024 / 2000 = 256, a
			// quarter of the column.
			if(colWidth != 0){
				// offset in 1/1024 of the column width
				short offset = (short)(fromValue * (1024L) / colWidth);
				context.anchor.fromColOffset = offset;
			}
		}else if(context.getParentName().equals("to")){
			toValue = (short)UnitConverter.parseLength(txt, UnitConstants.emu);
			short colWidth = (short) context.sheetDoc.getColInfoMgr().getColumnWidth(context.anchor.toCol, 1.0F);
			if(colWidth != 0){
				short offset = (short)(toValue * (1024L) / colWidth);
				context.anchor.toColOffset = offset;
			}
		}
	}
}
