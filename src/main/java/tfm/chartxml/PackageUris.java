/*
 * Holds the relationship type URIs and content type values for the parts of a spreadsheet package
 * as public static fields, filled once when the class is first initialized. The static block sets
 * every field to null and then calls initConstants, which builds each URI with java.net.URI and
 * each content type with ST_ContentType inside a single try block. The fields are public and
 * non-final, so callers read them straight from the class and can also reassign them. A field read
 * after a failed build stays null. Since the class is abstract, its values are reached through the
 * class name rather than an instance.
 */
package tfm.chartxml;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ST_ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Relationship type URIs and content types used in spreadsheet packages.
 * 
 */
public abstract class PackageUris {
    /**
     * Relationship type URIs. Each is null until initConstants assigns it, and stays null if any
     * assignment before it in that method throws.
     */
    public static URI officeDocumentUri;
    public static URI calcChainUri;
    public static URI chartsheetUri;
    public static URI commentsUri;
    public static URI connectionsUri;
    public static URI customPropertyUri;
    public static URI dialogsheetUri;
    public static URI externalLinkUri;
    public static URI sheetMetadataUri;
    public static URI pivotTableUri;
    public static URI pivotCacheDefinitionUri;
    public static URI pivotCacheRecordsUri;
    public static URI queryTableUri;
    public static URI sharedStringsUri;
    public static URI revisionHeadersUri;
    public static URI revisionLogUri;
    public static URI userNamesUri;
    public static URI tableSingleCellsUri;
    public static URI stylesUri;
    public static URI tableUri;
    public static URI volatileDependenciesUri;
    public static URI worksheetUri;
    public static URI externalLinkPathUri;
    /**
     * Declared near the end of the URI group but assigned early in initConstants, right after
     * customPropertyUri. On a failure it can therefore be set while fields declared above it are
     * still null: assignment order decides what survives, not declaration order.
     */
    public static URI xmlMapsUri;
    public static URI themeUri;
    public static URI drawingUri;
    /**
     * Built from a different schema host and path than the other relationship URIs, so it shares
     * no common prefix with them.
     */
    public static URI vbaProjectUri;
    /**
     * Content type values, each wrapping the media-type string passed to ST_ContentType. Like the
     * URIs, they are null until initConstants sets them.
     */
    public static ST_ContentType workbookContentType;
    /**
     * Carries a different string from workbookContentType (no "sheet" segment before "main"), so
     * the two hold distinct values.
     */
    public static ST_ContentType mainContentType;
    public static ST_ContentType templateContentType;
    public static ST_ContentType calcChainContentType;
    public static ST_ContentType chartsheetContentType;
    public static ST_ContentType commentsContentType;
    public static ST_ContentType connectionsContentType;
    public static ST_ContentType customPropertyContentType;
    public static ST_ContentType dialogsheetContentType;
    public static ST_ContentType externalLinkContentType;
    public static ST_ContentType sheetMetadataContentType;
    public static ST_ContentType pivotTableContentType;
    public static ST_ContentType pivotCacheDefinitionContentType;
    public static ST_ContentType pivotCacheRecordsContentType;
    public static ST_ContentType queryTableContentType;
    public static ST_ContentType sharedStringsContentType;
    public static ST_ContentType revisionHeadersContentType;
    public static ST_ContentType revisionLogContentType;
    public static ST_ContentType userNamesContentType;
    public static ST_ContentType tableSingleCellsContentType;
    public static ST_ContentType stylesContentType;
    public static ST_ContentType tableContentType;
    public static ST_ContentType volatileDependenciesContentType;
    public static ST_ContentType worksheetContentType;
    public static ST_ContentType drawingContentType;
    /**
     * Generic XML type. The image types that follow use plain image media types rather than the
     * package-specific spreadsheetml strings.
     */
    public static ST_ContentType xmlContentType;
    public static ST_ContentType jpegContentType;
    public static ST_ContentType gifContentType;
    public static ST_ContentType wmfContentType;
    public static ST_ContentType bmpContentType;
    public static ST_ContentType pngContentType;
    public static ST_ContentType emfContentType;
    public static ST_ContentType pictContentType;
    public static ST_ContentType tiffContentType;
    /**
     * Declared last, but assigned in initConstants before all the image types, so it is set even
     * when an image type fails.
     */
    public static ST_ContentType themeContentType;

    /**
     * Guard read only inside initConstants. It becomes true only when the final assignment there
     * is reached.
     */
    private static boolean initialized;

    static {
        // Initialize static variables.
        officeDocumentUri = null;
        // These explicit nulls match the default value of static fields. They run before the call
        // to initConstants, so they never overwrite anything that method sets.
        calcChainUri = null;
        chartsheetUri = null;
        commentsUri = null;
        connectionsUri = null;
        customPropertyUri = null;
        dialogsheetUri = null;
        externalLinkUri = null;
        sheetMetadataUri = null;
        pivotTableUri = null;
        pivotCacheDefinitionUri = null;
        pivotCacheRecordsUri = null;
        queryTableUri = null;
        sharedStringsUri = null;
        revisionHeadersUri = null;
        revisionLogUri = null;
        userNamesUri = null;
        tableSingleCellsUri = null;
        stylesUri = null;
        tableUri = null;
        volatileDependenciesUri = null;
        worksheetUri = null;
        externalLinkPathUri = null;
        xmlMapsUri = null;
        themeUri = null;
        drawingUri = null;
        vbaProjectUri = null;
        workbookContentType = null;
        mainContentType = null;
        templateContentType = null;
        calcChainContentType = null;
        chartsheetContentType = null;
        commentsContentType = null;
        connectionsContentType = null;
        customPropertyContentType = null;
        dialogsheetContentType = null;
        externalLinkContentType = null;
        sheetMetadataContentType = null;
        pivotTableContentType = null;
        pivotCacheDefinitionContentType = null;
        pivotCacheRecordsContentType = null;
        queryTableContentType = null;
        sharedStringsContentType = null;
        revisionHeadersContentType = null;
        revisionLogContentType = null;
        userNamesContentType = null;
        tableSingleCellsContentType = null;
        stylesContentType = null;
        tableContentType = null;
        volatileDependenciesContentType = null;
        worksheetContentType = null;
        drawingContentType = null;
        xmlContentType = null;
        jpegContentType = null;
        gifContentType = null;
        wmfContentType = null;
        bmpContentType = null;
        pngContentType = null;
        emfContentType = null;
        pictContentType = null;
        tiffContentType = null;
        themeContentType = null;
        // Runs after every field has been nulled. At this point initialized still holds its
        // default of false, so the guard inside passes and the full build runs.
        initConstants();
        initialized = false;
    }

    /**
     * Builds every constant in one pass. Because the method is static and synchronized, it locks
     * on the PackageUris class object, and its initialized check makes a later call after a
     * successful build do nothing.
     */
    private static synchronized void initConstants()
    {
        // Skipped only when an earlier call got all the way through. After a failed call the flag
        // is still false, so a new call would attempt every assignment again from the top.
        if (!initialized)
        {
            try
            {
                // The URI constructor parses the string and throws URISyntaxException on bad
                // syntax. The throw jumps straight to the catch, so none of the later assignments
                // run.
                officeDocumentUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
                calcChainUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
                chartsheetUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
                commentsUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
                connectionsUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections");
                customPropertyUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customProperty");
                xmlMapsUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/xmlMaps");
                dialogsheetUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet");
                externalLinkUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink");
                sheetMetadataUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");
                pivotTableUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable");
                pivotCacheDefinitionUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition");
                pivotCacheRecordsUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords");
                queryTableUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable");
                sharedStringsUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
                revisionHeadersUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders");
                revisionLogUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog");
                userNamesUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames");
                tableSingleCellsUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells");
                stylesUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
                tableUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table");
                volatileDependenciesUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies");
                worksheetUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
                externalLinkPathUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath");
                drawingUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
                // Apart from the remaining theme URI, this is the last relationship assignment. A
                // syntax error here leaves themeUri and every content type null.
                vbaProjectUri = new URI("http://schemas.microsoft.com/office/2006/relationships/vbaProject");
                themeUri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
                // Content types are all built after the URIs. The ST_ContentType constructor can
                // throw InvalidContentTypeException. Example: if the calcChainContentType string
                // below were rejected, all 27 URIs plus the workbook, main and template types
                // would be set, and every later content type would stay null.
                workbookContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
                mainContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.main+xml");
                templateContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml");
                calcChainContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml");
                chartsheetContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml");
                commentsContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml");
                connectionsContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.connections+xml");
                customPropertyContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.customProperty");
                dialogsheetContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml");
                externalLinkContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml");
                sheetMetadataContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheetMetadata+xml");
                pivotTableContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotTable+xml");
                pivotCacheDefinitionContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheDefinition+xml");
                pivotCacheRecordsContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.pivotCacheRecords+xml");
                queryTableContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.queryTable+xml");
                sharedStringsContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
                revisionHeadersContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionHeaders+xml");
                revisionLogContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.revisionLog+xml");
                userNamesContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.userNames+xml");
                tableSingleCellsContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.tableSingleCells+xml");
                stylesContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
                tableContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml");
                volatileDependenciesContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.volatileDependencies+xml");
                worksheetContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
                // Drawing and theme types use the officedocument prefix without the spreadsheetml
                // segment, unlike the sheet-part types above them.
                drawingContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.drawing+xml");
                xmlContentType = new ST_ContentType("application/xml");
                themeContentType = new ST_ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
                // Image types are assigned in a different order from their declarations (gif
                // before jpeg). A failure partway through therefore follows this order, not the
                // field list.
                gifContentType = new ST_ContentType("image/gif");
                jpegContentType = new ST_ContentType("image/jpeg");
                wmfContentType = new ST_ContentType("image/wmf");
                bmpContentType = new ST_ContentType("image/bmp");
                pngContentType = new ST_ContentType("image/png");
                emfContentType = new ST_ContentType("image/x-emf");
                pictContentType = new ST_ContentType("image/pict");
                tiffContentType = new ST_ContentType("image/tiff");
                // Reached only if no constructor above threw. A true value therefore means every
                // URI and content type field has been built.
                initialized = true;
            }
            catch(URISyntaxException e)
            {
                // Logs under the CALC category and swallows the exception instead of rethrowing,
                // so class initialization still completes. Since all URIs come first, this path
                // leaves every content type null.
                Logger.error(LogCategory.CALC, e.getMessage(), e);
            }
            catch(InvalidContentTypeException e)
            {
                // Same handling for a rejected content type string. Fields assigned before the
                // failing one keep their values, while the rest stay null and initialized stays
                // false.
                Logger.error(LogCategory.CALC, e.getMessage(), e);
            }
        }
    }

}
