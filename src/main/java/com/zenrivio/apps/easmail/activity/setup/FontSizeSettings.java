/*
 * Hosts the DisplayFontSettings fragment in a frame built in code instead of a layout file.
 */
package com.zenrivio.apps.easmail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrivio.apps.easmail.activity.K9Activity;

/** The screen of the text sizes and preview lines (the DisplayFontSettings page on its own). */
public class FontSizeSettings extends K9Activity {

    public static void actionEditSettings(Context context) {
        context.startActivity(new Intent(context, FontSizeSettings.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // The frame needs an id to serve as the fragment's container.
        frame.setId(View.generateViewId());
        setContentView(frame);
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would put a second copy on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new DisplayFontSettings()).commit();
        }
    }
}
