package com.tf.write.filter;

import tfm.loading.IFastLoadingListener;

/** An importer that reads straight into the model while it goes. */
public interface ImportContext {
    void addIFastLoadingListener(IFastLoadingListener listener);
}
