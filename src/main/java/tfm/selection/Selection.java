package tfm.selection;

/** The selection a range provider belongs to. */
public class Selection extends com.tf.write.model.Selection {
}
