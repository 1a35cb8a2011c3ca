package com.tf.thinkdroid.show.view.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;

/**
 * The animations of the slide view when the slide changes: the new slide slides in from the side
 * it comes from (down or right for the next one, as the scrolling direction is) while the old one
 * slides out, or the slides fade; none when the preference says so. "Reverse" runs a slide the
 * other way.
 */
public class SlideTransitionFactory {

    /** The length of an animation, in milliseconds. */
    public static final long DURATION = 300;

    private final int type;

    private final int width;

    private final int height;

    private final boolean vertical;

    private SlideTransitionFactory(int type, int width, int height, boolean vertical) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.vertical = vertical;
    }

    /**
     * @param type 0 none, 1 slide, 2 fade (see {@link ShowPreferences#getTransitionType})
     * @param width the width of the slide view
     * @param height the height of the slide view
     */
    public static SlideTransitionFactory create(ShowActivity activity, int type, int width, int height) {
        return new SlideTransitionFactory(type, width, height, activity.isVerticalPageScrolling());
    }

    /** The new slide coming after the old one. */
    public Animation getEnterNext(boolean reverse) {
        return slide(reverse ? -1 : 1, 0, true);
    }

    /** The new slide coming before the old one. */
    public Animation getEnterPrevious(Boolean reverse) {
        return slide(isTrue(reverse) ? 1 : -1, 0, true);
    }

    /** The old slide leaving for the next one. */
    public Animation getExitNext(Boolean reverse) {
        return slide(0, isTrue(reverse) ? 1 : -1, false);
    }

    /** The old slide leaving for the previous one. */
    public Animation getExitPrevious(Boolean reverse) {
        return slide(0, isTrue(reverse) ? -1 : 1, false);
    }

    private static boolean isTrue(Boolean b) {
        return b != null && b.booleanValue();
    }

    /** From and to are in slide lengths along the scrolling direction. */
    private Animation slide(int from, int to, boolean entering) {
        Animation animation;
        switch (type) {
        case ShowPreferences.TRANSITION_SLIDE:
            float length = vertical ? height : width;
            if (vertical) {
                animation = new TranslateAnimation(0, 0, from * length, to * length);
            } else {
                animation = new TranslateAnimation(from * length, to * length, 0, 0);
            }
            break;
        case ShowPreferences.TRANSITION_FADE:
            animation = entering ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            break;
        default:
            return null;
        }
        animation.setDuration(DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
