package com.tf.thinkdroid.write;

import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;

/** The floating stop button of text to speech runs the speech action, which stops speaking. */
class TtsStopClickListener implements View.OnClickListener {
    private final WriteActivity activity;

    TtsStopClickListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Action action = activity.getAction(R.id.write_action_texttospeech);
        if (action != null) {
            ActionParams params = new ActionParams(1);
            params.put("write.action.tts.stop", Boolean.TRUE);
            action.execute(params);
        }
    }
}
