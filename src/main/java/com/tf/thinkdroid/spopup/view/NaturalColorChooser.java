/*
 * Builds a twelve-column grid of clickable colour swatches and records the last one tapped as the
 * selected colour, starting from the foreground colour passed in. The grid holds 48 fully
 * saturated hues, in four brightness rows of twelve hues 30 degrees apart, followed by a row of
 * twelve greys from black to white.
 */
package com.tf.thinkdroid.spopup.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

/**
 * Chooses a colour by hue and brightness: twelve hues in rows of decreasing brightness, then greys.
 */
public class NaturalColorChooser extends LinearLayout {

    private Integer selectedColor;

    public NaturalColorChooser(Activity activity, Integer foregroundColor, Integer backgroundColor,
            boolean isGradientPermitting, boolean isWriteViewer) {
        super(activity);
        setOrientation(VERTICAL);
        selectedColor = foregroundColor;
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(12);
        // Each swatch is twenty density-independent pixels; at density 2 that is 40 pixels.
        int size = (int) (20 * activity.getResources().getDisplayMetrics().density);
        float[] values = {1f, 0.8f, 0.6f, 0.4f};
        for (float value : values) {
            for (int hue = 0; hue < 360; hue += 30) {
                add(activity, grid, Color.HSVToColor(new float[] {hue, 1f, value}), size);
            }
        }
        for (int i = 0; i < 12; i++) {
            // The grey steps use integer division by 11: i = 1 gives 23 and i = 11 gives 255, so
            // the row ends on pure white.
            int g = 255 * i / 11;
            add(activity, grid, Color.rgb(g, g, g), size);
        }
        addView(grid);
    }

    private void add(Activity activity, GridLayout grid, final int color, int size) {
        View swatch = new View(activity);
        swatch.setBackgroundColor(color);
        swatch.setLayoutParams(new LayoutParams(size, size));
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
            }
        });
        grid.addView(swatch);
    }

    public Integer getSelectedColor() {
        return selectedColor;
    }
}
