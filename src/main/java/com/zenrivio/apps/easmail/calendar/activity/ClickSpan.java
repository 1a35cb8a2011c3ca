/*
 * A clickable text span that passes taps to a no-argument listener. clickify attaches one such
 * span to every occurrence of a substring in a TextView's text. If the text is not already
 * Spannable, it is converted and set back on the view. LinkMovementMethod is then installed so the
 * spans receive touches.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickSpan extends ClickableSpan {
    public OnClickListener mListener;
    /**
     * Static and shared by every clickify call; they hold the bounds of the match being processed.
     */
    private static int start = 0;
    private static int end = 0;
    public ClickSpan(OnClickListener listener) {
        mListener = listener;
    }
    @Override
    public void onClick(View widget) {
        if (mListener != null) mListener.onClick();
    }
    public interface OnClickListener {
        void onClick();
    }

    public static void clickify(TextView view, final String clickableText, final OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();

        int cleanTextIndex = string.indexOf(clickableText);

        // Each search restarts one character after the last match, so overlapping matches are
        // found too: "aa" in "aaa" matches at 0 and 1. The loop ends when indexOf returns -1.
        for(int i = cleanTextIndex; i >= 0; i = string.indexOf(clickableText, i+1)) {
            ClickSpan span = new ClickSpan(listener);
            ClickSpan.start = i;
            ClickSpan.end = start + clickableText.length();
            if (start == -1) return;

            if (text instanceof Spannable) {
                ((Spannable)text).setSpan(span, ClickSpan.start, ClickSpan.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString s = SpannableString.valueOf(text);
                s.setSpan(span, ClickSpan.start, ClickSpan.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                view.setText(s);

                MovementMethod m = view.getMovementMethod();
                if ((m == null) || !(m instanceof LinkMovementMethod)) {
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Re-reads the text the view now holds, so the next match is set on that text and
                // not on the old plain copy.
                text = view.getText();
            }
        }
    }
}
