/*
 * Builds display names for documents: the base name of a file path, or, for unsaved documents, a
 * localized module title followed by a per-module counter kept in one lazily created shared
 * instance.
 */
package app.title;

import com.tf.common.util.UIResources;

import java.io.File;

public class DocumentNameGenerator {
	private static DocumentNameGenerator instance = null;
	private final int baseIndex = 1;
	private int writeIndex = 1;
	private int calcIndex = 1;
	private int showIndex = 1;
	
	// module: 1 = calc, 2 = write, 3 = show
	private String titleFor(int module){
		String title = null;
		switch (module) {
		case 1:
			title = UIResources.getCommonUIBundle().getString("DOCUMENT_TITLE_CALC");
			break;
		case 2:
			title = UIResources.getCommonUIBundle().getString("DOCUMENT_TITLE_WRITE");
			break;
		case 3:
			title = UIResources.getCommonUIBundle().getString("DOCUMENT_TITLE_SHOW");
			break;
		
		default:
			break;
		}
		return title;
	}
	
	private DocumentNameGenerator(){
	}
	
	public static DocumentNameGenerator getInstance(){
		if(instance == null){
			instance = new DocumentNameGenerator();
		}
		return instance;
	}
	
	/**
	 * With no file name, calc (1), write (2) or show (3) yield title plus a post-incremented
	 * counter, so the first unnamed calc document ends in 1 and the counter moves to 2; a counter
	 * at 0 yields an empty name.
	 */
	public String nameFor(int module, String fileName){
		StringBuilder buffer = new StringBuilder();

		if(fileName == null){
			switch (module) {
			case 1:
				if(calcIndex == 0){
					calcIndex++;
				}
				else{
					buffer.append(titleFor(module));
					buffer.append(calcIndex++);
				}
				break;
			case 2:
				if(writeIndex == 0){
					writeIndex++;
				}
				else{
					buffer.append(titleFor(module));
					buffer.append(writeIndex++);	
				}
				break;
			case 3:
				if(showIndex == 0){
					showIndex++;
				}
				else{
					buffer.append(titleFor(module));
					buffer.append(showIndex++);
				}
				break;
			
			default:
				break;
			}			
		} else {
			// Separators become '/' so the text after the last one is the name; with none,
			// lastIndexOf returns -1 and the whole string is kept.
			fileName = fileName.replace(File.separatorChar, '/');
			int name_idx = fileName.lastIndexOf("/");
			buffer.append(fileName.substring(name_idx+1));
		}
		
		return buffer.toString();
	}
}
