/*
 * Builds a LineFormat from an outline element's width, cap and compound attributes and parks it in
 * shared parse state. On close it routes the format by parent tag: to the shape's properties under
 * spPr, to the text outline attributes under rPr or defRPr, or to the current table cell's border
 * under tcPr. The shared line format is then cleared.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.Shape;
import com.tf.drawing.LineFormat;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.text.ParagraphUtils;

import org.xml.sax.Attributes;

import app.table.BorderSide;
import app.table.TableBorders;
import app.table.TableLineContext;
import app.drawing.schema.SizeHolder;

class LineStyleParser extends TagHandlerBase {
	
	public LineStyleParser(final DrawingXmlHandler context) {
		super(context, new String[0]);		
	}
	
	@Override
	public void start(String localName, Attributes attributes) {	
		final LineFormat line = new LineFormat();	
		
		if (attributes.getValue("w") != null) {
			SizeHolder width = SizeHolder.parse(attributes.getValue("w"));
			// EMU to points
			double widthPoint = width.getValue().getEmuValue().intValue() / 12700.0; 
			line.setWidth(widthPoint);
		}
        // flat maps to 2, rnd to 0 and sq to 1; any other value skips the setter and leaves the
        // LineFormat default in place.
        if(attributes.getValue("cap") != null) {
            String capStr = attributes.getValue("cap");
            if ("flat".equals(capStr)) {
                line.setCapStyle(2);
            } else if ("rnd".equals(capStr)) {
                line.setCapStyle(0);
            } else if ("sq".equals(capStr)) {
                line.setCapStyle(1);
            }
        }
        // Compound codes run from 0 for sng through 4 for tri; unrecognized values leave the
        // default unchanged.
        if (attributes.getValue("cmpd") != null) {
            String cmpd = attributes.getValue("cmpd");
            if ("sng".equals(cmpd)) {
                line.setCompoundType(0);
            } else if ("dbl".equals(cmpd)) {
                line.setCompoundType(1);
            } else if ("thickThin".equals(cmpd)) {
                line.setCompoundType(2);
            } else if ("thinThick".equals(cmpd)) {
                line.setCompoundType(3);
            } else if ("tri".equals(cmpd)) {
                line.setCompoundType(4);
            }
        }
        
       	this.getState().setLineFormat(line);
    }    
	
	@Override
	public void end(String name) {
		final LineFormat line = this.getState().getLineFormat();
		String parentTag = this.getParentTag2();		
		if (parentTag.equals("spPr")) {
			// Under spPr, a missing line format leaves the shape's properties untouched.
			if (line != null) {
				this.getDrawingTarget().put(Shape.LINE_FORMAT, line);
			}
		}
        else if (parentTag.equals("rPr") || parentTag.equals("defRPr")){
            ParagraphUtils.setTextOutline(this.getState().getTextAttrs(), line);
        }
        else if (parentTag.equals("tcPr")) {
            TableElement table = this.getContext().getFilterContext().getTableContext().getCurrentElement();
            // The closing element's own name picks which border side of the cell receives the
            // line.
            BorderSide borderSide = BorderSide.fromCode(name);
            TableLineContext lineContext = TableLineContext.fromDrawingLine(line);
            // The current table element is cast to TableCellProperties, so this branch expects a
            // cell to be the current element.
            TableBorders.applyBorderProperties((TableCellProperties) table, lineContext, borderSide);
        }

		// Cleared after every close so that the next outline element starts from null rather than
		// this one's format.
		this.getState().setLineFormat((LineFormat) null);
	}
}
