/*
 * Reads a chart substream record by record into a ChartDoc, building series, chart groups, axes,
 * texts, frames, legends, data labels and drawing shapes. parse resets the inherited reader with
 * init, creates the document, then hands over to readChartRecord, which loops until record type
 * 10. Most nested readers loop until the 4148 End record and return with it still current, so the
 * caller's own readRecord steps past it. All readers share the inherited buffer, offset and
 * current record type, so each method must read fields in the record's byte order. Colors,
 * patterns, line styles and strings are decoded differently when isBIFF7 is set. Any exception
 * ends parsing: parse skips forward to record 10, logs the error and returns the partly filled
 * document.
 */
package com.tf.cvchart.filter;

import com.tf.base.Fragile;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.ShapeContainer;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.AxisLineFormatRec;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.DefaultTextRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.GelFrameRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SclRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.cvchart.doc.rec.WrapperRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.OfficeArtConverter;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.filter.BiffTables;
import com.tf.spreadsheet.filter.biff.BiffFormulaParser;
import com.tf.spreadsheet.filter.biff.RecordReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import tfm.context.CommandCode;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import app.model.ShortTriple;

/**
 * Parses the chart records of an Excel BIFF7/BIFF8 stream into a ChartDoc.
 */
public class ChartParser
    extends RecordReader
    implements Fragile
{
    // containing documents
    private ChartDoc chartDoc;
    /**
     * Drawing container handed in by the caller. getSheet returns it when it is a Sheet,
     * readFillEffectFormat binds copied shape properties to it, and readChartRecord binds parsed
     * drawing shapes to it.
     */
    private DrawingContainer dgContainer;

    /**
     * Set only through setChartShapeOBJID.
     */
    private int chartShapeOBJID;

    // Office Art Container
    private DrawingGroupContainer dggContainer;

    // true when reading a BIFF7 stream
    private boolean isBIFF7;
    /**
     * Supplies the palette that getColorIndex searches for BIFF7 colors, and is passed to the
     * formula parser built in the constructor.
     */
    private Book book;

    // Formula parser
    private BiffFormulaParser formulaParser;

    /**
     * Passed to the Escher reader and the OfficeArt conversion in readFillEffectFormat, and to
     * bindDrawing; getSession exposes it within the package.
     */
    private DocumentSession session;

    // the sheet number of chart data
    private int sheetIndex = 0;

    /**
     * Collects CommandCode values for features that are met but not converted. It is filled by
     * setUnsupport and by the pivot chart case in readChartRecord, and getUnSupportedList returns
     * this same Vector.
     */
    private Vector unSupportedList;

    /**
     * Only allocates state. parse must still be called, and it attaches the stream through init.
     * The formula parser is built once here and shared by getFormulaParser and
     * getExternFormulaParser.
     */
    public ChartParser(final DocumentSession session, final DrawingGroupContainer dggContainer,
        final DrawingContainer dgContainer, Book book, final boolean isBIFF7)
    {
        this.session = session;
        this.dggContainer = dggContainer;
        this.dgContainer = dgContainer;
        this.isBIFF7 = isBIFF7;
        // The record buffer length depends on the format. readGelFrameData and
        // readWrapGelFrameData clip their copies to this length, so a record longer than the
        // buffer yields shortened data.
        this.m_bBuf = new byte[isBIFF7 ? 2088 : 8228];
        this.book = book;
        this.formulaParser = new BiffFormulaParser(book, isBIFF7);
        this.unSupportedList = new Vector(1);
    }

    /**
     * create default text doc
     * 
     * @param type
     *            -> default type.
     */
    private DefaultTextDoc createDefaultTextDoc(final short type)
    {
        // Builds a default text from a fresh default-text record of the given type and a text
        // whose record is built from the fixed value shown. A new FontxRec is attached so the
        // result carries a font record even though none was read from the stream.
        DefaultTextDoc defaultTextDoc = new DefaultTextDoc(chartDoc, new DefaultTextRec(type), new TextDoc(
            chartDoc, new TextRec((short) 0x2B50)));
        defaultTextDoc.text.fontx = new FontxRec();
        return defaultTextDoc;
    }

    private final String readSeperatorString(int length)
    {
        // A zero length means the record has no separator, and the result is null rather than an
        // empty string; readDataLabelOption stores it through setSeparator.
        return length == 0 ? null : readUnicode(length);
    }

    private final int readUnsignedShort()
    {
        // The value is cast back to 16 bits and, when negative, masked to its unsigned value. A
        // raw 0xFFFE reads as -2 and becomes 65534, while 0x7FFF stays 32767. readAxcExt relies on
        // this for fields that can exceed 32767.
        int v = (short) readShort();
        if (v < 0)
        {
            v = v & 0xFFFF;
        }
        return v;
    }

    /**
     * to support BIFF7. get area pattern value.
     */
    protected short getAreaPtttern(short pattern)
    {
        // Only BIFF7 input is remapped: pattern 0 becomes 1 and every other value passes through.
        // BIFF8 patterns are returned unchanged.
        if (isBIFF7)
        {
            switch (pattern)
            {
                case 0:
                    pattern = 1;
                    break;

                default:
                    break;
            }
        }
        return pattern;
    }

    /**
     * @return the chartDoc
     */
    public ChartDoc getChartDoc()
    {
        return chartDoc;
    }

    /**
     * to support BIFF7. get Color Index value.
     */
    protected short getColorIndex(final int RGB, final int colorIndex)
    {
        short index;
        // For BIFF7 the colorIndex argument is ignored. The RGB value is matched in the book
        // palette and converted with toChartColor, and a result of -1 falls back to 39, which the
        // code marks as automatic.
        if (isBIFF7)
        {
            index = (short) BiffTables.toChartColor(book.getPalette().findColorIndex(RGB));
            if (index == -1)
            {
                // automatic color.
                index = 39;
            }
        }
        else
        {
            // For BIFF8 the stored index is lowered by 8 when it is 8 or more, then mapped through
            // COLOR_INDEX_MAP. Example: index 10 becomes 2 and returns COLOR_INDEX_MAP[2]. An
            // index past the map end, or a negative one, takes entry 0 when the shifted value is
            // 69 or 71, as from raw 77 or 79, and entry 1 in every other case.
            int colorNumber = colorIndex;
            if (colorNumber >= 8)
            {
                colorNumber -= 8;
            }
            if (colorNumber >= BiffTables.COLOR_INDEX_MAP.length || colorNumber < 0)
            {
                // automatic color.
                if (colorNumber == 69 || colorNumber == 71)
                {
                    colorNumber = 0;
                }
                else
                {
                    colorNumber = 1;
                }
            }
            index = (short) BiffTables.COLOR_INDEX_MAP[colorNumber];
        }
        return index;
    }

    /**
     * to support BIFF7. get line Weight value.
     */
    protected byte getLineWeight(final int lineWeight)
    {
        // 0xffff is treated as -1, so the table is indexed one past the weight. 0xffff reads
        // LINE_WEIGHTS[0], weight 0 reads LINE_WEIGHTS[1] and weight 2 reads LINE_WEIGHTS[3].
        int weightIndex = lineWeight == 0xffff ? -1 : lineWeight;
        byte weight = BiffTables.LINE_WEIGHTS[weightIndex + 1];
        return weight;
    }

    /**
     * get unsupported list
     * 
     * @return list
     */
    public Vector getUnSupportedList()
    {
        return unSupportedList;
    }

    @Override
    public void setUnsupport(CommandCode commandCode)
    {
        // Codes are appended in arrival order. Duplicates are kept, because a Vector does not
        // filter them.
        unSupportedList.add(commandCode);
    }

    DocumentSession getSession()
    {
        return session;
    }

    @Override
    public BiffFormulaParser getFormulaParser()
    {
        return formulaParser;
    }

    @Override
    public BiffFormulaParser getExternFormulaParser()
    {
        // The same parser instance serves both the internal and the external formula parser.
        return formulaParser;
    }

    /** A chart substream has no number formats of its own; they are the book's. */
    @Override
    public com.tf.spreadsheet.filter.FormatMgr getFormatMgr()
    {
        return null;
    }

    @Override
    public boolean isBiff7()
    {
        return isBIFF7;
    }

    @Override
    public Book getBook()
    {
        return book;
    }

    @Override
    public com.tf.spreadsheet.doc.Sheet getSheet()
    {
        // Only a drawing container that is itself a Sheet is returned; any other container, or a
        // null one, gives null.
        return dgContainer instanceof com.tf.spreadsheet.doc.Sheet ? (com.tf.spreadsheet.doc.Sheet) dgContainer : null;
    }

    /** A chart substream defines no names. */
    @Override
    public void addName(String name, byte[] buf, int sheetIndex, int flags, boolean array)
    {
    }

    protected void init(final InputStream istream, final byte[] decryptSource)
    {
        // Resets the inherited reader state, so the first pass of readChartRecord sees record type
        // 0. That type matches no case and falls through to readRecord, which fetches the first
        // real record. The record buffer allocated by the constructor is reused on every call.
        m_istream = istream;
        m_decryptSource = decryptSource;
        m_nOffset = 0;
        m_nRecordType = 0;
        m_nRecordLength = 0;
    }

    /**
     * parse the chart records
     * 
     * @param istream
     * @param decryptSrc
     * @return a ChartDoc
     */
    public ChartDoc parse(final InputStream istream, final byte[] decryptSrc)
    {
        // init must run before readChartRecord, because that loop tests the current record type
        // that init leaves behind.
        init(istream, decryptSrc);
        try
        {
            // The document is stored in the field first, because every nested reader attaches its
            // parts to chartDoc rather than receiving it as an argument.
            chartDoc = createChartDoc();
            readChartRecord();
            // Runs only after a complete read. On an exception it is skipped, and the default
            // texts stay as they were read.
            processDocForEarlier();
        }

        catch (OutOfMemoryError e)
        {
            // Out-of-memory is logged, but the stream is not drained, so the reader may be left in
            // the middle of the chart substream. The partly built document is still returned.
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
        catch (Exception ex)
        {
            // skip the remaining records up to the end of the chart stream
            while (m_nRecordType != 10)
            {
                try
                {
                    // Each call moves on by one record. The loop ends once the type 10 record is
                    // current, or when reading fails.
                    readRecord();
                }
                catch (IOException e)
                {
                    break;
                }
            }
            CategoryLog.error(LogCategory.CALC, ex.getMessage(), ex);
        }
        // Every path returns the same document, whole or partial; a failure is reported only
        // through the log.
        return chartDoc;
    }

    /**
     * The chart document that parse fills.
     */
    protected ChartDoc createChartDoc()
    {
        // Protected, so a subclass can supply its own ChartDoc. parse stores whatever this returns
        // in chartDoc before any record is read.
        return new ChartDoc();
    }

    /**
     * On earlier document, there is not enough information about DefaultText of ChartDoc. So, Create Default
     * information
     */
    protected void processDocForEarlier()
    {
        // Fills in default texts that the stream did not supply. Example: if only chartDefaultText
        // was read, defaultText becomes a copy of it. If neither was read, defaultText is created
        // with type 2, and the second block then copies it into chartDefaultText, so both end up
        // set.
        if (chartDoc.defaultText == null)
        {
            if (chartDoc.chartDefaultText != null)
            {
                chartDoc.defaultText = (DefaultTextDoc) chartDoc.chartDefaultText.copy(chartDoc);
            }
            else
            {
                chartDoc.defaultText = createDefaultTextDoc((short) 2);
            }
        }
        if (chartDoc.chartDefaultText == null)
        {
            if (chartDoc.defaultText != null)
            {
                chartDoc.chartDefaultText = (DefaultTextDoc) chartDoc.defaultText.copy(chartDoc);
            }
            else
            {
                chartDoc.defaultText = createDefaultTextDoc((short) 3);
            }
        }
    }

    /**
     * read a 3d record
     * 
     * @param _3d
     *            -> _3DRec
     */
    protected void read3D(final _3DRec _3d)
    {
        // Consumes seven shorts, 14 bytes in all, and stores them unchanged. Because the values
        // are signed shorts, a stored value above 32767 comes out negative.
        short rotationX = (short) readShort();
        short rotationY = (short) readShort();
        // the record's order: distance of the eye (perspective), height, depth and gap depth, as percentages
        short perspectiveValue = (short) readShort();
        short heightPercent = (short) readShort();
        short depth = (short) readShort();
        short gapDepth = (short) readShort();
        short flags = (short) readShort();
        _3d.rotationX = rotationX;
        _3d.rotationY = rotationY;
        _3d.depth = depth;
        _3d.gapDepth = gapDepth;
        _3d.perspectiveValue = perspectiveValue;
        _3d.heightPercent = heightPercent;
        _3d.flags = flags;

    }

    protected void readAI(SeriesDoc series)
    {
        // Reads a link record straight into one of the series' four links, chosen by linkType 0 to
        // 3. Any other link type consumes the fields but stores nothing.
        byte linkType = (byte) readByte();
        byte referenceType = (byte) readByte();
        short cid = (short) readShort();
        short visibility = (short) readShort();
        // formula length, read without moving past the formula
        short dataLength = (short) readShort(m_nOffset);
        // parseBytesAt receives the buffer, the offset of the length word and the record length.
        // Its result is kept only when the length is non-zero.
        byte[] dataValues = formulaParser.parseBytesAt(m_bBuf, m_nOffset, m_nRecordLength);
        // A zero-length formula and a null parse result both store null, so afterwards an empty
        // link looks the same as one that could not be parsed.
        if (dataLength == 0 || dataValues == null)
        {
            dataValues = null;
        }
        // The four cases differ only in the target link. Each sets the same six values, with cid
        // stored as flags and visibility stored as formatIndex.
        switch (linkType)
        {
            case 0:
                series.titleLink.linkType = linkType;
                series.titleLink.referenceType = referenceType;
                series.titleLink.setFlags(cid);
                series.titleLink.formatIndex = visibility;
                series.titleLink.formulaLength = dataLength;
                series.titleLink.setFormula(dataValues);
                break;
            case 1:
                series.valuesLink.linkType = linkType;
                series.valuesLink.referenceType = referenceType;
                series.valuesLink.setFlags(cid);
                series.valuesLink.formatIndex = visibility;
                series.valuesLink.formulaLength = dataLength;
                series.valuesLink.setFormula(dataValues);
                break;
            case 2:
                series.categoriesLink.linkType = linkType;
                series.categoriesLink.referenceType = referenceType;
                series.categoriesLink.setFlags(cid);
                series.categoriesLink.formatIndex = visibility;
                series.categoriesLink.formulaLength = dataLength;
                series.categoriesLink.setFormula(dataValues);
                break;
            case 3:
                series.bubbleSizesLink.linkType = linkType;
                series.bubbleSizesLink.referenceType = referenceType;
                series.bubbleSizesLink.setFlags(cid);
                series.bubbleSizesLink.formatIndex = visibility;
                series.bubbleSizesLink.formulaLength = dataLength;
                series.bubbleSizesLink.setFormula(dataValues);
                break;
        }

    }

    /**
     * Read a AI Record
     */
    protected void readAI(final AIRec ai)
    {
        // Uses the same layout as the series variant, but every value goes into the one given link
        // whatever its linkType. readText and readWrapperRec pass the text's own link here.
        byte linkType = (byte) readByte();
        byte referenceType = (byte) readByte();
        short cid = (short) readShort();
        short visibility = (short) readShort();
        // formula length, read without moving past the formula
        short dataLength = (short) readShort(m_nOffset);

        byte[] dataValues = formulaParser.parseBytesAt(m_bBuf, m_nOffset, m_nRecordLength);

        if (dataLength == 0 || dataValues == null)
        {
            dataValues = null;
        }

        ai.linkType = linkType;
        ai.referenceType = referenceType;
        ai.setFlags(cid);
        ai.formatIndex = visibility;
        ai.formulaLength = dataLength;
        ai.setFormula(dataValues);

    }

    /**
     * read AlRuns Record
     */
    protected void readAlRuns(TextDoc text)
    {
        // The stored count is one more than the number of runs kept. A count of 3 reads two offset
        // and font pairs, and a count of 0 or 1 gives an empty array and reads no pairs.
        short formattingRuns = (short) readShort();
        ShortTriple[] alruns = new ShortTriple[Math.max(0, formattingRuns - 1)];
        for (short i = 0; i < formattingRuns - 1; i++)
        {
            int offset = readShort();
            int font = readShort();
            // Font indexes above 4 are lowered by one, as in readFontx. Index 5 becomes 4 and 7
            // becomes 6, while 0 to 4 stay as they are.
            if (font > 4)
            {
                font--;
            }
            alruns[i] = new ShortTriple((short) offset, (short) font);
        }
        // The four bytes after the pairs are passed over without being stored.
        skip(4);
        // Replaces any runs stored earlier for this text.
        text.alRuns = alruns;
    }

    /**
     * read a Area Record
     */
    protected void readArea(final AreaRec area)
    {
        // The whole option word is stored as read; no bits are split out here.
        area.flags = (short) readShort();
    }

    /**
     * Read a AreaFormat Record
     * 
     * @param af
     *            -> Area Format record
     */
    protected void readAreaFormat(final AreaFormatRec af)
    {
        // Reads two RGB colors, the pattern, the options and two stored color indexes in record
        // order. The indexes are combined with their colors only after every field has been read.
        int foreground = readRGB();
        int background = readRGB();
        short pattern = (short) readShort();
        short options = (short) readShort();
        short fXCI = (short) readShort();
        short bXCI = (short) readShort();

        af.foregroundRgb = foreground;
        af.backgroundRgb = background;
        // In BIFF7, pattern 0 is stored as 1 through getAreaPtttern.
        af.pattern = getAreaPtttern(pattern);
        af.setFlags(options);
        // Each color index is derived from its own RGB value and stored index. In BIFF7 the stored
        // index is ignored and the RGB value alone decides.
        af.foregroundIndex = getColorIndex(foreground, fXCI);
        af.backgroundIndex = getColorIndex(background, bXCI);
    }

    /**
     * read AttachedLabel Record
     */
    protected void readAttachedLabel(AttachedLabelRec attachedLabel)
    {
        short options = (short) readShort();
        attachedLabel.flags = options;
    }

    /**
     * read AxcExt Record
     */
    protected void readAxcExt(AxcExtRec axcext)
    {
        // The nine values are read in record order and stored by position. The third goes to
        // majorUnit, the fourth to majorUnitType, the fifth to minorUnit, the sixth to
        // minorUnitType, the seventh to baseUnit and the eighth to crossDate. The unsigned reads
        // keep values above 32767 positive.
        int minDate = readUnsignedShort();
        int maxDate = readUnsignedShort();
        int interval = readUnsignedShort();
        short baseUnit = (short) readShort();
        int majorIntervals = readUnsignedShort();
        short majorUnits = (short) readShort();
        short minorUnits = (short) readShort();
        int minorIntervals = readUnsignedShort();
        short flag = (short) readShort();

        axcext.min = minDate;
        axcext.max = maxDate;
        axcext.majorUnit = interval;
        axcext.majorUnitType = baseUnit;
        axcext.minorUnit = majorIntervals;
        axcext.minorUnitType = majorUnits;
        axcext.baseUnit = minorUnits;
        axcext.crossDate = minorIntervals;
        axcext.setFlags(flag);
    }

    /**
     * read AxesUsed Record
     */
    protected void readAxesUsed(AxesUsedRec axesUsed)
    {
        short num = (short) readShort();
        axesUsed.count = num;
    }

    /**
     * read a Axis Record
     * 
     * @throws IOException
     */
    protected void readAxis(final ChartGroupDoc group)
        throws IOException
    {
        // The first short selects the reader: 0 for a category axis, 1 for a value axis, 2 for a
        // series axis. Any other value reads nothing further and builds no axis.
        short type = (short) readShort();
        switch (type)
        {
            case 0:
                readCategoryAxis(type, group);
                break;
            case 1:
                readValueAxis(type, group);
                break;
            case 2:
                readSeriesAxis(type, group);
                break;
        }
    }

    /**
     * Read the type of an AxisLine record. It is followed by a LineFormat Record.
     */
    protected short readAxisLineFormat()
    {
        // Returns only the axis line type. The caller must then advance with readRecord and read
        // the next record with readLineFormat, as the axis readers do.
        short type;

        // read axisLine Record
        type = (short) readShort();

        return type;
    }

    /**
     * read a axisLine Record
     */
    protected void readAxisLineFormat(AxisLineFormatRec axisLineRec)
    {
        // Stores the type into a record object instead of returning it. The axis readers in this
        // class use the returning overload.
        axisLineRec.type = (short) readShort();
    }

    /**
     * read a Bar Record
     */
    protected void readBar(final BarRec bar)
    {
        // Overlap and gap width are kept as signed shorts, so a negative overlap is kept as it is.
        short overlap = (short) readShort();
        short gapWidth = (short) readShort();
        short flags = (short) readShort();

        bar.overlap = overlap;
        bar.gapWidth = gapWidth;
        bar.flags = flags;
    }

    /**
     * read a BopPop Record
     */
    protected void readBopPop(BopPopRec bp)
    {
        // Layout: a kind byte, a show-values byte where any non-zero value counts as true, five
        // shorts, a double and a final short. The type and the extra value are stored through
        // setters.
        byte kind = (byte) readByte();
        boolean showValues = ((byte) readByte()) != 0;
        short type = (short) readShort();
        short param1 = (short) readShort();
        short param2 = (short) readShort();
        short param3 = (short) readShort();
        short param4 = (short) readShort();
        double value = readDouble();
        short extra = (short) readShort();

        bp.kind = kind;
        bp.showValues = showValues;
        bp.setType(type);
        bp.param1 = param1;
        bp.param2 = param2;
        bp.param3 = param3;
        bp.param4 = param4;
        bp.value = value;
        bp.setExtra(extra);

    }

    /**
     * read a BopPopCustom Record
     */
    protected void readBopPopCustom(BopPopCustomRec bpc)
    {
        // The first short is the byte count. A zero or negative count gives an empty array and
        // reads nothing more, and count keeps the raw value, negatives included.
        short cname = (short) readShort();
        byte[] customData = new byte[Math.max(0, (int) cname)];
        String s = "";
        String h = "";
        for (short i = 0; i < cname; i++)
        {
            customData[i] = (byte) readByte();
            s += ((int) customData[i]) + " ";
            h += Integer.toHexString(customData[i]) + " ";
        }
        bpc.count = cname;
        bpc.data = customData;
    }

    /**
     * read a CatSerRange Record
     */
    protected void readCatSerRange(CatSerRangeRec catSerRangeRec)
    {
        short crossesAt = (short) readShort();
        short labelInterval = (short) readShort();
        short tickInterval = (short) readShort();
        short flag = (short) readShort();

        catSerRangeRec.crossesAt = crossesAt;
        catSerRangeRec.labelInterval = labelInterval;
        catSerRangeRec.tickInterval = tickInterval;
        // The flag word is handed to setFlags, which splits it on the record.
        catSerRangeRec.setFlags(flag);
    }

    /**
     * read a categoryAxis Record
     * 
     * @param type
     * @throws IOException
     */
    protected void readCategoryAxis(final short type, final ChartGroupDoc group)
        throws IOException
    {
        // For Category Axis Group.
        // Call nextRecord()
        readRecord();

        // Every part starts as null and stays null unless its record appears before this axis's
        // End record. A repeated record replaces the earlier one, except gel frame data, which
        // accumulates.
        TickRec tick = null;
        CatSerRangeRec catSerRange = null;
        AxcExtRec axcExt = null;
        IFMTRec ifmt = null;
        FontxRec fontx = null;
        AreaFormatRec areaFormatRec = null;
        AxisLineDoc bottomAxisLine = null;
        AxisLineDoc leftAxisLine = null;
        AxisLineDoc topAxisLine = null;
        AxisLineDoc rightAxisLine = null;
        GelFrameRec gelFrame = null;
        PICFRec picfRec = null;
        ValueRangeRec valueRange = null;
        FillEffectFormat fillEffect = null;
        AxisExtDoc axisExtDoc = null;

        // Loops until the End record of this axis block. Nested readers called from here consume
        // their own blocks, so the End record seen here belongs to the axis.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                // Continuation records add to the gel frame that an earlier 4198 record in this
                // block created.
                case 60:
                    // continuation of the GelFrame data
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4126:
                    // read Tick
                    tick = new TickRec();
                    readTick(tick);
                    break;
                case 4127:
                    valueRange = new ValueRangeRec();
                    readValueRange(valueRange);
                    break;
                case 4128:
                    // read CatSerRange
                    catSerRange = new CatSerRangeRec();
                    readCatSerRange(catSerRange);
                    break;
                // The axis line record carries only a side code, and its line format is the next
                // record. readRecord is therefore called inside this case, and the loop's own
                // readRecord then steps past the line format. Codes 0 to 3 fill the bottom, left,
                // right and top lines; any other code drops the line.
                case 4129:
                {
                    // read AxisLine followed by LineFormat
                    short axisLineType = readAxisLineFormat();
                    readRecord();
                    LineFormatRec line = new LineFormatRec();
                    readLineFormat(line);

                    switch (axisLineType)
                    {
                        case 0:
                            bottomAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 1:
                            leftAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 2:
                            rightAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 3:
                            topAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                    }
                    break;
                }
                case 4194:
                    axcExt = new AxcExtRec();
                    readAxcExt(axcExt);
                    break;
                case 4134:
                    fontx = new FontxRec();
                    readFontx(fontx);
                    break;
                case 4174:
                    ifmt = new IFMTRec();
                    readIFMT(ifmt);
                    break;
                case 4156:
                    picfRec = new PICFRec();
                    readPICF(picfRec);
                    break;
                case 4198:
                    // The first gel frame record creates the accumulator. Later gel frame records
                    // and continuation records append to it, so data split over several records is
                    // joined in order.
                    if (gelFrame == null)
                    {
                        gelFrame = new GelFrameRec();
                    }
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4106:
                    // read AreaFormat
                    areaFormatRec = new AreaFormatRec();
                    readAreaFormat(areaFormatRec);
                    break;
                case 2128:
                {
                    // The AxisExtDoc is created by whichever of the four extension records comes
                    // first. Records 2128, 2130, 2131 and 2134 therefore all land in one shared
                    // object.
                    if (axisExtDoc == null)
                    {
                        axisExtDoc = new AxisExtDoc(chartDoc);
                    }
                    DataLabelRec dataLabel = new DataLabelRec();
                    readDataLabel(dataLabel);
                    axisExtDoc.dataLabelRec = dataLabel;
                    break;
                }
                case 2130:
                {
                    if (axisExtDoc == null)
                    {
                        axisExtDoc = new AxisExtDoc(chartDoc);
                    }
                    SecondBeginRec secondChild = new SecondBeginRec();
                    readSecondBegin(secondChild);
                    // Second-begin records are collected with addSecondBegin. The other extension
                    // parts keep only the last record read.
                    axisExtDoc.addSecondBegin(secondChild);
                    break;
                }
                case 2131:
                {
                    if (axisExtDoc == null)
                    {
                        axisExtDoc = new AxisExtDoc(chartDoc);
                    }
                    SecondEndRec secondChild = new SecondEndRec();
                    readSecondEnd(secondChild);
                    axisExtDoc.secondEnd = secondChild;
                    break;
                }
                case 2134:
                {
                    if (axisExtDoc == null)
                    {
                        axisExtDoc = new AxisExtDoc(chartDoc);
                    }
                    CategoryAxisAutoRec categoryAxisAuto = new CategoryAxisAutoRec();
                    readCategoryAxisAuto(categoryAxisAuto);
                    axisExtDoc.categoryAxisAuto = categoryAxisAuto;
                    break;
                }
                default:
                    break;
            }
            // Call nextRecord()
            readRecord();
        }

        // The joined gel frame data is decoded only after the End record, once every continuation
        // piece has been appended.
        if (gelFrame != null)
        {
            fillEffect = new FillEffectFormat();
            readFillEffectFormat(fillEffect, gelFrame);
        }
        // Parts that were not read are passed as null. The top line and the extension object
        // appear only in this category constructor; the value and series readers use shorter
        // constructors.
        AxisDoc axisDoc = new AxisDoc(chartDoc, type, catSerRange, axcExt, ifmt, tick, fontx, bottomAxisLine,
            leftAxisLine, rightAxisLine, topAxisLine, areaFormatRec, fillEffect, picfRec, valueRange, axisExtDoc);
        // readAxis sends only type 0 here, so the byte cast keeps the value 0.
        group.setAxis((byte) type, axisDoc);

        return;
    }

    /**
     * read CategoryAxisAuto Record
     */
    protected void readCategoryAxisAuto(CategoryAxisAutoRec rec)
    {
        short flags = (short) readShort();
        short timeUnitType = (short) readShort();
        short baseUnit = (short) readShort();
        short minCategory = (short) readShort();
        short majorCategory = (short) readShort();
        short minorUnits = (short) readShort();

        rec.flags = flags;
        rec.timeUnitType = timeUnitType;
        rec.baseUnit = baseUnit;
        rec.minCategory = minCategory;
        rec.majorCategory = majorCategory;
        rec.minorUnits = minorUnits;
    }

    /**
     * Read a ChartFormat Record
     * 
     * @throws IOException
     */
    protected void readChartFormat(final ChartGroupDoc group)
        throws IOException
    {
        // For ChartFormat
        // skip 16 bytes. // cx, cy, dx, dy
        skip(16);
        short grbit = (short) readShort();
        short indexCrt = (short) readShort();
        // Tracks whether an up bar has been read. The first drop bar record fills upBar, and every
        // later one overwrites downBar.
        boolean isNewChartGroup = false;

        // put the chartformat element -> group.
        ChartFormatDoc format = new ChartFormatDoc(chartDoc, new ChartFormatRec(grbit, indexCrt));
        DataLabelDoc dataLabel = null;
        // The format is added to the group before its children are read, so it is present in the
        // group even if a nested read throws.
        group.addChartFormat(format);

        // Call nextRecord()
        readRecord();

        // read Record util End record.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 2128:
                    // The first data label record creates the wrapper label. Later ones in the
                    // same format add to that label through readDataLabelDoc.
                    if (dataLabel == null)
                    {
                        dataLabel = new DataLabelDoc(chartDoc);
                        format.wrapperLabel = dataLabel;
                    }
                    readDataLabelDoc(dataLabel, true);
                    break;

                case 4102:
                {
                    DataFormatDoc dataFormatDoc = new DataFormatDoc(chartDoc);
                    readDataFormat(dataFormatDoc);
                    format.dataFormat = dataFormatDoc;
                    break;
                }
                case 4117:
                {
                    LegendDoc legend = new LegendDoc(chartDoc);
                    readLegend(legend);
                    format.legend = legend;
                    break;
                }
                case 4118:
                {
                    // read SeriesList
                    SeriesListRec seriesList = new SeriesListRec();
                    readSeriesList(seriesList);
                    format.seriesList = seriesList;
                    break;
                }
                case 4119:
                {
                    // read a Bar info-
                    BarRec bar = new BarRec();
                    readBar(bar);
                    format.setChartType(bar);
                    break;
                }
                case 4120:
                {
                    LineRec line = new LineRec();
                    readLine(line);
                    format.setChartType(line);
                    break;
                }
                case 4121:
                {
                    PieRec pie = new PieRec();
                    // read a pie info.
                    readPie(pie);
                    format.setChartType(pie);
                    break;
                }
                case 4122:
                {
                    AreaRec area = new AreaRec();
                    // read a area info.
                    readArea(area);
                    format.setChartType(area);
                    break;
                }
                case 4123:
                {
                    ScatterRec scatter = new ScatterRec();
                    readScatter(scatter);
                    format.setChartType(scatter);
                    break;
                }
                case 4157:
                {
                    if (!isNewChartGroup)
                    {
                        DropBarDoc dropDoc = new DropBarDoc(chartDoc);
                        // read a drop bar info.
                        readDropBar(dropDoc);
                        format.upBar = dropDoc;
                        isNewChartGroup = true;
                    }
                    else
                    {
                        DropBarDoc dropDoc = new DropBarDoc(chartDoc);
                        readDropBar(dropDoc);
                        format.downBar = dropDoc;
                    }

                    break;
                }
                case 4124:
                {
                    // read a drop/high_low/series/leader line info
                    ChartLineDoc chartLineDoc = readChartLine();
                    // Line types 0 to 3 fill the drop, high-low, series and leader lines.
                    // readChartLine has already corrected the pattern and weight. Any other type
                    // is read and then discarded.
                    switch (chartLineDoc.type)
                    {
                        case 0:
                            format.dropLines = chartLineDoc;
                            break;
                        case 1:
                            format.highLowLines = chartLineDoc;
                            break;
                        case 2:
                            format.seriesLines = chartLineDoc;
                            break;
                        case 3:
                            format.leaderLines = chartLineDoc;
                            break;
                    }

                    break;
                }
                case 4132:
                    readDefaultText4ChartGroup(format);
                    break;
                case 4158:
                {
                    RadarRec radar = new RadarRec();
                    readRadar(radar);
                    format.setChartType(radar);
                    break;
                }
                case 4159:
                {
                    // read a surface Info.
                    SurfaceRec surface = new SurfaceRec();
                    readSurface(surface);
                    format.setChartType(surface);
                    break;
                }
                case 4154:
                {
                    // read a 3d info.
                    _3DRec _3d = new _3DRec();
                    read3D(_3d);
                    format.chart3D = _3d;
                    format.set3D(true);
                    break;
                }
                case 4160:
                {
                    // read a RadarArea info.
                    RadarAreaRec radarArea = new RadarAreaRec();
                    readRadarArea(radarArea);
                    format.setChartType(radarArea);
                    break;
                }
                case 4193:
                {
                    BopPopRec bopPop = new BopPopRec();
                    readBopPop(bopPop);
                    format.setChartType(bopPop);
                    break;
                }
                case 4199:
                {
                    BopPopCustomRec bopPopCustom = new BopPopCustomRec();
                    readBopPopCustom(bopPopCustom);
                    format.bopPopCustom = bopPopCustom;
                    break;
                }
                default:
                    break;
            }
            // Call nextRecord()
            readRecord();
        }

        // Runs after the End record, so the 3D record may come before or after the chart type
        // record. When needs3DType holds and a 3D record was read, the chart type is set to 4.
        if (format.needs3DType() && format.chart3D != null)
        {
            format.setChartType((byte) 4);
        }

        // A category axis already set on the group gets a range record when it has neither kind.
        // It gets a ValueRangeRec if the format reports hasValueCategoryAxis, and a CatSerRangeRec
        // otherwise. An axis read after this chart format is not covered by this check.
        if (group.getCategoryAxis() != null)
        {
            if (group.getCategoryAxis().catSerRange == null)
            {
                if (group.getCategoryAxis().valueRange == null)
                {
                    if (format.hasValueCategoryAxis())
                    {
                        group.getCategoryAxis().valueRange = new ValueRangeRec();
                    }
                    else
                    {
                        group.getCategoryAxis().catSerRange = new CatSerRangeRec();
                    }
                }
            }
        }
        return;
    }

    /**
     * read a ChartGroup
     * 
     * @throws IOException
     */
    protected void readChartGroup()
        throws IOException
    {
        // For ChartGroup.
        short type = (short) readShort();
        // The first short is the group's axis index. The four ints are stored on axisParent as x,
        // y, width and height.
        int horzDefault = readInt();
        int vertDefault = readInt();
        int horzDensity = readInt();
        int vertDensity = readInt();
        // The group is built locally and added to chartDoc only after its End record, so
        // readChartFormat and readAxis fill it before it becomes visible in the document.
        ChartGroupDoc newGroup = new ChartGroupDoc(chartDoc);

        // Keep ChartGroup information into group.
        newGroup.axisParent.index = type;
        newGroup.axisParent.x = horzDefault;
        newGroup.axisParent.y = vertDefault;
        newGroup.axisParent.width = horzDensity;
        newGroup.axisParent.height = vertDensity;

        // Call nextRecord()
        readRecord();

        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4175:
                {
                    readPos(newGroup.pos);
                    break;
                }
                case 4146:
                {
                    // read a Frame
                    FrameDoc frame = new FrameDoc(chartDoc);
                    readFrame(frame);
                    newGroup.plotAreaFrame = frame;
                    break;
                }
                case 4116:
                {
                    // readChartFormat adds its format to this group itself and may add range
                    // records to the group's category axis.
                    readChartFormat(newGroup);
                    break;
                }
                case 4125:
                {
                    // read a Axis information.
                    readAxis(newGroup);
                    break;
                }

                case 4133:
                {
                    TextDoc textDoc = new TextDoc(chartDoc);
                    readText(textDoc);
                    ObjectLinkRec linkType = textDoc.objectLink;
                    // Titles are placed by the link type of the text's object link: 2 is the value
                    // title, 3 the category title and 7 the series title. A text without an object
                    // link, or with any other type, is read and dropped.
                    if (linkType != null)
                    {
                        switch (linkType.linkType)
                        {
                            case 2:
                                // value axis title
                                newGroup.setValueTitle(textDoc);
                                break;
                            case 3:
                                // category axis title
                                newGroup.setCategoryTitle(textDoc);
                                break;
                            case 7:
                                // series axis title
                                newGroup.setSeriesTitle(textDoc);
                                break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            readRecord();
        }

        chartDoc.addChartGroup(newGroup);
        return;
    }

    /**
     * read a ChartLine information.
     */
    protected ChartLineDoc readChartLine()
    {
        // Unlike the axis readers, this method calls no readRecord between the type and
        // readLineFormat. The line format is therefore taken from the bytes right after the type
        // in the current record.
        short type = (short) readShort();
        LineFormatRec line = new LineFormatRec();
        readLineFormat(line);
        // For type 1, the line is reset to pattern 0, weight -1 and auto off when any of these
        // holds: isSameFormat matches it to a LineFormatRec built from 0, false, false; its
        // pattern is outside 0 to 8; or its weight is outside -1 to 2. Other types are clamped
        // field by field. Example: type 0 with pattern 12 and weight 1 becomes pattern 0 and
        // weight 1, with auto unchanged.
        if (type == 1
            && (new LineFormatRec((short) 0, false, false).isSameFormat(line) || line.pattern < 0
                || 8 < line.pattern || line.weight < -1 || 2 < line.weight))
        {
            line.pattern = 0;
            line.weight = -1;
            line.auto = false;
        }
        else
        {
            if (line.pattern < 0 || 8 < line.pattern)
            {
                line.pattern = 0;
            }
            if (line.weight < -1 || 2 < line.weight)
            {
                line.weight = -1;
            }
        }
        return new ChartLineDoc(type, line);
    }

    /**
     * read a Chart Record.
     */
    protected void readChartRec(final ChartRec chart)
    {
        // The position is kept as read. Each ratio is divided by 65536 with integer division, so
        // 6553600 gives 100 and 98304 gives 1, dropping the fraction.
        int startX = readInt();
        int startY = readInt();
        int ratioX = readInt();
        int ratioY = readInt();

        chart.x = startX;
        chart.y = startY;
        chart.width = ratioX / 65536;
        chart.height = ratioY / 65536;
    }

    /**
     * read a Chart Record until End record.
     * 
     * @throws IOException
     */
    protected void readChartRecord()
        throws IOException
    {
        // Created on the first drawing record and reused for later drawing records in the same
        // parse.
        OfficeArtParser ofGroupParser = null;
        // The top-level loop ends when record type 10 is current. Nested readers consume whole
        // blocks, so only top-level records reach these cases.
        while (m_nRecordType != 10)
        {
            switch (m_nRecordType)
            {
                case 4098:
                {
                    // Chart, scale, plot growth, axes-used and sheet property records fill records
                    // that chartDoc already owns, so a repeated record overwrites the earlier
                    // values.
                    readChartRec(chartDoc.chartProperties.chart);
                    break;
                }
                case 160:
                {
                    readSCL(chartDoc.chartProperties.scl);
                    break;
                }
                case 4196:
                {
                    readPlotGrowth(chartDoc.chartProperties.plotGrowth);
                    break;
                }
                case 4146:
                {
                    FrameDoc frame = new FrameDoc(chartDoc);
                    readFrame(frame);
                    chartDoc.chartProperties.frame = frame;
                    break;
                }
                case 4099:
                {
                    // readSeries reads a whole series block and appends it to chartDoc, so the
                    // series order follows the stream.
                    readSeries();
                    break;
                }
                case 2128:
                {
                    // Data labels are attached only once at least one series exists. A data label
                    // record met before any series is skipped.
                    if (chartDoc.seriesList.size() > 0)
                    {
                        DataLabelDoc dataLabel = new DataLabelDoc(chartDoc);
                        readDataLabelDoc(dataLabel, true);
                        chartDoc.addDataLabel(dataLabel);
                    }
                    break;
                }
                case 4195:
                {
                    DataTableDoc dataTable = new DataTableDoc(chartDoc);
                    readDataTable(dataTable);
                    chartDoc.dataTable = dataTable;
                    break;
                }
                case 2154:
                {
                    // With isImprove false, readDataLabelDoc reads no data label fields. It starts
                    // its loop on this record, which its own switch reads as a wrapper parent.
                    if (chartDoc.seriesList.size() > 0)
                    {
                        DataLabelDoc dataLabel = new DataLabelDoc(chartDoc);
                        readDataLabelDoc(dataLabel, false);
                        chartDoc.addDataLabel(dataLabel);
                    }
                    break;
                }
                case 4161:
                {
                    readChartGroup();
                    break;
                }
                case 4166:
                {
                    readAxesUsed(chartDoc.axesUsed);
                    break;
                }
                case 4197:
                {
                    // Sets sheetIndex, which readLabel and readNumber use from then on. Cell
                    // records read earlier use the initial value 0.
                    readSIIndex();
                    break;
                }
                case 4133:
                {
                    TextDoc textDoc = new TextDoc(chartDoc);
                    readText(textDoc);
                    ObjectLinkRec linkType = textDoc.objectLink;
                    // Link type 1 makes the text the chart title. For link type 4, a text whose
                    // series index is within the series count is added as it is. One beyond the
                    // count first gets a default frame and a new font record where they are
                    // missing, and is then added too. Texts with other link types are read and
                    // dropped.
                    if (linkType != null)
                    {
                        switch (linkType.linkType)
                        {
                            case 1:
                                // Title
                                chartDoc.title = textDoc;
                                break;
                            case 4:
                                if (linkType.seriesIndex < chartDoc.getSeriesCount())
                                {
                                    chartDoc.addText(textDoc);
                                }
                                else
                                {
                                    if (textDoc.frame == null)
                                    {
                                        textDoc.frame = FrameDoc.createDefault(chartDoc);
                                    }
                                    if (textDoc.fontx == null)
                                    {
                                        textDoc.fontx = new FontxRec();
                                    }
                                    chartDoc.addText(textDoc);
                                }
                                break;
                        }
                    }
                    break;

                }
                case 4132:
                {
                    readDefaulText4Chart(chartDoc);
                    break;
                }
                case 4164:
                {
                    readShtProps(chartDoc.shtProps);
                    break;
                }
                case 512:
                {
                    // Creates the data sheet. Label and number records read before it find no data
                    // sheet and are ignored.
                    readDimensions();
                    break;
                }
                case 516:
                    readLabel();
                    break;
                case 515:
                    readNumber();
                    break;

                case 2137:
                    // Pivot charts are only reported; the record's contents are not read.
                    unSupportedList.add(CommandCode.PIVOT_CHART);
                    break;

                case 236:
                    // Drawing records are handled only when a drawing group container was given;
                    // otherwise they fall through untouched.
                    if (dggContainer != null)
                    {
                        if (ofGroupParser == null)
                        {
                            ofGroupParser = new OfficeArtParser(this);

                        }

                        // Each drawing record yields a new shape container that replaces
                        // chartDoc.shapeContainer. When several such records occur, the document
                        // keeps the last one, though every one is processed and bound.
                        ShapeContainer mainContainer = OfficeArtParser.parseShapeContainer(dggContainer, m_bBuf);
                        chartDoc.shapeContainer = mainContainer;

                        ofGroupParser.processShapes(mainContainer);

                        // Binding comes after processShapes, so the shapes are processed before
                        // they are tied to the session and the drawing container.
                        OfficeArtParser.bindDrawing(session, dgContainer, mainContainer);
                    }
                    break;

                default:
                    break;
            }
            // Call nextRecord()
            readRecord();
        }
        return;
    }

    /**
     * read a DataFormat Record until the End Record.
     * 
     * @param doc
     *            the DataFormat Doc
     * @throws IOException
     */
    protected void readDataFormat(final DataFormatDoc doc)
        throws IOException
    {
        // Reads four shorts: point number, series number, series index and flags. readSeries
        // treats point number -1 as the series-wide format and any other value as a per-point
        // format.
        short pointNumber = (short) readShort();
        short seriesNumber = (short) readShort();
        short seriesIndex = (short) readShort();
        short flag = (short) readShort();
        GelFrameRec gelFrame = null;
        doc.getDataFormatRec().setPointNumber(pointNumber);
        doc.setSeriesNumber(seriesNumber);
        doc.getDataFormatRec().seriesIndex = seriesIndex;
        doc.getDataFormatRec().flags = flag;

        // For seriesFormatting
        // Call nextRecord()
        readRecord();

        // keep reading until End Record.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                // Continuation data is appended to the gel frame that an earlier 4198 record in
                // this block created.
                case 60:
                    // continuation of the GelFrame data
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4189:
                {
                    SerFmtRec serFmtRec = new SerFmtRec();
                    readSerFmt(serFmtRec);
                    doc.serFmt = serFmtRec;
                    break;
                }
                case 4103:
                    // read a LineFormat information.
                    LineFormatRec line = new LineFormatRec();
                    readLineFormat(line);
                    doc.lineFormat = line;
                    break;
                case 4105:
                    // read a MarkerFormat information.
                    MarkerFormatRec markerRec = new MarkerFormatRec();
                    readMarkerFormat(markerRec);
                    doc.markerFormat = markerRec;
                    break;
                case 4106:
                    // read a AreaFormat information.
                    AreaFormatRec areaFormatRec = new AreaFormatRec();
                    readAreaFormat(areaFormatRec);
                    doc.areaFormat = areaFormatRec;
                    break;
                case 4107:
                    PieFormatRec pieRec = new PieFormatRec();
                    readPieFormat(pieRec);
                    doc.pieFormat = pieRec;
                    break;
                case 4108:
                    AttachedLabelRec attachedLabel = new AttachedLabelRec();
                    readAttachedLabel(attachedLabel);
                    doc.setAttachedLabel(attachedLabel);
                    break;
                case 4198:
                    if (gelFrame == null)
                    {
                        gelFrame = new GelFrameRec();
                    }
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4156:
                    PICFRec pic = new PICFRec();
                    readPICF(pic);
                    doc.picf = pic;
                    break;
                case 4191:
                    // readExtra fills the document's existing extra record instead of a new one.
                    readExtra(doc.extra);
                    break;

                default:
                    break;
            }
            // Next record.
            readRecord();
        }
        // Decoded after the End record, so the joined data includes every continuation piece.
        if (gelFrame != null)
        {
            FillEffectFormat fillEffect = new FillEffectFormat();
            readFillEffectFormat(fillEffect, gelFrame);
            doc.fillEffect = fillEffect;
        }

    }

    /**
     * read a DataLabel Record
     */
    protected void readDataLabel(DataLabelRec dataLabelRec)
    {
        // Reads ten shorts in a fixed order and stores them unchanged. All three range pairs are
        // always read, whatever rangeCount holds.
        short recordType = (short) readShort();
        short frtFlags = (short) readShort();
        short versions = (short) readShort();
        short rangeCount = (short) readShort();
        short firstRangeStart = (short) readShort();
        short firstRangeEnd = (short) readShort();
        short secondRangeStart = (short) readShort();
        short secondRangeEnd = (short) readShort();
        short thirdRangeStart = (short) readShort();
        short thirdRangeEnd = (short) readShort();

        dataLabelRec.recordType = recordType;
        dataLabelRec.frtFlags = frtFlags;
        dataLabelRec.versions = versions;
        dataLabelRec.rangeCount = rangeCount;
        dataLabelRec.firstRangeStart = firstRangeStart;
        dataLabelRec.firstRangeEnd = firstRangeEnd;
        dataLabelRec.secondRangeStart = secondRangeStart;
        dataLabelRec.secondRangeEnd = secondRangeEnd;
        dataLabelRec.thirdRangeStart = thirdRangeStart;
        dataLabelRec.thirdRangeEnd = thirdRangeEnd;
    }

    /**
     * read DataLabelDoc
     * 
     * @param dataLabelDoc
     * @throws IOException
     */
    protected void readDataLabelDoc(DataLabelDoc dataLabelDoc, boolean isImprove)
        throws IOException
    {
        // With isImprove true, the current record is itself a data label; its fields are read
        // before the reader advances. With false, the loop starts on the current record.
        if (isImprove)
        {
            DataLabelRec drec = dataLabelDoc.dataLabelRec;
            readDataLabel(drec);
            readRecord(); // get next rec
        }
        // The loop stops at any of the four listed types and leaves that record current. Only 2133
        // is read here, as the wrapper end; the caller's next readRecord steps past whichever
        // record ended the loop.
        while (m_nRecordType != 2131
            && m_nRecordType != 4148
            && m_nRecordType != 2133
            && m_nRecordType != 4102)
        {
            switch (m_nRecordType)
            {

                case 2130:
                    SecondBeginRec secondBeginRec = new SecondBeginRec();
                    readSecondBegin(secondBeginRec);
                    dataLabelDoc.addSecondBegin(secondBeginRec);
                    break;
                case 2154:
                    WrapperParentRec wrapperParentRec = new WrapperParentRec();
                    readWrapperParent(wrapperParentRec);
                    dataLabelDoc.wrapperParent = wrapperParentRec;
                    break;
                case 2132:
                    WrapperBeginRec wrapperBeginRec = new WrapperBeginRec();
                    readWrapperBegin(wrapperBeginRec);
                    dataLabelDoc.wrapperBegin = wrapperBeginRec;
                    break;
                // readWrapperRec reads the embedded record into the label's text, default text,
                // frame or gel frame, creating some of these when they are missing.
                case 2129:
                    WrapperRec wrapperRec = new WrapperRec();
                    readWrapperRec(dataLabelDoc, wrapperRec);
                    break;
                case 2155:
                    DataLabelOptionRec dlore = new DataLabelOptionRec();
                    readDataLabelOption(dlore);
                    // keep only the first option record
                    if (dataLabelDoc.option == null)
                    {
                        dataLabelDoc.option = dlore;
                    }
                    break;
            }
            readRecord();
        }

        if (m_nRecordType == 2133)
        {
            WrapperEndRec wrapperEndRec = new WrapperEndRec();
            readWrapperEnd(wrapperEndRec);
            dataLabelDoc.wrapperEnd = wrapperEndRec;
        }

        // Try to correct the illegal charts.
        if (dataLabelDoc != null && dataLabelDoc.gelFrame != null)
        {
            // Gel frame data gathered from wrapper records becomes a fill effect on the frame of
            // the label's text, or of its default text when the label has no text. If neither text
            // has a frame, the decoded fill is discarded.
            FillEffectFormat fillEffect = new FillEffectFormat();
            readFillEffectFormat(fillEffect, dataLabelDoc.gelFrame);

            TextDoc textDoc = dataLabelDoc.text;
            if (textDoc == null && dataLabelDoc.defaultText != null)
            {
                textDoc = dataLabelDoc.defaultText.text;
            }
            FrameDoc frame = (textDoc == null) ? null : textDoc.frame;
            if (frame != null)
            {
                frame.fillEffect = fillEffect;
            }
        }
    }

    protected void readDataLabelOption(DataLabelOptionRec rec)
    {
        // Reads eight shorts; the last one is the separator length in characters. The separator
        // follows and is read only when that length is non-zero.
        short option = (short) readShort();
        short viewOption = (short) readShort();
        short posOption = (short) readShort();
        short adjOption = (short) readShort();
        short factor = (short) readShort();
        short color = (short) readShort();
        short distance = (short) readShort();
        short closeChar = (short) readShort();
        String sep = readSeperatorString(closeChar);
        rec.option = option;
        rec.viewOption = viewOption;
        rec.posOption = posOption;
        rec.adjOption = adjOption;
        rec.factor = factor;
        rec.color = color;
        rec.distance = distance;
        rec.separatorLength = closeChar;
        rec.setSeparator(sep);
    }

    /**
     * read a DataTable
     * 
     * @throws IOException
     */
    protected void readDataTable(final DataTableDoc doc)
        throws IOException
    {
        // Only the flag word and a nested legend are kept. Other records in the block are passed
        // over until the End record.
        short flags = (short) readShort();
        doc.dataTableRec.flags = flags;
        readRecord();

        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4117:
                    // The legend is read into the table's existing LegendDoc, so a second legend
                    // record overwrites its fields.
                    LegendDoc legend = doc.legend;
                    readLegend(legend);
                    break;
            }
            readRecord();
        }
    }

    /**
     * read a DefaultTextRec record.
     */
    protected void readDefaulText4Chart(final ChartDoc chart)
        throws IOException
    {
        // The default-text record carries only its id. The next record is read as its Text block
        // without checking its type.
        DefaultTextDoc textDoc = new DefaultTextDoc(chart);
        readDefaultTextRec(textDoc.defaultTextRec);

        // Call nextRecord()
        readRecord();

        readText(textDoc.text);
        // Id 2 sets defaultText. For id 3, any previous chartDefaultText is first copied into
        // defaultText, and only then is the new text installed, so a second id 3 record pushes the
        // first one into defaultText. Other ids are read and dropped.
        switch (textDoc.defaultTextRec.id)
        {
            case 2:
                chart.defaultText = textDoc;
                break;
            case 3:
                if (chart.chartDefaultText != null)
                {
                    // copy only format
                    chart.defaultText = (DefaultTextDoc) chart.chartDefaultText.copy(chart);
                }
                chart.chartDefaultText = textDoc;
                break;

        }
    }

    /**
     * read a DefaulText4ChartGroup record.
     */
    protected void readDefaultText4ChartGroup(final ChartFormatDoc format)
        throws IOException
    {
        // Uses the same pairing as readDefaulText4Chart. Ids 0 and 1 go to the chart format's
        // value and category default texts, and ids 2 and 3 go to the document.
        DefaultTextDoc textDoc = new DefaultTextDoc(chartDoc);
        readDefaultTextRec(textDoc.defaultTextRec);

        // Call nextRecord()
        readRecord();

        readText(textDoc.text);
        switch (textDoc.defaultTextRec.id)
        {
            case 0:
                format.valueDefaultText = textDoc;
                break;
            case 1:
                format.categoryDefaultText = textDoc;
                break;
            case 2:
                chartDoc.defaultText = textDoc;
                break;
            case 3:
                if (chartDoc.chartDefaultText != null)
                {
                    // copy only format
                    chartDoc.defaultText = (DefaultTextDoc) chartDoc.chartDefaultText.copy(chartDoc);
                }
                chartDoc.chartDefaultText = textDoc;
                break;
        }
    }

    /**
     * read a DefaultTextRec record.
     */
    protected void readDefaultTextRec(final DefaultTextRec dr)
    {
        short id = (short) readShort();
        dr.id = id;
    }

    /**
     * read a dimensions record
     */
    protected void readDimensions()
    {
        // Row bounds are ints and column bounds are shorts; the trailing short is read only to
        // move past it. Each dimensions record installs a new data sheet, and cells stored in the
        // previous sheet are no longer reachable from chartDoc.
        int frow = readInt();
        int lrow = readInt();
        short fcol = (short) readShort();
        short lcol = (short) readShort();
        readShort();
        ChartDataSheet cDSheet = new ChartDataSheet(frow, fcol, lrow, lcol);
        chartDoc.dataSheet = cDSheet;
    }

    /**
     * read a DropBar and its format records
     */
    protected void readDropBar(final DropBarDoc doc)
        throws IOException
    {
        // The first short is stored as the gap width. Line and area format records then fill the
        // drop bar's own existing records.
        short headerCnt = (short) readShort();
        doc.dropBarRec.gapWidth = headerCnt;
        readRecord();

        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4103:
                {
                    // read a LineFormat information.
                    LineFormatRec line = doc.lineFormat;
                    readLineFormat(line);
                    break;
                }
                case 4106:
                    // read a AreaFormat information.
                    AreaFormatRec areaFormatRec = doc.areaFormat;
                    readAreaFormat(areaFormatRec);
                    break;
            }
            readRecord();
        }
    }

    /**
     * read a Extra record
     */
    protected void readExtra(ExtraRec extraRec)
    {
        // Only a byte equal to exactly 1 counts as rounded; any other value reads as false.
        boolean enabled = (byte) readByte() == 1;
        byte value = (byte) readByte();
        extraRec.rounded = enabled;
        extraRec.taper = value;
    }

    /**
     * read a FillEffectFormat. If 'GEL_FRAME' is in DataFormat, 'FillEffect' record is necessary. This will
     * save Opt data to 'ShapeProperties' class.
     * 
     * @throws IOException
     */
    protected void readFillEffectFormat(final FillEffectFormat fillEffect, final GelFrameRec gelFrame)
        throws IOException
    {
        // make shape properties
        RoBinary array = RoBinary.createByteArrayBinary(gelFrame.getData());
        // The joined gel frame bytes are read as an Escher stream, and the first record is cast to
        // MsofbtOPT. Data that starts with another kind of record throws a ClassCastException,
        // which parse catches.
        InputStream im = array.createInputStream();
        // get the opt
        EscherRecordReader reader = new EscherRecordReader(im, array, session);
        MsofbtOPT m_opt = (MsofbtOPT) reader.getRecord();
        ShapeProperties shapeProperties = new ShapeProperties();

        OfficeArtConverter.convertOpt(m_opt, shapeProperties, session);

        im.close();
        // The converted properties are copied into a second object bound to this parser's drawing
        // container, and the fill effect keeps that copy.
        ShapeProperties shapeProperties2 = new ShapeProperties();
        shapeProperties2.putAllFrom(shapeProperties);
        shapeProperties2.setContainer(dgContainer);
        fillEffect.shapeProperties = shapeProperties2;
    }

    /**
     * read a Fontx.
     * 
     * @param fontx
     *            -> FontxRec
     */
    protected void readFontx(final FontxRec fontx)
    {
        // Indexes above 4 are lowered by one: 5 becomes 4 and 6 becomes 5, while 0 to 4 stay. A
        // stored 4 and a stored 5 therefore both end up as 4.
        int fontIndex = (short) readShort();
        fontIndex = fontIndex > 4 ? fontIndex - 1 : fontIndex;
        fontx.fontIndex = (short) fontIndex;
    }

    /**
     * read a Frame
     * 
     * @throws IOException
     */
    protected void readFrame(final FrameDoc frameDoc)
        throws IOException
    {
        // read a Frame information.
        readFrameRec(frameDoc.frameRec);
        // Line and area format records fill the frame's own existing records. Picture and gel
        // frame records create new ones.
        GelFrameRec gelFrame = null;
        // Call nextRecord()
        readRecord();
        // read Record until End Record.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 60:
                    // continuation of the GelFrame data
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4103:
                    // read a LineFormat information.
                    LineFormatRec line = frameDoc.lineFormat;
                    readLineFormat(line);
                    break;
                case 4106:
                    // read a AreaFormat information.
                    AreaFormatRec areaFormatRec = frameDoc.areaFormat;
                    readAreaFormat(areaFormatRec);
                    break;
                case 4198:
                    if (gelFrame == null)
                    {
                        gelFrame = new GelFrameRec();
                    }
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4156:
                    PICFRec pic = new PICFRec();
                    readPICF(pic);
                    frameDoc.picf = pic;
                    break;
                default:
                    break;
            }
            // Next record.
            readRecord();
        }

        // Decoded only after the End record, once every continuation piece has been appended.
        if (gelFrame != null)
        {
            FillEffectFormat fillEffect = new FillEffectFormat();
            readFillEffectFormat(fillEffect, gelFrame);
            frameDoc.fillEffect = fillEffect;
        }
    }

    /**
     * read a Frame Record
     */
    protected void readFrameRec(final FrameRec frame)
    {
        short frameType = (short) readShort();
        short flags = (short) readShort();
        frame.frameType = frameType;
        frame.setFlags(flags);
    }

    protected byte[] readGelFrameData()
    {
        // The copy length is the record length, clipped to the buffer space after the header.
        // Example: a 120-byte record copies bytes 4 to 123, and a zero-length record gives an
        // empty array. The read offset is not moved.
        byte[] data = new byte[Math.max(0, Math.min(m_nRecordLength, m_bBuf.length - 4))];
        // the record data follows the 4-byte record header
        System.arraycopy(m_bBuf, 4, data, 0, data.length);
        return data;
    }

    /**
     * read a IFMT Record
     */
    protected void readIFMT(IFMTRec ifmtRec)
    {
        short wVal = (short) readShort();
        ifmtRec.formatIndex = wVal;
    }

    /**
     * read a LABEL record
     */
    protected void readLabel()
    {
        // Sheet number, row and column come first. The string length is a short; the string is
        // read as a byte string in BIFF7 and as a Unicode string otherwise.
        short sheetno = (short) readShort();
        short frow = (short) readShort();
        short fcol = (short) readShort();

        String s = isBIFF7 ? readString(readShort()) : readUnicode(readShort());
        // Cells are stored only when a dimensions record has created the data sheet and sheetIndex
        // is at most 3. sheetIndex comes from readSIIndex and starts at 0, so a negative value
        // also passes. setCellData takes the row before the text and the column last.
        if (chartDoc.dataSheet != null && sheetIndex <= 3)
        {
            chartDoc.dataSheet.setCellData(sheetIndex, sheetno, frow, s, fcol);
        }
    }

    /**
     * read a Legend
     * 
     * @throws IOException
     */
    protected void readLegend(final LegendDoc legend)
        throws IOException
    {
        int x = readInt();
        int y = readInt();
        int dx = readInt();
        int dy = readInt();
        // the record's order: the docking place (wType), then the spacing
        byte dockMode = (byte) readByte();
        byte wSpacing = (byte) readByte();
        short flags = (short) readShort();
        legend.legendRec.x = x;
        legend.legendRec.y = y;
        legend.legendRec.dx = dx;
        legend.legendRec.dy = dy;
        legend.legendRec.spacing = wSpacing;
        legend.legendRec.dockMode = dockMode;
        legend.legendRec.flags = flags;
        // Call nextRecord()
        readRecord();

        // Frame, text and position records inside the legend block are kept. The text is read into
        // the legend's existing TextDoc.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4146:
                {
                    // read a Frame
                    FrameDoc frame = new FrameDoc(chartDoc);
                    readFrame(frame);
                    legend.frame = frame;
                    break;
                }
                case 4133:
                {
                    // read Text
                    readText(legend.text);
                    break;
                }
                case 4175:
                    readPos(legend.pos);
                    break;
            }
            readRecord();
        }
    }

    /**
     * The first short is stored as the point index and the second as the flags. A nested text
     * record, if present, then becomes the exception's text; reading stops at the End record.
     */
    protected void readLegendXn(LegendExceptionDoc doc)
        throws IOException
    {
        short legendType = (short) readShort();
        short legendEntry = (short) readShort();
        doc.legendExceptionRec.pointIndex = legendType;
        doc.legendExceptionRec.flags = legendEntry;
        readRecord();

        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4133:
                {
                    TextDoc textDoc = new TextDoc(chartDoc);
                    readText(textDoc);
                    doc.text = textDoc;
                    break;
                }
            }
            readRecord();
        }
    }

    /**
     * read a line Record
     */
    protected void readLine(final LineRec line)
    {
        short grbit = (short) readShort();
        line.flags = grbit;
    }

    /**
     * read a LineFormat record
     */
    protected void readLineFormat(final LineFormatRec line)
    {
        // Reads the RGB value, style, weight, flags and stored color index. In BIFF7 a style of 5
        // is stored as 0; every other style, and every BIFF8 style, passes through unchanged.
        int internalColor = readRGB();
        short lineStyle = (short) readShort();
        short weight = (short) readShort();
        short flags = (short) readShort();
        short index = (short) readShort();
        line.rgb = internalColor;
        line.pattern = isBIFF7 && lineStyle == 5 ? 0 : lineStyle;
        line.weight = weight;
        line.setFlags(flags);
        line.colorIndex = getColorIndex(internalColor, index);
    }

    /**
     * read Markerformat record
     */
    protected void readMarkerFormat(final MarkerFormatRec markerRec)
    {
        // Reads two colors, the marker type, the flags, two stored color indexes and an int size,
        // in record order. Each color index combines its RGB value with its stored index through
        // getColorIndex.
        int foreground = readRGB();
        int background = readRGB();
        short marker = (short) readShort();
        short flags = (short) readShort();
        short fmk = (short) readShort();
        short bmk = (short) readShort();
        int size = readInt();

        markerRec.foregroundRgb = foreground;
        markerRec.backgroundRgb = background;
        markerRec.markerType = marker;
        markerRec.setFlags(flags);
        markerRec.foregroundIndex = getColorIndex(foreground, fmk);
        markerRec.backgroundIndex = getColorIndex(background, bmk);
        markerRec.size = size;
    }

    /**
     * Reads a cached numeric cell: sheet number, row, column and an eight-byte double. It is
     * stored under the same conditions as in readLabel.
     */
    protected void readNumber()
    {
        short sheetno = (short) readShort();
        short frow = (short) readShort();
        short fcol = (short) readShort();
        double value = readDouble();
        if (chartDoc.dataSheet != null && sheetIndex <= 3)
        {
            chartDoc.dataSheet.setCellData(sheetIndex, sheetno, frow, value, fcol);
        }
    }

    /**
     * The second short is stored as seriesIndex, which readChartRecord compares with the series
     * count for link type 4 texts. The third short is stored as pointIndex.
     */
    protected void readObjectLink(final ObjectLinkRec objectLink)
    {
        short type = (short) readShort();
        short axisGroupIndex = (short) readShort();
        short axisIndex = (short) readShort();
        objectLink.linkType = type;
        objectLink.seriesIndex = axisGroupIndex;
        objectLink.pointIndex = axisIndex;
    }

    /**
     * read a PICF
     * 
     * @throws IOException
     */
    protected void readPICF(final PICFRec picf)
        throws IOException
    {
        // Reads the picture type, a multiplier, a flag word and a double scale, then moves the
        // stream on by itself.
        short ftype = (short) readShort();
        short multiplier = (short) readShort();
        short width = (short) readShort();
        double height = readDouble();
        picf.pictureType = ftype;
        picf.multiplier = multiplier;
        picf.setFlags(width);
        picf.scale = height;
        // Unlike most leaf readers, this one advances the stream. It returns with the stopping
        // record current, and the caller's next readRecord steps past it.
        readRecord();
        // skip the records up to the End record, or up to the wrapper record that holds the End
        // when the PicF itself came in a wrapper record
        while (m_nRecordType != 4148 && m_nRecordType != 2129)
        {
            readRecord();
        }
        return;
    }

    /**
     * read a Pie Record
     */
    protected void readPie(final PieRec pie)
    {
        short pieSlice = (short) readShort();
        short lenStd = (short) readShort();
        short flags = (short) readShort();

        pie.firstSliceAngle = pieSlice;
        pie.explosion = lenStd;
        pie.flags = flags;
    }

    /**
     * read a PieFormat record
     */
    protected void readPieFormat(final PieFormatRec rec)
    {
        // The single short is stored as the slice explosion of the enclosing data format.
        short firstPoint = (short) readShort();
        rec.explosion = firstPoint;
    }

    /**
     * read a PlotGrowth Record
     */
    protected void readPlotGrowth(final PlotGrowthRec growthRec)
    {
        int x = readInt();
        int y = readInt();

        growthRec.horizontal = x;
        growthRec.vertical = y;
    }

    /**
     * Reads two mode shorts and four int coordinates in record order and overwrites all six fields
     * of the given position.
     */
    protected void readPos(final PosRec pos)
    {
        short mdTopLt = (short) readShort();
        short mdBotRt = (short) readShort();
        int x1 = readInt();
        int y1 = readInt();
        int x2 = readInt();
        int y2 = readInt();
        pos.topLeftMode = mdTopLt;
        pos.bottomRightMode = mdBotRt;
        pos.x1 = x1;
        pos.y1 = y1;
        pos.x2 = x2;
        pos.y2 = y2;
    }

    /**
     * read a RadarArea
     */
    protected void readRadarArea(final RadarAreaRec radarArea)
    {

        // grbit
        short grbit = (short) readShort();

        radarArea.flags = grbit;
    }

    /**
     * read a Radar record
     */
    protected void readRadar(final RadarRec radar)
    {
        short flags = (short) readShort();
        radar.flags = flags;
    }

    /**
     * Reads the numerator and denominator as signed shorts. No division happens here, so a zero
     * denominator is stored as it is.
     */
    protected void readSCL(final SclRec scl)
    {
        short xNum = (short) readShort();
        short yDen = (short) readShort();
        scl.numerator = xNum;
        scl.denominator = yDen;
    }

    protected void readSIIndex()
    {
        // The short is sign-extended into the int field. Label and number records read afterwards
        // use it as their sheet index.
        sheetIndex = (short) readShort();
    }

    /**
     * read a Scatter Record
     */
    protected void readScatter(final ScatterRec scatter)
    {
        short style = (short) readShort();
        short variant = (short) readShort();
        short flags = (short) readShort();

        scatter.style = style;
        scatter.variant = variant;
        // Style and variant are stored directly; the flag word is split by unpackFlags.
        scatter.unpackFlags(flags);
    }

    /**
     * Stores six shorts unchanged in record order. Both callers create a new record for each
     * occurrence and collect it with addSecondBegin.
     */
    protected void readSecondBegin(SecondBeginRec secondBeginRec)
    {
        short number = (short) readShort();
        short degree = (short) readShort();
        short lineType = (short) readShort();
        short mainType = (short) readShort();
        short bFee = (short) readShort();
        short mainTotal = (short) readShort();

        secondBeginRec.number = number;
        secondBeginRec.degree = degree;
        secondBeginRec.lineType = lineType;
        secondBeginRec.mainType = mainType;
        secondBeginRec.bFee = bFee;
        secondBeginRec.mainTotal = mainTotal;
    }

    /**
     * Stores six shorts unchanged. The category axis keeps only the last such record in its
     * extension object.
     */
    protected void readSecondEnd(SecondEndRec secondEndRec)
    {
        short fBarLn = (short) readShort();
        short iSplit = (short) readShort();
        short numStep = (short) readShort();
        short numDrop = (short) readShort();
        short numUp = (short) readShort();
        short numDown = (short) readShort();

        secondEndRec.fBarLn = fBarLn;
        secondEndRec.iSplit = iSplit;
        secondEndRec.numStep = numStep;
        secondEndRec.numDrop = numDrop;
        secondEndRec.numUp = numUp;
        secondEndRec.numDown = numDown;
    }

    /**
     * read a SerAuxErrBar record
     */
    protected void readSerAuxErrBar(SerAuxErrBarRec serAuxErrBarRec)
    {
        // Reads three bytes, one skipped byte, a double value and a count short. The cap counts as
        // true only when its byte is exactly 1.
        byte aXTYPE = (byte) readByte();
        byte iAutoEtc = (byte) readByte();
        boolean fFix = ((byte) readByte()) == 1;
        skip(1);
        double value = readDouble();
        short cBar = (short) readShort();

        serAuxErrBarRec.direction = aXTYPE;
        serAuxErrBarRec.errorType = iAutoEtc;
        serAuxErrBarRec.cap = fFix;
        serAuxErrBarRec.value = value;
        serAuxErrBarRec.count = cBar;
    }

    /**
     * read a SerAuxTrend record
     */
    protected void readSerAuxTrend(SerAuxTrendRec serAuxTrendRec)
    {
        byte trendType = (byte) readByte();
        byte order = (byte) readByte();
        // The intercept starts as NaN and stays NaN if readDouble throws a NumberFormatException.
        // The remaining fields are still read afterwards.
        double interSept = Double.NaN;
        try
        {
            interSept = readDouble();
        }
        catch (NumberFormatException e)
        {
            // the intercept stays NaN
        }
        // Both flags count as true only when their byte is exactly 1; the intercept flag is stored
        // through setIntercept.
        boolean trendName = ((byte) readByte()) == 1;
        boolean intercept = ((byte) readByte()) == 1;
        double forecastDorward = readDouble();
        double forecastBackward = readDouble();

        serAuxTrendRec.trendType = trendType;
        serAuxTrendRec.order = order;
        serAuxTrendRec.interceptValue = interSept;
        serAuxTrendRec.trendName = trendName;
        serAuxTrendRec.setIntercept(intercept);
        serAuxTrendRec.forecastForward = forecastDorward;
        serAuxTrendRec.forecastBackward = forecastBackward;
    }

    protected void readSerFmt(final SerFmtRec rec)
    {
        short flags = (short) readShort();
        rec.flags = flags;
    }

    protected void readSerParent(final SerParentRec serParent)
    {
        short numGroup = (short) readShort();
        serParent.parentIndex = numGroup;
    }

    /**
     * Writes the chart group index into the series' own SerToCrt record, which readSeries obtains
     * through getSerToCrt.
     */
    protected void readSerToCrt(final SerToCrtRec serToCrt)
    {
        short crtGroupId = (short) readShort();
        serToCrt.chartGroupIndex = crtGroupId;
    }

    /**
     * Reads six shorts into the series record. Links, formats, text, legend exceptions, the group
     * index, parent, error bar and trend follow until the End record, and then the series is
     * appended to chartDoc.
     */
    protected void readSeries()
        throws IOException
    {
        // For series.
        short type = (short) readShort();
        short index = (short) readShort();
        short category_type = (short) readShort();
        short value_type = (short) readShort();
        short bubbleType = (short) readShort();
        short number = (short) readShort();

        SeriesDoc doc = new SeriesDoc(chartDoc);
        // the record's order: category type, value type, category count, value count (the names read otherwise)
        doc.seriesRec.setValues(type, index, category_type, value_type, bubbleType, number);

        // Call nextRecord()
        readRecord();
        // Link records go through readAI(SeriesDoc), which picks the target link from the record's
        // own link type.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4177:
                    readAI(doc);
                    break;
                case 4102:
                {
                    DataFormatDoc dataFormatDoc = new DataFormatDoc(chartDoc);
                    readDataFormat(dataFormatDoc);

                    // Point number -1 makes this the series-wide format and replaces any earlier
                    // one. Any other value adds a per-point format in stream order.
                    if (dataFormatDoc.getDataFormatRec().getPointNumber() == -1)
                    {
                        doc.seriesFormat = dataFormatDoc;
                    }
                    else
                    {
                        doc.addDataFormat(dataFormatDoc);
                    }
                    break;
                }
                case 4109:
                {
                    // read SeriesText
                    SeriesTextRec seriesText = new SeriesTextRec();
                    readSeriesText(seriesText);
                    doc.seriesText = seriesText;
                    break;
                }
                case 4163:
                {
                    LegendExceptionDoc lexDoc = new LegendExceptionDoc(chartDoc);
                    readLegendXn(lexDoc);
                    doc.addLegendException(lexDoc);
                    break;
                }
                case 4165:
                    readSerToCrt(doc.getSerToCrt());
                    break;
                case 4170:
                    // Parent, error bar and trend each keep only the last record of their kind in
                    // the block.
                    SerParentRec spRec = new SerParentRec();
                    readSerParent(spRec);
                    doc.serParent = spRec;
                    break;
                case 4187:
                    SerAuxErrBarRec serAux = new SerAuxErrBarRec();
                    readSerAuxErrBar(serAux);
                    doc.errorBar = serAux;
                    break;
                case 4171:
                    SerAuxTrendRec trendRec = new SerAuxTrendRec();
                    readSerAuxTrend(trendRec);
                    doc.trend = trendRec;
                    break;
            }
            // Go on reading until end record.
            readRecord();
        }
        // The series is appended only after its End record, so a failure inside the block leaves
        // it out of chartDoc.
        chartDoc.addSeries(doc);

        return;
    }

    /**
     * read a SeriesAxis Record
     * 
     * @throws IOException
     */
    protected void readSeriesAxis(final short type, final ChartGroupDoc group)
        throws IOException
    {
        // For Series Axis Group.
        readRecord();

        // Keeps only tick, category range, axis line, font and number format records. Line codes 0
        // to 2 fill the bottom, left and right lines. Code 3 and other codes are read and dropped,
        // as are area, gel frame and picture records.
        TickRec tick = null;
        CatSerRangeRec catSerRange = null;
        IFMTRec ifmt = null;
        FontxRec fontx = null;
        AxisLineDoc bottomAxisLine = null;
        AxisLineDoc leftAxisLine = null;
        AxisLineDoc rightAxisLine = null;

        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4126:
                    // read Tick
                    tick = new TickRec();
                    readTick(tick);
                    break;
                case 4128:
                    // read CatSerRange
                    catSerRange = new CatSerRangeRec();
                    readCatSerRange(catSerRange);
                    break;
                case 4129:
                {
                    // read AxisLine followed by LineFormat
                    short axisLineType = readAxisLineFormat();
                    readRecord();
                    LineFormatRec line = new LineFormatRec();
                    readLineFormat(line);
                    switch (axisLineType)
                    {
                        case 0:
                            bottomAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 1:
                            leftAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 2:
                            rightAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                    }
                    break;
                }
                case 4134:
                    fontx = new FontxRec();
                    readFontx(fontx);
                    break;
                case 4174:
                    ifmt = new IFMTRec();
                    readIFMT(ifmt);
                    break;
                default:
                    break;
            }
            // Call nextRecord()
            readRecord();
        }
        // Uses the short AxisDoc constructor, which has no value range, area, fill, picture, top
        // line or extension.
        AxisDoc axisDoc = new AxisDoc(chartDoc, type, catSerRange, ifmt, tick, fontx, bottomAxisLine,
            leftAxisLine, rightAxisLine);
        group.setAxis((byte) type, axisDoc);

        return;
    }

    /**
     * read a SeriesList record
     */
    protected void readSeriesList(final SeriesListRec seriesList)
    {
        // The first short counts the series numbers that follow. A zero or negative count gives an
        // empty array and reads nothing, while count keeps the raw value.
        short totalLists = (short) readShort();
        short[] nums = new short[Math.max(0, (int) totalLists)];
        for (short i = 0; i < totalLists; i++)
        {
            short mapSerNum = (short) readShort();
            nums[i] = mapSerNum;
        }
        seriesList.count = totalLists;
        seriesList.setSeriesNumbers(nums);
    }

    /**
     * read a SeriesText rec
     * 
     * @param seriesText
     *            -> a seriesText rec
     */
    protected void readSeriesText(final SeriesTextRec seriesText)
    {
        // The id is followed by a string, read by readString in BIFF7 and by readUnicode
        // otherwise.
        short id = (short) readShort();
        String text;

        if (isBIFF7)
        {
            text = readString();
        }
        else
        {
            text = readUnicode();
        }

        seriesText.id = id;
        // The length is cast to a byte, so lengths above 127 wrap: 200 characters store -56 and
        // 300 store 44. setText still keeps the full text.
        seriesText.setLength((byte) text.length());
        seriesText.setText(text);
    }

    /**
     * read a ShtProps record
     */
    protected void readShtProps(ShtPropsRec shtPropsRec)
    {
        // Stores a flag word and a one-byte value as emptyPlotting, both unchanged.
        short flags = (short) readShort();
        byte emptyPlotting = (byte) readByte();

        shtPropsRec.flags = flags;
        shtPropsRec.emptyPlotting = emptyPlotting;

    }

    /**
     * read a Surface record
     */
    protected void readSurface(final SurfaceRec surface)
    {
        short flags = (short) readShort();
        surface.unpackFlags(flags);
    }

    /**
     * read a Text record
     * 
     * @param text
     * @throws IOException
     */
    protected void readText(final TextDoc text)
        throws IOException
    {
        // TextRec.
        readTextRec(text.textRec);

        // Created by the first data label record in this text and shared with later ones, so
        // several data label records build one DataLabelDoc.
        DataLabelDoc dataLabel = null;
        // next record.
        readRecord();
        // Callers such as readChartRecord and readChartGroup rely on objectLink being set inside
        // this loop to decide where the text goes.
        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                case 4177:
                    readAI(text.ai);
                    break;
                case 2128:
                    if (dataLabel == null)
                    {
                        dataLabel = new DataLabelDoc(chartDoc);
                        text.dataLabel = dataLabel;
                    }
                    // A 2128 record carries data label fields and is read with isImprove true.
                    readDataLabelDoc(dataLabel, true);
                    break;
                case 2130:
                    if (dataLabel == null)
                    {
                        dataLabel = new DataLabelDoc(chartDoc);
                        text.dataLabel = dataLabel;
                    }
                    // A 2130 record is passed on as it is, so readDataLabelDoc's own switch reads
                    // it as a second-begin record.
                    readDataLabelDoc(dataLabel, false);
                    break;
                case 4176:
                    readAlRuns(text);
                    break;
                case 4134:
                    FontxRec fontx = new FontxRec();
                    readFontx(fontx);
                    text.fontx = fontx;
                    break;
                case 4146:
                    // read a Frame
                    FrameDoc frame = new FrameDoc(chartDoc);
                    readFrame(frame);
                    text.frame = frame;
                    break;
                case 4135:
                    ObjectLinkRec objectLink = new ObjectLinkRec();
                    readObjectLink(objectLink);
                    text.objectLink = objectLink;
                    break;
                case 4175:
                    readPos(text.pos);
                    break;
                case 4109:
                {
                    // read SeriesText
                    SeriesTextRec seriesText = new SeriesTextRec();
                    readSeriesText(seriesText);
                    text.setSeriesText(seriesText);
                    break;
                }
                default:
                    break;
            }
            // Next Record
            readRecord();
        }
    }

    /**
     * read a Text Record
     */
    protected void readTextRec(final TextRec text)
    {
        // Reads two bytes, a short, an RGB value, four ints and four shorts in record order, and
        // stores each by position. The first byte goes to horizontalAlignment, the third int to
        // width and the last short to rotation. The second of the last four shorts is the stored
        // index passed to getColorIndex.
        byte valueType = (byte) readByte();
        byte showType = (byte) readByte();
        short iTextRot = (short) readShort();
        int foreground = readRGB();
        int auto1 = readInt();
        int auto2 = readInt();
        int iAngle = readInt();
        int item = readInt();
        short sizeX = (short) readShort();
        short sizeY = (short) readShort();
        short grbitInfo = (short) readShort();
        short fmc = (short) readShort();

        text.horizontalAlignment = valueType;
        text.verticalAlignment = showType;
        text.setBackgroundMode(iTextRot);
        text.rgb = foreground;
        text.x = auto1;
        text.y = auto2;
        text.width = iAngle;
        text.height = item;
        text.setFlags(sizeX);
        text.colorIndex = getColorIndex(foreground, sizeY);
        text.flags2 = grbitInfo;
        text.rotation = fmc;
    }

    /**
     * read a Tick record
     */
    protected void readTick(TickRec tick)
    {
        // Reads four bytes, an RGB value, sixteen skipped bytes, then the flags, a stored color
        // index and a final short kept as rotation. The index is combined with the RGB value
        // through getColorIndex before setColorIndex stores it.
        byte tlt = (byte) readByte();
        byte llt = (byte) readByte();
        byte bklt = (byte) readByte();
        byte rot = (byte) readByte();
        int foreground = readRGB();
        skip(16);
        short grbit = (short) readShort();
        short indXColor = (short) readShort();
        short indexFont = (short) readShort();

        tick.majorType = tlt;
        tick.minorType = llt;
        tick.labelPosition = bklt;
        tick.backgroundMode = rot;
        tick.color = foreground;
        tick.setFlags(grbit);
        tick.setColorIndex(getColorIndex(foreground, indXColor));
        tick.rotation = indexFont;
    }

    /**
     * Runs the same loop as readCategoryAxis. It keeps tick, value range, font, area, gel frame,
     * picture, number format and all four axis lines, and reads past category range, date axis and
     * extension records. The result uses the AxisDoc constructor that takes a value range.
     */
    protected void readValueAxis(final short type, final ChartGroupDoc group)
        throws IOException
    {
        // For Value Axis Group.
        // Call nextRecord()
        readRecord();

        TickRec tick = null;
        ValueRangeRec valueRange = null;
        AxisLineDoc bottomAxisLine = null;
        AxisLineDoc leftAxisLine = null;
        AxisLineDoc rightAxisLine = null;
        AxisLineDoc topAxisLine = null;
        AreaFormatRec areaFormatRec = null;
        GelFrameRec gelFrame = null;
        FillEffectFormat fillEffect = null;
        PICFRec picfRec = null;
        IFMTRec ifmt = null;
        FontxRec fontx = null;

        while (m_nRecordType != 4148)
        {
            switch (m_nRecordType)
            {
                // Continuation records add to the gel frame that an earlier 4198 record in this
                // axis block created.
                case 60:
                    // continuation of the GelFrame data
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4126:
                    // read Tick
                    tick = new TickRec();
                    readTick(tick);
                    break;
                case 4127:
                    // read ValueRange
                    valueRange = new ValueRangeRec();
                    readValueRange(valueRange);
                    break;
                case 4134:
                    fontx = new FontxRec();
                    readFontx(fontx);
                    break;
                case 4106:
                    // read AreaFormat
                    areaFormatRec = new AreaFormatRec();
                    readAreaFormat(areaFormatRec);
                    break;
                case 4198:
                    if (gelFrame == null)
                    {
                        gelFrame = new GelFrameRec();
                    }
                    gelFrame.addData(readGelFrameData());
                    break;
                case 4156:
                    picfRec = new PICFRec();
                    readPICF(picfRec);
                    break;
                case 4174:
                    ifmt = new IFMTRec();
                    readIFMT(ifmt);
                    break;
                case 4129:
                {
                    // read AxisLine followed by LineFormat
                    short axisLineType = readAxisLineFormat();
                    readRecord();
                    LineFormatRec line = new LineFormatRec();
                    readLineFormat(line);

                    switch (axisLineType)
                    {
                        case 0:
                            bottomAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 1:
                            leftAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 2:
                            rightAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                        case 3:
                            topAxisLine = new AxisLineDoc(axisLineType, line);
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            // Call nextRecord()
            readRecord();
        }

        // Decoded after the End record, as in the category axis.
        if (gelFrame != null)
        {
            fillEffect = new FillEffectFormat();
            readFillEffectFormat(fillEffect, gelFrame);
        }
        AxisDoc axisDoc = new AxisDoc(chartDoc, type, valueRange, ifmt, tick, fontx, bottomAxisLine,
            leftAxisLine, rightAxisLine, topAxisLine, areaFormatRec, fillEffect, picfRec);
        group.setAxis((byte) type, axisDoc);

        return;
    }

    /**
     * read a ValueRange record
     */
    protected void readValueRange(final ValueRangeRec valueRange)
    {
        // Five eight-byte doubles, 40 bytes in all, come before the flag word. The values are
        // stored unchanged, and the flags are split by unpackFlags.
        double minVal = readDouble();
        double maxVal = readDouble();
        double major = readDouble();
        double minor = readDouble();
        double axisCross = readDouble();
        short grbit = (short) readShort();

        valueRange.minimum = minVal;
        valueRange.maximum = maxVal;
        valueRange.majorUnit = major;
        valueRange.minorUnit = minor;
        valueRange.crossesAt = axisCross;
        valueRange.unpackFlags(grbit);
    }

    /**
     * Copies gel frame bytes from inside a wrapper record: len bytes from the current offset,
     * clipped to what remains of the buffer. Example: offset 12 with len 50 copies bytes 12 to 61,
     * and a negative len copies nothing. The offset is not moved.
     */
    protected byte[] readWrapGelFrameData(short len)
    {
        int length = Math.max(0, Math.min((int) len, m_bBuf.length - m_nOffset));
        byte[] data = new byte[length];
        System.arraycopy(m_bBuf, m_nOffset, data, 0, length);
        return data;
    }

    /**
     * Stores six shorts unchanged. readDataLabelDoc keeps only the last such record for a label.
     */
    protected void readWrapperBegin(WrapperBeginRec rec)
    {
        short type = (short) readShort();
        short reserved = (short) readShort();
        short option = (short) readShort();
        short v2 = (short) readShort();
        short v3 = (short) readShort();
        short v4 = (short) readShort();

        rec.recordType = type;
        rec.reserved = reserved;
        rec.option = option;
        rec.value2 = v2;
        rec.value3 = v3;
        rec.value4 = v4;
    }

    /**
     * Read only when readDataLabelDoc's loop stops on this record type; the six shorts are stored
     * unchanged.
     */
    protected void readWrapperEnd(WrapperEndRec rec)
    {
        short type = (short) readShort();
        short reserved = (short) readShort();
        short size = (short) readShort();
        short v2 = (short) readShort();
        short v3 = (short) readShort();
        short v4 = (short) readShort();

        rec.recordType = type;
        rec.reserved = reserved;
        rec.size = size;
        rec.value2 = v2;
        rec.value3 = v3;
        rec.value4 = v4;
    }

    /**
     * Stores six shorts unchanged. Both readDataLabelDoc and the isImprove false path through it
     * keep only the last such record.
     */
    protected void readWrapperParent(WrapperParentRec rec)
    {
        short type = (short) readShort();
        short reserved = (short) readShort();
        short v1 = (short) readShort();
        short v2 = (short) readShort();
        short v3 = (short) readShort();
        short v4 = (short) readShort();

        rec.recordType = type;
        rec.reserved = reserved;
        rec.value1 = v1;
        rec.value2 = v2;
        rec.value3 = v3;
        rec.value4 = v4;
    }

    /**
     * Reads a wrapper record that embeds another record's type, length and fields. The embedded
     * fields are routed to the data label's text, default text, frame or gel frame.
     */
    protected void readWrapperRec(DataLabelDoc dataLabel, WrapperRec wrapperRec)
        throws IOException
    {
        short type = (short) readShort();
        short reserved = (short) readShort();

        wrapperRec.recordType = type;
        wrapperRec.reserved = reserved;

        // The target text is the label's own text, falling back to the default text's text. The
        // frame is taken from that text.
        TextDoc text = dataLabel.text;
        DefaultTextDoc defaultText = dataLabel.defaultText;
        if (text == null && defaultText != null)
        {
            text = defaultText.text;
        }
        FrameDoc frame = text == null ? null : text.frame;
        GelFrameRec gelFrame = dataLabel.gelFrame;

        // type and length of the wrapped record
        short innerType = (short) readShort();
        // len is used only for gel frame pieces. Every other embedded record is read by its usual
        // reader from the current offset.
        short len = (short) readShort();

        switch (innerType)
        {
            case 60:
                // continuation of the GelFrame data
                gelFrame.addData(readWrapGelFrameData(len));
                break;
            case 4146:
                // A frame record creates the frame when it is missing and attaches it to the text
                // found above, so such a text must already exist.
                if (frame == null)
                {
                    frame = new FrameDoc(chartDoc);
                    text.frame = frame;
                }
                readFrameRec(frame.frameRec);
                break;
            case 4175:
                readPos(text.pos);
                break;
            case 4133:
                // A text record creates the text when none exists. The new text is attached to the
                // default text if there is one, and to the label itself otherwise.
                if (text == null)
                {
                    text = new TextDoc(chartDoc);
                    if (defaultText != null)
                    {
                        defaultText.text = text;
                    }
                    else
                    {
                        dataLabel.text = text;
                    }
                }
                readTextRec(text.textRec);
                break;
            case 4106:
                readAreaFormat(frame.areaFormat);
                break;
            case 4103:
                readLineFormat(frame.lineFormat);
                break;
            case 4109:
                SeriesTextRec seriesText = new SeriesTextRec();
                readSeriesText(seriesText);
                text.setSeriesText(seriesText);
                break;
            case 4156:
                PICFRec pic = new PICFRec();
                // readPICF moves the stream on to the next End or wrapper record, so a wrapped
                // picture record advances the reader from inside this method.
                readPICF(pic);
                frame.picf = pic;
                break;
            case 4176:
                readAlRuns(text);
                break;
            case 4177:
                readAI(text.ai);
                break;
            case 4132:
                // The default text record creates the default text when it is missing and attaches
                // it to the label each time.
                if (defaultText == null)
                {
                    defaultText = new DefaultTextDoc(chartDoc);
                }
                readDefaultTextRec(defaultText.defaultTextRec);
                dataLabel.defaultText = defaultText;
                break;
            case 4134:
                FontxRec fontx = new FontxRec();
                readFontx(fontx);
                text.fontx = fontx;
                break;
            case 4135:
                ObjectLinkRec ol = new ObjectLinkRec();
                readObjectLink(ol);
                text.objectLink = ol;
                break;
            case 4198:
                // The first gel frame piece creates the accumulator and attaches it to the label;
                // readDataLabelDoc decodes it after its loop.
                if (gelFrame == null)
                {
                    gelFrame = new GelFrameRec();
                    dataLabel.gelFrame = gelFrame;
                }
                gelFrame.addData(readWrapGelFrameData(len));
                break;
        }
    }

    /**
     * set chartDoc
     */
    public void setChartDoc(ChartDoc chartDoc)
    {
        // Replaces the target document. parse overwrites this field with createChartDoc, so the
        // value set here reaches only read methods called without parse.
        this.chartDoc = chartDoc;
    }

    /**
     * set the chartShapeOBJID
     */
    public void setChartShapeOBJID(int chartShapeOBJID)
    {
        this.chartShapeOBJID = chartShapeOBJID;
    }
}
