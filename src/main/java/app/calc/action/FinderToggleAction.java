/*
 * Flips the book view's finder between shown and hidden by reading its current state and
 * requesting the opposite.
 */
package app.calc.action;

import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Finder 를 보이거나 숨긴다.
 */
public class FinderToggleAction extends CalcAction {
    public FinderToggleAction(TFActivity app, int actionId) {
        super(app, actionId);
    }
    
    @Override
    protected void doAction(ActionParams params) {
        BookView bookView =  getActivity().getBookView();
        // Each call inverts the state, so two calls in a row restore the original visibility.
        bookView.showFinder(!bookView.isFinderShown());
    }
}
