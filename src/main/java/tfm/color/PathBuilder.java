/*
 * Collects path commands in the order they are added and returns them either as an array or as
 * text made by joining each command's toString output.
 */
package tfm.color;

import java.util.ArrayList;
import java.util.Iterator;

import drawing.path.PathCommand;
import drawing.path.PathDataParser;

public class PathBuilder extends PathDataParser {
	
	private ArrayList commands = new ArrayList();
	
	public PathBuilder(){
		super( "" );
		
	}

	public void addCommand( PathCommand command ){
		commands.add( command );
	}	

	@Override
	public PathCommand[] getSegments() {
		PathCommand[] segments = new PathCommand[ commands.size() ];
		return (PathCommand[]) commands.toArray( segments );
	} 
	
	@Override
	public String getPathData(){
		StringBuffer buf = new StringBuffer();
		Iterator iter = commands.iterator();
		while( iter.hasNext() ){
			PathCommand cmd = (PathCommand) iter.next();
			// A command without a name adds nothing to the text, but getSegments still returns it.
			if( cmd.getName() != null ){
			buf.append( cmd.toString() );
			}
		}
		return buf.toString();
	}
	
}
