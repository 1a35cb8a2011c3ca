/*
 * Reads a PPTX package in stages: read opens the archive, registers this reader with
 * LoaderRegistry and runs a PartialPptxHandler over the document. After that, loadLayout and load
 * parse masters, layouts and single slides on request through the same handler. Both on-demand
 * methods depend on read having run first, because they cast and use the handler field it assigns.
 * Called earlier, that field is null, the caught exception makes them return false, and failures
 * are reported only through the boolean, with a stack trace when debug logging is on.
 */
package com.tf.show.filter.xml;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.io.PackageFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.xml.importer.PartialPptxHandler;
import com.tf.show.filter.xml.importer.PptxPartNames;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.threading.ThreadSettings;
import tfm.shapes.LoaderRegistry;
import tfm.shapes.ResourceLoader;

public class PartialPptxReader extends PptxReader implements ResourceLoader {

    public PartialPptxReader(DocumentSession session) {
        super(session);
    }

    @Override
    public boolean load(int objId, int slideIdx) {
        try {
            CategoryLog.log(LogCategory.SHOW, "PptxReader.loadSlide.start:" + slideIdx);
            ((PartialPptxHandler) handler).parseSlide(slideIdx, PptxPartNames.SLIDE_URI, PptxPartNames.SLIDE_CONTENT_TYPE);
            CategoryLog.log(LogCategory.SHOW, "PptxReader.loadSlide.end:" + slideIdx);
        } catch (Throwable e) {
            if(DebugLog.isEnabled()){
                e.printStackTrace();
            }
            return false;
        }

        return true;
    }

    public boolean loadLayout() {
        try {
            CategoryLog.log(LogCategory.SHOW, "PptxReader.loadLayout.start");

            ((PartialPptxHandler) handler).parseLayout();

            CategoryLog.log(LogCategory.SHOW, "PptxReader.loadLayout.end");
        } catch (Throwable e) {
            if(DebugLog.isEnabled()){
                e.printStackTrace();
            }
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void read(RoBinary input, ShowDoc doc) throws DocumentFilterException {
        if (!ThreadSettings.isConfigured()) {
            ThreadSettings.configure(input);
        }

        PackageFile archive;
        try {
            archive = createZipFile(input);
        } catch (Exception e) {
            throw new DocumentFilterException(1006, e);
        }

        if (archive == null) {
            throw new DocumentFilterException(1006);
        }

        // Registered before the handler is built and the document read, so this reader is already
        // in the registry while readTo runs.
        LoaderRegistry.setLoader(this);
        handler = new PartialPptxHandler(archive);
        handler.setParserListeners(parserListeners);
        // Unlike the base read, no close follows, so the handler is still open when loadLayout and
        // load use it later.
        handler.readTo(doc);
        docProps = handler.getDocumentProperties();
    }
}
