package tfm.selection;

import com.tf.write.model.TextRange;

/** Something that gives a range of a selection. */
public interface RangeProvider {
    TextRange getRange();

    Selection getSelection();
}
