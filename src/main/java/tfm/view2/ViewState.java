package tfm.view2;

import com.tf.write.model.ModelElement;
import tfm.edit.AbstractEdit;

/**
 * Edit that records a model element with an index, an enabled flag and the element's count.
 */
public class ViewState extends AbstractEdit {
	private static final long serialVersionUID = 1L;

	protected ModelElement model;
	protected int index;
	protected boolean enabled;
	protected int count;

	public ViewState( ModelElement model, int index, boolean enabled) {
		this.model = model;
		this.index = index;
		this.enabled = enabled;
		// The count is read once here, so it does not follow later changes to the model; model
		// must not be null.
		this.count = model.getCount();
	}

	public ModelElement getModel() {
		return model;
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}

    /** The element whose properties changed. */
    public ModelElement getElement() {
        return model;
    }

    /** The properties id the element had before the change. */
    public int getOldPropertiesId() {
        return count;
    }

    /** The properties id the change gave the element. */
    public int getNewPropertiesId() {
        return index;
    }

    public boolean isUndo() {
        return isUndone();
    }
}
