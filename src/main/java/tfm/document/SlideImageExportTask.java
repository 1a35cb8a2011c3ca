/*
 * Exports a range of slides as image files from a background task. doInBackground reads up to five
 * positional parameters (activity, output directory, scale, start, end), then either returns an
 * IllegalArgumentException when the activity or directory is missing, or calls exportSlideImages
 * and returns its slide count. exportSlideImages clamps the scale and range, renders each slide
 * onto a canvas, saves it and publishes progress after every index.
 */
package tfm.document;

import android.graphics.Canvas;

import app.render.SlideRenderer;
import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowCore;
import com.tf.thinkdroid.show.ShowLogger;

import tfm.export.SlideExporter;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

public class SlideImageExportTask extends SlideExporter {

	/** The presentation exported. */
	private com.tf.show.doc.ShowDoc presentation;

	public void setPresentation(com.tf.show.doc.ShowDoc presentation) {
		this.presentation = presentation;
	}

	public com.tf.show.doc.ShowDoc getPresentation() {
		return presentation;
	}

	/**
	 * Renders the slides in the given range and saves each of them as an image.
	 * Returns the number of slides saved.
	 */
	private int exportSlideImages(ShowActivity activity, String outputDir,
			Float scale, Integer start, Integer end) {
		// Counts only slides whose save returned true; the count is returned even when some slides
		// fail.
		int successful = 0;
		boolean successfulSave = true;

		setOutputDir(outputDir);

		ShowCore core = activity.getCore();
		ShowLogger.info("[SLIDE_IMAGE_WRITING] Started: " + core.getFilePath());

		ShowDocumentSession session = core.getSession();
		if (session != null) {
			int count = session.getPageCount();

			if (count > 0) {
				if (scale == null || scale <= 0.0f)
					scale = 1.0f;

				// Start and end are reset independently, e.g. with 10 slides, start 12 and end 3
				// become 0 and 3; a start left above end, such as 5 and 2, makes the loop run zero
				// times.
				if (start == null || start < 0 || start >= count)
					start = 0;
				if (end == null || end < 0 || end >= count)
					end = count - 1;

				SlideBase slide = null;
				ShowLogger.debug("[SLIDE_IMAGE_WRITING] Directory: " + outputDir);
				ShowLogger.debug("[SLIDE_IMAGE_WRITING] Scale: " + scale);
				ShowLogger.debug("[SLIDE_IMAGE_WRITING] Range: [" + start + "," + end + "]");

				Dimension dm1 = session.getDocument().getSlideSettings().getSlideSize();
				float dw1 = DensityUtil.scale((float) dm1.getWidth());
				float dh1 = DensityUtil.scale((float) dm1.getHeight());
				// Pixel size is the density-scaled slide size times scale, rounded to nearest:
				// 720.4 at scale 0.5 gives 0.5 + 360.2 = 360.7, so 360.
				int dw = (int) (0.5f + scale * dw1);
				int dh = (int) (0.5f + scale * dh1);
				try {
					for (int i = start; i <= end; i++) {
						ShowLogger.debug("[SLIDE_IMAGE_WRITING] Processing slide[" + i
								+ "]...");
						// Cancellation is checked before each slide; the thrown
						// CancellationException is caught in doInBackground and returned as the
						// result.
						if (isCancelled()) {
							ShowLogger.info("[SLIDE_IMAGE_WRITING] Failed: Cancelled.");
							recycle();
							throw new CancellationException();
						}
						slide = session.getSlide(i);
						if (slide != null) {
							// A slide loaded only for this export is unloaded again in the finally
							// block, and unload errors are ignored.
							boolean prevUnloaded = slide.isUnloaded();
							if (prevUnloaded)
								slide.load();
							try {
								// flipped vertically, translated by the slide height
								Canvas canvas = createCanvas(dw1, dh1, dw, dh,
										1.0f, -1.0f, dh1);
								// Scaling is applied here for every format other than 32.
								if (format != 32) {
									canvas.scale(scale, scale);
								}
								SlideRenderer engine = new SlideRenderer(
										activity);

								if (format == 32) {
									engine.setForceRender(true);
								}

								engine.render(canvas, slide);
								successfulSave = saveSlide(i, true);
								if (successfulSave) {
									successful++;
								} else {
									ShowLogger.debug("[SLIDE_IMAGE_WRITING] Failed on slide["
											+ i
											+ "]: Failed to compress the bitmap.");
								}
							} catch (Exception e) {
								// A failure on one slide is logged and the loop goes on to the
								// next slide.
								ShowLogger.info("[SLIDE_IMAGE_WRITING] Failed on slide["
										+ i + "]: Caused by...", e);
							} finally {
								if (prevUnloaded) {
									try {
										slide.unload(true);
									} catch (Exception e) {
									}
								}
							}
						} else {
							ShowLogger.debug("[SLIDE_IMAGE_WRITING] Failed on slide[" + i
									+ "]: Null slide.");
						}
						// Progress is published for every index, including failed and null slides,
						// as the current index, start and end.
						publishProgress(new Integer[]{i, start, end});
					}
				} finally {
					recycle();
				}
				// Logged once the loop ends, even when some slides failed to save.
				ShowLogger.info("[SLIDE_IMAGE_WRITING] Finished successfully.");
			} else {
				ShowLogger.info("[SLIDE_IMAGE_WRITING] Failed: No slide.");
			}
		} else {
			ShowLogger.info("[SLIDE_IMAGE_WRITING] Failed: No document.");
		}
		return successful;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ShowLogger.debug("[SLIDE_IMAGE_WRITING] Task started with parameters: "
				+ Arrays.toString(params));

		Float scale = null;
		Integer start = null;
		Integer end = null;
		String outputDir = null;
		ShowActivity context = null;
		// Each parameter is read only when all earlier ones are present; a value of the wrong type
		// stays null and takes the default later.
		int len = params.length;
		if (len > 0) {
			if (params[0] instanceof ShowActivity)
				context = (ShowActivity) params[0];
			if (len > 1) {
				// Destination directory path
				if (params[1] instanceof String) {
					outputDir = (String) params[1];
				}
				if (len > 2) {
					// Scale
					if (params[2] instanceof Float) {
						scale = (Float) params[2];
					}
					if (len > 3) {
						// Start index
						if (params[3] instanceof Integer) {
							start = (Integer) params[3];
						}
						if (len > 4) {
							// End index
							if (params[4] instanceof Integer) {
								end = (Integer) params[4];
							}
						}
					}
				}
			}
		}
		Object result = null;
		if (context != null && outputDir != null) {			
			// Exceptions are returned rather than thrown, so the result is either an Integer count
			// or a Throwable.
			try {
				result = exportSlideImages(context, outputDir, scale, start,
						end);
			} catch (Exception e) {
				result = e;
			}
		} else {
			result = new IllegalArgumentException(
					"Activity and destination directory should be provided.");
		}

		ShowLogger.debug("[SLIDE_IMAGE_WRITING] Task finished with result: " + result);
		return result;
	}
}
