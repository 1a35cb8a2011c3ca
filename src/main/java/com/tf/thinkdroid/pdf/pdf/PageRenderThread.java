/*
 * Runs the background renderer for a PdfPageRenderer: it blocks on the renderer's pageRequest
 * monitor until a request is pending, copies the request fields while holding that lock, then
 * works on them without it. Each request yields a list of pages around the requested one, the page
 * cache is narrowed to that range, and the list pages are rendered in order, interleaved with a
 * second pass over pages returned by findFreePage. All request, cache and buffer state lives on
 * the shared renderer, and a newly pending request cuts the current work short at the next loop
 * check.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;

import app.pdf.draw.DecodedImage;

import java.util.Vector;

/**
 * Page rendering thread.  It loops, waiting for requests from
 * the PdfPageRenderer.  For each request it renders the requested page
 * and its neighbours, caches the results and reports progress back to
 * the PdfPageRenderer.
 */
class PageRenderThread extends Thread {
	/**
	 * Shared owner of the request, the page cache, the buffers and progress reporting; this thread
	 * reads and writes its fields directly.
	 */
	final PdfPageRenderer renderer;
	
	PageRenderThread(PdfPageRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run () {
		// Page of the previous request, used to tell forward from backward movement; starting at 0
		// makes the first request count as forward.
		int lastPage = 0;
		  	
		try {
			while(true) {
				int requestedPage;
				int horizontalDpi;
				int verticalDpi;
				int rotation;
				boolean renderThumbnailOnly;
				boolean crawl;
				// Reading every request field inside the lock keeps them all from one request;
				// clearing pending marks it consumed, so a later request sets it again and is seen
				// both here and by the render loop's pending check.
				synchronized(renderer.pageRequest) {
					while(!renderer.pageRequest.pending) {
						renderer.pageRequest.wait();
					}
					renderer.pageRequest.pending = false;
					// got new page request -- check for commands
					
					if (renderer.pageRequest.type == 1) {
						// exit request
						return;
					}
					// A reset request drops cached pages and bitmaps, then still goes on to render
					// the requested page.
					if(renderer.pageRequest.type == 3) {
						// reset request
						renderer.pageCache.release ();
						renderer.clearBitmaps ();
						renderer.notifyPageListeners ();
					}
					
					requestedPage = renderer.pageRequest.page;
					// pages are drawn at the display list's resolution
					horizontalDpi = 300;
					verticalDpi = 300;
					rotation = renderer.pageRequest.rotation;
					renderThumbnailOnly = renderer.pageRequest.preLoad;
					crawl = renderer.pageRequest.thumb;
					
					// tiles requested along with the page
					renderer.pendingPage = renderer.pageRequest.width;
					// pendingPage takes the request's width and pendingTile its height; both are
					// later compared with the values stored for each page to decide whether
					// renderTiles must run.
					renderer.pendingTile = renderer.pageRequest.height;
				}
				// The catch blocks mark this page failed; it holds the last page taken from the
				// list, even when the failure occurs in the free-page pass.
				int currentPageNum = requestedPage;
		
				try {
					int nCached, nSkipped, endCache, search, asc, desc;
					int ascCount, descCount;
					boolean cache;
					// A request for the page already displayed invalidates the page buffer so it
					// is drawn again below.
					if (requestedPage == renderer.displayedPage) {
						renderer.pageBuffer.setValid (false);
					}
					
					int maxPages;
					// With no memory budget only the requested page is planned; otherwise up to
					// quality pages, but never more than the document has.
					if (renderer.memoryBudget > 0) {
						maxPages = Math.min(renderer.quality, renderer.pageCount);
					} else {
						maxPages = 1;
					}
					int pageList[] = new int[maxPages];
					pageList[0] = requestedPage;
					nCached = 1;
					desc = requestedPage - 1;
					asc = requestedPage + 1;
					// prefer the following pages when moving forward
					cache = requestedPage >= lastPage;
					lastPage = requestedPage;
					ascCount = 0;
					descCount = 0;
					endCache = requestedPage;
					search = requestedPage;
					// Forward order takes a following page, a preceding one at the second slot,
					// then following pages while ascCount < 2*descCount+2: from page 5 after page
					// 3 with four slots the list is 5, 6, 4, 7. Backward order alternates starting
					// below: from page 5 after page 8 it is 5, 4, 6, 3.
					for (; nCached < pageList.length; ++nCached) {
						boolean ascending = true;
						if(cache) {   		
							if(nCached == 2 || ascCount >= (descCount*2+2) ) {
								ascending = false;
							}
						} else {
							ascending = descCount > ascCount;
						}
						
						if(ascending) {
							ascCount++;
							// When one side runs out (above pageCount or below page 1) the slot
							// takes the next page on the other side instead.
							if (asc <= renderer.pageCount) {
								pageList[nCached] = asc;
								++asc;
							} else {
								pageList[nCached] = desc;
								--desc;
							}
						} else {
							descCount++;
							if (desc > 0) {
								pageList[nCached] = desc;
								--desc;
							} else {
								pageList[nCached] = asc;
								++asc;
							}
						}
						// endCache and search end up as the lowest and highest planned pages, 4
						// and 7 in the forward example.
						if (pageList[nCached] < endCache) {
							endCache = pageList[nCached];
						}
						if (pageList[nCached] > search) {
							search = pageList[nCached];
						}
					}
					
					// update the page cache for the planned page range
					renderer.pageCache.retainRange(renderer.displayedPage, endCache, search);

					// nSkipped is the page for the free-page pass, with 0 meaning none.
					nCached = 0;
					nSkipped = 0;	
					while ((nCached < pageList.length || nSkipped > 0) 
							&& !renderer.pageRequest.pending) {
						// The free-page pass runs only outside thumbnail-only mode and only when
						// trimming the cache to the budget less 200000 succeeds; otherwise control
						// falls through to the next list page.
						if (nSkipped > 0 && !renderThumbnailOnly) {
							// thumbnail pass
							setPriority (nSkipped == renderer.displayedPage ? 
									NORM_PRIORITY : MIN_PRIORITY);
							renderer.pageAborted = false;
							renderer.currentPage = nSkipped;
							if (renderer.pageCache.trimTo(renderer.displayedPage, 
									renderer.memoryBudget - 200000)) {
								Vector ThumbnailData;
								int ThumbnailRotation, ThumbnailFlip;
								// An uncached page outside the planned range is drawn straight
								// into pageState under its lock and read back from there,
								// bypassing renderer.renderPage; pages inside the range go through
								// renderPage and are read from the cache.
								if ((ThumbnailData = renderer.pageCache.getItems(nSkipped, false))
										   == null && (nSkipped < endCache ||
										   nSkipped > search)) {
									// page outside the planned range
									synchronized (renderer.pageState) {
										renderer.document.renderPage (renderer.pageState, 
												nSkipped, horizontalDpi, verticalDpi,
												0, false, true, false);
										ThumbnailData = renderer.pageState.getObjectList();
										ThumbnailRotation = renderer.pageState.getPageWidth();
										ThumbnailFlip = renderer.pageState.getPageHeight();
									}
								} else {
									if (ThumbnailData == null) {
										renderer.renderPage (nSkipped, horizontalDpi,
												verticalDpi,
												false);
										ThumbnailData = renderer.pageCache.getItems(
												nSkipped, false);
									}
									ThumbnailRotation = renderer.pageCache.getPageWidth(nSkipped);
									ThumbnailFlip = renderer.pageCache.getPageHeight(nSkipped);
								}
								if (!renderer.pageAborted) {
									renderer.tileBuffer.configure (nSkipped, renderer.defaultZoom, 
											ThumbnailRotation,
											ThumbnailFlip,
											renderer.renderSettings);
									renderer.tileBuffer.renderAll(ThumbnailData);
									// The tile buffer is reconfigured for each page, so its bitmap
									// is copied before being cached.
									Bitmap ThumbnailImage = renderer.tileBuffer.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
									renderer.cacheBitmap (nSkipped, ThumbnailImage);
									renderer.reportProgress (19,
											nSkipped);
								}
								// next page for the thumbnail pass
								nSkipped = renderer.findFreePage();
								continue;
							}
						}
						if (nCached < pageList.length) {
							currentPageNum = pageList[nCached];
						} else {
							break;
						}
						
						setPriority(currentPageNum == renderer.displayedPage ? 
								NORM_PRIORITY : MIN_PRIORITY);
						renderer.currentPage = currentPageNum;

						if (!renderer.pageCache.isReady(currentPageNum)) {
							
							renderer.pageAborted = false;
							
							int memoryAvail = renderer.memoryBudget - 
								renderer.pageCache.getMemoryUsage();
							
							boolean render;
							// The displayed page always renders and other pages do when more than
							// 500000 of the budget is free; below that, a page renders only if it
							// has no cached items for this mode and quality still covers its list
							// position.
							if ((currentPageNum == renderer.displayedPage) || (
										memoryAvail > 
										500000)) {
								render = true;
							} else {
								if ((renderer.pageCache.getItems(currentPageNum,
										renderThumbnailOnly) == null) &&
									(renderer.quality >= 
										nCached + 1)) {
									render = true;
								} else {
									render = false;
								}
							}
							if (render) {
								// The displayed page proceeds even when trimming fails. A page
								// with no items is rendered in full, while one that has items is
								// re-tiled only if its stored index or offset differs from
								// pendingPage or pendingTile; both values are then recorded, so a
								// repeat request skips renderTiles.
								if ((renderer.pageCache.trimTo(renderer.displayedPage,
										renderer.memoryBudget - 
										 200000)) ||
									(currentPageNum == renderer.displayedPage)) {
									if (renderer.pageCache.getItems(currentPageNum,
											renderThumbnailOnly) == null) {
										renderer.renderPage(currentPageNum,
												horizontalDpi,
												verticalDpi,
												renderThumbnailOnly);
									} else if (renderer.pageCache.getIndex(currentPageNum) !=
											renderer.pendingPage
											|| renderer.pageCache.getOffset(currentPageNum) !=
											renderer.pendingTile) {
										renderer.renderTiles(currentPageNum,
												horizontalDpi, rotation,
												renderer.pendingPage, renderer.pendingTile);
									}
									renderer.pageCache.setIndex(renderer.pendingPage,
										currentPageNum);
									renderer.pageCache.setOffset(renderer.pendingTile,
										currentPageNum);
									
									renderer.reportProgress (7,
										currentPageNum);
									if (!renderer.pageAborted && (currentPageNum ==
											renderer.displayedPage)) {
										if (crawl) {
											if (renderer.buildPage(currentPageNum, 
													renderThumbnailOnly)) {
												renderer.reportProgress (
														10,
														currentPageNum);
											}
										}
									}
								}

								if ((!(renderer.pageAborted) &&
										(currentPageNum == renderer.displayedPage))) {
									renderer.reportProgress (15,
											currentPageNum);
									if (!renderThumbnailOnly && renderer.isThreaded()) {
										if (!renderer.isPageCached(currentPageNum)) {
											if(!renderer.isAsync()) {
												// draw the displayed page into the page buffer
												renderer.pageBuffer.configure(
													currentPageNum,
													renderer.cacheSize,
													renderer.pageCache.getPageWidth(currentPageNum),
													renderer.pageCache.getPageHeight(currentPageNum),
													renderer.renderSettings);
												renderer.pageBuffer.renderAll (
														renderer.pageCache.getItems(
														currentPageNum, false));
												renderer.pageBuffer.setValid(true);
											}
										}
										// The buffer is stored as a JPEG tile at quality 80 only
										// when it is valid and its getZoom value equals this page
										// number, and only when no tile exists or the stored
										// tile's settings differ from the current ones.
										if (renderer.pageBuffer.isValid() &&
											(currentPageNum == renderer.pageBuffer.getZoom())){
											// cache in case display needed again
                                            if (renderer.memoryBudget > 0) {
												DecodedImage dia =
													renderer.pageCache.getTile(currentPageNum);
												if (dia == null ||
												  !dia.getSettings().equals(renderer.renderSettings)) {
                                                    DecodedImage decodedImage = new DecodedImage(renderer.pageBuffer.getBitmap(),
                                                            Bitmap.CompressFormat.JPEG, 80, renderer.pageBuffer.getPageWidth(), renderer.pageBuffer.getPageHeight(), 1, 1, false);	
			 							            
                                                    renderer.pageCache.setTile(decodedImage,
														renderer.pageBuffer.getBackground(),
														currentPageNum);
	                                           }
                                            }
										}
									} 
								} 
								
								// cache a compressed image of the page
								if (!renderer.pageAborted &&
										!renderThumbnailOnly &&
										renderer.isThreaded() &&
										renderer.memoryBudget > 0) {
									// Applies to every list page: if getTile already returns an
									// image with the current settings, as after the displayed-page
									// step above, nothing is redrawn; otherwise the page is drawn
									// into the page buffer and stored the same way.
									DecodedImage dia =
										renderer.pageCache.getTile(currentPageNum);
									if (dia == null || 
											!dia.getSettings().equals(
											renderer.renderSettings)) {
										renderer.pageBuffer.configure(
											currentPageNum,
											renderer.cacheSize,
											renderer.pageCache.getPageWidth(currentPageNum),
											renderer.pageCache.getPageHeight(currentPageNum),
											renderer.renderSettings);
										renderer.pageBuffer.renderAll(renderer.pageCache.getItems(
											currentPageNum, false));
										
										DecodedImage decodedImage = new DecodedImage(renderer.pageBuffer.getBitmap(),
									            Bitmap.CompressFormat.JPEG, 80, renderer.pageBuffer.getPageWidth(), renderer.pageBuffer.getPageHeight(), 1, 1, false);	 							
										renderer.pageCache.setTile(decodedImage,
												 renderer.pageBuffer.getBackground(),
												currentPageNum);
										if (currentPageNum != renderer.displayedPage) {
											renderer.reportProgress (
													16,
													currentPageNum);
										}
									}
								}

								if (!renderer.pageAborted &&
										!renderThumbnailOnly &&
										(currentPageNum == renderer.displayedPage)){
									renderer.notifyPageReady(currentPageNum);
								} 
							}
						} else if (currentPageNum == renderer.displayedPage) {
							// page already rendered
							renderer.reportProgress (5, 0);
						}
						renderer.currentPage = 0;
						
						nCached++;
						// The first list page is followed directly by the second; after that, or
						// when the list holds only one page, each list page is followed by a
						// findFreePage call, so free pages are interleaved. With four planned
						// pages, the first call comes after the second page.
						if(!(nCached > 1) && !(nCached == pageList.length)) {
							continue;	
						}						

						nSkipped = renderer.findFreePage();
					}
				} catch (OutOfMemoryError ex) {
					// report the failure and invalidate the current page
					renderer.reportProgress (14, 0);
					// Each handler marks currentPageNum failed and clears currentPage, after which
					// the outer loop waits for the next request; the OutOfMemoryError handler has
					// to come before the Error one, because Java rejects a subclass catch placed
					// after its superclass.
					renderer.pageCache.markFailed(currentPageNum);
					renderer.currentPage = 0;
				} catch (Exception ex) {
					// report the failure and invalidate the current page
					renderer.reportProgress (5, 0);
					renderer.pageCache.markFailed(currentPageNum);
					renderer.currentPage = 0;
				} catch (Error ex) {
					// report the failure and invalidate the current page
					renderer.reportProgress (5, 0);
					renderer.pageCache.markFailed(currentPageNum);
					renderer.currentPage = 0;
				}
			}
			
		} catch (Exception ex) {
			// the thread ends on interruption or an unexpected failure
		}
	}
}
