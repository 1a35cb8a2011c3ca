package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.util.IntentUtil;

/**
 * The importer of the file that the viewer's intent names.
 */
public class DefaultImportFilterFactory implements ImportFilterFactory {
    @Override
    public ImportFilter createImportFilter(CalcViewerActivity activity) {
        String path = IntentUtil.getFilePath(activity.getContentResolver(), activity.getIntent());
        return new ImportFilter(new ImportSource(path));
    }
}
