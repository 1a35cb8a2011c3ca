/*
 * Package-private class with no fields and only an empty constructor.
 */
package com.tf.spreadsheet.doc.format;

class EmptyHolder {
    
    EmptyHolder() {
    }
}
