/*
 * Base activity that hosts content in a sliding side pane and closes the pane when the user
 * touches outside it. The open state lives in the static Utility.mPanelOpen, which this class only
 * ever sets to false. While the flag is set, dispatchTouchEvent consumes any touch outside the
 * slider width and closes the pane. Other touches pass through, and the soft keyboard is hidden on
 * ACTION_UP. onPause posts a message whose handler closes the pane once the app is in the
 * background, and onResume closes it unless the flag says it is open.
 */
package com.zenrivio.apps.easmail.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.navbar.ScSlidingPane;

public class ScSliderActivity extends K9Activity
{

    protected ScSlidingPane mSlidingLayout;
    private static final int SLIDER_LENGTH = 250;

    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
         
        setContentView(R.layout.base_xml); // customize ScSliding pane layout
        mSlidingLayout = (ScSlidingPane) findViewById(R.id.sliding_pane_layout_base);
        mSlidingLayout.setSliderFadeColor(Color.TRANSPARENT);
    }

    public void openPanel()
    {
        if (mSlidingLayout != null)
        {
            mSlidingLayout.openPane();
        }
    }

    public void closePanel()
    {
        if (mSlidingLayout != null)
        {
            mSlidingLayout.closePane();
        }
    }

    public void sliderOpenClose()
    {
        // A missing pane counts as closed, so openPanel is called, and it does nothing without a
        // pane.
        if (mSlidingLayout != null && mSlidingLayout.isOpen())
        {
            closePanel();
        }
        else
        {
            openPanel();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The event that closes the pane is consumed and never reaches the views below; later
        // events pass through because the flag is now false.
        if (Utility.mPanelOpen && !isInSliderView(ev))
        {
            Utility.mPanelOpen = false;
            if (mSlidingLayout != null)
            {
                mSlidingLayout.closePane();
            }
        }
        else
        {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
            }
            else if (ev.getAction() == MotionEvent.ACTION_UP)
            {
                Utility.hideSoftKeyBoard(this);
            }
            else if (ev.getAction() == MotionEvent.ACTION_MOVE)
            {
            }

            return super.dispatchTouchEvent(ev);
        }

        return true;
    }

    /**
     * method to check whether the screen touched is on slider or not. if it's
     * on slider width of slider then the touch is on slider otherwise not.
     * 
     * @param ev
     * @return true/false
     */
    private boolean isInSliderView(MotionEvent ev)
    {
        float touchXcod = ev.getX();
        float touchYcod = ev.getY();

        float density = getResources().getDisplayMetrics().density;
        // Converts 250 dp to pixels, rounding to the nearest value: at density 2.0 this gives 500,
        // so touches with x from 0 to 500 count as inside the slider. Only x is tested.
        int dipSliderLength = (int) (SLIDER_LENGTH * density + 0.5f);

        if (touchXcod >= 0 && touchXcod <= dipSliderLength)
        {
            return true;
        }

        return false;
    }

    Handler home_handler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                {
                    // This runs after onPause returns, because the message is queued on the
                    // handler's looper; the pane is closed and the flag cleared only when Utility
                    // reports the app as backgrounded.
                    if (Utility.isApplicationSentToBackground(ScSliderActivity.this))
                    {
                        if (mSlidingLayout != null)
                        {
                            mSlidingLayout.closePane();
                            Utility.mPanelOpen = false;
                        }

                    }
                    break;
                }
                default:
                {
                    break;
                }

            }
            // Returning false lets Handler.handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onPause()
    {
        super.onPause();
        home_handler.sendEmptyMessage(1);
    }

    @TargetApi(11)
    @Override
    public void onResume()
    {
        super.onResume();
        // The pane is brought in line with the shared flag: if the flag is false, an open pane is
        // closed when the activity returns.
        if (!Utility.mPanelOpen)
        {
            closePanel();
        }
    }
}
