/*
 * Shares the open document. A click or a menu item packs the intent's data URI and the file name
 * into parameters. perform then builds a send intent titled with that name and the app title and
 * offers it through a chooser.
 */
package app.write.action;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.util.IntentUtil;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import tfm.context.DocumentContext;

/**
 * Execute sending a file.
 */
public class SendDocumentAction extends WriteAction {

	public SendDocumentAction(WriteActivity activity, int actionMode) {
		super(activity, actionMode);
	}

	@Override
	protected void perform(ActionParams params) {
		Uri uri = getUri(params);
		String title = getFileName(params) + " - " + getActivity().getString(R.string.tfwrite);
		// The title comes from concatenation and so is never null, leaving a null URI as the only
		// case that blocks sending; for example, the name report.docx gives "report.docx - "
		// followed by the app title.
		if (uri != null && title != null) {
			Intent mailIntent = IntentUtil.createSendIntent(uri, title);
			getActivity().startActivity(Intent.createChooser(mailIntent, null));
		}
	}

	@Override
	public boolean isEnabled() {
		// Sending is offered only for a document that is not new and whose DRM send-permission
		// flag is true; the flag defaults to true when it is unset.
		return super.isEnabled() && !DocumentContext.get(getActivity().getDocument()).isNewFile() &&
				getActivity().getDrmFlag("drm_send_permission", true);
	}

	@Override
	public void onClick(View v) {
		ActionParams params = new ActionParams(2);
		setUri(params, getActivity().getIntent().getData());
		setFileName(params, getActivity().getFileName());
		execute(params);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		ActionParams params = new ActionParams(2);
		setUri(params, getActivity().getIntent().getData());
		setFileName(params, getActivity().getFileName());
		execute(params);
		return true;
	}
}
