package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;

/** The built-in styles, fonts and settings a new or imported document starts from. */
public abstract class WriteDefaultStyles {
    public abstract void applyDefaultWriteStyle(BaseWriteModel model);
}
