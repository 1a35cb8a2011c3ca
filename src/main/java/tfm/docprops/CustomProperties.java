package tfm.docprops;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * This class contains a collection of user-defined values that can be added to a document.
 */
public class CustomProperties implements Renderable {

    /**
     * Keyed by property name. Hashtable enumeration does not follow insertion order, so properties
     * are written in no fixed order, and a null name throws NullPointerException.
     */
    private Hashtable properties = new Hashtable();

    /**
     * Returns an iterator over the elements in this hashtable.
     * @return a {@link java.util.Iterator Iterator} for the elements.
     */
    public Iterator getPropertyIterator(){

    	return this.properties.values().iterator();
    }
    
	@Override
	public void writeProps(WordDocumentWriter writer, XmlWriter xmlWriter) {

        // With no properties nothing is written, not even an empty container element.
        if (!this.properties.isEmpty()) {
            
            xmlWriter.startElement("o:CustomDocumentProperties");
            
            Enumeration list = this.properties.elements();
            
            while (list.hasMoreElements()) 
                ((CustomProperty) list.nextElement()).writeProps(writer, xmlWriter);
            
            xmlWriter.endElement();
        }
	}
	
    /**
     * Adds a property to this collection.
     * @param property - A property to add.
     */
	public void addProperty(CustomProperty property) {
	    
	    // A duplicate name fails the assertion when assertions are enabled; otherwise the first
	    // property is kept and the later one is dropped.
	    if(Assertions.enabled)
	        Assertions.check(!this.properties.containsKey(property.getName()), "The property already exists...", true);

	    if(!this.properties.containsKey(property.getName()))
	        this.properties.put(property.getName(), property);
    }
}
