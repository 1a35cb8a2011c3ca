/*
 * Base activity holding process-wide static state shared by every subclass: the last user
 * interaction time, a background flag and the set of live activities. onCreate applies the
 * configured language, theme, crash handler and date formats, and decides once per process whether
 * the device is a tablet. onPause and onResume together enforce a copy-paste policy. On pause the
 * user's plain text clip is saved in Utility, and if copying is not permitted the clipboard is
 * overwritten with a policy string. On resume the saved text is written back when the clipboard
 * text contains that string. onResume also reschedules the application lock, locking first when
 * access is not valid.
 */
package com.zenrivio.apps.easmail.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.zenrivio.apps.easmail.GenericExceptionHandler;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.calendar.activity.EASReminderContainer;
import com.zenrivio.apps.easmail.calendar.utility.CalendarUtility;
import com.zenrivio.apps.easmail.helper.DateFormatter;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;

import java.text.DateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@TargetApi(11)
public class K9Activity extends FragmentActivity {
	

    /**
     * This hold the last interaction time for the application by the user. Need
     * to update it on every user interaction.
     * 
     * @see onUserInteraction()
     */
    public static long mTimelastintract = System.currentTimeMillis();
    /**
     * This holds the status, whether app is in background or not.
     */
    public static boolean isInBackground = false;
    /**
     * This holds the instance of ClipboardManager class.
     */
    @SuppressWarnings("deprecation")
	private static ClipboardManager mClipBoardMgr = null;
    /**
     * Platform clipboard manager used from Honeycomb on, while mClipBoardMgr serves older
     * versions; both are static and fetched again whenever still null.
     */
    private static android.content.ClipboardManager mClipBoardMgr11= null;
    /**
     * This holds copy pasted string, before putting static string in it.
     */
    private static String mClipboardString = "";


    /**
     * This holds the instance of ScrollView class.
     */
    protected ScrollView mTopView;

    protected static int mCurrentView = 0;
    /**
     * Entries are added in onCreate(Bundle) and removed in finish() and onDestroy().
     */
    protected static Set<FragmentActivity> setOFActivities = new HashSet<FragmentActivity>();
    /**
     * Rebuilt by setupFormats in onCreate and on every onResume, so format or locale changes made
     * while the activity was stopped take effect.
     */
    private DateFormat mDateFormat;
    private DateFormat mTimeFormat;
    /**
     * 1 conveys that the device is a tablet, 2 that it is a handset.
     */
    private int isDeviceTablet = 2;

    @Override
    public void onUserInteraction() {
        /**
         * This method is used to update last interaction with application.
         */
        super.onUserInteraction();
        // Static, so interaction with any activity refreshes the one timestamp shared by the whole
        // app.
        mTimelastintract = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removed in finish; removing an element that is already absent from a HashSet does
        // nothing, so the second removal is harmless.
        setOFActivities.remove(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause and cleared again in onResume after the lock check.
        isInBackground = true;
        // Clipboard handling is skipped entirely on devices for which Utility.isSamsungSIIDevice
        // returns true.
        if(!Utility.isSamsungSIIDevice())  {
	        if(Utility.isSDKVersionHoneyCombAndAbove())
	        {
		        ClipData.Item item = null;
		        if(mClipBoardMgr11==null)
		        {
		            mClipBoardMgr11 = (android.content.ClipboardManager) getSystemService(K9Activity.CLIPBOARD_SERVICE);	
		        }	            
		        // Only a primary clip whose description has a text/plain type is read, and only
		        // its first item, coerced to text.
		        ClipData clip = mClipBoardMgr11.getPrimaryClip();	 
		        ClipDescription clipDesc = null;
		        if (clip != null)
		        {
		        	clipDesc = clip.getDescription();
		        }
		        if(clipDesc != null && clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
				{
		        	if(clip != null)
		        	{
		        		item = clip.getItemAt(0);
		        	}
		            if(item!=null)
		            {
		            	mClipboardString=item.coerceToText(K9.app).toString();	
		            }
				}
	        }
	        else
	        {
	        	if(mClipBoardMgr==null)
				{
					mClipBoardMgr=(ClipboardManager) getSystemService(K9Activity.CLIPBOARD_SERVICE);
				}
            	if(mClipBoardMgr.getText()!=null)
            		mClipboardString=mClipBoardMgr.getText().toString();
	        }
        
       
        // The user's text is saved unless it contains the policy string, so the placeholder from
        // an earlier pause never replaces saved text. Example: a copied "abc" is saved; a
        // clipboard still holding the policy string leaves the saved copy unchanged.
        if (mClipboardString != null && !(mClipboardString.contains(getString(R.string.emm_copy_paste_policy)))) {
            Utility.setmClipText(mClipboardString);
        }

		// When copying is not permitted, the clipboard is overwritten so that while this app is
		// paused it holds only the policy string.
		if(!Utility.getCopyPasteStatus())
		{
	        if (Utility.isSDKVersionHoneyCombAndAbove())
	        {
	        	ClipData textClip = ClipData.newPlainText("text",getString(R.string.emm_copy_paste_policy)); 
				// The Honeycomb branch above has already fetched this manager if it was null.
				mClipBoardMgr11.setPrimaryClip(textClip);
	        }
	        else
	        {
	        	mClipBoardMgr.setText(getString(R.string.emm_copy_paste_policy));
	        }

		}
        }
    }

    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        setupFormats();
        EASLogWriter.write(null, "", "", "");

        /**
         * EASReminderContainer and EASLogin do not lock the application
         * themselves; the lock is only rescheduled for them.
         */
        if (Utility.isValidAccess()) {
            EASLogin.reScheduleLock(K9.app);
        } else {
            if (!(this instanceof EASReminderContainer)
                    && !(this instanceof EASLogin)) {
                EASLogin.lockApplication(K9.app);
                
            }
            EASLogin.reScheduleLock(K9.app);
        }
        isInBackground = false;
        
        if(!Utility.isSamsungSIIDevice())
        {
	        // Current clipboard text, read the same way as in onPause; it stays null when there is
	        // no clip, no plain text type or no first item.
	        String ClipboardString = null;
	        if(Utility.isSDKVersionHoneyCombAndAbove())
	        {
	        	
		        ClipData.Item item = null;
		        if(mClipBoardMgr11==null)
		        {
		            mClipBoardMgr11 = (android.content.ClipboardManager) getSystemService(K9Activity.CLIPBOARD_SERVICE);
		            
		        }
		        
		        ClipData clip = mClipBoardMgr11.getPrimaryClip();   
		        ClipDescription clipDesc = null;
		        if (clip != null)
		        {
		        	clipDesc = clip.getDescription();
		        }
		        if(clipDesc != null && clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
				{
		        	if(clip != null)
		        	{
		        		item = clip.getItemAt(0);
		        	}
		        		
		              
		            if(item!=null)
		            {
		            	ClipboardString=item.coerceToText(K9.app).toString();	
		            }
		        }    
	        }
	        else
	        {
	        	if(mClipBoardMgr==null)
				{
	        		mClipBoardMgr=(ClipboardManager) getSystemService(K9Activity.CLIPBOARD_SERVICE);
				}
	        	if(mClipBoardMgr.getText()!=null)
	        		ClipboardString=mClipBoardMgr.getText().toString();
	        }
	        // Restoration happens only when the clipboard text is missing or contains the policy
	        // string, that is, when no text without the placeholder has replaced it.
	        if(ClipboardString == null || ClipboardString.contains(getString(R.string.emm_copy_paste_policy)))
	        {
	        	if (Utility.isSDKVersionHoneyCombAndAbove()) {
	        		// On Honeycomb and later nothing is restored when no text was read or the
	        		// static saved copy is empty. Clipboard text that contains the policy string
	        		// but differs from it exactly replaces the saved copy first, and the saved
	        		// copy is then set back as a plain text clip.
	        		if(ClipboardString != null && !mClipboardString.equals("")) {
	        			
	        			if(!ClipboardString.equals(getString(R.string.emm_copy_paste_policy)))
	        				Utility.setmClipText(ClipboardString);
	
	        			ClipData clip = ClipData.newPlainText("text",Utility.getmClipText());
	         			mClipBoardMgr11.setPrimaryClip(clip);	
	            	}
	    		} else {
	    			// Older versions restore even when no text was read, writing whatever Utility
	    			// currently holds.
	    			if(ClipboardString != null && !ClipboardString.equals(getString(R.string.emm_copy_paste_policy)))
	    				Utility.setmClipText(ClipboardString);
	      			mClipBoardMgr.setText(Utility.getmClipText());
	    		}	
	        	
	        }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every back press clears valid access, which onResume checks before deciding whether to
        // lock the application.
        Utility.setValidAccess(false);

    }

    public void onCreate(Bundle icicle) {
    	
    	// The overload sets language and theme before super.onCreate; registering the activity and
    	// fetching the clipboard manager follow it.
    	onCreate(icicle, true);
    	setOFActivities.add(this);
    	if(Utility.isSDKVersionHoneyCombAndAbove()) {
    		mClipBoardMgr11=(android.content.ClipboardManager) getSystemService(K9Activity.CLIPBOARD_SERVICE);
    	} else {
    		mClipBoardMgr=(ClipboardManager) getSystemService(K9Activity.CLIPBOARD_SERVICE);
    	}
    	
    	// The device type is worked out once per process: -1 means not yet set, after which
    	// Utility keeps 1 or 2.
    	if (Utility.isDeviceTablet() == -1) {
	        DisplayMetrics metrics = new DisplayMetrics ();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	       
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Diagonal in inches from pixels divided by dots per inch. Example: 1280x800 px at 160
	        // dpi on both axes gives 8 by 5 inches, sqrt(64+25) ≈ 9.43, so type 1.
	        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	        double screenInches = Math.sqrt(x+y);
		    
	        String s = "BOARD : " + android.os.Build.BOARD + "Brand " + android.os.Build.BRAND +
	        		"CPU_ABI : " + android.os.Build.CPU_ABI + 
	        		"DEVICE: " + android.os.Build.DEVICE + 
	        		"DISPLAY: " +  android.os.Build.DISPLAY +
	        		"HOST : " + android.os.Build.HOST +  
	        		"ID: " + android.os.Build.ID +
	        		"MANUFACTURER: " + android.os.Build.MANUFACTURER +
	        		"MODEL: " + android.os.Build.MODEL +
	        		"PRODUCT : " + android.os.Build.PRODUCT + 
	        		"TAGS :" + android.os.Build.TAGS +
	        		"TYPE : " +  android.os.Build.TYPE;
	        
	        // screens of 7.1 inches and more count as tablets
	        if (screenInches >= 7.1) {
	        	Utility.setDeviceType(1);
	        } else {
	        	Utility.setDeviceType(2);
	        }
    	}
        // Cached per instance, so isDeviceTablet() only compares this field.
        isDeviceTablet = Utility.isDeviceTablet();
		// The time zone list is cached by the first activity creation that finds it empty.
		if (CalendarUtility.getTimeZoneList().isEmpty()) {
			CalendarUtility.cacheTimeZoneList();
		}
    }
    
    /**
     * This function returns true for Device is tablet
     * 
     * @return true if the device is a tablet
     */
    public boolean isDeviceTablet() {
    	if( isDeviceTablet == 1 ) {
			return true;
		}
		else {
			return false;
		} 
    }
    
    /**
     * Passing false keeps the caller's own theme; the language is applied before super.onCreate so
     * resources loaded during creation use it.
     */
    public void onCreate(Bundle icicle, boolean useTheme) {
    	setLanguage(this,K9.getK9Language());
        if (useTheme) {
                setTheme(R.style.AppTheme);
        }
        super.onCreate(icicle);
        // Each creation replaces the process-wide default handler, using the newest activity as
        // its context.
        Thread.setDefaultUncaughtExceptionHandler(new GenericExceptionHandler(this));
        setupFormats();
    }
    public static void setLanguage(Context context, String language) {
        Locale locale;
        if (language != null && !language.equals("")) {
            // A five-character code with an underscore at index 2 becomes language plus country,
            // for example "pt_BR" gives new Locale("pt", "BR"); any other code is used as a bare
            // language, and null or empty falls back to the default locale.
            if (language.length() == 5 && language.charAt(2) == '_') {
                locale = new Locale(language.substring(0, 2), language
                        .substring(3));
            } else {
                locale = new Locale(language);
            }
        } else {
            locale = Locale.getDefault();
        }
        Configuration config = new Configuration();
        config.locale = locale;
        
        // Any locale whose display language is not English is given a font scale of 0.75.
        if (!locale.getDisplayLanguage().equalsIgnoreCase("English")) {
        	config.fontScale = (float) 0.75; //set desired font size here
        }
        
        context.getResources().updateConfiguration(config, context
                .getResources().getDisplayMetrics());
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void setupFormats() {
        mDateFormat = DateFormatter.getDateFormat(this);
        mTimeFormat = android.text.format.DateFormat.getTimeFormat(this);
    }

    public DateFormat getTimeFormat() {
        return mTimeFormat;
    }

    public DateFormat getDateFormat() {
        return mDateFormat;
    }

    protected void onNext() {

    }

    protected void onPrevious() {

    }

    /**
     * This nested class is used to capture slide gestures on the screen.
     * 
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {


        /**
         * Thresholds are in dip and are converted to pixels in onFling by the screen density,
         * rounded with +0.5.
         */
        private static final float SWIPE_MIN_DISTANCE_DIP = 130;
        private static final float SWIPE_MAX_OFF_PATH_DIP = 250;
        private static final float SWIPE_THRESHOLD_VELOCITY_DIP = 325;

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            super.onDoubleTap(ev);
            if (mTopView != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int height = metrics.heightPixels;

                // A double tap in the top quarter of the screen scrolls mTopView to the top and
                // one in the bottom quarter to the bottom; the middle half does nothing, and the
                // event is never consumed.
                if (ev.getRawY() < height / 4) {
                    mTopView.fullScroll(ScrollView.FOCUS_UP);
                } else if (ev.getRawY() > height - (height / 4)) {
                    mTopView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            if (K9.gesturesEnabled()) {
                final float mGestureScale = getResources().getDisplayMetrics().density;
                // Example: at density 2.0 the minimum distance is 130*2+0.5, truncated to 260 px;
                // the velocity becomes 650 and the maximum off-path 500.
                int min_distance = (int) (SWIPE_MIN_DISTANCE_DIP
                        * mGestureScale + 0.5f);
                int min_velocity = (int) (SWIPE_THRESHOLD_VELOCITY_DIP
                        * mGestureScale + 0.5f);
                int max_off_path = (int) (SWIPE_MAX_OFF_PATH_DIP
                        * mGestureScale + 0.5f);
                try {
                    // A fling that drifts vertically by more than max_off_path is not treated as
                    // horizontal and is ignored.
                    if (Math.abs(e1.getY() - e2.getY()) > max_off_path) {
                        return false;
                    }
                    // right to left swipe
                    if ((e1.getX() - e2.getX() > min_distance)
                            && (Math.abs(velocityX) > min_velocity)) {
                        onNext();
                    } else if ((e2.getX() - e1.getX() > min_distance)
                            && (Math.abs(velocityX) > min_velocity)) {
                        // The mirror case, left to right, calls onPrevious; a fling that fails
                        // both the distance and the speed tests does nothing.
                        onPrevious();
                    }
                } catch (Exception e) {
                    // Any exception while comparing the events is logged and the fling is ignored.
                    EASLogWriter.write(e, "Gesture Listener onFling", "onFling", "K9Activity");
                }
            }
            // Always returns false, so a handled fling is still passed on.
            return false;
        }
    }

    protected Animation inFromRightAnimation() {
        return slideAnimation(1.0f, 0.0f);
    }


    protected Animation outToLeftAnimation() {
        return slideAnimation(0.0f, -1.0f);
    }

    /**
     * The parameters are the start and end X offsets as fractions of the parent width, with no Y
     * movement; the slide lasts 125 ms and accelerates. inFromRightAnimation starts one width to
     * the right and ends in place, and outToLeftAnimation ends one width to the left.
     */
    private Animation slideAnimation(float right, float left) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                right, Animation.RELATIVE_TO_PARENT, left,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slide.setDuration(125);
        slide.setFillBefore(true);
        slide.setInterpolator(new AccelerateInterpolator());
        return slide;
    }
    
    /**
     * The activity leaves the set as soon as it finishes, before onDestroy removes it again.
     */
    public void finish() {
    	super.finish();
    	setOFActivities.remove(this);
    }
}
