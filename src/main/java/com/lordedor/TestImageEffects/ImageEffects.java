package com.lordedor.TestImageEffects;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.tf.drawing.util.UnitConverter;

import java.awt.Color;

/**
 * The picture effects of shapes drawn on bitmaps: glow, soft edges, inner shadow and reflection.
 * Lengths come in twips, angles in degrees, opacities and positions as fractions.
 */
public class ImageEffects {

	private static float toPixels(float twips) {
		return twips * UnitConverter.dpi / 1440f;
	}

	private static Paint blurred(float radius, BlurMaskFilter.Blur style) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (radius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(radius, style));
		}
		return paint;
	}

	/** The picture on a bitmap larger by the radius on each side, with a blurred halo of the colour around its outline. */
	public Bitmap getGlowImage(Bitmap picture, Color color, float radius) {
		int r = Math.round(toPixels(radius));
		Bitmap result = Bitmap.createBitmap(picture.getWidth() + 2 * r, picture.getHeight() + 2 * r, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		if (r > 0) {
			Paint glow = blurred(r, BlurMaskFilter.Blur.OUTER);
			glow.setColor(color.getRGB());
			Bitmap mask = picture.extractAlpha();
			canvas.drawBitmap(mask, r, r, glow);
			mask.recycle();
		}
		canvas.drawBitmap(picture, r, r, null);
		return result;
	}

	/** The picture whose outline fades out over the radius. */
	public Bitmap getSoftEdgeImage(Bitmap picture, float radius) {
		Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
		float r = toPixels(radius);
		if (r > 0) {
			Bitmap mask = picture.extractAlpha();
			Bitmap faded = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
			new Canvas(faded).drawBitmap(mask, 0, 0, blurred(r, BlurMaskFilter.Blur.NORMAL));
			Paint keep = new Paint();
			keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			new Canvas(result).drawBitmap(faded, 0, 0, keep);
			mask.recycle();
			faded.recycle();
		}
		return result;
	}

	/**
	 * The picture with a shadow of the colour cast inside its outline, from the side the angle
	 * points away from.
	 */
	public Bitmap getInnerShadowImage(Bitmap picture, float angle, float blur, float distance, Color color) {
		int w = picture.getWidth();
		int h = picture.getHeight();
		Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
		float d = toPixels(distance);
		float dx = (float) (d * Math.cos(Math.toRadians(angle)));
		float dy = (float) (d * Math.sin(Math.toRadians(angle)));
		// The shadow is what lies outside the picture moved along the angle.
		Bitmap outside = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(outside);
		c.drawColor(0xFF000000);
		Paint cut = new Paint();
		cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		c.drawBitmap(picture, dx, dy, cut);
		Bitmap mask = outside.extractAlpha();
		Paint shadow = blurred(toPixels(blur), BlurMaskFilter.Blur.NORMAL);
		shadow.setColor(color.getRGB());
		Bitmap shade = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(shade).drawBitmap(mask, 0, 0, shadow);
		Paint atop = new Paint();
		atop.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		new Canvas(result).drawBitmap(shade, 0, 0, atop);
		outside.recycle();
		mask.recycle();
		shade.recycle();
		return result;
	}

	/**
	 * The picture upside down from its bottom edge to the end position, fading from the start to
	 * the end opacity between the start and end positions, and blurred.
	 */
	public Bitmap getReflectionImage(Bitmap picture, float blur, float direction, float distance, int alignment,
			float startOpacity, float startPosition, float scaleX, float scaleY, float skewX, float endOpacity,
			float endPosition, float skewY, float fadeDirection) {
		int w = picture.getWidth();
		int h = Math.max(1, Math.round(picture.getHeight() * Math.max(0f, Math.min(1f, endPosition))));
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Matrix flip = new Matrix();
		flip.setScale(1, -1);
		flip.postTranslate(0, picture.getHeight());
		canvas.drawBitmap(picture, flip, blurred(toPixels(blur), BlurMaskFilter.Blur.NORMAL));
		Paint fade = new Paint();
		int start = Math.round(255 * Math.max(0f, Math.min(1f, startOpacity)));
		int end = Math.round(255 * Math.max(0f, Math.min(1f, endOpacity)));
		fade.setShader(new LinearGradient(0, startPosition * picture.getHeight(), 0, h, start << 24, end << 24,
				Shader.TileMode.CLAMP));
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, w, h, fade);
		return result;
	}
}
