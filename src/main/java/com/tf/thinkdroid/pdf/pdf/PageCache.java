/*
 * Per-page cache for a PdfPageRenderer: each page's display list, text layout, rendered tile,
 * queued image elements and transform live in a PageEntry that is created on demand and indexed by
 * page number. memoryUsed is a running byte estimate that grows on store and shrinks on release,
 * and getMemoryUsage adds the fonts still alive in the object cache. firstPage..lastPage bounds
 * the slots that range loops visit. retainRange and trimTo evict pages outside the view or far
 * from the current page, skipping any page the renderer reports as pending. Images are decoded at
 * a subsample clamped to 1..8 and raised to keep within a pixel budget.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;
import app.pdf.draw.Background;
import app.pdf.draw.DecodedImage;
import app.pdf.draw.ImageElement;
import app.pdf.draw.RenderListener;
import font.cff.FontData;
import tfm.layout.TextLayout;

class PageCache {
    /**
     * Renderer supplying page count, view sizes, layout state and pending-page checks.
     */
    private PdfPageRenderer scaleImage;
    private PageEntry[] entries;
    private int memoryUsed;
    private int firstPage;
    private int lastPage;

    PageCache(PdfPageRenderer renderer) {
        this.scaleImage = renderer;
        // Sized pageCount + 1 so page numbers index it directly.
        this.entries = new PageEntry[renderer.pageCount + 1];

        this.memoryUsed = 0;
        // Starting estimate: 7 bytes per stored object plus 1200 per page.
        this.memoryUsed += renderer.document.getObjectStore().getObjectCount() * 7;
        this.memoryUsed += renderer.pageCount * 1200;
        // firstPage starts above lastPage, so range loops do nothing until a page is stored.
        this.firstPage = renderer.pageCount;
        this.lastPage = 0;
    }

    /**
     * Re-decodes an already decoded image when the current view needs finer detail. A new
     * subsample is derived from the view and clamped, and nothing happens unless currentRatio
     * exceeds it. It returns true after installing a new image or calling setAlpha, and false
     * otherwise, including when decoding throws.
     */
    final boolean renderTile(ImageElement element, RenderListener listener, int pageNumber, int pageWidth, int displayWidth, int viewWidth, int viewHeight, int offsetX, int offsetY) {
        boolean result = false;
        PdfImageDecoder decoder = element.source;
        if(decoder != null) {
            int width = decoder.getWidth();
            int currentWidth = decoder.getOffsetX();
            int currentRatio = 100;
            if(currentWidth > 0) {
                currentRatio = Math.round((float)width / (float)currentWidth);
            }

            float scale = (float)displayWidth / (float)pageWidth;
            int subsample;
            if(scaleImage.tileRequest.fitToPage) {
                int viewMax = Math.max(viewWidth, viewHeight);
                int viewMin = Math.min(viewWidth, viewHeight);
                int imageMax = Math.max(decoder.getWidth(), decoder.getHeight());
                int imageMin = Math.min(decoder.getWidth(), decoder.getHeight());
                // Example: a 4000x3000 image in a 1000x800 view gives min(4, 3) = 3.
                subsample = Math.min(imageMax / viewMax, imageMin / viewMin);
            } else {
                // Example: width 2000, scale 0.5 and bounds width 400 give 2000/200 = 10, which is
                // then clamped to 8.
                subsample = (int)Math.floor((double)((float)width / Math.max(scale * element.bounds.width, 1.0F)));
            }

            if(subsample > 8) {
                subsample = 8;
            } else if(subsample < 1) {
                subsample = 1;
            }

            // smallest subsample that keeps the decoded image within 2.5 million pixels
            int minSubsample = (int)Math.ceil(Math.sqrt(1.0F / ((float)2500000 / (decoder.getWidth() * decoder.getHeight()))));
            subsample = Math.max(minSubsample, subsample);
            if(currentRatio > subsample) {
                int oldSize = decoder.getDisplayHeight();
                int decodedWidth = decoder.getDisplayWidth();
                int decodedRatio = 100;
                if(decodedWidth > 0) {
                    decodedRatio = Math.round((float)width / (float)decodedWidth);
                }

                if(decodedRatio > subsample && decodedRatio > decoder.getSubsample()) {
                    try {
                        if(decoder.source != null) {
                            DecodedImage image = decoder.decodeImage(listener, element.bounds.width, element.bounds.height, minSubsample, subsample, offsetX, offsetY);
                            if(image != null) {
                                element.source.setImage(image);
                                this.memoryUsed = image.byteSize() - oldSize + this.memoryUsed;
                                return true;
                            }

                            if(!listener.isCancelled()) {
                                // Flag bit 1 is set only when decoding produced nothing and the
                                // listener was not cancelled.
                                element.flags |= 1;
                            }
                        }

                        result = false;
                    } catch (Exception ignored) {
                        ;
                    }
                } else if(currentRatio > decodedRatio) {
                    decoder.setAlpha(subsample / decodedRatio);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Creates the slot on first use and never returns null. A page outside 0..pageCount throws
     * ArrayIndexOutOfBoundsException.
     */
    private PageEntry entryAt(int page) {
        if(this.entries[page] == null) {
            this.entries[page] = new PageEntry();
        }

        return this.entries[page];
    }

    /**
     * Adds to memoryUsed a fixed 10240 per live GfxFont and the byte length of each FontData's
     * data; cleared weak references add nothing.
     */
    int getMemoryUsage() {
        PdfXrefTable xref = this.scaleImage.document.getObjectStore();
        int total = this.memoryUsed;
        Enumeration cached = xref.getObjectCache().elements();

        while(cached.hasMoreElements()) {
            Object obj = ((WeakReference)cached.nextElement()).get();
            if(obj != null) {
                // each loaded font is counted with a fixed estimate
                if(obj instanceof GfxFont) {
                    total += 10240;
                } else if(obj instanceof FontData) {
                    FontData fontData = (FontData)obj;
                    if(fontData.data != null) {
                        total += fontData.data.length;
                    }
                }
            }
        }

        return total;
    }

    Vector getItems(int page, boolean ignoreNoCache) {
        PageEntry entry = this.entryAt(page);
        // Pages stored with noCache report no items unless ignoreNoCache is set.
        return !ignoreNoCache && entry.noCache?null:entry.data;
    }

    /**
     * Pages inside the new range keep their data, but all except pageNumber drop their text
     * layout. Pages outside it are evicted, pending pages are left alone, and then the new bounds
     * are adopted.
     */
    void retainRange(int pageNumber, int firstPage, int lastPage) {
        for(int page = this.firstPage; page <= this.lastPage; ++page) {
            if(this.scaleImage.isPendingPage(page)) {
                ;
            } else if(page >= firstPage && page <= lastPage) {
                if(page != pageNumber) {
                    this.clearImage(page);
                }
            } else if(this.entryAt(page) != null) {
                this.evict(page);
            }
        }

        this.firstPage = firstPage;
        this.lastPage = lastPage;
    }

    void storePage(Vector data, int dataLength, int width, int height, int page, boolean noCache) {
        PageEntry entry = this.entryAt(page);
        entry.data = data;
        entry.dataLength = dataLength;
        // Only a cacheable page with a non-null, zero-length list is marked blank.
        if(!noCache && data != null && dataLength == 0) {
            entry.blank = true;
        }

        entry.width = width;
        entry.height = height;
        entry.noCache = noCache;
        // Matched by the subtraction in releaseData.
        this.memoryUsed += dataLength;
        if(page < this.firstPage) {
            this.firstPage = page;
        }

        if(page > this.lastPage) {
            this.lastPage = page;
        }

    }

    void storeLayout(TextLayout image, int page, boolean dirty) {
        PageEntry entry = this.entryAt(page);
        entry.image = image;
        entry.imageDirty = dirty;
    }

    /**
     * Releases any previous tile before replacing it and counts the new tile's bytes; clearPage
     * subtracts them again.
     */
    public void setTile(DecodedImage tile, Background background, int page) {
        PageEntry entry = this.entryAt(page);
        if(entry.tile != null) {
            entry.tile.release();
        }

        entry.tile = tile;
        if(entry.tile != null) {
            tile.setBackground(background);
            this.memoryUsed += tile.byteSize();
        }

    }

    void queueImage(ImageElement element, int page, boolean noCache, RenderListener listener) {
        // First decode of a queued image: the subsample defaults to 8, ratios above 8 keep 8, and
        // ratios below 1 become 1.
        int subsample = 8;
        this.entryAt(page).tiles.addElement(element);
        PdfImageDecoder decoder = element.source;
        if(decoder != null && decoder.getImage() == null) {
            int ratio;
            if(this.scaleImage.pageRequest.fitToPage) {
                int viewMax = Math.max(this.scaleImage.pendingPage, this.scaleImage.pendingTile);
                int viewMin = Math.min(this.scaleImage.pendingPage, this.scaleImage.pendingTile);
                int imageMax = Math.max(decoder.getWidth(), decoder.getHeight());
                int imageMin = Math.min(decoder.getWidth(), decoder.getHeight());
                ratio = Math.min(imageMax / viewMax, imageMin / viewMin);
            } else {
                int scale = Math.max(this.scaleImage.pageState.getPageWidth() / 100, 100);
                // Example: page width 61200 gives scale 612; pendingPage 1224 and bounds width 200
                // give 400, so a 2000-wide image yields ratio 5.
                int scaledWidth = Math.max((int)((float)this.scaleImage.pendingPage / (float)scale * element.bounds.width), 1);
                ratio = decoder.getWidth() / scaledWidth;
            }

            if(ratio <= 8) {
                if(ratio < 1) {
                    subsample = 1;
                } else {
                    subsample = ratio;
                }
            }

            int minSubsample = (int)Math.ceil(Math.sqrt(1.0F / ((float)2500000 / (decoder.getWidth() * decoder.getHeight()))));
            // The maximum subsample is never below the pixel-budget minimum.
            int maxSubsample = subsample < minSubsample ? minSubsample : subsample;

            try {
                DecodedImage image = decoder.decodeImage(listener, element.bounds.width, element.bounds.height, minSubsample, maxSubsample, 0, 0);
                if(image != null) {
                    element.source.setImage(image);
                } else if(!listener.isCancelled()) {
                    element.flags |= 1;
                }
            } catch (Exception ignored) {
                ;
            }
        }

    }

    void setMatrix(float[] matrix, int page) {
        float[] target = this.entryAt(page).matrix;
        for(int i = 0; i < 6; ++i) {
            target[i] = matrix[i];
        }
    }

    /**
     * True only for a page in 1..pageCount whose entry exists and whose items are visible, so
     * noCache pages count as not cached.
     */
    boolean isCached(int page) {
        boolean cached = false;
        if(page >= 1 && page < this.entries.length && this.entries[page] != null) {
            if(this.getItems(page, false) == null) {
                cached = false;
            } else {
                cached = true;
            }
        }

        return cached;
    }

    /**
     * Repeatedly evicts the data-holding page farthest from pagesToTrim until usage is at most
     * minSizeToTrimToo or nothing can be evicted. It returns whether that target was met. Each
     * pass also narrows firstPage..lastPage to the data-holding pages it saw.
     */
    boolean trimTo(int pagesToTrim, int minSizeToTrimToo) {
        boolean trimmed = true;

        int size = this.getMemoryUsage();
        boolean freeFailed = false;

        while(size > minSizeToTrimToo && !freeFailed) {
            int maxDistance = 0;
            int farthestPage = 0;
            int first = pagesToTrim;
            int last = pagesToTrim;

            for(int page = this.firstPage; page <= this.lastPage; ++page) {
                if(this.scaleImage.isPendingPage(page)) {
                    ;
                } else if(this.entries[page] == null) {
                    ;
                } else if(this.entries[page].dataLength <= 0) {
                    ;
                } else {
                    // pages behind the current one count as farther away, except the directly preceding one
                    int distance;
                    if(page - pagesToTrim >= 0) {
                        distance = page - pagesToTrim;
                    } else if(pagesToTrim - page == 1) {
                        distance = 1;
                    } else {
                        // With current page 10, page 14 scores 4, page 9 scores 1 and page 8
                        // scores 6, so page 8 goes before page 14.
                        distance = (pagesToTrim - page) * 3;
                    }

                    if(distance > maxDistance) {
                        maxDistance = distance;
                        farthestPage = page;
                    }

                    if(page < first) {
                        last = page;
                        first = page;
                    } else {
                        last = page;
                    }
                }
            }

            this.firstPage = first;
            this.lastPage = last;
            // The current page scores 0 and is never chosen, so 0 here means no candidate is left.
            if(farthestPage != 0) {
                this.evict(farthestPage);
                size = this.getMemoryUsage();
                freeFailed = false;
            } else {
                freeFailed = true;
            }
        }

        if(size > minSizeToTrimToo) {
            trimmed = false;
        }

        return trimmed;
    }

    /**
     * Counts pages in range with nonzero dataLength; empty slots are created as a side effect.
     */
    int countCached() {
        int count = 0;

        for(int page = this.firstPage; page <= this.lastPage; ++page) {
            PageEntry entry = this.entryAt(page);
            if(entry != null && entry.dataLength != 0) {
                count++;
            }
        }

        return count;
    }

    int getPageWidth(int page) {
        return this.entryAt(page).width;
    }

    TextLayout getImage(int page, boolean ignoreDirty) {
        PageEntry entry = this.entryAt(page);
        // Layouts marked dirty are hidden unless ignoreDirty is set.
        return !ignoreDirty && entry.imageDirty?null:entry.image;
    }

    public void setIndex(int index, int page) {
        this.entryAt(page).index = index;
    }

    int getPageHeight(int page) {
        return this.entryAt(page).height;
    }

    /**
     * Evicts every page in range but leaves the range bounds as they were.
     */
    void release() {
        for(int page = this.firstPage; page <= this.lastPage; ++page) {
            if(this.entryAt(page) != null) {
                this.evict(page);
            }
        }
    }

    public void setOffset(int offset, int page) {
        this.entryAt(page).offset = offset;
    }

    void clearAllTiles() {
        for(int page = this.firstPage; page <= this.lastPage; ++page) {
            if(this.entryAt(page) != null) {
                this.clearPage(page);
            }
        }
    }

    /**
     * Releases all four parts of the page, so memoryUsed loses both its data length and its tile
     * bytes.
     */
    void evict(int page) {
        if(this.entryAt(page) != null) {
            this.releaseData(page);
            this.releaseTiles(page);
            this.clearImage(page);
            this.clearPage(page);
        }

    }

    void releaseData(int page) {
        PageEntry entry = this.entryAt(page);
        // Hands the list to the page state's flushAndClear before dropping it.
        this.scaleImage.getPageState().flushAndClear(entry.data);
        this.memoryUsed -= entry.dataLength;
        entry.data = null;
        entry.dataLength = 0;
        entry.tiles.removeAllElements();
    }

    boolean isBlank(int page) {
        return this.entryAt(page).blank;
    }

    boolean isFailed(int page) {
        return this.entryAt(page).failed;
    }

    /**
     * Discards the page's data and flags it so callers can tell a failed page from one not yet
     * loaded.
     */
    void markFailed(int page) {
        this.releaseData(page);
        this.entryAt(page).failed = true;
    }

    public boolean isReady(int page) {
        return this.entryAt(page).ready;
    }

    public Vector getTiles(int page) {
        return this.entryAt(page).tiles;
    }

    public int getIndex(int page) {
        return this.entryAt(page).index;
    }

    public int getOffset(int page) {
        return this.entryAt(page).offset;
    }

    public void releaseTiles(int page) {
        Vector tiles = this.getTiles(page);
        Enumeration elements = tiles.elements();

        while(elements.hasMoreElements()) {
            ((ImageElement)elements.nextElement()).releaseImages();
        }

        tiles.removeAllElements();
    }

    public DecodedImage getTile(int page) {
        return this.entryAt(page).tile;
    }

    public void clearPage(int page) {
        // Subtracts the tile's bytes, then empties the slot through setTile, which adds nothing
        // for null.
        DecodedImage tile = this.getTile(page);
        if(tile != null) {
            this.memoryUsed -= tile.byteSize();
            tile.release();
        }

        this.setTile((DecodedImage)null, (Background)null, page);
    }

    float[] getMatrix(int page) {
        return this.entryAt(page).matrix;
    }

    void clearImage(int page) {
        PageEntry entry = this.entryAt(page);
        TextLayout image = entry.image;
        if(image != null) {
            // Recycles the layout; it is not part of memoryUsed.
            image.recycle();
            entry.image = null;
        }

    }

    boolean isImageDirty(int page) {
        return this.entryAt(page).imageDirty;
    }
}
