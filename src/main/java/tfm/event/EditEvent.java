package tfm.event;

import com.tf.write.model.ModelElement;
import com.tf.write.model.TextSelection;

import tfm.view2.ViewState;

/** An edit of a story as its listeners see it: the range, the properties and the edits made. */
public interface EditEvent {
    TextSelection getSelection();

    int getPropertiesIndex();

    tfm.edit.Edit getEdit(int index);

    int getEditCount();

    tfm.edit.Edit getLastEdit();

    /** The properties change the edit made to the element, or null. */
    ViewState getViewState(ModelElement element);
}
