/*
 * Turns raw touch and gesture callbacks from the write viewer into editing actions and scrolling.
 * Each callback goes to an optional TouchHandler, created only when listenToTouch is set. The
 * handler receives this controller so it can call back into the helpers for context menus,
 * hyperlinks, selection changes, handle hit tests and auto-scrolling. The controller keeps the
 * down point and the last pointer position between callbacks: onDown seeds them, handleTouch
 * updates them after the handler has run, and handleUp resets them to -1. It also toggles whether
 * the enclosing scroll view may intercept touches, releasing it whenever the handler leaves an
 * event unconsumed and when the gesture ends.
 */
package com.tf.thinkdroid.write.viewer;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.app.TFApplication;
import com.tf.thinkdroid.common.util.ImageUtil;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Affinity;
import com.tf.write.model.CellTextModel;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.SelectionModel;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.RunProperties;

import java.awt.Rectangle;

import tfm.bookmark.AnnotationEntry;
import tfm.bookmark.BookmarkTable;
import tfm.field.HyperlinkField;
import tfm.gesture.DefaultScaleListener;
import tfm.spopup.SPopupResources;

/**
 * Touch controller for the write viewer.<br>
 * It will handle default scroll behaviour and tracking behaviour.
 */
public class TextboxTouchController extends DefaultScaleListener {
    /** touch handler, used to detect what action to do when user touches screen. */
    private TouchHandler touchHandler;
    /** context menu is currently open? */
    protected boolean contextMenuOpen;

    // please update it through setLocked() method.
    private boolean locked;
    // the listener enabled status.
    private boolean gestureActive = false;

    private WriteActivity activity;

    /**
     * Shared gesture state; showContextMenu switches it into tracking and getTrackerState reports
     * it.
     */
    protected GestureState touchTracker;
    protected float downX;
    protected float downY;
    /**
     * -1 marks that no gesture is in progress; autoScroll compares these against the current event
     * to tell which way the pointer moved.
     */
    protected float lastX = -1;
    protected float lastY = -1;
    protected int scrollMargin = 0;
    protected int menuOffset;

    /**
     * Moves a collapsed range forward to the first position the root view can give a rectangle
     * for, trying offsets from the range start until one answers or the end of the text is
     * reached. The loop increments once past the hit and the final decrement steps back onto it:
     * if offset 10 has no rectangle but 11 does, targetPosition reaches 12 and 11 is returned.
     * When nothing answers from a start below the text length, the result is textLength - 1. Only
     * the start offset and start affinity are used.
     */
    private static TextRange findVisibleRange(WriteActivity activity, TextRange range) {
        // select a valid position.
        AndroidRootView rootView = activity.getRootView();
        TextModel textModel = rootView.getDocument().getTextModel(range.getSection());
        int textLength = textModel.getLength();
        Rectangle rect = null;
        int section = range.getSection();
        int targetPosition = range.getStartOffset();

        Affinity affinity = range.getStartAffinity();
        while (rect == null) {
            rect = rootView.getRectForPosition(section, targetPosition, affinity);
            targetPosition++;
            if (targetPosition >= textLength) {
                break;
            }
        }
        // step back to the last position that was tried
        targetPosition--;

        return new TextRange(section, targetPosition, affinity, targetPosition, affinity);
    }

    /**
     * Creates a new instance.
     * 
     * @param activity
     *            The activity
     * @param listenToTouch
     *            if true, an instance of {@link TouchHandler} implementation
     *            will be created to listen to the touch
     */
    public TextboxTouchController(WriteActivity activity, boolean listenToTouch) {
        // The margins are given in density-independent units: at a density of 2.0 the scroll
        // margin becomes 60 px and the menu offset 110 px.
        this.activity = activity;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        this.scrollMargin = Math.round(30 * metrics.density);
        this.menuOffset = Math.round(55 * metrics.density);

        // set up state objects for tracking touch
        touchTracker = new GestureState(this);

        // Without a handler, every callback only updates the tracked positions and the
        // interception state.
        if (listenToTouch) {
            touchHandler = new WriteTouchHandler(this);
        }
    }

    /**
     * Returns gesture tracking state.
     * 
     * @return the state of the touch tracker
     */
    public int getTrackerState() {
        return touchTracker.getState();
    }

    /**
     * Calculates the offset for top side. It considers the height of action bar.<br/>
     * 
     * @param activity
     *            write activity
     * @param y
     *            the vertical value
     * @return the longer one between given vertical position and the height
     *         of the action bar with small padding
     */
    protected int getTopOffset(WriteActivity activity, int y) {
        // Keeps the menu below the action bar: the returned y is at least the bar height plus a
        // small padding. With a bar of 48 and padding 8, y 30 becomes 56 while y 100 stays 100; if
        // the bar height is 0 or less, the popup padding takes its place.
        int statusBarHeight = getActivity().getActionbarManager().getActionbarHeight();
        if (statusBarHeight <= 0) {
            // fall back to the popup padding
            statusBarHeight = SPopupResources.getPopupPadding(activity);
        }
        int smallPadding = (int) SPopupResources.getSmallPadding(activity);
        if ((statusBarHeight + smallPadding) > y) {
            return statusBarHeight + smallPadding;
        }
        
        return y;
    }

    protected int getMenuOffset(TextRange range, boolean isTracking) {
        // Only whether the range is a selection or a caret matters; isTracking is not read.
        if (range.isRange()) {
            return 1;
        } else {
            return 22;
        }
    }

    /**
     * Displays context menu for the specified marker.
     * 
     * @param textRange
     *            The TextRange
     * @param type
     *            1 to place the menu at the start of the range, otherwise at its end
     * @param isTracking
     *            whether start showing a context menu by tracking or not
     */
    protected void showContextMenu(TextRange textRange, int type, boolean isTracking) {
        WriteActivity activity = getActivity();

        // The menu is anchored at the range start for type 1 and at its end otherwise, and the
        // view-relative rectangle is converted to screen coordinates by adding the root view's
        // on-screen origin. Nothing is shown when no rectangle exists for that position.
        AndroidRootView rootView = activity.getRootView();

        // start showing the context menu
        int locationOnScreen[] = new int[2];
        rootView.getLocationOnScreen(locationOnScreen);
        int origX = locationOnScreen[0];
        int origY = locationOnScreen[1];
        Rectangle r;

        if (1 == type) {
            r = rootView.getRectForPosition(textRange.getSection(), textRange.getStartOffset(), textRange.getStartAffinity());
        } else {
            r = rootView.getRectForPosition(textRange.getSection(), textRange.getEndOffset(), textRange.getEndAffinity());
        }

        int x;
        int y;
        if (r != null) {
            y = (int) r.getY() + origY;
            x = origX + (int) r.getX();

        } else {
            return;
        }

        tfm.contextmenu.ContextMenuController contextMenuHandler = activity.getContextMenuHandler();
        // The tracker enters tracking only when a context menu handler exists, and contextMenuOpen
        // records whether the menu was anchored at the range start.
        if (contextMenuHandler != null) {
            contextMenuHandler.show(getMenuOffset(textRange, isTracking), rootView, 2,
                    x, getTopOffset(activity, y));
            touchTracker.setTracking(true);
            contextMenuOpen = (1 == type);
        }
    }

    /**
     * Sets scroll locked.
     * 
     * @param locked
     *            true for locking scroll, otherwise false
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A touch the handler does not consume lets the scroll container intercept again, so ordinary
     * scrolling resumes. The last position is recorded after the handler has run, so during a move
     * the handler still sees the previous point.
     */
    public boolean handleTouch(MotionEvent event) {
        boolean handled = false;

        if (touchHandler != null) {
            handled = touchHandler.consumeTouch(event, this);
        }

        if (!handled) {
            getActivity().getRootView();
            allowInterception();
        }

        lastX = event.getX();
        lastY = event.getY();

        return handled;
    }

    /**
     * Returns false only when no hyperlink field follows the range start or when its file target
     * is not an http, https or mailto link. Every other field found counts as handled, even when
     * nothing navigates, for instance when no location resolves. A non-null address is treated as
     * a bookmark name and jumps only if the bookmark table knows it.
     */
    protected boolean handleHyperlink(WriteActivity activity, TextRange textRange, AndroidRootView rootView) {
        boolean handled = false;
        WriteDocument document = rootView.getDocument();
        TextModel textModel = document.getTextModel(textRange.getSection());
        HyperlinkField hyperlinkField = HyperlinkField.findRangeForward(textRange.getStart(), textModel);
        if (hyperlinkField == null) {
            return handled;
        }

        String address = hyperlinkField.getAddress();
        if (address != null) {
            // bookmark
            BookmarkTable bookmarkTable = document.getBookmarkTable();
            String bookmarkName = address;

            if (bookmarkTable != null && bookmarkTable.hasBookmark(bookmarkName)) {
                AnnotationEntry bookmarkEntry = bookmarkTable.getBookmark(bookmarkName);
                if (bookmarkEntry != null) {
                    int position = bookmarkEntry.getPosition();
                    // The selection is collapsed at the bookmark position after being snapped
                    // forward to a position that has an on-screen rectangle, then scrolled into
                    // view.
                    TextRange newSelectionRange = findVisibleRange(activity, new TextRange(textRange.getSection(),
                            position, Affinity.FORWARD, position, Affinity.FORWARD));
                    document.getSelectionModel().setSelection(newSelectionRange, true);
                    activity.ensureVisibility(newSelectionRange);
                }
            }
        } else {
            // url

            hyperlinkField.format(rootView, false);

            String location = hyperlinkField.resolve("FULL_URL");
            String file = hyperlinkField.resolve("FILE");
            String bookmarkName = hyperlinkField.resolve("LOCATION");

            // The scheme check is case-insensitive through toLowerCase; a null file skips it
            // entirely.
            if (file != null) {
                String lowerFile = file.toLowerCase();

                // currently we handle only full URL.
                boolean isFull = (lowerFile.startsWith("http:") || lowerFile.startsWith("https:"));
                if (!isFull && !lowerFile.startsWith("mailto:")) {
                    return handled;
                }
            }

            if (location != null) {
                // A location without a file but with a bookmark name is an in-document jump; any
                // other location is opened through a view intent.
                if (file == null && bookmarkName != null) {
                    // bookmark
                    BookmarkTable bookmarkTable = document.getBookmarkTable();
                    int position = 0;
                    if (bookmarkTable != null) {
                        AnnotationEntry bookmarkEntry = bookmarkTable.getBookmark(bookmarkName);
                        // selection should be a new one.
                        if (bookmarkEntry != null) {
                            // found bookmark
                            position = bookmarkEntry.getPosition();

                            Run textRun = textModel.findRun(position);
                            PropertiesPool propPool = textRun.getFlags();
                            int propIndex = textRun.getIndex();
                            propPool.getProperties(propIndex);
                        } else {
                            // find a field in the document. note that it may
                            // be a performance problem.
                            Run textRun = textModel.findRun(0);
                            PropertiesPool propPool = textRun.getFlags();
                            int propIndex = textRun.getIndex();

                            RunProperties runProp = propPool.getProperties(propIndex);
                            int startOffset = textRun.getStartOffset();
                            // When the bookmark is missing, runs are scanned from offset 0 until
                            // one has a field type from 0 to 8, probing offset startOffset + i:
                            // the same run coming back bumps i, and a different run becomes the
                            // current one. The scan also stops when a run has no properties, and
                            // the jump goes to the start of the last run examined.
                            int i = 1;
                            while (runProp != null) {
                                if (runProp.getFieldType() >= 0 && runProp.getFieldType() <= 8) {
                                    // field found.
                                    break;
                                }

                                Run newTextRun = textModel.findRun(startOffset + i);
                                if (textRun == newTextRun) {
                                    // next one
                                    i++;
                                } else {
                                    // successor
                                    textRun = newTextRun;
                                    propIndex = textRun.getIndex();
                                    runProp = propPool.getProperties(propIndex);
                                    startOffset = textRun.getStartOffset();
                                }
                            }
                            position = startOffset;
                        }

                        // Same snapping, selection and scrolling as the address case, at the
                        // bookmark or scanned field position.
                        TextRange newSelectionRange = findVisibleRange(activity, new TextRange(textRange.getSection(),
                                position, Affinity.FORWARD, position, Affinity.FORWARD));
                        document.getSelectionModel().setSelection(newSelectionRange, true);
                        activity.ensureVisibility(newSelectionRange);
                    }

                } else {
                    // url
                    Application application = activity.getApplication();
                    TFApplication tfApplication = (TFApplication) application;
                    // The resolved full URL is parsed and handed to the application's view intent,
                    // which this activity then starts.
                    Intent intent = tfApplication.createViewUriIntent(Uri.parse(location));
                    activity.startActivity(intent);
                }
            }
        }

        handled = true;
        return handled;
    }

    public WriteActivity getActivity() {
        return activity;
    }

    /**
     * Ends a gesture: the handler is told first, the scroll container may intercept again, and the
     * -1 markers clear the last position. The up event is never reported as consumed.
     */
    public boolean handleUp(MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.release(event, this);
        }

        allowInterception();

        lastX = -1;
        lastY = -1;

        return false;
    }

    protected void allowInterception() {
        getActivity().getContainerView().requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Scrolls the container when the pointer comes within the scroll margin of the visible edge it
     * is moving toward. toBottom is true when y decreased, and then the top edge is checked and
     * the step is negative. Vertical steps are capped at a thirtieth of the view height: with
     * height 1800 and a margin of 90, the step is limited to 60. Horizontal steps use the full
     * margin with no cap.
     */
    protected void autoScroll(MotionEvent event) {
        TFScrollView tfScrollView = getActivity().getContainerView();

        int scrollX = 0;
        int scrollY = 0;

        // precalculate decision trigger variables
        boolean toRight = (lastX > event.getX());
        boolean toBottom = (lastY > event.getY());
        int margin = scrollMargin;
        int height = tfScrollView.getHeight();

        // scroll up or down?
        if (toBottom) {
            if ((event.getY() - margin) < tfScrollView.getScrollY()) {
                scrollY = -scrollMargin;
                if (scrollY < -(height / 30)) {
                    scrollY = -(height / 30);
                }
            }
        } else {
            if ((event.getY() + margin) > ((float) (tfScrollView.getScrollY() + tfScrollView.getHeight()))) {
                scrollY = scrollMargin;
                if (scrollY > (height / 30)) {
                    scrollY = (height / 30);
                }
            }
        }

        // scroll left or right?
        if (toRight) {
            if ((event.getX() - margin) < tfScrollView.getScrollX()) {
                scrollX = -scrollMargin;
            }
        } else {
            if ((event.getX() + margin) > ((float) (tfScrollView.getScrollX() + tfScrollView.getWidth()))) {
                scrollX = scrollMargin;
            }
        }

        // if we have scrolling requirements...
        if ((scrollX != 0) || (scrollY != 0)) {
            tfScrollView.smoothScrollBy(scrollX, scrollY);
        }
    }

    /** @see ViewGroup#requestDisallowInterceptTouchEvent(boolean) */
    protected void disallowInterception() {
        // Stops the scroll container from intercepting, so a drag keeps reaching this controller
        // instead of scrolling the page.
        getActivity().getContainerView().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.doubleTap(event, this);
        }

        return false;
    }

    /**
     * The handler sees the event before the positions are reset, then the down point becomes both
     * origin and last position; returning true reports the down event as consumed.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.down(event, this);
        }

        downX = event.getX();
        downY = event.getY();
        lastX = downX;
        lastY = downY;

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.longPress(event, this);
        }

    }

    /**
     * After the handler, a visible find view has its results cleared and the root view is laid out
     * again.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.tap(event, this);
        }

        WriteActivity activity = getActivity();
        if ((activity.getFinderView() != null) && activity.getFinderView().isShown()) {
            activity.getFinderView().clearResult();
            activity.getRootView().onLayoutChanged();
        }

        return true;
    }

    /**
     * True only for CellTextModel instances, subclasses included.
     */
    public boolean isTableCell(TextModel textModel) {
        return textModel instanceof CellTextModel;
    }

    /**
     * Turns the caret rectangle r into a touch target and tests the point against it; r is
     * overwritten with the target box. A caret, with no range, gets a box starting at its bottom
     * edge, widened by the margin on both sides and made taller by twice the margin: r (100, 200,
     * 2, 40), caret width 10 and margin 60 give (30, 240, 130, 160). A selection handle gets a box
     * lifted by half the margin, placed left of the caret when useBottomPosition is set.
     */
    private boolean hitTestRectangle(TextRange textRange, boolean useBottomPosition, float hitX, float hitY,
            boolean landscape, Rectangle r, int carretWidth, int carretHeight, int margin) {
        int posY = r.y + r.height;
        int posX;
        int posWidth;
        int posHeight;
        if (textRange.isRange()) {
            // hit area for handle
            // 1) hit area should be small enough
            // 2) hit area should be big enough
            // therefore, choose heuristic values
            if (landscape) {
                // Landscape keeps the handle box tight: margin 60 and a caret of 10 by 20 give
                // width 70 and height 50.
                posX = useBottomPosition ? r.x - carretWidth - margin / 2 : r.x - margin / 2;
                posY -= margin / 2;
                posHeight = margin / 2 + carretHeight;
                posWidth = carretWidth + margin;
            } else {
                // With the same r, a caret of 10 by 20, margin 60 and useBottomPosition set, this
                // branch gives x 50, y 210, width 90 and height 160, integer division included.
                posX = useBottomPosition ? r.x - carretWidth - margin * 2 / 3 : r.x - margin * 2 / 3;
                posY -= margin / 2;
                posWidth = carretWidth + margin * 4 / 3;
                posHeight = (carretHeight + margin) * 2;
            }
        } else {
            posX = r.x - carretWidth - margin;
            posWidth = carretWidth + margin * 2;
            posHeight = r.height + margin * 2;
        }

        r.setBounds(posX, posY, posWidth, posHeight);
        return r.contains(hitX, hitY);
    }

    public void updateSelection(WriteDocument document, SelectionModel selectionModel, TextRange newRange) {
        // Applies the new range only when it covers at least one character and its two ends fall
        // in runs whose CELL property is the same object, compared by reference, so a selection
        // whose ends lie in different cells is ignored. A backward affinity reads the run before
        // the offset, clamped at 0: start 5 with backward affinity checks the run at 4.
        if (newRange != null && newRange.isRange() && newRange.getEndOffset() > newRange.getStartOffset()) {
            TextModel textModel = document.getTextModel(newRange.getSection());

            Run textRunStart = textModel.findRun(newRange.getStartAffinity() == Affinity.BACKWARD ? Math.max(0,
                    newRange.getStartOffset() - 1) : newRange.getStartOffset());

            Run textRunEnd = textModel.findRun(newRange.getEndAffinity() == Affinity.BACKWARD ? Math.max(0,
                    newRange.getEndOffset() - 1) : newRange.getEndOffset());

            if (textRunStart.getProperty(DocumentConstants.CELL) == textRunEnd.getProperty(DocumentConstants.CELL)) {
                // manipulate handle only when same cell.
                selectionModel.setSelection(newRange, true);
            }
        }
    }

    protected boolean isInsideTarget(TextRange textRange, boolean targetStart, MotionEvent event, boolean isRightHanded) {

        // Hit-tests the start or end handle of the range: targetStart doubles as
        // useBottomPosition, and isRightHanded is passed through as the landscape flag. The scroll
        // margin sets the padding around the handle, and a position with no rectangle never hits.
        AndroidRootView rootView = getActivity().getRootView();
        Rectangle r = rootView.getRectForPosition(textRange.getSection(),
                targetStart ? textRange.getStartOffset() : textRange.getEndOffset(), targetStart ? textRange.getStartAffinity()
                        : textRange.getEndAffinity());
        if (r != null) {
            return hitTestRectangle(textRange, targetStart, event.getX(), event.getY(), isRightHanded, r, ImageUtil.getCaretWidth(),
                    ImageUtil.getCaretHeight(), scrollMargin);
        }

        return false;
    }
}
