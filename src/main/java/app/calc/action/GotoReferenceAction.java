/*
 * Asks the user for a cell reference in a dialog and moves the view to it. doAction builds and
 * shows the dialog, and its OK button calls back onClick. onClick quotes the sheet name if needed,
 * has the book's formula manager parse and evaluate the text as the formula "=" plus the
 * reference, and passes the first range of the resulting region to selectRange. selectRange
 * switches sheets first when the reference names another sheet, then scrolls to the range's start
 * cell. A parse failure or a result that is not a region ends with an invalid-reference toast.
 */
package app.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVFormulaManager;
import com.tf.spreadsheet.doc.util.DocUtils;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.InputUtil;
import tfm.event.PooledPropertyEvent;

/**
 * 레퍼런스로 이동하는 기능을 수행하는 Action. 
 * 입력된 레퍼런스로 이동한다.
 */
public class GotoReferenceAction extends CalcAction implements DialogInterface.OnClickListener, View.OnClickListener {

    public GotoReferenceAction(TFActivity app, int actionId) {
        super(app, actionId);
    }
    
    /**
     * Quotes a sheet name when the name contains a special character; a name the user quoted is taken as it is.
     */
    private static String quoteSheetName(String ref) {
        // Only the text before the first '!' is treated as the sheet name, and input without '!'
        // is returned unchanged; for example Sales Q1!A1 becomes 'Sales Q1'!A1 when DocUtils
        // reports that name as special.
        int pos = ref.indexOf('!');
        if (pos > -1) {
            String sheetName = ref.substring(0, pos);
            if (DocUtils.isSpecialName(sheetName) && !sheetName.startsWith("'"))
                ref = "'" + sheetName + "'" + ref.substring(pos);
        }
        return ref;
    }
    
    /**
     * 범위의 시작 셀로 이동한다.
     */
    protected void selectRange(CVRange ref) {
        CalcViewerActivity calcViewerAct = getActivity();
        BookView bookview = calcViewerAct.getBookView();
        
        // A reference to another sheet shows that sheet first, as its tab does.
        if (ref instanceof CVRange3D
                && ((CVRange3D) ref).getFirstSheet() != calcViewerAct.getBook().getActiveSheetIndex()) {
            calcViewerAct.onTabSelected(true, ((CVRange3D) ref).getFirstSheet());
            // The view is read again after the tab switch, so the move goes to whatever view the
            // activity holds once the new sheet is shown.
            bookview = calcViewerAct.getBookView();
        }
        // Only the start cell is targeted, so a reference such as B2:D9 scrolls to B2.
        bookview.moveToCell(ref.getStartRow(), ref.getStartCol(), true);
    }
    
    @Override
    protected void doAction(ActionParams params) {
        Dialog dialog = createDialog();
        
        dialog.show();
    }

    /**
     * 다이얼로그를 만든다.
     */
    protected Dialog createDialog() {
        CalcViewerActivity calcViewerAct = getActivity();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(calcViewerAct);

        LayoutInflater inflater = calcViewerAct.getLayoutInflater();
        View view = inflater.inflate(R.layout.dlg_input, null);
        EditText input = (EditText) view.findViewById(R.id.field_input);
        InputUtil.setMaxLength(input, 256);
        TextView msg = (TextView) view.findViewById(R.id.label_input_msg);
        msg.setText(R.string.calc_msg_enter_ref);
        builder.setTitle(R.string.calc_goto);

        builder.setView(view);
        
        builder.setNegativeButton(R.string.cancel, null);
        // OK is handled by this action's own onClick(DialogInterface, int), while Cancel only
        // closes the dialog.
        builder.setPositiveButton(R.string.ok, this);
        AlertDialog dlg = builder.create();

        // The listener needs the created dialog, so it is attached after create(); it raises the
        // soft keyboard when the field gains focus.
        input.setOnFocusChangeListener(new SoftInputFocusListener(this, dlg));

        return dlg;
    }

    // Handle click listener.
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CalcViewerActivity calcViewerAct = getActivity();
        
        Dialog dialog = (Dialog) dialogInterface;
        EditText inputField = (EditText) dialog.findViewById(R.id.field_input);
        inputField.selectAll();
        String text = inputField.getText().toString();
        // Process input.
        try {
            String refStr = quoteSheetName(text);

            CVCalcBook book = calcViewerAct.getBookView().getBook();
            CVFormulaManager fm = book.getFormulaManager();
            // The '=' prefix makes the generator parse the text as a formula relative to the
            // active sheet, so an unqualified A1 refers to the active sheet.
            byte[] byteArray = fm.getFormulaGenerator().generateReferenceLists("=" + refStr, book.getActiveSheetIndex(), true);
            Object region = fm.getFormulaCalculator().calcReferenceLists(byteArray, book.getActiveSheetIndex());
            // Only a CVRegion result counts as a valid target, and when it holds several ranges
            // only the first one is used.
            if (region instanceof CVRegion) {
                CVRegion region1 = (CVRegion) region;
                CVRange range = region1.getRange(0);
                selectRange(range);
                // Notifies the activity of the selection change, then returns so the error toast
                // below is skipped.
                calcViewerAct.propertyChange(PooledPropertyEvent.obtain(calcViewerAct, "selction", null, null));
                return;
            }
        } catch (Exception ex) {
            // an invalid reference falls through to the message below
        }
        // Reached when evaluation throws or yields something other than a region.
        calcViewerAct.showToastMessage(calcViewerAct.getResources().getString(R.string.calc_msg_invalid_ref));
    }
}
