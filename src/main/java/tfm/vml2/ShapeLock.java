/*
 * Plain public lock fields with no logic beyond toString, which lists them on one line for
 * debugging.
 */
package tfm.vml2;

public class ShapeLock {

	public String ext;
	public int aspectRatio;
	public boolean text;
	public boolean shapeType;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "[Lock v:ext= " + ext + " aspectratio=" + aspectRatio + " text="
				+ text + " shapetype=" + shapeType + " ]";
	}
	
}
