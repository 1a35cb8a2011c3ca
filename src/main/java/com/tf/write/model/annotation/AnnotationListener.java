package com.tf.write.model.annotation;

import java.util.EventListener;

/** Hears when the authors of a document's revisions change; gets them sorted by name. */
public interface AnnotationListener extends EventListener {
    void annotationsChanged(Object[] annotations);
}
