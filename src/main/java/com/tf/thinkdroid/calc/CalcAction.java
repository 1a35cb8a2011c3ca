/*
 * Ties an action's enabled state to a set of conditions. The constructor registers the action as a
 * listener of each condition. Each change re-evaluates isEnabled and pushes the result to the
 * action bar item with the same action id.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.IActionbarManager;

import tfm.condition.Condition;
import tfm.condition.ConditionListener;

/**
 * An action of the spreadsheet viewer. It is enabled while all its conditions hold, and its action bar
 * item follows them; performing it hands an {@link ActionEvent} to {@link #performAction(ActionEvent)}.
 */
public abstract class CalcAction extends Action implements ConditionListener {

    /**
     * May be null, meaning only the base class decides; an empty array behaves the same.
     */
    private final Condition[] conditions;

    public CalcAction(TFActivity activity, int actionId) {
        this(activity, actionId, null);
    }

    public CalcAction(TFActivity activity, int actionId, Condition[] conditions) {
        super(activity, actionId);
        this.conditions = conditions;
        if (conditions != null) {
            for (Condition condition : conditions) {
                condition.addListener(this);
            }
        }
    }

    /**
     * Throws ClassCastException if the action was built for another kind of activity.
     */
    @Override
    public CalcViewerActivity getActivity() {
        return (CalcViewerActivity) super.getActivity();
    }

    @Override
    public boolean isEnabled() {
        // The base state is checked first; the first false condition then ends the loop.
        if (!super.isEnabled()) {
            return false;
        }
        if (conditions != null) {
            for (Condition condition : conditions) {
                if (!condition.isEnabled()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onConditionChanged() {
        // With no action bar manager the change is not shown anywhere.
        IActionbarManager manager = getActivity().getActionbarManager();
        if (manager != null) {
            manager.setEnabled(getActionId(), isEnabled());
        }
    }

    @Override
    protected void doAction(ActionParams params) {
        // The params are dropped; subclasses override performAction, which does nothing by
        // default.
        performAction(new ActionEvent(this));
    }

    protected void performAction(ActionEvent event) {
    }
}
