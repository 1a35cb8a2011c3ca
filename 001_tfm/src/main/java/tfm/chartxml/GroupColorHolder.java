package tfm.chartxml;

import com.tf.drawing.color.operations.GroupColorOperation;

/**
 * A holder for the group color operation and the surface.
 */
class GroupColorHolder {
  private java.awt.h surface;
  private GroupColorOperation colorOperation;
  
  /**
   * Stores both values as given, with no checks.
   */
  public GroupColorHolder(java.awt.h surface, GroupColorOperation colorOperation) {
    this.surface = surface;
    this.colorOperation = colorOperation;
  }
  
  protected java.awt.h getSurface() {
    return surface;
  }
  
  protected GroupColorOperation getColorOperation() {
    return colorOperation;
  }
}
