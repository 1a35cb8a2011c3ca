package tfm.border;

import com.tf.write.model.struct.BorderLine;

/** The room a border line takes beside the text, in twips. */
public final class BorderSpacing {
    private BorderSpacing() {
    }

    public static int getSpacing(BorderLine line) {
        return BorderPainter.getWidth(line);
    }
}
