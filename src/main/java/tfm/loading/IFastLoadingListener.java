package tfm.loading;

import tfm.event.IFastDocumentLoadListener;

/** Hears about elements as an importer reads them, and when it is done. */
public interface IFastLoadingListener extends IFastDocumentLoadListener {
}
