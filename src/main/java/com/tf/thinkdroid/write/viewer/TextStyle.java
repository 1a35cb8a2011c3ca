/*
 * Turns run or section formatting into a small immutable bundle of typeface, style bit flags,
 * pixel size, ARGB colour and horizontal scale, and applies it to an Android Paint. The factories
 * read run properties, a model text run or the document defaults. flagsOf packs the boolean
 * attributes into bits. applyToPaint resets a Paint and sets it up from this style, shrinking
 * superscript and subscript to 70 percent. measureText sums glyph widths, measuring capitalised
 * runs one character at a time.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.thinkdroid.common.text.TypefaceManager;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.util.FontUtil;
import com.tf.write.util.UnitConverter;

import app.text.format.FontResolver;
import app.text.format.StoryUtils;

class TextStyle
{
  private Typeface typeface;
  private int flags;
  private float size;
  private int color;
  private float scaleX;

  private TextStyle(Typeface typeface, int flags, float textSize, int color, float scaleX)
  {
    this.typeface = typeface;
    this.flags   = flags;
    this.size    = textSize;
    this.color   = color;
    this.scaleX = scaleX;
  }

  /**
   * The style bits of the run's attributes, as the painter and measureText read them: 0 bold,
   * 1 italic, 2 strike, 3 double strike, 4 emboss, 5 outline, 6 superscript, 7 subscript,
   * 8 engrave, 9 shadow, 10 small caps, 11 caps, 13 French.
   */
  private static int flagsOf(RunProperties rp)
  {
    int flags = 0;
    // Bold, italic and superscript together give 1 | 2 | 64 = 67.
    if (rp.isBold()) flags |= 1;
    if (rp.isItalic()) flags |= 1 << 1;
    // Strike and double strike never both appear; plain strike wins.
    if (rp.isStrike()) flags |= 1 << 2;
    else if (rp.isDoubleStrike()) flags |= 1 << 3;

    // Superscript wins over subscript, so at most one of the two bits is set.
    if (rp.isSuperscript()) flags |= 1 << 6;
    else if (rp.isSubscript()) flags |= 1 << 7;

    // Small caps wins over caps; the French bit is only ever set together with one of them.
    if (rp.isSmallCaps())
    {
      flags |= 1 << 10;

      if("FR".equals(rp.getAsciiFont())) {
        flags |= 1 << 13;
      }
    }
    else if (rp.isCaps())
    {
      flags |= 1 << 11;
      
      if("FR".equals(rp.getAsciiFont())) {
        flags |= 1 << 13;
      }
    }

    // Embossed text takes no shadow or engraving. Outline takes priority over both.
    final boolean isEmbossed = rp.getEmboss() != 0;
    if (isEmbossed) flags |= 1 << 4;
    if (rp.isOutline())
      flags |= 1 << 5;
    else if (!isEmbossed && rp.isShadow())
      flags |= 1 << 9;
    else if (!isEmbossed && rp.isEngrave()) flags |= 1 << 8;
    return flags;
  }

  static TextStyle fromRunProperties(PropertiesPool pool, RunProperties rp, byte script)
  {
    int flags = flagsOf(rp);

    // The stored size is halved before conversion: a complex size of 24 becomes 12 and is then
    // converted to pixels.
    float textSize = UnitConverter.fontSizeToPixels(rp.getComplexSize() * 0.5F);

    // consider the text color
    ColorValue target = rp.getShading();

    // The AUTO colour maps to opaque black; any other value gives its ARGB.
    int color = (target == ColorValue.AUTO)?0xFF000000 : target.getArgb();

    String fontName = null;
    // The font name is looked up only when the pool has a descriptor; otherwise the fallback below
    // applies.
    FontDescriptor fd = pool.getFontDescriptor(rp.getFontColor());
    if(fd != null)
      fontName = FontUtil.getFontName(pool, fd, script);
    
    String typefaceName = (fontName == null)?"Times New Roman" : fontName;
    Typeface tf = TypefaceManager.getTypeface(typefaceName);
    
    // Zoom percent becomes the Paint's x scale: 100 gives 1.0 and 150 gives 1.5.
    return new TextStyle(tf, flags, textSize, color, rp.getZoomPercent()/100F);
  }

  static TextStyle fromTextRun(ModelElement textRun)
  {
    int flags = flagsOf(RunPropertyHelper.getRunProperties(textRun));

    float textSize = UnitConverter.fontSizeToPixels(RunPropertyHelper.getComplexSize(textRun) * 0.5F);

    // consider the text color
    int color = RunPropertyHelper.getColor(textRun);

    Typeface tf;
    
    // The text run's document is cast to WriteDocument to reach the properties pool used to
    // resolve the font.
    PropertiesPool pool = ((WriteDocument) textRun.getDocument()).getPropertiesPool();

    String typefaceName = FontResolver.getFontName(textRun, textRun.getStory(), pool);
    
    if (typefaceName == null)
    {
      typefaceName = "Times New Roman";
    }
    tf = TypefaceManager.getTypeface(typefaceName);
      

    return new TextStyle(tf, flags, textSize, color, RunPropertyHelper.getZoomPercent(textRun)/100F);
  }

  static TextStyle fromSection(BaseWriteModel model)
  {
    // Used when the document defines no default run properties; otherwise their complex size,
    // halved, replaces it.
    float fontSize = 10.0f;

    PropertiesPool pool = model.getPropertiesPool();
    if (pool.getDocDefaults() != null)
    {
      RunProperties rp = RunPropertyHelper.getDefaultRunProperties(pool);
      if (rp != null)
      {
        fontSize = rp.getComplexSize() * 0.5F;
      }
    }
    float textSize = UnitConverter.fontSizeToPixels(fontSize);

    // Section text has no style bits, uses the platform default typeface, opaque black and no
    // horizontal scaling.
    return new TextStyle(Typeface.DEFAULT, 0, textSize, 0xFF000000, 1.0F);
  }

  /**
   * Measures chars[start, start + length) with fontMetrics and returns the total width. In the
   * plain path mWidths needs at least length entries; the caps path needs only one. The Paint's
   * text size is restored before returning.
   */
  float measureText(Paint fontMetrics, char[] chars, int start, int length, float[] mWidths)
  {
    boolean bSmallCaps = (flags & (1 << 10)) != 0;
    boolean bUpperCase = (flags & (1 << 11)) != 0;

    float currentTextSize = fontMetrics.getTextSize();
    float width;
    
    // Without caps or small caps, one getTextWidths call measures the whole span and the widths
    // are summed.
    if (!bSmallCaps && !bUpperCase) {
      fontMetrics.getTextWidths(chars, start, length, mWidths);
      
      width = 0.0F;
      for(int i=0; i<length; i++) {
        width += mWidths[i];
      }
    }
    else {
      // lower-case letters are converted and measured one at a time
      char[] ac = new char[1];
      boolean bFrench = isFrench();
      float size = fontMetrics.getTextSize();
      // Lower-case letters in small caps are measured at 80 percent: a 20 pixel size gives 16.
      float middleSize = size * 0.8F;
      width = 0; 

      for (int i = 0; i < length; i++)
      {
        // Reset each pass, since the previous character may have left the smaller size set.
        fontMetrics.setTextSize(size);
        
        ac[0] = chars[i + start];
        if (Character.isLowerCase(ac[0]))
        {
          ac[0] = StoryUtils.foldAccent(ac[0], bFrench);

          // With plain caps, lower-case letters are converted but keep the full size.
          if (bSmallCaps)
            fontMetrics.setTextSize(middleSize);
        }

        fontMetrics.getTextWidths(ac, 0, 1, mWidths);
        width += mWidths[0];
      }
    }
    
    // Undoes the size changes made in the loop so the caller's Paint keeps its original size.
    fontMetrics.setTextSize(currentTextSize);
    
    return width;
  }

  void applyToPaint(Paint paint)
  {
    applyToPaint(paint, false);
  }

  void applyToPaint(Paint paint, boolean disableScaling)
  {
    // Reset first so settings from a previously applied style, such as skew or fake bold, do not
    // leak into this one.
    paint.reset();
    paint.setAntiAlias(true);
    paint.setLinearText(true);
    paint.setSubpixelText(true);
    paint.setTypeface(typeface);
    paint.setTextScaleX(scaleX);
    paint.setColor(color);

    if ((flags & (1 << 0)) != 0) paint.setFakeBoldText(true);
    // Italic is simulated with a negative x skew of 0.25.
    if ((flags & (1 << 1)) != 0) paint.setTextSkewX(-0.25f);
    // Superscript and subscript shrink the size to 70 percent (20 becomes 14) unless the caller
    // passes disableScaling.
    if (!disableScaling && ((flags & (1 << 6)) != 0 || (flags & (1 << 7)) != 0))
    {
      paint.setTextSize(size * 0.7f);
    }
    else
    {
      paint.setTextSize(size);
    }
  }

  boolean isUnderlined()
  {
    return (flags & (1 << 10)) != 0;
  }

  boolean isStrikethrough()
  {
    return (flags & (1 << 11)) != 0;
  }

  boolean isAllCaps()
  {
    return (flags & (1 << 5)) != 0;
  }

  boolean isOutlined()
  {
    return (flags & (1 << 9)) != 0;
  }

  boolean isShadowed()
  {
    return (flags & (1 << 8)) != 0;
  }

  boolean isFrench()
  {
    return (flags & (1 << 13)) != 0;
  }
  boolean isHidden()
  {
    return (flags & (1 << 4)) != 0;
  }
  boolean isSuperscript()
  {
    return (flags & (1 << 6)) != 0;
  }
  boolean isSubscript()
  {
    return (flags & (1 << 7)) != 0;
  }

  boolean isDoubleUnderlined()
  {
    return (flags & (1 << 2)) != 0;
  }

  boolean isSmallCaps()
  {
    return (flags & (1 << 3)) != 0;
  }

  int getColor()
  {
    return color;
  }

  float getSize()
  {
    return size;
  }

  boolean isBold()
  {
    return (flags & 1) != 0;
  }

  boolean isItalic()
  {
    return (flags & (1 << 1)) != 0;
  }

  /**
   * Same result as isOutlined.
   */
  boolean isOutline()
  {
    return isOutlined();
  }

  /** The text size in pixels. */
  float getFontSize()
  {
    return size;
  }

  /**
   * Same as applyToPaint(paint), which applies the superscript and subscript shrinking.
   */
  void applyTo(Paint paint)
  {
    applyToPaint(paint);
  }

  /**
   * Same as applyToPaint(paint, disableScaling).
   */
  void applyFontToPaint(Paint paint, boolean disableScaling)
  {
    applyToPaint(paint, disableScaling);
  }
}
