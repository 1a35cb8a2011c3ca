package com.tf.thinkdroid.show;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tf.thinkdroid.R;

/**
 * Shows the speaker notes of a slide: the text given as "note", under the title given as
 * "title". The viewer only shows them, so the activity gives no result back.
 */
public class ShowNoteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence title = getIntent().getCharSequenceExtra("title");
        CharSequence note = getIntent().getCharSequenceExtra("note");
        if (title != null) {
            setTitle(title);
        }
        TextView text = new TextView(this);
        text.setId(R.id.show_note_text);
        text.setText(note != null && note.length() > 0 ? note : getText(R.string.show_msg_no_note));
        text.setTextIsSelectable(true);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
        setResult(RESULT_CANCELED);
    }
}
