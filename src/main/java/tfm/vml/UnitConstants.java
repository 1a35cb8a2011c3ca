package tfm.vml;

/**
 * The length units of VML and DrawingML, with their size in points. A number without a unit is
 * read in the unit that the caller gives.
 */
public enum UnitConstants {
	twip(1 / 20.0, null), pt(1, "pt"), emu(1 / 12700.0, "emu"), px(0.75, "px"), in(72, "in"), cm(72 / 2.54, "cm"),
	mm(72 / 25.4, "mm"), pc(12, "pc");

	final double points;
	final String suffix;

	UnitConstants(double points, String suffix) {
		this.points = points;
		this.suffix = suffix;
	}
}
