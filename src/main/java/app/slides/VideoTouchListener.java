/*
 * Starts one media shape's video player when its view is touched, finding the player by shape ID
 * in the map ExternalObjectController fills when it adds the view.
 */
package app.slides;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements android.view.View.OnTouchListener {

    final ExternalObjectController controller;
    /**
     * Same ID the view was registered under in videoViews, so the lookup reaches this shape's
     * player.
     */
    private long shapeId;

    public VideoTouchListener(ExternalObjectController ctrl, long id) {
        controller = ctrl;
        shapeId = id;
    }

    /**
     * Starts this shape's player on ACTION_UP (1). It consumes every event, including down and
     * move.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            VideoPlayer videoplayer = (VideoPlayer) controller.videoViews.get(Long.valueOf(shapeId));
            videoplayer.play();
            break;
        }
        return true;
    }
}
