/*
 * Shows one open PDF document on a SurfaceView and turns touch, key and trackball input into
 * scrolling, zooming, page changes, link navigation, text or area selection and text-to-speech
 * reading. All per-document state lives in renderState, which initView creates; nearly every
 * method uses it without a null check, so initView or openDocument must run first. Drawing is
 * synchronous: invalidate and postInvalidate lock the surface canvas and call onDraw on the
 * calling thread. onDraw draws the page view, then search, link and selection highlights, the text
 * cursor and, during a flip, the page curl. Most navigation goes through gotoPage, which resets
 * per-page state and calls calcView to relayout, place the scroll offset and request rendering,
 * and clampScroll keeps renderState.offset inside the current layout's limits.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tf.thinkdroid.pdf.pdf.PdfEncryptionException;
import com.tf.thinkdroid.pdf.pdf.PdfException;
import com.tf.thinkdroid.pdf.pdf.PdfFormatException;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfParseException;

import app.pdf.draw.Background;
import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import app.pdf.draw.PageLayoutRenderer;
import tfm.layout.Paragraph;
import tfm.layout.CharRange;
import tfm.layout.Section;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view is also its own speech-engine init listener and utterance-completion listener, and the
 * surface callback that tracks whether the drawing surface exists.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
	/**
	 * Many methods cast this to Activity, and onKeyLongPress casts it to RenderScreen, so the view
	 * must be created with such an activity as its context.
	 */
	Context context;

	private Resources resources;

	/**
	 * Drives animated scrolls started with a delta and a duration; while it runs, continueTTS
	 * waits, and key or trackball scrolls in scrollDelta are ignored.
	 */
	ScrollAnimator scroller = new ScrollAnimator(this);

	/**
	 * Set when scrollPageIntoView starts an animated scroll; while it is set, clampScroll skips
	 * the all-pages range and keeps its default limits.
	 */
	boolean animating;

	/**
	 * A non-null value means a popup bar is showing: backPressed dismisses the selection first,
	 * and onTouchEvent offers each event to the bar's content view before anything else.
	 */
	PopupBar popupBar;

	/**
	 * Working zoom value that applyZoomFactor multiplies by each pinch factor; it is clamped to
	 * the minZoom..maxZoom range after every step.
	 */
	int currentZoom;
	int minZoom;
	int maxZoom;

	/**
	 * Point in page coordinates that applyZoomFactor maps to the screen and keeps under the same
	 * screen position while the zoom changes.
	 */
	Point zoomCenter = new Point();

	/**
	 * fitsInView returns false whenever this flag is false, whatever the page size.
	 */
	private boolean pageFit = false;

	/**
	 * Lets touch events through while a page flip is running; otherwise onTouchEvent swallows them
	 * during the flip.
	 */
	private boolean touchLocked = false;

	/**
	 * True only while animatePageFlip runs its loop; onDraw then draws the curl on top, and
	 * touches are consumed.
	 */
	private boolean pageFlipping;

	/**
	 * One of the two curl bitmaps is the page view's own bitmap and the other a copy frozen before
	 * the flip: a forward flip freezes the back, a backward flip freezes the front.
	 */
	private Bitmap pageBitmapFront;

	private Bitmap pageBitmapBack;

	/**
	 * Screen rectangle the curl is confined to: the whole view in read mode, otherwise the current
	 * page rectangle shifted by the scroll offset.
	 */
	private RectF curlRect;

	/**
	 * Moving corner of the fold, set by the animation loop and clamped into curlRect by
	 * drawPageCurl before each frame.
	 */
	private Point curlTouch = new Point();

	/**
	 * Set to the bottom-right corner of curlRect; its y is the fixed end of the line whose
	 * perpendicular bisector forms the fold.
	 */
	private Point curlOrigin = new Point();

	/**
	 * Section found under the finger in area selection mode 3; drawSelection paints it from its
	 * margin fields in read mode and from its edge fields otherwise.
	 */
	private Section areaSelection;

	/**
	 * Current text selection from the renderer; null means no text is selected, and drawSelection,
	 * getSelectedText and finishSelection all check for it.
	 */
	CharRange selectedRange;

	/**
	 * Signed step counters used by handleScrollAccumulate to require several trackball steps in
	 * the same direction; a step the other way restarts the count from zero.
	 */
	private int scrollDeltaX;
	private int scrollDeltaY;

	/**
	 * Created lazily by startTTS; this view is registered for its init and utterance-completion
	 * callbacks.
	 */
	private TextToSpeech tts;

	/**
	 * Orientation requested before reading started; cancelTTS restores it only when
	 * orientationLocked shows that onInit changed it.
	 */
	private int savedOrientation;

	private boolean orientationLocked;

	private Toast ttsToast;

	/**
	 * True from a tracked volume-up press until its key-up, so onKeyDown keeps consuming the
	 * repeats instead of changing the volume.
	 */
	private boolean volumeTracking;

	long timestamp;

	/**
	 * When set, onTouchEvent swallows every event until the next ACTION_UP, which clears it.
	 */
	boolean ignoreTouchUntilUp;

	boolean pendingRedraw;

	/**
	 * Set by initView; calcLinks extracts links only while it is true, and history recording
	 * follows it.
	 */
	private boolean textReady;

	private SurfaceHolder surfaceHolder;

	/**
	 * Tracks the surface lifetime through the surface callbacks; invalidate draws nothing while it
	 * is false.
	 */
	private boolean surfaceReady;

	/**
	 * A single toast reused for every "page / total" message, so rapid page changes update one
	 * toast instead of stacking new ones.
	 */
	private Toast pageToast;

	private FindManager findManagerField;

	private FindBar findBar;

	/**
	 * True during the animated performZoom; onDraw then asks the page view for a partial rather
	 * than a full draw.
	 */
	private boolean zooming;

	/**
	 * Holds page number, offset, zoom, mode, rotation and renderer for the open document; created
	 * by initView, and most methods require it non-null.
	 */
	RenderState renderState;

	/**
	 * Single range highlighted when the find manager is inactive, for example the match located by
	 * a search target; gotoPage clears it on a page change.
	 */
	private CharRange findRange;

	ToolBar toolBar;

	/**
	 * Chooses a filled (strong) or outline-only highlight for the selected link; enter or D-pad
	 * center sets it on key-down and clears it on key-up.
	 */
	boolean linkHighlighted;

	private GestureDetector gestureDetector;

	private ScaleGestureDetector scaleDetector;

	/**
	 * Copied from textReady in initView; pushHistory and popHistory do nothing while it is false.
	 */
	private boolean historyEnabled;

	/**
	 * Joined by closeDoc after renderState.cancelled is set, so the loader must check that flag to
	 * finish.
	 */
	Thread loaderThread;

	/**
	 * Started by calcLinks only while null, so a second call during extraction does not start
	 * another thread; closeDoc joins it.
	 */
	Thread linkThread;

	/**
	 * Time in milliseconds before which trackball scrolls are ignored; set 500 ms ahead after a
	 * screenful or page jump, so one roll does not trigger several jumps.
	 */
	private long scrollBlockUntil;

	/**
	 * Time of the last ACTION_DOWN; an ACTION_UP later than the tap timeout schedules a redraw.
	 */
	private long tapStartTime;

	/**
	 * When true, syncVisiblePage switches pageNum to the page under the scroll offset; touch-down
	 * and gotoLocation clear it so the page does not change mid-gesture or before a jump lands.
	 */
	private boolean autoSync = true;

	/**
	 * Passed as the animate flag to scrollPageIntoView when a touch ends in the fixed page layout.
	 */
	boolean pageSnap = true;

	/**
	 * Color for search highlights; setFindColor replaces it.
	 */
	private int findColor = 0xc000;

	/**
	 * Index into linkTable of the keyboard- or trackball-selected link, or -1 when none is
	 * selected.
	 */
	int selectedLink = -1;

	LinkTable linkTable = new LinkTable(this);

	/**
	 * Stack of HistoryEntry objects pushed by gotoLocation and popped by the back key.
	 */
	private Stack history = new Stack();

	/**
	 * Scroll offset captured at touch-down.
	 */
	PagePoint touchOrigin = new PagePoint();

	/**
	 * Non-zero while a pinch is in progress; the gesture detector is not fed then, and queued UI
	 * messages are dropped on every event.
	 */
	int pinchState = 0;

	// 0 = none, 1 = area done, 2 = text selected, 3 = area, 4 = dragging text,
	// 5 = touch word selection, 6 = cursor, 7 = cursor extending
	int selectionMode = 0;
	/**
	 * Selection endpoints in page coordinates rather than screen pixels, passed to the renderer's
	 * getTextSelection; in cursor modes 6 and 7 selectionEnd is also where the cursor sits.
	 */
	private Point selectionStart = new Point();
	private Point selectionEnd = new Point();
	private Point lastRawTouch = new Point();
	/**
	 * Screen offset from the finger to the grabbed handle, added on every move so the handle does
	 * not jump under the finger.
	 */
	Point dragOffset = new Point();

	// 0 = none, 1 = waiting for long press, 2 = reading, 3 = paused
	int ttsState = 0;

	/**
	 * Message 0 on this handler is removed whenever a touch goes down, goes up or is part of a
	 * pinch.
	 */
	Handler uiHandler = new UiHandler(this);

	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resources = context.getApplicationContext().getResources();
		surfaceHolder = getHolder();
		// Registering the callback here is what makes surfaceReady track the surface and lets
		// invalidate draw at all.
		surfaceHolder.addCallback(this);

		setScrollbarFadingEnabled(true);

		setFocusableInTouchMode(true);

		pageToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		findManagerField = new FindManager(this);
		gestureDetector = new GestureDetector(context, new GestureHandler(this));
		// Long presses are disabled on the gesture detector; the volume key path handles long
		// presses instead.
		gestureDetector.setIsLongpressEnabled(false);
		// The scale detector is fed only when pinch zoom is enabled, as checked in onTouchEvent.
		scaleDetector = new ScaleGestureDetector(context, new ScaleHandler(this));
	}

	final boolean isSelectionRestricted() {
		return false;
	}

	/**
	 * Records the position as an offset from the page's top-left corner, so it can be restored
	 * after the layout moves the page; the zoom saved is readZoom or zoom depending on the mode.
	 */
	private void pushHistory() {
		if (historyEnabled) {
			IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);
			PagePoint offset = new PagePoint(renderState.offset.x - pageRect.left, renderState.offset.y - pageRect.top);
			HistoryEntry entry = new HistoryEntry(this, renderState.pageNum, renderState.readMode,
					renderState.readMode ? renderState.readZoom : renderState.zoom, offset, selectedLink);
			history.push(entry);
		}
	}

	/**
	 * The caller must make sure the history is not empty, as backPressed does, because Stack.pop
	 * throws on an empty stack.
	 */
	private void popHistory() {
		if (historyEnabled) {
			HistoryEntry entry = (HistoryEntry) history.pop();
			renderState.readMode = entry.readMode;
			if (renderState.readMode) {
				renderState.readZoom = entry.zoom;
				// In read mode the relative offset is also stored as a type-6 point target for
				// scrollToLocation.
				renderState.target.set(6, new PagePoint(entry.offset), 0);
			} else {
				renderState.zoom = entry.zoom;
			}
			// The entry's offset is passed as the anchor; gotoPage hands it to calcView with
			// anchor corner 2, which sets offset = page corner + anchor and so restores the saved
			// scroll position.
			gotoPage(entry.pageNum, entry.offset, false, false, true);
			// Restored after gotoPage because a page change in gotoPage resets selectedLink to -1.
			selectedLink = entry.selectedLink;
			invalidate();
		}
	}

	// direction: 1 = left, 2 = up, 3 = right, 4 = down
	private int findLinkInDirection(int sourceLink, int direction) {
		// Finds the nearest visible link in the given direction. Links that overlap the reference
		// across the direction of travel are preferred, and other links are used only as a
		// fallback. The result is -1 when there are no links or no candidate.
		if (!linkTable.hasLinks()) {
			return -1;
		}
		int bestMatch = -1, bestFallback = -1;
		int count = linkTable.getCount();
		if (count == 0) {
			return -1;
		}
		int refTop, refBottom, refLeft, refRight;
		// The reference is the first on-screen rectangle of the source link. With no source, left
		// and up start from Integer.MAX_VALUE, so every link lies ahead and up picks the lowest
		// one; right and down start from 0, so down picks the topmost.
		Vector rects = sourceLink == -1 ? null : getVisibleRects(linkTable.getLink(sourceLink));
		if (rects == null || rects.size() == 0) {
			if (direction != 3 && direction != 4) {
				refLeft = refRight = refTop = refBottom = Integer.MAX_VALUE;
			} else {
				refLeft = refRight = refTop = refBottom = 0;
			}
		} else {
			// The first rect is the reference.
			IntRect rect = (IntRect) rects.elementAt(0);
			refLeft = rect.left;
			refRight = rect.left + rect.width;
			refTop = rect.top;
			refBottom = rect.top + rect.height;
		}
		int bestDistance = Integer.MAX_VALUE, bestFallbackDist = Integer.MAX_VALUE;
		// Up and down: for each link, scan its visible rectangles until one lies ahead. For
		// example, down in page mode with refTop 200 and a rectangle whose top is 350 gives a
		// distance of 150.
		if (direction != 1 && direction != 3) {
			for (int i = 0; i < count; i++) {
				rects = getVisibleRects(linkTable.getLink(i));
				int size = rects.size();
				if (size > 0) {
					IntRect rect = null;
					int bottom = Integer.MIN_VALUE;
					int distance = Integer.MIN_VALUE;
					for (int j = 0; j < size; j++) {
						rect = (IntRect) rects.elementAt(j);
						bottom = rect.top + rect.height;
						if (direction == 4) {
							if (renderState.readMode) {
								distance = bottom - refTop;
							} else {
								distance = rect.top - refTop;
							}
						} else {
							if (renderState.readMode) {
								distance = refBottom - rect.top;
							} else {
								distance = refTop - rect.top;
							}
						}
						if (distance > 0) {
							break;
						}
					}
					// A link whose visible rectangles all lie behind or level with the reference
					// keeps a distance of 0 or less and is skipped.
					if (distance > 0) {
						if (renderState.readMode) {
							// if we are moving in one direction, do not
							// return to the previous row
							if (direction == 4) {
								if (refBottom > rect.top && refLeft >= rect.left) {
									continue;
								}
							} else if (refTop < bottom && refLeft <= rect.left) {
								continue;
							}
						}
						// Horizontal overlap with the reference makes the link a direct match;
						// otherwise it competes only as a fallback.
						if (rect.left < refRight && rect.left + rect.width > refLeft) {
							// horizontally overlapping the current link
							if (distance < bestDistance) {
								bestMatch = i;
								bestDistance = distance;
							}
						} else if (distance < bestFallbackDist) {
							bestFallback = i;
							bestFallbackDist = distance;
						}
					}
				}
			}
		} else {
			// Left and right measure from the link's first rectangle, even if that rectangle is
			// off screen, but only links with some visible part are considered.
			for (int i = 0; i < count; i++) {
				if (isLinkVisible(i)) {
					IntRect rect = (IntRect) linkTable.getLink(i).items.elementAt(0);
					int distance;
					if (direction == 1) {
						distance = refLeft - (rect.left + rect.width);
					} else {
						distance = rect.left - refRight;
					}
					if (distance > 0) {
						// check if it's on the same line
						if (rect.top < refBottom && refTop < rect.top + rect.height) {
							// on the same line; pick the closest
							if (distance < bestDistance) {
								bestMatch = i;
								bestDistance = distance;
							}
						} else {
							// A link on another line qualifies only if its vertical offset is
							// under half the horizontal distance and under 450. Its score is
							// offset × 2 + distance: distance 100 with offset 30 scores 160, while
							// offset 60 is rejected.
							int lineOffset = Math.abs(rect.top - refTop);
							int weighted;
							if (lineOffset < distance / 2 && lineOffset < 450
									&& (weighted = lineOffset * 2 + distance) < bestFallbackDist) {
								bestFallback = i;
								bestFallbackDist = weighted;
							}
						}
					}
				}
			}
		}
		if (bestMatch != -1) {
			return bestMatch;
		} else {
			return bestFallback;
		}
	}

	/**
	 * Maps each visible link's rectangles to the screen and returns the first link whose mapped
	 * rectangle contains the touch point, or -1.
	 */
	int findLinkAt(MotionEvent e) {
		int ret = -1;
		if (renderState.pageView != null) {
			float pageX = e.getX();
			float pageY = e.getY();
			Matrix m = getPageMatrix(renderState.pageNum);
			RectF rect = new RectF();
			Enumeration linkRects;
			Paragraph link;
			for (int i = findFirstVisibleLink(); i != -1; i = findNextLinkable(i)) {
				link = linkTable.getLink(i);
				linkRects = link.items.elements();
				while (linkRects.hasMoreElements()) {
					IntRect r = (IntRect) linkRects.nextElement();
					m.mapRect(rect, r.toRectF());
					if (rect.contains(pageX, pageY)) {
						return i;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Zoom that fits the rectangle, capped at the last entry of zoomLevels so a small rectangle
	 * cannot exceed the highest level.
	 */
	private int getZoomForRect(IntRect r) {
		return Math.min(renderState.pageView.zoomToFit(r.width,
				r.height), renderState.zoomLevels[renderState.zoomLevels.length - 1]);
	}

	/**
	 * Builds the page-to-screen matrix for the given page. In read mode the reflowed layout is
	 * already at screen scale, so only the scroll translation applies.
	 */
	private Matrix getPageMatrix(int pageNum) {
		IntRect pageRect = renderState.pageView.getPageRect(pageNum);
		Matrix m = new Matrix();
		if (renderState.readMode) {
			m.postTranslate(pageRect.left - renderState.offset.x, pageRect.top -
					renderState.offset.y);
		} else {
			// Scales from the page's base size to its scaled size, then rotates about the origin.
			m.postScale((float)
					renderState.pageView.scaleX / renderState.pageView.baseWidth,
					(float) renderState.pageView.scaleY / renderState.pageView.baseHeight);
			m.postRotate(renderState.rotation);
			// Rotation moves the page out of the positive quadrant: 90 maps (x, y) to (-y, x), so
			// the page width is added back to put the corner at pageRect.left. A rotation other
			// than 0, 90, 180 or 270 gets no translation at all.
			if (renderState.rotation == 0) {
				m.postTranslate(pageRect.left - renderState.offset.x, pageRect.top -
						renderState.offset.y);
			} else if (renderState.rotation == 90) {
				m.postTranslate(pageRect.left + pageRect.width - renderState.offset.x,
						pageRect.top - renderState.offset.y);
			} else if (renderState.rotation == 180) {
				m.postTranslate(pageRect.left + pageRect.width - renderState.offset.x,
						pageRect.top + pageRect.height - renderState.offset.y);
			} else if (renderState.rotation == 270) {
				m.postTranslate(pageRect.left - renderState.offset.x, pageRect.top +
						pageRect.height - renderState.offset.y);
			}
		}
		return m;
	}

	/**
	 * Returns the foot of the perpendicular from (cx, cy) onto the line through the two points; a
	 * is the position along that line. For example, the line (0,0)-(10,0) and the point (3,5) give
	 * a = 0.3 and the point (3,0).
	 */
	private PointF projectOnLine(float l1x, float l1y, float l2x, float l2y,
	                             float cx, float cy) {
		float dx = l2x - l1x;
		float dy = l2y - l1y;
		float a = ((cx - l1x) * dx + (cy - l1y) * dy) / (dx * dx + dy * dy);
		float px = l1x + a * dx;
		float py = l1y + a * dy;
		return new PointF(px, py);
	}

	/**
	 * Returns the link's raw page-space rectangles, not screen ones, whose mapped area overlaps
	 * the view by more than 2 pixels in both directions; the result is empty when there is no page
	 * view.
	 */
	private Vector getVisibleRects(Paragraph paragraph) {
		Vector ret = new Vector();
		if (renderState.pageView != null) {
			RectF clientRect = new RectF(0, 0, getViewWidth(), getViewHeight());
			Matrix m = getPageMatrix(renderState.pageNum);
			RectF mappedRect = new RectF();
			IntRect r;
			Vector rawRects = paragraph.items;
			int i, c = rawRects.size();
			for (i = 0; i < c; i++) {
				r = (IntRect) rawRects.elementAt(i);
				m.mapRect(mappedRect, r.toRectF());
				RectF visibleRect = new RectF(clientRect);
				if (visibleRect.intersect(mappedRect)) {
					// If at least one pixel of the result is visible on the
					// screen, add it to the result list.
					if (visibleRect.width() > 2 && visibleRect.height() > 2) {
						ret.addElement(r);
					}
				}
			}
		}
		return ret;
	}

	void applyZoomFactor(float zoom) {
		// Scales and rounds the working zoom: a working zoom of 10000 times a factor of 1.25 gives
		// 12500 before clamping.
		currentZoom = Math.round(currentZoom * zoom);
		if (currentZoom < minZoom) {
			currentZoom = minZoom;
		} else if (currentZoom > maxZoom) {
			currentZoom = maxZoom;
		}
		// In read mode only the preset read zoom levels are allowed, so the nearest level is
		// chosen and the layout is rebuilt only when that level differs from the current one.
		if (renderState.readMode) {
			int best = renderState.readZoom, diff = Integer.MAX_VALUE, tmp;
			for (int i = 0; i < renderState.readZoomLevels.length; i++) {
				if ((tmp = Math.abs(renderState.readZoomLevels[i] - currentZoom)) <
						diff) {
					diff = tmp;
					best = renderState.readZoomLevels[i];
				}
			}
			if (best != renderState.readZoom) {
				calcView(true, best, null, 0);
				renderState.pageView.resetLayout(true);
				renderState.pageView.drawView(null,
						renderState.offset,
						getPageMsg(),
						true);
			}
		} else if (currentZoom != renderState.zoom) {
			// In page mode the zoom center is mapped to the screen and passed with anchor corner
			// 3, keeping that page point under the same pixel after the zoom.
			Point p = pageToScreenPoint(renderState.pageNum, zoomCenter.x, zoomCenter.y);
			calcView(false, currentZoom, new PagePoint(p.x, p.y), 3);
			invalidate();
		}
	}

	private void drawSearchHighlights(Canvas canvas) {
		// With an active search, every result is outlined and only the current one is filled;
		// otherwise a lone findRange is drawn filled.
		if (findManagerField.isActive()) {
			int current = findManagerField.getCurrentIndex();
			int count = findManagerField.getResultCount();
			for (int i = 0; i < count; i++) {
				drawRangeHighlight(canvas, findManagerField.getResult(i),
						findColor, i == current);
			}
		} else if (findRange != null) {
			Paragraph p = renderState.renderer.getTextRects(findRange, false, renderState.readMode,
					renderState.pageNum);
			if (p != null) {
				drawRangeHighlight(canvas, p, findColor, true);
			}
		}
	}

	private void drawLinkHighlight(Canvas canvas, int selectedLink,
	                               boolean strong) {
		if (linkTable.hasLinks() && selectedLink != -1) {
			// Links are drawn with the same outline-and-fill routine as search results, in their
			// own fixed color.
			drawRangeHighlight(canvas, linkTable.getLink(selectedLink), 0xe77921, strong);
		}
	}

	/**
	 * Draws an edge bar and a round handle at each end of the selection. Outside read mode, a
	 * non-zero row value for the end rectangle draws the bar horizontally along its top or bottom
	 * edge with the handle beside it; otherwise the bar runs vertically and the handle sits above
	 * the start or below the end. onTouchEvent hit-tests the same positions.
	 */
	private void drawSelectionHandles(Canvas canvas, Paragraph selectedRange) {
		IntRect leftMost, rightMost;
		Point p1, p2;
		// Handle radius follows the screen density: a 240 dpi screen gives 240 / 24 = 10 pixels.
		int handleSize = getHandleSize();
		Paint highlight;
		RadialGradient g;

		highlight = new Paint();
		highlight.setStyle(Paint.Style.FILL);
		highlight.setColor(0xffff9900);

		leftMost = (IntRect) selectedRange.items.firstElement();
		if (!renderState.readMode && ((Integer) selectedRange.rows.firstElement()).intValue() != 0) {
			p1 = pageToScreenPoint(renderState.pageNum,
					leftMost.left,
					leftMost.top);
			p2 = pageToScreenPoint(renderState.pageNum,
					leftMost.left + leftMost.width - 1,
					leftMost.top);
			canvas.drawRect(p1.x,
					p1.y - 1.5f,
					p2.x,
					p1.y + 1.5f,
					highlight);
			// Horizontal case: the first handle is placed one handle radius to the right of the
			// bar's right end.
			p1.x = p2.x + handleSize;
			p1.y = p2.y;
		} else {
			p1 = pageToScreenPoint(renderState.pageNum,
					leftMost.left,
					leftMost.top);
			p2 = pageToScreenPoint(renderState.pageNum,
					leftMost.left,
					leftMost.top + leftMost.height - 1);
			canvas.drawRect(p1.x - 1.5f,
					p1.y,
					p1.x + 1.5f,
					p2.y,
					highlight);
			// Vertical case: the first handle is placed one radius above the top of the bar.
			p1.y = p1.y - handleSize;
		}

		// draw the first handle
		g = new RadialGradient(p1.x,
				p1.y - handleSize / 2,
				handleSize,
				0xffffcc00,
				0xffff9900,
				Shader.TileMode.CLAMP);
		highlight.setShader(g);
		canvas.drawCircle(p1.x, p1.y, handleSize, highlight);
		highlight.setShader(null);
		highlight.setColor(0xffffffff);
		highlight.setStyle(Paint.Style.STROKE);
		highlight.setShadowLayer(2, 0, 2, 0xff888888);
		highlight.setStrokeWidth(2f);
		canvas.drawCircle(p1.x, p1.y, handleSize, highlight);
		highlight.clearShadowLayer();

		highlight.setStyle(Paint.Style.FILL);
		highlight.setColor(0xffff9900);

		rightMost = (IntRect) selectedRange.items.lastElement();
		if (!renderState.readMode && ((Integer) selectedRange.rows.lastElement()).intValue() != 0) {
			p1 = pageToScreenPoint(renderState.pageNum,
					rightMost.left,
					rightMost.top + rightMost.height - 1);
			p2 = pageToScreenPoint(renderState.pageNum,
					rightMost.left + rightMost.width - 1,
					rightMost.top + rightMost.height - 1);
			canvas.drawRect(p1.x,
					p1.y - 1.5f,
					p2.x,
					p1.y + 1.5f,
					highlight);
			// Horizontal case: the second handle is placed one radius to the left of the bar's
			// left end.
			p1.x = p1.x - handleSize;
		} else {
			p1 = pageToScreenPoint(renderState.pageNum,
					rightMost.left + rightMost.width - 1,
					rightMost.top);
			p2 = pageToScreenPoint(renderState.pageNum,
					rightMost.left + rightMost.width - 1,
					rightMost.top + rightMost.height - 1);
			canvas.drawRect(p1.x - 1.5f,
					p1.y,
					p1.x + 1.5f,
					p2.y,
					highlight);
			p1.x = p2.x;
			// Vertical case: the second handle is placed one radius below the bottom of the bar.
			p1.y = p2.y + handleSize;
		}

		// draw the second handle
		g = new RadialGradient(p1.x,
				p1.y - handleSize / 2,
				handleSize,
				0xffffcc00,
				0xffff9900,
				Shader.TileMode.CLAMP);
		highlight.setShader(g);
		canvas.drawCircle(p1.x, p1.y, handleSize, highlight);
		highlight.setShader(null);
		highlight.setColor(0xffffffff);
		highlight.setStyle(Paint.Style.STROKE);
		highlight.setShadowLayer(2, 0, 2, 0xff888888);
		highlight.setStrokeWidth(2f);
		canvas.drawCircle(p1.x, p1.y, handleSize, highlight);
		highlight.clearShadowLayer();
	}

	/**
	 * Builds one outline from the paragraph's screen rectangles and strokes it, with multiply
	 * blending so the text underneath stays readable, then fills it at half alpha when hasFill is
	 * set.
	 */
	private void drawRangeHighlight(Canvas canvas, Paragraph paragraph,
	                                int color, boolean hasFill) {
		Region visualRegion = new Region();
		Enumeration rects = paragraph.items.elements();
		Rect prevRect = null;
		while (rects.hasMoreElements()) {
			Rect r = getScreenRect(renderState.pageNum,
					(IntRect)
							rects.nextElement());
			Rect merged = r;
			// Rectangles that overlap horizontally with the previous one are stretched to close
			// the vertical gap: a previous rectangle spanning 100-120 and a next one spanning
			// 124-144 merge to span 120-144, so lines join into one shape.
			if (prevRect != null &&
					r.right >= prevRect.left && r.left <=
					prevRect.right) {
				// join vertically adjacent rects into a smooth shape
				int prevSmooth = Math.min(r.top, prevRect.bottom);
				int nextSmooth = Math.max(r.bottom, prevRect.top);
				merged = new Rect(r.left, prevSmooth, r.right, nextSmooth);
			}
			visualRegion.union(merged);
			prevRect = r;
		}
		Paint highlight = new Paint();
		highlight.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		highlight.setColor(color);
		highlight.setAlpha(255);
		// The stroke width equals the corner radius, 3 dp in pixels, so rounded corners and
		// outline thickness scale together.
		int cornerRadius = ViewUtils.dipToPixels(context, 3);
		highlight.setPathEffect(new CornerPathEffect(cornerRadius));
		highlight.setStyle(Paint.Style.STROKE);
		highlight.setStrokeWidth(cornerRadius);
		highlight.setAntiAlias(true);
		Path highlightPath = visualRegion.getBoundaryPath();
		canvas.drawPath(highlightPath, highlight);
		if (hasFill) {
			// fill the shape with transparent color
			highlight.setXfermode(null);
			highlight.setAlpha(128);
			highlight.setStyle(Paint.Style.FILL);
			canvas.drawPath(highlightPath, highlight);
		}
	}

	/**
	 * QUEUE_FLUSH drops any speech still queued; the utterance id is set because the engine
	 * reports completion only for utterances that carry an id.
	 */
	private void speakText(String text) {
		tts.setOnUtteranceCompletedListener(this);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UID");
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, param);
		ttsState = 2;
	}

	/**
	 * Clamps renderState.offset in place to the limits of the current layout. The default range is
	 * 0 to content size minus view size. In the reading layout, useRange allows the whole span
	 * from the page origin to the last scroll stop; otherwise the offset is pinned to the last
	 * stop at or before it. In the fixed page layout, scrolling is held to the current page, or
	 * with useRange to the span of all pages.
	 */
	private void clampScroll(PagePoint oldOffset, boolean useRange) {
		int xMin = 0;
		int xMax = 0;
		int yMin = 0;
		int yMax = 0;

		PagePoint contentSize = renderState.pageView.getScrollLimit();
		int viewWidth = getViewWidth();
		int viewHeight = getViewHeight();
		xMax = Math.max(0, contentSize.x - viewWidth);
		yMax = Math.max(0, contentSize.y - viewHeight);

		if (isReadingScrollable()) {
			// we are in reading view
			PagePoint minLoc = renderState.pageView.getPageOrigin();
			if (useRange) {	// use the page's min/max locs to clamp scroll offset
				PagePoint maxLoc = renderState.pageView.getLastScrollStop();
				xMin = minLoc.x;
				yMin = minLoc.y;
				xMax = maxLoc.x;
				yMax = maxLoc.y;

			} else if (isVerticallyScrollable()) {
				// Walks all scroll stops and keeps the last one whose y is not past the current
				// offset, so the view snaps back to the start of the current screenful.
				yMax = yMin = minLoc.y;

				PagePoint topLoc = minLoc;
				topLoc = renderState.pageView.nextScrollStop(topLoc);
				while (topLoc != null) {
					if (topLoc.y <= renderState.offset.y) {
						yMax = yMin = topLoc.y;
					}
					topLoc = renderState.pageView.nextScrollStop(topLoc);
				}
			} else {
				xMax = xMin = minLoc.x;

				PagePoint topLoc = minLoc;
				topLoc = renderState.pageView.nextScrollStop(topLoc);
				while (topLoc != null) {
					if (topLoc.x <= renderState.offset.x) {
						xMax = xMin = topLoc.x;
					}
					topLoc = renderState.pageView.nextScrollStop(topLoc);
				}
			}
		} else if (isFixedPageLayout()) {
			if (!useRange) {
				// the scrolling is limited to the current page
				IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);
				if (isHorizontallyScrollable()) {
					// A page narrower than the view is centered, and one wider is held 5 pixels
					// beyond whichever edge the offset has passed. If neither edge is passed, the
					// defaults remain.
					if (pageRect.width <= viewWidth) {
						xMax = xMin = pageRect.left - (viewWidth - pageRect.width) / 2;
					} else if (pageRect.left - 5 > renderState.offset.x) {
						xMax = xMin = pageRect.left - 5;
					} else if (pageRect.left + pageRect.width + 5 < renderState.offset.x + viewWidth) {
						xMax = xMin = pageRect.left + pageRect.width + 5 - viewWidth;
					}
					// The cross axis allows a margin of the larger of half the spare space and 5
					// pixels: a page 800 high in a 1000-high view gets 100 on each side, so yMin
					// and yMax both equal top - 100 and the page stays centered.
					yMin = pageRect.top - Math.max((viewHeight - pageRect.height) / 2,
							5);
					yMax = pageRect.top + pageRect.height + Math.max((viewHeight -
							pageRect.height) / 2, 5) - viewHeight;
				} else {
					xMin = pageRect.left - Math.max((viewWidth - pageRect.width) / 2,
							5);
					xMax = pageRect.left + pageRect.width + Math.max((viewWidth -
							pageRect.width) / 2, 5) - viewWidth;
					if (pageRect.height <= viewHeight) {
						yMax = yMin = pageRect.top - (viewHeight - pageRect.height) / 2;
					} else if (pageRect.top - 5 > renderState.offset.y) {
						yMax = yMin = pageRect.top - 5;
					} else if (pageRect.top + pageRect.height + 5 < renderState.offset.y +
							viewHeight) {
						yMax = yMin = pageRect.top + pageRect.height + 5 - viewHeight;
					}
				}
			} else {
				// While an animated scroll runs this range is skipped, leaving the default limits
				// in force.
				if (!animating) {
					// the range spans all pages: the first and last pages
					// limit the scrolling direction, the visible page the other one
					IntRect firstPageRect = renderState.pageView.getPageRect(
							renderState.pageView.pageAtPosition(renderState.offset));
					// The scrolling axis runs from page 1 to the last page, and the cross axis
					// follows the page under the current offset.
					IntRect secondPageRect = renderState.pageView.getPageRect(1);
					IntRect lastPageRect = renderState.pageView.getPageRect(getNumPages());
					if (isHorizontallyScrollable()) {
						xMin = secondPageRect.left - Math.max((viewWidth -
								secondPageRect.width) / 2, 5);
						xMax = Math.max(0, lastPageRect.left + lastPageRect.width +
								Math.max((viewWidth - lastPageRect.width) / 2, 5) -
								viewWidth);
						yMin = firstPageRect.top - Math.max((viewHeight -
									firstPageRect.height) / 2, 5);
						yMax = Math.max(0, firstPageRect.top + firstPageRect.height +
								Math.max((viewHeight - firstPageRect.height) / 2,
										5) - viewHeight);
					} else {
						xMin = firstPageRect.left - Math.max((viewWidth -
								firstPageRect.width) / 2, 5);
						xMax = Math.max(0, firstPageRect.left + firstPageRect.width +
								Math.max((viewWidth - firstPageRect.width) / 2, 5) -
								viewWidth);
						yMin = secondPageRect.top - Math.max((viewHeight -
								secondPageRect.height) / 2, 5);
						yMax = Math.max(0, lastPageRect.top + lastPageRect.height +
								Math.max((viewHeight - lastPageRect.height) / 2, 5) -
								viewHeight);
					}
				}
			}
		}

		// clamp the scroll position between the calculated offsets
		if (renderState.offset.x < xMin) {
			renderState.offset.x = xMin;
		} else if (renderState.offset.x > xMax) {
			renderState.offset.x = xMax;
		}
		if (renderState.offset.y < yMin) {
			renderState.offset.y = yMin;
		} else if (renderState.offset.y > yMax) {
			renderState.offset.y = yMax;
		}
	}

	/**
	 * Moves the link selection in the direction of a flick or trackball roll. A true return means
	 * the input was used for link navigation and must not also scroll.
	 */
	private boolean handleFlickNavigation(float vx, float vy) {
		if (linkTable.hasLinks()) {
			if (!renderState.readMode) {
				// switch x and y according to the rotation
				if (renderState.rotation == 90) {
					float t = vx;
					vx = vy;
					vy = -t;
				} else if (renderState.rotation == 180) {
					vx = -vx;
					vy = -vy;
				} else if (renderState.rotation == 270) {
					float t = vx;
					vx = -vy;
					vy = t;
				}
			}
			int dir = Math.abs(vx) > Math.abs(vy) ?
					(vx < 0 ? 1 : 3) :
					(vy < 0 ? 2 : 4);
			int newLink = findLinkInDirection(selectedLink, dir);
			if (newLink != -1) {
				selectedLink = newLink;
				linkHighlighted = false;
				invalidate();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true while a trackball move (source 7) should still be swallowed. A move passes only
	 * once three steps in the same direction have built up: steps one and two return true, step
	 * three passes. Any other source resets the counters and passes at once.
	 */
	private boolean handleScrollAccumulate(int source, int dx, int dy) {
		// trackball movements must be repeated a few times in the same
		// direction before they take effect
		if (source == 7) {
			if (dx > 0) {
				if (scrollDeltaX < 0) {
					scrollDeltaX = 0;
				}
				scrollDeltaX++;
			} else if (dx < 0) {
				if (scrollDeltaX > 0) {
					scrollDeltaX = 0;
				}
				scrollDeltaX--;
			}
			if (dy > 0) {
				if (scrollDeltaY < 0) {
					scrollDeltaY = 0;
				}
				scrollDeltaY++;
			} else if (dy < 0) {
				if (scrollDeltaY > 0) {
					scrollDeltaY = 0;
				}
				scrollDeltaY--;
			}
			if ((dx != 0 && Math.abs(scrollDeltaX) < 3) ||
				(dy != 0 && Math.abs(scrollDeltaY) < 3)) {
				return true;
			}
		}
		scrollDeltaX = scrollDeltaY = 0;
		return false;
	}

	/**
	 * Next zoom step of 3000 up or down, clamped to the first or last level, or -1 when no move is
	 * possible. With a highest level of 40000, a zoom of 38500 steps to 40000, and 40000 itself
	 * gives -1. A zoomLevel of -1 means the current zoom.
	 */
	private int nextZoomLevel(int zoomLevel, boolean increase) {
		int ret = -1;
		int[] levels;
		if (renderState.readMode) {
			levels = renderState.readZoomLevels;
			if (zoomLevel == -1) {
				zoomLevel = renderState.readZoom;
			}
		} else {
			levels = getZoomLevels();
			if (zoomLevel == -1) {
				zoomLevel = getCurrentZoomLevel();
			}
		}
		if (increase) {
			ret = Math.min(zoomLevel + 3000, levels[levels.length - 1]);
			if (ret <= zoomLevel) {
				ret = -1;
			}
		} else {
			ret = Math.max(zoomLevel - 3000, levels[0]);
			if (ret >= zoomLevel) {
				ret = -1;
			}
		}
		return ret;
	}

	private void showPageNumberToast(int pageNum) {
		if (pageToast != null) {
			String text = Integer.toString(pageNum)
					+ " / " + Integer.toString(getNumPages());
			pageToast.setText(text);
			// position the new toast
			Rect appRect = new Rect();
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(appRect);
			int[] loc = new int[2];
			getLocationOnScreen(loc);
			pageToast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, loc[1] - appRect.top);
			pageToast.show();
		}
	}

	/**
	 * Moves the text cursor by a screen delta, converts the result back to page coordinates and
	 * clamps it to the page. In mode 7 the selection is extended to the new cursor position. The
	 * view itself scrolls only when the cursor would leave the screen.
	 */
	private void scrollSelectionBy(int dx, int dy) {
		Point p = pageToScreenPoint(renderState.pageNum, selectionEnd.x, selectionEnd.y);
		p.x += dx;
		p.y += dy;
		Point pageP = getPagePoint(renderState.pageNum, p.x, p.y);
		IntRect pageRect = renderState.pageView.getCachedPageRect(renderState.pageNum, false);
		if (pageP.x < 0) {
			pageP.x = 0;
		}
		if (pageP.y < 0) {
			pageP.y = 0;
		}
		// Page coordinates are unrotated, so at 90 and 270 degrees the x limit is the cached
		// rectangle's height and the y limit its width.
		if (renderState.rotation == 0 || renderState.rotation == 180) {
			if (pageP.x > pageRect.width) {
				pageP.x = pageRect.width;
			}
			if (pageP.y > pageRect.height) {
				pageP.y = pageRect.height;
			}
		} else {
			if (pageP.x > pageRect.height) {
				pageP.x = pageRect.height;
			}
			if (pageP.y > pageRect.width) {
				pageP.y = pageRect.width;
			}
		}
		selectionEnd.x = pageP.x;
		selectionEnd.y = pageP.y;
		if (selectionMode == 7) {
			selectedRange = renderState.renderer.getTextSelection(selectionStart, selectionEnd, false, renderState.readMode,
					isSelectionRestricted(), false, renderState.pageNum);
		}
		// scroll the view when the cursor leaves the screen
		if (p.x < 0 || p.x > getViewWidth()) {
			renderState.offset.x += dx;
		}
		if (p.y < 0 || p.y > getViewHeight()) {
			renderState.offset.y += dy;
		}
		clampScroll(null, false);
		invalidate();
	}

	/**
	 * Draws one frame of the page curl. The fold line is the perpendicular bisector of the segment
	 * from the right edge at the origin's height to the touch point. fp is the part of the page
	 * still lying flat and bp the folded-over flap. When the fold does not cross two edges in one
	 * of the handled combinations, nothing is drawn, not even the front bitmap.
	 */
	private void drawPageCurl(Canvas canvas) {
		if (curlTouch.x >= curlRect.right) {
			curlTouch.x = (int) curlRect.right - 1;
		}
		if (curlTouch.y < curlRect.top) {
			curlTouch.y = (int) curlRect.top;
		} else if (curlTouch.y > curlRect.bottom) {
			curlTouch.y = (int) curlRect.bottom;
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		PointF c1 = new PointF(curlRect.right, curlOrigin.y);
		PointF cc = new PointF((c1.x + curlTouch.x) / 2,
				(c1.y + curlTouch.y) / 2);
		float deltaY = c1.y - curlTouch.y;
		// Zero deltas are nudged to 0.001 so the slope divisions below stay finite.
		if (deltaY == 0) {
			deltaY = 0.001f;
		}
		float deltaX = curlTouch.x - c1.x;
		if (deltaX == 0) {
			deltaX = 0.001f;
		}
		// Slope of the fold line, perpendicular to the origin-to-touch direction.
		float alpha = -1 / (deltaY / deltaX);
		PointF s1 = null, s2 = null, s3 = null, s4 = null;
		// intersections of the fold line with the top, bottom, left and right edges
		float xTop = cc.x + (cc.y - curlRect.top) / alpha;
		if (xTop >= curlRect.left && xTop <= curlRect.right) {
			s1 = new PointF(xTop, curlRect.top);
		}
		float xBottom = cc.x + (cc.y - curlRect.bottom) / alpha;
		if (xBottom >= curlRect.left && xBottom <= curlRect.right) {
			s2 = new PointF(xBottom, curlRect.bottom);
		}
		float yLeft = cc.y + (cc.x - curlRect.left) * alpha;
		if (yLeft >= curlRect.top && yLeft <= curlRect.bottom) {
			s3 = new PointF(curlRect.left, yLeft);
		}
		float yRight = (cc.x - curlRect.right) * alpha + cc.y;
		if (yRight >= curlRect.top && yRight <= curlRect.bottom) {
			s4 = new PointF(curlRect.right, yRight);
		}
		PointF es1, es2, es3, es4; // the mirrored corners
		// Each corner is mirrored across the fold: project it onto the fold line, then reflect
		// through the projected point, which gives 2 × projection - corner. Any two points on the
		// fold line define it, so edge crossings outside curlRect still work here.
		es1 = projectOnLine(cc.x, cc.y, curlRect.left, yLeft, curlRect.left,
				curlRect.top);
		es1.x = es1.x - (curlRect.left - es1.x);
		es1.y = es1.y - curlRect.top + es1.y;
		es2 = projectOnLine(cc.x, cc.y, xTop, curlRect.top, curlRect.right,
				curlRect.top);
		es2.x = es2.x - (curlRect.right - es2.x);
		es2.y = es2.y - curlRect.top + es2.y;
		es3 = projectOnLine(cc.x, cc.y, xBottom, curlRect.bottom, curlRect.right,
				curlRect.bottom);
		es3.x = es3.x - (curlRect.right - es3.x);
		es3.y = es3.y - curlRect.bottom + es3.y;
		es4 = projectOnLine(cc.x, cc.y, xBottom, curlRect.bottom, curlRect.left,
				curlRect.bottom);
		es4.x = es4.x - (curlRect.left - es4.x);
		es4.y = es4.y - curlRect.bottom + es4.y;
		boolean ncs1, ncs2, ncs3, ncs4;
		// The flags choose which mirrored corners become vertices of the flap polygon, depending
		// on which edges the fold crosses and how far the mirrored corner reaches.
		if ((s3 != null || s1 != null) && es2.x <=
				curlRect.right) {
			ncs2 = true;
		} else {
			ncs2 = false;
		}
		if ((s3 != null || s2 != null) && es3.x <=
				curlRect.right) {
			ncs3 = true;
		} else {
			ncs3 = false;
		}
		if (s3 != null) {
			if (alpha <= 0) {
				ncs1 = false;
				ncs4 = true;
			} else {
				ncs1 = true;
				ncs4 = false;
			}
		} else {
			ncs1 = false;
			ncs4 = false;
		}
		Path fp, bp;
		PointF sp, ep;
		if (s1 != null && s2 != null) {
			fp = new Path();
			fp.moveTo(curlRect.left, curlRect.top);
			fp.lineTo(s1.x, curlRect.top);
			fp.lineTo(s2.x, curlRect.bottom);
			fp.lineTo(curlRect.left, curlRect.bottom);
			sp = s1;
			ep = s2;
			bp = new Path();
			bp.moveTo(s1.x, s1.y);
			bp.lineTo(s2.x, s2.y);
		} else if (s1 != null && s4 != null) {
			fp = new Path();
			fp.moveTo(curlRect.left, curlRect.top);
			fp.lineTo(s1.x, curlRect.top);
			fp.lineTo(curlRect.right, s4.y);
			fp.lineTo(curlRect.right, curlRect.bottom);
			fp.lineTo(curlRect.left, curlRect.bottom);
			sp = s1;
			ep = s4;
			bp = new Path();
			bp.moveTo(s1.x, s1.y);
			bp.lineTo(s4.x, s4.y);
		} else if (s1 != null && s3 != null) {
			fp = new Path();
			fp.moveTo(curlRect.left, curlRect.top);
			fp.lineTo(s1.x, curlRect.top);
			fp.lineTo(curlRect.left, s3.y);
			sp = s1;
			ep = s3;
			bp = new Path();
			bp.moveTo(s1.x, s1.y);
			bp.lineTo(s3.x, s3.y);
		} else if (s4 != null && s2 != null) {
			fp = new Path();
			fp.moveTo(curlRect.left, curlRect.top);
			fp.lineTo(curlRect.right, curlRect.top);
			fp.lineTo(curlRect.right, s4.y);
			fp.lineTo(s2.x, curlRect.bottom);
			fp.lineTo(curlRect.left, curlRect.bottom);
			sp = s4;
			ep = s2;
			bp = new Path();
			bp.moveTo(s4.x, s4.y);
			bp.lineTo(s2.x, s2.y);
		} else if (s3 != null && s4 != null) {
			bp = new Path();
			fp = new Path();
			if (ncs1) {
				fp.moveTo(curlRect.left, curlRect.top);
				fp.lineTo(curlRect.right, curlRect.top);
				fp.lineTo(curlRect.right, s4.y);
				fp.lineTo(curlRect.left, s3.y);
				bp.moveTo(s4.x, s4.y);
				bp.lineTo(s3.x, s3.y);
			} else {
				fp.moveTo(curlRect.left, s3.y);
				fp.lineTo(curlRect.right, s4.y);
				fp.lineTo(curlRect.right, curlRect.bottom);
				fp.lineTo(curlRect.left, curlRect.bottom);
				bp.moveTo(s3.x, s3.y);
				bp.lineTo(s4.x, s4.y);
			}
			sp = s3;
			ep = s4;
		} else if (s3 != null && s2 != null) {
			fp = new Path();
			fp.moveTo(curlRect.left, s3.y);
			fp.lineTo(s2.x, curlRect.bottom);
			fp.lineTo(curlRect.left, curlRect.bottom);
			sp = s3;
			ep = s2;
			bp = new Path();
			bp.moveTo(s3.x, s3.y);
			bp.lineTo(s2.x, s2.y);
		} else {
			fp = null;
			bp = null;
			sp = null;
			ep = null;
		}
		if (fp != null && bp != null) {
			fp.close();
			if (ncs1) {
				bp.lineTo(es4.x, es4.y);
			}
			if (ncs3) {
				bp.lineTo(es3.x, es3.y);
			}
			if (ncs2) {
				bp.lineTo(es2.x, es2.y);
			}
			if (ncs4) {
				bp.lineTo(es1.x, es1.y);
			}
			bp.close();

			// Draw order: the front bitmap fills everything, the back bitmap shows through the
			// flat region, then the white flap shows a faint mirrored copy of the back bitmap at
			// alpha 0x30, and a black outline goes over it.
			canvas.drawBitmap(pageBitmapFront, 0f, 0f, p);

			canvas.save();
			canvas.clipPath(fp);
			Bitmap bm = pageBitmapBack;
			canvas.drawBitmap(bm, 0f, 0f, p);
			canvas.restore();

			Matrix projector = new Matrix();
			float[] src = { curlRect.right, curlRect.top, curlRect.left,
					curlRect.top, curlRect.left, curlRect.bottom,
					curlRect.right, curlRect.bottom };
			float[] dst = { es2.x, es2.y, es1.x, es1.y, es4.x, es4.y, es3.x,
					es3.y };
			// Maps the four page corners onto their mirrored positions, so the back bitmap drawn
			// inside the flap appears flipped over.
			projector.setPolyToPoly(src, 0, dst, 0, 4);
			p.setStyle(Paint.Style.FILL);
			p.setColor(0xffffffff);
			canvas.drawPath(bp, p);
			p.setAlpha(0x30);
			canvas.save();
			canvas.clipPath(bp);
			canvas.drawBitmap(bm, projector, p);
			p.setAlpha(0xff);
			canvas.restore();

			p.setColor(0xff000000);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawPath(bp, p);

			Path shadow = new Path();
			float blurRadius = 16;
			float r = blurRadius / 2;
			double cosP;
			// A vertical fold gets an angle of PI, so the shadow offset is purely horizontal;
			// otherwise the offset is perpendicular to the fold.
			if (sp.x == ep.x) {
				cosP = Math.PI;
			} else {
				double slope =
						(ep.y - sp.y) / (ep.x - sp.x);
				cosP = Math.atan(slope) + Math.PI / 2;
			}

			float cosY = (float) Math.cos(cosP) * r;
			float sinY = (float) Math.sin(cosP) * r;

			// upper side of the shadow
			shadow.moveTo(sp.x - cosY, sp.y - sinY);
			shadow.lineTo(ep.x - cosY, ep.y - sinY);
			// lower side of the shadow
			shadow.lineTo(ep.x + cosY, ep.y + sinY);
			shadow.lineTo(sp.x + cosY, sinY + sp.y);
			shadow.close();

			// The blurred shadow is clipped to curlRect, outside the flat region but including the
			// flap, so it falls only on the uncovered page.
			canvas.save();
			canvas.clipRect(curlRect);
			canvas.clipPath(fp, Region.Op.DIFFERENCE);
			canvas.clipPath(bp, Region.Op.UNION);

			p.setColor(0xff888888);
			p.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
			p.setStyle(Paint.Style.FILL);

			canvas.drawPath(shadow, p);

			canvas.restore();
		}
	}

	/**
	 * Runs a 750 ms curl animation synchronously on the calling thread, drawing each frame
	 * directly through invalidate, then moves to the new page. Forward in read mode first moves to
	 * the next scroll stop; otherwise it moves to the next page and centers it horizontally.
	 * Backward mirrors this.
	 */
	void animatePageFlip(boolean forward) {
		int newPage = renderState.pageNum;
		if (forward) {
			if (renderState.readMode && renderState.pageView.nextScrollStop(renderState.offset) != null) {
				pageFlipping = true;
				curlRect = new RectF(0, 0, getViewWidth(), getViewHeight());
				renderState.offset = renderState.pageView.nextScrollStop(renderState.offset);
			} else if (renderState.pageNum < getNumPages()) {
				pageFlipping = true;
				if (renderState.readMode) {
					curlRect = new RectF(0, 0, getViewWidth(), getViewHeight());
				} else {
					curlRect =
							renderState.pageView.getPageRect(renderState.pageNum).toRectF();
					curlRect.offset(-renderState.offset.x, -renderState.offset.y);
				}
				newPage = renderState.pageNum + 1;
				IntRect pageRect = renderState.pageView.getPageRect(newPage);
				renderState.offset.x = pageRect.left -
						((getViewWidth() - pageRect.width) / 2);
			}
			if (pageFlipping) {
				pageBitmapFront = renderState.pageView.pageBitmap;
				pageBitmapBack =
						renderState.pageView.pageBitmap.copy(renderState.pageView.pageBitmap.getConfig(),
								false);
			}
		} else {
			if (renderState.readMode && renderState.pageView.previousScrollStop(renderState.offset) != null) {
				pageFlipping = true;
				curlRect = new RectF(0, 0, getViewWidth(), getViewHeight());
				renderState.offset = renderState.pageView.previousScrollStop(renderState.offset);
			} else if (renderState.pageNum > 1) {
				pageFlipping = true;
				if (renderState.readMode) {
					curlRect = new RectF(0, 0, getViewWidth(), getViewHeight());
				} else {
					curlRect =
							renderState.pageView.getPageRect(renderState.pageNum).toRectF();
					curlRect.offset(-renderState.offset.x, -renderState.offset.y);
				}
				newPage = renderState.pageNum - 1;
				IntRect pageRect = renderState.pageView.getPageRect(newPage);
				renderState.offset.x = pageRect.left -
						((getViewWidth() - pageRect.width) / 2);
			}
			if (pageFlipping) {
				pageBitmapFront = renderState.pageView.pageBitmap.copy(
						renderState.pageView.pageBitmap.getConfig(), false);
				pageBitmapBack = renderState.pageView.pageBitmap;
			}
		}
		if (pageFlipping) {
			curlOrigin.set((int) curlRect.right, (int) curlRect.bottom);
			curlTouch.set((int) curlRect.right, (int) curlRect.bottom - 1);
			// Raises this thread's priority and lowers the renderer's for the busy animation loop;
			// both are restored afterwards.
			int currentPriority = Thread.currentThread().getPriority();
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			int previousPriority = renderState.renderer.setThreadPriority(Thread.MIN_PRIORITY);
			float duration = 750, progress;
			DecelerateInterpolator ip = new DecelerateInterpolator();

			// The corner follows a parabola: with k = 4r, progress 0 and 1 give y = bottom - 1,
			// and 0.5 lifts the corner by r. A 900-pixel-high rect gives r = 300, so the corner
			// rises 300 pixels at mid-flip.
			float r = curlRect.height() / 3;
			float k = (float) (r / Math.pow(0.5, 2));
			long startTime = System.currentTimeMillis();
			int xA, yA;

			// The loop also ends if the document is closed meanwhile and renderState or its
			// renderer becomes null.
			while (renderState != null && renderState.renderer != null) {
				progress = ip.getInterpolation(Math.min(1,
						(System.currentTimeMillis() - startTime) / duration));
				if (progress < 1) {
					// slide towards the opposite side along a curved path
					if (!forward) {
						// Reversing the progress makes a backward flip run from the far left back
						// to the right edge.
						progress = 1 - progress;
					}
					xA = (int) (curlRect.right - curlRect.width() * 2 *
							progress);
					yA = (int)
							(((int) (Math.pow(progress - 0.5f, 2) * k)) +
									(curlRect.bottom - r)) - 1;
					curlTouch.set(xA, yA);
					invalidate();
				} else {
					break;
				}
			}
			pageFlipping = false;
			// gotoPage is called only when the page really changed; a scroll-stop flip already
			// updated the offset.
			if (newPage != renderState.pageNum) {
				gotoPage(newPage, null, false, false, true);
			}
			Thread.currentThread().setPriority(currentPriority);
			renderState.renderer.setThreadPriority(previousPriority);
		}
	}

	/**
	 * Index of the next visible link after the given one, or -1; findLinkAt uses it together with
	 * findFirstVisibleLink to walk only the on-screen links.
	 */
	private int findNextLinkable(int index) {
		if (linkTable.hasLinks() && index != -1) {
			int count = linkTable.getCount();
			for (int next = index + 1; next < count; next++) {
				if (isLinkVisible(next)) {
					return next;
				}
			}
		}
		return -1;
	}

	/**
	 * Text for reading aloud. In read mode it comes from a screen-sized region: the next screenful
	 * when forward is set, otherwise the current one. In page mode it is the whole page's text.
	 * The result is "" instead of null when nothing is found.
	 */
	private String getVisibleText(boolean forward) {
		String text = null;

		if (renderState.readMode) {
			int width = getWidth();
			int height = getHeight();
			Point startLoc, endLoc;

			// Vertical layouts take the region below the view; horizontal ones take the region to
			// its right.
			if (isVerticallyScrollable()) {
				if (forward) {
					startLoc = getPagePoint(renderState.pageNum, 0, height);
					endLoc = getPagePoint(renderState.pageNum, width, height * 2);
				} else {
					startLoc = getPagePoint(renderState.pageNum, 0, 0);
					endLoc = getPagePoint(renderState.pageNum, width, height);
				}
			} else {
				if (forward) {
					startLoc = getPagePoint(renderState.pageNum, width, 0);
					endLoc = getPagePoint(renderState.pageNum, width * 2, height);
				} else {
					// the screen's last character: below its last line, at its right edge (the next
					// screen begins at width)
					startLoc = getPagePoint(renderState.pageNum, 0, 0);
					endLoc = getPagePoint(renderState.pageNum, width - 1, height * 10);
				}
			}

			CharRange lastRange = renderState.renderer.getTextSelection(startLoc, endLoc, true, renderState.readMode,
					isSelectionRestricted(), false, renderState.pageNum);
			if (lastRange != null) {
				Paragraph lastPara = renderState.renderer.getTextRects(lastRange, true, renderState.readMode,
						renderState.pageNum);
				text = lastPara.text;
			}
		} else {
			text = renderState.renderer.getPageText(renderState.pageNum);
		}
		if (text != null && text.length() > 0) {
			return text;
		}
		// returns default empty string
		return "";
	}

	/**
	 * Paints the area selection, or the text selection, with multiply blending so the text stays
	 * visible.
	 */
	private void drawSelection(Canvas canvas) {
		if (areaSelection != null) {
			Paint p = new Paint();
			p.setColor(0xffa8cdf1);
			p.setStyle(Paint.Style.FILL);
			// use multiply blending to achieve translucent overlay
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			IntRect rect;
			if (renderState.readMode) {
				rect = new IntRect(areaSelection.marginLeft,
						areaSelection.marginTop,
						areaSelection.marginRight -
								areaSelection.marginLeft,
						areaSelection.marginBottom -
								areaSelection.marginTop);
			} else {
				rect = new IntRect(areaSelection.left,
						areaSelection.top,
						areaSelection.right -
								areaSelection.left,
						areaSelection.bottom -
								areaSelection.top);
			}
			canvas.drawRect(getScreenRect(renderState.pageNum, rect), p);
		} else if (selectedRange != null) {
			Paragraph h = renderState.renderer.getTextRects(selectedRange, false,
					renderState.readMode, renderState.pageNum);
			// Only a paragraph with flags equal to 1 is painted; anything else leaves the
			// selection undrawn.
			if (h == null || h.flags != 1) {
				return;
			}
			Region visualRegion = new Region();
			Enumeration rects = h.items.elements();
			while (rects.hasMoreElements()) {
				IntRect r = (IntRect)
						rects.nextElement();
				Rect newRect = new Rect(r.left, r.top, r.left + r.width, r.top + r.height);
				visualRegion.union(newRect);
			}
			Paint p = new Paint();
			p.setColor(0xffa8cdf1);
			p.setStyle(Paint.Style.FILL);
			// use multiply blending to achieve translucent overlay
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			Path highlightPath = visualRegion.getBoundaryPath();
			Matrix matrix = getPageMatrix(renderState.pageNum);
			// The union is built in page coordinates and the whole outline is transformed once,
			// unlike drawRangeHighlight, which maps each rectangle to the screen first.
			highlightPath.transform(matrix);
			canvas.drawPath(highlightPath, p);
			p.setStyle(Paint.Style.STROKE);
			p.setXfermode(null);
			canvas.drawPath(highlightPath, p);

			// Handles are not drawn during word selection (5) or cursor extension (7).
			if (renderState.selectionHandles && !isSelectionRestricted() &&
			    selectionMode != 5 &&
			    selectionMode != 7) {
				// draw the selection handles
				drawSelectionHandles(canvas, h);
			}
		}
	}

	void followLink(int link) {
		Paragraph paragraph = linkTable.getLink(link);
		// Flags 3 are resolved to a destination inside the document and visited with history;
		// flags 4 are opened as a URI; any other flags do nothing.
		if (paragraph.flags == 3) {
			LinkDestination targetLoc = new LinkDestination(
					paragraph.pdfObject, renderState.renderer);
			if (targetLoc.isValid()) {
				gotoLocation(targetLoc.getPageNum(), 9,
						targetLoc.getLocation(), 0, true);
			}
		} else if (paragraph.flags == 4) {
			gotoURI(paragraph.text);
		}
	}

	private void drawTextCursor(Canvas canvas) {
		if (selectionMode == 6 ||
		    selectionMode == 7) {
			// The cursor bitmap is decoded from resources on every draw; it is rotated 90 degrees
			// about its center when the page is rotated 90 or 270 degrees.
			Bitmap b = BitmapFactory.decodeResource(resources,
					ResourceLookup.getDrawableId("tfp_cur_select_text"));
			Point p = pageToScreenPoint(renderState.pageNum, selectionEnd.x,
					selectionEnd.y);
			int w = b.getWidth();
			int h = b.getHeight();
			int x = p.x - w / 2;
			int y = p.y - h / 2;
			if (renderState.rotation == 0 || renderState.rotation == 180) {
				canvas.drawBitmap(b, x, y, null);
			} else {
				Matrix m = new Matrix();
				m.postRotate(90.0f, w / 2, h / 2);
				m.postTranslate(x, y);
				canvas.drawBitmap(b, m, null);
			}
		}
	}

	/**
	 * Uses the same rule as getVisibleRects: visible means at least one rectangle overlaps the
	 * view by more than 2 pixels in both directions.
	 */
	private boolean isLinkVisible(int link) {
		if (renderState.pageView != null && linkTable.hasLinks() &&
				link != -1) {
			// invisible if link rects are not within the screen bounds
			RectF clientRect = new RectF(0, 0, getViewWidth(), getViewHeight());
			Matrix m = getPageMatrix(renderState.pageNum);
			RectF mappedRect = new RectF();
			Enumeration rects = linkTable.getLink(link).items.elements();
			while (rects.hasMoreElements()) {
				IntRect r1 = (IntRect) rects.nextElement();
				m.mapRect(mappedRect, r1.toRectF());
				RectF visibleRect = new RectF(clientRect);
				if (visibleRect.intersect(mappedRect)) {
					if (visibleRect.width() > 2 && visibleRect.height() > 2) {
						return true;
					}
				}
			}
		}
		return false;
	}

	final boolean fitsInView(int pageNum) {
		if (!pageFit) {
			return false;
		}
		// In read mode the result depends only on pageFit.
		if (!renderState.readMode) {
			IntRect pageRect = renderState.pageView.getPageRect(pageNum);
			if (pageRect.width > getWidth() || pageRect.height > getHeight()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Zoom steps for page mode: fit width first, then the default zoom if it is more than 200
	 * above fit width, then each zoomLevels entry after the first that exceeds the default by more
	 * than 200. Fit width 8000 with default 10000 and entries 10100 and 12000 gives 8000, 10000,
	 * 12000.
	 */
	private int[] getZoomLevels() {
		Vector levels = new Vector();
		int currentLevel = renderState.pageView.getFitWidthZoom();
		int maxLevel = renderState.pageView.getDefaultZoom();

		levels.addElement(currentLevel);
		if (maxLevel > currentLevel + 200) {
			levels.addElement(maxLevel);
		}
		maxLevel = maxLevel + 200;
		for (int i = 1; i < renderState.zoomLevels.length; i++) {
			if (renderState.zoomLevels[i] > maxLevel) {
				levels.addElement(renderState.zoomLevels[i]);
			}
		}

		int[] ret = new int[levels.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ((Integer) levels.elementAt(i)).intValue();
		}
		return ret;
	}

	// zoom 0 = fit width, 1 = fit all, 2 = fit page, 3 = fit height
	final int getCurrentZoomLevel() {
		// Codes 0 to 3 are resolved against the current page view, so the same code yields a
		// different number after a size or rotation change.
		if (renderState.zoom == 0) {
			return renderState.pageView.getFitWidthZoom();
		} else if (renderState.zoom == 1) {
			return renderState.pageView.getDefaultZoom();
		} else if (renderState.zoom == 2) {
			return renderState.pageView.getFitPageZoom();
		} else if (renderState.zoom == 3) {
			return renderState.pageView.getFitHeightZoom();
		} else {
			return renderState.zoom;
		}
	}

	/**
	 * With the zoom policy property unset, both this and isTraditionalZoomEnabled are on; a value
	 * naming only one style turns the other off.
	 */
	private boolean isPinchZoomEnabled() {
		String policy = System.getProperty("com.thinkfree.zoompolicy", "pinch");
		return policy.toLowerCase(Locale.US).indexOf("pinch") >= 0 &&
				ViewUtils.isMultiTouchSupported(context);
	}

	private boolean isTraditionalZoomEnabled() {
		String policy = System.getProperty("com.thinkfree.zoompolicy", "traditional");
		return policy.toLowerCase(Locale.US).indexOf("traditional") >= 0;
	}

	/**
	 * Writes a scaled PNG of the current page next to the document's storage folder and broadcasts
	 * the update. It runs only for file URIs and when the sandbox policy property is not
	 * "enabled".
	 */
	private void saveThumbnail() {
		if (renderState.opened && renderState.renderer != null && !System.getProperty(
				"com.thinkfree.sandboxpolicy", "disabled").equalsIgnoreCase(
				"enabled") && renderState.uri.getScheme().equalsIgnoreCase("file")) {
			String parentPath = Environment.getExternalStorageDirectory().
					getAbsolutePath() + File.separator + DocStorage.getFolderName() +
					File.separator + renderState.uri.getScheme() +
					renderState.uri.getPath() + File.separator;
			File parentDir = new File(parentPath);
			File thumbnailFile = new File(parentPath + "thumbnail.png");
			Bitmap bm = renderState.renderer.getPageBitmap(renderState.pageNum);

			// Guard against using a recycled bitmap
			if (bm != null) {
				// Locks the bitmap and checks that it is not recycled, since the renderer shares
				// it.
				synchronized (bm) {
					if (!bm.isRecycled()) {
						Activity ac = (Activity) context;
						DisplayMetrics metrics = new DisplayMetrics();
						ac.getWindowManager().getDefaultDisplay().getMetrics(metrics);

						int w = Math.round(metrics.density * 202.0F);
						int h = Math.round(metrics.density * 202.0F);
						int thumbWidth;
						int thumbHeight;
						// Fits the page into a 202 dp square keeping its aspect ratio: at density
						// 2 the box is 404, and an 800 × 1200 page becomes 269 × 404.
						if ((float) w / bm.getWidth() <= (float) h / bm.getHeight()) {
							// fix width and resize the height accordingly
							thumbWidth = w;
							thumbHeight = bm.getHeight() * thumbWidth / bm.getWidth();
						} else {
							// fix height and resize the width accordingly
							thumbHeight = h;
							thumbWidth = bm.getWidth() * thumbHeight / bm.getHeight();
						}
						Bitmap thumb = Bitmap.createScaledBitmap(bm, thumbWidth, thumbHeight, true);
						if (thumb != null) {
							try {
								parentDir.mkdirs();
								parentDir.mkdir();
								thumbnailFile.createNewFile();
								OutputStream os = new FileOutputStream(thumbnailFile);
								thumb.compress(Bitmap.CompressFormat.PNG, 100, os);
								os.close();
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Error err) {
								err.printStackTrace();
							}
							thumb.recycle();

							// send a thumbnail updated broadcast
							Intent broadcast = new Intent();
							broadcast.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
							broadcast.addCategory("com.tf.intent.category.DEFAULT");
							broadcast.setData(renderState.uri);
							ac.sendBroadcast(broadcast);
						}
					}
				}
			}
		}
	}

	private boolean usesOverlayScrollbars() {
		return true;
	}

	private void updateZoomButtons() {
		if (toolBar != null) {
			toolBar.zoomControls.setIsZoomInEnabled(nextZoomLevel(-1, true) != -1);
			toolBar.zoomControls.setIsZoomOutEnabled(!(nextZoomLevel(-1, false) == -1));
		}
	}

	private int findFirstVisibleLink() {
		if (linkTable.hasLinks()) {
			int count = linkTable.getCount();
			int i = 0;
			while (i < count) {
				if (isLinkVisible(i)) {
					return i;
				}
				i++;
			}
		}
		return -1;
	}

	/**
	 * Fixed page layout and reading layout both need auto-crop, and they differ only by read mode,
	 * so at most one of the two is true.
	 */
	final boolean isFixedPageLayout() {
		return renderState != null && !renderState.readMode &&
				renderState.pageView != null && renderState.pageView.isAutoCrop();
	}

	final boolean isReadingScrollable() {
		return renderState != null && renderState.readMode &&
				renderState.pageView != null && renderState.pageView.isAutoCrop();
	}

	private boolean isZoomFitPage() {
		if (renderState.readMode) {
			return false;
		}
		// Other symbolic codes are excluded first, because their numeric values could equal the
		// fit-page zoom by chance.
		if (renderState.zoom == 0 ||
				renderState.zoom == 1 ||
				renderState.zoom == 3) {
			return false;
		}
		return renderState.zoom == 2 ||
				renderState.zoom == renderState.pageView.getFitPageZoom();
	}

	private boolean isZoomFitWidth() {
		if (renderState.readMode) {
			return false;
		}
		if (renderState.zoom == 1 ||
				renderState.zoom == 2 ||
				renderState.zoom == 3) {
			return false;
		}
		return renderState.zoom == 0 ||
				renderState.zoom == renderState.pageView.getFitWidthZoom();
	}

	private boolean isZoomFitHeight() {
		if (renderState.readMode) {
			return false;
		}
		if (renderState.zoom == 0 ||
				renderState.zoom == 1 ||
				renderState.zoom == 2) {
			return false;
		}
		return renderState.zoom == 3 ||
				renderState.zoom == renderState.pageView.getFitHeightZoom();
	}

	private boolean isZoomFitAll() {
		if (renderState.readMode) {
			return false;
		}
		if (renderState.zoom == 0 ||
				renderState.zoom == 2 ||
				renderState.zoom == 3) {
			return false;
		}
		return renderState.zoom == 1 ||
				renderState.zoom == renderState.pageView.getDefaultZoom();
	}

	final boolean isHorizontallyScrollable() {
		return renderState != null && renderState.pageView != null &&
				!renderState.pageView.isVertical();
	}

	final boolean isVerticallyScrollable() {
		return renderState != null && renderState.pageView != null &&
				renderState.pageView.isVertical();
	}

	private void handleSelectionTap() {
		// In cursor mode the first tap anchors the selection start at the cursor; a second tap
		// finishes the selection.
		if (selectionMode == 6) {
			selectionMode = 7;
			selectionStart.x = selectionEnd.x;
			selectionStart.y = selectionEnd.y;
			invalidate();
		} else if (selectionMode == 7) {
			finishSelection();
		}
	}

	private void copySelectedText() {
		String selectedText = getSelectedText();
		if (selectedText != null) {
			ClipboardManager cm = (ClipboardManager)
					context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm != null) {
				cm.setText(selectedText);
				Toast t = Toast.makeText(context,
						ResourceLookup.getStringId("tfp_text_copied"),
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER_HORIZONTAL |
						Gravity.CENTER_VERTICAL, 0, getViewHeight() / 4);
				t.show();
			}
		}
	}

	/**
	 * Area selections move to mode 1. Text selections with handles move to mode 2 so the handles
	 * can be dragged. Cursor-extended selections, or any selection without handles, are copied to
	 * the clipboard and cancelled at once.
	 */
	private void finishSelection() {
		if (areaSelection != null) {
			selectionMode = 1;
			invalidate();
			onLayoutDone();
		} else if (selectedRange != null) {
			if (renderState.selectionHandles && selectionMode != 7) {
				if (!isSelectionRestricted()) {
					selectionMode = 2;
				}
				invalidate();
				onLayoutDone();
			} else {
				// copy selected text to clipboard and cancel
				// selection
				copySelectedText();
				cancelSelection(true);
			}
		}
	}

	private int getHandleSize() {
		return getScreenDPI() / 24;
	}

	private String getSelectedText() {
		if (selectedRange != null) {
			Paragraph paragraph = renderState.renderer.getTextRects(selectedRange,
					true, renderState.readMode, renderState.pageNum);
			if (paragraph != null) {
				return paragraph.text;
			}
		}
		return null;
	}

	int getViewHeight() {
		int ret = getHeight();
		// With overlay scrollbars, always the case here, the full view size is used.
		if (!usesOverlayScrollbars() && renderState != null && renderState.horizontalScroll) {
			ret -= getHorizontalScrollbarHeight();
		}
		return ret;
	}

	Point pageToScreenPoint(int pageNum, float x, float y) {
		float[] pts = {x, y};
		getPageMatrix(pageNum).mapPoints(pts);
		return new Point(Math.round(pts[0]), Math.round(pts[1]));
	}

	Point eventToPagePoint(int pageNum, MotionEvent ev) {
		return getPagePoint(pageNum, ev.getX(), ev.getY());
	}

	void onViewReset(boolean forPageSwitch) {
	}

	/**
	 * Scrolls so the given page is in view and returns whether any scroll happened. In the fixed
	 * layout, a later page is aligned to its leading edge with a 5-pixel margin, and an earlier
	 * page keeps the default that aligns its trailing edge. The current page is realigned only if
	 * its leading edge is off screen and its trailing edge not past the view. A page smaller than
	 * the view is centered.
	 */
	boolean scrollPageIntoView(int pageNum, boolean animate) {
		boolean ret = false;
		IntRect pageRect = renderState.pageView.getPageRect(pageNum);
		int dx = 0;
		int dy = 0;
		if (isFixedPageLayout()) {
			int viewWidth = getViewWidth();
			int viewHeight = getViewHeight();
			if (isHorizontallyScrollable()) {
				// Subtracting sdx leaves offset.x = pageRect.left - 5: a page at left 1000 ends up
				// at offset 995.
				int sdx = renderState.offset.x - pageRect.left + 5;
				dx = renderState.offset.x + viewWidth - pageRect.left - pageRect.width - 5;
				if (pageRect.width <= viewWidth) {
					dx = renderState.offset.x - (pageRect.left - (viewWidth - pageRect.width) / 2);
				} else if (pageNum >= renderState.pageNum) {
					if (pageNum > renderState.pageNum) {
						dx = sdx;
					} else if (dx <= 0) {
						if (sdx < 0) {
							dx = sdx;
						} else {
							dx = 0;
						}
					}
				}
			} else { // vertically scrollable
				int sdy = renderState.offset.y - pageRect.top + 5;
				dy = renderState.offset.y + viewHeight - pageRect.top - pageRect.height - 5;
				if (pageRect.height <= viewHeight) {
					dy = renderState.offset.y - (pageRect.top - (viewHeight - pageRect.height) / 2);
				} else if (pageNum < renderState.pageNum) {
					// keep the distance to the page end
				} else if (pageNum > renderState.pageNum) {
					dy = sdy;
				} else if (dy <= 0) {
					if (sdy < 0) {
						dy = sdy;
					} else {
						dy = 0;
					}
				}
			}
		} else if (pageNum != renderState.pageNum) {
			// Outside the fixed layout, only a page change scrolls, and it goes to the page's
			// top-left corner minus the layout padding.
			dx = renderState.offset.x - pageRect.left + renderState.pageView.getHorizontalPadding();
			dy = renderState.offset.y - pageRect.top + renderState.pageView.getVerticalPadding();
		}
		if (dx != 0 || dy != 0) {
			if (animate) {
				// The scroller is given the amount to subtract from the offset, matching the
				// direct update in the else branch.
				scroller.startScroll(dx, dy, 500);
				animating = true;
			} else {
				renderState.offset.x -= dx;
				renderState.offset.y -= dy;
				invalidate();
			}
			ret = true;
		}
		return ret;
	}

	public boolean areAnnotationsVisible(int pageNum) {
		return false;
	}

	int getViewWidth() {
		int ret = getWidth();
		if (!usesOverlayScrollbars() && renderState != null && renderState.verticalScroll) {
			ret -= getVerticalScrollbarWidth();
		}
		return ret;
	}

	/**
	 * Back goes through, in order: close the popup selection, close the find bar, stop reading, go
	 * back in history, close the document. It returns false only after closeDocWithSave, which as
	 * shown always returns true, so the activity may handle back itself.
	 */
	public boolean backPressed() {
		boolean eventHandled = true;
		if (popupBar != null) {
			cancelSelection(false);
			onViewReset(true);
		} else if (findBar != null && findBar.isShown()) {
			findBar.close();
		} else if (!cancelTTS()) {
			if (!history.empty()) {
				popHistory();
			} else if (renderState != null && renderState.opened) {
				if (closeDocWithSave(true, null)) {
					eventHandled = false;
				}
			} else {
				closeDoc(true);
			}
		}
		return eventHandled;
	}

	@Override
	public void bringToFront() {
		// The parent must be a ViewGroup; focus is requested before the view is brought to the
		// front.
		ViewGroup p = (ViewGroup) getParent();
		requestFocus();
		p.bringChildToFront(this);
	}

	int getTopInset() {
		return 0;
	}

	/**
	 * Starts link extraction once text is loaded and links are not yet loaded. The table is
	 * emptied first so stale links from the previous page are not used meanwhile.
	 */
	public void calcLinks() {
		if (textReady && renderState.textLoaded &&
				!renderState.linksLoaded) {
			if (linkThread == null) {
				linkTable.setLinks(null);
				linkThread = new LinkThread(this);
				linkThread.start();
			}
		}
	}

	// anchorCorner: 1 = keep the anchor ratio centered, 2 = anchor is the
	// page offset, 3 = keep the anchor ratio under the given screen point
	public void calcView(boolean readMode, int zoomLevel, PagePoint anchor, int anchorCorner) {
		try {
			Integer dx = null, dy = null;
			boolean wasReadMode = renderState.readMode;
			renderState.readMode = readMode;
			// A read-zoom change alone does not count; only a mode switch or a new page-mode zoom
			// triggers a render request.
			boolean zoomLevelChanged = wasReadMode != renderState.readMode;
			if (renderState.readMode) {
				renderState.readZoom = zoomLevel;
			} else {
				if (zoomLevel != renderState.zoom) {
					zoomLevelChanged = true;
				}
				renderState.zoom = zoomLevel;
			}
			renderState.pageView.resetLayout(true);
			PointF scrollRatio = null;
			// Read mode to read mode without an anchor keeps the distance between the page edge
			// and the view. Page mode to page mode with an anchor keeps the anchor's relative
			// position inside the page.
			if (renderState.readMode && wasReadMode && anchor == null) {
				IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);
				if (isReadingScrollable()) {
					if (isHorizontallyScrollable()) {
						dx = pageRect.left -
								renderState.offset.x;
					} else {
						dy = pageRect.top -
								renderState.offset.y;
					}
				} else {
					// Vertical distance between the page edges and the current scroll position
					int tdy = pageRect.top - renderState.offset.y;
					int bdy = pageRect.top + pageRect.height - renderState.offset.y;
					int viewHeight = getViewHeight();
					// Whichever page edge is on screen is kept in place: the top edge with a
					// positive dy, otherwise the bottom edge with a negative dy.
					if (tdy >= 0 && tdy < viewHeight) {
						dy = tdy;
					} else if (bdy >= 0 && bdy < viewHeight) {
						dy = -(viewHeight - bdy);
					}
				}
			} else if (!renderState.readMode && !wasReadMode && renderState.pageView.scaleX != 0 && anchor != null) {
				IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);
				// For example, with anchor (240, 400), offset (0, 1000) and a page at left 20, top
				// 1100, size 400 × 600, the ratio is (0.55, 0.5).
				scrollRatio = new PointF(
						(float) (anchor.x + renderState.offset.x - pageRect.left) /
								pageRect.width,
						(float) (anchor.y + renderState.offset.y - pageRect.top) /
								pageRect.height);
			}

			renderState.pageView.setViewSize(getWidth(),
					getHeight());
			if (renderState.readMode) {
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				if (!usesOverlayScrollbars()) {
					if (isHorizontallyScrollable()) {
						viewHeight -= getHorizontalScrollbarHeight();
					}
					if (isVerticallyScrollable()) {
						viewWidth -= getVerticalScrollbarWidth();
					}
				}
				renderState.pageView.setReflowLayout(renderState.readZoom, renderState.pageNum, viewWidth, viewHeight,
						renderState.pageLoaded);
			} else {
				renderState.pageView.setZoomLevel(getCurrentZoomLevel(), renderState.pageNum);
			}
			if (zoomLevelChanged) {
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				renderState.renderer.requestRender(renderState.pageNum, renderState.pageView.baseWidth,
						renderState.pageView.baseHeight, renderState.pageView.scaleX,
						renderState.pageView.scaleY,
						metrics.widthPixels, metrics.heightPixels,
						renderState.renderer.needsRerender(renderState.pageNum),
						renderState.readMode);
			}

			// check if scrollbars are needed
			PagePoint contentSize = renderState.pageView.getScrollLimit();
			int viewHeight = getHeight();
			int viewWidth = getWidth();
			renderState.horizontalScroll = contentSize.x > viewWidth;
			renderState.verticalScroll = contentSize.y > viewHeight;
			// With non-overlay scrollbars one bar takes space that can make the other necessary;
			// with overlay bars getScrollbarWH is 0.
			if (renderState.horizontalScroll != renderState.verticalScroll) {
				// One scrollbar may require the other one
				if (renderState.horizontalScroll) {
					if (contentSize.y > viewHeight - getScrollbarWH()) {
						renderState.verticalScroll = true;
					}
				} else if (renderState.verticalScroll) {
					if (contentSize.x > viewWidth - getScrollbarWH()) {
						renderState.horizontalScroll = true;
					}
				}
			}

			IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);

			if (anchor != null && anchorCorner == 2) {
				renderState.offset.x = pageRect.left + anchor.x;
				renderState.offset.y = pageRect.top + anchor.y;
			} else if (renderState.readMode) {
				// A pending target takes effect only once the page is loaded; until then it waits
				// for a later calcView.
				if (renderState.target.getType() != 0 && renderState.pageLoaded) {
					scrollToLocation();
				} else if (dx != null) {
					renderState.offset.x = pageRect.left - dx;
				} else if (dy != null) {
					if (dy >= 0) {
						renderState.offset.y = pageRect.top - dy;
					} else {
						// Show the bottom of the page,
						// since its top is above the view
						renderState.offset.y = pageRect.top +
								pageRect.height - dy -
								getViewHeight();
					}
				} else if (!wasReadMode) {
					renderState.offset.x = pageRect.left - renderState.pageView.getHorizontalPadding();
					renderState.offset.y = pageRect.top - renderState.pageView.getVerticalPadding();
				}
			} else {
				if (renderState.target.getType() != 0 && renderState.pageLoaded) {
					scrollToLocation();
				} else if (scrollRatio != null) {
					if (anchorCorner == 1) {
						renderState.offset.x = (int) (pageRect.left + scrollRatio.x * pageRect.width - getViewWidth() / 2);
						renderState.offset.y = (int) (pageRect.top + scrollRatio.y * pageRect.height - getViewHeight() / 2);
					} else if (anchorCorner == 3) {
						// Continuing the example, a new page 800 wide at left 20 gives offset.x =
						// 20 + 0.55 × 800 - 240 = 220, so the anchor stays under screen x 240.
						renderState.offset.x = (int) (pageRect.left + scrollRatio.x * pageRect.width - anchor.x);
						renderState.offset.y = (int) (pageRect.top + scrollRatio.y * pageRect.height - anchor.y);
					}
				} else if (wasReadMode) {
					renderState.offset.x = pageRect.left - renderState.pageView.getHorizontalPadding();
					renderState.offset.y = pageRect.top - renderState.pageView.getVerticalPadding();
				}
			}
			// Match positions depend on the layout, so searches are rerun after a reflow or a mode
			// switch and the current match is brought into view.
			if (findManagerField.isActive() && findManagerField.getResultCount() > 0 && (
					renderState.readMode || wasReadMode != renderState.readMode)) {
				// search results must be located again
				String searchText = findManagerField.getSearchText();
				if (searchText != null && searchText.length() > 0) {
					findManagerField.find(searchText);
					ensureVisible(findManagerField.getResult(findManagerField.getCurrentIndex()), false);
				}
			}
			if (renderState.linksLoaded && (
					renderState.readMode || wasReadMode != renderState.readMode)) {
				// links must be extracted again
				renderState.linksLoaded = false;
			}
			calcLinks();
			clampScroll(null, false);
			renderState.pageView.setScrollPosition(renderState.offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hidePopupBar();

		// Adjust the states of the zoom in and zoom out button
		updateZoomButtons();
		continueTTS();
	}

	/**
	 * Saving needs an open document that changed and is backed by a temporary file with a known
	 * URI.
	 */
	public boolean canSave(boolean hasChanged) {
		return renderState != null && renderState.opened &&
				hasChanged && renderState.tempFile != null &&
				renderState.uri != null;
	}

	/**
	 * Also hides the popup bar even when nothing was selected.
	 */
	public void cancelSelection(boolean invalidateView) {
		if (selectionMode != 0) {
			selectionMode = 0;
			areaSelection = null;
			selectedRange = null;
			if (invalidateView) {
				postInvalidate();
			}
		}
		hidePopupBar();
	}

	/**
	 * Returns whether reading was active; backPressed relies on this so one back press only stops
	 * speech.
	 */
	public boolean cancelTTS() {
		boolean hasCanceled = false;

		if (ttsState != 0) {
			ttsState = 0;
			if (ttsToast != null) {
				ttsToast.cancel();
			}
			if (tts != null) {
				tts.stop();
			}
			if (orientationLocked) {
				((Activity) context).setRequestedOrientation(savedOrientation);
				orientationLocked = false;
			}
			setKeepScreenOn(false);
			hasCanceled = true;
		}
		return hasCanceled;
	}

	/**
	 * Order matters: pending scrolls and the popup stop first, and the loader is told to cancel
	 * before it is joined. saveRecent must run before the page view is disposed because it reads
	 * the layout. The renderer, temp file and callback are released last.
	 */
	public void closeDoc(boolean terminateActivity) {
		scroller.stop();
		if (popupBar != null) {
			popupBar.dismiss();
			popupBar = null;
		}
		if (loaderThread != null) {
			renderState.cancelled = true;
			try {
				loaderThread.join();
			} catch (InterruptedException e) {
			} catch (NullPointerException e) {
			}
		}
		if (linkThread != null) {
			try {
				linkThread.join();
			} catch (InterruptedException e) {
			} catch (NullPointerException e) {
			}
		}
		if (pageToast != null) {
			pageToast.cancel();
		}
		saveRecent();
		history.clear();
		if (renderState != null) {
			if (renderState.pageView != null) {
				renderState.pageView.dispose();
			}
			if (renderState.renderer != null) {
				renderState.renderer.dispose();
				renderState.renderer = null;
			}
			if (renderState.tempFile != null) {
				try {
					renderState.tempFile.delete();
					renderState.tempFile = null;
				} catch (SecurityException e) {
				}
			}
			if (renderState.callback != null) {
				renderState.callback.dispose();
				renderState.callback = null;
			}
			renderState.opened = false;
		}
		if (terminateActivity) {
			DocStorage.cleanUp(context);
		}
		if (terminateActivity) {
			Activity activity = (Activity) context;
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	/**
	 * The thumbnail is taken before closeDoc, which disposes the renderer it reads from.
	 */
	public boolean closeDocWithSave(boolean finish, Runnable postAction) {
		saveThumbnail();
		closeDoc(finish);

		return true;
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		// The scroll extent, offset and range methods feed the platform scrollbars from the view
		// size, renderState.offset and the page view's scroll limit.
		return getViewWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return renderState != null ? renderState.offset.x : 0;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return renderState != null &&
				renderState.opened && renderState.pageView != null ?
				renderState.pageView.getScrollLimit().x : 0;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getViewHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return renderState != null ? renderState.offset.y : 0;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return renderState != null &&
				renderState.opened && renderState.pageView != null ?
				renderState.pageView.getScrollLimit().y : 0;
	}

	/**
	 * Resumes reading from the visible screen only when paused (state 3) and the page is loaded;
	 * while the view scrolls, the scroll's end resumes it.
	 */
	public void continueTTS() {
		if (ttsState == 3 && renderState.pageLoaded && !scroller.isScrolling()) {
			speakText(getVisibleText(false));
		}
	}

	void scheduleRedraw() {
		// Defers a redraw to the UI queue instead of drawing now.
		post(new RedrawTask(this));
	}

	public void doSave() {
		// Only documents backed by a temporary file offer the save confirmation.
		if (renderState.tempFile != null) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(context);
			dlg.setTitle(ResourceLookup.getStringId("tfp_app_name"));
			dlg.setMessage(ViewUtils.formatString(context, "tfp_confirm_save", "%1", renderState.name));
			dlg.setPositiveButton(ResourceLookup.getStringId("tfp_misc_yes"), new SaveClickListener(this));
			dlg.setNegativeButton(ResourceLookup.getStringId("tfp_misc_no"), null);
			dlg.show();
		}
	}

	void onLayoutDone() {
	}

	/**
	 * Scrolls so the paragraph's first rectangle is visible. The reading layout puts it at the
	 * view's top-left and lets clampScroll snap to a stop; other layouts center it on screen, in
	 * the fixed layout without revealing beyond the page edges.
	 */
	public void ensureVisible(Paragraph paragraph, boolean switchZoom) {
		// Scroll to the point where the first rectangle is.
		scroller.stop();
		if (paragraph != null) {
			boolean scrolled = false;
			IntRect firstRect = (IntRect) paragraph.items.elementAt(0);
			Rect screenRect = getScreenRect(renderState.pageNum,
					firstRect);
			// save the old point for comparison later
			PagePoint oldPoint = new PagePoint(renderState.offset);
			int dx, dy;
			if (isReadingScrollable()) {
				renderState.offset.x += screenRect.left;
				renderState.offset.y += screenRect.top;
				clampScroll(null, false);
				if (oldPoint.x != renderState.offset.x || oldPoint.y !=
						renderState.offset.y) {
					scrolled = true;
				}
			} else {
				int viewWidth = getViewWidth();
				int viewHeight = getViewHeight();
				// Centering delta: in a 480-wide view, a rectangle centered at x 100 gives dx =
				// 140, and subtracting it from the offset moves the content 140 pixels right.
				dx = viewWidth / 2 - screenRect.centerX();
				dy = viewHeight / 2 - screenRect.centerY();
				if (isFixedPageLayout()) {
					// Do not scroll beyond the page edges.
					IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);
					if (isHorizontallyScrollable()) {
						if (pageRect.width <= viewWidth) {
							dx = 0;
						} else if (pageRect.left + dx -
								renderState.offset.x > 0) {
							// Don't scroll beyond the left edge
							dx = renderState.offset.x -
									pageRect.left;
						} else if (pageRect.left + pageRect.width + dx -
								renderState.offset.x < viewWidth) {
							// Don't scroll beyond the right edge
							dx = viewWidth - (pageRect.left + pageRect.width -
									renderState.offset.x);
						}
					} else {
						// vertically scrollable
						if (pageRect.height <= viewHeight) {
							dy = 0;
						} else if (pageRect.top + dy -
								renderState.offset.y > 0) {
							// Don't scroll beyond the top edge
							dy = renderState.offset.y -
									pageRect.top;
						} else if (pageRect.top + pageRect.height + dy -
								renderState.offset.y < viewHeight) {
							// Don't scroll beyond the bottom edge
							dy = viewHeight - (pageRect.top + pageRect.height -
									renderState.offset.y);
						}
					}
				}
				renderState.offset.x -= dx;
				renderState.offset.y -= dy;
				clampScroll(null, false);
				if (oldPoint.x != renderState.offset.x || oldPoint.y !=
						renderState.offset.y) {
					scrolled = true;
				}
			}
			// If the page needs a sharper render after the move, the whole page is reloaded
			// instead of just redrawn.
			if (switchZoom && renderState.renderer.needsRerender(renderState.pageNum)) {
				gotoPage(renderState.pageNum, null, false, false, true);
			} else if (scrolled || findRange != null) {
				// Search highlights must be drawn, even if no scrolling has
				// been performed
				postInvalidate();
			}
		}
	}

	public int getBackgroundColor() {
		return 0xff888888;
	}

	public Drawable getBackgroundDrawable() {
		return null;
	}

	public FindBar getFindBar() {
		return findBar;
	}

	public FindManager getFindManager() {
		return findManagerField;
	}

	public CharRange getFindRange() {
		return findRange;
	}

	public int getFreehandColor() {
		return 0xff0000ff;
	}

	public float getFreehandWidth() {
		return 1.0f;
	}

	public int getNumPages() {
		return renderState.getPageCount();
	}

	public int getOrientationZoomLevel() {
		return renderState.pageView.getFitSquareZoom();
	}

	/**
	 * Message precedence is blank page, then load failure, then read mode unavailable; the result
	 * is null when the page can be shown normally or no document is open.
	 */
	public String getPageMsg() {
		if (renderState.opened) {
			int msgId = -1;
			if (renderState.renderer.isPageBlank(renderState.pageNum)) {
				msgId = ResourceLookup.getStringId("tfp_msg_blank_page");
			} else if (renderState.renderer.isPageFailed(renderState.pageNum)) {
				msgId = ResourceLookup.getStringId("tfp_msg_err_loading_page");
			} else if (renderState.readMode &&
					(renderState.renderer.isReadModeUnavailable(renderState.pageNum))) {
				msgId = ResourceLookup.getStringId("tfp_msg_no_read_mode");
			}
			if (msgId != -1) {
				return resources.getString(msgId);
			}
		}
		return null;
	}

	public int getPageNum() {
		return renderState.pageNum;
	}

	/**
	 * Inverse of the page matrix: converts a screen point to page coordinates, rounded to whole
	 * units.
	 */
	public Point getPagePoint(int num, float cx, float cy) {
		float pts[] = {cx, cy};
		Matrix m = getPageMatrix(num);
		Matrix inverse = new Matrix();
		m.invert(inverse);
		inverse.mapPoints(pts);
		return new Point(Math.round(pts[0]), Math.round(pts[1]));
	}

	/**
	 * Maps a screen rectangle into page coordinates with the inverse matrix.
	 */
	public Rect getPageRect(int num, IntRect r) {
		Matrix m = getPageMatrix(num);
		Matrix inverse = new Matrix();
		m.invert(inverse);
		RectF floatRect = r.toRectF();
		inverse.mapRect(floatRect);
		Rect ret = new Rect();
		floatRect.round(ret);
		return ret;
	}

	public RenderState getRenderState() {
		return renderState;
	}

	public int getScreenDPI() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Density times 160, the platform's baseline dpi: a density of 1.5 gives 240.
		return Math.round(metrics.density * DisplayMetrics.DENSITY_DEFAULT);
	}

	public Rect getScreenRect(int num, IntRect r) {
		Matrix m = getPageMatrix(num);
		RectF rectf = r.toRectF();
		m.mapRect(rectf);
		Rect ret = new Rect();
		rectf.round(ret);
		return ret;
	}

	public int getScrollbarWH() {
		return !usesOverlayScrollbars() ?
				getVerticalScrollbarWidth() : 0;
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * History is pushed before the target replaces the current one; calcView applies the target
	 * through scrollToLocation once the page is loaded. autoSync is turned off so the page under
	 * the offset does not pull the view back.
	 */
	public void gotoLocation(int pageNum, int type,
	                         Object param, int delay, boolean addToHistory) {
		if (addToHistory) {
			pushHistory();
		}
		renderState.target.set(type, param, delay);
		gotoPage(pageNum, null, false, false, true);
		autoSync = false;
	}

	/**
	 * On a real page change, search, selection and link state are reset and the load flags cleared
	 * before the new page number is set. The view is then recalculated with the anchor as an
	 * absolute in-page offset, and the page render is requested.
	 */
	public void gotoPage(int pageNumber, PagePoint anchor,
	                     boolean atTop, boolean forIntent, boolean renderAhead) {
		boolean jumpToCurrentZoomLevel = false;
		int oldZoom = getCurrentZoomLevel();
		if (renderState.pageNum != pageNumber) {
			findRange = null;
			cancelSelection(false);
			onViewReset(false);
			if (!forIntent && findManagerField.isActive()) {
				findManagerField.reset();
			}

			selectedLink = -1;
			linkHighlighted = false;
			linkTable.setLinks(null);
			// In the fixed layout, a fit-width view returns to symbolic fit width. Otherwise, a
			// page shown exactly at its fit-page zoom schedules a PageTask when the new page fits
			// at a different zoom.
			if (isFixedPageLayout() && renderState.pageNum != 0) {
				if (renderState.pageView.isFitWidth()) {
					renderState.zoom = 0;
				} else {
					// don't jump if the other page requires zooming.
					jumpToCurrentZoomLevel = oldZoom ==
							renderState.pageView.zoomToFitPage(renderState.pageNum) &&
							oldZoom != renderState.pageView.zoomToFitPage(pageNumber);
				}
			}
			renderState.pageLoaded = false;
			renderState.pageRendered = false;
			renderState.pageDecoded = false;
			renderState.textLoaded = false;
			renderState.linksLoaded = false;
			renderState.pageNum = pageNumber;

			showPageNumberToast(pageNumber);
		}

		PagePoint auxPoint = anchor;
		// atTop anchors at minus the layout padding, so the page's top-left corner lands at the
		// padding inset.
		if (atTop) {
			auxPoint = new PagePoint(-renderState.pageView.getHorizontalPadding(),
					-renderState.pageView.getVerticalPadding());
		}
		calcView(renderState.readMode, renderState.readMode ? renderState.readZoom : renderState.zoom, auxPoint, 2);
		if (!renderState.pageLoaded) {
			updateProgress(0);
		}
		int locationType = renderState.target.getType();
		boolean isTarget = renderState.readMode ||
				forIntent || (!forIntent && renderState.renderer.needsRerender(
				pageNumber)) ||
				locationType == 2 ||
				locationType == 3 ||
				locationType == 4;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		renderState.renderer.requestPageRender(pageNumber, renderState.pageView.baseWidth,
				renderState.pageView.baseHeight, renderState.pageView.scaleX,
				renderState.pageView.scaleY,
				metrics.widthPixels, metrics.heightPixels,
				forIntent, renderState.readMode, isTarget);
		postInvalidate();
		if (isFixedPageLayout() && (jumpToCurrentZoomLevel || oldZoom < renderState.pageView.zoomToFitPage(pageNumber))) {
			post(new PageTask(this, pageNumber));
		}
		if (renderAhead) {
			updateSiblingViews(false);
		}
	}

	public void gotoURI(String str) {
		try {
			// Failures, such as no activity able to handle the URI, are swallowed.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
			context.startActivity(i);
		} catch (Exception e) {
		}
	}

	public void hidePopupBar() {
		if (popupBar != null) {
			popupBar.dismiss();
		}
	}

	/**
	 * Creates the per-document state and renderer. Loading itself starts later from onDraw,
	 * through the loadPending flag.
	 */
	public void initView(Uri uri, String name, String filePath, String mime,
	                     File tmpFile, int orientationZoomLevel, int layout, boolean search, boolean tts, boolean rotate, boolean scroll,
	                     boolean toolbar, boolean popupBar) {
		renderState = new RenderState(layout, search, tts, rotate, scroll, toolbar, popupBar);
		renderState.uri = uri;
		renderState.name = name;
		renderState.filePath = filePath;
		renderState.mimeType = mime;
		renderState.tempFile = tmpFile;

		// set the flag to schedule call to loadDoc()
		renderState.loadPending = true;
		renderState.callback = new DocCallback(this, renderState);

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Caps the heap budget at 48 MB: 48 gives 16,000,000 reserved and 8,000,000 for painting,
		// with dbl set because 48 ≥ 24; a 16 MB class gives dbl false and 5,333,333 reserved.
		int maxHeap = am.getMemoryClass();
		if (maxHeap > 48) {
			maxHeap = 48;
		}
		boolean dbl = maxHeap >= 24;
		int reservedHeap = 1000000 * maxHeap / 3;
		int paintHeap = maxHeap * 1000000 / 6;
		Background bg = new Background();
		renderState.renderer = new PdfPageRenderer(
				reservedHeap, orientationZoomLevel, 500000, paintHeap, dbl, bg);
		textReady = true;
		renderState.renderer.setTextExtraction(textReady);
		historyEnabled = textReady;
	}

	/**
	 * Draws synchronously on the calling thread onto the locked surface canvas, instead of
	 * scheduling a draw; it does nothing before surfaceCreated, and drawing errors are swallowed.
	 */
	@Override
	public void invalidate() {
		if (surfaceReady) {
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					synchronized (surfaceHolder) {
						onDraw(canvas);
					}
				}
			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	public boolean isPopupBarVisible() {
		return popupBar != null;
	}

	public boolean isReadingView() {
		return renderState.readMode;
	}

	/**
	 * Also shows, when asked, a reminder toast that is created on first use and reused after that.
	 */
	public boolean isTTSActive(boolean showNote) {
		boolean active = false;

		if (ttsState != 0) {
			active = true;
			if (showNote) {
				if (ttsToast == null) {
					ttsToast = Toast.makeText(context, resources.getString(
							ResourceLookup.getStringId("tfp_misc_cancel_audio")),
							Toast.LENGTH_LONG);
					ttsToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				ttsToast.show();
			}
		}
		return active;
	}

	public boolean isTextSelected() {
		return selectionMode == 2;
	}

	public void loadDoc(String filePath, String mime) {
		// A cancelled state, set by closeDoc, prevents a new loader from starting.
		if (!renderState.cancelled) {
			loaderThread = new LoadThread(this, filePath, mime);
			loaderThread.start();
		}
	}

	/**
	 * Before drawing, it detects orientation, size or rotation changes and rebuilds the view for
	 * them. With no open page view it paints black, and on the first such draw starts loading or
	 * notifies the callback.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width > 0 && height > 0) {
			if (renderState != null && renderState.opened &&
					renderState.pageView != null) {
				boolean orientationChanged = false, sizeChanged, rotChanged;
				if (renderState.pageView.getMode() != Configuration.ORIENTATION_UNDEFINED &&
						renderState.pageView.getMode() !=
								resources.getConfiguration().orientation) {
					orientationChanged = true;
				}
				renderState.pageView.setMode(
						resources.getConfiguration().orientation);
				sizeChanged = width != renderState.pageView.getViewWidth() ||
						height != renderState.pageView.getViewHeight();
				rotChanged = renderState.rotation !=
						renderState.pageView.getRotation();
				if (orientationChanged || sizeChanged ||
						rotChanged) {
					IntRect pageRect = renderState.pageView.getPageRect(renderState.pageNum);
					// The old offset is remembered relative to the page, and the fit mode is
					// captured before the new size changes what the fit levels are.
					PagePoint oldOffset = new PagePoint(renderState.offset.x -
							pageRect.left, renderState.offset.y - pageRect.top);
					boolean wasFitWidth = false, wasFitAll = false,
							wasFitPage = false, wasFitHeight = false;

					int oldZoom = renderState.zoom;
					if (sizeChanged) {
						wasFitWidth = isZoomFitWidth();
						wasFitAll = isZoomFitAll();
						wasFitPage = isZoomFitPage();
						wasFitHeight = isZoomFitHeight();
					}
					if (rotChanged) {
						renderState.pageView.setRotation(renderState.rotation);
					}
					renderState.pageView.setViewSize(width, height);
					renderState.pageView.setPageBackground(getBackgroundDrawable());
					int newZoomLevel;
					if (renderState.readMode) {
						newZoomLevel = renderState.readZoom;
					} else {
						// A rotation or orientation change uses the fit-square zoom, in the fixed
						// layout no smaller than fit-page. A size change keeps a symbolic fit
						// mode, or the old zoom if it is at least fit width.
						if (orientationChanged || rotChanged) {
							newZoomLevel = getOrientationZoomLevel();
							if (isFixedPageLayout()) {
								newZoomLevel = Math.max(newZoomLevel,
										renderState.pageView.zoomToFitPage(renderState.pageNum));
							}
						} else {
							if (wasFitWidth) {
								newZoomLevel = 0;
							} else if (wasFitAll) {
								newZoomLevel = 1;
							} else if (wasFitPage) {
								newZoomLevel = 2;
							} else if (wasFitHeight) {
								newZoomLevel = 3;
							} else {
								newZoomLevel = Math.max(oldZoom, renderState.pageView.getFitWidthZoom());
							}
						}
					}
					calcView(renderState.readMode, newZoomLevel, null, 0);
					if (renderState.pageView.pageAtPosition(null) == renderState.pageNum &&
							!wasFitPage) {
						if (renderState.readMode && sizeChanged) {
							// keep the relative position within the page
							IntRect newPageRect =
									renderState.pageView.getPageRect(
											renderState.pageNum);
							if (isHorizontallyScrollable()) {
								// Keeps the relative position when the page size changes: offset
								// 500 in a 1000-wide page becomes 750 in a 1500-wide one. long
								// arithmetic avoids overflow in the product.
								renderState.offset.x = (int) ((long) newPageRect.width *
										oldOffset.x / pageRect.width) + newPageRect.left;
								renderState.offset.y = 0;
							} else {
								renderState.offset.x = 0;
								renderState.offset.y = (int) ((long) newPageRect.height *
										oldOffset.y / pageRect.height) + newPageRect.top;
							}
						}
					} else {
						// show the center of the page
						IntRect newPageRect =
								renderState.pageView.getPageRect(
										renderState.pageNum);
						renderState.offset.x = newPageRect.left + newPageRect.width / 2 -
								getViewWidth() / 2;
						renderState.offset.y = newPageRect.height / 2 + newPageRect.top -
								getViewHeight() / 2;
					}
					clampScroll(null, false);
				}
				// A full draw happens unless a zoom is animating or the page is still rendering
				// and not cached; during a flip, read mode alone decides.
				boolean fullDraw = !zooming && (renderState.readMode ||
						renderState.pageRendered ||
						renderState.renderer.isPageCached(renderState.pageNum) ||
						!renderState.renderer.isRendering());
				renderState.pageView.drawView(canvas, renderState.offset, getPageMsg(),
						pageFlipping ? renderState.readMode : fullDraw);
				drawSearchHighlights(canvas);
				drawLinkHighlight(canvas, selectedLink, linkHighlighted);
				drawSelection(canvas);
				drawTextCursor(canvas);
				if (pageFlipping) {
					drawPageCurl(canvas);
				}
			} else {
				Paint p = new Paint();
				p.setColor(0xff000000);
				Rect backgroundRect = new Rect(0, 0, width, height);
				canvas.drawRect(backgroundRect, p);
				if (renderState != null) {
					// Cleared before acting, so loading starts only once even though onDraw runs
					// repeatedly.
					if (renderState.loadPending) {
						renderState.loadPending = false;
						if (renderState.opened) {
							renderState.callback.sendMessage(3, 0);
						} else {
							loadDoc(renderState.filePath, renderState.mimeType);
						}
					} else if (renderState.loadFailed) {
						// a file loading error occurred
						PageLayoutRenderer.drawCenteredText(canvas, backgroundRect, resources.
								getString(ResourceLookup.getStringId(
										"tfp_msg_err_loading_file")));
					}
				}
			}
		}
	}

	@Override
	public void onInit(int status) {
		// Speaks the current screen, then locks the screen to its present orientation and keeps
		// the screen on until cancelTTS undoes both.
		if (status == TextToSpeech.SUCCESS) {
			speakText(getVisibleText(false));
			Activity activity = (Activity) context;
			savedOrientation = activity.getRequestedOrientation();
			int orientation = resources.getConfiguration().orientation;
			// lock the orientation while reading
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				orientationLocked = true;
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				orientationLocked = true;
			}
			setKeepScreenOn(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (renderState != null && renderState.opened) {
			if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
					keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
							ttsToast != null) {
				ttsToast.cancel();
			}
			switch (keyCode) {
				// In page mode at or below fit-page zoom the arrow keys move to the adjacent page;
				// otherwise they scroll one view size with source 4.
				case KeyEvent.KEYCODE_DPAD_UP:
					if (!isReadingView() && getPageNum() > 1 &&
							getCurrentZoomLevel() <= renderState.pageView.getFitPageZoom()) {
						scrollPageIntoView(getPageNum() - 1, true);
					} else {
						scrollDelta(0, -getViewHeight(), 4);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (!isReadingView() && getPageNum() < getNumPages() &&
							getCurrentZoomLevel() <= renderState.pageView.getFitPageZoom()) {
						scrollPageIntoView(getPageNum() + 1, true);
					} else {
						scrollDelta(0, getViewHeight(), 4);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_PAGE_UP:
					if (!isReadingView() && getPageNum() > 1 &&
							getCurrentZoomLevel() <= renderState.pageView.getFitPageZoom()) {
						scrollPageIntoView(getPageNum() - 1, true);
					} else {
						scrollDelta(-getViewWidth(), 0, 4);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_PAGE_DOWN:
					if (!isReadingView() && getPageNum() < getNumPages() &&
							getCurrentZoomLevel() <= renderState.pageView.getFitPageZoom()) {
						scrollPageIntoView(getPageNum() + 1, true);
					} else {
						scrollDelta(getViewWidth(), 0, 4);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (selectionMode == 6 || selectionMode == 7) {
						handleSelectionTap();
					} else if (selectedLink != -1) {
						// show link selection effect
						linkHighlighted = true;
						invalidate();
					}
					return true;
				case KeyEvent.KEYCODE_VOLUME_UP:
					// A first volume-up press while reading is possible enters state 1 and starts
					// tracking, so onKeyLongPress can start reading; the tracked presses are
					// consumed so they do not change the volume.
					if (renderState.ttsEnabled && ttsState == 0) {
						ttsState = 1;
						event.startTracking();
						volumeTracking = true;
					}
					if (volumeTracking) {
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean eventHandled = false;
		// Starts reading only if the press is still in the waiting state 1.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP &&
				ttsState == 1) {
			((RenderScreen) context).triggerTTS();
			eventHandled = true;
		}
		return eventHandled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (renderState != null) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				volumeTracking = false;
			} else if (selectedLink != -1 && (keyCode ==
					KeyEvent.KEYCODE_ENTER ||
					keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
				linkHighlighted = false;
				invalidate();
				followLink(selectedLink);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// A running search is stopped and the page reloaded before state is saved, and the current
		// position is stored in the recent list.
		if (findManagerField.isActive() && findManagerField.isSearching()) {
			findManagerField.stopSearch();
			gotoPage(renderState.pageNum, null, false, false, true);
		}
		if (pageToast != null) {
			pageToast.cancel();
		}
		saveRecent();
		return super.onSaveInstanceState();
	}

	/**
	 * Handles touch input in a fixed order. Touches are consumed without effect during a flip or
	 * while reading aloud. Otherwise the event goes to the popup bar first, then to the selection
	 * handles, then to the active selection mode, and in the default mode to the pinch and gesture
	 * detectors, with page snapping and syncing on release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean eventHandled = false;

		if (renderState != null && renderState.pageView != null &&
				renderState.opened) {
			if (!pageFlipping || touchLocked) {
				if (!isTTSActive(true)) {
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					lastRawTouch.set(x, y);

					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						autoSync = false;
						tapStartTime = System.currentTimeMillis();
						touchOrigin.x = renderState.offset.x;
						touchOrigin.y = renderState.offset.y;
						// With bit 0 of the layout flags set, touching another visible page makes
						// it current at once.
						if ((renderState.pageView.getLayoutFlags() & 1) == 1) {
							PagePoint pt = new PagePoint(x, y);
							int destPage =
									renderState.pageView.pageIndexAtPoint(pt);
							if (destPage != renderState.pageNum) {
								gotoPage(destPage, null,
										false, false, true);
							}
						}
					} else if (ev.getAction() == MotionEvent.ACTION_UP) {
						autoSync = (renderState.pageView.getLayoutFlags() & 1) != 1;
					}
					if (ignoreTouchUntilUp) {
						// seek to the next action-up
						if (ev.getAction() == MotionEvent.ACTION_UP) {
							ignoreTouchUntilUp = false;
						}
						eventHandled = true;
					} else {
						if (ev.getAction() == MotionEvent.ACTION_DOWN ||
								ev.getAction() == MotionEvent.ACTION_UP ||
								pinchState != 0) {
							// A new touch event cancels the currently
							// queued-up action.
							uiHandler.removeMessages(0);
						}
						if (popupBar != null) {
							int[] l =
									new int[2];
							popupBar.getContentView().
									getLocationOnScreen(l);
							MotionEvent e =
									MotionEvent.obtain(ev);
							e.setLocation(ev.
									getRawX() -
									l[0],
									ev.getRawY() - l[1]);
							if (popupBar.getContentView().onTouchEvent(e)) {
								return true;
							}
						}
						if (ev.getAction() == MotionEvent.ACTION_DOWN) {
							if (selectionMode != 6 && selectionMode != 7) {
								// check if one of the selection handles is being picked
								if (selectionMode == 2 && renderState.selectionHandles) {
									// Make the detection area larger than the handle
									int detectionArea, h = getHandleSize();
									detectionArea = 4 * h;
									Point p1, p2;
									double distance1, distance2;
									boolean firstLeft, lastLeft;
									IntRect leftMost, rightMost;
									Paragraph textSelection = renderState.renderer.getTextRects(selectedRange, false,
											renderState.readMode, renderState.pageNum);
									if (textSelection.items.size() > 0) {
										leftMost = (IntRect) textSelection.items.firstElement();
										firstLeft = renderState.readMode ||
												((Integer) textSelection.rows.firstElement()).intValue() == 0;
										if (firstLeft) {
											p1 = pageToScreenPoint(renderState.pageNum,
													leftMost.left,
													leftMost.top);
											p1.y -= h;
										} else {
											p1 = pageToScreenPoint(renderState.pageNum,
													leftMost.left + leftMost.width, leftMost.top);
											p1.x += h;
										}
										rightMost = (IntRect) textSelection.items.lastElement();
										lastLeft = renderState.readMode ||
												((Integer) textSelection.rows.lastElement()).intValue() == 0;
										if (lastLeft) {
											p2 = pageToScreenPoint(renderState.pageNum,
													rightMost.left + rightMost.width,
													rightMost.top + rightMost.height);
											p2.y += h;
										} else {
											p2 = pageToScreenPoint(renderState.pageNum,
													rightMost.left, rightMost.top + rightMost.height);
											p2.x -= h;
										}
										distance1 = Math.sqrt((y - p1.y) * (y - p1.y)
												+ (x - p1.x) * (x - p1.x));
										distance2 = Math.sqrt((y - p2.y) * (y - p2.y)
												+ (x - p2.x) * (x - p2.x));
										if (distance1 <= detectionArea) {
											if (firstLeft) {
												// Grabbing the start handle swaps the ends: the far
												// end of the last rectangle becomes the fixed start
												// and the grabbed side becomes selectionEnd, which
												// the drag then moves.
												selectionStart.x = rightMost.left
												        +
												        rightMost.width;
												selectionStart.y = rightMost.top +
														rightMost.height / 2;
												selectionEnd.x = leftMost.left;
												selectionEnd.y = leftMost.top +
														leftMost.height / 2;
											} else {
												selectionStart.x = rightMost.left +
														rightMost.width / 2;
												selectionStart.y = rightMost.top +
														rightMost.height;
												selectionEnd.x = leftMost.left +
														leftMost.width / 2;
												selectionEnd.y = leftMost.top;
											}
											Point delta = pageToScreenPoint(
													renderState.pageNum, selectionEnd.x, selectionEnd.y);
											dragOffset.x = delta.x - x;
											dragOffset.y = delta.y - y;
											selectionMode = 4;
											hidePopupBar();
											return true;
										}
										if (distance2 <= detectionArea) {
											if (lastLeft) {
												selectionStart.x = leftMost.left;
												selectionStart.y = leftMost.top +
														leftMost.height / 2;
												selectionEnd.x = rightMost.left +
														rightMost.width;
												selectionEnd.y = rightMost.top +
														rightMost.height / 2;
											} else {
												selectionStart.x = leftMost.left +
														leftMost.width / 2;
												selectionStart.y = leftMost.top;
												selectionEnd.x = rightMost.left +
														rightMost.width / 2;
												selectionEnd.y = rightMost.top +
														rightMost.height;
											}
											Point delta = pageToScreenPoint(
													renderState.pageNum,
													selectionEnd.x,
													selectionEnd.y);
											dragOffset.x = delta.x - x;
											dragOffset.y = delta.y - y;
											selectionMode = 4;
											hidePopupBar();
											return true;
										}
									}
								}
							} else {
								// A touch in cursor mode switches to free text selection starting
								// at the touch point.
								selectionMode = 4;
								onViewReset(false);
								hidePopupBar();
								invalidate();
							}
						}
						if (selectionMode == 3) { // start/continue area selection
							if (ev.getAction() == MotionEvent.ACTION_DOWN) {
								Point pageP = eventToPagePoint(renderState.pageNum, ev);
								areaSelection = renderState.renderer.findLinkAt(pageP, renderState.readMode,
										renderState.pageNum);
								if (areaSelection != null) {
									invalidate();
								}
							} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
								if (areaSelection != null) {
									Point pageP = eventToPagePoint(renderState.pageNum, ev);
									// The area stays selected only while the finger remains over
									// the same section; moving off it clears the selection.
									if (areaSelection != renderState.renderer.findLinkAt(pageP, renderState.readMode,
											renderState.pageNum)) {
										areaSelection = null;
										invalidate();
									}
								}
							} else if (ev.getAction() == MotionEvent.ACTION_UP) {
								finishSelection();
							}
							eventHandled = true;
						} else if (selectionMode == 4) { // start/continue text selection
							if (ev.getAction() == MotionEvent.ACTION_DOWN) {
								Point pageP = eventToPagePoint(renderState.pageNum, ev);
								selectionStart.x = selectionEnd.x = pageP.x;
								selectionStart.y = selectionEnd.y = pageP.y;
							} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
								Point newEnd = getPagePoint(
										renderState.pageNum,
										dragOffset.x + x,
										dragOffset.y + y);
								selectionEnd.x = newEnd.x;
								selectionEnd.y = newEnd.y;
								selectedRange = renderState.renderer.getTextSelection(
										selectionStart,
										selectionEnd,
										false,
										renderState.readMode,
										isSelectionRestricted(),
										false,
										renderState.pageNum);
								invalidate();
							} else if (ev.getAction() == MotionEvent.ACTION_UP) {
								if (selectedRange != null) {
									finishSelection();
								} else if (!isSelectionRestricted()) {
									selectionMode = 0;
									postInvalidate();
								}
							}
							eventHandled = true;
						} else if (selectionMode == 5) {
							if (ev.getAction() == MotionEvent.ACTION_MOVE) {
								Point p = eventToPagePoint(
										renderState.pageNum, ev);
								// Passing the same point twice with the word flag set selects the
								// word under the finger.
								selectedRange = renderState.renderer.getTextSelection(p, p,
										false, renderState.readMode,
										isSelectionRestricted(),
										true,
										renderState.pageNum);
								invalidate();
							} else if (ev.getAction() == MotionEvent.ACTION_UP) {
								if (selectedRange != null) {
									finishSelection();
								} else {
									selectionMode = 0;
									postInvalidate();
								}
							}
							eventHandled = true;
						} else {
							if (isPinchZoomEnabled()) {
								scaleDetector.onTouchEvent(ev);
							}
							if (pinchState == 0) {
								gestureDetector.onTouchEvent(ev);
							}
							if (ev.getAction() == MotionEvent.ACTION_UP) {
								if (toolBar != null) {
									if (pinchState == 0) {
									}
									if (isTraditionalZoomEnabled() &&
											getAnimation() == null) {
										toolBar.show(true);
									}
								}
								if (pinchState != 0) {
									pinchState = 0;
									invalidate();
								}
								// In the fixed layout a released drag snaps to the page under the
								// offset. The page number is synced only when no snap scroll
								// started and that page differs; other layouts always sync.
								if (isFixedPageLayout()) {
									if (!scroller.isScrolling()) {
										int currentPage =
												renderState.pageView.pageAtPosition(renderState.offset);
										if (!scrollPageIntoView(currentPage, pageSnap) &&
												renderState.pageNum != currentPage) {
											syncVisiblePage();
										}
									}
								} else {
									syncVisiblePage();
								}
								if (System.currentTimeMillis() - tapStartTime > ViewConfiguration.getTapTimeout()) {
									scheduleRedraw();
								}
							}
							eventHandled = true;
						}
					}
				} else {
					eventHandled = true;
				}
			} else {
				eventHandled = true;
			}
		}
		return eventHandled;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (isTTSActive(true)) {
			return true;
		}
		if (renderState != null && renderState.opened) {
			// Trackball deltas are scaled by the device's precision before use as pixel or step
			// counts.
			int xd = (int) (event.getX() * event.getXPrecision());
			int yd = (int) (event.getY() * event.getYPrecision());
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (selectionMode == 6 ||
				    selectionMode == 7) {
					scrollSelectionBy(xd, yd);
				} else {
					// Navigate among links if present,
					// otherwise scroll the view
					if (!handleFlickNavigation(event.getX(), event.getY())) {
						// Base the step length of scrolling on the view
						// size
						int stepSize = Math.min(getViewWidth(), getViewHeight()) / 20;
						scrollDelta(xd * stepSize, yd * stepSize, 7);
					}
				}
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN &&
					(selectionMode == 6 ||
							selectionMode == 7)) {
				handleSelectionTap();
				return true;
			}
		}
		return super.onTrackballEvent(event);
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// The engine reports completion on its own thread, so the follow-up runs on the UI thread.
		if (ttsState != 0) {
			((Activity) context).runOnUiThread(new TtsDoneTask(this));
		}
	}

	/**
	 * Opens a document synchronously from a URI path or a raw file, with a fixed layout and
	 * optional features turned off. If the view is showing, the callback is notified now;
	 * otherwise the first onDraw does it through loadPending.
	 */
	public PdfPageRenderer openDocument(Object authentication, Object bookmarks, RandomAccessFile rawFile, Uri uri, String mime,
	                                    int pageNum, int orientationZoomLevel, int layout, Drawable background)
			throws PdfException, PdfParseException, PdfFormatException, PdfEncryptionException {
		if (uri != null) {
			initView(uri, uri.getLastPathSegment(), uri.getPath(), mime, null,
					orientationZoomLevel, 65538, false, false, false, false, false, false);
			renderState.pageNum = pageNum;
			renderState.renderer.open(renderState.filePath, (String) authentication, null);
		} else {
			initView(null, null, null, mime, null,
					orientationZoomLevel, 65538, false, false, false, false, false, false);
			renderState.pageNum = pageNum;
			renderState.renderer.open(rawFile, (String) authentication, null);
		}
		renderState.renderer.setListener(renderState.callback);
		renderState.opened = true;
		if (this.isShown()) {
			renderState.loadPending = false;
			renderState.callback.sendMessage(3, 0);
		}
		return renderState.renderer;
	}

	public void performZoom(int zoomLevel) {
		// Zooms only when the visible page is already current; if syncVisiblePage had to switch
		// pages, this call does nothing.
		if (syncVisiblePage()) {
			if (zoomLevel == 1) {
				zoomLevel = renderState.pageView.getDefaultZoom();
			}
			calcView(renderState.readMode, zoomLevel,
					new PagePoint(getViewWidth() / 2,
							getViewHeight() / 2), 1);
			invalidate();
		}
	}

	/**
	 * Animates the zoom over 375 ms when the renderer is threaded, otherwise jumps at once. Each
	 * step maps the page-space anchor to the screen again and recenters it, and the final full
	 * redraw is scheduled after zooming is cleared.
	 */
	public void performZoom(int zoomLevel, Point anchor) {
		int baseZoomLevel = getCurrentZoomLevel();
		// A value between 0 and 1 indicating the ratio that has been processed
		float processedRatio;
		long startTime = System.currentTimeMillis();
		zooming = true;
		int currentPriority = Thread.currentThread().getPriority();
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		int previousPriority = renderState.renderer.setThreadPriority(Thread.MIN_PRIORITY);
		float duration = 375;
		DecelerateInterpolator ip = new DecelerateInterpolator();
		long elapsedTime;

		while (renderState != null && renderState.renderer != null) {
			elapsedTime = System.currentTimeMillis();
			if (renderState.renderer.isThreaded()) {
				float zoomProgress = Math.min(1, (elapsedTime -
						startTime) / duration);
				processedRatio = ip.getInterpolation(zoomProgress);
			} else {
				processedRatio = ip.getInterpolation(1);
			}
			int z;
			// Interpolates between the zooms: from 10000 to 20000 with an eased ratio of 0.5 the
			// step zoom is 15000.
			if (zoomLevel > baseZoomLevel) {
				z = baseZoomLevel + (int)
						((zoomLevel -
								baseZoomLevel) *
								processedRatio);
			} else {
				z = baseZoomLevel - (int)
						((baseZoomLevel -
								zoomLevel) *
								processedRatio);
			}
			Point screenAnchor = pageToScreenPoint(renderState.pageNum, anchor.x, anchor.y);
			calcView(renderState.readMode, z,
					new PagePoint(screenAnchor.x,
							screenAnchor.y), 1);
			if (processedRatio < 1) {
				invalidate();
			} else {
				break;
			}
		}
		zooming = false;
		invalidate();
		scheduleRedraw();
		Thread.currentThread().setPriority(currentPriority);
		renderState.renderer.setThreadPriority(previousPriority);
	}

	/**
	 * Page mode only: zooms to fit the rectangle, anchored at its center.
	 */
	public void performZoom(IntRect r) {
		if (!renderState.readMode) {
			Point p = new Point(
					r.left + r.width / 2,
					r.top + r.height / 2);
			int zoomLevel = getZoomForRect(r);
			performZoom(zoomLevel, p);
		}
	}

	@Override
	public void postInvalidate() {
		// Draws synchronously like invalidate, so callers on background threads draw from their
		// own thread.
		invalidate();
	}

	public void rotate(int degrees) {
		// Normalizes with a single wrap: 270 plus 180 gives 90, and 0 minus 90 gives 270, so each
		// call must rotate by less than a full turn.
		renderState.rotation += degrees;
		if (renderState.rotation < 0) {
			renderState.rotation += 360;
		} else if (renderState.rotation >= 360) {
			renderState.rotation -= 360;
		}
		invalidate();
	}

	/**
	 * Stores the page under the offset and the offset relative to it. A zoom equal to the default
	 * is stored as the symbolic code 1. Documents backed by a temporary file are not recorded.
	 */
	public void saveRecent() {
		if (renderState != null && renderState.keepRecents && renderState.opened &&
				renderState.pageView != null && renderState.filePath != null &&
				renderState.tempFile == null) {
			RecentDocument rd = new RecentDocument();
			rd.filePath = renderState.filePath;
			rd.pageNum = renderState.pageView.pageAtPosition(renderState.offset);
			rd.readMode = renderState.readMode;
			if (renderState.readMode) {
				rd.zoom = renderState.readZoom;
			} else if (renderState.pageView != null &&
					renderState.zoom ==
							renderState.pageView.getDefaultZoom()) {
				rd.zoom = 1;
			} else {
				rd.zoom = renderState.zoom;
			}
			rd.flags = -1;
			IntRect pageRect = renderState.pageView.getPageRect(rd.pageNum);
			rd.offsetX = renderState.offset.x - pageRect.left;
			rd.offsetY = renderState.offset.y - pageRect.top;
			rd.rotation = renderState.rotation;
			RecentStore.save(context, rd);
		}
	}

	/**
	 * Applies a scroll delta. The source decides whether scrolling is blocked by an animation,
	 * whether clamping uses the full range, and whether the move can jump to a screenful or to an
	 * adjacent page.
	 */
	public void scrollDelta(int dx, int dy, int source) {
		if (renderState != null && renderState.pageView != null) {
			hidePopupBar();
			// ignore the request while an animated scroll is running
			// (and for the trackball, until the block time has passed)
			if ((source != 4 && source != 5 || !scroller.isScrolling()) &&
					(source != 7 || !scroller.isScrolling() &&
							System.currentTimeMillis() >= scrollBlockUntil)) {
				boolean useRange = source == 1 || source == 2 || source == 3;
				// In the reading layout, a move along the dominant axis becomes a whole screenful
				// jump when one is possible; trackball moves must first build up through
				// handleScrollAccumulate.
				if (!useRange && source != 6 && isReadingScrollable()) {
					boolean prev = false, next = false;
					if (isVerticallyScrollable()) {
						if (Math.abs(dy) > Math.abs(dx)) {
							if (dy > 0) {
								next = scrollScreenful(true, true);
							} else {
								prev = scrollScreenful(false, true);
							}
						}
					} else if (Math.abs(dx) > Math.abs(dy)) {
						if (dx > 0) {
							next = scrollScreenful(true, true);
						} else {
							prev = scrollScreenful(false, true);
						}
					} else if (Math.abs(dy) > Math.abs(dx)) {
						if (dy > 0) {
							next = scrollScreenful(true, true);
						} else {
							prev = scrollScreenful(false, true);
						}
					}
					if (prev || next) {
						if (!handleScrollAccumulate(source, dx, dy)) {
							scroller.stop();
							scrollScreenful(next, false);
							scrollBlockUntil = System.currentTimeMillis() + 500L;
						}
						return;
					}
				}
				PagePoint oldOffset = new PagePoint(renderState.offset);
				renderState.offset.x += dx;
				renderState.offset.y += dy;
				clampScroll(oldOffset, useRange || source == 6);
				// In the fixed layout, a key or trackball move that clamping stopped completely on
				// the dominant axis turns into a move to the adjacent page.
				if (isFixedPageLayout() && (source == 4 || source == 5 || source == 7)) {
					int newPage = -1;
					if (oldOffset.x == renderState.offset.x &&
							(Math.abs(dx) > Math.abs(dy))) {
						if (dx > 0 && renderState.pageNum <
								getNumPages()) {
							newPage = renderState.pageNum + 1;
						} else if (dx < 0 && renderState.pageNum >
								1) {
							newPage = renderState.pageNum - 1;
						}
					}
					if (oldOffset.y == renderState.offset.y &&
							(Math.abs(dy) > Math.abs(dx))) {
						if (dy > 0 && renderState.pageNum <
								getNumPages()) {
							newPage = renderState.pageNum + 1;
						} else if (dy < 0 && renderState.pageNum >
								1) {
							newPage = renderState.pageNum - 1;
						}
					}
					if (newPage != -1) {
						if (!handleScrollAccumulate(source, dx, dy)) {
							scroller.stop();
							scrollPageIntoView(newPage, true);
							scrollBlockUntil = System.currentTimeMillis() + 500L;
						}
						return;
					}
				}

				if (oldOffset.x != renderState.offset.x || oldOffset.y !=
						renderState.offset.y) {
					postInvalidate();
					if (usesOverlayScrollbars()) {
						awakenScrollBars();
					}
					int oldPageNum = renderState.pageView.pageAtPosition(oldOffset);
					int pageNum = renderState.pageView.pageAtPosition(
							renderState.offset);
					if (pageNum != oldPageNum) {
						showPageNumberToast(pageNum);
					}
				}
				// These sources also schedule a redraw, and all of them except 0 resync the page
				// number outside the reading layout.
				if (source == 0 || source == 3 || source == 4 ||
						source == 5 || source == 7) {
					scheduleRedraw();
					if (source != 0 && !isReadingScrollable()) {
						autoSync = true;
						syncVisiblePage();
					}
				}
			}
		}
	}

	/**
	 * Moves to the next or previous scroll stop. Past the last stop it goes to the start of the
	 * next page, and before the first stop to the end of the previous page, without history.
	 * checkOnly only reports whether a move is possible.
	 */
	public boolean scrollScreenful(boolean next,
	                               boolean checkOnly) {
		boolean ret = false;
		PagePoint destLoc;
		if (next) {
			destLoc = renderState.pageView.nextScrollStop(renderState.offset);
		} else {
			destLoc = renderState.pageView.previousScrollStop(renderState.offset);
		}
		if (destLoc != null) {
			if (!checkOnly) {
				scroller.startScroll(renderState.offset.x - destLoc.x, renderState.offset.y -
						destLoc.y, 500);
			}
			ret = true;
		} else if (next && renderState.pageNum < getNumPages()) {
			// jump to the beginning of the next page
			if (!checkOnly) {
				gotoLocation(renderState.pageNum + 1, 8, null, 0, false);
			}
			ret = true;
		} else if (!next && renderState.pageNum > 1) {
			// jump to the end of the previous page
			if (!checkOnly) {
				gotoLocation(renderState.pageNum - 1, 5, null, 0, false);
			}
			ret = true;
		}
		if (!checkOnly && ret) {
			// hide the highlight box
			selectedLink = -1;
		}
		return ret;
	}

	/**
	 * Animates a scroll but stays inside the current page where possible, keeping a 5-pixel margin
	 * on the scrolling axis. When no room is left it moves to the adjacent page; outside the fixed
	 * layout it scrolls a screenful instead.
	 */
	public void scrollSmoothly(int dx, int dy, int source) {
		if (renderState != null && renderState.pageView != null) {
			int duration = 300;
			int y = getViewHeight();
			int x = getViewWidth();
			int currentPage = renderState.pageView.pageAtPosition(
					renderState.offset);
			IntRect pageRect = renderState.pageView.getPageRect(
					renderState.pageNum);
			PagePoint contentSize = renderState.pageView.getScrollLimit();

			// scroll within the same page as much as possible
			if (isHorizontallyScrollable()) {
				if (isFixedPageLayout()) {
					int sdx, sdy;
					// A positive delta scrolls backwards, so it is limited by the distance left
					// before the page's leading edge.
					if (dx > 0) {
						sdx = Math.min(dx, renderState.offset.x -
								pageRect.left + 5);
					} else {
						sdx = Math.max(dx, renderState.offset.x +
								x - pageRect.left -
								pageRect.width - 5);
					}
					if (dy > 0) {
						sdy = Math.min(dy, renderState.offset.y);
					} else {
						sdy = Math.max(dy, renderState.offset.y -
								contentSize.y);
					}
					if (sdx == 0 && sdy == 0) {
						if (dx > 0 && currentPage > 1) {
							scrollPageIntoView(currentPage - 1, true);
						} else if (dx < 0 &&
								currentPage <
										getNumPages()) {
							scrollPageIntoView(currentPage + 1, true);
						}
					} else {
						scroller.startScroll(sdx, sdy, duration);
					}
				} else {
					scrollScreenful(dx < 0, false);
				}
			} else {
				if (isFixedPageLayout()) {
					int sdx, sdy;
					if (dx > 0) {
						sdx = Math.min(dx, renderState.offset.x);
					} else {
						sdx = Math.max(dx, renderState.offset.x -
								contentSize.x);
					}
					if (dy > 0) {
						sdy = Math.min(dy, renderState.offset.y -
								pageRect.top - 5);
					} else {
						sdy = Math.max(dy, renderState.offset.y + y -
								pageRect.top - pageRect.height - 5);
					}
					if (sdx == 0 && sdy == 0) {
						if (dy > 0 && currentPage > 1) {
							scrollPageIntoView(currentPage - 1, true);
						} else if (dy < 0 &&
								currentPage <
										getNumPages()) {
							scrollPageIntoView(currentPage + 1, true);
						}
					} else {
						scroller.startScroll(sdx, sdy, duration);
					}
				} else {
					scrollScreenful(dy < 0, false);
				}
			}
		}
	}

	/**
	 * Applies the pending target once and then clears it and restores autoSync. Types 8 and 5 go
	 * to the page's start and end, 6 to a stored point, 3 to a character range, 9 to a device
	 * point from a link, 2 to a search match, and 1, 4 and 7 to a rectangle.
	 */
	public void scrollToLocation() {
		int locationType = renderState.target.getType();
		int option = renderState.target.getOption();
		if (locationType == 0) {
			return;
		}
		IntRect pageRect = renderState.pageView.getPageRect(
				renderState.pageNum);
		if (locationType != 1 && locationType != 7 && locationType != 4) {
			if (locationType == 8) {
				// start of the page
				if (isVerticallyScrollable()) {
					renderState.offset.y = pageRect.top;
				} else {
					renderState.offset.x = pageRect.left;
				}
			} else if (locationType == 5) {
				// end of the page
				if (isVerticallyScrollable()) {
					renderState.offset.y = pageRect.top + pageRect.height - getHeight();
				} else {
					renderState.offset.x = pageRect.left + pageRect.width - getWidth();
				}
			} else if (locationType == 6) {
				PagePoint point = renderState.target.getPoint();
				renderState.offset.x = pageRect.left + point.x;
				renderState.offset.y = point.y + pageRect.top;
			} else if (locationType == 3) {
				CharRange range = renderState.target.getRange();
				PagePoint loc = renderState.renderer.toPageCoords(range, renderState.pageNum,
						renderState.readMode);
				if (renderState.readMode) {
					if (isVerticallyScrollable()) {
						renderState.offset.y = loc.y + pageRect.top;
					} else {
						renderState.offset.x = loc.x + pageRect.left;
					}
				} else {
					Point p = pageToScreenPoint(renderState.pageNum, loc.x, loc.y);
					// In page mode the target's screen position is passed to scrollDelta, which
					// moves that point to the view's top-left corner.
					scrollDelta(p.x, p.y, 0);
				}
			} else if (locationType == 9) {
				PagePoint point = renderState.target.getPoint();
				PagePoint pageP = renderState.renderer.toDevicePoint(point.x, point.y, renderState.pageNum);
				if (renderState.readMode) {
					PagePoint readP = renderState.renderer.toPageCoords(pageP, renderState.pageNum,
							renderState.readMode);
					if (isVerticallyScrollable()) {
						renderState.offset.y = readP.y + pageRect.top;
						// Option 1 centers the target in the view instead of putting it at the
						// top-left.
						if (option == 1) {
							renderState.offset.x -= getWidth() / 2;
							renderState.offset.y -= getHeight() / 2;
						}
					} else {
						renderState.offset.x = readP.x + pageRect.left;
					}
				} else {
					Point p = pageToScreenPoint(renderState.pageNum, pageP.x, pageP.y);
					if (option == 1) {
						p.x -= getWidth() / 2;
						p.y -= getHeight() / 2;
					}
					scrollDelta(p.x, p.y, 0);
				}
			} else if (locationType == 2) {
				// search for the n-th match of a text in the page
				String param = renderState.target.getSearchSpec();
				// The spec must hold a decimal index, a colon and the text, or the parsing throws:
				// "2:total" selects the third literal, case-insensitive match of "total", since
				// matches are counted from 0.
				int index = param.indexOf(':');
				int matchIdx = Integer.parseInt(param.substring(0, index));
				String textop = param.substring(index + 1);
				String text =
						renderState.renderer.getPageText(renderState.pageNum);
				if (text != null) {
					Matcher matcher = Pattern.compile(textop,
							Pattern.LITERAL | Pattern.CASE_INSENSITIVE).matcher(text);
					int k = 0;
					while (matcher.find()) {
						if (k == matchIdx) {
							// CharRange takes an inclusive end, hence matcher.end() - 1.
							findRange = new CharRange(matcher.start(),
									matcher.end() - 1);
							ensureVisible(
									renderState.renderer.getTextRects(findRange, false, renderState.readMode,
											renderState.pageNum),
									true);
							break;
						}
						k++;
					}
				}
			}
		} else {
			// In read mode the rectangle is converted into reflowed rectangles first; type 7 gets
			// no conversion and leaves the offset unchanged.
			IntRect rect = renderState.target.getRect();
			if (renderState.readMode) {
				Vector rects = new Vector();
				rects.add(rect);
				Paragraph wrapper;
				if (locationType == 4) {
					wrapper = renderState.renderer.getHighlightRects(rects, false,
							renderState.readMode,
							renderState.pageNum);
				} else if (locationType == 1) {
					wrapper = renderState.renderer.getHighlights(rects,
							renderState.readMode,
							renderState.pageNum);
				} else {
					wrapper = null;
				}
				if (wrapper != null && wrapper.items != null) {
					// only the first element of the paragraph is used
					Rect screenRect = getScreenRect(renderState.pageNum,
							(IntRect) wrapper.items.firstElement());
					if (isVerticallyScrollable()) {
						renderState.offset.y = screenRect.top +
								pageRect.top;
					} else {
						renderState.offset.x = screenRect.left +
								pageRect.left;
					}
				}
			} else {
				int viewPadding = ViewUtils.dipToPixels(context, 10);
				Point pagePoint = pageToScreenPoint(
						renderState.pageNum, rect.left,
						rect.top);
				// In page mode the rectangle's corner is placed 10 dp in from the view's top-left.
				scrollDelta(pagePoint.x - viewPadding, pagePoint.y - viewPadding, 0);
			}
		}
		autoSync = true;
		renderState.target.clear();
		clampScroll(null, false);
	}

	public void selectAll() {
		// select with excessively large dimensions
		Point p1 = new Point(0, 0);
		Point p2 = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		selectedRange = renderState.renderer.getTextSelection(p1, p2, true, renderState.readMode,
				isSelectionRestricted(), false, renderState.pageNum);
		if (selectedRange != null) {
			finishSelection();
		} else {
			ViewUtils.showToast(context, ResourceLookup.getStringId("tfp_misc_no_selection"), false);
		}
	}

	public void setDrawMode(int mode) {
	}

	public void setFindBar(FindBar b) {
		if (b != null) {
			findBar = b;
			findBar.init(this);
		}
	}

	public void setFindColor(int c) {
		findColor = c;
	}

	public void setFindRange(CharRange r) {
		findRange = r;
	}

	public void setReadMode(boolean readMode) {
		cancelSelection(false);
		onViewReset(false);

		// Leaving read mode turns a symbolic zoom into a number no smaller than fit width.
		if (!readMode) {
			// prevent zooming out of the calculated zoom levels
			renderState.zoom = Math.max(
					getCurrentZoomLevel(),
					renderState.pageView.getFitWidthZoom());
		}
		calcView(readMode, readMode ?
				renderState.readZoom : renderState.zoom,
				null, 0);
		invalidate();
	}

	public void setToolBar(ToolBar tb) {
		toolBar = tb;
		toolBar.zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		toolBar.zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
	}

	/**
	 * Starting a selection cancels the previous one and hides the link highlight; cursor mode 6
	 * starts at the view's center.
	 */
	public void startSelection(int mode) {
		cancelSelection(true);
		selectionMode = mode;
		if (mode == 6) {
			// start from the center of the view
			Point center = getPagePoint(renderState.pageNum, getViewWidth() / 2, getViewHeight() / 2);
			selectionStart.x = selectionEnd.x = center.x;
			selectionStart.y = selectionEnd.y = center.y;
		}
		// hide link selection
		selectedLink = -1;
		invalidate();
	}

	public void startTTS() {
		// The first call creates the engine, and onInit arrives asynchronously; later calls invoke
		// onInit directly with success.
		if (tts == null) {
			tts = new TextToSpeech(context, this);
		} else {
			onInit(TextToSpeech.SUCCESS);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		invalidate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		invalidate();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	/**
	 * Returns false when the page under the offset differed and gotoPage switched to it; callers
	 * such as performZoom then skip their action.
	 */
	public boolean syncVisiblePage() {
		if (renderState != null && renderState.pageView != null && autoSync) {
			// auto-sync the page number with the visible page
			int visiblePageNum = renderState.pageView.pageAtPosition(
					renderState.offset);
			if (visiblePageNum != renderState.pageNum) {
				gotoPage(visiblePageNum, null, false, false, true);
				return false;
			}
		}
		return true;
	}

	/**
	 * Switches the page view to the fixed layout flags if they are not already set, keeping the
	 * page now at the view position and showing it from its top.
	 */
	public void updateLayout() {
		if (renderState != null && renderState.pageView != null &&
				65538 != renderState.pageView.getLayoutFlags()) {
			int currentPageNum = renderState.pageView.pageAtPosition(
					null);
			renderState.layoutMode = 65538;
			renderState.pageView.setLayoutFlags(65538);
			autoSync = true;
			gotoPage(currentPageNum, null, true, false, true);
		}
	}

	/**
	 * Progress values: 0 shows the spinner, 1 to 99 show progress, and 100 or -1 hide the
	 * indicators. For the window feature, msg × 100 scales a percentage to the platform's 0-10000
	 * progress range.
	 */
	public void updateProgress(int msg) {
		if (renderState != null && context != null) {
			Activity activity = (Activity) context;
			if (renderState.customProgress) {
				if (renderState.showProgressBar) {
					ProgressBar pb = ((ProgressBar)
							activity.findViewById(ResourceLookup.getId(
									"tfp_progress_horizontal")));
					if (msg == -1 || msg == 100) {
						pb.setVisibility(View.GONE);
					} else if (msg > 0) {
						pb.setVisibility(View.VISIBLE);
						pb.setProgress(msg * 100);
					}
				}
				if (renderState.showSpinner) {
					ProgressBar pb = ((ProgressBar)
							activity.findViewById(ResourceLookup.getId(
									"tfp_progress_circular")));
					if (msg == 0) {
						pb.setVisibility(View.VISIBLE);
					} else if (msg == -1 || msg == 100) {
						pb.setVisibility(View.GONE);
					}
				}
			} else {
				// use the progress indicators of the window features
				if (renderState.showProgressBar) {
					if (msg == -1) {
						activity.setProgressBarVisibility(false);
					} else if (msg > 0) {
						activity.setProgress(msg * 100);
					}
				}
				if (renderState.showSpinner) {
					if (msg == 0) {
						activity.setProgressBarIndeterminateVisibility(true);
					} else if (msg == -1 || msg == 100) {
						activity.setProgressBarIndeterminateVisibility(false);
					}
				}
			}
		}
	}

	public void updateSiblingViews(boolean renderAll) {
	}

	/**
	 * The zoom steps come from nextZoomLevel, which also drives the zoom buttons' enabled state in
	 * updateZoomButtons.
	 */
	public void zoomIn() {
		int zoomLevel = nextZoomLevel(-1, true);
		if (zoomLevel != -1) {
			performZoom(zoomLevel);
		}
	}

	public void zoomOut() {
		int zoomLevel = nextZoomLevel(-1,
				false);
		if (zoomLevel != -1) {
			performZoom(zoomLevel);
		}
	}
}
