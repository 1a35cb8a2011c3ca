/*
 * Shared base for find actions: it stores the search keyword in action parameters and, once a
 * search is done, shows a match count or a no-match message in the finder view and marks the
 * matches on the page. search makes sure that reporting runs on the UI thread by posting a
 * FindMessageRunnable when it is called from another thread. The two static flags are shared by
 * every instance and are raised by FindReplaceAction's listeners.
 */
package app.write.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.SelectionModel;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;

public abstract class FindAction extends WriteAction
{
	/**
	 * True when a new search is needed.
	 */
	public static boolean needsSearch = true;
	/**
	 * If the keyword changed, true.
	 */
	public static boolean keywordChanged = false;

	public FindAction(WriteActivity activity, int menuId) {
		super(activity, menuId);
	}

	public static void setKeyword(ActionParams args, CharSequence keyword) {
		args.put("write.action.find.keyword", keyword);
	}

	/**
	 * Show a result of search.
	 *
	 * @param keyword  a string to be searched
	 */
	void showResult(CharSequence keyword)
	{
		WriteActivity activity = getActivity();
		String message;
		// A count is shown only when the selection holds several ranges and the document mode is
		// 0; otherwise a non-empty keyword means nothing was found.
		if (activity.getDocument().getSelectionModel().hasMultipleRanges() && activity.getDocument().getMode() == 0) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getRootView().getWindowToken(), 0);
			// The current index is zero-based, so with 5 ranges and current index 2 the message
			// gets 3 and 5.
			message = String.format(activity.getString(R.string.msg_matches), activity.getDocument().getSelectionModel().getCurrentIndex() + 1, activity.getDocument().getSelectionModel().getRangeCount());
		} else if (keyword  != null && keyword.length() != 0) {
			message = activity.getString(R.string.msg_no_matches);
		} else { // When keyword is null or length is 0
			message = "";
		}
		activity.getFinderView().showMessageAndHideProgress(message);
		// The matches are marked on the page, the current one filled.
		TextModel story = activity.getDocument().getStory();
		SelectionModel selection = activity.getDocument().getSelectionModel();
		// Without multiple ranges both calls pass null, which clears the marks left by an earlier
		// search.
		story.setTabRanges(selection.hasMultipleRanges() ? selection.getRanges() : null);
		story.setFocusedRange(selection.hasMultipleRanges() ? selection.getCurrentRange() : null, 0, 0);
		activity.getRootView().invalidate();
	}

	public static CharSequence getKeyword(ActionParams args) {
		return args != null? (CharSequence)args.get("write.action.find.keyword") : null;
	}

    /**
     *  UI 스레드가 아니면 Handler를 통해 결과를 표시한다.
     *
     * @param keyword 찾고자 하는 글자
     */
    protected void search(CharSequence keyword)
    {
    	if(getActivity().isUiThread())
            showResult(keyword);
        else
            getActivity().getHandler().post(new FindMessageRunnable(this, keyword));
    }
	
	/**
	 * True only when both arrays are non-null, of equal non-zero length, and every pair at the
	 * same index has the same start and end; two empty arrays give false.
	 */
	public boolean rangesEqual(TextRange[] range1, TextRange[] range2) 
	{
		boolean equal = false;
		if (range1 != null && range2 != null && range1.length == range2.length)
		{
			equal = range1.length > 0;
			for (int i =0; i < range1.length; i++) {
				if ((range1[i].getStart() != range2[i].getStart()) || (range1[i].getEnd() != range2[i].getEnd()))
					equal = false;
			}
		}
		return equal;
	}
}
