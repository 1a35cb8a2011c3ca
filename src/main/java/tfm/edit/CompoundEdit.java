/*
 * Groups edits into one undoable unit. While it is open, each added edit is merged into the last
 * one, takes the last one's place, or is appended. After end() the unit refuses further edits, and
 * undo is left to the superclass.
 */
package tfm.edit;

import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import tfm.undo.AbstractEdit;
import tfm.undo.Edit;

public class CompoundEdit extends AbstractEdit{

	private static final long	serialVersionUID	= -6512679249930119683L;
	protected Vector edits = new Vector(2);
	boolean inProgress = true;
	
	@Override
	public boolean addEdit( Edit edit){
		if (!inProgress)
		 return false;

		boolean res = false;
		// On an empty list lastEdit gives null, so the first edit is simply appended.
		Edit last = lastEdit();
		if (null==last){
			res = edits.add(edit);
		} else 
			if (last.addEdit(edit)){ // can replace
				res = true;
			} else
			 if (edit.replaceEdit(last)){ // can be replaced
				edits.set(edits.size()-1, edit);
				res = true;
			 } else
		res = edits.add(edit);

		return res;
	}
	
	/**
	 * Returns null instead of throwing when no edit is held yet.
	 */
	protected Edit lastEdit(){
		Edit last = null;
		try{
			last = (Edit) edits.lastElement();
		} catch (NoSuchElementException nse){
		}
		return last;
	}
	
	
	
	public boolean isInProgress(){
		return inProgress;
	}
	
	@Override
	public boolean canUndo(){
		if (!isInProgress())
			return super.canUndo();
		else
			return false;
	}
	
	public void end(){
		inProgress = false;
	}
	
	@Override
	public String toString(){
		String str = super.toString();
		str+=" inProgress: "+inProgress;
		str+=" edits: [";
		ListIterator li = edits.listIterator();
		while (li.hasNext()){
			str += li.next().toString()+(li.hasNext()?",":"");
		}
		str += "]";
		return str;
		
	}

	@Override
	public boolean isSignificant(){
		// An empty compound edit is not significant.
		ListIterator li = edits.listIterator();
		while (li.hasNext()){ // if any edit is significant this one is
			if (((Edit)li.next()).isSignificant())
				return true;
		}
		return false;		
	}

}
