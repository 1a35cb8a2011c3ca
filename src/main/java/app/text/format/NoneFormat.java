package app.text.format;

/**
 * Overrides only the name and the description of NumberFormat.
 */
public class NoneFormat extends NumberFormat {
	@Override
	public String name() {
		return "none";
	}
	@Override
	public String description() {
		return "IDMS_CT_FORMAT_NONE";
	}
}
