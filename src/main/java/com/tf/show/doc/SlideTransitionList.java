package com.tf.show.doc;

import java.util.HashMap;

/**
 * The transition settings worked out for the slides of a show, by slide load id.
 */
public class SlideTransitionList {

    private final HashMap settings = new HashMap();

    /** The settings of the slide; null until they are set. */
    public TransitionSettings getSettings(int index) {
        return (TransitionSettings) settings.get(Integer.valueOf(index));
    }

    /**
     * Stores the slide's settings: the effect code (kept as the duration, 0 for none), its length
     * in seconds (kept as the delay) and its direction flags (kept as the effect).
     */
    public void setSettings(int index, int code, float seconds, int flags) {
        TransitionSettings s = new TransitionSettings(this);
        s.setDuration(code);
        s.setDelay(seconds);
        s.setEffect(flags);
        settings.put(Integer.valueOf(index), s);
    }

    public void clear() {
        settings.clear();
    }
}
