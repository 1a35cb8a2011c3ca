/*
 * Pairs each built-in sound effect with its file name and numeric ID, and idForFile scans the
 * constants in declaration order to turn a file name back into that ID.
 */
package app.sound;

public enum SoundEffect {
	
	Applause("applause.wav", 108),
	Arrow("arrow.wav", 116),
	Bomb("bomb.wav", 117),
	Breeze("breeze.wav", 118),
	Camera("camera.wav", 105),
	Cash_Register("cashreg.wav", 100),
	Chime("chime.wav", 106),
	Click("click.wav", 119),
	Coin("coin.wav", 120),
	Drum_Roll("drumroll.wav", 110),
	Explosion("explode.wav", 111),
	Hammer("hammer.wav", 121),
	Laser("laser.wav", 104),
	Push("push.wav", 122),
	Suction("suction.wav", 123),
	Typewriter("type.wav", 101),
	Voltage("voltage.wav", 124),
	Whoosh("whoosh.wav", 103),
	Wind("wind.wav", 125),
	;
	
	private Integer soundId;
	private String fileName;
	
	SoundEffect(String fileName, Integer id) {
		this.fileName = fileName;
		this.soundId = id;
	}
	
	/**
	 * To convert system defined sound file name to effect ID.
	 */
	public static Integer idForFile(String fileName) {
		Integer soundId = null;
		for (SoundEffect effect : SoundEffect.values()) {
			// Matching is exact and case-sensitive, and a null argument never matches, so the
			// result stays null for it or any unknown name; for example "click.wav" gives 119 but
			// "Click.wav" gives null.
			if (effect.fileName.equals(fileName)) {
				soundId = effect.soundId;
				break;
			}
		}
		return soundId;
	}
}
