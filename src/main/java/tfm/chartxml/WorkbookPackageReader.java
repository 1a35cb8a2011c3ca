package tfm.chartxml;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Workbook;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import office.docio.DocumentSession;

import tfm.ai.ChartLoadException;
import tfm.context.CommandCode;

/**
 * The package of a SpreadsheetML book: the root of its parts. It reads the package's
 * relationships (_rels/.rels), hands the workbook part that they name to a WorkbookLoader, gives
 * the parts below it the factory of their readers and keeps what they report that the book does
 * not show.
 */
public class WorkbookPackageReader extends PartHandler {
    private static final String OFFICE_DOCUMENT =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    private final Workbook book;
    private PartFactory factory;
    private final List settings = new ArrayList();

    public WorkbookPackageReader(Workbook book, PackageFile source, DocumentSession session)
            throws ChartLoadException {
        super(null, source, "", session);
        this.book = book;
    }

    /** Reads the workbook part and, through it, the parts it relates; false when there is none. */
    public boolean read() throws ChartLoadException {
        if (relationships == null) {
            return false;
        }
        CT_Relationship[] rels;
        try {
            rels = relationships.getByType(new URI(OFFICE_DOCUMENT));
        } catch (URISyntaxException e) {
            throw (ChartLoadException) new ChartLoadException().initCause(e);
        }
        if (rels == null) {
            return false;
        }
        String target = rels[0].getTarget().toString();
        if (target.startsWith("/")) {
            target = target.substring(1);
        }
        WorkbookLoader loader = new WorkbookLoader(book, this, source, target, context);
        return loader.parse2();
    }

    /** What the parts reported that the book does not keep (CommandCode settings). */
    public List getSettings() {
        return settings;
    }

    @Override
    public void propagateSetting(CommandCode code) {
        if (!settings.contains(code)) {
            settings.add(code);
        }
    }

    @Override
    protected PartFactory getContext() {
        return factory;
    }

    @Override
    protected void propagateContext(PartFactory context) {
        factory = context;
    }

    /** The root: the parts' relationships are read each by its part; nothing is checked here. */
    @Override
    protected void registerRelationships(CT_Relationships relationships, List contentTypes) {
    }

    @Override
    protected ElementHandler createHandler(String localName) {
        return null;
    }

    @Override
    protected void initHandlers() {
    }
}
