package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <externalReferences> element.
 */
class ExternalReferencesHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    ExternalReferencesHandler(WorkbookLoader owner)
    {
        // Container only. Each <externalReference> child is loaded by ExternalReferenceHandler.
        super();
        
        this.owner = owner;
    }

    /**
     * starts the element.
     * 
     * @see tfm.chartxml.ElementHandler#startElement(String, Attributes)
     */
    @Override
    public void startElement(String pname, Attributes attr)
    {
    }
}
