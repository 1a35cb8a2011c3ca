/*
 * Enumerates placeholder kinds, each with its own short label read through getLabel.
 */
package tfm.format;

public enum PlaceholderType {

	/**
	 * A label can differ from its name, e.g. CENTERED_TITLE carries "ctrTitle"; no reverse lookup
	 * exists here.
	 */
	TITLE("title"),
	
	BODY("body"),
	
	CENTERED_TITLE("ctrTitle"),
	
	SUBTITLE("subTitle"),
	
	DATE_AND_TIME("dt"),
	
	SLIDE_NUMBER("sldNum"),
	
	FOOTER("ftr"),
	
	HEADER("hdr"),
	
	OBJECT("obj"),
	
	CHART("chart"),
	
	TABLE("tbl"),
	
	CLIP_ART("clipArt"),
	
	DIAGRAM("dgm"),
	
	MEDIA("media"),
	
	SLIDE_IMAGE("sldImg"),
	
	PICTURE("pic");
	
	private final String label;
	
	private PlaceholderType(String label) {
		
		this.label = label;
	}

	public String getLabel() {
		
		return label;
	}
}
