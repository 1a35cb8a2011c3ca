/*
 * An immutable record of one list-table edit, in which changeType says which fields matter. Each
 * public constructor passes a fixed type to the private one: lists give 0, list definitions give
 * 1, and an id alone gives 2. Fields a type does not use stay null, and abstractNumId is -1 except
 * for type 2.
 */
package tfm.change;

import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;

/**
 * An edit of the list table: type 0 replaces a list, type 1 a list definition, type 2 touches
 * the lists of one list definition by its id.
 */
public class NumberingChange extends tfm.edit.AbstractEdit {
    private static final long serialVersionUID = 1L;

    private final int changeType;
    private final List sourceList;
    private final List targetList;
    private final ListDef sourceListDef;
    private final ListDef targetListDef;
    private final int abstractNumId;

    public NumberingChange(List source, List target) {
        this(0, source, target, null, null, -1);
    }

    public NumberingChange(ListDef source, ListDef target) {
        this(1, null, null, source, target, -1);
    }

    public NumberingChange(int abstractNumId) {
        this(2, null, null, null, null, abstractNumId);
    }

    /**
     * The only place that assigns the final fields, so each type's unused fields get their null or
     * -1 defaults here.
     */
    private NumberingChange(int changeType, List sourceList, List targetList, ListDef sourceListDef,
            ListDef targetListDef, int abstractNumId) {
        this.changeType = changeType;
        this.sourceList = sourceList;
        this.targetList = targetList;
        this.sourceListDef = sourceListDef;
        this.targetListDef = targetListDef;
        this.abstractNumId = abstractNumId;
    }

    /**
     * Returns true for every instance, whatever its change type.
     */
    public boolean affectsNumbering() {
        return true;
    }

    public int getChangeType() {
        return changeType;
    }

    public List getSourceList() {
        return sourceList;
    }

    public List getTargetList() {
        return targetList;
    }

    public ListDef getSourceListDef() {
        return sourceListDef;
    }

    public ListDef getTargetListDef() {
        return targetListDef;
    }

    public int getAbstractNumId() {
        return abstractNumId;
    }

    /**
     * Gives the same answer as the inherited isUndone.
     */
    public boolean isUndo() {
        return isUndone();
    }
}
