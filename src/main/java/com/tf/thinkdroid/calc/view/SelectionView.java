/*
 * Frames the selection's active range with a 3-pixel green stroke, mapping the range to pixels
 * through the book view's viewport on each draw. setRange stores the selection and asks for a
 * redraw.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tf.spreadsheet.doc.CVSelection;

/**
 * The frame around the selected range, over the panes.
 */
public class SelectionView extends View {
    private final BookView bookView;
    private CVSelection selection;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public SelectionView(BookView bookView, Context context) {
        super(context);
        this.bookView = bookView;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(0xFF217346);
    }

    public void setRange(CVSelection selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final SheetViewport vg = bookView.viewGuide;
        // Nothing is drawn until a sheet is shown and the selection holds at least one range, so
        // the active range is asked for only then.
        if (selection == null || vg == null || vg.getSheet() == null || selection.getRangeCount() == 0) {
            return;
        }
        vg.toRect(selection.getActiveRange(), bounds);
        canvas.drawRect(bounds, paint);
    }
}
