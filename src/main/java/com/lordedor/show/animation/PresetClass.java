/*
 * Lists the preset categories a ShapeAnimation can carry; None is the default.
 */
package com.lordedor.show.animation;

public enum PresetClass
{
  Entr,
  Exit,
  Emph,
  Path,
  Verb,
  Mediacall,
  None;
  
  private PresetClass() {}
}
