/*
 * Turns a closing noFill element into a disabled fill or a disabled line on whatever owns the
 * enclosing properties element. The parent tag from getParentTag2 picks the target: a shape, the
 * line format in parse state, a container background, the current shape context, text run
 * attributes, or the current table cell or table. Only end does work, and it reads no attributes.
 * A parent that matches no branch leaves everything unchanged.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.text.ParagraphUtils;

class NoFillHandler extends TagHandlerBase {
	public NoFillHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

	public void end(String tagName) {

		String parentTag = getParentTag2();

		if (parentTag.equals("spPr")) {

			FillFormat fill = new FillFormat();
			fill.setEnabled(false);
			getDrawingTarget().setFillFormat(fill);

		} else if (parentTag.equals("ln") || parentTag.equals("lnL") || parentTag.equals("lnR") || parentTag.equals("lnT") || parentTag.equals("lnB") || parentTag.equals("lnBlToTr") || parentTag.equals("lnTlToBr")) {

			// Line parents do not build a fill; they disable the line format already held in parse
			// state, so getState().getLineFormat() must be non-null here.
			getState().getLineFormat().setEnabled(false);

		} else if (parentTag.equals("bgPr")) {

			FillFormat fill = new FillFormat();
			fill.setEnabled(false);
			getContext().getFilterContext().getCurrentContainer().getBackgroundHolder().setFillFormat(fill);
			
		} else if (parentTag.equals("grpSpPr")) {

			FillFormat fill = new FillFormat();
			fill.setEnabled(false);
			// When no shape context is open, the disabled fill is dropped instead of being stored.
			if(getContext().getFilterContext().getShapeContext() != null){
				getContext().getFilterContext().getShapeContext().setFillFormat(fill);
			}

			
		} else if (parentTag.equals("rPr") || parentTag.equals("defRPr")) {

			FillFormat fill = new FillFormat();
			fill.setEnabled(false);

			ParagraphUtils.applyFillFormat(getState().getTextAttrs(), fill);
		    		
	    }else if (parentTag.equals("tcPr")){
	    	
	    	// The current table element is cast according to the parent tag: under tcPr it must be
	    	// cell properties, and under tblPr table properties. Any other element type throws
	    	// ClassCastException.
	    	TableElement tableElm = getContext().getFilterContext().getTableHandler().getTableElement();
	    	com.tf.drawing.FillFormat fillFormat = new com.tf.drawing.FillFormat();
	    	fillFormat.setEnabled(false);
	    	// The drawing fill is converted into the table package's FillFormat with fromMso
	    	// before it is stored.
	    	app.table.FillFormat fillContext = app.table.FillFormat.fromMso(fillFormat);
	    	((TableCellProperties)tableElm).setFillContext(fillContext);
	    	
	    }else if (parentTag.equals("tblPr")){
	    	
	    	TableElement tableElm = getContext().getFilterContext().getTableHandler().getTableElement();
	    	com.tf.drawing.FillFormat fillFormat = new com.tf.drawing.FillFormat();
	    	fillFormat.setEnabled(false);
	    	app.table.FillFormat fillContext = app.table.FillFormat.fromMso(fillFormat);
	    	((TableProperties)tableElm).setFillContext(fillContext);
	    }
	}
}
