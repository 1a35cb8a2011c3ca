/*
 * Reads and edits chart data labels at chart level and at point level. Chart level means the value
 * and category default texts, the wrapper label and the attached label of the first chart format's
 * data format. Point level means linked texts, data labels and data formats, where a point index
 * below zero means the whole series. Readers resolve a flag by precedence and fall back from point
 * to series to chart. Setters write the records they find, create missing ones, re-apply the
 * earlier enabled state and spread series calls to their points.
 */
package tfm.chart.format;

import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.drawing.ShapeProperties;
import com.tf.spreadsheet.doc.CVBook;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

/**
 * Holds no state: every method is static and works only on the ChartDoc and records passed in, so
 * calls on different documents do not interact.
 */
public class ChartLabelUtil {

    
    /**
     * Private so the class is used only through its static methods.
     */
    private ChartLabelUtil() {

    }
    
    
    /**
     * Create a data format doc with a label attached, copying the formats of the given source.
     */
    public static DataFormatDoc createDataFormatFrom(ChartDoc doc, DataFormatDoc source, short si,short ti) {
        
        // Series index and series order are both si here; the source only supplies formats, never
        // indices.
        DataFormatDoc dataFormat = createDataFormat(doc, si, ti);

        // A fresh attached label is always set, even when the source had one, so label flags start
        // from the record's defaults rather than the source's.
        dataFormat.setAttachedLabel(new AttachedLabelRec());
        
        LineFormatRec linerec;
        AreaFormatRec arearec;
        PieFormatRec piefmtrec;
        MarkerFormatRec markerrec;
        FillEffectFormat fillrec;
        if(source != null) {
            // With a source, each format is a clone, so later edits to the new point do not reach
            // the source; a format missing on the source becomes a fresh default record.
            linerec = source.lineFormat == null ? new LineFormatRec((short) 0) :  (LineFormatRec) source.lineFormat.clone();
            arearec = source.areaFormat == null ? new AreaFormatRec() : (AreaFormatRec) source.areaFormat.clone();
            piefmtrec = source.pieFormat == null ? new PieFormatRec() : (PieFormatRec) source.pieFormat.clone();
            markerrec = source.markerFormat == null ? new MarkerFormatRec() :  (MarkerFormatRec) source.markerFormat.clone();
            // Unlike the other formats, a missing fill effect stays null rather than getting a
            // default record.
            fillrec = source.fillEffect == null ? null : (FillEffectFormat) source.fillEffect.clone();
        } else {
            // Without a source every format is a default record, and the fill effect also gets
            // empty shape properties.
            linerec = new LineFormatRec((short) 0);
            arearec = new AreaFormatRec();
            piefmtrec = new PieFormatRec();
            markerrec = new MarkerFormatRec();
            fillrec = new FillEffectFormat();
            fillrec.shapeProperties = new ShapeProperties();
        }

        // All five fields are overwritten, so whatever createDataFormat left in them is replaced.
        dataFormat.lineFormat = linerec;
        dataFormat.areaFormat = arearec;
        dataFormat.pieFormat = piefmtrec;
        dataFormat.markerFormat = markerrec;
        dataFormat.fillEffect = fillrec;

        return dataFormat;
    }

    /**
     * Create a data format doc for the given series and point.
     */
    public static DataFormatDoc createDataFormat(ChartDoc doc, short si,short ti) {
        // The series index doubles as the series order; createDataFormatAt is the variant for when
        // they must differ.
        return createDataFormatAt(doc, si, si, ti);
    }

    /**
     * Create a data format doc for the series si and point ti, linked to di.
     */
    public static DataFormatDoc createDataFormatAt(ChartDoc doc, short si, short di, short ti) {
        DataFormatDoc dataFormat = new DataFormatDoc(doc);
        // The point number is stored as given: createSeries passes -1 for a series-wide format,
        // while the chart-level format is built with series -1 and point 0.
        dataFormat.getDataFormatRec().setPointNumber(ti);
        dataFormat.setSeriesIndex(si);
        // seriesOrder takes di, so a format can carry one series index for lookup and a different
        // order value.
        dataFormat.getDataFormatRec().seriesOrder = di;
        return dataFormat;
    }


    /**
     * Create a wrapper label with a default text or a plain text.
     */
    private static DataLabelDoc createWrapperLabel(ChartDoc doc, short type, boolean isDefaultText, int opt) {
        
        // opt is passed on as the begin-record pattern of createLabelDoc, so the label also gets a
        // fresh DataLabelOptionRec.
        DataLabelDoc label = createLabelDoc(doc, opt);
        label.wrapperParent = new WrapperParentRec();
        WrapperBeginRec wrectmp = new WrapperBeginRec();
        // type is stored unchecked; the callers in this class always pass 18.
        wrectmp.option = type;
        label.wrapperBegin = wrectmp;

        WrapperEndRec wrecetmp = new WrapperEndRec();
        label.wrapperEnd = wrecetmp;
        
        // Only one of defaultText and text is set: setChartLabelEnabled asks for a default text,
        // setShowValueAt for a plain text that it then links to a point.
        if (isDefaultText) {
            label.defaultText = new DefaultTextDoc(doc);
        } else {
            label.text = new TextDoc(doc);
        }

        return label;
    }

    
    /**
     * Create DefaultTextDoc of the type, copying text settings from the specified TextDoc.
     */
    public static DefaultTextDoc createLinkedTextDoc(ChartDoc doc, short type, TextDoc tmp) {
        
        // text, its textRec and pos are dereferenced directly below, so the DefaultTextDoc
        // constructor must have created them.
        DefaultTextDoc text = new DefaultTextDoc(doc);
        TextDoc textmp = text.text;
        TextRec trec = textmp.textRec;
        // type is the id that decides which chart slot the text fills: callers pass 0 when it
        // becomes valueDefaultText and 1 when it becomes categoryDefaultText.
        text.defaultTextRec.id = type;

        // Only alignment, background mode, color index, rotation and font come from the template;
        // with a null template the text keeps its constructor defaults, including its font.
        if (tmp != null) {
            trec.horizontalAlignment = tmp.textRec.horizontalAlignment;
            trec.verticalAlignment = tmp.textRec.verticalAlignment;
            trec.setBackgroundMode(tmp.textRec.backgroundMode);
            trec.colorIndex = tmp.textRec.colorIndex;
            trec.rotation = tmp.textRec.rotation;
            // The font is cloned so later font edits to this text do not change the template.
            if (tmp.fontx != null) {
                textmp.fontx = (FontxRec) tmp.fontx.clone();
            } else {
                textmp.fontx = new FontxRec();
            }
        }
        // Set on every new default text, with or without a template.
        textmp.pos.topLeftMode = 2;
        // Only type 1 texts get an object link, with link type 4; type 0 texts are left without
        // one.
        if (type == 1) {
            ObjectLinkRec rec = new ObjectLinkRec();
            rec.linkType = 4;
            textmp.objectLink = rec;
        }

        return text;
    }

   
    /**
     * Create a LegendExceptionDoc which linked to an index.
     */
    public static LegendExceptionDoc createLegendException(ChartDoc doc, int ti) {
        
        // ti is narrowed to a short without a range check, so only values from -32768 to 32767 are
        // kept as given.
        LegendExceptionDoc e = new LegendExceptionDoc(doc);
        e.legendExceptionRec.pointIndex = (short) ti;
        
        return e;
    }

    
    /**
     * Create a SeriesDoc with SerParentRec, format and SerAuxTrendRec created from the
     * parameters.
     */
    public static SeriesDoc createSeries(ChartDoc doc, int si, byte type) {
        
        SeriesDoc s = new SeriesDoc(doc);
        SerParentRec ser = new SerParentRec();
        SerAuxTrendRec aux = new SerAuxTrendRec();
        // A type code outside 0 to 5 leaves the trend record at its defaults; see setTrendType.
        setTrendType(aux, type);
        // The parent is stored one-based: for si = 2, parentIndex is 3, and findDataFormat
        // subtracts 1 to reach series 2 again.
        ser.parentIndex = (short) (si + 1);
        // The series format takes the current series count as its series index and -1 as its point
        // number; this method does not add the series to doc, so the count excludes it.
        s.seriesFormat = createDataFormat(doc, (short) doc.getSeriesCount(), (short) -1);
        s.serParent = ser;
        s.trend = aux;

        return s;
    }

    
    /**
     * Returns TextDoc linked to the given series and point index.
     */
    public static TextDoc findTextDoc(ChartDoc doc, int si, int ti, boolean isSeries) {
        // Both lookups use the exact point; the label is only used to detect the shared-text case
        // below.
        TextDoc td = doc.findLinkedText(si, ti);
        DataLabelDoc l = doc.findDataLabel(si, ti);
        // For a series lookup, a point without its own text falls back to the series-level text at
        // point -1.
        if(isSeries && td == null) {
            td = doc.findLinkedText(si, -1);
        }
        // A point-only lookup does not report the very text object owned by the point's data
        // label. For example, with a label whose text is td, findTextDoc(doc, 0, 3, false) returns
        // null, while the same call with true returns td.
        return (!isSeries && l != null && l.text == td) ? null : td;
    }

    
    /**
     * Create a TextDoc linked to series(si) and point(ti), holding the given name as its text.
     */
    public static TextDoc createSeriesTextDoc(ChartDoc doc, String name, short type, short si, short ti) {
        
        TextDoc textdoc = new TextDoc(doc);
        TextRec textec = textdoc.textRec;
        // A negative si leaves the text unlinked; otherwise type, si and ti go into a new object
        // link. The callers here always pass type 4.
        if (si >= 0) {
            ObjectLinkRec rec = new ObjectLinkRec();
            rec.linkType = type;
            rec.seriesIndex = si;
            rec.pointIndex = ti;
            
            textdoc.objectLink = rec;
        }
        // A null or empty name leaves the text generated; only a real name becomes series text and
        // turns off generated and autoMode.
        if(name != null && !name.equals("")) {

            SeriesTextRec stextrec = new SeriesTextRec();
            // The length is narrowed to a byte, so it equals name.length() only for names of up to
            // 127 characters.
            stextrec.setLength((byte)name.length());
            stextrec.setText(name);

            textdoc.setSeriesText(stextrec);
            textec.generated = false;
            textec.autoMode = false;
            // The reference type is changed only when a literal name is stored.
            textdoc.ai.referenceType = 1;
        }

        return textdoc;
    }

    /**
     * Copy the label options of the point into the specified DataLabelOptionRec and TextRec.
     */
    public static void copyLabelOptionsAt(ChartDoc doc, int si, int ti, DataLabelOptionRec option, TextRec textrec) {

        // copy all data label option
        option.setLabelEnabled(isLabelEnabledAt(doc, si, ti));
        // Each flag is resolved through the point readers with series fallback, so a point without
        // its own text or label takes the series-level or chart-level value.
        option.setShowValue(isShowValueAt(doc, si, ti));
        option.setShowCategory(isShowCategoryAt(doc, si, ti));
        option.setShowSeriesName(isShowSeriesNameAt(doc, si, ti));
        option.setShowPercent(isShowPercentAt(doc, si, ti));
        // getSeparatorAt always returns a non-null string, falling back to the chart separator or
        // a comma, so the option always receives a separator.
        option.setSeparator(getSeparatorAt(doc, si, ti));

        // copy some text options
        textrec.showValue = option.isShowValue();
        textrec.showCategory = option.isShowCategory();
        // The combined flag is true only when both series name and value are on, e.g. series name
        // on and value off gives false.
        textrec.showSeriesNameAndValue = option.isShowSeriesName() && option.isShowValue();
        textrec.showSeriesName = option.isShowSeriesName();
        textrec.showPercent = option.isShowPercent();
        // Auto text is read separately through isAutoTextAt, which answers false for a deleted
        // text.
        textrec.autoText = isAutoTextAt(doc, si, ti);

    }

    
    /**
     * Set separator string to the text doc of the point.
     */
    public static void setSeparatorAt(ChartDoc doc, int si, int ti, String separator) {
        
        // check flags
        if(!hasAnyLabelFlagAt(doc, si, ti)) {
            // With no flag shown at the point there is nothing to carry a separator, and the
            // series-level recursion below is skipped as well.
            return;
        }
        
        // data label :
        TextDoc tmptextdoc = findTextDoc(doc, si, ti, false);
        // Point-only lookups (false) keep a point call from writing into the series-level records.
        DataLabelDoc textdoc = findLabelDoc(doc, si, ti, false);
        // The separator goes to the text's data label option when there is one, otherwise to the
        // separate label's option; the records are built below only when neither exists.
        if(tmptextdoc != null && tmptextdoc.dataLabel != null && tmptextdoc.dataLabel.option != null) {
            tmptextdoc.dataLabel.option.setSeparator(separator);
        }else if(textdoc != null && textdoc.option != null) {
            textdoc.option.setSeparator(separator);
        }else {
            // All five flags are read before any setter runs, because each setter call changes the
            // records that later reads would see.
            boolean po = isShowPercentAt(doc, si, ti);
            boolean vo = isShowValueAt(doc, si, ti);
            boolean so = isShowSeriesNameAt(doc, si, ti);
            boolean to = isLabelEnabledAt(doc, si, ti);
            boolean co = isShowCategoryAt(doc, si, ti);
            
            // change options to set up all data
            setShowLegendKeyAt(doc, si, ti, po);
            // Each setter call writes back the flag it was read from. setShowLegendKeyAt writes
            // percent, setShowCategoryAt value, setShowPercentAt series name, setShowValueAt label
            // enabled and setShowSeriesNameAt category. The visible flags are kept while the point
            // gets its own text, label and data format.
            setShowCategoryAt(doc, si, ti, vo);
            setShowPercentAt(doc, si, ti, so);
            setShowValueAt(doc, si, ti, to);
            setShowSeriesNameAt(doc, si, ti, co);

            // set the separator
            tmptextdoc = findTextDoc(doc, si, ti, false);
            // Looked up again because the setters above may have created or replaced the text and
            // label.
            textdoc = findLabelDoc(doc, si, ti, false);
            if(tmptextdoc != null && tmptextdoc.dataLabel != null && tmptextdoc.dataLabel.option != null) {
                tmptextdoc.dataLabel.option.setSeparator(separator);
            }else if(textdoc != null && textdoc.option != null) {
                textdoc.option.setSeparator(separator);
            }
            
            // copy the frame from the series level
            if(ti > -1) {
                // Only point calls copy the series-level frame, so a newly built point text or
                // label is framed like its series label.
                copyFrameToLinked(doc, si, tmptextdoc, textdoc);

            }
            
        }
            
        // set flags of all sub linked to the series
        if(ti < 0) {
            
            // For a series-level call, every point text of series si gets the separator too, and
            // pointIndex >= 0 keeps the recursion to one level. The size is re-read on each pass,
            // so records added by the nested calls are visited as well.
            for(int i=0; i<doc.getTextList().size(); i++) {
                ObjectLinkRec olr = doc.getTextAt(i).objectLink;
                if(olr != null) {
                    if(olr.seriesIndex == si) {
                        if(olr.pointIndex >=0) {
                            setSeparatorAt(doc, si, olr.pointIndex, separator);
                        }
                    }
                }
            }
            
            // Data labels are matched through their text's object link; labels without a text are
            // skipped.
            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec olr = null;
                if(td != null) {
                    olr = td.objectLink;
                }
                if(olr != null) {
                    if(olr.seriesIndex == si) {
                        if(olr.pointIndex >=0) {
                            setSeparatorAt(doc, si, olr.pointIndex, separator);
                        }
                    }
                    
                }
            }
            
        }
        
    }
    
    
    /**
     * Copy the frame of the series level text or label to the given point text and label.
     */
    private static void copyFrameToLinked(ChartDoc doc, int si, TextDoc textdoc, DataLabelDoc datadoc) {
        
        // Series-level records are looked up at point -1 without fallback, since a point frame may
        // come only from its own series.
        TextDoc tmptextdoc = findTextDoc(doc, si, -1, false);
        DataLabelDoc tmpdatadoc = findLabelDoc(doc, si, -1, false);
        
        if(tmptextdoc != null && tmptextdoc.frame != null) {
            if(textdoc != null) {
                // Each target gets its own clone, so later edits to one frame do not reach
                // another.
                textdoc.frame = (FrameDoc) tmptextdoc.frame.clone();
            }
            if(datadoc != null && datadoc.text != null) {
                datadoc.text.frame = (FrameDoc) tmptextdoc.frame.clone();
            }
        }
        
        // This check runs after the text one, so when both series-level records have a frame, the
        // data label's frame is the one that stays.
        if(tmpdatadoc != null && tmpdatadoc.text != null && tmpdatadoc.text.frame != null) {
            if(textdoc != null) {
                textdoc.frame = (FrameDoc) tmpdatadoc.text.frame.clone();
            }
            if(datadoc != null && datadoc.text != null) {
                datadoc.text.frame = (FrameDoc) tmpdatadoc.text.frame.clone();
            }
        }
        
    }
    

    /**
     * Copy label options from current data label options of the chart.
     */
    public static void copyLabelOptions(ChartDoc doc, DataLabelOptionRec option, TextRec textrec) {

        // copy all data label option
        option.setLabelEnabled(isLabelEnabled(doc));
        // Same as copyLabelOptionsAt, but read through the chart-level readers for labels that
        // belong to the whole chart.
        option.setShowValue(isChartShowValue(doc));
        option.setShowCategory(isChartShowCategory(doc));
        option.setShowSeriesName(isChartShowSeriesName(doc));
        option.setShowPercent(isChartShowPercent(doc));
        option.setSeparator(getSeparator(doc));

        // copy some text options
        textrec.showValue = option.isShowValue();
        textrec.showCategory = option.isShowCategory();
        textrec.showSeriesNameAndValue = option.isShowSeriesName() && option.isShowValue();
        textrec.showSeriesName = option.isShowSeriesName();
        textrec.showPercent = option.isShowPercent();
        // Chart auto text is false whenever the chart has no label flag; see isChartAutoText.
        textrec.autoText = isChartAutoText(doc);

    }

    
    /**
     * Set separator string to a chart and to all linked point labels.
     */
    public static void setChartSeparator(ChartDoc doc, String separator) {
        
        // Get DefaultTextDoc from the chart.
        ChartFormatDoc cf = getChartFormat(doc);
        // The chart-level slots live on the first chart format of the first chart group, which
        // every chart-level method here shares through getChartFormat.
        DefaultTextDoc valueText, categoryText;
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        // data label :
        if(valueText != null) {
            // A default text without a data label option is skipped rather than given one.
            if(valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                valueText.text.dataLabel.option.setSeparator(separator);
            }
        }
        if(categoryText != null) {
            if(categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                categoryText.text.dataLabel.option.setSeparator(separator);
            }
        }

        // copy to all linked points
        for(int i=0, n=doc.getTextList().size(); i<n; i++) {
            // n is read once, so texts added by setSeparatorAt during the loop are not visited. A
            // linked record with point -1 makes setSeparatorAt spread to that series' points.
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                setSeparatorAt(doc, linkrec.seriesIndex, linkrec.pointIndex, separator);
            }
        }
        
        // Labels are visited after texts, so a point reached through both gets the same separator
        // twice.
        for(int i=0, n=doc.getDataLabelList().size(); i<n; i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setSeparatorAt(doc, linkrec.seriesIndex, linkrec.pointIndex, separator);
            }
        }

    }
    
    
    /**
     * Set chart label enabled true if enabled is true. 
     */
    public static void setChartLabelEnabled(ChartDoc doc, boolean isLabelEnabled) {

        // Get DefaultTextDoc from the chart.
        ChartFormatDoc cf = getChartFormat(doc);
        // valueText and categoryText hold the current slots; in the branches below they may be
        // replaced by newly built texts that are stored only into empty slots.
        DefaultTextDoc valueText, categoryText;
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        // The new enabled state goes into both default texts first, so the readers in the branch
        // test below already see it.
        if(valueText != null) {
            if(valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                valueText.text.dataLabel.option.setLabelEnabled(isLabelEnabled);
            }
        }
        if(categoryText != null) {
            if(categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                categoryText.text.dataLabel.option.setLabelEnabled(isLabelEnabled);
            }
        }

        // The slot is chosen by the remaining flags. Percent, series name or category use the
        // category default text, value alone uses the value default text, and no flag at all falls
        // back to a wrapper label.
        if(isChartShowPercent(doc) || isChartShowSeriesName(doc) || isChartShowCategory(doc)) {
            
            /** DefaultTextDoc **/
            if(categoryText == null) {
                // The new text takes its formatting from the chart's default text when there is
                // one; type 1 makes it a category text.
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = categoryText.text.dataLabel;
            if(dl == null) {
                // Pattern 4 gives the label all four begin records: 13, 0, 5 and 2.
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, categoryText.text.textRec);
            // copyLabelOptions reads the chart state as it is now, so the enabled flag is forced
            // to the requested value afterwards.
            dl.option.setLabelEnabled(isLabelEnabled);
            
            // The text and label are stored only when the slot was empty; an existing slot already
            // holds these same objects.
            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
            if(cf.categoryDefaultText.text.dataLabel == null) {
                cf.categoryDefaultText.text.dataLabel = dl;
            }
            
            // Only one chart-level record is kept: the category text replaces the value text and
            // the wrapper label.
            cf.valueDefaultText = null;
            cf.wrapperLabel = null;
            
        }else if(isChartShowValue(doc)) {
            
            /** DefaultTextDoc **/
            if(valueText == null) {
                valueText = createLinkedTextDoc(doc, (short) 0, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = valueText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, valueText.text.textRec);
            dl.option.setLabelEnabled(isLabelEnabled);
            
            if(cf.valueDefaultText == null) {
                cf.valueDefaultText = valueText;
            }
            if(cf.valueDefaultText.text.dataLabel == null) {
                cf.valueDefaultText.text.dataLabel = dl;
            }
            
            // The category text is kept in this branch; only the wrapper label is dropped.
            cf.wrapperLabel = null;
            
        }else {

            // Type 18 with pattern 3 (begin records 13, 0, 5) and a default text is the chart-wide
            // wrapper label.
            DataLabelDoc wrecdl = createWrapperLabel(doc, (short) 18, true, 3);
            wrecdl.option.setLabelEnabled(isLabelEnabled);
            cf.wrapperLabel = wrecdl;
        }
        

        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlag(doc)) {
            // With every flag off, the chart-level records set above are dropped again, leaving
            // the chart without a label slot.
            resetChartLabels(doc);
        }

        // Overlapping text-record flags are cleared only after the slots are settled, so the
        // clearing sees the final slots.
        clearChartLabelFlags(doc);
        
        // flags
        for(int i=0; i<doc.getTextList().size(); i++) {
            // setShowValueAt writes the label enabled flag, so each linked point follows the
            // chart. The size is re-read because these calls may add texts or labels.
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                setShowValueAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isLabelEnabled);
            }
        }
        
        for(int i=0; i<doc.getDataLabelList().size(); i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setShowValueAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isLabelEnabled);
            }
        }
        
    }


    /**
     * Attach a new label to the data format and copy the formats it is missing from another one.
     */
    public static void copyMissingFormats(DataFormatDoc to, DataFormatDoc from) {
        
        // Any attached label already on `to` is replaced by a new one, even when every format is
        // present.
        to.setAttachedLabel(new AttachedLabelRec());
        
        // get linerec from source
        LineFormatRec linerec, tmplinerec = new LineFormatRec((short) 0);
        // The default records are built up front but used only when from is null.
        AreaFormatRec arearec, tmparearec = new AreaFormatRec();
        PieFormatRec piefmtrec, tmppiefmtrec = new PieFormatRec();
        MarkerFormatRec markerrec, tmpmarkerrec = new MarkerFormatRec();
        // Formats from the source are cloned so `to` never shares a record with `from`; the fill
        // effect is not touched here.
        if(from != null) {
            linerec = from.lineFormat == null ? new LineFormatRec((short) 0) :  (LineFormatRec) from.lineFormat.clone();
            arearec = from.areaFormat == null ? new AreaFormatRec() : (AreaFormatRec) from.areaFormat.clone();
            piefmtrec = from.pieFormat == null ? new PieFormatRec() : (PieFormatRec) from.pieFormat.clone();
            markerrec = from.markerFormat == null ? new MarkerFormatRec() :  (MarkerFormatRec) from.markerFormat.clone();
        } else {
            linerec = tmplinerec;
            arearec = tmparearec;
            piefmtrec = tmppiefmtrec;
            markerrec = tmpmarkerrec;
        }

        // fill in only the missing formats
        if(to.lineFormat == null) to.lineFormat = linerec;
        // Formats already on `to` are kept, so a point that had its own line or area format keeps
        // it.
        if(to.areaFormat == null) to.areaFormat = arearec;
        if(to.pieFormat == null) to.pieFormat = piefmtrec;
        if(to.markerFormat == null) to.markerFormat = markerrec;

    }

    /**
     * Set trend type to the sertrend.
     */
    public static void setTrendType(SerAuxTrendRec sertrend, byte type) {

        // Types 0 and 2 share trend type 0 and differ only in order (1 and 3). Any code outside 0
        // to 5 leaves both fields unchanged.
        switch(type) {
        case 0:
            sertrend.trendType = 0;
            sertrend.order = 1;
            break;
        case 1:
            sertrend.trendType = 2;
            sertrend.order = 2;
            break;
        case 2:
            sertrend.trendType = 0;
            sertrend.order = 3;
            break;
        case 3:
            sertrend.trendType = 3;
            sertrend.order = 1;
            break;
        case 4:
            sertrend.trendType = 1;
            sertrend.order = 1;
            break;
        case 5:
            sertrend.trendType = 4;
            sertrend.order = 2;
            break;
        default:
            break;
        }
    }
    
    
    /**
     * Whether there is any label option enabled also looking to label option flag of texts.
     */
    public static boolean isLabelEnabled(ChartDoc doc) {
        
        // The start value true survives only when the wrapper label has a default text and an
        // enabled option; every other path sets ret.
        boolean ret = true;

        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText = cf.valueDefaultText;
        DefaultTextDoc categoryText = cf.categoryDefaultText;
        // an enabled wrapper label with a default text means enabled
        if(cf.wrapperLabel == null || cf.wrapperLabel.defaultText == null || cf.wrapperLabel.option == null || !cf.wrapperLabel.option.isLabelEnabled()) {
            // Without an enabled wrapper label, an enabled value or category label counts only if
            // some show flag is on, so an enabled label that shows nothing reads as disabled.
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null && valueText.text.dataLabel.option.isLabelEnabled()) {
                // The isChartShow readers never call isLabelEnabled, so this does not recurse.
                ret =  isChartShowPercent(doc) || isChartShowValue(doc) || isChartShowSeriesName(doc) || isChartShowCategory(doc);
            } else if(categoryText != null && cf.categoryDefaultText.text.dataLabel != null && categoryText.text.dataLabel.option != null && categoryText.text.dataLabel.option.isLabelEnabled()) {
                ret =  isChartShowPercent(doc) || isChartShowValue(doc) || isChartShowSeriesName(doc) || isChartShowCategory(doc);
            }else {
                ret = false;
            }
        }
        
        return ret;
    }


    /**
     * Whether there is any label option enabled also looking to label option flag of texts.
     */
    public static boolean isLabelEnabledAt(ChartDoc doc, int si, int ti) {
        
        // get DataLabelDoc from the series pointIndex.
        boolean ret = false;
        // Series lookups (true) let a point without its own records use the series-level text and
        // label.
        TextDoc textdoc = findTextDoc(doc, si, ti, true);
        DataLabelDoc datadoc = findLabelDoc(doc, si, ti, true);

        // A deleted text, or a deleted label text, reads as disabled even if its option says
        // enabled.
        if(textdoc != null && textdoc.textRec.deleted) {
            // nothing to do for deleted text
        }else if(datadoc != null && datadoc.text != null && datadoc.text.textRec.deleted) {
            // nothing to do for deleted datadoc
        }else if(datadoc != null && datadoc.option != null) {
            // The label's own option wins over the text's data label option.
            ret = datadoc.option.isLabelEnabled();
        }else if(textdoc != null && textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
            ret = textdoc.dataLabel.option.isLabelEnabled();
        }else {
            // The chart is asked only when both records are missing; a text or label without any
            // option reads as false.
            if(datadoc == null && textdoc == null) {
                // to check chart flags
                ret = isLabelEnabled(doc);
            }
        }
        
        return ret;        
    }
    

    /**
     * Compare the reference ranges of the first series with each other.
     */
    public static boolean isSeriesRangeChanged(CVBook book, ChartDoc doc) {
        // With no series, or a values link without a formula, nothing can be compared and false is
        // returned.
        if (doc.getSeriesCount() == 0) {
            return false;
        }
        SeriesDoc ser = doc.getSeries(0);
        byte[] ecrefArr = ser.valuesLink.getFormula();
        if(ecrefArr == null) {
            return false;
        }
        
        // book is cast to Workbook to reach the formula calculator, so it must be one. Only a
        // CVRegion result is used, and only its first range.
        Object cvregx = ((Workbook) book).getFormulaContext().getFormulaCalculator().calcReferenceLists(ecrefArr);
        if(cvregx == null || !(cvregx instanceof CVRegion)) {
            return false;
        }
        CVRange cvranx = ((CVRegion) cvregx).getRange(0);
        // A values range wider than one column returns whether it is a single row, without looking
        // at the other links.
        if(cvranx.getColCount() != 1) {
            return cvranx.getRowCount() == 1;
        }

        CVRange cvrany = null, cvrany2 = null;
        byte[] bcrefArr = ser.categoriesLink.getFormula();
        // Categories and bubble sizes are resolved the same way; a link that does not resolve to a
        // region leaves its range null.
        if(bcrefArr != null) {
            Object cvregy = ((Workbook) book).getFormulaContext().getFormulaCalculator().calcReferenceLists(bcrefArr);
            if(cvregy != null && (cvregy instanceof CVRegion)) {
                cvrany = ((CVRegion) cvregy).getRange(0);
            }
        }
        byte[] dcrefArr = ser.bubbleSizesLink.getFormula();
        if(dcrefArr != null) {
            Object cvregy = ((Workbook) book).getFormulaContext().getFormulaCalculator().calcReferenceLists(dcrefArr);
            if(cvregy != null && cvregy instanceof CVRegion) {
                cvrany2 = ((CVRegion) cvregy).getRange(0);
            }
        }

        // A single-column values range with neither a category nor a bubble size range returns
        // true.
        if(cvrany == null && cvrany2 == null) {
            return true;
        }
        
        // the other range must start right before the first range
        if(cvrany != null) {
            // Categories decide when present: values starting in column 5 and categories in column
            // 4 give 5 - 1 == 4, so true.
            return (cvranx.getStartColumn() - 1) == cvrany.getStartColumn();
        }
        
        // With only bubble sizes the test is inverted: values in column 5 and bubble sizes in
        // column 4 give false, column 2 gives true.
        return (cvranx.getStartColumn() - 1) != cvrany2.getStartColumn();
        
    }

    /**
     * Create a label with the given pattern (1 to 4) of begin records.
     */
    public static DataLabelDoc createLabelDoc(ChartDoc doc, int pattern) {
        
        DataLabelDoc dl = new DataLabelDoc(doc);
        // Every label gets a fresh option record, whatever the pattern.
        dl.option = new DataLabelOptionRec();

        // 13, 0, 5, 2
        SecondBeginRec rect1 = new SecondBeginRec();
        rect1.number = 13;
        SecondBeginRec rect2 = new SecondBeginRec();
        rect2.number = 0;
        SecondBeginRec rect3 = new SecondBeginRec();
        rect3.number = 5;
        SecondBeginRec rect4 = new SecondBeginRec();
        rect4.number = 2;
        
        // A pattern outside 1 to 4 leaves the label without begin records; the callers here use 1,
        // 2, 3 and 4.
        if(pattern == 1) {
            
            dl.addSecondBegin(rect1);
            
        }else if(pattern == 2) {

            // 13, 2
            dl.addSecondBegin(rect1);
            dl.addSecondBegin(rect4);
            
        }else if(pattern == 3) {

            // 13, 0, 5 
            dl.addSecondBegin(rect1);
            dl.addSecondBegin(rect2);
            dl.addSecondBegin(rect3);
            
        }else if(pattern == 4) {
            
            // 13, 0, 5, 2
            dl.addSecondBegin(rect1);
            dl.addSecondBegin(rect2);
            dl.addSecondBegin(rect3);
            dl.addSecondBegin(rect4);
            
        }

        return dl;
    }

    
    /**
     * Set the label enabled option of a point.
     */
    public static void setShowValueAt(ChartDoc doc, int si, int ti, boolean isShowValue) {

        // get data label
        boolean isLabEnabled;
        // Read before anything changes, so the branch choice below reflects the point as it was,
        // not the new value.
        isLabEnabled = hasAnyLabelFlagAt(doc, si, ti);
        // Point-only lookup; cln records whether a text must be added to the document at the end.
        TextDoc textdoc = findTextDoc(doc, si, ti, false);
        boolean cln = (textdoc == null);
        DataFormatDoc datafmtdoc = findDataFormat(doc, si, ti, false);
        // The series-level format (series fallback at point -1) is the template when a point
        // format must be created.
        DataFormatDoc tmpdatafmtdoc = findDataFormat(doc, si, -1, true);
        
        
        // common label(flags side)
        if(textdoc != null) {
            // An existing text's option is updated first, so the readers in copyLabelOptionsAt
            // below see the new state.
            if(textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
                textdoc.dataLabel.option.setLabelEnabled(isShowValue);
            }
        }
        

        // If shown, the text is no longer deleted.
        if(isShowValue) {
            if(textdoc != null) {
                // Showing revives a deleted text. Hiding is left to refreshLabelAt below, which
                // marks or removes the records if no flag remains.
                textdoc.textRec.deleted = false;
            }
        }
        
        
        // refresh
        if(isLabEnabled) {
            
            // A point that shows some flag but has no text of its own gets a new linked text with
            // link type 4, framed like its series when it is a real point.
            if(textdoc == null) {
                textdoc = createSeriesTextDoc(doc, null, (short) 4, (short) si, (short) ti);
                
                if(ti > -1) {
                    copyFrameToLinked(doc, si, textdoc, null);
                }
            }
            
            // content is data label
            DataLabelDoc datadoc = textdoc.dataLabel;
            if(datadoc == null) {
                // Pattern 2 gives begin records 13 and 2.
                datadoc = createLabelDoc(doc, 2);
            }
            copyLabelOptionsAt(doc, si, ti, datadoc.option, textdoc.textRec);
            // The copied options hold the old enabled state, so the requested one is set after
            // copying.
            datadoc.option.setLabelEnabled(isShowValue);
            
            if(textdoc.dataLabel == null) {
                textdoc.dataLabel = datadoc;
            }

            // Added only when created here, so an existing text is not listed twice.
            if(cln) {
                doc.addText(textdoc);
            }
            
        }else {
            
            // if text is not created, make a wrapped label.
            DataLabelDoc datadoc = createWrapperLabel(doc, (short) 18, false, 1);
            datadoc.option.setLabelEnabled(isShowValue);
            
            // link to point
            ObjectLinkRec rec = new ObjectLinkRec();
            rec.linkType = 4;
            rec.seriesIndex = (short) si;
            rec.pointIndex = (short) ti;
            datadoc.text.objectLink = rec;

            if(ti > -1) {
                copyFrameToLinked(doc, si, null, datadoc);
            }
            // A new wrapper label is added on every call that takes this branch.
            doc.addDataLabel(datadoc);
            
            // A missing point format is copied from the series format and added to the series;
            // createDataFormatFrom already attaches a label.
            if(datafmtdoc == null) {
                datafmtdoc = createDataFormatFrom(doc, tmpdatafmtdoc, (short) si, (short) ti);
                doc.getSeries(si).addDataFormat(datafmtdoc);
            }

            if(datafmtdoc.getAttachedLabel() == null) {
                // copyMissingFormats fills the missing formats but also attaches a label, which is
                // removed again, so an existing point format stays without an attached label.
                copyMissingFormats(datafmtdoc, tmpdatafmtdoc);
                datafmtdoc.setAttachedLabel((AttachedLabelRec) null);
            }

        }

        // if no any label options, we can delete the data label or text.
        if(!hasAnyLabelFlagAt(doc, si, ti)) {
            // If the point ends with no flag, its records are marked deleted or removed, depending
            // on whether the chart still has flags.
            refreshLabelAt(doc, si, ti);
        }

        // Only clearing, without re-enabling: updateLabelFlagsAt would call back into this method.
        clearLabelFlagsAt(doc, si, ti);
 
        // A series-level call spreads to every point text and label of series si; the recursion
        // stops because point calls have pointIndex >= 0.
        if(ti < 0) {
            
            for(int i=0; i<doc.getTextList().size(); i++) {
                ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowValueAt(doc, si, linkrec.pointIndex, isShowValue);
                        }
                    }
                }
            }

            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec linkrec = null;
                if(td != null) {
                    linkrec = td.objectLink;
                }
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowValueAt(doc, si, linkrec.pointIndex, isShowValue);
                        }
                    }
                    
                }
            }

        }
        
    }
    

    /**
     * Show the value labels on the chart.
     */
    public static void setChartShowValue(ChartDoc doc, boolean isShowValue) {

        // Get DefaultTextDoc from the chart.
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText; // 0, 1
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        // read previous value
        boolean prev = isLabelEnabled(doc);
        
        // common label(flags side) for reading specified option.
        if(valueText != null) {
            // The combined series-name-and-value flag follows the new value only while series
            // names are shown.
            if(isChartShowSeriesName(doc)) {
                valueText.text.textRec.showSeriesNameAndValue = isShowValue;
            }
            valueText.text.textRec.showValue = isShowValue;
            if(valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                valueText.text.dataLabel.option.setShowValue(isShowValue);
            }
        }
        
        if(categoryText != null) {
            categoryText.text.textRec.showValue = isShowValue;
            if(categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                categoryText.text.dataLabel.option.setShowValue(isShowValue);
            }
        }

        // The chart-level attached label is updated here only if it exists; it is created further
        // down either way.
        if (cf.dataFormat != null && cf.dataFormat.getAttachedLabel() != null) {
            cf.dataFormat.getAttachedLabel().setShowValue(isShowValue);
        }
        
        // Percent or category keep the labels on the category default text. Otherwise series name
        // or an enabled label move them to the value default text. With none of these, no slot is
        // created or dropped.
        if(isChartShowPercent(doc) || isChartShowCategory(doc)) {
            
            /** DefaultTextDoc **/
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = categoryText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, categoryText.text.textRec);
            // On the category text the text record's value flag stays off; only the label option
            // carries the value flag.
            categoryText.text.textRec.showValue = false;
            dl.option.setShowValue(isShowValue);
            
            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
            if(cf.categoryDefaultText.text.dataLabel == null) {
                cf.categoryDefaultText.text.dataLabel = dl;
            }
            
            cf.valueDefaultText = null;
            cf.wrapperLabel = null;
            
        }else if(isChartShowSeriesName(doc) || isLabelEnabled(doc)) {
            
            /** DefaultTextDoc **/
            if(valueText == null) {
                valueText = createLinkedTextDoc(doc, (short) 0, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = valueText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, valueText.text.textRec);
            // On the value text, both the text record and the label option follow the value
            // argument.
            valueText.text.textRec.showValue = isShowValue;
            dl.option.setShowValue(isShowValue);
            if(isChartShowSeriesName(doc)) {
                // Only ever turned on here, never off.
                valueText.text.textRec.showSeriesNameAndValue = true;
            }
            
            if(cf.valueDefaultText == null) {
                cf.valueDefaultText = valueText;
            }
            if(cf.valueDefaultText.text.dataLabel == null) {
                cf.valueDefaultText.text.dataLabel = dl;
            }
            
            // The value text takes over, so the category text and the wrapper label are dropped.
            cf.categoryDefaultText = null;
            cf.wrapperLabel = null;
            
        }
        

        // The chart-level data format (series -1, point 0) is created on first use and always ends
        // with an attached label.
        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        if(tmpdatafmtdoc == null) {
            tmpdatafmtdoc = createDataFormatFrom(doc, null, (short) -1, (short) 0);
            cf.dataFormat = tmpdatafmtdoc;
        }
        AttachedLabelRec amfrec = tmpdatafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            
            copyMissingFormats(tmpdatafmtdoc, null);
            amfrec = tmpdatafmtdoc.getAttachedLabel();
        }

        // The attached label carries the flag even when no default text was kept.
        amfrec.setShowValue(isShowValue);

        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlag(doc)) {
            resetChartLabels(doc);
        }

        // Clears overlapping flags, then re-applies the enabled state read before this change
        // (prev), which also pushes that enabled flag to every linked point.
        refreshChartLabels(doc, prev);

        // flags
        for(int i=0; i<doc.getTextList().size(); i++) {
            // setShowCategoryAt writes the value flag, so each linked point follows the new chart
            // value; the size is re-read as the calls may add records.
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                setShowCategoryAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowValue);
            }
        }
        
        for(int i=0; i<doc.getDataLabelList().size(); i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setShowCategoryAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowValue);
            }
        }

    }
    
    
    /**
     * Whether there is any label showing value on the chart.
     */
    public static boolean isChartShowValue(ChartDoc doc) {

        boolean ret = false;
        ChartFormatDoc cf = getChartFormat(doc);
        DataFormatDoc dfmtdoc = cf.dataFormat;
        // A missing chart data format counts as having no attached label.
        AttachedLabelRec amfrec = dfmtdoc == null ? null : dfmtdoc.getAttachedLabel();
        
        // Get DefaultTextDoc from the chart.
        DefaultTextDoc valueText = cf.valueDefaultText;
        DefaultTextDoc categoryText = cf.categoryDefaultText;
        // When the attached label says value, a default text's label option can still override it;
        // with no such option the result is true.
        if(amfrec != null && amfrec.isShowValue()) {
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                ret = valueText.text.dataLabel.option.isShowValue();
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                ret = categoryText.text.dataLabel.option.isShowValue();
            }else {
                ret = true;
            }
            
        }else {
            // check all label flags
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null && valueText.text.dataLabel.option.isShowValue()) {
                // Without the attached flag, any default text label option that shows value is
                // enough.
                ret = true;
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null && categoryText.text.dataLabel.option.isShowValue()) {
                ret = true;
            }
        }
        
        return ret;
    }


    /**
     * Whether the label of the point shows value.
     */
    public static boolean isShowValueAt(ChartDoc doc, int si, int ti) {

        boolean ret = false;
        
        // datafmt is used without a null check, so series si must have a point format or a series
        // format to fall back on.
        DataFormatDoc datafmt = findDataFormat(doc, si, ti, true);
        AttachedLabelRec amfrec = datafmt.getAttachedLabel();
        TextDoc textdoc = findTextDoc(doc, si, ti, true);
        DataLabelDoc datadoc = findLabelDoc(doc, si, ti, true);
        
        // A deleted text hides the value even when a label, attached label or text record says
        // otherwise.
        if(textdoc != null && textdoc.textRec.deleted) {
            // nothing to do in case of deleted text
        }else if(datadoc != null && datadoc.option != null) {
            ret = datadoc.option.isShowValue();
        }else if(amfrec != null && amfrec.isShowValue()) {
            ret = true;
        }else if(textdoc != null && textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
            ret = textdoc.dataLabel.option.isShowValue();
        }else if(textdoc != null && textdoc.textRec.showValue) {
            ret = true;
        }else {
            // A text or label found without any option or flag reads as false rather than falling
            // back to the chart.
            if(textdoc == null && datadoc == null) {
                // to check flags of chart data label
                ret = isChartShowValue(doc);
            }
        }

        return ret;
    }


    /**
     * Set the value option of a point label.
     */
    public static void setShowCategoryAt(ChartDoc doc, int si, int ti, boolean isShowCategory) {

        // Read before the change, so a data label is built below only for a point that already
        // showed something.
        boolean isLabEnabled = hasAnyLabelFlagAt(doc, si, ti);
        TextDoc textdoc = findTextDoc(doc, si, ti, false);
        boolean cln = (textdoc == null);
        DataFormatDoc datafmt = findDataFormat(doc, si, ti, false);
        DataFormatDoc tmpdatafmt = findDataFormat(doc, si, -1, true);
        // prev is re-applied by updateLabelFlagsAt at the end, so this setter leaves the point's
        // enabled state as it was.
        boolean prev = isLabelEnabledAt(doc, si, ti);
        
        // swap flags
        if(textdoc != null) {
            // The value flag is written into the text record here, into its data label option and
            // into the attached label below.
            textdoc.textRec.showValue = isShowCategory;
            
            if(isShowCategory) {
                textdoc.textRec.deleted = false;
            }
            
            if(textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
                textdoc.dataLabel.option.setShowValue(isShowCategory);
            }
        }
        if(datafmt != null) {
            if(datafmt.getAttachedLabel() != null) {
                datafmt.getAttachedLabel().setShowValue(isShowCategory);
            }
        }

        // create a new linked text
        if(textdoc == null) {
            // Unlike setShowValueAt, a missing text is always created here, even if the point
            // shows nothing yet.
            textdoc = createSeriesTextDoc(doc, null, (short) 4, (short) si, (short) ti);
            textdoc.textRec.showValue = isShowCategory;
            
            if(ti > -1) {
                copyFrameToLinked(doc, si, textdoc, null);
            }
            
        }
        
        // a text without data label gets a new one
        if(isLabEnabled) {
            
            // Only a text without a data label gets one; an existing label option was already
            // updated above.
            if(textdoc.dataLabel == null) {
                
                DataLabelDoc datadoc = createLabelDoc(doc, 2);
                // copyLabelOptionsAt reads the old state, so the value flag is forced to the new
                // one afterwards.
                copyLabelOptionsAt(doc, si, ti, datadoc.option, textdoc.textRec);
                textdoc.textRec.showValue = isShowCategory;
                datadoc.option.setShowValue(isShowCategory);
                
                textdoc.dataLabel = datadoc;
                
                // the separate data label of the point is replaced
                DataLabelDoc ldoc = doc.findDataLabel(si, ti);
                // The point's separate data label is removed, so only the text's label describes
                // the point.
                if(ldoc != null) {
                    doc.removeDataLabel(ldoc);
                }
            }
        }
        
        // Added after the label is attached, so the document gets the finished text.
        if(cln) {
             doc.addText(textdoc);
        }
        
        // A missing point format is built from the series format and added to the series.
        if(datafmt == null) {
            // data label attached
            datafmt = createDataFormatFrom(doc, tmpdatafmt, (short) si, (short) ti);
            doc.getSeries(si).addDataFormat(datafmt);
            
        }

        AttachedLabelRec amfrec = datafmt.getAttachedLabel();
        // An existing point format without an attached label gets its missing formats filled,
        // which also attaches a new label.
        if(amfrec == null) {
            copyMissingFormats(datafmt, tmpdatafmt);
            amfrec = datafmt.getAttachedLabel();
        }
        
        // changing flags
        amfrec.setShowValue(isShowCategory);
        
        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlagAt(doc, si, ti)) {
            refreshLabelAt(doc, si, ti);
        }
        
        // Clears overlapping text flags and writes back the enabled state read at the start.
        updateLabelFlagsAt(doc, si, ti, prev);
        
        // A series-level call spreads to each point of series si, one level deep, as in
        // setShowValueAt.
        if(ti < 0) {
            
            for(int i=0; i<doc.getTextList().size(); i++) {
                ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowCategoryAt(doc, si, linkrec.pointIndex, isShowCategory);
                        }
                    }
                }
            }

            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec linkrec = null;
                if(td != null) {
                    linkrec = td.objectLink;
                }
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowCategoryAt(doc, si, linkrec.pointIndex, isShowCategory);
                        }
                    }
                }
            }

        }
        
    }

    
    /**
     * show category labels on the chart.
     */
    public static void setChartShowCategory(ChartDoc doc, boolean isShowCategory) {
        
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText;
        
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        // read previous value
        boolean prev = isLabelEnabled(doc);
        
        // flags
        if(valueText != null) {
            // The category flag is written into both default texts, their label options and the
            // chart attached label before a slot is chosen.
            valueText.text.textRec.showCategory = isShowCategory;
            if(valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                valueText.text.dataLabel.option.setShowCategory(isShowCategory);
            }
        }
        if(categoryText != null) {
            categoryText.text.textRec.showCategory = isShowCategory;
            if(categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                categoryText.text.dataLabel.option.setShowCategory(isShowCategory);
            }
        }

        if (cf.dataFormat != null && cf.dataFormat.getAttachedLabel() != null) {
            cf.dataFormat.getAttachedLabel().setShowCategory(isShowCategory);
        }
        
        // Any other flag keeps labels on the category default text. Unlike the category branch of
        // the other chart setters, the value default text is kept here.
        if(isChartShowPercent(doc) || isChartShowValue(doc) ||
                isChartShowSeriesName(doc) || isLabelEnabled(doc)) {

            /** DefaultTextDoc **/
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = categoryText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, categoryText.text.textRec);
            dl.option.setShowCategory(isShowCategory);
            categoryText.text.textRec.showCategory = isShowCategory;
            // The category text record keeps its value flag off; value is held in the label
            // option.
            categoryText.text.textRec.showValue = false;
            
            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
            // Tests categoryText itself; when the slot was empty it was just set to this same
            // text.
            if(categoryText.text.dataLabel == null) {
                categoryText.text.dataLabel = dl;
            }

            cf.wrapperLabel = null;
            
        }
        
        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        if(tmpdatafmtdoc == null) {
            tmpdatafmtdoc = createDataFormatFrom(doc, null, (short) -1, (short) 0);
            cf.dataFormat = tmpdatafmtdoc;
        }
        AttachedLabelRec amfrec = tmpdatafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            
            copyMissingFormats(tmpdatafmtdoc, null);
            amfrec = tmpdatafmtdoc.getAttachedLabel();
        }

        // Always stored, since the chart data format and attached label were ensured just above.
        amfrec.setShowCategory(isShowCategory);

        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlag(doc)) {
            resetChartLabels(doc);
        }
        
        refreshChartLabels(doc, prev);

        // flags
        for(int i=0; i<doc.getTextList().size(); i++) {
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                // setShowSeriesNameAt writes the category flag, so each linked point follows the
                // chart.
                setShowSeriesNameAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowCategory);
            }
        }
        
        for(int i=0; i<doc.getDataLabelList().size(); i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setShowSeriesNameAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowCategory);
            }
        }
        
    }
    

    /**
     * Whether there is any label showing category on the chart.
     */
    public static boolean isChartShowCategory(ChartDoc doc) {

        boolean ret = false;
        
        ChartFormatDoc cf = getChartFormat(doc);
        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        AttachedLabelRec amfrec = tmpdatafmtdoc == null ? null : tmpdatafmtdoc.getAttachedLabel();
        
        // Get DefaultTextDoc from the chart.
        DefaultTextDoc valueText = cf.valueDefaultText;
        DefaultTextDoc categoryText = cf.categoryDefaultText;

        // Same resolution as isChartShowValue, read for the category flag.
        if(amfrec != null && amfrec.isShowCategory()) {
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                ret = valueText.text.dataLabel.option.isShowCategory();
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                ret = categoryText.text.dataLabel.option.isShowCategory();
            }else {
                ret = true;
            }
        }else {
            // check all label flags
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null && valueText.text.dataLabel.option.isShowCategory()) {
                ret = true;
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null && categoryText.text.dataLabel.option.isShowCategory()) {
                ret = true;
            }
        }
        
        return ret;
    }


    /**
     * Whether the label of the point shows category.
     */
    public static boolean isShowCategoryAt(ChartDoc doc, int si, int i) {

        boolean ret = false;
        
        // Same precedence as isShowValueAt, read for the category flag; the point index is named i
        // here.
        DataFormatDoc datafmt = findDataFormat(doc, si, i, true);
        AttachedLabelRec amfrec = datafmt.getAttachedLabel();
        TextDoc textdoc = findTextDoc(doc, si, i, true);
        DataLabelDoc datadoc = findLabelDoc(doc, si, i, true);
        
        if(textdoc != null && textdoc.textRec.deleted) {
            // nothing to do for delete obj
        }else if(datadoc != null && datadoc.option != null) {
            ret = datadoc.option.isShowCategory();
        }else if(amfrec != null && amfrec.isShowCategory()) {
            ret = true;
        }else if(textdoc != null && textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
            ret = textdoc.dataLabel.option.isShowCategory();
        }else if(textdoc != null && textdoc.textRec.showCategory) {
            ret = true;
        }else {
            if(textdoc == null && datadoc == null) {
                // to check flags
                ret = isChartShowCategory(doc);
            }
        }

        return ret;
    }


    /**
     * Set the category option of a point label.
     */
    public static void setShowSeriesNameAt(ChartDoc doc, int si, int ti, boolean isShow) {

        // get data label
        boolean isLabEnabled = hasAnyLabelFlagAt(doc, si, ti);
        // Same steps as setShowCategoryAt, but the flag written is category.
        TextDoc textdoc = findTextDoc(doc, si, ti, false);
        boolean cln = (textdoc == null);
        DataFormatDoc datafmtdoc = findDataFormat(doc, si, ti, false);
        DataFormatDoc tmpdatafmtdoc = findDataFormat(doc, si, -1, true);
        boolean prev = isLabelEnabledAt(doc, si, ti);
        
        // common(flags side) for reading specified option.
        if(textdoc != null) {
            // The category flag goes into the text record, its label option and the attached
            // label.
            textdoc.textRec.showCategory = isShow;
            
            if(isShow) {
                textdoc.textRec.deleted = false;
            }
            
            if(textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
                textdoc.dataLabel.option.setShowCategory(isShow);
            }
        }
        if(datafmtdoc != null) {
            if(datafmtdoc.getAttachedLabel() != null) {
                datafmtdoc.getAttachedLabel().setShowCategory(isShow);
            }
        }

        // text and data are created.
        if(textdoc == null) {
            // A created text gets the category flag directly, and a real point copies its series
            // frame.
            textdoc = createSeriesTextDoc(doc, null, (short) 4, (short) si, (short) ti);
            textdoc.textRec.showCategory = isShow;
            
            if(ti > -1) {
                copyFrameToLinked(doc, si, textdoc, null);
            }
        }
        
        // a text without data label gets a new one
        if(isLabEnabled) {
            
            // Only a text without a data label gets a pattern 2 label; the point's separate label
            // is then removed.
            if(textdoc.dataLabel == null) {
                
                DataLabelDoc datadoc = createLabelDoc(doc, 2);
                copyLabelOptionsAt(doc, si, ti, datadoc.option, textdoc.textRec);
                textdoc.textRec.showCategory = isShow;
                datadoc.option.setShowCategory(isShow);
                
                textdoc.dataLabel = datadoc;
                
                // the separate data label of the point is replaced
                DataLabelDoc ldoc = doc.findDataLabel(si, ti);
                if(ldoc != null) {
                    doc.removeDataLabel(ldoc);
                }
            }
        }
        
        // Added only when created in this call, so an existing text is not listed twice.
        if(cln) {
            doc.addText(textdoc);
        }
        
        if(datafmtdoc == null) {
            datafmtdoc = createDataFormatFrom(doc, tmpdatafmtdoc, (short) si, (short) ti);
            doc.getSeries(si).addDataFormat(datafmtdoc);
        }
        AttachedLabelRec amfrec = datafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            copyMissingFormats(datafmtdoc, tmpdatafmtdoc);
            amfrec = datafmtdoc.getAttachedLabel();
        }
        amfrec.setShowCategory(isShow);
        
        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlagAt(doc, si, ti)) {
            refreshLabelAt(doc, si, ti);
        }
        
        // Restores the enabled state read before the change, after clearing overlapping text
        // flags.
        updateLabelFlagsAt(doc, si, ti, prev);        
        
        if(ti < 0) {
            
            for(int i=0; i<doc.getTextList().size(); i++) {
                ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowSeriesNameAt(doc, si, linkrec.pointIndex, isShow);
                        }
                    }
                }
            }
            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec linkrec = null;
                if(td != null) {
                    linkrec = td.objectLink;
                }
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowSeriesNameAt(doc, si, linkrec.pointIndex, isShow);
                        }
                    }
                }
            }
            
        }
        
    }

    /**
     * Show the SeriesName labels on the chart.
     */
    public static void setChartShowSeriesName(ChartDoc doc, boolean isShowSeriesName) {
        
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText;

        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        // read previous value
        boolean prev = isLabelEnabled(doc);
        
        // flags
        if(valueText != null) {

            valueText.text.textRec.showSeriesName = isShowSeriesName;
            // The combined flag follows series name only while value is shown at chart level.
            if(isChartShowValue(doc)) {
                valueText.text.textRec.showSeriesNameAndValue = isShowSeriesName;
            }
            
            if(valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                valueText.text.dataLabel.option.setShowSeriesName(isShowSeriesName);
            }
        }
        if(categoryText != null) {

            categoryText.text.textRec.showSeriesName = isShowSeriesName;
            
            if(categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                categoryText.text.dataLabel.option.setShowSeriesName(isShowSeriesName);
            }
        }

        if(cf.dataFormat != null && cf.dataFormat.getAttachedLabel() != null) {
            cf.dataFormat.getAttachedLabel().setShowSeriesName(isShowSeriesName);
        }
        
        // An enabled label or category keep the category slot and drop the value slot. Value alone
        // keeps the value slot. Otherwise a category text with series name on is ensured, without
        // a data label.
        if(isLabelEnabled(doc) || isChartShowCategory(doc)) {
            
            // overwrite flags
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = categoryText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
            copyLabelOptions(doc, dl.option, categoryText.text.textRec);
            dl.option.setShowSeriesName(isShowSeriesName);
            categoryText.text.textRec.showSeriesName = isShowSeriesName;
            categoryText.text.textRec.showValue = false;
            
            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
            if(cf.categoryDefaultText.text.dataLabel == null) {
                cf.categoryDefaultText.text.dataLabel = dl;
            }
            
            cf.valueDefaultText = null;
            cf.wrapperLabel = null;
            
        }else if(isChartShowValue(doc)) {
            
            if(valueText == null) {
                valueText = createLinkedTextDoc(doc, (short) 0, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = valueText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, valueText.text.textRec);
            dl.option.setShowSeriesName(isShowSeriesName);
            // In the value slot, the text record's value, combined and series name flags all
            // follow the series name argument.
            valueText.text.textRec.showValue = isShowSeriesName;
            valueText.text.textRec.showSeriesNameAndValue = isShowSeriesName;
            valueText.text.textRec.showSeriesName = isShowSeriesName;
            
            if(cf.valueDefaultText == null) {
                cf.valueDefaultText = valueText;
            }
            if(cf.valueDefaultText.text.dataLabel == null) {
                cf.valueDefaultText.text.dataLabel = dl;
            }
            
            cf.wrapperLabel = null;
            
        }else {
            
            // Neither an enabled label, category nor value is shown: only a category default text
            // is ensured, and no data label is built for it.
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            categoryText.text.textRec.showSeriesName = true;
            
            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
        }
        

        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        if(tmpdatafmtdoc == null) {
            tmpdatafmtdoc = createDataFormatFrom(doc, null, (short) -1, (short) 0);
            cf.dataFormat = tmpdatafmtdoc;
        }
        AttachedLabelRec amfrec = tmpdatafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            
            copyMissingFormats(tmpdatafmtdoc, null);
            amfrec = tmpdatafmtdoc.getAttachedLabel();
        }

        amfrec.setShowSeriesName(isShowSeriesName);

        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlag(doc)) {
            resetChartLabels(doc);
        }

        refreshChartLabels(doc, prev);

        // flags
        for(int i=0; i<doc.getTextList().size(); i++) {
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                // setShowPercentAt writes the series name flag, so each linked point follows the
                // chart.
                setShowPercentAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowSeriesName);
            }
        }
        
        for(int i=0; i<doc.getDataLabelList().size(); i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setShowPercentAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowSeriesName);
            }
        }

    }
    

    /**
     * Whether there is any label showing SeriesName on the chart.
     */
    public static boolean isChartShowSeriesName(ChartDoc doc) {

        boolean ret = false;

        ChartFormatDoc cf = getChartFormat(doc);
        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        AttachedLabelRec amfrec = tmpdatafmtdoc == null ? null : tmpdatafmtdoc.getAttachedLabel();
        
        // Get DefaultTextDoc from the chart.
        DefaultTextDoc valueText = cf.valueDefaultText;
        DefaultTextDoc categoryText = cf.categoryDefaultText;
        // Same resolution as isChartShowValue, read for the series name flag.
        if(amfrec != null && amfrec.isShowSeriesName()) {
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                ret = valueText.text.dataLabel.option.isShowSeriesName();
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                ret = categoryText.text.dataLabel.option.isShowSeriesName();
            }else {
                ret = true;
            }
        }else {
            // check all label flags
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null && valueText.text.dataLabel.option.isShowSeriesName()) {
                ret = true;
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null && categoryText.text.dataLabel.option.isShowSeriesName()) {
                ret = true;
            }
        }
        
        return ret;
    }


    /**
     * Whether the label of the point shows the series name.
     */
    public static boolean isShowSeriesNameAt(ChartDoc doc, int si, int ti) {

        boolean ret = false;

        DataFormatDoc datafmt = findDataFormat(doc, si, ti, true);
        AttachedLabelRec amfrec = datafmt.getAttachedLabel();
        TextDoc textdoc = findTextDoc(doc, si, ti, true);
        DataLabelDoc datadoc = findLabelDoc(doc, si, ti, true);

        // Same precedence as isShowValueAt, read for the series name flag.
        if(textdoc != null && textdoc.textRec.deleted) {
            // nothing to do for deleted textdoc.
        }else if(datadoc != null && datadoc.option != null) {
            ret = datadoc.option.isShowSeriesName();
        }else if(amfrec != null && amfrec.isShowSeriesName()) {
            ret = true;
        }else if(textdoc != null && textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
            ret = textdoc.dataLabel.option.isShowSeriesName();
        }else if(textdoc != null && textdoc.textRec.showSeriesName) {
            ret = true;
        }else {
            if(textdoc == null && datadoc == null) {
                // to check flags of chart options
                ret = isChartShowSeriesName(doc);
            }
        }

        return ret;
    }


    /**
     * Set the series name option of a point label.
     */
    public static void setShowPercentAt(ChartDoc doc, int si, int ti, boolean isShowPercent) {

        // get data label
        boolean isLabEnabled = hasAnyLabelFlagAt(doc, si, ti);
        TextDoc textdoc = findTextDoc(doc, si, ti, false);
        boolean cln = (textdoc == null);
        DataFormatDoc datafmtdoc = findDataFormat(doc, si, ti, false);
        DataFormatDoc tmpdatafmtdoc = findDataFormat(doc, si, -1, true);
        boolean prev = isLabelEnabledAt(doc, si, ti);
        
        // common label(flags side)
        if(textdoc != null) {
            // The series name flag goes into the text record, its label option and the attached
            // label; a true value also revives a deleted text.
            textdoc.textRec.showSeriesName = isShowPercent;
            
            if(isShowPercent) {
                textdoc.textRec.deleted = false;
            }
            
            if(textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
                textdoc.dataLabel.option.setShowSeriesName(isShowPercent);
            }
        }
        if(datafmtdoc != null) {
            if(datafmtdoc.getAttachedLabel() != null) {
                datafmtdoc.getAttachedLabel().setShowSeriesName(isShowPercent);
            }
        }

        // text and data are created.
        if(textdoc == null) {
            textdoc = createSeriesTextDoc(doc, null, (short) 4, (short) si, (short) ti);
            textdoc.textRec.showSeriesName = isShowPercent;
            
            if(ti > -1) {
                copyFrameToLinked(doc, si, textdoc, null);
            }
        }
        
        // a text without data label gets a new one
        if(isLabEnabled) {
            
            // A text without a data label gets a pattern 2 label with copied options, and the
            // point's separate label is removed.
            if(textdoc.dataLabel == null) {
                
                DataLabelDoc datadoc = createLabelDoc(doc, 2);
                copyLabelOptionsAt(doc, si, ti, datadoc.option, textdoc.textRec);
                textdoc.textRec.showSeriesName = isShowPercent;
                datadoc.option.setShowSeriesName(isShowPercent);
                
                textdoc.dataLabel = datadoc;
                
                // the separate data label of the point is replaced
                DataLabelDoc ldoc = doc.findDataLabel(si, ti);
                if(ldoc != null) {
                    doc.removeDataLabel(ldoc);
                }
            }
        }
        
        if(cln) {
             doc.addText(textdoc);
        }
        
        if(datafmtdoc == null) {
            datafmtdoc = createDataFormatFrom(doc, tmpdatafmtdoc, (short) si, (short) ti);
            doc.getSeries(si).addDataFormat(datafmtdoc);
        } 

        AttachedLabelRec amfrec = datafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            copyMissingFormats(datafmtdoc, tmpdatafmtdoc);
            amfrec = datafmtdoc.getAttachedLabel();
        }

        // Always stored, since the point format and its attached label were ensured just above.
        amfrec.setShowSeriesName(isShowPercent);
        
        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlagAt(doc, si, ti)) {
            refreshLabelAt(doc, si, ti);
        }
        
        updateLabelFlagsAt(doc, si, ti, prev);
        
        if(ti < 0) {
            
            for(int i=0; i<doc.getTextList().size(); i++) {
                ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowPercentAt(doc, si, linkrec.pointIndex, isShowPercent);
                        }
                    }
                }
            }
            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec linkrec = null;
                if(td != null) {
                    linkrec = td.objectLink;
                }
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowPercentAt(doc, si, linkrec.pointIndex, isShowPercent);
                        }
                    }
                }
            }
            
        }
        
    }


    /**
     * show percent labels on the chart.
     */
    public static void setChartShowPercent(ChartDoc doc, boolean isShowPercent) {
        
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText;
        
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;

        // read previous value
        boolean prev = isLabelEnabled(doc);
        
        // flags
        if(valueText != null) {
            // The percent flag is written into both default texts, their label options and the
            // chart attached label before a slot is chosen.
            valueText.text.textRec.showPercent = isShowPercent;
            if(valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                valueText.text.dataLabel.option.setShowPercent(isShowPercent);
            }
        }
        if(categoryText != null) {
            categoryText.text.textRec.showPercent = isShowPercent;
            if(categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                categoryText.text.dataLabel.option.setShowPercent(isShowPercent);
            }
        }
        
        
        if (cf.dataFormat != null && cf.dataFormat.getAttachedLabel() != null) {
            cf.dataFormat.getAttachedLabel().setShowPercent(isShowPercent);
        }
        
        // An enabled label or category keep the category slot and drop the value slot. Value alone
        // keeps the value slot. Otherwise a category text with percent on is ensured, without a
        // data label.
        if(isLabelEnabled(doc) || isChartShowCategory(doc)) {
            
            /** DefaultTextDoc **/
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = categoryText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, categoryText.text.textRec);
            dl.option.setShowPercent(isShowPercent);
            categoryText.text.textRec.showPercent = isShowPercent;
            
            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
            if(cf.categoryDefaultText.text.dataLabel == null) {
                cf.categoryDefaultText.text.dataLabel = dl;
            }
            
            cf.valueDefaultText = null;
            cf.wrapperLabel = null;
            
        }else if(isChartShowValue(doc)) {
            
            /** DefaultTextDoc **/
            if(valueText == null) {
                valueText = createLinkedTextDoc(doc, (short) 0, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            /** DataLabelDoc **/
            DataLabelDoc dl = valueText.text.dataLabel;
            if(dl == null) {
                dl = createLabelDoc(doc, 4);
            }
                
            // copy options
            copyLabelOptions(doc, dl.option, valueText.text.textRec);
            dl.option.setShowPercent(isShowPercent);
            // In the value slot, the text record's value flag follows the percent argument.
            valueText.text.textRec.showValue = isShowPercent;
            
            if(cf.valueDefaultText == null) {
                cf.valueDefaultText = valueText;
            }
            if(cf.valueDefaultText.text.dataLabel == null) {
                cf.valueDefaultText.text.dataLabel = dl;
            }
            
            cf.wrapperLabel = null;
            
        }else {
            
            /** DefaultTextDoc **/
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
            }
            
            // No data label is built in this branch; only the text record's percent flag is set.
            categoryText.text.textRec.showPercent = true;

            if(cf.categoryDefaultText == null) {
                cf.categoryDefaultText = categoryText;
            }
            
        }
        

        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        if(tmpdatafmtdoc == null) {
            tmpdatafmtdoc = createDataFormatFrom(doc, null, (short) -1, (short) 0);
            cf.dataFormat = tmpdatafmtdoc;
        }
        AttachedLabelRec amfrec = tmpdatafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            
            copyMissingFormats(tmpdatafmtdoc, null);
            amfrec = tmpdatafmtdoc.getAttachedLabel();
        }

        amfrec.setShowPercent(isShowPercent);

        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlag(doc)) {
            resetChartLabels(doc);
        }

        refreshChartLabels(doc, prev);

        // flags
        for(int i=0; i<doc.getTextList().size(); i++) {
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                // setShowLegendKeyAt writes the percent flag, so each linked point follows the
                // chart.
                setShowLegendKeyAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowPercent);
            }
        }
        
        for(int i=0; i<doc.getDataLabelList().size(); i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setShowLegendKeyAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isShowPercent);
            }
        }

    }
    
    
    /**
     * Whether there is any label showing percent on the chart.
     */
    public static boolean isChartShowPercent(ChartDoc doc) {

        boolean ret = false;
        
        ChartFormatDoc cf = getChartFormat(doc);
        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        AttachedLabelRec amfrec = tmpdatafmtdoc == null? null: tmpdatafmtdoc.getAttachedLabel();
        
        // Get DefaultTextDoc from the chart.
        DefaultTextDoc valueText = cf.valueDefaultText;
        DefaultTextDoc categoryText = cf.categoryDefaultText;
        // Same resolution as isChartShowValue, read for the percent flag.
        if(amfrec != null && amfrec.isShowPercent()) {
            if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null) {
                ret = valueText.text.dataLabel.option.isShowPercent();
            }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null) {
                ret = categoryText.text.dataLabel.option.isShowPercent();
            }else {
                ret = true;
            }
        }else if(valueText != null && valueText.text.dataLabel != null && valueText.text.dataLabel.option != null && valueText.text.dataLabel.option.isShowPercent()) {
            ret = true;
        }else if(categoryText != null && categoryText.text.dataLabel != null && categoryText.text.dataLabel.option != null && categoryText.text.dataLabel.option.isShowPercent()) {
            ret = true;
        }
        
        return ret;
    }


    /**
     * Whether the label of the point shows percent.
     */
    public static boolean isShowPercentAt(ChartDoc doc, int si, int ti) {

        boolean ret = false;

        DataFormatDoc datafmt = findDataFormat(doc, si, ti, true);
        AttachedLabelRec amfrec = datafmt.getAttachedLabel();
        TextDoc textdoc = findTextDoc(doc, si, ti, true);
        DataLabelDoc datadoc = findLabelDoc(doc, si, ti, true);

        // Same precedence as isShowValueAt, read for the percent flag.
        if(textdoc != null && textdoc.textRec.deleted) {
            // nothing to do for delete obj
        }else if(datadoc != null && datadoc.option != null) {
            ret = datadoc.option.isShowPercent();
        }else if(amfrec != null && amfrec.isShowPercent()) {
            ret = true;
        }else if(textdoc != null && textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
            ret = textdoc.dataLabel.option.isShowPercent();
        }else if(textdoc != null && textdoc.textRec.showPercent) {
            ret = true;
        }else {
            if(textdoc == null && datadoc == null) {
                // to check flags
                ret = isChartShowPercent(doc);
            }
        }

        return ret;
    }


    /**
     * Set the percent option of a point label.
     */
    public static void setShowLegendKeyAt(ChartDoc doc, int si, int ti, boolean isShow) {

        // get data label
        boolean isLabEnabled = hasAnyLabelFlagAt(doc, si, ti);
        TextDoc textdoc = findTextDoc(doc, si, ti, false);
        boolean cln = (textdoc == null);
        DataFormatDoc datafmtdoc = findDataFormat(doc, si, ti, false);
        DataFormatDoc tmpdatafmtdoc = findDataFormat(doc, si, -1, true);
        boolean prev = isLabelEnabledAt(doc, si, ti);
        
        // common label(flags side)
        if(textdoc != null) {
            // The percent flag goes into the text record, its label option and the attached label;
            // a true value also revives a deleted text.
            textdoc.textRec.showPercent = isShow;
            
            if(isShow) {
                textdoc.textRec.deleted = false;
            }
            
            if(textdoc.dataLabel != null && textdoc.dataLabel.option != null) {
                textdoc.dataLabel.option.setShowPercent(isShow);
            }
        }
        if(datafmtdoc != null) {
            if(datafmtdoc.getAttachedLabel() != null) {
                datafmtdoc.getAttachedLabel().setShowPercent(isShow);
            }
        }

        // text and data are created.
        if(textdoc == null) {
            textdoc = createSeriesTextDoc(doc, null, (short) 4, (short) si, (short) ti);
            textdoc.textRec.showPercent = isShow;
            
            if(ti > -1) {
                copyFrameToLinked(doc, si, textdoc, null);
            }
        }
        
        // a text without data label gets a new one
        if(isLabEnabled) {
            
            if(textdoc.dataLabel == null) {
                
                DataLabelDoc datadoc = createLabelDoc(doc, 2);
                copyLabelOptionsAt(doc, si, ti, datadoc.option, textdoc.textRec);
                textdoc.textRec.showPercent = isShow;
                datadoc.option.setShowPercent(isShow);
                
                textdoc.dataLabel = datadoc;
                
                // the separate data label of the point is replaced
                DataLabelDoc ldoc = doc.findDataLabel(si, ti);
                if(ldoc != null) {
                    doc.removeDataLabel(ldoc);
                }
            }
        }
        
        if(cln) {
             doc.addText(textdoc);
        }
        
        if(datafmtdoc == null) {
            datafmtdoc = createDataFormatFrom(doc, tmpdatafmtdoc, (short) si, (short) ti);
            doc.getSeries(si).addDataFormat(datafmtdoc);
        } 

        AttachedLabelRec amfrec = datafmtdoc.getAttachedLabel();
        // A format without an attached label gets a new one at once. Only when it also lacks an
        // area format are the other formats filled, which attaches yet another new label; hence
        // the re-read.
        if(amfrec == null) {
            amfrec = new AttachedLabelRec();
            datafmtdoc.setAttachedLabel(amfrec);
            if(datafmtdoc.areaFormat == null) {
                copyMissingFormats(datafmtdoc, tmpdatafmtdoc);
                amfrec = datafmtdoc.getAttachedLabel();
            }
        }

        // flags
        amfrec.setShowPercent(isShow);
        
        // delete all old linked text or datalabel
        // they can be conflicted with newly created text/label.
        if(!hasAnyLabelFlagAt(doc, si, ti)) {
            refreshLabelAt(doc, si, ti);
        }
        
        // Clears overlapping text flags and writes back the enabled state read at the start.
        updateLabelFlagsAt(doc, si, ti, prev); 
        
        if(ti < 0) {
            
            for(int i=0; i<doc.getTextList().size(); i++) {
                ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowLegendKeyAt(doc, si, linkrec.pointIndex, isShow);
                        }
                    }
                }
            }
            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec linkrec = null;
                if(td != null) {
                    linkrec = td.objectLink;
                }
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setShowLegendKeyAt(doc, si, linkrec.pointIndex, isShow);
                        }
                    }
                }
            }
            
        }

    }
    
    /**
     * set Auto text of a chart.
     */
    public static void setChartAutoText(ChartDoc doc, boolean isAutoText) {
        
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText; // 0, 1
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;

        // Nothing is stored when the chart shows no label.
        if(!hasAnyLabelFlag(doc)) {
            return;
        }
        
        if((cf.wrapperLabel != null) && (cf.wrapperLabel.defaultText != null)) {
            cf.wrapperLabel.defaultText.text.textRec.autoText = isAutoText;
        }
        if(valueText != null) {
            valueText.text.textRec.autoText = isAutoText;
        }
        if(categoryText != null) {
            categoryText.text.textRec.autoText = isAutoText;
        }

        // only value or only category shown
        boolean crt1 = false, crt2 = false;
        // crt1 is true when value is the only chart flag on, crt2 when category is; value and
        // percent both on give false for both.
        crt1 = isChartShowValue(doc) && !isChartShowPercent(doc) && !isChartShowSeriesName(doc) && !isLabelEnabled(doc) && !isChartShowCategory(doc);
        crt2 = isChartShowCategory(doc) && !isChartShowPercent(doc) && !isChartShowSeriesName(doc) && !isLabelEnabled(doc) && !isChartShowValue(doc);

        if(isAutoText) {
            // A missing value default text is added only for a value-only or a category-only
            // chart.
            if((valueText == null) && (crt1 || crt2)){
                /** DefaultTextDoc **/
                valueText = createLinkedTextDoc(doc, (short) 0, (doc.defaultText == null) ? null : doc.defaultText.text);
                valueText.text.textRec.showValue = true;
                valueText.text.textRec.autoText = true; // in case of auto text.
                
                cf.valueDefaultText = valueText;
            }

            // A missing category text is always added when auto text is turned on, copying the
            // current percent and series name flags.
            if(categoryText == null) {
                categoryText = createLinkedTextDoc(doc, (short) 1, (doc.defaultText == null) ? null : doc.defaultText.text);
                categoryText.text.textRec.showCategory = true;
                categoryText.text.textRec.autoText = true; // in case of auto text.
                categoryText.text.textRec.showPercent = isChartShowPercent(doc);
                categoryText.text.textRec.showSeriesName = isChartShowSeriesName(doc);
                
                cf.categoryDefaultText = categoryText;
            }

        }
        
        // For changing point texts
        for(int i=0; i<doc.getTextList().size(); i++) {
            // Each linked point, including series-level links with point -1, follows the new
            // setting; the size is re-read because the calls may add records.
            ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
            if(linkrec != null) {                
                setAutoTextAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isAutoText);
            }
        }
        for(int i=0; i<doc.getDataLabelList().size(); i++) {
            TextDoc td = doc.getDataLabelAt(i).text;
            if(td != null && td.objectLink != null) {
                ObjectLinkRec linkrec = td.objectLink;
                setAutoTextAt(doc, linkrec.seriesIndex, linkrec.pointIndex, isAutoText);
            }
        }

        
    }
    
    
    /**
     * whether the chart is in auto text or not.
     */
    public static boolean isChartAutoText(ChartDoc doc) {

        // The start value is always replaced below.
        boolean ret = true;
        
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText = cf.valueDefaultText;
        DefaultTextDoc categoryText = cf.categoryDefaultText;
        
        if (hasAnyLabelFlag(doc)) {
            // Either default text with auto text is enough; only when neither has it does the
            // wrapper label's default text decide.
            if((valueText != null && valueText.text.textRec.autoText) || (categoryText != null && categoryText.text.textRec.autoText)) {
                ret = true;
            }else if(cf.wrapperLabel != null && cf.wrapperLabel.defaultText != null){
                ret = cf.wrapperLabel.defaultText.text.textRec.autoText;
            }else{
                ret = false;
            } 
        }else {
            ret = false;
        }

        return ret;
    }

    
    /**
     * whether the chart point is in auto text or not.
     */
    public static boolean isAutoTextAt(ChartDoc doc, int si, int ti) {
        
        DataLabelDoc datadoc = findLabelDoc(doc, si, ti, true);
        TextDoc textdoc = findTextDoc(doc, si, ti, true);
        boolean ret;
        
        // deleted text which may be linked to a point.
        if(textdoc != null && textdoc.textRec.deleted) {
            // A deleted text reads as not auto, even when the chart is.
            ret = false;
        }else if(hasAnyLabelFlagAt(doc, si, ti)) {
            // if the linked item is not found, use default option.
            if(datadoc != null && datadoc.text != null) {
            	// The label's text wins over the text doc; with flags on but neither record found,
            	// the chart decides.
            	ret = datadoc.text.textRec.autoText;
            } else if(textdoc != null) {
                ret = textdoc.textRec.autoText;
            }else {
                ret = isChartAutoText(doc);
            }
        }else {
            // A point without any flag reports the chart setting.
            ret = isChartAutoText(doc);
        }

        return ret;
    }
    

    /**
     * Get separator string from the chart point.
     */
    public static String getSeparatorAt(ChartDoc doc, int si, int ti) {
        
       
        // Series lookups, so a point without its own records reads its series-level label and
        // text.
        DataLabelDoc d = findLabelDoc(doc, si, ti, true);
        TextDoc td = findTextDoc(doc, si, ti, true);

        String ret = null;
        
        // find options
        if((d != null) && (d.option != null)) {
            ret = d.option.getSeparator();
        }
        
        // Checked after the label, so the text's data label option wins when both exist.
        if((td != null) && (td.dataLabel != null) && (td.dataLabel.option != null)) {
            ret = td.dataLabel.option.getSeparator();
        }
        
        // The chart separator is used only when neither record exists; an empty separator from a
        // found option is returned as it is.
        if(d == null && td == null) {
            
            // to check chart flags
            ret = getSeparator(doc);
            
        } else {
        
            // A missing separator becomes a line break when the label is not enabled, value and
            // series name are shown and category is not; otherwise it becomes a comma.
            if(ret == null && !isLabelEnabledAt(doc, si, ti) && 
                    isShowValueAt(doc, si, ti) && 
                    !isShowCategoryAt(doc, si, ti) && 
                    isShowSeriesNameAt(doc, si, ti)) {
                ret = "\n";
            }
            if(ret == null) {
                ret = ",";
            }
            
        }
        
        return ret;
        
    }
    

    /**
     * Get separator string from the chart.
     */
    public static String getSeparator(ChartDoc doc) {
        
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText;
        String ret = null;

        // Get DefaultTextDoc from the chart.
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        DataLabelOptionRec doptr = null;
        // find options by default option > valueText > categoryText in order.
        if(cf.wrapperLabel != null) {
            // The wrapper label's own option comes before its default text's label option.
            if(cf.wrapperLabel.option != null)
                doptr = cf.wrapperLabel.option;
            else if(cf.wrapperLabel.defaultText != null)
                doptr = cf.wrapperLabel.defaultText.text.dataLabel.option;
        }
        if(doptr == null) {
            if((valueText != null) && (valueText.text.dataLabel != null) && (valueText.text.dataLabel.option != null)) {
                doptr = valueText.text.dataLabel.option;
            }else if((categoryText != null) && (categoryText.text.dataLabel != null) && (categoryText.text.dataLabel.option != null)) {
                doptr = categoryText.text.dataLabel.option;
            }
        }
        // An empty separator counts as missing, so the chart always reports at least ",".
        if(doptr != null && !(doptr.getSeparator() == null) && !doptr.getSeparator().equals("")) {
            ret = doptr.getSeparator();
        }
        
        if(ret == null) {
            ret = ",";
        }
        
        return ret;
    }
    /**
     * Set auto text of the chart point.
     */
    public static void setAutoTextAt(ChartDoc doc, int si, int pi, boolean isAutoText) {
        
        // The flag is stored only for a point that shows something; the series-level spreading
        // below runs either way.
        if(hasAnyLabelFlagAt(doc, si, pi)) {
            TextDoc tmptd = findTextDoc(doc, si, pi, false);
            DataLabelDoc datadoc = findLabelDoc(doc, si, pi, false);
            // The point's own text takes the flag; a point with only a label stores it on the
            // label's text.
            if(tmptd != null) {
                tmptd.textRec.autoText = isAutoText;
            }else if((datadoc != null) && (datadoc.text != null)) {
                datadoc.text.textRec.autoText = isAutoText;
            }else {
                // Flags are read first and written back by the paired setters, as in
                // setSeparatorAt, which builds the point's own text and label.
                boolean po = isShowPercentAt(doc, si, pi);
                boolean vo = isShowValueAt(doc, si, pi);
                boolean co = isShowCategoryAt(doc, si, pi);
                boolean so = isShowSeriesNameAt(doc, si, pi);
                boolean to = isLabelEnabledAt(doc, si, pi);
                
                // change options to set up all data
                setShowLegendKeyAt(doc, si, pi, po);
                setShowCategoryAt(doc, si, pi, vo);
                setShowPercentAt(doc, si, pi, so);
                setShowValueAt(doc, si, pi, to);
                setShowSeriesNameAt(doc, si, pi, co);

                // set the auto text flag
                tmptd = findTextDoc(doc, si, pi, false);
                // Looked up again, since the setters above created or replaced the records.
                datadoc = findLabelDoc(doc, si, pi, false);
                if(tmptd != null) {
                    tmptd.textRec.autoText = isAutoText;
                }else if(datadoc != null) {
                    datadoc.text.textRec.autoText = isAutoText;
                }

                // copy the frame from the series level
                if(pi > -1) {
                    // Only real points copy the series-level frame onto the records just built.
                    copyFrameToLinked(doc, si, tmptd, datadoc);
                }
            }
        }
        
        // set flags of all sub linked to the series
        if(pi < 0) {
            
            // Linked
            for(int i=0; i<doc.getTextList().size(); i++) {
                // Series-level calls spread to the points of series si, one level deep.
                ObjectLinkRec linkrec = doc.getTextAt(i).objectLink;
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setAutoTextAt(doc, si, linkrec.pointIndex, isAutoText);
                        }
                    }
                }
            }
            // unLinked
            for(int i=0; i<doc.getDataLabelList().size(); i++) {
                TextDoc td = doc.getDataLabelAt(i).text;
                ObjectLinkRec linkrec = null;
                if(td != null) {
                    linkrec = td.objectLink;
                }
                if(linkrec != null) {
                    if(linkrec.seriesIndex == si) {
                        if(linkrec.pointIndex >=0) {
                            setAutoTextAt(doc, si, linkrec.pointIndex, isAutoText);
                        }
                    }
                }    
            }
            
        }
        
    }

    
    /**
     * Set the bubble size flag of the chart level attached label.
     */
    public static void setChartShowBubbleSize(ChartDoc doc, boolean isShowBubbleSize) {

        ChartFormatDoc cf = getChartFormat(doc);
        // Builds the chart-level format and attached label on first use; only the attached label's
        // bubble size flag is written, and no default text is touched.
        DataFormatDoc tmpdatafmtdoc = cf.dataFormat;
        if(tmpdatafmtdoc == null) {
            tmpdatafmtdoc = createDataFormatFrom(doc, null, (short) -1, (short) 0);
            cf.dataFormat = tmpdatafmtdoc;
        }
        AttachedLabelRec amfrec = tmpdatafmtdoc.getAttachedLabel();
        if(amfrec == null) {
            copyMissingFormats(tmpdatafmtdoc, null);
            amfrec = tmpdatafmtdoc.getAttachedLabel();
        }

        amfrec.setShowBubbleSize(isShowBubbleSize);
        
    }
    
    
    /**
     * Returns DataLabelDoc linked to the given series and point index.
     * @param si series index
     * @param ti point index
     */
    private static DataLabelDoc findLabelDoc(ChartDoc doc, int si, int ti, boolean isSeries) {
        // Exact match first; with isSeries, a missing point label falls back to the series-level
        // label at -1.
        DataLabelDoc ret = doc.findDataLabel(si, ti);
        if(isSeries && ret == null) {
            ret = doc.findDataLabel(si, -1);
        }
        return ret;
    }

    /**
     * Clear chart label flags and set the label enabled option to 'yes'.
     */
    private static void refreshChartLabels(ChartDoc doc, boolean yes) {
        
        // Clearing first lets setChartLabelEnabled rebuild its slot from the cleaned flags.
        // setChartLabelEnabled does not call back here, so the two do not loop.
        clearChartLabelFlags(doc);
        setChartLabelEnabled(doc, yes);
        
    }
    

    /**
     * Whether there is any label flag on the chart.
     */
    public static boolean hasAnyLabelFlag(ChartDoc doc) {
        // Short-circuits at the first flag found, so the later readers may not run.
        return isChartShowPercent(doc) || isChartShowValue(doc) || isChartShowSeriesName(doc) ||
                isLabelEnabled(doc) || isChartShowCategory(doc);
    }


    /**
     * Whether there is any label flag on the point.
     */
    public static boolean hasAnyLabelFlagAt(ChartDoc doc, int si, int ti) {
        // Uses the readers with series fallback, so a point without its own records reports its
        // series or chart flags.
        return isShowPercentAt(doc, si, ti) || isShowValueAt(doc, si, ti) || isShowSeriesNameAt(doc, si, ti) ||
                isLabelEnabledAt(doc, si, ti) || isShowCategoryAt(doc, si, ti);
    }

    
    /**
     * Mark the label and text of a point deleted while the chart has label flags,
     * otherwise remove them. The attached label of the point is dropped in both cases.
     * @param si series index
     * @param ti point index
     */
    private static void refreshLabelAt(ChartDoc doc, int si, int ti) {
        
        // Point-only lookups, so a point call never touches series-level records; with ti = -1 the
        // series-level records themselves are the target.
        DataLabelDoc ldoc = findLabelDoc(doc, si, ti, false);
        TextDoc tdoc = findTextDoc(doc, si, ti, false);
        DataFormatDoc dpfmtdoc = findDataFormat(doc, si, ti, false);

        // A deleted mark makes the point readers return false while the chart still has flags,
        // whereas removed records would let the point fall back to series or chart flags.
        if(hasAnyLabelFlag(doc)) {

            if(ldoc != null && ldoc.text != null) {
                ldoc.text.textRec.deleted = true;
            }
            
            if(tdoc != null) {
                tdoc.textRec.deleted = true;
            }
            
        } else {

            // clear all
            if(ldoc != null) {
                doc.removeDataLabel(ldoc);
            }
            if(tdoc != null) {
                doc.removeText(tdoc);   
            }
            
        }

        if(dpfmtdoc != null) {
            // The attached label is dropped in both cases, so it no longer turns flags on for this
            // point.
            dpfmtdoc.setAttachedLabel((AttachedLabelRec) null);
        }
        
    }

    /**
     * Drop the chart level labels and the chart level attached label.
     */
    private static void resetChartLabels(ChartDoc doc) {

        ChartFormatDoc ydd = getChartFormat(doc);
        // The chart data format itself stays; only its attached label goes.
        ydd.wrapperLabel = null;
        ydd.valueDefaultText = null;
        ydd.categoryDefaultText = null;
        if(ydd.dataFormat != null) {
            ydd.dataFormat.setAttachedLabel((AttachedLabelRec) null);
        }

    }
    
    
    /**
     * clear flags of labels on the point.
     */
    private static void clearLabelFlagsAt(ChartDoc doc, int si, int ti) {
        
        // All three flags are read before any is cleared, because clearing showValue or
        // showCategory changes what the readers return.
        TextDoc tmptdoc = findTextDoc(doc, si, ti, false);
        boolean value = isShowValueAt(doc, si, ti);
        boolean category = isShowCategoryAt(doc, si, ti);
        boolean seriesName = isShowSeriesNameAt(doc, si, ti);
        
        if(tmptdoc != null) {
            // Value shown clears percent. Category shown clears value and percent, and with series
            // name also shown it clears category and the combined flag. Only the text record
            // changes; options and attached labels stay as they are.
            if(value) {
                tmptdoc.textRec.showPercent = false;
            }
            if(category) {
                tmptdoc.textRec.showValue = false;
                tmptdoc.textRec.showPercent = false;
                if(seriesName) {
                    tmptdoc.textRec.showCategory = false;
                    tmptdoc.textRec.showSeriesNameAndValue = false;
                }
            }
        }
        
    }

    /**
     * Clear the label flags of a point, then set its label enabled option again.
     */
    private static void updateLabelFlagsAt(ChartDoc doc, int si, int ti, boolean labelEnabled) {

        // reset flags
        clearLabelFlagsAt(doc, si, ti);
        // setShowValueAt writes the label enabled flag, restoring the enabled state that the
        // caller read before its change.
        setShowValueAt(doc, si, ti, labelEnabled);
    }

    public static AxisExtDoc createAxisExt(ChartDoc doc) {
        
        // Builds a fresh axis extension from fixed record values; nothing in it depends on doc
        // beyond the constructor.
        AxisExtDoc ax = new AxisExtDoc(doc);
        DataLabelRec dlr = new DataLabelRec();
        ax.dataLabelRec = dlr;
        ax.addSecondBegin(new SecondBeginRec());
        ax.addSecondBegin(new SecondBeginRec());
        ax.addSecondBegin(new SecondBeginRec());
        ax.categoryAxisAuto = new CategoryAxisAutoRec();
        ax.secondEnd = new SecondEndRec();
        
        // The three begin records are numbered by index after being added: the first gets 13, the
        // third 4, and the second keeps its default.
        ax.getSecondBegin(0).number = 13;
        ax.getSecondBegin(2).number = 4;
        // Fixed values for the category axis record and the end record, written as given.
        ax.categoryAxisAuto.offset = 100;
        ax.categoryAxisAuto.alignment = 2;
        ax.categoryAxisAuto.flags = -31976;
        ax.secondEnd.fBarLn = 4;
        
        return ax;
    }
    
    /**
     * Returns DataFormatDoc linked to the given series and point index.
     */
    private static DataFormatDoc findDataFormat(ChartDoc doc, int si, int ti, boolean isSeries) {

        // getSeries(si) is used without a null check, so si must name an existing series.
        SeriesDoc sd = doc.getSeries(si);
        DataFormatDoc datafmt = null;
        // For ti below zero the result is a series-level format, either the series' own or its
        // parent's.
        if(ti < 0) {
            // a series of its own (no trendline or error bar parent) takes its own format
            datafmt = (sd.serParent == null ? sd : doc.getSeries(sd.serParent.parentIndex - 1)).seriesFormat;
            // the parent's format is used only for a series without its own line format
            if(!isSeries || datafmt == null || sd.seriesFormat.lineFormat != null || datafmt.lineFormat == null) {
                datafmt = sd.seriesFormat;
            }
        } else {
            // A point without its own format gives null, unless isSeries asks for the series
            // format instead.
            datafmt = sd.getDataFormat(ti);
            if(isSeries && datafmt == null) {
                datafmt = sd.seriesFormat;
            }
        }
        return datafmt;
    }
    
    private static ChartFormatDoc getChartFormat(ChartDoc doc) {
        // Chart-level state lives only on the first chart format of the first chart group; no
        // other group is read or written by this class.
        return doc.getChartGroup(0).getChartFormat(0);
    }

    private static void clearChartLabelFlags(ChartDoc doc) {
        
        // Get DefaultTextDoc from the chart.
        ChartFormatDoc cf = getChartFormat(doc);
        DefaultTextDoc valueText, categoryText;
        valueText = cf.valueDefaultText;
        categoryText = cf.categoryDefaultText;
        
        // Reads the three chart flags first, then applies to the default text records the same
        // overlap rules that clearLabelFlagsAt applies to a point.
        boolean value = isChartShowValue(doc);
        boolean category = isChartShowCategory(doc);
        boolean seriesName = isChartShowSeriesName(doc);
        
        // The value text loses percent when value is shown. The category text loses value and
        // percent, and also category and the combined flag when series name is shown.
        if(valueText != null && value) {
            valueText.text.textRec.showPercent = false;
        }
        if(categoryText != null && category) {
            categoryText.text.textRec.showValue = false;
            categoryText.text.textRec.showPercent = false;
            if(seriesName) {
                categoryText.text.textRec.showCategory = false;
                categoryText.text.textRec.showSeriesNameAndValue = false;
            }
        }
        
    }
}
