/*
 * Renders one slide into a new bitmap fitted to a requested size. It returns null for a missing
 * slide, a non-positive size or a failed allocation.
 */
package app.show.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.show.doc.SlideBase;
import com.tf.thinkdroid.show.DensityUtil;

import java.awt.Dimension;

import app.render.SlideRenderer;

public class ThumbnailRenderer {
  public static final Bitmap createThumbnail(Context context,
      SlideBase slide, int width, int height, Bitmap.Config config) {
    Bitmap result;

    float pageW = 0;
    float pageH = 0;

    if ((slide != null) && (width > 0) && (height > 0)) {
      Dimension size = slide.getSize();
      pageW = DensityUtil.scale(size.width);
      pageH = DensityUtil.scale(size.height);

      float factor;
      // The larger requested side sets the factor, and the other side follows the slide's aspect.
      // For example, a 360x200 request for a 720x540 page gives factor 0.5 and a 360x270 bitmap.
      if (width > height) {
        factor = width / pageW;
      } else {
        factor = height / pageH;
      }

      width = Math.round(factor * pageW);
      height = Math.round(factor * pageH);
      Bitmap bitmap = null;

      try {
        // Running out of memory leaves the result null.
        bitmap = Bitmap.createBitmap(width, height, config);
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
      }

      result = bitmap;
    } else {
      result = null;
    }

    if (result != null) {
      Canvas g = new Canvas(result);
      g.save();

      // Maps scaled page units onto the bitmap so the renderer draws at its usual size.
      g.scale(width / pageW, height / pageH);

      SlideRenderer slideRenderer = new SlideRenderer(context);
      try {
        slideRenderer.render(g, slide);
      } catch (Exception e) {
        e.printStackTrace();
      }

      g.restore();
    }

    return result;
  }
}
