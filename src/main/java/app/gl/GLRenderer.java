package app.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;

import app.texture.SlideTexture;
import app.transition.AnimationCallback;
import app.transition.TransitionListener;

/**
 * Plays a slide transition on a GL surface. The transition's clock runs on the UI thread: it
 * tells the frame listener of each frame with the transition's progress, and the listeners of the
 * set up's end and of the transition's end, whether or not a GL surface draws the frames. When the
 * surface exists, each frame is drawn on the GL thread: the picture of the slide left and the one
 * of the slide coming, mixed by the transition's shader as far as the progress has come.
 * <p>
 * A set up (init) ends at the clock's first tick (with autoStart off, a tick later); a transition
 * (animate) then runs for its duration after its delay.
 */
public class GLRenderer {

    /** One GL renderer per surface; it draws whatever transition renderer uses the surface now. */
    private static final Map surfaces = new WeakHashMap();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    private GLSurfaceView view;

    private AnimationCallback endCallback;

    private FrameListener frameListener;

    private RenderOptions options = new RenderOptions();

    private volatile SlideTexture from;

    private volatile SlideTexture to;

    private volatile float progress;

    private volatile int effect;

    private volatile int direction;

    private volatile boolean backward;

    /** 0 idle, 1 setting up, 2 playing a transition. */
    private int phase;

    private int setupTicks;

    private boolean paused;

    private boolean ticking;

    private long startTime;

    private long delay;

    private long duration;

    private TransitionListener transitionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            onTick();
        }
    };

    /**
     * Sets the renderer up on the surface; the callback hears when the set up has ended.
     */
    public void init(ShowActivity activity, GLSurfaceView view, AnimationCallback callback, RenderOptions options) {
        this.context = activity;
        this.view = view;
        this.endCallback = callback;
        if (options != null) {
            this.options = options;
        }
        if (view != null) {
            SurfaceRenderer surface = (SurfaceRenderer) surfaces.get(view);
            if (surface == null) {
                surface = new SurfaceRenderer(activity);
                surfaces.put(view, surface);
                view.setEGLContextClientVersion(2);
                view.setRenderer(surface);
                view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
            surface.owner = this;
        }
        phase = 1;
        setupTicks = this.options.autoStart ? 0 : 1;
        paused = false;
        schedule();
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    /** A picture of a slide for the transitions. */
    public SlideTexture createTexture(Bitmap bitmap) {
        return new SlideTexture(bitmap);
    }

    /** The pictures of the slide left and of the slide coming. */
    public void setTextures(SlideTexture from, SlideTexture to) {
        SlideTexture oldFrom = this.from;
        SlideTexture oldTo = this.to;
        this.from = from;
        this.to = to;
        if (oldFrom != null && oldFrom != from && oldFrom != to) {
            oldFrom.release();
        }
        if (oldTo != null && oldTo != from && oldTo != to) {
            oldTo.release();
        }
        requestRender();
    }

    /**
     * Plays a transition.
     *
     * @param effect the effect's code (see app.slides.TransitionEffect)
     * @param durationMillis how long it runs
     * @param direction the effect's direction flags
     * @param backward whether the show goes back
     * @param listener told when it has played
     */
    public void animate(int effect, long durationMillis, long delayMillis, int direction, boolean backward,
            TransitionListener listener) {
        this.effect = effect;
        this.direction = direction;
        this.backward = backward;
        this.duration = Math.max(1, durationMillis);
        this.delay = Math.max(0, delayMillis);
        this.transitionListener = listener;
        this.progress = 0f;
        this.startTime = SystemClock.uptimeMillis();
        phase = 2;
        schedule();
    }

    public float getProgress() {
        return progress;
    }

    public int getEffect() {
        return effect;
    }

    public boolean isPlaying() {
        return phase == 2;
    }

    private void schedule() {
        if (!ticking && !paused && phase != 0) {
            ticking = true;
            handler.postDelayed(tick, 1000L / Math.max(1, options.framesPerSecond));
        }
    }

    private void onTick() {
        if (paused) {
            return;
        }
        if (phase == 1) {
            if (setupTicks-- > 0) {
                schedule();
                return;
            }
            phase = 0;
            if (endCallback != null) {
                endCallback.onEnd();
            }
            return;
        }
        if (phase == 2) {
            long elapsed = SystemClock.uptimeMillis() - startTime - delay;
            progress = elapsed <= 0 ? 0f : Math.min(1f, elapsed / (float) duration);
            if (frameListener != null) {
                frameListener.onFrame(progress);
            }
            requestRender();
            if (progress >= 1f) {
                phase = 0;
                TransitionListener listener = transitionListener;
                transitionListener = null;
                if (listener != null) {
                    listener.onEnd();
                }
            } else {
                schedule();
            }
        }
    }

    private void requestRender() {
        GLSurfaceView v = view;
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.requestRender();
        }
    }

    /** Shows or hides the surface. */
    public void setVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Stops the clock (the activity is paused). */
    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
        ticking = false;
        if (view != null) {
            view.onPause();
        }
    }

    /** Starts the clock again. */
    public void resume() {
        if (view != null && paused) {
            view.onResume();
        }
        paused = false;
        schedule();
    }

    public void start() {
        resume();
    }

    /** Draws the frames of the transition renderer that uses its surface. */
    private static final class SurfaceRenderer implements GLSurfaceView.Renderer {

        private static final float[] QUAD = { -1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f };

        private final Context context;

        volatile GLRenderer owner;

        private int program;

        private FloatBuffer quad;

        SurfaceRenderer(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);
            program = ShaderSource.link(context, R.raw.transition_vs, R.raw.transition_fs);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLRenderer r = owner;
            if (r == null || program == 0) {
                return;
            }
            SlideTexture from = r.from;
            SlideTexture to = r.to;
            if (from == null || to == null) {
                return;
            }
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            from.bind();
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uFrom"), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            to.bind();
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTo"), 1);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uProgress"), r.progress);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uEffect"), r.effect);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDirection"), r.direction);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uBackward"), r.backward ? 1f : 0f);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            quad.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(position);
            quad.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
