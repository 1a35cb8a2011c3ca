package app.gl;

/** How the transition renderer runs. */
public class RenderOptions {

    /** Whether the renderer's frames start as soon as it is set up (else at {@link GLRenderer#start}). */
    public boolean autoStart = true;

    /** The frames per second of the transition's clock. */
    public int framesPerSecond = 60;
}
