/*
 * Opens the calc preferences screen and waits for its result under the update-preferences request
 * code.
 */
package app.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * 칼크 설정 Action. 칼크 프리퍼런스를 보여준다.
 */
public class PreferencesAction extends CalcAction {
    
    public PreferencesAction(TFActivity app, int actionId) {
        super(app, actionId);
    }

    @Override
    protected void doAction(ActionParams params) {
        Intent prefIntent = new Intent(getActivity(), CalcPreferences.class);
        // Backup is offered only when the document is not DRM read-only, because the extra carries
        // the negated read-only flag.
        prefIntent.putExtra("BackupEnable", !getActivity().isDRMReadOnly());
        getActivity().startActivityForResult(prefIntent, R.id.calc_act_update_preferences);
    }
}
