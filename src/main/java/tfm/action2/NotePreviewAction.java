/*
 * Shows the active slide's note as read-only black text in a popup at the bottom right of the
 * slide show, above the controls. The popup is created once and reused. While it is showing,
 * further calls leave it alone, and each new showing rebuilds its content, size, padding and
 * background. Nothing appears when no slide is active, but the base action still runs.
 */
package tfm.action2;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.widget.SlideShowControls;

/**
 * Displays notes preview window
 */
public class NotePreviewAction extends ShowAction {

    /**
     * Kept across calls so that a popup already showing is detected and not opened a second time.
     */
    private TFPopupWindow popupWindow;

    public NotePreviewAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean handleOperation(ActionParams actionParams) {
        final SlideBase slide = getActivity().getCore().getActiveSlide();
        if (slide != null) {
            if (popupWindow == null) {
                popupWindow = new TFPopupWindow(getActivity());
                popupWindow.setPopupWidth(LayoutParams.WRAP_CONTENT);
                popupWindow.setPopupHeight(LayoutParams.WRAP_CONTENT);
            }

            if (!popupWindow.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    View contentWrapper = popupWindow.getContentWrapper();
                    if (contentWrapper != null) {
                        contentWrapper.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                }

                String noteText = slide.getNoteText();
                if (noteText == null) {
                    noteText = "";
                }

                int popupWidth;
                int popupHeight;
                int padding;
                int topBottomPadding;
                int marginX;
                int marginY;
                int textSize;

                // From Honeycomb on, the sizes are raw pixel counts and the popup gets scroll
                // buttons. On older versions they are dp values converted to pixels, so the width
                // is 291 dp. textSize goes to setTextSize, whose default unit is scaled pixels, so
                // neither branch converts it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    textSize = 18;
                    popupWidth = 430;
                    popupHeight = 322;
                    padding = 25;
                    topBottomPadding = 10;
                    marginX = 22;
                    marginY = 30;
                    Resources resources = getActivity().getResources();
                    popupWindow.setScrollButtonDrawable(resources.getDrawable(R.drawable.show_icon_notepreview_up), resources.getDrawable(R.drawable.show_icon_notepreview_down));
                } else {
                    textSize = 11;
                    popupWidth = (int)DensityUtils.dpToPx(291);
                    popupHeight = (int)DensityUtils.dpToPx(215);
                    padding = (int)DensityUtils.dpToPx(17);
                    topBottomPadding = (int)DensityUtils.dpToPx(12);
                    marginX = (int)DensityUtils.dpToPx(15);
                    marginY = (int)DensityUtils.dpToPx(15);
                }

                TextView textView = new TextView(getActivity());
                textView.setText(noteText);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(textSize);

                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.addView(textView);
                popupWindow.setContentView(linearLayout);
                popupWindow.setContentSize(popupWidth, popupHeight);
                popupWindow.getContentWrapper().setPadding(padding, topBottomPadding, padding, topBottomPadding);
                popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
                // A new background drawable is made for each showing.
                popupWindow.setBackgroundDrawable(new NotePreviewBackground(this));

                final SlideShowControls controls = getActivity().getSlideShowControls();
                // Anchored to the controls' parent at the bottom right; the vertical margin adds
                // the controls' height so the popup sits above them.
                popupWindow.showAtLocation((View)controls.getParent(), Gravity.BOTTOM | Gravity.RIGHT, marginX, marginY + controls.getHeight());
            }
        }

        return super.handleOperation(actionParams);
    }
}
