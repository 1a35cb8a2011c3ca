package tfm.resources;

/**
 * The strings of the presentation viewer; see {@link tfm.resources.ShowBundle}.
 */
public class StringResources extends tfm.resources.ShowBundle {

    private StringResources() {
    }
}
