package app.text.format;

/**
 * Overrides only the name and the description of NumberFormat2.
 */
public class NoneFormat extends NumberFormat2 {
	@Override
	public String name() {
		return "none";
	}
	@Override
	public String description() {
		return "IDMS_CT_FORMAT_NONE";
	}
}
