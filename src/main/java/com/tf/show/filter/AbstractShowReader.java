package com.tf.show.filter;

import java.util.ArrayList;
import java.util.List;

import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Reads a presentation of one format into a document. Listeners (tfm.view.DocumentListener)
 * hear of each master, layout and slide as it is read.
 */
public abstract class AbstractShowReader {

    protected final DocumentSession documentSession;

    protected List parserListeners = new ArrayList();

    protected AbstractShowReader(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    /** Throws when the input is not of this reader's format. */
    public abstract void check(RoBinary input) throws DocumentFilterException;

    public abstract void read(RoBinary input, ShowDoc doc) throws DocumentFilterException;

    public abstract DocumentProperties getDocumentProperties();

    public List getParserListeners() {
        return parserListeners;
    }

    public void addParserListener(Object listener) {
        synchronized (parserListeners) {
            parserListeners.add(listener);
        }
    }
}
