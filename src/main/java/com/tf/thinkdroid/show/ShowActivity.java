/*
 * Runs the presentation viewer screen, which moves between three display modes: a single-slide
 * editor view, a flow view owned by the FlowModeManager, and a full-screen slide show drawn by a
 * SlideShowView under a SlideShowController. onCreate builds the ShowCore and the view components
 * before any layout is inflated, then calls load(), which opens the document through an
 * OpenFileAction. Slide changes go through changeActiveSlideView, which swaps the single child of
 * the slides' screen, runs enter and exit animations, and holds back AsyncDataProvider work until
 * the swap or its animation is done. The progress dialog, the animations and the full-screen flag
 * are shared across the lifecycle, preference and key callbacks.
 */
package com.tf.thinkdroid.show;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.Shape;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.TextStory;
import com.tf.show.filter.DocumentFilterCategory;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.DocumentFilterType;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.text.FontUtil;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.common.util.PrintSupportUtil;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.flow.FlowModeCallback;
import com.tf.thinkdroid.show.flow.FlowModeManager;
import com.tf.thinkdroid.show.flow.FlowSlideView;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.view.animation.SlideTransitionFactory;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.FrontBoard;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.SlideView;
import tfm.action2.OpenFileAction;
import tfm.action2.PrintAction;
import tfm.actionbar.ActionbarController;
import app.async.AsyncDataProvider;
import app.show.cache.SlideProvider;
import tfm.context.DocumentContext;
import office.docio.DocumentSession;
import tfm.document.ShowDocumentSession;
import app.show.refresh.SlideViewProvider;
import app.show.refresh.SlideViewSource;
import app.show.refresh.ThumbnailRenderer;
import tfm.shapes.MemoryMonitor;
import app.slides.HyperlinkOverlay;
import app.slides.SlideShowController;
import tfm.threads.ThreadSettings;
import app.title.DocumentImportException;
import tfm.view.DocumentEvent;

import java.util.ArrayList;
import java.util.Set;

public abstract class ShowActivity extends TFActivity {
	/**====================================================================
	 *   Constants 
	 *====================================================================*/
	private final static String PREFS = "sharedPreferences";
	/**
	 * Key in the private preferences file PREFS that keeps isVerticalPageScrolling; onCreate reads
	 * it with a default of true and onDestroy writes it back.
	 */
	private final static String ISVERTICALPAGESCROLLING = "isVerticalPageScrolling";

	/**====================================================================
	 *   Constants 
	 *====================================================================*/
	/** View mode : Slide Editor */
    public final static int MODE_EDITOR = 0;
    /** View mode : Flow */
    public final static int MODE_FLOW = 1;
    /** View mode : Slide Show */
    public final static int MODE_SLIDESHOW = 2;
    
    
    /**====================================================================
	 *   Instance members
	 *====================================================================*/
    private Runnable mTimeOutFadeOutScheduler;
    
    /** The field to store the animation used in the slide show view. */
    protected Animation slideInAnimation, slideOutAnimation;
	
	/** Flag representing whether the document is loading or not. */
    protected boolean isLoading = false; 
    
    /** Flag to finish the activity after saving. */
    protected boolean finishAfterSave = false;
    /**
     * When set, finish() asks for a file list refresh before the activity closes.
     */
    protected boolean fileListChanged = false;
    
    /** Flag representing whether the full screen mode is active */
    protected boolean fullScreenMode = false;
    
    /**
     * Set by stubViewInflate once the controls stub is inflated; updateSlideShowNavigationState
     * uses it without a null check, so it needs a prior full-screen entry.
     */
    private SlideShowControls mSlideShowControls = null;
    
    /**
     * False after onResume, so the next swap in changeActiveSlideView runs without animation and
     * sets it back to true; later swaps animate.
     */
    protected boolean useTransition = false;
    
    /** Flag representing whether the document is printable */
    protected boolean isPrintable = false;
    
    /** Flag representing whether the view is tablet UX */
    protected boolean isTablet;
    
    /**
	 * <p> If True, show moves up, and down.<BR>
	 *     If False, slide moves right, and left.<BR>
	 *     value's default value is True
	 */
    protected boolean isVerticalPageScrolling = true;
    
    /**
     * <p> Flag for showing InkShapes.
     */
    protected boolean inkShapeVisible = true;
    
    /** Flag for revert showing Flow mode */
    protected boolean isRevertFlowMode = false;
    
    /** The name list of the font families */
    private ArrayList fontList;
	
	/** Flow 모드를 관리하는 클래스. */
	protected FlowModeManager mFlowModeManager;
    
    /**
     * FlowModeManager를 생성해서 반환하는 메서드.<br>
     * 상속받는 Activity에서 override해서 다른 Manager를 반환할 수 있다.<br>
     * 
     * @return 생성된 FlowModeManager 객체
     */
    protected FlowModeManager createFlowModeManager() {
        // The callback gets this activity so flow mode can call back into slide navigation and
        // display.
        return new FlowModeManager(this, new FlowModeCallback(this));
    }
    
	/** Bitmap Cache 저장소 */
	protected BitmapStorage mBitmapStorage;
	
	/** context menu handler */
    protected ContextMenuHandler mContextMenuHandler;
    
	/** The view provider that makes and controls the slide view. */
    protected SlideViewSource views;
	
	/** Create the manager to interact between the ui and action. */
    protected ViewHandler viewHandler;
    
	/** Input handler. */
	protected InputHandler inputHandler;
    
    /** Rear gesture handler. */

    /** Board shown in front of the slide view. */
    private FrontBoard front;

	/**
	 * The one progress dialog shared by open, save and print; each show method creates it only
	 * when this is null, so at most one is up at a time.
	 */
	protected ProgressDialog pd;
	/**
	 * Created in initializeCoreElements and released and nulled in onDestroy, after
	 * super.onDestroy.
	 */
	protected ShowCore core;

    /**
     * Looked up in runAnimation; readyAnimation, startAnimation and endFullScreenMode use it
     * without a null check, so they need runAnimation to have run first.
     */
    private SlideShowView mSlideShowView;
    protected SlideShowController slideShowController;

	/** Portrait flag */
	protected boolean portrait;

	/** Saved intent from the Print Activity */
	private Intent intentFromPrint;
	
    /** Creates the view related components. */
    private final void initializeViewComponents() {
        // Runs before the layout is inflated, so these objects exist when onCreate calls unload
        // and initializeEnvironment, which read the flow manager and view provider.
        this.viewHandler = new ViewHandler(this);
        this.views = createViewProvider();
        this.mFlowModeManager = createFlowModeManager();
    }
    
    /**
     * Each stub is inflated only while its target id is missing, so repeat calls on later
     * full-screen entries reuse the views already inflated.
     */
    protected void stubViewInflate() {
    	if(findViewById(R.id.show_ui_front_board_content) == null) {
    		((ViewStub)findViewById(R.id.show_ui_front_board_content_stub)).inflate();
    	}
    	
    	// The first entry inflates the slide show container from its stub; later entries find it
    	// and only make it visible again, since endFullScreenMode hid it.
    	if(findViewById(R.id.show_ui_slideshow) == null) {
    		View slideShowAnimation = findViewById(R.id.show_ui_slideshow_stub);
    		
    		if(slideShowAnimation != null) {
    			((ViewStub)slideShowAnimation).inflate();
    			// A ViewStub passes setVisibility on to the view it inflated, so this shows the
    			// new container.
    			slideShowAnimation.setVisibility(View.VISIBLE);
    		}
    		
    	} else {
    		// a show seen before: its container comes back
    		findViewById(R.id.show_ui_slideshow).setVisibility(View.VISIBLE);
    	}
    	
    	if(findViewById(R.id.show_ui_slideshow_controls) == null) {
    		((ViewStub)findViewById(R.id.show_ui_slideshow_controls_stub)).inflate();
    	}
    	
    	// Listeners are wired on every call, so each full-screen entry binds the buttons to the
    	// current actions from getAction.
    	SlideShowControls slideShowControls = (SlideShowControls) findViewById(R.id.show_ui_slideshow_controls);
        
        if (slideShowControls != null) {
        	ImageButton slideShowMenuButton = (ImageButton)findViewById(R.id.show_slideshow_menu_button);
        	
            if(slideShowMenuButton != null) {
            	slideShowMenuButton.setOnClickListener(getAction(R.id.show_action_slideshow_menu));
            }
            
        	slideShowControls.setOnPreviewClickListener(getAction(R.id.show_action_slideshow_prev));
            slideShowControls.setOnNextClickListener(getAction(R.id.show_action_slideshow_next));
            slideShowControls.setOnExitClickListener(getAction(R.id.show_action_slideshow_exit));
            slideShowControls.setOnNoteClickListener(getAction(R.id.show_action_slideshow_note));
            slideShowControls.setOnPenClickListener(getAction(R.id.show_action_slideshow_pen));
            setSlideShowCotrols(slideShowControls);
        }

        // The notepad controls are inflated once, the same way as the other stubs.
        if (findViewById(R.id.show_ui_slideshow_notepad_controls) == null) {
            View notePadControls = findViewById(R.id.show_ui_slideshow_notepad_controls_stub);
            if (notePadControls != null) {
                ((ViewStub) notePadControls).inflate();
                notePadControls.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drops the flow view and the cached slide bitmaps before the layout is replaced; onCreate
     * calls it when a window decor view already exists, and reloadUI calls it before
     * setContentView.
     */
    protected void unload() {
    	mFlowModeManager.detach();
        getViewProvider().resetBitmaps();
    }
    
    /** core 초기화. */
	protected void initializeCoreElements() {
		// Both listeners are attached before the core is published in the field, so any startup or
		// core event finds them in place.
		ShowCore showCore = new ShowCore();
		showCore.addStartupListener(new ShowStartupListener(this));
		showCore.setCoreEventListener(new CoreEventListener(this));
		core = showCore;		
	}

	/** TFActivity에서 UI를 초기화하지 않게 하기 위해 @Override로 다시 정의 */
	@Override
	protected final void initializeUI() {}
	
	/** TFActivity에서 lazyInit을 호출하지 않게 하기 위해 @Override로 다시 정의 */
	@Override
	protected final void lazyInitializeUI() {}

	/** Subclass에서 지연실행이 필요할 경우 이 메소드를 오버라이딩한다. */
	protected abstract void lazyInitUI();

	/** 이미지 삽입. Slideshow에서는 지원되지 않는다. */
    public void attachImage() {
    }

    /**
     * Empties the shared slide cache as the activity goes away and always returns false, so no
     * thumbnail is made on destroy.
     */
    @Override
    protected boolean canMakeThumbnailOnDestory() {
        SlideCache slideCache = SlideCache.getInstance();
        if (slideCache != null) {
            slideCache.clear();
        }
        return false;
    }

    /**
     * Shows the slide view of the new index, frees memory if needed
     * and runs the transition if requested.
     */
    protected void changeActiveSlideView(int oldIndex, int newIndex,
            boolean doTransitions, boolean reverseEdge) {
        // Async data work is held back while the active view is swapped; it is released once the
        // view is in place, or when the transition's animation ends.
        AsyncDataProvider.lock(); // 비동기 데이터 작업을 유보하도록 함.
        // When the memory monitor cannot free enough memory, every cached slide view is dropped,
        // and getSlideView below then builds the target view again.
        if (!MemoryMonitor.getInstance().tryFreeMemory()) {
            SlideViewSource slideViewProvider = getViewProvider();
            slideViewProvider.clearSlideViews();
        }
        SlideView view = getSlideView(newIndex, true);
        if (doTransitions) {
            // The direction is forward when the index goes up: moving from 3 to 4 gives TRUE and
            // the factory's enter-next and exit-next animations, while 4 to 3 gives the previous
            // ones.
            changeActiveSlideView(view, Boolean.valueOf(newIndex > oldIndex), Boolean.valueOf(reverseEdge));
        } else {
            changeActiveSlideView_WithoutTransition(view);
            // no transition to wait for: the async work goes on at once
            AsyncDataProvider.unlock();
        }
    }
    
    /**
     * changeActiveSlideView for transition.
     * 이 메소드는 transition을 사용하지 않아도 calling되므로, transition을 사용한다는 명시적인 표시가 필요하다
     * useTransition 변수가 이를 위해 사용된다.
     */
    protected void changeActiveSlideView(View nextView, Boolean direction, Boolean reverseTransition) {
		
		// The screen holds one slide view at a time, at child index 0; without the screen the
		// method does nothing.
		FrameLayout screen = (FrameLayout)findViewById(R.id.show_ui_screen);
		if(screen != null) {
		    slideInAnimation = null;
		    slideOutAnimation = null;
		    // A ViewGroup keeps drawing a removed child while its animation runs, so this drops
		    // any view left from an earlier swap before the new one is added.
		    screen.clearDisappearingChildren();
		    View activeView = screen.getChildAt(0);
			
			// A null nextView still removes the active view; passing the view that is already
			// shown does nothing but release the async lock when a direction was given.
			if(nextView == null || !nextView.equals(activeView)) {
				
				SlideTransitionFactory factory;
				
				// The transition type comes from the preferences, and the factory is sized to the
				// incoming view, or to the outgoing view when there is no incoming one.
				int type = ShowPreferences.getTransitionType(this);
				int width = 0, height = 0;
				
				if(nextView != null) {
					width = nextView.getWidth();
					height = nextView.getHeight();
				}
				else if(activeView != null) {					
					width = activeView.getWidth();
					height = activeView.getHeight();
				}
				
				factory = SlideTransitionFactory.create(this, type, width, height);
				 
				if(nextView != null) {
					ViewParent parent = nextView.getParent();
					Animation animation = null;
					
					// A view can have only one parent, so it is detached and its old animation
					// cleared before it is added to the screen.
					if(parent instanceof ViewGroup) {
						nextView.setAnimation(null);
						((ViewGroup)parent).removeView(nextView);
					}
					
					screen.addView(nextView);
					nextView.setVisibility(View.VISIBLE);
					
					if(useTransition) {
						
						if(direction != null) {
						    if (direction.booleanValue()) {
						        animation = factory.getEnterNext(reverseTransition.booleanValue());
						    } else {
						        animation = factory.getEnterPrevious(reverseTransition);
						    }
						    slideInAnimation = animation;
							if(slideInAnimation != null) {
								// The listener gets the incoming view and runs when the enter
								// animation ends, which is where the lock taken by the caller is
								// released in the animated case.
								slideInAnimation.setAnimationListener(new SlideAnimationListener(this, nextView));
								nextView.startAnimation(slideInAnimation);
							} else {
								// No enter animation for this type, so the async work is released
								// at once.
								AsyncDataProvider.unlock();
							}
						}
					}
					else {

						AsyncDataProvider.unlock();
						useTransition = true;
					}
				} else if(direction != null) {
					AsyncDataProvider.unlock();
				}
				
				// The exit animation is started before the view is hidden and removed, so the
				// screen keeps drawing it as a disappearing child until the animation ends.
				if(activeView != null) {
                    Animation animation = null;
					
					if(direction != null) {
	                    if (direction.booleanValue()) {
	                    	animation = factory.getExitNext(reverseTransition);
	                    } else {
	                    	animation = factory.getExitPrevious(reverseTransition);
	                    }
	                    slideOutAnimation = animation;
	                    if(slideOutAnimation != null) {
	                    	activeView.startAnimation(slideOutAnimation);
	                    }
					}
                    activeView.setVisibility(View.GONE);
					screen.removeView(activeView);
				}

				// Runs after every real swap so the view handler works from the new active view.
				viewHandler.update();
			} else if(direction != null) {
				AsyncDataProvider.unlock();
			}
		}
    }
    
    /**
     * Swaps the screen's child at once, with no animation and no change to the async lock.
     */
    protected void changeActiveSlideView_WithoutTransition(View nextView) {
    	FrameLayout screen = (FrameLayout)findViewById(R.id.show_ui_screen);
		if(screen != null) {
			View activeView = screen.getChildAt(0);
			
			// When the view is already shown, it is neither removed nor re-added, but its
			// rendering state is still checked below.
			boolean same = nextView != null && nextView.equals(activeView);
			
			if(!same && activeView != null) {
				screen.removeView(activeView);
				activeView.setVisibility(View.GONE);
			}

			if(nextView != null) {
				if(!same) {
					ViewParent parent = nextView.getParent();
					
					if(parent instanceof ViewGroup) {
						nextView.setAnimation(null);
						((ViewGroup)parent).removeView(nextView);
					}
					
					screen.addView(nextView);
					nextView.setVisibility(View.VISIBLE);
				}
				
				// The cast means any non-null view passed here must be a SlideView.
				SlideView slideView = (SlideView)nextView;
				
				// A view in rendering state 1 or 2 gets a new SlideViewRenderTask started for it;
				// views in any other state are left as they are.
				if (slideView.getRenderingState() == 2 || slideView.getRenderingState() == 1) {
		            new SlideViewRenderTask(slideView).start();
		        }
			}
		}

		viewHandler.update();
    }
    
    /**
     * Passes the view to the no-animation swap, so a null argument only removes the current slide
     * view.
     */
    public void changeEmptySlideView(View slideView) {
        changeActiveSlideView_WithoutTransition(slideView);
    }
    
    public void changeFirstSlideView() {
        // Shows the cache's first slide view without animation; nothing changes when the cache or
        // that view is missing.
        SlideCache slideCache = SlideCache.getInstance();
        if (slideCache != null) {
            SlideView slideView = slideCache.getFirstSlideView();
            if (slideView != null) {
                changeActiveSlideView_WithoutTransition(slideView);
            }
        }
    }
    
    /** 
     * The callback invoked when an context-menu is created.
     * @param menuId the menu id
     * @param fullScreen
     * @param inSlideShow
     */
    public void createContextMenu(int menuId, boolean fullScreen, boolean inSlideShow) {
    }

    public RootView createRootView(TextStory storyText, float width, float height, float fontScale) {
        return new RootView(this, storyText, width, height, fontScale);
    }
    
    /**
     * Creates the controller only once; later calls keep the existing one and its handlers.
     */
    public void createSlideShowController() {
        if (slideShowController == null) {
        	slideShowController = new SlideShowController(this);
        }
    }
    
    /** The method to create the slide view & provide it. */
    protected SlideViewSource createViewProvider() {
        return new SlideViewProvider(this, getCore());
    }
    
    /**
     * 하드웨어 가속 기능을 사용하지 않도록 설정한다.  <br>
     * <br>
     * @param id 가속기능을 off로 설정할 View의 id
     */
    protected void disableHardwareAccelator(int id) {
    	// setLayerType exists only from Honeycomb on, so older devices skip this.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		View scrollView = findViewById(id);
    		
    		if(scrollView != null) {
    			scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    		}
    	}
    }

    public void doAfterSlideViewRefreshed() {
    }

    /**
     * SlideShow mode를 종료할 때 호출된다.
     * 원래의 SlideView 또는 Flow 모드로 되돌아간다.
     */
    public void endFullScreenMode() {
        // Undoes startFullScreenMode in reverse order: title and action bar first, then the slide
        // or flow view, then the slide show's own views.
        showTitle(this, true);
        // the action bar that startFullScreenMode hid comes back
        getActionbarManager().showActionbar();
        
        // Outside flow mode the active slide view comes back without animation; in flow mode the
        // flow manager restores its own view.
        if (!mFlowModeManager.isFlowActive()) {
        	boolean transitionWithAlpha = true;
        	changeActiveSlideView_WithoutTransition(getSlideView(getCore().getActiveSlideIndex(), transitionWithAlpha));
        }
        else {
        	mFlowModeManager.exit();
        }
        
		SlideShowControls slideShowControls = getSlideShowControls();
		if(slideShowControls != null && slideShowControls.getVisibility() == View.VISIBLE) {
			slideShowControls.setVisibility(View.GONE);
		}
		
		// The controller's handlers are reset and the slide show view released before its layers
		// are hidden, so nothing keeps drawing behind the restored view.
		slideShowController.resetHandlers();
        mSlideShowView.release();
        mSlideShowView.setVisibility(View.GONE);
        // The show's layers go with it: its container, the links' and movies' screen, its menu
        // button.
        for (int id : new int[] { R.id.show_ui_slideshow, R.id.show_ui_slideshow_screen, R.id.show_slideshow_menu_button }) {
            View layer = findViewById(id);
            if (layer != null) {
                layer.setVisibility(View.GONE);
            }
        }

        // Cleared last, so isFullScreenMode and getScreenMode report the slide show until the
        // teardown above has run.
        fullScreenMode = false;
    }

	/**
	 * Hides the front board if it is shown, otherwise finishes the activity.
	 */
	@Override
	public void finish() {
		// A visible front board takes the finish request: it is hidden and the activity stays
		// open.
		FrontBoard frontBoard = getFrontBoard();
		if(frontBoard != null && frontBoard.isShown()) {
			frontBoard.hide();
		} else {
			
			if(fileListChanged) {
				requestFileListRefresh();
			}
			
			super.finish();
		}
	}

    
    /**
     * Passes through to the core, which must not be null; after onDestroy it is.
     */
    public Shape getActiveShape() {
        return core.getActiveShape();
    }
    
    public SlideBase getActiveSlide() {
        return core.getActiveSlide();
    }
    
    public SlideView getActiveSlideView() {
        return getSlideView(core.getActiveSlideIndex(), false);
    }
    
    public BitmapStorage getBitmapStorage() {
    	if(mBitmapStorage == null)
			mBitmapStorage = new BitmapStorage(core);
    	return mBitmapStorage;
    }
    
    public ContextMenuHandler getContextMenuHandler() {
        // Created on first use; the 7 is passed on to the handler unchanged.
        if (mContextMenuHandler == null)
            mContextMenuHandler = new ContextMenuHandler(this, 7);
        return mContextMenuHandler;
    }
    
    public ShowCore getCore() {
        return this.core;
    }
    
    @Override
    public DocumentContext getDocumentContext() {
        // With no session yet, the document passed is null.
        return DocumentContext.get(core.getSession() != null ? core.getSession().getDocument() : null);
    }
    
    /**
     * Maps the path's file type to a numeric filter type for the import error: a binary POT gives
     * 302, PPS 303 and any other binary type 301; an XML POTX gives 305, PPSX 306 and any other
     * XML type 304; every other category gives -1.
     */
    protected int getDocumentFilterType(String filePath) {
        int filterType = -1;
        DocumentFilterType fileType = DocumentFilterType.fromPath(filePath);
        DocumentFilterCategory category = fileType.getCategory();
        if (category == DocumentFilterCategory.BINARY) {
            if (DocumentFilterType.POT.equals(fileType)) {
                filterType = 302;
            } else if (DocumentFilterType.PPS.equals(fileType)) {
                filterType = 303;
            } else {
                filterType = 301;
            }
        } else if (category == DocumentFilterCategory.XML) {
            if (DocumentFilterType.POTX.equals(fileType)) {
                filterType = 305;
            } else if (DocumentFilterType.PPSX.equals(fileType)) {
                filterType = 306;
            } else {
                filterType = 304;
            }
        }
        return filterType;
    }	
	
	public DocumentSession getDocumentSession() {
		// Unlike getDocumentContext, this needs a session to exist.
		return DocumentContext.getSession(core.getSession().getDocument());
	}
    
    public FlowModeManager getFlowModeManager() {
        return mFlowModeManager;
    }
    
    public ArrayList getFontList() {
        return this.fontList;
    }

    /**
     * The front board is built lazily, so this never returns null and callers' null checks always
     * pass.
     */
    protected FrontBoard getFrontBoard() {
        if(front == null) {
            front = new FrontBoard(this);
        }
        return front;
    }
    
	public InputHandler getInputHandler() {
		if (inputHandler == null)
			inputHandler = new InputHandler(this, true, true, true);
		return inputHandler;
	}
    
    public Intent getIntentFromPrint() {
        return intentFromPrint;
    }

	@Override
	public MenuItem.OnMenuItemClickListener getMenuClickListener(int menuId) {
      // Every menu id gets a new listener of the same type; menuId is not used.
      return new BlipLeafParser(this);
	}
	
    /** 현재 화면 모드를 얻는다. */
    public int getScreenMode() {
        // The checks run from lowest to highest rank, so the slide show wins over flow: with both
        // active the result is MODE_SLIDESHOW.
        int mode = ShowActivity.MODE_EDITOR;
        
        if(mFlowModeManager.isFlowActive()) {
            mode = ShowActivity.MODE_FLOW;
        }
        
        if(isFullScreenMode()) {
            mode = ShowActivity.MODE_SLIDESHOW;
        }
        
        return mode;
    }
    
    /**
     * Gets the slide show controller, creating it if there is none.
     */
    public SlideShowController getSlideShowController() {
    	// Creates the controller when needed, so the result is never null.
    	createSlideShowController();
        return this.slideShowController;
    }

	public SlideShowControls getSlideShowControls() {
		return mSlideShowControls;
	}
	
    public ImageButton getSlideShowMenuButton() {
        // Looked up every time, since the button exists only after the slide show stub is
        // inflated.
        return (ImageButton)findViewById(R.id.show_slideshow_menu_button);
    }
    
    public SlideShowView getSlideShowView() {
        return mSlideShowView;
    }
    
	/**
	 * Returns null when there is no view provider, or when the provider throws
	 * IllegalStateException before the document is ready; callers have to handle null.
	 */
	public SlideView getSlideView(int slideIndex, boolean needTransition) {
		SlideView slideView = null;
		try {
			SlideViewSource slideViewProvider = getViewProvider();
			if(slideViewProvider != null) {
				slideView = slideViewProvider.getSlideView(this, slideIndex, needTransition);
			}
		} catch (IllegalStateException e) {
			Log.e("ShowActivity", "Document is not yet ready. skip.", e);
		}
		return slideView;
	}
    
    public float getTextInlinePadding() {
        return this.getResources().getDimension(R.dimen.show_edit_text_inline_padding);
    }
    
    @Override
    public Bitmap getThumbnail(int width, int height) {
    	// Thumbnails of the whole document use the first page.
    	return getThumbnail(0, width, height);
    }    	
	
	public Bitmap getThumbnail(int pageNo, int width, int height) {
		Bitmap bitmap = null;
		// DRM documents get no thumbnail. The session is used before the try block, so it must
		// already exist.
		if (!getCore().getSession().getFlag("drm_file",false)) {
			try {
				ShowDocumentSession session = core.getSession();
				SlideBase slide = null;
				// An empty document leaves slide null and the result null.
				if (session.getPageCount() > 0) {
					slide = session.getSlide(pageNo);
				}
				if (slide != null) {
					// An unloaded slide is loaded first, so the renderer has its content.
					if (slide.isUnloaded()) {
						slide.load();
					}
					bitmap = ThumbnailRenderer.createThumbnail(this, slide, width, height, BitmapStorage.config);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		return bitmap;
	}
    
    public int getType() {
        return 3;
    }

    /** Gets the view handler. */
    public ViewHandler getViewHandler() {
        return viewHandler;
    }

    /** Gets the view provider. */
    public SlideViewSource getViewProvider() {
        return views;
    }

    public boolean hasClipboardContents() {
        return false;
    }
	
	@Override
    protected void initializeActionMap() {
	}

    /** Initiate environment. */
    protected boolean initializeEnvironment() {
        // Updates the portrait flag from the current configuration.
        Configuration configuration = this.getResources().getConfiguration();
        this.portrait = (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        
        // Returns true only when flow mode's current state differs from what the manager says it
        // should be; reloadUI rebuilds the layout only in that case.
        return this.mFlowModeManager.isFlowActive() != this.mFlowModeManager.shouldBeActive(true);
    }
	
	/**
	 * Shows the active slide view again.
	 */
	public void invalidateActiveSlide() {
		// With null direction no animation runs; when the active view is already the screen's
		// child nothing changes.
		SlideView activeView = getActiveSlideView();
		if(activeView != null) {
			changeActiveSlideView(activeView, null, null);
		}
	}
	
	@Override
	protected boolean isDRMFile() {
		// Without a session yet, the base class decides.
		ShowDocumentSession session = getCore().getSession();
		boolean isDRM = false;
	    if (session != null)
	    	isDRM = session.getFlag("drm_file",false);
	    else
	    	isDRM = super.isDRMFile();
	    
	    return isDRM;
	}
	
	/** Check full screen mode. */
	@Override
    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

	public boolean isPrintable() {
		return isPrintable;
	}
	
	/** Checks if slide view is scrolling. */
	public boolean isSlideViewScrolling() {
		// True while either animation exists and has not ended; both are cleared at the start of
		// each animated swap and in onDestroy.
		return ((slideInAnimation != null) && !slideInAnimation.hasEnded())
				|| ((slideOutAnimation != null) && !slideOutAnimation.hasEnded());
	}

	public boolean isSplitMainAndSplitMode() {
		return false;
	}

	/** Is the UI in tablet mode. */
	public boolean isTabletMode() {
		return isTablet;
	}

	/**
	 * This is to check if the page scrolling direction is vertical.
	 * @return true if the page scrolling direction is vertical. If not, false
	 */
	public boolean isVerticalPageScrolling() {
		return isVerticalPageScrolling;
	}

	protected void hideAnyProgressDialog() {
		// Dismisses whichever dialog is up and clears the field, so the next show call can create
		// a new one.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
	
	public void hideFrontBoard() {
		FrontBoard frontBoard = getFrontBoard();
		if(frontBoard != null) {
			frontBoard.hide();
		}
	}
	
	/**
	 * Loads document.
	 * Executes a action if the UI element initialization is done.
	 */
	@Override
	protected void load() {
		// The action is registered under its id first, so later lookups of R.id.show_action_open
		// get this instance.
		Action openFileAction = new OpenFileAction(this, R.id.show_action_open);
		putAction(R.id.show_action_open, openFileAction);		
		
		// The launching intent goes to the action as its one parameter, telling it which file to
		// open.
		ActionParams actionParams = new ActionParams(1);
		Action.putIntent(actionParams, getIntent());
		openFileAction.execute(actionParams);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 6516850 with result 1, the returned intent is kept for getIntentFromPrint
		// and handed to the print action; other results of that request are dropped without
		// calling super.
		if (requestCode == 6516850) {
			if (resultCode == 1) {
				this.intentFromPrint = data;
				PrintAction printAction = (PrintAction) getAction(R.id.show_action_print);
				printAction.handleIntent(data);
			}
		} else if (requestCode == 12289) {
			super.onActivityResult(requestCode, resultCode, data);
			HyperlinkOverlay.setLinkVisible(false);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Requests layout of the slides view.
	 */
	public void rebuildLayout() {
		// Only asks for layout again; the slides view's content is not changed.
		DrawableSlidesView slidesView = (DrawableSlidesView)findViewById(R.id.show_ui_slidesview);
		if(slidesView != null) {
			slidesView.requestLayout();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The UI is rebuilt for the new configuration before the flow manager and the base class
		// hear of it.
		reloadUI();
		
		//notify configuration changes to mode controller
		mFlowModeManager.onConfigurationChanged(newConfig);
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Raises the current thread's priority to the maximum before any setup work.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		MemoryMonitor.getInstance().addListener(new ConfigurationTask(this));
		
        // Reads the ink annotation setting and writes it back, so the stored value exists from
        // here on.
        this.inkShapeVisible = ShowPreferences.getShowInkAnnotations(this);
        ShowPreferences.setShowInkAnnotations(this, this.inkShapeVisible);
        
		Intent intent = getIntent();
        boolean isFromNewFile = intent.getBooleanExtra("newfile", false);
        // When opened for a new file with flow view on portrait set, the setting is turned off for
        // this session and isRevertFlowMode makes onDestroy turn it back on.
        if (isFromNewFile) {
            if(ShowPreferences.getFlowViewOnPortrait(getApplicationContext())) {
                this.isRevertFlowMode = true;
                ShowPreferences.setFlowViewOnPortrait(this, false);
            }
        }
		
		// UI inflate 이전에 초기화 하고 Activity 단계 설정
    	initializeCoreElements();
    	initializeViewComponents();    	
    	// An existing decor view means a window is already set up, so old flow and bitmap state is
    	// dropped before the layout is built.
    	if(getWindow().peekDecorView() != null) {
    		unload();
    	}
    	
		// Sets the portrait flag before layout; the result is not used here.
		initializeEnvironment();

    	// The base class builds the UI from getlayoutID(); on error the rest of the setup is
    	// skipped.
    	onCreate(savedInstanceState, getlayoutID(), true, true);
    	if(isErrorOccured()) {
    		return;
    	}
    	// the slides' screen is the container whose window frame the slide show fits the slides to
    	setContainerView(findViewById(R.id.show_ui_screen));
    	
		// The list holds the names from FontUtil.getFontNames followed by the available font
		// names, in that order.
		this.fontList = new ArrayList();
        Set fontNames = FontUtil.getFontNames(this);
        fontList.addAll(fontNames);
        String[] availableFontNames = FontUtil.getAvailableFontNames();
        for (int loop = 0; loop < availableFontNames.length; loop++) {
            fontList.add(availableFontNames[loop]);
        }

		ThreadSettings.setEnabled(true);
		MemoryMonitor.getInstance().addListener(new MemoryListener(this));

        IActionbarManager actionbarManager = getActionbarManager();
		if(actionbarManager != null) {
            actionbarManager.setActionbarTitle(IntentUtil.getTitle(getContentResolver(), intent));
            
            // Before Honeycomb, the custom action bar controller gets its title color, icon and UI
            // set here.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)  {
                if (actionbarManager instanceof ActionbarController) {
                    ActionbarController controller = (ActionbarController)actionbarManager;
                    controller.setTitleColor(0xFFF5E7C5);
                    actionbarManager.setActionbarIcon(R.drawable.icon);
                    actionbarManager.setUISet(8);
                }
            }
        }
		
		SharedPreferences sharedPrefs = getSharedPreferences(PREFS,MODE_PRIVATE);
		// Defaults to vertical scrolling when nothing is stored yet.
		this.isVerticalPageScrolling = sharedPrefs.getBoolean(ISVERTICALPAGESCROLLING, true); 
        this.isPrintable = PrintSupportUtil.isPrintSupported(this);
	}

	@Override
	protected void onDestroy() {
		// Views and the flow manager are released before super.onDestroy; the core only after it.
		this.views.destroy();  
		this.mFlowModeManager.release();
		
		super.onDestroy();

		if (this.core != null) {
			this.core.release();
			this.core = null;
		}
		
		if (this.slideShowController != null) {
			// Pauses rather than resets the controller's handlers.
			this.slideShowController.pauseHandlers();
		}
		
		slideInAnimation = null;
		slideOutAnimation = null;
		
        // Saves the scrolling direction so the next onCreate reads it back.
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(ISVERTICALPAGESCROLLING, this.isVerticalPageScrolling);
        editor.commit();            
        
        // Turns flow view on portrait back on when onCreate or setIsRevertFlowMode asked for it.
        if(isRevertFlowMode) {
            ShowPreferences.setFlowViewOnPortrait(this, true);
        }
	}
	
	/**
	 * Hook for subclasses: returning true marks the key handled in both onKeyDown and onKeyUp.
	 */
	protected boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// In the slide show, Back ends full screen; other keys go on to onKey and then the base
		// class.
		if(isFullScreenMode()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				endFullScreenMode();
				result = true;
			}
		} else {
            // Zoom keys step by 0.1, so a zoom of 1.0 becomes 1.1 after one zoom-in key.
            if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
                viewHandler.setZoom(viewHandler.getZoom() + 0.1F);
                result = true;
            } else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
                viewHandler.setZoom(viewHandler.getZoom() - 0.1F);
                result = true;
            }
		}
		
		// Keys not handled above go to the onKey hook first, then to the base class.
		if (!result) {
			result = onKey(keyCode, event);
			
			if(!result) {
				result = super.onKeyDown(keyCode, event);
			}
		}
		
		return result;
	}
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = onKey(keyCode, event);
		return result ? result : super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (this.slideShowController != null) {
			// Stops the controller's handlers while the activity is not in front; onResume starts
			// them again.
			this.slideShowController.stopHandlers();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The first slide swap after resuming runs without animation; see useTransition.
		this.useTransition = false;

		if (this.slideShowController != null) {
			this.slideShowController.resumeHandlers();
		}
	}
	
	public void post(Runnable r) {
		getHandler().post(r);
	}

	public void readyAnimation() {
		// Making the view visible first lets startAnimation, which checks visibility, resume it.
		mSlideShowView.setVisibility(View.VISIBLE);
		mSlideShowView.startPlayback();
	}

	/** 
	 * 화면 환경이 바뀌었을 때 UI를 다시 불러온다.
	 */
	public void reloadUI() {
        // Nothing happens unless flow mode must switch on or off.
        if (initializeEnvironment()) {
            unload();

            // The layout and container are replaced, then the subclass rebuilds its views through
            // lazyInitUI.
            setContentView(getlayoutID());
            setContainerView(findViewById(R.id.show_ui_screen));
            lazyInitUI();

            if (!mFlowModeManager.isFlowActive()) {
                ShowDocumentSession session = this.core.getSession();
                // With a session past state 2, the active slide is shown again; the old index -1
                // makes the direction forward for any index of 0 or more.
                if (session != null && session.getState() > 2) {
                	boolean useTransitionWhenReload = true;
                    changeActiveSlideView(-1, this.core.getActiveSlideIndex(), useTransitionWhenReload, true);
                }
            }
        }
	}
	
	public void removeTimeOutWithFadeOut() {
		Handler handler = getHandler();
		// Cancels a pending fade-out task; one never created is passed as null.
		handler.removeCallbacks(mTimeOutFadeOutScheduler);
	}
	
	protected int getlayoutID() {
		return R.layout.show_layout_flow;
	}
	
	public void restartTimeOutWithFadeOut() {
		// The task is created once and reused, so removeCallbacks always finds the pending post.
		if(mTimeOutFadeOutScheduler == null) {
			mTimeOutFadeOutScheduler = new TimeOutFadeOutTask(this);
		}
		
		Handler handler = getHandler();
		// Removing before posting keeps at most one pending task, so each call restarts the full
		// zoom-controls timeout.
		handler.removeCallbacks(mTimeOutFadeOutScheduler);
		handler.postDelayed(mTimeOutFadeOutScheduler, ViewConfiguration.getZoomControlsTimeout());
	}

	/** Sets the file list changed flag. */
	public void setFileListChanged(boolean fileListChanged) {
		this.fileListChanged = fileListChanged;
	}

	/** Sets the finish after save flag. */
	public void setFinishAfterSave(boolean finish) {
		this.finishAfterSave = finish;
		// Turning the flag off also dismisses any progress dialog.
		if (!finish) {
			hideAnyProgressDialog();
		}
	}
	
    /**
     * Sets whether the flow view on portrait preference is restored on destroy.
     */
    public void setIsRevertFlowMode(boolean isRevertFlowMode) {
        this.isRevertFlowMode = isRevertFlowMode;
    }
    
    public void setSlideShowCotrols(SlideShowControls slideShowControls) {
    	this.mSlideShowControls = slideShowControls;
    }

	/**
	 * This method is to set the flag of vertical scrolling.
	 * @param verticalPageScrolling if true, the page scrolling direction is vertical
	 */
	public void setVerticalPageScrolling(boolean verticalPageScrolling) {
		// Only the field changes here; it is saved to preferences in onDestroy.
		this.isVerticalPageScrolling = verticalPageScrolling;
	}

	/**
	 * Shows the open error message.
	 * 
	 * @param event
	 *            the event holding the error
	 */
	public void showFailedOpenMessage(DocumentEvent event) {
		
		Throwable exception = event.getError();
		// Any error that is not a filter exception, or a filter code not listed below, is reported
		// as 1006.
		int errCode = 1006;
		
		if(exception instanceof DocumentFilterException) {
			DocumentFilterException documentFilterException = (DocumentFilterException) exception;
			int filterErrorCode = documentFilterException.getErrorCode();
			
			switch (filterErrorCode) {
			case 1002:
				errCode = 1002;
				break;
			case 1003: 
				errCode = 1003;
				break;
			case 1004: 
			// Filter codes 1004 and 1104 are both reported as 1004.
			case 1104: 
				errCode = 1004;
				break;
			case 1008:
			case 1012:
				// cancelled, or a wrong password
				errCode = filterErrorCode;
				break;
			default:
				errCode = 1006;
				break;
			}
			
			// The filter exception itself is dropped and its cause is passed on; for any other
			// error the original exception is passed.
			exception = exception.getCause();
		}
		
		ShowDocumentSession session = core.getSession();
		ShowDoc document = session.getDocument();
		
		String path = core.getFilePath();
		int filterType = getDocumentFilterType(path);
		// The filter type comes from the core's file path, as mapped by getDocumentFilterType.
		DocumentImportException importException = new DocumentImportException(false, document, filterType, errCode, exception);
		String applicationName = getString(R.string.tfshow);
		finishWithOpenErrorMessage(importException, applicationName);
	}

	public void showFrontBoard(View view, int messageResId, FrontBoard.OnHideListener listener) {
		FrontBoard frontBoard = getFrontBoard();
		if (frontBoard != null) {
			// The message is given as a string resource id and resolved here.
			frontBoard.show(view, getString(messageResId), listener);
		}
	}

	public void showFrontBoard(View view, View content, FrontBoard.OnHideListener listener) {
		FrontBoard frontBoard = getFrontBoard();
		if (frontBoard != null) {
			frontBoard.show(view, content, listener);
		}
	}

	protected void showOpenProgressDialog() {
		// Shown only when no other dialog is up; it is cancelable, and the listener gets this
		// activity for the cancel path.
		if (pd == null) {
			String title = core.getFileName();
			OpenProgressCancelListener onCancelListener = new OpenProgressCancelListener(this);
			pd = ProgressDialog.show(this, getString(R.string.show_title_app), getString(
					R.string.msg_loading, title), true, true, onCancelListener);
		}
	}
	
	protected void showPrintSaveProgressDialog() {
		// Spinner dialog with no cancel listener, shown only when no other dialog is up.
		if (pd == null) {
			String appName = getString(R.string.show_title_app);
			String message = getString(R.string.prepare_print);
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle(appName);
			pd.setMessage(message);
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.show();
		}
	}
	
	protected void showSaveProgressDialog() {
		if (pd == null) {
			String title = core.getSaveFileName();
			String appName = getString(R.string.show_title_app);
			String message = getString(R.string.msg_saving, title);
			// The save dialog's own class also gets this activity, so it can act on it.
			pd = new SaveProgressDialog(this, this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle(appName);
			pd.setMessage(message);
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.show();
		}
	}
	
	public void showSlideCount(int newSlideIndex) { 
		// A negative index shows nothing; index 2 in a 10-page session shows "3 / 10" at the top
		// right.
		if(newSlideIndex >= 0) {
			String text = null; 
			ShowDocumentSession session = core.getSession();
			
			if(session != null) { 
				text = new StringBuilder().append(newSlideIndex+1).append(" / ").append(session.getPageCount()).toString();
			}
			
			
			if(text != null) {
				showToastMessage(text, Gravity.TOP | Gravity.RIGHT);
			}
		}
	}
	
	/** Shows or hides the title bar in tablet mode. */
	protected void showTitle(ShowActivity activity, boolean showTitle) {
		// Only tablet mode changes the title; on other devices this does nothing.
		if (isTablet) {
			setWindowFlags(activity.getWindow(), showTitle);

			final View titleBar = getTitleBar(activity);
			if (titleBar != null) {
				if (showTitle) {
					titleBar.setVisibility(View.VISIBLE);
				} else {
					titleBar.setVisibility(View.GONE);
				}
			}
		}
	}
	
	private View getTitleBar(Activity activity) {
        return getTitleParent(activity);
    }
    
    private View getTitleParent(Activity activity) {
        // The title view's parent is what gets hidden; when that parent is not a View the result
        // is null and nothing changes.
        View titleBar = activity.findViewById(android.R.id.title);
        if (titleBar != null) {
            ViewParent viewParent = titleBar.getParent();
            if (viewParent instanceof View) {
                titleBar = (View) viewParent;
            } else {
                titleBar = null;
            }
        }
        return titleBar;
    }

    private void gotoSlideOnFlowMode() {
        // Positions the flow view and selects the core's active slide, when the flow view is
        // present.
        FlowSlideView flowSlideView = (FlowSlideView) findViewById(R.id.show_ui_flow);
        if (flowSlideView != null) {
            flowSlideView.setPositioning();
            flowSlideView.setSelectedIndex(getCore().getActiveSlideIndex());
        }
    }

    private void runAnimation() {
        mSlideShowView = (SlideShowView) findViewById(R.id.show_drawable_native_slide_view);
        // The adapter is set only once, so later entries reuse the same SlideProvider.
        if (mSlideShowView.getAdapter() == null) {
            SlideProvider slideProvider = SlideProvider.create(this);
            mSlideShowView.setAdapter(slideProvider);
        }
        if (getSlideShowController() != null) {
            slideShowController.attachActivity(this);
        }
        showTitle(this, false);
        // readyAnimation makes the view visible and starts playback before startAnimation checks
        // visibility.
        readyAnimation();
        startAnimation();
    }
    
    private void setWindowFlags(Window window, boolean showTitle) {
        if (showTitle) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Hides the status bar along with the title.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
	
	void singleTapConfirmed() {
	}
	
	@Override
    public void startActivityForResult(Intent intent, int requestCode) {
		// Passes straight to the base class.
		super.startActivityForResult(intent, requestCode);
	}
	
	/** Resumes the slide show view if it is visible. */
	public void startAnimation() {
		// A view that is GONE or INVISIBLE is not resumed.
		if(mSlideShowView.getVisibility() != View.GONE && mSlideShowView.getVisibility() != View.INVISIBLE) {
			mSlideShowView.resume();
		}
	}

	public void startFullScreenMode() {
        // Orientation is set before the mode flag, so a rotation during entry already sees the
        // slide show orientation.
        checkOrientation();
        this.fullScreenMode = true;
        
		// Unless the core keeps the current slide, the show starts on a visible slide: the forward
		// search from prev runs first, and a result at or past the page count counts as none
		// found.
		if (!core.keepsCurrentSlide()) {
			int prev = core.getActiveSlideIndex();
			int slideIndex = core.findVisibleSlide(prev, true); 
			if(slideIndex >= core.getSession().getPageCount()) {
				// With 5 pages, a forward result of 5 leads to a backward search from prev-1, and
				// a negative result there keeps prev.
				slideIndex = core.findVisibleSlide(prev-1, false);
				if(slideIndex < 0) {
					slideIndex = prev;
				}
			}
			
			// The jump records no history and runs no animation or hyperlink handling.
			if (prev != slideIndex) {
				boolean useHyperlink = false;
				boolean useAnimation = false;
				boolean useHistory = false;
				core.gotoSlide(slideIndex, useHyperlink, useAnimation, useHistory);
			}
		}

		getActionbarManager().hideActionbar();

		// Cached bitmaps are dropped before the show starts drawing.
		getViewProvider().resetBitmaps();    		
		
		mFlowModeManager.enter();
		
		// Stubs must be inflated before runAnimation looks up the slide show view.
		stubViewInflate();
		runAnimation();
	}

	/**
     * 전체 화면 모드 일 때 화면의 방향을 조정한다.
     * <br>
     * <br>
     */
    private void checkOrientation() {

        int curOrientation = -1;

        // 화면의 방향을 조정할 것인가 처리
        Context context = getApplicationContext();
        boolean isAutoOrientation = ShowPreferences.getAutoScreenOrientation(context);

        // Without automatic orientation the device decides; otherwise the document's page shape
        // sets portrait or landscape, and landscape is used when there is no session or document.
        if (!(isAutoOrientation)) {
            curOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } else {
            // 문서의 페이지 방향에 따라 orientation을 설정.
            boolean isPortrait = false;

            ShowDocumentSession docSession = this.core.getSession();
            if (docSession != null) {
                ShowDoc document = docSession.getDocument();
                if (document != null) {
                    isPortrait = document.getPageSize().isPortrait();
                }
            }

            curOrientation = isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        // The orientation is requested only when it changes, so no needless configuration change
        // is set off.
        if (curOrientation != this.getRequestedOrientation())
            this.setRequestedOrientation(curOrientation);
	
    }
	
    public void updateActionbarItem() {
    }
    
    public void updateSlideShowNavigationState() {
        SlideShowController controller = getSlideShowController();
        // With 5 slides at index 4, previous is enabled, next is disabled, and the note button
        // depends on that slide having a note.
        int curIdx = controller.getSlideIndex();

        SlideShowControls slideShowControls = this.mSlideShowControls;
        SlideShowControls.setButtonEnabled(slideShowControls.getPrevButton(), curIdx > 0);
        SlideShowControls.setButtonEnabled(slideShowControls.getNextButton(), curIdx < this.core.getSession().getDocument().getSlideCount() - 1);
        SlideShowControls.setButtonEnabled(slideShowControls.getNoteButton(), this.core.hasNote(this.core.getSession().getSlide(curIdx)));
    }

	public void updateSlidesView() {
		int slideIndex = this.core.getActiveSlideIndex();
		updateSlidesView(slideIndex, slideIndex);
	}
    
	public void updateSlidesView(int firstIdx, int lastIdx) {
		ShowDocumentSession session = core != null ? core.getSession() : null;
		// Nothing is drawn before the first slide is read.
		if (session == null || session.getSlideCount() == 0) {
			return;
		}
		// The last index is clamped to the slide count: with 10 slides, (0, 20) becomes (0, 9);
		// the first index is not checked.
		lastIdx = Math.min(lastIdx, session.getSlideCount() - 1);
		DrawableSlidesView slidesView = (DrawableSlidesView)findViewById(R.id.show_ui_slidesview);
		// Views without an adapter are skipped, as nothing is bound to them yet.
		if(slidesView != null && slidesView.getAdapter() != null) {
			slidesView.updateSlidesView(firstIdx, lastIdx);
		}
	}
	
	/** Applies the preferences: hidden slides, screen orientation and ink annotations. */
	@Override
	protected void updateWithPreferences() {
		Context context = getApplicationContext();
		boolean hiddenSlides = ShowPreferences.getShowHiddenSlides(context);
		// Hidden slide visibility goes to the core first, then the flow view is refreshed to
		// match.
		this.core.setShowHiddenSlides(hiddenSlides);
		this.mFlowModeManager.refresh();

        try {
            int curOrientation = -1;
            // 화면의 방향을 조정할 것인가 처리
            boolean isAutoOrientation = ShowPreferences.getAutoScreenOrientation(context);
            // Same orientation rule as checkOrientation, except that preview mode also leaves the
            // orientation unspecified.
            if (!(isAutoOrientation) || (isPreviewMode())) {
                curOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } else {
                // 문서의 페이지 방향에 따라 orientation을 설정.
                boolean isPortrait = false;

                ShowDocumentSession docSession = this.core.getSession();
                if (docSession != null) {
                    ShowDoc document = docSession.getDocument();
                    if (document != null) {
                        isPortrait = document.getPageSize().isPortrait();
                    }
                }

                curOrientation = isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            if (curOrientation != this.getRequestedOrientation())
                this.setRequestedOrientation(curOrientation);
            
            boolean showInkShape = ShowPreferences.getShowInkAnnotations(context);
            
            // Cached images are rebuilt only when the ink setting actually changed.
            if (showInkShape != this.inkShapeVisible) {
            	int slideIndex = this.core.getActiveSlideIndex();
                int slideCount = this.core.getSession().getDocument().getSlideCount();
            	
            	if (this.mFlowModeManager.isFlowActive()) {
            		this.mFlowModeManager.getFlowView().refresh();
            	} else {
            		// Outside flow, caches are dropped for the active slide and up to two slides
            		// on each side inside the slide range: at index 0 of 3 slides, slides 0, 1 and
            		// 2.
            		if (slideIndex != 0) {
            			getSlideView(slideIndex - 1, false).invalidateCache();
            			if ((slideIndex - 1 != 0) && (getSlideView(slideIndex - 2, false) != null)) {
            				getSlideView(slideIndex - 2, false).invalidateCache();
            			}
            		}
            		
            		getActiveSlideView().invalidateCache();
            		if (slideIndex < slideCount - 1) {
            			getSlideView(slideIndex+1, false).invalidateCache();
            			if ((slideIndex + 1 != slideCount - 1) && (getSlideView(slideIndex + 2, false) != null)) {
            				getSlideView(slideIndex + 2, false).invalidateCache();
            			}
            		}
            		
            		// Clears the active view's target shape once the caches are dropped.
            		getActiveSlideView().setTargetShape(null);
            	}
            	
            	// All thumbnails in the slides view are redrawn, and the new ink state is stored
            	// only after that.
            	updateSlidesView(0, slideCount - 1);
            	
            	this.inkShapeVisible = showInkShape;
            }
            
        } catch (Exception e) {
            // A failure here is printed, and the preference update stops at that point.
            e.printStackTrace();
        }
	}
    
}
