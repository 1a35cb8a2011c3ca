/*
 * Recognises and reads a PPTX file. check tests that the input starts with a ZIP signature. read
 * opens the input as a PackageFile, hands it to a PptxHandler that fills the ShowDoc, keeps its
 * document properties and closes the handler. getDocumentProperties returns null until a read has
 * completed.
 */
package com.tf.show.filter.xml;

import com.tf.io.PackageFile;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.xml.importer.PptxHandler;

import java.io.IOException;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.threading.ThreadSettings;

public class PptxReader extends AbstractShowReader {

    /**
     * Package-private so the subclass can assign them; handler is replaced on every read.
     */
    DocumentProperties docProps;
    PptxHandler handler;

    public PptxReader(DocumentSession docSession) {
        super(docSession);
    }



    @Override
    public void check(RoBinary input) throws DocumentFilterException {
        byte[] b;
        try {
            b = input.copyToBytes(0, 4);
        } catch (Exception e) {
            // Any failure copying the first four bytes gives 1002, kept apart from the 1006 used
            // when the bytes arrive but do not match.
            throw new DocumentFilterException(1002);
        }
        // zip local file header signature "PK\3\4"
        if (b == null || b.length != 4 || !(b[0] == 'P' && b[1] == 'K' && b[2] == 3
                && b[3] == 4)) {
            // A null or short result is rejected the same way as a wrong signature.
            throw new DocumentFilterException(1006);
        }
    }


    final PackageFile createZipFile(RoBinary input) throws IOException {
        return PackageFile.open(input, documentSession);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public DocumentProperties getDocumentProperties() {
        return docProps;
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void read(RoBinary input, ShowDoc doc) throws DocumentFilterException {
        // ThreadSettings is configured from the input only if nothing configured it before.
        if (!ThreadSettings.isConfigured()) {
            ThreadSettings.configure(input);
        }

        PackageFile archive;
        try {
            archive = createZipFile(input);
        } catch (Exception e) {
            throw new DocumentFilterException(1006, e);
        }

        if (archive == null){
            throw new DocumentFilterException(1006);
        }

        handler = new PptxHandler(archive);
        try {
            handler.setParserListeners(parserListeners);
            handler.readTo(doc);
            docProps = handler.getDocumentProperties();
        } finally {
            handler.close();
        }
    }
}
