/*
 * Groups media files into a video and an audio kind, each with a label and its file extensions
 * written without a leading dot.
 */
package app.sound;

import java.util.ArrayList;

public enum MediaType {

	Video("video", "avi", "mpeg", "mpg", "mp4", "m4v", "mov"),
	Audio("audio", "wav", "mp3", "mid", "midi"),
	;
	
	private String label;
	private ArrayList extensions;
	
	MediaType(String label, String... extensions) {
		this.label = label; 
		this.extensions = new ArrayList();
		for (String ext : extensions) {
			this.extensions.add(ext);
		}
	}
}
