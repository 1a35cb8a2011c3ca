/*
 * Holds the state of one animated shape: its drawable, bounds, a matrix derived from those bounds,
 * transition, direction, preset class, progress, a path and a set of ids already shown. getMatrix
 * builds the matrix lazily as a translation to the top-left corner of the bounds. getMatrixBounds,
 * getScaledBounds, getCenter and applyTranslation all read their geometry through that matrix.
 * reset returns most fields to their defaults and recycles a bitmap drawable, but it keeps
 * presetClass and enabled.
 */
package com.lordedor.show.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;

public class ShapeAnimation
{
  private Drawable drawable = null;
  private RectF bounds = null;
  private Matrix matrix = null;
  private TransitionType transition = TransitionType.None;
  private AnimationDirection direction = AnimationDirection.None;
  private PresetClass presetClass = PresetClass.None;
  private double progress = 0.0D;
  private Path path = null;
  private Boolean enabled = Boolean.valueOf(true);
  /**
   * This set is created on the first testAndMarkShown call, and reset drops it.
   */
  private SparseBooleanArray shownIds = null;
  
  public ShapeAnimation() {}
  
  public RectF getScaledBounds(float factor)
  {
    // The matrix is only ever built from bounds, and reset clears both, so this check passes only
    // when bounds is set.
    if ((this.matrix == null) && (this.bounds == null)) {
      return null;
    }
    float[] values = new float[9];
    getMatrix().getValues(values);
    float width = this.bounds.width() * factor;
    float height = this.bounds.height() * factor;
    float insetX = (this.bounds.width() - width) / 2.0F;
    float insetY = (this.bounds.height() - height) / 2.0F;
    float left = insetX + values[Matrix.MTRANS_X];
    float top = insetY + values[Matrix.MTRANS_Y];
    // Example: bounds of 100x50 at (10,20) with factor 0.5 give a size of 50x25, insets of 25 and
    // 12.5, and the rect (35, 32.5, 85, 57.5). The matrix's scale is not applied here.
    return new RectF(left, top, left + width, top + height);
  }
  
  // Returns whether the id was already marked, and marks it
  public Boolean testAndMarkShown(int id)
  {
    Boolean wasShown;
    if (this.shownIds == null)
    {
      this.shownIds = new SparseBooleanArray();
      this.shownIds.put(id, true);
      wasShown = Boolean.valueOf(false);
    }
    else
    {
      // An absent id reads as false. Example: the first call for id 5 returns false and a second
      // returns true, until clearShown or reset.
      Boolean shown = Boolean.valueOf(this.shownIds.get(id));
      if ((shown != null) && (shown.booleanValue()))
      {
        wasShown = Boolean.valueOf(true);
      }
      else
      {
        this.shownIds.put(id, true);
        wasShown = Boolean.valueOf(false);
      }
    }
    return wasShown;
  }
  
  public void reset()
  {
    this.bounds = null;
    this.matrix = null;
    this.transition = TransitionType.None;
    this.direction = AnimationDirection.None;
    this.progress = 0.0D;
    this.path = null;
    if (this.drawable != null)
    {
      // A Bitmap handed out through this drawable, for example by BitmapCache.getBitmap, is
      // recycled here and unusable afterwards.
      if ((this.drawable instanceof BitmapDrawable)) {
        ((BitmapDrawable)this.drawable).getBitmap().recycle();
      }
      this.drawable = null;
    }
    this.shownIds = null;
  }
  
  public void setProgress(double progress)
  {
    this.progress = progress;
  }
  
  public void applyTranslation(Matrix target, PointF translation)
  {
    if ((this.matrix != null) || (this.bounds != null))
    {
      float[] values = new float[9];
      getMatrix().getValues(values);
      values[Matrix.MTRANS_X] = translation.x;
      values[Matrix.MTRANS_Y] = translation.y;
      // The target gets this matrix's scale and skew with the translation replaced; when there are
      // no bounds, the target is left as it was.
      target.setValues(values);
    }
  }
  
  public void setPath(Path path)
  {
    this.path = path;
  }
  
  public void setBounds(RectF bounds)
  {
    // A RectF of its own is allocated once and the edges are copied, so later changes to the
    // argument don't reach this object.
    if (this.bounds == null) {
      this.bounds = new RectF();
    }
    this.bounds.left = bounds.left;
    this.bounds.top = bounds.top;
    this.bounds.right = bounds.right;
    this.bounds.bottom = bounds.bottom;
  }
  
  public void setDrawable(Drawable drawable)
  {
    this.drawable = drawable;
  }
  
  public void setTransition(TransitionType transition)
  {
    this.transition = transition;
  }
  
  public void setPresetClass(PresetClass presetClass)
  {
    this.presetClass = presetClass;
  }
  
  public void setDirection(AnimationDirection direction)
  {
    this.direction = direction;
  }
  
  public void clearShown()
  {
    if (this.shownIds != null) {
      this.shownIds.clear();
    }
  }
  
  public Drawable getDrawable()
  {
    return this.drawable;
  }
  
  public RectF getBounds()
  {
    return this.bounds;
  }
  
  public RectF getMatrixBounds()
  {
    if ((this.matrix == null) && (this.bounds == null)) {
      return null;
    }
    float[] values = new float[9];
    getMatrix().getValues(values);
    // With the default translate-only matrix both scales are 1, so bounds of 100x50 at (10,20)
    // give (10, 20, 110, 70).
    float width = this.bounds.width() * values[Matrix.MSCALE_X];
    float height = this.bounds.height() * values[Matrix.MSCALE_Y];
    float left = values[Matrix.MTRANS_X];
    float top = values[Matrix.MTRANS_Y];
    return new RectF(left, top, left + width, top + height);
  }
  
  public Matrix getMatrix()
  {
    if ((this.matrix == null) && (this.bounds != null))
    {
      this.matrix = new Matrix();
      // The matrix is built only once, so a later setBounds doesn't move it until reset clears it.
      this.matrix.postTranslate(this.bounds.left, this.bounds.top);
    }
    return this.matrix;
  }
  
  public PointF getCenter()
  {
    if ((this.matrix == null) && (this.bounds == null)) {
      return null;
    }
    RectF matrixBounds = getMatrixBounds();
    // This is the midpoint of the matrix bounds; for example, (10, 20, 110, 70) gives (60, 45).
    float x = matrixBounds.left + (matrixBounds.right - matrixBounds.left) / 2.0F;
    float y = matrixBounds.top + (matrixBounds.bottom - matrixBounds.top) / 2.0F;
    return new PointF(x, y);
  }
  
  public TransitionType getTransition()
  {
    return this.transition;
  }
  
  public double getProgress()
  {
    return this.progress;
  }
  
  public PresetClass getPresetClass()
  {
    return this.presetClass;
  }
  
  public Path getPath()
  {
    return this.path;
  }
}
