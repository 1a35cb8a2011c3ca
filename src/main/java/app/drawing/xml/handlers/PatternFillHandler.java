/*
 * Imports a pattern fill element in two steps that share the fill format held in parse state.
 * start builds a filled FillFormat with fill type 1, sets a pattern resolved from the prst
 * attribute and puts the fill in the state. end hands the state's fill to the owner chosen by the
 * parent tag. For line parents it instead copies the fill's color, opacity and pattern onto the
 * state's line format. end then clears the state's fill format, whichever parent matched.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.PatternConverter;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.filter.xml.importer.ShapeImportHandler;

import org.xml.sax.Attributes;

class PatternFillHandler extends TagHandlerBase
{

  public PatternFillHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }

  @Override
  public void end(String tagName)
  {
    String parentTag = getParentTag2();

    // Read once before the branch; the spPr, bgPr, grpSpPr and text branches pass this same
    // reference on.
    FillFormat shapeFill = getState().getFillFormat();
    if (parentTag.equals("spPr"))
    {
      getDrawingTarget().setFillFormat(shapeFill);
    }
    else if(parentTag.equals("ln") || parentTag.equals("lnL") || parentTag.equals("lnR") ||
        parentTag.equals("lnT") || parentTag.equals("lnB") || parentTag.equals("lnBlToTr") ||
        parentTag.equals("lnTlToBr"))
    {
      LineFormat lineFormat = getState().getLineFormat();
      // Any pattern fill on a line switches the line on and sets line style 1 before the fill's
      // color and opacity are copied.
      lineFormat.setLineOn(true); //assume there is a line
      lineFormat.setLineStyle(1);
      lineFormat.setColor(shapeFill.getColor());
      lineFormat.setOpacity(shapeFill.getOpacity());

      int style = shapeFill.getPattern();
      // If the fill has no pattern defined, the line falls back to whatever resolvePattern returns
      // for code 10.
      if (!shapeFill.isDefined(FillFormat.PATTERN)) {
          ShapeImportHandler context = getContext().getFilterContext();
          style = context.resolvePattern(10);
      }
      lineFormat.setPattern(style);
    } else if (parentTag.equals("bgPr")) {
        ShapeImportHandler context = getContext().getFilterContext();
        context.getCurrentContainer().getBackground().setFillFormat(shapeFill);
    } else if(parentTag.equals("grpSpPr")){
        ShapeImportHandler context = getContext().getFilterContext();
        if(context.getShapeContext() != null){
            context.getShapeContext().applyFill(shapeFill);
        }
    } else if(parentTag.equals("rPr") || parentTag.equals("defRPr")){
        ParagraphUtils.setTextFill(getState().getTextAttrs(), shapeFill);
    } else if (parentTag.equals("tcPr")) {
        ShapeImportHandler context = getContext().getFilterContext();
        // The current table element is cast according to the parent, so a cell element is required
        // under tcPr and a table element under tblPr.
        TableElement te = context.getTableHandler().getCurrentElement();

        app.table.FillFormat fm = app.table.FillFormat.fromMso(shapeFill);
        ((TableCellProperties)te).setFillContext(fm);
    } else if (parentTag.equals("tblPr")) {
        ShapeImportHandler context = getContext().getFilterContext();
        TableElement te = context.getTableHandler().getCurrentElement();
        
        app.table.FillFormat fm = app.table.FillFormat.fromMso(shapeFill);
        
        ((TableProperties)te).setFillContext(fm);
    }
    // Cleared on every path, including parents that match no branch, so a later line or text fill
    // cannot pick up this pattern fill.
    getState().setFillFormat((FillFormat) null);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    // Without a prst attribute start does nothing, and end then works with whatever fill format
    // the state already holds.
    if(attributes.getValue("prst") != null){
        String presetShape = attributes.getValue("prst");
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        fillFormat.setFillType(1);

        getState().setFillFormat(fillFormat);

        // The preset name is first mapped to a byte pattern code, then passed through the filter
        // context's resolvePattern before it is set.
        byte shapeFill = PatternConverter.toPatternCode(presetShape);

        ShapeImportHandler context = getContext().getFilterContext();
        fillFormat.setPattern(context.resolvePattern(shapeFill)); 
    } 
  }

}
