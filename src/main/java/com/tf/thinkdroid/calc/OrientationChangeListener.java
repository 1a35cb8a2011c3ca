package com.tf.thinkdroid.calc;

/** Told when the display turns (an orientation of android.content.res.Configuration). */
public interface OrientationChangeListener {
    void onOrientationChanged(int orientation);
}
