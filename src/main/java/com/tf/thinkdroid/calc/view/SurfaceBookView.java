package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tf.cvcalc.doc.CVCalcSheet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The content area of the spreadsheet viewer: it holds the {@link BookView} and hands it the
 * viewer's property events.
 */
public class SurfaceBookView extends FrameLayout implements PropertyChangeListener {
    private final BookView bookView;

    public SurfaceBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bookView = new BookView(context);
        addView(bookView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BookView getBookView() {
        return bookView;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        bookView.propertyChange(evt);
    }

    /** Shows the sheet that the book view has switched to. */
    public void showSheet(CVCalcSheet sheet) {
        bookView.requestLayout();
        bookView.invalidate();
    }

    /** Stops what still runs for the view (an animated scroll). */
    public void release() {
        if (bookView.getBook() != null) {
            bookView.getSheetViewGuide().abortScroll();
        }
    }
}
