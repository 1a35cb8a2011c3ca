/*
 * Parses a shape geometry element and turns it into a PictureContext. createChild accepts each of
 * avLst, gdLst, ahLst, cxnLst, rect and pathLst once, and childEnded stores their results. In a
 * picture context the guide and connection collections go into fields, while rect and pathLst go
 * into the DocumentParts value; in other contexts every result goes into DocumentParts.
 * buildPictureContext passes all of these to a GeometryBuilder and adds bounds from computeBounds,
 * so it belongs after parsing has ended.
 */
package drawing.xml.context;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import com.tf.drawing.PathTransformer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.color.GeometryBuilder;
import tfm.model.BindingList;
import tfm.model.DocumentParts;
import tfm.model.ItemList;
import tfm.model.QuadBindings;
import tfm.model.SeriesData;
import tfm.model.SeriesList;
import tfm.model.StringPairList;

public class PictureGeometryParser extends ElementFrame {

    private Collection guides = null;
    private Collection adjustValues = null;
    private Collection connectionSites = null;
    private Collection connectionPaths = null;
    
    private boolean avLstSeen	= false;
    private boolean gdLstSeen	= false;
    private boolean ahLstSeen	= false;
    private boolean cxnLstSeen	= false;
    private boolean rectSeen	= false;
    private boolean pathLstSeen = false;
    
	public PictureGeometryParser(ParseContext ctx) {
		super(ctx);
	}
	
	// The last width and height found among the series give the bounds.
	private PathTransformer computeBounds() {
		// Width comes from each series' getMinimum and height from its getMaximum, and a null
		// keeps the earlier value. For series (min 100, max 200) followed by (min null, max 300),
		// the result is width 100 and height 300.
		Iterator it = ((DocumentParts)value).getContext().iterator();
		long width = 0L;
		long height = 0L;
		while(it.hasNext()) {
			SeriesData series = (SeriesData)it.next();
			if(series.getMinimum() != null) {
				width = series.getMinimum().getEmuValue();
			}
			height = series.getMaximum() != null ? series.getMaximum().getEmuValue() : height; 
		}
		
		// If either size is still zero, no transformer is made and null is returned. The long EMU
		// sizes are narrowed to int for a rectangle at origin 0,0.
		if(width != 0L && height != 0L) {
			int w = (int)width;
			int h = (int)height;
			return new PathTransformer(new Rectangle(0, 0, w, h));
		} else {
			return null;
		}
	}
	
	@Override
	public void begin(String localName, Attributes attributes) {
		super.begin(localName, attributes);
		value = new DocumentParts();
	}
	
	@Override
	public void childEnded(String localName, ElementFrame child) {
		// Picture contexts keep the raw guide and connection collections that GeometryBuilder
		// takes, rather than the list values the other branch stores.
		if(getContext().getType() == ContextType.PICTURE) {
			if(localName.compareTo("avLst") == 0) {
				adjustValues = ((GeometryGuideListContext)child).getGuides();
			}
			else if(localName.compareTo("gdLst") == 0) {
				guides = ((GeometryGuideListContext)child).getGuides();
			}
			else if(localName.compareTo("ahLst") == 0) {
				AdjustHandleListContext handleCtx = (AdjustHandleListContext)child;
			}
			else if(localName.compareTo("cxnLst") == 0) {
				ConnectionListFrame connCtx = (ConnectionListFrame)child;
				// A connection list yields two collections, points and angles, which
				// buildPictureContext passes to the builder as connection sites and paths.
				connectionSites = connCtx.getConnectionPoints();
				connectionPaths = connCtx.getConnectionAngles();
			}
			else if(localName.compareTo("rect") == 0) {
				((DocumentParts)value).setConfig((QuadBindings)child.getValue());
			}
			else if(localName.compareTo("pathLst") == 0) {
				((DocumentParts)value).setContext((SeriesList)child.getValue());
			}
		} else {
			if(localName.compareTo("avLst") == 0) {
				((DocumentParts)value).setInputs((StringPairList)child.getValue());
			}
			else if(localName.compareTo("gdLst") == 0) {
				((DocumentParts)value).setOutputs((StringPairList)child.getValue());
			}
			else if(localName.compareTo("ahLst") == 0) {
				((DocumentParts)value).setMode((ItemList)child.getValue());
			}
			else if(localName.compareTo("cxnLst") == 0) {
				((DocumentParts)value).setBindings((BindingList)child.getValue());
			}
			else if(localName.compareTo("rect") == 0) {
				((DocumentParts)value).setConfig((QuadBindings)child.getValue());
			}
			else if(localName.compareTo("pathLst") == 0) {
				((DocumentParts)value).setContext((SeriesList)child.getValue());
			}
		}
	}
	
	@Override
	public ElementFrame createChild(String eltName) {
		ElementFrame child = null;
		
		// avLst and gdLst share the same guide-list parser; the branch taken here decides whether
		// childEnded stores its guides as adjust values or as guides. A repeated element or an
		// unknown name gives null.
		if((eltName.compareTo("avLst") == 0) && !avLstSeen) {
			child = new GeometryGuideListContext(getContext());
	       	((GeometryGuideListContext)child).attachChild(this);
	       	
	       	avLstSeen = true;
       	} else if((eltName.compareTo("gdLst") == 0) && !gdLstSeen) {
       		child = new GeometryGuideListContext(getContext());
        	((GeometryGuideListContext)child).attachChild(this);
        	
        	gdLstSeen = true;
       	} else if((eltName.compareTo("ahLst") == 0) && !ahLstSeen) {
       		child = new AdjustHandleListContext(getContext());
       		((AdjustHandleListContext)child).attachChild(this);      	
       		
       		ahLstSeen = true;
       	} else if((eltName.compareTo("cxnLst") == 0) && !cxnLstSeen) {
       		child = new ConnectionListFrame(getContext());
       		((ConnectionListFrame)child).attachChild(this);
        	
       		cxnLstSeen = true;
       	} else if((eltName.compareTo("rect") == 0) && !rectSeen) {
       		child = new RectContext(getContext());
       		((RectContext)child).attachChild(this);
        	
       		rectSeen = true;
       	} else if((eltName.compareTo("pathLst") == 0) && !pathLstSeen) {
       		child = new PathListContext(getContext());
      		((PathListContext)child).attachChild(this);
        
      		pathLstSeen = true;
       	}
		return child;
    }
	
	/**
	 * The path list is read from the stored pathLst value. The adjust values, guides and
	 * connection data are filled only in picture contexts; in any other context these fields reach
	 * the builder as null.
	 */
	public PictureContext buildPictureContext() {
		PictureContext ctx = new PictureContext();
		ctx.flags = 0;
		GeometryBuilder builder = new GeometryBuilder(adjustValues,
													  guides,
													  ((DocumentParts)value).getContext().iterator(),
													  connectionSites,
													  connectionPaths,
													  ((DocumentParts)value).getConfig());
		ctx.constants = builder.getConstants();
		ctx.pathList = builder.getPathList();
		
		ctx.formulas = builder.getFormulas();
		ctx.handles = builder.getHandles();
		ctx.handleIndexes = builder.getHandleIndexes();
		ctx.coordinateSpace = computeBounds();
		
		// When the builder gives no text rectangle, the new context keeps its default textRect.
		if(builder.getTextRect() != null) {
			ctx.textRect = builder.getTextRect();
		}
				
		return ctx; 
	}
}
