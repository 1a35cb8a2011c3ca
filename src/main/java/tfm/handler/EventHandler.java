package tfm.handler;

import com.tf.write.model.BaseWriteModel;

import tfm.view2.ChangeEvent;
import tfm.view2.ChangeListener;

/** The document's own view listener: it notes that the document changed since it was read. */
public class EventHandler implements ChangeListener {
    private BaseWriteModel document;
    private int changes;

    public EventHandler(BaseWriteModel document) {
        this.document = document;
    }

    @Override
    public void onChange(ChangeEvent event) {
        changes++;
    }

    public int getChangeCount() {
        return changes;
    }

    public void release() {
        document = null;
    }
}
