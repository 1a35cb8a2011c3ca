package com.tf.cvchart.doc;

import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.EffectStyleListParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Table of the series entries and text objects of a chart, keyed by index.
 */
public final class ChartObjectTable {

    private Map rangeMap = new HashMap();

    private Map seriesMap = new HashMap();

    private Map labelMap = new HashMap();

    /** The text objects. */
    private Map textObjects = new HashMap();

    /**
     * Gets a CVTextObject which is related to the given index.
     * 
     * @param index
     *            the map index
     * @return the related CVTextObject
     */
    public CVTextObject getTextObject(int index) {
        // Keys are boxed to Integer; an index without an entry gives null.
        return (CVTextObject) textObjects.get(index);
    }

    /**
     * Gets the series map.
     * 
     * @return the series maps
     */
    public Map getSeriesMap() {
        // The live map is returned, so callers see later changes and their own changes land here.
        return seriesMap;
    }


    /**
     * Sets the related text object.
     * 
     * @param index
     *            Ref. to which the text object is related.
     * @param obj
     *            The text object
     */
    public void putTextObject(int index, CVTextObject obj) {
        textObjects.put(index, obj);
    }

    /**
     * Assigns each drawing part to an individual series map.
     * 
     * @param seriesIdx
     *            contains the unique index of series
     * @param parser
     *            contains the series fill styles
     */
    public void putSeries(int seriesIdx, EffectStyleListParser parser) {
        // A second parser for the same index replaces the first.
        seriesMap.put(seriesIdx, parser);
    }

}
