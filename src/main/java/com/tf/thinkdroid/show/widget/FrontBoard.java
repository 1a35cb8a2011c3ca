package com.tf.thinkdroid.show.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.tf.thinkdroid.R;

/**
 * A board laid over the slide screen with a message or a view of its own, closed by a tap or by
 * Back; the listener hears when it closes.
 */
public class FrontBoard {

    /** Told when the board is closed. */
    public interface OnHideListener {
        void onHide();
    }

    private final Activity activity;

    private ViewGroup board;

    private OnHideListener listener;

    public FrontBoard(Activity activity) {
        this.activity = activity;
    }

    private ViewGroup board() {
        if (board == null) {
            View found = activity.findViewById(R.id.show_ui_front_board_content);
            if (found == null) {
                View stub = activity.findViewById(R.id.show_ui_front_board_content_stub);
                if (stub instanceof ViewStub) {
                    found = ((ViewStub) stub).inflate();
                }
            }
            if (found instanceof ViewGroup) {
                board = (ViewGroup) found;
                board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
            }
        }
        return board;
    }

    /** Shows the message on the board. */
    public void show(View anchor, String message, OnHideListener listener) {
        TextView text = new TextView(activity);
        text.setText(message);
        show(anchor, text, listener);
    }

    /** Shows the view on the board. */
    public void show(View anchor, View content, OnHideListener listener) {
        ViewGroup target = board();
        if (target == null) {
            return;
        }
        target.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        target.addView(content);
        target.setVisibility(View.VISIBLE);
        this.listener = listener;
    }

    public boolean isShown() {
        return board != null && board.getVisibility() == View.VISIBLE;
    }

    /** Closes the board and tells the listener. */
    public void hide() {
        if (board != null && board.getVisibility() == View.VISIBLE) {
            board.setVisibility(View.GONE);
            board.removeAllViews();
            OnHideListener l = listener;
            listener = null;
            if (l != null) {
                l.onHide();
            }
        }
    }
}
