package com.tf.thinkdroid.show;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;

import app.show.cache.BitmapSlideProvider;
import tfm.drawing.ColorRectDrawable;

/**
 * Readies the slide screen before a document is opened: the thumbnail strip gets its provider and
 * its selection frame.
 */
public final class ShowSetup {

    /** How many thumbnails on each side of the one shown are kept. */
    private static final int THUMBNAIL_RANGE = 5;

    private ShowSetup() {
    }

    public static void prepare(ShowActivity activity) {
        View strip = activity.findViewById(R.id.show_ui_slidesview);
        if (strip instanceof DrawableSlidesView) {
            DrawableSlidesView slidesView = (DrawableSlidesView) strip;
            slidesView.setSelectionDrawable(new ColorDrawable(Color.TRANSPARENT));
            slidesView.setDocumentReady(false);
            if (slidesView.getAdapter() == null) {
                ColorRectDrawable placeholder = new ColorRectDrawable((String) null);
                placeholder.setPaintColor(Color.WHITE);
                slidesView.setAdapter(new BitmapSlideProvider(activity, THUMBNAIL_RANGE, placeholder));
            }
        }
    }
}
