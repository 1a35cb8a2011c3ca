/*
 * Holds a reference to a model element, optionally with a revision mark and an index; all three
 * are set at construction and only read afterwards. The one-argument constructor leaves the mark
 * null and the index -1.
 */
package app.convert;

import com.tf.write.filter.doc.structure.RevisionMark;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.ModelElement;

class ListRef {
    private ModelElement target = null;
    private RevisionMark structure = null;
    private int index = -1;

    public ListRef(CompositeElement target) {
        this.target = target;
    }

    public ListRef(ModelElement target, RevisionMark structure, int index) {
        this.target = target;
        this.structure = structure;
        this.index = index;
    }

    public ModelElement getTarget() {
        return target;
    }

    public RevisionMark getStructure() {
        return structure;
    }

    public int getIndex() {
        return index;
    }
}
