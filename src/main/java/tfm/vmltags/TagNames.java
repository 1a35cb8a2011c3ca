package tfm.vmltags;

/**
 * Names of the VML elements that the writers put out.
 */
public final class TagNames {

	public static final String HANDLE = "v:h";
	public static final String HANDLES = "v:handles";
	public static final String IMAGE_DATA = "v:imagedata";
	public static final String SHADOW = "v:shadow";
	public static final String STROKE = "v:stroke";

	private TagNames() {
	}
}
