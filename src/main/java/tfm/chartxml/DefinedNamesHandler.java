package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <definedNames> element.
 */
class DefinedNamesHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    DefinedNamesHandler(WorkbookLoader owner)
    {
        // Container only. Each <definedName> child goes to its own DefinedNameHandler, which adds
        // the name when it ends.
        super();
        
        this.owner = owner;
    }

    /**
     * ends the element.
     * 
     * @see tfm.chartxml.ElementHandler#endElement(String)
     */
    @Override
    public void endElement(String pname)
    {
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
