/*
 * Abstract document base adding nothing beyond the IDocBase interface.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.IDocBase;

public abstract class CVDocBase implements IDocBase {
       
}
