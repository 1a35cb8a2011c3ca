/*
 * Builds a dialog that lists facts about the open document's file. doAction takes the path from
 * the activity's document context, falling back to the launching intent, and takes the display
 * name from the intent. It adds one key/value row per property through addRow. Location, size and
 * modification time appear only when the path names an existing file.
 */
package tfm.action;

import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtil;

import tfm.context.DocumentContext;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the properties of the viewer's document file: its name, type, folder, size and last change.
 */
public class DocumentPropertiesAction extends Action {

    public DocumentPropertiesAction(TFActivity activity, int id) {
        super(activity, id);
    }

    /**
     * Narrows the inherited activity to TFActivity so that doAction can reach getDocumentContext.
     * The constructor accepts only a TFActivity.
     */
    @Override
    public TFActivity getActivity() {
        return (TFActivity) super.getActivity();
    }

    private void addRow(LinearLayout table, int keyId, String value) {
        // Inflated against the table with attachToRoot false so the row gets the table's layout
        // params. The row is attached by addView below.
        View row = getActivity().getLayoutInflater().inflate(R.layout.fileprop_item, table, false);
        ((TextView) row.findViewById(R.id.fileprop_key)).setText(keyId);
        ((TextView) row.findViewById(R.id.fileprop_value)).setText(value);
        table.addView(row);
    }

    @Override
    protected void doAction(ActionParams params) {
        TFActivity activity = getActivity();
        DocumentContext context = activity.getDocumentContext();
        String path = context == null ? null : context.getFilePath();
        if (path == null) {
            path = IntentUtil.getFilePath(activity.getContentResolver(), activity.getIntent());
        }
        String name = IntentUtil.getFileName(activity.getContentResolver(), activity.getIntent());
        File file = path == null ? null : new File(path);

        LinearLayout table = new LinearLayout(activity);
        table.setOrientation(LinearLayout.VERTICAL);
        addRow(table, R.string.fileprop_filename, name);
        // The type is the text after the last dot, upper-cased with Locale.ROOT so the result does
        // not depend on the device locale. For example, "report.pptx" gives "PPTX", and a name
        // without a dot gives the whole name upper-cased, since lastIndexOf returns -1.
        addRow(table, R.string.fileprop_filetype,
                name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT));
        if (file != null && file.exists()) {
            addRow(table, R.string.fileprop_location, file.getParent());
            addRow(table, R.string.fileprop_filesize, Formatter.formatFileSize(activity, file.length()));
            Date modified = new Date(file.lastModified());
            // Date and time are formatted separately with the user's date and time formats and
            // joined by a space.
            addRow(table, R.string.fileprop_lastmodified, DateFormat.getDateFormat(activity).format(modified) + " "
                    + DateFormat.getTimeFormat(activity).format(modified));
        }
        // The OK button has a null listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(R.string.fileproperties).setView(table)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
