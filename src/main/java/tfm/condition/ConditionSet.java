/*
 * Builds seven conditions for one activity in a fixed array indexed by the id given to
 * getCondition; updateAll re-evaluates each non-null one, which notifies its listeners.
 */
package tfm.condition;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public class ConditionSet {
	protected Condition[] conditions;

	public ConditionSet(CalcViewerActivity activity) {
		createConditions(activity);
	}

	public Condition getCondition(int id) {
		// Ids outside 0 to 6 throw ArrayIndexOutOfBoundsException.
		return conditions[id];
	}

	public void updateAll() {
		if (conditions != null) {
			for (Condition condition : conditions) {
				if (condition != null) {
					condition.update();
				}
			}
		}
	}

	protected void createConditions(CalcViewerActivity activity) {
		// Each slot index is that condition's id for getCondition.
		conditions = new Condition[7];

		conditions[0] = new LoadCompleteCondition(activity);
		conditions[1] = new NotOutOfMemoryCondition(activity);
		conditions[2] = new InactiveCondition(activity);
		conditions[3] = new PlaceholderCondition(activity);
		conditions[4] = new UnsupportedCondition(activity);
		conditions[5] = new DrmSendCondition(activity);
		conditions[6] = new DocumentContextCondition(activity);
	}
}
