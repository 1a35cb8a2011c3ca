/*
 * Source that can supply a copied part for a partial binary.
 */
package office.docio;

public interface PartialBinarySource {
   RoBinary copyPartialBinary(int offset, int length);

   boolean isCopy();
}
