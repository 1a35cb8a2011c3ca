/*
 * Scrolls the book view in response to a key code passed in the action parameters under
 * "scrollKeyCode". Page up and page down scroll by a page, and the four direction-pad keys scroll
 * one step each. Home drags to column 0, while other codes and null params do nothing.
 */
package app.calc.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Key 이벤트를 처리하는 Action.
 */
public class ScrollKeyAction extends CalcAction {
    
    public ScrollKeyAction(TFActivity app, int actionId) {
        super(app, actionId);
    }

    @Override
    protected void doAction(ActionParams params) {
        if (params != null){
            // The switch unboxes this value, so callers must put an Integer under this key.
            Integer keyCode = (Integer)params.get("scrollKeyCode");
            BookView bookView = getActivity().getBookView();
            
            switch (keyCode) {
                case KeyEvent.KEYCODE_PAGE_UP:
                    bookView.scrollPageUp();
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    bookView.scrollPageDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    bookView.scrollUp();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    bookView.scrollRight();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    bookView.scrollDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    bookView.scrollLeft();
                    break;
                case KeyEvent.KEYCODE_MOVE_HOME:
                    // Home moves the view to the first column, not to the top row.
                    bookView.dragColToLeft(0);
                    break;
            }
        }
    }
}
