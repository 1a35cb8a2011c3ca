/*
 * Sends the open document by mail through a system chooser. onClick and onMenuItemClick both pack
 * the launching intent's data URI and its resolved file name into ActionParams, then call perform,
 * which reaches doAction. doAction appends the app title to the name, builds the mail intent with
 * IntentUtil and shows a chooser. isEnabled also turns the action off for new documents.
 */
package app.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtil;
import tfm.condition.Condition;
import tfm.condition.ConditionSet;
import tfm.util.CalcLog;

/**
 * 메일 보낼때 쓰이는 Action.
 */
public class SendMailAction extends CalcAction {
    
    public SendMailAction(TFActivity app, int actionId, ConditionSet conditionSet) {
        // The action depends on two conditions from the shared set, taken at indices 6 and 5.
        super(app, actionId, new Condition[] { conditionSet.getCondition(6), 
                                               conditionSet.getCondition(5)});
    }

    @Override
    protected void doAction(ActionParams params) {
        Uri uri = getUri(params);
        String filename = getFileName(params);        
        if (filename != null) {
            // For example, a file named report.xls becomes report.xls followed by " - " and the
            // tfcalc string.
            filename += " - " + getActivity().getString(R.string.tfcalc);
        }
        // The URI and the name must both be present, otherwise nothing happens.
        if (uri != null && filename != null ) {
            CalcViewerActivity act = getActivity();
            Intent mailIntent;
            try {
                mailIntent = IntentUtil.createMailIntent(act, filename);
            } catch (Exception e) {
                e.printStackTrace();
                CalcLog.errorWithCause("failed to send mail", e);
                return;
            }
            act.startActivity(Intent.createChooser(mailIntent, null));
        }
    }
    
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        
        // check to enable the 'send' button
        if (getActivity().getDocumentContext().isNewFile()) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public void onClick(View v) {
        CalcViewerActivity act = getActivity();
        ActionParams params = new ActionParams(2);
        
        // set uri
        setUri(params, act.getIntent().getData());
        
        // set filename
        setFileName(params, IntentUtil.getFileName(act.getContentResolver(), act.getIntent()));
        
        // execute
        perform(params);
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CalcViewerActivity act = getActivity();
        ActionParams params = new ActionParams(2);
        
        // set uri
        setUri(params, act.getIntent().getData());
        
        // set filename
        setFileName(params, IntentUtil.getFileName(act.getContentResolver(), act.getIntent()));
        
        // execute
        perform(params);
        // Returning true marks the menu click as handled.
        return true;
    }
}
