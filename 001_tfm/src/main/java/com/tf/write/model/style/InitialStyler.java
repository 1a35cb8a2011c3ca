package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;

/** Puts the built-in styles into a model before a document is read into it. */
public final class InitialStyler {
    private static final InitialStyler INSTANCE = new InitialStyler();

    private InitialStyler() {
    }

    public static InitialStyler getInstance() {
        return INSTANCE;
    }

    public void applyStyles(BaseWriteModel model) {
        new WriteDefaultStyles_en().applyDefaultWriteStyle(model);
    }

    /** Sets the model's default styles up again. */
    public void initialize(BaseWriteModel model) {
        applyStyles(model);
    }
}
