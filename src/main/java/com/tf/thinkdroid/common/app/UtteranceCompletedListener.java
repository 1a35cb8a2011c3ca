package com.tf.thinkdroid.common.app;

import android.speech.tts.TextToSpeech;

/**
 * Marks a viewer as no longer speaking when the text to speech engine has spoken its text.
 */
class UtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {

    private final TFActivity activity;

    UtteranceCompletedListener(TFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        activity.mIsSpeaking = false;
    }
}
