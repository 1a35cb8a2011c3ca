package com.tf.write.filter;

import com.tf.common.openxml.INameSpaces;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.io.PackageFile;
import com.tf.write.filter.docx.handlers.DocxReadContext;
import com.tf.write.filter.docx.handlers.DocxParseHandler;
import com.tf.write.filter.docx.handlers.HeaderReferenceAction;
import com.tf.write.filter.docx.handlers.PictureHandler;
import com.tf.write.filter.docx.handlers.WordDrawingHandler;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.ModelElement;

import office.crypt.OleDocumentDecryptor;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.context.DocumentContext;
import tfm.event.IFastDocumentLoadListener;
import tfm.vml.VmlShapeParser;

import java.io.InputStream;
import java.net.URI;
import java.util.Hashtable;

/**
 * Reads a .docx package (type 111, an encrypted one once its password is given) straight into the
 * model: the main document part and the styles, numbering, settings, header, footer and comments
 * parts that it names, each through the DocxParseHandler.
 */
public class DocxReader implements DirectImporter {
    private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    private final DocumentSession session;
    private IFastDocumentLoadListener listener;
    private boolean pasteMode;

    public DocxReader(DocumentSession session) {
        this.session = session;
    }

    /** The part name ("/word/styles.xml") of the source part's first relationship of the type, or null. */
    private static String partOf(CT_Relationships relationships, String type) {
        CT_Relationship[] found = relationships.getByType(URI.create(RELATIONSHIPS + type));
        return found == null || found.length == 0 ? null : found[0].toPartName(relationships).getPath();
    }

    @Override
    public void readContent(FileTypeDetector source, BaseWriteModel model, ImportProperties properties) throws FilterException {
        try {
            PackageFile pkg = source.getContainer() instanceof PackageFile
                    ? (PackageFile) source.getContainer() : PackageFile.open(decrypt(source.getSource(), properties, model), session);
            PackageReader reader = new PackageReader(pkg);
            String main = partOf(reader.getRelationships("/"), "officeDocument");
            if (main == null) {
                main = "/word/document.xml";
            }
            CT_Relationships parts = reader.getRelationships(main);
            model.setDisabled(true);
            DocxReadContext context = new DocxReadContext(model, reader, session);
            DocxParseHandler handler = new DocxParseHandler(context);
            // the drawings in the text: their place (wp:), their pictures and shapes (a:, pic:, wps:, wpg:),
            // a SmartArt graphic's parts (dgm:) and the shapes of its drawing part (dsp:)
            PictureHandler pictures = new PictureHandler(handler);
            context.registerNamespaceHandler(INameSpaces.WordprocessingDrawing, new WordDrawingHandler(handler));
            for (String namespace : new String[] {INameSpaces.DrawingML, INameSpaces.Picture, INameSpaces.WordprocessingShape,
                    INameSpaces.WordprocessingGroup, INameSpaces.Diagram, INameSpaces.DiagramSp}) {
                context.registerNamespaceHandler(namespace, pictures);
            }
            // the VML drawings of w:pict, with the handler as their part's resolver
            context.registerNamespaceHandler(INameSpaces.Vml, new VmlShapeParser(handler, context.getPageStack()));
            // styles first, so that the numbering's and the text's style references resolve
            for (String type : new String[] {"styles", "numbering", "settings"}) {
                String part = partOf(parts, type);
                if (part != null) {
                    context.parsePart(part, handler);
                }
            }
            context.parsePart(main, handler);
            // the headers and footers that the sections name, then the comments' text
            HeaderReferenceAction.readStories(handler);
            String comments = partOf(parts, "comments");
            if (comments != null) {
                context.parsePart(comments, handler);
            }
            handler.release();
            // the view takes the text as it is loaded: each block of each section in turn
            ModelElement body = model.getStory(model.getMainStoryIndex()).getHead();
            for (int i = 0; listener != null && i < body.getChildCount(); i++) {
                for (int j = 0; j < body.getChild(i).getChildCount(); j++) {
                    listener.onElementLoaded(body.getChild(i).getChild(j));
                }
            }
        } catch (FilterException e) {
            throw e;
        } catch (Exception e) {
            throw new FilterException(1, "the document could not be read", e);
        } finally {
            if (listener != null) {
                listener.onLoadFinished();
            }
        }
    }

    /**
     * The package in an encrypted file (an OLE file with an EncryptedPackage), once the user gives
     * its password; a wrong one is asked for again. Giving up is error 3 (opening cancelled); a
     * file that is not encrypted is given back as it is.
     */
    private RoBinary decrypt(RoBinary binary, ImportProperties properties, BaseWriteModel model) throws FilterException {
        if (!OleDocumentDecryptor.isEncryptedDocument(binary, session)) {
            return binary;
        }
        OleDocumentDecryptor decryptor = new OleDocumentDecryptor(binary, session);
        DocumentContext context = DocumentContext.get(model);
        String name = context == null ? null : context.getDocumentName();
        boolean retry = false;
        while (true) {
            String password = properties instanceof PasswordProvider
                    ? ((PasswordProvider) properties).getPassword(name, retry) : null;
            if (password == null) {
                throw new FilterException(3);
            }
            if (decryptor.checkPassword(password)) {
                return decryptor.getDecryptedPackage();
            }
            retry = true;
        }
    }

    @Override
    public void readContent(InputStream source, BaseWriteModel model, ImportProperties properties) throws FilterException {
        throw new FilterException(7);
    }

    @Override
    public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDirectConversion() {
        return true;
    }

    @Override
    public InputStream getXmlSource() {
        return null;
    }

    @Override
    public DocumentSession getDocumentSession() {
        return session;
    }

    @Override
    public boolean isPasteMode() {
        return pasteMode;
    }

    @Override
    public void setPasteMode(boolean flag) {
        pasteMode = flag;
    }

    @Override
    public void closeImporter() {
    }

    @Override
    public Hashtable getDataTable() {
        return null;
    }

    @Override
    public DrawingGroupContainer getDrawingGroupContainer() {
        return null;
    }
}
