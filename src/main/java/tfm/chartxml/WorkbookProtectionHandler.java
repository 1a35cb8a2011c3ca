package tfm.chartxml;

import tfm.context.CommandCode;

import org.xml.sax.Attributes;

/**
 * The handler of <workbookProtection> element.
 */
class WorkbookProtectionHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner a reader.
     */
    WorkbookProtectionHandler(WorkbookLoader owner)
    {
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
        if (attr.getValue("workbookPassword") != null)
        { //password protected
            // The password setting is sent before the protection setting. Protection is always
            // sent when the element is present.
            owner.propagateSetting(CommandCode.WORKBOOK_PASSWORD);
        }
        owner.propagateSetting(CommandCode.STRUCTURE_PROTECTION);
    }
}
