package tfm.registry;

/** Work a viewer runs in the background that is stopped when the viewer goes away. */
public interface Registrable {
    void dispose();
}
