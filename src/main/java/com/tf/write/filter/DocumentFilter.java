package com.tf.write.filter;

import tfm.event.IFastDocumentLoadListener;

/** An importer that reports elements as it reads them, so the view can show the first pages early. */
public interface DocumentFilter {
    void addIFastLoadingListener(IFastDocumentLoadListener listener);
}
