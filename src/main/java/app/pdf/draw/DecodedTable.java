/*
 * Holds the two 256-entry lookup tables and the TableDecoder built from one ShapeTable resource.
 */
package app.pdf.draw;

class DecodedTable {
	short[] primaryTable, secondaryTable;
	com.tf.thinkdroid.pdf.java.rgl.TableDecoder decoder;

	DecodedTable(short[] pt, short[] st, com.tf.thinkdroid.pdf.java.rgl.TableDecoder d) {
		primaryTable = pt;
		secondaryTable = st;
		decoder = d;
	}
}
