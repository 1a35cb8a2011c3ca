/*
 * Handles the OK button of the video error dialog by dismissing the dialog only; playback is left
 * alone.
 */
package app.slides;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
    final VideoErrorListener owner;

    DismissListener(VideoErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
