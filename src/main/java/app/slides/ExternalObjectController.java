/*
 * Shows a slide's media shapes as videos on an overlay screen and drives their playback. init
 * binds the overlay view and an orientation listener, and onLayout then scans the current slide
 * for shapes whose action holds a media path. Each such shape gets a video view placed at its
 * bounds and a VideoPlayer, stored in videoViews under its shape id. pause and dispose pass a
 * pause or stop to every stored player, and dispose also empties the map and hides the screen.
 * init must run before onLayout, because screen is only set there.
 */
package app.slides;

import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import app.action.Action;
import app.action.TextAction;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.MediaShape;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.view.animation.SlideShowExternalObjectScreen;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;

public class ExternalObjectController implements SlideViewHandler {
    /**
     * Action codes that dispatchAction understands.
     */
    private final int actionStart = 0;
    private final int actionPause = 1;
    private final int actionStop = 2;
    SlideShowExternalObjectScreen screen = null;
    ShowActivity activity;
    /**
     * Maps a shape id (Long) to its VideoPlayer. playVideo fills it and dispose empties it.
     */
    HashMap videoViews = new HashMap();
    /**
     * The slide whose shapes onLayout scans, set by init or setSlideIndex.
     */
    private int slideIndex = 0;

    public ExternalObjectController(ShowActivity slideshowactivity) {
        this.activity = slideshowactivity;
    }

    /**
     * Returns the text of the TextAction that a media shape's action id names, which is used as
     * the media location. It returns null for shapes that are not media, or when the action is of
     * another kind.
     */
    private String getMediaPath(ShowDoc showdoc, Shape shape) {
        String path = null;
        if ((shape instanceof MediaShape)) {
            MediaShape mediashape = (MediaShape) shape;
            Action action = showdoc.getAction(Integer.valueOf(mediashape.getActionId()));
            if (action instanceof TextAction) {
                path = ((TextAction) action).getText();
            }
        }
        return path;
    }

    /**
     * Adds a video view at the shape's bounds and registers a VideoPlayer for it under the shape
     * id. It then loads the path as a URI and plays at once if the shape is marked autoplay. The
     * bounds must be RectangularBounds, or the cast fails.
     */
    private void playVideo(Shape shape, String path, int orientation) {
        Rectangle rectangle = ((RectangularBounds) shape.getBounds()).getRectangle();
        long shapeId = shape.getShapeID();
        screen.addObject(Long.valueOf(shapeId), rectangle, orientation, new VideoTouchListener(this, shapeId));
        // The view just added under this id is cast to a VideoView.
        VideoView videoview = (VideoView) screen.getView(Long.valueOf(shapeId));
        VideoPlayer videoplayer = new VideoPlayer(activity, videoview, videoview.getLayoutParams());
        videoViews.put(Long.valueOf(shapeId), videoplayer);
        Uri.Builder builder = new Uri.Builder();
        Uri.Builder uriBuilder;
        // Paths that are not already content URIs get the content scheme with the media authority,
        // set as an encoded path. Content URIs are parsed as they are.
        if (!path.contains("content://")) {
            builder.scheme("content");
            builder.authority("media");
            uriBuilder = builder.encodedPath(path);
        } else {
            uriBuilder = Uri.parse(path).buildUpon();
        }
        videoplayer.load(uriBuilder.build());
        if (((MediaShape) shape).isAutoPlay()) {
            videoplayer.play();
        }
    }

    /**
     * Applies the code to each stored player as play, pause or stop; any other code does nothing.
     */
    private void dispatchAction(int action) {
        for (int j = 0; j < videoViews.size(); j++) {
            Long shapeId;
            for (Iterator iterator = videoViews.keySet().iterator(); iterator.hasNext();) {
                shapeId = (Long) iterator.next();
                VideoPlayer videoplayer = (VideoPlayer) videoViews.get(shapeId);
                if (action == actionStart) {
                    videoplayer.play();
                } else if (action == actionPause) {
                    videoplayer.pause();
                } else if (action == actionStop) {
                    videoplayer.stop();
                }
            }

        }

    }

    @Override
    public void pause() {
        dispatchAction(actionPause);
    }

    @Override
    public void init(int index) {
        // The lookup needs the activity's layout to be set. The listener refits zoom and
        // orientation whenever the screen's measure changes.
        slideIndex = index;
        screen = (SlideShowExternalObjectScreen) activity.findViewById(R.id.show_externalobject_view);
        screen.setMeasureChangedListener(new OrientationChangeListener(this));
    }

    @Override
    public void resume() {
    }

    @Override
    public void setSlideIndex(int index) {
        slideIndex = index;
    }

    @Override
    public void start() {
    }

    @Override
    public void dispose() {
        // Players are stopped before they are dropped, and then the overlay is cleared and hidden.
        // screen is still null if init never ran.
        dispatchAction(actionStop);
        videoViews.clear();
        if (screen != null) {
            screen.clear();
            screen.setVisibility(View.GONE);
        }
    }

    @Override
    public void advance() {
    }

    @Override
    public void onLayout() {
        // Every shape of the current slide that has a media path gets its own video. The screen
        // becomes visible only when at least one is found.
        ShowDoc showdoc = activity.getCore().getDocument().getShowDoc();
        ShapeList shapelist = showdoc.getSlide(slideIndex).getShapes();
        int orientation = activity.getResources().getConfiguration().orientation;
        for (int k = 0; k < shapelist.size(); k++) {
            Shape shape = shapelist.getShape(k);
            String path = getMediaPath(showdoc, shape);
            if (path != null) {
                screen.setVisibility(View.VISIBLE);
                playVideo(shape, path, orientation);
            }
        }
    }

    /**
     * Slide changes go through advance, which does nothing here, so videos stay until dispose.
     */
    @Override
    public void nextSlide() {
        advance();
    }

    @Override
    public void previousSlide() {
        advance();
    }

}
