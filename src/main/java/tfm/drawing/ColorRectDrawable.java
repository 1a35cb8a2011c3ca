package tfm.drawing;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A rectangle of one colour (transparent until set) with an optional line of text centred on it:
 * what is shown in place of a picture not drawn yet.
 */
public class ColorRectDrawable extends Drawable {

    private final Paint paint = new Paint();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final String text;

    private final Rect textBounds = new Rect();

    /** A rectangle with the text (none: null). */
    public ColorRectDrawable(String text) {
        this.text = text;
        paint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.GRAY);
    }

    /** A rectangle with the text of the string resource. */
    public ColorRectDrawable(Resources resources, int textId) {
        this(resources.getString(textId));
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, paint);
        if (text != null && text.length() > 0) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            float x = bounds.exactCenterX() - textBounds.exactCenterX();
            float y = bounds.exactCenterY() - textBounds.exactCenterY();
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        textPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
