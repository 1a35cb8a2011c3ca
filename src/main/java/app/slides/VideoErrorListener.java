/*
 * Handles VideoView playback errors: an error of unknown type shows a message dialog with an OK
 * button, and any other error is reported back as unhandled.
 */
package app.slides;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.ShowActivity;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer owner;
    final ShowActivity activity;

    VideoErrorListener(VideoPlayer owner, ShowActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not call its completion
        // listener; false lets that default path run.
        boolean result = true;

        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.show_msg_unsurpported_video);
            builder.setPositiveButton(R.string.ok, new DismissListener(this));
            builder.show();
        }

        else
            result = false;

        return result;
    }
}
