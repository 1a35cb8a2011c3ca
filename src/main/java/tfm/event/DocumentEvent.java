package tfm.event;

import com.tf.write.model.TextRange;

/** A change of a story: its kind and where it happened. */
public interface DocumentEvent {
    tfm.edit.EditType getType();

    TextRange getLocation();
}
