package com.tf.thinkdroid.common.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text that opens its address when touched and is drawn in the link color, without underline.
 */
class ForwardGestureHandler extends ClickableSpan {

    private final String url;

    ForwardGestureHandler(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        try {
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; ignore the touch.
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
