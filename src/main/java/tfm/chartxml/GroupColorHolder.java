/*
 * Pairs a surface color with a group color operation. Both are fixed at construction and read back
 * through getters.
 */
package tfm.chartxml;

import com.tf.drawing.color.operations.GroupColorOperation;

/**
 * A holder for the group color operation and the surface.
 */
class GroupColorHolder {
  private java.awt.Color surface;
  private GroupColorOperation colorOperation;
  
  public GroupColorHolder(java.awt.Color surface, GroupColorOperation colorOperation) {
    this.surface = surface;
    this.colorOperation = colorOperation;
  }
  
  protected java.awt.Color getSurface() {
    return surface;
  }
  
  protected GroupColorOperation getColorOperation() {
    return colorOperation;
  }
}
