/*
 * Marks speech as finished when an utterance completes: the stop button is hidden and the
 * activity's speaking flag is cleared, with no check of which utterance ended.
 */
package com.tf.thinkdroid.write;

import android.speech.tts.TextToSpeech;

import com.tf.thinkdroid.R;

/** When the speech is done, the stop button goes away. */
@SuppressWarnings("deprecation")
class TtsUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    private final WriteActivity activity;

    TtsUtteranceListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        activity.setViewVisibility(R.id.write_text_to_speech_stop_button, false);
        activity.mIsSpeaking = false;
    }
}
