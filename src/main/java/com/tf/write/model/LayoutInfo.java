package com.tf.write.model;

import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import tfm.view2.ChangeEvent;
import tfm.view2.ChangeListener;

/**
 * What the layout of a document needs beyond its model: whether revisions show, and the texts
 * of fields whose results are worked out while laying out.
 */
public class LayoutInfo implements ChangeListener {
    private boolean showingRevisions;
    private int changeCount;

    @Override
    public void onChange(ChangeEvent event) {
        changeCount++;
    }

    public int getChangeCount() {
        return changeCount;
    }

    public boolean isShowingRevisions() {
        return showingRevisions;
    }

    public void setShowingRevisions(boolean showing) {
        showingRevisions = showing;
    }

    /**
     * The text a field run shows, or null to show the run's own text. Page fields get their
     * values from the layout, which asks the field code of the paragraph.
     */
    public String resolveFieldText(Run run, ModelElement paragraph) {
        RunProperties props = run.getPropertiesPool().getRunProperties(run.getPropertiesId());
        FieldProperties field = props != null ? props.getField() : null;
        return field != null && field.isActive() ? field.getBookmarkName() : null;
    }

    private DocumentConstants flowType = null;

    /** How text flows on the pages: FLOW_VERTICAL for vertical East Asian layout. */
    public DocumentConstants getFlowType() {
        return flowType;
    }

    public void setFlowType(DocumentConstants flowType) {
        this.flowType = flowType;
    }
}
