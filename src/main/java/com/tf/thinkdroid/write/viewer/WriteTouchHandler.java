package com.tf.thinkdroid.write.viewer;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.SelectionGroup;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;

import java.awt.Rectangle;

/**
 * The default textbox touch handler of write.
 */
class WriteTouchHandler implements TouchHandler {
    /** the editor of the target */
    final TextboxTouchController editor;

	/**
	 * Constructor with the editor.
	 * @param _editor the editor
	 */
    WriteTouchHandler(TextboxTouchController _editor) {
        // The handler keeps the controller given here; every callback uses this field, not the
        // controller passed in with the event.
        this.editor = _editor;
    }

	/**
	 * Changes tracker state and updates the touch interception of the target.
	 * @param $_trackerState the tracker state
	 */
    private void applyMode(int $_trackerState) {
    	// State 0 lets the parent views intercept touches again; every other state keeps the
    	// gesture inside the editor.
    	switch ($_trackerState) {
            case 0:
            	editor.allowInterception();
            	break;
            case 4:
            default:
            	editor.disallowInterception();
            	break;
    	}

        // The tracker state changes only after interception has been switched to match it.
        editor.touchTracker.setState($_trackerState);
    }

	/**
	 * Shows the context menu for the current selection.
	 * @param $e the motion event
	 */
    private void placeCursor(MotionEvent $e) {
        // The context menu is built from the current selection and the current tracker state.
        WriteDocument doc = editor.getActivity().getDocument();
        int state = editor.touchTracker.getState();

        // Get the current selection
        TextRange textRange = doc.getSelectionGroup().getRange();
        editor.showContextMenu(textRange, state, false);
	}

	/**
	 * Changes toggle selection. This is called when user touch on a place.
	 * @param $e the motion event
	 * @param $textRange the location of user's touching
	 */
    private void toggleSelection(MotionEvent $e, TextRange $textRange) {
        // A null range means the touch hit no text, so the selection is left unchanged.
        if ($textRange != null) {
            WriteDocument doc = editor.getActivity().getDocument();
            int state = editor.touchTracker.getState();
            boolean canceled = false;

            TextModel currentModel = doc.getTextModel($textRange.getModelIndex());
            // Outside header/footer mode, a touch in a table cell puts the caret at offset 0 of
            // that cell instead of the touched position.
            if (editor.isTableCell(currentModel)) {
                if (!doc.isHeaderFooterMode()) {
                    // Select the start of the table cell.
                    TextRange newTextRange = new TextRange(currentModel.getIndex(),
                            0, true, 0, true);
                    doc.selectRange(doc.getSelectionGroup().getRange(), newTextRange, false);
                    canceled = true;
                    
                    doc.setMode(0);
                    $textRange = null;
                }
            }

            // Only a touch outside a table cell, or in header/footer mode, resolves the touched
            // range and selects it.
            if (canceled == false) {
                TextRange range = doc.resolveRange($textRange);
                if (range != null) {
                    doc.setMode(0);
                    doc.setSelection(range);
                    // States 1 and 2 are handle drags; the caller shows their menu itself, so it
                    // is not shown here.
                    if (state != 2 && state != 1) {
                        // Context menu.
                        editor.showContextMenu(range, 1, false);
                    }
                }
            }
        }
    }

	@Override
    public boolean onDown(MotionEvent $e, TextboxTouchController $editor) {
		// Each gesture starts from state 0 with dragging cleared, whatever the previous gesture
		// left behind.
		applyMode(0);
        editor.touchTracker.setDragging(false);
        WriteDocument doc = editor.getActivity().getDocument();
        // Get the current selection
        TextRange textRange = doc.getSelectionGroup().getRange();

        // Process text-selection dragging
        if (doc.getMode() != 0) {
            // Handle dragging applies only in document mode 0.
            return false;
        }
        // Only a real selection has start and end handles; a caret never claims the gesture here.
        if (textRange.isSelection()) {
            // The start handle is tested first, so it wins when both handles lie under the touch.
            if (editor.isInsideTarget(textRange, true, $e, true)) {
                // Drag started at the start point
            	applyMode(1);
                return true;
            }
        	if (editor.isInsideTarget(textRange, false, $e, true)) {
                // Drag started at the end point
            	applyMode(2);
                return true;
            }
        }
        return false;
	}
	
	@Override
    public boolean onMove(MotionEvent $e, TextboxTouchController $editor) {
		WriteActivity activity = editor.getActivity();
        boolean processed = false;
        WriteDocument doc = activity.getDocument();
        AndroidRootView rv = activity.getRootView();
        float x = $e.getX();
        float y = $e.getY();
        int state = editor.touchTracker.getState();

        switch (state) {
        case 1:
        case 2:
            // Editor auto-scroll
            editor.autoScroll($e);

            // Move the cursor along the drag
            SelectionGroup selectionGroup = doc.getSelectionGroup();
            TextRange selectedRange = selectionGroup.getRange();

            int docOffset = selectedRange.getModelIndex();
            // Exactly one of useEnd and useStart is 1: state 2 moves the end handle and state 1
            // moves the start handle.
            int useEnd = state == 2 ? 1 : 0;
            int useStart = state == 1 ? 1 : 0;

            // Obtain position of the cursor at the start of the selection
            Rectangle rect;
            TextRange newPointRange;
            
            // The start line's box bounds how far up the end handle may be dragged.
            rect = rv.getRectForPosition(selectedRange.getModelIndex(), selectedRange.getStart(), selectedRange.getStartBias());
            int top = (int)(rect.getY());
            int bottom = (int)(rect.getHeight()) + top;
            
            // The touch point is shifted up by menuOffset so the position under the handle is
            // hit-tested, not the one under the finger.
            float y_ = y - editor.menuOffset;
            // The end handle cannot go above the bottom of the start line: with top 100 and height
            // 20, a shifted y of 90 becomes 120.
            if(useEnd != 0 && y_ < bottom)
                y_ = bottom;

            // Negative y is clamped to 0 before the hit test.
            newPointRange = rv.getTextAt(Math.round(x), Math.round(Math.max(0.0f, y_)), true);

            if (newPointRange != null) {
                // Ignore the drag if the range we got back is in another model.
                if (newPointRange.getModelIndex() == docOffset) {
                    // Create a new range and set it
                    TextRange newRange;
                    if (useEnd != 0) {
                        // The fixed end keeps its offset; the start bias is always true and the
                        // end bias always false.
                        newRange = new TextRange(docOffset, selectedRange.getStart(), true,
                                newPointRange.getEnd(), false);
                    } else if (useStart != 0) {
                        newRange = new TextRange(docOffset, newPointRange.getStart(), true,
                                selectedRange.getEnd(), false);
                    } else {
                        newRange = null;
                    }

                    editor.updateSelection(doc, (com.tf.write.model.SelectionModel) selectionGroup, newRange);
                }
            }
            processed = true;
            break;

        // State 3 is the caret drag started by a long press.
        case 3:

            // Editor auto-scroll
            editor.autoScroll($e);

            // The hit point is raised by a quarter of scrollMargin and clamped at 0.
            TextRange pointRange = rv.getTextAt(
            		(int)x, Math.max(0, (int) y - (editor.scrollMargin / 4)), false);
            if (pointRange != null) {
                // Now update selection from current cursor pos to the "new" pos
                selectionGroup = doc.getSelectionGroup();
                selectedRange = selectionGroup.getRange();

                // The caret goes to the dragged point.
                doc.selectRange(selectedRange, pointRange, false);
            }
            processed = true;
            break;
        default:
        	break;
        }
        return processed;
	}

	@Override
    public boolean onUp(MotionEvent $e, TextboxTouchController $editor) {
        boolean handled = true;
        
        AndroidRootView rv = editor.getActivity().getRootView();
        TextRange r = rv.getTextAt((int)$e.getX(), (int)$e.getY(), false);
        
        int state = editor.touchTracker.getState();

        // A drag ends by selecting at the release point; a handle drag without movement shows the
        // menu for the current selection.
        if (editor.touchTracker.isDragging()) {
            toggleSelection($e, r);
        } else {
            if (state == 1 || state == 2) {
                placeCursor($e);
            }
        }

        // When nothing was being tracked, the release is reported as unhandled so other handlers
        // can process it.
        if (editor.getTrackerState() != 0) {
        	applyMode(0);
        } else {
            handled = false;
        }
        
        // Reset some flags.
        editor.touchTracker.setTracking(false);
        return handled;
	}

	@Override
    public boolean onTap(MotionEvent $e, TextboxTouchController $editor) {
		WriteActivity activity = editor.getActivity();
		AndroidRootView rootView = activity.getRootView();
		WriteDocument doc = activity.getDocument();

        // Retrieve the selected Range
        TextRange selectedRange = doc.getSelectionGroup().getRange();

        // Get the range corresponding to the tap location.
        TextRange newRange = rootView.getTextAt((int)$e.getX(), (int)$e.getY(), false);

        if (newRange != null) {
        	// A hyperlink under the tap takes priority over any selection change.
        	if(editor.handleHyperlink(activity, newRange, rootView)) {
        		return true;
        	}
        	
            if (selectedRange.isSameRange(newRange.getModelIndex(), newRange.getStart(),
                    newRange.getStartBias().toString(), newRange.getEnd(), newRange.getEndBias().toString())) {
                // Tapped on the current selection.
                if (editor.touchTracker.hasMoved()) {
                	editor.touchTracker.setDragging(false);
                } else {
                	doc.setMode(0);
                    editor.showContextMenu(selectedRange, 1, true);
                }
            } else {
                // Tapped outside the current selection.
                TextModel model = doc.getTextModel(newRange.getModelIndex());
                TextModel backupModel = doc.getActiveModel();
                // A tap in a table cell moves the selection only when the active model is also a
                // table cell.
                if (!editor.isTableCell(model) || editor.isTableCell(backupModel) && editor.isTableCell(model)) {
                	editor.touchTracker.setDragging(false);
                	doc.setMode(0);
                	doc.selectRange(selectedRange, newRange, false);
                }
            }
        }
        // Always returns false, so the tap is not consumed even after the selection changes.
        return false;
	}

	@Override
    public boolean onTrackStart(MotionEvent $e, TextboxTouchController $editor) {
		editor.touchTracker.setTracking(true);
		// Returns false so tracking start does not consume the event.
		return false;
	}

	@Override
    public void onLongPress(MotionEvent $e, TextboxTouchController $editor) {
		WriteActivity activity = editor.getActivity();
        TextRange textRange = activity.getDocument().getSelectionGroup().getRange();

        // Start dragging the cursor handle when no range is selected
        // and the long press hit the handle.
        if (!textRange.isSelection()) {
            if (editor.isInsideTarget(textRange, true, $e, false)) {
            	applyMode(3);
                activity.getContainerView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
	}
}
