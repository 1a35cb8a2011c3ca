/*
 * Holds one public ParagraphSpec in paragraph, null until assigned.
 */
package tfm.model;

public class ParagraphHolder extends ModelBase {
   public ParagraphSpec paragraph = null;
}
