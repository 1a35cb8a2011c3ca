package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.IntentUtil;

/**
 * The screen that tells why a viewer can't go on: a title, the message and an OK button. The viewer
 * that started it ends when it closes.
 */
public class ErrorActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_activity);
        setTitle(getIntent().getStringExtra(IntentUtil.EXTRA_TITLE));
        ((TextView) findViewById(R.id.label_err_msg)).setText(getIntent().getStringExtra(IntentUtil.EXTRA_MESSAGE));
        findViewById(R.id.err_ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
