/*
 * Supplies the empty-choice label, read from TableStyleLookup by key.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.TableStyleLookup;

public class CVNoneText {

    public static String getNoneLabel() {
        return TableStyleLookup.getString("ID_COMBOITEM_NONE");
    }
    
}
