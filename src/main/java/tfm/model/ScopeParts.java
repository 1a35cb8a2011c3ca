package tfm.model;

/**
 * Eight optional parts, each null until its setter runs, so any getter can return null. Setters
 * store the passed reference as is, so later changes to that object show through here. Nothing
 * links the parts or checks them beyond their declared types.
 */
public class ScopeParts extends ModelBase {
	private BodyRef root = null;
	private ContentRef left = null;
	private OwnerBinding right = null;
	private InnerShadowEffect middle = null;
	private OuterShadowEffect start = null;
	private PresetShadowEffect end = null;
	private ChartStyle step = null;
	private SingleRef flags = null;
	
	/**
	 * @return the root
	 */
	public BodyRef getRoot() {
		return root;
	}
	/**
	 * @param left the left to set
	 */
	public void setLeft(ContentRef left) {
		this.left = left;
	}
	/**
	 * @param right the right to set
	 */
	public void setRight(OwnerBinding right) {
		this.right = right;
	}
	/**
	 * @param middle the middle to set
	 */
	public void setMiddle(InnerShadowEffect middle) {
		this.middle = middle;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(OuterShadowEffect start) {
		this.start = start;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(PresetShadowEffect end) {
		this.end = end;
	}
	/**
	 * @param step the step to set
	 */
	public void setStep(ChartStyle step) {
		this.step = step;
	}
	/**
	 * @param flags the flags to set
	 */
	public void setFlags(SingleRef flags) {
		this.flags = flags;
	}
	/**
	 * @param root the root to set
	 */
	public void setRoot(BodyRef root) {
		this.root = root;
	}
	/**
	 * @return the left
	 */
	public ContentRef getLeft() {
		return left;
	}
	/**
	 * @return the right
	 */
	public OwnerBinding getRight() {
		return right;
	}
	/**
	 * @return the middle
	 */
	public InnerShadowEffect getMiddle() {
		return middle;
	}
	/**
	 * @return the start
	 */
	public OuterShadowEffect getStart() {
		return start;
	}
	/**
	 * @return the end
	 */
	public PresetShadowEffect getEnd() {
		return end;
	}
	/**
	 * @return the step
	 */
	public ChartStyle getStep() {
		return step;
	}
	/**
	 * @return the flags
	 */
	public SingleRef getFlags() {
		return flags;
	}
}
