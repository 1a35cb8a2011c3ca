package com.tf.write.model.struct;

/** The document's default fonts by script. */
public class DefaultFonts extends FontDescriptor {
}
