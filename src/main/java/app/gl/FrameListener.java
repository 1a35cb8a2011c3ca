package app.gl;

/** Told of each frame of the transition renderer, with the transition's progress (0 to 1). */
public interface FrameListener {

    void onFrame(float progress);
}
