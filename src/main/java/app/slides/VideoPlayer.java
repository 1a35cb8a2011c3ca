/*
 * Wraps one VideoView for slide video: load swaps the source, while play, pause and stop act only
 * once a Uri has been loaded. Playback errors go to a VideoErrorListener tied to the owning
 * activity.
 */
package app.slides;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.tf.thinkdroid.show.ShowActivity;

public class VideoPlayer {
    private VideoView videoView;
    private Uri videoUri;

    public VideoPlayer(ShowActivity owner, VideoView videoView, ViewGroup.LayoutParams layout) {
        attachErrorListener(owner, videoView);
        this.videoView = videoView;
        this.videoView.setLayoutParams(layout);
    }

    private void attachErrorListener(ShowActivity owner, VideoView videoView) {
        videoView.setOnErrorListener(new VideoErrorListener(this, owner));
    }

    public void play() {
        // Without a loaded Uri, nothing is shown or started.
        if (this.videoUri != null) {
            this.videoView.setVisibility(View.VISIBLE);
            this.videoView.start();
        }
    }

    public void load(Uri videoUri) {
        // Stops any earlier video before the new source is set, so loading during playback does
        // not leave the old one running.
        this.videoView.stopPlayback();
        this.videoView.setVideoURI(videoUri);
        this.videoView.requestFocus();
        this.videoUri = videoUri;
    }

    public void pause() {
        if (this.videoUri != null) {
            this.videoView.pause();
        }
    }

    public void stop() {
        if (this.videoUri != null) {
            this.videoView.stopPlayback();
        }
    }
}
