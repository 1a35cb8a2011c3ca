/*
 * Reads a sheet part exactly as WorksheetReader does, because every override here only calls the
 * superclass; the one difference is that binding a sheet also sets its sheet type.
 */
package tfm.chartxml;

import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Sheet;
import office.docio.DocumentSession;
import tfm.ai.ChartLoadException;

public class SheetEntryLoader extends WorksheetReader
{
    
    public SheetEntryLoader(PartHandler parent, PackageFile in, 
    		String name, DocumentSession docSession) throws ChartLoadException
    {
        // All four arguments pass through unchanged, and a ChartLoadException from the superclass
        // constructor reaches the caller.
        super(parent, in, name, docSession);
    }

    @Override
    protected ElementHandler createHandler(String pname)
    {
        return super.createHandler(pname);
    }


    @Override
    protected void setContext(Sheet ctx)
    {
        // SheetsHandler calls this for each sheet reader. The sheet is marked with kind 0x02.
        setSheetDoc(ctx);
        sheetDoc.setSheetType((byte)0x02);
    }


    @Override
    public boolean parse2()
    {
        return super.parse2();
    }
    
    @Override
    protected void initHandlers() {
        super.initHandlers();
    }
}
