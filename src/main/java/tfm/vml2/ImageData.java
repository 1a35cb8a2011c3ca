/*
 * Captures the picture settings of a shape from its BlipFormat at construction and writes them as
 * an image data element. Crop bounds, gain and black level are copied only when defined; otherwise
 * the fields keep their initial values. toXml emits only values that differ from those defaults
 * and returns null when none do. id and src are not read from the shape; they appear only if
 * assigned to the public fields.
 */
package tfm.vml2;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;

import java.awt.Color;

import tfm.vmltags.TagNames;

/**
 * The image data of a shape.
 */
public class ImageData implements XmlSerializable {

	public String id;
	public String src;

	public double cropTop = 0.0;
	/**
	 * cropBottom and cropRight hold the position of the far edge as a fraction, where 1.0 means no
	 * crop, not the amount cropped.
	 */
	public double cropBottom = 1.0;
	public double cropLeft = 0.0;
	public double cropRight = 1.0;

	/**
	 * -1 marks gain and blackLevel as unset, and toXml skips them while they keep that value.
	 */
	public double gain = -1;
	public double blackLevel = -1;
	public int gamma = 1; 
	public Color chromaKey;
	public boolean grayscale;
	public boolean bilevel;

	public ImageData(Shape shape) {
		readBlipFormat(shape);
	}

	/**
	 * Read a picture's property from a shape
	 */
	private void readBlipFormat(Shape ssp) {
		BlipFormat image = ssp.getBlipFormat();

		if (image.isDefined_ObjectProperty(BlipFormat.CROP_BOUNDS)) {
			RatioBounds ratioBds = image.getCropBounds();

			cropTop = ratioBds.getTop();
			// Turns the amount cropped from the bottom into the position of the bottom edge, e.g.
			// a bottom crop of 0.1 gives 0.9.
			cropBottom = 1.0 - ratioBds.getBottom();

			cropLeft = ratioBds.getLeft();
			cropRight = 1.0 - ratioBds.getRight();
		}

		if (image.isDefined_DoubleProperty(BlipFormat.GAIN))
			gain = image.getGain();

		if (image.isDefined_DoubleProperty(BlipFormat.BLACK_LEVEL))
			blackLevel = image.getBlackLevel();

		grayscale = image.isGrayscale();

		// The chroma key is kept only when it is defined and differs from the default value of its
		// property.
		if (image.isDefined_ObjectProperty(BlipFormat.CHROMA_KEY) && (!image
				.getObjectDefaultValue(BlipFormat.CHROMA_KEY).equals(ssp.getBlipFormat().getChromaKey())))
					chromaKey = image.getChromaKey();

		bilevel = image.isBilevel();
	}

	@Override
	public String toXml() {
		StringBuilder buff = new StringBuilder();

		if (id != null)
			buff.append(" id=\"" + id + "\"");
		if (src != null)
			buff.append(" src=\"" + src + "\"");
		if (cropTop != 0.0)
			buff.append(" croptop=\"" + ((int) (cropTop * 65536)) + "f\"");
		if (cropBottom != 1.0)
			buff.append(" cropbottom=\"" + ((int) (cropBottom * 65536)) + "f\"");
		if (cropLeft != 0.0)
			buff.append(" cropleft=\"" + ((int) (cropLeft * 65536)) + "f\"");
		if (cropRight != 1.0)
			buff.append(" cropright=\"" + ((int) (cropRight * 65536)) + "f\"");
		if (gain != -1.0)
			buff.append(" gain=\"" + ((int) (gain * 65536)) + "f\"");
		if (blackLevel != -1.0)
			buff.append(" blacklevel=\"" + ((int) (blackLevel * 65536)) + "f\"");
		if (gamma != 1)
			buff.append(" gamma=\"" + gamma + "\"");		
		if (chromaKey != null)
			buff.append(" chromakey=\"" + ShapeUtils.toHexColor(chromaKey) + "\"");
		if (grayscale)
			buff.append(" grayscale=\"t\"");
		if (bilevel)
			buff.append(" bilevel=\"t\"");
		if (buff.length() == 0) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		result.append("<").append(TagNames.IMAGE_DATA).append(buff).append("></").append(
				TagNames.IMAGE_DATA).append(">");
		return result.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String str = "[ImageData:" + ",id=" + id + ",src=" + src
				+ ",cropleft=" + cropLeft + ",croptop=" + cropTop
				+ ",cropright=" + cropRight + ",cropbottom=" + cropBottom
				+ ",gain=" + gain + ",blacklevel=" + blackLevel
				+ ",gamma=" + gamma + ",chromakey=" + chromaKey
				+ ",grayscale=" + grayscale + ",bilevel=" + bilevel + "]";
		return str;
	}

}
