package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeEvent;

/**
 * A change of a book or of one of its sheets.
 */
public class CVSheetEvent extends PropertyChangeEvent {
    public CVSheetEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }
}
