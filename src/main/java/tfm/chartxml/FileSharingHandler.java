/*
 * Copies the fileSharing attributes into the workbook's book options: the read-only
 * recommendation, the reservation password key and the user name.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * The handler of <fileSharing> element.
 */
class FileSharingHandler
    extends ElementHandler
{
    /** the reader */
    final WorkbookLoader owner;
    
    /**
     * constructor
     * @param owner the reader.
     */
    FileSharingHandler(WorkbookLoader owner)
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
        String pReadOnlyRecommended = attr.getValue("readOnlyRecommended");
        if (pReadOnlyRecommended != null)
        {
            // Only the exact text "1" sets the flag; any other value leaves it unchanged.
            if (pReadOnlyRecommended.equals("1"))
            {
                owner.workbook.getBookOptions().setReadOnlyRecommended(true);
            }
        }
        String pReservationPassword = attr.getValue("reservationPassword");
        if (pReservationPassword != null)
        {
            // The key is read as hexadecimal, so "1F" becomes 31; non-hex text or a value above
            // 7FFFFFFF throws NumberFormatException.
            owner.workbook.getBookOptions().setPasswordKey(Integer.parseInt(pReservationPassword, 16));
        }
        String pUserName = attr.getValue("userName");
        if (pUserName != null)
        {
            owner.workbook.getBookOptions().setUserName(pUserName);
        }
    }
}
