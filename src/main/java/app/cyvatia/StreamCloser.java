package app.cyvatia;

import java.io.IOException;
import java.io.InputStream;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import tfm.dispatch.Callback;
import office.docio.RoBinary;

/**
 * Task for closing streams
 */
class StreamCloser implements Callback {
	
	/** binary to close */
	private RoBinary file;
	
	/** memory input stream */
	private InputStream stream;
	
	/**
	 * constructor
	 * 
	 * @param file RoBinary object
	 * @param stream InputStream object
	 */
	StreamCloser(RoBinary file, InputStream stream) {
		this.file = file;
		this.stream = stream;
	}

	/**
	 * 
	 * @see Callback#call()
	 */
	@Override
	public void call() {
		
		// Closes the shared stream, then the binary. A failed stream close is logged, and the
		// binary is still closed.
		try {
			stream.close();
		} catch (IOException e) {
			CategoryLog.e(LogCategory.WRITE, e.getMessage(), e);
		}
		file.close();
	}
}
