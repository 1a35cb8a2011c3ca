package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.SharedStringProvider;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.formula.XTIParser;
import tfm.context.CommandCode;
import office.docio.DocumentSession;
import tfm.ai.ChartLoadException;
import tfm.theme.PictureContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * The handler of the <workbook> part.
 */
public class WorkbookLoader
    extends PartHandler
{
    /** the workbook */
    protected Workbook workbook;
    /** the list of sheets. */
    List sheets; // Arraylist of Readers
    
    /**
     * Created once in the constructor and shared with the element handlers through
     * getFormulaGenerator, for example to compile defined names.
     */
    protected CVFormulaGenerator formulaGenerator;

    /**
     * Counts the sheets handled by parse2. It equals sheets.size() once that loop ends.
     */
    private int loadedSheetCount = 0;

    /**
     * The list of external books, added while parsing <externalReference> elements.
     */
    List externalLinks;
    
    /**
     * constructor
     * @param workbook the work book document to store all values.
     * @param parent parent part handler
     * @param in the input stream to feed contents to its part. 
     * @param name the name of its part.
     * @param docSession the doc session.
     * @throws ChartLoadException
     */
    public WorkbookLoader(Workbook workbook, PartHandler parent,
            PackageFile in, String name, DocumentSession docSession)
    	throws ChartLoadException
    {
    	super(parent, in, name, docSession);

        this.workbook = workbook;
        // Created before any parsing starts, so ExternalReferenceHandler can add to it while the
        // workbook part is read.
        externalLinks = new ArrayList();
        // This runs from the constructor, so an override of createXtiParser runs before a
        // subclass's own field initializers.
        initFormulaGenerator();
    }
    
    /**
     * creates the reader object which is determined by the relation's id.
     * @param workbook the work book document.
     * @param attrs the attributes of the sheet element.
     * @return the reader object.
     */
    WorksheetReader readSheetRelation(Workbook workbook, Attributes attrs) 
    {
        WorksheetReader xr = null;
        
        // An empty relation id yields a blank reader and no part is loaded. A missing id attribute
        // still goes to loadRelatedPart. A load failure is logged and null is returned.
        if ("".equals(attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"))) {
        	// the sheet may not be defined.
        	xr = new WorksheetReader();
        } else {
	        try {
	        	xr = loadRelatedPart(
	                        workbook,
	                        attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"),
	                        null);
	        } catch (ChartLoadException e) {
	            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
	        }
        }
        
        return xr;
    }
    

    /**
     * creates a XTIParser.
     * @param workbook the work book document.
     * @return a XTIParser.
     */
    protected XTIParser createXtiParser(Workbook workbook)
    {
        return new ExternalSheetRefParser(workbook);
    }


    /**
     * creates the handler objects corresponding to the element name.
     * @param pname The local name.
     * @return The handler.
     * 
     * @see tfm.chartxml.PartHandler#createHandler(String)
     */
    @Override
    protected ElementHandler createHandler(String pname)
    {
        // Only these five names get a new handler on each call. Any other name yields null.
        return pname.equals("definedNames")         ? 
                    new DefinedNamesHandler(this) :
                pname.equals("definedName")         ? 
                    new DefinedNameHandler(this) :
                pname.equals("externalReferences")  ?
                    new ExternalReferencesHandler(this) :
                pname.equals("externalReference")   ?
                    new ExternalReferenceHandler(this) :
                pname.equals("workbookProtection")  ?
                    new WorkbookProtectionHandler(this) : null;
    }

    /**
     * loads the sheet part related by the given id.
     * @param workbook the work book document.
     * @param nname the relation id.
     * @param sheet not used; no sheet is passed on.
     * @return the reader object of the sheet part.
     * @throws ChartLoadException
     */
    protected WorksheetReader loadRelatedPart(Workbook workbook, String nname, Sheet sheet)
    	throws ChartLoadException
    {
        // The sheet argument is ignored. The part is always loaded with a null context.
        return (WorksheetReader)loadPart(workbook, nname, null);
    }

    /**
     * propagates the setting.
     * @param code the code to be set.
     * 
     * @see tfm.chartxml.PartHandler#propagateSetting(CommandCode)
     */
    @Override
    public void propagateSetting(CommandCode code)
    {
        // Settings are passed up unchanged and this loader keeps none of them.
        parent.propagateSetting(code);
    }

    /**
     * parses the part.
     * @return true if we should continue.
     * 
     * @see tfm.chartxml.PartHandler#parse2()
     */
    @Override
    public boolean parse2()
    {
        // The workbook part is parsed first, so the sheet readers, defined names and external
        // references are collected before any shared part or sheet is read.
        super.parse2();
        
        // parse shared parts such as styles, themes, and strings.
        PictureContext picCtx = null;
        
        SharedStringsReader sharedStr = null;
        
        try {
            // The theme goes first. Its picture context is set on the workbook while styles and
            // strings load, and it is handed to every sheet below.
            PartReader xr =
                (PartReader)loadPart(
                            workbook,
                            PackageUris.themeUri.toString(),
                            null);
            
            if (xr != null) { // the theme part may be missing from the package.
                xr.parse2();
                picCtx = xr.getPictureContext();
                workbook.setPictureContext(picCtx); // Sets theme
                // the scheme colours that shapes name by index resolve to the theme's
                com.tf.spreadsheet.doc.ThemeColors themeColors = new com.tf.spreadsheet.doc.ThemeColors();
                for (com.tf.drawing.RearGestureHandler slot : com.tf.drawing.RearGestureHandler.values()) {
                    com.tf.drawing.MSOColor color = picCtx.getColorScheme().getSchemeColor(slot);
                    if (color != null) {
                        themeColors.setColor(slot.getIndex(), color);
                    }
                }
                workbook.setThemeColors(themeColors);
            }
            
            ((StylesPartReader)loadPart(
                                workbook,
                                PackageUris.stylesUri.toString(),
                                null)).parse2();
            
            // The reader is set as the provider before its own parse2 runs.
            sharedStr =
                (SharedStringsReader)loadPart(
                                workbook,
                                PackageUris.sharedStringsUri.toString(),
                                null);
            
            if (sharedStr != null) {
                workbook.getSharedStrings().setProvider(sharedStr);
                sharedStr.parse2();
                
                boolean uniqueStrs = sharedStr.hasUniqueCount();
                
                // if the shared string list is not unique, it is reloaded as a simple string list.
                if (! uniqueStrs) {
                    // sharedStr is nulled so finishLoading below is skipped. The provider is
                    // cleared before the part is read again through loadPartAnyway.
                    sharedStr = null;
                    workbook.getSharedStrings().setProvider((SharedStringProvider)null);
                    ((SharedStringsPartReader)loadPartAnyway(
                                workbook,
                                PackageUris.sharedStringsUri.toString(),
                                null,
                                true)).parse2();
                }
            }
        } catch (ChartLoadException e) {
        	// A failure in one shared part is logged and the remaining shared parts are skipped.
        	// Sheets are still loaded.
        	CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
		}

       
        // Formats are initialized after the styles part and before any sheet is parsed.
        workbook.initFormats();

        // Readers run in document order, and index i must match the index used by SheetsHandler.
        // Sheets with the auto flag (veryHidden) are not parsed, but their drawings are still
        // transferred and onSheetLoaded still fires.
        for (int i = 0; i < sheets.size(); i ++) {
            WorksheetReader xr = (WorksheetReader)sheets.get(i);
            
            
            xr.setPictureContext(picCtx);
            if (!xr.isAutoFlag()) {
                xr.parse2();
            }
            xr.transferDrawings();
            workbook.onSheetLoaded(i);
            loadedSheetCount++;
        }

        workbook.getFormulaManager().calcUncalculated();

        // Only reached when the first shared strings reader was kept. The reload path leaves
        // sharedStr null.
        if (sharedStr != null) {
            workbook.getSharedStrings().finishLoading();
        }
        
        /* External books are processed after all sheets. */
        ExternalBookContext ebcp;
        // This is the second pass over the external books, with flag 2, after all sheets. The
        // first pass, with flag 1, ran in ExternalReferenceHandler.
        for (int i = 0, cnt = externalLinks.size(); i < cnt; i++) {
            ebcp = (ExternalBookContext)externalLinks.get(i);
            ebcp.setFlags((byte) 2);
            ebcp.parse2();
        }

        // The theme context is cleared once loading ends. The sheets were given their own
        // reference above.
        workbook.setPictureContext((PictureContext)null);
        return true;
    }
    
    /**
     * inizializes the element handlers.
     * @see tfm.chartxml.PartHandler#initHandlers()
     */
    @Override
    protected void initHandlers()
    {
        // Each element name maps to one handler instance held by this loader.
        elementHandlers.put("workbook",         new WorkbookHandler(this));
        elementHandlers.put("fileSharing",      new FileSharingHandler(this));
        elementHandlers.put("fileVersion",      new FileVersionHandler(this));
        elementHandlers.put("workbookPr",       new WorkbookPrHandler(this));
        elementHandlers.put("bookViews",        new BookViewsHandler(this));
        elementHandlers.put("workbookView",     new WorkbookViewHandler(this));
        elementHandlers.put("sheets",           new SheetsHandler(this));
        elementHandlers.put("sheet",            new SheetHandler(this));
        elementHandlers.put("calcPr",           new CalcPrHandler(this));
    }


    /**
     * receives the code name of the workbook; does nothing here.
     * @param code the code name.
     */
    protected void setCodeName(String code)
    {
    }

    /**
     * initializes the formula generator.
     */
    protected void initFormulaGenerator() {
        // A fixed en-US locale keeps formula text independent of the default locale.
        formulaGenerator = new CVFormulaGenerator(workbook, createXtiParser(workbook), false, new Locale("en", "US"));
    }

    /**
     * gets the formula generator.
     * @return the formula generator object.
     */
    @Override
    public CVFormulaGenerator getFormulaGenerator()
    {
        return formulaGenerator;
    }
}
