package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import app.annotation.shape.AcroForm;
import app.annotation.shape.AnnotationCache;
import app.pdf.draw.Background;
import app.pdf.draw.DecodedImage;
import app.pdf.draw.EmptyElement;
import app.pdf.draw.FontMetrics;
import app.pdf.draw.GraphicObject;
import app.pdf.draw.GroupItem;
import app.pdf.draw.ImageElement;
import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import app.pdf.draw.PageRenderer;
import app.pdf.draw.PathShape;
import app.pdf.draw.PixelSize;
import app.pdf.draw.RenderListener;
import app.pdf.draw.TextLine;
import tfm.layout.Paragraph;
import tfm.layout.CharRange;
import tfm.layout.Section;
import tfm.layout.TextLayout;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PdfPageRenderer extends PdfRenderBase implements RenderListener {
    int currentPage;
    private RenderListener listener;
    PageCache pageCache;
    private Vector failedPages;
    private int[] pageNumbers;
    private boolean cacheEnabled;
    private Hashtable bitmapCache;
    private boolean threaded;
    private boolean textExtraction;
    private Thread uiThread;
    private RenderListener threadListener;
    PageRequest pageRequest;
    FontRefParser thumbRequest;
    TileRequest tileRequest;
    private RenderListener savedListener;
    private PageRequest savedPageRequest;
    private TileRequest savedTileRequest;
    private FontRefParser savedThumbRequest;
    public boolean pageAborted;
    public boolean thumbAborted;
    public boolean tileAborted;
    Thread pageThread;
    Thread thumbThread;
    Thread tileThread;
    private AcroForm docInfo;
    private Hashtable pageViews;
    private AnnotationCache pageLayout;
    int quality;
    int cacheSize;
    private int bufferSize;
    int defaultZoom;
    int pageCount;
    Background renderSettings;
    int memoryBudget;
    int displayedPage;
    PageRenderer pageBuffer;
    PageRenderer tileBuffer;
    GraphicObjectDevice pageState;
    int pendingPage;
    int pendingTile;
    int lastThumbPage;
    int lastTilePage;

    public PdfPageRenderer(int heapSize, int quality, int cacheSize, int bufferSize, boolean threaded, Background bkgd) {
        super(null);
        pageNumbers = new int[0];
        bitmapCache = new Hashtable();
        failedPages = new Vector();
        this.memoryBudget = heapSize;
        // Quality outside 1..15 falls back to 15. Cache and buffer sizes that are not positive
        // fall back to 500000 and 2000000.
        if (quality >= 1 && quality <= 15) this.quality = quality;
        else this.quality = 15;

        if (cacheSize > 0) this.cacheSize = cacheSize;
        else this.cacheSize = 500000;

        if (bufferSize > 0) this.bufferSize = bufferSize;
        else this.bufferSize = 2000000;

        this.defaultZoom = 2500;
        this.threaded = threaded;
        this.renderSettings = bkgd;
        this.pageViews = new Hashtable();
        this.pageBuffer = new PageRenderer();
        this.tileBuffer = new PageRenderer();
        this.pageState = new GraphicObjectDevice(this);
        // Progress from the render state comes back through this class, so the filtering in
        // reportProgress applies to it.
        this.pageState.target = this;
        this.displayedPage = 0;
    }

    final void clearBitmaps() {
        // Every cached bitmap is recycled, so bitmaps handed out earlier must not be drawn
        // afterwards.
        synchronized(this.bitmapCache) {
            Enumeration cachedBitmaps = this.bitmapCache.elements();

            while(cachedBitmaps.hasMoreElements()) {
                Bitmap bitmap = (Bitmap)cachedBitmaps.nextElement();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            this.bitmapCache.clear();
        }

    }

    final boolean hasThumbnail(int pageNo) {
        synchronized(this.bitmapCache) {
            return this.bitmapCache.containsKey(pageNo);
        }
    }

    final int findFreePage() {
        int pageNo = 0;
        if (this.cacheEnabled) {
            synchronized(this.pageNumbers) {
                for(int i = 0; i < this.pageNumbers.length; ++i) {
                    int candidate = this.pageNumbers[i];
                    // A page qualifies only if it has no cached bitmap and is recorded as failed
                    // neither by the page cache nor here.
                    if (!this.bitmapCache.containsKey(candidate) && !this.pageCache.isFailed(candidate) && !this.failedPages.contains(candidate)) {
                        pageNo = candidate;
                        break;
                    }
                }
            }
        }

        // 0 means no page qualified, or caching is off.
        return pageNo;
    }

    private void startPageThread() {
        // The request object exists before the thread starts, so the worker always has something
        // to wait on.
        this.pageRequest = new PageRequest(this);
        this.pageThread = new PageRenderThread(this);
        this.pageThread.setPriority(Thread.NORM_PRIORITY);
        this.pageThread.start();
    }

    private void stopPageThread() {
        if (this.pageThread != null) {
            // A type-1 request sets pageAborted and wakes the worker without starting a new
            // thread. The worker is then joined, and the reference is cleared even if the join was
            // interrupted.
            this.queuePageRequest(1, 0, 0, 0, 0, 0, 0, 0, false, false, false);

            try {
                this.pageThread.join();
            } catch (InterruptedException ignored) {
                ;
            }

            this.pageThread = null;
        }

    }

    private void startTileThread() {
        this.tileRequest = new TileRequest(this);
        this.tileThread = new TileRenderThread(this);
        this.tileThread.setPriority(Thread.NORM_PRIORITY);
        this.tileThread.start();
    }

    private void stopTileThread() {
        if (this.tileThread != null) {
            // Same stop sequence as the page thread: abort, wake, join, clear.
            this.queueTileRequest(1, 0, 0, 0, 0, 0, 0, 0, false, false);

            try {
                this.tileThread.join();
            } catch (InterruptedException ignored) {
                ;
            }

            this.tileThread = null;
        }

    }

    private void startThumbThread() {
        this.thumbRequest = new FontRefParser(this);
        this.thumbThread = new ThumbRenderThread(this);
        this.thumbThread.setPriority(Thread.NORM_PRIORITY);
        this.thumbThread.start();
    }

    private void stopThumbThread() {
        if (this.thumbThread != null) {
            // Same stop sequence as the page thread: abort, wake, join, clear.
            this.queueThumbRequest(1, 0, false, false);

            try {
                this.thumbThread.join();
            } catch (InterruptedException ignored) {
                ;
            }

            this.thumbThread = null;
        }

    }

    /**
     * Weakly held views that have been collected are skipped.
     */
    final void notifyPageListeners() {
        if (this.pageViews != null) {
            Enumeration refs = this.pageViews.elements();

            while(refs.hasMoreElements()) {
                WeakReference ref = (WeakReference)refs.nextElement();
                FontMetrics view = (FontMetrics)ref.get();
                if (view != null) {
                    view.detach();
                }
            }
        }

    }

    private TextLayout buildPageContent(Vector items, int width, int height, boolean preLoad) {
        TextLayout oi = null;

        try {
            TextLayout layout = new TextLayout(this, width, height);
            int count = 0;
            // count is the nesting depth of EmptyElement markers, maskDepth is the last mask id
            // handed out, and maskCount is the id given to items added now. Markers open, open,
            // close, close give count 1, 2, 1, 0 and keep mask id 1 for everything between them.
            // The next outermost open gets id 2.
            int maskDepth = 0;
            int objCount = 0;
            int maskCount = 0;
            int size = items.size();

            for(int i = 0; i < size; ++i) {
                // An element that is not a GraphicObject throws here. Like any other exception in
                // this method, that makes the result null.
                Object item = (GraphicObject)items.elementAt(i);
                
                if (item instanceof TextLine) {
                    layout.addText((TextLine)item, maskCount);
                } else {
                    if (item instanceof PathShape) {
                        // Preload builds text only, so paths are skipped. Otherwise a path is
                        // added while fewer than 500 paths have been seen or the layout holds
                        // fewer than 500 shapes. objCount counts every path, whether it was added
                        // or not.
                        if (!preLoad && (objCount < 500 || layout.shapes.size() < 500)) {
                            layout.addPath((PathShape)item, maskCount);
                        }

                        ++objCount;
                    } else {
                        // if it's an image
                        if (item instanceof ImageElement) {
                            if (!preLoad) {
                                layout.addImage((ImageElement)item, maskCount);
                            }
                            // if its a group
                        } else if (item instanceof GroupItem) {
                            GroupItem gi = (GroupItem) item;

                            Enumeration gtv = gi.items.elements();
                            while (gtv.hasMoreElements()) {
                                GraphicObject gObj = (GraphicObject) gtv.nextElement();
                                if (gObj instanceof TextLine) {
                                    layout.addText((TextLine) gObj, maskCount);
                                } else if (gObj instanceof PathShape) {
                                    if (!preLoad && (objCount < 500 || layout.shapes.size() < 500)) {
                                        PathShape ps = (PathShape)gObj;
                                        // Inside a group, a path or image is added only at depth 0
                                        // and when not hidden. Text children are always added.
                                        if (ps.getZIndex() == 0 && !ps.hasFlag('\u0004')) {
                                            layout.addPath(ps, maskCount);
                                        }
                                    }
                                    ++objCount;
                                } else if (gObj instanceof ImageElement && !preLoad) {
                                    ImageElement ie = (ImageElement)gObj;
                                    if (ie.getZIndex() == 0 && !ie.hasFlag('\u0004')) {
                                        layout.addImage((ImageElement)gObj, maskCount);
                                    }
                                }
                            }
                        } else if (item instanceof EmptyElement) {
                            // an outermost visible marker starts a new mask id; leaving it resets the mask
                            if (((EmptyElement)item).visible) {
                                ++count;
                                if (count == 1) {
                                    ++maskDepth;
                                    maskCount = maskDepth;
                                }
                            } else {
                                --count;
                                if (count == 0) {
                                    maskCount = 0;
                                }
                            }
                        }
                    }
                }
            }

            layout.finish(this);
            oi = layout;
        } catch (Exception ex) {
            oi = null;
        }
        return oi;
    }

    private synchronized void queueTileRequest(int mode, int p0, int p1, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean p8) {
        // Stop requests (mode 1) never start the thread. Any other mode starts it on first use.
        if (this.tileThread == null && mode != 1) {
            this.startTileThread();
        }

        if (mode == 1) {
            this.tileAborted = true;
        } else if (mode == 2) {
            // Modes 2 and 3 abort the running tile render only when they target a different page
            // than the last one tiled.
            if (p0 != this.lastTilePage) {
                this.tileAborted = true;
            }
        } else if (mode == 3 && p0 != this.lastTilePage) {
            this.tileAborted = true;
        }

        // A preload request always aborts the running tile render.
        if (p7) {
            this.tileAborted = true;
        }

        // pending is set under the request lock before notify, so the worker does not miss a
        // request that arrives before it waits.
        synchronized(this.tileRequest) {
            this.tileRequest.pending = true;
            this.tileRequest.type = mode;
            this.tileRequest.page = p0;
            this.tileRequest.zoom = p1;
            this.tileRequest.rotation = p2;
            this.tileRequest.width = p3;
            this.tileRequest.height = p4;
            this.tileRequest.maxWidth = p5;
            this.tileRequest.maxHeight = p6;
            this.tileRequest.preLoad = p7;
            this.tileRequest.notifyListener = p8;
            this.tileRequest.notify();
        }
    }

    private synchronized void queuePageRequest(int reqType, int pageNum, int zoom, int rotation, int width, int height, int maxWidth, int maxHeight, boolean preLoad, boolean notify, boolean thumb) {
        if (this.pageThread == null && reqType != 1) {
            this.startPageThread();
        }

        // For a normal request on a different page, the running render is aborted when the preload
        // mode changes, when that page has no cached items, when it has no layout and a thumbnail
        // is wanted, or when the current page is already ready. Otherwise the running render keeps
        // going and picks this request up afterwards.
        if (reqType == 2) {
            // A change between preload and full rendering always aborts.
            if (preLoad != this.pageRequest.preLoad) {
                this.pageAborted = true;
            } else if (pageNum != this.currentPage) {
                Vector tiles = this.pageCache.getItems(pageNum, preLoad);
                if (tiles == null) {
                    this.pageAborted = true;
                } else {
                    TextLayout tmpLayout = this.pageCache.getImage(pageNum, preLoad);
                    if (tmpLayout == null && thumb) {
                        this.pageAborted = true;
                    } else if (this.pageCache.isReady(this.currentPage)) {
                        this.pageAborted = true;
                    }
                }
            }
        } else if (reqType == 1) {
            this.pageAborted = true;
        } else if (reqType == 3) {
            this.pageAborted = true;
        }

        // This is set for every request type. A stop request (type 1, page 0) therefore leaves
        // displayedPage at 0.
        this.displayedPage = pageNum;
        synchronized(this.pageRequest) {
            this.pageRequest.pending = true;
            this.pageRequest.type = reqType;
            this.pageRequest.page = pageNum;
            this.pageRequest.zoom = zoom;
            this.pageRequest.rotation = rotation;
            this.pageRequest.width = width;
            this.pageRequest.height = height;
            this.pageRequest.maxWidth = maxWidth;
            this.pageRequest.maxHeight = maxHeight;
            this.pageRequest.preLoad = preLoad;
            this.pageRequest.notifyListener = notify;
            this.pageRequest.thumb = thumb;
            this.pageRequest.notify();
        }
    }

    void renderPage(int pageNum, int width, int height, boolean notify) {
        synchronized(this.pageState) {
            this.document.renderPage(this.pageState, pageNum, width, height, 0, false, true, false);
            if (!this.pageAborted) {
                if (!this.pageCache.isReady(pageNum)) {
                    this.pageCache.storePage(this.pageState.getObjectList(), this.pageState.getTotalSize(), this.pageState.getPageWidth(), this.pageState.getPageHeight(), pageNum, notify);
                } else {
                    // The page was already stored once. Its rendered buffer is re-stored as a
                    // single full-page JPEG image element at quality 80.
                    DecodedImage img = new DecodedImage(this.pageBuffer.getBitmap(), Bitmap.CompressFormat.JPEG, 80, this.pageBuffer.getPageWidth(), this.pageBuffer.getPageHeight(), 1, 1, false);
                    GfxDeviceRGBColorSpace cs = new GfxDeviceRGBColorSpace();

                    try {
                        CachedPage imgResources = new CachedPage(8, null, cs);
                        PdfImageDecoder decoder = new PdfImageDecoder(null, this.pageBuffer.getPageWidth(), this.pageBuffer.getPageHeight(), imgResources, null, false, false, 0, null, 0, 0);
                        decoder.setImage(img);
                        // This maps the unit image square onto the page with y flipped: (0,0) goes
                        // to (0,h) and (1,1) to (w,0).
                        int[] matrix = new int[]{this.pageState.getPageWidth(), 0, 0, -this.pageState.getPageHeight(), 0, this.pageState.getPageHeight()};
                        // Page sizes are kept in hundredths, so a width of 61200 gives a bounds
                        // width of 612.
                        IntRect br = new IntRect(0, 0, this.pageState.getPageWidth() / 100, this.pageState.getPageHeight() / 100);
                        ImageElement image = new ImageElement(br, 0.0F, 0.0F, decoder, matrix, null, null, null);
                        Vector imageItems = new Vector();
                        imageItems.add(image);
                        this.pageCache.queueImage(image, pageNum, pageNum == this.displayedPage, null);
                        // A scale of 100 matches the hundredths units of the image matrix above.
                        this.pageCache.storePage(imageItems, 100, this.pageState.getPageWidth(), this.pageState.getPageHeight(), pageNum, notify);
                    } catch (PDFException ex) {
                        ex.printStackTrace();
                    }
                }

                // Items are dropped only after storePage has taken them, so the next render starts
                // empty.
                this.pageCache.setMatrix(this.pageState.getMatrix(), pageNum);
                this.pageLayout.load(pageNum, this.docInfo);
                this.pageState.setObjectList((Vector)null);
            } else {
                this.pageState.setObjectList((Vector)null);
                this.pageState.setSecondaryList((Vector)null);
            }

        }
    }

    private synchronized void queueThumbRequest(int mode, int p0, boolean p1, boolean p2) {
        if (this.thumbThread == null && mode != 1) {
            this.startThumbThread();
        }

        if (mode == 1) {
            this.thumbAborted = true;
        } else if (mode == 2) {
            // Modes 2 and 3 abort only for a page other than the last thumbnailed one. Unlike
            // tiles, preload does not force an abort here.
            if (p0 != this.lastThumbPage) {
                this.thumbAborted = true;
            }
        } else if (mode == 3 && p0 != this.lastThumbPage) {
            this.thumbAborted = true;
        }

        synchronized(this.thumbRequest) {
            this.thumbRequest.pending = true;
            this.thumbRequest.type = mode;
            this.thumbRequest.page = p0;
            this.thumbRequest.preLoad = p1;
            this.thumbRequest.notifyListener = p2;
            this.thumbRequest.notify();
        }
    }

    void cacheBitmap(int pageNo, Bitmap b) {
        synchronized(this.bitmapCache) {
            this.bitmapCache.put(pageNo, b);
        }
    }

    boolean renderTiles(int pageNum, int pageWidth, int pageHeight, int zoom, int angle) {
        Vector items = this.pageCache.getTiles(pageNum);
        int size = items.size();
        boolean rendered = false;
        if (size > 0) {
            int startPercent = 0;
            Enumeration tiles = items.elements();

            for(int index = 0; tiles.hasMoreElements(); ++index) {
                ImageElement image = (ImageElement)tiles.nextElement();
                // Each tile gets the progress band from the previous tile's percent to its own.
                // With 4 tiles the bands are 0-25, 25-50, 50-75 and 75-100.
                int percent = (index + 1) * 100 / size;
                if (this.pageCache.renderTile(image, this, pageNum, pageWidth, pageHeight, zoom, angle, startPercent, percent)) {
                    rendered = true;
                }

                this.reportProgress(8, percent);
                // Cancelling stops after the current tile. The result still reports whether any
                // tile was drawn.
                if (this.isCancelled()) {
                    break;
                }

                startPercent = percent;
            }
        }

        return rendered;
    }

    final boolean isPendingPage(int pageNum) {
        return this.savedPageRequest != null && this.savedPageRequest.page == pageNum;
    }

    private float[] getInverseTransform(int pageNum) {
        float[] matrix = this.pageCache.getMatrix(pageNum);
        // This inverts the affine matrix [a b c d e f]. A zero determinant makes every entry
        // infinite or NaN.
        float det = 1.0F / (matrix[0] * matrix[3] - matrix[1] * matrix[2]);
        return new float[]{matrix[3] * det, -matrix[1] * det, -matrix[2] * det, matrix[0] * det, (matrix[2] * matrix[5] - matrix[3] * matrix[4]) * det, (matrix[1] * matrix[4] - matrix[0] * matrix[5]) * det};
    }

    final void notifyPageReady(int pageNum) {
        try {
            TextLayout storedLayout = this.pageCache.getImage(pageNum, false);
            // All errors are swallowed. Message 17 carries the page number.
            if (storedLayout != null) {
                storedLayout.attach(pageNum, this);
                this.reportProgress(17, pageNum);
            }
        } catch (Throwable ignored) {
            ;
        }

    }

    public int findCharIndex(int pageNum, int zoom, int width, int height, int rotation, int x, int y, int barId) {
        int index = 0;
        // The layout is looked up by barId, while pageNum is passed on to it. The result is 0 when
        // there is no layout.
        TextLayout storedLayout = this.pageCache.getImage(barId, false);
        if (storedLayout != null) {
            index = storedLayout.findCharIndex(pageNum, zoom, width, height, rotation, x, y);
        }

        return index;
    }

    public int getObjectId(PDFRef ref) {
        return this.document.getObjectId(ref);
    }

    public Vector getPageItems(int pageNum, boolean scale) {
        Vector items = this.pageCache.getItems(pageNum, scale);
        // While the current page is still rendering, its items are read from the render state.
        if (items == null && pageNum == this.currentPage) {
            items = this.pageState.getObjectList();
        }

        return items;
    }

    public Vector searchText(String terms, boolean countHtml, boolean ignorePunc, boolean ignoreCase, int barId) {
        Vector matchingOffsets = null;
        // The layout stored with the preload flag set is the text-only one built in preload mode.
        // It is enough for searching and is null until built.
        TextLayout storedLayout = this.pageCache.getImage(barId, true);
        if (storedLayout != null) {
            matchingOffsets = storedLayout.search(terms, countHtml, ignorePunc, ignoreCase);
        }

        return matchingOffsets;
    }

    public Vector getPageAnnotations(boolean showOutlines, int pageIndex) {
        Vector annotLayouts = null;

        TextLayout storedLayout = this.pageCache.getImage(pageIndex, false);
        if (storedLayout != null) {
            annotLayouts = storedLayout.getAnnotations(pageIndex, showOutlines);
        }

        return annotLayouts;
    }

    public Section findLinkAt(Point devPoint, boolean pageNums, int pageNum) {
        Section link = null;
        TextLayout layout = this.pageCache.getImage(pageNum, false);
        if (layout != null) {
            link = layout.findLink(devPoint, pageNums);
        }

        return link;
    }

    public CharRange getTextSelection(Point startPt, Point endPt, boolean findWord, boolean pageNums, boolean selectLine, boolean selectParagraph, int pageNum) {
        CharRange indices = null;
        TextLayout layout = this.pageCache.getImage(pageNum, false);
        if (layout != null) {
            indices = layout.getSelection(startPt, endPt, findWord, pageNums, selectLine, selectParagraph);
        }

        return indices;
    }

    public Paragraph getHighlights(Vector devPts, boolean pageNums, int pageNum) {
        Paragraph hls = null;
        TextLayout layout = this.pageCache.getImage(pageNum, false);
        if (layout != null) {
            hls = layout.getHighlights(devPts, pageNums);
        }

        return hls;
    }

    public Paragraph getHighlightRects(Vector xHighlights, boolean merge, boolean pageNums, int pageNum) {
        Paragraph rects = null;
        TextLayout layout = this.pageCache.getImage(pageNum, false);
        if (layout != null) {
            rects = layout.getHighlightRects(xHighlights, merge, pageNums);
        }

        return rects;
    }

    public Paragraph getTextRects(CharRange indices, boolean merge, boolean pageNums, int pageNum) {
        Paragraph rects = null;
        TextLayout layout = this.pageCache.getImage(pageNum, false);
        if (layout != null) {
            rects = layout.getTextRects(indices, merge, pageNums);
        }

        return rects;
    }

    public PixelSize getPageSize(int pageNum, int zoom, int maxWidth) {
        PixelSize size = new PixelSize(2550, 3300);

        try {
            // The long arithmetic keeps large sizes times zoom from overflowing int. A width of
            // 612 at zoom 10000 gives 612*10000/72/100 = 850.
            size.width = (int)((long)this.getPageWidth(pageNum) * (long)zoom / 72L / 100L);
            size.height = (int)((long)this.getPageHeight(pageNum) * (long)maxWidth / 72L / 100L);
            int rotation = this.getPageRotation(pageNum);
            // For quarter-turn rotations width and height are swapped after scaling.
            if (rotation == 90 || rotation == 270) {
                int width = size.width;
                size.width = size.height;
                size.height = width;
            }
        } catch (BadPageNumException ex) {
            System.err.println("BadPageNumException");
        } catch (NullPointerException ex) {
            System.err.println("NullPointerException");
        }

        return size;
    }

    public PagePoint transformPoint(float x, float y, int barId) {
        float[] matrix = this.pageCache.getMatrix(barId);
        // Adding 0.5 before truncating rounds half up for positive values; negative values still
        // truncate toward zero.
        int transfX = (int)(matrix[0] * x + matrix[2] * y + matrix[4] + 0.5D);
        float transfY = matrix[1] * x + matrix[3] * y;
        transfY += matrix[5];
        transfY = (float)((int)(transfY + 0.5D));
        return new PagePoint(transfX, (int)transfY);
    }

    public PagePoint toPageCoords(CharRange point, int pageNum, boolean barId) {
        PagePoint pagePt = new PagePoint();
        TextLayout storedLayout = this.pageCache.getImage(pageNum, false);
        if (storedLayout != null) {
            pagePt = storedLayout.toPageCoords(point, barId);
        }

        return pagePt;
    }

    public PagePoint toPageCoords(PagePoint point, int pageNum, boolean barId) {
        PagePoint pagePt = new PagePoint();
        TextLayout storedLayout = this.pageCache.getImage(pageNum, false);
        if (storedLayout != null) {
            pagePt = storedLayout.toPagePoint(point.x, point.y);
        }

        return pagePt;
    }

    @Override
    public void dispose() {
        // The workers are stopped and joined before any cache is released, so no render touches a
        // released cache.
        this.stopPageThread();
        this.stopTileThread();
        this.stopThumbThread();
        super.dispose();
        this.clearPageViews();
        if (this.pageCache != null) {
            this.pageCache.release();
        }

        if (this.pageLayout != null) {
            this.pageLayout.clear();
        }

        if (this.pageState != null) {
            this.pageState.release();
            this.pageState = null;
        }

        this.pageLayout = null;
        this.renderSettings = null;
        this.pageCache = null;
        this.pageRequest = null;
        this.thumbRequest = null;
        this.tileRequest = null;
        this.pageBuffer = null;
    }

    @Override
    public void reportProgress(int messageId, int value) {
        // On the UI thread, progress goes to the thread listener. From worker threads it reaches
        // the listener only while the page being rendered is the displayed one, except for the
        // listed message ids, which always pass.
        if (Thread.currentThread() == this.uiThread) {
            if (this.threadListener != null) {
                this.threadListener.reportProgress(messageId, value);
            }
        } else if (this.listener != null && (this.currentPage == this.displayedPage || messageId == 16 || messageId == 9 || messageId == 15 || messageId == 10 || messageId == 17 || messageId == 19)) {
            this.listener.reportProgress(messageId, value);
        }

    }

    public void requestRender(int messageId, int value, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean tile) {
        this.queueTileRequest(3, messageId, value, p2, p3, p4, p5, p6, p7, tile);
    }

    /**
     * One view change queues page, tile and thumbnail work for the same page, all in mode 2.
     */
    public void requestPageRender(int messageId, int value, int p2, int p3, int p4, int p5, int p6, boolean p7, boolean tile, boolean bool) {
        this.queuePageRequest(2, messageId, value, p2, p3, p4, p5, p6, p7, tile, bool);
        this.queueTileRequest(2, messageId, value, p2, p3, p4, p5, p6, p7, tile);
        this.queueThumbRequest(2, messageId, p7, tile);
    }

    public void registerPageView(int pageNum, FontMetrics view) {
        // Views are held weakly so registering does not keep them alive. One view per page, and a
        // new one replaces the old.
        WeakReference weakRef = new WeakReference(view);
        this.pageViews.put(pageNum, weakRef);
    }

    public void requestThumb(int messageId, boolean p2, boolean tile) {
        this.queueThumbRequest(3, messageId, p2, tile);
    }

    public void open(RandomAccessFile file, String password, RenderListener listener) throws PdfException, PdfParseException, PdfEncryptionException {
        this.listener = listener;
        // The previous document is dropped first, so a failing open leaves no document behind.
        this.document = null;
        this.document = new PdfDocument(file, password, password, this);
        // If cancelled during open, the page count and caches are left as they were and no ready
        // message (3) is sent.
        if (!this.isCancelled()) {
            this.pageCount = this.document.getPageCount();
            this.pageCache = new PageCache(this);
            this.pageLayout = new AnnotationCache(this);
            this.docInfo = AcroForm.create(this.document.getCatalog().getAcroFormDict());
            this.reportProgress(3, 0);
        }

    }

    public void open(String password, String metaData, RenderListener listener) throws PdfException, PdfParseException, PdfFormatException, PdfEncryptionException {
        this.listener = listener;
        this.document = null;
        this.document = new PdfDocument(password, metaData, metaData, this);
        if (!this.isCancelled()) {
            this.pageCount = this.document.getPageCount();
            this.pageCache = new PageCache(this);
            this.pageLayout = new AnnotationCache(this);
            this.docInfo = AcroForm.create(this.document.getCatalog().getAcroFormDict());
            this.reportProgress(3, 0);
        }

    }

    public void setRenderSettings(Background settings) {
        this.renderSettings = settings;
        // Re-queues the last page request as type 3, which always aborts, so the page is redrawn
        // with the new settings. The page thread must already exist, or pageRequest is null.
        this.queuePageRequest(3, this.pageRequest.page, this.pageRequest.zoom, this.pageRequest.rotation, this.pageRequest.width, this.pageRequest.height, this.pageRequest.maxWidth, this.pageRequest.maxHeight, this.pageRequest.preLoad, this.pageRequest.notifyListener, this.pageRequest.thumb);
    }

    public void drawElement(ImageElement image, RenderListener listener) {
        // Images are queued only until the current page has been stored.
        if (!this.pageCache.isReady(this.currentPage)) {
            this.pageCache.queueImage(image, this.currentPage, this.currentPage == this.displayedPage, listener);
        }

    }

    /**
     * The requests are copied field by field because the live request objects keep being
     * overwritten by later queue calls. Only one level is kept: a second push replaces the first
     * snapshot and the first listener.
     */
    public void pushListener(RenderListener listener) {
        if (this.thumbRequest != null) {
            this.savedThumbRequest = new FontRefParser(this);
            this.savedThumbRequest.type = this.thumbRequest.type;
            this.savedThumbRequest.page = this.thumbRequest.page;
            this.savedThumbRequest.preLoad = this.thumbRequest.preLoad;
            this.savedThumbRequest.notifyListener = this.thumbRequest.notifyListener;
        }

        if (this.tileRequest != null) {
            this.savedTileRequest = new TileRequest(this);
            this.savedTileRequest.type = this.tileRequest.type;
            this.savedTileRequest.page = this.tileRequest.page;
            this.savedTileRequest.zoom = this.tileRequest.zoom;
            this.savedTileRequest.rotation = this.tileRequest.rotation;
            this.savedTileRequest.width = this.tileRequest.width;
            this.savedTileRequest.height = this.tileRequest.height;
            this.savedTileRequest.maxWidth = this.tileRequest.maxWidth;
            this.savedTileRequest.maxHeight = this.tileRequest.maxHeight;
            this.savedTileRequest.preLoad = this.tileRequest.preLoad;
            this.savedTileRequest.notifyListener = this.tileRequest.notifyListener;
        }

        if (this.pageRequest != null) {
            this.savedPageRequest = new PageRequest(this);
            this.savedPageRequest.type = this.pageRequest.type;
            this.savedPageRequest.page = this.pageRequest.page;
            this.savedPageRequest.zoom = this.pageRequest.zoom;
            this.savedPageRequest.rotation = this.pageRequest.rotation;
            this.savedPageRequest.width = this.pageRequest.width;
            this.savedPageRequest.height = this.pageRequest.height;
            this.savedPageRequest.maxWidth = this.pageRequest.maxWidth;
            this.savedPageRequest.maxHeight = this.pageRequest.maxHeight;
            this.savedPageRequest.preLoad = this.pageRequest.preLoad;
            this.savedPageRequest.notifyListener = this.pageRequest.notifyListener;
            this.savedPageRequest.thumb = this.pageRequest.thumb;
        }

        this.savedListener = this.listener;
        this.listener = listener;
    }

    public void setAntiAlias(boolean on) {
        TextLayout.setAntiAlias(on);
    }

    public PointF toPageSpace(float x, float y, int pageNum) {
        float[] matrix = this.pageCache.getMatrix(pageNum);
        float transfX = matrix[0] * x + matrix[2] * y + matrix[4];
        float transfY = matrix[1] * x + matrix[3] * y;
        transfY += matrix[5];
        return new PointF(transfX, transfY);
    }

    public PagePoint toPagePoint(int x, int y, int pageNum) {
        // Device coordinates are mapped back through the inverse matrix and scaled by 100 into
        // hundredths of page units, truncating.
        float[] matrix = this.getInverseTransform(pageNum);
        float transfY = (float)x * matrix[0] + (float)y * matrix[2] + matrix[4];
        float y1 = (float)x * matrix[1] + (float)y * matrix[3];
        y1 += matrix[5];
        return new PagePoint((int)(transfY * 100.0F), (int)(y1 * 100.0F));
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCancelled() {
        Thread currentThread = Thread.currentThread();
        boolean cancel = false;
        // Each worker thread sees only its own abort flag. The queue methods set that flag to stop
        // work in progress.
        if (currentThread == this.pageThread) {
            cancel = this.pageAborted;
        } else if (currentThread == this.tileThread) {
            cancel = this.tileAborted;
        } else if (currentThread == this.thumbThread) {
            cancel = this.thumbAborted;
        } else if (currentThread == this.uiThread) {
            if (this.threadListener != null) {
                cancel = this.threadListener.isCancelled();
            }
        } else if (this.listener != null) {
            cancel = this.listener.isCancelled();
        }

        return cancel;
    }

    /**
     * Returns true only when a new layout was built and stored. It returns false when the page has
     * no items yet, already has a layout, or the render was aborted.
     */
    public boolean buildPage(int pageNum, boolean async) {
        Vector items = this.pageCache.getItems(pageNum, async);
        if (items != null) {
            // Cached page sizes are in hundredths; the layout takes whole units.
            int width = this.pageCache.getPageWidth(pageNum) / 100;
            int height = this.pageCache.getPageHeight(pageNum) / 100;
            TextLayout storedLayout = this.pageCache.getImage(pageNum, async);
            if (storedLayout == null) {
                storedLayout = this.buildPageContent(items, width, height, async);
                if (!this.pageAborted && storedLayout != null) {
                    this.pageCache.storeLayout(storedLayout, pageNum, async);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hitTestPoint(Point point, boolean pageNums, int pageNum) {
        boolean valid = false;
        TextLayout storedLayout = this.pageCache.getImage(pageNum, false);
        if (storedLayout != null) {
            valid = storedLayout.hitTest(point, pageNums);
        }

        return valid;
    }

    public FontMetrics findViewByName(String name) {
        FontMetrics deleg = null;
        Collection views = this.pageViews.values();
        Iterator iterator = views.iterator();

        while(iterator.hasNext()) {
            WeakReference ref = (WeakReference)iterator.next();
            FontMetrics pageView = (FontMetrics)ref.get();
            if (pageView != null && pageView.font != null && pageView.font.resourceName.equals(name)) {
                deleg = pageView;
                break;
            }
        }

        return deleg;
    }

    public PagePoint toDevicePoint(int x, int y, int pageNum) {
        float[] matrix = this.pageCache.getMatrix(pageNum);
        // The reverse of toPagePoint: hundredths are divided by 100 before the forward matrix is
        // applied, then the result is rounded.
        float tempX = (float)x / 100.0F;
        float tempY = (float)y / 100.0F;
        int transfX = (int)(matrix[0] * tempX + matrix[2] * tempY + matrix[4] + 0.5F);
        float tempF = tempX * matrix[1] + tempY * matrix[3];
        int transfY = (int)(matrix[5] + tempF + 0.5F);
        return new PagePoint(transfX, transfY);
    }

    public int setThreadPriority(int priority) {
        // Returns the page thread's previous priority, or 5 (normal) when there is no page thread.
        int oldPriority = Thread.NORM_PRIORITY;
        if (this.pageThread != null) {
            oldPriority = this.pageThread.getPriority();
            this.pageThread.setPriority(priority);
        }

        if (this.thumbThread != null) {
            this.thumbThread.setPriority(priority);
        }

        if (this.tileThread != null) {
            this.tileThread.setPriority(priority);
        }

        return oldPriority;
    }

    /** The top entries of the document outline (bookmarks); empty without one. */
    public Vector getOutline() {
        return this.document.getOutline();
    }

    /** The document information dictionary (title, author, ...), or null. */
    public PDFDict getDocumentInfo() {
        return this.document.getInfo();
    }

    /** The number of the page whose reference is ref, or 0. */
    public int getPageNumber(PDFRef ref) {
        return this.document.findPage(ref);
    }

    public PDFDict getNamedObject(String id) {
        return this.document.getNamedObject(id);
    }

    public void setPageRegion(int num, int sWidth, int sHeight) {
        TextLayout storedLayout = this.pageCache.getImage(num, false);
        if (storedLayout != null) {
            storedLayout.setRegion(num, sWidth, sHeight);
        }

    }

    public FontMetrics getPageView(int pageNum) {
        WeakReference ref = (WeakReference)this.pageViews.get(pageNum);
        return ref != null?(FontMetrics)ref.get():null;
    }

    public boolean isDisplayedPage(int pageIndex) {
        return pageIndex == this.displayedPage;
    }

    public boolean isPageCached(int pageNum) {
        return this.pageCache.isReady(pageNum);
    }

    public void markPageFailed(int pageNum) {
        // binarySearch needs pageNumbers sorted ascending. Pages not listed there, or not
        // positive, are not recorded, but the running render is aborted in every case.
        if (pageNum > 0 && Arrays.binarySearch(this.pageNumbers, pageNum) >= 0 && !this.failedPages.contains(pageNum)) {
            this.failedPages.add(pageNum);
        }

        this.pageAborted = true;
    }

    /**
     * @return the cached bitmap of the page if it matches the current render settings, else the render buffer's
     * bitmap if the buffer holds this page with the current settings, else null
     */
    public Bitmap getPageBitmap(int pageNum){
        if(pageCache != null){
            DecodedImage cachedTile = pageCache.getTile(pageNum);
            if((cachedTile !=null) && (!renderSettings.equals(cachedTile.getBackground()))){
            	cachedTile = null;
            }
            if(cachedTile != null){
            	Bitmap bitmap = cachedTile.getBitmap();
                if(bitmap != null){
                    return bitmap;
                }
            }
            // The render buffer is used only while this page is displayed and the buffer's
            // settings match the current ones.
            boolean bufferValid = displayedPage == pageNum && pageBuffer.getZoom() == pageNum && renderSettings.equals(pageBuffer.getBackground());
            PageRenderer buffer = (bufferValid ? pageBuffer : null);
            if(buffer != null){
                return buffer.getBitmap();
            }
        }
        return null;
    }

    /**
     * The saved requests are re-queued with their original types and then dropped, so a second
     * restore does nothing.
     */
    public void restoreRequests() {
        this.listener = this.savedListener;
        if (this.savedPageRequest != null) {
            this.queuePageRequest(this.savedPageRequest.type, this.savedPageRequest.page, this.savedPageRequest.zoom, this.savedPageRequest.rotation, this.savedPageRequest.width, this.savedPageRequest.height, this.savedPageRequest.maxWidth, this.savedPageRequest.maxHeight, this.savedPageRequest.preLoad, this.savedPageRequest.notifyListener, this.savedPageRequest.thumb);
            this.savedPageRequest = null;
        }

        if (this.savedTileRequest != null) {
            this.queueTileRequest(this.savedTileRequest.type, this.savedTileRequest.page, this.savedTileRequest.zoom, this.savedTileRequest.rotation, this.savedTileRequest.width, this.savedTileRequest.height, this.savedTileRequest.maxWidth, this.savedTileRequest.maxHeight, this.savedTileRequest.preLoad, this.savedTileRequest.notifyListener);
            this.savedTileRequest = null;
        }

        if (this.savedThumbRequest != null) {
            this.queueThumbRequest(this.savedThumbRequest.type, this.savedThumbRequest.page, this.savedThumbRequest.preLoad, this.savedThumbRequest.notifyListener);
            this.savedThumbRequest = null;
        }

    }

    /**
     * The displayed page is always allowed. Any other page needs size plus a 500000 reserve to fit
     * under the budget after trimming: with a budget of 8000000 and size 2000000, the cache must
     * end at or below 5500000.
     */
    boolean hasMemoryFor(int size) {
        if (this.currentPage == this.displayedPage) {
            this.pageCache.trimTo(this.displayedPage, 0);
        } else {
            this.pageCache.trimTo(this.displayedPage, this.memoryBudget - size - 500000);
            if (this.pageCache.getMemoryUsage() > this.memoryBudget - size - 500000) {
                return false;
            }
        }

        return true;
    }

    public PdfPage getPageResource(int pageIndex) {
        return this.document.getCatalog().getPage(pageIndex);
    }

    public void clearPageViews() {
        if (this.pageViews != null) {
            // Views are detached before the map is dropped. pageViews becomes null, so later calls
            // do nothing here.
            this.notifyPageListeners();
            this.pageViews.clear();
            this.pageViews = null;
        }

    }

    public Vector getLiveViews() {
        Vector views = new Vector();
        Collection refs = this.pageViews.values();
        Iterator iterator = refs.iterator();

        while(iterator.hasNext()) {
            WeakReference ref = (WeakReference)iterator.next();
            FontMetrics layout = (FontMetrics)ref.get();
            if (layout != null) {
                views.add(layout);
            }
        }

        return views;
    }

    public boolean isPageBlank(int pageNum) {
        return this.pageCache.isBlank(pageNum) && !this.pageLayout.isLoaded(pageNum);
    }

    public AnnotationCache getPageLayout() {
        return this.pageLayout;
    }

    public boolean isPageAvailable(int pageNum) {
        return this.pageCache.isCached(pageNum);
    }

    public int getPageCount() {
        return this.pageCount;
    }

    /** True when drawing the page failed: the view then shows the loading error. */
    public boolean isPageFailed(int pageNum) {
        return this.pageCache.isFailed(pageNum);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public boolean isPageLocked(int pageNum) {
        return this.pageCache.isImageDirty(pageNum);
    }

    /** True while the page thread is drawing a page. */
    public boolean isRendering() {
        return this.currentPage != 0;
    }

    /** Whether text is laid out for selection, search and links once a page is drawn. */
    public void setTextExtraction(boolean on) {
        this.textExtraction = on;
    }

    /**
     * True while the page has no full text layout yet (at most the text-only one a search
     * makes), so it has to be drawn again to get one.
     */
    public boolean needsRerender(int pageNum) {
        return this.textExtraction && this.pageCache != null && this.pageCache.getImage(pageNum, false) == null;
    }

    /** True when the page's layout holds no text to reflow. */
    public boolean isReadModeUnavailable(int pageNum) {
        TextLayout layout = this.pageCache != null ? this.pageCache.getImage(pageNum, true) : null;
        return layout != null && (layout.getLinks() == null || layout.getLinks().isEmpty());
    }

    public boolean isAsync() {
        return this.isThreaded();
    }

    public boolean hasTransform(int pageNum) {
        float[] matrix = this.pageCache.getMatrix(pageNum);
        // An all-zero matrix means no transform has been stored for the page.
        return matrix[0] != 0.0F || matrix[1] != 0.0F || matrix[2] != 0.0F || matrix[3] != 0.0F || matrix[4] != 0.0F || matrix[5] != 0.0F;
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    public String getPageText(int pageNum) {
        String text = null;
        // Text comes from the text-only preload layout; null until that exists.
        TextLayout storedLayout = this.pageCache.getImage(pageNum, true);
        if (storedLayout != null) {
            text = storedLayout.getText();
        }

        return text;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public Vector getPageLinks(int pageNum) {
        Vector links = null;
        TextLayout storedLayout = this.pageCache.getImage(pageNum, false);
        if (storedLayout != null) {
            links = storedLayout.getLinks();
        }

        return links;
    }

    public Vector getPageImages(int pageNum) {
        Vector images = null;
        TextLayout storedLayout = this.pageCache.getImage(pageNum, false);
        if (storedLayout != null) {
            images = storedLayout.getImages();
        }

        return images;
    }

    public PageRenderer getPageBuffer() {
        return this.pageBuffer;
    }

    public Background getRenderSettings() {
        return this.renderSettings;
    }

    public void clearPageElements(int pageNum) {
        Vector tiles = this.pageCache.getTiles(pageNum);
        tiles.removeAllElements();
    }

    public GraphicObjectDevice getPageState() {
        return this.pageState;
    }

    public void clearCaches() {
        Set entries = this.document.getObjectStore().getObjectCache().entrySet();
        Iterator it = entries.iterator();

        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            WeakReference ref = (WeakReference)entry.getValue();
            Object val = ref.get();
            // Only live entries holding streams or colour spaces are dropped; other entries stay.
            // Removal goes through the iterator so the map is not modified under it.
            if (val != null && (val instanceof PdfStream || val instanceof GfxColorSpace)) {
                it.remove();
            }
        }

        this.document.getObjectStore().clearPageCache();
    }

    public Vector getPageFonts() {
        return this.document.getFontTable().getFonts();
    }

    public PageInfo getDisplayedPage() {
        return this.document.getPageInfo(this.displayedPage);
    }

    public boolean isUiThread() {
        boolean ui;
        if (this.uiThread != null && this.uiThread == Thread.currentThread()) {
            ui = true;
        } else {
            // Off the UI thread, the pending page request's preload flag answers instead.
            ui = this.pageRequest.preLoad;
        }

        return ui;
    }

    public boolean isThreaded() {
        return this.threaded;
    }
}
