package tfm.selection;

import com.tf.write.model.TextRange;

import tfm.event.EditEvent;

/** An edit event that knows the range it covers. */
public interface RangeSource extends EditEvent {
    TextRange getRange();
}
