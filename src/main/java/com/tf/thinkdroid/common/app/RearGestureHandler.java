package com.tf.thinkdroid.common.app;

import android.text.TextPaint;

/**
 * A link like {@link ForwardGestureHandler} for text on a dark background: drawn in the background's
 * reverse, the text's own color.
 */
class RearGestureHandler extends ForwardGestureHandler {

    RearGestureHandler(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
