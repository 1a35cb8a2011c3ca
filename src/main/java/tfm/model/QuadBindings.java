/*
 * Four DataChoice slots named by compass direction, each a public field that starts null.
 */
package tfm.model;

import app.drawing.schema.DataChoice;

public class QuadBindings extends ModelBase {
	public DataChoice north = null;
	public DataChoice east = null;
	public DataChoice south = null;
	public DataChoice west = null;
	
}
