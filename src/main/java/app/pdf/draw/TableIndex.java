/*
 * Pairs a ShapeTable resource number with the variant passed to FontData.
 */
package app.pdf.draw;

class TableIndex {
	int resourceId, variant;

	TableIndex (int id, int var)  {
		resourceId = id;
		variant = var;
	}
}
