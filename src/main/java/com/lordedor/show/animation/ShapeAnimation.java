package com.lordedor.show.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;

/**
 * Per-shape animation state: drawable, bounds, a matrix placing the shape, transition settings and
 * the ids already shown.
 */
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
  private SparseBooleanArray shownIds = null;
  
  public ShapeAnimation() {}
  
  /**
   * Scales the bounds about their own centre and places them at the matrix translation, ignoring
   * matrix scale. Example: 100x50 at factor 0.5 with translation (10,20) gives (35,32.5,85,57.5).
   */
  public RectF getScaledBounds(float paramFloat)
  {
    RectF localRectF1 = null;
    if ((this.matrix == null) && (this.bounds == null)) {
      return localRectF1;
    }
    float[] arrayOfFloat = new float[9];
    getMatrix().getValues(arrayOfFloat);
    float f1 = this.bounds.width() * paramFloat;
    float f2 = this.bounds.height() * paramFloat;
    float f3 = (this.bounds.width() - f1) / 2.0F;
    float f4 = (this.bounds.height() - f2) / 2.0F;
    float f5 = f3 + arrayOfFloat[2];
    float f6 = f4 + arrayOfFloat[5];
    float f7 = f5 + f1;
    float f8 = f6 + f2;
    RectF localRectF2 = new RectF(f5, f6, f7, f8);
    localRectF1 = localRectF2;
    return localRectF1;
  }
  
  // Returns whether the id was already marked, and marks it
  public Boolean testAndMarkShown(int paramInt)
  {
    // The first call on an empty set always returns false.
    Boolean localBoolean;
    if (this.shownIds == null)
    {
      this.shownIds = new SparseBooleanArray();
      this.shownIds.put(paramInt, true);
      localBoolean = Boolean.valueOf(false);
    }
    else
    {
      // SparseBooleanArray.get gives false for an unknown key, so unseen ids count as not shown.
      Boolean localShown = Boolean.valueOf(this.shownIds.get(paramInt));
      if ((localShown != null) && (localShown.booleanValue()))
      {
        localBoolean = Boolean.valueOf(true);
      }
      else
      {
        this.shownIds.put(paramInt, true);
        localBoolean = Boolean.valueOf(false);
      }
    }
    return localBoolean;
  }
  
  /**
   * presetClass is not restored here.
   */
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
      if ((this.drawable instanceof BitmapDrawable)) {
        ((BitmapDrawable)this.drawable).getBitmap().recycle();
      }
      this.drawable = null;
    }
    this.shownIds = null;
  }
  
  public void setProgress(double paramDouble)
  {
    this.progress = paramDouble;
  }
  
  /**
   * Copies this matrix into the target and replaces only its translation; scale and skew are kept.
   */
  public void applyTranslation(Matrix paramMatrix, PointF paramPointF)
  {
    if ((this.matrix != null) || (this.bounds != null))
    {
      float[] arrayOfFloat = new float[9];
      getMatrix().getValues(arrayOfFloat);
      arrayOfFloat[2] = paramPointF.x;
      arrayOfFloat[5] = paramPointF.y;
      paramMatrix.setValues(arrayOfFloat);
    }
  }
  
  public void setPath(Path paramPath)
  {
    this.path = paramPath;
  }
  
  /**
   * Copies the values, so later changes to the caller's rect do not reach this one.
   */
  public void setBounds(RectF paramRectF)
  {
    if (this.bounds == null) {
      this.bounds = new RectF();
    }
    this.bounds.left = paramRectF.left;
    this.bounds.top = paramRectF.top;
    this.bounds.right = paramRectF.right;
    this.bounds.bottom = paramRectF.bottom;
  }
  
  public void setDrawable(Drawable paramDrawable)
  {
    this.drawable = paramDrawable;
  }
  
  public void setTransition(TransitionType paramTransitionType)
  {
    this.transition = paramTransitionType;
  }
  
  public void setPresetClass(PresetClass paramPresetClass)
  {
    this.presetClass = paramPresetClass;
  }
  
  public void setDirection(AnimationDirection paramAnimationDirection)
  {
    this.direction = paramAnimationDirection;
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
  
  /**
   * Bounds size times the matrix X and Y scale, at the matrix translation; rotation and skew are
   * ignored. Example: 100x50, scale 2, translation (10,20) gives (10,20,210,120).
   */
  public RectF getMatrixBounds()
  {
    RectF localRectF1 = null;
    if ((this.matrix == null) && (this.bounds == null)) {
      return localRectF1;
    }
    float[] arrayOfFloat = new float[9];
    getMatrix().getValues(arrayOfFloat);
    float f1 = this.bounds.width() * arrayOfFloat[0];
    float f2 = this.bounds.height() * arrayOfFloat[4];
    float f3 = arrayOfFloat[2];
    float f4 = arrayOfFloat[5];
    float f5 = f3 + f1;
    float f6 = f4 + f2;
    RectF localRectF2 = new RectF(f3, f4, f5, f6);
    localRectF1 = localRectF2;
    return localRectF1;
  }
  
  public Matrix getMatrix()
  {
    // Built lazily as a translation to the bounds' top-left; stays null while bounds are null, and
    // a later setBounds does not update it.
    if ((this.matrix == null) && (this.bounds != null))
    {
      this.matrix = new Matrix();
      float f1 = this.bounds.left;
      float f2 = this.bounds.top;
      this.matrix.postTranslate(f1, f2);
    }
    return this.matrix;
  }
  
  public PointF getCenter()
  {
    PointF localPointF1 = null;
    if ((this.matrix == null) && (this.bounds == null)) {
      return localPointF1;
    }
    // Centre of the matrix bounds; for the example above that is (110,70).
    RectF localRectF = getMatrixBounds();
    float f1 = localRectF.left + (localRectF.right - localRectF.left) / 2.0F;
    float f2 = localRectF.top + (localRectF.bottom - localRectF.top) / 2.0F;
    PointF localPointF2 = new PointF(f1, f2);
    localPointF1 = localPointF2;
    return localPointF1;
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
