package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A control floating over the document that dims when the user leaves it alone for a while and shows
 * clearly again on the next touch (see TFActivity.addTimeOutView).
 */
public class DimmedTimeOutView extends LinearLayout {

    private int dimmedOpacity = 30;
    private int clearOpacity = 100;

    public DimmedTimeOutView(Context context) {
        super(context);
    }

    public DimmedTimeOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In percent.
     */
    public void setDimmedOpacity(int percent) {
        dimmedOpacity = percent;
    }

    /**
     * In percent.
     */
    public void setClearOpacity(int percent) {
        clearOpacity = percent;
    }

    public void toDimmed() {
        setAlpha(dimmedOpacity / 100f);
    }

    public void toClear() {
        setAlpha(clearOpacity / 100f);
    }
}
