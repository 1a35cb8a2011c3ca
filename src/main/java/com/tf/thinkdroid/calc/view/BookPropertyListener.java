package com.tf.thinkdroid.calc.view;

import java.beans.PropertyChangeListener;

/**
 * A view of a book that takes the property events of the book and of the viewer.
 */
public interface BookPropertyListener extends PropertyChangeListener {
}
