package app.write.action;

import android.view.View;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

/**
 * Toggles the find view. Replace view mode is switched off first; the find view
 * is hidden if it was visible and not in replace view mode, otherwise it is shown.
 */
public class ToggleFinderAction extends WriteAction {
	
	/** 
	 * A handle to FinderView
	 */
	private FinderView finderView;
	
	/**
	 * Constructor that takes the parent activity.
	 */
	public ToggleFinderAction(WriteActivity activity, int actionMode) {
		super(activity, actionMode);
	}

	@Override
	protected void perform(ActionParams params) {
		finderView = getActivity().getFinderView();
		// The replace state must be read before it is switched off below.
		boolean isReplaceView = finderView.isReplaceViewMode();
		finderView.changeReplaceView(false);
		
		int nextVisile = finderView.getVisibility();
		// The view is hidden only if it was visible in plain find mode. If it was hidden or in
		// replace mode, it is shown in find mode.
		nextVisile = nextVisile != View.VISIBLE || isReplaceView ? View.VISIBLE : View.GONE;
		finderView.setVisibility(nextVisile);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	@Override
	public void updateState() {
		setEnabled(isEnabled());
	}
}
