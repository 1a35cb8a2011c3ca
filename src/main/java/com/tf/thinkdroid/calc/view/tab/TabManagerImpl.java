package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * Makes the sheet tabs of the viewer and gives them their look: the selected tab stands out, a
 * tab whose sheet is still loading is dimmed, and a hidden sheet's tab shows only while the
 * viewer shows hidden sheets.
 */
public class TabManagerImpl {
    private static final int SELECTED_BACKGROUND = 0xFFFFFFFF;
    private static final int UNSELECTED_BACKGROUND = 0xFFD6DEE8;
    private static final int SELECTED_TEXT = 0xFF217346;
    private static final int UNSELECTED_TEXT = 0xFF202020;
    private static final int HIDDEN_TEXT = 0xFF808080;

    private final CalcViewerActivity activity;

    public TabManagerImpl(CalcViewerActivity activity) {
        this.activity = activity;
    }

    TextView createTab(Context context, String name, boolean hidden) {
        TextView tab = new TextView(context);
        tab.setText(name);
        tab.setTag(Boolean.valueOf(hidden));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad / 2, pad, pad / 2);
        tab.setEnabled(false);
        style(tab, false);
        return tab;
    }

    void style(View view, boolean selected) {
        TextView tab = (TextView) view;
        boolean hidden = Boolean.TRUE.equals(tab.getTag());
        tab.setBackgroundColor(selected ? SELECTED_BACKGROUND : UNSELECTED_BACKGROUND);
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        tab.setTextColor(hidden ? HIDDEN_TEXT : selected ? SELECTED_TEXT : UNSELECTED_TEXT);
        tab.setAlpha(tab.isEnabled() ? 1f : 0.5f);
        tab.setVisibility(!hidden || activity.showsHiddenSheets() ? View.VISIBLE : View.GONE);
    }
}
