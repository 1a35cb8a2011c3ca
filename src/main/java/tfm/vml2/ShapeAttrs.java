/*
 * Holds the main attributes of a shape, and toAttributes renders them as a space-prefixed
 * attribute string for an element tag. The Boolean fields stay null until their setter runs and
 * are written only after that. Colors and stroke weight are written only when they differ from
 * black, white and 0.75.
 */
package tfm.vml2;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

public class ShapeAttrs {

	// attributes
	private Boolean stroked;
	
	private Boolean filled;
	
	private Boolean print;
	
	private Double opacity = Double.valueOf(1.0);

	public Color chromaKey = null;
	public Color strokeColor = Color.black;
	private Double strokeWeight = Double.valueOf(0.75);
	public Color fillColor = Color.white;
	

	/**
	 * Returns the attributes in a String representation.
	 */
	public String toAttributes() {
		StringBuffer buff;
		buff = new StringBuffer();
		// The US locale keeps a period as the decimal separator, so a weight of 1.5 is written as
		// strokeweight="1.5pt" and 2.0 as "2pt".
		NumberFormat nf = NumberFormat.getInstance(Locale.US);		

		if (chromaKey != null) {
			buff.append(" chromakey=\"" + ShapeUtils.toHexColor(chromaKey) + "\"");
		}
		if (stroked != null) {
			buff.append(" stroked=\"" + stroked + "\"");
		}
		// Colors are compared by getRGB, which includes alpha, so a translucent black still counts
		// as changed.
		if (Color.BLACK.getRGB() != strokeColor.getRGB()) {
			buff.append(" strokecolor=\"" + ShapeUtils.toHexColor(strokeColor)
					+ "\"");
		}
		if (strokeWeight.doubleValue() != 0.75) {
			buff.append(" strokeweight=\"" + nf.format(strokeWeight) + "pt\"");
		}
		if (filled != null) {
			buff.append(" filled=\"" + filled + "\"");
		}
		if (Color.white.getRGB() != fillColor.getRGB())
		{
			buff.append(" fillcolor=\"" + ShapeUtils.toHexColor(fillColor) + "\"");
		}

		if (print != null)
			buff.append(" print=\"" + print + "\"");
		
		// Returns an empty string when every value is at its default.
		return buff.toString();
	}
	
	
	public void setOpacity(double opacity) {
		this.opacity = Double.valueOf(opacity);		
	}


	public void setStroked(boolean stroked) {
		this.stroked = Boolean.valueOf(stroked);	
	}
	
	public void setStrokeWeight(double strokeWeight){
		this.strokeWeight = Double.valueOf(strokeWeight);
	}

	public void setFilled(boolean useFill) {
		this.filled = Boolean.valueOf(useFill);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String str = "(ShapeAttrs:" + "opacity=" + opacity + ",chromakey="
				+ chromaKey + ",stroke=" + stroked + ",strokecolor="
				+ strokeColor + ",strokeweight=" + strokeWeight + ",fill="
				+ filled + ",fillcolor=" + fillColor + ",print=" + print
				+ ")";
		return str;
	}
}
