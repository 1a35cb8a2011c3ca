/*
 * Parses a shape element into a ModuleParts record with five optional parts. createChild maps
 * spPr, bodyPr, lstStyle, style and extLst each to its own child parser, accepting each one once
 * through a seen flag. childEnded then casts each finished child's value and stores it in the
 * matching field.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.DrawingBase;
import tfm.model.FourPart;
import tfm.model.ModuleParts;
import tfm.model.ReferenceRecord;
import tfm.model.TextBodyProperties;
import tfm.model.TableCells;

public class ShapeElementParser extends ElementFrame {
	
	/**
	 * Each flag is set when its element's parser is created. A later element with the same name
	 * gets no parser from createChild, so the first element's result stays in place.
	 */
	private boolean spPrSeen = false;
	private boolean bodyPrSeen = false;
	private boolean lstStyleSeen = false;
	private boolean styleSeen = false;
	private boolean extLstSeen = false;

	
    public ShapeElementParser(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new ModuleParts();
    }
    
    @Override
    public void childEnded(String localName, ElementFrame child) {

        // The names are distinct, so at most one of these checks matches; a name that matches none
        // leaves the record unchanged.
        if(localName.compareTo("spPr") == 0){
            ((ModuleParts)value).source = (DrawingBase)child.getValue();
        }
        if(localName.compareTo("bodyPr") == 0){
            ((ModuleParts)value).target = (TextBodyProperties)child.getValue();
        }
        if(localName.compareTo("lstStyle") == 0){
            ((ModuleParts)value).filter = (TableCells)child.getValue();
        }
        if(localName.compareTo("style") == 0){
            ((ModuleParts)value).limit = (FourPart)child.getValue();
        }
        if(localName.compareTo("extLst") == 0){
            ((ModuleParts)value).kind = (ReferenceRecord)child.getValue();
        }
    }

    @Override
    public ElementFrame createChild(String eltName) {
    	ElementFrame child = null;
    	
    	// Shape properties are parsed by PictureShapePropertiesParser and style references by
    	// StyleRefsParser; any other name returns null.
    	if(eltName.compareTo("spPr") == 0 && !spPrSeen){
    		child = new PictureShapePropertiesParser(getContext());
    		((PictureShapePropertiesParser)child).attachChild(this);
    		
    		spPrSeen = true;
    	}else if(eltName.compareTo("bodyPr") == 0 && !bodyPrSeen){
    		child = new BodyPropsHandler(getContext());
    		((BodyPropsHandler)child).attachChild(this);
    		
    		bodyPrSeen = true;
    	}else if(eltName.compareTo("lstStyle") == 0 && !lstStyleSeen){
    		child = new TextListStyle(getContext());
    		((TextListStyle)child).attachChild(this);
    		
    		lstStyleSeen = true;
    	}else if(eltName.compareTo("style") == 0 && !styleSeen){
    		child = new StyleRefsParser(getContext());
    		((StyleRefsParser)child).attachChild(this);
    		
    		styleSeen = true;
    	}else if(eltName.compareTo("extLst") == 0 && !extLstSeen){
    		child = new ExtensionListContext(getContext());
    		((ExtensionListContext)child).attachChild(this);
    		
    		extLstSeen = true;
    	}
    	return child;
    }
}
