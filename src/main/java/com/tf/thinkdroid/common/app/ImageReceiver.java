package com.tf.thinkdroid.common.app;

import android.speech.tts.TextToSpeech;

/**
 * Speaks a viewer's text once the text to speech engine is ready.
 */
class ImageReceiver implements TextToSpeech.OnInitListener {

    private final TFActivity activity;
    private final String text;

    ImageReceiver(TFActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onInit(int status) {
        activity.mIsTtsAvailable = status == TextToSpeech.SUCCESS;
        if (activity.mIsTtsAvailable) {
            activity.speakImpl(text);
        }
    }
}
