/*
 * Shows the fixed 40-colour palette as an eight-column grid of five rows, with optional none and
 * auto buttons below it. Every tap stores its value in selectedColor, which getSelectedColor
 * reports. The selection starts as the colour passed in, so that colour comes back unchanged if
 * nothing is tapped.
 */
package com.tf.thinkdroid.spopup.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

/**
 * Chooses a colour from the standard palette, with "none" (no colour) and "auto" when they are
 * permitted; the chosen colour is null for none.
 */
public class StandardColorChooser extends LinearLayout {

    private static final int[] PALETTE = {
        0xFF000000, 0xFF993300, 0xFF333300, 0xFF003300, 0xFF003366, 0xFF000080, 0xFF333399, 0xFF333333,
        0xFF800000, 0xFFFF6600, 0xFF808000, 0xFF008000, 0xFF008080, 0xFF0000FF, 0xFF666699, 0xFF808080,
        0xFFFF0000, 0xFFFF9900, 0xFF99CC00, 0xFF339966, 0xFF33CCCC, 0xFF3366FF, 0xFF800080, 0xFF969696,
        0xFFFF00FF, 0xFFFFCC00, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF00CCFF, 0xFF993366, 0xFFC0C0C0,
        0xFFFF99CC, 0xFFFFCC99, 0xFFFFFF99, 0xFFCCFFCC, 0xFFCCFFFF, 0xFF99CCFF, 0xFFCC99FF, 0xFFFFFFFF,
    };

    private Integer selectedColor;

    public StandardColorChooser(Activity activity, Integer color, boolean isNoneColorPermitting,
            boolean isCurrentColorPermitting, boolean isWriteViewer) {
        super(activity);
        setOrientation(VERTICAL);
        selectedColor = color;
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(8);
        // Swatches are 24 density-independent pixels square.
        int size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        // The loop variable is final, so each swatch's listener keeps its own palette entry.
        for (final int c : PALETTE) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(c);
            swatch.setLayoutParams(new LayoutParams(size, size));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = c;
                }
            });
            grid.addView(swatch);
        }
        addView(grid);
        // The none button stores null, so a caller reads null as no colour.
        if (isNoneColorPermitting) {
            addView(button(activity, com.tf.thinkdroid.R.string.none, null));
        }
        // The auto button restores the colour the chooser was opened with, which may itself be
        // null.
        if (isCurrentColorPermitting) {
            addView(button(activity, com.tf.thinkdroid.R.string.auto, color));
        }
    }

    private Button button(Activity activity, int text, final Integer value) {
        Button b = new Button(activity);
        b.setText(text);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = value;
            }
        });
        return b;
    }

    public Integer getSelectedColor() {
        return selectedColor;
    }
}
