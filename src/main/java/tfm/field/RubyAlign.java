package tfm.field;

/**
 *  The position of ruby text. 
 */
public enum RubyAlign {
  /**
   * The declaration order here is not the numeric align code used by RubyInfo, so ordinal() must
   * not be used as that code.
   */
  center,
  left,
  right,
  distribute_0_1_0,
  distribute_1_2_1,
  vertical
}
