package com.tf.write.filter.doc;

import com.tf.write.model.ModelElement;

import java.util.ArrayList;

/**
 * The tables being built, innermost last: a nested table starts in the current cell of the table
 * around it and is closed before it.
 */
public class TableBuilderStack {
    private final ArrayList<TableBuilderState> states = new ArrayList<TableBuilderState>();

    /** starts the outermost table in the element */
    public TableBuilderStack(ModelElement element) {
        push(new TableBuilderState(element));
    }

    public void push(TableBuilderState state) {
        states.add(state);
    }

    public TableBuilderState pop() {
        return states.remove(states.size() - 1);
    }

    public TableBuilderState getCurrent() {
        return states.get(states.size() - 1);
    }
}
