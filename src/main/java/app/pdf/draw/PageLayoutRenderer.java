/*
 * Lays out a document's pages one after another along a single axis, vertical or horizontal
 * depending on a layout flag, and paints the visible ones into an offscreen RGB_565 bitmap that is
 * then copied onto a caller's canvas. drawView is the main entry point. It shifts the pixels
 * already painted by the scroll delta and records the newly exposed strips in dirtyRects. It then
 * paints placeholders or the document's cached page bitmaps, and finally wakes a background thread
 * (run) whose renderPages draws the current page's vector items or reflowed content into those
 * strips. Page sizes are measured lazily into pageRects, whose running offsets position every
 * page; zoom helpers turn the view size into scale numerators over a base of 300. The bitmap,
 * canvas, dirtyRects, renderedCount and renderState are shared by the caller thread and the render
 * thread; cancelRender stops a pass before layout state changes, and dispose must come last.
 */
package app.pdf.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

import tfm.layout.Block;
import tfm.layout.Column;
import tfm.layout.Glyph;
import tfm.layout.Line;
import tfm.layout.Row;
import tfm.layout.Span;
import tfm.layout.Strip;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * One instance is both the layout engine and the Runnable body of its own render thread, so the
 * object's monitor coordinates the two: run waits on it, and drawView, cancelRender and dispose
 * notify it.
 */
public class PageLayoutRenderer implements Runnable {
    /**
     * Horizontal placement of pages in vertical layout, as used by computePageRect; any other
     * value right-aligns the page.
     */
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_CENTER = 2;
    /**
     * Zoom modes accepted by zoomForMode; any value outside 0 to 3 passes through as a zoom value
     * instead of selecting a fit.
     */
    private static final int FIT_PAGE = 0;
    private static final int FIT_WIDTH = 1;
    private static final int FIT_HEIGHT = 2;
    private static final int FIT_SQUARE = 3;
    /**
     * Progress code handed to listener.reportProgress, with the page number, after a render pass
     * completes without being aborted.
     */
    private static final int PROGRESS_PAGE_DIRTY = 12;
    /**
     * States of the render thread. IDLE makes run wait, ACTIVE makes it call renderPages once, and
     * DISPOSED ends the thread loop.
     */
    private static final int RENDER_IDLE = 0;
    private static final int RENDER_ACTIVE = 1;
    private static final int RENDER_DISPOSED = 2;
    /**
     * Strip length used to split image or area columns into several hit items in vertical
     * double-page reflow; a column 45 units tall gives (45 + 19) / 20 = 3 strips.
     */
    private static final int STRIP_HEIGHT = 20;
    private RenderListener listener;
    private PdfPageRenderer document;
    /**
     * Cache of measured page sizes and unscaled offsets, indexed by page number from 1 to
     * pageCount. Slot 0 is never filled, so page 1 always starts at offset 0.
     */
    private IntRect[] pageRects;
    /**
     * Square offscreen bitmap whose side is the larger document dimension, so it covers the view
     * in either orientation; drawing happens through canvas, which targets it.
     */
    public Bitmap pageBitmap;
    private Canvas canvas;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int docWidth;
    private int docHeight;
    private int dpi;
    /**
     * Denominators for every scale: a page length times scaleX or scaleY, divided by one of these,
     * gives view pixels. Widths divide by baseHeight and heights by baseWidth; both are set to
     * 300.
     */
    public int baseWidth;
    public int baseHeight;
    private int margin;
    private int rotation;
    private int layoutFlags;
    private int alignment = ALIGN_CENTER;
    /**
     * Opaque grey filled around pages when padding exists; if it is 0 and pageBackground is null,
     * updateLayout removes vertical padding.
     */
    private int backgroundColor = 0xFF888888;
    private Drawable pageBackground;
    /**
     * Fill colour for drawHighlight; 0 turns the highlight off.
     */
    private int borderColor;
    private int pageCount;
    /**
     * Page 1's size seeds the default, minimum and maximum; getCachedPageRect widens min and max
     * as more pages are measured, and the fit-zoom and padding calculations read them.
     */
    private int defaultPageWidth;
    private int defaultPageHeight;
    private int minPageWidth;
    private int maxPageWidth;
    private int minPageHeight;
    private int maxPageHeight;
    /**
     * Gaps around pages, recomputed by updateLayout from the mode, the auto-crop flag and the view
     * size.
     */
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * Total scrollable extent. Zero in both coordinates means not yet computed, so getScrollLimit
     * recomputes it lazily after clearScrollLimit.
     */
    private PagePoint scrollLimit = new PagePoint();
    /**
     * Top-left corner of the view in layout coordinates; drawView compares it with the caller's
     * new position to find how far to shift the bitmap.
     */
    private PagePoint scrollPosition = new PagePoint();
    /**
     * Spacing used in reflow for scroll stops and for the left edge of colour bands.
     */
    private int pageGap = 5;

    /**
     * Built by setReflowLayout from the current page's columns. Each item records bounds in page
     * coordinates, a kind (0 for a text block, 1 for a column drawn whole), the column's position
     * in the page link list and an index; renderPages and the scroll-stop methods walk it in
     * order.
     */
    public Vector hitItems;

    private int mode;
    /**
     * When true, pages are laid out as view-sized slots and the current page's content is drawn
     * from hitItems instead of from page items or page bitmaps.
     */
    public boolean reflowMode;

    /**
     * Scale numerators over baseHeight and baseWidth; a page 300 units wide at scaleX 450 is drawn
     * 450 * 300 / 300 = 450 pixels wide.
     */
    public int scaleX;
    public int scaleY;
    /**
     * Length of the current page along the scroll axis in reflow; computePageRect uses it to
     * lengthen that page's slot and push later pages down or right.
     */
    private int contentSize;
    /**
     * Page whose rectangle always uses scaleX and scaleY; 0 means no page is set, and drawView
     * then does nothing.
     */
    private int currentPage;

    /**
     * Region of pageBitmap, in view coordinates, that already holds painted content. It is emptied
     * by resetLayout, shifted by shiftDirtyRects and set to the whole view when a pass completes.
     */
    private IntRect dirtyRect = new IntRect();
    /**
     * View-space rectangles still to be painted. It also serves as the lock drawView and
     * resetLayout hold while changing it.
     */
    private Vector dirtyRects = new Vector();
    /**
     * Scale and page number at the end of the last drawView; a change in either forces the visible
     * pages to be repainted.
     */
    private int lastScale;
    private int lastPage;
    /**
     * Number of page items already drawn into the bitmap; renderPages resumes from this index, and
     * a full repaint sets it back to 0.
     */
    private int renderedCount;
    /**
     * Read and written under this object's monitor, except for the unsynchronized read in
     * isRendering.
     */
    private int renderState;
    private Thread renderThread;
    /**
     * Set by cancelRender and dispose without taking the monitor and polled by renderPages' loops,
     * so a running pass stops at its next check.
     */
    private boolean aborted;

    /**
     * The order matters: pageCount must be read before initPageSizes, page sizes must exist before
     * updateLayout, and the thread starts last so it sees a fully built object. resetLayout runs
     * while viewWidth and viewHeight are still 0, so the first dirty rect is empty until
     * resetLayout is called after setViewSize.
     */
    public PageLayoutRenderer(RenderListener listener, PdfPageRenderer document, int docWidth,
                         int docHeight, int dpi, int margin, int rotation, int layoutFlags, int alignment,
                         int backgroundColor, Drawable pageBackground, int borderColor) {
        this.listener = listener;
        this.document = document;
        this.docWidth = docWidth;
        this.docHeight = docHeight;
        this.dpi = dpi;
        this.margin = margin;
        this.rotation = rotation;
        this.layoutFlags = layoutFlags;
        this.alignment = alignment;

        // Both bases are 300, so page sizes requested from the document and all scale arithmetic
        // use that unit.
        baseWidth = 300;
        baseHeight = 300;
        resetLayout(true);

        int maxSize = Math.max(docWidth, docHeight);
        pageBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.RGB_565);
        canvas = new Canvas(pageBitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // getPageCount feeds the size of the pageRects array and the upper bound of every page
        // loop.
        pageCount = document.getPageCount();
        initPageSizes();
        updateLayout();
        // A backgroundColor of 0 keeps the default grey.
        if (backgroundColor != 0)
            setBackgroundColor(backgroundColor);
        if (pageBackground != null)
            setPageBackground(pageBackground);
        // The constructor's borderColor argument becomes the highlight fill used by drawHighlight.
        setHighlightColor(borderColor);

        startRenderThread();
    }

    /**
     * Replaces the cache with an empty array, measures page 1 to seed the default, minimum and
     * maximum sizes, then measures up to nine more pages. With 3 pages, pages 2 and 3 are
     * measured; later pages keep the default size until something requests them with caching on.
     */
    private void initPageSizes() {
        pageRects = new IntRect[pageCount + 1];
        IntRect r1 = getCachedPageRect(1, true);
        // Overwrites any min or max that measuring page 1 against the old defaults may have
        // changed.
        minPageWidth = maxPageWidth = defaultPageWidth = r1.width;
        minPageHeight = maxPageHeight = defaultPageHeight = r1.height;
        int count = Math.min(10, pageCount);
        for (int i = 2; i <= count; i++) {
            getCachedPageRect(i, true);
        }
    }

    /**
     * Zero in both coordinates is the sentinel that makes getScrollLimit recompute.
     */
    private void clearScrollLimit() {
        scrollLimit.x = scrollLimit.y = 0;
    }

    private boolean hasPagePadding() {
        return (getHorizontalPadding() > 0 || getVerticalPadding() > 0);
    }

    private boolean hasScrollLimit() {
        return (scrollLimit.x != 0 || scrollLimit.y != 0);
    }

    /**
     * renderPages runs while run holds this monitor, so entering the synchronized block waits for
     * the current pass. Setting aborted first makes that pass leave its loop early and release the
     * monitor sooner.
     */
    private void cancelRender() {
        aborted = true;
        synchronized (this) {
            renderState = RENDER_IDLE;
            notify();
        }
    }

    /**
     * Draws the current page's content into pageBitmap, clipped to each rectangle in dirtyRects
     * and to the page. It is called from run on the render thread while the monitor is held, or
     * directly from drawView in reflow with auto-crop.
     */
    private void renderPages() {
        aborted = false;

        IntRect pageRect = getPageRect(currentPage);
        Rect pageClip = pageRect.toRect();

        // With padding, drawPageBorder draws a one-pixel frame on the page edge; insetting the
        // clip keeps rendered content from painting over it.
        if (hasPagePadding())
            pageClip.inset(1, 1);
        // Page rects are in layout coordinates; subtracting the scroll position puts the clip in
        // bitmap (view) coordinates.
        pageClip.offset(-scrollPosition.x, -scrollPosition.y);

        RenderContext context = new RenderContext(canvas, paint, pageBitmap, this);
        // Counts the page items covered by this pass; it becomes renderedCount only if the pass is
        // not aborted.
        int lastVectorObject = 0;

        // The loop also ends as soon as aborted is set, leaving the remaining rectangles
        // unpainted.
        for (Enumeration e = dirtyRects.elements(); e.hasMoreElements() && !aborted; ) {
            int saveCount = canvas.getSaveCount();
            // An exception or error thrown while painting one rectangle is caught and dropped, and
            // the finally block restores the canvas to its saved depth before the next rectangle.
            try {
                canvas.save();

                // A copy is taken because dirty is converted into page coordinates below, while
                // the entries of dirtyRects stay in view coordinates for later passes.
                IntRect dirty = new IntRect((IntRect) e.nextElement());
                canvas.clipRect(dirty.toRect());
                canvas.clipRect(pageClip);

                // Reflow ignores rotation. The canvas is moved so the page's top-left corner is at
                // (0, 0), and dirty is moved the opposite way so it is expressed in page
                // coordinates.
                if (rotation == 0 || reflowMode) {
                    int offsetX = pageRect.left - scrollPosition.x;
                    int offsetY = pageRect.top - scrollPosition.y;
                    canvas.translate(offsetX, offsetY);
                    dirty.offset(-offsetX, -offsetY);
                } else if (rotation == 90) {
                    canvas.translate(pageRect.left + pageRect.width - scrollPosition.x,
                            pageRect.top - scrollPosition.y);
                    canvas.rotate(90);

                    int left = dirty.left;
                    dirty.left = dirty.top - pageRect.top + scrollPosition.y;
                    dirty.top = pageRect.left + pageRect.width - scrollPosition.x - left - dirty.width;

                    int width = dirty.width;
                    dirty.width = dirty.height;
                    dirty.height = width;
                } else if (rotation == 180) {
                    canvas.translate(pageRect.left + pageRect.width - scrollPosition.x,
                            pageRect.top + pageRect.height - scrollPosition.y);
                    canvas.rotate(180);

                    dirty.left = pageRect.left - scrollPosition.x + pageRect.width - dirty.left - dirty.width;
                    dirty.top = pageRect.top - scrollPosition.y + pageRect.height -
                            dirty.top - dirty.height;
                } else if (rotation == 270) {
                    canvas.translate(pageRect.left - scrollPosition.x,
                            pageRect.top + pageRect.height - scrollPosition.y);
                    canvas.rotate(270);

                    int left = dirty.left;
                    dirty.left = pageRect.top + pageRect.height - scrollPosition.y - dirty.top - dirty.height;
                    dirty.top = left - pageRect.left + scrollPosition.x;

                    int width = dirty.width;
                    dirty.width = dirty.height;
                    dirty.height = width;
                }

                // Reflow path: walks hitItems in order, drawing optional colour bands, text blocks
                // and whole columns for items that touch the dirty area, then the page images.
                if (reflowMode) {
                    // Indices of the last column already given a background band or drawn as a
                    // whole. A column split into several hit items is therefore handled once,
                    // provided its items are consecutive.
                    int lastImage = -1;
                    int lastBackground = -1;
                    int right = dirty.left + dirty.width;
                    int bottom = dirty.top + dirty.height;

                    // Each hit item's column indexes into this list; when the list is null,
                    // nothing is drawn in reflow and drawAnnotations is skipped.
                    Vector linkList = document.getPageLinks(currentPage);
                    if (null != linkList) {
                        int count = hitItems.size();
                        for (int i = 0; i < count && !aborted; i++) {
                            HitItem hit = (HitItem) hitItems.elementAt(i);
                            Column linkArea = (Column) linkList.elementAt(hit.column);

                            // Bands are drawn only when the render background is opaque white and
                            // the column has not been handled yet; a column whose colour has white
                            // RGB gets no band.
                            if (document.getRenderSettings().background == 0xffffffff &&
                                    hit.column > lastBackground) {
                                lastBackground = hit.column;
                                if ((linkArea.color & 0x00ffffff) != 0x00ffffff) {
                                    Paint paint = new Paint();
                                    paint.setColor(0xff000000 | linkArea.color);
                                    paint.setStyle(Paint.Style.FILL);

                                    // Runs of following hit items are merged into one band. The
                                    // band grows down while items share the same left edge and is
                                    // flushed when the left edge changes. The run ends at the
                                    // first column with a different colour.
                                    int left = hit.left, top = hit.top, bottom2 = hit.bottom;
                                    for (int j = i + 1; j < count; j++) {
                                        HitItem hit2 = (HitItem) hitItems.elementAt(j);
                                        if (hit2.column != lastBackground) {
                                            Column linkArea2 = (Column) linkList.elementAt(hit2.column);
                                            if (linkArea2.color != linkArea.color)
                                                break;
                                            lastBackground = hit2.column;
                                        }

                                        if (hit2.left == left) {
                                            bottom2 = hit2.bottom;
                                        } else {
                                            // Each band starts pageGap left of the items and spans
                                            // the full view width.
                                            canvas.drawRect(left - pageGap, top, left - pageGap + viewWidth, bottom2, paint);
                                            left = hit2.left;
                                            top = hit2.top;
                                            bottom2 = hit2.bottom;
                                        }
                                    }

                                    canvas.drawRect(left - pageGap, top, left - pageGap + viewWidth, bottom2, paint);
                                }
                            }

                            // Items wholly outside the page-space dirty rect are skipped; this
                            // test comes after the band step, so bands are drawn regardless of
                            // overlap.
                            if (hit.right < dirty.left || hit.bottom < dirty.top || hit.left > right || hit.top > bottom)
                                continue;

                            // Text blocks are already in layout units, hence the 1/1 scale and
                            // zero offset.
                            if (hit.kind == 0) {
                                context.setViewport(1, 1, 0, 0, dirty, document.getRenderSettings());
                                Block block = (Block) linkArea.items.elementAt(hit.index);

                                for (Enumeration blocks = block.textLines.elements(); blocks.hasMoreElements(); )
                                    ((TextLine) blocks.nextElement()).render(context);
                                if (null != block.ranges) {
                                    TextLine line = (TextLine) block.textLines.firstElement();
                                    // This is the field paint, shared with the RenderContext;
                                    // highlight ranges are filled with the colour of the block's
                                    // first line made opaque, and that colour stays set on the
                                    // shared paint afterwards.
                                    paint.setColor(0xff000000 | line.color);
                                    for (Enumeration highlights = block.ranges.elements(); highlights.hasMoreElements(); ) {
                                        IntRect highlight = (IntRect) highlights.nextElement();
                                        canvas.drawRect(highlight.left, highlight.top, highlight.left +
                                                           highlight.width, highlight.top + highlight.height, paint);
                                    }
                                }
                            } else if (hit.kind == 1 && hit.column > lastImage) {
                                lastImage = hit.column;

                                context.setViewport(linkArea.scaleNum, linkArea.scaleDen, linkArea.offsetX,
                                        linkArea.offsetY, dirty, document.getRenderSettings());
                                for (Enumeration images = linkArea.items.elements();
                                     images.hasMoreElements(); ) {
                                    Object o = images.nextElement();
                                    if (o instanceof Row) {
                                        Row row = (Row) o;
                                        TextLine lastLine = null;
                                        // A text line is rendered again only when the glyph's line
                                        // differs from the previous glyph's, so a line whose
                                        // glyphs are consecutive is drawn once.
                                        for (Strip strip = row.firstStrip; strip != null; strip = strip.next)
                                            for (Glyph glyph = strip.firstGlyph; glyph != null; glyph = glyph.next)
                                                if (glyph.line != lastLine) {
                                                    glyph.line.render(context);
                                                    lastLine = glyph.line;
                                                }
                                    } else if (o instanceof Line) {
                                        for (Enumeration lineElements = ((Line) o).paths.elements();
                                             lineElements.hasMoreElements(); )
                                            ((PathShape) lineElements.nextElement()).render(context);
                                    } else if (o instanceof Span) {
                                        for (Enumeration spanElements = ((Span) o).elements.elements();
                                             spanElements.hasMoreElements(); ) {
                                            ImageElement img = (ImageElement) spanElements.nextElement();
                                            img.render(context);
                                        }
                                    }
                                }
                            }
                        }
                        // Page images are drawn after all hit items, over the reflowed content,
                        // for each dirty rect.
                        drawAnnotations(dirty, pageRect);
                    }
                } else if (!document.isPageCached(currentPage)) {
                    context.setViewport(scaleX, baseHeight, 0, 0, dirty, document.getRenderSettings());
                    Vector items = document.getPageItems(currentPage, false);

                    if (null != items && items.size() > 0) {
                        // On a pass that starts from the first item while the document holds a
                        // bitmap for the page, the clip is filled with the render background so
                        // the items are not drawn over that bitmap.
                        if (renderedCount == 0 && document.getPageBitmap(currentPage) != null)
                            canvas.drawColor(document.getRenderSettings().background);

                        // If the last item is an image whose flag bit 4 is set, the bit is cleared
                        // and that image is left out of this pass; a later pass finds the bit
                        // clear and includes it.
                        lastVectorObject = items.size();
                        if (lastVectorObject > 0) {
                            Object obj = items.lastElement();
                            if (obj instanceof ImageElement) {
                                ImageElement last = (ImageElement) obj;
                                if ((last.flags & 4) == 4) {
                                    last.flags &= ~4;
                                    lastVectorObject--;
                                }
                            }
                        }

                        // Drawing starts at renderedCount, so items finished by an earlier
                        // completed pass are not drawn again.
                        for (int i = renderedCount; i < lastVectorObject && !aborted; i++)
                            ((GraphicObject) items.elementAt(i)).render(context);
                    }
                }
            } catch (Exception ex) {
            } catch (Error er) {
            } finally {
                canvas.restoreToCount(saveCount);
            }
        }

        // A completed pass records progress, empties the dirty list, marks the whole view as
        // painted and reports to the listener.
        if (!aborted) {
            renderedCount = lastVectorObject;
            dirtyRects.removeAllElements();
            dirtyRect.set(0, 0, viewWidth, viewHeight);
            if (null != listener)
                listener.reportProgress(PROGRESS_PAGE_DIRTY, currentPage);
        } else {
            // An aborted pass may have painted only part of the items, so the next pass starts
            // again from the first one.
            renderedCount = 0;
        }
    }

    /**
     * The thread starts in the idle state and blocks in run until drawView sets RENDER_ACTIVE.
     */
    private void startRenderThread() {
        renderState = RENDER_IDLE;
        renderThread = new Thread(this);
        renderThread.setPriority(Thread.NORM_PRIORITY);
        renderThread.start();
    }

    /**
     * Fills the rectangles of the pages around the one at the scroll position with borderColor on
     * the destination canvas, after the bitmap has been copied there. Each page rectangle is grown
     * by one pixel on the right and bottom.
     */
    private void drawHighlight(Canvas canvas) {
        if (borderColor != 0) {
            int currentPage = pageAtPosition(null);
            // The window is up to two pages on each side, clamped to the document; at page 2 of 3
            // it covers pages 1 to 3.
            int firstPage = Math.max(1, currentPage - 2);
            int lastPage = Math.min(pageCount, currentPage + 2);

            Path clip = new Path();
            for (int i = firstPage; i <= lastPage; i++) {
                IntRect pageRect = getPageRect(i);
                RectF pageBorder = pageRect.toRectF();

                pageBorder.right += 1;
                pageBorder.bottom += 1;
                clip.addRect(pageBorder, Path.Direction.CW);
            }

            clip.offset(-scrollPosition.x, -scrollPosition.y);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(borderColor);
            canvas.drawPath(clip, paint);
        }
    }

    /**
     * With padding, paints everything outside the given pages' rectangles with the drawable, or
     * with backgroundColor when there is none. Without padding, pages abut and nothing is drawn.
     */
    private void drawPageBackground(Canvas canvas, int firstPage, int lastPage) {
        if (hasPagePadding()) {
            Path clip = new Path();
            for (int i = firstPage; i <= lastPage; i++) {
                IntRect pageRect = getPageRect(i);
                RectF pageBorder = pageRect.toRectF();

                pageBorder.right += 1;
                pageBorder.bottom += 1;
                clip.addRect(pageBorder, Path.Direction.CW);
            }

            // The DIFFERENCE clip is removed by the restore, so later drawing on the shared canvas
            // is not limited to the gaps between pages.
            canvas.save();

            clip.offset(-scrollPosition.x, -scrollPosition.y);
            canvas.clipPath(clip, Region.Op.DIFFERENCE);

            if (pageBackground != null)
                pageBackground.draw(canvas);
            else
                canvas.drawColor(backgroundColor);

            canvas.restore();
        }
    }

    /**
     * Splits text on newlines and draws it in light grey, centred horizontally. The first baseline
     * sits half the block height above the centre: two lines with 20-pixel spacing and centerY 100
     * give baselines at 80 and 100.
     */
    public static void drawCenteredText(Canvas canvas, Rect allocation, String text) {
        String[] lines = Pattern.compile("\n").split(text);
        Paint textPaint = new Paint();
        textPaint.setColor(0xffcccccc);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float height = textPaint.getFontSpacing();
        float x = allocation.centerX();
        float y = allocation.centerY() - (lines.length * height) / 2;

        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], x, y + i * height, textPaint);
    }

    /**
     * Paints one page into the bitmap: the document's page bitmap scaled and rotated when one is
     * usable, otherwise a filled placeholder with an optional title. The current page is painted
     * once per dirty rect under that rect's clip. Any other page is painted once without a clip:
     * the loop condition admits it, and the break ends the loop.
     */
    private void drawPage(Canvas canvas, IntRect pageRect, int pageNumber, boolean currentPage, String title) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        Rect page = pageRect.toRect();
        Bitmap renderedPage = null;
        // Reflow never draws cached page bitmaps; pages appear as background rectangles and the
        // reflowed content comes from renderPages.
        if (!reflowMode)
            renderedPage = document.getPageBitmap(pageNumber);

        boolean blank = document.isPageBlank(pageNumber);
        boolean failed = document.isPageFailed(pageNumber);
        // Placeholders show the title only for pages that are blank, failed or, in reflow, already
        // cached.
        boolean metadataAvailable = reflowMode && document.isPageCached(pageNumber);

        for (Enumeration e = dirtyRects.elements(); e.hasMoreElements() || !currentPage; ) {
            canvas.save();
            if (currentPage)
                canvas.clipRect(((IntRect) e.nextElement()).toRect());

            // The rotation branches mirror those in renderPages. For 90 and 270 degrees the
            // destination has width and height swapped, because the canvas is rotated after the
            // translate.
            if (renderedPage != null && !blank && !failed) {
                RectF dst = null;

                if (rotation == 0) {
                    dst = new RectF(0, 0, pageRect.width, pageRect.height);
                    canvas.translate(pageRect.left - scrollPosition.x, pageRect.top - scrollPosition.y);
                } else if (rotation == 90) {
                    dst = new RectF(0, 0, pageRect.height, pageRect.width);
                    canvas.translate(pageRect.left + pageRect.width - scrollPosition.x,
                            pageRect.top - scrollPosition.y);
                    canvas.rotate(90);
                } else if (rotation == 180) {
                    dst = new RectF(0, 0, pageRect.width, pageRect.height);
                    canvas.translate(pageRect.left + pageRect.width - scrollPosition.x,
                            pageRect.top + pageRect.height - scrollPosition.y);
                    canvas.rotate(180);
                } else if (rotation == 270) {
                    dst = new RectF(0, 0, pageRect.height, pageRect.width);
                    canvas.translate(pageRect.left - scrollPosition.x,
                            pageRect.top + pageRect.height - scrollPosition.y);
                    canvas.rotate(270);
                }

                // The whole bitmap is stretched to the page rect with FILL, so its aspect ratio is
                // not kept if it differs from the page's.
                RectF src = new RectF(0, 0, renderedPage.getWidth(), renderedPage.getHeight());
                Matrix transform = new Matrix();
                transform.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                Paint bitmapPaint = new Paint();

                // Drawing a recycled Bitmap throws, so isRecycled is checked while holding the
                // bitmap's monitor.
                synchronized (renderedPage) {
                    if (!renderedPage.isRecycled())
                        canvas.drawBitmap(renderedPage, transform, bitmapPaint);
                }
            } else {
                // With auto-crop, every placeholder uses the render background. Otherwise pages
                // that are not current and carry no blank, failed or cached status are drawn light
                // grey.
                if (isAutoCrop())
                    paint.setColor(document.getRenderSettings().background);
                else
                    paint.setColor(currentPage || blank || failed || metadataAvailable ?
                        document.getRenderSettings().background : 0xffcccccc);

                // The placeholder rect is in layout coordinates, so only the scroll offset is
                // applied.
                canvas.translate(-scrollPosition.x, -scrollPosition.y);
                canvas.drawRect(page, paint);
                if (title != null && (blank || failed || metadataAvailable)) {
                    drawCenteredText(canvas, page, title);
                }
            }

            canvas.restore();
            if (!currentPage)
                break;
        }
    }

    /**
     * With padding, frames the page with one-pixel lines, black for the current page and dark grey
     * for the others, then adds a half-transparent black shadow. The shadow is one line outside
     * the left and right edges starting three pixels below the top, plus three lines below the
     * bottom edge.
     */
    private void drawPageBorder(Canvas canvas, IntRect pageRect, boolean currentPage) {
        if (hasPagePadding()) {
            Paint border = new Paint();
            canvas.save();

            canvas.translate(-scrollPosition.x, -scrollPosition.y);
            border.setColor(currentPage ? 0xff000000 : 0xff444444);
            int right = pageRect.left + pageRect.width;
            int bottom = pageRect.top + pageRect.height;

            canvas.drawLine(pageRect.left, pageRect.top, right, pageRect.top, border);
            canvas.drawLine(right, pageRect.top, right, bottom + 1, border);
            canvas.drawLine(pageRect.left, bottom, right, bottom, border);
            canvas.drawLine(pageRect.left, pageRect.top, pageRect.left, bottom + 1, border);
            border.setColor(0xff000000);
            border.setAlpha(128);
            canvas.drawLine(pageRect.left - 1, pageRect.top + 3, pageRect.left - 1, bottom + 2, border);
            canvas.drawLine(right + 1, pageRect.top + 3, right + 1, bottom + 2, border);
            canvas.drawLine(pageRect.left - 1, bottom + 1, right + 2, bottom + 1, border);
            canvas.drawLine(pageRect.left, bottom + 2, right + 1, bottom + 2, border);
            canvas.drawLine(pageRect.left + 1, bottom + 3, right, bottom + 3, border);
            border.setAlpha(255);

            canvas.restore();
        }
    }

    /**
     * Draws the current page's image columns, each with its own scale ratio and offset, into the
     * clip set by renderPages. The viewport gets a new Background instead of the document's render
     * settings, and the context is built without the renderer argument.
     */
    private void drawAnnotations(IntRect dirty, IntRect pageRect) {
        Vector imageList = document.getPageImages(currentPage);

        if (imageList.size() > 0) {
            RenderContext context = new RenderContext(canvas, paint, pageBitmap);

            int imgCount = imageList.size();
            for (int imgIndex = 0; imgIndex < imgCount; imgIndex++) {
                Column imgArea = (Column) imageList.elementAt(imgIndex);

                context.setViewport(imgArea.scaleNum, imgArea.scaleDen, imgArea.offsetX,
                        imgArea.offsetY, dirty, new Background());
                Enumeration items = imgArea.items.elements();
                while (items.hasMoreElements()) {
                    Object o = items.nextElement();
                    if (o instanceof Row) {
                        Row row = (Row) o;
                        Strip strip = row.firstStrip;
                        TextLine lastLine = null;

                        // As in renderPages, a text line is rendered again only when it differs
                        // from the line of the previous glyph.
                        for (; strip != null; strip = strip.next)
                            for (Glyph glyph = strip.firstGlyph; glyph != null; glyph = glyph.next) {
                                if (glyph.line != lastLine) {
                                    glyph.line.render(context);
                                    lastLine = glyph.line;
                                }
                            }
                    } else if (o instanceof Line) {
                        Line line = (Line) o;
                        for (Enumeration e = line.paths.elements(); e.hasMoreElements(); ) {
                            PathShape box = (PathShape) e.nextElement();
                            box.render(context);
                        }
                    } else if (o instanceof Span) {
                        Span span = (Span) o;
                        for (Enumeration enum_ = span.elements.elements(); enum_.hasMoreElements(); ) {
                            ImageElement img = (ImageElement) enum_.nextElement();
                            img.render(context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the pixels of rect r within pageBitmap by (deltaX, deltaY). Downward moves, and
     * rightward moves with no vertical part, are split into strips no thicker than the delta,
     * copied from the far end back. Each strip's destination then covers only pixels already
     * copied. Leftward or upward moves use a single draw call. It always returns true.
     */
    private boolean scrollBitmap(IntRect r, int deltaX, int deltaY) {
        Rect src = r.toRect();
        Rect dst = new Rect(src);
        dst.offset(deltaX, deltaY);

        // shiftDirtyRects calls this only with a nonzero delta. With both deltas zero, the strip
        // size would be zero and the loop would make no progress.
        if (deltaY >= 0 && (deltaY != 0 || deltaX >= 0)) {
            // Copy in chunks starting at the far end so overlapping pixels are read before they are overwritten
            if (deltaY == 0 && deltaX >= 0) {
                int delta;
                src.left = src.right;
                dst.left = dst.right;
                do {
                    // With r from 0 to 100 and deltaX 30, the strips [70,100], [40,70], [10,40]
                    // and [0,10] are copied in that order, each 30 pixels to the right.
                    delta = Math.min(deltaX, src.left - r.left);
                    src.left -= delta;
                    dst.left -= delta;

                    canvas.drawBitmap(pageBitmap, src, dst, null);
                    src.right = src.left;
                    dst.right = dst.left;
                } while (src.left > r.left);
            } else {
                int delta;
                src.top = src.bottom;
                dst.top = dst.bottom;
                do {
                    delta = Math.min(deltaY, src.top - r.top);
                    src.top -= delta;
                    dst.top -= delta;
                    canvas.drawBitmap(pageBitmap, src, dst, null);
                    src.bottom = src.top;
                    dst.bottom = dst.top;
                } while (src.top > r.top);
            }
        } else {
            // Leftward or upward moves take this branch whatever the other delta is.
            canvas.drawBitmap(pageBitmap, src, dst, null);
        }

        return true;
    }

    /**
     * After the view scrolls, moves the painted region of the bitmap with the content, clips it to
     * the view, and rebuilds dirtyRects with the area the move exposed. deltaX and deltaY are the
     * old scroll position minus the new one.
     */
    private void shiftDirtyRects(int deltaX, int deltaY) {
        // Nothing happens without movement or while the painted region is empty, for example after
        // resetLayout; the full-view dirty rect then stays in the list.
        if ((deltaX != 0 || deltaY != 0) && dirtyRect.width != 0 &&
                dirtyRect.height != 0) {
            IntRect viewRect = new IntRect(0, 0, viewWidth, viewHeight);
            if (dirtyRect.width != 0 && dirtyRect.height != 0) {
                scrollBitmap(dirtyRect, deltaX, deltaY);
                dirtyRect.offset(deltaX, deltaY);
                dirtyRect.intersectWith(viewRect);
            }

            // When the painted region is pinned to one corner of the view, the exposed area is an
            // L shape. It is rebuilt as a side strip beside the region plus a full-width strip
            // above or below it. A region of (0, 0, 80, 70) in a 100 by 100 view gives (80, 0, 20,
            // 70) and (0, 70, 100, 30).
            if (dirtyRect.left == 0 && dirtyRect.top == 0) {
                dirtyRects.removeAllElements();

                if (dirtyRect.width < viewWidth)
                    dirtyRects.addElement(new IntRect(dirtyRect.width, 0, viewWidth - dirtyRect.width,
                                                        dirtyRect.height));
                if (dirtyRect.height < viewHeight)
                    dirtyRects.addElement(new IntRect(0, dirtyRect.height, viewWidth, viewHeight -
                                                        dirtyRect.height));
            } else if (dirtyRect.left > 0 && dirtyRect.top == 0 && dirtyRect.left + dirtyRect.width == viewWidth) {
                dirtyRects.removeAllElements();

                if (dirtyRect.width < viewWidth)
                    dirtyRects.addElement(new IntRect(0, 0, viewWidth - dirtyRect.width, dirtyRect.height));
                if (dirtyRect.height < viewHeight)
                    dirtyRects.addElement(new IntRect(0, dirtyRect.height, viewWidth, viewHeight - dirtyRect.height));
            } else if (dirtyRect.left > 0 && dirtyRect.top > 0 && dirtyRect.left + dirtyRect.width == viewWidth &&
                    dirtyRect.top + dirtyRect.height == viewHeight) {
                // The painted region is pinned to the bottom-right corner, so the side strip lies
                // to its left and the full-width strip above it.
                dirtyRects.removeAllElements();

                if (dirtyRect.width < viewWidth)
                    dirtyRects.addElement(new IntRect(0, dirtyRect.top, viewWidth - dirtyRect.width, dirtyRect.height));
                if (dirtyRect.height < viewHeight)
                    dirtyRects.addElement(new IntRect(0, 0, viewWidth, viewHeight - dirtyRect.height));
            } else if (dirtyRect.left == 0 && dirtyRect.top > 0 && dirtyRect.top + dirtyRect.height == viewHeight) {
                // The painted region is pinned to the bottom-left corner, so the side strip lies
                // to its right and the full-width strip above it.
                dirtyRects.removeAllElements();

                if (dirtyRect.width < viewWidth)
                    dirtyRects.addElement(new IntRect(dirtyRect.left + dirtyRect.width, dirtyRect.top, viewWidth -
                                                        dirtyRect.width, dirtyRect.height));
                if (dirtyRect.height < viewHeight)
                    dirtyRects.addElement(new IntRect(0, 0, viewWidth, viewHeight - dirtyRect.height));
            } else {
                // Otherwise the pending rects move with the content and are clipped to the view.
                // The strip uncovered along each axis is then added: scrolling by deltaX -20
                // exposes the 20-pixel column at the right edge.
                for (Enumeration e = dirtyRects.elements(); e.hasMoreElements(); ) {
                    IntRect r = (IntRect) e.nextElement();
                    r.offset(deltaX, deltaY);
                    r.intersectWith(viewRect);
                }

                if (deltaX < 0)
                    dirtyRects.addElement(new IntRect(viewWidth + deltaX, 0, -deltaX, viewHeight));
                else if (deltaX > 0)
                    dirtyRects.addElement(new IntRect(0, 0, deltaX, viewHeight));

                if (deltaY < 0)
                    dirtyRects.addElement(new IntRect(0, viewHeight + deltaY, viewWidth, -deltaY));
                else if (deltaY > 0)
                    dirtyRects.addElement(new IntRect(0, 0, viewWidth, deltaY));
            }
        }
    }

    public int getDefaultZoom() { return getFitPageZoom(); }

    /**
     * Returns the zoom value that fits the given page, minus 10 pixels and the margin, within the
     * view in both directions. With dpi 100, a 600-pixel view, no margin and a page 300 units
     * wide, the width factor is 590 * 300 * 100 / 300 = 59000. zoomForMode turns that into scale
     * 590, so the page is drawn 590 pixels wide.
     */
    public int zoomToFitPage(int pageNumber) {
        IntRect pageRect = getCachedPageRect(pageNumber, true);
        int pageWidthFactor = (viewWidth - 10 - margin) * baseHeight * 100 / pageRect.width;
        int pageHeightFactor = (viewHeight - 10 - margin) * baseWidth * 100 / pageRect.height;
        int pageSizeFactor = Math.min(pageWidthFactor, pageHeightFactor);

        // The smaller factor wins so the page fits both ways; dividing by dpi makes zoomForMode's
        // multiply by dpi cancel out.
        return (pageSizeFactor * 100 / dpi);
    }

    /**
     * Like zoomToFitPage, but for caller-given minimum sizes. If the fit along one axis would make
     * the other side larger than the view, that factor is recomputed with the margin subtracted a
     * second time.
     */
    public int zoomToFit(int minWidth, int minHeight) {
        int pageWidthFactor = (viewWidth - 10 - margin) * baseHeight * 100 / minWidth;
        int pageHeightFactor = (viewHeight - 10 - margin) * baseWidth * 100 / minHeight;

        if (pageWidthFactor * minHeight / (baseHeight * 100) > viewHeight)
            pageWidthFactor = (viewWidth - 10 - margin - margin) * baseHeight * 100 / minWidth;
        if (pageHeightFactor * minWidth / (baseWidth * 100) > viewWidth)
            pageHeightFactor = (viewHeight - 10 - margin - margin) * baseWidth * 100 / minHeight;

        return Math.min(pageWidthFactor * 100 / dpi, pageHeightFactor * 100 / dpi);
    }

    /**
     * Returns the last page after pageNumber whose leading edge starts before the far edge of the
     * view, or pageNumber itself when none does; the caller-given position replaces the current
     * scroll when not null.
     */
    public int pageIndexAfter(int pageNumber, PagePoint scrollPosition) {
        int endPage = pageNumber;
        if (isVertical()) {
            int y = scrollPosition == null ? this.scrollPosition.y : scrollPosition.y;
            int maxY = y + viewHeight;

            for (int i = pageNumber + 1; i <= pageCount; i++) {
                IntRect pr = getPageRect(i);
                if (pr.top < maxY)
                    endPage = i;
                else
                    break;
            }
        } else {
            int x = scrollPosition == null ? this.scrollPosition.x : scrollPosition.x;
            int maxX = x + viewWidth;

            for (int i = pageNumber + 1; i <= pageCount; i++) {
                IntRect pr = getPageRect(i);
                if (pr.left < maxX)
                    endPage = i;
                else
                    break;
            }
        }

        return endPage;
    }

    /**
     * Finds the first page whose trailing edge lies beyond the position along the scroll axis. It
     * starts from pageAtPosition's guess, steps back while the position is before the page's end,
     * then steps forward while the position is at or past it.
     */
    public int pageIndexAt(PagePoint point) {
        int currentPage = pageAtPosition(null);
        if (isVertical()) {
            int y = point == null ? scrollPosition.y : point.y;
            while (currentPage >= 1 && y < getPageRect(currentPage).top + getPageRect(currentPage).height)
                currentPage--;
            if (currentPage < 1)
                currentPage = 1;
            while (currentPage <= pageCount &&
                    y >= getPageRect(currentPage).top + getPageRect(currentPage).height)
                currentPage++;
        } else {
            int x = point == null ? scrollPosition.x : point.x;
            while (currentPage >= 1 && x <
                    getPageRect(currentPage).left + getPageRect(currentPage).width)
                currentPage--;
            if (currentPage < 1)
                currentPage = 1;
            while (currentPage <= pageCount &&
                    x >= getPageRect(currentPage).left + getPageRect(currentPage).width)
                currentPage++;
        }
        // Running past the last page yields page 1, not pageCount.
        return currentPage <= pageCount ? currentPage : 1;
    }

    /**
     * Returns a new rectangle in layout coordinates for a page at the current scale and mode; with
     * useCache true, unmeasured pages are measured and stored on the way.
     */
    public IntRect computePageRect(int pageNumber, boolean useCache) {
        IntRect rect = new IntRect();

        if (reflowMode) {
            if (isVertical()) {
                // In reflow every page is a view-sized slot except the current one, which is
                // contentSize long. With viewHeight 800, padding 5, current page 2 and contentSize
                // 2000, page 1 is at 5, page 2 at 810 and 2000 tall, and page 3 at 5 + 805 * 2 +
                // 1200 = 2815.
                int fullHeight = contentSize > 0 ? contentSize : viewHeight;
                rect.width = viewWidth;
                if (pageNumber == currentPage) {
                    rect.height = fullHeight;
                } else
                    rect.height = viewHeight;
                rect.left = 0;
                int pageGap = getVerticalPadding();
                rect.top = pageGap + (viewHeight + pageGap) * (pageNumber - 1);
                if (pageNumber > currentPage)
                    rect.top += fullHeight - viewHeight;
            } else {
                rect.height = viewHeight;
                int fullWidth = contentSize > 0 ? contentSize : viewWidth;
                if (pageNumber == currentPage) {
                    rect.width = fullWidth;
                } else
                    rect.width = viewWidth;
                int pageGap = getHorizontalPadding();
                rect.left = pageGap + (viewWidth + pageGap) * (pageNumber - 1);
                rect.top = 0;
                if (pageNumber > currentPage)
                    rect.left += fullWidth - viewWidth;
            }
        } else {
            // Non-reflow: scales the unscaled cached size and offset. The current page uses scaleX
            // and scaleY, and other pages use the same scale unless the fixed-scale flag gives
            // them the fit-page zoom.
            IntRect pageRect = getCachedPageRect(pageNumber, useCache);
            int zoomX, zoomY;
            boolean fixedZoomLevel = isFixedScale();

            if (fixedZoomLevel) {
                zoomX = zoomY = zoomForFit();
            } else {
                zoomX = scaleX;
                zoomY = scaleY;
            }

            if (pageNumber == currentPage) {
                rect.width = pageRect.width * scaleX / baseHeight;
                rect.height = pageRect.height * scaleY / baseWidth;
            } else {
                rect.width = pageRect.width * zoomX / baseHeight;
                rect.height = pageRect.height * zoomY / baseWidth;
            }

            // In vertical layout, centring takes the larger of two lefts: one that aligns this
            // page's centre with the widest page's, and one that centres it in the view.
            if (isVertical()) {
                if (alignment == ALIGN_LEFT)
                    rect.left = horizontalPadding;
                else if (alignment == ALIGN_CENTER)
                    rect.left = Math.max(
                        (maxPageWidth - pageRect.width) / 2 * zoomX / baseHeight + horizontalPadding,
                        (viewWidth - margin - rect.width) / 2);
                else
                    rect.left = Math.max(horizontalPadding,
                                            viewWidth - margin - rect.width - horizontalPadding);
                // The long cast keeps zoom times the cumulative unscaled top from overflowing int
                // on long documents. Each page also gets one vertical padding per page number, so
                // page 3 sits three paddings below its unscaled offset.
                rect.top = (int) ((long) zoomX * pageRect.top / baseHeight) + verticalPadding * pageNumber;

                // With auto-crop, or a one-page document, a page that is shorter than the view
                // including padding is centred vertically. A single centred page that is narrower
                // than the view is also centred horizontally.
                if ((isAutoCrop() || pageCount == 1) &&
                        rect.height + verticalPadding * 2 < viewHeight) {
                    rect.top += (viewHeight - (rect.height + verticalPadding * 2)) / 2;
                    if (pageCount == 1 && rect.width + horizontalPadding * 2 < viewWidth)
                        if (alignment == ALIGN_CENTER)
                            rect.left = (viewWidth - rect.width) / 2;
                }
            } else {
                // In horizontal layout, pages are centred vertically, with fixed scale against the
                // view, and otherwise against both the tallest page and the view.
                rect.left = (int) ((long) pageRect.left * zoomX / baseHeight) + horizontalPadding * pageNumber;
                if (fixedZoomLevel)
                    rect.top = Math.max(verticalPadding, (viewHeight - margin - rect.height) / 2);
                else
                    rect.top = Math.max((maxPageHeight - pageRect.height) / 2 * zoomY / baseWidth + verticalPadding,
                                        (viewHeight - margin - rect.height) / 2);

                // With fixed scale, pages after the current one move by the difference between the
                // current page's width at scaleX and at the fit zoom. Pages other than the current
                // one also get scrollPosition.y added, which keeps their vertical position in the
                // view fixed while the current page scrolls.
                if (fixedZoomLevel && currentPage > 0) {
                    if (pageNumber > currentPage) {
                        IntRect currentRect = getCachedPageRect(currentPage, useCache);
                        rect.left += currentRect.width * scaleX / baseHeight -
                            currentRect.width * zoomX / baseHeight;
                    }
                    if (pageNumber != currentPage)
                        rect.top += scrollPosition.y;
                }
            }
        }

        return rect;
    }

    /**
     * Switches to reflow at the given zoom with the given current page. When reflow is true, the
     * document lays out that page, returning contentSize, and hitItems is built from the page's
     * columns. contentSize is then adjusted so scrolling covers the content. scrollX and scrollY
     * are used here as lengths along each axis.
     */
    public void setReflowLayout(int zoom, int currentPage, int scrollX, int scrollY, boolean reflow) {
        reflowMode = true;
        this.currentPage = currentPage;
        // reflowMode is set before updateLayout so the reflow padding rules apply; the zoom
        // converts to a scale as in zoomForMode.
        scaleX = scaleY = zoom * dpi / 10000;
        updateLayout();

        // Without reflow there are no hit items, so the scroll-stop methods return null and later
        // steps see contentSize 0.
        if (!reflow) {
            contentSize = 0;
            hitItems = null;
        } else {
            contentSize = document.findCharIndex(scrollX, scrollY, pageGap,
                    scaleX, baseHeight, dpi, layoutFlags, currentPage);
            document.setPageRegion(currentPage, scaleX, baseHeight);
        }

        boolean doublePage = isDoublePage();
        boolean vertical = isVertical();
        if (contentSize > 0) {
            Vector linkList = document.getPageLinks(currentPage);

            // Column ids 1, 2 and 3 produce items; other columns produce none but still advance
            // column, so hit.column always indexes the link list directly. index counts only the
            // Block items of a column.
            hitItems = new Vector(100, 50);
            int column = 0;
            for (Enumeration areas = linkList.elements(); areas.hasMoreElements(); column++) {
                Column linkArea = (Column) areas.nextElement();

                if (linkArea.id == 1) {
                    int index = 0;
                    for (Enumeration contents = linkArea.items.elements(); contents.hasMoreElements(); ) {
                        Object o = contents.nextElement();
                        if (o instanceof Block) {
                            Block block = (Block) o;
                            HitItem hit = new HitItem(block.left, block.top, block.right, block.bottom,
                                    0, column, index++);
                            hitItems.addElement(hit);
                        }
                    }
                } else if (linkArea.id == 2 || linkArea.id == 3) {
                    // In vertical double-page layout a column is split into STRIP_HEIGHT slices,
                    // all pointing at the same column, so scroll stops can fall inside tall
                    // images.
                    if (doublePage && vertical) {
                        int stripCount = (linkArea.bottom - linkArea.top + STRIP_HEIGHT - 1) / STRIP_HEIGHT;
                        int top = linkArea.top;

                        for (int i = 0; i < stripCount; i++) {
                            HitItem hit = new HitItem(linkArea.left, top, linkArea.right, top + STRIP_HEIGHT,
                                    1, column, i);
                            hitItems.addElement(hit);
                            top += STRIP_HEIGHT;
                        }
                    } else {
                        HitItem hit = new HitItem(linkArea.left, linkArea.top, linkArea.right, linkArea.bottom,
                                1, column, 0);
                        hitItems.addElement(hit);
                    }
                }
            }
        }

        // Double page: vertical length is at least scrollY minus both paddings. Horizontal length
        // is rounded up to whole multiples of scrollX, at least one: 2500 with scrollX 1000 gives
        // 3000.
        if (doublePage) {
            if (vertical)
                contentSize = Math.max(contentSize, scrollY - verticalPadding * 2);
            else {
                int pageCount = (contentSize + scrollX - 1) / scrollX;
                contentSize = Math.max(1, pageCount) * scrollX;
            }
        } else {
            // Otherwise the length runs from the page origin to the last scroll stop plus one
            // scrollY or scrollX. Both methods read the current page rect, so they see the
            // contentSize set above.
            PagePoint pageOrigin = getPageOrigin();
            PagePoint lastStop = getLastScrollStop();

            if (vertical)
                contentSize = lastStop.y - pageOrigin.y + scrollY;
            else
                contentSize = lastStop.x - pageOrigin.x + scrollX;
        }

        // Page lengths may have changed, so the scroll extent is recomputed on next request.
        clearScrollLimit();
    }

    /**
     * Main entry point from the caller's thread. It adopts the caller's scroll position, shifts
     * and repaints the bitmap as needed, copies it onto destinationCanvas when given, then either
     * wakes the render thread or, when render is false, marks the view as painted. The caller's
     * scrollPosition object may be moved to keep the page in place after a layout change.
     */
    public void drawView(Canvas destinationCanvas, PagePoint scrollPosition, String title, boolean render) {
        if (currentPage != 0) {
            // The render thread must leave the bitmap before it is shifted or repainted here.
            cancelRender();

            synchronized (dirtyRects) {
                // Old minus new: scrolling down by 10 gives dY -10, moving the painted content up
                // by 10 pixels.
                int dX = this.scrollPosition.x - scrollPosition.x;
                int dY = this.scrollPosition.y - scrollPosition.y;
                shiftDirtyRects(dX, dY);
                this.scrollPosition.x = scrollPosition.x;
                this.scrollPosition.y = scrollPosition.y;

                int newX = 0;
                int newY = 0;

                // The current page's rect is taken before the neighbours are measured so any
                // change in its position or size can be detected.
                int currentPage = pageAtPosition(null);
                IntRect currentRect = getPageRect(currentPage);
                int firstPage = Math.max(1, currentPage - 2);
                int lastPage = Math.min(pageCount, currentPage + 2);
                // With useCache on, unmeasured pages within two of the visible page get their real
                // size, which can shift later offsets and widen min and max; the returned rects
                // are not kept.
                for (int i = firstPage; i <= lastPage; i++)
                    computePageRect(i, true);

                IntRect newRect = getPageRect(currentPage);
                if (isVertical()) {
                    newY = newRect.top - currentRect.top;
                    // When the visible page changed height while shorter than the view, it was
                    // centred, so the shift is corrected by half the change: old 600, new 400,
                    // view 800 gives newY -= 100.
                    if (currentRect.height != newRect.height && currentRect.height < viewHeight)
                        newY -= (currentRect.height - newRect.height) / 2;
                } else {
                    newX = newRect.left - currentRect.left;
                    if (currentRect.width != newRect.width && currentRect.width < viewWidth)
                        newX -= (currentRect.width - newRect.width) / 2;
                }

                if (newX != 0 || newY != 0) {
                    this.scrollPosition.x += newX;
                    this.scrollPosition.y += newY;
                    // The caller's position object is moved too, so it matches the corrected
                    // internal position.
                    scrollPosition.x += newX;
                    scrollPosition.y += newY;
                    // After a layout shift the shifted pixels no longer match the pages, so
                    // everything is marked for repainting.
                    resetLayout(true);
                }

                // Visible pages are repainted only when something is pending and the scroll,
                // scale, current page or layout changed, or nothing has been rendered since the
                // last reset.
                if (dirtyRects.size() > 0 && (dX != 0 || dY != 0 || scaleX != lastScale ||
                                                  this.currentPage != lastPage || renderedCount == 0 || newX != 0 || newY != 0)) {
                    renderedCount = 0;
                    firstPage = pageIndexAt(null);
                    lastPage = pageIndexAfter(firstPage, null);
                    // Backgrounds come first, then each page and its border, so borders are drawn
                    // over page edges.
                    drawPageBackground(canvas, firstPage, lastPage);

                    for (int i = firstPage; i <= lastPage; i++) {
                        boolean current = i == this.currentPage;
                        IntRect pageRect = getPageRect(i);

                        drawPage(canvas, pageRect, i, current, title);
                        drawPageBorder(canvas, pageRect, current);
                    }
                }
            }

            lastScale = scaleX;
            lastPage = this.currentPage;
            // In reflow with auto-crop, content is rendered synchronously on the caller's thread
            // before the copy, rather than on the render thread.
            if (reflowMode && isAutoCrop() && dirtyRects.size() > 0)
                renderPages();

            if (null != destinationCanvas) {
                // The bitmap is copied at (0, 0), so its top-left corner always corresponds to the
                // view's.
                destinationCanvas.drawBitmap(pageBitmap, 0, 0, null);
                drawHighlight(destinationCanvas);
            }

            // When render is true, pending rects go to the render thread; otherwise they are
            // dropped and the whole view counts as painted with whatever placeholders it holds.
            if (dirtyRects.size() > 0) {
                if (render) {
                    synchronized (this) {
                        renderState = RENDER_ACTIVE;
                        notify();
                    }
                } else {
                    dirtyRects.removeAllElements();
                    dirtyRect.set(0, 0, viewWidth, viewHeight);
                }
            }
        }
    }

    /**
     * Padding depends on whether a page background exists, so the layout is recomputed.
     */
    public void setPageBackground(Drawable background) {
        pageBackground = background;
        updateLayout();
    }

    /**
     * Cancels any pass, then marks the whole view as needing paint and nothing as painted. With
     * clearCache false, renderedCount is kept, so a later pass resumes from the next item. It
     * reads viewWidth and viewHeight, so it takes effect for a new size only when called after
     * setViewSize.
     */
    public void resetLayout(boolean clearCache) {
        cancelRender();

        synchronized (dirtyRects) {
            if (clearCache) {
                renderedCount = 0;
            }

            dirtyRects.removeAllElements();
            dirtyRects.addElement(new IntRect(0, 0, viewWidth, viewHeight));
            dirtyRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Fits the tallest page to the view height, minus 10 and the margin. If the widest page would
     * then be wider than the view, the margin is subtracted a second time.
     */
    public int getFitHeightZoom() {
        int pageHeightFactor = (viewHeight - 10 - margin) * baseWidth * 100 / maxPageHeight;

        if (maxPageWidth * pageHeightFactor / (baseWidth * 100) > viewWidth)
            pageHeightFactor = (viewHeight - 10 - margin - margin) * baseWidth * 100 / maxPageHeight;

        return pageHeightFactor * 100 / dpi;
    }

    /**
     * Picks the page containing the view's vertical or horizontal mid-point, allowing half a
     * padding of slack on each side. Positions within one padding of either end map straight to
     * the first or last page; getScrollLimit may compute the limit here.
     */
    public int pageAtPosition(PagePoint point) {
        int currentPage = 1;
        if (isVertical()) {
            // Fuzz margin between neighbouring pages
            int fuzzMargin = verticalPadding / 2;
            // Get the y position which we base our choice of page on
            int y = point == null ? scrollPosition.y : point.y;
            // If we are not at the top or the bottom of the virtual screen height
            if (y > verticalPadding && y < getScrollLimit().y - viewHeight - verticalPadding) {
                // Mid-point of the current view
                int midY = viewHeight / 2 + y;
                // Initialise the selected page
                currentPage = this.currentPage;
                // Scroll up as required to find the lowest page that the selected point could belong to
                while (currentPage >= 1 &&
                       y < getPageRect(currentPage).top + getPageRect(currentPage).height + fuzzMargin) {
                    currentPage--;
                }
                if (currentPage < 1)
                    currentPage = 1;
                // Scroll down as required to find the page that contains the mid-point
                while (currentPage <= pageCount) {
                    if (midY >= getPageRect(currentPage).top - fuzzMargin && midY <= getPageRect(currentPage).top + getPageRect(currentPage).height + fuzzMargin) {
                        return currentPage;
                    }
                    currentPage++;
                }
                // No page contained the mid-point, so page 1 is returned.
                currentPage = 1;
            } else if (y <= verticalPadding) {
                currentPage = 1;
            } else {
                currentPage = pageCount;
            }
        } else {
            int fuzzMargin = horizontalPadding / 2;
            int x = point == null ? scrollPosition.x : point.x;
            if (x > horizontalPadding && x < getScrollLimit().x - viewWidth - horizontalPadding) {
                int midX = viewWidth / 2 + x;
                currentPage = this.currentPage;
                while (currentPage >= 1 &&
                       x < getPageRect(currentPage).left + getPageRect(currentPage).width + fuzzMargin) {
                    currentPage--;
                }
                if (currentPage < 1)
                    currentPage = 1;
                while (currentPage <= pageCount) {
                    if (midX >= getPageRect(currentPage).left - fuzzMargin &&
                        midX <= getPageRect(currentPage).left + getPageRect(currentPage).width + fuzzMargin) {
                        return currentPage;
                    }
                    currentPage++;
                }
                currentPage = 1;
            } else if (x <= horizontalPadding) {
                currentPage = 1;
            } else {
                currentPage = pageCount;
            }
        }
        return currentPage;
    }

    /**
     * Uses no cache, so pages not yet measured get the default size and are not stored.
     */
    public IntRect getPageRect(int pageNumber) {
        return computePageRect(pageNumber, false);
    }

    /**
     * Returns the stored rect when there is one, as the same object. Otherwise it measures the
     * page from the document and stores it, or, without withCache, builds an unstored rect of the
     * default size. Offsets are unscaled sums of earlier page lengths along the scroll axis.
     */
    public IntRect getCachedPageRect(int pageNumber, boolean withCache) {
        IntRect pageRect = pageRects[pageNumber];

        if (null != pageRect)
            return pageRect;
        else
            pageRect = new IntRect();

        if (withCache) {
            PixelSize size = document.getPageSize(pageNumber, baseHeight, baseWidth);
            pageRect.width = size.width;
            pageRect.height = size.height;
            // At 90 or 270 degrees the page is laid out turned, so its measured width and height
            // are swapped.
            if (rotation == 90 || rotation == 270) {
                int width = pageRect.width;
                pageRect.width = pageRect.height;
                pageRect.height = width;
            }
            pageRects[pageNumber] = pageRect;
        } else {
            pageRect.width = defaultPageWidth;
            pageRect.height = defaultPageHeight;
        }

        if (isVertical()) {
            // Without a stored previous page, the offset is rebuilt by walking earlier pages.
            // Stored pages reset it to their end and missing ones add the default length. With
            // page 1 stored at 0 with height 400, page 2 missing and default 400, page 3 starts at
            // 800.
            if (pageRects[pageNumber - 1] != null)
                pageRect.top = pageRects[pageNumber - 1].top + pageRects[pageNumber - 1].height;
            else
                for (int i = 1; i < pageNumber; i++)
                    if (pageRects[i] != null)
                        pageRect.top = pageRects[i].top + pageRects[i].height;
                    else
                        pageRect.top += defaultPageHeight;
            // A page of non-default length moves every later stored page, since their offsets
            // assumed the default.
            if (pageRect.height != defaultPageHeight) {
                int firstTop = pageRect.top + pageRect.height;
                for (int i = pageNumber + 1; i < pageRects.length; i++)
                    if (pageRects[i] != null) {
                        pageRects[i].top = firstTop;
                        firstTop += pageRects[i].height;
                    } else
                        firstTop += defaultPageHeight;
            }
        } else {
            if (pageRects[pageNumber - 1] != null)
                pageRect.left = pageRects[pageNumber - 1].left + pageRects[pageNumber - 1].width;
            else
                for (int i = 1; i < pageNumber; i++)
                    if (pageRects[i] != null)
                        pageRect.left = pageRects[i].left + pageRects[i].width;
                    else
                        pageRect.left += defaultPageWidth;
            if (pageRect.width != defaultPageWidth) {
                int firstLeft = pageRect.left + pageRect.width;
                for (int i = pageNumber + 1; i < pageRects.length; i++)
                    if (pageRects[i] != null) {
                        pageRects[i].left = firstLeft;
                        firstLeft += pageRects[i].width;
                    } else
                        firstLeft += defaultPageWidth;
            }
        }

        // A non-default or out-of-range size invalidates the scroll extent and widens min or max.
        // Only a new minimum width calls updateLayout here.
        if (pageRect.width != defaultPageWidth || pageRect.height != defaultPageHeight ||
                pageRect.width < minPageWidth || pageRect.width > maxPageWidth ||
                pageRect.height < minPageHeight || pageRect.height > maxPageHeight) {
            clearScrollLimit();

            if (pageRect.width < minPageWidth) {
                minPageWidth = pageRect.width;
                updateLayout();
            } else if (pageRect.width > maxPageWidth)
                maxPageWidth = pageRect.width;

            if (pageRect.height < minPageHeight) {
                minPageHeight = pageRect.height;
            } else if (pageRect.height > maxPageHeight)
                maxPageHeight = pageRect.height;
        }

        return pageRect;
    }

    /**
     * Leaves reflow and sets the scale from a FIT_ mode or zoom value through zoomForMode; the
     * scroll extent is recomputed on next request.
     */
    public void setZoomLevel(int zoom, int currentPage) {
        reflowMode = false;
        this.currentPage = currentPage;
        scaleX = scaleY = zoomForMode(zoom);
        updateLayout();
        clearScrollLimit();
    }

    /**
     * Like zoomToFitPage, but against the widest and tallest pages, so every page fits the view.
     */
    public int getFitPageZoom() {
        int pageWidthFactor = (viewWidth - 10 - margin) * baseHeight * 100 / maxPageWidth;
        int pageHeightFactor = (viewHeight - 10 - margin) * baseWidth * 100 / maxPageHeight;
        int pageSizeFactor = Math.min(pageWidthFactor, pageHeightFactor);

        return (pageSizeFactor * 100 / dpi);
    }

    /**
     * Returns the next reflow scroll position from hitItems, whose bounds are relative to the
     * current page rect, or null when there is none. For vertical layout it finds the first item
     * whose bottom passes the view's bottom and stops 2 * pageGap above that item's top.
     */
    public PagePoint nextScrollStop(PagePoint scrollPosition) {
        if (null == hitItems || hitItems.size() <= 0)
            return null;

        IntRect rect = getPageRect(currentPage);
        if (isVertical()) {
            int y = scrollPosition.y;
            int maxY = y + viewHeight;

            for (int i = 0, count = hitItems.size(); i < count; i++) {
                HitItem hit = (HitItem) hitItems.elementAt(i);
                if (hit.bottom + rect.top > maxY) {
                    int stopY = hit.top + rect.top - pageGap * 2;
                    // If that stop would not move past y, it advances a full view instead. With y
                    // 0, view 800 and page top 5, an item from 780 to 820 gives a stop at 785 - 10
                    // = 775.
                    return new PagePoint(rect.left, stopY > y ? stopY : maxY);
                }
            }
        } else {
            int x = scrollPosition.x;
            int maxX = x + viewWidth;

            for (int i = 0, count = hitItems.size(); i < count; i += 1) {
                HitItem hit = (HitItem) hitItems.elementAt(i);
                // In horizontal layout, the first item whose left edge lies beyond the view's
                // right edge gives a stop pageGap before it.
                if (hit.left + rect.left > maxX)
                    return new PagePoint(hit.left + rect.left - pageGap, rect.top);
            }
        }

        return null;
    }

    /**
     * Only stores the size; padding, dirty rects and the scroll extent pick it up when
     * updateLayout, resetLayout or getScrollLimit next run.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * The current page always counts as visible. Others are tested for overlap along the scroll
     * axis only, and a page whose edge touches the view's edge counts as visible.
     */
    public boolean isPageVisible(int pageNumber) {
        if (pageNumber == currentPage)
            return true;

        IntRect viewRect = new IntRect(scrollPosition.x, scrollPosition.y, viewWidth, viewHeight);
        IntRect pageRect = getPageRect(pageNumber);

        boolean visible = true;
        if (isVertical()) {
            if (pageRect.top > viewRect.top + viewRect.height ||
                pageRect.top + pageRect.height < viewRect.top)
                visible = false;
        } else {
            if (pageRect.left > viewRect.left + viewRect.width ||
                    pageRect.left + pageRect.width < viewRect.left)
                visible = false;
        }

        return visible;
    }

    /**
     * Uses the document's dimensions instead of the view's, fitting the widest page to the short
     * side and the tallest page to the long side.
     */
    public int getFitSquareZoom() {
        int shortSide = Math.min(docWidth, docHeight);
        int longSide = Math.max(docWidth, docHeight);
        int pageWidthFactor = (shortSide - 10 - margin) * baseHeight * 100 / maxPageWidth;
        int pageHeightFactor = (longSide - 10 - margin) * baseWidth * 100 / maxPageHeight;
        int pageSizeFactor = Math.min(pageWidthFactor, pageHeightFactor);

        return (pageSizeFactor * 100 / dpi);
    }

    /**
     * Converts a view-relative point to layout coordinates and scans forward from the first
     * visible page, allowing one padding on each side. The local named x holds the vertical
     * coordinate and y the horizontal one.
     */
    public int pageIndexAtPoint(PagePoint point) {
        int pageNumber = pageIndexAt(null);
        if (isVertical()) {
            int x = point.y + scrollPosition.y;
            for (; pageNumber <= pageCount; pageNumber++) {
                if (x >= getPageRect(pageNumber).top - verticalPadding &&
                    x <= getPageRect(pageNumber).top + getPageRect(pageNumber).height + verticalPadding) {
                    return pageNumber;
                }
            }
        } else {
            int y = point.x + scrollPosition.x;
            for (; pageNumber <= pageCount; pageNumber++) {
                if (y >= getPageRect(pageNumber).left - horizontalPadding &&
                    y <= getPageRect(pageNumber).left + getPageRect(pageNumber).width + horizontalPadding)
                    return pageNumber;
            }
        }

        // A point outside every page yields page 1.
        return 1;
    }

    /**
     * The padding rules read backgroundColor, so the layout is recomputed.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateLayout();
    }

    /**
     * Only ever grows the bitmap. The layout is reset before recycling so the render thread is
     * stopped first, and the canvas is retargeted to the new bitmap.
     */
    public void ensureBitmapSize(int width, int height) {
        int maxSize = Math.max(width, height);
        if (pageBitmap != null &&
            (pageBitmap.getWidth() < maxSize || pageBitmap.getHeight() < maxSize)) {
            resetLayout(true);
            pageBitmap.recycle();

            pageBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.RGB_565);
            canvas.setBitmap(pageBitmap);
        }
    }

    /**
     * Fits the widest page to the view width, minus 10 and the margin. If the tallest page would
     * then be taller than the view, the margin is subtracted a second time.
     */
    public int getFitWidthZoom() {
        int pageWidthFactor = (viewWidth - 10 - margin) * baseHeight * 100 / maxPageWidth;

        if (maxPageHeight * pageWidthFactor / (baseHeight * 100) > viewHeight)
            pageWidthFactor = (viewWidth - 10 - margin - margin) * baseHeight * 100 / maxPageWidth;

        return pageWidthFactor * 100 / dpi;
    }

    /**
     * Walks the scroll stops forward from the page origin and returns the last one that lies
     * before the given position. It returns null without hit items, or when the position is at or
     * before the origin.
     */
    public PagePoint previousScrollStop(PagePoint scrollPosition) {
        PagePoint previous = null;

        if (null == hitItems || hitItems.size() <= 0)
            return null;

        PagePoint pageOrigin = getPageOrigin();
        if (isVertical()) {
            PagePoint lastStop;
            while (pageOrigin != null && pageOrigin.y < scrollPosition.y) {
                lastStop = nextScrollStop(pageOrigin);
                previous = pageOrigin;
                pageOrigin = lastStop;
            }
        } else {
            PagePoint lastStop;
            while (pageOrigin != null && pageOrigin.x < scrollPosition.x) {
                lastStop = nextScrollStop(pageOrigin);
                previous = pageOrigin;
                pageOrigin = lastStop;
            }
        }

        return previous;
    }

    /**
     * 0 disables drawHighlight.
     */
    public void setHighlightColor(int color) {
        borderColor = color;
    }

    /**
     * Returns the current page's top-left corner in layout coordinates, the start of the
     * scroll-stop chain.
     */
    public PagePoint getPageOrigin() {
        IntRect rect = getPageRect(currentPage);
        return new PagePoint(rect.left, rect.top);
    }

    /**
     * The layout is reset before the flags change so any pass is cancelled. Offsets are
     * re-measured because the orientation flag decides which axis they run along.
     */
    public void setLayoutFlags(int flags) {
        if (layoutFlags != flags) {
            resetLayout(true);
            layoutFlags = flags;
            initPageSizes();
            updateLayout();
            clearScrollLimit();
        }
    }

    /**
     * Does not shift the bitmap; the next drawView measures its scroll delta from this position.
     */
    public void setScrollPosition(PagePoint position) {
        scrollPosition.x = position.x;
        scrollPosition.y = position.y;
    }

    public int getRenderedCount() { return renderedCount; }

    public void setMode(int value) {
        mode = value;
    }

    /**
     * Follows nextScrollStop until it returns null; each stop lies beyond the previous one, so the
     * chain ends. Without hit items the result is the page origin.
     */
    public PagePoint getLastScrollStop() {
        PagePoint lastStop = null;
        PagePoint pageOrigin = getPageOrigin();
        lastStop = pageOrigin;
        pageOrigin = nextScrollStop(lastStop);

        while (pageOrigin != null) {
            lastStop = pageOrigin;
            pageOrigin = nextScrollStop(lastStop);
        }

        return lastStop;
    }

    /**
     * Pages are re-measured because 90 and 270 degrees swap stored widths and heights.
     */
    public void setRotation(int value) {
        if (rotation != value) {
            resetLayout(true);
            rotation = value;
            initPageSizes();
            updateLayout();
            clearScrollLimit();
        }
    }

    public int getLayoutFlags() { return layoutFlags; }

    /**
     * Replaces modes 0 to 3 with the matching fit zoom and leaves other values as they are. The
     * result is then scaled by dpi / 10000: a fit value of 59000 at dpi 100 gives 590.
     */
    private int zoomForMode(int zoomMode) {
        if (zoomMode == FIT_PAGE)
            zoomMode = getFitPageZoom();
        else if (zoomMode == FIT_WIDTH)
            zoomMode = getFitWidthZoom();
        else if (zoomMode == FIT_HEIGHT)
            zoomMode = getFitHeightZoom();
        else if (zoomMode == FIT_SQUARE)
            zoomMode = getFitSquareZoom();

        return zoomMode * dpi / 10000;
    }

    /**
     * Yields the scale that fits every page, used for non-current pages under fixed scale.
     */
    private int zoomForFit() {
        return zoomForMode(getDefaultZoom());
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public int getMode() { return mode; }

    public int getRotation() { return rotation; }

    public int getViewHeight() { return viewHeight; }

    public int getViewWidth() { return viewWidth; }

    /**
     * Computed lazily from the last page's rect, measured or default-sized. The cross-axis extent
     * uses the widest or tallest page at scaleX plus both paddings, and is 0 in reflow. With fixed
     * scale in horizontal layout, it uses the current page's height instead.
     */
    public PagePoint getScrollLimit() {
        if (!hasScrollLimit()) {
            IntRect pageRect = getPageRect(pageCount);

            if (isVertical()) {
                if (reflowMode)
                    scrollLimit.x = 0;
                else
                    scrollLimit.x = maxPageWidth * scaleX / baseHeight + getHorizontalPadding() * 2;
                scrollLimit.y = pageRect.top + pageRect.height + getVerticalPadding();
            } else {
                if (reflowMode)
                    scrollLimit.y = 0;
                else if (isFixedScale())
                    scrollLimit.y = getCachedPageRect(currentPage, true).height *
                        scaleX / baseHeight + getVerticalPadding() * 2;
                else
                    scrollLimit.y = maxPageHeight * scaleX / baseHeight + getVerticalPadding() * 2;
                scrollLimit.x = pageRect.left + pageRect.width + getHorizontalPadding();
            }
        }

        return scrollLimit;
    }

    /**
     * Each of these tests one bit of layoutFlags; setLayoutFlags is the only method that changes
     * them after construction.
     */
    public boolean isDoublePage() {
        return ((layoutFlags & 1) == 1);
    }

    public boolean isFixedScale() {
        return ((layoutFlags & 0x40000) == 0x40000);
    }

    public boolean isFitWidth() {
        return ((layoutFlags & 0x10000) == 0x10000);
    }

    /**
     * Reads renderState without the monitor, so the answer can already be stale when returned.
     */
    public boolean isRendering() {
        return renderState == RENDER_ACTIVE;
    }

    public boolean isAutoCrop() {
        return ((layoutFlags & 2) == 2);
    }

    public boolean isVertical() {
        return ((layoutFlags & 0x20000) == 0x20000);
    }

    public boolean isAborted() { return aborted; }

    /**
     * Render thread body. It waits while idle, renders one pass when made active, and returns to
     * idle. The whole pass runs while holding the monitor, so cancelRender, drawView's wake-up and
     * dispose wait for it to finish or abort.
     */
    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                try {
                    while (renderState == RENDER_IDLE)
                        this.wait();

                    if (renderState == RENDER_ACTIVE)
                        renderPages();
                } catch (InterruptedException e) {
                    // An interrupt leads to idle, unless dispose has already set the disposed
                    // state.
                    if (renderState == RENDER_DISPOSED)
                        break;
                    renderState = RENDER_IDLE;
                } finally {
                    // The finally block ends the loop once disposed and otherwise returns to idle,
                    // including after a completed pass.
                    if (renderState == RENDER_DISPOSED)
                        break;
                    renderState = RENDER_IDLE;
                }
            }
        }
    }

    /**
     * Stops the thread and waits for it to finish before recycling the bitmap, so no pass is still
     * drawing into it. Afterwards canvas and document are null, so no other method may be called.
     */
    public void dispose() {
        aborted = true;

        synchronized (this) {
            renderState = RENDER_DISPOSED;
            this.notify();
        }

        // An interrupt during the join is ignored and the cleanup continues.
        try {
            renderThread.join();
        } catch (InterruptedException e) {
        }
        renderThread = null;

        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }

        canvas = null;
        document = null;
        listener = null;

        // Clearing the drawable's callback ends its link to its previous callback before the
        // reference is dropped.
        if (null != pageBackground) {
            pageBackground.setCallback(null);
            pageBackground = null;
        }
    }

    /**
     * Sets padding from the mode. Reflow has no side padding, and its vertical padding is 0 with
     * auto-crop and 5 without. Without reflow and without auto-crop, both paddings are 5.
     */
    private void updateLayout() {
        if (reflowMode) {
            horizontalPadding = 0;
            if (isAutoCrop())
                verticalPadding = 0;
            else
                verticalPadding = 5;
        } else if (isAutoCrop()) {
            // With auto-crop, padding centres the narrowest or shortest page at the fit-page zoom,
            // with at least 40 pixels. With viewWidth 600, pageZoom 200 and minPageWidth 300, the
            // page needs 200 pixels, leaving padding (600 - 200) / 2 = 200.
            int pageZoom = zoomForMode(FIT_PAGE);

            if (isFitWidth()) {
                int requiredWidth = pageZoom * minPageWidth / baseHeight;
                horizontalPadding = (viewWidth - requiredWidth) / 2;
                horizontalPadding = Math.max(horizontalPadding, 40);
                verticalPadding = 5;
            } else {
                int requiredHeight = pageZoom * minPageHeight / baseWidth;
                // The vertical case adds 4 pixels to the centring gap before applying the minimum
                // of 40.
                verticalPadding = (viewHeight - requiredHeight) / 2 + 4;
                verticalPadding = Math.max(verticalPadding, 40);
                horizontalPadding = 5;
            }
        } else {
            verticalPadding = 5;
            horizontalPadding = 5;
        }

        // With no background colour and no drawable, vertical padding is removed, so pages in
        // vertical layout sit directly one after another.
        if (backgroundColor == 0 && pageBackground == null)
            verticalPadding = 0;
    }
}
