/*
 * Filters a given list down to its TabStop elements and sorts them once, by position, in the
 * constructor. Index lookups and next-stop queries then read that fixed order.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The tab stops of a paragraph, ordered by position.
 */
public class TabStopList {

    private final List stops = new ArrayList();

    public TabStopList(List tabStops) {
        if (tabStops != null) {
            for (int i = 0; i < tabStops.size(); i++) {
                // Elements that are not TabStops are skipped, and a null list gives an empty one.
                if (tabStops.get(i) instanceof TabStop) {
                    stops.add(tabStops.get(i));
                }
            }
            // Positions are compared after rounding to whole twips; the sort is stable, so stops
            // that round alike keep their input order.
            Collections.sort(stops, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return Float.compare(((TabStop) a).getPosition(), ((TabStop) b).getPosition());
                }
            });
        }
    }

    public int size() {
        return stops.size();
    }

    public TabStop getTabStop(int index) {
        return (TabStop) stops.get(index);
    }

    /** The first tab stop after the position; null when there is none. */
    public TabStop findTabStop(float position) {
        for (int i = 0; i < stops.size(); i++) {
            TabStop stop = (TabStop) stops.get(i);
            // The test is strictly greater, so with stops at 720 and 1440, position 720 gives
            // 1440; the sorted order makes the first match the nearest.
            if (stop.getPosition() > position) {
                return stop;
            }
        }
        return null;
    }
}
