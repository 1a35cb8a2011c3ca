/*
 * Maps an image binary to an integer format code by testing each known signature in turn, and the
 * first match wins. Gzip data is inflated only far enough to check its start for EMF or Cineon/raw
 * content, giving codes 12 and 11, which the image loader inflates fully before decoding.
 * Unmatched data, or a gzip stream that fails to inflate, yields -1.
 */
package app.imageformat;

import com.tf.base.DebugLog;
import com.tf.common.imageutil.IImageFormat;
import com.tf.common.imageutil.ImageSizeDetector;
import com.tf.common.util.GzipUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import office.docio.RoBinary;

public class ImageFormatDetector implements IImageFormat {

	public static final byte[] gifHeaderTail = new byte[] { 0x46, 0x38, 0x39, 0x61 };

	
	
	/**
	 * This static method detects the image format from the binary data.
	 * 
	 * @param data an instance of <code>RoBinary</code>
	 * 
	 * @return the flag of detected image format
	 */
	public static int detectFormat(RoBinary data) {
		int detectedFormat = -1;

		if (ImageSizeDetector.isJpeg(data)) {
			detectedFormat = 1;
		} else if (ImageSizeDetector.isGif(data)) {
			detectedFormat = 0;
		} else if (ImageSizeDetector.isBmp(data)) {
			detectedFormat = 3;
		} else if (ImageSizeDetector.isPng(data)) {
			detectedFormat = 4;
		} else if (ImageSizeDetector.isCineonOrRaw(data)) {
			detectedFormat = 2;

		} else if (ImageSizeDetector.isEmf(data)) {
			detectedFormat = 7;
		} else if (ImageSizeDetector.isTiff(data)) {
			detectedFormat = 9;
		} else if (ImageSizeDetector.isPict(data)) {
			detectedFormat = 8;
		} else if(GzipUtils.isGzip(data)){
			try {
				// inspect only the first inflated bytes
				RoBinary roTmpBinary = decompressPrefix(data, 50);
				if(ImageSizeDetector.isEmf(roTmpBinary)){
					detectedFormat = 12;
				} else if(ImageSizeDetector.isCineonOrRaw(roTmpBinary)){
					detectedFormat = 11;
				}
				
			} catch (IOException e) {
				if(DebugLog.isDebug())
				e.printStackTrace();
			} 
		}

		return detectedFormat;
	}
	
	/**
	 * With count -1 the whole stream is inflated; otherwise a single read fills at most 1024 bytes
	 * and the first count bytes are kept, so count must not exceed 1024.
	 */
	public static RoBinary decompressPrefix(RoBinary roBinary, int count) throws IOException {
		InputStream is = roBinary.createInputStream();
		GZIPInputStream inflater = new GZIPInputStream(is);
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		if(count == -1) {
			while(true) {
				int nRead = inflater.read(buffer);
				if(nRead == -1) {
					break;
				}
				bos.write(buffer, 0, nRead);
			}
		} else {
			inflater.read(buffer);
			bos.write(buffer, 0, count);
		}
		
		inflater.close();
		bos.close();
		is.close();
		
		return RoBinary.createByteArrayBinary(bos.toByteArray());
	}
	
}
