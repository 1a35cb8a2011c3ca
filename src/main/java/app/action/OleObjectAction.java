/*
 * Wraps an OLE object's storage record and its drawing container as an action; two actions are
 * equal when their storage records are equal, whatever their containers.
 */
package app.action;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.binaryrecord.ExOleObjStg;

public class OleObjectAction extends Action {

	private ExOleObjStg oleStorage;
	private MContainer container;
	
	public OleObjectAction(MContainer container, ExOleObjStg oleStorage) {
		this.container = container;
		this.oleStorage = oleStorage;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OleObjectAction? oleStorage.equals(((OleObjectAction) o).oleStorage) : false;
	}
}
