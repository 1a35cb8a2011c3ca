/*
 * Writes one o:OLEObject element, with an attribute for each non-null field and an optional
 * o:WordFieldCodes child. The label of this object is its shape id.
 */
package tfm.docprops;

import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

import app.convert2.Labeled;
import tfm.xml.XmlWriter;

public class OleObject implements Labeled {

    private String progId;
    private String shapeId;
    private String drawAspect;
    private String objectId;
    private String wordFieldCodes;
    /**
     * Defaults to "Embed", so the Type attribute is written unless setType(null) clears it.
     */
    private String type = "Embed";

	/**
	 * Reads the same field that writeProps emits as the ShapeID attribute.
	 */
	@Override
	public String getLabel() {
		return this.shapeId;
	}
    
	@Override
	public void writeProps(WordDocumentWriter writer, XmlWriter xmlWriter) {
        
        xmlWriter.startElement("o:OLEObject");
        
        if(this.type != null)
            xmlWriter.writeAttribute("Type", this.type);
        if(this.progId != null)
            xmlWriter.writeAttribute("ProgId", this.progId);
        if(this.shapeId != null)
            xmlWriter.writeAttribute("ShapeID", this.shapeId);
        if(this.drawAspect != null)
            xmlWriter.writeAttribute("DrawAspect", this.drawAspect);
        if(this.objectId != null)
            xmlWriter.writeAttribute("ObjectID", this.objectId);
        // This child is written only after all the attributes, while the start tag is still open.
        if(this.wordFieldCodes != null){
            
            xmlWriter.startElement("o:WordFieldCodes");
            xmlWriter.writeText(this.wordFieldCodes);
            xmlWriter.endElement();
        }
        
        xmlWriter.endElement();  
    }

	@Override
	public void setLabel(String label) {
		
		this.shapeId = label;
    }

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setProgId(String progId) {
		this.progId = progId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
