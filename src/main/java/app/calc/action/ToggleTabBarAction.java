/*
 * Action that switches the sheet tab bar between visible and invisible, then brings the rest of
 * the screen in line: the hide or unhide menu title, the overlaid views, the tab icon and the
 * layout of the tab container.
 */
package app.calc.action;

import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.tab.TabWidget;
import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.TFActivity;

public class ToggleTabBarAction extends CalcAction {

	public ToggleTabBarAction(TFActivity activity, int i) {
		super(activity, i);
	}
	
	
	/**
	 * True means the bar has just been hidden, so the menu entry now offers to unhide the sheet
	 * tabs.
	 */
	private void updateHideUnhideTitle(boolean hideUnhideFlag) {
        CalcViewerActivity activity = getActivity();
        
        int appId = R.id.calc_menu_sheet_hide_unhide;
        if(hideUnhideFlag) {
            activity.getActionbarManager().setTitle(appId, activity.getResources().getString(R.string.calc_sheetunhide));
        } else {
            activity.getActionbarManager().setTitle(appId, activity.getResources().getString(R.string.calc_sheethide));
        }
	}

	@Override
	protected void performAction(ActionEvent actionorevent) {
		TabWidget tabWidget = getActivity().getTabWidget();
        // Any state other than VISIBLE, GONE included, is treated as hidden and switches to
        // VISIBLE.
        if (tabWidget.getVisibility() == View.VISIBLE) {
            tabWidget.setVisibility(View.INVISIBLE);
            updateHideUnhideTitle(true);
        } else {
            tabWidget.setVisibility(View.VISIBLE);
            updateHideUnhideTitle(false);
        }

        getActivity().updateOverlaidViews();
        // Reads the visibility back from the widget rather than reusing the branch taken above.
        getActivity().changeShowHideTabIcon(getActivity().getTabWidget().getVisibility() == TabWidget.INVISIBLE);

        // re-layout the tab container
        getActivity().getTabContainer().requestLayout();
	}

}
