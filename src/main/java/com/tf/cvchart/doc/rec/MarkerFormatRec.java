package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.AngleMath;
import com.tf.cvchart.doc.Node;

/**
 * The MarkerFormat record. The marker type is 0 none, 1 square, 2 diamond, 3 triangle, 4 x, 5 star,
 * 6 dow-jones, 7 standard deviation, 8 circle, 9 plus; the foreground colors the border, the
 * background the interior; the size is in twips.
 */
public class MarkerFormatRec extends Node {

  public int foregroundRgb;
  public int backgroundRgb = 0xFFFFFF;
  public short markerType;
  public boolean auto = true;
  /** no interior */
  public boolean noBackground;
  /** no border */
  public boolean noForeground;
  public boolean hidden;
  /** the marker is a picture */
  public boolean usePicture;
  public short foregroundIndex = 0x4D;
  public short backgroundIndex = 0x4D;
  public int size = 100;

  public MarkerFormatRec() {
  }

  public MarkerFormatRec(int foregroundRgb, int backgroundRgb, short markerType, short foregroundIndex,
      short backgroundIndex, int size, boolean auto, boolean noBackground, boolean noForeground) {
    this.foregroundRgb = foregroundRgb;
    this.backgroundRgb = backgroundRgb;
    this.markerType = markerType;
    this.foregroundIndex = foregroundIndex;
    this.backgroundIndex = backgroundIndex;
    this.size = size;
    this.auto = auto;
    this.noBackground = noBackground;
    this.noForeground = noForeground;
  }

  public final void setFlags(short flags) {
    auto = AngleMath.testFlagBit(flags, (short) 0x0001, 0);
    noBackground = AngleMath.testFlagBit(flags, (short) 0x0010, 4);
    noForeground = AngleMath.testFlagBit(flags, (short) 0x0020, 5);
  }
}
