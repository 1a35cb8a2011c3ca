/*
 * Switches the calc viewer between full-screen and normal mode, then shows a toast naming the mode
 * now active.
 */
package app.calc.action;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Full Screen 모드와 일반 모드 변경 동작을 담당한다.
 */
public class FullScreenToggleAction extends CalcAction {
    public FullScreenToggleAction(TFActivity app, int actionId) {
        super(app, actionId);
    }
    
    @Override
    protected void doAction(ActionParams params) {
        CalcViewerActivity calcViewerAct = getActivity();
        
        calcViewerAct.toggleFullScreenMode();

        // The mode is read after the toggle, so the message names the new mode: fullscreen when it
        // is now on, normalscreen otherwise.
        String message = calcViewerAct.getString((calcViewerAct.isFullScreenMode()) ? R.string.fullscreen : R.string.normalscreen);
        calcViewerAct.showToastMessage(message);
    }
}
