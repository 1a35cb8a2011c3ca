/*
 * Runs on a daemon thread to import a document into the owner's write activity. It picks an
 * importer from the import type and session, installs a fresh WriteDocument and configures its
 * context and initial styles. It then fills the model in one of three ways: direct conversion, a
 * WordML writer fed into ContentBuilder, or parsing the XML stream the importer produces. Failures
 * other than out-of-memory become a numeric fail reason and end the activity with an open-error
 * message. The finally block closes the streams and resets the shared sanitizer mode whatever the
 * outcome.
 */
package app.write.action;

import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.filter.DirectImporter;
import com.tf.write.filter.FilterException;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.TextImporter;
import com.tf.write.filter.WordMLImporter;
import com.tf.write.filter.WriteFilterFactory;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentXmlParser;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.style.InitialStyler;
import com.tf.write.model.style.NumberingStyler;

import tfm.context.DocumentContext;
import app.convert2.ContentBuilder;
import tfm.dispatch.Dispatcher;
import office.docio.DocumentSession;
import app.title.DocumentImportException;
import tfm.perf.PerformanceMonitor;
import tfm.repaint.RepaintDispatcher;
import tfm.xmlutil.XmlTextSanitizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Thread that loads a document into the write activity.
 */
class DocumentLoadingThread extends Thread {
    /**
     * A handle to owner.
     */
    final DocumentLoader owner;

    /**
     * A holder which has the input source of a document.
     */
    private FileTypeDetector sourceHolder;

    /**
     * The document session used for import.
     */
    private DocumentSession format;

    /**
     * A file name of a document.
     */
    private String fileName;

    /**
     * A import type.
     */
    private int importType;
    
    /**
     * A character encoding set
     */
    private String encoding;

    /**
     * A read-only flag of a document.
     */
    private boolean readOnly;

    /**
     * Only stores its arguments; the name labels the thread, and the daemon flag means it does not
     * keep the process alive once the other threads have ended.
     */
    DocumentLoadingThread(DocumentLoader owner,
            FileTypeDetector sourceHolder, DocumentSession format,
            String fileName, int importType, String charEncoding, boolean readOnly) {
        super("Write-LoadingThread");
        setDaemon(true);
        this.owner = owner;
        this.sourceHolder = sourceHolder;
        this.format = format;
        this.fileName = fileName;
        this.importType = importType;
        this.encoding = charEncoding;
        this.readOnly = readOnly;
    }

    @Override
    public void run() {
        WriteActivity activity = owner.getActivity();
        // isSuccess starts false, so every exception path that skips the explicit assignments ends
        // in the error report after the finally block.
        boolean isSuccess = false;
        int failReason = 0;
        Throwable failException = null;
        InputStream xmlData = null;

        try {
            PerformanceMonitor pm;
            // The monitor exists only when debug logging is on, and the later stop call is guarded
            // by the same check.
            if (DebugLog.isEnabled()) {
                pm = new PerformanceMonitor("Open/LoadingThread/import time");
                pm.start();
            } else
                pm = null;

            // start import
            long startTime, endTime;
            startTime = System.currentTimeMillis();
            String filePath = IntentUtil.getFilePath(activity.getContentResolver(), activity.getIntent());
            Uri uri = activity.getIntent().getData();
            // A missing local file that is not opened read-only still gets an empty model, its
            // context, name and path installed before the FileNotFoundException, so the document
            // is in place when failure reason 1007 is reported.
            if (uri.getScheme().equals("file") && !(new File(filePath)).exists() && !(readOnly)) {
                WriteDocument model = new WriteDocument();
                activity.setDocument(model, format);
                DocumentContext docContext = activity.getDocumentContext();
                docContext.setReadOnly(readOnly);
                docContext.setImportFilter(importType);
                activity.setFileName(fileName);
                activity.setFilePath(filePath);
                throw new FileNotFoundException();
            }
            IWriteImporter importFilter = WriteFilterFactory.getImporter(importType, format);

            if (importFilter != null) {
                
                if (importFilter instanceof TextImporter) {
                    // With no encoding given, the platform default charset name is used and kept
                    // in the field for any later use.
                    if (encoding == null) {
                        encoding = Charset.defaultCharset().name();
                    }
                    ((TextImporter)importFilter)
                            .setTextEncoding(encoding);
                }
                    
                WriteDocument model = new WriteDocument();
                // The model is given to the activity before any content is read, so its document
                // context can be configured first.
                activity.setDocument(model, format);

                //set DocumentContext
                DocumentContext docContext = activity.getDocumentContext();
                docContext.setReadOnly(readOnly);
                docContext.setImportFilter(importType);
                if (owner.drmSession != null){
                    docContext.setDrmFile(true);
                }

                // Initial styles and numbering (applied with argument 1) are set on the empty
                // model before any content is read.
                InitialStyler initiaStyler = InitialStyler.getInstance();
                initiaStyler.applyStyles(model);
                NumberingStyler.apply(1, model);

                // The start time is taken again here, so the logged import time leaves out the
                // setup steps above.
                startTime = System.currentTimeMillis();
                boolean parsed = false;

                // On the direct path a DirectImporter feeds the owner's model and installs a
                // repaint dispatcher; parsed is set true, so the finishing steps below are
                // skipped.
                if(importFilter.isDirectConversion()){
                    if(importFilter instanceof DirectImporter){
                        parsed = true;
                        owner.feedModel((DirectImporter)importFilter);
                        Dispatcher.setHandler(new RepaintDispatcher(activity));
                    }

                    // Import type 111 selects sanitizer mode 2 here; the other branch uses mode 1
                    // for type 104 and 0 for all other types.
                    if (importType == 111){
                        XmlTextSanitizer.setMode(2);
                    }
                    activity.getImportExportListener().onImportStarted(model);
                    importFilter.readContent(sourceHolder, model, owner.importHandler);
                } else{
                    if (importType == 104)
                        XmlTextSanitizer.setMode(1);
                    else
                        XmlTextSanitizer.setMode(0);
                    activity.getImportExportListener().onImportStarted(model);
                    importFilter.readContent(sourceHolder, model, owner.importHandler);

                    // This time covers only readContent, measured from the startTime taken again
                    // above.
                    endTime = System.currentTimeMillis();
                    Log.d("action.open","XML creation time : "
                            + ((float) (endTime - startTime) * 0.001f)
                            + "sec");

                    // When the importer has a drawing group container, it is stored on the model
                    // and also tells the XML parser below that drawings are present.
                    DrawingGroupContainer drawingGroupContainer = importFilter.getDrawingGroupContainer();

                    if (drawingGroupContainer != null) {
                        model.setDrawingGroupContainer(drawingGroupContainer);
                    }

                    // WordML importers skip XML parsing: ContentBuilder writes the importer's
                    // document writer straight into the model, and parsed is set true.
                    if (importFilter instanceof WordMLImporter) {
                        WordDocumentWriter writer = ((WordMLImporter) importFilter).getW_wordDocument();
                        ContentBuilder sv = new ContentBuilder();
                        owner.feedModel(sv);
                        sv.writeDocument(writer, model, true);
                        parsed = true;
                    } else {
                        // Other importers return an XML stream, which DocumentXmlParser parses
                        // into the model; it is kept in xmlData so the finally block can close it.
                        xmlData = importFilter.getXmlSource();
                        DocumentXmlParser parser = DocumentXmlParser.create(model, format, xmlData, drawingGroupContainer != null, false);
                        parser.parseDocument();
                    }
                }

                // Logged in seconds, for example 2500 ms times 0.001 gives 2.5sec.
                endTime = System.currentTimeMillis();
                Log.d("action.open","import time : "
                        + ((float) (endTime - startTime) * 0.001f)
                        + "sec");
                if (DebugLog.isEnabled()) {
                    pm.stop();
                }

                // When the document settings carry a DocPr, its option flag is cleared after
                // import.
                DocPr docPr = model.getSettings().getDocPr();
                if (docPr != null) {
                    Boolean isSet = Boolean.valueOf(docPr.isOptionSet());
                    if (isSet != null) {
                        docPr.setOption(false);
                    }
                }

                activity.setFileName(fileName);
                activity.setFilePath(filePath);

                // Only the XML-parser path (parsed false) notifies import-finished and updates the
                // view here; the direct and WordML paths skip both.
                if (!parsed) {
                    activity.getImportExportListener().onImportFinished(model);
                    owner.updateViewAfterLoad();
                }
                isSuccess = true;
            } else {
                // no importer: no open-error message is shown
                isSuccess = true;
            }
        } catch (OutOfMemoryError e) {
            activity.processOutOfMemory();
            // handled by the activity, no open-error message
            isSuccess = true;
        } catch (FileNotFoundException fe) {
            failReason = 1007;
            failException = fe;
        } catch (FilterException e) {
            // Filter error types map to fail reasons as follows. Type 0 gives 1007, the same as a
            // missing file. Types 1, 2 and 5 give 1004, 3 gives 1008, 4 gives 1012, 6 gives 1003,
            // 7 gives 1002, and any other type gives 1001.
            int errType = e.getErrorType();
            int topRes = R.string.tfwrite;
            String msg = activity.getString(topRes);
            switch (errType) {
            case 0:
                failReason = 1007;
                break;
            case 1:
            case 2:
                failReason = 1004;
                break;
            case 3:
                failReason = 1008;
                break;
            case 4:
                failReason = 1012;
                break;
            case 5:
                failReason = 1004;
                break;
            case 6:
                failReason = 1003;
                break;
            case 7:
                failReason = 1002;
                break;
            default:
                failReason = 1001;
                break;
            }

            failException = e;
        } catch (Throwable e) {
            // Any other failure is reported with reason 7 and shows the open-error message.
            failReason = 7;
            failException = e;
            // the open-error message is shown for this case
            isSuccess = false;
        } finally {
            // For a DRM file the source stream is closed here, on success and failure alike.
            if (activity.getDrmFlag("drm_file", false))
                sourceHolder.getSource().close();

            // xmlData is non-null only after the XML-parser path obtained it; a close failure is
            // printed and not rethrown, so it cannot change the outcome.
            if (xmlData != null) {
                try {
                    xmlData.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The mode is shared through static calls, so resetting it to 0 stops this import's
            // mode from carrying into later sanitizer use.
            XmlTextSanitizer.setMode(0);
        }
        // Any caught failure other than out-of-memory reaches this point with isSuccess false.
        if (!isSuccess) {
            // The exception carries the current document, import type, reason and cause, and is
            // passed with the app title to end the activity.
            DocumentImportException importError = new DocumentImportException(
                    isSuccess, activity.getDocument(), importType, failReason, failException);
            activity.finishWithOpenErrorMessage(importError, activity.getString(R.string.tfwrite));
        }
    }
}
