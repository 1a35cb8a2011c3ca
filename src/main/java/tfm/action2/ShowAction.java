/*
 * Base class for show actions. doAction reads the latest 'which' value from the params. Without
 * one, startIntentOrHandle launches the subclass's createIntent result or, when that is null,
 * calls handleOperation; values -1, 0 and 1 go to handleNegative, handleNeutral and
 * handlePositive. When the chosen handler returns true, the active slide's index is broadcast
 * through the core event notifier. Checkbox changes re-enter through execute with a checked flag.
 */
package tfm.action2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.CompoundButton;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.show.doc.SlideBase;

public abstract class ShowAction extends Action implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Overwritten on every path through doAction before it is read, so a stale value never fires
	 * the slide event.
	 */
	private boolean handled;
	
	public ShowAction(ShowActivity activity, int itemId) {
		super(activity, itemId);
	}
	
	private static void launch(ShowActivity activity, Intent intent, int requestCode) {
	    // A negative action id starts the activity without expecting a result.
	    if (requestCode >= 0) {
	    	activity.startActivityForResult(intent, requestCode);
	    }
	    else {
	    	activity.startActivity(intent);
	    }    
	}
	
	protected Intent createIntent() {
		return null;
	}
	
	@Override
	protected void doAction(ActionParams params) {
		// Get latest 'which' value
		Integer which = getWhich(params);
		if (which == null) {
			startIntentOrHandle(params);
		}
		else switch (which.intValue()) {
		case -1:
			handled = handleNegative(params);
			break;					
		case 0:
			handled = handleNeutral(params);
			break;		
		case 1:
			handled = handlePositive(params);
			break;
		// Any other 'which' value counts as unhandled.
		default:
			handled = false;
			break;
		}
		
		if (handled) {
			notifyActiveSlide();
		}
	}
	
	protected boolean onActivityNotFound(ActionParams params, ActivityNotFoundException e) {
		e.printStackTrace();
		
		final String errorMsg = e.getLocalizedMessage();
		final ShowActivity activity = getActivity();
		activity.showToastMessage(errorMsg);
		// Returning false means a failed launch fires no slide event.
		return false;
	}

	public ShowActivity getActivity() {
		return (ShowActivity) super.getFrameworkActivity();
	}
	
	protected void notifyActiveSlide() {
		final ShowActivity activity = getActivity();
		final SlideBase activeSlide = activity.getActiveSlide();
		if(activeSlide != null) {
			// Fires event code 6 with the slide's index in its document. Nothing fires when there
			// is no active slide.
			final int activeSlideNo = activeSlide.getDoc().indexOf(activeSlide);
			activity.getCore().getEventNotifier().fireEvent(this, 6, activeSlideNo, activeSlide);
		}
	}
	
	@Override
	public ActionFrameWorkActivity getFrameworkActivity() {
		return getActivity();
	}
	
	protected boolean handleOperation(ActionParams params) {
		toggleControls(params);
		return false;
	}

	/**
	 * Shows or hides the slide show controls; none by default.
	 */
	protected void toggleControls(ActionParams params) {
	}

	/**
	 * Subclasses can override this method to set returning result.
	 * 
	 * @param params
	 *            the params data that comes from the previous action
	 * @return <code>true</code>, if the sub-class processed the params and <code>false</code> otherwise
	 */
	protected boolean handleNeutral(ActionParams params) {
		return false;
	}
	
	protected boolean handleNegative(ActionParams params) {
		return false;
	}
	
	protected void startIntentOrHandle(ActionParams o) {
		final Intent intent = createIntent();
		// The kind is reset before launching or handling; a handleOperation override may set it
		// again.
		setActionKind(o, ActionKind.NOTHING.toString());
		if (intent != null) {
			try { 
				launch(getActivity(), intent, getActionId());
				// A launched activity counts as unhandled here, since its result comes back later.
				handled = false;
			} catch (ActivityNotFoundException e) {
				handled = onActivityNotFound(o, e);
			}
		}
		else {
			handled = handleOperation(o);
		}		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final ActionParams params = new ActionParams();
		// Passes the new checked state to execute under the key thinkdroid.action.checked.
		params.put("thinkdroid.action.checked", Boolean.valueOf(isChecked));
		execute(params);
	}

	protected boolean handlePositive(ActionParams o) {
		return false;
	}
}
