package tfm.model;

import app.drawing.schema.Angle;

/**
 * Keeps separate read and write source/target pairs plus an access value. All of them start null,
 * and each setter replaces only its own field.
 */
public class DualAccessor extends ModelBase {
	private PairRecord readSource = null;
	private PairRef readTarget = null;
	private PairRecord writeSource = null;
	private PairRef writeTarget = null;
	private Angle access = null;
	/**
	 * readable and writable are boxed, so null means not stated, which is different from false.
	 * isReadable and isWritable can return null, and unboxing that result throws
	 * NullPointerException.
	 */
	private Boolean readable = null;
	private Boolean writable = null;
	
	/**
	 * @return the readSource
	 */
	public PairRecord getReadSource() {
		return readSource;
	}
	/**
	 * @param readable the readable to set
	 */
	public void setReadable(Boolean readable) {
		this.readable = readable;
	}
	/**
	 * @param access the access to set
	 */
	public void setAccess(Angle access) {
		this.access = access;
	}
	/**
	 * @param readSource the readSource to set
	 */
	public void setReadSource(PairRecord readSource) {
		this.readSource = readSource;
	}
	/**
	 * @param readTarget the readTarget to set
	 */
	public void setReadTarget(PairRef readTarget) {
		this.readTarget = readTarget;
	}
	/**
	 * @return the readTarget
	 */
	public PairRef getReadTarget() {
		return readTarget;
	}
	/**
	 * @param writable the writable to set
	 */
	public void setWritable(Boolean writable) {
		this.writable = writable;
	}
	/**
	 * @param source the writeSource to set
	 */
	public void setWriteSource(PairRecord source) {
		this.writeSource = source;
	}
	/**
	 * @param target the writeTarget to set
	 */
	public void setWriteTarget(PairRef target) {
		this.writeTarget = target;
	}
	/**
	 * @return the writeSource
	 */
	public PairRecord getWriteSource() {
		return writeSource;
	}
	/**
	 * @return the writeTarget
	 */
	public PairRef getWriteTarget() {
		return writeTarget;
	}
	/**
	 * @return the access
	 */
	public Angle getAccess() {
		return access;
	}
	/**
	 * @return the readable
	 */
	public Boolean isReadable() {
		return readable;
	}
	/**
	 * @return the writable
	 */
	public Boolean isWritable() {
		return writable;
	}
}
