/*
 * Keeps a sheet's page setup for printing: paper size, on/off choices packed as bits in options,
 * margins in points with lower limits, fit and scale settings, page breaks, and header and footer
 * content. Setters that change paper or orientation notify the owning book with a paperChanged
 * property event. Orientation also reloads the preview zoom factors, which come from a text
 * resource matched against the book's first font. PAPER_SIZES maps each id to a paper code and a
 * size, and setPaperSizeCode goes from code to id. The nested HeaderFooter holds the three parts
 * of a header or footer and can deep-copy and describe them.
 */
package com.tf.cvcalc.doc;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.PlatformInfo;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.TwipsConverter;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.StringTokenizer;

import tfm.font2.FontManager;

public class CVPrintInfo implements PrintInfoView, Cloneable
{
    /**
     * Written only through setPageOrder; setPageOrderLeftToRight stores 1 or 0 here.
     */
    private short pageOrder;
    
    public static final double DEFAULT_MARGIN = TwipsConverter.mmToPoints(19); // 3/4 inch
    /**
     * The first argument is the id, which equals the entry's position in PAPER_SIZES; the second
     * is the paper code that setPaperSizeCode matches. Widths and heights are converted to points
     * and truncated to whole points by CVPaperSize.
     */
    public static final CVPaperSize PAPER_B5 = new CVPaperSize(0, /* PS_B5 */ 13,
            "B5", "iso-b5", TwipsConverter.mmToPoints(176), TwipsConverter.mmToPoints(250));
    public static final CVPaperSize PAPER_A4 = new CVPaperSize(1, /* PS_A4 */ 9,
            "A4", "iso-a4", TwipsConverter.mmToPoints(210), TwipsConverter.mmToPoints(297));
    public static final CVPaperSize PAPER_B4 = new CVPaperSize(2, /* PS_B4 */ 12,
            "B4", "iso-b4", TwipsConverter.mmToPoints(250), TwipsConverter.mmToPoints(353));
    public static final CVPaperSize PAPER_A3 = new CVPaperSize(3, /* PS_A3 */ 8,
            "A3", "iso-a3", TwipsConverter.mmToPoints(297), TwipsConverter.mmToPoints(420));
    public static final CVPaperSize PAPER_LETTER = new CVPaperSize(4, /* PS_LETTER */ 1,
            "Letter", "na-letter", TwipsConverter.inchesToPoints(8.5), TwipsConverter.inchesToPoints(11));
    public static final CVPaperSize PAPER_A5 = new CVPaperSize(5, /* PS_A5 */ 11,
            "A5", "iso-a5", TwipsConverter.mmToPoints(148), TwipsConverter.mmToPoints(210));
    public static final CVPaperSize PAPER_LEGAL = new CVPaperSize(6, /* PS_LEGAL */ 5,
            "Legal", "na-legal", TwipsConverter.inchesToPoints(8.5), TwipsConverter.inchesToPoints(14));
    /**
     * Order matters: position i holds the size whose id is i, from B5 at 0 to Legal at 6. The
     * paper codes are all distinct, so at most one entry matches a code.
     */
    public static final CVPaperSize[] PAPER_SIZES = { 
        PAPER_B5, PAPER_A4, PAPER_B4, PAPER_A3, PAPER_LETTER, PAPER_A5, PAPER_LEGAL };
    
    private boolean fitToPage;
    /**
     * fitWidthPages starts at 1 and fitHeightPages at 0; their setters store any value without a
     * range check.
     */
    private short fitWidthPages = 1;
    private short fitHeightPages;
    /**
     * Also receives the dpi passed to setResolution.
     */
    private short printQuality;
    public short copies = 1;
    public short firstPageNumber = 1;
    /**
     * Bit flags: 0x01 gridlines, 0x04 headings, 0x08 center horizontally, 0x10 center vertically,
     * 0x20 landscape, 0x80 black and white, 0x100 draft. Each setter changes only its own bit
     * through applyFlag.
     */
    public short options;
    public com.tf.spreadsheet.doc.DocReference headerDocRef;
    public com.tf.spreadsheet.doc.DocReference footerDocRef;
    /**
     * Margins are in points; top and bottom start at DEFAULT_MARGIN, left and right at 25 mm, and
     * header and footer at 13 mm, all converted with mmToPoints.
     */
    private double topMargin = DEFAULT_MARGIN;
    private double bottomMargin = DEFAULT_MARGIN;
    private double leftMargin = TwipsConverter.mmToPoints(25);
    private double rightMargin = TwipsConverter.mmToPoints(25);
    private double headerMargin = TwipsConverter.mmToPoints(13);
    public double footerMargin = TwipsConverter.mmToPoints(13);

    public HeaderFooter header = null;
    public HeaderFooter footer = null;

    /**
     * Separate break lists for rows and for columns, each created empty with this object.
     */
    public CVPageBreaks rowPageBreaks = new CVPageBreaks();
    public CVPageBreaks colPageBreaks = new CVPageBreaks();
    private int scalePercent = 100;
    public boolean printEnabled = true;

    private Dimension pageDimension = new Dimension();
    private Rectangle printableArea = new Rectangle();
    /**
     * The owning sheet; its book supplies the font for the zoom lookup and receives paperChanged
     * events, so those calls dereference it.
     */
    private CVCalcSheet document = null;

    /**
     * Lower limits used by the margin setters; a request below a limit is replaced by the limit.
     */
    private double minTopMargin = TwipsConverter.mmToPoints(5);
    private double minBottomMargin = TwipsConverter.mmToPoints(5);
    private double minLeftMargin = TwipsConverter.mmToPoints(5);
    private double minRightMargin = TwipsConverter.mmToPoints(5);
    public float headerOffset = 0;
    public float footerOffset = 0;
    private boolean printComments;

    /**
     * The two factors filled by loadPreviewZoomList; they are reset to 1.0 before each lookup, so
     * 1.0 remains when no line matches.
     */
    private float[] previewZoomFactors = { 1.0f, 1.0f };

    /**
     * Each flag records whether the last set call for that margin was raised to its limit; the
     * next call at or above the limit clears it.
     */
    private boolean topMarginClamped = false;
    private boolean bottomMarginClamped = false;
    private boolean leftMarginClamped = false;
    private boolean rightMarginClamped = false;
    private boolean headerMarginClamped = false;
    private boolean footerMarginClamped = false;

    /**
     * Creates a CVPrintInfo.
     * 
     * @param document the sheet this print information belongs to.
     */
    public CVPrintInfo(CVCalcSheet document)
    {
        // Starts on A4 by id, not by paper code; setPaperSize is bypassed here, so no paperChanged
        // event fires during construction.
        this.document = document;
        this.paperSize = (short) PAPER_A4.getId();

        // Reads the fonts of the document's book, so the sheet must already have a book, except on
        // Dalvik, where the load is skipped.
        loadPreviewZoomList();
    }

    /**
     * Returns flags with mask set when on is true, or cleared when it is false. E.g. flags 0x21,
     * mask 0x20 and on false gives 0x01; callers cast the result back to short.
     */
    private int applyFlag(boolean on, int flags, int mask)
    {
        if (on)
        {
            return flags | mask;
        }
        return flags & ~mask;
    }

    /**
     * Creates and returns a header.
     * 
     * @return the created header.
     */
    public final HeaderFooter createHeader(CVCalcBook book)
    {
        // Replaces any earlier header with a new one tied to the given book.
        this.header = new HeaderFooter(book);
        return this.header;
    }

    /**
     * Sets the size of top margin in points.
     */
    @Override
    public final void setTopMargin(double margin)
    {
        // A value below minTopMargin is stored as minTopMargin with the clamped flag set; e.g. 0
        // becomes minTopMargin, while a value equal to the limit is kept and clears the flag.
        if (minTopMargin > margin)
        {
            this.topMargin = minTopMargin;
            topMarginClamped = true;
        }
        else
        {
            this.topMargin = margin;
            topMarginClamped = false;
        }
    }

    /**
     * @see PrintInfoView#setScalePercent(int)
     */
    @Override
    public void setScalePercent(int scalePercent)
    {
        // Stored without a range check; 100 is the starting value.
        this.scalePercent = scalePercent;
    }

    public final void setPaperSize(short paperSize)
    {
        // Fires paperChanged only when the id actually changes, so setting the same id again is
        // silent.
        if (paperSize != this.paperSize)
        {
            this.paperSize = paperSize;
            document.getBook().firePropertyChange(document, "paperChanged", null, null);
        }
    }

    /**
     * @see PrintInfoView#setPrintGridlines(boolean)
     */
    @Override
    public final void setPrintGridlines(boolean enabled)
    {
        // Gridlines use bit 0x01 of options.
        this.options = (short) applyFlag(enabled, this.options, 0x01);
    }

    /**
     * Returns whether the page is landscape or not.
     */
    public final boolean isLandscape()
    {
        // Also chooses which preview zoom list loadPreviewZoomList reads.
        return (this.options & 0x20) == 0x20;
    }

    /**
     * Creates and returns a footer.
     * 
     * @return the created footer.
     */
    public final HeaderFooter createFooter(CVCalcBook book)
    {
        this.footer = new HeaderFooter(book);
        return this.footer;
    }

    /**
     * Returns the paper size.
     */
    public final short getPaperSize()
    {
        return paperSize;
    }

    /**
     * Holds a paper id, which is a position in PAPER_SIZES, not a paper code.
     */
    private short paperSize;

    /**
     * Sets the size of bottom margin in points.
     */
    @Override
    public final void setBottomMargin(double margin)
    {
        // Same clamping as the top margin, against minBottomMargin.
        if (minBottomMargin > margin)
        {
            this.bottomMargin = minBottomMargin;
            bottomMarginClamped = true;
        }
        else
        {
            this.bottomMargin = margin;
            bottomMarginClamped = false;
        }
    }

    /**
     * @see PrintInfoView#setPaperSizeCode(short)
     */
    @Override
    public final void setPaperSizeCode(short paperSize)
    {

        // Converts an external paper code to an id; e.g. code 9 finds PAPER_A4 and sets id 1. A
        // code with no entry leaves the paper size unchanged and fires nothing. The short is cast
        // to byte before it is compared.
        CVPaperSize[] sizes = PAPER_SIZES;
        for (int i = 0; i < sizes.length; i++)
        {
            if (sizes[i].getPaperCode() == (byte) paperSize)
            {
                setPaperSize((short) sizes[i].getId());
            }
        }
    }

    /**
     * @see PrintInfoView#setPrintHeadings(boolean)
     */
    @Override
    public final void setPrintHeadings(boolean enabled)
    {
        // Headings use bit 0x04 of options.
        this.options = (short) applyFlag(enabled, this.options, 0x04);
        
    }

    /**
     * Returns the size of top margin in points.
     */
    public final double getTopMargin()
    {
        return topMargin;
    }

    /**
     * Sets the size of left margin in points.
     */
    @Override
    public final void setLeftMargin(double margin)
    {
        // Clamped against minLeftMargin, the same way the top margin is clamped against its limit.
        if (minLeftMargin > margin)
        {
            this.leftMargin = minLeftMargin;
            leftMarginClamped = true;
        }
        else
        {
            this.leftMargin = margin;
            leftMarginClamped = false;
        }
    }

    /**
     * @see PrintInfoView#setCenterHorizontally(boolean)
     */
    @Override
    public final void setCenterHorizontally(boolean enabled)
    {
        // Horizontal centering uses bit 0x08.
        this.options = (short) applyFlag(enabled, this.options, 0x08);
    }

    /**
     * @see PrintInfoView#setFirstPageNumber(short)
     */
    @Override
    public final void setFirstPageNumber(short firstPageNumber)
    {
        this.firstPageNumber = firstPageNumber;
    }

    /**
     * Returns the size of bottom margin in points.
     */
    public final double getBottomMargin()
    {
        return bottomMargin;
    }

    /**
     * Sets the size of right margin in points.
     */
    @Override
    public final void setRightMargin(double margin)
    {
        // Clamped against minRightMargin, with rightMarginClamped recording the outcome.
        if (minRightMargin > margin)
        {
            this.rightMargin = minRightMargin;
            rightMarginClamped = true;
        }
        else
        {
            this.rightMargin = margin;
            rightMarginClamped = false;
        }
    }

    /**
     * Sets whether to center the page vertically or not.
     */
    public final void setCenterVertically(boolean enabled)
    {
        // Vertical centering uses bit 0x10.
        this.options = (short) applyFlag(enabled, this.options, 0x10);
    }

    /**
     * @see PrintInfoView#setFitWidthPages(short)
     */
    @Override
    public final void setFitWidthPages(short pages)
    {
        this.fitWidthPages = pages;
    }

    /**
     * Returns the size of left margin in points.
     */
    public final double getLeftMargin()
    {
        return leftMargin;
    }

    /**
     * Sets the size of header margin in points.
     */
    @Override
    public final void setHeaderMargin(double margin)
    {
        // The header margin's lower limit is minLeftMargin; a value below it is raised to that
        // limit and headerMarginClamped is set.
        if (minLeftMargin > margin)
        {
            this.headerMargin = minLeftMargin;
            headerMarginClamped = true;
        }
        else
        {
            this.headerMargin = margin;
            headerMarginClamped = false;
        }
    }

    /**
     * Sets whether the page is landscape or not.
     */
    @Override
    public final void setLandscape(boolean enabled)
    {
        // The bit is changed first because loadPreviewZoomList reads it through isLandscape to
        // choose the landscape list.
        this.options = (short) applyFlag(enabled, this.options, 0x20);
        setPaperSize(getPaperSize());

        loadPreviewZoomList();

        // Fired on every call, even when the bit was already as requested, unlike setPaperSize,
        // which fires only on a change.
        document.getBook().firePropertyChange(document, "paperChanged", null, null);
    }

    /**
     * @see PrintInfoView#setFitHeightPages(short)
     */
    @Override
    public final void setFitHeightPages(short pages)
    {
        this.fitHeightPages = pages;
    }

    /**
     * Returns the size of right margin in points.
     */
    public final double getRightMargin()
    {
        return rightMargin;
    }

    /**
     * @see PrintInfoView#setBlackAndWhite(boolean)
     */
    @Override
    public final void setBlackAndWhite(boolean enabled)
    {
        // Black and white uses bit 0x80.
        this.options = (short) applyFlag(enabled, this.options, 0x80);
    }

    /**
     * Sets the size of footer margin in points.
     */
    @Override
    public final void setFooterMargin(double margin)
    {
        // The footer margin's lower limit is minRightMargin; a value below it is raised to that
        // limit and footerMarginClamped is set.
        if (minRightMargin > margin)
        {
            this.footerMargin = minRightMargin;
            footerMarginClamped = true;
        }
        else
        {
            this.footerMargin = margin;
            footerMarginClamped = false;
        }
    }

    /**
     * @see PrintInfoView#setPrintQuality(short)
     */
    @Override
    public final void setPrintQuality(short quality)
    {
        this.printQuality = quality;
    }

    /**
     * Load the preview Zoom List.
     */
    public void loadPreviewZoomList()
    {
        // On Dalvik nothing is read and both factors keep their current values.
        if (PlatformInfo.isDalvik())
        {
            return;
        }

        // A fixed en-US locale is passed to deriveFontName whatever the default locale is.
        Locale locale = new Locale("en", "US");

        // Reset so that a list with no matching line leaves both factors at 1.0.
        previewZoomFactors[0] = 1.0f;
        previewZoomFactors[1] = 1.0f;

        // Font 0 of the book is the key: its name, and its size truncated to int, so a size of
        // 11.5 matches a second field of 11.
        CellFont font = document.getBook().getFontMgr().getFont(0);
        String name = font.getName();
        int size = (int) (font.getSize());

        // The name has no extension; ".txt" is appended when the stream is opened, and landscape
        // switches to the Land variant.
        String listResource = "/com/tf/cvcalc/doc/resources/PreviewZoomList";
        if (isLandscape())
        {
            listResource = "/com/tf/cvcalc/doc/resources/PreviewZoomListLand";
        }
        InputStream is = null;

        try
        {
            is = CVPrintInfo.class.getResourceAsStream(listResource + ".txt");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String readLine = null;
            while ((readLine = br.readLine()) != null)
            {
                // Blank lines and lines starting with # are skipped.
                if (readLine.length() == 0 || readLine.startsWith("#"))
                {
                    continue;
                }

                // The inner while consumes every token, so this loop body runs once per line. A
                // line reads name|size|factor|factor, with fields trimmed. When the first two
                // fields match, the third and fourth become the factors, and a later matching line
                // overwrites an earlier one.
                for (StringTokenizer st = new StringTokenizer(readLine, "|"); st.hasMoreTokens();)
                {
                    String[] fontTuple = new String[st.countTokens()];
                    int i = 0;
                    while (st.hasMoreTokens())
                    {
                        fontTuple[i++] = st.nextToken().trim();
                    }

                    if ((FontManager.deriveFontName(locale, name)).equals(fontTuple[0]))
                    {
                        if (fontTuple[1].equals("" + size))
                        {
                            previewZoomFactors[0] = Float.parseFloat(fontTuple[2]);
                            previewZoomFactors[1] = Float.parseFloat(fontTuple[3]);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while reading or parsing is logged, and the factors set so far are kept.
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
        finally
        {
            // The stream is closed on every path; an error while closing is ignored.
            try
            {
                if (null != is)
                    is.close();
            }
            catch (IOException e)
            {
            }
        }

    }

    /**
     * @see PrintInfoView#setPageOrder(short)
     */
    @Override
    public final void setPageOrder(short pageOrder)
    {
        this.pageOrder = pageOrder;
    }

    /**
     * @see PrintInfoView#setDraftQuality(boolean)
     */
    @Override
    public final void setDraftQuality(boolean enabled)
    {
        // Draft quality uses bit 0x100.
        this.options = (short) applyFlag(enabled, this.options, 0x100);
    }

    /**
     * Sets the specified bits in the options.
     */
    public final void enableOptionFlags(short flags)
    {
        // Only sets bits and never clears them; e.g. options 0x01 with flags 0x20 becomes 0x21.
        options = (short) (options | flags);
    }

    /**
     * Sets whether the page will be scaled to fit or not.
     * 
     * @param fitToPage fit to page or not.
     */
    public void setFitToPage(boolean fitToPage)
    {
        this.fitToPage = fitToPage;
    }

    /**
     * Sets the specified bits in the options.
     */
    public final void enableOptionBits(short bits)
    {
        // Behaves the same as enableOptionFlags.
        options = (short) (options | bits);
    }

    /**
     * @see PrintInfoView#setPrintComments(boolean)
     */
    @Override
    public void setPrintComments(boolean printComments)
    {
        this.printComments = printComments;
    }

    /**
     * HeaderFooter that specify header and footer.
     */
    /** Pages go left to right, then down (order 1), or down, then across (order 0). */
    public final void setPageOrderLeftToRight(boolean leftToRight)
    {
        setPageOrder((short) (leftToRight ? 1 : 0));
    }

    /** The horizontal print resolution in dots per inch. */
    public final void setResolution(short dpi)
    {
        // The dpi is stored in printQuality, so this method and setPrintQuality write the same
        // field.
        setPrintQuality(dpi);
    }

    /**
     * Kept apart from printQuality; only the setter and getter below use it.
     */
    private short verticalResolution;

    public final void setVerticalResolution(short dpi)
    {
        verticalResolution = dpi;
    }

    public final short getVerticalResolution()
    {
        return verticalResolution;
    }

    public final void setDraft(boolean draft)
    {
        // Same as setDraftQuality: sets or clears bit 0x100 of options.
        setDraftQuality(draft);
    }

    /**
     * A header or footer held as three element arrays for the left, center and right parts; a null
     * array contributes no text.
     */
    public static class HeaderFooter implements Cloneable
    {
        /**
         * Elements in the left part.
         */
        public CVHFInfoElement[] leftElements;

        /**
         * Elements in the center part.
         */
        public CVHFInfoElement[] centerElements;

        /**
         * Elements in the right part.
         */
        public CVHFInfoElement[] rightElements;

        /**
         * The book passed to toDisplayString when elements are rendered; clone shares it rather
         * than copying it.
         */
        protected CVCalcBook context;

        /**
         * Creates HeaderFooter.
         * 
         * @param context context.
         */
        public HeaderFooter(CVCalcBook context)
        {
            this.context = context;
        }

        /**
         * Clones.
         */
        @Override
        public Object clone()
        {
            HeaderFooter cloned = null;

            try
            {
                // super.clone copies only the references, so each non-null array is replaced below
                // by a new array of cloned elements, and null arrays stay null.
                cloned = (HeaderFooter) super.clone();

                CVHFInfoElement[] leftElements = null;
                CVHFInfoElement[] centerElements = null;
                CVHFInfoElement[] rightElements = null;

                if (this.leftElements != null)
                {
                    leftElements = new CVHFInfoElement[this.leftElements.length];
                    for (int i = 0; i < leftElements.length; i++)
                    {
                        leftElements[i] = (CVHFInfoElement) this.leftElements[i].clone();
                    }
                }
                if (this.centerElements != null)
                {
                    centerElements = new CVHFInfoElement[this.centerElements.length];
                    for (int i = 0; i < centerElements.length; i++)
                    {
                        centerElements[i] = (CVHFInfoElement) this.centerElements[i].clone();
                    }
                }
                if (this.rightElements != null)
                {
                    rightElements = new CVHFInfoElement[this.rightElements.length];
                    for (int i = 0; i < rightElements.length; i++)
                    {
                        rightElements[i] = (CVHFInfoElement) this.rightElements[i].clone();
                    }
                }

                cloned.leftElements = leftElements;
                cloned.centerElements = centerElements;
                cloned.rightElements = rightElements;
            }
            catch (CloneNotSupportedException e)
            {
                // After logging, null is returned in this case.
                CategoryLog.log(LogCategory.CALC, "[CVPrintInfo.HeaderFooter] Clone Failed");
            }

            return cloned;
        }

        /**
         * Returns the string that represents this.
         */
        @Override
        public String toString()
        {
            String result = null;

            // The none label is used only when all three arrays are null; arrays that are non-null
            // but empty give an empty string instead.
            if ((this.leftElements == null) && (this.centerElements == null) && (this.rightElements == null))
                result = CVNoneText.getNoneLabel();
            else
            {
                StringBuilder leftStr = new StringBuilder();
                StringBuilder centerStr = new StringBuilder();
                StringBuilder rightStr = new StringBuilder();

                if (this.leftElements != null)
                {
                    for (int i = 0; i < this.leftElements.length; i++)
                        leftStr.append(CVHFInfoElement.toDisplayString(this.context, this.leftElements[i], false));
                }

                if (this.centerElements != null)
                {
                    for (int i = 0; i < this.centerElements.length; i++)
                        centerStr.append(CVHFInfoElement.toDisplayString(this.context, this.centerElements[i], false));
                }

                if (this.rightElements != null)
                {
                    for (int i = 0; i < this.rightElements.length; i++)
                        rightStr.append(CVHFInfoElement.toDisplayString(this.context, this.rightElements[i], false));
                }

                String left = leftStr.toString();
                String center = centerStr.toString();
                String right = rightStr.toString();

                // ", " goes only between non-empty parts. E.g. left "A", center "", right "C"
                // gives "A, C"; center "B" alone gives "B".
                result = left + ((!left.equals("") && (!center.equals("") || !right.equals(""))) ? ", " : "") + center
                        + ((!center.equals("") && !right.equals("")) ? ", " : "") + right;
            }

            return result;
        }

    }

}
