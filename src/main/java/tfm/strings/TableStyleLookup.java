package tfm.strings;

/**
 * The strings of the presentation viewer; see {@link tfm.resources.ShowBundle}.
 */
public class TableStyleLookup extends tfm.resources.ShowBundle {

    private TableStyleLookup() {
    }
}
