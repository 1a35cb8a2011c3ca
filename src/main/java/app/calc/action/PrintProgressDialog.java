/*
 * Progress dialog for print preparation whose Back key shows a cannot-cancel message instead of
 * dismissing it.
 */
package app.calc.action;

import android.app.ProgressDialog;
import android.content.Context;

import com.tf.thinkdroid.R;

/**
 * 프린트 준비 중에 사용되는 Progress Dialog.
 */
class PrintProgressDialog extends ProgressDialog{

    final PrintAction owner;

    PrintProgressDialog(PrintAction owner, Context ctx){
        super(ctx);
        this.owner = owner;
    }
       
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the dialog stays open.
        owner.getActivity().showToastMessage(owner.getActivity().getString(R.string.msg_cannot_cancel_save));
    }
}
