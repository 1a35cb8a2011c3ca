package tfm.change;

import com.tf.write.model.ModelElement;

/** The elements an edit inserted and removed, as the numbering sees them. */
public class ElementChange extends tfm.et.ElementChange {
    private static final long serialVersionUID = 1L;

    public ElementChange(ModelElement[] inserted, ModelElement[] removed) {
        super(inserted, removed);
    }
}
