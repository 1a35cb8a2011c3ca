package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;

/**
 * Variant of WriteDefaultStyles that only picks which inherited initializers run, and their order.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

    /**
     * Applies default style informations of En version to model.
     * 
     * @param model the model to apply the default styles to
     */
    @Override
    public void applyDefaultWriteStyle(BaseWriteModel model) {

        // All five initializers run in sequence on the same model.
        initializeETC(model);
        initializeCharacterStyle(model);
        initializeParagraphStyle(model);
        initializeTableStyle(model);
        initializeListStyle(model);
    }

}
