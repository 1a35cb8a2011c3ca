package app.convert2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import com.tf.write.filter.DocumentFilter;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentXmlParser;
import com.tf.write.model.ModelElement;

import tfm.context.DocumentContext;
import tfm.event.IFastDocumentLoadListener;
import tfm.xml.XmlWriter;

/**
 * Builds the model from a document held in the WordML object model: the object model writes its
 * XML, and the WordML parser reads that into the model.
 */
public class ContentBuilder implements DocumentFilter {
    private final ArrayList<IFastDocumentLoadListener> listeners = new ArrayList<>();

    @Override
    public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Fills the model; with notify set, the load listeners hear when it is done. */
    public void writeDocument(WordDocumentWriter source, WriteDocument model, boolean notify) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlWriter xml = new XmlWriter(bytes);
        source.writeDocument(xml);
        xml.flush();
        DocumentXmlParser parser = DocumentXmlParser.create(model, DocumentContext.getSession(model),
                new ByteArrayInputStream(bytes.toByteArray()), false, false);
        parser.parseDocument();
        if (notify) {
            // the view takes the text as it is loaded: each block of each section in turn
            ModelElement body = model.getStory(model.getMainStoryIndex()).getHead();
            for (IFastDocumentLoadListener l : listeners) {
                for (int i = 0; i < body.getChildCount(); i++) {
                    for (int j = 0; j < body.getChild(i).getChildCount(); j++) {
                        l.onElementLoaded(body.getChild(i).getChild(j));
                    }
                }
                l.onLoadFinished();
            }
        }
    }
}
