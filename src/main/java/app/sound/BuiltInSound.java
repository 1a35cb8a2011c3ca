/*
 * Lists the built-in sounds, each paired with a wave file name, or with null for the two entries
 * that play no file; fromFileName maps a file name back to its entry by walking allSounds.
 */
package app.sound;

public enum BuiltInSound {

	No_Sound(null),
	Stop_Previous_Sound(null),
	Bell_Clang("bell-clang.wav"),
	Car_Door_Close_Open("car door-close&open.wav"),
	Cheer_Clap("cheer&clap.wav"),
	Closing1("closing1.wav"),
	Closing2("closing2.wav"),
	Drum_Sound1("drum sound-drum.wav"),
	Drum_Sound2("drum sound2.wav"),
	Hand_Clap_Light("hand clap-light.wav"),
	Hand_Clap_Normal("hand clap-normal.wav"),
	Laugh_Craft("laugh-craft.wav"),
	Laugh_Giggle("laugh-giggle.wav"),
	Laugh_Other("laugh-other.wav"),
	Opening("opening.wav"), 
	;
	
	private String fileName;

	BuiltInSound(String fileName) {
		this.fileName = fileName; 
	}
	
	/**
	 * Rejects null with IllegalArgumentException, skips entries without a file, matches exactly
	 * and case-sensitively, and returns null on no match, e.g. "opening.wav" gives Opening but
	 * "Opening.wav" gives null.
	 */
	public static BuiltInSound fromFileName(String fileName) {
		if (fileName == null) {
			throw new IllegalArgumentException("");
		}
		for (BuiltInSound sound : allSounds()) {
			String name = sound.getFileName();
			if ((name != null) && name.equals(fileName)) {
				return sound;
			}
		}
		return null;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Builds a new array on each call in declaration order, so a caller may change it without
	 * affecting other callers.
	 */
	public static BuiltInSound[] allSounds() {
		return new BuiltInSound[] {No_Sound, Stop_Previous_Sound, Bell_Clang, 
				Car_Door_Close_Open, Cheer_Clap, Closing1, Closing2, Drum_Sound1, 
				Drum_Sound2, Hand_Clap_Light, Hand_Clap_Normal, Laugh_Craft, 
				Laugh_Giggle, Laugh_Other, Opening};
	}
}
