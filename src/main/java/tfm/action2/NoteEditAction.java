/*
 * Opens the current slide's note in ShowNoteActivity and writes the edited text back when the
 * result returns. createIntent builds an intent that carries the note label as the title and the
 * note text, which is empty when the slide has none; it returns null when no slide is active.
 * handleNegative reads the note extra from the result and stores it on the active slide through
 * the core's edit handler.
 */
package tfm.action2;

import android.content.Intent;

import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowNoteActivity;
import tfm.document.ShowDocumentSession;

public class NoteEditAction extends ShowAction {
    public NoteEditAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected Intent createIntent() {
        Intent intent = null;

        ShowActivity activity = getActivity();
        SlideBase currentSlide = activity.getActiveSlide();
        if (currentSlide != null) {
            CharSequence title = activity.getText(R.string.show_label_note);

            String opnoteContent = currentSlide != null ? currentSlide.getNoteText() : null;
            if (opnoteContent == null) {
                opnoteContent = "";
            }

            ShowDocumentSession session = activity.getCore().getDocumentSession();
            if (session != null && session.isLoaded()) {
            }

            intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ShowNoteActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("title", title);
            intent.putExtra("note", (CharSequence) opnoteContent);
        }

        return intent;
    }

    @Override
    protected boolean handleNegative(ActionParams actionParams) {
        ShowActivity activity = getActivity();
        SlideBase currentSlide = activity.getActiveSlide();
        if (currentSlide != null) {
            final Intent intent = getResultData(actionParams);
            // Expects the result to carry a non-null note extra.
            String noteText = intent.getCharSequenceExtra("note").toString();
            activity.getCore().getEditHandler().setNoteText(this, currentSlide, noteText);
        }

        return false;
    }
}
