/*
 * Lays out a data table node's header and cell labels, then draws its outline and inner grid lines
 * as the node's border flags ask. A single ShapeProperties and LabelContext pair is reconfigured
 * for each label. The node's column rectangle acts as a moving label box: header and cell
 * placement overwrite its x and y, and the row grid later reads its height. Text is placed before
 * lines, so the lines sit on top.
 */
package chart.paint;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.awt.Rectangle;

import tfm.chartview.ChartNode;
import tfm.chartview.DataTableNode;
import tfm.props.ShapeProperties;
import tfm.stacked.LayoutSize;
import app.chart.view.LabelContext;

/**
 * Paints a data table: its header row, its cells and its grid lines
 */
public class GridRenderer extends GroupRenderer {
	
	public GridRenderer (ChartNode c) {
		super(c);
	}

	/**
	 * Splits the width into cols equal parts and draws the cols - 1 inner dividers from the top of
	 * bounds to the bottom of content. For a width of 300 and 3 columns they fall at x + 100 and x
	 * + 200; cols of 0 or 1 draws none.
	 */
	private void drawColumnGrid (app.chart.view.ChartRenderer r, int cols, LineFormatRec f, LayoutSize ls, Rectangle bounds, Rectangle content) {
		float divider = bounds.width/(float)cols;
		for (int i=1; i<cols; i++) {
			float xPos = bounds.x + divider * i;
			r.drawLine(xPos, bounds.y,
				xPos, content.y + content.height, f, ls);
		}
	}
		
	private void drawRowGrid (app.chart.view.ChartRenderer r, int lineExtentX, String[][] rows, LineFormatRec f, LayoutSize ls, Rectangle bounds, Rectangle caption) {
		int len = rows.length;
		int i;
		
		// each row is the cell height plus a small extra leading
		for (i=1; i<len; i++) {
			int yPos = (int)(bounds.y + (caption.height + 0.4) * i);
			r.drawLine(lineExtentX, yPos,
				bounds.x + bounds.width, yPos, f, ls);
		}
	}

	/**
	 * Draws six lines: the top edge from the end of the caption column to legend's right edge, a
	 * horizontal line at caption.y, the bottom edge, the left edge from caption.y down, a vertical
	 * line after the caption column, and the right edge at legend's right.
	 */
	private void drawBorderLines (app.chart.view.ChartRenderer r, Rectangle bounds, LineFormatRec f, LayoutSize ls, Rectangle caption, Rectangle legend) {
		r.drawLine(bounds.x + caption.width, bounds.y,
			legend.x + legend.width, bounds.y, f, ls);
		r.drawLine(bounds.x, caption.y,
			legend.x + legend.width, caption.y, f, ls);
		r.drawLine(bounds.x, bounds.y + bounds.height,
			legend.x + legend.width, bounds.y + bounds.height, f, ls);
		r.drawLine(bounds.x, caption.y,
			bounds.x, bounds.y+bounds.height, f, ls);
		r.drawLine(bounds.x+caption.width, bounds.y,
			bounds.x+caption.width, bounds.y+bounds.height, f, ls);
		r.drawLine(legend.x+legend.width, bounds.y,
			legend.x+legend.width, bounds.y+bounds.height, f, ls);
	}
	
    /**
    * Draws a single label into the given bounds
    */
    private void drawLabel(app.chart.view.ChartRenderer r, String tstirg, Rectangle b, boolean numbered, ShapeProperties p, LabelContext l) {
        // Header labels pass numbered as false, which turns the style's visibility off with end
        // style 2; cells pass their border flag, which sets visibility and end style 1 together.
        p.setVisible(numbered);
        if (numbered) {
            p.setEndStyle((byte) 1);
        } else {
            p.setEndStyle((byte) 2);
        }
        p.setName(tstirg);
        l.prepare(p, b, ((DataTableNode)model).isShowingKeys());
        r.layoutLabel(l, b);
    }
	
       

    /**
    * Draws the top row of headers
    */
    private void drawHeaderRow(app.chart.view.ChartRenderer r, DataTableNode m, String[] textHeaders, Rectangle header, Rectangle xStart, ShapeProperties p, LabelContext l) {

        // set the column names
        Rectangle x = m.getColumnBounds();
        x.y = m.getHeaderBounds().y;    // make sure they're lined up
        for (int i=0; textHeaders != null && i<textHeaders.length; i++) {
            // Header i starts at xStart.x plus i widths of the passed rectangle, and its y is left
            // unchanged.
            header.x = xStart.x + header.width * i;
            this.drawLabel(r, textHeaders[i], header, false, p, l);
        }
    }
    
    /**
    * Draws the data cells below the header row
    */
    private void drawCells(app.chart.view.ChartRenderer r, DataTableNode m, String[][] textCells, boolean[][] textBorders, Rectangle column, Rectangle row, ShapeProperties p, LabelContext l) {

        for (int i=0; textCells != null && i<textCells.length; i++) {
            // Cell [i][j] goes to row.x plus j cell widths and row.y plus i cell heights, so with
            // the row at (10, 50) and 40 by 20 cells, cell [1][2] lands at (90, 70). textBorders
            // must cover every index of textCells, and a null row is skipped.
            column.y = row.y + column.height * i;
            for (int j=0; textCells[i] != null && j<textCells[i].length; j++) {
                column.x = row.x + column.width * j;
                this.drawLabel(r, textCells[i][j], column, textBorders[i][j], p, l);
            }
        }
    }

	@Override
	public void renderContent (app.chart.view.ChartRenderer r) {
		DataTableNode m = (DataTableNode)model;
		FrameDoc ledoc = m.getLegendFrame();
		
		LineFormatRec f = ledoc != null ? ledoc.lineFormat : null;
		String[][] textCells = m.getTextCells();
		String[] textHeaders = m.getTextRows();
        boolean[][] textBorders = m.getBorderFlags();
		// Passed as the moving label box for both headers and cells, so its x and y end at the
		// last label drawn.
		Rectangle column = m.getColumnBounds();
		Rectangle row = m.getRowBounds();
		Rectangle header = m.getHeaderBounds();
		Rectangle bounds = m.getOuterBounds();
        ShapeProperties p = m.getChartFormat();
        LabelContext l = m.getFormatNodeValue();
        
        // put the headers
        this.drawHeaderRow(r, m, textHeaders, column, header, p, l);
        
        // and then the rest of the labels
        this.drawCells(r, m, textCells, textBorders, column, row, p, l);
		
        // of course, we don't have to draw any of these if there's no border
        // specified
		if (m.hasOutline()) {
		    // The node's bounds form the frame, the outer bounds give the caption column width and
		    // row y, and the row bounds give the right edge.
		    this.drawBorderLines(r, m.getBounds(), f, new LayoutSize(), bounds, row);
		}
		if (m.hasVerticalBorder()) {
		    // Vertical dividers split the header bounds' width and run down to the bottom of the
		    // row bounds.
		    this.drawColumnGrid(r, m.getColumnCount(), f, new LayoutSize(), header, row);
		}
        if (m.hasHorizontalBorder()) {
            // Horizontal lines start at the node's x and step by the cell height, one fewer than
            // the number of cell rows.
            this.drawRowGrid(r, m.getX(), textCells, f, new LayoutSize(), row, column);
        }
	}
}
