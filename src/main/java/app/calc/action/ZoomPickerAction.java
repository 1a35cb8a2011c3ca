/*
 * Action that lists zoom percentages in a dialog and applies the one chosen to the activity. The
 * factors are read once from an integer resource in the constructor. The dialog lists them in the
 * same order, so the clicked index maps straight back to a factor.
 */
package app.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.TFActivity;

import java.text.NumberFormat;

public class ZoomPickerAction extends CalcAction implements
	    DialogInterface.OnClickListener {

	private float[] zoomFactors;

	public ZoomPickerAction(TFActivity activity, int id) {
		super(activity, id);
		// Resource values are percentages; for example, 150 becomes a factor of 1.5.
		int[] resValues = activity.getResources().getIntArray(R.array.calc_zoom_values);
		zoomFactors = new float[resValues.length];
		
        for (int i = 0; i < zoomFactors.length; i++) {
            zoomFactors[i] = ((float) resValues[i]) / 100f;
        }
	}
	
	private Dialog createZoomDialog() {

        String[] items = new String[zoomFactors.length];
        // The percent format multiplies by 100 again, so 1.5 is shown as 150% in the device
        // locale.
        NumberFormat format = NumberFormat.getPercentInstance();
        for (int i = items.length - 1; i >= 0; i--) {
            items[i] = format.format(zoomFactors[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.zoom);
        builder.setItems(items, this);
        return builder.create();
    }

	@Override
	protected void performAction(ActionEvent actionorevent) {
		createZoomDialog().show();
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        float zoomFactor;
        try {
            // An index outside the array is logged and the click is ignored; the finally block
            // dismisses the dialog either way.
            zoomFactor = zoomFactors[which];
        } catch (RuntimeException e) {
            Log.e("ShowZoomDialog", "unexpected exception", e);
            return;
        } finally {
            dialog.dismiss();
        }
        getActivity().setZoomFactor(zoomFactor);
    }

}
