package tfm.resources;

/**
 * The strings of the presentation viewer; see {@link tfm.resources.ShowBundle}.
 */
public class Resources extends tfm.resources.ShowBundle {

    private Resources() {
    }
}
