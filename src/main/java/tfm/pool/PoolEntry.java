package tfm.pool;

/**
 * Abstract baseclass for entries in a pool.
 */
public abstract class PoolEntry {

	/**
  * a kind indicator (with whatever meaning -> per class).
  */
	public short kind;
	/**
	 * Set to 0 by the subclasses' reset().
	 */
	public int size;
}
