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

    /**
     * Called when a loaded document's stories have been cleaned up. The built-in styles went into
     * the model before the document was read (applyStyles); putting them in again would replace the
     * document's settings with the defaults and add every style twice, so nothing is redone.
     */
    public void initialize(BaseWriteModel model) {
    }
}
