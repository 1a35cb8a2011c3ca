package tfm.event;

import com.tf.write.model.TextRange;

/** Tells a layout which range of which story changed and how. */
public class FormatEvent {
    private final FormatEventType type;
    private final TextRange range;

    public FormatEvent(FormatEventType type, TextRange range) {
        this.type = type;
        this.range = range;
    }

    public FormatEventType getEventType() {
        return type;
    }

    /** The changed range; null for the start and end of an edit group. */
    public TextRange getRange() {
        return range;
    }
}
