/*
 * Draws a scrollable strip of slide thumbnails inside a zoomable view, laid out vertically or
 * horizontally. Each thumbnail gets its slide number, a highlight when it is the current slide,
 * and a marker when the slide has a transition or animation. onMeasureWithZoom sizes each cell
 * from dimension resources and the provider's slide aspect ratio. Each draw works out which
 * indexes the clip covers, draws only those, and reports changed first, center or last indexes to
 * a listener. A tap selects a slide or, on the current slide, opens a context menu. A long press
 * starts a drag reorder: a translucent thumbnail floats in a window-manager overlay, a guideline
 * marks the drop edge, and on release the finish listener gets source and destination. setAdapter,
 * setSelectionDrawable and setDocumentReady(true) must all have been called before a selected
 * slide can be drawn.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.TransitionSettings;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.ShowTimeNode;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.PopupUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowCore;
import com.tf.thinkdroid.show.common.view.ZoomableView;
import com.tf.thinkdroid.show.flow.FlowSlideView;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;

import tfm.document.DocumentContext;
import app.show.cache.BitmapSlideProvider;
import app.show.cache.SlideProvider;
import app.show.cache.DrawableChangeEvent;
import app.show.cache.DrawableChangeListener;
import tfm.listener.VisibleIndexChangeListener;
import app.slides.SlideVisibilityFlags;

public class DrawableSlidesView extends ZoomableView implements
		View.OnLongClickListener, DrawableChangeListener {
	/**
	 * Orientation codes; initializeAttributeSet reads the same values from attribute index 0.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Scratch rect that keeps the clip bounds from the last onDrawAfterZoom; setPositioning and
	 * the drag auto-scroll later read it as the visible span, so it only holds meaningful values
	 * after a draw.
	 */
	protected final Rect tmpRect = new Rect();
	/**
	 * Scratch output for getVisibleIndexes, filled as first, center and last visible index.
	 */
	protected final int[] tmpIndexes = new int[3];

	/**
	 * Thumbnail size inside a cell, in unzoomed pixels, recomputed on every measure pass.
	 */
	protected int drawableWidth;
	protected int drawableHeight;
	/**
	 * Gap between cells along the strip axis; setDrawableSpacing keeps it at zero or more.
	 */
	protected int drawableSpacing;
	/**
	 * Cell size read from orientation-specific dimension resources during measuring; every cell
	 * offset is a multiple of this plus the spacing.
	 */
	private int slidesWidth;
	private int slidesHeight;
	/**
	 * All three indexes stay -1 until a draw finds at least one slide inside a non-empty clip.
	 */
	protected int firstVisibleIndex = -1;
	protected int centerVisibleIndex = -1;
	protected int lastVisibleIndex = -1;
	protected int orientation = VERTICAL;

	/**
	 * Supplies the slide count, slide size and drawables. It is null until setAdapter;
	 * getDrawableCount treats null as zero slides, but getDrawable and the arrangement methods
	 * need it set.
	 */
	protected SlideProvider adapter;
	/**
	 * Set by onSizeChanged and passed once to the visible-index listener, then cleared by
	 * fireVisibleIndexChange.
	 */
	protected boolean markSizeChange;

	protected VisibleIndexChangeListener vicListener;

	/**
	 * Index hit by the last tap, or -1 when the tap fell on no visible cell.
	 */
	private int selected_index = 0;
	/**
	 * Cell rectangle of the current slide in unzoomed strip coordinates, refreshed whenever that
	 * slide is drawn and returned by getSelectedBounds.
	 */
	private Rect selectedRect = new Rect();
	/**
	 * True from startArrangement until finishArrangement; while set, touch moves update the drop
	 * position and the drop guideline is drawn.
	 */
	boolean arranging = false;
	private final int[] location = new int[2];
	private ImageView draftView; // drop 위치에서 site로 표시하는 dragview
	private WindowManager.LayoutParams draftViewLayoutParams;
	/**
	 * -1 while the overlay is hidden. Otherwise it holds the start index right after a drag
	 * begins, then a raw screen coordinate along the strip axis. setDraftDropLoc shows, moves or
	 * hides the overlay from this value.
	 */
	private int draftDropLoc = -1;
	private SlideArrangeFinishListener arrangeFinishListener;
	private int mSrcPosition = -1; // drag 전의 딱 한 index
    private int mDstPosition = -1; // drag으로 이동한 index
    /**
     * Cell margins that keep the thumbnail away from the cell edges; onMeasureWithZoom subtracts
     * them to get the thumbnail size.
     */
    private int slidesMarginTop;
    private int slidesMarginBottom;
    private int slidesMarginLeft;
    private int slidesMarginRight;
    /**
     * Cell and thumbnail sizes multiplied by the zoom and rounded; the hit tests and the overlay
     * placement use these view-pixel sizes.
     */
    private int itemHeightWithZoom;
    private int itemWidthWithZoom;
    private int drawableWidthWithZoom;
    private int drawableHeightWithZoom;
    /**
     * Half a cell of extra length added below a vertical strip; setPositioning includes it in its
     * scroll bounds.
     */
    private int slidesPaddingHeight;
    /**
     * Index whose drawable was not yet a bitmap when the overlay was shown; a later type-1 change
     * event for this index replaces the overlay image. -1 otherwise.
     */
    private int slideIndexForDraftView = -1;

	/**
	 * Touch-down point in view pixels, kept for the long-press hit test in onLongClick.
	 */
	private int startX = 0;
	private int startY = 0;

	private Paint selectBorderpaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint slideShowIndcatorPaint = new Paint();
	/**
	 * Text color and alpha (128 of 255) used for slides hidden from the slide show; their
	 * thumbnails get the same alpha.
	 */
	private final int HIDDEN_TEXT_COLOR = Color.parseColor("#4e6178");
	private final int HIDDEN_OPACITY = 128;

	int            mPreviousFirstVisibleIndex;

	/**
	 * Compared with orientation by isSkipToDraw; a mismatch makes the next draw be skipped and an
	 * orientation-change runnable be posted.
	 */
	private int    mPreviousOrientation = VERTICAL;
	/**
	 * While true, isSkipToDraw does not look for another orientation change; this file only ever
	 * sets it.
	 */
	boolean        mIsWait              = false;
	/**
	 * Whether the current slide index fell inside the range covered by the last draw.
	 */
	private boolean mHasSelectedSlide    = false;
	boolean        mPreviousHasSelectedSlide;
    /**
     * Drawing stays off until setDocumentReady(true), so no slide is read from the document before
     * then.
     */
    private boolean mIsDocumentReady = false;
	/**
	 * When false, neither a long press nor a tap on the current slide starts reordering or opens
	 * the menu.
	 */
	private boolean isEditableSlides = true; // 슬라이드 수정 가능한 상태인지 (읽기 전용 시점 아닌지)
    /**
     * Painted behind the current slide's cell. It is used without a null check, so it must be set
     * before a current slide can be drawn.
     */
    private Drawable selectionDrawable;

    // Variable to check if in Tablet mode
    private boolean isTabletMode;

    // Selected Slide View margin from slide-preview-reorder border (dimen.xml)
    private int selectionDrawable_VerticalMargin;
    /**
     * Both margins are rounded pixel values; in tablet mode they stretch the selection drawable
     * past the cell on both ends of the strip axis.
     */
    private int selectionDrawable_HorizontalMargin;

	/**
	 * Returns the core's current slide index, or 0 when the context is not a ShowActivity.
	 */
	final int getCurrentSlideIndex() {
		ShowActivity showActivity = getShowActivity();
		return showActivity != null
				? showActivity.getCore().getCurrentSlideIndex() : 0;
	}

	/**
	 * Each constructor reads the XML attributes first, then sets the tablet flag before init(),
	 * because init picks the border style from that flag.
	 */
	public DrawableSlidesView(Context context) {
		super(context);
		initializeAttributeSet(context, null);
        isTabletMode = PopupUtils.isTabletDevice(context);
		init();
	}

	public DrawableSlidesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeAttributeSet(context, attrs);
        isTabletMode = PopupUtils.isTabletDevice(context);
		init();
	}

	public DrawableSlidesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeAttributeSet(context, attrs);
        isTabletMode = PopupUtils.isTabletDevice(context);
		init();
	}

	/**
	 * Sets up the paints and the selection margins. setTabletMode runs it again, so each call
	 * overwrites the border color and blur filter. The margin dimensions are looked up by name at
	 * run time.
	 */
	private void init() {
		selectBorderpaint.setStyle(Paint.Style.STROKE);
		selectBorderpaint.setColor(Color.parseColor("#1dbaff"));
		selectBorderpaint.setAntiAlias(true);


        Resources resources = getResources();
        Context context = getContext();
        // Setting margin for Drawable
        int verticalId = resources.getIdentifier("show_selected_slide_vertical_margin","dimen", context.getPackageName());
        int horizontalId = resources.getIdentifier("show_selected_slide_horizontal_margin","dimen", context.getPackageName());
        selectionDrawable_VerticalMargin = Math.round(resources.getDimension(verticalId));
        selectionDrawable_HorizontalMargin = Math.round(resources.getDimension(horizontalId));

        // Tablet mode uses a 14 px outer blur; phone mode uses 7 dp converted to pixels. In both
        // modes the border stays a stroke, so the thumbnail covers the inner part and only the
        // outer glow shows.
        if (isTabletMode) { // Under tablet mode
            selectBorderpaint.setColor(Color.parseColor("#ff9700"));
            selectBorderpaint.setMaskFilter(new BlurMaskFilter(14, BlurMaskFilter.Blur.OUTER));
        }
        else { // Under phone mode
            selectBorderpaint.setStyle(Paint.Style.STROKE);
            selectBorderpaint.setColor(Color.parseColor("#ec8905"));
            selectBorderpaint.setMaskFilter(new BlurMaskFilter(DensityUtils.toPixels(7), BlurMaskFilter.Blur.OUTER));
        }
		// Paint text size is in pixels, so numbers are 16 px whatever the screen density.
		textPaint.setTextSize(16);
        textPaint.setAntiAlias(true);
        // The view is its own long-click listener; a long press is what starts drag reordering.
        setOnLongClickListener(this);
	}

    public void setSelectionDrawable(Drawable selectionDrawable) {
        this.selectionDrawable = selectionDrawable;
    }

    /**
     * Public way to remove the floating thumbnail. It lives in the window manager, not in this
     * view's hierarchy, so it stays on screen until it is removed here or by finishArrangement.
     */
    public void destroyDraftView() {
		hideDraftView();
	}

	/**
	 * Draws only the visible cells, in unzoomed strip coordinates that match getVisibleIndexes.
	 * The early returns (full screen, pending orientation change, document not ready) also skip
	 * fireVisibleIndexChange, so the listener hears nothing for those frames.
	 */
	@Override
	protected void onDrawAfterZoom(Canvas canvas) {
		ShowActivity showActivity = getShowActivity();
        if(showActivity.isFullScreenMode()) {
            return;
        }

        if(isSkipToDraw(canvas)) {
            return;
        }

        if (mIsDocumentReady == false) {
            return;
        }

		final Rect tmpRect = this.tmpRect;
		final int[] tmpIndexes = this.tmpIndexes;

		// The clip gives the visible span. It is kept in tmpRect because later scroll and drag
		// code reads the last drawn span from there.
		canvas.getClipBounds(tmpRect);
		getVisibleIndexes(tmpRect, tmpIndexes);

		int selectedIndex = getCurrentSlideIndex();

		int orientation = getOrientation();

		int firstIndex = tmpIndexes[0];
		int centerIndex = tmpIndexes[1];
		int lastIndex = tmpIndexes[2];

		// The previous indexes are kept so that fireVisibleIndexChange only reports values that
		// actually changed.
		int oldFirstIndex = this.firstVisibleIndex;
		int oldCenterIndex = this.centerVisibleIndex;
		int oldLastIndex = this.lastVisibleIndex;

		firstVisibleIndex = firstIndex;
		centerVisibleIndex = centerIndex;
		lastVisibleIndex = lastIndex;

		// firstIndex is -1 when there are no slides or the clip is empty; nothing is drawn, but
		// the change of indexes is still reported below.
		if (firstIndex >= 0) {
			final DocumentContext c = showActivity.getCore().getDocumentContext();
			// Labels start at the document's first slide number. With a first number of 1, index 4
			// is labelled "5".
			final int numbering = c.getDocument().getProperties().getFirstSlideNumber();

			final int width = drawableWidth;
			final int height = drawableHeight;
			final int margin = drawableSpacing;

			final int state = canvas.save();

			Rect bounds = null;

			if (selectedIndex >= firstIndex && selectedIndex <= lastIndex) {
				mHasSelectedSlide = true;
			} else {
				mHasSelectedSlide = false;
			}

			bounds = new Rect();

			for (int index = firstIndex; index <= lastIndex; index++) {
				Drawable drawable = getDrawable(index);
				SlideBase slideInfo = c.getSlide(index);

				boolean isSkipped = false;
				if (slideInfo != null) {
					// Slides hidden from the slide show are still drawn, only dimmed. A null slide
					// is treated as visible.
					isSkipped = !slideInfo.isVisible();
				}

				int x = 0;
				int y = 0;

				int x2 = x + width;
				int y2 = y + height;

				// Cells sit end to end with spacing between them. For example, slidesHeight 120,
				// spacing 4 and index 3 give a vertical cell starting at y 372.
				if (orientation == VERTICAL) {
					int offset = index * (slidesHeight + margin);
					y += offset;
					y2 += offset;
				} else {
					int offset = index * (slidesWidth + margin);
					x += offset;
					x2 += offset;
				}

				if (index == selectedIndex) {

					if (orientation == VERTICAL) {
						// selectedRect covers the whole cell, not just the thumbnail, so the
						// selection drawable frames the area around the number too.
						selectedRect.set(0, y, slidesWidth, y + slidesHeight);
					} else {
						selectedRect.set(x, 0, x + slidesWidth, slidesHeight);
					}
				}
                if (index == selectedIndex) {
                    // Drawing Drawable Selection on Slide-Preview Arranging Tab
                    if (isTabletMode) {
                        Rect borderRect = new Rect(selectedRect);
                        if (orientation == VERTICAL) { // Vertical Position

                            borderRect.top = selectedRect.top - selectionDrawable_VerticalMargin;
                            borderRect.bottom = borderRect.top + slidesHeight + selectionDrawable_VerticalMargin * 2;
                            selectionDrawable.setBounds(borderRect);
                            selectionDrawable.draw(canvas);
                        } else { // Horizontal Position

                            borderRect.left = selectedRect.left - selectionDrawable_HorizontalMargin;
                            borderRect.right = borderRect.left + slidesWidth + selectionDrawable_HorizontalMargin * 2;
                            selectionDrawable.setBounds(borderRect);
                            selectionDrawable.draw(canvas);
                        }
                    }
                    else{ // Phone Mode
                        selectionDrawable.setBounds(selectedRect);
                        selectionDrawable.draw(canvas);
                    }
                }
                // Centers the thumbnail in its cell; width 160 in a 200-wide cell gives x 20.
                // Horizontal cells raise it 10 dp above center to leave room for the number
                // underneath.
                if (orientation == VERTICAL) {
					y = y + ((slidesHeight - height) / 2);
					x = (slidesWidth - width) / 2;
					x2 = x + width;
					y2 = y + height;

				} else {
					x = x + ((slidesWidth - width) / 2);
					y = (slidesHeight - height) / 2
							- ((int) DensityUtils.dpToPx(10));
					x2 = x + width;
					y2 = y + height;

				}

				String numberString = String
						.valueOf(numbering + index);

				// The measured text bounds center the number. They are reused for each slide, so
				// they always hold the current label.
				textPaint.getTextBounds(numberString, 0,
						numberString.length(), bounds);
				// Paint.setColor also replaces the alpha, so the hidden alpha is applied after the
				// color. mutate() keeps the alpha change on this drawable instance only.
				if (isSkipped == true) {
					textPaint.setColor(HIDDEN_TEXT_COLOR);
					textPaint.setAlpha(HIDDEN_OPACITY);
					if (drawable != null) {
						drawable.mutate().setAlpha(HIDDEN_OPACITY);
					}
				} else {
					textPaint.setAlpha(255);

					textPaint.setColor(Color.LTGRAY);
				}

				// slide number text 그리기
				int textxIndicator = 0;
				int textyIndicator = 0;

				// Vertical strips center the number in the space left of the thumbnail and at the
				// cell's middle. The coordinates are also saved so the animation marker can sit
				// under the number. In horizontal strips they stay 0.
				if (orientation == VERTICAL) {
					textxIndicator = (x - bounds.width()) / 2;
					textyIndicator = (index * (slidesHeight + margin))
							+ ((slidesHeight + bounds.height()) / 2);

					canvas.drawText(
							numberString,
							(x - bounds.width()) / 2,
							(index * (slidesHeight + margin))
									+ ((slidesHeight + bounds.height()) / 2),
							textPaint);
				} else {
					// Horizontal strips center the number across the cell, with its baseline
					// halfway through the space below the thumbnail plus half the text height.
					canvas.drawText(
							numberString,
							(index * (slidesWidth + margin))
									+ (slidesWidth - bounds.width()) / 2,

							y2
									+ ((slidesHeight - y2 + bounds.height()) / 2),
							textPaint);
				}

				// The glow border is drawn first and the thumbnail over it, so only the blurred
				// outer edge stays visible around the current slide.
				if (drawable != null) {
					if (index == selectedIndex) {
						canvas.drawRect(x, y, x + width, y + height,
								selectBorderpaint);
					}
					drawable.setBounds(x, y, x2, y2);
					drawable.draw(canvas);
				}

				// 애니메이션 유무 검색하여 애니메이션 표시하기
				try {

                    // For loaded slides, a nonzero transition duration or a first timing node with
                    // child nodes counts as animated. The answer is stored per load id so the
                    // marker can still be shown after the slide is unloaded.
                    if (slideInfo != null && !slideInfo.isUnloaded()) {
                        boolean hasTransition = false;
                        boolean hasAnimation = false;

                        // get loadID
                        int loadID = slideInfo.getLoadId();
                        // get TransitionSetting
                        TransitionSettings ttt = getShowActivity().getSlideShowController().getTransitionSettings(loadID);
                        if (ttt != null) {
                            int duration = ttt.getDuration();
                            if (duration != 0) {
                                hasTransition = true;
                            }
                        }
                        // get animation
                        SlideTiming slideTiming = slideInfo.getTiming();
                        if (slideTiming != null) {
                            CTTimeNodeList list = slideTiming.getTimeNodeList();
                            if (list != null) {
                                // Any missing link in the timing chain (root, first node, its
                                // first child, or that child's children) means no animation.
                                if ((slideTiming.getTimingRoot() == null) || (list.get(0) == null) ||
                                        (((ShowTimeNode) list.get(0)).getChildNode(0) == null) ||
                                        (((ShowTimeNode) list.get(0)).getChildNode(0).getChildNodes().size() == 0)) {
                                    hasAnimation = false;
                                } else {
                                    hasAnimation = true;
                                }
                            }
                        }
                        if (hasTransition == true || hasAnimation == true) {
                            // store having Animation info
                            SlideVisibilityFlags.setFlag(slideInfo.getLoadId(), true);
                            // draw Animation indicator
                            drawAnimationIndicator(canvas, orientation, index, textxIndicator, textyIndicator);
                        } else {
                            SlideVisibilityFlags.setFlag(slideInfo.getLoadId(), false);
                        }
                    } else {
                        // check having animation by previous loading info.
                        if (slideInfo != null && SlideVisibilityFlags.getFlag(slideInfo.getLoadId())) {
                            drawAnimationIndicator(canvas, orientation, index, textxIndicator, textyIndicator);
                        }
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Restores the canvas to the state saved before the loop.
			canvas.restoreToCount(state);
		}

		// The drop guideline sits on the cell edge the slide would land next to: after dst when
		// moving forward, before dst when moving back. Nothing is drawn while dst equals src.
		// Example: slidesHeight 120, spacing 4 and dst 2 moving down centers the mark on y 372.
		if (arranging) {
			final int src = getSourcePosition();
			final int dst = getDestinationPosition();

			final Drawable horizontalGuideline = showActivity
					.getResources()
					.getDrawable(R.drawable.show_icon_slidespreview_guideline_vertical);
			final Drawable verticalGuideline = showActivity
					.getResources()
					.getDrawable(R.drawable.show_icon_slidespreview_guideline_horizontal);

            int width = 0;
            int height = 0;
            int x = 0;
            int y = 0;

			// The marker is 19 by 25 dp at the left edge of a vertical strip, and 25 by 19 dp at
			// the bottom edge of the cells in a horizontal strip.
			if (getOrientation() == VERTICAL) {
                width = (int) DensityUtils.dpToPx(19);
                height = (int) DensityUtils.dpToPx(25);

				if (dst > src) {
					x = width / 2;
					y = ((slidesHeight + drawableSpacing) * (dst + 1)) - height / 2;
					int rx = width;
					int ry = ((slidesHeight + drawableSpacing) * (dst + 1)) + height / 2;

					horizontalGuideline.setBounds(x - width / 2, y, rx,
							ry);
					horizontalGuideline.draw(canvas);
				} else if (dst < src) {
					x = width / 2;
					y = ((slidesHeight + drawableSpacing) * (dst)) - height / 2;
					int rx = width;
					int ry = ((slidesHeight + drawableSpacing) * (dst)) + height / 2;

					horizontalGuideline.setBounds(x - width / 2, y, rx,
							ry);
					horizontalGuideline.draw(canvas);
				}
			} else {
                height = (int) DensityUtils.dpToPx(19);
                width = (int) DensityUtils.dpToPx(25);

				if (dst > src) {
					x = ((slidesWidth + drawableSpacing) * (dst + 1)) - width / 2;
					y = slidesHeight - height;
					int rx = ((slidesWidth + drawableSpacing) * (dst + 1)) + width / 2;
					int ry = slidesHeight;

					verticalGuideline.setBounds(x, y, rx, ry);
					verticalGuideline.draw(canvas);
				} else if (dst < src) {
					x = ((slidesWidth + drawableSpacing) * (dst)) - width / 2;
					y = slidesHeight - height;
					int rx = ((slidesWidth + drawableSpacing) * (dst)) + width / 2;
					int ry = slidesHeight;

					verticalGuideline.setBounds(x, y, rx, ry);
					verticalGuideline.draw(canvas);
				}
			}
		}

		// Runs on every draw that got past the early returns, including when no slide was visible,
		// so the listener sees indexes go to -1.
		fireVisibleIndexChange(oldFirstIndex, firstIndex, oldCenterIndex,
				centerIndex, oldLastIndex, lastIndex);
	}

    /**
     * Loads the marker bitmap from resources on each call. Vertical strips place it at half the
     * number's x with its top at the number's baseline; horizontal strips place it at the cell's
     * top-left corner.
     */
    private void drawAnimationIndicator(Canvas canvas, int orientation, int index, int textxIndicator, int textyIndicator) {

        final BitmapDrawable drawable = (BitmapDrawable) getShowActivity()
                .getResources().getDrawable(R.drawable.show_indicator_animation);

        Bitmap bitmap = drawable.getBitmap();

        canvas.save();
        if (orientation == VERTICAL) {
            canvas.drawBitmap(bitmap, textxIndicator / 2, textyIndicator, slideShowIndcatorPaint);
        } else {
            canvas.drawBitmap(bitmap, index * (slidesWidth + drawableSpacing), 0, slideShowIndcatorPaint);
        }
        canvas.restore();
    }


    /**
     * Every layout scrolls the parent again so the current slide stays in view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setPositioning();
    }

    /**
     * Types 2 and 3 ask for a new measure pass, which recomputes cell sizes and strip length. Type
     * 1 carries a slide index and only needs a redraw or an overlay image swap. Other types are
     * ignored.
     */
    @Override
    public void drawableChanged(DrawableChangeEvent evt) {
        switch (evt.getType()) {
            case 2:
            case 3:
                requestLayout();
                break;

            case 1:

                // A drawable that was a placeholder when the drag started is replaced by its
                // bitmap, scaled to the zoomed thumbnail size like in showDraftView.
                if ((slideIndexForDraftView != -1) && (slideIndexForDraftView == evt.getSlideIndex())) {
                    Drawable drawable = getDrawable(evt.getSlideIndex());
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        bitmap = Bitmap.createBitmap(bitmap);
                        bitmap = Bitmap.createScaledBitmap(bitmap, drawableWidthWithZoom,
                                drawableHeightWithZoom, true);
                        Context context = getContext();
                        BitmapDrawable newDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        draftView.setImageDrawable(newDrawable);
                    }
                }

                // Redraws only when the changed slide lay inside the range covered by the last
                // draw.
                if (evt.getSlideIndex() >= firstVisibleIndex && evt.getSlideIndex() <= lastVisibleIndex) {
                    invalidate();
                }
                break;

        }
    }

    /**
     * Scrolls so that cell start reaches the leading edge, using the unzoomed cell size and no
     * spacing. On delete with start 2, end 8 and cnt 3, the condition 3 < 6 holds, so start
     * becomes 2 + (6 - 3) = 5.
     */
    public void updatePosition(int start, int end, int cnt, boolean delFlag) {

        if (delFlag && (start <= end) && (cnt < (end - start))) {
            start = start + (end - start - cnt);
        }
        if (orientation == VERTICAL)
            getParentView().scrollTo(0, slidesHeight * start);
        else
            getParentView().scrollTo(slidesWidth * start, 0);
    }

    /**
     * Marks the next visible-index report as coming after a size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        markSizeChange = true;
    }

    /**
     * If the provider is missing or reports width 0, the aspect ratio falls back to 1. Cell sizes
     * and margins come from dimension resources chosen by orientation.
     */
    @Override
    protected void onMeasureWithZoom(int widthMeasureSpec,
            int heightMeasureSpec, float zoom) {

        SlideProvider adapter = this.adapter;
        final int measuredCount = getDrawableCount();
        int adapterWidth = adapter != null ? adapter.getSlideWidth() : 0;
        int adapterHeight = adapter != null ? adapter.getSlideHeight() : 0;
        float ratio = adapterWidth != 0 ? (float) adapterWidth / (float) adapterHeight
                : 1.0f;

        Context context = getContext();
        Resources resources = context.getResources();

        if (orientation == VERTICAL) {
            slidesWidth = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_width", "dimen",
                            context.getPackageName())));

            slidesHeight= Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_height", "dimen",
                            context.getPackageName())));

            slidesMarginTop = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_margintop", "dimen",
                            context.getPackageName())));

            slidesMarginBottom = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_marginbottom", "dimen",
                            context.getPackageName())));

            slidesMarginLeft = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_marginleft", "dimen",
                            context.getPackageName())));

            slidesMarginRight = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_marginright", "dimen",
                            context.getPackageName())));
        } else {
            slidesWidth = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_horizontal_width", "dimen",
                            context.getPackageName())));

            slidesHeight= Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_horizontal_height", "dimen",
                            context.getPackageName())));

            slidesMarginTop = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_horizontal_margintop", "dimen",
                            context.getPackageName())));

            slidesMarginBottom = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_horizontal_marginbottom", "dimen",
                            context.getPackageName())));

            slidesMarginLeft = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_horizontal_marginleft", "dimen",
                            context.getPackageName())));

            slidesMarginRight = Math
                    .round(resources.getDimension(resources.getIdentifier(
                            "show_slides_view_horizontal_marginright", "dimen",
                            context.getPackageName())));
        }

        // Wide slides (ratio above 1.5) fill the cell width between the side margins; others fill
        // the height. With a 200x150 cell and 10 px margins, 16:9 gives 180x101 and 4:3 gives
        // 173x130.
        if (ratio > 1.5) { // horizontal
            drawableWidth = (slidesWidth - slidesMarginLeft - slidesMarginRight);
            drawableHeight = (int) (drawableWidth / ratio);
        } else { // vertical
            drawableHeight = (slidesHeight - slidesMarginTop - slidesMarginBottom);
            drawableWidth = (int) (drawableHeight * ratio);
        }

        // The strip length is count cells plus count - 1 gaps; 10 slides of 120 with gap 4 measure
        // 1236.
        int measureWidth = slidesWidth;
        int measureHeight = slidesHeight;

        if (orientation == VERTICAL) {
            if (measuredCount > 1) {
                final int margin = drawableSpacing;
                measureHeight = slidesHeight * measuredCount;
                measureHeight += margin * (measuredCount - 1);
            }

        } else {
            if (measuredCount > 1) {
                final int margin = drawableSpacing;

                measureWidth = slidesWidth * measuredCount;
                measureWidth += margin * (measuredCount - 1);
            }
        }

        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();

        int width = 0;
        int height = 0;

        if (orientation == VERTICAL) {

            width = getDefaultSize(Math.max(measureWidth, minimumWidth),
                    widthMeasureSpec);
            height = getDefaultSize(Math.max(measureHeight, minimumHeight),
                    heightMeasureSpec);
        } else {

            width = getDefaultSize(Math.max(measureWidth, minimumWidth),
                    widthMeasureSpec);
            height = getDefaultSize(Math.max(measureHeight, minimumHeight),
                    heightMeasureSpec);
        }

        // The measured size is scaled by the zoom and rounded up, so the zoomed content is never
        // cut by a fraction of a pixel.
        width = (int) Math.ceil(width * zoom);
        height = (int) Math.ceil(height * zoom);

        // calculate each something with zoom factor
        itemWidthWithZoom = Math.round(slidesWidth * zoom);
        itemHeightWithZoom = Math.round(slidesHeight * zoom);
        drawableWidthWithZoom = Math.round(drawableWidth * zoom);
        drawableHeightWithZoom = Math.round(drawableHeight * zoom);

        if(orientation == VERTICAL) {
            // A vertical strip gets half a cell of extra height below the last slide.
            slidesPaddingHeight = slidesHeight/2;
            setMeasuredDimension(width, height+slidesPaddingHeight);
        } else {
            setMeasuredDimension(width, height);

        }
    }

    /**
     * In split mode an image is attached first. Reordering then needs a modifiable document, an
     * editable strip, no drag already running, and a touch-down point on some cell. The method
     * returns false, so the long click is not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        ShowActivity showActivity = (ShowActivity) getContext();

        if (showActivity != null && showActivity.isSplitMainAndSplitMode())
            showActivity.attachImage();
        boolean isModifyEnabled = false;

        DocumentContext c = showActivity.getCore().getDocumentContext();

        if (c != null)    isModifyEnabled = c.isModifiable();

        if (!isModifyEnabled)    return false;

        int startIndex = pointToPositionForStart(startX, startY);
        if (!arranging && isEditableSlides && startIndex >= 0) {
            Rect rect = this.selectedRect;

            // selectedRect.left is 0 for vertical cells, so the offset leaves it unchanged. The
            // drag only starts when startX lies inside the current cell's horizontal span; the
            // horizontal strip checks startY the same way.
            if (orientation == VERTICAL) {
                rect.offset(this.selectedRect.left, 0);
                if (startX > rect.left && startX < rect.right)
                    startArrangement(startIndex, -1);
            } else {
                rect.offset(0, this.selectedRect.top);
                if (startY > rect.top && startY < rect.bottom)
                    startArrangement(startIndex, -1);
            }
        }

        return false;
    }

    /**
     * Scans from the last cell to the first and returns the first zoomed cell that holds the
     * point, or -1. Rect.contains excludes the far edge, so with cells 240 high y 480 is cell 2
     * and y 479 is cell 1.
     */
    private int pointToPositionForStart(int x, int y) {
        int measuredIndex = -1;
        int count = getDrawableCount();

        Rect frame = new Rect();

        for (int index = count - 1; index >= 0; index--) {

            if (orientation == VERTICAL) {
                frame.set(0, itemHeightWithZoom * index, itemWidthWithZoom,
                        itemHeightWithZoom * (index + 1));
            } else { // horizontal
                frame.set(itemWidthWithZoom * index, 0, itemWidthWithZoom
                        * (index + 1), itemHeightWithZoom);
            }
            if (frame.contains(x, y)) {
                measuredIndex = index;
                break;
            }
        }

        return measuredIndex;
    }

    /**
     * Same test as pointToPositionForStart.
     */
    private int pointToPositionForProceed(int x, int y) {
        int measuredIndex = -1;
        int count = getDrawableCount();

        Rect frame = new Rect();

        for (int index = count - 1; index >= 0; index--) {

            if (orientation == VERTICAL) {
                frame.set(0, itemHeightWithZoom * index, itemWidthWithZoom,
                        itemHeightWithZoom * (index + 1));
            } else { // horizontal
                frame.set(itemWidthWithZoom * index, 0, itemWidthWithZoom
                        * (index + 1), itemHeightWithZoom);
            }
            if (frame.contains(x, y)) {
                measuredIndex = index;
                break;
            }
        }
        return measuredIndex;
    }

    /**
     * In full-screen mode, or without a ShowActivity, events go straight to the superclass.
     * Otherwise down records the start point, cancel ends a drag, and up either ends a drag or
     * handles a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ShowActivity showActivity = getShowActivity();
        if(showActivity == null || showActivity.isFullScreenMode())
            return super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) { // Drag
            startX = (int) event.getX();
            startY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // a cancelled drag moves nothing
            setArrangementDestinationPosition(getSourcePosition());
            finishArrangement();
        } else if (event.getAction() == MotionEvent.ACTION_UP) { // Drag
                                                            // cancel
            if (arranging) {
                finishArrangement();
            } else {
                // The touch coordinate is divided by the zoom to get unscaled strip units.
                float multi = 0;
                if (orientation == VERTICAL)
                    multi = event.getY() / getZoom();
                else
                    multi = event.getX() / getZoom();

                if (this.firstVisibleIndex >= 0) {
                    int index = showActivity.getCore().getCurrentSlideIndex();

                    selected_index = -1;
                    for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                        if (orientation == VERTICAL) {
                            // A cell's range is closed at both ends and includes the trailing gap,
                            // and later cells overwrite earlier matches. With height 120, spacing
                            // 4 and position 250, index 2 (248 to 372) is chosen. Only the last
                            // drawn range is searched.
                            if (((((slidesHeight + drawableSpacing) * i) <= multi) && ((((slidesHeight + drawableSpacing) * i) + slidesHeight + drawableSpacing) >= multi))) {
                                selected_index = i;
                            }
                        } else {
                            if (((((slidesWidth + drawableSpacing) * i) <= multi) && ((((slidesWidth + drawableSpacing) * i) + slidesWidth + drawableSpacing) >= multi))) {
                                selected_index = i;

                            }
                        }
                        invalidate();
                    }

                    // Tapping the current slide opens the slide context menu, only when the strip
                    // is editable and the document is not read-only. Tapping another slide makes
                    // it current and syncs the flow view.
                    if (index == selected_index) {
                        ContextMenuHandler contextMenuHandler = showActivity
                                .getContextMenuHandler();
                        if (contextMenuHandler != null && isEditableSlides == true
                                && showActivity.getCore().getDocumentContext().isReadOnly() == false) {
                            contextMenuHandler.showContextMenu(
                                    5,
                                    this,
                                    (this.orientation == HORIZONTAL) ? 2 : 3,
                                    (int) event.getRawX(),
                                    (int) event.getRawY());
                        }
                    } else if (selected_index >= 0) {
                        showActivity.getCore().setCurrentSlideIndex(selected_index);
                        FlowSlideView flowView = (FlowSlideView) showActivity
                                .findViewById(R.id.show_ui_flow);
                        if (flowView != null) {
                            flowView.setPositioning();
                            flowView.setSelectedIndex(selected_index);
                        }
                    }
                }
            }
        }
        // After an up event, finishArrangement has already cleared arranging, so only moves reach
        // this block.
        if (arranging) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int index = pointToPositionForProceed(x, y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (orientation == VERTICAL) { // vertical
                        // Auto-scroll works within the last drawn span times the zoom. With a span
                        // of 1000, y 900 scrolls by 100 and y 100 by -100; y 500 does not scroll.
                        final float height = (float) Math.round(tmpRect.height() * getZoom());
                        int top_move = (int) (y - (height * 0.8f));
                        // outside the visible area: neither scroll nor move the drop position
                        if (y > height) {
                            break;
                        }
                        if (top_move > 0) {
                            getParentView().smoothScrollBy(x, top_move);
                        } else {
                            top_move = (int) (y - (height * 0.2f));
                            if (top_move < 0) {
                                getParentView().smoothScrollBy(x, top_move);
                            }
                        }
                    } else { // horizontal
                        final float width = (float) Math.round(tmpRect.width() * getZoom());
                        int left_move = (int) (x - (width * 0.8f));
                        if (x > width) {
                            break;
                        }
                        if (left_move > 0) {
                            getParentView().smoothScrollBy(left_move, y);
                        } else {
                            left_move = (int) (x - (width * 0.2f));
                            if (left_move < 0) {
                                getParentView().smoothScrollBy(left_move, y);
                            }
                        }
                    }

                    // The raw screen coordinate, not the view coordinate, is passed on because the
                    // overlay is placed in screen space.
                    if (index >= 0) {
                        proceedArrangement(index, orientation == VERTICAL ? (int) event.getRawY() : (int) event.getRawX());
                        invalidate();
                    }
                    break;
            }
        }
        // Every event is also passed to the superclass.
        return super.onTouchEvent(event);
    }

	/**
	 * Needs a set adapter. The overlay starts at the cell's own place: loc -1 makes the drop
	 * location the index, and showDraftView reads it as an index.
	 */
	protected void startArrangement(int position, int loc) {
		if (arranging == false) {
			final int count = getAdapter().getCount();
			if (position >= 0 && position < count) {
				arranging = true;

				setArrangementMode(true, position);

                setDraftDropLoc(loc >= 0 ? loc : position);
			}
		}
	}

	/**
	 * GridView나 SlidesView에서 Drop할 위치를 결정합니다.
	 * 
	 * @param position
	 *            : pointToPosition으로 계산된 position
	 * @param locationY
	 *            : 화면상의 좌표
	 */
	protected void proceedArrangement(int position, int locationY) {
		// Only valid indexes move the destination. draftDropLoc is already non-negative, so a new
		// coordinate moves the existing overlay rather than creating another one.
		if (arranging) {
			final int count = getAdapter().getCount();
			if (position >= 0 && position < count) {
				setArrangementDestinationPosition(position);

				setDraftDropLoc(locationY >= 0 ? locationY : position);
			}
		}
	}

	/**
	 * Clears the flag first so that a second call does nothing. Source and destination are read
	 * before setArrangementMode(false) resets them to -1. The listener is only told about real
	 * moves.
	 */
	protected void finishArrangement() {
		if (arranging) {
			arranging = false;

			setDraftDropLoc(-1);

			final int src = getSourcePosition();
			final int dst = getDestinationPosition();

			final SlideArrangeFinishListener listener = arrangeFinishListener;
			if (listener != null && dst != src)
				listener.onArrangeFinished(src, dst);

			setArrangementMode(false, -1);
		}
	}

	/**
	 * Entering records the position as both source and destination, unless a drag is already
	 * recorded. Leaving resets both to -1, which is how isArrangementMode turns false.
	 */
	private void setArrangementMode(boolean value, int position) {
		if (value) {
			if (!isArrangementMode() && position != mSrcPosition) {
				mSrcPosition = position;
				mDstPosition = position;
			}
		} else {
			if (isArrangementMode()) {
				mSrcPosition = -1;
				mDstPosition = -1;
			}
		}
	}

	/**
	 * Ignored outside arrangement mode, so late moves after the finish cannot set a destination.
	 */
	private void setArrangementDestinationPosition(int position) {
		if (isArrangementMode()) {
			if (position != mDstPosition)
				mDstPosition = position;
		}
	}

	private int getSourcePosition() {
		return mSrcPosition;
	}

	private int getDestinationPosition() {
		return mDstPosition;
	}

	/**
	 * Arrangement mode is keyed off the source index alone.
	 */
	private boolean isArrangementMode() {
		return mSrcPosition >= 0;
	}

	/**
	 * Going from -1 to a value creates the overlay, a new value moves it, and going back to -1
	 * removes it. An unchanged value does nothing.
	 */
	private void setDraftDropLoc(int loc) {
		int currentLoc = draftDropLoc;

		if (loc != currentLoc) {

            this.draftDropLoc = loc; // update
            if(loc >= 0 ) {
                if(currentLoc < 0 ) {
					showDraftView(loc);
                } else {
                    updateDraftViewLocation();
                }

            } else if( currentLoc >= 0 ) {
                hideDraftView();
            }
        }

    }

    /**
     * Returns null when the view is hosted by any other context.
     */
    private ShowActivity getShowActivity() {
        Context context = getContext();
        return context instanceof ShowActivity ? (ShowActivity) context : null;
    }


    private WindowManager getWindowManager() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm;
    }

    /**
     * Bitmap thumbnails are scaled to the zoomed thumbnail size. Other drawables are used as they
     * are, and their index is remembered so drawableChanged can swap in the bitmap later. The
     * overlay starts centered on its cell, in screen coordinates.
     */
    private void showDraftView(final int position) {
		if (position >= 0) {
			final Context context = getContext();

			ImageView imageView = new ImageView(context);

			Drawable drawable = getDrawable(position);

			if(drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				bitmap = Bitmap.createBitmap(bitmap);
				bitmap = Bitmap.createScaledBitmap(bitmap,  drawableWidthWithZoom, drawableHeightWithZoom, true);
				drawable =  new BitmapDrawable(context.getResources(), bitmap);
			} else {
				slideIndexForDraftView = position;
			}

			drawable.setBounds(0, 0, drawableWidthWithZoom, drawableHeightWithZoom);
			imageView.setImageDrawable(drawable);
			imageView.setBackgroundResource(R.drawable.show_slidespreview_reorderview_border);

            final int[] location = this.location;
            getLocationOnScreen(location);

            int x = 0;
            int y = 0;

			if(orientation == VERTICAL) {
				// Centering inside a zoomed cell: a cell 200 wide with a thumbnail 160 wide gives
				// an offset of 20, then the view's screen location is added.
				x = (itemWidthWithZoom - drawableWidthWithZoom) / 2;
				y = (itemHeightWithZoom * position) + (itemHeightWithZoom - drawableHeightWithZoom) / 2;
			} else {
				x = (itemWidthWithZoom * position) + (itemWidthWithZoom - drawableWidthWithZoom) / 2;
				y = (itemHeightWithZoom - drawableHeightWithZoom) / 2;
			}

			x += location[0];
			y += location[1];

			WindowManager.LayoutParams lp = getDraftViewLayoutParams();
			lp.x = x;
			lp.y = y;

            // The overlay is added to the window manager and is not touchable, so touches keep
            // reaching this view while the overlay follows the finger.
            getWindowManager().addView(imageView, lp);

            this.draftView = imageView;
        }
    }

    /**
     * Removes the overlay only if it is showing, but still clears the references either way. Its
     * bitmap is handed to a BitmapRecycleRunnable posted 1000 ms later.
     */
    private void hideDraftView() {
        ImageView imageView = this.draftView;
        if (imageView != null) {
            if (imageView.isShown())
                getWindowManager().removeView(imageView);

			Drawable drawable = imageView.getDrawable();
			if(drawable instanceof BitmapDrawable) {
				final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if(bitmap != null) {
					imageView.postDelayed(new BitmapRecycleRunnable(this, bitmap), 1000);
				}
			}
            this.draftView = null;
			slideIndexForDraftView = -1;
        }
    }

    /**
     * Only the coordinate along the strip axis changes; the cross-axis value set by showDraftView
     * stays in the shared params. For example, raw y 800 and overlay height 200 give lp.y 600.
     */
    private void updateDraftViewLocation() {
        ImageView imageView = this.draftView;
        if (imageView != null) {
            WindowManager.LayoutParams lp = getDraftViewLayoutParams();

            if( orientation == VERTICAL ) {
                lp.y = draftDropLoc - imageView.getHeight()/2;
            } else {
                lp.x = draftDropLoc - imageView.getWidth()/2;
            }

            getWindowManager().updateViewLayout(imageView, lp);
        }
    }

    /**
     * Created once and reused, so showDraftView and updateDraftViewLocation change the same
     * instance. Top-left gravity makes x and y absolute screen offsets, and alpha 0.8 keeps the
     * strip visible beneath.
     */
    private WindowManager.LayoutParams getDraftViewLayoutParams() {
        WindowManager.LayoutParams lp = this.draftViewLayoutParams;
        if (lp == null) {
            lp = new WindowManager.LayoutParams();
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.format = PixelFormat.TRANSLUCENT;
            lp.alpha = 0.8f ;
            this.draftViewLayoutParams = lp;
        }
        return lp;
    }

	public boolean isArranging() {
		return arranging;
	}

	public boolean hasSelectedSlide() {
		return mHasSelectedSlide;
	}

	public void setOnSlideArrangeFinishListener(
			SlideArrangeFinishListener lister) {
		this.arrangeFinishListener = lister;
	}

	/**
	 * The adapter must be non-null. The view registers itself for drawable changes, then relayouts
	 * for the new count and size.
	 */
	public void setAdapter(SlideProvider adapter) {
		this.adapter = adapter;
		adapter.addDrawableListener(this);
		requestLayout();
	}

    public SlideProvider getAdapter() {
		return adapter;
	}

	/**
	 * Gives the zoomed slot of a thumbnail using thumbnail size plus spacing. For horizontal,
	 * width 160, spacing 4, position 2 and zoom 1.5, it returns left 492 and right 732.
	 */
	public void getDrawableBounds(int position, Rect outBounds) {
		int left = 0;
		int top = 0;

		final int width = drawableWidth;
		final int height = drawableHeight;
		final int margin = drawableSpacing;

		if (orientation == HORIZONTAL) {
			left = position * (width + margin);
		} else {
			top = position * (height + margin);
		}

		final float zoom = getZoom();

		outBounds.set((int) (left * zoom), (int) (top * zoom),
				(int) ((left + width) * zoom), (int) ((top + height) * zoom));
	}

    public int getOrientation() {
		return orientation;
	}

    /**
     * Negative spacing becomes 0, and a relayout is only requested when the value changes.
     */
    public void setDrawableSpacing(int spacing) {
		spacing = Math.max(0, spacing);
		if (spacing != this.drawableSpacing) {
			this.drawableSpacing = spacing;

			requestLayout();
		}
	}

	public int getFirstVisibleIndex() {
		return firstVisibleIndex;
	}

	public int getLastVisibleIndex() {
		return lastVisibleIndex;
	}

	public int getCenterVisibleIndex() {
		return centerVisibleIndex;
	}

	public void setOnVisibleChangeListener(VisibleIndexChangeListener listener) {
		this.vicListener = listener;
	}

	/**
	 * Scrolls the parent so the current slide's cell, with the bottom padding, is visible. It
	 * relies on tmpRect from the last draw. For example, height 120, index 5 and padding 60 give
	 * 600 to 780; with a visible span of 0 to 500 at zoom 1, it scrolls to 280.
	 */
	public void setPositioning() {

		ShowCore showCore = getShowActivity().getCore();

		int selIndex = showCore.getCurrentSlideIndex();
        int curIndex = 0;
		// If any part of the document chain is null, the exception is logged and the document
		// index stays 0.
		try {
			curIndex = showCore.getDocumentContext().getDocument().getCurrentIndex();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}

		if (orientation == VERTICAL) {

			int top = slidesHeight * selIndex;
			int bottom = slidesHeight * selIndex + slidesHeight + slidesPaddingHeight;

            curIndex = curIndex * slidesHeight + slidesPaddingHeight;

            if (tmpRect.top >= top) { // 프레젠테이션 내 최상단에 경계인 경우
                getParentView().scrollTo(0, (int)(top * getZoom()));
            } else if (tmpRect.bottom <= bottom) {
                int size = (tmpRect.bottom - tmpRect.top) ;
                if( size <= 0 )
                	size = 0;
                else
                	size = (int) ((bottom - size) * getZoom());

                getParentView().scrollTo(0, size);
            } else if (curIndex < tmpRect.bottom) {
                getParentView().scrollTo(0, (int)((bottom- tmpRect.height()) * getZoom()));
           }

		} else {
			int left = slidesWidth * selIndex;
			int right = slidesWidth * selIndex + slidesWidth;

            curIndex = curIndex * slidesWidth + slidesPaddingHeight;

            // Mirrors the vertical case along x, with the right edge of the cell as the far bound
            // and the same padding term.
            if (tmpRect.left >= left) { // 프레젠테이션 내 최상단에 경계인 경우
                getParentView().scrollTo( (int)(left * getZoom()), 0);
            } else if (tmpRect.right <= right) {
                int size = (tmpRect.right - tmpRect.left) ;
                if( size <= 0 )
                	size = 0;
                else
                	size = (int) ((right - size) * getZoom());

                getParentView().scrollTo(size, 0);
            } else if (curIndex < tmpRect.right) {
                getParentView().scrollTo( (int)((right - tmpRect.width()) * getZoom()), 0);
           }
		}

    }

	/**
	 * The adapter must be a BitmapSlideProvider. Both ends of the range are prefetched.
	 */
	public void updateSlidesView(int firstVisibleIndex, int lastVisibleIndex) {
		BitmapSlideProvider adapter = (BitmapSlideProvider) getAdapter();

		for (int pre = firstVisibleIndex; pre <= lastVisibleIndex; pre++) {
			adapter.prefetchSlide(pre);
		}
	}

	public Rect getSelectedBounds() {
		return selectedRect;
	}

	/**
	 * Zero when no adapter is set, so measuring and hit tests work before setAdapter.
	 */
	protected int getDrawableCount() {
		SlideProvider adapter = this.adapter;
		return (adapter != null ? adapter.getCount() : 0);
	}

	/**
	 * Passes whether a fling has finished on to the provider.
	 */
	protected Drawable getDrawable(int position) {
		return adapter.getDrawable(position, isFinishedFlingAction());
	}

	public void setSlidesEditable(boolean editable) {
		isEditableSlides = editable;
	}

	/**
	 * Maps the visible span to first, center and last indexes, each clamped to [0, count - 1] and
	 * kept in order fi <= ci <= li. With no items or empty bounds all three are -1. Example:
	 * slidesHeight 120, gap 0, bounds 250..850, 10 slides gives fi 2, ci (250 + 300) / 120 = 4,
	 * li 850 / 120 = 7. ci comes from the middle of the visible span and is kept at least fi.
	 */
	protected void getVisibleIndexes(Rect bounds, int[] outIndexes) {
		int fi, ci, li;
		fi = ci = li = -1;

		final int count = getDrawableCount();

		if (count > 0 && bounds.isEmpty() == false) {
			int gap = drawableSpacing;
			int unit;
			int min;
			int max;

			if (orientation == VERTICAL) {
				unit = slidesHeight + gap;
				min = bounds.top;
				max = bounds.bottom;
			} else {
				unit = slidesWidth + gap;
				min = bounds.left;
				max = bounds.right;
			}

			final int len = max - min;

			// Adding the gap makes a span that starts inside the gap after a cell begin at the
			// next cell. With unit 124 and gap 4, min 122 gives index 1 and min 119 gives index 0.
			fi = Math.max(0, Math.min((min + gap) / unit, count - 1));
			ci = Math.max(fi, Math.min((min + len / 2 + gap / 2) / unit, count - 1));
			li = Math.max(ci, Math.min((max) / unit, count - 1));
		}

		outIndexes[0] = fi;
		outIndexes[1] = ci;
		outIndexes[2] = li;
	}

	/**
	 * Uses the listener's methods as they are: a changed first index goes to onItemInserted,
	 * center to onItemRemoved, and last to onItemMoved. The size-change flag is cleared
	 * afterwards, so only the first report after a resize carries true.
	 */
	protected void fireVisibleIndexChange(int oldFirstIndex, int newFirstIndex,
			int oldCenterIndex, int newCenterIndex, int oldLastIndex,
			int newLastIndex) {
		final boolean markSizeChange = this.markSizeChange;

		final VisibleIndexChangeListener listener = this.vicListener;
		if (listener != null) {
			if (newFirstIndex != oldFirstIndex)
				listener.onItemInserted(oldFirstIndex, newFirstIndex,
						markSizeChange);

			if (newCenterIndex != oldCenterIndex)
				listener.onItemRemoved(oldCenterIndex, newCenterIndex,
						markSizeChange);

			if (newLastIndex != oldLastIndex)
				listener.onItemMoved(oldLastIndex, newLastIndex, markSizeChange);
		}

		this.markSizeChange = false;
	}

	/**
	 * Setting a value different from orientation makes the next draw go through the skip-and-post
	 * path in isSkipToDraw.
	 */
	public void setPreviousOrientation(int position) {
		mPreviousOrientation = position;
	}
	public void setPreviousFirstVisibleIndex(int index) {
		mPreviousFirstVisibleIndex = index;
	}
	public void setPreviousHasSelectedSlide(boolean flag) {
		mPreviousHasSelectedSlide = flag;
	}
	/**
	 * Attribute 0 is the orientation; a negative default keeps VERTICAL. It also sets the previous
	 * orientation, so the first draw does not count as an orientation change. Attribute 1 is the
	 * spacing in pixels, applied only when positive.
	 */
	private void initializeAttributeSet(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DrawableFlowView);

		int orientation = a.getInt(0, -1);

		if (orientation >= 0) {
			this.orientation = orientation;
			this.mPreviousOrientation = orientation;
		}

		int spacing = a.getDimensionPixelSize(1, 0);

		if (spacing > 0) {
			setDrawableSpacing(spacing);
		}

		a.recycle();
	}
	/**
	 * When orientation has changed, this draw is skipped. The visible index span (last minus
	 * first) is passed to an OrientationChangeRunnable posted 200 ms later, and mIsWait blocks
	 * scheduling it again.
	 */
	private boolean isSkipToDraw(Canvas canvas) {
        if(!mIsWait) {
            if(orientation != mPreviousOrientation) {
                mIsWait = true;
                mPreviousOrientation = orientation;
                final Rect clipBounds = new Rect();
                final int[] indexes = new int[3];
                canvas.getClipBounds(clipBounds);
                getVisibleIndexes(clipBounds, indexes);

                final int gap = indexes[2] - indexes[0];

                postDelayed(new OrientationChangeRunnable(this, gap), 200);
                return true;
            }
        }
        return false;
    }
    /**
     * Reruns init only when the mode changes, restyling the border paint and reloading the
     * margins; no redraw is requested here.
     */
    public void setTabletMode(boolean isMode) {
        if (isTabletMode != isMode) {
            isTabletMode = isMode;
            init();
        }
    }

    /**
     * Turns drawing on or off; nothing is invalidated here, so the next draw happens whenever one
     * is next requested.
     */
    public void setDocumentReady(boolean isDocumentReady) {
        mIsDocumentReady = isDocumentReady;
    }
}
