package tfm.event;

import com.tf.write.model.ModelElement;

/** Hears about each block an importer has read into the model, and when it is done. */
public interface IFastDocumentLoadListener {
    void onElementLoaded(ModelElement element);

    void onLoadFinished();
}
