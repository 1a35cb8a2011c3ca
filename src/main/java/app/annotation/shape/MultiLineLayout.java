/*
 * Multi-line text field layout that highlights lines starting with one of the field's values.
 * Highlighting runs only when field flag 1 is clear and values exist. buildPrimitives first finds
 * the vertical span of the matching lines. If that span ends below the visible content area, it
 * shifts every TextLine. It then inserts a highlight box before each visible matching line, sized
 * by buildBox from the neighbouring lines. Padding depends on border width and style, and line
 * height on the font em size.
 */
package app.annotation.shape;

import android.graphics.Path;

import app.pdf.draw.GraphicObject;
import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;
import app.pdf.draw.TextLine;

import java.util.Vector;

class MultiLineLayout extends TextFieldLayout {
	MultiLineLayout(PdfWidget w) {
		super(w);
		alignFlags = 0;
	}
	
	/**
	 * Widens the content bounds by the border width on each side. The top edge is the midpoint
	 * between the previous line's bottom and this line's top; on the first line it is this line's
	 * top minus (line height - descent). The bottom edge is the midpoint to the next line's top.
	 * Both edges are clamped to the content area.
	 */
	private PathShape buildBox(TextLine line, TextLine prevLine,TextLine nextLine)
	{
		IntRect rcContent = getContentBounds();
		IntRect rcLine = line.bounds;
		IntRect rcLinePrv = (prevLine != null ) ? prevLine.bounds : null;
		IntRect rcLineNxt = (nextLine != null) ? nextLine.bounds : null;

		int x0 = rcContent.left - widget.getBorderWidth();
		int x1 = rcContent.left + rcContent.width - 1 + widget.getBorderWidth();

		int lineTop = rcLine.top-(getLineHeight()-getDescent() );
		// Example: previous line top 100, height 20 (bottom 119), this top 130 gives (119 + 130 +
		// 1)/2 = 125.
		int y0 = (rcLinePrv != null) ? (rcLinePrv.top + (rcLinePrv.height - 1 ) + rcLine.top+1)/2 : lineTop; 

		y0 = Math.max(y0, rcContent.top);

		int y1 = rcLine.top + rcLine.height;
		y1 = (rcLineNxt != null) ? (rcLineNxt.top + y1 + 1)/2 : y1;
		y1 = Math.min(y1, rcContent.top + rcContent.height - 1);

		Path path = new Path();
		path.moveTo(x0,y0 );
		path.lineTo(x0,y1 );
		path.lineTo(x1,y1 );
		path.lineTo(x1,y0 );
		path.lineTo(x0,y0 );
		path.close();
		
		
		PathShape path2 = new PathShape( 
				PdfUtils.buildRect(x0,y0,x1,y1,0f),
				0xFF3399FF, 0f, path, 1, 4, null, null, null );
		
		if( widget.getOpacity() != 100 )
		{
			// Opacity is a percentage, so 60 becomes 0.6.
			path2.setOpacity( widget.getOpacity()/100.0 );
			path2.setBlendMode( 0 );
		}
		return path2;
	}
	
	public Vector buildPrimitives(IntRect rect, int color, boolean showMarkers) {
		Vector vtPrims = super.buildPrimitives(rect, color, showMarkers);
		// With flag 1 set, the inherited primitives are returned untouched.
		if( !widget.getField().hasFlag(1) )
		{
			String[] values = PdfUtils.getFieldValues( widget.getField() );
			if( values != null )
			{
				// Indexed by primitive position; entries for non-text primitives stay 0.
				int[] rcs = new int[ vtPrims.size()];
				int y0 = 0;
				int y1 = 0;
				for( int i =0;i<vtPrims.size();++i)
				{
					GraphicObject prim = (GraphicObject)vtPrims.elementAt(i);
					if( prim instanceof TextLine )
					{
						TextLine lin = (TextLine)prim;
						rcs[i] = lin.bounds.top; 
						String txt = new String( lin.chars );
						for( String value : values )
						{
							if( txt.startsWith( value ) )
							{
								// A y0 of 0 counts as unset, so the first match with a non-zero
								// top fixes the start of the span.
								if( y0 == 0 )
									y0 = lin.bounds.top;
								y1 = lin.bounds.top+lin.bounds.height;
								break;
							}
						}
					}
				}
				IntRect rcView = getContentBounds();
				int area2 = rcView.top + rcView.height;
				
				int shiftY = 0;

				// Scroll so that the matching lines come into view.
				if( y1 > area2 )
				{
					// If the span is taller than the view, the first match is aligned to the view
					// top. Otherwise the first line whose top plus the view height reaches y1 goes
					// to the top. Example: view top 10, height 100, y1 170 and a line at 80 give a
					// shift of 10 - 80 = -70.
					if( (y1-y0)>rcView.height)
					{
						shiftY = rcView.top - y0;
					}else
					{
						for( int i=0;i<rcs.length;++i)
						{
							int rcRight = rcs[i]+rcView.height;
							if( rcRight >= y1 )
							{
								shiftY = rcView.top -rcs[i];
								break;
							}
						}
					}
				}
				
				int pos = 0;
				TextLine prevLine = null;
				TextLine prevLinePrv = null;
				
				for( int i=0;i<vtPrims.size();++i)
				{
					GraphicObject prim = (GraphicObject)vtPrims.elementAt(i);
					if( prim instanceof TextLine )
					{
						TextLine lin = (TextLine)prim;
						
						if( shiftY != 0 )
						{
							lin.bounds.top += shiftY; 
							// Odd entries of glyphPositions are y coordinates, one per glyph, so
							// all of them move with the bounds.
							for( int j =1;j<lin.length * 2;j+=2)
							{
								lin.glyphPositions[j]+=shiftY;
							}
						}
						
						
						// The box for a line is decided one line late so the next line is known
						// for its bottom edge. Only lines that overlap the view vertically
						// qualify.
						if( prevLine != null )
						{
							int lineRight = prevLine.bounds.top + prevLine.bounds.height;
							int borderLeft = prevLine.bounds.top; 
							if( (borderLeft < area2) && (lineRight > rcView.top) )
							{
								String txt = new String( prevLine.chars );
								for( String value : values )
								{
									if( txt.startsWith( value ) )
									{
										prevLine.marker = -1;
										PathShape bx = buildBox( prevLine, prevLinePrv, lin );
										// pos is the previous line's index, so the box goes just
										// before that line. ++i keeps i on the current line after
										// the insert shifts the list.
										vtPrims.insertElementAt( bx, pos );
										++i;
										break;
									}
								}
							}
						}
						pos = i;
						prevLinePrv = prevLine;
						prevLine = (TextLine)prim;
					}
				}
				// The last text line has no successor and is handled here with a null next line.
				if( prevLine != null )
				{
					int lineRight = prevLine.bounds.top + prevLine.bounds.height;
					int borderLeft = prevLine.bounds.top; 
					if( (borderLeft < area2) && (lineRight > rcView.top) )
					{
						String txt = new String( prevLine.chars );
						for( String value : values )
						{
							if( txt.startsWith( value ) )
							{
								prevLine.marker = -1;
								
								PathShape bx = buildBox( prevLine, prevLinePrv, null );
								vtPrims.insertElementAt( bx, pos );
								break;
							}
						}
					}
				}
			}
		}
		
		return vtPrims;
	}

	public int getLineHeight() {
		// Example: em size 50 gives (int)(50 * 1.156) = 57.
		return (int) (font.getMetrics().size* getLineSpacing());
	}

	protected float getLineSpacing() {
		return 1.156f;
	}

	protected int getPaddingX() {
		int style = widget.getStyle();
		// Styles 4 and 3 add one border width of padding to allow for their bevel.
		if (style == 4 || style == 3)
			return widget.getBorderWidth() * 3;
		return widget.getBorderWidth() * 2;
	}

	protected int getPaddingY() {
		int style = widget.getStyle();
		if (style == 4 || style == 3)
			return widget.getBorderWidth() * 2;
		return widget.getBorderWidth();
	}
}
