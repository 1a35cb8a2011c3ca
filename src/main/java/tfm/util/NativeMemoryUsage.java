package tfm.util;

import android.os.Debug;

import com.tf.spreadsheet.doc.util.HeapSizeProvider;

/**
 * Implementation of interface HeapSizeProvider which queries the system for the
 * current native heap usage.
 */
public class NativeMemoryUsage implements HeapSizeProvider {
	@Override
	public long getNativeHeapSize() {
		// Reports the bytes currently allocated in the native heap, not the heap's total size.
		return Debug.getNativeHeapAllocatedSize();
	}
}
