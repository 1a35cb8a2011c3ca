/*
 * Starts or stops text-to-speech: it hides the soft keyboard, shows the stop button when speech is
 * not running, hides it when the parameters ask to stop, and then calls speak on the activity.
 */
package app.write.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class TtsStopAction extends WriteAction
{
	private static String	stopKey	= "write.action.tts.stop";

	public TtsStopAction(WriteActivity activity, int menuId) {
		super(activity, menuId);
	}

	/**
	 * Null args or a missing stop entry count as no stop request.
	 */
	public static boolean isStopRequested(ActionParams args) {
		if (args != null && args.containsKey(stopKey)) {
			return (Boolean)args.get(stopKey);
		}
		return false;
	}

	@Override
	protected void doAction(ActionParams args) {
		WriteActivity activity = getActivity();
		
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getRootView().getWindowToken(), 0);
		
		if(!activity.isSpeakingUseTts()) {
			activity.setViewVisibility(R.id.write_text_to_speech_stop_button, true);	// startSpeaking
		}
		
		// Runs after the show step, so a stop request wins when both apply.
		if(isStopRequested(args)) {	//stop speak
			activity.setViewVisibility(R.id.write_text_to_speech_stop_button, false);
		}
		
		activity.speak();
	}

}
