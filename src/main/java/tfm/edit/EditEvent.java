/*
 * Event object carrying the performed edit together with its source.
 */
package tfm.edit;

import java.util.EventObject;

import tfm.undo.Edit;

public class EditEvent extends EventObject{

	private Edit edit;
	
	public EditEvent(Object source, Edit edit){
		super(source);
		this.edit = edit;
	}

	public Edit getEdit(){
		return edit;
	}
}
